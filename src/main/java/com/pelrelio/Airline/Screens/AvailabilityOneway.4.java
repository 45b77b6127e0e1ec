/*
 * Shows the results of a one-way flight availability search and turns the options a user picks
 * into booking entries. bindViews must run first: it finds the views, fills the header from values
 * saved in the session, and creates checkedNames and the list layout manager. collectFlights
 * merges the per-source result arrays, filters, sorts, keys and groups them, then hands them on
 * for display. populateFlightList turns each option into a FlightItem for the OnewayAdapter.
 * buildFlightDetails writes the selected fares into static fields of OnewayAdapter, which acts as
 * state shared with the rest of the booking flow.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.flight.adapter.AvailabilityFareAdapter;
import app.flight.adapter.OnewayAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;
import com.sts.datehorizontal.DatePickerTimeline;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import models.FlightItem;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilityOneway extends BaseActivity {
    RecyclerView flightList;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<String> airportCodes = new ArrayList<>();
    ArrayList<String> sectorCodes = new ArrayList<>();

    Button actionButton;

    String lastSearch;

    String currentSearch = "";
    String searchQuery = "";
    /**
     * One result array per search source, indexed from 0. collectFlights reads entries 0 through
     * its argument and skips null or empty ones.
     */
    JSONArray[] availabilityResults;
    JSONObject[] cachedResults;

    List<FlightItem> flightItems;
    TextView titleText;
    JSONObject availabilityResponse = new JSONObject();
    ArrayList<String> airlineCodes = new ArrayList<>();

    TextView airlineText;
    /**
     * Static, so it is shared across instances. collectFlights sets it to true on the UI thread
     * once at least one flight has been merged.
     */
    public static boolean isSearchRunning;
    CheckBox checkBox;
    /**
     * Default departure and arrival hour bounds, 00 to 24. collectFlights passes them unchanged to
     * filterFlights as the time window.
     */
    String startHour = "00";
    String endHour = "24";
    String startMinute = "00";
    String arrEndHour = "24";
    /**
     * Its string form, with the brackets removed, supplies both checkedNames and a comma-joined
     * filter argument in collectFlights.
     */
    ArrayList<String> fareJsonList = new ArrayList<>();
    MoneyPrefs sessionStore;
    ArrayList<String> airlineList;
    LinearLayout resultsLayout;
    /**
     * isSectorChanged checks the session origin against this list and the session destination
     * against destinationAirports. The sector alert shows the first origin and the last
     * destination.
     */
    ArrayList<String> originAirports = new ArrayList<>();
    ArrayList<String> destinationAirports = new ArrayList<>();
    CheckBox filterCheckBox;
    TextView dateText, dateText2;
    ImageView horizontalImage;
    TextView flyText;
    TextView infoText;

    LinearLayout filterLayout2;
    LinearLayout filterLayout, filterLayout3;
    ArrayList<Integer> selectedStops = new ArrayList<>();

    String apiVersion = "";
    TextView destinationText;
    TextView destinationTextAlt;
    ArrayList<String> checkedNames;
    ProgressBar progressBar;
    String refundFilter = "";
    /**
     * Rebuilt on every collectFlights call to hold the raw merge of all sources before any
     * filtering.
     */
    JSONArray filteredFlights2 = new JSONArray();
    ImageView arrowIcon;
    ImageView noFlightImage;
    String originCityCode = "";
    String destCityName = "";
    String originCode2 = "";
    String destCode = "";
    String flightsJsonText = "";
    /**
     * The filtered but still unsorted and ungrouped flights from the most recent collectFlights
     * pass.
     */
    JSONArray filteredFlights = new JSONArray();
    DatePickerTimeline datePicker;
    LinearLayout backLayoutAlt;
    View contentView;
    TextView dayText;
    LinearLayout backLayout;
    TextView fareTypeText;
    JSONArray bookingFlights = new JSONArray();
    TextView flightCountText;
    TextView availSeatText;
    /**
     * The option whose fares buildFlightDetails reads. Its flights JSON must hold an array of
     * options, each with a Flights segment array.
     */
    FlightItem flightResult = new FlightItem();
    Dialog fareDialog;
    RacDatabaseHelper fareData;
    /**
     * Added to OnewayAdapter.refNumbers only after cachedItems has been taken, so the snapshot
     * never contains it.
     */
    String bookingKey = "";

    // Merges the results of every source up to the given index and rebuilds the list.
    public void collectFlights(int airlineFilter) {
        // The loop bound is inclusive, so airlineFilter must be less than
        // availabilityResults.length. For example, 2 merges sources 0, 1 and 2 in that order.
        try {
            filteredFlights2 = new JSONArray();
            for (int i = 0; i <= airlineFilter; i++) {
                if (availabilityResults[i] != null && availabilityResults[i].length() != 0) {
                    for (int j = 0; j < availabilityResults[i].length(); j++) {
                        filteredFlights2.put(availabilityResults[i].getJSONObject(j));
                    }
                }
            }
            // Empty merge: the no-flight image and the modify button replace the list. The
            // button's listener is attached on the calling thread, while the visibility changes
            // are posted to the UI thread.
            if (filteredFlights2.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultsLayout.setVisibility(View.VISIBLE);
                        filterLayout3.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.GONE);
                        noFlightImage.setVisibility(View.VISIBLE);
                        Glide.with(AvailabilityOneway.this.getApplicationContext())
                                .load(R.drawable.no_flights).into(noFlightImage);
                        flyText.setText("No flight found, Modify your search");
                        actionButton.setVisibility(View.VISIBLE);
                        horizontalImage.setVisibility(View.GONE);
                    }
                });
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AvailabilityOneway.this.onBackPressed();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        horizontalImage.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        datePicker.setVisibility(View.VISIBLE);
                        isSearchRunning = true;
                    }
                });
                // Non-empty merge. The order matters: the merged array is stored first,
                // collectAirlines reads it, and then the filter runs on the same response object.
                flightsJsonText = filteredFlights2.toString();
                availabilityResponse.put("_FAvail", filteredFlights2);
                collectAirlines(availabilityResponse);
                checkedNames.clear();
                // Turns the list's string form into names. For example, [AI, 6E] becomes "AI, 6E",
                // which splits on the comma into "AI" and " 6E"; the second keeps its leading
                // space.
                String[] airlineNames = fareJsonList.toString().replace("[", " ").replace("]", " ")
                        .trim().split(",");
                for (String name : airlineNames) {
                    checkedNames.add(name);
                }
                // The fare and airline lists go in as comma-separated text with the brackets
                // removed. The result replaces availabilityResponse, so later steps only see
                // flights that passed the filter.
                JSONObject filtered = filterFlights(startHour, endHour, startMinute, arrEndHour,
                        fareJsonList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        airlineCodes.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        refundFilter, FlightUtils.lastSearchId);
                availabilityResponse = filtered;
                filteredFlights = filtered.getJSONArray("_FAvail");
                JSONArray sortedFlights = FlightUtils.sortByPassengerFare(
                        availabilityResponse.getJSONArray("_FAvail"), this);
                // The wrapper only carries the sorted array into addFlightKeys. That call adds a
                // key to every option so that groupByFlightKey can merge options with the same
                // key.
                JSONObject wrappedResponse = new JSONObject();
                wrappedResponse.put("_FAvail", sortedFlights);
                JSONObject grouped = addFlightKeys(wrappedResponse.getJSONArray("_FAvail"));
                JSONArray result = groupByFlightKey(grouped.getJSONArray("_FAvail"));
                // The grouped array is sorted by fare a second time before loadFlights displays
                // it. Any JSONException in this chain is printed, and the screen keeps its
                // previous state.
                availabilityResponse.put("_FAvail", FlightUtils.sortByFare(result, this));
                loadFlights(availabilityResponse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindViews() {
        filterLayout2 = (LinearLayout) findViewById(R.id.lin_filter);
        horizontalImage = (ImageView) findViewById(R.id.img_hori);
        flyText = (TextView) findViewById(R.id.txt_fly_text);
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        datePicker = (DatePickerTimeline) findViewById(R.id.dateTimeline);
        arrowIcon = (ImageView) findViewById(R.id.gif_image);
        noFlightImage = (ImageView) findViewById(R.id.img_no_fly);
        actionButton = (Button) findViewById(R.id.but_modify);
        destinationText = (TextView) findViewById(R.id.txt_des);
        destinationTextAlt = (TextView) findViewById(R.id.txt_des_);
        airlineText = (TextView) findViewById(R.id.txt_org_);
        fareTypeText = (TextView) findViewById(R.id.txt_org);
        availSeatText = (TextView) findViewById(R.id.txt_date_top);
        dateText = (TextView) findViewById(R.id.txt_date_top_);
        dateText2 = (TextView) findViewById(R.id.txt_travellers);
        titleText = (TextView) findViewById(R.id.txt_travellers_);
        dayText = (TextView) findViewById(R.id.txt_flightcount);
        flightCountText = (TextView) findViewById(R.id.txt_flightcount_);
        backLayoutAlt = (LinearLayout) findViewById(R.id.lin_back_);
        progressBar = (ProgressBar) findViewById(R.id.inter_progress);
        filterLayout3 = (LinearLayout) findViewById(R.id.lin_flight_layout);
        resultsLayout = (LinearLayout) findViewById(R.id.lin_loading_layout);
        filterCheckBox = (CheckBox) findViewById(R.id.txt_nafare_earnings);
        // The checkbox starts checked on every bind.
        filterCheckBox.setChecked(true);
        filterLayout = (LinearLayout) findViewById(R.id.linshae);
        apiVersion = getResources().getString(R.string.app_version_java);
        getWindow().addFlags(128);
        // checkedNames is created here and cleared in collectFlights, so bindViews must run before
        // any merge. fareData and sessionStore must already be assigned, or the calls below fail.
        checkedNames = new ArrayList<>();
        fareData.clearFlightChecks();
        fareData.clearFlightCheckPassengers();
        // Resets both saved flight-name slots to empty strings before a new search is shown.
        sessionStore.setValue("FF-FlightName-1", "");
        sessionStore.setValue("FF-FlightName-2", "");
        flightList = (RecyclerView) findViewById(R.id.recylerview);
        flightItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        flightList.setLayoutManager(layoutManager);
        SplashscreenActivity.sendTrackingEvent("Airline Oneway Availability", "Availability", "Search",
                "Airline Oneway Availability", this);
        Glide.with(getApplicationContext()).load(R.drawable.loader_main).into(arrowIcon);
        Glide.with(getApplicationContext()).load(R.drawable.loadingred)
                .into(horizontalImage);
        // The two header sets, plain ids and ids ending in an underscore, get identical text from
        // the same session keys. The flight counts start at "0 Flights" until populateFlightList
        // updates the second one.
        destinationText.setText(sessionStore.getValue("Wdes"));
        fareTypeText.setText(sessionStore.getValue("Worgin"));
        availSeatText.setText(sessionStore.getValue("FromDate"));
        dateText2.setText(String.format("%s Traveller(s)", sessionStore.getValue("PCount")));
        dayText.setText("0 Flights");
        destinationTextAlt.setText(sessionStore.getValue("Wdes"));
        airlineText.setText(sessionStore.getValue("Worgin"));
        dateText.setText(sessionStore.getValue("FromDate"));
        titleText.setText(String.format("%s Traveller(s)", sessionStore.getValue("PCount")));
        flightCountText.setText("0 Flights");
        // Keeps the session's city and airport codes in fields so later steps don't read the store
        // again.
        originCityCode = sessionStore.getValue("WOrgCity");
        destCityName = sessionStore.getValue("WDesCity");
        originCode2 = sessionStore.getValue("Worgin");
        destCode = sessionStore.getValue("Wdes");
    }

    // Collects the fares picked in the fare adapter into the booking data.
    public void buildFlightDetails() {
        // Removes duplicates from the reference numbers through a HashSet, which drops their
        // order, before this call adds anything. cachedItems therefore reflects earlier selections
        // only.
        OnewayAdapter.cachedItems = new ArrayList<>(new HashSet(OnewayAdapter.refNumbers));
        OnewayAdapter.refNumbers.add(bookingKey);
        try {
            // A stop count of "0" or an empty string gives "Non Stop". Any other value is used as
            // it stands, so "1" gives "1 Stops".
            String stopsLabel = (!flightResult.getStops().equals("0") && !flightResult.getStops().equals(null) && !flightResult.getStops().isEmpty())
                    ? flightResult.getStops() + " Stops" : "Non Stop";
            JSONArray flights = new JSONArray(flightResult.getFlightsJson());
            for (int i = 0; i < flights.length(); i++) {
                // A new JSONObject is made for each option, so every selected option appended to
                // bookedFlights is a separate entry. Options not selected leave a fresh empty
                // object behind.
                OnewayAdapter.bookingJson = new JSONObject();
                JSONObject flight = flights.getJSONObject(i);
                // Only option indexes found in the fare adapter's selectedPositions produce
                // booking entries.
                if (AvailabilityFareAdapter.selectedPositions.contains(i)) {
                    JSONArray segments = flight.getJSONArray("Flights");
                    for (int j = 0; j < segments.length(); j++) {
                        JSONObject seg = segments.getJSONObject(j);
                        // For a multi-segment option, the first segment supplies the flight
                        // number, departure, fare, refund status, baggage, reference and fare
                        // name. The last segment supplies only the arrival fields.
                        if (segments.length() > 1) {
                            if (j == 0) {
                                String depTime = seg.getString("DepartureTime");
                                OnewayAdapter.bookingJson.put("FlightNo", seg.getString("FlightNumber"));
                                OnewayAdapter.bookingJson.put("ORG", sessionStore.getValue("Worgin"));
                                // Splits the timestamp at five characters from the end. The last
                                // five become the time and the rest the date, so a 16-character
                                // value gives an 11-character date and a 5-character time. Values
                                // shorter than five characters throw
                                // StringIndexOutOfBoundsException, which this JSONException
                                // handler does not catch.
                                OnewayAdapter.bookingJson.put("OrgDate", depTime.substring(0, depTime.length() - 5));
                                OnewayAdapter.bookingJson.put("OrgTime", depTime.substring(depTime.length() - 5));
                                OnewayAdapter.bookingJson.put("Fare", seg.getString("GrossFare"));
                                // Only the exact text "True" counts as refundable. Any other
                                // value, including "true", is labelled non-refundable.
                                OnewayAdapter.bookingJson.put("Refund", seg.getString("Refundable").equals("True") ? "R  (Refundable)" : "NR  (Non Refundable)");
                                OnewayAdapter.bookingJson.put("Stops", stopsLabel);
                                OnewayAdapter.bookingJson.put("Baggage", seg.getString("Baggage"));
                                OnewayAdapter.bookingJson.put("RefNumber", seg.getString("RefNum"));
                                OnewayAdapter.bookingJson.put("FareName", FlightUtils.getFareTypeName(seg.getString("FareType"), seg.getString("FareTypeDescription")));
                                OnewayAdapter.refNumbers.add(seg.getString("RefNum"));
                            }
                            if (segments.length() - 1 == j) {
                                String arrTime = seg.getString("ArrivalDateTime");
                                OnewayAdapter.bookingJson.put("DES", sessionStore.getValue("Wdes"));
                                OnewayAdapter.bookingJson.put("DesDate", arrTime.substring(0, arrTime.length() - 5));
                                OnewayAdapter.bookingJson.put("DesTime", arrTime.substring(arrTime.length() - 5));
                            }
                        } else {
                            String depTime = seg.getString("DepartureTime");
                            String arrTime = seg.getString("ArrivalDateTime");
                            OnewayAdapter.bookingJson.put("FlightNo", seg.getString("FlightNumber"));
                            OnewayAdapter.bookingJson.put("ORG", sessionStore.getValue("Worgin"));
                            OnewayAdapter.bookingJson.put("DES", sessionStore.getValue("Wdes"));
                            OnewayAdapter.bookingJson.put("OrgDate", depTime.substring(0, depTime.length() - 5));
                            OnewayAdapter.bookingJson.put("DesDate", arrTime.substring(0, arrTime.length() - 5));
                            OnewayAdapter.bookingJson.put("OrgTime", depTime.substring(depTime.length() - 5));
                            OnewayAdapter.bookingJson.put("DesTime", arrTime.substring(arrTime.length() - 5));
                            OnewayAdapter.bookingJson.put("Fare", seg.getString("GrossFare"));
                            OnewayAdapter.bookingJson.put("Refund", seg.getString("Refundable").equals("True") ? "R  (Refundable)" : "NR  (Non Refundable)");
                            OnewayAdapter.bookingJson.put("Stops", stopsLabel);
                            OnewayAdapter.bookingJson.put("Baggage", seg.getString("Baggage"));
                            OnewayAdapter.bookingJson.put("RefNumber", seg.getString("RefNum"));
                            OnewayAdapter.bookingJson.put("FareName", FlightUtils.getFareTypeName(seg.getString("FareType"), seg.getString("FareTypeDescription")));
                            // Every booked segment's reference is added to refNumbers even if it
                            // is already there. Duplicates are only removed when cachedItems is
                            // taken on the next call.
                            OnewayAdapter.refNumbers.add(seg.getString("RefNum"));
                        }
                    }
                    OnewayAdapter.bookedFlights.put(OnewayAdapter.bookingJson);
                }
            }
        } catch (JSONException e) {
            // A JSON failure stops the loop. Entries already added to bookedFlights and refNumbers
            // stay there.
            e.printStackTrace();
        }
    }

    public boolean isSectorChanged() {
        final String origin = sessionStore.getValue("Worgin");
        final String dest = sessionStore.getValue("Wdes");
        // Uses a non-short-circuit & so both lookups always run. The result is false only when the
        // session origin is in originAirports and the session destination is in
        // destinationAirports.
        return !(originAirports.contains(origin) & destinationAirports.contains(dest));
    }

    // Tags every result with carrier + departure + journey time so equal flights can be grouped.
    public JSONObject addFlightKeys(JSONArray flights) {
        JSONObject result = new JSONObject();
        try {
            ArrayList<String> keys = new ArrayList<>();
            for (int i = 0; i < flights.length(); i++) {
                JSONObject flight = flights.getJSONObject(i);
                JSONArray segArray = flight.getJSONArray("Flights");
                // The key joins text with no separator. Plating carrier "AI", departure "10:45"
                // and journey time "135" give "AI10:45135".
                keys.add(segArray.getJSONObject(0).getString("PlatingCarrier") + flight.getString("DepartureTime") + flight.getString("JourneyTime"));
            }
            JSONArray output = new JSONArray();
            for (int i = 0; i < flights.length(); i++) {
                JSONObject flight = flights.getJSONObject(i);
                // Adds the key to the same JSONObject taken from the input array, so the caller's
                // objects are changed too.
                flight.put("key", keys.get(i));
                output.put(flight);
            }
            // "_FAvail" is only set after both loops finish. On a JSON error the empty object
            // comes back, and a caller reading "_FAvail" gets a JSONException.
            result.put("_FAvail", output);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showSectorChangeAlert(String originCode, String destCode, final Dialog errorDialog) {
        try {
            errorDialog.setContentView(R.layout.popup_sectorchange_alert);
            errorDialog.setCancelable(true);
            errorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView originLabel = (TextView) errorDialog.findViewById(R.id.txt_from_code);
            TextView destLabel = (TextView) errorDialog.findViewById(R.id.txt_to_code);
            // An empty originAirports or destinationAirports list throws here. The catch below
            // then swallows the error, so the dialog is never shown.
            originLabel.setText(originAirports.get(0));
            destLabel.setText(destinationAirports.get(destinationAirports.size() - 1));
            TextView subHeader = (TextView) errorDialog.findViewById(R.id.sub_header);
            Button confirmButton = (Button) errorDialog.findViewById(R.id.but_Send);
            Button cancelButton = (Button) errorDialog.findViewById(R.id.but_CANCEL);
            // The header shows the two codes passed in through the sectorchange format string,
            // parsed as HTML. The code labels above show the stored airport lists instead.
            subHeader.setText(Html.fromHtml(String.format(getResources().getString(R.string.sectorchange), originCode, destCode)));
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                    // The dialog always closes. SendMailTask only starts when
                    // FlightUtils.ensureSessionLoaded returns true.
                    if (FlightUtils.ensureSessionLoaded(AvailabilityOneway.this)) {
                        new SendMailTask().execute(new String[0]);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                }
            });
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            errorDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    public void populateFlightList(JSONObject result) {
        // Starts from a new list on every call, so items from an earlier search never carry over.
        flightItems = new ArrayList<>();
        try {
            JSONArray flights = result.getJSONArray("_FAvail");
            for (int idx = 0; idx < flights.length(); idx++) {
                FlightItem item = new FlightItem();
                JSONObject flight = flights.getJSONObject(idx);
                JSONArray segArray = flight.getJSONArray("Flights");
                // Only the branches that handle the last segment, or a single segment, add to this
                // total. It therefore ends up as that one segment's FlyingTime.
                int cumulativeFlyTime = 0;
                for (int si = 0; si < segArray.length(); si++) {
                    JSONObject seg = segArray.getJSONObject(si);
                    if (segArray.length() > 1) {
                        // With more than one segment, departure time and origin come from the
                        // first segment. Everything else comes from the last.
                        if (si == 0) {
                            item.setDepartureTime(seg.getString("DepartureTime"));
                            item.setOrigin(seg.getString("Origin"));
                        }
                        if (si == segArray.length() - 1) {
                            // The fare is normalized by parsing it as a double, so "4500" becomes
                            // "4500.0". A non-numeric fare throws NumberFormatException, which the
                            // JSONException handler does not catch.
                            item.setFare(String.valueOf(Double.parseDouble(seg.getString("GrossFare"))));
                            item.setAirlineCode(FlightUtils.extractParenthesized(seg.getString("AirlineName")));
                            item.setAirlineName(seg.getString("AirlineName"));
                            item.setFlightNumber(seg.getString("FlightNumber"));
                            // The label counts segments, so a two-segment option reads "+ 2
                            // Fare(s)".
                            item.setFareCountLabel("+ " + segArray.length() + " Fare(s)");
                            item.setAvailableSeats(seg.getString("AvailSeat"));
                            item.setRefundable(seg.getString("Refundable"));
                            item.setArrivalTime(seg.getString("ArrivalTime"));
                            item.setDestination(seg.getString("Destination"));
                            item.setJourneyTime(seg.getString("JourneyTime"));
                            item.setStops(seg.getString("Stops"));
                            item.setRefNumber(seg.getString("RefNum"));
                            item.setNetFare(seg.getString("NetFare"));
                            item.setFareTypeDescription(seg.getString("FareTypeDescription"));
                            item.setCommission(seg.getString("Comission"));
                            // With exactly two segments, the layover comes from the first
                            // segment's arrival, the second's departure and the second's origin.
                            // Three or more segments show "Multiple Layovers".
                            item.setLayoverLabel(segArray.length() - 1 == 1 ? FlightUtils.layoverLabel(segArray.getJSONObject(0).getString("ArrivalDateTime"), segArray.getJSONObject(1).getString("DepartureDateTime"), segArray.getJSONObject(1).getString("Origin")) : "Multiple Layovers");
                            // The duration covers the first segment's departure to the last
                            // segment's arrival, whatever the number of stops.
                            item.setDuration(FlightUtils.getDayOffset(segArray.getJSONObject(0).getString("DepartureDateTime"), segArray.getJSONObject(segArray.length() - 1).getString("ArrivalDateTime")));
                            item.setAvailInfo(seg.getString("AvailInfo"));
                            // An empty FlyingTime leaves the item's flying time empty. A
                            // non-numeric value throws NumberFormatException.
                            if (!seg.getString("FlyingTime").equals("")) {
                                cumulativeFlyTime += Integer.parseInt(seg.getString("FlyingTime"));
                                item.setFlyingTime(String.valueOf(cumulativeFlyTime));
                            } else {
                                item.setFlyingTime("");
                            }
                        }
                    } else {
                        double fareVal = Double.parseDouble(seg.getString("GrossFare"));
                        item.setAirlineCode(FlightUtils.extractParenthesized(seg.getString("AirlineName")));
                        item.setFare(String.valueOf(fareVal));
                        item.setAirlineName(seg.getString("AirlineName"));
                        item.setFlightNumber(seg.getString("FlightNumber"));
                        item.setFareCountLabel("+ " + segArray.length() + " Fare(s)");
                        item.setAvailableSeats(seg.getString("AvailSeat"));
                        item.setRefundable(seg.getString("Refundable"));
                        item.setDepartureTime(seg.getString("DepartureTime"));
                        item.setArrivalTime(seg.getString("ArrivalTime"));
                        item.setOrigin(seg.getString("Origin"));
                        item.setDestination(seg.getString("Destination"));
                        // In a single-segment option the journey time shows the segment's
                        // FlyingTime, not its JourneyTime field.
                        item.setJourneyTime(seg.getString("FlyingTime"));
                        item.setStops(seg.getString("Stops"));
                        item.setRefNumber(seg.getString("RefNum"));
                        item.setNetFare(seg.getString("NetFare"));
                        item.setFareTypeDescription(seg.getString("FareTypeDescription"));
                        item.setCommission(seg.getString("Comission"));
                        item.setLayoverLabel("");
                        item.setDuration(FlightUtils.getDayOffset(segArray.getJSONObject(0).getString("DepartureDateTime"), segArray.getJSONObject(segArray.length() - 1).getString("ArrivalDateTime")));
                        item.setAvailInfo(seg.getString("AvailInfo"));
                        if (!seg.getString("FlyingTime").equals("")) {
                            cumulativeFlyTime += Integer.parseInt(seg.getString("FlyingTime"));
                            item.setFlyingTime(String.valueOf(cumulativeFlyTime));
                        } else {
                            item.setFlyingTime("");
                        }
                    }
                }
                // The list is recreated above and grows by one item per option, so idx always
                // equals its size here and each item is appended.
                if (idx < flightItems.size()) {
                    flightItems.set(idx, item);
                } else {
                    flightItems.add(item);
                }
            }
            ArrayList<String> nullArr = new ArrayList<>();
            JSONArray emptyArray = new JSONArray();
            // The adapter is built with an empty list and an empty array. The fare dialog field is
            // passed through as it is.
            adapter = new OnewayAdapter(flightItems, this, "Y", nullArr, emptyArray, fareDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flightList.setAdapter(adapter);
                }
            });
            // Posted after the adapter is set, so the count is read from the new adapter. For
            // example, 12 options give "12 Flights".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flightCountText.setText(flightList.getAdapter().getItemCount() + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
