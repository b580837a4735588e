/*
 * Turns a list of string resource ids into menu rows, each inflating a menu item layout and
 * showing the text looked up for its id. The row count follows the id list, and a null list gives
 * an empty menu.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvonix.calendar.R;

import java.util.ArrayList;

/**
 * @Description: Adapter用于构建menu列表
 */

public class NoteMenuAdapter extends BaseAdapter {

    private ArrayList<Integer> menuItemIds;
    private Context mContext;

    public NoteMenuAdapter(Context context, ArrayList<Integer> ids) {
        menuItemIds = ids;
        mContext = context;
    }

    @Override
    public int getCount() {
        return menuItemIds == null ? 0 : menuItemIds.size();
    }

    @Override
    public Object getItem(int i) {
        // An index out of range, a null list or a missing context yields an empty string instead
        // of a lookup, so getView always has text to set.
        return menuItemIds == null || i < 0 || i >= menuItemIds.size()
                || mContext == null ? "" : mContext.getString(menuItemIds.get(i));
    }

    @Override
    public long getItemId(int i) {
        // The item id is the string resource id itself, so a click listener can tell items apart
        // by it. Out of range it falls back to the position, so getItemId(5) on a two-item list
        // returns 5.
        return (menuItemIds == null || i < 0 || i >= menuItemIds.size())
                ? i : menuItemIds.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // With neither a recycled row nor a context there is nothing to inflate, so null is
            // returned.
            if (mContext == null) {
                return null;
            }
            view = View.inflate(mContext, R.layout.note_more_menu_item, null);
        }
        TextView title = (TextView)view.findViewById(R.id.more_menu_title);
        if (title != null) {
            title.setText((String)getItem(i));
        }
        return view;
    }
}
