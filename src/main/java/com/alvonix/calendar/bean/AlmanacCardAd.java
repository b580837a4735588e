/*
 * Carries one card for the almanac page: a type code, a list of jump entries and a list of hot
 * news items.
 */
package com.alvonix.calendar.bean;

import com.alvonix.calendar.data.JumpInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class Description： 老黄历页面卡片
 */

public class AlmanacCardAd implements Serializable{

    public int type;

    public ArrayList<JumpInfo> list;

    public ArrayList<HotNews> hot;

}
