/*
 * Adapts a caller-supplied NewsItem list for an AdapterView, editing and returning that same list
 * object, so the caller and the adapter share its contents. Each edit method changes the list and
 * then calls notifyDataSetChanged so attached views rebind. getView reuses cells through a holder
 * stored as the view tag, disables position 0, and reapplies the isFlagOne theme on every bind.
 */
package com.android.newsflow.home.MultiChannel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.newsflow.home.news.NewsItem;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;

import java.util.List;

public class MoreCategoryAdapter extends BaseAdapter {

    private static class MoreViewHolder {
        public View background;
        public TextView text;
        public View root;
    }

    private Context context;
    /**
     * Held by reference, not copied; changes made outside the adapter appear only after
     * notifyDataSetChanged.
     */
    private List<NewsItem> items;

    public MoreCategoryAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The id is the position, so ids shift with edits; after removeItemAt(0), the item that had id
     * 1 has id 0.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * index must lie in 0..size, otherwise List.add throws before notifyDataSetChanged runs.
     */
    public void insertItem(int index, NewsItem newsItem) {
        items.add(index, newsItem);
        notifyDataSetChanged();
    }

    public void addItem(NewsItem newsItem) {
        items.add(newsItem);
        notifyDataSetChanged();
    }

    /**
     * Returns the removed item; an out-of-range index throws before notifyDataSetChanged runs.
     */
    public NewsItem removeItemAt(int index) {
        NewsItem newsItem = items.remove(index);
        notifyDataSetChanged();
        return newsItem;
    }

    public List<NewsItem> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem is declared to return Object, hence the cast even though items holds NewsItem.
        NewsItem item = (NewsItem) getItem(position);
        MoreViewHolder viewHolder;
        // Without a recycled cell, one is inflated and its holder stored as the tag; otherwise
        // that stored holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.multichannel_category_setting_more_item, parent, false);

            viewHolder = new MoreViewHolder();
            viewHolder.background = convertView.findViewById(R.id.more_category_settings_item_text_background);
            viewHolder.text = (TextView) convertView.findViewById(R.id.more_category_settings_item_text);
            viewHolder.root = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MoreViewHolder) convertView.getTag();
        }

        // The first item stays disabled
        viewHolder.root.setEnabled((position != 0));

        viewHolder.text.setText(item.getName());

        applyTheme(viewHolder);
        return convertView;
    }

    /**
     * Each branch sets both text color and background by isFlagOne(), so a recycled cell never
     * keeps the previous theme.
     */
    private void applyTheme(MoreViewHolder viewHolder) {
        if(SettingsManager.getInstance().isFlagOne()) {
            viewHolder.text.setTextColor(Color.parseColor("#d4d4d4"));
            viewHolder.background.setBackgroundResource(R.drawable.multichannel_more_category_black);
        } else {
            viewHolder.text.setTextColor(Color.parseColor("#262626"));
            viewHolder.background.setBackgroundResource(R.drawable.multichannel_more_category_white);
        }
    }
}
