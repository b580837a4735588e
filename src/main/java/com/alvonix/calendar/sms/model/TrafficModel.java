/*
 * Base for transport cards. It caches the shared traffic layout views into protected fields, and
 * subclasses such as TrainModel fill them in their own setXyData. It supplies the layout ids, the
 * flight_type name and a null reminder text, which TrainModel replaces with its own.
 */
package com.alvonix.calendar.sms.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huafengcy.starcalendar.R;
import com.xy.util.mode.BaseEvent;

public class TrafficModel extends DefaultModel {

  /**
   * Protected so subclasses can bind data straight to these views. They stay null until initView
   * runs.
   */
  protected TextView mDepartCity;
  protected TextView mArriveCity;
  protected TextView mDepartStation;
  protected TextView mArriveStation;
  protected TextView mTrafficNum;
  protected TextView mTrafficMode;
  protected TextView mDepartDay;
  protected TextView mDay;
  protected TextView mTime;
  protected TextView mDepartTime;
  protected TextView mSeat;
  protected TextView mSeatNum;
  protected LinearLayout mSeatContainer;
  protected TextView mGate;
  protected TextView mGateNum;
  protected LinearLayout mGateContainer;


  @Override
  public int getLayoutId() {
    return R.layout.item_xy_traffic_layout;
  }

  @Override
  public int getSectionLayoutId() {
    return R.layout.item_xy_traffic_section;
  }


  @Override
  public void initView(View view) {
    // The base initView runs first, then each view is looked up by id in the inflated item view.
    super.initView(view);
    mDepartCity = (TextView) view.findViewById(R.id.depart_city);
    mArriveCity = (TextView) view.findViewById(R.id.arrive_city);
    mDepartStation = (TextView) view.findViewById(R.id.depart_station);
    mArriveStation = (TextView) view.findViewById(R.id.arrive_station);
    mTrafficNum = (TextView) view.findViewById(R.id.traffic_num);
    mTrafficMode = (TextView) view.findViewById(R.id.traffic_mode);
    mDepartDay = (TextView) view.findViewById(R.id.depart_day);
    mDay = (TextView) view.findViewById(R.id.day);
    mDepartDay = (TextView) view.findViewById(R.id.depart_day);
    mTime = (TextView) view.findViewById(R.id.time);
    mDepartTime = (TextView) view.findViewById(R.id.depart_time);
    mSeat = (TextView) view.findViewById(R.id.seat);
    mSeatNum = (TextView) view.findViewById(R.id.seat_num);
    mSeatContainer = (LinearLayout) view.findViewById(R.id.seat_container);
    mGateContainer = (LinearLayout) view.findViewById(R.id.gate_container);
    mGate = (TextView) view.findViewById(R.id.gate);
    mGateNum = (TextView) view.findViewById(R.id.gate_num);

  }

  @Override
  public String getRemindContent(BaseEvent event) {
    // Returns null here; a subclass that reminds must supply its own text.
    return null;
  }

  @Override
  public int getTypeNameId() {
    return R.string.flight_type;
  }
}
