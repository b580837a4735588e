package com.alvonix.calendar.module.note.rtf;

import android.graphics.Color;

/**
 * Font settings for a piece of note text.
 */
public class RtfFontInfo {

    /**
     * Color defaults to white. Size stays 0 and bold and italic stay false until set.
     */
    private int fontColor = Color.WHITE;

    private int fontSize;

    private boolean bold = false;

    private boolean italic = false;

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }
}
