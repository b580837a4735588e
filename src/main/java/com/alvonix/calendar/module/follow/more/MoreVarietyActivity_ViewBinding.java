/*
 * Assigns MoreVarietyActivity's recycler, loading and empty views by id from a root view, and sets
 * them back to null on unbind. Without a root, the constructor uses the window's decor view. A
 * missing id or a view of the wrong type makes a lookup throw. Calling unbind a second time
 * throws, because the target reference is gone.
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

public class MoreVarietyActivity_ViewBinding implements Unbinder {
        private MoreVarietyActivity target;

        @UiThread
        public MoreVarietyActivity_ViewBinding(MoreVarietyActivity target) {
                // Works only after the activity has set its content, since the views are searched
                // for below the decor view.
                this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public MoreVarietyActivity_ViewBinding(MoreVarietyActivity target, View source) {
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
                MoreVarietyActivity target = this.target;
                if (target == null) throw new IllegalStateException("Bindings already cleared.");
                // The target is dropped before the fields are cleared, so any later unbind fails
                // its null check.
                this.target = null;

                // Nulling the view fields leaves the activity holding no references to its bound
                // views.
                target.mRecyclerView = null;
                target.mLoadingView = null;
                target.mEmptyView = null;
        }
}
