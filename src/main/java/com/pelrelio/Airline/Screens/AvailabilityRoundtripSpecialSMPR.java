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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Switch;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Set;
import app.flight.adapter.FareDetailsAdapter;
import app.flight.adapter.FlightDetailsAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import model.FlightItem;
import java.util.Date;
import java.util.Iterator;
import android.view.ViewGroup;
import android.view.Window;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import java.util.Collections;
import java.util.Stack;
import android.annotation.SuppressLint;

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
    /**
         * Key/value store read for the sheet's route header (WOrgCity, WDesCity, FromDate, ToDate) and
         * for the unfiltered results under SunJrrr.
         */
    /**
         * Serves both ways: passenger counts, the route labels and the cabin code are read from it,
         * and the chosen fare, stops, fare basis and dates are written back to it.
         */
    /**
         * Supplies the route cities, agency name and phone number placed into the shared itinerary
         * text.
         */
    MoneyPrefs session;
    /**
         * Names of the currently checked airlines, rebuilt on each opening and joined into the airline
         * argument of filterFlights.
         */
    ArrayList<String> airlineNames;
    CheckBox fareModeCheckBox;
    ArrayList<String> selectedStops;
    RecyclerView flightList;
    JSONObject selectedFlight;
    RecyclerView.LayoutManager layoutManager;
    String selectedKey;
    RecyclerView.Adapter adapter;
    /**
         * Read only for the "EmailID" line of the shared itinerary text.
         */
    SharedPreferences prefs;
    List<FlightItem2> flightItems;
    String tripType;
    View selectedView;
    int selectedPosition;
    JSONObject bookingResponse;
    LinearLayout backLayout;
    String currency = "0";
    String searchOrigin;
    DatePickerTimeline datePicker;
    String searchDestination;
    ImageView filterImage;
    String onwardDate;
    String returnDate;
    /**
    	 * Set by FetchAvailabilityTask to the response's "ResultCode", or "0" when the API returns
    	 * null; read on the UI thread in onPostExecute.
    	 */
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
    /**
         * After countItineraries runs, returnCount minus one becomes the return stop count of a
         * grouped row.
         */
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
    /**
         * Shared popup dialog that showPopup only fills and shows, so it must already be created.
         * Because one instance is reused, each call replaces the previous layout and listeners.
         */
    /**
         * Not assigned in this code; showShareDialog calls methods on it directly, so it must be set
         * before that method runs.
         */
    /**
         * Dismissed by BookingTask and EmailTask when their results arrive. It must already exist, or
         * the dismiss throws and the connection alert is shown instead of the result.
         */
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
    /**
    	 * Departure hour bounds kept as strings; "0" and "24" together mean the whole day.
    	 */
    String depTimeFrom;
    String depTimeTo;
    String arrTimeFrom;
    String arrTimeTo;
    /**
         * Source of the airline checkbox labels. Its toString form is split on commas, so a name
         * containing a comma would become two boxes.
         */
    ArrayList<String> airlineList;
    CheckBox[] checkBoxes;
    /**
         * Cleared by FlightSelectionTask after a selection is saved, together with departureTimes and
         * arrivalTimes.
         */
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
    /**
    	 * Hour values picked for the departure range; updateOnwardRange keeps them free of duplicates
    	 * and derives depTimeFrom/depTimeTo from their min and max.
    	 */
    ArrayList<Integer> airlineIndexes;
    /**
    	 * Return-leg counterpart of airlineIndexes, used by updateReturnRange for
    	 * arrTimeFrom/arrTimeTo.
    	 */
    ArrayList<Integer> returnSelections;
    ArrayList<String> selectedAirlineNames;
    /**
         * Set to true once grouped results begin to display.
         */
    /**
         * Gate for all four sort handlers; while false, a tap only shows a toast and neither the bar
         * styling nor the data changes.
         */
    public static boolean searchComplete;
    String sortOrder;
    /**
         * Holds "T" or "F". It presets the switch when the sheet opens and is rewritten from the
         * switch only when OK is pressed, so closing the sheet discards a switch change. It must be
         * non-null when the sheet opens.
         */
    String refundFilter;
    int sortMode;
    /**
     * final and atomic, so the counter object is shared and can be updated from more than one
     * thread without replacing it.
     */
    final AtomicInteger pendingRequests;
    int requestCount;
    JSONArray pricedFlights;
    /**
         * Both e-mail addresses must match this regex. It must be assigned before Send is tapped,
         * because String.matches throws NullPointerException on a null pattern.
         */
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
        selectedStopCodes = stopList = new ArrayList<>();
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
        cb = new CheckBox[100];
        airlineFilters = new ArrayList<>();
        fareAmounts = new ArrayList<>();
        fareBasisCodes = new ArrayList<>();
        originCodes = new ArrayList<>();
        destinationCodes = new ArrayList<>();
        departureTimes = new ArrayList<>();
        arrivalTimes = new ArrayList<>();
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
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phone + "&text=" + Uri.encode(message)));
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
        date.setVisibility(View.GONE);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new FetchAvailabilityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * A ticked row (RoundtripAdapter): the row's segments, fare groups, fare, journey times and
     * stops, kept per row by showGroupedResults, become the selection FlightSelectionTask saves
     * before the fare sheet opens.
     */
    public void onFareSelected(int position, String refKey, FlightItem2 item, CheckBox checkBox) {
        try {
            onwardFlights = new JSONArray(flightDetails.get(position));
            returnFlight = new JSONArray(groupjson.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        confirmedAmount = fareList.get(position);
        departureJourney = onwardDurations.get(position);
        returnJourney = returnDurations.get(position);
        onwardStopsText = stopsarray.get(position);
        returnStops = stopsarray1.get(position);
        new FlightSelectionTask().execute();
    }

    public void showSearchPendingMessage() {
        showToast("Please wait till the search complete");
    }

    /** Called from the fare sheet (FareDetailsAdapter): searches again when the device is online. */
    public void startSearchIfOnline() {
        if (FlightUtils.isNetworkAvailable(this)) startSearch();
        else showToast("Internet connection has been disconnected.");
    }

    /**
     * Wires every control on the screen; it must run after the views, flightList and flightItems
     * are assigned, or the listeners dereference null.
     */
    public void setupListeners() {
        // Toggling the fare mode replaces the adapter with a new RoundtripAdapter over the same
        // flightItems, passing "Y" when checked and "N" otherwise, with a fresh empty list and
        // array each time.
        Nafarecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
                recylerview.setAdapter(adapter);
            }
        });
        // Filtering needs the parsed filter choices, so it is refused until searchComplete is set.
        linearLayout.setOnClickListener(new View.OnClickListener() {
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
        recylerview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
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
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvailabilityRoundtripSpecialSMPR.this.finish();
                AvailabilityRoundtripSpecialSMPR.this.onBackPressed();
            }
        });
        backLine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvailabilityRoundtripSpecialSMPR.this.finish();
                AvailabilityRoundtripSpecialSMPR.this.onBackPressed();
            }
        });
        // Sharing, like filtering, waits for searchComplete so that the full result set is
        // available.
        shadowlin.setOnClickListener(new View.OnClickListener() {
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
            JSONArray availableArray = bookingJson.getJSONArray("_FAvail");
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
                headimg.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(com.pelrelio.android.R.drawable.no_flights)
                        .into(headimg);
                fly_txt.setText("No flight found, Modify your search");
                modify.setVisibility(View.VISIBLE);
                loader.setVisibility(View.GONE);
                modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AvailabilityRoundtripSpecialSMPR.this.onBackPressed();
                    }
                });
            } else {
                // Sorting is delegated to FlightUtils.sortByPassengerFare. The sorted array replaces
                // "_FAvail" in availability before showResults reads it.
                JSONArray sorted = FlightUtils.sortByPassengerFare(array, this);
                bookingJson.put("_FAvail", sorted);
                showResults(bookingJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
            bookingJson.put("_FAvail", array);
            parseFlightResults(bookingJson);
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
            bookingJson = filtered;
            JSONArray sorted = FlightUtils.sortByPassengerFare(filtered.getJSONArray("_FAvail"), this);
            JSONObject sortedObject = new JSONObject();
            sortedObject.put("_FAvail", sorted);
            // The sorted array is turned into result JSON, grouped by key, then ordered by
            // FlightUtils.sortByFare.
            JSONArray arranged = FlightUtils.sortByFare(
                    groupByKey(buildResultJson(sortedObject.getJSONArray("_FAvail")).getJSONArray("_FAvail")), this);
            bookingJson.put("_FAvail", arranged);
            showGroupedResults(bookingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the segments whose ItinRef is "0" and "1" and records where each leg starts and ends
     * in the array. For refs 0,0,1,1: pageIndex 2, returnCount 2, destinationIndex 1,
     * connectionIndex 2, fourthIndex 3. firstIndex always stays 0.
     */
    public void countItineraries(JSONArray array) {
        int i = 0;
        pageIndex = 0;
        returnCount = 0;
        ArrayList list = new ArrayList<>();
        firstIndex = 0;
        destinationIndex = 0;
        connectionIndex = 0;
        fourthIndex = 0;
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
                    destinationIndex = i;
                    pageIndex++;
                }
                if (itineraryRef.equals("1")) {
                    // Overwritten on each match, so it ends as the index of the last return
                    // segment.
                    fourthIndex = i;
                    returnCount++;
                    // The list only ever receives "1", so connectionIndex is set once, at the
                    // first return segment.
                    if (!list.contains(itineraryRef)) {
                        list.add(itineraryRef);
                        connectionIndex = i;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new StringBuilder().append("--0-Int_Org-").append(firstIndex);
        new StringBuilder().append("--0-Int_des-").append(destinationIndex);
        new StringBuilder().append("--1-Int_Org_R-").append(connectionIndex);
        new StringBuilder().append("--1-Int_des_R-").append(fourthIndex);
    }

    /*
     * Round-trip flight availability screen: initViews blanks stored GST and frequent-flyer values,
     * binds the views, starts the loading animations and fills the header from the search values kept
     * in the preference store. buildResultJson tags every result with a key. showResults and
     * showGroupedResults turn the "_FAvail" array into FlightItem2 rows, price each row from the
     * passenger counts in the session, and hand the rows to a new RoundtripAdapter. View updates in
     * both are posted through runOnUiThread. showEmailDialog turns the reference numbers held in
     * RoundtripAdapter.refNumbers into token objects, checks both addresses and starts EmailTask. The
     * fields flightItems, adapter, dialog and session are shared by these steps.
     */
    String message;
    Typeface RobotoRegular;
    ArrayList<String> airArray;
    CheckBox Nafarecheck;
    /**
     * Rebuilt on every Send tap, with one {"Token": ...} object per selected reference number.
     */
    /**
         * Sent as "Flights" in the mail request; nothing here assigns it, so it must be set before
         * EmailTask runs.
         */
    JSONArray flightsJson;
    RecyclerView recylerview;
    RacDatabaseHelper fareData;
    View contentView;
    int currentPosition;
    LinearLayout back;
    DatePickerTimeline date;
    String fromEmail;
    String toEmail;
    JSONObject searchJson;
    LinearLayout linearLayout;
    ImageView loader;
    ImageView headimg;
    LinearLayout flightLayout;
    LinearLayout loadingLayout;
    ProgressBar loadprogress;
    TextView fly_txt;
    TextView Dep_date_slider;
    TextView Dep_date;
    TextView Travelers;
    TextView count_txt;
    TextView Origin_;
    LinearLayout shadowlin;
    TextView Destination_;
    TextView Destination_slider;
    TextView Origin_slider;
    /**
     * After countItineraries runs, pageIndex minus one becomes the onward stop count of a grouped
     * row.
     */
    int pageIndex;
    TextView count_txt_slider;
    TextView Travelers_slider;
    /**
     * Indices into a grouped result's "Flights" array. They are read right after countItineraries
     * for the same array, and they pick the segments used for each row's onward and return times.
     */
    /**
         * Used with destinationIndex, connectionIndex and fourthIndex as fixed positions in the
         * segment array; each must be below flightArray.length() or getJSONObject throws and the outer
         * catch leaves the sheet unshown.
         */
    /**
         * Read right after countItineraries runs and copied to the session by FlightSelectionTask:
         * firstIndex to OnwardStrPos, destinationIndex to OnwardStrPosdes, connectionIndex to
         * ReturnStrPos, fourthIndex to ReturnStrPosdes.
         */
    int firstIndex;
    Button modify;
    int destinationIndex;
    ArrayList<String> flightDetails;
    int connectionIndex;
    ArrayList<String> fareList;
    int fourthIndex;
    ArrayList<String> groupjson;
    LinearLayout backLine2;
    /**
         * resultArray, selectedFlight and the other fields without an initial value stay null until
         * assigned elsewhere, so any code touching them must run after that assignment.
         */
    JSONArray resultArray = new JSONArray();
    JSONObject requestJson = new JSONObject();
    Boolean firstvalue;
    Boolean isModifychecked;
    Boolean isFilterBackChecked;
    Boolean isGPS_pressed;
    Boolean isContinue;
    String cabinClass;
    String key;
    String appVersion;
    /**
     * These four lists are cleared and refilled by showGroupedResults, one entry per row in
     * adapter order. They must be non-null before that call, since it calls clear on them.
     */
    ArrayList<String> onwardDurations = new ArrayList<>();
    ArrayList<String> returnDurations = new ArrayList<>();
    ArrayList<String> stopsarray = new ArrayList<>();
    ArrayList<String> stopsarray1 = new ArrayList<>();


    /**
     * session and fareData must already exist, because they are used before any view is bound.
     */
    public void initViews() {

        // The GST values are blanked at the start, so details entered in an earlier booking do not
        // carry into this search.
        session.putString("GSTNumber", "");
        session.putString("GSTCompanyName", "");
        session.putString("GSTAddress", "");
        session.putString("GSTEmailID", "");
        session.putString("GSTMobileNumber", "");
        session.putString("GSTJsnObj", "");
        session.putString("GST-Entered", "");


        linearLayout = findViewById(R.id.lin_filter);
        loadingImage = findViewById(R.id.img_hori);
        fly_txt = findViewById(R.id.txt_fly_text);
        back = findViewById(R.id.lin_back);
        date = (DatePickerTimeline) findViewById(R.id.dateTimeline);
        // The date timeline is never shown on this screen.
        date.setVisibility(View.GONE);
        loader = findViewById(R.id.gif_image);
        headimg = findViewById(R.id.img_no_fly);
        modify = findViewById(R.id.but_modify);
        Destination_ = findViewById(R.id.txt_des);
        Destination_slider = findViewById(R.id.txt_des_);
        Origin_slider = findViewById(R.id.txt_org_);
        Origin_ = findViewById(R.id.txt_org);
        Dep_date = findViewById(R.id.txt_date_top);
        Dep_date_slider = findViewById(R.id.txt_date_top_);
        Travelers = findViewById(R.id.txt_travellers);
        Travelers_slider = findViewById(R.id.txt_travellers_);
        count_txt = findViewById(R.id.txt_flightcount);
        count_txt_slider = findViewById(R.id.txt_flightcount_);
        backLine2 = findViewById(R.id.lin_back_);
        loadprogress = findViewById(R.id.inter_progress);
        flightLayout = findViewById(R.id.lin_flight_layout);
        loadingLayout = findViewById(R.id.lin_loading_layout);

        Nafarecheck = findViewById(R.id.txt_nafare_earnings);
        Nafarecheck.setChecked(true);
        Nafarecheck.setTypeface(RobotoRegular);
        shadowlin = findViewById(R.id.linshae);
        appVersion = getResources().getString(R.string.app_version_java);

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        airArray = new ArrayList<>();
        airlineNames = new ArrayList<>();
        // Shared fare state is reset and then cleared before any new results are parsed into it.
        fareData.reset();
        fareData.clear();

        // The stored frequent-flyer airline names for both legs are blanked.
        session.putString("FF-FlightName-1", "");
        session.putString("FF-FlightName-2", "");
        recylerview = findViewById(R.id.recylerview);
        flightItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recylerview.setLayoutManager(layoutManager);
        assetManager = getAssets();

        SplashscreenActivity.sendTrackingEvent("AvailabilityRoundtripSpecialSMPR", "Availability", "Search", "AvailabilityRoundtripSpecialSMPR", AvailabilityRoundtripSpecialSMPR.this);
        // Loading animations via Glide
        Glide.with(getApplicationContext()).load(R.drawable.loader_main).into(loader);
        Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(loadingImage);
        /////Sets data in Text view.....
        Destination_.setText(session.getString("Wdes"));
        Origin_.setText(session.getString("Worgin"));
        Dep_date.setText(session.getString("FromDate"));
        // For example, a stored PCount of "2" shows as "2 Traveller(s)".
        Travelers.setText(session.getString("PCount") + " Traveller(s)");
        count_txt.setText("0 Flights");
        Destination_slider.setText(session.getString("Wdes"));
        Origin_slider.setText(session.getString("Worgin"));
        Dep_date_slider.setText(session.getString("FromDate"));
        Travelers_slider.setText(session.getString("PCount") + " Traveller(s)");
        count_txt_slider.setText("0 Flights");
    }


    /**
     * The key is PlatingCarrier from the first segment, then DepartureTime, then JourneyTime. For
     * example "AI" + "10:30" + "02:15" gives "AI10:3002:15". Every entry is kept, so the output
     * has as many entries as the input, and identical flights share a key. On JSONException the
     * returned object lacks "_FAvail", because that put comes last.
     */
    public JSONObject buildResultJson(JSONArray resArray) {
        JSONObject resJsonObj = new JSONObject();
        try {
            ArrayList<String> uniqueFlightIdenctifers = new ArrayList<>();

            // The first pass builds identifiers in the same order as resArray. A result with an
            // empty "Flights" array throws JSONException here.
            for (int i = 0; i < resArray.length(); i++) {
                JSONObject flightObject = resArray.getJSONObject(i);
                JSONArray flightSegmentsArray = flightObject.getJSONArray("Flights");
                JSONObject flightSegmentObject = flightSegmentsArray.getJSONObject(0);

                String platingCarrier = flightSegmentObject.getString("PlatingCarrier");
                String departureTime = flightObject.getString("DepartureTime");
                String duration = flightObject.getString("JourneyTime");

                String identifier = platingCarrier + departureTime + duration;
                uniqueFlightIdenctifers.add(identifier);

            }

            JSONArray uniqueFlightArray = new JSONArray();

            // The second pass reads identifiers by the same index j, so both loops must walk
            // resArray in the same order.
            for (int j = 0; j < resArray.length(); j++) {
                JSONObject flightObject = resArray.getJSONObject(j);
                String identifier = uniqueFlightIdenctifers.get(j);
                flightObject.put("key", identifier);
                uniqueFlightArray.put(flightObject);
            }

            resJsonObj.put("_FAvail", uniqueFlightArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resJsonObj;
    }


    /**
     * dialog must already be constructed. Its content view is set again on each call. firstToken is a
     * one-element array, so the anonymous listener can store the first token in it.
     */
    public void showEmailDialog() {
        // custom dialog

        try {
            final String[] firstToken = new String[1];
            dialog.setContentView(R.layout.popup_mail_avail);
            dialog.setCancelable(false);

            Button emailsend = (Button) dialog.findViewById(R.id.but_Send);
            Button emailcancel = (Button) dialog.findViewById(R.id.but_CANCEL);
            final EditText fromedt = (EditText) dialog.findViewById(R.id.from_address);
            final EditText toedt = (EditText) dialog.findViewById(R.id.to_addres);
            fromedt.setText(session.getString("EmailID"));
            // Focus goes to the recipient field, because the sender field is prefilled from the
            // session EmailID.
            toedt.setFocusable(true);
            toedt.requestFocus();
            emailsend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is built or validated without a network connection. Only a toast is
                    // shown.
                    if (FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                        fromEmail = fromedt.getText().toString().trim();
                        toEmail = toedt.getText().toString().trim();

                        // The list's toString looks like "[R1, R2]". After the brackets and spaces
                        // are stripped, strpke is "R1,R2".
                        String FromRefNUM = RoundtripAdapter.refNumbers.toString();
                        String strpke = FromRefNUM.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();

                        Log.e("", "" + strpke);

                        // one token per comma-separated reference number
                        int icount = 1;

                        // The token count is the number of commas plus one, so "R1,R2" gives 2. An
                        // empty selection gives "" and still a count of 1.
                        for (int i = 0; i < strpke.length(); i++) {
                            if (strpke.charAt(i) == ',')
                                icount++;
                        }
                        Log.e("", "" + icount);

                        String OneWay_splt = "" + FromRefNUM;

                        String[] arr_ow_data;
                        // The split works on the raw string, giving "[R1" and " R2]". Each piece
                        // is cleaned below to "R1" and "R2". The comma count matches the number of
                        // pieces.
                        arr_ow_data = OneWay_splt.split(",");

                        flightsJson = new JSONArray();

                        for (int J = 0; J < icount; J++) {
                            try {
                                JSONObject flightDetailJsObject = new JSONObject();

                                // The same cleanup as strpke is applied, so a token carries no
                                // brackets or spaces. An empty selection yields a single "" token.
                                flightDetailJsObject.put("Token", arr_ow_data[J].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                Log.e("*******", "" + arr_ow_data[J].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                flightsJson.put(flightDetailJsObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("*******", "" + e);
                            }
                        }
                        JSONArray idJsonArray = new JSONArray();

                        try {
                            // Only the first token is read. It decides the empty-selection check
                            // below.
                            JSONObject jsonObject = flightsJson.getJSONObject(0);
                            JSONObject owArray = new JSONObject();
                            firstToken[0] = jsonObject.getString("Token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("*******", "" + e);
                        }

                        // Checks run in this order: both fields non-empty, then both match
                        // emailPattern, then at least one flight selected. Only then does
                        // EmailTask start.
                        if (!fromEmail.equals("") && !toEmail.equals("")) {
                            if (fromEmail.trim().matches(emailPattern) && toEmail.trim().matches(emailPattern)) {

                                if (firstToken[0].length() == 0) {
                                    showToast("Select Atleast one Flight");
                                } else {
                                    // fromEmail, toEmail and flightsJson are the fields set above,
                                    // before the task starts.
                                    new EmailTask().execute();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter your valid emailid", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                    }

                }
            });

            // Cancel only dismisses the dialog. Nothing is sent and the fields are not cleared.
            emailcancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A transparent window background lets the popup layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            Log.e("*******", "" + e);
            e.printStackTrace();
        }
    }


    /**
     * Every call replaces flightItems with a fresh list. Each result must have at least two
     * "Flights" entries, otherwise getJSONObject(1) throws JSONException and no adapter is set.
     * The passenger counts are parsed from session strings, and a non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    public void showResults(JSONObject resJsonObj) {
        flightItems = new ArrayList<>();
        try {
            JSONArray resArray = resJsonObj.getJSONArray("_FAvail");

            for (int i = 0; i < resArray.length(); i++) {

                FlightItem2 flightItem2 = new FlightItem2();
                JSONObject InJsonobject1 = resArray.getJSONObject(i);
                JSONArray flights = InJsonobject1.getJSONArray("Flights");
                JSONObject FlightJSObj0 = flights.getJSONObject(0);
                JSONObject FlightJSObj1 = flights.getJSONObject(1);
                JSONObject FlightJSObj2 = flights.getJSONObject(1);
                JSONObject FlightJSObj3 = flights.getJSONObject(1);
                int adultcount = Integer.parseInt(session.getString("Rq_adultcount"));
                int childcount = Integer.parseInt(session.getString("Rq_childcount"));
                int infantcount = Integer.parseInt(session.getString("Rq_infantcount"));
                // The fare comes from FlightUtils.calculateFare, using the three passenger counts,
                // the result's Fare string and the first segment's PaxType. It is stored as the
                // double's string form.
                double fare = FlightUtils.calculateFare(adultcount, childcount, infantcount, InJsonobject1.getString("Fare"), FlightJSObj0.getString("PaxType"));
                flightItem2.setFare(String.valueOf(fare));
                flightItem2.setAirlineName(FlightJSObj0.getString("AirlineName"));
                flightItem2.setFlightNumber(FlightJSObj0.getString("FlightNumber"));
                flightItem2.setBaggage(FlightJSObj0.getString("Baggage"));
                flightItem2.setAvailSeat(FlightJSObj0.getString("AvailSeat"));
                flightItem2.setRefundable(FlightJSObj0.getString("Refundable"));
                flightItem2.setArrivalTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDestination(FlightJSObj0.getString("Destination"));
                flightItem2.setStops(FlightJSObj0.getString("Stops"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setOrigin(FlightJSObj0.getString("Origin"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                // setArrivalTime is called again here, so the arrival from segment index 1
                // replaces the one set from index 0.
                flightItem2.setArrivalTime(FlightJSObj1.getString("ArrivalTime"));
                flightItem2.setDepartureTime2(FlightJSObj2.getString("DepartureTime"));
                flightItem2.setArrivalTime2(FlightJSObj3.getString("ArrivalTime"));
                // Onward and return journey times both come from index 1.
                flightItem2.setJourneyTime(FlightJSObj1.getString("JourneyTime"));
                flightItem2.setJourneyTime2(FlightJSObj3.getString("JourneyTime"));
                flightItem2.setOrigin2(FlightJSObj1.getString("Origin"));
                flightItem2.setDestination2(FlightJSObj1.getString("Destination"));
                flightItem2.setStops2(FlightJSObj1.getString("Stops"));
                flightItem2.setPlatingCarrier(FlightJSObj0.getString("PlatingCarrier"));
                flightItem2.setPlatingCarrier2(FlightJSObj0.getString("PlatingCarrier"));
                flightItem2.setRefNum(FlightJSObj0.getString("RefNum"));
                flightItem2.setArrTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDepTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setNetFare(FlightJSObj0.getString("NetFare"));
                flightItem2.setFareTypeDescription(FlightJSObj0.getString("FareTypeDescription"));
                flightItem2.setCommission(FlightJSObj0.getString("Comission"));
                flightItem2.setAvailInfo(FlightJSObj0.getString("AvailInfo"));
                flightItem2.setArrivalDateTime(FlightJSObj0.getString("ArrivalDateTime"));
                flightItem2.setDepartureDateTime(FlightJSObj0.getString("DepartureDateTime"));
                flightItems.add(flightItem2);
            }



            // Each call passes the adapter a fresh empty reference list and an empty JSONArray.
            ArrayList<String> Refnum = new ArrayList<String>();
            JSONArray trip1 = new JSONArray();

            adapter = new RoundtripAdapter(flightItems, AvailabilityRoundtripSpecialSMPR.this, "Y", Refnum, trip1, dialog);

            // The adapter is set through runOnUiThread, so this method can be called from a
            // background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recylerview.setAdapter(adapter);
                }
            });


            // This runnable is queued after the one that sets the adapter, so reading the adapter
            // back from the RecyclerView gives the new one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.Adapter adapter = recylerview.getAdapter();
                    count_txt_slider.setText(adapter.getItemCount() + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

            // Parse errors are logged only when debugLogging is on.
            if (FlightUtils.debugLogging) {
                Log.d("RESPONSE", "--RecylerView--" + e);
            }
        }
    }

    /**
     * The loaders are hidden and searchComplete is set first, so they go away even if parsing
     * fails. The old row lists are replaced or cleared before the rebuild.
     */
    public void showGroupedResults(JSONObject resJsonobject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingImage.setVisibility(View.GONE);
                loadprogress.setVisibility(View.GONE);
                searchComplete = true;
                Nafarecheck.setChecked(true);
            }
        });
        flightItems = new ArrayList<>();
        flightDetails = new ArrayList<>();
        fareList = new ArrayList<>();
        groupjson = new ArrayList<String>();
        onwardDurations.clear();
        returnDurations.clear();
        stopsarray.clear();
        stopsarray1.clear();
        try {
            JSONArray resArray = resJsonobject.getJSONArray("_FAvail");
            if (FlightUtils.debugLogging) {
                Log.d("RESPONSE", "--Recyl--RES-Length--GRP" + resArray.length());
            }
            for (int i = 0; i < resArray.length(); i++) {


                JSONObject result = resArray.getJSONObject(i);
                // Each result holds a "Flight_Grp" array. Its full JSON string is kept in
                // groupjson, but the row itself is built only from group 0.
                JSONArray groupfli = result.getJSONArray("Flight_Grp");
                groupjson.add(groupfli.toString());
                FlightItem2 flightItem2 = new FlightItem2();

                JSONObject InJsonobject1 = groupfli.getJSONObject(0);
                JSONArray Flightlist = InJsonobject1.getJSONArray("Flights");
                // firstIndex, destinationIndex, connectionIndex, fourthIndex, pageIndex and
                // returnCount are read right after this call. They must describe this Flightlist,
                // otherwise segments from another itinerary's layout would be picked.
                countItineraries(Flightlist);
                flightDetails.add(String.valueOf(Flightlist));

                JSONObject FlightJSObj0 = Flightlist.getJSONObject(firstIndex);
                JSONObject FlightJSObj1 = Flightlist.getJSONObject(destinationIndex);
                JSONObject FlightJSObj2 = Flightlist.getJSONObject(connectionIndex);
                JSONObject FlightJSObj3 = Flightlist.getJSONObject(fourthIndex);

                // baggage and seats are taken from the last segment
                JSONObject baggageInfo = new JSONObject();
                // Baggage and seats come from the last segment. With three segments that is index
                // 2, and with one segment it is index 0.
                if (Flightlist.length() > 1) {
                    baggageInfo = Flightlist.getJSONObject(Flightlist.length() - 1);
                } else {
                    baggageInfo = Flightlist.getJSONObject(0);
                }
                int adultcount = Integer.parseInt(session.getString("Rq_adultcount"));
                int childcount = Integer.parseInt(session.getString("Rq_childcount"));
                int infantcount = Integer.parseInt(session.getString("Rq_infantcount"));
                double fare = FlightUtils.calculateFare(adultcount, childcount, infantcount, InJsonobject1.getString("Fare"), FlightJSObj0.getString("PaxType"));
                // fareList stays parallel to flightItems, with one fare string per row.
                fareList.add(String.valueOf(fare));
                flightItem2.setFare(String.valueOf(fare));
                flightItem2.setAirlineName(FlightJSObj0.getString("AirlineName"));
                flightItem2.setFlightNumber(FlightJSObj0.getString("FlightNumber"));
                flightItem2.setBaggage(baggageInfo.getString("Baggage"));
                flightItem2.setAvailSeat(baggageInfo.getString("AvailSeat"));
                flightItem2.setRefundable(FlightJSObj0.getString("Refundable"));
                flightItem2.setArrivalTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDestination(FlightJSObj0.getString("Destination"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setOrigin(FlightJSObj0.getString("Origin"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setArrivalTime(FlightJSObj1.getString("ArrivalTime"));
                flightItem2.setDepartureTime2(FlightJSObj2.getString("DepartureTime"));
                flightItem2.setArrivalTime2(FlightJSObj3.getString("ArrivalTime"));
                flightItem2.setJourneyTime(FlightJSObj1.getString("JourneyTime"));
                flightItem2.setJourneyTime2(FlightJSObj3.getString("JourneyTime"));
                // The onward and return durations are recorded by row index for later use
                // alongside the rows.
                onwardDurations.add(FlightJSObj1.getString("JourneyTime"));
                returnDurations.add(FlightJSObj3.getString("JourneyTime"));
                flightItem2.setOrigin2(FlightJSObj1.getString("Origin"));
                flightItem2.setDestination2(FlightJSObj1.getString("Destination"));
                flightItem2.setPlatingCarrier(FlightJSObj0.getString("PlatingCarrier"));
                flightItem2.setPlatingCarrier2(FlightJSObj2.getString("PlatingCarrier"));
                flightItem2.setFirstOrigin(FlightJSObj0.getString("Origin"));
                flightItem2.setFirstDestination(FlightJSObj1.getString("Destination"));
                flightItem2.setSecondOrigin(FlightJSObj2.getString("Origin"));
                flightItem2.setSecondDestination(FlightJSObj3.getString("Destination"));
                // The arithmetic runs before the string concatenation, so a pageIndex of 2 gives
                // "1" and a returnCount of 1 gives "0".
                flightItem2.setStops(pageIndex - 1 + "");
                flightItem2.setStops2("" + (returnCount - 1) + "");
                flightItem2.setRefNum(FlightJSObj0.getString("RefNum"));
                flightItem2.setArrTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDepTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setNetFare(FlightJSObj0.getString("NetFare"));
                flightItem2.setFareTypeDescription(FlightJSObj0.getString("FareTypeDescription"));
                flightItem2.setCommission(FlightJSObj0.getString("Comission"));
                flightItem2.setAvailInfo(FlightJSObj0.getString("AvailInfo"));
                flightItem2.setArrivalDateTime(FlightJSObj0.getString("ArrivalDateTime"));
                flightItem2.setDepartureDateTime(FlightJSObj0.getString("DepartureDateTime"));
                // The stop lists get the same values as the row, in row order.
                stopsarray.add(pageIndex - 1 + "");
                stopsarray1.add("" + (returnCount - 1) + "");
                flightItems.add(flightItem2);
            }

            ArrayList<String> Refnum = new ArrayList<String>();
            JSONArray trip1 = new JSONArray();

            adapter = new RoundtripAdapter(flightItems, AvailabilityRoundtripSpecialSMPR.this, "Y", Refnum, trip1, dialog);
            // Here the adapter and the flight count are set in one runnable, so the count always
            // reflects this adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recylerview.setAdapter(adapter);
                    RecyclerView.Adapter adapter = recylerview.getAdapter();
                    count_txt_slider.setText(adapter.getItemCount() + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (FlightUtils.debugLogging) {
                Log.d("RESPONSE", "--RecylerView--" + e);
            }
            // On a malformed response the app opens the home screen, and finishAffinity closes
            // this activity and the ones below it in the task.
            Intent intent = new Intent(AvailabilityRoundtripSpecialSMPR.this, Home_pelrelio.class);
            startActivity(intent);
            finishAffinity();
        }
    }

    /*
     * Builds two parts of this activity's screen: a popup whose confirm button may start SubmitTask,
     * and a bottom-sheet filter for the roundtrip results. The sheet's toggle states are kept in
     * string fields holding "0" or "1" that outlive each opening, so reopening the sheet redraws the
     * last choices. Clicking a toggle either edits selectedStopCodes or calls updateOnwardRange or
     * updateReturnRange with an hour band. Airline checkboxes are built from airlineList, and their
     * checked state is saved through apiClient and restored from it on every opening. Pressing OK
     * passes all of this to filterFlights, then reshapes the result through buildResultJson,
     * groupByKey and FlightUtils.sortByFare before showGroupedResults displays it. dialog, session,
     * apiClient, the state strings and the lists must all be set before either method runs.
     */
    /**
     * Both behaviours below rely on fields set elsewhere in the activity, and both catch every
     * exception, so a failure leaves the screen as it was instead of crashing.
     */
    ArrayList<String> cityNames;

    // bottom sheet filter
    String currencyCode = "0", errorMessage = "0", maxPrice = "0", maxDepartHour = "0", afternoonFlag = "0", eveningFlag = "0", cabinClass2 = "0", maxLayover = "0", minDuration = "0", maxStops = "0";

    String lastSelectedValue;
    String currentFilterTag;
    String pendingMessage;
    /**
     * Stop codes picked in the filter sheet. A toggle click appends "0", "1" or the block "2" to
     * "8", and deselecting removes one occurrence of each. OK removes duplicates before the list
     * is joined into the string passed to filterFlights.
     */
    ArrayList<String> selectedStopCodes;
    /**
     * JSON used by the OK handler. It first stores the unfiltered array under "_FAvail", is then
     * replaced wholesale by the result of filterFlights, and finally receives the grouped,
     * fare-sorted array under the same key.
     */
    /**
         * Holds the flight list under the "_FAvail" key that every sort reads. After any sort it is
         * replaced by an object holding only that key, so any other keys it held are gone.
         */
    JSONObject bookingJson = new JSONObject();
    /**
     * Local table access behind the airline checkboxes: a lookup by name, an insert for names not
     * yet stored, a status update on every check change, and a full status read used to restore
     * the boxes.
     */
    RacDatabaseHelper apiClient;

    LinearLayout contentLayout;
    /**
     * Mode string that showPopup compares with "2" and "1". It must be non-null, otherwise equals
     * throws, the catch swallows the error and the popup never appears.
     */
    String arrivalAirport;
    TextView flyText;
    TextView airlineText;
    ImageView checkImage, headerIcon;
    Typeface latoRegular;


    /**
     * Fills the shared dialog with a message rendered as HTML and a title, then wires the buttons
     * according to arrivalAirport. For "2" or "1", confirm closes the dialog and starts a new
     * SubmitTask, and cancel stays visible. For any other value, confirm only closes the dialog
     * and cancel is hidden. The dialog is not cancelable, so these buttons are the only way to
     * dismiss it.
     */
    public void showPopup(String message, String title) {
        try {
            dialog.setContentView(R.layout.activity_popup_alert);
            dialog.setCancelable(false);

            Button btnSend = dialog.findViewById(R.id.but_Send);

            Button btnCancel1 = dialog.findViewById(R.id.but_CANCEL);

            TextView msgText1 = dialog.findViewById(R.id.Number);

            TextView header = dialog.findViewById(R.id.popup_header);
            // FROM_HTML_MODE_COMPACT needs API 24 or later. Markup in message is rendered, so
            // plain text containing "<" or "&" is read as HTML.
            msgText1.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            header.setTypeface(latoRegular);
            header.setText(title);
            // The "2" and "1" branches wire exactly the same listeners. For example, "0" or an
            // empty string falls through to the close-only branch.
            if (resultCode.equals("2")) {
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Each click creates a new SubmitTask, and the dialog is dismissed first
                        // so it is gone before the task begins.
                        new SaveSelectionTask().execute();
                    }
                });
                btnCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else if (resultCode.equals("1")) {


                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        new SaveSelectionTask().execute();
                    }
                });
                btnCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


            } else {
                // Close-only mode: confirm just dismisses, because there is nothing to submit.
                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // INVISIBLE, unlike GONE, keeps the cancel button's space in the layout, so
                // confirm does not shift. Its listener is still set but cannot be reached while
                // the button is hidden.
                btnCancel1.setVisibility(View.INVISIBLE);
                btnCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception ex) {
            // Missing view ids or a null arrivalAirport end up here: the trace is printed and the
            // popup is not shown.
            ex.printStackTrace();
            new StringBuilder().append("*******").append(ex);
        }
    }
    /**
     * Checkboxes indexed both by position in the split airline names and by row order in
     * getFlightCheckStatuses. The array must have at least as many slots as there are names.
     */
    CheckBox[] cb;

    ArrayList<String> extraFilters;

    /**
     * Builds a new bottom sheet on every call. It paints each toggle from its saved field, wires
     * click handlers that change those fields at once, builds the airline boxes, and finally wires
     * close, cancel and OK. Toggle changes hit the fields at click time, so closing with cancel
     * does not undo them. Only the switch value waits for OK.
     */
    public void showFilterSheet() {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(AvailabilityRoundtripSpecialSMPR.this);
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.fragment_bottom_filteration,
                    (RelativeLayout) findViewById(R.id.bottomSheetContainer)
            );
            bottomSheetDialog.getBehavior().setState(3);
            // Any refundFilter value other than "T" leaves the switch off.
            Switch switchShortcut = sheetView.findViewById(R.id.swt_shortcut);
            if (refundFilter.equals("T")) {
                switchShortcut.setChecked(true);
            } else {
                switchShortcut.setChecked(false);
            }

            // Three stop toggles follow. For these, "0" in the state field means selected (blue
            // box, white text) and "1" means not selected.
            LinearLayout indirect = sheetView.findViewById(R.id.lindirect);
            TextView indirectTxt = sheetView.findViewById(R.id.txtdirect);

            LinearLayout stop1 = sheetView.findViewById(R.id.linstop);
            TextView stop1Txt = sheetView.findViewById(R.id.txtstop);

            LinearLayout stop2 = sheetView.findViewById(R.id.lin2stop);
            TextView stop2Txt = sheetView.findViewById(R.id.txt2stop);

            // Four onward hour-band toggles follow. Unlike the stop toggles, "0" means not
            // selected and "1" means selected, shown with white icons on blue.
            LinearLayout firstFlight = sheetView.findViewById(R.id.linfirst);
            TextView firstFlightTxt = sheetView.findViewById(R.id.txtfirst);

            LinearLayout secondFlight = sheetView.findViewById(R.id.linsecond);
            TextView secondFlightTxt = sheetView.findViewById(R.id.txtsecond);

            LinearLayout thirdFlight = sheetView.findViewById(R.id.linthird);
            TextView thirdFlightTxt = sheetView.findViewById(R.id.txtthird);

            LinearLayout fourthFlight = sheetView.findViewById(R.id.linfourth);
            TextView fourthFlightTxt = sheetView.findViewById(R.id.txtfourth);
            // The departure and arrival tabs choose which band panel, departcat or arrivcat, is
            // visible. Hiding a panel does not change the state of its toggles.
            LinearLayout onlyDepart = sheetView.findViewById(R.id.linDepature);
            TextView departTxt = sheetView.findViewById(R.id.txtDepature);
            LinearLayout onlyArrival = sheetView.findViewById(R.id.linArrival);
            TextView arrivalTxt = sheetView.findViewById(R.id.txtArrival);
            LinearLayout departcat = sheetView.findViewById(R.id.lin_fulldepature);
            LinearLayout arrivcat = sheetView.findViewById(R.id.lin_fullarrival);
            // Four return hour-band toggles use the same "1" = selected convention as the onward
            // ones.
            LinearLayout firstFlight1 = sheetView.findViewById(R.id.linfirstarr);
            TextView firstFlightTxt1 = sheetView.findViewById(R.id.txtfirstarr);

            LinearLayout secondFlight1 = sheetView.findViewById(R.id.linsecondarr);
            TextView secondFlightTxt1 = sheetView.findViewById(R.id.txtsecondarr);

            LinearLayout thirdFlight1 = sheetView.findViewById(R.id.linthirdarr);
            TextView thirdFlightTxt1 = sheetView.findViewById(R.id.txtthirdarr);

            LinearLayout fourthFlight1 = sheetView.findViewById(R.id.linfourtharr);
            TextView fourthFlightTxt1 = sheetView.findViewById(R.id.txtfourtharr);
            TextView closeTxt = sheetView.findViewById(R.id.txt_close);
            Button btnCancel = sheetView.findViewById(R.id.but_cancel);
            Button btnOK = sheetView.findViewById(R.id.but_ok);

            TextView depatTxt = sheetView.findViewById(R.id.txtDepat);
            TextView depatdate = sheetView.findViewById(R.id.txtdepatdate);
            TextView arrivTxt = sheetView.findViewById(R.id.txtarri);
            TextView arridate = sheetView.findViewById(R.id.txtarridate);
            // The header shows the route as "From " and "To " followed by the cities stored in
            // session, with the two dates beside them.
            depatTxt.setText("From " + session.getValue("WOrgCity"));
            arrivTxt.setText("To " + session.getValue("WDesCity"));
            depatdate.setText(session.getValue("FromDate"));
            arridate.setText(session.getValue("ToDate"));
            // Each block normalises its field: any value other than "0" becomes "1", so later
            // equals checks only ever see the two values. A null field would throw here instead
            // and abort the whole sheet through the outer catch.
            if (currencyCode.equals("0")) {
                indirect.setBackgroundResource(R.drawable.bluboxx);
                indirectTxt.setTextColor(getColor(R.color.white));
                currencyCode = "0";
            } else {
                indirect.setBackgroundResource(R.drawable.whit);
                indirectTxt.setTextColor(getColor(R.color.redmix));
                currencyCode = "1";
            }

            if (maxPrice.equals("0")) {
                stop1.setBackgroundResource(R.drawable.bluboxx);
                stop1Txt.setTextColor(getColor(R.color.white));
                maxPrice = "0";
            } else {
                stop1.setBackgroundResource(R.drawable.whit);
                stop1Txt.setTextColor(getColor(R.color.redmix));
                maxPrice = "1";
            }

            if (errorMessage.equals("0")) {
                stop2.setBackgroundResource(R.drawable.bluboxx);
                stop2Txt.setTextColor(getColor(R.color.white));
                errorMessage = "0";
            } else {
                stop2.setBackgroundResource(R.drawable.whit);
                stop2Txt.setTextColor(getColor(R.color.redmix));
                errorMessage = "1";
            }

            // Onward first band, hours 0–6: state "1" paints it selected with the white star icon,
            // and "0" paints it with the plain star.
            if (maxDepartHour.equals("0")) {
                firstFlight.setBackgroundResource(R.drawable.whit);
                firstFlightTxt.setTextColor(getColor(R.color.redmix));
                firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                maxDepartHour = "0";
            } else {
                firstFlight.setBackgroundResource(R.drawable.bluboxx);
                firstFlightTxt.setTextColor(getColor(R.color.white));
                firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                maxDepartHour = "1";
            }

            if (afternoonFlag.equals("0")) {
                secondFlight.setBackgroundResource(R.drawable.whit);
                secondFlightTxt.setTextColor(getColor(R.color.redmix));
                secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonFlag = "0";
            } else {
                secondFlight.setBackgroundResource(R.drawable.bluboxx);
                secondFlightTxt.setTextColor(getColor(R.color.white));
                secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonFlag = "1";
            }

            if (eveningFlag.equals("0")) {
                thirdFlight.setBackgroundResource(R.drawable.whit);
                thirdFlightTxt.setTextColor(getColor(R.color.redmix));
                thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningFlag = "0";
            } else {
                thirdFlight.setBackgroundResource(R.drawable.bluboxx);
                thirdFlightTxt.setTextColor(getColor(R.color.white));
                thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningFlag = "1";
            }

            if (cabinClass2.equals("0")) {
                fourthFlight.setBackgroundResource(R.drawable.whit);
                fourthFlightTxt.setTextColor(getColor(R.color.redmix));
                fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                cabinClass2 = "0";
            } else {
                fourthFlight.setBackgroundResource(R.drawable.bluboxx);
                fourthFlightTxt.setTextColor(getColor(R.color.white));
                fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                cabinClass2 = "1";
            }

            // The return bands repeat the onward pattern with the same four icons, each stored in
            // its own field.
            if (maxLayover.equals("0")) {
                firstFlight1.setBackgroundResource(R.drawable.whit);
                firstFlightTxt1.setTextColor(getColor(R.color.redmix));
                firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                maxLayover = "0";
            } else {
                firstFlight1.setBackgroundResource(R.drawable.bluboxx);
                firstFlightTxt1.setTextColor(getColor(R.color.white));
                firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                maxLayover = "1";
            }

            if (minDuration.equals("0")) {
                secondFlight1.setBackgroundResource(R.drawable.whit);
                secondFlightTxt1.setTextColor(getColor(R.color.redmix));
                secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                minDuration = "0";
            } else {
                secondFlight1.setBackgroundResource(R.drawable.bluboxx);
                secondFlightTxt1.setTextColor(getColor(R.color.white));
                secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                minDuration = "1";
            }

            if (currency.equals("0")) {
                thirdFlight1.setBackgroundResource(R.drawable.whit);
                thirdFlightTxt1.setTextColor(getColor(R.color.redmix));
                thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                currency = "0";
            } else {
                thirdFlight1.setBackgroundResource(R.drawable.bluboxx);
                thirdFlightTxt1.setTextColor(getColor(R.color.white));
                thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                currency = "1";
            }

            if (maxStops.equals("0")) {
                fourthFlight1.setBackgroundResource(R.drawable.whit);
                fourthFlightTxt1.setTextColor(getColor(R.color.redmix));
                fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                maxStops = "0";
            } else {
                fourthFlight1.setBackgroundResource(R.drawable.bluboxx);
                fourthFlightTxt1.setTextColor(getColor(R.color.white));
                fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                maxStops = "1";
            }

            // Set up listeners

            indirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between states. From "1" it selects, sets "0" and appends stop code
                    // "0". From "0" it deselects and removes one "0". Each add pairs with a
                    // remove, so repeated toggling keeps the list balanced.
                    if (currencyCode.equals("1")) {
                        indirect.setBackgroundResource(R.drawable.bluboxx);
                        indirectTxt.setTextColor(getColor(R.color.white));
                        currencyCode = "0";
                        selectedStopCodes.add("0");
                    } else {
                        indirect.setBackgroundResource(R.drawable.whit);
                        indirectTxt.setTextColor(getColor(R.color.redmix));
                        currencyCode = "1";
                        selectedStopCodes.remove("0");
                    }
                }
            });

            stop1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle for the second stop choice, using code "1".
                    if (maxPrice.equals("1")) {
                        stop1.setBackgroundResource(R.drawable.bluboxx);
                        stop1Txt.setTextColor(getColor(R.color.white));
                        maxPrice = "0";
                        selectedStopCodes.add("1");
                    } else {
                        stop1.setBackgroundResource(R.drawable.whit);
                        stop1Txt.setTextColor(getColor(R.color.redmix));
                        maxPrice = "1";
                        selectedStopCodes.remove("1");
                    }
                }
            });

            stop2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toggle stands for codes "2" through "8" together, so they are added or
                    // removed as one block of seven.
                    if (errorMessage.equals("1")) {
                        stop2.setBackgroundResource(R.drawable.bluboxx);
                        stop2Txt.setTextColor(getColor(R.color.white));
                        errorMessage = "0";
                        selectedStopCodes.add("2");
                        selectedStopCodes.add("3");
                        selectedStopCodes.add("4");
                        selectedStopCodes.add("5");
                        selectedStopCodes.add("6");
                        selectedStopCodes.add("7");
                        selectedStopCodes.add("8");
                    } else {
                        stop2.setBackgroundResource(R.drawable.whit);
                        stop2Txt.setTextColor(getColor(R.color.redmix));
                        errorMessage = "1";
                        selectedStopCodes.remove("2");
                        selectedStopCodes.remove("3");
                        selectedStopCodes.remove("4");
                        selectedStopCodes.remove("5");
                        selectedStopCodes.remove("6");
                        selectedStopCodes.remove("7");
                        selectedStopCodes.remove("8");
                    }
                }
            });

            firstFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a selected onward band clears it and calls updateOnwardRange(0, 6,
                    // "R"). Selecting it calls the same method with "I". The four onward bands
                    // pass 0–6, 6–12, 12–18 and 18–24.
                    if (maxDepartHour.equals("1")) {
                        firstFlight.setBackgroundResource(R.drawable.whit);
                        firstFlightTxt.setTextColor(getColor(R.color.redmix));
                        firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_star_svg), null, null, null);
                        maxDepartHour = "0";
                        updateOnwardRange(0, 6, "R");
                    } else {
                        firstFlight.setBackgroundResource(R.drawable.bluboxx);
                        firstFlightTxt.setTextColor(getColor(R.color.white));
                        firstFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.starwhit), null, null, null);
                        maxDepartHour = "1";
                        updateOnwardRange(0, 6, "I");
                    }
                }
            });

            secondFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Onward 6–12 band, same pattern: "R" on deselect, "I" on select.
                    if (afternoonFlag.equals("1")) {
                        secondFlight.setBackgroundResource(R.drawable.whit);
                        secondFlightTxt.setTextColor(getColor(R.color.redmix));
                        secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonFlag = "0";
                        updateOnwardRange(6, 12, "R");
                    } else {
                        secondFlight.setBackgroundResource(R.drawable.bluboxx);
                        secondFlightTxt.setTextColor(getColor(R.color.white));
                        secondFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.sunwhit), null, null, null);
                        afternoonFlag = "1";
                        updateOnwardRange(6, 12, "I");
                    }
                }
            });

            thirdFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Onward 12–18 band, same pattern.
                    if (eveningFlag.equals("1")) {
                        thirdFlight.setBackgroundResource(R.drawable.whit);
                        thirdFlightTxt.setTextColor(getColor(R.color.redmix));
                        thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningFlag = "0";
                        updateOnwardRange(12, 18, "R");
                    } else {
                        thirdFlight.setBackgroundResource(R.drawable.bluboxx);
                        thirdFlightTxt.setTextColor(getColor(R.color.white));
                        thirdFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.cloudwhit), null, null, null);
                        eveningFlag = "1";
                        updateOnwardRange(12, 18, "I");
                    }
                }
            });

            fourthFlight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Onward 18–24 band, same pattern. Together the four bands cover the whole day
                    // without overlap.
                    if (cabinClass2.equals("1")) {
                        fourthFlight.setBackgroundResource(R.drawable.whit);
                        fourthFlightTxt.setTextColor(getColor(R.color.redmix));
                        fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        cabinClass2 = "0";
                        updateOnwardRange(18, 24, "R");
                    } else {
                        fourthFlight.setBackgroundResource(R.drawable.bluboxx);
                        fourthFlightTxt.setTextColor(getColor(R.color.white));
                        fourthFlightTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.moonwhit), null, null, null);
                        cabinClass2 = "1";
                        updateOnwardRange(18, 24, "I");
                    }
                }
            });


            // Shows the onward panel and styles the arrival tab as inactive. No filter field
            // changes here.
            onlyDepart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onlyDepart.setBackgroundResource(R.drawable.bluboxx);
                    departTxt.setTextColor(getColor(R.color.white));
                    departTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_flight_departures_svg), null);
                    departcat.setVisibility(View.VISIBLE);
                    arrivcat.setVisibility(View.GONE);
                    onlyArrival.setBackgroundResource(R.drawable.whit);
                    arrivalTxt.setTextColor(getColor(R.color.redmix));
                    arrivalTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });

            // Mirror of the departure tab: shows the return panel and styles departure as
            // inactive.
            onlyArrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onlyArrival.setBackgroundResource(R.drawable.bluboxx);
                    arrivalTxt.setTextColor(getColor(R.color.white));
                    arrivalTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.arrivalblue), null);
                    departcat.setVisibility(View.GONE);
                    arrivcat.setVisibility(View.VISIBLE);
                    onlyDepart.setBackgroundResource(R.drawable.whit);
                    departTxt.setTextColor(getColor(R.color.redmix));
                    departTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.bluedepature), null);
                }
            });

            firstFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 0–6 band. It works like the onward bands but calls updateReturnRange,
                    // so each leg keeps its own range.
                    if (maxLayover.equals("1")) {
                        firstFlight1.setBackgroundResource(R.drawable.whit);
                        firstFlightTxt1.setTextColor(getColor(R.color.redmix));
                        firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_star_svg), null, null, null);
                        maxLayover = "0";
                        updateReturnRange(0, 6, "R");
                    } else {
                        firstFlight1.setBackgroundResource(R.drawable.bluboxx);
                        firstFlightTxt1.setTextColor(getColor(R.color.white));
                        firstFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.starwhit), null, null, null);
                        maxLayover = "1";
                        updateReturnRange(0, 6, "I");
                    }

                }
            });

            secondFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 6–12 band, same pattern.
                    if (minDuration.equals("1")) {
                        secondFlight1.setBackgroundResource(R.drawable.whit);
                        secondFlightTxt1.setTextColor(getColor(R.color.redmix));
                        secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_sun_svg), null, null, null);
                        minDuration = "0";
                        updateReturnRange(6, 12, "R");
                    } else {
                        secondFlight1.setBackgroundResource(R.drawable.bluboxx);
                        secondFlightTxt1.setTextColor(getColor(R.color.white));
                        secondFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.sunwhit), null, null, null);
                        minDuration = "1";
                        updateReturnRange(6, 12, "I");
                    }
                }
            });

            thirdFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 12–18 band, same pattern.
                    if (currency.equals("1")) {
                        thirdFlight1.setBackgroundResource(R.drawable.whit);
                        thirdFlightTxt1.setTextColor(getColor(R.color.redmix));
                        thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        currency = "0";
                        updateReturnRange(12, 18, "R");
                    } else {
                        thirdFlight1.setBackgroundResource(R.drawable.bluboxx);
                        thirdFlightTxt1.setTextColor(getColor(R.color.white));
                        thirdFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.cloudwhit), null, null, null);
                        currency = "1";
                        updateReturnRange(12, 18, "I");
                    }
                }
            });

            fourthFlight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return 18–24 band, same pattern.
                    if (maxStops.equals("1")) {
                        fourthFlight1.setBackgroundResource(R.drawable.whit);
                        fourthFlightTxt1.setTextColor(getColor(R.color.redmix));
                        fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        maxStops = "0";
                        updateReturnRange(18, 24, "R");
                    } else {
                        fourthFlight1.setBackgroundResource(R.drawable.bluboxx);
                        fourthFlightTxt1.setTextColor(getColor(R.color.white));
                        fourthFlightTxt1.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityRoundtripSpecialSMPR.this, R.drawable.moonwhit), null, null, null);
                        maxStops = "1";
                        updateReturnRange(18, 24, "I");
                    }
                }
            });
            // The airline section has its own try, so a failure here still lets the close, cancel
            // and OK buttons below be wired.
            try {
                LinearLayout mainFilterLayout = sheetView.findViewById(R.id.mainFilterLayout1);
                // Cleared first because every box starts checked and re-adds its name. Without
                // this, each opening would append all the names again.
                airlineNames.clear();
                // Example: airlineList [AI, 6E] prints as "[AI, 6E]", becomes "AI, 6E" after the
                // bracket replacement and trim, and splits into "AI" and " 6E". Names after the
                // first keep a leading space, which the database calls trim away.
                String airlineData = airlineList.toString()
                        .replace("[", " ") // replace '[' with a space
                        .replace("]", " ") // replace ']' with a space
                        .trim();           // trim leading/trailing spaces
                String[] name = airlineData.split(",");

                LinearLayout flightList = new LinearLayout(AvailabilityRoundtripSpecialSMPR.this);
                flightList.setOrientation(LinearLayout.HORIZONTAL);
                // One checked checkbox per airline; each choice is stored in the local table
                for (int i = 0; i < name.length; i++) {
                    // Ids are 100 + i so each box gets a distinct id. Every box starts checked,
                    // and its displayed text (including any leading space) goes into airlineNames.
                    cb[i] = new CheckBox(AvailabilityRoundtripSpecialSMPR.this);
                    cb[i].setText(name[i]);
                    cb[i].setId(100 + i);
                    cb[i].setChecked(true);
                    airlineNames.add(cb[i].getText().toString());
                    cb[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    mainFilterLayout.addView(cb[i]);
                    // A name with no stored row is inserted with status "1", matching the box's
                    // initial checked state. Existing rows keep their status for the restore pass
                    // below.
                    Cursor c = fareData.getFlightCheckByName(cb[i].getText().toString().trim());
                    if (c.getCount() == 0) {
                        fareData.insertFlightCheck(name[i].trim(), "1");
                    }
                    c.close();


                    // The loop index is copied into a final local so the listener can capture it.
                    int finalI = i;
                    cb[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            if (b) {
                                airlineNames.add(cb[finalI].getText().toString());
                                if (cb[finalI].getText().equals("ALL")) {
                                    for (int j = 0; j < name.length; j++) {
                                        cb[j].setChecked(true);
                                    }
                                }
                                // The check is saved as status "1" under the trimmed name, so the
                                // restore pass and the next opening see it.
                                fareData.updateFlightCheckStatus(cb[finalI].getText().toString().trim(), "1");

                            } else {
                                fareData.updateFlightCheckStatus(cb[finalI].getText().toString().trim(), "0");
                                // Unchecking "ALL" this way re-enters this listener for index 0,
                                // which also saves "0" for "ALL".
                                if (cb[0].getText().equals("ALL")) {
                                    cb[0].setChecked(false);
                                }
                                // The removal only runs while the list is non-empty. On an empty
                                // list the toast is shown instead.
                                if (airlineNames.size() > 0) {
                                    airlineNames.remove(cb[finalI].getText().toString());
                                } else {
                                    showToast("Plz Fill Checkbox");
                                }

                            }
                        }
                    });
                }
                // Restore pass: statuses are read in cursor order and applied to cb by position,
                // so row i is taken to belong to the i-th box.
                Cursor GetFlightC = fareData.getFlightCheckStatuses();
                String[] namee = new String[GetFlightC.getCount()];
                String[] statusse = new String[GetFlightC.getCount()];
                int SN = 0;
                while (GetFlightC.moveToNext()) {
                    // Reads the column named "Satus", exactly as the table defines it.
                    statusse[SN] = GetFlightC.getString(GetFlightC.getColumnIndex("Satus"));
                    SN++;
                }
                // The listeners are already attached, so restoring a "0" fires them: the status is
                // written back and the name leaves airlineNames. Example: rows [1, 0] with boxes
                // "AI" and " 6E" leave airlineNames as ["AI"].
                if (GetFlightC.getCount() != 0) {
                    for (int i = 0; i < GetFlightC.getCount(); i++) {

                        String airline_name = namee[i];
                        if (statusse[i].equals("1")) {
                            cb[i].setChecked(true);
                        } else {
                            cb[i].setChecked(false);
                        }


                    }
                }
                GetFlightC.close();


            } catch (Exception ex) {
                // A failure in the airline section is swallowed, and the sheet still opens with
                // whatever boxes were added before it.
                new StringBuilder().append("*******").append(ex);
            }


            // Close and cancel both just dismiss the sheet. Toggle fields changed by clicks stay
            // changed, and the switch value is discarded.
            closeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The switch value is saved only here, as "T" when on and "F" when off.
                        refundFilter = switchShortcut.isChecked() ? "T" : "F";
                        // Duplicates from repeated clicks are removed through a HashSet, so the
                        // list's order afterwards no longer follows the click order.
                        Set<String> set = new HashSet<>();
                        set.addAll(selectedStopCodes);

                        // Clear old values and add deduplicated ones
                        selectedStopCodes.clear();
                        selectedStopCodes.addAll(set);
                        // With no hour band selected on either leg, both ranges reset to the full
                        // day, "00" to "24". Otherwise depTimeFrom, depTimeTo, arrTimeFrom and
                        // arrTimeTo keep whatever values they already hold.
                        if (maxDepartHour.equals("0") && afternoonFlag.equals("0") && eveningFlag.equals("0") && cabinClass2.equals("0") && maxLayover.equals("0") && minDuration.equals("0") && currency.equals("0") && maxStops.equals("0")) {
                            depTimeFrom = "00";
                            depTimeTo = "24";
                            arrTimeFrom = "00";
                            arrTimeTo = "24";
                        }

                        // The unfiltered results are parsed from the session string under SunJrrr
                        // and placed in bookingJson before filterFlights runs.
                        JSONArray filteredArray = new JSONArray(session.getValue("SunJrrr"));

                        bookingJson.put("_FAvail", filteredArray);

                        JSONObject jsonObject = new JSONObject();
                        // Both lists are passed as comma-joined strings: airlineNames ["AI", "6E"]
                        // becomes "AI, 6E", and selectedStopCodes ["0", "1"] becomes "0, 1".
                        jsonObject = filterFlights(depTimeFrom, depTimeTo, arrTimeFrom, arrTimeTo, airlineNames.toString()
                                .trim()               // remove leading and trailing spaces
                                .replace("[", " ")    // replace '[' with a space
                                .replace("]", " ")    // replace ']' with a space
                                .trim(), selectedStopCodes.toString()
                                .trim()               // remove leading and trailing spaces
                                .replace("[", " ")    // replace '[' with a space
                                .replace("]", " ")    // replace ']' with a space
                                .trim(), refundFilter);
                        // bookingJson is replaced by the filter result, which drops the unfiltered
                        // copy stored above.
                        bookingJson = new JSONObject();
                        bookingJson = jsonObject;
                        // buildResultJson restructures the filtered "_FAvail" array. Its output is
                        // then grouped by groupByKey, sorted by FlightUtils.sortByFare and stored
                        // back under "_FAvail".
                        JSONObject structuredJson = buildResultJson(jsonObject.getJSONArray("_FAvail"));
                        filteredArray = structuredJson.getJSONArray("_FAvail");

                        filteredArray = FlightUtils.sortByFare(groupByKey(filteredArray), AvailabilityRoundtripSpecialSMPR.this);
                        bookingJson.put("_FAvail", filteredArray);
                        // The sheet closes only after the results are shown. A JSONException skips
                        // this step and leaves the sheet open with the old results.
                        showGroupedResults(bookingJson);
                        bottomSheetDialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The content is set after every listener is attached, so the sheet is fully wired
            // when it first appears.
            bottomSheetDialog.setContentView(sheetView);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();


        } catch (Exception ex) {
            // Any setup failure, such as a null state field, is swallowed. Because show is the
            // last step, the sheet then never appears.
            new StringBuilder().append("--Exception--").append(ex);
        }
    }

    /*
     * Builds and shows a bottom-sheet dialog for one round-trip flight option, with one list of its
     * flight segments and one list of the fares offered for it. The segment array fills the itinerary
     * rows and layover text. The fare group array fills the fare rows and four parallel lists
     * (fareAmounts, airlineFilters, fareBasisCodes, fareTypeNames) whose positions match the fare
     * rows. The first fare starts as the selection; tapping a fare row reads those lists at the tapped
     * position and writes that choice into the MoneyPrefs session. Done closes the sheet and starts a
     * BookingTask.
     */
    RecyclerView recyclerView;
    List<FlightItem2> mDataSet;
    View oView;
    String searchKey;
    ImageView imgBg;
    JSONObject responseJson;
    ImageView backImg;
    ImageView imgNoRes;
    LinearLayout lytresults;
    LinearLayout lytnoresults;
    TextView txtfastest;
    TextView txtCheapest;
    TextView txtEarly;
    TextView txtoneway;
    TextView txtrturn;
    TextView txtorigin;
    TextView txtdest;
    TextView txtdate;
    TextView noflights;
    Button btnback;
    ArrayList<String> groupJsons;
    /**
    	 * Starts as an empty array, so displaying results before any successful search works on no
    	 * fares instead of null.
    	 */
    JSONArray availableFares = new JSONArray();
    Boolean fastestChecked;
    Boolean cheapestChecked;
    Boolean earlyChecked;
    Boolean nonStopChecked;
    Boolean returnChecked;
    /**
     * Despite the name, collects each segment's non-empty JourneyTime, which are later summed into
     * the total trip duration.
     */
    ArrayList<String> departureTimes;
    /**
     * Collects each segment's Stops value; its toString form is copied into
     * FlightUtils.cachedDeviceId.
     */
    ArrayList<String> arrivalTimes;
    ArrayList<String> fareKeys;
    /**
     * Must hold integer text, because it is parsed and added to returnStops to get the total stop
     * count.
     */
    String onwardStopsText;
    String returnStops;
    /**
     * Cleared at the start of each showFlightDetails call so that index n is the
     * FareTypeDescription of fare row n.
     */
    ArrayList<String> fareTypeNames = new ArrayList<>();
    /**
     * Holds the FareTypeDescription of the currently selected fare, which is mirrored into the
     * session as FareType_.
     */
    String selectedDate;
    /**
     * Ends each call as the index of the last segment whose EndTerminal is empty, or 0 if none is.
     */
    int connectionIndex2;

    /**
     * Parameters: flightArray is the ordered segment list, totalFare is the starting price shown
     * in the header, groupArray holds the fare choices (each with its own Flights array), and
     * billingText and cabinLabel are copied onto every segment row.
     */
    public void showFlightDetails(JSONArray flightArray, final String totalFare, JSONArray groupArray, final String billingText, String cabinLabel) {
        try {
            connectionIndex2 = 0;

            fareTypeNames.clear();

            final com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);

            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(
                    com.pelrelio.android.R.layout.fragment_bottom_flightdetails,
                    (RelativeLayout) findViewById(com.pelrelio.android.R.id.bottomSheetContainer));

            // 3 = expanded state
            sheetDialog.getBehavior().setState(3);

            final Button btnDone = (Button) dialogView.findViewById(com.pelrelio.android.R.id.but_done);
            final TextView txtClose = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_close);
            ImageView imgHeaderIcon = (ImageView) dialogView.findViewById(com.pelrelio.android.R.id.img_bg_blu);
            Button btnCancel = (Button) dialogView.findViewById(com.pelrelio.android.R.id.but_cancel);
            ImageView imgLogo = (ImageView) dialogView.findViewById(com.pelrelio.android.R.id.img_trp_arrow);
            TextView txtPrice = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_bot_fare);
            TextView txtFrom = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_org);
            TextView txtTo = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_des);
            TextView txtTime = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_fly_time);
            TextView txtStops = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_Stop);

            // Shows the price passed in until a fare row is tapped, which then replaces it with
            // that row's computed amount.
            txtPrice.setText(FlightUtils.formatCurrency(totalFare));

            TextView txtTotal = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txttotal);
            TextView txtEconomy = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_Economy);

            imgLogo.setBackgroundResource(com.pelrelio.android.R.drawable.ic_two_arrows_pointing);

            RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

            RecyclerView recyclerViewFlyInfo = (RecyclerView) dialogView.findViewById(com.pelrelio.android.R.id.recyclerViewflyinfo);
            List<FlightItem> segmentList = new ArrayList<>();

            layoutManager = new LinearLayoutManager(this);
            recyclerViewFlyInfo.setLayoutManager(layoutManager);

            final RecyclerView recyclerViewFare = (RecyclerView) dialogView.findViewById(com.pelrelio.android.R.id.recylerflightfare);
            List<FlightItem> fareList = new ArrayList<>();

            layoutManager = new LinearLayoutManager(this);
            recyclerViewFare.setLayoutManager(layoutManager);

            // One FlightItem per segment, in array order, so the itinerary list matches
            // flightArray's order.
            for (int i = 0; i < flightArray.length(); i++) {
                FlightItem item = new FlightItem();
                JSONObject segment = flightArray.getJSONObject(i);

                String origin = segment.getString("Origin").trim();
                String dest = segment.getString("Destination").trim();

                originCodes.add(origin);
                destinationCodes.add(dest);

                item.setBillingText(billingText);
                item.setCabinLabel(cabinLabel);
                item.setPlatingCarrier(segment.getString("PlatingCarrier"));
                item.setAirlineName(segment.getString("AirlineName"));
                item.setFlightNumber(segment.getString("FlightNumber"));
                item.setBaggage(segment.getString("Baggage"));
                item.setRefundable(segment.getString("Refundable"));
                item.setArrivalTime(segment.getString("ArrivalTime"));
                item.setDestination(segment.getString("Destination"));
                item.setFlyingTime(segment.getString("FlyingTime"));
                item.setStops(segment.getString("Stops"));
                item.setDepartureTime(segment.getString("DepartureTime"));
                item.setOrigin(segment.getString("Origin"));

                // Defaults FareBasisCode to the last segment's code; a tap on a fare row replaces
                // it later.
                if (i == flightArray.length() - 1) {
                    session.putString("FareBasisCode", segment.getString("FareBasisCode"));
                }

                item.setClassName(segment.getString("Class"));
                item.setFareType(segment.getString("FareTypeDescription"));
                item.setArrivalDateTime(segment.getString("ArrivalDateTime"));
                item.setDepartureDateTime(segment.getString("DepartureDateTime"));

                if (segment.getString("EndTerminal").equals(""))
                    connectionIndex2 = i;

                // These four indexes do not depend on i, so every row gets the same trip origin,
                // trip destination, return origin and return destination.
                JSONObject firstSeg = flightArray.getJSONObject(firstIndex);
                JSONObject lastSeg = flightArray.getJSONObject(destinationIndex);
                JSONObject nextSeg = flightArray.getJSONObject(connectionIndex);
                JSONObject nextNextSeg = flightArray.getJSONObject(fourthIndex);

                item.setTripOrigin(firstSeg.getString("Origin"));
                item.setTripDestination(lastSeg.getString("Destination"));
                item.setReturnOrigin(nextSeg.getString("Origin"));
                item.setReturnDestination(nextNextSeg.getString("Destination"));

                // Empty JourneyTime values are skipped so they add nothing to the duration
                // expression built further down.
                if (!segment.getString("JourneyTime").equals(""))
                    departureTimes.add(segment.getString("JourneyTime"));

                // The first segment gives the trip's departure and the last gives its arrival;
                // with one segment both come from the same object.
                if (i == 0)
                    session.putString("DepartureDateTime", segment.getString("DepartureDateTime"));
                if (i == flightArray.length() - 1)
                    session.putString("ArrivalDateTime", segment.getString("ArrivalDateTime"));

                arrivalTimes.add(segment.getString("Stops"));
                item.setInfoText("");
                item.setNoteText("");

                // Layover text goes on every segment except the last, and compares this arrival
                // with the next segment's departure. With three segments, items 0 and 1 get
                // "<elapsed> Layover at <next origin>" and item 2 gets none; a single segment gets
                // none.
                if (flightArray.length() > 1) {
                    if (flightArray.length() - 1 > i) {
                        JSONObject nextFlight = flightArray.getJSONObject(i + 1);
                        Date arrivalDate = FlightUtils.parseDateWithZone(segment.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm");
                        Date departDate = FlightUtils.parseDateWithZone(nextFlight.getString("DepartureDateTime"), "dd MMM yyyy HH:mm");
                        String layover = "Layover at " + nextFlight.getString("Origin");
                        String dateDiff = FlightUtils.formatElapsedDays(arrivalDate, departDate);
                        item.setLayover(dateDiff + " " + layover);
                    } else {
                        if (FlightUtils.debugLogging)
                            ;
                    }
                }

                segmentList.add(item);
            }

            FlightDetailsAdapter detailsAdapter = new FlightDetailsAdapter(segmentList, this);
            recyclerViewFlyInfo.setAdapter(detailsAdapter);

            // Each fare group becomes exactly one fare row, whatever number of flights it
            // contains.
            for (int j = 0; j < groupArray.length(); j++) {
                FlightItem fare = new FlightItem();
                JSONObject fareObj = groupArray.getJSONObject(j);

                JSONArray segments = fareObj.getJSONArray("Flights");

                for (int k = 0; k < segments.length(); k++) {
                    JSONObject segment = segments.getJSONObject(k);

                    // For a multi-flight group, the first flight supplies the departure, the
                    // origin and the list entries (RefNum, amount, FareBasisCode), and the last
                    // flight supplies the shown class, fare type, baggage and seat data. With two
                    // flights, k=0 feeds the three lists and k=1 feeds fareTypeNames, so each
                    // group adds one entry to each list.
                    if (segments.length() > 1) {
                        if (k == 0) {
                            fare.setDepartureTime(segment.getString("DepartureTime"));
                            fare.setOrigin(segment.getString("Origin"));

                            // Integer.parseInt throws if a passenger count in the session is
                            // missing or not numeric; the outer catch then ends the method before
                            // the sheet is shown.
                            double adjustedFare = FlightUtils.calculateFare(
                                    Integer.parseInt(session.getString("Rq_adultcount")),
                                    Integer.parseInt(session.getString("Rq_childcount")),
                                    Integer.parseInt(session.getString("Rq_infantcount")),
                                    fareObj.getString("Fare"),
                                    segment.getString("PaxType"));

                            airlineFilters.add(segment.getString("RefNum"));

                            fareAmounts.add(String.valueOf(adjustedFare));
                            fareBasisCodes.add(segment.getString("FareBasisCode"));
                        }

                        if (segments.length() - 1 == k) {
                            // Computed again from the same group Fare but with the last flight's
                            // PaxType, and this result is what the row shows.
                            double adjustedFare = FlightUtils.calculateFare(
                                    Integer.parseInt(session.getString("Rq_adultcount")),
                                    Integer.parseInt(session.getString("Rq_childcount")),
                                    Integer.parseInt(session.getString("Rq_infantcount")),
                                    fareObj.getString("Fare"),
                                    segment.getString("PaxType"));

                            fare.setClassName(segment.getString("FareTypeDescription"));

                            fareTypeNames.add(segment.getString("FareTypeDescription"));

                            fare.setFare(String.valueOf(adjustedFare));
                            fare.setBaggage(segment.getString("Baggage"));
                            fare.setRefNum(segment.getString("RefNum"));
                            fare.setFareType(FlightUtils.getFareTypeName(segment.getString("FareType"), segment.getString("FareTypeDescription")));
                            fare.setRefundable(segment.getString("Refundable"));
                            fare.setAvailSeat(segment.getString("AvailSeat"));

                            fare.setFareDescription(segment.getString("FareTypeDescription"));
                            fare.setClassFareBasis(segment.getString("Class") + "-" + segment.getString("FareBasisCode"));
                        }
                    } else {
                        double adjustedFare = FlightUtils.calculateFare(
                                Integer.parseInt(session.getString("Rq_adultcount")),
                                Integer.parseInt(session.getString("Rq_childcount")),
                                Integer.parseInt(session.getString("Rq_infantcount")),
                                fareObj.getString("Fare"),
                                segment.getString("PaxType"));

                        fare.setClassName(segment.getString("FareTypeDescription"));

                        fareTypeNames.add(segment.getString("FareTypeDescription"));

                        fare.setFare(String.valueOf(adjustedFare));
                        fare.setBaggage(segment.getString("Baggage"));

                        airlineFilters.add(segment.getString("RefNum"));

                        fareAmounts.add(String.valueOf(adjustedFare));
                        fareBasisCodes.add(segment.getString("FareBasisCode"));

                        fare.setFareType(FlightUtils.getFareTypeName(segment.getString("FareType"), segment.getString("FareTypeDescription")));
                        fare.setRefundable(segment.getString("Refundable"));
                        fare.setAvailSeat(segment.getString("AvailSeat"));

                        fare.setFareDescription(segment.getString("FareTypeDescription"));
                        fare.setClassFareBasis(segment.getString("Class") + "-" + segment.getString("FareBasisCode"));
                    }
                }

                fareList.add(fare);
            }

            // Receives airlineFilters, which is in the same order as fareList.
            FareDetailsAdapter fareAdapter = new FareDetailsAdapter(fareList, this, 0, airlineFilters, "RoundtripSP");
            recyclerViewFare.setAdapter(fareAdapter);

            txtTotal.setText("Total Fares : " + recyclerViewFare.getAdapter().getItemCount());

            String totalStops;
            // Adds the onward and return stop counts: "1" and "0" give "1", shown as "1Stops" with
            // no space, while a sum of 0 shows "Non Stop". The session always gets the "<n>Stops"
            // form, so it stores "0Stops" even for a non-stop trip.
            totalStops = String.valueOf(Integer.parseInt(onwardStopsText.trim()) + Integer.parseInt(returnStops.trim()));
            if (totalStops.trim().equals("0")) {
                txtStops.setText("Non Stop");
            } else {
                txtStops.setText(totalStops + "Stops");
            }

            session.putString("Stops", totalStops + "Stops");

            // Makes the first fare the default selection; with no fare groups, get(0) throws and
            // the outer catch leaves the sheet unshown.
            token = airlineFilters.get(0);

            selectedDate = fareTypeNames.get(0);

            session.putString("FareType_", selectedDate);

            recyclerViewFare.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // onSingleTapUp returns true, so onTouchEvent reports true only when a single tap
                // completes; the drag and scroll events before that are ignored.
                GestureDetector gestureDetector = new GestureDetector(AvailabilityRoundtripSpecialSMPR.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    oView = rv.findChildViewUnder(e.getX(), e.getY());

                    if (oView != null && gestureDetector.onTouchEvent(e)) {
                        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) while the
                        // layout is pending; the list lookups then throw and the inner catch only
                        // prints the error, leaving the previous selection in place.
                        int position = rv.getChildAdapterPosition(oView);

                        try {
                            // All four lists are read at the same position, so they must stay
                            // aligned with fare row order.
                            txtPrice.setText(FlightUtils.formatCurrency(fareAmounts.get(position)));
                            session.putString("ConfirmedAMT", fareAmounts.get(position));
                            token = airlineFilters.get(position);

                            selectedDate = fareTypeNames.get(position);

                            session.putString("FareType_", selectedDate);

                            session.putString("FareBasisCode", fareBasisCodes.get(position));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });

            txtFrom.setText(session.getString("Worgin"));
            txtTo.setText(session.getString("Wdes"));
            // Maps the cabin code: E, B and F have their own labels, and any other value shows as
            // Premium Economy.
            txtEconomy.setText(session.getString("psgclass").equals("E") ? "Economy" :
                    session.getString("psgclass").equals("B") ? "Business" :
                            session.getString("psgclass").equals("F") ? "First Class" : "Premium Economy");

            // Joins the durations as "a+b+c+" and cuts off the trailing plus sign before
            // evaluating it. For example, "120" and "95" become "120+95", which evaluates to
            // 215.0, and the regex strips everything from the dot onward to leave "215". If the
            // list is empty, substring(0, -1) throws and the outer catch leaves the sheet unshown.
            String totalHours = "";
            Iterator<String> durationIterator = departureTimes.iterator();
            while (durationIterator.hasNext()) {
                totalHours += durationIterator.next() + "+";
            }

            String formattedDuration = String.valueOf(FlightUtils.evaluateExpression(totalHours.substring(0, totalHours.length() - 1)))
                    .replaceAll("\\..*", "");

            txtTime.setText(FlightUtils.formatDuration(formattedDuration));

            // Evaluates the same expression again and stores the formatted duration in a static
            // field of FlightUtils, where other code can read it after this sheet closes.
            FlightUtils.cachedRegion = FlightUtils.formatDuration(String.valueOf(FlightUtils.evaluateExpression(totalHours.substring(0, totalHours.length() - 1))).replaceAll("\\..*", ""));
            FlightUtils.cachedDeviceId = arrivalTimes.toString();

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the booking task starts; the selection made
                    // here is already held in fields and the session.
                    sheetDialog.dismiss();
                    new BookingTask().execute();
                }
            });

            txtClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close text and the cancel button both cancel the sheet without starting
                    // a booking, and the selection values already written to the session stay
                    // there.
                    sheetDialog.cancel();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetDialog.cancel();
                }
            });

            // The content is set only after every view and listener is ready, so the sheet never
            // appears half-built.
            sheetDialog.setContentView(dialogView);
            sheetDialog.setDismissWithAnimation(true);
            sheetDialog.show();

        } catch (Exception e) {
            if (FlightUtils.debugLogging)
                ;
        }
    }

    /*
     * Provides the sort bar and the share bottom sheet for a round-trip flight availability screen,
     * both working from JSON flight data. setupSortButtons binds four sort labels and four indicator
     * images. Each label's tap is ignored until searchComplete is true. After that it restyles the
     * bar, passes the "_FAvail" array in bookingJson to a FlightUtils sort routine, stores the result
     * back, and redraws through showGroupedResults. showShareDialog fills the pre-existing dialog with
     * share buttons. Each button reads the static RoundtripAdapter.bookedFlights array, formats it into
     * a text itinerary using session and prefs values, and hands it to another app through an
     * ACTION_SEND intent. setupSortButtons needs a layout holding the sort view ids, and
     * showShareDialog needs dialog to have been assigned.
     */
    /**
     * Screen code built on BaseActivity; it relies on inherited helpers such as showToast and on
     * showGroupedResults, validateAndSend, showEmailDialog and createEmailChooser to render and send.
     */

    String orgCity;
    TextView arrivalTimeText;
    TextView classText2;
    ImageView airlineLogo, arrowImage;
    LinearLayout dynamicContentLayout;
    int currentPage;
    List<FlightItem2> mergedFaresList;
    TextView countLabel;
    TextView dateText, departureTimeText;

    Button confirmButton;
    /**
     * Registers one click listener per sort label. All four follow the same pattern, so a new sort
     * option needs its own label, its own indicator image and a reset of every other label.
     */
    public void setupSortButtons() {
        try {

            // Bind views
            cheapLabel      = findViewById(R.id.txtcheap);
            // The field names do not match the bound ids: arrivalTimeText is bound to txthigh and
            // runs the descending-fare sort, and classText2 is bound to txtfast and runs the
            // journey-time sort.
            arrivalTimeText  = findViewById(R.id.txthigh);
            earlyLabel      = findViewById(R.id.txtearly);
            classText2      = findViewById(R.id.txtfast);

            // Indicator images, one per label in the same order; each handler leaves exactly the
            // matching image VISIBLE and the other three INVISIBLE.
            airlineLogo     = findViewById(R.id.img_sort_1);
            arrowImage      = findViewById(R.id.img_sort_2);
            earlyArrow      = findViewById(R.id.img_sort_3);
            checkImage      = findViewById(R.id.img_sort_4);


            // =====================================================
            // CHEAPEST SORTING
            // =====================================================
            cheapLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorting is blocked until the search finishes, because bookingJson may not
                    // yet hold a complete "_FAvail" array.
                    if(searchComplete){
                    // The active label gets the whitbox background with dark text, and the other
                    // three are reset to black_box with white text, so only one label looks
                    // selected at a time.
                    cheapLabel.setBackgroundResource(R.drawable.whitbox);
                    cheapLabel.setTextColor(getColor(R.color.dark_gray));

                    airlineLogo.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.INVISIBLE);
                    earlyArrow.setVisibility(View.INVISIBLE);
                    checkImage.setVisibility(View.INVISIBLE);

                    arrivalTimeText.setBackgroundResource(R.drawable.black_box);
                    arrivalTimeText.setTextColor(getColor(R.color.white));

                    earlyLabel.setBackgroundResource(R.drawable.black_box);
                    earlyLabel.setTextColor(getColor(R.color.white));

                    classText2.setBackgroundResource(R.drawable.black_box);
                    classText2.setTextColor(getColor(R.color.white));

                    try {
                        // Sorts the array as it stands now, so each sort starts from the previous
                        // sort's output rather than from the order the search returned. A missing
                        // "_FAvail" key throws JSONException, which is caught below after the
                        // styling above has already changed.
                        JSONArray sorted = FlightUtils.sortByFare(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        // Replaced with a fresh object rather than updated in place; later sorts
                        // and the redraw only read "_FAvail".
                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        // Redraws the list from the sorted object; this is the only step that
                        // makes the new order visible.
                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });


            // =====================================================
            // HIGHEST PRICE FIRST
            // =====================================================
            arrivalTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchComplete){
                    arrivalTimeText.setBackgroundResource(R.drawable.whitbox);
                    arrivalTimeText.setTextColor(getColor(R.color.dark_gray));

                    airlineLogo.setVisibility(View.INVISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    earlyArrow.setVisibility(View.INVISIBLE);
                    checkImage.setVisibility(View.INVISIBLE);

                    cheapLabel.setBackgroundResource(R.drawable.black_box);
                    cheapLabel.setTextColor(getColor(R.color.white));

                    earlyLabel.setBackgroundResource(R.drawable.black_box);
                    earlyLabel.setTextColor(getColor(R.color.white));

                    classText2.setBackgroundResource(R.drawable.black_box);
                    classText2.setTextColor(getColor(R.color.white));

                    try {
                        // Same flow as the cheapest sort, using the descending fare routine.
                        JSONArray sorted = FlightUtils.sortByFareDesc(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });


            // =====================================================
            // DEPARTURE TIME SORT
            // =====================================================
            earlyLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchComplete){
                    earlyLabel.setBackgroundResource(R.drawable.whitbox);
                    earlyLabel.setTextColor(getColor(R.color.dark_gray));
                    airlineLogo.setVisibility(View.INVISIBLE);
                    arrowImage.setVisibility(View.INVISIBLE);
                    earlyArrow.setVisibility(View.VISIBLE);
                    checkImage.setVisibility(View.INVISIBLE);

                    cheapLabel.setBackgroundResource(R.drawable.black_box);
                    cheapLabel.setTextColor(getColor(R.color.white));

                    arrivalTimeText.setBackgroundResource(R.drawable.black_box);
                    arrivalTimeText.setTextColor(getColor(R.color.white));

                    classText2.setBackgroundResource(R.drawable.black_box);
                    classText2.setTextColor(getColor(R.color.white));

                    try {
                        // Same flow, ordered by the departure-time routine.
                        JSONArray sorted = FlightUtils.sortByDepartureTime(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });


            // =====================================================
            // FASTEST JOURNEY SORT
            // =====================================================
            classText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(searchComplete){
                    classText2.setBackgroundResource(R.drawable.whitbox);
                    classText2.setTextColor(getColor(R.color.dark_gray));

                    airlineLogo.setVisibility(View.INVISIBLE);
                    arrowImage.setVisibility(View.INVISIBLE);
                    earlyArrow.setVisibility(View.INVISIBLE);
                    checkImage.setVisibility(View.VISIBLE);

                    arrivalTimeText.setBackgroundResource(R.drawable.black_box);
                    arrivalTimeText.setTextColor(getColor(R.color.white));

                    earlyLabel.setBackgroundResource(R.drawable.black_box);
                    earlyLabel.setTextColor(getColor(R.color.white));

                    cheapLabel.setBackgroundResource(R.drawable.black_box);
                    cheapLabel.setTextColor(getColor(R.color.white));

                    try {
                        // Same flow, ordered by the journey-time routine.
                        JSONArray sorted = FlightUtils.sortByJourneyTime(
                                bookingJson.getJSONArray("_FAvail"),
                                AvailabilityRoundtripSpecialSMPR.this
                        );

                        bookingJson = new JSONObject();
                        bookingJson.put("_FAvail", sorted);

                        showGroupedResults(bookingJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new StringBuilder().append("==SORT==").append(e);
                    }}
                    else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the dialog's content and listeners on every call, so repeated calls replace the
     * previous bindings rather than adding to them.
     */
    public void showShareDialog() {

        // ---------- SET UP BOTTOM SHEET DIALOG ----------
        dialog.setContentView(R.layout.bottom_sheet__share);
        // Back press or an outside touch can dismiss the sheet; none of the button handlers below
        // dismiss it themselves.
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity is set, but the following setLayout makes the window match the parent in
        // both directions, so the window fills the screen.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // ---------- BIND SHARE BUTTONS ----------
        LinearLayout btnWhatsapp = dialog.findViewById(R.id.whatsapp);
        LinearLayout btnGmail    = dialog.findViewById(R.id.gmail);
        LinearLayout btnDrive    = dialog.findViewById(R.id.goohleplua);
        LinearLayout btnEmail    = dialog.findViewById(R.id.mail);
        LinearLayout btnMessage  = dialog.findViewById(R.id.message);
        LinearLayout btnMore     = dialog.findViewById(R.id.more);


        // =====================================================
        // WHATSAPP SHARE
        // =====================================================
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Gmail, Email and More buttons, this one does no empty-selection check
                // here and leaves all validation to validateAndSend.
                validateAndSend();
            }
        });


        // =====================================================
        // GMAIL SHARE
        // =====================================================
        btnGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty bookedFlights array stops the share with a toast, so no intent is built
                // for zero flights.
                if (RoundtripAdapter.bookedFlights.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {

                    // Serialising and reparsing gives a separate JSONArray to loop over, rather
                    // than the shared static one.
                    String bookedFlightsFromOtherActivity = RoundtripAdapter.bookedFlights.toString();

                    List<String> flightInfo = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(bookedFlightsFromOtherActivity);

                        // Each flight adds 19 list entries in a fixed order. These are the
                        // numbered flight number, origin with a trailing dash, destination,
                        // departure time, arrival date and time, baggage, fare, stops and refund
                        // flag, with two-space entries between them and a blank-line entry at the
                        // end.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            flightInfo.add((i + 1) + ") \u2708 " +
                                    jsonArray.getJSONObject(i).getString("FlightNo"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("ORG") + " -");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DES"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("OrgTime"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DesDate"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("DesTime"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Baggage"));
                            flightInfo.add("  ");
                            flightInfo.add("\u20b9 " + jsonArray.getJSONObject(i).getString("Fare"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Stops"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Refund"));
                            flightInfo.add("\n\n");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }

                    // List.toString yields "[a, b]". Stripping brackets and commas leaves the ", "
                    // separators as single spaces. For example ["A", "  ", "B"] becomes "[A,   ,
                    // B]" and then "A    B". Commas inside field values, such as in a fare string,
                    // are removed as well.
                    String formattedFlightInfo = flightInfo.toString()
                            .replace("[", "")
                            .replace("]", "")
                            .replace(",", "");

                    // The same PhoneNo value, with spaces removed, is used for both the Contact
                    // and the Mobile lines. The Refundable and Non Refundable legend explains the
                    // codes the Refund field is expected to carry.
                    String initialText =
                            "Your Flight Information for "
                                    + session.getString("WOrgCity") + " - "
                                    + session.getString("WDesCity")
                                    + "\uD83D\uDCC3\uD83D\uDC47\n\n"
                                    + formattedFlightInfo
                                    + "\n\nR --> Refundable\nNR --> Non Refundable"
                                    + "\n\nThank you for choosing "
                                    + session.getString("AgencyName").trim()
                                    + ". \nIn case of any urgent support \uD83C\uDFEA "
                                    + "\nContact \u260E : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nMobile \uD83D\uDCF2 : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nEmail \uD83D\uDCE7 : "
                                    + prefs.getString("EmailID", null).trim()
                                    + "\n";

                    // A wildcard type with an email-recipient extra, passed to createEmailChooser,
                    // which narrows the handler choice for sending by email.
                    Intent gmailIntent = new Intent(Intent.ACTION_SEND);
                    gmailIntent.setType("*/*");
                    gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    gmailIntent.putExtra(Intent.EXTRA_TEXT, initialText);

                    // The chooser is built by createEmailChooser instead of Intent.createChooser,
                    // unlike the More button.
                    startActivity(createEmailChooser(gmailIntent, "Send via email"));
                }
            }
        });


        // =====================================================
        // GOOGLE SHARE (currently unavailable)
        // =====================================================
        btnDrive.setOnClickListener(new View.OnClickListener() {
            // Only shows a toast; no intent is built.
            @Override
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });


        // =====================================================
        // MESSAGE (SMS) (currently unavailable)
        // =====================================================
        btnMessage.setOnClickListener(new View.OnClickListener() {
            // Only shows a toast; no intent is built.
            @Override
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });


        // =====================================================
        // EMAIL
        // =====================================================
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for an empty selection here, before handing off to showEmailDialog for
                // the rest of the email flow.
                if (RoundtripAdapter.bookedFlights.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    showEmailDialog();
                }
            }
        });


        // =====================================================
        // MORE (Universal Share)
        // =====================================================
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same empty-selection rule as the Gmail button.
                if (RoundtripAdapter.bookedFlights.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {

                    // The formatting below matches the Gmail handler entry for entry, so a change
                    // to the itinerary layout has to be made in both places to keep the two shares
                    // identical.
                    String bookedFlightsFromOtherActivity = RoundtripAdapter.bookedFlights.toString();

                    List<String> flightInfo = new ArrayList<>();

                    try {
                        JSONArray jsonArray = new JSONArray(bookedFlightsFromOtherActivity);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            flightInfo.add((i + 1) + ") \u2708 " +
                                    jsonArray.getJSONObject(i).getString("FlightNo"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("ORG") + " -");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DES"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("OrgTime"));
                            flightInfo.add("  ");
                            flightInfo.add(jsonArray.getJSONObject(i).getString("DesDate"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("DesTime"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Baggage"));
                            flightInfo.add("  ");
                            flightInfo.add("\u20b9 " + jsonArray.getJSONObject(i).getString("Fare"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Stops"));
                            flightInfo.add("  ");
                            flightInfo.add("" + jsonArray.getJSONObject(i).getString("Refund"));
                            flightInfo.add("\n\n");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }

                    String formattedFlightInfo =
                            flightInfo.toString()
                                    .replace("[", "")
                                    .replace("]", "")
                                    .replace(",", "");

                    String initialText =
                            "Your Flight Information for "
                                    + session.getString("WOrgCity") + " - "
                                    + session.getString("WDesCity")
                                    + "\uD83D\uDCC3\uD83D\uDC47\n\n"
                                    + formattedFlightInfo
                                    + "\n\nR --> Refundable\nNR --> Non Refundable"
                                    + "\n\nThank you for choosing "
                                    + session.getString("AgencyName").trim()
                                    + ". \nIn case of any urgent support \uD83C\uDFEA "
                                    + "\nContact \u260E : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nMobile \uD83D\uDCF2 : "
                                    + session.getString("PhoneNo").trim().replace(" ", "")
                                    + "\nEmail \uD83D\uDCE7 : "
                                    + prefs.getString("EmailID", null).trim()
                                    + "\n";

                    Intent moreIntent = new Intent(Intent.ACTION_SEND);
                    // Plain text type with no recipient extra, so the standard chooser offers any
                    // app that accepts shared text.
                    moreIntent.setType("text/plain");
                    moreIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    moreIntent.putExtra(Intent.EXTRA_TEXT, initialText);

                    // Uses the platform chooser, which shows the "Share Itinerary" title over all
                    // matching apps.
                    startActivity(Intent.createChooser(moreIntent, "Share Itinerary"));
                }
            }
        });


        // Transparent dialog background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Shown only after content, window layout, listeners and background are set, so the first
        // frame already has the full sheet.
        dialog.show();
    }

    /*
     * Shows the round-trip flight availability screen: it rebuilds the stored search request, fetches
     * availability in the background and shows the returned fares. FetchAvailabilityTask leaves its
     * result in the shared fields mode and searchResponse, and onPostExecute then copies the "_FAvail"
     * list into availableFares before displaying and filtering it. The departure and return time-range
     * methods keep hour bounds as strings in depTimeFrom/depTimeTo and arrTimeFrom/arrTimeTo. Flights
     * chosen in RoundtripAdapter.bookedFlights can be formatted into a text summary sent to a typed
     * mobile number. SaveSelectionTask stores the booking response's meals and baggage in the session
     * and then opens FlightPassenger.
     */

	String sortType;
	Typeface latoBold;
	Typeface latoHeavy;
	Typeface robotoThin;
	Typeface robotoBold;
	Typeface robotoMedium;
	SharedPreferences sharedPreferences;
	ImageView backImage;
	LinearLayout resultsLayout;
	TextView departDateText;
	Button shareButton;
	ArrayList<String> airlineCodes;
	ArrayList<String> stopOptions;
	Boolean filterApplied;
	Boolean sortApplied;
	String fareTypeFilter;
	String stopsFilter;
	ArrayList<String> selectedAirlines;
	String airlineFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));
		setContentView(R.layout.activity_availability_roundtrip_special_smpr);
		prefs = getSharedPreferences("share", MODE_PRIVATE);
		// One dialog instance is created here and reused; showMobileDialog replaces its content
		// view on every call.
		dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		session = MoneyPrefs.getInstance(this);
		fareData = new RacDatabaseHelper(this);
		robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
		latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
		latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
		// These run only after the session, fare data, dialog and fonts are set, so anything they
		// read from those fields is already assigned.
		initViews();
		setupListeners();
		startSearch();
	}

	@Override
	public void onPause() {
		super.onPause();
		FlightUtils.setSecureFlag(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FlightUtils.clearSecureFlag(this);
	}

	/**
	 * Runs the availability search off the UI thread and hands the result to onPostExecute through
	 * the shared fields mode and searchResponse instead of its return value, which is always null.
	 */
	public class FetchAvailabilityTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... args) {
			try {

				mode = "0";
				JSONObject requestJsonObject;

				// The saved main search request is reused as the template; its "FLO" and "AVR"
				// entries are removed and rebuilt below.
				requestJsonObject = new JSONObject(session
						.getString("MainSearchRQ"));
				requestJsonObject.remove("FLO");
				requestJsonObject.remove("AVR");

				String org = session.getString("Worgin");
				String des = session.getString("Wdes");
				String frmdate = session.getString("RawFrmDate");
				// The stored return date is converted from a pattern like "EEE, dd MMM yyyy" to
				// "yyyyMMdd", the form used for "FLD".
				String todate = FlightUtils.reformatDate(
						session.getString("ToDate"),
						"EEE, dd MMM yyyy", "yyyyMMdd");
				String TripType = session.getString("TripType");
				String pclass = session.getString("psgclass");

				JSONArray selectedFBRReturn = new JSONArray();
				JSONObject sourcejson1 = new JSONObject();
				// Trip type "O" sends one segment carrying the student, armed-force and
				// senior-citizen flags; "R" sends the outbound segment and a second one with
				// origin and destination swapped on the return date. Any other value leaves "AVR"
				// as an empty array.
				if (TripType.equals("O")) {
					sourcejson1.put("DSN", org);
					sourcejson1.put("ASN", des);
					sourcejson1.put("FLD", frmdate);
					sourcejson1.put("FCO", pclass);
					sourcejson1.put("FTE", "N");
					sourcejson1.put("isStudentFare",
							session.getString("IsStudent"));
					sourcejson1.put("isArmyFare",
							session.getString("IsArmaedForce"));
					sourcejson1.put("isSnrCitizenFare",
							session.getString("IsSeniorCitizen"));

					selectedFBRReturn.put(sourcejson1);
				} else if (TripType.equals("R")) {
					sourcejson1.put("DSN", org);
					sourcejson1.put("ASN", des);
					sourcejson1.put("FLD", frmdate);
					sourcejson1.put("FCO", pclass);
					sourcejson1.put("FTE", "N");
					selectedFBRReturn.put(sourcejson1);

					JSONObject sourcejson2 = new JSONObject();
					sourcejson2.put("DSN", des);
					sourcejson2.put("ASN", org);
					sourcejson2.put("FLD", todate);
					sourcejson2.put("FCO", pclass);
					sourcejson2.put("FTE", "N");
					selectedFBRReturn.put(sourcejson2);

				}

				JSONArray floDatFale=new JSONArray(session.getString("FLO_Data"));

				requestJsonObject.put("AVR", selectedFBRReturn);
				requestJsonObject.put("FLO",floDatFale);

				TravelApiClient api = new TravelApiClient(
						getApplicationContext());
				// When no network is available the call is skipped, and requestJsonObject still
				// holds the request that was built.
				if (FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
					try {
						requestJsonObject = api.invokeAvailability(
								requestJsonObject, "");
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				// Any exception in this block is only printed, so mode then stays "0" and
				// searchResponse keeps the value it had before.
				if (requestJsonObject == null) {
					mode = "0";
				} else {
					mode = requestJsonObject.getString("ResultCode");
					searchResponse = requestJsonObject;
				}

			}

			catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean found;
			try {
				cheapEnabled = true;
				// ResultCode "1": the response carries the available flights
				found = mode.equals("1");
				if (found) {
					flightLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
					loadprogress.setVisibility(View.GONE);
					date.setVisibility(View.GONE);

				} else if (!cheapEnabled.equals(true)) {
					return;
				}
			} catch (NullPointerException npe) {
				return;
			}
			try {
				if (found) {
					// Results are taken from the response's "_FAvail" array before displayResults
					// and applyFilters run on them.
					flightsArray = searchResponse.getJSONArray("_FAvail");
					displayFlights();
					if (cheapEnabled.equals(true)) {
						displayFlights();
						applyFilters();
					}
				} else {
					// Without results the progress bar and date picker are hidden, and the
					// existing availableFares are still displayed and filtered.
					loadprogress.setVisibility(View.GONE);
					date.setVisibility(View.GONE);
					displayFlights();
					applyFilters();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only warns the user; the task still runs doInBackground.
			if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
				showToast("Internet connection has been disconnected.");
			}
		}

	}

	/**
	 * Mode "I" adds both hours; mode "R" removes from and to, except an hour still shared with a
	 * selected neighbouring band. Example: an empty list, then (6, 12, "I"), gives [6, 12] and sets
	 * depTimeFrom "6" and depTimeTo "12". A later (6, 12, "R") empties it, and with fewer than two
	 * entries there is no range, so the bounds return to "0" and "24".
	 */
	public void updateOnwardRange(int from, Integer to, String mode) {
		try {
			if (mode.equals("I")) {
				airlineIndexes.add(from);
				airlineIndexes.add(to);
			}

			if (airlineIndexes.size() != 0) {

				// Deduplicating through a HashSet does not keep the insertion order; only min and
				// max are read afterwards, so order does not matter.
				Set<Integer> setA = new HashSet<Integer>();
				setA.addAll(airlineIndexes);

				airlineIndexes.clear(); // Clearing the list
				airlineIndexes.addAll(setA); // Adding the deduplicated
				// entries

				if (mode.equals("R")) {
					String[] bands = {maxDepartHour, afternoonFlag, eveningFlag, cabinClass2};
					boolean keepFrom = from > 0 && bands[from / 6 - 1].equals("1");
					boolean keepTo = to < 24 && bands[to / 6].equals("1");
					for (int j = airlineIndexes.size() - 1; j >= 0; j--) {
						int value = airlineIndexes.get(j).intValue();
						if ((value == to.intValue() && !keepTo) || (value == from && !keepFrom)) {
							airlineIndexes.remove(j); // Getting element to
														// remove based on index
														// in list

						}
					}
				}
				if (airlineIndexes.size() < 2) {
					airlineIndexes.clear();
					depTimeFrom = "0";
					depTimeTo = "24";
				} else {
					depTimeFrom = String.valueOf(Collections
							.min(airlineIndexes));
					depTimeTo = String.valueOf(Collections.max(airlineIndexes));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same add, remove and min/max rules as updateOnwardRange, applied to returnSelections and the
	 * arrival bounds arrTimeFrom/arrTimeTo.
	 */
	public void updateReturnRange(int from, Integer to, String mode) {
		try {
			if (mode.equals("I")) {
				returnSelections.add(from);
				returnSelections.add(to);
			}

			if (returnSelections.size() != 0) {

				Set<Integer> setA = new HashSet<Integer>();
				setA.addAll(returnSelections);

				returnSelections.clear(); // Clearing the list
				returnSelections.addAll(setA); // Adding the deduplicated
				// entries

				if (mode.equals("R")) {
					String[] bands = {maxLayover, minDuration, currency, maxStops};
					boolean keepFrom = from > 0 && bands[from / 6 - 1].equals("1");
					boolean keepTo = to < 24 && bands[to / 6].equals("1");
					for (int j = returnSelections.size() - 1; j >= 0; j--) {
						int value = returnSelections.get(j).intValue();
						if ((value == to.intValue() && !keepTo) || (value == from && !keepFrom)) {
							returnSelections.remove(j); // Getting element to
														// remove based on index
														// in list

						}
					}
				}
				if (returnSelections.size() < 2) {
					returnSelections.clear();
					arrTimeFrom = "0";
					arrTimeTo = "24";
				} else {
					arrTimeFrom = String.valueOf(Collections
							.min(returnSelections));
					arrTimeTo = String
							.valueOf(Collections.max(returnSelections));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void validateAndSend() {
		// bookedFlights is a static field of RoundtripAdapter, so it holds the selections made in
		// the adapter's list.
		if (RoundtripAdapter.bookedFlights.length() < 1) {
			showToast("Select Atleast one Flight");
		} else {

			showMobileDialog();

		}

	}
	/**
	 * Builds one text block per booked flight from its FlightNo, ORG, DES, times, DesDate,
	 * Baggage, Fare, Stops and Refund fields, then passes it with the number to
	 * shareFlightOnWhatsApp.
	 */
	public void buildSummary(String mobileno)
	{
		String sendItemjson=RoundtripAdapter.bookedFlights.toString();
		List<String> stringsList = new ArrayList<String>();
		try {

			// A missing field in any record throws here; the entries collected up to that point
			// are still sent.
			JSONArray items = new JSONArray(sendItemjson);
			for (int i = 0; i < items.length(); i++) {

				// Each flight begins with its 1-based position, an airplane sign and the flight
				// number in asterisks, so the first line reads "1) ✈ *FlightNo*".
				stringsList.add("" + (i + 1) + ") "+'\u2708'+" *"+ items.getJSONObject(i).getString("FlightNo") + "*");
				stringsList.add("  ");
				
				stringsList.add(items.getJSONObject(i).getString("ORG") + " -");
				stringsList.add(items.getJSONObject(i).getString("DES"));

				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("OrgTime")+"*");
				
				stringsList.add("  ");
				stringsList.add(items.getJSONObject(i).getString("DesDate"));
				
				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("DesTime")+"*");

				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("Baggage")+"*");
				stringsList.add("  ");
				stringsList.add("*"+        '\u20B9'+" " +items.getJSONObject(i).getString("Fare")+"*");

				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("Stops")+"*");
				stringsList.add("  ");
				stringsList.add("*"+items.getJSONObject(i).getString("Refund")+"*");
				stringsList.add("\n\n");

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// List.toString joins the entries with ", " inside brackets; stripping brackets and commas
		// leaves entries separated by single spaces. Commas or brackets inside field values are
		// stripped too, so a fare of "1,234" appears as "1234".
		String message = stringsList.toString().replace("[", "").replace("]", "")
				.replace(",", "");
		
		//compose a whatapp
		shareOnWhatsApp(message,
				mobileno);
	
		
	}
	/**
	 * The dialog cannot be cancelled, so only Send with a valid number or Cancel closes it.
	 */
	public void showMobileDialog() {
		dialog.setContentView(R.layout.pop_whatsapp);
		dialog.setCancelable(false);
		Button send = (Button) dialog.findViewById(R.id.but_Send);
		Button cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
		final EditText number = (EditText) dialog.findViewById(R.id.Number);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mobileNumber = number.getText().toString().trim();

				// Only the length of the trimmed text is checked: any input of 10 or more
				// characters is accepted, digits or not.
				if (mobileNumber.length() < 10) {

					Toast.makeText(getApplicationContext(),
							"Enter valid mobile number.", Toast.LENGTH_SHORT)
							.show();

				} else {
					buildSummary(mobileNumber);
					dialog.dismiss();

				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// A transparent background lets the layout's own shape show without the default dialog
		// frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
	}

	/**
	 * Copies the given intent once for each app that handles a mailto SENDTO intent and pins each
	 * copy to that app's package. The first copy becomes the chooser's main target and the rest
	 * are passed as EXTRA_INITIAL_INTENTS; if no app matches, a plain chooser over the original
	 * intent is returned.
	 */
	public Intent createEmailChooser(Intent intent, CharSequence chooserTitle) {

		Stack<Intent> targetedShareIntents = new Stack<Intent>();
		Intent chooserIntent;
		{
			Intent dummy = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("mailto", "info@mail.example", null));
			List<ResolveInfo> activities = getPackageManager()
					.queryIntentActivities(dummy, 0);

			for (ResolveInfo resolveInfo : activities) {
				Intent targetedShareIntent = new Intent(intent);
				targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
				targetedShareIntents.add(targetedShareIntent);
			}

			if (!targetedShareIntents.isEmpty()) {
				chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), chooserTitle);
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				return chooserIntent;
			}
		}
		return Intent.createChooser(intent, chooserTitle);
	}

	/**
	 * Builds the alert view in code: a fixed red bold title at the left of an 80-pixel-high row,
	 * an 80 by 80 view at the right, and the centred message underneath. Only the OK button closes
	 * the dialog, since it is not cancelable.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setGravity(Gravity.CENTER);
		TextView textViewTitle = new TextView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 80);
		textViewTitle.setLayoutParams(layoutParams);
		textViewTitle.setGravity(Gravity.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textViewTitle.setText("Nimbus Apps");
		textViewTitle.setTextColor(getResources().getColor(R.color.red));
		textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		textViewTitle.setPadding(40, 5, 10, 5);
		textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
		TextView imgClose = new TextView(this);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				80, 80);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgClose.setLayoutParams(layoutParams1);
		relativeLayout.addView(textViewTitle);
		relativeLayout.addView(imgClose);
		linearLayout.addView(relativeLayout);
		TextView textViewMsg = new TextView(this);
		textViewMsg.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textViewMsg.setPadding(40, 10, 40, 10);
		textViewMsg.setGravity(Gravity.CENTER);
		textViewMsg.setText(message);
		linearLayout.addView(textViewMsg);
		builder.setView(linearLayout);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDlg = builder.create();

		alertDlg.show();

	}

	// Groups the records sharing the same "key"; each group carries the first record's fare and times
	public JSONArray groupByKey(JSONArray flightRecords) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> uniqueKeys = new ArrayList<String>();

		try {
			// A record without "key" stops this loop, so later records are not grouped.
			for (int i = 0; i < flightRecords.length(); i++) {
				keys.add(flightRecords.getJSONObject(i).getString("key"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Set<String> setA = new HashSet<String>();
		for (String key : keys) {
			setA.add(key);
			uniqueKeys.add(key);
		}
		// Groups come out in HashSet order, not in input order; within a group, records keep their
		// input order. Example: keys [A, B, A] give a group A holding records 0 and 2 and a group
		// B holding record 1.
		Set<String> set = new HashSet<String>(uniqueKeys);
		uniqueKeys.clear();
		uniqueKeys.addAll(set);
		JSONObject groupByAirlineObject = new JSONObject();

		JSONArray groupByAirlineJsonArray = new JSONArray();
		try {
			for (int i = 0; i < uniqueKeys.size(); i++) {
				String key = uniqueKeys.get(i);
				JSONArray flightGroupArray = new JSONArray();
				JSONObject groupJsonObject = new JSONObject();

				for (int j = 0; j < flightRecords.length(); j++) {
					JSONObject eachAirlineFlightInfo = flightRecords.getJSONObject(j);
					String keyFlt = eachAirlineFlightInfo
							.getString("key");

					if (key.equals(keyFlt)) {
						flightGroupArray.put(eachAirlineFlightInfo);

					}
				}
				// Every key comes from at least one record, so index 0 always exists in its group.
				groupJsonObject.put("Fare", flightGroupArray
						.getJSONObject(0).getString("Fare"));
				groupJsonObject.put("DepartureTime", flightGroupArray
						.getJSONObject(0).getString("DepartureTime"));
				groupJsonObject.put("JourneyTime", flightGroupArray
						.getJSONObject(0).getString("JourneyTime"));

				groupJsonObject.put("Flight_Grp", flightGroupArray);
				groupByAirlineJsonArray.put(groupJsonObject);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupByAirlineJsonArray;
	}

	/**
	 * Stores the selected booking response and its meal and baggage lists in the session, then
	 * opens the passenger screen.
	 */
	public class SaveSelectionTask extends AsyncTask<String, Integer, String> {
		/**
		 * This initial dialog is replaced in onPreExecute by the one from LoadingDialog whenever a
		 * network is available.
		 */
		ProgressDialog progressDialog = new ProgressDialog(
				AvailabilityRoundtripSpecialSMPR.this,
				R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... args) {

			// The full response is stored before the lists are read, so it is saved even if
			// "Meals" or "Baggage" is missing.
			session.putString("SelectResonce", bookingResponse.toString());

			try {
				JSONArray mealObjects = new JSONArray();
				// If "Meals" is missing, the JSONException skips the baggage step as well, leaving
				// "Baggagearray" unchanged.
				mealObjects = bookingResponse.getJSONArray("Meals");
				session.putString("Mealarray", mealObjects.toString());

				JSONArray baggageObject = new JSONArray();
				baggageObject = bookingResponse.getJSONArray("Baggage");
				session.putString("Baggagearray",
						baggageObject.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
					showToast("Internet connection has been disconnected.");
				} else {

					// The passenger screen is started only when the network check passes at this
					// point; otherwise the user only sees the toast.
					Intent i = new Intent(AvailabilityRoundtripSpecialSMPR.this,FlightPassenger.class);
					AvailabilityRoundtripSpecialSMPR.this.startActivity(i);
					overridePendingTransition(R.anim.fade_in,
							R.anim.activity_close_fadeout);
					progressDialog.cancel();
				}

			} catch (NullPointerException npe) {
				// no response from server
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
				showToast("Internet connection has been disconnected.");
			} else {

				progressDialog = LoadingDialog
						.create(AvailabilityRoundtripSpecialSMPR.this);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}

	}

    /*
     * Drives a round-trip special flight screen through three background tasks that share the
     * activity's fields. BookingTask sends passenger counts, class, trip type, route and agent data,
     * together with the selected token, to the host-check service, then shows a popup or starts
     * SubmitTask. EmailTask posts flightsJson with the sender and recipient addresses and shows a
     * toast with the outcome. FlightSelectionTask saves the chosen leg positions and journey summary
     * to the session, empties the filter lists and shows the flight details. Each doInBackground fills
     * fields that its onPostExecute reads, and always returns null.
     */
    String infoText;
    JSONObject mailResponse;
    /**
     * Set from the mail response's ResultCode. It is cleared before each request, so it stays null
     * when the request or parsing fails, and a null value sends EmailTask to its connection alert.
     */
    String mailResultCode;
    /**
     * Selection token sent in the booking request. Before the call it is also saved as
     * "SelectedToken" in prefs and as "Token" in the session.
     */
    String token;
    /**
     * Filled by BookingTask from the response. It stays null until a response parses, which makes
     * onPostExecute throw and show the connection alert.
     */
    String resultCode;
    String errorText, alertMessage;
    String fromMailId, toMailId;
    Boolean stateFlag;
    String labelText, valueText;
    String detailText;
    /**
     * Passed to showFlightDetails; FlightSelectionTask reads the "Flights" array of the first
     * returnFlight entry.
     */
    JSONArray onwardFlights, returnFlight;
    String departureJourney, returnJourney, confirmedAmount;
    /**
     * The "_MFlights" array from the booking response; its first entry is read only when
     * ResultCode is "1".
     */
    JSONArray mFlights;

    public class BookingTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityRoundtripSpecialSMPR.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // prefs still holds its value from before this task, so it must be non-null here. It
            // is pointed at the "share" file only afterwards, so the token is saved in whichever
            // file prefs held.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("SelectedToken", token);
            edit.commit();
            // Token1 is blanked both in the session and in the request, so only the selected token
            // is carried forward.
            session.putString("Token", token);
            session.putString("Token1", "");
            prefs = getSharedPreferences("share",
                    getApplicationContext().MODE_PRIVATE);

            String adult = session.getString("Rq_adultcount");
            String child = session.getString("Rq_childcount");
            String infant = session.getString("Rq_infantcount");
            String classcode = session.getString("ClassCode");
            String triptype = session.getString("TripType");

            prefs.getString("Terminalid", null);
            String username = prefs.getString("Username", null);
            String origin = session.getString("Worgin");
            String dest = session.getString("Wdes");

            try {
                JSONObject agentDetails = new JSONObject();
                // With org.json, put with a null value removes the key. AGI, TRI and UID, and any
                // preference that returns null, are left out of the sent object rather than sent
                // as null.
                agentDetails.put("AGI", null);
                agentDetails.put("CID", prefs.getString("AgencyID", null));
                agentDetails.put("APP", "B2B");
                agentDetails.put("SID", "I");
                agentDetails.put("ENV", "B");
                agentDetails.put("TRI", null);
                agentDetails.put("UN", username);
                agentDetails.put("CORID", "");
                agentDetails.put("EMID", "");
                agentDetails.put("CTCTR", "");
                agentDetails.put("Group_ID", "");
                agentDetails.put("VER", appVersion);
                agentDetails.put("BID", prefs.getString("AgencyID", null));
                agentDetails.put("BTID", prefs.getString("TerminalID", null));
                agentDetails.put("AGTYP", prefs.getString("AgentType", null));
                agentDetails.put("BRID", prefs.getString("BranchID", null));
                agentDetails.put("IBRID", prefs.getString("BranchID", null));
                agentDetails.put("Platform", "B");
                agentDetails.put("ProjectID", prefs.getString("Product_code", null));
                agentDetails.put("UID", null);
                agentDetails.put("APPCurrency", prefs.getString("Currency", null));

                JSONObject segmentDetails = new JSONObject();
                segmentDetails.put("Adult", adult);
                segmentDetails.put("Child", child);
                segmentDetails.put("Infant", infant);
                segmentDetails.put("AppType", "M");
                segmentDetails.put("BaseDestination", dest);
                segmentDetails.put("BaseOrigin", origin);
                segmentDetails.put("BookingType", "B2B");
                segmentDetails.put("ClassType", classcode);
                segmentDetails.put("SegmentType", "D");
                segmentDetails.put("RTSpecial", "");
                segmentDetails.put("TripType", triptype);


                JSONObject jsonPost = new JSONObject();
                jsonPost.put("AgentDetails", agentDetails);
                jsonPost.put("SegmnetDetails", segmentDetails);
                jsonPost.put("Token", token);
                jsonPost.put("Token1", "");
                jsonPost.put("isStudentFare", session.getString("IsStudent"));
                jsonPost.put("isArmyFare", session.getString("IsArmaedForce"));
                jsonPost.put("isSnrCitizenFare", session.getString("IsSeniorCitizen"));
                // Marks the request as a round-trip special, together with the RTSpecial segment
                // key.
                jsonPost.put("isroundtripspecial", true);


                TravelApiClient bookclient = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();

                // invokeHostCheck runs synchronously on this background thread. A null response
                // makes the next getString throw NullPointerException, which is swallowed; resultCode
                // is cleared first, so it then stays null.
                resultCode = null;
                bookingResponse = bookclient.invokeHostCheck(jsonPost, "");

                // getString throws JSONException when a key is missing. A response without
                // "Error", for example, leaves alertMessage and mFlights unset from this response.
                resultCode = bookingResponse.getString("ResultCode");
                errorText = bookingResponse.getString("Error");
                alertMessage = bookingResponse.getString("AlertMessage");
                mFlights = bookingResponse.getJSONArray("_MFlights");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                // no response from server
            }
            // The returned value is unused; onPostExecute reads the fields set above instead.
            return null;
        }

        @Override
        @SuppressLint({"LongLogTag"})
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cancelling is harmless when onPreExecute returned early and the loader was never
            // shown.
            progressDialog.cancel();
            try {
                dialog.dismiss();
                // The codes branch as follows. ResultCode "1" with an empty AlertMessage and an
                // empty Error starts SubmitTask. "1" with any alert or error, and "2", show both
                // texts as a confirmation. Any other code shows only Error as information.
                if (resultCode.equals("1")) {
                    JSONObject resbody = new JSONObject();
                    // An empty _MFlights array throws JSONException here and ends in the
                    // connection alert, even with ResultCode "1".
                    resbody = mFlights.getJSONObject(0);
                    String confirmedFare = resbody.getString("GrossFare");
                    String fare = confirmedFare.contains("|") ? confirmedFare.split("\\|")[0] : confirmedFare;
                    if (!alertMessage.isEmpty()) {
                        showPopup(errorText + "\n\n" + alertMessage
                                , "Confirmation Alert");

                    } else if (errorText.isEmpty()) {
                        // This is the only path that moves on to submission; SubmitTask is started
                        // from the UI thread, as AsyncTask requires.
                        new SaveSelectionTask().execute();
                    } else {
                        showPopup(errorText + "\n\n" + alertMessage
                                , "Confirmation Alert");
                    }

                } else if (resultCode.equals("2")) {
                    dialog.dismiss();
                    showPopup(errorText + "\n\n" + alertMessage
                            , "Confirmation Alert");
                } else {
                    dialog.dismiss();
                    showPopup(errorText, "Information");
                }
            } catch (NullPointerException | JSONException e) {
                showAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network the method only skips the loader; the task still runs
            // doInBackground afterwards.
            if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilityRoundtripSpecialSMPR.this);
            progressDialog.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    public class EmailTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityRoundtripSpecialSMPR.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... p) {

            try {
                mailResultCode = null;
                // Repoints the shared prefs field at the "share" file for this read and for later
                // ones.
                prefs = getSharedPreferences("share",
                        getApplicationContext().MODE_PRIVATE);
                String subject = "";
                String terminalId = prefs.getString("Terminalid", null);
                String userName = prefs.getString("Username", null);
                // The first 12 characters of the terminal id become agentID, so Terminalid must
                // hold at least 12 characters. A missing id throws NullPointerException, which is
                // caught, and no mail request is made.
                String AgentId = terminalId.substring(0, 12);
                String branchID = prefs.getString("BranchID", null);
                String agentMail = session.getString("EmailID");
                String agentPhno = session.getString("PhoneNo");
                mailResponse = new JSONObject();
                TravelApiClient mailclient = new TravelApiClient(getApplicationContext());
                // The device's local IPv4 address, sent as ipAddress.
                String ip = TravelApiClient.getLocalIpv4Address();


                JSONObject jsonPost = new JSONObject();
                jsonPost.put("agentID", AgentId);
                jsonPost.put("agentName", terminalId);
                jsonPost.put("agentBranch", branchID);
                jsonPost.put("agentPh", agentPhno);
                jsonPost.put("agentmailid", agentMail);
                jsonPost.put("terminalId", terminalId);
                jsonPost.put("userName", userName);
                jsonPost.put("ipAddress", ip);
                jsonPost.put("terminalType", "M");
                jsonPost.put("tomailId", toEmail);
                jsonPost.put("subject", subject);
                jsonPost.put("frommailid", fromEmail);
                jsonPost.put("Flights", flightsJson);
                jsonPost.put("Origin", session.getString("Worgin"));
                jsonPost.put("Destination", session.getString("Wdes"));
                // availMail runs synchronously on this thread; a ResultCode of "1" is later
                // reported as a sent mail.
                mailResponse = mailclient.availMail(jsonPost);

                mailResultCode = mailResponse.getString("ResultCode");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                // no response from server
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                dialog.dismiss();
                // A null mailResultCode throws here and leads to the connection alert instead of
                // the "Mail not sent" toast.
                if (mailResultCode.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Mail sent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Mail not sent", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                showAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // As in BookingTask, this only skips the loader; the mail request still runs.
            if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilityRoundtripSpecialSMPR.this);
            progressDialog.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public class FlightSelectionTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityRoundtripSpecialSMPR.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // The four position keys are blanked first. If reading the return flights or
                // counting throws, the session then holds empty strings instead of positions from
                // an earlier selection.
                session.putString("OnwardStrPos", "");
                session.putString("ReturnStrPos", "");
                session.putString("OnwardStrPosdes", "");
                session.putString("ReturnStrPosdes", "");
                // Only the first returnFlight entry is examined. An empty array or a missing
                // "Flights" key throws, and the session writes and list clears that follow are
                // skipped.
                JSONArray depFlites=returnFlight.getJSONObject(0).getJSONArray("Flights");
                countItineraries(depFlites);
                session.putString("OnwardStrPos", String.valueOf(firstIndex));
                session.putString("ReturnStrPos", String.valueOf(connectionIndex));
                session.putString("OnwardStrPosdes", String.valueOf(destinationIndex));
                session.putString("ReturnStrPosdes", String.valueOf(fourthIndex));

                // Copies the fare and the journey and stop summaries from the fields into the
                // session under their own keys.
                session.putString("ConfirmedAMT", confirmedAmount);
                session.putString("depjouney", departureJourney);
                session.putString("retjouney", returnJourney);
                session.putString("onwrdstop", onwardStopsText);
                session.putString("rtunstop", returnStops);


                // The time, airline, fare and airport lists are emptied only after the selection
                // is saved; this is skipped when any earlier step throws.
                departureTimes.clear();
                arrivalTimes.clear();
                airlineFilters.clear();
                fareAmounts.clear();
                fareBasisCodes.clear();
                originCodes.clear();
                destinationCodes.clear();

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progressDialog.cancel();

                // Runs on the UI thread even if doInBackground failed, using whatever the onward,
                // return, fare and journey fields currently hold.
                showFlightDetails(onwardFlights, confirmedAmount, returnFlight, departureJourney, returnJourney);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The early return leaves the default loader unshown, so the cancel in onPostExecute
            // does nothing visible.
            if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilityRoundtripSpecialSMPR.this);
            progressDialog.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
