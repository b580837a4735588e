package com.alvonix.calendar.widget.picker;

/**
 * Interface for listening wheel scrolling events
 */
public interface WheelScrollListener {

	/**
	 * Scrolling starts
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Scrolling ends
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
