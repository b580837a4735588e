/*
 * Connects the TV page activity's header, list, loading and empty-state fields to views found by
 * id under a root view, and detaches them on request. The constructor assigns every field in one
 * pass, and a missing or wrongly typed view fails with an error naming the field. unbind first
 * clears the stored activity, then nulls every field it assigned, and throws IllegalStateException
 * if called twice. The one-argument form looks up views under the window's decor view, so it needs
 * the content view in place.
 */
package com.alvonix.calendar.module.homepage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class TvPageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; this is what lets a repeated unbind be
     * detected.
     */
    private TvPageActivity target;

    @UiThread
    public TvPageActivity_ViewBinding(TvPageActivity target) {
        // Searching from the decor view only works once setContentView has attached the page
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TvPageActivity_ViewBinding(TvPageActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookup throws if the id is absent or the view cannot be cast to
        // the class given; the quoted text identifies the field in that message.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mCover'", CollapsingToolbarLayout.class);
        target.mLeftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'mLeftImage'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
        target.mDirector = Utils.findRequiredViewAsType(source, R.id.director, "field 'mDirector'", TextView.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mToolBarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'mToolBarTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolBarIv = Utils.findRequiredViewAsType(source, R.id.toolbar_iv, "field 'mToolBarIv'", ImageView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
        target.mStation = Utils.findRequiredViewAsType(source, R.id.station, "field 'mStation'", TextView.class);
        target.mShowInfo = Utils.findRequiredViewAsType(source, R.id.show_info, "field 'mShowInfo'", TextView.class);
        target.mShowTime = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'mShowTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TvPageActivity target = this.target;
        // Fails before any field is changed, so the activity's fields stay as they were.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field means the activity no longer holds views from a discarded
        // hierarchy.
        target.mCover = null;
        target.mLeftImage = null;
        target.mTitle = null;
        target.mType = null;
        target.mDirector = null;
        target.mAppBar = null;
        target.mToolBarTv = null;
        target.mRecyclerView = null;
        target.mToolBarIv = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
        target.mStation = null;
        target.mShowInfo = null;
        target.mShowTime = null;
    }
}
