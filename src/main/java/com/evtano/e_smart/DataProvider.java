/*
 * Connects over Bluetooth serial to a battery management device and polls it for status reports.
 * It parses pack voltage, cell voltages, current, temperatures and state of charge from that text,
 * and combines them with GPS fixes into distance, speed, energy and Wh/km figures. Each received
 * line goes to dataReceived. That method either records the reply to a command queued by
 * queryCommand, or collects lines until one starting with "DATE" closes a report. A daemon thread
 * started by init ticks every 500 ms to add energy, send the next poll and expire queued commands.
 */
package com.evtano.e_smart;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import com.evtano.e_smart.RealmModels.Commute;
import com.evtano.e_smart.RealmModels.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The class is its own GPS listener, so startGPS registers this instance and onLocationChanged
 * feeds the distance, speed and efficiency fields.
 */
public class DataProvider implements LocationListener {
    public static final String DEVICE_NAME = "ecatBMS";

    public static final String GET_PARAMS_COMMAND = "PAR_PRINT";
    public static final String GET_INFO_COMMAND = "BMS_INFO";
    /**
     * When true, the energy thread skips one poll on its next tick and clears the flag.
     */
    boolean mGetCmdAlreadySent = false;

    /**
     * Milliseconds a queued command may wait, counted from its CommandInfo creation, before the
     * energy thread calls onTimeout and drops it.
     */
    static final Integer COMMAND_TIMEOUT = 1000;
    static final Integer EFFICIENCY_MIN_CURENT = 5;
    /**
     * 5 km/h in m/s (about 1.39), the unit Location.getSpeed reports; fixes at or below it set
     * efficiency and speed to zero.
     */
    static final Double MIN_SPEED_FOR_EFFICIENCY = 5d * 1000d / 3600d;
    /**
     * hasGps treats the last qualifying fix as current for this many seconds.
     */
    static final Integer MAX_EFFICIENCY_AGE = 10; // seconds

    private UpdateCallback mUpdateCallback;

    /**
     * Text collected since the last report or command start; ordinary lines are appended with a
     * newline and the buffer is cleared after each report.
     */
    private String mBuffer;
    /**
     * Raw text of the last complete report, kept even when parsing it failed.
     */
    private String mLastBuffer;

    private Location mLocation;
    private Location mPreviousLocation;

    public enum DPStates {
        DISCONNECTED, CONNECTED
    }

    private DPStates mState = DPStates.DISCONNECTED;

    private Integer mSOC = 0; // %
    private ArrayList<Double> mCellVoltages = new ArrayList<>();  // V
    /**
     * Whole amperes as parsed; getCurent returns this value negated.
     */
    private Integer mCurent = 0; // A
    private Double mVoltage = 0d;  // V
    private Double mCellMin = 0d; // V
    private Double mCellMax = 0d; // V
    private Integer mBMSTemp = 0; // °C
    private Integer mCellTemp = 0; // °C
    /**
     * Running energy total, seeded from Config and written back to it on every tick that adds
     * energy.
     */
    private Double mWh = 0d; // Wh
    /**
     * Energy since commuteStarted, added alongside mWh but not persisted.
     */
    private Double mCommuteWh = 0d; // Wh
    /**
     * Held while the energy thread adds to the totals and while they are set, so neither undoes
     * the other.
     */
    private final Object mWhLock = new Object();
    /**
     * Sum of distances between consecutive GPS fixes taken while connected.
     */
    private Double mDistance = 0d; // m
    private Double mEfficiency = 0d;  // Wh / km
    private boolean mBluetoothOk = false;
    /**
     * Seconds since the epoch of the last fix fast enough for efficiency, or of the startGPS call.
     */
    private Long mLastLocationUpdate = 0L;

    private BluetoothSPP mDevice;
    Context mContext;
    /**
     * Pending command replies keyed by CommandInfo identity; only changed inside code synchronized
     * on this instance.
     */
    private HashMap<CommandInfo, CommandResponseCallback> mCommandResponseCallbacks;

    /**
     * Command whose reply is being collected into mBuffer, or null; while it is set, the energy
     * thread stops polling and expires stale commands instead.
     */
    private CommandInfo mRecordingCommand;
    private Commute mCurrentCommute;
    private Float mSpeed = 0f;

    public interface UpdateCallback {
        void onDataUpdate();

        void onDataError(String buffer);

        void onDeviceDisconnected();

        void onDeviceConnected();
    }

    public interface CommandResponseCallback {
        void onResponse(String response);

        void onTimeout(String response);
    }

    /**
     * Only creates the Bluetooth wrapper and restores the stored energy total; nothing connects
     * until init or connectDevice runs.
     */
    public DataProvider(Context context) {
        mContext = context;
        mDevice = new BluetoothSPP(context);
        mWh = Config.getPowerUsed();
        mCommandResponseCallbacks = new HashMap<>();
    }

    /**
     * Returning when the service is already available means a second call neither registers
     * listeners again nor starts a second energy thread.
     */
    public void init() {
        if (mDevice.isServiceAvailable())
            return;

        mDevice.setAutoConnectionListener(new BluetoothSPP.AutoConnectionListener() {
            public void onNewConnection(String name, String address) {}
            public void onAutoConnectionStarted() {}
            public void onDeviceDisconnected() {
                if (mUpdateCallback != null)
                    mUpdateCallback.onDeviceDisconnected();
                mState = DPStates.DISCONNECTED;
            }
            public void onDeviceConnected(String name, String address) {
                mState = DPStates.CONNECTED;
                if (mUpdateCallback != null)
                    mUpdateCallback.onDeviceConnected();
                // Asks for a report as soon as the link comes up, instead of waiting for the next
                // energy-thread tick.
                mDevice.send(GET_INFO_COMMAND, true);
            }
        });
        // .. set listener
        mDevice.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            public void onDataReceived(byte[] data, String message) {
                // Any received data marks the link connected, even if the connection callback has
                // not run.
                mState = DPStates.CONNECTED;
                dataReceived(message);
            }
        });
        mDevice.setupService();
        mDevice.startService(false);

        // autoConnect keeps looking for a device advertising DEVICE_NAME.
        mDevice.autoConnect(DEVICE_NAME);
        // .. start cmd thread

        startWhCalculationThread();

        // Set last, so disconnectDevice and connectDevice can tell whether setup finished.
        mBluetoothOk = true;
    }

    public void setDataUpdatedCallback(UpdateCallback callback) {
        mUpdateCallback = callback;
    }

    public void unsetDataUpdatedCallback() {
        mUpdateCallback = null;
    }

    public Double getWHpKM() {
        return mEfficiency;
    }

    private void populateTestData() {
        for (int i = mCellVoltages.size(); i < 24; i++) {
            mCellVoltages.add(i * 0.1d + Math.random() * 3.5d);
        }
        mVoltage = Math.random() * 300;
        mCellMin = Collections.min(mCellVoltages);
        mCellMax = Collections.max(mCellVoltages);
        mCurent = (int) ((Math.random() - 0.5d) * 2d * (-300)); // A
        mBMSTemp = (int) (Math.random() * 100); // °C
        mCellTemp = (int) (Math.random() * 100); // °C
        mSOC = (int) (Math.random() * 100); // %
        mState = DPStates.CONNECTED;
    }

    public String getLastBuffer() {
        return mLastBuffer;
    }

    /**
     * Each call stores a new CommandInfo whose creation time starts its timeout. CommandInfo has
     * no equals/hashCode, so repeating a command adds a separate entry. Synchronized, like
     * dataReceived and the energy thread's expiry, as the UI and energy threads share the map.
     */
    public synchronized void queryCommand(String command, String endTag, CommandResponseCallback callback) {
        mCommandResponseCallbacks.put(new CommandInfo(command, endTag), callback);
        mDevice.send(command, true);
    }

    /**
     * Runs once per received line. It first completes a recording command if the line holds that
     * command's end tag, passing everything from the echoed command through this line to its
     * callback. It then starts recording any queued command whose text appears in the line.
     * Finally it buffers ordinary lines until a line starting with "DATE" arrives, and parses the
     * buffered report.
     */
    private synchronized void dataReceived(String packetBuffer) {
        if (mUpdateCallback != null)
            mUpdateCallback.onDataUpdate();
        if (mRecordingCommand != null && packetBuffer.contains(mRecordingCommand.command_end)) {
            mBuffer += packetBuffer;
            mCommandResponseCallbacks.get(mRecordingCommand).onResponse(mBuffer);
            mCommandResponseCallbacks.remove(mRecordingCommand);
            mRecordingCommand = null;
        }
        // If a line matches several queued commands, the last one in HashMap iteration order
        // becomes the recording command.
        for (CommandInfo cmd : mCommandResponseCallbacks.keySet()) {
            if (packetBuffer.contains(cmd.command)) {
                mRecordingCommand = cmd;
                mBuffer = "";
            }
        }
        // The DATE line itself is never appended, so it is not part of the parsed report.
        if (!packetBuffer.startsWith("DATE")) {
            mBuffer += packetBuffer + "\n";
            return;
        }
        // Stored before parsing, so getLastBuffer shows the report even when a field is missing.
        mLastBuffer = mBuffer;
        // Each field is the text between a key and its unit, e.g. "voltage=52340[mV]" gives 52340
        // / 1000d = 52.34 V. A missing key makes the [1] index throw and a non-number makes
        // valueOf throw. Fields parsed before the failure keep their new values.
        try {
            // BMS_INFO
            mVoltage = Integer.valueOf(
                    mBuffer.split(Pattern.quote("voltage="))[1]
                            .split(Pattern.quote("[mV]"))[0]
            ) / 1000d;
            mCellVoltages.clear();
            // Cell values lie between "[0]=" and "Ext."; splitting that span on "]=" leaves pieces
            // that each begin with a millivolt number, and only the first line of each piece is
            // parsed, e.g. "3650\n..." gives 3.650 V.
            for (String row: mBuffer.split(Pattern.quote("[0]="))[1].split(Pattern.quote("Ext."))[0].split(Pattern.quote("]="))) {
                mCellVoltages.add(Integer.valueOf(row.split(Pattern.quote("\n"))[0]) / 1000d);
            }
            // min and max throw on an empty list, which ends in the error path.
            mCellMin = Collections.min(mCellVoltages);
            mCellMax = Collections.max(mCellVoltages);
            // Integer division truncates toward zero, so -1500 mA becomes -1 A.
            mCurent = Integer.valueOf(
                    mBuffer.split(Pattern.quote("current="))[1]
                            .split(Pattern.quote("[mA]"))[0]
            ) / 1000;
            mBMSTemp = Integer.valueOf(
                    mBuffer.split(Pattern.quote("ensor[0] = "))[1]
                            .split(Pattern.quote("[C]"))[0]
            );
            mCellTemp = Integer.valueOf(
                    mBuffer.split(Pattern.quote("ures[C]:"))[1]
                            .split(Pattern.quote(","))[0]
            );
            mSOC = Integer.valueOf(
                    mBuffer.split(Pattern.quote("(SOC)="))[1]
                            .split(Pattern.quote("[%]"))[0]
            );
        } catch (Exception ex) {
            // Passes the whole buffer so the listener can show what failed to parse; the buffer is
            // still cleared and an update still sent below.
            if (mUpdateCallback != null)
                mUpdateCallback.onDataError(mBuffer);
        }

        mBuffer = "";
        if (mUpdateCallback != null)
            mUpdateCallback.onDataUpdate();
    }

    public boolean hasGps() {
        // For example, with the last fix at t=100 s this is true through t=110 and false from
        // t=111.
        return getTimeSeconds() - mLastLocationUpdate <= MAX_EFFICIENCY_AGE;
    }

    /**
     * Does nothing unless init completed; afterwards connectDevice calls init again.
     */
    public void disconnectDevice() {
        if (!mBluetoothOk)
            return;
        mDevice.disconnect();
        mDevice.stopService();
        mBluetoothOk = false;
    }

    public void connectDevice() {
        if (!mBluetoothOk)
            init();
        mDevice.autoConnect(DEVICE_NAME);
    }

    /**
     * Runs as a daemon so it never keeps the process alive. Each 500 ms tick adds energy while
     * connected with positive current, and notifies the listener while connected. It then sends a
     * BMS_INFO poll if no reply is being recorded, or expires stale queued commands if one is.
     */
    private void startWhCalculationThread() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mState == DPStates.CONNECTED) {
                        if (getCurent() > 0) {
                            synchronized (mWhLock) {
                                // Watts times 0.5 s gives joules, and dividing by 3600 gives Wh,
                                // e.g. 3600 W adds 0.5 Wh per tick.
                                mWh += getPower() * 0.5d / 3600d;
                                mCommuteWh += getPower() * 0.5d / 3600d;
                                Config.setPowerUsed(mWh);
                            }
                        }
                        if (mUpdateCallback != null)
                            mUpdateCallback.onDataUpdate();
                    }

                    if (mGetCmdAlreadySent) {
                        mGetCmdAlreadySent = false;
                    } else {
                        if (mRecordingCommand == null) // only send query commands if no other is being sent/recorded
                            mDevice.send(GET_INFO_COMMAND, true);
                        else synchronized (DataProvider.this) {
                            Iterator<CommandInfo> iterator = mCommandResponseCallbacks.keySet().iterator();
                            while (iterator.hasNext()) { // cleanup old commands
                                CommandInfo info = iterator.next();
                                if (System.currentTimeMillis() - info.command_start > COMMAND_TIMEOUT) {
                                    // The recording command's callback gets whatever partial
                                    // response was buffered, which is then discarded; another
                                    // expired command has recorded nothing.
                                    mCommandResponseCallbacks.get(info).onTimeout(mRecordingCommand == info ? mBuffer : "");
                                    iterator.remove();
                                    if (mRecordingCommand == info) {
                                        mBuffer = "";
                                        mRecordingCommand = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private Long getTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The time is stamped first, so hasGps reports true for MAX_EFFICIENCY_AGE seconds even before
     * any fix. Without fine or coarse location permission it returns without registering;
     * otherwise it asks for GPS fixes with no minimum time or distance.
     */
    public void startGPS() {
        mLastLocationUpdate = getTimeSeconds();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    /**
     * Resets only the commute total; mWh and mDistance keep running.
     */
    public void commuteStarted() {
        mCommuteWh = 0d;
    }

    public Commute getCurrentCommute() {
        return mCurrentCommute;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes without speed are dropped completely, including from distance and the stored
        // location.
        if (!location.hasSpeed())
            return;
        mLocation = location;
        // Distance, speed and efficiency only change while the battery link is connected.
        if (mState == DPStates.CONNECTED) {
            Float locationDiff = 0f;
            if (mPreviousLocation != null)
                locationDiff = mPreviousLocation.distanceTo(location);

            // Each fix is measured from the one before it, so no stretch is counted twice.
            if (locationDiff < 100) // ignore jumps of 100 m or more
                mDistance += locationDiff;
            mPreviousLocation = location;

            if (location.getSpeed() > MIN_SPEED_FOR_EFFICIENCY) {
                mSpeed = location.getSpeed();
                // Watts over speed in km/h gives Wh/km, e.g. 2000 W at 10 m/s (36 km/h) is about
                // 55.6 Wh/km.
                mEfficiency = getPower() / (location.getSpeed() * 3.6d);
                mLastLocationUpdate = getTimeSeconds();
            } else {
                mEfficiency = 0d;
                mSpeed = 0f;
            }
        }
    }

    public Double getCommuteWh() {
        return mCommuteWh;
    }

    public Double getDistance() {
        return mDistance;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    public float getSpeed() {
        return mSpeed;
    }

    public DPStates getState() {
        return mState;
    }

    public Integer getSOC() {
        return mSOC;
    }

    public Double getCellMin() {
        return mCellMin;
    }

    public Double getCellMax() {
        return mCellMax;
    }

    public Integer getCellTemp() {
        return mCellTemp;
    }

    public Integer getBMSTemp() {
        return mBMSTemp;
    }

    public ArrayList<Double> getCells() {
        return mCellVoltages;
    }

    /**
     * Negating the parsed value means the energy thread adds energy only when the parsed current
     * is negative.
     */
    public Integer getCurent() {
        return -mCurent;
    }

    /**
     * For example, a parsed -20 A at 52 V gives 1040 W.
     */
    public Double getPower() {
        return getCurent() * getVoltage();
    }

    public Double getVoltage() {
        return mVoltage;
    }

    public Double getWh() {
        return mWh;
    }

    public Location getLocation() {
        return mLocation;
    }

    /**
     * Unlike setWh, this sends no update to the listener.
     */
    public void resetWh() {
        synchronized (mWhLock) {
            mWh = 0d;
            Config.setPowerUsed(0d);
        }
    }

    /**
     * Holding the lock stops a concurrent tick from adding to the old total after this assignment;
     * the listener is told only while connected.
     */
    public void setWh(Double wh) {
        synchronized (mWhLock) {
            mWh = wh;
            Config.setPowerUsed(wh);
        }
        if (mUpdateCallback != null && mState == DPStates.CONNECTED)
            mUpdateCallback.onDataUpdate();
    }
    public void setCommuteWh(Double wh) {
        mCommuteWh = wh;
    }

    /**
     * Holds a queued command's text, the tag that ends its reply, and its creation time in
     * milliseconds for expiry.
     */
    class CommandInfo {
        public String command;
        public String command_end;
        public Long command_start;

        public CommandInfo(String command, String command_end) {
            this.command = command;
            this.command_end = command_end;
            this.command_start = System.currentTimeMillis();
        }
    }
}
