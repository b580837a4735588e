package com.alvonix.calendar.widget.picker;

/**
 * Wheel selection listener interface
 */
public interface WheelItemListener {

	/**
	 * To handle wheel item selection
	 * @param wheel the wheel view
	 * @param itemIndex the index of selected item
	 */
	void onItemSelected(WheelView wheel, int itemIndex);
}
