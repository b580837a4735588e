/*
 * Shows one list row with the latest draws of three lotteries, keyed ssq, 3d and qlc, inside a
 * sectioned RecyclerView. The owner passes the fetched data with setHomeData and then tells the
 * adapter to refresh. getItemCount reports zero rows until that data is set, so the section stays
 * empty while the data is missing. bindViewHolder fills each block's phase text and ball numbers.
 * It also wires clicks: a block's container opens that draw's detail screen, and its history label
 * opens the history list for that lottery key.
 */
package com.alvonix.calendar.module.order;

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
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.lottery.LotteryDetailActivity;
import com.alvonix.calendar.module.lottery.LotteryHistoryActivity;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

/**
 * The section uses the lottery_order_item_section layout for its single row and has no header or
 * footer.
 */
public class LotteryOrderSection extends Section2 {
    public static final String TAG = "LotteryOrderSection";
    private Activity mActivity;
    private LotteryHomeData homeData;

    public LotteryOrderSection(Activity activity) {
        // The builder receives only the item layout, so every row this section creates is inflated
        // from that resource.
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_order_item_section).build());
        mActivity = activity;
        // Turning off the footer and header leaves the single content row as the section's only
        // item.
        setHasFooter(false);
        setHasHeader(false);
    }

    /**
     * Only stores the reference; the caller must notify the adapter for the change to show.
     */
    public void setHomeData(LotteryHomeData data) {
        homeData = data;
    }

    @Override
    public int getItemCount() {
        // One row when data is present, none otherwise; a null passed after a failed load
        // therefore hides the section.
        return homeData == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // The holder binds its own views in its constructor, so a created holder is ready for
        // bindViewHolder.
        return new ItemViewHolder(view);
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Assumes homeData is non-null, which getItemCount guarantees by reporting no rows while
        // it is null; homeData.ssq, fc3d and qlc must also be non-null.
        final LotteryTicket ssqTicket = homeData.ssq;
        final ArrayList<LotteryNumber> ssqNumbers = homeData.ssq.number;
        // The phase_n string is a format pattern into which the ticket's code is inserted, for
        // example a code value placed into the label's placeholder.
        viewHolder.ssq_phase.setText(String.format(mActivity.getString(R.string.phase_n), ssqTicket.code));
        // Reads fixed indices, so ssq needs at least seven numbers; a shorter list throws
        // IndexOutOfBoundsException from get.
        viewHolder.ssq_ball_1.setText(ssqNumbers.get(0).num);
        viewHolder.ssq_ball_2.setText(ssqNumbers.get(1).num);
        viewHolder.ssq_ball_3.setText(ssqNumbers.get(2).num);
        viewHolder.ssq_ball_4.setText(ssqNumbers.get(3).num);
        viewHolder.ssq_ball_5.setText(ssqNumbers.get(4).num);
        viewHolder.ssq_ball_6.setText(ssqNumbers.get(5).num);
        viewHolder.ssq_ball_7.setText(ssqNumbers.get(6).num);

        // fc3d fills three labels, so its list needs at least three numbers.
        final LotteryTicket fc3dTicket = homeData.fc3d;
        final ArrayList<LotteryNumber> fc3dNumbers = homeData.fc3d.number;
        viewHolder.fc3d_phase.setText(String.format(mActivity.getString(R.string.phase_n), fc3dTicket.code));
        viewHolder.fc3d_ball_1.setText(fc3dNumbers.get(0).num);
        viewHolder.fc3d_ball_2.setText(fc3dNumbers.get(1).num);
        viewHolder.fc3d_ball_3.setText(fc3dNumbers.get(2).num);

        // qlc fills eight labels (indices 0 to 7), so its list needs at least eight numbers.
        final LotteryTicket qlcTicket = homeData.qlc;
        final ArrayList<LotteryNumber> qlcNumbers = homeData.qlc.number;
        viewHolder.qlc_phase.setText(String.format(mActivity.getString(R.string.phase_n), qlcTicket.code));
        viewHolder.qlc_ball_1.setText(qlcNumbers.get(0).num);
        viewHolder.qlc_ball_2.setText(qlcNumbers.get(1).num);
        viewHolder.qlc_ball_3.setText(qlcNumbers.get(2).num);
        viewHolder.qlc_ball_4.setText(qlcNumbers.get(3).num);
        viewHolder.qlc_ball_5.setText(qlcNumbers.get(4).num);
        viewHolder.qlc_ball_6.setText(qlcNumbers.get(5).num);
        viewHolder.qlc_ball_7.setText(qlcNumbers.get(6).num);
        viewHolder.qlc_ball_8.setText(qlcNumbers.get(7).num);

        // The ticket locals are final so the listeners can capture them; each listener keeps the
        // ticket from this bind even if setHomeData later swaps the data.
        viewHolder.ssq_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string key passed with the ticket selects the lottery type on the detail
                // screen; fc3d uses "3d" rather than its field name.
                LotteryDetailActivity.start(mActivity, ssqTicket, "ssq");
            }
        });

        viewHolder.fc3d_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryDetailActivity.start(mActivity, fc3dTicket, "3d");
            }
        });
        viewHolder.qlc_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryDetailActivity.start(mActivity, qlcTicket, "qlc");
            }
        });
        //进入列表
        viewHolder.ssq_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is opened by lottery key alone, with no ticket, using the same keys as
                // the detail clicks.
                LotteryHistoryActivity.start(mActivity, "ssq");
            }
        });

        viewHolder.fc3d_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryHistoryActivity.start(mActivity, "3d");
            }
        });
        viewHolder.qlc_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryHistoryActivity.start(mActivity, "qlc");
            }
        });
    }

    /**
     * The view holder for the single row, holding one field per view in the three draw blocks.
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

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view; this must run before any bind, since
            // bindViewHolder reads these fields directly.
            ViewInjector.bind(this, itemView);
        }
    }
}
