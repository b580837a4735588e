/*
 * Lets the user edit a stored fortune profile (name, gender, birthday, birth time and phone) and
 * save it through AlmanacUtil. initData loads the saved profile, seeds the calendar from its
 * birthday and time, and builds six rows into the SettingView. Gender, birthday and time are
 * chosen in bottom sheets that write pending fields and refresh their row. Name and phone arrive
 * as TextChangeEvents over EventBus and go straight into fortuneInfo. clickSave copies the pending
 * fields in, checks name, gender and birthday, then persists and finishes with RESULT_OK; cancel
 * finishes without saving.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.event.TextChangeEvent;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.widget.picker.TimeWheel2;
import com.alvonix.calendar.widget.picker.WheelTime;
import com.alvonix.calendar.widget.row.SettingView;
import com.alvonix.calendar.widget.row.RowItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FortuneInfoSettings extends VActivity implements SettingView.OnSettingClickListener {
    private static final String TAG = "FortuneInfoSettings";

    private static final String DATE = "date";
    /**
     * Each action code minus 10 is its row index in buildSettingItems (name 11 maps to 1, phone 15
     * to 5). updateItemValue depends on this, so rows and codes must change together.
     */
    private static final int ACTION_NAME = 11;
    private static final int ACTION_GENDER = 12;
    private static final int ACTION_BIRTHDAY = 13;
    private static final int ACTION_TIME = 14;
    private static final int ACTION_PHONE = 15;

    private static final int ROW_TYPE_TEXT = 2;

    @BindView(R.id.setting_list) SettingView mSettingView;

    private List<RowItem> settingItems;
    private StringBuilder birthdayBuilder;
    private Calendar calendar;
    /**
     * The current date-wheel selection, with a 1-based month. It starts at today or the saved
     * birthday, and it keeps whatever was scrolled, even after a cancel, for the next opening.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private FortuneInfo fortuneInfo;
    /**
     * Pending choices from the pickers; they reach fortuneInfo only in clickSave.
     */
    private int gender;
    private String birthday;
    private String timeOfBirth;
    private int timeHour;
    private int timeMinute;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(FortuneInfoSettings.class).launch();
    }

    @Override public BasePresenter newP() {
        return createPresenter();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_fortune_settings;
    }

    @Override public void bindUI(View rootView) {
        // From here until onDestroy, this activity receives TextChangeEvents in onTextChangeEvent.
        EventBus.getDefault().register(this);
        super.bindUI(rootView);
    }

    /**
     * Order matters. calendar must exist before loadFortuneInfo sets fields on it, the rows need
     * fortuneInfo loaded, and the birth fields are read afterwards so they reflect a saved
     * birthday.
     */
    @Override public void initData(Bundle savedInstance) {
        calendar = Calendar.getInstance();
        loadFortuneInfo();
        settingItems = buildSettingItems();
        mSettingView.setData(settingItems);
        mSettingView.setSettingClickListener(this);
        birthYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get a month from 1 to 12.
        birthMonth = calendar.get(Calendar.MONTH) + 1;
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public List<RowItem> buildSettingItems() {
        RowItem label = new RowItem(getString(R.string.fortune_setting_label), 0);

        // loadFortuneInfo always leaves fortuneInfo non-null, so the hint branch here applies only
        // if this runs before it. With a loaded profile, the row value is fortuneInfo.name itself,
        // and the hint is passed separately.
        RowItem headIcon = new RowItem(getString(R.string.your_name), ROW_TYPE_TEXT,
                fortuneInfo == null ? getString(R.string.your_name_hint) : fortuneInfo.name, getString(R.string.your_name_hint), ACTION_NAME);

        // Gender 0 shows female and 1 shows male; any other value, such as the -1 of a new
        // profile, keeps the hint.
        String genderText = getString(R.string.your_gender_hint);
        if (fortuneInfo != null) {
            if (fortuneInfo.gender == 0) {
                genderText = getString(R.string.user_female);
            } else if (fortuneInfo.gender == 1) {
                genderText = getString(R.string.user_male);
            }
        }
        RowItem father = new RowItem(getString(R.string.your_gender), ROW_TYPE_TEXT, genderText, ACTION_GENDER);

        RowItem birthdayItem =
                new RowItem(getString(R.string.your_birthday), ROW_TYPE_TEXT, fortuneInfo == null || TextUtils.isEmpty(fortuneInfo.birthday) ?
                        getString(R.string.your_birthday_hint) : fortuneInfo.birthday, ACTION_BIRTHDAY);
        RowItem timeItem =
                new RowItem(getString(R.string.your_birthday_time), ROW_TYPE_TEXT, fortuneInfo == null || TextUtils.isEmpty(fortuneInfo.timeOfBirth) ?
                        getString(R.string.your_time_hint) : fortuneInfo.timeOfBirth, ACTION_TIME);
        RowItem phoneItem = new RowItem(getString(R.string.your_phone), ROW_TYPE_TEXT,
                fortuneInfo == null ? getString(R.string.your_phone_hint) : fortuneInfo.telephone, getString(R.string.your_phone_hint), ACTION_PHONE);

        List<RowItem> list = new ArrayList<>();
        list.add(label);
        list.add(headIcon);
        list.add(father);
        list.add(birthdayItem);
        list.add(timeItem);
        list.add(phoneItem);

        return list;
    }

    @Override public boolean onSettingClick(RowItem rowItem, int action) {
        // Switches on the row's own action, not the action argument. Name and phone rows are not
        // handled here, and false is returned for every row.
        switch (rowItem.action) {
            case ACTION_BIRTHDAY:
                onSetAgeClick();
                break;
            case ACTION_GENDER:
                onSetGenderClick();
                break;
            case ACTION_TIME:
                showTimePicker();
                break;
        }
        return false;
    }

    public void onSetGenderClick() {
        final LeBottomSheet bottomSheet = new LeBottomSheet(this);
        int style = 5;
        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override public void onClick(View v) {//left listen means male
                // Only the pending field and the row text change; nothing is stored until save.
                gender = 1;
                updateItemValue(ACTION_GENDER, getString(R.string.user_male));
                bottomSheet.dismiss();
            }
        };
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override public void onClick(View v) {//right listen means female
                gender = 0;
                updateItemValue(ACTION_GENDER, getString(R.string.user_female));
                bottomSheet.dismiss();
            }
        };
        View.OnClickListener centerListener = null;
        String[] multichoice = new String[] { getString(R.string.user_male), getString(R.string.user_female) };
        String title = getString(R.string.choose_gender);
        String hintLeft = null;
        String hintRight = null;
        int color = getColor(R.color.black);
        boolean noTitle = false;
        bottomSheet.setStyle(style, leftListener, rightListener, centerListener, multichoice, title, hintLeft, hintRight, color, noTitle);
        bottomSheet.show();
    }

    public void onSetAgeClick() {
        final View view = LayoutInflater.from(this).inflate(R.layout.widget_date_wheel_dialog, null);
        final LeBottomSheet bottomSheet = new LeBottomSheet(this);
        final WheelTime wheelTime = (WheelTime) view.findViewById(R.id.date_wheel);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(R.string.your_birthday_selected_tips);
        // A new builder is made on each opening. The wheel starts from the current birth fields,
        // and onDateChanged updates them on every scroll, before any confirmation.
        birthdayBuilder = new StringBuilder();
        wheelTime.setDate(birthYear, birthMonth, birthDay);
        wheelTime.setOnDateChangedListener(new WheelTime.OnWheelChangeListener() {
            @Override
            public void onDateChanged(WheelTime view, int year, int monthOfYear, int dayOfMonth) {
                birthYear = year;
                birthMonth = monthOfYear;
                birthDay = dayOfMonth;
            }

            // Lunar-calendar changes are ignored, so only the solar date is stored.
            @Override
            public void onLunarDateChanged(WheelTime view, int year, int monthOfYear, int dayOfMonth, boolean isLeapMonth) {

            }
        });
        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayBuilder.delete(0, birthdayBuilder.length());
                // For 1990, 3 and 7 this yields "1990-03-07", the form that loadFortuneInfo splits
                // on "-".
                birthdayBuilder.append(birthYear).append("-").append(padTwoDigits(birthMonth)).append("-").append(padTwoDigits(birthDay));
                birthday = birthdayBuilder.toString();
                updateItemValue(ACTION_BIRTHDAY, birthday);
                bottomSheet.dismiss();
            }
        });
        view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        bottomSheet.setStyle(view);
        bottomSheet.show();
    }

    private void showTimePicker() {
        final LeBottomSheet bottomSheet = new LeBottomSheet(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.custom_time_pick_layout2, null);
        TimeWheel2 timeWheel2 = (TimeWheel2) view.findViewById(R.id.data_time_wheel);
        timeWheel2.setDateRange(12, 31, 23, 59, 59, false);
        timeWheel2.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        timeWheel2.setOnDateChangedListener(new TimeWheel2.OnTimeChangeListener() {
            @Override
            public void onDateTimeChanged(TimeWheel2 view, int year, int month, int day, int hour, int min) {
                // setCalendar below reports calendar's time here once, so confirming without
                // scrolling writes the time the picker opened on.
                timeHour = hour;
                timeMinute = min;
            }
        });
        // Comes after setOnDateChangedListener so the one-time report described above reaches
        // timeHour and timeMinute.
        timeWheel2.setCalendar(calendar);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(R.string.your_time_selected_tips);
        view.findViewById(R.id.time_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Hour 9 and minute 5 give "09:05", the form that loadFortuneInfo splits on ":".
                timeOfBirth = padTwoDigits(timeHour) + ":" + padTwoDigits(timeMinute);
                updateItemValue(ACTION_TIME, timeOfBirth);
                bottomSheet.dismiss();
            }
        });

        view.findViewById(R.id.time_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });

        bottomSheet.setStyle(view);
        bottomSheet.appear();
    }

    /**
     * No presenter is created; newP returns this null.
     */
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.save) public void clickSave() {
        // Pending picker values are copied in first so the checks see them. The checks run in
        // order: name, then gender (-1 means not chosen), then birthday; time and phone may stay
        // empty. Only a passing profile is saved, and the screen stays open after a failed check.
        fortuneInfo.gender = gender;
        fortuneInfo.birthday = birthday;
        fortuneInfo.timeOfBirth = timeOfBirth;

        if (TextUtils.isEmpty(fortuneInfo.name)) {
            ToastUtils.showToastRes(R.string.need_name);
        } else if (fortuneInfo.gender == -1) {
            ToastUtils.showToastRes(R.string.your_gender_hint);
        } else if (TextUtils.isEmpty(fortuneInfo.birthday)) {
            ToastUtils.showToastRes(R.string.need_birthday);
        } else {
            AlmanacUtil.saveFortuneInfo(fortuneInfo);
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.cancel) public void clickCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // Row index is the action minus 10, since the label row sits at index 0.
    public void updateItemValue(int action, String value) {
        settingItems.get(action - 10).value = value;
        mSettingView.refreshItem(action - 10);
    }

    /**
     * Name and phone edits go straight into fortuneInfo, unlike the picker fields; other actions
     * are ignored.
     */
    @Subscribe public void onTextChangeEvent(TextChangeEvent event) {
        switch (event.action) {
            case ACTION_NAME:
                fortuneInfo.name = event.value;
                break;
            case ACTION_PHONE:
                fortuneInfo.telephone = event.value;
                break;
        }
    }

    public void loadFortuneInfo() {
        fortuneInfo = AlmanacUtil.getFortuneInfo();
        // With no saved profile, a new one is made with gender -1, which clickSave treats as not
        // chosen.
        if (fortuneInfo == null) {
            fortuneInfo = new FortuneInfo();
            fortuneInfo.gender = -1;
        } else {
            if (!TextUtils.isEmpty(fortuneInfo.birthday)) {
                // "1990-03-07" sets YEAR 1990, MONTH 2 (0-based) and DAY_OF_MONTH 7; a piece that
                // is not a number throws NumberFormatException.
                String[] dates = fortuneInfo.birthday.split("-");
                calendar.set(Calendar.YEAR, Integer.valueOf(dates[0]));
                calendar.set(Calendar.MONTH, Integer.valueOf(dates[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dates[2]));
            }
            if (!TextUtils.isEmpty(fortuneInfo.timeOfBirth)) {
                String[] times = fortuneInfo.timeOfBirth.split(":");
                // Pieces are trimmed, so " 09 : 05 " still parses as 9 and 5.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0].trim()));
                calendar.set(Calendar.MINUTE, Integer.valueOf(times[1].trim()));
            }
        }
        // The pending fields start from the saved values, so saving without touching a picker
        // keeps those values.
        gender = fortuneInfo.gender;
        birthday = fortuneInfo.birthday;
        timeOfBirth = fortuneInfo.timeOfBirth;
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String padTwoDigits(int value) {
        // Pads a single digit with one zero, so 7 gives "07" and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
