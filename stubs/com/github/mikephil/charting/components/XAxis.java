// Stand-in for MPAndroidChart's XAxis (not served): the bottom axis of a LineChart.
package com.github.mikephil.charting.components;

/** Drawn as a line along the bottom of the plot, with a vertical grid line at each entry's x. */
public class XAxis extends AxisBase {
}
