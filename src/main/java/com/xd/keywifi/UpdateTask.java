/*
 * Background task that runs DeviceRegister.updateDevice and records a "1" or "0" result under
 * "update_device"; a null or other result changes nothing. Only "1" also resets the push client id
 * flag.
 */
package com.xd.keywifi;

import com.xd.keywifi.more.UpdateManager;
import com.xd.keywifi.more.VersionPrefKeys;

class UpdateTask implements Runnable {
    private final DeviceRegister deviceRegister;

    UpdateTask(DeviceRegister deviceRegister) {
        this.deviceRegister = deviceRegister;
    }

    @Override
    public void run() {
        String result = deviceRegister.updateDevice();
		if (result != null) {
			if (result.equals("1")) {
				UpdateManager.getInstance().putString("update_device",
						"1");
				// 推送的ClientId更新成功，将更新标记置为false
				// 如果pushClientIdUpdate为true，表示需要更新。参照DeviceRegister.isInfoChanged()；否则不需要更新
				UpdateManager.getInstance().putBoolean(
						VersionPrefKeys.pushClientIdUpdateKey, false);
			}
			if (result.equals("0")) {
				UpdateManager.getInstance().putString("update_device",
						"0");
			}
		}
    }
}
