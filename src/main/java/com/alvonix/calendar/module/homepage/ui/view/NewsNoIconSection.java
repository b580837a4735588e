/*
 * Shows one news item as a title-only row with a divider footer, and reports it to
 * ReportRepository twice. An "exp" report is sent when the row's holder is created, and a "click"
 * report when the row is tapped. The section has no rows until setNews supplies a news item.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.News;
import com.alvonix.calendar.bean.NewsReportData;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.newsreport.ReportRepository;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * One-row news card with the title only, reported when shown and when tapped, like the picture
 * cards.
 */
public class NewsNoIconSection extends Section {
    private final Activity activity;
    private News news;

    public NewsNoIconSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.news_no_icon_layout)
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
        return news == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        // Sent from holder creation, not from binding, so the exposure report fires once per
        // created holder rather than on every rebind.
        ReportRepository.getInstance().report(new NewsReportData(news, "exp"));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(news.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link opens in PlayActivity first, then the click is reported.
                PlayActivity.start(activity, news.link, news.title);
                ReportRepository.getInstance().report(new NewsReportData(news, "click"));
            }
        });
    }
}
