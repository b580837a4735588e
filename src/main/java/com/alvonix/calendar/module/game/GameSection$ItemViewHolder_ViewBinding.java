/*
 * Binds six views of a GameSection.ItemViewHolder by id from its item view and clears them again.
 * The constructor stores each required view in the holder's field, passing the field name for the
 * error Butter Knife raises when a view is missing or of another type. unbind sets every field and
 * the kept target to null.
 */
package com.alvonix.calendar.module.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class GameSection$ItemViewHolder_ViewBinding implements Unbinder {
  private GameSection.ItemViewHolder target;

  @UiThread
  public GameSection$ItemViewHolder_ViewBinding(GameSection.ItemViewHolder target, View source) {
    this.target = target;

    target.gameMoney = Utils.findRequiredViewAsType(source, R.id.game_card_money, "field 'gameMoney'", TextView.class);
    target.playGame = Utils.findRequiredViewAsType(source, R.id.game_card_play, "field 'playGame'", TextView.class);
    target.punchTime = Utils.findRequiredViewAsType(source, R.id.game_card_punch_time, "field 'punchTime'", TextView.class);
    target.gameCardTitle = Utils.findRequiredViewAsType(source, R.id.game_card_title, "field 'gameCardTitle'", TextView.class);
    target.gameCardCountDown = Utils.findRequiredViewAsType(source, R.id.game_card_countdown, "field 'gameCardCountDown'", TextView.class);
    target.alarmClock = Utils.findRequiredViewAsType(source, R.id.game_alarm_clock, "field 'alarmClock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameSection.ItemViewHolder target = this.target;
    // Because target is nulled first, a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameMoney = null;
    target.playGame = null;
    target.punchTime = null;
    target.gameCardTitle = null;
    target.gameCardCountDown = null;
    target.alarmClock = null;
  }
}
