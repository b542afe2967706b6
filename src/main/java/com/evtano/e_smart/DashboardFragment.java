/*
 * Shows live readings from a DataProvider on a dashboard: an arc for current, a second value for
 * power, arcs for SOC and cell temperature, and text for energy, efficiency, cell max/min and pack
 * voltage. onCreateView inflates and caches the views, restores which main counter is shown, and
 * posts a resize that waits for the first layout pass. The host must then call
 * dataServiceAvailable, which keeps the service's provider and registers a listener. That listener
 * moves updates onto the UI thread, where notifyDataUpdated refreshes every view. onDestroy
 * unregisters the listener.
 */
package com.evtano.e_smart;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.evtano.e_smart.RealmModels.Config;

public class DashboardFragment extends Fragment {
    private DataProvider mDataProvider;
    private TextView mWhText;
    private TextView mWHpKMText;
    private TextView mCellMaxText;
    private TextView mCellMinText;
    private TextView mVoltageText;
    /**
     * Duration in milliseconds of each main-arc animation, passed to ObjectAnimator.setDuration.
     */
    public final static Integer ANIMATION_DURATION = 200;
    private RelativeLayout mWHpKMLayout;
    private RelativeLayout mWhLayout;
    /**
     * Which of the two main-counter containers is visible. onCreateView overwrites this default
     * from Config, and tapping the main arc toggles it.
     */
    private MainCounter mMainDisplay = MainCounter.CURENT;
    private LinearLayout mPowerContainer;
    private LinearLayout mCurentContainer;
    private TextView mPowerVal;
    private TextView mCurentVal;
    private ArcProgress mMainProgress;
    private ArcProgress mCellTempProgress;
    private ArcProgress mSOCProgress;
    /**
     * Non-null only while a main-arc animation runs. setMainProgress drops new values while it is
     * set, and onAnimationEnd clears it.
     */
    private ObjectAnimator mMainProgressAnimation;
    private ProgressBar mConnectingProgress;
    private eSmartDataService mService;
    private eSmartDataService.OnChangeListener mChangeListener;
    private ImageView mNoLocationIcon;
    private LinearLayout mEfficiencyContainer;
    /**
     * Set to true once every view field has been assigned, so notifyDataUpdated does not touch
     * null views before then.
     */
    private boolean mViewIsCreated = false;

    private enum MainCounter {
        CURENT, POWER
    }
    private ImageView mLogo;
    /**
     * Scale of the main arc. It starts at the configured limit and only grows, when a larger
     * magnitude arrives, so the arc never rescales downward.
     */
    private Integer mCurentProgressMax = Constants.CounterLimits.CURENT_LIMIT;
    private View mRootView;

    public DashboardFragment() {
    }

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        mMainProgress = view.findViewById(R.id.current_arc);
        mWHpKMLayout = view.findViewById(R.id.whpkm_layout);
        mCellTempProgress = view.findViewById(R.id.temp_cell_arc);
        mSOCProgress = view.findViewById(R.id.soc_arc);
        mWhText = view.findViewById(R.id.wh_val_text);
        mWHpKMText = view.findViewById(R.id.whpkm_val_text);
        mCellMaxText = view.findViewById(R.id.cell_max_value);
        mCellMinText = view.findViewById(R.id.cell_min_value);
        mVoltageText = view.findViewById(R.id.voltage_value);
        mWhLayout = view.findViewById(R.id.wh_layout);
        mLogo = view.findViewById(R.id.company_logo);
        mPowerContainer = view.findViewById(R.id.power_container);
        mCurentContainer = view.findViewById(R.id.curent_container);
        mPowerVal = view.findViewById(R.id.power_val);
        mCurentVal = view.findViewById(R.id.curent_val);
        mConnectingProgress = view.findViewById(R.id.connecting_progress);
        mEfficiencyContainer = view.findViewById(R.id.efficiency_container);
        mNoLocationIcon = view.findViewById(R.id.no_location_icon);
        mRootView = view;

        // Restores the saved choice between current and power as the main counter.
        if (Config.getMainCounterIsCurrent())
            setMainCounterCurent();
        else
            setMainCounterPower();

        initOnClickListeners();

        // Views have no size yet inside onCreateView, so the arc angles and resizeLayouts wait
        // until after the first layout pass, when getHeight returns measured values.
        mMainProgress.post(new Runnable() {
            @Override
            public void run() {
                mMainProgress.setArcAngle(270);
                mCellTempProgress.setArcAngle(270);
                mSOCProgress.setArcAngle(270);

                resizeLayouts();
            }
        });

        mViewIsCreated = true;

        return view;
    }

    /**
     * Stores the provider that notifyDataUpdated and the Wh reset dialog read, and registers a
     * listener on the service. No data reaches this fragment until this is called.
     */
    public void dataServiceAvailable(eSmartDataService service) {
        mDataProvider = service.getDataProvider();
        mChangeListener = new eSmartDataService.OnChangeListener() {
            @Override
            public void onNewCommute() {

            }

            @Override
            public void onDataUpdate() {
                // getActivity is null once the fragment is detached. runOnUiThread lets the
                // service call back from any thread, because views may only change on the UI
                // thread.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataUpdated();
                    }
                });
            }

            @Override
            public void onWrite() {

            }

            @Override
            public void onDeviceConnected() {
            }

            @Override
            public void onDeviceDisconnected() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The disconnect can arrive before onCreateView has assigned these views,
                        // so each one is checked first.
                        if (mConnectingProgress != null && mNoLocationIcon != null && mEfficiencyContainer != null) {
                            // After a disconnect the spinner and the no-location icon stay shown
                            // until a later update finds the provider CONNECTED and has GPS.
                            mConnectingProgress.setVisibility(View.VISIBLE);
                            mNoLocationIcon.setVisibility(View.VISIBLE);
                            mEfficiencyContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        service.addChangeListener(mChangeListener);
        mService = service;
    }

    private void initOnClickListeners() {
        mWhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons share this listener. Only the positive button acts, zeroing
                // the provider's Wh counter, and the next update shows 0.0.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                mDataProvider.setWh(0.0);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });
        // The toggle only swaps which numeric container is visible. The arc itself always animates
        // the current value.
        mMainProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMainDisplay == MainCounter.CURENT)
                    setMainCounterPower();
                else
                    setMainCounterCurent();
            }
        });
    }

    /**
     * Changes only the visibility and the mode field. The choice is not written back to Config
     * here.
     */
    private void setMainCounterPower() {
        mMainDisplay = MainCounter.POWER;
        mPowerContainer.setVisibility(View.VISIBLE);
        mCurentContainer.setVisibility(View.GONE);
    }

    private void setMainCounterCurent() {
        mMainDisplay = MainCounter.CURENT;
        mPowerContainer.setVisibility(View.GONE);
        mCurentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // mService is null if no service was ever delivered. Removing the listener stops the
        // service from calling back into this destroyed fragment.
        if (mService != null)
            mService.removeChangeListener(mChangeListener);
        super.onDestroy();
    }


    public void notifyDataUpdated() {
        if (!mViewIsCreated)
            return;

        // Divides by 1000 and drops the sign. For example, -12345 becomes 12.345 and shows as
        // "12.3". String.format uses the default locale, so the decimal separator may be a comma.
        mWhText.setText(String.format("%.1f", Math.abs(mDataProvider.getWh()/1000.)));

        // The first data update hides the connecting spinner. Only a disconnect shows it again,
        // and an update posted before that disconnect, but run after it, leaves it shown.
        if (mDataProvider.getState() == DataProvider.DPStates.CONNECTED)
            mConnectingProgress.setVisibility(View.GONE);

        // The arc gets the signed current. setMainProgress picks the colour from the sign and
        // animates the magnitude.
        setMainProgress(mDataProvider.getCurent());
        mCurentVal.setText(mDataProvider.getCurent().toString());
        // Power is shown in thousands with two decimals, so 1534 shows as "1.53".
        mPowerVal.setText(String.format("%.2f", mDataProvider.getPower()/1000.));

        mSOCProgress.setProgress(mDataProvider.getSOC());
        mCellTempProgress.setProgress(mDataProvider.getCellTemp());

        if (mDataProvider.hasGps()) {
            // longValue truncates toward zero, so 87.9 shows as "87".
            mWHpKMText.setText(String.format("%d", mDataProvider.getWHpKM().longValue()));
            mNoLocationIcon.setVisibility(View.GONE);
            mEfficiencyContainer.setVisibility(View.VISIBLE);
        } else {
            mNoLocationIcon.setVisibility(View.VISIBLE);
            mEfficiencyContainer.setVisibility(View.GONE);
        }

        // Cell max and min are shown with three decimals, and pack voltage with two.
        mCellMaxText.setText(String.format("%.3f", mDataProvider.getCellMax()));
        mCellMinText.setText(String.format("%.3f", mDataProvider.getCellMin()));
        mVoltageText.setText(String.format("%.2f", mDataProvider.getVoltage()));
    }

    /**
     * Drops the value, rather than queuing it, while an earlier animation runs. The next update
     * after that animation ends brings the arc up to date. Positive values are green. Zero and
     * negative values are blue and use the magnitude, so -30 animates to 30 in blue.
     */
    private void setMainProgress(int progress) {
        if(getActivity() == null)
            return;
        //Disable concurrent animations
        if (mMainProgressAnimation != null)
            return;

        if (progress > 0) {
            mMainProgress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.material_green));
        }
        else {
            progress = -progress;
            mMainProgress.setFinishedStrokeColor(ContextCompat.getColor(getActivity(), R.color.accent_blue));
        }

        // If the magnitude passes the current scale, the scale becomes that value. With a scale of
        // 100 and a reading of 130, the max becomes 130 and the arc fills completely.
        if (progress > mCurentProgressMax) {
            mMainProgress.setMax(progress);
            mCurentProgressMax = progress;
        }
        // ObjectAnimator drives the arc through its setProgress setter, going from the value shown
        // now to the target.
        mMainProgressAnimation = ObjectAnimator.ofInt(mMainProgress, "progress", mMainProgress.getProgress(), progress);
        mMainProgressAnimation.setDuration(ANIMATION_DURATION);
        mMainProgressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mMainProgressAnimation.start();
        // The listener is added after start, but the end callback only comes on a later frame, so
        // it still runs. A cancel also ends in onAnimationEnd, which clears the guard.
        mMainProgressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMainProgressAnimation = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sizes are in pixels and all derive from the main arc's measured height. For a height of 660:
     * the arc becomes a 600 square, the logo 300 high, the secondary tiles 280 squares, and the
     * middle bar 660 wide. With a root width of 1920, each voltage container gets (1920-660)/2 =
     * 630.
     */
    private void resizeLayouts() {
        RelativeLayout middleBarLayout = mRootView.findViewById(R.id.middle_bar_layout);
        RelativeLayout leftBarsLayout = mRootView.findViewById(R.id.left_bars_layout);
        RelativeLayout rightBarsLayout = mRootView.findViewById(R.id.right_bars_layout);
        LinearLayout minVoltageContainer = mRootView.findViewById(R.id.min_voltage_container);
        LinearLayout maxVoltageContainer = mRootView.findViewById(R.id.max_voltage_container);

        int height = mMainProgress.getHeight() - 60;
        mMainProgress.getLayoutParams().width = height;
        mMainProgress.getLayoutParams().height = height;
        int secondary_height = height / 2;
        mLogo.getLayoutParams().height = secondary_height;
        secondary_height -= 20;

        middleBarLayout.getLayoutParams().width = mMainProgress.getHeight();
        leftBarsLayout.getLayoutParams().height = height;
        rightBarsLayout.getLayoutParams().height = height;

        mCellTempProgress.getLayoutParams().height = secondary_height;
        mCellTempProgress.getLayoutParams().width = secondary_height;
        mWHpKMLayout.getLayoutParams().height = secondary_height;
        mWHpKMLayout.getLayoutParams().width = secondary_height;
        mWhLayout.getLayoutParams().height = secondary_height;
        mWhLayout.getLayoutParams().width = secondary_height;
        mSOCProgress.getLayoutParams().height = secondary_height;
        mSOCProgress.getLayoutParams().width = secondary_height;

        // Changing LayoutParams fields in place does not trigger a layout, so requestLayout
        // schedules one. The two widths set afterwards still land in that pending pass.
        mRootView.invalidate();
        mRootView.requestLayout();

        minVoltageContainer.getLayoutParams().width = (mRootView.getWidth() - mMainProgress.getHeight()) / 2;
        maxVoltageContainer.getLayoutParams().width = (mRootView.getWidth() - mMainProgress.getHeight()) / 2;
    }

}
