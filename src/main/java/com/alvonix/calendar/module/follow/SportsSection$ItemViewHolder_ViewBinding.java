/*
 * Fills eight fields of a SportsSection item holder (team names, team logos, follow button, time,
 * competition name and status) from views found by id in the source view, and sets them back to
 * null on unbind. Every lookup is a required one, so a layout that lacks any of these ids, or
 * holds a view of another type under one, makes the constructor throw.
 */
package com.alvonix.calendar.module.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class SportsSection$ItemViewHolder_ViewBinding implements Unbinder {
  private SportsSection.ItemViewHolder target;

  @UiThread
  public SportsSection$ItemViewHolder_ViewBinding(SportsSection.ItemViewHolder target, View source) {
    this.target = target;

    target.mTeamAName = Utils.findRequiredViewAsType(source, R.id.team_name_a, "field 'mTeamAName'", TextView.class);
    target.mTeamBName = Utils.findRequiredViewAsType(source, R.id.team_name_b, "field 'mTeamBName'", TextView.class);
    // The logo fields map to team_a and team_b, while the name fields use team_name_a and
    // team_name_b.
    target.mTeamALogo = Utils.findRequiredViewAsType(source, R.id.team_a, "field 'mTeamALogo'", ImageView.class);
    target.mTeamBLogo = Utils.findRequiredViewAsType(source, R.id.team_b, "field 'mTeamBLogo'", ImageView.class);
    target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'mFollowButton'", FollowButton.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mCompetitionName = Utils.findRequiredViewAsType(source, R.id.competition_name, "field 'mCompetitionName'", TextView.class);
    target.mCompetitionStatus = Utils.findRequiredViewAsType(source, R.id.competition_status, "field 'mCompetitionStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportsSection.ItemViewHolder target = this.target;
    // Only the first unbind succeeds, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeamAName = null;
    target.mTeamBName = null;
    target.mTeamALogo = null;
    target.mTeamBLogo = null;
    target.mFollowButton = null;
    target.mTime = null;
    target.mCompetitionName = null;
    target.mCompetitionStatus = null;
  }
}
