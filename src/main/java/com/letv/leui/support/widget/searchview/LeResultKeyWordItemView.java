/*
 * Lays out an array of keywords as rounded, outlined chips that flow left to right and wrap onto
 * new rows, up to maxLine rows, and reports which chip was tapped. onMeasure does all placement:
 * it rebuilds the cells list with each chip's content-relative position and width, records in
 * lineEndIndices the exclusive keyword index that ends each row, and fixes the view height to the
 * rows used. onDraw paints each cell with one shared TextPaint. onTouchEvent uses findCellAt,
 * which reads lineEndIndices to search only the touched row, to track a pressed cell and fire
 * OnKeyWordClickListener on release.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class LeResultKeyWordItemView extends View {

    private OnKeyWordClickListener keyWordClickListener;
    private int borderColor = 0xFF898B94;
    private int textColor;
    private String[] keyWords;
    /**
     * lineEndIndices[r] is the keyword index just past the last chip of row r; the array has
     * maxLine slots, which each measure rewrites for the rows it fills.
     */
    private int[] lineEndIndices;
    private final int selectedColor = 0x1A000000;
    private final int unselectedColor = 0x4D000000;
    private int maxLine = 3;

    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingBottom;
    private final int paddingRight;

    private final int cellHeight;
    private final int cellVerticalGap;
    private final int cellHorizontalGap;
    private final int textPaddingLeft;
    private final int textPaddingRight;
    /**
     * Half the chip height, so each chip's ends are full semicircles.
     */
    private final int cornerRadius;
    /**
     * Cells are added in keyword order, so cell i always holds keyWords[i]; onDraw relies on this.
     */
    private ArrayList<KeyWordCell> cells = new ArrayList<KeyWordCell>();
    /**
     * The chip under the current touch, from DOWN until UP or CANCEL; onDraw fills it with
     * selectedColor.
     */
    private KeyWordCell pressedCell;
    /**
     * Measures text and, with its style and colour switched at each step, also draws borders,
     * fills and text.
     */
    private final TextPaint textPaint;

    public LeResultKeyWordItemView(Context context) {
        this(context, null);
    }

    public LeResultKeyWordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeResultKeyWordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeResultKeyWordItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        paddingLeft = LeResultUtils.dpToPx(displayMetrics, 16);
        paddingTop = LeResultUtils.dpToPx(displayMetrics, 20);
        paddingBottom = LeResultUtils.dpToPx(displayMetrics, 20);
        paddingRight = paddingLeft;

        textPaddingRight = LeResultUtils.dpToPx(displayMetrics, 20);
        textPaddingLeft = LeResultUtils.dpToPx(displayMetrics, 20);
        cellHeight = LeResultUtils.dpToPx(displayMetrics, 31);
        cellHorizontalGap = LeResultUtils.dpToPx(displayMetrics, 14);
        cellVerticalGap = LeResultUtils.dpToPx(displayMetrics, 10);

        cornerRadius = cellHeight / 2;

        textColor = 0xFF000000;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
        textPaint.setColor(0xFF000000);

        lineEndIndices = new int[maxLine];

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(final int color) {
        // Neither colour setter invalidates, so a new colour shows at the next redraw.
        textColor = color;
    }

    public int getBtnBorderColor() {
        return borderColor;
    }

    public void setBtnBorderColor(final int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * 设置关键词
     *
     * @param keyWords keyWords
     */
    public void setKeyWords(String[] keyWords) {
        this.keyWords = keyWords;
        requestLayout();
        invalidate();
    }

    /**
     * 设置关键词最大行数
     *
     * @param maxLine maxLine
     */
    public void setMaxLine(int maxLine) {
        // No layout is requested, so the new limit takes effect at the next measure. The first
        // min(old, new) row ends are copied into the resized array.
        this.maxLine = maxLine;

        if (lineEndIndices != null) {
            int[] newArray = new int[maxLine];

            int lineEndIndicesLength = lineEndIndices.length;
            int length = lineEndIndicesLength <= maxLine ? lineEndIndicesLength : maxLine;
            System.arraycopy(lineEndIndices, 0, newArray, 0, length);

            lineEndIndices = newArray;
        } else {
            lineEndIndices = new int[maxLine];
        }
    }

    public int getMaxLine() {
        return maxLine;
    }

    /**
     * 关键词点击事件
     *
     * @param listener 点击事件回调OnKeyWordClickListener
     */
    public void setOnKeyWordClickListener(OnKeyWordClickListener listener) {
        keyWordClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // From here, widthSize is the content width between the paddings, the limit for a row and
        // for one chip.
        widthSize = widthSize - getPaddingLeft() - getPaddingRight();

        int xPos = 0;
        int yPos = 0;

        lineEndIndices[0] = 0;
        int currentLine = 0; // current line

        cells.clear();
        // keyWords is read without a null check, so a non-null array must be set with setKeyWords
        // before the first measure.
        for (int i = 0; i < keyWords.length; i++) {
            KeyWordCell cell = new KeyWordCell();

            // A chip is its text width plus 20dp on each side, capped at the content width; an
            // over-long keyword keeps the cap and is ellipsized in onDraw.
            cell.width = textPaint.measureText(keyWords[i]) + textPaddingLeft + textPaddingRight;
            cell.width = Math.min(cell.width, widthSize);

            // xPos already includes the gap after the previous chip. Because widths are capped, a
            // chip at xPos 0 never wraps, so each row holds at least one chip.
            if (xPos + cell.width > widthSize) {
                lineEndIndices[currentLine] = i;
                currentLine++;
                // Once maxLine rows are full, this keyword and all after it are dropped. yPos is
                // not advanced, so the height covers exactly maxLine rows.
                if (currentLine >= maxLine) {
                    break;
                }

                xPos = 0;
                yPos += cellHeight + cellVerticalGap;
            }

            cell.x = xPos;
            cell.y = yPos;
            cell.keyWord = keyWords[i];
            cells.add(cell);

            xPos += cell.width + cellHorizontalGap;
        }

        // Closes the last row when the loop ends without reaching the row limit; after a break,
        // currentLine equals maxLine and every row end is already set.
        if ((currentLine < maxLine) && (keyWords.length > 0)) {
            lineEndIndices[currentLine] = keyWords.length;
        }

        // The top of the last row plus one chip, so an empty array still reserves one row. For
        // example, at density 2 with three rows: yPos = 2 * (62 + 20) = 164 and h = 164 + 62 + 40
        // + 40 = 306.
        int h = yPos + cellHeight + paddingTop + paddingBottom;

        // EXACTLY overrides any height the parent asked for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (keyWords != null) {
            for (int i = 0; i < cells.size(); i++) {
                KeyWordCell cell = cells.get(i);

                boolean pressed = (cell == pressedCell);
                int x = cell.x + getPaddingLeft();
                int y = cell.y + getPaddingTop();

                // Centres the baseline in the chip; ascent is negative, so with cellHeight 62,
                // ascent -26 and descent 7 the baseline sits (62 - 7 + 26) / 2 = 40.5 px below the
                // chip top.
                float textY = getPaddingTop()
                        + cell.y + (cellHeight - textPaint.descent() - textPaint.ascent()) / 2;

                // draw border
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(1);
                textPaint.setColor(borderColor);
                canvas.drawRoundRect(x, y, x + cell.width, y + cellHeight, cornerRadius, cornerRadius, textPaint);

                // draw background
                textPaint.setStyle(Paint.Style.FILL);
                // Unpressed chips get no fill, only the border, so the view background shows
                // through.
                if (pressed) {
                    textPaint.setColor(selectedColor);
                    canvas.drawRoundRect(x, y, x + cell.width, y + cellHeight, cornerRadius, cornerRadius, textPaint);
                }

                // draw text
                textPaint.setColor(textColor);
                // Indexing keyWords by the cell index is valid because cells is an in-order prefix
                // of keyWords.
                CharSequence text =
                        TextUtils.ellipsize(keyWords[i], textPaint, cell.width - textPaddingLeft - textPaddingRight, TextUtils.TruncateAt.END);
                canvas.drawText(text, 0, text.length(), x + textPaddingLeft, textY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        int action = event.getActionMasked();

        if (keyWords != null) {
            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A DOWN on a chip is consumed so that its UP arrives here; a DOWN in a gap
                    // leaves pressedCell null and falls through to View's own handling.
                    pressedCell = findCellAt(x, y);
                    if (pressedCell != null) {
                        invalidate(pressedCell.x + getPaddingLeft(), pressedCell.y + getPaddingTop(), (int) (pressedCell.x
                                        + getPaddingLeft() + pressedCell.width + 0.5), pressedCell.y + cellHeight);
                        return handled;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    if (pressedCell != null) {
                        invalidate(pressedCell.x + getPaddingLeft(), pressedCell.y + getPaddingTop(), (int) (pressedCell.x
                                        + getPaddingLeft() + pressedCell.width + 0.5), pressedCell.y + cellHeight);
                        // The press is cleared first, and the listener fires only if the release
                        // point is still inside the same chip, so sliding off a chip drops the
                        // tap.
                        KeyWordCell cell = pressedCell;
                        pressedCell = null;

                        if (hitTest(cell, x, y)) {
                            if (keyWordClickListener != null) {
                                keyWordClickListener.onClick(cell.keyWord);
                            }
                            return handled;
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (pressedCell != null) {
                        invalidate(pressedCell.x + getPaddingLeft(), pressedCell.y + getPaddingTop(), (int) (pressedCell.x
                                        + getPaddingLeft() + pressedCell.width + 0.5), pressedCell.y + cellHeight);
                    }
                    pressedCell = null;
                    break;

                default:
                    break;
            }
        }

        handled = super.onTouchEvent(event);
        return handled;
    }

    private boolean hitTest(KeyWordCell cell, float x, float y) {
        if (cell != null) {
            float cx = x - getPaddingLeft();
            float cy = y - getPaddingTop();

            // Edges are inclusive and in content coordinates, matching findCellAt.
            if (cx >= cell.x && cx <= cell.x + cell.width && cy >= cell.y && cy <= cell.y + cellHeight) {
                return true;
            }
        }
        return false;
    }

    private KeyWordCell findCellAt(float x, float y) {
        float cx = x - getPaddingLeft();
        float cy = y - getPaddingTop();

        if (cy >= 0) {
            // Row index from the content y; the next check rejects points in the gap below a row.
            // With cellHeight 62 and gap 20, cy 70 gives row 0 but fails 70 < 62, while cy 90
            // gives row 1 and passes 90 < 144.
            int currentLine = (int) cy / (cellHeight + cellVerticalGap);

            if (currentLine < lineEndIndices.length && cy < (currentLine + 1) * cellHeight + cellVerticalGap * currentLine) {
                // A row's cells run from the previous row's end to its own end; capping at
                // cells.size bounds the loop by the list length.
                int endIndex = Math.min(lineEndIndices[currentLine], cells.size());
                int startIndex = 0;
                if (currentLine > 0) {
                    startIndex = lineEndIndices[currentLine - 1];
                }

                for (int i = startIndex; i < endIndex; i++) {
                    KeyWordCell cell = cells.get(i);
                    // Only x is compared because the row test already bounds y; a point in a
                    // horizontal gap matches no cell.
                    if (cx >= cell.x && cx <= cell.x + cell.width) {
                        return cell;
                    }
                }
            }
        }

        return null;
    }

    public interface OnKeyWordClickListener {
        void onClick(String key);
    }

    /**
     * Positions exclude padding; width stays a float from measureText, while x and y are whole
     * pixels.
     */
    private class KeyWordCell {
        public String keyWord;
        int x;
        int y;
        float width;
    }
}
