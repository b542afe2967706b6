/*
 * Screen that binds to eSmartDataService, reaches its DataProvider and sends text commands to the
 * connected device, showing each reply or a timeout in a horizontally scrolling text view. Binding
 * starts in onCreate, and the connection callback fills mDataService and mDataProvider; if the
 * device is already connected, the parameter query runs at once. Both click handlers check the
 * bound flag and the connection state before queueing a command, and onDestroy unbinds the service
 * that onCreate bound.
 */
package com.evtano.e_smart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends AppCompatActivity {
    eSmartDataService mDataService;
    /**
     * Stays false until onServiceConnected has set mDataProvider, so the click handlers test it
     * before touching the provider.
     */
    boolean mBound = false;
    DataProvider mDataProvider;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            eSmartDataService.LocalBinder b = (eSmartDataService.LocalBinder) binder;
            mDataService = b.getService();
            mDataProvider = mDataService.getDataProvider();
            // Set only after mDataService and mDataProvider are assigned, so a handler that sees
            // true also sees a provider.
            mBound = true;
            if (mDataProvider.getState() == DataProvider.DPStates.CONNECTED) {
                // Called with a null view because the handler never reads its argument; it fills
                // the details text as soon as the screen opens on a connected device.
                onParamsClick(null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared; the provider reference stays, and the handlers' guard
            // stops before using it.
            mBound = false;
        }
    };

    TextView mBmsDetails;
    EditText mCommand;
    EditText mTerminator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBmsDetails = findViewById(R.id.bmd_details_text);
        // Long reply lines scroll sideways instead of wrapping.
        mBmsDetails.setHorizontallyScrolling(true);
        mCommand = findViewById(R.id.command_input);
        mTerminator = findViewById(R.id.terminator_input);

        Intent intent = new Intent(this, eSmartDataService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the result arrives
        // later through mConnection.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(mConnection);
    }

    public void onSendClick(View v) {
        // The bound check comes first, so the state test never runs on a null provider.
        if (!mBound || mDataProvider.getState() != DataProvider.DPStates.CONNECTED) {
            Toast.makeText(this, "disconnected", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, "sending", Toast.LENGTH_SHORT).show();
        // Both the command and the terminator come from the text fields as typed, so an empty
        // terminator field is passed as an empty string.
        mDataProvider.queryCommand(mCommand.getText().toString(), mTerminator.getText().toString(), new DataProvider.CommandResponseCallback() {
            @Override
            public void onResponse(String cmd) {
                mBmsDetails.setText(cmd);
            }

            @Override
            public void onTimeout(String cmd) {
                // The timeout text is posted through runOnUiThread so the view is changed on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBmsDetails.setText("TIMEOUT");
                    }
                });
            }
        });
    }

    public void onParamsClick(View v) {
        if (!mBound || mDataProvider.getState() != DataProvider.DPStates.CONNECTED) {
            Toast.makeText(this, "disconnected", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, "getting params", Toast.LENGTH_SHORT).show();
        // Uses the fixed parameter command with "END" as its terminator, unlike onSendClick, which
        // takes both from the text fields.
        mDataProvider.queryCommand(DataProvider.GET_PARAMS_COMMAND, "END", new DataProvider.CommandResponseCallback() {
            @Override
            public void onResponse(String cmd) {
                mBmsDetails.setText(cmd);
            }

            @Override
            public void onTimeout(String cmd) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBmsDetails.setText("TIMEOUT");
                    }
                });
            }
        });
    }
}
