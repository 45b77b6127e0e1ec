/*
 * Filters a round-trip flight availability response held as JSON and turns the surviving
 * itineraries into rows for a RecyclerView. loadFilteredFlights walks the "_FAvail" array one
 * group at a time. A group is kept only when its first segment passes the fare, departure-hour,
 * airline, stops and category filters. Later segments of a kept group are appended while they
 * still pass the airline, stops and category checks. Each kept group yields one FlightRecord for
 * the adapter, one map per kept segment and a serialized JSON array, while the fare and hour
 * bounds seen in the response are recorded in the min/max text fields.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.FlightAvailabilityAdapter;
import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import views.EmptyStateView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are the state that loadFilteredFlights reads and rebuilds. It creates no list
 * except flights, so flightJsonList, returnFlights, existingFlights, flightMaps and groupedResults
 * must already be assigned before a filter pass runs.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    /**
     * Receives a newly built FlightAvailabilityAdapter on every filter pass that gets that far.
     */
    RecyclerView flightList2;
    /**
     * Holds the adapter most recently installed on flightList2. It is replaced only when a pass
     * reaches the end without an exception.
     */
    androidx.recyclerview.widget.RecyclerView.Adapter adapter2;
    Typeface typeface2;
    /**
     * Unchecked at the start of every filter pass and then handed to the new adapter, so the
     * adapter always starts from the unchecked state after re-filtering.
     */
    CheckBox directFlightCheckBox;
    /**
     * Disabled, made unclickable and made unfocusable together with filterLayout2 when no group
     * survives. Nothing in the filter method turns it back on.
     */
    RelativeLayout contentLayout;
    LinearLayout filterLayout2;
    CheckBox filterCheckBox;
    CheckBox roundTripCheckBox;
    Calendar calendar = Calendar.getInstance();
    Dialog progressDialog;
    /**
     * Made visible only when groupedResults is still empty after a pass.
     */
    EmptyStateView emptyStateView;
    /**
     * Shows the sum of existingFlights and flights followed by " Flights".
     */
    TextView flightCountText;
    /**
     * tripType, baseOrigin and baseDestination are copied unchanged into every row map and every
     * JSON segment.
     */
    String tripType;
    String baseOrigin;
    String baseDestination;
    /**
     * Holds the same value as minAmountText: the GrossFare of the last segment read in the first
     * group.
     */
    String minAmount2;
    /**
     * Starts as an empty object. Until it holds an "_FAvail" array, getJSONArray throws and the
     * pass ends in its catch block without rendering anything.
     */
    JSONObject availabilityResponse = new JSONObject();
    /**
     * Holds the same value as maxAmountText: the GrossFare at the final segment of the last group
     * whose inner loop got that far without breaking.
     */
    String maxAmount2;
    String minAmountText = "";
    String maxAmountText = "";
    /**
     * After each group, the flightMaps list itself is appended here whenever it is non-empty. The
     * entries are therefore references to one shared list rather than per-group copies.
     */
    ArrayList<ArrayList<HashMap<String,String>>> groupedResults;
    /**
     * Holds one map per kept segment, with both durations already formatted as "Xh Ym". The filter
     * pass never clears it, so it keeps whatever it held before the call.
     */
    ArrayList<HashMap<String,String>> flightMaps;
    TextView messageText;
    /**
     * Holds one FlightRecord per kept group, built from the group's first segment. It is recreated
     * at the start of every pass and given to the adapter.
     */
    List<FlightRecord> flights;
    List<BookedFlight> returnFlights;
    /**
     * Only its size is read in the filter pass, where it is added to the number of kept groups for
     * the count label.
     */
    List<FlightRecord> existingFlights;
    /**
     * Holds serialized JSON arrays. A kept one-segment group adds its single-object array. A
     * multi-segment group adds its full array when the group's last segment is processed as a
     * continuation.
     */
    ArrayList<String> flightJsonList;
    /**
     * Departure hours from first segments, written with String.valueOf(double), so an hour of 6 is
     * stored as "6.0".
     */
    String minTimeText2 = "";
    String maxTimeText2 = "";
    AssetManager assetManager;
    ArrayList<String> durationLabels = new ArrayList<>();
    String extraInfo;
    String selectionText = "";
    /**
     * Set to 5 or 9 after every group, depending on whether flightMaps has entries, so its final
     * value reflects only the last group processed.
     */
    int resultState = 0;

    /**
     * Rebuilds the flight list from the availability response, keeping the flights whose fare,
     * departure hour, airline, stops and category pass the given filters.
     */
    private void loadFilteredFlights(String minAmount, String maxAmount, String minTime, String maxTime, String airlineNames, String stopsFilter, String categoryFilter) {
        // The whole pass is guarded by one catch. A JSONException for a missing key, a
        // NumberFormatException for a non-numeric fare, hour or minute field, or a
        // NullPointerException for an unassigned field all land there. Work done before the
        // failure stays in the lists.
        try {
            // flights gets a fresh list on each pass. flightJsonList and returnFlights are only
            // cleared in place, so they must already exist.
            this.flights = new ArrayList<>();
            this.flightJsonList.clear();
            this.flights.clear();
            this.returnFlights.clear();
            this.assetManager = getAssets();
            this.directFlightCheckBox.setChecked(false);
            // Every element of "_FAvail" must be an object holding a "Flights" array. Each such
            // array is treated as one itinerary group whose segments are read in order.
            JSONArray flightArray = this.availabilityResponse.getJSONArray("_FAvail");
            new StringBuilder().append("").append(this.availabilityResponse.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(flightArray.length());
            // These sentinels lie outside real hours, so the first parsed hour below 24 replaces
            // the minimum and the first one above -1 replaces the maximum.
            double minTimeRange = 24.0d;
            double maxTimeRange = -1.0d;
            // Set when a first segment is kept and not reset between groups. That does no harm,
            // because a segment at index 1 or later is only reached after its own group's first
            // segment matched and used continue; a failing first segment always breaks.
            boolean matchedFilter = false;
            // The outer loop runs over the groups. The group at index 0 also supplies minAmount2.
            for (int index3 = 0; index3 < flightArray.length(); index3++) {
                JSONArray flightGroupArray = flightArray.getJSONObject(index3).getJSONArray("Flights");
                new StringBuilder().append("").append(flightGroupArray);
                // Segments are visited in order. Each iteration either keeps the segment and
                // continues or breaks, so a group's rows stop at its first failing segment.
                for (int index4 = 0; index4 < flightGroupArray.length(); index4++) {
                    new StringBuilder().append("").append(flightGroupArray.length());
                    new StringBuilder().append("").append(flightGroupArray.getJSONObject(index4));
                    new StringBuilder().append("").append(index4);
                    JSONObject flightObject = flightGroupArray.getJSONObject(index4);
                    // A new map is made per segment and is added to flightMaps only if that
                    // segment is kept.
                    HashMap<String, String> vMap = new HashMap<>();
                    // Hour bounds come only from first segments, but from every group reached,
                    // whether or not that group passes the filters.
                    if (index4 == 0) {
                        // The hour is parsed by dropping the first 12 and the last 3 characters of
                        // DepartureDateTime. For a 17-character value that leaves positions 12 and
                        // 13, parsed as a double. A value shorter than 16 characters leaves
                        // nothing to parse and throws.
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) > maxTimeRange) {
                            maxTimeRange = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            this.maxTimeText2 = String.valueOf(maxTimeRange);
                        }
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) < minTimeRange) {
                            minTimeRange = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            this.minTimeText2 = String.valueOf(minTimeRange);
                        }
                    }
                    // Every segment read in the first group overwrites both min fields. The value
                    // left is the fare of the last segment read there before the loop ended or
                    // broke.
                    if (index3 == 0) {
                        this.minAmountText = this.minAmount2 = flightObject.getString("GrossFare");
                    }
                    // Overwritten only when the inner loop reaches a group's final segment without
                    // breaking first.
                    if (index4 == flightGroupArray.length() - 1) {
                        this.maxAmountText = this.maxAmount2 = flightObject.getString("GrossFare");
                    }
                    // A segment passes when all of these hold: its fare lies in [minAmount,
                    // maxAmount]; its hour lies in [minTime, maxTime], both ranges inclusive and
                    // compared as doubles; it is at index 0; and its AirlineName, trimmed Stops
                    // and trimmed AirlineCategory each appear as a substring of the matching
                    // filter string. For example, a stopsFilter of "0,1" accepts Stops "0" and
                    // "1". The four bound arguments must parse as doubles.
                    if (Double.parseDouble(flightObject.getString("GrossFare")) >= Double.parseDouble(minAmount) && Double.parseDouble(flightObject.getString("GrossFare")) <= Double.parseDouble(maxAmount) && Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime) && Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime) && index4 == 0 && airlineNames.toString().contains(flightObject.getString("AirlineName")) && stopsFilter.contains(flightObject.getString("Stops").toString().trim()) && categoryFilter.contains(flightObject.getString("AirlineCategory").toString().trim())) {
                        JSONObject jsonObject = new JSONObject();
                        String flightNumber = flightObject.getString("FlightNumber");
                        String gross = flightObject.getString("GrossFare");
                        String departureDateTime = flightObject.getString("DepartureDateTime");
                        String arrivalDateTime = flightObject.getString("ArrivalDateTime");
                        String flightClass = flightObject.getString("Class");
                        String origin = flightObject.getString("Origin");
                        String destination = flightObject.getString("Destination");
                        String bagtime = flightObject.getString("FlyingTime");
                        String flightTime = flightObject.getString("JourneyTime");
                        // These defaults are kept when the corresponding minute field is an empty
                        // string.
                        String journeyTime = "0h 0m";
                        String flyingTime = "0h 0m";
                        // Converts minutes to hours and minutes. For 135, 135/60 is 2 and 135%60
                        // is 15, giving "2h 15m". A non-numeric value throws and ends the whole
                        // pass.
                        if (!flightTime.equals("")) {
                            Integer.parseInt(flightTime);
                            int i4 = Integer.parseInt(flightTime) / 60;
                            int j = Integer.parseInt(flightTime) % 60;
                            journeyTime = String.valueOf(i4) + "h " + String.valueOf(j) + "m";
                        }
                        // The same conversion applied to FlyingTime. The map stores the formatted
                        // text, while the JSON object below stores the raw minutes under
                        // FlyingTime.
                        if (!bagtime.equals("")) {
                            Integer.parseInt(bagtime);
                            int i2 = Integer.parseInt(bagtime) / 60;
                            int i = Integer.parseInt(bagtime) % 60;
                            flyingTime = String.valueOf(i2) + "h " + String.valueOf(i) + "m";
                        }
                        String refNumber = flightObject.getString("RefNum");
                        String commission = flightObject.getString("Comission");
                        String serviceCharge = flightObject.getString("ServiceCharge");
                        vMap.put("FlightNumber", flightNumber);
                        vMap.put("GrossFare", gross);
                        vMap.put("DepartureDateTime", departureDateTime);
                        vMap.put("ArrivalDateTime", arrivalDateTime);
                        vMap.put("Class", flightClass);
                        vMap.put("Origin", origin);
                        vMap.put("Destination", destination);
                        vMap.put("FlyingTime", flyingTime);
                        vMap.put("JourneyTime", journeyTime);
                        // The first two characters of the flight number become FlightLogo. A
                        // flight number shorter than two characters throws and ends the pass.
                        vMap.put("FlightLogo", flightNumber.substring(0, 2));
                        vMap.put("RefNumber", refNumber);
                        vMap.put("BaseOrigin", this.baseOrigin);
                        vMap.put("BaseDestination", this.baseDestination);
                        vMap.put("Triptype", this.tripType);
                        vMap.put("Commission", commission);
                        vMap.put("ServiceCharge", serviceCharge);
                        vMap.put("Baggage", flightObject.getString("Baggage"));
                        vMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                        vMap.put("Refundable", flightObject.getString("Refundable"));
                        vMap.put("Stops", flightObject.getString("Stops"));
                        vMap.put("AirlineCategory", flightObject.getString("AirlineCategory"));
                        vMap.put("StockType", flightObject.getString("StockType"));
                        FlightRecord model = new FlightRecord();
                        // JSON form of the first segment, used as the single-element array for a
                        // one-segment group. Unlike the map, it also carries CNX, FareBasisCode
                        // and FareTypeDescription.
                        jsonObject.put("FlightNumber", flightNumber);
                        jsonObject.put("GrossFare", gross);
                        jsonObject.put("DepartureDateTime", departureDateTime);
                        jsonObject.put("ArrivalDateTime", arrivalDateTime);
                        jsonObject.put("Class", flightClass);
                        jsonObject.put("Origin", origin);
                        jsonObject.put("Destination", destination);
                        jsonObject.put("FlyingTime", bagtime);
                        jsonObject.put("JourneyTime", journeyTime);
                        jsonObject.put("FlightLogo", flightNumber.substring(0, 2));
                        jsonObject.put("RefNumber", refNumber);
                        jsonObject.put("BaseOrigin", this.baseOrigin);
                        jsonObject.put("BaseDestination", this.baseDestination);
                        jsonObject.put("Triptype", this.tripType);
                        jsonObject.put("Commission", commission);
                        jsonObject.put("CNX", flightObject.getString("CNX"));
                        jsonObject.put("ServiceCharge", serviceCharge);
                        jsonObject.put("Baggage", flightObject.getString("Baggage"));
                        jsonObject.put("AvailSeat", flightObject.getString("AvailSeat"));
                        jsonObject.put("Refundable", flightObject.getString("Refundable"));
                        jsonObject.put("Stops", flightObject.getString("Stops"));
                        jsonObject.put("AirlineCategory", flightObject.getString("AirlineCategory"));
                        jsonObject.put("StockType", flightObject.getString("StockType"));
                        jsonObject.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                        jsonObject.put("Refundable", flightObject.getString("Refundable"));
                        jsonObject.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                        // Values read for the FlightRecord. arrivalTime and journeyTime2 start
                        // from the first segment and are overwritten with the last segment's
                        // values when the group has several segments.
                        String stops = flightObject.getString("Stops");
                        String journeyTime2 = flightObject.getString("JourneyTime");
                        String departureTime = flightObject.getString("DepartureTime");
                        String arrivalTime = flightObject.getString("ArrivalTime");
                        flightObject.getString("FlightNumber");
                        String avalSeat = flightObject.getString("AvailSeat");
                        String comission = flightObject.getString("Comission");
                        String refundable = flightObject.getString("Refundable");
                        String baggage = flightObject.getString("Baggage");
                        String availInfo = flightObject.getString("AvailInfo");
                        String airlinename = flightObject.getString("AirlineName");
                        String fareTypeDescription = flightObject.getString("FareTypeDescription");
                        String netFare = flightObject.getString("NetFare");
                        String platingCarrier = flightObject.getString("PlatingCarrier");
                        String arrivalDateTimeValue = flightObject.getString("ArrivalDateTime");
                        String departureDateTimeValue = flightObject.getString("DepartureDateTime");
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(jsonObject);
                        // Sum of FlyingTime minutes over every segment of a multi-segment group.
                        // It stays 0 for a one-segment group.
                        int totMin = 0;
                        // For a multi-segment group, the JSON is built from every segment in the
                        // group, including ones that later checks might not keep.
                        if (flightGroupArray.length() > 1) {
                            try {
                                new StringBuilder().append("").append(flightGroupArray);
                                JSONArray jsonArray3 = new JSONArray();
                                // Each segment's own fields are copied. StockType, FareBasisCode,
                                // Refundable and FareTypeDescription are taken from the first
                                // segment for every entry, and FlightLogo uses the first segment's
                                // flight number.
                                for (int i6 = 0; i6 < flightGroupArray.length(); i6++) {
                                    JSONObject flightObject1 = flightGroupArray.getJSONObject(i6);
                                    JSONObject jsonObject2 = new JSONObject();
                                    jsonObject2.put("FlightNumber", flightObject1.getString("FlightNumber"));
                                    jsonObject2.put("GrossFare", flightObject1.getString("GrossFare"));
                                    jsonObject2.put("DepartureDateTime", flightObject1.getString("DepartureDateTime"));
                                    // After the loop, arrivalTime holds the final segment's
                                    // arrival, so the record shows when the whole trip ends.
                                    arrivalTime = flightObject1.getString("ArrivalTime");
                                    jsonObject2.put("ArrivalDateTime", flightObject1.getString("ArrivalDateTime"));
                                    jsonObject2.put("Class", flightObject1.getString("Class"));
                                    jsonObject2.put("Origin", flightObject1.getString("Origin"));
                                    jsonObject2.put("Destination", flightObject1.getString("Destination"));
                                    jsonObject2.put("FlyingTime", flightObject1.getString("FlyingTime"));
                                    jsonObject2.put("JourneyTime", flightObject1.getString("JourneyTime"));
                                    jsonObject2.put("FlightLogo", flightNumber.substring(0, 2));
                                    jsonObject2.put("RefNumber", flightObject1.getString("RefNum"));
                                    jsonObject2.put("BaseOrigin", this.baseOrigin);
                                    jsonObject2.put("BaseDestination", this.baseDestination);
                                    jsonObject2.put("Triptype", this.tripType);
                                    jsonObject2.put("CNX", flightObject1.getString("CNX"));
                                    jsonObject2.put("Commission", flightObject1.getString("Comission"));
                                    jsonObject2.put("ServiceCharge", flightObject1.getString("ServiceCharge"));
                                    jsonObject2.put("Baggage", flightObject1.getString("Baggage"));
                                    jsonObject2.put("AvailSeat", flightObject1.getString("AvailSeat"));
                                    jsonObject2.put("Refundable", flightObject1.getString("Refundable"));
                                    jsonObject2.put("Stops", flightObject1.getString("Stops"));
                                    jsonObject2.put("AirlineCategory", flightObject1.getString("AirlineCategory"));
                                    jsonObject2.put("StockType", flightObject.getString("StockType"));
                                    jsonObject2.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                    jsonObject2.put("Refundable", flightObject.getString("Refundable"));
                                    jsonObject2.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                    // Segments of 90 and 60 minutes give a totMin of 150. An empty
                                    // FlyingTime throws a NumberFormatException here, which the
                                    // JSONException catch below does not handle, so it ends the
                                    // whole pass.
                                    totMin += Integer.parseInt(flightObject1.getString("FlyingTime"));
                                    journeyTime2 = flightObject1.getString("JourneyTime");
                                    jsonArray3.put(jsonObject2);
                                    new StringBuilder().append("").append(totMin);
                                }
                                if (flightGroupArray.length() - 1 == index4) {
                                    this.flightJsonList.add(String.valueOf(jsonArray3));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A one-segment group stores its single-object array directly.
                            this.flightJsonList.add(String.valueOf(jsonArray));
                        }
                        String fulltotMin = String.valueOf(totMin);
                        new StringBuilder().append("").append(fulltotMin);
                        // A zero total means a single segment, or flying times that sum to zero.
                        // In that case the raw JourneyTime minutes are used as a plain number
                        // rather than in "Xh Ym" form; for several segments this is the last
                        // segment's value.
                        if (fulltotMin.equals("0")) {
                            fulltotMin = journeyTime2;
                        }
                        // The FlightRecord setters receive values by position rather than by
                        // matching names: fare into StTime, stops into EndTime, total minutes into
                        // StDate, arrival time into TckStatus, departure time into FlightName.
                        // Anything reading FlightRecord has to use this same mapping.
                        model.setStTime(gross);
                        model.setEndTime(stops);
                        model.setStDate(fulltotMin);
                        model.setTckStatus(arrivalTime);
                        model.setFlightName(departureTime);
                        model.setFlightNo(flightNumber);
                        model.setEndPlace(avalSeat);
                        model.setStDay(comission);
                        model.setEndDay(refundable);
                        model.setStPlace1(refNumber);
                        model.setStPlace(baggage);
                        model.setEndPlace1(availInfo);
                        model.setTimings(airlinename);
                        model.setEndDate(fareTypeDescription);
                        model.setTimings2(netFare);
                        model.setPnr(platingCarrier);
                        // ArrivalDateTime is stored under AirlineCode and DepartureDateTime under
                        // BookingRef.
                        model.setAirlineCode(arrivalDateTimeValue);
                        model.setBookingRef(departureDateTimeValue);
                        // This one record stands for the whole group. Continuation segments below
                        // add only maps, never records.
                        this.flights.add(model);
                        this.flightMaps.add(vMap);
                        // Skips the break checks below so the next segment of the same group is
                        // examined.
                        matchedFilter = true;
                        continue;
                    }
                    // Later segments are only listed once a first segment has matched; anything else ends the group.
                    if (!matchedFilter || index4 == 0) {
                        break;
                    }
                    // Continuation segments are not checked against fare or departure hour, only
                    // against airline, stops and category. The first one that fails ends the
                    // group.
                    if (!airlineNames.toString().contains(flightObject.getString("AirlineName")) || !stopsFilter.contains(flightObject.getString("Stops").toString().trim()) || !categoryFilter.contains(flightObject.getString("AirlineCategory").toString().trim())) {
                        break;
                    }
                    // Builds the map and JSON for a kept continuation segment. Its map has no
                    // AirlineCategory or StockType, and its JSON keeps FlyingTime formatted rather
                    // than as raw minutes.
                    JSONObject jsonObject3 = new JSONObject();
                    String flightNumber2 = flightObject.getString("FlightNumber");
                    String gross2 = flightObject.getString("GrossFare");
                    String departureDateTime2 = flightObject.getString("DepartureDateTime");
                    String arrivalDateTime2 = flightObject.getString("ArrivalDateTime");
                    String flightClass2 = flightObject.getString("Class");
                    String origin2 = flightObject.getString("Origin");
                    String destination2 = flightObject.getString("Destination");
                    String bagtime2 = flightObject.getString("FlyingTime");
                    String flightTime2 = flightObject.getString("JourneyTime");
                    String journeyTime3 = "0h 0m";
                    String flyingTime2 = "0h 0m";
                    if (!flightTime2.equals("")) {
                        Integer.parseInt(flightTime2);
                        int i8 = Integer.parseInt(flightTime2) / 60;
                        int j2 = Integer.parseInt(flightTime2) % 60;
                        journeyTime3 = String.valueOf(i8) + "h " + String.valueOf(j2) + "m";
                    }
                    if (!bagtime2.equals("")) {
                        Integer.parseInt(bagtime2);
                        int i9 = Integer.parseInt(bagtime2) / 60;
                        int j22 = Integer.parseInt(bagtime2) % 60;
                        flyingTime2 = String.valueOf(i9) + "h " + String.valueOf(j22) + "m";
                    }
                    String refNumber2 = flightObject.getString("RefNum");
                    String comission2 = flightObject.getString("Comission");
                    String serviceCharge2 = flightObject.getString("ServiceCharge");
                    vMap.put("FlightNumber", flightNumber2);
                    vMap.put("GrossFare", gross2);
                    vMap.put("DepartureDateTime", departureDateTime2);
                    vMap.put("ArrivalDateTime", arrivalDateTime2);
                    vMap.put("Class", flightClass2);
                    vMap.put("Origin", origin2);
                    vMap.put("Destination", destination2);
                    vMap.put("FlyingTime", flyingTime2);
                    vMap.put("JourneyTime", journeyTime3);
                    vMap.put("FlightLogo", flightNumber2.substring(0, 2));
                    vMap.put("RefNumber", refNumber2);
                    vMap.put("BaseOrigin", this.baseOrigin);
                    vMap.put("BaseDestination", this.baseDestination);
                    vMap.put("Triptype", this.tripType);
                    vMap.put("Commission", comission2);
                    vMap.put("ServiceCharge", serviceCharge2);
                    vMap.put("Baggage", flightObject.getString("Baggage"));
                    vMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                    vMap.put("Refundable", flightObject.getString("Refundable"));
                    vMap.put("Stops", flightObject.getString("Stops"));
                    new FlightRecord();
                    jsonObject3.put("FlightNumber", flightNumber2);
                    jsonObject3.put("GrossFare", gross2);
                    jsonObject3.put("DepartureDateTime", departureDateTime2);
                    jsonObject3.put("ArrivalDateTime", arrivalDateTime2);
                    jsonObject3.put("Class", flightClass2);
                    jsonObject3.put("Origin", origin2);
                    jsonObject3.put("Destination", destination2);
                    jsonObject3.put("FlyingTime", flyingTime2);
                    jsonObject3.put("JourneyTime", journeyTime3);
                    jsonObject3.put("FlightLogo", flightNumber2.substring(0, 2));
                    jsonObject3.put("RefNumber", refNumber2);
                    jsonObject3.put("BaseOrigin", this.baseOrigin);
                    jsonObject3.put("BaseDestination", this.baseDestination);
                    jsonObject3.put("CNX", flightObject.getString("CNX"));
                    jsonObject3.put("Triptype", this.tripType);
                    jsonObject3.put("Commission", comission2);
                    jsonObject3.put("ServiceCharge", serviceCharge2);
                    jsonObject3.put("Baggage", flightObject.getString("Baggage"));
                    jsonObject3.put("AvailSeat", flightObject.getString("AvailSeat"));
                    jsonObject3.put("Refundable", flightObject.getString("Refundable"));
                    jsonObject3.put("Stops", flightObject.getString("Stops"));
                    jsonObject3.put("StockType", flightObject.getString("StockType"));
                    jsonObject3.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                    jsonObject3.put("Refundable", flightObject.getString("Refundable"));
                    jsonObject3.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                    JSONArray jsonArray5 = new JSONArray();
                    jsonArray5.put(jsonObject3);
                    if (flightGroupArray.length() > 1) {
                        try {
                            int i10 = 0;
                            JSONArray jsonArray7 = new JSONArray();
                            new StringBuilder().append("").append(flightGroupArray);
                            // Rebuilds the whole group's JSON on every continuation segment, again
                            // taking StockType, FareBasisCode, Refundable and FareTypeDescription
                            // from the first segment.
                            while (i10 < flightGroupArray.length()) {
                                JSONObject flightObject2 = flightGroupArray.getJSONObject(i10);
                                JSONObject jsonObject4 = new JSONObject();
                                jsonObject4.put("FlightNumber", flightObject2.getString("FlightNumber"));
                                jsonObject4.put("GrossFare", flightObject2.getString("GrossFare"));
                                jsonObject4.put("DepartureDateTime", flightObject2.getString("DepartureDateTime"));
                                jsonObject4.put("ArrivalDateTime", flightObject2.getString("ArrivalDateTime"));
                                jsonObject4.put("Class", flightObject2.getString("Class"));
                                jsonObject4.put("Origin", flightObject2.getString("Origin"));
                                jsonObject4.put("Destination", flightObject2.getString("Destination"));
                                jsonObject4.put("FlyingTime", flightObject2.getString("FlyingTime"));
                                jsonObject4.put("JourneyTime", flightObject2.getString("JourneyTime"));
                                jsonObject4.put("FlightLogo", flightNumber2.substring(0, 2));
                                jsonObject4.put("RefNumber", flightObject2.getString("RefNum"));
                                jsonObject4.put("BaseOrigin", this.baseOrigin);
                                jsonObject4.put("BaseDestination", this.baseDestination);
                                jsonObject4.put("CNX", flightObject2.getString("CNX"));
                                jsonObject4.put("Triptype", this.tripType);
                                jsonObject4.put("Commission", flightObject2.getString("Comission"));
                                jsonObject4.put("ServiceCharge", flightObject2.getString("ServiceCharge"));
                                jsonObject4.put("Baggage", flightObject2.getString("Baggage"));
                                jsonObject4.put("AvailSeat", flightObject2.getString("AvailSeat"));
                                jsonObject4.put("Refundable", flightObject2.getString("Refundable"));
                                jsonObject4.put("Stops", flightObject2.getString("Stops"));
                                jsonObject4.put("AirlineCategory", flightObject2.getString("AirlineCategory"));
                                jsonObject4.put("StockType", flightObject.getString("StockType"));
                                jsonObject4.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                jsonObject4.put("Refundable", flightObject.getString("Refundable"));
                                jsonObject4.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                jsonArray7.put(jsonObject4);
                                i10++;
                            }
                            // The full group array is stored once, when the group's last segment
                            // is processed. A group that breaks before its last segment stores no
                            // JSON here.
                            if (flightGroupArray.length() - 1 == index4) {
                                this.flightJsonList.add(String.valueOf(jsonArray7));
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        this.flightJsonList.add(String.valueOf(jsonArray5));
                    }
                    // Continuation maps join flightMaps, so the map list holds every kept segment
                    // while flights holds only one record per group.
                    this.flightMaps.add(vMap);
                }
                // flightMaps is the same list for every group. After the first kept segment, this
                // test is true for all remaining groups, which each append that same list again
                // and set state 5.
                if (this.flightMaps.size() > 0) {
                    this.resultState = 5;
                    this.groupedResults.add(this.flightMaps);
                } else {
                    this.resultState = 9;
                    new StringBuilder().append("---drawwww---").append(this.resultState);
                }
            }
            // The asset manager is fetched again for the adapter built below.
            this.assetManager = getAssets();
            // This is empty only when flightMaps never had an entry at the end of any group,
            // including entries left over from before the call.
            if (this.groupedResults.size() == 0) {
                // Shows the empty state, makes the filter and content areas unresponsive, and
                // shows a "Flight not Available" message. The adapter is still replaced below.
                this.emptyStateView.setVisibility(View.VISIBLE);
                this.emptyStateView.getLeftBehindView();
                this.filterLayout2.setEnabled(false);
                this.filterLayout2.setClickable(false);
                this.filterLayout2.setFocusable(false);
                this.contentLayout.setEnabled(false);
                this.contentLayout.setClickable(false);
                this.contentLayout.setFocusable(false);
                showToast("Flight not Available");
            }
            // The adapter receives an empty code list, an empty JSON array, the literal "Y", the
            // progress dialog and the checkbox just cleared.
            ArrayList<String> airlineCodeList = new ArrayList<>();
            JSONArray jsonArray8 = new JSONArray();
            new StringBuilder().append("==111=").append(this.flights.size());
            // Built even when nothing survived, so an empty record list replaces the previous
            // rows.
            FlightAvailabilityAdapter adapter = new FlightAvailabilityAdapter(this.flights, this, this.assetManager, this.directFlightCheckBox, "Y", this.progressDialog, airlineCodeList, jsonArray8);
            this.adapter2 = adapter;
            this.flightList2.setAdapter(adapter);
            new StringBuilder().append("==222=").append(this.flights.size());
            // The label counts existingFlights as well: 3 existing plus 4 kept groups gives "7
            // Flights".
            int totalCount = this.existingFlights.size() + this.flights.size();
            this.flightCountText.setText(totalCount + " Flights");
        } catch (Exception ex) {
            // The exception is only turned into a string that is discarded, so nothing is shown or
            // logged. If the failure came before the adapter step, the list and count label keep
            // their earlier state.
            new StringBuilder().append("----------").append(ex);
        }
    }
}
