/*
 * Supplies the one-row header of a sectioned RecyclerView list, showing today's month and day and
 * the sign for that date. bindItemViewHolder reads the system calendar on every bind and maps the
 * date through getSign, which uses the two parallel tables below.
 */
package com.alvonix.calendar.module.calendar.constellation;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.Calendar;

/**
 * The head of the constellation calendar's list: today's date and the sign the sun is in.
 */
public class ConstellationTopSection extends Section2 {

    /** Signs from 水瓶座 (from January 20); START_DAYS[i] is the day of month i + 1 a sign begins. */
    private static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * Must keep the same length and order as SIGNS; entry i pairs with month i + 1.
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private final Activity activity;

    public ConstellationTopSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_constellation_top).build());
        this.activity = activity;
    }

    /**
     * The sign of a day (month 1..12), e.g. March 21 is 白羊座 and January 5 摩羯座.
     */
    static String getSign(int month, int day) {
        // Before the start day, the date still belongs to the previous month's sign, so the index
        // drops by one; in January this gives -1.
        int index = day >= START_DAYS[month - 1] ? month - 1 : month - 2;
        // Adding 12 before the modulo wraps -1 to 11, the last sign; a month outside 1..12 makes
        // the array lookup throw.
        return SIGNS[(index + 12) % 12];
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Uses the default time zone; Calendar.MONTH is zero-based, hence the + 1.
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        itemHolder.mDate.setText(activity.getString(R.string.constellation_top_date, month, day));
        itemHolder.mSign.setText(getSign(month, day));
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.constellation_top_date)
        TextView mDate;
        @BindView(R.id.constellation_top_sign)
        TextView mSign;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills mDate and mSign here, so they are set before bindItemViewHolder
            // uses them.
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
