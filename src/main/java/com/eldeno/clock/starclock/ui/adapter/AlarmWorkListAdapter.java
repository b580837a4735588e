/*
 * Lists work-shift alarm configs, each row showing a shift name before its HH:mm time and a
 * 1-based title, and opens an editing bottom sheet when a row is tapped. The sheet's shift
 * buttons, notify switch and time wheel do not touch the item directly; they write into the
 * adapter fields shiftType, notifyState, selectedHour and selectedMinute. The confirm button then
 * copies those fields into the item at editPosition, rebinds that row and sends a tracking event.
 * Because these fields live on the adapter, they always hold the state of the sheet opened most
 * recently, and opening a sheet reseeds all of them from the tapped item.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.models.AlarmWorkConfig;
import com.eldeno.clock.starclock.widget.AlarmWorkView;
import com.eldeno.clock.starclock.widget.LeSwitch;
import com.eldeno.clock.starclock.widget.time.TimeWheel2;
import com.letv.shared.widget.LeBottomSheet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 闹钟的适配器
 */

public class AlarmWorkListAdapter extends BaseAdapter<AlarmWorkConfig, AlarmWorkListAdapter.WorkHolder, Object> {
    /**
     * Row being edited in the open picker; the confirm handler writes back to this index.
     */
    int editPosition;
    /**
     * Latest wheel time for the open sheet. It is seeded from the item when the sheet opens and
     * then updated by the wheel's change listener.
     */
    int selectedMinute;
    int selectedHour;
    /**
     * Set to the same activity as the base class field in the constructor. It is used for string
     * and colour lookups and as the sheet's context.
     */
    Activity activity;
    /**
     * The buttons set only these four values, but when a sheet opens the field takes whatever type
     * the item stores.
     */
    int shiftType; // 班次类型 2：早班           4：中班           8：晚班           16：休息
    /**
     * Seeded as 0 or 1 from the item, then changed by the switch or by switching into rest.
     */
    int notifyState; //提前30分钟提醒   1：开启        0：关闭
    /**
     * Kept in fields so the shift button listeners can restyle each other; reassigned each time a
     * picker is opened.
     */
    TextView morningButton;
    TextView midButton;
    TextView nightButton;
    TextView restButton;
    LeSwitch notifySwitch;
    private Set<String> itemKeys = new HashSet<String>();

    @Override
    public void onBindViewHolder(@NonNull WorkHolder holder, int position) {
        // Binding is delegated so the row setup lives in one method.
        bindItem(holder, position);
    }

    @Override
    @NonNull
    public WorkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to createWorkHolder; viewType is ignored, so every row is the same view type.
        return createWorkHolder(parent, viewType);
    }

    public AlarmWorkListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    public WorkHolder createWorkHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is an AlarmWorkView built in code with the parent's context; the holder only
        // wraps it.
        AlarmWorkView juView = new AlarmWorkView(parent.getContext());

        return new WorkHolder(juView);
    }

    /**
     * position is final because the row's click listener captures it, so a row keeps this index
     * until it is bound again.
     */
    public void bindItem(@NonNull WorkHolder holder, final int position) {
        AlarmWorkView juView = (AlarmWorkView) holder.itemView;
        AlarmWorkConfig model = items.get(position);
        int minute = model.getMinute();
        int hour = model.getHour();
        // Starts from the current moment and replaces only the hour and minute, so hour 23, minute
        // 30 formats as "23:30" whatever today's date is.
        Date date = new Date();
        date.setMinutes(minute);
        date.setHours(hour);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(date);
        // The shift name is placed in front of the HH:mm text.
        juView.setTime(getShiftName(model.getWorkType()) + time);
        // Rows are numbered from 1, so position 2 gets the title for item 3.
        juView.setTitle(String.format(activity.getString(R.string.time_selected_tips), position + 1));
        // The whole row is the tap target; a new listener replaces the old one on every bind, so a
        // recycled view opens the picker for its current position.
        juView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("testwork", "the item is click position = " + position);
                showTimePicker(position);
            }
        });
    }

    /**
     * Only 4, 8 and 16 have their own names; any other value, including 2, shows the morning text.
     */
    private String getShiftName(int workState) {
        // Compares the exact shift codes, so the value must match 4, 8 or 16 precisely to get a
        // non-morning name.
        if (workState == 4) {
            return activity.getString(R.string.alarm_mid_text);
        } else if (workState == 8) {
            return activity.getString(R.string.alarm_night_text);
        } else if (workState == 16) {
            return activity.getString(R.string.alarm_rest_text);
        } else {
            return activity.getString(R.string.alarm_morning_text);
        }
    }

    private void showTimePicker(final int position) {
        // A fresh sheet is created on every tap and is referenced only by this call's listeners.
        final LeBottomSheet bottomSheet = new LeBottomSheet(activity);
        editPosition = position;
        // Read once to set the initial button highlight, the wheel time and the switch state.
        final AlarmWorkConfig alarmModel = items.get(editPosition);
        // Inflated again on every open, so the four button fields point at this sheet's views from
        // here on.
        View view = LayoutInflater.from(activity).inflate(R.layout.alarm_custom_time_pick_layout, null);
        morningButton = (TextView) view.findViewById(R.id.alarm_morning);
        midButton = (TextView) view.findViewById(R.id.alarm_min);
        nightButton = (TextView) view.findViewById(R.id.alarm_night);
        restButton = (TextView) view.findViewById(R.id.alarm_reset);
        // Final so the shift button listeners can move and dim this sheet's wheel.
        final TimeWheel2 timeWheel = (TimeWheel2) view.findViewById(R.id.data_time_wheel);
        // Highlights the stored shift on the freshly inflated sheet; a type other than 4, 8 or 16
        // shows the morning button as selected.
        if (alarmModel.getWorkType() == 4) {
            // The chosen button is marked selected with white text, and the other three get the
            // line colour; the button listeners below repeat the same pattern.
            midButton.setSelected(true);
            midButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
            nightButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            morningButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            restButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
        } else if (alarmModel.getWorkType() == 8) {
            nightButton.setSelected(true);
            nightButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
            midButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            morningButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            restButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
        } else if (alarmModel.getWorkType() == 16) {
            restButton.setSelected(true);
            nightButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            midButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            morningButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            restButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
        } else {
            morningButton.setSelected(true);
            nightButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            midButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            morningButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
            restButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
        }

        // Starts from the stored type so that confirming without tapping a shift keeps it.
        shiftType = alarmModel.getWorkType();
        // Each shift listener selects its own button, clears the other three, records its code in
        // shiftType and restyles all four texts.
        morningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningButton.setSelected(true);
                shiftType = 2;
                midButton.setSelected(false);
                nightButton.setSelected(false);
                restButton.setSelected(false);
                Calendar calendar = Calendar.getInstance();
                // Morning moves the wheel to 07:30; middle and night use 15:30 and 23:30.
                calendar.set(Calendar.HOUR_OF_DAY, 7);
                calendar.set(Calendar.MINUTE, 30);
                timeWheel.setCalendar(calendar);
                // Restores full opacity in case the rest shift had dimmed the wheel.
                timeWheel.setAlpha(1f);
                nightButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                midButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                morningButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
                restButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            }
        });

        // Middle shift uses code 4 and moves the wheel to 15:30.
        midButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningButton.setSelected(false);
                midButton.setSelected(true);
                shiftType = 4;
                nightButton.setSelected(false);
                restButton.setSelected(false);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 15);
                calendar.set(Calendar.MINUTE, 30);
                timeWheel.setCalendar(calendar);
                timeWheel.setAlpha(1f);
                nightButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                midButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
                morningButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                restButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            }
        });

        // Night shift uses code 8 and moves the wheel to 23:30.
        nightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morningButton.setSelected(false);
                midButton.setSelected(false);
                nightButton.setSelected(true);
                shiftType = 8;
                restButton.setSelected(false);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 30);
                timeWheel.setCalendar(calendar);
                timeWheel.setAlpha(1f);
                nightButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
                midButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                morningButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                restButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
            }
        });
        restButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rest clears every other button in the same way, but it does not move the wheel.
                morningButton.setSelected(false);
                midButton.setSelected(false);
                nightButton.setSelected(false);
                restButton.setSelected(true);
                // Switching into rest turns the reminder off; tapping rest again while it is
                // already selected keeps whatever the switch shows. notifySwitch is assigned
                // further down in this method, before the sheet appears, so it is set by the time
                // this click can arrive.
                if (shiftType != 16) {
                    notifySwitch.setChecked(false);
                    notifyState = 0;
                }
                shiftType = 16;
                // Rest only dims the wheel; it is still usable, and confirm still saves the
                // selected hour and minute.
                timeWheel.setAlpha(0.5f);
                nightButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                midButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                morningButton.setTextColor(activity.getResources().getColor(R.color.time_bottom_line));
                restButton.setTextColor(activity.getResources().getColor(R.color.le_white_color));
            }
        });

        notifySwitch = (LeSwitch) view.findViewById(R.id.work_notify_switcher);
        notifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the switch's state at click time into notifyState, which confirm saves.
                if (notifySwitch.isChecked()) {
                    notifyState = 1;
                } else {
                    notifyState = 0;
                }
            }
        });

        timeWheel.setWheelRanges(12, 31, 24, 59, 0, false);

        timeWheel.setCenterItemTextColor(activity.getResources().getColor(R.color.calendar_primary));

        // Keeps the wheel's hour and minute in fields, because the confirm handler reads them
        // there rather than from the wheel.
        timeWheel.setOnDateChangedListener(new TimeWheel2.OnDateChangedListener() {
            @Override
            public void onDateChanged(TimeWheel2 view, int months, int days, int years, int hours, int minutes) {
                selectedHour = hours;
                selectedMinute = minutes;
            }
        });
        // Seeded from the model so that confirming without moving the wheel keeps the stored time.
        selectedHour = alarmModel.getHour();
        selectedMinute = alarmModel.getMinute();
        // The stored time is written onto the current date, so an item at 6:45 opens with the
        // wheel on 06:45.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        timeWheel.setCalendar(calendar);
        // Any non-zero stored notify type shows the switch on and is saved back as 1 on confirm.
        if (alarmModel.getNotifyType() == 0) {
            // Both the field and the switch are set, so they agree before any click arrives.
            notifyState = 0;
            notifySwitch.setChecked(false);
        } else {
            notifyState = 1;
            notifySwitch.setChecked(true);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        // Uses the same 1-based title string as the row, so the sheet for position 0 is titled as
        // item 1.
        tvTitle.setText(String.format(activity.getString(R.string.time_selected_tips), editPosition + 1));
        view.findViewById(R.id.time_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is not re-sorted here, so refreshing only the edited row is enough.
                AlarmWorkConfig alarmM = items.get(editPosition);
                // The item is changed in place inside the adapter's list, so callers holding that
                // list through getData see the new values.
                alarmM.setHour(selectedHour);
                alarmM.setMinute(selectedMinute);
                // shiftType may still be a stored value other than 2, 4, 8 or 16 if no shift
                // button was tapped, and it is saved back unchanged.
                alarmM.setWorkType(shiftType);
                alarmM.setNotifyType(notifyState);
                Log.d("testWork", "confirm_button alarm = " + alarmM.toString());
                Log.d("testWork", "confirm_button editIdex = " + editPosition);
                // Rebinding the row refreshes its shift name and time and gives it a new click
                // listener for the same position.
                notifyItemChanged(editPosition);
                // The time parameter is not zero-padded, so 07:05 is sent as "7:5"; state is "关闭"
                // for 0 and "开启" for anything else.
                EventTracker.event("SCSetSCDConfirmClk", AnalyticsConstants.Category.ALARM_SETTING)
                        .param("type", String.valueOf(getTypeLabel(alarmM)))
                        .param("time", alarmM.getHour() + ":" + alarmM.getMinute())
                        .param("state", alarmM.getNotifyType() == 0 ? "关闭" : "开启")
                        .commit();

                Log.d("testWork", "SC_SET_SCD_CONFIRM_CLK");

                // The sheet closes only after the item is updated and the event is sent.
                bottomSheet.dismiss();
            }
        });

        // Cancel leaves the item untouched, although the fields may already have been changed by
        // the buttons, switch or wheel; the next open reseeds them.
        view.findViewById(R.id.time_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing discards this sheet's views; the button fields keep pointing at them
                // until another sheet is opened.
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setStyle(view);
        bottomSheet.appear();
    }

    /**
     * Any type other than 2, 4 or 8 is labelled as rest here, while getShiftName falls back to the
     * morning text instead.
     */
    private String getTypeLabel(AlarmWorkConfig alarmM) {
        // Checked in the order 2, 4, 8; for example 16 gives "休息", and 0 also gives "休息".
        return alarmM.getWorkType() == 2 ? "早班" : alarmM.getWorkType() == 4 ? "中班" : alarmM.getWorkType() == 8 ? "晚班" : "休息";
    }

    /**
     * Holds no views of its own; bindItem casts itemView back to AlarmWorkView.
     */
    static class WorkHolder extends RecyclerView.ViewHolder {
        public WorkHolder(View itemView) {
            super(itemView);
        }
    }
}
