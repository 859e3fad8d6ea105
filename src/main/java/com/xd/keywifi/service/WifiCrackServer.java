/*
 * Bound service whose onBind returns the same binder to every client; that binder is created with
 * the service itself when the service is constructed.
 */
package com.xd.keywifi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class WifiCrackServer extends Service {
    private CrackServerBinder binder = new CrackServerBinder(this);

    public WifiCrackServer() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
