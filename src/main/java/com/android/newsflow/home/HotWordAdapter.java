/*
 * List adapter that shows hot search words as a ranked list. Each row is reused through a holder
 * stored in the view's tag. Its text is built as an HTML string, with the rank number in a colored
 * font tag followed by the word, and then rendered with Html.fromHtml.
 */
package com.android.newsflow.home;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.newsflowcore.R;

import java.util.List;

public class HotWordAdapter extends BaseAdapter {
    private final static String TAG = HotWordAdapter.class.getSimpleName();
    private Context context;
    private List<String> hotWords;

    public HotWordAdapter(Context context, List<String> hotWords) {
        this.context = context;
        this.hotWords = hotWords;
    }

    public int getCount() {
        // A null list shows as empty, but getItem has no such check.
        return hotWords == null ? 0 : hotWords.size();
    }

    public Object getItem(int position) {
        return hotWords.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HotWordHolder holder;
        // Only new rows inflate the layout and cache the TextView; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_word_item, parent, false);
            holder = new HotWordHolder();
            holder.word = (TextView) convertView.findViewById(R.id.word);
            holder.view = convertView;
            convertView.setTag(holder);
        } else {
            holder = (HotWordHolder) convertView.getTag();
        }
        // Rank is position plus one. Positions 0, 1 and 2 each get their own color, and every
        // later rank shares a fourth. For position 4 the text is rank 5 in the shared color, then
        // a space, then the word.
        StringBuffer hotword = new StringBuffer();
        if (position == 0) {
            hotword.append("<font color='#EB2B1D'>" + (position + 1) + "</font>");
        } else if (position == 1) {
            hotword.append("<font color='#D2722B'>" + (position + 1) + "</font>");
        } else if (position == 2) {
            hotword.append("<font color='#E4A448'>" + (position + 1) + "</font>");
        } else {
            hotword.append("<font color='#BCBCBC'>" + (position + 1) + "</font>");
        }
        hotword.append(" ");
        Log.i(TAG, "hotword=" + hotword + ";position=" + position);
        hotword.append((String) getItem(position));
        holder.word.setText(Html.fromHtml(hotword.toString()));
        return convertView;
    }

    private static class HotWordHolder {
        public TextView word;
        public View view;
    }
}
