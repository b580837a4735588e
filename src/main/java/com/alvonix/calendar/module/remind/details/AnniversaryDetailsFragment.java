/*
 * Shows the details of an anniversary reminder: a title row, the date row with a days-until or
 * days-passed label, alarm, repeat, remarks and remind-way rows. Everything is filled once in
 * initData from the event held by the VoiceDetailFragment base. That base must run its own
 * initData first. The getters at the end hand the base the views it drives for voice playback and
 * the remind way.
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

public class AnniversaryDetailsFragment extends VoiceDetailFragment {

  @BindView(R.id.remind_item_title)RemindItemHint mTitle;
  @BindView(R.id.remind_item_date)RemindItemHint mDate;
  @BindView(R.id.remind_item_alarm) EventItemView mAlarm;
  @BindView(R.id.remind_item_repeat) EventItemView mRepeat;
  @BindView(R.id.remind_item_remarks)EventItemView mRemarks;
  @BindView(R.id.remind_item_voice) EventItemView mVoice;
  @BindView(R.id.voice_listen_btn) TextView mVoiceListenBtn;
  @BindView(R.id.remind_item_remind_way) EventItemView mRemindWayItem;

  @Override public int getLayoutId() {
    return R.layout.fragment_remind_details_anniversary;
  }

  @Override
  public Object newP() {
    return null;
  }

  /**
   * Falls back to the current time when the event has no start time, so the day count is then
   * taken from today.
   */
  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    Calendar calendar = Calendar.getInstance();
    if (getEvent().getStartTime() != null) {
      calendar.setTime(getEvent().getStartTime());
    }

    // A negative count is taken as a past date: -3 selects the passed-days string with 3. Zero and
    // above use the upcoming string.
    long days = DateUtils2.daysFromToday(calendar);
    String dateDesc;
    if (days >= 0) {
      dateDesc = String.format(getString(R.string.details_day), days);
    } else {
      dateDesc = String.format(getString(R.string.details_day_passed), days * -1);
    }

    // Lunar events are formatted through the lunar picker helper. Solar ones get a full date and
    // time pattern.
    String dateStr = getEvent().getIsLunar() ?
      DatePickerUtils.formatLunarDate(getEvent().getStartTime()) :
      DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm");

    mTitle.setTitle(getEvent().getTitle());
    mTitle.setText(getString(R.string.anniversary));
    mDate.setTitle(dateDesc);
    mDate.setText(dateStr);

    // A non-empty multi-alarm string takes priority over the single default alarm type.
    if (!TextUtils.isEmpty(getEvent().getMultiAlarmStr())) {
      mAlarm.setContent(formatAlarmNames(getEvent().getMultiAlarmStr()));
    } else {
      mAlarm.setContent(getAlarmText(getEvent().getAlarmDefType()));
    }

    mRepeat.setContent(getRepeatText(getEvent().getRepeatType()));
    mRemarks.setContent(getEvent().getDescription());
    onRemindWayChanged(getEvent().getRemindWay());
  }

  /**
   * Turns a comma-separated list of indexes into alarm_key names joined with a full-width comma,
   * e.g. "0,2" gives names 0 and 2, and "2" gives name 2. An empty string yields "".
   */
  private String formatAlarmNames(String alarmStr) {
    String result = "";
    String[] alarmNames = getContext().getResources().getStringArray(R.array.alarm_key);
    if (TextUtils.isEmpty(alarmStr)) {
      return result;
    }

    String[] alarms = alarmStr.split(",");
    StringBuilder builder = new StringBuilder();
    boolean firstItem = true;
    for (String alarm : alarms) {
      if (firstItem) {
        firstItem = false;
      } else {
        builder.append("，");
      }
      // Each entry must parse as an integer within the alarm_key array. A blank or non-numeric
      // entry throws NumberFormatException, and an index out of range throws
      // ArrayIndexOutOfBoundsException.
      builder.append(alarmNames[Integer.parseInt(alarm)]);
    }

    return builder.toString();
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
    // This layout uses the listen button as its voice tag view.
    return mVoiceListenBtn;
  }

  @Override
  protected EventItemView getRemindWayView() {
    return mRemindWayItem;
  }
}
