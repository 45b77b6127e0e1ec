package com.pelrelio.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import com.android.volley.RequestQueue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.prefs.BookedFlight;
import app.prefs.RacDatabaseHelper;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import views.EmptyStateView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import android.util.Log;
import org.json.JSONException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import java.util.Collections;
import java.util.Comparator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import java.util.Set;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.widget.CompoundButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.prefs.FlightDetailAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.util.TypedValue;
import java.util.Stack;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import java.text.DateFormat;
import java.text.ParseException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Screen that lists flight search results and holds the filter, sort and booking state for them.
 * Every field is package-private or private state of this one activity; none of it is static, so a
 * recreated activity starts again from these initial values.
 * Screen that lists the one-way flight options held in availabilityJson. It rebuilds the list each
 * time the user's fare, time, airline, stop and category filters change.
 * Screen listing flight results. The filter, sort and share actions stay blocked until the
 * airline, flight and fare loads have all set their flags to true.
 * Activity that asks the availability service for flights matching the trip held in sessionStore
 * and shows the results. Many fields are read and written from the background task's
 * doInBackground and from onPostExecute, so the order in which the task sets them matters.
 */
@SuppressWarnings("deprecation")
public class FlightListActivity extends FragmentActivity implements View.OnClickListener {
    //******************* variables ********************//
    LinearLayout airlineFilterLayout;
    ExpandableListView expandableFlightList;
    Typeface robotoLight;
    TextView departureTimeText;
    LinearLayout priceFilterLayout;
    TextView noFlightHeaderText;
    Typeface robotoBlack;
    TextView arrivalTimeText;
    LinearLayout timeFilterLayout;
    TextView noFlightFooterText;
    Typeface robotoRegular;
    RacDatabaseHelper dbHelper;
    int tranCount;
    String departureTime;
    String selectedDate;
    TextView originText;
    String arrivalTime;
    SimpleDateFormat dateFormat;
    TextView destinationText;
    String fromCity;
    String originCode;
    Date parsedDate;
    TextView returnOriginText;
    String toCity;
    String destinationCode;
    TextView returnDestinationText;
    String departureDate;
    String returnArrivalTime;
    View touchedView;
    TextView dateText;
    Button selectFscButton;
    String returnDepartureTime;
    TextView returnDateText;
    Button selectLccButton;
    String selectedFlightNumber;
    Button accountBalanceButton;
    RecyclerView flightRecycler;
    Button bookedHistoryButton;
    EmptyStateView emptyStateView;
    AppBarLayout appBar;
    CheckBox directFlightsCheckBox;
    CheckBox morningCheckBox;
    JSONArray flightArray;
    CheckBox afternoonCheckBox;
    ImageView backImageView;
    CheckBox eveningCheckBox;
    String tripType;
    CheckBox nightCheckBox;
    ArrayList<String> airlineNames;
    String searchType;
    CheckBox refundableCheckBox;
    ArrayList<String> airlineCodes;
    JSONObject fareResponse;
    TextView sortCheapText;
    ArrayList<String> departureTimes;
    JSONObject searchRequest;
    TextView sortFastText;
    ArrayList<String> arrivalTimes;
    String errorMessage;
    TextView sortEarlyText;
    ArrayList<String> fareAmounts;
    RelativeLayout loaderLayout;
    TextView sortLateText;
    String origin;
    LinearLayout resultsLayout;
    TextView sortHighText;
    TextView totalFareText;
    String destination;
    ImageView leftArrowImage;
    LinearLayout containerLayout;
    ImageView rightArrowImage;
    ImageView doneIconImage;
    LinearLayout sortLayout;
    Dialog loaderDialog;
    ProgressBar loadingBar;
    LinearLayout filterLayout;
    Dialog sortDialog;
    String minTime;
    ProgressDialog progressDialog;
    Boolean isOneWay;
    SharedPreferences prefs;
    String maxTime;
    Boolean airlinesLoaded;
    MoneyPrefs sessionStore;
    int selectedPosition;
    Boolean fareCheckedFlag;
    String sessionKey;
    RecyclerView.LayoutManager layoutManager;
    Boolean flightsLoaded;
    AssetManager assets;
    LinearLayout leftLayout;
    RecyclerView.Adapter flightAdapter;
    Boolean fareLoaded;
    String agentId;
    LinearLayout rightLayout;
    List<FlightRecord> flightRecords;
    String departDate;
    String terminalId;
    LinearLayout checkBoxContainer;
    List<BookedFlight> bookedFlights;
    String returnDate;
    String userName;
    ArrayList<String> selectedAirlines;
    ArrayList<String> flightJsonList;
    String passengerClass;
    String branchId;
    ArrayList<String> selectedFareTypes;
    FloatingActionButton baseFab;
    int adultCount;
    String appVersion;
    FloatingActionButton createFab;
    ImageView fareNormalImage;
    LinearLayout mainFilterLayout;
    FloatingActionButton filterFab;
    ImageView fareRefundImage;
    Button applyButton;
    FloatingActionButton baseFabNextPrevious;
    String originCity;
    ArrayList<ArrayList<HashMap<String, String>>> childData;
    Button resetButton;
    FloatingActionButton nextFab;
    String destinationCity;
    ArrayList<HashMap<String, String>> groupData;
    Button doneButton;
    FloatingActionButton previousFab;
    TextView flightCountText;
    RangeSeekBar<Double> priceSlider;
    LinearLayout nextLayout;
    RangeSeekBar<Integer> durationSlider;
    LinearLayout fscLccLayout;
    LinearLayout previousLayout;
    String baseFare;
    LinearLayout directFlightsLayout;
    LinearLayout whatsappLayout;
    String resultCode;
    String minPrice;
    LinearLayout shareLayout;
    Button supportButton;
    String maxPrice;
    Toast toast;
    private Animation openAnimation;
    String summaryText;
    String sortOrder;
    private Animation closeAnimation;
    String airlineFilter;
    Typeface latoHeavy;
    LinearLayout leftSubLayout;
    JSONObject filterJson;
    Typeface robotoThin;
    LinearLayout stopsFilterLayout;
    Typeface robotoMedium;
    ProgressBar fareLoadingBar;
    /**
     * Empty strings, not null, so these filters can be compared and concatenated before any choice
     * is made.
     */
    String selectedAirlineCode = "";
    String selectedStops = "";
    String selectedTime = "";
    JSONObject requestJson = new JSONObject();
    JSONObject responseJson = new JSONObject();
    JSONObject onwardFareJson = new JSONObject();
    JSONObject returnFareJson = new JSONObject();
    JSONObject selectedFlightJson = new JSONObject();
    /**
     * Boxed Boolean set to FALSE here so unboxing it never throws; the other Boolean fields have
     * no initial value and start as null.
     */
    Boolean isFiltered = Boolean.FALSE;
    /**
     * Kept as a string starting at "1", so paging is 1-based, not 0-based.
     */
    String pageIndex = "1";
    JSONObject segmentJson = new JSONObject();
    /**
     * "ALL" is the starting stops filter, so no flight is excluded by stop count until it changes.
     */
    String stopsFilter = "ALL";
    /**
     * "ADT" is the passenger type code in use when no other is set.
     */
    String passengerTypeCode = "ADT";
    String originName = "";
    String destinationName = "";
    String travelDateLabel = "";
    ArrayList<String> airlineList = new ArrayList<>();
    ArrayList<String> airlineCodeList = new ArrayList<>();
    /**
     * Held as a string starting at "0", the first entry.
     */
    String selectedIndex = "0";
    /**
     * Hours are kept as decimal strings so they can be parsed as doubles; the default window 0.0
     * to 23.0 admits every departure hour.
     */
    String minDepartureHour = "0.0";
    String maxDepartureHour = "23.0";
    /**
     * Refers to this activity, so it lives only as long as the activity itself.
     */
    Context context = this;
    ArrayList<String> priceList = new ArrayList<>();
    /**
     * A set, so each airline is held once no matter how many flights it runs.
     */
    HashSet<String> uniqueAirlines = new HashSet<>();
    boolean isSortApplied = false;
    JSONObject airlineFilterJson = new JSONObject();
    /**
     * Same 0.0 to 23.0 default window as the departure hours, applied to arrival times.
     */
    String minArrivalHour = "0.0";
    String maxArrivalHour = "23.0";
    /**
     * Fixed capacity of 100 slots; checkBoxCount is the number of slots in use, so any code that
     * adds an airline check box must stay below 100 or the array store throws
     * ArrayIndexOutOfBoundsException.
     */
    CheckBox[] airlineCheckBoxes = new CheckBox[100];
    /**
     * Next free index into airlineCheckBoxes; it starts at 0 and must stay in step with the slots
     * filled.
     */
    int checkBoxCount = 0;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String shareText = "";
    JSONArray onwardSegments = new JSONArray();
    JSONArray returnSegments = new JSONArray();
    JSONArray fareArray = new JSONArray();
    JSONArray taxArray = new JSONArray();
    JSONArray passengerArray = new JSONArray();
    JSONArray baggageArray = new JSONArray();
    JSONArray availabilityArray = new JSONArray();
    JSONObject bookingRequest = new JSONObject();
    JSONObject bookingResponse = new JSONObject();
    JSONObject fareRuleJson = new JSONObject();
    // JSON keys of a flight segment
    String originKey = "Origin";
    String destinationKey = "Destination";
    String departureDateTimeKey = "DepartureDateTime";
    String arrivalDateTimeKey = "ArrivalDateTime";
    String flightNumberKey = "FlightNumber";
    String classKey = "Class";
    /**
     * Starts at 0 for each new activity instance.
     */
    int retryCount = 0;
    /**
     * Null until a queue is assigned; callers must not use it before then.
     */
    RequestQueue requestQueue = null;
    private boolean isFabExpanded = false;
    private boolean isNextPrevFabExpanded = false;
    Calendar calendar = Calendar.getInstance();
    ArrayList<String> departureDates = new ArrayList<>();
    ArrayList<String> returnDates = new ArrayList<>();
    String selectedFareKey = "";
    JSONArray selectedFlights = new JSONArray();
    ArrayList<String> fareKeys = new ArrayList<>();
    JSONObject selectedFareJson = new JSONObject();


    RelativeLayout bottomLayout;
    Dialog dialog;
    FloatingActionButton filterButton;
    CheckBox commissionCheckBox;
    LinearLayout headerLayout;
    EmptyStateView emptyView;
    String minAmount2;
    String maxAmount;
    JSONObject availabilityJson = new JSONObject();
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;

    int drawState = 0;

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
                                                int hours = ln / 60;
                                                int minutes = ln % 60;
                                                journeyTime = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                                            } else {
                                                journeyTime = "0" + "h " + "0" + "m";
                                            }
                                            String flyingTime;
                                            if (!flyingTime_.equals("")) {
                                                Integer.parseInt(flyingTime_);
                                                int ln = Integer.parseInt(flyingTime_);
                                                int hours = ln / 60;
                                                int minutes = ln % 60;
                                                flyingTime = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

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
                            int hours = ln / 60;
                            int minutes = ln % 60;
                            journeyTime = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            journeyTime = "0" + "h " + "0" + "m";
                        }
                        String flyingTime;
                        if (!flyingTime_.equals("")) {
                            Integer.parseInt(flyingTime_);
                            int ln = Integer.parseInt(flyingTime_);
                            int hours = ln / 60;
                            int minutes = ln % 60;
                            flyingTime = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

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

    CheckBox checkBox;
    List<BookedFlight> fareItems;


    /**
     * Rebuilds flights2, flightMaps, flightJsonList and the adapter from the "_FAvail" array.
     * minFare, maxFare, minDeparture and maxDeparture must parse as doubles. airlines, stops and
     * categories are matched with String.contains, so a value passes if it appears anywhere inside
     * them, including as part of a longer name. flightJsonList, fareItems, flightMaps,
     * flightGroups, commissionCheckBox and the views must already be set up, or the outer catch
     * ends the call early.
     */
    private void filterFlights2(String minFare, String maxFare, String minDeparture, String maxDeparture,
                               String airlines, String stops, String categories) {

        try {
            // flights2 gets a new list here, so an adapter built on the previous call keeps its
            // old list and does not see this rebuild.
            flights2 = new ArrayList<FlightRecord>();
            flightJsonList.clear();
            flights2.clear();
            fareItems.clear();
            // Starting values lie outside the 0–24 range, so the first departure hour read always
            // replaces both of them.
            double maxValueDepartureTime = -1;
            double minValueDepartureTime = 24.0;
            assets = getAssets();
            // The commission toggle is reset because a new adapter is attached below with this
            // same checkbox.
            commissionCheckBox.setChecked(false);
            JSONArray mainOneWayAvailabilityArray = availabilityJson.getJSONArray("_FAvail");
            JSONArray OneWayAvailabilityArray = mainOneWayAvailabilityArray;

            // set once a first segment passed all filters; later segments then only need airline, stops and category
            boolean hasMatch = false;
            for (int i = 0; i < OneWayAvailabilityArray.length(); i++) {
                JSONObject record = OneWayAvailabilityArray.getJSONObject(i);
                JSONArray flightsArray = record.getJSONArray("Flights");


                for (int j = 0; j < flightsArray.length(); j++) {

                    JSONObject flightIndex = flightsArray.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Only the first segment of each record counts toward the departure-time
                    // range. Connecting segments would otherwise widen the bounds offered to the
                    // time filter.
                    if (j == 0) {
                        // The departure hour is the text from index 12 up to three characters
                        // before the end, parsed as a double. For a 17-character value, that is
                        // characters 12 and 13. A shorter or differently shaped string throws, and
                        // the outer catch ends the call.
                        if (Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) > maxValueDepartureTime) {
                            maxValueDepartureTime = Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3));
                            defaultMaxTime = String.valueOf(maxValueDepartureTime);

                        }
                        if (Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) < minValueDepartureTime) {
                            minValueDepartureTime = Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3));
                            defaultMinTime = String.valueOf(minValueDepartureTime);


                        }

                    }
                    // The fare limits are the lowest and the highest fare of all rows, whatever
                    // order a sort has put them in (high to low puts the dearest row first). The
                    // chosen range in minPrice and maxPrice is kept for the next filter.
                    if (i == 0 && j == 0 || Double.parseDouble(flightIndex.getString("GrossFare")) < Double.parseDouble(minAmount2)) {
                        minAmount2 = flightIndex.getString("GrossFare");
                    }

                    if (i == 0 && j == 0 || Double.parseDouble(flightIndex.getString("GrossFare")) > Double.parseDouble(maxAmount)) {
                        maxAmount = flightIndex.getString("GrossFare");
                    }

                    // A first segment must pass every filter: fare range, departure range,
                    // airline, stops and category. The fare and time bounds are inclusive on both
                    // ends.
                    if (Double.parseDouble(flightIndex.getString("GrossFare")) >= Double.parseDouble(minFare)
                            && Double.parseDouble(flightIndex.getString("GrossFare")) <= Double.parseDouble(maxFare)
                            && Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minDeparture)
                            && Double.parseDouble(flightIndex.getString("DepartureDateTime").toString().substring(12, flightIndex.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxDeparture)
                            && j == 0
                            && airlines.toString().contains(flightIndex.getString("AirlineName"))
                            && stops.contains(flightIndex.getString("Stops").toString().trim())
                            && categories.contains(flightIndex.getString("AirlineCategory").toString().trim())) {

                        JSONObject jObject = new JSONObject();
                        String flightNumber = flightIndex.getString("FlightNumber");
                        String grossFare = flightIndex.getString("GrossFare");
                        String departureDateTime = flightIndex.getString("DepartureDateTime");
                        String arrivalDateTime = flightIndex.getString("ArrivalDateTime");

                        String classs = flightIndex.getString("Class");
                        String origin = flightIndex.getString("Origin");
                        String destination = flightIndex.getString("Destination");

                        String flyingTime = flightIndex.getString("FlyingTime");
                        String journeyTime = flightIndex.getString("JourneyTime");
                        String journey = "0";
                        String flying = "0";
                        // Minutes are turned into hours and minutes, for example 125 becomes "2h
                        // 5m". An empty value gives "0h 0m". A non-numeric value throws and ends
                        // the call through the outer catch.
                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int journeyHour = (Integer.parseInt(journeyTime)) / 60;
                            int journeyMinute = (Integer.parseInt(journeyTime)) % 60;
                            journey = String.valueOf(journeyHour) + "h " + String.valueOf(journeyMinute) + "m";
                        } else {
                            journey = "0" + "h " + "0" + "m";
                        }
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int flyingHour = (Integer.parseInt(flyingTime)) / 60;
                            int flyingMinute = (Integer.parseInt(flyingTime)) % 60;
                            flying = String.valueOf(flyingHour) + "h " + String.valueOf(flyingMinute) + "m";
                        } else {
                            flying = "0" + "h " + "0" + "m";
                        }
                        String refNumber = flightIndex.getString("RefNum");
                        String comission = flightIndex.getString("Comission");
                        String serviceCharge = flightIndex.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalDateTime);
                        map.put("Class", classs);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flying);
                        map.put("JourneyTime", journey);
                        // The logo key is the first two characters of the flight number. A number
                        // shorter than two characters throws.
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", fromCity);
                        map.put("BaseDestination", toCity);
                        map.put("Triptype", tripType);
                        map.put("Commission", comission);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", flightIndex.getString("Baggage"));
                        map.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        map.put("Refundable", flightIndex.getString("Refundable"));
                        map.put("Stops", flightIndex.getString("Stops"));
                        map.put("AirlineCategory", flightIndex.getString("AirlineCategory"));
                        map.put("StockType", flightIndex.getString("StockType"));
                        FlightRecord flightObject = new FlightRecord();

                        jObject.put("FlightNumber", flightNumber);
                        jObject.put("GrossFare", grossFare);
                        jObject.put("DepartureDateTime", departureDateTime);
                        jObject.put("ArrivalDateTime", arrivalDateTime);
                        jObject.put("Class", classs);
                        jObject.put("Origin", origin);
                        jObject.put("Destination", destination);
                        // The raw minute value is stored here, while the map above holds the
                        // formatted "h m" text. Readers of the two must expect different formats.
                        jObject.put("FlyingTime", flyingTime);
                        jObject.put("JourneyTime", journey);

                        jObject.put("FlightLogo", flightNumber.substring(0, 2));
                        jObject.put("RefNumber", refNumber);
                        jObject.put("BaseOrigin", fromCity);
                        jObject.put("BaseDestination", toCity);
                        jObject.put("Triptype", tripType);
                        jObject.put("Commission", comission);
                        jObject.put("CNX", flightIndex.getString("CNX"));
                        jObject.put("ServiceCharge", serviceCharge);
                        jObject.put("Baggage", flightIndex.getString("Baggage"));
                        jObject.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("Stops", flightIndex.getString("Stops"));
                        jObject.put("AirlineCategory", flightIndex.getString("AirlineCategory"));
                        jObject.put("StockType", flightIndex.getString("StockType"));
                        jObject.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                        jObject.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));

                        // These values are read again from the raw segment for the FlightRecord
                        // below. The setter names do not match what they receive. For example,
                        // setStTime gets the gross fare and setEndTime gets the stop count. Any
                        // code reading FlightRecord must follow this mapping, not the names.
                        String stops1 = flightIndex.getString("Stops");
                        String journeyTime1 = flightIndex.getString("JourneyTime");
                        String departure = flightIndex.getString("DepartureTime");
                        String arrivalTime = flightIndex.getString("ArrivalTime");
                        String flightNumber1 = flightIndex.getString("FlightNumber");
                        String availableSeats = flightIndex.getString("AvailSeat");
                        String configId = flightIndex.getString("Comission");
                        String configId1 = flightIndex.getString("Refundable");
                        String baggageInfo = flightIndex.getString("Baggage");
                        String availabilityType = flightIndex.getString("AvailInfo");
                        String availabilityToken = flightIndex.getString("AirlineName");
                        String flightInternationality = flightIndex.getString("FareTypeDescription");
                        String fareType = flightIndex.getString("NetFare");
                        String fareBasis = flightIndex.getString("ArrivalDateTime");
                        String fare = flightIndex.getString("DepartureDateTime");
                        String validatingAirline = flightIndex.getString("PlatingCarrier");

                        JSONArray joArray2 = new JSONArray();


                        joArray2.put(jObject);
                        int totalDuration = 0;
                        // A single-segment record goes into flightJsonList as a one-element array
                        // built from the filtered segment.
                        if (flightsArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(joArray2));
                        } else {
                            try {

                                JSONArray joArray = new JSONArray();
                                int k = 0;
                                // For connections, every segment of the record is copied.
                                // StockType, FareBasisCode, Refundable and PlatingCarrier always
                                // come from the current segment (flightIndex), so each entry
                                // carries those four values from one segment.
                                while (k < flightsArray.length()) {
                                    JSONObject insider = flightsArray.getJSONObject(k);
                                    JSONObject jObject1 = new JSONObject();
                                    jObject1.put("FlightNumber", insider.getString("FlightNumber"));
                                    jObject1.put("GrossFare", insider.getString("GrossFare"));
                                    jObject1.put("DepartureDateTime", insider.getString("DepartureDateTime"));
                                    // After the loop, arrivalTime holds the last segment's
                                    // arrival, so the record shows the arrival at the final
                                    // destination.
                                    arrivalTime = insider.getString("ArrivalTime");
                                    jObject1.put("ArrivalDateTime", insider.getString("ArrivalDateTime"));
                                    jObject1.put("Class", insider.getString("Class"));
                                    jObject1.put("Origin", insider.getString("Origin"));
                                    jObject1.put("Destination", insider.getString("Destination"));
                                    jObject1.put("FlyingTime", insider.getString("FlyingTime"));
                                    jObject1.put("JourneyTime", insider.getString("JourneyTime"));
                                    jObject1.put("FlightLogo", flightNumber.substring(0, 2));
                                    jObject1.put("RefNumber", insider.getString("RefNum"));
                                    jObject1.put("BaseOrigin", fromCity);
                                    jObject1.put("BaseDestination", toCity);
                                    jObject1.put("Triptype", tripType);
                                    jObject1.put("CNX", insider.getString("CNX"));
                                    jObject1.put("Commission", insider.getString("Comission"));
                                    jObject1.put("ServiceCharge", insider.getString("ServiceCharge"));
                                    jObject1.put("Baggage", insider.getString("Baggage"));
                                    jObject1.put("AvailSeat", insider.getString("AvailSeat"));
                                    jObject1.put("Refundable", insider.getString("Refundable"));
                                    jObject1.put("Stops", insider.getString("Stops"));
                                    jObject1.put("AirlineCategory", insider.getString("AirlineCategory"));
                                    jObject1.put("StockType", flightIndex.getString("StockType"));
                                    jObject1.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                                    jObject1.put("Refundable", flightIndex.getString("Refundable"));
                                    jObject1.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                                    jObject1.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));
                                    // FlyingTime of all segments is summed as minutes, for example
                                    // 90 + 75 gives 165. An empty or non-numeric value throws and
                                    // is caught just below, so the sum is left partial.
                                    totalDuration += Integer.parseInt(insider.getString("FlyingTime"));
                                    journeyTime1 = insider.getString("JourneyTime");
                                    joArray.put(jObject1);
                                    k++;
                                }
                                // On this branch j is 0, so this adds only when the record has one
                                // segment. Multi-segment records get their full itinerary JSON
                                // from the branch below, once their last segment is reached.
                                if (flightsArray.length() - 1 == j) {
                                    flightJsonList.add(String.valueOf(joArray));
                                }


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        String totalJourney = String.valueOf(totalDuration);
                        // If the summed flying time is zero, or the summing failed before adding
                        // anything, the last segment's JourneyTime is used instead.
                        if (totalJourney.equals("0")) {
                            totalJourney = journeyTime1;
                        }

                        flightObject.setStTime(grossFare);
                        flightObject.setEndTime(stops1);
                        flightObject.setStDate(totalJourney);
                        flightObject.setTckStatus(arrivalTime);
                        flightObject.setFlightName(departure);
                        flightObject.setFlightNo(flightNumber1);
                        flightObject.setEndPlace(availableSeats);
                        flightObject.setStDay(configId);
                        flightObject.setEndDay(configId1);
                        flightObject.setStPlace1(refNumber);
                        flightObject.setStPlace(baggageInfo);
                        flightObject.setEndPlace1(availabilityType);
                        flightObject.setTimings(availabilityToken);
                        flightObject.setEndDate(flightInternationality);
                        flightObject.setTimings2(fareType);
                        flightObject.setAirlineCode(fareBasis);
                        flightObject.setBookingRef(fare);
                        flightObject.setPnr(validatingAirline);
                        flights2.add(flightObject);
                        flightMaps.add(map);
                        // Marks that a first segment has passed, so later segments of this record
                        // are checked only on airline, stops and category. hasMatch is never reset
                        // per record, so once set it stays true for the rest of the call.
                        hasMatch = true;
                    } else if (hasMatch && j != 0
                            && airlines.toString().contains(flightIndex.getString("AirlineName"))
                            && stops.contains(flightIndex.getString("Stops").toString().trim())
                            && categories.contains(flightIndex.getString("AirlineCategory").toString().trim())) {
                        // A connecting segment adds only to flightMaps, and to flightJsonList when
                        // it is the last one. It does not add to flights2, so the list count shown
                        // covers first segments only.
                        JSONObject jObject = new JSONObject();

                        String flightNumber = flightIndex.getString("FlightNumber");
                        String grossFare = flightIndex.getString("GrossFare");
                        String departureDateTime = flightIndex.getString("DepartureDateTime");
                        String arrivalDateTime = flightIndex.getString("ArrivalDateTime");
                        String classs = flightIndex.getString("Class");
                        String origin = flightIndex.getString("Origin");
                        String destination = flightIndex.getString("Destination");
                        String flyingTime = flightIndex.getString("FlyingTime");
                        String journeyTime = flightIndex.getString("JourneyTime");
                        String journey = "0";
                        String flying = "0";


                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int journeyHour = (Integer.parseInt(journeyTime)) / 60;
                            int journeyMinute = (Integer.parseInt(journeyTime)) % 60;
                            journey = String.valueOf(journeyHour) + "h " + String.valueOf(journeyMinute) + "m";
                        } else {
                            journey = "0" + "h " + "0" + "m";
                        }
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int flyingHour = (Integer.parseInt(flyingTime)) / 60;
                            int flyingMinute = (Integer.parseInt(flyingTime)) % 60;
                            flying = String.valueOf(flyingHour) + "h " + String.valueOf(flyingMinute) + "m";
                        } else {
                            flying = "0" + "h " + "0" + "m";
                        }
                        String refNumber = flightIndex.getString("RefNum");
                        String comission = flightIndex.getString("Comission");
                        String serviceCharge = flightIndex.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalDateTime);
                        map.put("Class", classs);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flying);
                        map.put("JourneyTime", journey);
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", fromCity);
                        map.put("BaseDestination", toCity);
                        map.put("Triptype", tripType);
                        map.put("Commission", comission);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", flightIndex.getString("Baggage"));
                        map.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        map.put("Refundable", flightIndex.getString("Refundable"));
                        map.put("Stops", flightIndex.getString("Stops"));
                        // The FlightRecord made here is not stored anywhere.
                        new FlightRecord();

                        jObject.put("FlightNumber", flightNumber);
                        jObject.put("GrossFare", grossFare);
                        jObject.put("DepartureDateTime", departureDateTime);
                        jObject.put("ArrivalDateTime", arrivalDateTime);
                        jObject.put("Class", classs);
                        jObject.put("Origin", origin);
                        jObject.put("Destination", destination);
                        jObject.put("FlyingTime", flying);
                        jObject.put("JourneyTime", journey);
                        jObject.put("FlightLogo", flightNumber.substring(0, 2));
                        jObject.put("RefNumber", refNumber);
                        jObject.put("BaseOrigin", fromCity);
                        jObject.put("BaseDestination", toCity);
                        jObject.put("CNX", flightIndex.getString("CNX"));
                        jObject.put("Triptype", tripType);
                        jObject.put("Commission", comission);
                        jObject.put("ServiceCharge", serviceCharge);
                        jObject.put("Baggage", flightIndex.getString("Baggage"));
                        jObject.put("AvailSeat", flightIndex.getString("AvailSeat"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("Stops", flightIndex.getString("Stops"));
                        jObject.put("StockType", flightIndex.getString("StockType"));
                        jObject.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                        jObject.put("Refundable", flightIndex.getString("Refundable"));
                        jObject.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                        jObject.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));
                        JSONArray joArray2 = new JSONArray();
                        joArray2.put(jObject);
                        if (flightsArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(joArray2));
                        } else {
                            try {
                                JSONArray joArray = new JSONArray();

                                for (int k = 0; k < flightsArray.length(); k++) {
                                    JSONObject insider = flightsArray.getJSONObject(k);
                                    JSONObject jObject1 = new JSONObject();
                                    jObject1.put("FlightNumber", insider.getString("FlightNumber"));
                                    jObject1.put("GrossFare", insider.getString("GrossFare"));
                                    jObject1.put("DepartureDateTime", insider.getString("DepartureDateTime"));
                                    jObject1.put("ArrivalDateTime", insider.getString("ArrivalDateTime"));
                                    jObject1.put("Class", insider.getString("Class"));
                                    jObject1.put("Origin", insider.getString("Origin"));
                                    jObject1.put("Destination", insider.getString("Destination"));
                                    jObject1.put("FlyingTime", insider.getString("FlyingTime"));
                                    jObject1.put("JourneyTime", insider.getString("JourneyTime"));
                                    jObject1.put("FlightLogo", flightNumber.substring(0, 2));
                                    jObject1.put("RefNumber", insider.getString("RefNum"));
                                    jObject1.put("BaseOrigin", fromCity);
                                    jObject1.put("BaseDestination", toCity);
                                    jObject1.put("CNX", insider.getString("CNX"));
                                    jObject1.put("Triptype", tripType);
                                    jObject1.put("Commission", insider.getString("Comission"));
                                    jObject1.put("ServiceCharge", insider.getString("ServiceCharge"));
                                    jObject1.put("Baggage", insider.getString("Baggage"));
                                    jObject1.put("AvailSeat", insider.getString("AvailSeat"));
                                    jObject1.put("Refundable", insider.getString("Refundable"));
                                    jObject1.put("Stops", insider.getString("Stops"));
                                    jObject1.put("AirlineCategory", insider.getString("AirlineCategory"));
                                    jObject1.put("StockType", flightIndex.getString("StockType"));
                                    jObject1.put("FareBasisCode", flightIndex.getString("FareBasisCode"));
                                    jObject1.put("Refundable", flightIndex.getString("Refundable"));
                                    jObject1.put("PlatingCarrier", flightIndex.getString("PlatingCarrier"));
                                    jObject1.put("FareTypeDescription", flightIndex.getString("FareTypeDescription"));
                                    joArray.put(jObject1);

                                }
                                // The full itinerary is added only when the last segment is
                                // reached. Because a failing segment breaks out of the loop, an
                                // itinerary whose segments do not all pass is never added.
                                if (flightsArray.length() - 1 == j) {
                                    flightJsonList.add(String.valueOf(joArray));
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                        flightMaps.add(map);

                    } else {
                        // The first segment that does not match stops the scan of this record. No
                        // later segment of it is considered; a row its first segment added is taken back.
                        if (j != 0) flights2.remove(flights2.size() - 1);
                        break;
                    }
                }
                // flightMaps is not cleared between records, so each record after the first match
                // adds the same growing list to flightGroups again. drawState shows whether any
                // map has been collected so far: 5 if so, 9 if not.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    flightGroups.add(flightMaps);

                } else {
                    drawState = 9;
                }


            }

            assets = getAssets();
            // flightGroups is not cleared in this call, so the empty state appears only when it
            // was already empty and no record matched.
            if (flightGroups.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                // The header and bottom bars are disabled together with showing the empty view, so
                // filter and sort actions cannot be used on an empty list.
                emptyView.getLeftBehindView();
                headerLayout.setEnabled(false);
                headerLayout.setClickable(false);
                headerLayout.setFocusable(false);
                bottomLayout.setEnabled(false);
                bottomLayout.setClickable(false);
                bottomLayout.setFocusable(false);
                showToast2("Flight not Available");
            }
            ArrayList<String> selectedSeatNumberList = new ArrayList<String>();
            JSONArray seatDataJsonArray = new JSONArray();
            // A fresh adapter is bound on every call over the new flights2. The seat list and seat
            // JSON array passed in start empty each time.
            flightAdapter = new FlightAvailabilityAdapter(flights2,
                    this, assets,
                    commissionCheckBox, "Y", dialog,
                    selectedSeatNumberList, seatDataJsonArray);
            flightRecycler.setAdapter(flightAdapter);
            // The count is the number of itineraries whose segments all match, one row and one
            // flightJsonList entry each.
            flightCountText.setText(flights2.size() + " Flights");
        } catch (Exception ex) {
            // any failure stops the filtering and leaves the list as it was
        }
    }

    JSONArray flights;
    String fromEmail;
    String toEmail;
    ImageView   loadingImage;
    LinearLayout filterLayout2;
    LinearLayout filterLayout3;
    String minAmount;
    Typeface appTypeface;
    JSONObject pendingJson = new JSONObject();
    JSONObject requestData = new JSONObject();
    JSONObject extraData = new JSONObject();
    private boolean fabExpanded = false;
    private boolean isFabNpExpanded = false;

    /**
     * Animations and clickability change together, so the hidden buttons cannot receive taps while
     * the menu is closed. fabExpanded records the current state.
     */
    private void closeLeftMenu() {
        filterLayout3.startAnimation(closeAnimation);
        leftSubLayout.startAnimation(closeAnimation);
        createFab.setClickable(false);
        filterButton.setClickable(false);
        fabExpanded = false;
    }
    /**
     * Same as closeLeftMenu for the next/previous buttons, tracked by isFabNpExpanded.
     */
    private void closeRightMenu() {
        previousLayout.startAnimation(closeAnimation);
        nextLayout.startAnimation(closeAnimation);
        previousFab.setClickable(false);
        nextFab.setClickable(false);
        isFabNpExpanded = false;
    }

    private void openLeftMenu() {
        filterLayout3.startAnimation(openAnimation);
        leftSubLayout.startAnimation(openAnimation);
        createFab.setClickable(true);
        filterButton.setClickable(true);
        fabExpanded = true;
    }

    private void openRightMenu() {
        previousLayout.startAnimation(openAnimation);
        nextLayout.startAnimation(openAnimation);
        previousFab.setClickable(true);
        nextFab.setClickable(true);
        isFabNpExpanded = true;
    }

    /**
     * Must run before any open or close method, which start these animations.
     */
    private void loadAnimations() {
        openAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_open);
        closeAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_close);
    }

    /**
     * Opens a WhatsApp link prefilled with the flight details and the agency's contact lines. Any
     * failure, such as a null "EmailID" preference, is caught and logged, and nothing opens.
     */
    private void shareOnWhatsApp(String flightDetails, String mobileNumber)
    {
        try
        {
            String message = "*Your Flight Information for " + sessionStore.getValue("WOrgCity") + " - " + sessionStore.getValue("WDesCity")
                    + "\ud83d\udcc3\ud83d\udc47*\n\n" + flightDetails
                    + "\n\n*R* --> Refundable\n*NR* --> Non Refundable\n\n*Thank you for choosing "
                    + sessionStore.getValue("AgencyName").trim()
                    + ".* \nIn case of any urgent support \ud83c\udfea \n*Contact* \u260e : *"
                    + sessionStore.getValue("PhoneNo").trim().replace(" ", "") + "*\n*Mobile* \ud83d\udcf2 : *"
                    + sessionStore.getValue("PhoneNo").trim().replace(" ", "") + "*\n*Email* \ud83d\udce7 : *"
                    + prefs.getString("EmailID", null).trim() + "*\n";
            // The number is given India's "91" calling code, so mobileNumber is expected without a
            // country code, for example "9876543210" becomes "919876543210".
            String phoneNumber = "91" + mobileNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + Uri.encode(message)));
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    // Starts the data loading tasks in parallel.
    private void startDataTasks()
    {
        // THREAD_POOL_EXECUTOR lets the five loads run at the same time; execute() would run them
        // one after another. They may finish in any order.
        new FlightSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new FlightSearchTask5().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new FlightSearchTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new FlightSearchTask3().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        new FlightSearchTask4().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Shows message in the custom toast layout, centred on screen, for the short duration.
     */
    private void showToast(String message)
    {
        View layout = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        ((TextView) layout.findViewById(R.id.customToastText)).setText(message);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Returns a new array ordered by "JourneyTime" ascending, read as a decimal number. Entries
     * that are not JSON objects are left out of the list being sorted.
     */
    public static JSONArray sortByJourneyTime(JSONArray jsonArr) {
        JSONArray sortedJsonArray = new JSONArray();
        try {

            List<JSONObject> jsonValues = new ArrayList<JSONObject>();

            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("*******").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>() {

                public int compare(JSONObject a, JSONObject b)
                {
                    String journey1 = "";
                    String journey2 = "";
                    Double value1=0.00,value2=0.00;
                    try {
                        // If either entry lacks "JourneyTime", the JSONException is caught and
                        // both values stay 0.00, so the pair compares as equal.
                        journey1 = String.valueOf(a.get("JourneyTime"));
                        journey2 = String.valueOf(b.get("JourneyTime"));

                        float value1_new,value2_new;
                        // A value that Float cannot parse throws NumberFormatException, which this
                        // catch does not handle. It ends the sort, and the outer catch returns
                        // whatever has been copied so far, which is an empty array.
                        value1_new=Float.parseFloat(journey1);
                        value2_new=Float.parseFloat(journey2);
                        new StringBuilder().append("").append(value1_new*60);
                        new StringBuilder().append("").append(60*value2_new);
                        value1=(double)value1_new;
                        value2=(double)value2_new;
                    } catch (JSONException e) {
                        new StringBuilder().append("").append(e);
                    }

                    return (value1).compareTo(value2);
                }
            });

            // The copy loop runs up to the input length, so it assumes every input entry made it
            // into jsonValues.
            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));
            }

        } catch (Exception e)  {
            new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }


    /**
     * Returns a new array ordered by "DepartureTime" ascending. Each time is compared as the
     * number left after removing its colons.
     */
    public static JSONArray sortByDepartureTime(JSONArray jsonArr) {
        JSONArray sortedJsonArray = new JSONArray();
        try {

            List<JSONObject> jsonValues = new ArrayList<JSONObject>();

            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("*******").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>() {


                public int compare(JSONObject a, JSONObject b) {
                    String departure1 = "";
                    String departure2 = "";
                    Double v1=0.00;
                    Double v2=0.00;
                    try {
                        // A missing key leaves both values at 0.00, so the pair compares as equal.
                        departure1 = String.valueOf(a.get("DepartureTime"));
                        departure2 = String.valueOf(b.get("DepartureTime"));
                        // "09:45" becomes 945 and "13:05" becomes 1305, so for "HH:mm" values
                        // numeric order matches clock order.
                        String s1 = departure1.replace(":", "");
                        String s2 = departure2.replace(":", "");
                        v1 = Double.parseDouble(s1);
                        v2 = Double.parseDouble(s2);
                    } catch (JSONException e) {
                        new StringBuilder().append("").append(e);
                    }

                    return (v1).compareTo(v2);
                }
            });

            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));
            }

        } catch (Exception e)  {
            new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }
    /**
     * Returns a new array ordered by "Fare", cheapest first. "Fare" is expected to hold a String,
     * and the cast below depends on it.
     */
    public static JSONArray sortByFare(JSONArray jsonArr) {
        JSONArray sortedJsonArray = new JSONArray();
        try {
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("===").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>()
            {
                public int compare(JSONObject a, JSONObject b)
                {
                    String fare1 = null;
                    String fare2 = null;
                    Double v1 = 0.00;
                    Double v2 = 0.00;
                    // Every exception is caught here, including a failed cast or a failed number
                    // parse. Any value not yet parsed stays 0.00, so that fare is ranked as zero.
                    try {

                        new StringBuilder().append("****ii***").append(a.get("Fare"));
                        new StringBuilder().append("****jj***").append(b.get("Fare"));
                        fare1 = (String) a.get("Fare");
                        fare2 = (String) b.get("Fare");
                        String fare1st = String.valueOf(fare1);
                        String fare2nd = String.valueOf(fare2);
                        v1=Double.valueOf(fare1st);
                        v2=Double.valueOf(fare2nd);
                        new StringBuilder().append("****ii***").append(v1);
                        new StringBuilder().append("****jj***").append(v2);
                    }
                    catch (JSONException e) {
                        new StringBuilder().append("*******").append(e);
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("*******").append(e);
                    }
                    return (v1).compareTo(v2);
                }
            });




            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));

            }
        } catch(Exception e) {
           new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }



    /**
     * Same as sortByFare but highest fare first, because the comparison below is reversed. Only
     * JSONException is caught here, so a non-String or unparsable fare ends the sort, and the
     * outer catch returns the array copied so far.
     */
    public static JSONArray sortByFareDescending(JSONArray jsonArr)
    {
        JSONArray sortedJsonArray = new JSONArray();
        try {
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArr.length(); i++) {
                try {
                    jsonValues.add(jsonArr.getJSONObject(i));
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new StringBuilder().append("===").append(e);
                }
            }

            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    String fare1 = null;
                    String fare2 = null;
                    Double v1 = 0.00;
                    Double v2 = 0.00;
                    try {
                        fare1 = (String) a.get("Fare");

                        fare2 = (String) b.get("Fare");
                        String fare1st = String.valueOf(fare1);
                        String fare2nd = String.valueOf(fare2);
                        v1=Double.parseDouble(fare1st);
                        v2=Double.parseDouble(fare2nd);
                    } catch (JSONException e) {
                        new StringBuilder().append("*******").append(e);
                    }

                    // Arguments are swapped relative to sortByFare, which gives descending order.
                    return (v2).compareTo(v1);
                }
            });

            for (int i = 0; i < jsonArr.length(); i++) {
                sortedJsonArray.put(jsonValues.get(i));

            }

        } catch (Exception e) {
            new StringBuilder().append("").append(e);
        }
        return sortedJsonArray;
    }


    /**
     * Reuses the shared dialog for the email form. It cannot be cancelled from outside, so only
     * Send or Cancel closes it.
     */
    public void showEmailPopup()
    {

        try
        {
            // A one-element array so the anonymous listener below can assign the first selected
            // token.
            final String[] token = new String[1];
            dialog.setContentView(R.layout.popup_mail_avail);
            dialog.setCancelable(false);
            Button Sendbtn = (Button) dialog.findViewById(R.id.but_Send);
            Button Cancelbtn = (Button) dialog.findViewById(R.id.but_CANCEL);
            EditText fromMail=(EditText)dialog.findViewById(R.id.from_address);
            EditText toMail=(EditText)dialog.findViewById(R.id.to_addres);
            fromMail.setText(sessionStore.getValue("EmailID"));

            toMail.setFocusable(true);
            toMail.requestFocus();
            Sendbtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isInternetConnected())
                    {
                        fromEmail = fromMail.getText().toString().trim();
                        toEmail = toMail.getText().toString().trim();

                        // The selected reference numbers are turned into {"Token": ...} objects in
                        // flights, one per list element.
                        String selectedRefs = FlightAvailabilityAdapter.selectedRefNumbers.toString();
                        // Strips brackets and spaces, so "[A, B]" becomes "A,B". This copy is used
                        // only to count entries.
                        String txtWithoutSpaceST = selectedRefs.replace("[", "").replace("]", " ").replace(" ", "").toString();
                        txtWithoutSpaceST = txtWithoutSpaceST.trim();
                        new StringBuilder().append("").append(txtWithoutSpaceST);
                        // Entries are one more than the commas: "A,B" has one comma, giving 2. An
                        // empty selection "[]" becomes "" and still gives 1.
                        int commaCount = 1;

                        for (int n1 = 0; n1 < txtWithoutSpaceST.length(); ++n1) {
                            if (txtWithoutSpaceST.charAt(n1) == ',')
                                commaCount++;
                        }
                        new StringBuilder().append("").append(commaCount);
                        // The split uses the original list text. Each piece has its brackets and
                        // spaces removed below, so "[A" and " B]" become "A" and "B".
                        txtWithoutSpaceST = "" + selectedRefs;
                        String[] arr = txtWithoutSpaceST.split(",");
                        flights = new JSONArray();
                        for (int n2 = 0; n2 < commaCount; n2++)
                        {

                            try
                            {

                                JSONObject token2 = new JSONObject();
                                token2.put("Token", arr[n2].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                new StringBuilder().append("*******").append(arr[n2].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                flights.put(token2);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                new StringBuilder().append("*******").append(e);
                            }
                        }
                        JSONArray addAl = new JSONArray();
                        try {
                            // Only the first token decides whether anything was selected. With an
                            // empty selection it is "", which triggers the "Select atleast one
                            // flight" message below.
                            JSONObject jsonObject=flights.getJSONObject(0);

                            JSONObject jsonObject2=new JSONObject();
                            token[0] = jsonObject.getString("Token");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            new StringBuilder().append("*******").append(e);
                        }

                        // Checks run in order: blank fields first, then the address pattern, then
                        // the selection. The send task starts only when all three pass.
                        if( ((fromEmail.equals(""))) || ((toEmail.equals("")))  )
                        {
                            Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG).show();
                        }
                        else if (!fromEmail.trim().matches(emailPattern) || !toEmail.trim().matches(emailPattern))
                        {
                            Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {



                            if (token[0].length()==0)
                            {
                                Toast.makeText(getApplicationContext(), "Select atleast one flight", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                SendMailTask sendEmailTask = new SendMailTask();
                                sendEmailTask.execute();
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                    }
                }
            });

            Cancelbtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();

                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }
        catch (Exception e)
        {
            new StringBuilder().append("*******").append(e);
            e.printStackTrace();

        }

    }

    /**
     * Shows alertMesg with NoFareMesg as the header. For result codes "1" and "2", Send opens fare
     * details. For any other code, only a dismiss button is shown.
     */
    public void showAlertPopup(String alertMesg,String NoFareMesg)
    {

        try
        {
            dialog.setContentView(R.layout.activity_popup_alert);

            dialog.setCancelable(false);
            Button Sendbtn = (Button) dialog.findViewById(R.id.but_Send);
            Button Cancelbtn = (Button) dialog.findViewById(R.id.but_CANCEL);
            TextView alretMsg = (TextView) dialog.findViewById(R.id.Number);
            TextView NoFare = (TextView)dialog.findViewById(R.id.popup_header);
            
            alretMsg.setText(alertMesg);
            NoFare.setTypeface(appTypeface);
            NoFare.setText(NoFareMesg);
            // resultCode must be non-null here, or the NullPointerException is caught below and no
            // dialog is shown.
            if (resultCode.equals("2"))
            {
                Sendbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent fdaIntent = new Intent(FlightListActivity.this, FareDetailsActivity.class);

                        // commit() writes synchronously, so "SelectedFlights" is stored before
                        // FareDetailsActivity starts.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("SelectedFlights", fareResponse.toString());
                        prefsEditor.commit();
                        startActivity(fdaIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                Cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
            else if (resultCode.equals("1"))
            {
                Sendbtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        Intent fdaIntent = new Intent(FlightListActivity.this, FareDetailsActivity.class);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("SelectedFlights", fareResponse.toString());
                        prefsEditor.commit();
                        startActivity(fdaIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                Cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            }
            else
            {
                Sendbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                // For other codes Cancel is hidden, so Send is the only way to close the dialog.
                Cancelbtn.setVisibility(View.INVISIBLE);
                Cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            }

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }

        catch (Exception e)
        {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    String searchInfo;
	String tripType2 = "1";
	String selectedMinTime = "0.0";
	String selectedMaxTime = "23.0";
	ArrayList<String> flightList2;
	ArrayList<String> stopsList = new ArrayList<>();
	ArrayList<String> categoryList = new ArrayList<>();
	int errorCount;
	int counter = 0;
	ArrayList<String> airlineFilterItems;

	/**
	 * Builds the price filter in the shared dialog, whose content is replaced on each call.
	 * dialog, sessionStore, minAmount2 and maxAmount must already be set before this runs.
	 */
	public void showPriceDialog()
	{
		 dialog.setContentView(R.layout.popup_price);
		 dialog.setCancelable(true);
		 
		 Window window = dialog.getWindow();
		 WindowManager.LayoutParams wlp = window.getAttributes();

		 wlp.gravity = Gravity.BOTTOM;
		 window.setAttributes(wlp);
		 window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		 
		 
		 TextView done = (TextView) dialog.findViewById(R.id.btn_done);
		 LinearLayout time=(LinearLayout)dialog.findViewById(R.id.lin_time);
		 LinearLayout stops=(LinearLayout)dialog.findViewById(R.id.lin_stops);
		 LinearLayout airline=(LinearLayout)dialog.findViewById(R.id.lin_airline);
		 LinearLayout price=(LinearLayout)dialog.findViewById(R.id.lin_price);
		 final CheckBox earlyCheckBox=(CheckBox)dialog.findViewById(R.id.chk_earlymrng);
		 final CheckBox morningCheckBox=(CheckBox)dialog.findViewById(R.id.chk_mrng);
		 final CheckBox afternoonCheckBox=(CheckBox)dialog.findViewById(R.id.chk_afternoon);
		 final CheckBox nightCheckBox=(CheckBox)dialog.findViewById(R.id.chk_night);
		 final EditText minimumValue=(EditText)dialog.findViewById(R.id.edtMinimumTime);
		 final EditText maximumValue=(EditText)dialog.findViewById(R.id.edtMaximumTime);
		 final LinearLayout linearLayout=(LinearLayout)dialog.findViewById(R.id.timebar);
		 LinearLayout linearLayout2=(LinearLayout)dialog.findViewById(R.id.lin_sort);
         // Every tab first dismisses the shared dialog and then reopens it with another layout.
         // The same instance is therefore reused, not stacked.
         linearLayout2.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				// Uses non-short-circuit &, so all three Boolean flags are unboxed every time.
				// None of them may be null when a tab is tapped. The next popup opens only after
				// the search, airlines and fares have all loaded.
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				{
					showSortDialog();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
    	  });
			 
		 // These listeners only read the checked state and change nothing; checking a box has no
		 // effect until other code reads it.
		 earlyCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 morningCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 afternoonCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 nightCheckBox.setOnClickListener(new View.OnClickListener()
		 {
		   @Override
		   public void onClick(View v) 
		   { 
			    ((CheckBox) v).isChecked();
		   }
		 });
		 time.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View v) 
			 {
				 dialog.dismiss();
				 if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				 {
					 showTimePopup();
				 }
				 else
				 {
					 showToast("Please wait for the search to complete");
				 }
			 }
		});
		 stops.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				{
					showStopsPopup();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
		});
		 airline.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
		    	{
					showFilterPopup();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
	    });
		 
		 // Tapping the price tab while already on it rebuilds this same dialog, which also
		 // reapplies the saved range.
		 price.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
				{
					showPriceDialog();
				}
				else
				{
					showToast("Please wait for the search to complete");
				}
			}
		});

		minimumValue.setText(String.valueOf(minAmount2));
		maximumValue.setText(String.valueOf(maxAmount));
		// minAmount/destinationCode feed the filter call, while minPrice/maxPrice hold the same
		// values separately; both pairs are updated together.
		minAmount=String.valueOf(minAmount2);
		// In this dialog destinationCode carries the selected maximum price, not a place code, and
		// is passed as the upper bound to filterFlights2.
		destinationCode=String.valueOf(maxAmount);

		minPrice = String.valueOf(minAmount2);
		maxPrice = String.valueOf(maxAmount);
					
		// Both bounds are parsed as doubles, so minAmount2 and maxAmount must hold numeric text or
		// opening this dialog throws.
		priceSlider = new RangeSeekBar<Double>(Double.parseDouble(minAmount2), Double.parseDouble(maxAmount), context);
		priceSlider.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() 
		{
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
			minAmount=String.valueOf(minValue);
			destinationCode=String.valueOf(maxValue);

			minPrice = String.valueOf(minValue);
			maxPrice = String.valueOf(maxValue);
								
			// The edit boxes show whole numbers, with the fraction dropped rather than rounded
			// (4599.75 shows as "4599"). The stored and filter values keep the full double text.
			minimumValue.setText(String.valueOf((int)minValue.doubleValue()));
			maximumValue.setText(String.valueOf((int)maxValue.doubleValue()));
								
			// Persists the range on every slider move, not only on Done. Leaving with back still
			// keeps the last position for the next opening.
			sessionStore.putString("PriceMin", String.valueOf(minValue));
			sessionStore.putString("PriceMax", String.valueOf(maxValue));
						}
					});

		done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Each list is turned into comma-separated text by stripping the brackets from
				// toString(). For example, [AI, 6E] becomes "AI, 6E" and an empty list becomes "".
				filterFlights2(minAmount,destinationCode,minTime, maxTime, airlineCodes.toString().trim().replace("]"," ").replace("["," ").trim(), stopsList.toString().trim().replace("["," ")
								.replace("]"," ").trim(), categoryList.toString().trim().replace("["," ").replace("]"," ").trim());
								
								dialog.dismiss();
							}
						
						});

						// A range saved earlier in sessionStore overrides the full range just set
						// above, so the last choice survives reopening. PriceMax is read unchecked
						// and is expected to be present whenever PriceMin is.
						if(!sessionStore.getString("PriceMin").isEmpty())
						{
							priceSlider.setSelectedMinValue(Double.valueOf(sessionStore.getString("PriceMin")));
							priceSlider.setSelectedMaxValue(Double.valueOf(sessionStore.getString("PriceMax")));
							
							minimumValue.setText(sessionStore.getString("PriceMin"));
							maximumValue.setText(sessionStore.getString("PriceMax"));
							
							minAmount=sessionStore.getString("PriceMin");
							destinationCode=sessionStore.getString("PriceMax");
							minPrice=sessionStore.getString("PriceMin");
							maxPrice=sessionStore.getString("PriceMax");
						
						}
						
						// setContentView above inflates a fresh timebar layout, so adding the new
						// slider here does not place a second slider in the same container.
						linearLayout.addView(priceSlider);
						// Only the layout's own background shows around the bottom-anchored content.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
						dialog.show();
					}
	 
			/**
			 * Builds the sort options in the shared dialog and preselects the choice saved in
			 * sessionStore.
			 */
			public void showSortDialog()
			{
		    	                 dialog.setContentView(R.layout.popup_sort);
								 dialog.setCancelable(true);
								 
								 Window window = dialog.getWindow();
								 WindowManager.LayoutParams wlp = window.getAttributes();

								 wlp.gravity = Gravity.BOTTOM;
								 window.setAttributes(wlp);
								 window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
								 
								 TextView done = (TextView) dialog.findViewById(R.id.btn_done);
								 // The variable names do not match the layout ids. What each
								 // button does is set by the sort call in its branch below (this
								 // one sorts by fare, descending).
								 final RadioButton byDepartTimeRadioButton=(RadioButton)dialog.findViewById(R.id.rb_hig_to_low);
								 final RadioButton byFareLowRadioButton=(RadioButton)dialog.findViewById(R.id.rb_low_to_hig);
								 final RadioButton byCategory=(RadioButton)dialog.findViewById(R.id.rb_early);
								 final RadioButton byStopsRadioButton=(RadioButton)dialog.findViewById(R.id.rb_fastest);
								 
								
								 // The saved flags are checked in this order, and the first one
								 // equal to "T" wins. With no flag saved, no button is
								 // preselected.
								 if(sessionStore.getString("HighToLow").equals("T"))
								 {
									 byDepartTimeRadioButton.setChecked(true);
								 }
								 else if(sessionStore.getString("LowToHigh").equals("T"))
								 {
									 byFareLowRadioButton.setChecked(true);
								 } 
								 else  if(sessionStore.getString("Early").equals("T"))
								 {
									 byCategory.setChecked(true);
								 }
								 else  if(sessionStore.getString("Fatest").equals("T"))
								 {
									 byStopsRadioButton.setChecked(true);
								 }
								 
								 LinearLayout time=(LinearLayout)dialog.findViewById(R.id.lin_time);
								 LinearLayout stops=(LinearLayout)dialog.findViewById(R.id.lin_stops);
								 LinearLayout airline=(LinearLayout)dialog.findViewById(R.id.lin_airline);
								 LinearLayout price=(LinearLayout)dialog.findViewById(R.id.lin_price);
								 
								 time.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
										showTimePopup();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}
									}
								});
								 stops.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
											showStopsPopup();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}
									}
								});
								 airline.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
											showFilterPopup();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}
									}
							    });
								 
								 price.setOnClickListener(new View.OnClickListener()
								 {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&(fareCheckedFlag.equals(true)))
								    	{
									    	showPriceDialog();
										}
										else
										{
											showToast("Please wait for the search to complete");
										}		
									}
								});

							done.setOnClickListener(new View.OnClickListener() 
							{	
							     @Override
							     public void onClick(View v) 
							     {
							    	 // Only one branch runs, in the same order as the
							    	 // preselection. If no button is checked, the list is left
							    	 // unsorted and the dialog simply closes.
							    	 JSONArray sortedArray=null;
							    	 
							 		if(byDepartTimeRadioButton.isChecked())
							 		{
							 			try
							 			{
							 				// The chosen key is set to "T" and the other three to
							 				// "F", so the next opening preselects exactly this
							 				// option.
							 				sessionStore.putString("HighToLow", "T");
									 		sessionStore.putString("LowToHigh","F");
									 		sessionStore.putString("Early","F");
									 		sessionStore.putString("Fatest","F");
									 		sortedArray=sortByFareDescending(availabilityJson.getJSONArray("_FAvail"));
									 		// A new object holding only "_FAvail" replaces
									 		// availabilityJson, so any other keys it held are
									 		// dropped after a sort. The flags are written before
									 		// getJSONArray, so if "_FAvail" is missing the choice
									 		// is still saved but the list is not sorted.
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		// Runs only after the sorted array is stored, so the
									 		// list redraws from the new order.
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		else if(byFareLowRadioButton.isChecked())
							 		{
							 			try
							 			{
							 				sessionStore.putString("LowToHigh", "T");
									 		sessionStore.putString("HighToLow", "F");
									 		sessionStore.putString("Early","F");
									 		sessionStore.putString("Fatest","F");
									 		sortedArray=sortByFare(availabilityJson.getJSONArray("_FAvail"));
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		else if(byCategory.isChecked())
							 		{
							 			try
							 			{
							 				sessionStore.putString("Early", "T");
									 		sessionStore.putString("HighToLow", "F");
									 		sessionStore.putString("LowToHigh","F");
									 		sessionStore.putString("Fatest","F");
									 		sortedArray=sortByDepartureTime(availabilityJson.getJSONArray("_FAvail"));
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		else if(byStopsRadioButton.isChecked())
							 		{
							 			try
							 			{
							 				sessionStore.putString("Fatest", "T");
									 		sessionStore.putString("Early", "F");
									 		sessionStore.putString("HighToLow","F");
									 		sessionStore.putString("LowToHigh","F");
									 		sortedArray=sortByJourneyTime(availabilityJson.getJSONArray("_FAvail"));
									 		availabilityJson=new JSONObject();
									 		availabilityJson.put("_FAvail", sortedArray);
									 		reloadFlightList();
							 			}
							 			catch (JSONException e) 
							 			{
							 				e.printStackTrace();
										}
							 		}
							 		// Runs whether or not sorting threw, so the dialog always
							 		// closes on Done.
							 		dialog.dismiss();
							     }

							});
								    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
									dialog.show();
							}


    CheckBox filterCheckBox;
    ArrayList<String> fareCheck;
    ArrayList<String> flightNumbers;
    String flightsInfo;
    String fromCityName;
    String toCityName;
    RangeSeekBar<Integer> rangeSeekBar;
    Context mcontext = this;
    String directIndirectStatus = "";

    /**
     * Shows the stops filter in the shared dialog. It works out which stop counts exist from
     * availabilityJson, restores earlier choices from sessionStore, and on Done passes price,
     * time, airline, stops and category strings to filterFlights2. Any exception leaves the popup
     * unshown.
     */
    public void showStopsPopup() {

        try {
            dialog.setContentView(R.layout.popup_stops);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            final TextView tv_DoneQuick = (TextView) dialog.findViewById(R.id.btn_done);
            final LinearLayout linTime = (LinearLayout) dialog.findViewById(R.id.lin_time);
            final LinearLayout linstops = (LinearLayout) dialog.findViewById(R.id.lin_stops);
            final CheckBox zeroStops = (CheckBox) dialog.findViewById(R.id.zero_stops);
            final CheckBox oneStops = (CheckBox) dialog.findViewById(R.id.one_stops);
            final CheckBox twoStops = (CheckBox) dialog.findViewById(R.id.two_stops);
            final CheckBox two_plusStops = (CheckBox) dialog.findViewById(R.id.two_plus_stops);
            final LinearLayout linAirline = (LinearLayout) dialog.findViewById(R.id.lin_airline);
            final LinearLayout linPrice = (LinearLayout) dialog.findViewById(R.id.lin_price);
            final LinearLayout linSort = (LinearLayout) dialog.findViewById(R.id.lin_sort);

            tv_DoneQuick.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The single & operators evaluate all four lookups, and the block runs when at
                    // least one stop choice is stored. Each stored value replays onto stopsList:
                    // "1" adds the token, "0" removes it, and anything else leaves it alone.
                    if (!(sessionStore.getString("ZeroStp").isEmpty() & sessionStore.getString("OneStp").isEmpty() & sessionStore.getString("TwoStp").isEmpty() & sessionStore.getString("TwoPlusStp").isEmpty())) {
                        // List.remove(Object) drops only the first equal entry, and add can repeat
                        // a token. Stop rows clicked several times can therefore leave duplicates
                        // that the filter string carries along.
                        if(sessionStore.getString("ZeroStp").equals("0")){
                            stopsList.remove("0");
                        }else if(sessionStore.getString("ZeroStp").equals("1")){
                            stopsList.add("0");
                        }
                        if(sessionStore.getString("OneStp").equals("0")){
                            stopsList.remove("1");
                        }else if(sessionStore.getString("OneStp").equals("1")){
                            stopsList.add("1");
                        }
                        if(sessionStore.getString("TwoStp").equals("0")){
                            stopsList.remove("2");
                        }else if(sessionStore.getString("TwoStp").equals("1")){
                            stopsList.add("2");
                        }
                        if(sessionStore.getString("TwoPlusStp").equals("0")){
                            // The two-plus option is one entry, "3,4,5,6,7,8", not six entries.
                            // add and remove only pair up when this exact string is used
                            // everywhere.
                            stopsList.remove("3,4,5,6,7,8");
                        }else if(sessionStore.getString("TwoPlusStp").equals("1")){
                            stopsList.add("3,4,5,6,7,8");
                        }
                    }

                    // Lists print as "[a, b]". Swapping both brackets for spaces and trimming
                    // gives a comma list, so ["0", "1"] becomes "0, 1" and an empty list becomes
                    // "".
                    filterFlights2(minPrice, maxPrice, minTime, maxTime,
                            airlineCodes.toString().replace("[", " ").replace("]", " ").trim(),
                            stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());

                    dialog.dismiss();

                }
            });

            // Every popup reuses the same Dialog by calling setContentView. The current one is
            // dismissed first and then rebuilt with the other layout.
            linTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();

                    showTimePopup();
                }
            });

            linstops.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                }
            });

            linAirline.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                    showFilterPopup();
                }
            });

            linPrice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                    showPriceDialog();
                }
            });

            linSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showSortDialog();
                }
            });

            // The lists and preference reads are reset every time the popup opens. Nothing in this
            // method reads them afterwards.
            flights2 = new ArrayList<>();
            fareItems = new ArrayList<>();

            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            flightsInfo = prefs.getString("FlightAvailability", "");
            fromCityName = prefs.getString("Fromcity", null);
            toCityName = prefs.getString("Tocity", null);
            tripType = prefs.getString("TripType", null);

            try {

                // A missing "_FAvail" key throws JSONException. That skips all checkbox setup and
                // listener wiring below, so the stop boxes keep their layout defaults and have no
                // listeners.
                JSONArray jarr1 = availabilityJson.getJSONArray("_FAvail");

                // Throws when the stored length array is malformed
                new JSONArray(sessionStore.getString("FLO-Length"));

                String FN = "", FC = "";
                for (int i = 0; i < jarr1.length(); i++) {
                    JSONObject fAvails1 = jarr1.getJSONObject(i);

                    JSONArray jarr2 = fAvails1.getJSONArray("Flights");

                    for (int j = 0; j < jarr2.length(); j++) {
                        JSONObject fAvails2 = jarr2.getJSONObject(j);

                        // Each number and name is followed by "~", so two flights give "AI1~AI2~"
                        // with a trailing separator.
                        FN = FN + fAvails2.getString("FlightNumber") + "~";
                        FC = FC + fAvails2.getString("AirlineName") + "~";
                        // stopsList is a field and is not cleared here. Stops from earlier popups
                        // or clicks stay in it, and the set below only removes the duplicates.
                        categoryList.add(fAvails2.getString("AirlineCategory"));
                        stopsList.add(fAvails2.getString("Stops"));
                    }
                }

                // The HashSet leaves one copy of each value but loses the list order. Later code
                // only relies on the count.
                Set<String> hs = new HashSet<>();
                hs.addAll(stopsList);
                stopsList.clear();
                stopsList.addAll(hs);

                Set<String> hs2 = new HashSet<>();
                hs2.addAll(categoryList);
                categoryList.clear();
                categoryList.addAll(hs2);

                // The branch depends on how many distinct stop values exist, not on which ones.
                // For example, {"0", "2"} has size 2 and checks zero and one stops.
                if ((stopsList.size() - 1) == 0) {
                    zeroStops.setChecked(true);
                    zeroStops.setClickable(true);

                    // With status "T" the other boxes are disabled (greyed). Otherwise they only
                    // stop responding to taps and still look active.
                    if (directIndirectStatus.equals("T")) {
                        oneStops.setEnabled(false);
                        twoStops.setEnabled(false);
                        two_plusStops.setEnabled(false);

                    } else {
                        oneStops.setClickable(false);
                        twoStops.setClickable(false);
                        two_plusStops.setClickable(false);
                    }

                } else if ((stopsList.size() - 1) == 1) {

                    zeroStops.setChecked(true);
                    zeroStops.setClickable(false);
                    oneStops.setClickable(true);
                    oneStops.setChecked(true);
                    twoStops.setClickable(false);
                    two_plusStops.setClickable(false);

                } else if ((stopsList.size() - 1) == 2) {

                    zeroStops.setChecked(true);
                    zeroStops.setClickable(false);
                    oneStops.setClickable(true);
                    oneStops.setChecked(true);
                    twoStops.setClickable(true);
                    twoStops.setChecked(true);
                    two_plusStops.setClickable(false);

                } else if ((stopsList.size() - 1) > 2) {

                    zeroStops.setChecked(true);
                    zeroStops.setClickable(false);
                    oneStops.setClickable(true);
                    oneStops.setChecked(true);
                    twoStops.setClickable(true);
                    twoStops.setChecked(true);
                    two_plusStops.setClickable(true);
                    two_plusStops.setChecked(true);
                }

                zeroStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These listeners update the live list and also store "1" or "0". The Done
                        // handler replays the stored flags, so both must stay in step.
                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("0");
                            sessionStore.putString("ZeroStp", "1");
                        } else {
                            stopsList.remove("0");
                            sessionStore.putString("ZeroStp", "0");
                        }

                    }
                });

                oneStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("1");
                            sessionStore.putString("OneStp", "1");
                        } else {
                            stopsList.remove("1");
                            sessionStore.putString("OneStp", "0");
                        }

                    }
                });

                twoStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("2");
                            sessionStore.putString("TwoStp", "1");
                        } else {
                            stopsList.remove("2");
                            sessionStore.putString("TwoStp", "0");
                        }

                    }
                });

                two_plusStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "1");
                        } else {
                            stopsList.remove("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "0");
                        }

                    }
                });

            } catch (JSONException e) {
                // Unreadable availability data leaves the stop options as they are
            }


            // Restore the stops chosen earlier
            if(!(sessionStore.getString("ZeroStp").isEmpty() & sessionStore.getString("OneStp").isEmpty() & sessionStore.getString("TwoStp").isEmpty() & sessionStore.getString("TwoPlusStp").isEmpty())){

                // This runs after the count-based defaults above, so stored choices override them.
                // It also runs when the JSON block failed.
                if(sessionStore.getString("ZeroStp").equals("0")){
                    zeroStops.setChecked(false);
                }else if(sessionStore.getString("ZeroStp").equals("1")){
                    zeroStops.setChecked(true);
                }
                if(sessionStore.getString("OneStp").equals("0")){
                    oneStops.setChecked(false);
                }else if(sessionStore.getString("OneStp").equals("1")){
                    oneStops.setChecked(true);
                }
                if(sessionStore.getString("TwoStp").equals("0")){
                    twoStops.setChecked(false);
                }else if(sessionStore.getString("TwoStp").equals("1")){
                    twoStops.setChecked(true);
                }
                if(sessionStore.getString("TwoPlusStp").equals("0")){
                    two_plusStops.setChecked(false);
                }else if(sessionStore.getString("TwoPlusStp").equals("1")){
                    two_plusStops.setChecked(true);
                }

            }


            // A fully transparent background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } catch (Exception e) {
            // The popup is simply not shown on failure
        }

    }

    /**
     * Shows the departure time filter in the shared dialog. Unlike the stops popup it has no
     * try/catch, so a failure here propagates to the caller.
     */
    public void showTimePopup() {

        dialog.setContentView(R.layout.popup_time);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final TextView tv_DoneQuick = (TextView) dialog.findViewById(R.id.btn_done);
        final LinearLayout linTime = (LinearLayout) dialog.findViewById(R.id.lin_time);
        final LinearLayout linstops = (LinearLayout) dialog.findViewById(R.id.lin_stops);
        final LinearLayout linAirline = (LinearLayout) dialog.findViewById(R.id.lin_airline);
        final LinearLayout linPrice = (LinearLayout) dialog.findViewById(R.id.lin_price);
        final LinearLayout linSort = (LinearLayout) dialog.findViewById(R.id.lin_sort);
        final CheckBox earlymrng = (CheckBox) dialog.findViewById(R.id.chk_earlymrng);
        final CheckBox mrng = (CheckBox) dialog.findViewById(R.id.chk_mrng);
        final CheckBox afternoon = (CheckBox) dialog.findViewById(R.id.chk_afternoon);
        final CheckBox night = (CheckBox) dialog.findViewById(R.id.chk_night);

        final EditText minTimeEditText = (EditText) dialog.findViewById(R.id.edtMinimumTime);
        final EditText maxTimeEditText = (EditText) dialog.findViewById(R.id.edtMaximumTime);
        final LinearLayout llTimeBar = (LinearLayout) dialog.findViewById(R.id.timebar);

        linSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // All three Boolean fields must be non-null, because equals is called on each of
                // them. The single & evaluates all three calls even when the first is false.
                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showSortDialog();
                } else {
                    showToast("Please wait for the search to complete");

                }
            }
        });

        earlymrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        mrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        tv_DoneQuick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Price bounds are the chosen minPrice and maxPrice. Times are the last values
                // stored by the seek bar listener, or "" if it has not fired yet.
                filterFlights2(minPrice, maxPrice, String.valueOf(minTime),
                        String.valueOf(maxTime),
                        airlineCodes.toString().trim().replace("]", " ").replace("[", " ").trim(),
                        stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());

                dialog.dismiss();
            }
        });

        linTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        linstops.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showStopsPopup();
                } else {
                    showToast("Please wait for the search to complete");

                }

            }
        });

        linAirline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showFilterPopup();
                } else {
                    showToast("Please wait for the search to complete");

                }

            }
        });

        linPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showPriceDialog();
                } else {
                    showToast("Please wait for the search to complete");

                }

            }
        });

        // Setup the new range seek bar for the hours of the day
        rangeSeekBar = new RangeSeekBar<Integer>(0, 23, mcontext);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minimum, Integer maximum) {
                // The values are stored as integer strings such as "6". The field defaults use the
                // "0.0" form instead.
                selectedMinTime = String.valueOf(minimum);
                selectedMaxTime = String.valueOf(maximum);
                minTime = String.valueOf(minimum);
                maxTime = String.valueOf(maximum);
                minTimeEditText.setText(String.valueOf(minimum));
                maxTimeEditText.setText(String.valueOf(maximum));

                // Persisting both values lets the next opening put the thumbs back where they
                // were.
                sessionStore.putString("TimeMin", String.valueOf(minimum));
                sessionStore.putString("TimeMax", String.valueOf(maximum));

            }
        });

        // Only TimeMax is tested. TimeMin must also hold an integer string, or Integer.valueOf
        // throws NumberFormatException. The listener always writes both values together, which
        // keeps this pair consistent.
        if (!(sessionStore.getString("TimeMax").isEmpty())) {
            rangeSeekBar.setSelectedMinValue(Integer.valueOf(sessionStore.getString("TimeMin")));
            rangeSeekBar.setSelectedMaxValue(Integer.valueOf(sessionStore.getString("TimeMax")));
            minTimeEditText.setText(sessionStore.getString("TimeMin"));
            maxTimeEditText.setText(sessionStore.getString("TimeMax"));
        }


        // The bar is added after its selection is restored, so it first draws with the saved
        // range.
        llTimeBar.addView(rangeSeekBar);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    String flightNumber;
    String amount;
    String pendingAction;
    TextView travellerText;
    String bookingRef;
    String flightAvailability;
    String fromCity2;
    RangeSeekBar<Integer> seekBarA;
    ProgressBar progressBar;
    JSONObject resultJson = new JSONObject();
    Boolean dateChanged = Boolean.FALSE;
    ArrayList<String> airlineList2 = new ArrayList<String>();
    CheckBox checkBoxes[] = new CheckBox[100];
    JSONObject myJSONObject = new JSONObject();
    ArrayList<String> destinationList = new ArrayList<>();
    ArrayList<String> originList = new ArrayList<String>();

    public void showFlightDetails(final JSONArray foCombinedDetails3BArray) {
        try {
            originList.clear();
            destinationList.clear();
            dialog.setContentView(R.layout.popup_availdetails);
            dialog.setCancelable(false);
            Button followBtnPopup = (Button) dialog.findViewById(R.id.btnfollow);
            Button confirmBtnPopup = (Button) dialog.findViewById(R.id.btnconfirm);
            LinearLayout btnSMSPopup = (LinearLayout) dialog.findViewById(R.id.SMS);
            // SMS is hidden for the "I" sector and for the "RS" trip type.
            if (sessionStore.getString("SectorChk").equals("I"))
            {
                btnSMSPopup.setVisibility(View.GONE);
            }
            if(sessionStore.getString("triptypesp").equals("RS")){

                btnSMSPopup.setVisibility(View.GONE);

            }

            TextView popup_header = (TextView) dialog.findViewById(R.id.popup_header);
            RecyclerView recycleViewContainers = (RecyclerView) dialog.findViewById(R.id.recycleViewContainers);
            recycleViewContainers.setHasFixedSize(true);
            recycleViewContainers.setLayoutManager(layoutManager = new LinearLayoutManager(this));
            recycleViewContainers.setFocusable(false);
            fareItems.clear();
            JSONObject myJSONObject4 = null;
            // Every detail row overwrites pendingAction, bookingRef, baseFare and the session
            // values, so the last segment decides them.
            for(int i=0;i<foCombinedDetails3BArray.length();i++)
            {
                BookedFlight flightObject = new BookedFlight();
                myJSONObject4 = foCombinedDetails3BArray.getJSONObject(i);
                flightObject.setGrossFare(myJSONObject4.getString("FlightNumber"));
                flightObject.setSector(myJSONObject4.getString("Origin"));
                flightObject.setCrsPnr(myJSONObject4.getString("Destination"));
                flightObject.setPaymentMode(myJSONObject4.getString("DepartureDateTime"));
                flightObject.setBookedDate(myJSONObject4.getString("ArrivalDateTime"));
                flightObject.setPassengers(myJSONObject4.getString("FlyingTime"));
                flightObject.setAirPnr(myJSONObject4.getString("Class"));
                flightObject.setFlightNo(myJSONObject4.getString("CNX"));
                flightObject.setDepDate(myJSONObject4.getString("FareBasisCode"));
                flightObject.setSpnrCode(myJSONObject4.getString("Refundable"));
                flightObject.setSecondSector(myJSONObject4.getString("PlatingCarrier"));
                String trimOrg = myJSONObject4.getString("Origin").trim();
                String trimDest = myJSONObject4.getString("Destination").trim();
                originList.add(trimOrg);
                destinationList.add(trimDest);
                pendingAction =  myJSONObject4.getString("RefNumber");
                flightObject.setAirlineName(myJSONObject4.getString("Baggage"));
                sessionStore.putString("FareTypeDescription", myJSONObject4.getString("FareTypeDescription"));
                sessionStore.putString("CheckinBag", myJSONObject4.getString("Baggage"));
                flightObject.setStatus(myJSONObject4.getString("StockType"));

                bookingRef= myJSONObject4.getString("RefNumber");
                baseFare=myJSONObject4.getString("GrossFare");
                fareItems.add(flightObject);
            }
            // Captured as final so the SMS click handler can see the segment count.
            final Integer foCombinedDetails3B2 = foCombinedDetails3BArray.length();
            // Only a single, non-connecting segment fills the SMS fields; for connecting flights
            // they are blanked and the SMS button shows a toast instead.
            if(foCombinedDetails3BArray.length()==1){
                flightNumber = myJSONObject4.getString("FlightNumber");
                departureTime = myJSONObject4.getString("DepartureDateTime");
                arrivalTime = myJSONObject4.getString("ArrivalDateTime");
                amount = myJSONObject4.getString("GrossFare");
                origin = myJSONObject4.getString("Origin");
                destination = myJSONObject4.getString("Destination");

                // arrivalTime holds the departure date, departureTime only its HH:mm part
                String onlydate= departureTime.substring(0,11);
                arrivalTime=onlydate;
                String onlytime= departureTime.substring(departureTime.length() - 5);
                departureTime=onlytime;

            }
            else {
                flightNumber = "";
                departureTime = "";
                arrivalTime = "";
                amount = "";
                origin = "";
                destination = "";
            }
            flightAdapter = new FlightDetailAdapter(fareItems, this,assets);
            recycleViewContainers.setAdapter(flightAdapter);
            followBtnPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(isInternetConnected()) {
                        new FlightRefreshTask().execute();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Internet connection has been disconnected",Toast.LENGTH_LONG).show();

                    }
                }
            });
            confirmBtnPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss() ;
                }
            });
            btnSMSPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(foCombinedDetails3B2 ==1 ){
                        showSmsPopup();
                    }
                    else {
                        Toast.makeText(FlightListActivity.this, "Connecting Flights can't send SMS", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void showFilterPopup() {
        airlineCodes.clear();
        airlineList2.clear();
        dialog.setContentView(R.layout.popup_airline);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(-1,-1);

        // Both lists are replaced with new instances here; showFlightDetails calls
        // fareItems.clear(), so it needs this popup to have run at least once first.
        flights2 = new ArrayList<FlightRecord>();
        fareItems = new ArrayList<BookedFlight>();

        TextView btnDone = (TextView) dialog.findViewById(R.id.btn_done);

        LinearLayout linSort= (LinearLayout) dialog.findViewById(R.id.lin_sort);
        LinearLayout linTime= (LinearLayout) dialog.findViewById(R.id.lin_time);
        LinearLayout linStops = (LinearLayout) dialog.findViewById(R.id.lin_stops);
        LinearLayout linAirline = (LinearLayout) dialog.findViewById(R.id.lin_airline);
        LinearLayout linPrice = (LinearLayout) dialog.findViewById(R.id.lin_price);

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        flightAvailability = prefs.getString("FlightAvailability", "");
        fromCity = prefs.getString("Fromcity", null);
        toCity = prefs.getString("Tocity", null);
        tripType = prefs.getString("TripType", null);

        linSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The non-short-circuit & evaluates all three flags, so a null flag throws
                // NullPointerException instead of showing the toast.
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showSortDialog();
                }
                else{
                    showToast("Please wait for the search to complete");
                }

            }
        });
        linTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showTimePopup();
                }
                else{
                    showToast("Please wait for the search to complete");
                }
            }
        });
        linStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the other options, Stops does not dismiss the popup before acting.
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showStopsPopup();
                }
                else{
                    showToast("Please wait for the search to complete");
                }
            }
        });
        linPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showPriceDialog();
                }
                else{
                    showToast("Please wait for the search to complete");
                }
            }
        });

        try {
            JSONArray foAvailabilityArray = availabilityJson.getJSONArray("_FAvail");

            // This array is only used for its length, and that length is never read afterwards.
            JSONArray foAvailabilityArray2 = new JSONArray(
                    sessionStore.getString("FLO-Length"));

            int len1 = foAvailabilityArray2.length();
            String fnum2="";
            String ancat="";
            // Each availability entry holds a "Flights" array, and every flight adds one airline,
            // one category and one stop count, so duplicates build up here.
            for (int i = 0; i < foAvailabilityArray.length(); i++) {
                JSONObject jsonObj1 = foAvailabilityArray.getJSONObject(i);
                JSONArray jArr2 = jsonObj1
                        .getJSONArray("Flights");

                for (int j = 0; j < jArr2.length(); j++) {

                    JSONObject jsonObj2 = jArr2
                            .getJSONObject(j);
                    fnum2+= jsonObj2.getString("FlightNumber") + "~";
                    ancat+= jsonObj2.getString("AirlineName") + "~";
                    // categoryList and stopsList are fields that are never cleared, so each
                    // opening of the popup appends to the values from the earlier run.
                    categoryList.add(jsonObj2.getString("AirlineCategory"));
                    stopsList.add(jsonObj2.getString("Stops"));

                }
            }
            // The accumulated string always ends in "~"; String.split drops the trailing empty
            // entry, so "A~B~" gives two names.
            String[] separated2 = ancat.split("~");
            for (int i = 0; i < separated2.length; i++) {

                airlineList2.add(separated2[i]);
            }
            // keep each airline name once
            HashSet<String> distinctVehicles2 = new HashSet<>(airlineList2);
            airlineList2.clear();
            airlineList2.addAll(distinctVehicles2);

            LinearLayout mainCheckBoxContainer = (LinearLayout) dialog.findViewById(R.id.mainFilterLayout1);

            // The list is turned into text and split again on its ", " separators: "[A, B]" gives
            // "A" and "B".
            String originVal = airlineList2.toString();
            String result = originVal.replace("[", " ").replace("]", " ").trim();
            String[] separated = result.split(", ");
            LinearLayout chkBoxEachRow = new LinearLayout(this);
            chkBoxEachRow.setOrientation(LinearLayout.HORIZONTAL);

            for(int i=0;i<separated.length;i++)
            {
                // checkBoxes holds 100 slots, so more than 100 distinct airline names would throw
                // ArrayIndexOutOfBoundsException.
                checkBoxes[i]=new CheckBox(this);
                checkBoxes[i].setText(separated[i]);

                // Ids start at 100 so they stay apart from the small integer positions used as
                // indexes.
                checkBoxes[i].setId(i+100);
                checkBoxes[i].setChecked(true);
                airlineCodes.add(checkBoxes[i].getText().toString());
                checkBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                mainCheckBoxContainer.addView(checkBoxes[i]);
                Cursor rs4 = dbHelper.getFlightCheckByName(checkBoxes[i].getText().toString().trim());
                int n2= rs4.getCount();
                rs4.close();
                // A name is inserted with status "1" only when it has no row yet, so a status
                // saved earlier survives reopening the popup.
                if(n2 == 0){
                    dbHelper.insertFlightCheck(separated[i].trim(), "1");

                }

                final int r=i;
                checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        airlineList2.clear();
                        if (isChecked) {
                            // Checking a box appends its name again without a duplicate test, so
                            // repeated checking can list an airline more than once.
                            airlineCodes.add(checkBoxes[r].getText().toString());

                            if(checkBoxes[r].getText().equals("ALL")){
                                for(int i=0;i<separated.length;i++)
                                    checkBoxes[i].setChecked(true);
                            }
                            boolean isUpdated = dbHelper.updateFlightCheckStatus(checkBoxes[r].getText().toString().trim(),"1");
                        }
                        else
                        {
                            boolean isUpdated = dbHelper.updateFlightCheckStatus(checkBoxes[r].getText().toString().trim(),"0");

                            // Clearing any single box also clears an "ALL" box, but only when
                            // "ALL" sits in slot 0; because of the HashSet ordering that is not
                            // guaranteed.
                            if(checkBoxes[0].getText().equals("ALL")) {
                                checkBoxes[0].setChecked(false);
                            }
                            // With airlineCodes already empty, nothing is removed and a toast is
                            // shown instead.
                            if (airlineCodes.size() > 0) {

                                airlineCodes.remove(checkBoxes[r].getText().toString());

                            } else {
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });

            }
            Cursor statusDt = dbHelper.getFlightCheckStatuses();
            String[] airlineNames;
            String[] airlineStatus;
            airlineNames = new String[statusDt.getCount()];
            airlineStatus = new String[statusDt.getCount()];
            int i=0;
            while(statusDt.moveToNext()){
                // Only the status column is read here, so airlineNames stays all null; the loop
                // below uses row position alone.
                String status =statusDt.getString(statusDt.getColumnIndex("Satus"));

                airlineStatus[i]=status;
                i++;

            }
            // restore the saved check state of each airline box
            if(statusDt.getCount()!=0){
                // Row sq sets checkBoxes[sq], so the saved states map onto the boxes by position,
                // not by name. This assumes the table rows come back in the same order as the
                // boxes were built and that the row count does not exceed the number of boxes.
                for(int sq=0;sq<statusDt.getCount();sq++){
                    String name = airlineNames[sq];
                    String status = airlineStatus[sq];

                    if(status.equals("1")){
                        checkBoxes[sq].setChecked(true);
                    }
                    else {
                        checkBoxes[sq].setChecked(false);

                    }

                }

            }
            statusDt.close();

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The three lists are passed as comma-separated text with the brackets
                    // removed, e.g. "[A, B]" becomes "A, B".
                    filterFlights2(minPrice, maxPrice, minTime, maxTime,airlineCodes.toString().replace("[", " ").replace("]", " ").trim(),stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(), categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());
                    // "PO" stores the chosen airline names with the brackets removed, e.g. "[A,
                    // B]" becomes "A, B".
                    sessionStore.putString("PO", airlineCodes.toString().replace("[", "").replace("]", ""));
                    // hide() keeps the dialog so it can be shown again, while dismiss() is used in
                    // the other handlers.
                    dialog.hide();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (JSONException e) {
            // malformed availability data leaves the popup unshown
        }

    }


    ImageView commLoaderImage;
    LinearLayout loadingLayout;
    String toCity2;
    Boolean dataReady;
    String mobileNumber;

    /**
     * Reuses the single shared dialog field: each popup replaces its content view, so only one of
     * these sheets or popups can be shown at a time.
     */
    public void showShareSheet() {
        dialog.setContentView(R.layout.bottom_sheet__share);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        // The sheet is pinned to the bottom and given full width and height; the layout decides
        // how much of that it fills.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        LinearLayout gmail = dialog.findViewById(R.id.gmail);
        LinearLayout goohleplua = dialog.findViewById(R.id.goohleplua);
        LinearLayout mail = dialog.findViewById(R.id.mail);
        LinearLayout message = dialog.findViewById(R.id.message);
        LinearLayout more = dialog.findViewById(R.id.more);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startWhatsAppShare();
            }
        });
        gmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // selectedFlightsJson is shared static state from the adapter; every share path
                // checks it is non-empty before building a message, so an empty selection only
                // shows a toast.
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    String jsonString = FlightAvailabilityAdapter.selectedFlightsJson.toString();
                    List<String> shareList = new ArrayList<String>();
                    // A missing key in any selected flight throws here and stops the loop, so the
                    // message is still sent with the flights processed before the failure.
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            int lk = k + 1;
                            // Numbering starts at 1 for display: the first selected flight reads
                            // "1) ✈ <FlightNo>".
                            shareList.add(lk + ") " + "\u2708 " + jsonArray.getJSONObject(k).getString("FlightNo"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("ORG") + " -");
                            shareList.add(jsonArray.getJSONObject(k).getString("DES"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("OrgTime"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("DesDate"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("DesTime"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Baggage"));
                            (shareList).add("  ");
                            shareList.add("\u20B9 " + jsonArray.getJSONObject(k).getString("Fare"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Stops"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Refund"));
                            (shareList).add("\n\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // List.toString wraps entries in brackets and joins them with ", "; stripping
                    // brackets and commas leaves the pieces joined by single spaces, so any comma
                    // inside a field value (fare, baggage, city) is also removed from the shared
                    // text.
                    String list = shareList.toString().replace("[", "").replace("]", "").replace(",", "");
                    // The footer reads AgencyName and PhoneNo from sessionStore and EmailID from
                    // prefs and trims each of them, so a missing value fails here before any
                    // intent is built. The same PhoneNo fills both the Contact and Mobile lines.
                    String message = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - " + sessionStore.getString("WDesCity") + "\uD83D\uDCC3\uD83D\uDC47\n" +
                            "\n" + list + "\n" +
                            "\n" +
                            "R --> Refundable\n" +
                            "NR --> Non Refundable\n" +
                            "\n" +
                            "Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ". " +
                            "\nIn case of any urgent support \uD83C\uDFEA " +
                            "\nContact \u260E : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nMobile \uD83D\uDCF2 : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nEmail \uD83D\uDCE7 : " + prefs.getString("EmailID", null).trim() + "\n";
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("*/*");
                    // EXTRA_EMAIL holds one empty address, so the user types the recipient in the
                    // mail app.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    startActivity(createEmailChooser(emailIntent, "Send via email"));
                }
            }
        });
        goohleplua.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    showEmailPopup();
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    String jsonString = FlightAvailabilityAdapter.selectedFlightsJson.toString();
                    List<String> shareList = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            int lk = k + 1;
                            shareList.add(lk + ") " + "\u2708 " + jsonArray.getJSONObject(k).getString("FlightNo"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("ORG") + " -");
                            shareList.add(jsonArray.getJSONObject(k).getString("DES"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("OrgTime"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("DesDate"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("DesTime"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Baggage"));
                            (shareList).add("  ");
                            shareList.add("\u20B9 " + jsonArray.getJSONObject(k).getString("Fare"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Stops"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Refund"));
                            (shareList).add("\n\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same flattening as the Gmail path: List.toString brackets and comma
                    // separators are stripped, which also deletes any comma that appears inside a
                    // field value.
                    String list = shareList.toString().replace("[", "").replace("]", "").replace(",", "");
                    String message = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - " + sessionStore.getString("WDesCity") + "\uD83D\uDCC3\uD83D\uDC47\n" +
                            "\n" + list + "\n" +
                            "\n" +
                            "R --> Refundable\n" +
                            "NR --> Non Refundable\n" +
                            "\n" +
                            "Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ". " +
                            "\nIn case of any urgent support \uD83C\uDFEA " +
                            "\nContact \u260E : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nMobile \uD83D\uDCF2 : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nEmail \uD83D\uDCE7 : " + prefs.getString("EmailID", null).trim() + "\n";
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(emailIntent, "Share Itinerary"));
                }
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    public void showSmsPopup() {
        dialog.setContentView(R.layout.popup_sms);
        // The popup cannot be dismissed by back or outside touch; only the Send or Cancel buttons
        // close it.
        dialog.setCancelable(false);
        Button buttonSend = (Button) dialog.findViewById(R.id.but_Send);
        Button buttonCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        final EditText numberEdit = (EditText) dialog.findViewById(R.id.Number);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber=numberEdit.getText().toString().trim();
                // Input is accepted when it has at least 10 characters after trimming. Length is
                // the only check, so longer input and non-digit characters still pass.
                if(mobileNumber.length()<10){
                    Toast.makeText(getApplicationContext(),"Enter valid mobile number.",Toast.LENGTH_SHORT).show();
                }else {
                    // The SMS popup stays open after Send, unlike the WhatsApp popup, which
                    // dismisses itself once the message is handed off.
                    new SendSmsTask().execute();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    // Whatsapp Share Button---------------------------------------------------->>>
    public void startWhatsAppShare() {
        if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
            Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();

        } else {
            showWhatsAppPopup();
        }
    }

    /**
     * Builds the same itinerary as the email paths but wraps key fields in "*" so WhatsApp shows
     * them in bold. The agency footer is left out.
     */
    public void sendWhatsAppMessage(String number) {
        String jsonString = FlightAvailabilityAdapter.selectedFlightsJson.toString();
        List<String> shareList = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int k = 0; k < jsonArray.length(); k++) {
                int lk = k + 1;
                shareList.add(lk + ") " + "\u2708" + " *" + jsonArray.getJSONObject(k).getString("FlightNo") + "*");
                (shareList).add("  ");
                shareList.add(jsonArray.getJSONObject(k).getString("ORG") + " -");
                shareList.add(jsonArray.getJSONObject(k).getString("DES"));
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("OrgTime") + "*");
                (shareList).add("  ");
                shareList.add(jsonArray.getJSONObject(k).getString("DesDate"));
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("DesTime") + "*");
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("Baggage") + "*");
                (shareList).add("  ");
                shareList.add("*" + "\u20B9 " + jsonArray.getJSONObject(k).getString("Fare") + "*");
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("Stops") + "*");
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("Refund") + "*");
                (shareList).add("\n\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Flattens the list into one string; commas inside field values are lost along with the
        // separators, and the "*" markers survive so WhatsApp can render bold text.
        String list = shareList.toString().replace("[", "").replace("]", "").replace(",", "");

        shareOnWhatsApp(list, number);
    }

    public void showWhatsAppPopup() {
        dialog.setContentView(R.layout.pop_whatsapp);
        dialog.setCancelable(false);
        Button buttonSend = (Button) dialog.findViewById(R.id.but_Send);
        Button buttonCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        final EditText numberEdit = (EditText) dialog.findViewById(R.id.Number);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber=numberEdit.getText().toString().trim();
                if(mobileNumber.length()<10){
                    Toast.makeText(getApplicationContext(),"Enter valid mobile number.",Toast.LENGTH_SHORT).show();
                }else {
                    // The message is built and handed off before the dialog is dismissed, and the
                    // number passed is the trimmed value from the check above.
                    sendWhatsAppMessage(mobileNumber);
                    dialog.dismiss();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }


    // Builds a chooser limited to the apps that handle mailto links, falling back to a plain chooser
    public Intent createEmailChooser(final Intent emailIntent, CharSequence chooserTitle) {
        final Stack<Intent> intentStack = new Stack<Intent>();
        // The mailto query exists only to find installed email apps; this intent is never started,
        // so its address only has to form a valid mailto URI.
        final Intent dummyIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
        final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(dummyIntent, 0);
        for(ResolveInfo resInfo : matches)
        {
            // Each copy keeps the subject, text and type of the original intent and is pinned to
            // one email package, so the chooser lists only email clients.
            final Intent stackIntent = new Intent(emailIntent);
            stackIntent.setPackage(resInfo.activityInfo.packageName);
            intentStack.add(stackIntent);
        }

        if(!intentStack.isEmpty())
        {
            // Despite the Stack type this takes the first element (index 0), not the top; that
            // intent becomes the chooser target and the rest are offered as extra initial choices.
            final Intent lastIntent = intentStack.remove(0);
            final Intent newChooser = Intent.createChooser(lastIntent, chooserTitle);
            // EXTRA_INITIAL_INTENTS expects a Parcelable array, so the remaining per-package
            // intents are copied into one sized to the stack after the removal above.
            newChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentStack.toArray(new Parcelable[intentStack.size()]));
            return newChooser;
        }
        // Reached only when no app answers the mailto query, so the chooser falls back to every
        // app that accepts the original intent.
        return Intent.createChooser(emailIntent, chooserTitle);
    }


    protected void showMessageDialog(final String outString) {
        // A missing connection only adds a toast; the dialog below is still shown.
        if(!isInternetConnected()){
            Toast.makeText(getApplicationContext(),"Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
        title.setLayoutParams(lparam);
        title.setGravity(Gravity.CENTER_VERTICAL);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView icon = new TextView(this);

        // The header title, colour and logo come from APP-Name. A value that matches neither name
        // leaves the title empty and the icon without a background.
        if(sessionStore.getString("APP-Name").equals("Skylark")){
            title.setText("Skylark Apps");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            icon.setBackgroundResource(R.drawable.ic_riya_logo);

        }else if(sessionStore.getString("APP-Name").equals("Wayfarer")){
            title.setText(getString(R.string.popup_title));
            title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            icon.setBackgroundResource(R.drawable.travrays);
        }

        // The text size is in raw pixels, and the 80px header and icon sizes are also pixels
        // rather than dp, so they look different on different screen densities.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(80, 80);
        lpIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon.setLayoutParams(lpIcon);
        headerLayout.addView(title);
        headerLayout.addView(icon);
        layout.addView(headerLayout);
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv2.setPadding(40, 10, 40, 10);
        tv2.setGravity(Gravity.CENTER);
        tv2.setText(outString);
        layout.addView(tv2);
        builder.setView(layout);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                            Intent intent = new Intent(FlightListActivity.this, Riya_Flight_Search.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                            // This dismisses the shared class-level dialog, not the AlertDialog;
                            // the AlertDialog closes itself through its button.
                            FlightListActivity.this.dialog.dismiss();

                    }
                });

        builder.create().show();
    }


    protected void showLogoutDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
        title.setLayoutParams(lparam);
        title.setGravity(Gravity.CENTER_VERTICAL);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView icon = new TextView(this);

        if(sessionStore.getString("APP-Name").equals("Skylark")){
            title.setText("Logout");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            icon.setBackgroundResource(R.drawable.ic_riya_logo);

        }else if(sessionStore.getString("APP-Name").equals("Wayfarer")){
            title.setText("Logout");
            title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            icon.setBackgroundResource(R.drawable.reallogo);
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(80, 80);
        lpIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon.setLayoutParams(lpIcon);
        headerLayout.addView(title);
        headerLayout.addView(icon);
        layout.addView(headerLayout);
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv2.setPadding(40, 10, 40, 10);
        tv2.setGravity(Gravity.CENTER);
        tv2.setText("Do you want to Logout");
        layout.addView(tv2);
        builder.setView(layout);
        // The labels are swapped relative to their roles: the positive button reads "No" and only
        // dismisses, and the negative button reads "Yes" and logs out.
        builder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent friendIntent = new Intent(FlightListActivity.this, Login.class);
                            // setFlags replaces any existing flags; the addFlags calls then
                            // combine CLEAR_TASK with NEW_TASK, so Login starts in a fresh task
                            // and the old back stack is cleared.
                            friendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // set the new task and clear flags
                            friendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            friendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            friendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(friendIntent);
                    }
                });
        builder.show();
    }


	CheckBox optionCheckBox;
	CheckBox firstStopCheckBox;
	CheckBox oneStopCheckBox;
	CheckBox thirdStopCheckBox;
	CheckBox fourthStopCheckBox;
	String displayText;

	/**
	 * Reads availabilityJson and builds the stop, category and airline filters. It runs the
	 * initial filter and adds one checked box per airline to checkBoxContainer. airlineCodes must
	 * already be non-null and is not cleared here, so a second call adds the names again.
	 */
	public void loadFlightList() {
		// Only the stop and category lists start empty. airlineList2 and airlineCodes keep their
		// earlier contents.
		stopsList.clear();
		categoryList.clear();
		String fNum	= "";
		String fName = "";

		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		fromCity = prefs.getString("Fromcity", null);
		toCity = prefs.getString("Tocity", null);
		tripType = prefs.getString("TripType", null);
		try {
			// A missing "_FAvail" or "Flights" key, or a missing field in a flight, throws
			// JSONException. The catch at the end then stops all setup after that point.
			JSONArray dateArray = availabilityJson.getJSONArray("_FAvail");

			// a malformed stored value aborts the filter setup
			new JSONArray(sessionStore.getString("FLO-Length"));
			for (int j = 0; j < dateArray.length(); j++) {

				JSONObject dateObj = dateArray.getJSONObject(j);

				JSONArray flightArray = dateObj.getJSONArray("Flights");

				for (int i = 0; i < flightArray.length(); i++) {
					JSONObject flight = flightArray.getJSONObject(i);

					// Fields are joined with "~", so a name that contains "~" would be split into
					// two names below.
					fNum += flight.getString("FlightNumber")+"~";
					fName += flight.getString("AirlineName")+"~";
					categoryList.add(flight.getString("AirlineCategory"));
					stopsList.add(flight.getString("Stops"));
				}
			}
			// A HashSet removes duplicates but not their order, so stopsList order is not tied to
			// the JSON order.
			Set<String> st = new HashSet<String>();
			st.addAll(stopsList);
			stopsList.clear();
			stopsList.addAll(st);
			new StringBuilder().append(stopsList.size()).append("---").append(stopsList.toString());
			// Categories are deduplicated the same way before they are passed as a filter.
			Set<String> cc = new HashSet<String>();
			cc.addAll(categoryList);
			categoryList.clear();
			categoryList.addAll(cc);
			// Branch on the number of distinct stop values minus one. For example, stops
			// "0","1","0" dedupe to two values, which gives 1 and checks the first two boxes. An
			// empty flight list gives -1 and matches no branch, so the stop boxes keep their
			// previous state.
			if((stopsList.size()-1)==0)
			{
				new StringBuilder().append("").append(stopsList.toString());
				// With a single stop value and status "T", the other stop boxes are disabled
				// entirely. Otherwise they are only made unclickable and still look active.
				if(directIndirectStatus.equals("T"))
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					thirdStopCheckBox.setEnabled(false);
					fourthStopCheckBox.setEnabled(false);
				}
				else
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					thirdStopCheckBox.setClickable(false);
					fourthStopCheckBox.setClickable(false);
				}
			}
			else  if((stopsList.size()-1)==1)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(false);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)==2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)>2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(true);
				fourthStopCheckBox.setChecked(true);
			}

			firstStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			thirdStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			fourthStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
				}
			});
			// split drops the trailing empty piece left by the final "~". For example, "AI~6E~AI~"
			// gives AI, 6E, AI, and the set below reduces that to two names.
			String[] fName1 = fName.split("~");
			for (int ii = 0; ii < fName1.length; ii++) {
				airlineList2.add(fName1[ii]);

			}
			// airlineList2 is not cleared before the names are added, so names from earlier calls
			// stay. The set keeps each name once, in no fixed order.
			Set<String> st1 = new HashSet<String>();
			st1.addAll(airlineList2);
			airlineList2.clear();
			airlineList2.addAll(st1);
			// The first pass uses the widest bounds: price 0 to 1000000000, hours 0 to 24, and
			// every airline, stop value and category. Each list is sent as a comma-separated
			// string without brackets.
			filterFlights("0", "1000000000", "0",
					"24", ""+airlineList2.toString()
							.trim()
							.replace("[", " ").replace("]", " ")
							.trim(),stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
					categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());

			// The list's toString is reused as a comma-separated string, so every name after the
			// first keeps a leading space. For example, [AI, 6E] becomes "AI" and " 6E".
			String[] da2 = airlineList2.toString().replace("[", " ").replace("]", " ").trim().split(",");

			LinearLayout lt = new LinearLayout(this);
			lt.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < da2.length; i++) {
				// The checkbox array holds 100 entries. A 101st distinct airline name throws out
				// of bounds, the catch below swallows it, and no further boxes are added.
				checkBoxes[i] = new CheckBox(this);
				checkBoxes[i].setText(da2[i]);
				// Airline box ids start at 100, so box i has id i + 100.
				checkBoxes[i].setId(i + 100);
				checkBoxes[i].setChecked(true);
				// airlineCodes starts with every airline selected, matching the boxes, which all
				// start checked.
				airlineCodes.add(checkBoxes[i].getText().toString());
				checkBoxContainer.addView(checkBoxes[i]);
				new StringBuilder().append(" -----").append(airlineCodes.toString());
				final int fy = i;
				checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// airlineList2 is emptied on every toggle. After a check it holds only the
						// toggled name, and after an uncheck it stays empty.
						airlineList2.clear();
						if (isChecked) {
							airlineCodes.add(checkBoxes[fy].getText().toString());
							airlineList2.add(checkBoxes[fy].getText().toString());
							new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
									.append("--").append(minTime).append("--").append(maxTime).append("--")
									.append(airlineCodes.toString());

							// Checking "ALL" re-checks every box. Each box that changes fires this
							// listener again, which can add a name to airlineCodes more than once.
							if(checkBoxes[fy].getText().equals("ALL")) {
								for (int i = 0; i < da2.length; i++) {
									checkBoxes[i].setChecked(true);
								}
							}
						} else {
							// Unchecking any airline also unchecks box 0 when it is "ALL". That
							// fires this listener again for box 0.
							if(checkBoxes[0].getText().equals("ALL")){
								checkBoxes[0].setChecked(false);
							}

							// When airlineCodes is already empty, nothing is removed and a toast
							// asks the user to select an airline.
							if(airlineCodes.size()>0){
								// remove(Object) drops only the first matching entry, so a name
								// added twice stays listed once.
								airlineCodes.remove(checkBoxes[fy].getText().toString());
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
							}else{
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
								Toast.makeText(getApplicationContext(),
										"Plz Fill Checkbox", Toast.LENGTH_SHORT)
										.show();

							}
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder().append("*******").append(e);
		}
	}



	/**
	 * Same as loadFlightList, but it clears airlineCodes first and calls filterFlights2. New boxes
	 * are still added to checkBoxContainer without removing the old ones.
	 */
	public void reloadFlightList() {
		stopsList.clear();
		categoryList.clear();
		// Clearing here stops the airline selection from doubling on a repeat load.
		airlineCodes.clear();
		String fNum	= "";
		String fName = "";

		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		fromCity = prefs.getString("Fromcity", null);
		toCity = prefs.getString("Tocity", null);
		tripType = prefs.getString("TripType", null);
		try {
			JSONArray dateArray = availabilityJson.getJSONArray("_FAvail");
			new StringBuilder().append("").append(dateArray.length());

			// a malformed stored value aborts the filter setup
			new JSONArray(sessionStore.getString("FLO-Length"));
			for (int j = 0; j < dateArray.length(); j++) {

				JSONObject dateObj = dateArray.getJSONObject(j);

				JSONArray flightArray = dateObj.getJSONArray("Flights");

				for (int i = 0; i < flightArray.length(); i++) {
					JSONObject flight = flightArray.getJSONObject(i);

					fNum += flight.getString("FlightNumber")+"~";
					fName += flight.getString("AirlineName")+"~";
					categoryList.add(flight.getString("AirlineCategory"));
					new StringBuilder().append("").append(categoryList);
					stopsList.add(flight.getString("Stops"));
				}
			}
			Set<String> st = new HashSet<String>();
			st.addAll(stopsList);
			stopsList.clear();
			stopsList.addAll(st);
			new StringBuilder().append(stopsList.size()).append("---").append(stopsList.toString());
			Set<String> cc = new HashSet<String>();
			cc.addAll(categoryList);
			categoryList.clear();
			categoryList.addAll(cc);
			if((stopsList.size()-1)==0)
			{
				new StringBuilder().append("").append(stopsList.toString());
				// Same single-value rule as in loadFlightList: "T" disables the other stop boxes,
				// and any other status only makes them unclickable.
				if(directIndirectStatus.equals("T"))
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					thirdStopCheckBox.setEnabled(false);
					fourthStopCheckBox.setEnabled(false);
				}
				else
				{
					firstStopCheckBox.setChecked(true);
					firstStopCheckBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					thirdStopCheckBox.setClickable(false);
					fourthStopCheckBox.setClickable(false);
				}
			}
			else  if((stopsList.size()-1)==1)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(false);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)==2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(false);
			}
			else  if((stopsList.size()-1)>2)
			{
				new StringBuilder().append("").append(stopsList.toString());
				firstStopCheckBox.setChecked(true);
				firstStopCheckBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				thirdStopCheckBox.setClickable(true);
				thirdStopCheckBox.setChecked(true);
				fourthStopCheckBox.setClickable(true);
				fourthStopCheckBox.setChecked(true);
			}

			firstStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			thirdStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
					new StringBuilder().append("").append(stopsList.toString());
				}
			});
			fourthStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					((CheckBox) view).isChecked();
				}
			});
			String[] fName1 = fName.split("~");
			for (int ii = 0; ii < fName1.length; ii++) {
				airlineList2.add(fName1[ii]);

			}
			Set<String> st1 = new HashSet<String>();
			st1.addAll(airlineList2);
			airlineList2.clear();
			airlineList2.addAll(st1);
			// Same widest bounds as the first load, sent to filterFlights2; the whole list shown
			// makes its fare limits the chosen price range again.
			filterFlights2("0", "1000000000", "0",
					"24", ""+airlineList2.toString()
							.trim()
							.replace("[", " ").replace("]", " ")
							.trim(),stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
					categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());
			minPrice = minAmount2;
			maxPrice = maxAmount;

			String[] da2 = airlineList2.toString().replace("[", " ").replace("]", " ").trim().split(",");

			LinearLayout lt = new LinearLayout(this);
			lt.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < da2.length; i++) {
				checkBoxes[i] = new CheckBox(this);
				checkBoxes[i].setText(da2[i]);
				checkBoxes[i].setId(i + 100);
				checkBoxes[i].setChecked(true);
				airlineCodes.add(checkBoxes[i].getText().toString());
				checkBoxContainer.addView(checkBoxes[i]);
				new StringBuilder().append(" -----").append(airlineCodes.toString());
				final int fy = i;
				checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						airlineList2.clear();
						if (isChecked) {
							airlineCodes.add(checkBoxes[fy].getText().toString());
							airlineList2.add(checkBoxes[fy].getText().toString());
							new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
									.append("--").append(minTime).append("--").append(maxTime).append("--")
									.append(airlineCodes.toString());

							if(checkBoxes[fy].getText().equals("ALL")) {
								for (int i = 0; i < da2.length; i++) {
									checkBoxes[i].setChecked(true);
								}
							}
						} else {
							if(checkBoxes[0].getText().equals("ALL")){
								checkBoxes[0].setChecked(false);
							}

							if(airlineCodes.size()>0){
								airlineCodes.remove(checkBoxes[fy].getText().toString());
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
							}else{
								new StringBuilder().append("--").append(minPrice).append("--").append(maxPrice)
										.append("--").append(minTime).append("--").append(maxTime).append("--")
										.append(airlineCodes.toString());
								Toast.makeText(getApplicationContext(),
										"Plz Fill Checkbox", Toast.LENGTH_SHORT)
										.show();

							}
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			new StringBuilder().append("*******").append(e);
		}
	}

	ImageView doneIcon;
	/**
	 * Shows an OK-only message dialog. Back or an outside tap does not close it, because
	 * cancelable is false.
	 */
	public void showMessageDialog2(String message) {
		final AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
		dialog2.setCancelable(false);

		LinearLayout messageLayout = new LinearLayout(this);
		messageLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout headerLayout = new RelativeLayout(this);
		headerLayout.setGravity(Gravity.CENTER);

		// The header height is a fixed 80 px and the text size is 25 px, so they do not scale with
		// screen density.
		TextView headerText = new TextView(this);
		RelativeLayout.LayoutParams headerTextParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		headerText.setLayoutParams(headerTextParam);
		headerText.setGravity(Gravity.CENTER_VERTICAL);
		headerTextParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		headerText.setText("Skyway Travel");
		headerText.setTextColor(getResources().getColor(R.color.red));
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		headerText.setPadding(40, 5, 10, 5);
		headerText.setTypeface(Typeface.DEFAULT_BOLD);

		// An empty 80x80 view aligned right balances the left-aligned title in the header.
		TextView dummyText = new TextView(this);
		RelativeLayout.LayoutParams dummyTextParam = new RelativeLayout.LayoutParams(
				80, 80);
		dummyTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dummyText.setLayoutParams(dummyTextParam);

		headerLayout.addView(headerText);
		headerLayout.addView(dummyText);

		messageLayout.addView(headerLayout);

		TextView messageText = new TextView(this);
		LinearLayout.LayoutParams msgLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageText.setLayoutParams(msgLay);
		messageText.setPadding(40, 10, 40, 10);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText(message);

		messageLayout.addView(messageText);

		dialog2.setView(messageLayout);
		dialog2.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// OK only dismisses the dialog; no other action follows.
						dialog.dismiss();

					}
				});

		dialog2.create().show();

	}

	/**
	 * Leaving the screen resets the date count, trip type and sector check values in sessionStore
	 * before the normal back handling.
	 */
	@Override
	public void onBackPressed() {
		// "0", "X" and "" are the values written on back.
		sessionStore.putString("DateCount", "0");
		sessionStore.putString("triptypesp", "X");
		sessionStore.putString("SectorChk", "");
		super.onBackPressed();
	}


    Button homeButton;
    String errorMessage2;
    JSONObject requestParams = new JSONObject();

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_home) {

            // The tab icons are restyled after the new screen starts, so only the tapped tab shows
            // its selected drawable.
            startActivity(new Intent(getApplicationContext(), FlightSearchActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
            bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
            homeButton.setBackgroundResource(R.drawable.selhome);
            supportButton.setBackgroundResource(R.drawable.support);

        } else if (view.getId() == R.id.btn_bookedhistory) {

            startActivity(new Intent(getApplicationContext(), BookedHistoryActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
            bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
            homeButton.setBackgroundResource(R.drawable.home);
            supportButton.setBackgroundResource(R.drawable.support);

        } else if (view.getId() == R.id.btn_accountbalance) {

            startActivity(new Intent(getApplicationContext(), ViewPNRActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
            homeButton.setBackgroundResource(R.drawable.home);
            bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
            supportButton.setBackgroundResource(R.drawable.support);

        } else if (view.getId() == R.id.btn_support) {

            // The support tab opens the logout dialog instead of starting another screen.
            showLogoutDialog();
            accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
            homeButton.setBackgroundResource(R.drawable.home);
            bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
            supportButton.setBackgroundResource(R.drawable.selsupport);

        }
		else if(view.getId() == R.id.baseFloatingActionButton) {
			// The left and right menus toggle on their own expanded flags, so one tap opens the
			// menu and the next closes it.
			if (fabExpanded) {
				closeLeftMenu();
			} else {
				openLeftMenu();
			}

		}
		else if(view.getId() == R.id.baseFloatingActionButtonNP) {
			if (isFabNpExpanded) {
				closeRightMenu();
			} else {
				openRightMenu();
			}

		}
		else if(view.getId() == R.id.shareFab) {
			// Sharing needs at least one selected flight in the adapter's JSON before the load
			// state is checked.
			if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
				Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
			} else if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {

				showWhatsAppPopup();
			} else {

				showToast("Please wait for the search to complete");
			}
		}
        else if (view.getId() == R.id.fil_stops) {
            // Non-short-circuit & evaluates all three flags. If any of them is still null,
            // equals() throws, so each must be set before the user can tap this button.
            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showStopsPopup();

            }
            else {

                showToast("Please wait for the search to complete");
            }

        } else if (view.getId() == R.id.fil_time) {

            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showTimePopup();

            }
            else {

                showToast("Please wait for the search to complete");
            }

        } else if (view.getId() == R.id.fil_airline) {

            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showFilterPopup();

            }
            else {

                showToast("Please wait for the search to complete");
            }



        } else if (view.getId() == R.id.fil_price) {


            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
            showPriceDialog();

        }
        else {

            showToast("Please wait for the search to complete");
        }


        } else if (view.getId() == R.id.lin_sort) {


            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showSortDialog();

            }
            else {

                showToast("Please wait for the search to complete");
            }

        } else if (view.getId() == R.id.createFab) {
			
			if (FlightAvailabilityAdapter.selectedRefNumbers.size() < 1 ) {
				showToast("Select Atleast one Flight");
			}
			else {

				// Count the selected tokens (one more than the commas) and put each into a JSON array
				int countflights = 0;
				// The list's toString() gives "[a, b, c]". Removing the brackets and spaces leaves
				// "a,b,c", whose commas decide how many tokens to read.
				String flightTokenRef =com.pelrelio.android.FlightAvailabilityAdapter.selectedRefNumbers.toString();
				String replaceinitchars = flightTokenRef.replace("[", "");
				String replaceendchars = replaceinitchars.replace("]", " ");
				String clearspaces = replaceendchars.replace(" ", "");
				String tokenRefsFinal=clearspaces.toString().trim();
				String tokenNumCnt=""+tokenRefsFinal;
				for(int jk=0;jk<tokenNumCnt.length();jk++)
				{

					if (tokenNumCnt.charAt(jk)==',')
						countflights++;

				}
				// There is one more token than there are commas, e.g. "a,b,c" has 2 commas and 3
				// tokens. An empty selection never gets here because of the size check above.
				countflights++;


			 // The split runs on the raw bracketed string, so the first and last pieces still
			 // carry "[" and "]". The loop below strips those from each piece.
			 String[] tokenRefsArr=(""+flightTokenRef).split(",");
				
				// This replaces any earlier array, so each tap builds the Token list from the
				// current selection alone.
				flights = new JSONArray();
				// countflights equals tokenRefsArr.length only while no token itself contains a
				// comma. Otherwise the index can run past the array.
				for(int i=0;i<countflights;i++)
				{
					try {
						JSONObject json_obj = new JSONObject();
						String initchars =tokenRefsArr[i].trim().replace("[", "");
						String endchars = initchars.replace("]", " ");
						// The closing bracket becomes a space and then every space is removed, so
						// " c]" ends up as "c".
						String finalflttknchars = endchars.replace(" ", "").trim();
						json_obj.put("Token", finalflttknchars);
						flights.put(json_obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			showEmailPopup();
		}
    }
    }

    Typeface robotoBold, latoBold;
    FloatingActionButton shareFab;

    LinearLayout filterAirlineLayout;
    LinearLayout filterTimeLayout;
    TextView destText;
    int selectedChildIndex;
    String formattedDate;
    TextView originText2;
    SimpleDateFormat dateFormatter;
    JSONObject selectedJson;
    TextView commissionText;
    TextView listCommissionText;
    TextView routeText;
    TextView departDateText;
    String selectedKey;
    LinearLayout gifLayout;
    LinearLayout noFlightLayout;
    List<FlightRecord> flightItems;
    Button selectAllButton;
    String responseString;
    String requestString;
    LinearLayout emailLayout;
    LinearLayout createLayout;
    String resultString;
    LinearLayout filterPriceLayout;
    JSONObject detailJson = new JSONObject();
    String flagValue = "1";
    String airUrl = "";
    boolean groupExpanded = false;
    int groupCounter = 0;
    int requestCount = 0;

    @Override
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from here on lands in the outer catch, which only builds a string. The
        // rest of the setup is then skipped silently, leaving later fields null for the click
        // handlers.
        try {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, or the call throws, so
            // these stay ahead of the layout selection below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.setStatusBarColor(getResources().getColor(R.color.top_color));

            sessionStore = MoneyPrefs.getInstance(this);
            // The app name is written just above the check, so the Riya layout is the one loaded
            // here. The same holds for the filter layout chosen further down.
            sessionStore.putString("APP-Name", "Riya");

            if (sessionStore.getString("APP-Name").equals("Travrays")) {
                setContentView(R.layout.activity_flightlist);
            } else if (sessionStore.getString("APP-Name").equals("Riya")) {
                setContentView(R.layout.riya_flight_list);
            }

            dbHelper = new RacDatabaseHelper(this);
            robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
            latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
            appTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            flightsLoaded = false;
            airlinesLoaded = false;
            fareCheckedFlag = false;
            fareLoaded = false;
            dataReady = false;
            appVersion = getResources().getString(R.string.app_version_java);
            flightGroups = new ArrayList<>();

            // The screen is kept on while results stream in, so a long search is not cut off by
            // the device sleeping.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
            progressBar = (ProgressBar) findViewById(R.id.inter_progress);
            resultsLayout = (LinearLayout) findViewById(R.id.gif);
            commLoaderImage = (ImageView) findViewById(R.id.comm_loader);

            // The onward filter keys (PO, time, stops, price) are blanked so no filter from a
            // previous search carries over into this result list.
            sessionStore.putString("PO", "");
            sessionStore.putString("TimeMin", "");
            sessionStore.putString("TimeMax", "");
            sessionStore.putString("ZeroStp", "");
            sessionStore.putString("OneStp", "");
            sessionStore.putString("TwoStp", "");
            sessionStore.putString("TwoPlusStp", "");
            sessionStore.putString("PriceMax", "");
            sessionStore.putString("PriceMin", "");

            // The keys with the "1" suffix are the second set of filter keys. They are blanked the
            // same way so both sets start empty.
            sessionStore.putString("PO1", "");
            sessionStore.putString("TimeMin1", "");
            sessionStore.putString("TimeMax1", "");
            sessionStore.putString("ZeroStp1", "");
            sessionStore.putString("OneStp1", "");
            sessionStore.putString("TwoStp1", "");
            sessionStore.putString("TwoPlusStp1", "");
            sessionStore.putString("PriceMax1", "");
            sessionStore.putString("PriceMin1", "");

            // The sort flags default to low-to-high price only. Exactly one of the four is "T".
            sessionStore.putString("Fatest", "F");
            sessionStore.putString("Early", "F");
            sessionStore.putString("HighToLow", "F");
            sessionStore.putString("LowToHigh", "T");

            // Flight checks stored in RacDatabaseHelper are cleared so selections from an earlier list are
            // not counted again.
            dbHelper.clearFlightChecks();

            emptyView = new EmptyStateView(this);
            airlineCodes = new ArrayList<>();
            airlineList = new ArrayList<>();

            expandableFlightList = (ExpandableListView) findViewById(R.id.exp_lstviw);
            listCommissionText = (TextView) expandableFlightList.findViewById(R.id.txt_comm);
            originText2 = (TextView) findViewById(R.id.rdt_org);
            destinationText = (TextView) findViewById(R.id.rdt_des);
            dateText = (TextView) findViewById(R.id.rdt_date);

            returnOriginText = (TextView) findViewById(R.id.rdt_org1);
            returnDestinationText = (TextView) findViewById(R.id.rdt_des1);
            returnDateText = (TextView) findViewById(R.id.rdt_date2);


            loadingImage = (ImageView) findViewById(R.id.imgloader);
            doneIcon = (ImageView) findViewById(R.id.shreimg);

            Glide.with(this).load(R.drawable.loader_main).into(commLoaderImage);
            Glide.with(this).load(R.drawable.white_loader).into(loadingImage);

            SplashscreenActivity.sendTrackingEvent("Airline Oneway Availability", "Availability", "Search", "Airline Oneway Availability", FlightListActivity.this);
            routeText = (TextView) findViewById(R.id.txt_segment);
            departDateText = (TextView) findViewById(R.id.txt_d_date);
            bottomLayout = (RelativeLayout) findViewById(R.id.rel_1);
            headerLayout = (LinearLayout) findViewById(R.id.lnr_title);
            filterPriceLayout = (LinearLayout) findViewById(R.id.fil_price);
            containerLayout = (LinearLayout) findViewById(R.id.fil_stops);
            filterAirlineLayout = (LinearLayout) findViewById(R.id.fil_airline);
            filterTimeLayout = (LinearLayout) findViewById(R.id.fil_time);
            sortLayout = (LinearLayout) findViewById(R.id.lin_sort);
            emailLayout = (LinearLayout) findViewById(R.id.but_email);
            whatsappLayout = (LinearLayout) findViewById(R.id.but_whtsapp);
            gifLayout = loadingLayout = (LinearLayout) findViewById(R.id.gif_layout);
            noFlightLayout = resultsLayout2 = (LinearLayout) findViewById(R.id.no_flight_layout);
            applyButton = (Button) findViewById(R.id.btn_modify_search);
            routeText.setTypeface(robotoMedium);
            departDateText.setTypeface(appTypeface);
            noFlightFooterText = (TextView) findViewById(R.id.no_flightd_lwr);
            noFlightHeaderText = (TextView) findViewById(R.id.no_flightd_hdr);
            noFlightFooterText.setTypeface(appTypeface);
            noFlightHeaderText.setTypeface(robotoBold);
            applyButton.setTypeface(robotoMedium);

            // apply filter page //
            if (sessionStore.getString("APP-Name").equals("Travrays")) {
                emptyView.setLayoutResource(R.layout.activity_flightfilter);
            } else if (sessionStore.getString("APP-Name").equals("Riya")) {
                emptyView.setLayoutResource(R.layout.riya_flight_filter);
            }
            // The GST fields are reset per search, so GST details entered earlier do not reach a
            // new booking.
            sessionStore.putString("GSTJsnObj", "");
            sessionStore.putString("GST-Entered", "");
            sessionStore.putString("GSTNumber", "");
            sessionStore.putString("GSTCompanyName", "");
            sessionStore.putString("GSTAddress", "");
            sessionStore.putString("GSTEmailID", "");
            sessionStore.putString("GSTMobileNumber", "");

            loadingBar = (ProgressBar) findViewById(R.id.progressBar);
            TextView departDateGifText = (TextView) findViewById(R.id.txt_d_dategif);
            String date = sessionStore.getString("fromdate");
            // "fromdate" is expected as yyyyMMdd and is shown as dd-MMM-yyyy, for example
            // "01-Jan-2000". If parsing fails, both labels keep their layout text.
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMdd");
            Date date21;
            try {
                date21 = inFormat.parse(date);
                System.out.println(date21);
                DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String goal = outFormat.format(date21);
                departDateGifText.setText(goal);
                departDateText.setText(goal);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The date is parsed a second time to fill departDate. If parsing fails, departDate
            // stays null and "depdate" is not written.
            try {
                date21 = inFormat.parse(date);
                System.out.println(date21);
                DateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");
                departDate = outFormat.format(date21);
                // dd-MMM-yyyy yields 11 characters with a three-letter month, so substring(0, 11)
                // keeps the whole string. A longer month name would be cut.
                sessionStore.putString("depdate", departDate.substring(0, 11));
                new StringBuilder().append("*******").append(date);
                new StringBuilder().append("*******").append(departDate);
                new StringBuilder().append("*******").append(departDate.substring(0, 11));
            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("**depdate*****").append(e);
            }
            TextView oginGifText = (TextView) findViewById(R.id.txt_orgs_gif);
            TextView destGifText = (TextView) findViewById(R.id.txt_dess_gif);
            TextView paxText = (TextView) findViewById(R.id.passenger);
            TextView paxGifText = (TextView) findViewById(R.id.passengergif);
            oginGifText.setText(sessionStore.getString("fromcity"));
            destGifText.setText(sessionStore.getString("tocity"));
            paxText.setText(sessionStore.getString("PCount") + " Traveller(s)");
            paxGifText.setText(sessionStore.getString("PCount") + " Traveller(s)");

            oginGifText.setTypeface(robotoMedium);
            destGifText.setTypeface(robotoMedium);
            paxText.setTypeface(appTypeface);
            departDateGifText.setTypeface(appTypeface);

            // The filter controls belong to the EmptyStateView layout, so they are looked up
            // through emptyView and not through the activity.
            commissionCheckBox = (CheckBox) emptyView.findViewById(R.id.chk_commission);
            checkBox = (CheckBox) findViewById(R.id.txt_nafare_earnings);
            // The earnings box starts checked. The listener below only runs on later changes, so
            // the first adapter is not built here.
            checkBox.setChecked(true);
            commissionCheckBox.setText("Earnings");
            commissionCheckBox.setTextColor(R.color.psg_header_text_color);
            commissionText = (TextView) findViewById(R.id.txt_commission);
            commissionText.setVisibility(View.GONE);
            mainFilterLayout = (LinearLayout) findViewById(R.id.mainFilterLayout);
            checkBox.setTypeface(appTypeface);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    // Each toggle builds a fresh adapter with empty lists and a "Y" or "N" flag.
                    // Any selection held in those lists is dropped on every toggle.
                    // It keeps the rows the list shows, since opening a filter sheet empties
                    // flights2 until its Done.
                    if (checked) {
                        ArrayList<String> cmpAl = new ArrayList<>();
                        JSONArray jsonarray = new JSONArray();
                        flightAdapter = new FlightAvailabilityAdapter(((FlightAvailabilityAdapter) flightRecycler.getAdapter()).flights, FlightListActivity.this, assets, commissionCheckBox, "Y", dialog, cmpAl, jsonarray);

                    } else {
                        ArrayList<String> cmpAl = new ArrayList<>();
                        JSONArray jsonarray = new JSONArray();
                        flightAdapter = new FlightAvailabilityAdapter(((FlightAvailabilityAdapter) flightRecycler.getAdapter()).flights, FlightListActivity.this, assets, commissionCheckBox, "N", dialog, cmpAl, jsonarray);

                    }

                    // flightRecycler is assigned further down in onCreate. It is set by the time
                    // the user can toggle the box.
                    flightRecycler.setAdapter(flightAdapter);
                }
            });
            selectAllButton = (Button) emptyView.findViewById(R.id.selectAll_filter);
            selectFscButton = (Button) emptyView.findViewById(R.id.selectFSC_filter);
            selectLccButton = (Button) emptyView.findViewById(R.id.selectLCC_filter);

            backImageView = (ImageView) findViewById(R.id.frag_back);
            originText = (TextView) findViewById(R.id.txt_orgs);
            destText = (TextView) findViewById(R.id.txt_dess);
            travellerText = (TextView) findViewById(R.id.passenger);
            flightCountText = (TextView) findViewById(R.id.flightscount);
            destText = (TextView) findViewById(R.id.txt_dess);
            leftArrowImage = (ImageView) findViewById(R.id.warrow);
            rightArrowImage = (ImageView) findViewById(R.id.warrows);
            rightArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_right_arrow_8));
            leftArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_right_arrow_8));
            originText.setTypeface(robotoMedium);
            destText.setTypeface(robotoMedium);

            originText2.setTypeface(robotoMedium);
            destinationText.setTypeface(robotoMedium);
            dateText.setTypeface(robotoMedium);
            dateText.setTypeface(appTypeface);

            returnOriginText.setTypeface(robotoMedium);
            returnDestinationText.setTypeface(robotoMedium);
            returnDateText.setTypeface(appTypeface);

            originText2.setText(sessionStore.getString("Worgin"));
            destinationText.setText(sessionStore.getString("Wdes"));

            returnOriginText.setText(sessionStore.getString("Wdes"));
            returnDestinationText.setText(sessionStore.getString("Worgin"));


            originText.setText(sessionStore.getString("fromcity"));
            destText.setText(sessionStore.getString("tocity"));
            travellerText.setTypeface(appTypeface);
            flightCountText.setTypeface(appTypeface);

            firstStopCheckBox = (CheckBox) emptyView.findViewById(R.id.zero_stops);
            oneStopCheckBox = (CheckBox) emptyView.findViewById(R.id.one_stops);
            thirdStopCheckBox = (CheckBox) emptyView.findViewById(R.id.two_stops);
            fourthStopCheckBox = (CheckBox) emptyView.findViewById(R.id.two_plus_stops);
            flightRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer);
            flightRecycler.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            flightRecycler.setLayoutManager(layoutManager);
            flightRecycler.setFocusable(false);
            flightJsonList = new ArrayList<>();

            assets = this.getAssets();

            checkBoxContainer = (LinearLayout) findViewById(R.id.mainFilterLayout1);
            prefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
            // Both values default to null. fscLccStatus is trimmed at the FSC/LCC check, so a
            // missing key throws there and the outer catch ends setup.
            String fscLccStatus = prefs.getString("fsclccStautus", null);
            directIndirectStatus = prefs.getString("strDirectIndirect", null);

            dialog = new Dialog(this);
            // requestFeature must run before the dialog gets content, so the title is removed
            // right after construction.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            sortDialog = new Dialog(this);
            sortDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            fscLccLayout = (LinearLayout) emptyView.findViewById(R.id.fscLccLayout);
            // The FSC/LCC selector is shown only when the stored carrier type is "ALL".
            if (fscLccStatus.trim().equals("ALL")) {
                fscLccLayout.setVisibility(View.VISIBLE);
            } else {
                fscLccLayout.setVisibility(View.GONE);
            }
            loadAnimations();

            //fab buttons overlay screen
            shareFab = filterButton = (FloatingActionButton) findViewById(R.id.shareFab);
            createFab = (FloatingActionButton) findViewById(R.id.createFab);
            baseFab = (FloatingActionButton) findViewById(R.id.baseFloatingActionButton);
            nextFab = (FloatingActionButton) findViewById(R.id.Next);
            previousFab = (FloatingActionButton) findViewById(R.id.Previous);
            baseFabNextPrevious = (FloatingActionButton) findViewById(R.id.baseFloatingActionButtonNP);
            shareLayout = filterLayout3 = (LinearLayout) findViewById(R.id.shareLayout);
            createLayout = leftSubLayout = (LinearLayout) findViewById(R.id.createLayout);
            nextLayout = (LinearLayout) findViewById(R.id.NextLayout);
            previousLayout = (LinearLayout) findViewById(R.id.PreviousLayout);

            shareFab.setOnClickListener(this);
            createFab.setOnClickListener(this);
            baseFab.setOnClickListener(this);
            nextFab.setOnClickListener(this);
            previousFab.setOnClickListener(this);
            baseFabNextPrevious.setOnClickListener(this);

            filterPriceLayout.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
            filterAirlineLayout.setOnClickListener(this);
            filterTimeLayout.setOnClickListener(this);
            sortLayout.setOnClickListener(this);

            String nd = sessionStore.getString("NxtDate");
            new StringBuilder().append("---").append(nd);
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            // formattedDate holds today's date in yyyy-MM-dd. The shared calendar is moved to
            // "NxtDate" only afterwards.
            formattedDate = dateFormatter.format(calendar.getTime());
            try {
                parsedDate = dateFormatter.parse(nd);
                new StringBuilder().append("---").append(parsedDate);
                // On a parse failure the calendar stays at the current time.
                calendar.setTime(parsedDate);

            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
            }

            Calendar sixmonth = Calendar.getInstance();
            // Adding 0 days leaves this at today. It is the lower bound paired with the one-year
            // upper bound below.
            sixmonth.add(Calendar.DAY_OF_MONTH, 0);
            Calendar oneyr = Calendar.getInstance();
            // The upper bound is 365 days from now.
            oneyr.add(Calendar.DAY_OF_MONTH, 365);

            Date startDate;
            Calendar newDate = Calendar.getInstance();
            try {
                new StringBuilder().append("").append(nd);
                startDate = dateFormatter.parse(nd);

                newDate.setTime(startDate);
                // Adding 0 days leaves newDate at "NxtDate", or at now if the parse failed.
                newDate.add(Calendar.DAY_OF_YEAR, 0);
                new StringBuilder().append("").append(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
            }


            ImageView nextImage = (ImageView) findViewById(R.id.next);
            ImageView previousImage = (ImageView) findViewById(R.id.previous);

            final String s = sessionStore.getString("triptypes");
            appBar = bar = (AppBarLayout) findViewById(R.id.appBar);

            ViewGroup.MarginLayoutParams p1 = (ViewGroup.MarginLayoutParams) flightRecycler.getLayoutParams();

            LinearLayout RoundLayout = (LinearLayout) findViewById(R.id.round_detals);
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) RoundLayout.getLayoutParams();

            filterLayout = (LinearLayout) findViewById(R.id.filter);
            // Trip type "R" hides the app bar and switches both route arrows to the mobile arrow
            // icon.
            if (s.equals("R")) {
                appBar.setVisibility(View.GONE);
                rightArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
                leftArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));

            }
            // This runs after the trip-type branch, so the app bar ends up INVISIBLE for every
            // trip type.
            appBar.setVisibility(View.INVISIBLE);

            airUrl = prefs.getString("AIRURL", null);
            new StringBuilder().append("-------Flight List Page page-------").append(airUrl);

            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("--").append(groupCounter);
                    // The non-short-circuit & evaluates all three flags. The sheet opens only once
                    // flights, airlines and the fare check are all true. All three start false in
                    // this method.
                    if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                        showShareSheet();
                    } else {
                        showToast("Please wait for the search to complete");
                    }
                }
            });

            whatsappLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WhatsApp path checks the adapter's selected flight JSON, while the email
                    // path checks its selected reference numbers. The two are separate static
                    // collections.
                    if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                        Toast.makeText(FlightListActivity.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                    } else {
                        showWhatsAppPopup();
                    }
                }
            });
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FlightAvailabilityAdapter.selectedRefNumbers.size() < 1) {
                        Toast.makeText(FlightListActivity.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                    } else {

                        // A list prints as "[A, B]". Stripping the brackets and spaces gives
                        // "A,B", and the token count is the number of commas plus one.
                        String text = FlightAvailabilityAdapter.selectedRefNumbers.toString();
                        String v4 = text.replace("[", "").replace("]", " ").replace(" ", "");
                        String Token = v4.toString().trim();
                        new StringBuilder().append("").append(Token);
                        int count5 = 1;
                        for (int i = 0; i < Token.length(); i++) {
                            if (Token.charAt(i) == ',') {
                                count5++;
                            }
                        }
                        new StringBuilder().append("").append(count5);
                        // The split runs on the raw text, so each piece still holds brackets or
                        // spaces and is cleaned again below. With "[A, B]" the pieces are "[A" and
                        // " B]".
                        String[] Tok = ("" + text).split(",");

                        flights = new JSONArray();
                        // count5 must equal Tok.length. A reference that itself contains a comma
                        // would make the two differ.
                        for (int i = 0; i < count5; i++) {

                            try {
                                JSONObject values = new JSONObject();

                                // Each selected reference becomes an object holding one "Token"
                                // field in the flights array, which the email popup is opened
                                // after.
                                values.put("Token", Tok[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());


                                new StringBuilder().append("*******").append(Tok[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());

                                flights.put(values);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                new StringBuilder().append("*******").append(e);
                            }

                        }
                        showEmailPopup();
                    }
                }
            });
            expandableFlightList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Expanding a group resets groupCounter to 0. Collapsing only clears the flag.
                    groupExpanded = true;
                    System.out.println("ON Expand" + groupExpanded);
                    groupCounter = 0;
                }
            });

            expandableFlightList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    groupExpanded = false;
                    System.out.println("ON Expand" + groupExpanded);
                }
            });


            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The date offset is reset to "0" before leaving, so the next search starts
                    // from the chosen date.
                    sessionStore.putString("DateCount", "0");

                    onBackPressed();
                }
            });

            homeButton = (Button) findViewById(R.id.btn_home);
            bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
            accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
            supportButton = (Button) findViewById(R.id.btn_support);


            homeButton.setOnClickListener(this);
            bookedHistoryButton.setOnClickListener(this);
            accountBalanceButton.setOnClickListener(this);
            supportButton.setOnClickListener(this);

            homeButton.setBackgroundResource(R.drawable.selhome);
            retryCount = 0;

            String fQueue = sessionStore.getString("Threadonward1");
            String flQueue = sessionStore.getString("Threadonward2");
            String fTime = sessionStore.getString("Threadonward3");
            String lTime = sessionStore.getString("Threadonward4");
            String dTime = sessionStore.getString("Threadonward5");

            // The "Threadonward" values are pipe-separated and are turned into commas before
            // splitting. An empty value still yields one empty entry after the split.
            fQueue = fQueue.replace("|", ",");
            flQueue = flQueue.replace("|", ",");
            fTime = fTime.replace("|", ",");
            lTime = lTime.replace("|", ",");
            dTime = dTime.replace("|", ",");

            new StringBuilder().append("==").append(fQueue);
            new StringBuilder().append("==").append(flQueue);
            new StringBuilder().append("==").append(fTime);
            new StringBuilder().append("==").append(lTime);
            new StringBuilder().append("==").append(dTime);
            new StringBuilder().append("==").append(errorCount);

            airlineNames = new ArrayList<>();
            flightList2 = new ArrayList<>();
            departureTimes = new ArrayList<>();
            arrivalTimes = new ArrayList<>();
            airlineFilterItems = new ArrayList<>();
            String[] fQueueArray = fQueue.split(",");
            String[] flQueueArray = flQueue.split(",");
            String[] fTimeArray = fTime.split(",");
            String[] lTimeArray = lTime.split(",");
            String[] dTimeArray = dTime.split(",");


            // Each list keeps the order of its stored string. Entries at the same index describe
            // the same item only if the stored strings line up.
            for (int k = 0; k < fQueueArray.length; k++) {


                new StringBuilder().append("=1=").append(fQueueArray[k].trim());

                airlineNames.add(fQueueArray[k].trim());
            }

            for (int k = 0; k < flQueueArray.length; k++) {


                new StringBuilder().append("=1=").append(flQueueArray[k].trim());
                flightList2.add(flQueueArray[k].trim());

            }
            for (int j = 0; j < fTimeArray.length; j++) {


                new StringBuilder().append("=1=").append(fTimeArray[j].trim());
                departureTimes.add(fTimeArray[j].trim());

            }
            for (int j = 0; j < lTimeArray.length; j++) {


                new StringBuilder().append("=1=").append(lTimeArray[j].trim());
                arrivalTimes.add(lTimeArray[j].trim());

            }
            for (int j = 0; j < dTimeArray.length; j++) {


                new StringBuilder().append("=1=").append(dTimeArray[j].trim());
                airlineFilterItems.add(dTimeArray[j].trim());

            }


            // The lists are created right before the clears, so the clears leave them empty either
            // way.
            flights2 = flightItems = new ArrayList<>();
            fareItems = new ArrayList<>();

            flightJsonList.clear();
            flightItems.clear();
            fareItems.clear();

            flightGroups.clear();
            flightMaps = new ArrayList<>();


            prefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);

            fromCity = prefs.getString("Fromcity", null);
            destinationCity = prefs.getString("Tocity", null);
            new StringBuilder().append("-----------------").append(destinationCity);
            new StringBuilder().append("-----------------").append(fromCity);
            new StringBuilder().append("-----------------").append(departDate);
            // The background work starts only after every list and the airline data above are
            // initialised, since the tasks fill them.
            startDataTasks();
            expandableFlightList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int gPosition, int cPosition, long id) {

                    // The group position is stored in selectedChildIndex before the refresh task
                    // runs, so the task reads the tapped group.
                    selectedChildIndex = gPosition;

                    if (isInternetConnected()) {
                        new FlightRefreshTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                    }
                    // Returning false leaves the click unconsumed, so the list's default handling
                    // still runs.
                    return false;

                }
            });
            // This runs right after the background work starts, so the list is usually still empty
            // here and the empty state is shown until results arrive.
            if (expandableFlightList.getCount() == 0) {
                emptyView.showEmptyState();
            }
            flightRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // The detector reports true only on a single tap-up, so scrolls and flings through
                // the list do not open flight details.
                GestureDetector gestureDetector = new GestureDetector(FlightListActivity.this, new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                });

                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                    // Handle touch events
                    touchedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (touchedView != null && gestureDetector.onTouchEvent(e)) {
                        String value = null;
                        try {
                            // The adapter position indexes flightJsonList, so that list must stay
                            // in the adapter's item order.
                            selectedPosition = recyclerView.getChildAdapterPosition(touchedView);
                            selectedChildIndex = selectedPosition;
                            int position = selectedChildIndex;
                            // If the lookup fails, value stays null and the exception is only
                            // printed.
                            value = flightJsonList.get(position).trim();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("------------").append(ex);
                        }
                        new StringBuilder().append("------------").append(value);

                        try {
                            // Each entry of flightJsonList holds a JSON array as text, and that
                            // array is what the details view receives.
                            JSONArray jsonArray = new JSONArray(value);

                            showFlightDetails(jsonArray);

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            new StringBuilder().append("*******").append(ex);
                        }
                    }

                    // "false" to allow the event to be forwarded to the view and its children
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        } catch (Exception ex) {
            new StringBuilder().append("----EXC------").append(ex);
        }
    }

    JSONObject flightResponse = new JSONObject();
    String apiKey = "";
    String toDate;

    /**
     * A network that is still connecting counts as available, so a request may be attempted before
     * the link is fully up.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, report no connection rather than failing.
        if(connectivityManager==null)return false;
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cancel the previous toast so a new message replaces it immediately instead of waiting in the
     * queue behind it.
     */
    void showToast2(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public class FlightSearchTask extends AsyncTask<String, Integer, String> {
        String resultCode2, flightCount; // this search's own result: the other searches run at the same time
        @Override
        protected String doInBackground(String... objects) {
            try{
                JSONObject flightDetail = new JSONObject();
                JSONArray segmentArr = new JSONArray();
                // The stored thread key uses "|" as a separator, but the request expects commas,
                // so "a|b" is sent as "a,b".
                String threadkey = sessionStore.getString("Threadkey").replace("|",",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity2 = sessionStore.getString("fromcity");
                toCity2 = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // Reload the departure date only when it was not changed on this screen; otherwise
                // keep the value already set. Dashes are removed in both cases.
                if(dateChanged.equals(false)){
                    departureDate = sessionStore.getString("NxtDate").replace("-","");
                }

                // Only "O" and "R" build segments; any other trip type sends an empty AVR array.
                if(tripType2.equals("O")) {
                    JSONObject Jsearch1 = new JSONObject();
                    Jsearch1.put("DSN", fromCity2);
                    Jsearch1.put("ASN", toCity2);
                    Jsearch1.put("FLD", departureDate);
                    Jsearch1.put("FCO", passengerClass);
                    Jsearch1.put("FTE", "N");
                    Jsearch1.put("isStudentFare", sessionStore.getString("IsStudent"));
                    Jsearch1.put("isArmyFare",sessionStore.getString("IsArmaedForce"));
                    Jsearch1.put("isSnrCitizenFare",sessionStore.getString("IsSeniorCitizen"));
                    segmentArr.put(Jsearch1);
                }else if(tripType2.equals("R")){
                    JSONObject JRsearch1 = new JSONObject();
                    JRsearch1.put("DSN", fromCity2);
                    JRsearch1.put("ASN", toCity2);
                    JRsearch1.put("FLD",departureDate);
                    JRsearch1.put("FCO", passengerClass);
                    JRsearch1.put("FTE", "N");
                    segmentArr.put(JRsearch1);
                    // The return leg swaps the two cities and uses the return date instead of the
                    // departure date.
                    JSONObject JRsearch2 = new JSONObject();
                    JRsearch2.put("DSN", toCity2);
                    JRsearch2.put("ASN", fromCity2);
                    JRsearch2.put("FLD", toDate);
                    JRsearch2.put("FCO", passengerClass);
                    JRsearch2.put("FTE", "N");
                    segmentArr.put(JRsearch2);
                }
                // AGD and PSG must hold valid JSON text. If either is missing or malformed, the
                // catch below skips the whole request, and the fields stay unchanged.
                JSONObject agencyDetail = new JSONObject(sessionStore.getString("AGD"));
                JSONObject passengerDetail = new JSONObject(sessionStore.getString("PSG"));
                // Parsed only to validate the stored value; the request uses the airline list below
                new JSONArray(sessionStore.getString("FLO"));
                // The list's toString gives "[x, y]", which JSONArray parses back into an array of
                // the names. If the list is null, the catch below is reached.
                JSONArray flightOpt = new JSONArray(airlineNames.toString());

                flightDetail.put("CAT", threadkey);
                flightDetail.put("AGD", agencyDetail);
                flightDetail.put("AVR", segmentArr);
                flightDetail.put("PSG", passengerDetail);
                flightDetail.put("CYC", "INR");
                flightDetail.put("FLO", flightOpt);
                flightDetail.put("TRP", sessionStore.getString("triptypes"));
                flightDetail.put("SEG", "I");
                flightDetail.put("HOS", "false");
                flightDetail.put("MRF", "false");
                flightDetail.put("Stock", "1A");
                flightDetail.put("WTL", "false");
                flightDetail.put("DSC", "false");
                flightDetail.put("DCF", "N");
                flightDetail.put("CMF", "Y");
                flightDetail.put("Paxfare", "false");

                flightDetail.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String strFcgLcc = sessionStore.getString("strSendFscLcc");
                // JSONObject.put with a null value removes the key, so "ALL" leaves FCG out of the
                // request entirely.
                if (strFcgLcc.equals("ALL")){
                    flightDetail.put("FCG", null);
                }
                else{
                    flightDetail.put("FCG", strFcgLcc);
                }

                JSONArray jAGD = new JSONArray();
                JSONObject AuthObj = new JSONObject();

                AuthObj.put("UserName", prefs.getString("Username", null));
                AuthObj.put("UserID", prefs.getString("Username", null));
                AuthObj.put("Password", prefs.getString("Password", null));
                AuthObj.put("IP", "");
                AuthObj.put("SeqID", "");
                AuthObj.put("TerminalType", "M");
                jAGD.put(AuthObj);

                TravelApiClient cl = new TravelApiClient(getApplicationContext());
                // Reset before each call so an earlier response is never read again. An empty
                // object is treated as "no answer" below.
                flightResponse = new JSONObject();

                // When offline, no request is made, and the empty response leads to the second
                // message as well.
                if (isInternetConnected()) {
                    try {
                        flightResponse = cl.invokeAvailability(flightDetail, apiKey);
                    } catch (NullPointerException nulle) {
                        // an empty response is reported below
                    }
                } else {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }

                // The getString calls throw if a key is absent, which ends the task before the
                // remaining fields are set.
                if (flightResponse.length() == 0) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {
                    resultCode2 = flightResponse.getString("ResultCode");
                    errorMessage2 = flightResponse.getString("Error");
                    flightCount = flightResponse.getString("_FAvail");
                    flightCount = flightCount.trim();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
// The task always returns null; results reach onPostExecute only through the resultCode2,
// errorMessage2 and flightCount fields.
return null;
        }
    
        @Override
        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
        	try {
        		// Runs on the UI thread after the background step. A null in any field read here
        		// (progressDialog, resultCode2, the load flags, views) is caught by the outer
        		// NullPointerException handler and shown as a server connection failure.
        		progressDialog.dismiss();
        		// Marks this stage as done. The merge blocks further down only run once all five
        		// flags (airlinesLoaded, flightsLoaded, fareCheckedFlag, fareLoaded, dataReady)
        		// are true, so whichever stage finishes last triggers the merge.
        		flightsLoaded = true;
                // Any code other than "1" skips the header and filter setup and goes straight to
                // the merge check in the else branch.
                if (resultCode2.equals("1")) {
                    // The count is compared as a string, so only a literal empty JSON array "[]"
                    // counts as no results.
                    if(flightCount.equals("[]")){
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk","");
                        sessionStore.putString("ToDateChk","");
                    }else
                    {
                        
                        loadingLayout.setVisibility(View.GONE);
                        
                    	prefs.edit();
                        // Reloads the "share" preferences in private mode. The editor from the
                        // line above is never committed, so it has no effect.
                        prefs=getSharedPreferences ("share" , Context.MODE_PRIVATE );
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType",null);
                        String clFlights = flightResponse.toString();
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType",null);
                        try {
                            // Reparses a string copy of flightResponse. On a JSONException the
                            // arrays keep their previous contents, and the fallback only logs.
                            parsedResponse = new JSONObject(clFlights);
                            availableFlights = parsedResponse.getJSONArray("_FAvail");
                            directFlights = parsedResponse.getJSONArray("_FAvail");
                            // Seeds availabilityJson with the direct list so loadFlightList has
                            // data before the other stages finish.
                            availabilityJson.put("_FAvail", directFlights);
                            availabilityJson.getJSONArray("_FAvail");
                            Log.d("==111111111+==", directFlights.toString());
                            Log.d("", ""+directFlights.length());

                        }catch (JSONException e){
                            Log.d("*******",""+e);
                        }
                        
                        loadFlightList();
                        try {
                        	String fromdate=sessionStore.getString("fromdate");

                            String todate=sessionStore.getString("todate");
                            DateFormat formatter ;
                            // Stored dates are expected as yyyyMMdd and are reformatted to
                            // dd-MMM-yyyy. For example, 20240305 becomes 05-Mar-2024 in an English
                            // locale, which is 11 characters, so substring(0,11) keeps the whole
                            // date.
                            formatter = new SimpleDateFormat("yyyyMMdd");
                            try {
                                Date date = formatter.parse(fromdate);
                                Date todat1 = formatter.parse(todate);
                                System.out.println(date);
                                formatter = new SimpleDateFormat("dd-MMM-yyyy");
                                String dateFormatted = formatter.format(date);
                                String datefromat2=formatter.format(todat1);
                                departDate=dateFormatted;
                                returnDate=datefromat2;
                                // If either date fails to parse, this line is skipped and
                                // departDate keeps its previous value. The later substring calls
                                // then work on that older value, or throw if it is null.
                                sessionStore.putString("depdate", dateFormatted.substring(0,11));
                                Log.d("*******",""+fromdate);
                                Log.d("*******",""+todate);
                                Log.d("*******",""+departDate);
                                Log.d("*******",""+departDate.substring(0,11));
                            }catch(ParseException e){
                            	e.printStackTrace();
                                Log.d("**depdate*****",""+e);
                            }
                            prefs=getSharedPreferences ("share" , Context.MODE_PRIVATE );
                        	fromCity3 = prefs.getString("Fromcity", null);
                        	destinationCity = prefs.getString("Tocity", null);
                        	Log.d("-----------------",""+destinationCity);
                            Log.d("-----------------",""+fromCity3);
                            Log.d("-----------------",""+departDate);
                        	// A missing TripType returns null and throws here. The
                        	// NullPointerException handler below only prints it, so the header
                        	// update is abandoned partway.
                        	if(prefs.getString("TripType", null).equals("O"))
                        	{
                            	routeText.setText(fromCity3+"-"+destinationCity);
                            	
                            	originText.setText(sessionStore.getString("Worgin"));
                            	destText.setText(sessionStore.getString("Wdes"));
                            	sessionStore.putString("depdate", departDate.substring(0,11));
                        	
                        		Log.d("11", ""+(departDate.substring(0,11)));
                        		flightCountText.setText(flights2.size()+" Flights");
                        		travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");
                        		Log.d("", ""+sessionStore.getString("PCount"));
                            
                        	}
                        	else
                        	{
                        		try{
                        			routeText.setText(fromCity3+"-"+destinationCity+"-"+fromCity3);
                        			// Splits departDate on spaces. A dd-MMM-yyyy value contains no
                        			// spaces, so index 1 throws, and the catch just below swallows
                        			// it. When that happens the date header and the commit to
                        			// "share" are skipped.
                        			departDateText.setText(departDate.split("\\ ")[0]+"-"+departDate.split("\\ ")[1]+"-"+departDate.split("\\ ")[2]);
                        			SharedPreferences.Editor edi = prefs.edit();  
                        			edi.putString("depdate", departDate.substring(0,11));
                        			edi.commit();
                        			dateText.setText(departDate.split("\\ ")[0]+" "+departDate.split("\\ ")[1]);
                        		
    	                            }catch(Exception e){
    	                                e.printStackTrace();
    	                            }
    	                            String toDateStr = sessionStore.getString("ToDatesy");
    	                            // Drops the first 4 characters and the last 5 of the stored
    	                            // ToDatesy value. Any value shorter than 9 characters throws
    	                            // StringIndexOutOfBoundsException, which the
    	                            // NullPointerException handler does not catch.
    	                            toDateStr = toDateStr.substring(4);
    	                            Log.d("11", ""+(toDateStr.substring(0,toDateStr.length()-5)));
    	                            returnDateText.setText(toDateStr.substring(0,toDateStr.length()-5));
    	                            
    	                            
    	                    		sessionStore.putString("depdate", departDate.substring(0,11));
    	                    		Log.d("11", ""+(departDate.substring(0,11)));
                        		originText.setText(sessionStore.getString("Worgin"));
                            	destText.setText(sessionStore.getString("Wdes"));
                            	flightCountText.setText(flights2.size()+" Flights");
                        		travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");
                        		Log.d("", ""+sessionStore.getString("PCount"));
    	                    } 
                        } catch(NullPointerException npe){
                            System.out.println("SharedPref--NullpointEception--"+npe.toString());
                        }
                        
                        // reset the filter fields to the full price and time range
                    	TextView txtMinAmount = (EditText)findViewById(R.id.edtMinimumAmt);
                    	TextView txtMaxAmount = (EditText)findViewById(R.id.edtMaximumAmt);
                    	TextView txtMinTime = (EditText)findViewById(R.id.edtMinimumTime);
                    	TextView txtMaxTime = (EditText)findViewById(R.id.edtMaximumTime);
                    	txtMinAmount.setText(String.valueOf(minAmount2));
                    	txtMaxAmount.setText(String.valueOf(maxAmount));
                    	txtMinTime.setText("0");
                    	txtMaxTime.setText("23");
                    	// Copies the full price bounds into the active filter fields so the filter
                    	// starts with nothing excluded.
                    	minAmount = minAmount2;
                    	maxAmount2 = maxAmount;
                    	
                    	// Time bounds are hours of the day, from 0.0 to 23.0.
                    	selectedMinTime = defaultMinTime;
                    	selectedMaxTime = defaultMaxTime;
                    	minPrice = String.valueOf(minAmount);
                    	maxPrice = String.valueOf(maxAmount2);
                    	minTime = String.valueOf(selectedMinTime);
                    	maxTime = String.valueOf(selectedMaxTime);
                        Log.d("",""+minPrice+"--"+maxPrice+"--"+minTime+"--"+maxTime+"--"+airlineCodes.toString());
                        
                    }
                	// These date-check keys are cleared even when no flights were found.
                	sessionStore.putString("FromDateChk","");
                    sessionStore.putString("ToDateChk","");
                    try {
                        // all loading stages finished: merge, sort and show the results
                        if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&fareCheckedFlag.equals(true)&fareLoaded.equals(true)&dataReady.equals(true)){
                            String tripTypes = sessionStore.getString("triptypes");
                            // True only when all five result lists are empty. In that case the
                            // results layout is swapped for the empty-state layout, but the merge
                            // still runs and produces an empty list.
                            Boolean availableFlightsAvailability = directFlights.length() == 0&oneStopFlights.length()==0&availFlights.length()==0&connectingFlights.length()==0&availFlights2.length()==0;
                            if(availableFlightsAvailability){
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            // A missing "triptypes" value throws here, and the generic catch stops
                            // the merge from running.
                            if(tripTypes.equals("R")){
                            	appBar.setVisibility(View.GONE);
                            }else{
                            	appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // Concatenates the lists in a fixed order: direct, one-stop,
                            // availFlights, connecting, then availFlights2. Entries are not
                            // de-duplicated, so a flight present in two lists appears twice.
                            JSONArray finalJsonArray = new JSONArray();
                            if (directFlights.length()!=0){
                            	for(int  i=0;i<directFlights.length();i++){
                                    Log.d("",""+directFlights.getJSONObject(i));
                            		finalJsonArray.put(directFlights.getJSONObject(i));}
                            }
                            if (oneStopFlights.length()!=0){
                            	for(int  i=0;i<oneStopFlights.length();i++){
                                    Log.d("",""+oneStopFlights.getJSONObject(i))
                                    ;
                            		finalJsonArray.put(oneStopFlights.getJSONObject(i));}
                            }
                            if (availFlights.length()!=0){
                            	for(int i=0;i<availFlights.length();i++){ 
                            		finalJsonArray.put(availFlights.getJSONObject(i));
                            	}
                            }  
                            if (connectingFlights.length()!=0){
                            	for (int i=0;i<connectingFlights.length();i++){
                            		finalJsonArray.put(connectingFlights.getJSONObject(i));
                            	}
                            }    
                            if (availFlights2.length()!=0){
                            	for(int  i=0;i<availFlights2.length();i++){
                            
                            		finalJsonArray.put(availFlights2.getJSONObject(i));
                            		
                            		}
                            }
                            // Stores the unsorted merged list. Only availabilityJson receives the
                            // fare-sorted copy.
                            sessionStore.putString("SunJrrr",finalJsonArray.toString());
                            availabilityJson.put("_FAvail",finalJsonArray);

                            JSONArray temp=availabilityJson.getJSONArray("_FAvail");
                            Log.d("", ""+temp.length());

                            JSONArray sortedJsonArray = sortByFare(finalJsonArray);
                            // Replaces the object instead of overwriting its key, so only the
                            // sorted array remains under _FAvail.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail",sortedJsonArray);
                            // Resets the time filter to the whole day before reloading. This uses
                            // integer strings, unlike the "0.0" and "23.0" defaults used earlier.
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", ""+e);
                    }
                } else {
                    try {
                        // This is the same merge as in the success branch. It runs when the result
                        // code is not "1" and the other stages have all loaded, so the list can
                        // still be shown from their data.
                        if(airlinesLoaded.equals(true)&flightsLoaded.equals(true)&fareCheckedFlag.equals(true)&fareLoaded.equals(true)&dataReady.equals(true)){
                            Boolean availableFlightsAvailability = directFlights.length() == 0&oneStopFlights.length()==0&availFlights.length()==0&connectingFlights.length()==0&availFlights2.length()==0;
                            if(availableFlightsAvailability){
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            if(sessionStore.getString("triptypes").equals("R")){
                            	appBar.setVisibility(View.GONE);
                            }else{
                            	appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            JSONArray finalJsonArray = new JSONArray();
                            if (directFlights.length()!=0){
                            	for(int  i=0;i<directFlights.length();i++){
                                    Log.d("",""+directFlights.getJSONObject(i));
                            		finalJsonArray.put(directFlights.getJSONObject(i));}
                            }
                            if (oneStopFlights.length()!=0){
                            	for(int  i=0;i<oneStopFlights.length();i++){
                                    Log.d("",""+oneStopFlights.getJSONObject(i))
                                    ;
                            		finalJsonArray.put(oneStopFlights.getJSONObject(i));}
                            }
                            if (availFlights.length()!=0){
                            	for(int i=0;i<availFlights.length();i++){ 
                                    Log.d("",""+availFlights.getJSONObject(i))
                                    ;
                            		finalJsonArray.put(availFlights.getJSONObject(i));
                            	}
                            }  
                            if (connectingFlights.length()!=0){
                            	for (int i=0;i<connectingFlights.length();i++){
                            		finalJsonArray.put(connectingFlights.getJSONObject(i));
                            	}
                            }    
                            if (availFlights2.length()!=0){
                            	for(int  i=0;i<availFlights2.length();i++){
                            
                            		finalJsonArray.put(availFlights2.getJSONObject(i));
                            		
                            		}
                            }
                            sessionStore.putString("SunJrrr",finalJsonArray.toString());
                            availabilityJson.put("_FAvail",finalJsonArray);

                            JSONArray temp=availabilityJson.getJSONArray("_FAvail");
                            Log.d("", ""+temp.length());

                            JSONArray sortedJsonArray = sortByFare(finalJsonArray);
                            Log.d("", ""+sortedJsonArray.toString());
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail",sortedJsonArray);
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", ""+e);
                    }
                }
			}catch (NullPointerException e) {
				showMessageDialog2("Unable to connect Remote Server," +
						"\n Please try again.!\n");
                Log.d("-----No Response From Server--------",""+e.toString());
			}
        }
        @Override
		protected void onPreExecute() {
            super.onPreExecute();
            // Only shows a warning. The task is not cancelled when offline.
            if (!isInternetConnected()) {
	        	Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }	
        }
}

    FloatingActionButton mFilterButton;
    String fromCity3;
    String maxAmount2;
    String resultText;
    LinearLayout resultsLayout2;
    JSONObject extraResponse = new JSONObject();
    JSONObject parsedResponse = new JSONObject();
    ArrayList<String> airlineCodes2;
    int refresh_value;
    JSONArray availableFlights = new JSONArray();
    JSONArray directFlights = new JSONArray();
    JSONArray oneStopFlights = new JSONArray(); 
    JSONArray availFlights = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray availFlights2 = new JSONArray();

    JSONObject lastResponse = new JSONObject();

    /**
     * Background flight availability search that builds the request from stored session values and
     * records the result code, error and flight count from the reply.
     */
    public class FlightSearchTask5 extends AsyncTask<String, Integer, String> {
        String resultCode2, flightCount; // this search's own result: the other searches run at the same time
        @Override
        protected String doInBackground(String... params) {
            try {
                // Counted on every run, including runs that fail later.
                retryCount += 1;

                JSONArray arrayAVR = new JSONArray();
                JSONObject request = new JSONObject();
                // Pipe separators in the stored thread key become commas, so "a|b|c" is sent as
                // "a,b,c".
                String strFareThread = sessionStore.getString("Threadkey").replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity2 = sessionStore.getString("fromcity");
                toCity2 = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // The date is reloaded from "NxtDate" only while dateChanged is false; otherwise
                // the departureDate already held is sent as is.
                if (dateChanged.equals(false)) {
                    departureDate = sessionStore.getString("NxtDate");
                    // Hyphens are stripped, so "12-34-56" is sent as "123456".
                    departureDate = departureDate.replace("-", "");
                }
                // "O" sends one leg carrying the student, armed-force and senior-citizen flags;
                // "R" sends two legs without them. Any other trip type leaves AVR empty.
                if (tripType2.equals("O")) {
                    JSONObject objChild1 = new JSONObject();
                    objChild1.put("DSN", fromCity2);
                    objChild1.put("ASN", toCity2);
                    objChild1.put("FLD", departureDate);
                    objChild1.put("FCO", passengerClass);
                    objChild1.put("FTE", "N");
                    objChild1.put("isStudentFare", sessionStore.getString("IsStudent"));
                    objChild1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                    objChild1.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                    arrayAVR.put(objChild1);
                } else if (tripType2.equals("R")) {
                    JSONObject objChild2 = new JSONObject();
                    objChild2.put("DSN", fromCity2);
                    objChild2.put("ASN", toCity2);
                    objChild2.put("FLD", departureDate);
                    objChild2.put("FCO", passengerClass);
                    objChild2.put("FTE", "N");
                    arrayAVR.put(objChild2);

                    // The return leg swaps origin and destination and uses toDate, which is sent
                    // without stripping hyphens.
                    JSONObject objChild3 = new JSONObject();
                    objChild3.put("DSN", toCity2);
                    objChild3.put("ASN", fromCity2);
                    objChild3.put("FLD", toDate);
                    objChild3.put("FCO", passengerClass);
                    objChild3.put("FTE", "N");
                    arrayAVR.put(objChild3);
                } //end else if
                // AGD and PSG must hold JSON object text and FLO JSON array text; otherwise
                // parsing throws and the request is never sent.
                JSONObject objAgency = new JSONObject(sessionStore.getString("AGD"));
                JSONObject passengers = new JSONObject(sessionStore.getString("PSG"));
                // Parsed only to validate the stored FLO value
                new JSONArray(sessionStore.getString("FLO"));
                // FLO is taken from the in-memory flightList2 by its toString form, not from the
                // stored FLO, so every element must print as valid JSON array content or parsing
                // throws.
                JSONArray arrayFlo2 = new JSONArray(flightList2.toString());

                request.put("CAT", strFareThread);
                request.put("AGD", objAgency);
                request.put("AVR", arrayAVR);
                request.put("PSG", passengers);

                request.put("CYC", "INR");
                request.put("FLO", arrayFlo2);
                request.put("TRP", sessionStore.getString("triptypes"));
                request.put("SEG", "I");

                request.put("HOS", "false");
                request.put("MRF", "false");
                request.put("Stock", "1A");
                request.put("WTL", "false");
                request.put("DSC", "false");
                request.put("DCF", "N");
                request.put("CMF", "Y");
                request.put("Paxfare", "false");
                request.put("DFT", sessionStore.getString("strSendDirectFlight"));

                String fscLcc = sessionStore.getString("strSendFscLcc");
                if (fscLcc.equals("ALL")) {
                    // JSONObject.put with a null value removes the key, so choosing "ALL" leaves
                    // FCG out of the request entirely.
                    request.put("FCG", null);
                } else
                    request.put("FCG", fscLcc);

                JSONArray arrayStr = new JSONArray();

                JSONObject user = new JSONObject();
                user.put("UserName", prefs.getString("Username", null));
                user.put("UserID", prefs.getString("Username", null));
                user.put("Password", prefs.getString("Password", null));
                user.put("IP", "");
                user.put("SeqID", "");
                user.put("TerminalType", "M");
                arrayStr.put(user);

                TravelApiClient travelClient = new TravelApiClient(getApplicationContext());
                lastResponse = new JSONObject();
                lastResponse = null;
                if (isInternetConnected()) {
                    try {
                        lastResponse = travelClient.invokeAvailability(request, apiKey);
                    } catch (NullPointerException e) {

                    }
                } else {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }
                if (lastResponse.length() == 0) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),
                            "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {
                    // These fields are set only when a non-empty reply arrives; otherwise
                    // resultCode2 stays null.
                    resultCode2 = lastResponse.getString("ResultCode");
                    errorMessage2 = lastResponse.getString("Error");
                    // The flight count is kept as trimmed text, not parsed to a number.
                    flightCount = lastResponse.getString("_FAvail").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isInternetConnected()) {
				Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try
			{
				progressDialog.dismiss();

				airlinesLoaded = true;

				// Every pref and sessionStore read that follows is dereferenced directly, so a
				// missing key lands in the outer NullPointerException catch and shows the "Unable
				// to connect" dialog even though the server answered.
				if(resultCode2.equals("1"))
				{
					// An empty result arrives as the literal text "[]"; the date check keys are
					// cleared here and again after the branch, so clearing twice is harmless.
					if(flightCount.equals("[]"))
					{
						sessionStore.putString("FromDateChk", "");
						sessionStore.putString("ToDateChk", "");
					}
					else
					{

						loadingLayout.setVisibility(View.GONE);

						// The prefs are reloaded from the "share" file before reading, so the
						// values written when the search was made are what the header shows.
						prefs.edit();
						prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
						fromCity = prefs.getString("Fromcity", null);
						toCity = prefs.getString("Tocity", null);
						tripType = prefs.getString("TripType", null);

						String jsonresponse = lastResponse.toString();
						try {
							parsedResponse = new JSONObject(jsonresponse);
							// oneStopFlights is taken from the "_FAvail" array of the response. If
							// parsing fails, it keeps its previous value and loadFlightList still
							// runs.
							oneStopFlights = parsedResponse.getJSONArray("_FAvail");
							availabilityJson.put("_FAvail",oneStopFlights);
							availabilityJson.getJSONArray("_FAvail");
							System.out.println("==222222+=="+oneStopFlights.toString());
							System.out.println(""+oneStopFlights.length());
						} catch (JSONException e) {
							System.out.println("*******" + e);
						}


						loadFlightList();

						try {
							String fromDate=sessionStore.getString("fromdate");
							String toDate=sessionStore.getString("todate");

							// Dates are stored as yyyyMMdd and shown as dd-MMM-yyyy, e.g.
							// "20240305" becomes "05-Mar-2024". That is exactly 11 characters,
							// which the substring(0, 11) calls below depend on.
							DateFormat df = new SimpleDateFormat("yyyyMMdd");
							try {
								Date startDate = df.parse(fromDate);
								Date endDate = df.parse(toDate);

								System.out.println(startDate);
								DateFormat fromFormat = new SimpleDateFormat(
										"dd-MMM-yyyy");
								String fromDate2 = fromFormat.format(startDate);


								String toDate2 = fromFormat.format(endDate);
								departDate=fromDate2;
								returnDate=toDate2;

							} catch (ParseException e) {
								e.printStackTrace();
								System.out.println("*******" + e);
							}
							prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
							fromCity3 = prefs.getString("Fromcity", null);
							destinationCity = prefs.getString("Tocity", null);

							System.out.println("-----------------"+destinationCity);
							System.out.println("-----------------"+departDate);

							// "O" is one-way, which shows a single route and skips the return
							// date. Any other value is handled as a round trip.
							if(prefs.getString("TripType", null).equals("O")){

								routeText.setText(fromCity3+"-"+destinationCity);
								originText.setText(sessionStore.getString("Worgin"));
								destText.setText(sessionStore.getString("Wdes"));
								sessionStore.putString("depdate", departDate.substring(0, 11));
								System.out.println("11"+departDate.substring(0, 11));
								flightCountText.setText(flights2.size()+" Flights");
								travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");


							}else{
								try{
									routeText.setText(fromCity3+"-"+destinationCity+"-"+fromCity3);
									// Splitting on spaces needs departDate to contain at least two
									// spaces. The dd-MMM-yyyy form has none, so this throws and is
									// caught just below, leaving these two views unchanged.
									departDateText.setText(departDate.split("\\ ")[0]+"-"+departDate.split("\\ ")[1]+"-"+departDate.split("\\ ")[2]);
									SharedPreferences.Editor edit = prefs.edit();

									//set the values
									edit.putString("depdate", departDate.substring(0, 11));

									//commit the set values
									edit.commit();
									dateText.setText(departDate.split("\\ ")[0]+" "+departDate.split("\\ ")[1]);
								}catch (Exception ae){
									ae.printStackTrace();
								}
								String from = sessionStore.getString("ToDatesy");
								// Drops the first four characters and the last five of "ToDatesy".
								// A value shorter than nine characters throws, and only a
								// NullPointerException is caught around this block.
								String Todate = from.substring(4);
								System.out.println("11"+Todate.substring(0, Todate.length() - 5));
								returnDateText.setText(Todate.substring(0, Todate.length() - 5));

								sessionStore.putString("depdate", departDate.substring(0, 11));
								System.out.println("11"+departDate.substring(0, 11));
								originText.setText(sessionStore.getString("Worgin"));
								destText.setText(sessionStore.getString("Wdes"));
								flightCountText.setText(flights2.size()+" Flights");
								travellerText.setText(sessionStore.getString("PCount")+" Traveller(s)");
							}

						}catch(NullPointerException e){
							System.out.println("SharedPref--NullpointEception--"+e.toString());
						}

						EditText minAmt = (EditText)findViewById(R.id.edtMinimumAmt);
						EditText maxAmt = (EditText)findViewById(R.id.edtMaximumAmt);
						EditText minTimeText = (EditText)findViewById(R.id.edtMinimumTime);
						EditText maxTimeText = (EditText)findViewById(R.id.edtMaximumTime);

						// The price boxes start at the full range taken from the loaded flights,
						// and the time boxes start at 0 to 23, matching defaultMinTime and
						// defaultMaxTime.
						minAmt.setText(String.valueOf(minAmount2));
						maxAmt.setText(String.valueOf(maxAmount2));
						minTimeText.setText("0");
						maxTimeText.setText("23");

						minAmount = minAmount2;
						maxAmount = maxAmount2;
						minTime2 = defaultMinTime;
						maxTime2 = defaultMaxTime;

						minPrice = String.valueOf(minAmount);
						maxPrice = String.valueOf(maxAmount);
						minTime = String.valueOf(minTime2);
						maxTime = String.valueOf(maxTime2);

						System.out.println(minPrice+"--"+maxPrice+"--"+minTime+"--"+maxTime+"--"+airlineCodes.toString());

					}

					// Clear the date check values
					sessionStore.putString("FromDateChk", "");
					sessionStore.putString("ToDateChk", "");
					System.out.println("===" + retryCount);
					System.out.println("===" + errorCount);
					System.out.println("----" + airlinesLoaded);
					System.out.println("----" + flightsLoaded);
					System.out.println("----" + fareCheckedFlag);
				}
				else
				{
					System.out.println("----" + retryCount);
					System.out.println("----" + errorCount);
				}


				try {
					// The non-short-circuit & evaluates every flag; if any Boolean was never
					// assigned, equals throws and the inner catch silently skips the merge, so all
					// five flags must be set before this runs.
					if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & fareLoaded.equals(true) & dataReady.equals(true))
					{
						String tripTypes = sessionStore.getString("triptypes");

						// Only hides the results layout when every group is empty; the merge below
						// still runs and loads an empty list.
						if(directFlights.length()==0 & oneStopFlights.length()==0 & availFlights.length()==0 & connectingFlights.length()==0 & availFlights2.length()==0)
						{
							resultsLayout.setVisibility(View.GONE);
							resultsLayout2.setVisibility(View.VISIBLE);
						}
						if(tripTypes.equals("R"))
						{
							bar.setVisibility(View.GONE);
						}
						else
						{
							bar.setVisibility(View.VISIBLE);
						}
						loadingBar.setVisibility(View.GONE);
						loadingImage.setVisibility(View.GONE);
						doneIcon.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);

						// Merge all flight groups into one list
						JSONArray allFlights=new JSONArray();

						if(directFlights.length()!=0)
						{
							for (int i = 0; i < directFlights.length(); i++) {
								System.out.println("" + directFlights.getJSONObject(i));
								allFlights.put(directFlights.getJSONObject(i));
							}
						}
						if(oneStopFlights.length()!=0)
						{
							for (int i = 0; i < oneStopFlights.length(); i++) {
								System.out.println("" + oneStopFlights.getJSONObject(i));
								allFlights.put(oneStopFlights.getJSONObject(i));
							}
						}
						if(availFlights.length()!=0)
						{
							for (int i = 0; i < availFlights.length(); i++) {
								System.out.println("" + availFlights.getJSONObject(i));
								allFlights.put(availFlights.getJSONObject(i));
							}
						}
						if(connectingFlights.length()!=0)
						{
							for (int i = 0; i < connectingFlights.length(); i++) {
								allFlights.put(connectingFlights.getJSONObject(i));
							}
						}
						if(availFlights2.length()!=0)
						{
							for (int i = 0; i < availFlights2.length(); i++) {
								allFlights.put(availFlights2.getJSONObject(i));
							}
						}

						// This stores the merged list before sorting; readers of "SunJrrr" get
						// group order, not fare order.
						sessionStore.putString("SunJrrr",allFlights.toString());
						availabilityJson.put("_FAvail", allFlights);

						JSONArray s=availabilityJson.getJSONArray("_FAvail");
						System.out.println("" + s.length());

						JSONArray priceSort=sortByFare(allFlights);
						System.out.println("" + priceSort.toString());
						// A new object replaces the old one so "_FAvail" holds only the sorted
						// array. It must be set before reloadFlightList, which reads it.
						availabilityJson = new JSONObject();
						availabilityJson.put("_FAvail", priceSort);
						// Resets the time filter to the full 0 to 23 range so the reload does not
						// keep a narrower window from an earlier filter.
						minTime = "0";
						maxTime = "23";
						reloadFlightList();

					}
				} catch ( Exception e) {
					System.out.println("" + e);
				}


			}
			catch (NullPointerException e)
			{
				showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
				System.out.println("-----No Response From Server--------" + e.toString());
			}



		}
}

	String selectedValue;
	AppBarLayout bar;
	JSONObject response = new JSONObject();
	String minTime2 = "0.0",maxTime2 = "23.0";
	int position = 0;


	/**
	 * Builds an availability request from stored session values and records the result in
	 * fields; the task itself always returns null.
	 */
	public class FlightSearchTask2 extends AsyncTask<String, Integer, String> {
		String resultCode2, flightCount; // this search's own result: the other searches run at the same time

		@Override
		protected String doInBackground(String... params) {
			try {
				// Counts every attempt, including ones that fail.
				retryCount++;

				JSONArray AVR = new JSONArray();

				JSONObject jsonObjectInput = new JSONObject();
				// Pipe separators in the stored key become commas, e.g. "A|B" becomes "A,B".
				String CategoryVal = sessionStore.getString("Threadkey").replace(
						"|", ",");

				tripType2 = sessionStore.getString("triptypes");
				fromCity2 = sessionStore.getString("fromcity");
				toCity2 = sessionStore.getString("tocity");
				passengerClass = sessionStore.getString("psgclass");
				toDate = sessionStore.getString("todate");

				// When the date was changed, departureDate keeps the value already held; only
				// otherwise is it reloaded from "NxtDate", with dashes stripped.
				if (dateChanged.equals(false)) {
					departureDate = sessionStore.getString("NxtDate")
							.replace("-", "");
				}

				// Only "O" and "R" build legs; any other trip type sends an empty AVR array.
				if (tripType2.equals("O")) {
					// for one way
					JSONObject AVR1 = new JSONObject();
					AVR1.put("DSN", fromCity2);
					AVR1.put("ASN", toCity2);
					AVR1.put("FLD", departureDate);
					AVR1.put("FCO", passengerClass);
					AVR1.put("FTE", "N");
					AVR1.put("isStudentFare", sessionStore.getString("IsStudent"));
					AVR1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
					AVR1.put("isSnrCitizenFare",sessionStore.getString("IsSeniorCitizen"));

					AVR.put(AVR1);
				} else if (tripType2.equals("R")) {
					// for round trip
					JSONObject AVR1 = new JSONObject();
					AVR1.put("DSN", fromCity2);
					AVR1.put("ASN", toCity2);
					AVR1.put("FLD", departureDate);
					AVR1.put("FCO", passengerClass);
					AVR1.put("FTE", "N");
					AVR.put(AVR1);

					// The return leg swaps origin and destination and travels on toDate.
					JSONObject AVR2 = new JSONObject();
					AVR2.put("DSN", toCity2);
					AVR2.put("ASN", fromCity2);
					AVR2.put("FLD", toDate);
					AVR2.put("FCO", passengerClass);
					AVR2.put("FTE", "N");
					AVR.put(AVR2);
				}

				JSONObject jo = new JSONObject(sessionStore.getString("AGD"));
				JSONObject jo1 = new JSONObject(sessionStore.getString("PSG"));
				// parsed only to check that the stored FLO value is a valid array
				new JSONArray(sessionStore.getString("FLO"));

				// ArrayList.toString gives "[a, b]", which is parsed as a JSON array, so each
				// departure time must already be a valid JSON token.
				JSONArray flightss = new JSONArray(departureTimes.toString());

				jsonObjectInput.put("CAT", CategoryVal);
				jsonObjectInput.put("AGD", jo);
				jsonObjectInput.put("AVR", AVR);
				jsonObjectInput.put("PSG", jo1);
				jsonObjectInput.put("CYC", "INR");
				jsonObjectInput
						.put("FLO", flightss);
				jsonObjectInput.put("TRP", sessionStore.getString("triptypes"));
				jsonObjectInput.put("SEG", "I");
				jsonObjectInput.put("HOS", "false");
				jsonObjectInput.put("MRF", "false");
				jsonObjectInput.put("Stock", "1A");

				jsonObjectInput.put("WTL", "false");
				jsonObjectInput.put("DSC", "false");
				jsonObjectInput.put("DCF", "N");
				jsonObjectInput.put("CMF", "Y");

				jsonObjectInput.put("Paxfare", "false");

				jsonObjectInput.put("DFT", sessionStore.getString("strSendDirectFlight"));
				String fscLcc = sessionStore.getString("strSendFscLcc");

				// org.json removes a key when put with a null value, so "ALL" sends the request
				// with no FCG at all rather than an explicit filter.
				if (fscLcc.equals("ALL")) {
					jsonObjectInput.put("FCG", null);
				} else {
					jsonObjectInput.put("FCG", fscLcc);
				}

				JSONArray authBeanArray = new JSONArray();

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("UserName", prefs.getString("Username", null));
				jsonObject.put("UserID", prefs.getString("Username", null));
				jsonObject.put("Password", prefs.getString("Password", null));
				jsonObject.put("IP", "");
				jsonObject.put("SeqID", "");
				jsonObject.put("TerminalType", "M");
				authBeanArray.put(jsonObject);

				TravelApiClient tp = new TravelApiClient(getApplicationContext());
				requestJson = new JSONObject();
				// When offline, requestJson stays the empty object created just above, so the
				// no-response branch below also runs.
				if (isInternetConnected()) {

					try {
						requestJson = tp.invokeAvailability(jsonObjectInput,
								apiKey);

					} catch (NullPointerException e) {
						// no response; requestJson stays empty
					}

				} else {
					runOnUiThread(() -> Toast.makeText(getApplicationContext(),
							"Internet connection has been disconnected...",
							Toast.LENGTH_SHORT).show());
				}
				if (requestJson.length() == 0) {
					runOnUiThread(() -> Toast.makeText(getApplicationContext(),
							"No response from server, please try again.",
							Toast.LENGTH_SHORT).show());

				} else {

					// These fields are set only on a non-empty response; otherwise resultCode2
					// stays null.
					resultCode2 = requestJson.getString("ResultCode");
					errorMessage2 = requestJson.getString("Error");

					flightCount = requestJson.getString("_FAvail").trim(); // fetch the flight count
				}
			} catch (Exception et) {
				et.printStackTrace();
			}
			return null;

		}
	

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Set before the readiness check further down, so finishing this task counts as one of
            // the five flags that must all be true before the lists are merged.
            fareCheckedFlag = true;
            progressDialog.dismiss();

            try {
                // A null resultCode2 throws NullPointerException here, which the outer catch turns
                // into the "Unable to connect" dialog.
                if (resultCode2.equals("1")) {
                    // "[]" is the text of an empty JSON array, so this branch runs only when the
                    // count string holds at least one element.
                    if (!flightCount.equals("[]")) {
                        loadingLayout.setVisibility(View.GONE);

                        SharedPreferences.Editor editor = prefs.edit();
                        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String outStr = requestJson.toString();
                        Log.d("----FlightCount---flightlists--994029---", "" + outStr);

                        try {
                            // Re-parses the request text and copies its "_FAvail" array into
                            // availabilityJson. If that fails, the exception is only logged and
                            // availFlights keeps its earlier contents.
                            parsedResponse = new JSONObject(outStr);
                            availFlights = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", availFlights);
                            Log.d("", "" + availFlights.length());
                            Log.d("==+=33333=", "" + availFlights.toString());

                        } catch (JSONException e) {
                            Log.d("----JSONException-----994029---", "" + e);
                        }

                        // Runs before the header is filled in, so flights2.size() below reflects
                        // the list this call built.
                        loadFlightList();

                        try {
                            String dateStart = sessionStore.getString("fromdate");
                            String dateStop = sessionStore.getString("todate");

                            // Stored search dates use yyyyMMdd and are shown as "dd MMM yyyy".
                            // With a two-digit day, a three-letter month and a four-digit year
                            // that is 2+1+3+1+4 = 11 characters, which is why substring(0, 11) is
                            // used below.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

                            Date d1 = null;
                            Date d2 = null;

                            try {
                                d1 = format.parse(dateStart);
                                d2 = format.parse(dateStop);

                                System.out.println(d1);

                                SimpleDateFormat outSDF = new SimpleDateFormat("dd MMM yyyy");

                                String st1 = outSDF.format(d1);
                                String st2 = outSDF.format(d2);
                                departDate = st1;

                                returnDate = st2;

                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.d("*******", "" + e);


                            }

                            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                            fromCity3 = prefs.getString("Fromcity", null);
                            destinationCity = prefs.getString("Tocity", null);

                            Log.d("-----------------", "" + destinationCity);
                            Log.d("-----------------", "" + departDate);
                            // A missing "TripType" throws NullPointerException here. That skips
                            // the whole header update but not the filter setup after the catch.
                            // Only "O" takes the one-way layout; any other value is treated as a
                            // return trip.
                            if (prefs.getString("TripType", null).equals("O")) {
                                routeText.setText(fromCity3 + "-" + destinationCity);
                                originText.setText(sessionStore.getString("Worgin"));
                                destText.setText(sessionStore.getString("Wdes"));
                                sessionStore.putString("depdate", departDate.substring(0, 11));
                                Log.d("11", "" + departDate.substring(0, 11));
                                flightCountText.setText(flights2.size() + " Flights");
                                travellerText.setText(sessionStore.getString("PCount") + " Traveller(s)");
                                Log.d("", "" + sessionStore.getString("PCount"));
                            } else {
                                routeText.setText(fromCity3 + "-" + destinationCity + "-" + fromCity3);
                                // Splitting on spaces gives day, month and year; the departure
                                // text is shown with hyphens between them.
                                departDateText.setText(departDate.split("\\ ")[0] + "-" + departDate.split("\\ ")[1] + "-" + departDate.split("\\ ")[2]);
                                SharedPreferences.Editor end = prefs.edit();
                                end.putString("depdate", departDate.substring(0, 11));
                                end.commit();
                                // The date label keeps only the day and month.
                                dateText.setText(departDate.split("\\ ")[0] + " " + departDate.split("\\ ")[1]);
                                String date0 = sessionStore.getString("ToDatesy");

                                // Drops the first 4 and the last 5 characters of the stored return
                                // date. The value must be at least 9 characters long; a shorter
                                // one throws StringIndexOutOfBoundsException, which neither catch
                                // in this method handles.
                                date0 = date0.substring(4);
                                Log.d("11", "" + date0.substring(0, date0.length() - 5));


                                returnDateText.setText(date0.substring(0, date0.length() - 5));
                                sessionStore.putString("depdate", departDate.substring(0, 11));
                                Log.d("11", "" + departDate.substring(0, 11));
                                originText.setText(sessionStore.getString("Worgin"));
                                destText.setText(sessionStore.getString("Wdes"));
                                flightCountText.setText(flights2.size() + " Flights");
                                travellerText.setText(sessionStore.getString("PCount") + " Traveller(s)");
                                Log.d("", "" + sessionStore.getString("PCount"));
                            }
                        } catch (NullPointerException e) {
                            System.out.println("SharedPref--NullpointEception--" + e.toString());
                        }

                        EditText minimumAmount = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText maximumAmount = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText minimumTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText maximumTime = (EditText) findViewById(R.id.edtMaximumTime);
                        // String.valueOf on a null amount shows the text "null" in the field.
                        minimumAmount.setText(String.valueOf(minAmount2));
                        maximumAmount.setText(String.valueOf(maxAmount));
                        minimumTime.setText("0");
                        maximumTime.setText("23");

                        // These assignments also set minAmount to the minimum and destinationCode
                        // to the maximum amount as side effects.
                        minPrice = String.valueOf(minAmount = minAmount2);
                        maxPrice = String.valueOf(destinationCode = maxAmount);
                        // The time filter is reset to the full 0 to 23 hour range on every load.
                        selectedMinTime = defaultMinTime;
                        selectedMaxTime = defaultMaxTime;

                        minTime = String.valueOf(selectedMinTime);
                        maxTime = String.valueOf(selectedMaxTime);
                        String minPriceStr = minPrice;
                        String maxPriceStr = maxPrice;
                        String minTimeStr = minTime;
                        String maxTimeStr = maxTime;
                        String airlineCodesStr = airlineCodes.toString();
                        Log.d("--", "" + minPriceStr + "--" + maxPriceStr + "--" + minTimeStr + "--" + maxTimeStr + "--" + airlineCodesStr);

                    } else {
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");

                    }
                    // The date-check keys are cleared whether or not flights were found.
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                    Log.d("===", "" + retryCount);
                    Log.d("===", "" + errorCount);
                    Log.d("----", "" + fareLoaded);
                    Log.d("----", "" + flightsLoaded);
                    Log.d("----", "" + fareCheckedFlag);

                    try {
                        // Uses non-short-circuit &, so every flag is read. A null in any of the
                        // five throws NullPointerException, which the catch below only logs, and
                        // no merge happens.
                        if ((fareLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & airlinesLoaded.equals(true)) & dataReady.equals(true)) {
                            String jTripType = sessionStore.getString("triptypes");
                            // When all five groups are empty the empty-results layout is shown,
                            // but the code still goes on to merge and reload with an empty array.
                            if (directFlights.length() == 0 & oneStopFlights.length() == 0 & availFlights.length() == 0 & connectingFlights.length() == 0 & availFlights2.length() == 0) {
                                {
                                    resultsLayout.setVisibility(View.GONE);
                                    resultsLayout2.setVisibility(View.VISIBLE);

                                }
                            }
                            // "R" hides the app bar; any other trip type shows it. A null
                            // "triptypes" throws and is caught below.
                            if (jTripType.equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }

                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // Merge all flight groups, store them and reload the list sorted by fare
                            JSONArray idealJson = new JSONArray();

                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    Log.d("", "" + directFlights.getJSONObject(i));
                                    idealJson.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    Log.d("", "" + oneStopFlights.getJSONObject(i));
                                    idealJson.put(oneStopFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    Log.d("", "" + availFlights.getJSONObject(i));
                                    idealJson.put(availFlights.getJSONObject(i));
                                }
                            }
                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    idealJson.put(connectingFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights2.length() != 0) {
                                for (int i = 0; i < availFlights2.length(); i++) {
                                    idealJson.put(availFlights2.getJSONObject(i));
                                }
                            }
                            // Stores the merged list before sorting, so this key keeps the group
                            // order, not fare order.
                            sessionStore.putString("SunJrrr", idealJson.toString());
                            availabilityJson.put("_FAvail", idealJson);
                            JSONArray unparsedAvailableFlights = availabilityJson.getJSONArray("_FAvail");
                            Log.d("", "" + unparsedAvailableFlights.length());
                            JSONArray availableFlights = sortByFare(idealJson);
                            Log.d("", "" + availableFlights.toString());

                            // Replaced with a new object so it holds only the fare-sorted array
                            // that reloadFlightList reads.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availableFlights);

                            // Resets the time window to the full day before reloading, so no time
                            // filter hides results.
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", "" + e);
                    }

                } else {
                    Log.d("----", "" + retryCount);
                    Log.d("----", "" + errorCount);
                    try {
                        if (fareLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & airlinesLoaded.equals(true) & dataReady.equals(true)) {
                            if (directFlights.length() == 0 & oneStopFlights.length() == 0 & availFlights.length() == 0 & connectingFlights.length() == 0 & availFlights2.length() == 0) {
                                {
                                    resultsLayout.setVisibility(View.GONE);
                                    resultsLayout2.setVisibility(View.VISIBLE);

                                }
                            }
                            if (sessionStore.getString("triptypes").equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }

                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            JSONArray idealJson = new JSONArray();

                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    Log.d("", "" + directFlights.getJSONObject(i));
                                    idealJson.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    Log.d("", "" + oneStopFlights.getJSONObject(i));
                                    idealJson.put(oneStopFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    Log.d("", "" + availFlights.getJSONObject(i));
                                    idealJson.put(availFlights.getJSONObject(i));
                                }
                            }

                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    idealJson.put(connectingFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights2.length() != 0) {
                                for (int i = 0; i < availFlights2.length(); i++) {
                                    idealJson.put(availFlights2.getJSONObject(i));
                                }
                            }
                            sessionStore.putString("SunJrrr", idealJson.toString());
                            availabilityJson.put("_FAvail", idealJson);
                            JSONArray unparsedAvailableFlights = availabilityJson.getJSONArray("_FAvail");
                            Log.d("", "" + unparsedAvailableFlights.length());
                            JSONArray availableFlights = sortByFare(idealJson);
                            Log.d("", "" + availableFlights.toString());

                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availableFlights);

                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", "" + e);
                    }

                }

            } catch (NullPointerException e) {
                showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
                Log.d("-----No Response From Server--------", "" + e.toString());
            }
        }
}

    String resultCode3;

    LinearLayout panelLayout;
    LinearLayout sectionLayout;

    /**
     * Background search task: builds the availability request from session values, calls the
     * service, and stores the result fields that onPostExecute reads. doInBackground always
     * returns null, so results pass only through fields.
     */
    public class FlightSearchTask3 extends AsyncTask<String, Integer, String> {
        String resultCode2, flightCount; // this search's own result: the other searches run at the same time
        @Override
        protected String doInBackground(String... params) {
            try {
                // Counts every attempt, failed ones included; the else branch in onPostExecute
                // reads it alongside errorCount.
                retryCount++;
                JSONObject jSONObject = new JSONObject();
                JSONArray segments = new JSONArray();
                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE")).toString();
                JSONObject request = new JSONObject();
                // The stored thread key uses "|" as its separator, while the request's CAT field
                // takes the same values separated by commas.
                String replace = sessionStore.getString("Threadkey").replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity2 = sessionStore.getString("fromcity");
                toCity2 = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // Once dateChanged is true, departureDate is kept as already set and not reloaded
                // from NxtDate. NxtDate is stored with dashes, and the request takes the date
                // without them.
                if (dateChanged.equals(Boolean.FALSE)) {
                    departureDate = sessionStore.getString("NxtDate").replace("-", "");
                }
                // Only "O" and "R" add segments. Any other trip type leaves the AVR array empty
                // and the request goes out with no segments. Only the one-way segment carries the
                // student, armed-forces and senior-citizen fare flags.
                if (tripType2.equals("O")) {
                    JSONObject onwardSegment = new JSONObject();
                    onwardSegment.put("DSN", fromCity2);
                    onwardSegment.put("ASN", toCity2);
                    onwardSegment.put("FLD", departureDate);
                    onwardSegment.put("FCO", passengerClass);
                    onwardSegment.put("FTE", "N");
                    onwardSegment.put("isStudentFare", sessionStore.getString("IsStudent"));
                    onwardSegment.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                    onwardSegment.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                    segments.put(onwardSegment);
                } else if (tripType2.equals("R")) {
                    JSONObject onwardSegment = new JSONObject();
                    onwardSegment.put("DSN", fromCity2);
                    onwardSegment.put("ASN", toCity2);
                    onwardSegment.put("FLD", departureDate);
                    onwardSegment.put("FCO", passengerClass);
                    onwardSegment.put("FTE", "N");
                    segments.put(onwardSegment);
                    // The return leg swaps origin and destination and uses toDate in place of
                    // departureDate.
                    JSONObject returnSegment = new JSONObject();
                    returnSegment.put("DSN", toCity2);
                    returnSegment.put("ASN", fromCity2);
                    returnSegment.put("FLD", toDate);
                    returnSegment.put("FCO", passengerClass);
                    returnSegment.put("FTE", "N");
                    segments.put(returnSegment);
                }
                // AGD and PSG must hold valid JSON text. If they don't, the constructor throws,
                // the outer catch takes it, and no request is sent.
                JSONObject agency = new JSONObject(sessionStore.getString("AGD"));
                JSONObject passengers = new JSONObject(sessionStore.getString("PSG"));
                new JSONArray(sessionStore.getString("FLO"));
                // The FLO field is built from arrivalTimes' toString form, so every element must
                // read as valid JSON once inside the brackets. The FLO value parsed from the
                // session on the line before is not used.
                JSONArray floList = new JSONArray(arrivalTimes.toString());
                request.put("CAT", replace);
                request.put("AGD", agency);
                request.put("AVR", segments);
                request.put("PSG", passengers);
                request.put("CYC", "INR");
                request.put("FLO", floList);
                request.put("TRP", sessionStore.getString("triptypes"));
                request.put("SEG", "I");
                request.put("HOS", "false");
                request.put("MRF", "false");
                request.put("Stock", "1A");
                request.put("WTL", "false");
                request.put("DSC", "false");
                request.put("DCF", "N");
                request.put("CMF", "Y");
                request.put("Paxfare", "false");
                request.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String fscLcc = sessionStore.getString("strSendFscLcc");
                // "ALL" sends FCG as absent, since JSONObject.put with a null value removes the
                // key. Any other value goes out as-is.
                if (fscLcc.equals("ALL")) {
                    request.put("FCG", null);
                } else {
                    request.put("FCG", fscLcc);
                }
                JSONArray credentials = new JSONArray();
                JSONObject user = new JSONObject();
                user.put("UserName", prefs.getString("Username", null));
                user.put("UserID", prefs.getString("Username", null));
                user.put("Password", prefs.getString("Password", null));
                user.put("IP", "");
                user.put("SeqID", "");
                user.put("TerminalType", "M");
                credentials.put(user);
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                // Reset before the call, so an offline device or a failed call leaves an empty
                // object, and the empty check below then reports no response.
                pendingJson = new JSONObject();
                // The toasts here and below are shown on the UI thread, as an Android Toast needs
                // a thread with a Looper.
                if (isInternetConnected().booleanValue()) {
                    try {
                        new StringBuilder().append("------").append(apiKey).toString();
                        new StringBuilder().append("9999999999").append(request.toString()).toString();
                        pendingJson = travelApiClient.invokeAvailability(request, apiKey);
                    } catch (NullPointerException e) {
                        // the empty response is reported below
                    }
                } else {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }
                // On an empty response resultCode2 stays null, and onPostExecute's
                // NullPointerException handler then shows the connection dialog.
                if (pendingJson.length() == 0) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {
                    resultCode2 = pendingJson.getString("ResultCode");
                    errorMessage2 = pendingJson.getString("Error");
                    // flightCount holds the trimmed text of _FAvail. It is later compared with
                    // "[]" to detect a search that found nothing.
                    flightCount = pendingJson.getString("_FAvail").trim();
                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e).toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // fareLoaded is set before the result is checked, so it counts as loaded even when the
            // search failed.
            fareLoaded = true;
            boolean searchSucceeded;
            try {
                // searchSucceeded is also used further down, where it decides whether a bad list
                // entry stops the merge or only cuts its own list short.
                searchSucceeded = resultCode2.equals("1");
                if (searchSucceeded) {
                    if (flightCount.equals("[]")) {
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        SharedPreferences.Editor edit = prefs.edit();
                        // The editor taken on the line above belongs to the old prefs object;
                        // prefs is replaced here with the "share" file.
                        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);

                        new StringBuilder().append("----FlightCount-----994029--1111-").append(pendingJson.toString()).toString();
                        try {
                            // _FAvail from this response becomes connectingFlights, one of the
                            // five lists merged further down.
                            parsedResponse = new JSONObject(pendingJson.toString());
                            connectingFlights = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", connectingFlights);
                            JSONArray jSONArray = availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(connectingFlights.length()).toString();
                            new StringBuilder().append("==44444+==").append(connectingFlights.toString()).toString();
                        } catch (JSONException e) {
                            new StringBuilder().append("*******").append(e).toString();
                        }
                        // Runs even if the parse above failed, and then uses whatever
                        // connectingFlights held before.
                        loadFlightList();

                        String fromdate2 = sessionStore.getString("fromdate");
                        String todate2 = sessionStore.getString("todate");
                        // Session dates are stored as yyyyMMdd and shown as, e.g., 20240105 to
                        // 05-Jan-2024. If either fails to parse, departDate and returnDate keep
                        // their old values.
                        DateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");

                        try {
                            Date date1 = simpleDate.parse(fromdate2);
                            Date date2 = simpleDate.parse(todate2);
                            System.out.println(date1);
                            simpleDate = new SimpleDateFormat("dd-MMM-yyyy");
                            String formattedDate1 = simpleDate.format(date1);
                            String formattedDate2 = simpleDate.format(date2);
                            departDate = formattedDate1;
                            returnDate = formattedDate2;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            new StringBuilder().append("*******").append(e).toString();
                        }
                        EditText edtminimumamt = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText edtmaximumamt = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText edtMinimumTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText edtMaximumTime = (EditText) findViewById(R.id.edtMaximumTime);
                        // String.valueOf turns a null amount into the text "null" in these fields.
                        edtminimumamt.setText(String.valueOf(minAmount2));
                        edtmaximumamt.setText(String.valueOf(maxAmount));
                        edtMinimumTime.setText("0");
                        edtMaximumTime.setText("23");
                        String minimumamt, maximumamt, minimumtime, maximumtime;
                        // Resets the filter state to the full range: price from the response's
                        // minimum and maximum, and time from the default 0.0 to 23.0.
                        minAmount = minAmount2;
                        minimumamt = minAmount;
                        destinationCode = maxAmount;
                        maximumamt = destinationCode;
                        selectedMinTime = defaultMinTime;
                        minimumtime = selectedMinTime;
                        selectedMaxTime = defaultMaxTime;
                        maximumtime = selectedMaxTime;
                        minPrice = String.valueOf(minimumamt);
                        maxPrice = String.valueOf(maximumamt);
                        minTime = String.valueOf(minimumtime);
                        maxTime = String.valueOf(maximumtime);

                        new StringBuilder().append(minPrice).append("--").append(maxPrice).append("--").append(minTime).append("--").append(maxTime).append("--").append(airlineCodes.toString()).toString();
                    }
                    // The date-check keys are cleared whether or not flights were found.
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                } else {
                    new StringBuilder().append("----").append(retryCount).toString();
                    new StringBuilder().append("----").append(errorCount).toString();
                }
            } catch (NullPointerException e) {
                showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString()).toString();
                return;
            }
            try {
                // The non-short-circuit & evaluates every flag. If any flag is still null, the
                // call throws a NullPointerException, the outer catch takes it, and the list is
                // not rebuilt.
                if ((airlinesLoaded.equals(Boolean.TRUE) & flightsLoaded.equals(Boolean.TRUE)) & fareCheckedFlag.equals(Boolean.TRUE) & fareLoaded.equals(Boolean.TRUE) & dataReady.equals(Boolean.TRUE)) {
                    // Each term is 1 only when its list is empty, so the product is nonzero only
                    // if all five lists are empty; then the no-results layout is shown.
                    if ((((((directFlights.length() == 0 ? 1 : 0) & (oneStopFlights.length() == 0 ? 1 : 0)) & (availFlights.length() == 0 ? 1 : 0)) & (connectingFlights.length() == 0 ? 1 : 0)) & (availFlights2.length() == 0 ? 1 : 0)) != 0) {
                        resultsLayout.setVisibility(View.GONE);
                        resultsLayout2.setVisibility(View.VISIBLE);
                    }
                    // The app bar is hidden for round trips and shown otherwise.
                    if (sessionStore.getString("triptypes").equals("R")) {
                        appBar.setVisibility(View.GONE);
                    } else {
                        appBar.setVisibility(View.VISIBLE);
                    }
                    loadingBar.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                    doneIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // The five lists are appended in a fixed order (direct, one-stop, avail,
                    // connecting, avail2) into one array, which is then sorted by fare.
                    JSONArray mergedFlights = new JSONArray();
                    // after a successful search a bad entry only cuts its own list short;
                    // otherwise it stops the whole merge
                    try {
                        if (directFlights.length() != 0) {
                            int i = 0;
                            while (true) {
                                if (i >= directFlights.length()) {
                                    break;
                                }
                                new StringBuilder().append("").append(directFlights.getJSONObject(i)).toString();
                                mergedFlights.put(directFlights.getJSONObject(i));
                                i++;
                            }
                        }
                    } catch (JSONException e) {
                        // Rethrowing here hands the error to the outer catch, so the merged list
                        // is never stored or shown.
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (oneStopFlights.length() != 0) {
                            for (int i = 0; i < oneStopFlights.length(); i++) {
                                new StringBuilder().append("").append(oneStopFlights.getJSONObject(i)).toString();
                                mergedFlights.put(oneStopFlights.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (availFlights.length() != 0) {
                            for (int i = 0; i < availFlights.length(); i++) {
                                mergedFlights.put(availFlights.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (connectingFlights.length() != 0) {
                            for (int i = 0; i < connectingFlights.length(); i++) {
                                mergedFlights.put(connectingFlights.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (availFlights2.length() != 0) {
                            for (int i = 0; i < availFlights2.length(); i++) {
                                mergedFlights.put(availFlights2.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    // The unsorted merged list is saved to the session; the sorted copy is what
                    // gets displayed.
                    sessionStore.putString("SunJrrr", mergedFlights.toString());
                    availabilityJson.put("_FAvail", mergedFlights);
                    JSONArray storedFlights = availabilityJson.getJSONArray("_FAvail");
                    new StringBuilder().append("").append(storedFlights.length()).toString();
                    mergedFlights = sortByFare(mergedFlights);
                    new StringBuilder().append("").append(mergedFlights.toString()).toString();
                    // A new object replaces the old one, so only the sorted list stays under
                    // _FAvail.
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", mergedFlights);
                    // The time filter is reset to the whole day before the list is redrawn.
                    minTime = "0";
                    maxTime = "23";
                    reloadFlightList();
                }
            } catch (Exception e) {
                new StringBuilder().append("").append(e).toString();
            }
        }
    
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }
}

    int listIndex = 0;
    
    /**
     * Background search that builds the availability request from the session values, sends it
     * through TravelApiClient, and then merges and sorts the results on the UI thread. Every
     * exception in doInBackground is caught, so the task always returns null and onPostExecute
     * always runs.
     */
    public class FlightSearchTask4 extends AsyncTask<String, Integer, String> {
        String resultCode2, flightCount; // this search's own result: the other searches run at the same time
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        protected String doInBackground(String... params) {
            try {
                // The counter goes up on every execution, whether or not the request succeeds. It
                // is only read when building the strings in onPostExecute.
                retryCount++;
                JSONObject jsonParam = new JSONObject();
                JSONArray gt1 = new JSONArray();
                
                new StringBuilder("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));
                
                JSONObject SEG = new JSONObject();
                // Pipe separators in the stored key are swapped for commas before the key is sent
                // as CAT. For example, "a|b|c" becomes "a,b,c".
                String CAT = sessionStore.getString("Threadkey").replace("|", ",");
                FlightListActivity.this.tripType2 = FlightListActivity.this.sessionStore.getString("triptypes");
                FlightListActivity.this.fromCity2 = FlightListActivity.this.sessionStore.getString("fromcity");
                FlightListActivity.this.toCity2 = FlightListActivity.this.sessionStore.getString("tocity");
                FlightListActivity.this.passengerClass = sessionStore.getString("psgclass");
                FlightListActivity.this.toDate = sessionStore.getString("todate");
                // departureDate is reloaded from NxtDate only while dateChanged is false. Once the
                // date has been changed, the value already in the field is sent. Hyphens are
                // stripped, so "2024-01-05" becomes "20240105".
                if (dateChanged.equals(false))
                    FlightListActivity.this.departureDate = sessionStore.getString("NxtDate").replace("-", "");
                // "O" sends one segment from fromCity2 to toCity2. "R" sends two segments, the
                // second reversed and dated toDate. Any other trip type leaves AVR as an empty
                // array. Only the "O" segment carries the student, armed-force and senior-citizen
                // flags.
                if (FlightListActivity.this.tripType2.equals("O")) {
                    JSONObject DepDate_json = new JSONObject();
                    DepDate_json.put("DSN", FlightListActivity.this.fromCity2);
                    DepDate_json.put("ASN", FlightListActivity.this.toCity2);
                    DepDate_json.put("FLD", FlightListActivity.this.departureDate);
                    DepDate_json.put("FCO", FlightListActivity.this.passengerClass);
                    DepDate_json.put("FTE", "N");
                    DepDate_json.put("isStudentFare", FlightListActivity.this.sessionStore.getString("IsStudent"));
                    DepDate_json.put("isArmyFare", FlightListActivity.this.sessionStore.getString("IsArmaedForce"));
                    DepDate_json.put("isSnrCitizenFare", FlightListActivity.this.sessionStore.getString("IsSeniorCitizen"));
                    gt1.put(DepDate_json);
                } else if (FlightListActivity.this.tripType2.equals("R")) {
                    JSONObject DepDate_json = new JSONObject();
                    DepDate_json.put("DSN", FlightListActivity.this.fromCity2);
                    DepDate_json.put("ASN", FlightListActivity.this.toCity2);
                    DepDate_json.put("FLD", FlightListActivity.this.departureDate);
                    DepDate_json.put("FCO", FlightListActivity.this.passengerClass);
                    DepDate_json.put("FTE", "N");
                    gt1.put(DepDate_json);
                    JSONObject DepDate_json1 = new JSONObject();
                    DepDate_json1.put("DSN", FlightListActivity.this.toCity2);
                    DepDate_json1.put("ASN", FlightListActivity.this.fromCity2);
                    DepDate_json1.put("FLD", FlightListActivity.this.toDate);
                    DepDate_json1.put("FCO", FlightListActivity.this.passengerClass);
                    DepDate_json1.put("FTE", "N");
                    gt1.put(DepDate_json1);
                }
                // AGD and PSG must hold valid JSON in the session. If they don't, the constructor
                // throws, the outer catch swallows the error, and no request is sent.
                JSONObject AGD = new JSONObject(sessionStore.getString("AGD"));
                JSONObject PSG = new JSONObject(sessionStore.getString("PSG"));
                JSONArray FLO = new JSONArray(sessionStore.getString("FLO"));
                // The FLO value just read from the session is replaced by the current airline
                // filter list, so only airlineFilterItems reaches the request. That list must be
                // non-null, otherwise the outer catch ends the request.
                FLO = new JSONArray(FlightListActivity.this.airlineFilterItems.toString());
                jsonParam.put("CAT", CAT);
                jsonParam.put("AGD", AGD);
                jsonParam.put("AVR", gt1);
                jsonParam.put("PSG", PSG);
                jsonParam.put("CYC", "INR");
                jsonParam.put("FLO", FLO);
                jsonParam.put("TRP", sessionStore.getString("triptypes"));
                jsonParam.put("SEG", "I");
                jsonParam.put("HOS", "false");
                jsonParam.put("MRF", "false");
                jsonParam.put("Stock", "1A");
                jsonParam.put("WTL", "false");
                jsonParam.put("DSC", "false");
                jsonParam.put("DCF", "N");
                jsonParam.put("CMF", "Y");
                jsonParam.put("Paxfare", "false");
                jsonParam.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String strFcoLco = sessionStore.getString("strSendFscLcc");
                // "ALL" is sent as a null FCG. org.json's put with a null value removes the key,
                // so FCG is then left out of the request entirely.
                if (strFcoLco.equals("ALL")) {
                    jsonParam.put("FCG", null);
                } else {
                    jsonParam.put("FCG", strFcoLco);
                }
                JSONArray GHT = new JSONArray();
                JSONObject inputJSON = new JSONObject();
                inputJSON.put("UserName", prefs.getString("Username", null));
                inputJSON.put("UserID", prefs.getString("Username", null));
                inputJSON.put("Password", prefs.getString("Password", null));
                inputJSON.put("IP", "");
                inputJSON.put("SeqID", "");
                inputJSON.put("TerminalType", "M");
                GHT.put(inputJSON);
                
                TravelApiClient api = new TravelApiClient(getApplicationContext());
                // requestData is reset before each call, so a failed or skipped call leaves an
                // empty object. That empty object is what triggers the "No response" branch below.
                requestData = new JSONObject();
                if (isInternetConnected()) {
                    try {
                        new StringBuilder("------").append(apiKey);
                        new StringBuilder("9999999999").append(jsonParam.toString());
                        // A NullPointerException thrown by the client is swallowed, and
                        // requestData stays as the empty object from just above.
                        requestData = api.invokeAvailability(jsonParam, apiKey);
                    } catch (NullPointerException e) {
                    }
                } else {
                    // doInBackground runs on a worker thread, so the Toast is shown on the UI
                    // thread.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }
                // resultCode2, errorMessage2 and flightCount are only set when the response is
                // non-empty. On an empty response resultCode2 stays null.
                if (requestData.length() == 0) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {
                    resultCode2 = requestData.getString("ResultCode");
                    errorMessage2 = requestData.getString("Error");
                    // _FAvail is read as a string so that it can be compared with "[]" in
                    // onPostExecute to detect an empty result.
                    flightCount = requestData.getString("_FAvail").trim();
                    new StringBuilder("----FlightCount-----22222---").append(flightCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder("*******").append(e);
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                dataReady = true;
                // If no response ever set resultCode2, this throws a NullPointerException. The
                // outer catch turns that into the "Unable to connect" dialog.
                boolean resultOk = resultCode2.equals("1");
                if (resultOk) {
                    // An empty _FAvail list shows a message instead of the result views. The
                    // date-check keys are cleared on both paths.
                    if (flightCount.equals("[]")) {
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        prefs.edit();
                        // prefs is re-bound to the "share" file here. The credentials read in
                        // doInBackground came from whatever prefs pointed to before this line.
                        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String requestDataString = requestData.toString();
                        
                        try {
                            // The stored availability is replaced with the _FAvail array from this
                            // response. A JSONException is swallowed, which leaves availFlights2
                            // as it was before.
                            parsedResponse = new JSONObject(requestDataString);
                            FlightListActivity.this.availFlights2 = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", FlightListActivity.this.availFlights2);
                            availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder("").append(FlightListActivity.this.availFlights2.length());
                            new StringBuilder("==5555+==").append(FlightListActivity.this.availFlights2.toString());
                        } catch (JSONException e) {
                            new StringBuilder("*******").append(e);
                        }
                        loadFlightList();
                        // fromdate and toDate are expected as yyyyMMdd and are shown as
                        // dd-MMM-yyyy. For example, "20240105" becomes "05-Jan-2024". If either
                        // date fails to parse, departDate and returnDate keep their old values.
                        DateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
                        String Date1 = sessionStore.getString("fromdate");
                        String Date2 = sessionStore.getString("todate");
                        try {
                            Date d1 = dateformat.parse(Date1);
                            Date d2 = dateformat.parse(Date2);
                            System.out.println(d1);
                            DateFormat DFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            String D1 = DFormat.format(d1);
                            String D2 = DFormat.format(d2);
                            departDate = D1;
                            returnDate = D2;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            new StringBuilder("*******").append(e);
                        }
                        final EditText edMinAmt = findViewById(R.id.edtMinimumAmt);
                        final EditText edMaxAmt = findViewById(R.id.edtMaximumAmt);
                        EditText edMinTime = findViewById(R.id.edtMinimumTime);
                        EditText edMaxTime = findViewById(R.id.edtMaximumTime);
                        // The price and time filter fields are reset to the full range, 0–23 hours
                        // and the current minimum and maximum fare, each time a non-empty result
                        // arrives.
                        edMinAmt.setText(String.valueOf(minAmount2));
                        edMaxAmt.setText(String.valueOf(maxAmount));
                        edMinTime.setText("0");
                        edMaxTime.setText("23");
                        String minValue = minAmount = minAmount2;
                        maxAmount2 = maxAmount;
                        selectedMinTime = defaultMinTime;
                        selectedMaxTime = defaultMaxTime;
                        FlightListActivity.this.minPrice = String.valueOf(minValue);
                        FlightListActivity.this.maxPrice = String.valueOf(maxAmount2);
                        FlightListActivity.this.minTime = String.valueOf(selectedMinTime);
                        FlightListActivity.this.maxTime = String.valueOf(selectedMaxTime);
                        new StringBuilder(minPrice).append("--").append(maxPrice).append("--")
                                .append(minTime).append("--").append(maxTime).append("--")
                                .append(airlineCodes.toString());
                    }
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                    new StringBuilder("===").append(retryCount);
                    new StringBuilder("===").append(errorCount);
                    new StringBuilder("----").append(airlinesLoaded);
                    new StringBuilder("----").append(flightsLoaded);
                    new StringBuilder("----").append(fareCheckedFlag);
                    new StringBuilder("----").append(fareLoaded);
                    new StringBuilder("----").append(dataReady);
                } else {
                    new StringBuilder("----").append(retryCount);
                    new StringBuilder("----").append(errorCount);
                }
                // Both branches below are identical. They only act once all five load flags are
                // true. A flag that is still null throws a NullPointerException inside the inner
                // catch, and that skips the merge silently.
                if (!resultOk) {
                    try {
                        if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & fareLoaded.equals(true) & dataReady.equals(true)) {
                            // The results view switches to the empty layout only when all five
                            // flight arrays are empty.
                            if (((directFlights.length() == 0 ? true : false) & (oneStopFlights.length() == 0 ? true : false) & (availFlights.length() == 0 ? true : false) & (connectingFlights.length() == 0 ? true : false) & (FlightListActivity.this.availFlights2.length() == 0 ? true : false)) == true) {
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            // The app bar is hidden for return trips and shown for every other
                            // trip type.
                            if (sessionStore.getString("triptypes").equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // All five lists are concatenated in a fixed order: direct, one-stop,
                            // avail, connecting, then this response. Duplicates across the lists
                            // are kept.
                            JSONArray availArray2 = new JSONArray();
                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    new StringBuilder("").append(directFlights.getJSONObject(i));
                                    availArray2.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    new StringBuilder("").append(oneStopFlights.getJSONObject(i));
                                    availArray2.put(oneStopFlights.getJSONObject(i));
                                }
                                
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    availArray2.put(availFlights.getJSONObject(i));
                                }
                            }
                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    availArray2.put(connectingFlights.getJSONObject(i));
                                }
                                
                            }
                            if (FlightListActivity.this.availFlights2.length() != 0) {
                                for (int i = 0; i < FlightListActivity.this.availFlights2.length(); i++) {
                                    availArray2.put(FlightListActivity.this.availFlights2.getJSONObject(i));
                                }
                            }
                            // The unsorted merged list is saved under SunJrrr before sorting. Only
                            // availabilityJson receives the list ordered by fare.
                            FlightListActivity.this.sessionStore.putString("SunJrrr", availArray2.toString());
                            availabilityJson.put("_FAvail", availArray2);
                            final JSONArray availFlightList = availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder("").append(availFlightList.length());
                            availArray2 = FlightListActivity.sortByFare(availArray2);
                            new StringBuilder("").append(availArray2.toString());
                            // availabilityJson is rebuilt so that it holds only the sorted array
                            // before reloadFlightList reads it. The time filter is also widened
                            // back to 0–23.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availArray2);
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        new StringBuilder("").append(e);
                    }
                } else {
                    try {
                        if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & fareLoaded.equals(true) & dataReady.equals(true)) {
                            String tritype = sessionStore.getString("triptypes");
                            if (((directFlights.length() == 0 ? true : false) & (oneStopFlights.length() == 0 ? true : false) & (availFlights.length() == 0 ? true : false) & (connectingFlights.length() == 0 ? true : false) & (FlightListActivity.this.availFlights2.length() == 0 ? true : false)) == true) {
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            if (tritype.equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            JSONArray availArray3 = new JSONArray();
                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    new StringBuilder("").append(directFlights.getJSONObject(i));
                                    availArray3.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    new StringBuilder("").append(oneStopFlights.getJSONObject(i));
                                    availArray3.put(oneStopFlights.getJSONObject(i));
                                }
                                
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    new StringBuilder("").append(availFlights.getJSONObject(i));
                                    availArray3.put(availFlights.getJSONObject(i));
                                }
                            }
                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    availArray3.put(connectingFlights.getJSONObject(i));
                                }
                                
                            }
                            if (FlightListActivity.this.availFlights2.length() != 0) {
                                for (int i = 0; i < FlightListActivity.this.availFlights2.length(); i++) {
                                    availArray3.put(FlightListActivity.this.availFlights2.getJSONObject(i));
                                }
                            }
                            FlightListActivity.this.sessionStore.putString("SunJrrr", availArray3.toString());
                            availabilityJson.put("_FAvail", availArray3);
                            final JSONArray availFlightList = availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder("").append(availFlightList.length());
                            availArray3 = FlightListActivity.sortByFare(availArray3);
                            new StringBuilder("").append(availArray3.toString());
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availArray3);
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        new StringBuilder("").append(e);
                    }
                }
            } catch (NullPointerException e) {
                showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder("-----No Response From Server--------").append(e.toString());
            }
        }
    }

	JSONObject pendingRequest = new JSONObject();
	ImageView imageView;
	String labelText;
    String alertMessage;
	JSONArray flightList = new JSONArray();

	JSONObject mailResponse;
	String mailResultCode;


						/**
						 * Re-prices the flight group at selectedChildIndex with the server, then
						 * opens the fare details screen or shows the server's error and alert
						 * text. Results pass through outer fields (fareResponse, resultCode,
						 * errorMessage, alertMessage, flightList), so onPostExecute reads whatever
						 * the last background run left there.
						 */
						public class FlightRefreshTask extends AsyncTask<String, Integer, String>
									{

											ProgressDialog progressDialog = new ProgressDialog(FlightListActivity.this, R.style.Theme_MyDialog);

										@Override
											protected String doInBackground(String... params)
												{
													// selectedChildIndex must be a valid index into
													// flightGroups, and that group must hold at least
													// one segment. Otherwise get() throws before any
													// request is sent.
													ArrayList<HashMap<String, String>> flightGroup = flightGroups.get(selectedChildIndex);
													HashMap<String, String> firstSegment = flightGroup.get(0);
													HashMap<String, String> lastSegment = flightGroup.get(flightGroup.size() - 1);
													String journeyTime = firstSegment.get("JourneyTime");
													SharedPreferences.Editor editor = prefs.edit();
													// The chosen token goes both to SharedPreferences
													// ("SelectedToken") and to the session store. Token1
													// is cleared so no earlier second token goes out
													// with this request.
													editor.putString("SelectedToken",pendingAction);
													editor.commit();
													sessionStore.putString("Token", pendingAction);
													sessionStore.putString("Token1", "");
													// The booking inputs below come from the "share"
													// preferences file, so prefs points at it from here
													// on, for onPostExecute as well.
													prefs =getSharedPreferences("share", Context.MODE_PRIVATE);
													String adultCount = prefs.getString("Adult", null);
													String childCount = prefs.getString("Child", null);
													String infantCount = prefs.getString("Infant", null);
													String classType = prefs.getString("ClassType", null);
													String tripType = prefs.getString("TripType", null);
													String terminalId =prefs.getString("Terminalid", null);
													String userName =prefs.getString("Username", null);
													String fromCity = prefs.getString("Fromcity", null);
													String toCity = prefs.getString("Tocity", null);
													// Terminalid must have at least 12 characters; the
													// first 12 are the agent id.
													String agentId =  terminalId.substring(0, 12);
													try
													{
														JSONObject agentDetails = new JSONObject();
														agentDetails.put("AGI", null);
														agentDetails.put("CID", prefs.getString("AgencyID", null));
														agentDetails.put("APP", "B2B");
														agentDetails.put("SID", "I");
														agentDetails.put("ENV", "B");
														agentDetails.put("TRI", null);
														agentDetails.put("UN", userName);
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
														segmentDetails.put("Adult", adultCount);
														segmentDetails.put("Child", childCount);
														segmentDetails.put("Infant", infantCount);
														segmentDetails.put("AppType", "M");
														segmentDetails.put("BaseDestination", toCity);
														segmentDetails.put("BaseOrigin", fromCity);
														segmentDetails.put("BookingType", "B2B");
														segmentDetails.put("ClassType", classType);
														segmentDetails.put("SegmentType", "D");
														segmentDetails.put("RTSpecial", "");
														segmentDetails.put("TripType", tripType);

														JSONObject productDetails = new JSONObject();
														productDetails.put("AgentDetails", agentDetails);
														productDetails.put("SegmnetDetails", segmentDetails);
														productDetails.put("Token", pendingAction);
														productDetails.put("Token1", "");
														productDetails.put("isStudentFare", sessionStore.getString("IsStudent"));
														productDetails.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
														productDetails.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
														productDetails.put("isroundtripspecial", true);

														TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
														fareResponse = new JSONObject();
														fareResponse = travelApiClient.invokeHostCheck(productDetails,apiKey);
														// getString and getJSONArray throw JSONException
														// when a key is absent. The fields after that point
														// then keep their values from an earlier run or
														// their defaults.
														resultCode=fareResponse.getString("ResultCode");
														errorMessage = fareResponse.getString("Error");
														alertMessage = fareResponse.getString("AlertMessage");
														flightList = fareResponse.getJSONArray("_MFlights");
													}
													catch (JSONException e)
													{
														e.printStackTrace();
													}
													catch (NullPointerException e)
													{
													}
													return null;
												}

												@SuppressLint("LongLogTag")
											@Override
												protected void onPostExecute(String result)
													{
														super.onPostExecute(result);
														progressDialog.cancel();
														try {
															dialog.dismiss();

															// ResultCode "1" is a priced fare. "2" shows the
															// error and the alert together. Any other code shows
															// only the error. If the background call failed,
															// resultCode is still null here. equals() then
															// throws NullPointerException, which leads to the
															// connection message below.
															if (resultCode.equals("1"))
															{
																SharedPreferences.Editor editor = prefs.edit();
																// The whole response is stored under
																// "SelectedFlights" for the next screen to read.
																editor.putString("SelectedFlights", fareResponse.toString());
																editor.commit();
																JSONObject _MFlights;
																_MFlights = new JSONObject();
																// Only the first entry of _MFlights is priced here.
																_MFlights = flightList.getJSONObject(0);
																result = _MFlights.getString("GrossFare");
																// GrossFare may hold several values separated by '|'; the first one is used
																if (result.contains("|")) {
																	// For example "5432.00|5100.00" becomes "5432.00".
																	result = result.split("\\|")[0];
																}

																// GrossFare must be numeric after the split.
																// Double.valueOf throws NumberFormatException
																// otherwise, and that is not caught here.
																Double temDoubleObj = Double.valueOf(result);
																Double bFare = Double.valueOf(baseFare);
																Locale locale = new Locale("en", "IN");
																Format formatter = NumberFormat.getCurrencyInstance(locale);
																formatter.format(temDoubleObj);
																formatter.format(bFare);
																// A non-empty alert takes precedence, even when the
																// error is empty. The screen only moves on when both
																// the alert and the error are empty.
																if (!alertMessage.isEmpty()) {
																	showAlertPopup("" + errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
																} else if (errorMessage.isEmpty()) {
																	Intent intent = new Intent(FlightListActivity.this, FareDetailsActivity.class);
																	startActivity(intent);
																	overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
																} else {
																	showAlertPopup("" + errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
																}
															}
															else if(resultCode.equals("2"))
															{
																dialog.dismiss();
																showAlertPopup("" + errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
															}
															else
															{
																dialog.dismiss();
																showAlertPopup(errorMessage, "Information");
															}
														}
														catch (NullPointerException ex)
														{
															showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
														}
														catch (JSONException ex)
														{
															showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
														}
													}

											@Override
											protected void onPreExecute()
												{
													super.onPreExecute();
													// When offline only the loader is skipped.
													// doInBackground still runs, and the dialog created
													// at construction is the one cancelled later.
													if (!isInternetConnected())
													{
														Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
													}
													else
													{
														progressDialog = LoadingDialog.create(FlightListActivity.this);
														// A transparent window background leaves only the
														// loader's own content visible.
														progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
														progressDialog.setIndeterminate(true);
														// Not cancelable, so the user cannot leave while the
														// request is running. It stays up until
														// onPostExecute cancels it.
														progressDialog.setCancelable(false);
														progressDialog.show();
												}
											}
									}

							/**
							 * Sends the current flight list by mail from fromEmail to toEmail,
							 * using the origin and destination kept in the session store.
							 */
							public class SendMailTask extends AsyncTask<String, Integer, String>
								{
										ProgressDialog progressDialog = new ProgressDialog(FlightListActivity.this, R.style.Theme_MyDialog);

								@Override
								protected String doInBackground(String... params)
								{

									try
									{
										prefs =getSharedPreferences("share", Context.MODE_PRIVATE);
										String terminalId =prefs.getString("Terminalid", null);
										String userName =prefs.getString("Username", null);
										// Terminalid must have at least 12 characters; the first
										// 12 are the agent id.
										String agentId = terminalId.substring(0, 12);
										String agentBranch =prefs.getString("BranchID", null);
										String agentEmail = sessionStore.getString("EmailID");
										String agentPhone = sessionStore.getString("PhoneNo");

										mailResponse = new JSONObject();
										TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());

										String ipAddress = TravelApiClient.getLocalIpv4Address();
										JSONObject mailRequest = new JSONObject();
										mailRequest.put("agentID", agentId);
										mailRequest.put("agentName", terminalId);
										mailRequest.put("agentBranch", agentBranch);
										mailRequest.put("agentPh", agentPhone);
										mailRequest.put("agentmailid", agentEmail);
										mailRequest.put("terminalId", terminalId);
										mailRequest.put("userName", userName);
										mailRequest.put("ipAddress", ipAddress);
										mailRequest.put("terminalType", "M");
										mailRequest.put("tomailId", toEmail);
										mailRequest.put("subject", "");
										mailRequest.put("frommailid", fromEmail);
										// flights must be set by the caller before execute();
										// JSONObject.put with null removes the key instead of
										// sending it.
										mailRequest.put("Flights", flights);
										mailRequest.put("Origin", sessionStore.getString("Worgin"));
										mailRequest.put("Destination", sessionStore.getString("Wdes"));
										mailResultCode = null;
										mailResponse = travelApiClient.availMail(mailRequest);
										mailResultCode = mailResponse.getString("ResultCode");
									} catch (JSONException e)
									{
										e.printStackTrace();
									} catch (NullPointerException e)
									{
									}
									return null;
								}

								@Override
								protected void onPostExecute(String result)
								{
									super.onPostExecute(result);
									progressDialog.cancel();
									try
									{
										dialog.dismiss();
										// mailResultCode stays null when the request or parsing
										// failed. The resulting NullPointerException shows the
										// connection message instead of a toast.
										if (mailResultCode.equals("1"))
										{
											Toast.makeText(getApplicationContext(),"Mail sent successfully", Toast.LENGTH_SHORT).show();
										}
										else
										{
											Toast.makeText(getApplicationContext(), "Mail not sent", Toast.LENGTH_SHORT).show();
										}
									}
									catch (NullPointerException ex)
									{
										showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
									}
								}

								@Override
								protected void onPreExecute()
								{
									super.onPreExecute();
									if (!isInternetConnected()) {
										Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
									} else {
										progressDialog = LoadingDialog.create(FlightListActivity.this);
										progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
										progressDialog.setIndeterminate(true);
										progressDialog.setCancelable(false);
										progressDialog.show();
									}
								}
							}

		/**
		 * Sends an SMS about the selected flight to mobileNumber. The route, flight number, times
		 * and amount come from outer fields set before execute().
		 */
		public class SendSmsTask extends AsyncTask<String, Integer, String>
			{
					ProgressDialog progressDialog = new ProgressDialog(FlightListActivity.this, R.style.Theme_MyDialog);
					String resultCode;

			@Override
			protected String doInBackground(String... params)
			{

				try
				{
					prefs =getSharedPreferences("share", Context.MODE_PRIVATE);
					String terminalId =prefs.getString("Terminalid", null);
					String userName =prefs.getString("Username", null);
					// Terminalid must have at least 12 characters; the first 12 are the agent id.
					String agentId = terminalId.substring(0, 12);
					prefs.getString("SelectedToken", null);
					prefs.getString("AIRURL", null);
					selectedFlightJson = new JSONObject();
					TravelApiClient travelApiClient =new TravelApiClient(getApplicationContext());
					String branchId =prefs.getString("BranchID", null);
					String productCode =prefs.getString("Product_code", null);
					String currency =prefs.getString("Currency", null);
					String originCode = sessionStore.getString("Worgin");
					String destinationCode = sessionStore.getString("Wdes");
					String tripType = sessionStore.getString("TripTyp");
					// Adult, Child and Infant must be stored as integer strings. Integer.parseInt
					// throws NumberFormatException for null or non-numeric values.
					Integer adultCount = Integer.parseInt(prefs.getString("Adult", null));
					Integer childCount = Integer.parseInt(prefs.getString("Child", null));
					Integer infantCount = Integer.parseInt(prefs.getString("Infant", null));

					String ipAddress = TravelApiClient.getLocalIpv4Address();
					JSONObject smsRequest = new JSONObject();
					smsRequest.put("agentID", agentId);
					smsRequest.put("terminalID", terminalId);
					smsRequest.put("userName", userName);
					smsRequest.put("ipAddress", ipAddress);
					smsRequest.put("terminalType", "M");
					smsRequest.put("mobileNumber", mobileNumber);
					// The text is left empty, with Type "A", so the message body is built from the
					// flight fields below.
					smsRequest.put("smsText", "");
					smsRequest.put("Type", "A");
					smsRequest.put("PNR", "");
					smsRequest.put("Origin", origin);
					smsRequest.put("Destination", destination);
					smsRequest.put("F_Num", flightNumber);
					smsRequest.put("DDATE", arrivalTime);
					smsRequest.put("DTIME", departureTime);
					smsRequest.put("_Amount_", amount);

					// The second argument is passed as an empty string, whereas the fare call
					// above passes apiKey.
					selectedFlightJson = travelApiClient.sendSms(smsRequest,"");
					resultCode = selectedFlightJson.getString("ResultCode");
					String smsError = selectedFlightJson.getString("Error");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				catch (NullPointerException e)
				{
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				// progressDialog is either the loader from onPreExecute or, when offline, the
				// dialog created at construction.
				progressDialog.cancel();
				try
				{
					// dialog must already exist. resultCode stays null when the request or parsing
					// failed; either NullPointerException shows the connection message instead of
					// a toast.
					dialog.dismiss();
					if (resultCode.equals("1"))
					{
						Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Message not sent", Toast.LENGTH_SHORT).show();
					}
				}
				catch (NullPointerException ex)
				{
					showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
				}
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				if (!isInternetConnected()) {
					Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = LoadingDialog.create(FlightListActivity.this);
					progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			}
		}
}
