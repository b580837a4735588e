/*
 * Saves a whole holiday list in one LitePal call, into whichever database LitePal currently uses.
 */
package com.eldeno.clock.starclock.data;

import org.litepal.LitePal;

import java.util.List;

/**
 * Stores the downloaded holiday list in the star clock's database.
 */
public class HolidayStore {
    public static void saveAll(List<Holiday> holidays) {
        LitePal.saveAll(holidays);
    }
}
