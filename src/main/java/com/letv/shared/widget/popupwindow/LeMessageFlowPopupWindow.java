/*
 * Builds a vertical popup of at most five text rows inside a LinearLayout that the constructor
 * creates and installs as mContentView. addItem and addItems set itemCount first and then call
 * addItemView for each row. addItemView reuses TextViews from a soft-reference cache, picks a top,
 * bottom or single rounded background by comparing the row id with itemCount, and stores the id
 * and listener in an ItemTag that onClick reads back. changeItems moves the current rows into the
 * cache before adding new ones. setPopupGravity picks BOTTOM|RIGHT when the space above the anchor
 * is less than the rows' total height, and TOP|RIGHT otherwise.
 */
package com.letv.shared.widget.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Every row from addItems shares this one click handler, which dispatches through the row's
 * ItemTag; the touch handler returns false so it never consumes the touch.
 */
public class LeMessageFlowPopupWindow extends LeBasePopupWindow implements View.OnClickListener,
		View.OnTouchListener {

    /** 单个Item的高度(默认值) */
    private final int itemHeight;

    /**
     * Used as the fixed layout width of every row, not only as a minimum, so all rows share one
     * width.
     */
    private int itemMinWidth;

    /** 单个Item中, 文字颜色 */
    private ColorStateList textColors;

    /** 单个Item中, 文字大小 */
    private float textSize = -1;

    /** 消息流最多条目数*/
    private final static int MAX_ITEM_COUNT = 5;

    /** 实际条目数*/
    private int itemCount = 0;

    /**
     * Applied to the left and right of each row's text, with no vertical padding on the row
     * itself.
     */
    private int textPadding;

    /**
     * Padding is set on the container, above the first row and below the last row, not on each
     * row.
     */
    private int verticalPadding;

    /** 缓存已存在的TextView, 方便下次直接使用. */
    private ArrayList<SoftReference<TextView>> recycledViews = new ArrayList<SoftReference<TextView>>();

    /** Item文字的排列方式 */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    /**
     * Receives the row id stored in ItemTag.position: the array index for addItems(String[]), or
     * the matching itemIds entry when ids are supplied.
     */
    public interface OnItemClickListener {
        public void onClick(int position);
    }

    /**
     * Uses the platform text-selection-handle window style as the default style attribute and no
     * default style resource.
     */
    public LeMessageFlowPopupWindow(Context context) {
        this(context, null, android.R.attr.textSelectHandleWindowStyle, 0, false);
    }

    /**
     * Dimensions are read as pixels; verticalPadding must be loaded before getContainView runs,
     * because the container padding is taken from it.
     */
    public LeMessageFlowPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean focusable) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final Resources resources = context.getResources();

        itemHeight = resources.getDimensionPixelSize(R.dimen.le_popup_message_flow_item_height);
        itemMinWidth = resources.getDimensionPixelSize(R.dimen.le_text_popup_message_flow_item_vertical_minwidth);
        textColors = resources.getColorStateList(R.color.primary_text_default_eui_light, null);
        textSize = resources.getDimension(R.dimen.le_text_popup_message_flow_item_text_size);
        textPadding = resources.getDimensionPixelSize(R.dimen.le_text_popup_message_flow_item_text_padding);
        verticalPadding = resources.getDimensionPixelSize(R.dimen.le_text_popup_message_top_bottom_padding);

		this.setClippingEnabled(true);

        setContainView(getContainView(context));
    }

    /**
     * When mContentView is still null, configures a vertical wrap-content layout with
     * verticalPadding above and below and the message flow background, then installs it as
     * mContentView.
     */
    private ViewGroup getContainView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);

        if (mContentView == null) {
            // 初始化默认的PopupWindow布局
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setPadding(0, verticalPadding, 0, verticalPadding);
            mContentView = linearLayout;

            mContentView.setBackgroundResource(R.drawable.le_popupwindow_message_flow);

        }
        return linearLayout;
    }


    @Override
    public void setPopupGravity(int gravity) {
        // po[1] is the anchor's top edge in screen pixels. Example: itemHeight 48 and itemCount 5
        // need 240 px, so an anchor at y = 200 gives BOTTOM|RIGHT. The side is chosen here, so the
        // gravity passed in is not used.
        int[] po = new int[2] ;
        anchorView.getLocationOnScreen(po);
        //当屏幕显示高度不足时
        if (po[1] < itemHeight * itemCount) {
            super.setPopupGravity(Gravity.BOTTOM|Gravity.RIGHT);
        } else {
            super.setPopupGravity(Gravity.TOP|Gravity.RIGHT);
        }
    }

    @Override
    protected void onPopupPositionChange(boolean isBottom){

    }

    /**
     * 获取会影响垂直方向上偏移的值
     * @return 值
     */
    @Override
    protected int getAdjustVerticalOffset() {
        // 0不会造成影响
        return 0;
    }

    /**
     * 设置是否有效
     * @param id 条目ID
     * @param show 是否有效
     */
    public void setItemEnabled(int id, boolean show) {
        // Looks the row up by view id; addItemView sets each row's view id to its item id, so the
        // ids used here are the ones given to addItem or addItems.
        TextView item = getItem(id);
        if (item != null) {
            item.setEnabled(show);

            // An enabled row gets the generic item background, and a disabled row gets a flat
            // pressed colour instead of a selector.
            if (show) {
                item.setBackgroundResource(R.drawable.item_background_eui);
            } else {
                item.setBackgroundColor(mContext.getResources().getColor(R.color.lc_search_drop_down_pressed_color));
            }
        }
    }
    /**
     * 获取条目
     * @param id 条目ID
     */
    public TextView getItem(int id) {
        // Returns null when there is no container, when no view has this id, or when the view
        // found is not a TextView.
        if (mContentView == null) {
            return null;
        } else {
            View view = mContentView.findViewById(id);
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    @Override
    protected void onPrevShow(View anchorView, int xOff, int yOff, int gravity) {
    }

    /**
     * The stored gravity is read only inside addItemView, so it affects rows added after this
     * call, not existing ones.
     */
    private void setPopupItemGravity(int gravity) {
		this.gravity = gravity;
	}

    /**
     * 增加单个条目的消息流
     * @param textId 条目文字
     * @param listener 条目点击监听
     */
    public LeMessageFlowPopupWindow addItem(int textId, View.OnClickListener listener) {
        return addItem(mContext.getString(textId), listener);
    }

    /**
     * 增加单个条目的消息流
     * @param text 条目文字
     * @param listener 条目点击监听
     */
    public LeMessageFlowPopupWindow addItem(CharSequence text,
                                                    final View.OnClickListener listener) {
        // With itemCount 1 and id 0, both the top and bottom checks in addItemView match, so the
        // single fully rounded background is chosen.
        itemCount = 1;
        final TextView aTextView = addItemView(String.valueOf(text), 0, 0, 1, null);

        // Replaces the shared click handler that bindItemListener installed, so a click goes
        // straight to this listener and the ItemTag listener (null here) is never consulted.
        aTextView.setOnClickListener(listener);

        return this;
    }

    public LeMessageFlowPopupWindow addItems(int stringIds, OnItemClickListener listener) {
        return addItems(mContext.getResources().getStringArray(stringIds), listener);
    }

    /**
     * 增加多个条目， 提供文字 gravity
     * @param stringIds 字符串资源id
     * @param gravity 文字gravity
     * @param listener 点击监听
     */
    public LeMessageFlowPopupWindow addItems(int stringIds, int gravity, OnItemClickListener listener) {
        setPopupItemGravity(gravity);
        return addItems(mContext.getResources().getStringArray(stringIds), listener);
    }

    /**
     * 增加多个条目（ID为默认ID）
     * @param items 字符串数组
     * @param listener 点击监听
     */
    public LeMessageFlowPopupWindow addItems(String[] items, OnItemClickListener listener) {
        // Arrays longer than five still loop over every entry, but addItemView refuses any row
        // once the container already holds five children.
        if (items.length > 5) {
            itemCount = 5;
        } else {
            itemCount = items.length;
        }
        // Example: with three items, itemCount is 3 and the ids are 0, 1 and 2, giving top,
        // generic and bottom backgrounds in that order.
        for (int i = 0 ; i < items.length; i++) {
            addItemView(items[i], i, i, items.length, listener);
        }
		return this;
	}

    /**
     * 批量添加条目 Item ID
     * @param stringIds 字符串资源id
     * @param itemIds id数组
     * @param listener 点击监听
     */
    public LeMessageFlowPopupWindow addItems(int stringIds, int[] itemIds, OnItemClickListener listener) {
        return addItems(mContext.getResources().getStringArray(stringIds), itemIds, listener);
    }

    /**
     * 批量添加条目 Item ID
     * @param items 字符串数组
     * @param itemIds id数组
     * @param listener 点击监听
     */
	public LeMessageFlowPopupWindow addItems(CharSequence[] items, int[] itemIds, OnItemClickListener listener) {
        // itemIds must have at least items.length entries. Backgrounds compare each id against 0
        // and the itemCount set here.
        itemCount = Math.min(items.length, MAX_ITEM_COUNT);
        for (int i = 0; i < items.length; i++) {
            addItemView(items[i], itemIds[i], i, items.length, listener);
        }
		return this;
	}

	/**
	 * 修改已有消息流列表的内容
	 */
	public LeMessageFlowPopupWindow changeItems(String[] items, OnItemClickListener listener) {
		// Clearing first matters because addItemView counts the existing children against the
		// five-row cap, and new rows would otherwise be appended after the old ones.
		removeAllChildViews();
		return addItems(items, listener);
	}

	public LeMessageFlowPopupWindow changeItems(String[] items, int[] itemIds, OnItemClickListener listener) {
        removeAllChildViews();
        return addItems(items, itemIds, listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 向 PopupWindow 添加条目view.
     * 条目的背景、点击位置和 view ID 均取自 id.
     * @param item 条目文字
     * @param id 条目id
     * @param index 条目位置
     * @param total  总条目数
     * @param listener 条目点击监听
     */
    private TextView addItemView(CharSequence item, int id, int index, int total,
                                 OnItemClickListener listener) {
        TextView textView = null;
        // Returns null without adding anything when five children already exist or when itemCount
        // is 0.
        if (mContentView.getChildCount() <= MAX_ITEM_COUNT - 1 && itemCount != 0) {
            textView = getCacheView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemMinWidth, itemHeight);
            // Each later background call overrides the earlier ones. Example: id 0 with itemCount
            // 1 sets the generic, then top, then bottom, and finally the single background.
            textView.setBackgroundResource(R.drawable.item_background_eui);
            if (id == 0) {
                textView.setBackgroundResource(R.drawable.le_messageflow_item_background_top);
            }
            if (id == itemCount - 1) {
                textView.setBackgroundResource(R.drawable.le_messageflow_item_background_bottom);
            }

            if (id == 0 && id == itemCount - 1) {
                textView.setBackgroundResource(R.drawable.le_messageflow_item_background);
            }

            textView.setLayoutParams(params);

            if (textColors != null) {
                textView.setTextColor(textColors);
            }

            // textSize holds a pixel value from getDimension, so the pixel unit is used to avoid
            // scaling it a second time.
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            textView.setText(item);


            textView.setGravity(gravity);
            // The id serves as the position reported to OnItemClickListener.
            bindItemListener(textView, id, listener);
            textView.setPadding(textPadding, 0, textPadding, 0);
            textView.setOnTouchListener(this);
            // If two rows share an id, findViewById in getItem returns only the first one it
            // finds.
            textView.setId(id);
            mContentView.addView(textView);
        }
        return textView;
    }

    /** 获取缓存TextView(若没有则创建) */
    private TextView getCacheView() {
        TextView view = null;
        if (recycledViews.size() > 0) {
            view = recycledViews.remove(recycledViews.size() - 1).get();
        }
        if (view == null) {
            view = new TextView(mContext);
        }
        return view;
    }

    /** 回收TextView */
    private void recycleView(TextView view) {
        // The cache keeps at most six references; views beyond that are simply dropped.
        if (recycledViews.size() < MAX_ITEM_COUNT + 1) {
            recycledViews.add(new SoftReference<TextView>(view));
        }
    }

    protected void removeAllChildViews() {
        // Iterates from the end so removeViewAt does not shift the indexes still to be visited.
        for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
            View view = mContentView.getChildAt(i);
            if (view instanceof TextView) {
                recycleView((TextView) view);
            }
            mContentView.removeViewAt(i);
        }
    }

    /** 绑定条目信息 */
    private void bindItemListener(TextView view, int position, OnItemClickListener listener) {
        ItemTag tag = null;
        // Reuses the tag of a recycled view so that no new tag object is allocated.
        if ((view.getTag() instanceof ItemTag)) {
            tag = (ItemTag) view.getTag();
        } else {
            tag = new ItemTag();
            view.setTag(tag);
        }
        tag.position = position;
        tag.listener = listener;
        view.setOnClickListener(this);
    }
    private static class ItemTag {
        public int position;

        public OnItemClickListener listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is always an ItemTag here, because only rows that went through bindItemListener
        // keep this handler.
        ItemTag tag = (ItemTag) v.getTag();
        if (tag.listener != null) {
            tag.listener.onClick(tag.position);
        }
    }

}
