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
import common.CommonUtils;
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
    String sessionKey;
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<String> onwardAirlines;
    List<BookedFlight> bookedFlights;
    RangeSeekBar<Double> onwardPriceBar;
    ArrayList<String> returnAirlines;
    List<FlightRecord> returnRecords;
    LinearLayout emptyLayout;
    RangeSeekBar<Double> returnPriceBar;
    ArrayList<String> onwardStops;
    ArrayList<String> returnStops;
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
    String minAmountText;
    Button resetButton;
    FloatingActionButton homeFab;
    RacDatabaseHelper airlineDb;
    String maxAmountText;
    Button applyButton;
    FloatingActionButton refreshFab;
    CheckBox roundTripCheckBox;
    TextView headerView;
    String returnMinAmountText;
    Button clearButton;
    FloatingActionButton supportFab;
    JSONObject requestJson;
    TextView originView;
    String returnMaxAmountText;
    Button doneButton;
    FloatingActionButton accountFab;
    JSONObject responseJson;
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
    ArrayList<String> outboundDestinations;
    int selectedGroupIndex;
    Typeface headerTypeface;
    ArrayList<String> returnOrigins;
    Typeface boldFont;
    String fareType;
    Typeface regularFont;
    ProgressBar progressBar;
    Typeface mediumFont;
    LinearLayout contentLayout;
    Typeface lightFont;
    String currentDateText;
    ImageView airlineLogo;
    JSONArray flightsArray;
    Button sortButton;
    Typeface iconFont;
    SimpleDateFormat dateFormat;
    String originName;
    ImageView resultsIcon;
    Button filterButton;
    String errorText;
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
    JSONObject availabilityJson;
    CommonUtils commonUtils;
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
    TextView minTimeText;
    TextView maxTimeText;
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
    ArrayList<String> onwardFilters = new ArrayList<>();
    ArrayList<String> returnFilters = new ArrayList<>();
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
    JSONArray returnFlights = new JSONArray();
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
}
