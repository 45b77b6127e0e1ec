/*
 * Shows round-trip availability as two separately searched one-way lists, lets the user pick one
 * outbound and one return itinerary, and carries that pick through a fare check to the passenger
 * screen. onCreate binds views, wires listeners and starts OutboundSearchTask and ReturnSearchTask
 * in parallel; each response is cached in MoneyPrefs, filtered, keyed by buildAvailabilityObject,
 * merged by groupFlightsByKey, sorted and rendered as FlightItem rows. Taps copy a row's
 * parallel-list entries into selection fields and refresh the summed fare. The isOneWay and flagB
 * flags, set as the two tasks finish, gate taps, filters, sorts and Continue, which opens
 * showFlightDetails, then FareQuoteTask and ProceedToPassengerTask.
 */
package com.pelrelio.Airline.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import base.BaseActivity;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import app.util.FlightUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import app.flight.adapter.ChangeFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter2;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import java.util.Arrays;
import android.view.WindowManager;
import model.FlightItem;
import com.pelrelio.android.SplashscreenActivity;
import android.content.Intent;
import com.pelrelio.android.Home_pelrelio;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.widget.Switch;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.tabs.TabLayout;
import app.flight.adapter.FlightDetailsAdapter2;
import app.flight.adapter.FlightSummaryAdapter;
import app.flight.adapter.OnwardFareAdapter;
import app.flight.adapter.ReturnFareAdapter;
import java.util.Collections;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;

/**
 * Activity behind the round-trip results screen. Almost all state lives in package-private fields
 * shared by the listeners, bottom sheets and nested AsyncTasks declared below. Several groups of
 * ArrayLists are parallel: each holds one entry per visible row of a list, in the same order as
 * that list's adapter, because the tap handlers read all of them with the tapped adapter position.
 * Any change to how rows are built must keep those groups the same length and order.
 */
public class AvailabilitySMPR extends BaseActivity {
    ArrayList<String> onwardAirlines;
    LinearLayout filterLayout;
    Typeface fontTypeface;
    TextView footerText;
    ArrayList<String> returnAirlines;
    Typeface italicFont;
    ImageView backIcon;
    /**
     * Plain Dialog created in onCreate and reused as the container for showActionPopup and
     * showInfoPopup; it is also handed to every list adapter built here. FareQuoteTask dismisses
     * it before it shows a new popup. Both FareQuoteTask and ProceedToPassengerTask declare their
     * own progressDialog field, which shadows this one inside those classes, so inside them this
     * dialog is reached only through AvailabilitySMPR.this.
     */
    Dialog progressDialog;
    Typeface boldFont;
    ImageView homeIcon;
    String originCode;
    Typeface latoHeavyFont;
    TextView departText;
    String destinationCode;
    Typeface robotoBoldFont;
    TextView departTimeText;
    TextView earlyTab;
    TextView fastTab;
    String departureDate;
    // Visible page text and state
    TextView headerText;
    String returnDate;
    Button continueButton;
    CheckBox filterCheckBox;
    // Persistent session values (search cities, dates, cached flight arrays)
    MoneyPrefs sessionPrefs;
    /**
     * SharedPreferences file named "share", opened in onCreate and opened again inside
     * FareQuoteTask. It supplies the agency, branch, terminal, user, agent type, product and
     * currency values of the fare-check request, and it receives the SelectedToken value that
     * FareQuoteTask writes before sending.
     */
    SharedPreferences prefs;
    List<FlightItem> onwardItems;
    List<FlightItem> returnItems;
    JSONObject fareCombinations;
    View rootView;
    String agentCode;
    LinearLayout backLayout;
    String terminalCode;
    ImageView fastIcon;
    String branchCode;
    ImageView logoIcon;
    FrameLayout expandedHeaderFrame;
    FrameLayout collapsedHeaderFrame;
    /**
     * Replaced with a fresh LinearLayoutManager for each list that showFlightDetails builds. A
     * layout manager can be attached to only one RecyclerView at a time, so the field only keeps
     * the most recent one and the earlier lists keep theirs through the RecyclerView itself.
     */
    RecyclerView.LayoutManager onwardLayoutManager;
    String tripType;
    RecyclerView.LayoutManager returnLayoutManager;
    String cabinClass;
    TextView headerSubtitle;
    TextView durationText;
    JSONObject selectedFlightJson;
    ArrayList<String> onwardFlightNumbers;
    TextView returnTimeText;
    ArrayList<String> returnFlightNumbers;
    TextView flyText;
    ArrayList<String> onwardFares;
    ImageView iconImage;
    JSONArray cachedArray;
    ArrayList<String> returnFares;
    ImageView arrowImage;
    JSONArray outboundSortArray;
    ImageView filterIcon;
    ImageView sortIcon;
    /**
     * JSON array parsed from the returnFareList entry at the tapped departure position. Continue
     * passes it to showFlightDetails as its flightList argument, whose loop reads segment fields
     * such as PlatingCarrier from each element.
     */
    JSONArray outboundArray;
    ImageView departureArrowIcon;
    TextView departureLabel;
    /**
     * JSON array parsed from the airlineCodes entry at the tapped departure position, that is the
     * row's whole Flight_Grp array. Continue passes it to showFlightDetails as the onward fare
     * options, whose loop reads Fare and Flights from each element.
     */
    JSONArray returnArray;
    ImageView returnArrowIcon;
    TextView arrivalLabel;
    LinearLayout bottomLayout;
    RacDatabaseHelper onwardDbHelper;
    /**
     * Reversed route and return-date label (destination, origin, return date) that is visible only
     * while the sliding pane is open. departTimeText takes its place whenever the pane closes, and
     * both start in the closed-pane state set by initViews.
     */
    TextView closedPanelHint;
    /**
     * Placeholder for the return summary slot, bound to lin_ret_hide.
     * loadReturnFlights(JSONObject) shows it and hides priceLayout each time the return list is
     * rebuilt, so an old return selection never stays on screen over a new list.
     */
    LinearLayout loadingLayout;
    RacDatabaseHelper returnDbHelper;
    TextView classLabel;
    ProgressBar progressBar;
    ImageView priceSortIcon;
    /**
     * Selected-departure summary bound to lin_dep: logo, time label and fare. Hidden whenever the
     * departure list is rebuilt and shown again by a departure tap. Its visibility together with
     * priceLayout's decides whether the combined fare in fareText is shown.
     */
    LinearLayout departureContainer;
    TextView returnDurationText;
    ImageView timeSortIcon;
    /**
     * Full-width outbound list, shown while the sliding pane is closed. recyclerView is its
     * compact twin shown while the pane is open; the two are scrolled to the same first row
     * whenever one replaces the other.
     */
    RecyclerView departureList;
    TextView flightCountText;
    ImageView durationSortIcon;
    RecyclerView returnList;
    TextView arrivalTimeText;
    ImageView closeIcon;
    RecyclerView.LayoutManager departureLayoutManager;
    TextView dateText;
    RecyclerView.LayoutManager arrivalLayoutManager;
    /**
     * Selected-return summary bound to lin_ret, the return-side counterpart of departureContainer.
     * A return tap makes it visible, and loadReturnFlights(JSONObject) hides it on each rebuild.
     */
    LinearLayout priceLayout;
    TextView departureTimeText;
    /**
     * Adapter of departureList, rebuilt by every outbound load, by the fare-view checkbox and by
     * the outbound sorts. The tap handler does not read it; it reads the parallel lists filled
     * alongside it.
     */
    RecyclerView.Adapter departureAdapter;
    LinearLayout resultsLayout;
    TextView departureDateText;
    String adultCount;
    /**
     * Adapter of returnRecycler, rebuilt by every return load, the fare-view checkbox and the
     * return sorts, always over the returnFlights list current at that moment.
     */
    RecyclerView.Adapter returnAdapter;
    LinearLayout airlineLayout;
    TextView baggageLabel;
    String childCount;
    RecyclerView departureDateList;
    LinearLayout departureHeader;
    TextView seatLabel;
    RecyclerView returnDateList;
    TextView fareText;
    RecyclerView.LayoutManager departureDateLayoutManager;
    LinearLayout departureRouteLayout;
    RecyclerView.LayoutManager returnDateLayoutManager;
    TextView departureRouteText;
    /**
     * ChangeFlightAdapter over departureFlights for the compact outbound list. Recreated whenever
     * the pane opens, so it reflects whatever departureFlights holds after the latest filter or
     * sort, since those replace the list object rather than edit it.
     */
    RecyclerView.Adapter departureDateAdapter;
    Button searchButton;
    /**
     * ChangeFlightAdapter2 over returnFlights for the compact return list, recreated whenever the
     * pane closes and whenever the compact outbound list is tapped.
     */
    RecyclerView.Adapter returnDateAdapter;
    ArrayList<String> onwardDepartureTimes;
    /**
     * Two-state layout. Open: compact outbound list beside the full return list. Closed: full
     * outbound list beside the compact return list. Touch, drag and a tap on the compact outbound
     * list all switch states, and the panel listener keeps the list visibility in step.
     */
    SlidingPaneLayout slidingPane;
    ArrayList<String> returnDepartureTimes;
    TextView amountLabel;
    ArrayList<String> onwardArrivalTimes;
    TextView returnFareText;
    ArrayList<String> returnArrivalTimes;
    LinearLayout flightListLayout;
    Typeface robotoMediumFont;
    TextView departureFareText;
    /**
     * Segment array of the tapped return row, parsed from arrivalSlots at the tapped position. The
     * return tap also stores it as jrrGrp_rt, and Continue passes it to showFlightDetails as the
     * return flight list.
     */
    JSONArray availabilityArray = new JSONArray();
    JSONArray flightsJson = new JSONArray();
    Boolean isFilterApplied;
    Boolean isSortApplied;
    Boolean isPriceAscending;
    Boolean isTimeAscending;
    Boolean isDurationAscending;
    String onwardFlightKey;
    String returnFlightKey;
    String onwardFareType;
    String returnFareType;
    ArrayList<String> airlineNames;
    /**
     * One entry per departure row: the row's Flight_Grp array serialised to a string by
     * loadDepartureFlights. The departure tap parses it back into returnArray. It is reassigned
     * rather than cleared on each rebuild, so any reference kept to the old list keeps the old
     * rows.
     */
    ArrayList<String> airlineCodes;
    // Airline codes currently ticked in the filter sheet
    ArrayList<String> airportNames;
    ArrayList<String> airportCodes;
    String selectedAirline;
    String selectedStops;
    // Departure/arrival time filters (hours in 24-hr format)
    String departFromHour;
    String departToHour;
    String arriveFromHour;
    String arriveToHour;
    /**
     * Departure hour bounds of the return-leg filter sheet, written by updateDepartTimes and
     * passed to filterReturnFlights by that sheet's apply button. The outbound sheet uses
     * departFromHour and departToHour instead, so the two legs can be filtered to different hours.
     */
    String departureFromTime;
    String departureToTime;
    /**
     * Arrival hour bounds of the return-leg filter sheet, written by updateArriveTimes. "0" and
     * "24" stand for the whole day and are what the apply button falls back to when no return time
     * slot is selected.
     */
    String arrivalFromTime;
    String arrivalToTime;
    ArrayList<String> selectedAirlineCodes;
    ArrayList<String> selectedReturnAirlineCodes;
    CheckBox[] filterCheckBoxes;
    CheckBox[] returnFilterCheckBoxes;
    ArrayList<String> onwardStops;
    ArrayList<String> returnStops;
    ArrayList<String> onwardDurations;
    ArrayList<String> returnDurations;
    /**
     * FareTypeDescription of each onward fare option shown in showFlightDetails, in adapter order.
     * Entry 0 becomes the default selection when the sheet opens, and a tap on an option replaces
     * the selection with the entry at that position.
     */
    ArrayList<String> onwardFareTypes;
    /**
     * FareTypeDescription of each return fare option, with the same index rule as onwardFareTypes;
     * the chosen one is saved under FareTyperet.
     */
    ArrayList<String> returnFareTypes;
    /**
     * Fare string of the currently chosen onward fare option. showFlightDetails assigns entry 0
     * before any tap can happen, and every tap on either fare list adds this value to
     * selectedReturnFare to produce the amount shown and stored as ConfirmedAMT.
     */
    String selectedOnwardFare;
    /**
     * Fare string of the chosen return fare option, set to entry 0 in showFlightDetails and
     * replaced on each return-option tap; always summed with selectedOnwardFare.
     */
    String selectedReturnFare;
    ArrayList<String> onwardFromCities;
    ArrayList<String> onwardToCities;
    ArrayList<String> returnFromCities;
    ArrayList<String> returnToCities;
    String onwardFilterText;
    String returnFilterText;
    String onwardBaseFare;
    String onwardTax;
    String onwardTotalFare;
    String returnBaseFare;
    String returnTax;
    String returnTotalFare;
    String onwardDiscount;
    String returnDiscount;
    String onwardServiceFee;
    String returnServiceFee;
    String onwardMarkup;
    String returnMarkup;
    String onwardCommission;
    String returnCommission;
    String onwardTds;
    String returnTds;
    String onwardIncentive;
    String returnIncentive;
    String onwardNetFare;
    String returnNetFare;
    String grossTotalFare;
    String netTotalFare;
    ArrayList<Integer> onwardPrices;
    ArrayList<Integer> onwardDurationMinutes;
    ArrayList<Integer> returnDurationMinutes;
    // Airline codes offered as checkboxes
    ArrayList<String> cabinFilters;
    ArrayList<String> stopFilters;
    boolean filtersChanged;
    String onwardSupplier;
    String returnSupplier;
    String searchId;
    int departureCount;
    int returnCount;
    final AtomicInteger requestCounter;
    int selectedOnwardIndex;
    int selectedReturnIndex;
    JSONArray onwardResultArray;
    JSONArray returnResultArray;
    String emailPattern;
    String stopsFilter;
    ArrayList<String> onwardKeys;
    ArrayList<String> returnKeys;
    ArrayList<String> onwardSupplierList;
    ArrayList<String> returnSupplierList;
    ArrayList<String> onwardClassList;
    ArrayList<String> returnClassList;
    ArrayList<String> onwardBaggageList;
    ArrayList<String> returnBaggageList;
    JSONArray onwardGroupedArray;
    JSONArray returnGroupedArray;
    String fareRuleText;
    String baggageText;
    String cancellationText;
    String onwardJourneyTime;
    String returnJourneyTime;
    String onwardFlightNumber;
    String returnFlightNumber;
    ArrayList<String> departureAirlines;
    ArrayList<String> departureFromCities;
    ArrayList<String> departureToCities;
    ArrayList<String> departureArrivals;
    ArrayList<String> departureFareStrings;
    ArrayList<String> returnFlightCodes;
    ArrayList<String> returnFareStrings;
    String onwardDepartureTime;
    String returnDepartureTime;
    /**
     * Journey times gathered from both legs by showFlightDetails, cleared at its start. At the end
     * of that method they are joined with "+", evaluated as one expression and formatted into a
     * total trip duration.
     */
    ArrayList<String> filterOptions;
    ArrayList<String> sortOptions;
    String onwardArrivalTime;
    String returnArrivalTime;
    String onwardDuration;
    String returnDuration;
    ArrayList<String> onwardSelections;
    ArrayList<String> returnSelections;
    String onwardSortKey;
    String returnSortKey;
    int onwardScrollPosition;
    int returnScrollPosition;
    String currentFilter;
    /**
     * The _MFlights array of the latest fare-check response. FareQuoteTask reads GrossFare from
     * its first element when the result code is "1"; an empty array makes that read throw
     * JSONException, which ends in the server-unreachable dialog.
     */
    JSONArray allFlightsArray;

    /**
     * Sets the defaults every later step relies on: the Boolean gates start FALSE, all time bounds
     * start as "0" and "24" (a full day, which the filter methods parse with Double.parseDouble,
     * so they must stay numeric), fare strings start as "0", and the lists created here start
     * empty. Android creates the activity through this no-argument constructor, so no view,
     * preference or resource is touched here.
     */
    public AvailabilitySMPR() {
        Boolean falseValue = Boolean.FALSE;
        isFilterApplied = falseValue;
        isSortApplied = falseValue;
        isPriceAscending = falseValue;
        isTimeAscending = falseValue;
        isDurationAscending = falseValue;
        onwardFlightKey = "";
        returnFlightKey = "";
        onwardFareType = "";
        returnFareType = "";
        airlineNames = new ArrayList<>();
        airlineCodes = new ArrayList<>();
        airportNames = new ArrayList<>();
        airportCodes = new ArrayList<>();
        selectedAirline = "";
        selectedStops = "";
        departFromHour = "0";
        departToHour = "24";
        arriveFromHour = "0";
        arriveToHour = "24";
        departureFromTime = "0";
        departureToTime = "24";
        arrivalFromTime = "0";
        arrivalToTime = "24";
        selectedAirlineCodes = new ArrayList<>();
        selectedReturnAirlineCodes = new ArrayList<>();
        filterCheckBoxes = new CheckBox[100];
        returnFilterCheckBoxes = new CheckBox[100];
        onwardStops = new ArrayList<>();
        returnStops = new ArrayList<>();
        onwardDurations = new ArrayList<>();
        returnDurations = new ArrayList<>();
        onwardFareTypes = new ArrayList<>();
        returnFareTypes = new ArrayList<>();
        selectedOnwardFare = "";
        selectedReturnFare = "";
        onwardFromCities = new ArrayList<>();
        onwardToCities = new ArrayList<>();
        returnFromCities = new ArrayList<>();
        returnToCities = new ArrayList<>();
        onwardFilterText = "";
        returnFilterText = "";
        onwardBaseFare = "0";
        onwardTax = "0";
        onwardTotalFare = "0";
        returnBaseFare = "0";
        returnTax = "0";
        returnTotalFare = "0";
        onwardDiscount = "0";
        returnDiscount = "0";
        onwardServiceFee = "0";
        returnServiceFee = "0";
        onwardMarkup = "0";
        returnMarkup = "0";
        onwardCommission = "0";
        returnCommission = "0";
        onwardTds = "0";
        returnTds = "0";
        onwardIncentive = "0";
        returnIncentive = "0";
        onwardNetFare = "0";
        returnNetFare = "0";
        grossTotalFare = "0";
        netTotalFare = "0";
        onwardPrices = new ArrayList<>();
        // Placeholder object until ReturnSearchTask replaces it with the whole return-leg
        // response, whose _FAvail array onPostExecute then reads.
        returnPrices = new JSONObject();
        onwardDurationMinutes = new ArrayList<>();
        returnDurationMinutes = new ArrayList<>();
        cabinFilters = new ArrayList<>();
        stopFilters = new ArrayList<>();
        // Closed until OutboundSearchTask finishes. Every gated handler tests this flag first with
        // a short-circuiting &&, so taps that arrive earlier only produce the "Please wait till
        // the search complete" toast.
        isOneWay = false;
        filtersChanged = false;
        onwardSupplier = "";
        returnSupplier = "";
        searchId = "";
        // Row counts of the two full lists. Each list loader updates its own count and shows the
        // sum of both, so the header reflects both legs once each has loaded at least once.
        departureCount = 0;
        returnCount = 0;
        requestCounter = new AtomicInteger(0);
        selectedOnwardIndex = 0;
        selectedReturnIndex = 0;
        onwardResultArray = new JSONArray();
        returnResultArray = new JSONArray();
        // Regular expression for an e-mail address: a local part of letters, digits, underscores,
        // hyphens and plus signs with optional dot-separated parts, then an @, dot-separated
        // domain labels, and a final label of at least two letters.
        emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        stopsFilter = "";
        onwardKeys = new ArrayList<>();
        returnKeys = new ArrayList<>();
        onwardSupplierList = new ArrayList<>();
        returnSupplierList = new ArrayList<>();
        onwardClassList = new ArrayList<>();
        returnClassList = new ArrayList<>();
        onwardBaggageList = new ArrayList<>();
        returnBaggageList = new ArrayList<>();
        onwardGroupedArray = new JSONArray();
        returnGroupedArray = new JSONArray();
        fareRuleText = "";
        baggageText = "";
        cancellationText = "";
        onwardJourneyTime = "";
        returnJourneyTime = "";
        onwardFlightNumber = "";
        returnFlightNumber = "";
        departureAirlines = new ArrayList<>();
        departureJourneyTimes = new ArrayList<>();
        departureFlightCounts = new ArrayList<>();
        departureFlights = new ArrayList<>();
        departureFromCities = new ArrayList<>();
        departureToCities = new ArrayList<>();
        departureArrivals = new ArrayList<>();
        departureFareStrings = new ArrayList<>();
        returnFlightCodes = new ArrayList<>();
        returnFareStrings = new ArrayList<>();
        onwardDepartureTime = "";
        returnDepartureTime = "";
        filterOptions = new ArrayList<>();
        sortOptions = new ArrayList<>();
        onwardArrivalTime = "";
        returnArrivalTime = "";
        onwardDuration = "";
        returnDuration = "";
        onwardSelections = new ArrayList<>();
        returnSelections = new ArrayList<>();
        onwardSortKey = "";
        returnSortKey = "";
        onwardScrollPosition = 0;
        returnScrollPosition = 0;
        currentFilter = "";
        allFlightsArray = new JSONArray();
    }

    /**
     * Starts the outbound search on AsyncTask's thread pool. Plain execute() would queue it on the
     * serial executor, where the return search would have to wait behind it; the pool lets both
     * legs be fetched at the same time and finish in either order.
     */
    private void loadAvailability() {
        new OutboundSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Starts the return-leg search on the same thread pool, so it runs alongside the outbound one.
     * Whichever task finishes second supplies the last half of the isOneWay/flagB gate that
     * unlocks selection, filters and sorting.
     */
    private void loadFares() {
        new ReturnSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows msg in a short toast built from the custom toast layout, placed at the bottom of the
     * screen and raised by 180 pixels. The screen uses it for the wait-for-search notice, the
     * select-flights notice, the no-connection notice and the empty-checkbox notice.
     */
    private void showToast(String msg) {
        // Inflated without a parent because a toast's view is shown in its own window and never
        // joins the activity's view hierarchy.
        View layout = getLayoutInflater().inflate(R.layout.activity_toast_custom_views,
                null);


        Toast toast = new Toast(getApplicationContext());

      
        TextView text = (TextView) layout.findViewById(R.id.customToastText);
        text.setText(msg);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();

    }

    /**
     * Builds a non-cancelable alert entirely in code: a title row with the app name at the left
     * and an empty 80 by 80 pixel view at the right, then the centred message, then an OK button
     * that only dismisses. FareQuoteTask uses it when the fare-check response is missing or cannot
     * be read.
     */
    public void showMessageDialog(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        // Without cancel on outside touch or back, OK is the only way to close it, so the message
        // must be acknowledged.
        builder.setCancelable(false);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl = new RelativeLayout(this);
        rl.setGravity(Gravity.CENTER);
        // title
        TextView dialogText = new TextView(this);
        // Title row of a fixed 80-pixel height; together with COMPLEX_UNIT_PX below, the 25-pixel
        // title size is used as raw pixels and is not scaled by screen density or the user's font
        // size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        dialogText.setLayoutParams(params);
        dialogText.setGravity(Gravity.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dialogText.setText("Skyway Portal");
        dialogText.setTextColor(getResources().getColor(R.color.red));
        dialogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        dialogText.setPadding(40,5,10,5);
        dialogText.setTypeface(Typeface.DEFAULT_BOLD);

        // empty placeholder on the right side of the title row
        TextView closeButton = new TextView(this);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                80, 80);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(closeButtonParams);
       
        rl.addView(dialogText);
        rl.addView(closeButton);

        ll.addView(rl);

        TextView dialogMsg = new TextView(this);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogMsg.setLayoutParams(msgParams);
        dialogMsg.setPadding(40, 10, 40, 10);
        dialogMsg.setGravity(Gravity.CENTER);
        dialogMsg.setText(msg);
        ll.addView(dialogMsg);

        // set all to dialog
        builder.setView(ll);


        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        builder.create().show();
    }



    // Groups flights sharing the same "key" into one entry holding the first flight's fare and times.
    public JSONArray groupFlightsByKey(JSONArray jsonArray) {
        // flKey collects every record's key in input order. A record without "key" throws
        // JSONException, which ends this first loop, so keys of later records are never collected
        // and those records never join any group.
        ArrayList<String> flKey = new ArrayList<>();
        ArrayList<String> duplicates = new ArrayList<>();


        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                flKey.add(jsonObject1.getString("key"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Set<String> set = new HashSet<>();
        for (String item : flKey) {
            set.add(item);
            duplicates.add(item);
        }

        // Passing the keys through a HashSet drops repeats but also loses input order, so groups
        // come out in hash order. Every caller in this class therefore sorts the grouped array by
        // fare afterwards before rendering it.
        Set<String> mySet = new HashSet<String>(duplicates);
        duplicates.clear();
        duplicates.addAll(mySet);

 
        JSONArray jarray = new JSONArray();
        JSONObject resultJoString = new JSONObject();
        try {

            // For each distinct key the whole input is scanned again, so the cost grows with keys
            // times records. Example: records keyed A, B, A give two groups, A holding records 0
            // and 2 in that order and B holding record 1.
            for (int dup = 0; dup < duplicates.size(); dup++) {
                String imKey = duplicates.get(dup);
  
                JSONArray similarData = new JSONArray();
                JSONObject similarDataGroup = new JSONObject();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    if (imKey.equals(jsonObject1.getString("key"))) {
                        similarData.put(jsonObject1);
                    }
                }

               
                // The group's Fare, DepartureTime and JourneyTime are copied from its first
                // member, the earliest record in the input with this key. loadOutboundFlights and
                // loadReturnFlights sort by fare before grouping, so there that member is
                // whichever record sortByFare placed first; the filter sheets group without that
                // first sort.
                similarDataGroup.put("Fare", similarData.getJSONObject(0).getString("Fare"));
                similarDataGroup.put("DepartureTime", similarData.getJSONObject(0).getString("DepartureTime"));
                similarDataGroup.put("JourneyTime", similarData.getJSONObject(0).getString("JourneyTime"));
                // Flight_Grp keeps every member record. The list loaders build the visible row
                // from its first element, and the whole array is later handed to showFlightDetails
                // as that itinerary's fare options.
                similarDataGroup.put("Flight_Grp", similarData);

               
                jarray.put(similarDataGroup);

            }

        } catch (JSONException e) {
            // A JSON error ends grouping early, but groups already added to jarray are still
            // returned, so a partial list can be rendered.
            e.printStackTrace();

       
        }


        return jarray;

    }
    /**
     * One entry per return row: that row's Flight_Grp array as a string, written by
     * loadReturnFlights(JSONObject). The departure-row tap reads this list at the tapped position
     * and parses it into outboundArray.
     */
    ArrayList<String> returnFareList;
    /**
     * Per-row Flights arrays as strings, from parseDepartureFlights and parseReturnFlights
     * respectively. The return-row tap parses the entries at the tapped position into fareArray
     * and availabilityArray.
     */
    ArrayList<String> selectedAirlines,arrivalSlots;
    TextView returnRouteText, airlineText;
    RecyclerView recyclerView, returnRecycler;
    ImageView backButton;
    Button continueButton2;
    String fromCity,destination,searchKey;
    /**
     * Search-finished flags. OutboundSearchTask sets isOneWay TRUE and ReturnSearchTask sets flagB
     * TRUE at the start of their onPostExecute, whatever the result code, and the gated handlers
     * go on only when both are TRUE.
     */
    Boolean isOneWay,flagB;
    LinearLayout backLayoutAlt,filterLayout2;
    /**
     * Whole return-leg response as received from the availability call; onPostExecute reads its
     * _FAvail array into returnAvailability.
     */
    JSONObject returnPrices;
    ArrayList<String> departureFlightNumbers;
    /**
     * Segment count per departure row, one string per row. The departure tap stores the count
     * minus one as the stop count under onwrdstop.
     */
    ArrayList<String> departureFlightCounts;
    ArrayList<String> returnFlightCounts;

    JSONArray fareArray;
    ArrayList<String> departureAirlineCodes;
    ArrayList<String> returnSortKeys;
    ArrayList<String> departureFromCodes;
    ArrayList<String> departureFares;
    /**
     * Fare strings of the tapped departure and return rows; updateTotalFare treats an empty value
     * as zero and parses the others. formattedToDate is the return date as yyyyMMdd, which
     * Continue compares with rawFromDate to decide whether the connection-time check applies.
     */
    String departureFare = "", returnFare = "", formattedToDate;

    ArrayList<String> returnAirlineCodes;

    /**
     * Values captured by the row taps for Continue: outboundSortKey is the tapped departure row's
     * fare and selectedFareLabel the tapped return row's fare, passed to showFlightDetails as the
     * two starting amounts; rawFromDate is the departure date as stored under RawFrmDate;
     * lastSearchDate and returnConnections hold stop counts; departureFlightNumber is the tapped
     * departure row's segment array as a string.
     */
    String outboundSortKey, selectedFareLabel, rawFromDate, lastSearchDate, returnConnections, departureFlightNumber;
    /**
     * Placeholders hidden by the row taps once a selection summary is ready to show in their
     * place.
     */
    LinearLayout departureHideLayout,returnHideLayout;
    ArrayList<String> returnArrivalDateTimes;


    /**
     * Row view under the most recent touch, shared by every item-touch listener on this screen and
     * overwritten on each intercepted event, so it is only meaningful inside the handler that just
     * set it.
     */
    View touchedChildView;
    /**
     * Arrival date-time of each departure row's final segment, one per row. The departure tap
     * keeps only its last five characters, the HH:mm part, for the same-day connection check.
     */
    ArrayList<String> departureArrivalDateTimes;
    String departureArrivalTime;
    String returnMaxFare;
    ArrayList<String> cachedKeys;

    /**
     * Wires every control on the main screen: the fare-view checkbox, taps on both full lists, the
     * back areas, the sliding pane and the compact list, both filter sheets, Continue, and finally
     * the two sort bars. It must run after initViews, which binds the views it wires directly; the
     * handlers themselves depend on state that the search tasks fill in later.
     */
    public void setupListeners() {
        // Rebuilds both full-list adapters with a "Y" or "N" flag matching the checkbox, each time
        // with a fresh empty list and an empty JSONArray. The flag is the only difference between
        // the two branches; what it changes is up to the adapters.
        this.filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayList<String> airlinePricelist = null;
                JSONArray outboundarray = null;




                if (isChecked) {

                    airlinePricelist = new ArrayList<>();



                    outboundarray= new JSONArray();



                    AvailabilitySMPR.this.departureAdapter = new DepartureFlightAdapter(AvailabilitySMPR.this.departureFlights, AvailabilitySMPR.this, "Y", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                    AvailabilitySMPR.this.departureList.setAdapter(AvailabilitySMPR.this.departureAdapter);

                    AvailabilitySMPR.this.returnAdapter = new ReturnFlightAdapter(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this, "Y", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                } else {


                    airlinePricelist = new ArrayList<>();


                    outboundarray= new JSONArray();



                    AvailabilitySMPR.this.departureAdapter = new DepartureFlightAdapter(AvailabilitySMPR.this.departureFlights, AvailabilitySMPR.this, "N", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                    AvailabilitySMPR.this.departureList.setAdapter(AvailabilitySMPR.this.departureAdapter);

                    AvailabilitySMPR.this.returnAdapter = new ReturnFlightAdapter(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this, "N", airlinePricelist, outboundarray, AvailabilitySMPR.this.progressDialog);
                }
                // Attached after either branch, while departureList gets its adapter inside each
                // branch.
                AvailabilitySMPR.this.returnRecycler.setAdapter(AvailabilitySMPR.this.returnAdapter);
            }
        });

        // Detects single taps on departure rows without consuming any event: the gesture detector
        // answers true only on a single tap-up, and the listener always returns false so the list
        // keeps its own scrolling and flinging.
        this.departureList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // findChildViewUnder returns null over the gaps between rows and below the last
                // row, and then the event is ignored.
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                if (AvailabilitySMPR.this.touchedChildView != null && this.gestureDetector.onTouchEvent(e)) {
                    // This adapter position indexes every parallel departure list filled by
                    // loadDepartureFlights, together with returnFareList and airlineCodes.
                    int positionselected = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);

                    try {
                        // Gate: both searches must have finished, isOneWay from the outbound task
                        // and flagB from the return task; otherwise only the wait toast is shown
                        // and nothing is selected.
                        if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {
                            // Replaces the departure placeholder with the selected-departure
                            // summary before its fields are filled.
                            AvailabilitySMPR.this.departureHideLayout.setVisibility(View.GONE);
                            AvailabilitySMPR.this.departureContainer.setVisibility(View.VISIBLE);

                            // Both arrays are parsed back from strings kept per row. A malformed
                            // string throws JSONException, caught at the end of this handler, and
                            // the fields after that point keep their earlier values.
                            AvailabilitySMPR.this.outboundArray= new JSONArray(AvailabilitySMPR.this.returnFareList.get(positionselected));
                            AvailabilitySMPR.this.returnArray= new JSONArray(AvailabilitySMPR.this.airlineCodes.get(positionselected));

                            AvailabilitySMPR.this.outboundSortKey= AvailabilitySMPR.this.departureFares.get(positionselected);

                            AvailabilitySMPR.this.departureFlightNumber=AvailabilitySMPR.this.departureFlightNumbers.get(positionselected);
                            // Stop count is segments minus one; for example a row with 2 segments
                            // stores "1" under onwrdstop, and a single-segment row stores "0".
                            AvailabilitySMPR.this.lastSearchDate=String.valueOf(Integer.parseInt(AvailabilitySMPR.this.departureFlightCounts.get(positionselected))-1);
                            new StringBuilder().append("").append(AvailabilitySMPR.this.lastSearchDate);
                            AvailabilitySMPR.this.sessionPrefs.putString("onwrdstop", AvailabilitySMPR.this.lastSearchDate);
                            AvailabilitySMPR.this.sessionPrefs.putString("depjouney", AvailabilitySMPR.this.departureFlightNumber);

                            String attached_airline = AvailabilitySMPR.this.departureAirlineCodes.get(positionselected);
                            // Logo URL is the stored AirlineLOGOURL prefix followed by the trimmed
                            // carrier code and ".png". Glide caches it on disk, shows the
                            // placeholder drawable while loading and the fallback drawable if
                            // loading fails.
                            String imgPath = AvailabilitySMPR.this.sessionPrefs.getString("AirlineLOGOURL");
                            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);
                            Glide.with(AvailabilitySMPR.this).load(imgPath + attached_airline.toString().trim() + ".png").apply(options).into(AvailabilitySMPR.this.arrowImage);
                            // Summary text joins the row's departureArrivals and
                            // departureFareStrings entries with a hyphen.
                            departureRouteText.setText(AvailabilitySMPR.this.departureArrivals.get(positionselected) + "-" + AvailabilitySMPR.this.departureFareStrings.get(positionselected));
                            // departureFare, used by updateTotalFare, is taken from departureFares
                            // at the same position.
                            AvailabilitySMPR.this.departureFare=AvailabilitySMPR.this.departureFares.get(positionselected);
                            AvailabilitySMPR.this.departureArrivalTime=AvailabilitySMPR.this.departureArrivalDateTimes.get(positionselected);
                            // Keeps the last five characters, the HH:mm part; a value ending in
                            // 18:45 yields 18:45. Math.max keeps the start index from going
                            // negative for strings shorter than five characters.
                            AvailabilitySMPR.this.departureArrivalTime=AvailabilitySMPR.this.departureArrivalTime.substring(Math.max(AvailabilitySMPR.this.departureArrivalTime.length() - 5, 0));
                            // An empty fare leaves the previous label in place. Text that is not a
                            // number makes parseDouble throw NumberFormatException, which the
                            // JSONException handler of this listener does not catch.
                            if(!(AvailabilitySMPR.this.departureFare.equals(""))) {
                                // NumberFormat for the en-IN locale formats the amount with that
                                // locale's currency symbol, digit grouping and two decimals.
                                Format formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                                Double doublee = Double.valueOf(Double.parseDouble(AvailabilitySMPR.this.departureFare));
                                departureFareText.setText(formatter.format(doublee));

                            }
                            // The combined fare appears only when both summaries are visible, that
                            // is after a row has been tapped on each side since each list was last
                            // rebuilt.
                            if (AvailabilitySMPR.this.departureContainer.getVisibility() == View.VISIBLE && AvailabilitySMPR.this.priceLayout.getVisibility() == View.VISIBLE) {
                                AvailabilitySMPR.this.fareText.setVisibility(View.VISIBLE);
                            } else {
                                AvailabilitySMPR.this.fareText.setVisibility(View.INVISIBLE);
                            }
                            // Recomputes and shows the combined fare from departureFare and
                            // returnFare.
                            updateTotalFare();
                        }else{
                            showToast("Please wait till the search complete");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // Never intercepts, so the row's own click handling and the list's scrolling
                // continue as normal.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Mirror of the departure tap for the full return list. It reads the return-side parallel
        // lists filled by loadReturnFlights(JSONObject), plus arrivalSlots and selectedAirlines,
        // and fills the second-leg fields that Continue and showFlightDetails use.
        this.returnRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                if (AvailabilitySMPR.this.touchedChildView != null && this.gestureDetector.onTouchEvent(e)) {
                    int positionselected = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    try {
                        if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {
                            AvailabilitySMPR.this.returnHideLayout.setVisibility(View.GONE);
                            AvailabilitySMPR.this.priceLayout.setVisibility(View.VISIBLE);

                            // The return row's segment array becomes availabilityArray and the
                            // selectedAirlines entry at the same position becomes fareArray; both
                            // are parsed from stored strings.
                            AvailabilitySMPR.this.availabilityArray= new JSONArray(AvailabilitySMPR.this.arrivalSlots.get(positionselected));
                            AvailabilitySMPR.this.fareArray= new JSONArray(AvailabilitySMPR.this.selectedAirlines.get(positionselected));
                            AvailabilitySMPR.this.selectedFareLabel=AvailabilitySMPR.this.returnFareStrings.get(positionselected);


                            AvailabilitySMPR.this.returnFlightNumber=AvailabilitySMPR.this.returnFlightNumbers.get(positionselected);
                            // Stop count again as segments minus one, stored under rtunstop; the
                            // row's segment array string goes under retjouney.
                            AvailabilitySMPR.this.returnConnections=String.valueOf(Integer.parseInt(AvailabilitySMPR.this.returnFlightCounts.get(positionselected))-1);
                            new StringBuilder().append("").append(AvailabilitySMPR.this.returnConnections);
                            AvailabilitySMPR.this.sessionPrefs.putString("rtunstop", AvailabilitySMPR.this.returnConnections);
                            AvailabilitySMPR.this.sessionPrefs.putString("retjouney", AvailabilitySMPR.this.returnFlightNumber);

                            // The parsed return segments are also stored under jrrGrp_rt for later
                            // screens.
                            AvailabilitySMPR.this.sessionPrefs.putString("jrrGrp_rt", AvailabilitySMPR.this.availabilityArray.toString());



                            // Same logo construction as the departure tap, loaded into iconImage.
                            String attached_airline = AvailabilitySMPR.this.returnAirlineCodes.get(positionselected);
                            String imgPath = AvailabilitySMPR.this.sessionPrefs.getString("AirlineLOGOURL");
                            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);
                            Glide.with(AvailabilitySMPR.this).load(imgPath + attached_airline.toString().trim() + ".png").apply(options).into(AvailabilitySMPR.this.iconImage);
                            // Label joins the row's returnDepartureTimes and returnArrivalTimes
                            // entries: first-segment departure and last-segment arrival for
                            // multi-segment rows.
                            returnRouteText.setText(AvailabilitySMPR.this.returnDepartureTimes.get(positionselected) + "-" + AvailabilitySMPR.this.returnArrivalTimes.get(positionselected));
                            // returnFare, used by updateTotalFare, comes from returnFareStrings,
                            // the same list that selectedFareLabel was read from above.
                            AvailabilitySMPR.this.returnFare=AvailabilitySMPR.this.returnFareStrings.get(positionselected);
                            // For multi-segment rows this list holds the last segment's
                            // DepartureDateTime, and for single-segment rows the only segment's.
                            AvailabilitySMPR.this.returnArrivalTime=AvailabilitySMPR.this.returnDepartureDateTimes.get(positionselected);
                            // Same five-character "HH:mm" tail as on the departure side. This is
                            // the value Continue parses against departureArrivalTime.
                            AvailabilitySMPR.this.returnArrivalTime=AvailabilitySMPR.this.returnArrivalTime.substring(Math.max(AvailabilitySMPR.this.returnArrivalTime.length() - 5, 0));
                            if(!(AvailabilitySMPR.this.returnFare.equals(""))) {

                                Format formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                                Double doublee = Double.valueOf(Double.parseDouble(AvailabilitySMPR.this.returnFare));
                                returnFareText.setText(formatter.format(doublee));
                            }


                            // Same rule as on the departure side: the total appears only once both
                            // summaries are showing.
                            if (AvailabilitySMPR.this.departureContainer.getVisibility() == View.VISIBLE && AvailabilitySMPR.this.priceLayout.getVisibility() == View.VISIBLE) {
                                AvailabilitySMPR.this.fareText.setVisibility(View.VISIBLE);
                            } else {
                                AvailabilitySMPR.this.fareText.setVisibility(View.INVISIBLE);
                            }
                            updateTotalFare();
                        }else{
                            showToast("Please wait till the search complete");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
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

        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailabilitySMPR.this.finish();
                AvailabilitySMPR.this.onBackPressed();
            }
        });
        // The second back area, lin_back_, behaves exactly like the first: finish() followed by
        // onBackPressed().
        this.backLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailabilitySMPR.this.finish();
                AvailabilitySMPR.this.onBackPressed();
            }
        });

                // Fade-in played on the compact outbound list each time the pane opens; created
                // once here and reused by the panel listener.
                AlphaAnimation reverseanim1 = new AlphaAnimation(0.0f, 1.0f);
                reverseanim1.setDuration(200);

        // Continue requires both position keys to be non-empty. They are cleared here at setup,
        // and the list loaders and parsers clear them again on every rebuild.
        this.sessionPrefs.putString("depatureposition","");
        this.sessionPrefs.putString("returnposition","");

        // Played on the lists that are hidden when the pane opens.
        final Animation fadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        // A touch flips the pane between its two layouts. Each direction first scrolls the list
        // being revealed to the row that was first visible in its twin, so the user keeps their
        // place across the switch.
        this.slidingPane.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinearLayoutManager linearLayoutManager;
                // Open to closed: the full outbound list returns at the compact list's position,
                // the collapsed header replaces the expanded one, and false is returned so the
                // touch can still reach the views underneath.
                if (AvailabilitySMPR.this.slidingPane.isOpen()) {
                    AvailabilitySMPR.this.departureList.setVisibility(View.VISIBLE);
                    linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.recyclerView.getLayoutManager();
                    int positionplace = linearLayoutManager.findFirstVisibleItemPosition();
                    AvailabilitySMPR.this.departureList.scrollToPosition(positionplace);
                    AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.GONE);
                    AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.slidingPane.closePane();

                        return false;

                } else {
                        // Closed to open: the full return list and expanded header appear, the
                        // outbound route line is hidden and the reversed route shown, and the
                        // touch is consumed.
                        AvailabilitySMPR.this.returnRecycler.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.GONE);
                        AvailabilitySMPR.this.departTimeText.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.closedPanelHint.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.slidingPane.openPane();

                    return true;
                }
            }
        });
        // Keeps list visibility in step with the pane however its state changed: by touch, by a
        // tap on the compact list, or by dragging.
        this.slidingPane.addPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {
                LinearLayoutManager linearLayoutManager;
                // A new ChangeFlightAdapter picks up departureFlights as it stands now, since
                // filters and sorts replace that list object instead of editing it.
                AvailabilitySMPR.this.departureDateAdapter = new ChangeFlightAdapter(AvailabilitySMPR.this.departureFlights, AvailabilitySMPR.this);
                AvailabilitySMPR.this.recyclerView.setAdapter(AvailabilitySMPR.this.departureDateAdapter);

                AvailabilitySMPR.this.recyclerView.setVisibility(View.VISIBLE);
                AvailabilitySMPR.this.recyclerView.startAnimation(reverseanim1);
                AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.VISIBLE);
                AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.GONE);
                // Scroll sync: the compact outbound list starts at the row that was first visible
                // in the full list before it is hidden.
                linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.departureList.getLayoutManager();
                int positionplace = linearLayoutManager.findFirstVisibleItemPosition();
                AvailabilitySMPR.this.recyclerView.scrollToPosition(positionplace);

                AvailabilitySMPR.this.departureList.setVisibility(View.GONE);
                AvailabilitySMPR.this.departureList.startAnimation(fadeout);

                AvailabilitySMPR.this.returnDateList.setVisibility(View.GONE);
                AvailabilitySMPR.this.returnDateList.startAnimation(fadeout);
            }
            // Reverse of onPanelOpened for the return side: a fresh ChangeFlightAdapter2 over
            // returnFlights is scrolled to match returnRecycler, while both open-mode lists are
            // hidden.
            @Override
            public void onPanelClosed(View panel) {
                AvailabilitySMPR.this.departTimeText.setVisibility(View.VISIBLE);
                AvailabilitySMPR.this.closedPanelHint.setVisibility(View.INVISIBLE);
                AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.GONE);
                AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.VISIBLE);
                AvailabilitySMPR.this.returnDateAdapter = new ChangeFlightAdapter2(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this);
                AvailabilitySMPR.this.returnDateList.setAdapter(AvailabilitySMPR.this.returnDateAdapter);
                AvailabilitySMPR.this.returnDateList.setVisibility(View.VISIBLE);
                int positionplace1 = ((LinearLayoutManager) AvailabilitySMPR.this.returnRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                AvailabilitySMPR.this.returnDateList.scrollToPosition(positionplace1);
                AvailabilitySMPR.this.recyclerView.setVisibility(View.GONE);
                AvailabilitySMPR.this.returnRecycler.setVisibility(View.GONE);

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
        })  ;





        // A single tap anywhere on a compact outbound row closes the pane and performs the
        // closed-mode swap directly, including both scroll syncs; onPanelClosed then repeats much
        // of it when the slide ends.
        this.recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    int position;
                    AvailabilitySMPR.this.slidingPane.closePane();
                    AvailabilitySMPR.this.departTimeText.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.closedPanelHint.setVisibility(View.INVISIBLE);
                    AvailabilitySMPR.this.expandedHeaderFrame.setVisibility(View.GONE);
                    AvailabilitySMPR.this.collapsedHeaderFrame.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.departureList.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.recyclerView.setVisibility(View.GONE);
                    LinearLayoutManager  linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.recyclerView.getLayoutManager();
                    position =linearLayoutManager.findFirstVisibleItemPosition();
                    AvailabilitySMPR.this.departureList.scrollToPosition(position);
                    AvailabilitySMPR.this.returnRecycler.setVisibility(View.GONE);
                    AvailabilitySMPR.this.returnDateAdapter = new ChangeFlightAdapter2(AvailabilitySMPR.this.returnFlights, AvailabilitySMPR.this);
                    AvailabilitySMPR.this.returnDateList.setAdapter(AvailabilitySMPR.this.returnDateAdapter);
                    AvailabilitySMPR.this.returnDateList.setVisibility(View.VISIBLE);
                    linearLayoutManager = (LinearLayoutManager) AvailabilitySMPR.this.returnRecycler.getLayoutManager();
                    position =linearLayoutManager.findFirstVisibleItemPosition();
                    AvailabilitySMPR.this.returnDateList.scrollToPosition(position);
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                AvailabilitySMPR.this.touchedChildView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                // The gesture detector only observes; this method returns false in every case, so
                // events always continue to the list.
                if (AvailabilitySMPR.this.touchedChildView != null && this.gestureDetector.onTouchEvent(motionEvent)) {
                    int itemPosition = recyclerView.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    return false;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {


            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {


            }
        });


        // Outbound filter sheet, available only after both searches have finished.
        this.filterLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {
                    AvailabilitySMPR.this.showFilterSheet();
                }else{
                    showToast("Please wait till the search complete");
                }
            }
        });

        // Return-leg filter sheet, under the same two-flag gate.
        this.airlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {


                    AvailabilitySMPR.this.showFilterSheet2();
                }else{
                    showToast("Please wait till the search complete");
                }

            }
        });




        // Checks, in order: both searches finished, a row chosen on each side, and, when both legs
        // fly on the same date, that the second leg's time is at least two whole hours after the
        // first leg's arrival. Only then does it open showFlightDetails with the captured
        // selections.
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.valueOf(true)) && AvailabilitySMPR.this.flagB.equals(Boolean.valueOf(true))) {

                    new StringBuilder().append("depatureposition").append(AvailabilitySMPR.this.sessionPrefs.getString("depatureposition"));
                    new StringBuilder().append("returnposition").append(AvailabilitySMPR.this.sessionPrefs.getString("returnposition"));
                    // Both position keys must be non-empty; every list rebuild resets them to
                    // empty, so a rebuild always requires fresh taps.
                    if (!(AvailabilitySMPR.this.sessionPrefs.getString("depatureposition").equals("")) && !(AvailabilitySMPR.this.sessionPrefs.getString("returnposition").equals(""))) {

                        // formattedToDate is the return date in yyyyMMdd form. Equal strings mean
                        // both legs fly on one date and the time check runs; different dates skip
                        // it and go straight to the details sheet.
                        if(AvailabilitySMPR.this.formattedToDate.equals(AvailabilitySMPR.this.rawFromDate)) {
                            // HH:mm becomes an integer by dropping the colon: 09:30 becomes 930
                            // and 12:00 becomes 1200, which orders times correctly within one day.
                            int ReturnTime = Integer.parseInt(AvailabilitySMPR.this.departureArrivalTime.replace(":", ""));
                            int DepatureTime = Integer.parseInt(AvailabilitySMPR.this.returnArrivalTime.replace(":", ""));
                            // Despite the local names, this is true when the second leg's time
                            // (returnArrivalTime) is later than the first leg's arrival
                            // (departureArrivalTime). Only then is the gap measured. Otherwise the
                            // overlap warning is shown at once.
                            if (DepatureTime > ReturnTime) {

                                try {
                                    DateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                                    Date date1 = simpleDateFormat.parse(AvailabilitySMPR.this.returnArrivalTime);
                                    Date date2 = simpleDateFormat.parse(AvailabilitySMPR.this.departureArrivalTime);
                                    // difference is first-leg arrival minus second-leg time, so it
                                    // is negative here. Worked example: arrival 09:30 and second
                                    // time 12:00 give minus 2 h 30 min; integer division truncates
                                    // toward zero, so elapsedHours is -2, made 2 below, and the
                                    // flights are accepted. Arrival 10:45 with 12:00 gives -1,
                                    // then 1, and the warning. A gap of 1 h 59 min warns; exactly
                                    // 2 h passes.
                                    long difference = date2.getTime() - date1.getTime();
                                    int daysInMilli = 86400000;
                                    int hoursInMilli = 3600000;
                                    int minutesInMilli = 60000;
                                    // Both times parse onto the same default date, so the
                                    // difference is under one day and elapsedDays is 0.
                                    int elapsedDays = (int) (difference / daysInMilli);
                                    difference = difference - (elapsedDays * daysInMilli);
                                    int elapsedHours = (int) (difference / hoursInMilli);
                                    difference = difference - (elapsedHours * hoursInMilli);
                                    int elapsedMinutes = (int) (difference / minutesInMilli);

                                    if (elapsedHours < 0) {
                                        elapsedHours = -(elapsedHours);
                                    }

                                    if (elapsedHours < 2) {
                                        // Less than two hours between the flights: do not allow to proceed
                                        AvailabilitySMPR.this.showInfoPopup("" + " Please recheck the flights you selected." + "\n" + "Your second flight leaves before your first flight arrives!", "Warning");
                                    } else {
                                        // Proceed to next level
                                        AvailabilitySMPR.this.showFlightDetails(AvailabilitySMPR.this.outboundArray, AvailabilitySMPR.this.outboundSortKey, AvailabilitySMPR.this.returnArray,AvailabilitySMPR.this.availabilityArray, AvailabilitySMPR.this.selectedFareLabel, AvailabilitySMPR.this.fareArray);
                                    }
                                } catch (ParseException e1) {
                                    // A value that is not HH:mm throws ParseException, which is
                                    // only printed; no message appears and nothing opens.
                                    e1.printStackTrace();
                                }
                            } else {
                                AvailabilitySMPR.this.showInfoPopup("Please recheck the flights you selected." + "\n" + "Your second flight leaves before your first flight arrives!", "Warning");
                            }
                        }else{
                            // Different travel dates: no connection check.
                            AvailabilitySMPR.this.showFlightDetails(AvailabilitySMPR.this.outboundArray, AvailabilitySMPR.this.outboundSortKey, AvailabilitySMPR.this.returnArray,AvailabilitySMPR.this.availabilityArray, AvailabilitySMPR.this.selectedFareLabel, AvailabilitySMPR.this.fareArray);
                        }

                    }else{
                        showToast("Please Select Flights");
                    }





                }else{
                    showToast("Please wait till the search complete");
                }



            }
        });

    // The sort bars are wired last; setupSortListeners and bindSortControls also bind their own
    // views.
    setupSortListeners();
    bindSortControls();
    }

    Dialog dialog;

    /**
     * Distinct airline names found in the return response, filled by collectReturnOptions.
     * loadReturnFlights turns its toString into the airline allow-list of the full-day filter.
     */
    ArrayList<String> returnAirlineNames;

    /**
     * Distinct AirlineCategory values of outbound segments, collected by collectOutboundOptions.
     */
    ArrayList<String> outboundCategories;
    // Stop counts selected in the filter sheet
    ArrayList<String> outboundStopCounts;

    /**
     * Return-leg counterparts: distinct categories, and stop counts as strings. The return filter
     * sheet adds and removes stop strings in returnStopCounts, and its apply button passes them to
     * filterReturnFlights.
     */
    ArrayList<String> returnCategories;
    ArrayList<String> returnStopCounts;
    /**
     * Distinct outbound airline names. Both the full-day filter in loadOutboundFlights and the
     * checkbox labels of the outbound sheet are built from its toString.
     */
    ArrayList<String> outboundAirlineNames;

    /**
     * Raw _FAvail arrays of the two responses, kept as received. They stay empty until a search
     * returns ResultCode "1", so a failed search renders the no-flights state.
     */
    JSONArray outboundAvailability = new JSONArray();
    JSONArray returnAvailability = new JSONArray();
    /**
     * No-flights and loader visuals: fareIcon plays the main loader, flagIcon shows the no-flights
     * image, leftIcon the red loader.
     */
    ImageView flagIcon, leftIcon, fareIcon;
    /**
     * Fare bookmarks filled by collectOutboundOptions; each ends as some segment's GrossFare
     * string.
     */
    String outboundFirstFare, outboundStartFare, outboundLastFare, outboundEndFare;
    String returnFirstFare, returnStartFare, returnLastFare, returnEndFare;

    // "T" when the shortcut switch is on, "F" otherwise
    String outboundRefundFilter, returnRefundFilter;

    /**
     * Airline names split from the names list on each load, with every entry after the first
     * keeping a leading space.
     */
    ArrayList<String> outboundAirlineList;
    ArrayList<String> returnAirlineList;

    Boolean isLoaded, filterApplied, filterReady;
    LinearLayout rootLayout;
    /**
     * Working outbound result: replaced by each load, filter and sort, and rendered by
     * loadDepartureFlights. After a load its _FAvail is the grouped, fare-sorted list that the
     * outbound sort buttons reorder.
     */
    JSONObject availabilityJson = new JSONObject();
    /**
     * Working return result used inside loadReturnFlights and read by filterReturnFlights; the
     * return sort buttons work on filterPayload instead.
     */
    JSONObject returnAvailabilityJson = new JSONObject();

    /**
     * Adds the two selected row fares and shows the sum in fareText in the en-IN currency format.
     * An empty fare counts as zero: with only a departure of 4500.0 chosen the total is 4500.0,
     * and with 4500.0 and 3200.0 it is 7700.0.
     */
    public void updateTotalFare() {

        Double departureAmount;
        Double returnAmount;

        // Each fare string is parsed only when non-empty; any other text that is not a number
        // makes parseDouble throw NumberFormatException.
        if (!returnFare.equals("") || !departureFare.equals("")) {
            if (departureFare.equals("") && !returnFare.equals("")) {
                returnAmount = Double.parseDouble(returnFare);
                departureAmount = 0.0;
            } else if (!returnFare.equals("") && !departureFare.equals("")) {
                departureAmount = Double.parseDouble(departureFare);
                returnAmount = Double.parseDouble(returnFare);
            } else if (!departureFare.equals("") && returnFare.equals("")) {
                departureAmount = Double.parseDouble(departureFare);
                returnAmount = 0.0;
            } else {
                departureAmount = 0.0;
                returnAmount = 0.0;
            }
        } else {
            departureAmount = 0.0;
            returnAmount = 0.0;
        }

        // Double addition, so fares with decimals are summed as floating point before formatting
        // rounds them to two places.
        Double totalAmount = departureAmount + returnAmount;

        Locale locale = new Locale("en", "IN");
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

        String moneyString = currencyFormatter.format(totalAmount);
        // Prints the formatted total to standard output without its last three characters, so a
        // text ending in .00 is printed without .00; fareText still gets the full text.
        System.out.println(moneyString.substring(0, moneyString.length() - 3));
        fareText.setText(moneyString);
    }

    /**
     * Returns a new object whose _FAvail lists the records of availabilityJson that pass every
     * test on their first segment: departure hour within startTime to endTime, arrival hour within
     * endTime2 to endTime3 (all inclusive), airline name found in airline, stop count found in
     * stops, and, when refund is "T", Refundable equal to TRUE in any letter case. Records are
     * kept whole, in input order, and each at most once.
     */
    public JSONObject filterOutboundFlights(String startTime, String endTime, String endTime2, String endTime3,
                                            String airline, String stops, String refund) {

        JSONObject newJSONObject = new JSONObject();
        JSONArray newJSONArray = new JSONArray();

        try {

            // Reads the field rather than a parameter, so a caller must put the records to filter
            // into availabilityJson first.
            JSONArray jsonArray = availabilityJson.getJSONArray("_FAvail");
            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");

                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject jObject2 = flightsArray.getJSONObject(index2);

                    // Hour extraction: with the dd MMM yyyy HH:mm form that showFlightDetails
                    // parses these fields with, characters from index 12 up to the last three are
                    // the hour, so a value ending in 14:30 gives 14. A value of another shape
                    // throws and ends the whole method without _FAvail.
                    double depTime = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double depTime1 = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double arrTime = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));
                    double arrTime1 = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));

                    // The bounds are strings parsed here for every segment; "00" and "0" both mean
                    // midnight. Because only the hour is compared, a range of 6 to 12 keeps
                    // departures from 06:00 through 12:59.
                    if (depTime >= Double.parseDouble(startTime) && depTime1 <= Double.parseDouble(endTime) && arrTime >= Double.parseDouble(endTime2) && arrTime1 <= Double.parseDouble(endTime3))
                        if (index2 == 0)
                            if (airline.contains(jObject2.getString("AirlineName")))
                                if (stops.contains(String.valueOf(flightsArray.length() - 1)))
                                    if (!refund.equals("T")) {
                                        // Reached only for the first segment, so later segments
                                        // never decide. The stop test uses segments minus one, so
                                        // a 3-segment record needs "2" to appear somewhere in
                                        // stops, and the airline test passes whenever the name
                                        // appears anywhere in the joined airline text.
                                        newJSONArray.put(jObject);
                                    } else {
                                        // With refund "T", only records whose first segment is
                                        // refundable survive.
                                        if (jObject2.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE"))
                                            newJSONArray.put(jObject);
                                    }

                    index2++;
                }

                index++;
            }

            // Reached only when every record parsed; callers that read _FAvail from a result that
            // never got here receive a JSONException.
            newJSONObject.put("_FAvail", newJSONArray);

        } catch (Exception ex) {
            // Malformed data: the result is returned without the filtered list
        }

        return newJSONObject;
    }

    /**
     * Same tests as filterOutboundFlights, applied to returnAvailabilityJson. loadReturnFlights
     * calls it with full-day bounds, and the return filter sheet with departureFromTime,
     * departureToTime, arrivalFromTime and arrivalToTime.
     */
    public JSONObject filterReturnFlights(String startTime, String endTime, String endTime2, String endTime3,
                                          String airline, String stops, String refund) {

        JSONObject newJSONObject = new JSONObject();
        JSONArray newJSONArray = new JSONArray();

        try {

            // Reads the returnAvailabilityJson field, so the records to test must be there when
            // this is called.
            JSONArray jsonArray = returnAvailabilityJson.getJSONArray("_FAvail");
            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");

                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject jObject2 = flightsArray.getJSONObject(index2);

                    // Same hour extraction as the outbound filter.
                    double depTime = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double depTime1 = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double arrTime = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));
                    double arrTime1 = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));

                    if (depTime >= Double.parseDouble(startTime) && depTime1 <= Double.parseDouble(endTime) && arrTime >= Double.parseDouble(endTime2) && arrTime1 <= Double.parseDouble(endTime3))
                        if (index2 == 0)
                            if (airline.contains(jObject2.getString("AirlineName")))
                                if (stops.contains(String.valueOf(flightsArray.length() - 1)))
                                    if (!refund.equals("T")) {
                                        newJSONArray.put(jObject);
                                    } else {
                                        if (jObject2.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE"))
                                            newJSONArray.put(jObject);
                                    }

                    index2++;
                }

                index++;
            }

            newJSONObject.put("_FAvail", newJSONArray);

        } catch (Exception ex) {
            // Malformed data: the result is returned without the filtered list
        }

        return newJSONObject;
    }

    /**
     * Gathers what the outbound filter offers from a response object: every segment's airline
     * name, AirlineCategory and stop count (segments minus one), then removes duplicates. It
     * appends to the existing lists before removing repeats, so repeated calls keep earlier
     * values. A JSON error stops collection where it happened and also skips the duplicate
     * removal.
     */
    public void collectOutboundOptions(JSONObject responseObject) {
        try {

            JSONArray jsonArray = responseObject.getJSONArray("_FAvail");

            String flightNames = "";
            String airlineNamesCombined = "";

            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");
                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject subObject = flightsArray.getJSONObject(index2);
                    flightNames = flightNames + subObject.getString("FlightNumber") + "~";
                    airlineNamesCombined = airlineNamesCombined + subObject.getString("AirlineName") + "~";
                    outboundCategories.add(subObject.getString("AirlineCategory"));
                    // Added once per segment, so a 3-segment record adds "2" three times until the
                    // set below removes the repeats.
                    outboundStopCounts.add(String.valueOf(flightsArray.length() - 1));

                    // Fare bookmarks: outboundFirstFare and outboundStartFare end as the GrossFare
                    // of the first record's last segment, and outboundLastFare and outboundEndFare
                    // as that of the last segment read; both branches below assign the same
                    // values.
                    if (index == 0) {
                        outboundFirstFare = subObject.getString("GrossFare");
                        outboundStartFare = subObject.getString("GrossFare");
                    }
                    if (index2 == flightsArray.length() - 1) {
                        outboundLastFare = subObject.getString("GrossFare");
                        outboundEndFare = subObject.getString("GrossFare");
                    } else {
                        outboundLastFare = subObject.getString("GrossFare");
                        outboundEndFare = subObject.getString("GrossFare");
                    }

                    index2++;
                }

                index++;
            }

            //remove duplicate
            Set<String> filterSetTwo = new HashSet<>();
            filterSetTwo.addAll(outboundStopCounts);

            outboundStopCounts.clear();
            outboundStopCounts.addAll(filterSetTwo);

            Set<String> filterSetThree = new HashSet<>();
            filterSetThree.addAll(outboundCategories);

            outboundCategories.clear();
            outboundCategories.addAll(filterSetThree);

            // Names were joined with "~" and are split back; String.split drops the trailing empty
            // piece, but a response with no segments yields one empty name.
            String[] my_array = airlineNamesCombined.split("~");
            outboundAirlineNames.addAll(Arrays.asList(my_array));
            // The HashSet removes repeated names and leaves them in hash order, which is the order
            // the outbound checkboxes later appear in.
            Set<String> set = new HashSet<>(outboundAirlineNames);
            outboundAirlineNames.clear();
            outboundAirlineNames.addAll(set);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Return-leg twin of collectOutboundOptions, filling returnCategories, returnStopCounts,
     * returnAirlineNames and the return fare bookmarks with the same append-then-deduplicate rule.
     */
    public void collectReturnOptions(JSONObject responseObject) {
        try {
            JSONArray jsonArray = responseObject.getJSONArray("_FAvail");

            String flightNames = "";
            String airlineNamesCombined = "";

            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");
                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject subObject = flightsArray.getJSONObject(index2);
                    flightNames = flightNames + subObject.getString("FlightNumber") + "~";
                    airlineNamesCombined = airlineNamesCombined + subObject.getString("AirlineName") + "~";
                    returnCategories.add(subObject.getString("AirlineCategory"));
                    returnStopCounts.add(String.valueOf(flightsArray.length() - 1));

                    if (index == 0) {
                        returnFirstFare = subObject.getString("GrossFare");
                        returnStartFare = subObject.getString("GrossFare");
                    }
                    if (index2 == flightsArray.length() - 1) {
                        returnLastFare = subObject.getString("GrossFare");
                        returnEndFare = subObject.getString("GrossFare");
                    } else {
                        returnLastFare = subObject.getString("GrossFare");
                        returnEndFare = subObject.getString("GrossFare");
                    }

                    index2++;
                }

                index++;
            }

            //remove duplicate
            Set<String> filterSetTwo = new HashSet<>();
            filterSetTwo.addAll(returnStopCounts);

            returnStopCounts.clear();
            returnStopCounts.addAll(filterSetTwo);
            Set<String> filterSetThree = new HashSet<>();
            filterSetThree.addAll(returnCategories);

            returnCategories.clear();
            returnCategories.addAll(filterSetThree);

            String[] my_array = airlineNamesCombined.split("~");
            returnAirlineNames.addAll(Arrays.asList(my_array));
            Set<String> set = new HashSet<>(returnAirlineNames);
            returnAirlineNames.clear();
            returnAirlineNames.addAll(set);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First pass over the outbound response: caches a copy of outboundAvailability under SunJrrr,
     * the source every outbound filter apply restarts from, then either shows the no-flights state
     * or sorts the raw records by fare and renders them ungrouped through parseDepartureFlights.
     * OutboundSearchTask calls loadOutboundFlights right afterwards, which replaces this rendering
     * with the grouped list.
     */
    public void showOutboundResults() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (outboundAvailability.length() != 0) {
                int i = 0;
                while (i < outboundAvailability.length()) {
                    JSONObject jsonObject = outboundAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                    i++;
                }
            }

            // Stored before sorting, so the cached string keeps the response order.
            sessionPrefs.putString("SunJrrr", newJsonData.toString());
            // Empty result: the loader is swapped for the no-flights image and the modify button,
            // which simply goes back to the previous screen.
            if (newJsonData.length() == 0) {
                fareIcon.setVisibility(View.GONE);
                flagIcon.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.no_flights).into(flagIcon);
                flyText.setText("No flight found, Modify your search");
                continueButton2.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);

                continueButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                // availabilityJson now holds raw, ungrouped records; loadOutboundFlights
                // overwrites it moments later.
                JSONArray sortArray = FlightUtils.sortByFare(newJsonData, AvailabilitySMPR.this);
                availabilityJson.put("_FAvail", sortArray);

                parseDepartureFlights(availabilityJson);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * Return-leg twin of showOutboundResults: caches under SunJrrr_ for the return filter sheet,
     * shows the shared no-flights state when empty, otherwise renders the fare-sorted raw records
     * through parseReturnFlights. Both legs use the same no-flights views, so an empty result on
     * either side replaces the loader for the whole screen.
     */
    public void showReturnResults() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (returnAvailability.length() != 0) {
                int i = 0;
                while (i < returnAvailability.length()) {
                    JSONObject jsonObject = returnAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                    i++;
                }
            }

            sessionPrefs.putString("SunJrrr_", newJsonData.toString());
            if (newJsonData.length() == 0) {
                fareIcon.setVisibility(View.GONE);
                flagIcon.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.no_flights).into(flagIcon);
                flyText.setText("No flight found, Modify your search");
                continueButton2.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);

                continueButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                JSONArray sortArray = FlightUtils.sortByFare(newJsonData, AvailabilitySMPR.this);
                returnAvailabilityJson.put("_FAvail", sortArray);

                parseReturnFlights(returnAvailabilityJson);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * Main outbound pipeline: cache the raw array, collect filter options, apply the full-day
     * filter with every airline and stop count, sort by fare, attach grouping keys, merge same-key
     * records, sort again and render. The first sort decides which record leads each group and
     * therefore which fare the group shows; the second restores fare order after grouping's hash
     * order.
     */
    public void loadOutboundFlights() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (outboundAvailability.length() != 0) {
                for (int i = 0; i < outboundAvailability.length(); i++) {
                    JSONObject jsonObject = outboundAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                }
            }

            sessionPrefs.putString("SunJrrr", newJsonData.toString());
            availabilityJson.put("_FAvail", newJsonData);
            // Fills outboundAirlineNames and outboundStopCounts, which the filter call below
            // passes back in as its allow-lists.
            collectOutboundOptions(availabilityJson);

            outboundAirlineList.clear();
            // Example: a names list printing as [A, B] becomes "A, B" and splits into "A" and "
            // B".
            String dataValue = outboundAirlineNames.toString().replace("[", " ").replace("]", " ").trim();
            String[] items = dataValue.split(",");

            for (int p = 0; p < items.length; p++) {
                outboundAirlineList.add(items[p]);
            }

            // Whole day (00-24) for departure and arrival times
            JSONObject filteredValue = new JSONObject();
            // Every collected name and stop count is allowed, so only outboundRefundFilter can
            // drop records at this step.
            filteredValue = filterOutboundFlights("00", "24", "00", "24",
                    outboundAirlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    outboundStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(), outboundRefundFilter);

            // availabilityJson now holds the filtered records. If filtering failed it has no
            // _FAvail, the next line throws JSONException, and rendering is skipped.
            availabilityJson = filteredValue;

            JSONArray sortedAvailability = FlightUtils.sortByFare(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);

            filteredValue = new JSONObject();
            filteredValue.put("_FAvail", sortedAvailability);

            // Adds each record's grouping key, built from carrier, departure time and journey
            // time.
            JSONObject groupedAvailability1 = buildAvailabilityObject(filteredValue.getJSONArray("_FAvail"));

            JSONArray combinedNewJsonData = groupFlightsByKey(groupedAvailability1.getJSONArray("_FAvail"));

            JSONArray sortArray2 = FlightUtils.sortByFare(combinedNewJsonData, AvailabilitySMPR.this);
            availabilityJson.put("_FAvail", sortArray2);
            // Renders the grouped list and resets any departure selection.
            loadDepartureFlights(availabilityJson);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * Return-leg twin of loadOutboundFlights with the same cache, filter, key, group and sort
     * steps. It also keeps the final list in filterPayload, which the return sort buttons reorder.
     */
    public void loadReturnFlights() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (returnAvailability.length() != 0) {
                int i = 0;
                while (i < returnAvailability.length()) {
                    JSONObject jsonObject = returnAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                    i++;
                }
            }

            sessionPrefs.putString("SunJrrr_", newJsonData.toString());
            returnAvailabilityJson.put("_FAvail", newJsonData);
            collectReturnOptions(returnAvailabilityJson);

            returnAirlineList.clear();
            String dataValue = returnAirlineNames.toString().replace("[", " ").replace("]", " ").trim();
            String[] items = dataValue.split(",");

            for (int p = 0; p < items.length; p++) {
                returnAirlineList.add(items[p]);
            }

            // Whole day (00-24) for departure and arrival times
            JSONObject filteredValue = new JSONObject();
            filteredValue = filterReturnFlights("00", "24", "00", "24",
                    returnAirlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    returnStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(), returnRefundFilter);

            returnAvailabilityJson = filteredValue;

            JSONArray sortedAvailability = FlightUtils.sortByFare(returnAvailabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);

            filteredValue = new JSONObject();
            filteredValue.put("_FAvail", sortedAvailability);

            JSONObject groupedAvailability1 = buildAvailabilityObject(filteredValue.getJSONArray("_FAvail"));

            JSONArray combinedNewJsonData = groupFlightsByKey(groupedAvailability1.getJSONArray("_FAvail"));

            JSONArray sortArray2 = FlightUtils.sortByFare(combinedNewJsonData, AvailabilitySMPR.this);
            returnAvailabilityJson.put("_FAvail", sortArray2);
            // filterPayload must hold the rendered return list before any return sort button is
            // used; this is where it first gets it.
            filterPayload = new JSONObject().put("_FAvail", sortArray2);

            // Overload taking the grouped object; this call fills the return list and all its
            // parallel lists.
            loadReturnFlights(returnAvailabilityJson);

        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * True when the view is shown (it and every ancestor are visible and it is attached to a
     * window) and its on-screen rectangle overlaps the display area. showFlightDetails uses it to
     * tell whether the RETURN block has scrolled into view. A null view gives false.
     */
    public boolean isVisible(final View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        // intersect() also shrinks actualPosition to the overlap; only the boolean result is used.
        return actualPosition.intersect(screen);
    }
    ImageView rightIcon;
    ProgressBar loadingBar;
    /**
     * departureTimeFilter collects the airline names ticked in the return filter sheet and is
     * passed to filterReturnFlights as its airline allow-list.
     */
    ArrayList<String> airlinesFilter, departureTimeFilter, airlineFilters;
    /**
     * Layout managers set in initViews: flightLayoutManager for departureList,
     * flightLayoutManagerTwo for returnRecycler, layoutManager for recyclerView and
     * returnLayoutItem for returnDateList.
     */
    RecyclerView.LayoutManager flightLayoutManagerTwo, flightLayoutManager, layoutManager, returnLayoutItem;
    String appVersion;
    // Stores the checked state of each airline checkbox
    RacDatabaseHelper database;
    /**
     * Row models behind the full and compact lists. They are replaced, not cleared, on every
     * rebuild, so an adapter built earlier keeps its old list until a new adapter is made.
     */
    List<FlightItem> departureFlights, returnFlights;

    /**
     * Resets per-booking state and binds the main screen. It blanks the GST fields and
     * frequent-flyer names in MoneyPrefs, clears the flight-check tables, binds views, attaches
     * layout managers, starts the loader animations and fills the route, date and traveller
     * headers. It needs sessionPrefs, database and boldFont set first, as onCreate does.
     */
    public void initViews() {
        sessionPrefs.putValue("GSTNumber", "");
        sessionPrefs.putValue("GSTCompanyName", "");
        sessionPrefs.putValue("GSTAddress", "");
        sessionPrefs.putValue("GSTEmailID", "");
        sessionPrefs.putValue("GSTMobileNumber", "");
        sessionPrefs.putValue("GSTJsnObj", "");
        sessionPrefs.putValue("GST-Entered", "");

        // Initialize UI elements
        departureHideLayout = findViewById(R.id.lin_dep_hide);
        loadingLayout = findViewById(R.id.lin_ret_hide);
        departureContainer = findViewById(R.id.lin_dep);
        priceLayout = findViewById(R.id.lin_ret);

        rightIcon = findViewById(R.id.img_loder_cir);
        // Departure date as stored under RawFrmDate; Continue compares it with formattedToDate.
        rawFromDate = sessionPrefs.getValue("RawFrmDate");

        // Return date converted from EEE, dd MMM yyyy to yyyyMMdd.
        formattedToDate = FlightUtils.reformatDate(sessionPrefs.getValue("ToDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
        filterLayout2 = findViewById(R.id.lin_filter);
        airlineLayout = findViewById(R.id.lin_filter_);

        collapsedHeaderFrame = findViewById(R.id.frame_dep_filt);
        expandedHeaderFrame = findViewById(R.id.frame_ret_filt);
        arrowImage = findViewById(R.id.img_dep);
        iconImage = findViewById(R.id.img_ret);

        departureRouteText = findViewById(R.id.txt_dep);
        returnRouteText = findViewById(R.id.txt_ret);
        departureFareText = findViewById(R.id.txt_dep_fare);
        returnFareText = findViewById(R.id.txt_ret_fare);

        fareText = findViewById(R.id.txt_fare);
        continueButton = findViewById(R.id.but_proceed);
        departText = findViewById(R.id.txt_depart);
        departTimeText = findViewById(R.id.txt_dep_time);
        footerText = findViewById(R.id.txt_return);
        closedPanelHint = findViewById(R.id.txt_ret_time);

        slidingPane = findViewById(R.id.sliding_pane_layout);
        leftIcon = findViewById(R.id.img_hori);
        flyText = findViewById(R.id.txt_fly_text);

        backLayout = findViewById(R.id.lin_back);
        fareIcon = findViewById(R.id.gif_image);
        flagIcon = findViewById(R.id.img_no_fly);
        continueButton2 = findViewById(R.id.but_modify);
        classLabel = findViewById(R.id.txt_des);

        dateText = findViewById(R.id.txt_des_);
        amountLabel = findViewById(R.id.txt_org_);
        departureTimeText = findViewById(R.id.txt_org);
        arrivalLabel = findViewById(R.id.txt_date_top);
        departureLabel = findViewById(R.id.txt_date_top_);
        departureDateText = findViewById(R.id.txt_travellers);
        airlineText = findViewById(R.id.txt_travellers_);
        durationText = findViewById(R.id.txt_flightcount);
        flightCountText = findViewById(R.id.txt_flightcount_);
        backLayoutAlt = findViewById(R.id.lin_back_);

        loadingBar = findViewById(R.id.inter_progress);
        filterLayout = findViewById(R.id.lin_flight_layout);
        departureHeader = findViewById(R.id.lin_loading_layout);

        filterCheckBox = findViewById(R.id.txt_nafare_earnings);
        // Starts checked, matching the "Y" flag every list rebuild uses; the list loaders check it
        // again on each rebuild.
        filterCheckBox.setChecked(true);
        filterCheckBox.setTypeface(boldFont);

        bottomLayout = findViewById(R.id.linshae);
        appVersion = getResources().getString(R.string.app_version_java);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        airportNames = new ArrayList<>();
        airlinesFilter = new ArrayList<>();
        departureTimeFilter = new ArrayList<>();
        airlineFilters = new ArrayList<>();

        // Clearing these tables makes every airline appear ticked the first time a filter sheet
        // opens, because the sheets insert a "1" row for any name they do not find.
        database.clearFlightChecks();
        database.clearFlightCheckPassengers();

        sessionPrefs.putValue("FF-FlightName-1", "");
        sessionPrefs.putValue("FF-FlightName-2", "");

        departureFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();

        // Four lists: departureList and returnRecycler are the full lists, recyclerView and
        // returnDateList the compact ones. Each gets its own LinearLayoutManager because a layout
        // manager can serve only one RecyclerView.
        departureList = (RecyclerView) findViewById(R.id.recylerview);
        returnRecycler = (RecyclerView) findViewById(R.id.recylerviewtwo);
        recyclerView = (RecyclerView) findViewById(R.id.recylerviewd);
        returnDateList = (RecyclerView) findViewById(R.id.recylerviewtwor);
        flightLayoutManager = new LinearLayoutManager(this);
        flightLayoutManagerTwo = new LinearLayoutManager(this);

        departureList.setLayoutManager(flightLayoutManager);
        returnRecycler.setLayoutManager(flightLayoutManagerTwo);
        layoutManager = new LinearLayoutManager(this);
        returnLayoutItem = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        returnDateList.setLayoutManager(returnLayoutItem);

        // Initial state matches a closed pane: full return list hidden, compact return list shown.
        returnRecycler.setVisibility(View.GONE);
        returnDateList.setVisibility(View.VISIBLE);

        // Reports the screen view through SplashscreenActivity's tracking helper.
        SplashscreenActivity.sendTrackingEvent("AvailabilitySMPR", "Availability", "Search", "AvailabilitySMPR", this);

        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(R.drawable.loader_main)
                .into(fareIcon);

        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(R.drawable.loadingred)
                .into(leftIcon);

        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(R.drawable.white_loader)
                .into(rightIcon);


        // Set text for headers and labels
        classLabel.setText(sessionPrefs.getValue("Wdes"));
        departureTimeText.setText(sessionPrefs.getValue("Worgin"));
        // Header dates: short dd MMM form joined with " | " for the date row, and the longer EEE,
        // dd MMM form below for the two route lines.
        String returnDate = FlightUtils.reformatDate(sessionPrefs.getValue("ToDate"), "EEE, dd MMM yyyy", "dd MMM");
        String departureDate = FlightUtils.reformatDate(sessionPrefs.getValue("FromDate"), "EEE, dd MMM yyyy", "dd MMM");
        arrivalLabel.setText(departureDate + " | " + returnDate);
        departureDateText.setText(String.format("%s Traveller(s)", sessionPrefs.getValue("PCount")));
        durationText.setText("0 Flights");

        dateText.setText(sessionPrefs.getValue("Wdes"));
        amountLabel.setText(sessionPrefs.getValue("Worgin"));
        departureLabel.setText(departureDate + " | " + returnDate);
        airlineText.setText(String.format("%s Traveller(s)", sessionPrefs.getValue("PCount")));
        flightCountText.setText("0 Flights");

        returnDate = FlightUtils.reformatDate(sessionPrefs.getValue("ToDate"), "EEE, dd MMM yyyy", "EEE, dd MMM");
        departureDate = FlightUtils.reformatDate(sessionPrefs.getValue("FromDate"), "EEE, dd MMM yyyy", "EEE, dd MMM");

        // Outbound route line shown while the pane is closed; closedPanelHint holds the reversed
        // route with the return date for the open state.
        departTimeText.setText(sessionPrefs.getValue("Worgin") + " - " + sessionPrefs.getValue("Wdes") + "   " + departureDate);
        closedPanelHint.setText(sessionPrefs.getValue("Wdes") + " - " + sessionPrefs.getValue("Worgin") + "   " + returnDate);

        departTimeText.setVisibility(View.VISIBLE);
        closedPanelHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Adds a "key" to each record: the first segment's PlatingCarrier followed directly, without
     * separators, by the record's DepartureTime and JourneyTime. Records sharing carrier,
     * departure time and journey time therefore share a key and are merged by groupFlightsByKey.
     * The records are changed in place, so the input array carries the keys too.
     */
    public JSONObject buildAvailabilityObject(JSONArray flightsArray) {
        JSONObject availabilityObject = new JSONObject();
        try {
            ArrayList<String> carriersList = new ArrayList<>();
            // First pass builds the keys; a record missing Flights or one of the fields throws,
            // and the method returns an object without _FAvail.
            for (int i = 0; i < flightsArray.length(); i++) {
                JSONObject flight = flightsArray.getJSONObject(i);
                JSONArray nestedFlights = flight.getJSONArray("Flights");
                JSONObject firstFlight = nestedFlights.getJSONObject(0);
                String carrierKey = firstFlight.getString("PlatingCarrier") +
                        flight.getString("DepartureTime") +
                        flight.getString("JourneyTime");
                carriersList.add(carrierKey);
            }
            JSONArray modifiedFlightsArray = new JSONArray();
            for (int i = 0; i < flightsArray.length(); i++) {
                JSONObject flight = flightsArray.getJSONObject(i);
                flight.put("key", carriersList.get(i));
                modifiedFlightsArray.put(flight);
            }

            availabilityObject.put("_FAvail", modifiedFlightsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return availabilityObject;
    }


    /**
     * Whole outbound response, read in OutboundSearchTask.onPostExecute for its _FAvail array.
     */
    JSONObject departureRequest;
    ArrayList<String> returnDepartureDateTimes;
    JSONObject requestObject = new JSONObject();
    JSONObject responseObject = new JSONObject();
    /**
     * Tested together with isOneWay before the list loaders hide the two loader views.
     */
    Boolean returnLoaded;
    Boolean sortApplied;
    /**
     * Journey time of each row, one per row, rebuilt by the list loaders.
     */
    ArrayList<String> departureJourneyTimes;
    ArrayList<String> returnJourneyTimes;
    JSONArray flightGroups;


    /**
     * Renders grouped outbound data. Each _FAvail entry must carry a Flight_Grp array; the row
     * model and every parallel list come from its first member, so each row adds exactly one entry
     * to departureFromCodes, departureAirlineCodes, departureFares, departureArrivals,
     * departureFareStrings, departureJourneyTimes, departureArrivalDateTimes,
     * departureFlightCounts, departureFlightNumbers and airlineCodes. That one-per-row rule lets
     * the tap handler index them all by adapter position.
     */
    public void loadDepartureFlights(JSONObject Rs) {
        // Every caller shown runs on the main thread, where runOnUiThread executes the block at
        // once rather than later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loaders disappear only when isOneWay and returnLoaded are both TRUE.
                if (AvailabilitySMPR.this.isOneWay && AvailabilitySMPR.this.returnLoaded) {
                    AvailabilitySMPR.this.rightIcon.setVisibility(View.GONE);
                    AvailabilitySMPR.this.loadingBar.setVisibility(View.GONE);
                }
            }
        });
        // A rebuild invalidates any selection: the position key is cleared, the summary returns to
        // its placeholder and the combined fare is hidden.
        sessionPrefs.putString("depatureposition", "");
        departureHideLayout.setVisibility(View.VISIBLE);
        departureContainer.setVisibility(View.GONE);
        fareText.setVisibility(View.INVISIBLE);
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
        // Re-checking the box fires its listener only if it was unchecked, which rebuilds both
        // adapters with "Y" before the new departure adapter below replaces the first one.
        filterCheckBox.setChecked(true);
        departureJourneyTimes.clear();
        departureFlightCounts.clear();
        try {
            JSONArray availArray = Rs.getJSONArray("_FAvail");

            for (int i = 0; i < availArray.length(); i++) {
                JSONArray flightGroupArray = availArray.getJSONObject(i).getJSONArray("Flight_Grp");
                // Whole group as a string; the departure tap parses it back as the onward fare
                // options.
                airlineCodes.add(flightGroupArray.toString());
                FlightItem flightItem = new FlightItem();
                JSONObject flightGroup = flightGroupArray.getJSONObject(0);
                JSONArray flightsArray = flightGroup.getJSONArray("Flights");
                // First member's segment array as a string, stored under depjouney on a tap.
                departureFlightNumbers.add(String.valueOf(flightsArray));
                int journeyTimeSum = 0;

                for (int j = 0; j < flightsArray.length(); j++) {
                    JSONObject flight = flightsArray.getJSONObject(j);
                    if (j == 0) {
                        // Segment count, recorded once per row on the first segment.
                        departureFlightCounts.add(String.valueOf(flightsArray.length()));
                    }

                    // Multi-segment row: departure time, origin, flight number, carrier and
                    // departureFares come from the first segment; fare label, arrival,
                    // destination, journey time and the rest from the last.
                    if (flightsArray.length() > 1) {
                        if (j == 0) {
                            flightItem.setDepartureTime(flight.getString("DepartureTime"));
                            departureFromCodes.add(flight.getString("DepartureTime"));
                            flightItem.setOrigin(flight.getString("Origin"));
                            flightItem.setFlightNumber(flight.getString("FlightNumber"));
                            flightItem.setCarrier(flight.getString("PlatingCarrier"));
                            departureAirlineCodes.add(flight.getString("PlatingCarrier"));
                            flightItem.setAirlineName(flight.getString("AirlineName"));
                            // Fare for the whole party from the group's Fare and this segment's
                            // PaxType via FlightUtils.calculateFare. The passenger counts are
                            // parsed from MoneyPrefs strings, so a non-numeric count throws
                            // NumberFormatException, which the JSONException handler below does
                            // not catch.
                            double fare = FlightUtils.calculateFare(Integer.parseInt(sessionPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_childcount")),
                                    Integer.parseInt(sessionPrefs.getString("Rq_infantcount")),
                                    flightGroup.getString("Fare"), flight.getString("PaxType"));
                            departureFares.add(String.valueOf(fare));
                        }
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
                            journeyTimeSum += Integer.parseInt(flight.getString("FlyingTime"));
                            flightItem.setTotalFlyingTime(String.valueOf(journeyTimeSum));
                            flightItem.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            departureArrivalDateTimes.add(flight.getString("ArrivalDateTime"));
                            flightItem.setDepartureDateTime(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        // Single segment: every field comes from that one segment.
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

            sessionPrefs.putString("depatureposition", "");
            ArrayList<String> fareIds = new ArrayList<>();
            JSONArray paxArray = new JSONArray();
            // The adapter gets the "Y" flag, an empty list and an empty JSONArray, and shares the
            // popup dialog.
            departureAdapter = new DepartureFlightAdapter(departureFlights, this, "Y", fareIds, paxArray, progressDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departureList.setAdapter(departureAdapter);
                }
            });

            // Compact twin over the same departureFlights list.
            departureDateAdapter = new ChangeFlightAdapter(departureFlights, this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setAdapter(departureDateAdapter);
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Total shown is this leg's row count plus the last known return count: 12 and
                    // 9 give "21 Flights".
                    departureCount = departureList.getAdapter().getItemCount();
                    int totalCount = returnCount + departureCount;
                    flightCountText.setText(String.valueOf(totalCount) + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // This statement has no effect: the built string is discarded.
            new StringBuilder().append("--RecylerView--").append(e);
            // A JSON error while building rows abandons the screen: the home screen opens and
            // finishAffinity closes this activity and those below it with the same affinity.
            startActivity(new Intent(AvailabilitySMPR.this, Home_pelrelio.class));
            finishAffinity();
        }
    }

    /**
     * Return-leg twin of loadDepartureFlights with the same one-entry-per-row rule for
     * returnDepartureTimes, returnAirlineCodes, returnFares, returnArrivalTimes,
     * returnFareStrings, returnJourneyTimes, returnDepartureDateTimes, returnFlightCounts,
     * returnFlightNumbers and returnFareList. Its date-time list keeps DepartureDateTime rather
     * than ArrivalDateTime, which the return tap uses for the same-day check.
     */
    public void loadReturnFlights(JSONObject Rs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AvailabilitySMPR.this.isOneWay && AvailabilitySMPR.this.returnLoaded) {
                    AvailabilitySMPR.this.rightIcon.setVisibility(View.GONE);
                    AvailabilitySMPR.this.loadingBar.setVisibility(View.GONE);
                }
            }
        });
        // Any return selection is discarded, as on the departure side.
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
        returnFareList = new ArrayList<>();
        filterCheckBox.setChecked(true);
        returnJourneyTimes.clear();
        returnFlightCounts.clear();
        try {
            JSONArray availArray = Rs.getJSONArray("_FAvail");

            for (int i = 0; i < availArray.length(); i++) {
                JSONArray flightGroupArray = availArray.getJSONObject(i).getJSONArray("Flight_Grp");
                // Whole group as a string; the departure-row tap reads this list.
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
                            journeyTimeSum += Integer.parseInt(flight.getString("FlyingTime"));
                            flightItem.setTotalFlyingTime(String.valueOf(journeyTimeSum));
                            flightItem.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            flightItem.setDepartureDateTime(flight.getString("DepartureDateTime"));
                            // Last segment's departure date-time for multi-segment rows.
                            returnDepartureDateTimes.add(flight.getString("DepartureDateTime"));
                        }
                    } else {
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
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Total is this leg's row count plus the last known departure count.
                    returnCount = returnRecycler.getAdapter().getItemCount();
                    int totalCount = returnCount + departureCount;
                    flightCountText.setText(String.valueOf(totalCount) + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // This statement has no effect: the built string is discarded.
            new StringBuilder().append("returnparsegroup").append(e);
            // Same fallback as the departure loader: home screen, then finishAffinity.
            startActivity(new Intent(AvailabilitySMPR.this, Home_pelrelio.class));
            finishAffinity();
        }
    }
    /**
     * MoneyPrefs singleton; sessionPrefs points at the same object, so both names read and write
     * one store.
     */
    MoneyPrefs moneyPrefs;
    /**
     * Separate helpers of the same database class: database serves initViews and the outbound
     * sheet, dbHelper the return sheet.
     */
    RacDatabaseHelper dbhelper, dbHelper;
    LinearLayout priceBar;
    String origin;
    /**
     * First-segment fare of each row built by parseReturnFlights.
     */
    ArrayList<String> returnFares2;
    /**
     * ResultCode of the latest fare check; it picks the branch in FareQuoteTask.onPostExecute and
     * what the popup's OK button does.
     */
    String popupAction;
    /**
     * Current grouped return list; the return sort buttons read it, sort it and replace it.
     */
    JSONObject filterPayload = new JSONObject();
    JSONObject defaultResp, respCache;

    /**
     * Renders ungrouped outbound records, where each _FAvail entry carries its own Flights and
     * Fare instead of a Flight_Grp. It refills departureFlights, departureFares and
     * selectedAirlines (each record's segments as a string, read by the return tap) and attaches
     * fresh full and compact adapters. On a JSON error the adapters are not replaced, and the
     * error is logged only when FlightUtils.debugLogging is on.
     */
    public void parseDepartureFlights(JSONObject responseJson) {
        departureFlights = new ArrayList<>();
        selectedAirlines = new ArrayList<>();
        departureFares = new ArrayList<>();
        try {
            JSONArray availArray = responseJson.getJSONArray("_FAvail");
            for (int i = 0; i < availArray.length(); i++) {
                FlightItem item = new FlightItem();
                JSONObject record = availArray.getJSONObject(i);
                JSONArray flightsArray = record.getJSONArray("Flights");
                // Serialized segments per row, one entry per record.
                selectedAirlines.add(String.valueOf(flightsArray));

                double converted2;
                int totalFlightHours = 0;
                for (int j = 0; j < flightsArray.length(); j++) {
                    JSONObject flight = flightsArray.getJSONObject(j);
                    // Multi-leg journeys take the origin from the first leg and the details from the last
                    if (flightsArray.length() > 1) {
                        if (j == 0) {
                            item.setDepartureTime(flight.getString("DepartureTime"));
                            item.setOrigin(flight.getString("Origin"));
                            // Fare uses the moneyPrefs passenger counts, which are the same values
                            // sessionPrefs holds.
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));

                            departureFares.add(String.valueOf(converted2));

                        }
                        if (flightsArray.length() - 1 == j) {
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));

                            item.setFare(String.valueOf(converted2));
                            item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                            item.setAirlineName(flight.getString("AirlineName"));
                            item.setFlightNumber(flight.getString("FlightNumber"));
                            item.setBaggage(flight.getString("Baggage"));
                            item.setAvailSeat(flight.getString("AvailSeat"));
                            item.setRefundable(flight.getString("Refundable"));
                            item.setArrivalTime(flight.getString("ArrivalTime"));
                            item.setDestination(flight.getString("Destination"));
                            item.setJourneyTime(flight.getString("JourneyTime"));
                            // Stops comes from the segment's own field here rather than from the
                            // segment count.
                            item.setStops(flight.getString("Stops"));
                            item.setRefNum(flight.getString("RefNum"));
                            item.setArrivalTimeText(flight.getString("ArrivalTime"));
                            item.setDepartureTimeText(flight.getString("DepartureTime"));
                            item.setNetFare(flight.getString("NetFare"));
                            item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                            item.setCommission(flight.getString("Comission"));
                            item.setAvailInfo(flight.getString("AvailInfo"));
                            totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                            item.setFlyingTime(String.valueOf(totalFlightHours));
                            item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));
                        departureFares.add(String.valueOf(converted2));
                        item.setFare(String.valueOf(converted2));
                        item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                        item.setFare(String.valueOf(converted2));
                        item.setAirlineName(flight.getString("AirlineName"));
                        item.setFlightNumber(flight.getString("FlightNumber"));
                        item.setBaggage(flight.getString("Baggage"));
                        item.setAvailSeat(flight.getString("AvailSeat"));
                        item.setRefundable(flight.getString("Refundable"));
                        item.setDepartureTime(flight.getString("DepartureTime"));
                        item.setArrivalTime(flight.getString("ArrivalTime"));
                        item.setOrigin(flight.getString("Origin"));
                        item.setDestination(flight.getString("Destination"));
                        // For a single segment, JourneyTime is filled from FlyingTime.
                        item.setJourneyTime(flight.getString("FlyingTime"));
                        item.setStops(flight.getString("Stops"));
                        item.setRefNum(flight.getString("RefNum"));
                        item.setArrivalTimeText(flight.getString("ArrivalTime"));
                        item.setDepartureTimeText(flight.getString("DepartureTime"));
                        item.setNetFare(flight.getString("NetFare"));
                        item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                        item.setCommission(flight.getString("Comission"));
                        item.setAvailInfo(flight.getString("AvailInfo"));
                        totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                        item.setFlyingTime(String.valueOf(totalFlightHours));
                        item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                        item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                    }

                }
                departureFlights.add(item);
            }

            ArrayList<String> sc = new ArrayList<>();
            JSONArray pax = new JSONArray();
            departureAdapter = new DepartureFlightAdapter(departureFlights, AvailabilitySMPR.this, "Y", sc, pax, progressDialog);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departureList.setAdapter(departureAdapter);
                }
            });

            departureDateAdapter = new ChangeFlightAdapter(departureFlights, AvailabilitySMPR.this);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setAdapter(departureDateAdapter);
                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Count shows this leg only, unlike loadDepartureFlights, which shows both
                    // legs' sum.
                    flightCountText.setText(departureList.getAdapter().getItemCount() + " Flights");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if(FlightUtils.debugLogging){

                Log.d("--RecylerView--",""+e);
            }
        }
    }

    /**
     * Return twin of parseDepartureFlights: fills returnFlights, returnFares2 and arrivalSlots
     * (each record's segments as a string, read by the return tap into availabilityArray), clears
     * both position keys and attaches fresh return adapters.
     */
    public void parseReturnFlights(JSONObject returnObj) {
        if(FlightUtils.debugLogging){
            // Logs the whole response only when debug logging is on.
            Log.d("--returnparse--","ParseJSonResponse_ret"+returnObj);
        }
        returnFlights = new ArrayList<>();
        arrivalSlots = new ArrayList<>();
        returnFares2 = new ArrayList<>();
        try {
            JSONArray avArray = returnObj.getJSONArray("_FAvail");
            for (int i = 0; i < avArray.length(); i++) {
                FlightItem item = new FlightItem();
                JSONObject record = avArray.getJSONObject(i);
                JSONArray flights = record.getJSONArray("Flights");
                arrivalSlots.add(String.valueOf(flights));
                double converted2;
                int totalFlightHours = 0;
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    if (flights.length() > 1) {
                        if (j == 0) {
                            item.setDepartureTime(flight.getString("DepartureTime"));
                            item.setOrigin(flight.getString("Origin"));
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));
                            returnFares2.add(String.valueOf(converted2));
                        }
                        if (flights.length() - 1 == j) {
                            converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                    Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                    record.getString("Fare"), flight.getString("PaxType"));
                            item.setFare(String.valueOf(converted2));
                            item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                            item.setAirlineName(flight.getString("AirlineName"));
                            item.setFlightNumber(flight.getString("FlightNumber"));
                            item.setBaggage(flight.getString("Baggage"));
                            item.setAvailSeat(flight.getString("AvailSeat"));
                            item.setRefundable(flight.getString("Refundable"));
                            item.setArrivalTime(flight.getString("ArrivalTime"));
                            item.setDestination(flight.getString("Destination"));
                            item.setJourneyTime(flight.getString("JourneyTime"));
                            item.setStops(flight.getString("Stops"));
                            item.setRefNum(flight.getString("RefNum"));
                            item.setArrivalTimeText(flight.getString("ArrivalTime"));
                            item.setDepartureTimeText(flight.getString("DepartureTime"));
                            item.setNetFare(flight.getString("NetFare"));
                            item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                            item.setCommission(flight.getString("Comission"));
                            item.setAvailInfo(flight.getString("AvailInfo"));
                            totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                            item.setFlyingTime(String.valueOf(totalFlightHours));
                            item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                            item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        converted2 = FlightUtils.calculateFare(Integer.parseInt(moneyPrefs.getString("Rq_adultcount")),
                                Integer.parseInt(moneyPrefs.getString("Rq_childcount")), Integer.parseInt(moneyPrefs.getString("Rq_infantcount")),
                                record.getString("Fare"), flight.getString("PaxType"));
                        returnFares2.add(String.valueOf(converted2));

                        item.setFare(String.valueOf(converted2));
                        item.setPlatingCarrier(flight.getString("PlatingCarrier"));
                        item.setFare(String.valueOf(converted2));
                        item.setAirlineName(flight.getString("AirlineName"));
                        item.setFlightNumber(flight.getString("FlightNumber"));
                        item.setBaggage(flight.getString("Baggage"));
                        item.setAvailSeat(flight.getString("AvailSeat"));
                        item.setRefundable(flight.getString("Refundable"));
                        item.setDepartureTime(flight.getString("DepartureTime"));
                        item.setArrivalTime(flight.getString("ArrivalTime"));
                        item.setOrigin(flight.getString("Origin"));
                        item.setDestination(flight.getString("Destination"));
                        item.setJourneyTime(flight.getString("FlyingTime"));
                        item.setStops(flight.getString("Stops"));
                        item.setRefNum(flight.getString("RefNum"));
                        item.setArrivalTimeText(flight.getString("ArrivalTime"));
                        item.setDepartureTimeText(flight.getString("DepartureTime"));
                        item.setNetFare(flight.getString("NetFare"));
                        item.setFareTypeDescription(flight.getString("FareTypeDescription"));
                        item.setCommission(flight.getString("Comission"));
                        item.setAvailInfo(flight.getString("AvailInfo"));
                        totalFlightHours = totalFlightHours + Integer.parseInt(flight.getString("FlyingTime"));
                        item.setFlyingTime(String.valueOf(totalFlightHours));
                        item.setArrivalDateTime(flight.getString("ArrivalDateTime"));
                        item.setDepartureDateTime(flight.getString("DepartureDateTime"));
                    }

                }
                returnFlights.add(item);
            }

            // With both keys cleared, Continue needs a fresh tap on each side after this rebuild.
            moneyPrefs.putString("depatureposition","");
            moneyPrefs.putString("returnposition","");

            ArrayList<String> sc = new ArrayList<>();
            JSONArray pax = new JSONArray();
            returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilitySMPR.this, "Y", sc, pax, progressDialog);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnRecycler.setAdapter(returnAdapter);
                }
            });

            returnDateAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilitySMPR.this);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnDateList.setAdapter(returnDateAdapter);
                }
            });

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flightCountText.setText(returnRecycler.getAdapter().getItemCount() + " Flights");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if(FlightUtils.debugLogging){
                Log.d("--returnparse--",""+e);
            }
        }
    }

    /**
     * Order matters: preferences, database helpers, the popup dialog and fonts are created before
     * initViews, which writes preferences, clears tables and applies boldFont. setupListeners then
     * needs the bound views, and only after that do the two searches start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Locked to portrait, so rotation does not recreate the activity and restart both
        // searches.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_availability_smpr);

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);

        progressDialog = new Dialog(this);
        // The title feature is requested before the popups call setContentView on this dialog.
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        moneyPrefs = MoneyPrefs.getInstance(this);
        // sessionPrefs and moneyPrefs are one object.
        sessionPrefs = moneyPrefs;
        database = new RacDatabaseHelper(this);
        dbHelper = new RacDatabaseHelper(this);
        dbhelper = new RacDatabaseHelper(this);

        robotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        italicFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        fontTypeface = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        initViews();
        setupListeners();
        // Both searches start on the thread pool and may finish in either order.
        loadAvailability();
        loadFares();

    }

    /**
     * FlightUtils.setSecureFlag is applied while the screen is in the background and cleared again
     * in onResume.
     */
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
     * Fills the shared popup dialog with an HTML message and a title and wires its buttons by
     * popupAction: "2" makes OK start ProceedToPassengerTask with the popup left open, "1"
     * dismisses and then starts it, and any other value leaves OK as a plain close with Cancel
     * hidden. A null popupAction throws and is only printed, so no popup appears.
     */
    public void showActionPopup(String message, String title) {
        try {

            // Reusing one Dialog means a new popup replaces the content of one already showing.
            progressDialog.setContentView(R.layout.activity_popup_alert);
            progressDialog.setCancelable(false);

            Button ok = progressDialog.findViewById(R.id.but_Send);
            Button cancel = progressDialog.findViewById(R.id.but_CANCEL);
            TextView msgBody = progressDialog.findViewById(R.id.Number);
            TextView head = progressDialog.findViewById(R.id.popup_header);

            // FROM_HTML_MODE_COMPACT needs API 24 or later; tags in the server message are
            // rendered rather than shown as text.
            msgBody.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            head.setTypeface(boldFont);
            head.setText(title);

            if (popupAction.equals("2")) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ProceedToPassengerTask().execute();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
            } else if (popupAction.equals("1")) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                        new ProceedToPassengerTask().execute();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
            } else {

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });
                cancel.setVisibility(View.INVISIBLE);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.dismiss();
                    }
                });

            }

            // A transparent window background lets the layout's own shape show.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("*******" + ex);
        }

    }

    /**
     * Single-button variant with plain text; Continue uses it for the connection-time warning.
     */
    public void showInfoPopup(String message, String title) {
        try {

            progressDialog.setContentView(R.layout.activity_popup_alert);
            progressDialog.setCancelable(false);

            Button ok = progressDialog.findViewById(R.id.but_Send);
            Button cancel = progressDialog.findViewById(R.id.but_CANCEL);
            TextView msgBody = progressDialog.findViewById(R.id.Number);
            TextView head = progressDialog.findViewById(R.id.popup_header);

            msgBody.setText(message);
            head.setTypeface(boldFont);
            head.setText(title);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                }
            });

            // Cancel is hidden but still wired to close.
            cancel.setVisibility(View.INVISIBLE);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                }
            });

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

        } catch (Exception ex) {

            System.out.println("====" + ex);
        }

    }
    String pendingMessage;
    LinearLayout container;
    ArrayList<String> flightNames;
    ArrayList<String> sortingList;
    Boolean flag;
    String sortingType;
    /**
     * Airline checkboxes of whichever filter sheet was built last. Both sheets assign this field
     * and their listeners read the field, so callbacks always index the latest array.
     */
    CheckBox[] checkBoxes;
    // Toggle states ("0"/"1") of the stop and time buttons in the filter sheet
    String directFilter;
    String oneStopFilter;
    /**
     * Toggle states of the outbound sheet: outboundMinFare is the two-plus-stops button, and
     * firstDepFilter, outboundMaxFare, returnMaxFare and fourthDepFilter are the departure slots
     * 0-6, 6-12, 12-18 and 18-24. For stop buttons "0" means selected; for time slots "1" does.
     */
    String outboundMinFare;
    String firstDepFilter;
    String outboundMaxFare;
    String fourthDepFilter;
    /**
     * Arrival slots of the outbound sheet: firstArrFilter, outboundMaxTime, returnMaxTime and
     * fourthArrFilter cover 0-6, 6-12, 12-18 and 18-24, with "1" meaning selected.
     */
    String firstArrFilter;
    String outboundMaxTime;
    String returnMaxTime;
    String fourthArrFilter;
    ArrayList<String> filterCodes;
    String lastTripType;
    String fromAirport;
    String toAirport;

    /**
     * Outbound filter sheet. It restores each toggle's look from its saved state, lets taps update
     * the stop list and the departure and arrival hour pools, builds one checkbox per airline
     * backed by the flight-check table, and on OK re-filters the cached raw outbound response,
     * regroups, sorts and re-renders. Closing without OK keeps the toggled state but does not
     * re-filter.
     */
    public void showFilterSheet() {
        try {

            // Create a Material BottomSheetDialog to host advanced filter UI
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_filteration, findViewById(R.id.bottomSheetContainer));
            // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully.
            bottomSheetDialog.getBehavior().setState(3);
            Switch swshortcut = view.findViewById(R.id.swt_shortcut);
            // The switch mirrors outboundRefundFilter; when on, OK keeps only refundable flights.
            swshortcut.setChecked(outboundRefundFilter.equals("T"));

            LinearLayout lindirect = view.findViewById(R.id.lindirect);
            TextView txtDirect = view.findViewById(R.id.txtdirect);
            LinearLayout linstop = view.findViewById(R.id.linstop);
            TextView txtstop = view.findViewById(R.id.txtstop);

            LinearLayout lin2stop = view.findViewById(R.id.lin2stop);
            TextView txt2stop = view.findViewById(R.id.txt2stop);

            LinearLayout linfirst = view.findViewById(R.id.linfirst);
            TextView txtfirst = view.findViewById(R.id.txtfirst);
            LinearLayout linsecond = view.findViewById(R.id.linsecond);
            TextView txtsecond = view.findViewById(R.id.txtsecond);
            LinearLayout linthird = view.findViewById(R.id.linthird);
            TextView txtThird = view.findViewById(R.id.txtthird);
            LinearLayout linfourth = view.findViewById(R.id.linfourth);
            TextView txtfourth = view.findViewById(R.id.txtfourth);

            LinearLayout linDepature = view.findViewById(R.id.linDepature);
            TextView txtDepature = view.findViewById(R.id.txtDepature);
            LinearLayout linarrival = view.findViewById(R.id.linArrival);
            TextView txtArrival = view.findViewById(R.id.txtArrival);

            LinearLayout lindepature = view.findViewById(R.id.lin_fulldepature);
            LinearLayout linarr = view.findViewById(R.id.lin_fullarrival);


            LinearLayout linfirstarr = view.findViewById(R.id.linfirstarr);
            TextView txtfirstarr = view.findViewById(R.id.txtfirstarr);
            LinearLayout linsecondarr = view.findViewById(R.id.linsecondarr);
            TextView txtsecondarr = view.findViewById(R.id.txtsecondarr);
            LinearLayout linthirdarr = view.findViewById(R.id.linthirdarr);
            TextView txtthirdarr = view.findViewById(R.id.txtthirdarr);
            LinearLayout linfourtharr = view.findViewById(R.id.linfourtharr);
            TextView txtfourtharr = view.findViewById(R.id.txtfourtharr);

            TextView txtclose = view.findViewById(R.id.txt_close);
            Button btncanel = view.findViewById(R.id.but_cancel);
            Button btnok = view.findViewById(R.id.but_ok);


            TextView txtdepart = view.findViewById(R.id.txtDepat);
            TextView txtdepartdate = view.findViewById(R.id.txtdepatdate);
            TextView txtarri = view.findViewById(R.id.txtarri);
            TextView txtarridate = view.findViewById(R.id.txtarridate);

            txtdepart.setText("From " + sessionPrefs.getString("WOrgCity"));
            txtarri.setText("To " + sessionPrefs.getString("WDesCity"));
            // Both date labels show the departure date.
            txtdepartdate.setText(sessionPrefs.getString("FromDate"));
            txtarridate.setText(sessionPrefs.getString("FromDate"));


            // Stop buttons: "0" is drawn selected; any other value is drawn unselected and
            // normalised to "1".
            if (directFilter.equals("0")) {
                lindirect.setBackgroundResource(R.drawable.bluboxx);
                txtDirect.setTextColor(getColor(R.color.white));
                directFilter = "0";
            } else {
                lindirect.setBackgroundResource(R.drawable.whit);
                txtDirect.setTextColor(getColor(R.color.redmix));
                directFilter = "1";
            }


            if (oneStopFilter.equals("0")) {
                linstop.setBackgroundResource(R.drawable.bluboxx);
                txtstop.setTextColor(getColor(R.color.white));
                oneStopFilter = "0";
            } else {
                linstop.setBackgroundResource(R.drawable.whit);
                txtstop.setTextColor(getColor(R.color.redmix));
                oneStopFilter = "1";
            }


            if (outboundMinFare.equals("0")) {
                lin2stop.setBackgroundResource(R.drawable.bluboxx);
                txt2stop.setTextColor(getColor(R.color.white));
                outboundMinFare = "0";
            } else {
                lin2stop.setBackgroundResource(R.drawable.whit);
                txt2stop.setTextColor(getColor(R.color.redmix));
                outboundMinFare = "1";
            }


            // Time slots: "0" is drawn unselected; any other value is drawn selected and
            // normalised to "1".
            if (firstDepFilter.equals("0")) {
                linfirst.setBackgroundResource(R.drawable.whit);
                txtfirst.setTextColor(getColor(R.color.redmix));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                firstDepFilter = "0";
            } else {
                linfirst.setBackgroundResource(R.drawable.bluboxx);
                txtfirst.setTextColor(getColor(R.color.white));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                firstDepFilter = "1";
            }

            if (outboundMaxFare.equals("0")) {
                linsecond.setBackgroundResource(R.drawable.whit);
                txtsecond.setTextColor(getColor(R.color.redmix));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);
                outboundMaxFare = "0";
            } else {
                linsecond.setBackgroundResource(R.drawable.bluboxx);
                txtsecond.setTextColor(getColor(R.color.white));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                outboundMaxFare = "1";
            }


            if (returnMaxFare.equals("0")) {
                linthird.setBackgroundResource(R.drawable.whit);
                txtThird.setTextColor(getColor(R.color.redmix));
                txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                returnMaxFare = "0";
            } else {
                linthird.setBackgroundResource(R.drawable.bluboxx);
                txtThird.setTextColor(getColor(R.color.white));
                txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                returnMaxFare = "1";
            }

            if (fourthDepFilter.equals("0")) {
                linfourth.setBackgroundResource(R.drawable.whit);
                txtfourth.setTextColor(getColor(R.color.redmix));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                fourthDepFilter = "0";
            } else {
                linfourth.setBackgroundResource(R.drawable.bluboxx);
                txtfourth.setTextColor(getColor(R.color.white));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                fourthDepFilter = "1";
            }

            if (firstArrFilter.equals("0")) {
                linfirstarr.setBackgroundResource(R.drawable.whit);
                txtfirstarr.setTextColor(getColor(R.color.redmix));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                firstArrFilter = "0";
            } else {
                linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                txtfirstarr.setTextColor(getColor(R.color.white));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                firstArrFilter = "1";
            }

            if (outboundMaxTime.equals("0")) {
                linsecondarr.setBackgroundResource(R.drawable.whit);
                txtsecondarr.setTextColor(getColor(R.color.redmix));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);
                outboundMaxTime = "0";
            } else {
                linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                txtsecondarr.setTextColor(getColor(R.color.white));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                outboundMaxTime = "1";
            }


            if (returnMaxTime.equals("0")) {
                linthirdarr.setBackgroundResource(R.drawable.whit);
                txtthirdarr.setTextColor(getColor(R.color.redmix));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                returnMaxTime = "0";
            } else {
                linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                txtthirdarr.setTextColor(getColor(R.color.white));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                returnMaxTime = "1";
            }

            if (fourthArrFilter.equals("0")) {
                linfourtharr.setBackgroundResource(R.drawable.whit);
                txtfourtharr.setTextColor(getColor(R.color.redmix));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                fourthArrFilter = "0";
            } else {
                linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                txtfourtharr.setTextColor(getColor(R.color.white));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                fourthArrFilter = "1";
            }


            // Stop toggles edit outboundStopCounts directly: selecting non-stop adds "0",
            // deselecting removes one "0". Duplicates left by repeated toggling are removed on OK.
            lindirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (directFilter.equals("1")) {
                        lindirect.setBackgroundResource(R.drawable.bluboxx);
                        txtDirect.setTextColor(getColor(R.color.white));
                        directFilter = "0";
                        outboundStopCounts.add("0");
                    } else {
                        lindirect.setBackgroundResource(R.drawable.whit);
                        txtDirect.setTextColor(getColor(R.color.redmix));
                        directFilter = "1";
                        outboundStopCounts.remove("0");
                    }

                }
            });


            linstop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oneStopFilter.equals("1")) {
                        linstop.setBackgroundResource(R.drawable.bluboxx);
                        txtstop.setTextColor(getColor(R.color.white));
                        oneStopFilter = "0";
                        outboundStopCounts.add("1");
                    } else {
                        linstop.setBackgroundResource(R.drawable.whit);
                        txtstop.setTextColor(getColor(R.color.redmix));
                        oneStopFilter = "1";
                        outboundStopCounts.remove("1");
                    }
                }
            });


            // The two-stop button covers every stop count from 2 to 8
            lin2stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outboundMinFare.equals("1")) {
                        lin2stop.setBackgroundResource(R.drawable.bluboxx);
                        txt2stop.setTextColor(getColor(R.color.white));
                        outboundMinFare = "0";
                        outboundStopCounts.add("2");
                        outboundStopCounts.add("3");
                        outboundStopCounts.add("4");
                        outboundStopCounts.add("5");
                        outboundStopCounts.add("6");
                        outboundStopCounts.add("7");
                        outboundStopCounts.add("8");
                    } else {
                        lin2stop.setBackgroundResource(R.drawable.whit);
                        txt2stop.setTextColor(getColor(R.color.redmix));
                        outboundMinFare = "1";
                        outboundStopCounts.remove("2");
                        outboundStopCounts.remove("3");
                        outboundStopCounts.remove("4");
                        outboundStopCounts.remove("5");
                        outboundStopCounts.remove("6");
                        outboundStopCounts.remove("7");
                        outboundStopCounts.remove("8");
                    }

                }
            });
            // Departure slots feed updateDepartHours with their bounds. The state is flipped
            // before the call, which matters because a removal re-adds the bounds of every slot
            // whose state is still "1".
            linfirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstDepFilter.equals("1")) {
                        linfirst.setBackgroundResource(R.drawable.whit);
                        txtfirst.setTextColor(getColor(R.color.redmix));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                        firstDepFilter = "0";
                        updateDepartHours(0, 6, "R");
                    } else {
                        linfirst.setBackgroundResource(R.drawable.bluboxx);
                        txtfirst.setTextColor(getColor(R.color.white));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                        firstDepFilter = "1";
                        updateDepartHours(0, 6, "I");
                    }
                }
            });
            linsecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outboundMaxFare.equals("1")) {
                        linsecond.setBackgroundResource(R.drawable.whit);
                        txtsecond.setTextColor(getColor(R.color.redmix));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);
                        outboundMaxFare = "0";
                        updateDepartHours(6, 12, "R");
                    } else {
                        linsecond.setBackgroundResource(R.drawable.bluboxx);
                        txtsecond.setTextColor(getColor(R.color.white));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                        outboundMaxFare = "1";
                        updateDepartHours(6, 12, "I");
                    }
                }
            });
            linthird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (returnMaxFare.equals("1")) {
                        linthird.setBackgroundResource(R.drawable.whit);
                        txtThird.setTextColor(getColor(R.color.redmix));
                        txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        returnMaxFare = "0";
                        updateDepartHours(12, 18, "R");
                    } else {
                        linthird.setBackgroundResource(R.drawable.bluboxx);
                        txtThird.setTextColor(getColor(R.color.white));
                        txtThird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                        returnMaxFare = "1";
                        updateDepartHours(12, 18, "I");
                    }
                }
            });
            linfourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fourthDepFilter.equals("1")) {
                        linfourth.setBackgroundResource(R.drawable.whit);
                        txtfourth.setTextColor(getColor(R.color.redmix));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthDepFilter = "0";
                        updateDepartHours(18, 24, "R");
                    } else {
                        linfourth.setBackgroundResource(R.drawable.bluboxx);
                        txtfourth.setTextColor(getColor(R.color.white));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                        fourthDepFilter = "1";
                        updateDepartHours(18, 24, "I");
                    }
                }
            });


            // The tabs only switch which slot row is visible; neither changes any filter state.
            linDepature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linDepature.setBackgroundResource(R.drawable.bluboxx);
                    txtDepature.setTextColor(getColor(R.color.white));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_departures_svg), null);
                    lindepature.setVisibility(View.VISIBLE);
                    linarr.setVisibility(View.GONE);
                    linarrival.setBackgroundResource(R.drawable.whit);
                    txtArrival.setTextColor(getColor(R.color.redmix));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });
            linarrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linarrival.setBackgroundResource(R.drawable.bluboxx);
                    txtArrival.setTextColor(getColor(R.color.white));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.arrivalblue), null);
                    lindepature.setVisibility(View.GONE);
                    linarr.setVisibility(View.VISIBLE);
                    linDepature.setBackgroundResource(R.drawable.whit);
                    txtDepature.setTextColor(getColor(R.color.redmix));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.bluedepature), null);
                }
            });

            // Arrival slots feed updateArriveHours with the same bounds and the same
            // flip-then-call order.
            linfirstarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstArrFilter.equals("1")) {
                        linfirstarr.setBackgroundResource(R.drawable.whit);
                        txtfirstarr.setTextColor(getColor(R.color.redmix));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);
                        firstArrFilter = "0";
                        updateArriveHours(0, 6, "R");
                    } else {
                        linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                        txtfirstarr.setTextColor(getColor(R.color.white));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);
                        firstArrFilter = "1";
                        updateArriveHours(0, 6, "I");
                    }
                }
            });
            linsecondarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (outboundMaxTime.equals("1")) {
                        linsecondarr.setBackgroundResource(R.drawable.whit);
                        txtsecondarr.setTextColor(getColor(R.color.redmix));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                        outboundMaxTime = "0";

                        updateArriveHours(6, 12, "R");
                    } else {
                        linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                        txtsecondarr.setTextColor(getColor(R.color.white));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);
                        outboundMaxTime = "1";
                        updateArriveHours(6, 12, "I");
                    }
                }
            });
            linthirdarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (returnMaxTime.equals("1")) {
                        linthirdarr.setBackgroundResource(R.drawable.whit);
                        txtthirdarr.setTextColor(getColor(R.color.redmix));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);
                        returnMaxTime = "0";
                        updateArriveHours(12, 18, "R");
                    } else {
                        linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                        txtthirdarr.setTextColor(getColor(R.color.white));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);
                        returnMaxTime = "1";
                        updateArriveHours(12, 18, "I");
                    }
                }
            });
            linfourtharr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fourthArrFilter.equals("1")) {
                        linfourtharr.setBackgroundResource(R.drawable.whit);
                        txtfourtharr.setTextColor(getColor(R.color.redmix));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthArrFilter = "0";
                        updateArriveHours(18, 24, "R");
                    } else {
                        linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                        txtfourtharr.setTextColor(getColor(R.color.white));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);
                        fourthArrFilter = "1";
                        updateArriveHours(18, 24, "I");
                    }
                }
            });


            //mainFilterLayout1 container for the container checkbox

            try {
                // airportNames is rebuilt from scratch as the set of ticked names.
                LinearLayout linearLayout = view.findViewById(R.id.mainFilterLayout1);
                airportNames.clear();
                // outboundAirlineNames.toString() gives a form like "[AI, 6E]". After the brackets are
                // stripped and the string is split on ",", this yields "AI" and " 6E". Every entry
                // after the first keeps a leading space, which is why the database calls trim the
                // text while the checkbox label does not.
                String airlineList = new String(outboundAirlineNames.toString());
                airlineList = airlineList.replace("]", " ");
                airlineList = airlineList.replace("[", " ");
                airlineList = airlineList.trim();

                final String cities[] = airlineList.split(",");
                LinearLayout lin2 = new LinearLayout(this);
                lin2.setOrientation(LinearLayout.HORIZONTAL);
                // One checkbox per name, all checked at first, with ids counting from 100.
                checkBoxes = new CheckBox[cities.length];
                for (int j = 0; j < cities.length; j++) {
                    checkBoxes[j] = new CheckBox(this);
                    checkBoxes[j].setText(cities[j]);
                    checkBoxes[j].setId(j + 100);

                    checkBoxes[j].setChecked(true);
                    // Labels keep any leading space, so airportNames holds names as split while
                    // the table uses trimmed names.
                    airportNames.add(checkBoxes[j].getText().toString());

                    checkBoxes[j].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));

                    linearLayout.addView(checkBoxes[j]);
                    //use for add the value 1 in flight code at first search
                    Cursor lookupCursor = database.getFlightCheckByName(checkBoxes[j].getText().toString().trim());
                    if (lookupCursor.getCount() == 0) {
                        database.insertFlightCheck(cities[j].trim(), "1");
                    }
                    lookupCursor.close();

                    final int finalJ = j;
                    // Toggling updates both airportNames and the table row, so the choice is still
                    // there the next time a sheet opens.
                    checkBoxes[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                airportNames.add(checkBoxes[finalJ].getText().toString());

                                // A box labelled ALL re-checks every box when checked, and
                                // unticking any box unticks ALL.
                                if (checkBoxes[finalJ].getText().equals("ALL")) {
                                    for (int k = 0; k < cities.length; k++) {
                                        checkBoxes[k].setChecked(true);
                                    }
                                }
                                database.updateFlightCheckStatus(checkBoxes[finalJ].getText().toString().trim(), "1");

                            } else {

                                database.updateFlightCheckStatus(checkBoxes[finalJ].getText().toString().trim(), "0");
                                if (checkBoxes[0].getText().equals("ALL")) {
                                    checkBoxes[0].setChecked(false);
                                }
                                // Removal is skipped with a toast only when the list is already
                                // empty.
                                if (airportNames.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    airportNames.remove(checkBoxes[finalJ].getText().toString());
                                }
                            }
                        }
                    });
                }

                // Restore the saved checked state of each airline checkbox
                Cursor cursorFlightStatus = database.getFlightCheckStatuses();
                String getfligthName[] = new String[cursorFlightStatus.getCount()];
                String getflgthStatus[] = new String[cursorFlightStatus.getCount()];

                int g = 0;
                while (cursorFlightStatus.moveToNext()) {
                    getflgthStatus[g] = cursorFlightStatus.getString(cursorFlightStatus.getColumnIndex("Satus"));
                    g++;
                }
                cursorFlightStatus.close();


                if (getflgthStatus.length != 0) {

                    // Applies the m-th stored status to the m-th checkbox. setChecked fires the
                    // listener only on a real change, so a "0" row unticks its box and removes
                    // that name from airportNames. More rows than boxes throws and ends the
                    // restore.
                    for (int m = 0; m < getflgthStatus.length; m++) {
                        String flt_status = getflgthStatus[m];
                        String fltlisLi = getfligthName[m];

                        Boolean flstatus = flt_status.equals("1");
                        checkBoxes[m].setChecked(flstatus);
                    }
                }
            } catch (Exception e) {
                new StringBuilder().append("*******").append(e);
            }


            txtclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });


            btncanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();

                }
            });

            // Applies the outbound filters from scratch each time.
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The refund flag is written only on OK.
                        if (swshortcut.isChecked() == true) {
                            outboundRefundFilter = "T";
                        } else {
                            outboundRefundFilter = "F";
                        }
                        // Drop duplicate stop counts
                        Set<String> set = new HashSet<>();
                        set.addAll(outboundStopCounts);
                        outboundStopCounts.clear();
                        outboundStopCounts.addAll(set);

                        // No time slot selected: use the full day for both departure and arrival
                        if (firstDepFilter.equals("0") && outboundMaxFare.equals("0") && returnMaxFare.equals("0") && fourthDepFilter.equals("0")
                                && firstArrFilter.equals("0") && outboundMaxTime.equals("0") && returnMaxTime.equals("0")
                                && fourthArrFilter.equals("0")) {

                            departFromHour = "00";
                            departToHour = "24";
                            arriveFromHour = "00";
                            arriveToHour = "24";

                        }

                        // Always restarts from the raw response cached under SunJrrr, so filters
                        // never stack on an earlier filtered result.
                        JSONArray getRegularFlightJsonArray = new JSONArray(sessionPrefs.getString("SunJrrr"));
                        availabilityJson.put("_FAvail", getRegularFlightJsonArray);
                        JSONObject flightFilterJsonObject = new JSONObject();
                        // Airline list is the ticked names without brackets, stops the
                        // deduplicated stop strings. With a departure pool of 0 to 12, only first
                        // segments departing at hours 0 through 12 survive.
                        flightFilterJsonObject = filterOutboundFlights(departFromHour, departToHour, arriveFromHour, arriveToHour, airportNames.toString().trim().replace("[", " ").replace("]", " ").trim(), outboundStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(), outboundRefundFilter);
                        availabilityJson = new JSONObject();
                        availabilityJson = flightFilterJsonObject;
                        JSONObject availabilityJsonObject = new JSONObject();
                        // Key, group and sort as in loadOutboundFlights, without a sort before
                        // grouping, so each group's fare comes from its earliest member in cached
                        // order.
                        availabilityJsonObject = buildAvailabilityObject(flightFilterJsonObject.getJSONArray("_FAvail"));
                        JSONArray availabilityFares = FlightUtils.sortByFare(groupFlightsByKey(availabilityJsonObject.getJSONArray("_FAvail")), AvailabilitySMPR.this);
                        availabilityJson.put("_FAvail", availabilityFares);
                        // Renders and resets any departure selection; a JSON error leaves the
                        // sheet open and the list unchanged.
                        loadDepartureFlights(availabilityJson);
                        bottomSheetDialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();

        } catch (Exception e) {
            new StringBuilder().append("--Exception--").append(e);
        }

    }

    ArrayList<String> filterOptions2;
    ArrayList<Integer> cabinCounts;
    LinearLayout sheetLayout;

    // State values behind selected filters
    String outboundMaxStop, returnMaxStop, stateValue;
    String directState, morningDepState, afternoonDepState, eveningDepState, nightDepState;
    String morningArrState, afternoonArrState, eveningArrState, nightArrState;
    String pendingCabin;
    Boolean stateFlag;

    /* =============================================================
     * FILTER BOTTOM SHEET
     * =============================================================
     * Opens a sheet with the stop, time-of-day and airline filters.
     * Each toggle flips its own visual "selected" state; the apply
     * button runs the filtered search with the final state.
     */
    public void showFilterSheet2() {
        try {
            final BottomSheetDialog filterSheet = new BottomSheetDialog(AvailabilitySMPR.this);

            View rootView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.fragment_bottom_filteration,
                            findViewById(R.id.bottomSheetContainer));

            // Fully expanded, as with the outbound sheet.
            filterSheet.getBehavior().setState(3);

            // --- Filter control bindings (visual state toggled in-place below) ---
            final TextView nonStopText;
            final TextView nonStopTextone;
            final TextView nonStopTexttwo;
            final Switch timeSwitch = (Switch) rootView.findViewById(R.id.swt_shortcut);
            // pendingCabin holds this switch for the return leg: "T" keeps only refundable
            // flights.
            timeSwitch.setChecked(pendingCabin.equals("T"));

            // nonstop, one stop, and two stop
            final LinearLayout nonStopLayout = (LinearLayout) rootView.findViewById(R.id.lindirect);
            nonStopText = (TextView) rootView.findViewById(R.id.txtdirect);
            final LinearLayout oneStopLayout = (LinearLayout) rootView.findViewById(R.id.linstop);
            nonStopTextone = (TextView) rootView.findViewById(R.id.txtstop);
            final LinearLayout twoStopLayout = (LinearLayout) rootView.findViewById(R.id.lin2stop);
            nonStopTexttwo = (TextView) rootView.findViewById(R.id.txt2stop);

            // 4 options (morning, afternoon, evening, night)
            final LinearLayout morningArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linfirst);
            final TextView morningDepartureText = (TextView) rootView.findViewById(R.id.txtfirst);
            final LinearLayout afternoonArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linsecond);
            final TextView afternoonDepartureText = (TextView) rootView.findViewById(R.id.txtsecond);
            final LinearLayout eveningArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linthird);
            final TextView eveningDepartureText = (TextView) rootView.findViewById(R.id.txtthird);
            final LinearLayout nightArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linfourth);
            final TextView nightDepartureText = (TextView) rootView.findViewById(R.id.txtfourth);

            // depature & arrival
            final LinearLayout departureTabLayout = (LinearLayout) rootView.findViewById(R.id.linDepature);
            final TextView departureTabText = (TextView) rootView.findViewById(R.id.txtDepature);
            final LinearLayout arrivalTabLayout = (LinearLayout) rootView.findViewById(R.id.linArrival);
            final TextView arrivalTabText = (TextView) rootView.findViewById(R.id.txtArrival);
            final LinearLayout departureDetailsLayout = (LinearLayout) rootView.findViewById(R.id.lin_fulldepature);
            final LinearLayout arrivalDetailsLayout = (LinearLayout) rootView.findViewById(R.id.lin_fullarrival);
            final LinearLayout morningArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linfirstarr);
            final TextView morningArrivalTimeText = (TextView) rootView.findViewById(R.id.txtfirstarr);
            final LinearLayout afternoonArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linsecondarr);
            final TextView afternoonArrivalTimeText = (TextView) rootView.findViewById(R.id.txtsecondarr);
            final LinearLayout eveningArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linthirdarr);
            final TextView eveningArrivalTimeText = (TextView) rootView.findViewById(R.id.txtthirdarr);
            final LinearLayout nightArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linfourtharr);
            final TextView nightArrivalTimeText = (TextView) rootView.findViewById(R.id.txtfourtharr);

            // Close and Cancel
            final TextView closeText = (TextView) rootView.findViewById(R.id.txt_close);
            final Button cancelButton = (Button) rootView.findViewById(R.id.but_cancel);
            final Button applyButton = (Button) rootView.findViewById(R.id.but_ok);

            final TextView departureCityText = (TextView) rootView.findViewById(R.id.txtDepat);
            final TextView departureDateText = (TextView) rootView.findViewById(R.id.txtdepatdate);
            final TextView arrivalCityText = (TextView) rootView.findViewById(R.id.txtarri);
            final TextView arrivalDateText = (TextView) rootView.findViewById(R.id.txtarridate);

            departureCityText.setText("From " + sessionPrefs.getString("WOrgCity"));
            arrivalCityText.setText("To " + sessionPrefs.getString("WDesCity"));
            departureDateText.setText(sessionPrefs.getString("FromDate"));
            arrivalDateText.setText(sessionPrefs.getString("FromDate"));

            // Restore toggle visuals from saved filter state before applying handlers.
            if (directState.equals("0")){
                nonStopLayout.setBackgroundResource(R.drawable.bluboxx);
                nonStopText.setTextColor(getColor(R.color.white));
                directState="0";
            }
            else{
                nonStopLayout.setBackgroundResource(R.drawable.whit);
                nonStopText.setTextColor(getColor(R.color.redmix));
                directState="1";
            }
            // Same stop convention as the outbound sheet: "0" is drawn selected.
            if (outboundMaxStop.equals("0")){
                oneStopLayout.setBackgroundResource(R.drawable.bluboxx);
                nonStopTextone.setTextColor(getColor(R.color.white));
                outboundMaxStop="0";
            }
            else{
                oneStopLayout.setBackgroundResource(R.drawable.whit);
                nonStopTextone.setTextColor(getColor(R.color.redmix));
                outboundMaxStop="1";
            }
            if (returnMaxStop.equals("0")){
                twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                nonStopTexttwo.setTextColor(getColor(R.color.white));
                returnMaxStop="0";
            }
            else{
                twoStopLayout.setBackgroundResource(R.drawable.whit);
                nonStopTexttwo.setTextColor(getColor(R.color.redmix));
                returnMaxStop="1";
            }


            //*****************************************************
            // Filter by
            //*******************************************************

            if (morningDepState.equals("0")){
                morningArrivalLayout.setBackgroundResource(R.drawable.whit);
                morningDepartureText.setTextColor(getColor(R.color.redmix));
                morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                morningDepState="0";
            }
            else{
                morningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                morningDepartureText.setTextColor(getColor(R.color.white));
                morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                morningDepState="1";
            }

            // Time slots here follow the outbound convention too: "0" is drawn unselected,
            // anything else selected and normalised to "1".
            if (afternoonDepState.equals("0")){
                afternoonArrivalLayout.setBackgroundResource(R.drawable.whit);
                afternoonDepartureText.setTextColor(getColor(R.color.redmix));
                afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                afternoonDepState="0";
            }
            else{
                afternoonArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                afternoonDepartureText.setTextColor(getColor(R.color.white));
                afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                afternoonDepState="1";
            }

            if (eveningDepState.equals("0")){
                eveningArrivalLayout.setBackgroundResource(R.drawable.whit);
                eveningDepartureText.setTextColor(getColor(R.color.redmix));
                eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                eveningDepState="0";
            }
            else{
                eveningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                eveningDepartureText.setTextColor(getColor(R.color.white));
                eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                eveningDepState="1";
            }

            if (nightDepState.equals("0")){
                nightArrivalLayout.setBackgroundResource(R.drawable.whit);
                nightDepartureText.setTextColor(getColor(R.color.redmix));
                nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                nightDepState="0";
            }
            else{
                nightArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                nightDepartureText.setTextColor(getColor(R.color.white));
                nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                nightDepState="1";
            }

            if (morningArrState.equals("0")){
                morningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                morningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                morningArrState="0";
            }
            else{
                morningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                morningArrivalTimeText.setTextColor(getColor(R.color.white));
                morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                morningArrState="1";
            }

            if (afternoonArrState.equals("0")){
                afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                afternoonArrivalTimeText.setTextColor(getColor(R.color.redmix));
                afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                afternoonArrState="0";
            }
            else{
                afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                afternoonArrivalTimeText.setTextColor(getColor(R.color.white));
                afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                afternoonArrState="1";
            }

            if (eveningArrState.equals("0")){
                eveningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                eveningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                eveningArrState="0";
            }
            else{
                eveningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                eveningArrivalTimeText.setTextColor(getColor(R.color.white));
                eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                eveningArrState="1";
            }

            if (nightArrState.equals("0")){
                nightArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                nightArrivalTimeText.setTextColor(getColor(R.color.redmix));
                nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                nightArrState="0";
            }
            else{
                nightArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                nightArrivalTimeText.setTextColor(getColor(R.color.white));
                nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                nightArrState="1";
            }

            //*****************************************************
            // Onclick filter by
            //*******************************************************
            nonStopLayout.setOnClickListener(new View.OnClickListener() {
                // Stop toggles here edit returnStopCounts, not the outbound list.
                @Override
                public void onClick(View v) {
                    if(directState.equals("1")){
                        nonStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        nonStopText.setTextColor(getColor(R.color.white));
                        directState="0";
                        returnStopCounts.add("0");
                    }
                    else{
                        nonStopLayout.setBackgroundResource(R.drawable.whit);
                        nonStopText.setTextColor(getColor(R.color.redmix));
                        directState="1";
                        returnStopCounts.remove("0");
                    }
                }
            });

            oneStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(outboundMaxStop.equals("1")){
                        oneStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        nonStopTextone.setTextColor(getColor(R.color.white));
                        outboundMaxStop="0";
                        returnStopCounts.add("1");
                    }
                    else{
                        oneStopLayout.setBackgroundResource(R.drawable.whit);
                        nonStopTextone.setTextColor(getColor(R.color.redmix));
                        outboundMaxStop="1";
                        returnStopCounts.remove("1");
                    }
                }
            });

            // Two-plus stops adds or removes "2" through "8" in returnStopCounts.
            twoStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(returnMaxStop.equals("1")){
                        twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        nonStopTexttwo.setTextColor(getColor(R.color.white));
                        returnMaxStop="0";

                        returnStopCounts.add("2");
                        returnStopCounts.add("3");
                        returnStopCounts.add("4");
                        returnStopCounts.add("5");
                        returnStopCounts.add("6");
                        returnStopCounts.add("7");
                        returnStopCounts.add("8");
                    }
                    else{
                        twoStopLayout.setBackgroundResource(R.drawable.whit);
                        nonStopTexttwo.setTextColor(getColor(R.color.redmix));
                        returnMaxStop="1";

                        returnStopCounts.remove("2");
                        returnStopCounts.remove("3");
                        returnStopCounts.remove("4");
                        returnStopCounts.remove("5");
                        returnStopCounts.remove("6");
                        returnStopCounts.remove("7");
                        returnStopCounts.remove("8");
                    }
                }
            });

            // Departure slots call updateDepartTimes, which writes departureFromTime and
            // departureToTime for filterReturnFlights.
            morningArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(morningDepState.equals("1")){
                        morningArrivalLayout.setBackgroundResource(R.drawable.whit);
                        morningDepartureText.setTextColor(getColor(R.color.redmix));
                        morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                        morningDepState="0";
                        updateDepartTimes(0,6,"R");
                    }
                    else{
                        morningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        morningDepartureText.setTextColor(getColor(R.color.white));
                        morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                        morningDepState="1";
                        updateDepartTimes(0,6,"I");
                    }
                }
            });

            afternoonArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(afternoonDepState.equals("1")){
                        afternoonArrivalLayout.setBackgroundResource(R.drawable.whit);
                        afternoonDepartureText.setTextColor(getColor(R.color.redmix));
                        afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                        afternoonDepState="0";
                        updateDepartTimes(6,12,"R");
                    }
                    else{
                        afternoonArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        afternoonDepartureText.setTextColor(getColor(R.color.white));
                        afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                        afternoonDepState="1";
                        updateDepartTimes(6,12,"I");
                    }
                }
            });

            eveningArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eveningDepState.equals("1")){
                        eveningArrivalLayout.setBackgroundResource(R.drawable.whit);
                        eveningDepartureText.setTextColor(getColor(R.color.redmix));
                        eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                        eveningDepState="0";
                        updateDepartTimes(12,18,"R");
                    }
                    else{
                        eveningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        eveningDepartureText.setTextColor(getColor(R.color.white));
                        eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                        eveningDepState="1";
                        updateDepartTimes(12,18,"I");
                    }
                }
            });

            nightArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(nightDepState.equals("1")){
                        nightArrivalLayout.setBackgroundResource(R.drawable.whit);
                        nightDepartureText.setTextColor(getColor(R.color.redmix));
                        nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                        nightDepState="0";
                        updateDepartTimes(18,24,"R");
                    }
                    else{
                        nightArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        nightDepartureText.setTextColor(getColor(R.color.white));
                        nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                        nightDepState="1";
                        updateDepartTimes(18,24,"I");
                    }
                }
            });

            //*****************************************************
            // Depature and arrival
            //*******************************************************
            departureTabLayout.setOnClickListener(new View.OnClickListener() {
                // The tabs only switch which slot row shows.
                @Override
                public void onClick(View v) {
                    departureTabLayout.setBackgroundResource(R.drawable.bluboxx);
                    departureTabText.setTextColor(getColor(R.color.white));
                    departureTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_departures_svg),null);

                    departureDetailsLayout.setVisibility(View.VISIBLE);
                    arrivalDetailsLayout.setVisibility(View.GONE);

                    arrivalTabLayout.setBackgroundResource(R.drawable.whit);
                    arrivalTabText.setTextColor(getColor(R.color.redmix));
                    arrivalTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_arrival_svgrepo),null);
                }
            });

            arrivalTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrivalTabLayout.setBackgroundResource(R.drawable.bluboxx);
                    arrivalTabText.setTextColor(getColor(R.color.white));
                    arrivalTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.arrivalblue),null);

                    departureDetailsLayout.setVisibility(View.GONE);
                    arrivalDetailsLayout.setVisibility(View.VISIBLE);

                    departureTabLayout.setBackgroundResource(R.drawable.whit);
                    departureTabText.setTextColor(getColor(R.color.redmix));
                    departureTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.bluedepature),null);

                }
            });

            //*****************************************************
            // Filter arrival
            //*******************************************************
            morningArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                // Arrival slots call updateArriveTimes, which writes arrivalFromTime and
                // arrivalToTime.
                @Override
                public void onClick(View v) {
                    if(morningArrState.equals("1")){
                        morningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        morningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                        morningArrState="0";
                        updateArriveTimes(0,6,"R");
                    }
                    else{
                        morningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        morningArrivalTimeText.setTextColor(getColor(R.color.white));
                        morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                        morningArrState="1";
                        updateArriveTimes(0,6,"I");
                    }
                }
            });

            afternoonArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(afternoonArrState.equals("1")){
                        afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        afternoonArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                        afternoonArrState="0";
                        updateArriveTimes(6,12,"R");
                    }
                    else{
                        afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        afternoonArrivalTimeText.setTextColor(getColor(R.color.white));
                        afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                        afternoonArrState="1";
                        updateArriveTimes(6,12,"I");
                    }
                }
            });

            eveningArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eveningArrState.equals("1")){
                        eveningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        eveningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                        eveningArrState="0";
                        updateArriveTimes(12,18,"R");
                    }
                    else{
                        eveningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        eveningArrivalTimeText.setTextColor(getColor(R.color.white));
                        eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                        eveningArrState="1";
                        updateArriveTimes(12,18,"I");
                    }
                }
            });

            nightArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(nightArrState.equals("1")){
                        nightArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        nightArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                        nightArrState="0";
                        updateArriveTimes(18,24,"R");
                    }
                    else{
                        nightArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        nightArrivalTimeText.setTextColor(getColor(R.color.white));
                        nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                        nightArrState="1";
                        updateArriveTimes(18,24,"I");
                    }
                }
            });

            //*****************************************************
            // Get and Display Airlines
            //*******************************************************
            try {
                // Return airline checkboxes come from filterOptions2 and record ticked names in
                // departureTimeFilter; dbHelper keeps their state.
                final LinearLayout myll = (LinearLayout)rootView.findViewById(R.id.mainFilterLayout1);

                departureTimeFilter.clear();

                String noSPace = filterOptions2.toString().replace("[", " ").replace("]", " ");
                String trimmemSpace = noSPace.trim(); // remove space in front and last side
                String[] tempArray = trimmemSpace.split(",");

                LinearLayout l1=new LinearLayout(AvailabilitySMPR.this);
                l1.setOrientation(LinearLayout.HORIZONTAL);
                checkBoxes = new CheckBox[tempArray.length];

                for(int i = 0; i<tempArray.length; i++){
                    checkBoxes[i] = new CheckBox(AvailabilitySMPR.this);
                    checkBoxes[i].setText(tempArray[i]);
                    checkBoxes[i].setId(i+100);

                    checkBoxes[i].setChecked(true);
                    departureTimeFilter.add(checkBoxes[i].getText().toString());

                    checkBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    myll.addView(checkBoxes[i]);

                    Cursor rows = dbHelper.getFlightCheckByName(checkBoxes[i].getText().toString().trim());
                    if (rows.getCount() == 0) {
                        dbHelper.insertFlightCheck(tempArray[i].trim(), "1");
                    }
                    rows.close();

                    final int finalI = i;
                    checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Same tick, ALL and removal rules as the outbound sheet.
                                departureTimeFilter.add(checkBoxes[finalI].getText().toString());
                                if(checkBoxes[finalI].getText().equals("ALL")){
                                    for (int i = 0;i < tempArray.length;i++){
                                        checkBoxes[i].setChecked(true);
                                    }
                                }
                                dbHelper.updateFlightCheckStatus(checkBoxes[finalI].getText().toString().trim(), "1");
                            } else {
                                dbHelper.updateFlightCheckStatus(checkBoxes[finalI].getText().toString().trim(), "0");
                                if (checkBoxes[0].getText().equals("ALL")) {
                                    checkBoxes[0].setChecked(false);
                                }
                                if (departureTimeFilter.size() > 0) {
                                    departureTimeFilter.remove(checkBoxes[finalI].getText().toString());
                                } else {
                                    showToast("Plz Fill Checkbox");
                                }
                            }
                        }
                    });
                }

                // Restores saved states by position, as in the outbound sheet.
                Cursor isCheck = dbHelper.getFlightCheckStatuses();
                String[] strName = new String[isCheck.getCount()];
                String[] strNumber = new String[isCheck.getCount()];
                int i = 0;
                while (isCheck.moveToNext()) {
                    String number = isCheck.getString(isCheck.getColumnIndex("Satus"));
                    strNumber[i] = number;
                    i++;
                }
                isCheck.close();

                if (strNumber.length != 0) {
                    for (int j = 0; j < strNumber.length; j++) {
                        String names = strName[j];
                        String number = strNumber[j];
                        if (number.equals("1")) {
                            checkBoxes[j].setChecked(true);
                        } else {
                            checkBoxes[j].setChecked(false);
                        }
                    }
                }
            }catch (Exception e){
                new StringBuilder().append("*******").append(e);
            }

            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterSheet.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterSheet.cancel();
                }
            });

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Collect every toggled filter into the request payload, then re-sort
                        // once so the result list matches what the user just chose.
                        pendingCabin  = timeSwitch.isChecked() ? "T" : "F";
                        Set<String > stringSet = new HashSet<>();
                        stringSet.addAll(returnStopCounts);
                        returnStopCounts.clear();
                        returnStopCounts.addAll(stringSet);

                        // Time ranges reset to a full day only when no departure and no arrival
                        // slot is selected.
                        if (morningDepState.equals("0") && afternoonDepState.equals("0") && eveningDepState.equals("0") && nightDepState.equals("0")){
                            if (morningArrState.equals("0") && afternoonArrState.equals("0") && eveningArrState.equals("0") && nightArrState.equals("0")){
                                departureFromTime = "00";
                                departureToTime = "24";
                                arrivalFromTime = "00";
                                arrivalToTime = "24";
                            }
                        }

                        // Loads the cached raw return response into filterPayload before
                        // filtering.
                        JSONArray jjjj = new JSONArray(sessionPrefs.getString("SunJrrr_"));
                        filterPayload.put("_FAvail", jjjj);

                        JSONObject filteredP = new JSONObject();
                        // Airline list from departureTimeFilter, stop list from returnStopCounts,
                        // refund flag from pendingCabin.
                        filteredP = filterReturnFlights(departureFromTime,departureToTime,arrivalFromTime,arrivalToTime,departureTimeFilter.toString().trim().replace("[", " ").replace("]", " ").trim(),returnStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(),pendingCabin);

                        filterPayload = new JSONObject();
                        filterPayload = filteredP;
                        JSONObject myObj = buildAvailabilityObject(filteredP.getJSONArray("_FAvail"));
                        JSONArray avail = myObj.getJSONArray("_FAvail");

                        JSONArray modifiedP = groupFlightsByKey(avail);
                        JSONArray dateSorted = FlightUtils.sortByFare(modifiedP, AvailabilitySMPR.this);
                        filterPayload.put("_FAvail", dateSorted);
                        // Rendering resets any return selection; filterPayload keeps the new list
                        // for the return sort buttons.
                        loadReturnFlights(filterPayload);
                        filterSheet.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            filterSheet.setContentView(rootView);
            filterSheet.setDismissWithAnimation(true);
            filterSheet.show();

        }catch (Exception e){
            new StringBuilder().append("--Exception--").append(e);
        }
    }

    // This part of the class builds the flight details bottom sheet for the onward and
    // return legs, fills its flight and fare lists, and wires its tabs, scrolling,
    // touch selection and buttons.
    // Used here, declared in other parts:
    //   public boolean isVisible(View view)
    //   public class FareQuoteTask extends AsyncTask<String, Integer, String>
    LinearLayout summaryLayout;
    /**
     * RefNum of the chosen onward fare option; FareQuoteTask sends it as Token.
     */
    String outboundFilterKey;
    /**
     * RefNum of the chosen return fare option; FareQuoteTask sends it as Token1.
     */
    String returnFilterKey;
    Boolean detailsShown;
    /**
     * Per-option onward lists built by showFlightDetails, indexed by the tapped fare row.
     */
    ArrayList<String> onwardRefNums;
    /**
     * FareBasisCode of each onward fare option, saved under FareBasisCode on a tap.
     */
    ArrayList<String> cabinFilterList;
    ArrayList<String> returnRefNums;
    ArrayList<String> returnFareBasisCodes;
    /**
     * Stops value of every segment of both legs, in order.
     */
    ArrayList<String> fareKeys;
    /**
     * FareTypeDescription of the chosen onward option, saved as FareTypedep.
     */
    String selectedCabinClass;
    String selectedFareKind;

    /**
     * Opens the two-leg details sheet: segment lists and fare-option lists for both legs, each
     * option list defaulting to its first entry. It writes the positions, date-times, fare basis
     * codes, tokens, fare types, stop text and confirmed amount that later screens read from
     * MoneyPrefs, and Done starts FareQuoteTask. Each fare-option array must hold at least one
     * entry, since entry 0 is read unconditionally.
     */
    public void showFlightDetails(final JSONArray flightList, final String currenttotalAmt, final JSONArray fareTypeInfo, final JSONArray returnFlightList, final String returnfaretotalAmt, final JSONArray returnfareTypeInfo) {
        // Position keys are cleared first; the loops below refill them.
        sessionPrefs.putString("OnwardStrPos", "");
        sessionPrefs.putString("ReturnStrPos", "");
        sessionPrefs.putString("OnwardStrPosdes", "");
        sessionPrefs.putString("ReturnStrPosdes", "");
        // The per-option lists are cleared because taps index them by adapter position.
        onwardRefNums.clear();
        onwardFares.clear();
        cabinFilterList.clear();
        fareKeys.clear();
        returnRefNums.clear();
        returnFares.clear();
        returnFareBasisCodes.clear();
        airlineNames.clear();
        filterOptions.clear();
        onwardFareTypes.clear();
        returnFareTypes.clear();



        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_flightdetails_rt, (ViewGroup)this.findViewById(R.id.bottomSheetContainer));
        // 3 is STATE_EXPANDED.
        bottomSheetDialog.getBehavior().setState(3);
        final Button btnOk = (Button)dialogView.findViewById(R.id.but_done);
        final TextView txtclose = (TextView)dialogView.findViewById(R.id.txt_close);
        final Button but_cancel = (Button)dialogView.findViewById(R.id.but_cancel);
        final NestedScrollView nest_view = (NestedScrollView)dialogView.findViewById(R.id.nest_view);
        final LinearLayout lin_top_flydetails = (LinearLayout)dialogView.findViewById(R.id.lin_top_flydetails);
        final TextView txt_h_flydetails = (TextView)dialogView.findViewById(R.id.txt_h_flydetails);
        final TabLayout tabLayout = (TabLayout)dialogView.findViewById(R.id.tabs);

        tabLayout.addTab(tabLayout.newTab().setText("ONWARD"));
        tabLayout.addTab(tabLayout.newTab().setText("RETURN"));
        // 0 is TabLayout.GRAVITY_FILL.
        tabLayout.setTabGravity(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Choosing ONWARD scrolls the sheet back to the top after 50 ms; 33 is
                // View.FOCUS_UP.
                if (tab.getPosition() == 0){
                    nest_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nest_view.fullScroll(33);
                        }
                    }, 50);
                }

            }
        });

        final LinearLayout LinONWARD = (LinearLayout)dialogView.findViewById(R.id.LinONWARD);
        final LinearLayout LinRETURN = (LinearLayout)dialogView.findViewById(R.id.LinRETURN);

        // Scroll position drives the tab: once any part of the RETURN block is on screen RETURN is
        // selected, otherwise only the indicator moves back to ONWARD, without firing
        // onTabSelected's scroll.
        nest_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isVisible(LinRETURN)) {
                    tabLayout.selectTab(tabLayout.getTabAt(1));
                } else {
                    tabLayout.setScrollPosition(0, 0.0F, true);
                }
            }
        });

        final TextView amountText = (TextView)dialogView.findViewById(R.id.txt_bot_fare);
        // Starting total is onward fare plus return fare: 4500.0 and 3800.0 give 8300.0.
        final Double amountCalculate = Double.parseDouble(currenttotalAmt)+Double.parseDouble(returnfaretotalAmt);
        amountText.setText(FlightUtils.formatCurrency(String.valueOf(amountCalculate)));
        final TextView txtTotal = (TextView)dialogView.findViewById(R.id.txttotal);
        // After the total is stored, the cabin label maps psgclass E, B and F to Economy, Business
        // and First Class; any other code shows Premium Economy.
        sessionPrefs.putString("ConfirmedAMT", String.valueOf(amountCalculate));
        ((TextView)dialogView.findViewById(R.id.txt_Economy))
                .setText(sessionPrefs.getString("psgclass").equals("E") ? "Economy" : (sessionPrefs.getString("psgclass").equals("B") ? "Business" : (sessionPrefs.getString("psgclass").equals("F") ? "First Class" : "Premium Economy")));

        final RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.recyclerViewflyinfo);
        final List<FlightItem> recyclerItemList = new ArrayList<FlightItem>();
        // The stored layout manager is replaced again for the fare list below; each list keeps its
        // own.
        this.onwardLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager = this.onwardLayoutManager;
        recyclerView.setLayoutManager(onwardLayoutManager);


        final TextView txt_org = (TextView)dialogView.findViewById(R.id.txt_org);
        final TextView txt_des = (TextView)dialogView.findViewById(R.id.txt_des);
        final TextView txt_fly_time = (TextView)dialogView.findViewById(R.id.txt_fly_time);
        final TextView txt_Stop = (TextView)dialogView.findViewById(R.id.txt_Stop);


        try {
            // One FlightItem per onward segment, in order.
            for (int flightIndex = 0; flightIndex < flightList.length(); ++flightIndex) {
                final FlightItem item = new FlightItem();
                final JSONObject journeyInfo = flightList.getJSONObject(flightIndex);

                item.setPlatingCarrier(journeyInfo.getString("PlatingCarrier"));
                item.setAirlineName(journeyInfo.getString("AirlineName"));
                item.setFlightNumber(journeyInfo.getString("FlightNumber"));
                item.setBaggage(journeyInfo.getString("Baggage"));
                item.setAvailSeat(journeyInfo.getString("AvailSeat"));
                item.setRefundable(journeyInfo.getString("Refundable"));
                item.setArrivalTime(journeyInfo.getString("ArrivalTime"));
                item.setDestination(journeyInfo.getString("Destination"));

                item.setFlyingTime(journeyInfo.getString("FlyingTime"));
                item.setStops(journeyInfo.getString("Stops"));
                // fareKeys gathers every segment's Stops value from both legs.
                fareKeys.add(journeyInfo.getString("Stops"));
                item.setDepartureTime(journeyInfo.getString("DepartureTime"));
                item.setOrigin(journeyInfo.getString("Origin"));
                // The last segment's FareBasisCode is stored; a fare-option tap overwrites it
                // later.
                if (flightIndex == flightList.length()-1) {
                    sessionPrefs.putString("FareBasisCode", journeyInfo.getString("FareBasisCode"));
                }

                item.setCabinClass(journeyInfo.getString("Class"));
                item.setFareTypeName(journeyInfo.getString("FareTypeDescription"));
                item.setArrivalDateTime(journeyInfo.getString("ArrivalDateTime"));
                item.setDepartureDateTime(journeyInfo.getString("DepartureDateTime"));

                final String calculatefliertime = journeyInfo.getString("JourneyTime");
                if (!calculatefliertime.equals("")) {
                    // Each non-empty JourneyTime overwrites the duration label, so the last one
                    // read stays; all are queued in filterOptions for the grand total.
                    txt_fly_time.setText(FlightUtils.formatDuration(journeyInfo.getString("JourneyTime")));
                    filterOptions.add(journeyInfo.getString("JourneyTime"));
                    if (flightIndex == flightList.length()-1) {
                         journeyInfo.getString("JourneyTime");
                    }
                }
                // First segment: origin label, position 0 and DepartureDateTime.
                if (flightIndex == 0) {
                    txt_org.setText(journeyInfo.getString("Origin"));
                    sessionPrefs.putString("OnwardStrPos", String.valueOf(flightIndex));

                    sessionPrefs.putString("DepartureDateTime", journeyInfo.getString("DepartureDateTime"));
                }

                txt_des.setText(journeyInfo.getString("Destination"));
                // Last segment: ArrivalDateTime and its index, such as 1 for a two-segment leg.
                if (flightIndex == flightList.length()-1){
                    sessionPrefs.putString("ArrivalDateTime", journeyInfo.getString("ArrivalDateTime"));
                    sessionPrefs.putString("OnwardStrPosdes", String.valueOf(flightIndex));
                }
                item.setBaseFare("");
                item.setTaxAmount("");

                // Between consecutive segments the layover text is the elapsed time from this
                // arrival to the next departure, both parsed as dd MMM yyyy HH:mm, followed by
                // "Layover at" and the next origin.
                if (flightList.length() > 1){
                    if ((flightList.length()-1)>flightIndex) {
                        JSONObject nextflightJourneyInfo = flightList.getJSONObject(flightIndex+1);

                        item.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(journeyInfo.getString("ArrivalDateTime"),"dd MMM yyyy HH:mm"),FlightUtils.parseDateWithZone(nextflightJourneyInfo.getString("DepartureDateTime"),"dd MMM yyyy HH:mm"))
                                +" Layover at "+nextflightJourneyInfo.getString("Origin"));
                    }
                }
                recyclerItemList.add(item);

            }
        }
        catch (JSONException e) {
            // A JSON error stops the segment list where it is; rows already built still show.
            new StringBuilder().append("").append(e);
        }
        final FlightSummaryAdapter adapter = new FlightSummaryAdapter(recyclerItemList,this);
        recyclerView.setAdapter(adapter);
        // Stops shown are segments minus one: 1 gives Non Stop, 3 gives "2Stops".
        final int count2 = recyclerView.getAdapter().getItemCount() - 1;
        String stopsText;
        if (count2 == 0) {
            stopsText = "Non Stop";
        }
        else {
            stopsText = count2 + "Stops";
        }
        txt_Stop.setText(stopsText);

        final RecyclerView recylerflightfare = (RecyclerView)dialogView.findViewById(R.id.recylerflightfare);
        final List<FlightItem> recyclerItemList2 = new ArrayList<FlightItem>();

        this.onwardLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager2 = this.onwardLayoutManager;
        recylerflightfare.setLayoutManager(onwardLayoutManager2);

        try {
            // One row per fare option. RefNum, fare and FareBasisCode come from the first segment
            // (or the only one) and the fare type from the last, so each option adds one entry to
            // each list.
            for (int fareTypeIndex = 0; fareTypeIndex < fareTypeInfo.length(); ++fareTypeIndex) {
                final FlightItem item2 = new FlightItem();
                final JSONObject fareTypeObject = fareTypeInfo.getJSONObject(fareTypeIndex);
                final JSONArray flightsArray = fareTypeObject.getJSONArray("Flights");

                for (int flightOptionIndex = 0; flightOptionIndex < flightsArray.length(); ++flightOptionIndex) {
                    final JSONObject availFlight = flightsArray.getJSONObject(flightOptionIndex);
                    if (flightsArray.length() > 1){
                        if (flightOptionIndex == 0){
                            item2.setDepartureTime(availFlight.getString("DepartureTime"));
                            item2.setOrigin(availFlight.getString("Origin"));
                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                            // calculateFare scales the option's Fare by the MoneyPrefs passenger
                            // counts.
                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject.getString("Fare"),availFlight.getString("PaxType"));
                            onwardRefNums.add(availFlight.getString("RefNum"));
                            onwardFares.add(String.valueOf(dFare));
                            cabinFilterList.add(availFlight.getString("FareBasisCode"));

                        }
                        if(flightsArray.length()-1 == flightOptionIndex){
                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject.getString("Fare"),availFlight.getString("PaxType"));

                            item2.setCabinClass(availFlight.getString("FareTypeDescription"));
                            onwardFareTypes.add(availFlight.getString("FareTypeDescription"));

                            item2.setFareAmount(String.valueOf(dFare));
                            item2.setBaggage(availFlight.getString("Baggage"));
                            item2.setRefNum(availFlight.getString("RefNum"));
                            item2.setFareTypeName(FlightUtils.getFareTypeName(availFlight.getString("FareType"),availFlight.getString("FareTypeDescription")));
                            item2.setFareTypeDescription(availFlight.getString("FareTypeDescription"));
                            // The shown basis joins Class and FareBasisCode with a hyphen.
                            item2.setFareBasisCode(availFlight.getString("Class") + "-" +availFlight.getString("FareBasisCode"));
                            item2.setRefundable(availFlight.getString("Refundable"));

                            item2.setAvailSeat(availFlight.getString("AvailSeat"));
                        }
                    }else {
                        int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                        int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                        int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                        double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject.getString("Fare"),availFlight.getString("PaxType"));
                        item2.setCabinClass(availFlight.getString("FareTypeDescription"));
                        onwardFareTypes.add(availFlight.getString("FareTypeDescription"));
                        item2.setFareAmount(String.valueOf(dFare));
                        item2.setBaggage(availFlight.getString("Baggage"));
                        onwardRefNums.add(availFlight.getString("RefNum"));
                        onwardFares.add(String.valueOf(dFare));
                        cabinFilterList.add(availFlight.getString("FareBasisCode"));

                        item2.setFareTypeName(FlightUtils.getFareTypeName(availFlight.getString("FareType"),availFlight.getString("FareTypeDescription")));
                        item2.setFareTypeDescription(availFlight.getString("FareTypeDescription"));
                        item2.setFareBasisCode(availFlight.getString("Class") + "-" +availFlight.getString("FareBasisCode"));
                        item2.setRefundable(availFlight.getString("Refundable"));

                        item2.setAvailSeat(availFlight.getString("AvailSeat"));
                    }
                }
                recyclerItemList2.add(item2);
            }
        }
        catch (JSONException e) {
            new StringBuilder().append("").append(e);
        }

        // The adapter gets selection index 0 and the RefNum list.
        final OnwardFareAdapter adapter2 = new OnwardFareAdapter(recyclerItemList2,this,0, onwardRefNums);
        recylerflightfare.setAdapter(adapter2);
        // Shows how many fare options the onward leg offers.
        txtTotal.setText("Total Fares : " + recylerflightfare.getAdapter().getItemCount());
        // Defaults: option 0's token, fare and fare type are selected before any tap.
        outboundFilterKey = onwardRefNums.get(0);
        this.sessionPrefs.putString("TokenSelect_RT_DEP", outboundFilterKey);

        selectedOnwardFare = onwardFares.get(0);
        selectedCabinClass = onwardFareTypes.get(0);
        sessionPrefs.putString("FareTypedep", selectedCabinClass);
        // Tapping an onward option swaps in its fare, token, fare type and FareBasisCode and
        // recomputes the total with the current return fare: switching from 4500.0 to 5200.0 with
        // 3800.0 on return shows 9000.0.
        recylerflightfare.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(final MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                if (AvailabilitySMPR.this.touchedChildView != null &&
                        this.gestureDetector.onTouchEvent(e)) {
                    final int fareIndex = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    try {
                        AvailabilitySMPR.this.selectedOnwardFare = AvailabilitySMPR.this.onwardFares.get(fareIndex);
                        Double newAmount = Double.parseDouble(AvailabilitySMPR.this.selectedOnwardFare)+Double.parseDouble(AvailabilitySMPR.this.selectedReturnFare);
                        amountText.setText(FlightUtils.formatCurrency(String.valueOf(newAmount)));
                        AvailabilitySMPR.this.sessionPrefs.putString("ConfirmedAMT", String.valueOf(newAmount));
                        AvailabilitySMPR.this.outboundFilterKey = AvailabilitySMPR.this.onwardRefNums.get(fareIndex);
                        AvailabilitySMPR.this.selectedCabinClass = AvailabilitySMPR.this.onwardFareTypes.get(fareIndex);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareTypedep", AvailabilitySMPR.this.selectedCabinClass);
                        AvailabilitySMPR.this.sessionPrefs.putString("TokenSelect_RT_DEP", AvailabilitySMPR.this.outboundFilterKey);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareBasisCode", AvailabilitySMPR.this.cabinFilterList.get(fareIndex));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
            }
        });

        final TextView txttotal_ = (TextView)dialogView.findViewById(R.id.txttotal_);
        // ConfirmedAMT is rewritten with the starting total.
        sessionPrefs.putString("ConfirmedAMT", String.valueOf(amountCalculate));
        ((TextView)dialogView.findViewById(R.id.txt_Economy_))
                .setText(sessionPrefs.getString("psgclass").equals("E") ? "Economy" : (sessionPrefs.getString("psgclass").equals("B") ? "Business" : (sessionPrefs.getString("psgclass").equals("F") ? "First Class" : "Premium Economy")));


        final RecyclerView recyclerView2 = (RecyclerView)dialogView.findViewById(R.id.recyclerViewflyinfo_);
        final List<FlightItem> recyclerItemList3 = new ArrayList<FlightItem>();
        this.returnLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager3 = this.returnLayoutManager;
        recyclerView2.setLayoutManager(onwardLayoutManager3);

        final TextView txt_org_ = (TextView)dialogView.findViewById(R.id.txt_org_);
        final TextView txt_des_ = (TextView)dialogView.findViewById(R.id.txt_des_);
        final TextView txt_fly_time_ = (TextView)dialogView.findViewById(R.id.txt_fly_time_);
        final TextView txt_Stop_ = (TextView)dialogView.findViewById(R.id.txt_Stop_);

        try {
            // Return segments, built like the onward ones.
            for (int flightIndex2 = 0; flightIndex2 < returnFlightList.length(); ++flightIndex2) {
                final FlightItem item3 = new FlightItem();
                final JSONObject journeyInfo2 = returnFlightList.getJSONObject(flightIndex2);
                item3.setPlatingCarrier(journeyInfo2.getString("PlatingCarrier"));
                item3.setAirlineName(journeyInfo2.getString("AirlineName"));
                item3.setFlightNumber(journeyInfo2.getString("FlightNumber"));
                item3.setBaggage(journeyInfo2.getString("Baggage"));
                item3.setAvailSeat(journeyInfo2.getString("AvailSeat"));
                item3.setRefundable(journeyInfo2.getString("Refundable"));
                item3.setArrivalTime(journeyInfo2.getString("ArrivalTime"));
                item3.setDestination(journeyInfo2.getString("Destination"));

                item3.setFlyingTime(journeyInfo2.getString("FlyingTime"));
                item3.setStops(journeyInfo2.getString("Stops"));
                fareKeys.add(journeyInfo2.getString("Stops"));
                item3.setDepartureTime(journeyInfo2.getString("DepartureTime"));
                item3.setOrigin(journeyInfo2.getString("Origin"));
                if (flightIndex2 == returnFlightList.length()-1) {
                    sessionPrefs.putString("FareBasisCode_", journeyInfo2.getString("FareBasisCode"));
                }

                item3.setCabinClass(journeyInfo2.getString("Class"));
                item3.setFareTypeName(journeyInfo2.getString("FareTypeDescription"));
                item3.setArrivalDateTime(journeyInfo2.getString("ArrivalDateTime"));
                item3.setDepartureDateTime(journeyInfo2.getString("DepartureDateTime"));


                final String calFliertime = journeyInfo2.getString("JourneyTime");
                if (!calFliertime.equals("")) {
                    txt_fly_time_.setText(FlightUtils.formatDuration(journeyInfo2.getString("JourneyTime")));
                    filterOptions.add(journeyInfo2.getString("JourneyTime"));

                    if (flightIndex2 == returnFlightList.length()-1) {
                       journeyInfo2.getString("JourneyTime");
                    }
                }

                if (flightIndex2 == 0) {
                    txt_org_.setText(journeyInfo2.getString("Origin"));
                    // Return positions continue after the onward ones: with two onward segments
                    // the first return segment is position 2.
                    sessionPrefs.putString("ReturnStrPos", String.valueOf(flightIndex2+flightList.length()));
                    sessionPrefs.putString("DepartureDateTime_", journeyInfo2.getString("DepartureDateTime"));
                }
                txt_des_.setText(journeyInfo2.getString("Destination"));
                if (flightIndex2 == returnFlightList.length()-1) {
                    sessionPrefs.putString("ArrivalDateTime_", journeyInfo2.getString("ArrivalDateTime"));
                    // The last return segment's RefNum is stored as RefNum_.
                    sessionPrefs.putString("RefNum_", journeyInfo2.getString("RefNum"));
                    sessionPrefs.putString("ReturnStrPosdes", String.valueOf(flightList.length()+flightIndex2));
                }
                item3.setBaseFare("");
                item3.setTaxAmount("");

                if (returnFlightList.length() > 1){
                    if ((returnFlightList.length()-1)>flightIndex2) {
                        JSONObject nextflightJourneyInfo2 = returnFlightList.getJSONObject(flightIndex2+1);

                        item3.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(journeyInfo2.getString("ArrivalDateTime"),"dd MMM yyyy HH:mm"),FlightUtils.parseDateWithZone(nextflightJourneyInfo2.getString("DepartureDateTime"),"dd MMM yyyy HH:mm"))
                                +" Layover at "+nextflightJourneyInfo2.getString("Origin"));
                    }
                }
                recyclerItemList3.add(item3);
            }
        }
        catch (JSONException e) {
            new StringBuilder().append("").append(e);
        }
        final FlightDetailsAdapter2 adapter3 = new FlightDetailsAdapter2(recyclerItemList3,this);
        recyclerView2.setAdapter(adapter3);
        // Stores the bracketed list of all Stops values from both legs in a FlightUtils static
        // field.
        FlightUtils.cachedDeviceId=fareKeys.toString();
        final int count3 = recyclerView2.getAdapter().getItemCount() - 1;
        if (count3 == 0) {
            txt_Stop_.setText("Non Stop");
        }
        else {
            txt_Stop_.setText(String.valueOf(count3).trim() + "Stops");
        }
        // Sum of both legs' stop counts followed by Stops: 1 and 0 give "1Stops", since the two
        // ints are added before the string is appended.
        sessionPrefs.putString("Stops",count3+count2+"Stops");


        final RecyclerView recylerflightfare_ = (RecyclerView)dialogView.findViewById(R.id.recylerflightfare_);
        final List<FlightItem> recyclerItemList4 = new ArrayList<FlightItem>();
        this.returnLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager4 = this.returnLayoutManager;
        recylerflightfare_.setLayoutManager(onwardLayoutManager4);


        try {
            // Return fare options, with the same one-entry-per-option rule.
            for (int fareTypeIndex2 = 0; fareTypeIndex2 < returnfareTypeInfo.length(); ++fareTypeIndex2) {
                final FlightItem item4 = new FlightItem();
                final JSONObject fareTypeObject2 = returnfareTypeInfo.getJSONObject(fareTypeIndex2);
                final JSONArray flightsArray2 = fareTypeObject2.getJSONArray("Flights");

                for (int flightOptionIndex2 = 0; flightOptionIndex2 < flightsArray2.length(); ++flightOptionIndex2) {
                    final JSONObject availFlight2 = flightsArray2.getJSONObject(flightOptionIndex2);
                    if (flightsArray2.length() > 1){
                        if (flightOptionIndex2 == 0){
                            item4.setDepartureTime(availFlight2.getString("DepartureTime"));
                            item4.setOrigin(availFlight2.getString("Origin"));

                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject2.getString("Fare"),availFlight2.getString("PaxType"));
                            returnRefNums.add(availFlight2.getString("RefNum"));
                            returnFares.add(String.valueOf(dFare));
                            returnFareBasisCodes.add(availFlight2.getString("FareBasisCode"));


                        }
                        if(flightsArray2.length()-1 == flightOptionIndex2){
                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));
                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject2.getString("Fare"),availFlight2.getString("PaxType"));

                            item4.setCabinClass(availFlight2.getString("FareTypeDescription"));
                            returnFareTypes.add(availFlight2.getString("FareTypeDescription"));

                            item4.setFareAmount(String.valueOf(dFare));
                            item4.setBaggage(availFlight2.getString("Baggage"));

                            item4.setRefNum(availFlight2.getString("RefNum"));
                            item4.setFareTypeName(FlightUtils.getFareTypeName(availFlight2.getString("FareType"),availFlight2.getString("FareTypeDescription")));
                            item4.setFareTypeDescription(availFlight2.getString("FareTypeDescription"));
                            item4.setFareBasisCode(availFlight2.getString("Class") + "-" +availFlight2.getString("FareBasisCode"));
                            item4.setRefundable(availFlight2.getString("Refundable"));

                            item4.setAvailSeat(availFlight2.getString("AvailSeat"));

                        }
                    }else {
                        int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                        int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                        int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));
                        double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject2.getString("Fare"),availFlight2.getString("PaxType"));
                        item4.setCabinClass(availFlight2.getString("FareTypeDescription"));
                        returnFareTypes.add(availFlight2.getString("FareTypeDescription"));
                        item4.setFareAmount(String.valueOf(dFare));
                        item4.setBaggage(availFlight2.getString("Baggage"));

                        returnRefNums.add(availFlight2.getString("RefNum"));
                        returnFares.add(String.valueOf(dFare));
                        returnFareBasisCodes.add(availFlight2.getString("FareBasisCode"));


                        item4.setFareTypeName(FlightUtils.getFareTypeName(availFlight2.getString("FareType"),availFlight2.getString("FareTypeDescription")));
                        item4.setFareTypeDescription(availFlight2.getString("FareTypeDescription"));
                        item4.setFareBasisCode(availFlight2.getString("Class") + "-" +availFlight2.getString("FareBasisCode"));
                        item4.setRefundable(availFlight2.getString("Refundable"));

                        item4.setAvailSeat(availFlight2.getString("AvailSeat"));
                    }
                }
                recyclerItemList4.add(item4);
            }
        }
        catch (JSONException e) {
            new StringBuilder().append("").append(e);
        }

        final ReturnFareAdapter adapter4 = new ReturnFareAdapter(recyclerItemList4,this,0, returnRefNums);
        recylerflightfare_.setAdapter(adapter4);

        txttotal_.setText("Total Fares : " + recylerflightfare_.getAdapter().getItemCount());
        // Return option 0 is the default selection.
        returnFilterKey = returnRefNums.get(0);
        this.sessionPrefs.putString("TokenSelect_RT_RET", returnFilterKey);

        selectedReturnFare = returnFares.get(0);
        selectedFareKind = returnFareTypes.get(0);
        sessionPrefs.putString("FareTyperet", selectedFareKind);


        // Same tap rule for return options, adding the current onward fare.
        recylerflightfare_.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(final MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                if (AvailabilitySMPR.this.touchedChildView != null &&
                        this.gestureDetector.onTouchEvent(e)) {
                    final int fareIndex = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    try {
                        AvailabilitySMPR.this.selectedReturnFare = AvailabilitySMPR.this.returnFares.get(fareIndex);
                        Double newAmount = Double.parseDouble(AvailabilitySMPR.this.selectedOnwardFare)+Double.parseDouble(AvailabilitySMPR.this.selectedReturnFare);
                        amountText.setText(FlightUtils.formatCurrency(String.valueOf(newAmount)));
                        AvailabilitySMPR.this.sessionPrefs.putString("ConfirmedAMT", String.valueOf(newAmount));
                        AvailabilitySMPR.this.returnFilterKey = AvailabilitySMPR.this.returnRefNums.get(fareIndex);
                        AvailabilitySMPR.this.selectedFareKind = AvailabilitySMPR.this.returnFareTypes.get(fareIndex);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareTyperet", AvailabilitySMPR.this.selectedFareKind);
                        AvailabilitySMPR.this.sessionPrefs.putString("TokenSelect_RT_RET", AvailabilitySMPR.this.returnFilterKey);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareBasisCode_", AvailabilitySMPR.this.returnFareBasisCodes.get(fareIndex));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
            }
        });

        // Done closes the sheet and starts the fare check with the selected tokens.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                bottomSheetDialog.dismiss();
                new FareQuoteTask().execute(new String[0]);

            }
        });

        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                bottomSheetDialog.cancel();
            }
        });
        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                bottomSheetDialog.cancel();
            }
        });
        // Sum all journey times into one expression, e.g. "a+b+c"
        String  stringLayoverdata = "";
        // Builds a text such as "135+90+" from the queued journey times; the trailing + is cut
        // before evaluation. With none queued, substring(0, -1) throws, so at least one non-empty
        // JourneyTime is required.
        for (String item : filterOptions) {
            stringLayoverdata+=item+"+";
        }
        // Any decimal part of the evaluated total is stripped with a regex, so 225.0 becomes 225,
        // before formatting into FlightUtils.cachedRegion.
        FlightUtils.cachedRegion=FlightUtils.formatDuration(String.valueOf(FlightUtils.evaluateExpression(stringLayoverdata.substring(0, stringLayoverdata.length() -1))).replaceAll("\\..*", ""));
        // The sheet is shown only after every list and listener is in place.
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.setDismissWithAnimation(true);
        bottomSheetDialog.show();
    }


    LinearLayout sortBar;
    ImageView cheapIcon;
    /**
     * Set TRUE by ReturnSearchTask; the outbound sort tabs test it instead of flagB.
     */
    Boolean searchComplete = Boolean.FALSE;


    // =====================================================================
    // SORT LISTENERS
    // =====================================================================
    public void setupSortListeners() {
        try {
            headerText = findViewById(R.id.txtcheap);
            headerSubtitle = findViewById(R.id.txthigh);
            earlyTab = findViewById(R.id.txtearly);
            fastTab = findViewById(R.id.txtfast);

            cheapIcon = findViewById(R.id.img_sort_1);
            closeIcon = findViewById(R.id.img_sort_2);
            backIcon = findViewById(R.id.img_sort_3);
            fastIcon = findViewById(R.id.img_sort_4);

            headerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorting is only allowed once both flags report the search as finished
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        headerText.setBackgroundResource(R.drawable.whitbox);
                        headerText.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.VISIBLE);
                        closeIcon.setVisibility(View.INVISIBLE);
                        backIcon.setVisibility(View.INVISIBLE);
                        fastIcon.setVisibility(View.INVISIBLE);

                        headerSubtitle.setBackgroundResource(R.drawable.black_box);
                        headerSubtitle.setTextColor(getColor(R.color.white));
                        earlyTab.setBackgroundResource(R.drawable.black_box);
                        earlyTab.setTextColor(getColor(R.color.white));
                        fastTab.setBackgroundResource(R.drawable.black_box);
                        fastTab.setTextColor(getColor(R.color.white));

                        try {
                            // sortByFare here; the other tabs use sortByFareDesc,
                            // sortByDepartureTime and sortByJourneyTime.
                            JSONArray src = FlightUtils.sortByFare(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            // A fresh object replaces availabilityJson, so later filters and sorts
                            // start from the reordered list.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            headerSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        headerSubtitle.setBackgroundResource(R.drawable.whitbox);
                        headerSubtitle.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.INVISIBLE);
                        closeIcon.setVisibility(View.VISIBLE);
                        backIcon.setVisibility(View.INVISIBLE);
                        fastIcon.setVisibility(View.INVISIBLE);

                        headerText.setBackgroundResource(R.drawable.black_box);
                        headerText.setTextColor(getColor(R.color.white));
                        earlyTab.setBackgroundResource(R.drawable.black_box);
                        earlyTab.setTextColor(getColor(R.color.white));
                        fastTab.setBackgroundResource(R.drawable.black_box);
                        fastTab.setTextColor(getColor(R.color.white));

                        try {
                            JSONArray src = FlightUtils.sortByFareDesc(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            earlyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        earlyTab.setBackgroundResource(R.drawable.whitbox);
                        earlyTab.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.INVISIBLE);
                        closeIcon.setVisibility(View.INVISIBLE);
                        backIcon.setVisibility(View.VISIBLE);
                        fastIcon.setVisibility(View.INVISIBLE);

                        headerText.setBackgroundResource(R.drawable.black_box);
                        headerText.setTextColor(getColor(R.color.white));
                        headerSubtitle.setBackgroundResource(R.drawable.black_box);
                        headerSubtitle.setTextColor(getColor(R.color.white));
                        fastTab.setBackgroundResource(R.drawable.black_box);
                        fastTab.setTextColor(getColor(R.color.white));

                        try {
                            JSONArray src = FlightUtils.sortByDepartureTime(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            fastTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        fastTab.setBackgroundResource(R.drawable.whitbox);
                        fastTab.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.INVISIBLE);
                        closeIcon.setVisibility(View.INVISIBLE);
                        backIcon.setVisibility(View.INVISIBLE);
                        fastIcon.setVisibility(View.VISIBLE);

                        headerSubtitle.setBackgroundResource(R.drawable.black_box);
                        headerSubtitle.setTextColor(getColor(R.color.white));
                        earlyTab.setBackgroundResource(R.drawable.black_box);
                        earlyTab.setTextColor(getColor(R.color.white));
                        headerText.setBackgroundResource(R.drawable.black_box);
                        headerText.setTextColor(getColor(R.color.white));

                        try {
                            JSONArray src = FlightUtils.sortByJourneyTime(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    TextView refundLabel;
    TextView durationLabel2;
    LinearLayout sortLayout;
    ImageView searchIcon;
    ArrayList<Integer> stopCounts;
    ArrayList<Integer> timeCounts;
    ArrayList<Integer> airlineCounts;
    String selectedTokens;

    /**
     * Return-leg sort bar with the same four tabs as setupSortListeners, gated on flagB and
     * working on filterPayload. Each tab re-renders through loadReturnFlights(JSONObject), which
     * clears any return selection.
     */
    public void bindSortControls() {
        try {
            this.baggageLabel = (TextView) findViewById(R.id.txtcheap_);
            this.refundLabel = (TextView) findViewById(R.id.txthigh_);
            this.seatLabel = (TextView) findViewById(R.id.txtearly_);
            this.durationLabel2 = (TextView) findViewById(R.id.txtfast_);
            this.logoIcon = (ImageView) findViewById(R.id.img_sort_1_);
            this.searchIcon = (ImageView) findViewById(R.id.img_sort_2_);
            this.backButton = (ImageView) findViewById(R.id.img_sort_3_);
            this.homeIcon = (ImageView) findViewById(R.id.img_sort_4_);
            this.baggageLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            // Ascending fare; the other tabs use sortByFareDesc,
                            // sortByDepartureTime and sortByJourneyTime.
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByFare(cheapList, AvailabilitySMPR.this);
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
            this.refundLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByFareDesc(cheapList, AvailabilitySMPR.this);
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
            this.seatLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByDepartureTime(cheapList, AvailabilitySMPR.this);
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
            this.durationLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByJourneyTime(cheapList, AvailabilitySMPR.this);
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps timeCounts, the pool of slot bounds for the outbound arrival filter, and turns it into
     * arriveFromHour and arriveToHour as the pool's minimum and maximum. The range is one span, so
     * non-adjacent slots also take in the hours between them: selecting 0-6 and 18-24 gives {0, 6,
     * 18, 24} and the range 0 to 24.
     */
    public void updateArriveHours(int valueFrom, Integer valueTo, String event) {
        try {
            // "I" adds both bounds of the newly selected slot.
            if (event.equals("I")) {
                this.timeCounts.add(Integer.valueOf(valueFrom));
                this.timeCounts.add(valueTo);
            }
            if (this.timeCounts.size() != 0) {
                // The HashSet removes repeated bounds, such as 6 shared by adjacent slots; order
                // does not matter for min and max.
                Set<Integer> set = new HashSet<>();
                set.addAll(this.timeCounts);
                this.timeCounts.clear();
                this.timeCounts.addAll(set);
                // An R event removes both bounds and restores those of slots still selected.
                // Example: pool {6,12,18} with R(12,18) leaves {6,12} and "6" to "12".
                if (event.equals("R")) {
                    for (int i = 0; i < this.timeCounts.size(); i++) {
                        Integer valueinList = this.timeCounts.get(i);
                        if (valueinList.intValue() == valueTo.intValue()) {
                            this.timeCounts.remove(i);
                        }
                    }
                    this.timeCounts.remove(Integer.valueOf(valueFrom));
                    // The caller has already set the removed slot's state to "0", so only slots
                    // still selected are re-added.
                    if (firstArrFilter.equals("1")) { this.timeCounts.add(0); this.timeCounts.add(6); }
                    if (outboundMaxTime.equals("1")) { this.timeCounts.add(6); this.timeCounts.add(12); }
                    if (returnMaxTime.equals("1")) { this.timeCounts.add(12); this.timeCounts.add(18); }
                    if (fourthArrFilter.equals("1")) { this.timeCounts.add(18); this.timeCounts.add(24); }
                }
                // One leftover value or none cannot form a range, so the pool is emptied and the
                // filter returns to the full day, "0" to "24".
                if (this.timeCounts.size() <= 1) {
                    this.timeCounts.clear();
                    this.arriveFromHour = "0";
                    this.arriveToHour = "24";
                } else {
                    // Example: pool {6, 12, 18} gives "6" and "18".
                    int min = Collections.min(this.timeCounts);
                    int max = Collections.max(this.timeCounts);
                    this.arriveFromHour = String.valueOf(min);
                    this.arriveToHour = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }

    }

    /**
     * Same pool logic as updateArriveHours, applied to cabinCounts and writing arrivalFromTime and
     * arrivalToTime. "I" adds both bounds and "R" removes both, restoring those of slots still
     * selected.
     */
    public void updateArriveTimes(int valueFrom, Integer valueTo, String event) {
        try {
            if (event.equals("I")) {
                this.cabinCounts.add(Integer.valueOf(valueFrom));
                this.cabinCounts.add(valueTo);
            }
            if (this.cabinCounts.size() != 0) {
                Set<Integer> set = new HashSet<>();
                set.addAll(this.cabinCounts);
                this.cabinCounts.clear();
                this.cabinCounts.addAll(set);
                if (event.equals("R")) {
                    for (int i = 0; i < this.cabinCounts.size(); i++) {
                        Integer valueInList = this.cabinCounts.get(i);
                        if (valueInList.intValue() == valueTo.intValue()) {
                            this.cabinCounts.remove(i);
                        }
                    }
                    this.cabinCounts.remove(Integer.valueOf(valueFrom));
                    // These are the return sheet's arrival slot states, already updated by the
                    // caller.
                    if (morningArrState.equals("1")) { this.cabinCounts.add(0); this.cabinCounts.add(6); }
                    if (afternoonArrState.equals("1")) { this.cabinCounts.add(6); this.cabinCounts.add(12); }
                    if (eveningArrState.equals("1")) { this.cabinCounts.add(12); this.cabinCounts.add(18); }
                    if (nightArrState.equals("1")) { this.cabinCounts.add(18); this.cabinCounts.add(24); }
                }
                // One leftover value or none resets the range to the whole day, "0" to "24".
                if (this.cabinCounts.size() <= 1) {
                    this.cabinCounts.clear();
                    this.arrivalFromTime = "0";
                    this.arrivalToTime = "24";
                } else {
                    // Example: afternoon and evening give {6, 12, 18} and the range 6 to 18.
                    int min = Collections.min(this.cabinCounts);
                    int max = Collections.max(this.cabinCounts);
                    this.arrivalFromTime = String.valueOf(min);
                    this.arrivalToTime = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
    }

    /**
     * Same pool logic for the departure-hour filter, held in stopCounts and written to
     * departFromHour and departToHour. "I" adds minimum and maximim, while "R" removes both and
     * restores the bounds of slots still selected.
     */
    public void updateDepartHours(int minimum, Integer maximim, String label) {
        try {
            if (label.equals("I")) {
                this.stopCounts.add(minimum);
                this.stopCounts.add(maximim);
            }
            if (this.stopCounts.size() != 0) {
                Set<Integer> uniStopsCounts = new HashSet<>();
                uniStopsCounts.addAll(this.stopCounts);
                this.stopCounts.clear();
                this.stopCounts.addAll(uniStopsCounts);
                new StringBuilder().append(" ").append(this.stopCounts);
                if (label.equals("R")) {
                    for (int i = 0; i < this.stopCounts.size(); i++) {
                        Integer value = this.stopCounts.get(i);
                        if (value.intValue() == maximim.intValue()) {
                            this.stopCounts.remove(i);
                        }
                    }
                    this.stopCounts.remove(Integer.valueOf(minimum));
                    // Outbound departure slot states, already updated by the caller.
                    if (firstDepFilter.equals("1")) { this.stopCounts.add(0); this.stopCounts.add(6); }
                    if (outboundMaxFare.equals("1")) { this.stopCounts.add(6); this.stopCounts.add(12); }
                    if (returnMaxFare.equals("1")) { this.stopCounts.add(12); this.stopCounts.add(18); }
                    if (fourthDepFilter.equals("1")) { this.stopCounts.add(18); this.stopCounts.add(24); }
                }
                // With one value or none left, the filter goes back to "0" to "24" and the pool is
                // emptied.
                if (this.stopCounts.size() <= 1) {
                    this.stopCounts.clear();
                    this.departFromHour = "0";
                    this.departToHour = "24";
                } else {
                    // Example: morning alone gives {0, 6}, so the range is "0" to "6".
                    int min = Collections.min(this.stopCounts);
                    int max = Collections.max(this.stopCounts);
                    this.departFromHour = String.valueOf(min);
                    this.departToHour = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
    }

    /**
     * Same pool logic for the return sheet's departure slots: airlineCounts holds the bounds, and
     * departureFromTime and departureToTime get the minimum and maximum. "I" adds both bounds; "R"
     * removes them and restores those of slots still selected.
     */
    public void updateDepartTimes(int minuimum, Integer maximim, String label) {
        try {
            if (label.equals("I")) {
                this.airlineCounts.add(Integer.valueOf(minuimum));
                this.airlineCounts.add(maximim);
            }
            if (this.airlineCounts.size() != 0) {
                Set<Integer> uniqueTimeCount = new HashSet<>();
                uniqueTimeCount.addAll(this.airlineCounts);
                this.airlineCounts.clear();
                this.airlineCounts.addAll(uniqueTimeCount);
                new StringBuilder().append(" ").append(this.airlineCounts);
                if (label.equals("R")) {
                    for (int i = 0; i < this.airlineCounts.size(); i++) {
                        Integer valueInList = this.airlineCounts.get(i);
                        if (valueInList.intValue() == maximim.intValue()) {
                            this.airlineCounts.remove(i);
                        }
                    }
                    this.airlineCounts.remove(Integer.valueOf(minuimum));
                    // Return sheet departure slot states.
                    if (morningDepState.equals("1")) { this.airlineCounts.add(0); this.airlineCounts.add(6); }
                    if (afternoonDepState.equals("1")) { this.airlineCounts.add(6); this.airlineCounts.add(12); }
                    if (eveningDepState.equals("1")) { this.airlineCounts.add(12); this.airlineCounts.add(18); }
                    if (nightDepState.equals("1")) { this.airlineCounts.add(18); this.airlineCounts.add(24); }
                }
                // One remaining bound or none resets the range to "0" to "24".
                if (this.airlineCounts.size() <= 1) {
                    this.airlineCounts.clear();
                    this.departureFromTime = "0";
                    this.departureToTime = "24";
                } else {
                    // Example: night alone gives {18, 24}, so the range is 18 to 24.
                    int minimum = Collections.min(this.airlineCounts);
                    int maximum = Collections.max(this.airlineCounts);
                    this.departureFromTime = String.valueOf(minimum);
                    this.departureToTime = String.valueOf(maximum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
    }

    RecyclerView departureResultsRecycler;
    ArrayList<String> flightTimes;
    /**
     * Whole fare-check response; ProceedToPassengerTask saves it with its Meals and Baggage
     * arrays.
     */
    JSONObject fareResponse;
    JSONArray flightArray;
    /**
     * Error and AlertMessage texts of the fare check, shown together in the confirmation popup.
     */
    String errorMessage;
    String alertMessage;
    String promoCode;
    String selectedTripType;

    /**
     * Searches availability for the outbound leg (origin to destination on the departure date).
     */
    public class OutboundSearchTask extends AsyncTask<String, Integer, String> {

        /**
         * Builds a one-leg request from the stored main search and sends it off the main thread.
         * Results go into origin (the ResultCode) and departureRequest (the whole response);
         * AsyncTask runs onPostExecute on the main thread after this returns, so those writes are
         * visible there.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                String mainSearchRq = AvailabilitySMPR.this.sessionPrefs.getString("MainSearchRQ");
                JSONObject search = new JSONObject(mainSearchRq);
                // FLO, AVR and TRP are removed and rebuilt so the request covers only this leg.
                search.remove("FLO");
                search.remove("AVR");
                search.remove("TRP");
                String fromCode = AvailabilitySMPR.this.sessionPrefs.getString("Worgin");
                String toCode = AvailabilitySMPR.this.sessionPrefs.getString("Wdes");
                String fromDate = AvailabilitySMPR.this.sessionPrefs.getString("RawFrmDate");
                FlightUtils.reformatDate(AvailabilitySMPR.this.sessionPrefs.getString("ToDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
                AvailabilitySMPR.this.sessionPrefs.getString("TripType");
                String passengerClass = AvailabilitySMPR.this.sessionPrefs.getString("psgclass");
                JSONArray availRequests = new JSONArray();
                JSONObject legRequest = new JSONObject();
                // DSN is the origin and ASN the destination; the return task swaps them. FLD is
                // the date stored under RawFrmDate.
                legRequest.put("DSN", fromCode);
                legRequest.put("ASN", toCode);
                legRequest.put("FLD", fromDate);
                legRequest.put("FCO", passengerClass);
                legRequest.put("FTE", "N");
                // Special-fare flags are copied from MoneyPrefs as stored.
                legRequest.put("isStudentFare", AvailabilitySMPR.this.sessionPrefs.getString("IsStudent"));
                legRequest.put("isArmyFare", AvailabilitySMPR.this.sessionPrefs.getString("IsArmaedForce"));
                legRequest.put("isSnrCitizenFare", AvailabilitySMPR.this.sessionPrefs.getString("IsSeniorCitizen"));
                availRequests.put(legRequest);
                JSONArray floData = new JSONArray(AvailabilitySMPR.this.sessionPrefs.getString("FLO_Data"));
                search.put("AVR", availRequests);
                search.put("FLO", floData);
                // Each leg is searched separately with TRP set to "O".
                search.put("TRP", "O");
                TravelApiClient b2bApiClient = new TravelApiClient(AvailabilitySMPR.this.getApplicationContext());
                // With no connection the request is never sent, and search still holds the
                // built request. Reading "ResultCode" from it then throws, so origin stays
                // unchanged.
                if (FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                    try {
                        new StringBuilder().append("RQ_1---").append(search);
                        // If the call throws, search keeps the request object instead of
                        // becoming null, so the null check below does not catch a failed call.
                        search = b2bApiClient.invokeAvailability(search, "");
                        new StringBuilder().append("RS_1---").append(search);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A null response sets origin to "0", which onPostExecute renders as no flights.
                if (search == null) {
                    AvailabilitySMPR.this.origin = "0";
                    return null;
                }
                // A response without ResultCode throws here, and origin keeps its earlier value.
                AvailabilitySMPR.this.origin = search.getString("ResultCode");
                AvailabilitySMPR.this.departureRequest = search;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
                return null;
            }
        }

        /**
         * Marks the outbound half of the gate, then branches on origin. "1" shows filterLayout,
         * hides departureHeader and renders departureRequest's _FAvail. Any other code renders
         * outboundAvailability as it already was, empty before any success, giving the no-flights
         * state. A null origin throws NullPointerException, caught below, and nothing is rendered.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Set before the result is checked, so this half of the gate opens even when the
                // search failed.
                AvailabilitySMPR.this.isOneWay = Boolean.TRUE;
                if (AvailabilitySMPR.this.origin.equals("1")) {
                    AvailabilitySMPR.this.filterLayout.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.departureHeader.setVisibility(View.GONE);
                } else if (!AvailabilitySMPR.this.isOneWay.equals(Boolean.TRUE)) {
                    return;
                } else {
                    try {
                        AvailabilitySMPR.this.showOutboundResults();
                        AvailabilitySMPR.this.loadOutboundFlights();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
                return;
            }
            try {
                // Success path: the response's flight array becomes outboundAvailability and is
                // rendered raw, then grouped.
                AvailabilitySMPR.this.outboundAvailability = AvailabilitySMPR.this.departureRequest.getJSONArray("_FAvail");
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.TRUE)) {
                    AvailabilitySMPR.this.showOutboundResults();
                    AvailabilitySMPR.this.loadOutboundFlights();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline only shows a toast; the task still runs and doInBackground skips the
            // request.
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
            }
        }
    }

    /**
     * Searches availability for the return leg (destination back to origin on the return date).
     */
    public class ReturnSearchTask extends AsyncTask<String, Integer, String> {

        /**
         * Builds the return leg from the same stored search with origin and destination swapped
         * and FLD set to ToDate reformatted to yyyyMMdd; stores destination (the ResultCode) and
         * returnPrices (the response).
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                String mainSearchRq = AvailabilitySMPR.this.sessionPrefs.getString("MainSearchRQ");
                JSONObject search = new JSONObject(mainSearchRq);
                search.remove("FLO");
                search.remove("AVR");
                search.remove("TRP");
                String fromCode = AvailabilitySMPR.this.sessionPrefs.getString("Worgin");
                String toCode = AvailabilitySMPR.this.sessionPrefs.getString("Wdes");
                AvailabilitySMPR.this.sessionPrefs.getString("RawFrmDate");
                String reformatDate = FlightUtils.reformatDate(AvailabilitySMPR.this.sessionPrefs.getString("ToDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
                AvailabilitySMPR.this.sessionPrefs.getString("TripType");
                String passengerClass = AvailabilitySMPR.this.sessionPrefs.getString("psgclass");
                JSONArray availRequests = new JSONArray();
                JSONObject legRequest = new JSONObject();
                // Swapped: DSN is the trip's destination and ASN its origin.
                legRequest.put("DSN", toCode);
                legRequest.put("ASN", fromCode);
                legRequest.put("FLD", reformatDate);
                legRequest.put("FCO", passengerClass);
                legRequest.put("FTE", "N");
                legRequest.put("isStudentFare", AvailabilitySMPR.this.sessionPrefs.getString("IsStudent"));
                legRequest.put("isArmyFare", AvailabilitySMPR.this.sessionPrefs.getString("IsArmaedForce"));
                legRequest.put("isSnrCitizenFare", AvailabilitySMPR.this.sessionPrefs.getString("IsSeniorCitizen"));
                availRequests.put(legRequest);
                JSONArray floData = new JSONArray(AvailabilitySMPR.this.sessionPrefs.getString("FLO_Data"));
                search.put("AVR", availRequests);
                search.put("FLO", floData);
                search.put("TRP", "O");
                TravelApiClient b2bApiClient = new TravelApiClient(AvailabilitySMPR.this.getApplicationContext());
                if (FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                    try {
                        new StringBuilder().append("RQ_1---").append(search);
                        // A thrown call leaves the request object in search, so destination
                        // keeps its earlier value instead of becoming "0".
                        search = b2bApiClient.invokeAvailability(search, "");
                        new StringBuilder().append("RS_1---").append(search);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A null response sets destination to "0" and the return side renders as no
                // flights.
                if (search == null) {
                    AvailabilitySMPR.this.destination = "0";
                    return null;
                }
                AvailabilitySMPR.this.destination = search.getString("ResultCode");
                AvailabilitySMPR.this.returnPrices = search;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
                return null;
            }
        }

        /**
         * Opens the return half of the gate and searchComplete, then renders: "1" renders
         * returnPrices' _FAvail, any other code renders the earlier returnAvailability, and a null
         * destination is caught and renders nothing.
         */
        @Override
        protected void onPostExecute(String result) {
            NullPointerException npe;
            super.onPostExecute(result);
            try {
                AvailabilitySMPR.this.flagB = Boolean.TRUE;
                AvailabilitySMPR.this.searchComplete = Boolean.TRUE;
                if (AvailabilitySMPR.this.destination.equals("1")) {
                    AvailabilitySMPR.this.filterLayout.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.departureHeader.setVisibility(View.GONE);
                } else if (!AvailabilitySMPR.this.flagB.equals(Boolean.TRUE)) {
                    return;
                } else {
                    try {
                        AvailabilitySMPR.this.showReturnResults();
                        AvailabilitySMPR.this.loadReturnFlights();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } catch (NullPointerException e) {
                npe = e;
                new StringBuilder().append("-----No Response From Server--------").append(npe);
                return;
            }
            try {
                // Response flights become returnAvailability, rendered raw, then grouped.
                AvailabilitySMPR.this.returnAvailability = AvailabilitySMPR.this.returnPrices.getJSONArray("_FAvail");
                if (AvailabilitySMPR.this.flagB.equals(Boolean.TRUE)) {
                    AvailabilitySMPR.this.showReturnResults();
                    AvailabilitySMPR.this.loadReturnFlights();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
            }
        }
    }

    /**
     * Stores the selected flight tokens, requests the fare check and reacts to its result code.
     */
    public class FareQuoteTask extends AsyncTask<String, Integer, String> {
        /**
         * Own loading dialog, shadowing the activity's popup dialog in this class; onPreExecute
         * replaces it with one from LoadingDialog when online.
         */
        ProgressDialog progressDialog = new ProgressDialog(AvailabilitySMPR.this, R.style.Theme_MyDialog);

        /**
         * Saves the onward token, builds the fare-check request from the "share" login values and
         * MoneyPrefs search values, sends it and stores ResultCode, Error, AlertMessage and
         * _MFlights on the activity. A missing field or a null response ends early, and
         * popupAction keeps whatever it held before.
         */
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences.Editor edit = AvailabilitySMPR.this.prefs.edit();
            edit.putString("SelectedToken", AvailabilitySMPR.this.outboundFilterKey);
            // commit() writes synchronously, which happens here off the main thread.
            edit.commit();
            AvailabilitySMPR.this.sessionPrefs.putString("Token", AvailabilitySMPR.this.outboundFilterKey);
            AvailabilitySMPR.this.sessionPrefs.putString("Token1", "");
            AvailabilitySMPR.this.prefs = AvailabilitySMPR.this.getSharedPreferences("share", Context.MODE_PRIVATE);
            String adults = AvailabilitySMPR.this.sessionPrefs.getString("Rq_adultcount");
            String children = AvailabilitySMPR.this.sessionPrefs.getString("Rq_childcount");
            String infants = AvailabilitySMPR.this.sessionPrefs.getString("Rq_infantcount");
            String classCode = AvailabilitySMPR.this.sessionPrefs.getString("ClassCode");
            String tripTypeCode = AvailabilitySMPR.this.sessionPrefs.getString("TripType");
            AvailabilitySMPR.this.prefs.getString("Terminalid", null);
            String userName = AvailabilitySMPR.this.prefs.getString("Username", null);
            String fromCode = AvailabilitySMPR.this.sessionPrefs.getString("Worgin");
            String toCode = AvailabilitySMPR.this.sessionPrefs.getString("Wdes");
            try {
                JSONObject agentDetails = new JSONObject();
                agentDetails.put("AGI", null);
                agentDetails.put("CID", AvailabilitySMPR.this.prefs.getString("AgencyID", null));
                agentDetails.put("APP", "B2B");
                agentDetails.put("SID", "I");
                agentDetails.put("ENV", "B");
                agentDetails.put("TRI", null);
                agentDetails.put("UN", userName);
                agentDetails.put("CORID", "");
                agentDetails.put("EMID", "");
                agentDetails.put("CTCTR", "");
                agentDetails.put("Group_ID", "");
                agentDetails.put("VER", AvailabilitySMPR.this.appVersion);
                agentDetails.put("BID", AvailabilitySMPR.this.prefs.getString("AgencyID", null));
                agentDetails.put("BTID", AvailabilitySMPR.this.prefs.getString("TerminalID", null));
                agentDetails.put("AGTYP", AvailabilitySMPR.this.prefs.getString("AgentType", null));
                agentDetails.put("BRID", AvailabilitySMPR.this.prefs.getString("BranchID", null));
                agentDetails.put("IBRID", AvailabilitySMPR.this.prefs.getString("BranchID", null));
                agentDetails.put("Platform", "B");
                agentDetails.put("ProjectID", AvailabilitySMPR.this.prefs.getString("Product_code", null));
                agentDetails.put("UID", null);
                agentDetails.put("APPCurrency", AvailabilitySMPR.this.prefs.getString("Currency", null));
                JSONObject segmentDetails = new JSONObject();
                segmentDetails.put("Adult", adults);
                segmentDetails.put("Child", children);
                segmentDetails.put("Infant", infants);
                segmentDetails.put("AppType", "M");
                segmentDetails.put("BaseDestination", toCode);
                segmentDetails.put("BaseOrigin", fromCode);
                segmentDetails.put("BookingType", "B2B");
                segmentDetails.put("ClassType", classCode);
                segmentDetails.put("SegmentType", "D");
                segmentDetails.put("RTSpecial", "");
                segmentDetails.put("TripType", tripTypeCode);
                JSONObject fareRequest = new JSONObject();
                fareRequest.put("AgentDetails", agentDetails);
                fareRequest.put("SegmnetDetails", segmentDetails);
                fareRequest.put("Token", AvailabilitySMPR.this.outboundFilterKey);
                fareRequest.put("Token1", AvailabilitySMPR.this.returnFilterKey);
                fareRequest.put("isStudentFare", AvailabilitySMPR.this.sessionPrefs.getString("IsStudent"));
                fareRequest.put("isArmyFare", AvailabilitySMPR.this.sessionPrefs.getString("IsArmaedForce"));
                fareRequest.put("isSnrCitizenFare", AvailabilitySMPR.this.sessionPrefs.getString("IsSeniorCitizen"));
                fareRequest.put("isroundtripspecial", false);
                TravelApiClient b2bApiClient = new TravelApiClient(AvailabilitySMPR.this.getApplicationContext());
                AvailabilitySMPR.this.fareResponse = new JSONObject();
                new StringBuilder().append("------111111111111-----").append(fareRequest);
                AvailabilitySMPR.this.fareResponse = b2bApiClient.invokeHostCheck(fareRequest, "");
                new StringBuilder().append("------111111111111-----").append(AvailabilitySMPR.this.fareResponse);
                AvailabilitySMPR.this.popupAction = AvailabilitySMPR.this.fareResponse.getString("ResultCode");
                AvailabilitySMPR.this.errorMessage = AvailabilitySMPR.this.fareResponse.getString("Error");
                AvailabilitySMPR.this.alertMessage = AvailabilitySMPR.this.fareResponse.getString("AlertMessage");
                AvailabilitySMPR.this.allFlightsArray = AvailabilitySMPR.this.fareResponse.getJSONArray("_MFlights");
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
                return null;
            } catch (NullPointerException e) {
                new StringBuilder().append("----- No Response From Server---111111111111-----").append(e);
                return null;
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            try {
                AvailabilitySMPR.this.progressDialog.dismiss();
                if (AvailabilitySMPR.this.popupAction.equals("1")) {
                    new JSONObject();
                    String grossFare = AvailabilitySMPR.this.allFlightsArray.getJSONObject(0).getString("GrossFare");
                    if (grossFare.contains("|")) {
                        grossFare = grossFare.split("\\|")[0];
                    }
                    new StringBuilder().append("").append(grossFare);
                    if (!AvailabilitySMPR.this.alertMessage.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(AvailabilitySMPR.this.errorMessage);
                        sb.append("\n\n");
                        sb.append(AvailabilitySMPR.this.alertMessage);
                        AvailabilitySMPR.this.showActionPopup(sb.toString(), "Confirmation Alert");
                    } else if (AvailabilitySMPR.this.errorMessage.isEmpty()) {
                        new ProceedToPassengerTask().execute();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(AvailabilitySMPR.this.errorMessage);
                        sb.append("\n\n");
                        sb.append(AvailabilitySMPR.this.alertMessage);
                        AvailabilitySMPR.this.showActionPopup(sb.toString(), "Confirmation Alert");
                    }
                } else if (AvailabilitySMPR.this.popupAction.equals("2")) {
                    AvailabilitySMPR.this.progressDialog.dismiss();
                    StringBuilder sb = new StringBuilder();
                    sb.append(AvailabilitySMPR.this.errorMessage);
                    sb.append("\n\n");
                    sb.append(AvailabilitySMPR.this.alertMessage);
                    AvailabilitySMPR.this.showActionPopup(sb.toString(), "Confirmation Alert");
                } else {
                    AvailabilitySMPR.this.progressDialog.dismiss();
                    AvailabilitySMPR.this.showActionPopup(AvailabilitySMPR.this.errorMessage, "Information");
                }
            } catch (NullPointerException e) {
                AvailabilitySMPR.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (JSONException e) {
                AvailabilitySMPR.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                Toast.makeText(AvailabilitySMPR.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilitySMPR.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Saves the fare response with its meals and baggage, then opens the passenger screen.
     */
    public class ProceedToPassengerTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilitySMPR.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            AvailabilitySMPR.this.sessionPrefs.putString("SelectResonce", AvailabilitySMPR.this.fareResponse.toString());
            try {
                new JSONArray();
                JSONArray meals = AvailabilitySMPR.this.fareResponse.getJSONArray("Meals");
                AvailabilitySMPR.this.sessionPrefs.putString("Mealarray", meals.toString());
                new JSONArray();
                JSONArray baggage = AvailabilitySMPR.this.fareResponse.getJSONArray("Baggage");
                AvailabilitySMPR.this.sessionPrefs.putString("Baggagearray", baggage.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                    AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
                    return;
                }
                AvailabilitySMPR.this.startActivity(new Intent(AvailabilitySMPR.this, FlightPassenger.class));
                AvailabilitySMPR.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                this.progressDialog.cancel();
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilitySMPR.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
