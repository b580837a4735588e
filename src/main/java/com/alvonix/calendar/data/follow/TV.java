/*
 * TV series model filled by Gson, adding schedule, episode count, station, cast, scores and update
 * ways to Followable, and exposed as a PlayableItem. Most fields are public and also have plain
 * getters and setters, so callers may reach them either way. setAlarmTime turns a list of calendar
 * events into the reminder text for the series and looks only at the first event; alarmTime stays
 * null until that call. toString lists the series fields but leaves out rating, endTime,
 * updateWays and everything inherited from Followable.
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
 * 电视剧
 */
@Keep
public class TV extends Followable implements PlayableItem {

    /**
     * Gson reads these from the onshow, totalepisode, hotvalue and update_way keys; the other
     * fields use their own names as keys.
     */
    @SerializedName("onshow")
    public String onShow;
    public String showtime;
    @SerializedName("totalepisode")
    public String totalEpisode;
    public String station;
    public String director;
    public String type;
    public float movie;
    @SerializedName("hotvalue")
    public long hotValue;
    public float mark;
    public int episodeType;
    public String actor;
    @SerializedName("update_way")
    private ArrayList<UpdateWay> updateWays;

    /**
     * Reminder text built by setAlarmTime; no setter takes a string for it.
     */
    private String alarmTime;

    private float rating;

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

    public String getTotalEpisode() {
        return totalEpisode;
    }

    public void setTotalEpisode(String totalEpisode) {
        this.totalEpisode = totalEpisode;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getMovie() {
        return movie;
    }

    public void setMovie(float movie) {
        this.movie = movie;
    }

    public long getHotValue() {
        return hotValue;
    }

    public void setHotValue(long hotValue) {
        this.hotValue = hotValue;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        this.mark = mark;
    }

    public int getEpisodeType() {
        return episodeType;
    }

    public void setEpisodeType(int episodeType) {
        this.episodeType = episodeType;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * A null or empty list gives the fixed no-reminder text. Otherwise only the first event
     * counts: alarm type 11 gives a message containing that event's start time, and any other type
     * gives a fixed update-time message.
     */
    public void setAlarmTime(List<Event> eventList) {
        if (eventList == null || (eventList != null && eventList.isEmpty())) {
            this.alarmTime = "无提醒";
        } else {
            Event event = eventList.get(0);
            // Example: a start time of 20:05 in the device's default time zone gives hour 20 and
            // minute 5. DateFormatter.formatTime(20, 5) then supplies the time text placed inside
            // the message.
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

    @Override
    public String toString() {
        return "TV{" +
            "onShow='" + onShow + '\'' +
            ", showtime='" + showtime + '\'' +
            ", totalEpisode='" + totalEpisode + '\'' +
            ", station='" + station + '\'' +
            ", director='" + director + '\'' +
            ", type='" + type + '\'' +
            ", movie=" + movie +
            ", hotValue=" + hotValue +
            ", mark=" + mark +
            ", episodeType=" + episodeType +
            ", actor='" + actor + '\'' +
            ", alarmTime='" + alarmTime + '\'' +
            '}';
    }
}
