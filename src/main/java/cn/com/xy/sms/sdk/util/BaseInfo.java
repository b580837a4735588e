/*
 * Plain holder of four reply fields, with getters and setters that do no checks; an unset int
 * reads as 0 and an unset string as null.
 */
package cn.com.xy.sms.sdk.util;

/**
 * What every update reply carries: its status, data type and the package it belongs to.
 */
public class BaseInfo {
    /**
     * status and type are raw ints, and nothing in this class gives their values a meaning.
     */
    private int status;
    private int type;
    private String pkgName;
    private String pkgVer;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgVer() {
        return pkgVer;
    }

    public void setPkgVer(String pkgVer) {
        this.pkgVer = pkgVer;
    }
}
