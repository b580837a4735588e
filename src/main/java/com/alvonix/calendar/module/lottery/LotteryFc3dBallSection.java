/*
 * Supplies one list section of 3D lottery draws. setData hands in the tickets, and getItemCount
 * sizes the section from them. Each row shows a ticket's period code, its date and its first three
 * numbers, and a tap passes the ticket with the type "3d" to LotteryDetailActivity.start. Header
 * and footer layouts are configured, but the constructor switches both off, so bindHeadViewHolder
 * only matters once the header is enabled again.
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
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.SimpleSection;

import java.util.ArrayList;

public class LotteryFc3dBallSection extends SimpleSection {
    public static final String TAG = "LotterySection";
    private Activity mActivity;
    private ArrayList<LotteryTicket> tickets;


    public LotteryFc3dBallSection(Activity mActivity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_fc3d_ball_layout)
                .headerLayout(R.layout.lottery_item_header_layout)
                .footerLayout(R.layout.lottery_legal_footer).build());
        this.mActivity = mActivity;
        setHasHeader(false);
        setHasFooter(false);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next bind. A null list yields an empty section.
     */
    public void setData(ArrayList<LotteryTicket> tickets) {
        this.tickets = tickets;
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
    public RecyclerView.ViewHolder createHeadViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Assumes position lies in 0..size-1 and the ticket holds at least three numbers; with
        // fewer, number.get throws IndexOutOfBoundsException.
        LotteryTicket ticket = tickets.get(position);
        ArrayList<LotteryNumber> number = ticket.number;
        // lottery_phase_n is a format string filled in with the ticket's code.
        itemHolder.phase.setText(String.format(mActivity.getString(R.string.lottery_phase_n), ticket.code));
        itemHolder.phase_date.setText(ticket.date);
        itemHolder.ball_1.setText(number.get(0).num);
        itemHolder.ball_2.setText(number.get(1).num);
        itemHolder.ball_3.setText(number.get(2).num);
        // The listener captures this bind's ticket, and a recycled row gets a new listener on its
        // next bind, so a tap always opens the ticket currently shown.
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryDetailActivity.start(mActivity, ticket, "3d");
            }
        });
    }

    @Override
    public void bindHeadViewHolder(RecyclerView.ViewHolder holder) {
        ((HeadViewHolder) holder).head.setText(R.string.fc3d_run_date_time);
    }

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
        @BindView(R.id.container)
        RelativeLayout container;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bind(this, view);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        TextView head;

        public HeadViewHolder(View view) {
            super(view);
            ViewInjector.bind(this, view);
        }
    }
}
