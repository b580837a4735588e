/*
 * Supplies past-test card rows to a sectioned recycler adapter from a list the owner passes by
 * reference. Each row shows a date and a title whose background cycles through five drawables.
 * Tapping the title opens that test, tagging the launch by whether the section was built for the
 * personal list.
 */
package com.alvonix.calendar.module.dailytest;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.dailytest.bean.DailyTestPast;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

class DailyTestPastSection extends Section {

    /**
     * Held by reference from setData, so the caller's appends show up after the next adapter
     * notify. A null list counts as zero rows.
     */
    protected ArrayList<DailyTestPast> mList;
    private Activity activity;
    private boolean mFromMine;

    public DailyTestPastSection(Activity activity, boolean fromMine) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_section_daily_past_layout).build());
        this.activity = activity;
        this.mFromMine = fromMine;
    }

    public void setData(ArrayList<DailyTestPast> list) {
        mList = list;
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DailyTestPast past = mList.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Cycles backgrounds by position: position 7 gives 7 % 5 + 1 = 3, so bg_item_list_3.
        // Positions 0 to 4 use 1 to 5.
        String resName = "bg_item_list_" + ((position % 5) + 1);
        int resId = CalendarUtil.getResId(resName, R.drawable.class);
        viewHolder.mTitles.setBackgroundResource(resId);
        viewHolder.mTitles.getPaint().setFakeBoldText(true);
        viewHolder.mDate.setText(past.getDate());
        viewHolder.mTitles.setText(past.getTitle());

        // past is final, so each listener keeps its own row's item. Each bind replaces the
        // previous listener on the reused title view.
        viewHolder.mTitles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mFromMine picks which of the two source labels goes with the launch.
                DailyTestActivity.start(activity, past.getId(),mFromMine ?"我测过的":"往期测试卡片");
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.daily_test_title)
        TextView mTitles;

        @BindView(R.id.create_time)
        TextView mDate;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}
