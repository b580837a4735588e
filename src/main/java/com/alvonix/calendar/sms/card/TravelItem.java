/*
 * Shows a travel order card. onViewCreated caches the title and info views, and setEvent fills
 * them from a Travel event's order detail and pay date. Unlike the other cards, it returns 0 from
 * getIconRes and false from hasDetail, and it does not override the label, reminder tag or alarm
 * values.
 */
package com.alvonix.calendar.sms.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Travel;

public class TravelItem extends TravelRemindCard {


    private Travel travel;
    private TextView mTitle;
    private TextView mTime;

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_travel_layout;
    }


    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);
        mTitle = (TextView) v.findViewById(R.id.title);
        // Both lookups must run before setEvent, which writes to these two fields.
        mTime = (TextView) v.findViewById(R.id.info1);
    }

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.travel_bg);
    }


    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.travel_color));
    }

    @Override
    public int getTitleRes() {
        return R.layout.item_xy_travel_section;
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // The cast assumes the event is a Travel; any other subclass throws ClassCastException.
        travel = (Travel) objectType;
        mTitle.setText(travel.detail_order);
        // The info row is always made visible here, with d_pay placed into the event_time format
        // string.
        mTime.setVisibility(View.VISIBLE);
        mTime.setText(String.format(mContext.getString(R.string.event_time), travel.d_pay));
    }

    @Override
    public int getSubtitleRes() {
        return R.string.travel_type;
    }

    @Override
    public int getIconRes() {
        // Shows no icon, whether or not a reminder is enabled.
        return 0;
    }

    @Override
    public int getPriority() {
        return R.drawable.travel_mark_icon;
    }

    @Override
    public boolean hasDetail() {
        // Reports that this card has no detail to open.
        return false;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // Builds a fixed-size badge box pinned to the parent's right edge, with top and right
        // margins from dimension resources.
        Resources res = context.getResources();
        int width = res.getDimensionPixelOffset(R.dimen.size_dimen_102);
        int height = res.getDimensionPixelOffset(R.dimen.size_dimen_70);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_28);
        lp.rightMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_36);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return lp;
    }

}
