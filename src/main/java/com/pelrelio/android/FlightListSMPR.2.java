package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
    // Views
    ImageView imageView;
    RelativeLayout sortLayout;
    LinearLayout filterLayout3;
    CheckBox checkSpecialFare;
    EmptyStateView emptyView;
    RecyclerView recyclerView;
    Dialog progressDialog2;

    // Server data
    JSONObject responseJson = new JSONObject();
    // Flight data collections
    ArrayList<String> firstFlightJsons;
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    List<FlightRecord> flights;
    /**
     * Not read in this method.
     */
    JSONObject filterJson = new JSONObject();
    // UI state
    RecyclerView.Adapter adapter;
    AssetManager assetManager;
    /**
     * The selected sort starts as "0"; this method neither reads nor changes it.
     */
    String selectedSort = "0";
    String baseOrigin;
    String baseDestination;
    String tripType;
    int drawState = 0;
    // Filter bounds
    String firstGrossFare;
    String lastGrossFare;
    String minDepartureTime2;
    String maxDepartureTime;
    String defaultMinPriceOnward = "";
    String arrivalCity = "";
    String emptyName = "";
    JSONArray resultArray = new JSONArray();

    /**
     * Rebuilds the flight list from the "_FAvail" groups in responseJson. Each group is an array
     * under "Flights", and only its first segment is tested against the price and departure
     * bounds. Every segment is tested against airline, stops and category. All bounds arrive as
     * strings and are parsed as doubles. The airlines, stops and categories arguments are matched
     * by substring containment, not by exact value.
     */
    private void filterAndLoadFlights(String minPrice, String maxPrice,
            String minDeparture, String maxDeparture,
            String airlines, String stops, String categories) {
        // mi starts below any real value and mi2 at 24, so the first group's departure replaces
        // both. The result is the min and max departure over the first segment of every group,
        // whether or not it passed the filter.
        double mi = -1.0d;
        double mi2 = 24.0d;

        boolean hasResults = false;

        // Any JSON, number or index failure anywhere below lands in the outer catch and is
        // swallowed. Lists already appended to keep their partial contents, and the adapter is not
        // replaced.
        try {
            this.assetManager = getAssets();
            // The special-fare checkbox is cleared before each rebuild, so a new filter result
            // never starts with it ticked.
            this.checkSpecialFare.setChecked(false);

            // A missing "_FAvail" array throws JSONException before any list is touched. The outer
            // catch then ends the method with the old adapter still shown.
            JSONArray availList = this.responseJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(this.responseJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(availList.length());

            for (int i = 0; i < availList.length(); i++) {
                // Each group's segments are read in array order, and the first segment decides
                // whether the group enters the list.
                JSONArray _FAvail = availList.getJSONObject(i).getJSONArray("Flights");

                new StringBuilder().append("").append(_FAvail);

                for (int i2 = 0; i2 < _FAvail.length(); i2++) {
                    new StringBuilder().append("").append(_FAvail.length());
                    new StringBuilder().append("").append(_FAvail.getJSONObject(i2));
                    new StringBuilder().append("").append(i2);

                    // obj is the segment under test. Both branches read all of its fields with
                    // getString, so any missing key throws and ends the filtering.
                    JSONObject obj = _FAvail.getJSONObject(i2);
                    HashMap<String, String> flightMap = new HashMap<>();

                    if (i2 == 0) {
                        // The departure value is the characters from index 12 up to the last three
                        // of DepartureDateTime, parsed as a double. The same slice is used for min
                        // and max here and for the minDeparture/maxDeparture test below, so the
                        // three must stay in step.
                        if (Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                obj.getString("DepartureDateTime").length() - 3)) > mi) {
                            mi = Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3));
                            this.maxDepartureTime = String.valueOf(mi);
                        }
                        if (Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                obj.getString("DepartureDateTime").length() - 3)) < mi2) {
                            mi2 = Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3));
                            this.minDepartureTime2 = String.valueOf(mi2);
                        }
                    }

                    // Runs for every segment of the first group, so the last segment of that group
                    // is what remains in firstGrossFare and defaultMinPriceOnward.
                    if (i == 0) {
                        this.firstGrossFare = obj.getString("GrossFare");
                        this.defaultMinPriceOnward = obj.getString("GrossFare");
                    }
                    // Runs for the last segment of every group, so after the loop these hold the
                    // final group's last fare.
                    if (i2 == _FAvail.length() - 1) {
                        this.lastGrossFare = obj.getString("GrossFare");
                        this.arrivalCity = obj.getString("GrossFare");
                    }

                    // The i2 == 0 term means only a group's first segment can start a match. Later
                    // segments skip the price and departure tests and go to the else-if branch,
                    // which checks only airline, stops and category. If a first segment fails, the
                    // final else breaks out of the group.
                    if (Double.parseDouble(obj.getString("GrossFare")) >= Double.parseDouble(minPrice) &&
                            Double.parseDouble(obj.getString("GrossFare")) <= Double.parseDouble(maxPrice) &&
                            Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3)) >= Double.parseDouble(minDeparture) &&
                            Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3)) <= Double.parseDouble(maxDeparture) &&
                            i2 == 0 &&
                            airlines.toString().contains(obj.getString("AirlineName")) &&
                            stops.contains(obj.getString("Stops").toString().trim()) &&
                            categories.contains(obj.getString("AirlineCategory").toString().trim())) {

                        String strFltno = obj.getString("FlightNumber");
                        String strGrossFare = obj.getString("GrossFare");
                        String strFromDt = obj.getString("DepartureDateTime");
                        String strToDt = obj.getString("ArrivalDateTime");
                        String strcabin = obj.getString("Class");
                        String strfromloc = obj.getString("Origin");
                        String strToLocn = obj.getString("Destination");
                        String strFltime = obj.getString("FlyingTime");
                        String strAvlSeat = obj.getString("JourneyTime");
                        // Converts minutes to "Xh Ym", e.g. 135 gives "2h 15m". An empty string
                        // gives "0h 0m". Any other non-numeric text throws and aborts the whole
                        // filtering through the outer catch.
                        String flightTime = !strAvlSeat.equals("") ? (Integer.parseInt(strAvlSeat) / 60) + "h " + (Integer.parseInt(strAvlSeat) % 60) + "m" : "0h 0m";
                        String strFlyTme = !strFltime.equals("") ? (Integer.parseInt(strFltime) / 60) + "h " + (Integer.parseInt(strFltime) % 60) + "m" : "0h 0m";
                        String strAvailSeat2 = obj.getString("RefNum");
                        String stdoff = obj.getString("Comission");
                        String surchrge = obj.getString("ServiceCharge");

                        JSONObject jsonObj = new JSONObject();
                        FlightRecord flight = new FlightRecord();

                        flightMap.put("FlightNumber", strFltno);
                        flightMap.put("GrossFare", strGrossFare);
                        flightMap.put("DepartureDateTime", strFromDt);
                        flightMap.put("ArrivalDateTime", strToDt);
                        flightMap.put("Class", strcabin);
                        flightMap.put("Origin", strfromloc);
                        flightMap.put("Destination", strToLocn);
                        flightMap.put("FlyingTime", strFlyTme);
                        flightMap.put("JourneyTime", flightTime);
                        // The logo key is the first two characters of the flight number. A flight
                        // number shorter than two characters throws
                        // StringIndexOutOfBoundsException, which the outer catch swallows.
                        flightMap.put("FlightLogo", strFltno.substring(0, 2));
                        flightMap.put("RefNumber", strAvailSeat2);

                        jsonObj.put("FlightNumber", strFltno);
                        jsonObj.put("GrossFare", strGrossFare);
                        jsonObj.put("DepartureDateTime", strFromDt);
                        jsonObj.put("ArrivalDateTime", strToDt);
                        jsonObj.put("Class", strcabin);
                        jsonObj.put("Origin", strfromloc);
                        jsonObj.put("Destination", strToLocn);
                        // The JSON copy keeps FlyingTime as raw minutes while flightMap gets the
                        // formatted "Xh Ym" text. The continuation branch below stores the
                        // formatted text in both.
                        jsonObj.put("FlyingTime", strFltime);
                        jsonObj.put("JourneyTime", flightTime);
                        jsonObj.put("FlightLogo", strFltno.substring(0, 2));
                        jsonObj.put("RefNumber", strAvailSeat2);

                        flightMap.put("BaseOrigin", this.baseOrigin);
                        flightMap.put("BaseDestination", this.baseDestination);
                        flightMap.put("Triptype", this.tripType);
                        flightMap.put("Commission", stdoff);
                        flightMap.put("ServiceCharge", surchrge);
                        flightMap.put("Baggage", obj.getString("Baggage"));
                        flightMap.put("AvailSeat", obj.getString("AvailSeat"));
                        flightMap.put("Refundable", obj.getString("Refundable"));
                        flightMap.put("Stops", obj.getString("Stops"));
                        flightMap.put("AirlineCategory", obj.getString("AirlineCategory"));
                        flightMap.put("StockType", obj.getString("StockType"));

                        jsonObj.put("BaseOrigin", this.baseOrigin);
                        jsonObj.put("BaseDestination", this.baseDestination);
                        jsonObj.put("Triptype", this.tripType);

                        jsonObj.put("Commission", stdoff);
                        jsonObj.put("CNX", obj.getString("CNX"));
                        jsonObj.put("ServiceCharge", surchrge);
                        jsonObj.put("Baggage", obj.getString("Baggage"));
                        jsonObj.put("AvailSeat", obj.getString("AvailSeat"));
                        jsonObj.put("Refundable", obj.getString("Refundable"));
                        jsonObj.put("Stops", obj.getString("Stops"));
                        jsonObj.put("AirlineCategory", obj.getString("AirlineCategory"));
                        jsonObj.put("StockType", obj.getString("StockType"));
                        jsonObj.put("FareBasisCode", obj.getString("FareBasisCode"));
                        jsonObj.put("Refundable", obj.getString("Refundable"));
                        jsonObj.put("PlatingCarrier", obj.getString("PlatingCarrier"));
                        jsonObj.put("FareTypeDescription", obj.getString("FareTypeDescription"));

                        String stop = obj.getString("Stops");
                        String stoptime = obj.getString("JourneyTime");

                        String dtime = obj.getString("DepartureTime");
                        String dtime1 = obj.getString("ArrivalTime");

                        String FlightNumber = obj.getString("FlightNumber");
                        String AvailSeat = obj.getString("AvailSeat");

                        String comission = obj.getString("Comission");
                        String Refundable = obj.getString("Refundable");
                        String Baggage = obj.getString("Baggage");
                        String AvailInfo = obj.getString("AvailInfo");
                        String AirlineName = obj.getString("AirlineName");
                        String FareTypeDescription = obj.getString("FareTypeDescription");
                        String netfare = obj.getString("NetFare");
                        String PlatingCarrier = obj.getString("PlatingCarrier");
                        String arrival2 = obj.getString("ArrivalDateTime");
                        String depart2 = obj.getString("DepartureDateTime");
                        // total flying time over all segments of a connecting flight
                        int strTime = 0;
                        JSONArray Segww = new JSONArray();
                        Segww.put(jsonObj);

                        // For a multi-segment group, Seg holds every segment of the group. It is
                        // added to firstFlightJsons only when the current segment is the last one.
                        // With i2 == 0 in this branch, that never holds for more than one segment,
                        // so such a group is recorded from the continuation branch instead.
                        if (_FAvail.length() > 1) {
                            try {
                                JSONArray Seg = new JSONArray();
                                new StringBuilder().append("").append(_FAvail);
                                for (int ii = 0; ii < _FAvail.length(); ii++) {
                                    JSONObject obj2 = _FAvail.getJSONObject(ii);
                                    JSONObject jsonObj2 = new JSONObject();
                                    jsonObj2.put("FlightNumber", obj2.getString("FlightNumber"));
                                    jsonObj2.put("GrossFare", obj2.getString("GrossFare"));
                                    jsonObj2.put("DepartureDateTime", obj2.getString("DepartureDateTime"));
                                    // dtime1 is overwritten on each segment, so after the loop it
                                    // holds the arrival time of the group's last segment. That
                                    // value is what setTckStatus receives.
                                    dtime1 = obj2.getString("ArrivalTime");
                                    jsonObj2.put("ArrivalDateTime", obj2.getString("ArrivalDateTime"));
                                    jsonObj2.put("Class", obj2.getString("Class"));
                                    jsonObj2.put("Origin", obj2.getString("Origin"));
                                    jsonObj2.put("Destination", obj2.getString("Destination"));
                                    jsonObj2.put("FlyingTime", obj2.getString("FlyingTime"));
                                    jsonObj2.put("JourneyTime", obj2.getString("JourneyTime"));
                                    // Every segment takes its logo from the first matched flight
                                    // number, not from its own, so a connecting group shows one
                                    // carrier logo.
                                    jsonObj2.put("FlightLogo", strFltno.substring(0, 2));
                                    jsonObj2.put("RefNumber", obj2.getString("RefNum"));
                                    jsonObj2.put("BaseOrigin", this.baseOrigin);
                                    jsonObj2.put("BaseDestination", this.baseDestination);
                                    jsonObj2.put("Triptype", this.tripType);
                                    jsonObj2.put("CNX", obj2.getString("CNX"));
                                    jsonObj2.put("Commission", obj2.getString("Comission"));
                                    jsonObj2.put("ServiceCharge", obj2.getString("ServiceCharge"));
                                    jsonObj2.put("Baggage", obj2.getString("Baggage"));
                                    jsonObj2.put("AvailSeat", obj2.getString("AvailSeat"));
                                    jsonObj2.put("Refundable", obj2.getString("Refundable"));
                                    jsonObj2.put("Stops", obj2.getString("Stops"));
                                    jsonObj2.put("AirlineCategory", obj2.getString("AirlineCategory"));
                                    // StockType, FareBasisCode, Refundable and FareTypeDescription
                                    // come from obj, the current segment, not obj2. All segments
                                    // in Seg therefore share these values. Refundable is written
                                    // twice, and the second write from obj replaces the first.
                                    jsonObj2.put("StockType", obj.getString("StockType"));
                                    jsonObj2.put("FareBasisCode", obj.getString("FareBasisCode"));
                                    jsonObj2.put("Refundable", obj.getString("Refundable"));
                                    jsonObj2.put("FareTypeDescription", obj.getString("FareTypeDescription"));
                                    // Sums FlyingTime over every segment of the group, e.g. 90 +
                                    // 75 gives 165. An empty or non-numeric FlyingTime throws
                                    // NumberFormatException, which the inner catch does not take;
                                    // it reaches the outer catch and ends the whole method.
                                    strTime += Integer.parseInt(obj2.getString("FlyingTime"));
                                    // Likewise, stoptime ends as the last segment's JourneyTime,
                                    // used only when the summed flying time is 0.
                                    stoptime = obj2.getString("JourneyTime");
                                    Seg.put(jsonObj2);
                                    new StringBuilder().append("").append(strTime);
                                }
                                if (_FAvail.length() - 1 == i2) {
                                    // Each entry is the string form of a JSON array of segments.
                                    // One entry is added per accepted group or single segment, in
                                    // the same order as the flights are found.
                                    this.firstFlightJsons.add(String.valueOf(Seg));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A single-segment match stores a one-element array, so every entry in
                            // firstFlightJsons has the same array shape.
                            this.firstFlightJsons.add(String.valueOf(Segww));
                        }

                        String ff = String.valueOf(strTime);
                        new StringBuilder().append("").append(ff);
                        // A single-segment group never enters the summing loop, so strTime stays 0
                        // and the raw JourneyTime minutes are used instead.
                        if (ff.equals("0")) {
                            ff = stoptime;
                        }
                        // The setter names do not describe the values stored, e.g. the fare goes
                        // into setStTime and the stop count into setEndTime. Whatever reads
                        // FlightRecord depends on this exact slot mapping, so change both sides
                        // together.
                        flight.setStTime(strGrossFare);
                        flight.setEndTime(stop);
                        flight.setStDate(ff);
                        flight.setTckStatus(dtime1);
                        flight.setFlightName(dtime);
                        flight.setFlightNo(FlightNumber);
                        flight.setEndPlace(AvailSeat);
                        flight.setStDay(comission);
                        flight.setEndDay(Refundable);
                        flight.setStPlace1(strAvailSeat2);
                        flight.setStPlace(Baggage);
                        flight.setEndPlace1(AvailInfo);
                        flight.setTimings(AirlineName);
                        flight.setEndDate(FareTypeDescription);
                        flight.setTimings2(netfare);
                        flight.setPnr(PlatingCarrier);
                        flight.setAirlineCode(arrival2);
                        flight.setBookingRef(depart2);
                        this.flights.add(flight);
                        flightMaps.add(flightMap);
                        hasResults = true;
                    } else if (hasResults && i2 != 0) {
                        if (airlines.toString().contains(obj.getString("AirlineName")) &&
                                stops.contains(obj.getString("Stops").toString().trim()) &&
                                categories.contains(obj.getString("AirlineCategory").toString().trim())) {

                            JSONObject jsonObj = new JSONObject();
                            // This record is created and discarded. Continuation segments go into
                            // flightMaps and firstFlightJsons, never into flights, so the
                            // adapter's list has one entry per matched first segment.
                            new FlightRecord();

                            String strFltno = obj.getString("FlightNumber");
                            String strGrossFare = obj.getString("GrossFare");
                            String strFromDt = obj.getString("DepartureDateTime");
                            String strToDt = obj.getString("ArrivalDateTime");
                            String strcabin = obj.getString("Class");
                            String strfromloc = obj.getString("Origin");
                            String strToLocn = obj.getString("Destination");
                            String strFltime = obj.getString("FlyingTime");
                            String strAvlSeat = obj.getString("JourneyTime");
                            String flightTime = !strAvlSeat.equals("") ? (Integer.parseInt(strAvlSeat) / 60) + "h " + (Integer.parseInt(strAvlSeat) % 60) + "m" : "0h 0m";
                            String strFlyTme = !strFltime.equals("") ? (Integer.parseInt(strFltime) / 60) + "h " + (Integer.parseInt(strFltime) % 60) + "m" : "0h 0m";
                            String strAvailSeat2 = obj.getString("RefNum");

                            jsonObj.put("FlightNumber", strFltno);
                            jsonObj.put("GrossFare", strGrossFare);
                            jsonObj.put("DepartureDateTime", strFromDt);
                            jsonObj.put("ArrivalDateTime", strToDt);
                            jsonObj.put("Class", strcabin);
                            jsonObj.put("Origin", strfromloc);
                            jsonObj.put("Destination", strToLocn);
                            jsonObj.put("FlyingTime", strFlyTme);
                            jsonObj.put("JourneyTime", flightTime);
                            jsonObj.put("FlightLogo", strFltno.substring(0, 2));
                            jsonObj.put("RefNumber", strAvailSeat2);

                            flightMap.put("FlightNumber", strFltno);
                            flightMap.put("GrossFare", strGrossFare);
                            flightMap.put("DepartureDateTime", strFromDt);
                            flightMap.put("ArrivalDateTime", strToDt);
                            flightMap.put("Class", strcabin);
                            flightMap.put("Origin", strfromloc);
                            flightMap.put("Destination", strToLocn);
                            flightMap.put("FlyingTime", strFlyTme);
                            flightMap.put("JourneyTime", flightTime);
                            flightMap.put("FlightLogo", strFltno.substring(0, 2));
                            flightMap.put("RefNumber", strAvailSeat2);
                            jsonObj.put("BaseOrigin", this.baseOrigin);
                            jsonObj.put("BaseDestination", this.baseDestination);
                            jsonObj.put("CNX", obj.getString("CNX"));
                            jsonObj.put("Triptype", this.tripType);

                            String stdoff = obj.getString("Comission");
                            String surchrge = obj.getString("ServiceCharge");
                            flightMap.put("BaseOrigin", this.baseOrigin);
                            flightMap.put("BaseDestination", this.baseDestination);
                            flightMap.put("Triptype", this.tripType);
                            flightMap.put("Commission", stdoff);
                            flightMap.put("ServiceCharge", surchrge);
                            flightMap.put("Baggage", obj.getString("Baggage"));
                            flightMap.put("AvailSeat", obj.getString("AvailSeat"));
                            flightMap.put("Refundable", obj.getString("Refundable"));
                            flightMap.put("Stops", obj.getString("Stops"));
                            jsonObj.put("Commission", stdoff);
                            jsonObj.put("ServiceCharge", surchrge);
                            jsonObj.put("Baggage", obj.getString("Baggage"));
                            jsonObj.put("AvailSeat", obj.getString("AvailSeat"));
                            jsonObj.put("Refundable", obj.getString("Refundable"));
                            jsonObj.put("Stops", obj.getString("Stops"));
                            jsonObj.put("StockType", obj.getString("StockType"));
                            jsonObj.put("FareBasisCode", obj.getString("FareBasisCode"));
                            jsonObj.put("Refundable", obj.getString("Refundable"));
                            jsonObj.put("FareTypeDescription", obj.getString("FareTypeDescription"));

                            JSONArray Segww = new JSONArray();
                            Segww.put(jsonObj);

                            if (_FAvail.length() > 1) {
                                try {
                                    JSONArray Seg = new JSONArray();
                                    new StringBuilder().append("").append(_FAvail);
                                    for (int ii = 0; ii < _FAvail.length(); ii++) {
                                        JSONObject obj2 = _FAvail.getJSONObject(ii);
                                        JSONObject jsonObj2 = new JSONObject();
                                        jsonObj2.put("FlightNumber", obj2.getString("FlightNumber"));
                                        jsonObj2.put("GrossFare", obj2.getString("GrossFare"));
                                        jsonObj2.put("DepartureDateTime", obj2.getString("DepartureDateTime"));
                                        jsonObj2.put("ArrivalDateTime", obj2.getString("ArrivalDateTime"));
                                        jsonObj2.put("Class", obj2.getString("Class"));
                                        jsonObj2.put("Origin", obj2.getString("Origin"));
                                        jsonObj2.put("Destination", obj2.getString("Destination"));
                                        jsonObj2.put("FlyingTime", obj2.getString("FlyingTime"));
                                        jsonObj2.put("JourneyTime", obj2.getString("JourneyTime"));
                                        jsonObj2.put("FlightLogo", strFltno.substring(0, 2));
                                        jsonObj2.put("RefNumber", obj2.getString("RefNum"));
                                        jsonObj2.put("BaseOrigin", this.baseOrigin);
                                        jsonObj2.put("BaseDestination", this.baseDestination);
                                        jsonObj2.put("CNX", obj2.getString("CNX"));
                                        jsonObj2.put("Triptype", this.tripType);
                                        jsonObj2.put("Commission", obj2.getString("Comission"));
                                        jsonObj2.put("ServiceCharge", obj2.getString("ServiceCharge"));
                                        jsonObj2.put("Baggage", obj2.getString("Baggage"));
                                        jsonObj2.put("AvailSeat", obj2.getString("AvailSeat"));
                                        jsonObj2.put("Refundable", obj2.getString("Refundable"));
                                        jsonObj2.put("Stops", obj2.getString("Stops"));
                                        jsonObj2.put("AirlineCategory", obj2.getString("AirlineCategory"));
                                        jsonObj2.put("StockType", obj.getString("StockType"));
                                        jsonObj2.put("FareBasisCode", obj.getString("FareBasisCode"));
                                        jsonObj2.put("Refundable", obj.getString("Refundable"));
                                        jsonObj2.put("FareTypeDescription", obj.getString("FareTypeDescription"));
                                        Seg.put(jsonObj2);
                                    }
                                    // Only the last segment's pass adds the full segment array.
                                    // Earlier continuation segments build Seg too, but it is
                                    // dropped, so each multi-segment group adds one entry.
                                    if (_FAvail.length() - 1 == i2) {
                                        this.firstFlightJsons.add(String.valueOf(Seg));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                this.firstFlightJsons.add(String.valueOf(Segww));
                            }

                            // One map is added per accepted segment, so a connecting group adds
                            // several maps to flightMaps but one record to flights.
                            flightMaps.add(flightMap);
                        } else {
                            // a non-matching flight ends this group
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // flightMaps is one list shared by all groups and is not cleared here. Once it has
                // any entry, the same list object is appended to flightGroups for every remaining
                // group, and drawState stays 5 from then on.
                if (flightMaps.size() > 0) {
                    this.drawState = 5;

                    this.flightGroups.add(flightMaps);
                } else {
                    // drawState is only set to 9 while flightMaps is still empty, that is, before
                    // any group in this call has matched.
                    this.drawState = 9;
                    new StringBuilder().append("---drawwww---").append(this.drawState);
                }
            }

            this.assetManager = getAssets();

            // With no groups, the empty view is shown and the filter and sort controls are
            // disabled, so they cannot open on nothing. Nothing re-enables them in this method.
            if (this.flightGroups.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.getLeftBehindView();
                this.filterLayout3.setEnabled(false);
                this.filterLayout3.setClickable(false);
                this.filterLayout3.setFocusable(false);
                this.sortLayout.setEnabled(false);
                this.sortLayout.setClickable(false);
                this.sortLayout.setFocusable(false);
                showToast("Flight not Available");
            }

            // Fresh empty collections are passed on every call, so the adapter starts with no
            // selection carried over from earlier filtering.
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();

            new StringBuilder().append("==111=").append(this.flights.size());

            // A new adapter is built and set on every call, replacing the old one rather than
            // notifying it. The "Y" flag and checkSpecialFare are passed through as given.
            this.adapter = new FlightListAdapter(this.flights, this, this.assetManager, this.checkSpecialFare, "Y",
                    this.progressDialog2, arrayList, jsonArray);
            this.recyclerView.setAdapter(this.adapter);

            new StringBuilder().append("==222=").append(this.flights.size());
        } catch (Exception e3) {
            // a malformed response ends the filtering
        }
    }

}
