/*
 * Keeps one process-wide list of travel entries and a booking link. Callers load entries with
 * setData. Later they look up the entry whose current_time text matches a given day, and that
 * entry then gets its reminder title filled in from string resources. The single instance is
 * created by a nested holder class the first time getInstance runs.
 */
package com.alvonix.calendar.spring;

import android.text.TextUtils;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.App;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class SpringTravelManager {

    /**
     * The same list object lives for the whole instance and is only cleared and refilled, so
     * lookups never see a null list.
     */
    private ArrayList<SpringTravel> mList = new ArrayList<>();
    private String mBookUrl = "https://m.ctrip.com/webapp/train?allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID";

    private SpringTravelManager() {

    }

    public static SpringTravelManager getInstance() {
        return SpringTravelHelper.INSTANCE;
    }

    /**
     * The list is cleared before copying, so passing null or an empty list leaves the manager with
     * no entries at all.
     */
    public void setData(List<SpringTravel> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    public SpringTravel getCurrentTravel(MCalendar mCalendar) {
        // Both overloads end in the Calendar version, so they share the same string-matching rule.
        Calendar calendar = CalendarUtil.toCalendar(mCalendar.getYear(), mCalendar.getMonth() - 1, mCalendar.getDay());
        return getCurrentTravel(calendar);
    }

    public SpringTravel getCurrentTravel(Calendar calendar) {
        // 把日历转成 "2018年2月2日" 这样的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
        String currentTime = format.format(calendar.getTime());
        // The scan is linear and the first exact string match wins, so with duplicate dates the
        // earlier entry is returned. Matching is plain equality: "2018年2月2日" does not match
        // "2018年02月02日". Each hit also rewrites the reminder title on the shared entry object
        // itself.
        for (SpringTravel springTravel : mList) {
            if (springTravel.current_time.equals(currentTime)) {
                springTravel.setRemindTitle(App.sContext.getString(R.string.grab_ticket), App.sContext.getString(R.string.grab_ticket_mark));
                return springTravel;
            }
        }
        return null;
    }

    /**
     * A null or empty url is ignored and the previous link is kept.
     */
    public void setBookUrl(String url) {
        if (!TextUtils.isEmpty(url))
            mBookUrl = url;
    }

    public String getBookUrl() {
        return mBookUrl;
    }

    /**
     * The class is initialized only when INSTANCE is first read, so the manager is built once, on
     * the first getInstance call.
     */
    private static class SpringTravelHelper {
        private static final SpringTravelManager INSTANCE = new SpringTravelManager();
    }
}
