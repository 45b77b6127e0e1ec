/*
 * Filters the round-trip availability response held in availabilityJson by fare, departure hour,
 * airline, stops and category, then shows the flights that pass in outboundRecycler.
 * filterAndShowFlights walks each entry of the "_FAvail" array and that entry's "Flights" segments
 * in order. A first segment must pass every filter, and each later segment is kept only while it
 * passes the airline, stop and category tests. Each first segment that passes becomes a
 * FlightRecord for the adapter, every kept segment becomes a HashMap in flightMaps, and JSON
 * strings describing the legs go into arrivalTimes. The same pass records the fare and
 * departure-hour ranges found in the data into minAmount, maxAmount, minDepartureTime and
 * maxDepartureTime. The list fields, views and availabilityJson must be set before the method
 * runs, because any exception ends it silently.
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
import views.EmptyStateView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    /**
     * Holds one HashMap per kept segment, keyed by the response's field names, with both durations
     * reformatted as "Xh Ym". This method appends to it but never clears it.
     */
    ArrayList<HashMap<String, String>> flightMaps;
    /**
     * Receives the flightMaps list itself, not a copy. If it is still empty after the pass, the
     * empty-state view is shown.
     */
    ArrayList<ArrayList<HashMap<String, String>>> groupedResults;
    RecyclerView.Adapter adapter;
    RecyclerView outboundRecycler;
    LinearLayout filterLayout2;
    TextView messageText, flightCountText;
    EmptyStateView emptyStateView;
    CheckBox roundTripCheckBox;

    /**
     * firstFare and lastFare track minAmount and maxAmount exactly, because each pair is assigned
     * together from the same segment.
     */
    String tripType, firstFare = "", lastFare = "";
    AssetManager assetManager;
    RelativeLayout contentLayout;
    Dialog progressDialog;

    /**
     * Cleared at the start of every filter pass and not otherwise filled here.
     */
    List<BookedFlight> returnFlights;
    /**
     * existingFlights gets one FlightRecord per flight whose first segment passed, and this is
     * what the adapter receives. flights is only counted: its size is added to the total shown in
     * flightCountText.
     */
    List<FlightRecord> existingFlights, flights;
    String childrenQuery = "";

    /**
     * Availability response. The pass reads its "_FAvail" array, and each entry must hold a
     * "Flights" array of segment objects.
     */
    JSONObject availabilityJson = new JSONObject();
    String baseOrigin, baseDestination;
    /**
     * Both are filled from the data during each pass, not from the filter arguments.
     */
    String minAmount, maxAmount;
    /**
     * Departure-hour range over every first segment read, stored as String.valueOf(double) text
     * such as "6.0". These defaults remain until a first segment is read.
     */
    String minDepartureTime = "0.0";
    String maxDepartureTime = "23.0";

    /**
     * Holds JSON array strings, one per kept flight. A single-segment flight gets a one-element
     * array. A multi-segment flight gets an array of every leg, but only once its last leg passes.
     */
    ArrayList<String> arrivalTimes;
    /**
     * Set to 5 after a flight when flightMaps is non-empty and to 9 otherwise. flightMaps is not
     * cleared between flights, so once any segment is kept the value stays 5 for the rest of the
     * pass.
     */
    int drawState = 0;

    JSONArray flightsArray = new JSONArray();
    ArrayList<String> durationLabels = new ArrayList<>();
    String pendingMessage;

    /**
     * Rebuilds the shown list from availabilityJson using the given filters. minFare, maxFare,
     * minDepTime and maxDepTime must parse as doubles. The other three are matched with
     * String.contains, so they act as text lists searched by substring. For example, a stopFilters
     * value of "0,1" accepts a Stops value of " 1 " after trimming.
     */
    private void filterAndShowFlights(
            String minFare, String maxFare, String minDepTime, String maxDepTime,
            String selectedAirlines, String stopFilters, String categoryFilters
    ) {
        // Every failure in the pass is swallowed by the empty catch at the end: a missing JSON
        // key, a non-numeric time or fare, or a null list field. The lists are then left partly
        // rebuilt, and the adapter may not be replaced.
        try {
            // A new list is created on each call, so the adapter built at the end sees only this
            // pass's records.
            existingFlights = new ArrayList<>();
            // arrivalTimes and returnFlights are cleared, not created, so they must already exist
            // or the pass stops here.
            arrivalTimes.clear();
            existingFlights.clear();
            returnFlights.clear();
            assetManager = this.getAssets();

            // The checkbox is unchecked before the list is rebuilt, and the same checkbox is then
            // passed to the new adapter.
            roundTripCheckBox.setChecked(false);
            // Throws when "_FAvail" is absent, which ends the pass before any view changes.
            JSONArray flightArray = availabilityJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(availabilityJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(flightArray.length());

            // Both start outside any hour value, so the first hour read replaces both. For
            // example, 6.0 sets both, and a later 18.0 raises only latestArrival.
            double latestArrival = -1;
            double earliestDeparture = 24;
            // Set once any first segment passes and never reset between flights. A failing first
            // segment still breaks out at j == 0, so later legs are reached only after their own
            // flight's first segment passed.
            boolean has_filter = false;

            // One iteration per flight option. Its segments are walked in order, and the walk
            // stops at the first segment that fails.
            for (int i = 0; i < flightArray.length(); i++) {
                JSONArray segments = flightArray.getJSONObject(i).getJSONArray("Flights");

                new StringBuilder().append("").append(segments);

                for (int j = 0; j < segments.length(); j++) {
                    new StringBuilder().append("").append(segments.length());
                    new StringBuilder().append("").append(segments.getJSONObject(j));
                    new StringBuilder().append("").append(j);
                    JSONObject segment = segments.getJSONObject(j);
                    HashMap<String, String> flightMap = new HashMap<>();

                    // Only first segments feed the departure-hour range. They do so before the
                    // filters run, so the range covers every flight reached, not only those shown.
                    if (j == 0) {
                        // The hour is the characters from index 12 up to but not including the
                        // last three, parsed as a double. For a 17-character value that is indices
                        // 12 and 13. Values of 15 characters or fewer, or a non-numeric slice,
                        // throw.
                        if (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3))) > latestArrival) {
                            latestArrival = Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)));
                            maxDepartureTime = String.valueOf(latestArrival);
                        }

                        if (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3))) < earliestDeparture) {
                            earliestDeparture = Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)));
                            minDepartureTime = String.valueOf(earliestDeparture);
                        }
                    }


                    // Runs for each segment of the first flight up to where its walk stops, so
                    // minAmount ends as the GrossFare of the last such segment.
                    if (i == 0) {
                        minAmount = segment.getString("GrossFare");
                        firstFare = segment.getString("GrossFare");
                    }
                    // Runs only when the walk reaches a flight's last segment. maxAmount therefore
                    // ends as the GrossFare of the last such segment reached, and a flight whose
                    // walk breaks earlier leaves it unchanged.
                    if (j == segments.length() - 1) {
                        maxAmount = segment.getString("GrossFare");
                        lastFare = segment.getString("GrossFare");
                    }

                    // Only first segments (j == 0) can pass here. Both ranges are inclusive:
                    // GrossFare between minFare and maxFare, and the hour between minDepTime and
                    // maxDepTime. For example, a fare of 4500 passes a 3000 to 5000 range, and an
                    // hour of 23.0 passes a maxDepTime of "23.0".
                    boolean fareConditionMatch = (
                            Double.parseDouble(minFare) <= Double.parseDouble(segment.getString("GrossFare")) &&
                                    Double.parseDouble(segment.getString("GrossFare")) <= Double.parseDouble(maxFare) &&
                                    (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)))) >= Double.parseDouble(minDepTime) &&
                                    (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)))) <= Double.parseDouble(maxDepTime) &&
                                    j == 0 &&
                                    selectedAirlines.toString().contains(segment.getString("AirlineName")) &&
                                    stopFilters.contains(segment.getString("Stops").toString().trim()) &&
                                    categoryFilters.contains(segment.getString("AirlineCategory").toString().trim())
                    );

                    if (fareConditionMatch) {
                        JSONObject finalFlightJson = new JSONObject();
                        String flightNumber = segment.getString("FlightNumber");
                        String grossFare = segment.getString("GrossFare");
                        String departureTime = segment.getString("DepartureDateTime");
                        String arrivalTime = segment.getString("ArrivalDateTime");
                        String flightClass = segment.getString("Class");
                        String origin = segment.getString("Origin");
                        String destination = segment.getString("Destination");
                        String flyingTimeStr = segment.getString("FlyingTime");
                        String journeyTimeStr = segment.getString("JourneyTime");

                        // Minutes become "Xh Ym" text. For "135", 135 / 60 = 2 and 135 % 60 = 15,
                        // giving "2h 15m". An empty string gives "0h 0m", and a non-numeric value
                        // throws.
                        String journeyTimeFormatted = "";
                        if (!journeyTimeStr.equals("")) {
                            Integer.parseInt(journeyTimeStr);
                            int hours = Integer.parseInt(journeyTimeStr) / 60;
                            int minutes = Integer.parseInt(journeyTimeStr) % 60;
                            journeyTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyTimeFormatted = "0" + "h " + "0" + "m";
                        }

                        // FlyingTime goes through the same minutes-to-text conversion, with the
                        // same empty and non-numeric behaviour.
                        String flyingTimeFormatted = "";
                        if (!flyingTimeStr.equals("")) {
                            Integer.parseInt(flyingTimeStr);
                            int hours = Integer.parseInt(flyingTimeStr) / 60;
                            int minutes = Integer.parseInt(flyingTimeStr) % 60;
                            flyingTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingTimeFormatted = "0" + "h " + "0" + "m";
                        }

                        String refNum = segment.getString("RefNum");
                        String comission = segment.getString("Comission");
                        String serviceCharge = segment.getString("ServiceCharge");

                        flightMap.put("FlightNumber", flightNumber);
                        flightMap.put("GrossFare", grossFare);
                        flightMap.put("DepartureDateTime", departureTime);
                        flightMap.put("ArrivalDateTime", arrivalTime);
                        flightMap.put("Class", flightClass);
                        flightMap.put("Origin", origin);
                        flightMap.put("Destination", destination);
                        flightMap.put("FlyingTime", flyingTimeFormatted);
                        flightMap.put("JourneyTime", journeyTimeFormatted);
                        // The logo key is the first two characters of the flight number. A flight
                        // number shorter than two characters throws.
                        flightMap.put("FlightLogo", flightNumber.substring(0, 2));
                        flightMap.put("RefNumber", refNum);
                        flightMap.put("BaseOrigin", baseOrigin);
                        flightMap.put("BaseDestination", baseDestination);
                        flightMap.put("Triptype", tripType);
                        flightMap.put("Commission", comission);
                        flightMap.put("ServiceCharge", serviceCharge);
                        flightMap.put("Baggage", segment.getString("Baggage"));
                        flightMap.put("AvailSeat", segment.getString("AvailSeat"));
                        flightMap.put("Refundable", segment.getString("Refundable"));
                        flightMap.put("Stops", segment.getString("Stops"));
                        flightMap.put("AirlineCategory", segment.getString("AirlineCategory"));
                        flightMap.put("StockType", segment.getString("StockType"));

                        // The record is filled only after the legs are walked below, because its
                        // flying time and ticket status come from that walk.
                        FlightRecord flightRecord = new FlightRecord();
                        finalFlightJson.put("FlightNumber", flightNumber);
                        finalFlightJson.put("GrossFare", grossFare);
                        finalFlightJson.put("DepartureDateTime", departureTime);
                        finalFlightJson.put("ArrivalDateTime", arrivalTime);
                        finalFlightJson.put("Class", flightClass);
                        finalFlightJson.put("Origin", origin);
                        finalFlightJson.put("Destination", destination);
                        // This JSON keeps FlyingTime as raw minutes while JourneyTime is the
                        // formatted text. flightMap, by contrast, formats both.
                        finalFlightJson.put("FlyingTime", flyingTimeStr);
                        finalFlightJson.put("JourneyTime", journeyTimeFormatted);
                        finalFlightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        finalFlightJson.put("RefNumber", refNum);
                        finalFlightJson.put("BaseOrigin", baseOrigin);
                        finalFlightJson.put("BaseDestination", baseDestination);
                        finalFlightJson.put("Triptype", tripType);
                        finalFlightJson.put("Commission", comission);
                        finalFlightJson.put("CNX", segment.getString("CNX"));
                        finalFlightJson.put("ServiceCharge", serviceCharge);
                        finalFlightJson.put("Baggage", segment.getString("Baggage"));
                        finalFlightJson.put("AvailSeat", segment.getString("AvailSeat"));
                        finalFlightJson.put("Refundable", segment.getString("Refundable"));
                        finalFlightJson.put("Stops", segment.getString("Stops"));
                        finalFlightJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                        finalFlightJson.put("StockType", segment.getString("StockType"));
                        finalFlightJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                        // Refundable is put a second time with the same value, so the key still
                        // holds one entry.
                        finalFlightJson.put("Refundable", segment.getString("Refundable"));
                        finalFlightJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));

                        // These values feed the FlightRecord. journeyTime and tckStatus may be
                        // replaced by the last leg's values during the multi-segment walk.
                        String stops = segment.getString("Stops");
                        String journeyTime = segment.getString("JourneyTime");
                        String stDate = segment.getString("DepartureTime");
                        String tckStatus = segment.getString("ArrivalTime");

                        segment.getString("FlightNumber");
                        String availSeat = segment.getString("AvailSeat");
                        String endDay = segment.getString("Comission");
                        String commission = segment.getString("Refundable");
                        String stPlace = segment.getString("Baggage");
                        String endPlace1 = segment.getString("AvailInfo");
                        String flightLabel = segment.getString("AirlineName");
                        String endDate = segment.getString("FareTypeDescription");
                        String timings2 = segment.getString("NetFare");
                        String pnr = segment.getString("PlatingCarrier");
                        String airlineCode = segment.getString("ArrivalDateTime");
                        String bookingRef = segment.getString("DepartureDateTime");

                        // A one-element array, used as the arrivalTimes entry only for a
                        // single-segment flight.
                        JSONArray singleFlightArray = new JSONArray();
                        singleFlightArray.put(finalFlightJson);

                        int totalFlyingTime = 0;
                        // A single-segment flight is complete here. With more segments, every leg
                        // is serialised instead.
                        if (segments.length() <= 1) {
                            arrivalTimes.add(String.valueOf(singleFlightArray));
                        } else {
                            try {
                                JSONArray flightLegsArray = new JSONArray();
                                new StringBuilder().append("").append(segments);

                                // Walks all legs of the flight, including ones that may later fail
                                // the filters, to build the full itinerary and sum the flying
                                // time.
                                for (int k = 0; k < segments.length(); k++) {
                                    JSONObject segmentObj = segments.getJSONObject(k);
                                    JSONObject legJson = new JSONObject();
                                    legJson.put("FlightNumber", segmentObj.getString("FlightNumber"));
                                    legJson.put("GrossFare", segmentObj.getString("GrossFare"));
                                    legJson.put("DepartureDateTime", segmentObj.getString("DepartureDateTime"));
                                    // After the walk, tckStatus holds the last leg's ArrivalTime.
                                    tckStatus = segmentObj.getString("ArrivalTime");
                                    legJson.put("ArrivalDateTime", segmentObj.getString("ArrivalDateTime"));
                                    legJson.put("Class", segmentObj.getString("Class"));
                                    legJson.put("Origin", segmentObj.getString("Origin"));
                                    legJson.put("Destination", segmentObj.getString("Destination"));
                                    legJson.put("FlyingTime", segmentObj.getString("FlyingTime"));
                                    legJson.put("JourneyTime", segmentObj.getString("JourneyTime"));
                                    legJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    legJson.put("RefNumber", segmentObj.getString("RefNum"));
                                    legJson.put("BaseOrigin", baseOrigin);
                                    legJson.put("BaseDestination", baseDestination);
                                    legJson.put("Triptype", tripType);
                                    legJson.put("CNX", segmentObj.getString("CNX"));
                                    legJson.put("Commission", segmentObj.getString("Comission"));
                                    legJson.put("ServiceCharge", segmentObj.getString("ServiceCharge"));
                                    legJson.put("Baggage", segmentObj.getString("Baggage"));
                                    legJson.put("AvailSeat", segmentObj.getString("AvailSeat"));
                                    legJson.put("Refundable", segmentObj.getString("Refundable"));
                                    legJson.put("Stops", segmentObj.getString("Stops"));
                                    legJson.put("AirlineCategory", segmentObj.getString("AirlineCategory"));
                                    // These four keys are read from segment, not segmentObj, so
                                    // every leg carries the current segment's StockType,
                                    // FareBasisCode, Refundable and FareTypeDescription. This
                                    // Refundable replaces the per-leg value put above.
                                    legJson.put("StockType", segment.getString("StockType"));
                                    legJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                                    legJson.put("Refundable", segment.getString("Refundable"));
                                    legJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));
                                    // Sums each leg's FlyingTime in minutes, for example 90 + 75 =
                                    // 165. An empty or non-numeric value throws
                                    // NumberFormatException, which the JSONException catch below
                                    // does not handle, so the whole pass ends.
                                    totalFlyingTime += Integer.parseInt(segmentObj.getString("FlyingTime"));
                                    journeyTime = segmentObj.getString("JourneyTime");
                                    flightLegsArray.put(legJson);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }

                                // j is always 0 in this branch, so a multi-segment flight's array
                                // is not added here. The later-leg branch adds the full legs array
                                // when the last leg passes.
                                if (segments.length() - 1 == j) {
                                    arrivalTimes.add(String.valueOf(flightLegsArray));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // For a single-segment flight the walk did not run, so the total is 0.
                        String flyingTime = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(flyingTime);

                        // Falls back to the raw JourneyTime minutes. After a multi-segment walk
                        // this is the last leg's value. For example, a single segment with
                        // JourneyTime "95" gives "95".
                        if (flyingTime.equals("0")) {
                            flyingTime = journeyTime;
                        }

                        // The setters receive response fields that do not match their names.
                        // setStTime gets GrossFare, setEndTime gets Stops, setStDate gets the
                        // minutes computed above, setFlightName gets DepartureTime, and so on.
                        // Anything reading the record must follow this mapping.
                        flightRecord.setStTime(grossFare);
                        flightRecord.setEndTime(stops);
                        flightRecord.setStDate(flyingTime);
                        flightRecord.setTckStatus(tckStatus);
                        flightRecord.setFlightName(stDate);
                        flightRecord.setFlightNo(flightNumber);
                        flightRecord.setEndPlace(availSeat);
                        flightRecord.setStDay(endDay);
                        flightRecord.setEndDay(commission);
                        flightRecord.setStPlace1(refNum);
                        flightRecord.setStPlace(stPlace);
                        flightRecord.setEndPlace1(endPlace1);
                        flightRecord.setTimings(flightLabel);
                        flightRecord.setEndDate(endDate);
                        flightRecord.setTimings2(timings2);
                        flightRecord.setPnr(pnr);
                        flightRecord.setAirlineCode(airlineCode);
                        flightRecord.setBookingRef(bookingRef);

                        // Only first segments produce FlightRecords, so existingFlights holds one
                        // record per passing flight.
                        existingFlights.add(flightRecord);
                        flightMaps.add(flightMap);
                        // Marks that a first segment passed, which lets the next legs of this
                        // flight enter the later-leg branch.
                        has_filter = true;
                    } else if (has_filter && j != 0) {
                        // Later legs are kept only once a first leg has matched; otherwise the flight's remaining legs are skipped
                        if (selectedAirlines.toString().contains(segment.getString("AirlineName")) &&
                                stopFilters.contains(segment.getString("Stops").toString().trim()) &&
                                categoryFilters.contains(segment.getString("AirlineCategory").toString().trim())) {

                            // A later leg has already passed airline, stops and category. Fare and
                            // departure hour are never checked for it.
                            JSONObject finalJson = new JSONObject();
                            String flightNumber = segment.getString("FlightNumber");
                            String grossFare = segment.getString("GrossFare");
                            String departureTime = segment.getString("DepartureDateTime");
                            String arrivalTime = segment.getString("ArrivalDateTime");
                            String classType = segment.getString("Class");
                            String origin = segment.getString("Origin");
                            String destination = segment.getString("Destination");
                            String flyingTime = segment.getString("FlyingTime");
                            String journeyTime = segment.getString("JourneyTime");
                            String flyingTimeFormatted = "";
                            String journeyTimeFormatted = "";

                            if (!journeyTime.equals("")) {
                                Integer.parseInt(journeyTime);
                                int hours = Integer.parseInt(journeyTime) / 60;
                                int minutes = Integer.parseInt(journeyTime) % 60;
                                journeyTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            } else {
                                journeyTimeFormatted = "0" + "h " + "0" + "m";
                            }

                            if (!flyingTime.equals("")) {
                                Integer.parseInt(flyingTime);
                                int hours = Integer.parseInt(flyingTime) / 60;
                                int minutes = Integer.parseInt(flyingTime) % 60;
                                flyingTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            } else {
                                flyingTimeFormatted = "0" + "h " + "0" + "m";
                            }

                            String refNum = segment.getString("RefNum");
                            String comission = segment.getString("Comission");
                            String serviceCharge = segment.getString("ServiceCharge");

                            // Unlike the first-segment maps, this map has no AirlineCategory or
                            // StockType key.
                            flightMap.put("FlightNumber", flightNumber);
                            flightMap.put("GrossFare", grossFare);
                            flightMap.put("DepartureDateTime", departureTime);
                            flightMap.put("ArrivalDateTime", arrivalTime);
                            flightMap.put("Class", classType);
                            flightMap.put("Origin", origin);
                            flightMap.put("Destination", destination);
                            flightMap.put("FlyingTime", flyingTimeFormatted);
                            flightMap.put("JourneyTime", journeyTimeFormatted);
                            flightMap.put("FlightLogo", flightNumber.substring(0, 2));
                            flightMap.put("RefNumber", refNum);
                            flightMap.put("BaseOrigin", baseOrigin);
                            flightMap.put("BaseDestination", baseDestination);
                            flightMap.put("Triptype", tripType);
                            flightMap.put("Commission", comission);
                            flightMap.put("ServiceCharge", serviceCharge);
                            flightMap.put("Baggage", segment.getString("Baggage"));
                            flightMap.put("AvailSeat", segment.getString("AvailSeat"));
                            flightMap.put("Refundable", segment.getString("Refundable"));
                            flightMap.put("Stops", segment.getString("Stops"));

                            new FlightRecord();
                            finalJson.put("FlightNumber", flightNumber);
                            finalJson.put("GrossFare", grossFare);
                            finalJson.put("DepartureDateTime", departureTime);
                            finalJson.put("ArrivalDateTime", arrivalTime);
                            finalJson.put("Class", classType);
                            finalJson.put("Origin", origin);
                            finalJson.put("Destination", destination);
                            // Here FlyingTime is the formatted text, unlike the first-segment
                            // JSON, which stores raw minutes.
                            finalJson.put("FlyingTime", flyingTimeFormatted);
                            finalJson.put("JourneyTime", journeyTimeFormatted);
                            finalJson.put("FlightLogo", flightNumber.substring(0, 2));
                            finalJson.put("RefNumber", refNum);
                            finalJson.put("BaseOrigin", baseOrigin);
                            finalJson.put("BaseDestination", baseDestination);
                            finalJson.put("CNX", segment.getString("CNX"));
                            finalJson.put("Triptype", tripType);
                            finalJson.put("Commission", comission);
                            finalJson.put("ServiceCharge", serviceCharge);
                            finalJson.put("Baggage", segment.getString("Baggage"));
                            finalJson.put("AvailSeat", segment.getString("AvailSeat"));
                            finalJson.put("Refundable", segment.getString("Refundable"));
                            finalJson.put("Stops", segment.getString("Stops"));
                            finalJson.put("StockType", segment.getString("StockType"));
                            finalJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                            finalJson.put("Refundable", segment.getString("Refundable"));
                            finalJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));

                            JSONArray finalFlightArray = new JSONArray();
                            finalFlightArray.put(finalJson);

                            if (segments.length() <= 1) {
                                arrivalTimes.add(String.valueOf(finalFlightArray));
                            } else {
                                try {
                                    JSONArray innerFlightArray = new JSONArray();
                                    new StringBuilder().append("").append(segments);

                                    // Serialises every leg again. The array is kept only when the
                                    // current leg is the flight's last one.
                                    for (int k = 0; k < segments.length(); k++) {
                                        JSONObject segmentObj = segments.getJSONObject(k);
                                        JSONObject innerJson = new JSONObject();
                                        innerJson.put("FlightNumber", segmentObj.getString("FlightNumber"));
                                        innerJson.put("GrossFare", segmentObj.getString("GrossFare"));
                                        innerJson.put("DepartureDateTime", segmentObj.getString("DepartureDateTime"));
                                        innerJson.put("ArrivalDateTime", segmentObj.getString("ArrivalDateTime"));
                                        innerJson.put("Class", segmentObj.getString("Class"));
                                        innerJson.put("Origin", segmentObj.getString("Origin"));
                                        innerJson.put("Destination", segmentObj.getString("Destination"));
                                        innerJson.put("FlyingTime", segmentObj.getString("FlyingTime"));
                                        innerJson.put("JourneyTime", segmentObj.getString("JourneyTime"));
                                        innerJson.put("FlightLogo", flightNumber.substring(0, 2));
                                        innerJson.put("RefNumber", segmentObj.getString("RefNum"));
                                        innerJson.put("BaseOrigin", baseOrigin);
                                        innerJson.put("BaseDestination", baseDestination);
                                        innerJson.put("CNX", segmentObj.getString("CNX"));
                                        innerJson.put("Triptype", tripType);
                                        innerJson.put("Commission", segmentObj.getString("Comission"));
                                        innerJson.put("ServiceCharge", segmentObj.getString("ServiceCharge"));
                                        innerJson.put("Baggage", segmentObj.getString("Baggage"));
                                        innerJson.put("AvailSeat", segmentObj.getString("AvailSeat"));
                                        innerJson.put("Refundable", segmentObj.getString("Refundable"));
                                        innerJson.put("Stops", segmentObj.getString("Stops"));
                                        innerJson.put("AirlineCategory", segmentObj.getString("AirlineCategory"));
                                        innerJson.put("StockType", segment.getString("StockType"));
                                        innerJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                                        innerJson.put("Refundable", segment.getString("Refundable"));
                                        innerJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));
                                        innerFlightArray.put(innerJson);
                                    }

                                    // A multi-segment flight gets its arrivalTimes entry only when
                                    // the walk reaches and passes its last leg. A flight that
                                    // breaks on a middle leg keeps its FlightRecord but gets no
                                    // entry.
                                    if (segments.length() - 1 == j) {
                                        arrivalTimes.add(String.valueOf(innerFlightArray));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A later leg adds only a map and no FlightRecord, so existingFlights
                            // keeps one record per flight.
                            flightMaps.add(flightMap);
                        } else {
                            // A later leg that fails ends this flight's walk. Segments already
                            // kept stay in the lists.
                            break;
                        }
                    } else {
                        // Reached when a first segment fails, so the flight is skipped without
                        // reading its later legs.
                        break;
                    }
                }

                // flightMaps holds kept segments from all flights so far. After the first kept
                // segment, every later flight, passing or not, adds that same list to
                // groupedResults again.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    groupedResults.add(flightMaps);
                } else {
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }
            assetManager = this.getAssets();

            // No segment has been kept in any pass, so the empty-state view is shown and both
            // layouts stop taking clicks and focus. The adapter is still replaced below, with this
            // pass's empty record list.
            if (groupedResults.size() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                emptyStateView.getLeftBehindView();
                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                contentLayout.setFocusable(false);
                showToast("Flight not Available");
            }

            // The adapter gets a fresh, empty passenger list and JSON array on each pass.
            ArrayList<String> passengerList = new ArrayList<>();
            JSONArray passengerJsonArray = new JSONArray();
            new StringBuilder().append("==111=").append(existingFlights.size());
            // Only existingFlights, the first-segment records, feed the adapter. The "Y" argument
            // is passed unchanged.
            adapter = new FlightListAdapter(existingFlights, this, assetManager, roundTripCheckBox, "Y", progressDialog, passengerList, passengerJsonArray);
            outboundRecycler.setAdapter(adapter);

            int totalFlights = 0;
            new StringBuilder().append("==222=").append(existingFlights.size());
            // The count adds flights.size() to this pass's records, so 12 records plus 8 gives "20
            // Flights". flights must be non-null, or the catch ends the pass before the text is
            // set.
            totalFlights += existingFlights.size() + flights.size();
            flightCountText.setText(totalFlights + " Flights");

        } catch (Exception e) {
        }
    }
}
