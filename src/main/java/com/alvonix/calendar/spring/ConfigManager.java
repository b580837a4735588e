/*
 * Holds one shared list of SpringTravel entries and a booking URL, and looks entries up by
 * calendar day. Callers load the list with setData. findTravelFor or findTravelByDate then turn a
 * date into the same text pattern the entries keep in current_time, and return the first match
 * after filling in its reminder texts. The URL starts with a built-in default, and setBookUrl
 * replaces it only with non-empty text.
 */
package com.alvonix.calendar.spring;

import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConfigManager {

    private ArrayList<SpringTravel> travelList;
    private String bookUrl;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private ConfigManager() {
        travelList = new ArrayList<>();
        bookUrl = "https://m.ctrip.com/webapp/train?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID";
    }

    /**
     * Replaces the contents, not the list object, so a list obtained earlier from getTravelList
     * sees the new data. Null or empty input leaves the list empty.
     */
    public void setData(List<SpringTravel> list) {
        travelList.clear();
        if (list != null && list.size() > 0) {
            travelList.addAll(list);
        }
    }

    public ArrayList<SpringTravel> getTravelList() {
        return travelList;
    }

    public SpringTravel findTravelFor(MCalendar data) {
        int year = data.getYear();
        // The month is reduced by one before toCalendar, so the two number months one apart.
        int month = data.getMonth() - 1;
        int day = data.getDay();
        Calendar calendar = CalendarUtil.toCalendar(year, month, day);
        return findTravelByDate(calendar);
    }

    public SpringTravel findTravelByDate(Calendar calendar) {
        // The pattern has no zero padding: month 3 and day 7 render as 3月7日 after the year.
        // current_time must match this text character for character.
        String date = new SimpleDateFormat("yyyy年M月d日").format(calendar.getTime());
        SpringTravel travel = null;
        for (SpringTravel t : travelList) {
            if (t != null && t.current_time.equals(date)) {
                // The match is changed in place: its reminder title and mark are rebuilt from the
                // app's string resources on every lookup.
                t.setRemindTitle(App.instance.getString(R.string.grab_ticket), App.instance.getString(R.string.grab_ticket_mark));
                travel = t;
                // The first match wins. The result stays null when nothing matches.
                break;
            }
        }
        return travel;
    }

    public void setBookUrl(String bookUrl) {
        if (!TextUtils.isEmpty(bookUrl)) {
            this.bookUrl = bookUrl;
        }
    }

    public String getBookUrl() {
        return this.bookUrl;
    }
}
