/*
 * Covers MainActivity's start-up checks. A normal start keeps the screen on, runs
 * eSmartDataService in the foreground and hands it to the activity. It shows a three-page pager
 * opened on index 1 and sends the info command. Missing Bluetooth only shows a message, and
 * disabled Bluetooth is turned on through the system request and then connects. Location
 * permission and GPS are asked for in turn, and a denied permission is not asked for again on
 * resume.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class StartTest extends AppTestBase {
    @Test
    public void startRunsTheServiceOpensTheDashboardAndConnectsToTheBms() {
        MainActivity activity = host.startConnected();

        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so it is masked out rather than
        // compared with the whole value.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(eSmartDataService.isRunning());
        assertSame(host.service, activity.mDataService);
        Notification notification = shadowOf(host.service).getLastForegroundNotification();
        assertEquals("e-smart", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 of three is the middle page. Which fragment sits there is not checked, only that
        // all three pages exist.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(page(activity, DetailsFragment.class));
        assertNotNull(page(activity, DashboardFragment.class));
        assertNotNull(page(activity, HistoryFragment.class));
        // The check includes the trailing CR LF, so the command must have been written as a
        // complete line.
        AndroidHost.waitUntil(() -> host.bmsReceived().contains(DataProvider.GET_INFO_COMMAND + "\r\n"));
    }

    @Test
    public void withoutBluetoothTheAppSaysSo() {
        // Location is granted up front, so the message seen can only come from the Bluetooth check
        // and not from a permission request.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = host.startMain().get();

        assertEquals("Device doesn't support Bluetooth!", latestDialogMessage());
        clickLatestDialogButton(YES);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bluetoothOffIsTurnedOnOnRequestAndCheckedAgain() {
        shadowOf(host.adapter).setEnabled(false);
        MainActivity activity = host.startMain().get();
        assertEquals("Bluetooth is disabled. Click ok to turn it on.", latestDialogMessage());

        clickLatestDialogButton(YES);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(host.adapter).setEnabled(true);
        // The result is delivered by hand after the adapter is enabled, since no system dialog
        // runs here. The activity must then check again and go on to connect.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        host.waitForConnection();
    }

    @Test
    public void locationIsAskedForThenGpsOffOpensSettingsAndGpsOnStarts() {
        LocationManager locationManager = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = host.startMain().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The same grant is given twice. With GPS off it must open the location dialog and
        // register no location listener. With GPS on it must register the data provider for
        // updates.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AndroidHost.idle();
        assertEquals(host.app.getString(R.string.location_not_available_text), latestDialogMessage());
        clickLatestDialogButton(YES);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().contains(host.service.getDataProvider()));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(host.service.getDataProvider()));
    }

    @Test
    public void aDeniedLocationIsNotAskedForAgainOnResume() {
        ActivityController<MainActivity> controller = host.startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        controller.get().onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A new request after pause and resume would replace the recorded one, so getting the same
        // object back proves that no request was made.
        controller.pause().resume();

        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
    }
}
