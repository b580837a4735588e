/*
 * Finds the first adapter row holding a given view id and lays it out as the list would, so tests
 * can check what that row shows and handles.
 */
package com.alvonix.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lays out a list's rows as the list would, for tests that check what a row shows and takes. */
public final class LaidOutRows {

    private LaidOutRows() {
    }

    /** Binds the first row holding the id, lays it out at the list's width and returns the view with the id. */
    @SuppressWarnings("unchecked")
    public static View laidOutRowView(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position gets a fresh holder of its own view type, so rows are bound one at a time
        // until one contains the id.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            if (view != null) {
                // The width is exact at the list's width and the height unspecified, so the row
                // takes the height its content needs.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                return view;
            }
        }
        // Null when no row of the adapter contains the id, including when the adapter is empty.
        return null;
    }
}
