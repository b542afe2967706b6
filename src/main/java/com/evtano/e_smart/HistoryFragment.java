/*
 * Lists the stored commutes and charts the selected one over time, with power on the left axis and
 * efficiency on the right. onCreateView builds the list and chart, opens Realm and selects the
 * first row; each row selection asks the adapter for a Commute, and setActiveCommute rebuilds both
 * data sets from its measurements. dataServiceAvailable registers a service listener whose
 * callbacks do their work on the UI thread: updates refresh the first list row, writes append the
 * newest measurement to the chart, and new commutes reload the list. Every x value is milliseconds
 * since mActiveCommuteStart, which getEntry, generateLineDataSet and the axis formatter all share.
 */
package com.evtano.e_smart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryFragment extends Fragment {
    /**
     * Chooses which measurement value a data set plots; getEntry turns each constant into a
     * number.
     */
    public enum MeasurementProperty {
        EFFICIENCY,
        CURRENT,
        POWER,
    }
    /**
     * Positions of the two data sets inside mLineData, valid because setActiveCommute adds the
     * left set first and the right set second.
     */
    private static int LEFT_DATA_INDEX = 0;
    private static int RIGHT_DATA_INDEX = 1;

    private int mLeftColor = Color.rgb(4, 168, 242);
    private int mRightColor = Color.rgb(63, 212, 88);
    /**
     * Properties drawn on each axis; the legend labels are fixed strings in setActiveCommute, so
     * changing these also calls for new labels there.
     */
    private MeasurementProperty mLeftProperty = MeasurementProperty.POWER;
    private MeasurementProperty mRightProperty = MeasurementProperty.EFFICIENCY;

    private long mTodayStart;
    /**
     * Boxed and null until setActiveCommute runs; getEntry, the x formatter and onWrite all unbox
     * it.
     */
    private Long mActiveCommuteStart;
    private Long mActiveCommuteEnd;
    private Commute mActiveCommute;

    LineChart mChart;
    /**
     * Formats x labels as hours and minutes in the device's default time zone.
     */
    private SimpleDateFormat mXFormat = new SimpleDateFormat("HH:mm");
    /**
     * A single LineData object stays attached to the chart; setActiveCommute empties and refills
     * it rather than replacing it.
     */
    private LineData mLineData = new LineData();
    private eSmartDataService mService;

    private DataProvider mDataProvider;
    private eSmartDataService.OnChangeListener mChangeListener;

    private CommuteListAdapter mCommuteAdapter;
    private Realm mRealm;
    private ViewPager mViewPager;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Start of the current day, to the millisecond. onWrite uses it to tell today's commute
        // from older ones.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mTodayStart = calendar.getTimeInMillis();

        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // The view can be rebuilt while the fragment lives on, so Realm is opened only once and
        // closed in onDestroy.
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }
        mCommuteAdapter = new CommuteListAdapter(getContext());
        mChart = view.findViewById(R.id.commute_line_chart);
        // The data is attached while still empty; selectView(0) below fills it.
        mChart.setData(mLineData);
        setUpChart();

        ListView listView = view.findViewById(R.id.commute_list);
        listView.setAdapter(mCommuteAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectView(position);
            }
        });
        // setActiveCommute reads the commute's timestamps, so the adapter must return a non-null
        // Commute for position 0.
        selectView(0);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setUpChart() {
        mChart.getLegend().setTextColor(Color.WHITE);
        // The chart is display-only; touch gestures are turned off.
        mChart.setTouchEnabled(false);

        YAxis rightY = mChart.getAxisRight();
        rightY.setTextColor(Color.WHITE);
        rightY.setDrawGridLines(false);
        // Both y axes start at zero, the value of the padding entries that generateLineDataSet
        // adds.
        rightY.setAxisMinimum(0.0f);
        rightY.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        YAxis left = mChart.getAxisLeft();
        left.setDrawGridLines(false);
        left.setTextColor(Color.WHITE);
        left.setAxisMinimum(0.0f);
        left.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        XAxis x = mChart.getXAxis();
        x.setDrawGridLines(false);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextColor(Color.WHITE);
        // Zero on the x axis is the active commute's start.
        x.setAxisMinimum(0.0f);
        x.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are offsets from the start of the active commute
                Date date = new Date((long) value + mActiveCommuteStart);
                return mXFormat.format(date);
            }
        });

    }

    /**
     * x is the measurement's timestamp minus the commute start. Example: with getPower returning
     * 12500, five minutes after the start, POWER gives Entry(300000, 12.5). CURRENT drops the
     * fraction (3.7 becomes 3.0), EFFICIENCY passes through unchanged, and any other property
     * stays at 0.0.
     */
    private Entry getEntry(CarMeasurement measurement, MeasurementProperty property) {
        Double val = 0.0;
        if (property == MeasurementProperty.EFFICIENCY) {
            val = measurement.getEfficiency();
        }
        else if (property == MeasurementProperty.CURRENT) {
            val = (double) measurement.getCurent().intValue();
        }
        else if (property == MeasurementProperty.POWER) {
            val = measurement.getPower() / 1000.0;
        }

        return new Entry(measurement.getTimestamp() - mActiveCommuteStart, val.floatValue());
    }

    public void notifyDataUpdated() {

    }

    /**
     * Two zero-valued entries are added ahead of the measurements: one at 23:59 of the commute's
     * day, which ends the x axis there, and (0, 0), which starts the line at the commute start.
     */
    private LineDataSet generateLineDataSet(String label, RealmList<CarMeasurement> measurements,
                                            MeasurementProperty property, YAxis.AxisDependency axis) {
        List<Entry> entries = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(mActiveCommuteStart));
        // Seconds and milliseconds are kept from the start time. Example: a start at 08:15:30
        // gives 23:59:30, an x of 15 h 44 min = 56,640,000 ms.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        entries.add(new Entry(cal.getTimeInMillis() - mActiveCommuteStart, 0));
        entries.add(new Entry(0, 0));
        for (CarMeasurement measurement : measurements) {
            entries.add(getEntry(measurement, property));
        }

        // The line colour follows the axis, so both sets on one side would share a colour.
        int color = axis == YAxis.AxisDependency.LEFT? mLeftColor: mRightColor;
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(color);
        set.setLineWidth(2.5f);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        // Lines are smoothed, with no point markers or value labels, which keeps dense live data
        // readable.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setAxisDependency(axis);
        return set;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * The adapter decides which Commute the row maps to; the chart then follows it.
     */
    public void selectView(int position) {
        setActiveCommute(mCommuteAdapter.selectView(position));
    }

    /**
     * Called from the pager's instantiateItem, possibly before onCreateView, which is why each
     * callback checks mCommuteAdapter and getActivity before touching views. Every callback
     * changes the adapter or chart through runOnUiThread.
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
                if (getActivity() == null || mCommuteAdapter == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCommuteAdapter.updateFirstCommute();
                    }
                });
            }

            @Override
            public void onWrite() {
                if (mCommuteAdapter == null || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCommuteAdapter.updateFirstCommute();
                        // Commutes that started before today are not extended with live points, nor
                        // is one that a newer commute, started after midnight, has replaced. This
                        // unboxes mActiveCommuteStart, so a commute must already be selected.
                        if (mActiveCommuteStart < mTodayStart
                                || mActiveCommuteStart < mCommuteAdapter.getItem(0).getStartTimestamp()) {
                            return;
                        }
                        // The last stored measurement is taken as the one just written.
                        RealmList<CarMeasurement> measurements = mActiveCommute.getMeasurements();
                        if (measurements.size() == 0) return;
                        CarMeasurement measurement = measurements.last();
                        Entry entry = getEntry(measurement, mLeftProperty);
                        // After setActiveCommute the count is two, so both sets get a point; a
                        // count of one extends only the left set.
                        if (mLineData.getDataSetCount() == 2) {
                            mLineData.addEntry(entry, LEFT_DATA_INDEX);
                            Entry entry2 = getEntry(measurement, mRightProperty);
                            mLineData.addEntry(entry2, RIGHT_DATA_INDEX);
                        } else if (mLineData.getDataSetCount() == 1) {
                            mLineData.addEntry(entry, LEFT_DATA_INDEX);
                        }
                        mChart.notifyDataSetChanged();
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
                        mCommuteAdapter.reloadCommutes();
                    }
                });
            }

        };
        // mService is kept so onDestroy can remove this listener.
        service.addChangeListener(mChangeListener);
        mService = service;
    }

    /**
     * clearValues drops the old sets. The left set must be added before the right one so that
     * LEFT_DATA_INDEX and RIGHT_DATA_INDEX point at the correct sets when onWrite appends points.
     */
    public void setActiveCommute(Commute commute) {
        mActiveCommute = commute;
        mActiveCommuteStart = commute.getStartTimestamp();
        mActiveCommuteEnd = commute.getEndTimestamp();
        mLineData.clearValues();
        mLineData.addDataSet(generateLineDataSet("power [kW]",
                mActiveCommute.getMeasurements(), mLeftProperty, YAxis.AxisDependency.LEFT));
        mLineData.addDataSet(generateLineDataSet("efficiency [Wh/km]",
                mActiveCommute.getMeasurements(), mRightProperty, YAxis.AxisDependency.RIGHT));
        mChart.notifyDataSetChanged();
        // notifyDataSetChanged recomputes the axis ranges, and invalidate redraws with them.
        mChart.invalidate();
    }

    @Override
    public void onDestroy() {
        // mService stays null if the service was never handed over.
        if (mService != null) {
            mService.removeChangeListener(mChangeListener);
        }
        // Opened in the first onCreateView.
        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }
}
