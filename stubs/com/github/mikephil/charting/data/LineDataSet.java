/*
 * Stand-in for the charting library of this package, which no package registry serves. Written from
 * the calls of HistoryFragment and AnalysisFragment; a plain drawing, not the library's renderer.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    final List<Entry> entries;
    final String label;
    int color;
    float lineWidth = 1f;
    boolean drawCircles = true;
    boolean drawValues = true;
    Mode mode = Mode.LINEAR;
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /**
     * The mode is only stored: the chart in this stub always draws straight segments, while the
     * library's HORIZONTAL_BEZIER mode draws curves.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
