/*
 * Handlers registered on TravelServer by service name keep their state in its shared data object,
 * where each booking's status (LIVE, HOLD, PENDING, CANCEL REQUESTED, CANCELLED) decides which
 * later calls accept it. A mode P booking stays PENDING until invokeFetchHotelPgUrl opens a
 * gateway track and a second booking call, carrying the booking's TrackId and that track as
 * PG_TRECK_ID, finds the track CAPTURED. A held rate stays HOLD until bookHotel, which must come
 * before 18:00 on the day before check-in. A cancellation with a penalty goes from
 * requestCancellation ("02") to cancelHotel with Flag 1, then Flag 2, and updateCancellation then
 * settles the booking once.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the back end's hotel services: nationality and city look-up (invokeFetchHotelCountry,
 * invokeFetchHotelCity, fetchHotelCityDetails per supplier), availability (getHotelAvail: a city
 * search per supplier, or one hotel with its priced rooms), hotel images (image; placeholder PNGs at
 * GET hotelimg/NAME.png), PAN verification (verifyPan), booking (booking: top-up debits the agent's
 * Balance, a hold rate is held, the gateway mode waits for a captured gateway track;
 * invokeFetchHotelPgUrl opens that track on the gateway stand-in of BookingApi; bookHotel completes a
 * hold), the voucher (hotelPrintVoucherSendMail: PDF at GET hotelvouchers/SPNR.pdf or a mail),
 * the agent's service charge (updateServiceCharge with strHTLPNR), PNR details (sendRequest with
 * strSPNR/StrHTLPNR), booked history (fetchHotelBookedHistoryDetails) and cancellation
 * (requestCancellation, cancelHotel, fetchCancellationMarkup, updateCancellation).
 * Data: hotels.json; bookings go to "hotelBookings", mails to "outbox", gateway tracks to "topups".
 * Prices: BaseFare = nightly rate x nights x rooms (taxes included), ServiceCharge 50 per room,
 * agent commission 5% of BaseFare; the agent pays GrossFare + ServiceCharge.
 */
final class HotelApi {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    private static final DateTimeFormatter DMY_HM = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US);
    private static final DateTimeFormatter TABLE = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.US);
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);

    private HotelApi() {}

    static void register(TravelServer s) {
        s.on("invokeFetchHotelCountry", req -> countries(s, req));
        s.on("invokeFetchHotelCity", req -> cities(s, req));
        s.on("fetchHotelCityDetails", req -> cityDetails(s, req));
        s.on("getHotelAvail", req -> avail(s, req));
        s.on("image", req -> images(s, req));
        s.on("verifyPan", req -> pan(s, req));
        s.on("booking", req -> book(s, req));
        s.on("invokeFetchHotelPgUrl", req -> pgUrl(s, req));
        s.on("bookHotel", req -> completeHold(s, req));
        s.on("hotelPrintVoucherSendMail", req -> voucher(s, req));
        s.on("updateServiceCharge", req -> serviceCharge(s, req));
        s.on("sendRequest", req -> pnrDetails(s, req));
        s.on("fetchHotelBookedHistoryDetails", req -> history(s, req));
        s.on("requestCancellation", req -> requestCancel(s, req));
        s.on("cancelHotel", req -> cancel(s, req));
        s.on("fetchCancellationMarkup", req -> markup(s, req));
        s.on("updateCancellation", req -> settleCancel(s, req));
        s.onGet("hotelimg/", HotelApi::image);
        s.onGet("hotelvouchers/", ex -> voucherPdf(s, ex));
    }

    // ---- look-ups ----

    private static JSONObject countries(TravelServer s, JSONObject req) throws JSONException {
        String q = req.optString("Query").trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        JSONArray all = s.data().getJSONArray("hotelCountries");
        for (int i = 0; i < all.length() && !q.isEmpty(); i++) {
            if (all.getJSONObject(i).getString("NAME").toLowerCase(Locale.ROOT).startsWith(q)) {
                out.put(all.getJSONObject(i));
            }
        }
        return out.length() == 0 ? TravelServer.reply("0", "No country found for " + req.optString("Query") + ".", "").put("HotelCountry", "")
                : TravelServer.reply("1", "", "").put("HotelCountry", out.toString());
    }

    /** Cities whose name starts with the query (3 letters at least), one row per supplier that holds it. */
    private static JSONObject cities(TravelServer s, JSONObject req) throws JSONException {
        String q = req.optString("Query").trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        JSONArray all = s.data().getJSONArray("hotelCities");
        for (int i = 0; i < all.length() && q.length() >= 3; i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getString("NAME").toLowerCase(Locale.ROOT).startsWith(q)) {
                out.put(new JSONObject(c.toString()).put("SUPPLIERNAME", String.join(",", suppliersOf(s, c.getString("NAME").split("-")[0]))));
            }
        }
        return out.length() == 0 ? TravelServer.reply("0", "No city found.", "").put("HotelCity", "")
                : TravelServer.reply("1", "", "").put("HotelCity", out.toString());
    }

    private static List<String> suppliersOf(TravelServer s, String city) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONObject map = s.data().getJSONObject("hotelSupplierCities");
        for (java.util.Iterator<String> it = map.keys(); it.hasNext(); ) {
            String supplier = it.next();
            if (supplierCity(s, supplier, city) != null) {
                out.add(supplier);
            }
        }
        return out;
    }

    private static JSONObject supplierCity(TravelServer s, String supplier, String city) throws JSONException {
        JSONArray list = s.data().getJSONObject("hotelSupplierCities").optJSONArray(supplier);
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).getString("City").equalsIgnoreCase(city.trim())) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The supplier's ids of the city (strResult {Table:[...]}), "00" when the supplier does not hold it. */
    private static JSONObject cityDetails(TravelServer s, JSONObject req) throws JSONException {
        JSONObject c = supplierCity(s, req.optString("strSupplierName"), req.optString("strCityName"));
        if (c == null) {
            return strReply("00", req.optString("strCityName") + " is not served by " + req.optString("strSupplierName") + ".", "");
        }
        JSONObject row = new JSONObject().put("CTY_CITY_ID", c.getString("CityId")).put("CTY_CITY_NAME", c.getString("City"))
                .put("CTY_COUNTRY_ID", c.getString("CountryId")).put("NAT_COUNTRY_ID", c.getString("NatId"))
                .put("RESIDENT_COUNTRY_ID", c.getString("NatId"));
        return strReply("01", "", new JSONObject().put("Table", new JSONArray().put(row)).toString());
    }

    // ---- availability ----

    /** A stay: the dates and the guests of each room (RoomInfo). */
    static final class Stay {
        LocalDate from, to;
        long nights;
        int rooms, adults, children, maxPerRoom;
        String error = "";
    }

    /** Checks the dates (check-in today or later, 1..30 nights) and the rooms (1..7; 1..4 adults, 0..3 children aged 1..11, at most 4 guests a room). */
    static Stay stay(String from, String to, JSONArray roomInfo) {
        Stay st = new Stay();
        try {
            st.from = LocalDate.parse(from.length() >= 10 ? from.substring(0, 10) : from, DMY);
            st.to = LocalDate.parse(to.length() >= 10 ? to.substring(0, 10) : to, DMY);
        } catch (DateTimeParseException e) {
            st.error = "Invalid check-in or check-out date.";
            return st;
        }
        st.nights = ChronoUnit.DAYS.between(st.from, st.to);
        if (st.from.isBefore(LocalDate.now())) {
            st.error = "Check-in date is in the past.";
        } else if (st.nights < 1) {
            st.error = "Check-out must be after check-in.";
        } else if (st.nights > 30) {
            st.error = "A stay cannot exceed 30 nights.";
        } else if (roomInfo == null || roomInfo.length() < 1 || roomInfo.length() > 7) {
            st.error = "Between 1 and 7 rooms can be booked.";
        }
        for (int i = 0; st.error.isEmpty() && i < roomInfo.length(); i++) {
            JSONObject r = roomInfo.optJSONObject(i);
            int a = r == null ? 0 : r.optInt("AdultCount", 0), c = r == null ? 0 : r.optInt("ChildCount", 0);
            JSONArray ages = r == null ? null : r.optJSONArray("ChildAge");
            if (a < 1 || a > 4) {
                st.error = "Room " + (i + 1) + ": 1 to 4 adults.";
            } else if (c < 0 || c > 3 || a + c > 4) {
                st.error = "Room " + (i + 1) + ": at most 4 guests.";
            } else if (c > 0 && (ages == null || ages.length() != c)) {
                st.error = "Room " + (i + 1) + ": give the age of each child.";
            }
            for (int k = 0; st.error.isEmpty() && c > 0 && k < ages.length(); k++) {
                if (ages.optInt(k, 0) < 1 || ages.optInt(k, 0) > 11) {
                    st.error = "Room " + (i + 1) + ": a child is 1 to 11 years old.";
                }
            }
            st.adults += a;
            st.children += c;
            st.maxPerRoom = Math.max(st.maxPerRoom, a + c);
        }
        st.rooms = roomInfo == null ? 0 : roomInfo.length();
        return st;
    }

    static JSONObject fares(JSONObject room, Stay st) throws JSONException {
        double base = TravelServer.round(room.getDouble("Rate") * st.nights * st.rooms);
        double commission = TravelServer.round(base * 0.05);
        return new JSONObject().put("BaseFare", TravelServer.money(base)).put("Markup", "0.00").put("GrossFare", TravelServer.money(base))
                .put("ServiceCharge", TravelServer.money(50.0 * st.rooms)).put("AgentComission", TravelServer.money(commission))
                .put("Comission", TravelServer.money(commission)).put("Currency", "INR");
    }

    private static String rule(JSONObject room) {
        return room.optBoolean("Refundable") ? "<p>Free cancellation until " + room.optInt("FreeCancelDays") + " day(s) before check-in; later "
                + room.optInt("PenaltyPct") + "% of the stay.</p>" : "<p>Non-refundable: the full stay is charged on cancellation.</p>";
    }

    private static JSONArray urls(TravelServer s, String... names) throws JSONException {
        JSONArray out = new JSONArray();
        for (String n : names) {
            out.put(new JSONObject().put("Url", s.baseUrl() + "hotelimg/" + n + ".png"));
        }
        return out;
    }

    /** City search (no Itinerary.HotelId): the supplier's hotels there with the cheapest room; with HotelId: that hotel and all its rooms. */
    private static JSONObject avail(TravelServer s, JSONObject req) throws JSONException {
        JSONObject block = req.optJSONObject("Agent");
        JSONObject it = req.optJSONObject("Itinerary");
        String supplier = req.optString("Category");
        if (block == null || s.agent(block) == null) {
            return TravelServer.reply("0", "Invalid agent.", "").put("Stock", supplier);
        }
        if (it == null) {
            return TravelServer.reply("0", "Itinerary is missing.", "").put("Stock", supplier);
        }
        Stay st = stay(it.optString("FromDate"), it.optString("ToDate"), req.optJSONArray("RoomInfo"));
        if (st.error.isEmpty() && !String.valueOf(st.rooms).equals(it.optString("RoomsCount", String.valueOf(st.rooms)))) {
            st.error = "Room count does not match the rooms given.";
        }
        if (!st.error.isEmpty()) {
            return TravelServer.reply("0", st.error, "").put("Stock", supplier);
        }
        JSONArray ids = it.optJSONArray("HotelId");
        boolean one = ids != null && ids.length() > 0;
        JSONArray out = new JSONArray();
        JSONArray hotels = s.data().getJSONArray("hotels");
        boolean hold = false;
        for (int i = 0; i < hotels.length(); i++) {
            JSONObject h = hotels.getJSONObject(i);
            if (!h.getString("Supplier").equals(supplier) || !(one ? ids.toString().contains("\"" + h.getString("HotelID") + "\"")
                    : h.getString("CityId").equals(it.optString("CityCode")))) {
                continue;
            }
            JSONArray rooms = new JSONArray();
            JSONObject cheapest = null;
            JSONArray types = h.getJSONArray("Rooms");
            for (int k = 0; k < types.length(); k++) {
                JSONObject r = types.getJSONObject(k);
                if (r.getInt("MaxOccupancy") < st.maxPerRoom) {
                    continue;
                }
                JSONObject f = fares(r, st);
                if (cheapest == null || f.getDouble("GrossFare") < cheapest.getDouble("GrossFare")) {
                    cheapest = f;
                }
                hold |= r.optBoolean("Hold");
                rooms.put(new JSONObject().put("RoomCode", r.getString("RoomCode")).put("RoomType", r.getString("RoomType"))
                        .put("MealPlan", r.getString("MealPlan")).put("RoomDescription", r.getString("RoomDescription"))
                        .put("Inclusion", r.getString("Inclusion")).put("TariffNotes", r.getString("TariffNotes"))
                        .put("Rule", rule(r)).put("CancellationPolicy", rule(r)).put("Refundable", String.valueOf(r.optBoolean("Refundable")))
                        .put("RoomImages", urls(s, h.getString("HotelID") + "-" + r.getString("RoomCode")))
                        .put("Pan_Required", r.optBoolean("PanRequired") ? "Y" : "N").put("Passport_Required", r.optBoolean("PassportRequired") ? "Y" : "N")
                        .put("ISBLOCK", String.valueOf(r.optBoolean("Hold"))).put("Fares", f));
            }
            if (cheapest == null) {
                continue;
            }
            String[] pics = new String[h.getInt("Images")];
            for (int k = 0; k < pics.length; k++) {
                pics[k] = h.getString("HotelID") + "-" + (k + 1);
            }
            JSONArray amenities = new JSONArray();
            for (int k = 0; k < h.getJSONArray("Amenities").length(); k++) {
                amenities.put(new JSONObject().put("Name", h.getJSONArray("Amenities").getString(k)));
            }
            String token = "TK-" + h.getString("HotelID") + "-" + st.from.format(YMD) + "-" + st.nights + "-" + st.rooms;
            out.put(new JSONObject().put("HotelID", h.getString("HotelID")).put("SaerchID", "S" + st.from.format(YMD) + st.nights + st.rooms + "|" + h.getString("HotelID"))
                    .put("Name", h.getString("Name")).put("NoOfRooms", String.valueOf(st.rooms)).put("FullAddress", h.getString("FullAddress"))
                    .put("Location", h.getString("Location")).put("Lat", h.getString("Lat")).put("Lng", h.getString("Lng"))
                    .put("ImgUrl", s.baseUrl() + "hotelimg/" + pics[0] + ".png").put("HotelPhone", h.getString("HotelPhone"))
                    .put("Rating", h.getString("Rating")).put("BaseFare", cheapest.getString("BaseFare")).put("Description", h.getString("Description"))
                    .put("Amenities", amenities).put("HotelImages", urls(s, pics)).put("Room", one ? rooms : JSONObject.NULL)
                    .put("Fares", cheapest).put("Token", token).put("Currency", "INR").put("Checkin", st.from.format(DMY))
                    .put("CheckOut", st.to.format(DMY)).put("CheckInTime", h.getString("CheckInTime")).put("CheckOutTime", h.getString("CheckOutTime")));
        }
        if (out.length() == 0) {
            return TravelServer.reply("0", one ? "The hotel has no room for this stay." : "No hotels found for this search.", "")
                    .put("Stock", supplier).put("Hotels", out);
        }
        LocalDateTime limit = st.from.minusDays(1).atTime(18, 0);
        return TravelServer.reply("1", "", "").put("Stock", supplier).put("Hotels", out).put("TrackID", "")
                .put("CURRENT_BLOCKDATE", hold ? limit.format(DMY_HM) : "");
    }

    private static JSONObject images(TravelServer s, JSONObject req) throws JSONException {
        JSONObject h = hotel(s, req.optString("HotelId"));
        if (h == null) {
            return TravelServer.reply("0", "Unknown hotel.", "");
        }
        String[] pics = new String[h.getInt("Images")];
        for (int k = 0; k < pics.length; k++) {
            pics[k] = h.getString("HotelID") + "-" + (k + 1);
        }
        return TravelServer.reply("1", "", "").put("HotelId", h.getString("HotelID")).put("HotelImages", urls(s, pics));
    }

    private static JSONObject hotel(TravelServer s, String id) throws JSONException {
        JSONArray hotels = s.data().getJSONArray("hotels");
        for (int i = 0; i < hotels.length(); i++) {
            if (hotels.getJSONObject(i).getString("HotelID").equals(id)) {
                return hotels.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject room(JSONObject hotel, String code) throws JSONException {
        JSONArray rooms = hotel.getJSONArray("Rooms");
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getString("RoomCode").equals(code)) {
                return rooms.getJSONObject(i);
            }
        }
        return null;
    }

    /** PAN: the form AAAAA9999A, then the holder's name when known. */
    private static JSONObject pan(TravelServer s, JSONObject req) throws JSONException {
        String no = req.optString("PanNumber").trim().toUpperCase(Locale.ROOT);
        if (!no.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return TravelServer.reply("0", "Invalid PAN number.", "");
        }
        JSONObject holder = s.data().getJSONObject("hotelPans").optJSONObject(no);
        if (holder == null) {
            return TravelServer.reply("0", "PAN " + no + " could not be verified.", "");
        }
        return TravelServer.reply("1", "", "").put("FirstName", holder.getString("FirstName"))
                .put("MiddleName", holder.getString("MiddleName")).put("LastName", holder.getString("LastName")).put("Status", "VALID");
    }

    // ---- booking ----

    private static JSONArray bookings(TravelServer s) throws JSONException {
        JSONArray all = s.data().optJSONArray("hotelBookings");
        if (all == null) {
            s.data().put("hotelBookings", all = new JSONArray());
        }
        return all;
    }

    /** The agent's booking named by SPNR, hotel PNR, track id or room PNR (first non-empty). */
    private static JSONObject findBooking(TravelServer s, JSONObject agent, String spnr, String hotelPnr, String track, JSONArray roomPnrs)
            throws JSONException {
        JSONArray all = bookings(s);
        for (int i = 0; agent != null && i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            boolean named = !spnr.isEmpty() ? spnr.equalsIgnoreCase(b.getString("SPNR"))
                    : !hotelPnr.isEmpty() ? hotelPnr.equalsIgnoreCase(b.getString("BookingCode"))
                    : !track.isEmpty() ? track.equals(b.getString("TrackId"))
                    : roomPnrs != null && roomPnrs.length() > 0 && b.getJSONArray("Guests").toString().contains("\"" + roomPnrs.optString(0) + "\"");
            if (named && b.getString("TerminalID").equalsIgnoreCase(agent.getString("TerminalID"))) {
                return b;
            }
        }
        return null;
    }

    /** The agent named by the str* keys of the PNR services (terminal id, else agent id). */
    private static JSONObject strAgent(TravelServer s, JSONObject req) throws JSONException {
        String terminal = TravelServer.first(req, "strTerminalID", "strTerminalid", "strBookingTerminalid");
        String agentId = TravelServer.first(req, "strAgentID", "strAgentid", "strBookingAgentid");
        return s.agent(new JSONObject().put("TerminalID", terminal).put("AgentID", agentId));
    }

    private static double debited(JSONObject b) throws JSONException {
        return TravelServer.round(b.getDouble("GrossFare") + b.getDouble("ServiceCharge"));
    }

    /** Takes the amount from the agent's account of the payment mode; false when it is short. */
    private static boolean charge(TravelServer s, JSONObject agent, JSONObject b) throws JSONException {
        double amount = debited(b);
        if ("C".equals(b.getString("PaymentMode"))) {
            JSONObject credit = s.data().optJSONObject("accountCredit");
            if (credit == null || credit.optDouble(agent.getString("TerminalID"), 0) < amount) {
                return false;
            }
            credit.put(agent.getString("TerminalID"), TravelServer.round(credit.getDouble(agent.getString("TerminalID")) - amount));
            return true;
        }
        if (agent.getDouble("Balance") < amount) {
            return false;
        }
        AccountApi.record(s, agent, "HOT", "D", amount, b.getString("SPNR"), "Hotel " + b.getString("HotelName") + " " + b.getString("SPNR"));
        return true;
    }

    private static void refund(TravelServer s, JSONObject agent, JSONObject b, double amount) throws JSONException {
        if (amount <= 0 || "B".equals(b.getString("PaymentMode"))) {
            return;
        }
        if ("C".equals(b.getString("PaymentMode"))) {
            JSONObject credit = s.data().getJSONObject("accountCredit");
            credit.put(agent.getString("TerminalID"), TravelServer.round(credit.optDouble(agent.getString("TerminalID"), 0) + amount));
        } else {
            AccountApi.record(s, agent, "HOT", "C", amount, b.getString("SPNR"), "Hotel cancellation refund " + b.getString("SPNR"));
        }
    }

    /** The reply of a booking as HotelFinal and HotelTicket read it. */
    private static JSONObject bookingReply(JSONObject b) throws JSONException {
        JSONObject booking = new JSONObject().put("SPNR", b.getString("SPNR")).put("BookingCode", b.getString("BookingCode"))
                .put("Status", b.getString("Status")).put("Contacts", b.getJSONObject("Contact"));
        JSONObject details = new JSONObject().put("HotelName", b.getString("HotelName")).put("CheckIn", b.getString("CheckIn"))
                .put("CheckOut", b.getString("CheckOut")).put("NoOfRooms", String.valueOf(b.getInt("Rooms")))
                .put("PaxCount", b.getInt("Adults") + "|" + b.getInt("Children")).put("RoomType", b.getString("RoomType"))
                .put("Room", new JSONObject().put("RoomCode", b.getString("RoomCode")).put("RoomType", b.getString("RoomType")));
        return TravelServer.reply("1", "", "").put("TrackId", b.getString("TrackId")).put("Bookings", new JSONArray().put(booking))
                .put("HotelDetails", details).put("BlockUntil", b.optString("BlockUntil")).put("ISBLOCK", "HOLD".equals(b.getString("Status")));
    }

    /**
     * A new booking (TrackId "") from the hotel, room, dates and guests of the request, priced again here;
     * with a TrackId, the gateway payment of that pending booking (PG_TRECK_ID) is checked and the booking confirmed.
     */
    private static JSONObject book(TravelServer s, JSONObject req) throws JSONException {
        JSONObject block = req.optJSONObject("Agent");
        JSONObject agent = block == null ? null : s.agent(block);
        if (agent == null) {
            return TravelServer.reply("0", "Invalid agent.", "").put("TrackId", "");
        }
        JSONArray payment = req.optJSONArray("Payment");
        JSONObject pay = payment == null ? new JSONObject() : payment.optJSONObject(0);
        if (!req.optString("TrackId").isEmpty()) {
            JSONObject b = findBooking(s, agent, "", "", req.optString("TrackId"), null);
            if (b == null || !"PENDING".equals(b.getString("Status"))) {
                return TravelServer.reply("0", "No booking is waiting for payment on this track.", "").put("TrackId", req.optString("TrackId"));
            }
            JSONObject track = track(s, pay.optString("PG_TRECK_ID"));
            if (track == null || !"CAPTURED".equals(track.optString("Status")) || !b.getString("SPNR").equals(track.optString("Booking"))) {
                return TravelServer.reply("0", "Payment not completed for this booking.", "").put("TrackId", b.getString("TrackId"));
            }
            if (!charge(s, agent, b)) {
                return TravelServer.reply("0", "Insufficient balance.", "").put("TrackId", b.getString("TrackId"));
            }
            b.put("Status", "LIVE").put("PaymentMode", "P");
            return bookingReply(b);
        }
        JSONObject hotelReq = req.optJSONObject("Hotel");
        JSONObject h = hotelReq == null ? null : hotel(s, hotelReq.optString("HotelID"));
        JSONArray roomReq = hotelReq == null ? null : hotelReq.optJSONArray("Room");
        JSONObject r = h == null || roomReq == null || roomReq.length() == 0 ? null : room(h, roomReq.getJSONObject(0).optString("RoomCode"));
        if (r == null || !h.getString("Supplier").equals(req.optString("Category"))) {
            return TravelServer.reply("0", "The hotel or room is no longer available.", "").put("TrackId", "");
        }
        Stay st = stay(req.optString("FromDate"), req.optString("ToDate"), hotelReq.optJSONArray("RoomRQ"));
        JSONArray guests = req.optJSONArray("Passenger");
        String error = st.error;
        if (error.isEmpty() && !req.optString("NoOfNights").isEmpty() && !req.optString("NoOfNights").equals(String.valueOf(st.nights))) {
            error = "Night count does not match the stay dates.";
        } else if (error.isEmpty() && r.getInt("MaxOccupancy") < st.maxPerRoom) {
            error = "The room does not take " + st.maxPerRoom + " guests.";
        } else if (error.isEmpty() && (req.optInt("Adult", -1) != st.adults || req.optInt("Child", -1) != st.children)) {
            error = "Guest counts do not match the rooms.";
        } else if (error.isEmpty() && (guests == null || guests.length() != st.adults + st.children)) {
            error = "Enter the details of every guest.";
        }
        for (int i = 0; error.isEmpty() && i < guests.length(); i++) {
            JSONObject g = guests.getJSONObject(i);
            if (g.optString("FirstName").trim().isEmpty() || g.optString("LastName").trim().isEmpty()) {
                error = "Guest " + (i + 1) + ": first and last name are required.";
            }
        }
        JSONObject f = fares(r, st);
        if (error.isEmpty() && Math.abs(pay.optDouble("Amount", -1) - f.getDouble("GrossFare")) > 0.01) {
            error = "The fare has changed to INR " + f.getString("GrossFare") + ", please search again.";
        }
        String mode = req.optString("PaymentMode");
        boolean hold = "true".equalsIgnoreCase(req.optString("ISBLOCK"));
        if (error.isEmpty() && hold && !r.optBoolean("Hold")) {
            error = "This rate cannot be held.";
        } else if (error.isEmpty() && !mode.matches("[TCPB]")) {
            error = "Choose a payment mode.";
        }
        if (!error.isEmpty()) {
            return TravelServer.reply("0", error, "").put("TrackId", "");
        }
        int seq = 300001 + bookings(s).length();
        String pnr = ("GDS".equals(h.getString("Supplier")) ? "GDS" : "NWC") + seq;
        JSONObject b = new JSONObject().put("SPNR", "HTL" + seq).put("BookingCode", pnr).put("TrackId", "HT" + seq)
                .put("AgentID", agent.getString("AgentID")).put("TerminalID", agent.getString("TerminalID"))
                .put("Supplier", h.getString("Supplier")).put("HotelID", h.getString("HotelID")).put("HotelName", h.getString("Name"))
                .put("City", h.getString("Location")).put("Address", h.getString("FullAddress")).put("RoomCode", r.getString("RoomCode"))
                .put("RoomType", r.getString("RoomType")).put("CheckIn", st.from.format(DMY) + " " + h.getString("CheckInTime"))
                .put("CheckOut", st.to.format(DMY) + " " + h.getString("CheckOutTime")).put("Nights", st.nights).put("Rooms", st.rooms)
                .put("Adults", st.adults).put("Children", st.children).put("BaseFare", f.getDouble("BaseFare")).put("Markup", 0.0)
                .put("GrossFare", f.getDouble("GrossFare")).put("ServiceCharge", f.getDouble("ServiceCharge")).put("AgentServiceCharge", 0.0)
                .put("Commission", f.getDouble("AgentComission")).put("PaymentMode", mode).put("Status", "LIVE")
                .put("BookedDate", LocalDate.now().format(YMD)).put("BlockUntil", "").put("Penalty", 0.0).put("Refund", 0.0).put("CancelMarkup", 0.0)
                .put("CancellationRule", rule(r)).put("Refundable", r.optBoolean("Refundable")).put("FreeCancelDays", r.optInt("FreeCancelDays"))
                .put("PenaltyPct", r.optInt("PenaltyPct"))
                .put("DocType", r.optBoolean("PanRequired") ? "PAN" : r.optBoolean("PassportRequired") ? "PASSPORT" : "");
        JSONObject contact = req.optJSONObject("Contact");
        b.put("Contact", new JSONObject().put("ContactNumber", contact == null ? "" : contact.optString("ContactNumber"))
                .put("EMailId", contact == null ? "" : contact.optString("EMailId")));
        JSONArray list = new JSONArray();
        for (int i = 0; i < guests.length(); i++) {
            JSONObject g = guests.getJSONObject(i);
            String roomId = g.optString("RoomId", "1");
            list.put(new JSONObject().put("RoomId", roomId).put("RoomPNR", pnr + "-R" + roomId).put("Title", g.optString("Title"))
                    .put("FirstName", g.optString("FirstName").trim()).put("LastName", g.optString("LastName").trim())
                    .put("PaxType", g.optString("PaxType", "ADT")).put("PanNumber", g.optString("PanNumber")));
        }
        b.put("Guests", list);
        if (hold) {
            b.put("Status", "HOLD").put("BlockUntil", st.from.minusDays(1).atTime(18, 0).format(DMY_HM));
        } else if ("P".equals(mode)) {
            b.put("Status", "PENDING");
        } else if (!"B".equals(mode) && !charge(s, agent, b)) {
            return TravelServer.reply("0", "Insufficient balance to book INR " + TravelServer.money(debited(b)) + ".", "").put("TrackId", "");
        }
        bookings(s).put(b);
        return bookingReply(b);
    }

    private static JSONObject track(TravelServer s, String id) throws JSONException {
        JSONArray topups = s.data().optJSONArray("topups");
        for (int i = 0; topups != null && i < topups.length(); i++) {
            if (topups.getJSONObject(i).optString("Track").equals(id)) {
                return topups.getJSONObject(i);
            }
        }
        return null;
    }

    /** A gateway track (on BookingApi's gateway page) for the agent's booking that waits for payment (same Token, hotel). */
    private static JSONObject pgUrl(TravelServer s, JSONObject req) throws JSONException {
        JSONObject block = req.optJSONObject("Agent");
        JSONObject agent = block == null ? null : s.agent(block);
        JSONObject hotelReq = req.optJSONObject("Hotel");
        JSONObject pending = null;
        JSONArray all = bookings(s);
        for (int i = 0; agent != null && hotelReq != null && i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if ("PENDING".equals(b.getString("Status")) && b.getString("TerminalID").equals(agent.getString("TerminalID"))
                    && b.getString("HotelID").equals(hotelReq.optString("HotelID"))) {
                pending = b;
            }
        }
        if (pending == null) {
            return TravelServer.reply("0", "No booking is waiting for payment.", "").put("PGURL", "");
        }
        JSONArray topups = s.data().optJSONArray("topups");
        if (topups == null) {
            s.data().put("topups", topups = new JSONArray());
        }
        String id = "PG" + (100001 + topups.length());
        topups.put(new JSONObject().put("Track", id).put("TerminalID", agent.getString("TerminalID")).put("Amount", TravelServer.money(debited(pending)))
                .put("Mode", "H").put("Status", "OPEN").put("Booking", pending.getString("SPNR")));
        return TravelServer.reply("1", "", "").put("TrackId", pending.getString("TrackId"))
                .put("PGURL", s.baseUrl() + "pg/pay?track=" + id + "&amount=" + TravelServer.money(debited(pending)));
    }

    /** Completes a held booking: guest names from Passenger (when sent), then the top-up debit. */
    private static JSONObject completeHold(TravelServer s, JSONObject req) throws JSONException {
        JSONObject block = req.optJSONObject("Agent");
        JSONObject agent = block == null ? null : s.agent(block);
        JSONObject b = findBooking(s, agent, "", req.optString("HotelPNR"), req.optString("TrackId"), null);
        if (b == null || !"HOLD".equals(b.getString("Status"))) {
            return TravelServer.reply("0", "No held booking found.", "");
        }
        if (LocalDateTime.parse(b.getString("BlockUntil"), DMY_HM).isBefore(LocalDateTime.now())) {
            return TravelServer.reply("0", "The hold expired on " + b.getString("BlockUntil") + ".", "");
        }
        JSONArray pax = req.optJSONArray("Passenger");
        JSONArray guests = b.getJSONArray("Guests");
        for (int i = 0; pax != null && i < pax.length() && i < guests.length(); i++) {
            JSONObject p = pax.getJSONObject(i), g = guests.getJSONObject(i);
            for (String k : new String[] {"Title", "FirstName", "LastName", "PanNumber"}) {
                if (!p.optString(k).trim().isEmpty()) {
                    g.put(k, p.optString(k).trim());
                }
            }
        }
        b.put("PaymentMode", "T");
        if (!charge(s, agent, b)) {
            return TravelServer.reply("0", "Insufficient balance to book INR " + TravelServer.money(debited(b)) + ".", "");
        }
        b.put("Status", "LIVE").put("BlockUntil", "");
        return TravelServer.reply("1", "", "").put("SPNR", b.getString("SPNR"));
    }

    // ---- voucher, PNR, history ----

    private static JSONObject strReply(String code, String error, String result) throws JSONException {
        return new JSONObject().put("strResultCode", code).put("strErrorMsg", error).put("strResult", result);
    }

    /** strSendmail "N": the voucher PDF's URL; otherwise the voucher is mailed (to strEmailID, else the booking's contact). */
    private static JSONObject voucher(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = findBooking(s, strAgent(s, req), req.optString("strSpnr"), "", "", null);
        if (b == null) {
            return strReply("00", "No booking found for " + req.optString("strSpnr") + ".", "");
        }
        if ("N".equals(req.optString("strSendmail"))) {
            return strReply("01", "", s.baseUrl() + "hotelvouchers/" + b.getString("SPNR") + ".pdf?fare=" + !"false".equals(req.optString("strWithfare")));
        }
        String to = req.optString("strEmailID").isEmpty() ? b.getJSONObject("Contact").optString("EMailId") : req.optString("strEmailID");
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return strReply("00", "Invalid e-mail id.", "");
        }
        JSONArray outbox = s.data().optJSONArray("outbox");
        if (outbox == null) {
            s.data().put("outbox", outbox = new JSONArray());
        }
        outbox.put(new JSONObject().put("Type", "mail").put("To", to).put("SPNR", b.getString("SPNR")).put("Subject", req.optString("strMailsubject")));
        return strReply("01", "", "Voucher sent to " + to + ".");
    }

    /** The agent's own service charge on a booking: per hotel (H), per room (PR) or per guest (PP). */
    private static JSONObject serviceCharge(TravelServer s, JSONObject req) throws JSONException {
        if (req.has("SPNR")) {
            return OldFlightApi.serviceCharge(s, req);
        }
        JSONObject b = findBooking(s, strAgent(s, req), req.optString("strHTLPNR"), "", "", null);
        double amount;
        try {
            amount = Double.parseDouble(req.optString("strAmount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (b == null || amount < 0) {
            return strReply("00", b == null ? "No booking found." : "Invalid amount.", "");
        }
        String type = req.optString("strserviceChargeType");
        int units = "PR".equals(type) ? b.getInt("Rooms") : "PP".equals(type) ? b.getInt("Adults") + b.getInt("Children") : 1;
        b.put("AgentServiceCharge", TravelServer.round(amount * units));
        return strReply("01", "", "Service charge updated to INR " + TravelServer.money(amount * units) + ".");
    }

    private static String payName(String mode) {
        switch (mode) {
            case "T": return "Top Up";
            case "P": return "Payment Gateway";
            case "B": return "Card";
            default: return "Credit";
        }
    }

    private static String table(String dmyHm) {
        return LocalDateTime.parse(dmyHm, DMY_HM).format(TABLE);
    }

    /** The booked history's form (BookedHotelAdapter): the day at midnight, dd/MM/yyyy HH:mm:ss, so the nights are whole days. */
    private static String day(String dmyHm) {
        return dmyHm.substring(0, 10) + " 00:00:00";
    }

    /** PNR details: Table (booked date), Table1 (the hotel row), Table2 (the guests). */
    private static JSONObject pnrDetails(TravelServer s, JSONObject req) throws JSONException {
        if (!req.has("strSPNR") && !req.has("StrHTLPNR")) {
            return strReply("00", "Give an SPNR or a hotel PNR.", "");
        }
        JSONObject b = findBooking(s, strAgent(s, req), req.optString("strSPNR").trim(), req.optString("StrHTLPNR").trim(), "", null);
        if (b == null) {
            return strReply("00", "No booking found for the given PNR.", "");
        }
        double total = debited(b) + b.getDouble("AgentServiceCharge");
        JSONObject row = new JSONObject().put("Hotel Name", b.getString("HotelName")).put("Hotel PNR", b.getString("BookingCode"))
                .put("S PNR", b.getString("SPNR")).put("Check IN", table(b.getString("CheckIn"))).put("Check OUT", table(b.getString("CheckOut")))
                .put("HOTEL STATUS", b.getString("Status")).put("Total Fare", TravelServer.money(total)).put("Basic Fare", TravelServer.money(b.getDouble("BaseFare")))
                .put("Hotel Markup", TravelServer.money(b.getDouble("Markup"))).put("Service Charge", TravelServer.money(b.getDouble("ServiceCharge") + b.getDouble("AgentServiceCharge")))
                .put("Room Type", b.getString("RoomType")).put("Location", b.getString("City")).put("No. Of Nights", String.valueOf(b.getInt("Nights")))
                .put("PENALITY", TravelServer.money(b.getDouble("Penalty"))).put("Cancellation Rule", b.getString("CancellationRule"))
                .put("Hotel Info", b.getString("Address")).put("Hotel Supplier Name", b.getString("Supplier")).put("Hotel_Doc_type", b.optString("DocType"))
                .put("Gross Commission", TravelServer.money(b.getDouble("Commission"))).put("Block Until", b.optString("BlockUntil"));
        JSONArray guests = new JSONArray();
        JSONArray list = b.getJSONArray("Guests");
        for (int i = 0; i < list.length(); i++) {
            JSONObject g = list.getJSONObject(i);
            guests.put(new JSONObject().put("Guest Name", (g.optString("Title") + " " + g.optString("FirstName") + " " + g.optString("LastName")).trim())
                    .put("Pax Type", g.optString("PaxType")).put("Status", b.getString("Status")).put("Room PNR", g.getString("RoomPNR"))
                    .put("Title", g.optString("Title")).put("First Name", g.optString("FirstName")).put("Last Name", g.optString("LastName"))
                    .put("Payment Mode", payName(b.getString("PaymentMode"))).put("Extra Meal Amt", "0"));
        }
        JSONObject booked = new JSONObject().put("Booked Date", LocalDate.parse(b.getString("BookedDate"), YMD).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)));
        return strReply("01", "", new JSONObject().put("Table", new JSONArray().put(booked)).put("Table1", new JSONArray().put(row))
                .put("Table2", guests).toString());
    }

    /** The agent's bookings: by SPNR / hotel PNR, else booked between strFromdate and strTodate (yyyyMMdd), by status, payment mode and guest name. */
    private static JSONObject history(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = strAgent(s, req);
        if (agent == null) {
            return strReply("00", "Invalid agent.", "");
        }
        String spnr = req.optString("strSPNR").trim(), hpnr = req.optString("StrHTLPNR").trim();
        String from = req.optString("strFromdate"), to = req.optString("strTodate"), by = req.optString("Searchby");
        String mode = req.optString("strPaymentMode"), first = req.optString("strFirstName").trim(), last = req.optString("strLastName").trim();
        JSONArray out = new JSONArray();
        JSONArray all = bookings(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            String st = b.getString("Status");
            boolean match = b.getString("TerminalID").equalsIgnoreCase(agent.getString("TerminalID"));
            if (!spnr.isEmpty() || !hpnr.isEmpty()) {
                match &= spnr.isEmpty() ? hpnr.equalsIgnoreCase(b.getString("BookingCode")) : spnr.equalsIgnoreCase(b.getString("SPNR"));
            } else {
                match &= b.getString("BookedDate").compareTo(from) >= 0 && b.getString("BookedDate").compareTo(to) <= 0;
                match &= by.isEmpty() || ("C".equals(by) && (st.equals("LIVE") || st.equals("HOLD")))
                        || ("D".equals(by) && st.equals("CANCEL REQUESTED")) || ("F".equals(by) && st.equals("CANCELLED"));
                match &= mode.isEmpty() || mode.equals(b.getString("PaymentMode"));
                String names = b.getJSONArray("Guests").toString().toLowerCase(Locale.ROOT);
                match &= (first.isEmpty() || names.contains("\"firstname\":\"" + first.toLowerCase(Locale.ROOT)))
                        && (last.isEmpty() || names.contains("\"lastname\":\"" + last.toLowerCase(Locale.ROOT)));
            }
            if (match) {
                out.put(new JSONObject().put("Hotel Name", b.getString("HotelName")).put("City Name", b.getString("City"))
                        .put("Check IN", day(b.getString("CheckIn"))).put("Check OUT", day(b.getString("CheckOut")))
                        .put("Room Type", b.getString("RoomType")).put("Hotel Conf No", b.getString("BookingCode"))
                        .put("S PNR", b.getString("SPNR")).put("Status", st).put("Gross Amount", TravelServer.money(debited(b) + b.getDouble("AgentServiceCharge")))
                        .put("Booked Date", LocalDate.parse(b.getString("BookedDate"), YMD).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US))));
            }
        }
        return out.length() == 0 ? strReply("00", "No bookings found for the given details.", "")
                : strReply("01", "", new JSONObject().put("Table", out).toString());
    }

    // ---- cancellation ----

    /** The penalty of cancelling now: nothing before the free-cancellation days, else the room's share of the stay; all of it when non-refundable. */
    static double penalty(JSONObject b, LocalDate today) throws JSONException {
        if (!b.optBoolean("Refundable", true)) {
            return debited(b);
        }
        LocalDate checkIn = LocalDateTime.parse(b.getString("CheckIn"), DMY_HM).toLocalDate();
        return ChronoUnit.DAYS.between(today, checkIn) > b.optInt("FreeCancelDays") ? 0
                : TravelServer.round(b.getDouble("GrossFare") * b.optInt("PenaltyPct") / 100.0);
    }

    private static JSONObject cancelled(String code, String error, String result) throws JSONException {
        return new JSONObject().put("strResultcode", code).put("strErrorMsg", error).put("strResult", result);
    }

    /** "01": cancelled at once with a full refund (or, with strFlag "T", an offline request noted); "02": a penalty applies (cancelHotel follows). */
    private static JSONObject requestCancel(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = strAgent(s, req);
        JSONObject b = findBooking(s, agent, req.optString("strSPNR"), "", "", null);
        if (b == null) {
            return cancelled("00", "No booking found for the given PNR.", "");
        }
        String error = !"LIVE".equals(b.getString("Status")) ? "Only a confirmed booking can be cancelled."
                : LocalDateTime.parse(b.getString("CheckIn"), DMY_HM).isBefore(LocalDateTime.now()) ? "The check-in date has passed." : "";
        if (!error.isEmpty()) {
            return cancelled("00", error, "");
        }
        if ("T".equals(req.optString("strFlag"))) {
            b.put("Status", "CANCEL REQUESTED").put("Remarks", req.optString("strRemarks"));
            return cancelled("01", "", "Cancellation request for " + b.getString("SPNR") + " noted.");
        }
        if (penalty(b, LocalDate.now()) > 0) {
            return cancelled("02", "", "A cancellation penalty applies.");
        }
        refund(s, agent, b, debited(b));
        b.put("Status", "CANCELLED").put("Refund", debited(b));
        return cancelled("01", "", "Booking " + b.getString("SPNR") + " cancelled, INR " + TravelServer.money(debited(b)) + " refunded.");
    }

    /** Flag "1": the penalty ("1", PenaltyAmt); Flag "2": cancels ("2", Status CL|SPNR): a hold is released, a booking refunded less the penalty. */
    private static JSONObject cancel(TravelServer s, JSONObject req) throws JSONException {
        JSONObject block = req.optJSONObject("Agent");
        JSONObject agent = block == null ? null : s.agent(block);
        JSONObject b = findBooking(s, agent, "", "", "", req.optJSONArray("RoomPnr"));
        String status = b == null ? "" : b.getString("Status");
        if (b == null || !(status.equals("LIVE") || status.equals("HOLD"))) {
            return TravelServer.reply("0", b == null ? "No booking found for the room PNR." : "The booking is " + status + ".", "");
        }
        double penalty = status.equals("HOLD") ? 0 : penalty(b, LocalDate.now());
        if ("1".equals(req.optString("Flag"))) {
            return TravelServer.reply("1", "", "").put("PenaltyAmt", new JSONArray().put(TravelServer.money(penalty)));
        }
        if (!"2".equals(req.optString("Flag"))) {
            return TravelServer.reply("0", "Unknown cancellation step.", "");
        }
        if (status.equals("LIVE") && req.optString("Remarks").trim().isEmpty()) {
            return TravelServer.reply("0", "Remarks are required to cancel.", "");
        }
        if (status.equals("LIVE")) {
            refund(s, agent, b, TravelServer.round(debited(b) - penalty));
            b.put("Refund", TravelServer.round(debited(b) - penalty));
        }
        b.put("Status", "CANCELLED").put("Penalty", penalty).put("Remarks", req.optString("Remarks"));
        return TravelServer.reply("2", "", "").put("Status", "CL|" + b.getString("SPNR")).put("PenaltyAmt", new JSONArray().put(TravelServer.money(penalty)));
    }

    private static JSONObject markup(TravelServer s, JSONObject req) throws JSONException {
        String ref = s.data().getJSONObject("hotelCancelMarkup").optString(req.optString("strSuppID"), "");
        return ref.isEmpty() ? strReply("00", "No cancellation markup for " + req.optString("strSuppID") + ".", "")
                : strReply("01", "", new JSONObject().put("Table", new JSONArray().put(new JSONObject().put("CANCELLATION_MARKUP_REF", ref))).toString());
    }

    /** Settles a cancelled booking once: the agency's cancellation charge (CANCELCHARGEAMOUNT) is debited. */
    private static JSONObject settleCancel(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = strAgent(s, req);
        JSONObject b = findBooking(s, agent, req.optString("S_PNR"), req.optString("Hotel_PNR"), "", null);
        if (b == null || !"CANCELLED".equals(b.getString("Status")) || b.optBoolean("Settled")) {
            return strReply("00", b == null ? "No booking found." : "The booking is not awaiting settlement.", "");
        }
        double charge;
        try {
            charge = Math.max(0, Double.parseDouble(req.optString("CANCELCHARGEAMOUNT")));
        } catch (NumberFormatException e) {
            charge = 0;
        }
        if (charge > 0) {
            AccountApi.record(s, agent, "HOT", "D", charge, b.getString("SPNR"), "Hotel cancellation charge " + b.getString("SPNR"));
        }
        b.put("CancelMarkup", charge).put("Settled", true);
        return strReply("01", "", "Cancellation of " + b.getString("SPNR") + " settled.");
    }

    // ---- files ----

    /** GET hotelvouchers/SPNR.pdf?fare= : a one-page voucher made from the booking. */
    private static void voucherPdf(TravelServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String spnr = path.substring(path.lastIndexOf('/') + 1).replace(".pdf", "");
        boolean fare = !String.valueOf(ex.getRequestURI().getRawQuery()).contains("fare=false");
        List<String> lines = new ArrayList<>();
        synchronized (s.data()) {
            try {
                JSONArray all = bookings(s);
                for (int i = 0; i < all.length(); i++) {
                    JSONObject b = all.getJSONObject(i);
                    if (b.getString("SPNR").equalsIgnoreCase(spnr)) {
                        lines.add("Hotel voucher " + b.getString("SPNR") + "   Confirmation " + b.getString("BookingCode") + "   " + b.getString("Status"));
                        lines.add(b.getString("HotelName") + ", " + b.getString("Address"));
                        lines.add("Check-in " + b.getString("CheckIn") + "   Check-out " + b.getString("CheckOut") + "   " + b.getInt("Nights") + " night(s)");
                        lines.add(b.getInt("Rooms") + " x " + b.getString("RoomType") + "   " + b.getInt("Adults") + " adult(s), " + b.getInt("Children") + " child(ren)");
                        JSONArray g = b.getJSONArray("Guests");
                        for (int k = 0; k < g.length(); k++) {
                            lines.add("Room " + g.getJSONObject(k).optString("RoomId") + ": " + g.getJSONObject(k).optString("Title") + " "
                                    + g.getJSONObject(k).optString("FirstName") + " " + g.getJSONObject(k).optString("LastName"));
                        }
                        if (fare) {
                            lines.add("Total: INR " + TravelServer.money(debited(b) + b.getDouble("AgentServiceCharge")));
                        }
                    }
                }
            } catch (JSONException e) {
                lines.clear();
            }
        }
        byte[] body = lines.isEmpty() ? "No such voucher".getBytes(StandardCharsets.UTF_8) : BookingApi.pdf(lines);
        TravelServer.send(ex, lines.isEmpty() ? 404 : 200, lines.isEmpty() ? "text/plain" : "application/pdf", body);
    }

    /** GET hotelimg/NAME.png : a plain 160x120 image in a colour made from the name. */
    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath();
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        int w = 160, h = 120;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            deflated.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        TravelServer.send(ex, 200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        int n = data.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
