/*
 * Stand-in for the charting library of this package, which no package registry serves. Written from
 * the calls of HistoryFragment and AnalysisFragment; a plain drawing, not the library's renderer.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each data set as a polyline in its colour, scaled to the view (each against the y range of
 * its own axis), and the x axis's first and last labels through its value formatter.
 */
public class LineChart extends View {
    private static final float LABEL_TEXT_SIZE = 24f;

    private LineData mData;
    private final Legend mLegend = new Legend();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private boolean mTouchEnabled = true;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLabelPaint.setTextSize(LABEL_TEXT_SIZE);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * The legend is only held for its setter and never drawn by this stub, while MPAndroidChart
     * draws a legend of the data sets by default.
     */
    public Legend getLegend() {
        return mLegend;
    }

    /**
     * The flag is only stored and nothing in this stub reads it, whereas in MPAndroidChart it
     * switches the chart's touch gestures on or off.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * The drawing is made from the data each time, so a change only needs a redraw.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0)
            return;
        float labelSpace = LABEL_TEXT_SIZE * 1.5f;
        float width = getWidth();
        float height = getHeight() - labelSpace;
        float top = mXAxis.isAtTop() ? labelSpace : 0f;

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] yMin = {Float.MAX_VALUE, Float.MAX_VALUE};
        float[] yMax = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : mData.getDataSets()) {
            int axis = set.getAxisDependency().ordinal();
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[axis] = Math.min(yMin[axis], e.getY());
                yMax[axis] = Math.max(yMax[axis], e.getY());
            }
        }
        if (xMin > xMax)
            return;
        xMin = mXAxis.getAxisMinimum(xMin);
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (int axis = 0; axis < 2; axis++)
            yMin[axis] = axes[axis].getAxisMinimum(yMin[axis]);

        for (LineDataSet set : mData.getDataSets()) {
            int axis = set.getAxisDependency().ordinal();
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = scale(e.getX(), xMin, xMax, 0, width);
                float py = top + height - scale(e.getY(), yMin[axis], yMax[axis], 0, height);
                if (first)
                    path.moveTo(px, py);
                else
                    path.lineTo(px, py);
                first = false;
            }
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, mLinePaint);
        }

        mLabelPaint.setColor(mXAxis.getTextColor());
        float labelY = mXAxis.isAtTop() ? LABEL_TEXT_SIZE : getHeight() - LABEL_TEXT_SIZE / 3;
        String firstLabel = mXAxis.getFormattedLabel(xMin);
        String lastLabel = mXAxis.getFormattedLabel(xMax);
        canvas.drawText(firstLabel, 0, labelY, mLabelPaint);
        canvas.drawText(lastLabel, width - mLabelPaint.measureText(lastLabel), labelY, mLabelPaint);
    }

    private static float scale(float value, float min, float max, float from, float to) {
        if (max <= min)
            return from;
        return from + (value - min) / (max - min) * (to - from);
    }
}
