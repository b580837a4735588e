/*
 * Looks up each required view by its id under a root view and writes it into the matching
 * package-visible field of MainActivity. unbind later sets the same fields back to null, so the
 * activity stops holding those views. The one-argument constructor uses the window's decor view as
 * the root, so it must run after the activity's content view is set. A binding can be unbound only
 * once.
 */
package com.alvonix.calendar.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.InsettableLayout;
import com.alvonix.calendar.widget.NoScrollViewPager;
import com.alvonix.calendar.widget.bottomtab.AlphaTabView;
import com.alvonix.calendar.widget.bottomtab.AlphaTabsIndicator;

/**
 * Binds the main screen's container, pager, tab bar, its tabs and the divider onto the activity's
 * fields and clears them on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here marks the binding as already released, which a second
   * unbind call detects.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window, so every id below must exist in the activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class.
    // The quoted field name goes into that error message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", InsettableLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.alphaIndicator, "field 'mIndicator'", AlphaTabsIndicator.class);
    target.bottomTab1 = Utils.findRequiredViewAsType(source, R.id.main_alpha_tab_1, "field 'bottomTab1'", AlphaTabView.class);
    target.bottomTab2 = Utils.findRequiredViewAsType(source, R.id.main_alpha_tab_2, "field 'bottomTab2'", AlphaTabView.class);
    target.bottomTab3 = Utils.findRequiredViewAsType(source, R.id.main_alpha_tab_3, "field 'bottomTab3'", AlphaTabView.class);
    target.bottomTab4 = Utils.findRequiredViewAsType(source, R.id.main_alpha_tab_4, "field 'bottomTab4'", AlphaTabView.class);
    target.bottomTabGame = Utils.findRequiredViewAsType(source, R.id.main_alpha_tab_game, "field 'bottomTabGame'", AlphaTabView.class);
    // The divider is kept as a plain View, so no type check is made for it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above instead of touching
    // the activity again.
    this.target = null;

    // Every field set in the constructor is set to null here. A field added there needs a matching
    // line here.
    target.mContainer = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.bottomTab1 = null;
    target.bottomTab2 = null;
    target.bottomTab3 = null;
    target.bottomTab4 = null;
    target.bottomTabGame = null;
    target.divider = null;
  }
}
