/*
 * Serializes a Stationery into a JSON string under fixed key names. It returns null instead of
 * throwing when anything fails.
 */
package com.alvonix.calendar.module.note.format;

import com.just.agentweb.LogUtils;
import com.alvonix.calendar.module.note.data.Stationery;

import org.json.JSONObject;

public class StationeryJsonUtil {

    public static String toJson(Stationery stationery) {
        String json = null;

        JSONObject jsonObject = new JSONObject();
        // A null stationery throws inside this try block, so it also ends in the catch and returns
        // null. A getter that returns null leaves its key out, since JSONObject.put with a null
        // value removes the mapping.
        try {
            jsonObject.put("id", stationery.getStationeryId());
            jsonObject.put("name", stationery.getName());
            jsonObject.put("header", stationery.getHeader());
            jsonObject.put("body", stationery.getBody());
            jsonObject.put("footer", stationery.getFooter());
            // Several keys differ from their getters: t_size takes getPageType, t_color
            // getFontFamily, p_size getFontSize, p_color getFontColor, and word_space
            // getLetterSpacing. The key strings alone define the output.
            jsonObject.put("t_size", stationery.getPageType());
            jsonObject.put("t_color", stationery.getFontFamily());
            jsonObject.put("p_size", stationery.getFontSize());
            jsonObject.put("p_color", stationery.getFontColor());
            jsonObject.put("margin_left", stationery.getLeftMargin());
            jsonObject.put("margin_right", stationery.getRightMargin());
            jsonObject.put("margin_top", stationery.getTopMargin());
            jsonObject.put("margin_bottom", stationery.getBottomMargin());
            jsonObject.put("line_space", stationery.getLineSpace());
            jsonObject.put("p_space", stationery.getParagraphSpace());
            jsonObject.put("word_space", stationery.getLetterSpacing());
            jsonObject.put("thumb", stationery.getThumb());
            jsonObject.put("preview", stationery.getPreview());
            jsonObject.put("font_new", stationery.getFont());
            jsonObject.put("utime", stationery.getUtime());

            json = jsonObject.toString();

        } catch (Exception e) {
            LogUtils.e("JsonUtils", "stationeryToJson error:" + e.toString());
        }
        return json;
    }
}
