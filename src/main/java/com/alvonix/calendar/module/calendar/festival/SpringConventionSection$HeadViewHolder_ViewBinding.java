/*
 * Fills the header holder's title TextView from the inflated view when constructed and nulls it on
 * unbind. unbind works once; a second call throws because target is already null.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SpringConventionSection$HeadViewHolder_ViewBinding implements Unbinder {
  private SpringConventionSection.HeadViewHolder target;

  @UiThread
  public SpringConventionSection$HeadViewHolder_ViewBinding(SpringConventionSection.HeadViewHolder target,
      View source) {
    this.target = target;

    // Throws rather than leaving the field null when head_title is missing or is not a TextView;
    // the quoted field name goes into the message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpringConventionSection.HeadViewHolder target = this.target;
    // target is cleared on the first unbind, so this rejects a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
  }
}
