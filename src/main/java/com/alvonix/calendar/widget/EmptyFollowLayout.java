/*
 * Placeholder screen that inflates no_follow_layout into itself, binds its click handler through
 * ViewInjector and releases that binding on detach. Tapping the subscribe button closes the
 * hosting Activity and then posts a SubscribeGoEvent on the default EventBus. hide and show only
 * toggle visibility.
 */
package com.alvonix.calendar.widget;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import butterknife.OnClick;
import butterknife.Unbinder;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;

import org.greenrobot.eventbus.EventBus;

/**
 * 空页面
 */
public class EmptyFollowLayout extends ConstraintLayout {

    private Unbinder unbinder;

    public EmptyFollowLayout(Context context) {
        this(context, null);
    }

    public EmptyFollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.no_follow_layout, this);
        unbinder = ViewInjector.bindButterKnife(this);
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
        ViewInjector.unbindButterKnife(unbinder);
    }


    /**
     * The context must be an Activity for the cast to succeed. finish only requests closing, so
     * the event post after it still runs.
     */
    @OnClick(R.id.subscribe_btn)
    public void onClick() {
        ((Activity) getContext()).finish();
        EventBus.getDefault().post(new SubscribeGoEvent());
    }
}
