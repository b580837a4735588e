/*
 * Parses a response body into HotNews objects with fastjson, taking the "data" array only when
 * "errno" equals "10000"; any exception is printed and an empty list is returned, so callers never
 * get null.
 */
package com.android.newsflow.notification;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotNewsParser {
    public static List<HotNews> parse(String json) {
        List<HotNews> hotNewsList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("10000".equals(jsonObject.getString("errno"))) {
                hotNewsList.addAll(JSON.parseArray(jsonObject.getString("data"), HotNews.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hotNewsList;
    }
}
