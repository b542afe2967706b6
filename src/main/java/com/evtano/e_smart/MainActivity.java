/*
 * Hosts a three-page pager (details, dashboard, history) fed by a bound eSmartDataService, and
 * keeps the device awake while it is shown. onCreate takes a wake lock, configures Realm,
 * optionally shows over the lock screen, starts the service when it is not running and binds to
 * it. Only once the binding arrives does onServiceConnected register a listener, check Bluetooth
 * and location, and build the pager, whose instantiateItem hands the service to each fragment. The
 * wake lock is acquired in onCreate and onResume and released in onPause and onDestroy. A double
 * back press and the ACTION_EXIT broadcast both close the app through exit, which stops the
 * service and finishes.
 */
package com.evtano.e_smart;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evtano.e_smart.RealmModels.Config;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MainActivity extends AppCompatActivity {
    /**
     * In seconds, because onKeyDown compares times taken as currentTimeMillis / 1000.
     */
    private static final int DOUBLE_BACK_PRESS_DELAY = 2;
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int LOCATION_PERMISSION_RESULT = 0;
    /**
     * Broadcast action heard by the receiver from setupExitReceiver; PowerStateReceiver sends it.
     */
    public static String ACTION_EXIT = "com.example.e_smart.ACTION_EXIT";
    private ViewPager mViewPager;
    private BroadcastReceiver mExitReceiver;
    /**
     * Static, so the page survives activity recreation within the process; onPause saves it and
     * onServiceConnected restores it. The default 1 is the dashboard.
     */
    static int mPagerPosition = 1;
    private PowerManager.WakeLock mWakeLock;

    eSmartDataService.OnChangeListener mOnChangeListener;

    boolean mBound = false;
    eSmartDataService mDataService;
    DataProvider mDataProvider;
    SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Second of the last back press; 0 means none has happened yet.
     */
    Long mLastBackKeyPress = 0L;
    /**
     * Stays false until GPS is started or permission is requested, so onResume keeps retrying
     * until then.
     */
    boolean mGpsInitialized = false;
    static boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on; it is acquired without a timeout, so each
        // acquire is balanced by a release in onPause.
        mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "eSmart - wakelock");
        mWakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The Realm default configuration has to be set before Config is read on the next line.
        initRealm(this);
        if (Config.getAllowOnLock()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        active = true;
        setContentView(R.layout.activity_main);
        // Clears the flag that a double back press sets, so PowerStateReceiver may auto-start the
        // app again.
        Config.setWasManuallyClosed(false);
        Intent intent = new Intent(this, eSmartDataService.class);
        // startService keeps the service running independently of this binding; BIND_AUTO_CREATE
        // alone would tie its life to the activity.
        if (!eSmartDataService.isRunning()) {
            startService(intent);
        }
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        setupExitReceiver();
    }

    private void initGPS() {
        // When permission is missing, the request is made inside hasLocationPermission, and
        // initGPS runs again from onRequestPermissionsResult once it is granted; onResume does not
        // ask again, so a denial is not asked over and over.
        if (!hasLocationPermission()) {
            mGpsInitialized = true;
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // When GPS is off, the dialog sends the user to settings, and the flag stays false so
        // onResume tries again on return.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The service is not bound yet; onServiceConnected calls initGPS again once it is.
            if (mDataService == null) {
                return;
            }
            mDataService.startGPS();
            mGpsInitialized = true;
        } else {
            askToTurnOnLocation();
        }
    }

    public void askToTurnOnLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.location_not_available_text));
        builder.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; denial leaves GPS off until onResume's next attempt.
        if (requestCode == LOCATION_PERMISSION_RESULT && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initGPS();
        }
    }

    public boolean hasLocationPermission() {
        // GPS is started only if at least one of the two location permissions is granted;
        // otherwise both are requested and false is returned.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_RESULT);
            return false;
        }
        return true;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch(position) {
                case 0:
                    return DetailsFragment.newInstance();
                case 1:
                    return DashboardFragment.newInstance();
                case 2:
                    return HistoryFragment.newInstance();
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment frag = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    ((DetailsFragment) frag).dataServiceAvailable(mDataService);
                    break;
                case 1:
                    ((DashboardFragment) frag).dataServiceAvailable(mDataService);
                    break;
                case 2:
                    HistoryFragment graphFrag = (HistoryFragment) frag;
                    graphFrag.dataServiceAvailable(mDataService);
                    graphFrag.setViewPager(mViewPager);
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    protected void onPause() {
        active = false;
        if (mViewPager != null) {
            // Saved so the same page is shown when the pager is rebuilt.
            mPagerPosition = mViewPager.getCurrentItem();
        }
        mWakeLock.release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();

        if (!mGpsInitialized) {
            initGPS();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mExitReceiver);
        mWakeLock.release();
        unbindService(mConnection);
        if (mDataService != null) {
            mDataService.removeChangeListener(mOnChangeListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        initBluetooth();
    }

    /**
     * Three outcomes: no adapter shows a notice, an enabled adapter starts the data provider, and
     * a disabled one offers the system enable request.
     */
    private void initBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Device doesn't support Bluetooth!")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // There is no Bluetooth to turn on.
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            if (bluetoothAdapter.isEnabled()) {
                // The data provider starts only once Bluetooth is on.
                mDataProvider.init();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Bluetooth is disabled. Click ok to turn it on.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // two back presses within the delay (in seconds) close the app
                if (System.currentTimeMillis() / 1000 - mLastBackKeyPress < DOUBLE_BACK_PRESS_DELAY) {
                    exit();
                    // Marks the close as manual, so PowerStateReceiver does not relaunch on the
                    // next power connection.
                    Config.setWasManuallyClosed(true);
                }
                mLastBackKeyPress = System.currentTimeMillis() / 1000;
                Toast.makeText(this, "press again to exit",Toast.LENGTH_SHORT).show();

                // Consuming the key stops the default back action from finishing the activity.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Requires the service to be bound, since mDataService is used without a check.
        mDataService.stopSelf();
        finish();
    }

    public static void initRealm(Context context) {
        // Static so PowerStateReceiver can set up Realm without an activity.
        // deleteRealmIfMigrationNeeded wipes the stored data whenever it does not match schema
        // version 4, instead of migrating it.
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("e_smart_db")
                .schemaVersion(4L)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private void setupExitReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_EXIT);
        // Fired when PowerStateReceiver sends ACTION_EXIT after power is disconnected and
        // auto-close is on.
        mExitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exit();
            }
        };
        registerReceiver(mExitReceiver, intentFilter);
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            eSmartDataService.LocalBinder binder = (eSmartDataService.LocalBinder) iBinder;
            mDataService = binder.getService();
            mBound = true;
            mOnChangeListener = new eSmartDataService.OnChangeListener() {

                @Override
                public void onDeviceConnected() {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                @Override
                public void onDeviceDisconnected() {
                    // With auto-close on, a device disconnect lets the screen sleep and closes the
                    // activity.
                    if (Config.getAutoClose()) {
                        Window window = getWindow();
                        if (window != null) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        finish();
                    }
                }

                @Override
                public void onDataUpdate() {

                }

                @Override
                public void onWrite() {

                }

                @Override
                public void onNewCommute() {

                }
            };
            mDataService.addChangeListener(mOnChangeListener);
            mDataProvider = mDataService.getDataProvider();
            // Bluetooth and location are checked first; the pager is built afterwards, so every
            // fragment receives a non-null service.
            initBluetooth();
            initGPS();

            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            mViewPager = findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setCurrentItem(mPagerPosition);
            // A limit of 2 keeps all three pages alive, so each fragment's service listener keeps
            // receiving while other pages are shown.
            mViewPager.setOffscreenPageLimit(2);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is cleared; mDataService keeps its last reference.
            mBound = false;
        }
    };
}
