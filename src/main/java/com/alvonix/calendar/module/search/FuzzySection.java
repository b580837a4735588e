/*
 * Shows a list of fuzzy-search suggestion texts, colors the part of each that matches the typed
 * keyword, and reports taps to a listener. setSearchData stores the keyword and the results
 * together. Each bind colors either a case-insensitive substring or, if there is none, the first
 * character whose pinyin contains the keyword.
 */
package com.alvonix.calendar.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.pinyin.PinyinUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

/**
 * 模糊查询结果显示Section
 */

public class FuzzySection extends Section {
    public static final String TAG = "FuzzySection";

    private final Context mContext;

    private String keyword;
    private List<FuzzySearch> results;
    private ItemClickListener itemClickListener;

    public FuzzySection(Context mContext) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_media_fuzzy_search)
                .build());
        this.mContext = mContext;
        // Starts hidden; a caller has to make the section visible for any suggestions to show.
        setVisible(false);
    }

    public void setSearchData(String keyword, List<FuzzySearch> results) {
        this.keyword = keyword;
        this.results = results;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setSearchData supplies a non-null list.
        return results == null ? 0 : results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        FuzzySearch result = results.get(position);
        String originalText = result.getText();

        //在title中找到第一个符合的位置并高亮
        String title = originalText.toLowerCase();
        // keyword is dereferenced here, so it must be non-null whenever results is non-empty.
        String lowerKeyword = keyword.toLowerCase();
        boolean isColorSet = false;
        final int length = originalText.length();
        if (!title.contains(lowerKeyword)) {
            for (int i = 0; i < length; i++) {
                String character = String.valueOf(originalText.charAt(i));
                if (PinyinUtils.convertToPinyin(character).contains(lowerKeyword)) {
                    // Takes the first occurrence of the matched character, which can come before i
                    // if the character appears more than once.
                    int start = originalText.indexOf(character);
                    SpannableString spanStr = new SpannableString(originalText);
                    ForegroundColorSpan span = null;
                    // If reading the color or setting the span throws, the exception is dropped
                    // and the text is still set below, only without color.
                    try {
                        int color;
                        color = mContext.getColor(R.color.calendar_primary);
                        span = new ForegroundColorSpan(color);
                        spanStr.setSpan(span, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                    itemHolder.mText.setText(spanStr);
                    isColorSet = true;
                    break;
                }
            }
            if (!isColorSet) {
                itemHolder.mText.setText(originalText);
            }
        } else {
            // For the text Meeting room and the keyword ROOM, indexOf on the lowercased text gives
            // 8, so characters 8 to 12 are colored.
            int start = title.indexOf(lowerKeyword);
            SpannableString spanStr = new SpannableString(originalText);
            ForegroundColorSpan span = null;
            try {
                int color;
                color = mContext.getColor(R.color.calendar_primary);
                span = new ForegroundColorSpan(color);
                spanStr.setSpan(span, start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            itemHolder.mText.setText(spanStr);
        }

        // Hands the listener the whole suggestion text, not the typed keyword. With no listener
        // set, a tap does nothing.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(originalText);
                }
            }
        });

    }

    /**
     * Receives the full text of the tapped suggestion.
     */
    public interface ItemClickListener {
        void onItemClick(String keyword);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fuzzy_text)
        TextView mText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
