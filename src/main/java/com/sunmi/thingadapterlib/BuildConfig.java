package com.sunmi.thingadapterlib;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.sunmi.thingadapterlib";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String BUILD_TYPE = "release";
}
