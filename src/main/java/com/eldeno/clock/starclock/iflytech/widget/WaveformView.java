package com.eldeno.clock.starclock.iflytech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.utils.DensityUtil2;
import com.eldeno.clock.starclock.utils.DurationFormatter;

/**
 * This view visualizes a waveform with a selected range and a playback line,
 * and reports touch/drag to its listener.
 */
public class WaveformView extends View {
    /**
     * Receives raw touch x positions and a callback after every draw. The view itself keeps no
     * touch state.
     */
    public interface WaveformTouchListener {
        /** when draw finished: the host moves the playback mark */
        void updatePlaybackPosition();

        /** track the touch down */
        void onDown(float positionX);

        /** track the touch up */
        void onUp();

        /** track move event */
        void onMove(float positionX);
    }

    protected WaveformTouchListener listener;

    private int sampleCount = 0;
    private int[] rawData = null;
    protected double scale = 1.0;
    private boolean fillBackground = true;
    private boolean animated = true;

    /**
     * Samples per pixel used when mapping an x position to a bar index; 1 means one sample per
     * pixel.
     */
    protected float density = 1f;

    /** the context instance */
    protected Context mContext;

    /** drawing pixel width of the picked up line */
    protected int selectLineWidth;

    /** data length, should equal to normalize data length */
    protected int sampleLength;

    /** drawing top offset */
    protected int topOffset;

    protected int markerMargin;

    protected int gap;

    /** normalized data array */
    protected double[] normalizedData;

    /** heights of the drawn bars */
    protected int[] barHeights;

    /** time labels 00 ~ 59 */
    private String[] timeLabels = new String[60];

    /** picked up line color */
    protected Paint selectedPaint;

    /** unpicked line color */
    protected Paint unselectedPaint;

    protected Paint backgroundPaint;

    protected Paint guidePaint;

    protected Paint markerPaint;
    
    protected Paint playbackPaint;

    protected Paint textPaint;

    /** clip path, reset when the drawn edges change */
    private Path clipPath = new Path();

    /** wave start of the last draw */
    private int lastWaveStart = -1;

    /** wave end of the last draw */
    private int lastEnd = -1;

    /** right edge of the last draw */
    private int lastRightEdge = -1;

    /** play line index value */
    protected int playback;

    /** drawing the start index */
    protected int selectStart;

    /** drawing the end index */
    protected int selectEnd;

    protected boolean dataReady;

    /** horizontal padding of the wave form */
    protected int wavePadding;

    private int textMargin;

    /** Constructor */
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setFocusable(false);

        selectLineWidth = DensityUtil2.dp2px(2f);
        topOffset = DensityUtil2.dp2px(23f);
        markerMargin = DensityUtil2.dp2px(15f);
        gap = DensityUtil2.dp2px(4f);
        wavePadding = DensityUtil2.dp2px(15f);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_selected));
        selectedPaint.setStrokeWidth(selectLineWidth);
        selectedPaint.setStyle(Paint.Style.FILL);

        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_unselected));
        unselectedPaint.setStrokeWidth(selectLineWidth);
        unselectedPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(),
                R.color.biz_diyring_waveform_bg));

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(getResources().getColor(R.color.biz_diyring_waveform_unselected));
        guidePaint.setStrokeWidth(DensityUtil2.dp2px(0.3f));
        guidePaint.setStyle(Paint.Style.FILL);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(getResources().getColor(R.color.lib_view_theme_color));
        markerPaint.setStrokeWidth(DensityUtil2.dp2px(0.5f));
        
        playbackPaint = new Paint();
        playbackPaint.setAntiAlias(true);
        playbackPaint.setColor(getResources().getColor(R.color.biz_diyring_playback_indicator));
        playbackPaint.setStrokeWidth(DensityUtil2.dp2px(0.5f));

        textPaint = new Paint();
        textPaint.setTextSize(DensityUtil2.sp2px(12f));
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.time_bottom_line));

        sampleLength = 0;
        normalizedData = null;
        barHeights = null;

        // At -1 the playback line sits left of the visible area until a position is set.
        playback = -1;
        selectStart = 0;
        selectEnd = 0;
        dataReady = false;

        textMargin = DensityUtil2.dp2px(4.0f);
        labelBaseline = DensityUtil2.dp2px(15.0f);
        // Single digits get a leading zero so every label has two characters.
        for (int i = 0; i < 10; i++) {
            timeLabels[i] = "0" + i;
        }
        for (int i = 10; i < timeLabels.length; i++) {
            timeLabels[i] = String.valueOf(i);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so that MOVE and UP keep arriving after DOWN. CANCEL and
        // other actions are not forwarded, so the listener gets no onUp for them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onDown(event.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onMove(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onUp();
                }
                break;
            default:
                break;
        }

        return true;
    }

    /** get the start position of the drawing waveform */
    public int getWaveStart() {
        return wavePadding;
    }

    /** get the end position of the drawing waveform */
    public int getWaveEnd() {
        // Right end of the data. Width 300, padding 15 and 100 samples give 115, while 400 samples
        // are capped at 285.
        return sampleLength > getWidth() - (wavePadding * 2) ? getWidth() - wavePadding :
                wavePadding + sampleLength;
    }

    /** get rect width of the waveform total width */
    public int getWaveWidth() {
        return getWidth() - (wavePadding * 2);
    }

    /** get the default start picked up line position */
    public int getFirstStartPos() {
        // If the data is wider than the area, the default selection is its middle third; otherwise
        // it is the whole data. Width 330 and padding 15 give 115 and 215.
        return sampleLength > getWidth() - (wavePadding * 2) ?
                wavePadding + (getWidth() - (wavePadding * 2)) / 3 : wavePadding;
    }

    /** get the default end picked up line position */
    public int getFirstEndPos() {
        return sampleLength > getWidth() - (wavePadding * 2) ?
                wavePadding + ((getWidth() - (wavePadding * 2)) * 2 / 3) : wavePadding + sampleLength;
    }

    /** convert position offset to time length */
    public double positionToTime(int position) {
        // timeSpan stays 0 until it is set, so this returns 0 instead of dividing by zero.
        if (timeSpan == 0) {
            return 0;
        }
        return (double) (position * density) * viewSpan / (scale * timeSpan);
    }

    /** convert time to the position offset */
    public int timeToPosition(int time) {
        // Adding 0.5 rounds to the nearest pixel for non-negative times.
        int waveStart = (int) (scale * (time * 1.0 * timeSpan) / (viewSpan * 1000.0 * density) + 0.5);
        return waveStart;
    }

    /** get the start drawing line position */
    public int getStart() {
        return selectStart;
    }

    /** get the end drawing line position */
    public int getEnd() {
        return selectEnd;
    }

    /** get drawing pixel width of the picked up line */
    public int getSelectLineWidth() {
        return selectLineWidth;
    }

    /** set play back line position */
    public void setPlayback(int playback) {
        // Redraws only on a change. postInvalidate may be called off the UI thread.
        if (this.playback != playback) {
            this.playback = playback;
            postInvalidate(); // redraw play back position
        }
    }

    /** get the current play back line position */
    public int getPlayback() {
        return playback;
    }

    public void setListener(WaveformTouchListener listener) {
        this.listener = listener;
    }

    /**
     * This is called when the view needs to be drawn.
     * 
     * @param canvas
     *            Canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sampleLength <= 0 || normalizedData == null) {
            return;
        }

        if (barHeights == null) {
            computeBarHeights();
        }

        if (barHeights == null) {
            return;
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int waveformEnd = barHeights.length;

        // Vertical middle of the area below topOffset.
        int center = topOffset + (measuredHeight - topOffset) / 2;

        // Visible width, capped at the number of bars.
        int len = measuredWidth - (wavePadding * 2);
        if (len > waveformEnd) {
            len = waveformEnd;
        }

        // Fill background
        canvas.drawRect(0.0f, topOffset, measuredWidth, measuredHeight, backgroundPaint);

        int start = wavePadding;
        int end = len + wavePadding;

        // draw the wave form: unselected, selected, unselected
        for (int i = start; i < selectStart; i++) {
            // A bar is drawn only every 10 px from the left padding, and the other columns stay
            // empty.
            if ((i - start) % 10 != 0) {
                continue;
            }

            // x maps to bar index (x - padding) * density. The first index past the data ends the
            // loop.
            int pos = (int) ((i - wavePadding) * density);

            if (pos < 0 || pos >= barHeights.length) {
                break;
            }

            // Silent samples still show as a line 2 px tall.
            int h = (barHeights[pos] != 0) ? barHeights[pos] : 1;
            canvas.drawLine(i, center - h, i, center + h, unselectedPaint);
        }
        // selectEnd is inclusive here, so the third loop starts at selectEnd + 1.
        for (int i = selectStart; i <= selectEnd; i++) {

            if ((i - start) % 10 != 0) {
                continue;
            }

            int pos = (int) ((i - wavePadding) * density);

            if (pos < 0 || pos >= barHeights.length) {
                break;
            }

            int h = (barHeights[pos] != 0) ? barHeights[pos] : 1;
            canvas.drawLine(i, center - h, i, center + h, selectedPaint);
        }
        for (int i = selectEnd + 1; i < end; i++) {
            if ((i - start) % 10 != 0) {
                continue;
            }

            int pos = (int) ((i - wavePadding) * density);

            if (pos < 0 || pos >= barHeights.length) {
                break;
            }

            int h = (barHeights[pos] != 0) ? barHeights[pos] : 1;
            canvas.drawLine(i, center - h, i, center + h, unselectedPaint);
        }
        
        // draw playback track related 
        canvas.drawLine(playback, topOffset, playback, measuredHeight, playbackPaint);
        
        // update selected marker
        int selectStart = this.selectStart > start ? this.selectStart : start;
        // The markers are clamped into [start, end], but the time labels below use the unclamped
        // values.
        int selectEnd = this.selectEnd < end ? this.selectEnd : end;

        canvas.drawLine(selectStart, topOffset, selectStart, measuredHeight, markerPaint);
        canvas.drawLine(selectEnd, topOffset, selectEnd, measuredHeight, markerPaint);

        // Do we need to refresh clip bounds
        int rightEdge = measuredWidth - wavePadding;
        // A moved right edge or start clears clipPath. computeBarHeights sets lastWaveStart to -1
        // to force this.
        boolean multipleRefresh = rightEdge != lastRightEdge || start != lastWaveStart;

        lastRightEdge = rightEdge;
        if (multipleRefresh) {
            clipPath.reset();
        }
        // update time labels
        String timeText = DurationFormatter.formatDuration((int) positionToTime(this.selectStart
                - start));
        // Label width is estimated at 6 px per character, so each label ends near its marker.
        int timeStringWidth = timeText.length() * 6;
        canvas.drawText(timeText, this.selectStart - timeStringWidth, labelBaseline, textPaint);

        timeText = DurationFormatter.formatDuration((int) positionToTime(this.selectEnd - start));
        timeStringWidth = timeText.length() * 6;
        canvas.drawText(timeText, this.selectEnd - timeStringWidth, labelBaseline, textPaint);

        // remember the drawn edges
        lastWaveStart = start;
        lastEnd = end;

        if (listener != null) {
            listener.updatePlaybackPosition();
        }
    }

    private void computeBarHeights() {
        // force the clip bounds to refresh
        lastWaveStart = -1;
        lastEnd = -1;

        int measuredHeight = getMeasuredHeight();
        int halfHeight = (measuredHeight - topOffset) / 2 - 1;

        // normalizedData must hold at least sampleLength values; a sampleLength of 0 gives an
        // empty array.
        barHeights = new int[sampleLength];
        for (int i = 0; i < sampleLength; i++) {
            barHeights[i] = (int) (normalizedData[i] * halfHeight * 0.9);
        }
    }
	
	/**
	 * Baseline y of the time labels, 15 dp from the top.
	 */
	private int labelBaseline;
	/**
	 * Both default to 0 and are hidden in WaveformRecordView by its own fields of the same name.
	 */
	protected float timeSpan;
	protected float viewSpan;
}
