/*
 * Receives bus connect and disconnect events forwarded by ThingAdapterSDK.setInitCallBack.
 */
package com.sunmi.thingadapterlib.callback;

/**
 * 连接回调
 *
 */

public interface InitCallBack {
    void connect();

    void disconnect();
}
