/*
 * Each field is read from AppUtils when the bean is constructed, so App must already be created;
 * Gson serializes the private fields by name.
 */
package com.xd.keywifi.bean;

import com.xd.common.util.AppUtils;
import com.xd.keywifi.App;

/**
 * The params that name this device and app, for requests that need no others.
 */
public class BaseRequestBean {
    private String deviceId = AppUtils.getDeviceId(App.getAppContext());
    private String appId = AppUtils.getAppId();
    private String appVersion = AppUtils.getAppVersion(App.getAppContext());
    private String channel = AppUtils.getChannel(App.getAppContext());
}
