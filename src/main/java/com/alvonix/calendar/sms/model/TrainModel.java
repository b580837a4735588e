/*
 * Fills the shared traffic card with a train ticket and defines its reminders. The view fields
 * come from TrafficModel, so initView must run before setXyData. setXyData must also run before
 * getExtraHeight, which reads mTrain. Remind codes 14, 15, 16 and 12 map to indices 1 to 4, and
 * code 14 is the default when getAutoSetting() is true.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huafengcy.starcalendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Train;

public class TrainModel extends TrafficModel {
  /**
   * Null until setXyData runs; getExtraHeight dereferences it.
   */
  private Train mTrain;

  @Override
  public void initView(View view) {
    super.initView(view);
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.train_bg);
  }


  @Override
  public void setBackgroundColor(View view) {
    view.setBackgroundColor(mContext.getColor(R.color.train_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    mTrain = (Train) message;

    // The departure city is set unconditionally. The other fields are shown only when non-empty.
    mDepartCity.setText(mTrain.city_depart);
    if (!TextUtils.isEmpty(mTrain.city_arrive)) {
      mArriveCity.setVisibility(View.VISIBLE);
      mArriveCity.setText(mTrain.city_arrive);
    }
    if (!TextUtils.isEmpty(mTrain.station_depart)) {
      mDepartStation.setVisibility(View.VISIBLE);
      mDepartStation.setText(mTrain.station_depart);
    }
    if (!TextUtils.isEmpty(mTrain.station_arrive)) {
      mArriveStation.setVisibility(View.VISIBLE);
      mArriveStation.setText(mTrain.station_arrive);
    }
    if (!TextUtils.isEmpty(mTrain.num_train)) {
      mTrafficNum.setVisibility(View.VISIBLE);
      mTrafficNum.setText(mTrain.num_train);
      // With a train number but no visible departure station, the station view becomes INVISIBLE.
      // That hides it but keeps its layout space, unlike GONE.
      if (mDepartStation.getVisibility() != View.VISIBLE) {
        mDepartStation.setVisibility(View.INVISIBLE);
      }
    }
    if (mTrain.c_time != 0) {
      mDay.setText(mTrain.d_depart);
      mTime.setText(mTrain.t_depart);
    }

    if (!TextUtils.isEmpty(mTrain.seat_train)) {
      // Seats are separated by ';' and shown one per line, so "A;B" becomes two lines.
      mSeatContainer.setVisibility(View.VISIBLE);
      mSeatNum.setText(mTrain.seat_train.replace(";", "\n"));
    }

  }

  @Override
  public String getRemindContent(BaseEvent event) {
    Train train = (Train) event;
    // Each city falls back to its station name. Example: an empty city_depart, station_depart
    // "Beijing South", city_arrive "Shanghai" and t_depart "08:00" give "08:00 Beijing
    // South-Shanghai". With no arrival name, the dash and second part are dropped.
    String startCity = TextUtils.isEmpty(train.city_depart) ? train.station_depart : train.city_depart;
    String endCity = TextUtils.isEmpty(train.city_arrive) ? train.station_arrive : train.city_arrive;
    if (TextUtils.isEmpty(endCity)) {
      return train.t_depart + " " + startCity;
    } else {
      return train.t_depart + " " + startCity + "-" + endCity;
    }
  }

  @Override
  public int getAlarmIndexByType(int remindType) {
    // Any type not listed gives 0. getAlarmTypeByIndex is the inverse of this mapping.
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
    return getAutoSetting() ? 14 : 0;
  }

  @Override
  public RelativeLayout.LayoutParams getLayoutParams(Context context) {
    Resources resources = context.getResources();
    // Makes a wide, short mark placed at the parent's left edge, with only a top margin.
    int w = resources.getDimensionPixelOffset(R.dimen.size_dimen_280);
    int h = resources.getDimensionPixelOffset(R.dimen.size_dimen_40);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
    rl.topMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_60);
    rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    return rl;
  }

  @Override
  public int getMarkDrawable() {
    return R.drawable.train_mark_icon;
  }

  @Override
  public int getExtraHeight() {
    // Adds one seat-row height for each seat beyond two. Four seats give (4 - 2) × size_dimen_16
    // pixels. Two or fewer seats, or none at all, defer to the base height.
    if (!TextUtils.isEmpty(mTrain.seat_train)) {
      Resources res = mContext.getResources();
      int seatHeight = res.getDimensionPixelOffset(R.dimen.size_dimen_16);
      String[] seats = mTrain.seat_train.split(";");
      if (seats.length > 2) {
        return (seats.length - 2) * seatHeight;
      }
    }
    return super.getExtraHeight();
  }

  @Override
    public int getTypeNameId() {
    return R.string.train_type;
  }

  @Override
  public String getSettingKey() {
    return "train_auto_remind";
  }


}
