/*
 * Shows one header row for a draw: its date, sales amount, a jackpot label and the pool amount. As
 * with the ball section, the row exists only once setTicket supplies a ticket, and the section has
 * no header or footer of its own.
 */
package com.alvonix.calendar.module.lottery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

public class LotteryDetailHeadSection extends Section2 {
    public static final String TAG = "LotteryDetailHeadSection";
    /**
     * Used in bindViewHolder to load the money format and label strings.
     */
    private Activity mActivity;

    private LotteryTicket ticket;

    public LotteryDetailHeadSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_detail_head).build());
        mActivity = activity;
        setHasFooter(false);
        setHasHeader(false);
    }

    public void setTicket(LotteryTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public int getItemCount() {
        // Zero or one: all the header fields fit in a single row.
        return ticket == null ? 0 : 1;
    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.run_date.setText(ticket.date);
        // n_money is a format string filled with ticket.sales; the same format is used for
        // poolmoney below.
        itemViewHolder.run_money.setText(String.format(mActivity.getString(R.string.n_money), ticket.sales));
        // setText receives a resource id: a "3d" ticket gets the win_all_money label and every
        // other type gets jackpot_money. ticket.type is read with equals, so it must be set before
        // binding; LotteryDetailActivity assigns it in bindUI.
        itemViewHolder.lottery_jackpot_money.setText(ticket.type.equals("3d") ? R.string.win_all_money : R.string.jackpot_money);
        itemViewHolder.jackpot_money.setText(String.format(mActivity.getString(R.string.n_money), ticket.poolmoney));
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.run_date)
        TextView run_date;

        @BindView(R.id.run_money)
        TextView run_money;

        @BindView(R.id.lottery_jackpot_money)
        TextView lottery_jackpot_money;

        @BindView(R.id.jackpot_money)
        TextView jackpot_money;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ViewInjector.bind(this, itemView);
        }
    }

}
