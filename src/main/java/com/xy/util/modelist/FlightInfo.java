/*
 * Splits a flight card into one Flight per leg; its public fields bear the names of the title_id
 * and flight_data_arr keys of a parse result.
 */
package com.xy.util.modelist;

import android.support.annotation.Keep;

import com.xy.util.mode.Flight;

import java.util.ArrayList;
import java.util.List;

/**
 * A 航班card with several trips: each entry of flight_data_arr is one event, under the card's title_id.
 */
@Keep
public class FlightInfo {
    public String title_id;
    public ArrayList<Flight> flight_data_arr;

    /**
     * Each item of the array gets title_id set in place; null items are skipped, and a null array
     * gives an empty list.
     */
    public List<Flight> toModeList() {
        List<Flight> list = new ArrayList<Flight>();
        if (flight_data_arr == null) {
            return list;
        }
        for (Flight item : flight_data_arr) {
            if (item != null) {
                item.title_id = title_id;
                list.add(item);
            }
        }
        return list;
    }
}
