/*
 * Supplies the rows of a text format picker, taking their labels from a string array resource and
 * leaving out the entry at index 5. Each row's label size and typeface depend on its position, and
 * the row at position 3 also shows a checkbox. One selected position, set through
 * setSelectPosition, gets highlight colours and, at position 3, a checked box. As a DividerFilter
 * it asks for a divider under every row with edge margins, but none at the top or bottom.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.shared.widget.DividerFilter;
import com.alvonix.calendar.R;
import com.letv.shared.widget.LeCheckBox;

import java.util.ArrayList;

public class TextFormatAdapter extends BaseAdapter implements DividerFilter {
    private ArrayList<String> textFormats;
    private Context mContext;
    /**
     * -1 means no row is selected, since no position can equal it.
     */
    private int selectedPosition = -1;

    public TextFormatAdapter(Context context) {
        String[] formats = context.getResources().getStringArray(R.array.text_format_list);
        textFormats = new ArrayList<>();
        for (int i = 0; i < formats.length; i++) {
            // Positions shift after the skip: entries 0 to 4 keep their positions and entry 6
            // becomes position 5, so the position checks in getView refer to the filtered list.
            if (i != 5) {
                textFormats.add(formats[i]);
            }
        }
        mContext = context;
    }

    public void setSelectPosition(int position) {
        selectedPosition = position;
        // Redraws the visible rows so the old highlight goes away and the new one is drawn.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return textFormats.size();
    }

    @Override
    public Object getItem(int i) {
        return textFormats.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The holder keeps the two child lookups on the row through its tag, so findViewById
            // runs once for each inflated row.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_tools_item, null);
            holder.title = (TextView) view.findViewById(R.id.item_text_font);
            holder.checkBox = (LeCheckBox) view.findViewById(R.id.item_check_font);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }
        holder.title.setText(textFormats.get(i));
        // Hidden on every bind, because a recycled row may have shown it at position 3.
        holder.checkBox.setVisibility(View.GONE);
        try {
            // Position 0 gets 22dip, position 1 gets 17dip, position 3 only reveals its checkbox,
            // and every other position gets 16dip. A failure while creating a typeface is caught
            // and logged, so the row is still returned.
            if (i == 0) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                holder.title.setTypeface(Typeface.create("helve-neue-bold", Typeface.NORMAL));
            }
            else if (i == 1) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                holder.title.setTypeface(Typeface.create("helve-neue-medium", Typeface.NORMAL));
            }
            else if (i == 3) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setSelected(false);
            }
            else {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                holder.title.setTypeface(Typeface.create("helve-neue-normal", Typeface.NORMAL));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Colours are set again on every bind, because recycled rows keep whatever colours they
        // had before.
        if (selectedPosition == i) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.selected_tools_item_color));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.note_edit_menu_color));
        }
        else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.normal_tools_item_color));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.popup_layout_listview_item_text_color));
        }
        // The checkbox follows the selection only at position 3: selecting that row checks it, and
        // selecting any other row leaves it unchecked.
        if (i == 3) {
            if (selectedPosition == i) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }
        }
        return view;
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
        return true;
    }

    @Override
    public int leftDividerMargin(int position) {
        // Both margins come from the same edge dimension, so each divider is inset equally on both
        // sides.
        return mContext.getResources().getDimensionPixelSize(R.dimen.notes_list_margin_edge);
    }

    @Override
    public int rightDividerMargin(int position) {
        return mContext.getResources().getDimensionPixelSize(R.dimen.notes_list_margin_edge);
    }

    @Override
    public boolean forceDrawDivider(int position) {
        return false;
    }

    @Override
    public int dividerPaddingColor() {
        return 0;
    }

    class ViewHolder {
        public TextView title;
        public LeCheckBox checkBox;
    }
}
