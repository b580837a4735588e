/*
 * Abstract per-type card that the SMS screens, service and settings work through. It holds the
 * BaseEvent and Context it is given and leaves display resources, layout, view hooks, sizing and
 * the remind flag to subclasses. TrafficContainer calls getLayoutId, onViewCreated and onViewBound
 * and sets the event. SmsActivity reads hasDetail and getHeightOffset, while SmsService and
 * AutoRemindPresenter read isRemindEnabled.
 */
package com.alvonix.calendar.sms;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvonix.calendar.data.Event;
import com.xy.util.mode.BaseEvent;

import java.util.Calendar;

public abstract class SmsCard {

    protected BaseEvent mEvent;

    protected Context mContext;

    /**
     * Protected, so outside subclasses only same-package code such as TrafficContainer.setDate
     * assigns it; it stays null until then.
     */
    protected void setEvent(BaseEvent event) {
        mEvent = event;
    }

    public BaseEvent getEvent() {
        return mEvent;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public abstract boolean isVisible();

    public abstract void bindData(Event event);

    public abstract int getTitleRes();

    public abstract int getIconRes();

    public abstract int getColorRes();

    public abstract int getSubtitleRes();

    public abstract String[] getActions();

    public abstract void onRemindClick();

    public abstract void onContextReady(Context context);

    public abstract boolean hasDetail();

    public abstract String getDescription();

    public abstract String formatTime(Calendar calendar);

    public abstract int getPriority();

    /**
     * When positive, this many pixels are added to the traffic view's base height in SmsActivity;
     * zero or a negative value leaves the height unchanged.
     */
    public abstract int getHeightOffset();

    /**
     * Filters the events SmsService returns and sets each settings row's initial state.
     */
    public abstract boolean isRemindEnabled();

    public abstract String getTypeName(BaseEvent event);

    public abstract int getLayoutId();

    public abstract RelativeLayout.LayoutParams createLayoutParams(Context context);

    public abstract void onViewCreated(View view);

    public abstract void onViewBound(View contentView);

    public abstract void onViewRecycled(View contentView);

    public abstract int getMarginStart(int padding);

    public abstract int getMarginEnd(int padding);

    public abstract void setCalendar(Calendar calendar);
}
