/*
 * Builds a yearly analysis of menstrual records. refreshData copies
 * MenstrualCalendar.menstrualRecords and reverses them, then works out each record's cycle and
 * period length in days. It keeps only records whose start falls in the shown year and feeds them
 * to the bar chart, the two average text views and the list. The arrow clicks move a year offset
 * and recompute, and so does a FemaleSettingEvent of type 1. bindUI registers with EventBus and
 * onLazyDestroy unregisters.
 */
package com.alvonix.calendar.module.calendar.female;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.event.FemaleSettingEvent;
import com.alvonix.calendar.bean.MenstrualModel;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VLazyFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FemaleAnalyseFragment extends VLazyFragment {
    private static final String TAG = "FemaleAnalyseFragment";
    
    /**
     * Year offset from recordYear. 0 shows that year, and the left arrow makes it negative.
     */
    private int mIndex;
    /**
     * Set in bindUI and used only to hide the right arrow when the shown year is this year.
     */
    private int currentYear;
    /**
     * Year in which records.get(0) starts, after the list is reversed.
     */
    private int recordYear;

    @BindView(R.id.recycle_view) RecyclerView mRecyclerView;
    @BindView(R.id.day) TextView mDay;
    @BindView(R.id.day2) TextView mDay2;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.date) TextView date;
    @BindView(R.id.right_arrow) ImageView right;
    @BindView(R.id.bar_chart) FemaleBarLine mBarLine;
    @BindView(R.id.no_record) FrameLayout mNoRecord;

    private Context mContext;

    private FemaleAnalyseAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * newAdapter builds the presenter, not the list adapter.
     */
    @Override
    public Object newP() {
        return newAdapter();
    }

    public static FemaleAnalyseFragment newInstance() {
        return new FemaleAnalyseFragment();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.female_calendar_analyse_activity;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        MainActivity activity = (MainActivity)getActivity();
        // Casts assume a MainActivity host and a LinearLayout parent for the toolbar. The bar
        // grows by the top inset and pads its content down by the same amount.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mToolBar.getLayoutParams();
        layoutParams.height = activity.getInsetTop() + getResources().getDimensionPixelOffset(R.dimen.size_dimen_52);
        mToolBar.setPadding(0, activity.getInsetTop(), 0, 0);
        mToolBar.setLayoutParams(layoutParams);
        mToolBar.setBackgroundColor(getResources().getColor(R.color.female_color_3));
        
        // Paired with the unregister in onLazyDestroy.
        EventBus.getDefault().register(this);
        mContext = getContext();
        adapter = new FemaleAnalyseAdapter();
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(adapter);
        
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);

        // Must come after the adapter and currentYear are set, since refreshData uses both.
        refreshData();
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
    }

    @Subscribe
    public void onEventChange(FemaleSettingEvent event) {
        // Other event types are ignored.
        if (event.type == 1) {
            refreshData();
        }
    }

    private void refreshData() {
        ArrayList<AnalyseItem> items = new ArrayList<>();
        int totCycle = 0;
        int totPeriod = 0;
        ArrayList<MenstrualModel> records = new ArrayList<>();
        // Copied so that reversing does not reorder the shared static list.
        records.addAll(MenstrualCalendar.menstrualRecords);
        Collections.reverse(records);
        int size = records.size();
        int shownCount = 0;
        // With no records, only the averages and placeholder change; date, arrow, chart and list
        // keep their old content.
        if (size == 0) {
            mDay.setText("0");
            mDay2.setText("0");
            mNoRecord.setVisibility(View.VISIBLE);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(records.get(0).beginTime);
            recordYear = calendar.get(Calendar.YEAR);
            int shownYear = recordYear + mIndex;
            for (int i = 0; i < size; i++) {
                MenstrualModel record = records.get(i);
                int cycleDays;
                // 86400000L is one day in milliseconds
                if (i == 0) {
                    if (record.beginTime + 86400000L * MenstrualCalendar.MENSTRUAL_CYCLE < System.currentTimeMillis()) {
                        cycleDays = (int) ((System.currentTimeMillis() - record.beginTime) / 86400000L);
                    } else {
                        cycleDays = MenstrualCalendar.MENSTRUAL_CYCLE;
                    }
                } else {
                    MenstrualModel model = records.get(i-1);
                    // The gap to the start of the previous entry in the reversed list, truncated
                    // to whole days. Example: a gap of 30 days and 5 hours gives 30.
                    cycleDays = (int)((model.beginTime - record.beginTime) / 86400000L);
                }
                Calendar calendarTemp = Calendar.getInstance();
                calendarTemp.setTimeInMillis(record.beginTime);
                int beginYear = calendarTemp.get(Calendar.YEAR);
                // Cycles are computed for every record before this year filter, so the i-1
                // neighbour is right even across a year boundary.
                if (shownYear == beginYear) {
                    AnalyseItem item = new AnalyseItem();
                    item.cycle = cycleDays;
                    item.time = record.beginTime;
                    // When endTime is the last millisecond of a day, the +1 makes the span whole
                    // days. Example: day 0 at 00:00 to day 4 at 23:59:59.999 gives 5.
                    item.period = (int)((record.endTime + 1L - record.beginTime) / 86400000L);
                    items.add(item);
                    totCycle += item.cycle;
                    totPeriod += item.period;
                    shownCount++;
                }
            }
            if (shownCount > 0) {
                // Integer averages truncate: cycles of 28 and 31 give 59/2 = 29. The shownCount
                // check avoids dividing by zero.
                mDay.setText(totCycle / shownCount + "");
                mDay2.setText(totPeriod / shownCount + "");
                mNoRecord.setVisibility(View.GONE);
            } else {
                mDay.setText("0");
                mDay2.setText("0");
                mNoRecord.setVisibility(View.VISIBLE);
            }
            date.setText(shownYear + "年");
            // The right arrow is hidden only when the shown year equals the current year.
            right.setVisibility(currentYear == shownYear ? View.GONE : View.VISIBLE);
            // The chart gets this list itself, while the adapter copies it into its own list.
            mBarLine.setData(items);
            mBarLine.invalidate();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.left_arrow) public void left() {
        // There is no bound, so years without records show the placeholder.
        mIndex--;
        refreshData();
    }

    @OnClick(R.id.right_arrow) public void right() {
        mIndex++;
        refreshData();
    }

    public FemaleAnalysePresenter newAdapter() {
        return new FemaleAnalysePresenter();
    }

    @Override
    protected void onLazyDestroy() {
        EventBus.getDefault().unregister(this);
        super.onLazyDestroy();
    }

    class FemaleAnalyseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int NORMAL = 0;
        public static final int FOOTER = 1;

        /**
         * Copies the items and caches their count; the caller must call notifyDataSetChanged
         * afterwards, as refreshData does.
         */
        private void setItems(ArrayList<AnalyseItem> items) {
            this.items.clear();
            this.items.addAll(items);
            mSize = this.items.size();
        }

        private ArrayList<AnalyseItem> items = new ArrayList<>();
        private int mSize = 0;

        @Override
        public int getItemCount() {
            return mSize;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mSize) {
                return FOOTER;
            } else {
                return NORMAL;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same row layout is inflated for every view type.
            return new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ic_female_analyse_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Timeline connectors: the top one is hidden on the first row, the bottom one on the
            // last.
            itemViewHolder.topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            itemViewHolder.line.setVisibility(position == mSize - 1 ? View.GONE : View.VISIBLE);
            AnalyseItem item = items.get(position);
            itemViewHolder.title.setText(DateUtils3.formatMillis(item.time, "yyyy年M月d日"));
            itemViewHolder.cycle.setText(String.format(getString(R.string.menstrual_cycle_n), item.cycle));
            itemViewHolder.period.setText(String.format(getString(R.string.menstrual_period_n), item.period));
            // Flags cycles under 17 or over 60 days: 16 and 61 show the flag, while 17 and 60 do
            // not.
            itemViewHolder.abnormal.setVisibility((item.cycle < 17 || item.cycle > 60) ? View.VISIBLE : View.GONE);
        }
        
        
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.cycle) TextView cycle;
        @BindView(R.id.period) TextView period;
        @BindView(R.id.abnormal) TextView abnormal;
        @BindView(R.id.y_line) View line;
        @BindView(R.id.y_top_line) View topLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the fields above from itemView through the ButterKnife binding.
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
