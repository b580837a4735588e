/*
 * List adapter for saved search words, where each row shows a word and a delete icon. The adapter
 * is itself the icon's click listener and passes each click, with the icon view, to the
 * OnHistoryDeleteListener given at construction.
 */
package com.android.newsflow.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.newsflow.data.SearchHistory;
import com.android.newsflowcore.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    private final static String TAG = SearchHistoryAdapter.class.getSimpleName();
    private Context context;
    private List<SearchHistory> histories;
    private OnHistoryDeleteListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistory> histories, OnHistoryDeleteListener listener) {
        this.context = context;
        this.histories = histories;
        this.listener = listener;
    }

    public int getCount() {
        // histories must be non-null, since there is no null check here.
        return histories.size();
    }

    public Object getItem(int position) {
        return histories.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
            holder = new SearchHistoryHolder();
            holder.wordView = (TextView) convertView.findViewById(R.id.word);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.del);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }

        // Rows are recycled, so the icon's tag is reset on every bind to the current position as
        // an Integer. The view handed to the delete listener carries that position.
        holder.deleteView.setTag(position);
        holder.deleteView.setOnClickListener(this);

        Log.i(TAG, "searchHistory=" + getItem(position) + ";position=" + position);
        holder.wordView.setText(((SearchHistory) getItem(position)).getWord());
        return convertView;

    }

    /**
     * Receives the clicked delete icon itself, whose tag holds the row position.
     */
    public interface OnHistoryDeleteListener {

        public void onClickDelete(View v);
    }

    @Override
    public void onClick(View v) {
        listener.onClickDelete(v);
    }

    private static class SearchHistoryHolder {
        public TextView wordView;
        public ImageView deleteView;
        public View itemView;
    }
}
