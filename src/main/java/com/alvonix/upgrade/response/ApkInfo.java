/*
 * A read-only description of an offered package, filled by Gson through its private fields. Every
 * field is a string, so the version code and package type arrive as text.
 */
package com.alvonix.upgrade.response;

/**
 * The package the server offers: version code, file address and md5, package type (2 is a patch
 * against the installed apk) and the change notes.
 */
public class ApkInfo {
    private String apkVersion;
    private String fileUrl;
    private String fileMd5;
    /**
     * The patch type arrives as the text 2, not as a number.
     */
    private String packageType;
    private String description;

    public String getApkVersion() {
        return apkVersion;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // The change notes in description are left out of this text.
        return "ApkInfo{apkVersion=" + apkVersion + ", fileUrl=" + fileUrl + ", fileMd5=" + fileMd5
                + ", packageType=" + packageType + "}";
    }
}
