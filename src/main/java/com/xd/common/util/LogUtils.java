/*
 * Thin static wrappers over android.util.Log, one per level (debug, error, info, verbose), so
 * callers log through a single class.
 */
package com.xd.common.util;

import android.util.Log;

/**
 * Writes to the Android log under the given tag.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
