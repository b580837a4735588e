/*
 * Static values that requests read; deviceMd5 and packageName start empty until code assigns them.
 */
package com.pelnefen.game.base.http;

/**
 * Values every request names: the library version and the device's id digest.
 */
public class SdkConstant {
    public static final String SDK_VERSION = "3.0.0";
    /** MD5 of the device id, set by Leto.init. */
    public static String deviceMd5 = "";
    public static String packageName = "";
}
