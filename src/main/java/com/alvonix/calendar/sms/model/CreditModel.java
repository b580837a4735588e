/*
 * Shows a parsed Credit bill message on the loan layout and builds its reminder text and alarm
 * choices. initView looks up the title and three info views. setXyData fills them after the base
 * binding: the title joins the company, the bill's month and a resource label, the pay day comes
 * from c_time, and the card number and total appear only when present. The alarm lookups map
 * positions 1 to 4 of credit_alarm_value to alarm types and back, and the default type applies
 * only when the credit auto-remind setting is on.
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
import com.xy.util.mode.Credit;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Card view for a parsed loan or card bill message; it reuses the travel section header layout.
 */
public class CreditModel extends DefaultModel {

  private Credit mCredit;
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
    // initView must run before setXyData, which writes into these views.
    mTitle = (TextView) view.findViewById(R.id.title);
    mTime = (TextView) view.findViewById(R.id.info1);
    mAccount = (TextView) view.findViewById(R.id.info2);
    mBill = (TextView) view.findViewById(R.id.info3);
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.credit_bg);
  }

  @Override
  public void setBackgroundColor(View view) {
    view.setBackgroundColor(mContext.getColor(R.color.credit_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    mCredit = (Credit) message;
    Calendar billDate = Calendar.getInstance();
    billDate.setTimeInMillis(mCredit.c_time);
    // Calendar months start at 0, so a c_time in March gives MONTH 2 and "3" goes between the
    // company and the label.
    mTitle.setText(mCredit.company + (billDate.get(Calendar.MONTH) + 1) + mContext.getString(R.string.credit_bill));
    mTime.setVisibility(View.VISIBLE);
    // Two-digit month and day, each followed by a literal character; a new formatter is made on
    // each bind and uses the default locale.
    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
    // The pay day and the title month both come from the same c_time.
    mTime.setText(String.format(mContext.getString(R.string.pay_day), sdf.format(mCredit.c_time)));
    if (!TextUtils.isEmpty(mCredit.num_card)) {
      mAccount.setVisibility(View.VISIBLE);
      mAccount.setText(String.format(mContext.getString(R.string.loan_num), mCredit.num_card));
    }
    if (!TextUtils.isEmpty(mCredit.my_tot)) {
      mBill.setVisibility(View.VISIBLE);
      mBill.setText(String.format(mContext.getString(R.string.total_money), mCredit.my_tot));
    }
  }

  @Override
  public String getRemindContent(BaseEvent event) {
    Credit credit = (Credit) event;
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(credit.c_time);
    // Unlike the card title, this is prefixed with d_rp and reads the label through App.sContext
    // rather than mContext.
    return credit.d_rp + " " + credit.company + (calendar.get(Calendar.MONTH) + 1) + App.sContext.getString(R.string.credit_bill);
  }

  @Override
  public String[] getRemindKeys() {
    // Credit uses its own choice list instead of the traffic list that DefaultModel offers.
    return mContext.getResources().getStringArray(R.array.credit_alarm_value);
  }

  @Override
  public int getAlarmIndexByType(int remindType) {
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

  /**
   * Type 6 sits at position 3 of the credit choices.
   */
  @Override
  public int getDefaultRemindType() {
    // Type 6 is used only when the auto-remind setting is on; 0 means no remind type.
    return getAutoSetting() ? 6 : 0;
  }


  @Override
  public String formatCustomTime(Calendar calendar) {
    // The zero-based MONTH is passed on unchanged, so March arrives as 2.
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    return DateFormatter.formatMonthDayTime(month, day, hour, minute);
  }

  @Override
  public RelativeLayout.LayoutParams getLayoutParams(Context context) {
    Resources resources = context.getResources();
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
    return R.drawable.credit_mark_icon;
  }


  @Override
  public int getTypeNameId() {
    return R.string.credit_type;
  }

  @Override
  public String getSettingKey() {
    // Read by getAutoSetting and flipped by changeSetting in DefaultModel.
    return "credit_auto_remind";
  }



}
