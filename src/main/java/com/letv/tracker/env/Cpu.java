/*
 * Holds processor facts as a plain bean. Architecture and maximum frequency are strings kept as
 * given, and the core count is an int that reads 0 until set.
 */
package com.letv.tracker.env;

/**
 * The processor: its architecture, cores and highest frequency in KHz.
 */
public class Cpu {
    private String archit;
    private int coreNum;
    private String maxfreq;

    public String getArchit() {
        return archit;
    }

    public void setArchit(String archit) {
        this.archit = archit;
    }

    public int getCoreNum() {
        return coreNum;
    }

    public void setCoreNum(int coreNum) {
        this.coreNum = coreNum;
    }

    public String getMaxfreq() {
        return maxfreq;
    }

    public void setMaxfreq(String maxfreq) {
        this.maxfreq = maxfreq;
    }
}
