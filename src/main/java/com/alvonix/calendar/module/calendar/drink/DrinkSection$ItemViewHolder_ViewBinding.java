/*
 * Connects the fields of a DrinkSection.ItemViewHolder to views in its card layout, and
 * disconnects them again. The constructor looks up each id under source and casts the view to the
 * field's type, failing with the field name in the message when a view is missing. unbind() nulls
 * every field and can run only once per binding.
 */
package com.alvonix.calendar.module.calendar.drink;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DrinkSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks the binding as already
   * released.
   */
  private DrinkSection.ItemViewHolder target;

  @UiThread
  public DrinkSection$ItemViewHolder_ViewBinding(DrinkSection.ItemViewHolder target,
      View source) {
    this.target = target;

    target.drinkBtn = Utils.findRequiredViewAsType(source, R.id.item_home_drink_txt, "field 'drinkBtn'", TextView.class);
    target.drinkNumTxt = Utils.findRequiredViewAsType(source, R.id.drink_num_txt, "field 'drinkNumTxt'", TextView.class);
    // The eight image fields show cups one to eight in order; DrinkSection.updateDrinkImage maps a
    // setting's one-based position to these fields.
    target.drinkImg1 = Utils.findRequiredViewAsType(source, R.id.drink_img_1, "field 'drinkImg1'", ImageView.class);
    target.drinkImg2 = Utils.findRequiredViewAsType(source, R.id.drink_img_2, "field 'drinkImg2'", ImageView.class);
    target.drinkImg3 = Utils.findRequiredViewAsType(source, R.id.drink_img_3, "field 'drinkImg3'", ImageView.class);
    target.drinkImg4 = Utils.findRequiredViewAsType(source, R.id.drink_img_4, "field 'drinkImg4'", ImageView.class);
    target.drinkImg5 = Utils.findRequiredViewAsType(source, R.id.drink_img_5, "field 'drinkImg5'", ImageView.class);
    target.drinkImg6 = Utils.findRequiredViewAsType(source, R.id.drink_img_6, "field 'drinkImg6'", ImageView.class);
    target.drinkImg7 = Utils.findRequiredViewAsType(source, R.id.drink_img_7, "field 'drinkImg7'", ImageView.class);
    target.drinkImg8 = Utils.findRequiredViewAsType(source, R.id.drink_img_8, "field 'drinkImg8'", ImageView.class);
    target.allView = Utils.findRequiredViewAsType(source, R.id.item_home_drink_all_view, "field 'allView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrinkSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drinkBtn = null;
    target.drinkNumTxt = null;
    target.drinkImg1 = null;
    target.drinkImg2 = null;
    target.drinkImg3 = null;
    target.drinkImg4 = null;
    target.drinkImg5 = null;
    target.drinkImg6 = null;
    target.drinkImg7 = null;
    target.drinkImg8 = null;
    target.allView = null;
  }
}
