/*
 * Butterknife view binding that fills the lottery fragment's list, loading indicator and empty
 * view fields from its inflated view, and clears them again when unbind is called.
 */
package com.alvonix.calendar.module.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

/**
 * Binds the list, loading and empty views shared by the lottery history tabs.
 */
public class AbstractLotteryFragment_ViewBinding implements Unbinder {
    private AbstractLotteryFragment target;

    @UiThread
    public AbstractLotteryFragment_ViewBinding(AbstractLotteryFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view has another type, so
        // every layout used with this fragment must contain all three views.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractLotteryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, any later unbind fails with the exception above instead of clearing
        // the fields a second time.
        this.target = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
    }
}
