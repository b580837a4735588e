/*
 * Wires the activity's view fields and its back-to-top click handler to views found under a root
 * view, and clears them again in unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup requires the view to exist, and the quoted field name appears in the
 * failure message.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class TaobaoListActivity_ViewBinding implements Unbinder {
  private TaobaoListActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View toTopView;

  @UiThread
  public TaobaoListActivity_ViewBinding(TaobaoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaobaoListActivity_ViewBinding(final TaobaoListActivity target, View source) {
    this.target = target;

    View view;
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.taobao_list_loading, "field 'loadingView'", AVLoadingIndicatorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.taobao_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.taobao_to_top_img, "field 'taobaoToTopImgView' and method 'toTopImgClk'");
    target.taobaoToTopImgView = Utils.castView(view, R.id.taobao_to_top_img, "field 'taobaoToTopImgView'", ImageView.class);
    toTopView = view;
    // DebouncingOnClickListener drops clicks that come in rapid succession, then forwards the
    // click to toTopImgClk.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTopImgClk();
      }
    });
  }

  /**
   * Works only once: a second call finds target null and throws. The fields are nulled so the
   * activity keeps no views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaobaoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.recyclerView = null;
    target.taobaoToTopImgView = null;

    toTopView.setOnClickListener(null);
    toTopView = null;
  }
}
