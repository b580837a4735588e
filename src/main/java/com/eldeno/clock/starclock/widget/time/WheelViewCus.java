/*
 * Draws a window of visibleItems rows cut from a longer strip of item views, shifted so the
 * current item sits in the middle slot, with a fade over the top and bottom rows. Touches go to
 * WheelScroller, whose callbacks feed doScroll: whole rows of travel change currentItem and the
 * remainder stays in scrollingOffset, which shifts the drawing. rebuildItems keeps the strip in
 * itemsLayout covering getItemsRange, reusing views through WheelRecycler and adding blank rows
 * past the ends of a non-cyclic wheel.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldeno.clock.starclock.widget.time.adapter.WheelTextAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A scrolling wheel of text items (the star clock's date and time pickers). The items come from a
 * WheelTextAdapter; MyLinearLayout sizes and colours them by their distance from the centre, so
 * the centre item is drawn in the label size and centre colour, the outer ones in the item size
 * and normal colour. Drags and flings go through WheelScroller, which snaps to a whole item.
 */
public class WheelViewCus extends View {
    /**
     * Default number of rows shown; the measured height is one row's height times the visible
     * count.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Offsets smaller than this are not justified. */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * Index into the adapter, kept within 0 to count - 1 by setCurrentItem.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached by getItemHeight and layout; 0 means not yet known and forces a fresh look-up.
     */
    private int itemHeight = 0;
    private int itemWidth = 0;
    private boolean isVertical = true;
    /**
     * On a cyclic wheel indexes wrap around the adapter's count in both directions.
     */
    private boolean isCyclic = false;
    private boolean drawMask = true;

    private float textSize = 18;
    private float itemTextSize = 16;
    private float labelTextSize = 24;
    private int centerTextColor = 0xFF333333;
    private int normalTextColor = 0xFFB3B3B3;
    private int itemStrokeWidth = 0;
    private int labelStrokeWidth = 0;

    private WheelScroller scroller;
    /**
     * Set by onStarted so onFinished reports onItemSelected only for a scroll that really began.
     */
    private boolean isScrollingPerformed;
    /**
     * Pixel shift of the strip from where currentItem sits centred; a positive offset draws the
     * strip lower and doScroll turns it into lower indexes.
     */
    private int scrollingOffset;
    /** The last offset seen before the scrolling offset was cut to whole items. */
    private int uOffset;

    private MyLinearLayout itemsLayout;
    /**
     * Adapter index of the first child in itemsLayout; the children hold consecutive indexes from
     * here.
     */
    private int firstItem;
    private WheelTextAdapter viewAdapter;
    private final WheelRecycler recycle = new WheelRecycler(this);

    private final List<WheelChangeListener> changingListeners = new LinkedList<>();
    private final List<OnWheelChangedListener> changedListeners = new LinkedList<>();

    private final Paint maskPaint = new Paint();

    public WheelViewCus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    public WheelViewCus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelViewCus(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {
        scroller = new WheelScroller(getContext(), scrollingListener, isVertical);
    }

    /**
     * Bridges WheelScroller's events to the wheel's offset, current item and listeners.
     */
    private final WheelScroller.WheelScrollCallback scrollingListener = new WheelScroller.WheelScrollCallback() {
        @Override
        public void onStarted() {
            isScrollingPerformed = true;
        }

        @Override
        public void onScroll(int distance) {
            doScroll(distance);
            // After doScroll, an offset past one whole view length is clamped to it and the motion
            // stopped: with height 200 an offset of 230 becomes 200.
            int size = isVertical ? getHeight() : getWidth();
            if (scrollingOffset > size) {
                scrollingOffset = size;
                scroller.stopScrolling();
            } else if (scrollingOffset < -size) {
                scrollingOffset = -size;
                scroller.stopScrolling();
            }
            for (WheelChangeListener listener : changingListeners) {
                listener.onScrolled(WheelViewCus.this, scrollingOffset);
            }
        }

        @Override
        public void onFinished() {
            // Every scroll that started ends with one onItemSelected for the item it came to rest
            // on.
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (OnWheelChangedListener listener : changedListeners) {
                    listener.onItemSelected(WheelViewCus.this, currentItem);
                }
            }
            // Cleared so the next drawing shows the current item exactly centred.
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onJustify() {
            // A remaining offset is handed back to the scroller to travel; one of a pixel or less
            // is left for onFinished to clear.
            if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
                scroller.scroll(scrollingOffset, 0);
            }
        }
    };

    /**
     * WheelChangeListener instances are told of each scroll step and of every item change.
     */
    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    /**
     * This overload fills the other list, whose members hear item changes and the item a finished
     * scroll rests on.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    /**
     * Both lists hear every currentItem change, whether it came from a scroll or from
     * setCurrentItem.
     */
    private void notifyChangingListeners(int oldValue, int newValue) {
        for (WheelChangeListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
        for (OnWheelChangedListener listener : changedListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public WheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * A new adapter drops the cached item views and rebuilds the wheel around the current item.
     */
    public void setViewAdapter(WheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidateWheel(true);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored on the others. The listeners hear
     * of a change.
     */
    public void setCurrentItem(int index) {
        // With no items nothing happens, so currentItem keeps its old value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (isCyclic) {
                // Wraps a cyclic index: with 12 items, -1 becomes 11 and 25 becomes 1.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // A jump drops any partial scroll; doScroll saves and restores its own offset around
            // its call to this method.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel(false);
    }

    public void setDrawMask(boolean drawMask) {
        this.drawMask = drawMask;
        invalidate();
    }

    public boolean getIsVertical() {
        return isVertical;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidateWheel(true);
    }

    public float getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
        invalidateWheel(true);
    }

    public float getLabelTextSize() {
        return labelTextSize;
    }

    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
        invalidateWheel(true);
    }

    public int getCenterTextColot() {
        return centerTextColor;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setItemStrokeWidth(int width) {
        itemStrokeWidth = width;
        invalidateWheel(true);
    }

    public void setLabelStrokeWidth(int width) {
        labelStrokeWidth = width;
        invalidateWheel(true);
    }

    public int getUOffset() {
        return uOffset;
    }

    public void setUOffset(int offset) {
        uOffset = offset;
    }

    public int getScrollingOffset() {
        return scrollingOffset;
    }

    /**
     * Uses the cached height, else the first child's laid-out height, which is then cached; before
     * any child exists it falls back to height / visibleItems without caching it.
     */
    public int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }
        return getHeight() / visibleItems;
    }

    public int getItemWidth() {
        if (itemWidth != 0) {
            return itemWidth;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemWidth = itemsLayout.getChildAt(0).getWidth();
            return itemWidth;
        }
        return getWidth() / visibleItems;
    }

    /**
     * @param clearCaches also drop the item views, so that they are made anew from the adapter
     */
    public void invalidateWheel(boolean clearCaches) {
        // Clearing drops recycled and attached views, so every row is built again from the adapter
        // with the current text size and stroke.
        if (clearCaches) {
            recycle.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycle.recycleItems(itemsLayout, firstItem, new IntRange2());
        }
        // Zeroed so the next getItemHeight and getItemWidth look the sizes up again.
        itemHeight = 0;
        itemWidth = 0;
        requestLayout();
        invalidate();
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new MyLinearLayout(getContext());
            itemsLayout.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            itemsLayout.setWhellView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Runs first so itemsLayout exists and holds the rows to measure; before it, itemsLayout
        // may still be null.
        rebuildItems();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        View first = itemsLayout.getChildAt(0);
        int childHeight = first != null ? first.getMeasuredHeight() : 0;
        int childWidth = itemsLayout.getMeasuredWidth();

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : (widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, childWidth) : childWidth);
        // One row's height times visibleItems, e.g. rows of 40 and 5 visible give 200, then
        // bounded by the height spec.
        int height = childHeight * visibleItems;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layout(r - l, b - t);
    }

    private void layout(int width, int height) {
        if (itemsLayout == null) {
            return;
        }
        // Each row gets an equal share of the height as its minimum, 200 / 5 = 40, before the
        // strip is laid out at the full width.
        itemHeight = height / visibleItems;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).setMinimumHeight(itemHeight);
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // Rows may have scrolled into or out of range since the last layout; a changed strip
            // is laid out again before it is drawn.
            if (rebuildItems()) {
                layout(getWidth(), getHeight());
            }
            drawItems(canvas);
        }
        if (drawMask) {
            drawMask(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // Shifts the strip so currentItem's row lands in the middle slot: current 5, first 2, rows
        // of 40 and height 200 give top = 3 * 40 + (40 - 200) / 2 = 40, so strip row 3, at y 120,
        // is drawn at y 80 to 120.
        int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Fades the top and the bottom item into the background.
     */
    private void drawMask(Canvas canvas) {
        int h = getItemHeight();
        if (h <= 0) {
            return;
        }
        // Each band is one row tall and fades from partly opaque white at the outer edge to fully
        // transparent toward the centre.
        maskPaint.setShader(new LinearGradient(0, 0, 0, h, 0x66FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), h, maskPaint);
        maskPaint.setShader(new LinearGradient(0, getHeight() - h, 0, getHeight(), 0x00FFFFFF, 0x66FFFFFF,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() - h, getWidth(), getHeight(), maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch even on a disabled or empty wheel, so it does not pass
        // to views behind.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves the parent is told not to intercept, so a scrolling
                // container cannot take over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return scroller.onTouchEvent(event);
    }

    /**
     * Moves the wheel by delta pixels: whole items change the current item, the rest stays as the
     * scrolling offset.
     */
    private void doScroll(int delta) {
        // uOffset keeps this raw sum before it is cut to whole rows below.
        scrollingOffset += delta;
        uOffset = scrollingOffset;
        int itemSize = getItemHeight();
        if (itemSize <= 0) {
            return;
        }
        // Example, non-cyclic, 10 items, rows of 40, current 5: a delta of 70 gives count 1 and
        // pos 4; the remainder 30 is over half a row, so below pos becomes 3 and count 2, leaving
        // an offset of 70 - 80 = -10.
        int count = scrollingOffset / itemSize;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        int fixPos = scrollingOffset % itemSize;
        // A remainder up to half a row keeps the nearer item; a larger one moves one item further
        // in its direction.
        if (Math.abs(fixPos) <= itemSize / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // At the ends of a non-cyclic wheel the item stops at 0 or count - 1 and count becomes
            // the items actually passed, so the extra travel stays in scrollingOffset.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemSize;
        // An offset beyond the view height is folded to one height plus the remainder: height 200
        // and offset 450 give 250.
        if (scrollingOffset > getHeight() && getHeight() > 0) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * Rows needed to cover the view: count grows by two, one on each side of the current item,
     * until it fills the height, so rows of 40 and height 200 give first = current - 2 and count
     * 5. A nonzero offset adds the row coming into view, one more before for a positive offset,
     * and one per whole row of offset: an offset of 50 gives first = current - 4 and count 7.
     */
    private IntRange2 getItemsRange() {
        if (getItemHeight() == 0) {
            return new IntRange2(currentItem, 1);
        }
        int first = currentItem;
        int count = 1;
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new IntRange2(first, count);
    }

    /**
     * Trims itemsLayout to the range through the recycler, then adds missing views before and
     * after it. Returns true when the strip's first index or length changed, which makes onDraw
     * lay it out again.
     */
    private boolean rebuildItems() {
        boolean updated;
        IntRange2 range = getItemsRange();
        if (itemsLayout != null) {
            int first = recycle.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            updated = firstItem != range.getFirst() || itemsLayout.getChildCount() != range.getCount();
        }
        // When the range starts earlier but still overlaps the strip, views are prepended one at a
        // time, moving firstItem back; otherwise the strip restarts at the range's first index.
        if (firstItem > range.getFirst() && firstItem <= range.getLast()) {
            for (int i = firstItem - 1; i >= range.getFirst(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getFirst();
        }
        int first = firstItem;
        // Appends after the existing children until the strip holds range.getCount() views.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view != null) {
            if (first) {
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }
            return true;
        }
        return false;
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    /**
     * Indexes off the ends of a non-cyclic wheel get the adapter's empty item as a blank row; a
     * cyclic index is wrapped, so -1 with 10 items gives 9.
     */
    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        if (!isValidItemIndex(index)) {
            return viewAdapter.getEmptyItem(recycle.getEmptyItem(), itemsLayout);
        }
        while (index < 0) {
            index = count + index;
        }
        index %= count;
        View view = viewAdapter.getItem(index, recycle.getItem(), itemsLayout);
        // Every real row is reset to the item size, normal colour and item stroke, since the view
        // passed in may be a recycled one.
        TextView text = view.findViewById(com.eldeno.clock.starclock.R.id.text);
        if (text != null) {
            text.setTextSize(itemTextSize);
            text.setTextColor(normalTextColor);
            text.getPaint().setStrokeWidth(itemStrokeWidth);
        }
        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Stops any motion in progress so a disabled wheel does not keep moving.
        if (!enabled) {
            scroller.stopScrolling();
        }
    }
}
