/*
 * Builds a SwipeBackLayout in onCreate and attaches it in onPostCreate, after the subclass's
 * onCreate has set its content, so the layout wraps the finished view tree. getSwipeBackLayout
 * exposes it for setting edges, and scrollToFinishActivity closes the page by sliding it away.
 */
package com.android.newsflow.detailpager.swipebacklayout.lib.app;

import android.app.Activity;
import android.os.Bundle;

import com.android.newsflow.detailpager.swipebacklayout.lib.SwipeBackLayout;

/**
 * An activity the user can swipe away from the edge its SwipeBackLayout tracks.
 */
public class SwipeBackActivity extends Activity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void scrollToFinishActivity() {
        swipeBackLayout.scrollToFinishActivity();
    }
}
