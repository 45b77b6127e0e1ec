package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the back end's bus services: city ids (busFetchCityCode), the availability search
 * the app POSTs itself (invokeBusAvailability), the seat layout (invokeBusLayout), seat blocking
 * with its fare-change and RTC answers (invokePreBooking), the booking that makes a PNR and debits
 * the agent's top-up balance or credit line or opens a gateway track (invokeBusBooking), the MO
 * number check of RI agents (checkMoNumber), saved contacts and passengers of past bookings
 * (invokeContact) and the manage-booking portal link (invokeBusUrl). GET pages: the bus payment
 * gateway (buspg/pay?track=: captures only when a test sets BookingApi.gatewayPays, else UNPAID;
 * it then goes on to buspg/Result.aspx or buspg/Error.aspx), the manage-booking portal
 * (busportal/manage) and the bus photos (busimg/ID-n.png). Data: buses.json (busCities,
 * busLayouts, buses, busMoOrders, busBookings); busBlocks and busTracks are made at run time.
 */
public final class BusApi {

    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);

    private BusApi() {}

    static void register(TravelServer s) {
        s.on("busFetchCityCode", req -> cityCodes(s, req));
        s.on("invokeBusAvailability", req -> availability(s, req));
        s.on("invokeBusLayout", req -> layout(s, req));
        s.on("invokePreBooking", req -> preBook(s, req));
        s.on("invokeBusBooking", req -> book(s, req));
        s.on("checkMoNumber", req -> moNumber(s, req));
        s.on("invokeContact", req -> contact(s, req));
        s.on("invokeBusUrl", req -> portalLink(s, req));
        s.onGet("buspg/", ex -> gateway(s, ex));
        s.onGet("busportal/", ex -> portal(s, ex));
        s.onGet("busimg/", BusApi::photo);
    }

    // ---- data ----

    private static JSONArray list(TravelServer s, String key) throws JSONException {
        if (!s.data().has(key)) {
            s.data().put(key, new JSONArray());
        }
        return s.data().getJSONArray(key);
    }

    private static JSONObject city(TravelServer s, String name, boolean byId) throws JSONException {
        JSONArray cities = list(s, "busCities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            boolean match = byId ? c.getString("Id").equals(name) : c.getString("Name").equalsIgnoreCase(name.trim());
            for (int a = 0; !byId && a < c.getJSONArray("Alias").length(); a++) {
                match |= c.getJSONArray("Alias").getString(a).equalsIgnoreCase(name.trim());
            }
            if (match) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject bus(TravelServer s, String id) throws JSONException {
        JSONArray buses = list(s, "buses");
        for (int i = 0; i < buses.length(); i++) {
            if (buses.getJSONObject(i).getString("BusID").equals(id)) {
                return buses.getJSONObject(i);
            }
        }
        return null;
    }

    /** The seat plan: {id, zIndex, sleeper, row, column} lower deck first, row by row. */
    private static List<JSONObject> plan(TravelServer s, JSONObject bus) throws JSONException {
        List<JSONObject> seats = new ArrayList<>();
        JSONObject layout = s.data().getJSONObject("busLayouts").getJSONObject(bus.getString("Layout"));
        String[] decks = {"Lower", "Upper"};
        for (int d = 0; d < 2; d++) {
            JSONObject deck = layout.optJSONObject(decks[d]);
            for (int r = 0, n = 1; deck != null && r < deck.getInt("Rows"); r++) {
                for (int c = 0; c < deck.getInt("Cols"); c++, n++) {
                    seats.add(new JSONObject().put("id", deck.getString("Prefix") + n).put("zIndex", String.valueOf(d))
                            .put("sleeper", deck.getString("Kind").equals("sleeper")).put("row", String.valueOf(r)).put("column", String.valueOf(c)));
                }
            }
        }
        return seats;
    }

    /** Base fare, GST (5%), service charge and commission of one seat. */
    private static int[] price(JSONObject bus, boolean sleeper) throws JSONException {
        int fare = bus.getJSONObject("Fares").getInt(sleeper ? "sleeper" : "seat");
        return new int[]{fare, Math.round(fare * 0.05f), bus.getInt("ServiceCharge"), Math.round(fare * bus.getInt("CommissionPct") / 100f)};
    }

    /** Seats not for sale on the date: sold before, booked, or held by a block (other than skipBlock's agent's). */
    private static Set<String> taken(TravelServer s, JSONObject bus, String date, String skipTerminal) throws JSONException {
        Set<String> taken = new LinkedHashSet<>();
        for (int i = 0; i < bus.getJSONArray("Booked").length(); i++) {
            taken.add(bus.getJSONArray("Booked").getString(i));
        }
        for (String key : new String[]{"busBookings", "busBlocks"}) {
            JSONArray rows = list(s, key);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject b = rows.getJSONObject(i);
                boolean live = b.getString("Status").equals(key.equals("busBookings") ? "BOOKED" : "BLOCKED");
                if (live && b.getString("BusID").equals(bus.getString("BusID")) && b.getString("Date").equals(date)
                        && !(key.equals("busBlocks") && b.getString("TerminalID").equals(skipTerminal))) {
                    for (int k = 0; k < b.getJSONArray("Seats").length(); k++) {
                        taken.add(b.getJSONArray("Seats").getString(k));
                    }
                }
            }
        }
        return taken;
    }

    /** "BusID|yyyyMMdd" of a RefToken, with the bus; null when it names no bus or a past date. */
    private static Object[] trip(TravelServer s, JSONObject itinerary) throws JSONException {
        String[] ref = itinerary == null ? new String[0] : itinerary.optString("RefToken").split("\\|");
        JSONObject bus = ref.length < 2 ? null : bus(s, ref[0]);
        if (bus == null || LocalDate.parse(ref[1], YMD).isBefore(LocalDate.now())) {
            return null;
        }
        return new Object[]{bus, ref[1]};
    }

    private static JSONArray points(JSONArray points, LocalDateTime dep) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = new JSONObject(points.getJSONObject(i).toString());
            p.put("Time", dep.plusMinutes(p.getInt("Minutes")).format(STAMP)).remove("Minutes");
            out.put(p);
        }
        return out;
    }

    // ---- search ----

    private static JSONObject cityCodes(TravelServer s, JSONObject req) throws JSONException {
        JSONObject from = city(s, req.optString("origincity"), false);
        JSONObject to = city(s, req.optString("destinationcity"), false);
        if (from == null || to == null) {
            return TravelServer.reply("0", "No bus service for " + (from == null ? req.optString("origincity") : req.optString("destinationcity")) + ".", "");
        }
        return TravelServer.reply("1", "", "").put("OriginId", from.getString("Id")).put("OriginName", from.getString("Name"))
                .put("DestinationId", to.getString("Id")).put("DestinationName", to.getString("Name"));
    }

    /** The buses of the asked stock ("" = every stock) on the route, running daily, on a date from today on. */
    private static JSONObject availability(TravelServer s, JSONObject req) throws JSONException {
        String stock = req.optString("Stock");
        JSONObject ask = req.optJSONArray("AvailabilityRequest") == null ? null : req.getJSONArray("AvailabilityRequest").optJSONObject(0);
        JSONObject out = TravelServer.reply("0", "", "").put("Stock", stock).put("BusItineraries", new JSONArray());
        if (s.agent(req.optJSONObject("Agent") == null ? new JSONObject() : req.getJSONObject("Agent")) == null || ask == null) {
            return out.put("Error", "Invalid agent or request.");
        }
        LocalDate date;
        try {
            date = LocalDate.parse(ask.optString("DepDate"), YMD);
        } catch (RuntimeException e) {
            return out.put("Error", "Invalid journey date.");
        }
        if (date.isBefore(LocalDate.now())) {
            return out.put("Error", "The journey date has passed.");
        }
        JSONArray buses = list(s, "buses");
        for (int i = 0; i < buses.length(); i++) {
            JSONObject bus = buses.getJSONObject(i);
            if (bus.getString("From").equals(ask.optString("OriginID")) && bus.getString("To").equals(ask.optString("DestinationID"))
                    && (stock.isEmpty() || stock.equalsIgnoreCase(bus.getString("Stock")))) {
                out.getJSONArray("BusItineraries").put(itinerary(s, bus, date));
            }
        }
        return out.getJSONArray("BusItineraries").length() == 0 ? out.put("Error", "No buses found for this route and date.")
                : out.put("ResultCode", "1");
    }

    private static JSONObject itinerary(TravelServer s, JSONObject bus, LocalDate date) throws JSONException {
        LocalDateTime dep = date.atTime(LocalTime.parse(bus.getString("Dep")));
        LocalDateTime arr = dep.plusMinutes(bus.getInt("Minutes"));
        List<int[]> prices = new ArrayList<>();
        for (String kind : new String[]{"seat", "sleeper"}) {
            if (bus.getJSONObject("Fares").has(kind)) {
                prices.add(price(bus, kind.equals("sleeper")));
            }
        }
        prices.sort((a, b) -> a[0] - b[0]);
        StringBuilder gross = new StringBuilder(), gst = new StringBuilder(), images = new StringBuilder();
        for (int[] p : prices) {
            gross.append(gross.length() == 0 ? "" : ",").append(p[0]);
            gst.append(gst.length() == 0 ? "" : ",").append(p[1]);
        }
        for (int k = 1; k <= bus.getInt("Images"); k++) {
            images.append(k == 1 ? "" : ",").append(s.baseUrl()).append("busimg/").append(bus.getString("BusID")).append('-').append(k).append(".png");
        }
        String ymd = date.format(YMD);
        int free = plan(s, bus).size() - taken(s, bus, ymd, "").size();
        int[] low = prices.get(0);
        return new JSONObject().put("BusID", bus.getString("BusID")).put("BusName", bus.getString("BusName"))
                .put("Travels", bus.getString("Travels")).put("BusType", bus.getString("BusType")).put("Description", bus.getString("BusType"))
                .put("ACFlag", bus.getString("ACFlag")).put("Amenities", bus.getString("Amenities")).put("BusImage", images.toString())
                .put("ClassCode", "").put("Rating", bus.getString("Rating"))
                .put("Origin", city(s, bus.getString("From"), true).getString("Name")).put("OriginID", bus.getString("From"))
                .put("Destination", city(s, bus.getString("To"), true).getString("Name")).put("DestinationID", bus.getString("To"))
                .put("DepDate", dep.format(STAMP)).put("ArrDate", arr.format(STAMP))
                .put("JourneyTime", bus.getInt("Minutes") / 60 + "h " + bus.getInt("Minutes") % 60 + "m")
                .put("NextDay", arr.toLocalDate().isAfter(dep.toLocalDate()) ? "Y" : "N")
                .put("GrossFarewithSF", gross.toString()).put("GST", gst.toString()).put("ServiceCharge", String.valueOf(low[2]))
                .put("TotalFare", String.valueOf(low[0] + low[1] + low[2])).put("Commission", String.valueOf(low[3]))
                .put("Seats", String.valueOf(free)).put("RefToken", bus.getString("BusID") + "|" + ymd).put("SegRef", "1")
                .put("Boardings", points(bus.getJSONArray("Boardings"), dep)).put("Droppings", points(bus.getJSONArray("Droppings"), dep))
                .put("CancellationPolicy", bus.getJSONArray("CancellationPolicy"));
    }

    /** Each named point must be one of the bus's own (Boardings among its boardings, Droppings among its droppings). */
    private static String checkPoints(JSONObject bus, JSONObject itinerary) throws JSONException {
        String[] keys = {"Boardings", "Droppings"};
        for (String key : keys) {
            JSONArray asked = itinerary.optJSONArray(key);
            for (int i = 0; asked != null && i < asked.length(); i++) {
                String id = asked.getJSONObject(i).optString("ID");
                boolean known = false;
                for (int k = 0; k < bus.getJSONArray(key).length(); k++) {
                    known |= bus.getJSONArray(key).getJSONObject(k).getString("ID").equals(id);
                }
                if (!known) {
                    return (key.equals("Boardings") ? "Boarding" : "Dropping") + " point " + asked.getJSONObject(i).optString("Point")
                            + " is not a " + (key.equals("Boardings") ? "boarding" : "dropping") + " point of " + bus.getString("BusName") + ".";
                }
            }
        }
        return "";
    }

    private static JSONObject layout(TravelServer s, JSONObject req) throws JSONException {
        JSONObject itinerary = req.optJSONArray("BusItineraries") == null ? null : req.getJSONArray("BusItineraries").optJSONObject(0);
        Object[] trip = trip(s, itinerary);
        if (trip == null || s.agent(req.optJSONObject("Agent") == null ? new JSONObject() : req.getJSONObject("Agent")) == null) {
            return TravelServer.reply("0", "This bus is no longer available.", "");
        }
        JSONObject bus = (JSONObject) trip[0];
        String wrong = checkPoints(bus, itinerary);
        if (!wrong.isEmpty()) {
            return TravelServer.reply("0", wrong, "");
        }
        Set<String> taken = taken(s, bus, (String) trip[1], "");
        JSONArray seats = new JSONArray();
        for (JSONObject p : plan(s, bus)) {
            boolean sleeper = p.getBoolean("sleeper");
            int[] price = price(bus, sleeper);
            String id = p.getString("id");
            seats.put(new JSONObject().put("id", id).put("available", String.valueOf(!taken.contains(id)))
                    .put("ladiesSeat", String.valueOf(has(bus.getJSONArray("Ladies"), id))).put("Gap", "false")
                    .put("zIndex", p.getString("zIndex")).put("width", "1").put("length", sleeper ? "2" : "1")
                    .put("row", p.getString("row")).put("column", p.getString("column"))
                    .put("fare", String.valueOf(price[0])).put("tax", String.valueOf(price[1])).put("totalfare", String.valueOf(price[0] + price[1]))
                    .put("markup", "0").put("commission", String.valueOf(price[3])).put("ServiceCharge", String.valueOf(price[2]))
                    .put("SeatType", sleeper ? "SLEEPER" : "SEATER").put("sleeper", String.valueOf(sleeper))
                    .put("ac", String.valueOf(bus.getString("ACFlag").equals("A/C"))).put("bookedBy", "")
                    .put("token", itinerary.getString("RefToken") + "|" + id));
        }
        return TravelServer.reply("1", "", "").put("BusID", bus.getString("BusID")).put("RefToken", itinerary.getString("RefToken"))
                .put("Buslayout", seats);
    }

    // ---- blocking and booking ----

    /**
     * Blocks the passengers' seats (1 to 6, free, with a name each) at the server's price. "1" when the
     * app's amount is that price, "2" with the revised fares (Rebooking) when it is not, "3" with the
     * corporation's amounts for RTC buses. An agent's earlier blocks on the same bus and date are released.
     */
    private static JSONObject preBook(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req.optJSONObject("Agent") == null ? new JSONObject() : req.getJSONObject("Agent"));
        JSONObject itinerary = req.optJSONArray("BusItineraries") == null ? null : req.getJSONArray("BusItineraries").optJSONObject(0);
        Object[] trip = trip(s, itinerary);
        JSONArray pax = req.optJSONArray("Passengers");
        if (agent == null || trip == null) {
            return TravelServer.reply("0", agent == null ? "Invalid agent." : "This bus is no longer available.", "");
        }
        if (pax == null || pax.length() == 0 || pax.length() > 6) {
            return TravelServer.reply("0", "A booking holds 1 to 6 passengers.", "");
        }
        JSONObject bus = (JSONObject) trip[0];
        String date = (String) trip[1];
        String wrong = checkPoints(bus, itinerary);
        JSONArray blocks = list(s, "busBlocks");
        for (int i = 0; i < blocks.length(); i++) {
            JSONObject b = blocks.getJSONObject(i);
            if (b.getString("Status").equals("BLOCKED") && b.getString("TerminalID").equals(agent.getString("TerminalID"))
                    && b.getString("BusID").equals(bus.getString("BusID")) && b.getString("Date").equals(date)) {
                b.put("Status", "RELEASED");
            }
        }
        Set<String> taken = taken(s, bus, date, "");
        Map<String, JSONObject> plan = new HashMap<>();
        for (JSONObject p : plan(s, bus)) {
            plan.put(p.getString("id"), p);
        }
        JSONArray seats = new JSONArray(), rebooking = new JSONArray();
        int fare = 0, tax = 0, charge = 0;
        for (int i = 0; i < pax.length() && wrong.isEmpty(); i++) {
            JSONObject p = pax.getJSONObject(i);
            String id = p.optJSONObject("SeatDetails") == null ? "" : p.getJSONObject("SeatDetails").optString("id");
            if (!plan.containsKey(id) || taken.contains(id) || has(seats, id)) {
                wrong = "Seat " + id + " is not available.";
            } else if (p.optString("FirstName").trim().isEmpty() || p.optString("LastName").trim().isEmpty()) {
                wrong = "Passenger " + (i + 1) + " needs a first and last name.";
            } else {
                int[] price = price(bus, plan.get(id).getBoolean("sleeper"));
                fare += price[0];
                tax += price[1];
                charge += price[2];
                seats.put(id);
                rebooking.put(new JSONObject().put("SeatNumber", id).put("Basefare", String.valueOf(price[0]))
                        .put("TaxAmount", String.valueOf(price[1])).put("Grossfare", String.valueOf(price[0] + price[1])));
            }
        }
        if (!wrong.isEmpty()) {
            return TravelServer.reply("0", wrong, "");
        }
        int total = fare + tax + charge;
        String key = "BK" + (700001 + blocks.length());
        blocks.put(new JSONObject().put("BlockKey", key).put("TerminalID", agent.getString("TerminalID")).put("BusID", bus.getString("BusID"))
                .put("Date", date).put("Seats", seats).put("Amount", total).put("Status", "BLOCKED").put("Passengers", pax)
                .put("Contact", req.optJSONObject("Contact") == null ? new JSONObject() : req.getJSONObject("Contact"))
                .put("Boarding", itinerary.optJSONArray("Boardings")).put("Dropping", itinerary.optJSONArray("Droppings")));
        String breakUp = "Base Fare:" + fare + "/GST:" + tax + "/Service Charge:" + charge;
        double asked = req.getJSONArray("Payment").optJSONObject(0).optDouble("Amount", 0);
        JSONObject out = TravelServer.reply("1", "", "").put("BlockKey", key);
        if (bus.optBoolean("RTC")) {
            return out.put("ResultCode", "3").put("RTCBaseAmount", String.valueOf(fare)).put("RTCTaxAmount", String.valueOf(tax))
                    .put("RTCGrossAmount", String.valueOf(total)).put("RTCTaxBreakUp", breakUp);
        }
        if (Math.abs(asked - total) > 0.01) {
            for (int i = 0; i < rebooking.length(); i++) {
                rebooking.getJSONObject(i).put("BlockKey", key).put("OldTotalAmount", String.valueOf(asked)).put("TotolAmount", String.valueOf(total));
            }
            return out.put("ResultCode", "2").put("Error", "The fare has changed.").put("Rebooking", rebooking).put("RTCTaxBreakUp", breakUp);
        }
        return out;
    }

    private static boolean has(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value) && !value.isEmpty()) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Books a block of the agent: top-up (T) debits the balance, credit (C) the credit line, gateway (P)
     * first opens a track (Track_Create) and books once the gateway has captured it. A PNR is made.
     */
    private static JSONObject book(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req.optJSONObject("Agent") == null ? new JSONObject() : req.getJSONObject("Agent"));
        JSONObject block = find(list(s, "busBlocks"), "BlockKey", req.optString("BlockKey"));
        if (agent == null || block == null || !block.getString("TerminalID").equals(agent.getString("TerminalID"))
                || !block.getString("Status").equals("BLOCKED")) {
            return TravelServer.reply("0", agent == null ? "Invalid agent." : "The seats are no longer held; please search again.", "");
        }
        double amount = block.getDouble("Amount");
        String mode = req.optString("PaymentMode");
        String terminal = agent.getString("TerminalID");
        JSONObject credit = s.data().optJSONObject("accountCredit");
        JSONArray tracks = list(s, "busTracks");
        if (mode.equals("P") && req.optBoolean("Track_Create")) {
            String track = "BT" + (500001 + tracks.length());
            tracks.put(new JSONObject().put("Track", track).put("BlockKey", block.getString("BlockKey")).put("Amount", amount)
                    .put("TerminalID", terminal).put("Status", "OPEN"));
            return TravelServer.reply("5", "", "").put("TrackId", track).put("pgurl", s.baseUrl() + "buspg/pay?track=" + track);
        }
        JSONObject track = find(tracks, "Track", TravelServer.first(req, "PaymentrefID", "TrackId"));
        if (mode.equals("P") && (track == null || !track.getString("Status").equals("CAPTURED")
                || !track.getString("BlockKey").equals(block.getString("BlockKey")))) {
            return TravelServer.reply("0", "Payment not received for this booking.", "");
        } else if (mode.equals("T") && agent.getDouble("Balance") < amount) {
            return TravelServer.reply("0", "Insufficient balance in your top-up account.", "");
        } else if (mode.equals("C") && (credit == null || credit.optDouble(terminal, 0) < amount)) {
            return TravelServer.reply("0", "Insufficient credit limit.", "");
        } else if (!mode.matches("[TCP]")) {
            return TravelServer.reply("0", "Choose a payment mode.", "");
        }
        JSONObject bus = bus(s, block.getString("BusID"));
        block.put("Status", "RELEASED");
        Set<String> taken = taken(s, bus, block.getString("Date"), "");
        for (int i = 0; i < block.getJSONArray("Seats").length(); i++) {
            if (taken.contains(block.getJSONArray("Seats").getString(i))) {
                return TravelServer.reply("0", "Seat " + block.getJSONArray("Seats").getString(i) + " has been sold meanwhile.", "");
            }
        }
        JSONArray bookings = list(s, "busBookings");
        String n = String.valueOf(300001 + bookings.length());
        String spnr = "BS" + n;
        if (mode.equals("T")) {
            AccountApi.record(s, agent, "BUS", "D", amount, spnr, "Bus ticket " + bus.getString("BusName") + " " + block.getString("Date"));
        } else if (mode.equals("C")) {
            credit.put(terminal, credit.getDouble(terminal) - amount);
        }
        JSONObject mo = find(list(s, "busMoOrders"), "MONumber", req.optString("MO_Number"));
        if (mo != null) {
            mo.put("Used", true);
        }
        block.put("Status", "BOOKED");
        JSONArray passengers = new JSONArray();
        for (int i = 0; i < block.getJSONArray("Passengers").length(); i++) {
            JSONObject p = block.getJSONArray("Passengers").getJSONObject(i);
            passengers.put(new JSONObject().put("Title", p.optString("Title")).put("FirstName", p.optString("FirstName"))
                    .put("LastName", p.optString("LastName")).put("Age", p.optString("Age")).put("Gender", p.optString("Gender"))
                    .put("SeatNo", block.getJSONArray("Seats").getString(i)));
        }
        JSONObject pnr = new JSONObject().put("SPNR", spnr).put("TicketNo", "TK" + n)
                .put("BusPNR", bus.getString("Travels").replaceAll("[^A-Za-z]", "").substring(0, 3).toUpperCase(Locale.ROOT) + n);
        bookings.put(new JSONObject(pnr.toString()).put("AgentID", agent.getString("AgentID")).put("TerminalID", terminal)
                .put("BusID", bus.getString("BusID")).put("Date", block.getString("Date")).put("Seats", block.getJSONArray("Seats"))
                .put("Amount", amount).put("PaymentMode", mode).put("Status", "BOOKED")
                .put("BookedOn", LocalDateTime.now().format(STAMP)).put("Contact", block.getJSONObject("Contact")).put("Passengers", passengers));
        return TravelServer.reply("1", "", "").put("PnrDetails", new JSONArray().put(pnr)).put("TotalAmount", String.valueOf(amount));
    }

    /** An RI agent's MO number must have been issued to that agent and not used yet. */
    private static JSONObject moNumber(TravelServer s, JSONObject req) throws JSONException {
        JSONObject mo = find(list(s, "busMoOrders"), "MONumber", req.optString("MONumber").trim().toUpperCase(Locale.ROOT));
        if (mo == null || !mo.getString("AgentID").equalsIgnoreCase(req.optString("AgentID"))) {
            return TravelServer.reply("0", "MO number not issued to this agent.", "");
        }
        return mo.getBoolean("Used") ? TravelServer.reply("0", "MO number already used.", "") : TravelServer.reply("1", "", "");
    }

    /** Contact and passengers of the agent's earlier bus and flight bookings with this mobile number or e-mail. */
    private static JSONObject contact(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        String mobile = req.optString("contactNo").trim(), mail = req.optString("emailID").trim();
        JSONObject found = null;
        JSONArray passengers = new JSONArray();
        Set<String> names = new LinkedHashSet<>();
        for (String key : new String[]{"busBookings", "bookings"}) {
            JSONArray rows = list(s, key);
            for (int i = 0; agent != null && i < rows.length(); i++) {
                JSONObject b = rows.getJSONObject(i);
                JSONObject c = b.optJSONObject("Contact");
                String no = c == null ? b.optString("ContactNo") : c.optString("ContactNumber");
                String email = c == null ? b.optString("ContactEmail") : c.optString("EmailID");
                if (b.optString("TerminalID").equals(agent.getString("TerminalID")) && (no.equals(mobile) && !no.isEmpty() || email.equalsIgnoreCase(mail) && !email.isEmpty())) {
                    found = found != null ? found : new JSONObject().put("MobileNo", no).put("EmailId", email);
                    for (int k = 0; k < b.getJSONArray("Passengers").length(); k++) {
                        JSONObject p = b.getJSONArray("Passengers").getJSONObject(k);
                        if (names.add(p.optString("FirstName") + " " + p.optString("LastName"))) {
                            passengers.put(new JSONObject().put("Title", p.optString("Title").replace(".", "").toUpperCase(Locale.ROOT))
                                    .put("FirstName", p.optString("FirstName")).put("LastName", p.optString("LastName"))
                                    .put("DOB", "").put("PaxType", p.optString("PaxType").startsWith("C") ? "Child" : p.optString("PaxType").startsWith("I") ? "Infant" : "Adult").put("ProofNo", "").put("IDExpiry", "")
                                    .put("IssuedCountry", "").put("MobileNo", no).put("Email", email));
                        }
                    }
                }
            }
        }
        if (found == null) {
            return TravelServer.reply("0", agent == null ? "Invalid agent." : "No saved contact for this mobile number or e-mail.", "");
        }
        return TravelServer.reply("1", "", "").put("Contact", found).put("Passenger", passengers);
    }

    private static JSONObject portalLink(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(new JSONObject().put("TerminalID", req.optString("TERMINALID")).put("UserName", req.optString("USERNAME")));
        if (agent == null) {
            return TravelServer.reply("0", "Invalid agent.", "").put("BusQstr2", "");
        }
        return TravelServer.reply("1", "", "").put("BusQstr2", s.baseUrl() + "busportal/manage?terminal=" + agent.getString("TerminalID"));
    }

    // ---- pages ----

    private static void html(HttpExchange ex, String body) throws IOException {
        TravelServer.send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** pay?track= captures the track's amount only when BookingApi.gatewayPays; then Result.aspx / Error.aspx. */
    private static void gateway(TravelServer s, HttpExchange ex) throws IOException {
        String track = TravelServer.form(ex.getRequestURI().getRawQuery()).getOrDefault("track", TravelServer.form(ex.getRequestURI().getRawQuery()).getOrDefault("PaymentID", ""));
        String page = ex.getRequestURI().getPath();
        try {
            synchronized (s.data()) {
                JSONObject t = find(list(s, "busTracks"), "Track", track);
                if (t == null) {
                    html(ex, "<h3>Unknown payment track.</h3>");
                } else if (page.endsWith("/pay")) {
                    if (t.getString("Status").equals("OPEN")) {
                        t.put("Status", BookingApi.gatewayPays ? "CAPTURED" : "UNPAID");
                    }
                    boolean paid = t.getString("Status").equals("CAPTURED");
                    TravelServer.redirect(ex, s.baseUrl() + "buspg/" + (paid ? "Result" : "Error") + ".aspx?PaymentID=" + track
                            + "&Result=" + t.getString("Status"));
                } else {
                    html(ex, "<h3>Payment " + track + ": " + t.getString("Status") + "</h3><p>Amount: INR " + t.get("Amount") + "</p>");
                }
            }
        } catch (JSONException e) {
            html(ex, "<h3>" + e.getMessage() + "</h3>");
        }
    }

    /** The agent's bus bookings. */
    private static void portal(TravelServer s, HttpExchange ex) throws IOException {
        StringBuilder rows = new StringBuilder();
        String terminal = TravelServer.form(ex.getRequestURI().getRawQuery()).getOrDefault("terminal", "");
        try {
            synchronized (s.data()) {
                JSONArray bookings = list(s, "busBookings");
                for (int i = 0; i < bookings.length(); i++) {
                    JSONObject b = bookings.getJSONObject(i);
                    JSONObject bus = bus(s, b.getString("BusID"));
                    if (b.getString("TerminalID").equals(terminal) && bus != null) {
                        rows.append("<tr><td>").append(b.getString("SPNR")).append("</td><td>").append(bus.getString("BusName"))
                                .append("</td><td>").append(city(s, bus.getString("From"), true).getString("Name")).append(" - ")
                                .append(city(s, bus.getString("To"), true).getString("Name")).append("</td><td>").append(b.getString("Date"))
                                .append("</td><td>").append(b.getJSONArray("Seats").join(",").replace("\"", "")).append("</td><td>")
                                .append(b.get("Amount")).append("</td><td>").append(b.getString("Status")).append("</td></tr>");
                    }
                }
            }
        } catch (JSONException e) {
            rows.append(e.getMessage());
        }
        html(ex, "<h3>Manage bus bookings: " + terminal + "</h3><table><tr><th>PNR</th><th>Bus</th><th>Route</th><th>Date</th>"
                + "<th>Seats</th><th>Amount</th><th>Status</th></tr>" + rows + "</table>");
    }

    /** busimg/ID-n.png: a plain picture in a colour of its own. */
    private static void photo(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(ex.getRequestURI().getPath().hashCode() | 0x404040));
        g.fillRect(0, 0, 160, 100);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        TravelServer.send(ex, 200, "image/png", png.toByteArray());
    }
}
