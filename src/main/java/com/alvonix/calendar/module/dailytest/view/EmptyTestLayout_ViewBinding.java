/*
 * Binds EmptyTestLayout's annotated fields to its child views and wires the reload click, then
 * undoes both in unbind. The constructor must run after the layout is inflated, and unbind may run
 * only once.
 */
package com.alvonix.calendar.module.dailytest.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class EmptyTestLayout_ViewBinding implements Unbinder {
  private EmptyTestLayout target;

  private View reloadView;

  @UiThread
  public EmptyTestLayout_ViewBinding(EmptyTestLayout target) {
    // Uses the layout itself as the root in which the child views are searched.
    this(target, target);
  }

  @UiThread
  public EmptyTestLayout_ViewBinding(final EmptyTestLayout target, View source) {
    this.target = target;

    View view;
    target.noFollow1 = Utils.findRequiredViewAsType(source, R.id.no_follow_tips1, "field 'noFollow1'", TextView.class);
    target.noFollow2 = Utils.findRequiredViewAsType(source, R.id.no_follow_tips2, "field 'noFollow2'", TextView.class);
    // Looked up once as a plain View because it serves both the reload field and the click
    // handler, and kept in reloadView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.error_reload_tv, "field 'reload' and method 'onReload'");
    target.reload = Utils.castView(view, R.id.error_reload_tv, "field 'reload'", TextView.class);
    reloadView = view;
    // The debouncing listener drops a click that arrives immediately after another, so rapid taps
    // do not trigger repeated onReload calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReload();
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyTestLayout target = this.target;
    // A second call finds target already null and throws, since the fields were cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noFollow1 = null;
    target.noFollow2 = null;
    target.reload = null;
    target.image = null;

    // Clearing the listener drops the anonymous handler's reference to the layout.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
