/*
 * Wires StepDetailActivity to its layout: three view fields and two click handlers for the share
 * buttons. The one-argument constructor searches from the window's decor view. unbind clears the
 * fields and listeners, and a second call throws.
 */
package com.alvonix.calendar.module.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

public class StepDetailActivity_ViewBinding implements Unbinder {
  private StepDetailActivity target;

  private View shareWeChatView;

  private View shareWeChatCircleView;

  @UiThread
  public StepDetailActivity_ViewBinding(StepDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepDetailActivity_ViewBinding(final StepDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mSlideTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlideTab'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.weixin, "method 'shareWeChat'");
    // Keeps the button so unbind can later remove its listener.
    shareWeChatView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.pengyou, "method 'shareWeChatCircle'");
    shareWeChatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareWeChatCircle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepDetailActivity target = this.target;
    // Clearing target first makes a second unbind fail at this check instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mSlideTab = null;

    shareWeChatView.setOnClickListener(null);
    shareWeChatView = null;
    shareWeChatCircleView.setOnClickListener(null);
    shareWeChatCircleView = null;
  }
}
