package com.sunmi.thingadapterlib.interceptor;

import com.sunmi.thing.bus.ThingServiceData;

public interface IMessageInterceptor {

    /**
     * Any other value stops dispatch and is sent back as the reply code.
     */
    int STATE_CONTINUE = 0; //继续执行下去
    int STATE_SDK_EXECUTE = 1000; //SDK处理
    int STATE_BREAK_VERSION_LOW = 1002; //不再往下执行：shadow版本低

    /**
     * 接收指令前拦截，返回处理状态
     *
     * @param actionType
     * @param action
     * @param json
     * @return
     */
    int onExecuteAdapter(String actionType, String action, String json);

    /**
     * 接收结束
     *
     * @param actionType
     * @param action
     * @param json
     */
    void onExecuteAdapterEnd(String actionType, String action, String json);

    /**
     * json修改
     *
     * @param json
     * @return
     */
    String onSendCommandResult(String json);

    /**
     * 当前设备的属性变化
     *
     * @param data
     */
    void onPropertyReport(ThingServiceData data);

    /**
     * 异常信息
     *
     * @param code
     */
    default String getErrorMessage(int code) {
        // Becomes the msg of the reply when onExecuteAdapter stops a command.
        return "";
    }
}
