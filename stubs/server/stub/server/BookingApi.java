package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the back end's agent-wallet top-up and flight-booking services: the web top-up
 * (agentTopup, getEncryptData) and the PayTM/UPI track (pgTrackDetails) with the payment-gateway page
 * (GET pg/pay, pg/result), the flight PNR services (invokeViewPnr = fetchPnrDetails,
 * fetchBookedHistory, sendMail, sendSms, airlinePrintTicket with the ticket PDF at GET tickets/SPNR.pdf,
 * cancelBlockPnr, blockPnrToTicket). The PNR screen names its airports through FlightApi's fetchCity.
 * Data: bookings.json ("bookings": PNRs per agent with Segments, Passengers, Fare, Status LIVE
 * ticketed / H blocked / B blocked PNR cancelled / CANCELLED); at run time "topups"
 * (gateway tracks) and "outbox" (mails and SMS sent). Money moves go through AccountApi.record
 * (balance and ledger). The gateway stand-in answers unpaid: the wallet balance changes only when
 * a test sets {@link #gatewayPays}.
 */
public final class BookingApi {

    /** Whether the gateway stand-in (and PortalApi's bills) captures payments. Only test code sets it; it stays false otherwise. */
    public static volatile boolean gatewayPays = false;

    private BookingApi() {}

    static void register(TravelServer s) {
        s.on("agentTopup", req -> topup(s, s.agent(req), "", "W"));
        s.on("getEncryptData", req -> {
            JSONObject r = topup(s, s.agent(req), TravelServer.first(req, "TotalAmount", "Amount"), "C");
            String url = r.optString("URL");
            return r.put("Response", url.isEmpty() ? "" : url.substring(url.indexOf('?')));
        });
        s.on("pgTrackDetails", req -> pgTrack(s, req));
        s.on("invokeViewPnr", req -> viewPnr(s, req));
        s.on("fetchBookedHistory", req -> history(s, req));
        s.on("sendMail", req -> send(s, req, "mail", TravelServer.first(req, "tomailId"),
                TravelServer.first(req, "tomailId").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Invalid e-mail id."));
        s.on("sendSms", req -> send(s, req, "sms", TravelServer.first(req, "mobileNumber"),
                TravelServer.first(req, "mobileNumber").matches("\\d{10,13}"), "Invalid mobile number."));
        s.on("airlinePrintTicket", req -> print(s, req));
        s.on("cancelBlockPnr", req -> cancelBlock(s, req));
        s.on("blockPnrToTicket", req -> issue(s, req));
        s.onGet("pg/", ex -> gatewayPage(s, ex));
        s.onGet("tickets/", ex -> ticketPdf(s, ex));
    }

    // ---- wallet top-up ----

    /** Opens a gateway track for the agent (amount "" = the page asks for it) and answers its URL. */
    private static JSONObject topup(TravelServer s, JSONObject agent, String amount, String mode) throws JSONException {
        if (agent == null) {
            return TravelServer.reply("0", "Invalid agent.", "").put("URL", "");
        }
        JSONObject track = newTrack(s, agent, amount, mode);
        String url = s.baseUrl() + "pg/pay?track=" + track.getString("Track")
                + (amount.isEmpty() ? "" : "&amount=" + amount);
        return TravelServer.reply("1", "", "").put("URL", url);
    }

    private static JSONObject newTrack(TravelServer s, JSONObject agent, String amount, String mode) throws JSONException {
        JSONArray topups = s.data().optJSONArray("topups");
        if (topups == null) {
            s.data().put("topups", topups = new JSONArray());
        }
        JSONObject track = new JSONObject().put("Track", "PG" + (100001 + topups.length()))
                .put("TerminalID", agent.getString("TerminalID")).put("Amount", amount)
                .put("Mode", mode).put("Status", "OPEN");
        topups.put(track);
        return track;
    }

    /** UPI/PayTM: the charges on the amount (PG_Serv_ChargePerc, tax on the charge) and a track. */
    private static JSONObject pgTrack(TravelServer s, JSONObject req) throws JSONException {
        JSONObject details = req.optJSONObject("AgentDetails");
        JSONObject agent = details == null ? null : s.agent(details);
        double amount;
        try {
            amount = Double.parseDouble(TravelServer.first(req, "TotAmount", "TckAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (agent == null || amount <= 0) {
            return new JSONObject().put("Status", "00").put("Error", agent == null ? "Invalid agent." : "Invalid amount.");
        }
        double charge = TravelServer.round(amount * req.optDouble("PG_Serv_ChargePerc", 0) / 100);
        double tax = TravelServer.round(charge * req.optDouble("PG_Serv_TaxPerc", 0) / 100);
        String total = TravelServer.money(amount + charge + tax);
        JSONObject track = newTrack(s, agent, TravelServer.money(amount), "U").put("Payable", total);
        String id = track.getString("Track");
        return new JSONObject().put("Status", "01").put("Error", "")
                .put("PaymentGatewayLink", s.baseUrl() + "pg/pay?track=" + id + "&amount=" + TravelServer.money(amount))
                .put("PGTrackID", id).put("paymentauthorization", s.baseUrl() + "pg/result?track=" + id)
                .put("MerchandId", "PELSTUB0001").put("Amount", total).put("Token", "TK" + id)
                .put("ServiceChrgAmount", TravelServer.money(charge)).put("ServiceTaxAmount", TravelServer.money(tax));
    }

    /** GET pg/pay?track=&amount= : the payment page; pg/result?track= : the outcome of a track. */
    private static void gatewayPage(TravelServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = TravelServer.form(ex.getRequestURI().getRawQuery());
        String html;
        try {
            synchronized (s.data()) {
                JSONObject track = findTrack(s, q.getOrDefault("track", ""));
                JSONObject agent = track == null ? null : agentByTerminal(s, track.optString("TerminalID"));
                if (track == null || agent == null) {
                    html = "<h3>Unknown payment track.</h3>";
                } else if (ex.getRequestURI().getPath().endsWith("/result")) {
                    html = "<h3>Top-up " + track.optString("Track") + ": " + track.optString("Status") + "</h3>"
                            + "<p>Amount: INR " + track.optString("Amount") + "</p>";
                } else {
                    String amount = q.getOrDefault("amount", track.optString("Amount"));
                    double value;
                    try {
                        value = Double.parseDouble(amount);
                    } catch (NumberFormatException e) {
                        value = 0;
                    }
                    if (value <= 0) {
                        html = "<h3>Wallet top-up for " + agent.optString("AgencyName") + "</h3>"
                                + "<form action='pay'><input type='hidden' name='track' value='" + track.optString("Track")
                                + "'>Amount (INR): <input name='amount'> <button>Pay</button></form>";
                    } else if (!"OPEN".equals(track.optString("Status")) && !"UNPAID".equals(track.optString("Status"))) {
                        html = "<h3>This payment is already " + track.optString("Status") + ".</h3>";
                    } else if (gatewayPays) {
                        track.put("Amount", TravelServer.money(value)).put("Status", "CAPTURED");
                        AccountApi.record(s, agent, "TOP", "C", value, track.optString("Track"), "Wallet top-up (payment gateway)");
                        TravelServer.redirect(ex, s.baseUrl() + "pg/result?track=" + track.optString("Track") + "&status=CAPTURED");
                        return;
                    } else {
                        track.put("Amount", TravelServer.money(value)).put("Status", "UNPAID");
                        html = "<h3>Top-up of INR " + TravelServer.money(value) + " for " + agent.optString("AgencyName") + "</h3>"
                                + "<p>Payment not completed: UNPAID. Your wallet balance is unchanged.</p>";
                    }
                }
            }
        } catch (JSONException e) {
            html = "<h3>" + e.getMessage() + "</h3>";
        }
        TravelServer.send(ex, 200, "text/html; charset=utf-8",
                ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject findTrack(TravelServer s, String id) {
        JSONArray topups = s.data().optJSONArray("topups");
        for (int i = 0; topups != null && i < topups.length(); i++) {
            if (topups.optJSONObject(i).optString("Track").equals(id)) {
                return topups.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject agentByTerminal(TravelServer s, String terminal) throws JSONException {
        return s.agent(new JSONObject().put("TerminalID", terminal));
    }

    // ---- flight PNRs ----

    /** The booking named by any of the request's PNRs that the requesting agent (and terminal, if sent) owns. */
    private static JSONObject booking(TravelServer s, JSONObject req) {
        String spnr = TravelServer.first(req, "SPNR", "Spnr", "strSPNR", "PNR");
        String air = TravelServer.first(req, "AirlinePNR", "strAirlinePNR", "TrainPnr");
        String crs = TravelServer.first(req, "CRSPNR", "CRSPnr", "strCRS_PNR");
        JSONArray all = s.data().optJSONArray("bookings");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject b = all.optJSONObject(i);
            boolean named = !spnr.isEmpty() ? spnr.equalsIgnoreCase(b.optString("SPNR"))
                    : !air.isEmpty() ? air.equalsIgnoreCase(b.optString("AIRPNR"))
                    : !crs.isEmpty() && crs.equalsIgnoreCase(b.optString("CRSPNR"));
            if (named && owns(req, b)) {
                return b;
            }
        }
        return null;
    }

    /** The request's agent id, else its terminal id, must be the booking's; a terminal id sent must match too. */
    private static boolean owns(JSONObject req, JSONObject b) {
        String agentId = TravelServer.first(req, "AgentID", "agentID", "strAgentIDD", "CLIENTID");
        String terminal = TravelServer.first(req, "TerminalID", "terminalID", "TerminalId", "terminalId", "strTerminalID");
        if (agentId.isEmpty() && terminal.isEmpty()) {
            return false;
        }
        return (agentId.isEmpty() || agentId.equalsIgnoreCase(b.optString("AgentID")))
                && (terminal.isEmpty() || terminal.equalsIgnoreCase(b.optString("TerminalID")));
    }

    private static String ticketStatus(String status) {
        switch (status) {
            case "H": return "To Ticket";
            case "B": return "B-PNR Cancelled";
            case "CANCELLED": return "Cancelled";
            default: return "Ticketed";
        }
    }

    private static double gross(JSONObject b) {
        JSONObject f = b.optJSONObject("Fare");
        if (f == null) {
            return 0;
        }
        return TravelServer.round(f.optDouble("TotalBasic", 0) + f.optDouble("TotalTax", 0) + f.optDouble("TransactionFee", 0)
                + f.optDouble("ServiceTax", 0) + f.optDouble("ServiceCharge", 0) + f.optDouble("MealAmount", 0)
                + f.optDouble("BaggAmount", 0) + f.optDouble("SeatAmount", 0));
    }

    /** invokeViewPnr / fetchPnrDetails: PaxPnrDetails (one row per passenger and segment), PNRDetails, _Passenger. */
    private static JSONObject viewPnr(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req);
        if (b == null) {
            return TravelServer.reply("0", "No booking found for the given PNR.", "");
        }
        JSONArray segs = b.getJSONArray("Segments");
        JSONArray paxes = b.getJSONArray("Passengers");
        String share = TravelServer.money(gross(b) / Math.max(1, paxes.length()));
        JSONArray rows = new JSONArray();
        JSONArray passengers = new JSONArray();
        for (int p = 0; p < paxes.length(); p++) {
            JSONObject pax = paxes.getJSONObject(p);
            for (int g = 0; g < segs.length(); g++) {
                JSONObject seg = segs.getJSONObject(g);
                rows.put(new JSONObject().put("PaxName", pax.optString("Title") + " " + pax.optString("FirstName") + " " + pax.optString("LastName"))
                        .put("TicketNo", pax.optString("TicketNo")).put("GrossAmount", share)
                        .put("TicketStatus", ticketStatus(b.optString("Status"))).put("SPNR", b.optString("SPNR"))
                        .put("AIRPNR", b.optString("AIRPNR")).put("CRSPNR", b.optString("CRSPNR"))
                        .put("PaxRef", pax.optString("PaxRef")).put("Origin", seg.optString("Origin"))
                        .put("Destination", seg.optString("Destination")).put("Depdate", seg.optString("Depdate"))
                        .put("Arrdate", seg.optString("Arrdate")).put("FlightNo", seg.optString("FlightNo"))
                        .put("Class", seg.optString("Class")).put("SegRef", seg.optString("SegRef"))
                        .put("Supplier", seg.optString("Supplier", b.optString("AirlineName")))
                        .put("BookedDate", b.optString("BookedDate")));
            }
            passengers.put(new JSONObject().put("TrackId", b.optString("TrackId")).put("Title", pax.optString("Title"))
                    .put("FirstName", pax.optString("FirstName")).put("LastName", pax.optString("LastName"))
                    .put("PaxType", pax.optString("PaxType")));
        }
        JSONObject f = b.optJSONObject("Fare") == null ? new JSONObject() : b.getJSONObject("Fare");
        double gross = gross(b);
        JSONObject details = new JSONObject();
        for (String k : new String[]{"TotalBasic", "GrossComm", "TotalTax", "TotalTDS", "TransactionFee", "ServiceTax",
                "MealAmount", "BaggAmount", "SeatAmount", "ServiceCharge"}) {
            details.put(k, TravelServer.money(f.optDouble(k, 0)));
        }
        details.put("BookedTerminal", b.optString("TerminalID")).put("BookedAgent", b.optString("UserName"))
                .put("NetAmount", TravelServer.money(gross - f.optDouble("GrossComm", 0) + f.optDouble("TotalTDS", 0)))
                .put("GrossAmount", TravelServer.money(gross)).put("ContactName", b.optString("ContactName"))
                .put("ContactNo", b.optString("ContactNo")).put("ContactEmail", b.optString("ContactEmail"))
                .put("PaymentMode", b.optString("PaymentMode")).put("IssuedDate", b.optString("IssuedDate"))
                .put("FareTimeLimit", b.optString("FareTimeLimit"))
                .put("TicketingTimeLimit", b.optString("TicketingTimeLimit"));
        return TravelServer.reply("1", "", "").put("PaxPnrDetails", rows).put("PNRDetails", details).put("_Passenger", passengers);
    }

    /** fetchBookedHistory: the agent's bookings matching the dates (yyyyMMdd), PNR, airline and names sent. */
    private static JSONObject history(TravelServer s, JSONObject req) throws JSONException {
        String spnr = TravelServer.first(req, "SPNR");
        String from = TravelServer.first(req, "FromDate");
        String to = TravelServer.first(req, "ToDate");
        String travel = TravelServer.first(req, "TravelDate");
        String airline = TravelServer.first(req, "AirlineCode").toUpperCase(Locale.ROOT);
        String first = TravelServer.first(req, "FirstName");
        String last = TravelServer.first(req, "LastName");
        JSONArray out = new JSONArray();
        JSONArray all = s.data().optJSONArray("bookings");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            JSONArray segs = b.getJSONArray("Segments");
            JSONArray paxes = b.getJSONArray("Passengers");
            String booked = ymd(b.optString("BookedDate"));
            String firstSeg = segs.getJSONObject(0).optString("FlightNo");
            if (!owns(req, b) || (!spnr.isEmpty() && !spnr.equalsIgnoreCase(b.optString("SPNR")))
                    || (!from.isEmpty() && booked.compareTo(from) < 0) || (!to.isEmpty() && booked.compareTo(to) > 0)
                    || (!travel.isEmpty() && !travel.equals(ymd(segs.getJSONObject(0).optString("Depdate"))))
                    || (!airline.isEmpty() && !firstSeg.toUpperCase(Locale.ROOT).startsWith(airline)
                        && !b.optString("AirlineName").toUpperCase(Locale.ROOT).contains(airline))) {
                continue;
            }
            List<String> names = new ArrayList<>();
            boolean nameHit = first.isEmpty() && last.isEmpty();
            for (int p = 0; p < paxes.length(); p++) {
                JSONObject pax = paxes.getJSONObject(p);
                names.add(pax.optString("FirstName") + " " + pax.optString("LastName"));
                nameHit |= (first.isEmpty() || first.equalsIgnoreCase(pax.optString("FirstName")))
                        && (last.isEmpty() || last.equalsIgnoreCase(pax.optString("LastName")));
            }
            if (!nameHit) {
                continue;
            }
            StringBuilder sector = new StringBuilder(segs.getJSONObject(0).optString("Origin"));
            for (int g = 0; g < segs.length(); g++) {
                sector.append("->").append(segs.getJSONObject(g).optString("Destination"));
            }
            out.put(new JSONObject().put("TripType", b.optString("TripType")).put("SPNR", b.optString("SPNR"))
                    .put("AIRPNR", b.optString("AIRPNR")).put("Bookeddate", b.optString("BookedDate"))
                    .put("Depdate", segs.getJSONObject(0).optString("Depdate")).put("PaxName", String.join(",", names))
                    .put("PaymentMode", b.optString("PaymentMode")).put("CRSPNR", b.optString("CRSPNR"))
                    .put("AirlineName", b.optString("AirlineName")).put("FlightNo", firstSeg)
                    .put("Sector", sector.toString()).put("GrossFare", TravelServer.money(gross(b)))
                    .put("TktStatus", b.optString("Status")));
        }
        if (out.length() == 0) {
            return TravelServer.reply("0", "No bookings found for the given details.", "");
        }
        return TravelServer.reply("1", "", "").put("BookedHistory", out);
    }

    /** sendMail / sendSms: the ticket of an owned PNR goes to the outbox when the address is valid. */
    private static JSONObject send(TravelServer s, JSONObject req, String type, String to, boolean valid, String invalid)
            throws JSONException {
        // Type "A": one flight of a search (FlightListActivity's SMS), no PNR behind it
        JSONObject b = "A".equals(req.optString("Type")) ? new JSONObject() : booking(s, req);
        if (b == null) {
            return TravelServer.reply("0", "No booking found for the given PNR.", "");
        }
        if (!valid) {
            return TravelServer.reply("0", invalid, "");
        }
        JSONArray outbox = s.data().optJSONArray("outbox");
        if (outbox == null) {
            s.data().put("outbox", outbox = new JSONArray());
        }
        outbox.put(new JSONObject().put("Type", type).put("To", to).put("SPNR", b.optString("SPNR"))
                .put("WithFare", TravelServer.first(req, "withfare", "_Amount_"))
                .put("Flight", req.optString("F_Num")));
        return TravelServer.reply("1", "", "");
    }

    /** airlinePrintTicket: the URL of the ticket copy (a PDF) of an issued PNR. */
    private static JSONObject print(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req);
        String error = b == null ? "No booking found for the given PNR."
                : "H".equals(b.optString("Status")) || "B".equals(b.optString("Status")) ? "Ticket is not issued for this PNR." : "";
        return new JSONObject().put("AirlinePrintTicketNewVersionV4Result", error.isEmpty()).put("strErrorMsg", error)
                .put("strRefTicketCopy", error.isEmpty() ? s.baseUrl() + "tickets/" + b.optString("SPNR") + ".pdf?fare="
                        + !"false".equals(req.optString("WithFare")) : "");
    }

    /** cancelBlockPnr: a blocked PNR (H) becomes B (blocked PNR cancelled); nothing was charged for it. */
    private static JSONObject cancelBlock(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req);
        String error = b == null ? "No booking found for the given PNR."
                : !"H".equals(b.optString("Status")) ? "Only a blocked PNR can be cancelled here." : "";
        if (error.isEmpty()) {
            b.put("Status", "B");
        }
        return new JSONObject().put("ResultCode", error.isEmpty() ? "01" : "00")
                .put("Message", error.isEmpty() ? "Block PNR " + b.optString("SPNR") + " cancelled." : "").put("ErrorMsg", error);
    }

    /** blockPnrToTicket: tickets a blocked PNR, debiting its gross fare from the agent's balance. */
    private static JSONObject issue(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req);
        JSONObject agent = b == null ? null : agentByTerminal(s, b.optString("TerminalID"));
        String error = b == null || agent == null ? "No booking found for the given PNR."
                : !"H".equals(b.optString("Status")) ? "Only a blocked PNR can be ticketed."
                : agent.optDouble("Balance", 0) < gross(b) ? "Insufficient balance to issue the ticket." : "";
        if (!error.isEmpty()) {
            return new JSONObject().put("ResultCode", "0").put("StrMsg", error);
        }
        AccountApi.record(s, agent, "Air", "D", gross(b), b.optString("SPNR"), "Flight ticket " + b.optString("SPNR"));
        JSONArray paxes = b.getJSONArray("Passengers");
        for (int p = 0; p < paxes.length(); p++) {
            paxes.getJSONObject(p).put("TicketNo", b.optString("AIRPNR") + "-" + (7000001 + p));
        }
        b.put("Status", "LIVE").put("IssuedDate", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date()))
                .put("TicketingTimeLimit", "");
        return new JSONObject().put("ResultCode", "1").put("StrMsg", "Ticket issued for " + b.optString("SPNR") + ".");
    }

    /** GET tickets/SPNR.pdf?fare= : a one-page PDF ticket copy made from the booking. */
    private static void ticketPdf(TravelServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String spnr = path.substring(path.lastIndexOf('/') + 1).replace(".pdf", "");
        boolean fare = !"false".equals(TravelServer.form(ex.getRequestURI().getRawQuery()).get("fare"));
        List<String> lines = new ArrayList<>();
        synchronized (s.data()) {
            JSONArray all = s.data().optJSONArray("bookings");
            for (int i = 0; all != null && i < all.length(); i++) {
                JSONObject b = all.optJSONObject(i);
                if (!b.optString("SPNR").equalsIgnoreCase(spnr)) {
                    continue;
                }
                lines.add("E-Ticket  " + b.optString("AirlineName") + "   Status: " + ticketStatus(b.optString("Status")));
                lines.add("SPNR " + b.optString("SPNR") + "   Airline PNR " + b.optString("AIRPNR") + "   CRS PNR " + b.optString("CRSPNR"));
                JSONArray segs = b.optJSONArray("Segments");
                for (int g = 0; segs != null && g < segs.length(); g++) {
                    JSONObject seg = segs.optJSONObject(g);
                    lines.add(seg.optString("FlightNo") + "  " + seg.optString("Origin") + " " + seg.optString("Depdate")
                            + "  ->  " + seg.optString("Destination") + " " + seg.optString("Arrdate") + "  Class " + seg.optString("Class"));
                }
                JSONArray paxes = b.optJSONArray("Passengers");
                for (int p = 0; paxes != null && p < paxes.length(); p++) {
                    JSONObject pax = paxes.optJSONObject(p);
                    lines.add(pax.optString("Title") + " " + pax.optString("FirstName") + " " + pax.optString("LastName")
                            + " (" + pax.optString("PaxType") + ")  Ticket " + pax.optString("TicketNo"));
                }
                if (fare) {
                    lines.add("Total fare: INR " + TravelServer.money(gross(b)));
                }
            }
        }
        if (lines.isEmpty()) {
            TravelServer.send(ex, 404, "text/plain", "No such ticket".getBytes(StandardCharsets.UTF_8));
        } else {
            TravelServer.send(ex, 200, "application/pdf", pdf(lines));
        }
    }

    /** A minimal one-page PDF (Helvetica) with the given lines. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 16 TL");
        for (String l : lines) {
            text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- helpers ----

    /** "dd/MM/yyyy[ HH:mm]" -> "yyyyMMdd" ("" when not in that form). */
    private static String ymd(String date) {
        String[] d = date.split("[/ ]");
        return d.length >= 3 ? d[2] + d[1] + d[0] : "";
    }
}
