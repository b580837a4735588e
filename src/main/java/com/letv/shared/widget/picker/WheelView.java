/*
 * Keeps a current item index plus a pixel scrollingOffset, and turns drags, flings and taps into
 * changes of both. Drags, and each frame of a Scroller run in computeScroll, go through doScroll,
 * which turns whole items of offset into item changes. justify then scrolls the leftover offset to
 * zero, and finishScrolling closes the scroll and reports the item difference. Each onDraw
 * rebuilds the child layout around the current item, styles and lays it out, and draws it shifted
 * so the current item sits in the middle slot. itemHeight stays zero until measuring or drawing
 * sets it.
 */
package com.letv.shared.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.letv.shared.widget.picker.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter, the current one in the middle. The items in
 * sight stand in a vertical LinearLayout that the wheel draws; items scrolled out are kept by
 * WheelRecycle and handed back to the adapter. It is dragged and flung, and always comes to rest
 * on a whole item. The middle item is drawn in the centre colour and label size, the others in
 * the normal colour and item size. A cyclic wheel goes round; the others stop at their ends.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for justifying and for tap scrolls.
     */
    private static final int SCROLL_DURATION = 400;

    /** The most pixels one fling may carry the wheel; 0 for no limit. */
    public int scrollLimit;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic;
    private boolean drawMask;
    /**
     * Height in pixels of each slot. While it is 0, scrolling and taps do nothing.
     */
    private int itemHeight;
    /**
     * Pixels the items are shifted from rest; a positive value moves them down, toward the earlier
     * items. doScroll always leaves it smaller than one item height.
     */
    private int scrollingOffset;

    private float labelTextSize;
    private float itemTextSize;
    private int centerTextColor = 0xff333333;
    private int normalTextColor = 0xffb3b3b3;

    // the items in sight, from firstItem on
    private LinearLayout itemsLayout;
    /**
     * Index of the first child of itemsLayout. On a cyclic wheel it may be negative or past the
     * end, and getItemView wraps it for the adapter.
     */
    private int firstItem;
    /**
     * Keeps views that leave itemsLayout; getItemView hands them back to the adapter as
     * convertView.
     */
    private final WheelRecycle recycle = new WheelRecycle(this);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    /**
     * True from the first drag, fling or tap scroll until finishScrolling. A touch that ends while
     * it is still false counts as a tap.
     */
    private boolean scrolling;
    // the current item when the scroll started, for onChangedDiff
    private int scrollStartItem;

    private GradientDrawable topMask;
    private GradientDrawable bottomMask;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or justify so the finger takes over from where the items
                // stand.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old position minus the new one, so its negation is the finger's
                // movement. Dragging down gives a positive delta and brings earlier items in.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at 0, so lastScrollY is reset for computeScroll's deltas.
                // 0x7FFFFFFF is Integer.MAX_VALUE, which leaves the fling unbounded.
                lastScrollY = 0;
                int limit = scrollLimit > 0 ? scrollLimit : 0x7FFFFFFF;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -limit, limit);
                startScrolling();
                postInvalidateOnAnimation();
                return true;
            }
        });
        // With long press enabled, a finger held still would turn into a long press, and
        // GestureDetector would then stop reporting the moves that follow.
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---- adapter and items ------------------------------------------------------------------

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        int count = getItemsCount();
        // Keeps the index inside the new adapter: 23 becomes 11 for twelve items, and an empty
        // adapter gives 0. The listeners are not told of this change.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // The old adapter's views and item height no longer fit, so the cache and the height are
        // dropped.
        invalidateWheel(true);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored on the others. The
     * changing listeners hear of a change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps negative values too: -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A direct jump drops any partial scroll, so the new item rests exactly in the middle.
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        // The same views can be reused, but whether the edge slots are blank or wrapped changes,
        // so the items are rebuilt.
        invalidateWheel(false);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The number of visible items sets both the measured height and the slot height, so layout
        // runs again.
        requestLayout();
        invalidate();
    }

    // ---- looks ------------------------------------------------------------------------------

    /** The size (sp) of every item's text. */
    public void setTextSize(int size) {
        labelTextSize = size;
        itemTextSize = size;
        invalidateWheel(true);
    }

    /** The size (sp) of the middle item's text. */
    public void setLabelTextSize(float size) {
        labelTextSize = size;
        invalidateWheel(true);
    }

    /** The size (sp) of the other items' text. */
    public void setItemTextSize(float size) {
        itemTextSize = size;
        invalidateWheel(true);
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    /** Whether the items above and below the middle fade into the background. */
    public void setDrawMask(boolean drawMask) {
        this.drawMask = drawMask;
        invalidate();
    }

    // ---- listeners --------------------------------------------------------------------------

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add or remove listeners while it is being told.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    // ---- scrolling --------------------------------------------------------------------------

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            // Only the first call of a scroll records the start item, so a drag that turns into a
            // fling counts as one scroll.
            scrollStartItem = currentItem;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            // This is the raw index difference: going from 3 to 7 gives 4. A cyclic wheel that
            // passes its end from 11 to 1 gives -10.
            int diff = currentItem - scrollStartItem;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChangedDiff(this, diff);
            }
        }
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        // With no items or no known height there is nothing to step through, and the division
        // below needs itemHeight above zero.
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Counts the whole items passed, truncated toward zero. With itemHeight 50, current item
        // 5, offset 0 and delta 120: offset 120, steps 2, target 3, leftover offset 20. An offset
        // of -70 gives steps -1 and a leftover of -20.
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        if (isCyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            steps = currentItem;
            target = 0;
            scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
        } else if (target >= count) {
            steps = currentItem - count + 1;
            target = count - 1;
            scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
        }
        scrollingOffset -= steps * itemHeight;
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            int offset = scrollingOffset;
            // More than half an item moves on to the neighbouring item instead of going back. With
            // itemHeight 50 and offset 30, the offset becomes 30 - 50 = -20, so the scroller runs
            // 20 pixels more. doScroll then steps one item and leaves offset 0. An offset of 20
            // just scrolls back by 20.
            if (Math.abs(offset) > itemHeight / 2) {
                offset += offset > 0 ? -itemHeight : itemHeight;
            }
            // When this scroll ends, computeScroll calls justify again; with the offset now zero,
            // that call finishes the scroll.
            scroller.startScroll(0, 0, 0, -offset, SCROLL_DURATION);
            postInvalidateOnAnimation();
        } else {
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        // Passes the scroller's movement since the last frame to doScroll, so flings, justifying
        // and tap scrolls move the items just as a drag does.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A non-cyclic wheel pushed past its first or last item stops the fling at once, and
            // justify pulls it back.
            if (!isCyclic && (currentItem == 0 && scrollingOffset > 0
                    || currentItem == getItemsCount() - 1 && scrollingOffset < 0)) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // The event is consumed even when nothing happens, so touches on a disabled or empty
            // wheel do not go on to the parent.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling or tap scroll that is still running is left to computeScroll, which justifies
        // when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            if (!scrolling && action == MotionEvent.ACTION_UP && itemHeight > 0) {
                // a tap: the tapped item is told to the clicking listeners and scrolled to the middle
                int distance = (int) event.getY() - getHeight() / 2;
                // Rounds the distance from the middle to whole items, away from zero at the half.
                // With height 250 and itemHeight 50, a tap at y 210 gives distance 85 and (85 +
                // 25) / 50 = 2, which is two items below the middle.
                int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
                int index = currentItem + items;
                if (isCyclic || index >= 0 && index < getItemsCount()) {
                    int count = getItemsCount();
                    for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                        // On a cyclic wheel the index wraps: -1 with 12 items is reported as 11.
                        listener.onItemClicked(this, ((index % count) + count) % count);
                    }
                }
                if (items != 0) {
                    startScrolling();
                    lastScrollY = 0;
                    // Moves the items up by that many slots, so doScroll's negative steps raise
                    // the current item by the same number.
                    scroller.startScroll(0, 0, 0, -items * itemHeight, SCROLL_DURATION);
                    postInvalidateOnAnimation();
                    return true;
                }
            }
            // After a drag, or a tap on the middle item, the leftover offset settles onto a whole
            // item.
            justify();
        }
        return handled;
    }

    // ---- the items in sight -------------------------------------------------------------------

    /**
     * Drops the items in sight; with clearCache the recycled ones too (their size or text
     * no longer fits).
     */
    private void invalidateWheel(boolean clearCache) {
        if (clearCache) {
            // Zeroing itemHeight makes onMeasure measure an item again and onDraw set the slot
            // height afresh.
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            itemHeight = 0;
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // the items go to the cache, as when they scroll out of sight
            recycle.recycleItems(itemsLayout, firstItem, new ItemsRange());
        }
        requestLayout();
        invalidate();
    }

    /** The items to hold: those in sight and one more at each end, for the scrolling offset. */
    private ItemsRange getItemsRange() {
        // For example, five visible items give half 3, so the range is seven items from
        // currentItem - 3.
        int half = visibleItems / 2 + 1;
        return new ItemsRange(currentItem - half, half * 2 + 1);
    }

    private View getItemView(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                // Off the ends of a non-cyclic wheel, the adapter supplies the filler for the
                // slot; a null leaves the slot blank.
                return viewAdapter.getEmptyItem(recycle.getEmptyItem(), itemsLayout);
            }
            index = ((index % count) + count) % count;
        }
        // A view from the recycle is handed back as convertView for the adapter to refill.
        return viewAdapter.getItem(index, recycle.getItem(), itemsLayout);
    }

    /**
     * Brings the items layout to the range round the current item: items out of it go to the
     * recycle, missing ones are added at the top and the bottom. A missing empty item leaves its
     * place blank; firstItem is the index of the first child.
     */
    private void rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        ItemsRange range = getItemsRange();
        if (itemsLayout.getChildCount() > 0) {
            // Drops the children outside the range, and takes from the recycle the index of the
            // first child that stays.
            firstItem = recycle.recycleItems(itemsLayout, firstItem, range);
        }
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.getFirst();
            // An empty layout starts at the first index that yields a view, so the slots above
            // item 0 of a non-cyclic wheel stay blank.
            while (firstItem <= range.getLast() && !addViewItem(firstItem, false)) {
                firstItem++;
            }
        }
        // Adds rows upward until the range starts or the adapter gives no view, moving firstItem
        // with each one. The next loop then fills downward from the last child.
        for (int i = firstItem - 1; i >= range.getFirst() && addViewItem(i, true); i--) {
            firstItem = i;
        }
        for (int i = firstItem + itemsLayout.getChildCount(); i <= range.getLast() && addViewItem(i, false); i++) {
            // added
        }
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        // addView refuses a view that still has a parent, so a reused view is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Once the slot height is known, every row gets it, so the rows line up with the
        // whole-itemHeight shift in onDraw.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemHeight > 0 ? itemHeight : LinearLayout.LayoutParams.WRAP_CONTENT);
        if (first) {
            itemsLayout.addView(view, 0, params);
        } else {
            itemsLayout.addView(view, params);
        }
        return true;
    }

    private void styleItem(View view, boolean center) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextColor(center ? centerTextColor : normalTextColor);
            float size = center ? labelTextSize : itemTextSize;
            // A size of 0 keeps the text size the view already has.
            if (size > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    /** The height of one item: the middle item's, styled as the middle one. */
    private int measureItemHeight(int width) {
        if (getItemsCount() == 0) {
            return 0;
        }
        // Measures a fresh view rather than a row, styled as the middle item, whose label size
        // sets the height.
        View view = viewAdapter.getItem(currentItem, null, null);
        if (view == null) {
            return 0;
        }
        styleItem(view, true);
        // Width is capped at the inner width and height is left free, so the text's own height
        // comes out.
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    // ---- measuring and drawing ---------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Until the slot height is known, one item's measured height is used in its place.
        int itemH = itemHeight > 0 ? itemHeight : measureItemHeight(width - getPaddingLeft() - getPaddingRight());
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Tall enough for visibleItems items plus padding: rows of 60 with five items and 10
            // px of padding at each side give 320.
            height = itemH * visibleItems + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The slot is the inner height split evenly: 320 - 20 = 300 over five items gives 60. The
        // minimum of 1 keeps doScroll's division valid.
        int height = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / visibleItems);
        if (height != itemHeight) {
            // invalidateWheel zeroes itemHeight, so the new height must be set after it.
            invalidateWheel(true);
            itemHeight = height;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        if (itemHeight == 0) {
            // Covers drawing before onSizeChanged has set a height, or after invalidateWheel has
            // cleared it.
            itemHeight = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems);
        }
        rebuildItems();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // The current item gets the centre style only while it is within half an item of the
            // middle.
            boolean center = firstItem + i == currentItem && Math.abs(scrollingOffset) < itemHeight / 2;
            styleItem(itemsLayout.getChildAt(i), center);
        }
        // The width is exact and the height is free, so the layout grows as tall as its rows.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());

        // Top of the middle slot: height 320, padding 10 and 10, and itemHeight 60 give 10 + (300
        // - 60) / 2 = 130.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        canvas.save();
        // Moves the layout up by the rows above the current item, so that row lands on centerTop,
        // then down by the scroll offset.
        canvas.translate(getPaddingLeft(), centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        if (drawMask) {
            drawMasks(canvas, centerTop);
        }
    }

    /** Fades the items above and below the middle one into a white background. */
    private void drawMasks(Canvas canvas, int centerTop) {
        // The gradients are made once; later draws only set their bounds again.
        if (topMask == null) {
            int[] colors = {0xccffffff, 0x00ffffff};
            topMask = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            bottomMask = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        }
        // The top fade covers everything above the middle slot, and the bottom fade everything
        // below it.
        topMask.setBounds(0, 0, getWidth(), centerTop);
        topMask.draw(canvas);
        bottomMask.setBounds(0, centerTop + itemHeight, getWidth(), getHeight());
        bottomMask.draw(canvas);
    }
}
