/*
 * Shows a list of PlayableItem subtypes in a RecyclerView, giving all the real work to an
 * ItemHolderController picked by the constructor's type. Data comes in through setData. The item
 * count is capped by maxCount, and every row reports the constructor's type as its view type.
 */
package com.alvonix.calendar.module.homepage.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.bean.PlayableItem;
import com.alvonix.calendar.module.homepage.ui.holder.ItemHolderController;

import java.util.ArrayList;

public class PersonalizationAlbumAdapter<T extends PlayableItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_DEFAULT = 0;
    private Activity activity;
    private ItemHolderController holderController;
    private ArrayList<T> albumItems = new ArrayList<>();
    private int maxCount;
    /**
     * Returned for every position, so RecyclerView treats all rows as one view type.
     */
    private int mType;

    public PersonalizationAlbumAdapter(Activity activity, int type) {
        this(activity, type, 0);
    }

    public PersonalizationAlbumAdapter(Activity activity, int type, int maxCount) {
        this.activity = activity;
        this.holderController = ItemHolderController.create(activity, type);
        this.maxCount = maxCount;
        this.mType = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderController.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holderController.onBindViewHolder(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holderController.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = albumItems.size();
        // a maxCount of 0 means no limit
        if (maxCount != 0 && size > maxCount) {
            return maxCount;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    /**
     * The adapter stores the list and passes the same list to the controller, so getItemCount and
     * the controller's binding index into the same data. Call notifyDataSetChanged afterwards if
     * the list is already on screen.
     */
    public void setData(ArrayList<T> albumItems) {
        this.albumItems = albumItems;
        holderController.setData(albumItems);
    }
}
