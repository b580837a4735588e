/*
 * Carries a single result code for a version check; the named failure codes are all negative, from
 * -1 for an unknown error to -6 for a timeout.
 */
package com.alvonix.upgrade.status;

public class VersionCheckEvent {
    public static final int UNKNOWN_ERROR = -1;
    public static final int CHECK_FAILED = -2;
    public static final int DOWNLOAD_FAILED = -3;
    public static final int INSTALL_FAILED = -4;
    public static final int CANCELLED = -5;
    public static final int TIMEOUT = -6;

    public int code;

    public VersionCheckEvent(int code) {
        this.code = code;
    }
}
