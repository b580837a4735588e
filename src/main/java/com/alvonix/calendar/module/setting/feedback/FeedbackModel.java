/*
 * Wraps one FeedBack row for display. The constructor splits the record's millisecond time into
 * local year, 1-based month and day, so callers can make same-day comparisons, and it folds type 3
 * into type 2. FeedbackPresenter fills in the time text and the showTime and showPic flags
 * afterwards.
 */
package com.alvonix.calendar.module.setting.feedback;

import com.alvonix.calendar.data.FeedBack;

import java.util.Calendar;

public class FeedbackModel {
    public FeedBack feedBack;
    public String time;
    public boolean showTime;
    public boolean showPic;
    public int year;
    public int month;
    public int day;
    public int type;

    public FeedBack getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public void setShowPic(boolean showPic) {
        this.showPic = showPic;
    }

    /**
     * feedBack must not be null, since its time and type are read at once.
     */
    public FeedbackModel(FeedBack feedBack) {
        this.feedBack = feedBack;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(feedBack.time);
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1 here.
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        type = feedBack.type;
        // Type 3 records take type 2, so they group with type 2 in the presenter and get the type
        // 2 avatar in FeedbackSection.
        if (feedBack.type == 3) {
            type = 2;
        }
    }

    @Override
    public String toString() {
        return "FeedBackModel{" +
                "feedBack=" + feedBack +
                ", time='" + time + '\'' +
                ", showTime=" + showTime +
                ", showPic=" + showPic +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", type=" + type +
                '}';
    }
}
