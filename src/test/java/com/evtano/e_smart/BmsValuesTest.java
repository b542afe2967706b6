/*
 * Checks how one parsed BMS_INFO block reaches the dashboard, and that a block which does not
 * parse leaves the shown values in place until a good block arrives.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;

public class BmsValuesTest extends AppTestBase {
    @Test
    public void bmsInfoBlockShowsOnTheDashboard() {
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);
        // The arc shows the sample's -12.345 A as 12, so waiting for that value means the
        // dashboard has taken the block.
        AndroidHost.waitUntil(() -> ((ArcProgress) activity.findViewById(R.id.current_arc)).getProgress() == 12);

        assertEquals("51.11", text(activity, R.id.voltage_value));
        assertEquals("12", text(activity, R.id.curent_val));
        // 0.61 kW is 51.114 V times the shown 12 A, which is 613.368 W; 12.345 A would give 0.63.
        assertEquals("0.61", text(activity, R.id.power_val));
        assertEquals(80, ((ArcProgress) activity.findViewById(R.id.soc_arc)).getProgress());
        assertEquals(25, ((ArcProgress) activity.findViewById(R.id.temp_cell_arc)).getProgress());
        assertEquals("3.641", text(activity, R.id.cell_min_value));
        assertEquals("3.662", text(activity, R.id.cell_max_value));
        View dashboard = page(activity, DashboardFragment.class).getView();
        // The connecting spinner is hidden once data arrives.
        assertEquals(View.GONE, dashboard.findViewById(R.id.connecting_progress).getVisibility());

        // Power is the main counter by default; a tap on the arc switches to current.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.power_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.curent_container).getVisibility());
        // A click on the current arc swaps which of the two counters is visible.
        activity.findViewById(R.id.current_arc).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.power_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.curent_container).getVisibility());
    }

    @Test
    public void blockThatDoesNotParseKeepsTheLastValuesAndTheNextOneParses() {
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);

        // A block with only a current line and a date does not parse, so the voltage and current
        // from the sample stay on screen.
        host.bmsSends("BMS_INFO\r\nPack current=-99000[mA]\r\nDATE 2026-12-17 10:00:01\r\n");
        assertEquals("51.11", text(activity, R.id.voltage_value));
        assertEquals("12", text(activity, R.id.curent_val));

        // A failed block does not stop the next one: the sample with 50000 mV parses and shows as
        // 50.00.
        host.bmsSends(SAMPLE_BLOCK.replace("voltage=51114", "voltage=50000"));
        assertEquals("50.00", text(activity, R.id.voltage_value));
    }
}
