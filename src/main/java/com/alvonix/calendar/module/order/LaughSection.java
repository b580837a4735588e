/*
 * Renders one row per joke from a list set by setData, under a header whose more link opens
 * LaughSubscribeActivity. The section never fetches on its own: callers replace the whole list and
 * then notify the adapter. Each row shows the joke's HTML content as styled text. When the joke
 * has an origin_url, a tap opens that page in PlayActivity under the jokes title.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LaughArticle;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's jokes card: the jokes under a "jokes" header whose "more" opens the jokes order; a
 * joke with a source page opens it when tapped.
 */
public class LaughSection extends Section {
    private final Activity activity;
    /**
     * Never null: the list starts empty and setData swaps null for a new empty list, so
     * getItemCount can always call size().
     */
    private List<LaughArticle.Article> articles = new ArrayList<>();

    public LaughSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_laugh_section)
                .headerResourceId(R.layout.item_home_page_head_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout).build());
        this.activity = activity;
        setHasHeader(true);
        setHasFooter(true);
    }

    public void setData(List<LaughArticle.Article> articles) {
        this.articles = articles == null ? new ArrayList<LaughArticle.Article>() : articles;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        final LaughArticle.Article article = articles.get(position);
        TextView content = (TextView) holder.itemView.findViewById(R.id.laugh_content);
        // Null content shows as blank instead of being passed to Html.fromHtml.
        content.setText(article.content == null ? "" : Html.fromHtml(article.content));
        // The explicit null listener clears one left on a recycled row by a joke that had a link,
        // so a joke without a link never opens another joke's page.
        holder.itemView.setOnClickListener(TextUtils.isEmpty(article.origin_url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayActivity.start(activity, article.origin_url, activity.getString(R.string.laugh_title));
            }
        });
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.head_tv)).setText(R.string.laugh_title);
        holder.itemView.findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaughSubscribeActivity.start(activity);
            }
        });
    }
}
