/*
 * Error placeholder that inflates widget_webview_error into itself and forwards taps on the reload
 * text to a RetryListener. hide and show only toggle its visibility.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.alvonix.calendar.R;

/**
 * 空页面
 */
public class EmptyView extends ConstraintLayout implements View.OnClickListener {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_webview_error, this);
        // This view acts as the click listener, and onClick filters by id, so only error_reload_tv
        // triggers a retry.
        this.findViewById(R.id.error_reload_tv).setOnClickListener(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private RetryListener retryListener;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.error_reload_tv) {
            // With no listener set the tap is ignored.
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
