/*
 * Binds a loan or credit-card bill event to a card view and supplies its reminder settings.
 * initView caches the title, pay date, card number and amount views, so it must run on the
 * inflated layout before setXyData. setXyData then runs the base binding, casts the event to Loan
 * and fills those views. The remind methods translate stored remind type codes to positions in the
 * credit_alarm_value array and back. getDefaultRemindType picks code 6 only when getAutoSetting()
 * is true.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.App;
import com.alvonix.calendar.util.DateFormatter;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Loan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoanModel extends DefaultModel {

  /**
   * Event last passed to setXyData; null until then.
   */
  private Loan mLoan;
  private TextView mTitle;
  private TextView mTime;
  private TextView mAccount;
  private TextView mBill;

  @Override
  public int getLayoutId() {
    return R.layout.item_xy_loan_layout;
  }

  @Override
  public int getSectionLayoutId() {
    return R.layout.item_xy_travel_section;
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    mTitle = (TextView) view.findViewById(R.id.title);
    mTime = (TextView) view.findViewById(R.id.info1);
    mAccount = (TextView) view.findViewById(R.id.info2);
    mBill = (TextView) view.findViewById(R.id.info3);
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.loan_bg);
  }

  @Override
  public void setBackgroundColor(View view) {
    view.setBackgroundColor(mContext.getColor(R.color.loan_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    mLoan = (Loan) message;

    // c_time is milliseconds since the epoch and drives both the title month and the pay date.
    // Calendar.MONTH is zero-based, so a c_time in March gives 2 + 1 = 3, and the title reads the
    // company, then "3", then the loan_bill string.
    Calendar billDate = Calendar.getInstance();
    billDate.setTimeInMillis(mLoan.c_time);

    // 信用卡标题
    mTitle.setText(mLoan.company + (billDate.get(Calendar.MONTH) + 1) + mContext.getString(R.string.loan_bill));

    // 还款时间
    mTime.setVisibility(View.VISIBLE);
    // The pattern pads month and day to two digits, so March 5 becomes 03月05日. Passing the long
    // c_time works because DateFormat.format(Object) accepts a Number as epoch milliseconds.
    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
    mTime.setText(String.format(mContext.getString(R.string.pay_day), sdf.format(mLoan.c_time)));

    // 账号
    if (!TextUtils.isEmpty(mLoan.num_card)) {
      // The card number line is shown only when num_card is non-empty; otherwise the view is not
      // touched.
      mAccount.setVisibility(View.VISIBLE);
      mAccount.setText(String.format(mContext.getString(R.string.loan_num), mLoan.num_card));
    }

    // 金额
    String total = "";
    // title_id must be non-null, or equals throws. For 01011 the amount is my_bill, falling back
    // to my_tot when my_bill is empty. Any title_id other than the two checked leaves total empty.
    if (mLoan.title_id.equals("01011")) {
      total = TextUtils.isEmpty(mLoan.my_bill) ? mLoan.my_tot : mLoan.my_bill;
    } else if (mLoan.title_id.equals("01014")) {
      // Takes the first non-empty value in order: my_rp_first, then my_rp_each, then my_bill.
      if (!TextUtils.isEmpty(mLoan.my_rp_first)) {
        total = mLoan.my_rp_first;
      } else if (!TextUtils.isEmpty(mLoan.my_rp_each)) {
        total = mLoan.my_rp_each;
      } else {
        total = mLoan.my_bill;
      }
    }

    // An empty total, including any unmatched title_id, leaves the amount view untouched.
    if (!TextUtils.isEmpty(total)) {
      mBill.setVisibility(View.VISIBLE);
      mBill.setText(String.format(mContext.getString(R.string.total_money), total));
    }
  }

  @Override
  public String getRemindContent(BaseEvent event) {
    Loan loan = (Loan) event;
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(loan.c_time);
    // Uses the same month arithmetic as the title, prefixed with d_rp and a space. The string
    // resource is read through App.sContext rather than mContext.
    return loan.d_rp + " " + loan.company + (calendar.get(Calendar.MONTH) + 1) + App.sContext.getString(R.string.loan_bill);
  }

  @Override
  public String[] getRemindKeys() {
    return mContext.getResources().getStringArray(R.array.credit_alarm_value);
  }

  @Override
  public int getAlarmIndexByType(int remindType) {
    // Results are positions in getRemindKeys(), and any type not listed gives index 0.
    // getAlarmTypeByIndex is the inverse: type 17 maps to index 2, and index 2 maps back to 17.
    int typeIndex = 0;
    switch (remindType) {
      case 18:
        typeIndex = 1;
        break;
      case 17:
        typeIndex = 2;
        break;
      case 6:
        typeIndex = 3;
        break;
      case 12:
        typeIndex = 4;
        break;
    }
    return typeIndex;
  }

  @Override
  public int getAlarmTypeByIndex(int index) {
    // Unlisted indices, including 0, give type 0.
    int type = 0;
    switch (index) {
      case 1:
        type = 18;
        break;
      case 2:
        type = 17;
        break;
      case 3:
        type = 6;
        break;
      case 4:
        type = 12;
        break;
    }
    return type;
  }

  @Override
  public int getDefaultRemindType() {
    return getAutoSetting() ? 6 : 0;
  }


  @Override
  public String formatCustomTime(Calendar calendar) {
    // MONTH is passed zero-based, as Calendar returns it, so January is 0.
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    return DateFormatter.formatMonthDayTime(month, day, hour, minute);
  }

  @Override
  public RelativeLayout.LayoutParams getLayoutParams(Context context) {
    Resources resources = context.getResources();
    // Dimensions are converted to whole pixels. The result sizes the mark view and pins it to the
    // parent's right edge, offset by the top and right margins.
    int w = resources.getDimensionPixelOffset(R.dimen.size_dimen_98);
    int h = resources.getDimensionPixelOffset(R.dimen.size_dimen_68);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
    rl.topMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_48);
    rl.rightMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_40);
    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    return rl;
  }

  @Override
  public int getMarkDrawable() {
    return R.drawable.loan_mark_icon;
  }


  @Override
  public int getTypeNameId() {
    return R.string.loan_type;
  }

  @Override
  public String getSettingKey() {
    return "loan_auto_remind";
  }



}
