package com.sunmi.thingadapterlib.utils;

import android.util.Log;

/**
 * Plain android.util.Log calls, under the library's tag unless one is given.
 */
public class LogUtil {
    private static final String TAG = "ThingAdapterSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
