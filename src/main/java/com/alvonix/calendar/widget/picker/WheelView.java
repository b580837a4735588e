/*
 * Draws a vertical wheel of adapter item views straight onto its canvas. Views come from the
 * WheelViewAdapter, are cached by index and are drawn one per itemHeight row around currentItem,
 * shifted by scrollingOffset. Touch goes to a GestureDetector: a drag calls doScroll directly,
 * while a fling, a tap or a snap runs the Scroller, whose progress computeScroll feeds into
 * doScroll as deltas. doScroll moves currentItem by whole rows, keeps the remainder in
 * scrollingOffset and tells the change listeners. justify then animates the remainder to zero, and
 * once the wheel is at rest it sends onValueSettled.
 */
package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alvonix.calendar.widget.picker.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter, the current one in the middle. It is dragged
 * and flung, and always comes to rest on a whole item. Text items are drawn in the centre colour
 * and label size in the middle, in the normal colour and item size elsewhere. A cyclic wheel goes
 * round; the others stop at their ends.
 */
public class WheelView extends View {

    /**
     * Rows shown when the height is not fixed, and the divisor for itemHeight.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Duration in milliseconds of snap and tap scrolls.
     */
    private static final int SCROLL_DURATION = 300;

    /** The most pixels one fling may carry the wheel; 0 for no limit. */
    public int scrollLimit;

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the middle item; it wraps only on a cyclic wheel.
     */
    private int currentItem;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic;
    /**
     * Pixel height of one row; 0 marks it stale, and onSizeChanged or onDraw recompute it.
     */
    private int itemHeight;
    /**
     * Pixels the wheel sits past currentItem's resting place; positive moves items down. After
     * doScroll it is always smaller than one row in size, and 0 at a blocked end.
     */
    private int scrollingOffset;

    /**
     * Text sizes of 0 leave a TextView's own size as it is.
     */
    private float labelTextSize;
    private float itemTextSize;
    private int centerTextColor = 0xff333333;
    private int normalTextColor = 0xffb3b3b3;
    private boolean textFakeBold;

    /**
     * Copied before each notification, so a listener may add or remove listeners while being
     * called.
     */
    private final List<WheelChangeListener> changeListeners = new ArrayList<>();
    private WheelChangeListener valueChangedListener;

    /**
     * Never attached to a window; it is only handed to the adapter as the parent.
     */
    private final LinearLayout itemsParent;
    /**
     * Views by item index, handed back to the adapter for reuse.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Scroller Y at the previous computeScroll; every scroll starts at 0, so this resets to 0 with
     * it.
     */
    private int lastScrollY;
    /**
     * True from the first drag, fling or tap scroll until justify finds no offset left, so
     * onValueSettled is sent once per gesture.
     */
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Adapter data changes drop the cached views and remeasure.
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap so the wheel follows the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceY is the previous Y minus the current one, so it is negated: dragging
                // down gives a positive delta and brings earlier items to the middle.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // 0x7FFFFFFF is Integer.MAX_VALUE, so a scrollLimit of 0 or less means no limit.
                // The fling starts at 0, so getCurrY is the distance travelled.
                int limit = scrollLimit > 0 ? scrollLimit : 0x7FFFFFFF;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -limit, limit);
                scrolling = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
        // With long press off, a finger held still keeps the gesture as a scroll.
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---- adapter and items ------------------------------------------------------------------

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer moves from the old adapter to the new one.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        int count = getItemsCount();
        // Clamps to a shorter adapter without telling the listeners; an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        invalidateWheel();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored on the others. The
     * listeners hear of a change.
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
            // Example: count 10 and index −3 gives (−3 + 10) % 10 = 7; index 23 gives 3.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Any partial drag is dropped so the new item rests exactly in the middle.
            scrollingOffset = 0;
            notifyChanged(old, currentItem);
            invalidate();
        }
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    /** Puts the item at the index in the middle without telling the listeners. */
    public void setFirstItemUnCyclic(int index) {
        // Unlike setCurrentItem, an out-of-range index is ignored even on a cyclic wheel.
        if (index >= 0 && index < getItemsCount()) {
            currentItem = index;
            scrollingOffset = 0;
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // The layout pass recomputes itemHeight from the new count in onSizeChanged.
        visibleItems = count;
        requestLayout();
    }

    // ---- looks ------------------------------------------------------------------------------

    /** The size (sp) of every item's text. */
    public void setTextSize(int size) {
        labelTextSize = size;
        itemTextSize = size;
        invalidateWheel();
    }

    /** The size (sp) of the middle item's text. */
    public void setLabelTextSize(float size) {
        labelTextSize = size;
        invalidateWheel();
    }

    /** The size (sp) of the other items' text. */
    public void setItemTextSize(float size) {
        itemTextSize = size;
        invalidateWheel();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setTextFakeBold(boolean fakeBold) {
        textFakeBold = fakeBold;
        invalidate();
    }

    // ---- listeners --------------------------------------------------------------------------

    public void addChangingListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addChangeListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangingListener(WheelChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** A single listener besides the added ones; a new one replaces it. */
    public void setOnValueChangedListener(WheelChangeListener listener) {
        valueChangedListener = listener;
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Called once per doScroll or setCurrentItem, with the old and new index even if several
        // rows were crossed.
        for (WheelChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onValueChanged(this, oldValue, newValue);
        }
        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(this, oldValue, newValue);
        }
    }

    private void notifySettled() {
        // Sent only from justify, once the wheel has come to rest.
        for (WheelChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onValueSettled(this, currentItem);
        }
        if (valueChangedListener != null) {
            valueChangedListener.onValueSettled(this, currentItem);
        }
    }

    // ---- scrolling --------------------------------------------------------------------------

    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so steps counts whole rows crossed and the rest
        // stays in the offset. Example: itemHeight 40, currentItem 5, delta 95: steps 2, target 3,
        // offset 15.
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        if (isCyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            // At the top of a non-cyclic wheel, only currentItem rows can be crossed and the
            // excess is dropped. Example: currentItem 1 and offset 95 give item 0 and offset 0.
            steps = currentItem;
            target = 0;
            scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
        } else if (target >= count) {
            // Mirror of the top case; steps is negative, and the offset is pinned so it also ends
            // at 0.
            steps = currentItem - count + 1;
            target = count - 1;
            scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
        }
        scrollingOffset -= steps * itemHeight;
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChanged(old, currentItem);
        }
        invalidate();
    }

    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            int offset = scrollingOffset;
            // A remainder past half a row snaps into the next row instead of back. Example:
            // itemHeight 40 and offset 25 give −15, so the scroll adds 15, reaching 40 and one
            // item earlier; an offset of 10 scrolls back by 10.
            if (Math.abs(offset) > itemHeight / 2) {
                offset += offset > 0 ? -itemHeight : itemHeight;
            }
            scroller.startScroll(0, 0, 0, -offset, SCROLL_DURATION);
            postInvalidateOnAnimation();
        } else if (scrolling) {
            // Cleared before notifying, so later calls with no offset do not settle again.
            scrolling = false;
            notifySettled();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions are absolute from 0; only the change since the last frame goes to
            // doScroll.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // On a non-cyclic wheel, a fling pushing past the first or last item is stopped, and
            // justify then pulls the partial row back.
            if (!isCyclic && (currentItem == 0 && scrollingOffset > 0
                    || currentItem == getItemsCount() - 1 && scrollingOffset < 0)) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                // justify either starts a snap, which runs through here again, or sends
                // onValueSettled when the offset is already 0.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps parent scroll views or pagers from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only when no fling or snap is running; those finish through computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            if (!scrolling && action == MotionEvent.ACTION_UP && itemHeight > 0) {
                int distance = (int) event.getY() - getHeight() / 2;
                // A tap without a drag scrolls the tapped row to the middle, rounding to the
                // nearest row. Example: height 200, itemHeight 40, tap at y 150: distance 50 and
                // (50 + 20) / 40 = 1, so the next item becomes current.
                int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
                if (items != 0) {
                    scrolling = true;
                    lastScrollY = 0;
                    scroller.startScroll(0, 0, 0, -items * itemHeight, SCROLL_DURATION);
                    postInvalidateOnAnimation();
                    return true;
                }
            }
            // A drag released between rows snaps here.
            justify();
        }
        return handled;
    }

    // ---- measuring and drawing ---------------------------------------------------------------

    private void invalidateWheel() {
        // Cached views are dropped, and itemHeight is reset so onDraw recomputes it even when the
        // size does not change.
        itemViews.clear();
        itemsParent.removeAllViews();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private View getItemView(int index) {
        View cached = itemViews.get(index);
        // The cached view is offered for reuse; whatever the adapter returns replaces it in the
        // cache.
        View view = viewAdapter.getItem(index, cached, itemsParent);
        itemViews.put(index, view);
        return view;
    }

    private int measureItemHeight(int width) {
        if (getItemsCount() == 0) {
            return 0;
        }
        // The middle item, styled as the centre, at its natural height; it sets the wanted height
        // only when the height spec is not EXACTLY.
        View view = getItemView(currentItem);
        styleItem(view, true);
        view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        int itemH = measureItemHeight(width);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Example: items 40 px high and 5 visible rows want 200 px plus padding.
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
        // Rows come from the real height split evenly, not from the measured item, so the rows
        // always fill the view; the minimum of 1 keeps the division in doScroll valid.
        itemHeight = Math.max(1, (h - getPaddingTop() - getPaddingBottom()) / visibleItems);
    }

    private void styleItem(View view, boolean center) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextColor(center ? centerTextColor : normalTextColor);
            float size = center ? labelTextSize : itemTextSize;
            if (size > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            text.getPaint().setFakeBoldText(textFakeBold && center);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Needed after invalidateWheel, because onSizeChanged does not run again when the size
        // stays the same.
        if (itemHeight == 0) {
            itemHeight = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / visibleItems);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row, so the current item sits centred.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        // One extra row on each side draws the rows sliding in during a drag; 5 visible rows draw
        // offsets −3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(index);
            // The middle row gets the centre style only while it is within half a row of rest.
            styleItem(view, i == 0 && Math.abs(scrollingOffset) < itemHeight / 2);
            // Each view is sized to one row by hand and drawn through a canvas translation, since
            // it is never attached.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
