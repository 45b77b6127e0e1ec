package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for the back end's airline services: city and airline look-ups (fetchCity, fetchAirline),
 * the sector check (checkAirportType), the search threads for a route (codeBasedAssignThread), the
 * availability search (invokeAvailability; the one-way and round-trip screens also POST to it
 * directly), the fare re-check before booking (invokeHostCheck), fare rules (getFareRules, also used by
 * invokeFareRule), the baggage policy (airlineBaggagePolicy) and the itinerary mail (availMail).
 * Data: flights.json (flightCities, flightAirlines, flightSchedules, flightMails). Flights run daily:
 * a search for any date from today on gets that day's departures, priced for the passengers and cabin
 * asked. A fare's RefNum names its schedule, date, cabin and fare ("AI805-20261220-E-0"; an itinerary
 * of two journeys joins them with "_"), so the re-check prices exactly what the list showed.
 */
public final class FlightApi {

    private static final DateTimeFormatter RAW = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.US);
    private static final String SPECIAL = "XOD";

    private FlightApi() {}

    static void register(TravelServer s) {
        s.on("fetchCity", req -> fetchCity(s, req));
        s.on("fetchAirline", req -> fetchAirline(s, req));
        s.on("checkAirportType", req -> checkAirportType(s, req));
        s.on("codeBasedAssignThread", req -> assignThreads(s, req));
        s.on("invokeAvailability", req -> availability(s, req));
        s.on("invokeHostCheck", req -> hostCheck(s, req));
        s.on("getFareRules", req -> fareRules(s, req));
        s.on("airlineBaggagePolicy", req -> baggagePolicy(s, req));
        s.on("availMail", req -> availMail(s, req));
    }

    // ---- data ----

    private static JSONObject find(TravelServer s, String list, String key, String value) throws JSONException {
        JSONArray rows = s.data().getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equalsIgnoreCase(value.trim())) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject city(TravelServer s, String code) throws JSONException {
        return find(s, "flightCities", "CityCode", code);
    }

    private static JSONObject airline(TravelServer s, String code) throws JSONException {
        return find(s, "flightAirlines", "CODE", code);
    }

    /** The flights of a schedule: itself, or the schedules its Legs name. */
    private static List<JSONObject> legs(TravelServer s, JSONObject sched) throws JSONException {
        List<JSONObject> legs = new ArrayList<>();
        JSONArray l = sched.optJSONArray("Legs");
        if (l == null) {
            legs.add(sched);
        } else {
            for (int i = 0; i < l.length(); i++) {
                legs.add(find(s, "flightSchedules", "Id", l.getJSONObject(i).getString("Id")));
            }
        }
        return legs;
    }

    private static int legDay(JSONObject sched, int i) {
        JSONArray l = sched.optJSONArray("Legs");
        return l == null ? 0 : l.optJSONObject(i).optInt("Day");
    }

    private static String money(double v) {
        return String.valueOf(Math.round(v));
    }

    private static String pipes(List<String> parts) {
        return String.join("|", parts);
    }

    // ---- look-ups ----

    /** OUT: JSON-array text of {CityCode, CitySEARCHNAME, CityName}; Type "code" matches the code exactly (Category "Bus": the bus cities). */
    private static JSONObject fetchCity(TravelServer s, JSONObject req) throws JSONException {
        String name = req.optString("Name").trim().toLowerCase(Locale.ROOT);
        boolean byCode = req.optString("Type").equalsIgnoreCase("code");
        JSONArray out = new JSONArray();
        if (req.optString("Category").equalsIgnoreCase("Bus")) {
            // the older city picker (City_search_activity, bus mode) asks here for BusApi's cities
            JSONArray bus = s.data().getJSONArray("busCities");
            for (int i = 0; i < bus.length() && !name.isEmpty(); i++) {
                JSONObject c = bus.getJSONObject(i);
                String all = (c.getString("Name") + "|" + c.optJSONArray("Alias")).toLowerCase(Locale.ROOT);
                if (byCode ? c.getString("Id").equals(name) : all.contains(name)) {
                    out.put(new JSONObject().put("CityCode", c.getString("Id"))
                            .put("CitySEARCHNAME", c.getString("Name")).put("CityName", c.getString("Name")));
                }
            }
        }
        JSONArray cities = req.optString("Category").equalsIgnoreCase("Bus") ? new JSONArray()
                : s.data().getJSONArray("flightCities");
        for (int i = 0; i < cities.length() && !name.isEmpty(); i++) {
            JSONObject c = cities.getJSONObject(i);
            String code = c.getString("CityCode").toLowerCase(Locale.ROOT);
            boolean match = byCode ? code.equals(name) : code.contains(name)
                    || c.getString("CityName").toLowerCase(Locale.ROOT).contains(name)
                    || c.getString("CitySEARCHNAME").toLowerCase(Locale.ROOT).contains(name);
            if (match) {
                out.put(new JSONObject().put("CityCode", c.getString("CityCode"))
                        .put("CitySEARCHNAME", c.getString("CitySEARCHNAME")).put("CityName", c.getString("CityName")));
            }
        }
        return out.length() == 0 ? TravelServer.reply("0", "No city found", "").put("OUT", "[]")
                : TravelServer.reply("1", "", "").put("OUT", out.toString());
    }

    /** OUT: JSON-array text of {CODE, NAME, CATEGORY} whose code or name contains Name. */
    private static JSONObject fetchAirline(TravelServer s, JSONObject req) throws JSONException {
        String name = req.optString("Name").replace(" ", "").toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        JSONArray airlines = s.data().getJSONArray("flightAirlines");
        for (int i = 0; i < airlines.length() && !name.isEmpty(); i++) {
            JSONObject a = airlines.getJSONObject(i);
            if (a.getString("CODE").toLowerCase(Locale.ROOT).contains(name)
                    || a.getString("NAME").replace(" ", "").toLowerCase(Locale.ROOT).contains(name)) {
                out.put(new JSONObject().put("CODE", a.getString("CODE")).put("NAME", a.getString("NAME"))
                        .put("CATEGORY", a.getString("CATEGORY")));
            }
        }
        return out.length() == 0 ? TravelServer.reply("0", "No airline found", "").put("OUT", "[]")
                : TravelServer.reply("1", "", "").put("OUT", out.toString());
    }

    /** Error "D" when every airport of the AVR legs is in India, "I" otherwise. */
    private static JSONObject checkAirportType(TravelServer s, JSONObject req) throws JSONException {
        JSONArray avr = req.optJSONArray("AVR");
        if (avr == null || avr.length() == 0) {
            return TravelServer.reply("0", "No sector given", "").put("_FAvail", "");
        }
        String sector = "D";
        for (int i = 0; i < avr.length(); i++) {
            JSONObject leg = avr.getJSONObject(i);
            JSONObject from = city(s, leg.optString("DSN")), to = city(s, leg.optString("ASN"));
            if (from == null || to == null) {
                return TravelServer.reply("0", "Invalid origin or destination", "").put("_FAvail", "");
            }
            if (from == to) {
                return TravelServer.reply("0", "Origin and destination cannot be the same", "").put("_FAvail", "");
            }
            if (!from.getString("Country").equals("India") || !to.getString("Country").equals("India")) {
                sector = "I";
            }
        }
        return TravelServer.reply("1", sector, "").put("_FAvail", "");
    }

    /**
     * Result: one row "CATEGORY|CODE|OFFICE|N" per airline of the two code threads that flies the route
     * (either way for a return date), plus "...|X", "|O", "|D" rows for the special fares it sells.
     */
    private static JSONObject assignThreads(TravelServer s, JSONObject req) throws JSONException {
        String from = req.optString("strOrgin"), to = req.optString("strDestination");
        boolean twoWay = !req.optString("strArrDate").trim().isEmpty();
        Set<String> codes = new LinkedHashSet<>();
        for (String list : new String[]{req.optString("strLCCCodeThread"), req.optString("strFSCCodeThread")}) {
            for (String c : list.split(",")) {
                if (!c.trim().isEmpty()) {
                    codes.add(c.trim().toUpperCase(Locale.ROOT));
                }
            }
        }
        List<String> rows = new ArrayList<>();
        for (String code : codes) {
            JSONObject a = airline(s, code);
            if (a == null || !(flies(s, code, from, to) || twoWay && flies(s, code, to, from))) {
                continue;
            }
            String head = a.getString("CATEGORY") + "|" + code + "|" + a.getString("Office") + "|";
            rows.add(head + "N");
            for (char c : a.optString("Special").toCharArray()) {
                rows.add(head + c);
            }
        }
        if (rows.isEmpty()) {
            return new JSONObject().put("ResultCode", "00").put("Result", "")
                    .put("MessageToCustomer", "No airline of your threads operates " + from + " - " + to);
        }
        return new JSONObject().put("ResultCode", "01").put("Result", String.join(",", rows)).put("MessageToCustomer", "");
    }

    private static boolean flies(TravelServer s, String code, String from, String to) throws JSONException {
        JSONArray scheds = s.data().getJSONArray("flightSchedules");
        for (int i = 0; i < scheds.length(); i++) {
            List<JSONObject> legs = legs(s, scheds.getJSONObject(i));
            if (legs.get(0).getString("Airline").equals(code) && legs.get(0).getString("From").equals(from)
                    && legs.get(legs.size() - 1).getString("To").equals(to)) {
                return true;
            }
        }
        return false;
    }

    // ---- availability ----

    /** Passenger counts {ADT, CHD, INF}. */
    private static int[] pax(JSONObject req) {
        int[] n = {1, 0, 0};
        JSONObject psg = req.optJSONObject("PSG");
        JSONArray pxr = psg == null ? null : psg.optJSONArray("PXR");
        for (int i = 0; pxr != null && i < pxr.length(); i++) {
            JSONObject p = pxr.optJSONObject(i);
            int k = "CHD".equals(p.optString("PXT")) ? 1 : "INF".equals(p.optString("PXT")) ? 2 : 0;
            n[k] = Integer.parseInt(p.optString("PXQ", "0").trim());
        }
        return n;
    }

    /** The fare products an airline sells for a fare-type request: its own, or the one special fare asked. */
    private static List<JSONObject> products(JSONObject airline, String fte) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        if (!fte.isEmpty() && SPECIAL.contains(fte)) {
            if (airline.optString("Special").contains(fte)) {
                double factor = fte.equals("X") ? 0.9 : fte.equals("O") ? 0.88 : 0.85;
                list.add(new JSONObject().put("FareType", fte).put("FareTypeDescription", fte).put("Factor", factor)
                        .put("Refundable", "False").put("Class", fte).put("FareBasis", fte + "0SPL").put("Index", fte));
            }
            return list;
        }
        JSONArray fares = airline.getJSONArray("Fares");
        for (int i = 0; i < fares.length(); i++) {
            list.add(new JSONObject(fares.getJSONObject(i).toString()).put("Index", String.valueOf(i)));
        }
        return list;
    }

    /**
     * One journey (a schedule on a date in a cabin with one fare) priced for the passengers; null when
     * the cabin is not sold, the date is past or too few seats are left.
     */
    private static Journey journey(TravelServer s, JSONObject sched, LocalDate date, String cabin, JSONObject fare,
                                   int[] n, String itinRef) throws JSONException {
        JSONObject base = sched.optJSONObject("Base");
        if (base == null || !base.has(cabin) || date.isBefore(LocalDate.now())) {
            return null;
        }
        List<JSONObject> legs = legs(s, sched);
        int seats = Integer.MAX_VALUE;
        for (JSONObject leg : legs) {
            seats = Math.min(seats, leg.getJSONObject("Seats").optInt(cabin));
        }
        if (seats < n[0] + n[1]) {
            return null;
        }
        JSONObject airline = airline(s, legs.get(0).getString("Airline"));
        double adtBase = Math.round(base.getDouble(cabin) * fare.getDouble("Factor"));
        double tax = sched.getDouble("Tax");
        double[] bases = {adtBase, Math.round(adtBase * 0.75), Math.round(adtBase * 0.1)};
        double[] taxes = {tax, tax, Math.round(tax * 0.2)};
        Journey j = new Journey();
        j.refNum = sched.getString("Id") + "-" + RAW.format(date) + "-" + cabin + "-" + fare.getString("Index");
        for (int k = 0; k < 3; k++) {
            if (k == 0 || n[k] > 0) {
                double comm = k == 2 ? 0 : Math.round(bases[k] * 0.02);
                j.baseParts.add(money(bases[k] * n[k]));
                j.taxParts.add(money(taxes[k] * n[k]));
                j.grossParts.add(money((bases[k] + taxes[k]) * n[k]));
                j.commParts.add(money(comm * n[k]));
                j.total += (bases[k] + taxes[k]) * n[k];
                j.commission += comm * n[k];
            }
        }
        j.adultFare = bases[0] + taxes[0];
        LocalDateTime first = null, arrival = null;
        for (int i = 0; i < legs.size(); i++) {
            JSONObject leg = legs.get(i);
            JSONObject from = city(s, leg.getString("From")), to = city(s, leg.getString("To"));
            LocalDateTime dep = LocalDateTime.of(date.plusDays(legDay(sched, i)), java.time.LocalTime.parse(leg.getString("Dep")));
            LocalDateTime arr = dep.plusMinutes(leg.getInt("Minutes") + to.getInt("Tz") - from.getInt("Tz"));
            if (first == null) {
                first = dep.minusMinutes(from.getInt("Tz"));
                j.departureTime = TIME.format(dep);
            }
            arrival = arr.minusMinutes(to.getInt("Tz"));
            String cabinBag = airline.getJSONObject("Baggage").optString(cabin, airline.getJSONObject("Baggage").optString("E"));
            JSONObject seg = new JSONObject()
                    .put("AirlineName", airline.getString("NAME") + " (" + airline.getString("CODE") + ")")
                    .put("AirlineCategory", airline.getString("CATEGORY"))
                    .put("PlatingCarrier", airline.getString("CODE"))
                    .put("FlightNumber", leg.getString("Number"))
                    .put("Origin", from.getString("CityCode")).put("Destination", to.getString("CityCode"))
                    .put("DepartureDateTime", DATE_TIME.format(dep)).put("ArrivalDateTime", DATE_TIME.format(arr))
                    .put("DepartureTime", TIME.format(dep)).put("ArrivalTime", TIME.format(arr))
                    .put("StartTerminal", leg.optString("FromTerminal")).put("EndTerminal", leg.optString("ToTerminal"))
                    .put("FlyingTime", String.valueOf(leg.getInt("Minutes")))
                    .put("Class", fare.getString("Class")).put("FareBasisCode", fare.getString("FareBasis"))
                    .put("FareType", fare.getString("FareType")).put("FareTypeDescription", fare.getString("FareTypeDescription"))
                    .put("Refundable", fare.getString("Refundable")).put("Baggage", cabinBag)
                    .put("AvailSeat", String.valueOf(seats)).put("AvailInfo", fare.getString("Class") + seats)
                    .put("StockType", airline.getString("CATEGORY").equals("LCC") ? airline.getString("CODE") : "1A")
                    .put("OperatedBy", "").put("Via", "").put("Stops", "0").put("PaxType", "ADT")
                    .put("ServiceCharge", "0").put("CNX", legs.size() > 1 ? "Y" : "N")
                    .put("ItinRef", itinRef).put("SegRef", String.valueOf(i + 1)).put("RefNum", j.refNum);
            j.segments.add(seg);
        }
        j.minutes = java.time.Duration.between(first, arrival).toMinutes();
        j.departs = first;
        j.arrives = arrival;
        j.international = false;
        for (JSONObject seg : j.segments) {
            seg.put("JourneyTime", String.valueOf(j.minutes))
                    .put("GrossFare", money(j.total)).put("NetFare", money(j.total - j.commission))
                    .put("Comission", money(j.commission));
            j.international |= !city(s, seg.getString("Origin")).getString("Country").equals("India")
                    || !city(s, seg.getString("Destination")).getString("Country").equals("India");
        }
        return j;
    }

    /** A priced journey: its segments and money per passenger type, the total of its passengers ("adt|chd|inf" for those travelling). */
    private static final class Journey {
        String refNum, departureTime;
        long minutes;
        LocalDateTime departs, arrives;
        boolean international;
        double total, commission, adultFare;
        final List<JSONObject> segments = new ArrayList<>();
        final List<String> baseParts = new ArrayList<>(), taxParts = new ArrayList<>(), grossParts = new ArrayList<>(),
                commParts = new ArrayList<>();
    }

    /** The journeys of one AVR leg: every daily schedule on the route whose airline passes FLO/CAT/FCG/DFT. */
    private static List<Journey> search(TravelServer s, JSONObject req, JSONObject leg, int[] n, String itinRef)
            throws JSONException {
        List<Journey> out = new ArrayList<>();
        LocalDate date;
        try {
            date = LocalDate.parse(leg.optString("FLD"), RAW);
        } catch (DateTimeParseException e) {
            return out;
        }
        JSONArray flo = req.optJSONArray("FLO");
        Set<String> carriers = null;
        if (flo != null && flo.length() > 0) {
            carriers = new LinkedHashSet<>();
            for (int i = 0; i < flo.length(); i++) {
                carriers.add(flo.optString(i).trim().toUpperCase(Locale.ROOT));
            }
        }
        Set<String> categories = new LinkedHashSet<>();
        for (String c : (req.optString("CAT") + "," + req.optString("FCG")).split(",")) {
            if (c.trim().equals("LCC") || c.trim().equals("FSC")) {
                categories.add(c.trim());
            }
        }
        boolean direct = req.optBoolean("DFT", false);
        String cabin = leg.optString("FCO", "E").isEmpty() ? "E" : leg.optString("FCO");
        String fte = leg.optString("FTE").trim().toUpperCase(Locale.ROOT);
        JSONArray scheds = s.data().getJSONArray("flightSchedules");
        for (int i = 0; i < scheds.length(); i++) {
            JSONObject sched = scheds.getJSONObject(i);
            List<JSONObject> legs = legs(s, sched);
            JSONObject airline = airline(s, legs.get(0).getString("Airline"));
            if (!legs.get(0).getString("From").equals(leg.optString("DSN"))
                    || !legs.get(legs.size() - 1).getString("To").equals(leg.optString("ASN"))
                    || direct && legs.size() > 1
                    || carriers != null && !carriers.contains(airline.getString("CODE"))
                    || !categories.isEmpty() && !categories.contains(airline.getString("CATEGORY"))) {
                continue;
            }
            for (JSONObject fare : products(airline, fte)) {
                Journey j = journey(s, sched, date, cabin, fare, n, itinRef);
                if (j != null) {
                    out.add(j);
                }
            }
        }
        return out;
    }

    private static JSONObject item(List<Journey> parts) throws JSONException {
        JSONArray flights = new JSONArray();
        double fare = 0;
        for (Journey j : parts) {
            for (JSONObject seg : j.segments) {
                flights.put(new JSONObject(seg.toString()));
            }
            fare += j.adultFare;
        }
        return new JSONObject().put("Flights", flights).put("DepartureTime", parts.get(0).departureTime)
                .put("JourneyTime", String.valueOf(java.time.Duration.between(parts.get(0).departs, parts.get(parts.size() - 1).arrives).toMinutes()))
                .put("Fare", money(fare));
    }

    /**
     * _FAvail: one item per journey for a one-leg AVR; for two legs (a round trip priced together) one
     * item per onward x return pair (its Fare per passenger type, "adt|chd|inf" as PaxType names them),
     * the return's segments carrying ItinRef "1". An item's DepartureTime is its first departure and
     * its JourneyTime the minutes from there to its last arrival (for a pair: to the return's landing),
     * so that items of the same flights, and only those, share the carrier + DepartureTime + JourneyTime
     * key that the lists group fares by.
     */
    private static JSONObject availability(TravelServer s, JSONObject req) throws JSONException {
        JSONArray avr = req.optJSONArray("AVR");
        int[] n = pax(req);
        JSONArray out = new JSONArray();
        if (avr != null && avr.length() == 1) {
            for (Journey j : search(s, req, avr.getJSONObject(0), n, "0")) {
                out.put(item(List.of(j)));
            }
        } else if (avr != null && avr.length() == 2) {
            List<Journey> back = search(s, req, avr.getJSONObject(1), n, "1");
            for (Journey on : search(s, req, avr.getJSONObject(0), n, "0")) {
                for (Journey ret : back) {
                    JSONObject pair = item(List.of(on, ret));
                    String token = on.refNum + "_" + ret.refNum;
                    List<String> fares = new ArrayList<>();
                    for (int k = 0, p = 0; k < 3; k++) {
                        if (k == 0 || n[k] > 0) {
                            fares.add(money((Double.parseDouble(on.grossParts.get(p)) + Double.parseDouble(ret.grossParts.get(p++))) / Math.max(n[k], 1)));
                        }
                    }
                    pair.put("Fare", pipes(fares));
                    JSONArray segs = pair.getJSONArray("Flights");
                    for (int i = 0; i < segs.length(); i++) {
                        JSONObject seg = segs.getJSONObject(i);
                        seg.put("RefNum", token).put("PaxType", "ADT" + (n[1] > 0 ? "|CHD" : "") + (n[2] > 0 ? "|INF" : ""))
                                .put("GrossFare", money(on.total + ret.total))
                                .put("NetFare", money(on.total + ret.total - on.commission - ret.commission))
                                .put("Comission", money(on.commission + ret.commission));
                    }
                    out.put(pair);
                }
            }
        }
        if (out.length() == 0) {
            return TravelServer.reply("0", "No flights available for the selected sector and date", "").put("_FAvail", out);
        }
        return TravelServer.reply("1", "", "").put("_FAvail", out);
    }

    // ---- fare re-check, rules, baggage, mail ----

    /** The journeys a token names (refs joined by "_"), priced for n; null when one is no longer sold. */
    private static List<Journey> fromToken(TravelServer s, String token, int[] n, int itin) throws JSONException {
        List<Journey> list = new ArrayList<>();
        for (String ref : token.split("_")) {
            String[] p = ref.split("-");
            if (p.length != 4) {
                return null;
            }
            JSONObject sched = find(s, "flightSchedules", "Id", p[0]);
            LocalDate date;
            try {
                date = LocalDate.parse(p[1], RAW);
            } catch (DateTimeParseException e) {
                return null;
            }
            if (sched == null) {
                return null;
            }
            JSONObject airline = airline(s, legs(s, sched).get(0).getString("Airline"));
            JSONObject fare = null;
            for (JSONObject f : products(airline, SPECIAL.contains(p[3]) ? p[3] : "")) {
                if (f.getString("Index").equals(p[3])) {
                    fare = f;
                }
            }
            Journey j = fare == null ? null : journey(s, sched, date, p[2], fare, n, String.valueOf(itin + list.size()));
            if (j == null) {
                return null;
            }
            list.add(j);
        }
        return list;
    }

    private static int count(JSONObject o, String key) {
        String v = o.optString(key, "0").trim();
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /**
     * Re-prices Token (and Token1, the return) for the passengers of SegmnetDetails: ResultCode "1" with
     * the segments (_MFlights), the meals and extra bags each segment offers, and the totals; "0" when a
     * fare is no longer sold or seats ran out.
     */
    static JSONObject hostCheck(TravelServer s, JSONObject req) throws JSONException {
        JSONObject seg = req.optJSONObject("SegmnetDetails");
        if (seg == null) {
            seg = new JSONObject();
        }
        int[] n = {Math.max(count(seg, "Adult"), 1), count(seg, "Child"), count(seg, "Infant")};
        List<Journey> journeys = new ArrayList<>();
        for (String key : new String[]{"Token", "Token1"}) {
            String token = req.optString(key).trim();
            if (token.isEmpty()) {
                continue;
            }
            List<Journey> part = fromToken(s, token, n, journeys.size());
            if (part == null) {
                return TravelServer.reply("0", "The selected fare is no longer available. Please search again.", "")
                        .put("AlertMessage", "").put("_MFlights", new JSONArray());
            }
            journeys.addAll(part);
        }
        if (journeys.isEmpty()) {
            return TravelServer.reply("0", "No fare selected", "").put("AlertMessage", "").put("_MFlights", new JSONArray());
        }
        JSONArray mFlights = new JSONArray(), meals = new JSONArray(), bags = new JSONArray();
        double[] gross = new double[3], tax = new double[3];
        double total = 0;
        boolean international = false;
        for (Journey j : journeys) {
            international |= j.international;
            total += j.total;
            for (int k = 0, p = 0; k < 3; k++) {
                if (k == 0 || n[k] > 0) {
                    gross[k] += Double.parseDouble(j.grossParts.get(p));
                    tax[k] += Double.parseDouble(j.taxParts.get(p++));
                }
            }
            for (JSONObject sg : j.segments) {
                JSONObject airline = airline(s, sg.getString("PlatingCarrier"));
                JSONObject m = new JSONObject(sg.toString())
                        .put("GrossFare", pipes(j.grossParts)).put("BaseFare", pipes(j.baseParts))
                        .put("TotalTax", pipes(j.taxParts)).put("Comission", pipes(j.commParts))
                        .put("ServiceCharge", pipes(Collections.nCopies(j.taxParts.size(), "0")))
                        .put("Brakup", "YQ:" + String.join("|YQ:", j.taxParts))
                        .put("CNX", j.segments.size() > 1 ? "Y" : "N").put("RefferenceToken", j.refNum)
                        .put("FareTypeDescription", sg.getString("FareTypeDescription"));
                mFlights.put(m);
                JSONArray offered = airline.getJSONArray("Meals");
                for (int i = 0; i < offered.length(); i++) {
                    JSONObject o = offered.getJSONObject(i);
                    meals.put(new JSONObject().put("MLC", o.getString("Code")).put("MLD", o.getString("Description"))
                            .put("MLA", o.getString("Amount")).put("MLS", sg.getString("SegRef")).put("MITN", sg.getString("ItinRef"))
                            .put("MOG", sg.getString("Origin")).put("MDS", sg.getString("Destination")).put("MIBS", false)
                            .put("CGY", "MEAL").put("URL", ""));
                }
                JSONArray extra = airline.getJSONArray("Bags");
                for (int i = 0; i < extra.length(); i++) {
                    JSONObject o = extra.getJSONObject(i);
                    bags.put(new JSONObject().put("BGC", o.getString("Code")).put("BGD", o.getString("Description"))
                            .put("BGA", o.getString("Amount")).put("BGS", sg.getString("SegRef")).put("BITN", sg.getString("ItinRef"))
                            .put("BOG", sg.getString("Origin")).put("BDS", sg.getString("Destination")).put("BTXT", ""));
                }
            }
        }
        List<String> grossTotal = new ArrayList<>(), taxTotal = new ArrayList<>(), breakup = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            if (k == 0 || n[k] > 0) {
                grossTotal.add(money(gross[k]));
                taxTotal.add(money(tax[k]));
                breakup.add("Base:" + money(gross[k] - tax[k]) + "/Tax:" + money(tax[k]));
            }
        }
        // an international trip is priced as one: the app reads its first segment's parts as the whole trip's
        for (int i = 0; international && i < mFlights.length(); i++) {
            mFlights.getJSONObject(i).put("GrossFare", pipes(grossTotal)).put("TotalTax", pipes(taxTotal))
                    .put("Brakup", "YQ:" + String.join("|YQ:", taxTotal));
        }
        String token = req.optString("Token").trim();
        return TravelServer.reply("1", "", "").put("AlertMessage", "").put("Error1", "")
                .put("Token", req.optString("Token1").trim().isEmpty() ? token : token + "_" + req.optString("Token1").trim())
                .put("_MFlights", mFlights).put("Meals", meals).put("Baggage", bags)
                .put("SegmentType", international ? "I" : "D")
                .put("DOBMandatory", international ? "TRUE" : "FALSE").put("PassportMandatory", international ? "TRUE" : "FALSE")
                .put("GSTMandatory", "0").put("Show_GST", "TRUE").put("AllowFareMask", "FALSE")
                .put("Meals_mandatory", "FALSE").put("Baggage_mandatory", "FALSE").put("Seat_mandatory", "FALSE")
                .put("TotalGrossfare", pipes(grossTotal)).put("TotalTaxamt", pipes(taxTotal))
                .put("TotalBreakup", pipes(breakup))
                .put("TotalServicecharge", pipes(Collections.nCopies(breakup.size(), "0"))).put("TotalAmount", money(total))
                .put("AllowSeatMap", "TRUE").put("AllowBlockPNR", international ? "FALSE" : "TRUE");
    }

    /** FareRule: [{RULE, TEXT}] for the fare(s) Token names: cancellation, date change, baggage. */
    private static JSONObject fareRules(TravelServer s, JSONObject req) throws JSONException {
        JSONArray rules = new JSONArray();
        List<Journey> journeys = fromToken(s, req.optString("Token").trim(), new int[]{1, 0, 0}, 0);
        if (journeys == null) {
            return TravelServer.reply("0", "Fare rules are not available for this fare", "").put("FareRule", rules);
        }
        for (Journey j : journeys) {
            JSONObject seg = j.segments.get(0);
            String sector = seg.getString("Origin") + "-" + j.segments.get(j.segments.size() - 1).getString("Destination");
            boolean refundable = seg.getString("Refundable").equalsIgnoreCase("True");
            double base = Double.parseDouble(j.baseParts.get(0));
            rules.put(new JSONObject().put("RULE", sector + " Cancellation").put("TEXT", refundable
                    ? "INR " + money(Math.min(base, 3000)) + " per passenger up to 4 hours before departure; no refund after that."
                    : "Non refundable. Only statutory taxes are refunded on cancellation."));
            rules.put(new JSONObject().put("RULE", sector + " Date change").put("TEXT", "INR "
                    + money(refundable ? 2250 : 3000) + " per passenger plus the fare difference, up to 4 hours before departure."));
            rules.put(new JSONObject().put("RULE", sector + " Baggage").put("TEXT", "Check-in " + seg.getString("Baggage")
                    + " per adult and child."));
        }
        return TravelServer.reply("1", "", "").put("FareRule", rules);
    }

    /** Check-in and cabin allowance per adult/child and infant, onward (…) and return (…2). */
    private static JSONObject baggagePolicy(TravelServer s, JSONObject req) throws JSONException {
        JSONObject ond = airline(s, req.optString("OndPlatingCarrier"));
        if (ond == null) {
            return new JSONObject().put("resultcode", "00").put("error", "No baggage policy for this airline");
        }
        String cabin = req.optString("classtype", "E");
        JSONObject out = new JSONObject().put("resultcode", "01");
        String[] suffix = {"", "2"};
        JSONObject[] airlines = {ond, airline(s, req.optString("RetPlatingCarrier"))};
        for (int i = 0; i < 2; i++) {
            JSONObject b = airlines[i] == null ? new JSONObject() : airlines[i].getJSONObject("Baggage");
            out.put("adt_chd_bag" + suffix[i], b.optString(cabin, b.optString("E")))
                    .put("adt_chd_cabin" + suffix[i], b.optString("Cabin"))
                    .put("inf_bag" + suffix[i], b.optString("Infant")).put("inf_cabin" + suffix[i], b.optString("InfantCabin"));
        }
        return out;
    }

    /** Records the mailed itinerary (to, from, flights) in flightMails; "0" without a valid address or flights. */
    private static JSONObject availMail(TravelServer s, JSONObject req) throws JSONException {
        String to = req.optString("tomailId").trim();
        JSONArray flights = req.optJSONArray("Flights");
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || flights == null || flights.length() == 0) {
            return TravelServer.reply("0", "Mail not sent: give an e-mail address and at least one flight", "");
        }
        s.data().getJSONArray("flightMails").put(new JSONObject().put("To", to).put("From", req.optString("frommailid"))
                .put("TerminalId", req.optString("terminalId")).put("Origin", req.optString("Origin"))
                .put("Destination", req.optString("Destination")).put("Flights", flights));
        return TravelServer.reply("1", "Mail sent", "");
    }
}
