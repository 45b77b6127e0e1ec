/*
 * Goes from Home's hotel tile to the search form with HotelTrip. It checks the keys the form
 * stores in MoneyPrefs for city, dates and rooms, and the nationality look-up.
 */
package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.pelrelio.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    /** Home's hotel tile, a city picked by typing, the stay, then Search opens the results with the search keys stored. */
    @Test
    public void searchStoresTheCityStayAndRoomsThenOpensTheResults() {
        HotelTrip trip = new HotelTrip();
        Hotel_Search form = trip.searchForm();
        trip.pickCity("Chen", 0);
        assertEquals("Chennai-India", trip.money.getString("H_City_Name"));
        // The city carries one code per supplier, each written as code~supplier.
        assertEquals("[NW1001~Northwind, MAA~GDS]", trip.money.getString("H_City_Code"));
        assertTrue(((TextView) form.findViewById(R.id.txt_from_cityname)).getText().toString().startsWith("Chennai"));
        trip.stay(20, 2);
        HotelAvailability list = trip.results();
        // Check-in is 20 days ahead and check-out two nights later, both in dd/MM/yyyy.
        assertEquals(HotelTrip.dmy(java.time.LocalDate.now().plusDays(20)), trip.money.getString("H_fmt_dtStart"));
        assertEquals(HotelTrip.dmy(java.time.LocalDate.now().plusDays(22)), trip.money.getString("H_fmt_fmt_dtEnd"));
        assertEquals("1", trip.money.getString("H_RM1"));
        // Three hotels come back once every supplier has answered.
        assertEquals(3, list.hotelList.getAdapter().getItemCount());
    }

    /** The nationality picked in the popup is looked up (invokeFetchHotelCountry) and its code stored for the search. */
    @Test
    public void nationalityPickedLooksUpItsCode() {
        HotelTrip trip = new HotelTrip();
        Hotel_Search form = trip.searchForm();
        // Before any choice, the nationality code is IN.
        assertEquals("IN", trip.money.getString("H_Nationality_CODE"));
        form.findViewById(R.id.lin_nationality).performClick();
        android.widget.AutoCompleteTextView country = form.popupDialog.findViewById(R.id.edt_nationality);
        // Calls the picker's listener directly for the second entry, as a tap on it would.
        country.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Leaves time for the look-up to return the country code.
        com.pelrelio.android.AppTestSupport.runFor(300);
        assertEquals("United Arab Emirates", ((TextView) form.findViewById(R.id.txt_country_value)).getText().toString());
        assertEquals("AE", trip.money.getString("H_Nationality_CODE"));
    }
}
