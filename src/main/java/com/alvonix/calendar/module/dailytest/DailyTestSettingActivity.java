/*
 * Shows the daily-test reminder settings as rows built by the presenter, and lets the user toggle
 * the reminder or pick its time in a bottom sheet. Row clicks route through onSettingClick by
 * action code. The time wheel writes the chosen hour and minute into mHour and mMinute, and the
 * confirm button hands them to the presenter. updateValue, addItem and removeItem act on
 * mCurrentItem and mItems, so the rows can change after they are shown.
 */
package com.alvonix.calendar.module.dailytest;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.dailytest.page.DailyTestSettingPresenter;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.widget.picker.TimeWheelNoDay;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import java.util.Calendar;
import java.util.List;

public class DailyTestSettingActivity extends ToolbarActivity implements SettingView.OnSettingClickListener,View.OnClickListener{
    @BindView(R.id.setting_list)SettingView mSettingView;
    /**
     * Rows returned by the presenter and passed to the setting view. addItem and removeItem edit
     * this list before notifying the adapter.
     */
    private List<RowItem> mItems;
    private LeBottomSheet mBottomSheet;
    /**
     * Hour and minute last chosen on the wheel. They are re-seeded from the saved time each time
     * the picker opens and read when confirm is tapped.
     */
    private int mHour;
    private int mMinute;
    private RowItem mCurrentItem;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.daily_test_remind);
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_test_settting_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mItems = ((DailyTestSettingPresenter)getP()).buildRows();
        mSettingView.setData(mItems);
        mSettingView.setSettingClickListener(this);
    }

    public DailyTestSettingPresenter createPresenter() {
        return new DailyTestSettingPresenter();
    }

    public void setCurrentItem(RowItem item) {
        mCurrentItem = item;
    }

    private void showTimePicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.no_day_custom_time_pick_layout,null);
        TimeWheelNoDay timeWheel = (TimeWheelNoDay) view.findViewById(R.id.data_time_wheel);
        timeWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        timeWheel.setOnDateChangedListener(new TimeWheelNoDay.DateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(TimeWheelNoDay picker, int year, int month, int dayOfMonth, int hour, int minute) {
                mHour = hour;
                mMinute = minute;
            }
        });
        Calendar calendar = Calendar.getInstance();
        String reminderTime = AccountSettings.getShowDailyTestTime();
        // Seeds the wheel from the saved reminder time, or 19:00 when none is saved. A saved
        // "8:30" gives mHour 8 and mMinute 30, while a value without a colon or with non-digits
        // throws while parsing.
        if(reminderTime.isEmpty()) {
            mHour = 19;
            mMinute = 0;
        } else {
            String [] time = reminderTime.split(":");
            mHour = Integer.parseInt(time[0]);
            mMinute = Integer.parseInt(time[1]);
        }
        calendar.set(Calendar.HOUR_OF_DAY,mHour);
        calendar.set(Calendar.MINUTE,mMinute);
        timeWheel.setCalendar(calendar);

        // Both buttons route to this activity's onClick, which tells them apart by view id.
        view.findViewById(R.id.time_confirm_button).setOnClickListener(this);
        view.findViewById(R.id.time_cancel_button).setOnClickListener(this);

        // A new sheet is created for each opening and kept in mBottomSheet so that onClick
        // dismisses the current one.
        mBottomSheet = new LeBottomSheet(this);
        mBottomSheet.setStyle(view);
        mBottomSheet.appear();
    }

    public static void start(Activity activity) {
        ActivityLauncher.create()
                .from(activity)
                .to(DailyTestSettingActivity.class)
                .launch();
    }

    @Override
    public boolean onSettingClick(RowItem rowItem, int position) {
        boolean handle = false;
        // Action 17 toggles the reminder through the presenter, and 18 opens the time picker. Any
        // other action returns false, leaving the click unhandled.
        switch (rowItem.action) {
            case 17:
                ((DailyTestSettingPresenter)getP()).toggleReminder();
              handle = true;
                break;
            case 18:
                showTimePicker();
                handle = true;
                break;
            default:
                break;
        }
        return handle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm saves whatever mHour and mMinute hold: the seeded values if the wheel was
            // not moved, otherwise the last wheel change.
            case R.id.time_confirm_button:
                if(mBottomSheet!=null) {
                    mBottomSheet.dismiss();
                }
                ((DailyTestSettingPresenter)getP()).saveReminderTime(mHour,mMinute);
                break;
            case R.id.time_cancel_button:
                if(mBottomSheet!=null) {
                    mBottomSheet.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * setCurrentItem or addItem must have run first, because mCurrentItem is dereferenced. The
     * refresh always targets row position 1.
     */
    public void updateValue(String value) {
        mCurrentItem.value = value;
        mSettingView.notifyItemChanged(1);
    }

    /**
     * Appends the row, signals an insertion at position 1, and makes the new row current so that
     * updateValue and removeItem act on it.
     */
    public void addItem(RowItem item) {
        mItems.add(item);
        mSettingView.getAdapter().notifyItemInserted(1);
        setCurrentItem(item);
    }

    /**
     * Removes the current row if it is in the list, and signals a removal at position 1 in either
     * case.
     */
    public void removeItem() {
        mItems.remove(mCurrentItem);
        mSettingView.getAdapter().notifyItemRemoved(1);
    }
}
