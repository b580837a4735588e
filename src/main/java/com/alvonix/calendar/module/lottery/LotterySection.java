/*
 * Shows one home-page card with the latest draw of three lotteries from a LotteryHomeData, and
 * routes taps to detail or history screens. The section stays hidden until setHomeData gets a
 * non-null value, and that call also picks the card title. getItemCount then reports a single row.
 * createItemViewHolder reports an exposure event and builds the holder. bindItemViewHolder fills
 * the phase texts and balls, then attaches six click listeners that each also report a click event
 * carrying the title.
 */
package com.alvonix.calendar.module.lottery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LotteryHomeData;
import com.alvonix.calendar.bean.LotteryNumber;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

public class LotterySection extends Section2 {
    public static final String TAG = "LotterySection";

    /**
     * Card title, set in setHomeData and read both at bind time and whenever a click event is
     * reported.
     */
    private String title;

    /**
     * Used to read string resources and as the context when starting the detail and history
     * activities.
     */
    private Activity mActivity;

    public LotterySection(Activity mActivity) {
        // Configures one item layout plus a spacing footer and no header layout, so the title
        // lives inside the item row.
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_item_section)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());

        this.mActivity = mActivity;

        setDividerVisible(false);
        // Starts hidden so an empty card never shows before data arrives.
        setVisible(false);
    }

    private LotteryHomeData homeData;

    /**
     * Call before the list binds. bindItemViewHolder reads homeData without a null check and
     * relies on getItemCount returning 0 while homeData is null.
     */
    public void setHomeData(LotteryHomeData homeData) {
        this.homeData = homeData;

        setVisible(this.homeData != null);

        // The title comes from the order entry stored under key "9" when OrderManager has one;
        // otherwise the fixed literal is used. The lookup runs on every call, so a changed entry
        // is picked up on the next setHomeData.
        OrderInfo info = OrderManager.getInstance().findOrder("9");
        title = info != null ? info.title : "彩票开奖";
    }

    @Override
    public int getItemCount() {
        // The whole card is a single item, so the count is at most one.
        return homeData == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        // Fires once per created holder, not once per bind, so a recycled holder that is rebound
        // reports no further exposure.
        EventTracker.createEvent("HomeFunctionExp", TrackingConstants.EventTypeNames.EXPOSE).addParam("name", title).report();
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        // Only defers to Section2.
        return super.createFooterViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only item factory here.
        ItemViewHolder h = (ItemViewHolder) holder;

        final LotteryTicket ssqTicket = homeData.ssq;
        // Preconditions: homeData.ssq, fc3d and qlc are all non-null, and their number lists hold
        // at least 7, 3 and 8 entries. Fewer entries make get throw IndexOutOfBoundsException;
        // extra entries are ignored.
        ArrayList<LotteryNumber> number = homeData.ssq.number;

        // The phase_n resource is a format string whose placeholder takes the ticket code. For
        // example, a code of 123 appears inside that pattern.
        h.ssq_phase.setText(String.format(mActivity.getString(R.string.phase_n), ssqTicket.code));
        h.ssq_ball_1.setText(number.get(0).num);
        h.ssq_ball_2.setText(number.get(1).num);
        h.ssq_ball_3.setText(number.get(2).num);
        h.ssq_ball_4.setText(number.get(3).num);
        h.ssq_ball_5.setText(number.get(4).num);
        h.ssq_ball_6.setText(number.get(5).num);
        h.ssq_ball_7.setText(number.get(6).num);

        final LotteryTicket fc3dTicket = homeData.fc3d;
        ArrayList<LotteryNumber> fc3dNumber = homeData.fc3d.number;

        h.fc3d_phase.setText(String.format(mActivity.getString(R.string.phase_n), fc3dTicket.code));
        h.fc3d_ball_1.setText(fc3dNumber.get(0).num);
        h.fc3d_ball_2.setText(fc3dNumber.get(1).num);
        h.fc3d_ball_3.setText(fc3dNumber.get(2).num);

        final LotteryTicket qlcTicket = homeData.qlc;
        ArrayList<LotteryNumber> qlcNumber = homeData.qlc.number;

        h.qlc_phase.setText(String.format(mActivity.getString(R.string.phase_n), qlcTicket.code));
        h.qlc_ball_1.setText(qlcNumber.get(0).num);
        h.qlc_ball_2.setText(qlcNumber.get(1).num);
        h.qlc_ball_3.setText(qlcNumber.get(2).num);
        h.qlc_ball_4.setText(qlcNumber.get(3).num);
        h.qlc_ball_5.setText(qlcNumber.get(4).num);
        h.qlc_ball_6.setText(qlcNumber.get(5).num);
        h.qlc_ball_7.setText(qlcNumber.get(6).num);
        h.qlc_ball_8.setText(qlcNumber.get(7).num);

        // Listeners are replaced on every bind, so a recycled row never keeps a previous ticket.
        // Each listener captures its ticket through a final local, while title is read from the
        // section at tap time.
        h.ssq_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the ticket itself plus a type key ("ssq", "3d" or "qlc"). The history
                // links below use the same keys.
                LotteryDetailActivity.start(mActivity, ssqTicket, "ssq");
                EventTracker.createEvent("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addParam("name", title).report();
            }
        });

        h.fc3d_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryDetailActivity.start(mActivity, fc3dTicket, "3d");
                EventTracker.createEvent("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addParam("name", title).report();
            }
        });

        h.qlc_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryDetailActivity.start(mActivity, qlcTicket, "qlc");
                EventTracker.createEvent("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addParam("name", title).report();
            }
        });

        // History links open the list for that lottery type only, with no ticket passed.
        h.ssq_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryHistoryActivity.start(mActivity, "ssq");
                EventTracker.createEvent("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addParam("name", title).report();
            }
        });

        h.fc3d_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryHistoryActivity.start(mActivity, "3d");
                EventTracker.createEvent("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addParam("name", title).report();
            }
        });

        h.qlc_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryHistoryActivity.start(mActivity, "qlc");
                EventTracker.createEvent("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addParam("name", title).report();
            }
        });

        // Shows whatever title setHomeData last chose.
        h.header.setText(title);
    }

    /**
     * Holds the 31 views the bind step writes. The fields are package-private, which lets the
     * binding class in this package assign them directly.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ssq_phase)
        TextView ssq_phase;

        @BindView(R.id.ssq_history)
        TextView ssq_history;

        @BindView(R.id.ssq_ball_1)
        TextView ssq_ball_1;

        @BindView(R.id.ssq_ball_2)
        TextView ssq_ball_2;

        @BindView(R.id.ssq_ball_3)
        TextView ssq_ball_3;

        @BindView(R.id.ssq_ball_4)
        TextView ssq_ball_4;

        @BindView(R.id.ssq_ball_5)
        TextView ssq_ball_5;

        @BindView(R.id.ssq_ball_6)
        TextView ssq_ball_6;

        @BindView(R.id.ssq_ball_7)
        TextView ssq_ball_7;

        @BindView(R.id.ssq_detail)
        ImageView ssq_detail;

        @BindView(R.id.fc3d_phase)
        TextView fc3d_phase;

        @BindView(R.id.fc3d_history)
        TextView fc3d_history;

        @BindView(R.id.fc3d_ball_1)
        TextView fc3d_ball_1;

        @BindView(R.id.fc3d_ball_2)
        TextView fc3d_ball_2;

        @BindView(R.id.fc3d_ball_3)
        TextView fc3d_ball_3;

        @BindView(R.id.fc3d_detail)
        ImageView fc3d_detail;

        @BindView(R.id.qlc_phase)
        TextView qlc_phase;

        @BindView(R.id.qlc_history)
        TextView qlc_history;

        @BindView(R.id.qlc_ball_1)
        TextView qlc_ball_1;

        @BindView(R.id.qlc_ball_2)
        TextView qlc_ball_2;

        @BindView(R.id.qlc_ball_3)
        TextView qlc_ball_3;

        @BindView(R.id.qlc_ball_4)
        TextView qlc_ball_4;

        @BindView(R.id.qlc_ball_5)
        TextView qlc_ball_5;

        @BindView(R.id.qlc_ball_6)
        TextView qlc_ball_6;

        @BindView(R.id.qlc_ball_7)
        TextView qlc_ball_7;

        @BindView(R.id.qlc_ball_8)
        TextView qlc_ball_8;

        @BindView(R.id.qlc_detail)
        ImageView qlc_detail;

        @BindView(R.id.ssq_container)
        RelativeLayout ssq_container;

        @BindView(R.id.fc3d_container)
        RelativeLayout fc3d_container;

        @BindView(R.id.qlc_container)
        RelativeLayout qlc_container;

        @BindView(R.id.header)
        TextView header;

        public ItemViewHolder(View view) {
            super(view);

            // bindItemViewHolder dereferences every field above without null checks, so they must
            // be filled by this call.
            ViewInjector.bind(this,view);
        }
    }

}
