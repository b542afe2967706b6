/*
 * Checks the history and analysis pages against commutes stored directly in Realm. The list shows
 * today's commute first and then older ones, newest first, with each row's date, distance,
 * duration and energy. The selected row is highlighted, and the selected commute is charted as a
 * power series and a Wh/km series. The chart is checked both through its data and through the
 * texts it draws, which a Canvas subclass captures from drawText.
 */
package com.evtano.e_smart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class HistoryTest extends AppTestBase {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * 08:00 of the day the given number of days before today.
     */
    private static long eightOClock(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // The days are subtracted on the calendar in the default zone, so the result stays at
        // 08:00 local time across daylight-saving changes.
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static List<String> drawnTexts(LineChart chart) {
        final List<String> texts = new ArrayList<>();
        // The chart is laid out at 400×200 so that it has a size to draw into.
        chart.layout(0, 0, 400, 200);
        // This canvas records every string passed to drawText(String, float, float, Paint) instead
        // of painting it; other drawing goes to the bitmap.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void commutesAreListedNewestFirstAndTheSelectedOneIsHighlightedAndCharted() {
        long yesterday = eightOClock(1);
        // Two days ago: 1000 m and 100 Wh, with measurements at 0 and 1 min. Yesterday: 12345 m
        // and 2500 Wh, with measurements at 0 and 90 min.
        storeCommute(eightOClock(2), 1000, 100, 0L, 60_000L);
        storeCommute(yesterday, 12345, 2500, 0L, 90 * 60_000L);
        MainActivity activity = host.startMain().get();
        HistoryFragment history = page(activity, HistoryFragment.class);
        ListView list = history.getView().findViewById(R.id.commute_list);
        CommuteListAdapter adapter = (CommuteListAdapter) list.getAdapter();

        // Three rows: today's commute, created when the app starts, then yesterday's, then the one
        // from two days ago.
        assertEquals(3, adapter.getCount());
        assertEquals(yesterday, (long) adapter.getItem(1).getStartTimestamp());
        assertEquals(eightOClock(2), (long) adapter.getItem(2).getStartTimestamp());
        View row = adapter.getView(1, null, list);
        // The name is the start time's short date and short time in the default locale, joined by
        // a space.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(yesterday) + " "
                + DateFormat.getTimeInstance(DateFormat.SHORT).format(yesterday), text(row, R.id.commute_name));
        // 12345 m shows as 12.3 km.
        assertEquals("12.3", text(row, R.id.commute_distance));
        // The last measurement is 90 minutes after the start, which splits into 1 hour and 30
        // minutes.
        assertEquals("1", text(row, R.id.commute_duration_hours));
        assertEquals("30", text(row, R.id.commute_duration_minutes));
        // 2500 Wh shows as 2.5 kWh.
        assertEquals("2.5", text(row, R.id.power_used));

        int selected = ContextCompat.getColor(activity, R.color.colorPrimary);
        // Today's row, at position 0, starts out selected.
        assertEquals(selected, background(adapter.getView(0, null, list)));
        // Clicking position 1 selects yesterday's commute, and the row that was selected before
        // falls back to colorPrimaryDark.
        list.performItemClick(row, 1, 1);
        assertEquals(selected, background(adapter.getView(1, null, list)));
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDark), background(adapter.getView(0, null, list)));

        LineData data = history.mChart.getData();
        // Two series: power in kW first and Wh/km second.
        assertEquals(2, data.getDataSetCount());
        assertEquals(4, data.getDataSets().get(0).getEntries().size());
        // 20 A at 50 V is 1 kW; at 36 km/h it is 27.8 Wh/km.
        assertEquals(1.0f, data.getDataSets().get(0).getEntries().get(3).getY(), 1e-6f);
        // 1000 W divided by 36 km/h is 27.78 Wh/km, checked to within 0.01.
        assertEquals(27.78f, data.getDataSets().get(1).getEntries().get(3).getY(), 0.01f);
        // The x axis runs from the commute's start to 23:59 of its day.
        assertEquals(Arrays.asList("08:00", "23:59"), drawnTexts(history.mChart));
    }

    @Test
    public void theAnalysisPageOpensBeforeAnyCommuteIsRecorded() {
        MainActivity.initRealm(host.app);
        // A bare FragmentActivity hosts the analysis page, so no service runs and no commute
        // exists; Realm is initialised first.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnalysisFragment analysis = AnalysisFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(analysis, null).commitNow();

        ListView list = analysis.getView().findViewById(R.id.commute_list);
        assertEquals(0, list.getAdapter().getCount());
        // With no commutes, the chart has data but no series.
        assertEquals(0, analysis.mChart.getData().getDataSetCount());
    }

    @Test
    public void todaysChartGrowsWithEachMeasurementAndAnOlderOneDoesNot() {
        // Yesterday's commute, with measurements at 08:00 and 09:00, gives the list a second row
        // to select.
        storeCommute(eightOClock(1), 0, 0, 0L, HOUR);
        MainActivity activity = host.startConnected();
        host.bmsSends(SAMPLE_BLOCK);
        HistoryFragment history = page(activity, HistoryFragment.class);
        LineDataSet today = history.mChart.getData().getDataSets().get(0);
        int before = today.getEntries().size();
        // Two more entries in today's series show that the chart follows the live recording.
        AndroidHost.waitUntil(() -> today.getEntries().size() >= before + 2);

        ListView list = history.getView().findViewById(R.id.commute_list);
        // No row view is passed; the click on position 1 switches the chart to yesterday's
        // commute.
        list.performItemClick(null, 1, 1);
        LineDataSet older = history.mChart.getData().getDataSets().get(0);
        int shown = older.getEntries().size();
        AndroidHost.sleep(1500);
        AndroidHost.idle();
        // After 1.5 s of recording, the older commute's series has not grown.
        assertEquals(shown, older.getEntries().size());
    }
}
