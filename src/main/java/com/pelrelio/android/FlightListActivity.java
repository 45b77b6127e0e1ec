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

/**
 * Screen that lists flight search results and holds the filter, sort and booking state for them.
 * Every field is package-private or private state of this one activity; none of it is static, so a
 * recreated activity starts again from these initial values.
 */
public class FlightListActivity extends FragmentActivity implements View.OnClickListener {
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
    int flightCount;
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
    String flightCountText;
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
}
