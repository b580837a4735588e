/*
 * Draws a circular progress ring with a percentage label in its centre. init sets fixed dp sizes
 * and colours, and initPaints builds the paints. onSizeChanged centres a square of the set
 * diameter in the view. onDraw rotates the canvas so the arcs start at the top, draws the
 * background and progress arcs, then draws the unrotated label. setProgress redraws at once, while
 * setMax only stores the new maximum.
 */
package com.alvonix.calendar.module.step;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;

public class StepProgressBar extends View {

  // constant
  private static final long DURATION_MS = 1000L;
  private static final float FULL_ANGLE = 360;

  private final RectF arcRect = new RectF();
  private final Rect textBounds = new Rect();
  private Paint progressPaint;
  private Paint backgroundPaint;
  private Paint textPaint;
  private float centerX;
  private float centerY;
  private float strokeWidth;
  private int diameter;
  private int textOffset;
  private int textSize;
  private int progressColor;
  private int backgroundColor;
  private int textColor;
  private Paint.Cap strokeCap;

  private long progress;
  private long max = DURATION_MS;
  private int indicatorWidth;
  /**
   * Rotating by -90 moves the 0° point, which is at three o'clock, up to twelve o'clock.
   */
  private int startAngle = -90;

  public StepProgressBar(Context context) {
    this(context, null);
  }

  public StepProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
    initPaints();
  }

  private void init(Context context) {
    strokeWidth = CalendarUtil.dpToPx(context, 4);
    textSize = CalendarUtil.dpToPx(context, 12);
    diameter = CalendarUtil.dpToPx(context, 46);
    textOffset = CalendarUtil.dpToPx(context, 14);
    indicatorWidth = CalendarUtil.dpToPx(context, 3);
    progressColor = context.getColor(R.color.step_progress);
    backgroundColor = context.getColor(R.color.step_progress_bg);
    textColor = context.getColor(R.color.text_color_7);
    strokeCap = Paint.Cap.ROUND;
  }

  private void initPaints() {
    // the progress paint
    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setColor(progressColor);
    progressPaint.setStrokeCap(strokeCap);

    // the background paint
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(strokeWidth);
    backgroundPaint.setColor(backgroundColor);
    backgroundPaint.setStrokeCap(strokeCap);

    // the text paint
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(textSize);
    textPaint.setColor(textColor);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Rotate canvas and draw ring
    canvas.save();
    canvas.rotate(startAngle, centerX, centerY);
    drawRing(canvas);
    canvas.restore();

    // Draw text
    drawLabel(canvas);
  }

  private void drawRing(Canvas canvas) {
    drawArcs(canvas);
  }

  private void drawArcs(Canvas canvas) {
    // Progress 250 of 1000 gives a 90° sweep. The background then starts at 89° and sweeps a full
    // circle, so it meets the progress arc, which is drawn on top.
    float sw = (progress * FULL_ANGLE / max) - 1.0F;
    canvas.drawArc(arcRect, sw, 360, false, backgroundPaint);
    canvas.drawArc(arcRect, 0, progress * FULL_ANGLE / max, false, progressPaint);
  }

  private void drawLabel(Canvas canvas) {
    // Set text
    final String text = Math.min((progress * 100) / max, 100) + "%";
    // Subtracting the descent puts the bottom of the glyphs at textBounds.bottom, which
    // onSizeChanged sets.
    final float baseline = textBounds.bottom - textPaint.getFontMetrics().descent;
    canvas.drawText(text, 0, text.length(), centerX, baseline, textPaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Integer halves, so odd sizes round down.
    centerX = w/2;
    centerY = h/2;

    // A square of the set diameter centred in the view: for w=200 and diameter=138 it spans 31 to
    // 169.
    arcRect.left = (w - diameter) / 2;
    arcRect.top = (h - diameter) / 2;
    arcRect.right = (diameter + w) / 2;
    arcRect.bottom = (diameter + h) / 2;

    // Places the label's bottom textOffset/2 below the centre: h=138 and textOffset=42 give 90.
    textBounds.bottom = (textOffset + h ) / 2;

    // Shrinks the rectangle by half the stroke so the stroke stays inside the diameter.
    arcRect.inset(strokeWidth / 2f, strokeWidth / 2f);
  }

  // provide setters for dynamic parameters

  public void setProgress(long progress) {
    this.progress = progress;
    invalidate();
  }

  public void setMax(long max) {
    // Does not redraw; the new maximum shows on the next draw, for example after setProgress.
    this.max = max;
  }
}
