/*
 * Connects WebNoteShareActivity to its layout. It looks up the WebView and the empty view into the
 * activity's fields and attaches debounced click listeners to the two share buttons, which call
 * shareWeChat and shareWeChatCircle. unbind undoes all of this and can be called only once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;

public class WebNoteShareActivity_ViewBinding implements Unbinder {
    private WebNoteShareActivity target;

    private View weChatView;

    private View weChatCircleView;

    @UiThread
    public WebNoteShareActivity_ViewBinding(WebNoteShareActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set for the lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebNoteShareActivity_ViewBinding(final WebNoteShareActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: a missing id or a wrong type throws, with the quoted field or
        // method name in the message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
        view = Utils.findRequiredView(source, R.id.weixin, "method 'shareWeChat'");
        weChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareWeChat();
            }
        });
        view = Utils.findRequiredView(source, R.id.pengyou, "method 'shareWeChatCircle'");
        weChatCircleView = view;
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
        WebNoteShareActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mEmptyView = null;

        // The click listeners capture the activity, so clearing them leaves the views with no
        // reference to it.
        weChatView.setOnClickListener(null);
        weChatView = null;
        weChatCircleView.setOnClickListener(null);
        weChatCircleView = null;
    }
}
