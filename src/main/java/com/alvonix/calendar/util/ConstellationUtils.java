package com.alvonix.calendar.util;

import android.content.res.Resources;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Constellation;

import java.util.ArrayList;

/**
 * Maps dates to Constellation records. starId runs from Aries = 1 through Pisces = 12.
 */
public class ConstellationUtils {

    public static Constellation currentConstellation;

    private static ArrayList<Constellation> constellationCache;

    /**
     * month is 1-based. The ranges do not overlap, so at most one block fills the record. Example:
     * (1, 20) gives Aquarius and (1, 19) gives Capricorn. A month or day outside every range
     * returns a Constellation with no fields set. The day is not checked against the month's
     * length, so (2, 30) still gives Pisces.
     */
    public static Constellation getConstellation(Resources resources, int month, int day) {
        Constellation constellation = new Constellation();
        // Each block sets the same six fields. Any change to a range or starId must also be made
        // in the matching entry of getConstellationList.
        if (month == 1 && day >= 20 || month == 2 && day <= 18) { //1.20-2.18
            constellation.name = resources.getString(R.string.aquarius);
            constellation.engName = "Aquarius";
            constellation.date = "1.20-2.18";
            constellation.sign = resources.getString(R.string.air_signs);
            constellation.drawableRes = R.drawable.aquarius;
            constellation.starId = 11;
        }
        if (month == 2 && day >= 19 || month == 3 && day <= 20) { // 	2.19-3.20
            constellation.name = resources.getString(R.string.pisces);
            constellation.engName = "Pisces";
            constellation.date = "2.19-3.20";
            constellation.sign = resources.getString(R.string.water_signs);
            constellation.drawableRes = R.drawable.pisces;
            constellation.starId = 12;
        }
        if (month == 3 && day >= 21 || month == 4 && day <= 19) { // 3.21-4.19
            constellation.name = resources.getString(R.string.aries);
            constellation.engName = "Aries";
            constellation.date = "3.21-4.19";
            constellation.sign = resources.getString(R.string.fire_signs);
            constellation.drawableRes = R.drawable.aries;
            constellation.starId = 1;
        }
        if (month == 4 && day >= 20 || month == 5 && day <= 20) {// 4.20-5.20
            constellation.name = resources.getString(R.string.taurus);
            constellation.engName = "Taurus";
            constellation.date = "4.20-5.20";
            constellation.sign = resources.getString(R.string.earth_signs);
            constellation.drawableRes = R.drawable.taurus;
            constellation.starId = 2;
        }
        if (month == 5 && day >= 21 || month == 6 && day <= 21) {// 	5.21-6.21
            constellation.name = resources.getString(R.string.gemini);
            constellation.engName = "Gemini";
            constellation.date = "5.21-6.21";
            constellation.sign = resources.getString(R.string.air_signs);
            constellation.drawableRes = R.drawable.gemini;
            constellation.starId = 3;
        }
        if (month == 6 && day >= 22 || month == 7 && day <= 22) {// 6.22-7.22
            constellation.name = resources.getString(R.string.cancer);
            constellation.engName = "Cancer";
            constellation.date = "6.22-7.22";
            constellation.sign = resources.getString(R.string.water_signs);
            constellation.drawableRes = R.drawable.cancer;
            constellation.starId = 4;
        }
        if (month == 7 && day >= 23 || month == 8 && day <= 22) {// 7.23-8.22
            constellation.name = resources.getString(R.string.leo);
            constellation.engName = "Leo";
            constellation.date = "7.23-8.22";
            constellation.sign = resources.getString(R.string.fire_signs);
            constellation.drawableRes = R.drawable.leo;
            constellation.starId = 5;
        }
        if (month == 8 && day >= 23 || month == 9 && day <= 22) {// 	8.23-9.22
            constellation.name = resources.getString(R.string.virgo);
            constellation.engName = "Virgo";
            constellation.date = "8.23-9.22";
            constellation.sign = resources.getString(R.string.earth_signs);
            constellation.drawableRes = R.drawable.virgo;
            constellation.starId = 6;
        }
        if (month == 9 && day >= 23 || month == 10 && day <= 23) {// 9.23-10.23
            constellation.name = resources.getString(R.string.libra);
            constellation.engName = "Libra";
            constellation.date = "9.23-10.23";
            constellation.sign = resources.getString(R.string.air_signs);
            constellation.drawableRes = R.drawable.libra;
            constellation.starId = 7;
        }
        if (month == 10 && day >= 24 || month == 11 && day <= 22) {// 10.24-11.22
            constellation.name = resources.getString(R.string.scorpio);
            constellation.engName = "Scorpio";
            constellation.date = "10.24-11.22";
            constellation.sign = resources.getString(R.string.water_signs);
            constellation.drawableRes = R.drawable.scorpio;
            constellation.starId = 8;
        }
        if (month == 11 && day >= 23 || month == 12 && day <= 21) {// 	11.23-12.21
            constellation.name = resources.getString(R.string.sagittarius);
            constellation.engName = "Sagittarius";
            constellation.date = "11.23-12.21";
            constellation.sign = resources.getString(R.string.fire_signs);
            constellation.drawableRes = R.drawable.sagittarius;
            constellation.starId = 9;
        }
        // This range crosses the year boundary, so it tests December and January separately.
        if (month == 12 && day >= 22 || month == 1 && day <= 19) {// 12.22-1.19
            constellation.name = resources.getString(R.string.capricorn);
            constellation.engName = "Capricorn";
            constellation.date = "12.22-1.19";
            constellation.sign = resources.getString(R.string.earth_signs);
            constellation.drawableRes = R.drawable.capricorn;
            constellation.starId = 10;
        }
        return constellation;
    }


    /**
     * Built once, from the resources of the first call. Later calls ignore their resources
     * argument, so names fetched under one locale stay in place. The list is ordered by starId 1
     * to 12. Callers all receive the same list object, so changing it changes the cache.
     */
    public static ArrayList<Constellation> getConstellationList(Resources resources) {
        if (null == constellationCache) {
            constellationCache = new ArrayList<>();

            // The date strings here must match the ranges in getConstellation. Only the numeric
            // tests there decide which sign a date belongs to.
            Constellation aries = new Constellation();
            aries.name = resources.getString(R.string.aries);
            aries.engName = "Aries";
            aries.date = "3.21-4.19";
            aries.sign = resources.getString(R.string.fire_signs);
            aries.drawableRes = R.drawable.aries;
            aries.starId = 1;
            constellationCache.add(aries);

            Constellation taurus = new Constellation();
            taurus.name = resources.getString(R.string.taurus);
            taurus.engName = "Taurus";
            taurus.date = "4.20-5.20";
            taurus.sign = resources.getString(R.string.earth_signs);
            taurus.drawableRes = R.drawable.taurus;
            taurus.starId = 2;
            constellationCache.add(taurus);

            Constellation gemini = new Constellation();
            gemini.name = resources.getString(R.string.gemini);
            gemini.engName = "Gemini";
            gemini.date = "5.21-6.21";
            gemini.sign = resources.getString(R.string.air_signs);
            gemini.drawableRes = R.drawable.gemini;
            gemini.starId = 3;
            constellationCache.add(gemini);

            Constellation cancer = new Constellation();
            cancer.name = resources.getString(R.string.cancer);
            cancer.engName = "Cancer";
            cancer.date = "6.22-7.22";
            cancer.sign = resources.getString(R.string.water_signs);
            cancer.drawableRes = R.drawable.cancer;
            cancer.starId = 4;
            constellationCache.add(cancer);

            Constellation leo = new Constellation();
            leo.name = resources.getString(R.string.leo);
            leo.engName = "Leo";
            leo.date = "7.23-8.22";
            leo.sign = resources.getString(R.string.fire_signs);
            leo.drawableRes = R.drawable.leo;
            leo.starId = 5;
            constellationCache.add(leo);

            Constellation virgo = new Constellation();
            virgo.name = resources.getString(R.string.virgo);
            virgo.engName = "Virgo";
            virgo.date = "8.23-9.22";
            virgo.sign = resources.getString(R.string.earth_signs);
            virgo.drawableRes = R.drawable.virgo;
            virgo.starId = 6;
            constellationCache.add(virgo);

            Constellation libra = new Constellation();
            libra.name = resources.getString(R.string.libra);
            libra.engName = "Libra";
            libra.date = "9.23-10.23";
            libra.sign = resources.getString(R.string.air_signs);
            libra.drawableRes = R.drawable.libra;
            libra.starId = 7;
            constellationCache.add(libra);

            Constellation scorpio = new Constellation();
            scorpio.name = resources.getString(R.string.scorpio);
            scorpio.engName = "Scorpio";
            scorpio.date = "10.24-11.22";
            scorpio.sign = resources.getString(R.string.water_signs);
            scorpio.drawableRes = R.drawable.scorpio;
            scorpio.starId = 8;
            constellationCache.add(scorpio);

            Constellation sagittarius = new Constellation();
            sagittarius.name = resources.getString(R.string.sagittarius);
            sagittarius.engName = "Sagittarius";
            sagittarius.date = "11.23-12.21";
            sagittarius.sign = resources.getString(R.string.fire_signs);
            sagittarius.drawableRes = R.drawable.sagittarius;
            sagittarius.starId = 9;
            constellationCache.add(sagittarius);

            Constellation capricorn = new Constellation();
            capricorn.name = resources.getString(R.string.capricorn);
            capricorn.engName = "Capricorn";
            capricorn.date = "12.22-1.19";
            capricorn.sign = resources.getString(R.string.earth_signs);
            capricorn.drawableRes = R.drawable.capricorn;
            capricorn.starId = 10;
            constellationCache.add(capricorn);

            Constellation aquarius = new Constellation();
            aquarius.name = resources.getString(R.string.aquarius);
            aquarius.engName = "Aquarius";
            aquarius.date = "1.20-2.18";
            aquarius.sign = resources.getString(R.string.air_signs);
            aquarius.drawableRes = R.drawable.aquarius;
            aquarius.starId = 11;
            constellationCache.add(aquarius);

            Constellation pisces = new Constellation();
            pisces.name = resources.getString(R.string.pisces);
            pisces.engName = "Pisces";
            pisces.date = "2.19-3.20";
            pisces.sign = resources.getString(R.string.water_signs);
            pisces.drawableRes = R.drawable.pisces;
            pisces.starId = 12;
            constellationCache.add(pisces);
        }


        return constellationCache;
    }

}
