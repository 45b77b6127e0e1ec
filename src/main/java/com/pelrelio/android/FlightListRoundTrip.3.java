/*
 * Filters the round-trip flight availability held in availabilityJson and rebuilds the flight list
 * screen from the matches. parseFlights walks each fare group in the "_FAvail" array. A group's
 * "Flights" segments are kept only when the first segment passes every fare, departure-time,
 * airline, stop and category filter. For each kept group it appends one FlightRecord to flights
 * and one map per kept segment to allFares. It also stores the group's segment JSON as a string in
 * goingArray and records the earliest and latest first-segment departure times. At the end it puts
 * flights into a new FlightListAdapter, shows the total count, or shows the empty-state view when
 * groupedFares is still empty.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BookedFlight;
import app.prefs.FlightListAdapter;
import app.prefs.FlightRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import views.EmptyStateView;

/**
 * Activity whose view and list fields (goingArray, bookedFlights, allFares, groupedFares,
 * returnflights and the widgets) must already be set before parseFlights runs, because a null here
 * throws inside the method's try block and the screen is left unchanged.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

    /**
     * Trip type copied unchanged into every fare map and segment JSON object built by
     * parseFlights.
     */
    String triptype;
    RecyclerView.Adapter adapter;
    /**
     * One entry is added per fare group processed while allFares is non-empty; it is never cleared
     * in parseFlights, so its size also reflects earlier calls.
     */
    ArrayList<ArrayList<HashMap<String, String>>> groupedFares;
    /**
     * Replaced with a new list on every parseFlights call and filled with exactly one FlightRecord
     * per fare group whose first segment passes all filters.
     */
    List<FlightRecord> flights;
    /**
     * Receives one map per kept segment, first and later segments alike; parseFlights never clears
     * it, so entries accumulate across groups and across calls.
     */
    ArrayList<HashMap<String, String>> allFares;
    /**
     * Only cleared by parseFlights; nothing is added to it there.
     */
    List<BookedFlight> bookedFlights;
    /**
     * Its size is added to flights.size() for the displayed flight count, so it must be non-null
     * when parseFlights runs.
     */
    List<FlightRecord> returnflights;
    /**
     * Each entry is a JSON array rendered as a string: either a one-element array with the kept
     * segment or an array of all segments in the group.
     */
    ArrayList<String> goingArray;
    String textValue;
    RecyclerView rvFlights;
    EmptyStateView emptyStateView;
    CheckBox rbRoundway;
    RelativeLayout rl_content;
    LinearLayout filterLayout2;
    Dialog progressDialog;
    TextView flightCount;
    TextView headerText;
    AssetManager am;
    /**
     * Copied as BaseOrigin into every map and segment object; parseFlights does not read it
     * otherwise.
     */
    String getBaseOrigin;
    String getBaseDestination;
    /**
     * Both fares are overwritten during parsing regardless of whether the segment passes the
     * filters.
     */
    String firstFare = "";
    String lastFare = "";
    String initialValue = "";
    /**
     * Expected to hold "_FAvail", an array of groups that each contain a "Flights" array of
     * segment objects; a missing key throws and ends parsing.
     */
    JSONObject availabilityJson = new JSONObject();
    /**
     * Defaults until parseFlights finds first segments; afterwards it holds the earliest
     * first-segment departure value as a double string such as "6.0".
     */
    String minDepartureTime = "0.0";
    /**
     * After parsing, it holds the latest first-segment departure value seen, e.g. "21.5".
     */
    String maxDepartureTime = "23.0";
    /**
     * Set to 5 after a group when allFares holds any entry, or to 9 when it is still empty; starts
     * at 0.
     */
    int drawState = 0;
    JSONArray resultArray = new JSONArray();
    ArrayList<String> itemList = new ArrayList<>();

    /**
     * Prices and the time window arrive as numeric strings parsed with Double.parseDouble. The
     * airline, stops and service-type filters are strings checked with contains(), so they match
     * by substring: stops "1" is found inside "[0, 1]", and an airline name is accepted when it
     * appears anywhere in pSelectedAirlineArray.
     */
    private void parseFlights(String pGrossAmount, String pNetAmount, String pDepartureTimeOfTheDay, String pArrival, String pSelectedAirlineArray, String pSelectedStopsArray, String pSelectedServiceTypeArray) {
        try {
            flights = new ArrayList<FlightRecord>();

            // Clears only the per-call outputs; allFares and groupedFares keep whatever earlier
            // calls added.
            goingArray.clear();
            flights.clear();
            bookedFlights.clear();
            // The asset manager is handed to the adapter built at the end.
            am = this.getAssets();

            // Unchecks the round-trip box before the list is rebuilt; the same box instance is
            // passed into the adapter.
            rbRoundway.setChecked(false);

            // getJSONArray throws JSONException when "_FAvail" is absent or not an array, which
            // ends parsing in the outer catch before any view is updated.
            JSONArray arr = availabilityJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(availabilityJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(arr.length());

            // min starts below any time of day and max above it, so the first group's first
            // segment always replaces both.
            double min = -1.0;
            double max = 24.0;
            double fare, pfare;
            int single = 0;
            // Each d is one fare group; its segments are walked in order and the walk stops at the
            // first one that fails.
            for (int d = 0; d < arr.length(); d++) {
                // The first segment (h == 0) decides whether the group is shown at all.
                JSONArray ann = arr.getJSONObject(d).getJSONArray("Flights");
                new StringBuilder().append("").append(ann);
                for (int h = 0; h < ann.length(); h++) {
                    new StringBuilder().append("").append(ann.length());
                    new StringBuilder().append("").append(ann.getJSONObject(h));
                    new StringBuilder().append("").append(h);

                    JSONObject car = ann.getJSONObject(h);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // the time of day is read from DepartureDateTime, from index 12 up to the last three characters
                    if (h == 0) {
                        // Only first segments count. min ends as the largest departure value and
                        // feeds maxDepartureTime, while max ends as the smallest and feeds
                        // minDepartureTime. For example, values 6.0, 14.5 and 9.0 leave
                        // maxDepartureTime "14.5" and minDepartureTime "6.0".
                        if (Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3)) > min) {
                            min = Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3));
                            maxDepartureTime = String.valueOf(min);
                        }
                        if (Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3)) < max) {
                            max = Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3));
                            minDepartureTime = String.valueOf(max);
                        }
                    }

                    // Overwritten for every segment of group 0 that is reached, so firstFare ends
                    // as the GrossFare of the last segment processed in that group.
                    if (d == 0) {
                        firstFare = car.getString("GrossFare");
                    }
                    // Set only when the loop reaches a group's last segment, so lastFare ends as
                    // that segment's fare in the last group fully walked.
                    if (h == ann.length() - 1) {
                        lastFare = car.getString("GrossFare");
                    }

                    // An empty or non-numeric GrossFare or pGrossAmount throws
                    // NumberFormatException, caught by the outer catch, which stops all parsing.
                    fare = Double.parseDouble(car.getString("GrossFare"));
                    pfare = Double.parseDouble(pGrossAmount);

                    // The full filter applies only to a first segment. Its GrossFare must lie
                    // within [pGrossAmount, pNetAmount] and its departure value within
                    // [pDepartureTimeOfTheDay, pArrival], both inclusive. Airline name, trimmed
                    // stops and trimmed category must also appear in the three filter strings.
                    if (fare >= pfare && Double.parseDouble(car.getString("GrossFare")) <= Double.parseDouble(pNetAmount)
                            && (Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3))
                            >= Double.parseDouble(pDepartureTimeOfTheDay)
                            && Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3))
                            <= Double.parseDouble(pArrival)) && h == 0 && pSelectedAirlineArray.toString().contains(car.getString("AirlineName"))
                            && pSelectedStopsArray.contains(car.getString("Stops").toString().trim())
                            && pSelectedServiceTypeArray.contains(car.getString("AirlineCategory").toString().trim())) {
                        JSONObject jn = new JSONObject();
                        String _nweif_0 = car.getString("FlightNumber");
                        String _nweif_1 = car.getString("GrossFare");
                        String _nweif_2 = car.getString("DepartureDateTime");

                        String _nweif_3 = car.getString("ArrivalDateTime");
                        String _nweif_4 = car.getString("Class");
                        String _nweif_5 = car.getString("Origin");
                        String _nweif_6 = car.getString("Destination");
                        String _nweif_7 = car.getString("FlyingTime");
                        String _nweif_8 = car.getString("JourneyTime");
                        String fl_time = "";
                        String jf_time = "";
                        // JourneyTime holds whole minutes, which are split into hours and
                        // remainder: 135 becomes "2h 15m", and an empty value becomes "0h 0m". A
                        // non-numeric value throws and ends parsing.
                        if (!_nweif_8.equals("")) {
                            Integer.parseInt(_nweif_8);
                            int hours = Integer.parseInt(_nweif_8) / 60; //since both are ints, you get an int
                            int minutes = Integer.parseInt(_nweif_8) % 60;
                            jf_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            ;
                        } else {
                            jf_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                            ;
                        }
                        // Same conversion for FlyingTime, e.g. 95 becomes "1h 35m".
                        if (!_nweif_7.equals("")) {
                            Integer.parseInt(_nweif_7);
                            int hours = Integer.parseInt(_nweif_7) / 60; //since both are ints, you get an int
                            int minutes = Integer.parseInt(_nweif_7) % 60;
                            fl_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            ;
                        } else {
                            fl_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                            ;
                        }
                        // Source keys RefNum and Comission are stored under RefNumber and
                        // Commission in both the map and the JSON object.
                        String ref_no = car.getString("RefNum");
                        String comission = car.getString("Comission");
                        String serviceCharge = car.getString("ServiceCharge");
                        // This map becomes the segment's row in allFares, with times already
                        // formatted as text.
                        map.put("FlightNumber", _nweif_0);
                        map.put("GrossFare", _nweif_1);
                        map.put("DepartureDateTime", _nweif_2);
                        map.put("ArrivalDateTime", _nweif_3);
                        map.put("Class", _nweif_4);
                        map.put("Origin", _nweif_5);
                        map.put("Destination", _nweif_6);
                        map.put("FlyingTime", fl_time);
                        map.put("JourneyTime", jf_time);
                        // The logo key is the first two characters of the flight number; a shorter
                        // number throws StringIndexOutOfBoundsException, which ends parsing.
                        map.put("FlightLogo", _nweif_0.substring(0, 2));
                        map.put("RefNumber", ref_no);
                        map.put("BaseOrigin", getBaseOrigin);
                        map.put("BaseDestination", getBaseDestination);
                        map.put("Triptype", triptype);
                        map.put("Commission", comission);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", car.getString("Baggage"));
                        map.put("AvailSeat", car.getString("AvailSeat"));
                        map.put("Refundable", car.getString("Refundable"));
                        map.put("Stops", car.getString("Stops"));
                        map.put("AirlineCategory", car.getString("AirlineCategory"));
                        map.put("StockType", car.getString("StockType"));

                        FlightRecord ab = new FlightRecord();
                        // In this branch the JSON keeps the raw FlyingTime minutes but the
                        // formatted JourneyTime text, and it also carries CNX, FareBasisCode and
                        // FareTypeDescription, which the map lacks.
                        jn.put("FlightNumber", _nweif_0);
                        jn.put("GrossFare", _nweif_1);
                        jn.put("DepartureDateTime", _nweif_2);
                        jn.put("ArrivalDateTime", _nweif_3);
                        jn.put("Class", _nweif_4);
                        jn.put("Origin", _nweif_5);
                        jn.put("Destination", _nweif_6);
                        jn.put("FlyingTime", _nweif_7);
                        jn.put("JourneyTime", jf_time);
                        jn.put("FlightLogo", _nweif_0.substring(0, 2));
                        jn.put("RefNumber", ref_no);
                        jn.put("BaseOrigin", getBaseOrigin);
                        jn.put("BaseDestination", getBaseDestination);
                        jn.put("Triptype", triptype);
                        jn.put("Commission", comission);
                        jn.put("CNX", car.getString("CNX"));
                        jn.put("ServiceCharge", serviceCharge);
                        jn.put("Baggage", car.getString("Baggage"));
                        jn.put("AvailSeat", car.getString("AvailSeat"));
                        jn.put("Refundable", car.getString("Refundable"));
                        jn.put("Stops", car.getString("Stops"));
                        jn.put("AirlineCategory", car.getString("AirlineCategory"));
                        jn.put("StockType", car.getString("StockType"));
                        jn.put("FareBasisCode", car.getString("FareBasisCode"));
                        jn.put("Refundable", car.getString("Refundable"));
                        jn.put("FareTypeDescription", car.getString("FareTypeDescription"));

                        // Further fields for the FlightRecord; getString throws if any key such as
                        // DepartureTime or AvailInfo is missing.
                        String stops = car.getString("Stops");
                        String journeyTime = car.getString("JourneyTime");
                        String departureTime = car.getString("DepartureTime");
                        String arrivalTime = car.getString("ArrivalTime");
                        car.getString("FlightNumber");
                        String availSeat = car.getString("AvailSeat");
                        String commissionValue = car.getString("Comission");
                        String refundable = car.getString("Refundable");
                        String baggage = car.getString("Baggage");
                        String availInfo = car.getString("AvailInfo");
                        String airlineName = car.getString("AirlineName");
                        String fareTypeDescription = car.getString("FareTypeDescription");
                        String netFare = car.getString("NetFare");
                        String platingCarrier = car.getString("PlatingCarrier");
                        String arrivalDateTime = car.getString("ArrivalDateTime");
                        String departureDateTime = car.getString("DepartureDateTime");
                        // A one-element array used when the group has a single segment.
                        JSONArray segments = new JSONArray();
                        segments.put(jn);
                        // sum of the flying times of all segments of a connecting flight
                        int totalFlyingTime = 0;
                        // A single-segment group stores just this segment; otherwise the whole
                        // group is rebuilt below.
                        if (ann.length() <= 1) {
                            goingArray.add(String.valueOf(segments));
                        } else {
                            try {
                                new StringBuilder().append("").append(ann);
                                JSONArray allSegments = new JSONArray();
                                // Rebuilds every segment of the group, first included, using each
                                // segment's own values except StockType, FareBasisCode, Refundable
                                // and FareTypeDescription, which come from car.
                                for (int k = 0; k < ann.length(); k++) {
                                    JSONObject segment = ann.getJSONObject(k);
                                    JSONObject segmentJson = new JSONObject();
                                    segmentJson.put("FlightNumber", segment.getString("FlightNumber"));
                                    segmentJson.put("GrossFare", segment.getString("GrossFare"));
                                    segmentJson.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                    // Overwritten on every pass, so arrivalTime ends as the last
                                    // segment's ArrivalTime and goes into the FlightRecord.
                                    arrivalTime = segment.getString("ArrivalTime");
                                    segmentJson.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                    segmentJson.put("Class", segment.getString("Class"));
                                    segmentJson.put("Origin", segment.getString("Origin"));
                                    segmentJson.put("Destination", segment.getString("Destination"));
                                    segmentJson.put("FlyingTime", segment.getString("FlyingTime"));
                                    segmentJson.put("JourneyTime", segment.getString("JourneyTime"));
                                    segmentJson.put("FlightLogo", _nweif_0.substring(0, 2));
                                    segmentJson.put("RefNumber", segment.getString("RefNum"));
                                    segmentJson.put("BaseOrigin", getBaseOrigin);
                                    segmentJson.put("BaseDestination", getBaseDestination);
                                    segmentJson.put("Triptype", triptype);
                                    segmentJson.put("CNX", segment.getString("CNX"));
                                    segmentJson.put("Commission", segment.getString("Comission"));
                                    segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    segmentJson.put("Baggage", segment.getString("Baggage"));
                                    segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                    segmentJson.put("Refundable", segment.getString("Refundable"));
                                    segmentJson.put("Stops", segment.getString("Stops"));
                                    segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    segmentJson.put("StockType", car.getString("StockType"));
                                    segmentJson.put("FareBasisCode", car.getString("FareBasisCode"));
                                    segmentJson.put("Refundable", car.getString("Refundable"));
                                    segmentJson.put("FareTypeDescription", car.getString("FareTypeDescription"));
                                    // Sums FlyingTime minutes across segments, e.g. 90 + 75 gives
                                    // 165. An empty value throws NumberFormatException, which this
                                    // JSONException catch does not handle, so parsing ends in the
                                    // outer catch.
                                    totalFlyingTime += Integer.parseInt(segment.getString("FlyingTime"));
                                    // Ends as the last segment's JourneyTime, used below when the
                                    // summed flying time is zero.
                                    journeyTime = segment.getString("JourneyTime");
                                    allSegments.put(segmentJson);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }
                                // The rebuilt array is stored only when h is the group's last
                                // index.
                                if (ann.length() - 1 == h) {
                                    goingArray.add(String.valueOf(allSegments));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A single-segment group leaves the sum at 0, so its raw JourneyTime
                        // minutes are used instead; a two-segment group of 90 and 75 keeps "165".
                        String totalTime = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(totalTime);
                        if (totalTime.equals("0")) {
                            totalTime = journeyTime;
                        }

                        // The setters receive values that do not match their names. setStTime gets
                        // the gross fare, setEndTime the stops, setStatus the total minutes,
                        // setStDate the arrival time and setFlightName the departure time. Code
                        // reading the record must use this same mapping.
                        ab.setStTime(_nweif_1);
                        ab.setEndTime(stops);
                        ab.setStatus(totalTime);
                        ab.setStDate(arrivalTime);
                        ab.setFlightName(departureTime);
                        ab.setFlightNo(_nweif_0);
                        // setEndPlace receives the available seat count.
                        ab.setEndPlace(availSeat);

                        ab.setStDay(commissionValue);
                        ab.setEndDay(refundable);
                        ab.setBookingRef(ref_no);
                        ab.setStPlace(baggage);
                        ab.setEndPlace1(availInfo);
                        ab.setTimings(airlineName);
                        ab.setEndDate(fareTypeDescription);
                        ab.setTimings2(netFare);
                        ab.setPnr(platingCarrier);
                        ab.setAirlineCode(arrivalDateTime);
                        ab.setTckStatus(departureDateTime);
                        // The record and the map are added together, so each kept group
                        // contributes one FlightRecord and its first row in allFares.
                        flights.add(ab);
                        allFares.add(map);
                        // Once set, this stays 1 for the rest of the call, so it marks that some
                        // earlier first segment passed, not necessarily one in the current group.
                        single = 1;
                    } else if (single == 1 && h == 0) {
                        // the rest of this group is skipped at the first segment that does not match
                        break;
                    } else if (single == 1) {
                        // Later segments are checked only against airline, stops and category;
                        // fare and departure-time limits apply to the first segment alone.
                        if (pSelectedAirlineArray.toString().contains(car.getString("AirlineName"))
                                && pSelectedStopsArray.contains(car.getString("Stops").toString().trim())
                                && pSelectedServiceTypeArray.contains(car.getString("AirlineCategory").toString().trim())) {
                            JSONObject jn = new JSONObject();
                            // Builds the same map and JSON as the first-segment branch, except
                            // that jn stores the formatted FlyingTime. The map here omits
                            // AirlineCategory and StockType.
                            String _nweif_0 = car.getString("FlightNumber");
                            String _nweif_1 = car.getString("GrossFare");
                            String _nweif_2 = car.getString("DepartureDateTime");
                            String _nweif_3 = car.getString("ArrivalDateTime");
                            String _nweif_4 = car.getString("Class");
                            String _nweif_5 = car.getString("Origin");
                            String _nweif_6 = car.getString("Destination");
                            String _nweif_7 = car.getString("FlyingTime");
                            String _nweif_8 = car.getString("JourneyTime");
                            String fl_time = "";
                            String jf_time = "";
                            if (!_nweif_8.equals("")) {
                                Integer.parseInt(_nweif_8);
                                int hours = Integer.parseInt(_nweif_8) / 60; //since both are ints, you get an int
                                int minutes = Integer.parseInt(_nweif_8) % 60;
                                jf_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                                ;
                            } else {
                                jf_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                                ;
                            }
                            if (!_nweif_7.equals("")) {
                                // Same minutes-to-text conversion as above.
                                Integer.parseInt(_nweif_7);
                                int hours = Integer.parseInt(_nweif_7) / 60; //since both are ints, you get an int
                                int minutes = Integer.parseInt(_nweif_7) % 60;
                                fl_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                                ;
                            } else {
                                fl_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                                ;
                            }
                            String ref_no = car.getString("RefNum");
                            String comission = car.getString("Comission");
                            String serviceCharge = car.getString("ServiceCharge");
                            map.put("FlightNumber", _nweif_0);
                            map.put("GrossFare", _nweif_1);
                            map.put("DepartureDateTime", _nweif_2);
                            map.put("ArrivalDateTime", _nweif_3);
                            map.put("Class", _nweif_4);
                            map.put("Origin", _nweif_5);
                            map.put("Destination", _nweif_6);
                            map.put("FlyingTime", fl_time);
                            map.put("JourneyTime", jf_time);
                            // Again fails on a flight number shorter than two characters.
                            map.put("FlightLogo", _nweif_0.substring(0, 2));
                            map.put("RefNumber", ref_no);
                            map.put("BaseOrigin", getBaseOrigin);
                            map.put("BaseDestination", getBaseDestination);
                            map.put("Triptype", triptype);
                            map.put("Commission", comission);
                            map.put("ServiceCharge", serviceCharge);
                            map.put("Baggage", car.getString("Baggage"));
                            map.put("AvailSeat", car.getString("AvailSeat"));
                            map.put("Refundable", car.getString("Refundable"));
                            map.put("Stops", car.getString("Stops"));

                            new FlightRecord();
                            jn.put("FlightNumber", _nweif_0);
                            jn.put("GrossFare", _nweif_1);
                            jn.put("DepartureDateTime", _nweif_2);
                            jn.put("ArrivalDateTime", _nweif_3);
                            jn.put("Class", _nweif_4);
                            jn.put("Origin", _nweif_5);
                            jn.put("Destination", _nweif_6);
                            jn.put("FlyingTime", fl_time);
                            jn.put("JourneyTime", jf_time);
                            jn.put("FlightLogo", _nweif_0.substring(0, 2));
                            jn.put("RefNumber", ref_no);
                            jn.put("BaseOrigin", getBaseOrigin);
                            jn.put("BaseDestination", getBaseDestination);
                            jn.put("CNX", car.getString("CNX"));
                            jn.put("Triptype", triptype);
                            jn.put("Commission", comission);
                            jn.put("ServiceCharge", serviceCharge);
                            jn.put("Baggage", car.getString("Baggage"));
                            jn.put("AvailSeat", car.getString("AvailSeat"));
                            jn.put("Refundable", car.getString("Refundable"));
                            jn.put("Stops", car.getString("Stops"));
                            jn.put("StockType", car.getString("StockType"));
                            jn.put("FareBasisCode", car.getString("FareBasisCode"));
                            jn.put("Refundable", car.getString("Refundable"));
                            jn.put("FareTypeDescription", car.getString("FareTypeDescription"));
                            JSONArray segments = new JSONArray();
                            segments.put(jn);
                            // A group with one segment never reaches here, since its only segment
                            // is h == 0; the single-segment path is kept for symmetry with the
                            // first branch.
                            if (ann.length() <= 1) {
                                goingArray.add(String.valueOf(segments));
                            } else {
                                try {
                                    JSONArray allSegments = new JSONArray();
                                    new StringBuilder().append("").append(ann);
                                    // Rebuilds the whole group; StockType, FareBasisCode,
                                    // Refundable and FareTypeDescription again come from the
                                    // current segment car.
                                    for (int k = 0; k < ann.length(); k++) {
                                        JSONObject segment = ann.getJSONObject(k);
                                        JSONObject segmentJson = new JSONObject();
                                        segmentJson.put("FlightNumber", segment.getString("FlightNumber"));
                                        segmentJson.put("GrossFare", segment.getString("GrossFare"));
                                        segmentJson.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                        segmentJson.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                        segmentJson.put("Class", segment.getString("Class"));
                                        segmentJson.put("Origin", segment.getString("Origin"));
                                        segmentJson.put("Destination", segment.getString("Destination"));
                                        segmentJson.put("FlyingTime", segment.getString("FlyingTime"));
                                        segmentJson.put("JourneyTime", segment.getString("JourneyTime"));
                                        segmentJson.put("FlightLogo", _nweif_0.substring(0, 2));
                                        segmentJson.put("RefNumber", segment.getString("RefNum"));
                                        segmentJson.put("BaseOrigin", getBaseOrigin);
                                        segmentJson.put("BaseDestination", getBaseDestination);
                                        segmentJson.put("CNX", segment.getString("CNX"));
                                        segmentJson.put("Triptype", triptype);
                                        segmentJson.put("Commission", segment.getString("Comission"));
                                        segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                        segmentJson.put("Baggage", segment.getString("Baggage"));
                                        segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                        segmentJson.put("Refundable", segment.getString("Refundable"));
                                        segmentJson.put("Stops", segment.getString("Stops"));
                                        segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                        segmentJson.put("StockType", car.getString("StockType"));
                                        segmentJson.put("FareBasisCode", car.getString("FareBasisCode"));
                                        segmentJson.put("Refundable", car.getString("Refundable"));
                                        segmentJson.put("FareTypeDescription", car.getString("FareTypeDescription"));
                                        allSegments.put(segmentJson);
                                    }
                                    // Stores the full group once, when its final segment is
                                    // processed.
                                    if (ann.length() - 1 == h) {
                                        goingArray.add(String.valueOf(allSegments));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only the map is added; no FlightRecord is stored for later segments,
                            // so flights stays at one entry per group.
                            allFares.add(map);
                        } else {
                            // A later segment failing the airline, stops or category filter ends
                            // the group, and any segments after it are not added.
                            break;
                        }
                    } else {
                        // Reached when no first segment has matched yet and this first segment
                        // fails, so the group is skipped.
                        break;
                    }
                }
                // Because allFares is not cleared per group, this stays true for every group after
                // the first match.
                if (allFares.size() > 0) {
                    drawState = 5;

                    groupedFares.add(allFares);
                } else {
                    // No fare has been kept yet at this point.
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }

            am = this.getAssets();
            // groupedFares is not cleared in this method, so this empty state appears only when no
            // group has ever been added, including in earlier calls.
            if (groupedFares.size() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                // Turns off filter and content interaction so the user cannot act on an empty
                // list.
                emptyStateView.getLeftBehindView();

                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                rl_content.setEnabled(false);
                rl_content.setClickable(false);
                rl_content.setFocusable(false);

                // Shown only in the empty case; the adapter below is still rebuilt with the empty
                // flights list.
                showToast("Flight not Available");

            }

            // Both are passed to the adapter empty.
            ArrayList<String> dps = new ArrayList<String>();
            JSONArray outbound = new JSONArray();
            new StringBuilder().append("==111=").append(flights.size());
            // A new adapter replaces the old one on every call, wrapping the freshly built flights
            // list.
            adapter = new FlightListAdapter(flights, this, am, rbRoundway, "Y", progressDialog, dps, outbound);
            rvFlights.setAdapter(adapter);
            new StringBuilder().append("==222=").append(flights.size());
            // The count includes return flights, so with 4 kept groups and 3 return flights the
            // header reads "7 Flights"; a null returnflights throws here before the text is set.
            int totalNo = (int) ((flights.size()) + (returnflights.size()));
            flightCount.setText(totalNo + " Flights");

        } catch (Exception e) {
            // malformed availability data ends the parsing silently
        }
    }


}
