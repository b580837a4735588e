/*
 * Tells a GridLayoutManager how many spans each adapter position takes, asking the adapter for the
 * kind of row and for the section that owns it.
 */
package com.alvonix.calendar.widget.section;

import android.support.v7.widget.GridLayoutManager;

/**
 * Headers and footers take the whole row; items share it by their section's columns.
 */
public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SectionedRecyclerViewAdapter adapter;
    private final int spanCount;

    public SectionSpanSizeLookup(SectionedRecyclerViewAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getSectionItemViewType(position);
        if (viewType == SectionedRecyclerViewAdapter.VIEW_TYPE_ITEM) {
            Section section = adapter.getSectionForPosition(position);
            // Example: spanCount 6 with 3 columns gives 2 spans per item; more columns than
            // spanCount still give at least 1.
            return Math.max(1, spanCount / section.getColumns());
        }
        return spanCount;
    }
}
