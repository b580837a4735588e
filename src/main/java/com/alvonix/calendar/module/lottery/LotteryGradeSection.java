/*
 * Fills a single list row with a lottery ticket's prize grades inside a sectioned list. The owner
 * calls setTicket, and getItemCount then reports one row. The list asks createItemViewHolder for
 * an ItemViewHolder, which looks up its seven grade rows, and then calls bindItemViewHolder to
 * fill them. The ticket's type string decides how many grade rows show and what their headings
 * say. The ticket's prize list supplies each row's note and money text by index, and each type
 * branch sets the visibility of rows four to seven itself because holders are recycled.
 */
package com.alvonix.calendar.module.lottery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.bean.Prize;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.SimpleSection;

import java.util.ArrayList;

/**
 * A single-row section listing prize grades for one ticket; how many rows are visible depends on
 * the ticket type.
 */
public class LotteryGradeSection extends SimpleSection {
    public static final String TAG = "LotteryDetailHeadSection";
    /**
     * Used only to resolve string resources while binding. The field is never cleared, so the
     * activity stays referenced for as long as the section lives.
     */
    private Activity mActivity;
    /**
     * Stays null until setTicket is called. After that, its type and prizes drive every bind.
     */
    private LotteryTicket ticket;

    /**
     * The config builder is given the grade layout for the item row, and the header and footer are
     * switched off. With those off, only getItemCount decides what this section adds to the list.
     */
    public LotteryGradeSection(Activity mActivity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.lottery_win_info_layout).build());
        this.mActivity = mActivity;
        setHasHeader(false);
        setHasFooter(false);
    }

    /**
     * This only stores the reference and notifies nothing. The row shows the new ticket the next
     * time the list rebinds, and it reads the ticket's prize list as it stands at that moment.
     */
    public void setTicket(LotteryTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public int getItemCount() {
        // One row only when a ticket is set, so binding never sees a null ticket.
        return ticket == null ? 0 : 1;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        // Fields are bound once, in the holder's constructor, so each later bind only sets text
        // and visibility.
        return new ItemViewHolder(view);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the one place in this section that makes
        // holders.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Prizes are read by position, so index 0 is the first grade. A null list throws at the
        // first get in any listed branch.
        ArrayList<Prize> prizes = ticket.prizes;
        // This pattern takes a grade numeral; for example "三" fills the third-grade heading.
        String gradeFormat = mActivity.getString(R.string.n_win_grade);
        // Type must be non-null or the switch throws. An unlisted type leaves the recycled row as
        // it was last bound.
        switch (ticket.type) {
            // "ssq" shows six grades and needs at least six prizes; prizes.get(5) throws
            // otherwise.
            case "ssq":
                // No branch ever makes a visibility call for rows one to three, so they keep
                // whatever the layout gives them.
                itemHolder.four_grade.setVisibility(View.VISIBLE);
                itemHolder.five_grade.setVisibility(View.VISIBLE);
                itemHolder.six_grade.setVisibility(View.VISIBLE);
                // The seventh row is hidden, but its texts are not reset. Whatever they held from
                // an earlier bind stays, out of sight.
                itemHolder.seven_grade.setVisibility(View.GONE);
                itemHolder.one_grade_head.setText(String.format(gradeFormat, "一"));
                itemHolder.two_grade_head.setText(String.format(gradeFormat, "二"));
                itemHolder.three_grade_head.setText(String.format(gradeFormat, "三"));
                itemHolder.four_grade_head.setText(String.format(gradeFormat, "四"));
                itemHolder.five_grade_head.setText(String.format(gradeFormat, "五"));
                itemHolder.six_grade_head.setText(String.format(gradeFormat, "六"));
                // Worked example: with six prizes, prizes.get(0) fills the first-grade note and
                // money, and so on up to prizes.get(5), which fills the sixth grade.
                itemHolder.one_grade_note.setText(prizes.get(0).num);
                itemHolder.two_grade_note.setText(prizes.get(1).num);
                itemHolder.three_grade_note.setText(prizes.get(2).num);
                itemHolder.four_grade_note.setText(prizes.get(3).num);
                itemHolder.five_grade_note.setText(prizes.get(4).num);
                itemHolder.six_grade_note.setText(prizes.get(5).num);
                itemHolder.one_grade_money.setText(prizes.get(0).money);
                itemHolder.two_grade_money.setText(prizes.get(1).money);
                itemHolder.three_grade_money.setText(prizes.get(2).money);
                itemHolder.four_grade_money.setText(prizes.get(3).money);
                itemHolder.five_grade_money.setText(prizes.get(4).money);
                itemHolder.six_grade_money.setText(prizes.get(5).money);
                break;
            // "3d" shows three rows with fixed headings in place of numbered grades and needs at
            // least three prizes.
            case "3d":
                // Rows four to seven must be hidden here because a recycled holder may still show
                // them from another type.
                itemHolder.four_grade.setVisibility(View.GONE);
                itemHolder.five_grade.setVisibility(View.GONE);
                itemHolder.six_grade.setVisibility(View.GONE);
                itemHolder.seven_grade.setVisibility(View.GONE);
                // These headings are string resource ids passed straight to setText, so
                // gradeFormat is not used in this branch.
                itemHolder.one_grade_head.setText(R.string.single_choice);
                itemHolder.two_grade_head.setText(R.string.group_choice_3);
                itemHolder.three_grade_head.setText(R.string.group_choice_6);
                // Only the first three prizes are read, and any further entries are ignored. The
                // texts in rows four to seven are left as they were, but those rows are hidden.
                itemHolder.one_grade_note.setText(prizes.get(0).num);
                itemHolder.two_grade_note.setText(prizes.get(1).num);
                itemHolder.three_grade_note.setText(prizes.get(2).num);
                itemHolder.one_grade_money.setText(prizes.get(0).money);
                itemHolder.two_grade_money.setText(prizes.get(1).money);
                itemHolder.three_grade_money.setText(prizes.get(2).money);
                break;
            // "qlc" shows all seven grades and needs at least seven prizes, read in list order.
            case "qlc":
                // This is the only branch that makes all four optional rows visible, the seventh
                // included.
                itemHolder.four_grade.setVisibility(View.VISIBLE);
                itemHolder.five_grade.setVisibility(View.VISIBLE);
                itemHolder.six_grade.setVisibility(View.VISIBLE);
                itemHolder.seven_grade.setVisibility(View.VISIBLE);
                itemHolder.one_grade_head.setText(String.format(gradeFormat, "一"));
                itemHolder.two_grade_head.setText(String.format(gradeFormat, "二"));
                itemHolder.three_grade_head.setText(String.format(gradeFormat, "三"));
                itemHolder.four_grade_head.setText(String.format(gradeFormat, "四"));
                itemHolder.five_grade_head.setText(String.format(gradeFormat, "五"));
                itemHolder.six_grade_head.setText(String.format(gradeFormat, "六"));
                itemHolder.seven_grade_head.setText(String.format(gradeFormat, "七"));
                itemHolder.one_grade_note.setText(prizes.get(0).num);
                itemHolder.two_grade_note.setText(prizes.get(1).num);
                itemHolder.three_grade_note.setText(prizes.get(2).num);
                itemHolder.four_grade_note.setText(prizes.get(3).num);
                itemHolder.five_grade_note.setText(prizes.get(4).num);
                itemHolder.six_grade_note.setText(prizes.get(5).num);
                // Index 6 is the seventh prize. A list of exactly six entries, which is enough for
                // "ssq", throws here.
                itemHolder.seven_grade_note.setText(prizes.get(6).num);
                itemHolder.one_grade_money.setText(prizes.get(0).money);
                itemHolder.two_grade_money.setText(prizes.get(1).money);
                itemHolder.three_grade_money.setText(prizes.get(2).money);
                itemHolder.four_grade_money.setText(prizes.get(3).money);
                itemHolder.five_grade_money.setText(prizes.get(4).money);
                itemHolder.six_grade_money.setText(prizes.get(5).money);
                itemHolder.seven_grade_money.setText(prizes.get(6).money);
                break;
        }
    }

    /**
     * Holds rows for up to seven grades, each with a container plus head, note and money text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row containers whose visibility is switched per ticket type. Each type branch sets rows
         * four to seven, and no branch touches rows one to three.
         */
        @BindView(R.id.one_grade)
        RelativeLayout one_grade;
        @BindView(R.id.two_grade)
        RelativeLayout two_grade;
        @BindView(R.id.three_grade)
        RelativeLayout three_grade;
        @BindView(R.id.four_grade)
        RelativeLayout four_grade;
        @BindView(R.id.five_grade)
        RelativeLayout five_grade;
        @BindView(R.id.six_grade)
        RelativeLayout six_grade;
        @BindView(R.id.seven_grade)
        RelativeLayout seven_grade;

        /**
         * Each grade has three texts: a head for its title, a note filled from Prize.num and a
         * money text filled from Prize.money.
         */
        @BindView(R.id.one_grade_head)
        TextView one_grade_head;
        @BindView(R.id.one_grade_note)
        TextView one_grade_note;
        @BindView(R.id.one_grade_money)
        TextView one_grade_money;
        @BindView(R.id.two_grade_head)
        TextView two_grade_head;
        @BindView(R.id.two_grade_note)
        TextView two_grade_note;
        @BindView(R.id.two_grade_money)
        TextView two_grade_money;
        @BindView(R.id.three_grade_head)
        TextView three_grade_head;
        @BindView(R.id.three_grade_note)
        TextView three_grade_note;
        @BindView(R.id.three_grade_money)
        TextView three_grade_money;
        @BindView(R.id.four_grade_head)
        TextView four_grade_head;
        @BindView(R.id.four_grade_note)
        TextView four_grade_note;
        @BindView(R.id.four_grade_money)
        TextView four_grade_money;
        @BindView(R.id.five_grade_head)
        TextView five_grade_head;
        @BindView(R.id.five_grade_note)
        TextView five_grade_note;
        @BindView(R.id.five_grade_money)
        TextView five_grade_money;
        @BindView(R.id.six_grade_head)
        TextView six_grade_head;
        @BindView(R.id.six_grade_note)
        TextView six_grade_note;
        @BindView(R.id.six_grade_money)
        TextView six_grade_money;
        @BindView(R.id.seven_grade_head)
        TextView seven_grade_head;
        @BindView(R.id.seven_grade_note)
        TextView seven_grade_note;
        @BindView(R.id.seven_grade_money)
        TextView seven_grade_money;

        public ItemViewHolder(View view) {
            super(view);
            // Fills every annotated field from the item view. Until this call the fields are null,
            // so it has to run in the constructor, before any bind reads them.
            ViewInjector.bind(this, view);
        }
    }
}
