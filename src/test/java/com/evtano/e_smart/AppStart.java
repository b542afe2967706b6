/*
 * Runs the whole app once under Robolectric and prints what it shows instead of asserting
 * anything. An AndroidHost starts MainActivity, waits until the data provider reports CONNECTED,
 * and feeds one BMS_INFO text through the fake socket. The test then reads the dashboard and
 * cell-details views by id and writes each value to standard output. The host is stopped last, so
 * the service is destroyed.
 */
package com.evtano.e_smart;

import android.app.Activity;
import android.widget.GridLayout;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the app as Android does, lets
 * the BMS send the BMS_INFO text of src/test/resources/bms_info.txt (or of -Dbms.info=FILE), and
 * prints what the dashboard and the cell details page then show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws IOException {
        AndroidHost host = new AndroidHost();
        Activity activity = host.startMain().get();
        host.waitForConnection();
        // The bms.info system property picks another input file; without it the bundled sample is
        // read by a path relative to the working directory.
        String file = System.getProperty("bms.info", "src/test/resources/bms_info.txt");
        // bmsSends sleeps and then idles the main looper, so that the lines the reader thread
        // posts are handled before the views are read below.
        host.bmsSends(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));

        System.out.println("Dashboard");
        System.out.println("  voltage: " + AppTestBase.text(activity, R.id.voltage_value) + " V");
        System.out.println("  current: " + AppTestBase.text(activity, R.id.curent_val) + " A, power: " + AppTestBase.text(activity, R.id.power_val) + " kW");
        // SOC and cell temperature come from the arcs' integer progress rather than from a
        // TextView.
        System.out.println("  SOC: " + ((ArcProgress) activity.findViewById(R.id.soc_arc)).getProgress() + " %");
        System.out.println("  cell temperature: " + ((ArcProgress) activity.findViewById(R.id.temp_cell_arc)).getProgress() + " °C");
        System.out.println("  cell min: " + AppTestBase.text(activity, R.id.cell_min_value) + " V, cell max: " + AppTestBase.text(activity, R.id.cell_max_value) + " V");
        System.out.println("  energy: " + AppTestBase.text(activity, R.id.wh_val_text) + " kWh");
        System.out.println("Cell details");
        System.out.println("  BMS temperature: " + AppTestBase.text(activity, R.id.bms_temp_val) + " °C, cell temperature: " + AppTestBase.text(activity, R.id.cell_temp_val) + " °C");
        GridLayout cells = activity.findViewById(R.id.cell_voltages_container);
        // Each child of the grid is one cell's row, holding that cell's number and voltage in
        // their own TextViews.
        for (int i = 0; i < cells.getChildCount(); i++)
            System.out.println("  cell " + AppTestBase.text(cells.getChildAt(i), R.id.cell_n) + ": " + AppTestBase.text(cells.getChildAt(i), R.id.cell_voltage) + " V");
        // Destroys the service only if startMain created it, then drains the looper.
        host.stop();
    }
}
