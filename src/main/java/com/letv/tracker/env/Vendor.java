/*
 * Holds the maker's name and a Version created up front. With no version setter, callers fill that
 * one object through getVersion.
 */
package com.letv.tracker.env;

import com.letv.tracker2.msg.bean.Version;

/**
 * The maker of the device and the version of its build.
 */
public class Vendor {
    private String name;
    private Version version = new Version();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Version getVersion() {
        return version;
    }
}
