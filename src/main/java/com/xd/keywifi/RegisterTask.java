/*
 * Background task that runs DeviceRegister.registerDevice and stores a "1" or "0" result under
 * "register"; a null or other result leaves the preference untouched.
 */
package com.xd.keywifi;

import com.xd.keywifi.more.UpdateManager;

class RegisterTask implements Runnable {
    private final DeviceRegister deviceRegister;

    RegisterTask(DeviceRegister deviceRegister) {
        this.deviceRegister = deviceRegister;
    }

    @Override
    public void run() {
        String result = deviceRegister.registerDevice();
        if (result != null) {
            if (result.equals("1")) {
                UpdateManager.getInstance().putString("register", "1");
            }
            if (result.equals("0")) {
                UpdateManager.getInstance().putString("register", "0");
            }
        }
    }
}
