/*
 * Holds the behaviour the SMS models share. initView finds the mark icon, and initMarkIcon then
 * styles it with getMarkDrawable and getLayoutParams, which each type overrides. The auto-remind
 * setting is a boolean preference under getSettingKey: getAutoSetting reads it and changeSetting
 * flips it. setRemindTime copies getDefaultRemindType onto the event, so each subclass derives its
 * default from that setting. Here the alarm lookups and the default type all return 0, which means
 * no reminder type.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.sms.SmsModel;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.SharedPrefs;
import com.xy.util.mode.BaseEvent;

import java.util.Calendar;

/**
 * Base of the SMS models, and the model of a message type without its own: the travel layout, the
 * traffic reminder choices, the auto setting (on unless turned off under getSettingKey) and the
 * type's mark icon.
 */
public class DefaultModel extends SmsModel {
    /**
     * Stored by setCalendar; this class never reads it.
     */
    protected Calendar mCalendar;
    /**
     * Set by initView and null until then.
     */
    private ImageView mMarkIcon;

    @Override
    public int getTypeNameId() {
        return R.string.travel_type;
    }

    @Override
    public boolean hasAlarm() {
        return true;
    }

    @Override
    public boolean isExpire() {
        // A message with c_time 0 counts as undated and never expires; otherwise it expires once
        // its time is earlier than now.
        return mMessage != null && mMessage.c_time != 0 && mMessage.c_time < System.currentTimeMillis();
    }

    @Override
    public void initMarkIcon(Context context) {
        // Does nothing until initView has found mark_icon, so initView must come first.
        if (mMarkIcon != null) {
            mMarkIcon.setImageResource(getMarkDrawable());
            // The params come from the overridable getLayoutParams, so each type places its own
            // icon.
            mMarkIcon.setLayoutParams(getLayoutParams(context));
        }
    }

    @Override
    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }

    @Override
    public int getSectionLayoutId() {
        return R.layout.item_xy_travel_section;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_travel_layout;
    }

    @Override
    public String getRemindContent(BaseEvent event) {
        return null;
    }

    @Override
    public int getExtraHeight() {
        return 0;
    }

    @Override
    public void setRemindTime(Event event) {
        // The subclass decides the value: FlightModel gives 14 with its setting on and 0 with it
        // off.
        event.setAlarmDefType(getDefaultRemindType());
    }

    @Override
    public String formatCustomTime(Calendar calendar) {
        return DateFormatter.formatCalendar(calendar);
    }

    @Override
    public void initView(View view) {
        mMarkIcon = (ImageView) view.findViewById(R.id.mark_icon);
    }

    @Override
    public int getAlarmTypeByIndex(int index) {
        return 0;
    }

    @Override
    public int getAlarmIndexByType(int type) {
        return 0;
    }

    @Override
    public int getDefaultRemindType() {
        return 0;
    }

    @Override
    public String[] getRemindKeys() {
        // The traffic list is the default set of choices; CreditModel replaces it.
        return mContext.getResources().getStringArray(R.array.traffic_alarm_value);
    }

    @Override
    public boolean getAutoSetting() {
        // A key that has never been written counts as on.
        return SharedPrefs.getBoolean(getSettingKey(), true);
    }

    @Override
    public void setBackground(View card) {
        card.setBackgroundResource(R.drawable.travel_bg);
    }

    @Override
    public void setBackgroundColor(View headerLayout) {
        headerLayout.setBackgroundColor(mContext.getColor(R.color.travel_color));
    }

    @Override
    public void changeSetting() {
        // Writes the opposite of the current value, so the first call on an unset key stores
        // false.
        SharedPrefs.put(getSettingKey(), !getAutoSetting());
    }

    /** Where the type's mark icon sits on the card. */
    public RelativeLayout.LayoutParams getLayoutParams(Context context) {
        Resources resources = context.getResources();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                resources.getDimensionPixelOffset(R.dimen.size_dimen_102), resources.getDimensionPixelOffset(R.dimen.size_dimen_70));
        rl.topMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_28);
        rl.rightMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_36);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return rl;
    }

    public int getMarkDrawable() {
        return R.drawable.travel_mark_icon;
    }

    /** The preference of the type's automatic reminder. */
    public String getSettingKey() {
        return "travel_auto_remind";
    }
}
