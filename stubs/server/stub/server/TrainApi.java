package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the back end's railway (IRCTC agent) services that the train screens call and for the
 * IRCTC login/OTP payment page they open:
 * search (railwayDongleRenewal FETCH/UPDATE, trainUpdatePopup, insertTrainDeviceId, fetchTrainCities,
 * mobileRailwayCertificate), availability (getAvail = fetchAvailability, getFare = fetchFare,
 * getTrainSchedule = fetchSchedule, getBoardingStation), booking (pinCodeDetails, getBookingFare,
 * generateTrackId, getBooking, getTicketCopy = sendMailForMobile with the PDF at GET train/tickets/SPNR.pdf),
 * booking management (trnCommonReports BKH/CNL/OTP/PNR/TDR, fetchTrainViewPnr, getPnrEnquiry,
 * changeBoardingsStation, getCancel, the cancel-refund OTP of sendRequest, getTdrFile) and payment tracks
 * (fetchTrainBookingTrackDetails, fetchTrainDeleteTrackDetails, fetchTrainUpdateManualPending).
 * The IRCTC page (POST train/otp, then train/otp/confirm) answers unpaid: it sends the WebView back to
 * wsReturnUrl/Mobileview.aspx without a TransactionId unless a test sets {@link #irctcPays}.
 * Data: trains.json (stations, trains per route and weekday with classes, fare rules, quotas, IRCTC ids
 * and renewal plans, pin codes; bookings, cancellations, TDRs, tracks and fare quotes change at run time).
 * A booking debits the agent's Balance (AccountApi.record); a refund after the OTP credits it back.
 */
public final class TrainApi {

    /** Whether the IRCTC page stand-in confirms payments. Only test code sets it; it stays false otherwise. */
    public static volatile boolean irctcPays = false;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    private static final DateTimeFormatter DMY_HMS = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.US);
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);
    private static final DateTimeFormatter US_DT = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss a", Locale.US);
    private static final DateTimeFormatter ISO_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);

    private TrainApi() {}

    static void register(TravelServer s) {
        s.on("railwayDongleRenewal", req -> renewal(s, req));
        s.on("trainUpdatePopup", req -> new JSONObject().put("RESULTCODE", "01").put("ERRORMSG", "")
                .put("RESULT", String.join("\n", strings(s.data().optJSONArray("trainNotices")))));
        s.on("insertTrainDeviceId", req -> device(s, req));
        s.on("fetchTrainCities", req -> cities(s, req));
        s.on("mobileRailwayCertificate", req -> certificate(s, req));
        s.on("getAvail", req -> avail(s, req));
        s.on("getFare", req -> fareQuote(s, req));
        s.on("getTrainSchedule", req -> schedule(s, req));
        s.on("getBoardingStation", req -> boarding(s, req));
        s.on("changeBoardingsStation", req -> changeBoarding(s, req));
        s.on("pinCodeDetails", req -> pinCode(s, req));
        s.on("getBookingFare", req -> bookingFare(s, req));
        s.on("generateTrackId", req -> track(s, req));
        s.on("getBooking", req -> book(s, req));
        s.on("getTicketCopy", req -> ticketCopy(s, req));
        s.on("trnCommonReports", req -> reports(s, req));
        s.on("fetchTrainViewPnr", req -> viewPnr(s, req));
        s.on("getPnrEnquiry", req -> enquiry(s, req));
        s.on("getCancel", req -> cancel(s, req));
        s.on("getTdrFile", req -> tdr(s, req));
        s.on("fetchTrainBookingTrackDetails", req -> tracks(s, req));
        s.on("fetchTrainDeleteTrackDetails", req -> trackDetails(s, req));
        s.on("fetchTrainUpdateManualPending", req -> trackUpdate(s, req));
        s.onGet("train/", ex -> page(s, ex));
        // sendRequest also carries the hotel PNR details (HotelApi, registered before this class): keep that
        // handler for the other shape.
        TravelServer.Endpoint other = s.endpoints.get("sendRequest");
        s.on("sendRequest", req -> isCancelOtp(req) || other == null ? cancelOtp(s, req) : other.handle(req));
    }

    /** The train cancel-refund OTP (CSQ, OTPF "1" resend / "2" submit) that sendRequest carries. */
    static boolean isCancelOtp(JSONObject req) {
        return req.has("OTPF") && req.has("CSQ");
    }

    // ---- search ----

    /** FETCH: the id's state (ALLOW_BOOK B expired / R renewal due / Y) with plans when due; UPDATE: pays a plan from the balance. */
    private static JSONObject renewal(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        String id = req.optString("strWRLTCID").trim();
        JSONObject irctc = s.data().getJSONObject("trainIds").optJSONObject(id);
        JSONObject out = new JSONObject().put("RailwayDongleRenewalResult", false).put("strResult", "");
        if (agent == null || irctc == null || !irctc.optString("Client_ID").equalsIgnoreCase(agent.getString("AgentID"))) {
            return out.put("strErrorMsg", "IRCTC agent id " + id + " is not registered for this agency.");
        }
        LocalDate expiry = LocalDate.parse(irctc.getString("ExpiryDate"));
        long left = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), expiry);
        boolean due = left <= s.data().optInt("trainRenewalWindowDays", 30);
        if (req.optString("strFlag").equals("UPDATE")) {
            JSONObject plan = null;
            for (JSONObject p : list(s.data().getJSONArray("trainRenewalPlans"))) {
                if (p.getString("TRP_PLAN_ID").equals(req.optString("strPlanName"))) {
                    plan = p;
                }
            }
            if (plan == null) {
                return out.put("strErrorMsg", "Select a renewal plan.");
            }
            double gross = plan.getDouble("TRP_GROSS_FARE");
            if (agent.getDouble("Balance") < gross) {
                return out.put("strErrorMsg", "Insufficient balance for the renewal.");
            }
            LocalDate from = expiry.isBefore(LocalDate.now()) ? LocalDate.now() : expiry;
            String receipt = "RNW" + LocalDate.now().format(YMD).substring(2) + String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
            irctc.put("ExpiryDate", from.plusYears(plan.getInt("Years")).toString()).put("Last_Renewal_Date", LocalDate.now().format(DMY))
                    .put("Total_Amount", TravelServer.money(gross)).put("RECEIPTID", receipt);
            AccountApi.record(s, agent, "TRN", "D", gross, receipt, "IRCTC id " + id + " renewal (" + plan.getString("TRP_PLAN_NAME") + ")");
            return out.put("RailwayDongleRenewalResult", true).put("strErrorMsg", "")
                    .put("strResult", "IRCTC id " + id + " renewed till " + irctc.getString("ExpiryDate") + "."
                            + "SUCCESSRESDONGALDETAILS" + details(irctc, id, "Y", "N", new JSONArray()));
        }
        JSONArray plans = new JSONArray();
        for (JSONObject p : due ? list(s.data().getJSONArray("trainRenewalPlans")) : new ArrayList<JSONObject>()) {
            plans.put(p);
        }
        return out.put("RailwayDongleRenewalResult", true).put("strErrorMsg", "")
                .put("strResult", details(irctc, id, left < 0 ? "B" : due ? "R" : "Y", due ? "Y" : "N", plans));
    }

    private static String details(JSONObject irctc, String id, String allowBook, String allowPayment, JSONArray plans) throws JSONException {
        JSONObject row = new JSONObject().put("ALLOW_BOOK", allowBook).put("ALLOWPAYMENT", allowPayment)
                .put("Last_Renewal_Date", irctc.getString("Last_Renewal_Date")).put("Total_Amount", irctc.getString("Total_Amount"))
                .put("RECEIPTID", irctc.getString("RECEIPTID")).put("Client_Name", irctc.getString("Client_Name"))
                .put("Client_ID", irctc.getString("Client_ID")).put("WRLTC_ID", id).put("Expiry_Date", irctc.getString("ExpiryDate"));
        return new JSONObject().put("RENEWALDETAILS", new JSONArray().put(row)).put("Table1", plans).toString();
    }

    /** Records the device (StrDeviceId) the agent books trains from. */
    private static JSONObject device(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        String deviceId = req.optString("StrDeviceId");
        JSONObject result = new JSONObject();
        if (agent == null || deviceId.isEmpty()) {
            result.put("ResultCode", "0").put("MessageToCustomer", agent == null ? "Invalid agent." : "Device id is missing.");
        } else {
            s.data().getJSONObject("trainDevices").put(agent.getString("TerminalID"),
                    new JSONObject().put("DeviceId", deviceId).put("RegisterId", req.optString("StrRegisterId")));
            result.put("ResultCode", "1").put("MessageToCustomer", "Device registered.");
        }
        return new JSONObject().put("InsertTrain_DeviceIDResult", result);
    }

    /** Stations whose code is CODE, or whose code/name/district starts with the typed text. */
    private static JSONObject cities(TravelServer s, JSONObject req) throws JSONException {
        String q = req.optString("CODE").trim().toUpperCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        for (JSONObject st : list(s.data().getJSONArray("trainStations"))) {
            if (!q.isEmpty() && (st.getString("CODE").startsWith(q) || st.getString("NAME").startsWith(q)
                    || st.getString("NAME").contains(" " + q) || st.getString("DIST").startsWith(q))) {
                found.put(st);
            }
        }
        if (q.isEmpty()) {
            return new JSONObject().put("Fetch_Train_CitiesResult", false).put("strError", "Enter a station.").put("strResult", "");
        }
        return new JSONObject().put("Fetch_Train_CitiesResult", true).put("strError", "")
                .put("strResult", new JSONObject().put("P_FETCH_TRAIN_STATIONS", found.toString()).toString());
    }

    /** The agent's IRCTC authorisation certificate as a PDF link. */
    private static JSONObject certificate(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        String id = req.optString("StrIrctcUserName");
        JSONObject irctc = s.data().getJSONObject("trainIds").optJSONObject(id);
        if (agent == null || irctc == null) {
            return new JSONObject().put("Status", "00").put("Message", "No IRCTC id registered.").put("Result", "");
        }
        return new JSONObject().put("Status", "01").put("Message", "").put("Result", s.baseUrl() + "train/certificate/" + id + ".pdf");
    }

    // ---- availability and fares ----

    /** Trains from Depart to Arrival (a station of the same district counts) running on the date, with classes, fares and availability. */
    private static JSONObject avail(TravelServer s, JSONObject req) throws JSONException {
        JSONObject rq = req.optJSONObject("AvailRequest");
        if (agent(s, req) == null || rq == null) {
            return stu("0", "Invalid request.");
        }
        LocalDate date = date(rq.optString("JouneryDate"));
        String quota = rq.optString("Quota", "GN");
        String err = dateRule(s, date, quota);
        if (err != null) {
            return stu("0", err);
        }
        JSONArray trains = new JSONArray();
        for (JSONObject t : list(s.data().getJSONArray("trainRoutes"))) {
            int[] leg = leg(s, t, rq.optString("Depart"), rq.optString("Arrival"), true);
            if (leg == null || !runs(t, start(t, leg[0], date))) {
                continue;
            }
            JSONArray stops = t.getJSONArray("Stops");
            JSONObject from = stops.getJSONObject(leg[0]), to = stops.getJSONObject(leg[1]);
            LocalDate start = start(t, leg[0], date);
            LocalDateTime dep = at(start, from, "DEP"), arr = at(start, to, "ARR");
            long mins = java.time.Duration.between(dep, arr).toMinutes();
            JSONArray classes = new JSONArray();
            for (String cls : strings(t.getJSONArray("Classes"))) {
                JSONObject fare = fare(s, t, leg, cls, quota);
                classes.put(new JSONObject().put("Class", cls).put("AvailabilityDetails", days(s, t, leg, date, cls, quota))
                        .put("FareDetails", new JSONObject().put("DTF", fare.getString("DTF"))));
            }
            JSONObject wrd = new JSONObject();
            for (DayOfWeek d : DayOfWeek.values()) {
                wrd.put(day(d), runs(t, start.with(java.time.temporal.TemporalAdjusters.nextOrSame(d))) ? "Y" : "N");
            }
            trains.put(new JSONObject().put("TNO", t.getString("TNO")).put("TNA", t.getString("TNA"))
                    .put("DTM", from.getString("DEP")).put("ATM", to.getString("ARR"))
                    .put("DST", String.valueOf(to.getInt("DST") - from.getInt("DST")))
                    .put("TTM", String.format(Locale.US, "%02d:%02d", mins / 60, mins % 60)).put("ADT", arr.format(US_DT))
                    .put("FRS", from.getString("STC")).put("TOS", to.getString("STC")).put("JRD", date.format(DMY))
                    .put("CLS", t.getJSONArray("Classes").toString()).put("WRD", wrd).put("ClassWithFare", classes));
        }
        return stu("1", "").put("TRD", trains).put("RFN", ref());
    }

    /** FR: one class's fare, availability over six days and booking options. */
    private static JSONObject fareQuote(TravelServer s, JSONObject req) throws JSONException {
        JSONObject rq = req.optJSONObject("FareRequest");
        Object[] found = find(s, req, rq);
        if (found[0] instanceof String) {
            return stu("0", (String) found[0]);
        }
        JSONObject t = (JSONObject) found[0];
        int[] leg = (int[]) found[1];
        String cls = rq.getString("Class"), quota = rq.optString("Quota", "GN");
        JSONObject rule = s.data().getJSONObject("trainClasses").getJSONObject(cls);
        boolean tatkal = quota.equals("TQ") || quota.equals("PT");
        JSONObject bkc = new JSONObject().put("BPR", rule.getJSONArray("BPR")).put("MEL", rule.getInt("Catering") > 0 ? "Y" : "N")
                .put("FDS", rule.getInt("Catering") > 0 ? new JSONArray().put("V").put("N").put("D") : new JSONArray())
                .put("SCA", tatkal ? "N" : "Y").put("CAD", rule.optString("Address", "0"));
        return stu("1", "").put("RFN", ref()).put("AVD", days(s, t, leg, date(rq.optString("JouneryDate")), cls, quota))
                .put("FRD", fare(s, t, leg, cls, quota)).put("BKC", bkc);
    }

    /** The stops of the train (STD) and its running days (TRD.WRD). */
    private static JSONObject schedule(TravelServer s, JSONObject req) throws JSONException {
        JSONObject rq = req.optJSONObject("TrainScheduleRequest");
        JSONObject t = rq == null ? null : train(s, rq.optString("TrainNo"));
        if (t == null) {
            return stu("0", "Train not found.");
        }
        JSONArray std = new JSONArray();
        for (JSONObject stop : list(t.getJSONArray("Stops"))) {
            String arr = stop.getString("ARR"), dep = stop.getString("DEP");
            String halt = arr.isEmpty() || dep.isEmpty() ? "--"
                    : (java.time.Duration.between(LocalTime.parse(arr), LocalTime.parse(dep)).toMinutes() + 1440) % 1440 + " min";
            std.put(new JSONObject().put("STC", stop.getString("STC")).put("STN", station(s, stop.getString("STC")).getString("NAME"))
                    .put("ATM", arr.isEmpty() ? "--" : arr).put("DTM", dep.isEmpty() ? "--" : dep)
                    .put("DAY", String.valueOf(stop.getInt("DAY"))).put("DST", String.valueOf(stop.getInt("DST"))).put("HLT", halt));
        }
        JSONObject wrd = new JSONObject();
        for (DayOfWeek d : DayOfWeek.values()) {
            wrd.put(day(d), t.getString("Days").contains(day(d)) ? "Y" : "N");
        }
        return stu("1", "").put("STD", std).put("TRD", new JSONObject().put("TNO", t.getString("TNO")).put("TNA", t.getString("TNA")).put("WRD", wrd));
    }

    /** The stops a passenger may board at: from the journey's first stop up to the one before the destination. */
    private static JSONObject boarding(TravelServer s, JSONObject req) throws JSONException {
        JSONObject rq = req.optJSONObject("FareRequest");
        Object[] found = find(s, req, rq);
        if (found[0] instanceof String) {
            return stu("0", (String) found[0]);
        }
        JSONObject t = (JSONObject) found[0];
        int[] leg = (int[]) found[1];
        LocalDate start = start(t, leg[0], date(rq.optString("JouneryDate")));
        JSONArray bst = new JSONArray();
        for (int i = leg[0]; i < leg[1]; i++) {
            JSONObject stop = t.getJSONArray("Stops").getJSONObject(i);
            // the PNR screen's change-boarding list (its FareRequest has no ReservationMode) reads SCD as CODE-DAY of the run
            String code = rq.has("ReservationMode") ? stop.getString("STC") : stop.getString("STC") + "-" + stop.getInt("DAY");
            bst.put(new JSONObject().put("SCD", code).put("SNA", station(s, stop.getString("STC")).getString("NAME"))
                    .put("ADE", at(start, stop, "DEP").format(US_DT)).put("DTM", stop.getString("DEP"))
                    .put("ATM", stop.getString("ARR").isEmpty() ? "--" : stop.getString("ARR")));
        }
        return stu("1", "").put("BST", bst).put("RFN", req.optString("RefNumber").isEmpty() ? ref() : req.optString("RefNumber"));
    }

    /** Moves a booking's boarding point to another stop before its destination (not after departure). */
    private static JSONObject changeBoarding(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req, TravelServer.first(req, "SPNR", "PNRNumber"));
        if (b == null) {
            return new JSONObject().put("ResultCode", "0").put("Error", "Booking not found.");
        }
        JSONObject t = train(s, b.getString("TNO"));
        int[] leg = leg(s, t, b.getString("From"), b.getString("To"), false);
        String code = req.optString("NewBoardingStation");
        for (int i = leg[0]; i < leg[1]; i++) {
            JSONObject stop = t.getJSONArray("Stops").getJSONObject(i);
            if (stop.getString("STC").equals(code)) {
                if (at(date(b.getString("StartDate")), stop, "DEP").isBefore(LocalDateTime.now())) {
                    return new JSONObject().put("ResultCode", "0").put("Error", "The train has left " + code + ".");
                }
                b.put("Boarding", code);
                return new JSONObject().put("ResultCode", "1").put("Error", "");
            }
        }
        return new JSONObject().put("ResultCode", "0").put("Error", code + " is not a boarding point of this journey.");
    }

    // ---- booking ----

    private static JSONObject pinCode(TravelServer s, JSONObject req) throws JSONException {
        JSONObject pin = s.data().getJSONObject("trainPinCodes").optJSONObject(req.optString("PinCode").trim());
        if (pin == null) {
            return new JSONObject().put("Status", new JSONObject().put("RSC", "0").put("ERR", "Invalid pin code."));
        }
        JSONArray offices = new JSONArray();
        for (String po : strings(pin.getJSONArray("PostOffices"))) {
            offices.put(new JSONObject().put("PostOfficeName", po).put("City", pin.getString("City")));
        }
        return new JSONObject().put("Status", new JSONObject().put("RSC", "1").put("ERR", "")).put("StateName", pin.getString("StateName"))
                .put("CityName", offices);
    }

    /** BK: checks the journey and passengers and quotes the fare under a new TID (TrainSationRes_FinalFare). */
    private static JSONObject bookingFare(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        if (agent == null) {
            return stu("0", "Invalid agent.");
        }
        JSONObject rq = req.optJSONObject("BookingRequest");
        String err = checkBooking(s, agent, req);
        if (err != null) {
            return stu("0", err);
        }
        JSONObject t = train(s, rq.getString("TrainNo"));
        int[] leg = leg(s, t, rq.getString("Depart"), rq.getString("Arrival"), false);
        String cls = rq.getString("Class"), quota = rq.optString("Quota", "GN");
        JSONObject fare = fare(s, t, leg, cls, quota);
        int paying = count(req.getJSONArray("PassengerDetails"), false);
        boolean ac = s.data().getJSONObject("trainClasses").getJSONObject(cls).getInt("GST") > 0;
        JSONObject charge = s.data().getJSONObject("trainServiceCharge");
        double tfr = fare.getDouble("DTF") * paying;
        double insurance = rq.optBoolean("TravelInsurance") ? charge.getDouble("Insurance") * paying : 0;
        JSONObject bfd = new JSONObject().put("TFR", TravelServer.money(tfr)).put("ISC", TravelServer.money(charge.getDouble(ac ? "IRCTC_AC" : "IRCTC")))
                .put("ASC", TravelServer.money(charge.getDouble(ac ? "Agent_AC" : "Agent") * paying)).put("TIF", TravelServer.money(insurance)).put("PGF", "0.00")
                .put("CC", TravelServer.money(fare.getDouble("CC") * paying))
                .put("AVS", avs(s, t, start(t, leg[0], date(rq.getString("JouneryDate"))), cls, quota));
        JSONArray quotes = s.data().getJSONArray("trainQuotes");
        String tid = "T" + LocalDate.now().format(YMD).substring(2) + String.format(Locale.US, "%03d", quotes.length() + 1);
        quotes.put(new JSONObject().put("TID", tid).put("TerminalID", agent.getString("TerminalID")).put("Status", "QUOTED")
                .put("IrctcId", rq.optString("BookUserName")).put("Request", req).put("FRD", fare).put("BFD", bfd));
        return stu("1", "").put("TID", tid).put("BFD", bfd).put("RFN", req.optString("RefNumber"));
    }

    /** The rules a booking request must meet (null when it does). */
    private static String checkBooking(TravelServer s, JSONObject agent, JSONObject req) throws JSONException {
        JSONObject rq = req.optJSONObject("BookingRequest");
        JSONArray pax = req.optJSONArray("PassengerDetails");
        if (rq == null || pax == null) {
            return "Invalid booking request.";
        }
        JSONObject irctc = s.data().getJSONObject("trainIds").optJSONObject(rq.optString("BookUserName"));
        if (irctc == null || !irctc.optString("Client_ID").equalsIgnoreCase(agent.getString("AgentID"))) {
            return "IRCTC agent id is not registered for this agency.";
        }
        if (LocalDate.parse(irctc.getString("ExpiryDate")).isBefore(LocalDate.now())) {
            return "Your IRCTC agent id has expired. Please renew it.";
        }
        JSONObject t = train(s, rq.optString("TrainNo"));
        int[] leg = t == null ? null : leg(s, t, rq.optString("Depart"), rq.optString("Arrival"), false);
        LocalDate date = date(rq.optString("JouneryDate"));
        String quota = rq.optString("Quota", "GN");
        if (leg == null || date == null || !runs(t, start(t, leg[0], date)) || !strings(t.getJSONArray("Classes")).contains(rq.optString("Class"))) {
            return "The train does not run in this class on the date.";
        }
        String err = dateRule(s, date, quota);
        if (err != null) {
            return err;
        }
        int adults = count(pax, false), infants = pax.length() - adults;
        int max = quota.equals("TQ") || quota.equals("PT") ? 4 : 6;
        if (adults == 0) {
            return "Add at least one adult passenger.";
        }
        if (adults > max) {
            return "Only " + max + " passengers are allowed in quota " + quota + ".";
        }
        if (infants > 2) {
            return "Only 2 infants are allowed.";
        }
        for (JSONObject p : list(pax)) {
            int age = p.optInt("Age", -1);
            if (p.optString("Name").trim().length() < 3 || p.optString("Gender").isEmpty() || age < 0 || age > 125) {
                return "Check the name, age and gender of passenger " + p.optString("Name") + ".";
            }
            if (quota.equals("LD") && !p.optString("PaxType").equals("INF") && !p.optString("Gender").equals("F") && age >= 12) {
                return "Ladies quota is for women and children under 12.";
            }
            if (quota.equals("SS") && !p.optString("PaxType").equals("INF") && age < (p.optString("Gender").equals("F") ? 45 : 60)) {
                return "Senior citizen quota is for men of 60 and women of 45 years or more.";
            }
        }
        if (!rq.optString("SMSMobileNo").matches("[6-9]\\d{9}")) {
            return "Enter a valid 10 digit mobile number.";
        }
        boolean boardingOk = false;
        for (int i = leg[0]; i < leg[1]; i++) {
            boardingOk |= t.getJSONArray("Stops").getJSONObject(i).getString("STC").equals(rq.optString("BoardingStation"));
        }
        return boardingOk ? null : "Select a boarding station of the journey.";
    }

    /** {_Booking_RQ: BK with TransactionId = TID}: opens a payment track (pending until the booking is made). */
    private static JSONObject track(TravelServer s, JSONObject req) throws JSONException {
        JSONObject rq = req.optJSONObject("_Booking_RQ");
        JSONObject agent = rq == null ? null : agent(s, rq);
        JSONObject quote = rq == null ? null : quote(s, rq.optString("TransactionId"));
        if (agent == null || quote == null || !quote.getString("TerminalID").equals(agent.getString("TerminalID"))) {
            return new JSONObject().put("GenerateTrackIDResult", "").put("Error", "Fare quote not found, please search again.");
        }
        JSONArray tracks = s.data().getJSONArray("trainTracks");
        String id = "TRK" + LocalDate.now().format(YMD).substring(2) + String.format(Locale.US, "%03d", tracks.length() + 1);
        tracks.put(new JSONObject().put("TRACKID", id).put("TID", quote.getString("TID")).put("SPNR", "")
                .put("AgentID", agent.getString("AgentID")).put("TerminalID", agent.getString("TerminalID")).put("UserName", agent.getString("UserName"))
                .put("STATUS", "PENDING").put("Created", LocalDate.now().format(YMD)).put("CreatedTime", LocalDateTime.now().format(DMY_HMS))
                .put("PaymentMode", rq.optString("PaymentMode")).put("Amount", rq.optString("PaymentAmount")).put("Request", rq)
                .put("UpdatedBy", "").put("UpdatedDate", "").put("Remarks", ""));
        quote.put("TrackID", id);
        return new JSONObject().put("GenerateTrackIDResult", id).put("Error", "");
    }

    /** BK with TransactionId = the IRCTC payment id and TrackID: makes the PNR and debits the balance. */
    private static JSONObject book(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        JSONObject quote = null;
        for (JSONObject q : list(s.data().getJSONArray("trainQuotes"))) {
            if (q.optString("TransactionId").equals(req.optString("TransactionId")) && !q.optString("TransactionId").isEmpty()) {
                quote = q;
            }
        }
        if (agent == null || quote == null || !quote.getString("TerminalID").equals(agent.getString("TerminalID"))) {
            return stu("0", "No IRCTC payment found for this booking.");
        }
        if (!quote.getString("Status").equals("PAID") || !quote.optString("TrackID").equals(req.optString("TrackID"))) {
            return stu("0", quote.getString("Status").equals("BOOKED") ? "This transaction is already booked." : "Invalid track id.");
        }
        String err = checkBooking(s, agent, req);
        if (err != null) {
            return stu("0", err);
        }
        JSONObject bfd = quote.getJSONObject("BFD");
        double total = 0;
        for (String k : new String[]{"TFR", "ISC", "ASC", "TIF", "PGF"}) {
            total += bfd.getDouble(k);
        }
        String mode = req.optString("PaymentMode");
        JSONObject credit = s.data().optJSONObject("accountCredit");
        if (mode.equals("P")) {
            return stu("0", "Payment not received from the gateway.");
        } else if (mode.equals("C")) {
            if (credit == null || credit.optDouble(agent.getString("TerminalID"), 0) < total) {
                return stu("0", "Insufficient credit limit.");
            }
            credit.put(agent.getString("TerminalID"), TravelServer.round(credit.getDouble(agent.getString("TerminalID")) - total));
        } else if (agent.getDouble("Balance") < total) {
            return stu("0", "Insufficient balance. Please top up your account.");
        }
        JSONObject rq = req.getJSONObject("BookingRequest");
        JSONObject t = train(s, rq.getString("TrainNo"));
        int[] leg = leg(s, t, rq.getString("Depart"), rq.getString("Arrival"), false);
        LocalDate start = start(t, leg[0], date(rq.getString("JouneryDate")));
        String cls = rq.getString("Class"), quota = rq.optString("Quota", "GN");
        JSONObject rule = s.data().getJSONObject("trainClasses").getJSONObject(cls);
        JSONArray bookings = s.data().getJSONArray("trainBookings");
        String spnr = "TRN" + (400301 + bookings.length()); // 9 characters: the older booked-history screen keeps the first 9
        String pnr = String.valueOf(4200000000L + Math.abs(RANDOM.nextLong() % 99999999L));
        int capacity = capacity(s, cls, quota), booked = booked(s, t.getString("TNO"), start, cls, quota);
        JSONArray pax = new JSONArray();
        int n = 0;
        List<String> bpr = strings(rule.getJSONArray("BPR"));
        for (JSONObject p : list(req.getJSONArray("PassengerDetails"))) {
            n++;
            JSONObject out = new JSONObject().put("No", String.valueOf(n)).put("NAM", p.optString("Name").toUpperCase(Locale.ROOT))
                    .put("AGE", p.optString("Age")).put("GEN", p.optString("Gender")).put("Type", p.optString("PaxType", "ADT"))
                    .put("BerthPref", p.optString("BirthPreference")).put("Meal", p.optString("Meals"))
                    .put("Concession", p.optString("ConcessionOpted", "N")).put("Nationality", p.optString("Nationality", "IN"));
            if (p.optString("PaxType").equals("INF")) {
                out.put("BKS", "INFANT WITHOUT BERTH").put("STS", "CNF").put("Coach", "").put("Berth", "0").put("BerthCode", "");
            } else if (booked < capacity) {
                booked++;
                String coach = rule.getString("Coach") + (1 + (booked - 1) / rule.getInt("Berths"));
                int berth = (booked - 1) % rule.getInt("Berths") + 1;
                String code = bpr.contains(p.optString("BirthPreference")) ? p.optString("BirthPreference") : bpr.get((berth - 1) % bpr.size());
                out.put("BKS", "CNF/" + coach + "/" + berth + "/" + code).put("STS", "CNF").put("Coach", coach)
                        .put("Berth", String.valueOf(berth)).put("BerthCode", code);
            } else {
                booked++;
                String wl = s.data().getJSONObject("trainQuotas").getJSONObject(quota).getString("WL") + (booked - capacity);
                out.put("BKS", wl).put("STS", "WL").put("Coach", "").put("Berth", "0").put("BerthCode", "");
            }
            pax.put(out);
        }
        JSONObject fare = quote.getJSONObject("FRD");
        JSONObject charges = new JSONObject(fare.toString());
        for (String k : new String[]{"ISC", "ASC", "TIF", "PGF"}) {
            charges.put(k, bfd.getDouble(k));
        }
        JSONObject b = new JSONObject().put("SPNR", spnr).put("PNR", pnr).put("TID", quote.getString("TID"))
                .put("TransactionId", req.getString("TransactionId")).put("TrackID", req.getString("TrackID"))
                .put("AgentID", agent.getString("AgentID")).put("TerminalID", agent.getString("TerminalID")).put("UserName", agent.getString("UserName"))
                .put("TNO", t.getString("TNO")).put("TNA", t.getString("TNA")).put("From", rq.getString("Depart")).put("To", rq.getString("Arrival"))
                .put("Boarding", rq.getString("BoardingStation")).put("JourneyDate", rq.getString("JouneryDate")).put("StartDate", start.format(DMY))
                .put("Class", cls).put("Quota", quota).put("BookedDate", LocalDateTime.now().format(DMY_HMS).substring(0, 16))
                .put("Mobile", rq.getString("SMSMobileNo")).put("Email", "").put("ReservationID", rq.optString("ReservationID"))
                .put("Amount", TravelServer.money(total)).put("PaymentMode", mode.isEmpty() ? "T" : mode).put("Fare", charges).put("Passengers", pax);
        bookings.put(b);
        if (!mode.equals("C")) {
            AccountApi.record(s, agent, "TRN", "D", total, spnr, "Train " + b.getString("From") + "-" + b.getString("To") + " ticket");
        }
        quote.put("Status", "BOOKED");
        for (JSONObject tr : list(s.data().getJSONArray("trainTracks"))) {
            if (tr.getString("TRACKID").equals(req.getString("TrackID"))) {
                tr.put("STATUS", "BOOKED").put("SPNR", spnr);
            }
        }
        JSONArray bdt = new JSONArray();
        JSONObject boardingStop = stop(t, b.getString("Boarding"));
        for (JSONObject p : list(pax)) {
            bdt.put(new JSONObject().put("TNA", t.getString("TNA")).put("TNO", t.getString("TNO")).put("DEP", b.getString("From"))
                    .put("ARR", b.getString("To")).put("BRT", at(start, boardingStop, "DEP").format(ISO_HM)).put("PNR", pnr)
                    .put("CLS", cls).put("QOT", quota).put("NAM", p.getString("NAM")).put("AGE", p.getString("AGE")).put("GEN", p.getString("GEN"))
                    .put("BKS", p.getString("BKS")).put("BNO", p.getString("Berth")).put("CBN", p.getString("Berth")).put("CCI", p.getString("Coach"))
                    .put("CID", p.getString("Coach")).put("MLS", p.getString("Meal")).put("NTY", p.getString("Nationality"))
                    .put("PRN", p.getString("No")).put("STS", p.getString("BKS")).put("ApplicableBerthTypes", p.getString("BerthCode"))
                    .put("TID", quote.getString("TID")).put("JDT", date(rq.getString("JouneryDate")) + "T00:00:00"));
        }
        return stu("1", "").put("TID", quote.getString("TID")).put("SPN", spnr).put("BFD", new JSONObject()
                .put("BaseFare", TravelServer.money(fare.getDouble("BFR") * count(pax, false))).put("ReservationCharge", TravelServer.money(fare.getDouble("REC") * count(pax, false)))
                .put("SuperFastCharge", TravelServer.money(fare.getDouble("SFC") * count(pax, false)))).put("BDT", bdt);
    }

    /** TC: the ticket copy as a PDF link (a mail copy is sent to StrMailId when asked). */
    private static JSONObject ticketCopy(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req, req.optString("StrSPNR"));
        if (b == null) {
            return new JSONObject().put("Status", "00").put("Message", "No booking found for " + req.optString("StrSPNR") + ".").put("Result", "");
        }
        boolean mail = req.optString("StrPrintOption").equals("M") || req.optString("IsToMailOnly").equalsIgnoreCase("TRUE");
        String to = req.optString("StrMailId").trim();
        if (mail && !to.isEmpty()) {
            if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return new JSONObject().put("Status", "00").put("Message", "Invalid e-mail id.").put("Result", "");
            }
            JSONArray outbox = s.data().optJSONArray("outbox");
            if (outbox == null) {
                s.data().put("outbox", outbox = new JSONArray());
            }
            outbox.put(new JSONObject().put("kind", "mail").put("to", to).put("reference", b.getString("SPNR")));
        }
        return new JSONObject().put("Status", "01").put("Message", mail && !to.isEmpty() ? "Ticket mailed to " + to + "." : "")
                .put("Result", s.baseUrl() + "train/tickets/" + b.getString("SPNR") + ".pdf");
    }

    // ---- booking management ----

    /** RPT: StrFlag BKH booked history, CNL cancellations, OTP refunds awaiting the OTP, PNR one PNR's cancellations, TDR. */
    private static JSONObject reports(TravelServer s, JSONObject req) throws JSONException {
        JSONObject rq = new JSONObject(req.optString("StrRequest", "{}"));
        JSONObject agent = agent(s, rq);
        JSONArray filters = new JSONArray(rq.optString("StrRequest", "[]"));
        JSONObject f = filters.length() > 0 ? filters.getJSONObject(0) : new JSONObject();
        JSONObject result = new JSONObject().put("ResultCode", "01").put("strMessage", "");
        if (agent == null) {
            return new JSONObject().put("StrErrorMessage", "Invalid agent.").put("TrnCommonReportsResult",
                    result.put("ResultCode", "00").put("strMessage", "Invalid agent.").put("strDBRawMessage", ""));
        }
        String flag = rq.optString("StrFlag");
        JSONObject raw = new JSONObject();
        JSONArray rows = new JSONArray();
        if (flag.equals("BKH")) {
            for (JSONObject b : bookingsOf(s, agent)) {
                if (matches(b, f)) {
                    rows.put(new JSONObject().put("Spnr", b.getString("SPNR")).put("Train_PNR", b.getString("PNR"))
                            .put("Passenger_Name", b.getJSONArray("Passengers").getJSONObject(0).getString("NAM"))
                            .put("Total_Fare", b.getString("Amount")).put("Ticket_Status", status(b))
                            .put("Sector", b.getString("From") + "-" + b.getString("To")).put("Depature", b.getString("JourneyDate"))
                            .put("Train_Name", b.getString("TNA")).put("Train_No", b.getString("TNO"))
                            .put("Booked_Date", b.getString("BookedDate")).put("Transaction_ID", b.getString("TransactionId")));
                }
            }
            raw.put("P_BHK_TRAIN_FETCH_BOOKED_HISTORY_V3", rows);
        } else if (flag.equals("CNL") || flag.equals("OTP")) {
            for (JSONObject c : list(s.data().getJSONArray("trainCancellations"))) {
                JSONObject b = booking(s, rq, c.getString("SPNR"));
                boolean pending = c.getString("Status").equals("OTP PENDING");
                if (b != null && (flag.equals("CNL") || pending) && (f.optString("StrSPNR").isEmpty() || f.optString("StrSPNR").equalsIgnoreCase(b.getString("SPNR")))
                        && (f.optString("StrTrainPNR").isEmpty() || f.optString("StrTrainPNR").equals(b.getString("PNR")))) {
                    long days = daysLeft(c);
                    rows.put(new JSONObject().put("Cancellation_ID", c.getString("CID")).put("Spnr", c.getString("SPNR")).put("Train_PNR", c.getString("PNR"))
                            .put("Train_No", c.getString("TNO")).put("Passenger_Name", String.join(", ", strings(c.getJSONArray("Names"))))
                            .put("Passenger_No", String.join(",", strings(c.getJSONArray("PaxNos")))).put("Refunded_Date", c.optString("RefundedDate"))
                            .put("Refund_Amount", TravelServer.money(sum(c.getJSONArray("Refunds")))).put("Days_Left", String.valueOf(days))
                            .put("Refund_Status", c.getString("Status")).put("Requested_By", c.getString("RequestedBy"))
                            .put("Request_Date", c.getString("RequestDate")).put("Sequence_ID", c.getString("CSQ"))
                            .put("Otp_Mobile_No", c.getString("Mobile")));
                }
            }
            raw.put("P_FETCH_CANCEL_HISTORY_REFUND_V3", rows);
        } else if (flag.equals("PNR")) {
            // V3: one row per cancelled passenger; V31: one row per cancellation (sequence, days left, status)
            JSONArray v31 = new JSONArray();
            for (JSONObject c : list(s.data().getJSONArray("trainCancellations"))) {
                JSONObject b = booking(s, rq, c.getString("SPNR"));
                if (b == null || !(c.getString("SPNR").equalsIgnoreCase(f.optString("StrSPNR")) || c.getString("PNR").equals(f.optString("StrTrainPNR")))) {
                    continue;
                }
                for (int i = 0; i < c.getJSONArray("Names").length(); i++) {
                    rows.put(new JSONObject().put("PASSENGER_NAME", c.getJSONArray("Names").getString(i))
                            .put("REFUND_AMT", TravelServer.money(c.getJSONArray("Refunds").getDouble(i))).put("CANCEL_PENALTY_AMT", TravelServer.money(c.getJSONArray("Penalties").getDouble(i)))
                            .put("CANCEL SEQ NO", c.getString("CSQ")));
                }
                v31.put(new JSONObject().put("Sequence_ID", c.getString("CSQ")).put("Cancellation_ID", c.getString("CID"))
                        .put("Days_Left", String.valueOf(daysLeft(c))).put("Refund_Status", c.getString("Status")));
            }
            raw.put("P_FETCH_TRAIN_VIEW_PNR_V3", rows).put("P_FETCH_TRAIN_VIEW_PNR_V31", v31);
        } else if (flag.equals("TDR")) {
            for (JSONObject d : list(s.data().getJSONArray("trainTdrs"))) {
                if (booking(s, rq, d.getString("SPNR")) != null) {
                    rows.put(new JSONObject().put("S_PNR", d.getString("SPNR")).put("Train_PNR", d.getString("PNR")).put("Track_ID", d.getString("TrackID"))
                            .put("Train_No", d.getString("TNO")).put("Passenger_Name", d.getString("Name")).put("Passenger_No", d.getString("PaxNo"))
                            .put("Age", d.getString("Age")).put("Status", d.getString("Status")).put("Request_Date", d.getString("RequestDate"))
                            .put("Refund_Date", d.optString("RefundDate")));
                }
            }
            raw.put("P_FETCH_TDR_DETAILS_V3", rows);
        } else {
            return new JSONObject().put("StrErrorMessage", "").put("TrnCommonReportsResult",
                    result.put("ResultCode", "00").put("strMessage", "Unknown report " + flag + ".").put("strDBRawMessage", ""));
        }
        return new JSONObject().put("StrErrorMessage", "").put("TrnCommonReportsResult", result
                .put("strMessage", rows.length() == 0 ? "No records found." : "").put("strDBRawMessage", raw.toString()));
    }

    /** VP: one row per passenger of the booking (SPNR or train PNR). */
    private static JSONObject viewPnr(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req, TravelServer.first(req, "SPNR", "Trainpnr"));
        JSONObject result = new JSONObject();
        if (b == null) {
            result.put("ResultCode", "0").put("MessageToCustomer", "No booking found for this PNR.").put("Result", "");
        } else {
            result.put("ResultCode", "1").put("MessageToCustomer", "").put("Result", new JSONObject().put("P_FETCH_TRAIN_VIEW_PNR", pnrRows(s, b)).toString());
        }
        return new JSONObject().put("FetchTrain_View_PnrResult", result);
    }

    private static JSONArray pnrRows(TravelServer s, JSONObject b) throws JSONException {
        JSONObject t = train(s, b.getString("TNO"));
        LocalDate start = date(b.getString("StartDate"));
        JSONObject from = stop(t, b.getString("From")), to = stop(t, b.getString("To")), board = stop(t, b.getString("Boarding"));
        JSONObject fare = b.getJSONObject("Fare");
        JSONArray pax = b.getJSONArray("Passengers");
        int adults = count(pax, false);
        LocalDateTime dep = at(start, from, "DEP");
        JSONArray rows = new JSONArray();
        // the booking's amount shared among the paying rows, the odd paise on the first ones (infants pay nothing)
        long paise = Math.round(b.getDouble("Amount") * 100);
        int paid = 0;
        for (JSONObject p : list(pax)) {
            boolean infant = p.getString("Type").equals("INF"), cancelled = p.getString("STS").equals("CAN");
            long share = infant ? 0 : paise / adults + (paid++ < paise % adults ? 1 : 0);
            double gross = infant ? 0 : fare.getDouble("DTF");
            rows.put(new JSONObject().put("TRAIN_PNR", b.getString("PNR")).put("S_PNR", b.getString("SPNR")).put("TRAIN_NAME", b.getString("TNA"))
                    .put("TRAIN_NO", b.getString("TNO")).put("ORIGIN", station(s, b.getString("From")).getString("NAME")).put("ORIGINCODE", b.getString("From"))
                    .put("DESTINATION", station(s, b.getString("To")).getString("NAME")).put("DESTINATIONCODE", b.getString("To"))
                    .put("CLASS_ID", b.getString("Class")).put("JOURNEY_DATE", b.getString("JourneyDate")).put("QUOTA", b.getString("Quota"))
                    .put("DEPT_TIME", from.getString("DEP")).put("ARRIVAL_TIME", to.getString("ARR"))
                    .put("ARRIVAL_DATE", at(start, to, "ARR").format(DMY)).put("BOOKED_DATE", b.getString("BookedDate") + ":00")
                    .put("BOARDING_POINT", b.getString("Boarding")).put("BOARDING_DATE", at(start, board, "DEP").toLocalDate() + "T00:00:00")
                    .put("BOARDING_TIME", board.getString("DEP")).put("RESERVATION_ID", b.optString("ReservationID"))
                    .put("TRANSACTION_ID", b.getString("TransactionId")).put("GROSS_FARE", TravelServer.money(gross))
                    .put("TAX", TravelServer.money(infant ? 0 : fare.getDouble("STX"))).put("RESERVATION_CHARGE", TravelServer.money(infant ? 0 : fare.getDouble("REC")))
                    .put("SUPERFAST_CHARGE", TravelServer.money(infant ? 0 : fare.getDouble("SFC"))).put("BASICFARE", TravelServer.money(infant ? 0 : fare.getDouble("BFR")))
                    .put("TICKETFARE", TravelServer.money(share / 100.0)).put("PAYMENT_MODE", b.getString("PaymentMode")).put("TRACKID", b.optString("TrackID")).put("AGENT_SERVICE_CHARGE", TravelServer.money(fare.optDouble("ASC", 0) / Math.max(1, adults)))
                    .put("PG_CHARGES", TravelServer.money(fare.optDouble("PGF", 0))).put("CANCEL_PENALTY_AMT", TravelServer.money(cancelled ? penalty(s, b, p) : 0))
                    .put("TICKET_STATUS", cancelled ? "CANCELLED" : p.getString("STS").equals("WL") ? "WAITLISTED" : "CONFIRMED")
                    .put("AdultCount", String.valueOf(adults)).put("InfantCount", String.valueOf(pax.length() - adults))
                    .put("EMAIL_ID", b.optString("Email")).put("PAX_CONTACT_NO", b.getString("Mobile"))
                    .put("PASSENGER_NAME", p.getString("NAM")).put("AGE", p.getString("AGE")).put("GENDER", p.getString("GEN"))
                    .put("PASSENGER_TYPE", infant ? "INFANT" : "ADULT").put("PAX_REF_NO", p.getString("No"))
                    .put("BERTH_CODE", p.optString("BerthCode").isEmpty() ? "null" : p.getString("BerthCode"))
                    .put("COACH_ID", p.getString("Coach")).put("COACH_ID_CURRENT", p.getString("Coach"))
                    .put("SEAT_NO", p.getString("Berth")).put("SEAT_NO_CURRENT", p.getString("Berth"))
                    .put("PCI_TICKET_STATUS", p.getString("STS")).put("PCI_TICKET_STATUS_CURRENT", cancelled ? "CAN" : p.getString("STS"))
                    .put("CONCESSION_CODE", p.optString("Concession", "N")).put("MEALS", p.optString("Meal"))
                    .put("ALLOW_TDR", !cancelled && !infant && dep.isBefore(LocalDateTime.now()) && !tdrFiled(s, b, p) ? "Y" : "N"));
        }
        return rows;
    }

    /** The booking's live status by train PNR: PDT rows in passenger order (CST = chart prepared once the train has left). */
    private static JSONObject enquiry(TravelServer s, JSONObject req) throws JSONException {
        String pnr = req.optString("PNR");
        JSONObject b = null;
        for (JSONObject x : list(s.data().getJSONArray("trainBookings"))) {
            if (x.getString("PNR").equals(pnr) || x.getString("SPNR").equalsIgnoreCase(pnr)) {
                b = x;
            }
        }
        if (b == null || agent(s, req) == null) {
            return stu("0", "PNR " + pnr + " not found.");
        }
        JSONObject t = train(s, b.getString("TNO"));
        LocalDate start = date(b.getString("StartDate"));
        LocalDateTime dep = at(start, stop(t, b.getString("From")), "DEP");
        JSONObject journey = new JSONObject().put("PNR", b.getString("PNR")).put("TNA", b.getString("TNA")).put("TNO", b.getString("TNO"))
                .put("DEP", b.getString("From")).put("ARR", b.getString("To")).put("JDT", dep.toLocalDate() + "T00:00:00")
                .put("BDT", LocalDateTime.parse(b.getString("BookedDate"), DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US)).format(ISO_HM))
                .put("DTM", stop(t, b.getString("From")).getString("DEP")).put("ATM", stop(t, b.getString("To")).getString("ARR"))
                .put("CLS", b.getString("Class")).put("QOT", b.getString("Quota"))
                .put("CST", dep.minusHours(4).isBefore(LocalDateTime.now()) ? "Y" : "N").put("GAMT", b.getString("Amount"));
        // each PDT row repeats the journey (the status screen reads it per row) with the passenger's booked and current status
        JSONArray pdt = new JSONArray();
        for (JSONObject p : list(b.getJSONArray("Passengers"))) {
            String current = p.getString("STS").equals("CAN") ? "CAN" : p.getString("BKS");
            pdt.put(new JSONObject(journey.toString()).put("NAM", p.getString("NAM")).put("BKS", p.getString("BKS")).put("CID", p.getString("Coach"))
                    .put("BNO", p.getString("Berth")).put("CTS", current).put("CBN", p.getString("Berth"))
                    .put("CCI", p.getString("Coach")).put("CBC", p.optString("BerthCode")));
        }
        JSONObject out = stu("1", "").put("PDT", pdt);
        for (String k : names(journey)) {
            out.put(k, journey.get(k));
        }
        return out;
    }

    /** Cancels the passengers marked "Y" (before departure): refund = fare - penalty, released once the passenger's OTP is given. */
    private static JSONObject cancel(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req, req.optString("PNR"));
        if (b == null) {
            return stu("0", "Booking not found.");
        }
        JSONObject t = train(s, b.getString("TNO"));
        if (at(date(b.getString("StartDate")), stop(t, b.getString("Boarding")), "DEP").isBefore(LocalDateTime.now())) {
            return stu("0", "The train has departed; file a TDR instead.");
        }
        JSONArray names = new JSONArray(), nos = new JSONArray(), refunds = new JSONArray(), penalties = new JSONArray();
        JSONArray marked = req.optJSONArray("CancelPassenger");
        for (JSONObject m : marked == null ? new ArrayList<JSONObject>() : list(marked)) {
            if (!m.optString("Status").equals("Y")) {
                continue;
            }
            for (JSONObject p : list(b.getJSONArray("Passengers"))) {
                if (p.getString("No").equals(m.optString("PaxRef")) && !p.getString("STS").equals("CAN") && !p.getString("Type").equals("INF")) {
                    double pen = penalty(s, b, p), fare = b.getJSONObject("Fare").getDouble("DTF");
                    p.put("STS", "CAN").put("Refund", TravelServer.round(fare - pen));
                    names.put(p.getString("NAM"));
                    nos.put(p.getString("No"));
                    refunds.put(TravelServer.round(fare - pen));
                    penalties.put(pen);
                }
            }
        }
        if (names.length() == 0) {
            return stu("0", "Select at least one passenger to cancel.");
        }
        JSONArray all = s.data().getJSONArray("trainCancellations");
        String cid = "CAN" + LocalDate.now().format(YMD).substring(2) + String.format(Locale.US, "%03d", all.length() + 1);
        String csq = String.valueOf(all.length() + 1);
        all.put(new JSONObject().put("CID", cid).put("CSQ", csq).put("SPNR", b.getString("SPNR")).put("PNR", b.getString("PNR"))
                .put("TNO", b.getString("TNO")).put("PaxNos", nos).put("Names", names).put("Refunds", refunds).put("Penalties", penalties)
                .put("OTP", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000))).put("Mobile", b.getString("Mobile"))
                .put("Status", "OTP PENDING").put("RequestedBy", agent(s, req).getString("UserName"))
                .put("RequestDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US))).put("RefundedDate", ""));
        return stu("1", "").put("CDT", new JSONArray().put(new JSONObject().put("CID", cid).put("NAM", String.join(", ", strings(names)))
                .put("RAM", TravelServer.money(sum(refunds))).put("PAM", TravelServer.money(sum(penalties))).put("CSQ", csq)));
    }

    /** sendRequest (train shape): OTPF "1" sends a new OTP to the passenger's mobile, "2" checks OTPC and refunds to the balance. */
    static JSONObject cancelOtp(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        JSONObject c = null;
        for (JSONObject x : list(s.data().getJSONArray("trainCancellations"))) {
            if (x.getString("CSQ").equals(req.optString("CSQ")) && x.getString("CID").equals(req.optString("CID"))) {
                c = x;
            }
        }
        JSONObject b = c == null ? null : booking(s, req, c.getString("SPNR"));
        if (agent == null || b == null) {
            return stu("0", "Cancellation not found.").put("OTPStatus", "");
        }
        if (!c.getString("Status").equals("OTP PENDING")) {
            return stu("0", "The refund is already " + c.getString("Status") + ".").put("OTPStatus", "");
        }
        if (req.optString("OTPF").equals("1")) {
            c.put("OTP", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
            return stu("1", "").put("OTPStatus", "OTP sent to " + c.getString("Mobile").substring(0, 2) + "******" + c.getString("Mobile").substring(8) + ".");
        }
        if (!c.getString("OTP").equals(req.optString("OTPC").trim())) {
            return stu("0", "Invalid OTP.").put("OTPStatus", "");
        }
        double refund = sum(c.getJSONArray("Refunds"));
        c.put("Status", "REFUNDED").put("RefundedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US)));
        AccountApi.record(s, agent, "TRN", "C", refund, c.getString("CID"), "Train " + b.getString("SPNR") + " cancellation refund");
        return stu("1", "").put("OTPStatus", "Refund of INR " + TravelServer.money(refund) + " credited to your account.");
    }

    /** Files a TDR for the passengers marked "Y" after the train has left (EFT details where the reason needs them). */
    private static JSONObject tdr(TravelServer s, JSONObject req) throws JSONException {
        JSONObject b = booking(s, req, req.optString("PNR"));
        if (b == null) {
            return stu("0", "Booking not found.");
        }
        JSONObject t = train(s, b.getString("TNO"));
        if (at(date(b.getString("StartDate")), stop(t, b.getString("From")), "DEP").isAfter(LocalDateTime.now())) {
            return stu("0", "A TDR can be filed only after the train has left; cancel the ticket instead.");
        }
        if (req.optString("ReasonIndex", "0").equals("0") || req.optString("Reason").trim().isEmpty()) {
            return stu("0", "Select the reason and enter a remark.");
        }
        JSONArray tdrs = s.data().getJSONArray("trainTdrs");
        int filed = 0;
        JSONArray marked = req.optJSONArray("TDRPassenger");
        for (JSONObject m : marked == null ? new ArrayList<JSONObject>() : list(marked)) {
            for (JSONObject p : list(b.getJSONArray("Passengers"))) {
                if (m.optString("Status").equals("Y") && p.getString("No").equals(m.optString("PaxRef"))
                        && !p.getString("STS").equals("CAN") && !tdrFiled(s, b, p)) {
                    filed++;
                    tdrs.put(new JSONObject().put("SPNR", b.getString("SPNR")).put("PNR", b.getString("PNR"))
                            .put("TrackID", "TDR" + LocalDate.now().format(YMD).substring(2) + String.format(Locale.US, "%03d", tdrs.length() + 1))
                            .put("TNO", b.getString("TNO")).put("PaxNo", p.getString("No")).put("Name", p.getString("NAM")).put("Age", p.getString("AGE"))
                            .put("Reason", req.optString("Reason")).put("ReasonIndex", req.optString("ReasonIndex"))
                            .put("EFT", req.optString("eftNumber")).put("Status", "FILED")
                            .put("RequestDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US))).put("RefundDate", ""));
                }
            }
        }
        return filed == 0 ? stu("0", "Select at least one passenger.") : stu("1", "TDR filed for " + filed + " passenger(s).");
    }

    // ---- payment tracks ----

    /** The agent's payment tracks created in the date range (yyyyMMdd) that did not end in a booking. */
    private static JSONObject tracks(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        JSONArray rows = new JSONArray();
        for (JSONObject tr : list(s.data().getJSONArray("trainTracks"))) {
            String day = tr.getString("Created");
            if (agent == null || !tr.getString("TerminalID").equals(agent.getString("TerminalID")) || tr.getString("STATUS").equals("BOOKED")
                    || day.compareTo(req.optString("strFromDate", day)) < 0 || day.compareTo(req.optString("strToDate", day)) > 0) {
                continue;
            }
            JSONObject rq = tr.getJSONObject("Request").getJSONObject("BookingRequest");
            LocalDateTime made = LocalDateTime.parse(tr.getString("CreatedTime"), DMY_HMS);
            long left = Math.max(0, java.time.Duration.between(LocalDateTime.now(), made.plusMinutes(30)).getSeconds());
            rows.put(new JSONObject().put("TRACKID", tr.getString("TRACKID")).put("STATUS", tr.getString("STATUS"))
                    .put("TIMELEFT", String.format(Locale.US, "%02d:%02d", left / 60, left % 60)).put("TRT_TRAIN_NAME", rq.getString("TrainNo") + "/" + rq.getString("TrainName"))
                    .put("TRT_ORIGIN", rq.getString("Depart")).put("TRT_DESTINATION", rq.getString("Arrival"))
                    .put("TRT_DEPT_DATE", rq.getString("JouneryDate")).put("TRT_ARRIVAL_DATE", rq.getString("JouneryDate"))
                    .put("TRT_CLASS_CODE", rq.getString("Class")).put("TRT_UPDATED_BY", tr.optString("UpdatedBy"))
                    .put("UPDATEDDATE", tr.optString("UpdatedDate")).put("HLT_UPDATED_BY", tr.optString("UpdatedBy")));
        }
        JSONObject result = new JSONObject().put("ResultCode", agent == null ? "0" : "1")
                .put("MessageToCustomer", agent == null ? "Invalid agent." : rows.length() == 0 ? "No pending tracks." : "")
                .put("Result", new JSONObject().put("P_FETCH_AIRLINE_TRACK_ID_BOA", rows).toString());
        return new JSONObject().put("FETCH_TRAIN_BOOKING_TRACK_DETAILS_MOBILEResult", result);
    }

    /** strActionType "": the track's details; "DELETE": removes a pending track. */
    private static JSONObject trackDetails(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        JSONObject tr = null;
        for (JSONObject x : list(s.data().getJSONArray("trainTracks"))) {
            if (x.getString("TRACKID").equals(req.optString("strTrackId")) && agent != null && x.getString("TerminalID").equals(agent.getString("TerminalID"))) {
                tr = x;
            }
        }
        JSONObject result = new JSONObject();
        if (tr == null) {
            return new JSONObject().put("FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult",
                    result.put("ResultCode", "00").put("MessageToCustomer", "Track not found.").put("Result", ""));
        }
        JSONObject raw = new JSONObject();
        if (req.optString("strActionType").equals("DELETE")) {
            boolean ok = !tr.getString("STATUS").equals("BOOKED");
            if (ok) {
                tr.put("STATUS", "DELETED").put("Remarks", req.optString("strRemarks")).put("UpdatedBy", agent.getString("UserName"))
                        .put("UpdatedDate", LocalDateTime.now().format(DMY_HMS));
            }
            raw.put("DELETESTATUS", new JSONArray().put(new JSONObject().put("STATUS", ok ? "01" : "00")));
        } else {
            JSONObject rq = tr.getJSONObject("Request");
            JSONObject br = rq.getJSONObject("BookingRequest");
            JSONObject contacts = s.data().optJSONObject("accountContacts");
            JSONObject contact = contacts == null ? null : contacts.optJSONObject(agent.getString("TerminalID"));
            JSONObject credit = s.data().optJSONObject("accountCredit");
            raw.put("P_FETCH_TRAIN_TRACK_DETAILS_BOA", new JSONArray().put(new JSONObject().put("CLT_CLIENT_NAME", agent.getString("AgencyName"))
                    .put("AGENT_ID", agent.getString("AgentID")).put("TERMINAL_ID", agent.getString("TerminalID"))
                    .put("CLT_PHONE_NO", contact == null ? "" : contact.optString("PhoneNo")).put("PHONE_NO", contact == null ? "" : contact.optString("PhoneNo")).put("TRAIN_USER_NAME", br.optString("BookUserName"))
                    .put("CLT_EMAIL_ID", contact == null ? "" : contact.optString("EmailID")).put("CLT_ADDRESS1", "")
                    .put("CURRENT_BALANCE_AMT", agent.getDouble("Balance")).put("AGN_CURRENT_CREDIT_BALANCE", credit == null ? 0 : credit.optDouble(agent.getString("TerminalID"), 0))));
            raw.put("HEADER", new JSONArray().put(new JSONObject().put("STATUS", tr.getString("STATUS")).put("JSONREQUEST", rq.toString())
                    .put("IRCTC_UpdateTime", "")));
            raw.put("T_T_TRAIN_BOOKED_HISTORY", new JSONArray().put(new JSONObject().put("TBH_TOTAL_FARE", tr.optString("Amount"))
                    .put("TBH_BOOKED_DATE", tr.getString("CreatedTime"))));
            raw.put("T_T_TRAIN_TICKET_INFO", new JSONArray().put(new JSONObject().put("TCK_S_PNR", tr.optString("SPNR")).put("TCK_TRAIN_PNR", "")
                    .put("TCK_TRANSACTION_ID", tr.getString("TID")).put("TCK_ORIGIN", br.getString("Depart")).put("TCK_DESTINATION", br.getString("Arrival"))
                    .put("TCK_DEPARTURE_TIME", br.optString("DepartTime")).put("TCK_ARRIVAL_TIME", br.optString("ArrivalTime"))
                    .put("TCK_QUOTA", br.optString("Quota")).put("TCK_CLASS", br.optString("Class"))
                    .put("TCK_JOURNEY_DATE", date(br.getString("JouneryDate")).format(DateTimeFormatter.ofPattern("MMddyyyy", Locale.US)))));
            JSONArray pax = new JSONArray();
            for (JSONObject p : list(rq.getJSONArray("PassengerDetails"))) {
                pax.put(new JSONObject().put("PCI_TICKET_NO", "").put("PCI_NAME", p.optString("Name")).put("PCI_GENDER", p.optString("Gender"))
                        .put("PCI_GROSS_FARE", p.optString("PaxType").equals("INF") ? "0.00" : TravelServer.money(0))
                        .put("PCI_AGE", p.optString("Age")).put("PCI_SENIOR_CITIZEN", p.optString("SeniorCitizen", "N"))
                        .put("PCI_COACH_ID", "").put("PCI_BERTH_CODE", p.optString("BirthPreference")).put("PCI_PAX_TYPE", p.optString("PaxType")));
            }
            raw.put("T_T_TRAIN_PAX_INFO", pax);
        }
        return new JSONObject().put("FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult",
                result.put("ResultCode", "01").put("MessageToCustomer", "").put("Result", raw.toString()));
    }

    /**
     * The agent asks to settle a pending track: when IRCTC confirmed its payment the ticket is booked now
     * ("01"); otherwise "02" (not confirmed yet; the track can be deleted once its time is over).
     */
    private static JSONObject trackUpdate(TravelServer s, JSONObject req) throws JSONException {
        JSONObject agent = agent(s, req);
        for (JSONObject tr : list(s.data().getJSONArray("trainTracks"))) {
            if (agent != null && tr.getString("TRACKID").equals(req.optString("strTrackID")) && tr.getString("TerminalID").equals(agent.getString("TerminalID"))) {
                if (!tr.getString("STATUS").equals("PENDING")) {
                    return new JSONObject().put("strResultCode", "03").put("strErrorMsg", "Track is " + tr.getString("STATUS") + ".").put("strResult", "");
                }
                JSONObject quote = quote(s, tr.getString("TID"));
                if (quote == null || !quote.getString("Status").equals("PAID")) {
                    return new JSONObject().put("strResultCode", "02").put("strResult", "")
                            .put("strErrorMsg", "IRCTC has not confirmed the payment of track " + tr.getString("TRACKID") + ".");
                }
                JSONObject booking = new JSONObject(tr.getJSONObject("Request").toString())
                        .put("TransactionId", quote.getString("TransactionId")).put("TrackID", tr.getString("TRACKID"));
                JSONObject done = book(s, booking);
                if (!done.getJSONObject("STU").getString("RSC").equals("1")) {
                    return new JSONObject().put("strResultCode", "03").put("strErrorMsg", done.getJSONObject("STU").getString("ERR")).put("strResult", "");
                }
                tr.put("UpdatedBy", agent.getString("UserName")).put("UpdatedDate", LocalDateTime.now().format(DMY_HMS));
                return new JSONObject().put("strResultCode", "01").put("strErrorMsg", "")
                        .put("strResult", "Ticket booked: PNR " + lastPnr(s) + ".");
            }
        }
        return new JSONObject().put("strResultCode", "03").put("strErrorMsg", "Track not found.").put("strResult", "");
    }

    private static String lastPnr(TravelServer s) throws JSONException {
        JSONArray all = s.data().getJSONArray("trainBookings");
        return all.getJSONObject(all.length() - 1).getString("PNR");
    }

    // ---- pages and files (GET/POST train/...) ----

    private static void page(TravelServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = TravelServer.form(ex.getRequestURI().getRawQuery());
        q.putAll(TravelServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            synchronized (s.data()) {
                if (path.startsWith("/train/tickets/") || path.startsWith("/train/certificate/")) {
                    byte[] pdf = pdf(s, path);
                    TravelServer.send(ex, pdf == null ? 404 : 200, pdf == null ? "text/plain" : "application/pdf", pdf == null ? "Not found".getBytes(StandardCharsets.UTF_8) : pdf);
                    return;
                }
                String html;
                if (path.equals("/train/otp")) {
                    JSONObject quote = quote(s, q.getOrDefault("wsTxnId", ""));
                    JSONObject irctc = s.data().getJSONObject("trainIds").optJSONObject(q.getOrDefault("wsloginId", ""));
                    if (quote == null || irctc == null || !quote.getString("IrctcId").equals(q.get("wsloginId"))) {
                        TravelServer.redirect(ex, q.getOrDefault("wsReturnUrl", s.baseUrl() + "train/return") + "/Error.aspx?reason=unknown");
                        return;
                    }
                    html = "<h3>IRCTC agent login: " + q.get("wsloginId") + "</h3><p>Transaction " + quote.getString("TID") + ", amount INR "
                            + quote.getJSONObject("BFD").getString("TFR") + "</p><form method='post' action='otp/confirm'>"
                            + "<input type='hidden' name='txn' value='" + quote.getString("TID") + "'><input type='hidden' name='ret' value='"
                            + q.getOrDefault("wsReturnUrl", "") + "'>OTP: <input name='otp'> <button>Confirm</button></form>";
                } else if (path.equals("/train/otp/confirm")) {
                    JSONObject quote = quote(s, q.getOrDefault("txn", ""));
                    String ret = q.getOrDefault("ret", s.baseUrl() + "train/return");
                    String id = "";
                    if (quote != null && irctcPays && quote.getString("Status").equals("QUOTED")) {
                        id = String.valueOf(100000000000L + Math.abs(RANDOM.nextLong() % 899999999999L));
                        quote.put("Status", "PAID").put("TransactionId", id);
                    }
                    TravelServer.redirect(ex, ret + "/Mobileview.aspx?TransactionId=" + id + "&ErrorMsg=");
                    return;
                } else {
                    html = "<h3>Returning to the app...</h3>";
                }
                TravelServer.send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            TravelServer.send(ex, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] pdf(TravelServer s, String path) throws JSONException {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".pdf", "");
        List<String> lines = new ArrayList<>();
        if (path.startsWith("/train/certificate/")) {
            JSONObject irctc = s.data().getJSONObject("trainIds").optJSONObject(name);
            if (irctc == null) {
                return null;
            }
            lines.add("IRCTC authorised agent certificate");
            lines.add(irctc.getString("Client_Name") + " (" + irctc.getString("Client_ID") + ")   IRCTC id " + name);
            lines.add("Valid till " + irctc.getString("ExpiryDate") + "   Last renewal " + irctc.getString("Last_Renewal_Date"));
            return BookingApi.pdf(lines);
        }
        JSONObject b = null;
        for (JSONObject x : list(s.data().getJSONArray("trainBookings"))) {
            b = x.getString("SPNR").equalsIgnoreCase(name) ? x : b;
        }
        if (b == null) {
            return null;
        }
        lines.add("Electronic Reservation Slip   PNR " + b.getString("PNR") + "   Booking " + b.getString("SPNR"));
        lines.add(b.getString("TNO") + " " + b.getString("TNA") + "   " + b.getString("From") + " -> " + b.getString("To")
                + "   Boarding " + b.getString("Boarding") + "   " + b.getString("JourneyDate"));
        lines.add("Class " + b.getString("Class") + "   Quota " + b.getString("Quota") + "   Transaction " + b.getString("TransactionId"));
        for (JSONObject p : list(b.getJSONArray("Passengers"))) {
            lines.add(p.getString("No") + ". " + p.getString("NAM") + "  " + p.getString("AGE") + " " + p.getString("GEN") + "   "
                    + (p.getString("STS").equals("CAN") ? "CANCELLED" : p.getString("BKS")));
        }
        lines.add("Total fare: INR " + b.getString("Amount"));
        return BookingApi.pdf(lines);
    }

    // ---- helpers ----

    /** The agent named by the request or its AgentDetail (StrAgentID/strTerminalID... as the train calls spell them). */
    private static JSONObject agent(TravelServer s, JSONObject req) throws JSONException {
        for (JSONObject o : new JSONObject[]{req, req.optJSONObject("AgentDetail")}) {
            if (o == null) {
                continue;
            }
            JSONObject flat = new JSONObject()
                    .put("TerminalID", TravelServer.first(o, "TerminalID", "strTerminalID", "StrTerminalID", "StrTerminalId", "TerminalId"))
                    .put("AgentID", TravelServer.first(o, "AgentID", "strAgentID", "StrAgentID", "StrAgentId", "AgentId"))
                    .put("UserName", TravelServer.first(o, "UserName", "strUserName", "StrUserName"));
            if (!flat.getString("TerminalID").isEmpty() || !flat.getString("AgentID").isEmpty()) {
                JSONObject a = s.agent(flat);
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The agent's booking by SPNR or train PNR. */
    private static JSONObject booking(TravelServer s, JSONObject req, String pnr) throws JSONException {
        JSONObject agent = agent(s, req);
        for (JSONObject b : agent == null ? new ArrayList<JSONObject>() : bookingsOf(s, agent)) {
            if (!pnr.isEmpty() && (b.getString("SPNR").equalsIgnoreCase(pnr) || b.getString("PNR").equals(pnr))) {
                return b;
            }
        }
        return null;
    }

    private static List<JSONObject> bookingsOf(TravelServer s, JSONObject agent) throws JSONException {
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject b : list(s.data().getJSONArray("trainBookings"))) {
            if (b.getString("AgentID").equalsIgnoreCase(agent.getString("AgentID"))) {
                own.add(b);
            }
        }
        return own;
    }

    /** The BKH filter: SPNR, train PNR, mobile, passenger, status, sector, dates (yyyyMMdd, B = booked on, T = travel). */
    private static boolean matches(JSONObject b, JSONObject f) throws JSONException {
        String date = (f.optString("StrSearchBy").equals("T") ? date(b.getString("JourneyDate")) : date(b.getString("BookedDate").substring(0, 10))).format(YMD);
        String names = b.getJSONArray("Passengers").toString().toUpperCase(Locale.ROOT);
        return (f.optString("StrSPNR").isEmpty() || f.optString("StrSPNR").equalsIgnoreCase(b.getString("SPNR")))
                && (f.optString("StrTrainPNR").isEmpty() || f.optString("StrTrainPNR").equals(b.getString("PNR")))
                && (f.optString("StrMobileNumber").isEmpty() || f.optString("StrMobileNumber").equals(b.getString("Mobile")))
                && (f.optString("StrPassengerName").isEmpty() || names.contains(f.optString("StrPassengerName").toUpperCase(Locale.ROOT)))
                && (f.optString("StrBookingStatus").isEmpty() || status(b).startsWith(f.optString("StrBookingStatus").toUpperCase(Locale.ROOT)))
                && (f.optString("StrSector").isEmpty() || (b.getString("From") + "-" + b.getString("To")).equalsIgnoreCase(f.optString("StrSector")))
                && (f.optString("StrFromDate").isEmpty() || date.compareTo(f.optString("StrFromDate")) >= 0)
                && (f.optString("StrToDate").isEmpty() || date.compareTo(f.optString("StrToDate")) <= 0);
    }

    /** Days left of the 90 the refund stays open after the request. */
    private static long daysLeft(JSONObject c) throws JSONException {
        return Math.max(0, 90 - java.time.temporal.ChronoUnit.DAYS.between(
                LocalDateTime.parse(c.getString("RequestDate"), DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US)).toLocalDate(), LocalDate.now()));
    }

    private static String status(JSONObject b) throws JSONException {
        int cancelled = 0;
        for (JSONObject p : list(b.getJSONArray("Passengers"))) {
            cancelled += p.getString("STS").equals("CAN") ? 1 : 0;
        }
        return cancelled == 0 ? "CONFIRMED" : cancelled == b.getJSONArray("Passengers").length() ? "CANCELLED" : "PARTIALLY CANCELLED";
    }

    private static boolean tdrFiled(TravelServer s, JSONObject b, JSONObject p) throws JSONException {
        for (JSONObject d : list(s.data().getJSONArray("trainTdrs"))) {
            if (d.getString("SPNR").equals(b.getString("SPNR")) && d.getString("PaxNo").equals(p.getString("No"))) {
                return true;
            }
        }
        return false;
    }

    /** Flat class charge more than 48 hours before departure, 25% of the fare up to 12 hours, 50% after that. */
    private static double penalty(TravelServer s, JSONObject b, JSONObject p) throws JSONException {
        JSONObject t = train(s, b.getString("TNO"));
        double fare = b.getJSONObject("Fare").getDouble("DTF");
        double flat = s.data().getJSONObject("trainClasses").getJSONObject(b.getString("Class")).getDouble("Cancel");
        long hours = java.time.Duration.between(LocalDateTime.now(), at(date(b.getString("StartDate")), stop(t, b.getString("Boarding")), "DEP")).toHours();
        if (p.getString("STS").equals("WL")) {
            return 60;
        }
        return TravelServer.round(Math.min(fare, hours >= 48 ? flat : Math.max(flat, fare * (hours >= 12 ? 0.25 : 0.5))));
    }

    private static JSONObject quote(TravelServer s, String tid) throws JSONException {
        for (JSONObject q : list(s.data().getJSONArray("trainQuotes"))) {
            if (q.getString("TID").equals(tid)) {
                return q;
            }
        }
        return null;
    }

    /** [train, leg] for an FR/BK request's TrainNo, Depart, Arrival, date and class, or [error message]. */
    private static Object[] find(TravelServer s, JSONObject req, JSONObject rq) throws JSONException {
        if (agent(s, req) == null || rq == null) {
            return new Object[]{"Invalid request."};
        }
        JSONObject t = train(s, rq.optString("TrainNo"));
        int[] leg = t == null ? null : leg(s, t, rq.optString("Depart"), rq.optString("Arrival"), false);
        LocalDate date = date(rq.optString("JouneryDate"));
        if (leg == null || date == null || !runs(t, start(t, leg[0], date))) {
            return new Object[]{"Train " + rq.optString("TrainNo") + " does not run between these stations on " + rq.optString("JouneryDate") + "."};
        }
        if (!rq.optString("Class").isEmpty() && !strings(t.getJSONArray("Classes")).contains(rq.optString("Class"))) {
            return new Object[]{"Class " + rq.optString("Class") + " is not available on this train."};
        }
        String err = dateRule(s, date, rq.optString("Quota", "GN"));
        return err != null ? new Object[]{err} : new Object[]{t, leg};
    }

    /** The journey date must lie in the booking window; Tatkal quotas open one day before the journey. */
    private static String dateRule(TravelServer s, LocalDate date, String quota) {
        LocalDate today = LocalDate.now();
        int days = s.data().optInt("trainAdvanceDays", 120);
        if (date == null || date.isBefore(today) || date.isAfter(today.plusDays(days))) {
            return "Journey date must be within " + days + " days from today.";
        }
        if ((quota.equals("TQ") || quota.equals("PT")) && date.isAfter(today.plusDays(1))) {
            return "Tatkal booking opens one day before the journey.";
        }
        return null;
    }

    /** Stop indexes [from, to] of the train between the stations (or stations of the same district). */
    private static int[] leg(TravelServer s, JSONObject t, String from, String to, boolean sameDistrict) throws JSONException {
        JSONArray stops = t.getJSONArray("Stops");
        String fromDist = sameDistrict ? station(s, from).optString("DIST", "-") : "-", toDist = sameDistrict ? station(s, to).optString("DIST", "-") : "-";
        for (int i = 0; i < stops.length(); i++) {
            String a = stops.getJSONObject(i).getString("STC");
            if (!a.equals(from) && !station(s, a).optString("DIST").equals(fromDist)) {
                continue;
            }
            for (int j = i + 1; j < stops.length(); j++) {
                String b = stops.getJSONObject(j).getString("STC");
                if (b.equals(to) || station(s, b).optString("DIST").equals(toDist)) {
                    return new int[]{i, j};
                }
            }
        }
        return null;
    }

    /** The fare of one adult (FRD): base by distance, reservation, superfast and Tatkal charges, catering, GST on AC. */
    private static JSONObject fare(TravelServer s, JSONObject t, int[] leg, String cls, String quota) throws JSONException {
        JSONObject rule = s.data().getJSONObject("trainClasses").getJSONObject(cls);
        JSONArray stops = t.getJSONArray("Stops");
        int km = stops.getJSONObject(leg[1]).getInt("DST") - stops.getJSONObject(leg[0]).getInt("DST");
        double base = Math.max(rule.getDouble("Min"), TravelServer.round(km * rule.getDouble("PerKm")));
        double rec = rule.getDouble("REC"), sfc = t.optBoolean("Superfast") ? rule.getDouble("SFC") : 0, cc = rule.getDouble("Catering");
        double tkc = TravelServer.round(base * s.data().getJSONObject("trainQuotas").getJSONObject(quota).getDouble("Tatkal"));
        double stx = TravelServer.round((base + rec + sfc + tkc + cc) * rule.getDouble("GST") / 100);
        JSONObject charge = s.data().getJSONObject("trainServiceCharge");
        return new JSONObject().put("BFR", TravelServer.money(base)).put("REC", TravelServer.money(rec)).put("SFC", TravelServer.money(sfc)).put("TKC", TravelServer.money(tkc))
                .put("STX", TravelServer.money(stx)).put("CMM", TravelServer.money(charge.getDouble(rule.getDouble("GST") > 0 ? "Agent_AC" : "Agent")))
                .put("DTF", TravelServer.money(base + rec + sfc + tkc + cc + stx)).put("CC", TravelServer.money(cc));
    }

    /** Availability for six days from the journey date (DTE d-M-yyyy). */
    private static JSONArray days(TravelServer s, JSONObject t, int[] leg, LocalDate date, String cls, String quota) throws JSONException {
        JSONArray out = new JSONArray();
        for (int k = 0; k < 6; k++) {
            LocalDate d = date.plusDays(k);
            LocalDate start = start(t, leg[0], d);
            String avs = !runs(t, start) ? "NOT AVAILABLE" : dateRule(s, d, quota) != null ? "NOT AVAILABLE" : avs(s, t, start, cls, quota);
            out.put(new JSONObject().put("DTE", d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear()).put("AVS", avs));
        }
        return out;
    }

    private static String avs(TravelServer s, JSONObject t, LocalDate start, String cls, String quota) throws JSONException {
        if (at(start, t.getJSONArray("Stops").getJSONObject(0), "DEP").isBefore(LocalDateTime.now())) {
            return "TRAIN DEPARTED";
        }
        int capacity = capacity(s, cls, quota), booked = booked(s, t.getString("TNO"), start, cls, quota);
        return booked < capacity ? String.format(Locale.US, "AVAILABLE-%04d", capacity - booked)
                : s.data().getJSONObject("trainQuotas").getJSONObject(quota).getString("WL") + (booked - capacity + 1);
    }

    private static int capacity(TravelServer s, String cls, String quota) throws JSONException {
        return (int) Math.round(s.data().getJSONObject("trainClasses").getJSONObject(cls).getInt("Seats")
                * s.data().getJSONObject("trainQuotas").getJSONObject(quota).getDouble("Share"));
    }

    /** Berths and waiting-list places taken on the run (not cancelled, infants need none). */
    private static int booked(TravelServer s, String tno, LocalDate start, String cls, String quota) throws JSONException {
        int n = 0;
        for (JSONObject b : list(s.data().getJSONArray("trainBookings"))) {
            if (b.getString("TNO").equals(tno) && b.getString("StartDate").equals(start.format(DMY)) && b.getString("Class").equals(cls)
                    && b.getString("Quota").equals(quota)) {
                for (JSONObject p : list(b.getJSONArray("Passengers"))) {
                    n += p.getString("STS").equals("CAN") || p.getString("Type").equals("INF") ? 0 : 1;
                }
            }
        }
        return n;
    }

    /** Adults (infants = false) in a passenger list (PaxType, or Type in stored bookings). */
    private static int count(JSONArray pax, boolean infants) throws JSONException {
        int n = 0;
        for (JSONObject p : list(pax)) {
            n += p.optString("PaxType", p.optString("Type")).equals("INF") == infants ? 1 : 0;
        }
        return n;
    }

    private static JSONObject train(TravelServer s, String tno) throws JSONException {
        for (JSONObject t : list(s.data().getJSONArray("trainRoutes"))) {
            if (t.getString("TNO").equals(tno)) {
                return t;
            }
        }
        return null;
    }

    private static JSONObject station(TravelServer s, String code) throws JSONException {
        for (JSONObject st : list(s.data().getJSONArray("trainStations"))) {
            if (st.getString("CODE").equals(code)) {
                return st;
            }
        }
        return new JSONObject().put("CODE", code).put("NAME", code);
    }

    private static JSONObject stop(JSONObject t, String code) throws JSONException {
        for (JSONObject st : list(t.getJSONArray("Stops"))) {
            if (st.getString("STC").equals(code)) {
                return st;
            }
        }
        return t.getJSONArray("Stops").getJSONObject(0);
    }

    /** The run's start date for a journey date at stop i. */
    private static LocalDate start(JSONObject t, int i, LocalDate date) throws JSONException {
        return date.minusDays(t.getJSONArray("Stops").getJSONObject(i).getInt("DAY") - 1);
    }

    private static boolean runs(JSONObject t, LocalDate start) throws JSONException {
        return t.getString("Days").contains(day(start.getDayOfWeek()));
    }

    private static LocalDateTime at(LocalDate start, JSONObject stop, String key) throws JSONException {
        String time = stop.getString(key).isEmpty() ? stop.getString(key.equals("DEP") ? "ARR" : "DEP") : stop.getString(key);
        return start.plusDays(stop.getInt("DAY") - 1).atTime(LocalTime.parse(time));
    }

    private static String day(DayOfWeek d) {
        return d.getDisplayName(TextStyle.SHORT, Locale.US).toUpperCase(Locale.ROOT);
    }

    private static LocalDate date(String dmy) {
        try {
            return LocalDate.parse(dmy.trim().substring(0, 10), DMY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String ref() {
        return "RFN" + System.currentTimeMillis();
    }

    private static JSONObject stu(String code, String error) throws JSONException {
        return new JSONObject().put("STU", new JSONObject().put("RSC", code).put("ERR", error));
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static List<String> names(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(out::add);
        return out;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.getString(i));
        }
        return out;
    }

    private static double sum(JSONArray a) throws JSONException {
        double t = 0;
        for (int i = 0; i < a.length(); i++) {
            t += a.getDouble(i);
        }
        return TravelServer.round(t);
    }
}
