/*
 * Holds one constellation's fortune reading as filled by Gson, whose @SerializedName annotations
 * map JSON keys such as generalStar and taoHuaXingZuo onto fields with different names.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ConstellationFortune implements Serializable {

    /**
     * These strings equal the JSON keys of love, career and wealth.
     */
    public static final String WEALTH = "wealth";
    public static final String EMOTION = "emotion";
    public static final String CAREER = "career";

    public String type;
    public String desc;
    public @SerializedName("emotion") ArrayList<String> love;
    public @SerializedName("generalStar") String fortune;
    public ArrayList<String> career;
    public ArrayList<String> wealth;
    public String xinzuo;
    public String luckyColor;
    public String luckyNum;
    public @SerializedName("taoHuaXingZuo") String fitConstellation;
    public @SerializedName("url") String jumpUrl;
}
