/*
 * Lets the user change the period length and cycle length after setup. bindUI shows the values
 * currently held in MenstrualCalendar's static fields, and each picker writes its confirmed value
 * to SharedPrefs straight away. The toolbar confirm item copies both values into
 * MenstrualCalendar, posts a FemaleSettingEvent on the default EventBus and sends a tracking
 * event. Leaving by back or home after any picker has opened first asks for confirmation.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.FemaleSettingEvent;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.picker.NumberWheelWithLabel;

import org.greenrobot.eventbus.EventBus;

public class FemaleSubSettingActivity extends ToolbarActivity {
    @BindView(R.id.menstrual_cycle_picker)
    TextView mCyclePicker;
    @BindView(R.id.menstrual_period_picker)
    TextView mPeriodPicker;

    /**
     * These defaults are replaced in bindUI by the values from MenstrualCalendar.
     */
    private int periodDays = 5;
    private int cycleDays = 28;
    /**
     * Set as soon as either picker opens, even if it is then cancelled, so back asks for
     * confirmation once any picker has been shown.
     */
    private boolean edited;
    private int pendingPeriod;
    private int pendingGap;
    /**
     * Shared by both pickers and created lazily; setStyle swaps in the current content.
     */
    private LeBottomSheet bottomSheet;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.female_calendar_subsetting_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.menstrual_setting);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mToolbar.setTitle(R.string.menstrual_setting);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The values are read from the static fields rather than SharedPrefs, so the screen starts
        // from what MenstrualCalendar currently holds.
        periodDays = MenstrualCalendar.menstrualPeriod;
        cycleDays = MenstrualCalendar.menstrualCycle;
        mPeriodPicker.setText(String.format(getString(R.string.n_day), periodDays));
        mCyclePicker.setText(String.format(getString(R.string.n_day), cycleDays));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (edited) {
            // The first button ("ok") finishes the activity, while the second has no listener and
            // only closes the sheet.
            ChoiceDialogs.showBottomSheetWithColor(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FemaleSubSettingActivity.this.finish();
                }
            }, null, new String[]{getString(R.string.ok), getString(R.string.cancel)},
                    getString(R.string.title_edit), null, false, getColor(R.color.female_color_3));
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The home arrow goes through onBackPressed, so it gets the same confirmation when
            // edited is set.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            case R.id.menu_confirm:
                // The static fields change only here. Picker confirms have already written
                // SharedPrefs, so leaving by back keeps the saved prefs but not these fields.
                MenstrualCalendar.menstrualCycle = cycleDays;
                MenstrualCalendar.menstrualPeriod = periodDays;
                EventBus.getDefault().post(new FemaleSettingEvent(3));
                EventTracker.with("CalGirlMyPageSetSuccessClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("duration", periodDays + "")
                        .addProp("interval", cycleDays + "")
                        .send();
                finish();
            // There is no break after finish, so the confirm case continues here and its return
            // value comes from super.onOptionsItemSelected.
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Works like FemaleSetting's period picker, except that confirming does not chain on to the
     * cycle picker.
     */
    @OnClick(2131952844)
    public void pickPeriod() {
        edited = true;
        if (bottomSheet == null) {
            bottomSheet = new LeBottomSheet(this);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.female_number_select_layout, null);
        NumberWheelWithLabel wheelView = (NumberWheelWithLabel) contentView.findViewById(R.id.number_pick);
        wheelView.setLabel(getString(R.string.day_unit));
        wheelView.setCenterTextColor(getColor(R.color.female_color_3));
        wheelView.setMinValue(2);
        wheelView.setMaxValue(14);
        // The wheel index counts from the minimum of 2; a period of 5 days starts at index 3, and
        // the listener adds 2 back.
        wheelView.setupWheel(periodDays - 2, "%02d");
        pendingPeriod = periodDays;
        wheelView.setValueListener(new NumberWheelWithLabel.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberWheelWithLabel wheel, int value) {
                pendingPeriod = value + 2;
            }
        });
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(R.string.select_menstrual_period);
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodDays = pendingPeriod;
                mPeriodPicker.setText(String.format(getString(R.string.n_day), periodDays));
                bottomSheet.disappear();
                // This is written to SharedPrefs at once, before the toolbar confirm.
                SharedPrefs.put("menstrual_period", periodDays);
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.disappear();
            }
        });
        bottomSheet.setStyle(contentView);
        bottomSheet.appear();
    }

    @OnClick(2131952845)
    public void pickMenstrualGap() {
        edited = true;
        if (bottomSheet == null) {
            bottomSheet = new LeBottomSheet(this);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.female_number_select_layout, null);
        NumberWheelWithLabel wheelView = (NumberWheelWithLabel) contentView.findViewById(R.id.number_pick);
        wheelView.setLabel(getString(R.string.day_unit));
        wheelView.setCenterTextColor(getColor(R.color.female_color_3));
        wheelView.setMinValue(17);
        wheelView.setMaxValue(60);
        // The index counts from the minimum of 17; a 28-day cycle starts at index 11, and the
        // listener adds 17 back.
        wheelView.setupWheel(cycleDays - 17, "%02d");
        pendingGap = cycleDays;
        wheelView.setValueListener(new NumberWheelWithLabel.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberWheelWithLabel wheel, int value) {
                pendingGap = value + 17;
            }
        });
        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(R.string.select_menstrual_gap);
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleDays = pendingGap;
                mCyclePicker.setText(String.format(getString(R.string.n_day), cycleDays));
                bottomSheet.disappear();
                SharedPrefs.put("menstrual_circle", cycleDays);
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.disappear();
            }

        });
        bottomSheet.setStyle(contentView);
        bottomSheet.appear();
    }

    /**
     * Only defers to the superclass; no extra cleanup happens here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens this screen from the given activity through ActivityLauncher.
     */
    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(FemaleSubSettingActivity.class).launch();
    }

}
