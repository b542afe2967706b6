/*
 * Foreground, sticky Android service that owns the DataProvider talking to the Bluetooth device
 * and, once a second while it is connected, records a CarMeasurement into today's Commute in
 * Realm. onCreate prepares the notification, seeds the provider's energy counters from stored
 * totals, forwards provider events to registered OnChangeListeners, and starts one background
 * writer thread. The writer loop and isRunning both depend on the static mServiceInstance, which
 * onDestroy clears. Commutes are keyed by their start time in milliseconds and are trimmed when
 * their count exceeds MAX_N_OF_COMMUTES.
 */
package com.evtano.e_smart;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.evtano.e_smart.RealmModels.CarMeasurement;
import com.evtano.e_smart.RealmModels.Commute;
import com.evtano.e_smart.RealmModels.Config;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class eSmartDataService extends Service {
    /**
     * Returned by onBind; getService hands clients this instance so they call its methods
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();
    private static final String CHANNEL_ID = "status-notification";
    private static final String CHANNEL_NAME = "Status notifications";
    private static final String CHANNEL_DESCRIPTION = "Status of the app.";
    private final int NOTIF_ID = 1338;
    /**
     * Set in onCreate and cleared in onDestroy; isRunning and the writer thread read it.
     */
    private static volatile eSmartDataService mServiceInstance;

    public DataProvider getDataProvider() {
        return mDataProvider;
    }

    public static boolean isRunning() {
        return mServiceInstance != null;
    }

    public class LocalBinder extends Binder {
        eSmartDataService getService() {
            return eSmartDataService.this;
        }
    }

    public interface OnChangeListener {
        void onDataUpdate();
        void onDeviceDisconnected();
        void onDeviceConnected();
        void onNewCommute();
        void onWrite();
    }

    Integer MAX_N_OF_COMMUTES = 10;
    /**
     * Seconds between writer ticks; the loop multiplies it by 1000 for Thread.sleep, so 1 gives
     * one tick per second.
     */
    Integer mDBUpdateInterval = 1;

    private DataProvider mDataProvider;
    /**
     * The UI thread adds and removes listeners while the writer and energy threads call them.
     */
    private List<OnChangeListener> mChangeListeners = new CopyOnWriteArrayList<OnChangeListener>();
    private ArrayList<OnChangeListener> mWriteListeners = new ArrayList<OnChangeListener>();


    Realm mRealm;
    Thread mDBUpdater;

    /**
     * START_STICKY asks the system to recreate the service after it is killed; onCreate then runs
     * again and rebuilds the provider and the writer.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int id) {
        // The service is starting, due to a call to startService()
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returning false means onRebind is not called for later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm is initialised before any getDefaultInstance call below.
        MainActivity.initRealm(getApplicationContext());
        // Set before startWritingData, because the writer loop runs only while this field equals
        // this instance.
        mServiceInstance = this;

        createNotificationChannel();
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle("e-smart")
                        .setContentText("Collecting data from Bluetooth.")
                        .setContentIntent(pendingIntent)
                        .setColor(ContextCompat.getColor(this, R.color.icon_bg))
                        .build();

        // Promotes the service to the foreground with the notification built above; 1337 is the id
        // the system uses to refer to that notification.
        startForeground(1337, notification);

        mDataProvider = new DataProvider(getApplicationContext());

        // The provider's counters resume from stored totals: lifetime Wh from Config, and today's
        // commute Wh after loading or creating today's commute; that Realm is only needed for this
        // read and is closed at once.
        mDataProvider.setWh(Config.getPowerUsed());
        Realm realm = Realm.getDefaultInstance();
        Commute commute = loadOrCreateCommute(realm);
        mDataProvider.setCommuteWh(commute.getPowerUsed());
        realm.close();

        mDataProvider.setDataUpdatedCallback(new DataProvider.UpdateCallback() {
            @Override
            public void onDataUpdate() {
                for (OnChangeListener listener : mChangeListeners)
                    listener.onDataUpdate();
            }

            @Override
            public void onDataError(String error) {

            }

            @Override
            public void onDeviceDisconnected() {
                for (OnChangeListener listener : mChangeListeners)
                    listener.onDeviceDisconnected();
            }

            @Override
            public void onDeviceConnected() {
                for (OnChangeListener listener : mChangeListeners)
                    listener.onDeviceConnected();
                // Brings up the main screen when the device connects and no MainActivity is
                // showing.
                if (!MainActivity.active) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }
        });

        startWritingData();
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription(CHANNEL_DESCRIPTION);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager == null) return;
            notificationManager.createNotificationChannel(channel);
        }
    }

    private Commute startNewCommute(Realm r) {
        Commute commute;

        // The current time in milliseconds is both the start time and the primary key of the new
        // commute.
        Long timestamp = System.currentTimeMillis();

        // if we have more than max num of commutes, delete the oldest one
        if (r.where(Commute.class).count() > MAX_N_OF_COMMUTES) {
            // The count check comes before the insert: with 11 stored and a limit of 10, the
            // oldest is removed and the new one brings the total back to 11, while with 10 stored
            // nothing is removed. A commute's measurements are deleted before the commute itself.
            r.beginTransaction();
            Long minExisting = (Long) r.where(Commute.class).min("start_timestamp");
            Commute todel = r.where(Commute.class).equalTo("start_timestamp", minExisting).findFirst();
            todel.getMeasurements().deleteAllFromRealm();
            todel.deleteFromRealm();
            r.commitTransaction();
        }

        try {
            r.beginTransaction();
            commute = r.createObject(Commute.class, timestamp);
            r.commitTransaction();
        } catch (RealmPrimaryKeyConstraintException e) {
            // A commute with the same millisecond key already exists, so that one is returned
            // instead.
            commute = r.where(Commute.class).equalTo("start_timestamp", timestamp).findFirst();
        }


        // Runs in both cases, so the provider and listeners are told a commute started even when
        // an existing one was reused.
        mDataProvider.commuteStarted();
        for (OnChangeListener listener : mChangeListeners)
            listener.onNewCommute();
        return commute;
    }

    private Commute loadOrCreateCommute(Realm realm) {
        // get a commute started today, create one if none exist yet
        Calendar cal = Calendar.getInstance();
        // Midnight today in the default time zone, to the millisecond, so that a commute started
        // in the first second of the day is found on the next tick.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Long day_timestamp_start = cal.getTime().getTime();
        RealmResults<Commute> rc = realm.where(Commute.class).greaterThan("start_timestamp", day_timestamp_start).findAll();
        Commute commute;

        // An empty result starts a new commute; otherwise the first match is taken, and the query
        // applies no sort.
        if (rc.size() == 0) {
            commute = startNewCommute(realm);
        } else {
            commute = rc.first();
        }

        // ensure that commute was started today
        if (commute.getStartTimestamp() < day_timestamp_start)
            commute = startNewCommute(realm);

        return commute;
    }

    private void startWritingData() {
        // Prevents a second writer thread if this is called again.
        if (mDBUpdater != null) return;

        // This instance stays open until onDestroy; the writer thread opens its own each tick,
        // because a Realm instance can only be used on the thread that opened it.
        mRealm = Realm.getDefaultInstance();

        mDBUpdater = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends once this service is destroyed or replaced by a new instance.
                while (mServiceInstance == eSmartDataService.this) {
                    try {
                        Thread.sleep(mDBUpdateInterval * 1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the sleep short; the loop condition alone decides
                        // whether the thread continues.
                        e.printStackTrace();
                    }

                    // A fresh Realm for each tick, closed at the end of the iteration whether or
                    // not anything was written.
                    Realm r = Realm.getDefaultInstance();
                    try {
                        // While the device is disconnected, a tick only opens and closes the
                        // Realm.
                        if (mDataProvider.getState() == DataProvider.DPStates.CONNECTED) {
                            // get today's commute, create one if none exist yet; a new commute is
                            // created in its own transaction, so it comes before this tick's one
                            Commute commute = loadOrCreateCommute(r);

                            // The measurement and the commute's totals share this transaction; an
                            // exception before the commit cancels it.
                            r.beginTransaction();
                            // create a new measurement, assign values to it
                            CarMeasurement m = r.createObject(CarMeasurement.class);
                            m.setSOC(mDataProvider.getSOC());
                            m.setCellVoltages(mDataProvider.getCells());
                            m.setCurent(mDataProvider.getCurent());
                            m.setDistance(mDataProvider.getDistance());
                            m.setSpeed(mDataProvider.getSpeed());
                            m.setLocation(mDataProvider.getLocation());
                            m.setTimestamp(System.currentTimeMillis());
                            m.setVoltage(mDataProvider.getVoltage());

                            // The commute's distance and energy are overwritten with the
                            // provider's current running values, not summed from measurements.
                            commute.addMeasurement(m);
                            commute.setDistance(mDataProvider.getDistance());
                            commute.setPowerUsed(mDataProvider.getCommuteWh());
                            r.commitTransaction();

                            // Listeners get onWrite only after the commit succeeds.
                            for (OnChangeListener lis : mChangeListeners) {
                                lis.onWrite();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Cancels a transaction left open by the failure before the Realm is
                        // closed below.
                        if (r.isInTransaction())
                            r.cancelTransaction();
                    }

                    r.close();
                }
            }
        });

        // As a daemon, the thread does not keep the process alive on its own.
        mDBUpdater.setDaemon(true);
        mDBUpdater.start();
    }

    public void addChangeListener(OnChangeListener listener) {
        mChangeListeners.add(listener);
    }

    public void removeChangeListener(OnChangeListener listener) {
        mChangeListeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the device link; the provider is also removed as a location listener so it gets no
        // more location updates.
        mDataProvider.disconnectDevice();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(mDataProvider);
        mRealm.close();
        // Clearing the instance ends the writer loop after its current sleep and tick, and makes
        // isRunning return false.
        mServiceInstance = null;
    }

    public void startGPS() {
        // Delegates to the provider, whose getLocation value is stored in each measurement.
        mDataProvider.startGPS();
    }
}
