/*
 * Fills the shared transport card from a Train event. setEvent writes the cities, stations, train
 * number, departure day and time and seats into the views cached by TrafficItem, then asks for
 * weather at both cities. getHeightOffset grows the card for seats beyond two using the train
 * stored by setEvent, so it must be called after setEvent. The other overrides give the train's
 * reminder tag, label, badge, margin maps and layout parameters.
 */
package com.alvonix.calendar.sms.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvonix.calendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Train;

public class TrainItem extends TrafficItem {


    /**
     * Returned by getDescription as this card's reminder tag.
     */
    public static final String trainAutoRemindTag = "train_auto_remind";
    private Train train;

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);
    }

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.train_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.train_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // Stored in a field because getHeightOffset reads seat_train later.
        train = (Train) objectType;
        // The departure city is always written; the arrival city, both stations and the train
        // number are shown only when they have text.
        departCityView.setText(train.city_depart);
        if (!TextUtils.isEmpty(train.city_arrive)) {
            arriveCityView.setVisibility(View.VISIBLE);
            arriveCityView.setText(train.city_arrive);
        }
        if (!TextUtils.isEmpty(train.station_depart)) {
            departStationView.setVisibility(View.VISIBLE);
            departStationView.setText(train.station_depart);
        }
        if (!TextUtils.isEmpty(train.station_arrive)) {
            arriveStationView.setVisibility(View.VISIBLE);
            arriveStationView.setText(train.station_arrive);
        }
        if (!TextUtils.isEmpty(train.num_train)) {
            trafficNumView.setVisibility(View.VISIBLE);
            trafficNumView.setText(train.num_train);
            // When there is a train number but no departure station, the station view becomes
            // INVISIBLE rather than GONE, so it still takes up its space in the layout.
            if (departStationView.getVisibility() != View.VISIBLE) {
                departStationView.setVisibility(View.INVISIBLE);
            }
        }
        // A c_time of 0 is treated as no departure time, so the day and time views keep their
        // previous text.
        if (train.c_time != 0) {
            mDay.setText(train.d_depart);
            mTime.setText(train.t_depart);
        }
        if (!TextUtils.isEmpty(train.seat_train)) {
            seatContainer.setVisibility(View.VISIBLE);
            // Semicolons become line breaks, giving one seat per line; getHeightOffset counts the
            // same pieces to size the card.
            seatNumView.setText(train.seat_train.replace(";", "\n"));
        }
        // Weather is requested after the text fields are set, using c_time even when it is 0.
        loadWeather(train.city_depart, train.city_arrive, train.c_time);
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Train train = (Train) objectType;
        // Each end falls back from city to station. For example, an empty city_depart with
        // station_depart "X" and no arrival name gives t_depart + " X", while an arrival name
        // appends "-" and that name.
        String departName = TextUtils.isEmpty(train.city_depart) ? train.station_depart : train.city_depart;
        String arriveName = TextUtils.isEmpty(train.city_arrive) ? train.station_arrive : train.city_arrive;
        return TextUtils.isEmpty(arriveName) ? train.t_depart + " " + departName : train.t_depart + " " + departName + "-" + arriveName;
    }

    @Override
    public String getDescription() {
        return trainAutoRemindTag;
    }


    @Override
    public int getPriority() {
        return R.drawable.train_mark_icon;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.train_type;
    }

    @Override
    public int getMarginStart(int index) {
        // This is the inverse of getMarginEnd: 1 and 14, 2 and 15, 3 and 16, and 4 and 12 map to
        // each other. Every other index gives 0.
        switch (index) {
            case 14:
                return 1;
            case 15:
                return 2;
            case 16:
                return 3;
            case 12:
                return 4;
        }
        return 0;
    }

    @Override
    public int getMarginEnd(int index) {
        switch (index) {
            case 1:
                return 14;
            case 2:
                return 15;
            case 3:
                return 16;
            case 4:
                return 12;
        }
        return 0;
    }

    @Override
    public int getIconRes() {
        // Returns a non-zero value only while a reminder is enabled.
        return isRemindEnabled() ? 14 : 0;
    }

    @Override
    public int getHeightOffset() {
        // Adds height only for seats beyond two. "A;B;C;D" splits into 4 pieces and gives (4 - 2)
        // * lineHeight. No seats, one seat or two seats fall back to the base offset.
        if (TextUtils.isEmpty(train.seat_train)) return super.getHeightOffset();
        int lineHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.size_dimen_16);
        String[] seats = train.seat_train.split(";");
        return seats.length > 2 ? (seats.length - 2) * lineHeight : super.getHeightOffset();
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // Unlike the other cards, this box is pinned to the parent's left edge and has only a top
        // margin.
        Resources res = context.getResources();
        int width = res.getDimensionPixelOffset(R.dimen.size_dimen_280);
        int height = res.getDimensionPixelOffset(R.dimen.size_dimen_40);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_60);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return lp;
    }
}
