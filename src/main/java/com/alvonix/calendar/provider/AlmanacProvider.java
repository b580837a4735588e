/*
 * Holds the shared contract for the calendar content provider: its authority, one path and content
 * URI per table, and the column names of each table. Each path string is the same as the table
 * name that CalendarProvider maps it to. The column interfaces name the columns that the
 * provider's schema and its dump read.
 */
package com.alvonix.calendar.provider;

import android.net.Uri;

public class AlmanacProvider {

    public static final String AUTHORITY = "com.alvonix.star.calendar.provider";

    public static final String PATH_ALMANACDAY = "almanacday";

    public static final String PATH_EVENT_ITEM = "eventItem";

    public static final String PATH_STEP = "step";

    public static final Uri CONTENT_URI_ALMANACDAY = Uri.parse("content://" + AUTHORITY + "/" + PATH_ALMANACDAY);
    /**
     * CONTENT_URI is an alias for the almanacday URI.
     */
    public static final Uri CONTENT_URI = CONTENT_URI_ALMANACDAY;

    public static final Uri CONTENT_URI_EVENT_ITEM = Uri.parse("content://" + AUTHORITY + "/" + PATH_EVENT_ITEM);

    public static final Uri CONTENT_URI_STEP = Uri.parse("content://" + AUTHORITY + "/" + PATH_STEP);

    public static final String PATH_MENSTRUAL = "menstrual";

    public static final Uri CONTENT_URI_MENSTRUAL = Uri.parse("content://" + AUTHORITY + "/" + PATH_MENSTRUAL);

    public static final String PATH_SYMPTOM = "symptom";

    public static final Uri CONTENT_URI_SYMPTOM = Uri.parse("content://" + AUTHORITY + "/" + PATH_SYMPTOM);

    public interface SymptomColumns {

        String DATE = "date";
        String CONTENT = "content";
        String MOOD = "mood";

    }

    public interface MenstrualColumns {

        String BEGIN = "begin_date";
        String END = "end_date";
        String ACCOUNT = "account";
        String DAY = "day";
    }


    public interface StepColumns {

        String DATE = "date";
        String COUNT = "count";
        String ACCOUNT = "account";
        String DAY = "day";
    }

    /**
     * These names match the almanacday table columns one for one; date is that table's primary
     * key, so there is one row per date string.
     */
    public interface AlmanacColumns {

        String DATE = "date";
        String JC = "jc";
        String LUNAR = "lunar";
        String LUNAR_DAY = "lunar_d";
        String LUNAR_MONTH = "lunar_m";
        String TS = "ts";
        String WEEK = "week";
        String WEEK_NUM = "week_num";
        String WX = "wx";
        String XX = "xx";
        String ANIMALS = "animals";
        String ZODIAC = "zrxs";

        //黄历
        String ALMANAC_YI = "almanac_yi"; //宜
        String ALMANAC_JI = "almanac_ji"; //忌
        String ALMANAC_CS = "almanac_cs"; //彭祖逢禁运势
        String ALMANAC_PZBJ = "almanac_pzbj"; //彭祖百忌
        String ALMANAC_BZ = "almanac_bz"; //八字
        String ALMANAC_SCJX = "almanac_scjx"; //生肖刑害冲合
        String ALMANAC_JSYQ = "almanac_jsyq"; //逐日建星吉凶
        String ALMANAC_XSYJ = "almanac_xsyj"; //星宿宜忌

        //吉神方位
        String CAI_SHEN = "cai_shen"; //财神
        String XI_SHEN = "xi_shen"; //喜神
        String GUI_SHEN = "gui_shen"; //贵神
        String SHENG_MEN = "sheng_men"; //生门
    }
}
