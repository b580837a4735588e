/*
 * Assigns the activity's four view fields from views found by id under a source view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as the
 * source. Each findRequiredViewAsType lookup needs the id to exist with the given type, and it
 * names the quoted field in its failure message.
 */
package com.alvonix.calendar.module.follow.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyFollowLayout;
import com.alvonix.calendar.widget.slidetab.SlidingTabLayout;

public class AlbumMorePagerActivity_ViewBinding implements Unbinder {
  private AlbumMorePagerActivity target;

  @UiThread
  public AlbumMorePagerActivity_ViewBinding(AlbumMorePagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumMorePagerActivity_ViewBinding(AlbumMorePagerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mEmptyFollowLayout = Utils.findRequiredViewAsType(source, R.id.empty_follow_layout, "field 'mEmptyFollowLayout'", EmptyFollowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumMorePagerActivity target = this.target;
    // unbind may run only once: target is nulled right after this check, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mEmptyFollowLayout = null;
  }
}
