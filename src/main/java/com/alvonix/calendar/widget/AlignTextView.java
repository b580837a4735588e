/*
 * Draws text justified across the full width, wrapping it itself instead of using TextView's
 * layout. On the first layout after a text change, each paragraph is broken into lines under CJK
 * punctuation rules and the last line of each is noted. A plain TextView is then measured with the
 * same text to learn the line height and how many lines TextView reserves room for, and bottom
 * padding is added for the extra lines. onDraw places each character separately, spreading
 * leftover width over the gaps except on paragraph ends, which follow the chosen alignment.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends android.support.v7.widget.AppCompatTextView {
    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT;
    }

    private float lineExtra = 0f;//addExtra
    /**
     * Wrapped lines in drawing order; an empty paragraph is stored as a single newline entry.
     */
    private List<String> lines = new ArrayList<String>();
    /**
     * Indexes into lines of each paragraph's last line; these lines are aligned, not stretched.
     */
    private List<Integer> justifyLines = new ArrayList<>();
    private Align align = Align.ALIGN_LEFT;
    /**
     * Set by setText and cleared after wrapping, so the padding change made in onLayout, which
     * triggers another layout, doesn't re-wrap.
     */
    private boolean needsLayout = true;
    private float spacingMultiplier = 1f;
    private float spacingExtra = 0f;
    private float lineHeight;
    private int width;
    private int textHeight = 0;
    private int lineCount = 0;
    private int basePaddingBottom = 0;
    /**
     * Marks a setPadding call made by onLayout, so the override doesn't take it as the caller's
     * own bottom padding.
     */
    private boolean paddingSetInternally = false;

    public AlignTextView(Context context) {
        super(context);
        setTextIsSelectable(false);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(false);
        //spacingAdd/spacingMulti
        final TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier});
        // Indexes 0 and 1 follow the order of the attribute array above.
        spacingExtra = a.getDimensionPixelSize(0, 0);
        spacingMultiplier = a.getFloat(1, 1.0f);
        basePaddingBottom = getPaddingBottom();
        a.recycle();

        //align
        final TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // Index 0 of the AlignTextView styleable: 0 is left, 1 centre, 2 right, and anything else
        // left.
        switch (b.getInt(0, 0)) {
            case 0: align = Align.ALIGN_LEFT; break;
            case 1: align = Align.ALIGN_CENTER; break;
            case 2: align = Align.ALIGN_RIGHT; break;
            default: align = Align.ALIGN_LEFT;
        }
        b.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!needsLayout) return;

        // width must be set before wrapLine runs, because wrapLine reads this field.
        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        TextPaint paint = getPaint();
        lines.clear();
        justifyLines.clear();

        // Each non-empty paragraph adds its lines plus one justifyLines entry.
        String[] paragraphs = text.split("\\n");
        for (String p : paragraphs) {
            wrapLine(paint, p);
        }

        measureLines(text, paint.getTextSize(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        // Average height of one TextView line: 200 px over 5 lines gives 40.
        lineHeight = ((float) textHeight) / lineCount;
        lineExtra = spacingExtra + lineHeight * (spacingMultiplier - 1);
        // Room for the lines this view draws beyond TextView's own count. With lineHeight 40,
        // lineExtra 8, and 7 own lines against 5, the extra is 48 × 2 = 96 px.
        int newPaddingBottom = (int) ((lineHeight + lineExtra) * (lines.size() - lineCount));
        // The flag tells the override below to leave basePaddingBottom alone, so each layout adds
        // onto the caller's padding and not onto the previous result.
        paddingSetInternally = true;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom + newPaddingBottom);

        needsLayout = false;
    }

    private void measureLines(String text, float textSize, int width) {
        // A throwaway TextView, measured at an exact width and unbounded height, gives the line
        // count and height the stock layout would use for this text and size.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, unspecified);
        lineCount = textView.getLineCount();
        textHeight = textView.getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        width = getMeasuredWidth();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = getTextSize() - (fm.bottom - fm.descent + fm.ascent - fm.top);
        // Depending on a gravity bit, the first baseline is either centred inside lineHeight or
        // placed at textHeight.
        float y = ((getGravity() & 0x1000) == 0) ? textHeight + (lineHeight - textHeight) / 2.0f : textHeight;
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        width = width - paddingLeft - paddingRight;
        for (int i = 0; i < lines.size(); i++) {
            float x = paddingLeft ;
            // When drawn below, line i's baseline also shifts by lineExtra * i and by the top
            // padding.
            float py = i * lineHeight + y;
            String line = lines.get(i);
            float leftover = width - paint.measureText(line) ;
            // Spreads the leftover width over the gaps between characters. For example,
            // leftover = 20 with 5 characters gives 5 px per gap.
            float gap = leftover / (line.length() - 1) ;
            if (justifyLines.contains(i)) {
                //last line of a paragraph: no stretching, only aligned
                gap = 0;
                if (align == Align.ALIGN_CENTER) {
                    // Half the leftover width before the text centres it.
                    x = x + leftover / 2f;
                } else if (align == Align.ALIGN_RIGHT) {
                    x = x + leftover;
                }
            }

            for (int j = 0; j < line.length(); j++) {
                // Each character sits after the measured width of the text before it, plus j gaps.
                // With gap 5, the fourth character (j 3) moves 15 px right of its natural spot.
                float x1 = paint.measureText(line.substring(0, j)) + j * gap + x;
                canvas.drawText(line.substring(j, j + 1), x1, paddingTop + py + lineExtra * i, paint);
            }
        }

    }

    public void setAlign(Align newAlign) {
        // Alignment only affects drawing, so a redraw is enough and no re-wrap is needed.
        align = newAlign;
        invalidate();
    }

    private void wrapLine(Paint paint, String p) {
        if (p.length()==0) { //empty line
            lines.add("\n");
            return;
        }
        // The width of one CJK character estimates how many characters fit: width 300 and glyph
        // width 30 give count 10, and count is never below 1.
        final float textSize = paint.measureText("中");
        final int count = Math.max(1, (int) (width / textSize));
        // A line starts with count + 1 characters. Characters are then added one at a time until
        // the text from start through i no longer fits.
        StringBuilder sb = new StringBuilder(p.substring(0, Math.min(count + 1, p.length())));
        int start = 0;
        int i = count + 1;
        while(i < p.length()) {
            if (paint.measureText(p.substring(start, i + 1)) > width) { //beyond
                String last = sb.toString();
                String tick = String.valueOf(p.charAt(i));
                // A line may not end in an opening quote, so the quote is dropped from this line
                // and i steps back to make it start the next one.
                if (last.endsWith("“") || last.endsWith("‘")) {
                    lines.add(last.substring(0, last.length() - 1));
                    i--;
                } else if (tick.equals("’") || tick.equals("”") || tick.equals("。") || tick.equals("，") || tick.equals("？") || tick.equals("！") || tick.equals("、")) {
                    lines.add(sb.append(tick).toString());
                    i++;
                } else {
                    lines.add(last);
                }
                sb = new StringBuilder();
                // If the rest fits in count characters, it becomes the last line and the loop
                // ends. sb is left empty so the rest isn't added twice.
                if (p.length() - i <= count) {
                    lines.add(p.substring(i));
                    break;
                } else {
                    // Otherwise the next line starts with count characters. With the i++ below, i
                    // then points at the first character not yet taken.
                    String sub = p.substring(i, i + count);
                    sb.append(sub);
                    start = i;
                    i += count - 1;
                }
            } else { //next
                sb.append(p.charAt(i));
            }
            i++;
        }
        if (sb.length() > 0) {
            lines.add(sb.toString());
        }
        // The paragraph's final line is recorded so onDraw aligns it instead of stretching it.
        justifyLines.add(lines.size() - 1);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forces the next onLayout to re-wrap and re-measure.
        needsLayout = true;
        super.setText(text, type);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {        
        if (!paddingSetInternally) {
          //记录本身的底部内边距
          basePaddingBottom = bottom;
        }
        paddingSetInternally = false;
        super.setPadding(left, top, right, bottom);
    }
}
