/*
 * Tests the bus booking preview and the checkout after it. BusTrip fills passengers and reaches
 * Bus_booking_Preview. Moving to checkout records a seat block in the server data, and its
 * BlockKey is kept in the money prefs. One test changes a bus's fare in the server data between
 * the preview and the checkout; another picks an RTC bus. Both check that the revised or
 * corporation amounts are shown at checkout and are what the top-up balance is debited.
 */
package com.pelrelio.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.pelrelio.android.AppTestSupport;

/** Preview: the pre-booking blocks the seats; its fare-change and RTC answers reach the checkout. */
@RunWith(RobolectricTestRunner.class)
public class BusPreviewTest {

    /**
     * Returns the last entry in busBlocks, the block made by the most recent checkout.
     */
    private static JSONObject lastBlock(BusTrip trip) throws Exception {
        JSONArray blocks = trip.server.data().getJSONArray("busBlocks");
        return blocks.getJSONObject(blocks.length() - 1);
    }

    /**
     * Finds a bus in the server data by BusID. It throws an AssertionError naming the id, so a
     * missing bus fails the test.
     */
    private static JSONObject bus(BusTrip trip, String id) throws Exception {
        JSONArray buses = trip.server.data().getJSONArray("buses");
        for (int i = 0; i < buses.length(); i++) {
            if (buses.getJSONObject(i).getString("BusID").equals(id)) {
                return buses.getJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void previewBlocksTheSeats() throws Exception {
        BusTrip trip = new BusTrip();
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 0);
        BusTrip.choose(seats, "L3", "L4");
        BusPassenger p = BusTrip.passengers(BusTrip.details(seats));
        BusTrip.fill(p, new String[]{"Arun", "Kumar", "34", "M"}, new String[]{"Divya", "Arun", "31", "F"});
        Bus_booking_Preview preview = BusTrip.preview(p);
        // Each name shows with its title in capitals and a dot, e.g. MR.
        assertEquals("MR.Arun Kumar", BusTrip.text(preview, R.id.psgAdtName1));
        assertEquals("L4", BusTrip.text(preview, R.id.psgAdtSeat2));
        // With two passengers, the third passenger row is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.lin_Adt_3).getVisibility());
        assertEquals("₹1,322.00", BusTrip.text(preview, R.id.Totaal));
        // The block is made on the way to the checkout, so it is read only after this call.
        BusBooking checkout = BusTrip.checkout(preview);
        JSONObject block = lastBlock(trip);
        // The checkout keeps the server's BlockKey in the money prefs.
        assertEquals(block.getString("BlockKey"), trip.money.getString("BlockKey"));
        assertEquals("BLOCKED", block.getString("Status"));
        assertEquals("[\"L3\",\"L4\"]", block.getJSONArray("Seats").toString());
        assertEquals(1322, block.getDouble("Amount"), 0.001);
        // With an unchanged fare, no fare-change note is shown.
        assertEquals(View.GONE, checkout.findViewById(R.id.txtfarechange).getVisibility());
    }

    @Test
    public void aRevisedFareIsShownAndCharged() throws Exception {
        BusTrip trip = new BusTrip();
        double before = trip.balance();
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 0);
        BusTrip.choose(seats, "L3", "L4");
        BusPassenger p = BusTrip.passengers(BusTrip.details(seats));
        BusTrip.fill(p, new String[]{"Arun", "Kumar", "34", "M"}, new String[]{"Divya", "Arun", "31", "F"});
        Bus_booking_Preview preview = BusTrip.preview(p);
        // The sleeper fare is raised after the preview but before the checkout, so the checkout
        // sees a price the preview did not.
        bus(trip, "30512").getJSONObject("Fares").put("sleeper", 700);
        BusBooking checkout = BusTrip.checkout(preview);
        // BusFarechange is set to "T" when the checkout finds the fare changed.
        assertEquals("T", trip.money.getString("BusFarechange"));
        assertEquals("The fare for the selected Bus has been revised from 1322.0 to 1490", BusTrip.text(checkout, R.id.txtfarechange));
        // the breakup 1400 + 70 + 20
        assertEquals("1490.0", BusTrip.text(checkout, R.id.tot_amt));
        BusTrip.pay(checkout, R.id.lin_top);
        AppTestSupport.next(checkout, BusTicketScreen.class);
        // The revised total, not the one first shown, is debited.
        assertEquals(before - 1490, trip.balance(), 0.001);
    }

    @Test
    public void anRtcBusTakesTheCorporationAmounts() throws Exception {
        BusTrip trip = new BusTrip();
        double before = trip.balance();
        // Index 3 in the list is the RTC bus, checked by the name stored in RQBusName.
        BusSeatBooking seats = trip.seats("Chennai", "Bangalore", 3);
        assertEquals("KSRTC Airavat", trip.money.getString("RQBusName"));
        BusTrip.choose(seats, "5", "6");
        BusPassenger p = BusTrip.passengers(BusTrip.details(seats));
        BusTrip.fill(p, new String[]{"Ravi", "Shankar", "45", "M"}, new String[]{"Meena", "Ravi", "40", "F"});
        BusBooking checkout = BusTrip.checkout(BusTrip.preview(p));
        assertEquals("1720", trip.money.getString("RTCBaseAmount"));
        // The tax is 5% of the base, 1720 × 0.05 = 86. The gross is 1720 + 86 = 1806.
        assertEquals("86", trip.money.getString("RTCTaxAmount"));
        assertEquals("1806", trip.money.getString("RTCGrossAmount"));
        assertEquals("₹1,806.00", BusTrip.text(checkout, R.id.tot_amt));
        BusTrip.pay(checkout, R.id.lin_top);
        AppTestSupport.next(checkout, BusTicketScreen.class);
        // The corporation gross, 1806, is what the balance is debited.
        assertEquals(before - 1806, trip.balance(), 0.001);
    }
}
