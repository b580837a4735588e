/*
 * Base adapter for search results that share a row-creation path. Subclasses declare the view
 * types and bind data, and getView reuses the recycled row or builds a new one for its type
 * through LeResultUtils. getItem gives null and item ids are simply positions.
 */
package com.letv.leui.support.widget.searchview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class LeSearchAdapter extends BaseAdapter {
    @Override
    public abstract int getViewTypeCount();

    @Override
    public abstract int getItemViewType(int position);

    protected abstract void onBindView(View view, int position, int type);

    /**
     * Subclasses may override to build rows themselves.
     */
    protected View onCreateView(ViewGroup parent, int type) {
        return LeResultUtils.getViewByType(parent.getContext(), type);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        final View view;
        // A recycled row is reused, so onBindView must reset everything it shows.
        if (convertView == null) {
            view = onCreateView(parent, type);
        } else {
            view = convertView;
        }
        onBindView(view, position, type);
        return view;
    }
}
