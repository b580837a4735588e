/*
 * Generic RecyclerView adapter base that keeps rows in one protected list, counts them for
 * RecyclerView and replaces, appends to or clears that list. It is also a no-op ResourceCallback
 * and lazily builds one ResourceDownloader that reports back to this adapter, so subclasses
 * override onSuccess or onFailure to use downloads.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.eldeno.clock.starclock.cache.ResourceCallback;
import com.eldeno.clock.starclock.cache.ResourceDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */

public abstract class BaseAdapter<T, S extends RecyclerView.ViewHolder, D> extends RecyclerView.Adapter<S> implements ResourceCallback<D> {
    protected List<T> items = new ArrayList<>();
    protected Activity activity;
    protected ResourceDownloader presenter;

    public BaseAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(String url, D data) {

    }

    /**
     * Copies into the adapter's own list, so later changes to the argument don't reach it; none of
     * these methods notify RecyclerView.
     */
    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
    }

    public void appendData(List<? extends T> data) {
        items.addAll(data);
    }

    public void clearData() {
        items.clear();
    }

    public List<T> getData() {
        return items;
    }

    protected ResourceDownloader getPresenter() {
        if (presenter == null) {
            presenter = new ResourceDownloader(activity, this);
        }

        return presenter;
    }
}
