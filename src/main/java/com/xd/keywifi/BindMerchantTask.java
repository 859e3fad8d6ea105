/*
 * Runnable that asks LoginManager to bind the current merchant, passing false; NetworkReceiver
 * queues it when Wi-Fi connects.
 */
package com.xd.keywifi;

import com.xd.keywifi.more.update.LoginManager;

class BindMerchantTask implements Runnable {
    private final NetworkReceiver receiver;

    BindMerchantTask(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        LoginManager.tryBindCurrentMerchant(false);
    }
}
