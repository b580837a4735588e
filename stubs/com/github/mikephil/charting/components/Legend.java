package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's legend; held only, the bar chart here draws no legend. */
public class Legend extends ComponentBase {
}
