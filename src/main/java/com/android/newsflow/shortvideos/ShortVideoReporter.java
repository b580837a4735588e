/*
 * Turns a video show or click into a FeedbackEvent and posts it through FeedbackManager. A video
 * that is null or has an empty report string is skipped.
 */
package com.android.newsflow.shortvideos;

import android.text.TextUtils;

import com.android.newsflow.feedback.FeedbackEvent;
import com.android.newsflow.feedback.FeedbackManager;
import com.android.newsflow.shortvideos.data.VideoData;

public class ShortVideoReporter {

    public static void reportShow(VideoData videoData) {
        if (videoData != null && !TextUtils.isEmpty(videoData.getReport())) {
            FeedbackEvent event = new FeedbackEvent();
            // Timestamp in whole seconds since the epoch, as a string.
            event.time = String.valueOf(System.currentTimeMillis() / 1000);
            event.action = "show";
            event.channel = videoData.getT_from();
            event.report_object = videoData.getReport();
            // Show events carry no touch position, so all four coordinates are zero.
            event.screen_point_x = String.valueOf(0);
            event.screen_point_y = String.valueOf(0);
            event.item_point_x = String.valueOf(0);
            event.item_point_y = String.valueOf(0);
            FeedbackManager.getInstance().postFeedbackEvent(event);
        }
    }

    public static void reportClick(VideoData videoData, int screenPointX, int screenPointY,
                                   int itemPointX, int itemPointY) {
        if (videoData != null && !TextUtils.isEmpty(videoData.getReport())) {
            FeedbackEvent event = new FeedbackEvent();
            event.time = String.valueOf(System.currentTimeMillis() / 1000);
            event.action = "click";
            event.channel = videoData.getT_from();
            event.report_object = videoData.getReport();
            // From ShortVideoFlow the screen point is the raw touch position and the item point
            // comes from the adapter's click callback.
            event.item_point_x = String.valueOf(itemPointX);
            event.item_point_y = String.valueOf(itemPointY);
            event.screen_point_x = String.valueOf(screenPointX);
            event.screen_point_y = String.valueOf(screenPointY);
            FeedbackManager.getInstance().postFeedbackEvent(event);
        }
    }
}
