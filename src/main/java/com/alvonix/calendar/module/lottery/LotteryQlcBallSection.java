/*
 * Shows a list of qlc lottery draws as one section. Each row shows the phase code, date and eight
 * ball numbers, and tapping a row opens LotteryDetailActivity for that ticket. The owner passes
 * the list through setData and shows or hides the header and footer with setHasContent and
 * setFinished. The remaining methods override Section2 to create and fill header and row holders.
 */
package com.alvonix.calendar.module.lottery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LotteryNumber;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

public class LotteryQlcBallSection extends Section2 {

    public static final String TAG = "LotterySection";
    private Activity mActivity;
    /**
     * Held by reference from setData. The row count and each row come straight from this list, and
     * null means zero rows.
     */
    private ArrayList<LotteryTicket> data;

    public LotteryQlcBallSection(Activity activity) {
        // Rows use the ball layout, with a header layout above them and the legal footer layout
        // below.
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_qlc_ball_layout)
                .headerResourceId(R.layout.lottery_item_header_layout)
                .footerResourceId(R.layout.lottery_legal_footer)
                .build());
        mActivity = activity;
        // Header and footer start hidden until the owner calls setHasContent and setFinished.
        setHasContent(false);
        setFinished(false);
    }

    /** The header shows once there are draws. */
    public void setHasContent(boolean hasContent) {
        // Only toggles the section's header flag; the item count still comes from data alone.
        setHasHeader(hasContent);
    }

    /** The legal footer shows under the last page. */
    public void setFinished(boolean finished) {
        setHasFooter(finished);
    }

    public void setData(ArrayList<LotteryTicket> data) {
        // The list is not copied, so later changes to it show up at the next bind.
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeadViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns only ItemViewHolder for rows.
        final ItemViewHolder vh = (ItemViewHolder) holder;

        final LotteryTicket ticket = data.get(position);
        // Each ticket's number list must hold at least eight entries: get(0) to get(7) fill ball_1
        // to ball_8 in order, and a shorter list throws IndexOutOfBoundsException.
        final ArrayList<LotteryNumber> number = ticket.number;

        // The phase label is the lottery_phase_n template formatted with ticket.code.
        vh.phase.setText(String.format(mActivity.getString(R.string.lottery_phase_n), ticket.code));
        vh.phase_date.setText(ticket.date);

        vh.ball_1.setText(number.get(0).num);

        vh.ball_2.setText(number.get(1).num);

        vh.ball_3.setText(number.get(2).num);

        vh.ball_4.setText(number.get(3).num);

        vh.ball_5.setText(number.get(4).num);

        vh.ball_6.setText(number.get(5).num);

        vh.ball_7.setText(number.get(6).num);

        vh.ball_8.setText(number.get(7).num);

        // The listener captures this row's ticket and is replaced on every bind, so a recycled
        // holder opens the ticket it now shows.
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "qlc" as the type, the same key this section's tab uses.
                LotteryDetailActivity.start(mActivity,ticket,"qlc");
            }
        });
    }

    @Override
    public void bindHeadViewHolder(RecyclerView.ViewHolder holder) {
        final HeadViewHolder vh = (HeadViewHolder) holder;
        // The header text is fixed and does not depend on data.
        vh.head.setText(R.string.qlc_run_date_time);
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head)
        TextView head;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }

    /**
     * Holds one draw row: phase and date labels, eight ball labels, and the container that takes
     * clicks.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phase_n)
        TextView phase;
        @BindView(R.id.phase_date)
        TextView phase_date;

        @BindView(R.id.ball_1)
        TextView ball_1;
        @BindView(R.id.ball_2)
        TextView ball_2;
        @BindView(R.id.ball_3)
        TextView ball_3;
        @BindView(R.id.ball_4)
        TextView ball_4;
        @BindView(R.id.ball_5)
        TextView ball_5;
        @BindView(R.id.ball_6)
        TextView ball_6;
        @BindView(R.id.ball_7)
        TextView ball_7;
        @BindView(R.id.ball_8)
        TextView ball_8;

        @BindView(R.id.container)
        RelativeLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }
}
