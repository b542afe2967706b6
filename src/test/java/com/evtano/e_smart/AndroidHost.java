package com.evtano.e_smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Android's part of running the app under Robolectric: the data service behind bindService, the
 * BMS as a bonded Bluetooth device named ecatBMS, the main looper, and stopping at the end.
 */
final class AndroidHost {
    static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    final Application app = RuntimeEnvironment.getApplication();
    private final ServiceController<eSmartDataService> mServiceController =
            Robolectric.buildService(eSmartDataService.class);
    final eSmartDataService service = mServiceController.get();
    private boolean mServiceCreated;
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    private final StringBuilder mReceived = new StringBuilder();

    AndroidHost() {
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, eSmartDataService.class), service.onBind(null));
        shadowOf(adapter).setEnabled(true);
        shadowOf(device).setName(DataProvider.DEVICE_NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /**
     * Launches MainActivity and creates the service when the app starts it.
     */
    ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && !mServiceCreated) {
            mServiceController.create();
            mServiceCreated = true;
        }
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller;
    }

    MainActivity startConnected() {
        MainActivity activity = startMain().get();
        waitForConnection();
        return activity;
    }

    /**
     * The app's socket: Robolectric hands out one socket a device.
     */
    BluetoothSocket socket() {
        try {
            return device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    void waitForConnection() {
        waitUntil(() -> service.getDataProvider().getState() == DataProvider.DPStates.CONNECTED);
    }

    /**
     * Sends text from the BMS to the app and lets the app handle it.
     */
    void bmsSends(String text) {
        try {
            shadowOf(socket()).getInputStreamFeeder().write(text.getBytes(StandardCharsets.UTF_8));
            shadowOf(socket()).getInputStreamFeeder().flush();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The reader thread hands each line to the main looper.
        sleep(100);
        idle();
    }

    /**
     * Ends the BMS's stream, as when the device goes away.
     */
    void bmsCloses() {
        try {
            shadowOf(socket()).getInputStreamFeeder().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Everything the app has written to the BMS so far.
     */
    String bmsReceived() {
        try {
            InputStream sink = shadowOf(socket()).getOutputStreamSink();
            while (sink.available() > 0)
                mReceived.append((char) sink.read());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return mReceived.toString();
    }

    /**
     * Android's part of stopping: the service's onDestroy disconnects the device.
     */
    void stop() {
        if (mServiceCreated)
            mServiceController.destroy();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    static void waitUntil(Callable<Boolean> condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        try {
            while (!condition.call()) {
                if (System.nanoTime() > end)
                    throw new AssertionError("timed out waiting");
                sleep(20);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
