/*
 * Status overlay that shows a loading state, an error or empty message, or nothing, all driven by
 * one emptyStatus value. The constructor reads the background colour, inflates
 * widget_empty_loading, binds its views and applies the starting LOADING state. Every status
 * change goes through updateVisibility, which toggles this layout and its message container.
 * Tapping the message text notifies the RetryListener when one is set.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvonix.calendar.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用来显示加载中，错误，无数据的状态页
 */
public class EmptyLayout extends FrameLayout {

    /**
     * 完全没有加载状态
     */
    public static final int STATUS_HIDDEN = 1001;

    /**
     * 加载中
     */
    public static final int STATUS_LOADING = 1;

    /**
     * 错误或者失败页面
     */
    public static final int STATUS_ERROR = 2;

    /**
     * 空页面
     */
    public static final int STATUS_EMPTY = 3;

    /**
     * With source retention, lint checks that callers pass one of these four values, but nothing
     * checks at run time.
     */
    @IntDef({STATUS_LOADING, STATUS_ERROR, STATUS_EMPTY, STATUS_HIDDEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStatus {
    }

    private Context mContext;

    @BindView(R.id.tv_net_error)
    TextView mTvEmptyMessage;
    @BindView(R.id.rl_empty_container)
    View mRlEmptyContainer;
    @BindView(R.id.empty_layout)
    FrameLayout mEmptyLayout;

    /**
     * Read once from XML in init, and white when the attribute is absent.
     */
    private int backgroundColor;

    /**
     * Starts as LOADING, so a freshly inflated layout is visible with the message container
     * hidden.
     */
    @EmptyStatus
    private int emptyStatus = STATUS_LOADING;

    public EmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        try {
            // Index 0 of the EmptyLayout styleable. Recycling in finally releases the TypedArray
            // even if reading throws.
            backgroundColor = a.getColor(0, android.graphics.Color.WHITE);
        } finally {
            a.recycle();
        }

        inflate(mContext, R.layout.widget_empty_loading, this);
        // Binding must follow inflate because the bound views live in the inflated layout, and the
        // two calls below need them.
        ButterKnife.bind(this);
        mEmptyLayout.setBackgroundColor(backgroundColor);
        updateVisibility();
    }

    public void hide() {
        emptyStatus = STATUS_HIDDEN;
        // Same effect as setEmptyStatus(STATUS_HIDDEN).
        updateVisibility();
    }

    public void setEmptyStatus(@EmptyStatus int emptyStatus) {
        this.emptyStatus = emptyStatus;
        updateVisibility();
    }

    public @EmptyStatus
    int getEmptyStatus() {
        return emptyStatus;
    }

    public void setEmptyMessage(String emptyMessage) {
        // Only the text changes. Which parts are visible still depends on the status.
        mTvEmptyMessage.setText(emptyMessage);
    }

    public void clearMessageDrawables() {
        // Clears all four compound drawables of the message text.
        mTvEmptyMessage.setCompoundDrawables(null, null, null, null);
    }

    private void updateVisibility() {
        // A value that matches no case leaves visibility as it was. HIDDEN hides only this layout,
        // and the container keeps its last state until LOADING, ERROR or EMPTY sets it again.
        switch (emptyStatus) {
            case STATUS_HIDDEN:
                setVisibility(GONE);
                break;
            case STATUS_LOADING:
                setVisibility(VISIBLE);
                mRlEmptyContainer.setVisibility(GONE);
                break;
            case STATUS_ERROR:
            case STATUS_EMPTY:
                setVisibility(VISIBLE);
                mRlEmptyContainer.setVisibility(VISIBLE);
                break;
        }
    }

    private RetryListener retryListener;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }


    /**
     * The message text itself is the retry target, and with no listener set a tap does nothing.
     */
    @OnClick(R.id.tv_net_error)
    public void onClick() {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
