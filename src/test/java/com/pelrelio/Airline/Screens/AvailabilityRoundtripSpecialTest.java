package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.text.NumberFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The special / international round trip, from FlightSearch to the ticket. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityRoundtripSpecialTest {
    private Context ctx;
    private MoneyPrefs money;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        // the host gives the application context the manifest's theme (the sheets inflate with it)
        ctx.setTheme(R.style.AppTheme);
        money = MoneyPrefs.getInstance(ctx);
    }

    static AvailabilityRoundtripSpecialSMPR open(Intent intent) throws InterruptedException {
        AvailabilityRoundtripSpecialSMPR list = Robolectric.buildActivity(AvailabilityRoundtripSpecialSMPR.class, intent).setup().get();
        AppTestSupport.await(() -> AvailabilityRoundtripSpecialSMPR.searchComplete || FlightSession.noFlights(list));
        AppTestSupport.runFor(300);
        return list;
    }

    /** The flight numbers and departures of a segment array, in order. */
    static String flights(JSONArray segs) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segs.length(); i++) {
            sb.append(segs.getJSONObject(i).getString("FlightNumber")).append(' ')
                    .append(segs.getJSONObject(i).getString("DepartureDateTime")).append(';');
        }
        return sb.toString();
    }

    @Test
    public void internationalRoundTripListsPairsAndBooksOne() throws Exception {
        FlightBookingFinalTest.agent1().put("Balance", 200000.0);
        FlightSearch search = FlightSession.openSearch();
        FlightSession.pickCity(search, R.id.Lin_Orgin, "Mumbai");
        FlightSession.pickCity(search, R.id.Lin_Des, "Dubai");
        FlightSession.pickDate(search, R.id.Depart, 4);
        search.findViewById(R.id.rd_two).performClick();
        FlightSession.pickDate(search, R.id.Return, 9);
        FlightBookingSteps.twoAdultsAndAChild(search);
        Intent intent = FlightSession.search(search);
        assertEquals(AvailabilityRoundtripSpecialSMPR.class.getName(), intent.getComponent().getClassName());
        assertEquals("I", money.getString("SectorChk"));
        AvailabilityRoundtripSpecialSMPR list = open(intent);

        // each row is one onward flight with one return flight (3 x 3 on BOM-DXB), one fare group each
        RecyclerView rows = list.findViewById(R.id.recylerview);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        View row = AvailabilityTwowayTest.layOut(rows, 0);
        row.findViewById(R.id.chkbx).performClick();
        AppTestSupport.runFor(300);

        // the fare sheet of the ticked row: Done re-checks the fare (invokeHostCheck) and opens FlightPassenger
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.but_done).performClick();
        AppTestSupport.runFor(500);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull("Done opened nothing; toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(FlightPassenger.class.getName(), next.getComponent().getClassName());
        JSONObject selected = new JSONObject(money.getString("SelectResonce"));
        assertEquals("1", selected.getString("ResultCode"));
        assertEquals("I", selected.getString("SegmentType"));
        JSONArray legs = selected.getJSONArray("_MFlights");
        assertEquals("BOM", legs.getJSONObject(0).getString("Origin"));
        assertEquals("BOM", legs.getJSONObject(legs.length() - 1).getString("Destination"));
        // Done without tapping a fare re-checks the row's own itinerary, priced for 2 adults and the child as the row shows
        assertEquals(flights(new JSONArray(list.flightDetails.get(0))), flights(legs));
        assertEquals(Double.parseDouble(selected.getString("TotalAmount")), Double.parseDouble(list.fareList.get(0)), 0.001);

        // booked on the balance, which drops by the total shown at checkout
        FlightBookingFinal checkout = FlightBookingFinalTest.openCheckout(AppTestSupport.open(SSRScreen_new.class,
                FlightBookingSteps.continueWithPassengers(FlightBookingSteps.openPassenger(next))));
        String total = ((TextView) checkout.findViewById(R.id.tot_amt)).getText().toString();
        // the preview names the route from the cached city lists (entries after the first keep a leading space): it ends in Mumbai
        BookingPreview_new preview = Robolectric.buildActivity(BookingPreview_new.class).setup().get();
        assertEquals("Mumbai", ((TextView) preview.findViewById(R.id.txt_des_code)).getText().toString().trim());
        assertEquals("Mumbai", money.getString("Return_des_city").trim());
        FlightBookingFinalTest.book(checkout, R.id.lin_top);
        AppTestSupport.open(FlightTicket.class, AppTestSupport.next(checkout, FlightTicket.class));
        assertEquals(total, NumberFormat.getCurrencyInstance(new Locale("en", "IN"))
                .format(200000.0 - FlightBookingFinalTest.agent1().getDouble("Balance")));
    }

    @Test
    public void aDeselectedOnwardHourBandNoLongerWidensTheFilter() throws Exception {
        AvailabilityRoundtripSpecialSMPR list = open(AvailabilityTwowayTest.searchRoundTrip(ctx, R.id.rd_trip_spl, "Mumbai", "Delhi", 2, 4));
        list.findViewById(R.id.lin_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.linsecond).performClick(); // onward 6 to 12 on
        sheet.findViewById(R.id.linthird).performClick(); // onward 12 to 18 on
        sheet.findViewById(R.id.linsecond).performClick(); // onward 6 to 12 off again
        sheet.findViewById(R.id.but_ok).performClick();
        AppTestSupport.runFor(300);
        assertTrue(list.flightDetails.size() > 0);
        for (String segs : list.flightDetails) {
            assertEquals("UK-943", new JSONArray(segs).getJSONObject(0).getString("FlightNumber"));
        }
    }

    @Test
    public void theTickedRowsSheetShowsBothLegsAtTheRowsFare() throws Exception {
        AvailabilityRoundtripSpecialSMPR list = open(AvailabilityTwowayTest.searchRoundTrip(ctx, R.id.rd_trip_spl, "Mumbai", "Delhi", 2, 4));
        assertEquals("RS", money.getString("TripRS"));
        RecyclerView rows = list.findViewById(R.id.recylerview);
        AvailabilityTwowayTest.layOut(rows, 0).findViewById(R.id.chkbx).performClick();
        AppTestSupport.runFor(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // the row's fare is what both legs cost together; its segments are the onward then the return flight
        assertEquals(FlightUtils.formatCurrency(list.fareList.get(0)), ((TextView) sheet.findViewById(R.id.txt_bot_fare)).getText().toString());
        assertEquals("Non Stop", ((TextView) sheet.findViewById(R.id.txt_Stop)).getText().toString());
        RecyclerView legs = sheet.findViewById(R.id.recyclerViewflyinfo);
        assertEquals(2, legs.getAdapter().getItemCount());
        assertEquals("0", money.getString("OnwardStrPos"));
        assertEquals("1", money.getString("ReturnStrPos"));
        // each fare row books the flights the sheet names (a pair with another return flight has its own row)
        String shown = "";
        for (int k = 0; k < 2; k++) {
            shown += ((TextView) AppTestSupport.row(legs, k).findViewById(R.id.txt_fly_no)).getText().toString().replace("-", "") + " ";
        }
        RecyclerView fares = sheet.findViewById(R.id.recylerflightfare);
        for (int k = 0; k < fares.getAdapter().getItemCount(); k++) {
            AppTestSupport.tapRow(fares, k);
            assertEquals("fare row " + k, shown, list.token.replaceAll("-[^_]*(_|$)", " "));
        }
    }
}
