/*
 * Draws a 3 x 3 dot grid and turns touch drags into an ordered dot pattern. Touch events feed
 * hitDot, which adds dots to pattern and marks them in selected. onDraw paints lines between
 * consecutive pattern dots and colours selected dots by viewMode. Listeners hear onStarted on
 * touch down, onProgress for each added dot, onComplete on lift and onCleared on clearPattern or
 * cancel. pattern and selected must always describe the same dots, and clearSelection, setPattern
 * and addDot keep them in step.
 */
package com.alvonix.calendar.module.note.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvonix.calendar.module.note.patternlockview.listener.PatternLockListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which the user draws a pattern by dragging from dot to dot. The view
 * mode colours the drawing: 0 correct (while drawing), 1 shown by the app, 2 wrong. In preview
 * mode the view only shows a pattern set with setPattern, with smaller dots.
 */
public class PatternLockView extends View {

    public static final int MODE_CORRECT = 0;
    public static final int MODE_AUTO_DRAW = 1;
    public static final int MODE_WRONG = 2;

    private static final int DOT_COUNT = 3;
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_CORRECT = Color.parseColor("#FF8A00");
    private static final int COLOR_WRONG = Color.parseColor("#F44336");

    /**
     * Callbacks always run over a copy of this list, so a listener can add or remove listeners
     * from inside its callback without a ConcurrentModificationException.
     */
    private final List<PatternLockListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    /**
     * Mirrors pattern for quick lookup and stops a dot from being taken twice in one drawing.
     */
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int viewMode = MODE_CORRECT;
    private boolean inputEnabled = true;
    private boolean previewMode;
    /**
     * True between touch down and lift. Only then does onDraw add the line from the last dot to
     * the finger at touchX, touchY.
     */
    private boolean drawing;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockListener listener) {
        // Adding the same listener twice is ignored, so it is never called twice for one event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePatternLockListener(PatternLockListener listener) {
        listeners.remove(listener);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * Small dots and no trailing line: for showing a pattern, not for drawing one.
     */
    public void enterPreviewMode() {
        previewMode = true;
        invalidate();
    }

    /**
     * Replaces the shown pattern with the given dots, in order, without telling listeners. Each
     * dot's row and column must be 0 to 2 to index selected.
     */
    public void setPattern(int viewMode, List<Dot> dots) {
        clearSelection();
        for (Dot dot : dots) {
            pattern.add(dot);
            selected[dot.getRow()][dot.getColumn()] = true;
        }
        setViewMode(viewMode);
    }

    public void clearPattern() {
        clearSelection();
        viewMode = MODE_CORRECT;
        invalidate();
        for (PatternLockListener listener : new ArrayList<>(listeners)) {
            listener.onCleared();
        }
    }

    public List<Dot> getPattern() {
        // Returns a copy, so callers cannot change the view's pattern through it.
        return new ArrayList<>(pattern);
    }

    private void clearSelection() {
        pattern.clear();
        for (int r = 0; r < DOT_COUNT; r++) {
            for (int c = 0; c < DOT_COUNT; c++) {
                selected[r][c] = false;
            }
        }
        drawing = false;
    }

    private float cellWidth() {
        // Each cell is a third of the padded width. For a 900 px wide view without padding, a cell
        // is 300 px and centerX(1) = 300 + 150 = 450.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    private int stateColor() {
        return viewMode == MODE_WRONG ? COLOR_WRONG : COLOR_CORRECT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes come from the smaller cell side so dots stay round in a non-square view. With a
        // 300 px cell, radius is 37.5 and the stroke 15 while drawing, and 60 and 30 in preview. A
        // selected dot outside preview grows to 56.25.
        float cell = Math.min(cellWidth(), cellHeight());
        float radius = previewMode ? cell / 5 : cell / 8;
        pathPaint.setStrokeWidth(previewMode ? radius / 2 : radius / 2.5f);
        pathPaint.setColor(stateColor());
        // Lines are drawn before the dots so the dots cover the line ends.
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), pathPaint);
        }
        if (drawing && !previewMode && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, pathPaint);
        }
        for (int r = 0; r < DOT_COUNT; r++) {
            for (int c = 0; c < DOT_COUNT; c++) {
                dotPaint.setColor(selected[r][c] ? stateColor() : COLOR_NORMAL);
                canvas.drawCircle(centerX(c), centerY(r), selected[r][c] && !previewMode ? radius * 1.5f : radius, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the gesture go to the parent while input is off.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always discards the previous pattern and any wrong colouring before
                // the first dot is tested.
                clearSelection();
                viewMode = MODE_CORRECT;
                drawing = true;
                for (PatternLockListener listener : new ArrayList<>(listeners)) {
                    listener.onStarted();
                }
                hitDot(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                hitDot(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                drawing = false;
                invalidate();
                // A lift with no dot hit gives no onComplete. The drawn pattern stays on screen
                // until the next touch or clearPattern.
                if (!pattern.isEmpty()) {
                    for (PatternLockListener listener : new ArrayList<>(listeners)) {
                        listener.onComplete(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped entirely and reported through onCleared.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds the dot under the finger, and any unselected dot halfway on the way from the last one
     * (so 0 to 2 also takes 1).
     */
    private void hitDot(float x, float y) {
        float cell = Math.min(cellWidth(), cellHeight());
        // A finger counts as on a dot when it is within a third of a cell of the dot's centre,
        // which is 100 px for a 300 px cell. The first unselected dot in range wins and the scan
        // stops.
        float hitRadius = cell / 3;
        for (int r = 0; r < DOT_COUNT; r++) {
            for (int c = 0; c < DOT_COUNT; c++) {
                if (selected[r][c]) {
                    continue;
                }
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    if (!pattern.isEmpty()) {
                        Dot last = pattern.get(pattern.size() - 1);
                        int dr = r - last.getRow();
                        int dc = c - last.getColumn();
                        // Java's remainder keeps the sign, so -2 % 2 is 0 and jumps in either
                        // direction match. From (2, 0) to (0, 0) gives dr = -2 and the middle dot
                        // (1, 0); from (0, 0) to (2, 2) the middle is (1, 1). A one-step move or a
                        // knight's move has an odd difference and takes no middle dot.
                        if (dr % 2 == 0 && dc % 2 == 0) {
                            int mr = last.getRow() + dr / 2;
                            int mc = last.getColumn() + dc / 2;
                            if (!selected[mr][mc] && (mr != r || mc != c)) {
                                addDot(mr, mc);
                            }
                        }
                    }
                    // The middle dot is added first, so the pattern keeps the order in which the
                    // finger passed the dots.
                    addDot(r, c);
                    return;
                }
            }
        }
    }

    private void addDot(int row, int column) {
        // Each added dot, middle ones included, sends onProgress with a fresh copy of the pattern
        // so far.
        selected[row][column] = true;
        pattern.add(Dot.of(row, column));
        for (PatternLockListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    /**
     * One dot of the grid; its id counts row by row from 0 (top left) to 8 (bottom right).
     */
    public static class Dot {

        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Dot of(int row, int column) {
            return new Dot(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            // Counts row by row, so (2, 1) gives 2 x 3 + 1 = 7.
            return row * DOT_COUNT + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            // Uses the id, which is unique per dot, so equal dots hash alike and work as HashSet
            // or HashMap keys.
            return getId();
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }
}
