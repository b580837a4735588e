/*
 * Binds a Hotel event into the hotel layout. onViewCreated looks up the title and two info views,
 * and setEvent then fills them, so onViewCreated must run before any setEvent. The reminder switch
 * comes from TravelRemindCard and is keyed by hotelAutoRemindTag through getDescription.
 */
package com.alvonix.calendar.sms.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Hotel;

/**
 * Card of a hotel booking: the hotel's name, the check-in day and time, and its address.
 */
public class HotelRemindCard extends TravelRemindCard {
    public static final String hotelAutoRemindTag = "hotel_auto_remind";
    private Hotel hotel;
    private TextView mTitle;
    private TextView mTime;
    private TextView addressView;

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_hotel_layout;
    }

    @Override
    public void onViewCreated(View v) {
        // Keeps the base view setup in the chain, even though TravelRemindCard's version is empty.
        super.onViewCreated(v);
        mTitle = (TextView) v.findViewById(R.id.title);
        mTime = (TextView) v.findViewById(R.id.info1);
        addressView = (TextView) v.findViewById(R.id.info2);
    }

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.hotel_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.hotel_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // Only Hotel events may reach this card; anything else throws ClassCastException on the
        // cast.
        hotel = (Hotel) objectType;
        mTitle.setText(hotel.na_hotel);
        // The check-in line is always shown; only the address is optional.
        mTime.setVisibility(View.VISIBLE);
        // With t_in empty the placeholder gets d_in alone; otherwise it gets d_in and t_in joined
        // by one space.
        mTime.setText(String.format(mContext.getString(R.string.check_in_time),
                TextUtils.isEmpty(hotel.t_in) ? hotel.d_in : hotel.d_in + " " + hotel.t_in));
        if (!TextUtils.isEmpty(hotel.ad_hotel)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(hotel.ad_hotel);
        }
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Hotel h = (Hotel) objectType;
        // The check-in day and the hotel name, joined by one space; unlike the card's check-in
        // line, the time is left out.
        return h.d_in + " " + h.na_hotel;
    }

    @Override
    public String getDescription() {
        return hotelAutoRemindTag;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.hotel_type;
    }

    @Override
    public int getPriority() {
        return R.drawable.hotel_mark_icon;
    }
}
