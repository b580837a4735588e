/*
 * Fills the ten view fields of a ShareSection row holder from its row view, and clears them again
 * on unbind. Each lookup requires the view to exist with the stated type. A layout that lacks one
 * of these ids therefore fails when the holder is built, not later when a row is bound. The target
 * reference is kept only between construction and unbind.
 */
package com.alvonix.calendar.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class ShareSection$ItemViewHolder_ViewBinding implements Unbinder {
  private ShareSection.ItemViewHolder target;

  @UiThread
  public ShareSection$ItemViewHolder_ViewBinding(ShareSection.ItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    // Several field names differ from their ids; for example, issue_price reads
    // R.id.issue_n_price. The quoted text only names the field in error messages.
    target.issue_price = Utils.findRequiredViewAsType(source, R.id.issue_n_price, "field 'issue_price'", TextView.class);
    target.pe_issue = Utils.findRequiredViewAsType(source, R.id.pe_n_issue, "field 'pe_issue'", TextView.class);
    target.share_issued = Utils.findRequiredViewAsType(source, R.id.share_n_issued, "field 'share_issued'", TextView.class);
    target.apply_ont = Utils.findRequiredViewAsType(source, R.id.apply_n_ont, "field 'apply_ont'", TextView.class);
    target.alarm = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarm'", TextView.class);
    // sub_title is the only field bound as a RelativeLayout. It is the container whose visibility
    // ShareSection switches per row.
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", RelativeLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareSection.ItemViewHolder target = this.target;
    // Guards against a second unbind. The target is dropped first, and then every field set in the
    // constructor is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.code = null;
    target.issue_price = null;
    target.pe_issue = null;
    target.share_issued = null;
    target.apply_ont = null;
    target.alarm = null;
    target.sub_title = null;
    target.date = null;
    target.sc = null;
  }
}
