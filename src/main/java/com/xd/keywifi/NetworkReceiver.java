/*
 * Broadcast receiver owned by Main that reacts to each broadcast in two ways. While Wi-Fi is
 * connected it queues BindMerchantTask on AppUtils.mExecutor. It also marks Main's
 * networkAvailable once any network is reachable.
 */
package com.xd.keywifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xd.common.util.AppUtils;
import com.xd.common.util.LogUtils;

class NetworkReceiver extends BroadcastReceiver {
    private final Main activity;

    NetworkReceiver(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)activity.appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device does not support Wi-Fi, hence the null
        // check.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            LogUtils.e("", ">>>>>>>>> bind merchant");
            AppUtils.mExecutor.execute(new BindMerchantTask(this));
        }
        // Only flips false to true; this receiver never sets networkAvailable back to false.
        if (!this.activity.networkAvailable && AppUtils.isNetworkAvailable(activity.appContext)) {
            this.activity.networkAvailable = true;
        }
    }
}
