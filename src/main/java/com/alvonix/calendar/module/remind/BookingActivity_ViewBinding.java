/*
 * Looks up the booking screen's required toolbar, call line and web line, and routes clicks on the
 * button to onButtonClick. unbind clears the three fields, removes the click listener and drops
 * the button, and a second unbind throws.
 */
package com.alvonix.calendar.module.remind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds the booking screen's toolbar, phone and web lines, and its booking button's click.
 */
public class BookingActivity_ViewBinding implements Unbinder {
  private BookingActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View buttonView;

  @UiThread
  public BookingActivity_ViewBinding(BookingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingActivity_ViewBinding(final BookingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCall = Utils.findRequiredViewAsType(source, R.id.call, "field 'mCall'", TextView.class);
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onButtonClick'");
    buttonView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // calls onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCall = null;
    target.mWeb = null;

    // Removing the listener drops its reference to the activity.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
