/*
 * Builds an adapter with three recording sections, a three-column grid with a header, a hidden
 * list and a one-column list with a footer, and checks positions, view types, holder creation,
 * binding, span sizes and the loading state against the resulting row layout. Binding every
 * position with a single holder shows which section each row is routed to and at which position
 * within it.
 */
package com.alvonix.calendar.widget.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How the sectioned list lays its sections' headers, items and footers out in one adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SectionedAdapterTest {

    /** A section of n items that records what it was asked to bind. */
    private static class Items extends Section {
        /**
         * n is the number of item rows; bound keeps the calls in order, each item as item plus its
         * position within the section.
         */
        final int n;
        final List<String> bound = new ArrayList<>();

        /**
         * columns is how many items share one grid row, which the span lookup below uses.
         */
        Items(SectionConfig config, int columns, int n) {
            super(config, columns);
            this.n = n;
        }

        @Override
        public int getRowCount() {
            return n;
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            bound.add("item" + position);
        }

        @Override
        public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            bound.add("header");
        }

        @Override
        public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
            bound.add("footer");
        }
    }

    /**
     * One framework layout serves for items, headers and footers; its root is a TextView.
     */
    private static final int ITEM = android.R.layout.simple_list_item_1;

    @Test
    public void rowsFollowTheSectionsHeadersItemsAndFooters() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        Items grid = new Items(new SectionConfig.Builder(ITEM).headerResourceId(ITEM).build(), 3, 6);
        Items hidden = new Items(new SectionConfig.Builder(ITEM).build(), 1, 4);
        Items list = new Items(new SectionConfig.Builder(ITEM).footerResourceId(ITEM).build(), 1, 2);
        adapter.addSection("grid", grid);
        adapter.addSection("hidden", hidden);
        // Adding without a tag returns the generated one, used below to address the section.
        String tag = adapter.addSection(list);
        // Hiding after adding takes the section's rows out of the count at once.
        hidden.setVisible(false);

        // grid: header + 6, list: 2 + footer; the hidden section takes no rows
        assertEquals(10, adapter.getItemCount());
        assertEquals(SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER, adapter.getSectionItemViewType(0));
        // Grid rows run 0 to 6, header at 0 and items at 1 to 6; list items sit at 7 and 8, footer
        // at 9.
        assertEquals(SectionedRecyclerViewAdapter.VIEW_TYPE_ITEM, adapter.getSectionItemViewType(6));
        assertEquals(SectionedRecyclerViewAdapter.VIEW_TYPE_FOOTER, adapter.getSectionItemViewType(9));
        assertSame(list, adapter.getSectionForPosition(7));
        // The list starts at row 7, so its item 1 sits at 8.
        assertEquals(8, adapter.getSectionPosition(tag, 1));
        // The list, added last, counts as the last section; the grid does not.
        assertTrue(list.isLast());
        assertFalse(grid.isLast());

        // each section's rows get view types of their own, and holders from its layouts
        assertTrue(adapter.getItemViewType(1) != adapter.getItemViewType(7));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        // Creating a holder for a list item's type inflates that section's item layout.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(7));
        View row = holder.itemView;
        assertTrue(row instanceof android.widget.TextView);

        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The same holder is bound at every row; the adapter routes each row to its section
            // with the position inside it.
            adapter.onBindViewHolder(holder, i);
        }
        assertEquals("[header, item0, item1, item2, item3, item4, item5]", grid.bound.toString());
        assertEquals("[item0, item1, footer]", list.bound.toString());
        assertTrue(hidden.bound.isEmpty());

        // on a grid of 6 spans, items share a row by their section's columns; headers fill it
        SectionSpanSizeLookup spans = new SectionSpanSizeLookup(adapter, 6);
        // Spans per item are 6 divided by the section's columns: 6 / 3 = 2 for the grid, 6 / 1 = 6
        // for the list, while the header takes all 6.
        assertEquals(6, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(1));
        assertEquals(6, spans.getSpanSize(7));

        // a section still loading shows its header only
        grid.setState(Section.State.LOADING);
        // Loading leaves the grid one header row, so 1 plus the list's 3 rows gives 4, and row 1
        // is now the list's first item.
        assertEquals(4, adapter.getItemCount());
        assertSame(list, adapter.getSectionForPosition(1));
    }
}
