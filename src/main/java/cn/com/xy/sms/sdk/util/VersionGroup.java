/*
 * Holds a map from version to file names; the getter returns the stored map itself, which is null
 * until set.
 */
package cn.com.xy.sms.sdk.util;

/**
 * The files of one data type, grouped by version.
 */
public class VersionGroup {
    private java.util.Map<String, java.util.List<String>> verFilesMap;

    public java.util.Map<String, java.util.List<String>> getVerFilesMap() {
        return verFilesMap;
    }

    public void setVerFilesMap(java.util.Map<String, java.util.List<String>> verFilesMap) {
        this.verFilesMap = verFilesMap;
    }
}
