/*
 * Supplies one text label per day to a wheel, starting from the given date. Item count comes from
 * setYear, applied to the start date's year in the constructor. Each label is built by cloning the
 * start calendar and adding the item index in days. With a start of January 1, index 0 is January
 * 1 and index 31 is February 1. Both calendars are cloned, so later changes to the caller's
 * Calendar do not shift the items.
 */
package com.alvonix.calendar.widget.picker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huafengcy.starcalendar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wheel adapter that shows one day per item, counted from the given date.
 * 
 */
public class DayArrayAdapter extends AbstractWheelTextAdapter {
	Calendar calendar;
	Calendar curCalendar;
	private int daysCount;
	private String dateFormat;
	private boolean isZh;
	private boolean isDe;

	/**
	 * When true, getItemText returns an empty string for every index.
	 */
	private boolean isLunar = false;

	public DayArrayAdapter(Context context, Calendar calendar) {
		this(context, calendar, true);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param calendar
	 *            the date of the first item
	 * @param isVertical
	 *            whether the wheel is vertical
	 */
	public DayArrayAdapter(Context context, Calendar calendar, boolean isVertical) {
		super(context, R.layout.le_vertical_wheel_text_item, 0);
		this.calendar = (Calendar) calendar.clone();
		curCalendar = (Calendar) calendar.clone();
		super.setOritentation(isVertical);
		int year = this.calendar.get(Calendar.YEAR);
		setYear(year);
		if (dateFormat == null || dateFormat.isEmpty()) {
			dateFormat = context.getString(R.string.date_format);
		}
		
		// Replaces the string-resource value, so Chinese-locale labels use "MM dd" unless
		// setDateFormat is called afterwards.
		dateFormat  = "MM dd";

		isDe = isDe(context);
		isZh = isZh(context);
		if (isZh(context)) {
		}
	}

	private boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		locale.getCountry().toLowerCase();
		return language.endsWith("zh");
	}

	private boolean isDe(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage().endsWith("de");
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return super.getItem(index, convertView, parent);
	}

	@Override
	public int getItemsCount() {
		return daysCount;
	}

	@Override
	public CharSequence getItemText(int index) {
		Calendar newCalendar = (Calendar) calendar.clone();
		newCalendar.add(Calendar.DAY_OF_YEAR, index);
		String date = "";
		if (!isLunar) {
			DateFormat sdf;
			// Chinese locales use the configurable dateFormat; all other locales use day then
			// abbreviated month in the default locale.
			if (isZh) {
				sdf = new SimpleDateFormat(dateFormat);
			} else {
				sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
			}

			date = sdf.format(newCalendar.getTime());
			// Removes periods from German output, e.g. a month abbreviation ending in a dot loses
			// that dot.
			if (isDe) {
				date = date.replace(".", "");
			}

		}
		return date;
	}

	public void setDateFormat(String formate) {
		dateFormat = formate;
	}

	/**
	 * Sets the item count to 366 when year is divisible by 4 but not by 100, else 365; e.g. 2024
	 * gives 366 and 2100 gives 365.
	 */
	public void setYear(int year) {
		int daysOfYear = 365;
		if (year % 4 == 0 && year % 100 != 0) {
			daysOfYear = 366;
		}
		this.daysCount = daysOfYear;
	}

	public void setIsLunar(boolean isluanr) {
		if (isLunar != isluanr) {
			isLunar = isluanr;
		}
	}
}
