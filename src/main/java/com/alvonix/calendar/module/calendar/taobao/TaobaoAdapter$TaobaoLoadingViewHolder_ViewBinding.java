/*
 * Wires the footer row's end marker and spinner into a TaobaoAdapter.TaobaoLoadingViewHolder and
 * releases them in unbind, which may be called only once.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class TaobaoAdapter$TaobaoLoadingViewHolder_ViewBinding implements Unbinder {
  private TaobaoAdapter.TaobaoLoadingViewHolder target;

  @UiThread
  public TaobaoAdapter$TaobaoLoadingViewHolder_ViewBinding(TaobaoAdapter.TaobaoLoadingViewHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in source with the given types, or the lookup raises an error naming the
    // quoted field.
    target.endLayout = Utils.findRequiredViewAsType(source, R.id.taobao_loading_end_layout, "field 'endLayout'", RelativeLayout.class);
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.taobao_list_item_loading, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaobaoAdapter.TaobaoLoadingViewHolder target = this.target;
    // Clearing target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.endLayout = null;
    target.loadingIndicatorView = null;
  }
}
