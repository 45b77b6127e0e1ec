package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the hotel jobs rest on: the guest counts the search takes. */
@RunWith(RobolectricTestRunner.class)
public class HotelRulesTest {

    /** The rooms' guests go from the search form to the search as RoomInfo, one entry per room in use. */
    @Test
    public void roomInfoTakesTheGuestsOfTheRoomsInUse() throws Exception {
        Hotel_Search.roomCount = 2;
        Hotel_Search.adultCountRoom1 = 2;
        Hotel_Search.childCountRoom1 = 1;
        Hotel_Search.childAge1Room1 = 6;
        Hotel_Search.adultCountRoom2 = 1;
        Hotel_Search.childCountRoom2 = 0;
        JSONArray info = HotelAvailability.roomInfo();
        assertEquals(2, info.length());
        assertEquals("[\"6\"]", info.getJSONObject(0).getJSONArray("ChildAge").toString());
        assertEquals("1", info.getJSONObject(1).getString("AdultCount"));
        assertEquals(java.util.Arrays.asList("NW1001~Northwind", "MAA~GDS"), HotelAvailability.entries("[NW1001~Northwind, MAA~GDS]"));
        Hotel_Search.roomCount = 1;
    }
}
