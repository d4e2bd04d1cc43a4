/*
 * Only string constants; BOTH joins the internal and external values with a comma, internal first.
 */
package com.sunmi.thing.bus;

/**
 * Adapter support types and bundle keys.
 */
public class ThingConstants {

    public static final String ADAPTER_SUPPORT_TYPE_EXTERNAL = "external";

    public static final String ADAPTER_SUPPORT_TYPE_INTERNAL = "internal";

    public static final String ADAPTER_SUPPORT_TYPE_BOTH = "internal,external";


    public static final String BUNDLE_KEY_DEVICE = "device";

}
