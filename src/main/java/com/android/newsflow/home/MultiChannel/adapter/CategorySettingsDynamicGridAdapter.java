/*
 * Binds NewsItem names into recycled cells of a reorderable category grid that has a NORMAL and a
 * DELETION mode. getView reuses each cell through a holder stored as the view tag. It dims and
 * disables position 0, shows the remove button on every other cell only in DELETION mode, and
 * reapplies the theme on every bind. setState rebinds the visible cells only when the mode
 * actually changes, while list edits are handed straight to the base adapter.
 */
package com.android.newsflow.home.MultiChannel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.newsflow.home.dynamicgridview.BaseDynamicGridAdapter;
import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;

import java.util.List;

public class CategorySettingsDynamicGridAdapter extends BaseDynamicGridAdapter {

    /**
     * The grid's mode, read by getView on each bind; only DELETION reveals remove buttons.
     */
    public enum State {
        DELETION,
        NORMAL
    }

    /**
     * Caches the child views of one inflated cell so recycled cells skip findViewById; root is the
     * cell itself so its enabled flag can be set.
     */
    private static class SettingsViewHolder {
        public View background;
        public TextView text;
        public View removeButton;
        public View root;
    }

    private Context context;
    private State currentState = State.NORMAL;

    public CategorySettingsDynamicGridAdapter(Context context, int columnCount, List<?> items) {
        super(context, items, columnCount);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every element given to the constructor is a NewsItem; any other type
        // throws ClassCastException here.
        NewsItem item = (NewsItem) getItem(position);
        SettingsViewHolder viewHolder;
        // A null convertView means no recycled cell was offered, so a new one is inflated and its
        // holder stored as the tag; otherwise that stored holder is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.multichannel_category_settings_item, parent, false);

            viewHolder = new SettingsViewHolder();
            viewHolder.background = convertView.findViewById(R.id.category_settings_item_text_background);
            viewHolder.text = (TextView) convertView.findViewById(R.id.category_settings_item_text);
            viewHolder.removeButton = convertView.findViewById(R.id.category_settings_item_remove_button);
            viewHolder.root = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SettingsViewHolder) convertView.getTag();
        }

        // Alpha is set in both branches because a recycled cell that was last bound at position 0
        // would otherwise keep 0.3 when reused at, say, position 3.
        if(position == 0) {
            viewHolder.background.setAlpha(0.3f);
            viewHolder.text.setAlpha(0.3f);
        } else {
            viewHolder.background.setAlpha(1.f);
            viewHolder.text.setAlpha(1.f);
        }

        // Both branches reset visibility for the same recycling reason; INVISIBLE keeps the
        // button's layout space reserved.
        if(currentState == State.DELETION && position > 0) {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.removeButton.setVisibility(View.INVISIBLE);
        }

        // The first item stays disabled
        viewHolder.root.setEnabled((position != 0));

        viewHolder.text.setText(item.getName());

        // Applied on every bind so a redrawn cell picks up the current isFlagOne value.
        applyTheme(viewHolder);
        return convertView;
    }

    public State getState() {
        return this.currentState;
    }

    /**
     * These overrides only delegate to the base adapter, and removeItem exposes the base
     * deleteItem under another name.
     */
    @Override
    public void moveItem(int oldPosition, int newPosition) {
        super.moveItem(oldPosition, newPosition);
    }

    public void removeItem(Object object) {
        super.deleteItem(object);
    }

    @Override
    public void insertItem(int position, Object item) {
        super.insertItem(position, item);
    }

    @Override
    public void addItem(Object item) {
        super.addItem(item);
    }

    /**
     * Equal states are skipped to avoid a full rebind; setState(NORMAL) while already NORMAL does
     * nothing.
     */
    public void setState(State newState) {
        if (newState != currentState) {
            currentState = newState;
            notifyDataSetChanged();
        }
    }

    /**
     * Text color and both backgrounds are chosen by SettingsManager.isFlagOne(), and each branch
     * sets all three so a recycled cell never keeps the other theme.
     */
    private void applyTheme(SettingsViewHolder viewHolder) {
        if(SettingsManager.getInstance().isFlagOne()) {
            viewHolder.text.setTextColor(Color.parseColor("#d4d4d4"));
            viewHolder.background.setBackgroundResource(R.drawable.multichannel_main_category_black);
            viewHolder.removeButton.setBackgroundResource(R.drawable.multichannel_main_category_tag_black);
        } else {
            viewHolder.text.setTextColor(Color.parseColor("#262626"));
            viewHolder.background.setBackgroundResource(R.drawable.multichannel_main_category_white);
            viewHolder.removeButton.setBackgroundResource(R.drawable.multichannel_main_category_tag_white);
        }
    }
}
