/*
 * Carries one feedback event and turns it into the JSON text that is stored and uploaded.
 * buildJsonObject fills jsonString. getJsonString and toContentValues build it on demand while it
 * is empty and reuse it afterwards. The id field holds the stored row id assigned when the event
 * is queued.
 */
package com.android.newsflow.feedback;

import android.content.ContentValues;
import android.text.TextUtils;

import com.android.newsflow.feedback.FeedbackConstant.FeedbackKeys;
import com.android.newsflow.util.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackEvent implements Serializable {

    public String time;
    public String channel;
    public String action;
    public String item_point_x;
    public String item_point_y;
    public String screen_point_x;
    public String screen_point_y;
    public String old_category;
    public String new_category;
    public String reading_span;
    public long id;
    public String requestId;
    public String report_object;

    private static final String TAG = "FeedbackEvent";
    public String jsonString;

    /** mock json
     *{
     *  "public":{
     *      "tm":1431173455,
     *      "t_from":"874",
     *      "ac":"click",
     *      "pt":{
     *          "row":{
     *              "tl_dx":146,
     *              "tl_dy":393
     *          },
     *          "scr":{
     *              "tl_dx":156,
     *              "tl_dy": 0
     *          }
     *      }
     *  },
     * "report":{ modify this part in CommonFeedbackEvent
     *      "download_start_track_urls": "", // download start
     *      "downloaded_track_urls": "", // download success
     *      "installed_track_urls": "", // install success
     *      "download_fail_track_urls": "", // download fail
     *      "open_track_urls": "", // cpd online _open
     *      "feedback_url": "" // 正常新闻上报到服务器url
     *   }
     *}
     */
    public void buildJsonObject() {
        try {
            // Item and screen coordinates go under pt as row and scr objects, each with tl_dx and
            // tl_dy. org.json drops a key whose value is null, so unset coordinates are simply
            // absent.
            JSONObject dxJObj = new JSONObject();
            dxJObj.put(FeedbackKeys.ITEM_TL_DX_KEY, item_point_x);
            dxJObj.put(FeedbackKeys.ITEM_TL_DY_KEY, item_point_y);

            JSONObject scrJObj = new JSONObject();
            scrJObj.put(FeedbackKeys.SCREEN_TL_DX_KEY, screen_point_x);
            scrJObj.put(FeedbackKeys.SCREEN_TL_DY_KEY, screen_point_y);
            JSONObject ptJObj = new JSONObject();
            ptJObj.put(FeedbackKeys.ROW_KEY, dxJObj).put(FeedbackKeys.SCR_KEY, scrJObj);
            JSONObject pubJsonObject = new JSONObject();
            // time must be a decimal string that fits an int, such as "1431173455"; only
            // JSONException is caught below.
            pubJsonObject.put(FeedbackKeys.TIME_KEY, Integer.parseInt(time));
            pubJsonObject.put(FeedbackKeys.CHANNEL_KEY, channel);
            pubJsonObject.put(FeedbackKeys.ACTION_KEY, action);
            pubJsonObject.put(FeedbackKeys.CUR_CHANNEL_KEY, old_category);
            pubJsonObject.put(FeedbackKeys.NEW_CHANNEL_KEY, new_category);
            pubJsonObject.put(FeedbackKeys.POINT_KEY, ptJObj);
            if (reading_span != null) {
                pubJsonObject.put(FeedbackKeys.READING_SPAN_KEY, reading_span);
            }

            JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put(FeedbackConstant.PUBLIC_KEY, pubJsonObject);
            if (!TextUtils.isEmpty(report_object)) {
                // report_object must be the text of a JSON object. If it fails to parse, the catch
                // logs the error and jsonString keeps its earlier value.
                JSONObject reportJsonObject = new JSONObject(report_object);
                eventJsonObject.put(FeedbackConstant.REPORT_KEY, reportJsonObject);
            }

            jsonString = eventJsonObject.toString();
        } catch (JSONException e) {
            LogUtil.d.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
        }
    }

    public String getJsonString() {
        // Once built, the string is cached, so fields changed afterwards are not reflected. A
        // build that failed leaves it empty, and the next call tries again.
        if (TextUtils.isEmpty(jsonString)) {
            buildJsonObject();
        }
        return jsonString;
    }

    public ContentValues toContentValues() {
        if (TextUtils.isEmpty(jsonString)) {
            buildJsonObject();
        }
        ContentValues values = new ContentValues();
        // The stored row holds only the serialised JSON, under the event_json column.
        values.put("event_json", jsonString);
        return values;
    }
}
