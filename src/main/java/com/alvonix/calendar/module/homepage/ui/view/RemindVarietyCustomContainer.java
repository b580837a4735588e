/*
 * Shows and edits the reminder choice for a followed variety show on the home page. setEventInfo
 * loads the show's weekly update schedule and its saved type-5 follow events from EventDao, maps
 * each event to a list row and derives checkedStates. checkedStates drives both the summary text
 * and the checkbox list in a bottom sheet. Clicking the container rebuilds alarmCalendars and
 * opens that sheet, and its last row opens a time picker. Confirming deletes the saved events,
 * inserts one weekly event per update way for the chosen row and posts RemindChangedEvent.
 * onFinishInflate must run before setEventInfo, and setEventInfo before any click, because both
 * use the views and variety.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.annotation.SuppressLint;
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
import com.alvonix.calendar.data.follow.Variety;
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
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RemindVarietyCustomContainer extends FrameLayout implements View.OnClickListener{
    private static final String TAG = "VarietyAlarm";
    /**
     * Stays -1 until the first onVisibilityChanged call; onEventChange reloads only while this is
     * not VISIBLE.
     */
    private int visibility = -1;
    /**
     * Row labels from resources; the last entry is rewritten with the chosen custom time.
     */
    private String[] alarmLabels;
    private String[] alarmValues;
    /**
     * Pending custom hour and minute. The picker writes them on every wheel change, and
     * resolveAlarmTime uses them for type 11 alarms.
     */
    private int alarmHour;
    private int alarmMinute;
    private RemindAdapter adapter;
    private LeBottomSheet timePickerSheet;
    /**
     * Holds the committed custom time. Time cancel restores alarmHour and alarmMinute from it, and
     * the picker opens on it.
     */
    private Calendar calendar;
    private LeBottomSheet remindSheet;
    private TextView valueView;
    private TextView titleView;

    /**
     * Row index to checked flag. An index that was never set reads as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Number of rows, fixed from the label array; index alarmCount - 1 is the custom time row.
     */
    private int alarmCount;

    /**
     * Lists the rows of alarmLabels and reads the outer checkedStates; each checkbox writes back
     * through setRemindChecked.
     */
    class RemindAdapter extends RecyclerView.Adapter {
        private Context mContext;

        public RemindAdapter(Context context, String[] dataSet) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return alarmCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createRemindHolder(viewGroup, viewType);
        }

        public RemindViewHolder createRemindHolder(ViewGroup viewGroup, int viewType) {
            return new RemindViewHolder(LayoutInflater.from(mContext).inflate(R.layout.calendar_custom_remind_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindRemindHolder((RemindViewHolder) viewHolder, position);
        }

        public void bindRemindHolder(RemindViewHolder holder, final int position) {
            holder.remindValue.setText(alarmLabels[position]);
            // The listener is removed before setChecked so that restoring the bound state does not
            // call setRemindChecked, which would reset the other rows and post another refresh.
            holder.remindCheckBox.setOnCheckedChangeListener(null);
            // Row 0 is disabled while it is checked, so the user leaves it only by checking
            // another row. Other rows are disabled when their label equals
            // variety_alarm_when_update.
            if (position == 0){
                holder.remindCheckBox.setEnabled(!checkedStates.get(position));
            }else {
                holder.remindCheckBox.setEnabled(!alarmLabels[position].equals(getResources().getString(R.string.variety_alarm_when_update)));
            }
            holder.remindCheckBox.setChecked(checkedStates.get(position));
            holder.remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setRemindChecked(position, isChecked);
                }
            });
            // Only a tap on the last row opens the picker, and not while a picker sheet is already
            // showing.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == alarmCount - 1 && (timePickerSheet == null || !timePickerSheet.isShowing())) {
                        showTimePicker();
                    }
                }
            });
        }
    }

    public RemindVarietyCustomContainer(@NonNull Context context) {
        this(context, null);
    }

    public RemindVarietyCustomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RemindVarietyCustomContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        alarmLabels = getResources().getStringArray(R.array.variety_alarm_key);
        alarmValues = getResources().getStringArray(R.array.variety_alarm_value);
        // Replaced in setEventInfo when a custom time event exists.
        calendar = Calendar.getInstance(Locale.CHINA);
        alarmCount = alarmLabels.length;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are children from this container's own layout; refreshRemindValue writes to
        // valueView.
        titleView = ((TextView) findViewById(R.id.remind_title));
        valueView = ((TextView) findViewById(R.id.remind_value));
        // onClick handles this through its remind_container case. Any other id reaching onClick
        // throws.
        setOnClickListener(this);
    }

    private Variety variety;
    private ArrayList<Event> events = new ArrayList<>();
    private SparseArray<Event> eventsByType= new SparseArray<>();
    private String showTime;
    private String varietyName;
    private int spareFlag;
    private int spareCount;
    private long endTime;
    private int followId;
    private int updateWayCount;
    private ArrayList<UpdateWay> updateWays;

    public void setEventInfo(Followable followable){
        // The followable must be a Variety, or the cast fails.
        variety = (Variety) followable;
        showTime = variety.getShowtime();
        varietyName = variety.getName();
        followId = variety.getFollowId();

        endTime = variety.getEndTime();
        updateWays = variety.getUpdateWays();
        updateWayCount = updateWays.size();

        // Events are appended to the list as loaded. The last event of each mapped type is kept in
        // eventsByType.
        List<Event> eventList = EventDao.findFollowEventsByType5(followId);

        for (Event event : eventList) {
            events.add(event);
            int i = alarmTypeToIndex(event.getAlarmDefType());
            eventsByType.put(i, event);
        }

        // When a custom time event exists, its start time restores alarmHour, alarmMinute,
        // calendar and the last row's label. For example, a start time of 08:30 relabels the row
        // with 08:30 formatted by DateFormatter.
        if (eventsByType.get(alarmCount - 1) != null) {
            Event event = eventsByType.get(alarmCount - 1);
            calendar = Calendar.getInstance();
            calendar.setTime(event.getStartTime());
            alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
            alarmMinute = calendar.get(Calendar.MINUTE);
            alarmLabels[alarmCount - 1] = String.format(getResources().getString(R.string.variety_alarm_time), DateFormatter.formatTime(alarmHour, alarmMinute));
        }

        // Checked states must be derived before refreshRemindValue reads them.
        syncCheckedStates();

        refreshRemindValue();
    }

    private ArrayList<Calendar> alarmCalendars = new ArrayList<>();

    /**
     * Builds one Calendar per update way, on that way's weekday at updateTime:00:00 in the current
     * week. A weekday earlier than today's moves one week ahead. Example: weekOfToday 4 and
     * updateDay 2 give alarmDay 2 < 4, so the alarm lands on the following week's day 2. Rebuilt
     * on every container click so saveRemindEvents uses fresh dates.
     */
    private void buildAlarmCalendars(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        alarmCalendars.clear();
        // DAY_OF_WEEK minus one gives 0 for Sunday through 6 for Saturday. This is the same scale
        // as updateDay, which the +1 below converts back.
        int weekOfToday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < updateWayCount; i++) {
            UpdateWay updateWay = updateWays.get(i);
            Calendar alarmCalendar = Calendar.getInstance();
            int dayOfWeek = updateWay.updateDay;
            // 星期天默认是第一天 + 1
            alarmCalendar.set(Calendar.DAY_OF_WEEK,  dayOfWeek + 1);
            alarmCalendar.set(Calendar.HOUR_OF_DAY, updateWay.updateTime);
            alarmCalendar.set(Calendar.MINUTE, 0);
            alarmCalendar.set(Calendar.SECOND, 0);
            // A weekday equal to today stays in this week even when its hour has passed;
            // resolveAlarmTime adds that extra week at save time.
            int alarmDay = alarmCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (alarmDay < weekOfToday) {
                alarmCalendar.add(Calendar.DATE,7);
            }
            Log.d(TAG, "i=" + i + ",alarmDay=" + sdf.format(alarmCalendar.getTime()) + ",weekOfToday=" + weekOfToday);
            alarmCalendars.add(alarmCalendar);
        }
    }

    private void showRemindDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        @SuppressLint("InflateParams") View confirmView = inflater.inflate(R.layout.calendar_custom_remind_layout, null);
        RecyclerView recyclerView = (RecyclerView) confirmView.findViewById(R.id.custom_remind_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // setRemindChecked posts notifyDataSetChanged on this adapter, so the adapter must exist
        // before any checkbox or time confirm runs; each opening replaces it.
        adapter = new RemindAdapter(context, alarmLabels);
        recyclerView.setAdapter(adapter);

        // Confirm and cancel are routed to this view's onClick.
        confirmView.findViewById(R.id.confirm_button).setOnClickListener(this);
        confirmView.findViewById(R.id.cancel_button).setOnClickListener(this);

        remindSheet = new LeBottomSheet(getContext());
        remindSheet.setStyle(confirmView);
        remindSheet.appear();

        EventTracker.with("ShowRcmdDlgExp", TrackingConstants.EventTypeNames.EXPOSE).send();
    }

    private void showTimePicker() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") View pickView = inflater.inflate(R.layout.no_day_custom_time_pick_layout, null);
        TimeWheelNoDay timeWheel = (TimeWheelNoDay) pickView.findViewById(R.id.data_time_wheel);
        timeWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        // Wheel changes touch only alarmHour and alarmMinute. calendar changes only on time
        // confirm, so time cancel can revert to it.
        timeWheel.setOnDateChangedListener(new TimeWheelNoDay.DateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(TimeWheelNoDay view, int year, int month, int day, int hour, int minute) {
                alarmHour = hour;
                alarmMinute = minute;
            }
        });
        timeWheel.setCalendar(calendar);
        pickView.findViewById(R.id.time_confirm_button).setOnClickListener(this);
        pickView.findViewById(R.id.time_cancel_button).setOnClickListener(this);

        timePickerSheet = new LeBottomSheet(getContext());
        timePickerSheet.setStyle(pickView);
        timePickerSheet.appear();
    }

    /**
     * Returns the label of the highest-index checked row, or row 0's label when none is checked.
     * For example, if only row 2 is checked the result is alarmLabels[2]. The result is also shown
     * in valueView and used as the tracking property.
     */
    private String refreshRemindValue() {
        String alarmValue = "";
        for (int i = 0; i < alarmCount; i++) {
            if (checkedStates.get(i)) {
                alarmValue = alarmLabels[i];
            }
        }
        if (TextUtils.isEmpty(alarmValue)) {
            alarmValue = alarmLabels[0];
        }
        valueView.setText(alarmValue);
        return alarmValue;
    }

    /**
     * Type 11 maps to row 2 and any other type to row 1. This mirrors saveRemindEvents, which
     * writes type 10 for row 1 and type 11 for every later row.
     */
    private int alarmTypeToIndex(int alarmType){
        switch (alarmType){
            case 11:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Every previously saved event is deleted first, so a confirm replaces rather than adds. Row 0
     * creates no events, because the loop starts at 1, so choosing it only clears reminders.
     */
    private void saveRemindEvents() {
        for (int i = 0; i < events.size(); i++) {
            EventDao.deleteEventAndNotify(events.get(i));
        }
        events.clear();
        eventsByType.clear();
        int alarmType = 10;
        Calendar current = Calendar.getInstance();
        for (int i = 1; i < alarmCount; i++) {
            if (checkedStates.get(i)) {
                if (i == 1) {
                    alarmType = 10;
                } else {
                    alarmType = 11;
                }
                // One event per update way, taken from alarmCalendars; buildAlarmCalendars has to
                // have run, which the container click ensures before the dialog opens.
                for (int j = 0; j < updateWayCount; j++) {
                    Calendar alarmCalendar = alarmCalendars.get(j);
                    // resolveAlarmTime changes the Calendar stored in alarmCalendars in place and
                    // returns it.
                    alarmCalendar = resolveAlarmTime(current, alarmCalendar, alarmType);
                    Date alarmTime = alarmCalendar.getTime();
                    final Event event = new Event();
                    event.setEventType(5);
                    event.setStartTime(alarmTime);
                    event.setEndTime(new Date(variety.getEndTime()));
                    event.setAlarmDefType(alarmType);
                    event.setTitle(varietyName);
                    event.setFollowId(variety.getFollowId());
                    event.setRepeatType(2);
                    event.setDescription(String.format(getResources().getString(R.string.set_custom_remind_description), varietyName));
                    event.setTokenType(AccountManager2.isLogin() ? 0 : 1);
                    event.setFollowType(5);

                    EventDao.insertEvent(event);
                    events.add(event);
                }
                // A placeholder marks the row as saved so syncCheckedStates keeps it checked;
                // events holds the real inserted events for the next deletion.
                Event blankEvent = new Event();
                eventsByType.put(i, blankEvent);
            }
        }
    }

    /**
     * For type 11 the update way's hour and minute are replaced by the custom time. A result
     * earlier than now moves one week ahead. For example, if it is Wednesday 20:00 and the update
     * way is Wednesday 19:00, the 19:00 time is before now, so the alarm goes to next Wednesday
     * 19:00.
     */
    private Calendar resolveAlarmTime(Calendar current, Calendar alarmCalendar,int alarmType) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (alarmType == 11) {
            alarmCalendar.set(Calendar.HOUR_OF_DAY, alarmHour);
            alarmCalendar.set(Calendar.MINUTE, alarmMinute);
        }
        if (alarmCalendar.getTime().before(current.getTime())) {
            alarmCalendar.add(Calendar.DATE, 7);
        }
        Log.d(TAG, "用户设置的提醒时间是" + sdf.format(alarmCalendar.getTime()) + "当前时间：" + sdf.format(current.getTime()));
        return alarmCalendar;
    }

    /**
     * Row 0 is checked only when no event is mapped; every other row is checked exactly when
     * eventsByType has an entry for it. Cancel calls this to discard unsaved checks.
     */
    private void syncCheckedStates() {
        for (int i = 0; i < alarmCount; i++) {
            if (i == 0 && eventsByType.size() == 0) {
                checkedStates.put(i, true);
            } else {
                checkedStates.put(i, eventsByType.get(i) != null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.time_confirm_button:
                if (timePickerSheet != null) {
                    timePickerSheet.dismiss();
                }
                // Only a confirmed time is copied into calendar and the last row's label, and that
                // row becomes the single checked row.
                calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                calendar.set(Calendar.MINUTE, alarmMinute);
                alarmLabels[alarmCount - 1] = String.format(getResources().getString(R.string.variety_alarm_time), DateFormatter.formatTime(alarmHour, alarmMinute));
                setRemindChecked(alarmCount - 1, true);
                break;
            case R.id.time_cancel_button:
                if (timePickerSheet != null) {
                    timePickerSheet.dismiss();
                }
                // Discards wheel changes by reading back the last committed time.
                alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
                alarmMinute = calendar.get(Calendar.MINUTE);
                break;
            case R.id.confirm_button:
                {
                if (remindSheet != null) {
                    remindSheet.dismiss();
                }
                // The summary is read before saving because saveRemindEvents rebuilds eventsByType
                // and syncCheckedStates then rederives the checks from it.
                String alarmValue = refreshRemindValue();
                saveRemindEvents();
                syncCheckedStates();
                EventBus.getDefault().post(new RemindChangedEvent());
                    EventTracker.with("ShowRcmdSet", TrackingConstants.EventTypeNames.CLICK).addProp("type", alarmValue).send();
            }
                break;
            case R.id.cancel_button:
                if (remindSheet != null) {
                    remindSheet.dismiss();
                }
                syncCheckedStates();
                break;
            case R.id.remind_container:
                buildAlarmCalendars();
                // The dialog opens, and the followable copy is saved, only for status 1; every
                // other status shows a toast instead.
                if(variety.getStatus() == 1){
                    showRemindDialog(getContext());
                    Followable followable = new Followable();
                    followable.setFollowId(variety.getFollowId());
                    followable.setBackUrl(variety.getBackUrl());
                    followable.setVerticalUrl(variety.getVerticalUrl());
                    followable.setCategoryId(5);
                    followable.setDescription(variety.getShowtime());
                    FollowDao.saveFollowable(followable);
                }else {
                    ToastUtils.showToastRes(R.string.follow_tips_variety);
                }
                break;
            default:
                throw new IllegalArgumentException("Invalid id = " + v + ", id = " + v.getId());
        }
    }

    public void setRemindChecked(int position, boolean checked) {
        // Checking a row unchecks every other row, so at most one row stays checked. Unchecking
        // changes only that row.
        if (checked) {
            for (int i = 0; i < alarmCount; i++) {
                checkedStates.put(i, i == position);
            }
        }
        checkedStates.put(position, checked);
        // The refresh is deferred with post so it runs after the current checkbox callback
        // returns, not inside it.
        post(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and unregistration in onDetachedFromWindow limit both subscribers to
        // the attached period.
        EventBus.getDefault().register(this);
        // The guide appears only when the film_guide_shown preference is false and this view is
        // visible. It is posted so it runs after the current layout pass.
        if (!SharedPrefs.getBoolean("film_guide_shown", false) && getVisibility() == View.VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    new GuideMaskView(getContext())
                            .setTarget(titleView);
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
    public void onFollowEventChanged(FollowChangeEvent followEvent) {
        // When this followId arrives with status 0, only the summary text changes to no_remind;
        // events and checked states stay unchanged.
        if (followEvent.followable.getFollowId() == followId && followEvent.followable.getStatus() == 0) {
            valueView.setText(getResources().getString(R.string.no_remind));
        }
    }

    @Subscribe
    public void onEventChange(AlarmEntry eventChangeEvent) {
        // Reloads only while the stored visibility is not VISIBLE and kind is 1. Unlike
        // setEventInfo, it clears the lists first and leaves the custom time label unchanged.
        if (visibility != View.VISIBLE && eventChangeEvent.kind == 1) {
            Event eventForChange = EventDao.getEventById(eventChangeEvent.id);
            // 只有这里刷新当前关注的对象
            if (eventForChange.getFollowId() == followId) {
                List<Event> eventList = EventDao.findFollowEventsByType5(followId);
                events.clear();
                eventsByType.clear();
                for (Event event : eventList) {
                    events.add(event);
                    int i = alarmTypeToIndex(event.getAlarmDefType());
                    eventsByType.put(i, event);
                }
                syncCheckedStates();
                refreshRemindValue();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
