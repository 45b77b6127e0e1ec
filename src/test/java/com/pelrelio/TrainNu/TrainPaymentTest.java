/*
 * Robolectric tests of paying for a train booking from the agent's balance. Each test drives a
 * fresh TrainTrip to the review screen, pays by top-up to reach Train_PG, then plays the IRCTC
 * page with irctcPage, which hands back the Intent that reopens TrainBooking_FinalNu. The outcome
 * is read from the TravelServer data: the booking list, the agent's Balance and the last track.
 * TrainApi.irctcPays is a static switch that the TrainTrip constructor sets to false, so a test
 * sets it to true only after constructing its trip.
 */
package com.pelrelio.TrainNu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.pelrelio.TrainNu.Screens.TrainBooking_FinalNu;
import com.pelrelio.TrainNu.Screens.Train_PG;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import java.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainPaymentTest {

    @Test
    public void reviewShowsFareAndBalanceAndTheUnpaidIrctcPageFailsTheBooking() throws Exception {
        TrainTrip trip = new TrainTrip();
        TrainBooking_FinalNu review = trip.review(LocalDate.now().plusDays(15), "SL");
        // The fare sits in the prefs as a JSON string, and its BFD object holds the ticket total
        // TFR, which is 2 x 212.90 for the two passengers.
        JSONObject fare = new JSONObject(trip.money.getString("TrainSationRes_FinalFare")).getJSONObject("BFD");
        assertEquals("425.80", fare.getString("TFR"));
        // 2 x 212.90 + IRCTC 17.70 + agent 2 x 20.00
        assertEquals("\u20B9483.50", ((TextView) review.findViewById(R.id.tot_amt)).getText().toString());
        assertTrue(((TextView) review.findViewById(R.id.txt_topup)).getText().toString().contains("Balance : 25000.00"));
        // Counts are taken before paying so the assertions at the end can show that the failed
        // booking changed nothing.
        int bookings = trip.server.data().getJSONArray("trainBookings").length();
        double before = trip.balance();

        Train_PG pg = TrainTrip.payByTopUp(review);
        // irctcPays is still false from the constructor, so the IRCTC page comes back unpaid.
        Intent back = trip.irctcPage(pg);
        assertEquals("NO", trip.money.getString("Train_PGID"));
        // Reopening the review screen with the returned Intent is what reports the failure.
        AppTestSupport.open(TrainBooking_FinalNu.class, back);
        assertTrue(TrainTrip.texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).contains("Booking Failed"));
        assertEquals(bookings, trip.server.data().getJSONArray("trainBookings").length());
        assertEquals(before, trip.balance(), 0.001);
        org.json.JSONArray tracks = trip.server.data().getJSONArray("trainTracks");
        // The last track entry stays PENDING because no payment reached the booking.
        assertEquals("PENDING", tracks.getJSONObject(tracks.length() - 1).getString("STATUS"));
    }

    @Test
    public void bookingNeedsTheBalance() throws Exception {
        TrainTrip trip = new TrainTrip();
        TrainBooking_FinalNu review = trip.review(LocalDate.now().plusDays(15), "2A");
        // The balance is cut to 100 after the review, so the 2A fare can no longer be covered when
        // the booking is made.
        trip.server.data().getJSONArray("agents").getJSONObject(0).put("Balance", 100.0);
        Train_PG pg = TrainTrip.payByTopUp(review);
        // IRCTC pays this time, so only the balance can stop the booking.
        stub.server.TrainApi.irctcPays = true;
        TrainBooking_FinalNu booking = AppTestSupport.open(TrainBooking_FinalNu.class, trip.irctcPage(pg));
        assertEquals(null, shadowOf(booking).getNextStartedActivity());
        assertTrue(AppTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Insufficient balance") != null);
        assertEquals(100.0, trip.balance(), 0.001);
        // No booking is added to the three the list holds here.
        assertEquals(3, trip.server.data().getJSONArray("trainBookings").length());
    }
}
