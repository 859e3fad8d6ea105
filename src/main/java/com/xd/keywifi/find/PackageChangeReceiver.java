package com.xd.keywifi.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xd.keywifi.find.appinfo.AppInfoManager;
import com.xd.keywifi.find.view.AppListView;

import java.util.List;

final class PackageChangeReceiver extends BroadcastReceiver {
    final FindFragment fragment;

    PackageChangeReceiver(FindFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads the installed-package set first, then refreshes every category view's items.
     * getData() is non-null because the filter matches only package: URIs.
     */
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        AppInfoManager.loadInstalledPackages();
        paramIntent.getData().getSchemeSpecificPart();
        if (paramIntent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
        {
        }

        if (paramIntent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
        }

        if (paramIntent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
        }

        for (AppListView category : (List<AppListView>) fragment.categoryViews) {
            category.refreshAdapterItems();
        }
    }
}
