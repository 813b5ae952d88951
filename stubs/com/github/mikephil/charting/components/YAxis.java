// Stand-in for MPAndroidChart's YAxis (not served): the left or right axis of a LineChart.
package com.github.mikephil.charting.components;

/** Drawn as a line along its side of the plot, with horizontal grid lines at quarters of the range. */
public class YAxis extends AxisBase {
}
