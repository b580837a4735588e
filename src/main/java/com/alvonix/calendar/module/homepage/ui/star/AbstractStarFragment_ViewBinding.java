/*
 * Fills the fragment's list, loading indicator and empty view fields from a root view's
 * recycler_view, loading and empty_layout ids, and clears them in unbind; afterwards
 * setLoadingVisible sees a null indicator and returns early.
 */
package com.alvonix.calendar.module.homepage.ui.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class AbstractStarFragment_ViewBinding implements Unbinder {
    private AbstractStarFragment target;

    @UiThread
    public AbstractStarFragment_ViewBinding(AbstractStarFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the layout
        // needs all three.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", AVLoadingIndicatorView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractStarFragment target = this.target;
        // A second unbind call fails here because target was cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mEmptyView = null;
    }
}
