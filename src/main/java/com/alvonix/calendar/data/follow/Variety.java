/*
 * Variety show model filled by Gson with schedule, station, performers, type and score on top of
 * Followable, and exposed as a PlayableItem. Its reminder logic matches TV's: setAlarmTime builds
 * the text from the first event only. Here, though, alarmTime starts as the no-reminder text, so
 * getAlarmTime never returns null. Unlike TV's, toString also prints the inherited id, follow,
 * status, image, description, name and category values through Followable's getters.
 */
package com.alvonix.calendar.data.follow;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.alvonix.calendar.bean.PlayableItem;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.homepage.UpdateWay;
import com.alvonix.calendar.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 综艺节目
 */

@Keep
public class Variety extends Followable implements PlayableItem {

    /**
     * Read from the onshow and update_way keys; the rest use their own names as keys.
     */
    @SerializedName("onshow")
    public String onShow;
    public String showtime;
    public String station;
    public String performer;
    public String type;
    public float mark;
    /**
     * Starts as the same fixed text that setAlarmTime stores for a null or empty event list.
     */
    private String alarmTime = "无提醒";
    @SerializedName("update_way")
    private ArrayList<UpdateWay> updateWays;
    private long endTime;

    public String getOnShow() {
        return onShow;
    }

    public void setOnShow(String onShow) {
        this.onShow = onShow;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    /**
     * Follows the same rules as TV.setAlarmTime: only eventList.get(0) is read, so later events
     * never change the text.
     */
    public void setAlarmTime(List<Event> eventList) {
        if (eventList == null || (eventList != null && eventList.isEmpty())) {
            this.alarmTime = "无提醒";
        } else {
            Event event = eventList.get(0);
            // Alarm type 11 puts the start time in the message; for example, 07:30 places
            // formatTime(7, 30) inside it. Any other type gives the fixed update-time text.
            if (event.getAlarmDefType() == 11) {
                Calendar c = Calendar.getInstance();
                c.setTime(event.getStartTime());

                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                String s = DateFormatter.formatTime(hour, minute);
                this.alarmTime = "更新剧集当天" + s + "提醒";
            } else {
                this.alarmTime = "更新剧集时提醒";
            }
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        if(endTime==0){
            this.endTime=System.currentTimeMillis()+-1702967296L;
        }
        this.endTime = endTime;
    }

    /**
     * Returns the parsed list itself and not a copy, so changes made by the caller also change
     * this object.
     */
    public ArrayList<UpdateWay> getUpdateWays() {
        return updateWays;
    }

    public void setUpdateWays(ArrayList<UpdateWay> updateWays) {
        this.updateWays = updateWays;
    }

    /**
     * Prints endTime but not updateWays.
     */
    @Override
    public String toString() {
        return "Variety{" +
                "id=" + getId() +
                ", followId=" + getFollowId() +
                ", status=" + getStatus() +
                ", backUrl='" + getBackUrl()+ '\'' +
                ", verticalUrl='" +getVerticalUrl()+ '\'' +
                ", description='" + getDescription()+ '\'' +
                ", name='" + getName()+ '\'' +
                ", categoryId=" + getCategoryId() +
                ", onShow='" + onShow + '\'' +
                ", showtime='" + showtime + '\'' +
                ", station='" + station + '\'' +
                ", performer='" + performer + '\'' +
                ", type='" + type + '\'' +
                ", mark=" + mark +
                ", alarmTime='" + alarmTime + '\'' +
                ", endTime=" + endTime +
                '}';
    }
}
