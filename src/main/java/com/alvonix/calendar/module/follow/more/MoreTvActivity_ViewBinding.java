/*
 * Fills MoreTvActivity's three view fields by id from a root view and clears them again on unbind.
 * The one-argument constructor searches the activity's window decor view. Each lookup throws if
 * the id is missing or the view has another type, so the layout must provide all three. unbind may
 * run once only.
 */
package com.alvonix.calendar.module.follow.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

public class MoreTvActivity_ViewBinding implements Unbinder {
        private MoreTvActivity target;

        @UiThread
        public MoreTvActivity_ViewBinding(MoreTvActivity target) {
                // The activity's content view must already be set, since the ids are searched for
                // under the decor view.
                this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public MoreTvActivity_ViewBinding(MoreTvActivity target, View source) {
                this.target = target;

                target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'mRecyclerView'",
                        RecyclerView.class);
                target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'",
                        AVLoadingIndicatorView.class);
                target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'",
                        EmptyView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
                MoreTvActivity target = this.target;
                if (target == null) throw new IllegalStateException("Bindings already cleared.");
                // Clearing target first makes a second unbind throw instead of silently running
                // again.
                this.target = null;

                // Once these are null, the activity's setLoading and showEmptyView checks make
                // both do nothing.
                target.mRecyclerView = null;
                target.mLoadingView = null;
                target.mEmptyView = null;
        }
}
