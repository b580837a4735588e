/*
 * A clickable panel shows a film's reminder choice as one line of text and lets the user edit it
 * in a bottom-sheet list of alarm options with check boxes. The last option opens a date-time
 * wheel for a custom time. checked (option position to selected) and events (option position to
 * stored Event) are the shared state. loadSelection derives checked from events, updateRemindText
 * renders checked, and on confirm saveEvents replaces every stored event with one per checked
 * option. setEventInfo must run before any click, since movie, followId and showCalendar come from
 * it. While attached, the panel listens on the EventBus for follow and alarm changes.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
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
import com.letv.shared.widget.picker.DateTimeWheel2;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.data.repository.FollowDao;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.follow.FollowChangeEvent;
import com.alvonix.calendar.module.homepage.ui.GuideMaskView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RemindCustomContainer extends FrameLayout implements View.OnClickListener{

    private static final String TAG = "RemindCustomContainer";

    /**
     * Keyed by list position 0 to optionCount - 1. Position 0 excludes all others, as
     * setOptionChecked enforces.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    /**
     * Keyed by option position through mapAlarmType when loaded, and by loop index when saveEvents
     * writes them.
     */
    private SparseArray<Event> events = new SparseArray<>();

    private TextView valueView, titleView;

    private LeBottomSheet remindSheet, timeSheet;

    private Movie movie;

    private int followId;

    private RemindAdapter adapter;

    private String showTime, movieName;

    private Calendar showCalendar, alarmCalendar;

    /**
     * Stays -1 until the first onVisibilityChanged call; onEventChange reads it.
     */
    private int lastVisibility = -1;

    /**
     * Filled by the time wheel listener. loadSelection also sets all but year from a saved custom
     * event, and the time confirm button formats them into alarmCalendar.
     */
    private int year, month, day, hour, minute;

    /**
     * alarmKeys are the list labels and alarmValues feed the summary text and applyTime. The last
     * key is overwritten with a formatted custom time.
     */
    private String[] alarmKeys, alarmValues;

    /**
     * Taken from the key array's length; index optionCount - 1 is the custom-time option
     * throughout.
     */
    private int optionCount;

    public RemindCustomContainer(@NonNull Context context) {
        this(context, null);
    }

    public RemindCustomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RemindCustomContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts at the current time, which is the wheel's initial value until a saved or
        // confirmed custom time replaces it.
        alarmCalendar = Calendar.getInstance(Locale.CHINA);
        alarmKeys = getResources().getStringArray(R.array.film_alarm_key);
        alarmValues = getResources().getStringArray(R.array.film_alarm_value);
        optionCount = alarmKeys.length;
        // Registered on the bus while attached to a window.
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.remind_title);
        valueView = (TextView) findViewById(R.id.remind_value);
        // Clicks on the panel itself reach onClick, whose remind_container case expects this
        // view's id; an unmatched id throws there.
        setOnClickListener(this);
    }

    /**
     * Requires a Movie, since the cast fails otherwise. Stored events for the follow id are placed
     * by alarm type, and then checked and the label are derived from them.
     */
    public void setEventInfo(Followable followable) {
        this.movie = (Movie) followable;
        showTime = movie.getShowTime();
        movieName = movie.getName();
        followId = movie.getFollowId();
        List<Event> eventList = EventDao.queryByFollowId(followId);
        for (Event event : eventList) {
            // For example, an alarm type of 8 lands at position 2, and any type other than 7, 8 or
            // 9 lands at 4.
            events.put(mapAlarmType(event.getAlarmDefType()), event);
        }
        loadSelection();
        updateRemindText();
        // Parsed from the date alone; saveEvents later takes every event's start and default alarm
        // time from it.
        showCalendar = CalendarUtil.parseCalendar(showTime, "yyyy-MM-dd");
    }

    /**
     * Each opening builds a fresh adapter, which is the one setOptionChecked later refreshes.
     */
    private void showRemindDialog(Context context) {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_custom_remind_layout, null);
        RecyclerView remindList = (RecyclerView) contentView.findViewById(R.id.custom_remind_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        remindList.setLayoutManager(layoutManager);
        adapter = new RemindAdapter(context, alarmKeys);
        remindList.setAdapter(adapter);

        // Both buttons route back to onClick, which dismisses remindSheet and then saves or
        // reloads.
        contentView.findViewById(R.id.confirm_button).setOnClickListener(this);
        contentView.findViewById(R.id.cancel_button).setOnClickListener(this);

        remindSheet = new LeBottomSheet(getContext());
        remindSheet.setStyle(contentView);
        remindSheet.appear();
        EventTracker.newEvent("MovieRcmdDlgExp", TrackingConstants.EventTypeNames.EXPOSE).commit();
    }

    /**
     * The wheel's listener copies every change into the year to minute fields. Cancelling leaves
     * alarmCalendar untouched even if those fields moved.
     */
    private void showTimePicker() {
        View timeView = LayoutInflater.from(getContext()).inflate(R.layout.custom_time_pick_layout, null);
        DateTimeWheel2 timeWheel = (DateTimeWheel2) timeView.findViewById(R.id.data_time_wheel);
        timeWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        timeWheel.addOnDateChangedListener(new DateTimeWheel2.OnDateChangedListener() {
            @Override
            public void onDateChanged(DateTimeWheel2 wheel, int year, int Month, int Day, int Hour, int Minute) {
                RemindCustomContainer.this.year = year;
                month = Month;
                day = Day;
                hour = Hour;
                minute = Minute;
            }
        });
        // The wheel opens on alarmCalendar: the current time, a saved custom time, or the last
        // confirmed pick.
        timeWheel.setCalendar(alarmCalendar);
        timeView.findViewById(R.id.time_confirm_button).setOnClickListener(this);
        timeView.findViewById(R.id.time_cancel_button).setOnClickListener(this);
        timeSheet = new LeBottomSheet(getContext());
        timeSheet.setStyle(timeView);
        timeSheet.appear();
    }


    /**
     * Renders checked as the label text and also returns it for tracking. Position 0 wins
     * outright. Otherwise, with five options and 1 and 3 checked, the builder becomes the fixed
     * prefix, alarmValues[1], a separator, then alarmValues[3], formatted through
     * remind_time_for_film.
     */
    private String updateRemindText() {
        String remindTime;
        if (checked.get(0)) {
            remindTime = alarmValues[0];
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 1; i < optionCount; ++i) {
                if (checked.get(i)) {
                    // The middle options share one leading prefix: the first adds the prefix, and
                    // each later one adds a separator before its value.
                    if (i != optionCount - 1) {
                        if (builder.length() == 0) {
                            builder = builder.append("上映当天");
                        } else {
                            builder = builder.append("、");
                        }
                        builder.append(alarmValues[i]);
                    } else {
                        // The custom option is skipped while its key still equals its value.
                        // Unlike the middle options it appends its key, with no prefix.
                        if (alarmKeys[i].equals(alarmValues[i])) {
                            continue;
                        }
                        if (builder.length() != 0) {
                            builder.append("、");
                        }
                        builder.append(alarmKeys[i]);
                    }
                }
            }
            // Nothing usable checked, for example all boxes cleared, falls back to the position 0
            // text.
            if (builder.length() == 0) {
                remindTime = alarmValues[0];
            } else {
                remindTime = String.format(getResources().getString(R.string.remind_time_for_film), builder.toString());
            }
        }
        valueView.setText(remindTime);
        return remindTime;
    }

    // Maps an event's alarm type to its option position in the list.
    private int mapAlarmType(int alarmType) {
        // This is the inverse of the position switch in saveEvents for positions 1 to 3. Every
        // other type, including the -1 written for position 4, maps to 4.
        switch (alarmType) {
            case 7:
                return 1;
            case 8:
                return 2;
            case 9:
                return 3;
        }
        return 4;
    }

    /**
     * Every stored event is deleted first, and position 0 never produces one, so confirming with
     * only position 0 checked leaves the follow with no events.
     */
    private void saveEvents() {
        for (int i = 0; i < events.size(); ++i) {
            EventDao.delete(events.valueAt(i));
        }
        events.clear();
        for (int i = 1; i < optionCount; ++i) {
            if (checked.get(i)) {
                Event e = new Event();
                e.setEventType(5);
                e.setStartTime(showCalendar.getTime());
                // The custom option uses the picked time; the others take the show date with the
                // hour applyTime sets.
                if (i == optionCount - 1) {
                    e.setCustomAlarmTime(alarmCalendar.getTime());
                } else {
                    e.setCustomAlarmTime(applyTime(showCalendar, alarmValues[i]).getTime());
                }
                int alarmDefType;
                // Positions 1 to 4 map to types 7, 8, 9 and -1, and any further position maps to
                // 0.
                switch (i) {
                    case 1:
                        alarmDefType = 7;
                        break;
                    case 2:
                        alarmDefType = 8;
                        break;
                    case 3:
                        alarmDefType = 9;
                        break;
                    case 4:
                        alarmDefType = -1;
                        break;
                    default:
                        alarmDefType = 0;
                }
                e.setAlarmDefType(alarmDefType);
                e.setTitle(movieName);
                e.setFollowId(movie.getFollowId());
                // Token type 0 when logged in, 1 otherwise.
                e.setTokenType(AccountManager2.isLogin() ? 0 : 1);
                e.setDescription(String.format(getResources().getString(R.string.set_custom_remind_description), movieName));
                e.setFollowType(3);
                EventDao.insert(e);
                // Keyed by position so loadSelection's events.get(i) finds it straight after
                // saving.
                events.put(i, e);
            }
        }
    }

    /**
     * Matches three fixed labels and sets the hour to 8, 12 or 18; any other label leaves the time
     * unchanged. It sets the given calendar itself and returns that same object, so applying it to
     * showCalendar leaves that hour on showCalendar.
     */
    private Calendar applyTime(Calendar calendar, String time) {
        switch (time) {
            case "8点":
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                break;
            case "12点":
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                break;
            case "18点":
                calendar.set(Calendar.HOUR_OF_DAY, 18);
        }
        return calendar;
    }

    /**
     * Position 0 is checked only when there are no events; every other position is checked exactly
     * when an event sits there. Events at 2 and 4 give false, false, true, false, true.
     */
    private void loadSelection() {
        for (int i = 0; i < optionCount; ++i) {
            if (i == 0 && events.size() == 0) {
                checked.put(i, true);
            } else {
                checked.put(i, events.get(i) != null);
            }
        }
        // A saved custom event restores the wheel's start time and relabels the last option, which
        // bindHolder then enables.
        if (events.get(optionCount - 1) != null) {
            Event e = events.get(optionCount - 1);
            alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTime(e.getCustomAlarmTime());
            month = alarmCalendar.get(Calendar.MONTH);
            day = alarmCalendar.get(Calendar.DAY_OF_MONTH);
            hour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
            minute = alarmCalendar.get(Calendar.MINUTE);
            alarmKeys[optionCount - 1] = DateFormatter.formatMonthDayTime(month, day, hour, minute);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the panel itself and the buttons of both bottom sheets.
        switch (v.getId()) {
            case R.id.time_confirm_button:
                if (timeSheet != null) timeSheet.dismiss();
                // Year, month, day, hour and minute come from the wheel.
                String timeString = DateFormatter.formatDateTime(year,
                        month, day, hour, minute);
                alarmCalendar = CalendarUtil.parseCalendar(timeString, "yyyy/MM/dd/HH:mm");
                // Picking a time relabels the custom row and checks it, which unchecks position 0
                // and refreshes the list.
                alarmKeys[optionCount - 1] = DateFormatter.formatMonthDayTime(month, day, hour, minute);
                setOptionChecked(optionCount - 1, true);
                break;
            case R.id.time_cancel_button:
                if (timeSheet != null) timeSheet.dismiss();
                break;
            case R.id.confirm_button:
                if (remindSheet != null) remindSheet.dismiss();
                // The text is taken from checked before saving, and loadSelection then re-derives
                // checked from the new events. With every box cleared, no events are written and
                // position 0 comes back checked.
                String text = updateRemindText();
                saveEvents();
                loadSelection();
                // Other subscribers learn that this follow's reminders were rewritten.
                EventBus.getDefault().post(new RemindChangedEvent());
                EventTracker.newEvent("MovieRcmdSet", TrackingConstants.EventTypeNames.CLICK).put("type", text).commit();
                break;
            case R.id.cancel_button:
                if (remindSheet != null) remindSheet.dismiss();
                // Discards unsaved toggles by rebuilding checked from the stored events.
                loadSelection();
                break;
            case R.id.remind_container:
                // Only status 1 opens the dialog; each opening also inserts a Followable record
                // with category 3 for this follow id.
                if (movie.getStatus() == 1) {
                    showRemindDialog(getContext());
                    final Followable followable = new Followable();
                    followable.setFollowId(movie.getFollowId());
                    followable.setBackUrl(movie.getBackUrl());
                    followable.setVerticalUrl(movie.getVerticalUrl());
                    followable.setCategoryId(3);
                    FollowDao.insert(followable);
                } else {
                    ToastUtils.showToastRes(R.string.follow_tips);
                }
                break;
            default:
                // Any other view wired to this listener ends here.
                throw new IllegalArgumentException("Invalid id = " + v + ", id = " + v.getId());
        }
    }

    /**
     * Checking position 0 clears all others, and checking any other clears 0. Unchecking changes
     * only that position, so every box can end up cleared. The refresh is posted rather than run
     * at once because the call can come from a check box listener inside the list. adapter must
     * already exist, so showRemindDialog has to have run.
     */
    public void setOptionChecked(int position, boolean isChecked) {
        if (isChecked) {
            if (position == 0) {
                for (int i = 1; i < optionCount; i++) {
                    checked.put(i, false);
                }
            } else {
                checked.put(0, false);
            }
        }
        checked.put(position, isChecked);
        post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One row per option, reading alarmKeys and checked directly from the enclosing panel.
     */
    class RemindAdapter extends RecyclerView.Adapter<RemindViewHolder> {
        private Context mContext;

        public RemindAdapter(Context context, String[] data) {
            mContext = context;
        }

        @Override
        public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RemindViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return optionCount;
        }

        public RemindViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new RemindViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.calendar_custom_remind_list_item, parent, false));
        }

        public void bindHolder(RemindViewHolder holder, int position) {
            holder.remindValue.setText(alarmKeys[position]);
            // The listener is removed before setChecked, so restoring a recycled row's state does
            // not call setOptionChecked.
            holder.remindCheckBox.setOnCheckedChangeListener(null);
            // Row 0 is disabled while checked, so it can only be cleared by checking another
            // option. Any other row is disabled while its label equals set_custom_remind_time.
            if (position == 0) {
                holder.remindCheckBox.setEnabled(!checked.get(position));
            } else {
                holder.remindCheckBox.setEnabled(!alarmKeys[position].equals(getResources().
                        getString(R.string.set_custom_remind_time)));
            }
            holder.remindCheckBox.setChecked(checked.get(position));
            holder.remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setOptionChecked(position, isChecked);
                }
            });
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap acts only on the last row, and opens the wheel unless one is
                    // already showing.
                    if (position == optionCount - 1 && (timeSheet == null || !timeSheet.isShowing())) {
                        showTimePicker();
                    }
                }
            });
        }
    }

    /**
     * Its two view fields are filled by ViewInjector.bind from the row view.
     */
    static class RemindViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.remind_value)
        TextView remindValue;

        @BindView(R.id.remind_checkbox)
        LeCheckBox remindCheckBox;

        public RemindViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        // The guide runs only while the stored flag is false and the panel is visible, and it is
        // posted to run after the current attach pass.
        if (!SharedPrefs.getBoolean("film_guide_shown", false) && getVisibility() == VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    GuideMaskView mMaskView = new GuideMaskView(getContext());
                    mMaskView.setTarget(titleView);
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Records the latest visibility reported for this view or an ancestor.
        lastVisibility = visibility;
    }

    @Subscribe
    public void onFollowEventChanged(FollowChangeEvent event) {
        // Only a status 0 for this follow id changes the label; stored events and checked stay as
        // they were.
        if (event.followable.getFollowId() == followId && event.followable.getStatus() == 0) {
            valueView.setText(getResources().getString(R.string.no_remind));
        }
    }

    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        // Reloads only kind 1 entries, and only while the last recorded visibility is not VISIBLE.
        // events is cleared first so deleted reminders drop out.
        if (lastVisibility != VISIBLE && entry.kind == 1) {
            Event e = EventDao.queryById(entry.id);
            if (e.getFollowId() == followId) {
                List<Event> eventList = EventDao.queryByFollowId(followId);
                events.clear();
                for (Event event : eventList) {
                    events.put(mapAlarmType(event.getAlarmDefType()), event);
                }
                loadSelection();
                updateRemindText();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super mirrors the registration in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
