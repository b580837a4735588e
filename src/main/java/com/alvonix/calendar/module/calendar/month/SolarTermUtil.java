/*
 * Finds each of the 24 term moments by solving for when the sun's apparent longitude reaches the
 * term's angle, then turns that Julian day into a UTC+8 date. getSolarTermsByYear drives the
 * chain: for each index, getSolarTermDate calls getSolarTermJulianDay, an iterative search over
 * sunApparentLongitude, and then fromJulianDay. Each year's results go into one shared map that is
 * only touched under a lock.
 */
package com.alvonix.calendar.module.calendar.month;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The 24 solar terms, computed from the sun's apparent longitude (low-precision solar
 * coordinates, good to about 0.01 degree, i.e. a quarter of an hour) and dated in China's time
 * zone (UTC+8).
 */
public final class SolarTermUtil {

    /** In calendar order; 小寒 is at 285 degrees, each next term 15 degrees further. */
    public static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};

    /**
     * Keyed by year and filled on the first request for that year. Entries stay for the life of
     * the class, and every later call for the year returns the same map instance.
     */
    private static final Map<Integer, Map<String, String>> CACHE = new LinkedHashMap<>();

    private SolarTermUtil() {
    }

    /**
     * yyyyMMdd of each term of the year mapped to its name, in date order.
     */
    public static synchronized Map<String, String> getSolarTermsByYear(int year) {
        Map<String, String> terms = CACHE.get(year);
        if (terms == null) {
            terms = new LinkedHashMap<>();
            for (int i = 0; i < SOLAR_TERMS.length; i++) {
                int[] date = getSolarTermDate(year, i);
                // fromJulianDay returns a 1-based month, and getSolarTerm builds its key with the
                // same pattern, so lookups match exactly.
                terms.put(String.format(Locale.US, "%04d%02d%02d", date[0], date[1], date[2]), SOLAR_TERMS[i]);
            }
            CACHE.put(year, terms);
        }
        return terms;
    }

    /**
     * The name of the term falling on a day, or null.
     */
    public static String getSolarTerm(int year, int month, int day) {
        return getSolarTermsByYear(year).get(String.format(Locale.US, "%04d%02d%02d", year, month, day));
    }

    /**
     * {year, month, day, hour, minute} in UTC+8 of term index (0 小寒 .. 23 冬至) of a year.
     */
    public static int[] getSolarTermDate(int year, int index) {
        // Adding 8/24 of a day moves the UT moment to UTC+8 before it is split into fields. For
        // example, a term at 20:00 UT is dated the next day at 04:00.
        double jd = getSolarTermJulianDay(year, index) + 8 / 24.0;
        return fromJulianDay(jd);
    }

    /**
     * The Julian day (UT) when the sun reaches the term's longitude.
     */
    static double getSolarTermJulianDay(int year, int index) {
        // For example, index 5 gives 360 % 360 = 0 degrees and index 6 gives 15.
        double target = (285 + 15 * index) % 360;
        // 小寒 falls near January 6; the terms are about 15.22 days apart
        double jd = CalendarUtil.julianDayNumber(year, 1, 6) + index * 15.2184;
        // Each pass turns the angular gap into days at 365.2422 days per 360 degrees. The loop
        // stops after 8 passes or once the gap is under 1e-7 degree, and the last correction is
        // applied before the break.
        for (int i = 0; i < 8; i++) {
            double diff = target - sunApparentLongitude(jd);
            // Wraps the gap into [-180, 180) so the search never goes the long way round. With
            // target 0 and longitude 359.5 the gap is -359.5; floor(-179.5 / 360) is -1, so the
            // gap becomes +0.5.
            diff -= 360 * Math.floor((diff + 180) / 360);
            jd += diff * 365.2422 / 360;
            if (Math.abs(diff) < 1e-7) {
                break;
            }
        }
        return jd;
    }

    /**
     * The sun's apparent ecliptic longitude in degrees at a Julian day.
     */
    static double sunApparentLongitude(double jd) {
        // Julian centuries since the J2000.0 epoch. Below come the mean longitude, the mean
        // anomaly, the equation of centre, and the lunar node term used for nutation and
        // aberration.
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Java's % keeps the sign, so a negative result is lifted by 360 on return.
        lambda %= 360;
        return lambda < 0 ? lambda + 360 : lambda;
    }

    /**
     * {year, month, day, hour, minute} of a Julian day.
     */
    static int[] fromJulianDay(double jd) {
        // Julian days start at noon, hence the + 0.5: z is the day number and f the fraction since
        // midnight. For 2451545.0, z is 2451545 and f is 0.5, which gives 720 minutes, 12:00.
        double z = Math.floor(jd + 0.5);
        double f = jd + 0.5 - z;
        double a = z;
        if (z >= 2299161) {
            double alpha = Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + alpha - Math.floor(alpha / 4);
        }
        double b = a + 1524;
        double c = Math.floor((b - 122.1) / 365.25);
        double d = Math.floor(365.25 * c);
        double e = Math.floor((b - d) / 30.6001);
        int day = (int) (b - d - Math.floor(30.6001 * e));
        // e runs from 4 to 15. Values below 14 are March to December; 14 and 15 are January and
        // February, which belong to the next c-year, hence 4715 instead of 4716.
        int month = (int) (e < 14 ? e - 1 : e - 13);
        int year = (int) (month > 2 ? c - 4716 : c - 4715);
        int minutes = (int) Math.floor(f * 1440);
        return new int[]{year, month, day, minutes / 60, minutes % 60};
    }
}
