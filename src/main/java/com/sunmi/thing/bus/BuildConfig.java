package com.sunmi.thing.bus;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.sunmi.thing.bus";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String BUILD_TYPE = "release";
}
