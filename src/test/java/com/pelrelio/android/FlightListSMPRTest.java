/*
 * Robolectric tests for FlightListSMPR, the round-trip list that shows onward fares in
 * recycleViewContainer and return fares in recycleViewContainer1. Before each test, setUp starts a
 * fresh app and logs an agent in. Each test then stores a BOM to DEL domestic search through
 * FlightListRoundTripTest.searchRoundTrip and builds the screen from an intent with no extras, so
 * the route, days and airlines come from that stored search. It gives the searches 1000 ms through
 * AppTestSupport.runFor and lays the screen out before counting or tapping rows. The tests drive
 * the price, time and stops sheets, the sort radios and the proceed button. They check the
 * adapters' row counts, the screen's flights and otherFlights lists, and what is saved for
 * FareDetailsActivity.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import java.time.LocalDate;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightListSMPRTest {
    /**
     * Application context from AppTestSupport.freshApp, replaced before every test and used to
     * store searches and read the "share" preferences.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // Fails setup at once if login does not land on Home, so a list test never runs without a
        // session and its failure cannot be blamed on the list.
        ctx = AppTestSupport.freshApp();
        Intent home = AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        assertEquals(Home_pelrelio.class.getName(), home.getComponent().getClassName());
    }

    /** Riya_Flight_Search opens this list for a domestic round trip searched with a preferred airline (its SearchFlightsTask2). */
    private FlightListSMPR open(LocalDate out, LocalDate back) throws Exception {
        // Domestic ("D") search with AI as the only preferred airline, so every row on both legs
        // should carry an AI flight number.
        FlightListRoundTripTest.searchRoundTrip(ctx, "BOM", "DEL", out, back, "D", "[AI]");
        FlightListSMPR screen = Robolectric.buildActivity(FlightListSMPR.class, new Intent(ctx, FlightListSMPR.class)).setup().get();
        // Without this wait the adapters are still empty;
        // priceSheetOpenedBeforeTheResultsKeepsTheReturnRows shows otherFlights at 0 before it.
        AppTestSupport.runFor(1000);
        // Lays the views out so each RecyclerView binds child rows that tapFirstRow can click.
        FlightListRoundTripTest.layout(screen);
        return screen;
    }

    /** The list for Air India and IndiGo with the given schedules sold out, so the two legs can fly different airlines. */
    private FlightListSMPR openWithout(String... soldOut) throws Exception {
        // Sets the "E" seat count of each named schedule to 0 before the search, so those flights
        // drop out of the results.
        for (String s : soldOut) {
            FlightListRoundTripTest.seats(s).put("E", 0);
        }
        // The finally puts every count back to 9 even when the search or screen setup throws, so
        // the sold-out state covers only this one search.
        try {
            // Two preferred carriers, AI and 6E, with the return four days after departure.
            // Selling out 6E2131, for example, leaves the onward leg flying AI only while the
            // return still has both carriers.
            FlightListRoundTripTest.searchRoundTrip(ctx, "BOM", "DEL", LocalDate.now().plusDays(10), LocalDate.now().plusDays(14), "D", "[AI, 6E]");
            FlightListSMPR screen = Robolectric.buildActivity(FlightListSMPR.class, new Intent(ctx, FlightListSMPR.class)).setup().get();
            AppTestSupport.runFor(1000);
            FlightListRoundTripTest.layout(screen);
            return screen;
        } finally {
            for (String s : soldOut) {
                FlightListRoundTripTest.seats(s).put("E", 9);
            }
        }
    }

    /** Through the older form after the current one: the form's day and the return day picked in its calendar are the legs' days. */
    @Test
    public void pickedReturnDateIsTheReturnLegs() throws Exception {
        // The older form is reached after the current one, so the current form is opened first;
        // Codes_Fin is set to AI before the origin and destination are picked.
        RiyaFlightSearchTest.openCurrentForm(ctx);
        app.prefs.MoneyPrefs.getInstance(ctx).putString("Codes_Fin", "AI");
        Riya_Flight_Search form = RiyaFlightSearchTest.pickCity(RiyaFlightSearchTest.pickCity(RiyaFlightSearchTest.openForm(ctx),
                R.id.Lin_Orgin, "BOM"), R.id.Lin_Des, "DEL");
        // rd_two switches the form to round trip, and Return starts the fare calendar, whose
        // started intent builds FareCalendar on the next line.
        form.findViewById(R.id.rd_two).performClick();
        form.findViewById(R.id.Return).performClick();
        FareCalendar calendar = Robolectric.buildActivity(FareCalendar.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // The picked return day is today plus 4 days; pickDay answers with the intent that reopens
        // the form carrying that day.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, 4);
        form = Robolectric.buildActivity(Riya_Flight_Search.class, RiyaFlightSearchTest.pickDay(calendar, day)).setup().get();
        // search hands back the intent the form started, which must target FlightListSMPR for this
        // domestic round trip.
        Intent list = RiyaFlightSearchTest.search(form);
        assertEquals(FlightListSMPR.class.getName(), list.getComponent().getClassName());
        FlightListSMPR screen = Robolectric.buildActivity(FlightListSMPR.class, list).setup().get();
        AppTestSupport.runFor(1000);
        // Both labels use "dd MMM" in the US locale: txt_d_dategif must read today and txt_d_dates
        // the day picked in the calendar.
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("dd MMM", java.util.Locale.US);
        assertEquals(shown.format(new java.util.Date()), ((android.widget.TextView) screen.findViewById(R.id.txt_d_dategif)).getText().toString());
        assertEquals(shown.format(day.getTime()), ((android.widget.TextView) screen.findViewById(R.id.txt_d_dates)).getText().toString());
        // The screen's outboundFlight JSON is checked here; it must hold at least one _FAvail
        // entry, and each entry's first flight must depart on the picked day.
        org.json.JSONArray back = screen.outboundFlight.getJSONArray("_FAvail");
        assertTrue(back.length() > 0);
        for (int i = 0; i < back.length(); i++) {
            // DepartureDateTime is matched by prefix against the day formatted "dd MMM yyyy", so
            // any time of day after the date still passes.
            assertTrue(back.getJSONObject(i).getJSONArray("Flights").getJSONObject(0).getString("DepartureDateTime")
                    .startsWith(new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(day.getTime())));
        }
    }

    @Test
    public void domesticRoundTripListShowsBothLegs() throws Exception {
        // Departure in 10 days and return in 14 days, the same window most tests here use.
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        RecyclerView onward = screen.findViewById(R.id.recycleViewContainer);
        RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
        // Air India, the preferred airline, flies BOM-DEL and DEL-BOM with two fares each
        assertEquals(2, onward.getAdapter().getItemCount());
        assertEquals(2, back.getAdapter().getItemCount());
        // flights holds the screen's onward rows; each flight number must begin with AI, the only
        // preferred airline searched.
        for (app.prefs.FlightRecord r : screen.flights) {
            assertTrue(r.getFlightNo().startsWith("AI"));
        }
    }

    /** The two legs' searches keep their own answers: a sold-out return still lists the onward flights. */
    @Test
    public void soldOutReturnStillListsTheOnwardFlights() throws Exception {
        // Zeroing AI806's "E" seats leaves the return search with no fares, yet the onward adapter
        // must still show its two rows.
        JSONObject seats = FlightListRoundTripTest.seats("AI806");
        seats.put("E", 0);
        try {
            RecyclerView onward = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14)).findViewById(R.id.recycleViewContainer);
            assertEquals(2, onward.getAdapter().getItemCount());
        } finally {
            // Restores the seat count even when the assertion fails.
            seats.put("E", 9);
        }
    }

    @Test
    public void chosenPairReachesFareDetails() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        // One row must be picked on each leg before proceed can start the next screen; compare
        // proceedingWithOneLegOnlyAsksForAFlight.
        FlightListRoundTripTest.tapFirstRow(screen.findViewById(R.id.recycleViewContainer));
        FlightListRoundTripTest.tapFirstRow(screen.findViewById(R.id.recycleViewContainer1));
        FlightListRoundTripTest.tapOnScreen(screen.findViewById(R.id.btn_proceed));
        AppTestSupport.runFor(1000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FareDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen pair is read back as JSON under SelectedFlights; the "{}" default makes a
        // missing entry fail on getJSONArray rather than on parsing.
        JSONObject selected = new JSONObject(ctx.getSharedPreferences("share", Context.MODE_PRIVATE).getString("SelectedFlights", "{}"));
        // _MFlights holds one entry per picked leg, hence 2.
        assertEquals(2, selected.getJSONArray("_MFlights").length());
        // Token must equal currentPage and emptyStateText joined by an underscore.
        assertEquals(screen.currentPage + "_" + screen.emptyStateText, selected.getString("Token"));
    }

    @Test
    public void priceFilterNarrowsTheOnwardLeg() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        RecyclerView onward = screen.findViewById(R.id.recycleViewContainer);
        RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
        // Row counts of both legs are taken before filtering so the changes can be compared.
        int before = onward.getAdapter().getItemCount(), returns = back.getAdapter().getItemCount();
        screen.findViewById(R.id.fil_price).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup bars = sheet.findViewById(R.id.timebar);
        // The timebar group's first child is dragged to 30% of its range; with two onward fares
        // this should drop the dearer one, so the count falls from 2 to 1.
        FlightListRoundTripTest.dragMaxTo(bars.getChildAt(0), 0.3f);
        sheet.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        // emptyView stays GONE because at least one onward row remains.
        assertEquals(android.view.View.GONE, screen.emptyView.getVisibility());
        assertTrue(onward.getAdapter().getItemCount() > 0 && onward.getAdapter().getItemCount() < before);
        // Only the onward bar moved, so the return count must be unchanged.
        assertEquals(returns, back.getAdapter().getItemCount());
    }

    /** The price range chosen for each leg still holds when Done in the stops sheet refilters both lists. */
    @Test
    public void priceRangeHoldsThroughTheStopsFilter() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        screen.findViewById(R.id.fil_price).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Both legs' bars, timebar for onward and timebar1 for return, are cut to 30% before Done.
        FlightListRoundTripTest.dragMaxTo(((android.view.ViewGroup) sheet.findViewById(R.id.timebar)).getChildAt(0), 0.3f);
        FlightListRoundTripTest.dragMaxTo(((android.view.ViewGroup) sheet.findViewById(R.id.timebar1)).getChildAt(0), 0.3f);
        sheet.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        // Done in the stops sheet with nothing changed refilters both lists; each must keep 1 row,
        // which proves the stored price ranges are applied again instead of all rows coming back.
        screen.findViewById(R.id.fil_stops).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer1)).getAdapter().getItemCount());
    }

    @Test
    public void sortHighToLowPutsTheDearestOnwardFlightFirst() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        // sortBy picks the high-to-low radio on both legs, rb_hig_to_low for onward and
        // rb_hig_to_low_r for return.
        FlightListRoundTripTest.sortBy(screen, R.id.rb_hig_to_low, R.id.rb_hig_to_low_r);
        assertEquals(2, screen.flights.size());
        // getStTime is compared as a number: after the high-to-low sort the first onward row's
        // value must exceed the second's.
        assertTrue(Double.parseDouble(screen.flights.get(0).getStTime()) > Double.parseDouble(screen.flights.get(1).getStTime()));
        // then low to high: the cheapest first on both legs
        FlightListRoundTripTest.sortBy(screen, R.id.rb_low_to_hig, R.id.rb_low_to_hig_r);
        // cheapestFirst checks the ascending order of the onward list and then of the return list.
        FlightListRoundTripTest.cheapestFirst(screen.flights);
        FlightListRoundTripTest.cheapestFirst(screen.otherFlights);
    }

    /** After a high-to-low sort, Done in the stops sheet and then in the price sheet keeps every row of both legs. */
    @Test
    public void filtersAfterHighToLowSortKeepEveryRow() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        // Sorting first rearranges the rows; the sheets opened afterwards, with their bars
        // untouched, must still keep all 2 rows per leg.
        FlightListRoundTripTest.sortBy(screen, R.id.rb_hig_to_low, R.id.rb_hig_to_low_r);
        screen.findViewById(R.id.fil_stops).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer1)).getAdapter().getItemCount());
        screen.findViewById(R.id.fil_price).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer1)).getAdapter().getItemCount());
    }

    @Test
    public void proceedingWithOneLegOnlyAsksForAFlight() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        // Only the onward leg gets a pick here.
        FlightListRoundTripTest.tapFirstRow(screen.findViewById(R.id.recycleViewContainer));
        FlightListRoundTripTest.tapOnScreen(screen.findViewById(R.id.btn_proceed));
        AppTestSupport.runFor(300);
        // No screen is started; the toast "Please select flight" asks for the missing return pick.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals("Please select flight", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The stops filter rebuilds the onward rows as the first list has them: each fare's own reference, its airline's code. */
    @Test
    public void stopsFilterKeepsEachRowsReferenceAndCarrier() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        // Done in the stops sheet with no change rebuilds the onward rows, and both must survive.
        screen.findViewById(R.id.fil_stops).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(2, screen.flights.size());
        for (app.prefs.FlightRecord r : screen.flights) {
            // getPnr must hold the carrier code AI. getStPlace1 must start with the flight number
            // stripped of hyphens plus "-"; a number written "AI-101" would need a reference
            // starting "AI101-".
            assertEquals("AI", r.getPnr());
            assertTrue(r.getStPlace1().startsWith(r.getFlightNo().replace("-", "") + "-"));
        }
    }

    /** The stops sheet takes the return leg's categories from the return results: the return flies Air India only. */
    @Test
    public void stopsSheetTakesTheReturnCategoriesFromTheReturnLeg() throws Exception {
        // With 6E2132 sold out the return has only AI fares, so opening the stops sheet must fill
        // airlineCategories2 with "FSC" alone.
        FlightListSMPR screen = openWithout("6E2132");
        screen.findViewById(R.id.fil_stops).performClick();
        assertEquals(java.util.Arrays.asList("FSC"), screen.airlineCategories2);
    }

    /** The return leg's airline boxes leave the onward ones alone: unticking Air India on the onward leg drops it from the onward filter. */
    @Test
    public void onwardAirlineBoxStillFiltersTheOnwardLeg() throws Exception {
        // Selling out 6E2131 and AI806 leaves the onward leg with AI fares and the return with 6E
        // fares, so each leg's airline boxes differ.
        FlightListSMPR screen = openWithout("6E2131", "AI806");
        // The first box in checkBoxContainer is the onward leg's AI box.
        android.widget.CheckBox onwardAi = (android.widget.CheckBox) screen.checkBoxContainer.getChildAt(0);
        assertEquals("Air India (AI)", onwardAi.getText().toString());
        // Unticking it must remove its label from onwardAirlines, whatever the return leg's boxes
        // hold.
        onwardAi.performClick();
        assertFalse(screen.onwardAirlines.contains("Air India (AI)"));
    }

    /** Done in the price sheet filters the return leg with its own categories: IndiGo's return fares stay though the onward leg flies Air India only. */
    @Test
    public void priceSheetKeepsTheReturnLegsOwnAirlines() throws Exception {
        // With 6E2131 sold out the onward leg flies AI only, while the return keeps AI and 6E with
        // two fares each, 4 rows in all.
        FlightListSMPR screen = openWithout("6E2131");
        RecyclerView back = screen.findViewById(R.id.recycleViewContainer1);
        assertEquals(4, back.getAdapter().getItemCount());
        screen.findViewById(R.id.fil_price).performClick();
        // Done with untouched bars must keep all 4 return rows, so the return leg is not filtered
        // by the onward leg's single airline.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(4, back.getAdapter().getItemCount());
    }

    /** Moving the return time bar filters the return leg by its own airlines and keeps its rows pickable: the chosen pair reaches fare details. */
    @Test
    public void returnTimeBarKeepsTheReturnRowsPickable() throws Exception {
        FlightListSMPR screen = openWithout("6E2131");
        screen.findViewById(R.id.fil_time).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // timebarr's first child is the return time bar, dragged to 90% of its range; all 4 return
        // rows must remain.
        FlightListRoundTripTest.dragMaxTo(((android.view.ViewGroup) sheet.findViewById(R.id.timebarr)).getChildAt(0), 0.9f);
        sheet.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer1)).getAdapter().getItemCount());
        // Lays the screen out again after refiltering so the rebound rows can be tapped.
        FlightListRoundTripTest.layout(screen);
        FlightListRoundTripTest.tapFirstRow(screen.findViewById(R.id.recycleViewContainer));
        FlightListRoundTripTest.tapFirstRow(screen.findViewById(R.id.recycleViewContainer1));
        FlightListRoundTripTest.tapOnScreen(screen.findViewById(R.id.btn_proceed));
        AppTestSupport.runFor(1000);
        assertEquals(FareDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the return leg sold out the price sheet still opens, and its Done narrows the onward leg. */
    @Test
    public void priceSheetOpensWithoutReturnFlights() throws Exception {
        JSONObject seats = FlightListRoundTripTest.seats("AI806");
        seats.put("E", 0);
        try {
            // AI806 is sold out, so the return leg is empty while the price sheet opens.
            FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
            screen.findViewById(R.id.fil_price).performClick();
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            FlightListRoundTripTest.dragMaxTo(((android.view.ViewGroup) sheet.findViewById(R.id.timebar)).getChildAt(0), 0.3f);
            sheet.findViewById(R.id.btn_done).performClick();
            AppTestSupport.runFor(300);
            // The onward bar at 30% leaves 1 of the 2 onward rows.
            assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer)).getAdapter().getItemCount());
        } finally {
            seats.put("E", 9);
        }
    }

    /** The price sheet opened before the searches answer shows, and its Done after they answer keeps every return row. */
    @Test
    public void priceSheetOpenedBeforeTheResultsKeepsTheReturnRows() throws Exception {
        FlightListRoundTripTest.searchRoundTrip(ctx, "BOM", "DEL", LocalDate.now().plusDays(10), LocalDate.now().plusDays(14), "D", "[AI]");
        // create() runs only onCreate, and the search wait comes after the sheet opens, so the
        // sheet is shown before any results arrive.
        FlightListSMPR screen = Robolectric.buildActivity(FlightListSMPR.class, new Intent(ctx, FlightListSMPR.class)).create().get();
        assertEquals(0, screen.otherFlights.size());
        screen.findViewById(R.id.fil_price).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The return results arrive while the sheet is open; its Done afterwards must keep both of
        // them in otherFlights.
        AppTestSupport.runFor(1000);
        sheet.findViewById(R.id.btn_done).performClick();
        AppTestSupport.runFor(300);
        assertEquals(2, screen.otherFlights.size());
    }

    /** Each leg's airline box stands once in the filter panel, though each search and each sort fill the boxes again. */
    @Test
    public void airlineBoxesStandOncePerLeg() throws Exception {
        FlightListSMPR screen = open(LocalDate.now().plusDays(10), LocalDate.now().plusDays(14));
        // A sort refills the airline boxes; the container must still hold exactly 2 boxes, one per
        // leg, rather than gaining duplicates.
        FlightListRoundTripTest.sortBy(screen, R.id.rb_hig_to_low, R.id.rb_hig_to_low_r);
        assertEquals(2, screen.checkBoxContainer.getChildCount());
    }
}
