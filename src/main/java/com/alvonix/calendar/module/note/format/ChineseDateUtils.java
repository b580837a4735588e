/*
 * Turns millisecond timestamps into Chinese date text: month and day in Chinese numerals with the
 * weekday name, a full date-time string, and a whole-day count since a given day. The numeral path
 * runs through toChineseNumeral, which combines digitToChinese for each digit with
 * placeUnitToChinese for the tens marker. All methods are static and keep no state.
 */
package com.alvonix.calendar.module.note.format;

import android.text.SpannableStringBuilder;

import com.alvonix.calendar.module.calendar.month.CalendarUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChineseDateUtils {

    /**
     * Returns an empty string for 0. Otherwise it formats the instant as yyyy-MM-dd in the default
     * time zone, parses the three parts back to ints and looks up the weekday. For the 15th of
     * March the result is 三月十五日, then five spaces, then the weekday name.
     */
    public static String getChineseDateText(final long miliseconds) {
        if (miliseconds == 0) {
            return "";
        }
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(miliseconds);
        String[] parts = date.split("-");
        int year = Integer.parseInt(parts[0].trim());
        int month = Integer.parseInt(parts[1].trim());
        int day = Integer.parseInt(parts[2].trim());
        int weekDay = CalendarUtil.getWeekDay(year, month, day);
        // The array starts at Sunday, so getWeekDay must return 0 for Sunday and stay within 0 to
        // 6.
        String week = weeks[weekDay];

        StringBuilder sb = new StringBuilder();
        sb.append(toChineseNumeral(month)).append("月");
        sb.append(toChineseNumeral(day)).append("日");
        sb.append("     ").append(week);
        return sb.toString();
    }

    /**
     * Traces: 7 gives 七, and 0 gives 零. 10 gives 十, because a leading 1 in the tens place prints
     * nothing. 15 gives 十 then 五. 20 gives 二十 and returns at the round-number check.
     */
    public static String toChineseNumeral(int n) {
        String digits = String.valueOf(n);//转换成字串
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int digitCount = digits.length();//取出位数
        if (digitCount > 1) {
            builder.append(digitToChinese(n / ((int) Math.pow(10, digitCount - 1)), digitCount))//转换数字开头
                    .append(placeUnitToChinese(digitCount) );//添加位数标示符

            if (n % ((int) Math.pow(10, digitCount - 1)) == 0) {//整数直接返回
                return builder.toString();
            }
        }
        if (digitCount == 1) {//数字一位
            builder.append(digitToChinese(n, 1));
        }
        if (digitCount == 2) {//数字两位的中间位的零直接跳过
            // Place 0 makes a units digit of 1 read "一" (11 → "十一"). A units digit of 0 never gets
            // here, because the round-number check above has already returned.
            builder.append(digitToChinese(n % 10, 0));
        }
        return builder.toString();
    }

    /**
     * Any value outside 0 to 9 matches no case and returns an empty string.
     */
    public static String digitToChinese(int n, int digitPlace) {//为数字转换成汉字，后面是数字所在的位数
        String c = "";
        switch (n) {
            case 1:
                c = digitPlace == 2 ? "" : "一";//值是1，且位数为2的情况时候直接为十，前面的不作输出
                break;
            case 2:
                c = "二";
                break;
            case 3:
                c = "三";
                break;
            case 4:
                c = "四";
                break;
            case 5:
                c = "五";
                break;
            case 6:
                c = "六";
                break;
            case 7:
                c = "七";
                break;
            case 8:
                c = "八";
                break;
            case 9:
                c = "九";
                break;
            case 0:
                c = digitPlace == 1 ? "零" : "";//只有个位才输出零，其余位为空字
                break;
        }
        return c;
    }


    /**
     * Place 1 and any place above 4 return an empty string.
     */
    public static String placeUnitToChinese(int placeNum) {//获得位数

        String place = "";
        switch (placeNum) {
            case 1:
                break;
            case 2:
                place += "十";
                break;
            case 3:
                place = "百";
                break;
            case 4:
                place = "千";
                break;
        }

        return place;
    }

    /**
     * Month and day are zero-padded, and the hour uses a 24-hour clock in the default time zone.
     */
    public static String formatDateTime(long upTime) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return sf.format(new Date(upTime));
    }

    public static int getDaysSince(long miliseconds){
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date data = null;
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local
            // midnight of that date. If parsing fails, the current time is used instead and the
            // result becomes 0.
            data = format.parse(format.format(new Date(miliseconds)));
        } catch (ParseException e) {
            data = new Date();
            e.printStackTrace();
        }
        calendar.setTime(data);
        long mil = calendar.getTimeInMillis();
        long day = System.currentTimeMillis() - mil;

        // For past dates the division counts whole days: a timestamp from yesterday afternoon
        // checked at 09:00 today spans 33 hours from midnight, giving 1. Java truncates toward
        // zero, so a date whose midnight is less than a day ahead also gives 0.
        return (int) (day / (1000 * 60 * 60 * 24));
    }
}
