/*
 * Binds DiscoverFragment's eight view fields to the views under a given root, and clears them
 * again in unbind. Each lookup requires the id to exist and the view to have the expected type,
 * and it fails otherwise, so the constructor must run on the inflated fragment layout. There are
 * no click handlers here, so unbind only nulls the fields.
 */
package com.alvonix.calendar.module.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * The source root has to be passed in because a Fragment is not a View and cannot serve as its
   * own root.
   */
  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.gameWebView = Utils.findRequiredViewAsType(source, R.id.discover_tab_game_webview, "field 'gameWebView'", WebView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.discover_tab_line_2, "field 'line2'", ImageView.class);
    target.flowContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tab_flow_container, "field 'flowContainer'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.discover_tab_coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.discover_tab_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.toolbar_txt, "field 'titleTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // Calling unbind twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so any fragment code that uses them must
    // not run after unbinding.
    target.mToolbar = null;
    target.mContainer = null;
    target.gameWebView = null;
    target.line2 = null;
    target.flowContainer = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.titleTxt = null;
  }
}
