/*
 * Stand-in for the Bluetooth serial-port library of this package, which no package registry serves.
 * Written from DataProvider's calls: it keeps connecting to a bonded device by name over RFCOMM
 * (serial-port profile) through Android's Bluetooth API, hands each received line on and writes
 * commands. Every listener call is made on the main thread.
 */
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BluetoothSPP {
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final long RETRY_INTERVAL_MS = 1000;

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface AutoConnectionListener {
        void onNewConnection(String name, String address);

        void onAutoConnectionStarted();

        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnDataReceivedListener mDataReceivedListener;
    private AutoConnectionListener mAutoConnectionListener;
    private volatile boolean mServiceAvailable;
    private volatile boolean mServiceRunning;
    private volatile BluetoothSocket mSocket;
    private Thread mConnector;

    /**
     * The context is ignored in this stub. The library's constructor keeps it and looks up the
     * default Bluetooth adapter, which this stub instead does on each connection attempt.
     */
    public BluetoothSPP(Context context) {
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        mDataReceivedListener = listener;
    }

    public void setAutoConnectionListener(AutoConnectionListener listener) {
        mAutoConnectionListener = listener;
    }

    public boolean isServiceAvailable() {
        return mServiceAvailable;
    }

    public void setupService() {
        mServiceAvailable = true;
    }

    /**
     * This stub only sets a flag and ignores isAndroidDevice. The library's version starts its
     * Bluetooth service, which listens for incoming connections on a UUID chosen by that argument.
     */
    public void startService(boolean isAndroidDevice) {
        mServiceRunning = true;
    }

    public void stopService() {
        mServiceRunning = false;
        mServiceAvailable = false;
    }

    /**
     * Tries, while the service runs and no link is up, to connect to the bonded device of that
     * name. A second call while the trying goes on changes nothing.
     */
    public synchronized void autoConnect(final String name) {
        if (mConnector != null && mConnector.isAlive())
            return;
        mConnector = new Thread(new Runnable() {
            @Override
            public void run() {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mAutoConnectionListener != null)
                            mAutoConnectionListener.onAutoConnectionStarted();
                    }
                });
                while (mServiceRunning) {
                    if (mSocket == null)
                        tryConnect(name);
                    try {
                        Thread.sleep(RETRY_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "BluetoothSPP connector");
        mConnector.setDaemon(true);
        mConnector.start();
    }

    private void tryConnect(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled())
            return;
        for (final BluetoothDevice device : adapter.getBondedDevices()) {
            if (!name.equals(device.getName()))
                continue;
            final BluetoothSocket socket;
            try {
                socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mAutoConnectionListener != null)
                            mAutoConnectionListener.onNewConnection(device.getName(), device.getAddress());
                    }
                });
                socket.connect();
            } catch (IOException e) {
                return;
            }
            mSocket = socket;
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (mAutoConnectionListener != null)
                        mAutoConnectionListener.onDeviceConnected(device.getName(), device.getAddress());
                }
            });
            startReading(socket);
            return;
        }
    }

    private void startReading(final BluetoothSocket socket) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = socket.getInputStream();
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    int b;
                    while ((b = in.read()) != -1) {
                        if (b != '\n') {
                            line.write(b);
                            continue;
                        }
                        byte[] data = line.toByteArray();
                        line.reset();
                        int length = data.length;
                        if (length > 0 && data[length - 1] == '\r')
                            length--;
                        deliver(new String(data, 0, length, StandardCharsets.UTF_8));
                    }
                } catch (IOException e) {
                    // The link failed; reported below like a stream that ended.
                }
                linkLost(socket);
            }
        }, "BluetoothSPP reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void deliver(final String message) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mDataReceivedListener != null)
                    mDataReceivedListener.onDataReceived(message.getBytes(StandardCharsets.UTF_8), message);
            }
        });
    }

    /**
     * Closes the socket and reports the disconnect once, if the socket is still the open link.
     */
    private void linkLost(BluetoothSocket socket) {
        synchronized (this) {
            if (mSocket != socket)
                return;
            mSocket = null;
        }
        try {
            socket.close();
        } catch (IOException e) {
            // Already closed.
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mAutoConnectionListener != null)
                    mAutoConnectionListener.onDeviceDisconnected();
            }
        });
    }

    public void send(String data, boolean crLF) {
        BluetoothSocket socket = mSocket;
        if (socket == null)
            return;
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (out) {
                out.write((crLF ? data + "\r\n" : data).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            linkLost(socket);
        }
    }

    public void disconnect() {
        BluetoothSocket socket = mSocket;
        if (socket != null)
            linkLost(socket);
    }

    private void onMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
