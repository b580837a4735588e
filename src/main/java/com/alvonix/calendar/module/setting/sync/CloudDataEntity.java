/*
 * Holds one count from the cloud, read through getCount, with no setter.
 */
package com.alvonix.calendar.module.setting.sync;

/**
 * How many of the user's events the cloud holds.
 */
public class CloudDataEntity {
    private int count;

    public int getCount() {
        return count;
    }
}
