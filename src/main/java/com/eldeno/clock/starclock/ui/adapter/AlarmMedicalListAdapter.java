/*
 * Shows a list of alarm times as RecyclerView rows. Each row is an AlarmMedicalView with the time
 * as HH:mm and a one-based index. The user can delete a row or change its time in a bottom-sheet
 * wheel picker. The list is shared with the caller through setData, and a delete or a confirmed
 * edit changes it in place, calls the DateChangeListener and rebinds every row. editPosition,
 * selectedHour and selectedMinute are shared between showTimePicker and its confirm handler, so
 * they describe only the row now being edited.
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
import com.eldeno.clock.starclock.models.AlarmModel;
import com.eldeno.clock.starclock.ui.AlarmSettingEditFragment;
import com.eldeno.clock.starclock.utils.AlarmTimeComparator2;
import com.eldeno.clock.starclock.widget.AlarmMedicalView;
import com.eldeno.clock.starclock.widget.time.TimeWheel2;
import com.letv.shared.widget.LeBottomSheet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 闹钟的适配器
 */

public class AlarmMedicalListAdapter extends BaseAdapter<AlarmModel, AlarmMedicalListAdapter.MedicalHolder, Object> {
    /**
     * Row being edited in the open picker; the confirm handler reads the row from this field.
     */
    int editPosition;
    /**
     * Hour and minute the picker shows, seeded from the row and updated as the wheel turns;
     * confirm writes them to the row.
     */
    int selectedMinute;
    int selectedHour;
    Activity activity;
    private Set<String> itemKeys = new HashSet<String>();

    /**
     * Optional callback told after a delete or a confirmed time change; when null, nobody is told.
     */
    AlarmSettingEditFragment.DateChangeListener listener;

    @Override
    public void onBindViewHolder(@NonNull MedicalHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    @NonNull
    public MedicalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMedicalHolder(parent, viewType);
    }

    public AlarmMedicalListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    public MedicalHolder createMedicalHolder(@NonNull ViewGroup parent, int viewType) {
        AlarmMedicalView juView = new AlarmMedicalView(parent.getContext());

        return new MedicalHolder(juView);
    }

    /**
     * The hour and minute are put onto today's date only so SimpleDateFormat can render them: hour
     * 7 and minute 5 show as 07:05. The index string gets position + 1, so the first row reads as
     * number 1.
     */
    public void bindItem(@NonNull MedicalHolder holder, int position) {
        AlarmMedicalView juView = (AlarmMedicalView) holder.itemView;
        AlarmModel model = items.get(position);
        int minute = model.getMinute();
        int hour = model.getHour();
        Date date = new Date();
        date.setMinutes(minute);
        date.setHours(hour);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(date);
        juView.setTime(time);
        juView.setIndex(String.format(activity.getString(R.string.alarm_medical_time_index), position + 1));
        // With one item or none, the delete icon is hidden and any earlier click listener is cleared,
        // so deleting and editing are offered only while more than one item exists.
        if (items.size() <= 1) {
            juView.setDeleteIconShow(false);
            juView.setOnClickListener(null);
        } else {
            juView.setDeleteIconShow(true);
            juView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("testwork", "the item is click position = " + position);
                    if (v.getId() == R.id.medical_delete) {
                        EventTracker.event("SCSetDWDeleteClk", AnalyticsConstants.Category.ALARM_SETTING).commit();
                        // Removal shifts later rows up; the notifyDataSetChanged below rebinds
                        // every row, so each index label and each listener's captured position
                        // match the new order.
                        items.remove(position);
                        if (listener != null) {
                            listener.onDateChange();
                        }
                        notifyDataSetChanged();
                    } else {
                        showTimePicker(position);
                    }

                }
            });
        }

    }

    /**
     * Unlike the base class, which copies into its own list, this keeps the caller's list itself,
     * so deletes, edits and sorting here show up in that list too.
     */
    @Override
    public void setData(List<AlarmModel> data) {
        this.items = data;
    }

    private void showTimePicker(final int position) {
        final LeBottomSheet bottomSheet = new LeBottomSheet(activity);
        editPosition = position;
        final AlarmModel alarmModel = items.get(position);
        View view = LayoutInflater.from(activity).inflate(R.layout.alarm_medical_time_pick_layout, null);
        final TimeWheel2 timeWheel = (TimeWheel2) view.findViewById(R.id.data_time_wheel);
        timeWheel.setWheelRanges(12, 31, 24, 59, 0, false);

        timeWheel.setCenterItemTextColor(activity.getResources().getColor(R.color.calendar_primary));

        timeWheel.setOnDateChangedListener(new TimeWheel2.OnDateChangedListener() {
            @Override
            public void onDateChanged(TimeWheel2 view, int months, int days, int years, int hours, int minutes) {
                selectedHour = hours;
                selectedMinute = minutes;
            }
        });
        // Seeding from the row means that confirming without turning the wheel keeps the original
        // time.
        selectedHour = alarmModel.getHour();
        selectedMinute = alarmModel.getMinute();
        // Only hour and minute are set; the date part stays today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        timeWheel.setCalendar(calendar);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(String.format(activity.getString(R.string.time_selected_tips), position + 1));
        view.findViewById(R.id.time_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.event("SCSetDWSetClk", AnalyticsConstants.Category.ALARM_SETTING).commit();
                AlarmModel alarmM = items.get(editPosition);
                alarmM.setHour(selectedHour);
                alarmM.setMinute(selectedMinute);
                Log.d("testMedical", "confirm_button alarm = " + alarmM.toString());
                Log.d("testMedical", "confirm_button editIdex = " + editPosition);
                // Sorting moves the edited row to its place by time, for example 08:00 changed to
                // 06:00 moves ahead of 07:00, and the full refresh renumbers all rows.
                Collections.sort(items, new AlarmTimeComparator2());
                notifyDataSetChanged();
                Log.d("testMedical", "SC_SET_SCD_CONFIRM_CLK");
                // The listener runs after the update and sort, so it sees the final order.
                if (listener != null) {
                    listener.onDateChange();
                }

                bottomSheet.dismiss();
            }
        });

        view.findViewById(R.id.time_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the row unchanged; the selected fields are reseeded on the next
                // open.
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setStyle(view);
        bottomSheet.appear();
    }

    public void setDateChangeListener(AlarmSettingEditFragment.DateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Holds only the row view; bindItem casts itemView to AlarmMedicalView, which works because
     * createMedicalHolder always builds one.
     */
    static class MedicalHolder extends RecyclerView.ViewHolder {
        public MedicalHolder(View itemView) {
            super(itemView);
        }
    }
}
