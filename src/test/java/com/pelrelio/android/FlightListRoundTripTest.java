package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightListRoundTripTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        Intent home = AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        assertEquals(Home_pelrelio.class.getName(), home.getComponent().getClassName());
    }

    /** The session and "share" values Riya_Flight_Search's search button writes for a round trip (its :2674-2960). */
    static void searchRoundTrip(Context ctx, String from, String to, LocalDate out, LocalDate back, String sector) throws Exception {
        searchRoundTrip(ctx, from, to, out, back, sector, "[]");
    }

    /** flo: the preferred-airline list as Riya_Flight_Search stores it ("[]" for none, "[AI]" for one). */
    static void searchRoundTrip(Context ctx, String from, String to, LocalDate out, LocalDate back, String sector, String flo) throws Exception {
        String fld = out.format(DateTimeFormatter.BASIC_ISO_DATE), ret = back.format(DateTimeFormatter.BASIC_ISO_DATE);
        SharedPreferences share = ctx.getSharedPreferences("share", Context.MODE_PRIVATE);
        MoneyPrefs s = MoneyPrefs.getInstance(ctx);
        JSONObject agd = new JSONObject().put("CID", share.getString("AgencyID", null)).put("APP", "B2B").put("SID", "I")
                .put("ENV", "Android").put("Platform", "B").put("APPCurrency", share.getString("Currency", null));
        JSONObject avr = new JSONObject().put("DSN", from).put("ASN", to).put("FLD", fld).put("FCO", "E").put("FTE", "N");
        JSONObject psg = new JSONObject().put("PXC", 1).put("PXR", new JSONArray().put(new JSONObject().put("PXT", "ADT").put("PXQ", "1")));
        String[][] session = {{"HighToLow", ""}, {"LowToHigh", "T"}, {"Early", ""}, {"Fatest", ""}, {"Worgin", from}, {"Wdes", to},
                {"TripTyp", "R"}, {"fromcity", from}, {"tocity", to}, {"fromdate", fld}, {"todate", ret}, {"psgclass", "E"},
                {"triptypes", "R"}, {"PCount", "1"}, {"FLO-Length", new JSONArray(flo).toString()}, {"CAT", s.getString("Threadkey").replace("|", ",")},
                {"AGD", agd.toString()}, {"AVR", new JSONArray().put(avr).toString()}, {"PSG", psg.toString()}, {"FLO", new JSONArray(flo).toString()},
                {"TRP", "R"}, {"strSendDirectFlight", "false"}, {"strSendFscLcc", "ALL"}, {"ToDate", ""}, {"FromDateChk", ""},
                {"ToDateChk", ""}, {"DateFromFm", fld}, {"ToDatesy", back.format(DateTimeFormatter.ofPattern("EEE MMM dd yyyy", Locale.US))}, {"NxtDate", out.toString()}, {"SectorChk", sector}};
        for (String[] kv : session) {
            s.putString(kv[0], kv[1]);
        }
        share.edit().putString("strDirectIndirect", "F").putString("FlightAvailability", "{}").putString("Adult", "1")
                .putString("Child", "0").putString("Infant", "0").putString("ClassType", "E").putString("TripType", "R")
                .putString("Fromcity", from).putString("Tocity", to).putString("PAX_TYPE", "").putString("FromDate", fld)
                .putString("ToDate", ret).putString("fsclccStautus", "ALL").commit();
    }

    /** The form set for a round trip BOM-DEL, back in two days. */
    static Riya_Flight_Search roundTripForm(Context ctx) {
        Riya_Flight_Search form = RiyaFlightSearchTest.pickCity(RiyaFlightSearchTest.pickCity(RiyaFlightSearchTest.openForm(ctx),
                R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        form.findViewById(R.id.rd_two).performClick();
        form = AppTestSupport.open(Riya_Flight_Search.class, RiyaFlightSearchTest.pickDate(form, R.id.Return, 2));
        form.findViewById(R.id.rd_two).performClick();
        return form;
    }

    /** The form's round trip BOM-DEL back in two days (with the passengers picked before), the cheapest pair: fare details, loaded. */
    static FareDetailsActivity openFareDetails(Context ctx) {
        Riya_Flight_Search form = roundTripForm(ctx);
        FlightListRoundTrip list = AppTestSupport.open(FlightListRoundTrip.class, RiyaFlightSearchTest.search(form));
        layout(list);
        tapFirstRow(list.findViewById(R.id.recycleViewContainer));
        tapFirstRow(list.findViewById(R.id.recycleViewContainer1));
        tapOnScreen(list.findViewById(R.id.btn_proceed));
        AppTestSupport.runFor(1000);
        return AppTestSupport.open(FareDetailsActivity.class, AppTestSupport.next(list, FareDetailsActivity.class));
    }

    /** Lays the screen out as a phone would, so the lists bind their rows. */
    static void layout(android.app.Activity a) {
        android.view.View root = a.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Scrolls the first row of a list onto the screen and taps it there: the touch goes to whatever view is on top. */
    static void tapFirstRow(RecyclerView list) {
        tapOnScreen(list.getChildAt(0));
    }

    /** Scrolls a view onto the screen and taps its centre there, as a finger does. */
    static void tapOnScreen(android.view.View row) {
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        AppTestSupport.tap(row.getRootView(), x, y);
    }

    /** Drags a range bar's upper thumb to the given share of its width and lets go. */
    static void dragMaxTo(android.view.View bar, float share) {
        bar.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 200);
        long t = android.os.SystemClock.uptimeMillis();
        float y = 100f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 990f, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 1000 * share, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 1000 * share, y, 0));
    }

    @Test
    public void priceFilterNarrowsTheOnwardLeg() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        RecyclerView onward = screen.findViewById(R.id.recycleViewContainer);
        RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
        int before = onward.getAdapter().getItemCount(), returns = back.getAdapter().getItemCount();
        screen.findViewById(R.id.fil_price).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup bars = sheet.findViewById(R.id.timebar);
        dragMaxTo(bars.getChildAt(0), 0.5f);
        sheet.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(android.view.View.GONE, screen.emptyStateView.getVisibility());
        double max = Double.parseDouble(screen.savedMaxAmount);
        assertTrue(onward.getAdapter().getItemCount() > 0 && onward.getAdapter().getItemCount() < before);
        for (app.prefs.FlightRecord r : screen.existingFlights) {
            assertTrue(Double.parseDouble(r.getStTime()) <= max);
        }
        assertEquals(returns, back.getAdapter().getItemCount());
    }

    /** The price range chosen for each leg still holds when Done is pressed in the stops sheet. */
    @Test
    public void priceRangeHoldsThroughTheStopsSheet() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        RecyclerView onward = screen.findViewById(R.id.recycleViewContainer), back = screen.findViewById(R.id.recycleViewContainer1);
        int returns = back.getAdapter().getItemCount();
        screen.findViewById(R.id.fil_price).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dragMaxTo(((android.view.ViewGroup) sheet.findViewById(R.id.timebar)).getChildAt(0), 0.5f);
        dragMaxTo(((android.view.ViewGroup) sheet.findViewById(R.id.timebar1)).getChildAt(0), 0.5f);
        sheet.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        int cheap = onward.getAdapter().getItemCount(), cheapReturns = back.getAdapter().getItemCount();
        assertTrue(cheapReturns < returns);
        screen.findViewById(R.id.fil_stops).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(cheap, onward.getAdapter().getItemCount());
        assertEquals(cheapReturns, back.getAdapter().getItemCount());
    }

    /** The onward time bar alone narrows the onward list: SpiceJet's 19:45 is past noon, 6E's 06:00 and AI's 09:30 are not. */
    @Test
    public void onwardTimeBarKeepsTheMorningFlights() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        RecyclerView onward = screen.findViewById(R.id.recycleViewContainer);
        screen.findViewById(R.id.fil_time).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dragMaxTo(((android.view.ViewGroup) sheet.findViewById(R.id.timebar)).getChildAt(0), 0.5f);
        AppTestSupport.runFor(300);
        assertTrue(onward.getAdapter().getItemCount() > 0 && onward.getAdapter().getItemCount() < 5);
        for (app.prefs.FlightRecord r : screen.existingFlights) {
            assertFalse(r.getFlightNo().startsWith("SG"));
        }
    }

    /** Air India's return sold out: the stops sheet reads the return leg's own categories, and unticking
     *  the onward non-stop box (the only stop count flown) empties the onward list, not the return one. */
    @Test
    public void stopsSheetFiltersEachLegByItsOwnFlights() throws Exception {
        JSONObject seats = seats("AI806");
        seats.put("E", 0);
        try {
            FlightListRoundTrip screen = bomDelList();
            RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
            int returns = back.getAdapter().getItemCount();
            screen.findViewById(R.id.fil_stops).performClick();
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("[LCC]", screen.returnCategories.toString());
            sheet.findViewById(R.id.zero_stops).performClick();
            sheet.findViewById(R.id.btn_done).performClick();
            AppTestSupport.runFor(300);
            assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer)).getAdapter().getItemCount());
            assertEquals(returns, back.getAdapter().getItemCount());
        } finally {
            seats.put("E", 9);
        }
    }

    /** Air India's onward flight sold out: Done in the time sheet keeps Air India's return flights, a category
     *  the onward leg no longer has. */
    @Test
    public void timeSheetKeepsReturnFlightsOfACategoryTheOnwardLegLacks() throws Exception {
        JSONObject seats = seats("AI805");
        seats.put("E", 0);
        try {
            FlightListRoundTrip screen = bomDelList();
            RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
            assertEquals(5, back.getAdapter().getItemCount());
            screen.findViewById(R.id.fil_time).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
            AppTestSupport.runFor(300);
            assertEquals(5, back.getAdapter().getItemCount());
        } finally {
            seats.put("E", 9);
        }
    }

    /** Each of the six searches keeps its own answer: Air India's sold-out return (the last to answer) hides no onward flight. */
    @Test
    public void soldOutReturnOfOneAirlineKeepsTheOnwardFlights() throws Exception {
        JSONObject seats = seats("AI806");
        seats.put("E", 0);
        try {
            java.util.Set<String> carriers = new java.util.TreeSet<>();
            for (app.prefs.FlightRecord r : bomDelList().existingFlights) {
                carriers.add(r.getFlightNo().substring(0, 2));
            }
            assertEquals("[6E, AI, SG]", carriers.toString());
        } finally {
            seats.put("E", 9);
        }
    }

    /** Every onward flight of the day sold out: the price sheet opens, and its Done keeps the five return flights. */
    @Test
    public void priceSheetOpensWithNoOnwardFlightLeft() throws Exception {
        for (String schedule : new String[] {"6E2131", "AI805", "SG8169"}) seats(schedule).put("E", 0);
        priceSheetDoneKeepsFive(R.id.recycleViewContainer1);
    }

    /** Every return flight of the day sold out: the price sheet opens, and its Done keeps the five onward flights. */
    @Test
    public void priceSheetOpensWithNoReturnFlightLeft() throws Exception {
        for (String schedule : new String[] {"6E2132", "AI806", "SG8170"}) seats(schedule).put("E", 0);
        priceSheetDoneKeepsFive(R.id.recycleViewContainer);
    }

    /** Opens the BOM-DEL list's price sheet and presses Done: the given leg still lists its five flights. */
    void priceSheetDoneKeepsFive(int leg) throws Exception {
        FlightListRoundTrip screen = bomDelList();
        screen.findViewById(R.id.fil_price).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(5, ((RecyclerView) screen.findViewById(leg)).getAdapter().getItemCount());
    }

    /** Air India's return sold out: the screen's airline boxes are one per airline of each leg, onward boxes kept,
     *  after all six searches have answered and after a sort. */
    @Test
    public void airlineBoxesAreOnePerAirlineOfEachLeg() throws Exception {
        seats("AI806").put("E", 0);
        FlightListRoundTrip screen = bomDelList();
        assertEquals("[Air India (AI), IndiGo (6E), IndiGo (6E), SpiceJet (SG), SpiceJet (SG)]", boxes(screen));
        sortBy(screen, R.id.rb_hig_to_low, R.id.rb_hig_to_low_r);
        assertEquals("[Air India (AI), IndiGo (6E), IndiGo (6E), SpiceJet (SG), SpiceJet (SG)]", boxes(screen));
    }

    /** The labels of the screen's airline boxes, trimmed and sorted. */
    static String boxes(FlightListRoundTrip screen) {
        android.view.ViewGroup container = screen.findViewById(R.id.mainFilterLayout1);
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            labels.add(((android.widget.CheckBox) container.getChildAt(i)).getText().toString().trim());
        }
        java.util.Collections.sort(labels);
        return labels.toString();
    }

    /** The seats per cabin the stand-in sells on a schedule; setUp reloads the data set, so a change lasts one test. */
    static JSONObject seats(String schedule) throws Exception {
        JSONArray scheds = AppTestSupport.server().data().getJSONArray("flightSchedules");
        for (int i = 0; ; i++) {
            if (scheds.getJSONObject(i).getString("Id").equals(schedule)) {
                return scheds.getJSONObject(i).getJSONObject("Seats");
            }
        }
    }

    @Test
    public void airlineFilterKeepsIndiGoAndItsRowCanBePicked() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        screen.findViewById(R.id.fil_airline).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the airline boxes stand in the sheet, one panel at a time, not above the rows
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.mainFilterLayout1).getVisibility());
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.mainFilterLayout2).getVisibility());
        keepOnlyIndiGo(screen, sheet);
        RecyclerView onward = screen.findViewById(R.id.recycleViewContainer);
        for (app.prefs.FlightRecord r : screen.existingFlights) {
            assertTrue(r.getFlightNo().startsWith("6E"));
        }
        for (String leg : screen.flightJsonList) {
            assertTrue(new JSONArray(leg).getJSONObject(0).getString("FlightNumber").startsWith("6E"));
        }
        layout(screen);
        tapFirstRow(onward);
        String fare = java.text.NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(Double.parseDouble(screen.existingFlights.get(0).getStTime()));
        assertEquals(fare, ((android.widget.TextView) screen.findViewById(R.id.txt_FareTotal)).getText().toString());
    }

    /** The list of a domestic BOM-DEL round trip, out in 10 days and back in 14. */
    FlightListRoundTrip bomDelList() throws Exception {
        searchRoundTrip(ctx, "BOM", "DEL", LocalDate.now().plusDays(10), LocalDate.now().plusDays(14), "D");
        FlightListRoundTrip screen = Robolectric.buildActivity(FlightListRoundTrip.class,
                new Intent(ctx, FlightListRoundTrip.class)).setup().get();
        AppTestSupport.runFor(1000);
        return screen;
    }

    /** Unticks, as a finger does, every airline box of the sheet but IndiGo's, onward then return, and
     *  presses Done: IndiGo flies BOM-DEL and back with two fares each way. */
    static void keepOnlyIndiGo(FlightListRoundTrip screen, android.app.Dialog sheet) {
        for (int panel : new int[] {R.id.mainFilterLayout1, R.id.mainFilterLayout2}) {
            if (panel == R.id.mainFilterLayout2) sheet.findViewById(R.id.rb_return).performClick();
            android.view.ViewGroup boxes = sheet.findViewById(panel);
            for (int i = 0; i < boxes.getChildCount(); i++) {
                if (!((android.widget.CheckBox) boxes.getChildAt(i)).getText().toString().contains("IndiGo")) {
                    boxes.getChildAt(i).performClick();
                }
            }
        }
        sheet.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer1)).getAdapter().getItemCount());
    }

    @Test
    public void homeOpensAfterTheListAndTheFormAreLeft() throws Exception {
        Riya_Flight_Search form = roundTripForm(ctx);
        FlightListRoundTrip list = AppTestSupport.open(FlightListRoundTrip.class, RiyaFlightSearchTest.search(form));
        list.findViewById(R.id.frag_back).performClick();
        form.findViewById(R.id.fragback).performClick();
        // the list leaves this version's app name in the store, by which Home picks its layout
        Home_pelrelio home = AppTestSupport.open(Home_pelrelio.class, AppTestSupport.next(form, Home_pelrelio.class));
        assertTrue(home.findViewById(R.id.lin_flight).isShown());
    }

    @Test
    public void chosenPairReachesFareDetails() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        layout(screen);
        tapFirstRow(screen.findViewById(R.id.recycleViewContainer));
        tapFirstRow(screen.findViewById(R.id.recycleViewContainer1));
        tapOnScreen(screen.findViewById(R.id.btn_proceed));
        AppTestSupport.runFor(1000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FareDetailsActivity.class.getName(), next.getComponent().getClassName());
        JSONObject selected = new JSONObject(ctx.getSharedPreferences("share", Context.MODE_PRIVATE).getString("SelectedFlights", "{}"));
        assertEquals(2, selected.getJSONArray("_MFlights").length());
    }

    @Test
    public void roundTripListShowsOnwardAndReturnFlights() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        layout(screen);
        // the agent's three airline threads (6E, SG, AI) fly BOM-DEL and back with five fares each way
        RecyclerView onward = screen.findViewById(R.id.recycleViewContainer);
        RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
        assertEquals(5, onward.getAdapter().getItemCount());
        assertEquals(5, back.getAdapter().getItemCount());
        for (app.prefs.FlightRecord r : screen.existingFlights) {
            assertTrue(r.getFlightNo().startsWith("6E") || r.getFlightNo().startsWith("SG") || r.getFlightNo().startsWith("AI"));
        }
        assertEquals("DEL", screen.flights.isEmpty() ? null : new JSONArray(screen.flightJsonList.get(0)).getJSONObject(0).getString("Origin"));
    }

    @Test
    public void sortHighToLowPutsTheDearestOnwardFlightFirst() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        sortBy(screen, R.id.rb_hig_to_low, R.id.rb_hig_to_low_r);
        double last = Double.MAX_VALUE;
        for (app.prefs.FlightRecord r : screen.existingFlights) {
            double fare = Double.parseDouble(r.getStTime());
            assertTrue(fare <= last);
            last = fare;
        }
        assertEquals(5, screen.existingFlights.size());
        // the price bars still run from the lowest fare up to the highest, on both legs
        screen.findViewById(R.id.fil_price).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(fare(sheet, R.id.edtMinimumTime) < fare(sheet, R.id.edtMaximumTime));
        assertTrue(fare(sheet, R.id.edtMinimumTime1) < fare(sheet, R.id.edtMaximumTime1));
        sheet.dismiss();
        // and keeping IndiGo after the sort keeps IndiGo's two fares each way
        screen.findViewById(R.id.fil_airline).performClick();
        sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        keepOnlyIndiGo(screen, sheet);
        // low to high after high to low: the cheapest first on both legs
        sortBy(screen, R.id.rb_low_to_hig, R.id.rb_low_to_hig_r);
        cheapestFirst(screen.existingFlights);
        cheapestFirst(screen.flights);
    }

    /** The sort popup: taps the onward choice, Return (the return choices are hidden till then), the return choice, Done. */
    static void sortBy(android.app.Activity screen, int onward, int back) {
        screen.findViewById(R.id.lin_sort).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppTestSupport.runFor(100);
        assertFalse(sheet.findViewById(back).isShown());
        for (int id : new int[] {onward, R.id.rb_return, back, R.id.btn_done}) {
            tapOnScreen(sheet.findViewById(id));
            AppTestSupport.runFor(300);
        }
    }

    /** No fare on the leg is below its first row's (a record's StTime holds its fare). */
    static void cheapestFirst(java.util.List<app.prefs.FlightRecord> leg) {
        for (app.prefs.FlightRecord r : leg) {
            assertTrue(Double.parseDouble(leg.get(0).getStTime()) <= Double.parseDouble(r.getStTime()));
        }
    }

    static double fare(android.app.Dialog sheet, int id) {
        return Double.parseDouble(((android.widget.TextView) sheet.findViewById(id)).getText().toString());
    }

    @Test
    public void sameDayReturnLeavingBeforeTheArrivalIsRefused() throws Exception {
        LocalDate day = LocalDate.now().plusDays(10);
        searchRoundTrip(ctx, "BOM", "DEL", day, day, "D");
        FlightListRoundTrip screen = Robolectric.buildActivity(FlightListRoundTrip.class,
                new Intent(ctx, FlightListRoundTrip.class)).setup().get();
        AppTestSupport.runFor(1000);
        layout(screen);
        tapFirstRow(screen.findViewById(R.id.recycleViewContainer));
        tapFirstRow(screen.findViewById(R.id.recycleViewContainer1));
        // the cheapest pair: SG8169 lands in Delhi after SG8170 has left for Mumbai
        tapOnScreen(screen.findViewById(R.id.btn_proceed));
        AppTestSupport.runFor(500);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        android.widget.TextView text = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.Number);
        assertTrue(text.getText().toString().contains("Your second flight leaves before your first flight arrives"));
    }

    @Test
    public void tickedFlightIsMailedThroughTheBackEnd() throws Exception {
        FlightListRoundTrip screen = bomDelList();
        layout(screen);
        RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
        back.getChildAt(0).findViewById(R.id.chkbx).performClick();
        screen.findViewById(R.id.createFab).performClick();
        android.app.Dialog mail = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) mail.findViewById(R.id.from_address)).setText("agent@example.com");
        ((android.widget.EditText) mail.findViewById(R.id.to_addres)).setText("traveller@example.com");
        mail.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);
        assertEquals("Mail sent successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        JSONObject sent = AppTestSupport.server().data().getJSONArray("flightMails").getJSONObject(0);
        assertEquals("traveller@example.com", sent.getString("To"));
        assertEquals(1, sent.getJSONArray("Flights").length());
    }
}
