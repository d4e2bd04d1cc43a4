/*
 * Static entry point that places local or external-device abilities on the shared ThingBus
 * instance and routes bus traffic through a replaceable message interceptor. init must run first,
 * because it hands the context to ContextUtils and to the bus. registerAbility publishes the
 * serialized AdapterInfo with a Binder callback. That callback lets the interceptor refuse or
 * answer a command before the BusCallBack sees it, and turns a refused or unhandled command into
 * an error reply. Outgoing command results and property reports pass through the same interceptor
 * so it can adjust shadow versions. RemoteExceptions from the bus are caught and printed and never
 * rethrown.
 */
package com.sunmi.thingadapterlib;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.sunmi.thing.bus.AdapterInfo;
import com.sunmi.thing.bus.ThingBus;
import com.sunmi.thing.bus.ThingConstants;
import com.sunmi.thing.bus.ThingServiceData;
import com.sunmi.thingadapterlib.callback.BusCallBack;
import com.sunmi.thingadapterlib.callback.InitCallBack;
import com.sunmi.thingadapterlib.interceptor.DefaultMessageInterceptor;
import com.sunmi.thingadapterlib.interceptor.IMessageInterceptor;
import com.sunmi.thingadapterlib.repository.ShadowRepository;
import com.sunmi.thingadapterlib.utils.ContextUtils;
import com.sunmi.thingadapterlib.utils.GsonUtil;
import com.sunmi.thingadapterlib.utils.LogUtil;
import com.sunmi.thingservice.bus.IThingServiceBusCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 能力Adapter管理器
 */

public class ThingAdapterSDK {
    /**
     * Shared by every callback and report method and read again each time a command arrives, so a
     * later setMessageInterceptor call also affects callbacks registered earlier. If it is set to
     * null, every interceptor step is skipped.
     */
    private static IMessageInterceptor messageInterceptor = new DefaultMessageInterceptor();

    /**
     * 初始化
     *
     * @param context
     * @return
     */
    public static boolean init(Context context) {
        // The context is stored before the bus init so the utilities are ready, and the returned
        // boolean is whatever the bus init reports.
        ContextUtils.initContext(context);
        return ThingBus.getInstance().init(context);
    }

    /**
     * 设置执行结果拦截器
     * @param interceptor
     */
    public static void setMessageInterceptor(IMessageInterceptor interceptor) {
        messageInterceptor = interceptor;
    }

    /**
     * 设置初始化监听
     *
     * @param initCallBack
     */
    public static void setInitCallBack(InitCallBack initCallBack) {
        // Installs a new wrapper as the bus status listener. A null initCallBack is accepted,
        // because it is null-checked each time an event fires and both events then do nothing.
        ThingBus.getInstance().setStatusListener(new ThingBus.StatusListener() {
            @Override
            public void connect() {
                if (initCallBack != null) {
                    initCallBack.connect();
                }
            }

            @Override
            public void disconnect() {
                if (initCallBack != null) {
                    initCallBack.disconnect();
                }
            }
        });
    }


    /**
     * 获取shadow版本号
     *
     * @param serviceId
     * @param deviceId
     * @return
     */
    public static long getShadowVersion(String serviceId, String deviceId) {
        return ShadowRepository.INSTANCE.queryShadowVersion(serviceId, deviceId);
    }


    /**
     * 注册本地能力
     *
     * @param adapterInfo
     * @param callback
     */
    public static void registerAbility(AdapterInfo adapterInfo, BusCallBack callback) {
        try {
            // Stamps the locally stored shadow version onto adapterInfo before it is serialized,
            // so the caller's object is modified.
            adapterInfo.shadowVersion = ShadowRepository.INSTANCE.queryShadowVersion(adapterInfo.serviceId, adapterInfo.deviceId);
            ThingBus.getInstance().publish(GsonUtil.GSON.toJson(adapterInfo), new IThingServiceBusCallback.Stub() {
                @Override
                public void executeAdapter(String actionType, String action, String json) throws RemoteException {
                    // Without a callback the command is dropped with no reply, and the interceptor
                    // is not consulted.
                    if (callback == null) {
                        return;
                    }
                    if (messageInterceptor != null) {
                        // Any state other than STATE_CONTINUE stops here: the callback is skipped
                        // and the reply carries the state as code and its text as msg. With the
                        // default interceptor, a stale shadow update gives
                        // STATE_BREAK_VERSION_LOW, and a shadow version update gives
                        // STATE_SDK_EXECUTE, whose reply text is "success".
                        int state = messageInterceptor.onExecuteAdapter(actionType, action, json);
                        if (state != IMessageInterceptor.STATE_CONTINUE) {
                            Map<Object, Object> result = new HashMap<>();
                            result.put("code", state);
                            result.put("msg", messageInterceptor.getErrorMessage(state));
                            sendErrorCommandResult(json, result);
                            return;
                        }
                    }
                    boolean isHandle = callback.executeAdapter(actionType, action, json);
                    // onExecuteAdapterEnd runs whether or not the callback handled the command,
                    // but only when the pre-check returned STATE_CONTINUE.
                    if (messageInterceptor != null) {
                        messageInterceptor.onExecuteAdapterEnd(actionType, action, json);
                    }
                    // A false return from the callback means the command is unsupported, so a
                    // reply with code -1 still goes back for it.
                    if (!isHandle) {
                        Map<Object, Object> result = new HashMap<>();
                        result.put("code", -1);
                        result.put("msg", "不支持的指令");
                        sendErrorCommandResult(json, result);
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the incoming command from json, replaces its data with the error map and sends it as
     * the result, so fields such as taskId and serviceId are echoed back. If json does not parse
     * to an object, nothing is sent and only a log line is written.
     */
    private static void sendErrorCommandResult(String json, Object result) {
        ThingServiceData thingServiceData = null;
        try {
            thingServiceData = GsonUtil.GSON.fromJson(json, ThingServiceData.class);
        } catch (Exception e) {
            LogUtil.e("registerAbility:" + Log.getStackTraceString(e));
        }
        if (thingServiceData == null) {
            LogUtil.e("registerAbility:thingServiceData is null");
            return;
        }
        thingServiceData.data = result;
        // The reply goes through sendCommandResult, so the interceptor also rewrites error
        // replies.
        sendCommandResult(GsonUtil.GSON.toJson(thingServiceData));
    }

    /**
     * 注册外设能力
     *
     * @param deviceBundle
     * @param adapterInfo
     * @param callback
     * @return String 返回 deviceId
     */
    public static String registerExtAbility(Bundle deviceBundle, AdapterInfo adapterInfo, BusCallBack callback) {
        String deviceId = null;
        // An empty supportType defaults to the external type, while a value that is already set is
        // kept.
        if (TextUtils.isEmpty(adapterInfo.supportType)) {
            adapterInfo.supportType = ThingConstants.ADAPTER_SUPPORT_TYPE_EXTERNAL;
        }
        try {
            // No shadow version is stamped here, and incoming commands skip the interceptor
            // checks; only the reply to an unhandled command passes through it, by way of
            // sendCommandResult. The returned deviceId stays null if publish throws.
            deviceId = ThingBus.getInstance().publish(deviceBundle, GsonUtil.GSON.toJson(adapterInfo), new IThingServiceBusCallback.Stub() {
                @Override
                public void executeAdapter(String actionType, String action, String json) throws RemoteException {
                    if (callback != null) {
                        boolean isHandle = callback.executeAdapter(actionType, action, json);
                        // Builds the same code -1 unsupported-command reply as
                        // sendErrorCommandResult, written out inline.
                        if (!isHandle) {
                            ThingServiceData thingServiceData = null;
                            try {
                                thingServiceData = GsonUtil.GSON.fromJson(json, ThingServiceData.class);
                            } catch (Exception e) {
                                LogUtil.e("registerAbility:" + Log.getStackTraceString(e));
                            }
                            if (thingServiceData == null) {
                                LogUtil.e("registerAbility:thingServiceData is null");
                                return;
                            }
                            Map<Object, Object> result = new HashMap<>();
                            result.put("code", -1);
                            result.put("msg", "不支持的指令");
                            thingServiceData.data = result;
                            sendCommandResult(GsonUtil.GSON.toJson(thingServiceData));
                        }
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * @param params 返回执行结果
     */
    public static void sendCommandResult(String params) {
        if (messageInterceptor != null) {
            // The interceptor may return a rewritten JSON string, and the default one raises
            // shadowVersion to at least the stored version.
            params = messageInterceptor.onSendCommandResult(params);
        }

        try {
            ThingBus.getInstance().send(params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册当前能力
     *
     * @param adapterInfo
     */
    public static void unRegisterAbility(AdapterInfo adapterInfo) {

        try {
            // An empty deviceId unpublishes by service alone; otherwise the device and service
            // pair is used.
            if (TextUtils.isEmpty(adapterInfo.deviceId)) {
                ThingBus.getInstance().unpublish(adapterInfo.serviceId);
            } else {
                ThingBus.getInstance().unpublish(adapterInfo.deviceId, adapterInfo.serviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册当前能力
     *
     * @param adapterID
     */
    public static void unRegisterAbility(String adapterID) {

        try {
            ThingBus.getInstance().unpublish(adapterID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册当前能力
     *
     * @param deviceId
     * @param adapterID
     */
    public static void unRegisterAbility(String deviceId, String adapterID) {
        try {
            ThingBus.getInstance().unpublish(deviceId, adapterID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * adapter状态上报
     *
     * @param data
     */
    public static void eventReport(ThingServiceData data) {
        try {
            // Reports that are null or have no serviceId are dropped silently.
            if (data == null || TextUtils.isEmpty(data.serviceId)) {
                return;
            }
            // Each report gets a fresh random taskId that overwrites any value the caller set, so
            // a reused data object goes out as a new task.
            data.taskId = UUID.randomUUID().toString();
            ThingBus.getInstance().eventReport(GsonUtil.GSON.toJson(data));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * adapter属性上报
     *
     * @param data
     */
    public static void propertyReport(ThingServiceData data) {
        try {
            if (data == null || TextUtils.isEmpty(data.serviceId)) {
                return;
            }
            if (messageInterceptor != null) {
                // Unlike eventReport, property reports let the interceptor adjust data first. The
                // default interceptor raises data.shadowVersion to the stored version.
                messageInterceptor.onPropertyReport(data);
            }
            data.taskId = UUID.randomUUID().toString();
            ThingBus.getInstance().propertyReport(GsonUtil.GSON.toJson(data));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
