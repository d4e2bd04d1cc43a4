/*
 * Shared Gson that writes null fields and reads untyped JSON numbers as Long when integral,
 * otherwise Double.
 */
package com.sunmi.thingadapterlib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonUtil {
    public static Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
}
