/*
 * Loan event whose dealTime first picks which parsed timestamp is the due moment, based on
 * title_id, and then derives the end and reminder times from it. The end time is the close of the
 * local day before c_time, and the reminder is noon two days before c_time. Finally d_rp is
 * replaced with a month/day string of c_time.
 */
package com.xy.util.mode;

import android.support.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.xy.util.db.EventTypes.TYPE_LOAN;

/**
 * 贷款
 */
@Keep
public class Loan extends BaseEvent{
    public String company;
    public String num_card;
    public String my_ty;
    public String my_bill;//本期账单
    public String my_unit;//货币单位
    public String my_tot;//贷款余额
    public String my_low;//本期最低应还款额
    public String d_rp;//还款日
    public String t_rp;
    public long d_t_rp;
    public String d_deposit;
    public long d_t_deposit;



    public String my_rp_each;
    public String d_rp_each;//每次还款日
    public long d_t_rp_each;
    public String my_rp_first;
    public String d_rp_first;//首次还款日
    public long d_t_rp_first;
    public String term;
    public String d_exp;//到期日

    public Loan(){
        c_type = TYPE_LOAN;
    }

    @Override
    public void dealTime() {
        // title_id must be non-null. The REPAY_LOAD_REMIND branch and the final else both use
        // d_t_rp, so only LOAN_MADE and LOAN_BILL choose differently.
        if (title_id.equals(REPAY_LOAD_REMIND)) {
            c_time = d_t_rp;
        } else if(title_id.equals(LOAN_MADE)){
            // A zero field counts as missing: the first repayment date wins, and the
            // per-installment date is the fallback.
            c_time = d_t_rp_first != 0 ? d_t_rp_first : d_t_rp_each;
        } else if(title_id.equals(LOAN_BILL)){
            // Same rule for bills: the repayment date comes first, and d_t_deposit is used only
            // when d_t_rp is 0. If both are 0, c_time stays 0.
            c_time = d_t_rp != 0 ? d_t_rp : d_t_deposit;
        } else {
            c_time = d_t_rp;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(c_time);
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        calendar.set(Calendar.MILLISECOND,59);
        c_endTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY,12);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Takes noon of the day before c_time and subtracts 86,400,000 ms. For example, c_time on
        // day D gives c_endTime late on D-1 and c_remindTime at noon on D-2.
        c_remindTime = calendar.getTimeInMillis() - 60 * 60 * 24 * 1000;
        d_rp = new SimpleDateFormat("MM/dd").format(c_time);
    }


    @Override
    public String toString() {
        return "Loan{" +
                "company='" + company + '\'' +
                ", num_card='" + num_card + '\'' +
                ", my_ty='" + my_ty + '\'' +
                ", my_bill='" + my_bill + '\'' +
                ", my_unit='" + my_unit + '\'' +
                ", my_tot='" + my_tot + '\'' +
                ", my_low='" + my_low + '\'' +
                ", d_rp='" + d_rp + '\'' +
                ", t_rp='" + t_rp + '\'' +
                ", d_t_rp=" + d_t_rp +
                ", d_deposit='" + d_deposit + '\'' +
                ", d_t_deposit=" + d_t_deposit +
                ", my_rp_each='" + my_rp_each + '\'' +
                ", d_rp_each='" + d_rp_each + '\'' +
                ", d_t_rp_each=" + d_t_rp_each +
                ", my_rp_first='" + my_rp_first + '\'' +
                ", d_rp_first='" + d_rp_first + '\'' +
                ", d_t_rp_first=" + d_t_rp_first +
                ", term='" + term + '\'' +
                ", d_exp='" + d_exp + '\'' +
                '}';
    }
}
