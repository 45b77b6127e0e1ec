package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the back-end calls that only the older train screens (com.pelrelio.Train) make; the
 * rest of their calls are TrainApi's, in the same request shapes: invokeFetchTrainCity (station search
 * by Query), fetchTrainBookedHistory (the agent's bookings by booked date and filters),
 * fetchTrainCancelRefund (the agent's cancellations and their refund state), getPnrEnquiry (TrainApi's
 * answer with the journey also on each passenger row, as the older PNR-status screen reads it), sendTrainMail (the
 * ticket copy: option P gives the PDF link at TrainApi's GET train/tickets/SPNR.pdf, M mails it) and
 * the FCM token form post (POST fcm/fcminsert.php with agent_id and token, kept in "fcmTokens").
 * Data: trains.json (trainStations, trainBookings, trainCancellations), shared with TrainApi.
 */
public final class OldTrainApi {

    private OldTrainApi() {}

    static void register(TravelServer s) {
        s.on("invokeFetchTrainCity", req -> cities(s, req));
        s.on("fetchTrainBookedHistory", req -> history(s, req));
        s.on("fetchTrainCancelRefund", req -> cancellations(s, req));
        s.on("sendTrainMail", req -> ticketCopy(s, req));
        // getPnrEnquiry is TrainApi's; the older PNR-status screen reads the journey on each PDT row as well
        TravelServer.Endpoint enquiry = s.endpoints.get("getPnrEnquiry");
        s.on("getPnrEnquiry", req -> withJourneyPerPassenger(enquiry.handle(req)));
        s.onGet("fcm/", ex -> token(s, ex));
    }

    /** Stations whose code, name (or a word of it) or district starts with the Query; NAME carries "(CODE)". */
    private static JSONObject cities(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req.optJSONObject("Agent") == null ? req : req.getJSONObject("Agent"));
        String q = req.optString("Query").trim().toUpperCase(Locale.ROOT);
        if (agent == null || q.length() < 2) {
            return TravelServer.reply("0", agent == null ? "Invalid agent." : "Enter a station.", "").put("TrainCity", "[]");
        }
        JSONArray found = new JSONArray();
        JSONArray all = s.data().getJSONArray("trainStations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject st = all.getJSONObject(i);
            String name = st.getString("NAME");
            if (st.getString("CODE").startsWith(q) || name.startsWith(q) || name.contains(" " + q) || st.getString("DIST").startsWith(q)) {
                found.put(new JSONObject().put("NAME", name + " (" + st.getString("CODE") + ")").put("CODE", st.getString("CODE")));
            }
        }
        return TravelServer.reply(found.length() == 0 ? "0" : "1", found.length() == 0 ? "No station found." : "", "")
                .put("TrainCity", found.toString());
    }

    /** Copies the journey fields of the enquiry reply onto each PDT row, with the row's status codes (STS, BCD) and sector (SCT). */
    private static JSONObject withJourneyPerPassenger(JSONObject out) throws JSONException {
        JSONArray pdt = out.optJSONArray("PDT");
        for (int i = 0; pdt != null && i < pdt.length(); i++) {
            JSONObject p = pdt.getJSONObject(i);
            for (String k : new String[]{"PNR", "TNA", "TNO", "DEP", "ARR", "JDT", "BDT", "DTM", "ATM", "QOT"}) {
                p.put(k, out.optString(k));
            }
            p.put("STS", p.optString("CTS")).put("BCD", p.optString("CBC")).put("SCT", out.optString("DEP") + "-" + out.optString("ARR"));
        }
        return out;
    }

    /** BKH: the agent's bookings booked between fromdate and todate (yyyyMMdd), narrowed by the form's filters. */
    private static JSONObject history(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        JSONArray rows = new JSONArray();
        for (JSONObject b : agent == null ? new ArrayList<JSONObject>() : bookings(s, agent)) {
            String booked = ymd(b.getString("BookedDate")), status = status(b), names = names(b);
            String by = req.optString("Searchby", "ALL");
            if (booked.compareTo(req.optString("fromdate", booked)) < 0 || booked.compareTo(req.optString("todate", booked)) > 0
                    || !req.optString("journeyDate").isEmpty() && !req.optString("journeyDate").equals(ymd(b.getString("JourneyDate")))
                    || !req.optString("Trainpnr").trim().isEmpty() && !req.optString("Trainpnr").trim().equals(b.getString("PNR"))
                    || !req.optString("TrainNo").trim().isEmpty() && !req.optString("TrainNo").trim().equals(b.getString("TNO"))
                    || !names.contains(req.optString("Passengername").trim().toUpperCase(Locale.ROOT))
                    || req.optString("payment_type").equals("T") && !b.getString("PaymentMode").equals("T")
                    || by.equals("C") && status.equals("CANCELLED") || by.equals("F") && !status.contains("CANCELLED")
                    || by.equals("W") && !b.getJSONArray("Passengers").toString().contains("\"STS\":\"WL\"")) {
                continue;
            }
            JSONObject t = route(s, b.getString("TNO"));
            rows.put(new JSONObject().put("SPNR", b.getString("SPNR")).put("TRAIN PNR", b.getString("PNR")).put("PASSENGER NAME", names)
                    .put("CORPORATE", agent.getString("AgencyName")).put("TOTAL FARE", b.getString("Amount")).put("TICKET STATUS", status)
                    .put("SECTOR", b.getString("From") + "-" + b.getString("To"))
                    .put("DEPT. DATE AND TIME", b.getString("JourneyDate") + " " + stop(t, b.getString("From")).getString("DEP"))
                    .put("TRAIN NAME", b.getString("TNA")).put("TRAIN NO", b.getString("TNO")).put("BOOKED DATE", b.getString("BookedDate"))
                    .put("REFRESH_PNR", b.getString("PNR") + "|" + b.getString("TransactionId")));
        }
        JSONObject result = new JSONObject().put("ResultCode", rows.length() == 0 ? "0" : "1")
                .put("MessageToCustomer", agent == null ? "Invalid agent." : rows.length() == 0 ? "No bookings found." : "")
                .put("Result", new JSONObject().put("P_BHK_TRAIN_FETCH_BOOKED_HISTORY", rows).toString());
        return new JSONObject().put("FetchTrain_Booked_HistoryResult", result);
    }

    /** The agent's cancellations requested between fromdate and todate (yyyyMMdd), or of the SPNR / train PNR given. */
    private static JSONObject cancellations(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        JSONArray rows = new JSONArray();
        String spnr = req.optString("SPNR").trim(), pnr = req.optString("Trainpnr").trim();
        JSONArray all = s.data().getJSONArray("trainCancellations");
        for (int i = 0; agent != null && i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i), b = booking(s, agent, c.getString("SPNR"));
            String day = ymd(c.getString("RequestDate"));
            boolean byPnr = !spnr.isEmpty() || !pnr.isEmpty();
            if (b == null || byPnr && !(c.getString("SPNR").equalsIgnoreCase(spnr) || c.getString("PNR").equals(pnr))
                    || !byPnr && (day.compareTo(req.optString("fromdate", day)) < 0 || day.compareTo(req.optString("todate", day)) > 0)) {
                continue;
            }
            JSONArray names = c.getJSONArray("Names");
            StringBuilder list = new StringBuilder();
            for (int k = 0; k < names.length(); k++) {
                list.append(k == 0 ? "" : ",").append(names.getString(k));
            }
            rows.put(new JSONObject().put("Cancellation Seq ID", c.getString("CSQ")).put("Cancellation ID", c.getString("CID"))
                    .put("Agent ID", b.getString("AgentID")).put("Terminal ID", b.getString("TerminalID")).put("Riya PNR", b.getString("SPNR"))
                    .put("Train PNR", b.getString("PNR")).put("Passenger Name", list.toString()).put("TCR_STATUS", c.getString("Status"))
                    .put("Train No", b.getString("TNO")).put("Departure", b.getString("From")).put("Arrival", b.getString("To"))
                    .put("Journey Date", b.getString("JourneyDate")).put("SMS Mobile No", c.getString("Mobile"))
                    .put("Request Date", c.getString("RequestDate")).put("Branch", c.getString("RequestedBy")));
        }
        JSONObject result = new JSONObject().put("ResultCode", rows.length() == 0 ? "0" : "1")
                .put("MessageToCustomer", agent == null ? "Invalid agent." : rows.length() == 0 ? "No cancellations found." : "")
                .put("Result", new JSONObject().put("P_FETCH_CANCEL_HISTORY_REFUND", rows).toString());
        return new JSONObject().put("fetchTrainCancelRefund_mobileResult", result);
    }

    /** The ticket of strPnr (SPNR or train PNR): option P answers Status "2" with the PDF link, M mails it (Status "1"). */
    private static JSONObject ticketCopy(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = s.agent(req);
        JSONObject b = agent == null ? null : booking(s, agent, req.optString("strPnr").trim());
        JSONObject out = new JSONObject().put("Result", "");
        if (b == null) {
            return out.put("Status", "0").put("Error", "No booking found for " + req.optString("strPnr") + ".");
        }
        if (!req.optString("strPrintoption").equals("M")) {
            return out.put("Status", "2").put("Error", "").put("Result", s.baseUrl() + "train/tickets/" + b.getString("SPNR") + ".pdf");
        }
        String to = req.optString("strEmailid").trim();
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return out.put("Status", "0").put("Error", "Invalid e-mail id.");
        }
        JSONArray outbox = s.data().optJSONArray("outbox");
        if (outbox == null) {
            s.data().put("outbox", outbox = new JSONArray());
        }
        outbox.put(new JSONObject().put("kind", "mail").put("to", to).put("reference", b.getString("SPNR")));
        return out.put("Status", "1").put("Error", "Ticket mailed to " + to + ".");
    }

    private static List<JSONObject> bookings(TravelServer s, JSONObject agent) throws JSONException {
        List<JSONObject> own = new ArrayList<>();
        JSONArray all = s.data().getJSONArray("trainBookings");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("AgentID").equalsIgnoreCase(agent.getString("AgentID"))) {
                own.add(all.getJSONObject(i));
            }
        }
        return own;
    }

    private static JSONObject booking(TravelServer s, JSONObject agent, String pnr) throws JSONException {
        for (JSONObject b : bookings(s, agent)) {
            if (!pnr.isEmpty() && (b.getString("SPNR").equalsIgnoreCase(pnr) || b.getString("PNR").equals(pnr))) {
                return b;
            }
        }
        return null;
    }

    private static String names(JSONObject b) throws JSONException {
        StringBuilder names = new StringBuilder();
        JSONArray pax = b.getJSONArray("Passengers");
        for (int i = 0; i < pax.length(); i++) {
            names.append(i == 0 ? "" : ",").append(pax.getJSONObject(i).getString("NAM"));
        }
        return names.toString();
    }

    /** CONFIRMED, WAITLISTED, CANCELLED or PARTIALLY CANCELLED, from the passengers' states. */
    private static String status(JSONObject b) throws JSONException {
        JSONArray pax = b.getJSONArray("Passengers");
        int cancelled = 0, waiting = 0;
        for (int i = 0; i < pax.length(); i++) {
            String sts = pax.getJSONObject(i).getString("STS");
            cancelled += sts.equals("CAN") ? 1 : 0;
            waiting += sts.equals("WL") ? 1 : 0;
        }
        return cancelled == pax.length() ? "CANCELLED" : cancelled > 0 ? "PARTIALLY CANCELLED" : waiting > 0 ? "WAITLISTED" : "CONFIRMED";
    }

    /** "dd/MM/yyyy[ HH:mm]" as yyyyMMdd. */
    private static String ymd(String dmy) {
        return dmy.substring(6, 10) + dmy.substring(3, 5) + dmy.substring(0, 2);
    }

    private static JSONObject route(TravelServer s, String tno) throws JSONException {
        JSONArray all = s.data().getJSONArray("trainRoutes");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("TNO").equals(tno)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject stop(JSONObject t, String code) throws JSONException {
        JSONArray stops = t.getJSONArray("Stops");
        for (int i = 0; i < stops.length(); i++) {
            if (stops.getJSONObject(i).getString("STC").equals(code)) {
                return stops.getJSONObject(i);
            }
        }
        return stops.getJSONObject(0);
    }

    /** The device token (or the error text the screens send in its place) for the agent. */
    private static void token(TravelServer s, HttpExchange ex) throws IOException {
        JSONObject row = new JSONObject(TravelServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        try {
            synchronized (s.data()) {
                if (!"POST".equals(ex.getRequestMethod()) || row.optString("agent_id").isEmpty()) {
                    answer = "agent_id is missing";
                } else {
                    JSONArray tokens = s.data().optJSONArray("fcmTokens");
                    if (tokens == null) {
                        s.data().put("fcmTokens", tokens = new JSONArray());
                    }
                    tokens.put(row);
                    answer = "Data Inserted Successfully";
                }
            }
        } catch (JSONException e) {
            answer = String.valueOf(e.getMessage());
        }
        TravelServer.send(ex, answer.startsWith("Data") ? 200 : 400, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }
}
