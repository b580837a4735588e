/*
 * Ties the blog item holder to its layout. The constructor finds the image, description text and
 * time text by id in the source view and stores them in blogIv, blogDes and blogTime. unbind sets
 * those fields back to null and drops the holder reference.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class BlogSection$ItemViewHolder_ViewBinding implements Unbinder {
  private BlogSection.ItemViewHolder target;

  @UiThread
  public BlogSection$ItemViewHolder_ViewBinding(BlogSection.ItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type stops binding at once with an error naming the
    // quoted field.
    target.blogIv = Utils.findRequiredViewAsType(source, R.id.blog_iv, "field 'blogIv'", ImageView.class);
    target.blogDes = Utils.findRequiredViewAsType(source, R.id.blog_des, "field 'blogDes'", TextView.class);
    target.blogTime = Utils.findRequiredViewAsType(source, R.id.blog_time, "field 'blogTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlogSection.ItemViewHolder target = this.target;
    // Only one unbind is allowed; target is cleared on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blogIv = null;
    target.blogDes = null;
    target.blogTime = null;
  }
}
