/*
 * Base card for SMS events. It supplies the travel layout, backgrounds, mark-icon placement and
 * reminder choices, and subclasses replace the layout, the binding and the tag. getDescription
 * also serves as the preference key that isRemindEnabled reads, so each subclass that overrides it
 * gets its own switch. The data itself is bound in the subclasses' setEvent; here bindData,
 * onViewCreated and onRemindClick do nothing, and the card reports itself visible only while it
 * holds an event.
 */
package com.alvonix.calendar.sms.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.sms.SmsCard;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.SharedPrefs;
import com.xy.util.mode.BaseEvent;

import java.util.Calendar;

/**
 * Base of the SMS cards, and the card of a travel order or any type without its own card: the
 * travel layout, no reminder actions of its own, reminders on unless the type's setting (named by
 * getDescription) is turned off.
 */
public class TravelRemindCard extends SmsCard {
    /**
     * Key of the auto-remind switch for any type that does not override getDescription.
     */
    public static final String travelAutoRemindTag = "travel_auto_remind";

    /**
     * Stored by setCalendar; nothing in this class reads it.
     */
    protected Calendar mCalendar;

    @Override
    public boolean isVisible() {
        // False until a non-null mEvent is held, so a card with no bound event is not shown.
        return mEvent != null;
    }

    @Override
    public void bindData(Event event) {
    }

    @Override
    public int getTitleRes() {
        return R.layout.item_xy_travel_section;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getColorRes() {
        return R.layout.custom_time_pick_layout2;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.travel_type;
    }

    @Override
    public String[] getActions() {
        // Every subclass that does not override this gets its action labels from the same
        // traffic_alarm_value array.
        return mContext.getResources().getStringArray(R.array.traffic_alarm_value);
    }

    @Override
    public void onRemindClick() {
    }

    @Override
    public void onContextReady(Context context) {
        // Hands the context to setContext; getActions and onViewRecycled later read resources
        // through mContext.
        setContext(context);
    }

    @Override
    public boolean hasDetail() {
        return true;
    }

    @Override
    public String getDescription() {
        return travelAutoRemindTag;
    }

    public String formatDate(Calendar calendar) {
        return DateFormatter.formatCalendar(calendar);
    }

    @Override
    public String formatTime(Calendar calendar) {
        // Delegates to formatDate, so overriding formatDate changes both outputs.
        return formatDate(calendar);
    }

    @Override
    public int getPriority() {
        return R.drawable.travel_mark_icon;
    }

    @Override
    public int getHeightOffset() {
        return 0;
    }

    /**
     * The type's auto-remind switch, on by default.
     */
    @Override
    public boolean isRemindEnabled() {
        return SharedPrefs.getBoolean(getDescription(), true);
    }

    @Override
    public String getTypeName(BaseEvent event) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_travel_layout;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Context context) {
        Resources res = context.getResources();
        // Icon box sized from the size_dimen_102 and size_dimen_70 resources, in whole pixels from
        // getDimensionPixelOffset, pinned to the parent's right edge with top and right margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelOffset(R.dimen.size_dimen_102), res.getDimensionPixelOffset(R.dimen.size_dimen_70));
        lp.topMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_28);
        lp.rightMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_36);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return lp;
    }

    @Override
    public void onViewCreated(View view) {
    }

    @Override
    public void onViewBound(View contentView) {
        contentView.setBackgroundResource(R.drawable.travel_bg);
    }

    @Override
    public void onViewRecycled(View contentView) {
        contentView.setBackgroundColor(mContext.getColor(R.color.travel_color));
    }

    @Override
    public int getMarginStart(int padding) {
        // Both lookups return 0 for every input here; only subclasses such as FlightRemindCard map
        // values.
        return 0;
    }

    @Override
    public int getMarginEnd(int padding) {
        return 0;
    }

    @Override
    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }
}
