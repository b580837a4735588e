/*
 * Splits a bus card that lists several trips into one Bus per trip, each tagged with the card's
 * title_id.
 */
package com.xy.util.modelist;

import android.support.annotation.Keep;

import com.xy.util.mode.Bus;

import java.util.ArrayList;
import java.util.List;

/**
 * A 汽车card with several trips: each entry of bus_data_arr is one event, under the card's title_id.
 */
@Keep
public class BusInfo {
    public String title_id;
    public ArrayList<Bus> bus_data_arr;

    /**
     * A null array gives an empty list and null entries are dropped; the kept items are the card's
     * own objects, changed in place.
     */
    public List<Bus> toModeList() {
        List<Bus> list = new ArrayList<Bus>();
        if (bus_data_arr == null) {
            return list;
        }
        for (Bus item : bus_data_arr) {
            if (item != null) {
                item.title_id = title_id;
                list.add(item);
            }
        }
        return list;
    }
}
