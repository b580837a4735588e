/*
 * Edits or creates an anniversary reminder. initData loads the event from getEvent into the name,
 * time, alarm, repeat and remarks rows, and save copies the edited values back before inserting or
 * updating through EventDao. Alarm choice uses the parent's multi-alarm dialog, and
 * onMultiAlarmConfirmed turns the selection into either one alarm default type or a stored
 * multi-alarm string. Repeat choice uses a bottom sheet whose row position becomes the repeat
 * type. The listen button either opens the voice picker or plays a spoken preview built from the
 * current, unsaved form.
 */
package com.alvonix.calendar.module.remind.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.module.remind.MultiAlarmEditFragment;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 纪念日
 * */
public class AnniversaryEditFragment extends MultiAlarmEditFragment {

    /**
     * Request code used when the listen button opens the voice picker; getRequestCode also returns
     * it to the parent.
     */
    private static final int REQUEST_CODE_AUDITION = 202;

    @BindView(R.id.remind_item_name)
    EventItemView mName;
    @BindView(R.id.remind_item_time)
    EventItemView mTime;
    @BindView(R.id.remind_item_alarm)
    EventItemView mAlarm;
    @BindView(R.id.remind_item_repeat)
    EventItemView mRepeat;
    @BindView(R.id.remind_item_remarks)
    EventItemView mRemarks;
    @BindView(R.id.remind_item_voice)
    EventItemView mVoice;

    @BindView(R.id.voice_listen_btn)
    TextView mVoiceListenBtn;

    @BindView(R.id.remind_item_remind_way)
    EventItemView mRemindWayItem;

    /**
     * Alarm display names; a name's position in the array is the alarm default type stored for it,
     * and the multi-alarm dialog lists the same names.
     */
    private String[] alarmKeys = null;
    private LeBottomSheet alarmSheet;

    private LeBottomSheet repeatSheet;
    /**
     * Repeat display names; a row's position in this array is stored as the repeat type.
     */
    private String[] repeatKeys = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_edit_anniversary_voice;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstance) {
        super.initData(savedInstance);

        // Both arrays are loaded before any content is set, because later handlers index into
        // them.
        alarmKeys = getResources().getStringArray(R.array.alarm_key);
        repeatKeys = getResources().getStringArray(R.array.repeat_key);

        Calendar calendar = Calendar.getInstance();

        String date;

        if (getEvent().getIsLunar()) {
            date = DatePickerUtils.formatLunarDate(getEvent().getStartTime());
            // The lunar flag on the time row is what save reads back into the event.
            mTime.setLunar(true);
        } else {
            date = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm");
            mTime.setLunar(false);
        }

        // The calendar carries the event's start time into the time row, so save can read it back
        // unchanged if the user never opens the picker.
        calendar.setTimeInMillis(getEvent().getStartTime().getTime());

        mName.setEditText(getEvent().getTitle());
        mTime.setContent(date);
        mTime.setCalendar(calendar);
        // multiAlarmStr is inherited. When it is empty the event has a single alarm and the text
        // comes from the alarm default type; otherwise the names are joined from the stored
        // string.
        if (TextUtils.isEmpty(multiAlarmStr)) {
            mAlarm.setContent(getAlarmText(getEvent().getAlarmDefType()));
        } else {
            mAlarm.setContent(joinAlarmNames(multiAlarmStr));
        }
        mRepeat.setContent(getRepeatText(getEvent().getRepeatType()));
        mRemarks.setEditText(getEvent().getDescription());
        mVoiceListenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAuditionClick();
            }
        });

        onRemindWayChanged(getEvent().getRemindWay());
    }

    @OnClick(R.id.remind_item_voice)
    protected void onVoiceClick() {
        openVoicerSquare();
    }

    @Override
    public void save(boolean isInsert) {
        // A blank name stops the save with a toast, and nothing is written.
        if (TextUtils.isEmpty(mName.getEditText())) {
            ToastUtils.showToastRes(R.string.unable_create_no_title);
            return;
        }
        getEvent().setTitle(mName.getEditText());
        // The form values are copied into the event before saveVoiceToEvent and the database call,
        // so the stored row holds the edits.
        applyStartTime(mTime.getCalendar());
        getEvent().setDescription(mRemarks.getEditText());
        getEvent().setIsLunar(mTime.getLunar());
        saveVoiceToEvent();

        boolean result;
        if (isInsert) {
            result = EventDao.insertEvent(getEvent());
        } else {
            result = EventDao.updateEventAndNotify(getEvent());
        }

        // This runs whether or not the insert or update succeeded; only the toast and closing the
        // screen depend on the result.
        saveMultiAlarm();

        if (result) {
            ToastUtils.showToastRes(R.string.save_success);
            getActivity().finish();
        } else {
            ToastUtils.showToastRes(R.string.save_error);
        }
    }

    private void onAuditionClick() {
        // Every press is tracked, even when it only opens the voice picker.
        EventTracker.with("BtnAudition", TrackingConstants.EventTypeNames.CLICK)
                .send();

        // With no voice chosen, the voice picker opens under REQUEST_CODE_AUDITION. Once a voice
        // is set, a name is required, and name, start time and remarks are copied into the event
        // in memory so the spoken preview matches the unsaved form.
        if (TextUtils.isEmpty(voiceValue)) {
            startVoicerSquare(true, REQUEST_CODE_AUDITION);
        } else {
            if (TextUtils.isEmpty(mName.getEditText())) {
                ToastUtils.showToastRes(R.string.please_enter_content);
                return;
            }
            getEvent().setTitle(mName.getEditText());
            applyStartTime(mTime.getCalendar());
            getEvent().setDescription(mRemarks.getEditText());
            playAudition(VoiceHelper.buildEventSpeech(getEvent()));
        }
    }

    @Override
    public Boolean isTitleEmpty() {
        // Only the name row counts as the title on this screen.
        return TextUtils.isEmpty(mName.getEditText());
    }

    @Override
    public Object newP() {
        return null;
    }

    @OnClick(R.id.remind_item_alarm)
    protected void onAlarmClick() {
        // The alarm row opens the parent's multi-alarm dialog, so several alarm types can be
        // picked at once.
        showMultiAlarmDialog();
    }

    private void showAlarmSheet(final LeBottomSheet sheet) {
        List<Map<String, Object>> types = new ArrayList<>();

        for (String keys : alarmKeys) {
            Map<String, Object> map = new HashMap<>();
            map.put("tag", keys);
            types.add(map);
        }

        sheet.setCancelable(true);
        sheet.setStyle(getContext(), types, new String[]{"tag"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String content = alarmKeys[position];
                        mAlarm.setContent(content);
                        getEvent().setAlarmDefType(position);
                        sheet.disappear();
                    }
                }, false, getString(R.string.setting_remind), getString(R.string.cancel),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.disappear();
                    }
                });
    }

    @OnClick(R.id.remind_item_repeat)
    protected void onRepeatClick() {
        // The sheet is created and styled on the first click only; later clicks show the same
        // instance again.
        if (repeatSheet == null) {
            repeatSheet = new LeBottomSheet(getContext());
            showRepeatSheet(repeatSheet);
        }
        repeatSheet.appear();
    }

    private void showRepeatSheet(final LeBottomSheet sheet) {

        List<Map<String, Object>> types = new ArrayList<>();

        for (String keys : repeatKeys) {
            Map<String, Object> map = new HashMap<>();
            map.put("tag", keys);
            types.add(map);
        }

        sheet.setCancelable(true);
        sheet.setStyle(getContext(), types, new String[]{"tag"},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes both the label and the stored repeat type. Example:
                        // tapping the third row shows repeatKeys[2] and stores repeat type 2.
                        String content = repeatKeys[position];
                        mRepeat.setContent(content);
                        getEvent().setRepeatType(position);
                        sheet.disappear();
                    }
                }, false, getString(R.string.setting_repeat), getString(R.string.cancel),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.disappear();
                    }
                });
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
        return REQUEST_CODE_AUDITION;
    }

    @Override
    protected String[] getAlarmTypeNames() {
        return alarmKeys;
    }

    @Override
    protected void onMultiAlarmConfirmed() {
        // When every type is selected, the choice collapses to the first alarm type and the
        // multi-alarm string is cleared.
        if (multiAlarmAdapter.isAllSelected()) {
            mAlarm.setContent(alarmKeys[0]);
            getEvent().setAlarmDefType(0);
            getEvent().setMultiAlarmStr("");
        } else if (!multiAlarmAdapter.hasMultipleSelected()) {
            int index = multiAlarmAdapter.getFirstSelectedPosition();
            mAlarm.setContent(alarmKeys[index]);
            getEvent().setAlarmDefType(index);
            getEvent().setMultiAlarmStr("");
        } else {
            // With several selected, alarm default type -2 marks multi-alarm mode and the
            // adapter's string is stored. The row shows the names joined with a full-width comma;
            // for example, positions 1 and 3 give alarmKeys[1] + "，" + alarmKeys[3].
            String multiAlarmStr = multiAlarmAdapter.getMultiAlarmStr();
            List<Integer> selectedIndexes = multiAlarmAdapter.getSelectedPositions();

            StringBuilder builder = new StringBuilder();
            boolean firstAppend = true;
            // The flag puts the separator only between names, never before the first one.
            for (Integer index : selectedIndexes) {
                if (firstAppend) {
                    firstAppend = false;
                } else {
                    builder.append("，");
                }
                builder.append(alarmKeys[index]);
            }

            mAlarm.setContent(builder.toString());
            getEvent().setAlarmDefType(-2);
            getEvent().setMultiAlarmStr(multiAlarmStr);
        }
    }

    @Override
    @OnClick(R.id.remind_item_remind_way)
    public void remindWayClick() {
        super.remindWayClick();
    }

    @Override
    protected EventItemView getRemindWayView() {
        return mRemindWayItem;
    }
}
