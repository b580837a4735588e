/*
 * Caches a category row's title text, its more view and its divider, looked up by id once when the
 * holder is made so that binding needn't search the view tree again.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;

/**
 *  列表Item的ViewHolder
 */

public class CategoryTitleHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    View moreView;
    View dividerView;

    CategoryTitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        moreView = itemView.findViewById(R.id.wallpaper_category_more);
        dividerView = itemView.findViewById(R.id.divide_space);
    }
}
