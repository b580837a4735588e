package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's legend (the data set labels, drawn when enabled). */
public class Legend extends ComponentBase {
}
