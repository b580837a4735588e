/*
 * Looks up the feedback screen's views into FeedbackActivity's fields, and wires the send button
 * to onSubmit and the picture button to fetchPic. The two clickable views are also kept in
 * sendView and picView, so unbind can take their listeners off after nulling the activity's
 * fields. The constructors must run once the layout is set, and unbind must run exactly once.
 */
package com.alvonix.calendar.module.setting.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

/**
 * Binds the input, send and picture buttons, toolbar, conversation list and loading view of the
 * feedback screen, and the send and picture clicks.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View sendView;

  private View picView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    // The view is looked up once, then cast and given a listener. The description names both the
    // field and the method so the error message is clear when the id is missing.
    view = Utils.findRequiredView(source, R.id.send, "field 'mSend' and method 'onSubmit'");
    target.mSend = Utils.castView(view, R.id.send, "field 'mSend'", ImageView.class);
    sendView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mContentView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.pic, "field 'mPic' and method 'fetchPic'");
    target.mPic = Utils.castView(view, R.id.pic, "field 'mPic'", ImageView.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fetchPic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.mEditText = null;
    target.mSend = null;
    target.mToolbar = null;
    target.mContentView = null;
    target.mLoadingView = null;
    target.mPic = null;

    // The listeners reference the activity, so they are removed before the view references are
    // dropped.
    sendView.setOnClickListener(null);
    sendView = null;
    picView.setOnClickListener(null);
    picView = null;
  }
}
