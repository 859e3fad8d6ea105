/*
 * Logs through android.util.Log, filtered by a static level threshold.
 */
package com.xd.keywifi.find.download;

import android.util.Log;

import java.io.FileOutputStream;

public class DownloadLogger {
    /**
     * ASSERT is above ERROR, WARN, DEBUG and VERBOSE, so all four methods print nothing until
     * logLevel is lowered.
     */
    public static int logLevel = Log.ASSERT;
    public static boolean enabled = false;
    public static String logFileName = "com_pet_petfriend.log";
    public static FileOutputStream logStream = null;
    
    public static void logError(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            // Appending an empty string turns a null message into the text "null" before it
            // reaches Log.
            Log.e(tag, msg + "");
        }
    }

    public static void logDebug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg + "");
        }
    }
    
    public static void logVerbose(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, msg + "");
        }
    }
    
    public static void logWarn(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, msg + "");
        }
    }
}
