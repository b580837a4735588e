/*
 * Shows a single tips row for one ticket. setTicket supplies the ticket, and the section has one
 * row when a ticket is set and none otherwise. Binding always fills the redemption tips, while the
 * first-grade block with the ticket's content appears only for tickets whose type is not "3d".
 */
package com.alvonix.calendar.module.lottery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.SimpleSection;

public class LotteryFooterTipsSection extends SimpleSection {
    public static final String TAG = "LotteryFooterTipsSection";
    private Activity mActivity;
    private LotteryTicket ticket;


    public LotteryFooterTipsSection(Activity mActivity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_win_tips).build());
        this.mActivity = mActivity;
        setHasHeader(false);
        setHasFooter(false);
    }

    public void setTicket(LotteryTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public int getItemCount() {
        // bindItemViewHolder reads ticket without a null check, so it relies on this count being 0
        // while no ticket is set.
        return ticket == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // type must be non-null here or equals throws. Both branches set visibility, because a
        // reused holder may still carry the other state, and for "3d" the content text is left
        // untouched behind the hidden block.
        if (ticket.type.equals("3d")) {
            itemHolder.one_grade_info.setVisibility(View.GONE);
        } else {
            itemHolder.one_grade_info.setVisibility(View.VISIBLE);
            itemHolder.one_grade_detail.setText(ticket.content);
        }

        itemHolder.redemption_detail.setText(ticket.tips);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.one_grade_info)
        LinearLayout one_grade_info;
        @BindView(R.id.one_grade_detail)
        TextView one_grade_detail;
        @BindView(R.id.redemption_detail)
        TextView redemption_detail;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bind(this, view);
        }
    }
}
