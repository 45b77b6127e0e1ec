package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the domestic round trip, from FlightSearch's round-trip search to FlightPassenger. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityTwowayTest {
    private Context ctx;
    private MoneyPrefs money;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        // the host gives the application context the manifest's theme (the sheets inflate with it)
        ctx.setTheme(R.style.AppTheme);
        money = MoneyPrefs.getInstance(ctx);
    }

    /** FlightSearch: round trip between the two cities, leaving in `out` days and back in `back` days. */
    static Intent searchRoundTrip(Context ctx, int tab, String from, String to, int out, int back) {
        FlightSearch search = FlightSession.openSearch();
        FlightSession.pickCity(search, R.id.Lin_Orgin, from);
        FlightSession.pickCity(search, R.id.Lin_Des, to);
        FlightSession.pickDate(search, R.id.Depart, out);
        search.findViewById(tab).performClick();
        FlightSession.pickDate(search, R.id.Return, back);
        return FlightSession.search(search);
    }

    static String day(int plus, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    static AvailabilityTwoway open(Intent intent) throws InterruptedException {
        AvailabilityTwoway list = Robolectric.buildActivity(AvailabilityTwoway.class, intent).setup().get();
        for (int i = 0; i < 200 && !(AvailabilityTwoway.outboundLoadingDone && AvailabilityTwoway.returnLoadingDone)
                && !FlightSession.noFlights(list); i++) {
            Thread.sleep(50);
            AppTestSupport.runFor(50);
        }
        AppTestSupport.runFor(300);
        return list;
    }

    /** Lays the list out (all rows) and returns its row at position. */
    static View layOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** Taps the row at position (the row's own click and the screen's touch listener). */
    static void tapRow(RecyclerView list, int position) {
        View row = layOut(list, position);
        FlightSession.tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        AppTestSupport.runFor(100);
    }

    @Test
    public void roundTripShowsBothLegsAndBooksOneOfEach() throws Exception {
        Intent intent = searchRoundTrip(ctx, R.id.rd_two, "Mumbai", "Delhi", 3, 5);
        assertEquals(AvailabilityTwoway.class.getName(), intent.getComponent().getClassName());
        AvailabilityTwoway list = open(intent);

        RecyclerView onward = list.findViewById(R.id.recylerview);
        RecyclerView back = list.findViewById(R.id.recylerviewtwo);
        assertEquals(4, onward.getAdapter().getItemCount());
        assertEquals(4, back.getAdapter().getItemCount());

        tapRow(onward, 0);
        tapRow(back, 0);
        list.findViewById(R.id.but_proceed).performClick();
        AppTestSupport.runFor(300);
        // the fare sheet: both legs' fares, Done re-checks them (invokeHostCheck) and opens FlightPassenger
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        String onwardToken = money.getString("TokenSelect_RT_DEP"), returnToken = money.getString("TokenSelect_RT_RET");
        assertTrue(onwardToken, onwardToken.contains("-" + day(3, "yyyyMMdd") + "-"));
        assertTrue(returnToken, returnToken.contains("-" + day(5, "yyyyMMdd") + "-"));
        sheet.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("Done opened nothing; toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(FlightPassenger.class.getName(), next.getComponent().getClassName());
        JSONObject selected = new JSONObject(money.getString("SelectResonce"));
        assertEquals("1", selected.getString("ResultCode"));
        assertEquals(onwardToken + "_" + returnToken, selected.getString("Token"));
        assertEquals(2, selected.getJSONArray("_MFlights").length());
    }
}
