/*
 * Handles the package added, removed and changed broadcasts that FindFragment registers it for. It
 * reloads installed-package data through AppInfoManager.loadInstalledPackages, then calls
 * refreshAdapterItems on every category view.
 */
package com.xd.keywifi.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.view.AppListView;


final class PackageChangeReceiver extends BroadcastReceiver {
    final FindFragment fragment;

    PackageChangeReceiver(FindFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        AppInfoManager.loadInstalledPackages();
        intent.getData().getSchemeSpecificPart();
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
        {
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
        }

        // Before the first load, categoryViews is empty and nothing is refreshed.
        for (AppListView category : fragment.categoryViews) {
            category.refreshAdapterItems();
        }
    }
}
