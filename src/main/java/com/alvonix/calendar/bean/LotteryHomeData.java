/*
 * Holds one ticket for each of three lottery types; the first comes from the key 3d, a name no
 * Java field can start with.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LotteryHomeData implements Serializable{

    public @SerializedName("3d") LotteryTicket fc3d;
    public LotteryTicket ssq;
    public LotteryTicket qlc;
}
