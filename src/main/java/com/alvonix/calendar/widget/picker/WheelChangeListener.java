/*
 * Base wheel callback: subclasses must handle value changes, while onValueSettled defaults to
 * doing nothing.
 */
package com.alvonix.calendar.widget.picker;

/**
 * Listener for wheel value changes
 */
public abstract class WheelChangeListener {

  public abstract void onValueChanged(WheelView wheel, int oldValue, int newValue);

  public void onValueSettled(WheelView wheel, int newValue) {

  }
}
