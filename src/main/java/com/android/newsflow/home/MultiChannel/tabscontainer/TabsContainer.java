/*
 * A horizontal RecyclerView whose items are TextViews built in code, one per name given to
 * setTabs. selectTab updates selectedPosition, rebinds every tab to recolor it, scrolls the tab
 * into view and reports a change to OnChangeListener. Taps only reach OnTabItemClickListener, so a
 * tap selects a tab only if that listener calls selectTab. The underline is drawn in
 * onDrawForeground under the selected tab's view, and summed scroll offsets go to
 * OnTabScrollListener.
 */
package com.android.newsflow.home.MultiChannel.tabscontainer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal strip of channel tabs, a line under the selected one. It tells its listeners of
 * taps, of selection changes and of its scrolling.
 */
public class TabsContainer extends RecyclerView {

    public interface OnChangeListener {
        void onChange(int position);
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }

    public interface OnTabScrollListener {
        /**
         * offsetX and offsetY are totals of every scroll delta; tabLayoutWidth is the full scroll
         * range and slidingMaxWidth is that range minus the view width.
         */
        void onScrolled(RecyclerView recyclerView, int offsetX, int offsetY, int tabLayoutWidth, int slidingMaxWidth);

        void onScrollStateChanged(RecyclerView recyclerView, int newScrollState, int offsetX, int offsetY);
    }

    private static final float TAB_TEXT_SIZE_SP = 16f;
    private static final int TAB_PADDING_DP = 12;
    private static final int INDICATOR_HEIGHT_DP = 2;

    /** Whether the strip is on the shown home stream, where tab changes scroll smoothly. */
    private static boolean sInHomeStream = false;

    private final List<String> tabs = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private int selectedPosition = 0;
    private int tabColor = 0xFF666666;
    private int tabSelectedColor = 0xFF000000;
    private float textScale = 1f;
    /**
     * Right margin in pixels between neighbouring tabs; the last tab gets none.
     */
    private int dividerWidth;
    /**
     * Running sums of the dx and dy values from onScrolled; nothing resets them.
     */
    private int offsetX;
    private int offsetY;
    private OnChangeListener onChangeListener;
    private OnTabItemClickListener onTabItemClickListener;
    private OnTabScrollListener onTabScrollListener;

    public TabsContainer(Context context) {
        this(context, null);
    }

    public TabsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(0xFF000000);
        setAdapter(new TabAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                offsetX += dx;
                offsetY += dy;
                if (onTabScrollListener != null) {
                    onTabScrollListener.onScrolled(recyclerView, offsetX, offsetY,
                            computeHorizontalScrollRange(), computeHorizontalScrollRange() - getWidth());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (onTabScrollListener != null) {
                    onTabScrollListener.onScrollStateChanged(recyclerView, newState, offsetX, offsetY);
                }
            }
        });
    }

    public static void setInHomeStream(boolean inHomeStream) {
        sInHomeStream = inHomeStream;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        onTabItemClickListener = listener;
    }

    public void setOnTabScrollListener(OnTabScrollListener listener) {
        onTabScrollListener = listener;
    }

    public void setTabs(List<String> names, int divider) {
        tabs.clear();
        tabs.addAll(names);
        dividerWidth = divider;
        // A selection beyond the new list falls back to the first tab, and no change is reported
        // for it.
        if (selectedPosition >= tabs.size()) {
            selectedPosition = 0;
        }
        refresh();
    }

    public void refresh() {
        // A full rebind: every visible tab is bound again with the current colors, scale and
        // selection.
        getAdapter().notifyDataSetChanged();
        // The underline belongs to no item, so the strip itself is redrawn.
        invalidate();
    }

    /**
     * Marks the tab selected and brings it into view; a new selection is told to the change
     * listener.
     */
    public void selectTab(int position) {
        // Out-of-range positions, including any position on an empty list, are ignored.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Reselecting the current tab still refreshes and scrolls but does not notify the
        // listener.
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        refresh();
        // Smooth scrolling happens only in the home stream; elsewhere the strip jumps at once.
        if (sInHomeStream) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
        if (changed && onChangeListener != null) {
            onChangeListener.onChange(position);
        }
    }

    /**
     * NO_POSITION (-1) when no tab is fully visible.
     */
    public int getLastCompleteVisibleTabPosition() {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    public void setTabColor(int color) {
        tabColor = color;
        refresh();
    }

    public void setTabSelectedColor(int color) {
        tabSelectedColor = color;
        refresh();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextScale(float scale) {
        // Zero or negative scales are ignored; 1.25 makes the tabs 20sp.
        if (scale > 0) {
            textScale = scale;
            refresh();
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Returns null while the selected tab is scrolled out of view, so no underline is drawn
        // then.
        View selected = layoutManager.findViewByPosition(selectedPosition);
        if (selected != null) {
            float height = INDICATOR_HEIGHT_DP * density;
            int padding = (int) (TAB_PADDING_DP * density);
            // The underline spans the tab minus its side padding; at density 2 it is 4px tall and
            // inset 24px from each side.
            canvas.drawRect(selected.getLeft() + padding, getHeight() - height,
                    selected.getRight() - padding, getHeight(), indicatorPaint);
        }
    }

    private class TabAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (TAB_PADDING_DP * density);
            tab.setPadding(padding, 0, padding, 0);
            // Tabs take the width of their text and the strip's full height.
            tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
            return new ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(tabs.get(position));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP * textScale);
            tab.setTextColor(position == selectedPosition ? tabSelectedColor : tabColor);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) tab.getLayoutParams();
            // Set on every bind because a recycled view may have been the last tab before.
            params.rightMargin = position < tabs.size() - 1 ? dividerWidth : 0;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, since items may have moved since binding;
                    // NO_POSITION, given after a data change that is not yet laid out, is ignored.
                    int clicked = holder.getAdapterPosition();
                    if (clicked != NO_POSITION && onTabItemClickListener != null) {
                        onTabItemClickListener.onTabItemClick(clicked);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }
    }
}
