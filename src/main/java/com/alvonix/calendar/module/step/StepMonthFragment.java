/*
 * For one month at a time, loadData reads step rows from the provider on an IO thread and keeps
 * the largest count for each day. It builds one bar per day, plus the month's maximum and total.
 * Back on the main thread it publishes those values, scales both Y axes, highlights the calendar's
 * day and refreshes the average and header. goPrevious and goNext shift the calendar and reload.
 * The three getters hand total, average and maximum to the base class.
 */
package com.alvonix.calendar.module.step;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.provider.AlmanacProvider;
import com.alvonix.calendar.util.DateUtils3;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows the step counts of one month as a bar chart, one bar per day.
 */
public class StepMonthFragment extends AbstractStepFragment {


  @BindView(R.id.aver_step_num)
  TextView mAverNum;
  private Calendar calendar;

  /**
   * Keys are the days 1..N of the loaded month, in ascending order, with each value holding that
   * day's step count. A successful load replaces the whole map.
   */
  private SparseIntArray stepsByDay = new SparseIntArray();
  private Disposable loadDisposable;
  private int averageSteps;
  private int totalSteps;
  private int maxSteps;
  /**
   * Holds the number of days in the month. It is 7 only until the first load sets it.
   */
  private int LENGTH = 7;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_month_step_layout;
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    calendar = Calendar.getInstance();
    // Passing true forces exactly six evenly spaced labels, whatever the month length.
    mBarChart.getXAxis().setLabelCount(6, true);
  }

  @Override
  public String getType() {
    return "month";
  }

  @Override
  public void loadData() {
    // Disposes any earlier load still running, so a slow result for a previous month cannot
    // overwrite the new one.
    if (loadDisposable != null) {
      loadDisposable.dispose();
    }
    // Aggregates are reset on every load; each load fills its own map and sums, published on the main thread.
    maxSteps = 0;
    totalSteps = 0;
    // Sets the number of days, for example 31 for March or 28 for February in a non-leap year.
    LENGTH = calendar.getActualMaximum(Calendar.DATE);
    // Copies the values into finals the background callback can read, so it does not depend on
    // fields the main thread may change.
    final int length = LENGTH;
    final SparseIntArray days = new SparseIntArray();
    final int[] sums = new int[2];
    setLoading(true);


    Disposable disposable = Flowable
        .create(new FlowableOnSubscribe<ArrayList<BarEntry>>() {

          @Override
          public void subscribe(FlowableEmitter<ArrayList<BarEntry>> emitter) throws Exception {
            final ArrayList<BarEntry> monthlyStep = new ArrayList<>();
            for (int i = 0; i < length; i++) {//初始化每日值为0
              // Filling keys 1..length in order makes index i always hold day i+1. The code later
              // relies on this through valueAt and keyAt.
              days.put(i + 1, 0);
            }
            // Calendar.MONTH is zero-based, hence +1 for this month and +2 for the next. The query
            // covers the range from this month's start to the next month's start.
            Calendar calendarStart = CalendarUtil.getMonthStart(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1);
            final long start = calendarStart.getTimeInMillis();
            Calendar calendarEnd = CalendarUtil.getMonthStart(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 2);
            final long end = calendarEnd.getTimeInMillis();
            ContentResolver resolver = mContext.getContentResolver();
            Cursor c = resolver
                .query(AlmanacProvider.CONTENT_URI_STEP, queryColumns, querySelection,
                    new String[]{start + "", end + ""}, "date", null);
            if (null != c) {
              try {
                if (c.getCount() > 0) {
                  long timestamp;
                  int stepCount;
                  Calendar rowTime;
                  while (c.moveToNext()) {
                    timestamp = c.getLong(0);
                    stepCount = c.getInt(1);
                    rowTime = Calendar.getInstance();
                    rowTime.clear();
                    rowTime.setTimeInMillis(timestamp);
                    int dayOfMonth = rowTime.get(Calendar.DATE);
                    // Several rows on the same day keep the largest count rather than a sum. For
                    // example, rows of 3000 and 5200 on day 4 leave 5200.
                    days.put(dayOfMonth, Math.max(stepCount, days.get(dayOfMonth)));
                  }
                }
              } catch (Exception e) {
                emitter.onError(e);
              } finally {
                c.close();
              }
            }
            int daySteps;
            for (int stepIndex = 0; stepIndex < length; stepIndex++) { //统计最大值和总步数，生成每日柱状数据
              daySteps = days.valueAt(stepIndex);
              // sums[0] is the running maximum and sums[1] the total. For example, days of 4000, 0
              // and 6500 give a maximum of 6500 and a total of 10500.
              sums[0] = sums[0] > daySteps ? sums[0] : daySteps;
              sums[1] += daySteps;
              // The X value is the day number, so the bars sit at 1..length.
              monthlyStep.add(new BarEntry(days.keyAt(stepIndex), daySteps));
            }
            emitter.onNext(monthlyStep);
            emitter.onComplete();
          }
        }, BackpressureStrategy.MISSING)

        .map(new Function<ArrayList<BarEntry>, ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>>() {
          @Override
          public ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> apply(ArrayList<BarEntry> entries) throws Exception {
            // This map still runs on the IO thread, because it comes before observeOn.
            BarDataSet setCumulative = new BarDataSet(entries, "day Set month ");
            setCumulative.setColors(mContext.getColor(R.color.orange_4_50));
            setCumulative.setHighLightColor(mContext.getColor(R.color.orange_5));
            setCumulative.setDrawValues(false);
            ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> sets = new ArrayList<>();
            sets.add(setCumulative);
            return sets;
          }
        })

        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            // Runs after success, after an error and after disposal, so the loading state is
            // always cleared.
            setLoading(false);
          }
        })
        .subscribe(new Consumer<ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>>() {
          @Override
          public void accept(ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets) throws Exception {
            // The fields change only here, on the main thread, so chart callbacks never see a
            // half-filled map.
            stepsByDay = days;
            maxSteps = sums[0];
            totalSteps = sums[1];
            BarData barData = new BarData(dataSets);
            barData.setBarWidth(0.6f);
            YAxis axisRight = mBarChart.getAxisRight();
            axisRight.setAxisMinimum(0f);
            // Both axes get the same range, so their grid lines match.
            int yMax = roundUpToThousand(maxSteps);
            axisRight.setAxisMaximum(yMax);
            YAxis axisLeft = mBarChart.getAxisLeft();
            axisLeft.setAxisMinimum(0f);
            axisLeft.setAxisMaximum(yMax);
            mBarChart.getXAxis().setValueFormatter(new FractionAxisFormatter(calendar.get(Calendar.MONTH) + 1));
            mBarChart.setData(barData);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Highlights the calendar's day of month: today for the current month, or the kept day
            // after moving back. Data set 0 is the only set.
            mBarChart.highlightValue(day, 0);
            mBarChart.invalidate();
            // Must follow the assignment of stepsByDay, because the average counts active days
            // from that map.
            showTotalSteps(totalSteps);
            refreshHeader();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            showEmpty();
          }
        });
    disposables.add(disposable);
    loadDisposable = disposable;

  }


  @Override
  protected void refreshHeader() {
    // Shows year and month, for example 2024年03月.
    mDate.setText(DateUtils3.formatCalendar(calendar, "yyyy年MM月"));
    super.requestData();
  }

  @Override
  protected void goPrevious() {
    super.goPrevious();
    // Calendar.add clamps the day, so March 31 moves to the last day of February.
    calendar.add(Calendar.MONTH, -1);
    loadData();
    super.requestData();
  }

  /**
   * mIndex = 0 时回到当前月份，否则前进一个月
   */
  @Override
  protected void goNext() {
    super.goNext();
    // mIndex is read after super.goNext() runs. Resetting to the current time also restores
    // today's day for the highlight.
    if (mIndex == 0) {
      calendar.setTimeInMillis(System.currentTimeMillis());
    } else {
      calendar.add(Calendar.MONTH, 1);
    }
    loadData();
    super.requestData();
  }

  @Override
  protected void showTotalSteps(int total) {
    super.showTotalSteps(total);
    int validDay = 0;
    // Index i is day i+1. Only days with steps count, and the check for zero below guards the
    // division.
    for (int i = 0; i < LENGTH; i++) {
      if (stepsByDay.valueAt(i) > 0L) {
        validDay += 1;
      }
    }
    if (validDay == 0) {
      averageSteps = total;
    } else {
      // Integer division: a total of 10500 over 2 active days gives 5250.
      averageSteps = total / validDay;
    }
    mAverNum.setText(DateUtils3.formatThousands(averageSteps));
  }

  @Override
  public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
    if (e != null) {
      // The X value is the day, so tapping day 5 reads index 4, which relies on the dense keys set
      // up in loadData.
      int currentDay = (int) e.getX();
      Calendar selectedDay = Calendar.getInstance();
      selectedDay.clear();
      // Works on a copy, so setting DATE does not move the fragment's own calendar.
      selectedDay.setTimeInMillis(calendar.getTimeInMillis());
      selectedDay.set(Calendar.DATE, currentDay);
      mTime.setText(DateUtils3.formatCalendar(selectedDay, "MM月dd日"));
      mPerStep.setText(DateUtils3.formatThousands(stepsByDay.valueAt(currentDay - 1)));
    }
  }

  /**
   * The base class reads these three values under general names; for a month they are the total,
   * the average per active day and the highest day.
   */
  @Override
  protected int getMaxCumulative() {
    return totalSteps;
  }

  @Override
  protected int getBaseOffset() {
    return averageSteps;
  }

  @Override
  protected int getMaxDelta() {
    return maxSteps;
  }

  @Override
  public Calendar getCalendar() {
    // Returns the live instance, so a caller that keeps it sees later navigation; the activity
    // copies it for that reason.
    return calendar;
  }
}
