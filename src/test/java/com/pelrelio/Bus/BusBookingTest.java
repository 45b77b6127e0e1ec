/*
 * Tests the bus checkout. BusTrip builds a trip up to the BusBooking screen, where the total is
 * shown as fare, insurance and meals. Payment from the agent's top-up balance (lin_top) is then
 * checked against the server data and the balance. A booking with enough balance must reach the
 * ticket screen and debit exactly the total. A booking with too little balance must stop at an
 * alert and change nothing.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Checkout: the balance and payment modes, and the booking that debits the agent's top-up balance. */
@RunWith(RobolectricTestRunner.class)
public class BusBookingTest {

    @Test
    public void bookTwoSeatsOnTheBalance() throws Exception {
        BusTrip trip = new BusTrip();
        double before = trip.balance();
        BusBooking checkout = trip.twoSeatsAtCheckout();
        // The default agent of BusTrip starts with a 25000.00 balance.
        assertEquals("Balance : 25000.00", BusTrip.text(checkout, R.id.txt_topup));
        assertEquals("₹1,240.00", BusTrip.text(checkout, R.id.tck_amt));
        // Insurance is 5% of the ticket amount, 1240 × 0.05 = 62. With meals of 20, the total is
        // 1240 + 62 + 20 = 1322.
        assertEquals("₹62.00", BusTrip.text(checkout, R.id.insure_amtt));
        assertEquals("₹20.00", BusTrip.text(checkout, R.id.meals_amtt));
        assertEquals("₹1,322.00", BusTrip.text(checkout, R.id.tot_amt));
        BusTrip.pay(checkout, R.id.lin_top);
        BusTicketScreen ticket = AppTestSupport.open(BusTicketScreen.class, AppTestSupport.next(checkout, BusTicketScreen.class));

        // The new booking is the last entry of busBookings. The ticket must show its SPNR and
        // BusPNR.
        JSONArray bookings = trip.server.data().getJSONArray("busBookings");
        JSONObject booking = bookings.getJSONObject(bookings.length() - 1);
        assertEquals(booking.getString("SPNR"), BusTrip.text(ticket, R.id.txt_R_PNR));
        assertEquals(booking.getString("BusPNR"), BusTrip.text(ticket, R.id.txt_b_PNR));
        assertEquals("L3,L4", BusTrip.text(ticket, R.id.txt_H_seats));
        assertEquals("SRS Travels", BusTrip.text(ticket, R.id.H_txt_Busname));
        assertEquals("[\"L3\",\"L4\"]", booking.getJSONArray("Seats").toString());
        assertEquals("Divya", booking.getJSONArray("Passengers").getJSONObject(1).getString("FirstName"));
        // The balance falls by exactly the shown total, 1322.
        assertEquals(before - 1322, trip.balance(), 0.001);
    }

    @Test
    public void aBalanceShortOfTheFareStopsTheBooking() throws Exception {
        // The second agent's balance, 480.50, is below the fare of seat L5.
        BusTrip trip = new BusTrip("PELAGT00000202", "agent2", "secret9");
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 0);
        BusTrip.choose(seats, "L5");
        BusPassenger p = BusTrip.passengers(BusTrip.details(seats));
        BusTrip.fill(p, new String[]{"Ravi", "Shankar", "45", "M"});
        BusBooking checkout = BusTrip.checkout(BusTrip.preview(p));
        assertEquals("Balance : 480.50", BusTrip.text(checkout, R.id.txt_topup));
        BusTrip.pay(checkout, R.id.lin_top);
        // No next activity is started when the balance is short.
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(BusTrip.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Insufficient balance in your top-up account."));
        assertEquals(480.50, trip.balance(), 0.001);
        // The count stays at 1, the entry already present before this booking, so no new booking
        // was stored.
        assertEquals(1, trip.server.data().getJSONArray("busBookings").length());
    }
}
