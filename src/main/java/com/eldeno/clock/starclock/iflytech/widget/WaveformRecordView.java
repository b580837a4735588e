/*
 * Draws a recorded amplitude list as vertical bars centred on a guide line, with an optional
 * playback marker. setWaveData smooths and normalizes the samples, and onDraw lazily turns them
 * into pixel bar heights; setSpan and setWaveData drop those heights so the next draw recomputes
 * them. In live mode the whole recording is squeezed into the view width through density, and bars
 * left of the playback x are highlighted. Otherwise one bar is drawn per pixel, and only the last
 * screenful appears when the data is wider than the view.
 */
package com.eldeno.clock.starclock.iflytech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.eldeno.clock.starclock.R;

import java.util.ArrayList;

/**
 * This view visualizes recorded wave data and the playback position.
 */
public class WaveformRecordView extends WaveformView {
    /**
     * When true, bars are sampled through density and coloured by playback; when false, one bar
     * per pixel is drawn in recordingPaint.
     */
    private boolean live = false;
    private ArrayList<Integer> waveData;
    private int smallMarkerRadius;
    private int largeMarkerRadius;

    /**
     * These hide the base class's timeSpan and viewSpan. setSpan sets only these, and both
     * conversion overrides here read them.
     */
    private float timeSpan;
    private float viewSpan;
    private Paint translucentPaint;
    private Paint recordingPaint;

    /** Constructor */
    public WaveformRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With topOffset and wavePadding (below) both zeroed, the background and bars fill the
        // view from its top-left corner.
        topOffset = 0;
        smallMarkerRadius = getResources().getDimensionPixelSize(
                R.dimen.biz_diyring_waveform_marker_sradius);
        largeMarkerRadius = getResources().getDimensionPixelSize(
                R.dimen.biz_diyring_waveform_marker_lradius);

        translucentPaint = new Paint();
        translucentPaint.setAntiAlias(true);
        translucentPaint.setColor(
                getResources().getColor(R.color.lib_view_theme_color_translucent));

        recordingPaint = new Paint();
        recordingPaint.setAntiAlias(true);
        recordingPaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_recording));

        wavePadding = 0;
    }

    /** set the data time span and view time span */
    public void setSpan(int timeSpan, int viewSpan) {
        // Only drops the cached bar heights; nothing is redrawn until the next invalidate.
        this.timeSpan = timeSpan;
        this.viewSpan = viewSpan;

        // force compute bar heights
        barHeights = null;
    }

    /** set the wave data arraylist */
    public void setWaveData(ArrayList<Integer> waveData, boolean live) {
        // The caller's list is kept by reference, and smoothing runs at once, so in live mode
        // density depends on the width measured at this call.
        this.waveData = waveData;
        this.live = live;
        normalizedData = null;
        sampleLength = 0;
        density = 1f;
        computeSmoothedData();
        // force compute bar heights
        barHeights = null;
        invalidate();
    }

    /** get the end drawing pos of the waveform */
    public int getEndPos() {
        // Returns the smaller of the sample count and the view width; 500 samples in a 320 px view
        // gives 320.
        return sampleLength > getWidth() ? getWidth() : sampleLength;
    }

    /** convert position offset to time length */
    @Override
    public double positionToTime(int position) {
        // Example: position 100, density 1, viewSpan 10, scale 1 and timeSpan 200 give 100 * 10 /
        // 200 = 5.
        return (double) (position * density) * viewSpan / (scale * timeSpan);
    }

    /** convert time to the position offset */
    @Override
    public int timeToPosition(int time) {
        // Truncates instead of rounding and divides by an extra 1000, so with the numbers above,
        // time 5000 maps back to position 100.
        int waveStart = (int) (scale * (time * 1.0 * timeSpan) / (viewSpan * 1000.0 * density));
        return waveStart;
    }

    /** get drawing pixel width of the picked up line */
    @Override
    public int getSelectLineWidth() {
        return selectLineWidth;
    }

    /** set the playback value changed by the slide track */
    @Override
    public void setPlayback(int playback) {
        // Unlike the base version, it does not post a redraw; the marker moves only on the next
        // draw.
        this.playback = playback;
    }

    /**
     * Draw a single bar.
     * 
     * @param x
     *            x offset
     * @param y_from
     *            y offset from top
     * @param y_to
     *            y offset from top
     * @param paint
     *            Paint object to use
     */
    protected void drawBar(Canvas canvas, int x, int y_from, int y_to, Paint paint) {
        canvas.drawLine(x, y_from, x, y_to, paint);
    }

    /**
     * This is called when the view needs to be drawn.
     * 
     * @param canvas
     *            Canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Replaces the base drawing without calling super.onDraw, so no selection range or time
        // labels appear here, only the background, bars and playback marker.
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Fill background
        canvas.drawRect(0, topOffset, measuredWidth, measuredHeight, backgroundPaint);

        int center = topOffset + (measuredHeight - topOffset) / 2;
        // Set to the number of bars scrolled off the left when the data is wider than the view,
        // then passed to drawOverlayAt.
        int offset = 0;
        if (waveData != null && waveData.size() > 0) {

            if (barHeights == null) {
                computeBarHeights();
            }
            if (barHeights != null) {
                canvas.drawLine(0, center, measuredWidth, center, guidePaint);

                int barLength = barHeights.length;
                int len = barLength;
                int start = 0;
                // Example: 500 bars in a 320 px view give start = offset = 180, so non-live mode
                // draws bars 180 to 499.
                if (len > measuredWidth) {
                    start = offset = barLength - measuredWidth;
                    len = measuredWidth;
                }
                for (int i = 0; i < len; i++) {
                    int pos = i;
                    if (live) {
                        // Live mode samples the whole array: with density 500 / 320 = 1.5625,
                        // pixel 200 shows bar 312.
                        pos = (int) (i * density);
                    } else {
                        pos = i + start;
                    }
                    if (pos < 0 || pos >= barHeights.length) {
                        continue;
                    }
                    // playback line
                    if (live) {
                        // playback is an x position, so the bars left of the marker use
                        // selectedPaint. The +1 below keeps a zero-height bar visible as a
                        // one-pixel line.
                        if (i < playback) {
                            drawBar(canvas, i, center - barHeights[pos], center + 1 + barHeights[pos],
                                    selectedPaint);
                        } else {
                            drawBar(canvas, i, center - barHeights[pos], center + 1 + barHeights[pos],
                                    unselectedPaint);
                        }
                    } else {
                        drawBar(canvas, i, center - barHeights[pos], center + 1 + barHeights[pos],
                                recordingPaint);
                    }

                }
                // The default playback of -1 hides the marker, and so does 0.
                if (playback > 0) {
                    // The line stops where the circles begin. Each circle is centred
                    // largeMarkerRadius from the top or bottom, with a translucent large disc
                    // behind a small solid one.
                    canvas.drawLine(playback, largeMarkerRadius * 2, playback,
                            measuredHeight - largeMarkerRadius * 2, markerPaint);
                    canvas.drawCircle(playback, largeMarkerRadius, largeMarkerRadius, translucentPaint);
                    canvas.drawCircle(playback, measuredHeight - largeMarkerRadius, largeMarkerRadius,
                            translucentPaint);
                    canvas.drawCircle(playback, largeMarkerRadius, smallMarkerRadius, markerPaint);
                    canvas.drawCircle(playback, measuredHeight - largeMarkerRadius, smallMarkerRadius,
                            markerPaint);
                }
            }
        }
        // Live data wider than the view goes to drawOverlay; every other case goes to
        // drawOverlayAt with the scroll offset.
        if (live && barHeights != null && barHeights.length > measuredWidth) {
            drawOverlay(canvas, measuredWidth, measuredHeight);
        } else {
            drawOverlayAt(canvas, measuredWidth, measuredHeight, offset);
        }

        // Called after every draw, even with no data, so the host can move its playback UI.
        if (listener != null) {
            listener.updatePlaybackPosition();
        }
    }

    protected void drawOverlay(Canvas canvas, int measuredWidth, int measuredHeight) {
        // to implement
    }

    protected void drawOverlayAt(Canvas canvas, int measuredWidth, int measuredHeight, int offset) {
        // to implement
    }

    /**
     * A null or empty list leaves sampleLength at the 0 that setWaveData set, so onDraw then skips
     * the bars.
     */
    private void computeSmoothedData() {
        if (waveData == null || waveData.size() <= 0) {
            return;
        }

        int len = waveData.size();
        ArrayList<Integer> smoothedWaveData = waveData;
        double[] smoothedNormalizedData = new double[len];

        if (len == 1) {
            smoothedNormalizedData[0] = smoothedWaveData.get(0);
        } else if (len == 2) {
            smoothedNormalizedData[0] = smoothedWaveData.get(0);
            smoothedNormalizedData[1] = smoothedWaveData.get(1);
        } else if (len > 2) {
            // Uses a three-point moving average with two-point averages at the ends; for example,
            // [10, 40, 70] becomes [25, 40, 55].
            smoothedNormalizedData[0] = (smoothedWaveData.get(0) / 2.0
                    + smoothedWaveData.get(1) / 2.0);
            for (int i = 1; i < len - 1; i++) {
                smoothedNormalizedData[i] = (smoothedWaveData.get(i - 1) / 3.0
                        + smoothedWaveData.get(i) / 3.0 + smoothedWaveData.get(i + 1) / 3.0); 
            }
            smoothedNormalizedData[len - 1] = (smoothedWaveData.get(len - 2) / 2.0
                    + smoothedWaveData.get(len - 1) / 2.0);
        }

        if (live) {
        }

        // Values are mapped linearly so that 1 becomes 0 and 108 becomes 1, clamped to 0..1, then
        // scaled by 0.9; 55 becomes 54 / 107 * 0.9 ≈ 0.45.
        double range = (108 - 1);

        double[] linearNormalizedData = new double[len];

        for (int i = 0; i < len; i++) {
            double v = (smoothedNormalizedData[i] * 1.0 - 1) / range;
            if (v < 0)
                v = 0;
            if (v > 1)
                v = 1;
            linearNormalizedData[i] = v * 0.9;

        }
        sampleLength = len;
        normalizedData = new double[sampleLength];
        scale = 1.0;
        for (int i = 0; i < sampleLength; i++) {
            normalizedData[i] = (linearNormalizedData[i]);
        }
        density = 1f;
        if (live) {
            float width = getMeasuredWidth();
            if (sampleLength > width) {
                // Density can be fractional: 500 samples in 320 px give 1.5625, and fewer samples
                // than pixels keep 1.
                density = sampleLength / width;
            }
        }
        dataReady = true;
    }

    private void computeBarHeights() {
        int measuredHeight = getMeasuredHeight();
        // Bars span half the drawable height less one pixel, scaled again by 0.9: a height of 200
        // gives halfHeight 99, and 0.45 gives (int)(0.45 * 99 * 0.9) = 40.
        int halfHeight = (measuredHeight - topOffset) / 2 - 1;
        barHeights = new int[sampleLength];
        for (int i = 0; i < sampleLength; i++) {
            barHeights[i] = (int) (normalizedData[i] * halfHeight * 0.9);
        }

    }
}
