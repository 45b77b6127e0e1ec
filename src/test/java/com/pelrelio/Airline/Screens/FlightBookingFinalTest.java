/*
 * Tests the last booking steps against the app's test server. openCheckout walks from the SSR
 * screen through a meal, a seat pick and the booking preview to FlightBookingFinal, and keeps that
 * screen's controller in lastController for callers that must pause or resume it. book chooses a
 * payment-mode tile, ticks the terms and presses Book. The tests compare the checkout total with
 * the change in the first agent's balance in the server data, and check the ticket's fields
 * against the stored booking response. They also check that a missing payment mode, unaccepted
 * terms or a low balance leave the bookings and the balance unchanged.
 */
package com.pelrelio.Airline.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The booking preview, checkout on the agent's balance, the ticket it opens. */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingFinalTest {
    private MoneyPrefs money;
    /**
     * Static so the gateway tests can take the controller of the most recent checkout after
     * calling openCheckout.
     */
    static ActivityController<FlightBookingFinal> lastController;

    @Before
    public void setUp() {
        money = MoneyPrefs.getInstance(AppTestSupport.freshApp());
    }

    /**
     * Reads the first agent from the server's data; aBalanceBelowTheTotalBooksNothing also writes
     * to it with put to set the balance before checkout.
     */
    static JSONObject agent1() throws Exception {
        JSONArray agents = AppTestSupport.server().data().getJSONArray("agents");
        return agents.getJSONObject(0);
    }

    static FlightBookingFinal openCheckout() throws Exception {
        return openCheckout(SSRScreen_newTest.openSsr());
    }

    /** The first meal and seat 3F (a window seat, open on both cabins' maps) with the fare, then the preview's Continue: the checkout screen. */
    static FlightBookingFinal openCheckout(SSRScreen_new ssr) throws Exception {
        // Taps the first meal row on the first tab, then that tab's edit button, which starts the
        // seat map.
        AppTestSupport.tapRow(SSRScreen_newTest.firstList(SSRScreen_newTest.tab(ssr, 0).getView()), 0);
        SSRScreen_newTest.tab(ssr, 0).getView().findViewById(R.id.edit_ssr).performClick();
        AppTestSupport.runFor(300);
        Intent seats = shadowOf(ssr).getNextStartedActivity();
        Seat_layout seatMap = Robolectric.buildActivity(Seat_layout.class, seats).setup().get();
        AppTestSupport.runFor(300);
        Seat_layoutTest.pick(seatMap, "3F");
        seatMap.findViewById(R.id.but_continue).performClick();
        BookingPreview_new preview = Robolectric.buildActivity(BookingPreview_new.class,
                shadowOf(seatMap).getNextStartedActivity()).setup().get();
        // Continue on the preview must be enabled once a meal and a seat are chosen.
        assertTrue(preview.findViewById(R.id.but_continue).isEnabled());
        preview.findViewById(R.id.but_continue).performClick();
        Intent checkout = shadowOf(preview).getNextStartedActivity();
        assertEquals(FlightBookingFinal.class.getName(), checkout.getComponent().getClassName());
        // The controller is kept, not just the activity, so callers can drive the checkout's
        // lifecycle.
        lastController = Robolectric.buildActivity(FlightBookingFinal.class, checkout).setup();
        AppTestSupport.runFor(300);
        return lastController.get();
    }

    /**
     * modeTile picks the payment mode (lin_top for the balance, lin_pg for the gateway in these
     * tests); the terms box is ticked directly, and the 300 ms run lets the booking request
     * finish.
     */
    static void book(Activity screen, int modeTile) {
        screen.findViewById(modeTile).performClick();
        ((CheckBox) screen.findViewById(R.id.chk_termscondition)).setChecked(true);
        screen.findViewById(R.id.btn_book).performClick();
        AppTestSupport.runFor(300);
    }

    @Test
    public void aBookingOnTheAgentsBalanceShowsItsPnrOnTheTicketAndLowersTheBalance() throws Exception {
        double before = agent1().getDouble("Balance");
        FlightBookingFinal screen = openCheckout();
        String checkout = ((TextView) screen.findViewById(R.id.tot_amt)).getText().toString();
        // Keeps only digits and dots, so a currency text such as "₹1,234.50" parses as 1234.50.
        double total = Double.parseDouble(checkout.replaceAll("[^0-9.]", ""));
        // The balance label shows the balance with two decimals, in US number format.
        assertEquals("Balance : " + String.format(java.util.Locale.US, "%.2f", before),
                ((TextView) screen.findViewById(R.id.txt_topup)).getText().toString());

        book(screen, R.id.lin_top);
        Intent ticket = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlightTicket.class.getName(), ticket.getComponent().getClassName());
        JSONObject booked = new JSONObject(money.getString("BookedRes"));
        assertEquals("the total shown at checkout (" + checkout + ") is what the booking debits",
                before - total, agent1().getDouble("Balance"), 0.01);

        FlightTicket shown = Robolectric.buildActivity(FlightTicket.class, ticket).setup().get();
        assertEquals(booked.getString("TravPNR"), ((TextView) shown.findViewById(R.id.txt_OTravPnrresult)).getText().toString());
        assertEquals("6E-2131", ((TextView) shown.findViewById(R.id.txt_Oflightnoresult)).getText().toString());
        assertEquals("1-Mr.Arun K", ((TextView) shown.findViewById(R.id.txt_psg1)).getText().toString());
        JSONArray bookings = AppTestSupport.server().data().getJSONArray("bookings");
        // The newest booking on the server is the last entry; its SPNR must match the PNR, and its
        // fare must carry the meal amount of 300 and the seat amount of 350.
        JSONObject last = bookings.getJSONObject(bookings.length() - 1);
        assertEquals(booked.getString("TravPNR"), last.getString("SPNR"));
        assertEquals(300, last.getJSONObject("Fare").getDouble("MealAmount"), 0.01);
        assertEquals(350, last.getJSONObject("Fare").getDouble("SeatAmount"), 0.01);
    }

    @Test
    public void noBookingWithoutAPaymentModeOrTheTerms() throws Exception {
        FlightBookingFinal screen = openCheckout();
        screen.findViewById(R.id.btn_book).performClick();
        assertEquals("Please select the payment mode", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.lin_top).performClick();
        screen.findViewById(R.id.btn_book).performClick();
        assertEquals("Please accept terms and conditions and go ahead for booking", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aBalanceBelowTheTotalBooksNothing() throws Exception {
        // A balance of 100 is set before checkout so that it falls below the total; booking then
        // starts nothing, adds no booking and leaves the balance at 100.
        agent1().put("Balance", 100.0);
        FlightBookingFinal screen = openCheckout();
        int bookings = AppTestSupport.server().data().getJSONArray("bookings").length();
        book(screen, R.id.lin_top);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(bookings, AppTestSupport.server().data().getJSONArray("bookings").length());
        assertEquals(100.0, agent1().getDouble("Balance"), 0.001);
    }
}
