/*
 * Holds the state of a round-trip flight results screen: view references, typefaces, search
 * parameters, onward and return flight lists in raw, sorted and filtered form, and the price,
 * time, stop and airline filter settings. Onward and return data sit in parallel fields, with one
 * field for each leg of most lists and filters. The only behavior here is the static fare sort. It
 * reads a JSON array of flight objects and builds a new array, using no instance state. Fields
 * without initializers start as null, zero or false, while the filter defaults and working JSON
 * arrays are created along with the activity object.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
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
import app.prefs.MoneyPrefs;
import app.prefs.BookedFlight;
import app.prefs.RacDatabaseHelper;
import app.prefs.FlightRecord;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.FlightListAdapter;
import views.EmptyStateView;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import java.text.NumberFormat;
import java.util.Locale;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.app.AlertDialog;
import android.content.DialogInterface;
import java.util.Set;
import java.text.DateFormat;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import java.text.ParseException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import app.prefs.LoadingDialog;
import app.net2.TravelApiClient;
import java.text.Format;
import android.util.Log;

/**
 * Silences the lint check on log tags longer than Android's tag length limit for every method of
 * the class.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    int selectedPosition;
    String departureDateText;
    ImageView backImage;
    String returnDateText;
    String onwardFareText;
    ImageView filterImage;
    String originCity;
    String returnFareText;
    ProgressDialog loadingDialog;
    String originCode;
    String destinationCode;
    int resultCount;
    String departDate;
    String destinationCity;
    RecyclerView.LayoutManager outboundLayoutManager;
    String tripType;
    RecyclerView.LayoutManager returnLayoutManager;
    String returnDate;
    LinearLayout stopsContainer;
    RecyclerView.Adapter outboundAdapter;
    View rootView;
    String adultCount;
    LinearLayout airlineContainer;
    RecyclerView.Adapter returnAdapter;
    String childCount;
    ArrayList<ArrayList<HashMap<String, String>>> groupedResults;
    LinearLayout priceContainer;
    List<FlightRecord> outboundRecords;
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<String> onwardAirlines;
    List<BookedFlight> bookedFlights;
    RangeSeekBar<Double> onwardPriceBar;
    ArrayList<String> returnAirlines;
    List<FlightRecord> returnRecords;
    LinearLayout emptyLayout;
    RangeSeekBar<Double> returnPriceBar;
    Button searchButton;
    LinearLayout loadingLayout;
    RangeSeekBar<Integer> onwardTimeBar;
    ArrayList<String> connectingTokens;
    LinearLayout listLayout;
    RangeSeekBar<Integer> returnTimeBar;
    FloatingActionButton baseFab;
    LinearLayout dateContainer;
    LinearLayout filterLayout;
    FloatingActionButton createFab;
    LinearLayout bottomBar;
    Button resetButton;
    FloatingActionButton homeFab;
    RacDatabaseHelper airlineDb;
    Button applyButton;
    FloatingActionButton refreshFab;
    CheckBox roundTripCheckBox;
    TextView headerView;
    String returnMinAmountText;
    Button clearButton;
    FloatingActionButton supportFab;
    TextView originView;
    String returnMaxAmountText;
    Button doneButton;
    FloatingActionButton accountFab;
    TextView destinationView;
    JSONObject pricingJson;
    LinearLayout baseFabLayout;
    JSONObject outboundFlightJson;
    TextView departDateView;
    LinearLayout refundContainer;
    LinearLayout createFabLayout;
    JSONObject returnFlightJson;
    TextView returnDateView;
    LinearLayout baggageContainer;
    LinearLayout homeFabLayout;
    JSONObject bookingJson;
    TextView travellerView;
    ExpandableListView flightExpandableList;
    LinearLayout supportFabLayout;
    JSONObject fareJson;
    TextView flightCountText;
    Toast currentToast;
    private Animation fabOpenAnimation;
    ArrayList<String> outboundOrigins;
    TextView messageText;
    private Animation fabCloseAnimation;
    int selectedGroupIndex;
    Typeface headerTypeface;
    Typeface boldFont;
    String fareType;
    Typeface regularFont;
    ProgressBar progressBar;
    Typeface mediumFont;
    Typeface lightFont;
    String currentDateText;
    ImageView airlineLogo;
    Button sortButton;
    Typeface iconFont;
    SimpleDateFormat dateFormat;
    String originName;
    ImageView resultsIcon;
    Button filterButton;
    Date selectedDate;
    String destinationName;
    String onwardFareType;
    Button previousDateButton;
    RecyclerView outboundRecycler;
    /**
     * Boolean wrapper flags such as this one start as null rather than false, so unboxing one
     * before it is assigned throws a NullPointerException.
     */
    Boolean outboundLoaded;
    String returnFareType;
    Button nextDateButton;
    RecyclerView returnRecycler;
    Boolean returnLoaded;
    Boolean fscFilterApplied;
    String cabinClass;
    CheckBox nonStopCheckBox;
    Boolean airlineFilterApplied;
    RelativeLayout headerLayout;
    CheckBox oneStopCheckBox;
    Boolean airlinesLoaded;
    LinearLayout fareRulesLayout;
    CheckBox multiStopCheckBox;
    Boolean dataPrepared;
    int pageIndex;
    CheckBox refundableCheckBox;
    Boolean stopFilterApplied;
    CheckBox nonRefundableCheckBox;
    Dialog sortDialog;
    Boolean priceFilterApplied;
    TextView minPriceText;
    Dialog filterDialog;
    Boolean timeFilterApplied;
    TextView maxPriceText;
    LinearLayout onwardTabLayout;
    Dialog progressDialog;
    TextView returnMinPriceText;
    LinearLayout returnTabLayout;
    SharedPreferences preferences;
    TextView returnMaxPriceText;
    TextView onwardTabText;
    MoneyPrefs appPreferences;
    TextView returnMinTimeText;
    TextView returnTabText;
    String userId;
    TextView returnMaxTimeText;
    String agentId;
    AssetManager assetManager;
    ImageView onwardArrowImage;
    String terminalId;
    String branchId;
    ImageView returnArrowImage;
    String agencyCode;
    String requestId;
    String departureText = "";
    String arrivalText = "";
    String onwardFlightKey = "";
    String returnFlightKey = "";
    String onwardTrackId = "";
    String returnTrackId = "";
    String filterText = "";
    /**
     * Fares are kept as strings and start at "0". Double.parseDouble accepts that default, whereas
     * an empty string would throw NumberFormatException.
     */
    String onwardFare = "0";
    String returnFare = "0";
    String minStopsText = "";
    String maxStopsText = "";
    String passengerCount = "1";
    JSONObject onwardSelection = new JSONObject();
    JSONObject returnSelection = new JSONObject();
    String cabinFilter = "ALL";
    String passengerType = "ADT";
    String onwardAirlineFilter = "";
    String returnAirlineFilter = "";
    String onwardStopFilter = "";
    String returnStopFilter = "";
    String lastMessage = "";
    ArrayList<String> onwardCategories = new ArrayList<>();
    ArrayList<String> returnCategories = new ArrayList<>();
    String totalFare = "0";
    /**
     * Departure and arrival bounds are strings spanning "0.0" to "23.0". The return leg has its
     * own four fields with the same defaults below, so the two legs' bounds can differ.
     */
    String minDepartureTime = "0.0";
    String maxDepartureTime = "23.0";
    String minArrivalTime = "0.0";
    String maxArrivalTime = "23.0";
    /**
     * Field initializers run after the superclass constructor, so this already refers to the
     * activity instance; the field is that same object, not a separate context.
     */
    Context context = this;
    ArrayList<String> airlineNames = new ArrayList<>();
    ArrayList<String> airlineCodes = new ArrayList<>();
    HashSet<String> selectedAirlines = new HashSet<>();
    String minAmount = "";
    String maxAmount = "";
    boolean isFiltered = false;
    JSONObject filterJson = new JSONObject();
    String returnMinDepartureTime = "0.0";
    String returnMaxDepartureTime = "23.0";
    String returnMinArrivalTime = "0.0";
    String returnMaxArrivalTime = "23.0";
    /**
     * Leaves room for 100 airline checkboxes per leg. Any index of 100 or more throws
     * ArrayIndexOutOfBoundsException, and slots never assigned stay null.
     */
    CheckBox[] onwardAirlineChecks = new CheckBox[100];
    CheckBox[] returnAirlineChecks = new CheckBox[100];
    int toastCount = 0;
    /**
     * Matches a local part of letters, digits, underscore, hyphen or plus, optionally split by
     * single dots, then "@", one or more dot-separated domain labels, and a final label of at
     * least two letters.
     */
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String noMoreMessage = "";
    JSONArray onwardFlights = new JSONArray();
    JSONArray sortedOnwardFlights = new JSONArray();
    JSONArray sortedReturnFlights = new JSONArray();
    JSONArray filteredOnwardFlights = new JSONArray();
    JSONArray filteredReturnFlights = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray extraFlights = new JSONArray();
    JSONArray fareAvailArray = new JSONArray();
    JSONObject flightDetail = new JSONObject();
    JSONObject returnDetail = new JSONObject();
    JSONObject pricingDetail = new JSONObject();
    /**
     * Key names for reading segment fields out of flight JSON, kept in fields so every lookup
     * shares one spelling.
     */
    String originKey = "Origin";
    String destinationKey = "Destination";
    String departureDateTimeKey = "DepartureDateTime";
    String arrivalDateTimeKey = "ArrivalDateTime";
    String flightNumberKey = "FlightNumber";
    String classKey = "Class";
    int retryCount = 0;
    RequestQueue requestQueue = null;
    /**
     * Both floating-button menus start collapsed.
     */
    private boolean fabExpanded = false;
    private boolean fabNpExpanded = false;
    /**
     * Captures the current time, in the default time zone, at the moment the activity object is
     * constructed.
     */
    Calendar calendar = Calendar.getInstance();
    String fromDate = "";
    String toDate = "";
    JSONArray outboundRawFlights = new JSONArray();
    ArrayList<String> airlineNameList = new ArrayList<>();
    ArrayList<String> durationLabels = new ArrayList<>();
    ArrayList<String> arrivalTimes = new ArrayList<>();
    ArrayList<String> departureTimes = new ArrayList<>();

    // Returns a new array holding the flight objects ordered by their "Fare" value, lowest first.
    public static JSONArray sortByFare(JSONArray array) {
        // Stays empty if the sort itself fails, because the outer catch then returns whatever has
        // been copied so far.
        JSONArray sortedArray = new JSONArray();
        try {
            List<JSONObject> list = new ArrayList<>();
            int index = 0;
            // An entry that is not a JSON object makes getJSONObject throw. That entry is skipped,
            // so the list can be shorter than the input.
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                    new StringBuilder().append("===").append(e);
                    new StringBuilder().append("").append(e);
                }
            }
            // Collections.sort is stable, so flights with equal fares keep their input order.
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject object, JSONObject object1) {
                    // Both fares default to 0.0. If either object lacks "Fare", get throws before
                    // any parse runs, and the pair compares as equal.
                    Double fare = 0.0;
                    Double otherFare = 0.0;
                    try {
                        new StringBuilder().append("").append(object.get("Fare"));
                        new StringBuilder().append("").append(object1.get("Fare"));
                        // The cast requires the fare to be stored as a string. A numeric value
                        // throws ClassCastException, which the JSONException catch does not
                        // handle. It escapes the sort, the outer catch takes it, and the method
                        // returns an empty array.
                        String fareValue = (String) object.get("Fare");
                        String otherFareValue = (String) object1.get("Fare");
                        new StringBuilder().append("").append(fareValue);
                        new StringBuilder().append("").append(otherFareValue);
                        String fareText = String.valueOf(fareValue);
                        String otherFareText = String.valueOf(otherFareValue);
                        // Example: fares "1500" and "899.5" parse to 1500.0 and 899.5, compareTo
                        // returns a positive value, and the 899.5 flight is placed first. Text
                        // that is not a number throws NumberFormatException, with the same empty
                        // result.
                        fare = Double.parseDouble(fareText);
                        otherFare = Double.parseDouble(otherFareText);
                    } catch (JSONException e) {
                        new StringBuilder().append("").append(e);
                    }
                    return fare.compareTo(otherFare);
                }
            });
            // Copies the sorted objects back, one per input index. The list holds that many
            // entries only when every input entry was an object.
            for (; index < array.length(); index++) {
                sortedArray.put(list.get(index));
            }
        } catch (Exception e) {
            new StringBuilder().append("").append(e);
        }
        return sortedArray;
    }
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

    /**
     * filterFlights unchecks this box at the start of every run and also passes it to the new
     * adapter.
     */
    LinearLayout filterLayout2;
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

    RecyclerView.Adapter adapter;
    /**
     * These bounds come from the unfiltered data. minAmount is written for every segment of the
     * first option, so the last segment reached in option 0 wins. maxAmount is written at the last
     * segment of each option, so the last option that reaches its final segment wins.
     */
        String baseOrigin, baseDestination;
    /**
     * Departure-hour bounds of the unfiltered data. The defaults stand until a run sees an option;
     * after that they hold the observed minimum and maximum as Double text, such as "6.0".
     */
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
    /**
     * Must hold an _FAvail array whose items each carry a Flights array of segment objects with
     * string fields. A missing key throws JSONException, which the method's outer catch swallows.
     */
    JSONObject availabilityJson = new JSONObject();
    /**
     * Holds one string map per accepted segment, first and later segments alike, in the order they
     * are visited.
     */

    /**
     * After each option group this is set to 5 or 9 depending on whether flightMaps is non-empty,
     * so after a run it reflects the check made after the final group.
     */
    int drawState = 0;
    /**
     * Receives flightMaps after each option group while that list is non-empty. Its size decides
     * whether the empty state is shown.
     */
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
                            arrivalTimes.add(String.valueOf(flightArray));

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

                                    arrivalTimes.add(String.valueOf(array));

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
                                    arrivalTimes.add(String.valueOf(flightArray));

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

                                            arrivalTimes.add(String.valueOf(array));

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
    /*
    * Filters the round-trip flight availability held in availabilityJson and rebuilds the flight list
    * screen from the matches. parseFlights walks each fare group in the "_FAvail" array. A group's
    * "Flights" segments are kept only when the first segment passes every fare, departure-time,
    * airline, stop and category filter. For each kept group it appends one FlightRecord to flights
    * and one map per kept segment to allFares. It also stores the group's segment JSON as a string in
    * goingArray and records the earliest and latest first-segment departure times. At the end it puts
    * flights into a new FlightListAdapter, shows the total count, or shows the empty-state view when
    * groupedFares is still empty.
    */

    /**
    * Activity whose view and list fields (goingArray, bookedFlights, allFares, groupedFares,
    * returnflights and the widgets) must already be set before parseFlights runs, because a null here
    * throws inside the method's try block and the screen is left unchanged.
    */

    /**
     * Trip type copied unchanged into every fare map and segment JSON object built by
     * parseFlights.
     */
    String triptype;
    /**
     * One entry is added per fare group processed while allFares is non-empty; it is never cleared
     * in parseFlights, so its size also reflects earlier calls.
     */
    ArrayList<ArrayList<HashMap<String, String>>> groupedFares;
    /**
     * Replaced with a new list on every parseFlights call and filled with exactly one FlightRecord
     * per fare group whose first segment passes all filters.
     */
    List<FlightRecord> flights;
    /**
     * Receives one map per kept segment, first and later segments alike; parseFlights never clears
     * it, so entries accumulate across groups and across calls.
     */
    ArrayList<HashMap<String, String>> allFares;
    /**
     * Only cleared by parseFlights; nothing is added to it there.
     */
    /**
     * Its size is added to flights.size() for the displayed flight count, so it must be non-null
     * when parseFlights runs.
     */
    List<FlightRecord> returnflights;
    /**
     * Each entry is a JSON array rendered as a string: either a one-element array with the kept
     * segment or an array of all segments in the group.
     */
    ArrayList<String> goingArray;
    String textValue;
    RecyclerView rvFlights;
    CheckBox rbRoundway;
    RelativeLayout rl_content;
    TextView headerText;
    AssetManager am;
    /**
     * Copied as BaseOrigin into every map and segment object; parseFlights does not read it
     * otherwise.
     */
    String getBaseOrigin;
    String getBaseDestination;
    /**
     * Both fares are overwritten during parsing regardless of whether the segment passes the
     * filters.
     */
    String initialValue = "";
    /**
     * Expected to hold "_FAvail", an array of groups that each contain a "Flights" array of
     * segment objects; a missing key throws and ends parsing.
     */
    /**
     * Defaults until parseFlights finds first segments; afterwards it holds the earliest
     * first-segment departure value as a double string such as "6.0".
     */
    /**
     * After parsing, it holds the latest first-segment departure value seen, e.g. "21.5".
     */
    /**
     * Set to 5 after a group when allFares holds any entry, or to 9 when it is still empty; starts
     * at 0.
     */
    JSONArray resultArray = new JSONArray();
    ArrayList<String> itemList = new ArrayList<>();

    /**
     * Prices and the time window arrive as numeric strings parsed with Double.parseDouble. The
     * airline, stops and service-type filters are strings checked with contains(), so they match
     * by substring: stops "1" is found inside "[0, 1]", and an airline name is accepted when it
     * appears anywhere in pSelectedAirlineArray.
     */
    private void parseFlights(String pGrossAmount, String pNetAmount, String pDepartureTimeOfTheDay, String pArrival, String pSelectedAirlineArray, String pSelectedStopsArray, String pSelectedServiceTypeArray) {
        try {
            flights = new ArrayList<FlightRecord>();

            // Clears only the per-call outputs; allFares and groupedFares keep whatever earlier
            // calls added.
            goingArray.clear();
            flights.clear();
            bookedFlights.clear();
            // The asset manager is handed to the adapter built at the end.
            am = this.getAssets();

            // Unchecks the round-trip box before the list is rebuilt; the same box instance is
            // passed into the adapter.
            rbRoundway.setChecked(false);

            // getJSONArray throws JSONException when "_FAvail" is absent or not an array, which
            // ends parsing in the outer catch before any view is updated.
            JSONArray arr = availabilityJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(availabilityJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(arr.length());

            // min starts below any time of day and max above it, so the first group's first
            // segment always replaces both.
            double min = -1.0;
            double max = 24.0;
            double fare, pfare;
            int single = 0;
            // Each d is one fare group; its segments are walked in order and the walk stops at the
            // first one that fails.
            for (int d = 0; d < arr.length(); d++) {
                // The first segment (h == 0) decides whether the group is shown at all.
                JSONArray ann = arr.getJSONObject(d).getJSONArray("Flights");
                new StringBuilder().append("").append(ann);
                for (int h = 0; h < ann.length(); h++) {
                    new StringBuilder().append("").append(ann.length());
                    new StringBuilder().append("").append(ann.getJSONObject(h));
                    new StringBuilder().append("").append(h);

                    JSONObject car = ann.getJSONObject(h);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // the time of day is read from DepartureDateTime, from index 12 up to the last three characters
                    if (h == 0) {
                        // Only first segments count. min ends as the largest departure value and
                        // feeds maxDepartureTime, while max ends as the smallest and feeds
                        // minDepartureTime. For example, values 6.0, 14.5 and 9.0 leave
                        // maxDepartureTime "14.5" and minDepartureTime "6.0".
                        if (Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3)) > min) {
                            min = Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3));
                            maxDepartureTime = String.valueOf(min);
                        }
                        if (Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3)) < max) {
                            max = Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3));
                            minDepartureTime = String.valueOf(max);
                        }
                    }

                    // firstFare and lastFare end as the lowest and the highest fare of the groups,
                    // whatever order a sort has put them in (high to low puts the dearest first).
                    if (d == 0 && h == 0 || Double.parseDouble(car.getString("GrossFare")) < Double.parseDouble(firstFare)) {
                        firstFare = car.getString("GrossFare");
                    }
                    // The walk reaches every group's first segment, so every group's fare counts.
                    if (d == 0 && h == 0 || Double.parseDouble(car.getString("GrossFare")) > Double.parseDouble(lastFare)) {
                        lastFare = car.getString("GrossFare");
                    }

                    // An empty or non-numeric GrossFare or pGrossAmount throws
                    // NumberFormatException, caught by the outer catch, which stops all parsing.
                    fare = Double.parseDouble(car.getString("GrossFare"));
                    pfare = Double.parseDouble(pGrossAmount);

                    // The full filter applies only to a first segment. Its GrossFare must lie
                    // within [pGrossAmount, pNetAmount] and its departure value within
                    // [pDepartureTimeOfTheDay, pArrival], both inclusive. Airline name, trimmed
                    // stops and trimmed category must also appear in the three filter strings.
                    if (fare >= pfare && Double.parseDouble(car.getString("GrossFare")) <= Double.parseDouble(pNetAmount)
                            && (Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3))
                            >= Double.parseDouble(pDepartureTimeOfTheDay)
                            && Double.parseDouble(car.getString("DepartureDateTime").toString().substring(12, car.getString("DepartureDateTime").toString().length() - 3))
                            <= Double.parseDouble(pArrival)) && h == 0 && pSelectedAirlineArray.toString().contains(car.getString("AirlineName"))
                            && pSelectedStopsArray.contains(car.getString("Stops").toString().trim())
                            && pSelectedServiceTypeArray.contains(car.getString("AirlineCategory").toString().trim())) {
                        JSONObject jn = new JSONObject();
                        String _nweif_0 = car.getString("FlightNumber");
                        String _nweif_1 = car.getString("GrossFare");
                        String _nweif_2 = car.getString("DepartureDateTime");

                        String _nweif_3 = car.getString("ArrivalDateTime");
                        String _nweif_4 = car.getString("Class");
                        String _nweif_5 = car.getString("Origin");
                        String _nweif_6 = car.getString("Destination");
                        String _nweif_7 = car.getString("FlyingTime");
                        String _nweif_8 = car.getString("JourneyTime");
                        String fl_time = "";
                        String jf_time = "";
                        // JourneyTime holds whole minutes, which are split into hours and
                        // remainder: 135 becomes "2h 15m", and an empty value becomes "0h 0m". A
                        // non-numeric value throws and ends parsing.
                        if (!_nweif_8.equals("")) {
                            Integer.parseInt(_nweif_8);
                            int hours = Integer.parseInt(_nweif_8) / 60; //since both are ints, you get an int
                            int minutes = Integer.parseInt(_nweif_8) % 60;
                            jf_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            ;
                        } else {
                            jf_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                            ;
                        }
                        // Same conversion for FlyingTime, e.g. 95 becomes "1h 35m".
                        if (!_nweif_7.equals("")) {
                            Integer.parseInt(_nweif_7);
                            int hours = Integer.parseInt(_nweif_7) / 60; //since both are ints, you get an int
                            int minutes = Integer.parseInt(_nweif_7) % 60;
                            fl_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            ;
                        } else {
                            fl_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                            ;
                        }
                        // Source keys RefNum and Comission are stored under RefNumber and
                        // Commission in both the map and the JSON object.
                        String ref_no = car.getString("RefNum");
                        String comission = car.getString("Comission");
                        String serviceCharge = car.getString("ServiceCharge");
                        // This map becomes the segment's row in allFares, with times already
                        // formatted as text.
                        map.put("FlightNumber", _nweif_0);
                        map.put("GrossFare", _nweif_1);
                        map.put("DepartureDateTime", _nweif_2);
                        map.put("ArrivalDateTime", _nweif_3);
                        map.put("Class", _nweif_4);
                        map.put("Origin", _nweif_5);
                        map.put("Destination", _nweif_6);
                        map.put("FlyingTime", fl_time);
                        map.put("JourneyTime", jf_time);
                        // The logo key is the first two characters of the flight number; a shorter
                        // number throws StringIndexOutOfBoundsException, which ends parsing.
                        map.put("FlightLogo", _nweif_0.substring(0, 2));
                        map.put("RefNumber", ref_no);
                        map.put("BaseOrigin", getBaseOrigin);
                        map.put("BaseDestination", getBaseDestination);
                        map.put("Triptype", triptype);
                        map.put("Commission", comission);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", car.getString("Baggage"));
                        map.put("AvailSeat", car.getString("AvailSeat"));
                        map.put("Refundable", car.getString("Refundable"));
                        map.put("Stops", car.getString("Stops"));
                        map.put("AirlineCategory", car.getString("AirlineCategory"));
                        map.put("StockType", car.getString("StockType"));

                        FlightRecord ab = new FlightRecord();
                        // In this branch the JSON keeps the raw FlyingTime minutes but the
                        // formatted JourneyTime text, and it also carries CNX, FareBasisCode and
                        // FareTypeDescription, which the map lacks.
                        jn.put("FlightNumber", _nweif_0);
                        jn.put("GrossFare", _nweif_1);
                        jn.put("DepartureDateTime", _nweif_2);
                        jn.put("ArrivalDateTime", _nweif_3);
                        jn.put("Class", _nweif_4);
                        jn.put("Origin", _nweif_5);
                        jn.put("Destination", _nweif_6);
                        jn.put("FlyingTime", _nweif_7);
                        jn.put("JourneyTime", jf_time);
                        jn.put("FlightLogo", _nweif_0.substring(0, 2));
                        jn.put("RefNumber", ref_no);
                        jn.put("BaseOrigin", getBaseOrigin);
                        jn.put("BaseDestination", getBaseDestination);
                        jn.put("Triptype", triptype);
                        jn.put("Commission", comission);
                        jn.put("CNX", car.getString("CNX"));
                        jn.put("ServiceCharge", serviceCharge);
                        jn.put("Baggage", car.getString("Baggage"));
                        jn.put("AvailSeat", car.getString("AvailSeat"));
                        jn.put("Refundable", car.getString("Refundable"));
                        jn.put("Stops", car.getString("Stops"));
                        jn.put("AirlineCategory", car.getString("AirlineCategory"));
                        jn.put("StockType", car.getString("StockType"));
                        jn.put("FareBasisCode", car.getString("FareBasisCode"));
                        jn.put("Refundable", car.getString("Refundable"));
                        jn.put("FareTypeDescription", car.getString("FareTypeDescription"));

                        // Further fields for the FlightRecord; getString throws if any key such as
                        // DepartureTime or AvailInfo is missing.
                        String stops = car.getString("Stops");
                        String journeyTime = car.getString("JourneyTime");
                        String departureTime = car.getString("DepartureTime");
                        String arrivalTime = car.getString("ArrivalTime");
                        car.getString("FlightNumber");
                        String availSeat = car.getString("AvailSeat");
                        String commissionValue = car.getString("Comission");
                        String refundable = car.getString("Refundable");
                        String baggage = car.getString("Baggage");
                        String availInfo = car.getString("AvailInfo");
                        String airlineName = car.getString("AirlineName");
                        String fareTypeDescription = car.getString("FareTypeDescription");
                        String netFare = car.getString("NetFare");
                        String platingCarrier = car.getString("PlatingCarrier");
                        String arrivalDateTime = car.getString("ArrivalDateTime");
                        String departureDateTime = car.getString("DepartureDateTime");
                        // A one-element array used when the group has a single segment.
                        JSONArray segments = new JSONArray();
                        segments.put(jn);
                        // sum of the flying times of all segments of a connecting flight
                        int totalFlyingTime = 0;
                        // A single-segment group stores just this segment; otherwise the whole
                        // group is rebuilt below.
                        if (ann.length() <= 1) {
                            goingArray.add(String.valueOf(segments));
                        } else {
                            try {
                                new StringBuilder().append("").append(ann);
                                JSONArray allSegments = new JSONArray();
                                // Rebuilds every segment of the group, first included, using each
                                // segment's own values except StockType, FareBasisCode, Refundable
                                // and FareTypeDescription, which come from car.
                                for (int k = 0; k < ann.length(); k++) {
                                    JSONObject segment = ann.getJSONObject(k);
                                    JSONObject segmentJson = new JSONObject();
                                    segmentJson.put("FlightNumber", segment.getString("FlightNumber"));
                                    segmentJson.put("GrossFare", segment.getString("GrossFare"));
                                    segmentJson.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                    // Overwritten on every pass, so arrivalTime ends as the last
                                    // segment's ArrivalTime and goes into the FlightRecord.
                                    arrivalTime = segment.getString("ArrivalTime");
                                    segmentJson.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                    segmentJson.put("Class", segment.getString("Class"));
                                    segmentJson.put("Origin", segment.getString("Origin"));
                                    segmentJson.put("Destination", segment.getString("Destination"));
                                    segmentJson.put("FlyingTime", segment.getString("FlyingTime"));
                                    segmentJson.put("JourneyTime", segment.getString("JourneyTime"));
                                    segmentJson.put("FlightLogo", _nweif_0.substring(0, 2));
                                    segmentJson.put("RefNumber", segment.getString("RefNum"));
                                    segmentJson.put("BaseOrigin", getBaseOrigin);
                                    segmentJson.put("BaseDestination", getBaseDestination);
                                    segmentJson.put("Triptype", triptype);
                                    segmentJson.put("CNX", segment.getString("CNX"));
                                    segmentJson.put("Commission", segment.getString("Comission"));
                                    segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    segmentJson.put("Baggage", segment.getString("Baggage"));
                                    segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                    segmentJson.put("Refundable", segment.getString("Refundable"));
                                    segmentJson.put("Stops", segment.getString("Stops"));
                                    segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    segmentJson.put("StockType", car.getString("StockType"));
                                    segmentJson.put("FareBasisCode", car.getString("FareBasisCode"));
                                    segmentJson.put("Refundable", car.getString("Refundable"));
                                    segmentJson.put("FareTypeDescription", car.getString("FareTypeDescription"));
                                    // Sums FlyingTime minutes across segments, e.g. 90 + 75 gives
                                    // 165. An empty value throws NumberFormatException, which this
                                    // JSONException catch does not handle, so parsing ends in the
                                    // outer catch.
                                    totalFlyingTime += Integer.parseInt(segment.getString("FlyingTime"));
                                    // Ends as the last segment's JourneyTime, used below when the
                                    // summed flying time is zero.
                                    journeyTime = segment.getString("JourneyTime");
                                    allSegments.put(segmentJson);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }
                                // The rebuilt array is stored only when h is the group's last
                                // index.
                                if (ann.length() - 1 == h) {
                                    goingArray.add(String.valueOf(allSegments));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A single-segment group leaves the sum at 0, so its raw JourneyTime
                        // minutes are used instead; a two-segment group of 90 and 75 keeps "165".
                        String totalTime = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(totalTime);
                        if (totalTime.equals("0")) {
                            totalTime = journeyTime;
                        }

                        // The setters receive values that do not match their names. setStTime gets
                        // the gross fare, setEndTime the stops, setStatus the total minutes,
                        // setStDate the arrival time and setFlightName the departure time. Code
                        // reading the record must use this same mapping.
                        ab.setStTime(_nweif_1);
                        ab.setEndTime(stops);
                        ab.setStDate(totalTime);
                        ab.setStDate(arrivalTime);
                        ab.setFlightName(departureTime);
                        ab.setFlightNo(_nweif_0);
                        // setEndPlace receives the available seat count.
                        ab.setEndPlace(availSeat);

                        ab.setStDay(commissionValue);
                        ab.setEndDay(refundable);
                        ab.setBookingRef(ref_no);
                        ab.setStPlace(baggage);
                        ab.setEndPlace1(availInfo);
                        ab.setTimings(airlineName);
                        ab.setEndDate(fareTypeDescription);
                        ab.setTimings2(netFare);
                        ab.setPnr(platingCarrier);
                        ab.setAirlineCode(arrivalDateTime);
                        ab.setTckStatus(departureDateTime);
                        // The record and the map are added together, so each kept group
                        // contributes one FlightRecord and its first row in allFares.
                        flights.add(ab);
                        allFares.add(map);
                        // Once set, this stays 1 for the rest of the call, so it marks that some
                        // earlier first segment passed, not necessarily one in the current group.
                        single = 1;
                    } else if (single == 1 && h == 0) {
                        // the rest of this group is skipped at the first segment that does not match
                        break;
                    } else if (single == 1) {
                        // Later segments are checked only against airline, stops and category;
                        // fare and departure-time limits apply to the first segment alone.
                        if (pSelectedAirlineArray.toString().contains(car.getString("AirlineName"))
                                && pSelectedStopsArray.contains(car.getString("Stops").toString().trim())
                                && pSelectedServiceTypeArray.contains(car.getString("AirlineCategory").toString().trim())) {
                            JSONObject jn = new JSONObject();
                            // Builds the same map and JSON as the first-segment branch, except
                            // that jn stores the formatted FlyingTime. The map here omits
                            // AirlineCategory and StockType.
                            String _nweif_0 = car.getString("FlightNumber");
                            String _nweif_1 = car.getString("GrossFare");
                            String _nweif_2 = car.getString("DepartureDateTime");
                            String _nweif_3 = car.getString("ArrivalDateTime");
                            String _nweif_4 = car.getString("Class");
                            String _nweif_5 = car.getString("Origin");
                            String _nweif_6 = car.getString("Destination");
                            String _nweif_7 = car.getString("FlyingTime");
                            String _nweif_8 = car.getString("JourneyTime");
                            String fl_time = "";
                            String jf_time = "";
                            if (!_nweif_8.equals("")) {
                                Integer.parseInt(_nweif_8);
                                int hours = Integer.parseInt(_nweif_8) / 60; //since both are ints, you get an int
                                int minutes = Integer.parseInt(_nweif_8) % 60;
                                jf_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                                ;
                            } else {
                                jf_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                                ;
                            }
                            if (!_nweif_7.equals("")) {
                                // Same minutes-to-text conversion as above.
                                Integer.parseInt(_nweif_7);
                                int hours = Integer.parseInt(_nweif_7) / 60; //since both are ints, you get an int
                                int minutes = Integer.parseInt(_nweif_7) % 60;
                                fl_time = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                                ;
                            } else {
                                fl_time = new StringBuilder().append("").append("0").append("h ").append("0").append("m").toString();
                                ;
                            }
                            String ref_no = car.getString("RefNum");
                            String comission = car.getString("Comission");
                            String serviceCharge = car.getString("ServiceCharge");
                            map.put("FlightNumber", _nweif_0);
                            map.put("GrossFare", _nweif_1);
                            map.put("DepartureDateTime", _nweif_2);
                            map.put("ArrivalDateTime", _nweif_3);
                            map.put("Class", _nweif_4);
                            map.put("Origin", _nweif_5);
                            map.put("Destination", _nweif_6);
                            map.put("FlyingTime", fl_time);
                            map.put("JourneyTime", jf_time);
                            // Again fails on a flight number shorter than two characters.
                            map.put("FlightLogo", _nweif_0.substring(0, 2));
                            map.put("RefNumber", ref_no);
                            map.put("BaseOrigin", getBaseOrigin);
                            map.put("BaseDestination", getBaseDestination);
                            map.put("Triptype", triptype);
                            map.put("Commission", comission);
                            map.put("ServiceCharge", serviceCharge);
                            map.put("Baggage", car.getString("Baggage"));
                            map.put("AvailSeat", car.getString("AvailSeat"));
                            map.put("Refundable", car.getString("Refundable"));
                            map.put("Stops", car.getString("Stops"));

                            new FlightRecord();
                            jn.put("FlightNumber", _nweif_0);
                            jn.put("GrossFare", _nweif_1);
                            jn.put("DepartureDateTime", _nweif_2);
                            jn.put("ArrivalDateTime", _nweif_3);
                            jn.put("Class", _nweif_4);
                            jn.put("Origin", _nweif_5);
                            jn.put("Destination", _nweif_6);
                            jn.put("FlyingTime", fl_time);
                            jn.put("JourneyTime", jf_time);
                            jn.put("FlightLogo", _nweif_0.substring(0, 2));
                            jn.put("RefNumber", ref_no);
                            jn.put("BaseOrigin", getBaseOrigin);
                            jn.put("BaseDestination", getBaseDestination);
                            jn.put("CNX", car.getString("CNX"));
                            jn.put("Triptype", triptype);
                            jn.put("Commission", comission);
                            jn.put("ServiceCharge", serviceCharge);
                            jn.put("Baggage", car.getString("Baggage"));
                            jn.put("AvailSeat", car.getString("AvailSeat"));
                            jn.put("Refundable", car.getString("Refundable"));
                            jn.put("Stops", car.getString("Stops"));
                            jn.put("StockType", car.getString("StockType"));
                            jn.put("FareBasisCode", car.getString("FareBasisCode"));
                            jn.put("Refundable", car.getString("Refundable"));
                            jn.put("FareTypeDescription", car.getString("FareTypeDescription"));
                            JSONArray segments = new JSONArray();
                            segments.put(jn);
                            // A group with one segment never reaches here, since its only segment
                            // is h == 0; the single-segment path is kept for symmetry with the
                            // first branch.
                            if (ann.length() <= 1) {
                                goingArray.add(String.valueOf(segments));
                            } else {
                                try {
                                    JSONArray allSegments = new JSONArray();
                                    new StringBuilder().append("").append(ann);
                                    // Rebuilds the whole group; StockType, FareBasisCode,
                                    // Refundable and FareTypeDescription again come from the
                                    // current segment car.
                                    for (int k = 0; k < ann.length(); k++) {
                                        JSONObject segment = ann.getJSONObject(k);
                                        JSONObject segmentJson = new JSONObject();
                                        segmentJson.put("FlightNumber", segment.getString("FlightNumber"));
                                        segmentJson.put("GrossFare", segment.getString("GrossFare"));
                                        segmentJson.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                        segmentJson.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                        segmentJson.put("Class", segment.getString("Class"));
                                        segmentJson.put("Origin", segment.getString("Origin"));
                                        segmentJson.put("Destination", segment.getString("Destination"));
                                        segmentJson.put("FlyingTime", segment.getString("FlyingTime"));
                                        segmentJson.put("JourneyTime", segment.getString("JourneyTime"));
                                        segmentJson.put("FlightLogo", _nweif_0.substring(0, 2));
                                        segmentJson.put("RefNumber", segment.getString("RefNum"));
                                        segmentJson.put("BaseOrigin", getBaseOrigin);
                                        segmentJson.put("BaseDestination", getBaseDestination);
                                        segmentJson.put("CNX", segment.getString("CNX"));
                                        segmentJson.put("Triptype", triptype);
                                        segmentJson.put("Commission", segment.getString("Comission"));
                                        segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                        segmentJson.put("Baggage", segment.getString("Baggage"));
                                        segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                        segmentJson.put("Refundable", segment.getString("Refundable"));
                                        segmentJson.put("Stops", segment.getString("Stops"));
                                        segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                        segmentJson.put("StockType", car.getString("StockType"));
                                        segmentJson.put("FareBasisCode", car.getString("FareBasisCode"));
                                        segmentJson.put("Refundable", car.getString("Refundable"));
                                        segmentJson.put("FareTypeDescription", car.getString("FareTypeDescription"));
                                        allSegments.put(segmentJson);
                                    }
                                    // Stores the full group once, when its final segment is
                                    // processed.
                                    if (ann.length() - 1 == h) {
                                        goingArray.add(String.valueOf(allSegments));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only the map is added; no FlightRecord is stored for later segments,
                            // so flights stays at one entry per group.
                            allFares.add(map);
                        } else {
                            // A later segment failing the airline, stops or category filter ends
                            // the group, and any segments after it are not added.
                            break;
                        }
                    } else {
                        // Reached when no first segment has matched yet and this first segment
                        // fails, so the group is skipped.
                        break;
                    }
                }
                // Because allFares is not cleared per group, this stays true for every group after
                // the first match.
                if (allFares.size() > 0) {
                    drawState = 5;

                    groupedFares.add(allFares);
                } else {
                    // No fare has been kept yet at this point.
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }

            am = this.getAssets();
            // groupedFares is not cleared in this method, so this empty state appears only when no
            // group has ever been added, including in earlier calls.
            if (groupedFares.size() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                // Turns off filter and content interaction so the user cannot act on an empty
                // list.
                emptyStateView.getLeftBehindView();

                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                rl_content.setEnabled(false);
                rl_content.setClickable(false);
                rl_content.setFocusable(false);

                // Shown only in the empty case; the adapter below is still rebuilt with the empty
                // flights list.
                showToast("Flight not Available");

            }

            // Both are passed to the adapter empty.
            ArrayList<String> dps = new ArrayList<String>();
            JSONArray outbound = new JSONArray();
            new StringBuilder().append("==111=").append(flights.size());
            // A new adapter replaces the old one on every call, wrapping the freshly built flights
            // list.
            adapter = new FlightListAdapter(flights, this, am, rbRoundway, "Y", progressDialog, dps, outbound);
            rvFlights.setAdapter(adapter);
            new StringBuilder().append("==222=").append(flights.size());
            // The count includes return flights, so with 4 kept groups and 3 return flights the
            // header reads "7 Flights"; a null returnflights throws here before the text is set.
            int totalNo = (flights.size()) + (returnflights.size());
            flightCountText.setText(totalNo + " Flights");

        } catch (Exception e) {
            // malformed availability data ends the parsing silently
        }
    }
    /*
    * Filters the round-trip availability response held in availabilityJson by fare, departure hour,
    * airline, stops and category, then shows the flights that pass in outboundRecycler.
    * filterAndShowFlights walks each entry of the "_FAvail" array and that entry's "Flights" segments
    * in order. A first segment must pass every filter, and each later segment is kept only while it
    * passes the airline, stop and category tests. Each first segment that passes becomes a
    * FlightRecord for the adapter, every kept segment becomes a HashMap in flightMaps, and JSON
    * strings describing the legs go into arrivalTimes. The same pass records the fare and
    * departure-hour ranges found in the data into minAmount, maxAmount, minDepartureTime and
    * maxDepartureTime. The list fields, views and availabilityJson must be set before the method
    * runs, because any exception ends it silently.
    */

    /**
     * Holds one HashMap per kept segment, keyed by the response's field names, with both durations
     * reformatted as "Xh Ym". This method appends to it but never clears it.
     */
    /**
     * Receives the flightMaps list itself, not a copy. If it is still empty after the pass, the
     * empty-state view is shown.
     */

    /**
     * firstFare and lastFare track minAmount and maxAmount exactly, because each pair is assigned
     * together from the same segment.
     */

    /**
     * Cleared at the start of every filter pass and not otherwise filled here.
     */
    List<BookedFlight> returnFlights;
    /**
     * existingFlights gets one FlightRecord per flight whose first segment passed, and this is
     * what the adapter receives. flights is only counted: its size is added to the total shown in
     * flightCountText.
     */
    String childrenQuery = "";

    /**
     * Availability response. The pass reads its "_FAvail" array, and each entry must hold a
     * "Flights" array of segment objects.
     */
    /**
     * Both are filled from the data during each pass, not from the filter arguments.
     */
    /**
     * Departure-hour range over every first segment read, stored as String.valueOf(double) text
     * such as "6.0". These defaults remain until a first segment is read.
     */

    /**
     * Holds JSON array strings, one per kept flight. A single-segment flight gets a one-element
     * array. A multi-segment flight gets an array of every leg, but only once its last leg passes.
     */
    /**
     * Set to 5 after a flight when flightMaps is non-empty and to 9 otherwise. flightMaps is not
     * cleared between flights, so once any segment is kept the value stays 5 for the rest of the
     * pass.
     */

    JSONArray flightsArray = new JSONArray();
    String pendingMessage;

    /**
     * Rebuilds the shown list from availabilityJson using the given filters. minFare, maxFare,
     * minDepTime and maxDepTime must parse as doubles. The other three are matched with
     * String.contains, so they act as text lists searched by substring. For example, a stopFilters
     * value of "0,1" accepts a Stops value of " 1 " after trimming.
     */
    private void filterAndShowFlights(
            String minFare, String maxFare, String minDepTime, String maxDepTime,
            String selectedAirlines, String stopFilters, String categoryFilters
    ) {
        // Every failure in the pass is swallowed by the empty catch at the end: a missing JSON
        // key, a non-numeric time or fare, or a null list field. The lists are then left partly
        // rebuilt, and the adapter may not be replaced.
        try {
            // A new list is created on each call, so the adapter built at the end sees only this
            // pass's records.
            existingFlights = new ArrayList<>();
            // arrivalTimes and returnFlights are cleared, not created, so they must already exist
            // or the pass stops here.
            arrivalTimes.clear();
            existingFlights.clear();
            returnFlights.clear();
            assetManager = this.getAssets();

            // The checkbox is unchecked before the list is rebuilt, and the same checkbox is then
            // passed to the new adapter.
            roundTripCheckBox.setChecked(false);
            // Throws when "_FAvail" is absent, which ends the pass before any view changes.
            JSONArray flightArray = availabilityJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(availabilityJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(flightArray.length());

            // Both start outside any hour value, so the first hour read replaces both. For
            // example, 6.0 sets both, and a later 18.0 raises only latestArrival.
            double latestArrival = -1;
            double earliestDeparture = 24;
            // Set once any first segment passes and never reset between flights. A failing first
            // segment still breaks out at j == 0, so later legs are reached only after their own
            // flight's first segment passed.
            boolean has_filter = false;

            // One iteration per flight option. Its segments are walked in order, and the walk
            // stops at the first segment that fails.
            for (int i = 0; i < flightArray.length(); i++) {
                JSONArray segments = flightArray.getJSONObject(i).getJSONArray("Flights");

                new StringBuilder().append("").append(segments);

                for (int j = 0; j < segments.length(); j++) {
                    new StringBuilder().append("").append(segments.length());
                    new StringBuilder().append("").append(segments.getJSONObject(j));
                    new StringBuilder().append("").append(j);
                    JSONObject segment = segments.getJSONObject(j);
                    HashMap<String, String> flightMap = new HashMap<>();

                    // Only first segments feed the departure-hour range. They do so before the
                    // filters run, so the range covers every flight reached, not only those shown.
                    if (j == 0) {
                        // The hour is the characters from index 12 up to but not including the
                        // last three, parsed as a double. For a 17-character value that is indices
                        // 12 and 13. Values of 15 characters or fewer, or a non-numeric slice,
                        // throw.
                        if (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3))) > latestArrival) {
                            latestArrival = Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)));
                            maxDepartureTime = String.valueOf(latestArrival);
                        }

                        if (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3))) < earliestDeparture) {
                            earliestDeparture = Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)));
                            minDepartureTime = String.valueOf(earliestDeparture);
                        }
                    }

                    // minAmount/firstFare and maxAmount/lastFare end as the lowest and the highest
                    // fare of the flights, whatever order a sort has put them in (high to low puts
                    // the dearest first).
                    if (i == 0 && j == 0 || Double.parseDouble(segment.getString("GrossFare")) < Double.parseDouble(firstFare)) {
                        minAmount = segment.getString("GrossFare");
                        firstFare = segment.getString("GrossFare");
                    }
                    // Every flight's first segment is reached, so every flight's fare counts.
                    if (i == 0 && j == 0 || Double.parseDouble(segment.getString("GrossFare")) > Double.parseDouble(lastFare)) {
                        maxAmount = segment.getString("GrossFare");
                        lastFare = segment.getString("GrossFare");
                    }

                    // Only first segments (j == 0) can pass here. Both ranges are inclusive:
                    // GrossFare between minFare and maxFare, and the hour between minDepTime and
                    // maxDepTime. For example, a fare of 4500 passes a 3000 to 5000 range, and an
                    // hour of 23.0 passes a maxDepTime of "23.0".
                    boolean fareConditionMatch = (
                            Double.parseDouble(minFare) <= Double.parseDouble(segment.getString("GrossFare")) &&
                                    Double.parseDouble(segment.getString("GrossFare")) <= Double.parseDouble(maxFare) &&
                                    (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)))) >= Double.parseDouble(minDepTime) &&
                                    (Double.parseDouble((segment.getString("DepartureDateTime").toString().substring(12, segment.getString("DepartureDateTime").toString().length() - 3)))) <= Double.parseDouble(maxDepTime) &&
                                    j == 0 &&
                                    selectedAirlines.toString().contains(segment.getString("AirlineName")) &&
                                    stopFilters.contains(segment.getString("Stops").toString().trim()) &&
                                    categoryFilters.contains(segment.getString("AirlineCategory").toString().trim())
                    );

                    if (fareConditionMatch) {
                        JSONObject finalFlightJson = new JSONObject();
                        String flightNumber = segment.getString("FlightNumber");
                        String grossFare = segment.getString("GrossFare");
                        String departureTime = segment.getString("DepartureDateTime");
                        String arrivalTime = segment.getString("ArrivalDateTime");
                        String flightClass = segment.getString("Class");
                        String origin = segment.getString("Origin");
                        String destination = segment.getString("Destination");
                        String flyingTimeStr = segment.getString("FlyingTime");
                        String journeyTimeStr = segment.getString("JourneyTime");

                        // Minutes become "Xh Ym" text. For "135", 135 / 60 = 2 and 135 % 60 = 15,
                        // giving "2h 15m". An empty string gives "0h 0m", and a non-numeric value
                        // throws.
                        String journeyTimeFormatted = "";
                        if (!journeyTimeStr.equals("")) {
                            Integer.parseInt(journeyTimeStr);
                            int hours = Integer.parseInt(journeyTimeStr) / 60;
                            int minutes = Integer.parseInt(journeyTimeStr) % 60;
                            journeyTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyTimeFormatted = "0" + "h " + "0" + "m";
                        }

                        // FlyingTime goes through the same minutes-to-text conversion, with the
                        // same empty and non-numeric behaviour.
                        String flyingTimeFormatted = "";
                        if (!flyingTimeStr.equals("")) {
                            Integer.parseInt(flyingTimeStr);
                            int hours = Integer.parseInt(flyingTimeStr) / 60;
                            int minutes = Integer.parseInt(flyingTimeStr) % 60;
                            flyingTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingTimeFormatted = "0" + "h " + "0" + "m";
                        }

                        String refNum = segment.getString("RefNum");
                        String comission = segment.getString("Comission");
                        String serviceCharge = segment.getString("ServiceCharge");

                        flightMap.put("FlightNumber", flightNumber);
                        flightMap.put("GrossFare", grossFare);
                        flightMap.put("DepartureDateTime", departureTime);
                        flightMap.put("ArrivalDateTime", arrivalTime);
                        flightMap.put("Class", flightClass);
                        flightMap.put("Origin", origin);
                        flightMap.put("Destination", destination);
                        flightMap.put("FlyingTime", flyingTimeFormatted);
                        flightMap.put("JourneyTime", journeyTimeFormatted);
                        // The logo key is the first two characters of the flight number. A flight
                        // number shorter than two characters throws.
                        flightMap.put("FlightLogo", flightNumber.substring(0, 2));
                        flightMap.put("RefNumber", refNum);
                        flightMap.put("BaseOrigin", baseOrigin);
                        flightMap.put("BaseDestination", baseDestination);
                        flightMap.put("Triptype", tripType);
                        flightMap.put("Commission", comission);
                        flightMap.put("ServiceCharge", serviceCharge);
                        flightMap.put("Baggage", segment.getString("Baggage"));
                        flightMap.put("AvailSeat", segment.getString("AvailSeat"));
                        flightMap.put("Refundable", segment.getString("Refundable"));
                        flightMap.put("Stops", segment.getString("Stops"));
                        flightMap.put("AirlineCategory", segment.getString("AirlineCategory"));
                        flightMap.put("StockType", segment.getString("StockType"));

                        // The record is filled only after the legs are walked below, because its
                        // flying time and ticket status come from that walk.
                        FlightRecord flightRecord = new FlightRecord();
                        finalFlightJson.put("FlightNumber", flightNumber);
                        finalFlightJson.put("GrossFare", grossFare);
                        finalFlightJson.put("DepartureDateTime", departureTime);
                        finalFlightJson.put("ArrivalDateTime", arrivalTime);
                        finalFlightJson.put("Class", flightClass);
                        finalFlightJson.put("Origin", origin);
                        finalFlightJson.put("Destination", destination);
                        // This JSON keeps FlyingTime as raw minutes while JourneyTime is the
                        // formatted text. flightMap, by contrast, formats both.
                        finalFlightJson.put("FlyingTime", flyingTimeStr);
                        finalFlightJson.put("JourneyTime", journeyTimeFormatted);
                        finalFlightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        finalFlightJson.put("RefNumber", refNum);
                        finalFlightJson.put("BaseOrigin", baseOrigin);
                        finalFlightJson.put("BaseDestination", baseDestination);
                        finalFlightJson.put("Triptype", tripType);
                        finalFlightJson.put("Commission", comission);
                        finalFlightJson.put("CNX", segment.getString("CNX"));
                        finalFlightJson.put("ServiceCharge", serviceCharge);
                        finalFlightJson.put("Baggage", segment.getString("Baggage"));
                        finalFlightJson.put("AvailSeat", segment.getString("AvailSeat"));
                        finalFlightJson.put("Refundable", segment.getString("Refundable"));
                        finalFlightJson.put("Stops", segment.getString("Stops"));
                        finalFlightJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                        finalFlightJson.put("StockType", segment.getString("StockType"));
                        finalFlightJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                        // Refundable is put a second time with the same value, so the key still
                        // holds one entry.
                        finalFlightJson.put("Refundable", segment.getString("Refundable"));
                        finalFlightJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));

                        // These values feed the FlightRecord. journeyTime and tckStatus may be
                        // replaced by the last leg's values during the multi-segment walk.
                        String stops = segment.getString("Stops");
                        String journeyTime = segment.getString("JourneyTime");
                        String stDate = segment.getString("DepartureTime");
                        String tckStatus = segment.getString("ArrivalTime");

                        segment.getString("FlightNumber");
                        String availSeat = segment.getString("AvailSeat");
                        String endDay = segment.getString("Comission");
                        String commission = segment.getString("Refundable");
                        String stPlace = segment.getString("Baggage");
                        String endPlace1 = segment.getString("AvailInfo");
                        String flightLabel = segment.getString("AirlineName");
                        String endDate = segment.getString("FareTypeDescription");
                        String timings2 = segment.getString("NetFare");
                        String pnr = segment.getString("PlatingCarrier");
                        String airlineCode = segment.getString("ArrivalDateTime");
                        String bookingRef = segment.getString("DepartureDateTime");

                        // A one-element array, used as the arrivalTimes entry only for a
                        // single-segment flight.
                        JSONArray singleFlightArray = new JSONArray();
                        singleFlightArray.put(finalFlightJson);

                        int totalFlyingTime = 0;
                        // A single-segment flight is complete here. With more segments, every leg
                        // is serialised instead.
                        if (segments.length() <= 1) {
                            arrivalTimes.add(String.valueOf(singleFlightArray));
                        } else {
                            try {
                                JSONArray flightLegsArray = new JSONArray();
                                new StringBuilder().append("").append(segments);

                                // Walks all legs of the flight, including ones that may later fail
                                // the filters, to build the full itinerary and sum the flying
                                // time.
                                for (int k = 0; k < segments.length(); k++) {
                                    JSONObject segmentObj = segments.getJSONObject(k);
                                    JSONObject legJson = new JSONObject();
                                    legJson.put("FlightNumber", segmentObj.getString("FlightNumber"));
                                    legJson.put("GrossFare", segmentObj.getString("GrossFare"));
                                    legJson.put("DepartureDateTime", segmentObj.getString("DepartureDateTime"));
                                    // After the walk, tckStatus holds the last leg's ArrivalTime.
                                    tckStatus = segmentObj.getString("ArrivalTime");
                                    legJson.put("ArrivalDateTime", segmentObj.getString("ArrivalDateTime"));
                                    legJson.put("Class", segmentObj.getString("Class"));
                                    legJson.put("Origin", segmentObj.getString("Origin"));
                                    legJson.put("Destination", segmentObj.getString("Destination"));
                                    legJson.put("FlyingTime", segmentObj.getString("FlyingTime"));
                                    legJson.put("JourneyTime", segmentObj.getString("JourneyTime"));
                                    legJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    legJson.put("RefNumber", segmentObj.getString("RefNum"));
                                    legJson.put("BaseOrigin", baseOrigin);
                                    legJson.put("BaseDestination", baseDestination);
                                    legJson.put("Triptype", tripType);
                                    legJson.put("CNX", segmentObj.getString("CNX"));
                                    legJson.put("Commission", segmentObj.getString("Comission"));
                                    legJson.put("ServiceCharge", segmentObj.getString("ServiceCharge"));
                                    legJson.put("Baggage", segmentObj.getString("Baggage"));
                                    legJson.put("AvailSeat", segmentObj.getString("AvailSeat"));
                                    legJson.put("Refundable", segmentObj.getString("Refundable"));
                                    legJson.put("Stops", segmentObj.getString("Stops"));
                                    legJson.put("AirlineCategory", segmentObj.getString("AirlineCategory"));
                                    // These four keys are read from segment, not segmentObj, so
                                    // every leg carries the current segment's StockType,
                                    // FareBasisCode, Refundable and FareTypeDescription. This
                                    // Refundable replaces the per-leg value put above.
                                    legJson.put("StockType", segment.getString("StockType"));
                                    legJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                                    legJson.put("Refundable", segment.getString("Refundable"));
                                    legJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));
                                    // Sums each leg's FlyingTime in minutes, for example 90 + 75 =
                                    // 165. An empty or non-numeric value throws
                                    // NumberFormatException, which the JSONException catch below
                                    // does not handle, so the whole pass ends.
                                    totalFlyingTime += Integer.parseInt(segmentObj.getString("FlyingTime"));
                                    journeyTime = segmentObj.getString("JourneyTime");
                                    flightLegsArray.put(legJson);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }

                                // j is always 0 in this branch, so a multi-segment flight's array
                                // is not added here. The later-leg branch adds the full legs array
                                // when the last leg passes.
                                if (segments.length() - 1 == j) {
                                    arrivalTimes.add(String.valueOf(flightLegsArray));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // For a single-segment flight the walk did not run, so the total is 0.
                        String flyingTime = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(flyingTime);

                        // Falls back to the raw JourneyTime minutes. After a multi-segment walk
                        // this is the last leg's value. For example, a single segment with
                        // JourneyTime "95" gives "95".
                        if (flyingTime.equals("0")) {
                            flyingTime = journeyTime;
                        }

                        // The setters receive response fields that do not match their names.
                        // setStTime gets GrossFare, setEndTime gets Stops, setStDate gets the
                        // minutes computed above, setFlightName gets DepartureTime, and so on.
                        // Anything reading the record must follow this mapping.
                        flightRecord.setStTime(grossFare);
                        flightRecord.setEndTime(stops);
                        flightRecord.setStDate(flyingTime);
                        flightRecord.setTckStatus(tckStatus);
                        flightRecord.setFlightName(stDate);
                        flightRecord.setFlightNo(flightNumber);
                        flightRecord.setEndPlace(availSeat);
                        flightRecord.setStDay(endDay);
                        flightRecord.setEndDay(commission);
                        flightRecord.setStPlace1(refNum);
                        flightRecord.setStPlace(stPlace);
                        flightRecord.setEndPlace1(endPlace1);
                        flightRecord.setTimings(flightLabel);
                        flightRecord.setEndDate(endDate);
                        flightRecord.setTimings2(timings2);
                        flightRecord.setPnr(pnr);
                        flightRecord.setAirlineCode(airlineCode);
                        flightRecord.setBookingRef(bookingRef);

                        // Only first segments produce FlightRecords, so existingFlights holds one
                        // record per passing flight.
                        existingFlights.add(flightRecord);
                        flightMaps.add(flightMap);
                        // Marks that a first segment passed, which lets the next legs of this
                        // flight enter the later-leg branch.
                        has_filter = true;
                    } else if (has_filter && j != 0) {
                        // Later legs are kept only once a first leg has matched; otherwise the flight's remaining legs are skipped
                        if (selectedAirlines.toString().contains(segment.getString("AirlineName")) &&
                                stopFilters.contains(segment.getString("Stops").toString().trim()) &&
                                categoryFilters.contains(segment.getString("AirlineCategory").toString().trim())) {

                            // A later leg has already passed airline, stops and category. Fare and
                            // departure hour are never checked for it.
                            JSONObject finalJson = new JSONObject();
                            String flightNumber = segment.getString("FlightNumber");
                            String grossFare = segment.getString("GrossFare");
                            String departureTime = segment.getString("DepartureDateTime");
                            String arrivalTime = segment.getString("ArrivalDateTime");
                            String classType = segment.getString("Class");
                            String origin = segment.getString("Origin");
                            String destination = segment.getString("Destination");
                            String flyingTime = segment.getString("FlyingTime");
                            String journeyTime = segment.getString("JourneyTime");
                            String flyingTimeFormatted = "";
                            String journeyTimeFormatted = "";

                            if (!journeyTime.equals("")) {
                                Integer.parseInt(journeyTime);
                                int hours = Integer.parseInt(journeyTime) / 60;
                                int minutes = Integer.parseInt(journeyTime) % 60;
                                journeyTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            } else {
                                journeyTimeFormatted = "0" + "h " + "0" + "m";
                            }

                            if (!flyingTime.equals("")) {
                                Integer.parseInt(flyingTime);
                                int hours = Integer.parseInt(flyingTime) / 60;
                                int minutes = Integer.parseInt(flyingTime) % 60;
                                flyingTimeFormatted = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                            } else {
                                flyingTimeFormatted = "0" + "h " + "0" + "m";
                            }

                            String refNum = segment.getString("RefNum");
                            String comission = segment.getString("Comission");
                            String serviceCharge = segment.getString("ServiceCharge");

                            // Unlike the first-segment maps, this map has no AirlineCategory or
                            // StockType key.
                            flightMap.put("FlightNumber", flightNumber);
                            flightMap.put("GrossFare", grossFare);
                            flightMap.put("DepartureDateTime", departureTime);
                            flightMap.put("ArrivalDateTime", arrivalTime);
                            flightMap.put("Class", classType);
                            flightMap.put("Origin", origin);
                            flightMap.put("Destination", destination);
                            flightMap.put("FlyingTime", flyingTimeFormatted);
                            flightMap.put("JourneyTime", journeyTimeFormatted);
                            flightMap.put("FlightLogo", flightNumber.substring(0, 2));
                            flightMap.put("RefNumber", refNum);
                            flightMap.put("BaseOrigin", baseOrigin);
                            flightMap.put("BaseDestination", baseDestination);
                            flightMap.put("Triptype", tripType);
                            flightMap.put("Commission", comission);
                            flightMap.put("ServiceCharge", serviceCharge);
                            flightMap.put("Baggage", segment.getString("Baggage"));
                            flightMap.put("AvailSeat", segment.getString("AvailSeat"));
                            flightMap.put("Refundable", segment.getString("Refundable"));
                            flightMap.put("Stops", segment.getString("Stops"));

                            new FlightRecord();
                            finalJson.put("FlightNumber", flightNumber);
                            finalJson.put("GrossFare", grossFare);
                            finalJson.put("DepartureDateTime", departureTime);
                            finalJson.put("ArrivalDateTime", arrivalTime);
                            finalJson.put("Class", classType);
                            finalJson.put("Origin", origin);
                            finalJson.put("Destination", destination);
                            // Here FlyingTime is the formatted text, unlike the first-segment
                            // JSON, which stores raw minutes.
                            finalJson.put("FlyingTime", flyingTimeFormatted);
                            finalJson.put("JourneyTime", journeyTimeFormatted);
                            finalJson.put("FlightLogo", flightNumber.substring(0, 2));
                            finalJson.put("RefNumber", refNum);
                            finalJson.put("BaseOrigin", baseOrigin);
                            finalJson.put("BaseDestination", baseDestination);
                            finalJson.put("CNX", segment.getString("CNX"));
                            finalJson.put("Triptype", tripType);
                            finalJson.put("Commission", comission);
                            finalJson.put("ServiceCharge", serviceCharge);
                            finalJson.put("Baggage", segment.getString("Baggage"));
                            finalJson.put("AvailSeat", segment.getString("AvailSeat"));
                            finalJson.put("Refundable", segment.getString("Refundable"));
                            finalJson.put("Stops", segment.getString("Stops"));
                            finalJson.put("StockType", segment.getString("StockType"));
                            finalJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                            finalJson.put("Refundable", segment.getString("Refundable"));
                            finalJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));

                            JSONArray finalFlightArray = new JSONArray();
                            finalFlightArray.put(finalJson);

                            if (segments.length() <= 1) {
                                arrivalTimes.add(String.valueOf(finalFlightArray));
                            } else {
                                try {
                                    JSONArray innerFlightArray = new JSONArray();
                                    new StringBuilder().append("").append(segments);

                                    // Serialises every leg again. The array is kept only when the
                                    // current leg is the flight's last one.
                                    for (int k = 0; k < segments.length(); k++) {
                                        JSONObject segmentObj = segments.getJSONObject(k);
                                        JSONObject innerJson = new JSONObject();
                                        innerJson.put("FlightNumber", segmentObj.getString("FlightNumber"));
                                        innerJson.put("GrossFare", segmentObj.getString("GrossFare"));
                                        innerJson.put("DepartureDateTime", segmentObj.getString("DepartureDateTime"));
                                        innerJson.put("ArrivalDateTime", segmentObj.getString("ArrivalDateTime"));
                                        innerJson.put("Class", segmentObj.getString("Class"));
                                        innerJson.put("Origin", segmentObj.getString("Origin"));
                                        innerJson.put("Destination", segmentObj.getString("Destination"));
                                        innerJson.put("FlyingTime", segmentObj.getString("FlyingTime"));
                                        innerJson.put("JourneyTime", segmentObj.getString("JourneyTime"));
                                        innerJson.put("FlightLogo", flightNumber.substring(0, 2));
                                        innerJson.put("RefNumber", segmentObj.getString("RefNum"));
                                        innerJson.put("BaseOrigin", baseOrigin);
                                        innerJson.put("BaseDestination", baseDestination);
                                        innerJson.put("CNX", segmentObj.getString("CNX"));
                                        innerJson.put("Triptype", tripType);
                                        innerJson.put("Commission", segmentObj.getString("Comission"));
                                        innerJson.put("ServiceCharge", segmentObj.getString("ServiceCharge"));
                                        innerJson.put("Baggage", segmentObj.getString("Baggage"));
                                        innerJson.put("AvailSeat", segmentObj.getString("AvailSeat"));
                                        innerJson.put("Refundable", segmentObj.getString("Refundable"));
                                        innerJson.put("Stops", segmentObj.getString("Stops"));
                                        innerJson.put("AirlineCategory", segmentObj.getString("AirlineCategory"));
                                        innerJson.put("StockType", segment.getString("StockType"));
                                        innerJson.put("FareBasisCode", segment.getString("FareBasisCode"));
                                        innerJson.put("Refundable", segment.getString("Refundable"));
                                        innerJson.put("FareTypeDescription", segment.getString("FareTypeDescription"));
                                        innerFlightArray.put(innerJson);
                                    }

                                    // A multi-segment flight gets its arrivalTimes entry only when
                                    // the walk reaches and passes its last leg. A flight that
                                    // breaks on a middle leg keeps its FlightRecord but gets no
                                    // entry.
                                    if (segments.length() - 1 == j) {
                                        arrivalTimes.add(String.valueOf(innerFlightArray));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A later leg adds only a map and no FlightRecord, so existingFlights
                            // keeps one record per flight.
                            flightMaps.add(flightMap);
                        } else {
                            // A later leg that fails ends this flight's walk. Segments already
                            // kept stay in the lists.
                            break;
                        }
                    } else {
                        // Reached when a first segment fails, so the flight is skipped without
                        // reading its later legs.
                        break;
                    }
                }

                // flightMaps holds kept segments from all flights so far. After the first kept
                // segment, every later flight, passing or not, adds that same list to
                // groupedResults again.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    groupedResults.add(flightMaps);
                } else {
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }
            assetManager = this.getAssets();

            // No segment has been kept in any pass, so the empty-state view is shown and both
            // layouts stop taking clicks and focus. The adapter is still replaced below, with this
            // pass's empty record list.
            if (groupedResults.size() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                emptyStateView.getLeftBehindView();
                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                contentLayout.setFocusable(false);
                showToast("Flight not Available");
            }

            // The adapter gets a fresh, empty passenger list and JSON array on each pass.
            ArrayList<String> passengerList = new ArrayList<>();
            JSONArray passengerJsonArray = new JSONArray();
            new StringBuilder().append("==111=").append(existingFlights.size());
            // Only existingFlights, the first-segment records, feed the adapter. The "Y" argument
            // is passed unchanged.
            adapter = new FlightListAdapter(existingFlights, this, assetManager, roundTripCheckBox, "Y", progressDialog, passengerList, passengerJsonArray);
            outboundRecycler.setAdapter(adapter);

            int totalFlights = 0;
            new StringBuilder().append("==222=").append(existingFlights.size());
            // The count adds flights.size() to this pass's records, so 12 records plus 8 gives "20
            // Flights". flights must be non-null, or the catch ends the pass before the text is
            // set.
            totalFlights += existingFlights.size() + flights.size();
            flightCountText.setText(totalFlights + " Flights");

        } catch (Exception e) {
        }
    }
    /*
    * Filters a round-trip flight availability response and shows the result in a list. loadFlights
    * walks the "_FAvail" groups in availabilityResponse, each holding a "Flights" array of segments.
    * A group is taken only when its first segment passes the fare, departure-hour, airline, stop and
    * category filters, and later segments join it until one fails the airline, stop or category test.
    * Taken groups fill the shared fields flights (one FlightRecord per group, shown through
    * FlightAvailabilityAdapter), flightMaps (one display map per segment), flightJsonList (segment
    * JSON text) and groupedResults, while departure-hour and fare bounds are recorded in other
    * fields. The views and these collections must be set before the call, and any exception ends the
    * load with no message.
    */

    /**
    * Activity that owns the views and shared collections that loadFlights fills; the lint suppression
    * silences Android's warning about log tags longer than its limit.
    */

    RecyclerView flightList2;
    /**
     * Handed to the adapter and unchecked at the start of every load.
     */
    /**
     * tripType, baseOrigin and baseDestination are copied unchanged into every display map and
     * segment JSON object built during a load.
     */
    /**
     * Gets one entry per group pass once flightMaps holds anything; an empty list after a load
     * switches the screen to its empty state.
     */
    /**
     * Never replaced or cleared inside loadFlights, so payloads from all groups, and from earlier
     * calls, build up in this one list.
     */
    /**
     * Holds one FlightRecord per accepted group; this is the list the adapter draws, and
     * loadFlights only appends to it.
     */
    /**
     * Holds JSON array text: one object for a single-segment group, or every segment of a
     * multi-segment group once its last segment is accepted.
     */
    ArrayList<String> flightJsonList;
    /**
     * Starts empty, so calling loadFlights before a response is stored here throws on the
     * "_FAvail" lookup and the listing stays blank.
     */
    JSONObject availabilityResponse = new JSONObject();
    RecyclerView.Adapter adapter2;
    String defaultText = "";
    /**
     * Set to 5 after a group pass that leaves flightMaps non-empty and to 9 otherwise, so it
     * reflects only the last group examined.
     */
    /**
     * Default departure-hour bounds, overwritten by loadFlights with the latest and earliest hour
     * seen on any group's first segment.
     */
    /**
     * Fare text recorded by loadFlights: minAmount2 from the first group, maxAmount2 from the
     * final segment of the last group reached in full.
     */
    String minAmount2;
    String maxAmount2;

    /**
     * Fare and time bounds are parsed as doubles, so non-numeric text throws and ends the load;
     * airlines, stops and categories match by substring containment, so a stops value of "0,1"
     * admits segments whose trimmed Stops is "0" or "1".
     */
    private void loadFlights(String minFare, String maxFare, String minTime, String maxTime, String airlines, String stops, String categories) {
        try {
            // The asset manager obtained here is passed to the adapter at the end of the load.
            assetManager = getAssets();
            roundTripCheckBox.setChecked(false);
            JSONArray favailDataArray = availabilityResponse.getJSONArray("_FAvail");
            String availText = availabilityResponse.getJSONArray("_FAvail") + "";
            String availCountText = favailDataArray.length() + "";
            boolean trip = false;
            // Starting one below and one above the valid hour range makes the first parsed hour
            // replace both bounds.
            double latestDeparture = -1.0D;
            double earliestDeparture = 24.0D;

            // Every group is visited even after rejections, because the breaks below leave only
            // the segment loop.
            for (int groupIndex = 0; groupIndex < favailDataArray.length(); ++groupIndex) {
                JSONArray flightArray = favailDataArray.getJSONObject(groupIndex).getJSONArray("Flights");

                // A break here ends only the current group; the per-group bookkeeping after this
                // loop still runs.
                for (int i = 0; i < flightArray.length(); ++i) {
                    String flightCountText = flightArray.length() + "";
                    String flightText = flightArray.getJSONObject(i) + "";
                    JSONObject flightDoj = flightArray.getJSONObject(i);
                    HashMap<String, String> payload = new HashMap<>();
                    // The bounds look at first segments before any filtering, so they span every
                    // group in the response, taken or not.
                    if (i == 0) {
                        // The hour is the text from index 12 up to, but not including, the last
                        // three characters, parsed as a double; a shorter value throws and ends
                        // the load.
                        if (Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) > latestDeparture) {
                            latestDeparture = Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3));
                            maxDepartureTime = String.valueOf(latestDeparture);
                        }

                        if (Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) < earliestDeparture) {
                            earliestDeparture = Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3));
                            minDepartureTime = String.valueOf(earliestDeparture);
                        }
                    }

                    // Runs for every segment reached in group 0, including one that triggers a
                    // break, so the last such segment's GrossFare is what remains.
                    if (groupIndex == 0) {
                        minAmount2 = flightDoj.getString("GrossFare");
                    }

                    // Set only when a group's final segment is reached, so groups cut short by a
                    // break never change it.
                    if (i == flightArray.length() - 1) {
                        maxAmount2 = flightDoj.getString("GrossFare");
                    }

                    // Only a first segment (i == 0) can open a group; for example GrossFare "4500"
                    // with minFare "3000" and maxFare "8000" passes the fare test, and the hour
                    // must also lie within minTime and maxTime inclusive.
                    if (Double.parseDouble(flightDoj.getString("GrossFare")) >= Double.parseDouble(minFare) && Double.parseDouble(flightDoj.getString("GrossFare")) <= Double.parseDouble(maxFare) && Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime) && Double.parseDouble(flightDoj.getString("DepartureDateTime").toString().substring(12, flightDoj.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime) && i == 0 && airlines.toString().contains(flightDoj.getString("AirlineName")) && stops.contains(flightDoj.getString("Stops").toString().trim()) && categories.contains(flightDoj.getString("AirlineCategory").toString().trim())) {
                        // oack is the JSON form of this first segment, used as the whole entry
                        // when the group has one segment.
                        JSONObject oack = new JSONObject();
                        String flightNumber = flightDoj.getString("FlightNumber");
                        String grossFare = flightDoj.getString("GrossFare");
                        String departureDateTime = flightDoj.getString("DepartureDateTime");
                        String arrivalDateTime = flightDoj.getString("ArrivalDateTime");
                        String travelClass = flightDoj.getString("Class");
                        String origin = flightDoj.getString("Origin");
                        String destination = flightDoj.getString("Destination");
                        String flyingTime = flightDoj.getString("FlyingTime");
                        String journeyTime = flightDoj.getString("JourneyTime");
                        String journeyLabel;
                        // Minutes become a label: JourneyTime "135" gives 2 hours and 15 minutes,
                        // so "2h 15m"; empty text gives "0h 0m", and other non-numeric text
                        // throws.
                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyLabel = "0" + "h " + "0" + "m";
                        }

                        String flyingLabel;
                        // FlyingTime gets the same minutes-to-label conversion as JourneyTime.
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingLabel = "0" + "h " + "0" + "m";
                        }

                        // The commission is read from the response key "Comission" and written out
                        // under "Commission".
                        String refNumber = flightDoj.getString("RefNum");
                        String commission = flightDoj.getString("Comission");
                        String serviceCharge = flightDoj.getString("ServiceCharge");
                        payload.put("FlightNumber", flightNumber);
                        payload.put("GrossFare", grossFare);
                        payload.put("DepartureDateTime", departureDateTime);
                        payload.put("ArrivalDateTime", arrivalDateTime);
                        payload.put("Class", travelClass);
                        payload.put("Origin", origin);
                        payload.put("Destination", destination);
                        payload.put("FlyingTime", flyingLabel);
                        payload.put("JourneyTime", journeyLabel);
                        // The logo key is the first two characters of the flight number, so
                        // "XY123" gives "XY"; a number shorter than two characters throws and ends
                        // the load.
                        payload.put("FlightLogo", flightNumber.substring(0, 2));
                        payload.put("RefNumber", refNumber);
                        payload.put("BaseOrigin", baseOrigin);
                        payload.put("BaseDestination", baseDestination);
                        payload.put("Triptype", tripType);
                        payload.put("Commission", commission);
                        payload.put("ServiceCharge", serviceCharge);
                        payload.put("Baggage", flightDoj.getString("Baggage"));
                        payload.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        payload.put("Refundable", flightDoj.getString("Refundable"));
                        payload.put("Stops", flightDoj.getString("Stops"));
                        payload.put("AirlineCategory", flightDoj.getString("AirlineCategory"));
                        payload.put("StockType", flightDoj.getString("StockType"));
                        FlightRecord flightData = new FlightRecord();
                        oack.put("FlightNumber", flightNumber);
                        oack.put("GrossFare", grossFare);
                        oack.put("DepartureDateTime", departureDateTime);
                        oack.put("ArrivalDateTime", arrivalDateTime);
                        oack.put("Class", travelClass);
                        oack.put("Origin", origin);
                        oack.put("Destination", destination);
                        // Unlike the display map, this object keeps FlyingTime as raw minutes
                        // while JourneyTime holds the label.
                        oack.put("FlyingTime", flyingTime);
                        oack.put("JourneyTime", journeyLabel);
                        oack.put("FlightLogo", flightNumber.substring(0, 2));
                        oack.put("RefNumber", refNumber);
                        oack.put("BaseOrigin", baseOrigin);
                        oack.put("BaseDestination", baseDestination);
                        oack.put("Triptype", tripType);
                        oack.put("Commission", commission);
                        oack.put("CNX", flightDoj.getString("CNX"));
                        oack.put("ServiceCharge", serviceCharge);
                        oack.put("Baggage", flightDoj.getString("Baggage"));
                        oack.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        oack.put("Refundable", flightDoj.getString("Refundable"));
                        oack.put("Stops", flightDoj.getString("Stops"));
                        oack.put("AirlineCategory", flightDoj.getString("AirlineCategory"));
                        oack.put("StockType", flightDoj.getString("StockType"));
                        oack.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                        oack.put("Refundable", flightDoj.getString("Refundable"));
                        oack.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                        // These values feed the FlightRecord below; departureTime comes from this
                        // first segment, while arrivalTime and newJourneyTime may be replaced by
                        // the segment loop.
                        String stopCount = flightDoj.getString("Stops");
                        String newJourneyTime = flightDoj.getString("JourneyTime");
                        String departureTime = flightDoj.getString("DepartureTime");
                        String arrivalTime = flightDoj.getString("ArrivalTime");
                        flightDoj.getString("FlightNumber");
                        String availSeat = flightDoj.getString("AvailSeat");
                        String commissionValue = flightDoj.getString("Comission");
                        String refundable = flightDoj.getString("Refundable");
                        String baggage = flightDoj.getString("Baggage");
                        String availInfo = flightDoj.getString("AvailInfo");
                        String airlineName = flightDoj.getString("AirlineName");
                        String fareTypeDescription = flightDoj.getString("FareTypeDescription");
                        String netFare = flightDoj.getString("NetFare");
                        String platingCarrier = flightDoj.getString("PlatingCarrier");
                        flightDoj.getString("ArrivalDateTime");
                        flightDoj.getString("DepartureDateTime");
                        String arrivalDateTimeValue = flightDoj.getString("ArrivalDateTime");
                        String departureDateTimeValue = flightDoj.getString("DepartureDateTime");
                        JSONArray jn = new JSONArray();
                        jn.put(oack);
                        // total flying time in minutes over all segments of the group
                        int pos = 0;
                        // A single-segment group is complete at once, so its one-object array goes
                        // straight into flightJsonList.
                        if (flightArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(jn));
                        } else {
                            try {
                                JSONArray ary2 = new JSONArray();

                                // Walks every segment of the group, including this first one, to
                                // build their JSON objects and sum their flying minutes.
                                for (int f = 0; f < flightArray.length(); ++f) {
                                    JSONObject segment = flightArray.getJSONObject(f);
                                    JSONObject timeMap = new JSONObject();
                                    timeMap.put("FlightNumber", segment.getString("FlightNumber"));
                                    timeMap.put("GrossFare", segment.getString("GrossFare"));
                                    timeMap.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                    // Overwritten on each pass, so after the loop arrivalTime is
                                    // the last segment's arrival, giving the record the end of the
                                    // whole journey.
                                    arrivalTime = segment.getString("ArrivalTime");
                                    timeMap.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                    timeMap.put("Class", segment.getString("Class"));
                                    timeMap.put("Origin", segment.getString("Origin"));
                                    timeMap.put("Destination", segment.getString("Destination"));
                                    timeMap.put("FlyingTime", segment.getString("FlyingTime"));
                                    timeMap.put("JourneyTime", segment.getString("JourneyTime"));
                                    // Every segment gets the logo of the group's first flight
                                    // number, and StockType, FareBasisCode, Refundable and
                                    // FareTypeDescription below also come from the first segment.
                                    timeMap.put("FlightLogo", flightNumber.substring(0, 2));
                                    timeMap.put("RefNumber", segment.getString("RefNum"));
                                    timeMap.put("BaseOrigin", baseOrigin);
                                    timeMap.put("BaseDestination", baseDestination);
                                    timeMap.put("Triptype", tripType);
                                    timeMap.put("CNX", segment.getString("CNX"));
                                    timeMap.put("Commission", segment.getString("Comission"));
                                    timeMap.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    timeMap.put("Baggage", segment.getString("Baggage"));
                                    timeMap.put("AvailSeat", segment.getString("AvailSeat"));
                                    timeMap.put("Refundable", segment.getString("Refundable"));
                                    timeMap.put("Stops", segment.getString("Stops"));
                                    timeMap.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    timeMap.put("StockType", flightDoj.getString("StockType"));
                                    timeMap.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                                    timeMap.put("Refundable", flightDoj.getString("Refundable"));
                                    timeMap.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                                    // An empty or non-numeric FlyingTime throws
                                    // NumberFormatException, which the JSONException catch below
                                    // does not take, so the outer catch ends the whole load.
                                    pos += Integer.parseInt(segment.getString("FlyingTime"));
                                    // Like arrivalTime, this ends as the last segment's
                                    // JourneyTime.
                                    newJourneyTime = segment.getString("JourneyTime");
                                    ary2.put(timeMap);
                                }

                                if (flightArray.length() - 1 == i) {
                                    flightJsonList.add(String.valueOf(ary2));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Duration is the summed flying minutes, for example 90 and 75 give "165";
                        // for a single-segment group the sum stays 0 and the raw JourneyTime
                        // minutes are used instead.
                        String duration = String.valueOf(pos);
                        if (duration.equals("0")) {
                            duration = newJourneyTime;
                        }

                        // The record mixes the first segment's fare, number and departure with the
                        // last segment's arrival time and the group-wide duration.
                        flightData.setStTime(grossFare);
                        flightData.setEndTime(stopCount);
                        flightData.setStDate(duration);
                        flightData.setTckStatus(arrivalTime);
                        flightData.setFlightName(departureTime);
                        flightData.setFlightNo(flightNumber);
                        flightData.setEndPlace(availSeat);
                        flightData.setStDay(commissionValue);
                        flightData.setEndDay(refundable);
                        flightData.setStPlace1(refNumber);
                        flightData.setStPlace(baggage);
                        flightData.setEndPlace1(availInfo);
                        flightData.setTimings(airlineName);
                        flightData.setEndDate(fareTypeDescription);
                        flightData.setTimings2(netFare);
                        flightData.setPnr(platingCarrier);
                        flightData.setAirlineCode(arrivalDateTimeValue);
                        flightData.setBookingRef(departureDateTimeValue);
                        // Only this branch adds to flights, so each accepted group yields one
                        // record there but one display map per accepted segment in flightMaps.
                        flights.add(flightData);
                        flightMaps.add(payload);
                        // Lets later segments join; it is never reset between groups, but a later
                        // group's first segment still has to pass the test above.
                        trip = true;
                    } else if (trip && i != 0) {
                        // a later segment that fails the filters ends this group
                        if (!airlines.toString().contains(flightDoj.getString("AirlineName")) || !stops.contains(flightDoj.getString("Stops").toString().trim()) || !categories.contains(flightDoj.getString("AirlineCategory").toString().trim())) {
                            break;
                        }

                        // Later segments skip the fare and departure-hour tests and are built here
                        // with labelled times for both FlyingTime and JourneyTime.
                        JSONObject ob = new JSONObject();
                        String flightNumber = flightDoj.getString("FlightNumber");
                        String grossFare = flightDoj.getString("GrossFare");
                        String departureDateTime = flightDoj.getString("DepartureDateTime");
                        String arrivalDateTime = flightDoj.getString("ArrivalDateTime");
                        String travelClass = flightDoj.getString("Class");
                        String origin = flightDoj.getString("Origin");
                        String destination = flightDoj.getString("Destination");
                        String flyingTime = flightDoj.getString("FlyingTime");
                        String journeyTime = flightDoj.getString("JourneyTime");
                        String journeyLabel;
                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyLabel = "0" + "h " + "0" + "m";
                        }

                        String flyingLabel;
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingLabel = "0" + "h " + "0" + "m";
                        }

                        String refNumber = flightDoj.getString("RefNum");
                        String commission = flightDoj.getString("Comission");
                        String serviceCharge = flightDoj.getString("ServiceCharge");
                        payload.put("FlightNumber", flightNumber);
                        payload.put("GrossFare", grossFare);
                        payload.put("DepartureDateTime", departureDateTime);
                        payload.put("ArrivalDateTime", arrivalDateTime);
                        payload.put("Class", travelClass);
                        payload.put("Origin", origin);
                        payload.put("Destination", destination);
                        payload.put("FlyingTime", flyingLabel);
                        payload.put("JourneyTime", journeyLabel);
                        payload.put("FlightLogo", flightNumber.substring(0, 2));
                        payload.put("RefNumber", refNumber);
                        payload.put("BaseOrigin", baseOrigin);
                        payload.put("BaseDestination", baseDestination);
                        payload.put("Triptype", tripType);
                        payload.put("Commission", commission);
                        payload.put("ServiceCharge", serviceCharge);
                        payload.put("Baggage", flightDoj.getString("Baggage"));
                        payload.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        payload.put("Refundable", flightDoj.getString("Refundable"));
                        payload.put("Stops", flightDoj.getString("Stops"));
                        new FlightRecord();
                        ob.put("FlightNumber", flightNumber);
                        ob.put("GrossFare", grossFare);
                        ob.put("DepartureDateTime", departureDateTime);
                        ob.put("ArrivalDateTime", arrivalDateTime);
                        ob.put("Class", travelClass);
                        ob.put("Origin", origin);
                        ob.put("Destination", destination);
                        ob.put("FlyingTime", flyingLabel);
                        ob.put("JourneyTime", journeyLabel);
                        ob.put("FlightLogo", flightNumber.substring(0, 2));
                        ob.put("RefNumber", refNumber);
                        ob.put("BaseOrigin", baseOrigin);
                        ob.put("BaseDestination", baseDestination);
                        ob.put("CNX", flightDoj.getString("CNX"));
                        ob.put("Triptype", tripType);
                        ob.put("Commission", commission);
                        ob.put("ServiceCharge", serviceCharge);
                        ob.put("Baggage", flightDoj.getString("Baggage"));
                        ob.put("AvailSeat", flightDoj.getString("AvailSeat"));
                        ob.put("Refundable", flightDoj.getString("Refundable"));
                        ob.put("Stops", flightDoj.getString("Stops"));
                        ob.put("StockType", flightDoj.getString("StockType"));
                        ob.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                        ob.put("Refundable", flightDoj.getString("Refundable"));
                        ob.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                        JSONArray joni = new JSONArray();
                        joni.put(ob);
                        // The single-segment case cannot occur here because i is at least 1, so
                        // the multi-segment path below is the one that runs.
                        if (flightArray.length() <= 1) {
                            flightJsonList.add(String.valueOf(joni));
                        } else {
                            try {
                                JSONArray ary2 = new JSONArray();

                                // Rebuilds JSON for every segment of the group, again taking the
                                // logo and the fare-related fields from the current segment rather
                                // than from each segment.
                                for (int f = 0; f < flightArray.length(); ++f) {
                                    JSONObject temp = flightArray.getJSONObject(f);
                                    JSONObject jsonRJ = new JSONObject();
                                    jsonRJ.put("FlightNumber", temp.getString("FlightNumber"));
                                    jsonRJ.put("GrossFare", temp.getString("GrossFare"));
                                    jsonRJ.put("DepartureDateTime", temp.getString("DepartureDateTime"));
                                    jsonRJ.put("ArrivalDateTime", temp.getString("ArrivalDateTime"));
                                    jsonRJ.put("Class", temp.getString("Class"));
                                    jsonRJ.put("Origin", temp.getString("Origin"));
                                    jsonRJ.put("Destination", temp.getString("Destination"));
                                    jsonRJ.put("FlyingTime", temp.getString("FlyingTime"));
                                    jsonRJ.put("JourneyTime", temp.getString("JourneyTime"));
                                    jsonRJ.put("FlightLogo", flightNumber.substring(0, 2));
                                    jsonRJ.put("RefNumber", temp.getString("RefNum"));
                                    jsonRJ.put("BaseOrigin", baseOrigin);
                                    jsonRJ.put("BaseDestination", baseDestination);
                                    jsonRJ.put("CNX", temp.getString("CNX"));
                                    jsonRJ.put("Triptype", tripType);
                                    jsonRJ.put("Commission", temp.getString("Comission"));
                                    jsonRJ.put("ServiceCharge", temp.getString("ServiceCharge"));
                                    jsonRJ.put("Baggage", temp.getString("Baggage"));
                                    jsonRJ.put("AvailSeat", temp.getString("AvailSeat"));
                                    jsonRJ.put("Refundable", temp.getString("Refundable"));
                                    jsonRJ.put("Stops", temp.getString("Stops"));
                                    jsonRJ.put("AirlineCategory", temp.getString("AirlineCategory"));
                                    jsonRJ.put("StockType", flightDoj.getString("StockType"));
                                    jsonRJ.put("FareBasisCode", flightDoj.getString("FareBasisCode"));
                                    jsonRJ.put("Refundable", flightDoj.getString("Refundable"));
                                    jsonRJ.put("FareTypeDescription", flightDoj.getString("FareTypeDescription"));
                                    ary2.put(jsonRJ);
                                }

                                // The full group array is added only when its final segment is
                                // reached, so a group of n segments yields one entry here.
                                if (flightArray.length() - 1 == i) {
                                    flightJsonList.add(String.valueOf(ary2));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Later segments add display maps but no FlightRecord, so the adapter
                        // shows one row per group.
                        flightMaps.add(payload);
                    } else {
                        // the group's first segment did not pass the filters
                        break;
                    }
                }

                // Since flightMaps is one shared list, this test stays true for every group after
                // the first accepted payload.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    groupedResults.add(flightMaps);
                } else {
                    drawState = 9;
                }
            }

            assetManager = getAssets();
            // With no group collected, the empty-state view is shown and the filter and content
            // areas stop taking input.
            if (groupedResults.size() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                emptyStateView.getLeftBehindView();
                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                contentLayout.setFocusable(false);
                // showToast is a member of this activity; the notice comes on top of the
                // empty-state view.
                showToast("Flight not Available");
            }

            ArrayList<String> selectedLabels = new ArrayList<>();
            JSONArray selectedArray = new JSONArray();
            String beforeText = "==111=" + flights.size() + "";
            // The adapter is built and attached even when flights is empty; the two selection
            // collections always start empty for each load.
            adapter2 = new FlightAvailabilityAdapter(flights, this, assetManager, roundTripCheckBox, "Y", progressDialog, selectedLabels, selectedArray);
            flightList2.setAdapter(adapter2);
            String afterText = "==222=" + flights.size() + "";
        } catch (Exception e) {
            // a malformed response stops the listing silently
        }

    }
    /*
    * Filters a round-trip flight availability response held as JSON and turns the surviving
    * itineraries into rows for a RecyclerView. loadFilteredFlights walks the "_FAvail" array one
    * group at a time. A group is kept only when its first segment passes the fare, departure-hour,
    * airline, stops and category filters. Later segments of a kept group are appended while they
    * still pass the airline, stops and category checks. Each kept group yields one FlightRecord for
    * the adapter, one map per kept segment and a serialized JSON array, while the fare and hour
    * bounds seen in the response are recorded in the min/max text fields.
    */

    /**
    * The fields below are the state that loadFilteredFlights reads and rebuilds. It creates no list
    * except flights, so flightJsonList, returnFlights, existingFlights, flightMaps and groupedResults
    * must already be assigned before a filter pass runs.
    */

    /**
     * Receives a newly built FlightAvailabilityAdapter on every filter pass that gets that far.
     */
    /**
     * Holds the adapter most recently installed on flightList2. It is replaced only when a pass
     * reaches the end without an exception.
     */
    Typeface typeface2;
    /**
     * Unchecked at the start of every filter pass and then handed to the new adapter, so the
     * adapter always starts from the unchecked state after re-filtering.
     */
    CheckBox directFlightCheckBox;
    /**
     * Disabled, made unclickable and made unfocusable together with filterLayout2 when no group
     * survives. Nothing in the filter method turns it back on.
     */
    CheckBox filterCheckBox;
    /**
     * Made visible only when groupedResults is still empty after a pass.
     */
    /**
     * Shows the sum of existingFlights and flights followed by " Flights".
     */
    /**
     * tripType, baseOrigin and baseDestination are copied unchanged into every row map and every
     * JSON segment.
     */
    /**
     * Holds the same value as minAmountText: the lowest GrossFare of the groups, in whatever order
     * they stand.
     */
    /**
     * Starts as an empty object. Until it holds an "_FAvail" array, getJSONArray throws and the
     * pass ends in its catch block without rendering anything.
     */
    /**
     * Holds the same value as maxAmountText: the highest GrossFare of the groups, in whatever order
     * they stand.
     */
    String minAmountText = "";
    String maxAmountText = "";
    /**
     * After each group, the flightMaps list itself is appended here whenever it is non-empty. The
     * entries are therefore references to one shared list rather than per-group copies.
     */
    /**
     * Holds one map per kept segment, with both durations already formatted as "Xh Ym". The filter
     * pass never clears it, so it keeps whatever it held before the call.
     */
    /**
     * Holds one FlightRecord per kept group, built from the group's first segment. It is recreated
     * at the start of every pass and given to the adapter.
     */
    /**
     * Only its size is read in the filter pass, where it is added to the number of kept groups for
     * the count label.
     */
    /**
     * Holds serialized JSON arrays. A kept one-segment group adds its single-object array. A
     * multi-segment group adds its full array when the group's last segment is processed as a
     * continuation.
     */
    /**
     * Departure hours from first segments, written with String.valueOf(double), so an hour of 6 is
     * stored as "6.0".
     */
    String minTimeText2 = "";
    String maxTimeText2 = "";
    String selectionText = "";
    /**
     * Set to 5 or 9 after every group, depending on whether flightMaps has entries, so its final
     * value reflects only the last group processed.
     */
    int resultState = 0;

    /**
     * Rebuilds the flight list from the availability response, keeping the flights whose fare,
     * departure hour, airline, stops and category pass the given filters.
     */
    private void loadFilteredFlights(String minAmount, String maxAmount, String minTime, String maxTime, String airlineNames, String stopsFilter, String categoryFilter) {
        // The whole pass is guarded by one catch. A JSONException for a missing key, a
        // NumberFormatException for a non-numeric fare, hour or minute field, or a
        // NullPointerException for an unassigned field all land there. Work done before the
        // failure stays in the lists.
        try {
            // flights gets a fresh list on each pass. flightJsonList and returnFlights are only
            // cleared in place, so they must already exist.
            this.flights = new ArrayList<>();
            this.flightJsonList.clear();
            this.flights.clear();
            this.returnFlights.clear();
            this.assetManager = getAssets();
            this.directFlightCheckBox.setChecked(false);
            // Every element of "_FAvail" must be an object holding a "Flights" array. Each such
            // array is treated as one itinerary group whose segments are read in order.
            JSONArray flightArray = this.availabilityResponse.getJSONArray("_FAvail");
            new StringBuilder().append("").append(this.availabilityResponse.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(flightArray.length());
            // These sentinels lie outside real hours, so the first parsed hour below 24 replaces
            // the minimum and the first one above -1 replaces the maximum.
            double minTimeRange = 24.0d;
            double maxTimeRange = -1.0d;
            // Set when a first segment is kept and not reset between groups. That does no harm,
            // because a segment at index 1 or later is only reached after its own group's first
            // segment matched and used continue; a failing first segment always breaks.
            boolean matchedFilter = false;
            // The outer loop runs over the groups. The group at index 0 also supplies minAmount2.
            for (int index3 = 0; index3 < flightArray.length(); index3++) {
                JSONArray flightGroupArray = flightArray.getJSONObject(index3).getJSONArray("Flights");
                new StringBuilder().append("").append(flightGroupArray);
                // Segments are visited in order. Each iteration either keeps the segment and
                // continues or breaks, so a group's rows stop at its first failing segment.
                for (int index4 = 0; index4 < flightGroupArray.length(); index4++) {
                    new StringBuilder().append("").append(flightGroupArray.length());
                    new StringBuilder().append("").append(flightGroupArray.getJSONObject(index4));
                    new StringBuilder().append("").append(index4);
                    JSONObject flightObject = flightGroupArray.getJSONObject(index4);
                    // A new map is made per segment and is added to flightMaps only if that
                    // segment is kept.
                    HashMap<String, String> vMap = new HashMap<>();
                    // Hour bounds come only from first segments, but from every group reached,
                    // whether or not that group passes the filters.
                    if (index4 == 0) {
                        // The hour is parsed by dropping the first 12 and the last 3 characters of
                        // DepartureDateTime. For a 17-character value that leaves positions 12 and
                        // 13, parsed as a double. A value shorter than 16 characters leaves
                        // nothing to parse and throws.
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) > maxTimeRange) {
                            maxTimeRange = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            this.maxTimeText2 = String.valueOf(maxTimeRange);
                        }
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) < minTimeRange) {
                            minTimeRange = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            this.minTimeText2 = String.valueOf(minTimeRange);
                        }
                    }
                    // The min fields and the max fields end as the lowest and the highest fare of
                    // the groups, whatever order a sort has put them in (high to low puts the
                    // dearest first).
                    if (index3 == 0 && index4 == 0 || Double.parseDouble(flightObject.getString("GrossFare")) < Double.parseDouble(this.minAmountText)) {
                        this.minAmountText = this.minAmount2 = flightObject.getString("GrossFare");
                    }
                    // Every group's first segment is reached, so every group's fare counts.
                    if (index3 == 0 && index4 == 0 || Double.parseDouble(flightObject.getString("GrossFare")) > Double.parseDouble(this.maxAmountText)) {
                        this.maxAmountText = this.maxAmount2 = flightObject.getString("GrossFare");
                    }
                    // A segment passes when all of these hold: its fare lies in [minAmount,
                    // maxAmount]; its hour lies in [minTime, maxTime], both ranges inclusive and
                    // compared as doubles; it is at index 0; and its AirlineName, trimmed Stops
                    // and trimmed AirlineCategory each appear as a substring of the matching
                    // filter string. For example, a stopsFilter of "0,1" accepts Stops "0" and
                    // "1". The four bound arguments must parse as doubles.
                    if (Double.parseDouble(flightObject.getString("GrossFare")) >= Double.parseDouble(minAmount) && Double.parseDouble(flightObject.getString("GrossFare")) <= Double.parseDouble(maxAmount) && Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime) && Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime) && index4 == 0 && airlineNames.toString().contains(flightObject.getString("AirlineName")) && stopsFilter.contains(flightObject.getString("Stops").toString().trim()) && categoryFilter.contains(flightObject.getString("AirlineCategory").toString().trim())) {
                        JSONObject jsonObject = new JSONObject();
                        String flightNumber = flightObject.getString("FlightNumber");
                        String gross = flightObject.getString("GrossFare");
                        String departureDateTime = flightObject.getString("DepartureDateTime");
                        String arrivalDateTime = flightObject.getString("ArrivalDateTime");
                        String flightClass = flightObject.getString("Class");
                        String origin = flightObject.getString("Origin");
                        String destination = flightObject.getString("Destination");
                        String bagtime = flightObject.getString("FlyingTime");
                        String flightTime = flightObject.getString("JourneyTime");
                        // These defaults are kept when the corresponding minute field is an empty
                        // string.
                        String journeyTime = "0h 0m";
                        String flyingTime = "0h 0m";
                        // Converts minutes to hours and minutes. For 135, 135/60 is 2 and 135%60
                        // is 15, giving "2h 15m". A non-numeric value throws and ends the whole
                        // pass.
                        if (!flightTime.equals("")) {
                            Integer.parseInt(flightTime);
                            int hours = Integer.parseInt(flightTime) / 60;
                            int minutes = Integer.parseInt(flightTime) % 60;
                            journeyTime = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        }
                        // The same conversion applied to FlyingTime. The map stores the formatted
                        // text, while the JSON object below stores the raw minutes under
                        // FlyingTime.
                        if (!bagtime.equals("")) {
                            Integer.parseInt(bagtime);
                            int hours = Integer.parseInt(bagtime) / 60;
                            int minutes = Integer.parseInt(bagtime) % 60;
                            flyingTime = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        }
                        String refNumber = flightObject.getString("RefNum");
                        String commission = flightObject.getString("Comission");
                        String serviceCharge = flightObject.getString("ServiceCharge");
                        vMap.put("FlightNumber", flightNumber);
                        vMap.put("GrossFare", gross);
                        vMap.put("DepartureDateTime", departureDateTime);
                        vMap.put("ArrivalDateTime", arrivalDateTime);
                        vMap.put("Class", flightClass);
                        vMap.put("Origin", origin);
                        vMap.put("Destination", destination);
                        vMap.put("FlyingTime", flyingTime);
                        vMap.put("JourneyTime", journeyTime);
                        // The first two characters of the flight number become FlightLogo. A
                        // flight number shorter than two characters throws and ends the pass.
                        vMap.put("FlightLogo", flightNumber.substring(0, 2));
                        vMap.put("RefNumber", refNumber);
                        vMap.put("BaseOrigin", this.baseOrigin);
                        vMap.put("BaseDestination", this.baseDestination);
                        vMap.put("Triptype", this.tripType);
                        vMap.put("Commission", commission);
                        vMap.put("ServiceCharge", serviceCharge);
                        vMap.put("Baggage", flightObject.getString("Baggage"));
                        vMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                        vMap.put("Refundable", flightObject.getString("Refundable"));
                        vMap.put("Stops", flightObject.getString("Stops"));
                        vMap.put("AirlineCategory", flightObject.getString("AirlineCategory"));
                        vMap.put("StockType", flightObject.getString("StockType"));
                        FlightRecord model = new FlightRecord();
                        // JSON form of the first segment, used as the single-element array for a
                        // one-segment group. Unlike the map, it also carries CNX, FareBasisCode
                        // and FareTypeDescription.
                        jsonObject.put("FlightNumber", flightNumber);
                        jsonObject.put("GrossFare", gross);
                        jsonObject.put("DepartureDateTime", departureDateTime);
                        jsonObject.put("ArrivalDateTime", arrivalDateTime);
                        jsonObject.put("Class", flightClass);
                        jsonObject.put("Origin", origin);
                        jsonObject.put("Destination", destination);
                        jsonObject.put("FlyingTime", bagtime);
                        jsonObject.put("JourneyTime", journeyTime);
                        jsonObject.put("FlightLogo", flightNumber.substring(0, 2));
                        jsonObject.put("RefNumber", refNumber);
                        jsonObject.put("BaseOrigin", this.baseOrigin);
                        jsonObject.put("BaseDestination", this.baseDestination);
                        jsonObject.put("Triptype", this.tripType);
                        jsonObject.put("Commission", commission);
                        jsonObject.put("CNX", flightObject.getString("CNX"));
                        jsonObject.put("ServiceCharge", serviceCharge);
                        jsonObject.put("Baggage", flightObject.getString("Baggage"));
                        jsonObject.put("AvailSeat", flightObject.getString("AvailSeat"));
                        jsonObject.put("Refundable", flightObject.getString("Refundable"));
                        jsonObject.put("Stops", flightObject.getString("Stops"));
                        jsonObject.put("AirlineCategory", flightObject.getString("AirlineCategory"));
                        jsonObject.put("StockType", flightObject.getString("StockType"));
                        jsonObject.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                        jsonObject.put("Refundable", flightObject.getString("Refundable"));
                        jsonObject.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                        // Values read for the FlightRecord. arrivalTime and journeyTime2 start
                        // from the first segment and are overwritten with the last segment's
                        // values when the group has several segments.
                        String stops = flightObject.getString("Stops");
                        String journeyTime2 = flightObject.getString("JourneyTime");
                        String departureTime = flightObject.getString("DepartureTime");
                        String arrivalTime = flightObject.getString("ArrivalTime");
                        flightObject.getString("FlightNumber");
                        String avalSeat = flightObject.getString("AvailSeat");
                        String comission = flightObject.getString("Comission");
                        String refundable = flightObject.getString("Refundable");
                        String baggage = flightObject.getString("Baggage");
                        String availInfo = flightObject.getString("AvailInfo");
                        String airlinename = flightObject.getString("AirlineName");
                        String fareTypeDescription = flightObject.getString("FareTypeDescription");
                        String netFare = flightObject.getString("NetFare");
                        String platingCarrier = flightObject.getString("PlatingCarrier");
                        String arrivalDateTimeValue = flightObject.getString("ArrivalDateTime");
                        String departureDateTimeValue = flightObject.getString("DepartureDateTime");
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(jsonObject);
                        // Sum of FlyingTime minutes over every segment of a multi-segment group.
                        // It stays 0 for a one-segment group.
                        int totMin = 0;
                        // For a multi-segment group, the JSON is built from every segment in the
                        // group, including ones that later checks might not keep.
                        if (flightGroupArray.length() > 1) {
                            try {
                                new StringBuilder().append("").append(flightGroupArray);
                                JSONArray jsonArray3 = new JSONArray();
                                // Each segment's own fields are copied. StockType, FareBasisCode,
                                // Refundable and FareTypeDescription are taken from the first
                                // segment for every entry, and FlightLogo uses the first segment's
                                // flight number.
                                for (int i6 = 0; i6 < flightGroupArray.length(); i6++) {
                                    JSONObject flightObject1 = flightGroupArray.getJSONObject(i6);
                                    JSONObject jsonObject2 = new JSONObject();
                                    jsonObject2.put("FlightNumber", flightObject1.getString("FlightNumber"));
                                    jsonObject2.put("GrossFare", flightObject1.getString("GrossFare"));
                                    jsonObject2.put("DepartureDateTime", flightObject1.getString("DepartureDateTime"));
                                    // After the loop, arrivalTime holds the final segment's
                                    // arrival, so the record shows when the whole trip ends.
                                    arrivalTime = flightObject1.getString("ArrivalTime");
                                    jsonObject2.put("ArrivalDateTime", flightObject1.getString("ArrivalDateTime"));
                                    jsonObject2.put("Class", flightObject1.getString("Class"));
                                    jsonObject2.put("Origin", flightObject1.getString("Origin"));
                                    jsonObject2.put("Destination", flightObject1.getString("Destination"));
                                    jsonObject2.put("FlyingTime", flightObject1.getString("FlyingTime"));
                                    jsonObject2.put("JourneyTime", flightObject1.getString("JourneyTime"));
                                    jsonObject2.put("FlightLogo", flightNumber.substring(0, 2));
                                    jsonObject2.put("RefNumber", flightObject1.getString("RefNum"));
                                    jsonObject2.put("BaseOrigin", this.baseOrigin);
                                    jsonObject2.put("BaseDestination", this.baseDestination);
                                    jsonObject2.put("Triptype", this.tripType);
                                    jsonObject2.put("CNX", flightObject1.getString("CNX"));
                                    jsonObject2.put("Commission", flightObject1.getString("Comission"));
                                    jsonObject2.put("ServiceCharge", flightObject1.getString("ServiceCharge"));
                                    jsonObject2.put("Baggage", flightObject1.getString("Baggage"));
                                    jsonObject2.put("AvailSeat", flightObject1.getString("AvailSeat"));
                                    jsonObject2.put("Refundable", flightObject1.getString("Refundable"));
                                    jsonObject2.put("Stops", flightObject1.getString("Stops"));
                                    jsonObject2.put("AirlineCategory", flightObject1.getString("AirlineCategory"));
                                    jsonObject2.put("StockType", flightObject.getString("StockType"));
                                    jsonObject2.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                    jsonObject2.put("Refundable", flightObject.getString("Refundable"));
                                    jsonObject2.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                    // Segments of 90 and 60 minutes give a totMin of 150. An empty
                                    // FlyingTime throws a NumberFormatException here, which the
                                    // JSONException catch below does not handle, so it ends the
                                    // whole pass.
                                    totMin += Integer.parseInt(flightObject1.getString("FlyingTime"));
                                    journeyTime2 = flightObject1.getString("JourneyTime");
                                    jsonArray3.put(jsonObject2);
                                    new StringBuilder().append("").append(totMin);
                                }
                                if (flightGroupArray.length() - 1 == index4) {
                                    this.flightJsonList.add(String.valueOf(jsonArray3));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A one-segment group stores its single-object array directly.
                            this.flightJsonList.add(String.valueOf(jsonArray));
                        }
                        String fulltotMin = String.valueOf(totMin);
                        new StringBuilder().append("").append(fulltotMin);
                        // A zero total means a single segment, or flying times that sum to zero.
                        // In that case the raw JourneyTime minutes are used as a plain number
                        // rather than in "Xh Ym" form; for several segments this is the last
                        // segment's value.
                        if (fulltotMin.equals("0")) {
                            fulltotMin = journeyTime2;
                        }
                        // The FlightRecord setters receive values by position rather than by
                        // matching names: fare into StTime, stops into EndTime, total minutes into
                        // StDate, arrival time into TckStatus, departure time into FlightName.
                        // Anything reading FlightRecord has to use this same mapping.
                        model.setStTime(gross);
                        model.setEndTime(stops);
                        model.setStDate(fulltotMin);
                        model.setTckStatus(arrivalTime);
                        model.setFlightName(departureTime);
                        model.setFlightNo(flightNumber);
                        model.setEndPlace(avalSeat);
                        model.setStDay(comission);
                        model.setEndDay(refundable);
                        model.setStPlace1(refNumber);
                        model.setStPlace(baggage);
                        model.setEndPlace1(availInfo);
                        model.setTimings(airlinename);
                        model.setEndDate(fareTypeDescription);
                        model.setTimings2(netFare);
                        model.setPnr(platingCarrier);
                        // ArrivalDateTime is stored under AirlineCode and DepartureDateTime under
                        // BookingRef.
                        model.setAirlineCode(arrivalDateTimeValue);
                        model.setBookingRef(departureDateTimeValue);
                        // This one record stands for the whole group. Continuation segments below
                        // add only maps, never records.
                        this.flights.add(model);
                        this.flightMaps.add(vMap);
                        // Skips the break checks below so the next segment of the same group is
                        // examined.
                        matchedFilter = true;
                        continue;
                    }
                    // Later segments are only listed once a first segment has matched; anything else ends the group.
                    if (!matchedFilter || index4 == 0) {
                        break;
                    }
                    // Continuation segments are not checked against fare or departure hour, only
                    // against airline, stops and category. The first one that fails ends the
                    // group.
                    if (!airlineNames.toString().contains(flightObject.getString("AirlineName")) || !stopsFilter.contains(flightObject.getString("Stops").toString().trim()) || !categoryFilter.contains(flightObject.getString("AirlineCategory").toString().trim())) {
                        break;
                    }
                    // Builds the map and JSON for a kept continuation segment. Its map has no
                    // AirlineCategory or StockType, and its JSON keeps FlyingTime formatted rather
                    // than as raw minutes.
                    JSONObject jsonObject3 = new JSONObject();
                    String flightNumber2 = flightObject.getString("FlightNumber");
                    String gross2 = flightObject.getString("GrossFare");
                    String departureDateTime2 = flightObject.getString("DepartureDateTime");
                    String arrivalDateTime2 = flightObject.getString("ArrivalDateTime");
                    String flightClass2 = flightObject.getString("Class");
                    String origin2 = flightObject.getString("Origin");
                    String destination2 = flightObject.getString("Destination");
                    String bagtime2 = flightObject.getString("FlyingTime");
                    String flightTime2 = flightObject.getString("JourneyTime");
                    String journeyTime3 = "0h 0m";
                    String flyingTime2 = "0h 0m";
                    if (!flightTime2.equals("")) {
                        Integer.parseInt(flightTime2);
                        int hours = Integer.parseInt(flightTime2) / 60;
                        int minutes = Integer.parseInt(flightTime2) % 60;
                        journeyTime3 = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                    }
                    if (!bagtime2.equals("")) {
                        Integer.parseInt(bagtime2);
                        int hours = Integer.parseInt(bagtime2) / 60;
                        int minutes = Integer.parseInt(bagtime2) % 60;
                        flyingTime2 = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                    }
                    String refNumber2 = flightObject.getString("RefNum");
                    String comission2 = flightObject.getString("Comission");
                    String serviceCharge2 = flightObject.getString("ServiceCharge");
                    vMap.put("FlightNumber", flightNumber2);
                    vMap.put("GrossFare", gross2);
                    vMap.put("DepartureDateTime", departureDateTime2);
                    vMap.put("ArrivalDateTime", arrivalDateTime2);
                    vMap.put("Class", flightClass2);
                    vMap.put("Origin", origin2);
                    vMap.put("Destination", destination2);
                    vMap.put("FlyingTime", flyingTime2);
                    vMap.put("JourneyTime", journeyTime3);
                    vMap.put("FlightLogo", flightNumber2.substring(0, 2));
                    vMap.put("RefNumber", refNumber2);
                    vMap.put("BaseOrigin", this.baseOrigin);
                    vMap.put("BaseDestination", this.baseDestination);
                    vMap.put("Triptype", this.tripType);
                    vMap.put("Commission", comission2);
                    vMap.put("ServiceCharge", serviceCharge2);
                    vMap.put("Baggage", flightObject.getString("Baggage"));
                    vMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                    vMap.put("Refundable", flightObject.getString("Refundable"));
                    vMap.put("Stops", flightObject.getString("Stops"));
                    new FlightRecord();
                    jsonObject3.put("FlightNumber", flightNumber2);
                    jsonObject3.put("GrossFare", gross2);
                    jsonObject3.put("DepartureDateTime", departureDateTime2);
                    jsonObject3.put("ArrivalDateTime", arrivalDateTime2);
                    jsonObject3.put("Class", flightClass2);
                    jsonObject3.put("Origin", origin2);
                    jsonObject3.put("Destination", destination2);
                    jsonObject3.put("FlyingTime", flyingTime2);
                    jsonObject3.put("JourneyTime", journeyTime3);
                    jsonObject3.put("FlightLogo", flightNumber2.substring(0, 2));
                    jsonObject3.put("RefNumber", refNumber2);
                    jsonObject3.put("BaseOrigin", this.baseOrigin);
                    jsonObject3.put("BaseDestination", this.baseDestination);
                    jsonObject3.put("CNX", flightObject.getString("CNX"));
                    jsonObject3.put("Triptype", this.tripType);
                    jsonObject3.put("Commission", comission2);
                    jsonObject3.put("ServiceCharge", serviceCharge2);
                    jsonObject3.put("Baggage", flightObject.getString("Baggage"));
                    jsonObject3.put("AvailSeat", flightObject.getString("AvailSeat"));
                    jsonObject3.put("Refundable", flightObject.getString("Refundable"));
                    jsonObject3.put("Stops", flightObject.getString("Stops"));
                    jsonObject3.put("StockType", flightObject.getString("StockType"));
                    jsonObject3.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                    jsonObject3.put("Refundable", flightObject.getString("Refundable"));
                    jsonObject3.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                    JSONArray jsonArray5 = new JSONArray();
                    jsonArray5.put(jsonObject3);
                    if (flightGroupArray.length() > 1) {
                        try {
                            int i10 = 0;
                            JSONArray jsonArray7 = new JSONArray();
                            new StringBuilder().append("").append(flightGroupArray);
                            // Rebuilds the whole group's JSON on every continuation segment, again
                            // taking StockType, FareBasisCode, Refundable and FareTypeDescription
                            // from the first segment.
                            while (i10 < flightGroupArray.length()) {
                                JSONObject flightObject2 = flightGroupArray.getJSONObject(i10);
                                JSONObject jsonObject4 = new JSONObject();
                                jsonObject4.put("FlightNumber", flightObject2.getString("FlightNumber"));
                                jsonObject4.put("GrossFare", flightObject2.getString("GrossFare"));
                                jsonObject4.put("DepartureDateTime", flightObject2.getString("DepartureDateTime"));
                                jsonObject4.put("ArrivalDateTime", flightObject2.getString("ArrivalDateTime"));
                                jsonObject4.put("Class", flightObject2.getString("Class"));
                                jsonObject4.put("Origin", flightObject2.getString("Origin"));
                                jsonObject4.put("Destination", flightObject2.getString("Destination"));
                                jsonObject4.put("FlyingTime", flightObject2.getString("FlyingTime"));
                                jsonObject4.put("JourneyTime", flightObject2.getString("JourneyTime"));
                                jsonObject4.put("FlightLogo", flightNumber2.substring(0, 2));
                                jsonObject4.put("RefNumber", flightObject2.getString("RefNum"));
                                jsonObject4.put("BaseOrigin", this.baseOrigin);
                                jsonObject4.put("BaseDestination", this.baseDestination);
                                jsonObject4.put("CNX", flightObject2.getString("CNX"));
                                jsonObject4.put("Triptype", this.tripType);
                                jsonObject4.put("Commission", flightObject2.getString("Comission"));
                                jsonObject4.put("ServiceCharge", flightObject2.getString("ServiceCharge"));
                                jsonObject4.put("Baggage", flightObject2.getString("Baggage"));
                                jsonObject4.put("AvailSeat", flightObject2.getString("AvailSeat"));
                                jsonObject4.put("Refundable", flightObject2.getString("Refundable"));
                                jsonObject4.put("Stops", flightObject2.getString("Stops"));
                                jsonObject4.put("AirlineCategory", flightObject2.getString("AirlineCategory"));
                                jsonObject4.put("StockType", flightObject.getString("StockType"));
                                jsonObject4.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                jsonObject4.put("Refundable", flightObject.getString("Refundable"));
                                jsonObject4.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                jsonArray7.put(jsonObject4);
                                i10++;
                            }
                            // The full group array is stored once, when the group's last segment
                            // is processed. A group that breaks before its last segment stores no
                            // JSON here.
                            if (flightGroupArray.length() - 1 == index4) {
                                this.flightJsonList.add(String.valueOf(jsonArray7));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        this.flightJsonList.add(String.valueOf(jsonArray5));
                    }
                    // Continuation maps join flightMaps, so the map list holds every kept segment
                    // while flights holds only one record per group.
                    this.flightMaps.add(vMap);
                }
                // flightMaps is the same list for every group. After the first kept segment, this
                // test is true for all remaining groups, which each append that same list again
                // and set state 5.
                if (this.flightMaps.size() > 0) {
                    this.resultState = 5;
                    this.groupedResults.add(this.flightMaps);
                } else {
                    this.resultState = 9;
                    new StringBuilder().append("---drawwww---").append(this.resultState);
                }
            }
            // The asset manager is fetched again for the adapter built below.
            this.assetManager = getAssets();
            // This is empty only when flightMaps never had an entry at the end of any group,
            // including entries left over from before the call.
            if (this.groupedResults.size() == 0) {
                // Shows the empty state, makes the filter and content areas unresponsive, and
                // shows a "Flight not Available" message. The adapter is still replaced below.
                this.emptyStateView.setVisibility(View.VISIBLE);
                this.emptyStateView.getLeftBehindView();
                this.filterLayout2.setEnabled(false);
                this.filterLayout2.setClickable(false);
                this.filterLayout2.setFocusable(false);
                this.contentLayout.setEnabled(false);
                this.contentLayout.setClickable(false);
                this.contentLayout.setFocusable(false);
                showToast("Flight not Available");
            }
            // The adapter receives an empty code list, an empty JSON array, the literal "Y", the
            // progress dialog and the checkbox just cleared.
            ArrayList<String> airlineCodeList = new ArrayList<>();
            JSONArray jsonArray8 = new JSONArray();
            new StringBuilder().append("==111=").append(this.flights.size());
            // Built even when nothing survived, so an empty record list replaces the previous
            // rows.
            FlightAvailabilityAdapter adapter = new FlightAvailabilityAdapter(this.flights, this, this.assetManager, this.directFlightCheckBox, "Y", this.progressDialog, airlineCodeList, jsonArray8);
            this.adapter2 = adapter;
            this.flightList2.setAdapter(adapter);
            new StringBuilder().append("==222=").append(this.flights.size());
            // The label counts existingFlights as well: 3 existing plus 4 kept groups gives "7
            // Flights".
            int totalCount = this.existingFlights.size() + this.flights.size();
            this.flightCountText.setText(totalCount + " Flights");
        } catch (Exception ex) {
            // The exception is only turned into a string that is discarded, so nothing is shown or
            // logged. If the failure came before the adapter step, the list and count label keep
            // their earlier state.
            new StringBuilder().append("----------").append(ex);
        }
    }
    /*
    * Rebuilds the round-trip flight results list from a stored availability response, keeping only
    * flights that pass the user's filters. Data flows from availabilityData's "_FAvail" groups into
    * each group's "Flights" legs. A group whose first leg passes yields one FlightRecord for the
    * adapter, a HashMap per accepted leg in flightMaps, and a JSON string of its legs in
    * flightJsonList. The lists, views and string fields must all be assigned before
    * loadFilteredFlights2 runs. Only flights, flightJsonList and returnFlights are reset on each
    * call, so flightMaps and groupedResults keep growing across calls.
    */

    /**
    * Activity holding the views and working lists that loadFilteredFlights2 fills; a click listener,
    * though no click handling is shown here.
    */

    /**
     * Receives a new FlightAvailabilityAdapter each time the list is rebuilt, so results replace
     * the previous adapter rather than updating it.
     */

    /**
     * Disabled, made unclickable and unfocusable, together with filterLayout2, when no group
     * survives the filters.
     */

    JSONObject onwardFilters;

    /**
     * Only its size is used here; it is added to this call's flight count in the "N Flights" text.
     */
    /**
     * Holds one FlightRecord per group whose first leg passed every filter; it is reassigned and
     * cleared at the start of each rebuild.
     */

    /**
     * Set from GrossFare of the legs seen in the first group before the filter check, so the last
     * such leg wins whether or not it passed.
     */
    /**
     * Set from GrossFare of each group's final leg when the loop reaches it, so it ends holding
     * the last such group's value.
     */

    /**
     * Must hold a "_FAvail" array of group objects, each with a "Flights" array; a missing key
     * makes the whole rebuild stop in the outer catch.
     */
    JSONObject availabilityData = new JSONObject();

    /**
     * Receives flightMaps after each group that leaves it non-empty; an empty result here is what
     * triggers the "no flights" state.
     */
    /**
     * Shared across all groups and calls, one string map per accepted leg, with durations already
     * formatted as hours and minutes.
     */

    /**
     * One JSON array string per kept group: a single-element array for a one-leg group, or every
     * leg of a multi-leg group.
     */

    /**
     * Only passed through to the adapter; nothing here shows or dismisses it.
     */
    Dialog progressDialog2;

    /**
     * Copied unchanged into every map and JSON entry built below, together with baseDestination
     * and tripType.
     */

    /**
     * Set to 5 after a group when flightMaps has entries and to 9 otherwise, so it reflects the
     * last group processed.
     */

    /**
     * Rebuilds the flight list from availabilityData, keeping the flights that pass the
     * price, departure time, airline, stop and category filters.
     */
    private void loadFilteredFlights2(String minPrice, String maxPrice, String minTime, String maxTime, String airlines, String stops, String category) {
        // Every parse, substring or JSON lookup below can throw; the single outer catch then ends
        // the rebuild, leaving lists partly filled and the adapter and count unchanged.
        try {
            flights = new ArrayList<>();
            // flightJsonList and returnFlights must already exist; these clears, and the new
            // flights list, start the rebuild empty.
            flightJsonList.clear();
            flights.clear();
            returnFlights.clear();
            assetManager = getAssets();
            // Unchecked on every rebuild, before the same checkbox is passed to the new adapter.
            roundTripCheckBox.setChecked(false);
            // Each entry is one itinerary group; its "Flights" array lists the legs in order, and
            // the first leg decides whether the group is kept.
            JSONArray jsonarray = availabilityResponse.getJSONArray("_FAvail");
            new StringBuilder().append("").append(availabilityResponse.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(jsonarray.length());
            double depMax = -1.0;
            double depMin = 24.0;
            int matched = 0;
            for (int groupIndex = 0; groupIndex < jsonarray.length(); groupIndex++) {
                JSONArray jsonarray2 = jsonarray.getJSONObject(groupIndex).getJSONArray("Flights");
                new StringBuilder().append("").append(jsonarray2);
                for (int flightIndex = 0; flightIndex < jsonarray2.length(); flightIndex++) {
                    new StringBuilder().append("").append(jsonarray2.length());
                    new StringBuilder().append("").append(jsonarray2.getJSONObject(flightIndex));
                    new StringBuilder().append("").append(flightIndex);
                    JSONObject flight = jsonarray2.getJSONObject(flightIndex);
                    HashMap<String, String> flightData = new HashMap<>();
                    // The departure hour is taken from the time part of DepartureDateTime.
                    if (flightIndex == 0) {
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) > depMax) {
                            depMax = Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                    .substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) < depMin) {
                            depMin = Double.parseDouble(flight.getString("DepartureDateTime").toString()
                                    .substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }
                    }
                    // Runs for every leg of group 0 reached before a break, ahead of the filter
                    // check, so filtered-out legs still set minAmount2.
                    if (groupIndex == 0) {
                        minAmount2 = flight.getString("GrossFare");
                    }
                    // Only a group whose loop reaches its last index updates maxAmount2; a group
                    // cut short by a break leaves it as it was.
                    if (flightIndex == jsonarray2.length() - 1) {
                        maxAmount2 = flight.getString("GrossFare");
                    }
                    double grossFare = Double.parseDouble(flight.getString("GrossFare"));
                    double minPriceValue = Double.parseDouble(minPrice);
                    // Price and departure-hour bounds are inclusive and parsed from the strings
                    // passed in. The flightIndex == 0 test lets only a group's first leg enter
                    // this branch. Airline, stops and category use String.contains, so a filter
                    // string such as "0,1" accepts a Stops value of "1" or "0" after trimming. A
                    // non-numeric bound throws and ends the whole rebuild.
                    if (grossFare >= minPriceValue
                            && Double.parseDouble(flight.getString("GrossFare")) <= Double.parseDouble(maxPrice)
                            && Double.parseDouble(flight.getString("DepartureDateTime").toString()
                            .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime)
                            && Double.parseDouble(flight.getString("DepartureDateTime").toString()
                            .substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime)
                            && flightIndex == 0
                            && airlines.toString().contains(flight.getString("AirlineName"))
                            && stops.contains(flight.getString("Stops").toString().trim())
                            && category.contains(flight.getString("AirlineCategory").toString().trim())) {
                        // Holds the first leg in the form stored in flightJsonList for a one-leg
                        // group; note it keeps the raw FlyingTime but the formatted JourneyTime.
                        JSONObject jsonObj1 = new JSONObject();
                        String flightNumber = flight.getString("FlightNumber");
                        String grossFareText = flight.getString("GrossFare");
                        String departureDateTime = flight.getString("DepartureDateTime");
                        String arrivalDateTime = flight.getString("ArrivalDateTime");
                        String flightClass = flight.getString("Class");
                        String origin = flight.getString("Origin");
                        String destination = flight.getString("Destination");
                        String flyingTime = flight.getString("FlyingTime");
                        String journeyTime = flight.getString("JourneyTime");
                        String journeyLabel;
                        // JourneyTime is minutes: for example 135 gives 135 / 60 = 2 and 135 % 60
                        // = 15, so "2h 15m". An empty value gives "0h 0m", and non-numeric text
                        // throws.
                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyLabel = "0" + "h " + "0" + "m";
                        }
                        String flyingLabel;
                        // FlyingTime is formatted the same way, for example 90 minutes becomes "1h
                        // 30m"; only the map copy uses this label.
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingLabel = "0" + "h " + "0" + "m";
                        }
                        String refNum = flight.getString("RefNum");
                        String commission = flight.getString("Comission");
                        String serviceCharge = flight.getString("ServiceCharge");
                        // The map feeds flightMaps; its FlyingTime and JourneyTime are display
                        // labels, not minutes.
                        flightData.put("FlightNumber", flightNumber);
                        flightData.put("GrossFare", grossFareText);
                        flightData.put("DepartureDateTime", departureDateTime);
                        flightData.put("ArrivalDateTime", arrivalDateTime);
                        flightData.put("Class", flightClass);
                        flightData.put("Origin", origin);
                        flightData.put("Destination", destination);
                        flightData.put("FlyingTime", flyingLabel);
                        flightData.put("JourneyTime", journeyLabel);
                        // The first two characters of the flight number become FlightLogo; a
                        // number shorter than two characters throws
                        // StringIndexOutOfBoundsException and ends the rebuild.
                        flightData.put("FlightLogo", flightNumber.substring(0, 2));
                        flightData.put("RefNumber", refNum);
                        flightData.put("BaseOrigin", baseOrigin);
                        flightData.put("BaseDestination", baseDestination);
                        flightData.put("Triptype", tripType);
                        flightData.put("Commission", commission);
                        flightData.put("ServiceCharge", serviceCharge);
                        flightData.put("Baggage", flight.getString("Baggage"));
                        flightData.put("AvailSeat", flight.getString("AvailSeat"));
                        flightData.put("Refundable", flight.getString("Refundable"));
                        flightData.put("Stops", flight.getString("Stops"));
                        flightData.put("AirlineCategory", flight.getString("AirlineCategory"));
                        flightData.put("StockType", flight.getString("StockType"));
                        FlightRecord myNewFlight = new FlightRecord();
                        jsonObj1.put("FlightNumber", flightNumber);
                        jsonObj1.put("GrossFare", grossFareText);
                        jsonObj1.put("DepartureDateTime", departureDateTime);
                        jsonObj1.put("ArrivalDateTime", arrivalDateTime);
                        jsonObj1.put("Class", flightClass);
                        jsonObj1.put("Origin", origin);
                        jsonObj1.put("Destination", destination);
                        jsonObj1.put("FlyingTime", flyingTime);
                        jsonObj1.put("JourneyTime", journeyLabel);
                        jsonObj1.put("FlightLogo", flightNumber.substring(0, 2));
                        jsonObj1.put("RefNumber", refNum);
                        jsonObj1.put("BaseOrigin", baseOrigin);
                        jsonObj1.put("BaseDestination", baseDestination);
                        jsonObj1.put("Triptype", tripType);
                        jsonObj1.put("Commission", commission);
                        jsonObj1.put("CNX", flight.getString("CNX"));
                        jsonObj1.put("ServiceCharge", serviceCharge);
                        jsonObj1.put("Baggage", flight.getString("Baggage"));
                        jsonObj1.put("AvailSeat", flight.getString("AvailSeat"));
                        jsonObj1.put("Refundable", flight.getString("Refundable"));
                        jsonObj1.put("Stops", flight.getString("Stops"));
                        jsonObj1.put("AirlineCategory", flight.getString("AirlineCategory"));
                        jsonObj1.put("StockType", flight.getString("StockType"));
                        jsonObj1.put("FareBasisCode", flight.getString("FareBasisCode"));
                        jsonObj1.put("Refundable", flight.getString("Refundable"));
                        jsonObj1.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                        // These raw values go into the FlightRecord below; arrivalTime and
                        // legJourneyTime may be replaced by the last leg's values in the
                        // connection loop.
                        String flightStops = flight.getString("Stops");
                        String legJourneyTime = flight.getString("JourneyTime");
                        String departureTime = flight.getString("DepartureTime");
                        String arrivalTime = flight.getString("ArrivalTime");
                        flight.getString("FlightNumber");
                        String availSeat = flight.getString("AvailSeat");
                        String flightCommission = flight.getString("Comission");
                        String refundable = flight.getString("Refundable");
                        String baggage = flight.getString("Baggage");
                        String availInfo = flight.getString("AvailInfo");
                        String airlineName = flight.getString("AirlineName");
                        String fareTypeDescription = flight.getString("FareTypeDescription");
                        String netFare = flight.getString("NetFare");
                        String platingCarrier = flight.getString("PlatingCarrier");
                        String flightArrivalDateTime = flight.getString("ArrivalDateTime");
                        String flightDepartureDateTime = flight.getString("DepartureDateTime");
                        JSONArray legArray = new JSONArray();
                        legArray.put(jsonObj1);
                        // Sum of all legs' FlyingTime minutes for a multi-leg group; it stays 0
                        // for a one-leg group, which selects the JourneyTime fallback below.
                        int totalFlyingTime = 0;
                        // A one-leg group adds its single-element array string right away.
                        if (jsonarray2.length() <= 1) {
                            flightJsonList.add(String.valueOf(legArray));
                        } else {
                            try {
                                new StringBuilder().append("").append(jsonarray2);
                                JSONArray connections = new JSONArray();
                                // Builds one entry per leg of the whole group, not just the
                                // matched leg, while accumulating flying minutes, for example 90 +
                                // 75 = 165.
                                for (int legIndex = 0; legIndex < jsonarray2.length(); legIndex++) {
                                    JSONObject leg = jsonarray2.getJSONObject(legIndex);
                                    JSONObject cnxFlight = new JSONObject();
                                    cnxFlight.put("FlightNumber", leg.getString("FlightNumber"));
                                    cnxFlight.put("GrossFare", leg.getString("GrossFare"));
                                    cnxFlight.put("DepartureDateTime", leg.getString("DepartureDateTime"));
                                    // Reassigned on every leg, so after the loop the record shows
                                    // the final leg's arrival time.
                                    arrivalTime = leg.getString("ArrivalTime");
                                    cnxFlight.put("ArrivalDateTime", leg.getString("ArrivalDateTime"));
                                    cnxFlight.put("Class", leg.getString("Class"));
                                    cnxFlight.put("Origin", leg.getString("Origin"));
                                    cnxFlight.put("Destination", leg.getString("Destination"));
                                    cnxFlight.put("FlyingTime", leg.getString("FlyingTime"));
                                    cnxFlight.put("JourneyTime", leg.getString("JourneyTime"));
                                    cnxFlight.put("FlightLogo", flightNumber.substring(0, 2));
                                    cnxFlight.put("RefNumber", leg.getString("RefNum"));
                                    cnxFlight.put("BaseOrigin", baseOrigin);
                                    cnxFlight.put("BaseDestination", baseDestination);
                                    cnxFlight.put("Triptype", tripType);
                                    cnxFlight.put("CNX", leg.getString("CNX"));
                                    cnxFlight.put("Commission", leg.getString("Comission"));
                                    cnxFlight.put("ServiceCharge", leg.getString("ServiceCharge"));
                                    cnxFlight.put("Baggage", leg.getString("Baggage"));
                                    cnxFlight.put("AvailSeat", leg.getString("AvailSeat"));
                                    cnxFlight.put("Refundable", leg.getString("Refundable"));
                                    cnxFlight.put("Stops", leg.getString("Stops"));
                                    cnxFlight.put("AirlineCategory", leg.getString("AirlineCategory"));
                                    // These four values come from the matched first leg, so every
                                    // connection entry shares them; the Refundable put here
                                    // replaces the per-leg value set a few lines above.
                                    cnxFlight.put("StockType", flight.getString("StockType"));
                                    cnxFlight.put("FareBasisCode", flight.getString("FareBasisCode"));
                                    cnxFlight.put("Refundable", flight.getString("Refundable"));
                                    cnxFlight.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                                    // Integer.parseInt throws NumberFormatException on empty or
                                    // non-numeric text; that is not a JSONException, so it escapes
                                    // the inner catch and ends the whole rebuild.
                                    totalFlyingTime += Integer.parseInt(leg.getString("FlyingTime"));
                                    legJourneyTime = leg.getString("JourneyTime");
                                    connections.put(cnxFlight);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }
                                // flightIndex is always 0 in this branch while the group has two
                                // or more legs, so this never adds here; the connection array is
                                // added from the later-leg path when the last leg is reached.
                                if (jsonarray2.length() - 1 == flightIndex) {
                                    flightJsonList.add(String.valueOf(connections));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String flyingTotal = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(flyingTotal);
                        // With no summed minutes, as in a one-leg group, the record falls back to
                        // JourneyTime: the flight's own, or the last leg's if the loop ran.
                        if (flyingTotal.equals("0")) {
                            flyingTotal = legJourneyTime;
                        }
                        // The record goes to FlightAvailabilityAdapter through the flights list,
                        // so the pairing of each setter with its value is what the adapter reads;
                        // change both together.
                        myNewFlight.setStTime(grossFareText);
                        myNewFlight.setEndTime(flightStops);
                        myNewFlight.setStDate(flyingTotal);
                        myNewFlight.setTckStatus(arrivalTime);
                        myNewFlight.setFlightName(departureTime);
                        myNewFlight.setFlightNo(flightNumber);
                        myNewFlight.setEndPlace(availSeat);
                        myNewFlight.setStDay(flightCommission);
                        myNewFlight.setEndDay(refundable);
                        myNewFlight.setStPlace1(refNum);
                        myNewFlight.setStPlace(baggage);
                        myNewFlight.setEndPlace1(availInfo);
                        myNewFlight.setTimings(airlineName);
                        myNewFlight.setEndDate(fareTypeDescription);
                        myNewFlight.setTimings2(netFare);
                        myNewFlight.setPnr(platingCarrier);
                        myNewFlight.setAirlineCode(flightArrivalDateTime);
                        myNewFlight.setBookingRef(flightDepartureDateTime);
                        // One record per kept group; later legs add only to flightMaps, never to
                        // flights.
                        flights.add(myNewFlight);
                        flightMaps.add(flightData);
                        // matched is never reset, but a group whose first leg fails breaks at
                        // once, so the flag only affects legs that follow a passing first leg.
                        matched = 1;
                        // Skips the later-leg path, which must run only for indexes after the
                        // first leg.
                        continue;
                    }
                    // Later legs are only taken after a first leg matched and while the filters still hold.
                    if (matched != 1 || flightIndex == 0) {
                        break;
                    }
                    // Later legs are checked again only for airline, stops and category, not for
                    // price or departure hour; the first failure drops the rest of the group's
                    // legs.
                    if (!airlines.toString().contains(flight.getString("AirlineName"))
                            || !stops.contains(flight.getString("Stops").toString().trim())
                            || !category.contains(flight.getString("AirlineCategory").toString().trim())) {
                        break;
                    }
                    // Here flightIndex is at least 1, so the group has two or more legs and only
                    // the connection branch below can run.
                    JSONObject jsonObject3 = new JSONObject();
                    String flightNumber = flight.getString("FlightNumber");
                    String grossFareText = flight.getString("GrossFare");
                    String departureDateTime = flight.getString("DepartureDateTime");
                    String arrivalDateTime = flight.getString("ArrivalDateTime");
                    String flightClass = flight.getString("Class");
                    String origin = flight.getString("Origin");
                    String destination = flight.getString("Destination");
                    String flyingTime = flight.getString("FlyingTime");
                    String journeyTime = flight.getString("JourneyTime");
                    String journeyLabel;
                    if (!journeyTime.equals("")) {
                        Integer.parseInt(journeyTime);
                        int hours = Integer.parseInt(journeyTime) / 60;
                        int minutes = Integer.parseInt(journeyTime) % 60;
                        journeyLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                    } else {
                        journeyLabel = "0" + "h " + "0" + "m";
                    }
                    String flyingLabel;
                    if (!flyingTime.equals("")) {
                        Integer.parseInt(flyingTime);
                        int hours = Integer.parseInt(flyingTime) / 60;
                        int minutes = Integer.parseInt(flyingTime) % 60;
                        flyingLabel = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                    } else {
                        flyingLabel = "0" + "h " + "0" + "m";
                    }
                    String refNum = flight.getString("RefNum");
                    String commission = flight.getString("Comission");
                    String serviceCharge = flight.getString("ServiceCharge");
                    flightData.put("FlightNumber", flightNumber);
                    flightData.put("GrossFare", grossFareText);
                    flightData.put("DepartureDateTime", departureDateTime);
                    flightData.put("ArrivalDateTime", arrivalDateTime);
                    flightData.put("Class", flightClass);
                    flightData.put("Origin", origin);
                    flightData.put("Destination", destination);
                    flightData.put("FlyingTime", flyingLabel);
                    flightData.put("JourneyTime", journeyLabel);
                    flightData.put("FlightLogo", flightNumber.substring(0, 2));
                    flightData.put("RefNumber", refNum);
                    flightData.put("BaseOrigin", baseOrigin);
                    flightData.put("BaseDestination", baseDestination);
                    flightData.put("Triptype", tripType);
                    flightData.put("Commission", commission);
                    flightData.put("ServiceCharge", serviceCharge);
                    flightData.put("Baggage", flight.getString("Baggage"));
                    flightData.put("AvailSeat", flight.getString("AvailSeat"));
                    flightData.put("Refundable", flight.getString("Refundable"));
                    flightData.put("Stops", flight.getString("Stops"));
                    new FlightRecord();
                    jsonObject3.put("FlightNumber", flightNumber);
                    jsonObject3.put("GrossFare", grossFareText);
                    jsonObject3.put("DepartureDateTime", departureDateTime);
                    jsonObject3.put("ArrivalDateTime", arrivalDateTime);
                    jsonObject3.put("Class", flightClass);
                    jsonObject3.put("Origin", origin);
                    jsonObject3.put("Destination", destination);
                    // Unlike jsonObj1, this object stores the formatted FlyingTime label.
                    jsonObject3.put("FlyingTime", flyingLabel);
                    jsonObject3.put("JourneyTime", journeyLabel);
                    jsonObject3.put("FlightLogo", flightNumber.substring(0, 2));
                    jsonObject3.put("RefNumber", refNum);
                    jsonObject3.put("BaseOrigin", baseOrigin);
                    jsonObject3.put("BaseDestination", baseDestination);
                    jsonObject3.put("CNX", flight.getString("CNX"));
                    jsonObject3.put("Triptype", tripType);
                    jsonObject3.put("Commission", commission);
                    jsonObject3.put("ServiceCharge", serviceCharge);
                    jsonObject3.put("Baggage", flight.getString("Baggage"));
                    jsonObject3.put("AvailSeat", flight.getString("AvailSeat"));
                    jsonObject3.put("Refundable", flight.getString("Refundable"));
                    jsonObject3.put("Stops", flight.getString("Stops"));
                    jsonObject3.put("StockType", flight.getString("StockType"));
                    jsonObject3.put("FareBasisCode", flight.getString("FareBasisCode"));
                    jsonObject3.put("Refundable", flight.getString("Refundable"));
                    jsonObject3.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                    JSONArray legArray = new JSONArray();
                    legArray.put(jsonObject3);
                    if (jsonarray2.length() <= 1) {
                        flightJsonList.add(String.valueOf(legArray));
                    } else {
                        try {
                            JSONArray connections = new JSONArray();
                            new StringBuilder().append("").append(jsonarray2);
                            // Rebuilds the same full list of legs as the first-leg path, taking
                            // StockType, FareBasisCode, Refundable and FareTypeDescription from
                            // the current leg, not the first.
                            for (int legIndex = 0; legIndex < jsonarray2.length(); legIndex++) {
                                JSONObject leg = jsonarray2.getJSONObject(legIndex);
                                JSONObject cnxFlight = new JSONObject();
                                cnxFlight.put("FlightNumber", leg.getString("FlightNumber"));
                                cnxFlight.put("GrossFare", leg.getString("GrossFare"));
                                cnxFlight.put("DepartureDateTime", leg.getString("DepartureDateTime"));
                                cnxFlight.put("ArrivalDateTime", leg.getString("ArrivalDateTime"));
                                cnxFlight.put("Class", leg.getString("Class"));
                                cnxFlight.put("Origin", leg.getString("Origin"));
                                cnxFlight.put("Destination", leg.getString("Destination"));
                                cnxFlight.put("FlyingTime", leg.getString("FlyingTime"));
                                cnxFlight.put("JourneyTime", leg.getString("JourneyTime"));
                                cnxFlight.put("FlightLogo", flightNumber.substring(0, 2));
                                cnxFlight.put("RefNumber", leg.getString("RefNum"));
                                cnxFlight.put("BaseOrigin", baseOrigin);
                                cnxFlight.put("BaseDestination", baseDestination);
                                cnxFlight.put("CNX", leg.getString("CNX"));
                                cnxFlight.put("Triptype", tripType);
                                cnxFlight.put("Commission", leg.getString("Comission"));
                                cnxFlight.put("ServiceCharge", leg.getString("ServiceCharge"));
                                cnxFlight.put("Baggage", leg.getString("Baggage"));
                                cnxFlight.put("AvailSeat", leg.getString("AvailSeat"));
                                cnxFlight.put("Refundable", leg.getString("Refundable"));
                                cnxFlight.put("Stops", leg.getString("Stops"));
                                cnxFlight.put("AirlineCategory", leg.getString("AirlineCategory"));
                                cnxFlight.put("StockType", flight.getString("StockType"));
                                cnxFlight.put("FareBasisCode", flight.getString("FareBasisCode"));
                                cnxFlight.put("Refundable", flight.getString("Refundable"));
                                cnxFlight.put("FareTypeDescription", flight.getString("FareTypeDescription"));
                                connections.put(cnxFlight);
                            }
                            // Only the last leg adds the group's array, so a multi-leg group
                            // appears in flightJsonList only if every later leg passed the
                            // recheck.
                            if (jsonarray2.length() - 1 == flightIndex) {
                                flightJsonList.add(String.valueOf(connections));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each accepted later leg adds its own map, so a two-leg group that passes
                    // produces two entries in flightMaps.
                    flightMaps.add(flightData);
                }
                // flightMaps is shared across groups and not reset per group, so once any group
                // has added an entry, this test holds for every later group too.
                if (flightMaps.size() > 0) {
                    resultState = 5;
                    groupedResults.add(flightMaps);
                } else {
                    resultState = 9;
                    new StringBuilder().append("---drawwww---").append(resultState);
                }
            }
            assetManager = getAssets();
            // With no kept groups, the empty-state view is made visible, the filter and content
            // areas stop responding, and a toast reports that no flights are available.
            if (groupedResults.size() == 0) {
                emptyStateView.setVisibility(View.VISIBLE);
                emptyStateView.getLeftBehindView();
                filterLayout2.setEnabled(false);
                filterLayout2.setClickable(false);
                filterLayout2.setFocusable(false);
                contentLayout.setEnabled(false);
                contentLayout.setClickable(false);
                contentLayout.setFocusable(false);
                showToast("Flight not Available");
            }
            // The adapter is given a new empty list and JSON array on each rebuild.
            ArrayList<String> list = new ArrayList<>();
            JSONArray array = new JSONArray();
            new StringBuilder().append("==111=").append(flights.size());
            // Built with the freshly filled flights list and this activity; flightList2 shows it
            // as soon as it is set.
            FlightAvailabilityAdapter flightAdapter = new FlightAvailabilityAdapter(flights, this, assetManager, roundTripCheckBox, "Y", progressDialog2, list, array);
            adapter2 = flightAdapter;
            flightList2.setAdapter(flightAdapter);
            new StringBuilder().append("==222=").append(flights.size());
            // Adds the existingFlights count to this call's records; for example 4 existing and 3
            // new records give "7 Flights".
            int flightCount = existingFlights.size() + flights.size();
            flightCountText.setText(flightCount + " Flights");
        } catch (Exception error) {
            new StringBuilder().append("ALEX").append(error);
        }
    }
    /*
    * Presents round-trip flight results as an activity that toggles two animated floating-button
    * panels, shows popups for mailing the list or confirming a chosen flight, shares text through
    * WhatsApp and sorts JSON flight arrays. One Dialog, progressDialog, is reused as the container
    * for both popups, so each popup replaces the other's layout and listeners when it opens. The
    * popup and share paths read contact details from sessionStore and preferences. They also read
    * flight data from flightList and selectedFlight, which must be filled before the user can reach
    * those buttons. loadFabAnimations must run before any panel is shown or hidden, and
    * updateTotalFare expects grossFare and currentPage to hold numeric text.
    */

	LinearLayout createLayout;
	MoneyPrefs sessionStore;
	Typeface typeface3;
	String searchText = "";
	/**
	 * Parsed as a number and added to grossFare in updateTotalFare, so it must stay numeric text;
	 * "0" adds nothing.
	 */
	String currentPage = "0";
	/**
	 * Base amount for updateTotalFare; must parse as a double or that method throws.
	 */
	String grossFare = "0";
	/**
	 * Chooses the popup mode in showAlertPopup: "1" or "2" makes the send button open fare
	 * details, anything else makes it only close the popup.
	 */
	Boolean isSelected;
	/**
	 * Its first element's "Token" gates the mail popup's send button.
	 */
	JSONArray flightList;
	/**
	 * Serialized into preferences under "SelectedFlights" when the alert popup's send button is
	 * pressed, so it must be set before showAlertPopup is shown.
	 */
	JSONObject selectedFlight;

	String mailBody = "";
	String errorMessage;
	String dayLabel;
	String fareSummary;
	String airportName;
	String arrivalAirport;
	/**
	 * Both mail popup addresses must fully match this pattern: a local part, an "@", a domain, and
	 * a final alphabetic label of at least two letters.
	 */
	String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Shared by showEmailDialog and showAlertPopup; each call resets its content view and rebinds
	 * the buttons.
	 */
	FloatingActionButton fabRefresh;
	FloatingActionButton fabMap;
	FloatingActionButton fabOutboundMain;
	TextView baggageLabel;
	JSONObject flightJson = new JSONObject();

	/**
	 * Tracks whether the createLayout/bottomBar panel is open; only showOutboundPanels and
	 * hideOutboundPanels change it.
	 */
	/**
	 * Tracks whether the dateContainer/baggageContainer panel is open; only showReturnPanels and
	 * hideReturnPanels change it.
	 */
	String statusText = "";

	/**
	 * Plays the close animation on the first panel and disables its buttons so hidden buttons no
	 * longer take taps.
	 */
	private void hideOutboundPanels() {
		createLayout.startAnimation(fabCloseAnimation);
		bottomBar.startAnimation(fabCloseAnimation);
		createFab.setClickable(false);
		fabOutboundMain.setClickable(false);
		fabExpanded = false;
	}

	/**
	 * Mirror of hideOutboundPanels for the second panel and its two buttons.
	 */
	private void hideReturnPanels() {
		dateContainer.startAnimation(fabCloseAnimation);
		baggageContainer.startAnimation(fabCloseAnimation);
		fabMap.setClickable(false);
		fabRefresh.setClickable(false);
		fabNpExpanded = false;

	}

	/**
	 * Opens the first panel and re-enables its buttons; it must follow loadFabAnimations so
	 * fabOpenAnimation is loaded.
	 */
	private void showOutboundPanels() {
		createLayout.startAnimation(fabOpenAnimation);
		bottomBar.startAnimation(fabOpenAnimation);
		createFab.setClickable(true);
		fabOutboundMain.setClickable(true);
		fabExpanded = true;
	}

	private void showReturnPanels() {
		dateContainer.startAnimation(fabOpenAnimation);
		baggageContainer.startAnimation(fabOpenAnimation);
		fabMap.setClickable(true);
		fabRefresh.setClickable(true);
		fabNpExpanded = true;
	}

	/**
	 * Loads the shared open and close animations that all four show/hide methods play; call it
	 * before any of them.
	 */
	private void loadFabAnimations() {

		fabOpenAnimation = AnimationUtils.loadAnimation(this,R.anim.fab_open);
		fabCloseAnimation = AnimationUtils.loadAnimation(this,R.anim.fab_close);

	}

	/**
	 * Fills the shared dialog with the mail form, prefilling the sender from the session's
	 * "EmailID" and focusing the recipient field.
	 */
	public void showEmailDialog() {
		try {
			// Token of the first listed flight; kept across clicks of the send button
			final String[] tokens = new String[1];
			progressDialog.setContentView(R.layout.popup_mail_avail);
			progressDialog.setCancelable(false);
			final Button sendButton = (Button) progressDialog.findViewById(R.id.but_Send);
			final Button cancelButton = (Button) progressDialog.findViewById(R.id.but_CANCEL);

			final EditText fromAddress = (EditText) progressDialog.findViewById(R.id.from_address);
			final EditText toAddress = (EditText) progressDialog.findViewById(R.id.to_addres);
			fromAddress.setText(sessionStore.getString("EmailID"));
			toAddress.setFocusable(true);
			toAddress.requestFocus();
			sendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNetworkAvailable()) {
						airportName = fromAddress.getText().toString().trim();
						arrivalAirport = toAddress.getText().toString().trim();
						try {
							// On an empty flightList this throws a JSONException, which is caught,
							// so the token keeps its earlier value and a first press gets the
							// "Select atleast one flight" toast.
							JSONObject obj = flightList.getJSONObject(0);
							JSONObject obj1 = new JSONObject();
							tokens[0] = (obj.getString("Token"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Checks run in order: both fields non-empty, both match emailRegex, then
						// a non-empty token; only when all pass does SendMailTask run.
						if (!airportName.equals("") && !arrivalAirport.equals("")) {
							if (!airportName.trim().matches(emailRegex) || !arrivalAirport.trim().matches(emailRegex)) {
								Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
							} else if (tokens[0] != null && tokens[0].length() != 0) {
								new SendMailTask().execute(new String[0]);
							} else {
								Toast.makeText(getApplicationContext(), "Select atleast one flight", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG).show();
						}
						return;
					}
					Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
				}
			});
			// Only the layout's own background shows around the popup.
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.show();

		} catch (Exception i) {
			i.printStackTrace();
		}
	}

	/**
	 * Puts title in the Number view and messageText in the header, then wires the buttons
	 * according to fareType; fareType must be non-null or the exception is caught and no popup
	 * appears.
	 */
	public void showAlertPopup(String title, String messageText) {
		try {
			progressDialog.setContentView(R.layout.activity_popup_alert);
			progressDialog.setCancelable(false);
			final Button cancelButton = (Button) progressDialog.findViewById(R.id.but_Send);
			final Button cancelButton2 = (Button) progressDialog.findViewById(R.id.but_CANCEL);

			final TextView numberText = (TextView)progressDialog.findViewById(R.id.Number);
			final TextView messageLabel = (TextView)progressDialog.findViewById(R.id.popup_header);
			numberText.setText(title);
			messageLabel.setTypeface(headerTypeface);
			messageLabel.setText(messageText);
			if (fareType.equals("2")) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent fareIntent = new Intent(FlightListRoundTrip.this, FareDetailsActivity.class);
						// commit writes synchronously, so FareDetailsActivity can read
						// "SelectedFlights" as soon as it starts.
						SharedPreferences.Editor prefsEdit =  preferences.edit();
						prefsEdit.putString("SelectedFlights", selectedFlight.toString());
						prefsEdit.commit();
						startActivity(fareIntent);
						FlightListRoundTrip.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

					}
				});
				cancelButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
			} else if (fareType.equals("1")) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent fareIntent = new Intent(FlightListRoundTrip.this, FareDetailsActivity.class);
						SharedPreferences.Editor prefsEdit =  preferences.edit();
						prefsEdit.putString("SelectedFlights", selectedFlight.toString());
						prefsEdit.commit();
						startActivity(fareIntent);
						FlightListRoundTrip.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

					}
				});
				cancelButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
			} else {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
				// INVISIBLE hides the button but keeps its space, so the send button's position
				// does not shift.
				cancelButton2.setVisibility(View.INVISIBLE);
				cancelButton2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
					}
				});
			}

			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.show();
		} catch(Exception e) {
			new StringBuilder().append("====").append(e);
		}
	}

	/**
	 * executeOnExecutor with THREAD_POOL_EXECUTOR lets the six tasks run in parallel instead of
	 * one after another as plain execute would; their finishing order is not fixed.
	 */
	private void startBackgroundTasks() {
			new ConnectivityCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new FlightSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new FareLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new FlightSearchTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new ConnectionCheckTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			new BookingDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	/**
	 * Builds a WhatsApp message from the route cities, the given text, a refundability legend and
	 * agency contact details, then opens it through a VIEW intent; any exception, such as a
	 * missing "EmailID" preference, is caught and nothing opens.
	 */
	private void shareViaWhatsApp(String message, String phoneNumber) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			String msg = "*Your Flight Information for "+sessionStore.getString("WOrgCity")+" - "+ sessionStore.getString("WDesCity")+"\uD83D\uDCC3\uD83D\uDC47*\n\n" +
				message + "\n\n*R* --> Refundable\n*NR* --> Non Refundable\n\n*Thank you for choosing " +
				sessionStore.getString("AgencyName").trim() + ".* \nIn case of any urgent support \uD83C\uDFEA \n*Contact* \u260E : *"+sessionStore.getString("PhoneNo").trim().replace(" ", "")+"*\n*Mobile* \uD83D\uDCF2 : *"+sessionStore.getString("PhoneNo").trim().replace(" ", "")+"*\n*Email* \uD83D\uDCE7 : *"+preferences.getString("EmailID",null).trim()+"*\n";
			// Prepends "91" to the given number before putting it in the phone parameter.
			String mobile = "91" + phoneNumber;

			String url = "http://api.whatsapp.com/send?phone=" + mobile + "&text=" + Uri.encode(msg);
			sendIntent.setData(Uri.parse(url));
			startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies the objects into a list, stably sorts them by DepartureTime in ascending order and
	 * returns a new array; the input array is not changed.
	 */
	public static JSONArray sortByDepartureTime(JSONArray jsonArray) {
		JSONArray sortedJsonArray = new JSONArray();
		try {
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonValues.add(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
					new StringBuilder().append("===").append(e);
				}
			}
			Collections.sort(jsonValues, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject left, JSONObject right) {
					String departureLeft = "";
					Double departureRight = 0.0;
					Double departureLeft2 = 0.0;
					try {
						// Removing colons turns a clock time into a number, e.g. "09:05" becomes
						// 905 and "14:30" becomes 1430, so 09:05 sorts first; a missing key leaves
						// 0.0, which sorts before every real time.
						departureLeft = String.valueOf(left.get("DepartureTime")).replace(":","");
						String departureRight2 = String.valueOf(right.get("DepartureTime")).replace(":","");
						departureLeft2 = Double.parseDouble(departureLeft);
						departureRight = Double.parseDouble(departureRight2);
					} catch (JSONException e) {
						new StringBuilder().append("").append(e);
					}
					return departureLeft2.compareTo(departureRight);
				}

			});

			for (int k = 0; k < jsonArray.length(); k++) {
				sortedJsonArray.put(jsonValues.get(k));
			}
		} catch (Exception e) {
			new StringBuilder().append("").append(e);
		}
		return sortedJsonArray;
	}

	/**
	 * Same copy-and-sort as sortByDepartureTime, but orders ascending by JourneyTime parsed as a
	 * float, e.g. "2.5" before "3.0".
	 */
	public static JSONArray sortByJourneyTime(JSONArray jsonArray) {
		JSONArray sortedJsonArray = new JSONArray();
		try {
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonValues.add(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
					new StringBuilder().append("===").append(e);
				}
			}

			Collections.sort(jsonValues, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject lhs, JSONObject rhs) {
					String JourneyTimeLeft = "";
					String journeyTimeRight = "";
					Double JourneyTime1 = 0.0;
					Double JourneyTime2 = 0.0;
					try {
						JourneyTimeLeft = String.valueOf(lhs.get("JourneyTime"));
						journeyTimeRight = String.valueOf(rhs.get("JourneyTime"));
						float f = Float.parseFloat(JourneyTimeLeft);
						float s = Float.parseFloat(journeyTimeRight);
						new StringBuilder().append("").append(f * 60.0F);
						new StringBuilder().append("").append(60.0F * s);
						JourneyTime1 = (double) f;
						JourneyTime2 = (double) s;
					} catch (JSONException e) {
						new StringBuilder().append("").append(e);
					}
					return JourneyTime1.compareTo(JourneyTime2);
				}

			});

			for (int k = 0; k < jsonArray.length(); k++) {
				sortedJsonArray.put(jsonValues.get(k));
			}
		} catch (Exception e) {
			new StringBuilder().append("").append(e);
		}
		return sortedJsonArray;
	}

	/**
	 * Sorts by the "Fare" string in descending order: comparing right to left puts "4500" before
	 * "3200", so the highest fare comes first.
	 */
	public static JSONArray sortByFare3(JSONArray jsonArray) {
		JSONArray sortedJsonArray = new JSONArray();
		try {
			List<JSONObject> jsonValues = new ArrayList<JSONObject>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonValues.add(jsonArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
					new StringBuilder().append("===").append(e);
				}
			}
			Collections.sort(jsonValues, new Comparator<JSONObject>() {

				@Override
				public int compare(JSONObject lhs, JSONObject rhs) {
					String AdultFareLeft = "";
					String AdultFareRight = "";
					Double left = 0.0;
					Double right = 0.0;
					try {
						AdultFareLeft = (String) lhs.get("Fare");
						AdultFareRight = (String) rhs

								.get("Fare");

						left = Double.parseDouble(String
								.valueOf(AdultFareLeft));
						right = Double.parseDouble(String
								.valueOf(AdultFareRight));
					} catch (JSONException e) {
						new StringBuilder().append("").append(e);
					}
					return right.compareTo(left);
				}
			});

			for (int k = 0; k < jsonArray.length(); k++) {
				sortedJsonArray.put(jsonValues.get(k));
			}
		} catch (Exception e) {
			new StringBuilder().append("").append(e);
		}
		return sortedJsonArray;
	}
	/**
	 * Adds currentPage to grossFare and shows the sum as en-IN currency, e.g. "12000" and "500"
	 * give 12500 with Indian digit grouping and two decimals; non-numeric text throws
	 * NumberFormatException to the caller.
	 */
	public void updateTotalFare() {
		Double realFare = Double.parseDouble(grossFare);
		Double baggageFare = Double.parseDouble(currentPage);
		Double totalFares =  (realFare+baggageFare);
		String totalFare = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(totalFares);
		// Cutting the last three characters drops the ".00" only in the console output; the label
		// gets the full string.
		System.out.println(totalFare.substring(0, totalFare.length() - 3));
		new StringBuilder().append("").append(totalFare);
		baggageLabel.setText(totalFare);
	}
    /*
    * Builds and shows the price filter sheet for a round-trip flight list, with one range bar for
    * onward fares and one for return fares, switched by a radio group. The bars start from the fare
    * bounds in firstFare/lastFare and minAmountText/maxAmountText. Ranges saved in sessionStore under
    * PriceMin/PriceMax and PriceMin1/PriceMax1 override those bounds, and the bars write back to the
    * same keys whenever they move. The sort, time, stops, airline and price tabs dismiss this sheet
    * and open the matching dialog once all three load flags are true. Done passes both ranges, with
    * the airline, stop and category lists, to filterAndShowFlights and loadFilteredFlights2.
    */

    /**
     * Refers to this activity; the range bars are created with it.
     */
        Typeface typeface;

    ArrayList<String> airlineNames2;

    /**
     * Lower and upper onward fare bounds as decimal text. They set the onward bar's limits and
     * defaults; they stay empty text when the onward searches found no flight.
     */

    /**
     * Key-value store for the chosen ranges, which lets a later opening of the sheet restore them.
     */

    /**
     * All three must be non-null before a tab is tapped, because the checks call equals on each
     * and the non-short-circuit & evaluates all three.
     */
        Boolean inboundLoaded;

    /**
     * minPrice is the onward range bar and maxPrice the return one; both are rebuilt on every call
     * of showPriceFilterDialog. Until its first call both are null, and the other filters pass each
     * leg's full fare range instead of the chosen one.
     */
    RangeSeekBar<Double> minPrice, maxPrice;

    /**
     * Dialog reused for the filter sheets. It must already exist when showPriceFilterDialog runs,
     * since the method only sets its content.
     */
    /**
     * savedMinAmount and savedMaxAmount carry the onward range that Done sends, as decimal text
     * such as 1500.0.
     */
        String savedMinAmount, savedMaxAmount;
    /**
     * Return fare bounds as decimal text, the counterpart of firstFare and lastFare for the return
     * bar.
     */
    /**
     * childrenQueryMin and childrenQuery carry the return range that Done sends, mirroring
     * savedMinAmount and savedMaxAmount.
     */
        String childrenQueryMin = "";

    /**
     * Selected onward stop and category values; Done flattens them into comma-separated text for
     * both searches.
     */
    ArrayList<String> onwardStops = new ArrayList<>();

    /**
     * Selected airlines per direction. They must be non-null when Done is tapped, since toString
     * is called on them.
     */

        JSONObject returnFilters;

    /**
     * Reinflates the sheet's layout on each call, so views and bars from an earlier opening are
     * replaced rather than added twice. Listeners are wired before the saved ranges are restored,
     * and the bars are attached to their containers last, just before the dialog shows.
     */
    public void showPriceFilterDialog() {

        progressDialog.setContentView(R.layout.popup_price_r);
        progressDialog.setCancelable(true);

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the window at the bottom and then stretches it to fill both dimensions, so the
        // sheet covers the whole screen.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        final TextView done = (TextView) progressDialog.findViewById(R.id.btn_done);

        final LinearLayout time = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        final LinearLayout stops = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        final LinearLayout airline = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        final LinearLayout price = (LinearLayout) progressDialog.findViewById(R.id.lin_price);

        CheckBox chkEN = (CheckBox) progressDialog.findViewById(R.id.chk_earlymrng);
        CheckBox chkMRG = (CheckBox) progressDialog.findViewById(R.id.chk_mrng);
        CheckBox chkAFT = (CheckBox) progressDialog.findViewById(R.id.chk_afternoon);
        CheckBox chkNGT = (CheckBox) progressDialog.findViewById(R.id.chk_night);

        EditText minTime = (EditText) progressDialog.findViewById(R.id.edtMinimumTime);
        EditText maxTime = (EditText) progressDialog.findViewById(R.id.edtMaximumTime);

        EditText minTime1 = (EditText) progressDialog.findViewById(R.id.edtMinimumTime1);
        EditText maxTime1 = (EditText) progressDialog.findViewById(R.id.edtMaximumTime1);

        LinearLayout timebar = (LinearLayout) progressDialog.findViewById(R.id.timebar);
        LinearLayout timebar1 = (LinearLayout) progressDialog.findViewById(R.id.timebar1);
        RadioButton rbOnward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        RadioButton rbReturn = (RadioButton) progressDialog.findViewById(R.id.rb_return);

        // Checked before the radio group gets its listener, so onCheckedChanged does not run for
        // this initial selection.
        rbOnward.setChecked(true);
        final LinearLayout onward_price = (LinearLayout) progressDialog.findViewById(R.id.price_onward);
        final LinearLayout return_price = (LinearLayout) progressDialog.findViewById(R.id.price_return);

        final RadioGroup commnranprice = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);

        // Switch between the onward and the return price range
        commnranprice
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Only one price panel is visible at a time; GONE also frees the hidden
                        // panel's space.
                        if (checkedId == R.id.rb_onward) {

                            onward_price.setVisibility(View.VISIBLE);
                            return_price.setVisibility(View.GONE);

                        } else if (checkedId == R.id.rb_return) {

                            onward_price.setVisibility(View.GONE);
                            return_price.setVisibility(View.VISIBLE);

                        }
                    }
                });

        LinearLayout sort = (LinearLayout) progressDialog.findViewById(R.id.lin_sort);

        // The other filter dialogs open only once all three searches have finished
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sheet is dismissed before the check, so while the search is still running
                // the user is left on the list with only the toast.
                progressDialog.dismiss();

                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showSortDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        chkEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });

        chkMRG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });

        chkAFT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });

        chkNGT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                checkBox.isChecked();
            }
        });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog.dismiss();

                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showTimeDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        stops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog.dismiss();

                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showStopsDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        airline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressDialog.dismiss();

                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    // Calls this method again, which reinflates the layout and rebuilds both bars
                    // from the current fare bounds and stored ranges.
                    showPriceFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The fields first show the bounds as stored text, for example 1500.0, while the bar
        // callbacks below write whole numbers such as 1500.
        minTime.setText(String.valueOf(firstFare));
        maxTime.setText(String.valueOf(lastFare));

        minTime1.setText(String.valueOf(minAmountText));
        maxTime1.setText(String.valueOf(maxAmountText));

        // Defaults that Done sends when the onward bar is never moved and no range is stored.
        savedMinAmount = String.valueOf(firstFare);
        savedMaxAmount = String.valueOf(lastFare);

        // Bar limits come from the fare bounds: with firstFare 1500.0 and lastFare 9800.0 the
        // onward bar spans 1500 to 9800. A leg whose searches found no flight has no bounds (empty
        // text), and its bar spans 0 to 0.
        minPrice = new RangeSeekBar<>(firstFare.isEmpty() ? 0d : Double.parseDouble(firstFare), lastFare.isEmpty() ? 0d : Double.parseDouble(lastFare), context);

        maxPrice = new RangeSeekBar<>(minAmountText.isEmpty() ? 0d : Double.parseDouble(minAmountText), maxAmountText.isEmpty() ? 0d : Double.parseDouble(maxAmountText), context);

        minPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {

                // Full decimal values go into the fields and the store. The text fields get
                // intValue, which truncates, so 2499.7 is shown as 2499 but kept as 2499.7.
                savedMinAmount = String.valueOf(minValue);

                savedMaxAmount = String.valueOf(maxValue);

                minTime.setText(String.valueOf(minValue.intValue()));
                maxTime.setText(String.valueOf(maxValue.intValue()));

                // Writing on every move keeps the range even when the sheet is closed without
                // Done; the next call restores it from these keys.
                sessionStore.putString("PriceMin", String.valueOf(minValue));
                sessionStore.putString("PriceMax", String.valueOf(maxValue));

            }
        });

        // Defaults for the return range until its bar moves or a stored range replaces them.
        childrenQueryMin = minAmountText;
        childrenQuery = maxAmountText;
        maxPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {

                childrenQueryMin = String.valueOf(minValue);
                childrenQuery = String.valueOf(maxValue);

                minTime1.setText(String.valueOf(minValue.intValue()));
                maxTime1.setText(String.valueOf(maxValue.intValue()));

                // Separate keys keep the return range apart from the onward one.
                sessionStore.putString("PriceMin1", String.valueOf(minValue));
                sessionStore.putString("PriceMax1", String.valueOf(maxValue));

            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Lists become plain comma-separated text. For example, [X, Y] turns into " X, Y "
                // after the bracket replacements and into X, Y after trim, and an empty list
                // yields empty text. Each leg keeps the departure-hour window of the time sheet.
                filterAndShowFlights(savedMinAmount,
                        savedMaxAmount, minTimeText, maxTimeText,
                        onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),
                        onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

                // The return search gets its own airline list, range, stop and category lists.
                loadFilteredFlights2(childrenQueryMin,
                        childrenQuery, minArrivalHour, maxArrivalText,
                        returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),
                        returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

                // Dismissed only after both filter calls have been made.
                progressDialog.dismiss();
            }
        });

        // Restore the previously chosen price ranges
        if (!sessionStore.getString("PriceMin").isEmpty()) {

            // Stored values override the defaults set above. PriceMax is read without its own
            // check because the callback writes both keys together. isEmpty is called on the
            // result, so getString must return non-null text.
            minPrice.setSelectedMinValue(Double.valueOf(sessionStore.getString("PriceMin")));
            minPrice.setSelectedMaxValue(Double.valueOf(sessionStore.getString("PriceMax")));

            // Restored text keeps the decimal form, such as 2499.7, unlike the whole number the
            // callback shows.
            minTime.setText(sessionStore.getString("PriceMin"));
            maxTime.setText(sessionStore.getString("PriceMax"));

            // Done then sends the restored range even if the bar is not moved during this opening.
            savedMinAmount = sessionStore.getString("PriceMin");
            savedMaxAmount = sessionStore.getString("PriceMax");
        }

        if (!sessionStore.getString("PriceMin1").isEmpty()) {

            // Same restore for the return bar, from its own keys.
            maxPrice.setSelectedMinValue(Double.valueOf(sessionStore.getString("PriceMin1")));
            maxPrice.setSelectedMaxValue(Double.valueOf(sessionStore.getString("PriceMax1")));

            minTime1.setText(sessionStore.getString("PriceMin1"));
            maxTime1.setText(sessionStore.getString("PriceMax1"));

            childrenQueryMin = (sessionStore.getString("PriceMin1"));
            childrenQuery = (sessionStore.getString("PriceMax1"));
        }

        // Bars are added only after their ranges are set, so they first appear with the restored
        // selection.
        timebar.addView(minPrice);
        timebar1.addView(maxPrice);

        // Nothing is drawn behind the layout's own background.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.show();

    }
    /*
    * Shows a sort dialog for a round-trip flight list, with separate option groups for the onward and
    * return legs. Saved choices in sessionStore, stored as "T" or "F" strings, decide which buttons
    * start checked. On Done, each leg's checked option rewrites that leg's four flags so only one is
    * "T". It then re-sorts the leg's "_FAvail" array and redraws the list, using availabilityJson
    * with populateOutboundFlights for onward and availabilityResponse with populateFlights for
    * return. Links to the time, stops, airline and price dialogs open only once inboundLoaded,
    * outboundLoaded and returnLoaded are all true.
    */

    /**
     * Shared dialog instance that showSortDialog fills with its layout; it must already be
     * constructed before showSortDialog runs, because it is never created here.
     */ArrayList<String> airlineFilterList;

    /**
     * Read with returnLoaded and inboundLoaded as a gate: the four filter links open their dialogs
     * only when all three hold true.
     */

    /**
     * Holds the onward leg's flight array under "_FAvail". Each onward sort replaces this object
     * with a new one.
     */
    /**
     * Return-leg counterpart of availabilityJson, also keyed by "_FAvail" and replaced on each
     * return sort.
     */
    /**
     * sessionStore keeps the sort flags HighToLow, LowToHigh, Early, Fatest and their "r"-suffixed
     * return versions, each holding "T" or "F".
     */

    public void showSortDialog() {

        // Replaces whatever content the shared dialog held before, so the same dialog object can
        // host different popups in turn.
        progressDialog.setContentView(R.layout.popup_sort_r);
        progressDialog.setCancelable(true);

        Window window = progressDialog.getWindow();

        WindowManager.LayoutParams WLP = window.getAttributes();

        // Anchors the window to the bottom. Because the layout below is MATCH_PARENT on both axes,
        // the layout itself decides how much of the screen the popup visibly uses.
        WLP.gravity = Gravity.BOTTOM;

        window.setAttributes(WLP);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView done = (TextView) progressDialog.findViewById(R.id.btn_done);

        final RadioButton outPrice = (RadioButton) progressDialog.findViewById(R.id.rb_hig_to_low);

        final RadioButton outPriceLow = (RadioButton) progressDialog.findViewById(R.id.rb_low_to_hig);

        final RadioButton outEarly = (RadioButton) progressDialog.findViewById(R.id.rb_early);
        final RadioButton outFastest = (RadioButton) progressDialog.findViewById(R.id.rb_fastest);

        final RadioButton retPrice = (RadioButton) progressDialog.findViewById(R.id.rb_hig_to_low_r);

        final RadioButton retPriceLow = (RadioButton) progressDialog.findViewById(R.id.rb_low_to_hig_r);

        final RadioButton retEarly = (RadioButton) progressDialog.findViewById(R.id.rb_early_r);
        final RadioButton retFastest = (RadioButton) progressDialog.findViewById(R.id.rb_fastest_r);
        final CompoundButton rbOnward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        final RadioButton rbReturn = (RadioButton) progressDialog.findViewById(R.id.rb_return);
        // This runs before the group listener below is attached, so it does not fire that
        // listener. The first visibility of the two option groups therefore comes from the layout.
        rbOnward.setChecked(true);
final    RadioGroup grpOnward = (RadioGroup) progressDialog.findViewById(R.id.grp_onward);
final    RadioGroup grpReturn = (RadioGroup) progressDialog.findViewById(R.id.grp_return);
        RadioGroup grpCommn = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
        // Switches between the onward and return sort option groups
        grpCommn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Only the two leg buttons are handled. Any other id leaves both groups as they
                // are.
                if(id==R.id.rb_onward)
                {grpOnward.setVisibility(View.VISIBLE);grpReturn.setVisibility(View.GONE);

                }
                else
                if(id==R.id.rb_return)
                {grpOnward.setVisibility(View.GONE);grpReturn.setVisibility(View.VISIBLE);

                }
            }
        });

            // The first flag equal to "T" wins, checked in the order HighToLow, LowToHigh, Early,
            // Fatest. For example, Early="T" with the others "F" checks outEarly. If no flag is
            // "T", no onward option starts checked.
            if (sessionStore.getValue("HighToLow").equals("T")) {
                outPrice.setChecked(true);

            } else if (sessionStore.getValue("LowToHigh").equals("T")) {
                outPriceLow.setChecked(true);
            } else if (sessionStore.getValue("Early").equals("T")) {
                outEarly.setChecked(true);
            } else if (sessionStore.getValue("Fatest").equals("T")) {
                outFastest.setChecked(true);
            }
            // Same precedence for the return leg, using the "r"-suffixed keys and the return
            // buttons.
            if (sessionStore.getValue("HighToLowr").equals("T")) {
                retPrice.setChecked(true);

            } else if (sessionStore.getValue("LowToHighr").equals("T")) {
                retPriceLow.setChecked(true);
            } else if (sessionStore.getValue("Earlyr").equals("T")) {
                retEarly.setChecked(true);
            } else if (sessionStore.getValue("Fatestr").equals("T")) {
                retFastest.setChecked(true);
            }
        LinearLayout lin_time = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        LinearLayout lin_stops = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        LinearLayout lin_airline = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        LinearLayout lin_price = (LinearLayout) progressDialog.findViewById(R.id.lin_price);
        lin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup closes before the check, so the user loses it even when only the
                // toast appears.
                progressDialog.dismiss();
                // All three load flags must be true. For example, outbound and return loaded but
                // inbound still false shows the wait toast instead of the time dialog.
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showTimeDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_stops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showStopsDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_airline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                    showPriceFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The onward and return branches run independently. A leg with no checked option keeps
            // its flags and its current order.
            if (outPrice.isChecked()) {
                try {
                    // Flags are written before the array is read. If getJSONArray throws because
                    // "_FAvail" is missing, the new preference is still saved even though the list
                    // is not re-sorted.
                    sessionStore.putValue( "HighToLow", "T");
                    sessionStore.putValue( "LowToHigh", "F");
                    sessionStore.putValue( "Early", "F");
                    sessionStore.putValue( "Fatest", "F");

                    JSONArray availArray = sortByFare3(availabilityJson.getJSONArray("_FAvail"));
                    // The holder is rebuilt with only "_FAvail". Any other keys the old
                    // availabilityJson carried are dropped at this point.
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    // Redraws the onward list from the rebuilt availabilityJson, so it must follow
                    // the put above.
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (outPriceLow.isChecked()) {
                try {
                    sessionStore.putValue( "LowToHigh", "T");
                    sessionStore.putValue( "HighToLow", "F");
                    sessionStore.putValue( "Early", "F");
                    sessionStore.putValue( "Fatest", "F");
                    // Same flow as the HighToLow branch, but the array goes to sortByFare instead
                    // of sortByFare3.
                    JSONArray availArray = sortByFare(availabilityJson.getJSONArray("_FAvail"));
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (outEarly.isChecked()) {
                try {
                    sessionStore.putValue( "Early", "T");
                    sessionStore.putValue( "HighToLow", "F");
                    sessionStore.putValue( "LowToHigh", "F");
                    sessionStore.putValue( "Fatest", "F");

                    // Onward array passed through sortByDepartureTime, with Early as the only "T"
                    // flag.
                    JSONArray availArray = sortByDepartureTime(availabilityJson.getJSONArray("_FAvail"));
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (outFastest.isChecked()) {
                try {
                    sessionStore.putValue( "Fatest", "T");
                    sessionStore.putValue( "Early", "F");
                    sessionStore.putValue( "HighToLow", "F");
                    sessionStore.putValue( "LowToHigh", "F");

                    // Onward array passed through sortByJourneyTime, with Fatest as the only "T"
                    // flag.
                    JSONArray availArray = sortByJourneyTime(availabilityJson.getJSONArray("_FAvail"));
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", availArray);
                    populateOutboundFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Return leg: the same four patterns, applied to availabilityResponse and redrawn with
            // populateFlights.
            if (retPrice.isChecked()) {
                try {
                    sessionStore.putValue( "HighToLowr", "T");
                    sessionStore.putValue( "LowToHighr", "F");
                    sessionStore.putValue( "Earlyr", "F");
                    sessionStore.putValue( "Fatestr", "F");

                    JSONArray availArray = sortByFare3(availabilityResponse.getJSONArray("_FAvail"));
                    // As on the onward side, only "_FAvail" survives in the new
                    // availabilityResponse.
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (retPriceLow.isChecked()) {
                try {
                    sessionStore.putValue( "LowToHighr", "T");
                    sessionStore.putValue( "HighToLowr", "F");
                    sessionStore.putValue( "Earlyr", "F");
                    sessionStore.putValue( "Fatestr", "F");

                    JSONArray availArray = sortByFare(availabilityResponse.getJSONArray("_FAvail"));
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (retEarly.isChecked()) {

                try {
                    sessionStore.putValue( "Earlyr", "T");
                    sessionStore.putValue( "HighToLowr", "F");
                    sessionStore.putValue( "LowToHighr", "F");
                    sessionStore.putValue( "Fatestr", "F");

                    // Return array passed through sortByDepartureTime after Earlyr is set to "T".
                    JSONArray availArray = sortByDepartureTime(availabilityResponse.getJSONArray("_FAvail"));
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (retFastest.isChecked()) {

                try {
                    sessionStore.putValue( "Fatestr", "T");
                    sessionStore.putValue( "Earlyr", "F");
                    sessionStore.putValue( "HighToLowr", "F");
                    sessionStore.putValue( "LowToHighr", "F");

                    // Return array passed through sortByJourneyTime after Fatestr is set to "T".
                    JSONArray availArray = sortByJourneyTime(availabilityResponse.getJSONArray("_FAvail"));
                    availabilityResponse = new JSONObject();
                    availabilityResponse.put("_FAvail", availArray);
                    populateFlights();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

                // Reached after both legs are handled, even when a JSONException was caught, so
                // Done always closes the popup.
                progressDialog.dismiss();
            }
        });

        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Shown last, after all views are bound, listeners attached and saved choices applied.
        progressDialog.show();
    }
    /*
    * Shows a full-screen dialog, anchored at the bottom, for choosing how many stops the onward and
    * return legs of a round trip may have, and applies that choice to the flight lists.
    * showStopsDialog builds the dialog and reads the _FAvail flight data into the shared onward and
    * return stop and category lists, keeping each value once. It presets the checkboxes from how many
    * distinct stop counts exist, then restores earlier choices saved in sessionStore under ZeroStp,
    * OneStp, TwoStp and TwoPlusStp, plus the same keys ending in 1 for the return leg. Checkbox
    * clicks update both the lists and those keys. Done reapplies the keys to the lists and passes the
    * lists, flattened to text, to filterAndShowFlights and loadFilteredFlights2; the other tabs close
    * this dialog and open their own.
    */

    /**
    * Activity state behind the round-trip stop filter. The lists and text fields are shared between
    * showStopsDialog, its listeners and the filter loaders, so they keep their values while the
    * dialog is closed and reopened.
    */

    /**
     * The one dialog whose content this screen replaces. Each tab handler dismisses it before
     * opening another dialog.
     */
    /**
     * Keeps stop choices between dialog openings: "1" means a stop count was ticked, "0" means it
     * was cleared, and empty means it was never touched.
     */
    String flightAvailability;
    /**
     * Going by the calls in the Done handler, firstFare, lastFare, minTimeText and maxTimeText are
     * the onward bounds given to filterAndShowFlights, while minAmountText, maxAmountText,
     * minArrivalHour and maxArrivalText are the return bounds given to loadFilteredFlights2. Once
     * the price sheet has opened, its chosen ranges replace the fare bounds.
     */
        String minTimeText = "", maxTimeText = "";

        String filterValue = "";
    /**
     * The stop and category lists hold strings. A stop entry is a single count such as "1", or the
     * grouped text "3,4,5,6,7,8" that the two-plus checkbox adds and removes.
     */
    /**
     * Return-leg counterparts of the onward lists. They are filled, checked and sent to
     * loadFilteredFlights2 in the same way.
     */
        ArrayList<String> returnStops = new ArrayList<>();
        JSONObject rawResult;

    /**
     * Only the value "T" changes behaviour here. When just one distinct stop count exists, it
     * disables the other checkboxes instead of only making them unclickable.
     */
    String tripFlag = "";

    /**
     * Builds and shows the stops dialog. Every step runs inside one try, so a failure before
     * show() leaves the dialog hidden, and the listeners set up to that point stay attached to its
     * views.
     */
    public void showStopsDialog() {
        CheckBox chkZeroStops, chkOneStop, chkTwoStops, chkTwoPlusStops;
        CheckBox chkZeroStopsReturn, chkOneStopReturn, chkTwoStopsReturn, chkTwoPlusStopsReturn;
        try {
            progressDialog.setContentView(R.layout.popup_stops_r);
            progressDialog.setCancelable(true);

            // MATCH_PARENT for both sides, together with bottom gravity, makes the dialog fill the
            // window from the bottom edge.
            int dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
            int dialogHeight = WindowManager.LayoutParams.MATCH_PARENT;
            Window window = progressDialog.getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setLayout(dialogWidth, dialogHeight);
            TextView btnDone = progressDialog.findViewById(R.id.btn_done);

            LinearLayout timeTab = progressDialog.findViewById(R.id.lin_time);
            LinearLayout stopsTab = progressDialog.findViewById(R.id.lin_stops);
            chkZeroStops = progressDialog.findViewById(R.id.zero_stops);
            chkOneStop = progressDialog.findViewById(R.id.one_stops);
            chkTwoStops = progressDialog.findViewById(R.id.two_stops);
            chkTwoPlusStops = progressDialog.findViewById(R.id.two_plus_stops);
            chkZeroStopsReturn = progressDialog.findViewById(R.id.zero_stops_r);
            chkOneStopReturn = progressDialog.findViewById(R.id.one_stops_r);
            chkTwoStopsReturn = progressDialog.findViewById(R.id.two_stops_r);
            chkTwoPlusStopsReturn = progressDialog.findViewById(R.id.two_plus_stops_r);

            LinearLayout airlineTab = progressDialog.findViewById(R.id.lin_airline);
            LinearLayout priceTab = progressDialog.findViewById(R.id.lin_price);
            LinearLayout sortTab = progressDialog.findViewById(R.id.lin_sort);

            final RadioButton rbOnward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
            final RadioButton rbReturn = (RadioButton) progressDialog.findViewById(R.id.rb_return);

            // The button is checked before the group listener is attached, so this call fires no
            // listener. Which stop panel shows first therefore comes from the layout.
            rbOnward.setChecked(true);

            final LinearLayout stopsOnward = (LinearLayout) progressDialog.findViewById(R.id.stops_onward);
            final LinearLayout stopsReturn = (LinearLayout) progressDialog.findViewById(R.id.stops_return);

            RadioGroup rgStops = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
            // Switches between the onward and return checkbox panels. Only one leg is visible at a
            // time, and both keep their state.
            rgStops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    if (checkedId == R.id.rb_onward) {
                        stopsOnward.setVisibility(View.VISIBLE);
                        stopsReturn.setVisibility(View.GONE);
                    } else if (checkedId == R.id.rb_return) {
                        stopsOnward.setVisibility(View.GONE);
                        stopsReturn.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Done runs the same steps for each leg. Every saved key set to "1" adds its stop
            // value and every key set to "0" removes it, and a leg whose four keys are all empty
            // is left as built. ArrayList.add appends even when the value is already there, and
            // remove drops only the first match.
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sessionStore.getString("ZeroStp").isEmpty() || !sessionStore.getString("OneStp").isEmpty()
                            || !sessionStore.getString("TwoStp").isEmpty() || !sessionStore.getString("TwoPlusStp").isEmpty()) {

                        if (sessionStore.getString("ZeroStp").equals("0")) {
                            onwardStops.remove("0");
                        } else if (sessionStore.getString("ZeroStp").equals("1")) {
                            onwardStops.add("0");
                        }

                        if (sessionStore.getString("OneStp").equals("0")) {
                            onwardStops.remove("1");
                        } else if (sessionStore.getString("OneStp").equals("1")) {
                            onwardStops.add("1");
                        }
                        if (sessionStore.getString("TwoStp").equals("0")) {
                            onwardStops.remove("2");
                        } else if (sessionStore.getString("TwoStp").equals("1")) {
                            onwardStops.add("2");
                        }
                        if (sessionStore.getString("TwoPlusStp").equals("0")) {
                            onwardStops.remove("3,4,5,6,7,8");
                        } else if (sessionStore.getString("TwoPlusStp").equals("1")) {
                            onwardStops.add("3,4,5,6,7,8");
                        }
                    }

                    if (!sessionStore.getString("ZeroStp1").isEmpty() || !sessionStore.getString("OneStp1").isEmpty()
                            || !sessionStore.getString("TwoStp1").isEmpty() || !sessionStore.getString("TwoPlusStp1").isEmpty()) {

                        if (sessionStore.getString("ZeroStp1").equals("0")) {
                            returnStops.remove("0");
                        } else if (sessionStore.getString("ZeroStp1").equals("1")) {
                            returnStops.add("0");
                        }
                        if (sessionStore.getString("OneStp1").equals("0")) {
                            returnStops.remove("1");
                        } else if (sessionStore.getString("OneStp1").equals("1")) {
                            returnStops.add("1");
                        }
                        if (sessionStore.getString("TwoStp1").equals("0")) {
                            returnStops.remove("2");
                        } else if (sessionStore.getString("TwoStp1").equals("1")) {
                            returnStops.add("2");
                        }
                        if (sessionStore.getString("TwoPlusStp1").equals("0")) {
                            returnStops.remove("3,4,5,6,7,8");
                        } else if (sessionStore.getString("TwoPlusStp1").equals("1")) {
                            returnStops.add("3,4,5,6,7,8");
                        }
                    }

                    // Each list is turned into plain text for the loader: toString gives "[0, 1]",
                    // the brackets become spaces and trim removes them, so the loader gets "0, 1".
                    // A grouped entry stays whole, as in "0, 3,4,5,6,7,8".
                    filterAndShowFlights(minPrice == null ? firstFare : savedMinAmount, minPrice == null ? lastFare : savedMaxAmount, minTimeText, maxTimeText, onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(), onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(), onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                    loadFilteredFlights2(maxPrice == null ? minAmountText : childrenQueryMin, maxPrice == null ? maxAmountText : childrenQuery, minArrivalHour, maxArrivalText, returnAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                            returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(), returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

                    // The dialog closes only after both legs have been passed to their loaders.
                    progressDialog.dismiss();
                }
            });

            // Each tab closes this dialog before opening its own, because they all share
            // progressDialog.
            sortTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showSortDialog();
                }
            });
            timeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showTimeDialog();
                }
            });
            // Does nothing, because the stops tab is the one already showing.
            stopsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            airlineTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showFilterDialog();

                }
            });
            priceTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showPriceFilterDialog();
                }
            });
            // The flight record lists are reset to empty every time the dialog opens.
            existingFlights = new ArrayList<>();
            returnFlights = new ArrayList<>();

            // Route and trip values are read from the "share" preferences. Origin, destination and
            // trip type stay null when they were never stored.
            preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
            flightAvailability = preferences.getString("FlightAvailability", "");

            baseOrigin = preferences.getString("Fromcity", null);
            baseDestination = preferences.getString("Tocity", null);
            tripType = preferences.getString("TripType", null);

            try {
                // A missing _FAvail key throws JSONException here. Everything else in this try is
                // then skipped, including the checkbox listeners.
                JSONArray jarr1 = availabilityJson.getJSONArray("_FAvail");
                JSONArray jarr2 = availabilityResponse.getJSONArray("_FAvail");
                // fails here when the stored length list is not valid JSON
                new JSONArray(sessionStore.getString("FLO-Length")).length();
                String flightNumbers = "";
                String airlineNames = "";
                // For each availability entry, every flight in its Flights array adds its
                // AirlineCategory and Stops to the onward lists. getString throws when a field is
                // missing, which ends the whole parse.
                for (int i = 0; i < jarr1.length(); i++) {
                    JSONArray sectionFlights = jarr1.getJSONObject(i).getJSONArray("Flights");
                    for (int j = 0; j < sectionFlights.length(); j++) {
                        JSONObject jsonObject = sectionFlights.getJSONObject(j);
                        flightNumbers = flightNumbers + jsonObject.getString("FlightNumber") + "~";
                        airlineNames = airlineNames + jsonObject.getString("AirlineName") + "~";
                        onwardCategories.add(jsonObject.getString("AirlineCategory"));
                        onwardStops.add(jsonObject.getString("Stops"));

                    }
                }
                // Runs the same pass over the return response to fill the return lists.
                for (int j = 0; j < jarr2.length(); j++) {
                    JSONArray sectionFlights = jarr2.getJSONObject(j).getJSONArray("Flights");
                    for (int k = 0; k < sectionFlights.length(); k++) {
                        JSONObject jsonObject = sectionFlights.getJSONObject(k);
                        flightNumbers = flightNumbers + jsonObject.getString("FlightNumber") + "~";
                        airlineNames = airlineNames + jsonObject.getString("AirlineName") + "~";
                        returnCategories.add(jsonObject.getString("AirlineCategory"));
                        returnStops.add(jsonObject.getString("Stops"));

                    }
                }
                // drop duplicate stop counts and categories
                HashSet hs = new HashSet();
                // The list is copied through a set and back again, so each value is kept once.
                // HashSet does not keep order, so the list order afterwards is not the order of
                // the data.
                hs.addAll(onwardStops);
                onwardStops.clear();
                onwardStops.addAll(hs);

                HashSet hs2 = new HashSet();
                hs2.addAll(onwardCategories);
                onwardCategories.clear();
                onwardCategories.addAll(hs2);

                HashSet hs1 = new HashSet();
                hs1.addAll(returnStops);
                returnStops.clear();
                returnStops.addAll(hs1);

                HashSet hs3 = new HashSet();
                hs3.addAll(returnCategories);
                returnCategories.clear();
                returnCategories.addAll(hs3);

                // The preset depends on how many distinct stop values exist, not on which ones.
                // For example, Stops values "0", "1", "0" leave two distinct values, so size minus
                // one is 1: zero and one stop are checked and only the one-stop box stays
                // clickable.
                if (onwardStops.size() - 1 == 0) {
                    // With a single distinct value, "T" greys the other three boxes with
                    // setEnabled(false). Any other tripFlag only makes them unclickable and keeps
                    // their current look.
                    if (tripFlag.equals("T")) {
                        chkZeroStops.setChecked(true);
                        chkZeroStops.setClickable(true);
                        chkOneStop.setEnabled(false);
                        chkTwoStops.setEnabled(false);
                        chkTwoPlusStops.setEnabled(false);
                    } else {
                        chkZeroStops.setChecked(true);
                        chkZeroStops.setClickable(true);
                        chkOneStop.setClickable(false);
                        chkTwoStops.setClickable(false);
                        chkTwoPlusStops.setClickable(false);
                    }

                } else if (onwardStops.size() - 1 == 1) {
                    chkZeroStops.setChecked(true);
                    chkZeroStops.setClickable(false);
                    chkOneStop.setClickable(true);
                    chkOneStop.setChecked(true);
                    chkTwoStops.setClickable(false);
                    chkTwoPlusStops.setClickable(false);
                } else if (onwardStops.size() - 1 == 2) {
                    chkZeroStops.setChecked(true);
                    chkZeroStops.setClickable(false);
                    chkOneStop.setClickable(true);
                    chkOneStop.setChecked(true);
                    chkTwoStops.setClickable(true);
                    chkTwoStops.setChecked(true);
                    chkTwoPlusStops.setClickable(false);
                } else {
                    if (onwardStops.size() - 1 > 2) {
                        chkZeroStops.setChecked(true);
                        chkZeroStops.setClickable(false);
                        chkOneStop.setClickable(true);
                        chkOneStop.setChecked(true);
                        chkTwoStops.setClickable(true);
                        chkTwoStops.setChecked(true);
                        chkTwoPlusStops.setClickable(true);
                        chkTwoPlusStops.setChecked(true);
                    }
                }

                // The return presets follow the same rules, sized from returnStops.
                int stopListSize = returnStops.size();
                if (stopListSize - 1 == 0) {
                    if (tripFlag.equals("T")) {

                        chkZeroStopsReturn.setChecked(true);
                        chkZeroStopsReturn.setClickable(true);
                        chkOneStopReturn.setEnabled(false);
                        chkTwoStopsReturn.setEnabled(false);
                        chkTwoPlusStopsReturn.setEnabled(false);
                    } else {
                        chkZeroStopsReturn.setChecked(true);
                        chkZeroStopsReturn.setClickable(true);
                        chkOneStopReturn.setClickable(false);
                        chkTwoStopsReturn.setClickable(false);
                        chkTwoPlusStopsReturn.setClickable(false);
                    }
                } else if (returnStops.size() - 1 == 1) {
                    chkZeroStopsReturn.setChecked(true);
                    chkZeroStopsReturn.setClickable(false);
                    chkOneStopReturn.setClickable(true);
                    chkOneStopReturn.setChecked(true);
                    chkTwoStopsReturn.setClickable(false);
                    chkTwoPlusStopsReturn.setClickable(false);
                } else if (returnStops.size() - 1 == 2) {
                    chkZeroStopsReturn.setChecked(true);
                    chkZeroStopsReturn.setClickable(false);
                    chkOneStopReturn.setClickable(true);
                    chkOneStopReturn.setChecked(true);
                    chkTwoStopsReturn.setClickable(true);
                    chkTwoStopsReturn.setChecked(true);
                    chkTwoPlusStopsReturn.setClickable(false);
                } else {
                    if (returnStops.size() - 1 > 2) {
                        chkZeroStopsReturn.setChecked(true);
                        chkZeroStopsReturn.setClickable(false);
                        chkOneStopReturn.setClickable(true);
                        chkOneStopReturn.setChecked(true);
                        chkTwoStopsReturn.setClickable(true);
                        chkTwoStopsReturn.setChecked(true);
                        chkTwoPlusStopsReturn.setClickable(true);
                        chkTwoPlusStopsReturn.setChecked(true);
                    }
                }
                // Every checkbox listener follows the same pattern. Ticking a box adds its stop
                // value to the leg's list and saves "1" under its key, and clearing it removes the
                // value and saves "0". The saved key is what the Done handler and the next opening
                // of the dialog read.
                chkZeroStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            onwardStops.add("0");
                            sessionStore.putString("ZeroStp", "1");
                        } else {
                            onwardStops.remove("0");

                            sessionStore.putString("ZeroStp", "0");
                        }
                    }
                });
                chkOneStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            onwardStops.add("1");
                            sessionStore.putString("OneStp", "1");
                        } else {
                            onwardStops.remove("1");
                            sessionStore.putString("OneStp", "0");
                        }
                    }
                });
                chkTwoStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            onwardStops.add("2");
                            sessionStore.putString("TwoStp", "1");
                        } else {
                            onwardStops.remove("2");
                            sessionStore.putString("TwoStp", "0");
                        }
                    }
                });
                chkTwoPlusStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            // The two-plus box stands for the whole "3,4,5,6,7,8" group and adds
                            // it as one entry. Ticking it also saves "1" under TwoPlusStp.
                            onwardStops.add("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "1");
                        } else {
                            onwardStops.remove("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "0");
                        }
                    }
                });
                // The return-leg boxes write the same keys with a trailing 1, so the two legs keep
                // separate saved states.
                chkZeroStopsReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("0");
                            sessionStore.putString("ZeroStp1", "1");

                        } else {
                            returnStops.remove("0");
                            sessionStore.putString("ZeroStp1", "0");
                        }
                    }
                });
                chkOneStopReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("1");
                            sessionStore.putString("OneStp1", "1");
                        } else {
                            returnStops.remove("1");
                            sessionStore.putString("OneStp1", "0");
                        }

                    }
                });
                chkTwoStopsReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("2");
                            sessionStore.putString("TwoStp1", "1");
                        } else {
                            returnStops.remove("2");
                            sessionStore.putString("TwoStp1", "0");
                        }
                    }
                });
                chkTwoPlusStopsReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp1", "1");
                        } else {
                            returnStops.remove("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp1", "0");
                        }
                    }
                });
            } catch (JSONException e) {
                // the saved stop choices below are still applied
            }
            // The saved choices are applied after the presets, so anything the user ticked or
            // cleared earlier replaces the defaults. setChecked does not fire the OnClickListener,
            // so this step changes only the boxes and not the lists.
            if (!sessionStore.getString("ZeroStp").isEmpty() || !sessionStore.getString("OneStp").isEmpty()
                    || !sessionStore.getString("TwoStp").isEmpty() || !sessionStore.getString("TwoPlusStp").isEmpty()) {

                if (sessionStore.getString("ZeroStp").equals("0")) {
                    chkZeroStops.setChecked(false);
                } else if (sessionStore.getString("ZeroStp").equals("1")) {
                    chkZeroStops.setChecked(true);
                }

                if (sessionStore.getString("OneStp").equals("0")) {
                    chkOneStop.setChecked(false);
                } else if (sessionStore.getString("OneStp").equals("1")) {
                    chkOneStop.setChecked(true);
                }
                if (sessionStore.getString("TwoStp").equals("0")) {
                    chkTwoStops.setChecked(false);
                } else if (sessionStore.getString("TwoStp").equals("1")) {
                    chkTwoStops.setChecked(true);
                }
                if (sessionStore.getString("TwoPlusStp").equals("0")) {
                    chkTwoPlusStops.setChecked(false);
                } else if (sessionStore.getString("TwoPlusStp").equals("1")) {
                    chkTwoPlusStops.setChecked(true);
                }
            }
            // Restores the return-leg boxes from the keys ending in 1 in the same way. When all
            // four keys are empty, the presets stay.
            if (!sessionStore.getString("ZeroStp1").isEmpty() || !sessionStore.getString("OneStp1").isEmpty()
                    || !sessionStore.getString("TwoStp1").isEmpty() || !sessionStore.getString("TwoPlusStp1").isEmpty()) {
                if (sessionStore.getString("ZeroStp1").equals("0")) {
                    chkZeroStopsReturn.setChecked(false);
                } else if (sessionStore.getString("ZeroStp1").equals("1")) {
                    chkZeroStopsReturn.setChecked(true);
                }
                if (sessionStore.getString("OneStp1").equals("0")) {
                    chkOneStopReturn.setChecked(false);
                } else if (sessionStore.getString("OneStp1").equals("1")) {
                    chkOneStopReturn.setChecked(true);
                }
                if (sessionStore.getString("TwoStp1").equals("0")) {
                    chkTwoStopsReturn.setChecked(false);
                } else if (sessionStore.getString("TwoStp1").equals("1")) {
                    chkTwoStopsReturn.setChecked(true);
                }
                if (sessionStore.getString("TwoPlusStp1").equals("0")) {
                    chkTwoPlusStopsReturn.setChecked(false);
                } else if (sessionStore.getString("TwoPlusStp1").equals("1")) {
                    chkTwoPlusStopsReturn.setChecked(true);
                }
            }
            // The window background is made transparent before show(), so only the layout's own
            // background is drawn.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        } catch (Exception ex) {
            // the dialog is not shown when its views cannot be set up
        }
    }
    /*
    * Builds and shows a bottom sheet for filtering a round-trip flight list by departure hour, with
    * separate hour ranges for the onward and return legs, plus links to the sort, stops, airline and
    * price dialogs. Each time it opens, two new range bars spanning hours 0 to 23 are created. Moving
    * one saves the chosen hours in fields and in sessionStore, then reruns filterAndShowFlights
    * (onward) or loadFilteredFlights2 (return) with the current price, airline, stop and category
    * choices. The Done button reapplies both legs from the saved fields. The other dialogs open only
    * once inboundLoaded, outboundLoaded and returnLoaded are all true.
    */

    /**
    * Turns off lint's log-tag length check for the whole activity.
    */

    /**
     * The activity itself, passed to the RangeSeekBar constructors.
     */

    /**
     * Price bounds for the onward leg, passed to filterAndShowFlights by the Done button and the
     * onward bar's listener until the price sheet has opened; from then on both pass the chosen
     * savedMinAmount and savedMaxAmount instead.
     */
    String selectedFilter = "";

    /**
     * One Dialog reused by showTimeDialog, which swaps in its own content view, so it must be
     * created before that method runs.
     */

    /**
     * Price bounds for the return leg, passed to loadFilteredFlights2 by both the Done button and
     * the return bar's listener until the price sheet has opened, then childrenQueryMin and
     * childrenQuery instead.
     */

    /**
     * Last onward hour range as decimal text, written by the onward bar's listener and read by
     * Done; both stay empty until that bar moves.
     */

    ArrayList<String> filterArrayList;
    /**
     * Each leg's stop and category choices are flattened to text and sent to that leg's filter.
     */

    /**
     * These defaults are only printed here; no filter call reads them.
     */

    /**
     * Despite the names, minDuration is the onward departure-hour bar and maxDuration the return
     * one. Both are rebuilt on every showTimeDialog call.
     */
    com.pelrelio.android.RangeSeekBar<Integer> minDuration;
    com.pelrelio.android.RangeSeekBar<Integer> maxDuration;
    /**
     * All three must be TRUE before the sort, stops, airline or price dialogs open; they are
     * compared with equals(true).
     */
    /**
     * Keeps hour ranges across dialog openings: TimeMin/TimeMax for the onward leg and
     * TimeMin1/TimeMax1 for the return leg.
     */
    /**
     * Copies of the onward hour range, written by the onward listener next to minTimeText and
     * maxTimeText.
     */
    String minTimeFilter = "0.0";
    String maxTimeFilter = "23.0";
    /**
     * minArrivalHour and maxArrivalText hold the return leg's hour range. If Done is pressed
     * before the return bar moves, the defaults "0.0" and "23.0" are sent as they are.
     */
    String minArrivalHour = "0.0";

    String maxArrivalText = "23.0";

    public void showTimeDialog() {
        // Cancelable, so back or an outside tap closes the sheet without applying anything.
        progressDialog.setContentView(R.layout.popup_time_r);
        progressDialog.setCancelable(true);

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity plus a full-screen layout lets the layout's own content set where the
        // sheet appears.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView btndone = (TextView) progressDialog.findViewById(R.id.btn_done);
        LinearLayout linearlayout_time = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        LinearLayout linearlayout_stops = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        LinearLayout linearlayout_airline = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        LinearLayout linearlayout_price = (LinearLayout) progressDialog.findViewById(R.id.lin_price);
        CheckBox chk_earlymrng = (CheckBox) progressDialog.findViewById(R.id.chk_earlymrng);
        CheckBox chk_mrng = (CheckBox) progressDialog.findViewById(R.id.chk_mrng);
        CheckBox chk_afternoon = (CheckBox) progressDialog.findViewById(R.id.chk_afternoon);
        CheckBox chk_night = (CheckBox) progressDialog.findViewById(R.id.chk_night);
        EditText edtMinimumTime= (EditText)progressDialog.findViewById(R.id.edtMinimumTime);
        EditText edtMaximumTime= (EditText)progressDialog.findViewById(R.id.edtMaximumTime);
        EditText edtMinimumTimeR= (EditText)progressDialog.findViewById(R.id.edtMinimumTimeR);
        EditText edtMaximumTimeR= (EditText)progressDialog.findViewById(R.id.edtMaximumTimeR);
        LinearLayout timebar=  progressDialog.findViewById(R.id.timebar);
        LinearLayout timebarr=  progressDialog.findViewById(R.id.timebarr);

        LinearLayout timeonward=  progressDialog.findViewById(R.id.time_onward);
        LinearLayout timereturn=  progressDialog.findViewById(R.id.time_return);

        LinearLayout lin_sort = (LinearLayout) progressDialog.findViewById(R.id.lin_sort);
        lin_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time sheet closes first either way; if any search leg is still loading, only
                // a toast appears and no dialog replaces it.
                progressDialog.dismiss();
                // With &, all three flags are evaluated, and the sort dialog needs all of them
                // true.
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showSortDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        chk_earlymrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();

            }
        });

        chk_mrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();
            }
        });

        chk_afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();

            }
        });
        chk_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();
            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // debug messages are built but not written anywhere
                    new StringBuilder().append("---11---------").append(firstFare);
                    new StringBuilder().append("-----11-------").append(lastFare);
                    new StringBuilder().append("----11--------").append(minTimeText);
                    new StringBuilder().append("----11--------").append(maxTimeText);
                    new StringBuilder().append("-----11-------").append(onwardStops);
                    new StringBuilder().append("-----11-------").append(onwardCategories);
                    new StringBuilder().append("-------11-----").append(onwardAirlines.toString());
                    new StringBuilder().append("---22---------").append(minAmountText);
                    new StringBuilder().append("-----22-------").append(maxAmountText);
                    new StringBuilder().append("----22--------").append(minArrivalHour);
                    new StringBuilder().append("----22--------").append(maxArrivalText);
                    new StringBuilder().append("-----22-------").append(onwardStops);
                    new StringBuilder().append("-----22-------").append(onwardCategories);
                    new StringBuilder().append("-------22-----").append(returnAirlines.toString());
                    // Lists become comma text by swapping the brackets for spaces and trimming:
                    // ["AI", "6E"] prints as "[AI, 6E]", turns into " AI, 6E ", then "AI, 6E". An
                    // empty list gives "".
                    filterAndShowFlights(minPrice == null ? firstFare : savedMinAmount, minPrice == null ? lastFare : savedMaxAmount, String.valueOf(minTimeText), String.valueOf(maxTimeText), String.valueOf(onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()), String.valueOf(onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim()), String.valueOf(onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));
                    // Prints the unused departure defaults, not the values just applied.
                    System.out.println("inside seek0000---- " + minDepartureTime + "---" + maxDepartureTime);

                    // The return leg uses its own prices, returnAirlines, stops and categories.
                    loadFilteredFlights2(maxPrice == null ? minAmountText : childrenQueryMin, maxPrice == null ? maxAmountText : childrenQuery, String.valueOf(minArrivalHour), String.valueOf(maxArrivalText),
                            String.valueOf(returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()),
                            String.valueOf(returnStops.toString().trim().replace("[", " ").replace("]", " ").trim()),
                            String.valueOf(returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));

                    // The sheet closes only after both legs have been refiltered.
                    progressDialog.dismiss();

                }
            }
        });

        // The time tab is this sheet, so tapping it does nothing.
        linearlayout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Same gate as sort: close the sheet, then open stops only when all three searches have
        // finished.
        linearlayout_stops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showStopsDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Airline filtering opens showFilterDialog under the same all-loaded gate.
        linearlayout_airline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showFilterDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Price filtering opens showPriceFilterDialog under the same all-loaded gate.
        linearlayout_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showPriceFilterDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();

                }
            }
        });

        RadioButton rb_onward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        RadioButton rb_return = (RadioButton) progressDialog.findViewById(R.id.rb_return);

        // This check happens before the group listener is attached, so it does not fire that
        // listener; the four containers keep whatever visibility the layout gives them.
        rb_onward.setChecked(true);

        RadioGroup radiogroup = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                new StringBuilder().append("id").append(checkedId);
                // Shows the chosen leg's text boxes and range bar and hides the other leg's, so
                // only one bar is on screen at a time.
                switch (checkedId) {
                    case R.id.rb_onward:
                        timeonward.setVisibility(View.VISIBLE);
                        timereturn.setVisibility(View.GONE);
                        timebar.setVisibility(View.VISIBLE);
                        timebarr.setVisibility(View.GONE);
                        break;

                    case R.id.rb_return:
                        timeonward.setVisibility(View.GONE);
                        timereturn.setVisibility(View.VISIBLE);
                        timebar.setVisibility(View.GONE);
                        timebarr.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Both bars select whole hours from 0 to 23.
        minDuration = new com.pelrelio.android.RangeSeekBar<Integer>(0, 23, context);
        maxDuration = new com.pelrelio.android.RangeSeekBar<Integer>(0, 23, context);

        minDuration.setOnRangeSeekBarChangeListener(new com.pelrelio.android.RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onRangeSeekBarValuesChanged(com.pelrelio.android.RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                // Dragging to 6 and 18 stores "6" and "18" in all four onward fields, refilters
                // the onward list with those hours, fills the two boxes and saves TimeMin="6" and
                // TimeMax="18". Note the text here has no ".0", unlike the defaults.
                minTimeFilter = String.valueOf(minValue);
                maxTimeFilter = String.valueOf(maxValue);
                minTimeText = String.valueOf(minValue);
                maxTimeText = String.valueOf(maxValue);

                filterAndShowFlights(minPrice == null ? firstFare : savedMinAmount, minPrice == null ? lastFare : savedMaxAmount, String.valueOf(minValue), String.valueOf(maxValue), String.valueOf(onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()), String.valueOf(onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim()), String.valueOf(onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));
                System.out.println("inside seek0000---- "+minDepartureTime+"---"+maxDepartureTime);
                edtMinimumTime.setText(String.valueOf(minValue));
                edtMaximumTime.setText(String.valueOf(maxValue));
                sessionStore.putString("TimeMin", String.valueOf(minValue));
                sessionStore.putString("TimeMax", String.valueOf(maxValue));
            }
        });

        // Prints the return prices and onward airlines as the dialog is built.
        System.out.println("inside seek0000---- "+minAmountText+" "+maxAmountText+" "+minDepartureTime+"---"+maxDepartureTime+" "+onwardAirlines);
        maxDuration.setOnRangeSeekBarChangeListener(new com.pelrelio.android.RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(com.pelrelio.android.RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Same flow for the return leg: save the hours, refilter with the return prices
                // and airlines, fill the R boxes and save under TimeMin1/TimeMax1.
                minArrivalHour = String.valueOf(minValue);
                maxArrivalText = String.valueOf(maxValue);
                loadFilteredFlights2(maxPrice == null ? minAmountText : childrenQueryMin, maxPrice == null ? maxAmountText : childrenQuery, String.valueOf(minValue),String.valueOf(maxValue), String.valueOf(returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()), String.valueOf(returnStops.toString().trim().replace("[", " ").replace("]", " ").trim()), String.valueOf(returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));
                System.out.println("inside seek0000--11-- "+minAmountText+" , "+maxAmountText+" , "+minDepartureTime+"---"+maxDepartureTime+" , "+onwardAirlines);
                edtMinimumTimeR.setText(String.valueOf(minValue));
                edtMaximumTimeR.setText(String.valueOf(maxValue));
                sessionStore.putString("TimeMin1", String.valueOf(minValue));
                sessionStore.putString("TimeMax1", String.valueOf(maxValue));
            }
        });

        // restore the previously saved time ranges
        if (!sessionStore.getString("TimeMax").isEmpty()) {
            minDuration.setSelectedMinValue(Integer.valueOf(sessionStore.getString("TimeMin")));
            minDuration.setSelectedMaxValue(Integer.valueOf(sessionStore.getString("TimeMax")));
            edtMinimumTime.setText((sessionStore.getString("TimeMin")));
            edtMaximumTime.setText((sessionStore.getString("TimeMax")));

        }
        // Return-leg restore keyed on TimeMax1. As above, minArrivalHour and maxArrivalText are
        // not updated from the saved values.
        if (!sessionStore.getString("TimeMax1").isEmpty()) {
            maxDuration.setSelectedMinValue(Integer.valueOf(sessionStore.getString("TimeMin1")));
            maxDuration.setSelectedMaxValue(Integer.valueOf(sessionStore.getString("TimeMax1")));
            edtMinimumTimeR.setText((sessionStore.getString("TimeMin1")));
            edtMaximumTimeR.setText((sessionStore.getString("TimeMax1")));

        }

        // setContentView inflated fresh containers for this opening, so each gets exactly one
        // newly built bar.
        timebar.addView(minDuration);

        timebarr.addView(maxDuration);

        // A transparent window background leaves the visible look to the inflated layout.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown last, after all listeners, restored values and bars are in place.
        progressDialog.show();

    }
    /*
    * Builds and shows a bottom-anchored filter popup for a round-trip flight list, with an onward
    * panel and a return panel that a radio group switches between. showFilterDialog reads the onward
    * and return availability JSON, collects the distinct airline names of all flights, and adds one
    * checkbox per airline to each panel. Each name gets a stored check status in airlineDb, and the
    * saved statuses are then re-applied to the boxes. Checkbox listeners keep onwardAirlines and
    * returnAirlines in step with the boxes and with the stored status. The Done button hands the
    * selections, with price, time, stop and category values, to filterAndShowFlights and
    * loadFilteredFlights2; the sort, time, stops and price buttons open their own dialogs only after
    * all three load flags are true.
    */

    /**
     * Replaced by a new empty list each time showFilterDialog runs.
     */
    /**
     * Names of the onward airlines whose boxes are checked. showFilterDialog clears it, fills it
     * as boxes are created, and the listeners then add and remove names; Done sends it on as
     * comma-separated text.
     */
    /**
     * Return-panel counterpart of onwardAirlines, kept by the return checkbox listeners and saved
     * under "PO1" on Done.
     */
    /**
     * Stores one check status per airline name for each direction; its status cursors are read by
     * the column "Satus", where the value "1" means checked.
     */
    LinearLayout emailLayout;
    ExpandableListView expandableFlightList;
    ArrayList<String> onwardAirlinesname;
    ArrayList<String> returnAirlinesname;
    /**
     * These three flags are dereferenced with equals() before any filter sub-dialog opens, so all
     * must be non-null by the time a filter button is tapped.
     */
    /**
     * The one Dialog reused for the filter popup; each call to showFilterDialog replaces its
     * content view, which also discards the old checkboxes.
     */
    /**
     * Read for "FLO-Length", which must parse as a JSON array, and written with the chosen
     * airlines under "PO" and "PO1".
     */

    // Filter parameters
    String onwardMinPrice = "";
    String onwardMaxPrice = "";
    String returnMinPrice = "";
    String returnMaxPrice = "";
    String onwardStopsFilter = "";
    String returnStopsFilter = "";
    // Onward and return availability responses
    /**
     * Return availability, with the same shape as availabilityJson.
     */
    String onwardMinTime = "";
    String onwardMaxTime = "";
    String returnMinTime = "";
    String returnMaxTime = "";
    /**
     * One entry per flight, appended on every call to showFilterDialog and never cleared in it, so
     * entries accumulate across calls to the popup.
     */
    String minStops = "0";
    /**
     * Distinct onward airline names; every onward checkbox change also clears it.
     */
    ArrayList<String> returnAirlines2 = new ArrayList<>();
    /**
     * Fixed at 100 slots, so each panel holds at most 100 distinct airline names before indexing
     * goes out of bounds.
     */
    CheckBox[] checkBoxes = new CheckBox[100];
    CheckBox[] returnCheckBoxes = new CheckBox[100];
    JSONArray airlineSortedFlights = new JSONArray();

    /**
     * Run on the UI thread once availabilityJson, availabilityResponse, sessionStore, airlineDb,
     * onwardAirlines, returnAirlines and airlineFilterList are set, since each is used without a
     * null check.
     */
    public void showFilterDialog() {
        // Both selection lists are rebuilt from the boxes created below, so old names must not
        // carry over.
        onwardAirlines.clear();
        returnAirlines.clear();
        progressDialog.setContentView(R.layout.popup_airline_r);
        progressDialog.setCancelable(true);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the popup to the bottom edge and stretches it to fill the screen in both
        // directions.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        existingFlights = new ArrayList<FlightRecord>();
        returnFlights = new ArrayList<BookedFlight>();

        TextView done = (TextView) progressDialog.findViewById(R.id.btn_done);
        LinearLayout timeButton = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        LinearLayout stopsButton = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        LinearLayout airlineButton = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        LinearLayout priceButton = (LinearLayout) progressDialog.findViewById(R.id.lin_price);

        LinearLayout l1 = (LinearLayout) progressDialog.findViewById(R.id.mainFilterLayout1);
        LinearLayout l2 = (LinearLayout) progressDialog.findViewById(R.id.mainFilterLayout2);
        RadioButton rb1 = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        RadioButton rb2 = (RadioButton) progressDialog.findViewById(R.id.rb_return);
        // The onward panel starts selected; the group listener below then shows exactly one of l1
        // (onward) and l2 (return).
        rb1.setChecked(true);
        LinearLayout time_onward = (LinearLayout) progressDialog.findViewById(R.id.time_onward);
        LinearLayout time_return = (LinearLayout) progressDialog.findViewById(R.id.time_return);

        RadioGroup rg1 = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
                new StringBuilder().append("id").append(checkid);
                if (checkid == R.id.rb_onward) {
                    l1.setVisibility(View.VISIBLE); //show
                    l2.setVisibility(View.GONE);
                } else if (checkid == R.id.rb_return) {
                    l1.setVisibility(View.GONE); //hide
                    l2.setVisibility(View.VISIBLE);
                }
            }
        });

        LinearLayout sort = (LinearLayout) progressDialog.findViewById(R.id.lin_sort);
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                // The non-short-circuit & evaluates all three flags; if any is false, a toast
                // replaces the sort dialog. The popup is dismissed in both cases.
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showSortDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reads the "share" preferences; the availability string defaults to "" while the city and
        // trip-type values default to null.
        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        flightAvailability = preferences.getString("FlightAvailability", "");
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination = preferences.getString("Tocity", null);

        tripType = preferences.getString("TripType", null);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showTimeDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        stopsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, this one does not dismiss the popup, so the stops
                // dialog opens over it.
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showStopsDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showPriceFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Cursor returnPolltnKeyCursor;
        String[] returnPolltnKeyList;
        int c;
        try {
            JSONArray garray, garray1;
            JSONObject gTemp1, gTemp2;
            // getJSONArray throws JSONException when "_FAvail" is missing; the catch below then
            // returns before any listener is set on Done and before the popup is shown.
            JSONArray avlArray = availabilityJson.getJSONArray("_FAvail");
            JSONArray avlArray1 = availabilityResponse.getJSONArray("_FAvail");
            // The parsed length is discarded, so the only effect is the parse itself; text that is
            // not a JSON array throws and ends the method through the same catch.
            new JSONArray(sessionStore.getString("FLO-Length")).length();
            String airlineName = "";
            String flightNumbers1 = "";
            // Joins every onward flight's airline name with "~"; flights by A, B and A give
            // "A~B~A~". Categories and stops are added once per flight, with no duplicate removal.
            for (int i = 0; i < avlArray.length(); i++) {
                garray = avlArray.getJSONObject(i).getJSONArray("Flights");
                for (int j = 0; j < garray.length(); j++) {
                    gTemp1 = garray.getJSONObject(j);
                    String flightnumber1 = gTemp1.getString("FlightNumber");
                    flightNumbers1 = flightNumbers1 + flightnumber1 + "~";
                    String airlineName1 = gTemp1.getString("AirlineName");
                    airlineName = airlineName + airlineName1 + "~";
                    onwardCategories.add(gTemp1.getString("AirlineCategory"));
                    onwardStops.add(gTemp1.getString("Stops"));
                }
            }
            String rairline_name = "";
            String rflight_number = "";
            for (int i = 0; i < avlArray1.length(); i++) {
                garray1 = avlArray1.getJSONObject(i).getJSONArray("Flights");
                for (int j = 0; j < garray1.length(); j++) {
                    gTemp2 = garray1.getJSONObject(j);
                    String flightnumber2 = gTemp2.getString("FlightNumber");
                    rflight_number = rflight_number + flightnumber2 + "~";
                    String airlineName2 = gTemp2.getString("AirlineName");
                    rairline_name = rairline_name + airlineName2 + "~";
                    returnCategories.add(gTemp2.getString("AirlineCategory"));
                    returnStops.add(gTemp2.getString("Stops"));
                }
            }
            // split drops the trailing empty piece, so "A~B~A~" becomes [A, B, A]; with no
            // flights, "" splits to [""], which yields a single box with empty text.
            String[] airlineNamesArray = airlineName.split("~");
            String[] rairline_namesArr = rairline_name.split("~");

            for (int t = 0; t < airlineNamesArray.length; t++)
                airlineNames.add(airlineNamesArray[t]);
            for (int t = 0; t < rairline_namesArr.length; t++)
                returnAirlines2.add(rairline_namesArr[t]);

            // Remove duplicate airline names
            HashSet<String> hashSet = new HashSet<String>(airlineNames);
            airlineNames.clear();
            airlineNames.addAll(hashSet);

            HashSet<String> hashSet2 = new HashSet<String>(returnAirlines2);
            returnAirlines2.clear();
            returnAirlines2.addAll(hashSet2);
            // The list prints as "[A, B]"; after the brackets are replaced, trimmed and split on
            // ",", the parts are "A" and " B". Every part after the first keeps a leading space,
            // so database calls trim the name while onwardAirlines stores it as it stands.
            final String[] flightids = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
            //create linear layout programatically
            LinearLayout selectedFlights = new LinearLayout(this);
            selectedFlights.setOrientation(LinearLayout.HORIZONTAL);

            final String[] rflightids = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");
            //create linear layout programatically
            LinearLayout selectedFlights1 = new LinearLayout(this);
            selectedFlights1.setOrientation(LinearLayout.HORIZONTAL);

            new StringBuilder().append("").append(airlineNames.toString());
            new StringBuilder().append("").append(returnAirlines2.toString());

            for (int s = 0; s < flightids.length; s++) {
                // Box ids start at 100; the return panel reuses the same ids 100, 101 and so on.
                checkBoxes[s] = new CheckBox(this);
                checkBoxes[s].setText(flightids[s]);
                checkBoxes[s].setId(s + 100);
                checkBoxes[s].setChecked(true);
                // Every box starts checked and listed; the stored statuses applied further down
                // may uncheck it, which fires its listener.
                onwardAirlines.add(checkBoxes[s].getText().toString());
                checkBoxes[s].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                l1.addView(checkBoxes[s]);
                // A status row of "1" is inserted only when the trimmed name has none, so a box
                // unchecked in an earlier session keeps its "0".
                Cursor checkCursor = airlineDb.getFlightCheckByName(checkBoxes[s].getText().toString().trim());
                if (checkCursor.getCount() == 0) {
                    airlineDb.insertFlightCheck(flightids[s].trim(), "1");
                }
                checkCursor.close();
                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // Copies the loop index so the listener can find its own box.
                int finalS = s;
                checkBoxes[s].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        airlineNames.clear();
                        if (b == true) {
                            // Only an actual change fires this listener, so a name is re-added
                            // only after it was removed on an uncheck.
                            onwardAirlines.add(checkBoxes[finalS].getText().toString());
                            new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                    .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                    .append("--").append(onwardAirlines.toString());

                            // Checking a box whose text is exactly "ALL" checks every onward box;
                            // each box that changes fires this listener and adds its own name.
                            if (checkBoxes[finalS].getText().equals("ALL")) {
                                for (int k = 0; k < flightids.length; k++) {
                                    checkBoxes[k].setChecked(true);
                                }
                            }
                            // The status is stored as "1" or "0", keyed by the trimmed airline
                            // name.
                            boolean isUpdate = airlineDb.updateFlightCheckStatus(checkBoxes[finalS].getText().toString().trim(), "1");
                            new StringBuilder().append("").append(isUpdate);

                        } else {
                            boolean isUpdate = airlineDb.updateFlightCheckStatus(checkBoxes[finalS].getText().toString().trim(), "0");
                            new StringBuilder().append("").append(isUpdate);

                            // Unchecking any box also unchecks box 0 when its text is "ALL", which
                            // runs this branch again for box 0.
                            if (checkBoxes[0].getText().equals("ALL")) {
                                checkBoxes[0].setChecked(false);
                            }

                            // remove() drops the first matching name; when the list is already
                            // empty, nothing is removed and a toast is shown.
                            if (onwardAirlines.size() > 0) {
                                onwardAirlines.remove(checkBoxes[finalS].getText().toString());
                                new StringBuilder().append("--").append(checkBoxes[finalS].getText().toString());
                            } else {
                                new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                        .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                        .append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            // The return panel repeats the onward steps with returnCheckBoxes, returnAirlines and
            // the return status table.
            for (int s = 0; s < rflightids.length; s++) {
                returnCheckBoxes[s] = new CheckBox(this);
                returnCheckBoxes[s].setText(rflightids[s]);
                returnCheckBoxes[s].setId(s + 100);
                returnCheckBoxes[s].setChecked(true);
                returnAirlines.add(returnCheckBoxes[s].getText().toString());
                returnCheckBoxes[s].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                l2.addView(returnCheckBoxes[s]);
                Cursor checkCursor = airlineDb.getFlightCheckReturnByName(returnCheckBoxes[s].getText().toString().trim());
                if (checkCursor.getCount() == 0) {
                    airlineDb.insertFlightCheckReturn(rflightids[s].trim(), "1");
                }
                checkCursor.close();
                new StringBuilder().append(" -----").append(returnAirlines.toString());
                int finalS = s;
                returnCheckBoxes[s].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Every return checkbox change clears returnAirlines2, much as the onward
                        // listener clears airlineNames.
                        returnAirlines2.clear();
                        if (b == true) {
                            returnAirlines.add(returnCheckBoxes[finalS].getText().toString());
                            new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                    .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                    .append("--").append(onwardAirlines.toString());

                            // Checking the box whose text is exactly "ALL" checks every return
                            // box, and each box that changes adds its own name through this
                            // listener.
                            if (returnCheckBoxes[finalS].getText().equals("ALL")) {
                                for (int k = 0; k < rflightids.length; k++) {
                                    returnCheckBoxes[k].setChecked(true);
                                }
                            }
                            boolean isUpdate = airlineDb.updateFlightCheckReturnStatus(returnCheckBoxes[finalS].getText().toString().trim(), "1");
                            new StringBuilder().append("").append(isUpdate);

                        } else {
                            boolean isUpdate = airlineDb.updateFlightCheckReturnStatus(returnCheckBoxes[finalS].getText().toString().trim(), "0");
                            new StringBuilder().append("").append(isUpdate);

                            // Unchecking any return box also unchecks return box 0 when its text
                            // is "ALL".
                            if (returnCheckBoxes[0].getText().equals("ALL")) {
                                returnCheckBoxes[0].setChecked(false);
                            }

                            if (returnAirlines.size() > 0) {
                                returnAirlines.remove(returnCheckBoxes[finalS].getText().toString());
                                new StringBuilder().append("--").append(returnCheckBoxes[finalS].getText().toString());
                            } else {
                                new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                        .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                        .append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            new StringBuilder().append("----").append(airlineFilterList.toString());

            // Restore the saved checked states of the onward airlines
            Cursor onwardPolltnKeyCursor = airlineDb.getFlightCheckStatuses();
            String[] onwardFlightNumberArray = new String[onwardPolltnKeyCursor.getCount()];

            String[] onwardPolltnKeyList = new String[onwardPolltnKeyCursor.getCount()];
            int b = 0;
            while (onwardPolltnKeyCursor.moveToNext()) {
                // The status is read from the "Satus" column of each row, in cursor order.
                String temp = onwardPolltnKeyCursor.getString(onwardPolltnKeyCursor.getColumnIndex("Satus"));
                new StringBuilder().append("--Status-222-").append(temp);
                onwardPolltnKeyList[b] = temp;

                b++;
            }

            if (onwardPolltnKeyCursor.getCount() != 0) {
                for (int i = 0; i < onwardPolltnKeyCursor.getCount(); i++) {
                    String tempKeyCondition = onwardPolltnKeyList[i];
                    new StringBuilder().append("--Status--").append(tempKeyCondition);

                    // Only "1" leaves a box checked; any other stored value unchecks it.
                    if (tempKeyCondition.equals("1")) {
                        checkBoxes[i].setChecked(true);
                        new StringBuilder().append("--TRUE--").append(checkBoxes[i].getText().toString());
                    } else {
                        checkBoxes[i].setChecked(false);
                        new StringBuilder().append("--FALSE--").append(checkBoxes[i].getText().toString());
                    }
                }
            }
            onwardPolltnKeyCursor.close();

            // Restore the saved checked states of the return airlines
            returnPolltnKeyCursor = airlineDb.getFlightCheckReturnStatuses();
            String[] returnFlightNumberArray = new String[returnPolltnKeyCursor.getCount()];

            returnPolltnKeyList = new String[returnPolltnKeyCursor.getCount()];

            c = 0;
        } catch (JSONException err) {
            return;
        }
        try {
            while (returnPolltnKeyCursor.moveToNext()) {

                String temp = returnPolltnKeyCursor.getString(returnPolltnKeyCursor.getColumnIndex("Satus"));
                new StringBuilder().append("--Status-222-").append(temp);

                // c counts the rows read, and each stored status lands at the same index as its
                // row.
                returnPolltnKeyList[c] = temp;
                c++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        }

        try {
            // Uses the same index pairing as the onward restore, this time with returnCheckBoxes.
            if (returnPolltnKeyCursor.getCount() != 0) {
                for (int i = 0; i < returnPolltnKeyCursor.getCount(); i++) {
                    String tempKeyCondition = returnPolltnKeyList[i];
                    new StringBuilder().append("--Status--").append(tempKeyCondition);

                    if (tempKeyCondition.equals("1")) {
                        returnCheckBoxes[i].setChecked(true);
                        new StringBuilder().append("--TRUE--").append(returnCheckBoxes[i].getText().toString());
                    } else {
                        returnCheckBoxes[i].setChecked(false);
                        new StringBuilder().append("--FALSE--").append(returnCheckBoxes[i].getText().toString());
                    }
                }
            }
            returnPolltnKeyCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        }
        // Done passes each direction's filters as plain strings; onwardAirlines [A, B] becomes "A,
        // B", and the stops and categories lists carry one value per flight.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder().append("===myMin1==").append(returnMinPrice);
                new StringBuilder().append("====myMax1=").append(returnMaxPrice);
                new StringBuilder().append("===myMin2==").append(returnMinTime);
                new StringBuilder().append("===myMax2==").append(returnMaxTime);
                new StringBuilder().append("===po1==").append(returnAirlines);
                filterAndShowFlights(minPrice == null ? firstFare : savedMinAmount, minPrice == null ? lastFare : savedMaxAmount, minTimeText, maxTimeText,
                        onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                        onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                loadFilteredFlights2(maxPrice == null ? minAmountText : childrenQueryMin, maxPrice == null ? maxAmountText : childrenQuery, minArrivalHour, maxArrivalText,
                        returnAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                        returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                        .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                        .append("--").append(onwardAirlines.toString());

                // The selected airlines are saved without brackets, for example "A, B", under "PO"
                // for onward and "PO1" for return.
                sessionStore.putString("PO", onwardAirlines.toString().replace("[", "").replace("]", ""));
                sessionStore.putString("PO1", returnAirlines.toString().replace("[", "").replace("]", ""));

                // The popup is hidden rather than dismissed; the next call to showFilterDialog
                // replaces its content anyway.
                progressDialog.hide();
            }
        });

        // The transparent window background lets the layout's own background show, and show() runs
        // last, after both panels and all listeners are set up.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }
    /*
    * Drives a round-trip flight results screen. loadFlightResults reads the stored availability JSON
    * and collects the distinct stop counts, airline categories and airline names. It then sets the
    * stop filter checkboxes, calls filterFlights and builds one airline checkbox per name. The fields
    * are shared state: responseJson, _fAvail_jsono, sp_prefs, progressDialog and the filter views
    * must be set before the methods that read them run. Checkbox listeners keep onwardAirlines_round
    * and allarlnamlist in step with the user's choices. Dialogs share the selected flights as a text
    * message, show an info popup that returns to the search screen, and confirm logout.
    */

    LinearLayout checkboxContainer;
    ArrayList<String> onwardAirlines_round;
    ArrayList<String> selectedItems;
    Typeface font3;
    String mobileNumber;
    /**
     * firstFlag, secondFlag and thirdFlag are boxed Booleans, so they stay null until assigned;
     * unboxing one before that throws a NullPointerException.
     */
    Boolean firstFlag;
    RecyclerView flight_list_round;
    Boolean secondFlag;
    CheckBox filterr;
    Boolean thirdFlag;
    CheckBox filter1;
    CheckBox filter2;
    CheckBox filter3;
    LinearLayout mainLayout;
    SharedPreferences spre;
    MoneyPrefs sp_prefs;
    String fromcity;
    String tocity;
    String infoText = "";
    String resultText = "";
    /**
     * Must hold a "_FAvail" array before loadFlightResults runs, or the load stops at its first
     * lookup.
     */
    JSONObject _fAvail_jsono = new JSONObject();
    ArrayList<String> myStopsList = new ArrayList<>();
    ArrayList<String> myCategoryList = new ArrayList<>();
    ArrayList<String> allarlnamlist = new ArrayList<>();
    /**
     * loadFlightResults only checks that this holds a "ResultCode" key and reads nothing else from
     * it.
     */
    JSONObject responseJson = new JSONObject();
    /**
     * Holds the airline checkboxes in the same order as the airline name array built in
     * loadFlightResults; listeners inspect slot 0 for an "ALL" entry.
     */
    /**
     * When this is "T" and there is only one distinct stop count, the other stop filters are
     * disabled rather than just made unclickable.
     */
    JSONArray _ffair_array = new JSONArray();
    JSONObject flight_details = new JSONObject();

    public void buildFlightMessage(String toNumber) {
        // Reads the static selection kept by FlightAvailabilityAdapter and re-parses its text
        // form, so later changes to that object are not seen.
        String jso = FlightAvailabilityAdapter.selectedFlightsJson.toString();
        List<String> msg2 = new ArrayList<String>();
        try {
            JSONArray sfa = new JSONArray(jso);
            for (int sf = 0; sf < sfa.length(); sf++) {
                // Each flight adds a numbered header, its fields with asterisks around most
                // values, and blank "  " entries as separators.
                msg2.add((sf + 1) + ") " + "\u2708" + " *" +
                        sfa.getJSONObject(sf).getString("FlightNo") + "*");
                msg2.add("  ");
                msg2.add(sfa.getJSONObject(sf).getString("ORG") + " -");
                msg2.add(sfa.getJSONObject(sf).getString("DES"));
                msg2.add("  ");
                msg2.add(sfa.getJSONObject(sf).getString("OrgDate"));
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("OrgTime") + "*");
                msg2.add("  ");
                msg2.add(sfa.getJSONObject(sf).getString("DesDate"));
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("DesTime") + "*");
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("Baggage") + "*");
                msg2.add("  ");
                msg2.add("*" + "\u20B9" + " " + sfa.getJSONObject(sf).getString("Fare") + "*");
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("Stops") + "*");
                msg2.add("  ");
                msg2.add("*" + sfa.getJSONObject(sf).getString("Refund") + "*");
                msg2.add("\n" + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String msg3 = msg2.toString();
        // List.toString joins entries with ", ". Removing the brackets and commas leaves spaces
        // between them. For example, ["1) X", "  ", "A -"] becomes "1) X    A -".
        String msg4 = msg3.replace("[", "").replace("]", "").replace(",", "");
        shareViaWhatsApp(msg4, toNumber);
    }

    public void showWhatsAppDialog() {
        // Reuses the progressDialog field as the popup, so that dialog must already exist; its
        // earlier content view is replaced.
        progressDialog.setContentView(R.layout.pop_whatsapp);
        progressDialog.setCancelable(false);

        Button but_Send = (Button) progressDialog
                .findViewById(R.id.but_Send);
        Button but_CANCEL = (Button) progressDialog
                .findViewById(R.id.but_CANCEL);
        final EditText Number = (EditText) progressDialog.findViewById(R.id.Number);

        but_Send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mobileNumber = Number.getText().toString().trim();
                // Only the trimmed length is tested. "98765" gets the toast and the dialog stays
                // open; any text of 10 or more characters is sent.
                if (mobileNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(),
                            "Enter valid mobile " + "number.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    buildFlightMessage(mobileNumber);
                    progressDialog.dismiss();
                }

            }

        });

        but_CANCEL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.dismiss();

            }

        });
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

    }

    protected void showInfoPopup(String err) {
        // The toast is only a notice; the popup below is built and shown whether or not the
        // network is available.
        if (!isNetworkAvailable()) {
            Toast.makeText(
                    getApplicationContext(),
                    "Internet connection has been disconnected...",
                    Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                FlightListRoundTrip.this);

        builder.setCancelable(false);
        LinearLayout lyt = new LinearLayout(this);
        lyt.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout list = new RelativeLayout(this);
        list.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams rlparmstxvp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(rlparmstxvp);
        title.setGravity(Gravity.CENTER_VERTICAL);
        rlparmstxvp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView imgview = new TextView(this);

        // The APP-Name preference picks the title text, colour and logo. For any other value the
        // title stays empty and imgview has no background.
        if (sp_prefs.getString("APP-Name").equals("Riya")) {

            title.setText("Riya Apps");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            imgview.setBackgroundResource(R.drawable.ic_riya_logo);

        } else if (sp_prefs.getString("APP-Name").equals("Travrays")) {

            title.setText(getString(R.string.popup_title));
            title.setTextColor(getResources().getColor(
                    R.color.popup_title_text_color));
            imgview.setBackgroundResource(R.drawable.travrays);

        }
        // The title is 25 pixels tall regardless of
        // screen density.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams rlparmsimg = new RelativeLayout.LayoutParams(
                80, 80);
        rlparmsimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgview.setLayoutParams(rlparmsimg);

        list.addView(title);
        list.addView(imgview);
        lyt.addView(list);

        TextView errtext = new TextView(this);
        LinearLayout.LayoutParams paramsTextEt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errtext.setLayoutParams(paramsTextEt);

        errtext.setPadding(40, 10, 40, 10);
        errtext.setGravity(Gravity.CENTER);
        errtext.setText(err);
        lyt.addView(errtext);

        builder.setView(lyt);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ok leaves this screen for Riya_Flight_Search and also dismisses the shared
                // progressDialog.
                Intent a = new Intent(FlightListRoundTrip.this,
                        Riya_Flight_Search.class);
                startActivity(a);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);
                progressDialog.dismiss();
            }
        });
        AlertDialog al = builder.create();
        al.show();

    }

    protected void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                FlightListRoundTrip.this);

        builder.setCancelable(false);
        LinearLayout lyt = new LinearLayout(this);
        lyt.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout list = new RelativeLayout(this);
        list.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams rlparmstxvp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(rlparmstxvp);
        title.setGravity(Gravity.CENTER_VERTICAL);
        rlparmstxvp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView imgview = new TextView(this);

        if (sp_prefs.getString("APP-Name").equals("Riya")) {

            title.setText("Logout");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            imgview.setBackgroundResource(R.drawable.ic_riya_logo);

        } else if (sp_prefs.getString("APP-Name").equals("Travrays")) {

            title.setText("Logout");
            title.setTextColor(getResources().getColor(
                    R.color.popup_title_text_color));
            imgview.setBackgroundResource(R.drawable.reallogo);

        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams rlparmsimg = new RelativeLayout.LayoutParams(
                80, 80);
        rlparmsimg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgview.setLayoutParams(rlparmsimg);

        list.addView(title);
        list.addView(imgview);
        lyt.addView(list);

        TextView errtext = new TextView(this);
        LinearLayout.LayoutParams paramsTextEt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errtext.setLayoutParams(paramsTextEt);

        errtext.setPadding(40, 10, 40, 10);
        errtext.setGravity(Gravity.CENTER);
        errtext.setText("Do you want to Logout");
        lyt.addView(errtext);

        builder.setView(lyt);
        // The labels are swapped against the button roles: the positive button says "No" and only
        // closes, while the negative "Yes" button logs out.
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent a = new Intent(FlightListRoundTrip.this, Login.class);
                        // CLEAR_TASK together with NEW_TASK starts Login in a fresh task, so Back
                        // from Login does not return to this screen.
                        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(a);

                    }
                });
        AlertDialog al = builder.create();
        al.show();

    }

    /**
     * Fills the stop, category and airline lists from _fAvail_jsono, sets the stop filters and
     * builds the airline checkboxes. Every failure, including a JSONException from a missing key
     * or a NullPointerException from an unset view or list, lands in the final catch and ends the
     * load silently.
     */
    public void loadFlightResults() {
        myStopsList.clear();
        myCategoryList.clear();

        // Missing keys give null for the cities and trip type.
        spre = getSharedPreferences("share", Context.MODE_PRIVATE);
        fromcity = spre.getString("Fromcity", null);
        tocity = spre.getString("Tocity", null);
        tripType = spre.getString("TripType", null);

        try {

            // Each lookup throws when the response lacks the key, which ends the load
            parsedResponse.getString("ResultCode");

            availabilityJson.getJSONArray("_FAvail");

            _ffair_array = availabilityJson.getJSONArray("_FAvail");

            // Fails the whole load unless the "FLO-Length" preference parses as a JSON array; the
            // length itself is discarded.
            new JSONArray(sp_prefs.getString("FLO-Length")).length();
            String _inner_record = "", _airlinename_record = "";

            // Each _FAvail entry carries a "Flights" array. Every flight adds its number and
            // airline name, each followed by "~", plus one category and one stop count, so the
            // lists keep duplicates until the sets below.
            for (int a = 0; a < _ffair_array.length(); a++) {
                JSONArray flylout = _ffair_array.getJSONObject(a).getJSONArray(
                        "Flights");

                for (int b = 0; b < flylout.length(); b++) {
                    JSONObject indexobj = flylout.getJSONObject(b);

                    _inner_record = _inner_record
                            + (indexobj.getString("FlightNumber")) + "~";
                    _airlinename_record = _airlinename_record
                            + (indexobj.getString("AirlineName")) + "~";

                    myCategoryList.add(indexobj.getString("AirlineCategory"));
                    myStopsList.add(indexobj.getString("Stops"));

                }

            }

            // Passing through a HashSet removes duplicates but leaves the order unspecified, so
            // the filter text and checkbox order may differ between runs.
            HashSet<String> stops = new HashSet<String>();

            stops.addAll(myStopsList);

            myStopsList.clear();

            myStopsList.addAll(stops);

            HashSet<String> categories = new HashSet<String>();

            categories.addAll(myCategoryList);

            myCategoryList.clear();

            myCategoryList.addAll(categories);

            // The number of distinct stop counts decides which stop filters stay clickable
            if ((myStopsList.size() - 1) == 0) {

                if (tripFlag.equals("T")) {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);

                    oneStopCheckBox.setEnabled(false);
                    premiumCheck.setEnabled(false);
                    refundableCheck.setEnabled(false);
                } else {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);

                    oneStopCheckBox.setClickable(false);
                    premiumCheck.setClickable(false);
                    refundableCheck.setClickable(false);
                }

            } else if ((myStopsList.size() - 1) == 1) {

                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);

                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(false);
                refundableCheck.setClickable(false);

            } else if ((myStopsList.size() - 1) == 2) {

                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(false);

            } else if ((myStopsList.size() - 1) > 2) {
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(true);
                refundableCheck.setChecked(true);

            }

            filterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });
            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });
            premiumCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });
            refundableCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });

            // "A~B~A~" splits to ["A","B","A"] because String.split drops trailing empty strings.
            // Names left in allarlnamlist by an earlier call are merged by the set below.
            String[] _airline_string = _airlinename_record.split("~");

            for (int f = 0; f < _airline_string.length; f++) {
                allarlnamlist.add(_airline_string[f]);

            }
            HashSet<String> air_list = new HashSet<String>();

            air_list.addAll(allarlnamlist);

            allarlnamlist.clear();

            allarlnamlist.addAll(air_list);

            // Passes fixed literal values, then each list as its toString with the brackets
            // removed, so [X, Y] is sent as "X, Y".
            filterFlights("0", "1000000000", "0", "24",
                    allarlnamlist.toString().trim().replace("[", " ")
                            .replace("]", " ").trim(), myStopsList.toString()
                            .trim().replace("[", " ").replace("]", " ").trim(),
                    myCategoryList.toString().trim().replace("[", " ")
                            .replace("]", " ").trim());

            // Splitting "X, Y" on "," gives ["X", " Y"], so every name after the first keeps a
            // leading space in its checkbox text.
            final String[] array = allarlnamlist.toString().replace("[", " ")
                    .replace("]", " ").trim().split(",");

            LinearLayout ll_host = new LinearLayout(this);
            ll_host.setOrientation(LinearLayout.HORIZONTAL);

            // The leg's boxes from an earlier call leave the container before its new ones come in.
            for (CheckBox box : checkBoxes) {
                checkBoxContainer.removeView(box);
            }
            // One checkbox per distinct airline name
            for (int k = 0; k < array.length; k++) {
                checkBoxes[k] = new CheckBox(this);

                checkBoxes[k].setText(array[k]);
                // Ids start at 100, so the k-th airline box has id k + 100.
                checkBoxes[k].setId((k) + 100);
                checkBoxes[k].setChecked(true);
                // Every airline starts out selected, so onwardAirlines_round holds all names after
                // the loop. It is never cleared here, so names from earlier calls stay in it.
                onwardAirlines.add(checkBoxes[k].getText().toString());
                checkBoxContainer.addView(checkBoxes[k]);

                final int index = k;

                checkBoxes[index]
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {

                                // Any check change replaces allarlnamlist. After a check it holds
                                // only that one name; after an uncheck it stays empty.
                                allarlnamlist.clear();
                                if (isChecked == true) {

                                    // ArrayList.add does not test membership, so re-checking a
                                    // name that is already present adds a second copy.
                                    onwardAirlines.add(checkBoxes[index]
                                            .getText().toString());

                                    allarlnamlist.add(checkBoxes[index]
                                            .getText().toString());

                                    if (checkBoxes[index].getText().equals(
                                            "ALL")) {
                                        // Checking each box fires its own listener, which adds its
                                        // name again and resets allarlnamlist to that box's name.
                                        for (int i = 0; i < array.length; i++) {
                                            checkBoxes[i].setChecked(true);
                                        }
                                    }
                                }

                                else {
                                    // Unchecking any box also clears an "ALL" box at index 0,
                                    // which fires that box's listener in turn.
                                    if (checkBoxes[0].getText().equals("ALL")) {
                                        checkBoxes[0].setChecked(false);
                                    }
                                    if (onwardAirlines.size() <= 0) {

                                        Toast.makeText(getApplicationContext(),
                                                "Plz Fill Checkbox",
                                                Toast.LENGTH_SHORT).show();

                                    } else {
                                        // ArrayList.remove(Object) drops only the first matching
                                        // copy, so a name added twice needs two unchecks to leave
                                        // the list.
                                        onwardAirlines
                                                .remove(checkBoxes[index]
                                                        .getText().toString());

                                    }
                                }
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /*
    * Builds the airline and stop filter controls for a round-trip flight list from two availability
    * responses, one for the outward leg and one for the return. populateOutboundFlights reads
    * availabilityJson and populateReturnFlights reads availabilityResponse; each walks every
    * journey's Flights array, collects airline names, stop values and categories, and removes
    * duplicates through a HashSet. It then sets the four stop check boxes from how many distinct stop
    * values were found, passes the joined lists to an availability call, and adds one pre-checked box
    * per airline to checkBoxContainer. Both methods need parsedResponse to hold a ResultCode and the
    * views and sessionStore to be assigned first, and they share the four stop boxes and the
    * container, so the later call decides their final state. Pressing back resets three session
    * values before the activity closes.
    */

    /**
     * Loaded from the "share" preferences on every populate call; null when the key is absent
     * because null is the default passed to getString.
     */
    /**
     * Parent that receives one generated check box per airline; both populate methods add to it,
     * so outward and return boxes end up side by side.
     */
    LinearLayout checkBoxContainer;
    /**
     * Airline labels currently ticked for the outward leg; the box listeners add on check and
     * remove one occurrence on uncheck, so a label can appear more than once.
     */
    /**
     * Airline labels currently ticked for the return leg, kept the same way as onwardAirlines but
     * fed by returnCheckBoxes.
     */
    /**
     * First of four stop filter boxes; which of them are clickable or checked is decided by the
     * number of distinct Stops values in the last parsed response.
     */
    Boolean clickStatus;
    CheckBox premiumCheck;
    Boolean directFilterApplied;
    CheckBox refundableCheck;
    String minPriceVal = "";
    String maxPriceVal = "";
    /**
     * Outward availability response; populateOutboundFlights reads its "_FAvail" array of
     * journeys.
     */
    /**
     * Return availability response; populateReturnFlights reads its "_FAvail" array of journeys.
     */

    /**
     * After populateOutboundFlights runs, holds each distinct Stops value once, in HashSet order
     * rather than response order.
     */
    /**
     * Distinct outward airline names; joined into the availability call and split back into check
     * box labels.
     */
    /**
     * Distinct return airline names, used like airlineNames but for the return leg.
     */

    /**
     * Must contain a "ResultCode" key; both populate methods read it first and stop in their catch
     * if it is missing.
     */
    JSONObject parsedResponse = new JSONObject();
    /**
     * Fixed capacity of 100 outward airline boxes; the loop that fills it stays in range only
     * while there are at most 100 distinct names.
     */
    /**
     * Compared with "T" when only one stop value exists, choosing between disabling the other stop
     * boxes or just making them unclickable.
     */
    /**
     * Set by populateReturnFlights to the return "_FAvail" array and kept after the method
     * returns.
     */
    JSONObject parsedResponse1 = new JSONObject();
    String autoSelect = "";

    /**
     * Clears the outward lists first so that calling this again rebuilds them from the current
     * response instead of appending to the old one.
     */
    public void populateOutboundFlights()
    {   onwardStops.clear();
        onwardCategories.clear();
        onwardAirlines.clear();

        preferences = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination=preferences.getString("Tocity",null);
        tripType=preferences.getString("TripType",null);

        int i = 0;

        try {
            // org.json throws JSONException when the key is absent, so this line works as a guard
            // that skips all the filter building below.
            parsedResponse.getString("ResultCode");

            JSONArray result = availabilityJson.getJSONArray("_FAvail");
            String length = result.length() + "";
            // The parsed array is not used further, but if the stored text is not a valid JSON
            // array the constructor throws and the method ends in the catch.
            JSONArray resultJouney = new JSONArray(sessionStore.getString("FLO-Length"));
            String flightName=""; String airlineName="";

            // Each element of "_FAvail" is one journey with its own Flights array; every segment
            // contributes its name, category and stop value. Names are joined with a trailing "~",
            // for example "AI~6E~AI~".
            for (i = 0; i < result.length(); i++) {
                JSONArray resultFlight = result.getJSONObject(i).getJSONArray("Flights");

                for (int k = 0; k < resultFlight.length(); k++) {

                    JSONObject jsonObject=resultFlight.getJSONObject(k);
                    flightName+=jsonObject.getString("FlightNumber")+"~";
                    airlineName+=jsonObject.getString("AirlineName")+"~";
                    onwardCategories.add(jsonObject.getString("AirlineCategory"));
                    onwardStops.add(jsonObject.getString("Stops"));
                }
            }

            // Running the stops through a HashSet keeps each value once; for stops 0, 1, 0 the
            // list becomes two entries in no fixed order.
            Set<String> set=new HashSet<>();
            set.addAll(onwardStops);
            onwardStops.clear();

            onwardStops.addAll(set);

            // One less than the number of distinct stop values, so 0 means every flight has the
            // same stop value; with stops {0, 1} it is 1.
            int size=onwardStops.size()-1;

            new StringBuilder().append(onwardStops.size()).append("---").append(onwardStops.toString());
            Set<String> onwardCategoriesHashset=new HashSet<>();

            onwardCategoriesHashset.addAll(onwardCategories);

            onwardCategories.clear();
            onwardCategories.addAll(onwardCategoriesHashset);
            // Enable the stop filters according to the number of distinct stop counts
            if(size==0)
            {new StringBuilder().append("").append(onwardStops.toString());

                // When tripFlag is "T" the other boxes are disabled; otherwise they stay enabled
                // but cannot be clicked.
                if (tripFlag.equals("T")) {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    premiumCheck.setEnabled(false);
                    refundableCheck.setEnabled(false);

                } else {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    premiumCheck.setClickable(false);
                    refundableCheck.setClickable(false);
                }
            }
            else if(size==1)
            {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(false);
                refundableCheck.setClickable(false);
            }
            else if(size==2) {

                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(false);
            }
            else if (size>2)
            {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(true);
                refundableCheck.setChecked(true);
            }
            // setOnClickListener keeps one listener per view, so each populate call replaces the
            // handlers set by the previous call.
            filterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });
            premiumCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            refundableCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();

                }
            });

                    // String.split drops the trailing empty piece, so "AI~6E~AI~" gives three
                    // names. A response with no segments leaves airlineName empty, and splitting
                    // it yields a single empty name.
                    String flightNamesArray[] = airlineName.split("~");

                    for( i =0;i<flightNamesArray.length;i++)
                    {
                        airlineNames.add(flightNamesArray[i]);

                    }

                    // Removes repeated airline names; for AI, 6E, AI the list becomes two names in
                    // HashSet order.
                    Set<String> hashSet = new HashSet<>();
                    hashSet.addAll(airlineNames);
                    airlineNames.clear();

                    airlineNames.addAll(hashSet);
                    // Each list is turned into plain text by swapping the brackets of its toString
                    // for spaces and trimming, for example [AI, 6E] becomes "AI, 6E".
                    filterAndShowFlights("0", "1000000000", "0", "24",
                            airlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

            // Splitting the joined text on commas keeps the space that followed each comma, so
            // "AI, 6E" gives the labels "AI" and " 6E".
            String[] CheckboxText = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");

            new LinearLayout(this).setOrientation(LinearLayout.HORIZONTAL);
            // The leg's boxes from an earlier call leave the container before its new ones come in.
            for (CheckBox box : checkBoxes) {
                checkBoxContainer.removeView(box);
            }
            for (int c = 0; c < CheckboxText.length; c++) {

                // Box ids start at 100, so the third airline's box gets id 102.
                checkBoxes[c] = new CheckBox(this);
                checkBoxes[c].setText(CheckboxText[c]);
                checkBoxes[c].setId(c + 100);

                // Boxes are checked before the listener is attached, so this initial setChecked
                // does not fire onCheckedChanged, and onwardAirlines is filled directly instead.
                checkBoxes[c].setChecked(true);
                onwardAirlines.add(checkBoxes[c].getText().toString());
                checkBoxContainer.addView(checkBoxes[c]);

                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // Copied into a final local so the anonymous listener can capture which box it
                // belongs to.
                final int index = c;
                checkBoxes[c].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // airlineNames is emptied on every change and then holds at most the one
                        // label just checked.
                        airlineNames.clear();

                        if (b == true) {
                            onwardAirlines.add(checkBoxes[index].getText().toString());
                            airlineNames.add(checkBoxes[index].getText().toString());
                            new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                            // Checking a box labelled "ALL" checks every generated box; each
                            // setChecked that changes state runs this listener again and adds that
                            // label to onwardAirlines.
                            if (checkBoxes[index].getText().equals("ALL")) {

                                for (int k = 0; k < CheckboxText.length; k++) {
                                    checkBoxes[k].setChecked(true);
                                }
                            }
                        } else {
                            // Unchecking any box also unchecks a leading "ALL" box, which
                            // re-enters this listener with b false for that box.
                            if (checkBoxes[0].getText().equals("ALL")) {
                                checkBoxes[0].setChecked(false);
                            }

                            // remove(Object) drops only the first matching label. When the list is
                            // already empty nothing is removed and a toast asks the user to tick a
                            // box.
                            if (onwardAirlines.size() > 0) {
                                onwardAirlines.remove(checkBoxes[index].getText().toString());
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());

                            } else {
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as populateOutboundFlights but over availabilityResponse, filling the
     * return lists and returnCheckBoxes; onwardAirlines is not cleared here.
     */
    public void populateReturnFlights()
    {

        // returnAirlines2 and returnAirlines are not cleared here, so a second call adds the new
        // names to the ones already held.
        returnStops.clear();
        returnCategories.clear();

        preferences = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination=preferences.getString("Tocity",null);
        tripType=preferences.getString("TripType",null);

        int i = 0;

        try {
            // A missing ResultCode throws here and skips the rest of the return filter setup.
            parsedResponse.getString("ResultCode");

            JSONArray result = availabilityResponse.getJSONArray("_FAvail");
            flightsArray = availabilityResponse.getJSONArray("_FAvail");
            JSONArray resultJouney = new JSONArray(sessionStore.getString("FLO-Length"));
            String flightName=""; String airlineName="";

            // Loops over flightsArray, which now holds the same "_FAvail" array as result,
            // collecting the return leg's segment names, categories and stop values.
            for (i = 0; i < flightsArray.length(); i++) {
                JSONArray resultFlight = flightsArray.getJSONObject(i).getJSONArray("Flights");

                for (int k = 0; k < resultFlight.length(); k++) {

                    JSONObject jsonObject=resultFlight.getJSONObject(k);
                    flightName+=jsonObject.getString("FlightNumber")+"~";
                    airlineName+=jsonObject.getString("AirlineName")+"~";
                    returnCategories.add(jsonObject.getString("AirlineCategory"));
                    returnStops.add(jsonObject.getString("Stops"));
                }
            }

            // Deduplicates the return stop values; size below is their count minus one and picks
            // the stop box branch exactly as in the outward method.
            Set<String> set=new HashSet<>();
            set.addAll(returnStops);
            returnStops.clear();

            returnStops.addAll(set);

            int size=returnStops.size()-1;

            new StringBuilder().append(returnStops.size()).append("---").append(returnStops.toString());
            // This block deduplicates onwardCategories, while returnCategories is passed to the
            // call below with its repeats kept.
            Set<String> onwardCategoriesHashset=new HashSet<>();

            onwardCategoriesHashset.addAll(onwardCategories);

            onwardCategories.clear();
            onwardCategories.addAll(onwardCategoriesHashset);
            // Enable the stop filters according to the number of distinct stop counts
            if(size==0)
            {new StringBuilder().append("").append(returnStops.toString());

                if (tripFlag.equals("T")) {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    premiumCheck.setEnabled(false);
                    refundableCheck.setEnabled(false);

                } else {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    premiumCheck.setClickable(false);
                    refundableCheck.setClickable(false);
                }
            }
            else if(size==1)
            {
                new StringBuilder().append("").append(returnStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(false);
                refundableCheck.setClickable(false);
            }
            else if(size==2) {

                new StringBuilder().append("").append(returnStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(false);
            }
            else if (size>2)
            {
                new StringBuilder().append("").append(returnStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(true);
                refundableCheck.setChecked(true);
            }
            // These handlers replace the ones set by populateOutboundFlights on the same four
            // boxes.
            filterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });
            premiumCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            refundableCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();

                }
            });

            // The same split, deduplicate and join steps as the outward leg, applied to the return
            // airline names.
            String flightNamesArray[] = airlineName.split("~");

            for( i =0;i<flightNamesArray.length;i++)
            {
                returnAirlines2.add(flightNamesArray[i]);

            }

            Set<String> hashSet = new HashSet<>();
            hashSet.addAll(returnAirlines2);
            returnAirlines2.clear();

            returnAirlines2.addAll(hashSet);
            // Receives the joined return names, stop values and categories in the same
            // bracket-free comma form.
            loadFilteredFlights("0", "1000000000", "0", "24",
                    returnAirlines2.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

            String[] CheckboxText = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");

            new LinearLayout(this).setOrientation(LinearLayout.HORIZONTAL);
            // The leg's boxes from an earlier call leave the container before its new ones come in.
            for (CheckBox box : returnCheckBoxes) {
                checkBoxContainer.removeView(box);
            }
            for (int c = 0; c < CheckboxText.length; c++) {

                // Return boxes reuse ids from 100 upward, the same range the outward boxes use in
                // the shared container.
                returnCheckBoxes[c] = new CheckBox(this);
                returnCheckBoxes[c].setText(CheckboxText[c]);
                returnCheckBoxes[c].setId(c + 100);

                returnCheckBoxes[c].setChecked(true);
                returnAirlines.add(returnCheckBoxes[c].getText().toString());
                checkBoxContainer.addView(returnCheckBoxes[c]);

                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                final int index = c;
                returnCheckBoxes[c].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // Emptied on each change, so afterwards returnAirlines2 holds at most the
                        // label just checked.
                        returnAirlines2.clear();
                        if (b == true) {
                            returnAirlines.add(returnCheckBoxes[index].getText().toString());
                            returnAirlines2.add(returnCheckBoxes[index].getText().toString());
                            new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                            // Checking a box labelled "ALL" checks every return box, and each
                            // state change re-enters this listener.
                            if (returnCheckBoxes[index].getText().equals("ALL")) {

                                for (int k = 0; k < CheckboxText.length; k++) {
                                    returnCheckBoxes[k].setChecked(true);
                                }
                            }
                        } else {
                            if (returnCheckBoxes[0].getText().equals("ALL")) {
                                returnCheckBoxes[0].setChecked(false);
                            }

                            // Removes one occurrence of the label, or shows the toast when no
                            // return airline is left selected.
                            if (returnAirlines.size() > 0) {
                                returnAirlines.remove(returnCheckBoxes[index].getText().toString());
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                            } else {
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets these session keys before super.onBackPressed, which by default finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        sessionStore.putString("DateCount", "0");
        sessionStore.putString("triptypesp", "X");
        sessionStore.putString("SectorChk", "");
        super.onBackPressed();
    }
    /*
    * Handles every tap on the round-trip flight results screen by branching on the view id.
    * Navigation buttons start another activity, then reset the four bottom-bar backgrounds so only
    * the tapped button shows its selected drawable. The two floating buttons toggle their panel
    * groups based on their own expanded flags. Proceed, sort and the four filter buttons first
    * require six Boolean load flags to all be true, and proceed also checks the gap between same-day
    * flights before starting FlightDetailsTask. Share and create read the static selections held by
    * FlightAvailabilityAdapter.
    */

	String				nextDate;
	    JSONObject flightUpdateJson, cabinFilterJson, stopsFilterJson;
	ArrayList<String>	airlineNamesList;
	Button				homeButton;
	Button				bookedHistoryButton;
	Button				accountBalanceButton;
	/**
	 * outboundLoaded and the other Boolean flags (inboundLoaded, returnLoaded,
	 * airlineFilterApplied, airlinesLoaded, dataPrepared) are tested together in every gate below,
	 * so all six must be true before proceed, sort or any filter dialog opens.
	 */
	Button				supportButton;
	RecyclerView		flightRecyclerView;
	String				errorText			= "";
	/**
	 * arrivalTime and errorText must hold HH:mm text before the proceed branch reaches its
	 * same-date check, which parses both as numbers and as clock times.
	 */
	String				arrivalTime			= "";
	JSONObject			requestJson			= new JSONObject();
	/**
	 * Read by the base floating button to choose between hiding and showing the outbound panels;
	 * fabNpExpanded plays the same role for the return panels.
	 */
	String				flightsJSON			= "";
	ArrayList<String>	fareSummaryList		= new ArrayList<String>();

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Each navigation branch starts its target activity with the same fade animation, then
		// sets all four bar buttons, giving only the tapped one its selected drawable.
		if (viewId == R.id.btn_home) {
				Intent retIntent = new Intent(getApplicationContext(), FlightSearchActivity.class);
				startActivity(retIntent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

				accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
				bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
				homeButton.setBackgroundResource(R.drawable.selhome);
				supportButton.setBackgroundResource(R.drawable.support);
		}
		else if (viewId == R.id.btn_bookedhistory) {
				Intent retIntent2 = new Intent(getApplicationContext(), BookedHistoryActivity.class);
				startActivity(retIntent2);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

				accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
				bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
				homeButton.setBackgroundResource(R.drawable.home);
				supportButton.setBackgroundResource(R.drawable.support);
		}
		else if (viewId == R.id.btn_accountbalance) {
				Intent retIntent3 = new Intent(getApplicationContext(), ViewPNRActivity.class);
				startActivity(retIntent3);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

				accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
				homeButton.setBackgroundResource(R.drawable.home);
				bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
				supportButton.setBackgroundResource(R.drawable.support);
		}
		else if (viewId == R.id.btn_support) {
				showLogoutDialog();
				accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
				homeButton.setBackgroundResource(R.drawable.home);
				bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);

				supportButton.setBackgroundResource(R.drawable.selsupport);
		}
		else if (viewId == R.id.baseFloatingActionButton) {
				 if (fabExpanded) {
					 hideOutboundPanels();
				 } else {
					 showOutboundPanels();
				 }
		}
		else if (viewId == R.id.baseFloatingActionButtonNP) {
		 if (fabNpExpanded) {
			 hideReturnPanels();
		 } else {
			 showReturnPanels();
		 }
		 }
		 else if (viewId == R.id.btn_proceed) {
		 	if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 new StringBuilder().append("==111===").append(fareSummary);
				 new StringBuilder().append("==222===").append(dayLabel);

				 // fareSummary and dayLabel both being non-null is taken as a flight having been
				 // chosen; otherwise the user is asked to select a flight.
				 if (fareSummary != null  && dayLabel != null) {
					 // on the same date the two flights must be at least two hours apart
					 if (toDate.equals(nextDate)) {
						 // Removing the colon turns "10:30" into 1030, so a plain integer
						 // comparison orders two same-day times.
						 int i = Integer.parseInt(arrivalTime.replace(":", ""));
						 int j = Integer.parseInt(depatureTimeNext.replace(":", ""));
						 // Only when the errorText time is later than the arrivalTime time is the
						 // gap measured; an equal or earlier time goes straight to the warning.
						 if (j > i) {
							 try {
								 DateFormat sdf = new SimpleDateFormat("HH:mm");
							 	 Date date1 = sdf.parse(depatureTimeNext);
								 Date date2 = sdf.parse(arrivalTime);

								 // With arrivalTime "10:30" and errorText "13:15", difference is
								 // 10:30 minus 13:15, that is -9,900,000 ms, so days is 0 and
								 // hours truncates toward zero to -2.
								 long difference = date2.getTime() - date1.getTime();

								 int days = (int) (difference / (1000 * 60 * 60 * 24));
								 int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
								 int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
								 // The difference is negative whenever this branch runs, so the
								 // sign is flipped; in the example -2 becomes 2.
								 if (hours < 0) {
									 hours = -hours;
								 }
								 new StringBuilder().append(" :: ").append(hours);
								 new StringBuilder().append(" :: ").append(toDate);
								 new StringBuilder().append(" :: ").append(nextDate);
								 // Because hours is truncated, a 2h45m gap counts as 2 and passes,
								 // while a 1h50m gap counts as 1 and shows the warning.
								 if (hours >= 2) {
									 new FlightDetailsTask().execute();
								 } else {
									 // fareType is set to "1212" on both warning paths before the
									 // alert is shown.
									 fareType = "1212";
									 showAlertPopup(" Please recheck the flights you selected.\nYour second flight leaves before your first flight arrives!", "Warning");
								 }
							 } catch (Exception ex) {
							 }
						 } else {
							 fareType = "1212";
							 showAlertPopup("Please recheck the flights you selected.\nYour second flight leaves before your first flight arrives!", "Warning");
						 }
					 } else {
						 // On different dates no time check is made and the details task starts
						 // right away.
						 new FlightDetailsTask().execute();
					 }
				 } else {
					 Toast toast = Toast.makeText(this, "Please select flight", Toast.LENGTH_SHORT);
					 toast.show();
				 }

             } else {
				Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				toast.show();
			}
		 }
		 else if (viewId == R.id.shareFab) {
		 	// Sharing needs at least one entry in the adapter's static selectedFlightsJson array.
		 	if(FlightAvailabilityAdapter.selectedFlightsJson.length() >=1) {
				showWhatsAppDialog();
			}else{
				Toast toast = Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT);
				toast.show();
			}
		 }
		 else if (viewId == R.id.fil_stops) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showStopsDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		 else if (viewId == R.id.fil_time) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showTimeDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 } else if (viewId == R.id.fil_airline) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showFilterDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		 else if (viewId == R.id.fil_price) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showPriceFilterDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		 else if (viewId == R.id.lin_sort) {
			 if (inboundLoaded.equals(true) & outboundLoaded.equals(true) &
					 returnLoaded.equals(true) & airlineFilterApplied.equals(true) &
					 airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
				 showSortDialog();
			 } else {
				 Toast toast = Toast.makeText(this, "Please wait for the search to complete", Toast.LENGTH_SHORT);
				 toast.show();
			 }
		 }
		else if (view.getId()== R.id.createFab) {
			// Building the email request needs at least one selected reference in the adapter's
			// static list.
			if(FlightAvailabilityAdapter.selectedRefNumbers.size()>=1) {
				int reqCount = 1;
				String numberOfPax = "";
                String replace1 = FlightAvailabilityAdapter.selectedRefNumbers.toString();
				// The string form is stripped of brackets and spaces, so "[R1, R2]" becomes
				// "R1,R2".
				String trim = replace1.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();
				numberOfPax = numberOfPax + trim;
				new StringBuilder().append("").append(numberOfPax);
				// one token per comma-separated reference
				for (int v = 0; v < trim.length(); v++) {
					if (trim.charAt(v) == ',') {
						reqCount += 1;
					}
				}
				new StringBuilder().append("").append(reqCount);
				// Splitting the unstripped string gives "[R1" and " R2]". The comma count above
				// matches the number of pieces, so split[m] stays in range, and each piece is
				// cleaned again below.
				final String[] split = ("" + replace1).split(",");

				// flightList is rebuilt from scratch on every tap, so earlier selections never
				// carry over into the list handed on with showEmailDialog.
				flightList = new JSONArray();
				for (int m = 0; m < reqCount; m++) {
					try {
						JSONObject flightJsonObj = new JSONObject();
						// Each piece loses its brackets and spaces, so the example yields
						// {"Token":"R1"} and {"Token":"R2"}. A JSONException skips only that one
						// entry.
						flightJsonObj.put("Token", split[m].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
						new StringBuilder().append("*******").append(split[m].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
						flightList.put(flightJsonObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				showEmailDialog();
			} else {
				Toast toast = Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
    /*
    * Sets up a screen that lists outbound and return flight options in two RecyclerViews, with an
    * older ExpandableListView still wired in. It resets the filter, sort and GST values kept in
    * MoneyPrefs, and reads the search's cities, dates and traveller count back out of those
    * preferences for the headers. onCreate wires every view and listener and then calls
    * startBackgroundTasks to fill the lists. Tapping a row in either list parses that row's JSON from
    * arrivalTimes or flightJsonList, stores the leg's reference number, fare and time in fields, and
    * calls updateTotalFare. MoneyPrefs, RacDatabaseHelper and the static FlightSelection collections
    * are the state shared with the rest of the app.
    */

    /**
    * One activity handles both legs. Its View.OnClickListener role serves the floating buttons,
    * filter tabs, proceed button and footer buttons registered in onCreate, all of which route to
    * this activity's own onClick.
    */

        ImageView airlineImage, logoImage, flagImage, progressImage;
    /**
     * Adapter position of the last tapped row in either list. Each tap also copies it into
     * selectedGroupIndex.
     */
    /**
     * adapter drives the outbound list and adapter2 the return list. Both are replaced with new
     * instances whenever the direct-flight checkbox changes state.
     */
    View childView;
    LinearLayout mainFilterLayout, mainFilterLayout1, fscLccLayout;
    /**
     * existingFlights feeds the outbound adapter and returnFlights feeds the return adapter. Both
     * are created empty in onCreate before startBackgroundTasks runs.
     */
    String destinationLabel;
    /**
     * Created empty in onCreate just before startBackgroundTasks.
     */
    /**
     * onwardAirlines, returnAirlines and flightIds start as empty lists in onCreate.
     */
        ArrayList<String> flightIds;
    /**
     * Each entry is one row's segments as a JSON array string, indexed by adapter position.
     * arrivalTimes belongs to the outbound list and flightJsonList to the return list, so row N of
     * a list must match entry N here.
     */
    /**
     * Filled in onCreate from the Threadreturn1, Threadreturn2 and Threadreturn3 preferences, one
     * trimmed token per entry.
     */
        LinearLayout priceFilterLayout, airlineFilterLayout;
        LinearLayout gifLayout, titleLayout;
        FloatingActionButton baseFabNp;
        CheckBox earningsCheckBoxHolder, zeroStopCheckBox;
    TextView outOrigin, outDestination, outDate, overDate, overDestination, arriveDate;
    ExpandableListView exp_lstviw;
        TextView aircraftLabel;
        TextView commission_text, commText, routeView, dateDetailText, layoverLabel;
    /**
     * Shared by the expandable list's child-click handler and both RecyclerView tap handlers, so
     * it always holds whichever index was set last.
     */
    ProgressBar mProgress;
    /**
     * Today's date in yyyy-MM-dd form. It is captured before calendar is moved to the NxtDate
     * preference.
     */
    /**
     * Rebuilt on every email-button press as an array of {"Token": refNumber} objects, one per
     * selected reference number.
     */
    /**
     * RefNumber of the last segment in the tapped outbound option (fareSummary) and in the tapped
     * return option (fareSummaryNext).
     */
        String fareSummaryNext;
    Date nextDate2;
    /**
     * Boxed Booleans, so they are null until onCreate sets each one to false.
     */
    int requestCount;
    /**
     * progress is handed to both list adapters. All three dialogs have their title feature removed
     * when they are created.
     */
        Dialog progress;
    MoneyPrefs moneyPrefs;
    String appVersion = "";
    String infantsQuery = "";
    /**
     * Both fares start at "0" and are replaced by the tapped row's GrossFare. The first
     * updateTotalFare call in onCreate therefore sees these defaults.
     */
    String returnGrossFare = "0";
    /**
     * After a tap, depatureTimeNext and arrivalTime hold only the last five characters of the
     * tapped leg's time string.
     */
    String depatureTimeNext = "";
    String sessionId = "";
    /**
     * Set true when an expandable-list group opens and false when it closes. clickCount is reset
     * to 0 on each expand.
     */
    boolean clickedOnGroup = false;
    int clickCount = 0;
    /**
     * Read from the strDirectIndirect shared preference in onCreate.
     */
    JSONObject flightJsonValue = new JSONObject();
    /**
     * Starts at the current time and is moved to the parsed NxtDate preference when that value
     * parses.
     */
    String grossFareOutboundValue = "";
    String returnGrossFareValue = "";
    /**
     * For the tapped outbound option, durationLabels holds each segment's Origin and
     * outboundDestinations holds each segment's Destination. Both lists are cleared on every tap.
     */
    ArrayList<String> outboundDestinations = new ArrayList<String>();
    /**
     * The return-list counterparts, cleared and refilled on each tap in the return list.
     */
    ArrayList<String> returnDestinations = new ArrayList<String>();
    ArrayList<String> returnOrigins = new ArrayList<String>();

    /**
     * The order of steps matters here. Window features are requested before setContentView,
     * preferences and database checks are reset before the lists load, and every listener is
     * registered after the views and fields it reads have been assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android only accepts window feature requests before the content view is set, which
        // happens a few lines further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title

        Window window = this.getWindow();
        // Drawing the system bar background is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        moneyPrefs = MoneyPrefs.getInstance(FlightListRoundTrip.this);
        sessionStore = sessionManager = si = sesId = sp_prefs = moneyPrefs; // the tasks' names for the same store
        // This value is read back below to choose which filter layout the EmptyStateView inflates.
        moneyPrefs.putString("APP-Name", "Riya");

        setContentView(R.layout.flight_list_round_trip);

        airlineDb = new RacDatabaseHelper(FlightListRoundTrip.this);
        // Font path
        typeface3 = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        typeface2 = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        typeface = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        headerTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        iconFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        outboundLoaded = false;
        inboundLoaded = false;
        returnLoaded = false;
        airlineFilterApplied = false;
        directFilterApplied = false;
        airlinesLoaded = false;
        dataPrepared = false;
        fscFilterApplied = false;
        isSelected = false;
        appVersion = getResources().getString(R.string.app_version_java);
        groupedResults = new ArrayList<ArrayList<HashMap<String, String>>>();

        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The loader views are bound here so the Glide calls below can fill them before the rest
        // of the screen is set up.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingLayout = gifLayout = (LinearLayout) findViewById(R.id.gif);
        progressImage = (ImageView) findViewById(R.id.comm_loader);

        // Clears every stored filter bound so a new search starts unfiltered. Each key has a
        // suffixed twin ending in 1 that is reset the same way.
        moneyPrefs.putString("PO", "");
        moneyPrefs.putString("PO1", "");
        moneyPrefs.putString("TimeMin", "");
        moneyPrefs.putString("TimeMax", "");
        moneyPrefs.putString("TimeMin1", "");
        moneyPrefs.putString("TimeMax1", "");
        moneyPrefs.putString("ZeroStp", "");
        moneyPrefs.putString("OneStp", "");
        moneyPrefs.putString("TwoStp", "");
        moneyPrefs.putString("TwoPlusStp", "");
        moneyPrefs.putString("ZeroStp1", "");
        moneyPrefs.putString("OneStp1", "");
        moneyPrefs.putString("TwoStp1", "");
        moneyPrefs.putString("TwoPlusStp1", "");
        moneyPrefs.putString("PriceMax", "");
        moneyPrefs.putString("PriceMin", "");
        moneyPrefs.putString("PriceMax1", "");
        moneyPrefs.putString("PriceMin1", "");
        // Sort flags use "T" and "F". Only LowToHigh and LowToHighr start as "T", so both sort
        // sets default to ascending price.
        moneyPrefs.putString("Fatest", "F");
        moneyPrefs.putString("Early", "F");
        moneyPrefs.putString("HighToLow", "F");
        moneyPrefs.putString("LowToHigh", "T");
        moneyPrefs.putString("Fatestr", "F");
        moneyPrefs.putString("Earlyr", "F");
        moneyPrefs.putString("HighToLowr", "F");
        moneyPrefs.putString("LowToHighr", "T");
        // Clears the stored flight selections for both legs so earlier picks do not carry into
        // this result set.
        airlineDb.clearFlightChecks();
        airlineDb.clearFlightCheckReturns();
        emptyStateView = new EmptyStateView(this);

        onwardAirlines = new ArrayList<>();
        returnAirlines = new ArrayList<>();
        flightIds = new ArrayList<>();

        // Reports the availability screen to the tracking helper with fixed category, action and
        // label strings.
        SplashscreenActivity.sendTrackingEvent("Airline RoundTrip Availability", "Availability", "Search", "Airline RoundTrip Availability", this);
        exp_lstviw = (ExpandableListView) findViewById(R.id.exp_lstviw);

        // This view is looked up inside the expandable list, not the activity layout.
        TextView t_comm = (TextView) exp_lstviw.findViewById(R.id.txt_comm);

        commText = t_comm;
        listLayout = (LinearLayout) findViewById(R.id.gif_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.no_flight_layout);
        outOrigin = (TextView) findViewById(R.id.rdt_org);
        outDestination = (TextView) findViewById(R.id.rdt_des);
        outDate = (TextView) findViewById(R.id.rdt_date);
        overDate = (TextView) findViewById(R.id.rdt_org1);
        overDestination = (TextView) findViewById(R.id.rdt_des1);
        arriveDate = (TextView) findViewById(R.id.rdt_date2);
        searchButton = (Button) findViewById(R.id.btn_modify_search);
        messageText = (TextView) findViewById(R.id.no_flightd_lwr);
        layoverLabel = (TextView) findViewById(R.id.no_flightd_hdr);
        messageText.setTypeface(headerTypeface);

        layoverLabel.setTypeface(typeface3);

        searchButton.setTypeface(iconFont);

        airlineImage = (ImageView) findViewById(R.id.imgloader);
        resultsIcon = (ImageView) findViewById(R.id.shreimg);
        // Glide plays the animated loader drawables into the two loader ImageViews.
        Glide.with(FlightListRoundTrip.this).load(R.drawable.loader_main).into(progressImage);
        Glide.with(FlightListRoundTrip.this).load(R.drawable.white_loader).into(airlineImage);

        routeView = (TextView) findViewById(R.id.txt_segment);
        departDateView = dateDetailText = (TextView) findViewById(R.id.txt_d_date);

        contentLayout = (RelativeLayout) findViewById(R.id.rel_1);
        titleLayout = (LinearLayout) findViewById(R.id.lnr_title);

        priceFilterLayout = (LinearLayout) findViewById(R.id.fil_price);
        stopsContainer = (LinearLayout) findViewById(R.id.fil_stops);
        airlineFilterLayout = (LinearLayout) findViewById(R.id.fil_airline);
        airlineContainer = (LinearLayout) findViewById(R.id.fil_time);
        priceContainer = (LinearLayout) findViewById(R.id.lin_sort);

        emailLayout = (LinearLayout) findViewById(R.id.but_email);
        refundContainer = (LinearLayout) findViewById(R.id.but_whtsapp);

        routeView.setTypeface(iconFont);
        dateDetailText.setTypeface(headerTypeface);

        // Picks between two filter layouts based on the app-name preference. Any other value
        // leaves the filter layout unset.
        if (moneyPrefs.getString("APP-Name").equals("Southwind")) {
            emptyStateView.setFilterLayout(R.layout.activity_flightfilter);
        } else if (moneyPrefs.getString("APP-Name").equals("Riya")) {
            emptyStateView.setFilterLayout(R.layout.riya_flight_filter);

        }

        // Clears stored GST details so a new booking does not reuse them.
        moneyPrefs.putString("GSTJsnObj", "");
        moneyPrefs.putString("GST-Entered", "");

        moneyPrefs.putString("GSTNumber", "");
        moneyPrefs.putString("GSTCompanyName", "");
        moneyPrefs.putString("GSTAddress", "");
        moneyPrefs.putString("GSTEmailID", "");
        moneyPrefs.putString("GSTMobileNumber", "");

        progressBar = mProgress = (ProgressBar) findViewById(R.id.progressBar);

        TextView dateNew = (TextView) findViewById(R.id.txt_d_dategif);
        // fromdate and todate are stored as yyyyMMdd and shown as "dd MMM". If either value fails
        // to parse, the catch leaves all three date labels with their layout text.
        String datePrefDep1 = moneyPrefs.getString("fromdate");
        String datePrefDep2 = moneyPrefs.getString("todate");

        TextView dateNew1 = headerView = (TextView) findViewById(R.id.txt_d_dates);
        dateNew1.setTypeface(headerTypeface);

        final DateFormat df = new SimpleDateFormat("yyyyMMdd");

        try {
            Date d0 = df.parse(datePrefDep1);
            Date d1 = df.parse(datePrefDep2);
            System.out.println(d0);
            SimpleDateFormat s1 = new SimpleDateFormat("dd MMM");

            String outboundDate = s1.format(d0);
            destinationLabel = s1.format(d1);
            dateNew.setText(outboundDate);
            dateNew1.setText(destinationLabel);
            dateDetailText.setText(outboundDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView origin = (TextView) findViewById(R.id.txt_orgs_gif);
        TextView destination = (TextView) findViewById(R.id.txt_dess_gif);
        TextView travellerText = (TextView) findViewById(R.id.passenger);
        TextView travellerTextgif = (TextView) findViewById(R.id.passengergif);

        // Header text comes straight from preferences, with " Traveller(s)" appended to the PCount
        // value.
        origin.setText(moneyPrefs.getString("fromcity"));

        destination.setText(moneyPrefs.getString("tocity"));
        travellerText.setText(moneyPrefs.getString("PCount") + " Traveller(s)");
        travellerTextgif.setText(moneyPrefs.getString("PCount") + " Traveller(s)");

        origin.setTypeface(iconFont);
        destination.setTypeface(iconFont);
        travellerText.setTypeface(headerTypeface);
        travellerTextgif.setTypeface(headerTypeface);
        dateNew.setTypeface(headerTypeface);

        // These controls belong to the filter layout inside emptyStateView, not to the activity
        // layout, so they are looked up through that view.
        earningsCheckBoxHolder = (CheckBox) emptyStateView.findViewById(R.id.chk_commission);
        earningsCheckBoxHolder.setText("Earnings");
        commission_text = (TextView) findViewById(R.id.txt_commission);
        // Hidden from the start and not made visible anywhere in onCreate.
        commission_text.setVisibility(View.GONE);
        mainFilterLayout = (LinearLayout) findViewById(R.id.mainFilterLayout);

        applyButton = (Button) emptyStateView.findViewById(R.id.selectAll_filter);
        resetButton = (Button) emptyStateView.findViewById(R.id.selectFSC_filter);
        clearButton = (Button) emptyStateView.findViewById(R.id.selectLCC_filter);
        doneButton = (Button) findViewById(R.id.btn_proceed);
        backImage = (ImageView) findViewById(R.id.frag_back);

        originView = (TextView) findViewById(R.id.txt_orgs);
        destinationView = (TextView) findViewById(R.id.txt_dess);
        travellerView = (TextView) findViewById(R.id.passenger);

        flightCountText = (TextView) findViewById(R.id.flightscount);
        aircraftLabel = (TextView) findViewById(R.id.flightscount1);
        baggageLabel = (TextView) findViewById(R.id.txt_FareTotal);
        destinationView = (TextView) findViewById(R.id.txt_dess);
        logoImage = (ImageView) findViewById(R.id.warrow);
        flagImage = (ImageView) findViewById(R.id.warrows);
        originView.setTypeface(iconFont);
        destinationView.setTypeface(iconFont);
        baggageLabel.setTypeface(iconFont);
        outOrigin.setTypeface(iconFont);
        outDestination.setTypeface(iconFont);
        outDate.setTypeface(boldFont);
        overDate.setTypeface(iconFont);
        overDestination.setTypeface(iconFont);
        arriveDate.setTypeface(boldFont);
        // The second route row swaps Worgin and Wdes to show the return direction.
        outOrigin.setText(moneyPrefs.getString("Worgin"));
        outDestination.setText(moneyPrefs.getString("Wdes"));
        overDate.setText(moneyPrefs.getString("Wdes"));
        overDestination.setText(moneyPrefs.getString("Worgin"));

        travellerView.setTypeface(headerTypeface);
        flightCountText.setTypeface(headerTypeface);
        aircraftLabel.setTypeface(headerTypeface);

        // The four stop checkboxes come from the filter layout. Their fields are named
        // premiumCheck and refundableCheck even though their ids are for two and two-plus stops.
        filterCheckBox = zeroStopCheckBox = (CheckBox) emptyStateView.findViewById(R.id.zero_stops);
        oneStopCheckBox = (CheckBox) emptyStateView.findViewById(R.id.one_stops);
        premiumCheck = (CheckBox) emptyStateView.findViewById(R.id.two_stops);
        refundableCheck = (CheckBox) emptyStateView.findViewById(R.id.two_plus_stops);

        outboundRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer);
        // Tells each RecyclerView that adapter changes do not change its size, which lets it skip
        // relayout of its own bounds.
        outboundRecycler.setHasFixedSize(true);
        flightList2 = (RecyclerView) findViewById(R.id.recycleViewContainer1);
        flightList2.setHasFixedSize(true);
        // setting layout preferences
        outboundLayoutManager = new LinearLayoutManager(this);
        returnLayoutManager = new LinearLayoutManager(this);

        outboundRecycler.setLayoutManager(outboundLayoutManager);
        // Disabling focus stops the lists from taking focus and scrolling the screen to
        // themselves.
        outboundRecycler.setFocusable(false);

        flightList2.setLayoutManager(returnLayoutManager);
        flightList2.setFocusable(false);

        arrivalTimes = new ArrayList<String>();
        flightJsonList = new ArrayList<String>();

        logoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
        flagImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));

        assetManager = getAssets();
        checkBoxContainer = mainFilterLayout1 = (LinearLayout) findViewById(R.id.mainFilterLayout1);

        // preferences
        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        String fsclccStautus = preferences.getString("fsclccStautus", null);
        tripFlag = preferences.getString("strDirectIndirect", null);
        progressDialog = progressDialog2 = progress = new Dialog(this);
        // Window features must be requested before a dialog's content is set, so this is done
        // right after each dialog is built.
        progress.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        filterDialog = new Dialog(this);
        filterDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sortDialog = new Dialog(this);
        sortDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        fscLccLayout = (LinearLayout) emptyStateView.findViewById(R.id.fscLccLayout);

        // The FSC/LCC filter row appears only when the stored status, trimmed, equals "ALL". The
        // value is dereferenced without a null check.
        if (fsclccStautus.trim().equals("ALL")) {
            fscLccLayout.setVisibility(View.VISIBLE);
        } else {
            fscLccLayout.setVisibility(View.GONE);
        }

        // Floating-button animations load before the buttons are bound and given this activity as
        // their click listener.
        loadFabAnimations();
        fabOutboundMain = (FloatingActionButton) findViewById(R.id.shareFab);
        createFab = (FloatingActionButton) findViewById(R.id.createFab);
        baseFab = (FloatingActionButton) findViewById(R.id.baseFloatingActionButton);
        fabRefresh = (FloatingActionButton) findViewById(R.id.Next);
        fabMap = (FloatingActionButton) findViewById(R.id.Previous);
        baseFabNp = (FloatingActionButton) findViewById(R.id.baseFloatingActionButtonNP);
        bottomBar = (LinearLayout) findViewById(R.id.shareLayout);
        createLayout = (LinearLayout) findViewById(R.id.createLayout);
        baggageContainer = (LinearLayout) findViewById(R.id.NextLayout);
        dateContainer = (LinearLayout) findViewById(R.id.PreviousLayout);

        fabOutboundMain.setOnClickListener(this);
        createFab.setOnClickListener(this);
        baseFab.setOnClickListener(this);
        fabRefresh.setOnClickListener(this);
        fabMap.setOnClickListener(this);
        baseFabNp.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        priceFilterLayout.setOnClickListener(this);
        stopsContainer.setOnClickListener(this);
        airlineFilterLayout.setOnClickListener(this);
        airlineContainer.setOnClickListener(this);
        priceContainer.setOnClickListener(this);

        // Next and Previous button

        String disDate = moneyPrefs.getString("NxtDate");
        // NxtDate is parsed as yyyy-MM-dd. If it fails to parse, calendar keeps the current time
        // and nextDate2 stays null.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        pendingMessage = dateFormat.format(calendar.getTime());
        ImageView next = (ImageView) findViewById(R.id.next);
        ImageView previous = (ImageView) findViewById(R.id.previous);
        try {
            nextDate2 = dateFormat.parse(disDate);

            calendar.setTime(nextDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date range runs from today (adding 0 days) to 365 days ahead.
        Calendar calendar_Previous = Calendar.getInstance();
        calendar_Previous.add(Calendar.DATE, 0);

        Calendar calenr_Next = Calendar.getInstance();
        calenr_Next.add(Calendar.DATE, 365);

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(disDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppBarLayout mCollapsingToolbarLayout = (AppBarLayout) findViewById(R.id.appBar);

        // These layout parameters are read but none of them is changed in onCreate.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) outboundRecycler
                .getLayoutParams();
        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) flightList2
                .getLayoutParams();

        LinearLayout ll = (LinearLayout) findViewById(R.id.round_detals);

        ViewGroup.MarginLayoutParams lp32 = (ViewGroup.MarginLayoutParams) ll
                .getLayoutParams();

        filterLayout2 = filterLayout = (LinearLayout) findViewById(R.id.filter);
        ll.setVisibility(View.VISIBLE);

        // The AIRURL preference is stored as sessionId. It is null when the key is missing.
        sessionId = preferences.getString("AIRURL", null);

        // Runs once before any row is tapped, so it sees the default "0" fares and empty time
        // strings.
        updateTotalFare();

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }

        });
        refundContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog opens only when FlightSelection.selectedFlightsJson has at least one
                // entry. Otherwise a toast asks for a selection.
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    Toast.makeText(FlightListRoundTrip.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    showWhatsAppDialog();
                }
            }
        });
        // Set to checked before the listener is attached, so this initial setChecked does not
        // rebuild the adapters.
        roundTripCheckBox = directFlightCheckBox = (CheckBox) findViewById(R.id.txt_nafare_earnings);
        directFlightCheckBox.setTypeface(headerTypeface);
        directFlightCheckBox.setChecked(true);
        directFlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each toggle rebuilds both adapters with the same flight lists, passing "Y" when
                // checked and "N" when not. The two adapters share one fresh reference list and
                // one fresh JSON array, so any earlier selection state in the old adapters is
                // dropped.
                if (isChecked) {
                    ArrayList<String> refList = new ArrayList<String>();
                    JSONArray refArray = new JSONArray();
                    adapter = new FlightListAdapter(existingFlights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "Y", progress, refList, refArray);
                    outboundRecycler.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(flights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "Y", progress, refList, refArray);
                } else {
                    ArrayList<String> refList = new ArrayList<String>();
                    JSONArray refArray = new JSONArray();
                    adapter = new FlightListAdapter(existingFlights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "N", progress, refList, refArray);
                    outboundRecycler.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(flights, FlightListRoundTrip.this, assetManager, earningsCheckBoxHolder, "N", progress, refList, refArray);
                }

                // The return list gets its adapter after the branch because both branches build
                // adapter2 the same way.
                flightList2.setAdapter(adapter2);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Requires at least one entry in FlightSelection.selectedRefNumbers before
                // building tokens or opening the email dialog.
                if (FlightAvailabilityAdapter.selectedRefNumbers.size() < 1) {
                    Toast.makeText(FlightListRoundTrip.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    int j;
                    String aA = FlightAvailabilityAdapter.selectedRefNumbers.toString();
                    // For a selection printing as "[R1, R2]", the bracket and space removal turns
                    // this into "R1,R2", which is used only to count tokens.
                    String nf = aA.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();

                    // one token per comma-separated reference number
                    int count1 = 1;

                    // One comma means two tokens, so count1 becomes 2 for "R1,R2". An empty string
                    // still counts as one token.
                    for (int k = 0; k < nf.length(); k++) {
                        if (nf.charAt(k) == ',') {
                            count1++;
                        }
                    }

                    String nfs = "" + aA;

                    // The split runs on the raw string, giving "[R1" and " R2]". Each piece is
                    // stripped of brackets and spaces below, so flightList becomes
                    // [{"Token":"R1"},{"Token":"R2"}].
                    String[] splitStr = nfs.split(",");

                    flightList = new JSONArray();

                    for (j = 0; j < count1; j++) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Token", (splitStr[j].trim().replace("[", "").replace("]", " ").replace(" ", "").trim()));
                            flightList.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    showEmailDialog();
                }
            }
        });

        // Only tracks whether a group is open. Group position is ignored, and any expand resets
        // clickCount.
        exp_lstviw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                clickedOnGroup = true;
                System.out.println("ON Expand" + clickedOnGroup);

                clickCount = 0;

            }
        });
        exp_lstviw.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                clickedOnGroup = false;
                System.out.println("ON Expand" + clickedOnGroup);

            }
        });
        // Returns to the previous screen without touching the DateCount preference, unlike the
        // back image below.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Resets DateCount to "0" before leaving.
                moneyPrefs.putString("DateCount", "0");
                onBackPressed();
            }
        });

        homeButton = (Button) findViewById(R.id.btn_home);
        bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
        accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
        supportButton = (Button) findViewById(R.id.btn_support);

        // The footer buttons share the activity's onClick. Home starts with its selected
        // background.
        homeButton.setOnClickListener(this);
        bookedHistoryButton.setOnClickListener(this);
        accountBalanceButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);
        // Setting icons for footer buttons
        homeButton.setBackgroundResource(R.drawable.selhome);
        requestCount = 0;

        // Each Threadreturn preference may separate values with "|" or ",". "|" is turned into ","
        // so a single split covers both. For example, "A|B, C" becomes the entries "A", "B" and
        // "C" after trimming.
        String threadReturn1 = moneyPrefs.getString("Threadreturn1");
        threadReturn1 = threadReturn1.replace("|", ",");

        String threadReturn2 = moneyPrefs.getString("Threadreturn2");
        threadReturn2 = threadReturn2.replace("|", ",");
        String threadReturn3 = moneyPrefs.getString("Threadreturn3");
        threadReturn3 = threadReturn3.replace("|", ",");

        airlineNames2 = new ArrayList<String>();
        airlineFilterList = new ArrayList<String>();
        connectingTokens = new ArrayList<>();
        String[] s1 = threadReturn1.split(",");
        String[] s2 = threadReturn2.split(",");
        String[] s3 = threadReturn3.split(",");
        for (int i = 0; i < s1.length; i++) {
            airlineNames2.add(s1[i].trim());
        }
        for (int i = 0; i < s2.length; i++) {
            airlineFilterList.add(s2[i].trim());
        }
        for (int i = 0; i < s3.length; i++) {
            connectingTokens.add(s3[i].trim());
        }

        existingFlights = new ArrayList<>();
        flights = new ArrayList<>();
        returnFlights = new ArrayList<>();

        arrivalTimes.clear();
        existingFlights.clear();
        returnFlights.clear();
        groupedResults.clear();
        flightMaps = new ArrayList<>();
        // Starts filling the lists once every collection above exists and is empty.
        startBackgroundTasks();

        // Records the tapped child's group position, not its child position. Details are fetched
        // only when a network connection is available. Returning false lets the list apply its
        // default child-click handling.
        exp_lstviw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView arg0, View arg1,
                                        int arg2, int arg3, long arg4) {
                selectedGroupIndex = arg2;
                if (isNetworkAvailable()) {
                    new FlightDetailsTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Internet connection has been disconnected",
                            Toast.LENGTH_LONG).show();
                }
                return false;
            }

        });

        // Checked right after startBackgroundTasks is called. The empty state appears if the
        // expandable list has no items at that moment.
        if (exp_lstviw.getCount() == 0) {
            emptyStateView.showEmptyState();
        }

        outboundRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The gesture detector reports true only on a single tap-up, so scrolls and flings
            // never select a row.
            GestureDetector gestureDetector = new GestureDetector(FlightListRoundTrip.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Finds the row under the touch point. A touch on empty space gives null and is
                // ignored.
                childView = rv.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && gestureDetector.onTouchEvent(e)) {

                    String flightJsonList = null;
                    try {
                        pageIndex = rv.getChildAdapterPosition(childView);
                        selectedGroupIndex = pageIndex;
                        // Reads the outbound row's segment JSON by adapter position. If the lookup
                        // fails, the exception is printed and the string stays null.
                        flightJsonList = arrivalTimes.get(selectedGroupIndex).trim();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        durationLabels.clear();
                        outboundDestinations.clear();
                        String loc1;
                        JSONArray jsonArray = new JSONArray(flightJsonList);
                        // Walks every segment of the tapped option. RefNumber, GrossFare,
                        // ArrivalDateTime, baggage and fare type end up holding the last segment's
                        // values, while every segment's origin and destination is collected.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject travelObj = jsonArray.getJSONObject(i);
                            fareSummary = travelObj.getString("RefNumber");
                            grossFare = travelObj.getString("GrossFare");
                            arrivalTime = travelObj.getString("ArrivalDateTime");

                            // The outbound leg's baggage and fare type go into preferences under
                            // keys ending in _1. The return leg uses _2.
                            moneyPrefs.putString("CheckinBag_1", travelObj.getString("Baggage"));
                            moneyPrefs.putString("FareTypeDescription_1", travelObj.getString("FareTypeDescription"));
                            grossFareOutbound = travelObj.getString("GrossFare");

                            loc1 = travelObj.getString("Origin").trim();
                            String loc2 = travelObj.getString("Destination").trim();

                            durationLabels.add(loc1);
                            outboundDestinations.add(loc2);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // keep only the trailing HH:mm part
                    String timnew1 = arrivalTime;
                    // Keeps the last five characters, so a value ending "14:35" becomes "14:35".
                    // Math.max keeps a shorter string, such as "abc", whole instead of throwing.
                    arrivalTime = timnew1.substring(Math.max(timnew1.length() - 5, 0));
                    // Recomputes the total with the new outbound fare and the current return fare.
                    updateTotalFare();

                }

                // Returning false means the touch is never consumed here, so the row's own views
                // still receive it.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        flightList2.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(FlightListRoundTrip.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                childView = rv.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    String flightJsonList = null;
                    try {
                        pageIndex = rv.getChildAdapterPosition(childView);
                        selectedGroupIndex = pageIndex;
                        // The local variable shadows the field of the same name, so the
                        // outbound-style lookup here must name the field through
                        // FlightListRoundTrip.this to read the return list's JSON.
                        flightJsonList = FlightListRoundTrip.this.flightJsonList.get(selectedGroupIndex).trim();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        returnOrigins.clear();
                        returnDestinations.clear();
                        String loc1;

                        JSONArray jsonArray = new JSONArray(flightJsonList);
                        // Same walk as the outbound list. The return leg keeps DepartureDateTime
                        // rather than arrival time, and the last segment's RefNumber and fare win.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject travelObj = jsonArray.getJSONObject(i);
                            dayLabel = travelObj.getString("RefNumber");
                            currentPage = travelObj.getString("GrossFare");
                            depatureTimeNext = travelObj.getString("DepartureDateTime");

                            moneyPrefs.putString("CheckinBag_2", travelObj.getString("Baggage"));
                            moneyPrefs.putString("FareTypeDescription_2", travelObj.getString("FareTypeDescription"));
                            lastMessage = travelObj.getString("GrossFare");

                            loc1 = travelObj.getString("Origin").trim();
                            String loc2 = travelObj.getString("Destination").trim();

                            returnOrigins.add(loc1);
                            returnDestinations.add(loc2);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // keep only the trailing HH:mm part
                    String timnew1 = depatureTimeNext;
                    // Same trailing five-character cut as the outbound time, applied to the
                    // departure time.
                    depatureTimeNext = timnew1.substring(Math.max(timnew1.length() - 5, 0));
                    // Recomputes the total with the new return fare and the current outbound fare.
                    updateTotalFare();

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

    }
    /*
    * Turns a flight availability response into a filter panel. populateFlights walks every result's
    * "Flights" array, collecting stop values, airline categories and airline names. It sets four
    * filter checkboxes according to how many flights it read, calls loadFilteredFlights with the
    * collected lists, and builds one checked box per distinct airline name, whose listeners keep
    * returnAirlines in step with the ticked boxes. Before it runs, availabilityResponse,
    * parsedResponse, sessionStore, the views and the airline lists must already be set. The other
    * methods are standalone helpers: a modal message dialog, a network check, a single-toast helper
    * and a pass that keeps one entry per fare.
    */

    /**
     * populateFlights re-reads these from the "share" preferences on every call, so they follow
     * the latest saved search.
     */
    /**
     * Only declared here; populateFlights clears returnAirlines before its try block, so a null
     * list fails with a NullPointerException that the catch never sees.
     */
    Boolean checkAll;
    /**
     * returnStops gets one "Stops" value per flight and, unlike the other lists, is never
     * deduplicated, so its size is the raw flight count that picks the filter branch.
     */
        // The same list as returnCategories, so the return filters read the merged reply's categories.
        ArrayList<String> returnCatgryList = returnCategories;
    /**
     * Distinct airline names, used both as a filter argument and as checkbox labels;
     * populateFlights does not clear it first, so names from an earlier call remain, and every
     * checkbox toggle empties it.
     */
    ArrayList<String> returncategrylist2 = new ArrayList<String>();
    /**
     * Must hold "ResultCode", and availabilityResponse must hold the "_FAvail" array, before
     * populateFlights runs; a missing key throws and skips the whole build.
     */
    /**
     * Fixed pool of 100 airline boxes indexed in creation order; a 101st name throws and ends the
     * build early.
     */
    /**
     * "T" makes the single-flight branch disable the other filter boxes instead of only making
     * them unclickable.
     */
    JSONObject FAGetMyBookings = new JSONObject();

    /**
     * Rebuilds the filter state from the stored responses and adds views to checkBoxContainer, so
     * it has to run on the UI thread.
     */
    public void populateFlights() {
        returnStops.clear();
        returnCatgryList.clear();
        returnAirlines.clear();
        int p = 0;
        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination = preferences.getString("Tocity", null);
        tripType = preferences.getString("TripType", null);
        try {

            // The value is read only to prove the key exists; without it a JSONException jumps to
            // the catch before any checkbox changes.
            parsedResponse.getString("ResultCode");
            JSONArray FAvail = availabilityResponse.getJSONArray("_FAvail");
            new StringBuilder().append("-----------------").append(FAvail.length());
            // The stored session value must parse as a JSON array, or the build stops here.
            new JSONArray(sessionStore.getValue("FLO-Length")).length();

            JSONObject fmcjSingle, fareAry;
            JSONArray fmcjSingleFlight;
            String flightNumbers = "", airlineNames = "";
            // Each flight inside each result adds its number and airline name to "~"-separated
            // strings and one category and one stop value to the lists, so a result with two
            // flights adds two entries to each.
            for (int j = 0; j < FAvail.length(); j++) {
                fmcjSingle = FAvail.getJSONObject(j);
                fmcjSingleFlight = fmcjSingle.getJSONArray("Flights");
                for (int l = 0; l < fmcjSingleFlight.length(); l++) {
                    fareAry = fmcjSingleFlight.getJSONObject(l);
                    flightNumbers += fareAry.getString("FlightNumber") + "~";
                    airlineNames += fareAry.getString("AirlineName") + "~";
                    returnCatgryList.add(fareAry.getString("AirlineCategory"));
                    returnStops.add(fareAry.getString("Stops"));
                }
            }

            Set<String> set;
            set = new HashSet<String>();

            // Passing through a HashSet removes duplicates but also loses the original order, so
            // later string forms list values in hash order.
            set.addAll(onwardStops);
            onwardStops.clear();
            onwardStops.addAll(set);

            new StringBuilder().append(onwardStops.size()).append("---").append(onwardStops.toString());

            set = new HashSet<String>();
            set.addAll(returnCatgryList);
            returnCatgryList.clear();
            returnCatgryList.addAll(set);

            // The branch counts flights read, not distinct stop values: one flight leaves only the
            // first box checked, two add the one-stop box, three add the premium box, and four or
            // more check all four and make them clickable. With no flights the count minus one is
            // -1, no branch matches and the boxes keep their earlier state.
            if (returnStops.size() - 1 == 0) {
                new StringBuilder().append("").append(returnStops.toString());
                // With "T" the other three boxes are disabled and greyed out; otherwise they are
                // only made unclickable and keep whatever checked state they had.
                if (tripFlag.equals("T")){
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    premiumCheck.setEnabled(false);
                    refundableCheck.setEnabled(false);
                }else {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    premiumCheck.setClickable(false);
                    refundableCheck.setClickable(false);
                }
            } else if (returnStops.size() - 1 == 1) {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(false);
                refundableCheck.setClickable(false);

            } else if (returnStops.size() - 1 == 2) {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(false);

            } else if (returnStops.size() - 1 > 2) {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(true);
                refundableCheck.setChecked(true);
            }

            filterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            premiumCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            refundableCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });

            // split drops trailing empty strings, so "X~Y~X~" gives X, Y, X; if no flight was read
            // the string is empty and the split yields one empty name.
            String airlineStr[] = airlineNames.split("~");
            for (int k = 0; k < airlineStr.length ; k++) {
                returncategrylist2.add(airlineStr[k]);
            }

            set = new HashSet<String>();
            set.addAll(returncategrylist2);
            returncategrylist2.clear();
            returncategrylist2.addAll(set);

            // Each list argument is the list's toString with the brackets removed and trimmed, so
            // [X, Y] is passed as "X, Y".
            loadFilteredFlights("0","1000000000","0","24",returncategrylist2.toString().trim().replace("[", " ")
                    .replace("]", " ").trim(),returnStops.toString().trim().replace("[", " ")
                    .replace("]", " ").trim(),returnCatgryList.toString().trim().replace("[", " ")
                    .replace("]", " ").trim());

            // Splitting "X, Y" on commas keeps the space after each comma, so every label after
            // the first starts with a space, for example "X" and " Y".
            String returnCat[] = returncategrylist2.toString().replace("[", " ").replace("]", " ").trim().split(",");
            LinearLayout l1 = new LinearLayout(this);
            l1.setOrientation(LinearLayout.HORIZONTAL);

            // The leg's boxes from an earlier call leave the container before its new ones come in.
            for (CheckBox box : returnCheckBoxes) {
                checkBoxContainer.removeView(box);
            }
            for (String string : returnCat) {
                // Each box is checked before its listener is attached, so this first check fires
                // no callback; returnAirlines is seeded directly with every label instead.
                returnCheckBoxes[p] = new CheckBox(this);
                returnCheckBoxes[p].setText(string);
                returnCheckBoxes[p].setId(100 + p);
                returnCheckBoxes[p].setChecked(true);
                returnAirlines.add(returnCheckBoxes[p].getText().toString());
                checkBoxContainer.addView(returnCheckBoxes[p]);
                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // index freezes the current p for the listener, because p keeps increasing for
                // later boxes.
                final int index = p;
                returnCheckBoxes[p].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Every toggle empties returncategrylist2; a check then refills it with
                        // only this box's label.
                        returncategrylist2.clear();
                        if (isChecked) {

                            // The label is added without a presence check, so repeated toggles can
                            // put it into returnAirlines more than once, while an uncheck removes
                            // only one copy.
                            returnAirlines.add(returnCheckBoxes[index].getText().toString());
                            returncategrylist2.add(returnCheckBoxes[index].getText().toString());

                            new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());

                            // checking "ALL" re-checks every airline box
                            if (returnCheckBoxes[index].getText().equals("ALL")) {
                                // Each box that was unchecked fires its own listener when set
                                // here, which adds its label to returnAirlines again through the
                                // branch above.
                                for (int j = 0; j < returnCat.length; j++) {
                                    returnCheckBoxes[j].setChecked(true);
                                }
                            }
                        } else {

                            // Unchecking any box also unchecks a checked "ALL" box at index 0, and
                            // that call re-enters this listener for box 0, removing "ALL" from
                            // returnAirlines.
                            if (returnCheckBoxes[0].getText().equals("ALL")) {
                                returnCheckBoxes[0].setChecked(false);
                            }
                            // An empty returnAirlines means there is no label to remove, so the
                            // user gets a toast instead.
                            if (returnAirlines.size() > 0) {
                                returnAirlines.remove(returnCheckBoxes[index].getText().toString());
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());

                            } else {
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });

                p++;
            }

        } catch (Exception jse1) {
            // Missing keys, malformed JSON and running past the 100-box pool all end here; boxes
            // already configured stay as they are and the remaining steps are skipped.
            jse1.printStackTrace();
            new StringBuilder().append("-------------").append(jse1);

        }

    }

    /**
     * Shows bookMessage under a red bold title row; because the dialog is not cancelable, back
     * presses and outside touches are ignored and only OK closes it.
     */
    public void showMessageDialog(String bookMessage) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(FlightListRoundTrip.this);
        dialog.setCancelable(false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout layout2 = new RelativeLayout(this);
        layout2.setGravity(Gravity.CENTER);
        TextView montserrat;
        montserrat = new TextView(this);
        // The height of 80 and the text size of 25 (COMPLEX_UNIT_PX) are raw pixels, so they do
        // not scale with screen density.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        montserrat.setLayoutParams(params3);
        montserrat.setGravity(Gravity.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        montserrat.setText("Skyline Apps");
        montserrat.setTextColor(getResources().getColor(R.color.red));
        montserrat.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        montserrat.setPadding(40, 5, 10, 5);
        montserrat.setTypeface(Typeface.DEFAULT_BOLD);

        TextView montserrat2 = new TextView(this);
        // This TextView has no text; it only reserves an 80 by 80 pixel slot on the right,
        // opposite the title.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(80, 80);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        montserrat2.setLayoutParams(params4);
        layout2.addView(montserrat);
        layout2.addView(montserrat2);
        layout.addView(layout2);
        TextView destTextView = new TextView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        destTextView.setLayoutParams(params2);
        destTextView.setPadding(40, 10, 40, 10);
        destTextView.setGravity(Gravity.CENTER);
        destTextView.setText(bookMessage);
        layout.addView(destTextView);
        dialog.setView(layout);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

            }
        });
        dialog.create().show();
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED or CONNECTING, so a
     * link still being set up counts as available; a missing ConnectivityManager or a null array
     * gives false.
     */
    protected Boolean isNetworkAvailable() {

        System.out.println("INTERNET");
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] networkInfo;
        networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED ||
                        networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cancelling the previous toast first makes each new message replace the one on screen instead
     * of queuing behind it.
     */
    void showToast(String msg) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * Returns a new array holding the first object for each distinct GrossFare string, in input
     * order; fares "500", "700", "500" keep the first two entries. Fares are compared as strings,
     * so "500" and "500.0" count as different.
     */
    public JSONArray sortByFare2(JSONArray inArray) {

        JSONArray FAvalArray = new JSONArray();
        ArrayList<String> Price =  new ArrayList<String>();
        try {
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            // An entry that is not a JSON object is logged and skipped, which leaves jsonValues
            // shorter than inArray.
            for (int count = 0; count < inArray.length(); count++) {
                try {
                    jsonValues.add(inArray.getJSONObject(count));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                // every pair compares as equal, so the input order is kept
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    Double valA2 = 0.00;
                    return valA2.compareTo(valA2);
                }
            });

            // keeps only the first entry for each GrossFare value
            for (int ii = 0; ii < inArray.length(); ii++) {
                // Price.contains scans the list linearly, so the pass grows quadratically with the
                // number of entries.
                if (!Price.contains(jsonValues.get(ii).getString("GrossFare"))) {
                    Price.add(jsonValues.get(ii).getString("GrossFare"));
                    FAvalArray.put(jsonValues.get(ii));

                }
            }
        } catch (Exception jse) {
            new StringBuilder().append("SortFare-").append(jse);
        }

        // Never null: an empty input or an early failure yields an empty or partial array.
        return FAvalArray;
    }
    /*
    * Runs two background requests against TravelApiClient for a round-trip flight list and keeps the
    * results in activity fields for the UI thread. ConnectivityCheckTask builds an availability
    * request from search values in the MoneyPrefs session store and login values in
    * SharedPreferences, then records the result code, error and availability count. FlightDetailsTask
    * takes the group at selectedGroupIndex, sends a live fare check with fareSummary and dayLabel as
    * tokens, and stores the reply. On the UI thread it compares fares and then opens
    * FareDetailsActivity or shows a popup. groupedResults, selectedGroupIndex, fareSummary, dayLabel
    * and sessionKey must be set before FlightDetailsTask runs.
    */

    /**
     * Sent as the "Token" field of the fare check and also saved under "Token" in the session
     * store.
     */
        String tripType2, fromCity, toCity, passengerClass;
    /**
     * Index into groupedResults of the group that FlightDetailsTask sends for fare checking.
     */
    /**
     * selectedFlight holds the fare check reply and onwardFilters the availability reply; both are
     * replaced on every run of their task.
     */
        JSONObject flightDetailsData = new JSONObject(), inboundFlightJson = new JSONObject(), resultJson;
    /**
     * Filled from the fare check reply's "_MFlights"; onPostExecute reads only its first and last
     * entries.
     */
    JSONArray flightList3 = new JSONArray();
        String remarkText = "";

    String alertMessage = "";

    /**
     * Passed with every API call in this class.
     */
    String sessionKey = "";
    /**
     * flightCount is the trimmed "_FAvail" value; grossFareOutbound must parse as a number or the
     * fare step in onPostExecute throws.
     */
        String grossFareOutbound = "";
    /**
     * Each inner list is one selectable group of result rows keyed by field name, such as
     * "RefNumber".
     */
    /**
     * Its toString text, for example "[x, y]", is parsed back into the "FLO" array of the
     * availability request.
     */

    /**
     * Builds and sends a one-way availability request; results land in fields, and doInBackground
     * always returns null.
     */

    /**
     * Only onPostExecute is overridden here, so this code runs on the UI thread after the
     * background work and may touch views directly.
     */

    /**
     * Only warns the user before background work starts when there is no network, and produces no
     * result.
     */
    public class ConnectivityCheckTask
            extends AsyncTask<String, Integer, String> {
        String resultCode, flightCount; // this search's own result: the other searches run at the same time

        @Override
        protected String doInBackground(String... strings) {

            try {
                JSONArray AVR = new JSONArray();
                JSONObject inputAvialable = new JSONObject();

                // Pipe separators become commas, so "a|b" is sent as "a,b" in "CAT".
                String Threadkey = sessionStore.getString("Threadkey");
                String strThreadkey = Threadkey.replace("|", ",");

                tripType2 = sessionStore.getString("triptypes");
                fromCity = sessionStore.getString("fromcity");
                toCity = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                nextDate = sessionStore.getString("NxtDate");
                // Hyphens are stripped before the value is sent as "FLD".
                nextDate = nextDate.replace("-", "");

                JSONObject jsonavialableDetail = new JSONObject();
                jsonavialableDetail.put("DSN", fromCity);
                jsonavialableDetail.put("ASN", toCity);
                jsonavialableDetail.put("FLD", nextDate);
                jsonavialableDetail.put("FCO", passengerClass);
                jsonavialableDetail.put("FTE", "N");
                jsonavialableDetail.put("isStudentFare", sessionStore.getString("IsStudent"));
                jsonavialableDetail.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                jsonavialableDetail.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));

                AVR.put(jsonavialableDetail);

                // A stored "AGD" or "PSG" value that is not valid JSON throws JSONException, which
                // skips the request entirely.
                JSONObject jsonAGD = new JSONObject(sessionStore.getString("AGD"));
                JSONObject jsonPSG = new JSONObject(sessionStore.getString("PSG"));
                // Parsed only to validate the stored value; the airline list below is what gets sent
                new JSONArray(sessionStore.getString("FLO"));
                JSONArray jsonFLO = new JSONArray(airlineNames2.toString());
                inputAvialable.put("CAT", strThreadkey);
                inputAvialable.put("AGD", jsonAGD);
                inputAvialable.put("AVR", AVR);
                inputAvialable.put("PSG", jsonPSG);
                inputAvialable.put("CYC", "INR");
                inputAvialable.put("FLO", jsonFLO);
                inputAvialable.put("TRP", "O");
                inputAvialable.put("SEG", "I");
                inputAvialable.put("HOS", "false");
                inputAvialable.put("MRF", "false");
                inputAvialable.put("Stock", "1A");
                inputAvialable.put("WTL", "false");
                inputAvialable.put("DSC", "false");
                inputAvialable.put("DCF", "N");
                inputAvialable.put("CMF", "Y");
                inputAvialable.put("Paxfare", "false");

                inputAvialable.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String FscLCC = sessionStore.getString("strSendFscLcc");
                // org.json drops a key whose value is put as null, so "ALL" leaves "FCG" out of
                // the request instead of sending it.
                FscLCC = FscLCC.equals("ALL") ? null : FscLCC;
                inputAvialable.put("FCG", FscLCC);

                JSONArray AGDArray = new JSONArray();
                JSONObject object = new JSONObject();

                // This object is filled but never added to inputAvialable, so none of these values
                // are sent.
                object.put("UserName", preferences.getString("Username", null));
                object.put("UserID", preferences.getString("Username", null));
                object.put("Password", preferences.getString("Password", null));
                object.put("IP", "");
                object.put("SeqID", "");
                object.put("TerminalType", "M");

                AGDArray.put(object);

                TravelApiClient objApi = new TravelApiClient(getApplicationContext());
                // Starts empty so that a missing network or a swallowed NullPointerException still
                // reaches the length check below as "no response".
                onwardFilters = new JSONObject();
                if (isNetworkAvailable()) {
                    try {
                        onwardFilters = objApi.invokeAvailability(inputAvialable, sessionKey);
                    } catch (NullPointerException e) {

                    }
                } else {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...",
                            Toast.LENGTH_SHORT).show());

                }

                // An empty reply assigns none of resultCode, errorMessage and flightCount.
                if (onwardFilters.length() == 0) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.",
                            Toast.LENGTH_SHORT).show());
                } else {
                    // getString throws if any of these keys is missing; the catch below then
                    // leaves the fields already assigned in this block as they are.
                    resultCode = onwardFilters.getString("ResultCode");

                    errorMessage = onwardFilters.getString("Error");

                    flightCount = onwardFilters.getString("_FAvail");

                    flightCount = flightCount.trim();

                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            boolean searchSucceeded;
            try {
                // Set before any check, so the outbound leg counts as finished even when the
                // search failed or returned nothing; the gate at the end depends on it.
                outboundLoaded = true;
                // A null result code or flight count throws NullPointerException, which the catch
                // at the end of this block turns into the connection error dialog and an early
                // return.
                searchSucceeded = resultCode.equals("1");
                if (!searchSucceeded) {
                    // A failed search still reaches the gate below, which hides the progress bar
                    // for this case.
                    directFilterApplied = true;
                } else {
                    // The count is compared as raw text, so only the exact string "[]" counts as
                    // an empty result.
                    if(flightCount.equals("[]"))
                    {

                        showInfoPopup("No Flights Found");
                        sessionManager.putString("FromDateChk","");
                        sessionManager.putString("ToDateChk","");
                    }else
                    {
                        loadingLayout.setVisibility(View.GONE);

                        preferences.edit();
                        // Reloads the "share" store so the route and trip type reflect the values
                        // saved there.
                        preferences = (getSharedPreferences("share", MODE_PRIVATE));
                        strOrigin = preferences.getString("Fromcity", null);
                        strDestination = preferences.getString("Tocity", null);
                        strTripType = preferences.getString("TripType", null);
                        String jsonString = onwardFilters.toString();
                        strOrigin = preferences.getString("Fromcity", null);
                        strDestination = preferences.getString("Tocity", null);
                        strTripType = preferences.getString("TripType", null);

                        try {
                            // Reparses the text of obj, so fdetailsobject is a separate object
                            // from obj.
                            parsedResponse = new JSONObject(jsonString);
                            srFlightArray = parsedResponse.getJSONArray("_FAvail");
                            // srFlightArray and outboundFlights end up as the same array instance,
                            // and obj1 holds it too, so a change through one shows in the others.
                            outboundFlights = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", outboundFlights);
                        } catch (JSONException e) {
                            // A result without "_FAvail" leaves the previous lists in place
                        }

                        loadFlightResults();

                        try {
                            String P1 = sessionManager.getString("fromdate");
                            String P2 = sessionManager.getString("todate");

                            DateFormat formatter;
                            // Session dates stored as yyyyMMdd are reformatted as "dd MMM yyyy";
                            // if parsing fails, depdate and returndate keep their earlier values.
                            formatter = new SimpleDateFormat("yyyyMMdd");
                            try {
                                Date date1 = formatter.parse(P1);
                                Date date2 = formatter.parse(P2);
                                System.out.println(date1);
                                formatter = new SimpleDateFormat("dd MMM yyyy");
                                String fromDateText = formatter.format(date1);
                                String returnDateText = formatter.format(date2);
                                depdate = fromDateText;
                                returndate = returnDateText;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            preferences = getSharedPreferences("share", MODE_PRIVATE);
                            fromcity = preferences.getString("Fromcity", null);
                            tocity = preferences.getString("Tocity", null);
                            // A missing TripType makes equals throw; the NullPointerException
                            // catch below only logs it, leaving the header partly filled.
                            boolean oneWay = preferences.getString("TripType", null).equals("O");

                            if (oneWay) {
                                routeView.setText(fromcity + "-" + tocity);
                                originView.setText(sessionManager.getString("Worgin"));
                                destinationView.setText(sessionManager.getString("Wdes"));
                                // substring(0, 11) keeps the eleven characters of day, short month
                                // and year, and throws if depdate is shorter.
                                sessionManager.putString("depdate", depdate.substring(0, 11));
                                travellerView.setText(sessionManager.getString("PCount") + " Traveller(s)");
                            } else {

                                routeView.setText(fromcity + "-" + tocity + "-" + fromcity);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putString("depdate", depdate.substring(0, 11));
                                // commit writes the edit synchronously before the header is
                                // filled.
                                edit.commit();
                                // Splitting on a space gives day, month and year, so from_date
                                // shows only the day and month.
                                String[] parts = depdate.split("\\ ");
                                String part1 = parts[0];
                                String part2 = parts[1];
                                departDateView.setText(part1 + " " + part2);
                                // The stored return date is expected to carry a 4-character prefix and a 5-character suffix
                                String toDate = sessionManager.getString("ToDatesy").substring(4);
                                String date = "11" + toDate.substring(0, toDate.length() - 5);
                                headerView.setText(destinationLabel);
                                sessionManager.putString("depdate", depdate.substring(0, 11));
                                originView.setText(sessionManager.getString("Worgin"));
                                destinationView.setText(sessionManager.getString("Wdes"));
                                travellerView.setText(sessionManager.getString("PCount") + " Traveller(s)");

                            }
                        } catch (NullPointerException e) {
                            System.out.println("SharedPref--NullpointEception--" + e.toString());
                        }

                        EditText minAmtEditText = findViewById(R.id.edtMinimumAmt);
                        EditText MaxAmtEditText = findViewById(R.id.edtMaximumAmt);
                        EditText edtmintime = findViewById(R.id.edtMinimumTime);
                        EditText edtmaxtime = findViewById(R.id.edtMaximumTime);

                        // Reset the filter fields to the full range
                        minAmtEditText.setText(String.valueOf(minAmount));
                        MaxAmtEditText.setText(String.valueOf(maxAmount));
                        // Hours 0 and 23 match the default bounds in minDepartOdTime and
                        // maxDepartOdTime.
                        edtmintime.setText("0");
                        edtmaxtime.setText("23");

                        strMinFare = minAmount;
                        strMaxFare = maxAmount;
                        strMinOdTime = minDepartOdTime;
                        strMaxOdTime = maxDepartOdTime;

                        // The filter state is kept as text copies of the bounds just set.
                        firstFare = String.valueOf(strMinFare);
                        lastFare = String.valueOf(strMaxFare);
                        minTimeText = String.valueOf(strMinOdTime);
                        maxTimeText = String.valueOf(strMaxOdTime);
                    }

                    // Runs for every successful result, whether or not flights were found.
                    sessionManager.putString("FromDateChk","");
                    sessionManager.putString("ToDateChk","");
                }
            } catch(NullPointerException e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                // Returning here skips the merge and list refresh below.
                return;
            }

            try {
                // The non-short-circuit & evaluates every flag, so any flag still null throws, and
                // the catch at the bottom then skips this whole block.
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {

                    if (!searchSucceeded) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // The banner and the loaded icon change only after all six load and filter
                    // flags are true.
                    if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
                        airlineImage.setVisibility(View.GONE);
                        resultsIcon.setVisibility(View.VISIBLE);
                        boolean outboundEmpty = outboundFlights.length() == 0;
                        boolean returnEmpty = returnFlights2.length() == 0;
                        boolean connectingEmpty = connectingFlights.length() == 0;
                        boolean connecting2Empty = connectingFlights2.length() == 0;
                        boolean airlineSortedEmpty = airlineSortedFlights.length() == 0;
                        boolean extraEmpty = extraFlights.length() == 0;
                        // The no-flights view appears only when all six lists are empty.
                        if (returnEmpty & outboundEmpty & connectingEmpty & connecting2Empty & airlineSortedEmpty & extraEmpty) {
                            listLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                        // Clearing the fare and ticket text before updateTotalFare starts the
                        // total from zero.
                        grossFare = "0";
                        fareSummary = null;
                        updateTotalFare();
                    }
                    if (searchSucceeded) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Only the outbound, return and first connecting lists are merged;
                    // connectingFlights2, airlineSortedFlights and extraFlights are tested for
                    // emptiness above but not added.
                    JSONArray mergedArray = new JSONArray();
                    if (outboundFlights.length() != 0) {
                        for (int i = 0; i < outboundFlights.length(); i++) {
                            mergedArray.put(outboundFlights.getJSONObject(i));
                        }
                    }

                    if (returnFlights2.length() != 0) {
                        for (int i = 0; i < returnFlights2.length(); i++) {
                            mergedArray.put(returnFlights2.getJSONObject(i));
                        }
                    }

                    if (connectingFlights.length() != 0) {
                        for (int i = 0; i < connectingFlights.length(); i++) {
                            mergedArray.put(connectingFlights.getJSONObject(i));
                        }
                    }

                    availabilityJson.put("_FAvail", mergedArray);
                    JSONArray sortedArray = FlightListRoundTrip.sortByFare(mergedArray);

                    // A fresh obj1 replaces the one holding the unsorted merge, so only the
                    // fare-sorted array remains under "_FAvail".
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", sortedArray);

                    // Both time filters return to the full 0 to 23 hour range before the list is
                    // rebuilt.
                    minTimeText = "0";
                    maxTimeText = "23";
                    minTimeText2 = "0";
                    maxTimeText2 = "23";

                    // Runs only after obj1 holds the sorted merged list.
                    populateOutboundFlights();
                }
            } catch (Exception e) {
                // Errors while merging the results leave the current list unchanged
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(
                        getApplicationContext(),
                        "Internet connection has been disconnected."
                        , Toast.LENGTH_SHORT
                ).show();
            }

        }
    }

    /**
     * Fare-checks the selected group and, on the UI thread, either opens fare details or shows the
     * server's message.
     */
    public class FlightDetailsTask extends AsyncTask<String, Integer, String> {
        /**
         * Initialised here so that onPostExecute can cancel it even when onPreExecute returns
         * early without showing the loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(FlightListRoundTrip.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning early skips only the dialog; doInBackground still runs afterwards.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(FlightListRoundTrip.this);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Throws IndexOutOfBoundsException if selectedGroupIndex is outside groupedResults or
            // the group is empty; that exception is not caught here.
            ArrayList<HashMap<String, String>> SelectedTempResult = groupedResults.get(selectedGroupIndex);
            HashMap<String, String> ResultHashMap1 = SelectedTempResult.get(0);
            HashMap<String, String> ResultHashMap2 = SelectedTempResult.get(SelectedTempResult.size() - 1);

            // The first row's "RefNumber" is saved as "SelectedToken" with commit(), which writes
            // synchronously before the request is built.
            String strTempRechKey = ResultHashMap1.get("RefNumber");
            String strJourneyTime = ResultHashMap1.get("JourneyTime");

            SharedPreferences.Editor editor1 = preferences.edit();
            editor1.putString("SelectedToken", strTempRechKey);
            editor1.commit();

            sessionStore.putString("Token", fareSummary);
            sessionStore.putString("Token1", dayLabel);

            // From here on the field points at the "share" file, so later reads in this task and
            // the editor in onPostExecute use that file, not the one written just above.
            preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
            String Adult = preferences.getString("Adult", null);
            String Child = preferences.getString("Child", null);
            String Infant = preferences.getString("Infant", null);
            String ClassType = preferences.getString("ClassType", null);
            String TripType = preferences.getString("TripType", null);
            String strTerminalid = preferences.getString("Terminalid", null);
            String strUsername = preferences.getString("Username", null);
            String strSourcecity = preferences.getString("Fromcity", null);
            String strDestCity = preferences.getString("Tocity", null);
            strTerminalid.substring(0, 12);

            try {
                JSONObject MyAppearanceAgencyDetails = new JSONObject();
                // Keys given null here, or a preference that is missing, are dropped from the
                // object by org.json rather than sent as JSON null.
                MyAppearanceAgencyDetails.put("AGI", null);
                MyAppearanceAgencyDetails.put("CID", preferences.getString("AgencyID", null));
                MyAppearanceAgencyDetails.put("APP", "B2B");
                MyAppearanceAgencyDetails.put("SID", "I");
                MyAppearanceAgencyDetails.put("ENV", "B");
                MyAppearanceAgencyDetails.put("TRI", null);
                MyAppearanceAgencyDetails.put("UN", strUsername);
                MyAppearanceAgencyDetails.put("CORID", "");
                MyAppearanceAgencyDetails.put("EMID", "");
                MyAppearanceAgencyDetails.put("CTCTR", "");

                MyAppearanceAgencyDetails.put("Group_ID", "");
                MyAppearanceAgencyDetails.put("VER", appVersion);
                MyAppearanceAgencyDetails.put("BID", preferences.getString("AgencyID", null));
                MyAppearanceAgencyDetails.put("BTID", preferences.getString("TerminalID", null));
                MyAppearanceAgencyDetails.put("AGTYP", preferences.getString("AgentType", null));
                MyAppearanceAgencyDetails.put("BRID", preferences.getString("BranchID", null));
                MyAppearanceAgencyDetails.put("IBRID", preferences.getString("BranchID", null));
                MyAppearanceAgencyDetails.put("Platform", "B");
                MyAppearanceAgencyDetails.put("ProjectID", preferences.getString("Product_code", null));
                MyAppearanceAgencyDetails.put("UID", null);
                MyAppearanceAgencyDetails.put("APPCurrency", preferences.getString("Currency", null));
                JSONObject MyAppearanceSegmentDetails = new JSONObject();
                MyAppearanceSegmentDetails.put("Adult", Adult);
                MyAppearanceSegmentDetails.put("Child", Child);
                MyAppearanceSegmentDetails.put("Infant", Infant);
                MyAppearanceSegmentDetails.put("AppType", "M");
                MyAppearanceSegmentDetails.put("BaseDestination", strDestCity);
                MyAppearanceSegmentDetails.put("BaseOrigin", strSourcecity);
                MyAppearanceSegmentDetails.put("BookingType", "B2B");
                MyAppearanceSegmentDetails.put("ClassType", ClassType);
                MyAppearanceSegmentDetails.put("SegmentType", "D");
                MyAppearanceSegmentDetails.put("RTSpecial", "");
                MyAppearanceSegmentDetails.put("TripType", TripType);
                JSONObject MyAppearanceLivefareCheck = new JSONObject();
                MyAppearanceLivefareCheck.put("AgentDetails", MyAppearanceAgencyDetails);
                MyAppearanceLivefareCheck.put("SegmnetDetails", MyAppearanceSegmentDetails);
                MyAppearanceLivefareCheck.put("Token", fareSummary);
                MyAppearanceLivefareCheck.put("Token1", dayLabel);
                MyAppearanceLivefareCheck.put("isStudentFare", sessionStore.getString("IsStudent"));
                MyAppearanceLivefareCheck.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                MyAppearanceLivefareCheck.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                // This still reaches the request because the parent object holds a reference to
                // this same segment object.
                MyAppearanceSegmentDetails.put("isroundtripspecial", false);
                TravelApiClient objApi = new TravelApiClient(getApplicationContext());
                selectedFlight = new JSONObject();

                // If the client returns null, the next line throws NullPointerException, which is
                // swallowed; fareType then keeps its earlier value, or stays null on a first run.
                selectedFlight = objApi.invokeHostCheck(MyAppearanceLivefareCheck, sessionKey);
                fareType = selectedFlight.getString("ResultCode");
                filterText = selectedFlight.getString("Error");

                alertMessage = selectedFlight.getString("AlertMessage");
                // A missing "_MFlights" throws JSONException after ResultCode, Error and
                // AlertMessage are already set, so onPostExecute still branches on them.
                flightList3 = sortByFare2(selectedFlight.getJSONArray("_MFlights"));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }
            return null;

        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String paramJSONObject) {
            super.onPostExecute(paramJSONObject);
            // Dismissed before any branching so that every outcome, including the exception paths,
            // removes the loader.
            progressDialog.cancel();
            try {
                // A null fareType throws NullPointerException here and shows the
                // connection-failure dialog instead.
                if (fareType.equals("1")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("SelectedFlights", selectedFlight.toString());
                    editor.commit();

                    Double sor2, sor3, test2, test3;
                    JSONObject VFlightfares = new JSONObject();

                    // The first and last fares are compared with grossFareOutbound and
                    // lastMessage; an empty list throws JSONException, which the final catch
                    // absorbs without showing anything.
                    VFlightfares = (flightList3.getJSONObject(0));
                    String toVFlightfares = VFlightfares.getString("GrossFare");
                    String toVFlightfares23;
                    // Only the text before the first pipe is parsed, so "1500|200" gives 1500.0;
                    // split takes a regex, hence the escaped pipe.
                    if (toVFlightfares.contains("|")) {
                        toVFlightfares23 = toVFlightfares.split("\\|")[0];
                    } else {
                        toVFlightfares23 = toVFlightfares;
                    }
                    sor2 = Double.valueOf(toVFlightfares23);
                    // grossFareOutbound starts as "", and Double.valueOf("") throws
                    // NumberFormatException, which ends this branch in the last catch with no
                    // popup or navigation.
                    test2 = Double.valueOf(grossFareOutbound);

                    VFlightfares = new JSONObject();

                    VFlightfares = (flightList3.getJSONObject(flightList3.length() - 1));
                    String toVFlightfares3 = VFlightfares.getString("GrossFare");
                    String toVFlightfares32;
                    if (toVFlightfares3.contains("|")) {
                        toVFlightfares32 = toVFlightfares3.split("\\|")[0];
                    } else {
                        toVFlightfares32 = toVFlightfares3;
                    }

                    sor3 = Double.valueOf(toVFlightfares32);
                    // lastMessage must also be numeric; it starts as "".
                    test3 = Double.valueOf(lastMessage);

                    Format inrcurrency = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                    inrcurrency.format(sor2);
                    inrcurrency.format(test2);
                    inrcurrency.format(sor3);
                    inrcurrency.format(test3);
                    // A non-empty alert always needs confirmation; navigation happens only when
                    // both alert and error text are empty.
                    if (!alertMessage.isEmpty())
                        showAlertPopup(filterText + "\n\n" + alertMessage, "Confirmation Alert");
                    else if (filterText.isEmpty()) {
                        Intent i = new Intent(FlightListRoundTrip.this, FareDetailsActivity.class);
                        FlightListRoundTrip.this.startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } else {
                        showAlertPopup(filterText + "\n\n" + alertMessage, "Confirmation Alert");
                    }

                } else if (fareType.equals("2")) {
                    // Result code "2" shows both texts; any other code shows only the error text
                    // as information.
                    showAlertPopup(filterText + "\n\n" + alertMessage, "Confirmation Alert");

                } else {
                    showAlertPopup(filterText, "Information");
                }
            } catch (NullPointerException e) {
                // Reached mainly when fareType is null because the request never produced a reply.
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (Exception e) {
            }
        }
    }
    /*
    * Shows flight search results, both round-trip and one-way, and keeps the screen's state in fields
    * that the inner background task reads and writes. When the task finishes, onPostExecute marks the
    * outbound leg loaded and checks the server result code and flight count. It then copies the
    * "_FAvail" array from obj into outboundFlights and obj1, fills the route, date and traveller
    * header from two preference stores, and resets the fare and time filters to their full range.
    * Once the inbound, outbound and return flags are all true, it merges three flight lists, sorts
    * them by fare into a fresh obj1 and repopulates the outbound list.
    */

    int selectedIndex;
    String strTripType;
    ImageView airlineBanner;
    String strMinFare;
    ImageView loadedIcon;
    String strMaxFare;
    String destination_name;
    ArrayList<String> strAirlineList;
    String depdate;
    JSONObject obj;
    String returndate;
    TextView from_date;
    TextView to_date_up;
    TextView oneway_from_city;
    TextView oneway_to_city;
    Typeface typePlaneImage;
    String strError;
    String ticketText;
    /**
     * outboundLoaded, inboundLoaded and returnLoaded are Boolean objects that start as null;
     * onPostExecute compares them with equals, so a flag still null when the task ends makes the
     * final gate throw.
     */
    RecyclerView recyclerView;
    RelativeLayout airlinesLayout;
    CheckBox directFlightCheck;
    TextView txtphase;
    LinearLayout resultsLayout;
    TextView travellerCountText;
    LinearLayout noFlightsLayout;
    MoneyPrefs sessionManager;
    String strResultCode;
    String strOrigin;
    String strFlightCount;
    String strDestination;
    String gross_fare = "0";
    String strFrom = "";
    /**
     * Holds the flight list under the key "_FAvail"; onPostExecute rebuilds it after merging and
     * sorting.
     */
    JSONObject obj1 = new JSONObject();
    String strMinTime = "";
    String strMaxTime = "";
    String strMinTime2 = "";
    String strMaxTime2 = "";
    /**
     * Departure-hour bounds as decimal strings covering the whole day; onPostExecute copies them
     * into strMinOdTime and strMaxOdTime to reset the time filter.
     */
    String minDepartOdTime = "0.0";
    String maxDepartOdTime = "23.0";
    JSONObject fdetailsobject = new JSONObject();
    String strMinOdTime = "0.0";
    String strMaxOdTime = "23.0";
    /**
     * Flight lists that onPostExecute fills from "_FAvail", tests for emptiness and merges.
     */
    JSONArray srFlightArray = new JSONArray();
    JSONArray flightdetails = new JSONArray();
    JSONArray outboundFlights = new JSONArray();
    JSONArray returnFlights2 = new JSONArray();
    JSONArray connectingFlights2 = new JSONArray();
    ArrayList<String> strAirlinesArr = new ArrayList<>();
    /*
    * Builds a one-way flight availability request from values held in the session store and shared
    * preferences, sends it through TravelApiClient on a background task, and keeps the reply's result
    * code, error text and flight count in activity fields. The activity and its inner AsyncTask
    * classes share those fields, and the background task returns null, so callers read results from
    * the fields only after the task finishes. sessionStore, preferences and airlineFilterList must be
    * set before ConnectionCheckTask2 runs.
    */

    /**
     * Supplies every search value the background task reads, including the JSON strings stored
     * under "AGD", "PSG" and "FLO".
     */
    /**
     * Sent as the FLO array by parsing its toString form, so an empty list gives an empty array.
     */
    /**
     * Passed to invokeAvailability together with the request body.
     */
    String combinationKey = "";
    /**
     * Reset to an empty object before each call, so a skipped or failed call leaves length 0 and
     * triggers the no-response toast.
     */
    String psgclass;
    /**
     * Incremented once per background run, whether or not the request succeeds.
     */

    /**
     * Returns null on every path, so the reply is published only through the fields
     * resultCode, errorMessage and flightCount.
     */

    /**
     * Inner, non-static task, so it reads and writes the activity's fields through
     * FlightListRoundTrip.this. AsyncTask runs onPostExecute on the main thread, which is why the
     * view updates below can be made directly.
     */

	
	/**
	 * Only warns, before running, that the connection is down; it does not cancel the task.
	 */
    public class ConnectionCheckTask2
            extends AsyncTask<String, Integer, String> {
        String resultCode, flightCount; // this search's own result: the other searches run at the same time
        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonRoot1 = null;
            try {
                requestCount++;

                new JSONObject();
                JSONArray jsonChild1 = new JSONArray();
                JSONArray filterArray;

                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));

                jsonRoot1 = new JSONObject();

                String threadKey = sessionStore.getString("Threadkey");
                // Pipes become commas before the key is sent as CAT, so "a|b" is sent as "a,b".
                threadKey = threadKey.replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity = sessionStore.getString("fromcity");
                toCity = sessionStore.getString("tocity");
                psgclass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");

                // Hyphens are removed before the value is sent as FLD, so "a-b-c" becomes "abc".
                nextDate= sessionStore.getString("NxtDate").replace("-","");

                JSONObject jsonSubChild1;

                // The AVR array holds this one segment only, so each request searches a single
                // leg.
                jsonSubChild1 = new JSONObject();
                jsonSubChild1.put("DSN", fromCity);
                jsonSubChild1.put("ASN", toCity);
                jsonSubChild1.put("FLD", nextDate);
                jsonSubChild1.put("FCO", psgclass);
                jsonSubChild1.put("FTE", "N");
                jsonSubChild1.put("isStudentFare", sessionStore.getString("IsStudent"));
                jsonSubChild1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                jsonSubChild1.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                jsonChild1.put(jsonSubChild1);
                // These stored strings are parsed as JSON, so malformed text throws JSONException,
                // jumps to the catch below, and the request is never sent.
                JSONObject JAgentDetails = new JSONObject(sessionStore.getString("AGD"));
                JSONObject JPassengers = new JSONObject(sessionStore.getString("PSG"));
                JSONArray JFlSelection = new JSONArray(sessionStore.getString("FLO"));

                filterArray = new JSONArray(airlineFilterList.toString());

                jsonRoot1.put("CAT", threadKey);
                jsonRoot1.put("AGD", JAgentDetails);
                jsonRoot1.put("AVR", jsonChild1);
                jsonRoot1.put("PSG", JPassengers);
                jsonRoot1.put("CYC", "INR");
                jsonRoot1.put("FLO", filterArray);
                jsonRoot1.put("TRP", "O");
                jsonRoot1.put("SEG", "I");
                jsonRoot1.put("HOS", "false");
                jsonRoot1.put("MRF", "false");
                jsonRoot1.put("Stock", "1A");
                jsonRoot1.put("WTL", "false");
                jsonRoot1.put("DSC", "false");
                jsonRoot1.put("DCF", "N");
                jsonRoot1.put("CMF", "Y");
                jsonRoot1.put("Paxfare", "false");
                jsonRoot1.put("DFT", sessionStore.getString("strSendDirectFlight"));

                // "ALL" means no carrier group filter, so the key is left out
                String strSetFsc = sessionStore.getString("strSendFscLcc");
                if (strSetFsc.equals("ALL")) {
                    strSetFsc = null;
                }
                jsonRoot1.put("FCG", strSetFsc);

                JSONArray credentials;
                JSONObject credentials1;
                credentials = new JSONArray();
                credentials1 = new JSONObject();

                credentials1.put("UserName", preferences.getString("Username", null));
                credentials1.put("UserID", preferences.getString("Username", null));
                credentials1.put("Password", preferences.getString("Password", null));
                credentials1.put("IP", "");
                credentials1.put("SeqID", "");
                credentials1.put("TerminalType", "M");

                credentials.put(credentials1);

                // A new client is created on each run, using the application context rather than
                // the activity.
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                outboundFlightJson = new JSONObject();
                // When offline the toast is posted with runOnUiThread because doInBackground is
                // not on the UI thread; outboundFlightJson stays empty, so the no-response toast
                // follows as well.
                if (isNetworkAvailable()) {

                    try {

                        new StringBuilder().append("------").append(sessionKey);

                        new StringBuilder().append("9999999999").append(jsonRoot1.toString());

                        // A NullPointerException here is swallowed and leaves the empty object
                        // from above.
                        outboundFlightJson = client.invokeAvailability(jsonRoot1, sessionKey);

                    } catch (java.lang.NullPointerException ad) {
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                new StringBuilder().append("-----Flight Search Responseeeeeeee----").append(outboundFlightJson.toString());

                if (outboundFlightJson.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // getString throws JSONException when a key is absent, so a reply with
                    // ResultCode but no Error updates resultCode while errorMessage and
                    // flightCount are not assigned.
                    resultCode = outboundFlightJson.getString("ResultCode");
                    errorMessage = outboundFlightJson.getString("Error");
                    flightCount = outboundFlightJson.getString("_FAvail");
                    // Trimmed so surrounding whitespace in _FAvail does not affect later
                    // comparisons or parsing.
                    flightCount = flightCount.trim();

                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount);
                }

            } catch (JSONException e) {
                // JSON failures are only printed, and any fields assigned before the failure keep
                // their new values.
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Works in two phases. The first phase consumes the search response and fills the header
         * and filters. The second phase rebuilds the merged list only after all three load flags
         * are true.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Marks this leg as loaded before anything else, so the gate checks at the end can
                // pass even when resultCode is not "1".
                FlightListRoundTrip.this.inboundLoaded = true;
                // A null resultCode throws here and reaches the outer handler, which shows the
                // "Unable to connect" dialog and returns.
                if (!resultCode.equals("1")) {
                    FlightListRoundTrip.this.fscFilterApplied = true;
                    new StringBuilder().append("--TRUE--").append(FlightListRoundTrip.this.fscFilterApplied);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.requestCount);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.retryCount);
                } else {
                    // With no flights, only the date-check keys are cleared. The header and
                    // filters are left as they were.
                    if (flightCount.equals("[]")) {
                        FlightListRoundTrip.this.sessionStore.putString("FromDateChk", "");
                        FlightListRoundTrip.this.sessionStore.putString("ToDateChk", "");
                    } else {
                        // Hides the loading layout once results exist.
                        FlightListRoundTrip.this.loadingLayout.setVisibility(View.GONE);
                        FlightListRoundTrip.this.preferences.edit();
                        // The preferences are fetched again here so the
                        // city and trip-type reads below come from the "share" file.
                        FlightListRoundTrip.this.preferences = FlightListRoundTrip.this.getSharedPreferences("share", Context.MODE_PRIVATE);
                        FlightListRoundTrip.this.baseOrigin = FlightListRoundTrip.this.preferences.getString("Fromcity", null);
                        FlightListRoundTrip.this.baseDestination = FlightListRoundTrip.this.preferences.getString("Tocity", null);
                        FlightListRoundTrip.this.tripType = FlightListRoundTrip.this.preferences.getString("TripType", null);

                        // The object is parsed from its text form, so outboundFlightJson itself is
                        // never changed. If parsing fails, returnFlights2 and availabilityJson
                        // keep their earlier contents and loadFlightResults still runs.
                        String flightJson = FlightListRoundTrip.this.outboundFlightJson.toString();
                        try {
                            FlightListRoundTrip.this.parsedResponse = new JSONObject(flightJson);
                            FlightListRoundTrip.this.returnFlights2 = FlightListRoundTrip.this.parsedResponse.getJSONArray("_FAvail");
                            // availabilityJson now holds the same array instance as returnFlights2
                            // until it is replaced at the end of this method.
                            FlightListRoundTrip.this.availabilityJson.put("_FAvail", FlightListRoundTrip.this.returnFlights2);
                            FlightListRoundTrip.this.availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder().append("==+==").append(FlightListRoundTrip.this.returnFlights2.toString());
                            new StringBuilder().append("").append(FlightListRoundTrip.this.returnFlights2.length());
                        } catch (JSONException unused) {
                        }
                        FlightListRoundTrip.this.loadFlightResults();
                        try {
                            // Both dates are read in yyyyMMdd form. If either one fails to parse,
                            // neither departDate nor returnDate is updated, because the
                            // assignments come only after both parse calls.
                            String ToDate = FlightListRoundTrip.this.sessionStore.getString("fromdate");
                            String ToDate2 = FlightListRoundTrip.this.sessionStore.getString("todate");
                            DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
                            try {
                                Date ToDatePass21 = inputFormat.parse(ToDate);
                                Date ToDatePass22 = inputFormat.parse(ToDate2);
                                System.out.println(ToDatePass21);
                                // "dd MMM yyyy" gives two digits, a space, a three-letter month, a
                                // space and four digits, which is 11 characters. That is why the
                                // substring(0, 11) calls below take the whole formatted date.
                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                String pass1 = outputFormat.format(ToDatePass21);
                                String pass2 = outputFormat.format(ToDatePass22);
                                FlightListRoundTrip.this.departDate = pass1;
                                FlightListRoundTrip.this.returnDate = pass2;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Any NullPointerException in this block, such as a missing "TripType"
                            // or a null departDate, goes to the handler below. It skips the rest
                            // of the header setup but still lets the filter boxes be filled.
                            FlightListRoundTrip.this.preferences = FlightListRoundTrip.this.getSharedPreferences("share", Context.MODE_PRIVATE);
                            FlightListRoundTrip.this.fromCityName = FlightListRoundTrip.this.preferences.getString("Fromcity", null);
                            FlightListRoundTrip.this.toCityName = FlightListRoundTrip.this.preferences.getString("Tocity", null);
                            new StringBuilder().append("-----------------").append(FlightListRoundTrip.this.toCityName);
                            new StringBuilder().append("-----------------").append(FlightListRoundTrip.this.departDate);
                            // "O" selects the single-route header. Every other trip type gets the
                            // return-route layout.
                            if (FlightListRoundTrip.this.preferences.getString("TripType", null).equals("O")) {
                                FlightListRoundTrip.this.routeView.setText(FlightListRoundTrip.this.fromCityName + "-" + FlightListRoundTrip.this.toCityName);
                                FlightListRoundTrip.this.originView.setText(FlightListRoundTrip.this.sessionStore.getString("Worgin"));
                                FlightListRoundTrip.this.destinationView.setText(FlightListRoundTrip.this.sessionStore.getString("Wdes"));
                                FlightListRoundTrip.this.sessionStore.putString("depdate", FlightListRoundTrip.this.departDate.substring(0, 11));
                                new StringBuilder().append("11").append(FlightListRoundTrip.this.departDate.substring(0, 11));
                                FlightListRoundTrip.this.travellerView.setText(FlightListRoundTrip.this.sessionStore.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(FlightListRoundTrip.this.sessionStore.getString("PCount"));
                            } else {
                                // The route is shown as a loop. For example, cities "A" and "B"
                                // give "A-B-A".
                                FlightListRoundTrip.this.routeView.setText(FlightListRoundTrip.this.fromCityName + "-" + FlightListRoundTrip.this.toCityName + "-" + FlightListRoundTrip.this.fromCityName);
                                // In this branch depdate is written to both the "share" file and
                                // sessionStore. commit() writes synchronously before the header
                                // text is set.
                                SharedPreferences.Editor Ed = FlightListRoundTrip.this.preferences.edit();
                                Ed.putString("depdate", FlightListRoundTrip.this.departDate.substring(0, 11));
                                Ed.commit();
                                // Splitting the 11-character date on spaces gives day, month and
                                // year. Only the day and month are shown.
                                FlightListRoundTrip.this.departDateView.setText(FlightListRoundTrip.this.departDate.split("\\ ")[0] + " " + FlightListRoundTrip.this.departDate.split("\\ ")[1]);
                                String data222 = FlightListRoundTrip.this.sessionStore.getString("ToDatesy").substring(4);
                                new StringBuilder().append("11").append(data222.substring(0, data222.length() - 5));
                                // destinationLabel is shown in the header only for round trips.
                                FlightListRoundTrip.this.headerView.setText(FlightListRoundTrip.this.destinationLabel);
                                FlightListRoundTrip.this.sessionStore.putString("depdate", FlightListRoundTrip.this.departDate.substring(0, 11));
                                new StringBuilder().append("11").append(FlightListRoundTrip.this.departDate.substring(0, 11));
                                FlightListRoundTrip.this.originView.setText(FlightListRoundTrip.this.sessionStore.getString("Worgin"));
                                FlightListRoundTrip.this.destinationView.setText(FlightListRoundTrip.this.sessionStore.getString("Wdes"));
                                FlightListRoundTrip.this.travellerView.setText(FlightListRoundTrip.this.sessionStore.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(FlightListRoundTrip.this.sessionStore.getString("PCount"));
                            }
                        } catch (NullPointerException e) {
                            System.out.println("SharedPref--NullpointEception--" + e.toString());
                        }
                        // These filter boxes are filled outside the header try block, so a null
                        // view here reaches the outer handler and shows the connection dialog.
                        EditText edtMinimumAmt = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMinimumAmt);
                        EditText edtMaximumAmt = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMaximumAmt);
                        EditText edtMinimumTime = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMinimumTime);
                        EditText edtMaximumTime = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMaximumTime);
                        // String.valueOf on a null String returns the text "null", so an unset
                        // minAmount or maxAmount appears literally as "null".
                        edtMinimumAmt.setText(String.valueOf(FlightListRoundTrip.this.minAmount));
                        edtMaximumAmt.setText(String.valueOf(FlightListRoundTrip.this.maxAmount));
                        // The boxes show whole hours. minTimeFilter and maxTimeFilter take the
                        // "0.0"/"23.0" form from the departure-time defaults.
                        edtMinimumTime.setText("0");
                        edtMaximumTime.setText("23");
                        // The saved amounts and times act as the reset baseline. firstFare,
                        // lastFare, minTimeText and maxTimeText are derived from them next.
                        FlightListRoundTrip.this.savedMinAmount = FlightListRoundTrip.this.minAmount;
                        FlightListRoundTrip.this.savedMaxAmount = FlightListRoundTrip.this.maxAmount;
                        FlightListRoundTrip.this.minTimeFilter = FlightListRoundTrip.this.minDepartureTime;
                        FlightListRoundTrip.this.maxTimeFilter = FlightListRoundTrip.this.maxDepartureTime;
                        FlightListRoundTrip.this.firstFare = String.valueOf(FlightListRoundTrip.this.savedMinAmount);
                        FlightListRoundTrip.this.lastFare = String.valueOf(FlightListRoundTrip.this.savedMaxAmount);
                        FlightListRoundTrip.this.minTimeText = String.valueOf(FlightListRoundTrip.this.minTimeFilter);
                        FlightListRoundTrip.this.maxTimeText = String.valueOf(FlightListRoundTrip.this.maxTimeFilter);
                        new StringBuilder().append(FlightListRoundTrip.this.firstFare).append("--").append(FlightListRoundTrip.this.lastFare).append("--").append(FlightListRoundTrip.this.minTimeText).append("--").append(FlightListRoundTrip.this.maxTimeText).append("--").append(FlightListRoundTrip.this.onwardAirlines.toString());
                    }
                    // Runs for both the empty and non-empty result cases, so the date-check keys
                    // are always cleared once resultCode is "1".
                    FlightListRoundTrip.this.sessionStore.putString("FromDateChk", "");
                    FlightListRoundTrip.this.sessionStore.putString("ToDateChk", "");
                    new StringBuilder().append("===").append(FlightListRoundTrip.this.requestCount);
                    new StringBuilder().append("===").append(FlightListRoundTrip.this.retryCount);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.inboundLoaded);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.outboundLoaded);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.returnLoaded);
                }
            } catch (NullPointerException e) {
                // The return skips the list-building phase, so the progress bar stays visible
                // after this dialog.
                FlightListRoundTrip.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
                return;
            }
            // Every exception in this phase, including JSONException from getJSONObject, is
            // swallowed. The list is then left as it was.
            try {
                // The non-short-circuit & evaluates every flag, so a flag that is still null
                // throws even when an earlier one is false. The catch below absorbs that throw.
                if (FlightListRoundTrip.this.inboundLoaded.equals(true) & FlightListRoundTrip.this.outboundLoaded.equals(true) & FlightListRoundTrip.this.returnLoaded.equals(true)) {
                    FlightListRoundTrip.this.progressBar.setVisibility(View.GONE);
                    // The result icon is swapped and the empty check is made only when the airline
                    // and data-preparation flags are also true.
                    if (FlightListRoundTrip.this.inboundLoaded.equals(true) & FlightListRoundTrip.this.outboundLoaded.equals(true) & FlightListRoundTrip.this.returnLoaded.equals(true) & FlightListRoundTrip.this.airlineFilterApplied.equals(true) & FlightListRoundTrip.this.airlinesLoaded.equals(true) & FlightListRoundTrip.this.dataPrepared.equals(true)) {
                        FlightListRoundTrip.this.airlineImage.setVisibility(View.GONE);
                        FlightListRoundTrip.this.resultsIcon.setVisibility(View.VISIBLE);
                        // Six separate result arrays are checked. Any single non-empty array keeps
                        // the list visible, and nothing here makes it visible again.
                        boolean outboundEmpty = FlightListRoundTrip.this.outboundFlights.length() == 0;
                        boolean returnEmpty = FlightListRoundTrip.this.returnFlights2.length() == 0;
                        boolean connectingEmpty = FlightListRoundTrip.this.connectingFlights.length() == 0;
                        boolean connectingEmpty2 = FlightListRoundTrip.this.connectingFlights2.length() == 0;
                        boolean airlineSortedEmpty = FlightListRoundTrip.this.airlineSortedFlights.length() == 0;
                        boolean extraEmpty = FlightListRoundTrip.this.extraFlights.length() == 0;
                        // Show the empty view only when no result list holds any flight
                        if (outboundEmpty & returnEmpty & connectingEmpty & connectingEmpty2 & airlineSortedEmpty & extraEmpty) {
                            FlightListRoundTrip.this.listLayout.setVisibility(View.GONE);
                            FlightListRoundTrip.this.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (FlightListRoundTrip.this.inboundLoaded.equals(true) & FlightListRoundTrip.this.outboundLoaded.equals(true) & FlightListRoundTrip.this.returnLoaded.equals(true)) {
                        // The total fare is reset to "0" with no summary before updateTotalFare
                        // runs, so the total is computed from zero.
                        FlightListRoundTrip.this.grossFare = "0";
                        FlightListRoundTrip.this.fareSummary = null;
                        FlightListRoundTrip.this.updateTotalFare();
                    }
                    // Merges in a fixed order: outbound, then return, then connecting.
                    // connectingFlights2, airlineSortedFlights and extraFlights are not included.
                    // The entries are the same JSONObject instances as in their source arrays.
                    JSONArray allOnwardFlights = new JSONArray();
                    if (FlightListRoundTrip.this.outboundFlights.length() != 0) {
                        for (int i = 0; i < FlightListRoundTrip.this.outboundFlights.length(); i++) {
                            new StringBuilder().append("").append(FlightListRoundTrip.this.outboundFlights.getJSONObject(i));
                            allOnwardFlights.put(FlightListRoundTrip.this.outboundFlights.getJSONObject(i));
                        }
                    }
                    if (FlightListRoundTrip.this.returnFlights2.length() != 0) {
                        for (int i = 0; i < FlightListRoundTrip.this.returnFlights2.length(); i++) {
                            new StringBuilder().append("").append(FlightListRoundTrip.this.returnFlights2.getJSONObject(i));
                            allOnwardFlights.put(FlightListRoundTrip.this.returnFlights2.getJSONObject(i));
                        }
                    }
                    if (FlightListRoundTrip.this.connectingFlights.length() != 0) {
                        for (int i = 0; i < FlightListRoundTrip.this.connectingFlights.length(); i++) {
                            new StringBuilder().append("").append(FlightListRoundTrip.this.connectingFlights.getJSONObject(i));
                            allOnwardFlights.put(FlightListRoundTrip.this.connectingFlights.getJSONObject(i));
                        }
                    }
                    // The merged array is stored under "_FAvail" and read back before sorting, so
                    // availabilityJson briefly holds the unsorted merge.
                    FlightListRoundTrip.this.availabilityJson.put("_FAvail", allOnwardFlights);
                    JSONArray outboundArray = FlightListRoundTrip.this.availabilityJson.getJSONArray("_FAvail");
                    new StringBuilder().append("").append(outboundArray.length());
                    new StringBuilder().append("").append(outboundArray.toString());
                    // sortByFare is static and returns a separate array, which becomes the only
                    // content of the new availabilityJson below.
                    JSONArray outboundArray2 = FlightListRoundTrip.sortByFare(allOnwardFlights);
                    new StringBuilder().append("").append(outboundArray2.toString());
                    // A fresh object drops any keys other than "_FAvail" that the previous
                    // availabilityJson held.
                    FlightListRoundTrip.this.availabilityJson = new JSONObject();
                    FlightListRoundTrip.this.availabilityJson.put("_FAvail", outboundArray2);
                    // The time texts for both legs are reset to the full 0 to 23 hour span before
                    // the list is rebuilt.
                    FlightListRoundTrip.this.minTimeText = "0";
                    FlightListRoundTrip.this.maxTimeText = "23";
                    FlightListRoundTrip.this.minTimeText2 = "0";
                    FlightListRoundTrip.this.maxTimeText2 = "23";
                    // Runs last, after availabilityJson holds the fare-sorted merge and the time
                    // texts have been reset.
                    FlightListRoundTrip.this.populateOutboundFlights();
                }
            } catch (Exception e) {
                new StringBuilder().append("").append(e);
            }
        }
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        	if(!isNetworkAvailable()){
        		Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
    					Toast.LENGTH_SHORT).show();
        	}
        }
    }
    /*
    * Finishes a round-trip flight search once the background task returns. It checks resultCode and
    * flightCount, copies the "_FAvail" flights out of outboundFlightJson, and fills the route, date,
    * traveller and filter views from SharedPreferences "share" and sessionStore. The activity and its
    * inner task share all state through boxed Boolean flags, JSON arrays and strings. The list is
    * rebuilt only when inboundLoaded, outboundLoaded and returnLoaded are all true. Outbound, return
    * and connecting flights are then merged, ordered by sortByFare, stored under "_FAvail" in
    * availabilityJson and passed to populateOutboundFlights.
    */

    /**
    * Lint's LongLogTag check flags log tags longer than the platform limit; it is turned off for the
    * whole activity.
    */

    /**
     * Counter that is read but never changed in the code shown here.
     */
    /**
     * onPostExecute calls toString() on this list for its summary string, so it must be non-null
     * before that branch runs, or the outer NullPointerException handler shows the connection
     * dialog.
     */
    String fromCityName;
    String toCityName;
    /**
     * The boxed flags here start as null, because they have no initializer. The shown code sets
     * only inboundLoaded, so outboundLoaded, returnLoaded and the others must be assigned
     * elsewhere before the gate checks in onPostExecute can pass.
     */
    /**
     * Only the value "1" leads into flight handling. Any other value just sets fscFilterApplied.
     */
    /**
     * Compared as text with "[]", which is the string form of an empty JSON array and means no
     * flights were found.
     */
    /**
     * Holds the working flight list under the single key "_FAvail". onPostExecute replaces the
     * whole object after sorting.
     */
    /**
     * Departure hours run from 0 to 23. These defaults cover the whole day and are copied into
     * minTimeFilter and maxTimeFilter when the filters are reset.
     */
    JSONArray flightResults = new JSONArray();
    String selectedKey = "";
    ArrayList<String> tokenList = new ArrayList<>();
    /*
    * Lists round-trip flights by asking a travel API for the inbound (return) leg.
    * ConnectionCheckTask reads the saved search values from sessionStore and the login details from
    * preferences. It builds an availability request and sends it through TravelApiClient on a
    * background thread. It then keeps the reply and its result code, error and flight count in
    * fields, and shows a toast when it is offline or gets no reply.
    */

	/**
	 * sessionKey is passed as the second argument to the availability call.
	 */
	    String flightSegment = "";

	
	

    /**
     * Does no background work, since doInBackground returns null at once; its only effect is the
     * offline toast shown from onPreExecute on the UI thread.
     */
    public class FareLoadTask
            extends AsyncTask<String, Integer, String>
    {
        String resultCode, flightCount; // this search's own result: the other searches run at the same time
		 
	        // Builds the inbound availability request and stores the search response
	        @Override
	        protected String doInBackground(String... url) {
	        	try{
	        		// Counts every execution of this task across the activity's lifetime and is
	        		// never reset.
	        		requestCount++;

				JSONObject flightParameter=new JSONObject();
				JSONArray segArray=new JSONArray();
				String Cat="FFFFFFFFFF" + sessionStore.getString("AIRCODE");

				JSONObject AVReq = new JSONObject();

				String userNameStr=preferences.getString("Username", null);
				String PasswordStr=preferences.getString("Password", null);

				 // The stored thread key is pipe-separated and is sent with commas in its place.
				 String ThrdKey=sessionStore.getString("Threadkey").replace("|", ",");
				 tripType2=sessionStore.getString("triptypes");
				 fromCity=sessionStore.getString("fromcity");
				 toCity=sessionStore.getString("tocity");
				 passengerClass=sessionStore.getString("psgclass");
				 toDate=sessionStore.getString("todate");
				 // Hyphens are stripped from the next date, so the FLD value carries only the
				 // remaining characters.
				 nextDate=sessionStore.getString("NxtDate").replace("-", "");

				JSONObject segObject=new JSONObject();
				segObject.put("DSN", fromCity);
				segObject.put("ASN", toCity);
				segObject.put("FLD", nextDate);
				segObject.put("FCO", passengerClass);
				segObject.put("FTE", "N");
				segObject.put("isStudentFare","false");
				segObject.put("isArmyFare","false");
				segObject.put("isSnrCitizenFare","false");
				segArray.put(segObject);
				// AGD and PSG are stored as JSON text, so a missing or malformed value throws
				// JSONException and skips the whole request.
				JSONObject AGD=new JSONObject(sessionStore.getString("AGD"));
				JSONObject PSG=new JSONObject(sessionStore.getString("PSG"));
				JSONArray FLO=new JSONArray(sessionStore.getString("FLO"));
				// The list's toString gives bracketed, comma-separated text, which is then parsed
				// as the FLO array; connectingTokens must be set before the task runs.
				JSONArray FLONEW=new JSONArray(connectingTokens.toString());

				AVReq.put("CAT", ThrdKey);
				AVReq.put("AGD", AGD);
				AVReq.put("AVR", segArray);
				AVReq.put("PSG", PSG);
				AVReq.put("CYC", "INR");
				AVReq.put("FLO",FLONEW);
				AVReq.put("TRP", "O");
				AVReq.put("SEG","I");
				AVReq.put("HOS", "false");
				AVReq.put("MRF", "false");
				AVReq.put("Stock", "1A");
				AVReq.put("WTL", "false");
				AVReq.put("DSC", "false");
				AVReq.put("DCF", "N");
				AVReq.put("CMF", "Y");
				AVReq.put("Paxfare", "false");
				AVReq.put("DFT", sessionStore.getString("strSendDirectFlight"));
				String strsendFscLcc = sessionStore.getString("strSendFscLcc");
				if(strsendFscLcc.equals("ALL")){
					// With org.json, putting null removes the key, so choosing ALL sends no FCG
					// field at all.
					AVReq.put("FCG", null);
				}
				else{
					AVReq.put("FCG", strsendFscLcc);
				}
				

				JSONArray LogArray = new JSONArray();
				JSONObject L = new JSONObject();
				L.put("UserName", userNameStr);
				L.put("UserID", userNameStr);
				L.put("Password", PasswordStr);
				L.put("IP", "");
				L.put("SeqID", "");
				L.put("TerminalType", "M");

				LogArray.put(L);

				TravelApiClient client = new TravelApiClient(getApplicationContext());
				// Reset to an empty object so the length check below still works if the call is
				// skipped or throws a NullPointerException.
				inboundFlightJson=new JSONObject();
				
				
				if(isNetworkAvailable()){
					try{
					inboundFlightJson = client.InvokeRoundTripavailabilityJsonN1(AVReq,sessionKey);
					}catch(NullPointerException e){}
				}
				else{
					runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...",
							 Toast.LENGTH_SHORT).show());
				}

				// An empty object means no call was made or nothing usable came back; the result
				// fields are then not assigned.
				if(inboundFlightJson.length()==0)
				{
					runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.",
							 Toast.LENGTH_SHORT).show());
				}
				else{
					// A missing key throws JSONException here, which leaves any later fields
					// unset.
					resultCode=inboundFlightJson.getString("ResultCode");
					errorMessage=inboundFlightJson.getString("Error");
					flightCount=inboundFlightJson.getString("_FAvail").trim();
					
				}
	        		
	        	}
				catch(JSONException je){
					je.printStackTrace();
					}
				
				
				
				// The result is never returned; callers read the fields set above.
				return null;
	        	
	        }
        @Override
        protected void onPostExecute(String legsXml) {
            super.onPostExecute(legsXml);
            // Set first, so the readiness checks below can pass when this load is the last of the
            // three to finish.
            returnLoaded = true;
            try {
                // A resultCode of "1" takes the full display path, and any other value goes
                // straight to the merge; a null resultCode throws NullPointerException, which
                // leads to the connection dialog at the end.
                if (resultCode.equals("1")) {
                    // flightCount is compared with the literal text of an empty JSON array, so
                    // only that exact string counts as no flights.
                    if (flightCount.equals("[]")) {
                        showInfoPopup("No Flights Found");
                        sessionStore.setValue("FromDateChk", "");
                        sessionStore.setValue("ToDateChk", "");
                    } else {
                        loadingLayout.setVisibility(LinearLayout.GONE);
                        // The preferences field is reassigned to the "share" file just below, and
                        // the origin, destination and trip type are read from it.
                        preferences.edit();
                        preferences = getSharedPreferences("share", MODE_PRIVATE);
                        baseOrigin = preferences.getString("Fromcity", null);
                        baseDestination = preferences.getString("Tocity", null);
                        tripType = preferences.getString("TripType", null);

                        // inboundFlightJson is re-parsed from its string form; if it has no
                        // "_FAvail" array, the JSONException is ignored and connectingFlights
                        // keeps its earlier contents.
                        String j = inboundFlightJson.toString();
                        try {
                            parsedResponse = new JSONObject(j);
                            connectingFlights = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", connectingFlights);
                            availabilityJson.getJSONArray("_FAvail");
                        } catch (JSONException e) {

                        }
                        // loadFlightResults runs before the header views are filled.
                        loadFlightResults();
                        try {
                            String dep = sessionStore.getValue("fromdate");
                            String ret = sessionStore.getValue("todate");
                            // Session dates are stored as eight digits (year, month, day) and are
                            // reformatted to "dd MMM yyyy". That format is 11 characters long in
                            // English, for example two digits, space, three letters, space, four
                            // digits, so substring(0, 11) keeps the whole string.
                            DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");

                            try {
                                Date dateObjd = inputFormat.parse(dep);
                                Date dateObjr = inputFormat.parse(ret);
                                System.out.println(dateObjd);
                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                String outputText = outputFormat.format(dateObjd);
                                String outputText1 = outputFormat.format(dateObjr);
                                departDate = outputText;
                                returnDate = outputText1;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            preferences = getSharedPreferences("share", MODE_PRIVATE);
                            fromCityName = preferences.getString("Fromcity", null);
                            toCityName = preferences.getString("Tocity", null);
                            String onewayOrRoundTripType = preferences.getString("TripType", null);
                            // TripType "O" shows a one-way route; any other value shows the
                            // round-trip route, and a missing TripType throws the
                            // NullPointerException caught below.
                            if (onewayOrRoundTripType.equals("O")) {

                                routeView.setText(fromCityName + "-" + toCityName);
                                originView.setText(sessionStore.getValue("Worgin"));
                                destinationView.setText(sessionStore.getValue("Wdes"));
                                sessionStore.setValue("depdate", departDate.substring(0, 11));
                                travellerView.setText(sessionStore.getValue("PCount") + " Traveller(s)");

                            } else {
                                // For cities A and B the route reads "A-B-A".
                                routeView.setText(fromCityName + "-" + toCityName + "-" + fromCityName);
                                // depdate is written to both the "share" preferences and
                                // sessionStore in this branch, but only to sessionStore in the
                                // one-way branch.
                                SharedPreferences.Editor spe2 = preferences.edit();
                                spe2.putString("depdate", departDate.substring(0, 11));
                                spe2.commit();
                                // Splitting "dd MMM yyyy" on spaces gives day, month and year;
                                // only the day and month are shown.
                                String[] dateArray = departDate.split("\\ ");
                                departDateView.setText(dateArray[0] + " " + dateArray[1]);
                                headerView.setText(destinationLabel);
                                sessionStore.setValue("depdate", departDate.substring(0, 11));
                                originView.setText(sessionStore.getValue("Worgin"));
                                destinationView.setText(sessionStore.getValue("Wdes"));
                                travellerView.setText(sessionStore.getValue("PCount") + " Traveller(s)");
                            }
                        } catch (NullPointerException npe) {
                            System.out.println("SharedPref--NullpointEception--" + npe.toString());
                        }

                        // The filter inputs are looked up by id and reset to the current fare
                        // bounds and the full 0–23 hour range.
                        EditText edtMinimumAmt = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText edtMaximumAmt = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText edtMinimumTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText edtMaximumTime = (EditText) findViewById(R.id.edtMaximumTime);
                        // set initial defaultvalues
                        edtMinimumAmt.setText(String.valueOf(minAmount));
                        edtMaximumAmt.setText(String.valueOf(maxAmount));
                        edtMinimumTime.setText("0");
                        edtMaximumTime.setText("23");
                        // set recent choosed values to temp variables.
                        savedMinAmount = minAmount;
                        savedMaxAmount = maxAmount;
                        minTimeFilter = minDepartureTime;
                        maxTimeFilter = maxDepartureTime;
                        // These copies let the filter values be compared against what was last
                        // applied.
                        firstFare = String.valueOf(savedMinAmount);
                        lastFare = String.valueOf(savedMaxAmount);
                        minTimeText = String.valueOf(minTimeFilter);
                        maxTimeText = String.valueOf(maxTimeFilter);
                    }
                    // Reached whether or not flights were found, so the date-check keys are always
                    // cleared on this path.
                    sessionStore.setValue("FromDateChk", "");
                    sessionStore.setValue("ToDateChk", "");
                    try {
                        // The non-short-circuit & evaluates every flag; any null flag throws, and
                        // the empty catch below swallows it, which skips the merge.
                        if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                            progressBar.setVisibility(View.GONE);
                            // The icon swap needs all six flags, not only the three loaded flags.
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                int o = outboundFlights.length();
                                boolean r = returnFlights2.length() == 0;
                                boolean c = connectingFlights.length() == 0;
                                boolean c2 = connectingFlights2.length() == 0;
                                boolean a = airlineSortedFlights.length() == 0;
                                boolean ex = extraFlights.length() == 0;
                                // The empty layout is shown only when all six arrays are empty,
                                // including the three that are never merged.
                                if (o == 0 & r & c & c2 & a & ex) {
                                    listLayout.setVisibility(LinearLayout.GONE);
                                    emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                            }
                            // This holds whenever it is reached; grossFare and fareSummary are
                            // reset so that updateTotalFare starts from zero.
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                                grossFare = "0";
                                fareSummary = null;
                                updateTotalFare();
                            }

                            // merge all flights into single array
                            JSONArray mainFareArray = new JSONArray();
                            // The order is outbound, then return, then connecting; this is the
                            // input order handed to sortByFare.
                            if (outboundFlights.length() != 0) {
                                for (int i = 0; i < outboundFlights.length(); i++) {
                                    mainFareArray.put(outboundFlights.getJSONObject(i));

                                }
                            }
                            if (returnFlights2.length() != 0) {
                                for (int y = 0; y < returnFlights2.length(); y++) {
                                    mainFareArray.put(returnFlights2.getJSONObject(y));
                                }
                            }

                            if (connectingFlights.length() != 0) {
                                for (int z = 0; z < connectingFlights.length(); z++) {
                                    mainFareArray.put(connectingFlights.getJSONObject(z));
                                }
                            }

                            // The unsorted merge is stored first, then availabilityJson is
                            // replaced by a new object that holds only the sorted array under
                            // "_FAvail".
                            availabilityJson.put("_FAvail", mainFareArray);
                            availabilityJson.getJSONArray("_FAvail");
                            JSONArray sorted = sortByFare(mainFareArray);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", sorted);
                            // The time bounds are reset to the whole-hour strings "0" and "23" for
                            // both time ranges before the list is rebuilt.
                            minTimeText = "0";
                            maxTimeText = "23";
                            minTimeText2 = "0";
                            maxTimeText2 = "23";

                            // Runs last, after availabilityJson holds the fare-sorted list and the
                            // time bounds have been reset.
                            populateOutboundFlights();
                        }
                    } catch (Exception e) {
                    }
                }
                else
                {
                    // A result other than "1" marks isSelected and runs the same readiness check
                    // and merge, but skips the header and filter setup.
                    isSelected = true;
                    try {
                        if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                            progressBar.setVisibility(View.GONE);
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                if (outboundFlights.length() == 0 & returnFlights2.length() == 0 & connectingFlights.length() == 0 & connectingFlights2.length() == 0 & airlineSortedFlights.length() == 0 & extraFlights.length() == 0) {
                                    listLayout.setVisibility(LinearLayout.GONE);
                                    emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                            }
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                                grossFare = "0";
                                fareSummary = null;
                                updateTotalFare();
                            }

                            // merge all flights into single array
                            JSONArray mainFareArray = new JSONArray();
                            if (outboundFlights.length() != 0) {
                                for (int i = 0; i < outboundFlights.length(); i++) {
                                    mainFareArray.put(outboundFlights.getJSONObject(i));

                                }
                            }
                            if (returnFlights2.length() != 0) {
                                for (int y = 0; y < returnFlights2.length(); y++) {
                                    mainFareArray.put(returnFlights2.getJSONObject(y));
                                }
                            }

                            if (connectingFlights.length() != 0) {
                                for (int z = 0; z < connectingFlights.length(); z++) {
                                    mainFareArray.put(connectingFlights.getJSONObject(z));
                                }
                            }

                            availabilityJson.put("_FAvail", mainFareArray);
                            availabilityJson.getJSONArray("_FAvail");
                            JSONArray sorted = sortByFare(mainFareArray);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", sorted);
                            minTimeText = "0";
                            maxTimeText = "23";
                            minTimeText2 = "0";
                            maxTimeText2 = "23";

                            populateOutboundFlights();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (NullPointerException nen) {

                // Any NullPointerException the inner handlers do not catch, for example from a
                // null resultCode or flightCount, ends here with this dialog.
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }

        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (!FlightListRoundTrip.this.isNetworkAvailable())
                Toast.makeText(FlightListRoundTrip.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
        }//onPreExecute() ends here.
    }
    /*
    * Shows round-trip flight search results. The nested FareLoadTask finishes on the UI thread: it
    * marks the return load as done, then either reports that no flights were found or fills the
    * route, date and traveller header from the "share" preferences and sessionStore, and resets the
    * fare and time filter fields. Once the inbound, outbound and return loaded flags are all true, it
    * merges the outbound, return and connecting arrays and sorts them with sortByFare. It stores the
    * sorted list under "_FAvail" in availabilityJson and calls populateOutboundFlights. The flags and
    * flight arrays are fields shared with the rest of the activity, so readiness depends on whichever
    * load finishes last.
    */

    String pendingText;
    /**
     * Each of the three loaded flags (outbound, inbound, return) must be true before results are
     * merged; returnLoaded is set by FareLoadTask.
     */
    /**
     * airlineFilterApplied, airlinesLoaded and dataPrepared are only checked when deciding whether
     * to swap the loading icon and maybe show the empty layout.
     */
    /**
     * firstFare and lastFare get string copies of the saved fare bounds once results arrive.
     */
    String sortText = "";
    /**
     * Default departure-hour range, 0.0 to 23.0; it is copied into minTimeFilter and maxTimeFilter
     * when results load.
     */
    /**
     * Only outboundFlights, returnFlights2 and connectingFlights are merged for display;
     * connectingFlights2, airlineSortedFlights and extraFlights are only counted in the
     * empty-result check.
     */
    private boolean filterShown = false;
    String selectedCode = "";
    /*
    * Shows round-trip flight results. A background task builds an availability request from values
    * kept in MoneyPrefs and shared preferences, sends it through TravelApiClient, and stores the raw
    * reply in fields. onPostExecute then runs on the UI thread: it parses the reply's _FAvail list,
    * resets the fare and time filter inputs and, when the readiness flags are all TRUE, merges three
    * result arrays, sorts them by fare and calls populateFlights. The two phases share state only
    * through fields such as fareJson, resultCode and flightCount, so the UI phase depends on
    * the background phase having run first. A second task only warns when the network is down.
    */

    /**
    * The nested tasks reach this activity's fields and helpers through FlightListRoundTrip.this, so
    * every search reads and writes the same shared state.
    */

    /**
     * Copied into savedMinAmount when a non-empty reply is shown, as maxAmount is into
     * savedMaxAmount.
     */
    /**
     * Search values read from sessionStore at the start of each background search; they are
     * written on the worker thread and read afterwards.
     */
    /**
     * minAmount2 and maxAmount2 fill the amount filter inputs after populateReturnFlights has run.
     */
    /**
     * Raw availability reply. It is reset to an empty object before each call, so length zero
     * means no reply arrived, either because the device was offline or because the call threw a
     * NullPointerException.
     */
    /**
     * Its toString form is parsed back into a JSON array and sent as FLO.
     */
    /**
     * Readiness flags tested together before the list is rebuilt. As Boolean fields they start
     * null, and calling equals on a null flag throws inside the guarded block.
     */
    /**
     * Set only when a reply arrives; onPostExecute treats "1" as success and any other value as
     * the fallback branch.
     */
    /**
     * The reply's _FAvail value as trimmed text; the exact string [] marks an empty list.
     */
    /**
     * Holds the flight list under _FAvail. After a merge it is replaced by a new object that
     * contains only the fare-sorted list.
     */
    /**
     * Defaults copied into minTimeFilter and maxTimeFilter when a new reply is shown; they match
     * the 0 and 23 written to the time inputs.
     */
    String defaultMinTime = "0.0", defaultMaxTime = "23.0";
    /**
     * Result buckets. All six lengths decide whether the empty view appears, and
     * connectingFlights2, airlineSortedFlights and extraFlights are merged for display.
     */

    /**
     * Runs one availability search. The offline toast in onPreExecute does not stop execution;
     * doInBackground checks connectivity again before it calls the server.
     */
    public class FlightSearchTask2
            extends AsyncTask<String, Integer, String>
    {
        String resultCode, flightCount; // this search's own result: the other searches run at the same time
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (!FlightListRoundTrip.this.isNetworkAvailable())
                Toast.makeText(FlightListRoundTrip.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
        }//onPreExecute() ends here.

        @Override
        protected String doInBackground(String... strArr)
        {
            // Any JSONException while reading stored JSON or the reply ends the search at that
            // point, with the fields filled only as far as it got; onPostExecute still runs
            // afterwards.
            try
            {
                JSONObject json1 = new JSONObject();
                JSONArray json3 = new JSONArray();
                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));
                JSONObject json2 = new JSONObject();

                // Threadkey is sent as CAT with every pipe turned into a comma, so A|B|C becomes
                // A,B,C.
                String threadKeys = sessionStore.getString("Threadkey").replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity = sessionStore.getString("fromcity");
                toCity = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // NxtDate is kept with every hyphen removed.
                nextDate = sessionStore.getString("NxtDate").replace("-", "");

                // tocity goes under DSN and fromcity under ASN, the reverse of their session
                // order, with todate as FLD and the three fare-type flags copied from the session.
                JSONObject jsonObjectFrom = new JSONObject();
                jsonObjectFrom.put("DSN", toCity);
                jsonObjectFrom.put("ASN", fromCity);
                jsonObjectFrom.put("FLD", toDate);
                jsonObjectFrom.put("FCO", passengerClass);
                jsonObjectFrom.put("FTE", "N");
                jsonObjectFrom.put("isStudentFare", sessionStore.getString("IsStudent"));
                jsonObjectFrom.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                jsonObjectFrom.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));

                json3.put(jsonObjectFrom);

                // AGD, PSG and FLO are stored as JSON text. If any of them fails to parse, the
                // JSONException catch ends the task before a request is sent.
                String stringAGD = sessionStore.getString("AGD");
                JSONObject jsonObjectagd = new JSONObject(stringAGD);
                String stringPSG = sessionStore.getString("PSG");
                JSONObject jsonObjectpsg = new JSONObject(stringPSG);
                String stringFLO = sessionStore.getString("FLO");
                JSONArray jsonArrayflo = new JSONArray(stringFLO);

                // The FLO value sent is returnAirlines rebuilt from its toString form, such as [x,
                // y], so that form must parse as a JSON array.
                JSONArray jsonArrayFltdataFilter2 = new JSONArray(airlineNames2.toString());

                json2.put("CAT", threadKeys);
                json2.put("AGD", jsonObjectagd);
                json2.put("AVR", json3);
                json2.put("PSG", jsonObjectpsg);
                json2.put("CYC", "INR");

                json2.put("FLO", jsonArrayFltdataFilter2);

                json2.put("TRP", "O");
                json2.put("SEG", "I");
                json2.put("HOS", "false");
                json2.put("MRF", "false");
                json2.put("Stock", "1A");
                json2.put("WTL", "false");
                json2.put("DSC", "false");
                json2.put("DCF", "N");
                json2.put("CMF", "Y");
                json2.put("Paxfare", "false");
                json2.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String strSendFscLcc = sessionStore.getString("strSendFscLcc");
                // Putting a JSON null removes the key, so ALL leaves FCG out of the request, while
                // any other value is sent as it is.
                json2.put("FCG", strSendFscLcc.equals("ALL") ? null : strSendFscLcc);

        JSONArray trp = new JSONArray();
        JSONObject ujson = new JSONObject();
        ujson.put("UserName", preferences.getString("Username", null));
        ujson.put("UserID",preferences.getString("Username", null));
        ujson.put("Password", preferences.getString("Password", null));
        ujson.put("IP", "");
        ujson.put("SeqID", "");
        ujson.put("TerminalType", "M");
        trp.put(ujson);
        TravelApiClient avcus = new TravelApiClient(getApplicationContext());
        // Cleared before the call so that an earlier reply cannot be taken for this one.
        fareJson = new JSONObject();
                if (isNetworkAvailable())
                {
                    // A NullPointerException from the client is swallowed, leaving fareJson empty,
                    // which is then reported below as no response.
                    try
                    {
                        new StringBuilder().append("------").append(sessionKey);
                        new StringBuilder().append("9999999999").append(json2.toString());
                        fareJson = avcus.invokeAvailability(json2, sessionKey);
                    }
                    catch (NullPointerException npe){}
                }
                else
                {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }
                new StringBuilder().append("-----Flight Search Responseeeeeeee----").append(fareJson.toString());
                // On an empty reply, resultCode and the related fields are not assigned, so
                // onPostExecute hits a NullPointerException on the null resultCode.
                if (fareJson.length() == 0)
                {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                }
                else {
                    // ResultCode, Error and _FAvail are required keys; a reply missing one throws
                    // JSONException and stops reading at that key.
                    resultCode = fareJson.getString("ResultCode");
                    errorMessage = fareJson.getString("Error");
                    // _FAvail is read as text here only to test whether it is empty; the list
                    // itself is parsed again in onPostExecute.
                    flightCount = fareJson.getString("_FAvail").trim();
                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount);
                }
            }//try ends here.
            catch (JSONException je)
            {
                je.printStackTrace();
            }
            return null;
        }//doInBackground() ends here.

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread after doInBackground, so the fields written there are visible
            // here.
            super.onPostExecute(result);
            try
            {
                // Set TRUE first, so the readiness tests below depend only on airlinesLoaded and
                // dataPrepared, plus the three load flags for the icon swap.
                airlineFilterApplied = Boolean.TRUE;
                // If no reply was ever stored, resultCode is null and this line throws, sending
                // control to the catch that shows the server error dialog.
                if (resultCode.equals("1"))
                {
                    // An empty result shows a popup and clears the date check keys. The list
                    // rebuild below can still run, using the arrays left from an earlier search.
                    if(flightCount.equals("[]"))
                    {
                        showInfoPopup("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");
                    }
                    else
                    {
                        loadingLayout.setVisibility(View.GONE);
                        preferences.edit();
                        // Reloads the share preferences file; its Fromcity, Tocity and TripType
                        // values fill baseOrigin, baseDestination and tripType.
                        preferences =  getSharedPreferences("share",Context.MODE_PRIVATE);
                        baseOrigin = preferences.getString("Fromcity", null);
                        baseDestination = preferences.getString("Tocity", null);
                        tripType = preferences.getString("TripType", null);

                        String responseString = fareJson.toString();
                        baseOrigin = preferences.getString("Fromcity", null);
                        baseDestination = preferences.getString("Tocity", null);
                        tripType = preferences.getString("TripType", null);
                        try
                        {
                            // Parsing the reply's text yields a new object. flightsArray and
                            // connectingFlights2 both point at the same _FAvail array. A parse
                            // failure is ignored and leaves both as they were.
                            parsedResponse = new JSONObject(responseString);
                            flightsArray = parsedResponse.getJSONArray("_FAvail");
                            connectingFlights2 = parsedResponse.getJSONArray("_FAvail");
                            availabilityResponse.put("_FAvail", connectingFlights2);
                            availabilityResponse.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(connectingFlights2.length());
                        }
                        catch (JSONException je) {}
                        // populateReturnFlights runs before the filter inputs are filled, and the
                        // inputs take minAmount2 and maxAmount2 as they stand after it.
                        populateReturnFlights();
                        final EditText amtMinEditText = (EditText)findViewById(R.id.edtMinimumAmt);
                        final EditText amtMaxEditText = (EditText)findViewById(R.id.edtMaximumAmt);
                        final EditText timeMinEditText = (EditText)findViewById(R.id.edtMinimumTime);
                        final EditText timeMaxEditText = (EditText)findViewById(R.id.edtMaximumTime);
                        amtMinEditText.setText(String.valueOf(minAmount2));
                        amtMaxEditText.setText(String.valueOf(maxAmount2));
                        // The time inputs show the whole hours 0 and 23, while the stored filters
                        // use the 0.0 and 23.0 defaults.
                        timeMinEditText.setText("0");
                        timeMaxEditText.setText("23");
                        savedMinAmount = minAmount;
                        savedMaxAmount = maxAmount;
                        minTimeFilter = defaultMinTime;
                        maxTimeFilter = defaultMaxTime;
                        minAmountText = String.valueOf(minAmount2);
                        maxAmountText = String.valueOf(maxAmount2);
                        minTimeText2 = String.valueOf(minTimeFilter);
                        maxTimeText2 = String.valueOf(maxTimeFilter);
                        new StringBuilder().append(minAmountText).append("--")
                                .append(maxAmountText).append("--")
                                .append(minTimeText2).append("--")
                                .append(maxTimeText2).append("--")
                                .append(airlineNames2.toString());
                    }
                    // The date check keys are cleared after every successful reply, whether or not
                    // it had flights.
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                    try
                    {
                        // The single & evaluates every operand, so each flag must be non-null. A
                        // NullPointerException here is caught by the surrounding catch, and the
                        // list is not rebuilt.
                        if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                        {
                            // Swaps the icons only when all three load flags are also TRUE, and
                            // shows the empty view only when all six result arrays have length
                            // zero.
                            if (((outboundLoaded.equals(Boolean.TRUE)) & (inboundLoaded.equals(Boolean.TRUE)) & (returnLoaded.equals(Boolean.TRUE)) & (airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                Boolean noFlightsAvailable = (outboundFlights.length() == 0)
                                        & (returnFlights2.length() == 0)
                                        & (connectingFlights.length() == 0)
                                        & (connectingFlights2.length() == 0)
                                        & (airlineSortedFlights.length() == 0)
                                        & (extraFlights.length() == 0);
                                if (noFlightsAvailable)
                                {
                                    listLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                // Resets the page to 0 and clears dayLabel before updateTotalFare
                                // runs.
                                currentPage = "0";
                                dayLabel = null;
                                updateTotalFare();
                            }
                            progressBar.setVisibility(View.GONE);
                            // Merges in a fixed order: connectingFlights2, then
                            // airlineSortedFlights, then extraFlights. With 3, 2 and 0 entries,
                            // the list holds 5 items in that order before sortByFare reorders
                            // them.
                            JSONArray combinedArray = new JSONArray();
                            if (connectingFlights2.length() != 0)
                            {
                                for (int i = 0; i < connectingFlights2.length(); i++)
                                {
                                    new StringBuilder().append("").append(connectingFlights2.getJSONObject(i));
                                    combinedArray.put(connectingFlights2.getJSONObject(i));
                                }
                            }
                            if (airlineSortedFlights.length() != 0)
                            {
                                for (int i = 0; i < airlineSortedFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(airlineSortedFlights.getJSONObject(i));
                                    combinedArray.put(airlineSortedFlights.getJSONObject(i));
                                }
                            }
                            if (extraFlights.length() != 0)
                            {
                                for (int i = 0; i < extraFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(extraFlights.getJSONObject(i));
                                    combinedArray.put(extraFlights.getJSONObject(i));
                                }
                            }
                            // The unsorted merge is stored first; it is replaced below by the
                            // sorted one.
                            availabilityResponse.put("_FAvail", combinedArray);
                            JSONArray finalFlightsArray = availabilityResponse.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(finalFlightsArray.length());
                            new StringBuilder().append("").append(finalFlightsArray.toString());
                            JSONArray sortedFlights = sortByFare(combinedArray);
                            // A fresh object holds only the sorted list, so any later read of
                            // availabilityResponse sees no other keys from earlier steps.
                            availabilityResponse = new JSONObject();
                            availabilityResponse.put("_FAvail", sortedFlights);
                            populateFlights();
                        }
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("").append(e);
                    }
                }
                else
                {
                    // Any result code other than 1 sets directFilterApplied and rebuilds the list
                    // from the arrays already held, because no new _FAvail was parsed in this
                    // branch.
                    directFilterApplied = Boolean.TRUE;
                    new StringBuilder().append("--TRUE--").append(directFilterApplied);
                    try
                    {
                        if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                        {
                            // In this branch the progress bar is hidden before the flag checks;
                            // the success branch hides it only after updateTotalFare.
                            progressBar.setVisibility(View.GONE);
                            if (((outboundLoaded.equals(Boolean.TRUE)) & (inboundLoaded.equals(Boolean.TRUE)) & (returnLoaded.equals(Boolean.TRUE)) & (airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                Boolean noFlightsAvailable = (outboundFlights.length() == 0)
                                        & (returnFlights2.length() == 0)
                                        & (connectingFlights.length() == 0)
                                        & (connectingFlights2.length() == 0)
                                        & (airlineSortedFlights.length() == 0)
                                        & (extraFlights.length() == 0);
                                if (noFlightsAvailable)
                                {
                                    listLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                currentPage = "0";
                                dayLabel = null;
                                updateTotalFare();
                            }
                            JSONArray combinedArray = new JSONArray();
                            if (connectingFlights2.length() != 0)
                            {
                                for (int i = 0; i < connectingFlights2.length(); i++)
                                {
                                    new StringBuilder().append("").append(connectingFlights2.getJSONObject(i));
                                    combinedArray.put(connectingFlights2.getJSONObject(i));
                                }
                            }
                            if (airlineSortedFlights.length() != 0)
                            {
                                for (int i = 0; i < airlineSortedFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(airlineSortedFlights.getJSONObject(i));
                                    combinedArray.put(airlineSortedFlights.getJSONObject(i));
                                }
                            }
                            if (extraFlights.length() != 0)
                            {
                                for (int i = 0; i < extraFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(extraFlights.getJSONObject(i));
                                    combinedArray.put(extraFlights.getJSONObject(i));
                                }
                            }
                            availabilityResponse.put("_FAvail", combinedArray);
                            JSONArray finalFlightsArray = availabilityResponse.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(finalFlightsArray.length());
                            new StringBuilder().append("").append(finalFlightsArray.toString());
                            // The sorting and replacement steps are the same as in the success
                            // branch, so populateFlights again follows an availabilityResponse
                            // that holds only the sorted list.
                            JSONArray sortedFlights = sortByFare(combinedArray);
                            new StringBuilder().append("").append(sortedFlights.toString());
                            availabilityResponse = new JSONObject();
                            availabilityResponse.put("_FAvail", sortedFlights);
                            populateFlights();
                        }
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("").append(e);
                    }
                }
            }//try ends here.
            catch (NullPointerException npe)
            {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(npe.toString());
            }
        }//onPostExecute(String) ends here.
    }
    /*
    * Runs a round-trip flight availability search and turns the reply into the list the activity
    * shows. FlightSearchTask reads the search form and session values from sessionStore and builds a
    * request in the background. It calls TravelApiClient.invokeAvailability and copies the result
    * code, error text and flight list into activity fields. On the UI thread it checks those fields
    * and a set of Boolean load flags, merges three flight arrays and passes the array returned by
    * sortByFare to populateFlights through availabilityResponse.
    */

    /**
    * The activity's fields carry state between the background search and its UI-thread completion, so
    * the order in which the task's phases run matters.
    */

	String baseFilterStart;
	String filterStart;
	String baseFilterEnd;
	String filterEnd;
	ArrayList<String> selectedFilters;
	Typeface typeface1;
	/**
	 * This flag and the other Boolean load flags start as null. They are compared with equals, so
	 * each one must be set before the merge step reads it.
	 */
	/**
	 * Page index kept as text. Each completed merge resets it to "0".
	 */
	String outboundPrice = "";
	String returnPrice = "";
	/**
	 * Holds the flight list under "_FAvail". After a merge it is replaced by a new object holding
	 * only the array returned by sortByFare.
	 */
	/**
	 * The time filter resets to these strings, while the inputs show "0" and "23".
	 */
	String minTime = "0.0";
	String maxTime = "23.0";

	/**
	 * Network work happens in doInBackground, and the results come back only through fields such
	 * as bookingJson, resultCode and flightCount, since the task always returns null.
	 * onPostExecute reads those fields afterwards.
	 */
	public class FlightSearchTask extends AsyncTask<String, Integer, String> {
		String resultCode, flightCount; // this search's own result: the other searches run at the same time
		// Builds the availability request payload from shared search-form and session values.
		@Override
		protected String doInBackground(String... urls) {

			try {

				// Counts every search attempt, including ones that get no reply.
				requestCount++;
				JSONObject AgentDet = new JSONObject();
				JSONArray AvailReq = new JSONArray();
				JSONArray Flight = new JSONArray();

				String aircode=sessionStore.getString("AIRCODE");
				
				String px="FFFFFFFFFF";

				String jsonfinalData = px + aircode;
				
				Log.e("Json For Availability", jsonfinalData);

				JSONObject AvailabilityRequest = new JSONObject();
				// Pipes in the stored key become commas, so "a|b" is sent as "a,b".
				String Threadkey=sessionStore.getString("Threadkey").replace("|", ",");
				tripType2 = sessionStore.getString("triptypes");
				fromCity = sessionStore.getString("fromcity");
				toCity = sessionStore.getString("tocity");
				passengerClass = sessionStore.getString("psgclass");
				toDate = sessionStore.getString("todate");
				// Hyphens are removed from the stored next date. The value is kept in nextDate and
				// is not added to this request.
				nextDate=sessionStore.getString("NxtDate").replace("-", "");
				JSONObject AvailReq1 = new JSONObject();
				// fromCity is sent under ASN and toCity under DSN.
				AvailReq1.put("DSN", toCity);
				AvailReq1.put("ASN",fromCity);
				AvailReq1.put("FLD", toDate);
				AvailReq1.put("FCO", passengerClass);
				AvailReq1.put("FTE", "N");
				AvailReq1.put("isStudentFare", sessionStore.getString("IsStudent"));
				AvailReq1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
				AvailReq1.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
				
			    AvailReq.put(AvailReq1);

				AgentDet=new JSONObject(sessionStore.getString("AGD"));

				JSONObject Passengerdetails=new JSONObject(sessionStore.getString("PSG"));

				// Parsed only to validate the stored value; the request uses the airline filter list.
				new JSONArray(sessionStore.getString("FLO"));

				// The list's toString text is parsed back as JSON, so an empty filter list becomes
				// an empty array.
				Flight =new JSONArray(airlineFilterList.toString());
				
				AvailabilityRequest.put("CAT", Threadkey);
				AvailabilityRequest.put("AGD", AgentDet);
				AvailabilityRequest.put("AVR", AvailReq);
				AvailabilityRequest.put("PSG", Passengerdetails);
				AvailabilityRequest.put("CYC", "INR");
				AvailabilityRequest.put("FLO", Flight);
				AvailabilityRequest.put("TRP", "O");
				AvailabilityRequest.put("SEG", "I");
				AvailabilityRequest.put("HOS", "false");
				AvailabilityRequest.put("MRF", "false");
				AvailabilityRequest.put("Stock", "1A");
				AvailabilityRequest.put("WTL", "false");
				AvailabilityRequest.put("DSC", "false");
				AvailabilityRequest.put("DCF", "N");
				AvailabilityRequest.put("CMF", "Y");
				AvailabilityRequest.put("Paxfare", "false");
				
				String D_flg=sessionStore.getString("strSendDirectFlight");
				// This local String hides the Boolean field with the same name. Only the stored
				// string is read here.
				String fscFilterApplied=sessionStore.getString("strSendFscLcc");
				
				AvailabilityRequest.put("DFT", D_flg);
				// When the stored value is "ALL", null is passed, and org.json's put with a null
				// value leaves FCG out of the request.
				AvailabilityRequest.put("FCG", fscFilterApplied.equals("ALL")?null:fscFilterApplied);
				
				JSONArray axParam = new JSONArray();
				JSONObject axParamset0 = new JSONObject();

				axParamset0.put("UserName", preferences.getString("Username", null));
				axParamset0.put("UserID", preferences.getString("Username", null));
				axParamset0.put("Password", preferences.getString("Password", null));
				axParamset0.put("IP", "");
				axParamset0.put("SeqID", "");
				axParamset0.put("TerminalType", "M");
				axParam.put(axParamset0);

				TravelApiClient service = null;
				service=new TravelApiClient(FlightListRoundTrip.this.getApplicationContext());
				// bookingJson starts empty. If the device is offline or the call throws, it stays
				// empty and the "no response" toast below is shown.
				bookingJson = new JSONObject();
				if (isNetworkAvailable()) {

					try {

						System.out.println("------"+sessionKey);

						System.out.println("9999999999"+AvailabilityRequest.toString());
						bookingJson = service.invokeAvailability(AvailabilityRequest , sessionKey);

					} catch (NullPointerException npe) {
					}

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(getApplicationContext(),
									"Internet connection has been disconnected...",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					});
				}
				
				System.out.println("-----Flight Search Responseeeeeeee----" + bookingJson.toString());
											
				// When the reply is empty, resultCode and the other fields are left as they were.
				// If they were never set, onPostExecute meets a null and shows the connection
				// dialog.
				if (bookingJson.length() == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(getApplicationContext(),
									"No response from server, please try again.",
									Toast.LENGTH_SHORT);
							toast.show();
						}
					});

				} else {
					

					resultCode = bookingJson.getString("ResultCode");
					errorMessage = bookingJson.getString("Error");

					// Android's getString turns the _FAvail array into its JSON text, so a reply
					// with no flights reads as "[]".
					flightCount = bookingJson.getString("_FAvail").trim();
					
					System.out.println("----FlightCount-----22222---" + flightCount);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// Whether the search returned flights; decides where the progress bar is hidden below.
			boolean searchSucceeded;

			try {

				// Marks this search as finished. It is one of the three flags the merge step waits
				// for.
				airlinesLoaded = true;
				// Only the code "1" counts as success. A null resultCode throws here and goes to
				// the connection dialog below.
				searchSucceeded = resultCode.equals("1");
                if (searchSucceeded) {

					// With an empty list, only the popup appears, and the parsing and filter reset
					// are skipped.
					if (flightCount.equals("[]")) {

						showInfoPopup("No Flights Found");

						sessionStore.putString("FromDateChk", "");
						sessionStore.putString("ToDateChk", "");
						
					}else{
						
					loadingLayout.setVisibility(View.GONE);
						
					preferences.edit();
					// Opens the "share" preferences as private.
					preferences = getSharedPreferences("share", Context.MODE_PRIVATE);

					baseOrigin = preferences.getString("Fromcity", null);

					baseDestination = preferences.getString("Tocity", null);
					tripType = preferences.getString("TripType", null);

					String result1 = bookingJson.toString();
					baseOrigin = preferences.getString("Fromcity", null);
					baseDestination = preferences.getString("Tocity", null);
					tripType = preferences.getString("TripType", null);
					
					try {

						parsedResponse = new JSONObject(result1);
						flightsArray = parsedResponse.getJSONArray("_FAvail");

						// flightsArray and airlineSortedFlights refer to the same array object
						// taken from parsedResponse.
						airlineSortedFlights = parsedResponse
								.getJSONArray("_FAvail");
						
						availabilityResponse.put("_FAvail", airlineSortedFlights);
						JSONArray FAvaila = availabilityResponse
								.getJSONArray("_FAvail");
						
						System.out.println("" + airlineSortedFlights.length());

					} catch (JSONException e) {

					}
					populateReturnFlights();

					// Reset the fare and time filter inputs to the loaded bounds.
					TextView minAmountView = (EditText) findViewById(R.id.edtMinimumAmt);
					TextView maxAmountView = (EditText) findViewById(R.id.edtMaximumAmt);
					TextView minTimeView = (EditText) findViewById(R.id.edtMinimumTime);
					TextView maxTimeView = (EditText) findViewById(R.id.edtMaximumTime);
					minAmountView.setText(String.valueOf(minAmount));
					maxAmountView.setText(String.valueOf(maxAmount));
					// The inputs show whole hours, while the stored bounds use the defaults.
					// minTimeText therefore becomes "0.0" while the view shows "0".
					minTimeView.setText("0");
					maxTimeView.setText("23");
					filterStart = baseFilterStart;
					filterEnd = baseFilterEnd;
					minTime = defaultMinTime;
					maxTime = defaultMaxTime;
					minAmountText = String.valueOf(minAmount2);
					maxAmountText = String.valueOf(maxAmount2);
					minTimeText = String.valueOf(minTime);
					maxTimeText = String.valueOf(maxTime);
					System.out.println(minAmountText + "--" + maxAmountText + "--" + minTimeText + "--"
							+ maxTimeText + "--" + returnAirlines.toString());
					}
					// The date check keys are cleared on both success paths, whether or not
					// flights were found.
					sessionStore.putString("FromDateChk", "");
					sessionStore.putString("ToDateChk", "");

				} else {
					
					// A failed search sets only this flag, and the merge step below still runs if
					// the load flags allow it.
					directFilterApplied=true;
					
					System.out.println("--TRUE--" + directFilterApplied);

				}

			} catch (NullPointerException ex) {

				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");

				System.out.println("-----No Response From Server--------" + ex.toString());

				return;

			}

			try {

				// All three flags must be true. Because & evaluates every operand, a null flag
				// throws, and the general catch below handles it.
				if(airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)){

					// The progress bar is hidden in both cases. On failure it happens before the
					// totals are updated, and on success after updateTotalFare.
					if (!searchSucceeded) {
						progressBar.setVisibility(View.GONE);
					}

					// The empty state is shown only when all six flags are true and all six flight
					// arrays are empty.
					if(outboundLoaded.equals(true)& inboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)){
						
					resultsIcon.setVisibility(View.GONE);
					airlineImage.setVisibility(View.VISIBLE);
					
					if(  (outboundFlights.length()==0) & (returnFlights2.length()==0) & (connectingFlights.length()==0) & (connectingFlights2.length()==0) & (airlineSortedFlights.length()==0) & (extraFlights.length()==0)   ){
						listLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						}
					}
					
					if(airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)){
						currentPage =  "0";
						dayLabel = null;

						updateTotalFare();
						}

					if (searchSucceeded) {
						progressBar.setVisibility(View.GONE);
					}

					// Merge order is connectingFlights2, then airlineSortedFlights, then
					// extraFlights. For example, arrays of 2, 3 and 1 give six entries in that
					// order before sorting.
					JSONArray mergedFlights = new JSONArray();
					if (connectingFlights2.length() != 0) {

						for (int i = 0; i < connectingFlights2.length(); i++) {
							System.out.println("" + connectingFlights2.getJSONObject(i));

							mergedFlights.put(connectingFlights2
									.getJSONObject(i));

						}

					}

					if (airlineSortedFlights.length() != 0) {

						for (int i = 0; i < airlineSortedFlights.length(); i++) {
							System.out.println("" + airlineSortedFlights.getJSONObject(i));

							mergedFlights.put(airlineSortedFlights
									.getJSONObject(i));

						}

					}
					
					if (extraFlights.length() != 0) {
						
						for (int i = 0; i < extraFlights.length(); i++) {
							System.out.println("" + extraFlights.getJSONObject(i));

							mergedFlights.put(extraFlights
									.getJSONObject(i));

						}

					}

					availabilityResponse.put("_FAvail", mergedFlights);

					JSONArray DCVFlightSearchRS = availabilityResponse
							.getJSONArray("_FAvail");
					
					System.out.println("" + DCVFlightSearchRS.length());
					System.out.println("" + DCVFlightSearchRS.toString());
					
					JSONArray finalFlightArray =	sortByFare(mergedFlights);
					
					if (!searchSucceeded) {
						System.out.println("" + finalFlightArray.toString());
					}
					// A new object is used, so availabilityResponse holds only the sorted
					// "_FAvail" array when populateFlights runs.
					availabilityResponse=new JSONObject();
					availabilityResponse.put("_FAvail", finalFlightArray);

					populateFlights();

				}

			} catch (Exception e) {

				System.out.println("" + e);

			}

		}

		@Override
		protected void onPreExecute() {

			// NOTE: Will be called before executing in background...

			super.onPreExecute();

			// This toast does not stop the task. doInBackground checks the network again and shows
			// its own toast when offline.
			if (!isNetworkAvailable()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}
    /*
    * Runs the return-leg flight availability search in the background and merges its results into the
    * round-trip result list. doInBackground builds the request from values held in si, calls
    * TravelApiClient.invokeAvailability, and copies ResultCode, Error and the _FAvail text into
    * fields instead of returning them. onPostExecute then reads those fields on the UI thread, resets
    * the filter inputs, merges several flight arrays into availabilityResponse, orders them with
    * sortByFare and calls populateFlights. Control depends on the shared Boolean load flags, which
    * must all be set before the merge runs.
    */

	Typeface tf;
	/**
	 * The Boolean load flags are objects, so one never assigned is null and its equals call throws
	 * inside onPostExecute.
	 */
	MoneyPrefs si;
	String sortFilter = "";
	String arrivalMinTime = "";
	String arrivalMaxTime = "";
	/**
	 * Default departure-time window as strings; onPostExecute copies these into minTimeFilter and
	 * maxTimeFilter after each successful search.
	 */
	/**
	 * Result buckets; onPostExecute merges only connectingFlights2, airlineSortedFlights and
	 * extraFlights into the displayed list.
	 */
	JSONObject filtersJo = new JSONObject();
	String levelmove1 = "";

	/**
	 * Work is split so the network call runs off the UI thread. The only hand-off is through
	 * fields: filterJson, resultCode and flightCount.
	 */
	public class BookingDataTask extends AsyncTask<String, Integer, String> {
		String resultCode, flightCount; // this search's own result: the other searches run at the same time

		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			boolean resultOk;
			try {
				dataPrepared=true;
				// Only ResultCode "1" counts as success. If doInBackground stored nothing,
				// resultCode is still null, so this throws and the catch below shows the
				// connection dialog.
				resultOk = resultCode.equals("1");
				if (resultOk) {
					// flightCount holds the raw _FAvail text, so "[]" means the server returned an
					// empty flight array.
					if (flightCount.equals("[]")) {
						showInfoPopup("No Flights Found");
						si.putString("FromDateChk","");
						si.putString("ToDateChk","");
					} else {
						loadingLayout.setVisibility(View.GONE);
						preferences.edit();
						// Reloads the "share" preferences file before reading the searched cities
						// and trip type.
						preferences = getSharedPreferences("share", Context.MODE_PRIVATE);

						baseOrigin = preferences.getString("Fromcity", null);
						baseDestination = preferences.getString("Tocity", null);
						tripType=preferences.getString("TripType", null);

						String response = filterJson.toString();

						baseOrigin = preferences.getString("Fromcity", null);
						baseDestination = preferences.getString("Tocity", null);
						tripType=preferences.getString("TripType", null);
						try {
							parsedResponse = new JSONObject(response);
							// Both flightsArray and extraFlights take the same _FAvail array. On a
							// parse error the exception is ignored, and extraFlights keeps
							// whatever it held before.
							flightsArray=parsedResponse.getJSONArray("_FAvail");
							extraFlights=parsedResponse.getJSONArray("_FAvail");
							availabilityResponse.put("_FAvail", extraFlights);

							JSONArray availabilityArray = availabilityResponse.getJSONArray("_FAvail");

							new StringBuilder().append("").append(connectingFlights2.length()).toString();
						}
						catch (JSONException e) {
						}

						populateReturnFlights();
						// Resets the filter panel after a fresh result. Amount boxes take
						// minAmount2 and maxAmount2, while the time boxes show 0 to 23 to match
						// defaultMinTime and defaultMaxTime.
						TextView edtMinimumAmt = (EditText) findViewById(R.id.edtMinimumAmt);
						TextView edtMaximumAmt = (EditText) findViewById(R.id.edtMaximumAmt);
						TextView edtMinimumTime = (EditText) findViewById(R.id.edtMinimumTime);
						TextView edtMaximumTime = (EditText) findViewById(R.id.edtMaximumTime);

						edtMinimumAmt.setText((String.valueOf(minAmount2)));
						edtMaximumAmt.setText((String.valueOf(maxAmount2)));
						edtMinimumTime.setText("0");
						edtMaximumTime.setText("23");
						savedMinAmount=minAmount;
						savedMaxAmount=maxAmount;
						minTimeFilter=defaultMinTime;
						maxTimeFilter=defaultMaxTime;
						minAmountText=String.valueOf(minAmount2);
						maxAmountText=String.valueOf(maxAmount2);
						minTimeText2=String.valueOf(minTimeFilter);
						maxTimeText2=String.valueOf(maxTimeFilter);
						new StringBuilder().append(minAmountText).append("--").append(maxAmountText).append("--").append(minTimeText2).append("--").append(maxTimeText2).append("--").append(returnAirlines.toString());
					}
					// The date-check keys are cleared on both the empty and non-empty success
					// paths.
					si.putString("FromDateChk","");
					si.putString("ToDateChk","");
				}
				else {
					// Any ResultCode other than "1" only sets directFilterApplied. The merge below
					// still runs if the other gates are true.
					directFilterApplied=true;
					new StringBuilder().append("--TRUE--").append(directFilterApplied).toString();
				}
			} catch (NullPointerException npe2) {
				FlightListRoundTrip.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
				new StringBuilder().append("-----No Response From Server--------").append(npe2.toString()).toString();
				return;
			}

			try {
				if(airlineFilterApplied.equals(true)&airlinesLoaded.equals(true)&dataPrepared.equals(true))
				{
					// a failed search hides the progress bar before the total fare is refreshed, a successful one after it
					if (!resultOk) {
						progressBar.setVisibility(View.GONE);
					}
					// Requires all six flags. If every result bucket is empty, the list is
					// replaced by the empty-results layout.
					if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)&airlineFilterApplied.equals(true)&airlinesLoaded.equals(true)&dataPrepared.equals(true))
					{
						airlineImage.setVisibility(View.GONE);
						resultsIcon.setVisibility(View.VISIBLE);

						if((outboundFlights.length() == 0) & (returnFlights2.length() == 0)& (connectingFlights.length() == 0) & (connectingFlights2.length() == 0) & (airlineSortedFlights.length() == 0) & (extraFlights.length() == 0)) {
							listLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
					if(airlineFilterApplied.equals(true)&airlinesLoaded.equals(true)&dataPrepared.equals(true)) {
						// Paging restarts at page "0" and dayLabel is cleared before the total
						// fare is recomputed.
						currentPage = "0";
						dayLabel = null;
						updateTotalFare();
					}
					if (resultOk) {
						progressBar.setVisibility(View.GONE);
					}

					// Builds one list in a fixed order: connectingFlights2, then
					// airlineSortedFlights, then extraFlights. For example, 2, 0 and 3 entries
					// give 5 objects before sorting.
					JSONArray last2=new JSONArray();

					if(connectingFlights2.length()!=0)
					{
						for(int z=0;z<connectingFlights2.length();z++)
						{
							new StringBuilder().append("").append(connectingFlights2.getJSONObject(z)).toString();
							last2.put(connectingFlights2.getJSONObject(z));
						}
					}

					if(airlineSortedFlights.length()!=0)
					{
						for(int z=0;z<airlineSortedFlights.length();z++)
						{
							new StringBuilder().append("").append(airlineSortedFlights.getJSONObject(z)).toString();
							last2.put(airlineSortedFlights.getJSONObject(z));
						}
					}

					if(extraFlights.length()!=0)
					{
						for(int z=0;z<extraFlights.length();z++)
						{
							new StringBuilder().append("").append(extraFlights.getJSONObject(z)).toString();
							last2.put(extraFlights.getJSONObject(z));
						}
					}

					availabilityResponse.put("_FAvail",last2);
					JSONArray availabilityArray2 = availabilityResponse.getJSONArray("_FAvail");

					new StringBuilder().append("").append(availabilityArray2.length()).toString();
					new StringBuilder().append("").append(availabilityArray2.toString()).toString();

					JSONArray sortedFlights=sortByFare(last2);
					new StringBuilder().append("").append(sortedFlights.toString()).toString();

					availabilityResponse=new JSONObject();
					availabilityResponse.put("_FAvail",sortedFlights);
					populateFlights();
				}
			} catch (Exception e) {
				new StringBuilder().append("").append(e).toString();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Counts every search attempt, including ones that fail before the request is
				// sent.
				requestCount++;

					JSONObject jobj4 = new JSONObject();
					JSONArray araval = new JSONArray();
					String mfaString = "";
					mfaString = new StringBuilder().append(mfaString).append("FFFFFFFFFF").append(si.getString("AIRCODE")).toString();
					JSONObject request = new JSONObject();
					// The stored thread key uses pipes, while the request needs commas, e.g. "a|b"
					// becomes "a,b".
					String thrdkey = si.getString("Threadkey").replace("|", ",");
					tripType2 = si.getString("triptypes");
					fromCity = si.getString("fromcity");
					toCity = si.getString("tocity");
					JSONObject jobj2 = new JSONObject();
						passengerClass = si.getString("psgclass");
						toDate = si.getString("todate");
					nextDate = si.getString("NxtDate").replace("-", "");

					// The request carries a single AVR leg with the class and fare-type flags
					// copied as stored strings. TRP "O" and SEG "I" mark it as a one-way domestic
					// segment request.
					jobj2.put("DSN", toCity);
					jobj2.put("ASN", fromCity);
					jobj2.put("FLD", toDate);
					jobj2.put("FCO", passengerClass);
					jobj2.put("FTE", "N");
					jobj2.put("isStudentFare", si.getString("IsStudent"));
					jobj2.put("isArmyFare", si.getString("IsArmaedForce"));
					jobj2.put("isSnrCitizenFare", si.getString("IsSeniorCitizen"));

					araval.put(jobj2);
					// AGD, PSG and FLO are stored as JSON text. A malformed value throws
					// JSONException before filterJson is reset, so no request is sent and the
					// fields from the previous run stay in place.
					JSONObject jsonobj_AGD = new JSONObject(si.getString("AGD"));
					JSONObject jsonobj_PSG = new JSONObject(si.getString("PSG"));
					JSONArray jsonArray_FLO = new JSONArray(si.getString("FLO"));
					// FLO is rebuilt by parsing the text form of connectingTokens.
					JSONArray jsonArray_FLO1 = new JSONArray(connectingTokens.toString());

					request.put("CAT", thrdkey);
					request.put("AGD", jsonobj_AGD);
					request.put("AVR", araval);
					request.put("PSG", jsonobj_PSG);
					request.put("CYC", "INR");
					request.put("FLO", jsonArray_FLO1);
					request.put("TRP", "O");
					request.put("SEG", "I");
					request.put("HOS", "false");
					request.put("MRF", "false");
					request.put("Stock", "1A");
					request.put("WTL", "false");

					request.put("DSC", "false");
					request.put("DCF", "N");
					request.put("CMF", "Y");
					request.put("Paxfare", "false");
					request.put("DFT",si.getString("strSendDirectFlight"));
					String fgc = si.getString("strSendFscLcc");
				    // With "ALL", the null value makes org.json drop the FCG key, so no
				    // fare-category restriction is sent.
				    if(fgc.equals("ALL"))
					{
						request.put("FCG",null);
					}
					else {
						request.put("FCG", fgc);
					}

					JSONArray credentials = new JSONArray();
					JSONObject user = new JSONObject();
					user.put("UserName", preferences.getString("Username",null));
					user.put("UserID", preferences.getString("Username",null));
					user.put("Password", preferences.getString("Password",null));
					user.put("IP", "");
					user.put("SeqID", "");
					user.put("TerminalType", "M");
					credentials.put(user);
				    TravelApiClient wsc = new TravelApiClient(getApplicationContext());
					// Resetting to an empty object means a skipped or failed call leaves length 0,
					// which triggers the "No response" toast below.
					filterJson = new JSONObject();

					// When offline, two toasts appear: the disconnection notice here, then the
					// no-response notice, because filterJson stays empty.
					if (isNetworkAvailable() == true) {
						try {
							new StringBuilder().append("------").append(sessionKey).toString();
							new StringBuilder().append("9999999999").append(request.toString()).toString();
							filterJson = wsc.invokeAvailability(request,sessionKey);
						} catch (NullPointerException e) {
						}
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
							}
						});
					}

					if (filterJson.length() == 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						// All three keys must be present. A missing one throws JSONException,
						// which stops the remaining fields from being updated.
						resultCode = filterJson.getString("ResultCode");
						errorMessage = filterJson.getString("Error");
						flightCount = filterJson.getString("_FAvail").trim();

						new StringBuilder().append("----FlightCount-----22222---").append(flightCount).toString();
					}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Always returns null. onPostExecute ignores its argument and reads the fields set
			// above.
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Only warns; the task still runs, and doInBackground checks the network again before
			// calling the server.
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			}
		}
	}
    /*
    * Mails the round-trip flight list on a background task, using agent details from the "share"
    * preferences and sesId. onPreExecute shows a loading dialog when the network is up,
    * doInBackground builds the request and keeps the reply's ResultCode in the RCode field, and
    * onPostExecute closes the dialogs and reports the outcome. flightArray, emailid, useremail, sesId
    * and progressDialog must be set before the task runs, because the result moves between threads
    * through fields rather than the return value.
    */

	JSONArray flightArray;
	String useremail;
	String emailid;
	String RCode;
	MoneyPrefs sesId;
	String requestTag = "";
	String responseText = "";
	String countText = "1";
	JSONObject extraJson = new JSONObject();

	public class SendMailTask extends AsyncTask<String, Integer, String> {
		/**
		 * Built when the task is constructed; onPreExecute replaces it only when the network is
		 * up, otherwise this unshown dialog is the one cancelled after the task.
		 */
		ProgressDialog dialogMailTask = new ProgressDialog(
				FlightListRoundTrip.this, R.style.Theme_MyDialog);
		
		@Override
		protected String doInBackground(String... params) {
			try {
				String userID;
				String userTCID;
				String userName;
				String userAccessToken;
											
				preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
				userTCID = preferences.getString("Terminalid",null);
				userName = preferences.getString("Username",null);
				// The agent id is the first 12 characters of Terminalid, so a 15-character
				// terminal id keeps its first 12. A missing Terminalid throws
				// NullPointerException, caught below.
				userID = userTCID.substring(0, 12);
				userAccessToken = preferences.getString("BranchID",null);
				String flightrep = sesId.getString("EmailID");
				String flighttel = sesId.getString("PhoneNo");
				
				pricingJson = new JSONObject();
				
				TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
				String ipAddress = TravelApiClient.getLocalIpv4Address();

				JSONObject localJSONObject2 = new JSONObject();
				localJSONObject2.put("agentID", userID);
				localJSONObject2.put("agentName", userTCID);
				localJSONObject2.put("agentBranch",userAccessToken);
				localJSONObject2.put("agentPh", flighttel);
				localJSONObject2.put("agentmailid", flightrep);
				localJSONObject2.put("terminalId",userTCID);
				localJSONObject2.put("userName",userName);
				localJSONObject2.put("ipAddress", ipAddress);
				localJSONObject2.put("terminalType", "M");
				localJSONObject2.put("tomailId", arrivalAirport);
				localJSONObject2.put("subject", "");
				localJSONObject2.put("frommailid", airportName);
				localJSONObject2.put("Flights",flightList);
				localJSONObject2.put("Origin",sesId.getString("Worgin"));
				localJSONObject2.put("Destination",sesId.getString("Wdes"));
				
				RCode = null;
				pricingJson = apiClient.availMail(localJSONObject2);

				// A reply without ResultCode throws JSONException and leaves RCode null.
				RCode = pricingJson.getString("ResultCode");
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// missing session data or no response: the result code stays unset
			}
			// The return value is unused; onPostExecute reads RCode instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialogMailTask.cancel();
			try {

				// A null progressDialog or a null RCode raises NullPointerException, so both end
				// in the server-error dialog instead of a toast.
				progressDialog.dismiss();
				if (RCode.equals("1")) {
					Toast.makeText(getApplicationContext(),
							"Mail sent successfully", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(), "Mail not sent",
							Toast.LENGTH_SHORT).show();

				}
			} catch (NullPointerException e) {
				showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Being offline only shows a toast; doInBackground still runs afterwards.
			if (!isNetworkAvailable()) {
				
				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			
			}else{
			
			dialogMailTask = LoadingDialog.create(FlightListRoundTrip.this);
			dialogMailTask.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogMailTask.setIndeterminate(true);
			dialogMailTask.setCancelable(false);
			dialogMailTask.show();
			}
			
		}
	}
}
