/*
 * Base type for the card model behind each kind of parsed SMS event. It holds the Android context
 * and the parsed message. Subclasses supply layouts, backgrounds, remind text and times, and the
 * mapping between alarm list indices and alarm types.
 */
package com.alvonix.calendar.sms;

import android.content.Context;
import android.view.View;

import com.alvonix.calendar.data.Event;
import com.xy.util.mode.BaseEvent;

import java.util.Calendar;

/**
 * 不同类型短信模型
 */
public abstract class SmsModel {
    /**
     * Set only through setContext, so it stays null until that method is called.
     */
    protected Context mContext;
    protected BaseEvent mMessage;


    /**
     * The stored message is what getSmsEvent returns.
     */
    protected void setXyData(BaseEvent message) {
        mMessage = message;
    }

    public BaseEvent getSmsEvent() {
        return mMessage;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public abstract int getTypeNameId();

    public abstract boolean hasAlarm();

    public abstract boolean isExpire();

    public abstract void initMarkIcon(Context context);

    public abstract void setCalendar(Calendar calendar);


    public abstract int getSectionLayoutId();

    public abstract int getLayoutId();

    public abstract String getRemindContent(BaseEvent event);

    public abstract int getExtraHeight();

    public abstract void setRemindTime(Event event);

    public abstract String formatCustomTime(Calendar calendar);

    public abstract void initView(View view);

    /**
     * Maps a position in the remind option list to an alarm type; getAlarmIndexByType is its
     * counterpart for the same subclass.
     */
    public abstract int getAlarmTypeByIndex(int index);

    public abstract int getAlarmIndexByType(int type);


    public abstract int getDefaultRemindType();

    public abstract String[] getRemindKeys();

    /**
     * check auto set alarm or not
     */
    public abstract boolean getAutoSetting();

    public abstract void setBackground(View card);

    public abstract void setBackgroundColor(View headerLayout);

    /**
     * Abstract with no parameters, so each model decides what setting it changes.
     */
    public abstract void changeSetting();
}
