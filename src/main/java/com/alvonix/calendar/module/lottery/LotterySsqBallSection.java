/*
 * Lists past draws of one lottery, each row showing a phase, a date and seven balls, with an
 * optional header and a legal footer. The caller hands over the ticket list through setData and
 * toggles the header and footer separately. The section itself starts hidden. Each row's container
 * opens the detail screen for that ticket under the "ssq" type.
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

public class LotterySsqBallSection extends Section2 {
    public static final String TAG = "LotterySection";

    private Activity mActivity;

    public LotterySsqBallSection(Activity mActivity) {
        // Header and footer layouts are configured up front, but whether they appear is switched
        // later by setHasHeader and setHasFooter.
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_ssq_ball_layout)
                .headerLayout(R.layout.lottery_item_header_layout)
                .footerLayout(R.layout.lottery_legal_footer)
                .build());

        this.mActivity = mActivity;

        setDividerVisible(false);
        // Nothing in this class calls setVisible(true), so showing the section has to happen from
        // outside.
        setVisible(false);
    }

    /**
     * Keeps the caller's list reference itself, so changes to that list show up on the next count
     * or bind.
     */
    private ArrayList<LotteryTicket> tickets;

    /** The header shows once there are draws. */
    public void setHasContent(boolean hasContent) {
        setHasHeader(hasContent);
    }

    /** The legal footer shows under the last page. */
    public void setFinished(boolean finished) {
        setHasFooter(finished);
    }

    /**
     * Accepts null, which getItemCount treats as zero rows.
     */
    public void setData(ArrayList<LotteryTicket> data) {
        tickets = data;
    }

    @Override
    public int getItemCount() {
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;

        // position indexes tickets directly, so it must stay below getItemCount. Each ticket needs
        // at least seven numbers, or get throws IndexOutOfBoundsException.
        final LotteryTicket ticket = tickets.get(position);
        ArrayList<LotteryNumber> number = ticket.number;

        // Uses the lottery_phase_n format rather than LotterySection's phase_n, with the ticket
        // code as its argument.
        h.phase.setText(String.format(mActivity.getString(R.string.lottery_phase_n), ticket.code));
        h.phase_date.setText(ticket.date);
        h.ball_1.setText(number.get(0).num);
        h.ball_2.setText(number.get(1).num);
        h.ball_3.setText(number.get(2).num);
        h.ball_4.setText(number.get(3).num);
        h.ball_5.setText(number.get(4).num);
        h.ball_6.setText(number.get(5).num);
        h.ball_7.setText(number.get(6).num);

        // The listener is replaced on each bind, so a recycled row opens the ticket it now shows.
        h.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryDetailActivity.start(mActivity, ticket, "ssq");
            }
        });

    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeadViewHolder h = (HeadViewHolder) holder;

        // The header text is a fixed string resource; nothing from the tickets goes into it.
        h.head.setText(R.string.ssq_run_date_time);
    }

    /**
     * Package-private fields, assigned by the binding class in this package.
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

        @BindView(R.id.container)
        RelativeLayout container;

        public ItemViewHolder(View view) {
            super(view);

            ViewInjector.bind(this,view);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        TextView head;

        public HeadViewHolder(View view) {
            super(view);
            // Runs in the constructor, so head is set before bindHeaderViewHolder writes to it.
            ViewInjector.bind(this,view);
        }
    }

}
