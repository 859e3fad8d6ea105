/*
 * Broadcast receiver for package changes on the download list screen. It reloads the
 * installed-package list, then tells the finished-downloads adapter to redraw, then logs the
 * package name.
 */
package com.xd.keywifi.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xd.common.util.LogUtils;
import com.xd.keywifi.find.appinfo.AppInfoManager;

class DownloadListPackageReceiver extends BroadcastReceiver {

    final DownloadListActivity activity;

    DownloadListPackageReceiver(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppInfoManager.loadInstalledPackages();
        // Requires a data URI on the intent; the scheme-specific part of a package URI is the
        // package name.
        String packName = intent.getData().getSchemeSpecificPart();
        activity.finishedAdapter.notifyDataSetChanged();
        LogUtils.d(DownloadListActivity.tag, "listene the app change which packname is >>>  " + packName + "  <<<");
    }
}
