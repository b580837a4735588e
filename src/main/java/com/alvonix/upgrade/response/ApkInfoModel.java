/*
 * A plain holder whose public fields are set by its users. patchUpgrade tells which of the two
 * files applies, and toString prints all four fields.
 */
package com.alvonix.upgrade.response;

import java.io.File;

/**
 * An offered package with the local file it downloads to: apkFile for a whole package, patchFile
 * for a patch.
 */
public class ApkInfoModel {
    public ApkInfo apkInfo;
    public boolean patchUpgrade;
    public File apkFile;
    public File patchFile;

    @Override
    public String toString() {
        return "ApkInfoModel{apkInfo=" + apkInfo + ", patchUpgrade=" + patchUpgrade + ", apkFile=" + apkFile
                + ", patchFile=" + patchFile + "}";
    }
}
