/*
 * Collects device and app details from AppUtils when constructed, passing each through nonNull so
 * a missing value becomes an empty string; Gson serializes the private fields as request params.
 */
package com.xd.keywifi.bean;

import com.xd.common.util.AppUtils;
import com.xd.keywifi.App;

/**
 * This device's details, read when the bean is made; the params of "device.reg" and
 * "device.update". Every getter returns non-null.
 */
public class RegDeviceBean {
    private String deviceId = nonNull(AppUtils.getDeviceId(App.getAppContext()));
    private String appId = nonNull(AppUtils.getAppId());
    private String appVersion = nonNull(AppUtils.getAppVersion(App.getAppContext()));
    private String channel = nonNull(AppUtils.getChannel(App.getAppContext()));
    private String language = nonNull(AppUtils.getLanguage());
    /**
     * Field initializers run in order, so imei copies deviceId after nonNull, which makes it
     * non-null and always equal to deviceId.
     */
    private String imei = deviceId;
    private String imsi = nonNull(AppUtils.getIMSI(App.getAppContext()));
    /**
     * clientId is always empty.
     */
    private String clientId = "";
    /**
     * osType is the one value not passed through nonNull, and it has no getter.
     */
    private String osType = AppUtils.getOSType();
    private String osVersion = nonNull(AppUtils.getOSVersion());
    private String osSn = nonNull(AppUtils.getOSSerial(App.getAppContext()));
    private String model = nonNull(AppUtils.getModel());

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getLanguage() {
        return language;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getClientId() {
        return clientId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOsSn() {
        return osSn;
    }
}
