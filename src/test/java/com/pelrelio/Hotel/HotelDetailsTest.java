/*
 * Walks from a Chennai search into the first hotel's details screen. It checks what the screen
 * shows and stores in MoneyPrefs, the links it opens (amenities, map, photos, a room's
 * cancellation policy) and the booking keys it hands to HotelReview. The room tapped decides what
 * Continue passes on, so tapping a different row changes every later check.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.pelrelio.android.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailsTest {

    /** The hotel's rooms and links; the room tapped goes to HotelReview with the booking keys. */
    @Test
    public void showsTheRoomsAndTakesTheChosenOneToReview() throws Exception {
        HotelTrip trip = new HotelTrip();
        trip.searchForm();
        trip.pickCity("Chen", 0);
        trip.stay(20, 2);
        HotelDetails details = trip.details(trip.results(), 0);
        assertEquals("Marina Bay Residency", ((TextView) details.findViewById(R.id.txt_hotel_name)).getText().toString());
        assertEquals("Marina Bay Residency", trip.money.getString("RQHName"));
        // The amenities are stored as a JSON array; this hotel has four, the same count the
        // amenities list shows later.
        assertEquals(4, new JSONArray(trip.money.getString("RQHAmenities")).length());
        assertEquals("13.0626", trip.money.getString("RQHLat"));
        assertEquals("Free WiFi", ((TextView) AppTestSupport.row(details.roomList, 0).findViewById(R.id.txt_inclusion)).getText().toString());

        details.findViewById(R.id.txt_amenities).performClick();
        AmenitiesDetails amenities = AppTestSupport.open(AmenitiesDetails.class, AppTestSupport.next(details, AmenitiesDetails.class));
        assertEquals(4, amenities.recyclerView.getAdapter().getItemCount());
        details.findViewById(R.id.txt_map).performClick();
        AppTestSupport.next(details, HotelMapSub.class);
        details.findViewById(R.id.txt_photos).performClick();
        HotelGalleryView gallery = AppTestSupport.open(HotelGalleryView.class, AppTestSupport.next(details, HotelGalleryView.class));
        // The no-image notice stays hidden because the hotel has photos; RoomImages holds two of
        // them.
        assertEquals(android.view.View.GONE, gallery.findViewById(R.id.txt_noimage).getVisibility());
        assertEquals(2, new JSONArray(trip.money.getString("RoomImages")).length());

        // Tapping row 1 makes the second room the chosen one, and that row's own cancellation link
        // then opens its policy.
        AppTestSupport.tapRow(details.roomList, 1);
        details.roomList.getLayoutManager().findViewByPosition(1).findViewById(R.id.lin_cancelation).performClick();
        HotelCancellation policy = AppTestSupport.open(HotelCancellation.class, AppTestSupport.next(details, HotelCancellation.class));
        assertTrue(((TextView) policy.findViewById(R.id.txt_policy)).getText().toString().contains("Free cancellation until 3 day(s)"));

        // Continue passes the tapped room, not row 0: Deluxe Twin for two adults and no children
        // ("2|0"), with a gross fare of 6400.00.
        details.findViewById(R.id.btn_continue).performClick();
        AppTestSupport.next(details, HotelReview.class);
        JSONObject chosen = new JSONObject(trip.money.getString("_Hotel_F_Details"));
        assertEquals("Deluxe Twin", chosen.getJSONObject("HotelDetails").getString("RoomType"));
        assertEquals("2|0", chosen.getJSONObject("HotelDetails").getString("PaxCount"));
        assertEquals("6400.00", chosen.getJSONObject("Fare").getString("GrossFare"));
        // Check-in is the stay's first day, 20 days from today, written as dd/MM/yyyy with 14:00
        // added.
        assertEquals(HotelTrip.dmy(java.time.LocalDate.now().plusDays(20)) + " 14:00", trip.money.getString("Rq_Hotel_Checkin"));
        assertEquals("NW-MAA-101", new JSONObject(trip.money.getString("Rq_Hotel_Details")).getString("HotelID"));
    }
}
