/*
 * Splits a train card into one Train per trip, each stamped with the card's title_id.
 */
package com.xy.util.modelist;

import android.support.annotation.Keep;

import com.xy.util.mode.Train;

import java.util.ArrayList;
import java.util.List;

/**
 * A 火车card with several trips: each entry of train_data_arr is one event, under the card's title_id.
 */
@Keep
public class TrainInfo {
    public String title_id;
    public ArrayList<Train> train_data_arr;

    /**
     * A null array gives an empty list and null entries are left out; every kept item has its own
     * title_id overwritten by the card's.
     */
    public List<Train> toModeList() {
        List<Train> list = new ArrayList<Train>();
        if (train_data_arr == null) {
            return list;
        }
        for (Train item : train_data_arr) {
            if (item != null) {
                item.title_id = title_id;
                list.add(item);
            }
        }
        return list;
    }
}
