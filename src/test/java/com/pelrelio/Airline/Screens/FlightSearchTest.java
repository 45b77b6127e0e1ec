/*
 * Robolectric tests for the flight search form, from login and Home's flight tile through the city
 * and date pickers to the list screen that Search opens. FlightSession does the navigation and the
 * waiting. Each test then checks the request JSON stored as MainSearchRQ, the sector and trip
 * flags in MoneyPrefs, the extras on the Intent, and the flights that AvailabilityOneway lists.
 * Cabin, traveller, airline and advanced-filter choices are each followed through to the request
 * and to the listed rows. The last tests show which list screen each trip and sector opens, and
 * the server's message when no airline flies the route.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import model.FlightItem;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The flight search form, from Home's flight tile to the list screen its search picks. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {
    /**
     * Fresh preference store per test; the search form writes the request and its flags here.
     */
    private MoneyPrefs money;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    /**
     * Logs in, opens the form and picks both cities through the city picker; searchController in
     * FlightSession must be set by openSearch before pickCity can pause and resume it.
     */
    private static FlightSearch route(String from, String to) {
        FlightSearch search = FlightSession.openSearch();
        FlightSession.pickCity(search, R.id.Lin_Orgin, from);
        FlightSession.pickCity(search, R.id.Lin_Des, to);
        return search;
    }

    @Test
    public void oneWaySearchListsTheRoutesFlightsOfTheChosenDay() throws Exception {
        FlightSearch search = route("Mumbai", "Delhi");
        // The day is picked three days ahead, and the expected yyyyMMdd string is computed the
        // same way. For example, a run on the 10th expects the 13th of that month in RawFrmDate.
        FlightSession.pickDate(search, R.id.Depart, 3);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        String raw = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
        assertEquals("BOM", ((TextView) search.findViewById(R.id.Orgin_Code)).getText().toString());
        assertEquals(raw, money.getString("RawFrmDate"));

        // A Mumbai–Delhi one-way search opens AvailabilityOneway with the Stops, Times and
        // FareType extras, and SectorChk is set to "D".
        Intent list = FlightSession.search(search);
        assertEquals(AvailabilityOneway.class.getName(), list.getComponent().getClassName());
        assertTrue(list.hasExtra("Stops") && list.hasExtra("Times") && list.hasExtra("FareType"));
        assertEquals("D", money.getString("SectorChk"));
        // The first AVR leg carries the destination code under ASN and the raw date under FLD.
        JSONObject rq = new JSONObject(money.getString("MainSearchRQ"));
        assertEquals("DEL", rq.getJSONArray("AVR").getJSONObject(0).getString("ASN"));
        assertEquals(raw, rq.getJSONArray("AVR").getJSONObject(0).getString("FLD"));
        // cachedCityCodeB is a comma-separated list of entries (split that way in the airline-chip
        // test); this entry must be among them.
        assertTrue(FlightUtils.cachedCityCodeB.contains("LCC|6EN~6E|BOMRY6E01|N"));

        // openOneway waits for the list's rows or its no-flight state, so the counts below are
        // read after the replies have arrived.
        AvailabilityOneway oneway = FlightSession.openOneway(list);
        RecyclerView rows = oneway.findViewById(R.id.recylerview);
        assertEquals(4, rows.getAdapter().getItemCount());
        List<String> numbers = new ArrayList<>();
        for (FlightItem item : oneway.flightItems) {
            numbers.add(item.getFlightNumber());
            assertEquals("BOM", item.getOrigin());
            assertEquals("DEL", item.getDestination());
        }
        // Adapter order is the order asserted, so a change in sorting fails this line.
        assertEquals("[SG-8169, 6E-2131, UK-943, AI-805]", numbers.toString());
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(day.getTime());
        // The first segment of each fare's JSON must depart on the chosen day, formatted dd MMM
        // yyyy.
        for (String segments : oneway.fareJsonList) {
            assertTrue(segments, new JSONArray(segments).getJSONObject(0).getString("DepartureDateTime").startsWith(date));
        }
        assertEquals("4 Flights", ((TextView) oneway.findViewById(R.id.txt_flightcount_)).getText().toString());
    }

    @Test
    public void travellersClassAndFareTypeShapeTheSearch() throws Exception {
        FlightSearch search = route("Mumbai", "Delhi");
        // Two adults and a child make three travellers, which the request sends as PSG.PXC = 3.
        FlightBookingSteps.twoAdultsAndAChild(search);
        search.findViewById(R.id.Class).performClick();
        Dialog cabin = ShadowDialog.getLatestDialog();
        cabin.findViewById(R.id.rb_Business).performClick();
        cabin.findViewById(R.id.done).performClick();
        search.findViewById(R.id.FareType).performClick();
        Dialog category = ShadowDialog.getLatestDialog();
        category.findViewById(R.id.rb_fsc).performClick();
        category.findViewById(R.id.done).performClick();

        AvailabilityOneway oneway = FlightSession.openOneway(FlightSession.search(search));
        JSONObject rq = new JSONObject(money.getString("MainSearchRQ"));
        assertEquals(3, rq.getJSONObject("PSG").getInt("PXC"));
        // Business cabin is sent as FCO "B" on the leg, and the full-service fare category as FCG
        // "FSC".
        assertEquals("B", rq.getJSONArray("AVR").getJSONObject(0).getString("FCO"));
        assertEquals("FSC", rq.getString("FCG"));
        List<String> numbers = new ArrayList<>();
        for (FlightItem item : oneway.flightItems) {
            numbers.add(item.getFlightNumber());
        }
        // business cabins of the full-service carriers only, priced for 2 adults and a child
        assertEquals("[UK-943, AI-805]", numbers.toString());
        // The first fare entry belongs to UK-943, the first listed flight.
        JSONObject uk = new JSONArray(oneway.fareJsonList.get(0)).getJSONObject(0);
        // Worked example: base = round(15400 × 1.05) = 16170 and tax = 810, so the expected gross
        // is 2 × (16170 + 810) + round(16170 × 0.75) + 810 = 33960 + 12128 + 810 = 46898, within
        // 0.5.
        double base = Math.round(15400 * 1.05), tax = 810;
        assertEquals(2 * (base + tax) + Math.round(base * 0.75) + tax, Double.parseDouble(uk.getString("GrossFare")), 0.5);
    }

    @Test
    public void anAirlineChipLimitsTheSearchToThatAirline() throws Exception {
        FlightSearch search = route("Mumbai", "Delhi");
        // The airline picker suggests matches about 300 ms after typing. The click listener is
        // called directly, with a ListView built only to hold the adapter as the parent argument.
        search.findViewById(R.id.PrefferedAirlines).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.MultiAutoCompleteTextView typed = picker.findViewById(R.id.aircode);
        typed.setText("Indi");
        AppTestSupport.runFor(300);
        assertEquals("6E- IndiGo", typed.getAdapter().getItem(0));
        android.widget.ListView dropDown = new android.widget.ListView(search);
        dropDown.setAdapter(typed.getAdapter());
        typed.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // One tapped suggestion becomes one chip, and Done writes its code "6E" back to the form.
        assertEquals(1, ((android.view.ViewGroup) picker.findViewById(R.id.chipp)).getChildCount());
        picker.findViewById(R.id.but_done).performClick();
        assertEquals("6E", ((TextView) search.findViewById(R.id.codes)).getText().toString());

        AvailabilityOneway oneway = FlightSession.openOneway(FlightSession.search(search));
        assertEquals(1, oneway.flightItems.size());
        assertEquals("6E-2131", oneway.flightItems.get(0).getFlightNumber());
        // With the chip set, every cached entry must name 6E and only flight 6E-2131 is listed.
        for (String entry : FlightUtils.cachedCityCodeB.split(",")) {
            assertTrue(entry, entry.contains("6E"));
        }
    }

    @Test
    public void advancedFiltersGoToTheListAsExtras() throws Exception {
        FlightSearch search = route("Mumbai", "Delhi");
        // The advanced sheet's refundable and non-stop choices reach the list as the string extras
        // "[R]" and "[0]".
        search.findViewById(R.id.lin_advancedsearch).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.chkfare_ref).performClick();
        sheet.findViewById(R.id.linnonstop).performClick();
        sheet.findViewById(R.id.but_ok).performClick();
        Intent list = FlightSession.search(search);
        assertEquals("[R]", list.getStringExtra("FareType"));
        assertEquals("[0]", list.getStringExtra("Stops"));

        AvailabilityOneway oneway = FlightSession.openOneway(list);
        // The list turns the refundable choice into refundFilter "T" and keeps only refundable
        // fares: three flights, without SG-8169.
        assertEquals("T", oneway.refundFilter);
        List<String> numbers = new ArrayList<>();
        for (FlightItem item : oneway.flightItems) {
            numbers.add(item.getFlightNumber());
            assertEquals("True", item.getRefundable());
        }
        assertEquals(3, numbers.size());
        assertTrue(!numbers.contains("SG-8169"));
    }

    @Test
    public void aCabinNobodySellsOpensAnEmptyList() throws Exception {
        FlightSearch search = route("Mumbai", "Delhi");
        // No fare is offered in first class, so the list shows its Modify state and message and
        // has no items.
        search.findViewById(R.id.Class).performClick();
        Dialog cabin = ShadowDialog.getLatestDialog();
        cabin.findViewById(R.id.rb_FirstClass).performClick();
        cabin.findViewById(R.id.done).performClick();
        AvailabilityOneway oneway = FlightSession.openOneway(FlightSession.search(search));
        assertTrue(FlightSession.noFlights(oneway));
        assertEquals("No flight found, Modify your search",
                ((TextView) oneway.findViewById(R.id.txt_fly_text)).getText().toString());
        assertEquals(0, oneway.flightItems.size());
    }

    @Test
    public void roundTripsOpenTheListTheirSectorPicks() throws Exception {
        FlightSearch search = route("Mumbai", "Delhi");
        // A round trip with a return five days out opens AvailabilityTwoway and sends two AVR
        // legs.
        search.findViewById(R.id.rd_two).performClick();
        FlightSession.pickDate(search, R.id.Return, 5);
        Intent domestic = FlightSession.search(search);
        assertEquals(AvailabilityTwoway.class.getName(), domestic.getComponent().getClassName());
        assertEquals(2, new JSONObject(money.getString("MainSearchRQ")).getJSONArray("AVR").length());

        // The special round-trip option opens AvailabilityRoundtripSpecialSMPR and stores TripRS
        // "RS".
        search.findViewById(R.id.rd_trip_spl).performClick();
        assertEquals(AvailabilityRoundtripSpecialSMPR.class.getName(), FlightSession.search(search).getComponent().getClassName());
        assertEquals("RS", money.getString("TripRS"));

        // Going back to a plain round trip but with Dubai as the destination makes the sector
        // international ("I"), which also opens the special round-trip list.
        search.findViewById(R.id.rd_two).performClick();
        FlightSession.pickCity(search, R.id.Lin_Des, "Dubai");
        assertEquals(AvailabilityRoundtripSpecialSMPR.class.getName(), FlightSession.search(search).getComponent().getClassName());
        assertEquals("I", money.getString("SectorChk"));
    }

    @Test
    public void aRouteNoAirlineFliesGetsTheServersMessage() throws Exception {
        // For Bangalore–Goa, Search starts no screen. The server's message appears in an alert
        // dialog, found by joining every text in its view tree.
        FlightSearch search = route("Bangalore", "Goa");
        search.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        assertNull(shadowOf(search).getNextStartedActivity());
        View shown = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertTrue(FlightSession.texts(shown).contains("No airline of your threads operates BLR - GOI"));
    }
}
