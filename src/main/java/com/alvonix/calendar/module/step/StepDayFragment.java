/*
 * Day page of the step view, showing 24 hourly bars for the day held in calendar; each bar is the
 * number of steps added in that hour. loadData queries the step provider for the day on an io
 * thread and keeps the largest cumulative count per hour. It turns those running totals into
 * hourly increases and publishes them, with the per-hour totals and maxima, on the main thread.
 * The arrows shift calendar by one day and reload, and a new loadData disposes the previous query,
 * so only one query is live at a time.
 */
package com.alvonix.calendar.module.step;

import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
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

public class StepDayFragment extends AbstractStepFragment {
  private Calendar calendar;
  /**
   * Number of hourly slots; the loops assume that keys 0 to LENGTH-1 all exist in the sparse
   * arrays.
   */
  private int LENGTH = 24;                  // total hour
  /**
   * Running total per hour, replaced as a whole when a query finishes. Every hour key is present
   * and SparseIntArray keeps its keys sorted, so valueAt(i) is hour i.
   */
  private SparseIntArray hourlySteps = new SparseIntArray();
  /**
   * Largest single-hour increase and largest running total from the last finished load; both are 0
   * while a load is running.
   */
  private int maxDelta;
  private int maxCumulative;
  /**
   * Last query started; it is disposed when the next one starts, so an older day's result cannot
   * overwrite a newer one.
   */
  private Disposable currentQuery;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_step_layout;
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    // Starts at the current time, so the first page shows today and highlights the current hour.
    calendar = Calendar.getInstance();

    XAxis xAxis = mBarChart.getXAxis();
    xAxis.setLabelCount(5, true);
    xAxis.setValueFormatter(new HourAxisFormatter());
  }

  @Override
  public String getType() {
    return "day";
  }


  @Override
  public void loadData() {
    if (currentQuery != null) {
      currentQuery.dispose();
    }
    // Zeroed at once, so taps and requestData during the load see an empty day instead of the
    // previous one.
    hourlySteps.clear();
    for (int i = 0; i < LENGTH; i++) {
      hourlySteps.put(i, 0);
    }
    maxDelta = 0;
    maxCumulative = 0;
    // Filled on the io thread and published on the main thread when the result arrives.
    final SparseIntArray steps = new SparseIntArray();
    // maxima[0] is the largest hourly increase and maxima[1] the largest running total; they are
    // held in an array so the inner classes can write them.
    final int[] maxima = new int[2];
    // Copied so the query uses the day as it was when loading started, even if calendar moves
    // before the io thread runs.
    final Calendar day = (Calendar) calendar.clone();

    setLoading(true);

    Flowable<ArrayList<BarEntry>> queryFlowable = Flowable.create(new FlowableOnSubscribe<ArrayList<BarEntry>>() {
      @Override
      public void subscribe(FlowableEmitter<ArrayList<BarEntry>> emitter) throws Exception {
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < LENGTH; i++) {
          // Every hour starts at 0, so hours without rows still get a bar and valueAt(i) keeps
          // matching hour i.
          steps.put(i, 0);
        }
        // Rows whose date lies from the day's start up to its end, sorted by date.
        Cursor cursor = mContext.getContentResolver().query(
            AlmanacProvider.CONTENT_URI_STEP,
            queryColumns,
            querySelection,
            new String[] { "" + CalendarUtil.toDayStart(day).getTimeInMillis(),
                "" + CalendarUtil.getDayEnd(day).getTimeInMillis() },
            "date",
            null
        );

        try {
          if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
              long timestamp = cursor.getLong(0);
              int cum = cursor.getInt(1);
              Calendar time = Calendar.getInstance();
              time.setTimeInMillis(timestamp);
              int hour = time.get(Calendar.HOUR_OF_DAY);
              // Several rows can fall in one hour; keeping the largest treats the count as a
              // running total and ignores lower readings.
              cum = Math.max(cum, steps.get(hour));
              steps.put(hour, cum);
            }
          }
        } catch (Exception e) {
          emitter.onError(e);
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }

        // Converts running totals into hourly increases. For example, totals of 0, 300, 0 and 500
        // for hours 0 to 3 give bars of 0, 300, 0 and 200: an hour with no rows gives 0, and
        // lastCum keeps 300 as the base.
        int lastCum = 0;
        for (int i = 0; i < LENGTH; i++) {
          int curCum = steps.valueAt(i);
          int delta = Math.max(0, curCum - lastCum);
          maxima[0] = Math.max(maxima[0], delta);
          // The largest running total becomes the day's step count in the header.
          maxima[1] = Math.max(maxima[1], curCum);
          values.add(new BarEntry(i, delta));
          lastCum = Math.max(lastCum, curCum);
        }
        emitter.onNext(values);
        emitter.onComplete();

      }
    }, BackpressureStrategy.MISSING);

    // Wraps the entries in one orange bar set without value labels. Because subscribeOn applies to
    // the whole chain, this runs on the io thread together with the query.
    Disposable queryDisposable = queryFlowable.map(new Function<ArrayList<BarEntry>, ArrayList<IBarDataSet>>() {
      @Override
      public ArrayList<IBarDataSet> apply(ArrayList<BarEntry> barEntries) throws Exception {
        BarDataSet barDataSet = new BarDataSet(barEntries, "day Set ");
        barDataSet.setColors(mContext.getColor(R.color.orange_4_50));
        barDataSet.setHighLightColor(mContext.getColor(R.color.orange_5));
        barDataSet.setDrawValues(false);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        return dataSets;
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            // doFinally runs after success, error or disposal, so the spinner is hidden in every
            // case.
            setLoading(false);
          }
        })
        .subscribe(new Consumer<ArrayList<IBarDataSet>>() {
      @Override
      public void accept(ArrayList<IBarDataSet> series) throws Exception {
        // Published here, on the main thread, so hourlySteps and the maxima change only together
        // with the chart.
        hourlySteps = steps;
        maxDelta = maxima[0];
        maxCumulative = maxima[1];
        BarData data = new BarData(series);
        data.setBarWidth(0.6f);

        final int LIMIT = 5;
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setAxisMinimum(0);
        // The axis top is maxDelta rounded up to a multiple of 5, plus 100 of headroom: 1234 gives
        // 1335, 1000 gives 1100 and 0 gives 100. Both axes get the same range.
        rightAxis.setAxisMaximum(maxDelta % LIMIT == 0
            ? maxDelta + 100
            : (maxDelta / LIMIT + 1) * LIMIT + 100);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(maxDelta % LIMIT == 0
            ? maxDelta + 100
            : (maxDelta / LIMIT + 1) * LIMIT + 100);

        mBarChart.setData(data);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Highlights the bar for calendar's hour of day, which also calls onValueSelected and
        // fills in the time and per-hour texts.
        mBarChart.highlightValue(hour, 0);
        mBarChart.invalidate();

        showTotalSteps(maxCumulative);
        // refreshHeader also calls requestData, which now reports the finished maxima.
        refreshHeader();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        showEmpty();
      }
    });

    // Added to the shared set so that onLazyStop cancels it.
    disposables.add(queryDisposable);
    currentQuery = queryDisposable;
  }

  @Override
  protected void refreshHeader() {
    // Shows the day in year, month, day order, with 年, 月 and 日 after each part.
    mDate.setText(DateUtils3.formatCalendar(calendar, "yyyy" + "年" + "MM" +"月" + "dd" + "日"));
    requestData();
  }

  @Override
  public void onValueSelected(Entry e, Highlight h) {
    // Entry x is the hour index. The increase is recomputed the same way loadData computes it,
    // walking the running totals up to that hour so that empty hours keep the highest earlier
    // total as the base.
    if (e != null) {
      int hour = (int) e.getX();
      // The range ends at hour + 1, so hour 23 shows 23:00-00:00.
      mTime.setText(formatHourRange(hour) + "-" + formatHourRange(hour + 1));
      int lastCum = 0;
      for (int i = 0; i < LENGTH; i++) {
        if (i == hour) {
          int delta = Math.max(0, hourlySteps.valueAt(i) - lastCum);
          mPerStep.setText(DateUtils3.formatThousands(delta));
          return;
        }
        lastCum = Math.max(lastCum, hourlySteps.valueAt(i));
      }
    }

  }

  public String formatHourRange(int hour) {
    // Pads single digits and maps 24 to 00:00: 9 gives 09:00, 13 gives 13:00 and 24 gives 00:00.
    return hour < 10 ? "0" + hour + ":00" : (hour < 24 ? hour + ":00" : "00:00");
  }

  @Override
  protected void goPrevious() {
    // super updates mIndex and the right arrow. Because loadData zeroes the maxima, this
    // requestData reports zeros, and refreshHeader sends the real values once the query finishes.
    super.goPrevious();
    calendar.add(Calendar.DAY_OF_MONTH, -1);
    loadData();
    super.requestData();
  }

  @Override
  protected void goNext() {
    // Same order as goPrevious, moving one day later.
    super.goNext();
    calendar.add(Calendar.DAY_OF_MONTH, 1);
    loadData();
    super.requestData();
  }

  @Override
  protected int getMaxCumulative() {
    return maxCumulative;
  }

  @Override
  protected int getMaxDelta() {
    return maxDelta;
  }

  @Override
  protected int getBaseOffset() {
    // The day view always passes a base offset of 0 to the listener.
    return 0;
  }

  @Override
  public Calendar getCalendar() {
    // Returns the field itself, not a copy, so a caller that changes it also moves this page's
    // day.
    return calendar;
  }
}
