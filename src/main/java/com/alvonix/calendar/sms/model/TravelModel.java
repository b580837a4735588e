/*
 * Binds a travel order event to a simple card with a title and a payment-time line. It never
 * raises alarms: hasAlarm returns false and the default remind type is 0. It does not override the
 * reminder text or keys.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huafengcy.starcalendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Travel;

public class TravelModel extends DefaultModel {

  private Travel mTravel;
  private TextView mTitle;
  private TextView mTime;

  @Override
  public int getLayoutId() {
    return R.layout.item_xy_travel_layout;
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
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.travel_bg);
  }


  @Override
  public void setBackgroundColor(View view) {
    view.setBackgroundColor(mContext.getColor(R.color.travel_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    mTravel = (Travel) message;
    // The title is the order detail. The time line is always shown, with d_pay formatted into the
    // event_time string.
    mTitle.setText(mTravel.detail_order);
    mTime.setVisibility(View.VISIBLE);
    mTime.setText(String.format(mContext.getString(R.string.event_time), mTravel.d_pay));
  }

  @Override
  public int getDefaultRemindType() {
    return 0;
  }

  @Override
  public boolean hasAlarm() {
    return false;
  }

  @Override
  public RelativeLayout.LayoutParams getLayoutParams(Context context) {
    Resources resources = context.getResources();
    // Sizes the mark in whole pixels and pins it to the parent's right edge with top and right
    // margins.
    int w = resources.getDimensionPixelOffset(R.dimen.size_dimen_102);
    int h = resources.getDimensionPixelOffset(R.dimen.size_dimen_70);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
    rl.topMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_28);
    rl.rightMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_36);
    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    return rl;
  }

  @Override
  public int getMarkDrawable() {
    return R.drawable.travel_mark_icon;
  }


  @Override
  public int getTypeNameId() {
    return R.string.travel_type;
  }

}
