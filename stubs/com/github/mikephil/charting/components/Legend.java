/*
 * Stand-in for the charting library of this package, which no package registry serves. Written from
 * the calls of HistoryFragment and AnalysisFragment; a plain drawing, not the library's renderer.
 */
package com.github.mikephil.charting.components;

public class Legend {
    int textColor;

    public void setTextColor(int color) {
        textColor = color;
    }
}
