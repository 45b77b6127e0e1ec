package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.FlightAvailabilityAdapter;
import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import views.EmptyStateView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {
    LinearLayout filterLayout3;
    String baseOrigin,baseDestination,tripType;
    List<FlightRecord> flights;
    Dialog progressDialog2;
    JSONObject filteredResult = new JSONObject();
    String lastGrossFare2,firstGrossFare2,selectedSort = "0";
    int drawState = 0;
    TextView flightCountText,statusText;
    RecyclerView.Adapter adapter2;
    EmptyStateView emptyView;
    RelativeLayout sortLayout;
    ArrayList<ArrayList<HashMap<String,String>>> flightGroups;
    ArrayList<HashMap<String,String>> flightMaps;
    List<FlightRecord> otherFlights;
    List<BookedFlight> filteredFlights;
    JSONArray onwardFlights = new JSONArray(),fareFlights = new JSONArray();
    String lastMessage = "";
    ArrayList<String> departureTimes;
    AssetManager assetManager;
    ImageView imageView;
    JSONArray resultArray = new JSONArray();
    CheckBox checkBox2;
    RecyclerView flightRecyclerView;
    ArrayList<String> classCodes = new ArrayList<>();
    Button applyButton2;

    private void loadFilteredFlights(final String fare, final String maxFare, final String departureFrom, final String departureTo, final String airline, final String stops, final String flightType) {
        try {
            // Fresh list per run; clearing it afterwards has no effect on the new instance.
            otherFlights = new ArrayList();
            // departureTimes and filteredFlights must already be created; a null here throws and
            // the outer catch leaves the screen as it was.
            this.departureTimes.clear();
            otherFlights.clear();
            filteredFlights.clear();
            assetManager = getAssets();
            // Resets the checkbox so a selection made against the previous list does not carry
            // over.
            checkBox2.setChecked(false);

            // set once the first flight of a group has passed every filter
            boolean n = false;
            // Latest first-leg departure seen so far, as a parsed clock value; starts below any
            // valid time so the first group always raises it.
            double flightCountLastAddedGrp = -1.0D;
            // Earliest first-leg departure seen so far; starts at 24, above any clock value, so
            // the first group always lowers it.
            double firstFLightInGrp = 24.0D;

            JSONArray _FAv = filteredResult.getJSONArray("_FAvail");
            for (int i = 0; i < _FAv.length(); ++i) {

                JSONArray flights13 = _FAv.getJSONObject(i).getJSONArray("Flights");

                for (int j = 0; j < flights13.length(); ++j) {

                    JSONObject flight = flights13.getJSONObject(j);

                    HashMap<String, String> flightDet = new HashMap();

                    // departure clock time is read from the DepartureDateTime text
                    if (j == 0) {

                        // Assumes a DepartureDateTime of the form "dd MMM yyyy HH.mm" or similar:
                        // characters from index 12 up to three before the end are parsed as a
                        // number, so "01 Jan 2024 14.30:00"-style text would yield 14.30 only if
                        // the layout matches exactly. A shorter string throws
                        // StringIndexOutOfBoundsException, which the outer catch swallows and
                        // leaves the list unchanged.
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) > flightCountLastAddedGrp) {
                            flightCountLastAddedGrp = Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }

                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) < firstFLightInGrp) {
                            firstFLightInGrp = Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }
                    }

                    if (i == 0) {
                        // Fare of every leg in the first group overwrites this, so it ends holding
                        // the last leg of group 0.
                        lastGrossFare2 = flight.getString("GrossFare");
                    }

                    // Overwritten by each group's last leg, so after the loop it holds the last
                    // leg of the last group scanned.
                    if (j == flights13.length() - 1) {
                        firstGrossFare2 = flight.getString("GrossFare");
                    }

                    // fare, maxFare, departureFrom and departureTo must be numeric text; a
                    // non-numeric or null value throws and aborts the whole load through the outer
                    // catch.
                    if (Double.parseDouble(flight.getString("GrossFare")) >= Double.parseDouble(fare)) {

                        // Fare and departure-window filters apply to the first leg only (j == 0);
                        // later legs of the same group skip these checks and are judged by
                        // airline, stops and category alone.
                        if (Double.parseDouble(flight.getString("GrossFare")) <= Double.parseDouble(maxFare) && (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(departureFrom)) && (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(departureTo)) && j == 0) {
                            // Each filter is a substring test: airline, stops and flightType are
                            // lists packed into one string, and a flight passes when its value
                            // occurs anywhere inside. An empty flight value therefore always
                            // passes.
                            if (airline.toString().contains(flight.getString("AirlineName")) && stops.contains(flight.getString("Stops").toString().trim()) && flightType.contains(flight.getString("AirlineCategory").toString().trim())) {

                                JSONObject oj = null;
                                oj = new JSONObject();

                                String FlightNumber = flight.getString("FlightNumber");
                                String GrossFare = flight.getString("GrossFare");
                                String DepartureDateTime = flight.getString("DepartureDateTime");
                                String ArrivalDateTime = flight.getString("ArrivalDateTime");
                                String FlightClass = flight.getString("Class");
                                String Origin = flight.getString("Origin");
                                String Destination = flight.getString("Destination");
                                String flyingTime = flight.getString("FlyingTime");

                                String journeyTime = flight.getString("JourneyTime");
                                String fromTimee="0",toTimee="0";

                                if (!journeyTime.equals("")) {
                                    // Minutes to "Xh Ym" text; e.g. 225 becomes "3h 45m". An empty
                                    // string shows "0h 0m"; any other non-integer throws.
                                    int journeyTime2 = Integer.parseInt(journeyTime);
                                    int jrney_time_hours = Integer.parseInt(journeyTime) / 60;
                                    int jrney_time_hours_remain = Integer.parseInt(journeyTime) % 60;
                                    fromTimee = String.valueOf(jrney_time_hours) + "h " + String.valueOf(jrney_time_hours_remain) + "m";
                                } else {
                                    fromTimee = "0" + "h " + "0" + "m";
                                }

                                if (!flyingTime.equals("")) {
                                    int flight_time_minutes = Integer.parseInt(flyingTime);
                                    int flying_time_hours = Integer.parseInt(flyingTime) / 60;
                                    int flying_time_hours_remain = Integer.parseInt(flyingTime) % 60;
                                    toTimee = String.valueOf(flying_time_hours) + "h " + String.valueOf(flying_time_hours_remain) + "m";
                                } else {
                                    toTimee = "0" + "h " + "0" + "m";
                                }

                                String refNumber = flight.getString("RefNum");

                                String Commission = flight.getString("Comission");
                                String ServiceCharge = flight.getString("ServiceCharge");
                                String Baggage = flight.getString("Baggage");

                                flightDet.put("FlightNumber", FlightNumber);
                                flightDet.put("GrossFare", GrossFare);
                                flightDet.put("DepartureDateTime", DepartureDateTime);
                                flightDet.put("ArrivalDateTime", ArrivalDateTime);
                                flightDet.put("Class", FlightClass);
                                flightDet.put("Origin", Origin);
                                flightDet.put("Destination", Destination);

                                flightDet.put("FlyingTime", toTimee);
                                flightDet.put("JourneyTime", fromTimee);
                                // Needs a FlightNumber of at least two characters; a shorter one
                                // throws and aborts the load.
                                flightDet.put("FlightLogo", FlightNumber.substring(0, 2));

                                flightDet.put("RefNumber", refNumber);
                                flightDet.put("BaseOrigin", baseOrigin);
                                flightDet.put("BaseDestination", baseDestination);
                                flightDet.put("Triptype", tripType);

                                flightDet.put("Commission", Commission);
                                flightDet.put("ServiceCharge", ServiceCharge);
                                flightDet.put("Baggage", Baggage);
                                flightDet.put("AvailSeat", flight.getString("AvailSeat"));
                                flightDet.put("Refundable", flight.getString("Refundable"));
                                flightDet.put("Stops", flight.getString("Stops"));
                                flightDet.put("AirlineCategory", flight.getString("AirlineCategory"));
                                flightDet.put("StockType", flight.getString("StockType"));

                                FlightRecord flightRec = new FlightRecord();

                                oj.put("FlightNumber", FlightNumber);
                                oj.put("GrossFare", GrossFare);
                                oj.put("DepartureDateTime", DepartureDateTime);
                                oj.put("ArrivalDateTime", ArrivalDateTime);
                                oj.put("Class", FlightClass);
                                oj.put("Origin", Origin);
                                oj.put("Destination", Destination);
                                oj.put("FlyingTime", flyingTime);
                                oj.put("JourneyTime", fromTimee);
                                oj.put("FlightLogo", FlightNumber.substring(0, 2));
                                oj.put("RefNumber", refNumber);
                                oj.put("BaseOrigin", baseOrigin);
                                oj.put("BaseDestination", baseDestination);
                                oj.put("Triptype", tripType);
                                oj.put("Commission", Commission);
                                oj.put("CNX", flight.getString("CNX"));
                                oj.put("ServiceCharge", ServiceCharge);
                                oj.put("Baggage", Baggage);
                                oj.put("AvailSeat", flight.getString("AvailSeat"));
                                oj.put("Refundable", flight.getString("Refundable"));
                                oj.put("Stops", flight.getString("Stops"));
                                oj.put("AirlineCategory", flight.getString("AirlineCategory"));
                                oj.put("StockType", flight.getString("StockType"));

                                oj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                oj.put("Refundable", flight.getString("Refundable"));
                                oj.put("PlatingCarrier", flight.getString("PlatingCarrier"));

                                oj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                String Stops = flight.getString("Stops");

                                journeyTime = flight.getString("JourneyTime");

                                String departureTime = flight.getString("DepartureTime");
                                String arrivalTime = flight.getString("ArrivalTime");
                                String availSeat = flight.getString("AvailSeat");
                                String commissionText = flight.getString("Comission");
                                String refundable = flight.getString("Refundable");
                                String baggageText = flight.getString("Baggage");
                                String availInfo = flight.getString("AvailInfo");
                                String airlineName = flight.getString("AirlineName");
                                String fareType = flight.getString("FareTypeDescription");
                                String netFare = flight.getString("NetFare");
                                String platingCarrier = flight.getString("PlatingCarrier");

                                JSONArray jsonObject5 = new JSONArray();
                                jsonObject5.put(oj);
                                // total flying minutes over all legs of a connecting journey
                                int t = 0;
                                // A single-leg group stores just this leg; a multi-leg group is
                                // stored below as the full leg list.
                                if (flights13.length() <= 1) {
                                    departureTimes.add(String.valueOf(jsonObject5));
                                } else {
                                    try {
                                        JSONArray jsonArray3 = new JSONArray();

                                        // Rebuilds every leg of the group, not only the current
                                        // one, so the stored JSON describes the whole connecting
                                        // journey.
                                        for (int i1 = 0; i1 < flights13.length(); i1++) {
                                            JSONObject flight1 = flights13.getJSONObject(i1);

                                            JSONObject obj = new JSONObject();
                                            obj.put("FlightNumber", flight1.getString("FlightNumber"));
                                            obj.put("GrossFare", flight1.getString("GrossFare"));
                                            obj.put("DepartureDateTime", flight1.getString("DepartureDateTime"));
                                            arrivalTime = flight1.getString("ArrivalTime");
                                            obj.put("ArrivalDateTime", flight1.getString("ArrivalDateTime"));
                                            obj.put("Class", flight1.getString("Class"));
                                            obj.put("Origin", flight1.getString("Origin"));
                                            obj.put("Destination", flight1.getString("Destination"));
                                            obj.put("FlyingTime", flight1.getString("FlyingTime"));
                                            obj.put("JourneyTime", flight1.getString("JourneyTime"));
                                            // Logo code comes from the first leg's flight number
                                            // for every leg, so a connection shows one carrier
                                            // logo throughout.
                                            obj.put("FlightLogo", FlightNumber.substring(0, 2));

                                            obj.put("RefNumber", flight1.getString("RefNum"));

                                            obj.put("BaseOrigin", baseOrigin);
                                            obj.put("BaseDestination", baseDestination);
                                            obj.put("Triptype", tripType);

                                            obj.put("CNX", flight1.getString("CNX"));
                                            obj.put("Commission", flight1.getString("Comission"));
                                            obj.put("ServiceCharge", flight1.getString("ServiceCharge"));
                                            obj.put("Baggage", flight1.getString("Baggage"));
                                            obj.put("AvailSeat", flight1.getString("AvailSeat"));
                                            obj.put("Refundable", flight1.getString("Refundable"));
                                            obj.put("Stops", flight1.getString("Stops"));
                                            obj.put("AirlineCategory", flight1.getString("AirlineCategory"));
                                            // StockType, FareBasisCode, Refundable and
                                            // FareTypeDescription are taken from the matched leg,
                                            // not from flight1, so all legs share those values.
                                            obj.put("StockType", flight.getString("StockType"));

                                            obj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                            obj.put("Refundable", flight.getString("Refundable"));
                                            obj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                            // Sums leg minutes; e.g. legs of 95 and 130 give t =
                                            // 225. A non-numeric FlyingTime throws
                                            // NumberFormatException, which is not a JSONException
                                            // and so reaches the outer catch.
                                            t = t + Integer.parseInt(flight1.getString("FlyingTime"));
                                            journeyTime = flight1.getString("JourneyTime");
                                            jsonArray3.put(obj);
                                        }
                                        // With j == 0 and more than one leg this is false, so the
                                        // first-leg branch never adds the multi-leg list itself;
                                        // it is added only when the last leg is reached in the
                                        // second branch.
                                        if (flights13.length() - 1 == j) {

                                            departureTimes.add(String.valueOf(jsonArray3));
                                        }

                                    } catch (JSONException d) {
                                        d.printStackTrace();
                                    }
                                }

                                // For a single-leg group t stays 0, so the record falls back to
                                // JourneyTime; a multi-leg group reports the summed flying minutes
                                // instead.
                                if (String.valueOf(t).equals("0")) {
                                    flyingTime = journeyTime;
                                } else {
                                    flyingTime = String.valueOf(t);
                                }

                                // FlightRecord setters are filled by position rather than by name:
                                // fare goes to StTime, stops to EndTime, flying minutes to StDate
                                // and so on, matching how the adapter reads them.
                                flightRec.setStTime(GrossFare);
                                flightRec.setEndTime(Stops);
                                flightRec.setStDate(flyingTime);
                                // Holds the ArrivalTime of the last leg when the group has several
                                // legs, because the loop above reassigns arrivalTime for each one.
                                flightRec.setTckStatus(arrivalTime);
                                flightRec.setFlightName(departureTime);
                                flightRec.setFlightNo(FlightNumber);
                                flightRec.setEndPlace(availSeat);
                                flightRec.setStDay(commissionText);
                                flightRec.setEndDay(refundable);
                                flightRec.setStPlace1(refNumber);
                                flightRec.setStPlace(baggageText);
                                flightRec.setEndPlace1(availInfo);
                                flightRec.setTimings(airlineName);
                                flightRec.setEndDate(fareType);
                                flightRec.setTimings2(netFare);
                                flightRec.setPnr(platingCarrier);
                                // Only first legs that pass all filters create a FlightRecord;
                                // later matching legs add only a map, so the adapter lists one row
                                // per journey.
                                otherFlights.add(flightRec);
                                flightMaps.add(flightDet);
                                n = true;
                                continue;
                            }
                        }
                    }

                    // later legs are only taken once a first leg has matched; any other case ends this group
                    if ((n == true && j == 0) || n != true) {
                        break;
                    }

                    // Later legs of an accepted group must still match airline, stops and
                    // category; the first that fails ends the group by the break below.
                    if (airline.toString().contains(flight.getString("AirlineName"))) {

                        if (stops.contains(flight.getString("Stops").toString().trim())) {

                            if (flightType.contains(flight.getString("AirlineCategory").toString().trim())) {
                                JSONObject oj = null;

                                oj = new JSONObject();

                                String FlightNumber = flight.getString("FlightNumber");
                                String GrossFare = flight.getString("GrossFare");

                                String DepartureDateTime = flight.getString("DepartureDateTime");
                                String ArrivalDateTime = flight.getString("ArrivalDateTime");
                                String FlightClass = flight.getString("Class");
                                String Origin = flight.getString("Origin");
                                String Destination = flight.getString("Destination");
                                String flyingTime = flight.getString("FlyingTime");

                                String journeyTime = flight.getString("JourneyTime");
                                String fromTimee="0",toTimee="0";

                                if (!journeyTime.equals("")) {
                                    int journeyTime2 = Integer.parseInt(journeyTime);
                                    int jrney_time_hours = Integer.parseInt(journeyTime) / 60;
                                    int jrney_time_hours_remain = Integer.parseInt(journeyTime) % 60;
                                    fromTimee = String.valueOf(jrney_time_hours) + "h " + String.valueOf(jrney_time_hours_remain) + "m";
                                } else {
                                    fromTimee = "0" + "h " + "0" + "m";
                                }

                                if (!flyingTime.equals("")) {
                                    int flight_time_minutes = Integer.parseInt(flyingTime);
                                    int flying_time_hours = Integer.parseInt(flyingTime) / 60;
                                    int flying_time_hours_remain = Integer.parseInt(flyingTime) % 60;
                                    toTimee = String.valueOf(flying_time_hours) + "h " + String.valueOf(flying_time_hours_remain) + "m";
                                } else {
                                    toTimee = "0" + "h " + "0" + "m";
                                }

                                String refNumber = flight.getString("RefNum");
                                String Commission = flight.getString("Comission");
                                String ServiceCharge = flight.getString("ServiceCharge");

                                flightDet.put("FlightNumber", FlightNumber);
                                flightDet.put("GrossFare", GrossFare);
                                flightDet.put("DepartureDateTime", DepartureDateTime);
                                flightDet.put("ArrivalDateTime", ArrivalDateTime);
                                flightDet.put("Class", FlightClass);
                                flightDet.put("Origin", Origin);
                                flightDet.put("Destination", Destination);

                                flightDet.put("FlyingTime", toTimee);
                                flightDet.put("JourneyTime", fromTimee);
                                flightDet.put("FlightLogo", FlightNumber.substring(0, 2));
                                flightDet.put("RefNumber", refNumber);
                                flightDet.put("BaseOrigin", baseOrigin);
                                flightDet.put("BaseDestination", baseDestination);
                                flightDet.put("Triptype", tripType);
                                flightDet.put("Commission", Commission);
                                flightDet.put("ServiceCharge", ServiceCharge);
                                flightDet.put("Baggage", flight.getString("Baggage"));
                                flightDet.put("AvailSeat", flight.getString("AvailSeat"));
                                flightDet.put("Refundable", flight.getString("Refundable"));
                                flightDet.put("Stops", flight.getString("Stops"));

                                oj.put("FlightNumber", FlightNumber);
                                oj.put("GrossFare", GrossFare);
                                oj.put("DepartureDateTime", DepartureDateTime);
                                oj.put("ArrivalDateTime", ArrivalDateTime);

                                oj.put("Class", FlightClass);

                                oj.put("Origin", Origin);

                                oj.put("Destination", Destination);

                                oj.put("FlyingTime", toTimee);
                                oj.put("JourneyTime", fromTimee);

                                oj.put("FlightLogo", FlightNumber.substring(0, 2));
                                oj.put("RefNumber", refNumber);

                                oj.put("BaseOrigin", baseOrigin);
                                oj.put("BaseDestination", baseDestination);
                                oj.put("CNX", flight.getString("CNX"));
                                oj.put("Triptype", tripType);
                                oj.put("Commission", Commission);
                                oj.put("ServiceCharge", ServiceCharge);
                                oj.put("Baggage", flight.getString("Baggage"));
                                oj.put("AvailSeat", flight.getString("AvailSeat"));
                                oj.put("Refundable", flight.getString("Refundable"));

                                oj.put("Stops", flight.getString("Stops"));
                                oj.put("StockType", flight.getString("StockType"));

                                oj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                oj.put("Refundable", flight.getString("Refundable"));
                                oj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                JSONArray jsonObject5 = new JSONArray();
                                jsonObject5.put(oj);
                                if (flights13.length() <= 1) {

                                    departureTimes.add(String.valueOf(jsonObject5));

                                } else {

                                    try {

                                        JSONArray jsonArray3 = new JSONArray();

                                        for (int i1 = 0; i1 < flights13.length(); i1++) {
                                            JSONObject flight1 = flights13.getJSONObject(i1);

                                            JSONObject obj = new JSONObject();
                                            obj.put("FlightNumber", flight1.getString("FlightNumber"));
                                            obj.put("GrossFare", flight1.getString("GrossFare"));
                                            obj.put("DepartureDateTime", flight1.getString("DepartureDateTime"));
                                            obj.put("ArrivalDateTime", flight1.getString("ArrivalDateTime"));
                                            obj.put("Class", flight1.getString("Class"));
                                            obj.put("Origin", flight1.getString("Origin"));
                                            obj.put("Destination", flight1.getString("Destination"));
                                            obj.put("FlyingTime", flight1.getString("FlyingTime"));
                                            obj.put("JourneyTime", flight1.getString("JourneyTime"));
                                            obj.put("FlightLogo", FlightNumber.substring(0, 2));
                                            obj.put("RefNumber", flight1.getString("RefNum"));
                                            obj.put("BaseOrigin", baseOrigin);
                                            obj.put("BaseDestination", baseDestination);
                                            obj.put("CNX", flight1.getString("CNX"));
                                            obj.put("Triptype", tripType);
                                            obj.put("Commission", flight1.getString("Comission"));
                                            obj.put("ServiceCharge", flight1.getString("ServiceCharge"));
                                            obj.put("Baggage", flight1.getString("Baggage"));
                                            obj.put("AvailSeat", flight1.getString("AvailSeat"));
                                            obj.put("Refundable", flight1.getString("Refundable"));

                                            obj.put("Stops", flight1.getString("Stops"));
                                            obj.put("AirlineCategory", flight1.getString("AirlineCategory"));
                                            obj.put("StockType", flight.getString("StockType"));

                                            obj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                            obj.put("Refundable", flight.getString("Refundable"));
                                            obj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                            jsonArray3.put(obj);
                                        }
                                        if (flights13.length() - 1 == j) {

                                            departureTimes.add(String.valueOf(jsonArray3));
                                        }

                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }

                                }

                                // No FlightRecord here: later legs only extend the detail maps
                                // and, at the last leg, the stored multi-leg JSON.
                                flightMaps.add(flightDet);
                                continue;
                            }
                        }
                    }
                    break;
                }

                // flightMaps is never cleared between groups, so once one group matches, every
                // later group re-adds the same growing list and drawState stays 5.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    flightGroups.add(flightMaps);
                } else {
                    drawState = 9;
                }

            }
            assetManager = getAssets();

            // Empty result disables the filter and sort controls so they cannot be used on an
            // empty list.
            if (flightGroups.size() == 0) {

                emptyView.setVisibility(View.VISIBLE);
                emptyView.getLeftBehindView();
                filterLayout3.setEnabled(false);
                filterLayout3.setClickable(false);
                filterLayout3.setFocusable(false);

                sortLayout.setEnabled(false);
                sortLayout.setClickable(false);
                sortLayout.setFocusable(false);
                showToast("Flight not Available");

            }

            ArrayList<String> strings = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            // Adapter is rebuilt on every call from otherFlights, which was recreated at the
            // start, so rows never carry over between filter runs.
            adapter2 = new FlightAvailabilityAdapter(otherFlights, this, assetManager, checkBox2, "Y", progressDialog2, strings, jsonArray);
            flightRecyclerView.setAdapter(adapter2);
            // Count shown adds the flights list, which this method does not clear, to the rows
            // just filtered.
            int i = flights.size() + otherFlights.size();
            flightCountText.setText(i + " Flights");
        } catch (Exception c) {
            // a malformed entry ends the filtering without updating the list
        }
    }
}
