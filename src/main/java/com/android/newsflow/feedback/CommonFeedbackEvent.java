package com.android.newsflow.feedback;

import android.text.TextUtils;

import com.android.newsflow.feedback.FeedbackConstant.FeedbackKeys;
import com.android.newsflow.util.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** Don't Modify this content! inherit FeedbackEvent and modify the content of buildJsonObject()
 */
public class CommonFeedbackEvent extends FeedbackEvent implements Serializable {
    private static final String TAG = "CommonFeedbackEvent";

    /** mock json
     *{
     *  "public": {
     *      "tm":1,
     *      "t_from":"sqs",
     *      "ac":"click"
     *  },
     *  "report":{
     *      "download_start_track_urls": "", // download start
     *      "downloaded_track_urls": "", // download success
     *      "installed_track_urls": "", // install success
     *      "download_fail_track_urls": "", // download fail
     *      "open_track_urls": "", // cpd online _open
     *      "feedback_url": "" // 正常新闻上报到服务器url
     *   }
     *}
     */

    @Override
    public void buildJsonObject() {
        // Unlike the base class, this sends only tm, ac and t_from, with no point data.
        // report_object is added as a raw string, not as a parsed object.
        try {
            JSONObject pubJsonObject = new JSONObject();
            // time must parse as an int. A NumberFormatException is not caught by the
            // JSONException handler.
            pubJsonObject.put(FeedbackKeys.TIME_KEY, Integer.parseInt(time));
            pubJsonObject.put(FeedbackKeys.ACTION_KEY, action);
            // A null channel removes the key, so t_from is omitted.
            pubJsonObject.put(FeedbackKeys.CHANNEL_KEY, channel);

            JSONObject eventJsonObject = new JSONObject();
            eventJsonObject.put(FeedbackConstant.PUBLIC_KEY, pubJsonObject);
            if (!TextUtils.isEmpty(report_object)) {
                eventJsonObject.put(FeedbackConstant.REPORT_KEY, report_object);
            }
            // If building fails, jsonString stays unset and getJsonString() retries the build on
            // every call.
            jsonString = eventJsonObject.toString();
        } catch (JSONException e) {
            LogUtil.d.alwaysPrint(TAG, LogUtil.getStackTraceString(e));
        }
    }
}
