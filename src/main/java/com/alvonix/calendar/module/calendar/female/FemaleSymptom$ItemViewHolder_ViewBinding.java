/*
 * Fills a FemaleSymptom.ItemViewHolder's title TextView and FlowLayout from its row view, and
 * clears both when unbind is called.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.flowlayout.FlowLayout;

public class FemaleSymptom$ItemViewHolder_ViewBinding implements Unbinder {
  private FemaleSymptom.ItemViewHolder target;

  @UiThread
  public FemaleSymptom$ItemViewHolder_ViewBinding(FemaleSymptom.ItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'layout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleSymptom.ItemViewHolder target = this.target;
    // The target is cleared before the fields, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.layout = null;
  }
}
