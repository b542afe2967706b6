/*
 * Shows recorded commutes in a list and plots the selected one on a two-axis line chart, power on
 * the left axis and efficiency on the right, against time since the commute started. Picking a row
 * asks the adapter for that commute and rebuilds both data sets from its measurements, and the
 * view opens on the newest commute. Once the data service is handed in through
 * dataServiceAvailable, its callbacks refresh the list. On each write, they also append the newest
 * measurement to the chart while the selected commute is the newest one. One LineData object is
 * kept for the fragment's life and shared with the chart.
 */
package com.evtano.e_smart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.evtano.e_smart.RealmModels.CarMeasurement;
import com.evtano.e_smart.RealmModels.Commute;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnalysisFragment extends Fragment {
    /**
     * Chooses which measurement value getEntry reads for a point.
     */
    public enum MeasurementProperty {
        EFFICIENCY,
        CURRENT,
        POWER
    }

    /**
     * Positions of the two data sets in mLineData, matching the order setActiveCommute adds them:
     * left-axis set first, right-axis set second. onWrite appends new points to them by these
     * indexes.
     */
    private static int LEFT_DATA_INDEX = 0;
    private static int RIGHT_DATA_INDEX = 1;

    private eSmartDataService mService;
    private DataProvider mDataProvider;
    private eSmartDataService.OnChangeListener mChangeListener;

    private Realm mRealm;
    private CommuteListAdapter mCommuteAdapter;
    /**
     * Commute being plotted; getEntry and the x-axis formatter both measure time from its start
     * timestamp.
     */
    private Commute mActiveCommute;

    LineChart mChart;

    /**
     * Line colours, picked in generateLineDataSet by which axis a data set depends on.
     */
    private int mLeftColor = 0xFF04A8F2;
    private int mRightColor = 0xFF3FD458;
    /**
     * Properties plotted on each axis; onWrite also uses them to build each appended point.
     */
    private MeasurementProperty mLeftProperty = MeasurementProperty.POWER;
    private MeasurementProperty mRightProperty = MeasurementProperty.EFFICIENCY;
    private SimpleDateFormat mXFormat = new SimpleDateFormat("HH:mm");
    /**
     * Created once per fragment and passed to the chart in each onCreateView, so its data sets
     * outlive a rebuilt view; setActiveCommute clears and refills it.
     */
    private LineData mLineData = new LineData();

    public AnalysisFragment() {
        // Required empty public constructor
    }

    public static AnalysisFragment newInstance() {
        return new AnalysisFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_graph, container, false);

        // Opened only on the first call, so a rebuilt view reuses the same Realm rather than
        // opening another; onDestroy closes it.
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }

        // The adapter runs its commute query while it is being built, so getCount below already
        // reflects the stored commutes.
        mCommuteAdapter = new CommuteListAdapter(getContext());

        mChart = v.findViewById(R.id.commute_line_chart);
        mChart.setData(mLineData);
        setUpChart();

        ListView list = v.findViewById(R.id.commute_list);
        list.setAdapter(mCommuteAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectView(position);
            }
        });
        // Opens on row 0, which is the newest commute because the adapter sorts by start time
        // descending; with no commute recorded yet there is none to select.
        if (mCommuteAdapter.getCount() > 0)
            selectView(0);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both y axes start at 0, draw their labels inside the chart and use white text. x values are
     * millisecond offsets from the commute start, and the formatter adds the start back to print
     * clock time: an entry at 90,000 ms in a commute that started at 08:15:00 is labelled 08:16.
     */
    private void setUpChart() {
        mChart.getLegend().setTextColor(Color.WHITE);
        mChart.setTouchEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are offsets from the commute start
                Date date = new Date((long) (value + mActiveCommute.getStartTimestamp()));
                return mXFormat.format(date);
            }
        });
    }

    /**
     * Turns one measurement into a chart point. x is its timestamp minus the active commute's
     * start, and y is the value chosen by p. A p matching no case, including null, leaves y at
     * 0.0. CURRENT goes through intValue, which drops any fractional part before plotting.
     */
    private Entry getEntry(CarMeasurement m, MeasurementProperty p) {
        Double value = 0.0;
        if (p == MeasurementProperty.EFFICIENCY)
            value = m.getEfficiency();
        else if (p == MeasurementProperty.CURRENT)
            value = (double) m.getCurent().intValue();
        else if (p == MeasurementProperty.POWER)
            value = m.getPower();
        return new Entry(m.getTimestamp() - mActiveCommute.getStartTimestamp(), value.floatValue());
    }

    private LineDataSet generateLineDataSet(String name, RealmList<CarMeasurement> measurements,
                                            final MeasurementProperty p, YAxis.AxisDependency dependency) {
        ArrayList<Entry> lineEntries = new ArrayList<>();
        // Every set begins with a point at (0, 0), the commute start, followed by the stored
        // measurements in their list order.
        lineEntries.add(new Entry(0, 0));
        for (CarMeasurement m: measurements) {
            lineEntries.add(getEntry(m, p));
        }
        // Any dependency other than LEFT gets the right-hand colour.
        int color = dependency == YAxis.AxisDependency.LEFT ? mLeftColor: mRightColor;
        LineDataSet dataSet = new LineDataSet(lineEntries, name);
        dataSet.setColor(color);
        dataSet.setLineWidth(2.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        // Draws a smoothed line with no point markers and no value labels.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setAxisDependency(dependency);
        return dataSet;
    }

    public void notifyDataUpdated() {
    }

    public void selectView(int position) {
        // Moves the list highlight and plots the commute the adapter returns for that row.
        setActiveCommute(mCommuteAdapter.selectView(position));
    }

    /**
     * Registers a listener with the service and keeps the service, so onDestroy can remove that
     * listener again.
     */
    public void dataServiceAvailable(eSmartDataService service) {
        mDataProvider = service.getDataProvider();
        mChangeListener = new eSmartDataService.OnChangeListener() {
            @Override
            public void onDeviceConnected() {

            }

            @Override
            public void onDeviceDisconnected() {

            }

            @Override
            public void onDataUpdate() {
                // Skips the update when the fragment has no activity to post to, or when its view
                // and adapter have not been built yet.
                if (getActivity() == null || mCommuteAdapter == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws the cached row-0 view from its commute without running the query
                        // again.
                        mCommuteAdapter.updateFirstCommute();
                    }
                });
            }

            @Override
            public void onNewCommute() {
                if (getActivity() == null || mCommuteAdapter == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new commute changes which rows exist, so the query is run again and
                        // the list is rebuilt.
                        mCommuteAdapter.reloadCommutes();
                    }
                });
            }

            @Override
            public void onWrite() {
                if (mCommuteAdapter == null || getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCommuteAdapter.updateFirstCommute();
                        // Adds only the newest measurement of the active commute, so each write
                        // extends the chart by one point without rebuilding it. The service writes
                        // into the newest commute only, so none is added while an older one, or
                        // none, is selected.
                        if (mActiveCommute == null || mActiveCommute.getStartTimestamp() < mCommuteAdapter.getItem(0).getStartTimestamp())
                            return;
                        RealmList<CarMeasurement> measurements = mActiveCommute.getMeasurements();
                        if (measurements.size() == 0)
                            return;
                        CarMeasurement m = measurements.last();
                        Entry e = getEntry(m, mLeftProperty);
                        // Appends to whichever data sets exist, using the fixed indexes; with no
                        // data set, only the list row is refreshed.
                        if (mLineData.getDataSetCount() == 2) {
                            mLineData.addEntry(e, LEFT_DATA_INDEX);
                            e = getEntry(m, mRightProperty);
                            mLineData.addEntry(e, RIGHT_DATA_INDEX);
                        } else if (mLineData.getDataSetCount() == 1) {
                            mLineData.addEntry(e, LEFT_DATA_INDEX);
                        }
                        // notifyDataSetChanged makes the chart recompute its ranges for the new
                        // point before invalidate redraws it.
                        mChart.notifyDataSetChanged();
                        mChart.invalidate();
                    }
                });
            }
        };
        service.addChangeListener(mChangeListener);

        mService = service;
    }

    /**
     * Replaces the plotted commute. clearValues drops the previous data sets, then the left set is
     * added before the right one, so they land at LEFT_DATA_INDEX and RIGHT_DATA_INDEX. Both sets
     * are built from the same measurement list.
     */
    public void setActiveCommute(Commute commute) {
        mActiveCommute = commute;
        mLineData.clearValues();
        mLineData.addDataSet(generateLineDataSet("power [W]",
                mActiveCommute.getMeasurements(), mLeftProperty,
                YAxis.AxisDependency.LEFT));
        mLineData.addDataSet(generateLineDataSet("efficiency [Wh/km]",
                mActiveCommute.getMeasurements(), mRightProperty,
                YAxis.AxisDependency.RIGHT));
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }

    @Override
    public void onDestroy() {
        if (mService != null) {
            // Unregisters the listener so the service stops calling into the destroyed fragment.
            mService.removeChangeListener(mChangeListener);
        }
        // Opened in the first onCreateView.
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }
}
