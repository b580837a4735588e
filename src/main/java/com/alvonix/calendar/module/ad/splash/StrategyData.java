/*
 * Gson-mapped, Serializable ad strategy settings, all held as ints, with a toString that prints
 * every field for logging.
 */
package com.alvonix.calendar.module.ad.splash;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class StrategyData implements Serializable {
    @SerializedName("source")
    public int source;
    @SerializedName("pos")
    public int pos;
    @SerializedName("expire")
    public int expire;
    @SerializedName("moshow")
    public int moshow;
    @SerializedName("monet")
    public int monet;
    @SerializedName("wifi")
    public int wifi;
    @SerializedName("retry")
    public int retry;

    /**
     * Only this constructor applies the defaults. Gson finds no no-arg constructor, so it builds
     * instances without running it, and a key missing from the JSON leaves moshow at 0, not 1.
     */
    public StrategyData(int source, int pos, int expire) {
        this.source = source;
        this.pos = pos;
        this.expire = expire;
        //默认值 1
        moshow = 1;
        monet = 0;
        wifi = 0;
        retry = 0;
    }

    @Override
    public String toString() {
        return "StrategyData{" +
                "source=" + source +
                ", pos=" + pos +
                ", expire=" + expire +
                ", moshow=" + moshow +
                ", monet=" + monet +
                ", wifi=" + wifi +
                ", retry=" + retry +
                '}';
    }
}
