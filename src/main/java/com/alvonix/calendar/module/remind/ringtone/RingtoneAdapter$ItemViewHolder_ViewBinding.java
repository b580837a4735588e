/*
 * Binds the seven views of a ringtone list row into the fields of RingtoneAdapter.ItemViewHolder,
 * and clears them again. The constructor looks up each view by id in the source view and keeps the
 * holder. unbind nulls every field and the holder reference, so it can succeed only once per
 * binding.
 */
package com.alvonix.calendar.module.remind.ringtone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RingtoneAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  private RingtoneAdapter.ItemViewHolder target;

  @UiThread
  public RingtoneAdapter$ItemViewHolder_ViewBinding(RingtoneAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ringtone_item, "field 'mTitle'", TextView.class);
    target.mSelectedView = Utils.findRequiredViewAsType(source, R.id.ringtone_selected, "field 'mSelectedView'", ImageView.class);
    target.ringtoneItemLayout = Utils.findRequiredViewAsType(source, R.id.ringtone_item_layout, "field 'ringtoneItemLayout'", RelativeLayout.class);
    target.ringtoneItemTitleLayout = Utils.findRequiredViewAsType(source, R.id.ringtone_item_title, "field 'ringtoneItemTitleLayout'", RelativeLayout.class);
    target.subTitleText = Utils.findRequiredViewAsType(source, R.id.ringtone_item_title_txt, "field 'subTitleText'", TextView.class);
    target.spaceImg = Utils.findRequiredViewAsType(source, R.id.ringtone_item_title_space_view, "field 'spaceImg'", ImageView.class);
    target.caiRingImg = Utils.findRequiredViewAsType(source, R.id.ringtone_item_cai_img, "field 'caiRingImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingtoneAdapter.ItemViewHolder target = this.target;
    // A repeated call lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSelectedView = null;
    target.ringtoneItemLayout = null;
    target.ringtoneItemTitleLayout = null;
    target.subTitleText = null;
    target.spaceImg = null;
    target.caiRingImg = null;
  }
}
