/*
 * Shows the battery's cell voltages in a grid, plus BMS and cell temperatures, read from the
 * DataProvider of the service passed to dataServiceAvailable. The grid has four or eight columns,
 * depending on the screen's physical width. Cell views are inflated as more cells appear and
 * recoloured on each update, with the lowest voltage red and the highest green. Data callbacks are
 * moved to the UI thread before views change, a disconnect brings back the connecting spinner, and
 * onDestroy removes the listener.
 */
package com.evtano.e_smart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class DetailsFragment extends Fragment {
    DataProvider mDataProvider;


    Integer mColumnCount;

    LinearLayout mDetailsContainer;
    GridLayout mCellVoltagesContainer;
    ProgressBar mConnectingProgress;
    TextView mBMSTemp;
    TextView mCellTemp;

    /**
     * Inflated cell views, where index i shows cell i+1; the list is cleared when the view is
     * recreated.
     */
    ArrayList<LinearLayout> mCellVoltages = new ArrayList<>();
    /**
     * Pixel width per cell, null until the grid has been measured after layout.
     */
    Integer mCellWidth;
    LayoutInflater mInflater;
    private eSmartDataService mService;
    private eSmartDataService.OnChangeListener mChangeListener;

    /**
     * Physical screen width in inches from which the grid uses 8 columns instead of 4.
     */
    static float column_8_limit = 4.32f;

    public static DetailsFragment newInstance() {
        return new DetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        View v = inflater.inflate(R.layout.fragment_details, container, false);
        mCellVoltagesContainer = v.findViewById(R.id.cell_voltages_container);
        mCellVoltages.clear();
        mConnectingProgress = v.findViewById(R.id.connecting_progress);
        mDetailsContainer = v.findViewById(R.id.details_card_container);
        mBMSTemp = v.findViewById(R.id.bms_temp_val);
        mCellTemp = v.findViewById(R.id.cell_temp_val);
        v.findViewById(R.id.settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent settingsActivity = new Intent(getActivity(), SettingsActivity.class); // Call Settings Activity
                startActivity(settingsActivity);
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Also called from notifyDataUpdated with null arguments, so the parameters must stay
        // unused.
        mColumnCount = getColumnCount();

        if(mColumnCount == null)
            return;

        mCellVoltagesContainer.setColumnCount(mColumnCount);
        // Posted so the width is read after layout, when it is known, e.g. 1000 px across 4
        // columns gives 250 px per cell.
        mCellVoltagesContainer.post(new Runnable() {
            @Override
            public void run() {
                Integer width = mCellVoltagesContainer.getWidth();
                mCellWidth = width / mColumnCount;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mColumnCount = getColumnCount();
    }

    /**
     * xdpi is horizontal pixels per inch, so 1080 px at 420 dpi is about 2.57 in and gives 4
     * columns; returns null when no activity is attached.
     */
    private Integer getColumnCount() {
        if(getActivity() == null)
            return null;

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        Float widthInches = metrics.widthPixels / metrics.xdpi;
        if(widthInches < column_8_limit)
            return 4;
        return 8;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must be called before any update can draw, since notifyDataUpdated reads mDataProvider.
     */
    public void dataServiceAvailable(eSmartDataService service) {
        mDataProvider = service.getDataProvider();
        mChangeListener = new eSmartDataService.OnChangeListener() {
            @Override
            public void onDataUpdate() {
                // Updates can arrive after the fragment detaches, when there is no activity to run
                // on.
                if(getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataUpdated();
                    }
                });
            }

            @Override
            public void onDeviceConnected() {

            }

            @Override
            public void onDeviceDisconnected() {
                if(mConnectingProgress == null || mDetailsContainer == null)
                    return;

                mConnectingProgress.setVisibility(View.VISIBLE);
                mDetailsContainer.setVisibility(View.GONE);
            }

            @Override
            public void onNewCommute() {

            }

            @Override
            public void onWrite() { }
        };
        service.addChangeListener(mChangeListener);
        mService = service;
    }

    /**
     * If the cell width is still unknown, this schedules the measurement again and skips the
     * update; the next update after layout draws the grid.
     */
    public void notifyDataUpdated() {
        if(mCellWidth == null) {
            onViewCreated(null, null);
            return;
        }

        // An update posted before a disconnect, but run after it, leaves the spinner shown.
        if(mDataProvider.getState() == DataProvider.DPStates.CONNECTED) {
            mConnectingProgress.setVisibility(View.GONE);
            mDetailsContainer.setVisibility(View.VISIBLE);
        }

        ArrayList<Double> voltages = mDataProvider.getCells();
        // No report has been parsed yet, so temperatures are not shown either.
        if(voltages.size() == 0)
            return;

        Double min = Collections.min(voltages);
        Double max = Collections.max(voltages);

        if(mCellVoltages.size() < voltages.size()) {
            for(int i = mCellVoltages.size(); i < voltages.size(); i++) {
                LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.cell_detail_layout, mCellVoltagesContainer, false);
                view.getLayoutParams().width = mCellWidth;
                TextView nText = view.findViewById(R.id.cell_n);
                nText.setText(String.valueOf(i + 1));
                // A row is added whenever a cell begins one, e.g. with 4 columns, cells 0, 4 and 8
                // each add a row.
                if(i % mColumnCount == 0) {
                    mCellVoltagesContainer.setRowCount(mCellVoltagesContainer.getRowCount() + 1);
                }
                mCellVoltagesContainer.addView(view, i);
                mCellVoltages.add(i, view);
            }
        }
        for(int i = 0; i < voltages.size(); i++) {
            TextView voltageText = mCellVoltages.get(i).findViewById(R.id.cell_voltage);
            TextView voltageUnitText = mCellVoltages.get(i).findViewById(R.id.cell_voltage_unit);
            voltageText.setText(String.format("%.3f", voltages.get(i)));
            int color = R.color.white;
            // equals on boxed Double compares values; if all cells are equal, each matches min and
            // turns red.
            if(voltages.get(i).equals(min))
                color = R.color.accent_red;
            else if(voltages.get(i).equals(max))
                color = R.color.material_green;
            // Colour lookup needs a context, so a detached fragment keeps its previous colours.
            if(getActivity() != null) {
                voltageText.setTextColor(ContextCompat.getColor(getActivity(), color));
                voltageUnitText.setTextColor(ContextCompat.getColor(getActivity(), color));
            }
        }
        mBMSTemp.setText(mDataProvider.getBMSTemp().toString());
        mCellTemp.setText(mDataProvider.getCellTemp().toString());
    }

    /**
     * Removes the listener so the service stops calling into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if(mService != null)
            mService.removeChangeListener(mChangeListener);
        super.onDestroy();
    }
}
