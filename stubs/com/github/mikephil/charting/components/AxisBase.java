/*
 * Stand-in for the charting library of this package, which no package registry serves. Written from
 * the calls of HistoryFragment and AnalysisFragment; a plain drawing, not the library's renderer.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    int textColor;
    boolean drawGridLines = true;
    Float axisMinimum;
    IAxisValueFormatter valueFormatter;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /**
     * The set minimum, or the given data minimum when none is set.
     */
    public float getAxisMinimum(float dataMin) {
        return axisMinimum == null ? dataMin : axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value, this);
    }
}
