/*
 * Plain mutable holder for a content mode, alignment, strike-through state, font size and font
 * color, with no logic beyond storing the values and printing them.
 */
package com.alvonix.calendar.module.note.rtf;

public class RtfFontBoardInfo {

    /**
     * Starts at 2, while align and strikeThrough start at -1 and fontSize and fontColor at 0;
     * setters store any value unchecked.
     */
    private int content = 2;

    private int align = -1;

    private int strikeThrough = -1;

    private int fontSize;

    private int fontColor = 0;

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getStrikeThrough() {
        return strikeThrough;
    }

    public void setStrikeThrough(int strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    public String toString() {
        // Prints strikeThrough under the key strokeThrough with the prefix RTFFontBoardInfo, so
        // log searches must use those spellings.
        return "RTFFontBoardInfo{" +
                "content=" + content +
                ", align=" + align +
                ", strokeThrough=" +  strikeThrough +
                ", fontSize=" + fontSize +
                ", fontColor=" + fontColor +
                '}';
    }
}
