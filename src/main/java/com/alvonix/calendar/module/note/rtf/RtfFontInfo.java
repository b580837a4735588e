/*
 * Mutable holder for a font color and size, each paired with a flag for whether it has been
 * applied. The setters never change the flags, so each flag has to be set on its own.
 */
package com.alvonix.calendar.module.note.rtf;

import android.graphics.Color;

public class RtfFontInfo {

    /**
     * Color defaults to white. Size stays 0 and both applied flags stay false until set.
     */
    private int fontColor = Color.WHITE;

    private int fontSize;

    private boolean sizeApplied = false;

    private boolean colorApplied = false;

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

    public boolean isSizeApplied() {
        return sizeApplied;
    }

    public void setSizeApplied(boolean sizeApplied) {
        this.sizeApplied = sizeApplied;
    }

    public boolean isColorApplied() {
        return colorApplied;
    }

    public void setColorApplied(boolean colorApplied) {
        this.colorApplied = colorApplied;
    }
}
