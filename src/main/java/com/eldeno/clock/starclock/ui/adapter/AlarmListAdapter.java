/*
 * Shows the alarm list as cards followed by one footer row, and turns taps on a card into alarm
 * changes, analytics events and navigation. onBindViewHolder fills each card from its Alarm: time,
 * avatar, note, ringtone, a repeat or schedule label and a countdown to the next ring. Avatar taps
 * switch the alarm off or on through AlarmStateManager and tell the optional OnDataChangeListener.
 * Long presses open a delete dialog, and plain taps open AlarmSettingEdit. A Timer that startTimer
 * begins and stopTimer ends posts to a Handler once a second, which rebinds every row so the
 * countdowns keep moving. Exposure events are sent at most once per alarm time string until
 * clearExposedTimes is called.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.alarms.AlarmStateManager;
import com.eldeno.clock.starclock.data.DataManager;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.AlarmWorkConfig;
import com.eldeno.clock.starclock.models.RingtoneMedia;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.tracking.AnalyticsConstants;
import com.eldeno.clock.starclock.tracking.EventTracker;
import com.eldeno.clock.starclock.ui.AlarmSettingEdit;
import com.eldeno.clock.starclock.utils.AlarmColorMapper;
import com.eldeno.clock.starclock.utils.AlarmTextUtils;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;
import com.eldeno.clock.starclock.widget.AlarmCardView;
import com.eldeno.clock.starclock.widget.FooterView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * Element type Alarm is held in the inherited items list; the footer is not stored there and
 * exists only through getItemCount and getItemViewType.
 */
public class AlarmListAdapter extends BaseAdapter<Alarm, RecyclerView.ViewHolder, Void> {



    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keys are alarm time strings, not ids, so two alarms with the same time text produce a single
     * exposure event between clears.
     */
    private Set<String> exposedAlarmTimes = new HashSet<>();

    /**
     * The activity is kept separately because dialogs, toasts, string lookups and startActivity
     * all need an Activity.
     */
    public AlarmListAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    public void setEventListener(OnDataChangeListener eventListener) {
        this.eventListener = eventListener;
    }

    OnDataChangeListener eventListener;
    Activity activity;

    /**
     * View type 0 builds a card and any other type builds the footer, matching the two values
     * getItemViewType returns.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CardViewHolder(new AlarmCardView(parent.getContext()));
        }
        return new FooterViewHolder(new FooterView(parent.getContext()));
    }

    /**
     * Positions inside items are cards (0); the one extra position at the end is the footer (1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when an alarm is deleted and rows shift.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The footer holder needs no binding and falls through untouched.
        if (viewHolder instanceof CardViewHolder) {
        AlarmCardView cardView = (AlarmCardView) viewHolder.itemView;
        final Alarm alarm = items.get(position);
        final int minute = alarm.getMinute();
        final int hour = alarm.getHour();

        // Only hour and minute are set on today's date, so the pattern yields 24-hour text, e.g.
        // hour 7 and minute 5 give "07:05".
        Date date = new Date();
        date.setMinutes(minute);
        date.setHours(hour);
        final String timeText = new SimpleDateFormat("HH:mm").format(date);


        // The "D" mark is appended only to the analytics time parameter, so default alarms can be
        // told apart in events.
        final String defaultMarkCopy = alarm.isDefaultSet() ? "D" : "";

        cardView.setTime(timeText);

        // The alarm's star media is looked up by id; a missing row or one with type -1 falls back
        // to the color-mapped avatar.
        StarMedia starMedia = LitePal.find(StarMedia.class, alarm.getStarmedia_id());
        int imageId = alarm.getColor();
        if((starMedia != null) && (starMedia.getType() != -1)){
            cardView.loadAvatar(starMedia, AlarmColorMapper.getAvatarResId(imageId));
        } else{
            cardView.setAvatarImage(AlarmColorMapper.getAvatarResId(imageId), alarm.isEnableWithTime());
        }
        // isEnableWithTime, not isEnable, chooses between the colored enabled style and the
        // disabled style.
        if (alarm.isEnableWithTime()) {
            cardView.setBackground(imageId);
            cardView.setEnabledStyle();
        } else {
            cardView.setDisabledStyle();
        }

        if (alarm.getType() == Alarm.TYPE_CUSTOM || alarm.getType() == Alarm.TYPE_MORNING_CALL
                || alarm.getType() == Alarm.TYPE_MEDICAL) {
            cardView.setNote(alarm.getRemark());
        } else if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE) {

            // For work schedules the note text is computed on each bind and also written into the
            // in-memory alarm's remark; a null result leaves the old note in place.
            String WorkRemarkText = AlarmTextUtils.getWorkRemarkText(alarm, activity, true);
            if (WorkRemarkText != null) {
                cardView.setNote(WorkRemarkText);
                alarm.setRemark(WorkRemarkText);
            }

        }
        //ring
        RingtoneMedia ringtoneMedia = alarm.getRingtone();
        if (ringtoneMedia != null) {
            cardView.setRing(ringtoneMedia.getName());
        } else {
            // A null ringtone shows the default ringtone's name rather than leaving the previous
            // row's text.
            cardView.setRing(RingtoneMediaHelper.getDefaultRingtoneMedia().getName());
        }

        // For custom and morning-call alarms the day_of_week value picks the label: -3 shows the
        // next ring date, while 0, -2, -4 and 127 show fixed strings (never, holiday, work day,
        // every day); any other value goes to setRepeatDay.
        if (alarm.getType() == Alarm.TYPE_CUSTOM || alarm.getType() == Alarm.TYPE_MORNING_CALL) {

            //day_of_week
            if (alarm.getDay_of_week() == -3) {
                Calendar nextAlarmTime = alarm.getAlarmTime(Calendar.getInstance());
                Date alarmTime = nextAlarmTime.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(activity.getString(R.string.clock_date_format));
                String alarmDate = simpleDateFormat.format(alarmTime);
                cardView.setDateTime(alarmDate);
            } else if (alarm.getDay_of_week() == 0) {
                cardView.setDateTime(activity.getResources().getString(R.string.alarm_repeat_never));
            } else if (alarm.getDay_of_week() == -2) {

                cardView.setDateTime(activity.getResources().getString(R.string.alarm_repeat_holiday_day));
            } else if (alarm.getDay_of_week() == -4) {
                cardView.setDateTime(activity.getResources().getString(R.string.alarm_repeat_work_day));
            } else if (alarm.getDay_of_week() == 127) {
                cardView.setDateTime(activity.getResources().getString(R.string.alarm_repeat_every_day));
            } else {
                cardView.setRepeatDay(alarm.getDay_of_week());
            }


        } else if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE) {
            // The label is the number of comma-separated entries in the work content, e.g. "a,b,c"
            // gives a count of 3.
            if (alarm.getWorkAlarmContent() != null) {
                String dateSet = alarm.getWorkAlarmContent();
                String[] dateString = dateSet.split(",");
                int length = dateString.length;
                String daysSet = String.format(activity.getString(R.string.day_count), length);
                cardView.setDateTime(daysSet);
            }
        } else if (alarm.getType() == Alarm.TYPE_MEDICAL) {
            // Medical content is a comma-separated list of "H:M" doses; the loop finds the dose
            // whose hour and minute match the alarm and shows the total and a 1-based index. For
            // example, "08:00,12:00,18:00" with a 12:00 alarm shows 3 and 3. If nothing matches,
            // the index stays 0 and shows as 1. An entry that is not a number makes parseInt
            // throw.
            String dateSet = alarm.getWorkAlarmContent();
            String[] dateString = dateSet.split(",");
            int length = dateString.length;
            int currentMedicine = 0;
            for (int i = 0; i < length; i++) {
                new AlarmWorkConfig().setIndex(i);
                String MedicineString = dateString[i];
                String[] medicine = MedicineString.split(":");
                int MedicineHour = Integer.parseInt(medicine[0]);
                if (MedicineHour == alarm.getHour() && Integer.parseInt(medicine[1]) == alarm.getMinute()) {
                    currentMedicine = i;
                    break;
                }
            }
            String daysSet = String.format(
                    activity.getString(R.string.alarm_medical_date_time),
                    length, currentMedicine + 1);
            cardView.setDateTime(daysSet);
        }
        //notify content
        Calendar nextAlarmTime = alarm.getAlarmTime(Calendar.getInstance());
        Calendar currentTime = Calendar.getInstance();
        Calendar twentyFourHoursLater = Calendar.getInstance();
        twentyFourHoursLater.add(Calendar.DAY_OF_MONTH, 1);
        if (nextAlarmTime.getTimeInMillis() > twentyFourHoursLater.getTimeInMillis()) {
            Log.d("testWork", "onBindViewHolder more than one day");
            Date alarmTime = alarm.getAlarmTime(Calendar.getInstance()).getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(activity.getString(R.string.clock_date_format));
            String alarmDate = simpleDateFormat.format(alarmTime);
            cardView.setNotifyContent(alarmDate);
        } else if (nextAlarmTime.getTimeInMillis() - currentTime.getTimeInMillis() > 3600000L
                && nextAlarmTime.getTimeInMillis() < twentyFourHoursLater.getTimeInMillis()) {
            Log.d("testWork", "onBindViewHolder more than one hour");
            // Example: 9,300,000 ms gives 2 hours, and the remaining 2,100,000 ms gives 35
            // minutes.
            long alarmTimeInMillis = nextAlarmTime.getTimeInMillis() - currentTime.getTimeInMillis();
            int hours = (int) (alarmTimeInMillis / 3600000L);
            int minutes = (int) ((alarmTimeInMillis - hours * 3600000L) / 60000L);
            cardView.setNotifyContent(String.format(activity.getString(R.string.alarm_notify_prompt_text), hours, minutes));
        } else if (nextAlarmTime.getTimeInMillis() - currentTime.getTimeInMillis() > 1000L
                && nextAlarmTime.getTimeInMillis() - currentTime.getTimeInMillis() < 3600000L) {
            Log.d("testWork", "onBindViewHolder less than one hour");
            // Example: 125,000 ms gives 2 minutes and 5 seconds, each zero-padded, so the text is
            // "00:02:05".
            long alarmTimeInMillis = nextAlarmTime.getTimeInMillis() - currentTime.getTimeInMillis();
            int minutes = (int) (alarmTimeInMillis / 60000L);
            int second = (int) (alarmTimeInMillis - minutes * 60000L) / 1000;
            String mm = minutes < 10 ? "0" + minutes : "" + minutes;
            String ss = second < 10 ? "0" + second : "" + second;
            cardView.setNotifyContent("00" + ":" + mm + ":" + ss);
        }
        // For an alarm that is switched off, the countdown text is always replaced by the prompt
        // to open it, whatever branch ran above.
        if (!alarm.isEnable()) {
            cardView.setNotifyContent(activity.getString(R.string.alarm_prompt_open_alarm));
        }

        // The avatar acts as the on/off switch. Turning an alarm off cancels its system alarm and
        // reports a delete event. Turning it on first checks whether the alarm can still ring.
        cardView.setOnAvatarClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alarm.isEnableWithTime()) {
                    EventTracker.newEvent("SCAcEventOffClk",
                            AnalyticsConstants.EventKey.CLICK)
                            .addParam("time", timeText + defaultMarkCopy)
                            .send();
                    Logger.info("AlarmListAdapter", "close alarm");
                    alarm.closeAlarm();
                    AlarmStateManager.cancelAlarm(activity, alarm);
                    // Position is the one captured at bind time, so only that row is rebound.
                    notifyItemChanged(position);
                    if(eventListener != null) {
                        eventListener.deleteEvent(alarm);
                    }
                } else {
                    EventTracker.newEvent("SCAcEventOnClk",
                            AnalyticsConstants.EventKey.CLICK)
                            .addParam("time", timeText + defaultMarkCopy)
                            .send();
                    Logger.info("AlarmListAdapter", "open album");
                    // Only work schedules and one-off alarms (day_of_week 0) can be judged
                    // expired; every other alarm is always allowed to open.
                    boolean isExpired = false;
                    if (alarm.getType() == Alarm.TYPE_WORK_SCHEDULE) {
                        String workAlarmContent = alarm.getWorkAlarmContent();
                        if (workAlarmContent != null) {
                            // Entries are "day:hour:minute". Starting from the work start date,
                            // each entry stands for one successive day. An entry whose day value
                            // is even is skipped. An odd entry is set to its hour and minute and
                            // checked against now. The first future time ends the loop as not
                            // expired. For example, with a start date of yesterday and
                            // "1:7:30,1:7:30" at 06:00 today, yesterday's 07:30 is past and
                            // today's 07:30 is future, so the alarm can open.
                            String[] workAlarmContentDate = workAlarmContent.split(",");
                            Calendar calendar = Calendar.getInstance();
                            long currentMillis = calendar.getTimeInMillis();
                            calendar.setTimeInMillis(alarm.getWorkStartTime());
                            int length = workAlarmContentDate.length;
                            for (int i = 0; i < length; i++) {
                                String dayTime = workAlarmContentDate[i];
                                String[] dayTimeString = dayTime.split(":");
                                int day = Integer.parseInt(dayTimeString[0]);
                                if ((day & 1) == 0) {
                                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                                    isExpired = true;
                                    continue;
                                }
                                int hour = Integer.parseInt(dayTimeString[1]);
                                int min = Integer.parseInt(dayTimeString[2]);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, min);
                                calendar.set(Calendar.SECOND, 0);
                                if (calendar.getTimeInMillis() > currentMillis) {
                                    isExpired = false;
                                    break;
                                }
                                calendar.add(Calendar.DAY_OF_YEAR, 1);
                                isExpired = true;
                                if (i + 1 >= length) {
                                    isExpired = true;
                                }
                            }
                        } else {
                            isExpired = false;
                        }
                    } else if (alarm.getDay_of_week() == 0) {
                        Calendar nextAlarmTime = alarm.getAlarmTime(Calendar.getInstance());
                        if (nextAlarmTime.getTimeInMillis() < System.currentTimeMillis()) {
                            isExpired = true;
                        }
                    }
                    // Expired alarms stay off and only show a toast. Otherwise the alarm is
                    // registered, and a toast shows the countdown to its next ring.
                    if (isExpired) {
                        Toast.makeText(activity, R.string.time_expire_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        alarm.openAlarm();
                        AlarmStateManager.registerAlarm(activity, alarm);
                        notifyItemChanged(position);
                        long nextAlarmInMillis = alarm.getAlarmTime(Calendar.getInstance()).getTimeInMillis();
                        String countDown = CommonUtils.formatCountdown(nextAlarmInMillis);
                        Toast.makeText(activity, countDown, Toast.LENGTH_SHORT).show();
                        if(eventListener != null) {
                            eventListener.insertEvent(alarm);
                        }
                    }
                }
            }
        });
        cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The time text plus any default mark goes to the dialog only for its exposure
                // event.
                showDeleteDialog(alarm, timeText + defaultMarkCopy);
                return true;
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.newEvent("SCAcEventClk",
                        AnalyticsConstants.EventKey.CLICK)
                        .addParam("time", timeText + defaultMarkCopy)
                        .send();

                // The editor receives only the alarm id under "STRING_CLOCK_ID" and must load the
                // alarm itself.
                Intent intent = new Intent(activity, AlarmSettingEdit.class);
                Bundle extras = new Bundle();
                extras.putInt("STRING_CLOCK_ID", alarm.getId());
                intent.putExtras(extras);
                activity.startActivity(intent);
            }
        });

        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition returns a negative value while the holder has no settled position, so
        // those attaches are skipped.
        if(holder instanceof CardViewHolder) {
            int position = holder.getAdapterPosition();
            if(position >= 0) {
                Alarm alarm = items.get(position);
                if(!exposedAlarmTimes.contains(alarm.getTime())) {
                    Logger.debug("AlarmListAdapter", "report alarm expose " + alarm.getTime());

                    EventTracker.newEvent("SCAcEventExp", AnalyticsConstants.EventKey.EXPOSE)
                            .addParam("time", alarm.getTime())
                            .send();
                    exposedAlarmTimes.add(alarm.getTime());
                }
            }
        }
    }

    /**
     * Builds a custom two-button dialog and reports its exposure. Confirming removes the alarm
     * everywhere the adapter knows of: its stored record, the listener, the items list and the
     * scheduled system alarm.
     */
    public void showDeleteDialog(final Alarm alarm, String timeText) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = layoutInflater.inflate(R.layout.delete_alarm_dialog, null, false);
        dialogView.findViewById(R.id.delete_cancel)
                .setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialogView.findViewById(R.id.delete_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.newEvent("SCHomeAcDeleteConfirmClk",
                                AnalyticsConstants.EventKey.CLICK)
                                .addParam("time", alarm.getTime())
                                .send();

                        alarm.delete();
                        if(eventListener != null) {
                            eventListener.deleteEvent(alarm);
                        }

                        items.remove(alarm);


                        AlarmStateManager.cancelAlarm(activity, alarm);
                        // When the last alarm is removed, DataManager is told the list is empty
                        // instead of this adapter refreshing itself.
                        if (0 == items.size()) {
                            DataManager dataManager = DataManager.getInstance();
                            dataManager.notifyAlarmsEmpty();

                        } else {
                            notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });

        dialog.setView(dialogView);
        dialog.show();
        // The size is set after show() from a 290 by 170 dp box converted to pixels, together with
        // the custom background.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DensityUtil2.dpToPx(290.0F);
        lp.height = DensityUtil2.dpToPx(170.0F);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alarm_setting_dialog_bg);


        EventTracker.newEvent("SCHomeAcDeleteExp",
                AnalyticsConstants.EventKey.EXPOSE)
                .addParam("time", timeText)
                .send();
    }

    /**
     * After a clear, every alarm can report exposure again on its next attach or reportExposure
     * call.
     */
    public void clearExposedTimes() {
        exposedAlarmTimes.clear();
    }

    /**
     * The range is inclusive at both ends and indexes items directly, so mEnd must be below
     * items.size(); the footer position is not valid here.
     */
    public void reportExposure(int mStart, int mEnd) {
        for(int i = mStart; i <= mEnd; ++i) {
            Alarm alarm = items.get(i);
            if(!exposedAlarmTimes.contains(alarm.getTime())) {
                Logger.debug("AlarmListAdapter", "report alarm expose " + alarm.getTime());

                EventTracker.newEvent("SCAcEventExp", AnalyticsConstants.EventKey.EXPOSE)
                        .addParam("time", alarm.getTime())
                        .send();
                exposedAlarmTimes.add(alarm.getTime());
            }
        }
    }


    /**
     * Callbacks run after an alarm is switched off or deleted (deleteEvent) and after it is
     * switched on (insertEvent).
     */
    public interface OnDataChangeListener {
        void deleteEvent(Alarm alarm);
        void insertEvent(Alarm alarm);
    }

    private final int refreshCode = 1;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * A Handler built with no Looper argument is bound to the creating thread's looper, so the
     * refresh runs there and not on the Timer's own thread. Any message code other than
     * refreshCode throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshCode:
                    notifyDataSetChanged();
                    break;
                default:
                    throw new IllegalArgumentException("Invalid message code: " + msg.what);
            }
        }
    };

    /**
     * Any earlier timer and task are cancelled first, so only one ticker runs. The new task fires
     * at once and then every 1000 ms, rebinding all rows so the countdowns update.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(refreshCode);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancelling the Timer ends its background thread; without this call the ticks and rebinds go
     * on.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
