/*
 * Binds the five views of a ranking row to the fields of RankInfoSection.ItemViewHolder with
 * Butter Knife, looking each one up by id in the row's root view, and sets them back to null on
 * unbind. The constructor does every lookup at once, and unbind may run only once for each
 * binding.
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

public class RankInfoSection$ItemViewHolder_ViewBinding implements Unbinder {
  private RankInfoSection.ItemViewHolder target;

  @UiThread
  public RankInfoSection$ItemViewHolder_ViewBinding(RankInfoSection.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class, so the layout and these field types must stay in step.
    target.rankNum = Utils.findRequiredViewAsType(source, R.id.rank_num, "field 'rankNum'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userNoteNum = Utils.findRequiredViewAsType(source, R.id.user_note_num, "field 'userNoteNum'", TextView.class);
    target.rankMedal = Utils.findRequiredViewAsType(source, R.id.rank_medal, "field 'rankMedal'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankInfoSection.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankNum = null;
    target.userAvatar = null;
    target.userName = null;
    target.userNoteNum = null;
    target.rankMedal = null;
  }
}
