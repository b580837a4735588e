/*
 * Shows a parsed Bus message on the traffic card and supplies its reminder text and alarm choices.
 * setXyData runs the base binding, casts the message to Bus and fills the inherited traffic views.
 * It shows the arrival city, station, number and seat views only when their fields are non-empty;
 * buses fill no arrival station or gate here. The alarm lookups map positions 1 to 4 of the
 * reminder list to alarm types and back, and getDefaultRemindType picks position 1's type when the
 * setting under getSettingKey is on.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huafengcy.starcalendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Bus;

/**
 * Bus card built on the shared traffic views.
 */
public class BusModel extends TrafficModel {
  private Bus mBus;

  @Override
  public void initView(View view) {
    // Buses need only the shared traffic views, so TrafficModel does all the lookups.
    super.initView(view);
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.bus_bg);
  }


  @Override
  public void setBackgroundColor(View view) {
    view.setBackgroundColor(mContext.getColor(R.color.bus_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    mBus = (Bus) message;
    mDepartCity.setText(mBus.city_depart);
    if (!TextUtils.isEmpty(mBus.city_arrive)) {
      mArriveCity.setVisibility(View.VISIBLE);
      mArriveCity.setText(mBus.city_arrive);
    }
    if (!TextUtils.isEmpty(mBus.add_bus)) {
      mDepartStation.setVisibility(View.VISIBLE);
      // The boarding address add_bus goes into the departure-station slot.
      mDepartStation.setText(mBus.add_bus);
    }
    if (!TextUtils.isEmpty(mBus.num_train)) {
      mTrafficNum.setVisibility(View.VISIBLE);
      // The bus number is read from the num_train field.
      mTrafficNum.setText(mBus.num_train);
    }
    // Without a timestamp the day and time views keep whatever they already held.
    if (mBus.c_time != 0) {
      mDay.setText(mBus.d_depart);
      mTime.setText(mBus.t_depart);
    }
    if (!TextUtils.isEmpty(mBus.seat_train)) {
      mSeatContainer.setVisibility(View.VISIBLE);
      // Semicolon-separated seats become one per line, so "1;2" shows as two lines.
      mSeatNum.setText(mBus.seat_train.replace(";", "\n"));
    }
  }

  @Override
  public String getRemindContent(BaseEvent event) {
    Bus bus = (Bus) event;
    // With t_depart "08:30", city "A" and no arrival city this gives "08:30 A"; with arrival "B"
    // it gives "08:30 A-B".
    if (TextUtils.isEmpty(bus.city_arrive)) {
      return bus.t_depart + " " + bus.city_depart;
    } else {
      return bus.t_depart + " " + bus.city_depart + "-" + bus.city_arrive;
    }
  }

  @Override
  public int getAlarmIndexByType(int remindType) {
    int typeIndex = 0;
    switch (remindType) {
      case 14:
        typeIndex = 1;
        break;
      case 15:
        typeIndex = 2;
        break;
      case 16:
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
        type = 14;
        break;
      case 2:
        type = 15;
        break;
      case 3:
        type = 16;
        break;
      case 4:
        type = 12;
        break;
    }
    return type;
  }

  @Override
  public int getDefaultRemindType() {
    // 14 maps to position 1 in getAlarmIndexByType; with the setting off, 0 matches no position.
    return getAutoSetting() ? 14 : 0;
  }

  @Override
  public RelativeLayout.LayoutParams getLayoutParams(Context context) {
    Resources resources = context.getResources();
    int w = resources.getDimensionPixelOffset(R.dimen.size_dimen_280);
    int h = resources.getDimensionPixelOffset(R.dimen.size_dimen_40);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
    rl.topMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_60);
    rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    return rl;
  }

  @Override
  public int getMarkDrawable() {
    return R.drawable.bus_mark_icon;
  }

  @Override
    public int getTypeNameId() {
    return R.string.bus_type;
  }

  @Override
  public String getSettingKey() {
    return "bus_auto_remind";
  }


}
