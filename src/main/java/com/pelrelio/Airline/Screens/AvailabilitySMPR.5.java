package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.flight.adapter.ChangeFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter2;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;
import model.FlightItem;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import base.BaseActivity;
import com.pelrelio.android.Home_pelrelio;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing outbound and return flight availability side by side. Each load method parses one
 * availability response and rebuilds the lists, adapters and combined flight count for its own leg
 * only.
 */
public class AvailabilitySMPR extends BaseActivity {

    JSONObject departureRequest;
    List<FlightItem> departureFlights;
    List<FlightItem> returnFlights;
    ArrayList<String> departureFlightNumbers;
    ArrayList<String> returnFlightNumbers;
    ArrayList<String> departureFlightCounts;
    ArrayList<String> returnFlightCounts;
    ArrayList<String> departureFares;
    ArrayList<String> returnFares;
    ArrayList<String> returnFareList;
    ArrayList<String> airlineCodes;
    int departureCount;
    int returnCount;
    Dialog progressDialog;
    ArrayList<String> departureArrivalDateTimes;
    ArrayList<String> returnDepartureDateTimes;
    ProgressBar loadingBar;
    RecyclerView departureList;
    RecyclerView.Adapter departureAdapter;
    RecyclerView recyclerView;
    RecyclerView.Adapter departureDateAdapter;
    RecyclerView returnRecycler;
    RecyclerView.Adapter returnAdapter;
    RecyclerView returnDateList;
    RecyclerView.Adapter returnDateAdapter;
    TextView departureLabel;
    TextView departureDateText;
    TextView departureTimeText;
    TextView durationText;
    TextView airlineText;
    TextView arrivalLabel;
    TextView fareText;
    ImageView leftIcon;
    ImageView rightIcon;
    CheckBox filterCheckBox;
    LinearLayout departureContainer;
    LinearLayout loadingLayout;
    LinearLayout priceLayout;
    TextView classLabel;
    TextView flightCountText;
    View touchedChildView;
    MoneyPrefs sessionPrefs;
    TextView amountLabel;
    ImageView fareIcon;
    LinearLayout departureHeader;
    LinearLayout departureHideLayout;
    JSONObject requestObject = new JSONObject();
    JSONObject responseObject = new JSONObject();
    String departureDate;
    String returnDate;
    Boolean isOneWay;
    Boolean returnLoaded;
    Boolean filterApplied;
    Boolean sortApplied;
    ArrayList<String> departureJourneyTimes;
    ArrayList<String> returnJourneyTimes;
    JSONArray flightGroups;
    String originCode;
    String destinationCode;
    String cabinClass;
    ArrayList<String> departureAirlineCodes;
    ArrayList<String> departureFromCodes;
    ArrayList<String> departureArrivals;
    ArrayList<String> departureFareStrings;
    ArrayList<String> returnAirlineCodes;
    ArrayList<String> returnDepartureTimes;
    ArrayList<String> returnArrivalTimes;
    ArrayList<String> returnFareStrings;


    /**
     * Parses the outbound availability response into one FlightItem per entry of "_FAvail", using
     * only the first element of each "Flight_Grp". It touches views directly, so it must run on
     * the UI thread, while adapter binding is still posted through runOnUiThread. Any
     * JSONException abandons the screen and returns home.
     */
    public void loadDepartureFlights(JSONObject Rs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner and right icon are hidden only when both flags are set. Unboxing
                // throws a NullPointerException if isOneWay or returnLoaded has not been assigned
                // yet.
                if (AvailabilitySMPR.this.isOneWay && AvailabilitySMPR.this.returnLoaded) {
                    AvailabilitySMPR.this.rightIcon.setVisibility(View.GONE);
                    AvailabilitySMPR.this.loadingBar.setVisibility(View.GONE);
                }
            }
        });
        // Clears the stored selected outbound position, because indexes from an earlier result set
        // no longer match the new list.
        sessionPrefs.putString("depatureposition", "");
        departureHideLayout.setVisibility(View.VISIBLE);
        departureContainer.setVisibility(View.GONE);
        fareText.setVisibility(View.INVISIBLE);
        // These lists are replaced with fresh instances, so anything still holding the old
        // references keeps the previous results.
        departureAirlineCodes = new ArrayList<>();
        departureFromCodes = new ArrayList<>();
        departureArrivals = new ArrayList<>();
        departureFareStrings = new ArrayList<>();
        departureArrivalDateTimes = new ArrayList<>();
        departureAirlineCodes.clear();
        departureFromCodes.clear();
        departureArrivals.clear();
        departureFareStrings.clear();
        departureArrivalDateTimes.clear();
        departureFlights = new ArrayList<>();
        departureFlightNumbers = new ArrayList<>();
        departureFares = new ArrayList<>();
        airlineCodes = new ArrayList<>();
        // Resets the filter checkbox to checked whenever a new result set loads.
        filterCheckBox.setChecked(true);
        // departureJourneyTimes and departureFlightCounts are cleared, not reallocated, so they
        // must already be created before the first load or this throws a NullPointerException.
        departureJourneyTimes.clear();
        departureFlightCounts.clear();
        try {
            JSONArray availArray = Rs.getJSONArray("_FAvail");

            for (int i = 0; i < availArray.length(); i++) {
                JSONArray flightGroupArray = availArray.getJSONObject(i).getJSONArray("Flight_Grp");
                // Stores the whole group array as text, one entry per result, so index i here
                // lines up with departureFlights.
                airlineCodes.add(flightGroupArray.toString());
                FlightItem flightItem = new FlightItem();
                JSONObject flightGroup = flightGroupArray.getJSONObject(0);
                JSONArray flightsArray = flightGroup.getJSONArray("Flights");
                // Stores the serialized segment list, one entry per result, in the same order as
                // departureFlights.
                departureFlightNumbers.add(String.valueOf(flightsArray));
                int journeyTimeSum = 0;

                // Segments in order. For a connection the item takes its origin and carrier from
                // the first segment and its arrival, destination and fare details from the last.
                // For example, three segments give Stops = "2".
                for (int j = 0; j < flightsArray.length(); j++) {
                    JSONObject flight = flightsArray.getJSONObject(j);
                    if (j == 0) {
                        // Recorded once per result, so departureFlightCounts stays index-aligned
                        // with departureFlights.
                        departureFlightCounts.add(String.valueOf(flightsArray.length()));
                    }

                    // Multi-segment path. Middle segments (0 < j < last) add nothing to the item
                    // or to any list.
                    if (flightsArray.length() > 1) {
                        if (j == 0) {
                            flightItem.setDepartureTime(flight.getString("DepartureTime"));
                            // Despite the list name, this holds the first segment's departure
                            // time.
                            departureFromCodes.add(flight.getString("DepartureTime"));
                            flightItem.setOrigin(flight.getString("Origin"));
                            flightItem.setFlightNumber(flight.getString("FlightNumber"));
                            flightItem.setCarrier(flight.getString("PlatingCarrier"));
                            departureAirlineCodes.add(flight.getString("PlatingCarrier"));
                            flightItem.setAirlineName(flight.getString("AirlineName"));
                            // Passenger counts are re-parsed from prefs on every call. A missing
                            // or non-numeric count throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            double fare = FlightUtils.calculateFare(Integer.parseInt(sessionPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_childcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_infantcount")),
                                    flightGroup.getString("Fare"), flight.getString("PaxType"));
                            departureFares.add(String.valueOf(fare));
                        }
                        // With two or more segments this branch is separate from j == 0, so a
                        // connection adds one entry to departureFares and another to
                        // departureFareStrings.
                        if (flightsArray.length() - 1 == j) {
                            double fare = FlightUtils.calculateFare(Integer.parseInt(sessionPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_childcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_infantcount")),
                                    flightGroup.getString("Fare"), flight.getString("PaxType"));
                            flightItem.setFare(String.valueOf(fare));
                            departureFareStrings.add(String.valueOf(fare));
                            flightItem.setBaggage(flight.getString("Baggage"));
                            flightItem.setAvailSeat(flight.getString("AvailSeat"));
                            flightItem.setRefundable(flight.getString("Refundable"));
                            flightItem.setArrivalTime(flight.getString("ArrivalTime"));
                            departureArrivals.add(flight.getString("ArrivalTime"));
                            flightItem.setDestination(flight.getString("Destination"));
                            flightItem.setJourneyTime(flight.getString("JourneyTime"));
                            departureJourneyTimes.add(flight.getString("JourneyTime"));
                            flightItem.setStops(String.valueOf(flightsArray.length() - 1));
                            flightItem.setRefNum(flight.getString("RefNum"));
                            flightItem.setArrivalTimeText(flight.getString("ArrivalTime"));
                            flightItem.setDepartureTimeText(flight.getString("DepartureTime"));
                            flightItem.setNetFare(flight.getString("NetFare"));
                            flightItem.setFareType(flight.getString("FareTypeDescription"));
                            flightItem.setCommission(flight.getString("Comission"));
                            flightItem.setAvailInfo(flight.getString("AvailInfo"));
                            // journeyTimeSum only ever receives the last segment's FlyingTime on
                            // this path, because middle segments are skipped. The total is
                            // therefore that segment's time, not the sum across segments.
                            journeyTimeSum += Integer.parseInt(flight.getString("FlyingTime"));
                            flightItem.setTotalFlyingTime(String.valueOf(journeyTimeSum));
                            flightItem.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            departureArrivalDateTimes.add(flight.getString("ArrivalDateTime"));
                            flightItem.setDepartureDateTime(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        // Direct-flight path (exactly one segment). The fare is added to both fare
                        // lists and every field comes from this one segment, so the lists receive
                        // one entry per direct result.
                        double fare = FlightUtils.calculateFare(Integer.parseInt(sessionPrefs.getString("Rq_adultcount")),
                                Integer.parseInt(sessionPrefs.getString("Rq_childcount")),
                                Integer.parseInt(sessionPrefs.getString("Rq_infantcount")),
                                flightGroup.getString("Fare"), flight.getString("PaxType"));
                        departureFares.add(String.valueOf(fare));
                        flightItem.setFare(String.valueOf(fare));
                        departureFareStrings.add(String.valueOf(fare));
                        if (j == 0) {
                            flightItem.setFlightNumber(flight.getString("FlightNumber"));
                            flightItem.setOrigin(flight.getString("Origin"));
                            flightItem.setCarrier(flight.getString("PlatingCarrier"));
                            departureAirlineCodes.add(flight.getString("PlatingCarrier"));
                            flightItem.setAirlineName(flight.getString("AirlineName"));
                        }
                        flightItem.setBaggage(flight.getString("Baggage"));
                        flightItem.setAvailSeat(flight.getString("AvailSeat"));
                        flightItem.setRefundable(flight.getString("Refundable"));
                        flightItem.setDepartureTime(flight.getString("DepartureTime"));
                        departureFromCodes.add(flight.getString("DepartureTime"));
                        flightItem.setArrivalTime(flight.getString("ArrivalTime"));
                        departureArrivals.add(flight.getString("ArrivalTime"));
                        flightItem.setDestination(flight.getString("Destination"));
                        flightItem.setJourneyTime(flight.getString("JourneyTime"));
                        departureJourneyTimes.add(flight.getString("JourneyTime"));
                        flightItem.setStops(String.valueOf(flightsArray.length() - 1));
                        flightItem.setRefNum(flight.getString("RefNum"));
                        flightItem.setArrivalTimeText(flight.getString("ArrivalTime"));
                        flightItem.setDepartureTimeText(flight.getString("DepartureTime"));
                        flightItem.setNetFare(flight.getString("NetFare"));
                        flightItem.setFareType(flight.getString("FareTypeDescription"));
                        flightItem.setCommission(flight.getString("Comission"));
                        flightItem.setAvailInfo(flight.getString("AvailInfo"));
                        journeyTimeSum += Integer.parseInt(flight.getString("FlyingTime"));
                        flightItem.setTotalFlyingTime(String.valueOf(journeyTimeSum));
                        flightItem.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                        departureArrivalDateTimes.add(flight.getString("ArrivalDateTime"));
                        flightItem.setDepartureDateTime(flight.getString("DepartureDateTime"));
                    }
                }

                departureFlights.add(flightItem);
            }

            // Cleared again after parsing, in case a selection was stored while the list was
            // rebuilding.
            sessionPrefs.putString("depatureposition", "");
            // The adapter starts with an empty fare-id list and an empty pax array, with "Y"
            // passed as its mode flag.
            ArrayList<String> fareIds = new ArrayList<>();
            JSONArray paxArray = new JSONArray();
            departureAdapter = new DepartureFlightAdapter(departureFlights, this, "Y", fareIds, paxArray, progressDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departureList.setAdapter(departureAdapter);
                }
            });

            departureDateAdapter = new ChangeFlightAdapter(departureFlights, this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setAdapter(departureDateAdapter);
                }
            });
            // Posted after the two setAdapter posts. The UI thread runs them in order, so
            // getAdapter() is already non-null here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The total adds the return count from the most recent return load. It is 0
                    // until that load has run.
                    departureCount = departureList.getAdapter().getItemCount();
                    int totalCount = returnCount + departureCount;
                    flightCountText.setText(String.valueOf(totalCount) + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Both statements have no effect: the flag is read but not used, and the built string
            // is discarded.
            boolean debugLogging = FlightUtils.debugLogging;
            new StringBuilder().append("--RecylerView--").append(e);
            // A malformed response clears the whole task stack and opens the home screen instead
            // of showing a partial list.
            startActivity(new Intent(AvailabilitySMPR.this, Home_pelrelio.class));
            finishAffinity();
        }
    }

    /**
     * Return-leg counterpart of loadDepartureFlights, with the same parsing rules. Its results go
     * into the return-prefixed lists and adapters, and the first element of each "Flight_Grp" is
     * the one read.
     */
    public void loadReturnFlights(JSONObject Rs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same unboxing requirement as the outbound load: isOneWay and returnLoaded must
                // be non-null.
                if (AvailabilitySMPR.this.isOneWay && AvailabilitySMPR.this.returnLoaded) {
                    AvailabilitySMPR.this.rightIcon.setVisibility(View.GONE);
                    AvailabilitySMPR.this.loadingBar.setVisibility(View.GONE);
                }
            }
        });
        // Clears the stored selected return position, because old indexes do not apply to the new
        // list.
        sessionPrefs.putString("returnposition", "");
        loadingLayout.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.GONE);
        fareText.setVisibility(View.INVISIBLE);
        returnAirlineCodes = new ArrayList<>();
        returnDepartureTimes = new ArrayList<>();
        returnArrivalTimes = new ArrayList<>();
        returnFareStrings = new ArrayList<>();
        returnDepartureDateTimes = new ArrayList<>();
        returnAirlineCodes.clear();
        returnDepartureTimes.clear();
        returnArrivalTimes.clear();
        returnFareStrings.clear();
        returnDepartureDateTimes.clear();
        returnFlights = new ArrayList<>();
        returnFlightNumbers = new ArrayList<>();
        returnFares = new ArrayList<>();
        // returnFareList gets one serialized group per result, index-aligned with returnFlights.
        returnFareList = new ArrayList<>();
        filterCheckBox.setChecked(true);
        // returnJourneyTimes and returnFlightCounts must already be created before this runs,
        // because they are cleared, not reallocated.
        returnJourneyTimes.clear();
        returnFlightCounts.clear();
        try {
            JSONArray availArray = Rs.getJSONArray("_FAvail");

            for (int i = 0; i < availArray.length(); i++) {
                JSONArray flightGroupArray = availArray.getJSONObject(i).getJSONArray("Flight_Grp");
                returnFareList.add(flightGroupArray.toString());
                FlightItem flightItem = new FlightItem();
                JSONObject flightGroup = flightGroupArray.getJSONObject(0);
                JSONArray flightsArray = flightGroup.getJSONArray("Flights");
                returnFlightNumbers.add(String.valueOf(flightsArray));
                int journeyTimeSum = 0;

                for (int j = 0; j < flightsArray.length(); j++) {
                    JSONObject flight = flightsArray.getJSONObject(j);
                    if (j == 0) {
                        returnFlightCounts.add(String.valueOf(flightsArray.length()));
                    }

                    if (flightsArray.length() > 1) {
                        if (j == 0) {
                            flightItem.setDepartureTime(flight.getString("DepartureTime"));
                            // Holds the first segment's departure time for connections.
                            returnDepartureTimes.add(flight.getString("DepartureTime"));
                            flightItem.setOrigin(flight.getString("Origin"));
                            flightItem.setFlightNumber(flight.getString("FlightNumber"));
                            flightItem.setCarrier(flight.getString("PlatingCarrier"));
                            returnAirlineCodes.add(flight.getString("PlatingCarrier"));
                            flightItem.setAirlineName(flight.getString("AirlineName"));
                            double fare = FlightUtils.calculateFare(Integer.parseInt(sessionPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_childcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_infantcount")),
                                    flightGroup.getString("Fare"), flight.getString("PaxType"));
                            returnFares.add(String.valueOf(fare));
                        }
                        // For connections this branch runs separately from j == 0, so returnFares
                        // and returnFareStrings each receive their own entry.
                        if (flightsArray.length() - 1 == j) {
                            double fare = FlightUtils.calculateFare(Integer.parseInt(sessionPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_childcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_infantcount")),
                                    flightGroup.getString("Fare"), flight.getString("PaxType"));
                            flightItem.setFare(String.valueOf(fare));
                            returnFareStrings.add(String.valueOf(fare));
                            flightItem.setBaggage(flight.getString("Baggage"));
                            flightItem.setAvailSeat(flight.getString("AvailSeat"));
                            flightItem.setRefundable(flight.getString("Refundable"));
                            flightItem.setArrivalTime(flight.getString("ArrivalTime"));
                            returnArrivalTimes.add(flight.getString("ArrivalTime"));
                            flightItem.setDestination(flight.getString("Destination"));
                            flightItem.setJourneyTime(flight.getString("JourneyTime"));
                            returnJourneyTimes.add(flight.getString("JourneyTime"));
                            flightItem.setStops(String.valueOf(flightsArray.length() - 1));
                            flightItem.setRefNum(flight.getString("RefNum"));
                            flightItem.setArrivalTimeText(flight.getString("ArrivalTime"));
                            flightItem.setDepartureTimeText(flight.getString("DepartureTime"));
                            flightItem.setNetFare(flight.getString("NetFare"));
                            flightItem.setFareType(flight.getString("FareTypeDescription"));
                            flightItem.setCommission(flight.getString("Comission"));
                            flightItem.setAvailInfo(flight.getString("AvailInfo"));
                            // Only the last segment's FlyingTime is added on this path, for the
                            // same reason as in the outbound load.
                            journeyTimeSum += Integer.parseInt(flight.getString("FlyingTime"));
                            flightItem.setTotalFlyingTime(String.valueOf(journeyTimeSum));
                            flightItem.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            flightItem.setDepartureDateTime(flight.getString("DepartureDateTime"));
                            // For return flights the departure date-time is the value collected,
                            // whereas the outbound load collects the arrival date-time.
                            returnDepartureDateTimes.add(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        // Single-segment path. All fields come from this one segment, and the fare
                        // goes into both fare lists.
                        double fare = FlightUtils.calculateFare(Integer.parseInt(sessionPrefs.getString("Rq_adultcount")),
                                Integer.parseInt(sessionPrefs.getString("Rq_childcount")),
                                Integer.parseInt(sessionPrefs.getString("Rq_infantcount")),
                                flightGroup.getString("Fare"), flight.getString("PaxType"));
                        returnFares.add(String.valueOf(fare));
                        flightItem.setFare(String.valueOf(fare));
                        returnFareStrings.add(String.valueOf(fare));
                        if (j == 0) {
                            flightItem.setFlightNumber(flight.getString("FlightNumber"));
                            flightItem.setOrigin(flight.getString("Origin"));
                            flightItem.setCarrier(flight.getString("PlatingCarrier"));
                            returnAirlineCodes.add(flight.getString("PlatingCarrier"));
                            flightItem.setAirlineName(flight.getString("AirlineName"));
                        }
                        flightItem.setBaggage(flight.getString("Baggage"));
                        flightItem.setAvailSeat(flight.getString("AvailSeat"));
                        flightItem.setRefundable(flight.getString("Refundable"));
                        flightItem.setDepartureTime(flight.getString("DepartureTime"));
                        returnDepartureTimes.add(flight.getString("DepartureTime"));
                        flightItem.setArrivalTime(flight.getString("ArrivalTime"));
                        returnArrivalTimes.add(flight.getString("ArrivalTime"));
                        flightItem.setDestination(flight.getString("Destination"));
                        flightItem.setJourneyTime(flight.getString("JourneyTime"));
                        returnJourneyTimes.add(flight.getString("JourneyTime"));
                        flightItem.setStops(String.valueOf(flightsArray.length() - 1));
                        flightItem.setRefNum(flight.getString("RefNum"));
                        flightItem.setArrivalTimeText(flight.getString("ArrivalTime"));
                        flightItem.setDepartureTimeText(flight.getString("DepartureTime"));
                        flightItem.setNetFare(flight.getString("NetFare"));
                        flightItem.setFareType(flight.getString("FareTypeDescription"));
                        flightItem.setCommission(flight.getString("Comission"));
                        flightItem.setAvailInfo(flight.getString("AvailInfo"));
                        journeyTimeSum += Integer.parseInt(flight.getString("FlyingTime"));
                        flightItem.setTotalFlyingTime(String.valueOf(journeyTimeSum));
                        flightItem.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                        flightItem.setDepartureDateTime(flight.getString("DepartureDateTime"));
                        returnDepartureDateTimes.add(flight.getString("DepartureDateTime"));
                    }
                }

                returnFlights.add(flightItem);
            }

            // Cleared again after parsing, in case a selection was stored while the list was
            // rebuilding.
            sessionPrefs.putString("returnposition", "");
            ArrayList<String> fareIds = new ArrayList<>();
            JSONArray paxArray = new JSONArray();
            returnAdapter = new ReturnFlightAdapter(returnFlights, this, "Y", fareIds, paxArray, progressDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnRecycler.setAdapter(returnAdapter);
                }
            });

            returnDateAdapter = new ChangeFlightAdapter2(returnFlights, this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnDateList.setAdapter(returnDateAdapter);
                }
            });
            // Runs after both setAdapter posts, so returnRecycler already has its adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Combines with the outbound count from the last outbound load, so the label
                    // shows the total across both legs.
                    returnCount = returnRecycler.getAdapter().getItemCount();
                    int totalCount = returnCount + departureCount;
                    flightCountText.setText(String.valueOf(totalCount) + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Both statements have no effect: the flag is unused and the built string is
            // discarded.
            boolean debugLogging = FlightUtils.debugLogging;
            new StringBuilder().append("returnparsegroup").append(e);
            // On a parse failure the user is sent home and every activity in the task is finished.
            startActivity(new Intent(AvailabilitySMPR.this, Home_pelrelio.class));
            finishAffinity();
        }
    }
}
