/*
 * Serves as the shared base for departure-to-arrival transport cards. onViewCreated caches the
 * city, station, number, date, seat, gate and weather views into protected fields, and subclasses
 * read those fields in their own setEvent. loadWeather passes each city, the event time and that
 * city's weather views to a separate SmsWeatherLoader. The class supplies the traffic layout and
 * section ids and a subtitle, and its getTypeName returns null, so a subclass that needs a label
 * overrides it.
 */
package com.alvonix.calendar.sms.card;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.sms.SmsWeatherLoader;
import com.xy.util.mode.BaseEvent;

public class TrafficItem extends TravelRemindCard {
    /**
     * These fields are protected so subclasses such as TrainItem can fill them directly; all of
     * them stay null until onViewCreated runs.
     */
    protected TextView departCityView;
    protected TextView arriveCityView;
    protected TextView departStationView;
    protected TextView arriveStationView;
    protected TextView trafficNumView;
    protected TextView trafficModeView;
    protected TextView departDayView;
    protected TextView departTimeView;
    protected TextView mDay;
    protected TextView mTime;
    protected LinearLayout gateContainer;
    protected TextView gateView;
    protected TextView gateNumView;
    protected TextView seatView;
    protected TextView seatNumView;
    protected LinearLayout seatContainer;
    protected RelativeLayout departWeatherLayout;
    protected RelativeLayout arriveWeatherLayout;
    protected ImageView weatherDepartImage;
    protected ImageView weatherArriveImage;
    protected TextView mTmpDepartTxt;
    protected TextView mTmpArriveTxt;

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_traffic_layout;
    }

    @Override
    public int getTitleRes() {
        return R.layout.item_xy_traffic_section;
    }

    /**
     * The base setup runs before the lookups, and the subclasses chain into this method so the
     * fields exist before their setEvent runs.
     */
    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);
        departCityView = (TextView) v.findViewById(R.id.depart_city);
        arriveCityView = (TextView) v.findViewById(R.id.arrive_city);
        departStationView = (TextView) v.findViewById(R.id.depart_station);
        arriveStationView = (TextView) v.findViewById(R.id.arrive_station);
        trafficNumView = (TextView) v.findViewById(R.id.traffic_num);
        trafficModeView = (TextView) v.findViewById(R.id.traffic_mode);
        departDayView = (TextView) v.findViewById(R.id.depart_day);
        mDay = (TextView) v.findViewById(R.id.day);
        departDayView = (TextView) v.findViewById(R.id.depart_day);
        mTime = (TextView) v.findViewById(R.id.time);
        departTimeView = (TextView) v.findViewById(R.id.depart_time);

        seatView = (TextView) v.findViewById(R.id.seat);
        seatNumView = (TextView) v.findViewById(R.id.seat_num);
        seatContainer = (LinearLayout) v.findViewById(R.id.seat_container);
        gateContainer = (LinearLayout) v.findViewById(R.id.gate_container);
        gateView = (TextView) v.findViewById(R.id.gate);
        gateNumView = (TextView) v.findViewById(R.id.gate_num);
        // The weather container, icon and temperature views come in departure and arrival pairs,
        // and loadWeather passes them as matched sets.
        departWeatherLayout = (RelativeLayout) v.findViewById(R.id.depart_weather_layout);
        arriveWeatherLayout = (RelativeLayout) v.findViewById(R.id.arrive_weather_layout);
        weatherDepartImage = (ImageView) v.findViewById(R.id.depart_weather_icon);
        weatherArriveImage = (ImageView) v.findViewById(R.id.arrive_weather_icon);
        mTmpDepartTxt = (TextView) v.findViewById(R.id.depart_weather_tmp_txt);
        mTmpArriveTxt = (TextView) v.findViewById(R.id.arrive_weather_tmp_txt);
    }


    @Override
    public String getTypeName(BaseEvent objectType) {
        // Gives no label for the base type; TrainItem supplies its own.
        return null;
    }


    @Override
    public int getSubtitleRes() {
        // This is the default subtitle, and TrainItem replaces it with its own.
        return R.string.flight_type;
    }

    /**
     * Each city gets its own SmsWeatherLoader with its icon, temperature text and container, and
     * both use the same time. Call this only after onViewCreated, because the views it passes are
     * the cached fields.
     */
    protected void loadWeather(String cityDepart, String cityArrive, long time) {
        Log.i("trafic", "doWeather() -->> this = " + this.getClass().getSimpleName() + " cityDepart = " + cityDepart + " cityArrive = " + cityArrive);
        new SmsWeatherLoader().showWeather(weatherDepartImage, mTmpDepartTxt, cityDepart, mContext, departWeatherLayout, time);
        new SmsWeatherLoader().showWeather(weatherArriveImage, mTmpArriveTxt, cityArrive, mContext, arriveWeatherLayout, time);
    }


}
