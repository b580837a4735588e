/*
 * Looks up the title and content TextViews of an almanac content row by id and stores them into a
 * ContentHolder, then releases them on unbind. The holder is kept so that unbind can null the same
 * fields it filled.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class AlmanacRecyclerAdapter$ContentHolder_ViewBinding implements Unbinder {
  private AlmanacRecyclerAdapter.ContentHolder target;

  @UiThread
  public AlmanacRecyclerAdapter$ContentHolder_ViewBinding(AlmanacRecyclerAdapter.ContentHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlmanacRecyclerAdapter.ContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind call fail the check above instead of
    // silently succeeding.
    this.target = null;

    target.title = null;
    target.content = null;
  }
}
