/*
 * Renders a performance card from a Vocal event. It reuses the movie ticket layout, section and
 * alarm values but fills only the title, day, time and address views. setEvent must follow
 * onViewCreated, which caches those four views, and the ticket layout's other rows are not touched
 * here. getTypeName gives a watch-time and order label, and the margin maps match TicketItem's.
 */
package com.alvonix.calendar.sms.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Vocal;

public class VocalItem extends TravelRemindCard {


    /**
     * Returned by getDescription as this card's reminder tag.
     */
    public static final String vocalAutoRemindTag = "vocal_auto_remind";
    private Vocal vocal;
    private TextView mTitle;
    private TextView mDay;
    private TextView mTime;
    private TextView addressView;

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_ticket_layout;
    }

    @Override
    public int getTitleRes() {
        return R.layout.item_xy_ticket_section;
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);
        mTitle = (TextView) v.findViewById(R.id.title);
        mDay = (TextView) v.findViewById(R.id.day);
        mTime = (TextView) v.findViewById(R.id.time);
        addressView = (TextView) v.findViewById(R.id.address);
    }

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.vocal_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.event_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // The cast assumes the event is a Vocal; any other BaseEvent subclass throws
        // ClassCastException.
        vocal = (Vocal) objectType;
        mTitle.setText(vocal.detail_order);
        // A c_time of 0 is treated as no show time, so the day and time views keep their previous
        // text.
        if (vocal.c_time != 0) {
            mDay.setText(vocal.d_watch);
            mTime.setText(vocal.t_watch);
        }
        // The address row is made visible only when add_watch has text.
        if (!TextUtils.isEmpty(vocal.add_watch)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(vocal.add_watch);
        }
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Vocal vocal = (Vocal) objectType;
        // Gives the watch time, a space, then the order detail, for example t_watch + " " +
        // detail_order.
        return vocal.t_watch + " " + vocal.detail_order;
    }

    @Override
    public String getDescription() {
        return vocalAutoRemindTag;
    }


    @Override
    public int getSubtitleRes() {
        return R.string.vocal_type;
    }

    @Override
    public int getPriority() {
        return R.drawable.vocal_mark_icon;
    }

    @Override
    public String[] getActions() {
        return mContext.getResources().getStringArray(R.array.ticket_alarm_value);
    }

    @Override
    public int getMarginStart(int index) {
        // This is the inverse of getMarginEnd: 1 and 4, 2 and 5, 3 and 13, and 4 and 12 map to
        // each other. Every other index gives 0.
        switch (index) {
            case 4:
                return 1;
            case 5:
                return 2;
            case 12:
                return 4;
            case 13:
                return 3;
        }
        return 0;
    }

    @Override
    public int getMarginEnd(int index) {
        switch (index) {
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 13;
            case 4:
                return 12;
        }
        return 0;
    }

    @Override
    public int getIconRes() {
        // Returns a non-zero value only while a reminder is enabled.
        return isRemindEnabled() ? 5 : 0;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // Builds a fixed-size badge box pinned to the parent's right edge, with top and right
        // margins from dimension resources.
        Resources res = context.getResources();
        int width = res.getDimensionPixelOffset(R.dimen.size_dimen_98);
        int height = res.getDimensionPixelOffset(R.dimen.size_dimen_70);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_64);
        lp.rightMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_40);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return lp;
    }
}
