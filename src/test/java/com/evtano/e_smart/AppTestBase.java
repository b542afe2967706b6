/*
 * Shared set-up for the app's Robolectric tests. Each test gets a fresh AndroidHost before it runs
 * and has it stopped afterwards. Tests can seed Realm with commutes shaped like those the service
 * records. Small helpers read a TextView by id, find one of MainActivity's page fragments by
 * class, and read or press the newest dialog. The sample BMS text is loaded once, and subclasses
 * send it or edited copies of it.
 */
package com.evtano.e_smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evtano.e_smart.RealmModels.CarMeasurement;
import com.evtano.e_smart.RealmModels.Commute;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The sample: 51.114 V, -12.345 A, 14 cells from 3.641 V (cell 13) to 3.662 V (cell 14), BMS
     * 31 °C, cells 25 °C, SOC 80 %.
     */
    static final String SAMPLE_BLOCK;

    static {
        try {
            // Read once when the class loads, relative to the working directory; if the file
            // cannot be read, every subclass fails to initialise with an
            // ExceptionInInitializerError.
            SAMPLE_BLOCK = new String(Files.readAllBytes(Paths.get("src/test/resources/bms_info.txt")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * A new host for each test, made by createHost and stopped by stopHost.
     */
    AndroidHost host;

    @Before
    public void createHost() {
        host = new AndroidHost();
    }

    @After
    public void stopHost() {
        // Tests that never start the app also pass through here; stop skips destroying a service
        // that was never created.
        host.stop();
    }

    /**
     * Stores a commute as the service would have, with a measurement at each offset from its start.
     */
    void storeCommute(long start, double distance, double wh, long... measurementOffsets) {
        // Realm has to be initialised before getDefaultInstance, which lets a test store commutes
        // before the app starts.
        MainActivity.initRealm(host.app);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The start time is passed as the commute's primary key, so each stored commute needs a
        // distinct start.
        Commute commute = realm.createObject(Commute.class, start);
        commute.setDistance(distance);
        commute.setPowerUsed(wh);
        // Each offset, in milliseconds, adds one measurement at 50 V, 20 A and 10 m/s. With no
        // offsets, the commute has no measurements.
        for (long offset : measurementOffsets) {
            CarMeasurement measurement = realm.createObject(CarMeasurement.class);
            measurement.setTimestamp(start + offset);
            measurement.setVoltage(50.0);
            measurement.setCurent(20);
            measurement.setSpeed(10f);
            commute.addMeasurement(measurement);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The view with this id must be a TextView; a missing id makes findViewById return null and
     * this throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's whole window, so views inside every attached fragment are found.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns the first attached fragment of the given class.
     */
    static <T extends Fragment> T page(MainActivity activity, Class<T> pageClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment))
                return pageClass.cast(fragment);
        }
        // Fails the test with the page's class name when no such fragment is attached.
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }

    /**
     * Reads the message TextView of the dialog shown last.
     */
    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * which is a DialogInterface button constant such as YES; the idle afterwards runs whatever
     * the button's handler posted to the main looper.
     */
    static void clickLatestDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        AndroidHost.idle();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
