/*
 * Flight event that takes its schedule from one of two departure timestamps. When title_id matches
 * the adjust or alter codes, dealTime uses the rescheduled departure new_d_t_depart; otherwise it
 * uses d_t_depart. In both cases start and end are the same, the reminder falls three hours
 * before, and d_depart and t_depart are rewritten from the chosen timestamp. isValid adds a
 * location requirement on top of the base start-time check.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

import static com.xy.util.db.EventTypes.TYPE_FLIGHT;

@Keep
public class Flight extends BaseEvent {
    public String num_flight;//航班号
    public String d_depart;//起飞时间
    public String t_depart;
    public long d_t_depart;
    public String city_depart;
    public String airport_depart;//机场名称
    public String terminal_depart;
    public String d_arrive;//到达时间
    public String t_arrive;
    public long d_t_arrive;
    public String city_arrive;
    public String airport_arrive;
    public String terminal_arrive;
    public String num_flight_transfer;
    public String d_depart_transfer;
    public String t_depart_transfer;
    public long d_t_depart_transfer;
    public String city_depart_transfer;
    public String airport_depart_transfer;
    public String terminal_depart_transfer;
    public String new_d_depart;
    public String new_t_depart;
    public long new_d_t_depart;
    public String new_d_arrive;
    public String new_t_arrive;
    public long new_d_t_arrive;
    public String old_num_flight;
    public String old_d_depart;
    public String num_tk_arr;
    public String seat_arr;
    public String gate_aboard;

    public Flight() {
        c_type = TYPE_FLIGHT;
    }

    @Override
    public boolean isValid() {
        // Needs a non-zero c_time and at least one non-empty value among city_depart and
        // airport_depart. TextUtils.isEmpty treats null and "" alike, so a flight with only an
        // airport name still passes.
        return super.isValid() && (!TextUtils.isEmpty(city_depart) ||
                !TextUtils.isEmpty(airport_depart));
    }

    @Override
    public void dealTime() {
        // The literals equal FLIGHT_ADJUST and FLIGHT_ALTER, and title_id must be non-null here
        // because equals is called on it. For those titles, a zero new_d_t_depart leaves c_time at
        // 0 and isValid false, even when d_t_depart is set.
        if (title_id.equals("05007") || title_id.equals("05042")) {
            c_time = new_d_t_depart;
            c_endTime = c_time;
        } else {
            c_time = d_t_depart;
            c_endTime = c_time;
        }
        // 3 * 60 * 60 * 1000 is 10,800,000 ms, small enough for int arithmetic before widening to
        // long.
        c_remindTime = c_time - 3 * 60 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
        // Formatting in the default time zone and splitting on the single hyphen gives the date
        // and the time. When the new departure was chosen, d_depart and t_depart show it rather
        // than the originally parsed departure.
        String[] timeStrs = sdf.format(c_time).split("-");
        d_depart = timeStrs[0];
        d_depart = d_depart.trim();
        t_depart = timeStrs[1];
        t_depart = t_depart.trim();
    }

    @Override
    public String toString() {
        return "Flight{" +
                "num_flight='" + num_flight + '\'' +
                ", d_depart='" + d_depart + '\'' +
                ", t_depart='" + t_depart + '\'' +
                ", d_t_depart=" + d_t_depart +
                ", city_depart='" + city_depart + '\'' +
                ", airport_depart='" + airport_depart + '\'' +
                ", terminal_depart='" + terminal_depart + '\'' +
                ", d_arrive='" + d_arrive + '\'' +
                ", t_arrive='" + t_arrive + '\'' +
                ", d_t_arrive=" + d_t_arrive +
                ", city_arrive='" + city_arrive + '\'' +
                ", airport_arrive='" + airport_arrive + '\'' +
                ", terminal_arrive='" + terminal_arrive + '\'' +
                ", num_flight_transfer='" + num_flight_transfer + '\'' +
                ", d_depart_transfer='" + d_depart_transfer + '\'' +
                ", t_depart_transfer='" + t_depart_transfer + '\'' +
                ", d_t_depart_transfer=" + d_t_depart_transfer +
                ", city_depart_transfer='" + city_depart_transfer + '\'' +
                ", airport_depart_transfer='" + airport_depart_transfer + '\'' +
                ", terminal_depart_transfer='" + terminal_depart_transfer + '\'' +
                ", new_d_depart='" + new_d_depart + '\'' +
                ", new_t_depart='" + new_t_depart + '\'' +
                ", new_d_t_depart=" + new_d_t_depart +
                ", new_d_arrive='" + new_d_arrive + '\'' +
                ", new_t_arrive='" + new_t_arrive + '\'' +
                ", new_d_t_arrive=" + new_d_t_arrive +
                ", old_num_flight='" + old_num_flight + '\'' +
                ", old_d_depart='" + old_d_depart + '\'' +
                ", num_tk_arr=" + num_tk_arr +
                ", seat_arr=" + seat_arr +
                '}';
    }
}
