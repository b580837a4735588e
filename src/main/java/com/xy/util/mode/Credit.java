/*
 * Credit card bill event whose dealTime bases everything on the repayment timestamp d_t_rp. That
 * moment becomes c_time. The end time is pushed to the close of the same local day, and the
 * reminder is set to noon on the previous day. d_rp is then overwritten with a month/day string
 * built from the same timestamp, replacing any parsed text.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.xy.util.db.EventTypes.TYPE_CREDIT;

/**
 * 信用卡
 */
@Keep
public class Credit extends BaseEvent {
    public String company;
    public String num_card;
    public String my1_ty;
    public String my1_bill;
    public String my1_unit;
    public String my2_ty;
    public String my2_bill;
    public String my2_unit;
    public String my_tot;
    public String my1_low_ty;
    public String my1_low;
    public String my1_low_unit;
    public String my2_low_ty;
    public String my2_low;
    public String my2_low_unit;
    public String mo;
    public String d_rp;
    public String t_rp;
    public long d_t_rp;
    public String d_deposit;
    public long d_t_deposit;

    public Credit() {
        c_type = TYPE_CREDIT;
    }

    @Override
    public void dealTime() {
        // If d_t_rp was never set it stays 0, so c_time is 0 and isValid reports false.
        c_time = d_t_rp;
        // Calendar.getInstance uses the default time zone, so the day boundaries below follow the
        // device's local date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(c_time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 59);
        c_endTime = calendar.getTimeInMillis();
        // Steps back one calendar day from the end-of-day value, then resets the clock to
        // 12:00:00.000. For example, a due time on day D at 09:30 gives a reminder at noon on day
        // D-1.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        c_remindTime = calendar.getTimeInMillis();
        // MM/dd drops the year, so d_rp holds only month and day.
        d_rp = new SimpleDateFormat("MM/dd").format(c_time);
    }



    @Override
    public String toString() {
        return "Credit{" +
                "company='" + company + '\'' +
                ", num_card='" + num_card + '\'' +
                ", my1_ty='" + my1_ty + '\'' +
                ", my1_bill='" + my1_bill + '\'' +
                ", my1_unit='" + my1_unit + '\'' +
                ", my2_ty='" + my2_ty + '\'' +
                ", my2_bill='" + my2_bill + '\'' +
                ", my2_unit='" + my2_unit + '\'' +
                ", my_tot='" + my_tot + '\'' +
                ", my1_low_ty='" + my1_low_ty + '\'' +
                ", my1_low='" + my1_low + '\'' +
                ", my1_low_unit='" + my1_low_unit + '\'' +
                ", my2_low_ty='" + my2_low_ty + '\'' +
                ", my2_low='" + my2_low + '\'' +
                ", my2_low_unit='" + my2_low_unit + '\'' +
                ", mo='" + mo + '\'' +
                ", d_rp='" + d_rp + '\'' +
                ", t_rp='" + t_rp + '\'' +
                ", d_t_rp=" + d_t_rp +
                ", d_deposit='" + d_deposit + '\'' +
                ", d_t_deposit=" + d_t_deposit +
                ", title_id='" + title_id + '\'' +
                ", c_type=" + c_type +
                ", c_time=" + c_time +
                ", c_remindTime=" + c_remindTime +
                ", c_endTime=" + c_endTime +
                ", c_id=" + c_id +
                ", body='" + body + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }

}
