/*
 * Holds one compile-time boolean feature switch, set to false.
 */
package com.alvonix.calendar;

public class FeatureFlags {
    public static final boolean FEATURE_FLAG = false;
}
