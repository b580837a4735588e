/*
 * Supplies rows for a popup list in one of two modes, chosen by the constructor: a list of
 * ItemData whose fields pick a row type per item, or a plain text array with one fixed type for
 * every row. getItemViewType feeds getView, which inflates one of three layouts, caches the child
 * views in a ViewHolder tag and binds text, check state, switch state and colors. A static flag
 * set by double-text rows makes later single-text rows use taller padding, in every adapter
 * instance. The DividerFilter methods ask the list for 16dp-inset dividers between rows but none
 * after the last.
 */
package com.letv.shared.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.le.eui.support.widget.R;
import com.letv.shared.widget.DividerFilter;
import com.letv.shared.widget.LeCheckBox;
import com.letv.shared.widget.LeSwitch;

import java.util.List;

public class LePopupWindowAdapter extends BaseAdapter implements DividerFilter {
    /**
     * Array source; stays null under the list constructor, and getCount, getItem and the divider
     * checks decide the mode by which source is non-null.
     */
    public CharSequence[] mItems;
    /**
     * ItemData source for the list constructor; when non-null it wins over mItems in getCount,
     * getItem and getView.
     */
    private List<ItemData> itemDataList;
    private Context mContext;
    private LayoutInflater mInflater;

    private int viewTypeCount;
    /**
     * -1 means per-item types from ItemData.getType; any other value, set by the array
     * constructor, is returned for every position.
     */
    private int fixedViewType = -1;

    public final static int SINGLETEXTVIEW_EMPTY = 0;
    public final static int SINGLETEXTVIEW_CHECKBOX = 1;
    public final static int SINGLETEXTVIEW_MULTI_CHECKBOX = 2;
    public final static int DOUBLETEXTVIEW_EMPTY = 10;
    public final static int DOUBLETEXTVIEW_CHECKBOX = 11;
    public final static int DOUBLETEXTVIEW_IMG = 12;
    public final static int DOUBLETEXTVIEW_SWTICH = 13;
    /**
     * Static, so it is shared by all instances and never reset here: once any double-text row is
     * bound, single-text rows use 18.5dp vertical padding instead of 15dp.
     */
    private static boolean doubleTextMode = false;

    /**
     * Upper bound on distinct view types; the largest type constant is 13, so every type id falls
     * below it.
     */
    public final static int LAYOUTTYPE_MAXNUM = 20;

    /**
     * Per-item types come from each ItemData's fields; viewType only decides whether the list
     * reserves LAYOUTTYPE_MAXNUM recycle slots or one.
     */
    public LePopupWindowAdapter(Context context, List<ItemData> list, int viewType) {
        if (itemDataList != null) {
            itemDataList.clear();
        }
        itemDataList = list;
        // more than one view type: reserve LAYOUTTYPE_MAXNUM slots instead of the real count
        this.viewTypeCount = viewType > 1 ? LAYOUTTYPE_MAXNUM : 1;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Every row uses viewType, and since one type is reported, the list keeps a single recycle
     * pool.
     */
    public LePopupWindowAdapter(Context context, CharSequence[] items, int viewType) {
        mItems = items;
        fixedViewType = viewType;
        this.viewTypeCount = 1;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemDataList != null ? itemDataList.size() : mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return itemDataList != null ? itemDataList.get(position) : mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // In list mode getType recomputes the type from the item's current fields on every call,
        // so changing an item's sub text or check flags changes its row layout on the next bind.
        return fixedViewType != -1 ? fixedViewType : itemDataList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Recycled views are reused only within the same type, so each case can trust the tag it set
     * on the views it inflated. Type 12 binds nothing and returns convertView unchanged, which is
     * null on a first bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        ViewHolder holder = null;
        CharSequence mainText = null;
        ItemData data = null;

        // In array mode data stays null, so only the cases that read mainText (types 0 and 2) can
        // bind array rows; the others dereference ItemData directly.
        if (itemDataList != null) {
            data = itemDataList.get(position);
            mainText = data.getMainText();
        } else {
            mainText = mItems[position];
        }

        switch (type) {

            case SINGLETEXTVIEW_EMPTY:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.le_popupwindow_singletextitem, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.le_popupwindow_text);
                    holder.checkBox = (LeCheckBox) convertView.findViewById(R.id.le_popupwindow_listview_item_chkbox);
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (data != null) {
                    holder.textView.setText(data.getMainText());
                } else {
                    holder.textView.setText(mainText);
                }

                // Example through dip2px at density 2.0: 18.5dp becomes 37 px and 15dp becomes 30
                // px.
                if(doubleTextMode) {
                    holder.textView.setPadding(0, dip2px(18.5f), 0, dip2px(18.5f));
                }else {
                    holder.textView.setPadding(0, dip2px(15), 0, dip2px(15));
                }
                holder.textView.setTextColor(mContext.getResources().getColor(
                        R.color.le_lepopupwindow_itemtext_color));
                // The tag is what the else branch reads back when this view is recycled for
                // another row of the same type.
                convertView.setTag(holder);

                break;
            case DOUBLETEXTVIEW_EMPTY:
                // Set before inflating, so from this bind on every later single-text row (type 0
                // or 1) in any adapter gets the 18.5dp padding.
                doubleTextMode = true;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.le_popupwindow_doubletextitem, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.le_popupwindow_text);
                    holder.subTextView = (TextView) convertView.findViewById(R.id.le_popupwindow_subtext);
                    holder.checkBox = (LeCheckBox) convertView.findViewById(R.id.le_popupwindow_listview_item_chkbox);
                    // The plain double-text row hides the checkbox of the shared layout.
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Requires list mode, since data is read without a null check.
                holder.textView.setText(data.getMainText());
                holder.subTextView.setText(data.getSubText());
                convertView.setTag(holder);

                break;
            case SINGLETEXTVIEW_CHECKBOX:
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.le_popupwindow_singletextitem, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.le_popupwindow_text);
                    holder.checkBox = (LeCheckBox) convertView.findViewById(R.id.le_popupwindow_listview_item_chkbox);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.textView.setText(data.getMainText());
                // getStutes returns the checked flag; a checked row also gets the hard-coded
                // highlight color below, an unchecked one the theme item color.
                holder.checkBox.setChecked(data.getStutes());

                if(doubleTextMode) {
                    holder.textView.setPadding(0, dip2px(18.5f), 0, dip2px(18.5f));
                }else {
                    holder.textView.setPadding(0, dip2px(15), 0, dip2px(15));
                }

                if (data.getStutes()) {
                    holder.textView.setTextColor(0xff2395ee);
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(
                            R.color.le_lepopupwindow_itemtext_color));
                }
                convertView.setTag(holder);

                break;
            case SINGLETEXTVIEW_MULTI_CHECKBOX:
                if (convertView == null) {
                    holder = new ViewHolder();
                    // Uses its own multi-select layout rather than the single-text one.
                    convertView = mInflater.inflate(R.layout.le_popupwindow_multi_singletextitem, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.le_popupwindow_text);
                    holder.checkBox = (LeCheckBox) convertView.findViewById(R.id.le_popupwindow_listview_item_chkbox);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // mainText is filled in both modes, so this type can serve array rows.
                holder.textView.setText(mainText);

                // The check comes from the list's checked positions for this item, not from the
                // recycled view, and the color follows it.
                holder.checkBox.setChecked(parent instanceof AbsListView
                        && ((AbsListView) parent).isItemChecked(position));
                // The color is read back from the checkbox just set, so text and box stay in step.
                if (holder.checkBox.isChecked()){
                    holder.textView.setTextColor(0xff2395ee);
                }else {
                    holder.textView.setTextColor(mContext.getResources().getColor(
                            R.color.le_lepopupwindow_itemtext_color));
                }

                convertView.setTag(holder);

                break;
            case DOUBLETEXTVIEW_CHECKBOX:
                doubleTextMode = true;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.le_popupwindow_doubletextitem, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.le_popupwindow_text);
                    holder.subTextView = (TextView) convertView.findViewById(R.id.le_popupwindow_subtext);
                    holder.checkBox = (LeCheckBox) convertView.findViewById(R.id.le_popupwindow_listview_item_chkbox);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.textView.setText(data.getMainText());
                holder.subTextView.setText(data.getSubText());
                // Same check-driven color rule as the single-text checkbox row.
                holder.checkBox.setChecked(data.getStutes());
                if (data.getStutes()){
                    holder.textView.setTextColor(0xff2395ee);
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(
                            R.color.le_lepopupwindow_itemtext_color));
                }
                convertView.setTag(holder);

                break;
            case DOUBLETEXTVIEW_SWTICH:
                doubleTextMode = true;
                // On first inflate the checkbox is hidden, the switch shown and its track color
                // set; these stay with the view, so the recycled branch only rebinds texts and
                // switch state.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.le_popupwindow_doubletextitem, null);
                    holder.textView = (TextView) convertView.findViewById(R.id.le_popupwindow_text);
                    holder.subTextView = (TextView) convertView.findViewById(R.id.le_popupwindow_subtext);
                    holder.checkBox = (LeCheckBox) convertView.findViewById(R.id.le_popupwindow_listview_item_chkbox);
                    holder.switchView = (LeSwitch) convertView.findViewById(R.id.le_popupwindow_listview_item_swtich);

                    holder.checkBox.setVisibility(View.GONE);
                    holder.switchView.setVisibility(View.VISIBLE);

                    holder.textView.setText(data.getMainText());
                    holder.subTextView.setText(data.getSubText());
                    holder.switchView.setChecked(data.getStutes());
                    holder.switchView.setTrackColor(0xff2395ee);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    holder.textView.setText(data.getMainText());
                    holder.subTextView.setText(data.getSubText());
                    holder.switchView.setChecked(data.getStutes());
                }
                // Switch rows never take the highlight color; the text uses the theme color
                // whatever the switch state.
                holder.textView.setTextColor(mContext.getResources().getColor(
                        R.color.le_lepopupwindow_itemtext_color));
                convertView.setTag(holder);

                break;
            case DOUBLETEXTVIEW_IMG:

                break;
        }
        return convertView;
    }

    /**
     * Holds the child views found at inflate time; subTextView is filled only for double-text
     * layouts and switchView only for switch rows, so other types leave them null.
     */
    class ViewHolder {
        private TextView textView;
        private LeCheckBox checkBox;
        private TextView subTextView;
        private LeSwitch switchView;

    }

    /**
     * Describes one row; the setters record what the row shows and getType derives the layout type
     * from which fields are set.
     */
    public static class ItemData {
        private int viewType;
        private CharSequence mainText = null;
        private CharSequence subText = null;
        private int imageResId = 0;

        private boolean checked = false;
        private boolean switchEnabled = false;
        private boolean checkable = false;

        public ItemData() {

        }

        /**
         * Later checks override earlier ones. Example: sub text set, setStutes(true) and
         * useSwtich() called gives 10, then 11, then 13; a non-zero imageResId gives 12 unless
         * checkable. No sub text with setStutes(false) gives 0, then 1. useSwtich alone leaves a
         * double-text item at 10, since it does not set checkable.
         */
        public int getType() {
            if (subText != null) {
                viewType = DOUBLETEXTVIEW_EMPTY;
                if (imageResId != 0) {
                    viewType = DOUBLETEXTVIEW_IMG;
                }

                if (checkable) {
                    viewType = DOUBLETEXTVIEW_CHECKBOX;
                }

                if (checkable && switchEnabled) {
                    viewType = DOUBLETEXTVIEW_SWTICH;
                }

            } else {
                viewType = SINGLETEXTVIEW_EMPTY;
                if (checkable) {
                    viewType = SINGLETEXTVIEW_CHECKBOX;
                }
            }

            return viewType;
        }

        public CharSequence getMainText() {
            return mainText;
        }

        public void setMainText(CharSequence mainText) {
            this.mainText = mainText;
        }

        public CharSequence getSubText() {
            return subText;
        }

        public void setSubText(CharSequence subText) {
            this.subText = subText;
        }

        public boolean getStutes() {
            return checked;
        }

        /**
         * Any call, even with false, marks the item checkable, which moves it to a checkbox or
         * switch type in getType.
         */
        public void setStutes(boolean checked) {
            this.checkable = true;
            this.checked = checked;
        }

        /**
         * Only changes the type together with setStutes; see getType.
         */
        public void useSwtich() {
            this.switchEnabled = true;
        }

        public boolean ifHasCheckBox() {
            return this.checkable;
        }

    }

    @Override
    public boolean topDividerEnabled() {
        return false;
    }

    @Override
    public boolean bottomDividerEnabled() {
        return false;
    }

    @Override
    public boolean dividerEnabled(int position) {
        // True for every position except the last of whichever source is set. Example: three items
        // give true, true, false for positions 0, 1, 2.
        return (itemDataList == null || (position != itemDataList.size() - 1)) &&
                (mItems == null || (position != mItems.length - 1));
    }

    @Override
    public int leftDividerMargin(int position) {
        // Same 16dp inset on both sides of each divider.
        return dip2px(16);
    }

    @Override
    public int rightDividerMargin(int position) {
        return dip2px(16);
    }

    @Override
    public boolean forceDrawDivider(int position) {
        // Same rule as dividerEnabled.
        return (itemDataList == null || (position != itemDataList.size() - 1)) &&
                (mItems == null || (position != mItems.length - 1));
    }

    @Override
    public int dividerPaddingColor() {
        return 0;
    }

    private int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 16dp at density 2.75 is 44.0,
        // plus 0.5 is 44.5, cast to 44.
        return (int) (dipValue * scale + 0.5f);
    }
}
