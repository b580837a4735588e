/*
 * Hotel event whose dealTime is keyed on the timestamp d_t_in. The start is that moment, while the
 * end and the reminder both fall at the close of the same local day. d_in is then rewritten as a
 * year/month/day string with Chinese unit characters.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.xy.util.db.EventTypes.TYPE_HOTEL;

@Keep
public class Hotel extends BaseEvent {
    public String na_hotel;
    public String d_in;
    public String t_in;
    public long d_t_in;
    public String ad_hotel;
    public String ty_room_arr;
    public String ph_hotel_arr;
    public String hotline;

    public Hotel() {
        c_type = TYPE_HOTEL;
    }

    @Override
    public void dealTime() {
        // A zero d_t_in leaves c_time at 0, so isValid reports false.
        c_time = d_t_in;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(c_time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 59);
        c_endTime = calendar.getTimeInMillis();
        // Unlike the other events, the reminder is not earlier than the start; it equals
        // c_endTime, late on the same day as c_time.
        c_remindTime = c_endTime;
        d_in = new SimpleDateFormat("yyyy年MM月dd日").format(c_time);
    }

    @Override
    public String toString() {
        return "Hotel{" +
                "na_hotel='" + na_hotel + '\'' +
                ", d_in='" + d_in + '\'' +
                ", t_in='" + t_in + '\'' +
                ", d_t_in=" + d_t_in +
                ", ad_hotel='" + ad_hotel + '\'' +
                ", ty_room_arr='" + ty_room_arr + '\'' +
                ", ph_hotel_arr='" + ph_hotel_arr + '\'' +
                ", hotline='" + hotline + '\'' +
                '}';
    }
}
