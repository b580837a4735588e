/*
 * Creates or edits one stored Alarm of four kinds: custom, morning call with nap repeats, shift
 * work over a repeating day cycle, and medical reminders with several daily times. onCreateView
 * binds the views and listeners, then runs setupPickers and loadAlarm in that order. loadAlarm
 * either restores a stored alarm through refreshFromAlarm or builds a new one with a random star,
 * wallpaper and ringtone. The alarm field is the shared state: pickers, switches and bottom sheets
 * write into it directly, while workAlarmList and medicalAlarms hold working lists that saveAlarm
 * packs back into the alarm's content string. saveAlarm validates, persists through LitePal,
 * updates a separate event repository on an IO thread, registers the alarm with AlarmStateManager
 * and leaves the screen. The avatar, wallpaper and ringtone screens report back through
 * onActivityResult with request codes 1, 2 and 3.
 */
package com.eldeno.clock.starclock.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.alarms.AlarmStateManager;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants.EventKey;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.data.AlarmEventRepository;
import com.eldeno.clock.starclock.data.DataManager;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.AlarmModel;
import com.eldeno.clock.starclock.models.AlarmWorkConfig;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.ui.search.BaseFragment;
import com.eldeno.clock.starclock.ui.adapter.AlarmMedicalListAdapter;
import com.eldeno.clock.starclock.ui.adapter.AlarmWorkListAdapter;
import com.eldeno.clock.starclock.ui.ringtone.AlarmNormalRingtoneActivity;
import com.eldeno.clock.starclock.ui.ringtone.RingtoneActivity;
import com.eldeno.clock.starclock.ui.ringtone.RingtoneHelper;
import com.eldeno.clock.starclock.utils.AlarmTextUtils;
import com.eldeno.clock.starclock.utils.AlarmTimeComparator2;
import com.eldeno.clock.starclock.utils.AlarmUtils;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.DaysOfWeek;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.GlideOptions;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.eldeno.clock.starclock.widget.AlarmRepeatItem;
import com.eldeno.clock.starclock.widget.LeSwitch;
import com.eldeno.clock.starclock.widget.MarqueeTextView;
import com.eldeno.clock.starclock.widget.indicator.ColorIndicatorAdapter;
import com.eldeno.clock.starclock.widget.indicator.IndicatorPicker;
import com.eldeno.clock.starclock.widget.indicator.IndicatorStyle;
import com.eldeno.clock.starclock.widget.time.DateTimeWheel;
import com.eldeno.clock.starclock.widget.time.DateWheelNew;
import com.eldeno.clock.starclock.widget.time.TimeWheelOne;
import com.eldeno.clock.starclock.widget.time.TimeWheelTwo;
import com.eldeno.clock.starclock.widget.time.WheelTime;
import com.letv.shared.widget.LeBottomSheet;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * The Rx jobs started in saveAndNotify and deleteAlarm are handed to addDisposable rather than
 * held in fields of this class.
 */
public class AlarmSettingEditFragment extends BaseFragment {
    private String LOG_TAG = AlarmSettingEditFragment.class.getSimpleName();

    private DateTimeWheel timeWheel;
    private DateWheelNew dateWheel;
    private TextView dateText;
    private IndicatorPicker colorPicker;
    private Button saveButton;
    private View ringtoneView;
    private TextView ringtoneSummary;
    private TextView willCallText; // 闹钟多少时间以后响
    private EditText remarkEdit;
    private ImageView remarkClearButton;
    private View remarksView;
    private TextView customTab;
    private TextView morningCallTab;
    private View medicalContainer;
    private TextView medicalTab;
    private RecyclerView medicalAlarmList;
    private View addMedicalContainer;
    private TextView addMedicalText;
    private View medicalStartContainer;
    private View medicalRepeatContainer;

    private MarqueeTextView medicalStartText;
    private MarqueeTextView medicalRepeatText;

    private TextView workNotifyTab;

    private TextView medicalStartTitle;

    private View alarmTypeView;
    private View workScheduleContainer;
    private View timesShowingView;
    private View workScheduleCountContainer;
    private View workScheduleStartContainer;
    private View assignTimeContainer;
    private RecyclerView workTimeList;

    private MarqueeTextView scheduleCountText;
    private MarqueeTextView scheduleStartText;

    private View repeatSettingView;
    private TextView repeatText;
    private View dateSettingView;
    private MarqueeTextView repeatDateText;
    private View daysSelectView;

    private LeSwitch assignTimeSwitch;
    private LeSwitch vibrateSwitch; // 振动开关
    private View snoozeSettingView;
    private MarqueeTextView snoozeText;

    private View napContainer;
    private MarqueeTextView napText;


    private CircleImageView avatarImage;
    private ImageView toneBackground;   // 壁纸背景
    private View willCallActionContainer;
    private TextView willCallActionText;

    private AlarmWorkListAdapter workListAdapter;
    private AlarmMedicalListAdapter medicalAdapter;

    private LeBottomSheet actionSheet;
    private LeBottomSheet repeatSheet;
    private LeBottomSheet snoozeSheet;
    private LeBottomSheet repeatCustomSheet; // 自定义界面

    /**
     * The alarm being edited. loadAlarm assigns it inside onCreateView before the view is
     * returned, so click handlers and sheet callbacks can read it without a null check.
     */
    private Alarm alarm;

    private int colorIndex;
    /**
     * Date of a one-off alarm. month is 0-based as in Calendar, so every text and analytics string
     * built from it adds 1: a stored 0 is shown as month 1.
     */
    private int year, month, day;
    /**
     * Mirror of the time wheel. TimeChangeListener copies each change into these fields and into
     * alarm together.
     */
    private int hour, minute;
    /**
     * Filled on demand by loadWeekdayNames and indexed with the Calendar day numbers held in
     * weekOrder, not with row positions.
     */
    private String[] weekdayNames;
    // 工作日相关
    private int defaultDayOfWeek; // 默认重复周期。
    /**
     * Start date used by both the shift start sheet and the medical start sheet; month is 0-based.
     * Either sheet can leave values here that the other then opens with.
     */
    private int workStartYear, workStartMonth, workStartDay;

    /**
     * Chooses insert or update in saveAndNotify. It also decides whether setRepeatMode reselects
     * the type tab and rebuilds that type's default views.
     */
    private boolean isNewAlarm = true;
    /**
     * true while the alarm repeats by a weekday mask or code; false while the assign-time switch
     * is on and the alarm fires once on year, month and day. The date wheel callback writes only
     * while this is false.
     */
    private boolean repeatMode = true;

    // 晨起通知
    private int initialStep = 0;
    /**
     * Nap interval in minutes and nap count, both 5 by default. refreshFromAlarm loads them for a
     * stored morning-call alarm, and the nap wheel changes them while scrolling before its confirm
     * button copies them into alarm.
     */
    private int napInterval = 5;
    private int napTimes = 5;
    private boolean napClose;

    /**
     * Labels from R.array.times_call_action. Both loadAlarm and refreshFromAlarm index this array
     * with finish_after_action, so that stored value has to stay below the array length.
     */
    private String[] actionNames = null;

    private boolean viewCreated = false;
    private List<Integer> selectedHours = new ArrayList<>();
    private List<Integer> selectedMinutes = new ArrayList<>();
    StringBuilder workContentBuilder;

    /**
     * Per-day configs of the shift cycle, in day order. saveAlarm serialises this list into
     * alarm's content, so the list and not the stored string is what gets saved.
     */
    private List<AlarmWorkConfig> workAlarmList = new ArrayList<>();
    /**
     * Length of the shift cycle in days. The count wheel writes here while it scrolls, before its
     * confirm button rebuilds workAlarmList.
     */
    private int workScheduleCount;

    // 用药提醒model数量
    private List<AlarmModel> medicalAlarms = new ArrayList<AlarmModel>();
    /**
     * Number of entries parsed from the stored medical content, or 3 when the defaults are used.
     */
    private int medicalCount;



    // 由于JDK的DayOfWeek从周天开始，我们从周一开始所以需要转换一下,只能使用上面的顺序才能从周1开始
    private final int[] weekOrder = { 2, 3, 4, 5, 6, 7, 1 };
    /**
     * Handed to the medical list adapter through setDateChangeListener. onDateChange is this
     * fragment's response when the adapter reports a change to its rows.
     */
    public interface DateChangeListener {
        void onDateChange();
    }
    private DateChangeListener medicalListener = new DateChangeListener() {
        @Override
        public void onDateChange() {
            updateMedicalRepeatText();
            Log.d("testMedical", "medicalAdpterListener onDateChange mMedicalAlarms.size() = " + medicalAlarms.size());
            // Deleting a row through the adapter can bring the count back under 8, so the add row
            // is shown again.
            if(medicalAlarms.size()<8){
                addMedicalContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Pending custom repeat type while the custom medical sheet is open. It reaches alarm only
     * when that sheet's confirm button is pressed.
     */
    int medicalCustomType;
    /**
     * Pending interval N for a custom medical repeat, as in every N days, weeks, months or years.
     * The wheel starts at 2, so a value below 2 is never picked.
     */
    int medicalCustomContent;

    /**
     * Weekday mask for the weekly custom medical repeat, bit 0 for Monday up to bit 6 for Sunday,
     * matching the grid positions. For example 5 selects Monday and Wednesday.
     */
    private int medicalDaySelect = 0;

    /**
     * Day of month, 1 to 31, chosen in the monthly medical sheet and written to alarm only on
     * confirm.
     */
    int medicalMonthDay;

    /**
     * Binds every view and installs the listeners first, then calls setupPickers and loadAlarm,
     * which write into the views configured above. getArguments can return null, and loadAlarm
     * treats that as a new alarm.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View rootView = inflater.inflate(R.layout.fragment_alarm_setting_edit, container, false);
        timeWheel = rootView.findViewById(R.id.times_setting_date_time);
        dateWheel = rootView.findViewById(R.id.date_days);
        dateText = rootView.findViewById(R.id.times_date);
        colorPicker = rootView.findViewById(R.id.times_color_picker);
        saveButton = rootView.findViewById(R.id.times_setting_save);
        ringtoneView = rootView.findViewById(R.id.times_setting_tone_tv);
        ringtoneSummary = rootView.findViewById(R.id.times_setting_ringtone_summary);
        willCallText = (TextView) rootView.findViewById(R.id.times_will_call);
        remarkEdit = (EditText) rootView.findViewById(R.id.times_setting_remark_content);
        remarkClearButton =
                (ImageView) rootView.findViewById(R.id.times_setting_remark_content_clean);
        remarksView = rootView.findViewById(R.id.times_setting_remarks_tv);

        customTab = rootView.findViewById(R.id.alarm_custom);
        // Each of the four type tabs follows the same steps: select itself, deselect and grey the
        // other three, set alarm's type, then call showTypeViews with isChangeMode true, which
        // rebuilds that type's default content.
        customTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                customTab.setSelected(true);
                morningCallTab.setSelected(false);
                workNotifyTab.setSelected(false);
                medicalTab.setSelected(false);

                customTab.setTextColor(getResources().getColor(R.color.le_white_color));
                morningCallTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                workNotifyTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                medicalTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));

                // The type is set before showTypeViews because that method and its helpers read
                // alarm's fields to decide which rows and defaults to show.
                alarm.setType(Alarm.TYPE_CUSTOM);
                showTypeViews(true, Alarm.TYPE_CUSTOM);

                EventTracker.event("SCSetCustomClk",
                        EventKey.CLICK).send();
            }
        });
        morningCallTab = rootView.findViewById(R.id.alarm_morning_call);
        morningCallTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                morningCallTab.setSelected(true);
                customTab.setSelected(false);
                workNotifyTab.setSelected(false);
                medicalTab.setSelected(false);

                customTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                morningCallTab.setTextColor(getResources().getColor(R.color.le_white_color));
                workNotifyTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                medicalTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                alarm.setType(Alarm.TYPE_MORNING_CALL);
                EventTracker.event("SCSetGetupClk",
                        EventKey.CLICK).send();
                showTypeViews(true, Alarm.TYPE_MORNING_CALL);
            }
        });

        medicalContainer = rootView.findViewById(R.id.medical_container);
        medicalTab = (TextView) rootView.findViewById(R.id.alarm_medical);
        // Choosing the medical tab runs updateMedicalTimeList(true), which replaces any medical
        // times already in the list with the three defaults.
        medicalTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                medicalTab.setSelected(true);
                morningCallTab.setSelected(false);
                customTab.setSelected(false);
                workNotifyTab.setSelected(false);
                medicalTab.setTextColor(getResources().getColor(R.color.le_white_color));
                customTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                morningCallTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                workNotifyTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                alarm.setType(Alarm.TYPE_MEDICAL);
                showTypeViews(true, Alarm.TYPE_MEDICAL);
            }
        });
        medicalAlarmList = (RecyclerView) rootView.findViewById(R.id.medical_alarm_list);
        medicalAlarmList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created once and given medicalAlarms through setData each time that list
        // is added to, merged, reloaded or re-sorted.
        medicalAdapter = new AlarmMedicalListAdapter(getActivity());
        medicalAdapter.setDateChangeListener(medicalListener);
        medicalAlarmList.setAdapter(medicalAdapter);

        addMedicalContainer = rootView.findViewById(R.id.alarm_add_medical_container);

        addMedicalText = (TextView) rootView.findViewById(R.id.alarm_add_medical);
        addMedicalText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.d("testMedical", "mMedicalAdd click size = " + medicalAlarms.size());
                EventTracker.event("SCSetDWAddClk",
                        EventKey.CLICK).send();
                // At most 8 medical times are allowed; the add row is hidden when the eighth is
                // added.
                if (medicalAlarms.size() < 8) {
                    // tempHour ends as the largest hour in the list. For example, hours 9, 12 and
                    // 18 give 18, so the new entry is 19:00; when the list already holds 22 or 23,
                    // the new entry is 23:00.
                    int tempHour = 0;
                    for (int i = 0; i < medicalAlarms.size(); i++) {
                        if (medicalAlarms.get(i).getHour() > tempHour) {
                            tempHour = medicalAlarms.get(i).getHour();
                        }
                    }

                    AlarmModel tempAlarmModel = new AlarmModel();
                    // A new time goes one hour after the latest existing hour, capped at 23. With
                    // an empty list it starts at 1:00.
                    if (tempHour + 1 < 23) {
                        tempAlarmModel.setHour(tempHour + 1);
                    } else {
                        tempAlarmModel.setHour(23);
                    }

                    tempAlarmModel.setMinute(0);
                    medicalAlarms.add(tempAlarmModel);
                    Log.d("testMedical", "mMedicalAdd mAlarmMedicalAdapter");

                    // Sorting keeps the list in time order, so the new entry takes its place among
                    // the adapter rows and in the content string built by saveAlarm.
                    Collections.sort(medicalAlarms, new AlarmTimeComparator2());

                    medicalAdapter.setData(medicalAlarms);
                    medicalAdapter.notifyDataSetChanged();

                    updateMedicalRepeatText();

                    Log.d("testMedical", "mMedicalAdd mMedicalAlarms.size() = " + medicalAlarms.size());

                    if(medicalAlarms.size()==8){
                        addMedicalContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

        medicalStartContainer = rootView.findViewById(R.id.medical_start_day_container);
        // The monthly medical type picks only a day of month. Every other medical type opens a
        // full date wheel whose title depends on the type.
        medicalStartContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.d("testMedical", "mAlarmMedicalStartContainer onclick");
                EventTracker.event("SCSetDWDateClk",
                        EventKey.CLICK)
                        .param("type",
                                alarm.getMedicalCustomType() < 3
                                        ? "响铃" : "开始")
                        .send();
                if (alarm.getMedicalCustomType() == Alarm.TYPE_MEDICAL_EVERYMONTH) {
                    showMedicalMonthSheet();
                } else {
                    showMedicalStartSheet(alarm.getMedicalCustomType());
                }
            }
        });

        medicalRepeatContainer = rootView.findViewById(R.id.medical_repeat_container);
        medicalRepeatContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.d("testMedical", "mAlarmMedicalRepeatContainer onclick");
                EventTracker.event("SCSetDWRepeatClk",
                        EventKey.CLICK).send();
                showMedicalRepeatSheet();
            }
        });

        medicalStartTitle = (TextView) rootView.findViewById(R.id.medical_start_day_title);
        medicalStartText = (MarqueeTextView) rootView.findViewById(R.id.medical_start_day);

        medicalRepeatText = (MarqueeTextView) rootView.findViewById(R.id.medical_alarm_repeat_type);

        workNotifyTab = (TextView) rootView.findViewById(R.id.alarm_work_notify);
        workNotifyTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                workNotifyTab.setSelected(true);
                customTab.setSelected(false);
                morningCallTab.setSelected(false);
                medicalTab.setSelected(false);
                medicalTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                customTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                morningCallTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                workNotifyTab.setTextColor(getResources().getColor(R.color.le_white_color));
                alarm.setType(Alarm.TYPE_WORK_SCHEDULE);
                EventTracker.event("SCSetShiftClk",
                        EventKey.CLICK).send();
                showTypeViews(true, Alarm.TYPE_WORK_SCHEDULE);
            }
        });

        alarmTypeView = rootView.findViewById(R.id.alarm_type);

        workScheduleContainer = rootView.findViewById(R.id.work_schedule_container);
        timesShowingView = rootView.findViewById(R.id.times_showing_tv);
        workScheduleCountContainer = rootView.findViewById(R.id.work_schedule_count_container);
        // Opens the cycle-length wheel at the current count. The per-day list is rebuilt only when
        // that sheet is confirmed.
        workScheduleCountContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetShiftCycleClk",
                        EventKey.CLICK).send();
                showDayCountSheet(workScheduleCount);
            }
        });
        workTimeList = rootView.findViewById(R.id.times_list);
        workTimeList.setLayoutManager(new LinearLayoutManager(getContext()));
        workListAdapter = new AlarmWorkListAdapter(getActivity());
        workTimeList.setAdapter(workListAdapter);

        scheduleCountText = (MarqueeTextView) rootView.findViewById(R.id.schedule_count);
        scheduleStartText = rootView.findViewById(R.id.schedule_start);
        workScheduleStartContainer = rootView.findViewById(R.id.work_schedule_start_container);
        workScheduleStartContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetShiftStartDateClk",
                        EventKey.CLICK).send();
                showWorkStartSheet();
            }
        });

        repeatSettingView = rootView.findViewById(R.id.show_setting_tv);
        repeatText = (TextView) rootView.findViewById(R.id.repeat_text);
        // The repeat sheet is built on the first click and reused afterwards, so showRepeatSheet,
        // which also sets the checked row, runs only once.
        repeatSettingView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetAcEventAacrClk",
                        EventKey.CLICK).send();
                if (null == repeatSheet) {
                    repeatSheet = new LeBottomSheet(getContext());
                    showRepeatSheet(repeatSheet);
                }
                repeatSheet.appear();
            }
        });

        repeatDateText = rootView.findViewById(R.id.times_repeat_date);
        dateSettingView = rootView.findViewById(R.id.show_setting_date_tv);
        daysSelectView = rootView.findViewById(R.id.days_select_tv);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // The clear button shows only for non-blank text; a remark made only of spaces
                // hides it but is still saved as typed.
                remarkClearButton.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        remarkClearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clearing the text also runs afterTextChanged above, which hides the button
                // again.
                remarkEdit.setText("");
                EventTracker.event("SCSetAcEventIBCloseClk",
                        EventKey.CLICK).send();
            }
        });
        napContainer = rootView.findViewById(R.id.nap_setting_container);
        napText = rootView.findViewById(R.id.nap_text);
        napContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetNapClk",
                        EventKey.CLICK).send();
                showNapSheet(napInterval, napTimes);
            }
        });

        assignTimeContainer = rootView.findViewById(R.id.assign_time_switch);
        assignTimeSwitch = (LeSwitch) rootView.findViewById(R.id.assign_time_switcher);
        // Turning assign-time on makes the alarm a one-off on a date; turning it off returns it to
        // the never-repeat value. onAssignTimeChanged does both the view changes and the alarm
        // writes.
        assignTimeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onAssignTimeChanged(assignTimeSwitch.isChecked());
                EventTracker.event("SCSetAcEventADClk",
                        EventKey.CLICK)
                        .param("state", assignTimeSwitch.isChecked() ? "开启" : "关闭")
                        .send();
            }
        });
        vibrateSwitch = (LeSwitch) rootView.findViewById(R.id.vibrate_switcher);
        // Vibrate is written to alarm at once; it is saved with everything else by saveAlarm.
        vibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onVibrateChanged(vibrateSwitch.isChecked());
                EventTracker.event("SCSetAcEventVibrationClk",
                        EventKey.CLICK)
                        .param("state", vibrateSwitch.isChecked() ? "开启" : "关闭")
                        .send();
            }
        });
        snoozeSettingView = rootView.findViewById(R.id.snooze_setting_tv);
        snoozeText = rootView.findViewById(R.id.snooze_repeat_tip);
        // Built once on first click and then reused, so showSnoozeSheet's checked row is computed
        // only for that first build.
        snoozeSettingView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetAcEventAacrClk",
                        EventKey.CLICK).send();
                if (null == snoozeSheet) {
                    snoozeSheet = new LeBottomSheet(getContext());
                    showSnoozeSheet(snoozeSheet);
                }
                snoozeSheet.appear();
            }
        });

        avatarImage = (CircleImageView) rootView.findViewById(R.id.times_setting_avatar_icon);
        toneBackground = rootView.findViewById(R.id.times_setting_tone_background_img);
        willCallActionContainer = rootView.findViewById(R.id.times_will_call_action_container);
        willCallActionText = rootView.findViewById(R.id.times_will_call_action);
        // Loaded before loadAlarm runs, because both of its paths index this array with
        // finish_after_action.
        actionNames = getResources().getStringArray(R.array.times_call_action);

        // setupPickers chooses a random color. loadAlarm comes after it, so for a stored alarm
        // refreshFromAlarm overrides that color, and the date and time wheels get their stored
        // values.
        setupPickers(getContext());
        loadAlarm(args);

        // Request code 1. The current star id goes in as avatar_id, and onActivityResult passes
        // the returned res_id to onAvatarSelected.
        rootView.findViewById(R.id.times_setting_avatar_tv).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetAcEventRhClk",
                        EventKey.CLICK).send();
                Intent intent = new Intent(getActivity(), StarAvatarActivity.class);
                Bundle args = new Bundle();
                args.putInt("avatar_id", alarm.getStarmedia_id());
                intent.putExtras(args);
                startActivityForResult(intent, 1);
            }
        });
        // Request code 2. Both the star id and the current wallpaper id are passed, and the
        // returned res_id goes to onWallpaperSelected.
        rootView.findViewById(R.id.times_setting_toning_picture_tv).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetAcEventRbgClk",
                        EventKey.CLICK).send();
                Intent intent = new Intent(getActivity(), StarWallpaperActivity.class);
                Bundle args = new Bundle();
                args.putInt("avatar_id", alarm.getStarmedia_id());
                args.putInt("wallpaper_id", alarm.getWallpaper_id());
                intent.putExtras(args);
                startActivityForResult(intent, 2);
            }
        });

        viewCreated = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends an exposure event on every resume, including returns from the avatar, wallpaper
        // and ringtone screens.
        EventTracker.event("SCHomeAcExp", EventKey.EXPOSURE).send();
    }

    /**
     * Sets up the time wheel, date wheel and color picker, and the click handlers for save,
     * ringtone and post-alarm action. It runs before loadAlarm, so alarm is still null here; only
     * the installed listeners touch alarm, and they run later.
     */
    private void setupPickers(Context context) {
        timeWheel.setOnDateChangedListener(new TimeChangeListener());

        // 日期控件
        dateWheel.setVisibleItems(3, 0);
        // The lowest year is the current one, so the date wheel offers no earlier years.
        dateWheel.setMinYear(Calendar.getInstance().get(Calendar.YEAR));
        dateWheel.setCenterTextSize(24);
        dateWheel.setItemTextSize(18);
        dateWheel.setCyclic(true);
        dateWheel.setCenterItemTextColor(getContext().getColor(R.color.star_clock_color_wheel_picker_center));
        dateWheel.getYear().setNormalTextColor(getContext().getColor(R.color.star_clock_color_wheel_picker_normal));
        dateWheel.getMonth().setNormalTextColor(getContext().getColor(R.color.star_clock_color_wheel_picker_normal));
        dateWheel.getDay().setNormalTextColor(getContext().getColor(R.color.star_clock_color_wheel_picker_normal));

        dateWheel.getYear().setItemStrokeWidth(1);
        dateWheel.getYear().setLabelStrokeWidth(1);
        dateWheel.getMonth().setLabelStrokeWidth(1);
        dateWheel.getMonth().setItemStrokeWidth(1);
        dateWheel.getDay().setItemStrokeWidth(1);
        dateWheel.getDay().setLabelStrokeWidth(1);
        dateWheel.setDateWheelCallback(new DateWheelNew.DateWheelCallback() {
            @Override
            public void onDateChanged(DateWheelNew dateWheel, int year, int month, int day) {
                // In repeat mode the date wheel is hidden and its changes are ignored. Only while
                // a dated alarm is being edited do the fields, alarm and the date text follow the
                // wheel.
                if(!repeatMode) {
                    try {
                        AlarmSettingEditFragment.this.year = year;
                        AlarmSettingEditFragment.this.month = month;
                        AlarmSettingEditFragment.this.day = day;
                        alarm.setYears(year);
                        alarm.setMonth(month);
                        alarm.setDays(day);
                        // -3 marks a one-off alarm on a specific date, which is how
                        // refreshFromAlarm and showTypeViews tell it apart from a weekly mask.
                        alarm.setDay_of_week(-3);

                        dateText.setText(String.format(getString(R.string.clock_open_alarm_tips),
                                AlarmSettingEditFragment.this.year, AlarmSettingEditFragment.this.month + 1, AlarmSettingEditFragment.this.day));
                        // The countdown is recomputed from the current time on each change, so it
                        // reflects the new date at once.
                        willCallText.setText(CommonUtils.formatCountdown(alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis()));
                        willCallText.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        int textColor = getResources().getColor(android.R.color.white);
        int textHighlightColor = getResources().getColor(R.color.clock_primary_bg);
        IndicatorStyle style = new IndicatorStyle(textColor, textHighlightColor);
        style.apply(getContext());

        int[] items = { 2, 3, 4, 5, 6 };
        ColorIndicatorAdapter adapter = new ColorIndicatorAdapter();
        adapter.init();
        adapter.setSelectBackground(
                context.getColor(R.color.times_setting_color_select_background));
        colorPicker.setIndicatorAdapter(adapter);
        colorPicker.setDataListener(new ColorPickListener());
        // A random starting color index from 0 to itemCount - 1. A saved alarm overrides it in
        // refreshFromAlarm.
        int[] colorSelect = { (int) (Math.random() * 100) % adapter.getItemCount() };
        colorPicker.setSelectPosition(colorSelect);

        avatarImage.setBorderColor(getContext().getColor(R.color.alarm_setting_avatar_border_color));
        dateSettingView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                saveAlarm();
            }
        });
        // Request code 3. Before launching, RingtoneHelper's update state and lastUpdateTime are
        // reset. The normal-ringtone screen gets only the alarm; the other screen also gets the
        // current ring_id and ring_volume.
        ringtoneView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetAcEventNotificationsClk",
                        EventKey.CLICK).send();
                Intent intent = new Intent();
                intent.putExtra("alarm", alarm);
                RingtoneHelper.updateRingtone(-1, System.currentTimeMillis());
                RingtoneHelper.getInstance().lastUpdateTime = 0;
                if (AlarmTextUtils.useNormalRingtone(getContext())) {
                    intent.setClass(getContext(), AlarmNormalRingtoneActivity.class);
                } else {
                    String currentRingTone = ringtoneSummary.getText().toString().trim();
                    intent.setClass(getContext(), RingtoneActivity.class);
                    intent.putExtra("ring_id", alarm.getRingtone_id());
                    intent.putExtra("ring_volume", alarm.getVolume());
                }
                startActivityForResult(intent, 3);
            }
        });
        // Built on the first click and then reused; onDestroyView hides it if it is still showing.
        willCallActionContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetAcEventAacrClk",
                        EventKey.CLICK).send();
                if (null == actionSheet) {
                    actionSheet = new LeBottomSheet(getContext());
                    showActionSheet(actionSheet);
                }
                actionSheet.appear();
            }
        });

        // The hint is wrapped in an AbsoluteSizeSpan of 12 dip so it draws at that size regardless
        // of the text size used for the remark.
        SpannableString ss = new SpannableString(getContext().getString(R.string.times_tips_remark));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remarkEdit.setHint(ss);
        remarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EventTracker.event("SCSetAcEventInputBoxClk",
                        EventKey.CLICK).send();
            }
        });
    }

    /**
     * Asks whether to merge repeated medical times. Confirm removes the repeats, refreshes the
     * list and calls saveAlarm again. Cancel only closes the dialog, so nothing is saved.
     */
    private void showMergeDialog() {
        AlertDialog dialog  = new AlertDialog.Builder(getActivity()).create();
        View mergeView = LayoutInflater.from(getActivity()).inflate(R.layout.merge_alarm_dialog,null,false);
        mergeView.findViewById(R.id.merge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mergeView.findViewById(R.id.merge_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Relies on AlarmModel equality to drop duplicate times. The resulting set order
                // is arbitrary, so the list is sorted again.
                HashSet<AlarmModel> set = new HashSet<>(medicalAlarms);
                // A new list replaces the field, which is why it is handed to the adapter again
                // through setData below.
                medicalAlarms = new ArrayList<>(set);
                Collections.sort(medicalAlarms, new AlarmTimeComparator2());
                // Uses the same hour:minute comma format as saveAlarm. saveAlarm rebuilds the
                // string itself once it finds no repeats, so this value is overwritten on that
                // path.
                String medicalString = "";
                for (int j = 0; j < medicalAlarms.size(); j++) {
                    medicalString += medicalAlarms.get(j).getHour() + ":" + medicalAlarms.get(j).getMinute();
                    if (j < medicalAlarms.size() - 1) {
                        medicalString += ",";
                    }
                }
                medicalAdapter.setData(medicalAlarms);
                medicalAdapter.notifyDataSetChanged();
                Log.d("testMedical", "showMergeDialog tempContent = " + medicalString);
                alarm.setWorkAlarmContent(medicalString);

                saveAlarm();
                dialog.dismiss();
            }
        });

        dialog.setView(mergeView);
        dialog.show();
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        // The dialog window is set to 290 by 170 dp, converted to pixels by DensityUtil2, once it
        // is shown.
        dialogParams.width = DensityUtil2.dpToPx(290);
        dialogParams.height = DensityUtil2.dpToPx(170);
        dialog.getWindow().setAttributes(dialogParams);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alarm_setting_dialog_bg);
    }

    /**
     * Checks the edit according to type, packs the list-based content into alarm, copies the
     * remark and color, saves through LitePal, then registers the alarm and leaves the screen. It
     * returns early and saves nothing when medical times repeat, or when a shift alarm or a
     * one-off dated alarm would next fire in the past.
     */
    public void saveAlarm() {
        // Duplicate medical times are not saved directly. The merge dialog removes them and calls
        // saveAlarm again with no duplicates.
        if(alarm.getType() == Alarm.TYPE_MEDICAL){
            // Pairwise check: any two entries with the same hour and minute open the merge dialog.
            // For example, 9:00, 12:00, 9:00 stops at the first and third entries.
            for(int i=0;i<medicalAlarms.size();i++){
                for(int j=i+1;j<medicalAlarms.size();j++){
                    if(medicalAlarms.get(i).getHour()==medicalAlarms.get(j).getHour()&&medicalAlarms.get(i).getMinute()==medicalAlarms.get(j).getMinute()){
                        showMergeDialog();
                        return;
                    }
                }
            }
            // With an empty list, the content is left as it was and not cleared.
            if (medicalAlarms.size() != 0) {
                StringBuilder tempBuilder = new StringBuilder();
                for (int i = 0; i < medicalAlarms.size(); i++) {
                    // Minutes are written without padding, so 9:05 is stored as 9:5.
                    // updateMedicalTimeList reads it back with Integer.parseInt, which gives 5
                    // again.
                    tempBuilder.append(medicalAlarms.get(i).getHour() + ":" + medicalAlarms.get(i).getMinute());
                    if(i < medicalAlarms.size()-1){
                        tempBuilder.append(",");
                    }
                }
                alarm.setWorkAlarmContent(tempBuilder.toString());
            }
        }

        // The shift content is rebuilt from workAlarmList on each save, so the stored string
        // matches the list as it is at the moment of saving.
        if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE) {
            workContentBuilder = new StringBuilder();
            for (int i = 0; i < workAlarmList.size(); i++) {
                AlarmWorkConfig workConfig = workAlarmList.get(i);
                int hour = workConfig.getHour();
                int minute = workConfig.getMinute();
                int workType = workConfig.getWorkType();
                int notifyType = workConfig.getNotifyType();
                // Packs work type and notify type into one number, so each entry is stored as
                // "type:hour:minute". Example: work type 2 with notify type 1 gives 3, written as
                // "3:7:30". The bit split on load must match this packing.
                int dataType = workType | notifyType;
                String timeDetail = dataType + ":" + hour + ":" + minute;
                workContentBuilder.append(timeDetail);
                if (i < workAlarmList.size() - 1) {
                    workContentBuilder.append(",");
                }
            }
            alarm.setWorkAlarmContent(workContentBuilder.toString());
            // Shift alarms are refused when the next computed trigger is already in the past.
            long millis = alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis();
            boolean toastCannotSave = millis < System.currentTimeMillis();
            if (toastCannotSave) {
                Toast.makeText(getContext(), getContext().getString(R.string.times_tips_cannot_save),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // The analytics event carries the date only when assign-time is on; month is shifted
            // to 1-based for the text.
            if(!assignTimeSwitch.isChecked()){
                EventTracker.event("SCSetAcEventSaveClk",
                        EventKey.CLICK)
                        .param("time", alarm.getTime())
                        .param("type", AlarmUtils.getAlarmTypeLabel(getActivity(), alarm.getType()))
                        .send();
            }else{
                String date = (year + "/" + (month + 1) + "/" + day);
                EventTracker.event("SCSetAcEventSaveClk",
                        EventKey.CLICK)
                        .param("time", alarm.getTime())
                        .param("date", date)
                        .param("type", AlarmUtils.getAlarmTypeLabel(getActivity(), alarm.getType()))
                        .send();

            }

            // Only a one-off dated alarm can be in the past; repeating alarms always have a later
            // occurrence.
            if (!repeatMode && alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis() <
                    System.currentTimeMillis()) {
                Toast.makeText(getContext(), getContext().getString(R.string.times_tips_cannot_save),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }

        // The remark is stored exactly as typed, without trimming.
        String remark = remarkEdit.getText().toString();
        alarm.setRemark(remark);
        // The first selected index of the color picker is stored, overwriting whatever
        // ColorPickListener last set on alarm.
        int color = colorPicker.getSelectItem().get(0);
        alarm.setColor(color);
        Log.d("testMedical22", "saveAlarm startTime = " + alarm.getWorkStartTime());
        // Registration and navigation below run even when the save fails.
        if (alarm.save()) {
            // 保存成功
            Toast.makeText(getContext(), getContext().getString(R.string.times_setting_clock_success),
                    Toast.LENGTH_SHORT)
                    .show();

            // Runs after the LitePal save, so the event repository receives the same alarm object
            // after it has been saved.
            saveAndNotify();
        } else {
            // 保存失败
            Toast.makeText(getContext(), getContext().getString(R.string.times_setting_clock_failed),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        // Day_of_week 0 means never repeat. Such an alarm whose time has passed is not registered.
        if (alarm.getDay_of_week() == 0 &&
                alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis() <
                        System.currentTimeMillis()) {
            // 不需要注册了
            getActivity().onBackPressed();
        } else {
            // Any other alarm, repeating or still in the future, is registered and opened before
            // the screen goes back.
            AlarmStateManager.registerAlarm(getContext(), alarm);
            alarm.openAlarm();
            getActivity().onBackPressed();
        }
        // The data refresh runs last, after the activity has been asked to go back.
        DataManager.getInstance().refresh();
    }

    /**
     * Builds the post-alarm action list from actionNames. The chosen row index is stored as
     * finish_after_action, so the array order defines the stored values.
     */
    private void showActionSheet(final LeBottomSheet actionSheet) {
        final List<Map<String, Object>> data = new ArrayList<>();
        for (String item : actionNames) {
            Map<String, Object> pw = new HashMap<>();
            pw.put("tag", item);
            data.add(pw);
        }
        actionSheet.setCancelable(true);
        actionSheet.setStyle(getContext(), data, new String[] { "tag" },

                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows 0, 1 and 2 each send their own click event; any further row only
                        // updates alarm and the label.
                        if (position == 0) {
                            EventTracker.event(
                                    "SCSetAcEventAacrNoServiceClk",
                                    EventKey.CLICK).send();
                        } else if (position == 1) {
                            EventTracker.event("SCSetAcEventAacrWClk",
                                    EventKey.CLICK).send();
                        } else if (position == 2) {
                            EventTracker.event("SCSetAcEventAacrNClk",
                                    EventKey.CLICK).send();
                        }
                        alarm.setFinish_after_action(position);
                        willCallActionText.setText(actionNames[position]);
                        actionSheet.disappear();
                    }
                }, false, getString(R.string.clock_action_title),
                getString(R.string.alarm_clock_cancel), false, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        actionSheet.disappear();
                    }
                });

    }

    /**
     * Fills the date and time fields with the current time, then either restores the alarm named
     * by STRING_CLOCK_ID or builds a new one with defaults and random media. Only the restore path
     * returns early; the new-alarm path ends in setRepeatMode(true).
     */
    private void loadAlarm(Bundle argument) {
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        workStartYear = Calendar.getInstance().get(Calendar.YEAR);
        workStartMonth = Calendar.getInstance().get(Calendar.MONTH);
        workStartDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // HOUR is 0 to 11 and gets 12 added for PM, giving a 24-hour value. Example: 3 PM is HOUR
        // 3 plus 12, which is 15.
        int tempHour = Calendar.getInstance().get(Calendar.HOUR);
        int amOar = Calendar.getInstance().get(Calendar.AM_PM);
        if (amOar != Calendar.AM) {
            tempHour += 12;
            hour = tempHour;
        } else {
            hour = tempHour;
        }

        minute = Calendar.getInstance().get(Calendar.MINUTE);
        final int[] hours = { 2, 3, 4, 5, 6 };
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < hours.length; i++) {
            selected.add(hours[i]);
        }

        // 0 is the never-repeat value. This field is assigned nowhere else, and
        // onAssignTimeChanged restores it when assign-time is turned off.
        defaultDayOfWeek = 0;
        // The save button starts hidden. saveAlarm is public and is also called from the merge
        // dialog.
        saveButton.setVisibility(View.GONE);
        if (null != argument) {
            // An id of 0, or a missing key, means a new alarm. An id whose row is no longer in the
            // database is removed from the event repository and the screen falls through to
            // creating a new alarm.
            int id = argument.getInt("STRING_CLOCK_ID");
            if (id != 0) {
                // LitePal.find returns null when no row has that id, which leads to the cleanup
                // below.
                alarm = LitePal.find(Alarm.class, id);
                if (null != alarm) {
                    isNewAlarm = false;
                    refreshFromAlarm();
                    return;
                }
                deleteAlarm(id);
            }
        }

        isNewAlarm = true;
        alarm = new Alarm();
        // A new alarm starts at volume 80; the ringtone screen can change it through ring_volume.
        alarm.setVolume(80);
        // repeatMode is always true at this point, so a new alarm starts with defaultDayOfWeek (0,
        // never repeat) and zeroed date fields.
        if (repeatMode) {
            alarm.setDay_of_week(defaultDayOfWeek);
            alarm.setYears(0);
            alarm.setMonth(0);
            alarm.setDays(0);
        } else {
            alarm.setYears(year);
            alarm.setMonth(month);
            alarm.setDays(day);
            alarm.setDay_of_week(-3);
        }
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setType(Alarm.TYPE_CUSTOM);

        // Nap interval, nap count and snooze all start at 5. updateSnoozeText also shows 5 when
        // snooze is 0.
        alarm.setNapInterval(5);
        alarm.setNapTimes(5);
        alarm.setSnooze(5);
        // The star name is passed on to the wallpaper and ringtone picks so all three match the
        // same star. An empty name makes those picks use any wallpaper and the default ringtone.
        String starName = pickRandomStar();
        pickRandomWallpaper(starName);
        pickRandomRingtone(starName);

        int actionPos = alarm.getFinish_after_action();
        willCallActionText.setText(actionNames[actionPos]);
        // Besides the repeat views, setRepeatMode selects the type tab for a new alarm and calls
        // showTypeViews(true, ...) for it.
        setRepeatMode(true);
    }

    /**
     * Chooses a random StarMedia, stores its id in alarm and loads its avatar into the round
     * image, then returns the star's name for the wallpaper and ringtone picks.
     */
    public String pickRandomStar() { // 选择Star
        double random = Math.random();
        String star = "";
        // The where clause is passed to LitePal as a raw SQL condition; stars with a default
        // wallpaper are tried first.
        List<StarMedia> starMediaList =
                LitePal.where(" have_default_wallpaper = 1 ").find(StarMedia.class);
        // Prefers stars that have a default wallpaper, then any star. With none at all it returns
        // "", so later picks fall back to defaults.
        if (starMediaList.size() == 0) {
            starMediaList = LitePal.findAll(StarMedia.class);
        }
        if (starMediaList.size() == 0) {
        } else {
            // Picks a pseudo-random index in range. The modulo keeps it valid for any list size,
            // though lists over 100 are never fully covered.
            int valueCount = (int) (random * 100) % starMediaList.size();
            if (starMediaList != null && starMediaList.size() > 0) {
                int id = starMediaList.get(valueCount).getId();
                alarm.setStarmedia_id(id);
                // Glide loads the image asynchronously. The border color changes only once the
                // image is ready, and returning false from both callbacks lets Glide still put the
                // image or placeholder into the view itself.
                Glide.with(this)
                        .load(starMediaList.get(valueCount).getAvar())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                     boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                  DataSource dataSource, boolean isFirstResource) {
                                avatarImage.setBorderColor(getResources().getColor(R.color.clock_primary_bg));
                                return false;
                            }
                        })
                        .apply(GlideOptions.getPlaceholderOptions(R.drawable.ic_default_user_photo))
                        .into(avatarImage);
                star = starMediaList.get(valueCount).getName();
            }
        }
        return star;

    }


    // 选择壁纸
    public void pickRandomWallpaper(String star) {
        // Picks a random wallpaper whose class_by_star contains the star name, or any wallpaper
        // when the name is empty. With no match at all, alarm's wallpaper id is left as it was.
        List<WallPaper> wallPaperList;
        if(TextUtils.isEmpty(star)) {
            wallPaperList = LitePal.findAll(WallPaper.class);
        } else {
            // The name is bound as a parameter with % on both sides, so it matches anywhere inside
            // class_by_star.
            wallPaperList = LitePal.where(" class_by_star LIKE ?", "%" + star + "%").find(WallPaper.class);
        }
        double random = Math.random();
        if(wallPaperList.size() == 0) {

        } else {
            int valueCount = (int) (random * 100) % wallPaperList.size();
            if (wallPaperList != null && wallPaperList.size() > 0) {
                int id = wallPaperList.get(valueCount).getId();
                alarm.setWallpaper_id(id);
                Glide.with(this)
                        .load(wallPaperList.get(valueCount).getMedia_path())
                        .apply(GlideOptions.getWallpaperOptions())
                        .into(toneBackground);
            }
        }
    }

    // 选择随机铃声
    private void pickRandomRingtone(String singer) {
        // An empty singer name and a query with no rows both fall back to the default ringtone
        // media, whose id and name are shown.
        if(TextUtils.isEmpty(singer)) {
            alarm.setDefaultRingtone();
            RingtoneMedia defaultRingtoneMedia = RingtoneMediaHelper.getDefaultRingtoneMedia();
            alarm.setRingtone_id(defaultRingtoneMedia.get_id());
            ringtoneSummary.setText(defaultRingtoneMedia.getName());
        } else {
            List<RingtoneMedia> ringtoneMediaList =
                    LitePal.where(" class_by_singer LIKE ?", singer).find(RingtoneMedia.class);
            double random = Math.random();
            if (ringtoneMediaList.size() == 0) {
                alarm.setDefaultRingtone();
                RingtoneMedia defaultRingtoneMedia = RingtoneMediaHelper.getDefaultRingtoneMedia();
                alarm.setRingtone_id(defaultRingtoneMedia.get_id());
                ringtoneSummary.setText(defaultRingtoneMedia.getName());
            } else {
                // Same index scheme as the star pick: random 0 to 99 reduced modulo the list size.
                RingtoneMedia pickRingtoneMedia = ringtoneMediaList.get((int) (random * 100) % ringtoneMediaList.size());
                alarm.setRingtone_id(pickRingtoneMedia.get_id());
                ringtoneSummary.setText(pickRingtoneMedia.getName());
            }
        }
    }

    /**
     * Pushes a stored alarm into the views: date or repeat mode, time wheel, type sections,
     * remark, color, media and switches. A missing star or wallpaper row is replaced with a random
     * pick, which changes alarm's ids before any save.
     */
    private void refreshFromAlarm() {
        // 根据对应的值重新刷新UI。
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // For a repeating alarm the stored date fields are 0, so only the hour and minute of this
        // calendar come from stored values.
        calendar.set(alarm.getYears(), alarm.getMonth(), alarm.getDays(), alarm.getHour(),
                alarm.getMinute());
        // Any value other than -3 is a repeat setting: a weekday mask, or a special code such as
        // -2 or -4.
        if (alarm.getDay_of_week() != -3) {
            setRepeatMode(true);
            DaysOfWeek daysOfWeek = new DaysOfWeek(alarm.getDay_of_week());
            HashSet<Integer> set = daysOfWeek.getSelectedDays();
            Iterator<Integer> iterator = set.iterator();
            int[] calendarDays = new int[set.size()];
            int index = 0;
            while (iterator.hasNext()) {
                calendarDays[index] = iterator.next();
                index++;
            }

        } else {
            // The date is copied into the fields before setRepeatMode(false), which formats them
            // into the date text.
            this.year = alarm.getYears();
            this.month = alarm.getMonth();
            this.day = alarm.getDays();
            setRepeatMode(false);
            dateWheel.setCalendar(calendar);
        }
        timeWheel.setCalendar(calendar);
        if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE) {
            showTypeViews(false, Alarm.TYPE_WORK_SCHEDULE);
        } else if (alarm.getType() == Alarm.TYPE_MORNING_CALL) { /// 闹钟类型
            // The nap fields are loaded before showTypeViews, because its morning-call branch
            // calls updateNapText, which reads them.
            napInterval = alarm.getNapInterval();
            napTimes = alarm.getNapTimes();
            napClose = alarm.getNapClose();
            showTypeViews(false, Alarm.TYPE_MORNING_CALL);
        } else if (alarm.getType() == Alarm.TYPE_MEDICAL){
            showTypeViews(false, Alarm.TYPE_MEDICAL);
            // These copies are made after showTypeViews; the medical views read alarm directly, so
            // the order does not affect them.
            medicalDaySelect = alarm.getMedicalDaySelect();
            medicalCustomType = alarm.getMedicalCustomType();
            medicalCustomContent = alarm.getMedicalCustomContent();

            Log.d("testWeek1", "updateAlarmToWidget mMedicalDaySelect = " + medicalDaySelect);
            Log.d("testWeek1", "updateAlarmToWidget mMedicalType = " + medicalCustomType);
            Log.d("testWeek1", "updateAlarmToWidget mMedicalContent = " + medicalCustomContent);

        }else{
            showTypeViews(false, Alarm.TYPE_CUSTOM);
        }
        remarkEdit.setText(alarm.getRemark());
        // The stored color is the picker index saved by saveAlarm, so it is restored here as a
        // selected value.
        colorPicker.setSelectValue(alarm.getColor());
        String star = "";
        StarMedia starMedia = LitePal.find(StarMedia.class, alarm.getStarmedia_id());
        if (null != starMedia) {
            Glide.with(getContext())
                    .load(starMedia.getAvar())
                    .apply(GlideOptions.getPlaceholderOptions(R.drawable.ic_default_user_photo))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                 boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                              DataSource dataSource, boolean isFirstResource) {
                            avatarImage.setBorderColor(getResources().getColor(R.color.clock_primary_bg));
                            return false;
                        }
                    })
                    .into(avatarImage);
        } else {
            // 出现空值，随机设置一个。
            star = pickRandomStar();
        }
        WallPaper wallpaper = LitePal.find(WallPaper.class, alarm.getWallpaper_id());
        if (null != wallpaper) {
            // A wallpaper of type default shows a bundled drawable instead of loading its media
            // path.
            if ("default".equals(wallpaper.getType())) {
                Glide.with(getContext())
                        .load(R.drawable.save_default_wallpaper)
                        .into(toneBackground);
            } else {
                Glide.with(getContext())
                        .load(wallpaper.getMedia_path())
                        .apply(GlideOptions.getWallpaperOptions())
                        .into(toneBackground);
            }
        } else {
            // 出现空值，随机设置一个。
            pickRandomWallpaper(star);
        }
        RingtoneMedia ringtoneMedia = LitePal.find(RingtoneMedia.class, alarm.getRingtone_id());
        if (null != ringtoneMedia) {
            ringtoneSummary.setText(ringtoneMedia.getName());
        }
        int actionPos = alarm.getFinish_after_action();
        willCallActionText.setText(actionNames[actionPos]);
        // The vibrate switch is set in code here, so onVibrateChanged does not run; alarm already
        // holds the value.
        vibrateSwitch.setChecked(alarm.isVibrate());
        updateRepeatDisplay();
        updateSnoozeText();
    }


    /**
     * isChangeMode true means the type was just chosen, so the type tabs are shown and the type's
     * defaults are rebuilt. false restores a saved alarm from its stored content.
     */
    private void showTypeViews(boolean isChangeMode, int type) {
        // The type tabs are shown only while choosing a type; a restored alarm hides them, which
        // fixes its type on this screen.
        if (isChangeMode) {
            alarmTypeView.setVisibility(View.VISIBLE);
        } else {
            alarmTypeView.setVisibility(View.GONE);
        }
        // The shift view hides the time wheel and the repeat, date, nap and remark rows, because
        // its times come from the per-day list and the cycle start date.
        if (type == Alarm.TYPE_WORK_SCHEDULE) {
            workScheduleContainer.setVisibility(View.VISIBLE);
            medicalContainer.setVisibility(View.GONE);
            timesShowingView.setVisibility(View.GONE);
            timeWheel.setVisibility(View.GONE);
            assignTimeContainer.setVisibility(View.GONE);
            repeatSettingView.setVisibility(View.GONE);
            dateSettingView.setVisibility(View.GONE);
            daysSelectView.setVisibility(View.GONE);
            napContainer.setVisibility(View.GONE);
            remarksView.setVisibility(View.GONE);
            snoozeSettingView.setVisibility(View.VISIBLE);
            updateWorkTimeList(isChangeMode);
        } else if (type == Alarm.TYPE_MORNING_CALL) {
            workScheduleContainer.setVisibility(View.GONE);

            medicalContainer.setVisibility(View.GONE);

            napContainer.setVisibility(View.VISIBLE);
            repeatSettingView.setVisibility(View.VISIBLE);
            repeatText.setText(getString(R.string.morning_call_repeat));
            timesShowingView.setVisibility(View.VISIBLE);
            remarksView.setVisibility(View.VISIBLE);

            timeWheel.setVisibility(View.VISIBLE);
            assignTimeContainer.setVisibility(View.GONE);
            dateSettingView.setVisibility(View.GONE);
            daysSelectView.setVisibility(View.GONE);
            snoozeSettingView.setVisibility(View.GONE); // snoze 选择
            updateNapText();
        } else if(type == Alarm.TYPE_MEDICAL) {
            medicalContainer.setVisibility(View.VISIBLE);
            workScheduleContainer.setVisibility(View.GONE);
            timesShowingView.setVisibility(View.GONE);
            timeWheel.setVisibility(View.GONE);
            assignTimeContainer.setVisibility(View.GONE);
            dateSettingView.setVisibility(View.GONE);
            napContainer.setVisibility(View.GONE);
            repeatSettingView.setVisibility(View.GONE);
            snoozeSettingView.setVisibility(View.GONE);
            updateMedicalStartUi();
            updateMedicalTimeList(isChangeMode);
        } else {
            // 自定义闹钟
            workScheduleContainer.setVisibility(View.GONE);
            medicalContainer.setVisibility(View.GONE);
            napContainer.setVisibility(View.GONE);
            if (isChangeMode) {
                if (alarm.getDay_of_week() == -3) {
                    repeatSettingView.setVisibility(View.GONE);
                    dateSettingView.setVisibility(View.VISIBLE);
                    daysSelectView.setVisibility(View.VISIBLE);
                } else {
                    repeatSettingView.setVisibility(View.VISIBLE);
                    repeatText.setText(getString(R.string.times_repeat));
                    dateSettingView.setVisibility(View.GONE);
                    daysSelectView.setVisibility(View.GONE);
                }
            } else {
                if (alarm.getDay_of_week() == -3) {
                    dateSettingView.setVisibility(View.VISIBLE);
                    daysSelectView.setVisibility(View.VISIBLE);
                    repeatSettingView.setVisibility(View.GONE);
                } else {
                    repeatSettingView.setVisibility(View.VISIBLE);
                    repeatText.setText(getString(R.string.times_repeat));
                    dateSettingView.setVisibility(View.GONE);
                    daysSelectView.setVisibility(View.GONE);
                }
            }
            timesShowingView.setVisibility(View.VISIBLE);
            timeWheel.setVisibility(View.VISIBLE);
            assignTimeContainer.setVisibility(View.VISIBLE);
            remarksView.setVisibility(View.VISIBLE);
            snoozeSettingView.setVisibility(View.VISIBLE); // snoze 选择
        }
    }

    /**
     * Opens a date wheel for the first day of the shift cycle. Scrolling writes straight into the
     * workStart fields; only confirm writes alarm's start time and the row text.
     */
    public void showWorkStartSheet() {
        View view = LayoutInflater.from(this.getContext())
                .inflate(R.layout.alarm_widget_date_wheel_dialog, null);
        final LeBottomSheet sheet = new LeBottomSheet(getContext());

        WheelTime wheelTime = (WheelTime) view.findViewById(R.id.date_wheel);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.work_schedule_start);

        // WheelTime takes a 1-based month while Calendar uses a 0-based one, so the value is
        // shifted here and shifted back in the callback.
        wheelTime.setDate(workStartYear, workStartMonth + 1, workStartDay);
        wheelTime.setWheelTimeCallback(new WheelTime.WheelTimeCallback() {
            @Override
            public void onDateChanged(WheelTime data, int year, int month, int day) {
                workStartYear = year;
                workStartMonth = month - 1;
                workStartDay = day;
            }

            @Override
            public void onLunarDateChanged(WheelTime data, int year, int month, int day, boolean scrolling) {

            }
        });

        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Calendar tempCalendar = Calendar.getInstance();
                // Only the date fields are replaced, so the stored millis keep the current time of
                // day.
                tempCalendar.set(Calendar.YEAR, workStartYear);
                tempCalendar.set(Calendar.MONTH, workStartMonth);
                tempCalendar.set(Calendar.DAY_OF_MONTH, workStartDay);

                Log.d("testMedical22", "onSetStartDayClick setWorkStartTime");

                // Stored as the millis of the chosen date at the current time of day.
                alarm.setWorkStartTime(tempCalendar.getTimeInMillis());
                scheduleStartText.setText(String.format(getString(R.string.work_schedule_start_time),
                        workStartYear, workStartMonth + 1, workStartDay));
                EventTracker.event("SCSetSSDConfirmClk",
                        EventKey.CLICK)
                        .param("date", workStartYear + "/" + (workStartMonth + 1) + "/" + workStartDay)
                        .send();
                sheet.dismiss();
            }
        });

        view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sheet.dismiss();
            }
        });

        sheet.setStyle(view);
        sheet.show();
    }

    /**
     * Fills workAlarmList with the default four-day cycle when the type was just chosen, or parses
     * alarm's type:hour:minute entries otherwise. It then shows the count and start date.
     */
    private void updateWorkTimeList(boolean isChangeMode) {
        Calendar calendar = Calendar.getInstance();
        // The list is cleared first so neither branch appends to entries from a previous type or
        // load.
        workAlarmList.clear();
        // Switching to the shift type always resets to 4 days at 7:30 starting today, discarding
        // earlier content.
        if (isChangeMode) {
            workScheduleCount = 4;
            workStartYear = calendar.get(Calendar.YEAR);
            workStartMonth = calendar.get(Calendar.MONTH);
            workStartDay = calendar.get(Calendar.DAY_OF_MONTH);
            StringBuilder workContent = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                AlarmWorkConfig config = new AlarmWorkConfig();
                config.setIndex(i);
                config.setHour(7);
                config.setMinute(30);
                config.setWorkType(2);
                config.setNotifyType(1);
                workAlarmList.add(config);
                // "3" is the packed form of work type 2 and notify type 1, set on the config just
                // above, so the stored string and workAlarmList describe the same defaults.
                workContent.append("3:7:30");
                if (i < 3) {
                    workContent.append(",");
                }
            }
            alarm.setWorkAlarmContent(workContent.toString());
            Log.d("testMedical22", "updateWorkTimeList setWorkStartTime");
            alarm.setWorkStartTime(calendar.getTimeInMillis());

        } else {
            String times = alarm.getWorkAlarmContent();
            // No stored content yet: four defaults go into the list, but alarm's content stays
            // null until saveAlarm packs the list.
            if(times == null) {
                workScheduleCount = 4;
                for(int i = 0; i < 4; i++) {
                    AlarmWorkConfig config = new AlarmWorkConfig();
                    config.setHour(7);
                    config.setMinute(30);
                    config.setWorkType(2);
                    config.setNotifyType(1);
                    workAlarmList.add(config);
                }
            } else {
                // For example, 3:7:30,1:22:0 gives two days: 7:30 with work type 2 and notify type
                // 1, then 22:00 with work type 0 and notify type 1.
                String[] schedules = times.split(",");
                workScheduleCount = schedules.length;
                for(int i = 0; i < workScheduleCount; i++) {
                    AlarmWorkConfig config = new AlarmWorkConfig();
                    config.setIndex(i);
                    String[] timeDetail = schedules[i].split(":");
                    // A malformed entry becomes the 7:30 default but still counts, so the cycle
                    // length matches the number of stored entries.
                    if (timeDetail.length != 3) {
                        config.setHour(7);
                        config.setMinute(30);
                        config.setWorkType(2);
                        config.setNotifyType(1);
                    } else {
                        // The stored type field packs two values: bit 0 is the notify type and the
                        // upper bits (mask 0x1e) are the work type. Example: 3 splits into work
                        // type 2 and notify type 1, the same split saveAlarm reverses with
                        // workType | notifyType.
                        config.setWorkType(Integer.parseInt(timeDetail[0]) & 0x1e);
                        config.setNotifyType(Integer.parseInt(timeDetail[0]) & 1);
                        // A non-numeric part makes Integer.parseInt throw NumberFormatException,
                        // which is not caught in this method.
                        config.setHour(Integer.parseInt(timeDetail[1]));
                        config.setMinute(Integer.parseInt(timeDetail[2]));
                    }
                    workAlarmList.add(config);
                }
            }
            long startTime = alarm.getWorkStartTime();
            Calendar tempCalendar = Calendar.getInstance();
            // A start time of 0 or less counts as unset, and today's date is shown.
            if (startTime > 0) {
                tempCalendar.setTimeInMillis(startTime);
            }
            workStartYear = tempCalendar.get(Calendar.YEAR);
            workStartMonth = tempCalendar.get(Calendar.MONTH);
            workStartDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
        }
        workListAdapter.setData(workAlarmList);
        workListAdapter.notifyDataSetChanged();
        scheduleCountText.setText(
                String.format(getString(R.string.work_schedule_count), workScheduleCount));
        scheduleStartText.setText(
                String.format(getString(R.string.work_schedule_start_time), workStartYear,
                        workStartMonth + 1, workStartDay));
    }

    /**
     * Shows or hides the start row and formats workStartTime, whose unit depends on the medical
     * type: unused for every day, a day of month for monthly, millis otherwise. It writes a
     * default back to alarm in some of the cases where the stored value is unset or out of range.
     */
    private void updateMedicalStartUi() {
        if(alarm.getMedicalCustomType() == Alarm.TYPE_MEDICAL_EVERYDAY){
            medicalStartContainer.setVisibility(View.GONE);
            Log.d("testMedical22", "updateMedicalStartUI mAlarmMedicalStartContainer.setVisibility(View.VISIBLE)");
        }else{
            medicalStartContainer.setVisibility(View.VISIBLE);
            long startTime = alarm.getWorkStartTime();
            Log.d("testMedical22", "updateMedicalStartUI StartTime = " + startTime);

            Log.d("testMedical22", "updateMedicalStartUI mAlarmMedicalStartContainer.setVisibility(View.VISIBLE)");
            // Types below 3 are every day, which is handled above, plus monthly and yearly; the
            // custom types below get a start date instead of a ring day.
            if(alarm.getMedicalCustomType() < 3) {
                medicalStartTitle.setText(getString(R.string.alarm_clock_alarm_day));
                if (alarm.getMedicalCustomType() == Alarm.TYPE_MEDICAL_EVERYMONTH) {
                    // For the monthly medical type, workStartTime holds a day of month (1 to 31),
                    // not a time in millis. A value outside that range is replaced with today's
                    // day of month, which is written back to alarm.
                    int tempDay = (int) startTime;

                    // Any stored value above 31 is taken to be a leftover millis timestamp from
                    // another medical type and is discarded.
                    if (startTime > 0L && startTime <= 31L) {
                        medicalStartText.setText(String.format(getString(R.string.alarm_medical_alarm_month), tempDay));
                    } else {
                        Calendar dayCalendar = Calendar.getInstance();
                        medicalStartText.setText(String.format(getString(R.string.alarm_medical_alarm_month), dayCalendar.get(Calendar.DAY_OF_MONTH)));

                        Log.d("testMedical22", "updateMedicalStartUI setWorkStartTime");

                        alarm.setWorkStartTime(dayCalendar.get(Calendar.DAY_OF_MONTH));
                    }
                } else if (alarm.getMedicalCustomType() == Alarm.TYPE_MEDICAL_EVERYYEAR) {
                    Calendar tempCalendar = Calendar.getInstance();
                    // A yearly alarm with no stored time shows today, but unlike the custom branch
                    // this writes nothing back to alarm.
                    if (startTime != 0) {
                        tempCalendar.setTimeInMillis(startTime);
                    }
                    medicalStartText.setText(String.format(getString(R.string.work_schedule_start_time),
                            tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH)+1, tempCalendar.get(Calendar.DAY_OF_MONTH)));
                }
            }else{
                Calendar tempCalendar = Calendar.getInstance();

                Log.d("testMedical22", "updateMedicalStartUI time = " + startTime);
                // A custom type with no stored start writes the current millis, so the date shown
                // is also the one saved.
                if(startTime != 0){
                    tempCalendar.setTimeInMillis(startTime);
                }else{
                    alarm.setWorkStartTime(tempCalendar.getTimeInMillis());
                }
                medicalStartTitle.setText(getString(R.string.alarm_clock_start_day));
                medicalStartText.setText(String.format(getString(R.string.work_schedule_start_time),
                        tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH)+1, tempCalendar.get(Calendar.DAY_OF_MONTH)));

            }
        }
    }

    /**
     * Rebuilds medicalAlarms with three defaults when the type was just chosen, or parses alarm's
     * hour:minute list otherwise. It then sorts the list and hands it to the adapter.
     */
    private void updateMedicalTimeList(boolean isChangeMode) {
        Log.d("testMedical", "updateMedicalTimeList isNew = " + isChangeMode);
        Calendar calendar = Calendar.getInstance();
        medicalAlarms.clear();

        // Choosing the medical type resets to three default times: 9:00, 12:00 and 18:00.
        if(isChangeMode){
            medicalCount = 3;
            StringBuilder content = new StringBuilder();

            AlarmModel tempAlarmModel1 = new AlarmModel();
            tempAlarmModel1.setHour(9);
            tempAlarmModel1.setMinute(0);
            medicalAlarms.add(tempAlarmModel1);
            // Stored as 9:00; reading it back gives minute 0 just as 9:0 would.
            String tempTime = "" + 9 + ":" + "00";
            content.append(tempTime);

            AlarmModel tempAlarmModel2 = new AlarmModel();
            tempAlarmModel2.setHour(12);
            tempAlarmModel2.setMinute(0);
            medicalAlarms.add(tempAlarmModel2);
            tempTime = 12 + ":" + "00";
            content.append("," + tempTime);

            AlarmModel tempAlarmModel3 = new AlarmModel();
            tempAlarmModel3.setHour(18);
            tempAlarmModel3.setMinute(0);
            medicalAlarms.add(tempAlarmModel3);
            tempTime = 18 + ":" + "00";
            content.append("," + tempTime);

            alarm.setWorkAlarmContent(content.toString());
            medicalRepeatText.setText(String.format(getActivity().getString(R.string.alarm_medical_repeat_every_day), medicalAlarms.size()));
        }else{
            String times = alarm.getWorkAlarmContent();

            // No stored content: the list gets the three defaults but alarm's content stays null
            // until saveAlarm writes it.
            if(times == null) {
                medicalCount = 3;
                StringBuilder content = new StringBuilder();

                AlarmModel tempAlarmModel1 = new AlarmModel();
                tempAlarmModel1.setHour(9);
                tempAlarmModel1.setMinute(0);
                medicalAlarms.add(tempAlarmModel1);

                AlarmModel tempAlarmModel2 = new AlarmModel();
                tempAlarmModel2.setHour(12);
                tempAlarmModel2.setMinute(0);
                medicalAlarms.add(tempAlarmModel2);

                AlarmModel tempAlarmModel3 = new AlarmModel();
                tempAlarmModel3.setHour(18);
                tempAlarmModel3.setMinute(0);
                medicalAlarms.add(tempAlarmModel3);

            } else {
                String[] schedules = times.split(",");
                medicalCount = schedules.length;
                for(int i = 0; i < medicalCount; i++) {
                    AlarmModel alarmModel = new AlarmModel();
                    String[] timeDetail = schedules[i].split(":");
                    // A malformed entry gets a default spread of 9:00, 12:00, 15:00 and so on by
                    // its index.
                    if (timeDetail.length != 2) {
                        alarmModel.setHour(i*3 + 9);
                        alarmModel.setMinute(0);
                    } else {
                        // Integer.parseInt throws NumberFormatException on a non-numeric part,
                        // which is not caught here.
                        alarmModel.setHour(Integer.parseInt(timeDetail[0]));
                        alarmModel.setMinute(Integer.parseInt(timeDetail[1]));
                    }
                    medicalAlarms.add(alarmModel);
                }
            }
            medicalRepeatText.setText(buildMedicalRepeatText());
        }

        Log.d("testMedical", "updateMedicalTimeList mMedicalAlarms size = " + medicalAlarms.size());

        Collections.sort(medicalAlarms, new AlarmTimeComparator2());

        medicalAdapter.setData(medicalAlarms);
        medicalAdapter.notifyDataSetChanged();

        // The add row is hidden only at exactly 8. With more stored entries it keeps its current
        // visibility, but the add handler still refuses to add past 8.
        if(medicalAlarms.size()==8){
            addMedicalContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between weekday repeat and a one-off date: it toggles the assign switch, date wheel
     * and rows and refreshes the countdown. For a new alarm it also reselects the type tab and
     * rebuilds that type's views.
     */
    private void setRepeatMode(boolean isRepeatMode) {
        if (isRepeatMode) {
            this.repeatMode = isRepeatMode;
            // Only the switch state changes here; alarm's day_of_week and date fields are left to
            // the callers, unlike onAssignTimeChanged.
            assignTimeSwitch.setChecked(false);
            dateWheel.setVisibility(View.GONE);
            dateSettingView.setVisibility(View.GONE);
            repeatSettingView.setVisibility(View.VISIBLE);
            willCallText.setVisibility(View.VISIBLE);
            willCallText.setText(
                    CommonUtils.formatCountdown(alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis()));
        } else {
            this.repeatMode = false;
            assignTimeSwitch.setChecked(true);
            dateWheel.setVisibility(View.VISIBLE);
            repeatSettingView.setVisibility(View.GONE);
            dateSettingView.setVisibility(View.VISIBLE);
            // Uses the year, month and day fields, which refreshFromAlarm sets from the stored
            // alarm before calling this method.
            dateText.setText(String.format(getString(R.string.clock_open_alarm_tips), year, month + 1, day));
            willCallText.setVisibility(View.VISIBLE);
            willCallText.setText(
                    CommonUtils.formatCountdown(alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis()));
        }
        // Only a new alarm gets its type views rebuilt here. For a stored alarm,
        // showTypeViews(true) would replace its shift or medical content with defaults, so
        // refreshFromAlarm calls it with false instead.
        if (isNewAlarm) {
            if (alarm.getType() == Alarm.TYPE_MORNING_CALL) {
                customTab.setSelected(false);
                customTab.setTextColor(getResources().getColor(R.color.ringtone_square_title_textcolor));
                morningCallTab.setTextColor(getResources().getColor(R.color.le_white_color));
                workNotifyTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                medicalTab.setTextColor(getResources().getColor(R.color.ringtone_square_title_textcolor));
                morningCallTab.setSelected(true);
                workNotifyTab.setSelected(false);
                medicalTab.setSelected(false);
                showTypeViews(true, Alarm.TYPE_MORNING_CALL);
            } else if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE) { // 上班
                customTab.setSelected(false);
                morningCallTab.setSelected(false);
                medicalTab.setSelected(false);
                workNotifyTab.setSelected(true);
                customTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                morningCallTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                medicalTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                workNotifyTab.setTextColor(getResources().getColor(R.color.le_white_color));
                showTypeViews(true, Alarm.TYPE_WORK_SCHEDULE);
            } else if (alarm.getType() == Alarm.TYPE_MEDICAL){
                customTab.setSelected(false);
                morningCallTab.setSelected(false);
                workNotifyTab.setSelected(false);
                medicalTab.setSelected(true);
                customTab.setTextColor(getResources().getColor(R.color.ringtone_square_title_textcolor));
                morningCallTab.setTextColor(getResources().getColor(R.color.ringtone_square_title_textcolor));
                workNotifyTab.setTextColor(getResources().getColor(R.color.ringtone_square_title_textcolor));
                medicalTab.setTextColor(getResources().getColor(R.color.le_white_color));
                showTypeViews(true, Alarm.TYPE_MEDICAL);
            } else {
                customTab.setSelected(true);
                morningCallTab.setSelected(false);
                workNotifyTab.setSelected(false);
                medicalTab.setSelected(false);
                customTab.setTextColor(getResources().getColor(R.color.le_white_color));
                morningCallTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                workNotifyTab.setTextColor(
                        getResources().getColor(R.color.ringtone_square_title_textcolor));
                medicalTab.setTextColor(getResources().getColor(R.color.ringtone_square_title_textcolor));
                showTypeViews(true, Alarm.TYPE_CUSTOM);
            }
        }
    }

    /**
     * Ids of 0 or less are ignored, which covers the 0 that onActivityResult uses when res_id is
     * missing.
     */
    public void onAvatarSelected(int id) {
        if (id > 0) {
            alarm.setStarmedia_id(id);
            StarMedia starMedia = LitePal.find(StarMedia.class, id);
            Glide.with(getContext())
                    .load(starMedia.getAvar())
                    .apply(GlideOptions.getPlaceholderOptions(R.drawable.ic_default_user_photo))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                 boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                              DataSource dataSource, boolean isFirstResource) {
                            avatarImage.setBorderColor(getResources().getColor(R.color.clock_primary_bg));
                            return false;
                        }
                    })
                    .into(avatarImage);
        }
    }

    /**
     * Unlike the avatar and ringtone handlers, any id is accepted here, including the 0 used when
     * res_id is missing.
     */
    private void onWallpaperSelected(int id) {
        alarm.setWallpaper_id(id);
        WallPaper wallPaper = LitePal.find(WallPaper.class, id);
        Glide.with(getContext())
                .load(wallPaper.getMedia_path())
                .apply(GlideOptions.getWallpaperOptions())
                .into(toneBackground);
    }

    private void onRingtoneSelected(int id) {
        // Ids of 0 or less are ignored. The name is shown only when the row exists, but the id is
        // stored either way.
        if (id > 0) {
            alarm.setRingtone_id(id);
            RingtoneMedia ringtoneMedia = LitePal.find(RingtoneMedia.class, alarm.getRingtone_id());
            if (null != ringtoneMedia) {
                ringtoneSummary.setText(ringtoneMedia.getName());
            }
        }
    }

    private void onVibrateChanged(boolean isChecked) {
        alarm.setVibrate(isChecked);
    }

    /**
     * Switches alarm between a one-off on a date (day_of_week -3) and the default repeat (0),
     * updating the date fields and the countdown.
     */
    private void onAssignTimeChanged(final boolean isChecked) {
        if (isChecked) {
            repeatMode = false;
            repeatSettingView.setVisibility(View.GONE);
            dateSettingView.setVisibility(View.VISIBLE);
            daysSelectView.setVisibility(View.VISIBLE);
            dateWheel.setVisibility(View.VISIBLE);
            dateText.setText(String.format(getString(R.string.clock_open_alarm_tips), year, month + 1, day));
            alarm.setDay_of_week(-3);
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // The date wheel restarts at today each time assign-time is turned on.
            dateWheel.setCalendar(calendar);
        } else {
            repeatMode = true;
            repeatSettingView.setVisibility(View.VISIBLE);
            dateSettingView.setVisibility(View.GONE);
            daysSelectView.setVisibility(View.GONE);
            dateWheel.setVisibility(View.GONE);
            // defaultDayOfWeek is only ever 0, so turning the switch off clears any weekday mask
            // and shows the never-repeat text.
            alarm.setDay_of_week(defaultDayOfWeek);
            updateRepeatDisplay();
        }
        Calendar calNow = Calendar.getInstance();
        // Dated mode keeps an existing date and fills zeros with today. Repeat mode zeroes all
        // three fields. A stored month of 0 (January) counts as unset and becomes the current
        // month.
        int alarmTimeYear = isChecked ? (alarm.getYears() != 0 ? alarm.getYears() : calNow.get(Calendar.YEAR)) : 0;
        alarm.setYears(alarmTimeYear);
        int alarmTimeMonth = isChecked ? (alarm.getMonth() != 0 ? alarm.getMonth() : calNow.get(Calendar.MONTH)) : 0;
        alarm.setMonth(alarmTimeMonth);
        int alarmTimeDay = isChecked ? (alarm.getDays() != 0 ? alarm.getDays() : calNow.get(Calendar.DAY_OF_MONTH)) : 0;
        alarm.setDays(alarmTimeDay);
        willCallText.setText(
                CommonUtils.formatCountdown(alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis()));
    }

    /**
     * Routes results by request code: 1 avatar, 2 wallpaper, 3 ringtone and volume, each read from
     * res_id with 0 as default. resultCode is not checked; a null data intent is simply ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case 1:
                int avatarId = data.getIntExtra("res_id", 0);
                onAvatarSelected(avatarId);
                break;
            case 2:
                int wallpaperId = data.getIntExtra("res_id", 0);
                onWallpaperSelected(wallpaperId);
                break;
            case 3:
                int ringtoneId = data.getIntExtra("res_id", 0);
                // A result id of -1 keeps the current ringtone; 0 is also ignored by
                // onRingtoneSelected.
                if (ringtoneId != -1) {
                    onRingtoneSelected(ringtoneId);
                }
                // -1 means the ringtone screen returned no volume, and the current one is kept.
                int volumn = data.getIntExtra("ring_volume", -1);
                if (volumn != -1) {
                    alarm.setVolume(volumn);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the action sheet if it is still showing as the view goes; the other sheets are not
        // handled here.
        if (actionSheet != null) {
            if (actionSheet.isShowing()) {
                actionSheet.disappear();
            }
        }
    }

    private void updateNapText() {
        // The nap text takes the interval first and the count second, in that order.
        napText.setText(String.format(getString(R.string.alarm_nap_setting), napInterval, napTimes));
    }

    /**
     * Opens a wheel with one column for nap interval and one for nap count. Scrolling updates
     * napInterval and napTimes, and only the confirm button copies them into alarm.
     */
    private void showNapSheet(int currentInterval, int currentTimes) {
        final LeBottomSheet sheet = new LeBottomSheet(getContext());
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.alarm_morning_alarm_nap_setting_layout, null);
        final TimeWheelTwo napTimeWheel = (TimeWheelTwo) view.findViewById(R.id.pick_nap_setting_wheel);
        napTimeWheel.setRange(60, 1, 15, 1);
        napTimeWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));

        // The nap wheel is zero-based while interval and times start at 1, so 5 minutes sits at
        // index 4. onTimeChanged adds 1 back.
        napTimeWheel.setCurrentMinute(currentInterval - 1);
        napTimeWheel.setCurrentTimes(currentTimes - 1);
        final LeSwitch napSwitch = view.findViewById(R.id.nap_switch_switcher);
        // The close switch writes to alarm on each click, so its change stays even if the sheet is
        // cancelled.
        napSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alarm.setNapClose(napSwitch.isChecked());
            }
        });
        napSwitch.setChecked(alarm.getNapClose());
        napTimeWheel.setNapWheelCallback(new TimeWheelTwo.NapWheelCallback() {
            @Override
            public void onTimeChanged(TimeWheelTwo wheel, int interval, int times) {
                AlarmSettingEditFragment.this.napInterval = interval + 1;
                AlarmSettingEditFragment.this.napTimes = times + 1;
            }
        });

        view.findViewById(R.id.day_count_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alarm.setNapInterval(napInterval);
                alarm.setNapTimes(napTimes);
                updateNapText();
                EventTracker.event("SCSetNapConfirmClk",
                        EventKey.CLICK)
                        .param("time", String.valueOf(alarm.getNapInterval()))
                        .param("number", String.valueOf(alarm.getNapTimes()))
                        .param("state", alarm.getNapClose() ? "关闭" : "开启")
                        .send();
                sheet.dismiss();
            }
        });
        view.findViewById(R.id.day_count_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setStyle(view);
        sheet.appear();
    }

    /**
     * Set by the count wheel and read by the confirm button; nothing resets it. After the first
     * scroll it stays true, so every later confirm in this fragment rebuilds the list with
     * defaults.
     */
    private boolean customCountChanged = false;

    /**
     * Picks the length of the shift cycle. Confirm, when the wheel has moved, replaces every
     * per-day config with the 7:30 default and rewrites alarm's content.
     */
    private void showDayCountSheet(int currentCount) {
        final LeBottomSheet sheet = new LeBottomSheet(getContext());
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.alarm_custom_day_count_pick_layout, null);
        final TimeWheelOne dayWheel = (TimeWheelOne) view.findViewById(R.id.pick_day_count_wheel);
        dayWheel.setStartTextVisiable(false);
        dayWheel.setRange(60, 1, 4);
        dayWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        // The count wheel is zero-based and the count starts at 1, so 4 days sits at index 3.
        dayWheel.setCurrentDay(currentCount - 1);

        dayWheel.setDayWheelCallback(new TimeWheelOne.DayWheelCallback() {
            @Override public void onDayChanged(TimeWheelOne wheelStart, int day) {
                // The list is rebuilt on confirm only if the wheel moved. Confirming without
                // scrolling keeps the existing per-day configs.
                customCountChanged = true;
                AlarmSettingEditFragment.this.workScheduleCount = day + 1;
            }
        });
        view.findViewById(R.id.day_count_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(customCountChanged) {
                    workAlarmList.clear();
                    StringBuilder workContent = new StringBuilder();
                    // For example, a count of 2 builds two default configs and the content
                    // 3:7:30,3:7:30.
                    for (int i = 0; i < workScheduleCount; i++) {
                        AlarmWorkConfig config = new AlarmWorkConfig();
                        config.setIndex(i);
                        config.setHour(7);
                        config.setMinute(30);
                        config.setWorkType(2);
                        config.setNotifyType(1);
                        workAlarmList.add(config);
                        // "3" is work type 2 packed with notify type 1, matching the config just
                        // built; the string and the list must agree, since saveAlarm rewrites the
                        // content from the list.
                        workContent.append("3:7:30");
                        if (i < workScheduleCount - 1) {
                            workContent.append(",");
                        }
                    }
                    alarm.setWorkAlarmContent(workContent.toString());
                    workListAdapter.setData(workAlarmList);
                    workListAdapter.notifyDataSetChanged();
                    scheduleCountText.setText(
                            String.format(getString(R.string.work_schedule_count), workScheduleCount));
                }
                EventTracker.event("SCSetSCConfirmClk",
                        EventKey.CLICK).param("days", String.valueOf(workScheduleCount)).send();
                sheet.dismiss();
            }
        });
        view.findViewById(R.id.day_count_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setStyle(view);
        sheet.appear();
    }

    /**
     * Day-of-month picker for the monthly medical type. Confirm stores the day in workStartTime
     * and redraws the start row.
     */
    private void showMedicalMonthSheet() {
        final LeBottomSheet sheet = new LeBottomSheet(getActivity());
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.alarm_medical_month_sheet_layout, null);
        final TimeWheelOne dayWheel = (TimeWheelOne) view.findViewById(R.id.pick_medical_setting_wheel);
        int medicalType = alarm.getMedicalCustomType();

        dayWheel.setStartText(getActivity().getString(R.string.alarm_repeat_every_month));
        dayWheel.setEndText(getActivity().getString(R.string.alarm_day_text));
        dayWheel.setStartTextVisiable(true);
        dayWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        dayWheel.setRange(31, 1, 0);

        // In monthly mode workStartTime holds a day of month, so the long is narrowed to an int.
        // Zero means unset and falls back to today's date.
        int count = (int) alarm.getWorkStartTime();
        Log.d("testMedical", "showMedicalMonthBottomSheet 0 count = " + count);
        if(count==0) {
            count = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        medicalMonthDay = count;
        Log.d("testMedical", "showMedicalMonthBottomSheet 1 count = " + count);
        // The wheel index is one less than the day; for example day 15 sits at index 14, and the
        // callback adds the 1 back.
        dayWheel.setCurrentDay(medicalMonthDay-1);

        dayWheel.setDayWheelCallback(new TimeWheelOne.DayWheelCallback() {
            @Override public void onDayChanged(TimeWheelOne wheelStart, int day) {
                Log.d("testMedical", "onDateChanged day = " + day);
                medicalMonthDay = day+1;
            }
        });
        view.findViewById(R.id.day_count_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Log.d("testMedical22", "showMedicalMonthBottomSheet confirm_button setWorkStartTime");

                alarm.setWorkStartTime(medicalMonthDay);
                Log.d("testMedical", "confirm_button StartTime = " + medicalMonthDay);
                updateMedicalStartUi();
                sheet.dismiss();
            }
        });
        view.findViewById(R.id.day_count_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Hides the picker without touching alarm; only the confirm button writes the
                // chosen day back as the work start time.
                sheet.dismiss();
            }
        });
        sheet.setStyle(view);
        sheet.appear();
    }

    /**
     * Full date picker for the yearly and custom medical types. The title is the ring day for
     * yearly and the start day otherwise, and confirm stores the date in millis.
     */
    private void showMedicalStartSheet(int type) {
        View view = LayoutInflater.from(this.getContext())
                .inflate(R.layout.alarm_widget_date_wheel_dialog, null);
        final LeBottomSheet sheet = new LeBottomSheet(getContext());

        WheelTime wheelTime = (WheelTime) view.findViewById(R.id.date_wheel);
        TextView title = (TextView) view.findViewById(R.id.title);
        if (type == Alarm.TYPE_MEDICAL_EVERYYEAR) {
            title.setText(R.string.alarm_clock_alarm_day);
        } else {
            title.setText(R.string.work_schedule_start_text);
        }

        long workTime = alarm.getWorkStartTime();
        // With 0 stored, the wheel opens at the current workStart fields, which loadAlarm sets to
        // today and other sheets may have changed since.
        if(workTime != 0){
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(workTime);
            workStartYear = timeCalendar.get(Calendar.YEAR);
            workStartMonth = timeCalendar.get(Calendar.MONTH);
            workStartDay = timeCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // Same 1-based month conversion as in showWorkStartSheet. A stored start time first
        // overwrites the shared workStart fields, so both sheets share this state.
        wheelTime.setDate(workStartYear, workStartMonth + 1, workStartDay);
        wheelTime.setWheelTimeCallback(new WheelTime.WheelTimeCallback() {
            @Override
            public void onDateChanged(WheelTime data, int year, int month, int day) {
                workStartYear = year;
                workStartMonth = month - 1;
                workStartDay = day;
            }

            @Override public void onLunarDateChanged(WheelTime data, int year, int month, int day,
                    boolean scrolling) {

            }
        });

        view.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.set(Calendar.YEAR, workStartYear);
                tempCalendar.set(Calendar.MONTH, workStartMonth);
                tempCalendar.set(Calendar.DAY_OF_MONTH, workStartDay);

                alarm.setWorkStartTime(tempCalendar.getTimeInMillis());
                Log.d("testMedical22", "showMedicalStartBottomSheet confirm_button setWorkStartTime");

                medicalStartText.setText(String.format(getString(R.string.work_schedule_start_time),
                        workStartYear, workStartMonth + 1, workStartDay));
                EventTracker.event("SCSetSSDConfirmClk",
                        EventKey.CLICK)
                        .param("date", workStartYear + "/" + (workStartMonth + 1) + "/" +  workStartDay)
                        .send();
                sheet.dismiss();
            }
        });
        view.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sheet.dismiss();
            }
        });
        sheet.setStyle(view);
        sheet.show();
    }

    /**
     * Lists every day, every month, every year and custom. For the first three rows the row
     * position itself is stored as the medical type.
     */
    private void showMedicalRepeatSheet() {
        final List<Map<String, Object>> data = buildMedicalRepeatOptions();
        final LeBottomSheet sheet = new LeBottomSheet(getActivity());
        AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 is the "custom" row. Picking it opens the custom sheet instead of
                // setting the type here, so the type only changes when that sheet is confirmed.
                if (position != 3) {
                    alarm.setMedicalCustomType(position);
                    Calendar calendar = Calendar.getInstance();
                    long workStartTime = 0;
                    // Each medical repeat type keeps a different unit in workStartTime: 0 stores
                    // nothing, 1 stores a day of month and 2 stores millis. Switching types resets
                    // the field so an old unit is not read as the new one.
                    if(position == 1){
                        workStartTime = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    if(position == 2){
                        workStartTime = calendar.getTimeInMillis();
                    }

                    Log.d("testMedical22", "showMedicalRepeatBottomSheet AdapterView onItemClick setWorkStartTime");

                    alarm.setWorkStartTime(workStartTime);
                    updateMedicalRepeatText();
                    updateMedicalStartUi();
                } else {
                    showMedicalCustomSheet();
                }
                sheet.disappear();
            }
        };

        sheet.setStyle(getContext(), data, new String[] { "text" },

                l, false, getResources().getString(R.string.alarm_settings_repeat_dialog_titile),
                getResources().getString(R.string.alarm_settings_repeat_dialog_btn_cancel), false,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        sheet.disappear();
                    }
                });

        // For example, a stored type of 6 checks row 3, custom, and a stored type of 1 checks row
        // 1, every month.
        int pos = 0;
        int length = 0;
        // Custom types 3 to 6 all map to the fourth sheet row, "custom"; types 0 to 2 map to their
        // own row index.
        if (alarm.getMedicalCustomType() > 2) {
            length += 3;
        } else {
            length += alarm.getMedicalCustomType();
        }
        pos = length;
        sheet.setCheckBoxItemColor(
                getResources().getColor(R.color.radio_preference_title_checked_color_normal));
        sheet.setCheckPos(pos);
        sheet.appear();
    }

    /**
     * Builds the weekday repeat list. A fixed row stores its value as day_of_week through
     * DaysOfWeek; the custom row opens the weekday sheet.
     */
    private void showRepeatSheet(final LeBottomSheet sheet) {
        final List<Map<String, Object>> data = buildRepeatOptions();
        AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 5 is "custom", whose value -1 is never stored; it opens the weekday
                // sheet instead.
                if (position != 5) {
                    DaysOfWeek daysOfWeek = new DaysOfWeek(0);
                    daysOfWeek.setDaysBitSet((Integer) data.get(position).get("value"));
                    alarm.setDay_of_week(daysOfWeek.getDaysBitSet());
                    updateRepeatDisplay();
                } else {
                    showRepeatCustomSheet();
                }
                // For the custom row this logs the repeat text as it stands before the custom
                // sheet is confirmed.
                EventTracker.event("SCSetAcEventRepeatClk",
                        EventKey.CLICK)
                        .param("type", buildRepeatText())
                        .send();
                sheet.disappear();
            }
        };

        sheet.setStyle(getContext(), data, new String[] { "text" },

                l, false, getResources().getString(R.string.alarm_settings_repeat_dialog_titile),
                getResources().getString(R.string.alarm_settings_repeat_dialog_btn_cancel), false,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EventTracker.event("SCSetAcEventRepeatClk",
                                EventKey.CLICK)
                                .param("type", "取消")
                                .send();
                        sheet.disappear();
                    }
                });

        // Falls back to row 0, never, when no row value matches, for example a mask such as 5 set
        // through the custom sheet.
        int pos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (alarm.getDay_of_week() == (Integer) (data.get(i).get("value"))) {
                pos = i;
                break;
            }
        }
        sheet.setCheckBoxItemColor(
                getResources().getColor(R.color.radio_preference_title_checked_color_normal));
        sheet.setCheckPos(pos);
    }

    /**
     * Edits a custom medical repeat with a unit tab, an interval wheel starting at 2 and, for
     * weeks, a weekday grid. Changes stay in medicalCustomType, medicalCustomContent and
     * medicalDaySelect until confirm.
     */
    private void showMedicalCustomSheet() {
        final LeBottomSheet sheet = new LeBottomSheet(getActivity());
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.alarm_medical_repeat_custom_sheet_layout, null);
        final TextView day = (TextView) view.findViewById(R.id.alarm_day);
        final TextView week = (TextView) view.findViewById(R.id.alarm_week);
        final TextView month = (TextView) view.findViewById(R.id.alarm_month);
        final TextView year = (TextView) view.findViewById(R.id.alarm_year);
        final TimeWheelOne dayWheel = (TimeWheelOne) view.findViewById(R.id.pick_medical_setting_wheel);
        final GridView weekGrid = (GridView) view.findViewById(R.id.week_select);
        final String day_name[] = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
        List<Map<String, Object>> items = buildImageTextItems(day_name, R.drawable.alarm_checkbox);
        String[] from = new String[] { "text", "image" };
        int[] to = new int[] { R.id.alarm_day_of_week, R.id.alarm_day_checkBox };
        SimpleAdapter adapter =
                new SimpleAdapter(getActivity(), items, R.layout.alarm_medical_week_item, from, to);
        weekGrid.setAdapter(adapter);

        // Read before layout, this count is 0, which is why the checkbox restore further down is
        // posted.
        int numInfo = weekGrid.getChildCount();
        Log.d("testWeek2", "showMedicalRepeatCustomBottomSheet num = " + numInfo);

        int tempType = alarm.getMedicalCustomType();
        // The stored custom type decides which unit tab opens selected and whether the weekday
        // grid shows: 5 year, 4 month, 6 week, anything else day.
        if(tempType==5){
            year.setSelected(true);
            year.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));
            dayWheel.setEndText(getActivity().getString(R.string.alarm_year_text));
            weekGrid.setVisibility(View.GONE);
        }else if(tempType==4){
            month.setSelected(true);
            month.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));
            dayWheel.setEndText(getActivity().getString(R.string.alarm_month_text));
            weekGrid.setVisibility(View.GONE);
        }else if(tempType==6){
            week.setSelected(true);
            week.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));
            dayWheel.setEndText(getActivity().getString(R.string.alarm_week_text));
            weekGrid.setVisibility(View.VISIBLE);

            numInfo = weekGrid.getChildCount();

            Log.d("testWeek2", "TYPE_MEDICAL_CUSTOM_WEEK num = " + numInfo);

            // The grid's children do not exist until layout has run, so the checkbox restore is
            // posted. Called directly, it would find getChildCount() == 0 and do nothing.
            weekGrid.post(new Runnable() {
                @Override public void run() {
                    updateMedicalDaySelect(weekGrid);
                }
            });
        }else{
            day.setSelected(true);
            // Any type that is not custom (0 to 2) opens as "every N days"; alarm keeps its type
            // until the sheet is confirmed.
            medicalCustomType = Alarm.TYPE_MEDICAL_CUSTOM_DAY;
            day.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));
            dayWheel.setEndText(getActivity().getString(R.string.alarm_day_text));
            weekGrid.setVisibility(View.GONE);
        }

        day.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                medicalCustomType = Alarm.TYPE_MEDICAL_CUSTOM_DAY;
                day.setSelected(true);
                week.setSelected(false);
                month.setSelected(false);
                year.setSelected(false);
                day.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));
                week.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                month.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                year.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));

                // Each unit tab sets the wheel range for that unit and resets the pending interval
                // to 2.
                dayWheel.setRange(100, 2, 0);
                medicalCustomContent = 2;
                dayWheel.setEndText(getActivity().getString(R.string.alarm_day_text));
                weekGrid.setVisibility(View.GONE);

            }
        });
        week.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                medicalCustomType = Alarm.TYPE_MEDICAL_CUSTOM_WEEK;
                day.setSelected(false);
                week.setSelected(true);
                month.setSelected(false);
                year.setSelected(false);
                day.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                week.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));
                month.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                year.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));

                dayWheel.setRange(10, 2, 0);
                medicalCustomContent = 2;
                dayWheel.setEndText(getActivity().getString(R.string.alarm_week_text));
                weekGrid.setVisibility(View.VISIBLE);

                int numInfo = weekGrid.getChildCount();
                Log.d("testWeek2", "week.setOnClickListener num = " + numInfo);

                weekGrid.post(new Runnable() {
                    @Override public void run() {
                        updateMedicalDaySelect(weekGrid);
                    }
                });
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                medicalCustomType = Alarm.TYPE_MEDICAL_CUSTOM_MONTH;
                day.setSelected(false);
                week.setSelected(false);
                month.setSelected(true);
                year.setSelected(false);
                day.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                week.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                month.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));
                year.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));

                dayWheel.setRange(48, 2, 0);
                medicalCustomContent = 2;
                dayWheel.setEndText(getActivity().getString(R.string.alarm_month_text));
                weekGrid.setVisibility(View.GONE);
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                medicalCustomType = Alarm.TYPE_MEDICAL_CUSTOM_YEAR;
                day.setSelected(false);
                week.setSelected(false);
                month.setSelected(false);
                year.setSelected(true);
                day.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                week.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                month.setTextColor(
                        getActivity().getResources().getColor(R.color.ringtone_square_title_textcolor));
                year.setTextColor(getActivity().getResources().getColor(R.color.le_white_color));

                dayWheel.setRange(6, 2, 0);
                medicalCustomContent = 2;
                dayWheel.setEndText(getActivity().getString(R.string.alarm_year_text));
                weekGrid.setVisibility(View.GONE);
            }
        });

        dayWheel.setStartTextVisiable(true);
        dayWheel.setCenterItemTextColor(getResources().getColor(R.color.calendar_primary));
        // The starting range follows alarm's stored type, not the pending one, so it matches the
        // tab opened above.
        if(alarm.getMedicalCustomType()==Alarm.TYPE_MEDICAL_CUSTOM_YEAR) {
            dayWheel.setRange(6, 2, 0);
        }else if(alarm.getMedicalCustomType()==Alarm.TYPE_MEDICAL_CUSTOM_MONTH){
            dayWheel.setRange(48, 2, 0);
        }else if(alarm.getMedicalCustomType()==Alarm.TYPE_MEDICAL_CUSTOM_WEEK){
            dayWheel.setRange(10, 2, 0);
        }else{
            dayWheel.setRange(100, 2, 0);
        }

        int tempCount = alarm.getMedicalCustomContent();
        if(tempCount == 0) {
            tempCount = 2;
        }
        medicalCustomContent = tempCount;
        // The wheel starts at 2, so a stored interval n sits at wheel index n - 2. An unset value
        // of 0 is treated as 2 so the index is never negative.
        dayWheel.setCurrentDay(medicalCustomContent-2);

        dayWheel.setDayWheelCallback(new TimeWheelOne.DayWheelCallback() {
            @Override public void onDayChanged(TimeWheelOne wheelStart, int day) {
                Log.d("testMedical", "onDateChanged day = " + day);
                // The reverse of the index offset above: index 0 means an interval of 2.
                medicalCustomContent = day+2;
            }
        });
        view.findViewById(R.id.day_count_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alarm.setMedicalCustomType(medicalCustomType);
                alarm.setMedicalCustomContent(medicalCustomContent);

                // Type and content are written to alarm before this check. Leaving weekly mode
                // with no days still changes alarm; only the day mask is left unsaved.
                if(medicalCustomType == Alarm.TYPE_MEDICAL_CUSTOM_WEEK){
                    if(medicalDaySelect==0){
                        Toast.makeText(getActivity(), R.string.alarm_notify_week_select, Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // The weekday mask is copied to alarm only for the weekly type; other
                        // types leave the stored mask as it was.
                        alarm.setMedicalDaySelect(medicalDaySelect);
                    }
                }

                Log.d("testMedical22", "submit mMedicalDaySelect = " + medicalDaySelect);
                Log.d("testMedical22", "submit mMedicalType = " + medicalCustomType);
                Log.d("testMedical22", "submit mMedicalContent = " + medicalCustomContent);

                updateMedicalRepeatText();
                updateMedicalStartUi();
                sheet.dismiss();
            }
        });
        view.findViewById(R.id.day_count_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                sheet.dismiss();
            }
        });

        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View adapterView, int position, long id) {
                Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
                // getChildAt uses the visible child index, which equals the position only while
                // all seven cells are on screen.
                View v = weekGrid.getChildAt(position);
                View checkBox = v.findViewById(R.id.alarm_day_checkBox);
                boolean isSelected = !checkBox.isSelected();
                checkBox.setSelected(isSelected);
                // The bit index follows grid order, so bit 0 is Monday and bit 6 is Sunday. This
                // is the same order buildMedicalRepeatText decodes.
                int value = 1 << position;
                if (isSelected) {
                    medicalDaySelect |= value;
                } else {
                    // XOR clears the bit only because this branch runs when the bit was set just
                    // before. It depends on the checkbox state and medicalDaySelect staying in
                    // sync.
                    medicalDaySelect ^= value;
                }

                // The grid is refreshed after the click so every set bit shows checked.
                weekGrid.post(new Runnable() {
                    @Override public void run() {
                        updateMedicalDaySelect(weekGrid);
                    }
                });
                Log.d("testWeek1", "onItemClick position = " + position + ";mMedicalDaySelect = " + medicalDaySelect);
                Log.d("testWeek1", "onItemClick name = " + item.get("text"));
            }
        });

        sheet.setStyle(view);
        sheet.appear();
    }
    /**
     * Only sets checkboxes and never clears them, so a cleared bit has to be unchecked at its
     * click site. It does nothing while the grid has no laid-out children.
     */
    private void updateMedicalDaySelect(GridView gridView) {
        int numInfo = gridView.getChildCount();
        Log.d("testWeek", "updateMedicalDaySelect num = " + numInfo);
        if (gridView.getChildCount() != 0) {
            // Child i is checked when bit i is set; for example a mask of 5 checks children 0 and
            // 2.
            for (int i = 0; i < gridView.getChildCount(); i++) {
                int value = 1 << i;
                if ((value & medicalDaySelect) != 0) {
                    View v = gridView.getChildAt(i);
                    View checkBox = v.findViewById(R.id.alarm_day_checkBox);
                    checkBox.setSelected(true);
                }
            }
        }
    }

    /**
     * Makes SimpleAdapter rows with text and image keys; every row gets the same image resource.
     */
    public List<Map<String, Object>> buildImageTextItems(String[] text, int imagePosition){
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < text.length; i++) {
            Map<String, Object> item1 = new HashMap<String, Object>();
            item1.put("image", imagePosition);
            item1.put("text", text[i]);
            items.add(item1);
        }
        return items;
    }

    /**
     * Shows seven weekday rows titled through weekOrder and pre-checked from alarm's mask. OK
     * rebuilds the mask from the checked rows and redraws the repeat text.
     */
    private void showRepeatCustomSheet() {
        if (repeatCustomSheet == null) repeatCustomSheet = new LeBottomSheet(getContext());
        loadWeekdayNames();
        int days = alarm.getDay_of_week();
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.alarm_repeat_custom_sheet_layout, null);
        int tempDays = days;
        for (int i = 0; i < weekOrder.length; i++) {
            int index = weekOrder[i];
            ViewGroup vg = (ViewGroup) view;
            AlarmRepeatItem repeatItem = (AlarmRepeatItem) vg.getChildAt(i);
            repeatItem.setTitle(weekdayNames[index]);
            // For never, holiday and every-day codes, nothing is pre-checked. Otherwise bit i of
            // the mask maps to row i, starting with Monday.
            if (days == 0 || days == -2 || days == 127) {
                continue;
            }
            // tempDays is shifted right once per row, so row i reads bit i. For example, a mask of
            // 5 checks the Monday and Wednesday rows.
            repeatItem.setCheck((tempDays & 1) == 1);
            tempDays >>>= 1;
        }
        repeatCustomSheet.setStyle(4,

                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The holiday code -2 is reset before the checked days are written, so it
                        // is replaced by a plain mask.
                        if (alarm.getDay_of_week() == -2) {
                            alarm.setDay_of_week(0);
                        }
                        // setDays is given the Calendar day numbers from weekOrder, not the row
                        // indexes.
                        DaysOfWeek days = new DaysOfWeek(0);
                        for (int i = 0; i < weekOrder.length; i++) {
                            AlarmRepeatItem item = (AlarmRepeatItem) ((ViewGroup) view).getChildAt(i);
                            int day = weekOrder[i];
                            days.setDays(item.isChecked(), day);
                        }
                        alarm.setDay_of_week(days.getDaysBitSet());
                        updateRepeatDisplay();
                        repeatCustomSheet.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        repeatCustomSheet.dismiss();
                    }
                }, null,
                new String[] {
                        getResources().getString(R.string.alarm_settings_repeat_dialog_btn_ok),
                        getResources().getString(
                                R.string.alarm_settings_repeat_dialog_btn_cancel) },

                getResources().getString(R.string.alarm_settings_repeat_custom_dialog_titile), null,
                null,
                getResources().getColor(R.color.radio_preference_title_checked_color_normal), true);
        repeatCustomSheet.getLayoutForDiy().addView(view);
        repeatCustomSheet.show();

    }

    /**
     * Lists 3, 5, 8 and 10 minute snooze options. Picking one stores its value, refreshes the
     * summary and logs the choice with the alarm type.
     */
    private void showSnoozeSheet(final LeBottomSheet sheet) {
        final List<Map<String, Object>> data = buildSnoozeOptions();
        AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("testTime", "showSnoozeBottomSheet onItemClick position = " + position);
                int value = (Integer) data.get(position).get("value");
                Log.d("testTime", "showRepeatBottomSheet onItemClick Day_of_week = " + value);
                String type = (String)data.get(position).get("text");
                alarm.setSnooze(value);
                updateSnoozeText();
                EventTracker.event("SCAcSetRMLExp",
                        EventKey.CLICK)
                        .param("type", type)
                        .param("from", AlarmUtils.getAlarmTypeLabel(getActivity(), alarm.getType()))
                        .send();
                sheet.disappear();
            }
        };

        sheet.setStyle(getContext(), data, new String[] { "text" }, l, false,
                getResources().getString(R.string.alarm_snooze_label),
                getResources().getString(R.string.alarm_settings_repeat_dialog_btn_cancel), false,
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EventTracker.event("SCAcSetRMLExp",
                                EventKey.CLICK)
                                .param("type", "取消")
                                .send();
                        sheet.disappear();
                    }
                });

        // Falls back to the second row (5 minutes) when the stored snooze matches no option; 0 is
        // treated as 5.
        int pos = 1;
        int snooze = alarm.getSnooze();
        if (snooze == 0) {
            snooze = 5;
        }
        for (int i = 0; i < data.size(); i++) {
            if (snooze == (Integer) (data.get(i).get("value"))) {
                pos = i;
                break;
            }
        }
        sheet.setCheckBoxItemColor(
                getResources().getColor(R.color.radio_preference_title_checked_color_normal));
        sheet.setCheckPos(pos);

    }

    /**
     * Row order is 3, 5, 8, 10, which is why the fallback row 1 in showSnoozeSheet is the 5-minute
     * option.
     */
    private List<Map<String, Object>> buildSnoozeOptions() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> data3 = new HashMap<>();
        data3.put("text", getResources().getString(R.string.alarm_snooze_value_3));
        data3.put("value", 3);
        Map<String, Object> data4 = new HashMap<>();
        data4.put("text", getResources().getString(R.string.alarm_snooze_value_5));
        data4.put("value", 5);
        Map<String, Object> data5 = new HashMap<>();
        data5.put("text", getResources().getString(R.string.alarm_snooze_value_8));
        data5.put("value", 8);
        Map<String, Object> data6 = new HashMap<>();
        data6.put("text", getResources().getString(R.string.alarm_snooze_value_10));
        data6.put("value", 10);
        data.add(data3);
        data.add(data4);
        data.add(data5);
        data.add(data6);

        return data;
    }

    private void updateSnoozeText() {
        // 0 is shown as 5, the same fallback showSnoozeSheet uses for its checked row.
        int snooze = alarm.getSnooze();
        if (snooze == 0) {
            snooze = 5;
        }
        snoozeText.setText(AlarmTextUtils.getSnoozeTip(getActivity(), snooze));
    }

    /**
     * Prefers the platform's short stand-alone weekday names read through reflection, and falls
     * back to DateFormatSymbols short weekdays, which are indexed by Calendar day number from 1 to
     * 7.
     */
    private void loadWeekdayNames() {
        weekdayNames = (String[]) getLocaleField("shortStandAloneWeekdayNames");
        if (weekdayNames == null) {
            weekdayNames = new DateFormatSymbols().getShortWeekdays();
        }
    }

    private void updateMedicalRepeatText() {
        medicalRepeatText.setText(buildMedicalRepeatText());
    }

    private void updateRepeatDisplay() {
        // The countdown is refreshed together with the repeat text because the next fire time
        // depends on day_of_week.
        repeatDateText.setText(buildRepeatText());
        willCallText.setText(
                CommonUtils.formatCountdown(alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis()));
    }

    /**
     * Formats the medical summary by type. Each format gets the number of daily times; the custom
     * formats also get the interval N, and the weekly one the chosen day names. An unknown type
     * gives an empty string.
     */
    private String buildMedicalRepeatText() {
        String result = "";
        int type = alarm.getMedicalCustomType();
        Log.d("testMedical", "medicalRepeatTimeToString type = " + type);
        Log.d("testMedical", "medicalRepeatTimeToString content = " + alarm.getMedicalCustomContent());

        switch (type) {
            case Alarm.TYPE_MEDICAL_EVERYDAY:
                result = String.format(getActivity().getString(R.string.alarm_medical_repeat_every_day), medicalAlarms.size());
                break;
            case Alarm.TYPE_MEDICAL_EVERYMONTH:
                result = String.format(getActivity().getString(R.string.alarm_medical_repeat_every_month), medicalAlarms.size());
                break;
            case Alarm.TYPE_MEDICAL_EVERYYEAR:
                result = String.format(getActivity().getString(R.string.alarm_medical_repeat_every_year), medicalAlarms.size());
                break;
            case Alarm.TYPE_MEDICAL_CUSTOM_DAY:
                result = String.format(getActivity().getString(R.string.alarm_repeat_custom_every_day), alarm.getMedicalCustomContent(), medicalAlarms.size());
                break;
            case Alarm.TYPE_MEDICAL_CUSTOM_MONTH:
                result = String.format(getActivity().getString(R.string.alarm_repeat_custom_every_month), alarm.getMedicalCustomContent(), medicalAlarms.size());
                break;
            case Alarm.TYPE_MEDICAL_CUSTOM_YEAR:
                result = String.format(getActivity().getString(R.string.alarm_repeat_custom_every_year), alarm.getMedicalCustomContent(), medicalAlarms.size());
                break;
            case Alarm.TYPE_MEDICAL_CUSTOM_WEEK: {
                String[] daysStr = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
                String dayStr = "";
                int tempSelect = alarm.getMedicalDaySelect();
                boolean isFirst = true;
                // Days follow bit order, Monday first, separated by single spaces; for example a
                // mask of 3 lists the first two names.
                for (int i = 0; i < 7; i++) {
                    int tempValue = 1 << i;
                    if ((tempValue & tempSelect) != 0) {
                        if(isFirst){
                            dayStr += daysStr[i];
                            isFirst = false;
                        }else{
                            dayStr += " ";
                            dayStr += daysStr[i];
                        }
                    }
                }
                result = String.format(getActivity().getString(R.string.alarm_repeat_custom_every_week), alarm.getMedicalCustomContent(), dayStr, medicalAlarms.size());
                break;
            }
        }
        return result;
    }

    private String buildRepeatText() {
        int days = alarm.getDay_of_week();
        String daysList = "";
        // Values 0 and 127 and negative codes have fixed labels. Any other value is read as a mask
        // with bit 0 for Monday. Example: 5 (bits 0 and 2) lists two days joined by day_concat.
        if (alarm.getDay_of_week() == 0) {
            daysList = getContext().getText(R.string.alarm_repeat_never).toString();
        } else if (alarm.getDay_of_week() == 127) {
            daysList = getContext().getText(R.string.alarm_repeat_every_day).toString();
        } else if (alarm.getDay_of_week() == -2) {
            daysList = getContext().getText(R.string.alarm_repeat_holiday_day).toString();
        } else if (alarm.getDay_of_week() == -4) {
            daysList = getContext().getText(R.string.alarm_repeat_work_day).toString();
        } else if (alarm.getDay_of_week() == 31) {
            daysList = getContext().getText(R.string.alarm_repeat_mon_to_fri).toString();
        } else if (alarm.getDay_of_week() == 31) {
            daysList = getContext().getText(R.string.alarm_repeat_every_day).toString();
        } else {
            // count is the number of set bits; for example 5 gives 2.
            int count = 0;
            int daysTemp = days;
            while (daysTemp > 0) {
                if ((daysTemp & 1) == 1) {
                    count++;
                }
                daysTemp = daysTemp >> 1;
            }
            DateFormatSymbols symbols = new DateFormatSymbols();
            final String[] weekdays =
                    (String[]) getLocaleField("shortStandAloneWeekdayNames");
            // Full weekday names from DateFormatSymbols are indexed by Calendar day number, so
            // each bit index goes through DaysOfWeek.toCalendarDay first.
            String[] list = symbols.getWeekdays();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if ((alarm.getDay_of_week() & (1 << i)) != 0) {
                    builder.append(list[DaysOfWeek.toCalendarDay(i)]);
                    // count holds the number of set bits, so the separator goes between days but
                    // not after the last one.
                    if (--count > 0) {
                        builder.append(getContext().getText(R.string.day_concat));
                    }
                }
            }
            daysList = builder.toString();
        }
        return daysList;
    }

    /**
     * Copies each time wheel change into the fields and into alarm, then refreshes the countdown.
     */
    private class TimeChangeListener implements DateTimeWheel.OnTimeDateChangedListener {

        @Override
        public void onDateChanged(DateTimeWheel wheel, int hour, int minute) {
            // The date is left alone, so in dated mode the new time applies to the date already
            // chosen.
            AlarmSettingEditFragment.this.hour = hour;
            AlarmSettingEditFragment.this.minute = minute;

            alarm.setHour(AlarmSettingEditFragment.this.hour);
            alarm.setMinute(AlarmSettingEditFragment.this.minute);
            willCallText.setText(
                    CommonUtils.formatCountdown(alarm.getAlarmTime(Calendar.getInstance())
                            .getTimeInMillis()));
            willCallText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads a field from the platform's internal LocaleData by reflection. Any failure is logged
     * and returns null; loadWeekdayNames then takes DateFormatSymbols' short weekday names.
     */
    private Object getLocaleField(String fieldName) {
        Object value = null;
        try {
            Class dataClazz = Class.forName("libcore.icu.LocaleData");

            Method method = dataClazz.getMethod("get", new Class[] { Locale.class });

            Object localeData = method.invoke(null, Locale.getDefault());
            value = getFieldValue(localeData, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Throws IllegalArgumentException when the field is absent; getLocaleField catches it as an
     * Exception and returns null.
     */
    private Object getFieldValue(Object o, String filedName) {
        Field field = getDeclaredField(o, filedName);
        if (field == null) {
            throw new IllegalArgumentException(
                    "Could not find field [" + filedName + "] on target [" + o + "]");
        }
        makeAccessible(field);
        Object result = null;
        try {
            result = field.get(o);
        } catch (IllegalAccessException e) {
            Logger.error("reflect error:", e.getMessage());
        }
        return result;
    }

    /**
     * setAccessible is needed only when the field or its declaring class is not public.
     */
    private void makeAccessible(Field field) {
        if ((!Modifier.isPublic(field.getModifiers()) ||
                !Modifier.isPublic(field.getDeclaringClass().getModifiers()))) {
            field.setAccessible(true);
        }
    }

    /**
     * Starts the search from the runtime class of the object, so fields of its superclasses are
     * found as well.
     */
    private Field getDeclaredField(Object o, String filedName) {
        Class clazz = o.getClass();
        return findFieldInHierarchy(clazz, filedName);
    }

    /**
     * Walks up the superclasses because getDeclaredField only sees fields declared on that exact
     * class. Returns null when Object is reached.
     */
    private Field findFieldInHierarchy(Class clazz, String filedName) {
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(filedName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Stores the first selected index in colorIndex and on alarm. saveAlarm reads the picker again
     * before saving.
     */
    private class ColorPickListener implements IndicatorPicker.ColorPickCallback {

        @Override
        public void onSelectionChanged(IndicatorPicker picker, List<Integer> items) {
            colorIndex = items.get(0);
            alarm.setColor(items.get(0));
        }
    }

    /**
     * Runs after a successful LitePal save. isNewAlarm chooses insert or update, and a broadcast
     * follows on the main thread.
     */
    protected void saveAndNotify() {
        addDisposable(
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        AlarmEventRepository repository = new AlarmEventRepository();
                        // Writes to the event repository off the main thread, then broadcasts to
                        // the receiver on the main thread so it reloads clock events.
                        if(isNewAlarm){
                            repository.insert(alarm);
                        }else{
                            repository.update(alarm);
                        }
                        emitter.onNext(new Object());
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object eventModel) throws Exception {
                                // The broadcast is explicit: its component is a receiver class
                                // name under this app's package name, with a fixed action string.
                                Intent intent = new Intent("com.alvonix.calendar.action.NOTIFY_CLOCK_EVENT");
                                intent.setComponent(new ComponentName(getContext().getPackageName(),
                                           "com.alvonix.calendar.module.event.ClockReceiver"));
                                getActivity().sendBroadcast(intent);
                            }
                        }));
    }

    /**
     * Removes the repository entry for an id that LitePal no longer has, then sends the same
     * broadcast as saveAndNotify.
     */
    protected void deleteAlarm(final int id) {
        addDisposable(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                AlarmEventRepository repository = new AlarmEventRepository();
                repository.delete(id);
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object eventModel) throws Exception {
                        Intent intent = new Intent("com.alvonix.calendar.action.NOTIFY_CLOCK_EVENT");
                        intent.setComponent(new ComponentName(getContext().getPackageName(),
                                "com.alvonix.calendar.module.event.ClockReceiver"));
                        getActivity().sendBroadcast(intent);
                    }
                }));
    }


    /**
     * The value entries mirror row positions; showMedicalRepeatSheet uses the position itself as
     * the stored type.
     */
    private List<Map<String, Object>> buildMedicalRepeatOptions() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> data1 = new HashMap<>();
        data1.put("text", getResources().getString(R.string.alarm_repeat_every_day));
        data1.put("value", 0);
        Map<String, Object> data2 = new HashMap<>();
        data2.put("text", getResources().getString(R.string.alarm_repeat_every_month));
        data2.put("value", 1);
        Map<String, Object> data5 = new HashMap<>();
        data5.put("text", getResources().getString(R.string.alarm_repeat_every_year));
        data5.put("value", 2);
        Map<String, Object> data6 = new HashMap<>();
        data6.put("text", getResources().getString(R.string.alarm_repeat_custom));
        data6.put("value", 3);
        data.add(data1);
        data.add(data2);
        data.add(data5);
        data.add(data6);
        return data;
    }

    /**
     * Values: 0 never, -4 workday, -2 holiday, 127 every day, 31 Monday to Friday and -1 marking
     * the custom row. 127 sets all seven bits, and 31 sets bits 0 to 4, Monday to Friday.
     */
    private List<Map<String, Object>> buildRepeatOptions() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> data1 = new HashMap<>();
        data1.put("text", getResources().getString(R.string.alarm_repeat_never));
        data1.put("value", 0);
        Map<String, Object> data2 = new HashMap<>();
        data2.put("text", getResources().getString(R.string.alarm_repeat_work_day));
        data2.put("value", -4);

        Map<String, Object> data5 = new HashMap<>();
        data5.put("text", getResources().getString(R.string.alarm_repeat_holiday_day));
        data5.put("value", -2);
        Map<String, Object> data6 = new HashMap<>();
        data6.put("text", getResources().getString(R.string.alarm_repeat_every_day));
        data6.put("value", 127);
        Map<String, Object> data3 = new HashMap<>();
        data3.put("text", getResources().getString(R.string.alarm_repeat_mon_to_fri));
        data3.put("value", 31);

        Map<String, Object> data4 = new HashMap<>();
        data4.put("text", getResources().getString(R.string.alarm_repeat_custom));
        data4.put("value", -1);
        data.add(data1);
        data.add(data2);
        data.add(data5);
        data.add(data6);
        data.add(data3);
        data.add(data4);
        return data;
    }
}
