/*
 * Bus trip event. Its dealTime takes the single departure timestamp d_t_depart as both start and
 * end time, sets a reminder 90 minutes earlier, and rewrites d_depart and t_depart from that
 * timestamp in the default time zone.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;

import static com.xy.util.db.EventTypes.TYPE_BUS;

@Keep
public class Bus extends BaseEvent {
    public String add_bus;
    public String code_verify;
    public String add_ticket;
    public String num_train;
    public String seat_train;
    public String d_depart;
    public String t_depart;
    public long d_t_depart;
    public String city_depart;
    public String city_arrive;
    public String code_tk;
    public String carnum;

    public Bus() {
        this.c_type = TYPE_BUS;
    }

    @Override
    public void dealTime() {
        // A zero d_t_depart leaves c_time at 0, which isValid rejects.
        c_time = d_t_depart;
        c_endTime = c_time;
        // 90 * 60 * 1000 is 5,400,000 ms, computed in int and widened to long when subtracted from
        // c_time.
        c_remindTime = c_time - 90 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm");
        // The pattern has a single hyphen, between date and time, so the split yields exactly two
        // parts: date as yyyy/MM/dd and time as HH:mm.
        String[] timeStrs = sdf.format(c_time).split("-");
        d_depart = timeStrs[0];d_depart = d_depart.trim();
        t_depart = timeStrs[1];t_depart = t_depart.trim();
    }

    @Override
    public String toString() {
        return "Bus{" +
                "add_bus='" + add_bus + '\'' +
                ", code_verify='" + code_verify + '\'' +
                ", add_ticket='" + add_ticket + '\'' +
                ", num_train='" + num_train + '\'' +
                ", seat_train='" + seat_train + '\'' +
                ", d_depart='" + d_depart + '\'' +
                ", t_depart='" + t_depart + '\'' +
                ", d_t_depart=" + d_t_depart +
                ", city_depart='" + city_depart + '\'' +
                ", city_arrive='" + city_arrive + '\'' +
                ", carnum='" + carnum + '\'' +
                ", title_id='" + title_id + '\'' +
                ", c_type=" + c_type +
                ", c_time=" + c_time +
                ", c_remindTime=" + c_remindTime +
                ", c_id=" + c_id +
                '}';
    }
}
