/*
 * Styles a LeTopWidget action bar for the weather screens, with a title either on the left or in
 * the centre. All six public methods lead to one private method. The resource-id overloads resolve
 * the string first, and the blank variants pass an empty string. Every call also resets the
 * background, the left mode and the back icon.
 */
package com.alvonix.calendar.module.calendar.weather.fifteenday;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.shared.app.LeTopWidget;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.weather.home.ColorHelper;

public class ActionBarStyler {

	public static void setLeftTitleBlank(LeTopWidget topWidget) {
		setLeftTitle(topWidget, "");
	}

	public static void setLeftTitle(LeTopWidget topWidget, @StringRes int resId) {
		setLeftTitle(topWidget, ColorHelper.getString(resId));
	}

	public static void setLeftTitle(LeTopWidget topWidget, String text) {
		applyTitleStyle(topWidget, text, true);
	}

	public static void setCenterTitleBlank(LeTopWidget topWidget) {
		setCenterTitle(topWidget, "");
	}

	public static void setCenterTitle(LeTopWidget topWidget, @StringRes int resId) {
		setCenterTitle(topWidget, ColorHelper.getString(resId));
	}

	public static void setCenterTitle(LeTopWidget topWidget, String text) {
		applyTitleStyle(topWidget, text, false);
	}

	/**
	 * Does nothing when the widget is null. The left text view gets a colour state list, so its
	 * colour can follow the view state, while the centre one gets a single fixed colour. Size and
	 * max width come from dimension resources.
	 */
	private static void applyTitleStyle(LeTopWidget topWidget, String text, boolean left) {
		if (topWidget != null) {
			topWidget.setBackgroundColor(Color.TRANSPARENT);
			topWidget.setLeftMode(2);
			((ImageView) topWidget.getLeftLogo()).setImageTintList(ColorStateList.valueOf(Color.WHITE));
			topWidget.setLeftLogo(R.drawable.icon_return_white);

			TextView titleTextView = (TextView) (left ? topWidget.getLeftTextView() : topWidget.getCenterTextView());
			if (left) {
				titleTextView.setTextColor(ColorHelper.getColorStateList(R.color.actionbar_tc_selector));
			} else {
				titleTextView.setTextColor(ColorHelper.getColor(R.color.actionbar_text_normal_color));
			}
			// COMPLEX_UNIT_PX applies the dimension as raw pixels, so it is not scaled again as
			// sp.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ColorHelper.getDimension(R.dimen.le_dialog_title_text_size));
			titleTextView.setMaxWidth((int) ColorHelper.getDimension(R.dimen.actionbar_title_max_width));

			if (left) {
				topWidget.setLeftTitle(text);
			} else {
				topWidget.setCenterTitle(text);
			}
		}
	}

}
