package com.xd.keywifi.find;

import android.view.View;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.App;

/**
 * Retries loadData when the network is up; otherwise shows the same toast. Duration 0 is
 * LENGTH_SHORT.
 */
class NetworkRetryListener implements View.OnClickListener {
    final FindFragment outer;

    NetworkRetryListener(FindFragment outer) {
        this.outer = outer;
    }

    public void onClick(View paramView) {
        if (AppUtils.isNetworkAvailable(App.getAppContext()))
        {
            outer.loadData();
        }
        else
        {
            Toast.makeText(outer.hostActivity, outer.hostActivity.getString(R.string.check_internet_state), 0).show();
        }
    }
}
