/*
 * Handler tied to Main whose handleMessage ignores every message it receives.
 */
package com.xd.keywifi;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    private final Main activity;

    MainHandler(Main activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
