/*
 * Loads the step rows of one Monday-to-Sunday week and draws them as seven bars. calendar holds
 * the shown day: bindUI sets it to now, goPrevious and goNext move it by a week, and loadData
 * reads the week around it. The query runs on an io thread and fills a fresh days array. On the
 * main thread the result is copied into stepsByDay, totalSteps and maxSteps, which the header, the
 * bar selection and the base class's getters read. The last load is kept so a newer one can cancel
 * it.
 */
package com.alvonix.calendar.module.step;

import android.database.Cursor;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.util.DateUtils3;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Calendar;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the step counts of one week, Monday to Sunday, one bar per day; like the month view, a
 * day's count is the largest saved for it.
 */
public class StepWeekFragment extends AbstractStepFragment {
    /**
     * Days per week, which is also the bar count and the step size of goPrevious and goNext.
     */
    private static final int LENGTH = 7;

    private Calendar calendar;
    /**
     * Copy of the last loaded week by day index, read when a bar is selected.
     */
    private final int[] stepsByDay = new int[LENGTH];
    private int totalSteps;
    private int maxSteps;
    private Disposable loadDisposable;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        calendar = Calendar.getInstance();
        // Forcing a label count of 7 gives one x label per bar.
        mBarChart.getXAxis().setLabelCount(LENGTH, true);
    }

    @Override
    public String getType() {
        return "week";
    }

    private Calendar weekStart() {
        // Calendar's month is 0-based, hence the +1; the week starts on Monday.
        return CalendarUtil.getFirstDayOfWeek(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), Calendar.MONDAY);
    }

    @Override
    public void loadData() {
        // Disposing the previous load keeps a slower, older week from overwriting the new one.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Zeroed here because accept adds to them.
        totalSteps = 0;
        maxSteps = 0;
        setLoading(true);
        final Calendar start = weekStart();
        // A new array per load, so a cancelled load cannot write into the next one's array.
        final int[] days = new int[LENGTH];
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<ArrayList<IBarDataSet>>() {
            @Override
            public void subscribe(FlowableEmitter<ArrayList<IBarDataSet>> emitter) throws Exception {
                for (int i = 0; i < LENGTH; i++) {
                    days[i] = 0;
                }
                Calendar end = (Calendar) start.clone();
                // The end is the following Monday; start and end go to the query as the two
                // selection arguments in milliseconds.
                end.add(Calendar.DATE, LENGTH);
                Cursor c = mContext.getContentResolver().query(AlmanacProvider.CONTENT_URI_STEP, queryColumns,
                        querySelection, new String[]{start.getTimeInMillis() + "", end.getTimeInMillis() + ""},
                        "date", null);
                if (c != null) {
                    try {
                        while (c.moveToNext()) {
                            // The day index comes from the row time. A row at Wednesday 15:00 is 2
                            // days and 15 hours after Monday 00:00, which divides down to 2. Rows
                            // outside 0..6 are skipped.
                            int index = (int) ((c.getLong(0) - start.getTimeInMillis()) / (24L * 3600 * 1000));
                            if (index >= 0 && index < LENGTH) {
                                // When a day has several rows, the largest wins, since each saved
                                // row holds the day's running count.
                                days[index] = Math.max(days[index], c.getInt(1));
                            }
                        }
                    } finally {
                        c.close();
                    }
                }
                ArrayList<BarEntry> entries = new ArrayList<>();
                for (int i = 0; i < LENGTH; i++) {
                    entries.add(new BarEntry(i, days[i]));
                }
                // One orange data set without value labels; the highlight colour marks the
                // selected day.
                BarDataSet set = new BarDataSet(entries, "day Set week ");
                set.setColors(mContext.getColor(R.color.orange_4_50));
                set.setHighLightColor(mContext.getColor(R.color.orange_5));
                set.setDrawValues(false);
                ArrayList<IBarDataSet> sets = new ArrayList<>();
                sets.add(set);
                emitter.onNext(sets);
                emitter.onComplete();
            }
        }, BackpressureStrategy.MISSING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success, error or cancel, so the loading state is always
                        // cleared.
                        setLoading(false);
                    }
                })
                .subscribe(new Consumer<ArrayList<IBarDataSet>>() {
                    @Override
                    public void accept(ArrayList<IBarDataSet> sets) throws Exception {
                        // stepsByDay is replaced only when a load succeeds; a failed load leaves
                        // the previous week's values.
                        System.arraycopy(days, 0, stepsByDay, 0, LENGTH);
                        for (int i = 0; i < LENGTH; i++) {
                            totalSteps += days[i];
                            maxSteps = Math.max(maxSteps, days[i]);
                        }
                        BarData barData = new BarData(sets);
                        barData.setBarWidth(0.6f);
                        // Both y axes get the same range from 0, so the left and right scales
                        // agree.
                        int yMax = roundUpToThousand(maxSteps);
                        YAxis axisRight = mBarChart.getAxisRight();
                        axisRight.setAxisMinimum(0f);
                        axisRight.setAxisMaximum(yMax);
                        YAxis axisLeft = mBarChart.getAxisLeft();
                        axisLeft.setAxisMinimum(0f);
                        axisLeft.setAxisMaximum(yMax);
                        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                // Each label is the month/day of start plus the rounded x, so
                                // where the week crosses a month end the labels roll into the next
                                // month.
                                Calendar day = (Calendar) start.clone();
                                day.add(Calendar.DATE, Math.round(value));
                                return (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
                            }
                        });
                        mBarChart.setData(barData);
                        // Selects the bar of the shown day; dayIndex counts whole days from the
                        // week start.
                        mBarChart.highlightValue(dayIndex(calendar, start), 0);
                        mBarChart.invalidate();
                        showTotalSteps(totalSteps);
                        // refreshHeader puts the week range in the header and calls requestData.
                        refreshHeader();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On error the chart shows its empty state, and the totals keep the 0 set
                        // at the start of the load.
                        showEmpty();
                    }
                });
        loadDisposable = disposable;
        disposables.add(disposable);
    }

    private static int dayIndex(Calendar day, Calendar start) {
        // toDayStart comes first, so the time of day does not change the index.
        return (int) ((CalendarUtil.toDayStart(day).getTimeInMillis() - start.getTimeInMillis()) / (24L * 3600 * 1000));
    }

    @Override
    protected void refreshHeader() {
        Calendar start = weekStart();
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, LENGTH - 1);
        mDate.setText(DateUtils3.formatCalendar(start, "MM月dd日") + "-" + DateUtils3.formatCalendar(end, "MM月dd日"));
        requestData();
    }

    @Override
    protected void goPrevious() {
        super.goPrevious();
        // Stepping back seven days lands in the previous week whatever day calendar is on.
        calendar.add(Calendar.DATE, -LENGTH);
        loadData();
    }

    @Override
    protected void goNext() {
        super.goNext();
        // When mIndex is 0 after the step, calendar goes back to the current time instead of
        // moving forward seven days.
        if (mIndex == 0) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.add(Calendar.DATE, LENGTH);
        }
        loadData();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e != null) {
            // x is the bar index 0..6, used both for the date and for stepsByDay.
            int index = (int) e.getX();
            Calendar day = weekStart();
            day.add(Calendar.DATE, index);
            mTime.setText(DateUtils3.formatCalendar(day, "MM月dd日"));
            mPerStep.setText(DateUtils3.formatThousands(stepsByDay[index]));
        }
    }

    @Override
    protected int getMaxCumulative() {
        return totalSteps;
    }

    @Override
    protected int getBaseOffset() {
        // Daily average over all seven days, days without steps included: 21000 steps give 3000.
        return totalSteps / LENGTH;
    }

    @Override
    protected int getMaxDelta() {
        return maxSteps;
    }

    @Override
    public Calendar getCalendar() {
        return calendar;
    }
}
