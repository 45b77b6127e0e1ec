/*
 * Checks HotelReview: what it shows for the chosen room, the keys it stores, the room description
 * link, and the guest slots Continue writes to the local database, one per guest. A second test
 * calls countNights directly on a screen that was never started.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.pelrelio.android.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HotelReviewTest {

    /** The chosen room reviewed (stay, nights, guests, total); Continue makes a guest slot per guest. */
    @Test
    public void reviewsTheRoomThenMakesTheGuestSlots() {
        HotelTrip trip = new HotelTrip();
        HotelDetails details = trip.chennaiHotel(0);
        details.findViewById(R.id.btn_continue).performClick();
        HotelReview review = AppTestSupport.open(HotelReview.class, AppTestSupport.next(details, HotelReview.class));
        assertEquals("Marina Bay Residency", text(review, R.id.txt_hotel_names));
        assertEquals("2 Night(s)", text(review, R.id.txt_nights));
        // One room with two adults and no children.
        assertEquals("1 Room, 2 Adult, 0 Child", text(review, R.id.txt_pax_count));
        assertEquals("\u20b94,850.00", text(review, R.id.Totaal));
        // The rate is marked as needing a PAN.
        assertEquals("Y", trip.money.getString("Pan_Required"));
        assertEquals("false", trip.money.getString("Hotel_ISBLOCK"));
        // The token begins with the hotel ID NW-MAA-101.
        assertTrue(trip.money.getString("Rq_Hotel_Token").startsWith("TK-NW-MAA-101-"));

        review.findViewById(R.id.crd_room_desc).performClick();
        HotelDesc desc = AppTestSupport.open(HotelDesc.class, AppTestSupport.next(review, HotelDesc.class));
        assertTrue(text(desc, R.id.txt_desc).contains("one double bed"));

        review.findViewById(R.id.btn_confirm).performClick();
        AppTestSupport.next(review, Hotel_Passenger.class);
        assertEquals("2", trip.money.getString("RQ_ADT_Count"));
        assertEquals("0", trip.money.getString("RQ_CHD_Count"));
        // The slots are rows of the local database, counted through RacDatabaseHelper.
        Cursor slots = new RacDatabaseHelper(trip.ctx).getHotelPaxDetails();
        assertEquals(2, slots.getCount());
        slots.close();
    }

    /** Nights run from check-in (or from today once check-in has passed) to check-out, by calendar day. */
    @Test
    public void countsNightsByCalendarDayFromCheckInOrToday() {
        // Created without the activity lifecycle, since countNights reads no views.
        HotelReview review = new HotelReview();
        // Nights are counted by calendar date: 10 to 13 January is three nights, although 14:00 to
        // 12:00 is only 70 hours.
        assertEquals("3 Night(s)", review.countNights("10/01/2030 14:00", "13/01/2030 12:00"));
        java.time.LocalDate today = java.time.LocalDate.now();
        // Check-in was three days ago and check-out is two days ahead. Counting starts from today,
        // so this is two nights, not five.
        assertEquals("2 Night(s)", review.countNights(HotelTrip.dmy(today.minusDays(3)) + " 14:00", HotelTrip.dmy(today.plusDays(2)) + " 12:00"));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
