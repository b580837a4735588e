/*
 * Holds a followed movie's details and turns its reminder events into one display string. The
 * SerializedName annotations give the JSON keys Gson uses where they differ from field names.
 * setAlarmTime is the only method with logic: it walks the events in list order, maps fixed types
 * to release-day hours and other types to a formatted custom date, joins the parts and stores the
 * result in alarmTime. getAlarmTime and toString then read that string. SubSource is a nested
 * record that can only be created from an enclosing Movie.
 */
package com.alvonix.calendar.data.follow;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.alvonix.calendar.bean.PlayableItem;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.util.DateFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * 电影
 */
@Keep
public class Movie extends Followable implements PlayableItem {

    private String type;
    /**
     * The JSON key "showtime" is all lowercase, while the field uses camel case.
     */
    @SerializedName("showtime")
    private String showTime;
    private String director;
    /**
     * Stays "无提醒" until setAlarmTime gets a non-empty list.
     */
    private String alarmTime = "无提醒";
    /**
     * A missing "mark" value leaves 0.0, so a zero score can't be told apart from an absent one.
     */
    private float mark;
    /**
     * The annotation repeats the field name, so it changes nothing for Gson but fixes the key if
     * the field is renamed.
     */
    @SerializedName("movieType")
    private String movieType;
    private String performer;
    /**
     * Snake-case key, as in the SubSource fields below.
     */
    @SerializedName("sub_source")
    private SubSource subSource;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public Movie.SubSource getSubSource() {
        return subSource;
    }

    public void setSubSource(Movie.SubSource subSource) {
        this.subSource = subSource;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    /**
     * Builds a text like "上映当天8点、上映当天12点提醒" from every event, joined with "、" in list order.
     */
    public void setAlarmTime(List<Event> eventList) {
        // A null or empty list returns early, keeping the previous text rather than resetting it.
        if (eventList == null || (eventList != null && eventList.isEmpty())) {
            return;
        }

        // Only an alias of the caller's list, not a copy, so the loop sees any change made to it.
        List<Event> eventAlarmList = eventList;
        StringBuilder sb = new StringBuilder();
        // Example: events of types 7 then 9 produce "上映当天8点、上映当天18点", and the final append makes
        // it "上映当天8点、上映当天18点提醒".
        for (int i = 0; i < eventAlarmList.size(); i++) {
            // Each event's type alone picks its text, so duplicate events produce duplicate parts.
            switch (eventAlarmList.get(i).getAlarmDefType()) {
                // Types 7, 8 and 9 are the fixed release-day times of 8, 12 and 18 o'clock.
                case 7:
                    // append returns the same builder, so the assignment is a no-op. The length
                    // test only decides whether "、" goes before this part, which keeps the
                    // separator off the first entry.
                    sb = sb.length() == 0 ? sb.append("上映当天").append("8点") :
                            sb.append("、").append("上映当天").append("8点");
                    break;
                case 8:
                    sb = sb.length() == 0 ? sb.append("上映当天").append("12点") :
                            sb.append("、").append("上映当天").append("12点");
                    break;
                case 9:
                    sb = sb.length() == 0 ? sb.append("上映当天").append("18点") :
                            sb.append("、").append("上映当天").append("18点");
                    break;
                default:
                    // Any other type reads getCustomAlarmTime, so such events need a non-null
                    // custom time.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(eventAlarmList.get(i).getCustomAlarmTime());
                    // Calendar.MONTH is zero-based, so January reaches formatMonthDayTime as 0.
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    // The four fields are read separately and passed as numbers, so the year and
                    // seconds of the custom time are dropped.
                    String dateText = DateFormatter.formatMonthDayTime(month, day, hour, minute);

                    // The same rule applies: a separator goes in only when earlier parts exist.
                    sb = sb.length() == 0 ? sb.append(dateText) : sb.append("、").append(dateText);
            }
        }
        // The "提醒" suffix is added once after the loop, not once per event.
        alarmTime = sb.append("提醒").toString();
    }

    @Override
    public String toString() {
        // Inherited values are read through getters, while this class's own fields are used
        // directly.
        return "Movie{" +
                "id=" + getId() +
                ", followId=" + getFollowId() +
                ", status=" + getStatus() +
                ", backUrl='" + getBackUrl() + '\'' +
                ", verticalUrl='" + getVerticalUrl() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", name='" + getName() + '\'' +
                ", type='" + type + '\'' +
                ", showTime='" + showTime + '\'' +
                ", director='" + director + '\'' +
                ", alarmTime=" + alarmTime + '\'' +
                ", mark=" + mark + '\'' +
                ", movieType=" + movieType + '\'' +
                ", performer=" + performer + '\'' +
                ", icon='" + getIcon() + '\'' +
                ", categoryId=" + getCategoryId() +
                ", categoryName='" + getCategoryName() + '\'' +
                '}';
    }


    /**
     * Non-static inner class: each instance is bound to an enclosing Movie.
     */
    public class SubSource {
        public String text;
        public String source;
        /**
         * Gson fills this from the JSON key "category_id", and from "tag_id" below. Both default
         * to 0 when the key is absent.
         */
        @SerializedName("category_id")
        public int categoryId;
        @SerializedName("tag_id")
        public int tagId;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        @Override
        public String toString() {
            // Prints all four fields, with the two strings quoted, and does not include the
            // enclosing Movie.
            return "SubSource{" +
                    "text='" + text + '\'' +
                    ", source='" + source + '\'' +
                    ", categoryId=" + categoryId +
                    ", tagId=" + tagId +
                    '}';
        }
    }
}
