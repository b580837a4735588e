/*
 * Connects each view field of FemaleRecordSection.ItemViewHolder to its view in a row layout, then
 * later lets go of those views. The constructor looks up eighteen views by resource id and casts
 * each one to its field's type. Unbind drops the holder reference and nulls the same eighteen
 * fields, so the views can be freed once the row is gone. Binding has to happen before unbinding,
 * and unbind may run only once.
 */
package com.alvonix.calendar.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.LeSwitch;

public class FemaleRecordSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set in the constructor and set to null by unbind, which is how a
   * repeated unbind is detected.
   */
  private FemaleRecordSection.ItemViewHolder target;

  @UiThread
  public FemaleRecordSection$ItemViewHolder_ViewBinding(FemaleRecordSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // source or the view has another type. A layout missing any of these ids therefore fails when
    // the holder is created, instead of leaving a null field.
    target.coming = Utils.findRequiredViewAsType(source, R.id.menstrual_coming_text, "field 'coming'", TextView.class);
    target.leSwitch = Utils.findRequiredViewAsType(source, R.id.coming_switch, "field 'leSwitch'", LeSwitch.class);
    target.symptom_info = Utils.findRequiredViewAsType(source, R.id.menstrual_symptom_info, "field 'symptom_info'", TextView.class);
    target.symptom_arrow = Utils.findRequiredViewAsType(source, R.id.symptom_arrow, "field 'symptom_arrow'", ImageView.class);
    target.record_info = Utils.findRequiredViewAsType(source, R.id.menstrual_record_info, "field 'record_info'", TextView.class);
    target.record_arrow = Utils.findRequiredViewAsType(source, R.id.record_arrow, "field 'record_arrow'", ImageView.class);
    target.tipsContainer = Utils.findRequiredViewAsType(source, R.id.tips_container, "field 'tipsContainer'", RelativeLayout.class);
    target.coming_container = Utils.findRequiredViewAsType(source, R.id.coming_container, "field 'coming_container'", RelativeLayout.class);
    target.symptom_container = Utils.findRequiredViewAsType(source, R.id.symptom_container, "field 'symptom_container'", RelativeLayout.class);
    target.mood_container = Utils.findRequiredViewAsType(source, R.id.mood_container, "field 'mood_container'", RelativeLayout.class);
    target.record_container = Utils.findRequiredViewAsType(source, R.id.record_container, "field 'record_container'", RelativeLayout.class);
    target.future_day_container = Utils.findRequiredViewAsType(source, R.id.future_day_container, "field 'future_day_container'", LinearLayout.class);
    target.future_title = Utils.findRequiredViewAsType(source, R.id.future_title, "field 'future_title'", TextView.class);
    // The five mood icons map in order to mood_1 through mood_5, and FemaleRecordSection treats
    // mood1 as mood value 1 up to mood5 as value 5.
    target.mood1 = Utils.findRequiredViewAsType(source, R.id.mood_1, "field 'mood1'", ImageView.class);
    target.mood2 = Utils.findRequiredViewAsType(source, R.id.mood_2, "field 'mood2'", ImageView.class);
    target.mood3 = Utils.findRequiredViewAsType(source, R.id.mood_3, "field 'mood3'", ImageView.class);
    target.mood4 = Utils.findRequiredViewAsType(source, R.id.mood_4, "field 'mood4'", ImageView.class);
    target.mood5 = Utils.findRequiredViewAsType(source, R.id.mood_5, "field 'mood5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FemaleRecordSection.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer reaches the holder at
    // all.
    this.target = null;

    // Nulling every bound field lets the views be freed even while the holder object lives on.
    // This list matches the constructor's assignments one for one.
    target.coming = null;
    target.leSwitch = null;
    target.symptom_info = null;
    target.symptom_arrow = null;
    target.record_info = null;
    target.record_arrow = null;
    target.tipsContainer = null;
    target.coming_container = null;
    target.symptom_container = null;
    target.mood_container = null;
    target.record_container = null;
    target.future_day_container = null;
    target.future_title = null;
    target.mood1 = null;
    target.mood2 = null;
    target.mood3 = null;
    target.mood4 = null;
    target.mood5 = null;
  }
}
