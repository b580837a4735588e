/*
 * Shows one news item as a single row, with a title and one picture, inside a sectioned list. The
 * section has a divider footer and no header. The owner passes in the item through setNews, and
 * the section reports no rows until then, so no holder is created. Creating a holder sends an
 * exposure report for the current item. A tap on the row opens the item's link with its title and
 * sends a click report.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.News;
import com.alvonix.calendar.bean.NewsReportData;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.newsreport.ReportRepository;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class NewsOneIconSection extends Section {

    private Activity activity;

    private News news;

    public NewsOneIconSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.news_one_icon_layout)
                .footerResourceId(R.layout.divider_layout_with_margin).build());
        this.activity = activity;
        setHasHeader(false);
        setHasFooter(true);
    }

    public void setNews(News news) {
        this.news = news;
    }

    @Override
    public int getItemCount() {
        // The row count is either 0 or 1: a null news hides the section body, and any item set
        // through setNews gives exactly one row.
        return news == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        ItemViewHolder holder = new ItemViewHolder(view);
        // The exposure report is sent when a holder is created, not on every bind, and it uses
        // whatever news is set at that moment.
        ReportRepository.getInstance().report(new NewsReportData(news, "exp"));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.title.setText(news.title);
        // Only the first picture is loaded, so pics must hold at least one entry or get(0) throws.
        Glide.with(activity).load(news.pics.get(0)).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the news field at click time, so it opens the item set most
                // recently, not necessarily the one bound when the row was drawn.
                PlayActivity.start(activity, news.link, news.title);
                ReportRepository.getInstance().report(new NewsReportData(news, "click"));
            }
        });

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.image)
        ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }


}
