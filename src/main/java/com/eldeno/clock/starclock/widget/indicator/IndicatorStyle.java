/*
 * Each instance keeps its two colours, and apply copies them into static fields shared by the
 * whole process, so the last style applied wins.
 */
package com.eldeno.clock.starclock.widget.indicator;

import android.content.Context;

/**
 * The text colours of the indicator labels: plain and highlighted (the chosen one). apply makes
 * them the colours the indicators of the process draw their labels with.
 */
public class IndicatorStyle {
    private static int sTextColor;
    private static int sHighlightColor;

    private final int textColor;
    private final int highlightColor;

    public IndicatorStyle(int textColor, int highlightColor) {
        this.textColor = textColor;
        this.highlightColor = highlightColor;
    }

    public void apply(Context context) {
        sTextColor = textColor;
        sHighlightColor = highlightColor;
    }
}
