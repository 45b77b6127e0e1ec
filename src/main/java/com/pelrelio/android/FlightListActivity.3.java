package com.pelrelio.android;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import views.EmptyStateView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists the one-way flight options held in availabilityJson. It rebuilds the list each
 * time the user's fare, time, airline, stop and category filters change.
 */
public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    RecyclerView.Adapter flightAdapter;
    FloatingActionButton filterButton;
    LinearLayout headerLayout;
    RelativeLayout bottomLayout;
    RecyclerView flightRecycler;
    CheckBox checkBox;
    CheckBox commissionCheckBox;
    EmptyStateView emptyView;

    TextView flightCountText;

    AssetManager assets;
    ProgressDialog progressDialog;

    String fromCity;
    String toCity;
    String tripType;
    String minAmount2;
    String minPrice = "";
    String maxAmount;
    String maxPrice = "";
    String passengerClass;
    List<FlightRecord> flights2;
    List<BookedFlight> fareItems;
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<String> flightJsonList;
    Dialog dialog;


    JSONObject availabilityJson = new JSONObject();
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    String defaultMinTime = "0.0";
    String defaultMaxTime = "23.0";
    int drawState = 0;


    /**
     * Rebuilds flights2, flightMaps, flightJsonList and the adapter from the "_FAvail" array.
     * minFare, maxFare, minDeparture and maxDeparture must parse as doubles. airlines, stops and
     * categories are matched with String.contains, so a value passes if it appears anywhere inside
     * them, including as part of a longer name. flightJsonList, fareItems, flightMaps,
     * flightGroups, commissionCheckBox and the views must already be set up, or the outer catch
     * ends the call early.
     */
    private void filterFlights(String minFare, String maxFare, String minDeparture, String maxDeparture,
                               String airlines, String stops, String categories) {

        try {
            // flights2 gets a new list here, so an adapter built on the previous call keeps its
            // old list and does not see this rebuild.
            flights2 = new ArrayList<FlightRecord>();
            flightJsonList.clear();
            flights2.clear();
            fareItems.clear();
            // Starting values lie outside the 0–24 range, so the first departure hour read always
            // replaces both of them.
            double maxValueDepartureTime = -1;
            double minValueDepartureTime = 24.0;
            assets = getAssets();
            // The commission toggle is reset because a new adapter is attached below with this
            // same checkbox.
            commissionCheckBox.setChecked(false);
            JSONArray mainOneWayAvailabilityArray = availabilityJson.getJSONArray("_FAvail");
            JSONArray OneWayAvailabilityArray = mainOneWayAvailabilityArray;

            // set once a first segment passed all filters; later segments then only need airline, stops and category
            boolean hasMatch = false;
            for (int i = 0; i < OneWayAvailabilityArray.length(); i++) {
                JSONObject record = OneWayAvailabilityArray.getJSONObject(i);
                JSONArray flightsArray = record.getJSONArray("Flights");


                for (int j = 0; j < flightsArray.length(); j++) {

                    JSONObject flightIndex = flightsArray.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Only the first segment of each record counts toward the departure-time
                    // range. Connecting segments would otherwise widen the bounds offered to the
                    // time filter.
                    if (j == 0) {
                        // The departure hour is the text from index 12 up to three characters
                        // before the end, parsed as a double. For a 17-character value, that is
                        // characters 12 and 13. A shorter or differently shaped string throws, and
                        // the outer catch ends the call.
                        if (Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) > maxValueDepartureTime) {
                            maxValueDepartureTime = Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3));
                            defaultMaxTime = String.valueOf(maxValueDepartureTime);

                        }
                        if (Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) < minValueDepartureTime) {
                            minValueDepartureTime = Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3));
                            defaultMinTime = String.valueOf(minValueDepartureTime);


                        }

                    }
                    // Only segments of the first record set minPrice, so the lowest fare shown is
                    // the last segment fare of that record, not a scan of all records.
                    if (i == 0) {
                        minAmount2 = flightIndex.getString("GrossFare");
                        minPrice = flightIndex.getString("GrossFare");
                    }

                    // Both branches assign the same values, so maxAmount and maxPrice always end
                    // up as the fare of the last segment visited before the loops stop.
                    if (j == flightsArray.length() - 1) {
                        maxAmount = flightIndex.getString("GrossFare");
                        maxPrice = flightIndex.getString("GrossFare");
                    } else {
                        maxAmount = flightIndex.getString("GrossFare");
                        maxPrice = flightIndex.getString("GrossFare");

                    }

                    // A first segment must pass every filter: fare range, departure range,
                    // airline, stops and category. The fare and time bounds are inclusive on both
                    // ends.
                    if (Double.parseDouble(flightIndex.getString("GrossFare")) >= Double.parseDouble(minFare)
                            && Double.parseDouble(flightIndex.getString("GrossFare")) <= Double.parseDouble(maxFare)
                            && Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minDeparture)
                            && Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxDeparture)
                            && j == 0
                            && airlines.toString().contains(flightIndex.getString("AirlineName"))
                            && stops.contains(flightIndex.getString("Stops").toString().trim())
                            && categories.contains(flightIndex.getString("AirlineCategory").toString().trim())) {

                        JSONObject jObject = new JSONObject();
                        String flightNumber = flightIndex.getString("FlightNumber");
                        String grossFare = flightIndex.getString("GrossFare");
                        String departureDateTime = flightIndex.getString("DepartureDateTime");
                        String arrivalDateTime = flightIndex.getString("ArrivalDateTime");

                        String classs = flightIndex.getString("Class");
                        String origin = flightIndex.getString("Origin");
                        String destination = flightIndex.getString("Destination");

                        String flyingTime = flightIndex.getString("FlyingTime");
                        String journeyTime = flightIndex.getString("JourneyTime");
                        String journey = "0";
                        String flying = "0";
                        // Minutes are turned into hours and minutes, for example 125 becomes "2h
                        // 5m". An empty value gives "0h 0m". A non-numeric value throws and ends
                        // the call through the outer catch.
                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int journeyHour = (Integer.parseInt(journeyTime)) / 60;
                            int journeyMinute = (Integer.parseInt(journeyTime)) % 60;
                            journey = String.valueOf(journeyHour) + "h " + String.valueOf(journeyMinute) + "m";
                        } else {
                            journey = "0" + "h " + "0" + "m";
                        }
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int flyingHour = (Integer.parseInt(flyingTime)) / 60;
                            int flyingMinute = (Integer.parseInt(flyingTime)) % 60;
                            flying = String.valueOf(flyingHour) + "h " + String.valueOf(flyingMinute) + "m";
                        } else {
                            flying = "0" + "h " + "0" + "m";
                        }
                        String refNumber = flightIndex.getString("RefNum");
                        String comission = flightIndex.getString("Comission");
                        String serviceCharge = flightIndex.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalDateTime);
                        map.put("Class", classs);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flying);
                        map.put("JourneyTime", journey);
                        // The logo key is the first two characters of the flight number. A number
                        // shorter than two characters throws.
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", fromCity);
                        map.put("BaseDestination", toCity);
                        map.put("Triptype", tripType);
                        map.put("Commission", comission);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", flightIndex.getString("Baggage"));
                        map.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        map.put("Refundable", flightIndex.getString("Refundable"));
                        map.put("Stops", flightIndex.getString("Stops"));
                        map.put("AirlineCategory", flightIndex.getString("AirlineCategory"));
                        map.put("StockType", flightIndex.getString("StockType"));
                        FlightRecord flightObject = new FlightRecord();

                        jObject.put("FlightNumber", flightNumber);
                        jObject.put("GrossFare", grossFare);
                        jObject.put("DepartureDateTime", departureDateTime);
                        jObject.put("ArrivalDateTime", arrivalDateTime);
                        jObject.put("Class", classs);
                        jObject.put("Origin", origin);
                        jObject.put("Destination", destination);
                        // The raw minute value is stored here, while the map above holds the
                        // formatted "h m" text. Readers of the two must expect different formats.
                        jObject.put("FlyingTime", flyingTime);
                        jObject.put("JourneyTime", journey);

                        jObject.put("FlightLogo", flightNumber.substring(0, 2));
                        jObject.put("RefNumber", refNumber);
                        jObject.put("BaseOrigin", fromCity);
                        jObject.put("BaseDestination", toCity);
                        jObject.put("Triptype", tripType);
                        jObject.put("Commission", comission);
                        jObject.put("CNX", flightIndex.getString("CNX"));
                        jObject.put("ServiceCharge", serviceCharge);
                        jObject.put("Baggage", flightIndex.getString("Baggage"));
                        jObject.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("Stops", flightIndex.getString("Stops"));
                        jObject.put("AirlineCategory", flightIndex.getString("AirlineCategory"));
                        jObject.put("StockType", flightIndex.getString("StockType"));
                        jObject.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                        jObject.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));

                        // These values are read again from the raw segment for the FlightRecord
                        // below. The setter names do not match what they receive. For example,
                        // setStTime gets the gross fare and setEndTime gets the stop count. Any
                        // code reading FlightRecord must follow this mapping, not the names.
                        String stops1 = flightIndex.getString("Stops");
                        String journeyTime1 = flightIndex.getString("JourneyTime");
                        String departure = flightIndex.getString("DepartureTime");
                        String arrivalTime = flightIndex.getString("ArrivalTime");
                        String flightNumber1 = flightIndex.getString("FlightNumber");
                        String availableSeats = flightIndex.getString("AvailSeat");
                        String configId = flightIndex.getString("Comission");
                        String configId1 = flightIndex.getString("Refundable");
                        String baggageInfo = flightIndex.getString("Baggage");
                        String availabilityType = flightIndex.getString("AvailInfo");
                        String availabilityToken = flightIndex.getString("AirlineName");
                        String flightInternationality = flightIndex.getString("FareTypeDescription");
                        String fareType = flightIndex.getString("NetFare");
                        String fareBasis = flightIndex.getString("ArrivalDateTime");
                        String fare = flightIndex.getString("DepartureDateTime");
                        String validatingAirline = flightIndex.getString("PlatingCarrier");

                        JSONArray joArray2 = new JSONArray();


                        joArray2.put(jObject);
                        int totalDuration = 0;
                        // A single-segment record goes into flightJsonList as a one-element array
                        // built from the filtered segment.
                        if (flightsArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(joArray2));
                        } else {
                            try {

                                JSONArray joArray = new JSONArray();
                                int k = 0;
                                // For connections, every segment of the record is copied.
                                // StockType, FareBasisCode, Refundable and PlatingCarrier always
                                // come from the current segment (flightIndex), so each entry
                                // carries those four values from one segment.
                                while (k < flightsArray.length()) {
                                    JSONObject insider = flightsArray.getJSONObject(k);
                                    JSONObject jObject1 = new JSONObject();
                                    jObject1.put("FlightNumber", insider.getString("FlightNumber"));
                                    jObject1.put("GrossFare", insider.getString("GrossFare"));
                                    jObject1.put("DepartureDateTime", insider.getString("DepartureDateTime"));
                                    // After the loop, arrivalTime holds the last segment's
                                    // arrival, so the record shows the arrival at the final
                                    // destination.
                                    arrivalTime = insider.getString("ArrivalTime");
                                    jObject1.put("ArrivalDateTime", insider.getString("ArrivalDateTime"));
                                    jObject1.put("Class", insider.getString("Class"));
                                    jObject1.put("Origin", insider.getString("Origin"));
                                    jObject1.put("Destination", insider.getString("Destination"));
                                    jObject1.put("FlyingTime", insider.getString("FlyingTime"));
                                    jObject1.put("JourneyTime", insider.getString("JourneyTime"));
                                    jObject1.put("FlightLogo", flightNumber.substring(0, 2));
                                    jObject1.put("RefNumber", insider.getString("RefNum"));
                                    jObject1.put("BaseOrigin", fromCity);
                                    jObject1.put("BaseDestination", toCity);
                                    jObject1.put("Triptype", tripType);
                                    jObject1.put("CNX", insider.getString("CNX"));
                                    jObject1.put("Commission", insider.getString("Comission"));
                                    jObject1.put("ServiceCharge", insider.getString("ServiceCharge"));
                                    jObject1.put("Baggage", insider.getString("Baggage"));
                                    jObject1.put("AvailSeat", insider.getString("AvailSeat"));
                                    jObject1.put("Refundable", insider.getString("Refundable"));
                                    jObject1.put("Stops", insider.getString("Stops"));
                                    jObject1.put("AirlineCategory", insider.getString("AirlineCategory"));
                                    jObject1.put("StockType", flightIndex.getString("StockType"));
                                    jObject1.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                                    jObject1.put("Refundable", flightIndex.getString("Refundable"));
                                    jObject1.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                                    jObject1.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));
                                    // FlyingTime of all segments is summed as minutes, for example
                                    // 90 + 75 gives 165. An empty or non-numeric value throws and
                                    // is caught just below, so the sum is left partial.
                                    totalDuration += Integer.parseInt(insider.getString("FlyingTime"));
                                    journeyTime1 = insider.getString("JourneyTime");
                                    joArray.put(jObject1);
                                    k++;
                                }
                                // On this branch j is 0, so this adds only when the record has one
                                // segment. Multi-segment records get their full itinerary JSON
                                // from the branch below, once their last segment is reached.
                                if (flightsArray.length() - 1 == j) {
                                    flightJsonList.add(String.valueOf(joArray));
                                }


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        String totalJourney = String.valueOf(totalDuration);
                        // If the summed flying time is zero, or the summing failed before adding
                        // anything, the last segment's JourneyTime is used instead.
                        if (totalJourney.equals("0")) {
                            totalJourney = journeyTime1;
                        }

                        flightObject.setStTime(grossFare);
                        flightObject.setEndTime(stops1);
                        flightObject.setStDate(totalJourney);
                        flightObject.setTckStatus(arrivalTime);
                        flightObject.setFlightName(departure);
                        flightObject.setFlightNo(flightNumber1);
                        flightObject.setEndPlace(availableSeats);
                        flightObject.setStDay(configId);
                        flightObject.setEndDay(configId1);
                        flightObject.setStPlace1(refNumber);
                        flightObject.setStPlace(baggageInfo);
                        flightObject.setEndPlace1(availabilityType);
                        flightObject.setTimings(availabilityToken);
                        flightObject.setEndDate(flightInternationality);
                        flightObject.setTimings2(fareType);
                        flightObject.setAirlineCode(fareBasis);
                        flightObject.setBookingRef(fare);
                        flightObject.setPnr(validatingAirline);
                        flights2.add(flightObject);
                        flightMaps.add(map);
                        // Marks that a first segment has passed, so later segments of this record
                        // are checked only on airline, stops and category. hasMatch is never reset
                        // per record, so once set it stays true for the rest of the call.
                        hasMatch = true;
                    } else if (hasMatch && j != 0
                            && airlines.toString().contains(flightIndex.getString("AirlineName"))
                            && stops.contains(flightIndex.getString("Stops").toString().trim())
                            && categories.contains(flightIndex.getString("AirlineCategory").toString().trim())) {
                        // A connecting segment adds only to flightMaps, and to flightJsonList when
                        // it is the last one. It does not add to flights2, so the list count shown
                        // covers first segments only.
                        JSONObject jObject = new JSONObject();

                        String flightNumber = flightIndex.getString("FlightNumber");
                        String grossFare = flightIndex.getString("GrossFare");
                        String departureDateTime = flightIndex.getString("DepartureDateTime");
                        String arrivalDateTime = flightIndex.getString("ArrivalDateTime");
                        String classs = flightIndex.getString("Class");
                        String origin = flightIndex.getString("Origin");
                        String destination = flightIndex.getString("Destination");
                        String flyingTime = flightIndex.getString("FlyingTime");
                        String journeyTime = flightIndex.getString("JourneyTime");
                        String journey = "0";
                        String flying = "0";


                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int journeyHour = (Integer.parseInt(journeyTime)) / 60;
                            int journeyMinute = (Integer.parseInt(journeyTime)) % 60;
                            journey = String.valueOf(journeyHour) + "h " + String.valueOf(journeyMinute) + "m";
                        } else {
                            journey = "0" + "h " + "0" + "m";
                        }
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int flyingHour = (Integer.parseInt(flyingTime)) / 60;
                            int flyingMinute = (Integer.parseInt(flyingTime)) % 60;
                            flying = String.valueOf(flyingHour) + "h " + String.valueOf(flyingMinute) + "m";
                        } else {
                            flying = "0" + "h " + "0" + "m";
                        }
                        String refNumber = flightIndex.getString("RefNum");
                        String comission = flightIndex.getString("Comission");
                        String serviceCharge = flightIndex.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalDateTime);
                        map.put("Class", classs);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flying);
                        map.put("JourneyTime", journey);
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", fromCity);
                        map.put("BaseDestination", toCity);
                        map.put("Triptype", tripType);
                        map.put("Commission", comission);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", flightIndex.getString("Baggage"));
                        map.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        map.put("Refundable", flightIndex.getString("Refundable"));
                        map.put("Stops", flightIndex.getString("Stops"));
                        // The FlightRecord made here is not stored anywhere.
                        new FlightRecord();

                        jObject.put("FlightNumber", flightNumber);
                        jObject.put("GrossFare", grossFare);
                        jObject.put("DepartureDateTime", departureDateTime);
                        jObject.put("ArrivalDateTime", arrivalDateTime);
                        jObject.put("Class", classs);
                        jObject.put("Origin", origin);
                        jObject.put("Destination", destination);
                        jObject.put("FlyingTime", flying);
                        jObject.put("JourneyTime", journey);
                        jObject.put("FlightLogo", flightNumber.substring(0, 2));
                        jObject.put("RefNumber", refNumber);
                        jObject.put("BaseOrigin", fromCity);
                        jObject.put("BaseDestination", toCity);
                        jObject.put("CNX", flightIndex.getString("CNX"));
                        jObject.put("Triptype", tripType);
                        jObject.put("Commission", comission);
                        jObject.put("ServiceCharge", serviceCharge);
                        jObject.put("Baggage", flightIndex.getString("Baggage"));
                        jObject.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("Stops", flightIndex.getString("Stops"));
                        jObject.put("StockType", flightIndex.getString("StockType"));
                        jObject.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                        jObject.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));
                        JSONArray joArray2 = new JSONArray();
                        joArray2.put(jObject);
                        if (flightsArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(joArray2));
                        } else {
                            try {
                                JSONArray joArray = new JSONArray();

                                for (int k = 0; k < flightsArray.length(); k++) {
                                    JSONObject insider = flightsArray.getJSONObject(k);
                                    JSONObject jObject1 = new JSONObject();
                                    jObject1.put("FlightNumber", insider.getString("FlightNumber"));
                                    jObject1.put("GrossFare", insider.getString("GrossFare"));
                                    jObject1.put("DepartureDateTime", insider.getString("DepartureDateTime"));
                                    jObject1.put("ArrivalDateTime", insider.getString("ArrivalDateTime"));
                                    jObject1.put("Class", insider.getString("Class"));
                                    jObject1.put("Origin", insider.getString("Origin"));
                                    jObject1.put("Destination", insider.getString("Destination"));
                                    jObject1.put("FlyingTime", insider.getString("FlyingTime"));
                                    jObject1.put("JourneyTime", insider.getString("JourneyTime"));
                                    jObject1.put("FlightLogo", flightNumber.substring(0, 2));
                                    jObject1.put("RefNumber", insider.getString("RefNum"));
                                    jObject1.put("BaseOrigin", fromCity);
                                    jObject1.put("BaseDestination", toCity);
                                    jObject1.put("CNX", insider.getString("CNX"));
                                    jObject1.put("Triptype", tripType);
                                    jObject1.put("Commission", insider.getString("Comission"));
                                    jObject1.put("ServiceCharge", insider.getString("ServiceCharge"));
                                    jObject1.put("Baggage", insider.getString("Baggage"));
                                    jObject1.put("AvailSeat", insider.getString("AvailSeat"));
                                    jObject1.put("Refundable", insider.getString("Refundable"));
                                    jObject1.put("Stops", insider.getString("Stops"));
                                    jObject1.put("AirlineCategory", insider.getString("AirlineCategory"));
                                    jObject1.put("StockType", flightIndex.getString("StockType"));
                                    jObject1.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                                    jObject1.put("Refundable", flightIndex.getString("Refundable"));
                                    jObject1.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                                    jObject1.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));
                                    joArray.put(jObject1);

                                }
                                // The full itinerary is added only when the last segment is
                                // reached. Because a failing segment breaks out of the loop, an
                                // itinerary whose segments do not all pass is never added.
                                if (flightsArray.length() - 1 == j) {
                                    flightJsonList.add(String.valueOf(joArray));
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        flightMaps.add(map);

                    } else {
                        // The first segment that does not match stops the scan of this record. No
                        // later segment of it is considered.
                        break;
                    }
                }
                // flightMaps is not cleared between records, so each record after the first match
                // adds the same growing list to flightGroups again. drawState shows whether any
                // map has been collected so far: 5 if so, 9 if not.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    flightGroups.add(flightMaps);

                } else {
                    drawState = 9;
                }


            }

            assets = getAssets();
            // flightGroups is not cleared in this call, so the empty state appears only when it
            // was already empty and no record matched.
            if (flightGroups.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                // The header and bottom bars are disabled together with showing the empty view, so
                // filter and sort actions cannot be used on an empty list.
                emptyView.getLeftBehindView();
                headerLayout.setEnabled(false);
                headerLayout.setClickable(false);
                headerLayout.setFocusable(false);
                bottomLayout.setEnabled(false);
                bottomLayout.setClickable(false);
                bottomLayout.setFocusable(false);
                showToast2("Flight not Available");
            }
            ArrayList<String> selectedSeatNumberList = new ArrayList<String>();
            JSONArray seatDataJsonArray = new JSONArray();
            // A fresh adapter is bound on every call over the new flights2. The seat list and seat
            // JSON array passed in start empty each time.
            flightAdapter = new FlightAvailabilityAdapter(flights2,
                    this, assets,
                    commissionCheckBox, "Y", dialog,
                    selectedSeatNumberList, seatDataJsonArray);
            flightRecycler.setAdapter(flightAdapter);
            // The count is the number of matching first segments, not the number of entries in
            // flightJsonList.
            flightCountText.setText(flights2.size() + " Flights");
        } catch (Exception ex) {
            // any failure stops the filtering and leaves the list as it was
        }
    }

}
