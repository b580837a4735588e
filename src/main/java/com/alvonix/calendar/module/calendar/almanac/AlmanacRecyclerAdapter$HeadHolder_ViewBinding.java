/*
 * Fills a HeadHolder's title and des TextViews from a section header view, with des taken from the
 * bk_des id rather than an id matching its name, and empties both fields again on unbind.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlmanacRecyclerAdapter$HeadHolder_ViewBinding implements Unbinder {
  private AlmanacRecyclerAdapter.HeadHolder target;

  @UiThread
  public AlmanacRecyclerAdapter$HeadHolder_ViewBinding(AlmanacRecyclerAdapter.HeadHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.bk_des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacRecyclerAdapter.HeadHolder target = this.target;
    // Only one unbind is allowed per binding; a repeated call throws because target was already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
  }
}
