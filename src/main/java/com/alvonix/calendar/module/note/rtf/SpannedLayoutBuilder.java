/*
 * Breaks a character sequence into measured lines and draws them onto a canvas, and it can widen
 * the gaps inside a wrapped line so that its text fills the line width. layout or layoutRange must
 * run first. They split the text into paragraphs that end at newlines and measure each run of
 * equal metrics through BidiTextRun. They choose break points with the break and punctuation rules
 * at the bottom of the class, store one Line per visual line and sum the line heights. draw then
 * walks that list, paints the leading margins and draws each line's text piece by piece, adding
 * the stored per-gap spacing; it reuses the paint and text that the last layout call kept in
 * fields.
 */
package com.alvonix.calendar.module.note.rtf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.ParagraphStyle;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class SpannedLayoutBuilder {

    private static final char NEWLINE = '\n';
    private static final char TAB = '\t';
    private static final char SPACE = ' ';
    private static final char SLASH = '/';
    private static final char HYPHEN = '-';
    private static final char ZERO_WIDTH_SPACE = '\u200b';
    // CJK Radicals Supplement and 《康熙字典》部首.
    private static final char CJK_START = 0x2e80;
    private   TextPaint  textPaint ;
    /**
     * Paint from the last layoutRange call. draw reuses this same object, including any measure
     * state the leading-margin spans applied to it during layout.
     */
    private   Paint mPaint;
    /**
     * Text of the last layout call; the character offsets in every Line index into it.
     */
    private  CharSequence    text;
      /**
       * Sum of all line heights plus the extra paragraph heights from the last layoutRange call.
       */
      private  int height = 0;

    /**
     * Returns the list built by the last layout call itself, not a copy; it is null before any
     * layout call.
     */
    public ArrayList <Line>getLines() {
        return lines;
    }

    /**
     * 布局Line
     */
    private ArrayList <Line> lines;

    public SpannedLayoutBuilder() {
        this.textPaint = new TextPaint();
    }

    /**
     * Paints every stored line at its own top, so layout must have run and produced at least one
     * line before this is called, because lines.get(0) is read first. The x offset starts at 0 on
     * each line and grows by each LeadingMarginSpan's width. The text then follows at that offset
     * with its baseline at top - ascent; for a line with top 0 and ascent -30, the text is drawn
     * at y 30.
     */
    public void draw(Layout layout, Canvas canvas,Context context) {
        Paint paint = mPaint;
        ParagraphStyle[] spans;
        float dx;

        CharSequence buf = text;
        ArrayList<Line > lines=this.lines;


        Spanned sp = (buf instanceof Spanned) ? (Spanned) buf : null;
        int ltop = lines.get(0).top;

        for(int i = 0; i < lines.size(); i++) {
            Line line=lines.get(i);
            int start = line.start;
            int end = line.end;
            int lineTop = line.top;
            int lbottom = line.bottom;
            // Baseline passed to the margin spans is bottom minus descent: bottom 49 and descent 8
            // give 41. It differs from the text baseline (top - ascent) whenever spacingMult or
            // spacingAdd stretched the line.
            int lbaseline = lbottom - line.descent;

            dx =  0;

            if (sp != null) {
                // A line starts a paragraph when it is at offset 0 or follows a newline. This
                // selects the first-line or the rest-line margin width, matching what layoutRange
                // subtracted from the line width.
                boolean isFirstParaLine = (start == 0 ||
                                    buf.charAt(start - 1) == '\n');
                spans = sp.getSpans(start, end, ParagraphStyle.class);
                for (int n = 0; n < spans.length; n++) {
                    if (spans[n] instanceof LeadingMarginSpan) {
                        LeadingMarginSpan lms = (LeadingMarginSpan) spans[n];
                        // Each margin is drawn at the offset accumulated from the spans before
                        // it.
                        lms.drawLeadingMargin(canvas, paint, (int) dx, Layout.DIR_LEFT_TO_RIGHT, lineTop,
                                              lbaseline, lbottom, buf,
                                              start, end,
                                              isFirstParaLine, layout);
                        dx +=lms.getLeadingMargin(isFirstParaLine);
                    }
                }
            }

            // A positive spacing means the line is justified. Each piece up to a gap offset is
            // drawn, then x moves by that piece's measured width plus spacing, with no spacing
            // after a gap at the line end. For breakWidths 40 and 50 with spacing 3, the pieces
            // start at dx, dx+43 and dx+96.
            if (line.spacing > 0) {
                int j=start;
                for(int k=0;k<line.breakOffsets.length;k++){
                    int lEnd=line.breakOffsets[k];
                    canvas.drawText(buf,
                            j, lEnd,
                            dx, line.top - line.ascent, paint);
                    dx+=line.breakWidths[k];
                    if (lEnd < line.end) {
                        dx += line.spacing;
                                    }
                    j=lEnd;
                }
                // Text after the last gap, up to the line end, is drawn in one piece at the
                // accumulated offset.
                if(j < line.end)
                {
                    canvas.drawText(buf,
                            j, line.end,
                            dx, line.top - line.ascent, paint);

                }
            }  else {
                // Lines without spacing, which include every paragraph's last line and the
                // trailing empty line, are drawn in one call from the margin offset.
                canvas.drawText(buf,
                        start, end,
                        dx, line.top - line.ascent, paint);
            }
        }
    }


    /**
     * Lays out the whole text, from offset 0 to its length, with the same parameters as
     * layoutRange and returns the total height.
     */
    public int layout(TextPaint paint, CharSequence text, int width, float spacingAdd, float spacingMult, int firstLineIndent, int width2) {
        return layoutRange(paint, text, 0, text.length(), width, spacingAdd, spacingMult, firstLineIndent, width2);
    }

    /**
     * Rebuilds lines from scratch for the text between spanStart and spanEnd and returns the
     * summed height, which is also stored for getHeight. lineWidth is the available width before
     * leading margins are removed, and spacingMult and spacingAdd scale each line's
     * ascent-to-descent height in addLine. firstLineIndent and width2 only change the extra height
     * added between paragraphs; firstLineIndent must also be positive for blank lines to be
     * counted at all.
     */
    public int layoutRange(final TextPaint paint, final CharSequence text, final int spanStart, final int spanEnd, final int lineWidth, final float spacingAdd, final float spacingMult, int firstLineIndent, int width2) {
        // The run helper is obtained once here and handed back with recycle just before the single
        // return.
        final BidiTextRun bidiWrapper = BidiTextRun.obtain();
        // fm is passed to every measure call below, and the code afterwards reads it as that run's
        // metrics, both for breaking and for the blank-line height.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        mPaint=paint ;
        this.text=text;
        // Each call starts a new list, so Line objects that callers kept from earlier calls are
        // not updated.
        lines =new  ArrayList<Line>();
        float textSize = paint.getTextSize();
        final Spanned spanned = (text instanceof Spanned) ? (Spanned) text : null;
        int h = 0;
        // Width of the first wide character seen on the current line, rounded up. Zero means none
        // has been seen, which selects the narrow-character spacing branch below.
        int lastCjkWidth = 0;
        // Counts newlines since the last non-newline character and is kept across paragraphs, so a
        // run of empty paragraphs adds up. For "a\n\n\nb" it reaches 3 before the paragraph "b".
        int blankLinesNum = 0;
        int endOfParagraph;
        // Each pass handles one paragraph, ending just after its newline or at spanEnd. The loop
        // exits through the break below once a paragraph ends at spanEnd.
        for (int paragraphStart = spanStart; paragraphStart <= spanEnd; paragraphStart = endOfParagraph) {
            // Paragraphs are separated by new line characters.
            int newLineIndex = TextUtils.indexOf(text, NEWLINE, paragraphStart, spanEnd);
            // For "ab\ncd" starting at 0, the first paragraph is 0..3, newline included, and the
            // second is 3..5.
            endOfParagraph = (newLineIndex >= 0)
                    ? newLineIndex + 1
                    : spanEnd;

            // Number of lines still laid out with the first-line width.
            int firstLines = 1;
            // Range of the last leading-margin span found on this paragraph, or -1 when there is
            // none. It is used to skip the blank-line extra height inside such a span.
            int unitSpanStart = -1;
            int unitSpanEnd = -1;
            // tempLineWidth is the width for the line being built, with first-line margins
            // removed. realLineWidth, with rest-line margins removed, replaces it after the first
            // break. With width 300, a first-line margin of 40 and a rest margin of 20, lines get
            // 260 and then 280.
            int tempLineWidth = lineWidth;
            int realLineWidth = lineWidth;
            if (spanned != null) {
                // Prepare the paragraph style spans
                LeadingMarginSpan[] paragraphSpans = getSpansOf(spanned, paragraphStart, endOfParagraph, LeadingMarginSpan.class);
                for (int j = 0; j < paragraphSpans.length; ++j) {
                    // Leading-margin spans that also affect metrics change the shared paint here,
                    // before the paragraph is measured.
                    if (paragraphSpans[j] instanceof MetricAffectingSpan) {
                        ((MetricAffectingSpan) paragraphSpans[j]).updateMeasureState(paint);
                    }
                    tempLineWidth -= paragraphSpans[j].getLeadingMargin(true);
                    realLineWidth -= paragraphSpans[j].getLeadingMargin(false);
                    unitSpanStart = spanned.getSpanStart(paragraphSpans[j]);
                    unitSpanEnd = spanned.getSpanEnd(paragraphSpans[j]);
                }
            }

            // chars and advances are indexed relative to paragraphStart, hence the i -
            // paragraphStart lookups below.
            bidiWrapper.analyze(text, paragraphStart, endOfParagraph, TextDirectionHeuristics.LTR);
            final char[] chars = bidiWrapper.chars;
            final float[] advances = bidiWrapper.advances;
            final int charCount = advances.length;

            // Offsets and widths of the gaps that take extra spacing when a line is justified
            final int[] wrapOffsetList = new int[charCount];
            final float[] wrapWidthList = new float[charCount];
            // Width up to the last recorded gap, so each wrapWidthList entry is the width of the
            // piece between two gaps.
            float lastWrapWidth = 0;
            int wrapCount = 0;
            // Width through the previous character; on overflow it is the width of the text that
            // still fitted.
            float prevWidth = 0;
            int lineAscent = 0;
            int lineDescent = 0;
            int lineTop = 0;
            // The cur* metrics gather the extremes since the last break opportunity. The line*
            // metrics take them over when a new break opportunity is found, so a line gets the
            // metrics of the text it keeps.
            int curDescent = 0;
            int curTop = 0;
            int curBottom = 0;
            int runStart = paragraphStart;
            // fitEnd is the offset after the last character that fitted, and wrapEnd the offset
            // after the last allowed break; both equal lineStart while none exists yet.
            int fitEnd = paragraphStart;
            float wrapWidth = 0;
            int wrapEnd = paragraphStart;
            float currentWidth = 0;
            int curAscent = 0;
            int lineBottom = 0;
            int lineStart = paragraphStart;
            // Runs split the paragraph where MetricAffectingSpans start or end, so each run is
            // measured with one set of font metrics.
            while (runStart < endOfParagraph) {
                int runEnd;
                if (spanned == null) {
                    bidiWrapper.measure(paint, endOfParagraph - runStart, fm);
                    runEnd = endOfParagraph;
                } else {
                    // Zero-length spans are removed first, as they cover no characters of the run.
                    runEnd = spanned.nextSpanTransition(runStart, endOfParagraph, MetricAffectingSpan.class);
                    bidiWrapper.measureWithSpans(paint,
                            removeEmptySpans(spanned.getSpans(runStart, runEnd, MetricAffectingSpan.class), spanned,
                            MetricAffectingSpan.class), runEnd - runStart, fm);
                }

                // Metrics of this run, applied to each of its characters in the bookkeeping
                // branch.
                int paintTop = fm.top;
                int paintBottom = fm.bottom;
                int paintAscent = fm.ascent;
                int paintDescent = fm.descent;

                int nextRunStart = runEnd;
                for (int i = runStart; i < runEnd; i++) {
                    char c = chars[i - paragraphStart];
                    // A newline adds no width. It counts toward blankLinesNum only when
                    // firstLineIndent is positive, and any other character resets the count.
                    if (c == NEWLINE) {
                        // Count consecutive blank lines
                        if (firstLineIndent > 0) {
                            blankLinesNum++;
                        }
                    } else {
                        blankLinesNum = 0;
                        currentWidth += advances[i - paragraphStart];
                    }

                    // Spaces, tabs and zero-width spaces never trigger a break even when they
                    // overflow, so they may hang past the right edge; the negated <= test also
                    // treats a NaN width as overflow.
                    boolean isSpace = c == SPACE || c == TAB || c == ZERO_WIDTH_SPACE;
                    float newWidth;
                    if (!(currentWidth <= tempLineWidth) && !isSpace) {
                        // The line overflows: choose where to break it.
                        float breakWidth;
                        // Break choice, in order: the last allowed break; otherwise the last
                        // character that fitted, with that text's metrics; otherwise a single
                        // character even if it is wider than the line. So every line holds at
                        // least one character and scanning always advances.
                        if (wrapEnd != lineStart) {
                            breakWidth = wrapWidth;
                        } else if (fitEnd != lineStart) {
                            breakWidth = prevWidth;
                            lineDescent = curDescent;
                            lineAscent = curAscent;
                            wrapEnd = fitEnd;
                        } else {
                            wrapEnd = lineStart + 1;
                            lineAscent = fm.ascent;
                            lineDescent = fm.descent;
                            breakWidth = advances[lineStart - paragraphStart];
                        }

                        // Drop gaps that lie beyond the line end.
                        if (wrapCount > 0) {
                            // Gaps are kept in increasing offset order, so trimming from the end
                            // removes every gap at or after wrapEnd, including one that would add
                            // space after the last character.
                            for (int k = wrapCount - 1; k >= 0 && wrapOffsetList[k] >= wrapEnd; k--) {
                                wrapCount--;
                            }
                        }

                        // Fix alignment (Right Alignment)
                        float avgBreakWidth = 0;
                        // Spacing is computed only when the kept text is narrower than the line.
                        // For example, a width of 300 and a breakWidth of 290 leave remaining 10.
                        if (breakWidth < tempLineWidth) {
                            int remaining = (int) (tempLineWidth - breakWidth);
                            // With wide text on the line, spacing is applied only when the
                            // leftover is at most two wide-character widths. With lastCjkWidth 16
                            // the limit is 32, so a leftover of 40 leaves the line unstretched.
                            if (lastCjkWidth > 0 && tempLineWidth - breakWidth <= lastCjkWidth * 2) {
                                if (wrapCount > 0) {
                                    avgBreakWidth = (float) remaining / wrapCount;
                                }

                                // A finer gap list is built when each existing gap would get more
                                // than half a wide character, or when there are no gaps. It has a
                                // gap after every wide character that is followed by a character
                                // of positive width, plus the old gap offsets. With remaining 10
                                // and lastCjkWidth 16, one gap (10 > 8) triggers it and two gaps
                                // (5) do not.
                                if (avgBreakWidth > lastCjkWidth / 2 || wrapCount == 0) {
                                    // Spread the space between wide characters as well.
                                    int[] newWrapOffsetList = new int[charCount];
                                    float[] newWrapWidthList = new float[charCount];
                                    float widthSoFar = 0;
                                    float widthAtGap = 0;
                                    int gapIndex = 0;
                                    int gapCount = 0;
                                    int pos = lineStart;
                                    // Walks each old gap in turn, splitting the text before it at
                                    // wide characters and recording the piece widths, so the
                                    // widths still sum to the text up to that gap.
                                    while (gapIndex < wrapCount) {
                                        int endWrapOffset = wrapOffsetList[gapIndex];
                                        for (; pos < endWrapOffset; pos++) {
                                            char ch = chars[pos - paragraphStart];
                                            widthSoFar += advances[pos - paragraphStart];
                                            if (ch >= CJK_START && advances[pos - paragraphStart] > 0 && pos + 1 < endOfParagraph
                                                    && advances[pos + 1 - paragraphStart] > 0) {
                                                newWrapWidthList[gapCount] = widthSoFar - widthAtGap;
                                                newWrapOffsetList[gapCount] = pos + 1;
                                                gapCount++;
                                                widthAtGap = widthSoFar;
                                            }
                                        }
                                        // The old gap itself is kept unless the text since the
                                        // previously recorded gap has no width.
                                        if (Math.abs(widthSoFar - widthAtGap) >= 1e-07) {
                                            newWrapWidthList[gapCount] = widthSoFar - widthAtGap;
                                            newWrapOffsetList[gapCount] = endWrapOffset;
                                            gapCount++;
                                            widthAtGap = widthSoFar;
                                        }
                                        gapIndex++;
                                        pos = endWrapOffset;
                                    }

                                    // Wide characters after the last old gap are split too,
                                    // stopping one before wrapEnd so that no gap lands at the line
                                    // end.
                                    if (pos < wrapEnd) {
                                        for (; pos < wrapEnd - 1; pos++) {
                                            char ch = chars[pos - paragraphStart];
                                            widthSoFar += advances[pos - paragraphStart];
                                            if (ch >= CJK_START && advances[pos - paragraphStart] > 0 && pos + 1 < endOfParagraph
                                                    && advances[pos + 1 - paragraphStart] > 0) {
                                                newWrapWidthList[gapCount] = widthSoFar - widthAtGap;
                                                newWrapOffsetList[gapCount] = pos + 1;
                                                gapCount++;
                                                widthAtGap = widthSoFar;
                                            }
                                        }
                                    }
                                    // The finer list replaces the old one only if it has more
                                    // gaps.
                                    if (gapCount > wrapCount) {
                                        System.arraycopy(newWrapOffsetList, 0, wrapOffsetList, 0, gapCount);
                                        System.arraycopy(newWrapWidthList, 0, wrapWidthList, 0, gapCount);
                                        wrapCount = gapCount;
                                    }
                                }

                                // The leftover is split evenly: remaining 10 over 5 gaps gives 2
                                // pixels per gap.
                                if (wrapCount > 0) {
                                    avgBreakWidth = (float) remaining / wrapCount;
                                }
                            }

                            if (lastCjkWidth == 0) {
                                // No wide characters: spread the space between narrow characters.
                                wrapCount = wrapEnd - lineStart - 1;
                                if (wrapCount > 0 && (float) remaining / wrapCount <= textSize / 16.0F) {
                                    int[] newWrapOffsetList = new int[charCount];
                                    int gapCount = 0;
                                    float widthSoFar = 0;
                                    float widthAtGap = 0;
                                    // Gaps go after each narrow character whose advance and the
                                    // next character's advance are positive, again stopping before
                                    // the last character.
                                    for (int pos = lineStart; pos < wrapEnd - 1; pos++) {
                                        char ch = chars[pos - paragraphStart];
                                        widthSoFar += advances[pos - paragraphStart];
                                        if (ch < CJK_START && advances[pos - paragraphStart] > 0 && pos + 1 < endOfParagraph
                                                && advances[pos + 1 - paragraphStart] > 0) {
                                            wrapWidthList[gapCount] = widthSoFar - widthAtGap;
                                            newWrapOffsetList[gapCount] = pos + 1;
                                            gapCount++;
                                            widthAtGap = widthSoFar;
                                        }
                                    }

                                    if (gapCount > 0) {
                                        System.arraycopy(newWrapOffsetList, 0, wrapOffsetList, 0, gapCount);
                                    } else {
                                        gapCount = wrapCount;
                                    }
                                    avgBreakWidth = (float) remaining / gapCount;
                                    wrapCount = gapCount;
                                }
                            }
                        } else if (wrapCount > 0) {
                            // When the kept text is not narrower than the line, the slack is
                            // measured up to just before the overflowing character and shared
                            // among the gaps.
                            avgBreakWidth = (tempLineWidth - currentWidth + advances[i - paragraphStart]) / wrapCount;
                        } else {
                            avgBreakWidth = 0;
                        }

                        h = addLine(text, h, lineStart, wrapEnd, lineAscent, lineDescent, avgBreakWidth, wrapCount, wrapOffsetList, wrapWidthList, spacingMult, spacingAdd);
                        // After i++ the loop resumes scanning at wrapEnd, so the characters
                        // carried over are measured again for the next line.
                        i = wrapEnd - 1;
                        curBottom = 0;
                        // After the paragraph's first line, the rest-line width applies.
                        firstLines--;
                        if (firstLines <= 0) {
                            tempLineWidth = realLineWidth;
                        }
                        if (wrapEnd < runStart) {
                            // The break lies in an earlier run: measure again from there.
                            bidiWrapper.moveTo(wrapEnd);
                            curTop = 0;
                            lineBottom = 0;
                            lineTop = 0;
                            lineStart = wrapEnd;
                            currentWidth = 0;
                            curAscent = 0;
                            lineDescent = 0;
                            lineAscent = 0;
                            // nextRunStart makes the outer loop restart at wrapEnd instead of
                            // runEnd, and the state above is cleared because the character loop is
                            // left here.
                            nextRunStart = wrapEnd;
                            fitEnd = wrapEnd;
                            curDescent = 0;
                            wrapCount = 0;
                            lastWrapWidth = 0;
                            break;
                        }
                        // Otherwise the next line starts within this run and all per-line state is
                        // cleared; the width becomes 0 through newWidth after this branch.
                        lineStart = wrapEnd;
                        newWidth = 0;
                        wrapCount = 0;
                        lastWrapWidth = 0;
                        lastCjkWidth = 0;
                        lineAscent = 0;
                        curDescent = 0;
                        currentWidth = prevWidth;
                        fitEnd = wrapEnd;
                        lineBottom = 0;
                        lineTop = 0;
                        lineDescent = 0;
                        curTop = 0;
                        curAscent = 0;
                    } else {
                        // Book keeping
                        fitEnd = i + 1;
                        // The cur* fields keep the highest top and ascent and the lowest descent
                        // and bottom of the characters since the last break opportunity; font
                        // metrics are negative above the baseline.
                        if (paintTop < curTop) {
                            curTop = paintTop;
                        }

                        if (paintAscent < curAscent) {
                            curAscent = paintAscent;
                        }

                        if (paintDescent > curDescent) {
                            curDescent = paintDescent;
                        }

                        if (paintBottom > curBottom) {
                            curBottom = paintBottom;
                        }

                        // A break after c is allowed in four cases. First, c is a space, tab or
                        // zero-width space. Second, c is a slash or hyphen not followed by a
                        // digit. Third, c is wide or closing punctuation and the next character is
                        // wide in the second-character sense, a letter or digit, or opening
                        // punctuation. Fourth, c is a letter, digit or closing punctuation and the
                        // next character is at or above CJK_START and is wide or opening
                        // punctuation. "中文" allows a break between its two characters, while "1-2"
                        // allows none after the hyphen.
                        final boolean canBreak = !(!isSpace
                                && (c != SLASH && c != HYPHEN || i + 1 < endOfParagraph && Character.isDigit(chars[i + 1 - paragraphStart]))
                                && ((c < CJK_START || !isWideChar(c, true)) && !isClosingPunctuation(c) || i + 1 >= endOfParagraph
                                        || !isWideChar(chars[i + 1 - paragraphStart], false)
                                        && !Character.isLetterOrDigit(chars[i + 1 - paragraphStart])
                                        && !isOpeningPunctuation(chars[i + 1 - paragraphStart]))
                                && (!Character.isLetterOrDigit(c) && !isClosingPunctuation(c) || i + 1 >= endOfParagraph
                                        || chars[i + 1 - paragraphStart] < CJK_START
                                        || !isWideChar(chars[i + 1 - paragraphStart], true)
                                        && !isOpeningPunctuation(chars[i + 1 - paragraphStart])));
                        // Justification gaps are recorded in four places: between a wide character
                        // and a following ASCII letter or digit; before opening punctuation that
                        // is not at the line start; between an ASCII letter or digit and a
                        // following character at or above CJK_START; and after closing punctuation
                        // not followed by a character in 0x22 to 0x7e. Each entry stores the width
                        // since the previous gap.
                        if (i + 1 < endOfParagraph) {
                            // 汉字+字母数字或者开头标点
                            if ((c >= CJK_START && isLetterOrDigit(chars[i + 1 - paragraphStart]) || isOpeningPunctuation(chars[i + 1 - paragraphStart])) && i + 1 != lineStart
                                    || isLetterOrDigit(c) && chars[i + 1 - paragraphStart] >= CJK_START
                                    || isClosingPunctuation(c) && !isVisibleAscii(chars[i + 1 - paragraphStart])) {
                                wrapWidthList[wrapCount] = currentWidth - lastWrapWidth;
                                wrapOffsetList[wrapCount] = i + 1;
                                wrapCount++;
                                lastWrapWidth = currentWidth;
                            }
                            // The first character at or above CJK_START on a line sets
                            // lastCjkWidth to its advance rounded up: 15.4 gives 16, and 16.0
                            // stays 16.
                            if (lastCjkWidth <= 0 && c >= CJK_START) {
                                lastCjkWidth = (int) advances[i - paragraphStart];
                                if (advances[i - paragraphStart] > lastCjkWidth) lastCjkWidth++;
                            }
                        }

                        // At a break opportunity, the line's metrics and width take in everything
                        // up to and including c.
                        if (canBreak) {
                            wrapEnd = i + 1;
                            if (curTop < lineTop) {
                                lineTop = curTop;
                            }

                            if (curAscent < lineAscent) {
                                lineAscent = curAscent;
                            }

                            if (curDescent > lineDescent) {
                                lineDescent = curDescent;
                            }

                            if (curBottom > lineBottom) {
                                lineBottom = curBottom;
                            }
                            wrapWidth = currentWidth;
                        }
                        newWidth = currentWidth;
                    }
                    // prevWidth keeps the width through c for the next overflow check.
                    // currentWidth is then replaced by newWidth, which is 0 right after a break.
                    prevWidth = currentWidth;
                    currentWidth = newWidth;
                }
                runStart = nextRunStart;
            }

            // Handle trailing characters( end of paragraph)
            if (endOfParagraph != lineStart) {
                // When no metrics were gathered for this last line (all four still zero), the
                // paint's own metrics are used so the line keeps a height.
                if ((curTop | curBottom | curDescent | curAscent) == 0) {
                    paint.getFontMetricsInt(fm);
                    curAscent = fm.ascent;
                    curDescent = fm.descent;
                }
                // The paragraph's last line runs to endOfParagraph, newline included, and is never
                // given spacing.
                h = addLine(text, h, lineStart, endOfParagraph, curAscent, curDescent, 0, 0, null, null, spacingMult, spacingAdd);
            }

            // A paragraph ending at spanEnd is the last one; the extra-height step below reads
            // text.charAt(endOfParagraph), which needs a character there.
            if (endOfParagraph == spanEnd) {
                break;
            }

            // Extra height for the blank lines before this paragraph, unless it lies inside a leading margin span.
            if (firstLineIndent > 0 && text.charAt(endOfParagraph) != NEWLINE
                    && (unitSpanStart <= -1 || unitSpanEnd <= -1 || endOfParagraph <= unitSpanStart || endOfParagraph >= unitSpanEnd)) {
                // Example with 3 counted newlines, firstLineIndent 10, line height 38, spacingMult
                // 1 and spacingAdd 0. A width2 of 10 adds 3 × 10 = 30, and a width2 of 30 adds 30
                // + 10 = 40. Both then subtract (38 × 1 + 0) × 2 = 76.
                if (firstLineIndent == width2) {
                    if (blankLinesNum >= 0) {
                        h += firstLineIndent * blankLinesNum;
                    }
                } else if (blankLinesNum == 1) {
                    h += firstLineIndent;
                } else if (blankLinesNum > 1) {
                    h += (blankLinesNum - 2) * width2 + firstLineIndent;
                }
                if (blankLinesNum > 1) {
                    h = (int) (h - ((fm.descent - fm.ascent) * spacingMult + spacingAdd) * (blankLinesNum - 1));
                }
                // For any counted newline, the spacingMult and spacingAdd part of one line height
                // is also removed: with height 38, spacingMult 1.5 and spacingAdd 4 that is 38 ×
                // 0.5 + 4 = 23.
                if (blankLinesNum > 0) {
                    h = (int) (h - ((fm.descent - fm.ascent) * (spacingMult - 1.0F) + spacingAdd));
                }
            }
        }

        // Text that is empty or ends in a newline gets one more empty line at spanEnd with the
        // paint's metrics. So an empty range still yields one line, and a final newline is
        // followed by a line of full height.
        if (spanStart == spanEnd || text.charAt(spanEnd - 1) == NEWLINE) {

            bidiWrapper.analyze(text, spanStart, spanEnd, TextDirectionHeuristics.LTR);
            paint.getFontMetricsInt(fm);

            h = addLine(text, h, spanEnd, spanEnd, fm.ascent, fm.descent, 0, 0, null, null, spacingMult, spacingAdd);

        }
        height=h;
        BidiTextRun.recycle(bidiWrapper);
        return h;
    }
    /**
     * Appends one Line placed at top, with height (descent - ascent) × spacingMult + spacingAdd
     * truncated to int, and returns top plus that height as the new running total. For example,
     * ascent -30, descent 8, spacingMult 1.2 and spacingAdd 4 give 38 × 1.2 + 4 = 49.6, so the
     * height is 49. The gap arrays are copied to breakCount entries because the caller keeps
     * writing to the same scratch arrays; with no gaps, the Line's arrays stay null.
     */
    private int addLine(CharSequence text, int top, int start, int end, int ascent, int descent, float spacing, int breakCount, int[] breakOffsets, float[] breakWidths, float spacingMult, float spacingAdd) {
        ArrayList<Line> lines=this.lines;
        Line line = new Line();
        int lineHeight = (int) ((descent - ascent) * spacingMult + spacingAdd);
        line.top=top;
        line.bottom=top+lineHeight;
        line.ascent=ascent;
        line.descent=descent;
        line.start=start;
        line.end=end;
        line.spacing=spacing;
        if (breakCount > 0) {
            line.breakOffsets = new int[breakCount];
            System.arraycopy(breakOffsets, 0, line.breakOffsets, 0, breakCount);
            line.breakWidths = new float[breakCount];
            System.arraycopy(breakWidths, 0, line.breakWidths, 0, breakCount);
        }
        // For Spannable text, a new zero-length NoDrawCharacterStyle carrying the per-gap spacing
        // is set on the caller's text at each gap offset inside the text, on every layout pass.
        if (text instanceof Spannable && breakCount > 0) {
            Spannable sb = (Spannable) text;
            for (int i = 0; i < breakCount; ++i) {
                if (breakOffsets[i] < text.length()) {
                    NoDrawCharacterStyle scs = new NoDrawCharacterStyle();
                    scs.sizeScale = spacing;
                    sb.setSpan(scs, breakOffsets[i], breakOffsets[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        lines.add(line);
        return top+lineHeight;
    }

    /**
     * Plain delegate to Spanned.getSpans over the given range.
     */
    static <T> T[] getSpansOf(Spanned spanned, int spanStart, int spanEnd, Class<T> typeClass) {
        return spanned.getSpans(spanStart, spanEnd, typeClass);
    }

    /**
     * Returns the same array when no span is zero-length; otherwise a new array of exact size
     * without them, in the same order. The copy is made at the first empty span and sized length -
     * 1, since at least one span is dropped. Spans covering 0–3, 5–5 and 5–9 give a two-element
     * result holding the first and the last.
     */
    public static <T> T[] removeEmptySpans(T[] spans, Spanned spanned, Class<T> typeClass) {
        T[] copy = null;
        int count = 0;
        for (int i = 0; i < spans.length; ++i) {
            final T span = spans[i];
            final int start = spanned.getSpanStart(span);
            final int end = spanned.getSpanEnd(span);
            if (start == end) {
                if (copy == null) {
                    copy = (T[]) Array.newInstance(typeClass, spans.length - 1);
                    System.arraycopy(spans, 0, copy, 0, i);
                    count = i;
                }
            } else {
                if (copy != null) {
                    copy[count] = span;
                    count++;
                }
            }
        }
        if (copy != null) {
            T[] result = (T[]) Array.newInstance(typeClass, count);
            System.arraycopy(copy, 0, result, 0, count);
            return result;
        } else {
            return spans;
        }
    }

    /**
     * Value stored by the last layoutRange call; 0 before any layout.
     */
    public int getHeight() {
        return height ;
    }

    /**
     * Returns true for 0x2e80–0x2fff, the full-width space, hiragana and katakana, the listed
     * ideograph ranges, full-width digits, 0xa000–0xa4cf and 0xfe62–0xfe66. When first is false,
     * the code points listed in the two switches count as not wide, so canBreak's wide-pair clause
     * does not allow a break just before them.
     */
    private static final boolean isWideChar(final char c, boolean first) {
            if (c < CJK_START || c > 0x2fff) {
                if (c == 0x3000) { // Full width space
                    return true;
                }

                // U+3040 to U+309f, Hiragana
                if (c >= 0x3040 && c <= 0x309f) {
                    if (first) {
                        return true;
                    }
                    switch (c) {
                        case 0x3041:
                        case 0x3043:
                        case 0x3045:
                        case 0x3047:
                        case 0x3049:
                        case 0x3063:
                        case 0x3083:
                        case 0x3085:
                        case 0x3087:
                        case 0x308e:
                        case 0x3095:
                        case 0x3096:
                        case 0x309b:
                        case 0x309c:
                        case 0x309d:
                        case 0x309e:
                            return false;
                        default:
                            return true;
                    }
                }

                // U+30a0 to U+30ff, Katakana
                if (c >= 0x30a0 && c <= 0x30ff) {
                    if (first) {
                        return true;
                    }
                    switch (c) {
                        case 0x30a0: // KATAKANA-HIRAGANA DOUBLE HYPHEN
                        case 0x30c3:
                        case 0x30e3:
                        case 0x30e5:
                        case 0x30e7:
                        case 0x30ee:
                        case 0x30f5:
                        case 0x30f6:
                        case 0x30fb: // KATAKANA MIDDLE DOT
                        case 0x30fc: // KATAKANA-HIRAGANA PROLONGED SOUND MARK
                        case 0x30fd:
                        case 0x30fe:
                        case 0x30a1:
                        case 0x30a3:
                        case 0x30a5:
                        case 0x30a7:
                        case 0x30a9:
                            return false;
                        default:
                            return true;
                    }
                }

                // U+3400 to U+4db5, U+4e00 to U+9fbb, U+f900 to U+fad9
                if ((c >= 0x3400 && c <= 0x4db5) || (c >= 0x4e00 && c <= 0x9fbb)
                        || (c >= 0xf900 && c <= 0xfad9)) {
                    return true;
                }

                // U+ff10 to U+ff19, 全角数字
                if (c >= 0xff10 && c <= 0xff19) {
                    return true;
                }

                if (c >= 0xa000 && c <= 0xa48f) {
                    return true;
                }

                if (c >= 0xa490 && c <= 0xa4cf) {
                    return true;
                }

                // Small plus sign to small equals sign
                if (c >= 0xFE62 && c <= 0xFE66) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }

    /**
     * Accepts ASCII letters and digits only, unlike the Character.isLetterOrDigit used in
     * canBreak, so full-width digits are not counted here.
     */
    private static boolean isLetterOrDigit(int unicodeChar) {
        if ((('A' <= unicodeChar) && (unicodeChar <= 'Z'))
                || (('a' <= unicodeChar) && (unicodeChar <= 'z'))
                || (('0' <= unicodeChar) && (unicodeChar <= '9'))) return true;
        return false;
    }

    private static final boolean isCjkSymbol(final char c) {
        if (c >= 0x3000 && c <= 0x303f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Characters treated as closing punctuation by the break and gap rules; the ASCII space is
     * among them.
     */
    private static final boolean isClosingPunctuation(final char c) {
        switch (c) {
            // 中文标点
            case 0x3001: // 、
            case 0x3002: // 。
            case 0xFF0C: // ，
            case 0xFF1A: // ：
            case 0xFF1B: // ；
            case 0xff01: // ！
            case 0xff09: // ）
            case 0xff1f: // ？
            case 0x300b: // 》
            case 0x300d: // 」
            case 0x300f: // 』
            case 0x3009: // 〉
            case 0x3011: // 】
            case 0x3017: // 〗
            // 英文标点
            case '!': // !
            case ' ': // space
            case ')': // )
            case ':': // :
            case ',': // ,
            case '.': // .
            case '?': // ?
            case ']': // ]
            case ';': // ;
            case '}': // }
            case 0x2019: // U+2019
            case 0x201d: // U+201D
                return true;
            default:
                return false;
        }
    }

    /**
     * Characters treated as opening punctuation: canBreak allows a break before them after a wide
     * or closing character, and the gap rule places a gap before them.
     */
    private static final boolean isOpeningPunctuation(final char c) {
        switch (c) {
            // 中文标点
            case 0xff08: // （
            case 0x300a: // 《
            case 0x300c: // 「
            case 0x300e: // 『
            case 0x3008: // 〈
            case 0x3010: // 【
            case 0x3016: // 〖
            case 0x0028: // (
            case 0x005b: // [
            case 0x007b: // {
            case 0x201c: // U+201C
            return true;
            default:
            return false;
            }
            }

            /**
             * True for code points 0x22 through 0x7e.
             */
            private static final boolean isVisibleAscii(final char c){
            if(c>0x21 && c <= 0x7e) return true;
            return false;
        }

        /**
         * One laid-out line. top and bottom are y positions in the running height, ascent and
         * descent give its baseline at top - ascent, and start and end are its character range
         * with end exclusive. spacing is the extra width added at each gap. breakOffsets holds the
         * gap offsets in increasing order and breakWidths the width from the previous gap, or the
         * line start, to each one; both are null for lines without gaps.
         */
        public static class Line{
            public int top;
            public int bottom ;
            public int ascent ;
            public int descent ;
            public int start ;
            public int end;
            public float spacing;
            public int[] breakOffsets;
            public float[] breakWidths;
            }
    }
