/*
 * Shows at most one card for the DailyTest passed to setDailyTest, and the adapter sees zero items
 * until then. The section only keeps the reference, so the host must call setDailyTest and then
 * notify its adapter. orderMode is fixed at construction: it hides the header and picks which
 * source label a tap passes to DailyTestActivity.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.dailytest.DailyTestActivity;
import com.alvonix.calendar.module.dailytest.DailyTestPastActivity;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * Today's test card: its title, description and how many took it; a tap opens the test. On its
 * order's screen (orderMode) the header is left out and "more" is the past tests.
 */
public class DailyTestSection extends Section {
    private final Activity activity;
    private final boolean orderMode;
    private DailyTest dailyTest;

    public DailyTestSection(Activity activity, boolean orderMode) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_daily_test_section)
                .headerResourceId(R.layout.item_home_page_head_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout).build());
        this.activity = activity;
        this.orderMode = orderMode;
        // In orderMode the header is off, so bindHeader is reached only outside order mode; the
        // footer margin is always shown.
        setHasHeader(!orderMode);
        setHasFooter(true);
    }

    public void setDailyTest(DailyTest dailyTest) {
        this.dailyTest = dailyTest;
    }

    @Override
    public int getItemCount() {
        // Zero items while no test is set keeps bindItem from ever running with a null dailyTest.
        return dailyTest == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Copied to a final local so the click listener opens the test that was bound, even if
        // setDailyTest replaces the field before the tap.
        final DailyTest test = dailyTest;
        ((TextView) holder.itemView.findViewById(R.id.daily_test_title)).setText(test.title);
        ((TextView) holder.itemView.findViewById(R.id.daily_test_desc)).setText(test.desc);
        ((TextView) holder.itemView.findViewById(R.id.daily_test_count)).setText(
                activity.getString(R.string.daily_test_count, test.count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyTestActivity.start(activity, test.id, orderMode ? "每日一测订阅页" : "日历首页卡片");
            }
        });
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.head_tv)).setText(R.string.daily_test_title);
        holder.itemView.findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header exists only outside orderMode, so its more link always passes this
                // one source label.
                DailyTestPastActivity.start(activity, "日历首页卡片");
            }
        });
    }
}
