/*
 * Converts between Gregorian and Chinese lunar dates and builds the day cells the month and week
 * pages draw. A Gregorian date becomes a day offset from lunar 1900-01-01 (1900-01-31) through
 * Julian day numbers. solarToLunar then walks whole lunar years and months whose lengths come from
 * LUNAR_INFO, and lunarToSolar adds the same lengths forward from that epoch. The cell builders
 * emit 42 or 7 consecutive days, each one filled by setupLunarCalendar with its weekday,
 * festivals, solar term and lunar text. The class keeps no state. Every Calendar it creates uses
 * the default time zone.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.util.TypedValue;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers of the calendar views: sizes, Gregorian day arithmetic, and the Chinese lunar
 * calendar (1900..2100) with its festivals and the solar terms from {@link SolarTermUtil}.
 * Months are 1-based in every (year, month, day) argument unless a parameter says otherwise.
 */
public final class CalendarUtil {

    /**
     * Only static helpers, so no instances.
     */
    private CalendarUtil() {
    }

    /**
     * Lunar years 1900..2100. Bits 0-3: the leap month (0 none); bits 4-15: months 12..1 (bit 15
     * is month 1), set for a 30-day month; bit 16: the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /**
     * LUNAR_INFO has one entry per year from MIN_LUNAR_YEAR to MAX_LUNAR_YEAR inclusive, indexed
     * by year - MIN_LUNAR_YEAR.
     */
    static final int MIN_LUNAR_YEAR = 1900;

    static final int MAX_LUNAR_YEAR = 2100;

    static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "冬月", "腊月"};

    /**
     * Indexed by lunar day - 1, so day 1 reads 初一 and day 30 reads 三十.
     */
    static final String[] LUNAR_DAYS = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
            "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二",
            "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /**
     * The stem and branch lists are indexed by (year - 4) mod 10 and mod 12 in getGanZhiYear and
     * getAnimal.
     */
    static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** MMdd of the Gregorian festivals shown in the cells. */
    private static final String[] GREGORIAN_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节",
            "0401愚人节", "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节",
            "1001国庆节", "1224平安夜", "1225圣诞节"};

    /** MMdd of the lunar festivals; 除夕 is the last day of the twelfth month. */
    private static final String[] TRADITION_FESTIVALS = {"0101春节", "0115元宵节", "0202龙抬头", "0505端午节",
            "0707七夕", "0715中元节", "0815中秋节", "0909重阳节", "1208腊八节", "1223小年"};

    // ---------------------------------------------------------------- sizes

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel instead of
        // truncating.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * The id of the resource called name in an R class, e.g. getResId("icon", R.drawable.class);
     * 0 when there is none.
     */
    public static int getResId(String name, Class<?> c) {
        try {
            // Reads a public static int field by reflection. A missing field, a non-int field or
            // any other exception falls through to 0.
            Field field = c.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- Gregorian dates

    /**
     * A Calendar at the start of the day; month is 0-based as in java.util.Calendar.
     */
    public static Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time that getInstance filled in, so the result is exactly
        // midnight with zero milliseconds. The lenient Calendar rolls an out-of-range day or month
        // into the next unit.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static Calendar toCalendar(MCalendar calendar) {
        // MCalendar months are 1-based, so one is taken off for java.util.Calendar.
        return toCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
    }

    /**
     * A copy of calendar at 00:00:00.000 of its day.
     */
    public static Calendar toDayStart(Calendar calendar) {
        // Works on a clone, so the caller's Calendar is never changed.
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /**
     * A copy of calendar at 23:59:59.999 of its day.
     */
    public static Calendar getDayEnd(Calendar calendar) {
        Calendar end = (Calendar) calendar.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end;
    }

    /**
     * The first day of a month at 00:00; month 13 rolls into January of the next year.
     */
    public static Calendar getMonthStart(int year, int month) {
        return toCalendar(year, month - 1, 1);
    }

    /**
     * The last day of a month at 00:00.
     */
    public static Calendar getMonthEnd(int year, int month) {
        // For example, (2024, 2) gives 2024-02-29 because 2024 is a Gregorian leap year.
        return toCalendar(year, month - 1, getMonthDaysCount(year, month));
    }

    public static Calendar parseCalendar(String text, String pattern) {
        Date date = parseDate(text, pattern);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date parseDate(String text, String pattern) {
        try {
            // A new formatter on each call, in the default locale. A bad text or a null text or
            // pattern yields null instead of an exception.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * One field of a date as a number, e.g. parseDateField("MM", date) gives the 1-based month.
     */
    public static int parseDateField(String pattern, Date date) {
        // Throws NumberFormatException when the pattern formats to anything other than digits,
        // such as a month name.
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.getDefault()).format(date));
    }

    public static boolean isGregorianLeapYear(int year) {
        // Every fourth year is a leap year, except centuries that are not divisible by 400: 2000
        // is, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int getMonthDaysCount(int year, int month) {
        switch (month) {
            case 2:
                return isGregorianLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 0 for Sunday through 6 for Saturday.
     */
    public static int getWeekDay(int year, int month, int day) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0..6.
        return toCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isWeekend(Calendar calendar) {
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
    }

    /**
     * The week of the year holding the date, weeks starting on weekStart (Calendar.SUNDAY,
     * MONDAY or SATURDAY); the week holding January 1 is week 1.
     */
    public static int getWeekNumber(int year, int month, int day, int weekStart) {
        Calendar calendar = toCalendar(year, month - 1, day);
        calendar.setFirstDayOfWeek(weekStart);
        calendar.setMinimalDaysInFirstWeek(1);
        // Week 1 begins on the weekStart day on or before January 1, so it can reach back into
        // December.
        Calendar first = getFirstDayOfWeek(year, 1, 1, weekStart);
        // The extra hour before dividing by a day keeps a 23-hour daylight-saving day from losing
        // a whole day. For example, with Sunday starts in 2024, week 1 begins on 2023-12-31, so
        // 2024-01-07 is 7 days later and falls in week 7 / 7 + 1 = 2.
        long days = (calendar.getTimeInMillis() - first.getTimeInMillis() + 3600000L) / 86400000L;
        return (int) (days / 7) + 1;
    }

    /**
     * The first day of the week holding the date.
     */
    public static Calendar getFirstDayOfWeek(int year, int month, int day, int weekStart) {
        Calendar calendar = toCalendar(year, month - 1, day);
        // The number of days to step back to the week's start. A Wednesday (4) with Monday starts
        // (2) gives 2, and with Saturday starts (7) gives (4 - 7 + 7) % 7 = 4.
        int diff = (calendar.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -diff);
        return calendar;
    }

    /**
     * The last day of the week holding the date.
     */
    public static Calendar getLastDayOfWeek(int year, int month, int day, int weekStart) {
        Calendar calendar = getFirstDayOfWeek(year, month, day, weekStart);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return calendar;
    }

    /**
     * Days the first cell of the month grid lies before the first of the month.
     */
    public static int getMonthViewStartDiff(int year, int month, int weekStart) {
        int week = toCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK);
        // A month whose first day is a Sunday (1) with Monday starts (2) gives (1 - 2 + 7) % 7 = 6
        // leading cells from the previous month.
        return (week - weekStart + 7) % 7;
    }

    public static boolean isCalendarInRange(MCalendar calendar, CustomCalendarViewDelegate delegate) {
        if (calendar == null) {
            return false;
        }
        // Compares whole months only, as year * 12 + month, so any day of the first and last
        // months counts as in range. For example, 2024-03 gives 24291.
        int index = calendar.getYear() * 12 + calendar.getMonth();
        return index >= delegate.getMinYear() * 12 + delegate.getMinMonth()
                && index <= delegate.getMaxYear() * 12 + delegate.getMaxMonth();
    }

    /**
     * The six rows of a month grid, with the days of the months before and after.
     */
    public static List<MCalendar> initCalendarForMonthView(int year, int month, MCalendar today, int weekStart) {
        Calendar calendar = toCalendar(year, month - 1, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -getMonthViewStartDiff(year, month, weekStart));
        // Six rows of seven days always covers a month, whatever its length or first weekday.
        List<MCalendar> list = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            MCalendar item = newCell(calendar, today);
            // Cells from the months before and after keep currentMonth false, so they can be drawn
            // differently.
            item.setCurrentMonth(item.getYear() == year && item.getMonth() == month);
            list.add(item);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * The seven days of the week holding the date.
     */
    public static List<MCalendar> initCalendarForWeekView(int year, int month, int day, MCalendar today, int weekStart) {
        Calendar calendar = getFirstDayOfWeek(year, month, day, weekStart);
        List<MCalendar> list = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            MCalendar item = newCell(calendar, today);
            // A week row has no outside days, so all seven cells count as current even when the
            // week spans two months.
            item.setCurrentMonth(true);
            list.add(item);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    private static MCalendar newCell(Calendar calendar, MCalendar today) {
        MCalendar item = new MCalendar();
        item.setYear(calendar.get(Calendar.YEAR));
        item.setMonth(calendar.get(Calendar.MONTH) + 1);
        item.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        // The today flag comes from MCalendar.equals against the given today cell.
        item.setCurrentDay(item.equals(today));
        setupLunarCalendar(item);
        return item;
    }

    /**
     * Today as a cell, with its lunar text.
     */
    public static MCalendar getToday() {
        // Read from the device clock in the default time zone, so it changes after midnight and
        // needs a fresh call.
        Calendar now = Calendar.getInstance();
        MCalendar today = new MCalendar();
        today.setYear(now.get(Calendar.YEAR));
        today.setMonth(now.get(Calendar.MONTH) + 1);
        today.setDay(now.get(Calendar.DAY_OF_MONTH));
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        setupLunarCalendar(today);
        return today;
    }

    /**
     * Fills a cell's week, lunar text, festivals and solar term. The lunar text is the month name
     * on the first day of a lunar month and the day name otherwise.
     */
    public static void setupLunarCalendar(MCalendar calendar) {
        int week = getWeekDay(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        calendar.setWeek(week);
        // getWeekDay gives 0 for Sunday and 6 for Saturday.
        calendar.setWeekend(week == 0 || week == 6);
        calendar.setGregorianFestival(getGregorianFestival(calendar.getMonth(), calendar.getDay()));
        calendar.setSolarTerm(SolarTermUtil.getSolarTerm(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        int[] lunar = solarToLunar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        // Outside the lunar range the cell keeps its Gregorian data but gets no lunar text or
        // lunar festival.
        if (lunar == null) {
            return;
        }
        calendar.setTraditionFestival(getTraditionFestival(lunar[0], lunar[1], lunar[2], lunar[3] == 1));
        if (lunar[2] == 1) {
            calendar.setLunar(getLunarMonthName(lunar[1], lunar[3] == 1));
        } else {
            // Lunar days run from 1 to 30, so day - 1 indexes LUNAR_DAYS.
            calendar.setLunar(LUNAR_DAYS[lunar[2] - 1]);
        }
    }

    static String getGregorianFestival(int month, int day) {
        // Locale.US keeps the digits ASCII so they can match the table keys. For example, May 4
        // gives "0504", which matches "0504青年节" and returns 青年节.
        String key = String.format(Locale.US, "%02d%02d", month, day);
        for (String festival : GREGORIAN_FESTIVALS) {
            if (festival.startsWith(key)) {
                return festival.substring(4);
            }
        }
        return "";
    }

    static String getTraditionFestival(int lunarYear, int lunarMonth, int lunarDay, boolean leap) {
        // Festivals fall only in plain months, so a day in a leap month never gets one.
        if (leap) {
            return "";
        }
        // 除夕 is tested before the table because the last day of the twelfth month is day 29 or day
        // 30, depending on the year.
        if (lunarMonth == 12 && lunarDay == getLunarMonthDays(lunarYear, 12, false)) {
            return "除夕";
        }
        String key = String.format(Locale.US, "%02d%02d", lunarMonth, lunarDay);
        for (String festival : TRADITION_FESTIVALS) {
            if (festival.startsWith(key)) {
                return festival.substring(4);
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- lunar calendar

    /**
     * The leap month of a lunar year, 0 when it has none.
     */
    public static int getLeapMonth(int lunarYear) {
        // Years outside the table report no leap month instead of indexing past the array.
        if (lunarYear < MIN_LUNAR_YEAR || lunarYear > MAX_LUNAR_YEAR) {
            return 0;
        }
        return LUNAR_INFO[lunarYear - MIN_LUNAR_YEAR] & 0xf;
    }

    /**
     * Whether the lunar year has a leap month.
     */
    public static boolean isLeapYear(int lunarYear) {
        return getLeapMonth(lunarYear) != 0;
    }

    /**
     * 29 or 30; 0 for a leap month the year doesn't have.
     */
    public static int getLunarMonthDays(int lunarYear, int lunarMonth, boolean leap) {
        // The array index requires a year from 1900 to 2100. Any other year throws
        // ArrayIndexOutOfBoundsException.
        int info = LUNAR_INFO[lunarYear - MIN_LUNAR_YEAR];
        if (leap) {
            // A leap length exists only for the year's leap month. Asking for any other month
            // returns 0.
            if ((info & 0xf) != lunarMonth) {
                return 0;
            }
            return (info & 0x10000) != 0 ? 30 : 29;
        }
        // 0x10000 >> month selects bit 16 - month: month 1 tests bit 15 and month 12 tests bit 4,
        // matching the layout described above.
        return (info & (0x10000 >> lunarMonth)) != 0 ? 30 : 29;
    }

    public static int getLunarYearDays(int lunarYear) {
        int sum = 0;
        for (int month = 1; month <= 12; month++) {
            sum += getLunarMonthDays(lunarYear, month, false);
        }
        int leap = getLeapMonth(lunarYear);
        if (leap != 0) {
            // The leap month is counted as a thirteenth month of its own length.
            sum += getLunarMonthDays(lunarYear, leap, true);
        }
        return sum;
    }

    /**
     * Days from 1900-01-31 (lunar 1900, first month, first day) to the date.
     */
    private static long daysFromLunarEpoch(int year, int month, int day) {
        // The Julian day numbers cancel out, so 1900-01-31 itself gives 0 and any earlier date
        // gives a negative offset.
        return julianDayNumber(year, month, day) - julianDayNumber(1900, 1, 31);
    }

    /**
     * The Julian day number of a Gregorian date at noon.
     */
    static long julianDayNumber(int year, int month, int day) {
        // a is 1 for January and February, which moves them to the end of a year that starts in
        // March, so the leap day falls last. For example, 2000-01-01 gives a = 1, y = 6799 and m =
        // 10, and the sum comes to 2451545.
        int a = (14 - month) / 12;
        long y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /**
     * {lunarYear, lunarMonth, lunarDay, 1 when the month is a leap month else 0}; null outside
     * 1900-01-31 .. 2100's last lunar day.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        // The offset counts days from lunar 1900-01-01. It is used up first by whole lunar years
        // and then by months.
        long offset = daysFromLunarEpoch(year, month, day);
        if (offset < 0) {
            return null;
        }
        int lunarYear = MIN_LUNAR_YEAR;
        // Walks at most 201 years. Whatever remains is the day offset inside lunarYear.
        while (lunarYear <= MAX_LUNAR_YEAR) {
            int days = getLunarYearDays(lunarYear);
            if (offset < days) {
                break;
            }
            offset -= days;
            lunarYear++;
        }
        if (lunarYear > MAX_LUNAR_YEAR) {
            return null;
        }
        int leap = getLeapMonth(lunarYear);
        // The leap month comes right after the plain month of the same number. The plain month is
        // consumed first, then the leap month. For example, offset 0 gives {1900, 1, 1, 0}.
        for (int lunarMonth = 1; lunarMonth <= 12; lunarMonth++) {
            int days = getLunarMonthDays(lunarYear, lunarMonth, false);
            if (offset < days) {
                return new int[]{lunarYear, lunarMonth, (int) offset + 1, 0};
            }
            offset -= days;
            if (lunarMonth == leap) {
                days = getLunarMonthDays(lunarYear, lunarMonth, true);
                if (offset < days) {
                    return new int[]{lunarYear, lunarMonth, (int) offset + 1, 1};
                }
                offset -= days;
            }
        }
        return null;
    }

    /**
     * {year, month, day} of the Gregorian date of a lunar date.
     */
    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay, boolean leap) {
        long offset = 0;
        // Sums the lengths of all whole lunar years from 1900. Years past 2100 hit the same table
        // bound as getLunarMonthDays.
        for (int y = MIN_LUNAR_YEAR; y < lunarYear; y++) {
            offset += getLunarYearDays(y);
        }
        int leapMonth = getLeapMonth(lunarYear);
        for (int m = 1; m < lunarMonth; m++) {
            offset += getLunarMonthDays(lunarYear, m, false);
            if (m == leapMonth) {
                offset += getLunarMonthDays(lunarYear, m, true);
            }
        }
        // A leap date also skips its plain namesake, which comes first. When the year's leap month
        // is a different month, the leap flag is ignored and the plain month is used.
        if (leap && lunarMonth == leapMonth) {
            offset += getLunarMonthDays(lunarYear, lunarMonth, false);
        }
        offset += lunarDay - 1;
        // Counted from 1900-01-31, the Gregorian date of lunar 1900-01-01. Calendar.add moves by
        // calendar days, so daylight saving does not shift the result.
        Calendar calendar = toCalendar(1900, 0, 31);
        calendar.add(Calendar.DAY_OF_MONTH, (int) offset);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    public static String getLunarMonthName(int lunarMonth, boolean leap) {
        return (leap ? "闰" : "") + LUNAR_MONTHS[lunarMonth - 1];
    }

    public static String getLunarDayName(int lunarDay) {
        return LUNAR_DAYS[lunarDay - 1];
    }

    /**
     * 干支纪年, e.g. 2024 gives 甲辰.
     */
    public static String getGanZhiYear(int lunarYear) {
        int index = lunarYear - 4;
        // Shifting by 4 puts a year like 2020 at index 0 (甲子). The double modulo keeps years below
        // 4 non-negative. For example, 2024 gives index 2020: GAN[0] = 甲 and ZHI[4] = 辰.
        return GAN[((index % 10) + 10) % 10] + ZHI[((index % 12) + 12) % 12];
    }

    public static String getAnimal(int lunarYear) {
        return ANIMALS[(((lunarYear - 4) % 12) + 12) % 12];
    }

    /**
     * Moves a birth date (its time of day kept) to its next anniversary that is not before
     * today; lunar anniversaries keep the lunar month and day, a missing 30th falling back to the
     * 29th and a leap month to the plain month.
     */
    public static void moveToNextAnniversary(Calendar calendar, boolean lunar) {
        // Compared against today's midnight, so an anniversary that falls today counts as
        // upcoming.
        Calendar today = toDayStart(Calendar.getInstance());
        if (!lunar) {
            int year = today.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Nine years are enough for a February 29: leap years are at most eight years apart,
            // as from 2096 to 2104. calendar.set changes only the date, so the time of day is
            // kept.
            for (int y = year; y <= year + 8; y++) {
                // 2-29 only comes back in a leap year
                if (month == Calendar.FEBRUARY && day == 29 && !isGregorianLeapYear(y)) {
                    continue;
                }
                calendar.set(y, month, day);
                if (!calendar.before(today)) {
                    return;
                }
            }
            return;
        }
        int[] birth = solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        if (birth == null) {
            return;
        }
        int[] now = solarToLunar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        // Candidates are tried in rising order, so starting one lunar year before today's costs at
        // most one rejected try. When today lies outside the lunar range, the search starts at the
        // birth year.
        int startYear = now != null ? now[0] - 1 : birth[0];
        for (int y = startYear; y <= startYear + 3 && y <= MAX_LUNAR_YEAR; y++) {
            // A 30th that the target month lacks becomes the 29th. Passing false maps a birth in a
            // leap month onto the plain month.
            int day = Math.min(birth[2], getLunarMonthDays(y, birth[1], false));
            int[] solar = lunarToSolar(y, birth[1], day, false);
            calendar.set(solar[0], solar[1] - 1, solar[2]);
            if (!calendar.before(today)) {
                return;
            }
        }
    }
}
