/*
 * Plain holder for one styled span's size, colour and background, filled through its setters while
 * parsing and read back when the span closes.
 */
package com.alvonix.calendar.module.note.rtf;

/**
 * A mark left by the HTML parser where a styled span opens: its font size (-1 when unset), colour
 * and background (0 when unset). When the span closes it is turned into the RTF size, colour and
 * highlight spans.
 */
public class FontStyleSpan implements TypedRTFSpan {

    private int size = -1;
    private int color;
    private int background;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    /**
     * 2 is in the same numbering as the RTF spans' getType values, such as 7 for bold and 14 for
     * font size.
     */
    @Override
    public int getType() {
        return 2;
    }
}
