package com.xd.keywifi;

import android.content.Intent;

class SplashToMainTask implements Runnable {
    private final SplashActivity _activity;

    SplashToMainTask(SplashActivity activity) {
        this._activity = activity;
    }

    @Override
    public void run() {
        // Finishes the splash before starting Main, so Back from Main does not return to it.
        _activity.finish();
        Intent mainIntent = new Intent(_activity, Main.class);
        _activity.startActivity(mainIntent);
    }
}
