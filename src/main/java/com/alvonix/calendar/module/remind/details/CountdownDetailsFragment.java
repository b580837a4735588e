/*
 * Fills the countdown reminder details screen from the event the base fragment exposes through
 * getEvent. initData computes how many days remain or have passed since the start time, formats
 * the date in lunar or solar form, and sets title, alarm, repeat, remarks and reminder way. The
 * voice hooks hand the base class this layout's voice row, listen button and reminder way row.
 */
package com.alvonix.calendar.module.remind.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.remind.VoiceDetailFragment;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.module.remind.widget.RemindItemHint;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

import java.util.Calendar;

public class CountdownDetailsFragment extends VoiceDetailFragment {

    @BindView(R.id.remind_item_title)
    RemindItemHint mTitle;
    @BindView(R.id.remind_item_date)
    RemindItemHint mDate;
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

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_details_countdown;
    }

    @Override
    public Object newP() {
        // Returns null, so this screen supplies no object of that kind to the base class.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Base setup runs first; every read below goes through getEvent.
        super.initData(savedInstanceState);
        // Without a start time the calendar keeps the current moment, so the countdown is measured
        // from now.
        Calendar calendar = Calendar.getInstance();
        if (getEvent().getStartTime() != null) {
            calendar.setTime(getEvent().getStartTime());
        }
        long countdownTime = DateUtils2.daysFromToday(calendar);
        String countDownHint;
        // Zero or more days uses details_day; a negative count such as -3 switches to
        // details_day_passed with 3.
        if (countdownTime >= 0) {
            countDownHint = String.format(getString(R.string.details_day), countdownTime);
        } else {
            countDownHint = String.format(getString(R.string.details_day_passed), -1 * countdownTime);
        }

        String dateDesc;
        // Lunar events go through the lunar formatter; others use the solar pattern with year,
        // month, day and time.
        if (getEvent().getIsLunar()) {
            dateDesc = DatePickerUtils.formatLunarDate(getEvent().getStartTime());
        } else {
            dateDesc = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm");
        }

        mTitle.setTitle(getEvent().getTitle());
        mTitle.setText(getString(R.string.countdown));
        mDate.setTitle(countDownHint);
        mDate.setText(dateDesc);
        // A non-empty multi-alarm string takes precedence over the single default alarm type.
        if (!TextUtils.isEmpty(getEvent().getMultiAlarmStr())) {
            mAlarm.setContent(formatMultiAlarm(getEvent().getMultiAlarmStr()));
        } else {
            mAlarm.setContent(getAlarmText(getEvent().getAlarmDefType()));
        }
        mRepeat.setContent(getRepeatText(getEvent().getRepeatType()));
        mRemarks.setContent(getEvent().getDescription());
        onRemindWayChanged(getEvent().getRemindWay());
    }

    /**
     * Turns a comma-separated list of indices into their alarm_key labels joined by a full-width
     * comma; "0,2" gives alarmKey[0] + "，" + alarmKey[2]. Each part must be a decimal index within
     * alarm_key, or parseInt or the array lookup throws.
     */
    private String formatMultiAlarm(String multiAlarmStr) {
        String[] alarmKey = getContext().getResources().getStringArray(R.array.alarm_key);
        String[] split;
        String str;
        // An empty string yields an empty result; a single index gives its one label.
        if (!TextUtils.isEmpty(multiAlarmStr)) {
            split = multiAlarmStr.split(",");
            StringBuilder builder = new StringBuilder();
            // The flag skips the separator before the first label only, so n labels get n-1
            // commas.
            boolean push = false;
            for (String index : split) {
                if (!push) {
                    push = true;
                } else {
                    builder.append("，");
                }
                builder.append(alarmKey[Integer.parseInt(index)]);
            }
            str = builder.toString();
        } else {
            str = "";
        }
        return str;
    }

    @Override
    protected boolean isVoiceEnabled() {
        // Always true, so voice is reported as enabled for every countdown event.
        return true;
    }

    @Override
    protected EventItemView getVoiceItemView() {
        return mVoice;
    }

    @Override
    protected TextView getVoiceTagView() {
        // This layout uses the listen button as its voice tag view.
        return mVoiceListenBtn;
    }

    @Override
    protected EventItemView getRemindWayView() {
        return mRemindWayItem;
    }
}
