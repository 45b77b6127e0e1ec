package com.pelrelio.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.FlightRecord;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import views.EmptyStateView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    RelativeLayout bottomLayout;
    Dialog dialog;
    FloatingActionButton filterButton;
    CheckBox commissionCheckBox;
    LinearLayout headerLayout;
    ProgressDialog progressDialog;
    EmptyStateView emptyView;
    RecyclerView flightRecycler;
    RecyclerView.Adapter flightAdapter;
    TextView flightCountText;

    String fromCity, toCity, tripType, passengerClass;
    String minAmount2;
    String maxAmount;

    AssetManager assets;
    JSONObject requestJson = new JSONObject();
    JSONObject availabilityJson = new JSONObject();
    ArrayList<String> flightJsonList;
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;

    int drawState = 0;
    String minPrice = "", maxPrice = "";

    List<FlightRecord> flights2;

    String defaultMinTime = "0.0",
            defaultMaxTime = "23.0";

    /**
     * Filters the cached availability response into the list shown on screen. newvalue and
     * newvalue2 are the inclusive fare bounds, and val11 and val22 are the inclusive
     * departure-time bounds; all four must parse as doubles. airlines, stops and category are
     * matched as substrings, so "AI" also matches any longer string that contains it. Any
     * exception is caught at the bottom and only logged, so nothing past the failing step is
     * redrawn.
     */
    private void filterFlights(String newvalue, String newvalue2, String val11, String val22, String airlines, String stops, String category) {
        try {
            assets = getAssets();
            // The commission toggle is reset on every filter pass, so each rebuilt list starts
            // with commission hidden.
            commissionCheckBox.setChecked(false);
            //FILTERS DEFAULT VALUES
            double minValue = -1;
            // These start outside the 0 to 24 range so the first leg checked always replaces both.
            // minValue ends up as the latest first-leg departure and goes into defaultMaxTime;
            // maxValue ends up as the earliest and goes into defaultMinTime.
            double maxValue = 24;
            // Each entry of _FAvail is one combination whose "Flights" array lists its legs in
            // order. A missing key throws JSONException, which the outer catch only logs.
            JSONArray flightLists = availabilityJson.getJSONArray("_FAvail");
            Log.d("---newvalue---", availabilityJson.getJSONArray("_FAvail").toString());
            Log.d("---newvalue2---", flightLists.length() + "");
            // Set once a first leg passes every filter; later legs then only need the airline, stop and category checks
            int firstLegMatched = 0;
            //FLIGHT BY COMBINATION
            for (int i = 0; i < flightLists.length(); i++) {
                // The loop below breaks at the first leg that fails both checks, so later legs of
                // that combination are never looked at.
                JSONArray flights = flightLists.getJSONObject(i).getJSONArray("Flights");


                Log.d("--flights", flights + "");
                for (int j = 0; j < flights.length(); j++) {
                    Log.d("----flightss----", flights.length() + "");

                    Log.d("---flightssotb---", flights.getJSONObject(j) + "");
                    Log.d("---j----", j + "");

                    JSONObject flight = flights.getJSONObject(j);
                    //SINGLE FLIGHT BY FLIGHTS

                    HashMap<String, String> flightMap = new HashMap<>();

                    if (j == 0) {

                        // The hour value is taken from DepartureDateTime by dropping the first 12
                        // and the last 3 characters, and it must parse as a double. For a
                        // 20-character string, characters 12 to 16 are parsed. A string shorter
                        // than 15 characters throws, which ends the whole pass.
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) > minValue) {
                            minValue = Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                            defaultMaxTime = String.valueOf(minValue);
                        }
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) < maxValue) {
                            maxValue = Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                            defaultMinTime = String.valueOf(maxValue);
                        }
                    }
                    // This runs for every leg of the first combination, so minAmount2 and minPrice
                    // end up holding the fare of that combination's last leg.
                    if (i == 0) {
                        minAmount2 = flight.getString("GrossFare");

                        minPrice = flight.getString("GrossFare");

                        Log.d("firstvalues", "firstvalues" + minAmount2);
                    }

                    // This runs for the last leg of every combination, so maxAmount and maxPrice
                    // end up holding the last combination's last-leg fare. Together with the block
                    // above, this takes the first and last entries as the price range, which only
                    // fits if the response is sorted by fare.
                    if (j == flights.length() - 1) {

                        maxAmount = flight.getString("GrossFare");
                        maxPrice = flight.getString("GrossFare");
                        Log.d("lastvalues", "lastvalues" + maxAmount);
                    }

                    // Fare and departure hour are checked only inside this chain. Legs after the
                    // first skip these checks and go through the relaxed test further down.
                    if (Double.parseDouble(flight.getString("GrossFare")) >= Double.parseDouble(newvalue)) {
                        if (Double.parseDouble(flight.getString("GrossFare")) <= Double.parseDouble(newvalue2)) {
                            if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(val11)) {
                                if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(val22)) {
                                    // Only a first leg may open a combination. It has to pass the
                                    // fare, time, airline, stop and category filters all together.
                                    if (j == 0) {
                                        if (airlines.toString().contains(flight.getString("AirlineName")) && stops.contains(flight.getString("Stops").toString().trim()) && category.contains(flight.getString("AirlineCategory").toString().trim())) {


                                            JSONObject flightsObject = new JSONObject();
                                            String flightNumber = flight.getString("FlightNumber");

                                            String grossFare = flight.getString("GrossFare");
                                            String departureDateTime = flight.getString("DepartureDateTime");
                                            String arrivalDateTime = flight.getString("ArrivalDateTime");
                                            String class_ = flight.getString("Class");
                                            String origin = flight.getString("Origin");
                                            String destination = flight.getString("Destination");
                                            String flyingTime_ = flight.getString("FlyingTime");
                                            String journeyTime_ = flight.getString("JourneyTime");

                                            String journeyTime;
                                            // Times arrive as whole minutes. For example, 135
                                            // becomes "2h 15m". An empty string becomes "0h 0m",
                                            // and any other non-integer text throws.
                                            if (!journeyTime_.equals("")) {
                                                Integer.parseInt(journeyTime_);
                                                int ln = Integer.parseInt(journeyTime_);
                                                int i1 = ln / 60;
                                                int i2 = ln % 60;
                                                journeyTime = String.valueOf(i1) + "h " + String.valueOf(i2) + "m";

                                            } else {
                                                journeyTime = "0" + "h " + "0" + "m";
                                            }
                                            String flyingTime;
                                            if (!flyingTime_.equals("")) {
                                                Integer.parseInt(flyingTime_);
                                                int ln = Integer.parseInt(flyingTime_);
                                                int i1 = ln / 60;
                                                int i2 = ln % 60;
                                                flyingTime = String.valueOf(i1) + "h " + String.valueOf(i2) + "m";

                                            } else {
                                                flyingTime = "0" + "h " + "0" + "m";
                                            }
                                            String refNumber = flight.getString("RefNum");
                                            String comission = flight.getString("Comission");
                                            String serviceCharge = flight.getString("ServiceCharge");

                                            flightMap.put("FlightNumber", flightNumber);
                                            flightMap.put("GrossFare", grossFare);
                                            flightMap.put("DepartureDateTime", departureDateTime);
                                            flightMap.put("ArrivalDateTime", arrivalDateTime);
                                            flightMap.put("Class", class_);
                                            flightMap.put("Origin", origin);
                                            flightMap.put("Destination", destination);
                                            flightMap.put("FlyingTime", flyingTime);
                                            flightMap.put("JourneyTime", journeyTime);
                                            // The logo key is the first two characters of the
                                            // flight number, so a flight number shorter than two
                                            // characters throws.
                                            flightMap.put("FlightLogo", flightNumber.substring(0, 2));
                                            flightMap.put("RefNumber", refNumber);
                                            flightMap.put("BaseOrigin", fromCity);
                                            flightMap.put("BaseDestination", toCity);
                                            flightMap.put("Triptype", tripType);
                                            flightMap.put("Commission", comission);
                                            flightMap.put("ServiceCharge", serviceCharge);
                                            flightMap.put("Baggage", flight.getString("Baggage"));
                                            flightMap.put("AvailSeat", flight.getString("AvailSeat"));
                                            flightMap.put("Refundable", flight.getString("Refundable"));
                                            flightMap.put("Stops", flight.getString("Stops"));
                                            flightMap.put("AirlineCategory", flight.getString("AirlineCategory"));
                                            flightMap.put("StockType", flight.getString("StockType"));

                                            // A FlightRecord is created only for first legs that
                                            // match, so flights2 holds one record per shown
                                            // combination, while flightMaps holds one entry per
                                            // accepted leg.
                                            FlightRecord myCreater2 = new FlightRecord();
                                            flightsObject.put("FlightNumber", flightNumber);
                                            flightsObject.put("GrossFare", grossFare);
                                            flightsObject.put("DepartureDateTime", departureDateTime);
                                            flightsObject.put("ArrivalDateTime", arrivalDateTime);
                                            flightsObject.put("Class", class_);
                                            flightsObject.put("Origin", origin);
                                            flightsObject.put("Destination", destination);
                                            // This branch stores the raw minutes for FlyingTime,
                                            // while the second branch below stores the formatted
                                            // "h m" text. Readers of flightJsonList get a
                                            // different format depending on which branch produced
                                            // the entry.
                                            flightsObject.put("FlyingTime", flyingTime_);
                                            flightsObject.put("JourneyTime", journeyTime);
                                            flightsObject.put("FlightLogo", flightNumber.substring(0, 2));
                                            flightsObject.put("RefNumber", refNumber);
                                            flightsObject.put("BaseOrigin", fromCity);
                                            flightsObject.put("BaseDestination", toCity);
                                            flightsObject.put("Triptype", tripType);
                                            flightsObject.put("Commission", comission);
                                            flightsObject.put("CNX", flight.getString("CNX"));
                                            flightsObject.put("ServiceCharge", serviceCharge);
                                            flightsObject.put("Baggage", flight.getString("Baggage"));
                                            flightsObject.put("AvailSeat", flight.getString("AvailSeat"));
                                            flightsObject.put("Refundable", flight.getString("Refundable"));
                                            flightsObject.put("Stops", flight.getString("Stops"));
                                            flightsObject.put("AirlineCategory", flight.getString("AirlineCategory"));
                                            flightsObject.put("StockType", flight.getString("StockType"));

                                            flightsObject.put("FareBasisCode", flight.getString("FareBasisCode"));
                                            // Putting the same key again replaces the earlier
                                            // value, and both values are read from the same field.
                                            flightsObject.put("Refundable", flight.getString("Refundable"));
                                            flightsObject.put("PlatingCarrier", flight.getString("PlatingCarrier"));
                                            flightsObject.put("FareTypeDescription", flight.getString("FareTypeDescription"));


                                            // flightTime adds up FlyingTime in minutes across all
                                            // legs when the combination has more than one leg. It
                                            // stays 0 for a single leg, and then the raw
                                            // JourneyTime is used instead.
                                            int flightTime = 0;
                                            String flightStops = flight.getString("Stops");
                                            String journeyTime_2 = flight.getString("JourneyTime");
                                            // These locals are read from JSON fields whose names
                                            // differ from the variable names. They are passed to
                                            // FlightRecord further down by position, so the field
                                            // read matters, not the local's name.
                                            String endTime = flight.getString("DepartureTime");
                                            String stDate = flight.getString("ArrivalTime");
                                            String stDay = flight.getString("FlightNumber");
                                            String toatalFare = flight.getString("AvailSeat");
                                            String baggage2 = flight.getString("Comission");
                                            String order = flight.getString("Refundable");
                                            String category2 = flight.getString("Baggage");
                                            String airlineName = flight.getString("AvailInfo");
                                            String price123 = flight.getString("AirlineName");
                                            String tokenId = flight.getString("FareTypeDescription");
                                            String refNumKK = flight.getString("NetFare");
                                            String tckStatus = flight.getString("ArrivalDateTime");
                                            String toCity2 = flight.getString("DepartureDateTime");
                                            String RefNum = flight.getString("PlatingCarrier");


                                            JSONArray array2 = new JSONArray();

                                            array2.put(flightsObject);
                                            // A multi-leg combination is stored as one array
                                            // holding every leg. Each leg keeps its own values,
                                            // except StockType, FareBasisCode, Refundable and
                                            // PlatingCarrier, which are copied from the current
                                            // leg.
                                            if (flights.length() > 1) {
                                                JSONArray stop_JArray = new JSONArray();
                                                try {
                                                    Log.d("jdeccsd", flights + "");
                                                    for (int in = 0; in < flights.length(); in++) {
                                                        JSONObject object1 = flights.getJSONObject(in);
                                                        JSONObject object = new JSONObject();

                                                        object.put("FlightNumber", object1.getString("FlightNumber"));

                                                        object.put("GrossFare", object1.getString("GrossFare"));

                                                        object.put("DepartureDateTime", object1.getString("DepartureDateTime"));
                                                        // After the loop, stDate holds the last leg's
                                                        // ArrivalTime, so the record shows the arrival time
                                                        // at the final destination.
                                                        stDate = object1.getString("ArrivalTime");
                                                        object.put("ArrivalDateTime", object1.getString("ArrivalDateTime"));
                                                        object.put("Class", object1.getString("Class"));
                                                        object.put("Origin", object1.getString("Origin"));
                                                        object.put("Destination", object1.getString("Destination"));
                                                        object.put("FlyingTime", object1.getString("FlyingTime"));
                                                        object.put("JourneyTime", object1.getString("JourneyTime"));
                                                        object.put("FlightLogo", flightNumber.substring(0, 2));
                                                        object.put("RefNumber", object1.getString("RefNum"));
                                                        object.put("BaseOrigin", fromCity);
                                                        object.put("BaseDestination", toCity);
                                                        object.put("Triptype", tripType);
                                                        object.put("CNX", object1.getString("CNX"));
                                                        object.put("Commission", object1.getString("Comission"));
                                                        object.put("ServiceCharge", object1.getString("ServiceCharge"));
                                                        object.put("Baggage", object1.getString("Baggage"));
                                                        object.put("AvailSeat", object1.getString("AvailSeat"));
                                                        object.put("Refundable", object1.getString("Refundable"));
                                                        object.put("Stops", object1.getString("Stops"));
                                                        object.put("AirlineCategory", object1.getString("AirlineCategory"));
                                                        object.put("StockType", flight.getString("StockType"));

                                                        object.put("FareBasisCode", flight.getString("FareBasisCode"));
                                                        object.put("Refundable", flight.getString("Refundable"));
                                                        object.put("PlatingCarrier", flight.getString("PlatingCarrier"));
                                                        object.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                                        // Integer.parseInt throws on an empty or non-numeric
                                                        // FlyingTime. The inner catch only handles
                                                        // JSONException, so that error reaches the outer
                                                        // catch and ends the pass.
                                                        flightTime += Integer.parseInt(object1.getString("FlyingTime"));
                                                        journeyTime_2 = object1.getString("JourneyTime");


                                                        stop_JArray.put(object);

                                                        Log.d("@@@@@@loop", "" + flightTime);


                                                    }
                                                    // The stop array is added to flightJsonList only
                                                    // when j is the last leg index.
                                                    if (flights.length() - 1 == j) {
                                                        flightJsonList.add(String.valueOf(stop_JArray));

                                                    }
                                                } catch (JSONException e) {

                                                    e.printStackTrace();
                                                    Log.d("*******", "*******" + e);
                                                }

                                            } else
                                                flightJsonList.add(String.valueOf(array2));


                                            String SumFlightTime = String.valueOf(flightTime);
                                            Log.d("@@@@sum", "" + SumFlightTime);
                                            // If no leg time was summed, this falls back to
                                            // JourneyTime as raw minutes, not the formatted text.
                                            if (SumFlightTime.equals("0"))
                                                SumFlightTime = journeyTime_2;
                                            // The setter names do not match the values passed in.
                                            // setStTime receives the gross fare, setEndTime the
                                            // stop count, setStDate the total minutes,
                                            // setTckStatus the arrival time and setFlightName the
                                            // departure time. Whatever reads these records relies
                                            // on this mapping.
                                            myCreater2.setStTime(grossFare);
                                            myCreater2.setEndTime(flightStops);
                                            myCreater2.setStDate(SumFlightTime);
                                            myCreater2.setTckStatus(stDate);
                                            myCreater2.setFlightName(endTime);

                                            myCreater2.setFlightNo(flightNumber);
                                            myCreater2.setEndPlace(toatalFare);
                                            myCreater2.setStDay(baggage2);
                                            myCreater2.setEndDay(order);
                                            myCreater2.setStPlace1(refNumber);
                                            myCreater2.setStPlace(category2);
                                            myCreater2.setEndPlace1(airlineName);
                                            myCreater2.setTimings(price123);
                                            myCreater2.setEndDate(tokenId);
                                            myCreater2.setTimings2(refNumKK);
                                            myCreater2.setAirlineCode(tckStatus);
                                            myCreater2.setBookingRef(toCity2);
                                            myCreater2.setPnr(RefNum);
                                            flights2.add(myCreater2);
                                            flightMaps.add(flightMap);
                                            // This is never reset between combinations, so after
                                            // the first match, later legs of any combination can
                                            // pass through the relaxed check below.
                                            firstLegMatched = 1;
                                            // continue skips the break at the bottom, so the next
                                            // leg of this combination is still examined.
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Continuation legs are checked only against airline, stops and category, not
                    // against fare or time. No FlightRecord is made for them; they only add to
                    // flightMaps and flightJsonList.
                    if (firstLegMatched == 1 && j != 0 && airlines.toString().contains(flight.getString("AirlineName")) && stops.contains(flight.getString("Stops").toString().trim()) && category.contains(flight.getString("AirlineCategory").toString().trim())) {


                        JSONObject flightsObject = new JSONObject();
                        String flightNumber = flight.getString("FlightNumber");

                        String grossFare = flight.getString("GrossFare");
                        String departureDateTime = flight.getString("DepartureDateTime");
                        String arrivalDateTime = flight.getString("ArrivalDateTime");
                        String class_ = flight.getString("Class");
                        String origin = flight.getString("Origin");
                        String destination = flight.getString("Destination");
                        String flyingTime_ = flight.getString("FlyingTime");
                        String journeyTime_ = flight.getString("JourneyTime");

                        String journeyTime;
                        if (!journeyTime_.equals("")) {
                            Integer.parseInt(journeyTime_);
                            int ln = Integer.parseInt(journeyTime_);
                            int i1 = ln / 60;
                            int i2 = ln % 60;
                            journeyTime = String.valueOf(i1) + "h " + String.valueOf(i2) + "m";

                        } else {
                            journeyTime = "0" + "h " + "0" + "m";
                        }
                        String flyingTime;
                        if (!flyingTime_.equals("")) {
                            Integer.parseInt(flyingTime_);
                            int ln = Integer.parseInt(flyingTime_);
                            int i1 = ln / 60;
                            int i2 = ln % 60;
                            flyingTime = String.valueOf(i1) + "h " + String.valueOf(i2) + "m";

                        } else {
                            flyingTime = "0" + "h " + "0" + "m";
                        }
                        String refNumber = flight.getString("RefNum");
                        String comission = flight.getString("Comission");
                        String serviceCharge = flight.getString("ServiceCharge");

                        flightMap.put("FlightNumber", flightNumber);
                        flightMap.put("GrossFare", grossFare);
                        flightMap.put("DepartureDateTime", departureDateTime);
                        flightMap.put("ArrivalDateTime", arrivalDateTime);
                        flightMap.put("Class", class_);
                        flightMap.put("Origin", origin);
                        flightMap.put("Destination", destination);
                        flightMap.put("FlyingTime", flyingTime);
                        flightMap.put("JourneyTime", journeyTime);
                        flightMap.put("FlightLogo", flightNumber.substring(0, 2));
                        flightMap.put("RefNumber", refNumber);
                        flightMap.put("BaseOrigin", fromCity);
                        flightMap.put("BaseDestination", toCity);
                        flightMap.put("Triptype", tripType);
                        flightMap.put("Commission", comission);
                        flightMap.put("ServiceCharge", serviceCharge);
                        flightMap.put("Baggage", flight.getString("Baggage"));
                        flightMap.put("AvailSeat", flight.getString("AvailSeat"));
                        flightMap.put("Refundable", flight.getString("Refundable"));
                        flightMap.put("Stops", flight.getString("Stops"));

                        FlightRecord myCreater2 = new FlightRecord();
                        flightsObject.put("FlightNumber", flightNumber);
                        flightsObject.put("GrossFare", grossFare);
                        flightsObject.put("DepartureDateTime", departureDateTime);
                        flightsObject.put("ArrivalDateTime", arrivalDateTime);
                        flightsObject.put("Class", class_);
                        flightsObject.put("Origin", origin);
                        flightsObject.put("Destination", destination);
                        // Unlike the first-leg branch, FlyingTime here is the formatted "h m"
                        // text.
                        flightsObject.put("FlyingTime", flyingTime);
                        flightsObject.put("JourneyTime", journeyTime);
                        flightsObject.put("FlightLogo", flightNumber.substring(0, 2));
                        flightsObject.put("RefNumber", refNumber);
                        flightsObject.put("BaseOrigin", fromCity);
                        flightsObject.put("BaseDestination", toCity);
                        flightsObject.put("CNX", flight.getString("CNX"));
                        flightsObject.put("Triptype", tripType);
                        flightsObject.put("Commission", comission);
                        flightsObject.put("ServiceCharge", serviceCharge);
                        flightsObject.put("Baggage", flight.getString("Baggage"));
                        flightsObject.put("AvailSeat", flight.getString("AvailSeat"));
                        flightsObject.put("Refundable", flight.getString("Refundable"));
                        flightsObject.put("Stops", flight.getString("Stops"));
                        flightsObject.put("StockType", flight.getString("StockType"));

                        flightsObject.put("FareBasisCode", flight.getString("FareBasisCode"));
                        flightsObject.put("Refundable", flight.getString("Refundable"));
                        flightsObject.put("PlatingCarrier", flight.getString("PlatingCarrier"));
                        flightsObject.put("FareTypeDescription", flight.getString("FareTypeDescription"));


                        JSONArray array2 = new JSONArray();

                        array2.put(flightsObject);
                        if (flights.length() <= 1) {
                            flightJsonList.add(String.valueOf(array2));
                        } else {
                            JSONArray stop_JArray = new JSONArray();
                            try {
                                Log.d("jdeccsd", flights + "");

                                for (int in = 0; in < flights.length(); in++) {
                                    JSONObject object1 = flights.getJSONObject(in);
                                    JSONObject object = new JSONObject();

                                    object.put("FlightNumber", object1.getString("FlightNumber"));

                                    object.put("GrossFare", object1.getString("GrossFare"));

                                    object.put("DepartureDateTime", object1.getString("DepartureDateTime"));
                                    object.put("ArrivalDateTime", object1.getString("ArrivalDateTime"));
                                    object.put("Class", object1.getString("Class"));
                                    object.put("Origin", object1.getString("Origin"));
                                    object.put("Destination", object1.getString("Destination"));
                                    object.put("FlyingTime", object1.getString("FlyingTime"));
                                    object.put("JourneyTime", object1.getString("JourneyTime"));
                                    object.put("FlightLogo", flightNumber.substring(0, 2));
                                    object.put("RefNumber", object1.getString("RefNum"));
                                    object.put("BaseOrigin", fromCity);
                                    object.put("BaseDestination", toCity);
                                    object.put("CNX", object1.getString("CNX"));
                                    object.put("Triptype", tripType);
                                    object.put("Commission", object1.getString("Comission"));
                                    object.put("ServiceCharge", object1.getString("ServiceCharge"));
                                    object.put("Baggage", object1.getString("Baggage"));
                                    object.put("AvailSeat", object1.getString("AvailSeat"));
                                    object.put("Refundable", object1.getString("Refundable"));
                                    object.put("Stops", object1.getString("Stops"));
                                    object.put("AirlineCategory", object1.getString("AirlineCategory"));
                                    object.put("StockType", flight.getString("StockType"));
                                    object.put("FareBasisCode", flight.getString("FareBasisCode"));
                                    object.put("Refundable", flight.getString("Refundable"));
                                    object.put("PlatingCarrier", flight.getString("PlatingCarrier"));
                                    object.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                    stop_JArray.put(object);


                                }
                                // As in the first-leg branch, the full stop array is added only
                                // when the current leg is the last one.
                                if (flights.length() - 1 == j) {
                                    flightJsonList.add(String.valueOf(stop_JArray));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("*******", "*******" + e);
                            }

                        }

                        flightMaps.add(flightMap);
                        continue;
                    }

                    // A leg that passes neither check ends this combination
                    break;
                }

                // flightMaps is not cleared per combination. Once any leg has been added, every
                // later combination adds the same list object to flightGroups again, and drawState
                // stays 5.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    flightGroups.add(flightMaps);
                } else {
                    drawState = 9;
                    Log.d("---drawwww---", "---drawwww---" + drawState);
                }
            }
            // This method only appends to flightJsonList, flightMaps, flightGroups and flights2. A
            // caller that wants a fresh result has to clear them before calling.
            assets = getAssets();


            // With no groups, the empty view is shown and the header and bottom bars stop taking
            // input. The adapter is still set below, so the list shows whatever flights2 holds.
            if (flightGroups.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.getLeftBehindView();

                headerLayout.setEnabled(false);
                headerLayout.setClickable(false);
                headerLayout.setFocusable(false);

                bottomLayout.setEnabled(false);
                bottomLayout.setClickable(false);
                bottomLayout.setFocusable(false);

                showToast2("Flight not Available");

            }
            // The adapter gets an empty token list and an empty stop array on each filter pass.
            ArrayList<String> tokenArray = new ArrayList<String>();
            JSONArray stop_JArray = new JSONArray();

            Log.d("==111=", "==111=" + flights2.size());
            // A new adapter is built on every call instead of updating the old one, with "Y"
            // passed as a fixed argument.
            flightAdapter = new FlightAvailabilityAdapter(flights2, this, assets, commissionCheckBox, "Y", dialog, tokenArray, stop_JArray);
            flightRecycler.setAdapter(flightAdapter);
            Log.d("==222=", "==222=" + flights2.size());


            // The count shown is the size of flightGroups, which can differ from the number of
            // rows in flights2.
            flightCountText.setText(flightGroups.size() + " Flights");
        } catch (Exception e) {
            // Every failure, including a bad number format or a missing JSON key, ends up here.
            // Because it is only logged, the screen can keep the previous list and count.
            Log.d("*******", "*******" + e);
        }
    }

}
