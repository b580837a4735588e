/*
 * Callback that receives the date string built when the dialog is confirmed.
 */
package com.alvonix.calendar.widget.picker;

public interface DateTimeResultListener {
  public void onResult(String date);
}
