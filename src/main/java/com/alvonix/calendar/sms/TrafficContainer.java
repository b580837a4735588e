/*
 * RelativeLayout that hosts one SmsCard's layout. It inflates the card's layout into itself, runs
 * the card's view hooks and, when the card is a TrafficItem, finds the depart and arrive weather
 * views. setDate then gives the card its event and, for bus, flight and train events, starts one
 * SmsWeatherLoader per city for the event's time. In SmsActivity's flow the hooks run in the
 * constructor, before setDate, so the card has no event yet when they are called.
 */
package com.alvonix.calendar.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.sms.card.TrafficItem;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Bus;
import com.xy.util.mode.Flight;
import com.xy.util.mode.Train;

public class TrafficContainer extends RelativeLayout {
    private Context mContext;
    private SmsCard mCard;

    // Add weather
    protected RelativeLayout mDepartWeatherLayout;
    protected RelativeLayout mArriveWeatherLayout;
    protected ImageView mDepartWeatherIcon;
    protected ImageView mArriveWeatherIcon;
    protected TextView mDepartTmpText;
    protected TextView mArriveTmpText;

    /**
     * The weather views are looked up only when this is true and stay null otherwise.
     */
    private boolean hasWeather() {
        return mCard instanceof TrafficItem;
    }

    public TrafficContainer(Context context, SmsCard card) {
        this(context, null, card);
    }

    public TrafficContainer(Context context, AttributeSet attrs, SmsCard card) {
        // -1 is passed as the default style attribute.
        this(context, attrs, -1, card);
    }

    public TrafficContainer(Context context, AttributeSet attrs, int defStyleAttr, SmsCard card) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mCard = card;
        View view = View.inflate(mContext, mCard.getLayoutId(), this);
        // View.inflate with this container as root returns the container, so both hooks and the
        // lookups below receive the container itself.
        mCard.onViewCreated(view);
        mCard.onViewBound(this);

        if (hasWeather()) {
            mDepartWeatherLayout = (RelativeLayout) view.findViewById(R.id.depart_weather_layout);
            mArriveWeatherLayout = (RelativeLayout) view.findViewById(R.id.arrive_weather_layout);
            mDepartWeatherIcon = (ImageView) view.findViewById(R.id.depart_weather_icon);
            mArriveWeatherIcon = (ImageView) view.findViewById(R.id.arrive_weather_icon);
            mDepartTmpText = (TextView) view.findViewById(R.id.depart_weather_tmp_txt);
            mArriveTmpText = (TextView) view.findViewById(R.id.arrive_weather_tmp_txt);
        }
    }

    private void loadWeather(String cityDepart, String cityArrive, long time) {
        // This check keeps null weather views from reaching the loaders for non-traffic cards.
        if (hasWeather()) {
            Log.i("trafic", "doWeather() -->> this = " + this.getClass().getSimpleName() + " cityDepart = " + cityDepart + " cityArrive = " + cityArrive);
            // Separate loaders are needed because each keeps its own city, time and target views
            // for its async callbacks. c_time is treated as milliseconds, since the loader divides
            // it by 1000.
            new SmsWeatherLoader().showWeather(mDepartWeatherIcon, mDepartTmpText, cityDepart, mContext, mDepartWeatherLayout, time);
            new SmsWeatherLoader().showWeather(mArriveWeatherIcon,mArriveTmpText, cityArrive, mContext, mArriveWeatherLayout, time);
        }
    }

    public void setDate(BaseEvent info) {
        mCard.setEvent(info);
        // Any other event type still sets the card's event but loads no weather.
        if (info instanceof Bus) {
            Bus bus = (Bus) info;
            loadWeather(bus.city_depart, bus.city_arrive, bus.c_time);
        } else if (info instanceof Flight) {
            Flight flight = (Flight) info;
            loadWeather(flight.city_depart, flight.city_arrive, flight.c_time);
        } else if (info instanceof Train) {
            Train train = (Train) info;
            loadWeather(train.city_depart, train.city_arrive, train.c_time);
        }
    }

}
