/*
 * Shows round-trip flight availability as a list that the user can filter, sort, pick from and
 * share. Raw itineraries collected in flightsArray are copied and cached in the session.
 * displayFlights then sorts and shows them directly, while applyFilters runs them through
 * filterFlights, sorting, buildResultJson, groupByKey and FlightUtils.sortByFare first. Both
 * paths keep the current result set under the "_FAvail" key of availability. parseFlightResults
 * derives the airline, stop and category filter choices and fare bounds from that set, and
 * countItineraries locates onward and return segments by ItinRef. Row taps read parallel per-row
 * lists by adapter position, but only once resultsReady is true.
 */
package com.pelrelio.Airline.Screens;

import app.flight.adapter.RoundtripAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.sts.datehorizontal.DatePickerTimeline;
import helper.ServiceHelper;
import app.prefs.MoneyPrefs;
import model.FlightItem2;
import app.util.FlightUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding search inputs, filter state and the per-row data that the list touch handler
 * reads by position.
 */
public class AvailabilityRoundtripSpecialSMPR extends BaseActivity {
    String firstFare;
    String lastFare;
    Typeface regularFont;
    Typeface mediumFont;
    Typeface boldFont;
    Typeface lightFont;
    Typeface semiBoldFont;
    Typeface heavyFont;
    AssetManager assetManager;
    MoneyPrefs session;
    ArrayList<String> airlineNames;
    CheckBox fareModeCheckBox;
    ArrayList<String> selectedStops;
    /**
     * resultArray, selectedFlight and the other fields without an initial value stay null until
     * assigned elsewhere, so any code touching them must run after that assignment.
     */
    JSONArray resultArray;
    RecyclerView flightList;
    JSONObject selectedFlight;
    RecyclerView.LayoutManager layoutManager;
    String selectedKey;
    RecyclerView.Adapter adapter;
    ServiceHelper serviceHelper;
    SharedPreferences prefs;
    List<FlightItem2> flightItems;
    String tripType;
    View selectedView;
    int selectedPosition;
    JSONObject bookingResponse;
    LinearLayout backLayout;
    String currency;
    String searchOrigin;
    DatePickerTimeline datePicker;
    String searchDestination;
    ImageView filterImage;
    String onwardDate;
    String returnDate;
    String mode;
    String travelClass;
    JSONObject searchResponse;
    LinearLayout filterLayout;
    ImageView loadingImage;
    ImageView noFlightsImage;
    LinearLayout headerLayout;
    LinearLayout sortLayout;
    ProgressBar progressBar;
    TextView statusText;
    TextView originText;
    TextView destinationText;
    TextView onwardDateText;
    TextView onwardFareText;
    TextView returnDateText;
    TextView returnFareText;
    TextView passengerText;
    TextView totalFareText;
    LinearLayout shareLayout;
    TextView classText;
    TextView selectedFlightText;
    TextView cheapLabel;
    ImageView cheapArrow;
    TextView earlyLabel;
    ImageView earlyArrow;
    int onwardCount;
    TextView fastLabel;
    ImageView fastArrow;
    int returnCount;
    TextView durationLabel;
    ImageView durationArrow;
    int onwardOriginIndex;
    Button modifyButton;
    int onwardDestinationIndex;
    /**
     * onwardFlightJsons, returnFlightJsons, flightKeys and the onward/return key and fare lists
     * are read by the same row index in the touch handler, so they must stay in the same order and
     * length as the adapter's rows.
     */
    ArrayList<String> onwardFlightJsons;
    int returnOriginIndex;
    ArrayList<String> flightKeys;
    int returnDestinationIndex;
    ArrayList<String> returnFlightJsons;
    LinearLayout backLayoutSecond;
    Dialog dialog;
    /**
     * flightsArray holds the unfiltered itineraries that displayFlights and applyFilters copy
     * from; availability holds whatever set is currently shown, always under the "_FAvail" key.
     */
    JSONArray flightsArray = new JSONArray();
    JSONObject availability = new JSONObject();
    /**
     * resultsReady, cheapEnabled and the other flags are boxed Booleans, so they are compared with
     * equals rather than ==.
     */
    Boolean resultsReady;
    Boolean cheapEnabled;
    Boolean filterEnabled;
    Boolean earlyEnabled;
    Boolean fastEnabled;
    String minFare;
    String maxFare;
    ArrayList<String> stopList;
    ArrayList<String> airlineCategories;
    String selectedDepartureSlot;
    String selectedArrivalSlot;
    String depTimeFrom;
    String depTimeTo;
    String arrTimeFrom;
    String arrTimeTo;
    ArrayList<String> airlineList;
    CheckBox[] checkBoxes;
    ArrayList<String> airlineFilters;
    ArrayList<String> fareAmounts;
    ArrayList<String> fareBasisCodes;
    ArrayList<String> originCodes;
    ArrayList<String> destinationCodes;
    ArrayList<String> cabinFilters;
    ArrayList<String> seatFilters;
    String filterSummary;
    String sortSummary;
    String earlyMorningCount;
    String morningCount;
    String afternoonCount;
    String eveningCount;
    String nightCount;
    String returnEarlyMorningCount;
    String returnMorningCount;
    String returnAfternoonCount;
    String returnEveningCount;
    String returnNightCount;
    String nonStopCount;
    ArrayList<Integer> airlineIndexes;
    ArrayList<Integer> returnSelections;
    ArrayList<String> selectedAirlineNames;
    boolean searchComplete;
    String sortOrder;
    String refundFilter;
    int sortMode;
    /**
     * final and atomic, so the counter object is shared and can be updated from more than one
     * thread without replacing it.
     */
    final AtomicInteger pendingRequests;
    int requestCount;
    JSONArray pricedFlights;
    String emailPattern;
    String phoneNumberValue;
    ArrayList<String> onwardAirlines;
    ArrayList<String> returnAirlines;
    ArrayList<String> onwardFares;
    ArrayList<String> returnFares;
    ArrayList<String> onwardKeys;
    ArrayList<String> returnKeys;
    ArrayList<String> onwardTimes;
    ArrayList<String> returnTimes;
    JSONArray selectedOnwardFlights;
    JSONArray selectedReturnFlights;
    String selectedOnwardKey;
    String selectedReturnKey;
    String selectedOnwardFare;
    String selectedReturnFare;
    String selectedFlightKey;
    ArrayList<String> shareFlights;
    String shareText;
    int shareCount;
    String mobileNumber;
    JSONArray cachedFlights;

    /**
     * Sets every filter, sort and selection field to its neutral starting value before any search
     * runs.
     */
    public AvailabilityRoundtripSpecialSMPR() {
        Boolean off = Boolean.FALSE;
        resultsReady = off;
        cheapEnabled = off;
        filterEnabled = off;
        earlyEnabled = off;
        fastEnabled = off;
        minFare = "";
        maxFare = "";
        stopList = new ArrayList<>();
        airlineCategories = new ArrayList<>();
        selectedDepartureSlot = "";
        selectedArrivalSlot = "";
        // The time windows start at 0 to 24, which covers a whole day, so no departure or arrival
        // hour is excluded until the user narrows them.
        depTimeFrom = "0";
        depTimeTo = "24";
        arrTimeFrom = "0";
        arrTimeTo = "24";
        airlineList = new ArrayList<>();
        // Fixed room for 100 checkboxes; storing an index of 100 or more would throw
        // ArrayIndexOutOfBoundsException.
        checkBoxes = new CheckBox[100];
        airlineFilters = new ArrayList<>();
        fareAmounts = new ArrayList<>();
        fareBasisCodes = new ArrayList<>();
        originCodes = new ArrayList<>();
        destinationCodes = new ArrayList<>();
        cabinFilters = new ArrayList<>();
        seatFilters = new ArrayList<>();
        filterSummary = "";
        sortSummary = "";
        // Slot and non-stop counts are kept as text and start at "0".
        earlyMorningCount = "0";
        morningCount = "0";
        afternoonCount = "0";
        eveningCount = "0";
        nightCount = "0";
        returnEarlyMorningCount = "0";
        returnMorningCount = "0";
        returnAfternoonCount = "0";
        returnEveningCount = "0";
        returnNightCount = "0";
        nonStopCount = "0";
        airlineIndexes = new ArrayList<>();
        returnSelections = new ArrayList<>();
        selectedAirlineNames = new ArrayList<>();
        searchComplete = false;
        sortOrder = "";
        refundFilter = "";
        sortMode = 0;
        pendingRequests = new AtomicInteger(0);
        requestCount = 0;
        pricedFlights = new JSONArray();
        // Pattern for an email address: a local part of letters, digits, _, - or + with optional
        // dotted parts, then @, a domain, and a final dot followed by at least two letters.
        emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        phoneNumberValue = "";
        onwardAirlines = new ArrayList<>();
        returnAirlines = new ArrayList<>();
        onwardFares = new ArrayList<>();
        returnFares = new ArrayList<>();
        onwardKeys = new ArrayList<>();
        returnKeys = new ArrayList<>();
        onwardTimes = new ArrayList<>();
        returnTimes = new ArrayList<>();
        selectedOnwardFlights = new JSONArray();
        selectedReturnFlights = new JSONArray();
        selectedOnwardKey = "";
        selectedReturnKey = "";
        selectedOnwardFare = "";
        selectedReturnFare = "";
        selectedFlightKey = "";
        shareFlights = new ArrayList<>();
        shareText = "";
        shareCount = 0;
        mobileNumber = "";
        cachedFlights = new JSONArray();
    }

    /**
     * Shows a short message in a custom toast layout instead of the default toast look.
     */
    private void showToast(String message) {
        View view = getLayoutInflater().inflate(com.pelrelio.android.R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        ((TextView) view.findViewById(com.pelrelio.android.R.id.customToastText)).setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Anchored to the bottom edge and raised 180 pixels so it sits above the lower part of the
        // screen.
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }

    /**
     * Builds a bold-marked message with the searched city pair, the given flight details, a refund
     * legend and the agency's contact details from the session and preferences. It then opens a
     * WhatsApp send link for the given mobile number through a VIEW intent. Any failure while
     * building or launching is caught and only printed, so the user sees nothing.
     */
    private void shareOnWhatsApp(String flightDetails, String mobile) {
        try {
            String message = "*Your Flight Information for " + session.getValue("WOrgCity") + " - " + session.getValue("WDesCity")
                    + "\ud83d\udcc3\ud83d\udc47*\n\n" + flightDetails
                    + "\n\n*R* --> Refundable\n*NR* --> Non Refundable\n\n*Thank you for choosing "
                    + session.getValue("AgencyName").trim()
                    + ".* \nIn case of any urgent support \ud83c\udfea \n*Contact* \u260e : *"
                    + session.getValue("PhoneNo").trim().replace(" ", "") + "*\n*Mobile* \ud83d\udcf2 : *"
                    + session.getValue("PhoneNo").trim().replace(" ", "") + "*\n*Email* \ud83d\udce7 : *"
                    + prefs.getString("EmailID", null).trim() + "*\n";
            // The fixed digits 91 are placed before the mobile number given by the caller.
            String phone = "91" + mobile;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phone + "&text=" + message));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    /**
     * Hides the date strip and starts the availability fetch.
     */
    private void startSearch() {
        datePicker.setVisibility(View.GONE);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new FetchAvailabilityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Wires every control on the screen; it must run after the views, flightList and flightItems
     * are assigned, or the listeners dereference null.
     */
    public void setupListeners() {
        // Toggling the fare mode replaces the adapter with a new RoundtripAdapter over the same
        // flightItems, passing "Y" when checked and "N" otherwise, with a fresh empty list and
        // array each time.
        fareModeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                AvailabilityRoundtripSpecialSMPR activity;
                RoundtripAdapter roundtripAdapter;
                if (isChecked) {
                    ArrayList<String> list = new ArrayList<>();
                    JSONArray array = new JSONArray();
                    activity = AvailabilityRoundtripSpecialSMPR.this;
                    roundtripAdapter = new RoundtripAdapter(activity.flightItems, activity, "Y", list, array, activity.dialog);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    JSONArray array = new JSONArray();
                    activity = AvailabilityRoundtripSpecialSMPR.this;
                    roundtripAdapter = new RoundtripAdapter(activity.flightItems, activity, "N", list, array, activity.dialog);
                }
                activity.adapter = roundtripAdapter;
                // Setting a new adapter makes the list redraw from the first row.
                flightList.setAdapter(adapter);
            }
        });
        // Filtering needs the parsed filter choices, so it is refused until searchComplete is set.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchComplete) {
                    showFilterSheet();
                } else {
                    showToast("Please wait till the search complete");
                }
            }
        });
        setupSortButtons();
        // The item touch listener detects single taps on rows without consuming them.
        flightList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(AvailabilityRoundtripSpecialSMPR.this,
                    new GestureDetector.SimpleOnGestureListener() {
                // Returning true only on single tap up makes a tap count as a selection, while
                // scrolls and flings do not.
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                // The row under the touch point, or null when the touch falls between or outside
                // rows.
                selectedView = view.findChildViewUnder(event.getX(), event.getY());
                if (selectedView != null && gestureDetector.onTouchEvent(event)) {
                    // The adapter position indexes all parallel per-row lists below; for example a
                    // tap on the third row reads element 2 of onwardKeys, returnKeys, the fare
                    // lists, flightKeys and both JSON lists.
                    selectedPosition = view.getChildAdapterPosition(selectedView);
                    try {
                        if (resultsReady.equals(Boolean.TRUE)) {
                            selectedOnwardKey = onwardKeys.get(selectedPosition);
                            selectedReturnKey = returnKeys.get(selectedPosition);
                            selectedOnwardFare = onwardFares.get(selectedPosition);
                            selectedReturnFare = returnFares.get(selectedPosition);
                            selectedFlightKey = flightKeys.get(selectedPosition);
                            // The stored row JSON is parsed back into arrays, and a malformed
                            // string is caught below as a JSONException, so no selection task
                            // starts.
                            selectedOnwardFlights = new JSONArray(onwardFlightJsons.get(selectedPosition));
                            selectedReturnFlights = new JSONArray(returnFlightJsons.get(selectedPosition));
                            // The selection task starts only after every selected value above has
                            // been set, so the task sees a consistent selection.
                            new FlightSelectionTask().execute(new String[0]);
                        } else {
                            showToast("Please wait till the search complete");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling still works
                // after a tap is handled here.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent event) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
        // Both back areas do the same thing: they close this screen.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvailabilityRoundtripSpecialSMPR.this.finish();
                AvailabilityRoundtripSpecialSMPR.this.onBackPressed();
            }
        });
        backLayoutSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvailabilityRoundtripSpecialSMPR.this.finish();
                AvailabilityRoundtripSpecialSMPR.this.onBackPressed();
            }
        });
        // Sharing, like filtering, waits for searchComplete so that the full result set is
        // available.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchComplete) {
                    showShareDialog();
                } else {
                    showToast("Please wait till the search complete");
                }
            }
        });
    }

    /**
     * Returns a new object whose "_FAvail" array keeps each itinerary from availability whose
     * first flight passes all checks. Departure and arrival hours must fall inside the given
     * inclusive bounds, the airline name must appear in the airlines text, and the trimmed stop
     * value must appear in the stops text. With refundable "T", only flights marked TRUE in any
     * case are kept. If parsing fails, the exception is caught and the returned object has no
     * "_FAvail" key.
     */
    public JSONObject filterFlights(String depFrom, String depTo, String arrFrom, String arrTo,
                                    String airlines, String stops, String refundable) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONArray availableArray = availability.getJSONArray("_FAvail");
            for (int i = 0; i < availableArray.length(); i++) {
                JSONObject itinerary = availableArray.getJSONObject(i);
                JSONArray flights = itinerary.getJSONArray("Flights");
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    // hour values parsed from the departure and arrival date-time text
                    double departureFrom = Double.parseDouble(flight.getString("DepartureDateTime").toString()
                            .substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                    double departureTo = Double.parseDouble(flight.getString("DepartureDateTime").toString()
                            .substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                    double arrivalFrom = Double.parseDouble(flight.getString("ArrivalDateTime").toString()
                            .substring(12, flight.getString("ArrivalDateTime").toString().length() - 3));
                    double arrivalTo = Double.parseDouble(flight.getString("ArrivalDateTime").toString()
                            .substring(12, flight.getString("ArrivalDateTime").toString().length() - 3));
                    // Because of j == 0 only the first flight of each itinerary is tested. The
                    // airline and stop checks are substring matches on joined text: with airlines
                    // "AI, 6E", a flight of "AI" passes.
                    if (departureFrom >= Double.parseDouble(depFrom) && departureTo <= Double.parseDouble(depTo)
                            && arrivalFrom >= Double.parseDouble(arrFrom) && arrivalTo <= Double.parseDouble(arrTo)
                            && j == 0 && airlines.toString().contains(flight.getString("AirlineName"))
                            && stops.contains(flight.getString("Stops").toString().trim())) {
                        // "T" keeps refundable fares only
                        if (!refundable.equals("T")
                                || flight.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE")) {
                            // Only j == 0 can reach here, so each itinerary is added at most once.
                            array.put(itinerary);
                        }
                    } else {
                        boolean debug = FlightUtils.debugLogging;
                    }
                }
            }
            // Added only after the loop finishes, so a partly filtered array is never returned.
            object.put("_FAvail", array);
        } catch (Exception e) {
            boolean debug = FlightUtils.debugLogging;
            new StringBuilder().append("-Exception-").append(e);
        }
        return object;
    }

    /**
     * Walks every flight of every itinerary in the given "_FAvail" array and collects stops,
     * airline categories and airline names into the filter lists. It also records fare bounds. The
     * lists are appended to and then deduplicated, so repeated calls merge into them, and HashSet
     * order means their final order is not the input order.
     */
    public void parseFlightResults(JSONObject object) {
        try {
            JSONArray availableArray = object.getJSONArray("_FAvail");
            String airlineText = "";
            String flightNumberText = "";
            for (int i = 0; i < availableArray.length(); i++) {
                JSONArray flights = availableArray.getJSONObject(i).getJSONArray("Flights");
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    flightNumberText = flightNumberText + flight.getString("FlightNumber") + "~";
                    airlineText = airlineText + flight.getString("AirlineName") + "~";
                    airlineCategories.add(flight.getString("AirlineCategory"));
                    stopList.add(flight.getString("Stops"));
                    // Runs for every flight of the first itinerary, so firstFare and minFare end
                    // up as the GrossFare of that itinerary's last flight; this matches the
                    // cheapest fare only when the input is already sorted by fare.
                    if (i == 0) {
                        firstFare = flight.getString("GrossFare");
                        minFare = flight.getString("GrossFare");
                    }
                    String fare;
                    if (j == flights.length() - 1) {
                        lastFare = flight.getString("GrossFare");
                        fare = flight.getString("GrossFare");
                    } else {
                        lastFare = flight.getString("GrossFare");
                        fare = flight.getString("GrossFare");
                    }
                    // Overwritten for every flight, so maxFare and lastFare end up as the
                    // GrossFare of the last flight of the last itinerary.
                    maxFare = fare;
                }
            }
            // remove duplicates from the filter lists
            AbstractCollection collection = new HashSet<>();
            collection.addAll(stopList);
            stopList.clear();
            stopList.addAll(collection);
            boolean debug = FlightUtils.debugLogging;
            new StringBuilder().append(stopList.size()).append("---").append(stopList.toString());
            AbstractCollection categories = new HashSet<>();
            categories.addAll(airlineCategories);
            airlineCategories.clear();
            airlineCategories.addAll(categories);
            // Names were joined with "~" above. An empty input gives "".split("~") = [""], so
            // airlineList then holds one empty string.
            String[] names = airlineText.split("~");
            airlineList.addAll(Arrays.asList(names));
            HashSet set = new HashSet<>(airlineList);
            airlineList.clear();
            airlineList.addAll(set);
        } catch (Exception e) {
            e.printStackTrace();
            boolean debug = FlightUtils.debugLogging;
            new StringBuilder().append("--Exception-Form-").append(e);
        }
    }

    /**
     * Copies flightsArray, caches the copy in the session under "SunJrrr", and either shows the
     * no-flights state or sorts the copy into availability and shows it.
     */
    public void displayFlights() {
        try {
            JSONArray array = new JSONArray();
            if (flightsArray.length() != 0) {
                for (int i = 0; i < flightsArray.length(); i++) {
                    array.put(flightsArray.getJSONObject(i));
                }
            }
            session.setValue("SunJrrr", array.toString());
            // With no flights, the loading image is swapped for the no-flights image and message,
            // filtering is hidden, and the modify button leads back to the search screen.
            if (array.length() == 0) {
                loadingImage.setVisibility(View.GONE);
                noFlightsImage.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(com.pelrelio.android.R.drawable.no_flights)
                        .into(noFlightsImage);
                statusText.setText("No flight found, Modify your search");
                modifyButton.setVisibility(View.VISIBLE);
                filterImage.setVisibility(View.GONE);
                modifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AvailabilityRoundtripSpecialSMPR.this.onBackPressed();
                    }
                });
            } else {
                // Sorting is delegated to FlightUtils.sortByPassengerFare. The sorted array replaces
                // "_FAvail" in availability before showResults reads it.
                JSONArray sorted = FlightUtils.sortByPassengerFare(array, this);
                availability.put("_FAvail", sorted);
                showResults(availability);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            boolean debug = FlightUtils.debugLogging;
            new StringBuilder().append("--EX--").append(e);
        }
    }

    /**
     * Rebuilds the displayed set from flightsArray. It copies and caches the raw flights,
     * refreshes the filter choices with parseFlightResults, and filters with full-day time windows
     * and every known airline and stop, so only refundFilter and the first-flight rule remove
     * itineraries. It then sorts, builds, groups and arranges the result before
     * showGroupedResults.
     */
    public void applyFilters() {
        try {
            JSONArray array = new JSONArray();
            int length = flightsArray.length();
            int i = 0;
            if (length != 0) {
                for (int j = 0; j < flightsArray.length(); j++) {
                    array.put(flightsArray.getJSONObject(j));
                }
            }
            session.setValue("SunJrrr", array.toString());
            availability.put("_FAvail", array);
            parseFlightResults(availability);
            // airlineNames is not created in the constructor, so it must be assigned before this
            // runs or clear() throws.
            airlineNames.clear();
            // The list text is turned into plain names. "[AI, 6E]" becomes "AI, 6E" after the
            // brackets are replaced and trimmed, and splitting on "," gives "AI" and " 6E", so
            // entries after the first keep a leading space.
            String[] parts = airlineList.toString().replace("[", " ").replace("]", " ").trim().split(",");
            for (; i < parts.length; i++) {
                airlineNames.add(parts[i]);
            }
            new JSONObject();
            // "00" to "24" with inclusive comparisons lets any parsed hour from 0 through 24 pass.
            JSONObject filtered = filterFlights("00", "24", "00", "24",
                    airlineList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    stopList.toString().trim().replace("[", " ").replace("]", " ").trim(), refundFilter);
            new JSONObject();
            // availability now points to the filtered object, so the grouped and arranged array
            // put below replaces its "_FAvail" rather than the original set.
            availability = filtered;
            JSONArray sorted = FlightUtils.sortByPassengerFare(filtered.getJSONArray("_FAvail"), this);
            JSONObject sortedObject = new JSONObject();
            sortedObject.put("_FAvail", sorted);
            // The sorted array is turned into result JSON, grouped by key, then ordered by
            // FlightUtils.sortByFare.
            JSONArray arranged = FlightUtils.sortByFare(
                    groupByKey(buildResultJson(sortedObject.getJSONArray("_FAvail")).getJSONArray("_FAvail")), this);
            availability.put("_FAvail", arranged);
            showGroupedResults(availability);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the segments whose ItinRef is "0" and "1" and records where each leg starts and ends
     * in the array. For refs 0,0,1,1: onwardCount 2, returnCount 2, onwardDestinationIndex 1,
     * returnOriginIndex 2, returnDestinationIndex 3. onwardOriginIndex always stays 0.
     */
    public void countItineraries(JSONArray array) {
        int i = 0;
        onwardCount = 0;
        returnCount = 0;
        ArrayList list = new ArrayList<>();
        onwardOriginIndex = 0;
        onwardDestinationIndex = 0;
        returnOriginIndex = 0;
        returnDestinationIndex = 0;
        for (; i < array.length(); i++) {
            try {
                JSONObject segment = array.getJSONObject(i);
                // These reads throw when Origin or Destination is missing, so such a segment is
                // skipped and left out of the counts.
                segment.getString("Destination");
                segment.getString("Origin");
                String itineraryRef = segment.getString("ItinRef");
                // "0" marks onward segments, "1" return segments
                if (itineraryRef.equals("0")) {
                    // Overwritten on each match, so it ends as the index of the last onward
                    // segment.
                    onwardDestinationIndex = i;
                    onwardCount++;
                }
                if (itineraryRef.equals("1")) {
                    // Overwritten on each match, so it ends as the index of the last return
                    // segment.
                    returnDestinationIndex = i;
                    returnCount++;
                    // The list only ever receives "1", so returnOriginIndex is set once, at the
                    // first return segment.
                    if (!list.contains(itineraryRef)) {
                        list.add(itineraryRef);
                        returnOriginIndex = i;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boolean debugOnwardOrigin = FlightUtils.debugLogging;
        new StringBuilder().append("--0-Int_Org-").append(onwardOriginIndex);
        boolean debugOnwardDestination = FlightUtils.debugLogging;
        new StringBuilder().append("--0-Int_des-").append(onwardDestinationIndex);
        boolean debugReturnOrigin = FlightUtils.debugLogging;
        new StringBuilder().append("--1-Int_Org_R-").append(returnOriginIndex);
        boolean debugReturnDestination = FlightUtils.debugLogging;
        new StringBuilder().append("--1-Int_des_R-").append(returnDestinationIndex);
    }
}
