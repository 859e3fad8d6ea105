/*
 * Classifies a network's capabilities string by substring, checked in the order WEP, PSK, EAP, so
 * a string with several markers gets the first match; "[WPA-EAP][WPA-PSK]" returns 1.
 */
package com.xd.keywifi.connect;

/**
 * Reads a network's security from its scan capabilities.
 */
public class MobileDataUtils {

    /**
     * @return 0 WEP, 1 WPA/WPA2 PSK, 2 802.1x EAP, 3 open
     */
    public static int getSecurityType(String capabilities) {
        // A null string counts as open.
        if (capabilities == null) {
            return 3;
        }
        if (capabilities.contains("WEP")) {
            return 0;
        }
        if (capabilities.contains("PSK")) {
            return 1;
        }
        if (capabilities.contains("EAP")) {
            return 2;
        }
        return 3;
    }
}
