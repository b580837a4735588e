/*
 * Shows the note reminder settings as a list of rows from NoteAlarmPresenter and lets the user
 * toggle the alarm or pick a time of day. Row taps are dispatched by action code. The time row
 * opens a bottom sheet with an hour/minute wheel, whose latest values wait in selectedHour and
 * selectedMinute until confirm. On confirm, the time on today's date with seconds zeroed goes to
 * the presenter. The public hooks addSettingItem, removeSelectedItem and onTimeSelected update the
 * list, and all of them assume the time row sits at position 1.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.presenter.NoteAlarmPresenter;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.picker.TimeWheelNoDay;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import java.util.Calendar;
import java.util.List;

public class NoteAlarmActivity extends ToolbarActivity<NoteAlarmPresenter>
        implements SettingView.OnSettingClickListener, View.OnClickListener {

    @BindView(R.id.setting_list)
    SettingView mSettingView;

    private List<RowItem> settingItems;

    private LeBottomSheet bottomSheet;

    /**
     * These hold the last hour and minute the wheel reported. They stay 0 until its listener
     * fires, and they keep the values from an earlier picker session.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * This row is the one onTimeSelected rewrites and removeSelectedItem removes. It stays null
     * until setSelectedItem or addSettingItem runs.
     */
    private RowItem selectedItem;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_remind);
    }

    @Override
    public NoteAlarmPresenter newP() {
        return createNotePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_remind;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        settingItems = getP().getRowItems();
        mSettingView.setData(settingItems);
        mSettingView.setSettingClickListener(this);
    }

    public void setSelectedItem(RowItem item) {
        selectedItem = item;
    }

    public void addSettingItem(RowItem item) {
        settingItems.add(item);
        // The call notifies position 1, not the list's end. It matches the append only when the
        // list held exactly one row before the add.
        mSettingView.getAdapter().notifyItemInserted(1);
        setSelectedItem(item);
    }

    public void removeSelectedItem() {
        settingItems.remove(selectedItem);
        mSettingView.getAdapter().notifyItemRemoved(1);
    }

    public NoteAlarmPresenter createNotePresenter() {
        return new NoteAlarmPresenter();
    }

    public static void launch(Activity activity) {
        ActivityLauncher.create().from(activity).to(NoteAlarmActivity.class).launch();
    }

    @Override
    public boolean onSettingClick(RowItem item, int position) {
        boolean handled;
        // Returns true only for action 7, which toggles the alarm, and action 8, which opens the
        // time picker. Every other action returns false.
        switch (item.action) {
            case 7:
                getP().toggleAlarm();
                handled = true;
                break;
            case 8:
                showTimePicker();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    private void showTimePicker() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View cView = layoutInflater.inflate(R.layout.no_day_custom_time_pick_layout, null);
        TimeWheelNoDay timeWheelNoDay = (TimeWheelNoDay) cView.findViewById(R.id.data_time_wheel);
        timeWheelNoDay.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        timeWheelNoDay.setOnDateChangedListener(new TimeWheelNoDay.DateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(TimeWheelNoDay timeWheel, int year, int month, int day, int hour, int minute) {
                selectedHour = hour;
                selectedMinute = minute;

            }
        });
        // Seeding with the current time makes the wheel open at now.
        timeWheelNoDay.setCalendar(Calendar.getInstance());
        cView.findViewById(R.id.time_confirm_button).setOnClickListener(this);
        cView.findViewById(R.id.time_cancel_button).setOnClickListener(this);
        // Each open builds a new sheet and replaces the reference, so onClick and onDestroy
        // dismiss only the most recent one.
        bottomSheet = new LeBottomSheet(this);
        bottomSheet.setStyle(cView);
        bottomSheet.appear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_confirm_button:
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
                // Only hour, minute and second are set, so the date stays today's and the
                // milliseconds keep their current value. For example, picking 07:30 at
                // 21:10:05.123 gives today at 07:30:00.123, which is already in the past.
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                cal.set(Calendar.MINUTE, selectedMinute);
                cal.set(Calendar.SECOND, 0);
                getP().onAlarmTimeChanged(cal.getTimeInMillis());
                break;
            case R.id.time_cancel_button:
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
                break;
        }
    }

    /**
     * Writes the display string into the selected row, redraws row 1, and sends the time with a
     * confirm-click tracking event.
     */
    public void onTimeSelected(String time) {
        selectedItem.value = time;
        mSettingView.refreshItem(1);
        EventTracker.with("NpRemindConfirmClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("time", time)
                .send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the sheet from outliving the activity window.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }
}
