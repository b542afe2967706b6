/*
 * Reacts to power broadcasts: on power connected it launches the app if auto-start is on and the
 * user did not close it manually; any other action sends ACTION_EXIT when auto-close is on, which
 * MainActivity turns into exit. Realm is configured first because Config is read next.
 */
package com.evtano.e_smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtano.e_smart.RealmModels.Config;

public class PowerStateReceiver extends BroadcastReceiver {
    public PowerStateReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.initRealm(context);

        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            if (Config.getAutoStart() && !Config.getWasManuallyClosed()) {
                Intent launch = context.getPackageManager()
                        .getLaunchIntentForPackage("com.example.e_smart");
                context.startActivity(launch);
            }
        } else {
            if (Config.getAutoClose()) {
                Intent closeIntent = new Intent();
                closeIntent.setAction(MainActivity.ACTION_EXIT);
                context.sendBroadcast(closeIntent);
            }
        }
    }
}
