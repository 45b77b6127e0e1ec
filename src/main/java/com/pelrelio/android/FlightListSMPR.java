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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import views.EmptyStateView;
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

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
    String originCode;
    String fromCity;
    LinearLayout filterLayout;
    RecyclerView.LayoutManager layoutManager;
    String destCode;
    String toCity;
    LinearLayout upperLayout;
    RecyclerView.LayoutManager layoutManager2;
    String departDate;
    ArrayList<ArrayList<HashMap<String, String>>> fareList;
    LinearLayout fareLayout;
    RecyclerView.Adapter adapter;
    ArrayList<HashMap<String, String>> fareMap;
    ArrayList<String> departureTimes;
    RecyclerView.Adapter adapter2;
    MultiRangeSeekBar<Double> sliderBar;
    ArrayList<String> returnTimes;
    List<FlightRecord> departRecords;
    LinearLayout dateLayout;
    MultiRangeSeekBar<Double> sliderBar2;
    ArrayList<String> stopsList;
    List<BookedFlight> bookedFlights;
    LinearLayout returnLayout;
    MultiRangeSeekBar<Integer> durationBar;
    List<FlightRecord> returnRecords;
    LinearLayout sortLayout;
    MultiRangeSeekBar<Integer> durationBar2;
    ArrayList<String> airlineCategories;
    View rootView;
    LinearLayout filterLayout2;
    LinearLayout checkBoxContainer;
    ArrayList<String> fareTypes;
    LinearLayout flightListLayout;
    String minDepartureTime;
    Button sortButton;
    FloatingActionButton baseFab;
    RacDatabaseHelper db;
    String maxDepartureTime;
    Button filterButton;
    FloatingActionButton baseNavFab;
    TextView passengerText;
    String minArrivalTime;
    Button searchButton;
    FloatingActionButton mapFab;
    TextView commissionText;
    String maxArrivalTime;
    Button resetButton;
    FloatingActionButton bookFab;
    TextView listCommissionText;
    JSONObject fareRules;
    FloatingActionButton createFab;
    TextView airlineLabel;
    LinearLayout upperLayout2;
    FloatingActionButton addFab;
    TextView airlineText;
    LinearLayout upperContainer;
    LinearLayout priceBarLayout;
    TextView dateText;
    TextView statusText;
    ExpandableListView expandFareList;
    LinearLayout secondFilterContainer;
    TextView originLabel;
    TextView dateText2;
    Toast toast;
    LinearLayout airlineLayout;
    CheckBox checkBox;
    TextView titleLabel;
    LinearLayout errorLayout;
    Button backBtn;
    int listPosition;
    Typeface lightTF;
    private Animation slideInAnimation;
    JSONObject finalJSON;
    Typeface mediumTF;
    private Animation slideOutAnimation;
    JSONObject filterJSON;
    String sortBy;
    Typeface regularTF;
    ArrayList<String> airlineOptions;
    ArrayList<String> airlineCodes;
    Typeface boldTF;
    ProgressBar progressBar;
    ArrayList<String> classCodes;
    JSONArray resultArray;
    Button filterBtn;
    Typeface headingTF;
    ImageView backImage;
    Button applyBtn;
    String emailSubject;
    String todayDate;
    String tripType;
    Button applyBtn2;
    RecyclerView recyclerView;
    SimpleDateFormat dateFormat;
    LinearLayout flightListLayout2;
    String classType;
    Button logoutBtn;
    RecyclerView recyclerView2;
    Date currentDate;
    ImageView imageView;
    JSONObject mainObject;
    EmptyStateView emptyStateView;
    String adultCount;
    String infantCount;
    CheckBox oneStopCheckBox;
    String childCount;
    RelativeLayout headerLayout;
    CheckBox nonStopCheckBox;
    Boolean departSelectedFlag;
    LinearLayout errorLayout2;
    CheckBox allAirlinesCheckBox;
    Boolean returnSelectedFlag;
    int position;
    CheckBox refundCheckBox;
    Boolean isExpanded;
    CheckBox fareTypeCheckBox;
    Boolean filteredFlag;
    TextView emptyView;
    Boolean sortedFlag;
    TextView originText;
    Dialog createDialog;
    Boolean isDirty;
    TextView destinationText;
    Dialog progressDialog2;
    Boolean detailsLoaded;
    TextView fareSummaryText;
    Boolean nonStopOnly;
    Dialog dialog;
    TextView flightCountText;
    Boolean refundableOnly;
    SharedPreferences prefs;
    TextView fareTotalText;
    MoneyPrefs moneyPrefs;
    TextView returnDateText;
    String currency;
    String originName;
    AssetManager assetManager;
    ImageView arrowImg1;
    String destName;
    String fromCode;
    ImageView arrowImg2;
    String returnDate;
    String toCode;
    int retryCount;
    String fromCityName;
    ImageView loaderImg;
    String toCityName;
    String filterMinTime;
    ImageView airlineImg;
    String departureTime;
    String filterMaxTime;
    LinearLayout previousMenuLayout;
    String flightCount;
    String returnTime;
    LinearLayout sliderContainer;
    String resultCode;
    String availability;
    ProgressDialog progressDialog;
    String appVersion;
    String firstGrossFare;
    String lastGrossFare;
    int selectedPosition;
    String selectedAirline = "";
    String selectedStop = "";
    String selectedFareType = "";
    String departFlightNumber = "";
    String returnFlightNumber = "";
    String departFareId = "";
    String returnFareId = "";
    String departFare = "0";
    String returnFare = "0";
    String departFlightInfo = "";
    String returnFlightInfo = "";
    /**
     * Result pages are numbered from "1".
     */
    String pageNo = "1";
    JSONObject requestJson = new JSONObject();
    JSONObject responseJson = new JSONObject();
    /**
     * "ALL" means no airline filter is applied.
     */
    String airlineFilter = "ALL";
    String paxType = "ADT";
    String departAirlineCode = "";
    String returnAirlineCode = "";
    String departFareBasis = "";
    String returnFareBasis = "";
    String fareIds = "";
    ArrayList<String> airlineNames = new ArrayList<>();
    ArrayList<String> flightNumbers = new ArrayList<>();
    ArrayList<String> departTimeList = new ArrayList<>();
    ArrayList<String> arrivalTimeList = new ArrayList<>();
    String totalFare = "0";
    Context context = this;
    ArrayList<String> selectedAirlines = new ArrayList<>();
    ArrayList<String> stopFilters = new ArrayList<>();
    HashSet<String> airlineSet = new HashSet<>();
    String previousAirport = "";
    String errorMessage = "";
    boolean departSelected = false;
    JSONObject fareObject = new JSONObject();
    /**
     * The departure and return hour bounds cover the full day, 0 to 23 inclusive, until a filter
     * narrows them. They are held as strings.
     */
    String departMinHour = "0";
    String departMaxHour = "23";
    String returnMinHour = "0";
    String returnMaxHour = "23";
    /**
     * These arrays have a fixed capacity of 100 check boxes each. Any index from 100 upward throws
     * ArrayIndexOutOfBoundsException.
     */
    CheckBox[] flightCheckBoxes = new CheckBox[100];
    CheckBox[] airlineCheckBoxes = new CheckBox[100];
    /**
     * This counts how many check boxes have been placed into the arrays above.
     */
    int checkBoxCount = 0;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String emailBody = "";
    JSONArray flightsArray = new JSONArray();
    JSONArray flightsArray2 = new JSONArray();
    JSONArray flightsArray3 = new JSONArray();
    JSONArray farePriceArray = new JSONArray();
    JSONArray connectingFlightsArray = new JSONArray();
    JSONArray filterPriceArray = new JSONArray();
    JSONArray filterPriceArray2 = new JSONArray();
    JSONArray durationArray = new JSONArray();
    JSONArray connectingTimeArray = new JSONArray();
    JSONObject jobj = new JSONObject();
    JSONObject jobj2 = new JSONObject();
    JSONObject selectedFlightJson = new JSONObject();
    /**
     * These are JSON key names used when reading or building flight segment objects. They are
     * fields so that every access uses the same spelling.
     */
    String originKey = "Origin";
    String destinationKey = "Destination";
    String departureDateTimeKey = "DepartureDateTime";
    String arrivalDateTimeKey = "ArrivalDateTime";
    String flightNumberKey = "FlightNumber";
    String classKey = "Class";
    int flightIndex = 0;
    RequestQueue requestQueue = null;
    private boolean isSearching = false;
    private boolean firstRender = false;
    Calendar calendar = Calendar.getInstance();
    String fromDate = "";
    String toDate = "";
    JSONArray airlineArray = new JSONArray();
    ArrayList<String> depAirlineCodes = new ArrayList<>();
    ArrayList<String> retAirlineCodes = new ArrayList<>();
    ArrayList<String> depFlightNumbers = new ArrayList<>();
    ArrayList<String> retFlightNumbers = new ArrayList<>();

    /**
     * Returns a new array with the same objects ordered by ascending "Fare". The input array is
     * only read and never reordered. When every element is an object, the result has the same
     * length as the input.
     */
    public static JSONArray sortByFare(JSONArray jsonObject) {
        JSONArray array = new JSONArray();
        try {
            List<JSONObject> jobjs = new ArrayList<JSONObject>();
            // Entries that are not JSON objects are logged and left out of the list to sort.
            for (int i = 0; i < jsonObject.length(); i++) {
                try {
                    jobjs.add(jsonObject.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Ascending by the "Fare" value; entries without a fare compare as equal
            Collections.sort(jobjs, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // Both values start at 0.0 so that a failed lookup leaves the pair comparing
                    // as equal.
                    Double valA = 0.0;
                    Double valB = 0.0;
                    try {
                        // Both lookups run before either parse. If either object lacks "Fare",
                        // both values stay 0.0.
                        String m = (String) a.get("Fare");
                        String m1 = (String) b.get("Fare");
                        String m2 = String.valueOf(m);
                        String m3 = String.valueOf(m1);
                        // Fares must be numeric strings. For example, "4520.50" sorts before
                        // "12000". A non-numeric string throws NumberFormatException, which this
                        // catch does not handle. It leaves sort and reaches the outer catch, and
                        // the method then returns an empty array because nothing has been put yet.
                        valA = Double.parseDouble(m2);
                        valB = Double.parseDouble(m3);
                    } catch (JSONException e) {
                    }
                    // Double.compareTo orders by numeric value, so "999" comes before "1000".
                    // Plain string comparison would put them the other way round.
                    return valA.compareTo(valB);
                }
            });
            // The result is only filled after sorting finishes.
            for (int i = 0; i < jsonObject.length(); i++) {
                array.put(jobjs.get(i));
            }
        }
        catch (Exception e) {
        }
        return array;

    }
}
