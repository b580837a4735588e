/*
 * Holds one lottery draw: code, content, date, name, pool money, sales, prize grades, tips, drawn
 * numbers and a type string.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class LotteryTicket implements Serializable{

    /**
     * Values for type; FC3D equals the 3d key in LotteryHomeData.
     */
    public static final String FC3D = "3d";
    public static final String SSQ = "ssq";
    public static final String QLC = "qlc";

    public String code;
    public String content;
    public String date;
    public String name;
    public String poolmoney;
    public String sales;
    /**
     * Read from the JSON key prizegrades.
     */
    public @SerializedName("prizegrades") ArrayList<Prize> prizes;
    public String tips;
    public ArrayList<LotteryNumber> number;
    public String type;
}
