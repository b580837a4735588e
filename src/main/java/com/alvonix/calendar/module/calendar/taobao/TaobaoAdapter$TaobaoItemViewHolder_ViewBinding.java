/*
 * Wires the ten views of a two-product row into a TaobaoAdapter.TaobaoItemViewHolder and detaches
 * them again. The constructor looks up each view by id in the row layout and stores it in the
 * matching holder field. unbind clears the holder reference first and then nulls every field, so a
 * binding can be released only once.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class TaobaoAdapter$TaobaoItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a second unbind is detected.
   */
  private TaobaoAdapter.TaobaoItemViewHolder target;

  @UiThread
  public TaobaoAdapter$TaobaoItemViewHolder_ViewBinding(TaobaoAdapter.TaobaoItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent from source or
    // the view has another type, so the row layout must contain all ten ids.
    target.firstImageView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_first_img, "field 'firstImageView'", TaobaoImageView.class);
    target.firstNameTextView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_first_name_txt, "field 'firstNameTextView'", TextView.class);
    target.firstPriceTextView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_first_price_txt, "field 'firstPriceTextView'", TextView.class);
    target.firstDiscardPriceTextView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_first_discard_price_txt, "field 'firstDiscardPriceTextView'", TextView.class);
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.taobao_compose_first_layout, "field 'firstLayout'", RelativeLayout.class);
    target.secondImageView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_second_img, "field 'secondImageView'", TaobaoImageView.class);
    target.secondNameTextView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_second_name_txt, "field 'secondNameTextView'", TextView.class);
    target.secondPriceTextView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_second_price_txt, "field 'secondPriceTextView'", TextView.class);
    target.secondDiscardPriceTextView = Utils.findRequiredViewAsType(source, R.id.taobao_compose_second_discard_price_txt, "field 'secondDiscardPriceTextView'", TextView.class);
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.taobao_compose_second_layout, "field 'secondLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaobaoAdapter.TaobaoItemViewHolder target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.firstImageView = null;
    target.firstNameTextView = null;
    target.firstPriceTextView = null;
    target.firstDiscardPriceTextView = null;
    target.firstLayout = null;
    target.secondImageView = null;
    target.secondNameTextView = null;
    target.secondPriceTextView = null;
    target.secondDiscardPriceTextView = null;
    target.secondLayout = null;
  }
}
