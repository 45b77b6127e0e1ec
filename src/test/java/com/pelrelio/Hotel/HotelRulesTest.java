package com.pelrelio.Hotel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import app.net2.TravelApiClient;
import com.pelrelio.android.AppTestSupport;
import java.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the hotel jobs rest on: the stay and guest counts the search takes, the amounts a booking is priced at. */
@RunWith(RobolectricTestRunner.class)
public class HotelRulesTest {
    private Context ctx;
    private TravelApiClient api;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        api = new TravelApiClient(ctx);
    }

    private static JSONObject agent() throws Exception {
        return new JSONObject().put("TerminalId", HotelTrip.TERMINAL).put("UserName", HotelTrip.USER);
    }

    private static JSONObject room(int adults, int... ages) throws Exception {
        JSONArray a = new JSONArray();
        for (int age : ages) {
            a.put(String.valueOf(age));
        }
        return new JSONObject().put("AdultCount", String.valueOf(adults)).put("ChildCount", String.valueOf(ages.length)).put("ChildAge", a);
    }

    private JSONObject search(String supplier, String city, int inDays, int nights, JSONObject... rooms) throws Exception {
        LocalDate in = LocalDate.now().plusDays(inDays);
        JSONObject it = new JSONObject().put("CityCode", city).put("FromDate", HotelTrip.dmy(in))
                .put("ToDate", HotelTrip.dmy(in.plusDays(nights))).put("RoomsCount", String.valueOf(rooms.length));
        return api.getHotelAvail(new JSONObject().put("Agent", agent()).put("Itinerary", it).put("Category", supplier)
                .put("RoomInfo", new JSONArray(java.util.Arrays.asList(rooms))), "");
    }

    /** Nights: at least one, at most 30, and no check-in in the past. */
    @Test
    public void aStayIsOneToThirtyNightsFromToday() throws Exception {
        assertEquals("Check-out must be after check-in.", search("Northwind", "NW1002", 5, 0, room(2)).getString("Error"));
        assertEquals("A stay cannot exceed 30 nights.", search("Northwind", "NW1002", 5, 31, room(2)).getString("Error"));
        assertEquals("Check-in date is in the past.", search("Northwind", "NW1002", -1, 2, room(2)).getString("Error"));
        assertEquals("1", search("Northwind", "NW1002", 0, 1, room(2)).getString("ResultCode"));
    }

    /** Guests: 1 to 4 adults and at most 4 guests a room, each child 1 to 11 years old. */
    @Test
    public void aRoomTakesOneToFourAdultsAndAtMostFourGuests() throws Exception {
        assertEquals("Room 2: 1 to 4 adults.", search("Northwind", "NW1002", 5, 2, room(2), room(0)).getString("Error"));
        assertEquals("Room 1: at most 4 guests.", search("Northwind", "NW1002", 5, 2, room(3, 5, 7)).getString("Error"));
        assertEquals("Room 1: a child is 1 to 11 years old.", search("Northwind", "NW1002", 5, 2, room(2, 12)).getString("Error"));
        // four guests fit the cottage (4) but not Deira Creek's rooms (3)
        assertEquals("1", search("Northwind", "NW1002", 5, 2, room(2, 4, 9)).getString("ResultCode"));
        assertEquals("No hotels found for this search.", search("Northwind", "NW2001", 5, 2, room(4)).getString("Error"));
    }

    /** Amounts: nightly rate x nights x rooms, service charge 50 a room, commission 5% of the base. */
    @Test
    public void theFareIsTheNightlyRateTimesNightsAndRooms() throws Exception {
        JSONObject fares = search("Northwind", "NW1002", 10, 3, room(2), room(1)).getJSONArray("Hotels").getJSONObject(0).getJSONObject("Fares");
        assertEquals("22800.00", fares.getString("GrossFare"));
        assertEquals("100.00", fares.getString("ServiceCharge"));
        assertEquals("1140.00", fares.getString("AgentComission"));
    }

    private JSONObject book(double amount, String mode, String hold, int adults, JSONArray guests) throws Exception {
        LocalDate in = LocalDate.now().plusDays(10);
        JSONArray roomRq = new JSONArray().put(room(adults));
        JSONObject hotel = new JSONObject().put("HotelID", "NW-GOI-201").put("Room", new JSONArray().put(new JSONObject().put("RoomCode", "COT")))
                .put("RoomRQ", roomRq);
        return api.booking(new JSONObject().put("Agent", agent()).put("Category", "Northwind").put("Hotel", hotel)
                .put("FromDate", HotelTrip.dmy(in)).put("ToDate", HotelTrip.dmy(in.plusDays(2))).put("NoOfNights", "2")
                .put("Adult", adults).put("Child", 0).put("Passenger", guests).put("PaymentMode", mode).put("ISBLOCK", hold)
                .put("Payment", new JSONArray().put(new JSONObject().put("Amount", String.valueOf(amount)))).put("TrackId", ""), "");
    }

    private static JSONArray guests(String... names) throws Exception {
        JSONArray out = new JSONArray();
        for (String n : names) {
            out.put(new JSONObject().put("Title", "Mr").put("FirstName", n).put("LastName", n.isEmpty() ? "" : "Rao").put("RoomId", "1").put("PaxType", "ADT"));
        }
        return out;
    }

    /** A booking is priced again: a changed fare, missing guests or names, or a hold on a rate that cannot be held are refused. */
    @Test
    public void aBookingIsPricedAgainAndNeedsEveryGuest() throws Exception {
        assertEquals("The fare has changed to INR 7600.00, please search again.", book(7000, "T", "false", 2, guests("Anil", "Sunil")).getString("Error"));
        assertEquals("Enter the details of every guest.", book(7600, "T", "false", 2, guests("Anil")).getString("Error"));
        assertEquals("Guest 2: first and last name are required.", book(7600, "T", "false", 2, guests("Anil", "")).getString("Error"));
        assertEquals("This rate cannot be held.", book(7600, "T", "true", 2, guests("Anil", "Sunil")).getString("Error"));
        JSONObject done = book(7600, "T", "false", 2, guests("Anil", "Sunil"));
        assertEquals("1", done.getString("ResultCode"));
        assertEquals("2|0", done.getJSONObject("HotelDetails").getString("PaxCount"));
    }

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
