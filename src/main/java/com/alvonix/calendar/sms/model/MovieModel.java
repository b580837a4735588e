/*
 * Binds a movie ticket event to the ticket card layout and supplies its reminder settings.
 * initView caches the layout's views, so it must run before setXyData. setXyData casts the event
 * to Ticket and shows each optional field only when its value is non-empty. Reminder codes 4, 5,
 * 13 and 12 map to indices 1 to 4 of ticket_alarm_value. Code 5 is the default when
 * getAutoSetting() is true.
 */
package com.alvonix.calendar.sms.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huafengcy.starcalendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Ticket;

public class MovieModel extends DefaultModel {

  private Ticket mTicket;
  private TextView mTitle;
  private TextView mDay;
  private TextView mTime;
  private TextView mAddress;
  private TextView mRoom;
  private TextView mSeat;
  /**
   * For the ticket number and verify code, these containers are made visible rather than the
   * number views themselves.
   */
  private LinearLayout mTicketContainer;
  private LinearLayout mVerifyContainer;
  private TextView mTicketNum;
  private TextView mVerifyNum;

  @Override
  public int getLayoutId() {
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
    mRoom = (TextView) view.findViewById(R.id.room);
    mSeat = (TextView) view.findViewById(R.id.seat);
    mTicketContainer = (LinearLayout) view.findViewById(R.id.ticket_container);
    mVerifyContainer = (LinearLayout) view.findViewById(R.id.verify_container);
    mTicketNum = (TextView) view.findViewById(R.id.ticket_num);
    mVerifyNum = (TextView) view.findViewById(R.id.verify_num);
  }

  @Override
  public void setBackground(View view) {
    view.setBackgroundResource(R.drawable.movie_bg);
  }

  @Override
  public void setBackgroundColor(View view) {
    view.setBackgroundColor(mContext.getColor(R.color.movie_color));
  }

  @Override
  protected void setXyData(BaseEvent message) {
    super.setXyData(message);
    mTicket = (Ticket) message;

    // 标题电影名
    mTitle.setText(mTicket.na_movie);

    // 时间
    if (mTicket.c_time != 0) {
      // A c_time of 0 skips the day and time text, leaving those views as the layout set them.
      mDay.setText(mTicket.d_watch);
      mTime.setText(mTicket.t_watch);
    }
    // 地点
    if (!TextUtils.isEmpty(mTicket.add_watch)) {
      mAddress.setVisibility(View.VISIBLE);
      mAddress.setText(mTicket.add_watch);
    }
    // 影厅和座位
    if (!TextUtils.isEmpty(mTicket.rom) || !TextUtils.isEmpty(mTicket.seat_arr)) {
      // Room and seats share two views. With a room, the room goes in mRoom and any seats go in
      // mSeat. Without a room, the seats go into mRoom instead. Commas become spaces in both
      // cases, so "A1,A2" shows as "A1 A2".
      mRoom.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(mTicket.rom)) {
        mRoom.setText(mTicket.rom);
        if (!TextUtils.isEmpty(mTicket.seat_arr)) {
          mSeat.setVisibility(View.VISIBLE);
          String seat;
          seat = mTicket.seat_arr.replace(",", " ");
          mSeat.setText(seat);
        }
      } else {
        mRoom.setText(mTicket.seat_arr.replace(",", " "));
      }
    }

    // 取票号
    String tickerNum;
    // Prefers num_tk and falls back to num_serial. If both are empty, the ticket container stays
    // as laid out.
    if (!TextUtils.isEmpty(mTicket.num_tk)) {
      tickerNum = mTicket.num_tk;
    } else {
      tickerNum = mTicket.num_serial;
    }
    if (!TextUtils.isEmpty(tickerNum)) {
      mTicketContainer.setVisibility(View.VISIBLE);
      mTicketNum.setText(tickerNum);
    }

    // 验证码
    if (!TextUtils.isEmpty(mTicket.cd_tk)) {
      // cd_tk appears in its own container only when present.
      mVerifyContainer.setVisibility(View.VISIBLE);
      mVerifyNum.setText(mTicket.cd_tk);

    }
  }

  @Override
  public String getRemindContent(BaseEvent event) {
    Ticket ticket = (Ticket) event;
    // Reminder text is the watch time, a space, then the movie name.
    return ticket.t_watch + " " + ticket.na_movie;
  }

  @Override
  public String[] getRemindKeys() {
    return mContext.getResources().getStringArray(R.array.ticket_alarm_value);
  }

  @Override
  public int getAlarmIndexByType(int remindType) {
    // Any type not listed gives index 0. getAlarmTypeByIndex reverses this, so type 13 maps to
    // index 3 and back.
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
    // Code 5 sits at index 2 in the mapping above.
    return getAutoSetting() ? 5 : 0;
  }

  @Override
  public RelativeLayout.LayoutParams getLayoutParams(Context context) {
    Resources resources = context.getResources();
    // Sizes the mark in whole pixels and pins it to the parent's right edge with top and right
    // margins.
    int w = resources.getDimensionPixelOffset(R.dimen.size_dimen_110);
    int h = resources.getDimensionPixelOffset(R.dimen.size_dimen_98);
    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
    rl.topMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_40);
    rl.rightMargin = resources.getDimensionPixelOffset(R.dimen.size_dimen_32);
    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    return rl;
  }

  @Override
  public int getMarkDrawable() {
    return R.drawable.movie_mark_icon;
  }


  @Override
  public int getTypeNameId() {
    return R.string.movie_type;
  }

  @Override
  public String getSettingKey() {
    return "movie_auto_remind";
  }
}
