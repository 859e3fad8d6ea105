package com.xd.keywifi;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the Looper of the thread that creates it. handleMessage ignores everything, so any
 * message sent here is dropped.
 */
class MainHandler extends Handler {
    private final Main _activity;

    MainHandler(Main activity) {
        this._activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
