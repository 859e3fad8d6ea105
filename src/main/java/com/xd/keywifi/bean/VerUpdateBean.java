/*
 * Adds the integer version code to the inherited device and app fields; Gson serializes superclass
 * fields too.
 */
package com.xd.keywifi.bean;

import com.xd.common.util.AppUtils;
import com.xd.keywifi.App;

/**
 * The params of "device.version.check": this app and its installed version.
 */
public class VerUpdateBean extends BaseRequestBean {
    private int versionCode = AppUtils.getIntegerAppVersionCode(App.getAppContext());
}
