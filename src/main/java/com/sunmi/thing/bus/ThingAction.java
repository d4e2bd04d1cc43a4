/*
 * Holds only the string action names and integer op codes used in thing-service messages. The
 * shadow codes 11 to 13 extend the 100-minus pairing noted at COMMAND_REPLY, giving replies 89, 88
 * and 87. Subscriptions use 10 and 20, unsubscribing an event uses 80, and ILLEGAL is -100.
 */
package com.sunmi.thing.bus;

public class ThingAction {

    // service action
    public static final String ACTION_TYPE_COMMAND = "command";
    public static final String ACTION_TYPE_COMMANDS = "commands";
    public static final String ACTION_TYPE_EVENT = "event";
    public static final String ACTION_TYPE_PROPERTY = "property";
    public static final String ACTION_GET = "get";
    public static final String ACTION_SET = "set";
    public static final String ACTION_REPLY = "reply";
    public static final String ACTION_EXECUTE = "execute";
    public static final String ACTION_SYNC = "sync";
    public static final String ACTION_ASYNC = "async";
    public static final String ACTION_SUBSCRIBE = "subscribe";
    public static final String ACTION_UNSUBSCRIBE = "unsubscribe";

    // op code
    public final static int COMMAND = 1;
    /**
     * For codes 1 to 7, each reply is 100 minus its request. For example, PROPERTY_GET 2 pairs
     * with PROPERTY_GET_REPLY 98.
     */
    public final static int COMMAND_REPLY = 99;
    public final static int PROPERTY_GET = 2;
    public final static int PROPERTY_GET_REPLY = 98;
    public final static int PROPERTY_SET = 3;
    public final static int PROPERTY_SET_REPLY = 97;
    public final static int EVENT_REPORT = 4;
    public final static int EVENT_REPORT_REPLY = 96;
    public final static int PROPERTY_REPORT = 5;
    public final static int PROPERTY_REPORT_REPLY = 95;
    public final static int SYNC_COMMANDS = 6;
    public final static int SYNC_COMMANDS_REPLY = 94;
    public final static int ASYNC_COMMANDS = 7;
    public final static int ASYNC_COMMANDS_REPLY = 93;

    // subscriptions
    public final static int PROPERTY_SUBSCRIBE = 10;
    public final static int EVENT_SUBSCRIBE = 20;
    /**
     * 80 is 100 minus EVENT_SUBSCRIBE's 20, the same sum that pairs requests with replies. Among
     * these constants, PROPERTY_SUBSCRIBE 10 has no unsubscribe code.
     */
    public final static int EVENT_UNSUBSCRIBE = 80;

    // DeviceShadow
    public final static int SHADOW_SYNC = 11;
    /**
     * 89 is 100 minus SHADOW_SYNC's 11.
     */
    public final static int SHADOW_SYNC_REPLY = 89;
    public final static int SHADOW_UPDATE = 12;
    public final static int SHADOW_UPDATE_REPLY = 88;
    public final static int SHADOW_VERSION_UPDATE = 13;
    public final static int SHADOW_VERSION_UPDATE_REPLY = 87;

    // Illegal
    public final static int ILLEGAL = -100;

    // DeviceShadow
    public static final String ACTION_SHADOW_UPDATE = "shadow_update";
    public static final String ACTION_SHADOW_SYNC = "shadow_sync";
    public static final String ACTION_SHADOW_VERSION_UPDATE = "shadow_version_update";

}
