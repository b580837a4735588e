/*
 * Connects a FortuneViewHolder to its item view. The constructor finds three required child views
 * by id, casts them and stores them in the holder's fields. unbind clears those fields and drops
 * the link to the holder.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FortuneAdapter$FortuneViewHolder_ViewBinding implements Unbinder {
  private FortuneAdapter.FortuneViewHolder target;

  @UiThread
  public FortuneAdapter$FortuneViewHolder_ViewBinding(FortuneAdapter.FortuneViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another type, naming the field in the message.
    target.mName = Utils.findRequiredViewAsType(source, R.id.fortune_name_tv, "field 'mName'",
        TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.fortune_icon_iv, "field 'mLogo'",
        ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.fortune_service_container, "field 'mContainer'",
        LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FortuneAdapter.FortuneViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mLogo = null;
    target.mContainer = null;
  }
}
