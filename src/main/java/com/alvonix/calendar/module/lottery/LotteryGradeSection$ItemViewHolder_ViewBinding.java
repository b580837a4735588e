/*
 * Binds the prize-grade row: seven grade containers (one to seven), each with a head, a note and a
 * money text, 28 views in all, are looked up in a row view and stored on the item holder. unbind
 * nulls every one of them. The constructor is meant for the UI thread, and unbind may run once per
 * binding; a second call throws IllegalStateException because target has already been cleared.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class LotteryGradeSection$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null, which also marks the binding as spent.
   */
  private LotteryGradeSection.ItemViewHolder target;

  /**
   * Each lookup finds the id in source and checks the view's class, failing with an error that
   * names the quoted field when the id is missing or the type differs. The row layout must
   * therefore define all 28 ids with these view types.
   */
  @UiThread
  public LotteryGradeSection$ItemViewHolder_ViewBinding(LotteryGradeSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each line stands alone, so lookup order does not matter; adding a grade means adding its
    // container line and three text lines here, with matching clears in unbind.
    target.one_grade = Utils.findRequiredViewAsType(source, R.id.one_grade, "field 'one_grade'", RelativeLayout.class);
    target.two_grade = Utils.findRequiredViewAsType(source, R.id.two_grade, "field 'two_grade'", RelativeLayout.class);
    target.three_grade = Utils.findRequiredViewAsType(source, R.id.three_grade, "field 'three_grade'", RelativeLayout.class);
    target.four_grade = Utils.findRequiredViewAsType(source, R.id.four_grade, "field 'four_grade'", RelativeLayout.class);
    target.five_grade = Utils.findRequiredViewAsType(source, R.id.five_grade, "field 'five_grade'", RelativeLayout.class);
    target.six_grade = Utils.findRequiredViewAsType(source, R.id.six_grade, "field 'six_grade'", RelativeLayout.class);
    target.seven_grade = Utils.findRequiredViewAsType(source, R.id.seven_grade, "field 'seven_grade'", RelativeLayout.class);
    // Head, note and money fields are TextView, unlike the RelativeLayout containers above, and
    // the holder's field types must agree with these class arguments.
    target.one_grade_head = Utils.findRequiredViewAsType(source, R.id.one_grade_head, "field 'one_grade_head'", TextView.class);
    target.one_grade_note = Utils.findRequiredViewAsType(source, R.id.one_grade_note, "field 'one_grade_note'", TextView.class);
    target.one_grade_money = Utils.findRequiredViewAsType(source, R.id.one_grade_money, "field 'one_grade_money'", TextView.class);
    target.two_grade_head = Utils.findRequiredViewAsType(source, R.id.two_grade_head, "field 'two_grade_head'", TextView.class);
    target.two_grade_note = Utils.findRequiredViewAsType(source, R.id.two_grade_note, "field 'two_grade_note'", TextView.class);
    target.two_grade_money = Utils.findRequiredViewAsType(source, R.id.two_grade_money, "field 'two_grade_money'", TextView.class);
    target.three_grade_head = Utils.findRequiredViewAsType(source, R.id.three_grade_head, "field 'three_grade_head'", TextView.class);
    target.three_grade_note = Utils.findRequiredViewAsType(source, R.id.three_grade_note, "field 'three_grade_note'", TextView.class);
    target.three_grade_money = Utils.findRequiredViewAsType(source, R.id.three_grade_money, "field 'three_grade_money'", TextView.class);
    target.four_grade_head = Utils.findRequiredViewAsType(source, R.id.four_grade_head, "field 'four_grade_head'", TextView.class);
    target.four_grade_note = Utils.findRequiredViewAsType(source, R.id.four_grade_note, "field 'four_grade_note'", TextView.class);
    target.four_grade_money = Utils.findRequiredViewAsType(source, R.id.four_grade_money, "field 'four_grade_money'", TextView.class);
    target.five_grade_head = Utils.findRequiredViewAsType(source, R.id.five_grade_head, "field 'five_grade_head'", TextView.class);
    target.five_grade_note = Utils.findRequiredViewAsType(source, R.id.five_grade_note, "field 'five_grade_note'", TextView.class);
    target.five_grade_money = Utils.findRequiredViewAsType(source, R.id.five_grade_money, "field 'five_grade_money'", TextView.class);
    target.six_grade_head = Utils.findRequiredViewAsType(source, R.id.six_grade_head, "field 'six_grade_head'", TextView.class);
    target.six_grade_note = Utils.findRequiredViewAsType(source, R.id.six_grade_note, "field 'six_grade_note'", TextView.class);
    target.six_grade_money = Utils.findRequiredViewAsType(source, R.id.six_grade_money, "field 'six_grade_money'", TextView.class);
    target.seven_grade_head = Utils.findRequiredViewAsType(source, R.id.seven_grade_head, "field 'seven_grade_head'", TextView.class);
    target.seven_grade_note = Utils.findRequiredViewAsType(source, R.id.seven_grade_note, "field 'seven_grade_note'", TextView.class);
    target.seven_grade_money = Utils.findRequiredViewAsType(source, R.id.seven_grade_money, "field 'seven_grade_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the nulling below still reaches the
    // holder.
    LotteryGradeSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference on the holder is dropped, so its fields are null after this returns and
    // must not be read until the holder is bound again.
    target.one_grade = null;
    target.two_grade = null;
    target.three_grade = null;
    target.four_grade = null;
    target.five_grade = null;
    target.six_grade = null;
    target.seven_grade = null;
    target.one_grade_head = null;
    target.one_grade_note = null;
    target.one_grade_money = null;
    target.two_grade_head = null;
    target.two_grade_note = null;
    target.two_grade_money = null;
    target.three_grade_head = null;
    target.three_grade_note = null;
    target.three_grade_money = null;
    target.four_grade_head = null;
    target.four_grade_note = null;
    target.four_grade_money = null;
    target.five_grade_head = null;
    target.five_grade_note = null;
    target.five_grade_money = null;
    target.six_grade_head = null;
    target.six_grade_note = null;
    target.six_grade_money = null;
    target.seven_grade_head = null;
    target.seven_grade_note = null;
    // This is the last of the 28 clears; any field added to the lookups above needs a matching
    // clear here.
    target.seven_grade_money = null;
  }
}
