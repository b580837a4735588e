/*
 * Manages the note reminder. Its on/off state and time are kept in shared preferences under
 * note_show_alarm and note_alarm_time and mirrored into an event of type 11 in the event store.
 * getRowItems builds the screen rows from the stored state, toggleAlarm flips the switch and adds
 * or removes the time row, and onAlarmTimeChanged records a new time. saveAlarmEvent and
 * cancelAlarmEvents keep the stored event in step with the switch.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.ui.NoteAlarmActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.RowItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteAlarmPresenter extends BasePresenter<NoteAlarmActivity> {
    private static final int ROW_GROUP_ID = 1;

    public List<RowItem> getRowItems() {
        List<RowItem> rows = new ArrayList<>();
        // With nothing stored the reminder counts as off, so only the switch row is returned.
        boolean show = SharedPrefs.getBoolean("note_show_alarm", false);
        RowItem alarm = new RowItem(getView().getString(R.string.note_remind), getView().getString(R.string.note_clock_remind_hint), ROW_GROUP_ID, show, 7);
        rows.add(alarm);
        if (show) {
            // If no time was ever saved, the current time is shown but not written back here;
            // toggleAlarm is what persists it.
            long time = SharedPrefs.getLong("note_alarm_time", System.currentTimeMillis());
            RowItem timeRow = new RowItem(getView().getString(R.string.note_remind_time), ROW_GROUP_ID, formatAlarmTime(time), 8,
                    RowItem.TYPE_TEXT_ARROW);
            rows.add(timeRow);
            getView().setSelectedItem(timeRow);
        }
        return rows;
    }

    public void toggleAlarm() {
        // Reads the stored flag and stores its inverse, so the view's own switch state plays no
        // part.
        boolean show = !SharedPrefs.getBoolean("note_show_alarm", false);
        SharedPrefs.putBoolean("note_show_alarm", show);
        if (show) {
            // Writing the time back, even when it is the current-time fallback, fixes the value.
            // Later reads in getRowItems and the saved event then agree.
            long time = SharedPrefs.getLong("note_alarm_time", System.currentTimeMillis());
            SharedPrefs.put("note_alarm_time", time);
            saveAlarmEvent(time);
            RowItem timeRow = new RowItem(getView().getString(R.string.note_remind_time), ROW_GROUP_ID, formatAlarmTime(time), 8,
                    RowItem.TYPE_TEXT_ARROW);
            getView().addSettingItem(timeRow);
            // 设置提醒打开，记录埋点
            EventTracker.newEvent("NpRemindClk", TrackingConstants.EventTypeNames.CLICK)
                    .addParam("type", "开")
                    .submit();
        } else {
            cancelAlarmEvents();
            getView().removeSelectedItem();
            // 设置提醒关闭，记录埋点
            EventTracker.newEvent("NpRemindClk", TrackingConstants.EventTypeNames.CLICK)
                    .addParam("type", "关")
                    .submit();
        }
    }

    public void onAlarmTimeChanged(long time) {
        boolean show = SharedPrefs.getBoolean("note_show_alarm", false);
        // The time is stored even while the reminder is off, so switching it on later picks up
        // this time.
        SharedPrefs.put("note_alarm_time", time);
        if (show) {
            //设置了数据库提醒
            saveAlarmEvent(time);
        }
        getView().onTimeSelected(formatAlarmTime(time));
    }

    public void saveAlarmEvent(long time) {
        // Only the first type-11 event is updated. If none exists, a new one is created with alarm
        // type 1 and repeat type 1, so repeated saves reuse one event rather than adding more.
        List<Event> list = EventDao.queryByType(11);
        Date eventTime = new Date();
        eventTime.setTime(time);
        if (list.size() > 0) {
            Event e = list.get(0);
            e.setStartTime(eventTime);
            EventDao.save(e);
        } else {
            Event e = new Event();
            e.setEventType(11);
            e.setAlarmDefType(1);
            e.setTitle(getView().getString(R.string.note_alarm_text));
            e.setStartTime(eventTime);
            e.setRepeatType(1);
            EventDao.save(e);
        }
    }

    /**
     * Deletes every type-11 event, not just the first.
     */
    public void cancelAlarmEvents() {
        List<Event> list = EventDao.queryByType(11);
        for (Event e : list) {
            EventDao.delete(e);
        }
    }

    /**
     * Formats the millis as 24-hour HH:mm in the default time zone. For example, a time of 9:05 in
     * the evening gives "21:05".
     */
    public String formatAlarmTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        date.setTime(time);
        return formatter.format(time);
    }
}
