/*
 * Stand-in for the charting library of this package, which no package registry serves. Written from
 * the calls of HistoryFragment and AnalysisFragment; a plain drawing, not the library's renderer.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public boolean isAtTop() {
        return position == XAxisPosition.TOP;
    }
}
