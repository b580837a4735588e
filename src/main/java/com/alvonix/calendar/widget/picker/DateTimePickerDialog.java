/*
 * Dialog that wraps a date-time wheel with confirm and cancel buttons. onCreate inflates the
 * layout, finds the views, seeds the wheel and attaches listeners, in that order, because each
 * step uses views found by the one before. Each wheel change is copied into the fields below.
 * Confirm builds a string from those fields and passes it to the result listener, then dismisses
 * the dialog.
 */
package com.alvonix.calendar.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog extends Dialog implements android.view.View.OnClickListener,
    DateTimeWheel.OnDateChangedListener {

  /**
   * -1 means the wheel has not reported a date yet; while it stays -1, confirm gives no result.
   */
  private int year = -1;
  private int month = 0;
  private int day = 0;
  private int hour = 0;
  private int minute = 0;
  TextView cancelView;
  DateTimeWheel dateTimeWheel;
  TextView confirmView;

  private DateTimeResultListener resultListener;

  /**
   * Only read by initViews during onCreate, so setData must be called before the dialog is first
   * created.
   */
  private String dateString = null;

  public void setOnResultListener(DateTimeResultListener listener) {
    this.resultListener = listener;
  }

  public void setData(String dateString) {
    this.dateString = dateString;
  }

  public DateTimePickerDialog(Context context) {
    super(context);
  }

  public DateTimePickerDialog(Context context, int theme) {
    super(context, theme);
  }

  protected DateTimePickerDialog(Context context, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.le_date_time_dialog);
    findViews();
    initViews();
    setListeners();
  }

  private void findViews() {
    dateTimeWheel = (DateTimeWheel) findViewById(R.id.le_date_time_wheel);
    confirmView = (TextView) findViewById(R.id.le_date_time_confrim_tv);
    cancelView = (TextView) findViewById(R.id.le_date_time_cancel_tv);
  }

  private void initViews() {
    dateTimeWheel.setIs24Hours(true);
    // If the text is null or does not match "yyyy-MM-dd HH:mm", the wheel keeps its own starting
    // value.
    if (dateString != null) {
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      Date date = null;
      try {
        date = formatter.parse(dateString);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      if (date != null) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        dateTimeWheel.setCalendar(calendar);
      }
    }
  }

  private void setListeners() {
    dateTimeWheel.setOnDateChangedListener(this);
    confirmView.setOnClickListener(this);
    cancelView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.le_date_time_confrim_tv:
        if (resultListener != null) {
          if (year != -1) {
            // Adds one to the wheel's month and pads no field: year 2024, month 2, day 5, hour 9,
            // minute 7 give "2024-3-5 9:7".
            String date = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
            resultListener.onResult(date);
          }
        }
        // The dialog closes even when no listener is set or no date was reported, and then nothing
        // is delivered.
        dismiss();
        break;
      case R.id.le_date_time_cancel_tv:
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public void onDateChanged(DateTimeWheel wheel, int year, int month, int day, int hour, int minute) {
    // Values are only stored here; nothing reaches the result listener until confirm is clicked.
    this.year = year;
    this.month = month;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
  }

}
