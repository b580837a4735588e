/*
 * Fills the title and more text views of a HealthSection header holder from the holder's item
 * view, and unbind clears both fields. No decor-view constructor exists here, so a source view
 * must always be passed.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class HealthSection$HeadViewHolder_ViewBinding implements Unbinder {
  private HealthSection.HeadViewHolder target;

  @UiThread
  public HealthSection$HeadViewHolder_ViewBinding(HealthSection.HeadViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing under the source or the view found is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthSection.HeadViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so any later unbind hits the check
    // above.
    this.target = null;

    target.title = null;
    target.more = null;
  }
}
