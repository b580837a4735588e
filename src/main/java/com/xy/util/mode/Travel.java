/*
 * Travel order event. Its dealTime chooses either the validity timestamp or the payment timestamp
 * according to title_id. It then sets both the end and the reminder to the close of that local day
 * and rewrites d_pay as a date with Chinese unit characters.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.xy.util.db.EventTypes.TYPE_TRAVEL;

@Keep
public class Travel extends BaseEvent {
    public String detail_order;//订单号码
    public String d_pay;
    public String t_pay;
    public long d_t_pay;
    public String exptime;//使用有效期
    public String d_valid;
    public String t_valid;
    public long d_t_valid;


    public Travel() {
        this.c_type = TYPE_TRAVEL;
    }

    @Override
    public void dealTime() {
        // Only TRAVEL_ORDER and TRAVEL_PAY_SUCCESS assign c_time. Any other title leaves c_time at
        // its previous value, which is 0 on a fresh object. title_id must be non-null.
        if(title_id.equals(TRAVEL_ORDER)){
            c_time = d_t_valid;
        } else if(title_id.equals(TRAVEL_PAY_SUCCESS)){
            c_time = d_t_pay;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(c_time);
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        calendar.set(Calendar.MILLISECOND,59);
        // End and reminder share one value, late on the local day of c_time.
        c_remindTime = c_endTime = calendar.getTimeInMillis();
        // d_pay is formatted from c_time, so for TRAVEL_ORDER it shows the d_t_valid date.
        d_pay = new SimpleDateFormat("yyyy年MM月dd日").format(c_time);
    }

    @Override
    public String toString() {
        return "Travel{" +
                "detail_order='" + detail_order + '\'' +
                ", d_pay='" + d_pay + '\'' +
                ", t_pay='" + t_pay + '\'' +
                ", d_t_pay=" + d_t_pay +
                ", exptime='" + exptime + '\'' +
                ", d_valid='" + d_valid + '\'' +
                ", t_valid='" + t_valid + '\'' +
                ", d_t_valid=" + d_t_valid +
                '}';
    }
}
