/*
 * Full-area placeholder view for the daily test screen that switches between an empty look and an
 * error look with a reload button. The constructor inflates its own layout and binds the child
 * views. showEmptyState and showErrorState restyle those views and then make the layout visible. A
 * tap on the reload text goes through the bound click handler to onReload and on to the
 * RetryListener the caller set. The binding is released when the view is detached.
 */
package com.alvonix.calendar.module.dailytest.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;

public class EmptyTestLayout extends ConstraintLayout {
    @BindView(R.id.no_follow_tips1)
    TextView noFollow1;
    @BindView(R.id.no_follow_tips2)
    TextView noFollow2;
    @BindView(R.id.error_reload_tv)
    TextView reload;
    @BindView(R.id.imageView)
    ImageView image;
    private RetryListener retryListener;
    private Unbinder unbinder;

    public EmptyTestLayout(Context context) {
        this(context,null);

    }

    /**
     * Inflation must come before binding, because binding looks up each child view by id inside
     * this layout and fails on any that is missing.
     */
    public EmptyTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.empty_test_layout,this);
        unbinder = ViewInjector.bindButterKnife(this);
    }

    @OnClick(R.id.error_reload_tv)
    public void onReload() {
        retryListener.onRetry();
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * In the empty look the second tip is shown and reload is hidden, and showErrorState sets the
     * opposite pair, so each call fully resets both views whatever the previous state was.
     */
    public void showEmptyState() {
        image.setImageResource(R.drawable.empty_test);
        noFollow1.setText(R.string.daily_test_empty1);
        noFollow2.setVisibility(View.VISIBLE);
        reload.setVisibility(View.GONE);
        show();
    }

    public void showErrorState() {
        image.setImageResource(R.drawable.error_test);
        noFollow1.setText(R.string.error_tips);
        noFollow2.setVisibility(View.GONE);
        reload.setVisibility(View.VISIBLE);
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewInjector.unbindButterKnife(unbinder);
    }
}
