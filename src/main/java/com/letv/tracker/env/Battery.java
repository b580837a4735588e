/*
 * Holds battery readings as plain fields with getters and setters. Nothing is checked, so status
 * keeps any int and temperature any string. Status starts at 0, temperature at null and charging
 * at false.
 */
package com.letv.tracker.env;

/**
 * The battery: its status (percent charged), temperature and whether it charges.
 */
public class Battery {
    private int status;
    private String temperature;
    private boolean charging;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }
}
