/*
 * Lays out stars in a four-column section with no header or footer and tracks picks in a
 * SparseBooleanArray keyed by position. setData replaces the list and marks every position picked.
 * Each tap flips its own position and posts a GuideEventChange on the default EventBus, so
 * listeners can reread getCheckedItems. Picks are stored by index, so they match the stars only
 * while the list passed to setData stays unchanged.
 */
package com.alvonix.calendar.module.guide;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.event.GuideEventChange;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The first guide page's stars, four to a row, all picked at first; a tap picks or unpicks a
 * star, and the picked ones are followed when the guide finishes.
 */
public class GuideStarSection extends Section {
    private final Context context;
    private List<Star> stars = new ArrayList<>();
    /**
     * Keyed by list index; a missing key reads as false, so any position beyond the last setData
     * counts as not picked.
     */
    private final SparseBooleanArray checkedItems = new SparseBooleanArray();

    public GuideStarSection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_guide_star).build(), 4);
        this.context = context;
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setData(List<Star> stars) {
        // The list is kept by reference, and the picks are rebuilt below to match its size.
        this.stars = stars;
        // Cleared first so that picks from a longer earlier list do not survive at positions past
        // the new end.
        checkedItems.clear();
        for (int i = 0; i < stars.size(); i++) {
            checkedItems.put(i, true);
        }
    }

    public SparseBooleanArray getCheckedItems() {
        return checkedItems;
    }

    @Override
    public int getItemCount() {
        return stars.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Star star = stars.get(position);
        itemHolder.name.setText(star.getName());
        // Icons load only with an Activity context; otherwise a reused holder keeps its previous
        // image.
        if (context instanceof Activity) {
            star.loadIcon((Activity) context, itemHolder.avatar);
        }
        // INVISIBLE keeps the mark's space, so the row's layout does not shift when a star is
        // picked or unpicked.
        itemHolder.check.setVisibility(checkedItems.get(position) ? View.VISIBLE : View.INVISIBLE);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag for the position captured when the row was bound; the event tells
                // listeners that the picks changed.
                checkedItems.put(position, !checkedItems.get(position));
                EventBus.getDefault().post(new GuideEventChange());
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView check;

        ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.guide_star_avatar);
            name = (TextView) itemView.findViewById(R.id.guide_star_name);
            check = (ImageView) itemView.findViewById(R.id.guide_star_check);
        }
    }
}
