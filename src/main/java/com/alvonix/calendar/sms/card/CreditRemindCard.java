/*
 * Bill card for a Credit event, built on the travel card. The title joins the company, the bill
 * month and the credit_bill text, followed by the pay day and, when present, the card number and
 * total. It supplies the credit type's settings: the SharedPrefs key credit_auto_remind, a mark
 * drawable, the credit_alarm_value strings as row labels, and inverse maps between alarm type and
 * row index. formatDate gives month-day-time text. createLayoutParams gives a fixed-size box sized
 * by dimension resources and aligned to the right.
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
import com.xy.util.mode.Credit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Card for a credit card bill. Text views are found once in onViewCreated and filled in setEvent, so
 * onViewCreated must have run first.
 */
public class CreditRemindCard extends TravelRemindCard {


    public static final String creditAutoRemindTag = "credit_auto_remind";
    private Credit credit;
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
        // The four views come from the ids title, info1, info2 and info3 of the inflated layout;
        // setEvent writes to them without null checks.
        super.onViewCreated(v);
        mTitle = (TextView) v.findViewById(R.id.title);
        mTime = (TextView) v.findViewById(R.id.info1);
        cardView = (TextView) v.findViewById(R.id.info2);
        totalView = (TextView) v.findViewById(R.id.info3);
    }

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.credit_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        // Recycled cards drop the credit_bg drawable for the solid credit_color, and onViewBound
        // restores the drawable on the next bind.
        v.setBackgroundColor(mContext.getColor(R.color.credit_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        credit = (Credit) objectType;
        Calendar cal = Calendar.getInstance();
        // The Calendar uses the device's default time zone, so the month shown follows local time.
        cal.setTimeInMillis(credit.c_time);
        String bill = mContext.getString(R.string.credit_bill);
        // Calendar months are 0-based, hence the +1. A c_time in March gives the company, then 3,
        // then the credit_bill text, with no spaces between them.
        mTitle.setText(credit.company + (cal.get(Calendar.MONTH) + 1) + bill);
        mTime.setVisibility(View.VISIBLE);
        // Month and day are zero-padded to two digits around the pattern's literal characters;
        // format receives c_time as a Long, which DateFormat accepts as milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        mTime.setText(String.format(mContext.getString(R.string.pay_day), sdf.format(credit.c_time)));
        // Views are only made visible here, never hidden, when a field is missing.
        if (!TextUtils.isEmpty(credit.num_card)) {
            cardView.setVisibility(View.VISIBLE);
            cardView.setText(String.format(mContext.getString(R.string.loan_num), credit.num_card));
        }
        if (!TextUtils.isEmpty(credit.my_tot)) {
            totalView.setVisibility(View.VISIBLE);
            totalView.setText(String.format(mContext.getString(R.string.total_money), credit.my_tot));
        }
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Credit credit = (Credit) objectType;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(credit.c_time);
        // The same month text as the title, with d_rp and a space in front; the string is read
        // from App.instance, not mContext.
        return credit.d_rp + " " + credit.company + (cal.get(Calendar.MONTH) + 1) + App.instance.getString(R.string.credit_bill);
    }

    @Override
    public String getDescription() {
        return creditAutoRemindTag;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.credit_type;
    }

    @Override
    public int getPriority() {
        return R.drawable.credit_mark_icon;
    }

    @Override
    public String[] getActions() {
        // Row labels; their order must match the indices that getMarginStart and getMarginEnd use,
        // with index 0 standing for type 0.
        return mContext.getResources().getStringArray(R.array.credit_alarm_value);
    }

    /**
     * getMarginStart and getMarginEnd are inverse maps (start 6→3 and end 3→6, 12↔4, 17↔2, 18↔1),
     * so change both together. Unlisted indices give 0.
     */
    @Override
    public int getMarginStart(int index) {
        // Example: a stored alarm type 6 selects index 3, the fourth row label.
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
        // getMarginEnd(0) and getMarginStart(0) are both 0, so the first row round-trips as type
        // 0.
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

    /**
     * With reminders on, the default type is 6, which getMarginStart maps to index 3.
     */
    @Override
    public int getIconRes() {
        // Zero when reminders are off.
        return isRemindEnabled() ? 6 : 0;
    }

    @Override
    public String formatDate(Calendar calendar) {
        // Calendar.MONTH is passed as read, still 0-based, to DateFormatter.formatMonthDayTime.
        return DateFormatter.formatMonthDayTime(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @Override
    public int getColorRes() {
        return R.layout.custom_time_pick_layout2;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // Width, height and margins come from dimension resources, so they scale with screen
        // density; ALIGN_PARENT_RIGHT pins the box to the right edge, and the right margin insets
        // it from there.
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
