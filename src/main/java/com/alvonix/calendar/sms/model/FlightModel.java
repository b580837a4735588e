/*
 * Shows a parsed Flight message on the traffic card and supplies its reminder text and alarm
 * choices. setXyData runs the base binding, casts the message to Flight and fills the inherited
 * traffic views. The arrival city, both airports with terminals, the flight number, seats and gate
 * are shown only when their fields are non-empty. The alarm lookups map positions 1 to 4 of the
 * reminder list to alarm types and back, and the default type applies only when the flight setting
 * under getSettingKey is on.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huafengcy.starcalendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Flight;

/**
 * Flight card built on the shared traffic views.
 */
public class FlightModel extends TrafficModel {
  private Flight mFlight;

  @Override
  public void initView(View view) {
    super.initView(view);
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.flight_bg);
  }


  @Override
  public void setBackgroundColor(View view) {
    view.setBackgroundColor(mContext.getColor(R.color.flight_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    // Only Flight messages may reach this model; any other BaseEvent throws ClassCastException
    // here.
    mFlight = (Flight) message;
    mDepartCity.setText(mFlight.city_depart);
    if (!TextUtils.isEmpty(mFlight.city_arrive)) {
      mArriveCity.setVisibility(View.VISIBLE);
      mArriveCity.setText(mFlight.city_arrive);
    }
    if (!TextUtils.isEmpty(mFlight.airport_depart)) {
      mDepartStation.setVisibility(View.VISIBLE);
      // The terminal is appended with no separator, so "X" and "T2" show as "XT2"; with no
      // terminal only the airport is shown.
      mDepartStation.setText(TextUtils.isEmpty(mFlight.terminal_depart) ? mFlight.airport_depart : mFlight.airport_depart + mFlight.terminal_depart);
    }
    if (!TextUtils.isEmpty(mFlight.airport_arrive)) {
      mArriveStation.setVisibility(View.VISIBLE);
      mArriveStation.setText(TextUtils.isEmpty(mFlight.terminal_arrive) ? mFlight.airport_arrive : mFlight.airport_arrive + mFlight.terminal_arrive);
    }
    if (!TextUtils.isEmpty(mFlight.num_flight)) {
      mTrafficNum.setVisibility(View.VISIBLE);
      mTrafficNum.setText(mFlight.num_flight);
    }
    // With c_time 0 the day and time views are not written and keep their previous text.
    if (mFlight.c_time != 0) {
      mDay.setText(mFlight.d_depart);
      mTime.setText(mFlight.t_depart);
    }
    if (!TextUtils.isEmpty(mFlight.seat_arr)) {
      mSeatContainer.setVisibility(View.VISIBLE);
      // Semicolon-separated seats become one per line, so "12A;12B" shows as two lines.
      mSeatNum.setText(mFlight.seat_arr.replace(";", "\n"));
    }
    if (!TextUtils.isEmpty(mFlight.gate_aboard)) {
      mGateContainer.setVisibility(View.VISIBLE);
      // The gate row appears only when gate_aboard is non-empty.
      mGateNum.setText(mFlight.gate_aboard);
    }
  }

  @Override
  public String getRemindContent(BaseEvent event) {
    Flight flight = (Flight) event;
    // With t_depart "08:30" and cities "A" and "B" this gives "08:30 A-B"; with no arrival city it
    // gives "08:30 A".
    if (TextUtils.isEmpty(flight.city_arrive)) {
      return flight.t_depart + " " + flight.city_depart;
    } else {
      return flight.t_depart + " " + flight.city_depart + "-" + flight.city_arrive;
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
    // 14 maps to position 1 of the reminder list; with the setting off, 0 matches no position.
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
    return R.drawable.flight_mark_icon;
  }

  @Override
    public int getTypeNameId() {
    return R.string.flight_type;
  }

  @Override
  public String getSettingKey() {
    // Key read by getAutoSetting and flipped by changeSetting in DefaultModel.
    return "flight_auto_remind";
  }


}
