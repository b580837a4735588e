/*
 * Binds the four views of NewFemaleRecordSection.ItemViewHolder by resource ID in the constructor
 * and clears them in unbind. Each lookup is required, so ButterKnife throws if a view is absent or
 * of the wrong type. unbind may run only once: the target reference is nulled first, so a second
 * call throws.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSwitch;

public class NewFemaleRecordSection$ItemViewHolder_ViewBinding implements Unbinder {
  private NewFemaleRecordSection.ItemViewHolder target;

  @UiThread
  public NewFemaleRecordSection$ItemViewHolder_ViewBinding(NewFemaleRecordSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.coming = Utils.findRequiredViewAsType(source, R.id.menstrual_coming_text, "field 'coming'", TextView.class);
    target.leSwitch = Utils.findRequiredViewAsType(source, R.id.coming_switch, "field 'leSwitch'", LeSwitch.class);
    target.tipsContainer = Utils.findRequiredViewAsType(source, R.id.tips_container, "field 'tipsContainer'", RelativeLayout.class);
    target.coming_container = Utils.findRequiredViewAsType(source, R.id.coming_container, "field 'coming_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFemaleRecordSection.ItemViewHolder target = this.target;
    // A null target means unbind already ran, so the second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coming = null;
    target.leSwitch = null;
    target.tipsContainer = null;
    target.coming_container = null;
  }
}
