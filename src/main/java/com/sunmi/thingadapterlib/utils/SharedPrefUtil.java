/*
 * Thin wrappers over private SharedPreferences files, where each call opens the named file and
 * reads or writes a single key. Setters save synchronously with commit, so they block until the
 * write finishes, and they ignore its success flag. Getters fall back to null for strings and 0
 * for ints and longs unless a default is passed.
 */
package com.sunmi.thingadapterlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    public static void remove(Context context, String filename, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // commit writes synchronously; its boolean result is discarded, so a failed write goes
        // unnoticed by callers.
        sharedPreferences.edit().remove(key).commit();
    }

    public static void setString(Context context, String filename, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String filename, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return sharedPreferences.getString(key, null);
    }

    public static void setInt(Context context, String filename, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String filename, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A missing key and a stored 0 both read as 0 here.
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Like the other setters, this blocks the calling thread until the file is written.
     */
    public static void setLong(Context context, String filename, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String filename, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A missing key reads as 0; a key holding a non-long value throws ClassCastException.
        return sharedPreferences.getLong(key, 0L);
    }

    public static long getLong(Context context, String filename, String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Same lookup as above, but the caller chooses what a missing key returns.
        return sharedPreferences.getLong(key, defaultValue);
    }
}
