/*
 * Keeps a per-service, per-device shadow version in ShadowRepository consistent with property
 * commands and replies. onExecuteAdapter runs before the adapter callback and can save newer
 * versions, reject stale shadow updates or answer version updates itself. onExecuteAdapterEnd
 * records the version after a shadow update. The outgoing hooks raise versions to at least the
 * stored one.
 */
package com.sunmi.thingadapterlib.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.sunmi.thing.bus.ThingAction;
import com.sunmi.thing.bus.ThingServiceData;
import com.sunmi.thingadapterlib.repository.ShadowRepository;
import com.sunmi.thingadapterlib.utils.GsonUtil;
import com.sunmi.thingadapterlib.utils.LogUtil;

public class DefaultMessageInterceptor implements IMessageInterceptor {

    @Override
    public int onExecuteAdapter(String actionType, String action, String json) {
        // Only property commands are versioned, and every other action type passes unchanged.
        if (!TextUtils.equals(actionType, ThingAction.ACTION_TYPE_PROPERTY)) {
            return STATE_CONTINUE;
        }
        ThingServiceData thingServiceData = GsonUtil.GSON.fromJson(json, ThingServiceData.class);
        // A negative incoming version skips every check and save.
        if(thingServiceData.shadowVersion< 0) {
            return STATE_CONTINUE;
        }
        long localVersion = ShadowRepository.INSTANCE.queryShadowVersion(thingServiceData.serviceId, thingServiceData.deviceId);
        LogUtil.d(localVersion + "/" + thingServiceData.shadowVersion);
        // Worked example with a stored version of 5. A set at 7 saves 7 and continues, and a set
        // at 3 continues without saving. A shadow update or sync at 3 is rejected, while one at 5
        // or above continues.
        switch (action) {
            case ThingAction.ACTION_SET:
                if (thingServiceData.shadowVersion > localVersion) {
                    ShadowRepository.INSTANCE.saveShadowVersion(thingServiceData.serviceId, thingServiceData.deviceId, thingServiceData.shadowVersion);
                }
                break;
            case ThingAction.ACTION_SHADOW_UPDATE:
            case ThingAction.ACTION_SHADOW_SYNC:
                if (localVersion > thingServiceData.shadowVersion) {
                    return STATE_BREAK_VERSION_LOW;
                }
                break;
            // A version at or above the stored one is saved and answered by the SDK without
            // calling the adapter callback.
            case ThingAction.ACTION_SHADOW_VERSION_UPDATE:
                if (localVersion > thingServiceData.shadowVersion) {
                    return STATE_BREAK_VERSION_LOW;
                }
                ShadowRepository.INSTANCE.saveShadowVersion(thingServiceData.serviceId, thingServiceData.deviceId, thingServiceData.shadowVersion);
                return STATE_SDK_EXECUTE;
            default:

                break;
        }

        return STATE_CONTINUE;
    }

    @Override
    public void onExecuteAdapterEnd(String actionType, String action, String json) {
        if (TextUtils.equals(actionType, ThingAction.ACTION_TYPE_PROPERTY)) {
            if (TextUtils.equals(action, ThingAction.ACTION_SHADOW_UPDATE)) {
                try {
                    ThingServiceData thingServiceData = GsonUtil.GSON.fromJson(json, ThingServiceData.class);
                    long localVersion = ShadowRepository.INSTANCE.queryShadowVersion(thingServiceData.serviceId, thingServiceData.deviceId);
                    // The max keeps the stored version from going backward; for example, stored 5
                    // and message 8 saves 8. Parse errors are logged and swallowed.
                    long saveVersion = Math.max(localVersion, thingServiceData.shadowVersion);
                    ShadowRepository.INSTANCE.saveShadowVersion(thingServiceData.serviceId, thingServiceData.deviceId, saveVersion);
                } catch (Exception e) {
                    LogUtil.e("onExecuteAdapterEnd Exception:" + Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public String onSendCommandResult(String params) {
        try {
            ThingServiceData thingServiceData = GsonUtil.GSON.fromJson(params, ThingServiceData.class);
            long localVersion = ShadowRepository.INSTANCE.queryShadowVersion(thingServiceData.serviceId, thingServiceData.deviceId);
            // A reply never carries a version below the stored one; for example, stored 8 and
            // reply 6 sends 8. On a parse failure the original string is returned.
            thingServiceData.shadowVersion = Math.max(localVersion, thingServiceData.shadowVersion);
            params = GsonUtil.GSON.toJson(thingServiceData);
        } catch (Exception e) {
            LogUtil.e("onSendCommandResult Exception:" + Log.getStackTraceString(e));
        }
        return params;
    }

    @Override
    public void onPropertyReport(ThingServiceData data) {
        try {
            long localVersion = ShadowRepository.INSTANCE.queryShadowVersion(data.serviceId, data.deviceId);
            // Changes the caller's data in place, and on error the report keeps its own version.
            data.shadowVersion = Math.max(localVersion, data.shadowVersion);
        } catch (Exception e) {
            LogUtil.e("onPropertyReport Exception:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public String getErrorMessage(int code) {
        // Unknown codes get a generic text with the number appended.
        if (code == STATE_BREAK_VERSION_LOW) {
            return "属性设置失败：shadow版本低";
        } else if (code == IMessageInterceptor.STATE_SDK_EXECUTE) {
            return "success";
        }
        return "error :" + code;
    }
}
