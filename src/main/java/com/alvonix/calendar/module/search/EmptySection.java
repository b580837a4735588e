/*
 * Shows a single row telling the user that nothing matched the search keyword. setData stores the
 * keyword. Each bind formats it into a string resource and renders the result as HTML in a text
 * view, which the holder binds when it is created.
 */
package com.alvonix.calendar.module.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class EmptySection extends Section {
    public static final String TAG = "EmptySection";

    private final Context mContext;

    private String keyword;


    public EmptySection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_search_empty)
                .build());
        mContext = context;
    }

    public void setData(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        // Always one row, so the hint appears whether or not setData has been called.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        String hint = String.format(mContext.getString(R.string.no_search_result_hint_1), keyword);
        // Html.fromHtml parses the tags in the formatted text, so markup in the resource string
        // becomes styled text.
        itemHolder.mText.setText(Html.fromHtml(hint));
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.no_search_hint)
        TextView mText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
