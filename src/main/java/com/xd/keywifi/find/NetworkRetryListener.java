/*
 * Click handler for the loading text, attached in FindFragment.bindListeners; it checks
 * connectivity against the application context.
 */
package com.xd.keywifi.find;

import android.view.View;
import android.widget.Toast;

import com.xd.common.util.AppUtils;
import com.xd.halowifi.R;
import com.xd.keywifi.App;

/**
 * Retries loadData when the network is up; otherwise shows the same toast.
 */
class NetworkRetryListener implements View.OnClickListener {
    final FindFragment fragment;

    NetworkRetryListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(App.getAppContext()))
        {
            // loadData checks the network and the loading flag again, so repeated taps during a
            // load start no second task.
            fragment.loadData();
        }
        else
        {
            Toast.makeText(fragment.hostActivity, fragment.hostActivity.getString(R.string.check_internet_state), Toast.LENGTH_SHORT).show();
        }
    }
}
