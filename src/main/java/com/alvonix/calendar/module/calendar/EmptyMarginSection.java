/*
 * A list section with no header or footer that shows one row inflated from the margin layout. It
 * uses an empty view holder and has nothing to bind, so it only adds spacing.
 */
package com.alvonix.calendar.module.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

public class EmptyMarginSection extends Section2 {

    public static final String TAG = "EmptyMarginSection";

    public EmptyMarginSection() {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_margin_layout).build());
        setHasHeader(false);
        setHasFooter(false);
    }

    @Override
    public int getContentItemCount() {
        // Fixed at one row, so the margin shows once whatever the data is.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
