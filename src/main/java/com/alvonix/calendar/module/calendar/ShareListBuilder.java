/*
 * Turns the server's new shares into the three groups of ShareListInfo. build first indexes the
 * stored type-13 events by follow id and sorts the shares by purchase date, then walks them once:
 * a date up to today goes to the past list, exactly today to the today list as well, and each
 * later date to its own list in a LinkedHashMap whose order follows the sort. Finally it titles
 * the today list and reorders the past list by listing date.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.bean.ShareList;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.util.DateUtils3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Groups the new shares of the share card as the share page does: those to buy today, the
 * coming ones by purchase day (the first group carries the header) and the past ones sorted by
 * listing day. Each share is linked to its subscription event (type 13) by code.
 */
public final class ShareListBuilder {

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so index 0 is never read.
     */
    private static final String[] WEEK_DAY_NAMES = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private ShareListBuilder() {
    }

    public static ShareListInfo build(Context context, ArrayList<NewShare> shares) {
        // Keyed by follow id; a later event with the same id replaces an earlier one.
        SparseArray<Event> followIdEvents = new SparseArray<>();
        List<Event> events = EventDao.findEventsByTypes(13);
        if (events != null) {
            for (Event event : events) {
                followIdEvents.put(event.getFollowId(), event);
            }
        }
        // Sorts the caller's list in place; yyyyMMdd strings compare in date order, e.g. 20240105
        // before 20240110.
        Collections.sort(shares, new Comparator<NewShare>() {
            @Override
            public int compare(NewShare o1, NewShare o2) {
                return o1.purchasedate.compareTo(o2.purchasedate);
            }
        });
        // Today in the same yyyyMMdd form, so a plain string comparison decides past, today or
        // future.
        String today = DateUtils3.formatMillis(System.currentTimeMillis(), "yyyyMMdd");
        ShareList todayList = new ShareList();
        ShareList pastList = new ShareList();
        LinkedHashMap<String, ShareList> future = new LinkedHashMap<>();
        for (NewShare share : shares) {
            try {
                // The share code is matched to the event's follow id as an int; a code that is not
                // a number leaves the share unlinked.
                share.event = followIdEvents.get(Integer.parseInt(share.code));
            } catch (NumberFormatException e) {
                share.event = null;
            }
            int cmp = share.purchasedate.compareTo(today);
            // The past list includes today, so a share bought today lands in both pastList and
            // todayList.
            if (cmp <= 0) {
                pastList.list.add(share);
                if (cmp == 0) {
                    todayList.list.add(share);
                }
            } else {
                ShareList list = future.get(share.purchasedate);
                if (list == null) {
                    list = new ShareList();
                    // Only the first future list created gets the header, and since the shares are
                    // sorted that is the earliest date.
                    list.hasHead = future.isEmpty();
                    list.title = context.getString(R.string.future_to_purchase_share);
                    Calendar c = CalendarUtil.parseCalendar(share.purchasedate, "yyyyMMdd");
                    // e.g. 20240110 gives 2024-01-10 followed by that day's week name.
                    list.time = DateUtils3.formatCalendar(c, "yyyy-MM-dd") + WEEK_DAY_NAMES[c.get(Calendar.DAY_OF_WEEK)];
                    future.put(share.purchasedate, list);
                }
                list.list.add(share);
            }
        }
        todayList.title = context.getString(R.string.share_card_title);
        Calendar now = Calendar.getInstance();
        todayList.time = DateUtils3.formatCalendar(now, "yyyy-MM-dd") + WEEK_DAY_NAMES[now.get(Calendar.DAY_OF_WEEK)];
        // Shares without a listing date move to the end and the rest sort ascending;
        // Collections.sort is stable, so ties keep their purchase-date order.
        Collections.sort(pastList.list, new Comparator<NewShare>() {
            @Override
            public int compare(NewShare o1, NewShare o2) {
                if (TextUtils.isEmpty(o1.listingdate)) {
                    return TextUtils.isEmpty(o2.listingdate) ? 0 : 1;
                }
                if (TextUtils.isEmpty(o2.listingdate)) {
                    return -1;
                }
                return o1.listingdate.compareTo(o2.listingdate);
            }
        });
        ShareListInfo info = new ShareListInfo();
        info.todayShares = todayList;
        info.pastShares = pastList;
        info.futureShares = future;
        return info;
    }
}
