/*
 * Filters cached flight availability JSON by fare, departure hour, airline, stop count and airline
 * category, then rebuilds the result list. filterFlights walks every option in the _FAvail array
 * and tests only the option's first segment against all filters. If that segment passes, the
 * option's later segments are kept for as long as they pass the airline, stop and category tests.
 * Accepted options become FlightRecord entries in existingFlights, per-segment maps in flightMaps
 * and JSON text of their segments in durationHour. A new FlightListAdapter is then bound to
 * outboundRecycler. The method only appends to these lists and never clears them, and any parsing
 * failure ends the run without binding a new adapter.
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
     * filterFlights unchecks this box at the start of every run and also passes it to the new
     * adapter.
     */
    CheckBox roundTripCheckBox;
    LinearLayout filterLayout2;
    RecyclerView outboundRecycler;
    Dialog progressDialog;
    /**
     * Made visible when no option group is collected; this method only ever shows it and never
     * hides it again.
     */
    EmptyStateView emptyStateView;
    RelativeLayout contentLayout;
    /**
     * Fetched from the activity at the start and again at the end of each run, then handed to the
     * adapter.
     */
    AssetManager assetManager;


    RecyclerView.Adapter adapter;
    /**
     * These bounds come from the unfiltered data. minAmount is written for every segment of the
     * first option, so the last segment reached in option 0 wins. maxAmount is written at the last
     * segment of each option, so the last option that reaches its final segment wins.
     */
    String minAmount, maxAmount;
    String tripType,baseOrigin, baseDestination;
    /**
     * Departure-hour bounds of the unfiltered data. The defaults stand until a run sees an option;
     * after that they hold the observed minimum and maximum as Double text, such as "6.0".
     */
    String minDepartureTime = "0.0", maxDepartureTime = "23.0";
    /**
     * firstFare and lastFare are written alongside minAmount and maxAmount and always hold the
     * same values after a run.
     */
    String firstFare = "", lastFare = "", fareText = "";
    String extraInfo;
    /**
     * Holds one FlightRecord per option whose first segment passed every filter. The adapter is
     * built over this list, so it must be non-null before filterFlights runs.
     */
    List<FlightRecord> existingFlights;
    /**
     * Each entry is the JSON-array text of an option's segments. A one-segment option adds its
     * entry straight away; a longer option adds one only when the loop reaches its last segment.
     */
    ArrayList<String> durationHour;
    TextView messageText;
    /**
     * Must hold an _FAvail array whose items each carry a Flights array of segment objects with
     * string fields. A missing key throws JSONException, which the method's outer catch swallows.
     */
    JSONObject availabilityJson = new JSONObject();
    /**
     * Holds one string map per accepted segment, first and later segments alike, in the order they
     * are visited.
     */
    ArrayList<HashMap<String, String>> flightMaps;

    /**
     * After each option group this is set to 5 or 9 depending on whether flightMaps is non-empty,
     * so after a run it reflects the check made after the final group.
     */
    int drawState = 0;
    /**
     * Receives flightMaps after each option group while that list is non-empty. Its size decides
     * whether the empty state is shown.
     */
    ArrayList<ArrayList<HashMap<String, String>>> groupedResults;
    JSONArray Jarr = new JSONArray();
    ArrayList<String> selectedValues = new ArrayList<String>();



    /**
     * Parses minFare, maxFare, minDeparture and maxDeparture with Double.parseDouble each time a
     * first segment is tested, so a non-numeric bound aborts the run. The bounds are inclusive.
     * airlines, stops and categories are matched with String.contains, so they work as substring
     * sets: for example, stops "0,1" accepts trimmed Stops values "0" and "1". The per-option flow
     * is fixed: update the departure and fare bounds, test the first segment, then take later
     * segments or break.
     */
    private void filterFlights(String minFare, String maxFare, String minDeparture, String maxDeparture,
                               String airlines, String stops, String categories) {
        try {
            assetManager = FlightListRoundTrip.this.getAssets();
           // This runs before any JSON is read, so even a run that fails during parsing leaves the
           // box unchecked.
           roundTripCheckBox.setChecked(false);

           // A missing _FAvail key throws here, before anything is appended and before the adapter
           // is replaced.
           JSONArray arr = availabilityJson.getJSONArray("_FAvail");

            // min starts above any hour value and max starts below any hour value, so the first
            // option always sets both. stopsCheck turns true at the first accepted first segment
            // and is never reset. Later segments are reached only after their own option's first
            // segment was accepted, because a rejected first segment breaks out of the option at i
            // == 0.
            double min = 24.0, max = -1.0;
            boolean stopsCheck = false;
            for (int j = 0; j < arr.length(); j++) {
                // This local Jarr hides the Jarr field and holds one option's segments.
                JSONArray Jarr = arr.getJSONObject(j).getJSONArray("Flights");
                for (int i = 0; i < Jarr.length(); i++) {
                    JSONObject obj = Jarr.getJSONObject(i );
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Only first segments feed the departure bounds. This runs before the filter
                    // test, so the bounds cover every option, including rejected ones.
                    if (i == 0) {

                        // Takes the characters from index 12 up to three before the end of
                        // DepartureDateTime and parses them as a double. A string shorter than 15
                        // characters throws StringIndexOutOfBoundsException, which ends the run.
                        // For example, first-segment values 6.0, 14.5 and 9.25 leave max at 14.5
                        // and min at 6.0, stored as "14.5" and "6.0".
                        if (Double.parseDouble(obj.getString("DepartureDateTime").toString().substring(12, obj.getString(
                            "DepartureDateTime").toString().length() - 3)) > max) {

                            max = Double.parseDouble(obj.getString("DepartureDateTime").toString().substring(12, obj.getString(
                                "DepartureDateTime").toString().length() - 3));

                             maxDepartureTime = String.valueOf(max);

                        }


                        if (Double.parseDouble(obj.getString("DepartureDateTime").toString().substring(12, obj.getString(
                            "DepartureDateTime").toString().length() - 3)) < min) {

                            min = Double.parseDouble(obj.getString("DepartureDateTime").toString().substring(12, obj.getString(
                                "DepartureDateTime").toString().length() - 3));

                             minDepartureTime = String.valueOf(min);

                        }
                    }




                    // The test is on j, not i, so it is true for every segment of the first
                    // option.
                    if (j == 0) {
                        minAmount = obj.getString("GrossFare");
                        firstFare = obj.getString("GrossFare");
                    }

                    // If the loop breaks before an option's last segment, that option never
                    // updates maxAmount or lastFare.
                    if (i == Jarr.length() - 1) {
                        maxAmount = obj.getString("GrossFare");
                         lastFare = obj.getString("GrossFare");

                    }



                    // The i == 0 term means only a first segment can pass here. Fare and departure
                    // are compared inclusively. For example, a GrossFare of 4500 with bounds 3000
                    // and 5000 passes, and so does a departure value of 14.5 with bounds 6.0 and
                    // 23.0. The airline, stop and category terms are substring checks on the
                    // filter strings.
                    if (Double.parseDouble(obj.getString("GrossFare")) >= Double.parseDouble(minFare) && Double.parseDouble(
                        obj.getString("GrossFare")) <= Double.parseDouble(maxFare) && (Double.parseDouble(obj.getString(
                        "DepartureDateTime").toString().substring(12, obj.getString(
                        "DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minDeparture) && Double.parseDouble(
                        obj.getString("DepartureDateTime").toString().substring(12, obj.getString(
                            "DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxDeparture) && i == 0
                        && airlines.toString().contains(obj.getString("AirlineName")) && stops.contains(
                        obj.getString("Stops").toString().trim()) && categories.contains(obj.getString(
                        "AirlineCategory").toString().trim()))) {


                        // objects carries the same fields as map plus CNX, FareBasisCode and
                        // FareTypeDescription. It is wrapped into single-segment JSON for
                        // durationHour.
                        JSONObject objects = new JSONObject();
                        FlightRecord outBoundItem = new FlightRecord();

                        // JourneyTime and FlyingTime arrive as minutes
                        String journeyMinutes = obj.getString("JourneyTime");
                        // Converts whole minutes to "Xh Ym", so "135" becomes "2h 15m" and an
                        // empty string becomes "0h 0m". Non-numeric text throws
                        // NumberFormatException, which the inner JSONException catches do not
                        // handle, so the whole run ends.
                        String journeyTime;
                        if (!journeyMinutes.equals("")) {
                            int minutes = Integer.parseInt(journeyMinutes);
                            journeyTime = String.valueOf(minutes / 60) + "h " + String.valueOf(minutes % 60) + "m";
                        } else {
                            journeyTime = "0h 0m";
                        }
                        // Uses the same minutes-to-"Xh Ym" conversion and the same failure cases
                        // as JourneyTime.
                        String flyingMinutes = obj.getString("FlyingTime");
                        String flyingTime;
                        if (!flyingMinutes.equals("")) {
                            int minutes = Integer.parseInt(flyingMinutes);
                            flyingTime = String.valueOf(minutes / 60) + "h " + String.valueOf(minutes % 60) + "m";
                        } else {
                            flyingTime = "0h 0m";
                        }


                        map.put("FlightNumber", obj.getString("FlightNumber"));
                        map.put("GrossFare", obj.getString("GrossFare"));
                        map.put("DepartureDateTime", obj.getString("DepartureDateTime"));
                        map.put("ArrivalDateTime", obj.getString("ArrivalDateTime"));
                        map.put("Class", obj.getString("Class"));
                        map.put("Origin", obj.getString("Origin"));
                        map.put("Destination", obj.getString("Destination"));
                        map.put("FlyingTime", flyingTime);
                        map.put("JourneyTime", journeyTime);
                        // The logo key is the first two characters of FlightNumber; a shorter
                        // flight number throws and ends the run.
                        map.put("FlightLogo", obj.getString("FlightNumber").substring(0, 2));
                        map.put("RefNumber", obj.getString("RefNum"));


                        // These three values come from activity fields rather than the segment, so
                        // they are the same for every row.
                        map.put("BaseOrigin", baseOrigin);
                        map.put("BaseDestination", baseDestination);
                        map.put("Triptype", tripType);

                        map.put("Commission", obj.getString("Comission"));
                        map.put("ServiceCharge", obj.getString("ServiceCharge"));
                        map.put("Baggage", obj.getString("Baggage"));
                        map.put("AvailSeat", obj.getString("AvailSeat"));
                        map.put("Refundable", obj.getString("Refundable"));
                        map.put("Stops", obj.getString("Stops"));
                        map.put("AirlineCategory", obj.getString("AirlineCategory"));
                        map.put("StockType", obj.getString("StockType"));


                        objects.put("FlightNumber", obj.getString("FlightNumber"));
                        objects.put("GrossFare", obj.getString("GrossFare"));
                        objects.put("DepartureDateTime", obj.getString("DepartureDateTime"));
                        objects.put("ArrivalDateTime", obj.getString("ArrivalDateTime"));
                        objects.put("Class", obj.getString("Class"));
                        objects.put("Origin", obj.getString("Origin"));
                        objects.put("Destination", obj.getString("Destination"));
                        objects.put("FlyingTime", obj.getString("FlyingTime"));
                        objects.put("JourneyTime", journeyTime);
                        objects.put("FlightLogo", obj.getString("FlightNumber").substring(0, 2));
                        objects.put("RefNumber", obj.getString("RefNum"));
                        objects.put("BaseOrigin", baseOrigin);
                        objects.put("BaseDestination", baseDestination);
                        objects.put("Triptype", tripType);
                        objects.put("Commission", obj.getString("Comission"));
                        objects.put("CNX", obj.getString("CNX"));
                        objects.put("ServiceCharge", obj.getString("ServiceCharge"));
                        objects.put("Baggage", obj.getString("Baggage"));
                        objects.put("AvailSeat", obj.getString("AvailSeat"));
                        objects.put("Refundable", obj.getString("Refundable"));
                        objects.put("Stops", obj.getString("Stops"));
                        objects.put("AirlineCategory", obj.getString("AirlineCategory"));
                        objects.put("StockType", obj.getString("StockType"));
                        objects.put("FareBasisCode", obj.getString("FareBasisCode"));
                        objects.put("Refundable", obj.getString("Refundable"));
                        objects.put("FareTypeDescription", obj.getString("FareTypeDescription"));

                        // These are taken from the first segment. For multi-segment options, the
                        // loop below overwrites valueArr and arrivalTime with values from later
                        // segments.
                        String valueArr = obj.getString("JourneyTime");
                        String departureTime = obj.getString("DepartureTime");
                        String arrivalTime = obj.getString("ArrivalTime");
                        String availInfo = obj.getString("AvailInfo");
                        String netFare = obj.getString("NetFare");
                        String platingCarrier = obj.getString("PlatingCarrier");


                        // A one-element array used only when the option has a single segment.
                        JSONArray flightArray = new JSONArray();
                        flightArray.put(objects);

                        // Total flying minutes across every segment of the option. It stays 0 for
                        // single-segment options.
                        int durationTime = 0;
                        if (Jarr.length() <= 1) {
                            durationHour.add(String.valueOf(flightArray));

                        } else {
                            // This catch handles only JSONException; a failed Integer.parseInt
                            // still escapes to the outer catch.
                            try {
                                JSONArray array = new JSONArray();

                                // Walks every segment of the option, including ones that later
                                // fail the airline, stop or category test, so the array describes
                                // the whole itinerary.
                                for (int k = 0; k < Jarr.length(); k++) {
                                    JSONObject jsonObject = Jarr.getJSONObject(k);
                                    JSONObject arrayObj = new JSONObject();
                                    arrayObj.put("FlightNumber", jsonObject.getString("FlightNumber"));
                                    arrayObj.put("GrossFare", jsonObject.getString("GrossFare"));
                                    arrayObj.put("DepartureDateTime", jsonObject.getString("DepartureDateTime"));
                                    // After the loop, arrivalTime holds the last segment's
                                    // ArrivalTime, so the record shows the final arrival.
                                    arrivalTime = jsonObject.getString("ArrivalTime");
                                    arrayObj.put("ArrivalDateTime", jsonObject.getString("ArrivalDateTime"));
                                    arrayObj.put("Class", jsonObject.getString("Class"));
                                    arrayObj.put("Origin", jsonObject.getString("Origin"));
                                    arrayObj.put("Destination", jsonObject.getString("Destination"));
                                    arrayObj.put("FlyingTime", jsonObject.getString("FlyingTime"));
                                    arrayObj.put("JourneyTime", jsonObject.getString("JourneyTime"));
                                    // FlightLogo, StockType, FareBasisCode, Refundable and
                                    // FareTypeDescription are read from obj, the first segment, so
                                    // every entry repeats those values.
                                    arrayObj.put("FlightLogo", obj.getString("FlightNumber").substring(0,
                                        2));
                                    arrayObj.put("RefNumber", jsonObject.getString("RefNum"));
                                    arrayObj.put("BaseOrigin", baseOrigin);
                                    arrayObj.put("BaseDestination", baseDestination);
                                    arrayObj.put("Triptype", tripType);

                                    arrayObj.put("CNX", jsonObject.getString("CNX"));
                                    arrayObj.put("Commission", jsonObject.getString("Comission"));
                                    arrayObj.put("ServiceCharge", jsonObject.getString("ServiceCharge"));
                                    arrayObj.put("Baggage", jsonObject.getString("Baggage"));
                                    arrayObj.put("AvailSeat", jsonObject.getString("AvailSeat"));
                                    arrayObj.put("Refundable", jsonObject.getString("Refundable"));
                                    arrayObj.put("Stops", jsonObject.getString("Stops"));
                                    arrayObj.put("AirlineCategory", jsonObject.getString("AirlineCategory"));
                                    arrayObj.put("StockType", obj.getString("StockType"));
                                    arrayObj.put("FareBasisCode", obj.getString("FareBasisCode"));
                                    arrayObj.put("Refundable", obj.getString("Refundable"));
                                    arrayObj.put("FareTypeDescription", obj.getString("FareTypeDescription"));


                                    // Sums raw minutes; for example, segments of 90 and 75 give
                                    // 165. An empty FlyingTime throws NumberFormatException here.
                                    durationTime += Integer.parseInt(jsonObject.getString("FlyingTime"));
                                    // After the loop, valueArr holds the last segment's
                                    // JourneyTime.
                                    valueArr = jsonObject.getString("JourneyTime");
                                    array.put(arrayObj);
                                }
                                // The array is added only when the current index is the option's
                                // last segment.
                                if (Jarr.length()-1==i) {


                                    durationHour.add(String.valueOf(array));


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                       // For a single segment, durationTime is 0, so time falls back to the raw
                       // JourneyTime, such as "135". For segments of 90 and 75 it is "165". A
                       // multi-segment sum of 0 also falls back, to the last segment's
                       // JourneyTime.
                       String time = String.valueOf(durationTime);

                        if (time.equals("0")) {
                            time = valueArr;
                        }



                        // The setter names do not describe the values stored. GrossFare goes to
                        // setStTime, Stops to setEndTime, total minutes to setStDate, arrival time
                        // to setTckStatus, departure time to setFlightName and AirlineName to
                        // setTimings. Anything reading the record must use these same slots.
                        outBoundItem.setStTime(obj.getString("GrossFare"));
                        outBoundItem.setEndTime(obj.getString("Stops"));
                        outBoundItem.setStDate(time);
                        outBoundItem.setTckStatus(arrivalTime);
                        outBoundItem.setFlightName(departureTime);
                        outBoundItem.setFlightNo(obj.getString("FlightNumber"));
                        outBoundItem.setEndPlace(obj.getString("AvailSeat"));
                        outBoundItem.setStDay((obj.getString("Comission")));
                        outBoundItem.setEndDay(obj.getString("Refundable"));
                        outBoundItem.setStPlace1(obj.getString("RefNum"));
                        outBoundItem.setStPlace(obj.getString("Baggage"));
                        outBoundItem.setEndPlace1(availInfo);
                        outBoundItem.setTimings(obj.getString("AirlineName"));
                        outBoundItem.setEndDate(obj.getString("FareTypeDescription"));
                        outBoundItem.setTimings2(netFare);
                        outBoundItem.setPnr(platingCarrier);
                        outBoundItem.setAirlineCode(obj.getString("ArrivalDateTime"));
                        outBoundItem.setBookingRef(obj.getString("DepartureDateTime"));
                        // Records are created only for accepted first segments, so there is one
                        // per option, however many segments it has.
                        existingFlights.add(outBoundItem);


                        flightMaps.add(map);

                        // Marks that a first segment was accepted, so the option's later segments
                        // can be examined.
                        stopsCheck = true;
                    } else {
                        // Later segments are only taken once a flight has matched; otherwise the group ends here
                        if (stopsCheck && i != 0) {
                            // Later segments skip the fare and departure tests and must pass only
                            // the airline, stop and category checks.
                            if (airlines.toString().contains(obj.getString("AirlineName")) && stops.contains(
                                obj.getString("Stops").toString().trim()) && categories.contains(obj.getString(
                                "AirlineCategory").toString().trim())) {


                                JSONObject objects = new JSONObject();

                                String journeyMinutes = obj.getString("JourneyTime");
                                String journeyTime;
                                if (!journeyMinutes.equals("")) {
                                    int minutes = Integer.parseInt(journeyMinutes);
                                    journeyTime = String.valueOf(minutes / 60) + "h " + String.valueOf(minutes % 60) + "m";
                                } else {
                                    journeyTime = "0h 0m";
                                }
                                String flyingMinutes = obj.getString("FlyingTime");
                                String flyingTime;
                                if (!flyingMinutes.equals("")) {
                                    int minutes = Integer.parseInt(flyingMinutes);
                                    flyingTime = String.valueOf(minutes / 60) + "h " + String.valueOf(minutes % 60) + "m";
                                } else {
                                    flyingTime = "0h 0m";
                                }


                                map.put("FlightNumber", obj.getString("FlightNumber"));
                                map.put("GrossFare", obj.getString("GrossFare"));
                                map.put("DepartureDateTime", obj.getString("DepartureDateTime"));
                                map.put("ArrivalDateTime", obj.getString("ArrivalDateTime"));
                                map.put("Class", obj.getString("Class"));
                                map.put("Origin", obj.getString("Origin"));
                                map.put("Destination", obj.getString("Destination"));
                                map.put("FlyingTime", flyingTime);
                                map.put("JourneyTime", journeyTime);
                                map.put("FlightLogo", obj.getString("FlightNumber").substring(0, 2));
                                map.put("RefNumber", obj.getString("RefNum"));



                                map.put("BaseOrigin", baseOrigin);
                                map.put("BaseDestination", baseDestination);
                                map.put("Triptype", tripType);

                                map.put("Commission", obj.getString("Comission"));
                                map.put("ServiceCharge", obj.getString("ServiceCharge"));
                                map.put("Baggage", obj.getString("Baggage"));
                                map.put("AvailSeat", obj.getString("AvailSeat"));
                                map.put("Refundable", obj.getString("Refundable"));
                                map.put("Stops", obj.getString("Stops"));

                                new FlightRecord();


                                objects.put("FlightNumber", obj.getString("FlightNumber"));
                                objects.put("GrossFare", obj.getString("GrossFare"));
                                objects.put("DepartureDateTime", obj.getString("DepartureDateTime"));
                                objects.put("ArrivalDateTime", obj.getString("ArrivalDateTime"));
                                objects.put("Class", obj.getString("Class"));
                                objects.put("Origin", obj.getString("Origin"));
                                objects.put("Destination", obj.getString("Destination"));
                                objects.put("FlyingTime", flyingTime);
                                objects.put("JourneyTime", journeyTime);
                                objects.put("FlightLogo", obj.getString("FlightNumber").substring(0, 2));
                                objects.put("RefNumber", obj.getString("RefNum"));
                                objects.put("BaseOrigin", baseOrigin);
                                objects.put("BaseDestination", baseDestination);
                                objects.put("CNX", obj.getString("CNX"));
                                objects.put("Triptype", tripType);
                                objects.put("Commission", obj.getString("Comission"));
                                objects.put("ServiceCharge", obj.getString("ServiceCharge"));
                                objects.put("Baggage", obj.getString("Baggage"));
                                objects.put("AvailSeat", obj.getString("AvailSeat"));
                                objects.put("Refundable", obj.getString("Refundable"));
                                objects.put("Stops", obj.getString("Stops"));
                                objects.put("StockType", obj.getString("StockType"));
                                objects.put("FareBasisCode", obj.getString("FareBasisCode"));
                                objects.put("Refundable", obj.getString("Refundable"));
                                objects.put("FareTypeDescription", obj.getString("FareTypeDescription"));


                                JSONArray flightArray = new JSONArray();
                                flightArray.put(objects);

                                if (Jarr.length() <= 1) {
                                    durationHour.add(String.valueOf(flightArray));

                                } else {
                                    try {
                                        JSONArray array = new JSONArray();

                                        // Rebuilds the full itinerary array the same way as for
                                        // the first segment, but without summing flying time.
                                        for (int k = 0; k < Jarr.length(); k++) {
                                            JSONObject jsonObject = Jarr.getJSONObject(k);
                                            JSONObject arrayObj = new JSONObject();
                                            arrayObj.put("FlightNumber", jsonObject.getString("FlightNumber"));
                                            arrayObj.put("GrossFare", jsonObject.getString("GrossFare"));
                                            arrayObj.put("DepartureDateTime", jsonObject.getString("DepartureDateTime"));
                                            arrayObj.put("ArrivalDateTime", jsonObject.getString("ArrivalDateTime"));
                                            arrayObj.put("Class", jsonObject.getString("Class"));
                                            arrayObj.put("Origin", jsonObject.getString("Origin"));
                                            arrayObj.put("Destination", jsonObject.getString("Destination"));
                                            arrayObj.put("FlyingTime", jsonObject.getString("FlyingTime"));
                                            arrayObj.put("JourneyTime", jsonObject.getString("JourneyTime"));
                                            arrayObj.put("FlightLogo", obj.getString("FlightNumber").substring(0, 2));
                                            arrayObj.put("RefNumber", jsonObject.getString("RefNum"));
                                            arrayObj.put("BaseOrigin", baseOrigin);
                                            arrayObj.put("BaseDestination", baseDestination);
                                            arrayObj.put("CNX", jsonObject.getString("CNX"));
                                            arrayObj.put("Triptype", tripType);
                                            arrayObj.put("Commission", jsonObject.getString("Comission"));
                                            arrayObj.put("ServiceCharge", jsonObject.getString("ServiceCharge"));
                                            arrayObj.put("Baggage", jsonObject.getString("Baggage"));
                                            arrayObj.put("AvailSeat", jsonObject.getString("AvailSeat"));
                                            arrayObj.put("Refundable", jsonObject.getString("Refundable"));
                                            arrayObj.put("Stops", jsonObject.getString("Stops"));
                                            arrayObj.put("AirlineCategory", jsonObject.getString("AirlineCategory"));
                                            arrayObj.put("StockType", obj.getString("StockType"));
                                            arrayObj.put("FareBasisCode", obj.getString("FareBasisCode"));
                                            arrayObj.put("Refundable", obj.getString("Refundable"));
                                            arrayObj.put("FareTypeDescription", obj.getString("FareTypeDescription"));

                                            array.put(arrayObj);
                                        }
                                        // Multi-segment options get their durationHour entry at
                                        // this point, once the loop reaches the final segment.
                                        if (Jarr.length()-1==i) {


                                            durationHour.add(String.valueOf(array));


                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Later segments add a map but no FlightRecord, so flightMaps can
                                // be longer than existingFlights.
                                flightMaps.add(map);
                            } else {
                                // A later segment that fails ends the option, so its remaining
                                // segments are skipped.
                                break;
                            }
                        } else {
                            // This is reached when a first segment fails a filter, so the whole
                            // option is skipped.
                            break;
                        }
                    }
                }
                // flightMaps is never cleared between options. groupedResults therefore receives
                // repeated references to that one growing list, once for each option processed
                // after the first accepted segment.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    groupedResults.add(flightMaps);
                } else {
                    drawState = 9;
                }
            }
            assetManager = FlightListRoundTrip.this.getAssets();

            // The method never clears groupedResults, so entries from earlier runs also count
            // toward this size.
            if (groupedResults.size() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                emptyStateView.getLeftBehindView();
                // Disables both layouts so they stop taking clicks and focus; nothing in this
                // method turns them back on.
                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                contentLayout.setFocusable(false);
                showToast("Flight not Available");
            }
            // The adapter receives a fresh, empty list and an empty JSON array on every run.
            ArrayList<String> arrayviewlist = new ArrayList<String>();
            JSONArray arrList = new JSONArray();


             // The adapter is rebuilt even when existingFlights is empty, and the literal "Y" is
             // passed through unchanged.
             adapter= new FlightListAdapter(existingFlights, FlightListRoundTrip.this, assetManager,
                roundTripCheckBox, "Y", progressDialog, arrayviewlist, arrList);
            // Replaces whatever adapter the RecyclerView held before.
            outboundRecycler.setAdapter(adapter);
        } catch (Exception e) {
            // malformed availability data ends the filtering without updating the list
        }

    }
}
