/*
 * Draws a circular progress ring with a number in its middle and a text label beneath it.
 * setProgressWithLabel stores the value and label, then invalidates the view. onSizeChanged
 * centers a fixed-size arc box and text box in whatever size the view gets. onDraw then rotates
 * the canvas about the center to draw the ring, and restores it before drawing the text upright.
 * The ring sweep and the number both come from the same progress value, and the label must be set
 * before the first draw because drawLabels reads its length.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.setting.AccountSettings;

public class CircleProgressBar extends View {
    private static final int MAX_PROGRESS = 100;
    private static final float FULL_ANGLE = 360;
    private final RectF arcBounds = new RectF();
    private final Rect textBounds = new Rect();
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint valuePaint;
    private Paint labelPaint;
    private int maxProgress = MAX_PROGRESS;
    private float strokeWidth;
    private int valueTextSize;
    private int labelTextSize;
    private int progressColor;
    private int backgroundColor;
    private int labelColor;
    private float centerX;
    private float centerY;
    private int diameter;
    private int textBoxSize;
    private Paint.Cap strokeCap;
    private String label;
    private int mProgress;
    private int startAngle = -90;
    /**
     * Read once, when the field is initialized, which happens before the constructor body calls
     * init, so init sees it. When the calendar mode is 1, all three colors come from one fixed
     * value instead of color resources. A later mode change does not affect an existing view.
     */
    private boolean useFixedColors = AccountSettings.getCalendarMode() == 1;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initPaints();
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_5);
        valueTextSize = context.getResources().getDimensionPixelSize(R.dimen.size_dimen_44);
        labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.size_dimen_15);
        diameter = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_92);
        textBoxSize = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_58);
        progressColor = useFixedColors ? 0xFFCF1F34 : context.getColor(R.color.almanac_fortune_circle);
        backgroundColor = useFixedColors ? 0xFFCF1F34 : context.getColor(R.color.progress_bg_color);
        labelColor = useFixedColors ? 0xFFCF1F34 : context.getColor(R.color.almanac_fortune_circle);
        strokeCap = Paint.Cap.ROUND;
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(strokeCap);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(strokeCap);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(progressColor);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Turning by -90 degrees moves angle 0 from three o'clock to twelve o'clock, so the arcs
        // start at the top; restore undoes the turn before the text is drawn.
        canvas.rotate(startAngle, centerX, centerY);
        drawRing(canvas);
        canvas.restore();
        drawLabels(canvas);
    }

    private void drawRing(Canvas canvas) {
        drawArcs(canvas);
    }

    private void drawArcs(Canvas canvas) {
        // Converts progress to degrees; for example, progress 88 with maxProgress 100 gives 88 *
        // 360 / 100 = 316.8 degrees.
        float sweepAngle = (float) mProgress * FULL_ANGLE / maxProgress;
        float backgroundAngle = FULL_ANGLE;
        // Hides the field of the same name. The background starts one degree behind the progress
        // end (315.8 for a sweep of 316.8) and sweeps 360, so it covers the whole ring before the
        // progress arc is painted over it from 0.
        float startAngle = sweepAngle - 1;

        //draw background first.
        canvas.drawArc(arcBounds, startAngle, backgroundAngle, false, backgroundPaint);
        //then draw progress.
        canvas.drawArc(arcBounds, 0, sweepAngle, false, progressPaint);
    }

    private void drawLabels(Canvas canvas) {
        String value = String.valueOf(mProgress);
        float baseX = centerX;
        // Sets the number's baseline so that a line of valuePaint's text size, less its descent,
        // begins at the top of the text box.
        float baseY = textBounds.top + valuePaint.getTextSize() - valuePaint.getFontMetrics().descent;
        canvas.drawText(value, 0, value.length(), baseX, baseY, valuePaint);

        baseX = centerX;
        // Puts the label's baseline so its descenders end on the text box's bottom edge.
        baseY = textBounds.bottom - labelPaint.getFontMetrics().descent;
        canvas.drawText(label, 0, label.length(), baseX, baseY, labelPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // w / 2 is integer division done before the float conversion, so an odd width of 101 gives
        // 50, not 50.5.
        centerX = w / 2;
        centerY = h / 2;

        //auto layout the inner arcBounds.
        arcBounds.left = (w - diameter) / 2;
        arcBounds.top = (h - diameter) / 2;
        arcBounds.right = (w + diameter) / 2;
        arcBounds.bottom = (h + diameter) / 2;

        //auto layout the inner text box.
        textBounds.left = (w - textBoxSize) / 2;
        textBounds.top = (h - textBoxSize) / 2;
        textBounds.right = (w + textBoxSize) / 2;
        textBounds.bottom = (h + textBoxSize) / 2;

        // A stroke is centered on its path, so insetting by half the stroke width keeps the ring's
        // outer edge inside the diameter; with a 10 px stroke, each side moves in by 5 px.
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
    }

    public void setProgressWithLabel(int progress, String label) {
        this.mProgress = progress;
        this.label = label;
        invalidate();
    }
}
