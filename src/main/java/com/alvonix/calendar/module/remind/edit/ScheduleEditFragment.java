/*
 * Edits a schedule event held by the base class. initData first applies any insert or edit request
 * stored by readIntentExtras, then copies the event into the views. save checks the title and the
 * time order, writes the views back into the event, inserts or updates it through EventDao, and
 * closes the screen only on success. The repeat sheet and the multi-alarm dialog write the repeat
 * type, alarm type and multi-alarm string into the event as the user picks. The event's end time 2
 * is the schedule end, while its end time is where the repetition stops.
 */
package com.alvonix.calendar.module.remind.edit;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.remind.MultiAlarmEditFragment;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.DateTimeLunarWheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schedule editor: title, start and end time (the event's end time 2), all day, alarms, repeat
 * with the date it ends (the event's end time), remarks, voice and remind way. It also takes an event handed in by another app through ACTION_INSERT or
 * ACTION_EDIT extras.
 */
public class ScheduleEditFragment extends MultiAlarmEditFragment {

    /**
     * Request code for the voice selection screen; getRequestCode hands it to the base class.
     */
    private static final int REQUEST_CODE = 203;

    /**
     * initData and save use all of these views without null checks, so they must be set before
     * initData runs.
     */
    EditText mName;
    EventItemView mTime;
    EventItemView mAlarm;
    EventItemView mRepeat;
    EventItemView mVoice;
    LinearLayout mRrule;
    TextView mRemindRepeatEndText;
    DateTimeLunarWheel mDateRepeatEndTimeWheel;
    CheckBox mCbRruleNever;
    CheckBox mCbRruleEnd;
    EventItemView mRemarks;
    TextView mVoiceListenBtn;
    EventItemView mEndTime;
    EventItemView mAllDayItem;
    EventItemView nameItem;
    EventItemView mRemindWayItem;

    /**
     * An index into alarmKeys is an alarm default type, and an index into repeatKeys is a repeat
     * type. Position 0 of repeatKeys means no repetition.
     */
    private String[] alarmKeys;
    private String[] repeatKeys;
    /**
     * Built on the first repeat click and reused after that.
     */
    private LeBottomSheet repeatSheet;
    /**
     * Null unless readIntentExtras was called before initData.
     */
    private Intent intentExtras;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_edit_schedule;
    }

    @Override
    protected boolean isVoiceEnabled() {
        return true;
    }

    @Override
    protected EventItemView getVoiceItemView() {
        return mVoice;
    }

    @Override
    protected TextView getVoiceTagView() {
        return mVoiceListenBtn;
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected String[] getAlarmTypeNames() {
        return alarmKeys;
    }

    /**
     * Called by the host before the fragment is shown, for events another app asks to insert or
     * edit. The values are applied in initData.
     */
    public void readIntentExtras(Intent intent) {
        this.intentExtras = intent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        alarmKeys = getResources().getStringArray(R.array.alarm_key);
        repeatKeys = getResources().getStringArray(R.array.repeat_key);

        // Applied before the views are filled, so incoming values are shown and later saved.
        if (intentExtras != null) {
            applyIntentExtras(intentExtras);
        }

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(getEvent().getStartTime().getTime());
        mTime.setLunar(getEvent().getIsLunar());
        mTime.setAllDay(getEvent().getIsAllDay());
        mTime.setContent(formatTime(getEvent().getStartTime()));
        mTime.setCalendar(start);

        Calendar end = Calendar.getInstance();
        // Without an end time 2 the end defaults to one hour after the start. A 09:30 start shows
        // a 10:30 end.
        if (getEvent().getEndTime2() != null) {
            end.setTimeInMillis(getEvent().getEndTime2().getTime());
        } else {
            end.setTimeInMillis(start.getTimeInMillis());
            end.add(Calendar.HOUR_OF_DAY, 1);
        }
        mEndTime.setLunar(getEvent().getIsLunar());
        mEndTime.setAllDay(getEvent().getIsAllDay());
        mEndTime.setContent(formatTime(end.getTime()));
        mEndTime.setCalendar(end);

        mAllDayItem.setAllDay(getEvent().getIsAllDay());
        mAllDayItem.setAllDayListener(new EventItemView.AllDayListener() {
            @Override
            public void onAllDayChanged(boolean isAllDay) {
                // Updates the event at once, so that formatting the time rows follows the new
                // mode.
                getEvent().setIsAllDay(isAllDay);
                mTime.setAllDay(isAllDay);
                mEndTime.setAllDay(isAllDay);
            }
        });

        mName.setText(getEvent().getTitle());
        // An empty multiAlarmStr means a single alarm, named by its default type. Otherwise the
        // names are joined from the stored string.
        if (TextUtils.isEmpty(multiAlarmStr)) {
            mAlarm.setContent(getAlarmText(getEvent().getAlarmDefType()));
        } else {
            mAlarm.setContent(joinAlarmNames(multiAlarmStr));
        }
        mRepeat.setContent(getRepeatText(getEvent().getRepeatType()));
        mRrule.setVisibility(getEvent().getRepeatType() == 0 ? View.GONE : View.VISIBLE);
        // getEndTime is the end of the repetition; none means it repeats for ever.
        if (getEvent().getEndTime() != null) {
            Calendar repeatEnd = Calendar.getInstance();
            repeatEnd.setTime(getEvent().getEndTime());
            // The wheel gets the date first, so onRruleEndDateClick can show it as text.
            mDateRepeatEndTimeWheel.setCalendar(repeatEnd);
            onRruleEndDateClick();
        } else {
            // With no repeat end the wheel keeps its own date, which is only used if the user
            // switches to an end date.
            mDateRepeatEndTimeWheel.update();
            onRruleNeverClick();
        }
        mRemarks.setEditText(getEvent().getDescription());

        mVoiceListenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAuditionClick();
            }
        });

        onRemindWayChanged(getEvent().getRemindWay());
    }

    private String formatTime(Date time) {
        // Lunar events use the lunar format. Otherwise the time is left out for all-day events.
        if (getEvent().getIsLunar()) {
            return DatePickerUtils.formatLunarDate(time);
        }
        return DateUtils3.formatDate(time, getEvent().getIsAllDay() ? "yyyy年MM月dd日" : "yyyy年MM月dd日 HH:mm");
    }

    /**
     * Reads the CalendarContract extras of an insert or edit request: title, description, begin
     * and end time and all day.
     */
    private void applyIntentExtras(Intent intent) {
        String title = intent.getStringExtra(CalendarContract.Events.TITLE);
        if (!TextUtils.isEmpty(title)) {
            getEvent().setTitle(title);
        }
        String description = intent.getStringExtra(CalendarContract.Events.DESCRIPTION);
        if (!TextUtils.isEmpty(description)) {
            getEvent().setDescription(description);
        }
        // -1 when the extra is missing. Any value that is not positive keeps the event's own time.
        long begin = intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, -1);
        if (begin > 0) {
            getEvent().setStartTime(new Date(begin));
        }
        long end = intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, -1);
        if (end > 0) {
            getEvent().setEndTime2(new Date(end));
        }
        // Always overwritten, and false when the request does not carry the extra.
        getEvent().setIsAllDay(intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public Boolean isTitleEmpty() {
        return TextUtils.isEmpty(mName.getText());
    }

    /**
     * A title is required, and the end may not lie before the start. Otherwise nothing is written
     * and the screen stays open.
     */
    @Override
    public void save(boolean isNew) {
        // Either failed check returns before the event is touched, so a rejected save changes
        // nothing.
        if (TextUtils.isEmpty(mName.getText())) {
            ToastUtils.showToastRes(R.string.unable_create_no_title);
            return;
        }
        Calendar start = mTime.getCalendar();
        Calendar end = mEndTime.getCalendar();
        // before is strict, so an end equal to the start is accepted. A missing end skips the
        // check and clears end time 2.
        if (end != null && end.before(start)) {
            ToastUtils.showToastRes(R.string.end_time_before_start);
            return;
        }

        getEvent().setTitle(mName.getText().toString());
        applyStartTime(start);
        getEvent().setEndTime2(end != null ? end.getTime() : null);
        Calendar repeatEnd = mDateRepeatEndTimeWheel.getmCurrentDate();
        // A repeat end is stored only for a repeating event with the end date option checked.
        // Otherwise it is null, meaning the repetition never ends.
        getEvent().setEndTime(getEvent().getRepeatType() != 0 && mCbRruleEnd.isChecked() && repeatEnd != null
                ? repeatEnd.getTime() : null);
        getEvent().setIsAllDay(mAllDayItem.isAllDay());
        getEvent().setDescription(mRemarks.getEditText());
        getEvent().setIsLunar(mTime.getLunar());

        // The voice choice goes into the event before it is written.
        saveVoiceToEvent();

        boolean result;
        if (isNew) {
            result = EventDao.insertEvent(getEvent());
        } else {
            result = EventDao.updateEventAndNotify(getEvent());
        }

        saveMultiAlarm();
        if (result) {
            ToastUtils.showToastRes(R.string.save_success);
            // Only a successful write closes the screen. A failure leaves the input in place for
            // another try.
            getActivity().finish();
        } else {
            ToastUtils.showToastRes(R.string.save_error);
        }
    }

    protected void onVoiceClick() {
        openVoicerSquare();
    }

    private void onAuditionClick() {
        EventTracker.with("BtnAudition", TrackingConstants.EventTypeNames.CLICK).send();
        // With a voice already chosen, the current title, start and remarks are copied into the
        // event and read aloud as a preview. Without one, the voice selection screen opens under
        // REQUEST_CODE.
        if (!TextUtils.isEmpty(voiceValue)) {
            if (TextUtils.isEmpty(mName.getText())) {
                ToastUtils.showToastRes(R.string.please_enter_content);
                return;
            }
            getEvent().setTitle(mName.getText().toString());
            applyStartTime(mTime.getCalendar());
            getEvent().setDescription(mRemarks.getEditText());
            playAudition(VoiceHelper.buildEventSpeech(getEvent()));
        } else {
            startVoicerSquare(true, REQUEST_CODE);
        }
    }

    protected void onAlarmClick() {
        showMultiAlarmDialog();
    }

    /**
     * The sheet is built on the first click and reused on later ones. A repeating schedule shows
     * the repeat-end row.
     */
    protected void onRepeatClick() {
        if (repeatSheet == null) {
            repeatSheet = new LeBottomSheet(getContext());
            final LeBottomSheet sheet = repeatSheet;
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String key : repeatKeys) {
                Map<String, Object> map = new HashMap<>();
                map.put("tag", key);
                tags.add(map);
            }
            sheet.setCancelable(true);
            sheet.setStyle(getContext(), tags, new String[]{"tag"}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mRepeat.setContent(repeatKeys[position]);
                    // The row position is stored directly as the repeat type, so the order of
                    // repeatKeys defines the types.
                    getEvent().setRepeatType(position);
                    mRrule.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    sheet.disappear();
                }
            }, false, getString(R.string.setting_repeat), getString(R.string.cancel), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.disappear();
                }
            });
        }
        repeatSheet.appear();
    }

    protected void onRruleNeverClick() {
        mCbRruleNever.setChecked(true);
        mCbRruleEnd.setChecked(false);
        mDateRepeatEndTimeWheel.setVisibility(View.GONE);
        mRemindRepeatEndText.setText(R.string.repeat_end_never);
    }

    protected void onRruleEndDateClick() {
        mCbRruleNever.setChecked(false);
        mCbRruleEnd.setChecked(true);
        mDateRepeatEndTimeWheel.setVisibility(View.VISIBLE);
        Calendar calendar = mDateRepeatEndTimeWheel.getmCurrentDate();
        // The text stays unchanged when the wheel has no date.
        if (calendar != null) {
            mRemindRepeatEndText.setText(DateUtils3.formatDate(calendar.getTime(), "yyyy年MM月dd日"));
        }
    }

    @Override
    protected void onMultiAlarmConfirmed() {
        // Selecting everything is stored as default type 0 with no multi-alarm string.
        if (multiAlarmAdapter.isAllSelected()) {
            mAlarm.setContent(alarmKeys[0]);
            getEvent().setAlarmDefType(0);
            // Clearing the string makes initData show a single alarm name next time.
            getEvent().setMultiAlarmStr("");
        } else if (!multiAlarmAdapter.hasMultipleSelected()) {
            // With exactly one alarm selected, its position becomes the default type.
            int defType = multiAlarmAdapter.getFirstSelectedPosition();
            mAlarm.setContent(alarmKeys[defType]);
            getEvent().setAlarmDefType(defType);
            getEvent().setMultiAlarmStr("");
        } else {
            // Positions 1 and 3 show alarmKeys[1], a full-width comma, and alarmKeys[3].
            StringBuilder sb = new StringBuilder();
            for (Integer p : multiAlarmAdapter.getSelectedPositions()) {
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(alarmKeys[p]);
            }
            mAlarm.setContent(sb.toString());
            // -2 marks a multi-alarm selection
            getEvent().setAlarmDefType(-2);
            getEvent().setMultiAlarmStr(multiAlarmAdapter.getMultiAlarmStr());
        }
    }

    @Override
    public void remindWayClick() {
        super.remindWayClick();
    }

    @Override
    protected EventItemView getRemindWayView() {
        return mRemindWayItem;
    }
}
