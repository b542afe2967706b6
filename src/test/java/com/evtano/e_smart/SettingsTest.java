/*
 * Tests the settings screen's command terminal against the BMS. Opened while connected, it must
 * send PAR_PRINT and show the reply up to END. A typed command with its own terminator must be
 * sent and its reply shown. A reply that lacks its terminator must end as TIMEOUT. With no BMS,
 * Send must only show a "disconnected" toast.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class SettingsTest extends AppTestBase {
    /**
     * Opens the settings screen through the details page's button.
     */
    private SettingsActivity openSettings(MainActivity main) {
        page(main, DetailsFragment.class).getView().findViewById(R.id.settings_btn).performClick();
        // The click only records the start request, so the test builds SettingsActivity itself
        // from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        AndroidHost.idle();
        return settings;
    }

    private static void click(SettingsActivity settings, String label) {
        ArrayList<View> buttons = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so
        // buttons.get(0) is the first such view in the hierarchy. With no match, get(0) throws
        // IndexOutOfBoundsException.
        settings.getWindow().getDecorView().findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    @Test
    public void paramsLoadWhenOpenedConnectedAndSendShowsTheCommandsReply() {
        SettingsActivity settings = openSettings(host.startConnected());
        AndroidHost.waitUntil(() -> host.bmsReceived().contains("PAR_PRINT\r\n"));
        host.bmsSends("PAR_PRINT\r\nI_MAX=450\r\nEND\r\n");
        assertEquals("PAR_PRINT\nI_MAX=450\nEND", text(settings, R.id.bmd_details_text));

        ((EditText) settings.findViewById(R.id.command_input)).setText("VER");
        ((EditText) settings.findViewById(R.id.terminator_input)).setText("OK");
        click(settings, "Send");
        AndroidHost.waitUntil(() -> host.bmsReceived().contains("VER\r\n"));
        // The reply begins with BMS_INFO before the echoed VER, yet the expected text starts at
        // VER. So lines ahead of the command's echo must not be shown, and CR LF line ends show as
        // single newlines.
        host.bmsSends("BMS_INFO\r\nVER\r\nv1.2\r\nOK\r\n");
        assertEquals("VER\nv1.2\nOK", text(settings, R.id.bmd_details_text));
    }

    @Test
    public void replyWithoutItsTerminatorTimesOut() {
        SettingsActivity settings = openSettings(host.startConnected());
        AndroidHost.waitUntil(() -> host.bmsReceived().contains("PAR_PRINT\r\n"));
        host.bmsSends("PAR_PRINT\r\nI_MAX=450\r\n");

        AndroidHost.waitUntil(() -> text(settings, R.id.bmd_details_text).equals("TIMEOUT"));
    }

    @Test
    public void withoutTheBmsSendSaysDisconnected() {
        shadowOf(host.adapter).setBondedDevices(Collections.emptySet());
        SettingsActivity settings = openSettings(host.startMain().get());

        click(settings, "Send");
        assertEquals("disconnected", ShadowToast.getTextOfLatestToast());
    }
}
