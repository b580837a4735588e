/*
 * Lets the user edit a countdown event and save it. initData fills the bound item views from the
 * event: title, start time (lunar or Gregorian), alarm, repeat, remarks and remind way. The alarm
 * dialog and repeat sheet write each choice into both the event and the matching view. save copies
 * the typed fields back, writes the event through EventDao, stores the multi-alarm data, and
 * closes the activity on success. The static key arrays are filled in initData, so the sheets and
 * alarm text depend on initData having run first.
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
import com.alvonix.calendar.module.remind.MultiAlarmEditFragment;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountdownEditFragment extends MultiAlarmEditFragment {

    /**
     * Passed to the voice selection screen and returned by getRequestCode, so results from that
     * screen can be matched to this editor.
     */
    private static final int REQUEST_CODE = 204;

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


    private LeBottomSheet alarmSheet;

    /**
     * Static, so it is shared by every instance and reloaded from resources on each initData. A
     * position in this array is the value stored as the alarm def type. getAlarmTypeNames returns
     * null until initData runs.
     */
    private static String[] alarmKeys = null;

    private LeBottomSheet repeatSheet;


    /**
     * A position in this array is the value stored as the event's repeat type, and getRepeatText
     * uses the same index.
     */
    private static String[] repeatKeys = null;

    private boolean repeatChanged;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_edit_countdown_voice;
    }

    public CountdownEditFragment() {
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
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

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Loaded before any code below reads them, including the alarm text and the sheets built
        // later.
        alarmKeys = getResources().getStringArray(R.array.alarm_key);
        repeatKeys = getResources().getStringArray(R.array.repeat_key);

        String dateString;
        // A lunar event shows a lunar-formatted date and marks the time item as lunar. Other
        // events show a year-month-day hour:minute pattern.
        if (getEvent().getIsLunar()) {
            dateString = DatePickerUtils.formatLunarDate(getEvent().getStartTime());
            mTime.setLunar(true);
        } else {
            dateString = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm");
            mTime.setLunar(false);
        }
        // Gives the time item the exact start instant, which save and the audition read back
        // through getCalendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getEvent().getStartTime().getTime());

        mName.setEditText(getEvent().getTitle());
        mTime.setContent(dateString);
        mTime.setCalendar(calendar);

        // An empty inherited multiAlarmStr means a single alarm, shown from the def type.
        // Otherwise all stored alarm names are joined.
        if (TextUtils.isEmpty(multiAlarmStr)) {
            mAlarm.setContent(getAlarmText(getEvent().getAlarmDefType()));
        } else {
            mAlarm.setContent(joinAlarmNames(multiAlarmStr));
        }
        mRepeat.setContent(getRepeatText(getEvent().getRepeatType()));
        mRemarks.setEditText(getEvent().getDescription());

        mVoiceListenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAuditionClick();
            }
        });

        // Shows the stored remind way in its item view.
        onRemindWayChanged(getEvent().getRemindWay());
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public Boolean isTitleEmpty() {
        return TextUtils.isEmpty(mName.getEditText());
    }

    @Override
    public void save(boolean isNew) {
        // With no title, nothing is copied or written; only a toast is shown.
        if (TextUtils.isEmpty(mName.getEditText())) {
            ToastUtils.showToastRes(R.string.unable_create_no_title);
            return;
        }

        getEvent().setTitle(mName.getEditText());
        applyStartTime(mTime.getCalendar());
        getEvent().setDescription(mRemarks.getEditText());
        getEvent().setIsLunar(mTime.getLunar());

        // Called before the insert or update below, so anything it sets on the event is part of
        // that write.
        saveVoiceToEvent();

        boolean result = false;
        if (isNew) {
            result = EventDao.insertEvent(getEvent());
        } else {
            result = EventDao.updateEventAndNotify(getEvent());
        }

        // Runs whether or not the write succeeded. Only result decides between the success toast
        // plus finish and the error toast.
        saveMultiAlarm();
        if (result) {
            ToastUtils.showToastRes(R.string.save_success);
            getActivity().finish();
        } else {
            ToastUtils.showToastRes(R.string.save_error);
        }

    }


    @OnClick(R.id.remind_item_voice)
    protected void onVoiceClick() {
        openVoicerSquare();
    }

    /**
     * With a voice chosen, copies the current title, time and remarks into the event and plays
     * speech built from it, so the audition reflects unsaved edits. These values stay on the event
     * even if the user never saves. The lunar flag is not copied here.
     */
    private void onAuditionClick() {
        EventTracker.with("BtnAudition", TrackingConstants.EventTypeNames.CLICK).send();
        if (!TextUtils.isEmpty(voiceValue)) {

            if (TextUtils.isEmpty(mName.getEditText())) {
                ToastUtils.showToastRes(R.string.please_enter_content);
                return;
            }

            getEvent().setTitle(mName.getEditText());
            applyStartTime(mTime.getCalendar());
            getEvent().setDescription(mRemarks.getEditText());

            playAudition(VoiceHelper.buildEventSpeech(getEvent()));

        } else {
            // no voice chosen yet: open the voice selection first
            startVoicerSquare(true, REQUEST_CODE);
        }

    }

    @OnClick(R.id.remind_item_alarm)
    protected void onAlarmClick() {
        showMultiAlarmDialog();
    }

    /**
     * Builds one map per alarm key under "tag" for the sheet's list. Picking position p shows
     * alarmKeys[p] and stores p as the def type. onAlarmClick opens the multi-alarm dialog instead
     * of this sheet.
     */
    private void showAlarmSheet(LeBottomSheet alarmSheetTmp) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String key : alarmKeys) {
            Map<String, Object> map = new HashMap<>();
            map.put("tag", key);
            tags.add(map);
        }


        alarmSheetTmp.setCancelable(true);
        alarmSheetTmp.setStyle(getContext(), tags, new String[]{"tag"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAlarm.setContent(alarmKeys[position]);
                getEvent().setAlarmDefType(position);
                alarmSheetTmp.disappear();
            }
        }, false, getString(R.string.setting_remind), getString(R.string.cancel), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmSheetTmp.disappear();
            }
        });
    }

    @OnClick(R.id.remind_item_repeat)
    protected void onRepeatClick() {
        // The sheet is built only on the first tap and reused after that, so later taps just show
        // the same items again.
        if (repeatSheet == null) {

            repeatSheet = new LeBottomSheet(getContext());
            showRepeatSheet(repeatSheet);
        }
        repeatSheet.appear();
    }


    private void showRepeatSheet(LeBottomSheet repeatSheetTmp) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String key : repeatKeys) {
            Map<String, Object> map = new HashMap<>();
            map.put("tag", key);
            tags.add(map);
        }
        repeatSheetTmp.setCancelable(true);
        repeatSheetTmp.setStyle(getContext(), tags, new String[]{"tag"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String key = repeatKeys[position];

                mRepeat.setContent(key);

                // The list position itself becomes the repeat type. For example, the third key is
                // stored as 2.
                getEvent().setRepeatType(position);
                repeatChanged = true;

                repeatSheetTmp.disappear();
            }
        }, false, getString(R.string.setting_repeat), getString(R.string.cancel), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                repeatSheetTmp.disappear();
            }
        });
    }

    /**
     * Handles three cases. If every alarm is selected, it shows the first key, sets def type 0 and
     * clears the multi string. If there is no multiple selection, it stores the first selected
     * position as the def type. Otherwise it joins the selected names and keeps the adapter's
     * multi string.
     */
    @Override
    protected void onMultiAlarmConfirmed() {

        if (multiAlarmAdapter.isAllSelected()) {
            mAlarm.setContent(alarmKeys[0]);
            getEvent().setAlarmDefType(0);
            getEvent().setMultiAlarmStr("");
        } else if (!multiAlarmAdapter.hasMultipleSelected()) {
            int defType = multiAlarmAdapter.getFirstSelectedPosition();
            mAlarm.setContent(alarmKeys[defType]);
            getEvent().setAlarmDefType(defType);
            getEvent().setMultiAlarmStr("");
        } else {
            String multiAlarmStr = multiAlarmAdapter.getMultiAlarmStr();
            List<Integer> pos = multiAlarmAdapter.getSelectedPositions();
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Integer p : pos) {
                if (!first) {
                    // The full-width comma goes only between names. Positions [1, 3] show as
                    // alarmKeys[1]，alarmKeys[3].
                    sb.append("，");
                } else {
                    first = false;
                }
                sb.append(alarmKeys[p]);
            }
            mAlarm.setContent(sb.toString());
            // -2 marks a multi-alarm selection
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
