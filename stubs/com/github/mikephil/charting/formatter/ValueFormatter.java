// Stand-in for MPAndroidChart's ValueFormatter (not served): turns a point into the label drawn next to it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

/** By default a point is labelled with its y value to one decimal, e.g. "0.5". */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
