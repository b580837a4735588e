/*
 * Shows and hides the soft keyboard through InputMethodManager. showKeyboard forces the view to be
 * focusable and focused before requesting the keyboard with SHOW_FORCED. The two hide methods
 * dismiss it using the window token of a view: either the activity's focused view or the one
 * passed in.
 */
package com.alvonix.calendar.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvonix.calendar.App;

public class KeyboardUtils {

  public static void showKeyboard(View editText) {
    // Gets the service from App.instance, so no activity is needed; a null manager skips the whole
    // call.
    InputMethodManager imm = (InputMethodManager) App.instance
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // Focus comes first because showSoftInput acts on the view that currently has input focus.
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.requestFocus();
      imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
  }

  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // When nothing has focus, a new View stands in so there is still a view to take a window
      // token from.
      View focusView = activity.getCurrentFocus();
      if (null == focusView) {
        focusView = new View(activity);
      }
      imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
  }

  public static void hideKeyboardForView(View view) {
    InputMethodManager imm = (InputMethodManager) App.instance
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      View focusView = view;
      // Flags of 0 also hide a keyboard shown with SHOW_FORCED, as showKeyboard does.
      imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
  }
}
