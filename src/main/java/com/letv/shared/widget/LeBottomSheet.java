/*
 * Builds a bottom-aligned dialog whose single content view, mRoot, is emptied and refilled by
 * every setStyle call. The refill uses views made once in the constructor. Each setStyle calls
 * reset, adds its parts from top to bottom, then calls applyShowMode to recolour the root and
 * title. List settings such as the checked row, row colours, the row cap and disabled rows live in
 * the dialog and survive reset. ItemAdapter reads them each time a row is drawn, so their setters
 * only need to ask the adapter to redraw.
 */
package com.letv.shared.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A dialog that slides up from the bottom of the screen. Its content is one of: a view of the
 * caller's own (setStyle(View)), a list or icon grid of items, or a title and message with up to
 * three buttons (setStyle(int, ...)); style 4 also gives an empty area for a picker
 * (getLayoutForDiy), style 6 with no buttons shows a progress bar.
 */
public class LeBottomSheet extends Dialog {
    /** The confirm button colour of the picker dialogs. */
    public static final int BTN_CFM_COLOR_BLUE = 0xff2395ee;

    /**
     * Default text colour of the title, the buttons and the list rows.
     */
    private static final int TEXT_COLOR = 0xff333333;
    /**
     * Used only when mShowMode is 7.
     */
    private static final int NIGHT_BACKGROUND = 0xff202020;
    private static final int NIGHT_TEXT_COLOR = 0xffcccccc;

    private final Context mContext;
    /**
     * The dialog's only content view; setStyle empties it and adds the parts of the chosen style.
     */
    private final LinearLayout mRoot;
    private final TextView mTitle;
    private final TextView mContent;
    /**
     * Kept empty by this class and added to mRoot only by style 4; callers fill it through
     * getLayoutForDiy.
     */
    private final LinearLayout mLayoutForDiy;
    private final LinearLayout mButtonBar;
    /**
     * Created once with a maximum of 100, so progress values are percentages; it is shown only by
     * style 6 with no buttons.
     */
    private final ProgressBar mProgressBar;
    /**
     * One button shared by every style. addCancel replaces its listener each time it is added.
     */
    private final Button mBtnCancel;
    private ListView mListView;
    private GridView mGridView;
    private ItemAdapter mItemAdapter;
    /**
     * Cleared by reset and refilled with the buttons of the button style.
     */
    private List<Button> mButtons = new ArrayList<Button>();

    private int mShowMode;
    /**
     * 0 means no cap on how many list rows are shown.
     */
    private int mMaxItemNum;
    /**
     * -1 matches no row, so nothing is marked until setCheckPos is called.
     */
    private int mCheckPos = -1;
    /**
     * Set by setCheckIsOn, or turned on by the list setStyle; that setStyle never turns it off.
     */
    private boolean mCheckIsOn;
    private int mCheckBoxItemColor = BTN_CFM_COLOR_BLUE;
    /**
     * null means every row is enabled.
     */
    private ArrayList<Integer> mUnableItemIndexes;
    /**
     * Colours keyed by row position. reset doesn't clear them, so they carry over to the next
     * list.
     */
    private final SparseIntArray mItemColors = new SparseIntArray();

    public LeBottomSheet(Context context) {
        super(context);
        mContext = context;
        // Must come before setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        int pad = dp(16);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(TEXT_COLOR);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(pad, pad, pad, dp(8));

        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.setTextColor(0xff666666);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(pad, 0, pad, dp(8));

        mLayoutForDiy = new LinearLayout(context);
        mLayoutForDiy.setOrientation(LinearLayout.VERTICAL);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setPadding(pad, dp(8), pad, dp(8));

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.VERTICAL);
        mButtonBar.setPadding(pad, dp(8), pad, dp(8));

        // Until addCancel replaces it, this listener only closes the sheet.
        mBtnCancel = newButton(context.getString(android.R.string.cancel), TEXT_COLOR);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
            }
        });
        // The root is empty until a setStyle call fills it.
        setContentView(mRoot);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the bottom gravity, transparent window background
        // and full-width layout apply from then on.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to pixels and truncates; at density 2.0, dp(16) is 32.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                mContext.getResources().getDisplayMetrics());
    }

    private Button newButton(CharSequence text, int color) {
        Button b = new Button(mContext);
        b.setText(text);
        b.setTextColor(color);
        // Keeps button text in the case it was given.
        b.setAllCaps(false);
        return b;
    }

    /**
     * The title, content, cancel button, progress bar and picker area are reused across styles,
     * and a view that still has a parent can't be added again. Every old parent is emptied here
     * for that reason. Check state, row colours, the row cap and disabled rows are left as they
     * are.
     */
    private void reset() {
        mRoot.removeAllViews();
        mButtonBar.removeAllViews();
        mLayoutForDiy.removeAllViews();
        mButtons.clear();
        mListView = null;
        mGridView = null;
        mItemAdapter = null;
    }

    /** The sheet shows the caller's view and nothing else. */
    public void setStyle(View view) {
        reset();
        // The view is detached from any earlier parent, since addView fails for a view that
        // already has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mRoot.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Called last by every style so the new parts get the current day or night colours.
        applyShowMode();
    }

    /**
     * An icon grid: keys[0] names the icon (a resource id or a Drawable), keys[1] the text of
     * each item. A cancel button closes the sheet after the cancel listener has run.
     */
    public void setStyle(Context context, List<Map<String, Object>> data, String[] keys,
                         AdapterView.OnItemClickListener itemClickListener,
                         final View.OnClickListener cancelListener, String title, boolean showCancel) {
        reset();
        addTitle(title);
        mGridView = new GridView(context);
        // Four icons per row; the rows come from the grid's adapter.
        mGridView.setNumColumns(4);
        mGridView.setAdapter(new LeBottomSheetImageAdapter(context, data, keys));
        mGridView.setOnItemClickListener(itemClickListener);
        mRoot.addView(mGridView);
        if (showCancel) {
            // A null text keeps the cancel button's current text.
            addCancel(null, cancelListener);
        }
        applyShowMode();
    }

    /**
     * A list of items, the text of each under keys[keys.length - 1] and an icon under keys[0]
     * when there are two keys. With the check mark on (setCheckIsOn, or isCheck), the item at
     * setCheckPos is marked. The cancel button has the text cancelText.
     */
    public void setStyle(Context context, List<Map<String, Object>> data, String[] keys,
                         AdapterView.OnItemClickListener itemClickListener, boolean isCheck,
                         String title, String cancelText, boolean isCancelHidden,
                         final View.OnClickListener cancelListener) {
        reset();
        // OR with the stored flag: passing false keeps an earlier setCheckIsOn(true).
        mCheckIsOn = mCheckIsOn || isCheck;
        addTitle(title);
        mListView = new ListView(context);
        mItemAdapter = new ItemAdapter(data, keys);
        mListView.setAdapter(mItemAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        // The height is either WRAP_CONTENT or the cap from setMaxItemNum; see listHeight.
        mRoot.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                listHeight(data == null ? 0 : data.size())));
        if (!isCancelHidden) {
            addCancel(cancelText, cancelListener);
        }
        applyShowMode();
    }

    public void setStyle(int style, View.OnClickListener leftListener, View.OnClickListener rightListener,
                         View.OnClickListener centerListener, String[] btnTexts, CharSequence title,
                         CharSequence content, CharSequence hint, int color, boolean noTitle) {
        // Wraps the single colour as colors[0], so it sets only the first button's text colour.
        setStyle(style, leftListener, rightListener, centerListener, btnTexts, title, content, hint,
                new int[]{color}, noTitle);
    }

    /**
     * A title, a message and buttons: btnTexts[0] runs leftListener, btnTexts[1] rightListener,
     * btnTexts[2] centerListener; a null text leaves its button out. colors[0] is the text colour
     * of the first button, colors[1], if given, its background. Style 4 adds the empty area of
     * getLayoutForDiy above the buttons; a sheet with no button text shows the progress bar.
     */
    public void setStyle(int style, View.OnClickListener leftListener, View.OnClickListener rightListener,
                         View.OnClickListener centerListener, String[] btnTexts, CharSequence title,
                         CharSequence content, CharSequence hint, int[] colors, boolean noTitle) {
        reset();
        addTitle(title);
        if (content != null) {
            mContent.setText(content);
            mRoot.addView(mContent);
        }
        if (hint != null) {
            // A new view on every call, with the default text size and colour.
            TextView hintView = new TextView(mContext);
            hintView.setText(hint);
            hintView.setGravity(Gravity.CENTER);
            mRoot.addView(hintView);
        }
        if (style == 4) {
            mRoot.addView(mLayoutForDiy);
        }
        // Indexed in step with btnTexts, so btnTexts[i] gets listeners[i].
        View.OnClickListener[] listeners = {leftListener, rightListener, centerListener};
        boolean anyButton = false;
        if (btnTexts != null) {
            // At most three buttons; further texts are ignored.
            for (int i = 0; i < btnTexts.length && i < listeners.length; i++) {
                if (btnTexts[i] == null) {
                    continue;
                }
                // Only the first button takes colors; a colour of 0 falls back to TEXT_COLOR. For
                // example, colors {0, X} gives the default text colour on a background of X.
                int textColor = (i == 0 && colors != null && colors.length > 0 && colors[0] != 0) ? colors[0] : TEXT_COLOR;
                Button b = newButton(btnTexts[i], textColor);
                if (i == 0 && colors != null && colors.length > 1) {
                    b.setBackgroundColor(colors[1]);
                }
                final View.OnClickListener l = listeners[i];
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A button without a listener closes the sheet. One with a listener
                        // doesn't, so that listener must call disappear itself.
                        if (l != null) {
                            l.onClick(v);
                        } else {
                            disappear();
                        }
                    }
                });
                mButtons.add(b);
                mButtonBar.addView(b);
                anyButton = true;
            }
        }
        // Progress restarts at 0 each time. The bar is shown only if no button was made, for
        // example when btnTexts is null or holds only nulls.
        if (!anyButton && style == 6) {
            mProgressBar.setProgress(0);
            mRoot.addView(mProgressBar);
        }
        // Added after the content, hint and picker area, so the buttons sit at the bottom.
        if (anyButton) {
            mRoot.addView(mButtonBar);
        }
        applyShowMode();
    }

    private void addTitle(CharSequence title) {
        // A null title leaves the title out entirely.
        if (title != null) {
            mTitle.setText(title);
            mRoot.addView(mTitle);
        }
    }

    private void addCancel(String text, final View.OnClickListener cancelListener) {
        if (text != null) {
            mBtnCancel.setText(text);
        }
        // The cancel listener runs first, then the sheet always closes.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                disappear();
            }
        });
        // Added last, so it sits below the list or grid.
        mRoot.addView(mBtnCancel);
    }

    private int listHeight(int count) {
        // For example, a cap of 5 with 8 items at density 2.0 gives 104 * 5 = 520 px, and the rest
        // scroll. At or under the cap, or with no cap, the list wraps its rows. 52 dp matches the
        // minimum row height set in getView.
        if (mMaxItemNum > 0 && count > mMaxItemNum) {
            return dp(52) * mMaxItemNum;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** 7 is the night look (dark background, light text), anything else the day look. */
    public void setShowMode(int mode) {
        mShowMode = mode;
        applyShowMode();
    }

    private void applyShowMode() {
        // Only the root background and the title are recoloured here; list rows pick up night
        // colours in getView.
        boolean night = mShowMode == 7;
        mRoot.setBackgroundColor(night ? NIGHT_BACKGROUND : Color.WHITE);
        mTitle.setTextColor(night ? NIGHT_TEXT_COLOR : TEXT_COLOR);
    }

    /**
     * The first show also runs onCreate, which positions the window.
     */
    public void appear() {
        show();
    }

    public void disappear() {
        // Skips the dismiss call when the sheet isn't showing.
        if (isShowing()) {
            dismiss();
        }
    }

    public Dialog getmDialog() {
        return this;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public Button getBtn_cancel() {
        return mBtnCancel;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /** The empty area of style 4, for a picker or other view of the caller's. */
    public LinearLayout getLayoutForDiy() {
        return mLayoutForDiy;
    }

    /** The text colour of the list item at position. */
    public void setItemColor(int position, int color) {
        // A later call for the same position replaces the colour.
        mItemColors.put(position, color);
        if (mItemAdapter != null) {
            mItemAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckBoxItemColor(int color) {
        mCheckBoxItemColor = color;
        if (mItemAdapter != null) {
            mItemAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckIsOn(boolean on) {
        mCheckIsOn = on;
        if (mItemAdapter != null) {
            mItemAdapter.notifyDataSetChanged();
        }
    }

    public void setCheckPos(int position) {
        mCheckPos = position;
        if (mItemAdapter != null) {
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /** At most this many list rows are shown at once; the rest scroll. */
    public void setMaxItemNum(int num) {
        mMaxItemNum = num;
        // With no list yet, the cap is used by the next list setStyle. The list was added with
        // layout params, so getLayoutParams isn't null.
        if (mListView != null && mItemAdapter != null) {
            mListView.getLayoutParams().height = listHeight(mItemAdapter.getCount());
            mListView.requestLayout();
        }
    }

    /** The items at these positions are shown greyed and can't be picked; null enables all. */
    public void setUnableItemIndex(ArrayList<Integer> indexes) {
        // The given list is kept as it is, not copied.
        mUnableItemIndexes = indexes;
        if (mItemAdapter != null) {
            mItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the dialog's state at draw time instead of caching it, so notifyDataSetChanged is
     * enough to show any change.
     */
    private class ItemAdapter extends BaseAdapter {
        private final List<Map<String, Object>> data;
        private final String[] keys;

        ItemAdapter(List<Map<String, Object>> data, String[] keys) {
            this.data = data;
            this.keys = keys;
        }

        @Override
        public int getCount() {
            // null data gives an empty list.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike getCount, this doesn't check data for null.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // The int is boxed for contains, so it matches the Integer entries. ListView treats
            // disabled rows as not clickable, so the item listener doesn't fire for them.
            return mUnableItemIndexes == null || !mUnableItemIndexes.contains(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one; every property is set again below, so no
            // earlier row's state leaks in.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            tv.setMinHeight(dp(52));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            Map<String, Object> item = data.get(position);
            // The last key holds the text, so a single key means text only.
            Object text = keys == null || keys.length == 0 ? null : item.get(keys[keys.length - 1]);
            tv.setText(text == null ? "" : String.valueOf(text));
            Drawable icon = null;
            // Icons need at least two keys. An Integer is read as a resource id, a Drawable is
            // used directly, and anything else shows no icon.
            if (keys != null && keys.length > 1) {
                Object img = item.get(keys[0]);
                if (img instanceof Integer) {
                    icon = mContext.getResources().getDrawable(((Integer) img).intValue());
                } else if (img instanceof Drawable) {
                    icon = (Drawable) img;
                }
            }
            // Passing null clears an icon left on a recycled row.
            tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // Night mode ignores per-row colours. The check colour then wins over that, and the
            // disabled grey wins over everything: a disabled checked row is grey.
            int color = mShowMode == 7 ? NIGHT_TEXT_COLOR : mItemColors.get(position, TEXT_COLOR);
            if (mCheckIsOn && position == mCheckPos) {
                color = mCheckBoxItemColor;
            }
            if (!isEnabled(position)) {
                color = 0xffbbbbbb;
            }
            tv.setTextColor(color);
            // Also marks the checked row as selected, so a selector background can show it.
            tv.setSelected(mCheckIsOn && position == mCheckPos);
            return tv;
        }
    }
}
