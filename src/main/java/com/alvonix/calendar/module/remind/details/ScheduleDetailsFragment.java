/*
 * Schedule-style detail view. initData builds the date range text from the event's start time and
 * getEndTime2, then fills the alarm, remarks, repeat and repeat end rows. It picks lunar or solar,
 * and date-only or date-time formats, from the event's all-day and lunar flags. The isSameDay,
 * isSameMonth and isSameYear helpers compare calendar fields of start and end to decide how much
 * of the end to repeat. The voice and remind-way rows reach VoiceDetailFragment through the
 * getters at the end.
 */
package com.alvonix.calendar.module.remind.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.module.remind.VoiceDetailFragment;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.widget.picker.LunarMonthTable;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

import java.util.Calendar;

public class ScheduleDetailsFragment extends VoiceDetailFragment {

    @BindView(R.id.remind_item_title) EventItemView mTitle;
    @BindView(R.id.remind_item_date) EventItemView mDate;
    @BindView(R.id.remind_item_alarm) EventItemView mAlarm;
    @BindView(R.id.remind_item_repeat) EventItemView mRepeat;
    @BindView(R.id.remind_item_rrule) EventItemView mRrule;
    @BindView(R.id.remind_item_remarks) EventItemView mRemarks;
    @BindView(R.id.remind_item_voice) EventItemView mVoice;
    @BindView(R.id.voice_listen_btn) TextView mVoiceListenBtn;
    @BindView(R.id.remind_item_remind_way) EventItemView mRemindWayItem;
    @BindView(R.id.remind_item_from) EventItemView mFromItem;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_details_schedule;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The superclass setup runs first, before any row here is filled.
        super.initData(savedInstanceState);
        String timeString = "";
        // With no start time, timeString stays empty, the date row gets an empty title, and the
        // source row keeps its layout visibility.
        if(getEvent().getStartTime() != null) {
            if(getEvent().getEventType() == 8) {
                // Only type 8 events show the source row.
                mFromItem.setVisibility(View.VISIBLE);
            } else {
                mFromItem.setVisibility(View.GONE);
            }
            // The range text uses getEndTime2, while the repeat end row further down uses
            // getEndTime.
            Calendar currentEndTime = Calendar.getInstance();
            currentEndTime.setTime(getEvent().getEndTime2());
            int endYear = currentEndTime.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding 1 gives the month as displayed; for example,
            // 0 becomes 1.
            int endMonth = currentEndTime.get(Calendar.MONTH)+1;
            int endDay = currentEndTime.get(Calendar.DAY_OF_MONTH);
            int endHour = currentEndTime.get(Calendar.HOUR_OF_DAY);
            int endMinute = currentEndTime.get(Calendar.MINUTE);
            if(getEvent().getIsAllDay()) {
                // All-day events show dates only. One date is shown when start and end fall on the
                // same day; otherwise start and end are joined by the zhi string.
                if(isSameDay()) {
                    timeString = getEvent().getIsLunar() ? DatePickerUtils.formatLunarDate(getEvent().getStartTime()) :
                            DateUtils3.formatDate(getEvent().getStartTime(),"yyyy年MM月dd日");
                } else {
                    if(getEvent().getIsLunar()) {
                        String startString = DatePickerUtils.formatLunarDate(getEvent().getStartTime());
                        String endString = DatePickerUtils.formatLunarDate(getEvent().getEndTime2());
                        timeString = startString + getString(R.string.zhi) +endString;
                    } else {
                        String startString = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日");
                        String endString = DateUtils3.formatDate(getEvent().getEndTime2(), "yyyy年MM月dd日");
                        timeString = startString + getString(R.string.zhi) + endString;
                    }
                }
            } else {
                if(isSameDay()) {
                    // A same-day timed event repeats only the end time, padded by %02d. For
                    // example, an end at 9:05 reads as 09:05 after the " ~ ".
                    timeString = (getEvent().getIsLunar() ? DatePickerUtils.formatLunarDateShort(getEvent().getStartTime()) :
                            DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm")) + " ~ " +
                                   String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                }else if(isSameYear() || isSameMonth()){ //同年或者同月
                    if(getEvent().getIsLunar()) {
                        String startString = DatePickerUtils.formatLunarDateShort(getEvent().getStartTime());
                        // The end date is converted to lunar. Elements 1 and 2 give the month and
                        // day, and element 3 equal to 1 sets the flag passed to formatLunarMonth.
                        int[] formatItem = DatePickerUtils.solarToLunar(endYear, endMonth, endDay);
                        String endMonthString = LunarMonthTable.formatLunarMonth(formatItem[1], formatItem[3]==1) + LunarMonthTable.formatLunarDay(formatItem[2]);
                        timeString = startString + " ~ " + endMonthString + " " +  String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                    } else {
                        String startString = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm");
                        String endMonthString = endMonth + getString(R.string.month);
                        String endDayString = endDay +getString(R.string.day);
                        timeString = startString + " ~ " + endMonthString + endDayString + " " +  String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                    }
                } else { //不同年
                    // Start and end in different years: both ends are formatted in full.
                    if(getEvent().getIsLunar()) {
                        timeString = DatePickerUtils.formatLunarDateShort(getEvent().getStartTime()) + " ~ " + DatePickerUtils.formatLunarDateShort(getEvent().getEndTime2());
                    } else {
                        timeString = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm") + " ~ " + DateUtils3.formatDate(getEvent().getEndTime2(), "yyyy年MM月dd日 HH:mm");
                    }
                }
            }
        }
        mTitle.setTitle(getEvent().getTitle());
        mDate.setTitle(timeString);
        // Only type 0 events with a non-empty list use the comma-separated multi-alarm text. All
        // other events show their single alarm index, read from the all-day array or the timed
        // one.
        if(getEvent().getEventType() == 0 && !TextUtils.isEmpty(getEvent().getMultiAlarmStr())) {
            mAlarm.setContent(getMultiAlarmText(getEvent().getMultiAlarmStr(), getEvent().getIsAllDay()));
        } else {
            if(getEvent().getIsAllDay()) {
                mAlarm.setContent(getAllDayAlarmText(getEvent().getAlarmDefType()));
            } else {
                mAlarm.setContent(getAlarmText(getEvent().getAlarmDefType()));
            }
        }
        mRemarks.setContent(getEvent().getDescription());
        mRepeat.setContent(getRepeatText(getEvent().getRepeatType()));
        onRemindWayChanged(getEvent().getRemindWay()); // 提醒方式
        // 不重复时不显示截止日期
        if(getEvent().getRepeatType() == 0) {
            mRrule.setVisibility(View.GONE);
        } else {
            // A null end time shows repeat_never. Otherwise the end is formatted with the same
            // all-day and lunar choices as the date row, and timed solar events use DateFormatter.
            if(getEvent().getEndTime() == null) {
                mRrule.setContent(getString(R.string.repeat_never));
            } else {
                Calendar currentTime = Calendar.getInstance();
                currentTime.setTime(getEvent().getEndTime());
                if(getEvent().getIsAllDay()) {
                    if(getEvent().getIsLunar()) {
                        mRrule.setContent(DatePickerUtils.formatLunarDate(currentTime.getTime()));
                    } else {
                        mRrule.setContent(DateUtils3.formatDate(currentTime.getTime(), "yyyy年MM月dd日"));
                    }
                } else {
                    if(getEvent().getIsLunar()) {
                        mRrule.setContent(DatePickerUtils.formatLunarDateShort(currentTime.getTime()));
                    } else {
                        mRrule.setContent(DateFormatter.formatCalendar(currentTime));
                    }
                }
            }
        }
    }

    /**
     * Each comma-separated entry must be a decimal index inside the chosen array, or parseInt or
     * the array access throws. For example, "0,2" gives entry 0, a full-width comma, then entry 2.
     */
    private String getMultiAlarmText(String multiAlarmStr, boolean isAllDay) {
        String[] alarmStrings = getContext().getResources().getStringArray(R.array.alarm_key);
        String[] allDayAlarmStrings = getContext().getResources().getStringArray(R.array.all_day_alarm_value);
        String result;
        if(!TextUtils.isEmpty(multiAlarmStr)) {
            StringBuilder builder = new StringBuilder();
            String[] splitArray = multiAlarmStr.split(",");
            boolean firstElement = true;
            for (String aSplitArray : splitArray) {
                // The flag puts the full-width comma between items only, never before the first.
                if(firstElement) {
                    firstElement = false;
                } else {
                    builder.append("\uff0c");
                }
                if(isAllDay) {
                    builder.append(allDayAlarmStrings[Integer.parseInt(aSplitArray)]);
                } else {
                    builder.append(alarmStrings[Integer.parseInt(aSplitArray)]);
                }
            }
            result = builder.toString();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Fields come from Calendar.getInstance, so start and end are compared in the default time
     * zone; all three of day, month and year must match.
     */
    private boolean isSameDay() {
        Calendar startC = Calendar.getInstance();
        startC.setTime(getEvent().getStartTime());
        int startDay = startC.get(Calendar.DAY_OF_MONTH);
        int startMonth = startC.get(Calendar.MONTH);
        int startYear = startC.get(Calendar.YEAR);

        Calendar endC = Calendar.getInstance();
        endC.setTime(getEvent().getEndTime2());
        int endDay = endC.get(Calendar.DAY_OF_MONTH);
        int endMonth = endC.get(Calendar.MONTH);
        int endYear = endC.get(Calendar.YEAR);
        return startDay == endDay && startMonth == endMonth && startYear == endYear; // 同一天
    }
    /**
     * True only when both the month and the year match.
     */
    private boolean isSameMonth() {
        Calendar startC = Calendar.getInstance();
        startC.setTime(getEvent().getStartTime());
        int startMonth = startC.get(Calendar.MONTH);
        int startYear = startC.get(Calendar.YEAR);

        Calendar endC = Calendar.getInstance();
        endC.setTime(getEvent().getEndTime2());
        int endMonth = endC.get(Calendar.MONTH);
        int endYear = endC.get(Calendar.YEAR);
        return startMonth == endMonth && startYear == endYear; // 同一月
    }
    /**
     * Only the year fields are compared.
     */
    private boolean isSameYear() {
        Calendar startC = Calendar.getInstance();
        startC.setTime(getEvent().getStartTime());
        int startYear = startC.get(Calendar.YEAR);

        Calendar endC = Calendar.getInstance();
        endC.setTime(getEvent().getEndTime2());
        int endYear = endC.get(Calendar.YEAR);
        return startYear == endYear; // 同一年
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Voice support is on for every schedule event; the getters below hand the bound views to
     * VoiceDetailFragment.
     */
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
    protected EventItemView getRemindWayView() {
        return mRemindWayItem;
    }

}
