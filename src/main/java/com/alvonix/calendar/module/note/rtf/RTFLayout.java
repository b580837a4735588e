/*
 * Replaces Layout's own line breaking with SpannedLayoutBuilder. The constructor runs the builder
 * once over the text, and every later line query reads the lines it stored. Line positions,
 * heights and drawing all come from that one pass, while direction, tabs, padding and ellipsis are
 * reported as fixed values.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;

import java.util.ArrayList;

/**
 * A Layout over SpannedLayoutBuilder: the note's rich text broken into lines with the
 * stationery's line spacing and the extra space after paragraphs, drawn by the builder.
 */
public class RTFLayout extends Layout {

    private final SpannedLayoutBuilder builder = new SpannedLayoutBuilder();
    private final int textHeight;

    /**
     * paraSpacing is added after a paragraph, paraSpacingExt after each further empty line.
     */
    public RTFLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment align,
                     float lineMultiply, float lineSpacing, int paraSpacing, int paraSpacingExt) {
        super(text, paint, width, align, lineMultiply, lineSpacing);
        // Field initialisers run after super returns, so builder already exists here; the value it
        // returns is the full text height.
        textHeight = builder.layout(paint, text, width, lineSpacing, lineMultiply, paraSpacing, paraSpacingExt);
    }

    /**
     * The height of the laid-out text in pixels.
     */
    public int getTextHeight() {
        return textHeight;
    }

    /**
     * Same value as getTextHeight.
     */
    public int getTotalHeight() {
        return textHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        ArrayList<SpannedLayoutBuilder.Line> lines = builder.getLines();
        // Skips drawing when layout produced no lines.
        if (lines != null && !lines.isEmpty()) {
            builder.draw(this, canvas, null);
        }
    }

    private SpannedLayoutBuilder.Line line(int index) {
        // No range check: an index outside the stored lines throws IndexOutOfBoundsException.
        return builder.getLines().get(index);
    }

    @Override
    public int getLineCount() {
        ArrayList<SpannedLayoutBuilder.Line> lines = builder.getLines();
        return lines == null ? 0 : lines.size();
    }

    @Override
    public int getLineTop(int line) {
        int count = getLineCount();
        if (count == 0) {
            return 0;
        }
        if (line >= count) {
            return line(count - 1).bottom;
        }
        return line(line).top;
    }

    @Override
    public int getLineDescent(int line) {
        return line(line).descent;
    }

    @Override
    public int getLineStart(int line) {
        int count = getLineCount();
        // Past the last line the start is the text length, so with N lines, line N gives the end
        // offset of line N-1.
        if (line >= count) {
            return getText().length();
        }
        return line(line).start;
    }

    /**
     * Every line is reported left-to-right, with no tabs, no padding and no ellipsis, whatever the
     * text contains.
     */
    @Override
    public int getParagraphDirection(int line) {
        return DIR_LEFT_TO_RIGHT;
    }

    @Override
    public boolean getLineContainsTab(int line) {
        return false;
    }

    @Override
    public Directions getLineDirections(int line) {
        return DIRS_ALL_LEFT_TO_RIGHT;
    }

    @Override
    public int getTopPadding() {
        return 0;
    }

    @Override
    public int getBottomPadding() {
        return 0;
    }

    @Override
    public int getEllipsisStart(int line) {
        return 0;
    }

    @Override
    public int getEllipsisCount(int line) {
        return 0;
    }
}
