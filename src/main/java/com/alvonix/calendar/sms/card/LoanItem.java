/*
 * Renders a loan repayment card from a Loan event. onViewCreated caches the title and three info
 * TextViews, and setEvent, which writes to those cached views, fills them from the loan's
 * timestamp, company, card number and amount fields. The other overrides give the TravelRemindCard
 * base its fixed resource ids, reminder tag, alarm values, margin-index maps and badge layout
 * parameters. getTypeName builds a one-line label straight from a loan without touching any view.
 */
package com.alvonix.calendar.sms.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.DateFormatter;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Loan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoanItem extends TravelRemindCard {


    /**
     * Returned by getDescription, and public so code outside the card can compare against the same
     * string.
     */
    public static final String loanAutoRemindTag = "loan_auto_remind";
    private Loan loan;
    private TextView mTitle;
    private TextView mTime;
    private TextView cardView;
    private TextView totalView;

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_loan_layout;
    }

    @Override
    public int getTitleRes() {
        return R.layout.item_xy_travel_section;
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);
        // These lookups must run before setEvent, which writes to all four fields and would
        // otherwise hit null views.
        mTitle = (TextView) v.findViewById(R.id.title);
        mTime = (TextView) v.findViewById(R.id.info1);
        cardView = (TextView) v.findViewById(R.id.info2);
        totalView = (TextView) v.findViewById(R.id.info3);
    }

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.loan_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.loan_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // The cast assumes the event given to this card is a Loan; any other BaseEvent subclass
        // throws ClassCastException here.
        loan = (Loan) objectType;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(loan.c_time);
        String bill = mContext.getString(R.string.loan_bill);
        // Calendar.MONTH is zero-based, so one is added: a c_time in March gives MONTH 2, and the
        // title reads company + "3" + the loan_bill string.
        mTitle.setText(loan.company + (cal.get(Calendar.MONTH) + 1) + bill);
        mTime.setVisibility(View.VISIBLE);
        // Two-digit month and day pattern, built on each call with the default locale; the
        // formatted date is placed into the pay_day format string.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        mTime.setText(String.format(mContext.getString(R.string.pay_day), sdf.format(loan.c_time)));
        // The card-number row is made visible only when num_card has text; this method never hides
        // it.
        if (!TextUtils.isEmpty(loan.num_card)) {
            cardView.setVisibility(View.VISIBLE);
            cardView.setText(String.format(mContext.getString(R.string.loan_num), loan.num_card));
        }
        String totalMoney = "";
        // The amount depends on title_id. For "01011" it is my_bill, or my_tot when my_bill is
        // empty. For "01014" it is the first non-empty of my_rp_first, my_rp_each, then my_bill.
        // Any other id leaves totalMoney empty, so the total row is left as it was.
        if (loan.title_id.equals("01011")) {
            totalMoney = TextUtils.isEmpty(loan.my_bill) ? loan.my_tot : loan.my_bill;
        } else if (loan.title_id.equals("01014")) {
            totalMoney = !TextUtils.isEmpty(loan.my_rp_first) ? loan.my_rp_first : (!TextUtils.isEmpty(loan.my_rp_each) ? loan.my_rp_each : loan.my_bill);
        }
        if (!TextUtils.isEmpty(totalMoney)) {
            totalView.setVisibility(View.VISIBLE);
            totalView.setText(String.format(mContext.getString(R.string.total_money), totalMoney));
        }
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Loan loan = (Loan) objectType;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(loan.c_time);
        // Uses the same month arithmetic as setEvent, prefixed by d_rp and a space, and reads the
        // bill string through App.instance instead of the card's mContext.
        return loan.d_rp + " " + loan.company + (cal.get(Calendar.MONTH) + 1) + App.instance.getString(R.string.loan_bill);
    }

    @Override
    public String getDescription() {
        return loanAutoRemindTag;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.loan_type;
    }

    @Override
    public int getPriority() {
        return R.drawable.loan_mark_icon;
    }

    @Override
    public String[] getActions() {
        return mContext.getResources().getStringArray(R.array.credit_alarm_value);
    }

    @Override
    public int getMarginStart(int index) {
        // This is the inverse of getMarginEnd. getMarginEnd(1) is 18 and getMarginStart(18) is 1;
        // the same holds for 2 and 17, 3 and 6, and 4 and 12. Any other index gives 0.
        switch (index) {
            case 6:
                return 3;
            case 12:
                return 4;
            case 17:
                return 2;
            case 18:
                return 1;
        }
        return 0;
    }

    @Override
    public int getMarginEnd(int index) {
        switch (index) {
            case 1:
                return 18;
            case 2:
                return 17;
            case 3:
                return 6;
            case 4:
                return 12;
        }
        return 0;
    }

    @Override
    public int getIconRes() {
        // Returns a non-zero value only while a reminder is enabled on this card.
        return isRemindEnabled() ? 6 : 0;
    }

    @Override
    public String formatDate(Calendar calendar) {
        // Calendar.MONTH is passed as is, zero-based, unlike the title in setEvent, which adds
        // one.
        return DateFormatter.formatMonthDayTime(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @Override
    public int getColorRes() {
        return R.layout.custom_time_pick_layout2;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // Builds a fixed-size box pinned to the parent's right edge with top and right margins;
        // getDimensionPixelOffset truncates each size to whole pixels.
        Resources res = context.getResources();
        int width = res.getDimensionPixelOffset(R.dimen.size_dimen_98);
        int height = res.getDimensionPixelOffset(R.dimen.size_dimen_68);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_48);
        lp.rightMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_40);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return lp;
    }

}
