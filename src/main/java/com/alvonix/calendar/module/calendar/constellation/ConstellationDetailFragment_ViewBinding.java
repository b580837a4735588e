/*
 * Binds the fragment's view fields to views in the inflated layout by id, and clears them all
 * again on unbind.
 */
package com.alvonix.calendar.module.calendar.constellation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;

public class ConstellationDetailFragment_ViewBinding implements Unbinder {
    private ConstellationDetailFragment target;

    @UiThread
    public ConstellationDetailFragment_ViewBinding(ConstellationDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'mToolbar'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.h5_webview, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.h5_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConstellationDetailFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's null checks on these fields see null, so its callbacks skip
        // the views.
        target.mToolbar = null;
        target.mEmptyView = null;
        target.mWebView = null;
        target.mProgressBar = null;
        target.mContainer = null;
    }
}
