/*
 * Binds an event ticket onto the same ticket layout MovieModel uses, showing its order detail,
 * watch date and time, and venue. Only the title, day, time and address views are looked up and
 * filled, and initView must run first. Reminders match MovieModel: codes 4, 5, 13 and 12 map to
 * indices 1 to 4 of ticket_alarm_value. Code 5 is the default when getAutoSetting() is true.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huafengcy.starcalendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Vocal;

public class VocalModel extends DefaultModel {

  private Vocal mVocal;
  private TextView mTitle;
  private TextView mDay;
  private TextView mTime;
  private TextView mAddress;

  @Override
  public int getLayoutId() {
    // Shares the ticket layout with MovieModel. The room, seat and code views are never looked up
    // or filled here.
    return R.layout.item_xy_ticket_layout;
  }

  @Override
  public int getSectionLayoutId() {
    return R.layout.item_xy_ticket_section;
  }

  @Override
  public void initView(View view) {
    super.initView(view);

    mTitle = (TextView) view.findViewById(R.id.title);
    mDay = (TextView) view.findViewById(R.id.day);
    mTime = (TextView) view.findViewById(R.id.time);
    mAddress = (TextView) view.findViewById(R.id.address);
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.vocal_bg);
  }

  @Override
  public void setBackgroundColor(View view) {
    // Uses the generic event_color rather than a color specific to this type.
    view.setBackgroundColor(mContext.getColor(R.color.event_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    mVocal = (Vocal) message;

    // 标题
    mTitle.setText(mVocal.detail_order);

    // 时间
    if (mVocal.c_time != 0) {
      // A c_time of 0 skips the date and time text.
      mDay.setText(mVocal.d_watch);
      mTime.setText(mVocal.t_watch);
    }

    // 地点
    if (!TextUtils.isEmpty(mVocal.add_watch)) {
      mAddress.setVisibility(View.VISIBLE);
      mAddress.setText(mVocal.add_watch);
    }
  }

  @Override
  public String getRemindContent(BaseEvent event) {
    Vocal myEvent = (Vocal) event;
    // Reminder text is the watch time, a space, then the order detail.
    return myEvent.t_watch + " " + myEvent.detail_order;
  }

  @Override
  public String[] getRemindKeys() {
    return mContext.getResources().getStringArray(R.array.ticket_alarm_value);
  }

  @Override
  public int getAlarmIndexByType(int remindType) {
    // Same mapping as MovieModel. Any type not listed gives index 0, and getAlarmTypeByIndex
    // reverses it.
    int typeIndex = 0;
    switch (remindType) {
      case 4:
        typeIndex = 1;
        break;
      case 5:
        typeIndex = 2;
        break;
      case 13:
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
        type = 4;
        break;
      case 2:
        type = 5;
        break;
      case 3:
        type = 13;
        break;
      case 4:
        type = 12;
        break;
    }
    return type;
  }

  @Override
  public int getDefaultRemindType() {
    return getAutoSetting() ? 5 : 0;
  }

  @Override
  public RelativeLayout.LayoutParams getLayoutParams(Context context) {
    Resources resources = context.getResources();
    int w = resources.getDimensionPixelOffset(R.dimen.size_dimen_98);
    int h = resources.getDimensionPixelOffset(R.dimen.size_dimen_70);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
    rl.topMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_64);
    rl.rightMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_40);
    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    return rl;
  }

  @Override
  public int getMarkDrawable() {
    return R.drawable.vocal_mark_icon;
  }

  @Override
  public int getTypeNameId() {
    return R.string.vocal_type;
  }

  @Override
  public String getSettingKey() {
    return "vocal_auto_remind";
  }
}
