/*
 * Turns two flight-availability JSON responses, one for the outbound trip and one for the return
 * trip, into FlightItem lists and shows each side in its own pair of RecyclerViews on a round-trip
 * results screen. showOutboundResults and showReturnResults are independent and may run in either
 * order. Each rebuilds only its own side's lists and adapters, then recomputes the shared
 * flight-count header from both cached counts, so whichever runs last shows the full total. Next
 * to the FlightItem list, each method fills parallel string lists that hold one element per
 * airline entry, in adapter row order. A JSONException in either parse leaves the screen and
 * returns to Home_pelrelio.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import app.flight.adapter.ChangeFlightAdapter2;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter;
import model.FlightItem;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import com.pelrelio.android.Home_pelrelio;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outbound and return state live in separate field sets. Only flightCountText, fareText,
 * filterCheckBox, the loading views and the two count fields are touched by both parse methods.
 */
public class AvailabilityTwoway extends BaseActivity {
    String adapterMode;
    RecyclerView departureRecycler;
    RecyclerView returnRecycler;
    TextView fareText;
    RecyclerView returnFareRecycler;
    LinearLayout backLayout;

    JSONObject[] fareObjects;

    TextView departureFareLabel;

    ImageView imgRef;
    RecyclerView.Adapter departureAdapter;
    MoneyPrefs sessionStore;
    RecyclerView.Adapter returnAdapter;
    ImageView loadingImage;
    RecyclerView.Adapter returnFareAdapter;
    TextView returnAirlineLabel;
    TextView dateText2;
    TextView arriveLabel;
    /**
     * The loading-indicator check at the top of each parse method needs both of these to be true;
     * neither parse method sets them.
     */
    boolean outboundLoaded = false, returnLoaded = false;
    /**
     * Static, so the values outlive this activity instance and other classes can see them. The
     * parse methods set both to true together, and only when both instance flags above are already
     * true.
     */
    public static boolean outboundLoadingDone, returnLoadingDone;
    Dialog loadingDialog;
    Button continueButton;
    LinearLayout depLayout;

    LinearLayout retLayout;
    LinearLayout depHideLayout;
    LinearLayout retHideLayout;
    LinearLayout resultsLayout;
    RecyclerView departurePanelRecycler;
    RecyclerView.Adapter departurePanelAdapter;
    TextView infoText;
    CheckBox filterCheckBox;
    TextView fareLabel;
    ProgressBar progressBar;
    TextView flightCountText;

    /**
     * Outbound GrossFare of the last leg of each entry, kept as a double string such as "4500.0".
     */
    ArrayList<String> classList = new ArrayList<>();
    /**
     * Outbound ArrivalDateTime of the last leg of each entry.
     */
    ArrayList<String> pendingList = new ArrayList<>();
    /**
     * Filled by showReturnResults with the return GrossFare of the last leg of each entry.
     */
    ArrayList<String> departureCities = new ArrayList<>();
    /**
     * Outbound DepartureTime of the first leg of each entry.
     */
    ArrayList<String> departureOrigins = new ArrayList<>();

    /**
     * Outbound ArrivalTime of the last leg of each entry.
     */
    ArrayList<String> departureDestinations = new ArrayList<>();
    /**
     * Filled by showReturnResults with the DepartureDateTime of the last return leg of each entry.
     */
    ArrayList<String> arrivalCities = new ArrayList<>();

    JSONObject airlineData = new JSONObject();

    ArrayList<String> selectedFlights = new ArrayList<>();
    ArrayList<String> departureAirlineCodes = new ArrayList<>();
    String depFromTime = "00";
    String arrFromTime = "00";

    ArrayList<String> returnAirlineCodes = new ArrayList<>();
    /**
     * Return DepartureTime of the first leg of each entry; the next list holds the return
     * ArrivalTime of the last leg.
     */
    ArrayList<String> returnDepartureTimes = new ArrayList<>();
    ArrayList<String> returnArrivalTimes = new ArrayList<>();

    /**
     * JourneyTime of the last leg of each entry, one list per direction.
     */
    ArrayList<String> departureJourneyCodes = new ArrayList<>();
    ArrayList<String> returnJourneyCodes = new ArrayList<>();

    /**
     * Number of legs, not stops, in each entry, recorded once per entry. The FlightItem itself
     * stores legs minus one.
     */
    ArrayList<String> departureStopCounts = new ArrayList<>();
    ArrayList<String> returnStopCounts = new ArrayList<>();
    ArrayList<String> allAirlines = new ArrayList<>();

    JSONObject[] flightJsonArray;

    List<FlightItem> onwardFlights;
    List<FlightItem> returnFlights;
    /**
     * Each outbound entry's first-group Flights array, as a JSON string.
     */
    ArrayList<String> departureFlightStrings;
    /**
     * Each return entry's first-group Flights array, as a JSON string.
     */
    ArrayList<String> returnAirlines;
    /**
     * Outbound GrossFare of the first leg of each entry.
     */
    ArrayList<String> departureFlightIds;
    /**
     * Return GrossFare of the first leg of each entry.
     */
    ArrayList<String> pathList;
    /**
     * The whole Flight_Grp array of each outbound entry as a JSON string, including every fare
     * option and not only the one shown.
     */
    ArrayList<String> departureFareStrings;
    /**
     * The whole Flight_Grp array of each return entry as a JSON string.
     */
    ArrayList<String> airlineFilters;
    /**
     * Item counts cached after each side's adapter is attached. The header can then add the other
     * side's last count without reading its RecyclerView.
     */
    int outboundFlightCount = 0;
    int returnFlightCount = 0;

    /**
     * Rebuilds the outbound list from result. Views are changed directly here, so this is expected
     * on the main thread. There, each runOnUiThread block runs at once, in the order written; from
     * another thread the blocks are queued in that same order.
     */
    public void showOutboundResults(JSONObject result) {

        // Hides the spinner and progress bar only once both instance flags are set, then marks
        // both static flags done.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (outboundLoaded && returnLoaded) {
                    loadingImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    outboundLoadingDone = true;
                    returnLoadingDone = true;
                }
            }
        });
        // Clears the stored outbound position. It is cleared again after parsing, so the key is
        // empty both during and after the rebuild.
        sessionStore.putString("depatureposition", "");

        // Shows the placeholder layout and hides the outbound layout. The fare text becomes
        // INVISIBLE, so it keeps its space in the layout.
        depHideLayout.setVisibility(View.VISIBLE);
        depLayout.setVisibility(View.GONE);
        fareText.setVisibility(View.INVISIBLE);
        // Fresh lists are assigned first, so any object holding the old lists keeps their old
        // contents; the clear() calls then act on the new empty lists. departureJourneyCodes and
        // departureStopCounts are cleared in place instead, which also empties them for any other
        // holder.
        departureAirlineCodes = new ArrayList<>();
        departureOrigins = new ArrayList<>();

        departureDestinations = new ArrayList<>();
        classList = new ArrayList<>();
        pendingList = new ArrayList<>();
        departureAirlineCodes.clear();
        departureOrigins.clear();
        departureDestinations.clear();
        classList.clear();
        pendingList.clear();
        onwardFlights = new ArrayList<>();
        departureFlightStrings = new ArrayList<>();
        departureFlightIds = new ArrayList<>();
        departureFareStrings = new ArrayList<>();
        // Each new result re-checks the filter box.
        filterCheckBox.setChecked(true);


        departureJourneyCodes.clear();
        departureStopCounts.clear();
        try {
            // If "_FAvail" is missing, a JSONException is thrown and the catch block sends the
            // user home.
            JSONArray avail_flights = result.getJSONArray("_FAvail");

            // Each entry becomes one FlightItem and, when it has at least one leg, adds one
            // element to each outbound side list. Index i therefore means the same entry in every
            // list.
            for (int i = 0; i < avail_flights.length(); i++) {
                JSONObject airline = avail_flights.getJSONObject(i);
                JSONArray flights_grp = airline.getJSONArray("Flight_Grp");

                departureFareStrings.add(flights_grp.toString());
                FlightItem onwardItem = new FlightItem();
                // Only the first fare group's legs describe the row; the other groups only show up
                // in the fare-count label. An empty Flight_Grp makes getJSONObject(0) throw.
                JSONArray flights = flights_grp.getJSONObject(0).getJSONArray("Flights");
                departureFlightStrings.add(String.valueOf(flights));
                // Reset for each entry. Only the last leg adds to it below, so the shown flying
                // time is that leg's value alone.
                int totalFlight = 0;
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    if (j == 0) {
                        // Two legs record "2" here, while setStopCount below stores "1".
                        departureStopCounts.add(String.valueOf(flights.length()));
                    }

                    // When there are several legs, leg 0 supplies the departure side, flight
                    // number and airline, and the last leg supplies fare, arrival and the rest.
                    // With three legs, j=1 adds nothing. Because the length is above 1, j==0 and
                    // the last index never coincide.
                    if (flights.length() > 1) {
                        if (j == 0) {
                            onwardItem.setDepartureTime(flight.getString("DepartureTime"));
                            departureOrigins.add(flight.getString("DepartureTime"));
                            onwardItem.setOrigin(flight.getString("Origin"));
                            onwardItem.setFlightNumber(flight.getString("FlightNumber"));
                            // A Flight_Grp with 4 fare groups gives "+ 4 Fare(s)".
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            onwardItem.setFareCountLabel(fare_count);
                            onwardItem.setAirlineName(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            departureAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            onwardItem.setAirlineRawName(flight.getString("AirlineName"));
                            // The first leg's fare goes to departureFlightIds. Parsing and
                            // re-stringing turns "4500" into "4500.0".
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            departureFlightIds.add(String.valueOf(paxFare));

                        }
                        if (flights.length() - 1 == j) {
                            // The last leg's fare becomes the row price and goes to classList, so
                            // the two lists can differ on multi-leg trips.
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            onwardItem.setFareAmount(String.valueOf(paxFare));
                            classList.add(String.valueOf(paxFare));
                            onwardItem.setAvailSeat(flight.getString("AvailSeat"));
                            onwardItem.setRefundable(flight.getString("Refundable"));
                            onwardItem.setArrivalTime(flight.getString("ArrivalTime"));
                            departureDestinations.add(flight.getString("ArrivalTime"));
                            onwardItem.setDestination(flight.getString("Destination"));
                            onwardItem.setJourneyTime(flight.getString("JourneyTime"));
                            departureJourneyCodes.add(flight.getString("JourneyTime"));
                            onwardItem.setStopCount(String.valueOf(flights.length() - 1));
                            onwardItem.setRefNum(flight.getString("RefNum"));
                            onwardItem.setNetFare(flight.getString("NetFare"));
                            onwardItem.setFareType(flight.getString("FareTypeDescription"));
                            onwardItem.setCommission(flight.getString("Comission"));

                            // With exactly two legs, the layover label is built from leg 0's
                            // arrival, leg 1's departure and leg 1's origin, which is the
                            // connecting airport. Three or more legs get fixed text.
                            String layoverText = flights.length() - 1 == 1 ? FlightUtils.layoverLabel(flights.getJSONObject(0).getString("ArrivalDateTime"), flights.getJSONObject(1).getString("DepartureDateTime"), flights.getJSONObject(1).getString("Origin")) : "Multiple Layovers";
                            onwardItem.setLayover(layoverText);
                            // Computed from the first leg's departure to the last leg's arrival,
                            // covering the whole trip.
                            String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                            onwardItem.setDuration(dayOffset);
                            onwardItem.setAvailInfo(flight.getString("AvailInfo"));
                            // An empty FlyingTime leaves the item's value empty rather than "0".
                            // Otherwise, with totalFlight at 0, a value of "135" is stored as
                            // "135".
                            if (!flight.getString("FlyingTime").equals("")) {
                                int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                                totalFlight += flyingTime;
                                onwardItem.setFlyingTime(String.valueOf(totalFlight));
                            } else {
                                onwardItem.setFlyingTime("");
                            }
                            pendingList.add(flight.getString("ArrivalDateTime"));
                        }
                    } else {
                        // Here the trip has exactly one leg, so j is always 0. The same fare goes
                        // to both departureFlightIds and classList, keeping the lists the same
                        // length as in the multi-leg branch.
                        double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                        departureFlightIds.add(String.valueOf(paxFare));
                        onwardItem.setFareAmount(String.valueOf(paxFare));
                        classList.add(String.valueOf(paxFare));
                        if (j == 0) {
                            onwardItem.setFlightNumber(flight.getString("FlightNumber"));
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            onwardItem.setFareCountLabel(fare_count);
                            onwardItem.setOrigin(flight.getString("Origin"));
                            onwardItem.setAirlineName(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            departureAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            onwardItem.setAirlineRawName(flight.getString("AirlineName"));
                        }
                        onwardItem.setAvailSeat(flight.getString("AvailSeat"));
                        onwardItem.setRefundable(flight.getString("Refundable"));
                        onwardItem.setDepartureTime(flight.getString("DepartureTime"));
                        departureOrigins.add(flight.getString("DepartureTime"));
                        onwardItem.setArrivalTime(flight.getString("ArrivalTime"));
                        departureDestinations.add(flight.getString("ArrivalTime"));
                        onwardItem.setDestination(flight.getString("Destination"));
                        onwardItem.setJourneyTime(flight.getString("JourneyTime"));
                        departureJourneyCodes.add(flight.getString("JourneyTime"));
                        onwardItem.setStopCount(String.valueOf(flights.length() - 1));
                        onwardItem.setRefNum(flight.getString("RefNum"));
                        onwardItem.setNetFare(flight.getString("NetFare"));
                        onwardItem.setFareType(flight.getString("FareTypeDescription"));
                        onwardItem.setCommission(flight.getString("Comission"));

                        // A direct flight has no layover text.
                        String layoverText = "";
                        onwardItem.setLayover(layoverText);
                        String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                        onwardItem.setDuration(dayOffset);
                        onwardItem.setAvailInfo(flight.getString("AvailInfo"));
                        if (!flight.getString("FlyingTime").equals("")) {
                            int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                            totalFlight += flyingTime;
                            onwardItem.setFlyingTime(String.valueOf(totalFlight));
                        } else {
                            onwardItem.setFlyingTime("");
                        }
                        pendingList.add(flight.getString("ArrivalDateTime"));
                    }

                }

                // Added even when Flights is empty. In that case the item is blank, no side list
                // grows, and later indices no longer match.
                onwardFlights.add(onwardItem);
            }
            sessionStore.putString("depatureposition", "");
            ArrayList<String> selectedKeys = new ArrayList<>();
            JSONArray selectedResponses = new JSONArray();
            // The adapter gets "Y", a fresh empty key list and JSON array, and the shared
            // loadingDialog. It is built on the calling thread and attached on the UI thread.
            departureAdapter = new DepartureFlightAdapter(onwardFlights, AvailabilityTwoway.this, "Y", selectedKeys, selectedResponses, loadingDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departureRecycler.setAdapter(departureAdapter);
                }
            });
            // The panel adapter shares the same onwardFlights list object as departureAdapter.
            departurePanelAdapter = new ChangeFlightAdapter(onwardFlights, AvailabilityTwoway.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departurePanelRecycler.setAdapter(departurePanelAdapter);
                }
            });
            // Queued after the setAdapter block, so getAdapter() is not null here. With 12
            // outbound and 9 cached return rows, the header shows "21 Flights".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the header shows outbound and return results together
                    outboundFlightCount = departureRecycler.getAdapter().getItemCount();
                    int sumOfFlight = returnFlightCount + outboundFlightCount;
                    String counts = String.valueOf(sumOfFlight) + " Flights";
                    flightCountText.setText(counts);
                }
            });
        } catch (JSONException e) {
            // Any JSONException, including a single missing field on one leg, drops the whole
            // result. finishAffinity closes this activity and those below it in its task, so lists
            // already filled are left partly built.
            e.printStackTrace();
            Intent i = new Intent(AvailabilityTwoway.this, Home_pelrelio.class);
            startActivity(i);
            finishAffinity();
        }
    }

    /**
     * Mirrors showOutboundResults for the return side, using its own lists, the "returnposition"
     * key, and returnRecycler and returnFareRecycler. For the last leg it records
     * DepartureDateTime in arrivalCities, where the outbound side records ArrivalDateTime.
     */
    public void showReturnResults(JSONObject result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (outboundLoaded && returnLoaded) {
                    loadingImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    outboundLoadingDone = true;
                    returnLoadingDone = true;
                }
            }
        });
        // Clears the stored return position before and again after the rebuild, as the outbound
        // side does with its own key.
        sessionStore.putString("returnposition", "");

        retHideLayout.setVisibility(View.VISIBLE);
        retLayout.setVisibility(View.GONE);
        fareText.setVisibility(View.INVISIBLE);
        // Fresh lists replace the old ones, so earlier holders keep the old data.
        // returnJourneyCodes and returnStopCounts are emptied in place instead.
        returnAirlineCodes = new ArrayList<>();
        returnDepartureTimes = new ArrayList<>();
        returnArrivalTimes = new ArrayList<>();
        departureCities = new ArrayList<>();
        arrivalCities = new ArrayList<>();
        returnAirlineCodes.clear();
        returnDepartureTimes.clear();
        returnArrivalTimes.clear();
        departureCities.clear();
        arrivalCities.clear();
        returnFlights = new ArrayList<>();
        returnAirlines = new ArrayList<>();
        pathList = new ArrayList<>();
        airlineFilters = new ArrayList<>();
        filterCheckBox.setChecked(true);

        returnJourneyCodes.clear();
        returnStopCounts.clear();
        try {
            JSONArray avail_flights = result.getJSONArray("_FAvail");

            // One FlightItem per entry. Every return side list grows by one per entry that has at
            // least one leg.
            for (int i = 0; i < avail_flights.length(); i++) {
                JSONObject airline = avail_flights.getJSONObject(i);
                JSONArray flights_grp = airline.getJSONArray("Flight_Grp");
                // Holds the full Flight_Grp string of each return entry.
                airlineFilters.add(flights_grp.toString());
                FlightItem returnItem = new FlightItem();
                int totalFlight = 0;
                JSONArray flights = flights_grp.getJSONObject(0).getJSONArray("Flights");
                returnAirlines.add(String.valueOf(flights));
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    if (j == 0) {
                        returnStopCounts.add(String.valueOf(flights.length()));
                    }
                    // Leg 0 fills the departure fields and pathList, and the last leg fills the
                    // fare, arrival fields and departureCities. Middle legs of a trip with three
                    // or more legs add nothing.
                    if (flights.length() > 1) {
                        if (j == 0) {
                            returnItem.setDepartureTime(flight.getString("DepartureTime"));
                            returnDepartureTimes.add(flight.getString("DepartureTime"));
                            returnItem.setOrigin(flight.getString("Origin"));
                            returnItem.setFlightNumber(flight.getString("FlightNumber"));
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            returnItem.setFareCountLabel(fare_count);
                            returnItem.setAirlineName(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnItem.setAirlineRawName(flight.getString("AirlineName"));
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            pathList.add(String.valueOf(paxFare));
                        }
                        if (flights.length() - 1 == j) {
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            returnItem.setFareAmount(String.valueOf(paxFare));
                            departureCities.add(String.valueOf(paxFare));
                            returnItem.setAvailSeat(flight.getString("AvailSeat"));
                            returnItem.setRefundable(flight.getString("Refundable"));
                            returnItem.setArrivalTime(flight.getString("ArrivalTime"));
                            returnArrivalTimes.add(flight.getString("ArrivalTime"));
                            returnItem.setDestination(flight.getString("Destination"));
                            returnItem.setJourneyTime(flight.getString("JourneyTime"));
                            returnJourneyCodes.add(flight.getString("JourneyTime"));
                            returnItem.setStopCount(String.valueOf(flights.length() - 1));
                            returnItem.setRefNum(flight.getString("RefNum"));
                            returnItem.setNetFare(flight.getString("NetFare"));
                            returnItem.setFareType(flight.getString("FareTypeDescription"));
                            returnItem.setCommission(flight.getString("Comission"));
                            // Two legs give a computed layover at leg 1's origin; more legs give
                            // the fixed "Multiple Layovers" text.
                            String layoverText = flights.length() - 1 == 1 ? FlightUtils.layoverLabel(flights.getJSONObject(0).getString("ArrivalDateTime"), flights.getJSONObject(1).getString("DepartureDateTime"), flights.getJSONObject(1).getString("Origin")) : "Multiple Layovers";
                            returnItem.setLayover(layoverText);
                            String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                            returnItem.setDuration(dayOffset);
                            returnItem.setAvailInfo(flight.getString("AvailInfo"));

                            // Only the last leg reaches this point, so an entry's flying time is
                            // that leg's FlyingTime. An empty FlyingTime leaves the item's flying
                            // time empty.
                            if (!flight.getString("FlyingTime").equals("")) {
                                int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                                totalFlight += flyingTime;
                                returnItem.setFlyingTime(String.valueOf(totalFlight));
                            } else {
                                returnItem.setFlyingTime("");
                            }
                            // Stores the last leg's DepartureDateTime.
                            arrivalCities.add(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        // Single-leg trip: the same fare goes into both pathList and
                        // departureCities.
                        double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                        pathList.add(String.valueOf(paxFare));
                        returnItem.setFareAmount(String.valueOf(paxFare));
                        departureCities.add(String.valueOf(paxFare));
                        if (j == 0) {
                            returnItem.setFlightNumber(flight.getString("FlightNumber"));
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            returnItem.setFareCountLabel(fare_count);
                            returnItem.setOrigin(flight.getString("Origin"));
                            returnItem.setAirlineName(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnItem.setAirlineRawName(flight.getString("AirlineName"));
                        }
                        returnItem.setAvailSeat(flight.getString("AvailSeat"));
                        returnItem.setRefundable(flight.getString("Refundable"));
                        returnItem.setDepartureTime(flight.getString("DepartureTime"));
                        returnDepartureTimes.add(flight.getString("DepartureTime"));
                        returnItem.setArrivalTime(flight.getString("ArrivalTime"));
                        returnArrivalTimes.add(flight.getString("ArrivalTime"));
                        returnItem.setDestination(flight.getString("Destination"));
                        returnItem.setJourneyTime(flight.getString("JourneyTime"));
                        returnJourneyCodes.add(flight.getString("JourneyTime"));
                        returnItem.setStopCount(String.valueOf(flights.length() - 1));
                        returnItem.setRefNum(flight.getString("RefNum"));
                        returnItem.setNetFare(flight.getString("NetFare"));
                        returnItem.setFareType(flight.getString("FareTypeDescription"));
                        returnItem.setCommission(flight.getString("Comission"));
                        String layoverText = "";
                        returnItem.setLayover(layoverText);
                        String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                        returnItem.setDuration(dayOffset);
                        returnItem.setAvailInfo(flight.getString("AvailInfo"));
                        if (!flight.getString("FlyingTime").equals("")) {
                            int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                            totalFlight += flyingTime;
                            returnItem.setFlyingTime(String.valueOf(totalFlight));
                        } else {
                            returnItem.setFlyingTime("");
                        }
                        arrivalCities.add(flight.getString("DepartureDateTime"));
                    }
                }
                // An entry with an empty Flights array still adds a blank item here, which shifts
                // the side lists against the rows.
                returnFlights.add(returnItem);
            }
            sessionStore.putString("returnposition", "");
            ArrayList<String> emptyStrings = new ArrayList<>();
            JSONArray emptyJsons = new JSONArray();
            // The adapter gets "Y", fresh empty selection holders, and the same loadingDialog as
            // the outbound adapter.
            returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilityTwoway.this, "Y", emptyStrings, emptyJsons, loadingDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnRecycler.setAdapter(returnAdapter);
                }
            });
            // The panel adapter shares the same returnFlights list as returnAdapter.
            returnFareAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilityTwoway.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnFareRecycler.setAdapter(returnFareAdapter);
                }
            });
            // Runs after returnRecycler's adapter is attached. The count is added to the outbound
            // count cached by the other method, which stays 0 if the outbound side has not loaded
            // yet.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the header shows outbound and return results together
                    returnFlightCount = returnRecycler.getAdapter().getItemCount();
                    int sumOfFlight = returnFlightCount + outboundFlightCount;
                    String counts = String.valueOf(sumOfFlight) + " Flights";
                    flightCountText.setText(counts);
                }
            });
        } catch (JSONException e) {
            // Any return-side JSONException abandons both sides, starts Home_pelrelio, and
            // finishes this activity's task stack.
            e.printStackTrace();
            Intent i = new Intent(AvailabilityTwoway.this, Home_pelrelio.class);
            startActivity(i);
            finishAffinity();
        }


    }
}
