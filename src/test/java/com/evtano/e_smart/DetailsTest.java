/*
 * Sends the sample block to a connected app and checks the details page: one grid child per cell,
 * cells numbered from 1, the lowest voltage in red, the highest in green and the rest in white,
 * both temperatures, and a hidden connecting spinner.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;

public class DetailsTest extends AppTestBase {
    @Test
    public void cellGridMarksLowestRedHighestGreenAndShowsBothTemperatures() {
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);
        View details = page(activity, DetailsFragment.class).getView();

        GridLayout cells = details.findViewById(R.id.cell_voltages_container);
        assertEquals(14, cells.getChildCount());
        // Child index 12 is cell 13, the sample's lowest at 3.641 V; index 13 is cell 14, the
        // highest at 3.662 V.
        assertEquals("13", text(cells.getChildAt(12), R.id.cell_n));
        assertEquals("3.641", text(cells.getChildAt(12), R.id.cell_voltage));
        assertEquals(color(activity, R.color.accent_red), voltageColor(cells, 12));
        assertEquals(color(activity, R.color.material_green), voltageColor(cells, 13));
        // Cell 1 is neither the lowest nor the highest, so it keeps plain white.
        assertEquals(color(activity, R.color.white), voltageColor(cells, 0));
        assertEquals("31", text(details, R.id.bms_temp_val));
        assertEquals("25", text(details, R.id.cell_temp_val));
        assertEquals(View.GONE, details.findViewById(R.id.connecting_progress).getVisibility());
    }

    /**
     * getCurrentTextColor returns a resolved ARGB int, so the expected colours are resolved
     * through the same context before comparing.
     */
    private static int voltageColor(GridLayout cells, int index) {
        return ((TextView) cells.getChildAt(index).findViewById(R.id.cell_voltage)).getCurrentTextColor();
    }

    private static int color(MainActivity activity, int id) {
        return ContextCompat.getColor(activity, id);
    }
}
