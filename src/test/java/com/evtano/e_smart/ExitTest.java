/*
 * Checks the double-back exit. A first back press only shows a toast. A second press within two
 * seconds finishes the activity, marks the app as manually closed and has the service stop itself.
 * Presses 2.1 s apart do none of this.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.evtano.e_smart.RealmModels.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExitTest extends AppTestBase {
    private static void back(MainActivity activity) {
        // Sends a back key-down straight to the activity's key dispatch.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void twoBackPressesWithinTwoSecondsCloseTheAppByHand() {
        MainActivity activity = host.startMain().get();
        back(activity);
        assertFalse(activity.isFinishing());
        assertEquals("press again to exit", ShadowToast.getTextOfLatestToast());

        back(activity);
        assertTrue(activity.isFinishing());
        assertTrue(Config.getWasManuallyClosed());
        // The service stopped itself; the host did not destroy it.
        assertTrue(shadowOf(host.service).isStoppedBySelf());
    }

    @Test
    public void backPressesTwoSecondsApartDoNotClose() {
        MainActivity activity = host.startMain().get();
        back(activity);
        // 2.1 s is just past the two-second window, so the second press counts as a first press
        // again.
        AndroidHost.sleep(2100);
        back(activity);
        assertFalse(activity.isFinishing());
        // In ConfigTest this flag defaults to true with nothing stored, so false here shows it was
        // set to false after startMain.
        assertFalse(Config.getWasManuallyClosed());
    }
}
