/*
 * Backs the TV-show reminder row on the home page: it loads the stored reminder events for one
 * followed show, shows a summary of the chosen option, and lets the user pick an option in a
 * bottom sheet list, plus a time in a second sheet for the last option. The rows' checked states
 * live in checkedStates, which is filled from eventsByType whenever the dialog is confirmed,
 * cancelled or reloaded. On confirm, every existing event for the show is deleted, and new weekly
 * events are built from the show's update days computed when the dialog opened. EventBus messages
 * keep the summary in step with changes made elsewhere while the view is attached.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.letv.shared.widget.LeBottomSheet;
import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.homepage.UpdateWay;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.data.repository.FollowDao;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.homepage.ui.GuideMaskView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.picker.TimeWheelNoDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RemindTVCustomContainer extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "TVAlarm";

    private LeBottomSheet remindSheet;
    private LeBottomSheet timeSheet;
    private String[] remindKeys;
    private String[] remindValues;
    private TV tv;
    /**
     * Row index to checked flag; normally one index is true, with index 0 being the "no reminder"
     * row.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    private RemindAdapter remindAdapter;
    private TextView titleView;
    private TextView valueView;
    private int remindCount;
    private int followId;
    /**
     * Row index to a stored event (index 1 for type 10, index 2 for type 11); only whether an
     * entry exists is read, to decide which rows are checked.
     */
    private SparseArray<Event> eventsByType = new SparseArray<>();
    private ArrayList<Event> events = new ArrayList<>();
    /**
     * Starts at -1, matching no View visibility constant, so event reloads run until the first
     * visibility callback arrives.
     */
    private int visibility = -1;
    private ArrayList<UpdateWay> updateWays;
    private int updateWayCount;

    private String showTime;
    private int pendingFlag;
    private long endTime;
    /**
     * One calendar per update way, in the same order as updateWays, filled by computeAlarmDays and
     * read by index in saveRemindEvents.
     */
    private ArrayList<Calendar> alarmCalendars = new ArrayList<>();  //定闹时间集合

    /**
     * Working hour and minute from the time wheel; pickedTime holds the last confirmed value, and
     * cancel copies it back into these.
     */
    private int hour;
    private int minute;
    private Calendar pickedTime = Calendar.getInstance(Locale.CHINA);

    private String tvName;
    private int unusedCode;

    public RemindTVCustomContainer(@NonNull Context context) {
        this(context, null);
    }

    public RemindTVCustomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Labels come from resource arrays, and the last label is later overwritten with the chosen
     * time, so remindCount fixes the row count of the list.
     */
    public RemindTVCustomContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        remindKeys = getResources().getStringArray(R.array.tv_alarm_key);
        remindValues = getResources().getStringArray(R.array.tv_alarm_value);
        remindCount = remindKeys.length;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.remind_title);
        valueView = findViewById(R.id.remind_value);

        // The view is its own click target, so its id must be remind_container or onClick's
        // default branch throws.
        setOnClickListener(this);
    }

    /**
     * Takes the Followable as a TV (a different subtype fails the cast) and loads its reminder
     * events keyed by row index. If the last row has an event, its start time becomes the picker's
     * preset and the last label reads as that time; for example, an event at 21:30 gives hour 21,
     * minute 30 and the label formatted from tv_alarm_time with the formatted time. Checked states
     * and the summary are then rebuilt from the loaded events.
     */
    public void setEventInfo(Followable followable) {
        this.tv = ((TV) followable);
        showTime = tv.getShowtime();
        tvName = tv.getName();
        followId = tv.getFollowId();
        endTime = tv.getEndTime();
        updateWays = tv.getUpdateWays();//定闹日期
        updateWayCount = updateWays.size();
        for (Event event : EventDao.findFollowEventsByType4(followId)) {
            events.add(event);
            eventsByType.put(toRemindIndex(event.getAlarmDefType()), event);

        }
        if (eventsByType.get(remindCount - 1) != null) {
            Event event = eventsByType.get(remindCount - 1);

            pickedTime = Calendar.getInstance();
            pickedTime.setTime(event.getStartTime());

            hour = pickedTime.get(Calendar.HOUR_OF_DAY);
            minute = pickedTime.get(Calendar.MINUTE);
            remindKeys[remindCount - 1] = String.format(getResources().getString(R.string.tv_alarm_time), DateFormatter.formatTime(hour, minute));
        }

        syncCheckedStates();
        refreshSummary();
    }

    /**
     * For each update way, places a calendar on that weekday of the current week at updateTime:00.
     * If that moment has already passed, the calendar moves a week ahead. Example: updateDay 2 and
     * updateTime 20 set DAY_OF_WEEK 3 at 20:00; if that is earlier than now, it moves seven days
     * forward.
     */
    private void computeAlarmDays() {
        SimpleDateFormat httpDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        alarmCalendars.clear();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < updateWayCount; i++) {
            UpdateWay updateWay = updateWays.get(i);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_WEEK, updateWay.updateDay + 1);
            calendar.set(Calendar.HOUR_OF_DAY, updateWay.updateTime);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            Date date = calendar.getTime();
            if (date.before(c.getTime())) {
                calendar.add(Calendar.DATE, 7);
            }

            Log.d(TAG, "i=" + i + ",alarmDay=" + httpDateFormat.format(calendar.getTime()) + ",current=" + httpDateFormat.format(c.getTime()));

            alarmCalendars.add(calendar);

        }
    }

    /**
     * Builds the option list over the shared remindKeys array; the sheet's confirm and cancel
     * buttons both come back to onClick.
     */
    private void showRemindDialog(Context context) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.calendar_custom_remind_layout, null);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.custom_remind_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        remindAdapter = new RemindAdapter(context, remindKeys);
        recyclerView.setAdapter(remindAdapter);
        v.findViewById(R.id.confirm_button).setOnClickListener(this);
        v.findViewById(R.id.cancel_button).setOnClickListener(this);

        remindSheet = new LeBottomSheet(getContext());
        remindSheet.setStyle(v);
        remindSheet.appear();

        EventTracker.with("TVRcmdDlgExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    private void showTimePicker() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.no_day_custom_time_pick_layout, null);
        TimeWheelNoDay dateTimeWheel = (TimeWheelNoDay) v.findViewById(R.id.data_time_wheel);
        dateTimeWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        // Wheel changes only update hour and minute; pickedTime changes only when the time confirm
        // button is pressed.
        dateTimeWheel.setOnDateChangedListener(new TimeWheelNoDay.DateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(TimeWheelNoDay wheel, int year, int month, int day,
                                          int hourOfDay, int mins) {
                hour = hourOfDay;
                minute = mins;
            }
        });
        dateTimeWheel.setCalendar(pickedTime);
        v.findViewById(R.id.time_confirm_button).setOnClickListener(this);
        v.findViewById(R.id.time_cancel_button).setOnClickListener(this);
        timeSheet = new LeBottomSheet(getContext());
        timeSheet.setStyle(v);
        timeSheet.appear();
    }

    /**
     * Shows the label of the highest checked index, falling back to the first label when none is
     * checked; for example, with rows 1 and 2 checked the summary is remindKeys[2]. The text is
     * returned so the click tracker can report it.
     */
    private String refreshSummary() {
        String value = "";
        for (int i = 0; i < remindCount; i++) {
            if (checkedStates.get(i)) {
                value = remindKeys[i];
            }
        }

        if (TextUtils.isEmpty(value)) {
            value = remindKeys[0];//默认不提醒
        }

        valueView.setText(value);

        return value;
    }


    /**
     * Any type other than 11 maps to row 1.
     */
    private int toRemindIndex(int alarmDefType) {
        return alarmDefType == 11 ? 2 : 1;
    }

    /**
     * Rewrites all reminders: every stored event for the show is deleted first, then rows from 1
     * upward that are checked each produce one event per update way. Row 0 never produces events.
     * Example: two update ways with row 2 checked gives two events of type 11. Needs
     * alarmCalendars filled by computeAlarmDays for the same updateWays, or the get(j) calls fail.
     */
    private void saveRemindEvents() {
        for (int i = 0; i < events.size(); i++) {
            EventDao.deleteEventAndNotify(events.get(i));
        }
        events.clear();
        eventsByType.clear();
        // Taken once, so every event in this save is compared with the same moment.
        Calendar currentTime = Calendar.getInstance();
        for (int i = 1; i < remindCount; i++) {
            if (checkedStates.get(i)) {
                int alarmDefType;
                if (i == 1) {
                    alarmDefType = 10; //按更新提醒
                } else {
                    alarmDefType = 11; //自定义提醒
                }
                for (int j = 0; j < updateWayCount; j++) {
                    Calendar realAlarmCalendar = computeAlarmTime(currentTime, alarmCalendars.get(j), alarmDefType);
                    Event event = new Event();
                    event.setEventType(5);
                    event.setStartTime(realAlarmCalendar.getTime());
                    event.setEndTime(new Date(tv.getEndTime()));
                    event.setAlarmDefType(alarmDefType);
                    event.setTitle(tvName);
                    event.setFollowId(tv.getFollowId());
                    event.setRepeatType(2);
                    event.setDescription(String.format(getResources().getString(R.string.set_custom_remind_description), tvName));
                    // Token type is 0 when logged in and 1 otherwise.
                    event.setTokenType(AccountManager2.isLogin() ? 0 : 1);
                    event.setFollowType(4);
                    EventDao.insertEvent(event);
                    events.add(event);
                }
                // A blank event is enough here because syncCheckedStates only checks for presence.
                eventsByType.put(i, new Event());
            }
        }
    }

    /**
     * Sets the passed calendar in place and returns it: type 11 first takes the picked hour and
     * minute, then any time before currentTime moves forward seven days. Example: a Monday 20:00
     * slot with 21:30 picked becomes Monday 21:30, or next Monday 21:30 if that is already past.
     */
    private Calendar computeAlarmTime(Calendar currentTime, Calendar calendar, int alarmDefType) {
        SimpleDateFormat httpDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (alarmDefType == 11) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
        }

        Date date = calendar.getTime();
        if (date.before(currentTime.getTime())) {
            calendar.add(Calendar.DATE, 7);
        }

        Log.d(TAG, "用户设置的提醒时间是" + httpDateFormat.format(calendar.getTime()) + "当前时间：" + httpDateFormat.format(currentTime.getTime()));


        return calendar;
    }

    /**
     * Index 0 is checked only when no event is loaded; every other index is checked exactly when
     * eventsByType has an entry for it.
     */
    private void syncCheckedStates() {
        for (int i = 0; i < remindCount; i++) {
            if (i == 0 && eventsByType.size() == 0) {
                checkedStates.put(i, true);
            } else {
                checkedStates.put(i, eventsByType.get(i) != null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_container: //显示对话框
                // Update days are computed at the moment the dialog opens, and saveRemindEvents
                // depends on them.
                computeAlarmDays();

                // Only status 1 opens the dialog and saves the follow record; any other status
                // shows a tip instead.
                if (tv.getStatus() == 1) {
                    showRemindDialog(getContext());

                    Followable followable = new Followable();
                    followable.setFollowId(this.tv.getFollowId());
                    followable.setBackUrl(this.tv.getBackUrl());
                    followable.setVerticalUrl(this.tv.getVerticalUrl());
                    followable.setCategoryId(4);
                    followable.setDescription(this.tv.getShowtime());
                    FollowDao.saveFollowable(followable);
                } else {
                    ToastUtils.showToastRes(R.string.follow_tips_tv);
                }

                break;
            case R.id.time_confirm_button: //时间选择
                if (timeSheet != null) {
                    timeSheet.dismiss();
                }

                // Confirming the time commits it to pickedTime, relabels the last row and makes it
                // the only checked row.
                pickedTime.set(Calendar.HOUR_OF_DAY, hour);
                pickedTime.set(Calendar.MINUTE, minute);
                remindKeys[remindCount - 1] = String.format(getResources().getString(R.string.tv_alarm_time), DateFormatter.formatTime(hour, minute));
                setRemindChecked(remindCount - 1, true);
                break;
            case R.id.time_cancel_button: //时间选择
                if (timeSheet != null) {
                    timeSheet.dismiss();
                }
                hour = pickedTime.get(Calendar.HOUR_OF_DAY);
                minute = pickedTime.get(Calendar.MINUTE);
                break;
            case R.id.confirm_button: //选择提醒类型时确认
                if (remindSheet != null) {
                    remindSheet.dismiss();
                }

                // The summary is read from the user's selection before the save rebuilds the state
                // from the new events.
                String summary = refreshSummary();
                saveRemindEvents();

                syncCheckedStates();

                EventBus.getDefault().post(new RemindChangedEvent());

                EventTracker.with("TVRcmdSet", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("type", summary)
                        .send();
                break;
            case R.id.cancel_button: //取消时重置原状态
                if (remindSheet != null) {
                    remindSheet.dismiss();
                }
                // Restores the checked rows from the stored events, dropping unsaved selections.
                syncCheckedStates();
                break;
            default:
                throw new IllegalArgumentException("Invalid id = " + v + ", id = " + v.getId());
        }
    }

    /**
     * Checking a row clears every other row, so at most one is checked; unchecking changes only
     * that row. The adapter refresh is posted for later rather than run from inside the checkbox
     * callback that called this, and remindAdapter must already exist, which it does once the
     * dialog has been shown.
     */
    public void setRemindChecked(int position, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < remindCount; i++) {
                checkedStates.put(i, i == position);
            }
        }
        checkedStates.put(position, isChecked);
        post(new Runnable() {
            @Override
            public void run() {
                remindAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregister in onDetachedFromWindow, so the subscriber
        // methods run only while attached.
        EventBus.getDefault().register(this);

        // The guide is shown only while the flag is false and this view is visible; it is posted
        // so it runs after attachment finishes.
        if (!SharedPrefs.getBoolean("film_guide_shown", false)
                && getVisibility() == VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    GuideMaskView guideMaskView = new GuideMaskView(getContext());
                    guideMaskView.setTarget(titleView);
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        this.visibility = visibility;
    }

    @Subscribe
    public void onFollowEventChanged(FollowChangeEvent event) {
        // A follow change to status 0 for this show only resets the summary text; the loaded
        // events and checked rows stay as they were.
        if (event.followable.getFollowId() == followId && event.followable.getStatus() == 0) {
            valueView.setText(getResources().getString(R.string.no_remind));
        }
    }

    /**
     * Reloads events only while this view is not visible and only for alarm entries of kind 1
     * whose event belongs to this show, then rebuilds the checked rows and summary the same way
     * setEventInfo does.
     */
    @Subscribe
    public void onEventChange(AlarmEntry alarmEntry) {
        if (visibility != VISIBLE) {
            if (alarmEntry.kind == 1) {
                Event event = EventDao.getEventById(alarmEntry.id);
                if (event.getFollowId() == followId) {
                    events.clear();
                    eventsByType.clear();
                    for (Event e : EventDao.findFollowEventsByType4(followId)) {
                        events.add(e);
                        eventsByType.put(toRemindIndex(e.getAlarmDefType()), e);
                    }
                    syncCheckedStates();
                    refreshSummary();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    static class RemindViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.remind_value)
        TextView remindValue;
        @BindView(R.id.remind_checkbox)
        LeCheckBox remindCheckBox;

        public RemindViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    class RemindAdapter extends RecyclerView.Adapter<RemindViewHolder> {

        private Context mContext;

        public RemindAdapter(Context context, String[] remindKeys) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            // Row count follows remindCount; the labels come from the container's remindKeys,
            // which time confirmation may have changed.
            return remindCount;
        }

        @Override
        public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public RemindViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.calendar_custom_remind_list_item, parent, false);

            return new RemindViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RemindViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * The old listener is removed before setChecked so binding a reused holder does not fire
         * setRemindChecked. Row 0 cannot be clicked while it is checked, and other rows are
         * disabled when their label equals the tv_alarm_when_update text. Clicking the last row
         * opens the time picker unless a time sheet is already showing.
         */
        public void bindItem(RemindViewHolder holder, final int position) {
            holder.remindValue.setText(remindKeys[position]);

            holder.remindCheckBox.setOnCheckedChangeListener(null);
            if (position == 0) {
                holder.remindCheckBox.setEnabled(!checkedStates.get(position));
            } else {
                holder.remindCheckBox
                        .setEnabled(!remindKeys[position].equals(getResources().getString(R.string.tv_alarm_when_update)));
            }
            holder.remindCheckBox.setChecked(checkedStates.get(position));
            holder.remindCheckBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            setRemindChecked(position, isChecked);
                        }
                    });
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == remindCount - 1
                            && (timeSheet == null || (!timeSheet
                            .isShowing()))) {
                        showTimePicker();
                    }
                }
            });
        }
    }
}
