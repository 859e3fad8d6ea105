/*
 * The buckets that toLevel maps an average speed into. UNKNOWN covers negative averages, such as
 * before any sample.
 */
package com.xd.keywifi.connect.b;

public enum SpeedLevel {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN;

    private SpeedLevel() {
    }
}
