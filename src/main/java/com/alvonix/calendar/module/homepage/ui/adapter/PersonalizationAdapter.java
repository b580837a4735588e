/*
 * Shows the items of a StarResource in a RecyclerView, with a cap on how many rows appear.
 * bindStarResource must run before the list is laid out: it stores the resource, whose id becomes
 * every row's view type, and hands the same item list to an ItemHolderController picked by the
 * constructor's type. Row creation, binding and taps all go through that controller.
 */
package com.alvonix.calendar.module.homepage.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.homepage.ui.holder.ItemHolderController;

import java.util.ArrayList;

public class PersonalizationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_DEFAULT = 0;
    private StarResource starResource;
    private Activity activity;
    private ItemHolderController holderController;
    private ArrayList<ResourceItem> resourceItems = new ArrayList<>();
    /**
     * Caps getItemCount when positive, and 0 means no cap. For example, 10 items with maxCount 6
     * give 6 rows, and 4 items give 4.
     */
    private int maxCount;

    public PersonalizationAdapter(Activity activity, int type) {
        this(activity, type, 0);
    }

    public PersonalizationAdapter(Activity activity, int type, int maxCount) {
        this.activity = activity;
        // The type decides which controller layout and binding logic every row uses.
        this.holderController = ItemHolderController.create(activity, type);
        this.maxCount = maxCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderController.onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holderController.onBindViewHolder(holder, position);

        // The listener is set again on each bind, so a recycled view reports the position of its
        // latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holderController.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = resourceItems.size();
        // a maxCount of 0 means no limit
        if (maxCount != 0 &&  size > maxCount) {
            return maxCount;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has the same view type, the resource id. bindStarResource must run first.
        return starResource.getResourceId();
    }

    public void bindStarResource(StarResource starResource) {
        this.starResource = starResource;
        // The adapter's count and the controller's data come from this same list reference, so
        // they stay the same size.
        this.resourceItems = starResource.getResourceItemList();
        holderController.setData(resourceItems);
    }
}
