/*
 * Rebuilds the round-trip flight results list from a stored availability response, keeping only
 * flights that pass the user's filters. Data flows from availabilityData's "_FAvail" groups into
 * each group's "Flights" legs. A group whose first leg passes yields one FlightRecord for the
 * adapter, a HashMap per accepted leg in flightMaps, and a JSON string of its legs in
 * flightJsonList. The lists, views and string fields must all be assigned before
 * loadFilteredFlights2 runs. Only flights, flightJsonList and returnFlights are reset on each
 * call, so flightMaps and groupedResults keep growing across calls.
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
import app.prefs.BookedFlight;
import app.prefs.FlightAvailabilityAdapter;
import app.prefs.FlightRecord;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import views.EmptyStateView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the views and working lists that loadFilteredFlights2 fills; a click listener,
 * though no click handling is shown here.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

    /**
     * Receives a new FlightAvailabilityAdapter each time the list is rebuilt, so results replace
     * the previous adapter rather than updating it.
     */
    RecyclerView flightList2;

    RecyclerView.Adapter adapter2;

    /**
     * Disabled, made unclickable and unfocusable, together with filterLayout2, when no group
     * survives the filters.
     */
    RelativeLayout contentLayout;

    JSONObject onwardFilters;

    /**
     * Only its size is used here; it is added to this call's flight count in the "N Flights" text.
     */
    List<FlightRecord> existingFlights;
    /**
     * Holds one FlightRecord per group whose first leg passed every filter; it is reassigned and
     * cleared at the start of each rebuild.
     */
    List<FlightRecord> flights;
    List<BookedFlight> returnFlights;

    Calendar calendar = Calendar.getInstance();

    Typeface typeface2;

    /**
     * Set from GrossFare of the legs seen in the first group before the filter check, so the last
     * such leg wins whether or not it passed.
     */
    String minAmount2;
    /**
     * Set from GrossFare of each group's final leg when the loop reaches it, so it ends holding
     * the last such group's value.
     */
    String maxAmount2;
    CheckBox filterCheckBox;
    CheckBox roundTripCheckBox;

    EmptyStateView emptyStateView;
    TextView flightCountText;
    String tripType;

    LinearLayout filterLayout2;

    /**
     * Must hold a "_FAvail" array of group objects, each with a "Flights" array; a missing key
     * makes the whole rebuild stop in the outer catch.
     */
    JSONObject availabilityData = new JSONObject();

    String lastMessage = "";

    AssetManager assetManager;

    /**
     * Receives flightMaps after each group that leaves it non-empty; an empty result here is what
     * triggers the "no flights" state.
     */
    ArrayList<ArrayList<HashMap<String, String>>> groupedResults;
    /**
     * Shared across all groups and calls, one string map per accepted leg, with durations already
     * formatted as hours and minutes.
     */
    ArrayList<HashMap<String, String>> flightMaps;

    ArrayList<String> durationLabels = new ArrayList<>();
    TextView messageText;
    String pendingMessage;

    /**
     * One JSON array string per kept group: a single-element array for a one-leg group, or every
     * leg of a multi-leg group.
     */
    ArrayList<String> flightJsonList;

    /**
     * Only passed through to the adapter; nothing here shows or dismisses it.
     */
    Dialog progressDialog2;

    /**
     * Copied unchanged into every map and JSON entry built below, together with baseDestination
     * and tripType.
     */
    String baseOrigin;
    String baseDestination;

    /**
     * Set to 5 after a group when flightMaps has entries and to 9 otherwise, so it reflects the
     * last group processed.
     */
    int resultState = 0;

    /**
     * Rebuilds the flight list from availabilityData, keeping the flights that pass the
     * price, departure time, airline, stop and category filters.
     */
    private void loadFilteredFlights2(String minPrice, String maxPrice, String minTime, String maxTime, String airlines, String stops, String category) {
        // Every parse, substring or JSON lookup below can throw; the single outer catch then ends
        // the rebuild, leaving lists partly filled and the adapter and count unchanged.
        try {
            flights = new ArrayList<>();
            // flightJsonList and returnFlights must already exist; these clears, and the new
            // flights list, start the rebuild empty.
            flightJsonList.clear();
            flights.clear();
            returnFlights.clear();
            assetManager = getAssets();
            // Unchecked on every rebuild, before the same checkbox is passed to the new adapter.
            roundTripCheckBox.setChecked(false);
            // Each entry is one itinerary group; its "Flights" array lists the legs in order, and
            // the first leg decides whether the group is kept.
            JSONArray jsonarray = availabilityData.getJSONArray("_FAvail");
            new StringBuilder().append("").append(availabilityData.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(jsonarray.length());
            double depMax = -1.0;
            double depMin = 24.0;
            int matched = 0;
            for (int groupIndex = 0; groupIndex < jsonarray.length(); groupIndex++) {
                JSONArray jsonarray2 = jsonarray.getJSONObject(groupIndex).getJSONArray("Flights");
                new StringBuilder().append("").append(jsonarray2);
                for (int flightIndex = 0; flightIndex < jsonarray2.length(); flightIndex++) {
                    new StringBuilder().append("").append(jsonarray2.length());
                    new StringBuilder().append("").append(jsonarray2.getJSONObject(flightIndex));
                    new StringBuilder().append("").append(flightIndex);
                    JSONObject flight = jsonarray2.getJSONObject(flightIndex);
                    HashMap<String, String> flightData = new HashMap<>();
                    // The departure hour is taken from the time part of DepartureDateTime.
                    if (flightIndex == 0) {
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) > depMax) {
                            depMax = Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                    .substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) < depMin) {
                            depMin = Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                    .substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }
                    }
                    // Runs for every leg of group 0 reached before a break, ahead of the filter
                    // check, so filtered-out legs still set minAmount2.
                    if (groupIndex == 0) {
                        minAmount2 = flight.getString("GrossFare");
                    }
                    // Only a group whose loop reaches its last index updates maxAmount2; a group
                    // cut short by a break leaves it as it was.
                    if (flightIndex == jsonarray2.length() - 1) {
                        maxAmount2 = flight.getString("GrossFare");
                    }
                    double grossFare = Double.parseDouble(flight.getString("GrossFare"));
                    double minPriceValue = Double.parseDouble(minPrice);
                    // Price and departure-hour bounds are inclusive and parsed from the strings
                    // passed in. The flightIndex == 0 test lets only a group's first leg enter
                    // this branch. Airline, stops and category use String.contains, so a filter
                    // string such as "0,1" accepts a Stops value of "1" or "0" after trimming. A
                    // non-numeric bound throws and ends the whole rebuild.
                    if (grossFare >= minPriceValue
                            && Double.parseDouble(flight.getString("GrossFare")) <= Double.parseDouble(maxPrice)
                            && Double.parseDouble(flight.getString("DepartureDateTime").toString()
                            .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime)
                            && Double.parseDouble(flight.getString("DepartureDateTime").toString()
                            .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime)
                            && flightIndex == 0
                            && airlines.toString().contains(flight.getString("AirlineName"))
                            && stops.contains(flight.getString("Stops").toString().trim())
                            && category.contains(flight.getString("AirlineCategory").toString().trim())) {
                        // Holds the first leg in the form stored in flightJsonList for a one-leg
                        // group; note it keeps the raw FlyingTime but the formatted JourneyTime.
                        JSONObject jsonObj1 = new JSONObject();
                        String flightNumber = flight.getString("FlightNumber");
                        String grossFareText = flight.getString("GrossFare");
                        String departureDateTime = flight.getString("DepartureDateTime");
                        String arrivalDateTime = flight.getString("ArrivalDateTime");
                        String flightClass = flight.getString("Class");
                        String origin = flight.getString("Origin");
                        String destination = flight.getString("Destination");
                        String flyingTime = flight.getString("FlyingTime");
                        String journeyTime = flight.getString("JourneyTime");
                        String journeyLabel;
                        // JourneyTime is minutes: for example 135 gives 135 / 60 = 2 and 135 % 60
                        // = 15, so "2h 15m". An empty value gives "0h 0m", and non-numeric text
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
                        // FlyingTime is formatted the same way, for example 90 minutes becomes "1h
                        // 30m"; only the map copy uses this label.
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingLabel = "0" + "h " + "0" + "m";
                        }
                        String refNum = flight.getString("RefNum");
                        String commission = flight.getString("Comission");
                        String serviceCharge = flight.getString("ServiceCharge");
                        // The map feeds flightMaps; its FlyingTime and JourneyTime are display
                        // labels, not minutes.
                        flightData.put("FlightNumber", flightNumber);
                        flightData.put("GrossFare", grossFareText);
                        flightData.put("DepartureDateTime", departureDateTime);
                        flightData.put("ArrivalDateTime", arrivalDateTime);
                        flightData.put("Class", flightClass);
                        flightData.put("Origin", origin);
                        flightData.put("Destination", destination);
                        flightData.put("FlyingTime", flyingLabel);
                        flightData.put("JourneyTime", journeyLabel);
                        // The first two characters of the flight number become FlightLogo; a
                        // number shorter than two characters throws
                        // StringIndexOutOfBoundsException and ends the rebuild.
                        flightData.put("FlightLogo", flightNumber.substring(0, 2));
                        flightData.put("RefNumber", refNum);
                        flightData.put("BaseOrigin", baseOrigin);
                        flightData.put("BaseDestination", baseDestination);
                        flightData.put("Triptype", tripType);
                        flightData.put("Commission", commission);
                        flightData.put("ServiceCharge", serviceCharge);
                        flightData.put("Baggage", flight.getString("Baggage"));
                        flightData.put("AvailSeat", flight.getString("AvailSeat"));
                        flightData.put("Refundable", flight.getString("Refundable"));
                        flightData.put("Stops", flight.getString("Stops"));
                        flightData.put("AirlineCategory", flight.getString("AirlineCategory"));
                        flightData.put("StockType", flight.getString("StockType"));
                        FlightRecord myNewFlight = new FlightRecord();
                        jsonObj1.put("FlightNumber", flightNumber);
                        jsonObj1.put("GrossFare", grossFareText);
                        jsonObj1.put("DepartureDateTime", departureDateTime);
                        jsonObj1.put("ArrivalDateTime", arrivalDateTime);
                        jsonObj1.put("Class", flightClass);
                        jsonObj1.put("Origin", origin);
                        jsonObj1.put("Destination", destination);
                        jsonObj1.put("FlyingTime", flyingTime);
                        jsonObj1.put("JourneyTime", journeyLabel);
                        jsonObj1.put("FlightLogo", flightNumber.substring(0, 2));
                        jsonObj1.put("RefNumber", refNum);
                        jsonObj1.put("BaseOrigin", baseOrigin);
                        jsonObj1.put("BaseDestination", baseDestination);
                        jsonObj1.put("Triptype", tripType);
                        jsonObj1.put("Commission", commission);
                        jsonObj1.put("CNX", flight.getString("CNX"));
                        jsonObj1.put("ServiceCharge", serviceCharge);
                        jsonObj1.put("Baggage", flight.getString("Baggage"));
                        jsonObj1.put("AvailSeat", flight.getString("AvailSeat"));
                        jsonObj1.put("Refundable", flight.getString("Refundable"));
                        jsonObj1.put("Stops", flight.getString("Stops"));
                        jsonObj1.put("AirlineCategory", flight.getString("AirlineCategory"));
                        jsonObj1.put("StockType", flight.getString("StockType"));
                        jsonObj1.put("FareBasisCode", flight.getString("FareBasisCode"));
                        jsonObj1.put("Refundable", flight.getString("Refundable"));
                        jsonObj1.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                        // These raw values go into the FlightRecord below; arrivalTime and
                        // legJourneyTime may be replaced by the last leg's values in the
                        // connection loop.
                        String flightStops = flight.getString("Stops");
                        String legJourneyTime = flight.getString("JourneyTime");
                        String departureTime = flight.getString("DepartureTime");
                        String arrivalTime = flight.getString("ArrivalTime");
                        flight.getString("FlightNumber");
                        String availSeat = flight.getString("AvailSeat");
                        String flightCommission = flight.getString("Comission");
                        String refundable = flight.getString("Refundable");
                        String baggage = flight.getString("Baggage");
                        String availInfo = flight.getString("AvailInfo");
                        String airlineName = flight.getString("AirlineName");
                        String fareTypeDescription = flight.getString("FareTypeDescription");
                        String netFare = flight.getString("NetFare");
                        String platingCarrier = flight.getString("PlatingCarrier");
                        String flightArrivalDateTime = flight.getString("ArrivalDateTime");
                        String flightDepartureDateTime = flight.getString("DepartureDateTime");
                        JSONArray jSONArray = new JSONArray();
                        jSONArray.put(jsonObj1);
                        // Sum of all legs' FlyingTime minutes for a multi-leg group; it stays 0
                        // for a one-leg group, which selects the JourneyTime fallback below.
                        int totalFlyingTime = 0;
                        // A one-leg group adds its single-element array string right away.
                        if (jsonarray2.length() <= 1) {
                            flightJsonList.add(String.valueOf(jSONArray));
                        } else {
                            try {
                                new StringBuilder().append("").append(jsonarray2);
                                JSONArray connections = new JSONArray();
                                // Builds one entry per leg of the whole group, not just the
                                // matched leg, while accumulating flying minutes, for example 90 +
                                // 75 = 165.
                                for (int legIndex = 0; legIndex < jsonarray2.length(); legIndex++) {
                                    JSONObject leg = jsonarray2.getJSONObject(legIndex);
                                    JSONObject cnxFlight = new JSONObject();
                                    cnxFlight.put("FlightNumber", leg.getString("FlightNumber"));
                                    cnxFlight.put("GrossFare", leg.getString("GrossFare"));
                                    cnxFlight.put("DepartureDateTime", leg.getString("DepartureDateTime"));
                                    // Reassigned on every leg, so after the loop the record shows
                                    // the final leg's arrival time.
                                    arrivalTime = leg.getString("ArrivalTime");
                                    cnxFlight.put("ArrivalDateTime", leg.getString("ArrivalDateTime"));
                                    cnxFlight.put("Class", leg.getString("Class"));
                                    cnxFlight.put("Origin", leg.getString("Origin"));
                                    cnxFlight.put("Destination", leg.getString("Destination"));
                                    cnxFlight.put("FlyingTime", leg.getString("FlyingTime"));
                                    cnxFlight.put("JourneyTime", leg.getString("JourneyTime"));
                                    cnxFlight.put("FlightLogo", flightNumber.substring(0, 2));
                                    cnxFlight.put("RefNumber", leg.getString("RefNum"));
                                    cnxFlight.put("BaseOrigin", baseOrigin);
                                    cnxFlight.put("BaseDestination", baseDestination);
                                    cnxFlight.put("Triptype", tripType);
                                    cnxFlight.put("CNX", leg.getString("CNX"));
                                    cnxFlight.put("Commission", leg.getString("Comission"));
                                    cnxFlight.put("ServiceCharge", leg.getString("ServiceCharge"));
                                    cnxFlight.put("Baggage", leg.getString("Baggage"));
                                    cnxFlight.put("AvailSeat", leg.getString("AvailSeat"));
                                    cnxFlight.put("Refundable", leg.getString("Refundable"));
                                    cnxFlight.put("Stops", leg.getString("Stops"));
                                    cnxFlight.put("AirlineCategory", leg.getString("AirlineCategory"));
                                    // These four values come from the matched first leg, so every
                                    // connection entry shares them; the Refundable put here
                                    // replaces the per-leg value set a few lines above.
                                    cnxFlight.put("StockType", flight.getString("StockType"));
                                    cnxFlight.put("FareBasisCode", flight.getString("FareBasisCode"));
                                    cnxFlight.put("Refundable", flight.getString("Refundable"));
                                    cnxFlight.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                                    // Integer.parseInt throws NumberFormatException on empty or
                                    // non-numeric text; that is not a JSONException, so it escapes
                                    // the inner catch and ends the whole rebuild.
                                    totalFlyingTime += Integer.parseInt(leg.getString("FlyingTime"));
                                    legJourneyTime = leg.getString("JourneyTime");
                                    connections.put(cnxFlight);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }
                                // flightIndex is always 0 in this branch while the group has two
                                // or more legs, so this never adds here; the connection array is
                                // added from the later-leg path when the last leg is reached.
                                if (jsonarray2.length() - 1 == flightIndex) {
                                    flightJsonList.add(String.valueOf(connections));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String flyingTotal = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(flyingTotal);
                        // With no summed minutes, as in a one-leg group, the record falls back to
                        // JourneyTime: the flight's own, or the last leg's if the loop ran.
                        if (flyingTotal.equals("0")) {
                            flyingTotal = legJourneyTime;
                        }
                        // The record goes to FlightAvailabilityAdapter through the flights list,
                        // so the pairing of each setter with its value is what the adapter reads;
                        // change both together.
                        myNewFlight.setStTime(grossFareText);
                        myNewFlight.setEndTime(flightStops);
                        myNewFlight.setStDate(flyingTotal);
                        myNewFlight.setTickStatus(arrivalTime);
                        myNewFlight.setFlightName(departureTime);
                        myNewFlight.setFlightNo(flightNumber);
                        myNewFlight.setEndPlace(availSeat);
                        myNewFlight.setAirlineCode(flightCommission);
                        myNewFlight.setEndDay(refundable);
                        myNewFlight.setStPlace1(refNum);
                        myNewFlight.setStPlace(baggage);
                        myNewFlight.setEndPlace1(availInfo);
                        myNewFlight.setTimings(airlineName);
                        myNewFlight.setEndDate(fareTypeDescription);
                        myNewFlight.setTimings2(netFare);
                        myNewFlight.setPnr(platingCarrier);
                        myNewFlight.setStDay(flightArrivalDateTime);
                        myNewFlight.setBookingRef(flightDepartureDateTime);
                        // One record per kept group; later legs add only to flightMaps, never to
                        // flights.
                        flights.add(myNewFlight);
                        flightMaps.add(flightData);
                        // matched is never reset, but a group whose first leg fails breaks at
                        // once, so the flag only affects legs that follow a passing first leg.
                        matched = 1;
                        // Skips the later-leg path, which must run only for indexes after the
                        // first leg.
                        continue;
                    }
                    // Later legs are only taken after a first leg matched and while the filters still hold.
                    if (matched != 1 || flightIndex == 0) {
                        break;
                    }
                    // Later legs are checked again only for airline, stops and category, not for
                    // price or departure hour; the first failure drops the rest of the group's
                    // legs.
                    if (!airlines.toString().contains(flight.getString("AirlineName"))
                            || !stops.contains(flight.getString("Stops").toString().trim())
                            || !category.contains(flight.getString("AirlineCategory").toString().trim())) {
                        break;
                    }
                    // Here flightIndex is at least 1, so the group has two or more legs and only
                    // the connection branch below can run.
                    JSONObject jsonObject3 = new JSONObject();
                    String flightNumber = flight.getString("FlightNumber");
                    String grossFareText = flight.getString("GrossFare");
                    String departureDateTime = flight.getString("DepartureDateTime");
                    String arrivalDateTime = flight.getString("ArrivalDateTime");
                    String flightClass = flight.getString("Class");
                    String origin = flight.getString("Origin");
                    String destination = flight.getString("Destination");
                    String flyingTime = flight.getString("FlyingTime");
                    String journeyTime = flight.getString("JourneyTime");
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
                    String refNum = flight.getString("RefNum");
                    String commission = flight.getString("Comission");
                    String serviceCharge = flight.getString("ServiceCharge");
                    flightData.put("FlightNumber", flightNumber);
                    flightData.put("GrossFare", grossFareText);
                    flightData.put("DepartureDateTime", departureDateTime);
                    flightData.put("ArrivalDateTime", arrivalDateTime);
                    flightData.put("Class", flightClass);
                    flightData.put("Origin", origin);
                    flightData.put("Destination", destination);
                    flightData.put("FlyingTime", flyingLabel);
                    flightData.put("JourneyTime", journeyLabel);
                    flightData.put("FlightLogo", flightNumber.substring(0, 2));
                    flightData.put("RefNumber", refNum);
                    flightData.put("BaseOrigin", baseOrigin);
                    flightData.put("BaseDestination", baseDestination);
                    flightData.put("Triptype", tripType);
                    flightData.put("Commission", commission);
                    flightData.put("ServiceCharge", serviceCharge);
                    flightData.put("Baggage", flight.getString("Baggage"));
                    flightData.put("AvailSeat", flight.getString("AvailSeat"));
                    flightData.put("Refundable", flight.getString("Refundable"));
                    flightData.put("Stops", flight.getString("Stops"));
                    new FlightRecord();
                    jsonObject3.put("FlightNumber", flightNumber);
                    jsonObject3.put("GrossFare", grossFareText);
                    jsonObject3.put("DepartureDateTime", departureDateTime);
                    jsonObject3.put("ArrivalDateTime", arrivalDateTime);
                    jsonObject3.put("Class", flightClass);
                    jsonObject3.put("Origin", origin);
                    jsonObject3.put("Destination", destination);
                    // Unlike jsonObj1, this object stores the formatted FlyingTime label.
                    jsonObject3.put("FlyingTime", flyingLabel);
                    jsonObject3.put("JourneyTime", journeyLabel);
                    jsonObject3.put("FlightLogo", flightNumber.substring(0, 2));
                    jsonObject3.put("RefNumber", refNum);
                    jsonObject3.put("BaseOrigin", baseOrigin);
                    jsonObject3.put("BaseDestination", baseDestination);
                    jsonObject3.put("CNX", flight.getString("CNX"));
                    jsonObject3.put("Triptype", tripType);
                    jsonObject3.put("Commission", commission);
                    jsonObject3.put("ServiceCharge", serviceCharge);
                    jsonObject3.put("Baggage", flight.getString("Baggage"));
                    jsonObject3.put("AvailSeat", flight.getString("AvailSeat"));
                    jsonObject3.put("Refundable", flight.getString("Refundable"));
                    jsonObject3.put("Stops", flight.getString("Stops"));
                    jsonObject3.put("StockType", flight.getString("StockType"));
                    jsonObject3.put("FareBasisCode", flight.getString("FareBasisCode"));
                    jsonObject3.put("Refundable", flight.getString("Refundable"));
                    jsonObject3.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                    JSONArray jSONArray = new JSONArray();
                    jSONArray.put(jsonObject3);
                    if (jsonarray2.length() <= 1) {
                        flightJsonList.add(String.valueOf(jSONArray));
                    } else {
                        try {
                            JSONArray connections = new JSONArray();
                            new StringBuilder().append("").append(jsonarray2);
                            // Rebuilds the same full list of legs as the first-leg path, taking
                            // StockType, FareBasisCode, Refundable and FareTypeDescription from
                            // the current leg, not the first.
                            for (int legIndex = 0; legIndex < jsonarray2.length(); legIndex++) {
                                JSONObject leg = jsonarray2.getJSONObject(legIndex);
                                JSONObject cnxFlight = new JSONObject();
                                cnxFlight.put("FlightNumber", leg.getString("FlightNumber"));
                                cnxFlight.put("GrossFare", leg.getString("GrossFare"));
                                cnxFlight.put("DepartureDateTime", leg.getString("DepartureDateTime"));
                                cnxFlight.put("ArrivalDateTime", leg.getString("ArrivalDateTime"));
                                cnxFlight.put("Class", leg.getString("Class"));
                                cnxFlight.put("Origin", leg.getString("Origin"));
                                cnxFlight.put("Destination", leg.getString("Destination"));
                                cnxFlight.put("FlyingTime", leg.getString("FlyingTime"));
                                cnxFlight.put("JourneyTime", leg.getString("JourneyTime"));
                                cnxFlight.put("FlightLogo", flightNumber.substring(0, 2));
                                cnxFlight.put("RefNumber", leg.getString("RefNum"));
                                cnxFlight.put("BaseOrigin", baseOrigin);
                                cnxFlight.put("BaseDestination", baseDestination);
                                cnxFlight.put("CNX", leg.getString("CNX"));
                                cnxFlight.put("Triptype", tripType);
                                cnxFlight.put("Commission", leg.getString("Comission"));
                                cnxFlight.put("ServiceCharge", leg.getString("ServiceCharge"));
                                cnxFlight.put("Baggage", leg.getString("Baggage"));
                                cnxFlight.put("AvailSeat", leg.getString("AvailSeat"));
                                cnxFlight.put("Refundable", leg.getString("Refundable"));
                                cnxFlight.put("Stops", leg.getString("Stops"));
                                cnxFlight.put("AirlineCategory", leg.getString("AirlineCategory"));
                                cnxFlight.put("StockType", flight.getString("StockType"));
                                cnxFlight.put("FareBasisCode", flight.getString("FareBasisCode"));
                                cnxFlight.put("Refundable", flight.getString("Refundable"));
                                cnxFlight.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                                connections.put(cnxFlight);
                            }
                            // Only the last leg adds the group's array, so a multi-leg group
                            // appears in flightJsonList only if every later leg passed the
                            // recheck.
                            if (jsonarray2.length() - 1 == flightIndex) {
                                flightJsonList.add(String.valueOf(connections));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each accepted later leg adds its own map, so a two-leg group that passes
                    // produces two entries in flightMaps.
                    flightMaps.add(flightData);
                }
                // flightMaps is shared across groups and not reset per group, so once any group
                // has added an entry, this test holds for every later group too.
                if (flightMaps.size() > 0) {
                    resultState = 5;
                    groupedResults.add(flightMaps);
                } else {
                    resultState = 9;
                    new StringBuilder().append("---drawwww---").append(resultState);
                }
            }
            assetManager = getAssets();
            // With no kept groups, the empty-state view is made visible, the filter and content
            // areas stop responding, and a toast reports that no flights are available.
            if (groupedResults.size() == 0) {
                emptyStateView.setVisibility(0);
                emptyStateView.getLeftBehindView();
                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                contentLayout.setFocusable(false);
                showToast("Flight not Available");
            }
            // The adapter is given a new empty list and JSON array on each rebuild.
            ArrayList<String> list = new ArrayList<>();
            JSONArray array = new JSONArray();
            new StringBuilder().append("==111=").append(flights.size());
            // Built with the freshly filled flights list and this activity; flightList2 shows it
            // as soon as it is set.
            FlightAvailabilityAdapter flightAdapter = new FlightAvailabilityAdapter(flights, this, assetManager, roundTripCheckBox, "Y", progressDialog2, list, array);
            adapter2 = flightAdapter;
            flightList2.setAdapter(flightAdapter);
            new StringBuilder().append("==222=").append(flights.size());
            // Adds the existingFlights count to this call's records; for example 4 existing and 3
            // new records give "7 Flights".
            int flightCount = existingFlights.size() + flights.size();
            flightCountText.setText(flightCount + " Flights");
        } catch (Exception error) {
            new StringBuilder().append("ALEX").append(error);
        }
    }
}
