/*
 * Feeds simulated GPS fixes through Robolectric's LocationManager shadow alongside BMS blocks. It
 * checks the Wh/km readout, its visibility against the no-location icon, and the distance the data
 * provider adds up. Every fix lies due north of 48° N, 14° E, so a distance in metres changes only
 * the latitude.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;

public class EfficiencyTest extends AppTestBase {
    /**
     * Metres in one degree of latitude on a sphere of the mean Earth radius; it turns a northward
     * distance into degrees.
     */
    private static final double METRES_PER_DEGREE_LATITUDE = 111_195;

    private void gpsOn() {
        // Both the fine-location permission and an enabled GPS provider are set before the app
        // starts.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private LocationManager locationManager() {
        return (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
    }

    private void fix(double metresNorth, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // A point metresNorth metres north of 48° N on the same meridian.
        location.setLatitude(48 + metresNorth / METRES_PER_DEGREE_LATITUDE);
        location.setLongitude(14);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        AndroidHost.idle();
    }

    @Test
    public void fastFixShowsWhPerKm() {
        gpsOn();
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);

        fix(0, 10f);
        // This block is handled after the fix, so efficiency is 613.368 W at 10 m/s (36 km/h),
        // which is 17.04 Wh/km and shows as 17.
        host.bmsSends(SAMPLE_BLOCK);
        // 613.368 W at 36 km/h
        assertEquals("17", text(activity, R.id.whpkm_val_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.efficiency_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_location_icon).getVisibility());
    }

    @Test
    public void withoutGpsTheNoLocationIconShows() {
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);

        // Without the permission or the provider, efficiency is hidden and the no-location icon is
        // shown in its place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_location_icon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.efficiency_container).getVisibility());
    }

    @Test
    public void slowFixesReadZeroAndJumpsOf100mDoNotAddDistance() {
        gpsOn();
        host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);
        DataProvider provider = host.service.getDataProvider();

        fix(0, 10f);
        fix(50, 10f);
        assertEquals(50, provider.getDistance(), 0.5);
        // A 1000 m step between fixes adds nothing, so the total stays at 50 m.
        fix(1050, 10f);
        assertEquals(50, provider.getDistance(), 0.5);
        // A slow fix counts from the fix before it, and efficiency reads zero.
        fix(1080, 1f);
        // The step from 1050 m to 1080 m adds 30 m, which gives 80 m; the next slow fix adds 20 m
        // more.
        assertEquals(80, provider.getDistance(), 0.5);
        assertEquals(0.0, provider.getWHpKM(), 0.0);
        fix(1100, 1f);
        assertEquals(100, provider.getDistance(), 0.5);
    }
}
