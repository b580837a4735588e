/*
 * Binds the nine views of the user-centre ranking card to RankUserCenterSection.ItemViewHolder
 * through Butter Knife lookups in the card's root view, and sets them all to null on unbind. The
 * binding holds its target until unbind, and a second unbind throws IllegalStateException.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class RankUserCenterSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RankUserCenterSection.ItemViewHolder target;

  @UiThread
  public RankUserCenterSection$ItemViewHolder_ViewBinding(RankUserCenterSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // unLogin and login are fetched as plain View because only their visibility and click
    // listeners are used. The other lookups are checked against TextView or ImageView and throw if
    // the layout holds another type or lacks the id.
    target.unLogin = Utils.findRequiredView(source, R.id.un_login_container, "field 'unLogin'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
    target.seven = Utils.findRequiredViewAsType(source, R.id.seven_num, "field 'seven'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'total'", TextView.class);
    target.rank = Utils.findRequiredViewAsType(source, R.id.rank_num, "field 'rank'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question_total, "field 'question'", ImageView.class);
    target.beatRate = Utils.findRequiredViewAsType(source, R.id.beat_rate, "field 'beatRate'", TextView.class);
    target.login = Utils.findRequiredView(source, R.id.go_login, "field 'login'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RankUserCenterSection.ItemViewHolder target = this.target;
    // Clearing this.target before the fields makes any later unbind call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unLogin = null;
    target.avatar = null;
    target.name = null;
    target.seven = null;
    target.total = null;
    target.rank = null;
    target.question = null;
    target.beatRate = null;
    target.login = null;
  }
}
