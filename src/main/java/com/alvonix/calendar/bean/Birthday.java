/*
 * Describes one birthday entry with relation and gender codes, and derives its display fields from
 * a timestamp. dealBirthdayTime reads the date through Calendar and CalendarHelper to set the
 * month-day text, sign and animal year. hideYear must be set before that call, since it decides
 * which of those fields stay empty. toString and parse turn the entry into JSON text and back with
 * JsonUtils.
 */
package com.alvonix.calendar.bean;

import android.content.Context;

import com.alvonix.calendar.module.calendar.CalendarHelper;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.JsonUtils;

import java.io.Serializable;
import java.util.Calendar;

public class Birthday implements Serializable {

    /**
     * 关系
     */

    public static final int MAMA = 2;
    public static final int PAPA = 1;
    public static final int MINE = 3;

    /**
     * 性别
     */
    public static final int FEMALE = 1;
    public static final int MALE = 2;


    /**
     * 关系
     */
    public String relation;
    /**
     * 生日日期
     */
    public String date;
    public String monthAndDay;

    /**
     * 主键id
     */
    public int id;
    public int event_id;

    public String name;

    /**
     * 服务器的头像
     */
    public String pic;

    /**
     * 是否农历
     */
    public boolean isLunar;
    /**
     * 星座
     */
    public String constellation;
    public String phone;
    public long event_time;
    /**
     * 性别
     */
    public int gender;
    public int defType;
    public String sysAnimal;
    /**
     *  我的生日显示
     */
    public boolean hideYear;

    /**
     * Sets event_time and isLunar from its arguments, then fills monthAndDay, constellation and
     * sysAnimal; lunar dates take their text from the helper, solar dates from the formatted
     * timestamp.
     */
    public void dealBirthdayTime(Context mContext, long eventTime, boolean isLunar) {
        Calendar calendar =  Calendar.getInstance();
        calendar.setTimeInMillis(eventTime);
        CalendarHelper helper = new CalendarHelper(mContext);
        helper.setDate(calendar);
        // Calendar.MONTH counts from 0, so 1 is added; a March 21 timestamp gives month 3 and day
        // 21 for the sign lookup.
        int  month = calendar.get(Calendar.MONTH) + 1;
        int  day =  calendar.get(Calendar.DAY_OF_MONTH);
        event_time = eventTime;

        this.isLunar = isLunar;
        // With the year hidden the animal year is cleared, and a lunar date also gets no sign;
        // with the year shown, the sign always comes from the solar month and day, even for a
        // lunar date.
        if(hideYear){
            if (isLunar) {
                monthAndDay = helper.getLunarMonth() + helper.getLunarDay();
                constellation = "";
            } else {
                monthAndDay = DateUtils3.formatMillis(eventTime, "MM月dd日");
                constellation = ConstellationUtils.getConstellation(mContext.getResources(), month, day).name;
            }
            sysAnimal = "";
        }else{
            if (isLunar) {
                monthAndDay = helper.getLunarMonth() + helper.getLunarDay();
            } else {
                monthAndDay = DateUtils3.formatMillis(eventTime, "MM月dd日");
            }
            sysAnimal = helper.animalsYear();
            constellation = ConstellationUtils.getConstellation(mContext.getResources(), month, day).name;
        }
    }

    @Override
    public String toString() {
        return JsonUtils.toString(this);
    }

    /**
     * Builds a Birthday from JSON text such as the output of toString.
     */
    public static Birthday parse(String value) {
        return JsonUtils.fromJson(value, Birthday.class);
    }
}
