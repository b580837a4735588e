/*
 * Butterknife binding for the message centre screen. It binds the list, loading indicator, empty
 * and "no message" views, the edit container and the toolbar to the activity's fields. It wires
 * the mark-read, select-all and delete buttons to the activity's handlers through debounced
 * listeners. The three button views are also kept here so that unbind can remove their listeners
 * before it nulls everything, and unbind may run only once.
 */
package com.alvonix.calendar.module.mine.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

/**
 * Binds the message list, its edit bar (mark read, select all, delete) with their clicks, the
 * loading, empty and "no message" views and the toolbar.
 */
public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity holds the same view object as
   * mToRead.
   */
  private View toReadView;

  private View selectAllView;

  private View deleteView;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // For an activity the window's decor view is the search root, so the ids may sit anywhere in
    // its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditContainer = Utils.findRequiredViewAsType(source, R.id.edit_container, "field 'mEditContainer'", RelativeLayout.class);
    // Looked up as a plain View and then cast, so the listener goes on the same object that ends
    // up in mToRead; a view of the wrong type throws an exception naming the field.
    view = Utils.findRequiredView(source, R.id.to_read, "field 'mToRead' and method 'onMarkRead'");
    target.mToRead = Utils.castView(view, R.id.to_read, "field 'mToRead'", TextView.class);
    toReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarkRead();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mSelect' and method 'onSelectAll'");
    target.mSelect = Utils.castView(view, R.id.select_all, "field 'mSelect'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'delete'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", TextView.class);
    deleteView = view;
    // The debounce keeps a quick double tap from calling delete twice in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.mNoMessageView = Utils.findRequiredViewAsType(source, R.id.no_message, "field 'mNoMessageView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Guards against a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoading = null;
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mEditContainer = null;
    target.mToRead = null;
    target.mSelect = null;
    target.mDelete = null;
    target.mNoMessageView = null;
    target.mToolbar = null;

    // Clearing the listeners releases the anonymous classes that capture the activity.
    toReadView.setOnClickListener(null);
    toReadView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
