/*
 * Checks what the running service writes to Realm. Once connected, it appends a measurement about
 * every second to the current day's commute, and each measurement carries the latest BMS values
 * and cell voltages. Recording stops on disconnect, and a new commute opens when the local date
 * changes. A change listener that throws does not stop the recording. Starting on a new day drops
 * the oldest commute beyond ten earlier ones.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtano.e_smart.RealmModels.CarMeasurement;
import com.evtano.e_smart.RealmModels.Commute;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class CommuteRecordingTest extends AppTestBase {
    /**
     * One day in milliseconds, 86 400 000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void connectedServiceRecordsAMeasurementASecondIntoTodaysCommute() {
        host.startConnected();
        Realm realm = Realm.getDefaultInstance();
        // Connecting has already created today's commute; the managed RealmList below grows as the
        // service commits measurements.
        assertEquals(1, realm.where(Commute.class).count());
        final RealmList<CarMeasurement> measurements = realm.where(Commute.class).findFirst().getMeasurements();
        // Before any BMS block and GPS fix: no cells and no location.
        AndroidHost.waitUntil(() -> measurements.size() >= 1);
        assertTrue(measurements.first().getCellVoltages().isEmpty());
        assertNull(measurements.first().getLocation());

        host.bmsSends(SAMPLE_BLOCK);
        // Waiting until the second-to-last measurement carries the sample's 51.114 V ensures that
        // the last one, checked below, was also taken after the block.
        AndroidHost.waitUntil(() -> measurements.size() >= 2
                && measurements.get(measurements.size() - 2).getVoltage() == 51.114);

        CarMeasurement last = measurements.last();
        assertEquals(51.114, last.getVoltage(), 0.0);
        assertEquals(80, (int) last.getSOC());
        assertEquals(12, (int) last.getCurent());
        assertEquals(14, last.getCellVoltages().size());
        long gap = last.getTimestamp() - measurements.get(measurements.size() - 2).getTimestamp();
        // Consecutive measurements must be at least 900 ms and under 2 s apart, which allows for
        // the timing of the roughly one-second schedule.
        assertTrue("gap " + gap, gap >= 900 && gap < 2000);
        assertEquals(1, realm.where(Commute.class).count());

        // Ending the stream disconnects the provider. The 1.5 s sleep after that is longer than
        // one recording interval, and no measurement may appear during it.
        host.bmsCloses();
        AndroidHost.waitUntil(() -> host.service.getDataProvider().getState() == DataProvider.DPStates.DISCONNECTED);
        int recorded = measurements.size();
        AndroidHost.sleep(1500);
        assertEquals(recorded, measurements.size());
        realm.close();
    }

    @Test
    public void afterMidnightTheRecordingGoesOnInANewCommute() {
        TimeZone zone = TimeZone.getDefault();
        try {
            host.startConnected();
            // A time zone in which midnight is a second away.
            long now = System.currentTimeMillis();
            // The offset puts local time now + offset 1 s before midnight: floorMod(12 h − 1 s −
            // now, 24 h) lies in [0, 24 h), and subtracting 12 h gives an offset in [−12 h, 12 h).
            // For example, if now is exactly midnight UTC, the offset is −1 s and local time is
            // 23:59:59.
            TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(DAY / 2 - 1000 - now, DAY) - DAY / 2), "a second to midnight"));
            Realm realm = Realm.getDefaultInstance();
            // One new commute, which goes on past its first measurement.
            AndroidHost.waitUntil(() -> realm.where(Commute.class).count() == 2
                    && realm.where(Commute.class).greaterThan("start_timestamp", now).findFirst().getMeasurements().size() >= 2);
            realm.close();
        } finally {
            // Restores the JVM-wide default zone even if the wait times out, so later tests see
            // the real one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aListenerThatThrowsDoesNotStopTheRecording() {
        host.startConnected();
        // Registered after connecting. onWrite throws on every write, yet at least two more
        // measurements must still be recorded.
        host.service.addChangeListener(new eSmartDataService.OnChangeListener() {
            public void onDataUpdate() {}
            public void onDeviceDisconnected() {}
            public void onDeviceConnected() {}
            public void onNewCommute() {}
            public void onWrite() {
                throw new IllegalStateException("a listener's fault");
            }
        });
        Realm realm = Realm.getDefaultInstance();
        RealmList<CarMeasurement> measurements = realm.where(Commute.class).findFirst().getMeasurements();
        int recorded = measurements.size();
        AndroidHost.waitUntil(() -> measurements.size() >= recorded + 2);
        realm.close();
    }

    @Test
    public void aNewDaysCommutePrunesTheOldestPastTen() {
        long now = System.currentTimeMillis();
        // Eleven past commutes, one per day going back, each with a single measurement at its
        // start.
        for (int day = 1; day <= 11; day++)
            storeCommute(now - day * DAY, 0, 0, 0L);
        host.startMain();

        Realm realm = Realm.getDefaultInstance();
        assertEquals(11, realm.where(Commute.class).count());
        // Starting the app adds today's commute and removes the one from eleven days ago, which
        // leaves eleven.
        assertNull(realm.where(Commute.class).equalTo("start_timestamp", now - 11 * DAY).findFirst());
        assertEquals(1, realm.where(Commute.class).greaterThan("start_timestamp", now - 1000).count());
        // The oldest commute's measurement went with it.
        assertEquals(10, realm.where(CarMeasurement.class).lessThan("timestamp", now).count());
        realm.close();
    }
}
