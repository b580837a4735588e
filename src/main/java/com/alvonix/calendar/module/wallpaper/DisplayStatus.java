/*
 * Mutable layout state for one picture: the constructor sets the cell type, and arranging the grid
 * may change it and set the row place later.
 */
package com.alvonix.calendar.module.wallpaper;

/**
 * How a wallpaper shows in the grid: its cell type (10 a third of the row, 11 two thirds, 12 half)
 * and its place in the row (1 left, 2 middle, 3 right), both set while the rows are arranged.
 */
public class DisplayStatus {
    private int curType;
    /**
     * 0 until setPositionFlag runs, which is none of the three places.
     */
    private int positionFlag;

    public DisplayStatus(int curType) {
        this.curType = curType;
    }

    public int getCurType() {
        return curType;
    }

    public void setCurType(int curType) {
        this.curType = curType;
    }

    public int getPositionFlag() {
        return positionFlag;
    }

    public void setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
    }
}
