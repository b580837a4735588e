/*
 * Shows the fuzzy-match suggestions for a search and highlights where each one matches the
 * keyword. A suggestion that contains the keyword, ignoring case, has that substring coloured.
 * Otherwise the first character whose pinyin contains the keyword is coloured, and a suggestion
 * with neither kind of match stays plain. Tapping a row reports its text to the host activity,
 * which must implement OnNameClickListener.
 */
package com.eldeno.clock.starclock.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.eldeno.clock.starclock.http.model.VagueStar;
import com.eldeno.clock.starclock.R;

/**
 * 搜索模糊匹配列表的adapter
 */
public class VagueAdapter extends BaseAdapter<VagueStar, RecyclerView.ViewHolder, Object> {

    /**
     * The host activity, cast in the constructor; an activity that does not implement the
     * interface makes the cast throw.
     */
    private OnNameClickListener listener;

    /**
     * Search text set by setKeyword; it is lowercased on every bind, so it must be non-null before
     * any row is bound.
     */
    private String keyword;

    public VagueAdapter(Activity activity) {
        super(activity);
        listener = (OnNameClickListener) activity;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TextHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public TextHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.vague_star_item, parent, false);
        return new TextHolder(itemView);
    }

    public void bindItem(@NonNull TextHolder holder, int position) {
        final String text = items.get(position).getText();
        String lowerCaseText = text.toLowerCase();
        String lowerCaseKeyword = keyword.toLowerCase();
        int length = text.length();
        boolean hasPart = false;
        // E.g. text Abc with keyword bc: the lowercased abc contains bc at index 1, so characters
        // 1 up to 3, exclusive, are coloured in the original text.
        if (lowerCaseText.contains(lowerCaseKeyword)) {//如果包含关键字的话，就把关键字标记颜色，否则只标记当前的字
            hasPart = true;
            int keyIndex = lowerCaseText.indexOf(lowerCaseKeyword);
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(activity.getColor(R.color.clock_primary_bg)), keyIndex, keyIndex + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.textView.setText(span);
        } else {
            int i = 0;
            // Pinyin fallback: the loop stops at the first character whose pinyin contains the
            // keyword, so at most one character is coloured.
            for (; i < length; i++) {
                String single = String.valueOf(text.charAt(i));
                // toCompare is built from the current character only.
                String toCompare = Pinyin.toPinyin(single, " ").toLowerCase();
                if (toCompare.contains(lowerCaseKeyword)) {
                    int index = text.indexOf(single);
                    SpannableString span = new SpannableString(text);
                    span.setSpan(new ForegroundColorSpan(activity.getColor(R.color.clock_primary_bg)), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.textView.setText(span);
                    hasPart = true;
                    break;
                }
            }
            // With neither a substring nor a pinyin match, plain text is set so that a recycled
            // holder drops an earlier span.
            if (!hasPart) {
                holder.textView.setText(text);
            }
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the full suggestion text, not just the matched part.
                if (listener != null) {
                    listener.onNameClick(text);
                }
            }
        });
    }

    /**
     * The item layout's root view is itself the TextView, so it is cast directly.
     */
    static class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface OnNameClickListener {

        void onNameClick(String text);
    }


}
