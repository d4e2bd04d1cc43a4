/*
 * Reads and writes a per-adapter shadow version as a long in the preference file named by
 * PREFERENCE_FILE_NAME, through SharedPrefUtil and the single eagerly created INSTANCE. A stored 0
 * and a missing entry both read back as SHADOW_VERSION_EMPTY.
 */
package com.sunmi.thingadapterlib.repository;

import android.content.Context;

import com.sunmi.thingadapterlib.utils.ContextUtils;
import com.sunmi.thingadapterlib.utils.SharedPrefUtil;

public class ShadowRepository {
    public static final ShadowRepository INSTANCE = new ShadowRepository();
    public static final long SHADOW_VERSION_EMPTY = 0;
    public static final String PREFERENCE_FILE_NAME = "shadow_version";
    private Context context;

    /**
     * The context is taken once, when the class loads and INSTANCE is built, and that same context
     * serves every later read and write.
     */
    private ShadowRepository(){
        context = ContextUtils.getContext();
    }

    public  boolean isShadowVersionExist(String adapterId, String deviceId){
        long shadowVersion = queryShadowVersion(adapterId, deviceId);
        // True when a version other than SHADOW_VERSION_EMPTY is stored; nothing stored reads as
        // SHADOW_VERSION_EMPTY.
        return shadowVersion != SHADOW_VERSION_EMPTY;
    }


    public long queryShadowVersion(String adapterId, String deviceId) {
        // Keyed by adapterId alone; deviceId does not affect the key.
        return SharedPrefUtil.getLong(context, PREFERENCE_FILE_NAME, adapterId, SHADOW_VERSION_EMPTY);
    }

    public void saveShadowVersion(String adapterId, String deviceId, long shadowVersion) {
        // Negative versions are dropped without writing. Zero is stored, and it then reads back as
        // SHADOW_VERSION_EMPTY, so isShadowVersionExist returns false for it.
        if (shadowVersion < 0) {
            return;
        }
        SharedPrefUtil.setLong(context, PREFERENCE_FILE_NAME, adapterId, shadowVersion);
    }
}
