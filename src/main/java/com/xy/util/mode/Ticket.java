/*
 * Movie ticket event. Its dealTime uses the timestamp d_t_watch as both start and end, sets a
 * reminder one hour earlier, and rewrites d_watch and t_watch from that timestamp.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;

import static com.xy.util.db.EventTypes.TYPE_TICKET;

/**
 * 电影票
 */
@Keep
public class Ticket extends BaseEvent {
    public String na_movie;//电影名称
    public String num_tk;//影票份数
    public String cd_tk;//取票号
    public String num_order;//订单号
    public String num_serial;//序列号
    public String d_watch;//放映日期
    public String t_watch;//放映时间
    public long d_t_watch;
    public String rom;
    public String add_watch;//放映地址
    public String detail_order;
    public String seat_arr;

    public Ticket() {
        c_type = TYPE_TICKET;
    }

    @Override
    public void dealTime() {
        // A zero d_t_watch leaves c_time at 0, which isValid rejects.
        c_time = d_t_watch;
        c_endTime = c_time;
        // 60 * 60 * 1000 is 3,600,000 ms.
        c_remindTime = c_time - 60 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm");
        // Unlike Bus, Train and Flight, the date part uses hyphens, so the slash is the only
        // separator. The split yields yyyy-MM-dd and HH:mm in the default time zone.
        String[] timeStrs = sdf.format(c_time).split("/");
        d_watch = timeStrs[0];
        d_watch = d_watch.trim();
        t_watch = timeStrs[1];
        t_watch = t_watch.trim();
    }

    @Override
    public String toString() {
        return "Ticket{" +
                "na_movie='" + na_movie + '\'' +
                ", num_tk='" + num_tk + '\'' +
                ", cd_tk='" + cd_tk + '\'' +
                ", num_order='" + num_order + '\'' +
                ", num_serial='" + num_serial + '\'' +
                ", d_watch='" + d_watch + '\'' +
                ", t_watch='" + t_watch + '\'' +
                ", d_t_watch='" + d_t_watch + '\'' +
                ", rom='" + rom + '\'' +
                ", add_watch='" + add_watch + '\'' +
                ", detail_order='" + detail_order + '\'' +
                ", seat_arr=" + seat_arr +
                '}';
    }
}
