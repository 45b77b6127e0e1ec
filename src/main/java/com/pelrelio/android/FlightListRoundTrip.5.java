/*
 * Filters a round-trip flight availability response and shows the result in a list. loadFlights
 * walks the "_FAvail" groups in availabilityResponse, each holding a "Flights" array of segments.
 * A group is taken only when its first segment passes the fare, departure-hour, airline, stop and
 * category filters, and later segments join it until one fails the airline, stop or category test.
 * Taken groups fill the shared fields flights (one FlightRecord per group, shown through
 * FlightAvailabilityAdapter), flightMaps (one display map per segment), flightJsonList (segment
 * JSON text) and groupedResults, while departure-hour and fare bounds are recorded in other
 * fields. The views and these collections must be set before the call, and any exception ends the
 * load with no message.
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
import app.prefs.FlightAvailabilityAdapter;
import app.prefs.FlightRecord;
import views.EmptyStateView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the views and shared collections that loadFlights fills; the lint suppression
 * silences Android's warning about log tags longer than its limit.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity
        implements View.OnClickListener {
    AssetManager assetManager;
    RelativeLayout contentLayout;
    RecyclerView flightList2;
    EmptyStateView emptyStateView;
    LinearLayout filterLayout2;
    TextView messageText;
    /**
     * Handed to the adapter and unchecked at the start of every load.
     */
    CheckBox roundTripCheckBox;
    /**
     * tripType, baseOrigin and baseDestination are copied unchanged into every display map and
     * segment JSON object built during a load.
     */
    String tripType;
    String baseOrigin;
    String baseDestination;
    JSONArray flightsArray = new JSONArray();
    ArrayList<String> durationLabels = new ArrayList<>();
    /**
     * Gets one entry per group pass once flightMaps holds anything; an empty list after a load
     * switches the screen to its empty state.
     */
    ArrayList<ArrayList<HashMap<String, String>>> groupedResults;
    /**
     * Never replaced or cleared inside loadFlights, so payloads from all groups, and from earlier
     * calls, build up in this one list.
     */
    ArrayList<HashMap<String, String>> flightMaps;
    /**
     * Holds one FlightRecord per accepted group; this is the list the adapter draws, and
     * loadFlights only appends to it.
     */
    List<FlightRecord> flights;
    /**
     * Holds JSON array text: one object for a single-segment group, or every segment of a
     * multi-segment group once its last segment is accepted.
     */
    ArrayList<String> flightJsonList;
    Dialog progressDialog;
    /**
     * Starts empty, so calling loadFlights before a response is stored here throws on the
     * "_FAvail" lookup and the listing stays blank.
     */
    JSONObject availabilityResponse = new JSONObject();
    RecyclerView.Adapter adapter2;
    String defaultText = "";
    String pendingMessage;
    /**
     * Set to 5 after a group pass that leaves flightMaps non-empty and to 9 otherwise, so it
     * reflects only the last group examined.
     */
    int drawState = 0;
    /**
     * Default departure-hour bounds, overwritten by loadFlights with the latest and earliest hour
     * seen on any group's first segment.
     */
    String maxDepartureTime = "23.0";
    String minDepartureTime = "0.0";
    /**
     * Fare text recorded by loadFlights: minAmount2 from the first group, maxAmount2 from the
     * final segment of the last group reached in full.
     */
    String minAmount2;
    String maxAmount2;

    /**
     * Fare and time bounds are parsed as doubles, so non-numeric text throws and ends the load;
     * airlines, stops and categories match by substring containment, so a stops value of "0,1"
     * admits segments whose trimmed Stops is "0" or "1".
     */
    private void loadFlights(String minFare, String maxFare, String minTime, String maxTime, String airlines, String stops, String categories) {
        try {
            // The asset manager obtained here is passed to the adapter at the end of the load.
            assetManager = getAssets();
            roundTripCheckBox.setChecked(false);
            JSONArray favailDataArray = availabilityResponse.getJSONArray("_FAvail");
            String availText = availabilityResponse.getJSONArray("_FAvail") + "";
            String availCountText = favailDataArray.length() + "";
            boolean trip = false;
            // Starting one below and one above the valid hour range makes the first parsed hour
            // replace both bounds.
            double latestDeparture = -1.0D;
            double earliestDeparture = 24.0D;

            // Every group is visited even after rejections, because the breaks below leave only
            // the segment loop.
            for (int groupIndex = 0; groupIndex < favailDataArray.length(); ++groupIndex) {
                JSONArray flightArray = favailDataArray.getJSONObject(groupIndex).getJSONArray("Flights");
                String flightsText = flightArray + "";

                // A break here ends only the current group; the per-group bookkeeping after this
                // loop still runs.
                for (int i = 0; i < flightArray.length(); ++i) {
                    String flightCountText = flightArray.length() + "";
                    String flightText = flightArray.getJSONObject(i) + "";
                    String indexText = i + "";
                    JSONObject flightDoj = flightArray.getJSONObject(i);
                    HashMap<String, String> payload = new HashMap<>();
                    // The bounds look at first segments before any filtering, so they span every
                    // group in the response, taken or not.
                    if (i == 0) {
                        // The hour is the text from index 12 up to, but not including, the last
                        // three characters, parsed as a double; a shorter value throws and ends
                        // the load.
                        if (Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) > latestDeparture) {
                            latestDeparture = Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3));
                            maxDepartureTime = String.valueOf(latestDeparture);
                        }

                        if (Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) < earliestDeparture) {
                            earliestDeparture = Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3));
                            minDepartureTime = String.valueOf(earliestDeparture);
                        }
                    }

                    // Runs for every segment reached in group 0, including one that triggers a
                    // break, so the last such segment's GrossFare is what remains.
                    if (groupIndex == 0) {
                        minAmount2 = flightDoj.getString("GrossFare");
                    }

                    // Set only when a group's final segment is reached, so groups cut short by a
                    // break never change it.
                    if (i == flightArray.length() - 1) {
                        maxAmount2 = flightDoj.getString("GrossFare");
                    }

                    // Only a first segment (i == 0) can open a group; for example GrossFare "4500"
                    // with minFare "3000" and maxFare "8000" passes the fare test, and the hour
                    // must also lie within minTime and maxTime inclusive.
                    if (Double.parseDouble(flightDoj.getString("GrossFare")) >= Double.parseDouble(minFare) && Double.parseDouble(flightDoj.getString("GrossFare")) <= Double.parseDouble(maxFare) && Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime) && Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime) && i == 0 && airlines.toString().contains(flightDoj.getString("AirlineName")) && stops.contains(flightDoj.getString("Stops").toString().trim()) && categories.contains(flightDoj.getString("AirlineCategory").toString().trim())) {
                        // oack is the JSON form of this first segment, used as the whole entry
                        // when the group has one segment.
                        JSONObject oack = new JSONObject();
                        String flightNumber = flightDoj.getString("FlightNumber");
                        String grossFare = flightDoj.getString("GrossFare");
                        String departureDateTime = flightDoj.getString("DepartureDateTime");
                        String arrivalDateTime = flightDoj.getString("ArrivalDateTime");
                        String travelClass = flightDoj.getString("Class");
                        String origin = flightDoj.getString("Origin");
                        String destination = flightDoj.getString("Destination");
                        String flyingTime = flightDoj.getString("FlyingTime");
                        String journeyTime = flightDoj.getString("JourneyTime");
                        String journeyLabel;
                        // Minutes become a label: JourneyTime "135" gives 2 hours and 15 minutes,
                        // so "2h 15m"; empty text gives "0h 0m", and other non-numeric text
                        // throws.
                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyLabel = "0" + "h " + "0" + "m";
                        }

                        String flyingLabel;
                        // FlyingTime gets the same minutes-to-label conversion as JourneyTime.
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingLabel = "0" + "h " + "0" + "m";
                        }

                        // The commission is read from the response key "Comission" and written out
                        // under "Commission".
                        String refNumber = flightDoj.getString("RefNum");
                        String commission = flightDoj.getString("Comission");
                        String serviceCharge = flightDoj.getString("ServiceCharge");
                        payload.put("FlightNumber", flightNumber);
                        payload.put("GrossFare", grossFare);
                        payload.put("DepartureDateTime", departureDateTime);
                        payload.put("ArrivalDateTime", arrivalDateTime);
                        payload.put("Class", travelClass);
                        payload.put("Origin", origin);
                        payload.put("Destination", destination);
                        payload.put("FlyingTime", flyingLabel);
                        payload.put("JourneyTime", journeyLabel);
                        // The logo key is the first two characters of the flight number, so
                        // "XY123" gives "XY"; a number shorter than two characters throws and ends
                        // the load.
                        payload.put("FlightLogo", flightNumber.substring(0, 2));
                        payload.put("RefNumber", refNumber);
                        payload.put("BaseOrigin", baseOrigin);
                        payload.put("BaseDestination", baseDestination);
                        payload.put("Triptype", tripType);
                        payload.put("Commission", commission);
                        payload.put("ServiceCharge", serviceCharge);
                        payload.put("Baggage", flightDoj.getString("Baggage"));
                        payload.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        payload.put("Refundable", flightDoj.getString("Refundable"));
                        payload.put("Stops", flightDoj.getString("Stops"));
                        payload.put("AirlineCategory", flightDoj.getString("AirlineCategory"));
                        payload.put("StockType", flightDoj.getString("StockType"));
                        FlightRecord flightData = new FlightRecord();
                        oack.put("FlightNumber", flightNumber);
                        oack.put("GrossFare", grossFare);
                        oack.put("DepartureDateTime", departureDateTime);
                        oack.put("ArrivalDateTime", arrivalDateTime);
                        oack.put("Class", travelClass);
                        oack.put("Origin", origin);
                        oack.put("Destination", destination);
                        // Unlike the display map, this object keeps FlyingTime as raw minutes
                        // while JourneyTime holds the label.
                        oack.put("FlyingTime", flyingTime);
                        oack.put("JourneyTime", journeyLabel);
                        oack.put("FlightLogo", flightNumber.substring(0, 2));
                        oack.put("RefNumber", refNumber);
                        oack.put("BaseOrigin", baseOrigin);
                        oack.put("BaseDestination", baseDestination);
                        oack.put("Triptype", tripType);
                        oack.put("Commission", commission);
                        oack.put("CNX", flightDoj.getString("CNX"));
                        oack.put("ServiceCharge", serviceCharge);
                        oack.put("Baggage", flightDoj.getString("Baggage"));
                        oack.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        oack.put("Refundable", flightDoj.getString("Refundable"));
                        oack.put("Stops", flightDoj.getString("Stops"));
                        oack.put("AirlineCategory", flightDoj.getString("AirlineCategory"));
                        oack.put("StockType", flightDoj.getString("StockType"));
                        oack.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                        oack.put("Refundable", flightDoj.getString("Refundable"));
                        oack.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                        // These values feed the FlightRecord below; departureTime comes from this
                        // first segment, while arrivalTime and newJourneyTime may be replaced by
                        // the segment loop.
                        String stopCount = flightDoj.getString("Stops");
                        String newJourneyTime = flightDoj.getString("JourneyTime");
                        String departureTime = flightDoj.getString("DepartureTime");
                        String arrivalTime = flightDoj.getString("ArrivalTime");
                        flightDoj.getString("FlightNumber");
                        String availSeat = flightDoj.getString("AvailSeat");
                        String commissionValue = flightDoj.getString("Comission");
                        String refundable = flightDoj.getString("Refundable");
                        String baggage = flightDoj.getString("Baggage");
                        String availInfo = flightDoj.getString("AvailInfo");
                        String airlineName = flightDoj.getString("AirlineName");
                        String fareTypeDescription = flightDoj.getString("FareTypeDescription");
                        String netFare = flightDoj.getString("NetFare");
                        String platingCarrier = flightDoj.getString("PlatingCarrier");
                        flightDoj.getString("ArrivalDateTime");
                        flightDoj.getString("DepartureDateTime");
                        String arrivalDateTimeValue = flightDoj.getString("ArrivalDateTime");
                        String departureDateTimeValue = flightDoj.getString("DepartureDateTime");
                        JSONArray jn = new JSONArray();
                        jn.put(oack);
                        // total flying time in minutes over all segments of the group
                        int pos = 0;
                        // A single-segment group is complete at once, so its one-object array goes
                        // straight into flightJsonList.
                        if (flightArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(jn));
                        } else {
                            try {
                                String segmentsText = flightArray + "";
                                JSONArray ary2 = new JSONArray();

                                // Walks every segment of the group, including this first one, to
                                // build their JSON objects and sum their flying minutes.
                                for (int f = 0; f < flightArray.length(); ++f) {
                                    JSONObject segment = flightArray.getJSONObject(f);
                                    JSONObject timeMap = new JSONObject();
                                    timeMap.put("FlightNumber", segment.getString("FlightNumber"));
                                    timeMap.put("GrossFare", segment.getString("GrossFare"));
                                    timeMap.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                    // Overwritten on each pass, so after the loop arrivalTime is
                                    // the last segment's arrival, giving the record the end of the
                                    // whole journey.
                                    arrivalTime = segment.getString("ArrivalTime");
                                    timeMap.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                    timeMap.put("Class", segment.getString("Class"));
                                    timeMap.put("Origin", segment.getString("Origin"));
                                    timeMap.put("Destination", segment.getString("Destination"));
                                    timeMap.put("FlyingTime", segment.getString("FlyingTime"));
                                    timeMap.put("JourneyTime", segment.getString("JourneyTime"));
                                    // Every segment gets the logo of the group's first flight
                                    // number, and StockType, FareBasisCode, Refundable and
                                    // FareTypeDescription below also come from the first segment.
                                    timeMap.put("FlightLogo", flightNumber.substring(0, 2));
                                    timeMap.put("RefNumber", segment.getString("RefNum"));
                                    timeMap.put("BaseOrigin", baseOrigin);
                                    timeMap.put("BaseDestination", baseDestination);
                                    timeMap.put("Triptype", tripType);
                                    timeMap.put("CNX", segment.getString("CNX"));
                                    timeMap.put("Commission", segment.getString("Comission"));
                                    timeMap.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    timeMap.put("Baggage", segment.getString("Baggage"));
                                    timeMap.put("AvailSeat", segment.getString("AvailSeat"));
                                    timeMap.put("Refundable", segment.getString("Refundable"));
                                    timeMap.put("Stops", segment.getString("Stops"));
                                    timeMap.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    timeMap.put("StockType", flightDoj.getString("StockType"));
                                    timeMap.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                                    timeMap.put("Refundable", flightDoj.getString("Refundable"));
                                    timeMap.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                                    // An empty or non-numeric FlyingTime throws
                                    // NumberFormatException, which the JSONException catch below
                                    // does not take, so the outer catch ends the whole load.
                                    pos += Integer.parseInt(segment.getString("FlyingTime"));
                                    // Like arrivalTime, this ends as the last segment's
                                    // JourneyTime.
                                    newJourneyTime = segment.getString("JourneyTime");
                                    ary2.put(timeMap);
                                    String posText = pos + "";
                                }

                                if (flightArray.length() - 1 == i) {
                                    flightJsonList.add(String.valueOf(ary2));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Duration is the summed flying minutes, for example 90 and 75 give "165";
                        // for a single-segment group the sum stays 0 and the raw JourneyTime
                        // minutes are used instead.
                        String duration = String.valueOf(pos);
                        String durationText = duration + "";
                        if (duration.equals("0")) {
                            duration = newJourneyTime;
                        }

                        // The record mixes the first segment's fare, number and departure with the
                        // last segment's arrival time and the group-wide duration.
                        flightData.setGrossFare(grossFare);
                        flightData.setStops(stopCount);
                        flightData.setDuration(duration);
                        flightData.setArrivalTime(arrivalTime);
                        flightData.setDepartureTime(departureTime);
                        flightData.setFlightNumber(flightNumber);
                        flightData.setAvailSeat(availSeat);
                        flightData.setCommission(commissionValue);
                        flightData.setRefundable(refundable);
                        flightData.setRefNumber(refNumber);
                        flightData.setBaggage(baggage);
                        flightData.setAvailInfo(availInfo);
                        flightData.setAirlineName(airlineName);
                        flightData.setFareTypeDescription(fareTypeDescription);
                        flightData.setNetFare(netFare);
                        flightData.setPlatingCarrier(platingCarrier);
                        flightData.setArrivalDateTime(arrivalDateTimeValue);
                        flightData.setDepartureDateTime(departureDateTimeValue);
                        // Only this branch adds to flights, so each accepted group yields one
                        // record there but one display map per accepted segment in flightMaps.
                        flights.add(flightData);
                        flightMaps.add(payload);
                        // Lets later segments join; it is never reset between groups, but a later
                        // group's first segment still has to pass the test above.
                        trip = true;
                    } else if (trip && i != 0) {
                        // a later segment that fails the filters ends this group
                        if (!airlines.toString().contains(flightDoj.getString("AirlineName")) || !stops.contains(flightDoj.getString("Stops").toString().trim()) || !categories.contains(flightDoj.getString("AirlineCategory").toString().trim())) {
                            break;
                        }

                        // Later segments skip the fare and departure-hour tests and are built here
                        // with labelled times for both FlyingTime and JourneyTime.
                        JSONObject ob = new JSONObject();
                        String flightNumber = flightDoj.getString("FlightNumber");
                        String grossFare = flightDoj.getString("GrossFare");
                        String departureDateTime = flightDoj.getString("DepartureDateTime");
                        String arrivalDateTime = flightDoj.getString("ArrivalDateTime");
                        String travelClass = flightDoj.getString("Class");
                        String origin = flightDoj.getString("Origin");
                        String destination = flightDoj.getString("Destination");
                        String flyingTime = flightDoj.getString("FlyingTime");
                        String journeyTime = flightDoj.getString("JourneyTime");
                        String journeyLabel;
                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyLabel = "0" + "h " + "0" + "m";
                        }

                        String flyingLabel;
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingLabel = "0" + "h " + "0" + "m";
                        }

                        String refNumber = flightDoj.getString("RefNum");
                        String commission = flightDoj.getString("Comission");
                        String serviceCharge = flightDoj.getString("ServiceCharge");
                        payload.put("FlightNumber", flightNumber);
                        payload.put("GrossFare", grossFare);
                        payload.put("DepartureDateTime", departureDateTime);
                        payload.put("ArrivalDateTime", arrivalDateTime);
                        payload.put("Class", travelClass);
                        payload.put("Origin", origin);
                        payload.put("Destination", destination);
                        payload.put("FlyingTime", flyingLabel);
                        payload.put("JourneyTime", journeyLabel);
                        payload.put("FlightLogo", flightNumber.substring(0, 2));
                        payload.put("RefNumber", refNumber);
                        payload.put("BaseOrigin", baseOrigin);
                        payload.put("BaseDestination", baseDestination);
                        payload.put("Triptype", tripType);
                        payload.put("Commission", commission);
                        payload.put("ServiceCharge", serviceCharge);
                        payload.put("Baggage", flightDoj.getString("Baggage"));
                        payload.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        payload.put("Refundable", flightDoj.getString("Refundable"));
                        payload.put("Stops", flightDoj.getString("Stops"));
                        new FlightRecord();
                        ob.put("FlightNumber", flightNumber);
                        ob.put("GrossFare", grossFare);
                        ob.put("DepartureDateTime", departureDateTime);
                        ob.put("ArrivalDateTime", arrivalDateTime);
                        ob.put("Class", travelClass);
                        ob.put("Origin", origin);
                        ob.put("Destination", destination);
                        ob.put("FlyingTime", flyingLabel);
                        ob.put("JourneyTime", journeyLabel);
                        ob.put("FlightLogo", flightNumber.substring(0, 2));
                        ob.put("RefNumber", refNumber);
                        ob.put("BaseOrigin", baseOrigin);
                        ob.put("BaseDestination", baseDestination);
                        ob.put("CNX", flightDoj.getString("CNX"));
                        ob.put("Triptype", tripType);
                        ob.put("Commission", commission);
                        ob.put("ServiceCharge", serviceCharge);
                        ob.put("Baggage", flightDoj.getString("Baggage"));
                        ob.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        ob.put("Refundable", flightDoj.getString("Refundable"));
                        ob.put("Stops", flightDoj.getString("Stops"));
                        ob.put("StockType", flightDoj.getString("StockType"));
                        ob.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                        ob.put("Refundable", flightDoj.getString("Refundable"));
                        ob.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                        JSONArray joni = new JSONArray();
                        joni.put(ob);
                        // The single-segment case cannot occur here because i is at least 1, so
                        // the multi-segment path below is the one that runs.
                        if (flightArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(joni));
                        } else {
                            try {
                                JSONArray ary2 = new JSONArray();
                                String segmentsText = flightArray + "";

                                // Rebuilds JSON for every segment of the group, again taking the
                                // logo and the fare-related fields from the current segment rather
                                // than from each segment.
                                for (int f = 0; f < flightArray.length(); ++f) {
                                    JSONObject temp = flightArray.getJSONObject(f);
                                    JSONObject jsonRJ = new JSONObject();
                                    jsonRJ.put("FlightNumber", temp.getString("FlightNumber"));
                                    jsonRJ.put("GrossFare", temp.getString("GrossFare"));
                                    jsonRJ.put("DepartureDateTime", temp.getString("DepartureDateTime"));
                                    jsonRJ.put("ArrivalDateTime", temp.getString("ArrivalDateTime"));
                                    jsonRJ.put("Class", temp.getString("Class"));
                                    jsonRJ.put("Origin", temp.getString("Origin"));
                                    jsonRJ.put("Destination", temp.getString("Destination"));
                                    jsonRJ.put("FlyingTime", temp.getString("FlyingTime"));
                                    jsonRJ.put("JourneyTime", temp.getString("JourneyTime"));
                                    jsonRJ.put("FlightLogo", flightNumber.substring(0, 2));
                                    jsonRJ.put("RefNumber", temp.getString("RefNum"));
                                    jsonRJ.put("BaseOrigin", baseOrigin);
                                    jsonRJ.put("BaseDestination", baseDestination);
                                    jsonRJ.put("CNX", temp.getString("CNX"));
                                    jsonRJ.put("Triptype", tripType);
                                    jsonRJ.put("Commission", temp.getString("Comission"));
                                    jsonRJ.put("ServiceCharge", temp.getString("ServiceCharge"));
                                    jsonRJ.put("Baggage", temp.getString("Baggage"));
                                    jsonRJ.put("AvailSeat", temp.getString("AvailSeat"));
                                    jsonRJ.put("Refundable", temp.getString("Refundable"));
                                    jsonRJ.put("Stops", temp.getString("Stops"));
                                    jsonRJ.put("AirlineCategory", temp.getString("AirlineCategory"));
                                    jsonRJ.put("StockType", flightDoj.getString("StockType"));
                                    jsonRJ.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                                    jsonRJ.put("Refundable", flightDoj.getString("Refundable"));
                                    jsonRJ.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                                    ary2.put(jsonRJ);
                                }

                                // The full group array is added only when its final segment is
                                // reached, so a group of n segments yields one entry here.
                                if (flightArray.length() - 1 == i) {
                                    flightJsonList.add(String.valueOf(ary2));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Later segments add display maps but no FlightRecord, so the adapter
                        // shows one row per group.
                        flightMaps.add(payload);
                    } else {
                        // the group's first segment did not pass the filters
                        break;
                    }
                }

                // Since flightMaps is one shared list, this test stays true for every group after
                // the first accepted payload.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    groupedResults.add(flightMaps);
                } else {
                    drawState = 9;
                    String drawText = "---drawwww---" + drawState + "";
                }
            }

            assetManager = getAssets();
            // With no group collected, the empty-state view is shown and the filter and content
            // areas stop taking input.
            if (groupedResults.size() == 0) {
                // Visibility 0 is View.VISIBLE.
                emptyStateView.setVisibility(0);
                emptyStateView.getLeftBehindView();
                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                contentLayout.setFocusable(false);
                // showToast is a member of this activity; the notice comes on top of the
                // empty-state view.
                showToast("Flight not Available");
            }

            ArrayList<String> selectedLabels = new ArrayList<>();
            JSONArray selectedArray = new JSONArray();
            String beforeText = "==111=" + flights.size() + "";
            // The adapter is built and attached even when flights is empty; the two selection
            // collections always start empty for each load.
            adapter2 = new FlightAvailabilityAdapter(flights, this, assetManager, roundTripCheckBox, "Y", progressDialog, selectedLabels, selectedArray);
            flightList2.setAdapter(adapter2);
            String afterText = "==222=" + flights.size() + "";
        } catch (Exception e) {
            // a malformed response stops the listing silently
        }

    }

}
