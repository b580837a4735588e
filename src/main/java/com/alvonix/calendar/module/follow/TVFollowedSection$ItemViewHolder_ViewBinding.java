/*
 * Fills the six view fields of a TVFollowedSection item holder (poster, title, type, show, alarm
 * and actor) from one row view, and clears them on unbind. Each view is found by id under the
 * source view and cast to the field's declared type. unbind nulls the target reference first, so a
 * repeat call throws.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TVFollowedSection$ItemViewHolder_ViewBinding implements Unbinder {
  private TVFollowedSection.ItemViewHolder target;

  @UiThread
  public TVFollowedSection$ItemViewHolder_ViewBinding(TVFollowedSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // The poster field is named tvIv but is looked up under the plain iv id.
    target.tvIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'tvIv'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.show = Utils.findRequiredViewAsType(source, R.id.show, "field 'show'", TextView.class);
    // The alarmTime field is bound to the view with id alarm, which the section later fills with a
    // coloured span.
    target.alarmTime = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarmTime'", TextView.class);
    target.actor = Utils.findRequiredViewAsType(source, R.id.actor, "field 'actor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVFollowedSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIv = null;
    target.title = null;
    target.type = null;
    target.show = null;
    target.alarmTime = null;
    target.actor = null;
  }
}
