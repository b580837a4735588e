/*
 * Supplies per-view-type item rendering for a RecyclerView list. The static create factory maps an
 * integer view type to a concrete controller, and each controller inflates its own layout, builds
 * and binds its holders, and handles taps. All controllers share the hosting activity, an inflater
 * made from it, and the item list handed over by setData. A caller creates a controller and calls
 * setData, then the adapter drives onCreateViewHolder, onBindViewHolder and onItemClick by
 * position.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.bean.PlayableItem;

import java.util.ArrayList;

public abstract class ItemHolderController<T extends PlayableItem> {

    protected LayoutInflater mLayoutInflater;

    protected ArrayList<T> dataList;
    protected Activity activity;

    protected ItemHolderController(Activity activity) {
        this.activity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Unlisted view types throw a RuntimeException rather than returning null, so every type an
     * adapter reports must appear here; for example 4 yields an album controller that keeps the 4.
     */
    public static ItemHolderController create(Activity activity, int viewType) {
        ItemHolderController holderController;
        switch (viewType) {
            case 6:
                holderController = new MusicHolderController(activity);
                break;
            case 3:
            case 4:
            case 5:
                holderController = new AlbumHolderController(activity, viewType);
                break;
            case 897:
            case 904:
                holderController = new TVMediaHolderController(activity, viewType);
                break;
            case 7:
            case 996:
                holderController = new MediaHolderController(activity);
                break;
            case 503:
            case 504:
                holderController = new VarietyMediaHolderController(activity, viewType);
                break;
            case 898:
            case 995:
                holderController = new WallpaperHolderController(activity);
                break;
            default:
                throw new RuntimeException("invalid view type");
        }
        return holderController;
    }

    public View inflateItemView(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the layout's params are resolved against it.
        return mLayoutInflater.inflate(getLayoutId(), parent, false);
    }

    public void setData(ArrayList<T> dataList) {
        // Keeps the caller's list reference itself, and both binding and clicks index into it, so
        // it must be set before either runs.
        this.dataList = dataList;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onItemClick(int position);

}
