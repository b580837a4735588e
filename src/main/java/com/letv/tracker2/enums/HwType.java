/*
 * Names each device kind, and the is... checks test the name's prefix. PHONE_LETV ("phone_letv")
 * is therefore a phone, and with only phone constants declared, isTV, isCar and isVR are false for
 * every constant.
 */
package com.letv.tracker2.enums;

/**
 * The kind of device the tracker runs on.
 */
public enum HwType {
    PHONE_COMMON("phone_common"),
    PHONE_LETV("phone_letv");

    private final String hwname;

    HwType(String hwname) {
        this.hwname = hwname;
    }

    public String gethwname() {
        return hwname;
    }

    public boolean isPhone() {
        return hwname.startsWith("phone");
    }

    public boolean isTV() {
        return hwname.startsWith("tv");
    }

    public boolean isCar() {
        return hwname.startsWith("car");
    }

    public boolean isVR() {
        return hwname.startsWith("vr");
    }
}
