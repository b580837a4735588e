/*
 * Declares two setters that an implementing class provides for attaching an empty-state View.
 */
package com.android.newsflow.homestream.pulltorefreshlist.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
