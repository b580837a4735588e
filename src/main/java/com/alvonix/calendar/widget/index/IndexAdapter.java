/*
 * Defines the delegate that IndexRecyclerAdapter calls to create and bind view holders for each
 * row type of an indexed list. Head, content and footer rows must be implemented. Sub-head,
 * special-content and line-footer rows are optional: by default they return a null holder and bind
 * nothing, so a list that uses those types needs the matching overrides.
 */
package com.alvonix.calendar.widget.index;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class IndexAdapter<T extends IndexItem> {
    private List<T> mDatas;

    public abstract RecyclerView.ViewHolder createHeadViewHolder(ViewGroup parent);

    public abstract void bindHead(RecyclerView.ViewHolder holder, T data);

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent);

    public abstract void bindContent(RecyclerView.ViewHolder holder, T data);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent);

    public abstract void bindFooter(RecyclerView.ViewHolder holder, T data);

    public RecyclerView.ViewHolder createSubHeadViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindSubHead(RecyclerView.ViewHolder holder, T data) {

    }

    public RecyclerView.ViewHolder createSpecialContentViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindSpecialContent(RecyclerView.ViewHolder holder, T data) {

    }

    public RecyclerView.ViewHolder createLineFooterViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindLineFooter(RecyclerView.ViewHolder holder) {

    }

    /**
     * Stores the caller's list by reference, not as a copy, then calls onItemsChanged so the
     * subclass can rebuild whatever it derives from the items.
     */
    public void setItems(List<T> items) {
        mDatas = items;
        onItemsChanged();
    }

    public List<T> getItems() {
        return mDatas;
    }

    public abstract void onItemsChanged();

}
