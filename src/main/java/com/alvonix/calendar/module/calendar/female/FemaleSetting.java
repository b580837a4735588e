/*
 * Collects first-time setup for period tracking: a birthday, the start date of the last period,
 * the period length and the cycle length. initData loads saved values from SharedPrefs, or
 * defaults, and fills the four labels, and tapping a label opens its picker. Confirming one picker
 * opens the next, in the order birthday, last period date, period length, cycle length, so one
 * pass walks through all four; cancelling stops the chain. Each confirm writes its own value to
 * SharedPrefs, and enterFemale runs MenstrualCalendar setup before switching MainActivity's mode
 * and finishing.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.callback.LoadCallback;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.InsettableLayout;
import com.alvonix.calendar.widget.picker.CustomWheelTime;
import com.alvonix.calendar.widget.picker.NumberWheelWithLabel;

import java.util.Calendar;

public class FemaleSetting extends VActivity
{
	@BindView(R.id.birthday_time_pick)
	TextView birthdayTime;
	@BindView(R.id.last_menstrual_picker)
	TextView lastMenstrual;
	@BindView(R.id.menstrual_period_picker)
	TextView menstrualPeriod;
	@BindView(R.id.next_menstrual_period_picker)
	TextView nextMenstrual;
	@BindView(R.id.container)
	InsettableLayout mContainer;
	/**
	 * Today's date with a 1-based month, taken once in initData and used as the upper bound of
	 * both date pickers, so the bounds do not move if the screen stays open past midnight.
	 */
	private int todayYear, todayMonth, todayDay;
	/**
	 * Working copy of the birthday while its dialog is open; month is 1-based, and it is copied
	 * into birthdayCalendar only on confirm, so cancel leaves the stored date untouched.
	 */
	private int birthYear, birthMonth, birthDay;
	/**
	 * Working copy of the last period date, handled the same way as the birthday fields.
	 */
	private int lastYear, lastMonth, lastDay;
	/**
	 * These initial values only matter until initData replaces them from SharedPrefs, using the
	 * same defaults.
	 */
	private int periodDays = 5;
	private int cycleDays = 28;
	/**
	 * Wheel choices that are not yet confirmed; each is committed to periodDays or cycleDays only
	 * when its confirm button is tapped.
	 */
	private int pendingPeriod;
	private int pendingGap;
	/**
	 * Created lazily and shared by both number pickers; each picker swaps in its own content with
	 * setStyle.
	 */
	private LeBottomSheet bottomSheet;
	private Calendar birthdayCalendar;
	private Calendar lastMenstrualCalendar;
	/**
	 * Lowest year offered by both date pickers.
	 */
	private static final int MIN_YEAR = 1971;
	private static final int MAX_YEAR = 2056;

	/**
	 * No presenter is used; newP passes on createPresenter's null.
	 */
	@Override
	public Object newP()
	{
		return createPresenter();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.female_calendar_setting_activity;
	}

	@Override
	public void initData(Bundle savedInstanceState)
	{
		// The birthday falls back to a fixed timestamp when nothing is saved, and the last period
		// date falls back to the current time.
		birthdayCalendar = Calendar.getInstance();
		birthdayCalendar.setTimeInMillis(SharedPrefs.getLong("female_birthday_time", 960264000000L));

		lastMenstrualCalendar = Calendar.getInstance();
		lastMenstrualCalendar.setTimeInMillis(SharedPrefs.getLong("menstrual_time",
				System.currentTimeMillis()));

		periodDays = SharedPrefs.getInt("menstrual_period", 5);
		cycleDays = SharedPrefs.getInt("menstrual_circle", 28);
		// Dates are shown in a Chinese-style year-month-day pattern with unpadded month and day.
		birthdayTime.setText(DateUtils3.formatCalendar(birthdayCalendar, "yyyy年M月d日"));
		lastMenstrual.setText(DateUtils3.formatCalendar(lastMenstrualCalendar, "yyyy年M月d日"));
		menstrualPeriod.setText(String.format(getString(R.string.n_day), periodDays));
		nextMenstrual.setText(String.format(getString(R.string.n_day), cycleDays));

		// Calendar.MONTH is zero-based, so one is added to match the 1-based month the wheels use.
		Calendar calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH) + 1;
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);

		EventTracker.with("CalGirlSetExp", TrackingConstants.EventTypeNames.EXPOSE)
				.send();
	}

	@Override
	public void bindUI(View rootView)
	{
		super.bindUI(rootView);
		// These flags lay the container out as if the status and navigation bars were hidden, so
		// it draws beneath them, and LAYOUT_STABLE keeps the insets steady when the bars change.
		mContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
				.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	public BasePresenter createPresenter()
	{
		return null;
	}

	@OnClick(R.id.birthday_time_pick)
	public void pickBirthdayTime()
	{
		// The start values come from birthdayCalendar on every open, so reopening after a cancel
		// shows the last confirmed date, not the abandoned wheel position.
		birthYear = birthdayCalendar.get(Calendar.YEAR);
		birthMonth = birthdayCalendar.get(Calendar.MONTH) + 1;
		birthDay = birthdayCalendar.get(Calendar.DAY_OF_MONTH);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.female_time_pick_dialog, null);
		((TextView) (view.findViewById(R.id.title))).setText(R.string.select_birthday_time);
		CustomWheelTime time = (CustomWheelTime) (view.findViewById(R.id.time_pick));
		time.setCenterTextColor(getColor(R.color.female_color_3));
		time.setMinYear(MIN_YEAR);
		time.setEndYear(todayYear + 1);
		time.setMaxYear(todayYear);
		time.setMaxMonth(todayMonth);
		time.setMaxDay(todayDay);
		time.setDate(birthYear, birthMonth, birthDay);

		time.setOnDateChangedListener(new CustomWheelTime.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(CustomWheelTime customWheelTime, int year, int month,
			                          int day)
			{
				// Each wheel movement only updates the working fields, and nothing is stored until
				// confirm.
				birthYear = year;
				birthMonth = month;
				birthDay = day;
			}
		});
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// The month goes back to zero-based here; for example, wheel month 3 becomes
				// Calendar.MONTH 2. Only year, month and day change, so the stored time of day is
				// kept.
				birthdayCalendar.set(Calendar.YEAR, birthYear);
				birthdayCalendar.set(Calendar.MONTH, birthMonth - 1);
				birthdayCalendar.set(Calendar.DAY_OF_MONTH, birthDay);
				birthdayTime.setText(DateUtils3.formatCalendar(birthdayCalendar, "yyyy年M月d日"));
				// The next step is opened before the save, so the birthday is saved even if the
				// following dialog is cancelled.
				pickMenstrualTime();
				SharedPrefs.putLong("female_birthday_time", birthdayCalendar.getTimeInMillis());
			}
		});
		dialog.show();
	}

	@OnClick(R.id.last_menstrual_picker)
	public void pickMenstrualTime()
	{
		// The start values are read from lastMenstrualCalendar each time, for the same reason as
		// in the birthday picker.
		lastYear = lastMenstrualCalendar.get(Calendar.YEAR);
		lastMonth = lastMenstrualCalendar.get(Calendar.MONTH) + 1;
		lastDay = lastMenstrualCalendar.get(Calendar.DAY_OF_MONTH);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.female_time_pick_dialog, null);
		((TextView) (view.findViewById(R.id.title))).setText(R.string.select_last_menstrual);
		CustomWheelTime time = (CustomWheelTime) (view.findViewById(R.id.time_pick));
		time.setCenterTextColor(getColor(R.color.female_color_3));
		time.setMinYear(MIN_YEAR);
		time.setEndYear(todayYear + 1);
		time.setMaxYear(todayYear);
		time.setMaxMonth(todayMonth);
		time.setMaxDay(todayDay);
		time.setDate(lastYear, lastMonth, lastDay);

		time.setOnDateChangedListener(new CustomWheelTime.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(CustomWheelTime customWheelTime, int year, int month,
			                          int day)
			{
				lastYear = year;
				lastMonth = month;
				lastDay = day;
			}
		});
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// When no date was saved, the calendar started from the current time, so that time
				// of day stays in the stored millis.
				lastMenstrualCalendar.set(Calendar.YEAR, lastYear);
				lastMenstrualCalendar.set(Calendar.MONTH, lastMonth - 1);
				lastMenstrualCalendar.set(Calendar.DAY_OF_MONTH, lastDay);
				lastMenstrual.setText(DateUtils3.formatCalendar(lastMenstrualCalendar, "yyyy年M月d日"));
				// Moves on to the period length sheet; the date is persisted whether or not that
				// sheet is confirmed.
				pickPeriod();
				SharedPrefs.putLong("menstrual_time", lastMenstrualCalendar.getTimeInMillis());
			}
		});
		dialog.show();
	}

	@OnClick(R.id.menstrual_period_picker)
	public void pickPeriod()
	{
		if (bottomSheet == null)
		{
			bottomSheet = new LeBottomSheet(this);
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.female_number_select_layout,
				null);
		NumberWheelWithLabel wheelView = (NumberWheelWithLabel) contentView.findViewById(R.id
				.number_pick);
		wheelView.setLabel(getString(R.string.day_unit));
		wheelView.setCenterTextColor(getColor(R.color.female_color_3));
		wheelView.setMinValue(2);
		wheelView.setMaxValue(14);
		// the wheel index counts from the minimum value
		wheelView.setupWheel(periodDays - 2, "%02d");
		// Starting pendingPeriod at the current value means confirming without moving the wheel
		// keeps it. A stored 5 sets up the wheel at index 3, and index 3 maps back to 3 + 2 = 5.
		pendingPeriod = periodDays;
		wheelView.setValueListener(new NumberWheelWithLabel.ValueChangedListener()
		{
			@Override
			public void onValueChanged(NumberWheelWithLabel wheel, int value)
			{
				pendingPeriod = value + 2;
			}
		});
		TextView title = (TextView) contentView.findViewById(R.id.title);
		title.setText(R.string.select_menstrual_period);
		contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The sheet is hidden before pickMenstrualGap reuses the same sheet with new
				// content.
				periodDays = pendingPeriod;
				menstrualPeriod.setText(String.format(getString(R.string.n_day), periodDays));
				bottomSheet.disappear();
				pickMenstrualGap();
				// This key and "menstrual_circle" are the same keys that initData reads back.
				SharedPrefs.put("menstrual_period", periodDays);
			}
		});
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				bottomSheet.disappear();
			}
		});
		bottomSheet.setStyle(contentView);
		bottomSheet.appear();
	}

	@OnClick(R.id.next_menstrual_period_picker)
	public void pickMenstrualGap()
	{
		if (bottomSheet == null)
		{
			bottomSheet = new LeBottomSheet(this);
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.female_number_select_layout,
				null);
		NumberWheelWithLabel wheelView = (NumberWheelWithLabel) contentView.findViewById(R.id
				.number_pick);
		wheelView.setLabel(getString(R.string.day_unit));
		wheelView.setCenterTextColor(getColor(R.color.female_color_3));
		wheelView.setMinValue(17);
		wheelView.setMaxValue(60);
		// Same offset scheme as the period wheel, with a minimum of 17: a cycle of 28 days starts
		// at index 11, and the listener adds 17 back.
		wheelView.setupWheel(cycleDays - 17, "%02d");
		pendingGap = cycleDays;
		wheelView.setValueListener(new NumberWheelWithLabel.ValueChangedListener()
		{
			@Override
			public void onValueChanged(NumberWheelWithLabel wheel, int value)
			{
				pendingGap = value + 17;
			}
		});
		TextView title = (TextView) contentView.findViewById(R.id.title);
		title.setText(R.string.select_menstrual_gap);
		contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This is the last step of the chain, so confirming here does not open another
				// picker.
				cycleDays = pendingGap;
				nextMenstrual.setText(String.format(getString(R.string.n_day), cycleDays));
				bottomSheet.disappear();
				SharedPrefs.put("menstrual_circle", cycleDays);
			}
		});
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				bottomSheet.disappear();
			}
		});
		bottomSheet.setStyle(contentView);
		bottomSheet.appear();
	}

	@OnClick(R.id.start_use)
	public void enterFemale()
	{
		// The activity calls are posted to the UI thread inside loadEnd because this code does not
		// fix which thread runs that callback.
		MenstrualCalendar.setupMenstrual(new LoadCallback()
		{
			@Override
			public void loadEnd()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// The same mode value is stored in AccountSettings and passed to
						// MainActivity. RESULT_OK then tells the caller that setup finished.
						AccountSettings.setCalendarMode(5);
						MainActivity.startMainActivityWithMode(FemaleSetting.this, 5);
						setResult(Activity.RESULT_OK);
						finish();
					}
				});

			}
		});
		// The tracking event is sent at once, without waiting for loadEnd, and carries the labels'
		// displayed text rather than the raw numbers.
		EventTracker.with("CalGirlSetSuccessClk", TrackingConstants.EventTypeNames.CLICK)
				.addProp("birthday",birthdayTime.getText().toString())
				.addProp("lasttime", lastMenstrual.getText().toString())
				.addProp("duration", menstrualPeriod.getText().toString())
				.addProp("interval", nextMenstrual.getText().toString()).send();
	}

	/**
	 * Opens this screen from the given activity through ActivityLauncher.
	 */
	public static void start(Activity activity)
	{
		ActivityLauncher.create().from(activity).to(FemaleSetting.class).launch();
	}
}
