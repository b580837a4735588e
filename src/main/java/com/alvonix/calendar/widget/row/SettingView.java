/*
 * A RecyclerView that lists RowItem rows vertically through a SettingItemAdapter. setData builds a
 * new adapter each time and hands it the stored click listener, so the listener may be set before
 * or after the data. The RowDivider decoration reads the same items list and the sizes and colours
 * of RowListViewDelegate. It leaves a gap above each row and paints it, using the group divider
 * when groupId changes from the row above and the row divider otherwise.
 */
package com.alvonix.calendar.widget.row;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * A list of setting rows. Rows of one group are parted by a thin divider, groups by a wider gap;
 * colours and sizes come from the SettingView attributes.
 */
public class SettingView extends RecyclerView {

    /** Told when a row is clicked; returns whether the click was handled. */
    public interface OnSettingClickListener {
        boolean onSettingClick(RowItem item, int position);
    }

    private final RowListViewDelegate delegate;
    /**
     * Kept here so that setData can pass it to each new adapter.
     */
    private OnSettingClickListener clickListener;
    private SettingItemAdapter adapter;
    /**
     * The same list the adapter was given; the divider reads groupId from it, so it must match
     * what the adapter shows.
     */
    private List<RowItem> items;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        delegate = new RowListViewDelegate(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new RowDivider());
    }

    public void setSettingClickListener(OnSettingClickListener listener) {
        clickListener = listener;
        if (adapter != null) {
            adapter.setSettingClickListener(listener);
        }
    }

    public void setData(List<RowItem> items) {
        this.items = items;
        // A fresh adapter on each call, so the whole list is bound again.
        adapter = new SettingItemAdapter(items);
        adapter.setSettingClickListener(clickListener);
        setAdapter(adapter);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Does nothing before setData has made an adapter.
     */
    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    private class RowDivider extends ItemDecoration {
        private final Paint paint = new Paint();

        private int dividerAbove(int position) {
            // No divider above the first row, above an unknown position such as
            // RecyclerView.NO_POSITION (-1), or past the end of the list.
            if (items == null || position <= 0 || position >= items.size()) {
                return 0;
            }
            // Example: groupIds 1, 1, 2 put the row divider size above position 1 and the group
            // divider size above position 2.
            return items.get(position).groupId != items.get(position - 1).groupId
                    ? delegate.mGroupDividerSize : delegate.mRowDividerSize;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Only the top offset is set; each row moves down by its divider size, which leaves
            // the gap that onDraw paints.
            outRect.set(0, dividerAbove(parent.getChildAdapterPosition(view)), 0, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                int size = dividerAbove(position);
                if (size == 0) {
                    continue;
                }
                // Here position is at least 1, because dividerAbove gave a nonzero size.
                boolean group = items.get(position).groupId != items.get(position - 1).groupId;
                paint.setColor(group ? delegate.mGroupDividerColor : delegate.mRowDividerColor);
                // Fills the gap between the row's top and the offset above it, inside the list's
                // left and right padding.
                c.drawRect(parent.getPaddingLeft(), child.getTop() - size,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            }
        }
    }
}
