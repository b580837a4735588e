/*
 * Connects the mode selection screen to its layout: the constructor fills the container and grid
 * fields from the view tree and routes clicks on the comment and help views to submitIdea and
 * jumpHelpPage. unbind reverses this, nulling the fields and detaching both listeners, and throws
 * if the bindings were already cleared.
 */
package com.alvonix.calendar.module.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.InsettableLayout;

public class PersonalModeSelectActivity_ViewBinding implements Unbinder {
  private PersonalModeSelectActivity target;

  private View commentView;

  private View helpView;

  @UiThread
  public PersonalModeSelectActivity_ViewBinding(PersonalModeSelectActivity target) {
    // With no root given, lookups search the whole window through its decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalModeSelectActivity_ViewBinding(final PersonalModeSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", InsettableLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.comment, "method 'submitIdea'");
    commentView = view;
    // The debouncing listener drops taps that arrive before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitIdea();
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'jumpHelpPage'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jumpHelpPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalModeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRecyclerView = null;

    // The two views are kept as fields only so their listeners can be removed here.
    commentView.setOnClickListener(null);
    commentView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
