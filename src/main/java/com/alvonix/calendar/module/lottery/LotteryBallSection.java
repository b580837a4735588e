/*
 * Shows a ticket's drawn numbers as one row in a sectioned RecyclerView list. getItemCount reports
 * that row only after setTicket supplies a ticket, so the section is empty until then.
 * createViewHolder wraps the inflated lottery_ball_layout row in ItemViewHolder, which binds its
 * views. bindViewHolder picks one of three ball groups from ticket.type, hides the other two, and
 * copies the number strings into the chosen group.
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

public class LotteryBallSection extends Section2 {

    public static final String TAG = "LotteryBallSection";

    private Activity mActivity;

    /**
     * The single ticket this section renders; while it is null the section has zero rows.
     */
    private LotteryTicket ticket;

    /**
     * Passes the row layout through SectionConfig and turns off the section header and footer, so
     * the item row is all this section shows.
     */
    public LotteryBallSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_ball_layout).build());
        mActivity = activity;
        setHasFooter(false);
        setHasHeader(false);
    }

    /**
     * Stores the ticket without notifying anyone; the caller must refresh the adapter, as
     * LotteryDetailActivity does with notifyDataSetChanged after adding its sections.
     */
    public void setTicket(LotteryTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public int getItemCount() {
        // Zero or one: the whole draw is shown in a single row.
        return ticket == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createViewHolder builds every holder this section receives.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ArrayList<LotteryNumber> numbers = ticket.number ;

        // ticket.type selects the group. "ssq" fills seven balls from entries 0 to 6, "3d" three
        // from entries 0 to 2, and "qlc" eight from entries 0 to 7. Each case sets all three
        // visibilities, because a reused holder may still show another group. Any other type
        // leaves visibilities and texts as they were.
        switch (ticket.type) {
            case "ssq":
                itemViewHolder.ssq_container.setVisibility(View.VISIBLE);
                itemViewHolder.fc3d_container.setVisibility(View.GONE);
                itemViewHolder.qlc_container.setVisibility(View.GONE);
                // The numbers list must hold at least as many entries as the case reads, or get
                // throws IndexOutOfBoundsException. For example, entry 0 fills ssq_ball_1 and
                // entry 6 fills ssq_ball_7.
                itemViewHolder.ssq_ball_1.setText(numbers.get(0).num);
                itemViewHolder.ssq_ball_2.setText(numbers.get(1).num);
                itemViewHolder.ssq_ball_3.setText(numbers.get(2).num);
                itemViewHolder.ssq_ball_4.setText(numbers.get(3).num);
                itemViewHolder.ssq_ball_5.setText(numbers.get(4).num);
                itemViewHolder.ssq_ball_6.setText(numbers.get(5).num);
                itemViewHolder.ssq_ball_7.setText(numbers.get(6).num);
                break;
            case "3d":
                itemViewHolder.ssq_container.setVisibility(View.GONE);
                itemViewHolder.fc3d_container.setVisibility(View.VISIBLE);
                itemViewHolder.qlc_container.setVisibility(View.GONE);
                itemViewHolder.fc3d_ball_1.setText(numbers.get(0).num);
                itemViewHolder.fc3d_ball_2.setText(numbers.get(1).num);
                itemViewHolder.fc3d_ball_3.setText(numbers.get(2).num);
                break;
            case "qlc":
                itemViewHolder.ssq_container.setVisibility(View.GONE);
                itemViewHolder.fc3d_container.setVisibility(View.GONE);
                itemViewHolder.qlc_container.setVisibility(View.VISIBLE);
                itemViewHolder.qlc_ball_1.setText(numbers.get(0).num);
                itemViewHolder.qlc_ball_2.setText(numbers.get(1).num);
                itemViewHolder.qlc_ball_3.setText(numbers.get(2).num);
                itemViewHolder.qlc_ball_4.setText(numbers.get(3).num);
                itemViewHolder.qlc_ball_5.setText(numbers.get(4).num);
                itemViewHolder.qlc_ball_6.setText(numbers.get(5).num);
                itemViewHolder.qlc_ball_7.setText(numbers.get(6).num);
                itemViewHolder.qlc_ball_8.setText(numbers.get(7).num);
                break;
        }

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ssq_container)
        RelativeLayout ssq_container;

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

        @BindView(R.id.fc3d_container)
        RelativeLayout fc3d_container;

        @BindView(R.id.fc3d_ball_1)
        TextView fc3d_ball_1;

        @BindView(R.id.fc3d_ball_2)
        TextView fc3d_ball_2;

        @BindView(R.id.fc3d_ball_3)
        TextView fc3d_ball_3;

        @BindView(R.id.qlc_container)
        RelativeLayout qlc_container;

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

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Binding runs in the constructor, so the view fields are set before bindViewHolder
            // can receive this holder.
            ViewInjector.bind(this, itemView);
        }
    }
}
