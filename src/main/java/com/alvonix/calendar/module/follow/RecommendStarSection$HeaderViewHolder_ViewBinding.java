/*
 * Fills the title, more and refresh TextView fields of a RecommendStarSection header holder from
 * views looked up by id in a source view, and nulls them again on unbind. ButterKnife's
 * Utils.findRequiredViewAsType throws if an id is missing or the view has another type, and it
 * puts the quoted field name in its message.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RecommendStarSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private RecommendStarSection.HeaderViewHolder target;

  @UiThread
  public RecommendStarSection$HeaderViewHolder_ViewBinding(RecommendStarSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.exchange_common, "field 'mRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendStarSection.HeaderViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMore = null;
    target.mRefresh = null;
  }
}
