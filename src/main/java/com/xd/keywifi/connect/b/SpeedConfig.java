/*
 * Static state shared across test threads: the base for the read timeout, a sample counter, the
 * failure flag and counters that reset together when each test starts.
 */
package com.xd.keywifi.connect.b;

public class SpeedConfig {
    public static int timeoutSec = 10;
    public static int maxBytes = 2097152;
    public static int sampleCount = 0;
    public static int tickCount = 0;
    public static boolean failed = false;

    public static void reset() {
        sampleCount = 0;
        tickCount = 0;
        failed = false;
    }
}
