/*
 * Holds a version in one of two forms; toString returns the single string when it is set, and
 * otherwise joins the numbers.
 */
package com.letv.tracker2.msg.bean;

import java.io.Serializable;

/**
 * A version, either as one string (setVersion) or as major.minor.patch with an optional build.
 */
public class Version implements Serializable {
    private String version;
    /**
     * -1 marks a number as unset, and hasRequiredFields tests for this with >= 0.
     */
    private int major = -1;
    private int minor = -1;
    private int patch = -1;
    private String build;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    public String getBuild() {
        return build;
    }

    /** Whether the version string, or all of major, minor and patch, are set. */
    public boolean hasRequiredFields() {
        return version != null || (major >= 0 && minor >= 0 && patch >= 0);
    }

    @Override
    public String toString() {
        if (version != null) {
            return version;
        }
        // With version null, the numbers 1, 2 and 3 and build "b7" give "1.2.3.b7"; without a
        // build they give "1.2.3".
        return major + "." + minor + "." + patch + (build != null ? "." + build : "");
    }
}
