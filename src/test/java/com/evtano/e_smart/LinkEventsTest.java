/*
 * Checks how the app reacts when the BMS link changes. When a connected session that has received
 * data loses its link, the dashboard and details pages must both show their connecting state and
 * the activity must finish. When no MainActivity is in front, a connection that appears later must
 * start one.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

import java.util.Collections;

public class LinkEventsTest extends AppTestBase {
    @Test
    public void disconnectShowsConnectingOnBothPagesAndClosesTheApp() {
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);
        View dashboard = page(activity, DashboardFragment.class).getView();
        View details = page(activity, DetailsFragment.class).getView();

        host.bmsCloses();
        // Waiting for DISCONNECTED first means the page updates below read the provider only after
        // the close has been handled.
        AndroidHost.waitUntil(() -> host.service.getDataProvider().getState() == DataProvider.DPStates.DISCONNECTED);
        // As the energy thread's update does when the link drops while it is on its way.
        page(activity, DashboardFragment.class).notifyDataUpdated();
        page(activity, DetailsFragment.class).notifyDataUpdated();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.connecting_progress).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.no_location_icon).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.connecting_progress).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.details_card_container).getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectionWhileNoMainActivityIsActiveOpensIt() {
        // With no bonded device at start there is nothing to connect to, and the pause leaves no
        // MainActivity in front once the device becomes bonded.
        shadowOf(host.adapter).setBondedDevices(Collections.emptySet());
        host.startMain().pause();

        shadowOf(host.adapter).setBondedDevices(Collections.singleton(host.device));
        host.waitForConnection();
        assertEquals(MainActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }
}
