/*
 * Ticketed event whose dealTime uses d_t_watch as both start and end, sets a reminder one hour
 * earlier, and rewrites d_watch and t_watch from that timestamp in the default time zone.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;

import static com.xy.util.db.EventTypes.TYPE_VOCAL;

@Keep
public class Vocal extends BaseEvent {
    public String num_tk;//票数
    public String num_order;//订单号
    public String d_watch;//日期
    public String t_watch;//时间
    public long d_t_watch;
    public String add_watch;//地址
    public String detail_order;



    public Vocal() {
        c_type = TYPE_VOCAL;
    }

    @Override
    public void dealTime() {
        c_time = d_t_watch;
        c_endTime = c_time;
        // One hour is 3,600,000 ms, the same lead as in Ticket.
        c_remindTime = c_time - 60 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm");
        // The pattern's only slash sits between date and time, so the split gives yyyy-MM-dd and
        // HH:mm.
        String[] timeStrs = sdf.format(c_time).split("/");
        d_watch = timeStrs[0];d_watch = d_watch.trim();
        t_watch = timeStrs[1];t_watch = t_watch.trim();
    }

    @Override
    public String toString() {
        return "Vocal{" +
                "num_tk='" + num_tk + '\'' +
                ", num_order='" + num_order + '\'' +
                ", d_watch='" + d_watch + '\'' +
                ", t_watch='" + t_watch + '\'' +
                ", d_t_watch='" + d_t_watch + '\'' +
                ", detail_order='" + detail_order + '\'' +
                '}';
    }
}
