/*
 * Builds an anchored popup menu of text items laid out in one row or one column, separated by
 * one-pixel dividers, over a background drawable whose arrow is aimed at the anchor. Items are
 * TextViews appended by addItem or addItems to a lazily created LinearLayout, and each carries an
 * ItemTag holding its id, listener and neighbouring dividers. Clicks from items added by addItems
 * go through onClick to the OnItemClickListener with that id, while touches strip and restore
 * divider padding. changeItems empties the layout into small soft-reference caches that later
 * additions reuse. The base class reports above/below placement through onPopupPositionChange, and
 * onPrevShow sets the arrow offset before showing.
 */
package com.letv.shared.widget.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class LePinnedPopupWindow extends LeBasePopupWindow implements
        View.OnClickListener, View.OnTouchListener {
    // 选择项点击监听接口
    public interface OnItemClickListener {
        void onClick(int viewId);
    }

    /**
     * Per-item state kept in the TextView's tag; it survives recycling, so a reused view keeps and
     * overwrites the same instance.
     */
    private static class ItemTag {
        public int position;
        public OnItemClickListener listener;

        ImageView topDivider;
        ImageView bottomDivider;

        /**
         * Stores the dividers next to this item; the first item gets a null top divider and the
         * last a null bottom divider.
         */
        void setDividers(ImageView topDivider, ImageView bottomDivider) {
            this.topDivider = topDivider;
            this.bottomDivider = bottomDivider;
        }

        /**
         * When pressed, padding is removed so the dividers run the full length beside the
         * highlighted item; otherwise the inset is put back across the divider's length
         * (top/bottom for a horizontal layout, left/right for a vertical one), the same values
         * createDivider sets.
         */
        void updatePadding(boolean isPress, boolean horizontal, int padding) {
            if (isPress) {
                if (topDivider != null) {
                    topDivider.setPadding(0, 0, 0, 0);
                }

                if (bottomDivider != null) {
                    bottomDivider.setPadding(0, 0, 0, 0);
                }

            } else {
                if (topDivider != null) {
                    topDivider.setPadding(horizontal ? 0 : padding, horizontal ? padding
                            : 0, horizontal ? 0 : padding,
                            horizontal ? padding : 0);
                }

                if (bottomDivider != null) {
                    bottomDivider.setPadding(horizontal ? 0 : padding, horizontal ? padding
                            : 0, horizontal ? 0 : padding, horizontal ? padding
                            : 0);
                }
            }
        }
    }
    private final boolean horizontal;

    private final int itemHeight;

    private final int horizontalPadding;

    /**
     * Minimum item width, applied only in vertical layouts.
     */
    private int itemMinWidth;

    private ColorStateList itemTextColor;

    /**
     * Whether the touched item was pressed at the last DOWN or MOVE, so a drag off the item
     * restores divider padding once.
     */
    private boolean wasPressed;

    private static final int dividerLayoutRes = R.layout.le_text_popup_divider;

    private static final int textLayoutRes = R.layout.le_text_popup_text;

    /**
     * One pixel wide and full height: used for dividers between items in a horizontal layout.
     */
    private final ViewGroup.LayoutParams verticalDividerParams;

    /**
     * Full width and one pixel tall: used for dividers between items in a vertical layout.
     */
    private final ViewGroup.LayoutParams horizontalDividerParams;

    private Drawable drawableAbove;

    private Drawable drawableBelow;

    /**
     * Whichever of drawableAbove or drawableBelow is the current background; onPrevShow sets the
     * arrow offset on it.
     */
    private Drawable currentDrawable;

    private static final int[] stateAboveAnchor = {android.R.attr.state_above_anchor};

    /**
     * Recycled dividers, capped at six by recycleDivider; soft references let the runtime reclaim
     * them under memory pressure.
     */
    private ArrayList<SoftReference<ImageView>> imageViewCache = new ArrayList<SoftReference<ImageView>>();

    /**
     * Recycled item views, capped at six by recycleTextView and reused last-in first-out by
     * getCacheView.
     */
    private ArrayList<SoftReference<TextView>> textViewCache = new ArrayList<SoftReference<TextView>>();

    private int itemGravity = Gravity.CENTER;

    /**
     * A value of -1 or any other non-positive size keeps the text size from the item layout;
     * positive values are applied in pixels.
     */
    private float itemTextSize = -1;

    /**
     * Filled by getLocationOnScreen in onPrevShow; index 0 is the anchor's screen x.
     */
    private int[] anchorLocation = new int[2];

    protected LayoutInflater mInflater;

    public LePinnedPopupWindow(Context context, boolean horizontal) {
        this(context, null, android.R.attr.textSelectHandleWindowStyle, 0, horizontal);

    }

    /**
     * Reads dimensions and colours, configures the window, then builds the drawables and the
     * content layout; initPopupDrawable must run before getContainView, because that calls
     * updateBackground, which assigns drawableAbove as the background.
     */
    public LePinnedPopupWindow(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes, boolean horizontal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.horizontal = horizontal;

        Resources res = context.getResources();
        itemHeight = res.getDimensionPixelSize(R.dimen.le_popup_item_height);
        horizontalPadding = res.getDimensionPixelSize(R.dimen.le_popup_horizontal_padding);
        itemMinWidth = res
                .getDimensionPixelSize(R.dimen.le_text_popup_item_vertical_minwidth);
        itemTextColor = res
                .getColorStateList(R.color.le_color_selector_popup_item_text);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        verticalDividerParams = new ViewGroup.LayoutParams(1,
                ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalDividerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);

        setClippingEnabled(true);
        setWindowLayoutType(this, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initPopupDrawable();
        setContainView(getContainView(context));
    }

    /**
     * Creates the LinearLayout only once; later calls return the existing content view.
     * Orientation follows the horizontal flag, and the initial background is the above-anchor
     * drawable.
     */
    public ViewGroup getContainView(Context context) {
        if (mContentView == null) {
            boolean horizontal = isLayoutHorizontal();
            LinearLayout temp = new LinearLayout(context);
            temp.setOrientation(horizontal ? LinearLayout.HORIZONTAL
                    : LinearLayout.VERTICAL);
            temp.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mContentView = temp;
            updateBackground(true);
        }
        return mContentView;
    }

    /**
     * Looks the item up by the id given to addTextView; does nothing if no TextView has that id.
     */
    public void setItemEnabled(int viewId, boolean enabled) {
        TextView textView = getItem(viewId);
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    /**
     * Returns null when there is no content view yet or when the view with that id is not a
     * TextView.
     */
    public TextView getItem(int viewId) {
        TextView targetView = null;
        if (mContentView == null) {
            return targetView;
        }
        View v = mContentView.findViewById(viewId);
        if (v instanceof TextView) {
            targetView = (TextView) v;
        }
        return targetView;
    }

    /**
     * 获取PopupWindow的布局模式
     */
    public boolean isLayoutHorizontal() {
        return horizontal;
    }

    /**
     * 设置Item子项中文字的颜色
     */
    public void setItemTextColor(ColorStateList tcs) {
        itemTextColor = tcs;
    }

    /**
     * 设置Item字体大小
     */
    public void setItemTextSize(float textSize) {
        // Like the colour, this affects only items added afterwards.
        itemTextSize = textSize;
    }

    @Override
    protected int getAdjustVerticalOffset() {
        return 0;
    }

    @Override
    protected void onPopupPositionChange(boolean above) {
        updateBackground(above);
    }

    private void updateBackground(boolean above) {
        mContentView.setBackground(above ? drawableAbove : drawableBelow);
        if (above) {
            currentDrawable = drawableAbove;
        } else {
            currentDrawable = drawableBelow;
        }
    }

    /**
     * 设置是否显示箭头
     */
    public void setArrowVisible(boolean isVisible) {
        // Both drawables are updated so the setting holds whichever side the popup lands on.
        if (drawableAbove != null && drawableAbove instanceof LePopupDrawable) {
            ((LePopupDrawable) drawableAbove).setArrowVisible(isVisible);
        }

        if (drawableBelow != null && drawableBelow instanceof LePopupDrawable) {
            ((LePopupDrawable) drawableBelow).setArrowVisible(isVisible);
        }
    }

    /**
     * The null checks keep drawables that already exist, so repeated calls do not replace them;
     * both share the same colour list and 8.0F value and differ only in the final boolean.
     */
    public void initPopupDrawable() {
        Resources res = getContext().getResources();
        ColorStateList color = res
                .getColorStateList(R.color.le_lepopupwindow_background_color);
        if (drawableAbove == null) {
            drawableAbove = new LePopupDrawable(
                    8.0F,
                    color, false);
        }

        if (drawableBelow == null) {
            drawableBelow = new LePopupDrawable(
                    8.0F,
                    color, true);
        }
    }

    @Override
    protected void onPrevShow(View anchorView, int x, int y, int width) {
        int anchorWidth = anchorView.getWidth();
        anchorView.getHeight();
        anchorView.getLocationOnScreen(anchorLocation);

        //防止popupwindow显示超出右边屏幕
        Rect visibleFrame = new Rect();
        anchorView.getWindowVisibleDisplayFrame(visibleFrame);
        if (x + width > visibleFrame.right && isClippingEnabled()) {
            x = visibleFrame.right - width;
        }
        int anchorCenterX = anchorLocation[0] + anchorWidth / 2;
        int popupCenterX = x + width / 2;
        int arrowOffset = anchorCenterX - popupCenterX;
        arrowOffset = arrowOffset > (width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2 - 8 ? (width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2 - 8
                : arrowOffset;
        arrowOffset = arrowOffset < -((width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2 - 8) ? -((width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2 - 8)
                : arrowOffset;
        if (currentDrawable != null) {
            ((LePopupDrawable) currentDrawable).setArrowOffset(arrowOffset);
        }
    }

    /**
     * 设置文字的对齐方式
     */
    public void setPopupItemGravity(int gravity) {
        itemGravity = gravity;
    }

    /**
     * Adds an item to the menu. The item will be added to the end of the
     * current items list.
     *
     * @param id       The item's text Resource Id.
     * @param listener Listener for the item click event.
     */
    public LePinnedPopupWindow addItem(int id, View.OnClickListener listener) {
        String text = mContext.getString(id);
        return addItem(text, listener);
    }

    /**
     * Adds an item to the menu. The item will be added to the end of the
     * current items list.
     *
     * @param title    The menu item's title.
     * @param listener Listener for the item click event.
     * @return Self Reference
     */
    public LePinnedPopupWindow addItem(CharSequence title, View.OnClickListener listener) {
        TextView v = addTextView(String.valueOf(title), 0, 0, 1, null);
        v.setOnClickListener(listener);
        return this;
    }

    public LePinnedPopupWindow addItems(int arrayId, OnItemClickListener listener) {
        String[] items = mContext.getResources().getStringArray(arrayId);
        return addItems(items, listener);
    }

    /**
     * Sets the gravity first so every item in this batch picks it up.
     */
    public LePinnedPopupWindow addItems(int arrayId, int itemGravity,
            OnItemClickListener listener) {
        setPopupItemGravity(itemGravity);
        String[] items = mContext.getResources().getStringArray(arrayId);
        return addItems(items, listener);
    }

    /**
     * Adds an array of items to the menu. The items will be added to the end of
     * the current items list.
     *
     * @param items    Array of items Title
     * @param listener Listener for Item Click.
     * @return Self Reference
     */
    public LePinnedPopupWindow addItems(String[] items, OnItemClickListener listener) {
        ImageView topDivider = null;
        for (int i = 0; i < items.length; i++) {
            TextView v = addTextView(items[i], i, i, items.length, listener);
            ImageView bottomDivider = null;
            if (i < items.length - 1) {
                bottomDivider = createDivider();
            }
            ItemTag tag;
            if (v.getTag() instanceof ItemTag) {
                tag = (ItemTag) v.getTag();
            } else {
                tag = new ItemTag();
            }
            tag.setDividers(topDivider, bottomDivider);
            topDivider = bottomDivider;
        }

        return this;
    }

    public LePinnedPopupWindow addItems(int arrayId, int[] rights,
            OnItemClickListener listener) {
        String[] items = mContext.getResources().getStringArray(arrayId);
        return addItems(items, rights, listener);
    }

    /**
     * Same layout as the index-based overload, but rights[i] becomes the item's view id and the
     * value passed to the listener; rights must have at least as many entries as items.
     */
    public LePinnedPopupWindow addItems(CharSequence[] items, int[] rights,
            OnItemClickListener listener) {
        ImageView topDivider = null;
        for (int i = 0; i < items.length; i++) {
            TextView v = addTextView(items[i], rights[i], i, items.length, listener);
            ImageView bottomDivider = null;
            if (i < items.length - 1) {
                bottomDivider = createDivider();
            }
            ItemTag tag;
            if (v.getTag() instanceof ItemTag) {
                tag = (ItemTag) v.getTag();
            } else {
                tag = new ItemTag();
            }
            tag.setDividers(topDivider, bottomDivider);
            topDivider = bottomDivider;
        }
        return this;
    }

    /**
     * 更换当前PopupWindow的Items，并引用另外一组Items
     */
    public LePinnedPopupWindow changeItems(String[] items, OnItemClickListener listener) {
        removeAllChildViews();
        addItems(items, listener);
        return this;
    }

    public LePinnedPopupWindow changeItems(String[] items, int[] rights,
            OnItemClickListener listener) {
        removeAllChildViews();
        addItems(items, rights, listener);
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            v.getResources();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Records the press state at touch-down so a later MOVE can tell that the
                    // finger left a pressed item.
                    wasPressed = textView.isPressed();
                    if (textView.getTag() instanceof ItemTag) {
                        ((ItemTag) textView.getTag()).updatePadding(true, horizontal,
                                horizontalPadding);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (textView.getTag() instanceof ItemTag) {
                        ((ItemTag) textView.getTag()).updatePadding(false, horizontal,
                                horizontalPadding);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // While the view stays pressed the flag is refreshed; once the press clears,
                    // the padding is restored a single time and the flag is reset so later moves
                    // do nothing.
                    if (textView.isPressed()) {
                        wasPressed = true;
                    } else if (wasPressed && !textView.isPressed()) {
                        wasPressed = false;
                        if (textView.getTag() instanceof ItemTag) {
                            ((ItemTag) textView.getTag()).updatePadding(false, horizontal,
                                    horizontalPadding);
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Picks a shape by position: a lone item gets the single shape, the first gets left or top,
     * the last gets right or bottom, and the rest get center. Example: for three vertical items,
     * indices 0, 1 and 2 get top, center and bottom.
     */
    private void applyItemBackground(TextView item, int index, int length,
            boolean horizontal) {
        if (index == 0 && length == 1) {
            item.setBackgroundResource(R.drawable.le_selector_popup_item_single);
        } else if (index == 0) {
            item.setBackgroundResource(horizontal ? R.drawable.le_selector_popup_item_left
                    : R.drawable.le_selector_popup_item_top);
        } else if (index == length - 1) {
            item.setBackgroundResource(horizontal ? R.drawable.le_selector_popup_item_right
                    : R.drawable.le_selector_popup_item_bottom);
        } else {
            item.setBackgroundResource(R.drawable.le_selector_popup_item_center);
        }
    }

    /**
     * Reuses a cached view when possible and resets every styled property, so nothing from a
     * previous use carries over. rightIcon becomes both the view id and the ItemTag position, and
     * the view is appended, so dividers must be added after it to keep the order.
     */
    protected TextView addTextView(CharSequence title, int rightIcon, int index, int length,
            OnItemClickListener listener) {
        TextView textView = getCacheView();
        if (!horizontal) {
            textView.setMinWidth(itemMinWidth);
        }
        textView.setHeight(itemHeight);

        if (itemTextColor != null) {
            textView.setTextColor(itemTextColor);
        }
        if (itemTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        }

        textView.setText(title);
        textView.setGravity(itemGravity);
        applyItemBackground(textView, index, length, horizontal);
        bindItemTag(textView, rightIcon, listener);
        textView.setOnTouchListener(this);
        textView.setId(rightIcon);
        mContentView.addView(textView);
        return textView;
    }

    /**
     * Padding insets the line from the ends across its length; ItemTag.updatePadding removes and
     * restores this same inset.
     */
    private ImageView createDivider() {
        ImageView divider = obtainDivider();
        divider.setLayoutParams(horizontal ? verticalDividerParams
                : horizontalDividerParams);
        divider.setPadding(horizontal ? 0 : horizontalPadding, horizontal ? horizontalPadding
                : 0, horizontal ? 0 : horizontalPadding,
                horizontal ? horizontalPadding : 0);
        mContentView.addView(divider);
        return divider;
    }

    /**
     * Pops the most recently recycled view; if the cache is empty or the reference was cleared, a
     * new one is inflated.
     */
    protected TextView getCacheView() {
        TextView view = null;
        if (textViewCache.size() > 0) {
            view = textViewCache.remove(textViewCache.size() - 1).get();
        }
        return view != null ? view : (TextView) mInflater
                .inflate(getPopupItemLayoutResId(), null);
    }

    /**
     * Public and non-final, so a subclass can supply its own item layout; the result must inflate
     * to a TextView.
     */
    public int getPopupItemLayoutResId() {
        return textLayoutRes;
    }

    private void recycleTextView(TextView view) {
        if (textViewCache.size() < 6) {
            textViewCache.add(new SoftReference<TextView>(view));
        }
    }

    private ImageView obtainDivider() {
        ImageView view = null;
        if (imageViewCache.size() > 0) {
            view = imageViewCache.remove(imageViewCache.size() - 1).get();
        }
        return view != null ? view : (ImageView) mInflater.inflate(dividerLayoutRes, null);
    }

    private void recycleDivider(ImageView view) {
        if (imageViewCache.size() < 6) {
            imageViewCache.add(new SoftReference<ImageView>(view));
        }
    }

    /**
     * Walks from the last child down so removeViewAt leaves the remaining indices valid. Views
     * beyond the cache limit are simply dropped.
     */
    protected void removeAllChildViews() {
        for (int i = mContentView.getChildCount() - 1; i >= 0; --i) {
            View child = mContentView.getChildAt(i);
            if (child instanceof TextView) {
                recycleTextView((TextView) child);
            } else if (child instanceof ImageView) {
                recycleDivider((ImageView) child);
            }
            mContentView.removeViewAt(i);
        }
    }

    /**
     * Reuses an existing tag on recycled views. Setting this as the click listener is what routes
     * item clicks to onClick.
     */
    private void bindItemTag(TextView view, int viewId, OnItemClickListener listener) {
        ItemTag tag = null;
        if (view.getTag() instanceof ItemTag) {
            tag = (ItemTag) view.getTag();
        } else {
            tag = new ItemTag();
            view.setTag(tag);
        }
        tag.position = viewId;
        tag.listener = listener;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ItemTag tag = (ItemTag) v.getTag();
        if (tag.listener != null) {
            tag.listener.onClick(tag.position);
        }
    }

}
