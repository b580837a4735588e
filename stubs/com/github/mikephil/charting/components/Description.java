package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart description text; held only, the bar chart here draws no description. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
