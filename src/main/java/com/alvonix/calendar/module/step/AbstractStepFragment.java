/*
 * Shared base for the day, week and month step pages. It sets up a bar chart, header texts, arrow
 * buttons and the loading and empty views, and leaves querying and drawing to subclasses through
 * loadData, refreshHeader and the three maxima getters. initData starts the first loadData. The
 * arrows move mIndex, and subclasses extend goPrevious and goNext to shift their date and reload.
 * Background queries go into a shared CompositeDisposable that onLazyStop clears, and requestData
 * reports the type, base offset and maxima to an optional StepQueryListener.
 */
package com.alvonix.calendar.module.step;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

/**
 * Base class for show steps of day, week, month.
 *
 * Use createForType to get its concrete subclass descendants.
 */

public abstract class AbstractStepFragment extends VLazyFragment implements OnChartValueSelectedListener {
  /**
   * Key names that nothing in this class reads.
   */
  public static final String TYPE = "type";
  public static final String FRAGMENT_ARGS = "fragment_args";

  // use CompositeDisposable to easily dispose all running tasks
  protected CompositeDisposable disposables = new CompositeDisposable();
  protected boolean dataLoaded = false;
  /**
   * Set in bindUI from getActivity(), so it is null until bindUI runs; chart setup and subclass
   * queries depend on it.
   */
  protected Context mContext;

  @BindView(R.id.date) TextView mDate;
  @BindView(R.id.time) TextView mTime;
  @BindView(R.id.left_arrow) ImageView mTurnToLeft;
  @BindView(R.id.right_arrow) ImageView mTurnToRight;
  @BindView(R.id.bar_chart) BarChart mBarChart;
  @BindView(R.id.all_step_num) TextView mAllStep;
  @BindView(R.id.step_num) TextView mPerStep;
  @BindView(R.id.loading_container) FrameLayout mLoadingContainer;
  @BindView(R.id.loading) AVLoadingIndicatorView mLoadingView;
  @BindView(R.id.empty_layout) EmptyView mEmptyView;

  /**
   * Offset in periods from the starting one: each goPrevious subtracts one and each goNext adds
   * one, and the right arrow is hidden exactly when it is 0.
   */
  protected int mIndex = 0;
  /**
   * Column order matters: StepDayFragment reads column 0 as the timestamp and column 1 as the
   * count.
   */
  protected String[] queryColumns = new String[] { "date", "count" };
  /**
   * Half-open range: the start argument is inclusive and the end is exclusive, both in the
   * milliseconds subclasses pass.
   */
  protected String querySelection = "date >= ? AND date < ?";
  private StepQueryListener queryListener;

  protected void addDisposable(Disposable disposable) {
    disposables.add(disposable);
  }

  @Override
  protected void onLazyStop() {
    // clear disposes every running query so no result callback touches views after the stop, and
    // it leaves the container usable for later loads.
    disposables.clear();
    super.onLazyStop();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_step_layout;
  }

  @Override
  public void bindUI(View rootView) {
    super.bindUI(rootView);
    mContext = getActivity();

    mBarChart.getDescription().setEnabled(false);
    // MPAndroidChart stops drawing value labels once more than 24 entries are visible.
    mBarChart.setMaxVisibleValueCount(24);
    mBarChart.setPinchZoom(false);
    mBarChart.setDrawBarShadow(false);
    mBarChart.setDrawGridBackground(false);
    mBarChart.setDoubleTapToZoomEnabled(false);

    XAxis xAxis = mBarChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setAvoidFirstLastClipping(false);
    xAxis.setDrawAxisLine(false);
    xAxis.setYOffset(CalendarUtil.dpToPx(mContext, 4.0f));
    xAxis.setTextColor(0xFF808080);

    YAxis leftAxis = mBarChart.getAxisLeft();
    leftAxis.setDrawAxisLine(false);
    // Forcing the count spaces exactly five grid lines evenly between the axis minimum and
    // maximum, which subclasses set after each load.
    leftAxis.setLabelCount(5, true);
    leftAxis.setDrawZeroLine(false);
    leftAxis.setDrawLabels(false);
    leftAxis.setGridColor(getResources().getColor(R.color.grey));

    YAxis rightAxis = mBarChart.getAxisRight();
    rightAxis.setLabelCount(5, true);
    rightAxis.setDrawAxisLine(false);
    rightAxis.setDrawLabels(false);
    rightAxis.setTextColor(0xFF666666);

    Legend l = mBarChart.getLegend();
    l.setEnabled(false);

    mBarChart.setZoomEnable(false);
    mBarChart.animateY(500);
    // Taps on bars reach onValueSelected, which subclasses override to show the selected slot's
    // steps.
    mBarChart.setOnChartValueSelectedListener(this);

    // Hidden while mIndex is 0, so the user cannot step past the starting period; goPrevious and
    // goNext keep it in step with mIndex.
    mTurnToRight.setVisibility(View.INVISIBLE);

    mTurnToLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goPrevious();
      }
    });

    mTurnToRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goNext();
      }
    });
  }

  @Override public Object newP() {
    return null;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Only the first load; subclasses call loadData again whenever the period changes.
    loadData();
  }

  public abstract void loadData();

  @Override
  public void onNothingSelected() {

  }

  @Override
  public void onValueSelected(Entry e, Highlight h) {

  }

  protected void showTotalSteps(int step) {
    mAllStep.setText(DateUtils3.formatThousands(step));
  }
  protected void showPerStep(int step) {
    mPerStep.setText(DateUtils3.formatThousands(step));
  }

  protected abstract void refreshHeader();

  /**
   * These only move mIndex and update the right arrow. Subclasses override them to shift their
   * date and reload, calling super first so the arrow state matches the new index.
   */
  protected void goPrevious() {
    mIndex--;
    mTurnToRight.setVisibility(mIndex == 0 ? View.INVISIBLE : View.VISIBLE);
  }

  protected void goNext() {
    mIndex++;
    mTurnToRight.setVisibility(mIndex == 0 ? View.INVISIBLE : View.VISIBLE);
  }

  protected void setLoading(boolean loading) {
    // After unbind the bound views are null, so a late call does nothing instead of throwing.
    if (mLoadingView != null) {
      if (loading) {
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
      } else {
        mLoadingView.setVisibility(View.GONE);
        mLoadingContainer.setVisibility(View.GONE);
        mLoadingView.hide();
      }
    }
  }

  /**
   * Leaves mLoadingContainer as it is; only the spinner is hidden before the empty view shows.
   */
  protected void showEmpty() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
      mLoadingView.hide();
      mEmptyView.show();
    }
  }

  /**
   * Receives the period type, the fragment, its base offset, and its current largest cumulative
   * and per-slot counts each time requestData runs.
   */
  public interface StepQueryListener {
    void onRangeChanged(String type, AbstractStepFragment fragment, int base, int baseCumulativeVal, int baseDeltaVal);
  }

  /**
   * Any string other than day, week or month is logged and null is returned, so callers must check
   * the result. A null type throws NullPointerException from the string switch.
   */
  public static AbstractStepFragment createForType(String type) {
    AbstractStepFragment fragment = null;
    switch (type) {
      case "day":
        fragment = new StepDayFragment();
        break;
      case "week":
        fragment = new StepWeekFragment();
        break;
      case "month":
        fragment = new StepMonthFragment();
        break;
      default:
        Log.d("AbstractStepFragment", "unknown type" + type);
        break;
    }
    return fragment;
  }

  public abstract String getType();

  /**
   * Returns null here; StepDayFragment returns its own calendar.
   */
  public Calendar getCalendar() {
    return null;
  }

  /**
   * Does nothing until setQueryListener has been called. The maxima are read at call time, so what
   * the listener gets depends on whether a load has finished.
   */
  public void requestData() {
    if (queryListener != null) {
      queryListener.onRangeChanged(getType(), this, getBaseOffset(), getMaxCumulative(), getMaxDelta());
    }
  }

  public void setQueryListener(StepQueryListener queryListener) {
    this.queryListener = queryListener;
  }

  protected abstract int getMaxCumulative();
  protected abstract int getBaseOffset();
  protected abstract int getMaxDelta();

  /**
   * Integer division already drops the remainder, so the result is always the next thousand above:
   * 2500 gives 3000, 3000 gives 4000 and 0 gives 1000.
   */
  public int roundUpToThousand(int value) {
    return (int) (Math.floor(value / 1000) + 1) * 1000;
  }
}
