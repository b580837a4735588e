/*
 * Connects the medal screen's grid and rule text to a NoteMedalFragment. Taps on the rule text are
 * sent through a debounced listener to onToAchievementMedalRules. unbind clears both fields and
 * removes that listener, and it can run only once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NoteMedalFragment_ViewBinding implements Unbinder {
  private NoteMedalFragment target;

  private View achievementMedalView;

  @UiThread
  public NoteMedalFragment_ViewBinding(final NoteMedalFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_medal, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves two purposes: the same view fills mAchieveMedalRule and carries the click
    // listener.
    view = Utils.findRequiredView(source, R.id.achievement_medal, "field 'mAchieveMedalRule' and method 'onToAchievementMedalRules'");
    target.mAchieveMedalRule = Utils.castView(view, R.id.achievement_medal, "field 'mAchieveMedalRule'", TextView.class);
    achievementMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToAchievementMedalRules();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteMedalFragment target = this.target;
    // A repeated unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAchieveMedalRule = null;

    // The listener captures the fragment, so it is removed to stop the view from keeping the
    // fragment reachable.
    achievementMedalView.setOnClickListener(null);
    achievementMedalView = null;
  }
}
