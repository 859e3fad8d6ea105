/*
 * Runnable that finishes SplashActivity and opens Main; finish only schedules the close, so
 * startActivity still works afterwards.
 */
package com.xd.keywifi;

import android.content.Intent;

class SplashToMainTask implements Runnable {
    private final SplashActivity activity;

    SplashToMainTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        Intent mainIntent = new Intent(activity, Main.class);
        activity.startActivity(mainIntent);
    }
}
