/*
 * Sends power-cable broadcasts and checks the results. Power connected must start MainActivity
 * only with auto start on and no manual close. Power disconnected must finish the activity and
 * stop the service only with auto close on.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evtano.e_smart.RealmModels.Config;

import org.junit.Test;

public class PowerCableTest extends AppTestBase {
    private void power(String action) {
        host.app.sendBroadcast(new Intent(action));
        AndroidHost.idle();
    }

    @Test
    public void powerConnectedLaunchesTheAppOnlyWithAutoStartAndWhenNotClosedByHand() {
        // The first broadcast expects no start, and the second expects one after only the
        // manual-close flag is cleared. So a fresh config must start with auto start on and the
        // app marked as closed by hand.
        MainActivity.initRealm(host.app);
        power(Intent.ACTION_POWER_CONNECTED);
        assertNull(shadowOf(host.app).getNextStartedActivity());

        Config.setWasManuallyClosed(false);
        power(Intent.ACTION_POWER_CONNECTED);
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());

        Config.setAutoStart(false);
        power(Intent.ACTION_POWER_CONNECTED);
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void powerDisconnectedClosesTheAppOnlyWithAutoClose() {
        MainActivity activity = host.startMain().get();
        // Auto close is turned off before the first broadcast, so the result does not depend on
        // its stored default.
        Config.setAutoClose(false);
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(activity.isFinishing());

        Config.setAutoClose(true);
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(host.service).isStoppedBySelf());
    }
}
