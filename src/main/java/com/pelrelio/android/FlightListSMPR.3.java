package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    RecyclerView.Adapter adapter;
    ArrayList<HashMap<String, String>> flightMaps;
    List<FlightRecord> flights;
    List<BookedFlight> filteredFlights;
    List<FlightRecord> otherFlights;
    ArrayList<String> firstFlightJsons;
    RecyclerView recyclerView;
    EmptyStateView emptyView;
    CheckBox checkBox2;
    RelativeLayout sortLayout;
    LinearLayout filterLayout3;
    Dialog popupDialog;
    TextView flightCountText;
    AssetManager assetManager;
    String baseOrigin;
    String baseDestination;
    String tripType;
    ImageView imageView;
    String minDepartureTime2;
    String maxDepartureTime;
    String defaultMinPriceOnward = "";
    String lastGrossFare = "";
    String cabinClass = "";
    JSONObject responseJson = new JSONObject();
    String selectedSort = "0";
    int drawState = 0;
    JSONObject filterJson = new JSONObject();
    JSONArray resultArray = new JSONArray();

    /**
     * Rebuilds the flight list from the "_FAvail" array in responseJson using the given bounds.
     * Prices and times are parsed as doubles. The other filters are substring checks against
     * comma-free or joined strings. Any exception, including a parse failure, lands in the outer
     * empty catch. The lists may then be left partly filled and the adapter not replaced.
     */
    private void filterFlights(String minPrice, String maxPrice, String minTime, String maxTime, String airlineNames, String stopsFilter, String categoryFilter) {
        try {
            // The flights field gets a fresh list, so the adapter built below is handed a new
            // instance. firstFlightJsons and filteredFlights are only cleared, so they must
            // already be non-null.
            this.flights = new ArrayList<>();
            this.firstFlightJsons.clear();
            this.flights.clear();
            this.filteredFlights.clear();
            this.assetManager = getAssets();
            // The check box is reset before the list is rebuilt, so any previous checked state
            // does not carry over to the new adapter.
            this.checkBox2.setChecked(false);
            JSONArray availArray = this.responseJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(this.responseJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(availArray.length());
            // These start outside the range of any hour value, so the first segment-0 departure
            // always replaces them. After the loop they hold the latest and earliest first-segment
            // departures of all groups reached.
            double latestDeparture = -1.0d;
            double earliestDeparture = 24.0d;
            // set to 1 once the first segment of an itinerary has passed the filters
            int matched = 0;
            for (int groupIndex = 0; groupIndex < availArray.length(); groupIndex++) {
                JSONArray segments = availArray.getJSONObject(groupIndex).getJSONArray("Flights");
                new StringBuilder().append("").append(segments);
                for (int segmentIndex = 0; segmentIndex < segments.length(); segmentIndex++) {
                    new StringBuilder().append("").append(segments.length());
                    new StringBuilder().append("").append(segments.getJSONObject(segmentIndex));
                    new StringBuilder().append("").append(segmentIndex);
                    JSONObject jsonObject = segments.getJSONObject(segmentIndex);
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (segmentIndex == 0) {
                        // The departure value is the characters from index 12 up to the last
                        // three. For a 17-character string that is indices 12 and 13. It must
                        // parse as a double, or the method aborts.
                        if (Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) > latestDeparture) {
                            latestDeparture = Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3));
                            this.maxDepartureTime = String.valueOf(latestDeparture);
                        }
                        if (Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) < earliestDeparture) {
                            earliestDeparture = Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3));
                            this.minDepartureTime2 = String.valueOf(earliestDeparture);
                        }
                    }
                    // This runs for every segment of group 0 that is reached, so the value ends as
                    // the fare of the last such segment, not only the first.
                    if (groupIndex == 0) {
                        this.defaultMinPriceOnward = jsonObject.getString("GrossFare");
                    }
                    // This is set only when the loop reaches the last segment. A break earlier in
                    // a group leaves the previous group's value in place.
                    if (segmentIndex == segments.length() - 1) {
                        this.lastGrossFare = jsonObject.getString("GrossFare");
                    }
                    double fareValue = Double.parseDouble(jsonObject.getString("GrossFare"));
                    double minFare = Double.parseDouble(minPrice);
                    // All price and time bounds apply only to segment 0. The segmentIndex == 0
                    // term makes later segments fall through to the else-if. Airline, stops and
                    // category use String.contains, so a value that is a substring of the filter
                    // text also matches.
                    if (fareValue >= minFare && Double.parseDouble(jsonObject.getString("GrossFare")) <= Double.parseDouble(maxPrice) && Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime) && Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime) && segmentIndex == 0 && airlineNames.toString().contains(jsonObject.getString("AirlineName")) && stopsFilter.contains(jsonObject.getString("Stops").toString().trim()) && categoryFilter.contains(jsonObject.getString("AirlineCategory").toString().trim())) {
                        JSONObject flightJson = new JSONObject();
                        String flightNumber = jsonObject.getString("FlightNumber");
                        String grossFare = jsonObject.getString("GrossFare");
                        String departureDateTime = jsonObject.getString("DepartureDateTime");
                        String arrivalDateTime = jsonObject.getString("ArrivalDateTime");
                        String flightClass = jsonObject.getString("Class");
                        String origin = jsonObject.getString("Origin");
                        String destination = jsonObject.getString("Destination");
                        String flyingTime = jsonObject.getString("FlyingTime");
                        String journeyTime = jsonObject.getString("JourneyTime");
                        String journeyText;
                        if (!journeyTime.equals("")) {
                            // The time is in whole minutes. For example, 135 becomes "2h 15m". A
                            // non-numeric value throws NumberFormatException, which only the outer
                            // catch handles.
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyText = "0h 0m";
                        }
                        String flyingText;
                        if (!flyingTime.equals("")) {
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingText = "0h 0m";
                        }
                        String refNum = jsonObject.getString("RefNum");
                        String commission = jsonObject.getString("Comission");
                        String serviceCharge = jsonObject.getString("ServiceCharge");
                        hashMap.put("FlightNumber", flightNumber);
                        hashMap.put("GrossFare", grossFare);
                        hashMap.put("DepartureDateTime", departureDateTime);
                        hashMap.put("ArrivalDateTime", arrivalDateTime);
                        hashMap.put("Class", flightClass);
                        hashMap.put("Origin", origin);
                        hashMap.put("Destination", destination);
                        hashMap.put("FlyingTime", flyingText);
                        hashMap.put("JourneyTime", journeyText);
                        // This takes the first two characters of the flight number. A flight
                        // number shorter than two characters throws, and the whole rebuild stops.
                        hashMap.put("FlightLogo", flightNumber.substring(0, 2));
                        hashMap.put("RefNumber", refNum);
                        hashMap.put("BaseOrigin", this.baseOrigin);
                        hashMap.put("BaseDestination", this.baseDestination);
                        hashMap.put("Triptype", this.tripType);
                        hashMap.put("Commission", commission);
                        hashMap.put("ServiceCharge", serviceCharge);
                        hashMap.put("Baggage", jsonObject.getString("Baggage"));
                        hashMap.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        hashMap.put("Refundable", jsonObject.getString("Refundable"));
                        hashMap.put("Stops", jsonObject.getString("Stops"));
                        hashMap.put("AirlineCategory", jsonObject.getString("AirlineCategory"));
                        hashMap.put("StockType", jsonObject.getString("StockType"));
                        FlightRecord flightRecord = new FlightRecord();
                        flightJson.put("FlightNumber", flightNumber);
                        flightJson.put("GrossFare", grossFare);
                        flightJson.put("DepartureDateTime", departureDateTime);
                        flightJson.put("ArrivalDateTime", arrivalDateTime);
                        flightJson.put("Class", flightClass);
                        flightJson.put("Origin", origin);
                        flightJson.put("Destination", destination);
                        // Unlike the hash map, this JSON keeps the raw FlyingTime minutes, not the
                        // "h m" text.
                        flightJson.put("FlyingTime", flyingTime);
                        flightJson.put("JourneyTime", journeyText);
                        flightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        flightJson.put("RefNumber", refNum);
                        flightJson.put("BaseOrigin", this.baseOrigin);
                        flightJson.put("BaseDestination", this.baseDestination);
                        flightJson.put("Triptype", this.tripType);
                        flightJson.put("Commission", commission);
                        flightJson.put("CNX", jsonObject.getString("CNX"));
                        flightJson.put("ServiceCharge", serviceCharge);
                        flightJson.put("Baggage", jsonObject.getString("Baggage"));
                        flightJson.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("Stops", jsonObject.getString("Stops"));
                        flightJson.put("AirlineCategory", jsonObject.getString("AirlineCategory"));
                        flightJson.put("StockType", jsonObject.getString("StockType"));
                        flightJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("PlatingCarrier", jsonObject.getString("PlatingCarrier"));
                        flightJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                        String stops = jsonObject.getString("Stops");
                        String totalJourneyTime = jsonObject.getString("JourneyTime");
                        String departureTime = jsonObject.getString("DepartureTime");
                        String arrivalTime = jsonObject.getString("ArrivalTime");
                        jsonObject.getString("FlightNumber");
                        String availSeat = jsonObject.getString("AvailSeat");
                        String commissionValue = jsonObject.getString("Comission");
                        String refundable = jsonObject.getString("Refundable");
                        String baggage = jsonObject.getString("Baggage");
                        String availInfo = jsonObject.getString("AvailInfo");
                        String airlineName = jsonObject.getString("AirlineName");
                        String fareTypeDescription = jsonObject.getString("FareTypeDescription");
                        String netFare = jsonObject.getString("NetFare");
                        String platingCarrier = jsonObject.getString("PlatingCarrier");
                        jsonObject.getString("ArrivalDateTime");
                        jsonObject.getString("DepartureDateTime");
                        JSONArray singleFlight = new JSONArray();
                        singleFlight.put(flightJson);
                        int totalFlyingMinutes = 0;
                        // A single-segment itinerary is stored at once as a one-element array. A
                        // multi-segment one is stored only when the loop reaches its last segment.
                        if (segments.length() <= 1) {
                            this.firstFlightJsons.add(String.valueOf(singleFlight));
                        } else {
                            try {
                                new StringBuilder().append("").append(segments);
                                JSONArray segmentArray = new JSONArray();
                                for (int k = 0; k < segments.length(); k++) {
                                    JSONObject segment = segments.getJSONObject(k);
                                    JSONObject segmentJson = new JSONObject();
                                    segmentJson.put("FlightNumber", segment.getString("FlightNumber"));
                                    segmentJson.put("GrossFare", segment.getString("GrossFare"));
                                    segmentJson.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                    // The value is overwritten on each pass, so the record ends up
                                    // with the arrival time of the final segment.
                                    arrivalTime = segment.getString("ArrivalTime");
                                    segmentJson.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                    segmentJson.put("Class", segment.getString("Class"));
                                    segmentJson.put("Origin", segment.getString("Origin"));
                                    segmentJson.put("Destination", segment.getString("Destination"));
                                    segmentJson.put("FlyingTime", segment.getString("FlyingTime"));
                                    segmentJson.put("JourneyTime", segment.getString("JourneyTime"));
                                    // The logo always comes from the first segment's flight
                                    // number, even for later segments of the itinerary.
                                    segmentJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    segmentJson.put("RefNumber", segment.getString("RefNum"));
                                    segmentJson.put("BaseOrigin", this.baseOrigin);
                                    segmentJson.put("BaseDestination", this.baseDestination);
                                    segmentJson.put("Triptype", this.tripType);
                                    segmentJson.put("CNX", segment.getString("CNX"));
                                    segmentJson.put("Commission", segment.getString("Comission"));
                                    segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    segmentJson.put("Baggage", segment.getString("Baggage"));
                                    segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                    segmentJson.put("Refundable", segment.getString("Refundable"));
                                    segmentJson.put("Stops", segment.getString("Stops"));
                                    segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    // StockType, FareBasisCode, Refundable and FareTypeDescription
                                    // are taken from the current outer segment, so every entry
                                    // gets the same values.
                                    segmentJson.put("StockType", jsonObject.getString("StockType"));
                                    segmentJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                                    segmentJson.put("Refundable", jsonObject.getString("Refundable"));
                                    segmentJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                                    // This sums per-segment minutes. For example, 95 + 110 gives
                                    // 205. An empty FlyingTime throws NumberFormatException, which
                                    // this inner catch does not handle.
                                    totalFlyingMinutes += Integer.parseInt(segment.getString("FlyingTime"));
                                    // The value is overwritten on each pass, so it ends as the
                                    // JourneyTime of the last segment.
                                    totalJourneyTime = segment.getString("JourneyTime");
                                    segmentArray.put(segmentJson);
                                    new StringBuilder().append("").append(totalFlyingMinutes);
                                }
                                // Inside this branch segmentIndex is 0 and there is more than one
                                // segment, so this never holds. The itinerary is added by the
                                // else-if branch when its last segment is reached.
                                if (segments.length() - 1 == segmentIndex) {
                                    this.firstFlightJsons.add(String.valueOf(segmentArray));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String duration = String.valueOf(totalFlyingMinutes);
                        new StringBuilder().append("").append(duration);
                        // The sum stays 0 for a single-segment itinerary, so duration falls back
                        // to the raw JourneyTime string.
                        if (duration.equals("0")) {
                            duration = totalJourneyTime;
                        }
                        flightRecord.setGrossFare(grossFare);
                        flightRecord.setStops(stops);
                        flightRecord.setDuration(duration);
                        flightRecord.setArrivalTime(arrivalTime);
                        flightRecord.setDepartureTime(departureTime);
                        flightRecord.setFlightNumber(flightNumber);
                        flightRecord.setAvailSeat(availSeat);
                        flightRecord.setCommission(commissionValue);
                        flightRecord.setRefundable(refundable);
                        flightRecord.setRefNumber(refNum);
                        flightRecord.setBaggage(baggage);
                        flightRecord.setAvailInfo(availInfo);
                        flightRecord.setAirlineName(airlineName);
                        flightRecord.setFareTypeDescription(fareTypeDescription);
                        flightRecord.setNetFare(netFare);
                        flightRecord.setPlatingCarrier(platingCarrier);
                        // Only segment-0 matches create a FlightRecord, so the adapter shows one
                        // row per itinerary. Later segments only add to flightMaps.
                        this.flights.add(flightRecord);
                        this.flightMaps.add(hashMap);
                        matched = 1;
                    } else if (matched == 1 && segmentIndex != 0 && airlineNames.toString().contains(jsonObject.getString("AirlineName")) && stopsFilter.contains(jsonObject.getString("Stops").toString().trim()) && categoryFilter.contains(jsonObject.getString("AirlineCategory").toString().trim())) {
                        // following segment of an itinerary whose first segment matched
                        JSONObject flightJson = new JSONObject();
                        String flightNumber = jsonObject.getString("FlightNumber");
                        String grossFare = jsonObject.getString("GrossFare");
                        String departureDateTime = jsonObject.getString("DepartureDateTime");
                        String arrivalDateTime = jsonObject.getString("ArrivalDateTime");
                        String flightClass = jsonObject.getString("Class");
                        String origin = jsonObject.getString("Origin");
                        String destination = jsonObject.getString("Destination");
                        String flyingTime = jsonObject.getString("FlyingTime");
                        String journeyTime = jsonObject.getString("JourneyTime");
                        String journeyText;
                        if (!journeyTime.equals("")) {
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyText = "0h 0m";
                        }
                        String flyingText;
                        if (!flyingTime.equals("")) {
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingText = "0h 0m";
                        }
                        String refNum = jsonObject.getString("RefNum");
                        String commission = jsonObject.getString("Comission");
                        String serviceCharge = jsonObject.getString("ServiceCharge");
                        hashMap.put("FlightNumber", flightNumber);
                        hashMap.put("GrossFare", grossFare);
                        hashMap.put("DepartureDateTime", departureDateTime);
                        hashMap.put("ArrivalDateTime", arrivalDateTime);
                        hashMap.put("Class", flightClass);
                        hashMap.put("Origin", origin);
                        hashMap.put("Destination", destination);
                        hashMap.put("FlyingTime", flyingText);
                        hashMap.put("JourneyTime", journeyText);
                        hashMap.put("FlightLogo", flightNumber.substring(0, 2));
                        hashMap.put("RefNumber", refNum);
                        hashMap.put("BaseOrigin", this.baseOrigin);
                        hashMap.put("BaseDestination", this.baseDestination);
                        hashMap.put("Triptype", this.tripType);
                        hashMap.put("Commission", commission);
                        hashMap.put("ServiceCharge", serviceCharge);
                        hashMap.put("Baggage", jsonObject.getString("Baggage"));
                        hashMap.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        hashMap.put("Refundable", jsonObject.getString("Refundable"));
                        hashMap.put("Stops", jsonObject.getString("Stops"));
                        // This creates a record that is never stored. Only the map and JSON
                        // represent this segment.
                        new FlightRecord();
                        flightJson.put("FlightNumber", flightNumber);
                        flightJson.put("GrossFare", grossFare);
                        flightJson.put("DepartureDateTime", departureDateTime);
                        flightJson.put("ArrivalDateTime", arrivalDateTime);
                        flightJson.put("Class", flightClass);
                        flightJson.put("Origin", origin);
                        flightJson.put("Destination", destination);
                        flightJson.put("FlyingTime", flyingText);
                        flightJson.put("JourneyTime", journeyText);
                        flightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        flightJson.put("RefNumber", refNum);
                        flightJson.put("BaseOrigin", this.baseOrigin);
                        flightJson.put("BaseDestination", this.baseDestination);
                        flightJson.put("CNX", jsonObject.getString("CNX"));
                        flightJson.put("Triptype", this.tripType);
                        flightJson.put("Commission", commission);
                        flightJson.put("ServiceCharge", serviceCharge);
                        flightJson.put("Baggage", jsonObject.getString("Baggage"));
                        flightJson.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("Stops", jsonObject.getString("Stops"));
                        flightJson.put("StockType", jsonObject.getString("StockType"));
                        flightJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                        JSONArray singleFlight = new JSONArray();
                        singleFlight.put(flightJson);
                        if (segments.length() <= 1) {
                            this.firstFlightJsons.add(String.valueOf(singleFlight));
                        } else {
                            try {
                                JSONArray segmentArray = new JSONArray();
                                new StringBuilder().append("").append(segments);
                                for (int k = 0; k < segments.length(); k++) {
                                    JSONObject segment = segments.getJSONObject(k);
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
                                    segmentJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    segmentJson.put("RefNumber", segment.getString("RefNum"));
                                    segmentJson.put("BaseOrigin", this.baseOrigin);
                                    segmentJson.put("BaseDestination", this.baseDestination);
                                    segmentJson.put("CNX", segment.getString("CNX"));
                                    segmentJson.put("Triptype", this.tripType);
                                    segmentJson.put("Commission", segment.getString("Comission"));
                                    segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    segmentJson.put("Baggage", segment.getString("Baggage"));
                                    segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                    segmentJson.put("Refundable", segment.getString("Refundable"));
                                    segmentJson.put("Stops", segment.getString("Stops"));
                                    segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    segmentJson.put("StockType", jsonObject.getString("StockType"));
                                    segmentJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                                    segmentJson.put("Refundable", jsonObject.getString("Refundable"));
                                    segmentJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                                    segmentArray.put(segmentJson);
                                }
                                // This appends the full segment array once, when the last segment
                                // of the itinerary has passed. That keeps firstFlightJsons at one
                                // entry per matched multi-segment itinerary.
                                if (segments.length() - 1 == segmentIndex) {
                                    this.firstFlightJsons.add(String.valueOf(segmentArray));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        this.flightMaps.add(hashMap);
                    } else {
                        // A segment 0 that fails any filter, or a later segment failing its
                        // filters, ends this group.
                        break;
                    }
                }
                // flightMaps is not cleared per group. The same list instance is added to
                // flightGroups each time it is non-empty, so the entries share one list. drawState
                // records whether any map exists so far: 5 if it does, 9 if it does not.
                if (this.flightMaps.size() > 0) {
                    this.drawState = 5;
                    this.flightGroups.add(this.flightMaps);
                } else {
                    this.drawState = 9;
                    new StringBuilder().append("---drawwww---").append(this.drawState);
                }
            }
            this.assetManager = getAssets();
            // With no groups, the empty view is shown (0 is View.VISIBLE) and the sort and filter
            // controls are disabled. They are not re-enabled here when a later call finds flights.
            if (this.flightGroups.size() == 0) {
                this.emptyView.setVisibility(0);
                this.emptyView.getLeftBehindView();
                this.filterLayout3.setEnabled(false);
                this.filterLayout3.setClickable(false);
                this.filterLayout3.setFocusable(false);
                this.sortLayout.setEnabled(false);
                this.sortLayout.setClickable(false);
                this.sortLayout.setFocusable(false);
                showToast("Flight not Available");
            }
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            new StringBuilder().append("==111=").append(this.flights.size());
            // The two empty collections are passed fresh each time, so no earlier selection state
            // reaches the new adapter.
            this.adapter = new FlightListAdapter(this.flights, this, this.assetManager, this.checkBox2, "Y", this.popupDialog, arrayList, jsonArray);
            this.recyclerView.setAdapter(this.adapter);
            new StringBuilder().append("==222=").append(this.flights.size());
            // The count includes otherFlights, so it can differ from the number of rows this
            // adapter shows.
            int size = this.flights.size() + this.otherFlights.size();
            this.flightCountText.setText(size + " Flights");
        } catch (Exception unused) {
        }
    }

}
