/*
 * Holds one process-wide Context that other classes read after initContext has set it.
 */
package com.sunmi.thingadapterlib.utils;

import android.content.Context;

public class ContextUtils {
    private static Context context;

    public static void initContext(Context context) {
        ContextUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }


}
