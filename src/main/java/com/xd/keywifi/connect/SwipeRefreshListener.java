/*
 * Turns a pull-to-refresh gesture on the connect screen into a new Wi-Fi scan, calling the
 * fragment's scanWifi with true.
 */
package com.xd.keywifi.connect;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ConnectFragment fragment;
 
    SwipeRefreshListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }
 
    @Override
    public void onRefresh() {
        this.fragment.scanWifi(true);
    }
}
