/*
 * Gson writes these private fields by name as request params; deviceId comes from AppUtils at
 * construction, the other three from the constructor.
 */
package com.xd.keywifi.bean;

import com.xd.common.util.AppUtils;
import com.xd.keywifi.App;

/**
 * The params of "device.user.merchant.bind": the access point's BSSID, the user's label and the
 * console's answer to "funbox.id".
 */
public class MerchantBindBean {
    private String deviceId = AppUtils.getDeviceId(App.getAppContext());
    private String bssid;
    private String userLabel;
    private String funboxId;

    public MerchantBindBean(String bssid, String userLabel, String funboxId) {
        this.bssid = bssid;
        this.userLabel = userLabel;
        this.funboxId = funboxId;
    }
}
