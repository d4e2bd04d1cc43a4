/*
 * Returns whether a bus command was handled; false triggers an unsupported-command reply.
 */
package com.sunmi.thingadapterlib.callback;

/**
 * 远程连接回调（Adapter）
 */

public interface BusCallBack {
    boolean executeAdapter(String actionType, String action, String jsonString);
}
