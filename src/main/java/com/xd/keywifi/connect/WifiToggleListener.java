/*
 * Flips the Wi-Fi radio on each click: it reads the enabled state from the fragment's WifiManager
 * and asks for the opposite state.
 */
package com.xd.keywifi.connect;

import android.view.View;

class WifiToggleListener implements android.view.View.OnClickListener {
    final ConnectFragment fragment;
 
    WifiToggleListener(ConnectFragment fragment) {
        this.fragment = fragment;
    }
 
    @Override
    public void onClick(View view) {
        this.fragment.wifiManager.setWifiEnabled(!this.fragment.wifiManager.isWifiEnabled());
    }
}
