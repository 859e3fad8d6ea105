package com.xd.keywifi.bean;

import com.xd.common.util.AppUtils;
import com.xd.keywifi.App;

/**
 * The params of "device.version.check": this app and its installed version.
 */
public class VerUpdateBean {
    private String deviceId = AppUtils.getDeviceId(App.getAppContext());
    private String appId = AppUtils.getAppId();
    private String appVersion = AppUtils.getAppVersion(App.getAppContext());
    private int versionCode = AppUtils.getIntegerAppVersionCode(App.getAppContext());
    private String channel = AppUtils.getChannel(App.getAppContext());
}
