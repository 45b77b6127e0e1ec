package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for the back end's flight booking services: the seat map (invokeAirlineSeatMap), the
 * booking (invokeBooking), the ticket message after a booking (updateStatus) and the payment-gateway
 * page of a flight booking (GET flightpg/pay?track=; it captures only when a test sets
 * BookingApi.gatewayPays, else the payment stays UNPAID; it then goes to Result.aspx or Error.aspx).
 * A booking re-prices its fare token with FlightApi's fare check, prices meals and bags from the
 * offers of that check and seats from the seat maps, then debits the agent's balance (T, through
 * AccountApi.record) or credit line (C), or first opens a gateway track (P, ResultCode "5"); a
 * blocked PNR (BlockPNR) is held unpaid until BookingApi's blockPnrToTicket. Bookings are added to
 * BookingApi's "bookings", so history, view-PNR, print and mail see them.
 * Data: flightbooking.json (flightSeatMaps per airline category: rows, columns with the aisle as
 * "-", seats sold elsewhere, prices by position); at run time "flightSeatsTaken" (seat names per
 * flight and date) and "flightTracks" (gateway tracks of bookings waiting for payment).
 */
public final class FlightBookingApi {

    private FlightBookingApi() {}

    static void register(TravelServer s) {
        s.on("invokeAirlineSeatMap", req -> seatMap(s, req));
        s.on("invokeBooking", req -> book(s, req));
        s.on("updateStatus", req -> ticketMessage(s, req));
        s.onGet("flightpg/", ex -> gateway(s, ex));
    }

    private static JSONArray list(TravelServer s, String key) throws JSONException {
        if (!s.data().has(key)) {
            s.data().put(key, new JSONArray());
        }
        return s.data().getJSONArray(key);
    }

    // ---- seat maps ----

    /** The seats taken on a flight (number) on the day of a departure "dd MMM yyyy HH:mm". */
    private static JSONArray taken(TravelServer s, String flight, String departure) throws JSONException {
        if (!s.data().has("flightSeatsTaken")) {
            s.data().put("flightSeatsTaken", new JSONObject());
        }
        String key = flight + "|" + departure.substring(0, Math.min(11, departure.length()));
        JSONObject all = s.data().getJSONObject("flightSeatsTaken");
        if (!all.has(key)) {
            all.put(key, new JSONArray());
        }
        return all.getJSONArray(key);
    }

    /** SMP rows of one segment: every seat of its category's cabin, OPEN unless sold. */
    private static void seats(TravelServer s, JSONObject seg, JSONArray out) throws JSONException {
        JSONObject map = s.data().getJSONObject("flightSeatMaps").getJSONObject(seg.optString("AirlineCategory", "LCC"));
        String flight = seg.getString("FlightNumber");
        JSONArray taken = taken(s, flight, seg.optString("DepartureDateTime"));
        String sold = map.getJSONArray("Sold").toString() + taken;
        String columns = map.getString("Columns");
        for (int row = 1; row <= map.getInt("Rows"); row++) {
            for (int c = 0; c < columns.length(); c++) {
                char col = columns.charAt(c);
                if (col == '-') {
                    continue;
                }
                String name = row + "" + col;
                boolean window = c == 0 || c == columns.length() - 1;
                boolean aisle = c > 0 && columns.charAt(c - 1) == '-' || c < columns.length() - 1 && columns.charAt(c + 1) == '-';
                JSONObject price = map.getJSONObject("Price");
                double amount = row == 1 ? price.getDouble("FirstRow") : window ? price.getDouble("Window")
                        : aisle ? price.getDouble("Aisle") : price.getDouble("Middle");
                out.put(new JSONObject().put("ORG", seg.getString("Origin")).put("DES", seg.getString("Destination"))
                        .put("SEG", seg.optString("SegRef", "1")).put("ITN", seg.optString("ItinRef", "0")).put("SNA", name)
                        .put("SAM", TravelServer.money(amount)).put("STR", flight + "|" + name)
                        .put("SAV", sold.contains("\"" + name + "\"") ? "CLOSED" : "OPEN")
                        .put("SXA", String.valueOf(2 * c + 1)).put("SYA", String.valueOf(2 * row - 1)));
            }
        }
    }

    /** FST[0].SMP: the seats of every flight in FlightsDetails. */
    private static JSONObject seatMap(TravelServer s, JSONObject req) throws JSONException {
        JSONObject detail = req.optJSONObject("AgentDetail");
        JSONArray flights = req.optJSONArray("FlightsDetails");
        if (detail == null || s.agent(detail) == null) {
            return TravelServer.reply("0", "Invalid agent.", "");
        }
        if (flights == null || flights.length() == 0) {
            return TravelServer.reply("0", "No flight given for the seat map.", "");
        }
        JSONArray smp = new JSONArray();
        for (int i = 0; i < flights.length(); i++) {
            seats(s, flights.getJSONObject(i), smp);
        }
        return TravelServer.reply("1", "", "").put("FST", new JSONArray().put(new JSONObject().put("SMP", smp)));
    }

    // ---- booking ----

    /** The amount of each add-on row, from the offers of the fare check; -1 when one is not offered. */
    private static double addOns(JSONArray rows, JSONArray offers, String codeKey, String[] offerKeys) throws JSONException {
        double sum = 0;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            double amount = -1;
            for (int j = 0; j < offers.length(); j++) {
                JSONObject o = offers.getJSONObject(j);
                if (o.getString(offerKeys[0]).equals(row.optString(codeKey)) && o.getString(offerKeys[1]).equals(row.optString("SegRefNumber"))
                        && o.getString(offerKeys[2]).equals(row.optString("Itinref"))) {
                    amount = o.getDouble(offerKeys[3]);
                }
            }
            if (amount < 0) {
                return -1;
            }
            sum += amount;
        }
        return sum;
    }

    /** The add-on rows of the request, or (older flight screens) those inside each of its ItineraryFlights. */
    private static JSONArray ssrRows(JSONObject req, String key) throws JSONException {
        JSONArray rows = req.optJSONArray(key), itins = req.optJSONArray("ItineraryFlights");
        if (rows != null || itins == null) {
            return rows;
        }
        rows = new JSONArray();
        for (int i = 0; i < itins.length(); i++) {
            JSONArray part = itins.getJSONObject(i).optJSONArray(key);
            for (int j = 0; part != null && j < part.length(); j++) {
                rows.put(part.get(j));
            }
        }
        return rows;
    }

    private static String dmy(String dateTime) {
        try {
            Date d = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).parse(dateTime);
            return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(d);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    private static String code(String seed, int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder out = new StringBuilder();
        long h = Math.abs((long) seed.hashCode() * 2654435761L);
        for (int i = 0; i < length; i++, h /= alphabet.length()) {
            out.append(alphabet.charAt((int) (h % alphabet.length())));
        }
        return out.toString();
    }

    /**
     * Books the token for the passengers. "5" with TrackId/pgurl for the gateway mode (then again
     * with the captured TrackId and PaymentrefID), "1" with the PNRs when booked, "0" with Error.
     */
    private static JSONObject book(TravelServer s, JSONObject req) throws JSONException {
        JSONObject ag = req.optJSONObject("Agent");
        JSONObject agent = ag == null ? null
                : s.agent(new JSONObject().put("TerminalID", ag.optString("BTID")).put("UserName", ag.optString("UN")));
        if (agent == null) {
            return TravelServer.reply("0", "Invalid agent.", "");
        }
        JSONObject fare = FlightApi.hostCheck(s, new JSONObject().put("Token", req.optString("Token"))
                .put("SegmnetDetails", new JSONObject().put("Adult", req.optString("Adult")).put("Child", req.optString("Child"))
                        .put("Infant", req.optString("Infant"))));
        if (!fare.optString("ResultCode").equals("1")) {
            return TravelServer.reply("0", fare.optString("Error"), "");
        }
        JSONArray paxes = req.optJSONArray("PaxDetails");
        int[] wanted = {req.optInt("Adult"), req.optInt("Child"), req.optInt("Infant")}, given = new int[3];
        for (int i = 0; paxes != null && i < paxes.length(); i++) {
            JSONObject p = paxes.getJSONObject(i);
            int k = java.util.Arrays.asList("ADT", "CHD", "INF").indexOf(p.optString("PaxType"));
            if (k >= 0 && !p.optString("FirstName").trim().isEmpty()) {
                given[k]++;
            }
        }
        if (paxes == null || given[0] != wanted[0] || given[1] != wanted[1] || given[2] != wanted[2]) {
            return TravelServer.reply("0", "Passenger details do not match the passengers of the fare.", "");
        }
        double meals = addOns(ssrRows(req, "MealsSSR"), fare.getJSONArray("Meals"), "MealCode", new String[]{"MLC", "MLS", "MITN", "MLA"});
        double bags = addOns(ssrRows(req, "BaggSSR"), fare.getJSONArray("Baggage"), "BaggCode", new String[]{"BGC", "BGS", "BITN", "BGA"});
        JSONArray segs = fare.getJSONArray("_MFlights");
        JSONArray offeredSeats = new JSONArray();
        for (int i = 0; i < segs.length(); i++) {
            seats(s, segs.getJSONObject(i), offeredSeats);
        }
        double seatAmount = 0;
        JSONArray seatRows = req.optJSONArray("SeatsSSR");
        Set<String> seatCodes = new LinkedHashSet<>();
        for (int i = 0; seatRows != null && i < seatRows.length(); i++) {
            String seatCode = seatRows.getJSONObject(i).optString("SeatCode");
            JSONObject seat = null;
            for (int j = 0; j < offeredSeats.length(); j++) {
                if (offeredSeats.getJSONObject(j).getString("STR").equals(seatCode) && offeredSeats.getJSONObject(j).getString("SAV").equals("OPEN")) {
                    seat = offeredSeats.getJSONObject(j);
                }
            }
            if (seat == null || !seatCodes.add(seatCode)) {
                return TravelServer.reply("0", "Seat " + seatCode + " is no longer available.", "");
            }
            seatAmount += seat.getDouble("SAM");
        }
        if (meals < 0 || bags < 0) {
            return TravelServer.reply("0", "A meal or baggage chosen is not offered on this flight.", "");
        }
        double total = fare.getDouble("TotalAmount") + meals + bags + seatAmount;
        boolean block = req.optBoolean("BlockPNR");
        String mode = req.optString("PaymentMode");
        String terminal = agent.getString("TerminalID");
        if (block && !fare.optString("AllowBlockPNR").equals("TRUE")) {
            return TravelServer.reply("0", "This fare cannot be blocked.", "");
        }
        JSONObject track = null;
        if (mode.equals("P") && !block) {
            JSONArray tracks = list(s, "flightTracks");
            String trackId = req.optString("TrackId");
            if (trackId.isEmpty()) {
                String id = "FPG" + (200001 + tracks.length());
                tracks.put(new JSONObject().put("Track", id).put("TerminalID", terminal).put("Amount", TravelServer.money(total))
                        .put("Token", req.optString("Token")).put("Status", "OPEN"));
                return TravelServer.reply("5", "Payment required", "").put("TrackId", id)
                        .put("pgurl", s.baseUrl() + "flightpg/pay?track=" + id);
            }
            for (int i = 0; i < tracks.length(); i++) {
                if (tracks.getJSONObject(i).getString("Track").equals(trackId)) {
                    track = tracks.getJSONObject(i);
                }
            }
            if (track == null || !track.getString("TerminalID").equals(terminal) || !track.getString("Status").equals("CAPTURED")
                    || !track.optString("PaymentID").equals(req.optString("PaymentrefID")) || track.getDouble("Amount") < total - 0.005) {
                return TravelServer.reply("0", "Payment not received for track " + trackId + ".", "");
            }
        } else if (mode.equals("T") && !block && agent.getDouble("Balance") < total) {
            return TravelServer.reply("0", "Insufficient balance. Please top up your account.", "");
        } else if (mode.equals("C") && !block) {
            JSONObject credit = s.data().optJSONObject("accountCredit");
            if (credit == null || credit.optDouble(terminal, 0) < total) {
                return TravelServer.reply("0", "Insufficient credit limit.", "");
            }
            credit.put(terminal, credit.getDouble(terminal) - total);
        } else if (!mode.matches("[TCP]")) {
            return TravelServer.reply("0", "Please select the payment mode.", "");
        }

        JSONArray bookings = list(s, "bookings");
        String day = new SimpleDateFormat("yyMMdd", Locale.ROOT).format(new Date());
        int n = 1;
        for (int i = 0; i < bookings.length(); i++) {
            n += bookings.getJSONObject(i).optString("SPNR").startsWith("PEL" + day) ? 1 : 0;
        }
        String spnr = String.format(Locale.ROOT, "PEL%s%02d", day, n);
        String airline = segs.getJSONObject(0).getString("PlatingCarrier");
        String airPnr = airline + code(spnr, 4), crsPnr = code(spnr + "CRS", 6);
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date());
        String limit = block ? new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date(System.currentTimeMillis() + 86400000L)) : "";
        JSONArray segments = new JSONArray(), passengers = new JSONArray();
        Set<String> numbers = new LinkedHashSet<>();
        for (int i = 0; i < segs.length(); i++) {
            JSONObject g = segs.getJSONObject(i);
            numbers.add(g.getString("FlightNumber"));
            segments.put(new JSONObject().put("SegRef", String.valueOf(i + 1)).put("Origin", g.getString("Origin"))
                    .put("Destination", g.getString("Destination")).put("Depdate", dmy(g.getString("DepartureDateTime")))
                    .put("Arrdate", dmy(g.getString("ArrivalDateTime"))).put("FlightNo", g.getString("FlightNumber"))
                    .put("Class", g.getString("Class")).put("Supplier", g.getString("AirlineName").replaceAll(" \\(.*\\)$", "")));
        }
        for (int i = 0; i < paxes.length(); i++) {
            JSONObject p = paxes.getJSONObject(i);
            passengers.put(new JSONObject().put("PaxRef", p.optString("PaxRefNumber", String.valueOf(i + 1)))
                    .put("Title", p.optString("Title")).put("FirstName", p.optString("FirstName")).put("LastName", p.optString("LastName"))
                    .put("PaxType", p.optString("PaxType")).put("TicketNo", block ? "" : airPnr + "-" + (7000001 + i)));
        }
        for (String seatCode : seatCodes) {
            String[] fs = seatCode.split("\\|");
            for (int i = 0; i < segs.length(); i++) {
                if (segs.getJSONObject(i).getString("FlightNumber").equals(fs[0])) {
                    taken(s, fs[0], segs.getJSONObject(i).getString("DepartureDateTime")).put(fs[1]);
                }
            }
        }
        double tax = 0;
        for (String part : fare.optString("TotalBreakup").split("\\|")) {
            tax += Double.parseDouble(part.replaceAll(".*Tax:", ""));
        }
        JSONObject contact = req.optJSONObject("AddressDetails") == null ? new JSONObject() : req.getJSONObject("AddressDetails");
        JSONObject first = passengers.getJSONObject(0);
        String trackId = track == null ? "TRK" + spnr.substring(3) : track.getString("Track");
        bookings.put(new JSONObject().put("SPNR", spnr).put("AIRPNR", airPnr).put("CRSPNR", crsPnr).put("TrackId", trackId)
                .put("AgentID", agent.getString("AgentID")).put("TerminalID", terminal).put("UserName", agent.getString("UserName"))
                .put("TripType", req.optString("TripType").equals("R") ? "RoundTrip" : "OneWay").put("Status", block ? "H" : "LIVE")
                .put("BookedDate", now).put("IssuedDate", block ? "" : now)
                .put("AirlineName", segments.getJSONObject(0).getString("Supplier")).put("PaymentMode", mode)
                .put("ContactName", first.getString("FirstName") + " " + first.getString("LastName"))
                .put("ContactNo", contact.optString("ContactNumber")).put("ContactEmail", contact.optString("EmailID"))
                .put("FareTimeLimit", limit).put("TicketingTimeLimit", limit)
                .put("Fare", new JSONObject().put("TotalBasic", fare.getDouble("TotalAmount") - tax)
                        .put("TotalTax", tax).put("GrossComm", 0).put("TotalTDS", 0).put("TransactionFee", 0)
                        .put("ServiceTax", 0).put("ServiceCharge", 0).put("MealAmount", meals).put("BaggAmount", bags)
                        .put("SeatAmount", seatAmount))
                .put("Segments", segments).put("Passengers", passengers));
        if (track != null) {
            track.put("Status", "BOOKED").put("Booking", spnr);
        } else if (mode.equals("T") && !block) {
            AccountApi.record(s, agent, "Air", "D", total, spnr, "Flight ticket " + spnr);
        }
        return TravelServer.reply("1", "", "").put("TravPNR", spnr).put("AirPNR", airPnr).put("CRS_PNR", crsPnr)
                .put("FlightNumber", String.join(",", numbers)).put("TrackId", trackId).put("BLOCKTIMELIMIT", limit)
                .put("TotalAmount", TravelServer.money(total));
    }

    /** updateStatus: the ticket of a booked PNR goes to the customer's e-mail and mobile (outbox). */
    private static JSONObject ticketMessage(TravelServer s, JSONObject req) throws JSONException {
        JSONArray bookings = list(s, "bookings");
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject b = bookings.getJSONObject(i);
            if (b.getString("SPNR").equals(req.optString("PNR")) && b.getString("TerminalID").equals(req.optString("pstrTerminalid"))) {
                JSONArray outbox = list(s, "outbox");
                if (req.optString("tomailId").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    outbox.put(new JSONObject().put("Type", "mail").put("To", req.getString("tomailId")).put("SPNR", b.getString("SPNR"))
                            .put("WithFare", req.optString("withfare")));
                }
                if (req.optString("mobileNumber").matches("\\d{10,13}")) {
                    outbox.put(new JSONObject().put("Type", "sms").put("To", req.getString("mobileNumber")).put("SPNR", b.getString("SPNR")));
                }
                return TravelServer.reply("1", "", "");
            }
        }
        return TravelServer.reply("0", "No booking found for the given PNR.", "");
    }

    // ---- gateway ----

    /** pay?track= : CAPTURED only when BookingApi.gatewayPays, else UNPAID; then Result.aspx or Error.aspx. */
    private static void gateway(TravelServer s, HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String id = query.replaceAll(".*(?:track|trackid)=([A-Za-z0-9]+).*", "$1");
        String page = ex.getRequestURI().getPath();
        String html;
        try {
            synchronized (s.data()) {
                JSONObject track = null;
                JSONArray tracks = list(s, "flightTracks");
                for (int i = 0; i < tracks.length(); i++) {
                    track = tracks.getJSONObject(i).getString("Track").equals(id) ? tracks.getJSONObject(i) : track;
                }
                if (track == null) {
                    html = "<h3>Unknown payment track.</h3>";
                } else if (page.endsWith("/pay")) {
                    if (track.getString("Status").equals("OPEN")) {
                        track.put("Status", BookingApi.gatewayPays ? "CAPTURED" : "UNPAID");
                        if (BookingApi.gatewayPays) {
                            track.put("PaymentID", "PAY" + id.substring(3) + "01");
                        }
                    }
                    boolean paid = !track.getString("Status").equals("UNPAID");
                    String location = s.baseUrl() + "flightpg/" + (paid ? "Result.aspx?PaymentID=" + track.optString("PaymentID")
                            + "&result=CAPTURED&auth=A" + id.substring(3) + "&ref=R" + id.substring(3) + "&tranid=T" + id.substring(3)
                            + "&amt=" + track.getString("Amount") + "&udf1=" + track.getString("TerminalID") + "&trackid=" + id
                            : "Error.aspx?PaymentID=&result=UNPAID&trackid=" + id);
                    TravelServer.redirect(ex, location);
                    return;
                } else {
                    html = "<h3>Payment " + id + ": " + track.getString("Status") + "</h3><p>Amount: INR " + track.getString("Amount") + "</p>";
                }
            }
        } catch (JSONException e) {
            html = "<h3>" + e.getMessage() + "</h3>";
        }
        TravelServer.send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
