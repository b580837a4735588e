/*
 * Turns a string-array resource into a list of single-entry maps, one per item in resource order,
 * each storing the string under the given key. An empty array gives an empty list.
 */
package com.alvonix.calendar.module.note.format;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringArrayMapper {

    public static List<Map<String, Object>> buildListFromArray(Context context, int arrayId, String keyName) {
        List<Map<String, Object>> tmpList = new ArrayList<>();
        String[] arrays = context.getResources().getStringArray(arrayId);
        for (int i = 0; i < arrays.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put(keyName, arrays[i]);
            tmpList.add(map);
        }

        return tmpList;
    }
}
