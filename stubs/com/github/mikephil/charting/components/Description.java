// Stand-in for MPAndroidChart's Description (not served): the type LineChart.setDescription takes; the app only passes null, and no description is drawn.
package com.github.mikephil.charting.components;

public class Description {
}
