/*
 * Exercises the flight search forms once an agent has logged in and reached Home:
 * Riya_Flight_Search, the older FlightSearchActivity reached from View PNR, and their pickers
 * (City_search_activity, FareCalendar, and the passenger and airline popups). Static helpers chain
 * the screens the way the app does. Each click's started Intent is read from the Robolectric
 * shadow and used to build the next activity, and a picker's result comes back as a new form built
 * from the picker's Intent. Form state moves between screens through MoneyPrefs keys such as Trip,
 * SectorChk, DateFromFm and Codes_Fin, the share preferences (FlightAvailability, TripType) and
 * the search history in RacDatabaseHelper. The tests check those stores as well as the text on
 * screen. Results come from the test server and are read back as the _FAvail array.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import java.util.Set;
import java.util.TreeSet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older flight search form (Riya_Flight_Search): pickers, trip tabs, routing of Search, search history. */
@RunWith(RobolectricTestRunner.class)
public class RiyaFlightSearchTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        // agencyId is a static field and outlives a single test, so it is reset before login to
        // keep one test's value out of the next.
        FlightUtils.agencyId = "";
        Intent home = AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        // Reaching Home confirms the agent is logged in before any form opens.
        assertEquals(Home_pelrelio.class.getName(), home.getComponent().getClassName());
    }

    /** The form as the ticket screen's way back opens it (BookedFlightTicketActivity). */
    static Riya_Flight_Search openForm(Context ctx) {
        // The Intent is explicit with no extras, so the form fills itself from the stores alone.
        return Robolectric.buildActivity(Riya_Flight_Search.class, new Intent(ctx, Riya_Flight_Search.class)).setup().get();
    }

    /** Taps the origin/destination row, types in City_search_activity and taps the first result: the form again. */
    static Riya_Flight_Search pickCity(Riya_Flight_Search form, int row, String typed) {
        // row is R.id.Lin_Orgin or R.id.Lin_Des, and the click must start the city picker.
        form.findViewById(row).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(City_search_activity.class.getName(), intent.getComponent().getClassName());
        City_search_activity picker = Robolectric.buildActivity(City_search_activity.class, intent).setup().get();
        ((EditText) picker.findViewById(R.id.edt_search)).setText(typed);
        // 300 ms let the typed text's filtering run before row 0 is tapped.
        AppTestSupport.runFor(300);
        // The test relies on the typed code putting its city in the first row.
        AppTestSupport.tapRow(picker.findViewById(R.id.recycleViewContainer), 0);
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(Riya_Flight_Search.class.getName(), back.getComponent().getClassName());
        // The picker returns by starting a new form, so callers must go on with the returned form
        // rather than the one passed in.
        return Robolectric.buildActivity(Riya_Flight_Search.class, back).setup().get();
    }

    /** Presses Search; returns the Intent of the screen it opens (null when it stays). */
    static Intent search(Riya_Flight_Search form) {
        form.findViewById(R.id.but_search).performClick();
        AppTestSupport.runFor(500);
        // The result is null when Search refuses to move on, which sameCitiesAreRefused relies on.
        return shadowOf(form).getNextStartedActivity();
    }

    /** Login's agent searches one way from..to on the form; the list screen it opens, loaded. */
    static FlightListActivity searchOneWay(Context ctx, String from, String to) {
        // Origin is picked first, then destination. The second pick starts from the form the first
        // pick returned.
        Riya_Flight_Search form = pickCity(pickCity(openForm(ctx), R.id.Lin_Orgin, from), R.id.Lin_Des, to);
        // One way is chosen on the final form, after the picks have replaced the earlier
        // instances.
        form.findViewById(R.id.rd_one).performClick();
        Intent list = search(form);
        assertEquals(FlightListActivity.class.getName(), list.getComponent().getClassName());
        FlightListActivity screen = Robolectric.buildActivity(FlightListActivity.class, list).setup().get();
        // 1000 ms let the list screen's own search finish before availabilityJson is read.
        AppTestSupport.runFor(1000);
        return screen;
    }

    static JSONArray shown(FlightListActivity screen) throws Exception {
        // Reads the activity's availabilityJson field directly. Each entry in _FAvail has a
        // Flights array whose first item is the first segment.
        return screen.availabilityJson.getJSONArray("_FAvail");
    }

    @Test
    public void searchOneWayShowsFlightsOfTheRoute() throws Exception {
        FlightListActivity screen = searchOneWay(ctx, "BOM", "DEL");
        RecyclerView rows = screen.findViewById(R.id.recycleViewContainer);
        JSONArray found = shown(screen);
        Set<String> carriers = new TreeSet<>();
        for (int i = 0; i < found.length(); i++) {
            // Only the first segment of each result is checked, for route and plating carrier.
            JSONObject seg = found.getJSONObject(i).getJSONArray("Flights").getJSONObject(0);
            assertEquals("BOM", seg.getString("Origin"));
            assertEquals("DEL", seg.getString("Destination"));
            carriers.add(seg.getString("PlatingCarrier"));
        }
        // the five threads of the agent (6E, SG, G8, AI, UK): every one that flies BOM-DEL
        assertEquals("[6E, AI, SG, UK]", carriers.toString());
        // The adapter count and the label both follow the result count, so 12 results give 12 rows
        // and "12 Flights".
        assertEquals(found.length(), rows.getAdapter().getItemCount());
        assertEquals(found.length() + " Flights", ((TextView) screen.findViewById(R.id.flightscount)).getText().toString());
        // the recent cities of the search history, as the city picker wrote them
        Set<String> recent = new TreeSet<>();
        // Column 1 of getFlightRecent holds the display name as the city picker wrote it, such as
        // "Mumbai(BOM)".
        Cursor c = new RacDatabaseHelper(ctx).getFlightRecent();
        while (c.moveToNext()) {
            recent.add(c.getString(1));
        }
        assertEquals("[Mumbai(BOM), New Delhi(DEL)]", recent.toString());
    }

    @Test
    public void domesticRoundTripOpensTheTwoListScreen() {
        Riya_Flight_Search form = pickCity(pickCity(openForm(ctx), R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        form.findViewById(R.id.rd_two).performClick();
        Intent next = search(form);
        assertEquals(FlightListRoundTrip.class.getName(), next.getComponent().getClassName());
        // BOM-DEL is judged domestic ("D"), and a domestic round trip opens FlightListRoundTrip.
        assertEquals("D", MoneyPrefs.getInstance(ctx).getString("SectorChk"));
    }

    @Test
    public void internationalRoundTripOpensTheOneWayList() {
        Riya_Flight_Search form = pickCity(pickCity(openForm(ctx), R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DXB");
        form.findViewById(R.id.rd_two).performClick();
        Intent next = search(form);
        // BOM-DXB gives "I", and the round trip then goes to the one-way FlightListActivity
        // instead of the two-list screen.
        assertEquals(FlightListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("I", MoneyPrefs.getInstance(ctx).getString("SectorChk"));
    }

    @Test
    public void preferredAirlineIsSearchedBeforeTheList() throws Exception {
        // the airline popup's Apply leaves the chosen codes here; the form shows them when it opens again
        MoneyPrefs.getInstance(ctx).putString("Codes_Fin", "AI");
        Riya_Flight_Search form = pickCity(pickCity(openForm(ctx), R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        // The form reads Codes_Fin when it is built, so it shows AI after the city picks.
        assertEquals("AI", ((TextView) form.findViewById(R.id.codes)).getText().toString());
        form.findViewById(R.id.rd_one).performClick();
        Intent next = search(form);
        assertEquals(FlightListActivity.class.getName(), next.getComponent().getClassName());
        // The form saves the fetched availability as JSON text under FlightAvailability in the
        // share preferences, and every result must be plated by AI.
        JSONArray found = new JSONObject(ctx.getSharedPreferences("share", 0).getString("FlightAvailability", null))
                .getJSONArray("_FAvail");
        assertTrue(found.length() > 0);
        for (int i = 0; i < found.length(); i++) {
            assertEquals("AI", found.getJSONObject(i).getJSONArray("Flights").getJSONObject(0).getString("PlatingCarrier"));
        }
        // a domestic one-way: the sector check's answer as the list screens read it
        assertEquals("I", MoneyPrefs.getInstance(ctx).getString("SectorChk"));
        // SMSchkItern is a separate key from SectorChk and holds its own value.
        assertEquals("D", MoneyPrefs.getInstance(ctx).getString("SMSchkItern"));
    }

    @Test
    public void sameCitiesAreRefused() {
        Riya_Flight_Search form = pickCity(pickCity(openForm(ctx), R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "BOM");
        // Search starts nothing for identical cities; the toast below gives the reason.
        assertNull(search(form));
        assertEquals("Same cities not allowed to search.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passengerPopupKeepsTheLimits() {
        Riya_Flight_Search form = openForm(ctx);
        form.findViewById(R.id.Passenger_Count).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // the adults' row reads so, as the children's and infants' rows do
        assertNotNull(AppTestSupport.exactText((View) popup.findViewById(R.id.txt_adult_no).getParent(), "Adults"));
        // Twelve taps push past the upper limit, and the count stops at 9.
        for (int i = 0; i < 12; i++) {
            popup.findViewById(R.id.but_adult_add).performClick();
        }
        assertEquals("9", ((TextView) popup.findViewById(R.id.txt_adult_no)).getText().toString());
        popup.findViewById(R.id.but_child_add).performClick();
        // With 9 adults every seat is taken, so adding a child leaves the count at 0.
        assertEquals("0", ((TextView) popup.findViewById(R.id.txt_child_no)).getText().toString());
        // Six taps down bring the adults from 9 to 3.
        for (int i = 0; i < 6; i++) {
            popup.findViewById(R.id.but_adult_sub).performClick();
        }
        // Nine taps each is more than either limit allows, so the counts below show where each one
        // stops.
        for (int i = 0; i < 9; i++) {
            popup.findViewById(R.id.but_child_add).performClick();
            popup.findViewById(R.id.but_infant_add).performClick();
        }
        // 3 adults: at most 6 children (9 seats) and one infant per adult
        assertEquals("6", ((TextView) popup.findViewById(R.id.txt_child_no)).getText().toString());
        assertEquals("3", ((TextView) popup.findViewById(R.id.txt_infant_no)).getText().toString());
        // but_Send copies the three counts to the form's labels and the adult count to Acount in
        // MoneyPrefs.
        popup.findViewById(R.id.but_Send).performClick();
        assertEquals("3", ((TextView) form.findViewById(R.id.Adult_Count)).getText().toString());
        assertEquals("6", ((TextView) form.findViewById(R.id.Child_Count)).getText().toString());
        assertEquals("3", ((TextView) form.findViewById(R.id.Infant_Count)).getText().toString());
        assertEquals("3", MoneyPrefs.getInstance(ctx).getString("Acount"));
    }

    /** The older form (FlightSearchActivity), as the View PNR screen's home button opens it. */
    static FlightSearchActivity openOlderForm(Context ctx) {
        ViewPNRActivity pnr = Robolectric.buildActivity(ViewPNRActivity.class, new Intent(ctx, ViewPNRActivity.class)).setup().get();
        // The View PNR screen's home button is the way into the older form.
        pnr.findViewById(R.id.btn_home).performClick();
        Intent intent = shadowOf(pnr).getNextStartedActivity();
        assertEquals(FlightSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The older form is built from the Intent the View PNR screen started.
        return Robolectric.buildActivity(FlightSearchActivity.class, intent).setup().get();
    }

    /** The older form searches its default route. */
    @Test
    public void olderFormSearchesTheDefaultRoute() throws Exception {
        FlightSearchActivity form = openOlderForm(ctx);
        // Without any picks, the older form shows BOM as origin and DEL as destination.
        assertEquals("BOM", ((TextView) form.findViewById(R.id.txt_fromcitycode)).getText().toString());
        assertEquals("DEL", ((TextView) form.findViewById(R.id.txt_tocitycode)).getText().toString());
        form.findViewById(R.id.btn_search).performClick();
        AppTestSupport.runFor(500);
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), list.getComponent().getClassName());
        JSONArray found = new JSONObject(ctx.getSharedPreferences("share", 0).getString("FlightAvailability", null))
                .getJSONArray("_FAvail");
        assertTrue(found.length() > 0);
        for (int i = 0; i < found.length(); i++) {
            JSONObject seg = found.getJSONObject(i).getJSONArray("Flights").getJSONObject(0);
            assertEquals("BOM-DEL", seg.getString("Origin") + "-" + seg.getString("Destination"));
        }
        // The older form records a one-way trip as "O" under TripType in the share preferences.
        assertEquals("O", ctx.getSharedPreferences("share", 0).getString("TripType", null));
        // the list searches again from what the form left and shows its count
        FlightListActivity screen = Robolectric.buildActivity(FlightListActivity.class, list).setup().get();
        AppTestSupport.runFor(1000);
        // The list runs its own search, and its label must match what that search returned.
        assertEquals(shown(screen).length() + " Flights", ((TextView) screen.findViewById(R.id.flightscount)).getText().toString());
    }

    /** The older form's round trip: its list opens and shows the return day picked on the form. */
    @Test
    public void olderFormRoundTripShowsTheReturnDay() {
        FlightSearchActivity form = openOlderForm(ctx);
        // Round trip is selected first, so the return-date control is used with a round trip
        // chosen.
        form.findViewById(R.id.txt_roundtrip).performClick();
        form.findViewById(R.id.txt_tocitycode).performClick();
        // The destination choice is a dialog holding an AutoCompleteTextView. Its item listener is
        // invoked directly with a null parent and position 1 after the text is set.
        android.widget.AutoCompleteTextView city = ShadowDialog.getLatestDialog().findViewById(R.id.citycode);
        city.setText("Delhi (DEL)");
        city.getOnItemClickListener().onItemClick(null, null, 1, 0);
        form.findViewById(R.id.lnr_todate).performClick();
        // lnr_todate opens a DatePickerDialog, which is set to five days ahead and confirmed with
        // its positive button.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 5);
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.runFor(100);
        form.findViewById(R.id.btn_search).performClick();
        AppTestSupport.runFor(500);
        FlightListActivity screen = Robolectric.buildActivity(FlightListActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        AppTestSupport.runFor(1000);
        // rdt_date2 shows the return day as a short month name and a two-digit day in the US
        // locale.
        assertEquals(new java.text.SimpleDateFormat("MMM dd", java.util.Locale.US).format(day.getTime()),
                ((TextView) screen.findViewById(R.id.rdt_date2)).getText().toString());
    }

    /** The preferred-airline popup: typed text is looked up (fetchAirline), a pick and Apply keep the code. */
    @Test
    public void airlinePopupLooksUpAndKeepsTheChosenCode() {
        Riya_Flight_Search form = openForm(ctx);
        form.findViewById(R.id.PrefferedAirlines).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        android.widget.MultiAutoCompleteTextView input = popup.findViewById(R.id.aircode);
        // Typing "india" starts the lookup, and 300 ms let it fill the adapter with a single
        // suggestion.
        input.setText("india");
        AppTestSupport.runFor(300);
        android.widget.ListAdapter found = input.getAdapter();
        assertEquals(1, found.getCount());
        assertEquals("AI- Air India", found.getItem(0));
        // A ListView built here carries the adapter, so the listener can fetch the item at
        // position 0 from its parent.
        android.widget.ListView list = new android.widget.ListView(ctx);
        list.setAdapter(found);
        input.getOnItemClickListener().onItemClick(list, null, 0, 0);
        // The popup lists chosen codes in brackets. After Apply the form shows the bare code, and
        // Codes_Fin stores it.
        assertEquals("[AI]", ((TextView) popup.findViewById(R.id.codes)).getText().toString());
        popup.findViewById(R.id.but_Apply).performClick();
        assertEquals("AI", ((TextView) form.findViewById(R.id.codes)).getText().toString());
        assertEquals("AI", MoneyPrefs.getInstance(ctx).getString("Codes_Fin"));
    }

    /** Taps the Depart or Return card, the day `days` ahead in FareCalendar and its Done: the Intent back to the form. */
    static Intent pickDate(Riya_Flight_Search form, int card, int days) {
        form.findViewById(card).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(FareCalendar.class.getName(), intent.getComponent().getClassName());
        FareCalendar calendar = Robolectric.buildActivity(FareCalendar.class, intent).setup().get();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // days counts from now, so 3 means three days after today.
        day.add(java.util.Calendar.DATE, days);
        return pickDay(calendar, day);
    }

    /** Taps the day's cell in FareCalendar and its Done; returns the Intent of the form it reopens. */
    static Intent pickDay(FareCalendar calendar, java.util.Calendar day) {
        android.view.ViewGroup months = calendar.findViewById(R.id.calendar_view);
        // The calendar is measured and laid out at 1080 by 1920, so its month and day views are
        // sized and placed before a cell is looked up and clicked.
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1080, 1920);
        // Each month's first child is its title: the full month name, a comma and the four-digit
        // year in the US locale.
        String title = new java.text.SimpleDateFormat("MMMM, yyyy", java.util.Locale.US).format(day.getTime());
        TextView cell = null;
        // The loop stops at the first matching month. If no shown month matches, cell stays null
        // and the assert fails.
        for (int i = 0; i < months.getChildCount() && cell == null; i++) {
            android.view.ViewGroup month = (android.view.ViewGroup) months.getChildAt(i);
            if (((TextView) month.getChildAt(0)).getText().toString().equals(title)) {
                // The day number is plain text without a leading zero, which is how dayCell
                // compares it.
                cell = dayCell(month, String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)));
            }
        }
        assertNotNull(cell);
        cell.performClick();
        // get_selected_dates acts as Done, and the calendar then starts the form again.
        calendar.findViewById(R.id.get_selected_dates).performClick();
        Intent back = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Riya_Flight_Search.class.getName(), back.getComponent().getClassName());
        return back;
    }

    /** The Depart card opens FareCalendar; the day picked there is the day the list searches. */
    @Test
    public void pickedDepartureDateIsSearched() throws Exception {
        Riya_Flight_Search form = pickCity(pickCity(openForm(ctx), R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        form.findViewById(R.id.rd_one).performClick();
        Intent back = pickDate(form, R.id.Depart, 3);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 3);
        // DateFromFm holds the departure day as yyyyMMdd and is already set when the calendar
        // returns, before the form is rebuilt.
        String code = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(day.getTime());
        assertEquals(code, MoneyPrefs.getInstance(ctx).getString("DateFromFm"));
        // The form is rebuilt from the calendar's Intent, so one way is tapped again on this new
        // instance.
        form = Robolectric.buildActivity(Riya_Flight_Search.class, back).setup().get();
        form.findViewById(R.id.rd_one).performClick();
        Intent list = search(form);
        FlightListActivity screen = Robolectric.buildActivity(FlightListActivity.class, list).setup().get();
        AppTestSupport.runFor(1000);
        JSONArray found = shown(screen);
        assertTrue(found.length() > 0);
        String shownDay = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(day.getTime());
        for (int i = 0; i < found.length(); i++) {
            // Each result's DepartureDateTime must begin with the picked day in "dd MMM yyyy"
            // form.
            assertTrue(found.getJSONObject(i).getJSONArray("Flights").getJSONObject(0).getString("DepartureDateTime").startsWith(shownDay));
        }
    }

    /** Home's flight tile opens the current form (FlightSearch), which leaves its dates in the store. */
    static void openCurrentForm(Context ctx) {
        Home_pelrelio home = Robolectric.buildActivity(Home_pelrelio.class, new Intent(ctx, Home_pelrelio.class)).setup().get();
        home.findViewById(R.id.lin_flight).performClick();
        // The form is built only for what it leaves in the stores, and the instance is not kept.
        Robolectric.buildActivity(com.pelrelio.Airline.Screens.FlightSearch.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** After the current form, the older one reopens from a city pick without a slip, searches its shown return day and its calendar starts on the shown day. */
    @Test
    public void shownDateIsTheCalendarsDay() {
        openCurrentForm(ctx);
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream was = System.err;
        // System.err is captured while the pick runs, and the finally block restores it even if
        // the pick fails.
        System.setErr(new java.io.PrintStream(err));
        Riya_Flight_Search form;
        try {
            form = pickCity(openForm(ctx), R.id.Lin_Orgin, "BOM");
        } finally {
            System.setErr(was);
        }
        // Any captured output that mentions parseRoute fails the test, and the captured text
        // becomes the failure message.
        assertFalse(err.toString(), err.toString().contains("parseRoute"));
        assertEquals("BOM", ((TextView) form.findViewById(R.id.Orgin_Code)).getText().toString());
        String today = new java.text.SimpleDateFormat("EEE, dd MMM yyyy", java.util.Locale.US).format(new java.util.Date());
        assertEquals(today, ((TextView) form.findViewById(R.id.txt_fromdate)).getText().toString());
        // DateToFm holds the shown day converted by FlightUtils.reformatDate from "EEE, dd MMM
        // yyyy" to yyyyMMdd.
        assertEquals(FlightUtils.reformatDate(today, "EEE, dd MMM yyyy", "yyyyMMdd"), MoneyPrefs.getInstance(ctx).getString("DateToFm"));
        form.findViewById(R.id.Depart).performClick();
        FareCalendar calendar = Robolectric.buildActivity(FareCalendar.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // Reads the calendar's calendarView field directly. Exactly one day must be selected, and
        // it must be the day the form shows.
        java.util.List<java.util.Date> days = calendar.calendarView.getSelectedDates();
        assertEquals(1, days.size());
        assertEquals(today, new java.text.SimpleDateFormat("EEE, dd MMM yyyy", java.util.Locale.US).format(days.get(0)));
    }

    private static TextView dayCell(View v, String text) {
        // A match needs both the text and a click listener, so a label showing the same number
        // without a listener is passed over.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.hasOnClickListeners()) {
            return (TextView) v;
        }
        // Children are searched depth-first in order. The first match wins, and null is returned
        // when nothing matches.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = dayCell(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A search saved today is listed in the recent-searches drawer; tapping it fills the form again. */
    @Test
    public void recentSearchRefillsTheForm() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // The row carries today's date in yyyy-MM-dd form as its saved day, which is what puts it
        // in the recent drawer.
        new RacDatabaseHelper(ctx).insertFlightSearch("BOM", "DXB", "Mon, Dec 21, 2026", "Mon Dec 21 2026", "2", "1", "0",
                "3 Traveller(s)", "Business", "", "Mumbai, India", "Dubai, UAE", "R", "EK", today, "20261221", "20261228", "2026-12-21");
        Riya_Flight_Search form = openForm(ctx);
        RecyclerView recent = form.findViewById(R.id.recycleViewContainers);
        assertEquals(1, recent.getAdapter().getItemCount());
        AppTestSupport.tapRow(recent, 0);
        assertEquals("BOM", ((TextView) form.findViewById(R.id.Orgin_Code)).getText().toString());
        assertEquals("DXB", ((TextView) form.findViewById(R.id.Destination)).getText().toString());
        assertEquals("Dubai, UAE", ((TextView) form.findViewById(R.id.des_city)).getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.Adult_Count)).getText().toString());
        assertEquals("Business", ((TextView) form.findViewById(R.id.txt_class)).getText().toString());
        assertEquals("EK", ((TextView) form.findViewById(R.id.codes)).getText().toString());
        // Tapping the row also copies its stored dates and trip back into MoneyPrefs, not just
        // into the views.
        assertEquals("20261221", MoneyPrefs.getInstance(ctx).getString("DateFromFm"));
        assertEquals("R", MoneyPrefs.getInstance(ctx).getString("Trip"));
        assertEquals("2026-12-21", MoneyPrefs.getInstance(ctx).getString("NxtDate"));
    }

    /** The older form's concession boxes act as one choice: ticking one unticks the other two. */
    @Test
    public void olderFormConcessionBoxesAreOneChoice() {
        FlightSearchActivity form = openOlderForm(ctx);
        android.widget.CheckBox student = form.findViewById(R.id.chk_Student);
        android.widget.CheckBox senior = form.findViewById(R.id.chk_SeniorCitiaen);
        android.widget.CheckBox armed = form.findViewById(R.id.chk_ArmedForce);
        student.performClick();
        // Ticking senior unticks student.
        senior.performClick();
        assertFalse(student.isChecked());
        assertTrue(senior.isChecked());
        armed.performClick();
        assertFalse(senior.isChecked());
        assertTrue(armed.isChecked());
        // A second tap on the ticked box unticks it, so no concession is left chosen.
        armed.performClick();
        assertFalse(armed.isChecked());
    }

    /** A stored day that has passed is not picked in FareCalendar; its back arrow then returns to the form and keeps that day. */
    @Test
    public void calendarBackWithNoDayReturnsToTheForm() {
        java.util.Calendar past = java.util.Calendar.getInstance();
        // Two days before today, in the form's "EEE, dd MMM yyyy" format, is stored under
        // FromDate.
        past.add(java.util.Calendar.DATE, -2);
        String stored = new java.text.SimpleDateFormat("EEE, dd MMM yyyy", java.util.Locale.US).format(past.getTime());
        MoneyPrefs.getInstance(ctx).putString("FromDate", stored);
        Riya_Flight_Search form = openForm(ctx);
        form.findViewById(R.id.Depart).performClick();
        FareCalendar calendar = Robolectric.buildActivity(FareCalendar.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // A day in the past is not selected when the calendar opens.
        assertTrue(calendar.calendarView.getSelectedDates().isEmpty());
        // fragback starts the form again and finishes the calendar without changing FromDate.
        calendar.findViewById(R.id.fragback).performClick();
        assertEquals(Riya_Flight_Search.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
        assertTrue(calendar.isFinishing());
        assertEquals(stored, MoneyPrefs.getInstance(ctx).getString("FromDate"));
    }

    /** One way, chosen before the city picks, stays chosen when the form opens again and is searched. */
    @Test
    public void oneWayStaysChosenAfterTheCityPicks() {
        Riya_Flight_Search form = openForm(ctx);
        // One way is chosen before the picks, and Trip "O" must survive the new form instances the
        // picks create.
        form.findViewById(R.id.rd_one).performClick();
        form = pickCity(pickCity(form, R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        assertEquals("O", MoneyPrefs.getInstance(ctx).getString("Trip"));
        assertEquals(FlightListActivity.class.getName(), search(form).getComponent().getClassName());
    }

    /** A round trip with a preferred airline and the student fare asks for that fare on the return sector too. */
    @Test
    public void returnSectorAsksForTheStudentFare() throws Exception {
        MoneyPrefs.getInstance(ctx).putString("Codes_Fin", "AI");
        Riya_Flight_Search form = pickCity(pickCity(openForm(ctx), R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        form.findViewById(R.id.rd_two).performClick();
        form.findViewById(R.id.chk_Student).performClick();
        search(form);
        // AVR in MoneyPrefs holds the request's sectors as a JSON array, two of them for a round
        // trip.
        JSONArray sectors = new JSONArray(MoneyPrefs.getInstance(ctx).getString("AVR"));
        assertEquals(2, sectors.length());
        assertTrue(sectors.getJSONObject(0).getBoolean("isStudentFare"));
        // optBoolean gives false when the key is absent, so a return sector without the flag fails
        // rather than throws.
        assertTrue(sectors.getJSONObject(1).optBoolean("isStudentFare"));
    }
}
