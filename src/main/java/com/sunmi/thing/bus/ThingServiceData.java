/*
 * Mutable message record: target ids, action, untyped payload, op code, source and shadow version;
 * no behaviour.
 */
package com.sunmi.thing.bus;

public class ThingServiceData {

    public String deviceId;
    public String actionType;
    public String action;
    public Object data;
    public String taskId;
    public int thingOperator;
    public String source;
    public String serviceId;
    // shadow
    public long shadowVersion;
}
