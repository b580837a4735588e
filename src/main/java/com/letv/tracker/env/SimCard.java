/*
 * Holds one SIM slot's IMEI, number, operator and network type as strings, each null until set.
 * These are separate from Network's fields, so a card's networkType can differ from the
 * device-wide one.
 */
package com.letv.tracker.env;

/**
 * One SIM card slot.
 */
public class SimCard {
    private String imei;
    private String number;
    private String operator;
    private String networkType;

    public String getIMEI() {
        return imei;
    }

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
