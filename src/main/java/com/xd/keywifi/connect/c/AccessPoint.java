/*
 * Builds list rows through two factories: header sets type 1 and a title only, while network
 * copies SSID, BSSID and capabilities from a ScanResult and leaves type 0. Getters for fields a
 * row type does not set return null or 0.
 */
package com.xd.keywifi.connect.c;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

/**
 * One row of the Wi-Fi list: a network (type 0) or a section header (type 1).
 */
public class AccessPoint {
    private int type;
    private String sectionTitle;
    private String name;
    private String bssid;
    private String capabilities;
    private int level;
    private String shareKey;

    public static AccessPoint header(String title) {
        AccessPoint header = new AccessPoint();
        header.type = 1;
        header.sectionTitle = title;
        return header;
    }

    public static AccessPoint network(ScanResult result) {
        AccessPoint network = new AccessPoint();
        network.name = result.SSID;
        network.bssid = result.BSSID;
        network.capabilities = result.capabilities;
        // With 101 levels the dBm reading maps onto 0 to 100, so a stronger signal gives a larger
        // percentage.
        network.level = WifiManager.calculateSignalLevel(result.level, 101);
        return network;
    }

    public int getType() {
        return type;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getName() {
        return name;
    }

    /** Signal strength in percent. */
    public int getLevel() {
        return level;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getShareKey() {
        return shareKey;
    }
}
