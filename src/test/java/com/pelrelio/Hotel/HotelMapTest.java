package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelMapTest {

    /**
     * The map of the listed hotels. Google Maps is the host (it draws nothing here): its ready
     * callback reads every listed hotel; a marker's popup shows the hotel and Book checks its fare
     * (the hotel's look-up) before HotelDetails opens.
     */
    @Test
    public void popupBookLooksTheHotelUpAndOpensItsRooms() throws Exception {
        HotelTrip trip = new HotelTrip();
        trip.searchForm();
        trip.pickCity("Chen", 0);
        trip.stay(20, 2);
        HotelAvailability list = trip.results();
        list.findViewById(R.id.btn_map).performClick();
        HotelMapMain map = AppTestSupport.open(HotelMapMain.class, AppTestSupport.next(list, HotelMapMain.class));
        assertEquals("[]", map.locationsJson.trim());
        map.onMapReady(null);
        assertEquals(3, map.hotelJsonList.size());

        map.showHotelPopup(new JSONObject(map.hotelJsonList.get(2)));
        assertTrue(map.detailsDialog.isShowing());
        assertEquals("Guindy Park Towers", ((TextView) map.detailsDialog.findViewById(R.id.hotel_name)).getText().toString());
        assertEquals("\u20b919,050", ((TextView) map.detailsDialog.findViewById(R.id.hotel_amount)).getText().toString());
        map.detailsDialog.findViewById(R.id.but_book).performClick();
        AppTestSupport.runFor(500);
        HotelDetails details = AppTestSupport.open(HotelDetails.class, AppTestSupport.next(map, HotelDetails.class));
        // the hotel's own map (HotelMapSub) opens from its details
        details.findViewById(R.id.txt_map).performClick();
        HotelMapSub sub = AppTestSupport.open(HotelMapSub.class, AppTestSupport.next(details, HotelMapSub.class));
        assertEquals("13.0067", trip.money.getString("RQHLat"));
        assertEquals("[]", sub.locationsJson.trim());
        assertEquals("GDS", trip.money.getString("Hotelstock"));
        JSONObject hotel = new JSONObject(trip.money.getString("_HFare")).getJSONArray("Hotels").getJSONObject(0);
        assertEquals("GDS-MAA-901", hotel.getString("HotelID"));
        assertEquals(3, new JSONObject(trip.money.getString("_Himage")).getJSONArray("HotelImages").length());
    }
}
