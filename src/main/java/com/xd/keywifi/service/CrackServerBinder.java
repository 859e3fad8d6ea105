/*
 * Binder that keeps a fixed reference to the service passed in, readable within this package.
 */
package com.xd.keywifi.service;

import android.os.Binder;

public class CrackServerBinder extends Binder {
    final WifiCrackServer server;

    public CrackServerBinder(WifiCrackServer server){
        this.server = server;
    }
}
