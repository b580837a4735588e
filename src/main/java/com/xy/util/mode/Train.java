/*
 * Train trip event. Its dealTime takes d_t_depart as both start and end time, sets the reminder
 * two hours earlier, and rewrites d_depart and t_depart from that timestamp in the default time
 * zone.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;

import static com.xy.util.db.EventTypes.TYPE_TRAIN;

@Keep
public class Train extends BaseEvent {
    public String num_train;//车次
    public String seat_train;//车厢号
    public String seat_type;//坐席类型
    public String city_depart;
    public String city_arrive;
    public String d_depart;//发车日期
    public String t_depart;
    public long d_t_depart;
    public String t_arrive;
    public String station_depart;
    public String station_arrive;
    public String add_ticket;


    public Train() {
        this.c_type = TYPE_TRAIN;
    }

    @Override
    public void dealTime() {
        // A zero d_t_depart leaves c_time at 0, so isValid reports false.
        c_time = d_t_depart;
        c_endTime = c_time;
        // 120 * 60 * 1000 is 7,200,000 ms, computed in int and widened to long on subtraction.
        c_remindTime = c_time - 120 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
        // The pattern's one hyphen separates date from time, so the split yields two elements.
        String[] timeStrs = sdf.format(c_time).split("-");
        d_depart = timeStrs[0];d_depart = d_depart.trim();
        t_depart = timeStrs[1];t_depart = t_depart.trim();
    }

    @Override
    public String toString() {
        return "TranInfo{" +
                "num_train='" + num_train + '\'' +
                ", seat_train='" + seat_train + '\'' +
                ", seat_type='" + seat_type + '\'' +
                ", city_depart='" + city_depart + '\'' +
                ", city_arrive='" + city_arrive + '\'' +
                ", d_depart='" + d_depart + '\'' +
                ", t_depart='" + t_depart + '\'' +
                ", d_t_depart=" + d_t_depart +
                ", t_arrive='" + t_arrive + '\'' +
                ", add_ticket='" + add_ticket + '\'' +
                '}';
    }
}
