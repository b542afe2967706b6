/*
 * Checks the energy counter. A stored total shows on the dashboard in kWh after a restart, and a
 * confirmed reset clears it. Only discharge current adds energy, in whole 500 ms ticks.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtano.e_smart.RealmModels.Config;

import org.junit.Test;

public class EnergyTest extends AppTestBase {
    /**
     * The sample's 12 A at 51.114 V for one 500 ms tick.
     */
    private static final double SAMPLE_WH_PER_TICK = 12 * 51.114 * 0.5 / 3600;

    @Test
    public void energyIsKeptAcrossRestartsShownInKwhAndResetAfterYes() {
        MainActivity.initRealm(host.app);
        // 12345 Wh stored before the start shows as 12.3 kWh, with one decimal.
        Config.setPowerUsed(12345.0);
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);
        assertEquals("12.3", text(activity, R.id.wh_val_text));

        activity.findViewById(R.id.wh_layout).performClick();
        assertEquals("Are you sure?", latestDialogMessage());
        clickLatestDialogButton(YES);
        // YES resets the stored total, but ticks may add a little before this check, so it tests a
        // bound rather than zero.
        assertTrue(Config.getPowerUsed() < 12345.0 - 12000);
        // Waits past one 500 ms tick so that the display refreshes to 0.0.
        AndroidHost.sleep(600);
        AndroidHost.idle();
        assertEquals("0.0", text(activity, R.id.wh_val_text));
    }

    @Test
    public void onlyDischargeCurrentAddsEnergyEachTick() {
        host.startConnected();
        // A positive current of 20 A adds nothing over more than two ticks.
        host.bmsSends(SAMPLE_BLOCK.replace("current=-12345", "current=20000"));
        AndroidHost.sleep(1100);
        assertEquals(0.0, Config.getPowerUsed(), 0.0);

        host.bmsSends(SAMPLE_BLOCK);
        AndroidHost.sleep(1100);
        // Each tick adds 12 A × 51.114 V × 0.5 s / 3600 ≈ 0.0852 Wh, so the total divided by that
        // amount must be a whole number of at least one.
        double ticks = Config.getPowerUsed() / SAMPLE_WH_PER_TICK;
        assertTrue(ticks >= 1);
        assertEquals(Math.rint(ticks), ticks, 1e-6);
    }
}
