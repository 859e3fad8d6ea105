/*
 * Broadcast receiver for package changes on the detail screen. It reloads the installed-package
 * list, logs the package name, and rebinds the download text to the screen's current appInfo.
 */
package com.xd.keywifi.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xd.common.util.LogUtils;
import com.xd.keywifi.find.appinfo.AppInfoManager;

class AppDetailPackageReceiver extends BroadcastReceiver {

    final AppDetailActivity activity;

    AppDetailPackageReceiver(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppInfoManager.loadInstalledPackages();
        // The intent must carry a data URI. For a package URI the scheme-specific part is the bare
        // package name, e.g. com.example.app from package:com.example.app.
        String packName = intent.getData().getSchemeSpecificPart();
        LogUtils.d("AppDetailActivity", "listene the app change which packname is >>>  " + packName + "  <<<");
        // Rebinding happens after the installed list was reloaded above.
        activity.downloadText.setAppInfo(activity.appInfo);
    }
}
