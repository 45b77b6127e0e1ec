/*
 * Checks the hotel results screen. Hotels from every supplier are merged into one list, cheapest
 * first, and stored as JSON in the prefs. A tapped card loads that hotel's rooms. Ticked cards are
 * shared as text and stay ticked after rebinding, the map opens, and the no-hotel state offers
 * Modify. Results are reached through HotelTrip's search form, city suggestion and stay steps.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.pelrelio.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.pelrelio.android.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HotelAvailabilityTest {

    /**
     * Takes the first suggestion for the typed city prefix, then waits for the results screen.
     */
    private static HotelAvailability chennai(HotelTrip trip) {
        trip.searchForm();
        trip.pickCity("Chen", 0);
        trip.stay(20, 2);
        return trip.results();
    }

    /** Both suppliers answer; the hotels are listed cheapest first and a tapped card opens that hotel's rooms. */
    @Test
    public void listsEverySuppliersHotelsByPriceAndOpensTheTappedOne() throws Exception {
        HotelTrip trip = new HotelTrip();
        HotelAvailability list = chennai(trip);
        // The shown list is also stored as JSON, so order and fields are checked there instead of
        // in the views.
        JSONArray shown = new JSONArray(trip.money.getString("_HAvail"));
        assertEquals(3, shown.length());
        assertEquals("Marina Bay Residency", shown.getJSONObject(0).getString("Name"));
        assertEquals("Anna Salai Grand", shown.getJSONObject(1).getString("Name"));
        // The third hotel comes from the GDS supplier and carries the city code.
        assertEquals("GDS", shown.getJSONObject(2).getString("Stock"));
        assertEquals("MAA", shown.getJSONObject(2).getString("CityCode"));
        assertEquals("3 Hotel(s)", ((TextView) list.findViewById(R.id.txt_count)).getText().toString());

        // Row 1 is the second cheapest hotel; its id and supplier are stored before its room fare
        // is requested.
        HotelDetails details = trip.details(list, 1);
        assertEquals("NW-MAA-102", trip.money.getString("RQHHotelID"));
        assertEquals("Northwind", trip.money.getString("Hotelstock"));
        // The fare response must be for the tapped hotel and not for another in the list.
        JSONObject hotel = new JSONObject(trip.money.getString("_HFare")).getJSONArray("Hotels").getJSONObject(0);
        assertEquals("NW-MAA-102", hotel.getString("HotelID"));
        assertEquals(2, details.roomList.getAdapter().getItemCount());
    }

    /** Ticked hotels go out as text; the map button opens the map of the listed hotels. */
    @Test
    public void sharesTheTickedHotelsAndOpensTheMap() {
        HotelTrip trip = new HotelTrip();
        HotelAvailability list = chennai(trip);
        // Tapping a card starts the rooms screen; that intent is drained so the share chooser is
        // the next one read.
        AppTestSupport.tapRow(list.hotelList, 0);
        shadowOf(list).getNextStartedActivity();
        list.hotelList.getLayoutManager().findViewByPosition(0).findViewById(R.id.chkbx).performClick();
        list.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent sits inside the chooser, and its text names the ticked hotel.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Marina Bay Residency"));
        list.findViewById(R.id.btn_map).performClick();
        AppTestSupport.next(list, HotelMapMain.class);
    }

    /** A ticked hotel is still shown ticked once its row is bound again. */
    @Test
    public void aTickedHotelStaysTickedWhenItsRowIsRebound() {
        HotelAvailability list = chennai(new HotelTrip());
        AppTestSupport.row(list.hotelList, 0).findViewById(R.id.chkbx).performClick();
        // Rebinding every row is the case where the tick must come from the list data and not from
        // the old view.
        list.hotelList.getAdapter().notifyDataSetChanged();
        assertTrue(((CheckBox) AppTestSupport.row(list.hotelList, 0).findViewById(R.id.chkbx)).isChecked());
    }

    /** No supplier has a room for four adults in Dubai: the no-hotel message and Modify. */
    @Test
    public void showsNoHotelsWhenNoSupplierHasARoom() {
        HotelTrip trip = new HotelTrip();
        trip.searchForm();
        trip.pickCity("Dub", 0);
        // Four adults are set directly on the form's static count before the stay is entered.
        Hotel_Search.adultCountRoom1 = 4;
        trip.stay(10, 1);
        HotelAvailability list = trip.results();
        assertEquals(View.VISIBLE, list.noHotelsImage.getVisibility());
        assertEquals("No Hotel found, Modify your search", list.loadingText.getText().toString());
        list.modifyButton.performClick();
        // Modify just closes the results and goes back to the form.
        assertTrue(list.isFinishing());
    }
}
