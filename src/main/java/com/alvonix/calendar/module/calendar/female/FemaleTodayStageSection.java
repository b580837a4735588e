/*
 * Shows one card for the selected day in the female calendar list: the date, the stage text and an
 * optional tip. update() only stores the values; getItemCount() reads the stage text to decide
 * whether the card exists, and bindItemViewHolder() turns the stored date and tips into text when
 * the list binds the card.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.MenstrualInfo;
import com.alvonix.calendar.bean.PapayaModel;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.Calendar;

/**
 * The female calendar's card of the selected day: the day, its stage in the cycle and the
 * stage's tip. It hides while the day has no stage.
 */
public class FemaleTodayStageSection extends Section2 {

    private final Activity activity;
    private String today;
    private PapayaModel.PeriodTips periodTips;
    private Calendar date;
    private MenstrualInfo menstrualInfo;

    public FemaleTodayStageSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_female_today_stage).build());
        this.activity = activity;
    }

    /**
     * Only stores the values; nothing is redrawn until the card is bound again.
     */
    public void update(String today, PapayaModel.PeriodTips periodTips, Calendar date, MenstrualInfo menstrualInfo) {
        this.today = today;
        this.periodTips = periodTips;
        this.date = date;
        this.menstrualInfo = menstrualInfo;
    }

    @Override
    public int getItemCount() {
        // An empty or null stage text gives no row, which is how the card hides.
        return TextUtils.isEmpty(today) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (date != null) {
            // Calendar.MONTH counts from 0, hence the +1: 5 March has MONTH 2 and passes 3 and 5
            // to the format.
            itemHolder.mDate.setText(activity.getString(R.string.female_stage_date,
                    date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
        } else {
            itemHolder.mDate.setText("");
        }
        itemHolder.mStage.setText(today);
        // Without a summary the tip view is gone; with one, an empty stageName shows the summary
        // alone, otherwise the stage name, the separator and the summary.
        boolean hasTips = periodTips != null && !TextUtils.isEmpty(periodTips.summary);
        itemHolder.mTips.setVisibility(hasTips ? View.VISIBLE : View.GONE);
        if (hasTips) {
            itemHolder.mTips.setText(TextUtils.isEmpty(periodTips.stageName) ? periodTips.summary
                    : periodTips.stageName + "：" + periodTips.summary);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.female_stage_date)
        TextView mDate;
        @BindView(R.id.female_stage_today)
        TextView mStage;
        @BindView(R.id.female_stage_tips)
        TextView mTips;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
