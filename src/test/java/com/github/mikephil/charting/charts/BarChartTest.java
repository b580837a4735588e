package com.github.mikephil.charting.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The step screen's chart: it holds the day's bars, draws them, and reports the bar picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarChartTest {
    private final Entry[] selected = new Entry[1];

    @Test
    public void pickingABarReportsItsEntry() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setEnabled(false);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selected[0] = e;
            }

            @Override
            public void onNothingSelected() {
                selected[0] = null;
            }
        });
        ArrayList<BarEntry> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            hours.add(new BarEntry(hour, hour * 10));
        }
        BarData data = new BarData(new ArrayList<IBarDataSet>(Collections.singletonList(new BarDataSet(hours, "day"))));
        chart.setData(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 200);
        chart.draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)));

        chart.highlightValue(7, 0);
        assertSame(hours.get(7), selected[0]);
        assertEquals(7f, chart.getHighlighted().getX(), 0f);

        // 24 bars over 480 px: bar 12 is centred at 12.5 * 20 = 250 px
        tap(chart, 250f);
        assertSame(hours.get(12), selected[0]);

        chart.highlightValue(30, 0);
        assertNull(selected[0]);
        assertNull(chart.getHighlighted());
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100f, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
