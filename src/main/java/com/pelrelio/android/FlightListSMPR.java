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
import app.prefs.FlightListAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import java.text.NumberFormat;
import java.util.Locale;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.view.ViewGroup.LayoutParams;
import android.util.Log;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import java.util.Set;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import java.text.ParseException;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import java.text.Format;
import java.text.DateFormat;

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
    RangeSeekBar<Double> sliderBar;
    ArrayList<String> returnTimes;
    List<FlightRecord> departRecords;
    LinearLayout dateLayout;
    RangeSeekBar<Double> sliderBar2;
    ArrayList<String> stopsList;
    List<BookedFlight> bookedFlights;
    LinearLayout returnLayout;
    RangeSeekBar<Integer> durationBar;
    List<FlightRecord> returnRecords;
    RangeSeekBar<Integer> durationBar2;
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
    ImageView airlineImg;
    String departureTime;
    LinearLayout previousMenuLayout;
    String returnTime;
    LinearLayout sliderContainer;
    String availability;
    String firstGrossFare;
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
    // Views
    RelativeLayout sortLayout;
    LinearLayout filterLayout3;
    CheckBox checkSpecialFare;
    EmptyStateView emptyView;

    // Server data
    // Flight data collections
    ArrayList<String> firstFlightJsons;
    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    List<FlightRecord> flights;
    /**
     * Not read in this method.
     */
    JSONObject filterJson = new JSONObject();
    // UI state
    /**
     * The selected sort starts as "0"; this method neither reads nor changes it.
     */
    String selectedSort = "0";
    String baseOrigin;
    String baseDestination;
    int drawState = 0;
    // Filter bounds
    String minDepartureTime2;
    String defaultMinPriceOnward = "";
    String arrivalCity = "";
    String emptyName = "";
    JSONArray resultArray = new JSONArray();

    /**
     * Rebuilds the flight list from the "_FAvail" groups in responseJson. Each group is an array
     * under "Flights", and only its first segment is tested against the price and departure
     * bounds. Every segment is tested against airline, stops and category. All bounds arrive as
     * strings and are parsed as doubles. The airlines, stops and categories arguments are matched
     * by substring containment, not by exact value.
     */
    private void filterAndLoadFlights(String minPrice, String maxPrice,
            String minDeparture, String maxDeparture,
            String airlines, String stops, String categories) {
        // mi starts below any real value and mi2 at 24, so the first group's departure replaces
        // both. The result is the min and max departure over the first segment of every group,
        // whether or not it passed the filter.
        double mi = -1.0d;
        double mi2 = 24.0d;

        boolean hasResults = false;

        // Any JSON, number or index failure anywhere below lands in the outer catch and is
        // swallowed. Lists already appended to keep their partial contents, and the adapter is not
        // replaced.
        try {
            this.assetManager = getAssets();
            // The special-fare checkbox is cleared before each rebuild, so a new filter result
            // never starts with it ticked.
            this.checkSpecialFare.setChecked(false);

            // A missing "_FAvail" array throws JSONException before any list is touched. The outer
            // catch then ends the method with the old adapter still shown.
            JSONArray availList = this.responseJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(this.responseJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(availList.length());

            for (int i = 0; i < availList.length(); i++) {
                // Each group's segments are read in array order, and the first segment decides
                // whether the group enters the list.
                JSONArray _FAvail = availList.getJSONObject(i).getJSONArray("Flights");

                new StringBuilder().append("").append(_FAvail);

                for (int i2 = 0; i2 < _FAvail.length(); i2++) {
                    new StringBuilder().append("").append(_FAvail.length());
                    new StringBuilder().append("").append(_FAvail.getJSONObject(i2));
                    new StringBuilder().append("").append(i2);

                    // obj is the segment under test. Both branches read all of its fields with
                    // getString, so any missing key throws and ends the filtering.
                    JSONObject obj = _FAvail.getJSONObject(i2);
                    HashMap<String, String> flightMap = new HashMap<>();

                    if (i2 == 0) {
                        // The departure value is the characters from index 12 up to the last three
                        // of DepartureDateTime, parsed as a double. The same slice is used for min
                        // and max here and for the minDeparture/maxDeparture test below, so the
                        // three must stay in step.
                        if (Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                obj.getString("DepartureDateTime").length() - 3)) > mi) {
                            mi = Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3));
                            this.maxDepartureTime = String.valueOf(mi);
                        }
                        if (Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                obj.getString("DepartureDateTime").length() - 3)) < mi2) {
                            mi2 = Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3));
                            this.minDepartureTime2 = String.valueOf(mi2);
                        }
                    }

                    // Runs for every segment of the first group, so the last segment of that group
                    // is what remains in firstGrossFare and defaultMinPriceOnward.
                    if (i == 0) {
                        this.firstGrossFare = obj.getString("GrossFare");
                        this.defaultMinPriceOnward = obj.getString("GrossFare");
                    }
                    // Runs for the last segment of every group, so after the loop these hold the
                    // final group's last fare.
                    if (i2 == _FAvail.length() - 1) {
                        this.lastGrossFare = obj.getString("GrossFare");
                        this.arrivalCity = obj.getString("GrossFare");
                    }

                    // The i2 == 0 term means only a group's first segment can start a match. Later
                    // segments skip the price and departure tests and go to the else-if branch,
                    // which checks only airline, stops and category. If a first segment fails, the
                    // final else breaks out of the group.
                    if (Double.parseDouble(obj.getString("GrossFare")) >= Double.parseDouble(minPrice) &&
                            Double.parseDouble(obj.getString("GrossFare")) <= Double.parseDouble(maxPrice) &&
                            Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3)) >= Double.parseDouble(minDeparture) &&
                            Double.parseDouble(obj.getString("DepartureDateTime").substring(12,
                                    obj.getString("DepartureDateTime").length() - 3)) <= Double.parseDouble(maxDeparture) &&
                            i2 == 0 &&
                            airlines.toString().contains(obj.getString("AirlineName")) &&
                            stops.contains(obj.getString("Stops").toString().trim()) &&
                            categories.contains(obj.getString("AirlineCategory").toString().trim())) {

                        String strFltno = obj.getString("FlightNumber");
                        String strGrossFare = obj.getString("GrossFare");
                        String strFromDt = obj.getString("DepartureDateTime");
                        String strToDt = obj.getString("ArrivalDateTime");
                        String strcabin = obj.getString("Class");
                        String strfromloc = obj.getString("Origin");
                        String strToLocn = obj.getString("Destination");
                        String strFltime = obj.getString("FlyingTime");
                        String strAvlSeat = obj.getString("JourneyTime");
                        // Converts minutes to "Xh Ym", e.g. 135 gives "2h 15m". An empty string
                        // gives "0h 0m". Any other non-numeric text throws and aborts the whole
                        // filtering through the outer catch.
                        String flightTime = !strAvlSeat.equals("") ? (Integer.parseInt(strAvlSeat) / 60) + "h " + (Integer.parseInt(strAvlSeat) % 60) + "m" : "0h 0m";
                        String strFlyTme = !strFltime.equals("") ? (Integer.parseInt(strFltime) / 60) + "h " + (Integer.parseInt(strFltime) % 60) + "m" : "0h 0m";
                        String strAvailSeat2 = obj.getString("RefNum");
                        String stdoff = obj.getString("Comission");
                        String surchrge = obj.getString("ServiceCharge");

                        JSONObject jsonObj = new JSONObject();
                        FlightRecord flight = new FlightRecord();

                        flightMap.put("FlightNumber", strFltno);
                        flightMap.put("GrossFare", strGrossFare);
                        flightMap.put("DepartureDateTime", strFromDt);
                        flightMap.put("ArrivalDateTime", strToDt);
                        flightMap.put("Class", strcabin);
                        flightMap.put("Origin", strfromloc);
                        flightMap.put("Destination", strToLocn);
                        flightMap.put("FlyingTime", strFlyTme);
                        flightMap.put("JourneyTime", flightTime);
                        // The logo key is the first two characters of the flight number. A flight
                        // number shorter than two characters throws
                        // StringIndexOutOfBoundsException, which the outer catch swallows.
                        flightMap.put("FlightLogo", strFltno.substring(0, 2));
                        flightMap.put("RefNumber", strAvailSeat2);

                        jsonObj.put("FlightNumber", strFltno);
                        jsonObj.put("GrossFare", strGrossFare);
                        jsonObj.put("DepartureDateTime", strFromDt);
                        jsonObj.put("ArrivalDateTime", strToDt);
                        jsonObj.put("Class", strcabin);
                        jsonObj.put("Origin", strfromloc);
                        jsonObj.put("Destination", strToLocn);
                        // The JSON copy keeps FlyingTime as raw minutes while flightMap gets the
                        // formatted "Xh Ym" text. The continuation branch below stores the
                        // formatted text in both.
                        jsonObj.put("FlyingTime", strFltime);
                        jsonObj.put("JourneyTime", flightTime);
                        jsonObj.put("FlightLogo", strFltno.substring(0, 2));
                        jsonObj.put("RefNumber", strAvailSeat2);

                        flightMap.put("BaseOrigin", this.baseOrigin);
                        flightMap.put("BaseDestination", this.baseDestination);
                        flightMap.put("Triptype", this.tripType);
                        flightMap.put("Commission", stdoff);
                        flightMap.put("ServiceCharge", surchrge);
                        flightMap.put("Baggage", obj.getString("Baggage"));
                        flightMap.put("AvailSeat", obj.getString("AvailSeat"));
                        flightMap.put("Refundable", obj.getString("Refundable"));
                        flightMap.put("Stops", obj.getString("Stops"));
                        flightMap.put("AirlineCategory", obj.getString("AirlineCategory"));
                        flightMap.put("StockType", obj.getString("StockType"));

                        jsonObj.put("BaseOrigin", this.baseOrigin);
                        jsonObj.put("BaseDestination", this.baseDestination);
                        jsonObj.put("Triptype", this.tripType);

                        jsonObj.put("Commission", stdoff);
                        jsonObj.put("CNX", obj.getString("CNX"));
                        jsonObj.put("ServiceCharge", surchrge);
                        jsonObj.put("Baggage", obj.getString("Baggage"));
                        jsonObj.put("AvailSeat", obj.getString("AvailSeat"));
                        jsonObj.put("Refundable", obj.getString("Refundable"));
                        jsonObj.put("Stops", obj.getString("Stops"));
                        jsonObj.put("AirlineCategory", obj.getString("AirlineCategory"));
                        jsonObj.put("StockType", obj.getString("StockType"));
                        jsonObj.put("FareBasisCode", obj.getString("FareBasisCode"));
                        jsonObj.put("Refundable", obj.getString("Refundable"));
                        jsonObj.put("PlatingCarrier", obj.getString("PlatingCarrier"));
                        jsonObj.put("FareTypeDescription", obj.getString("FareTypeDescription"));

                        String stop = obj.getString("Stops");
                        String stoptime = obj.getString("JourneyTime");

                        String dtime = obj.getString("DepartureTime");
                        String dtime1 = obj.getString("ArrivalTime");

                        String FlightNumber = obj.getString("FlightNumber");
                        String AvailSeat = obj.getString("AvailSeat");

                        String comission = obj.getString("Comission");
                        String Refundable = obj.getString("Refundable");
                        String Baggage = obj.getString("Baggage");
                        String AvailInfo = obj.getString("AvailInfo");
                        String AirlineName = obj.getString("AirlineName");
                        String FareTypeDescription = obj.getString("FareTypeDescription");
                        String netfare = obj.getString("NetFare");
                        String PlatingCarrier = obj.getString("PlatingCarrier");
                        String arrival2 = obj.getString("ArrivalDateTime");
                        String depart2 = obj.getString("DepartureDateTime");
                        // total flying time over all segments of a connecting flight
                        int strTime = 0;
                        JSONArray Segww = new JSONArray();
                        Segww.put(jsonObj);

                        // For a multi-segment group, Seg holds every segment of the group. It is
                        // added to firstFlightJsons only when the current segment is the last one.
                        // With i2 == 0 in this branch, that never holds for more than one segment,
                        // so such a group is recorded from the continuation branch instead.
                        if (_FAvail.length() > 1) {
                            try {
                                JSONArray Seg = new JSONArray();
                                new StringBuilder().append("").append(_FAvail);
                                for (int ii = 0; ii < _FAvail.length(); ii++) {
                                    JSONObject segment = _FAvail.getJSONObject(ii);
                                    JSONObject jsonObj2 = new JSONObject();
                                    jsonObj2.put("FlightNumber", segment.getString("FlightNumber"));
                                    jsonObj2.put("GrossFare", segment.getString("GrossFare"));
                                    jsonObj2.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                    // dtime1 is overwritten on each segment, so after the loop it
                                    // holds the arrival time of the group's last segment. That
                                    // value is what setTckStatus receives.
                                    dtime1 = segment.getString("ArrivalTime");
                                    jsonObj2.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                    jsonObj2.put("Class", segment.getString("Class"));
                                    jsonObj2.put("Origin", segment.getString("Origin"));
                                    jsonObj2.put("Destination", segment.getString("Destination"));
                                    jsonObj2.put("FlyingTime", segment.getString("FlyingTime"));
                                    jsonObj2.put("JourneyTime", segment.getString("JourneyTime"));
                                    // Every segment takes its logo from the first matched flight
                                    // number, not from its own, so a connecting group shows one
                                    // carrier logo.
                                    jsonObj2.put("FlightLogo", strFltno.substring(0, 2));
                                    jsonObj2.put("RefNumber", segment.getString("RefNum"));
                                    jsonObj2.put("BaseOrigin", this.baseOrigin);
                                    jsonObj2.put("BaseDestination", this.baseDestination);
                                    jsonObj2.put("Triptype", this.tripType);
                                    jsonObj2.put("CNX", segment.getString("CNX"));
                                    jsonObj2.put("Commission", segment.getString("Comission"));
                                    jsonObj2.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    jsonObj2.put("Baggage", segment.getString("Baggage"));
                                    jsonObj2.put("AvailSeat", segment.getString("AvailSeat"));
                                    jsonObj2.put("Refundable", segment.getString("Refundable"));
                                    jsonObj2.put("Stops", segment.getString("Stops"));
                                    jsonObj2.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    // StockType, FareBasisCode, Refundable and FareTypeDescription
                                    // come from obj, the current segment, not this loop's segment. All segments
                                    // in Seg therefore share these values. Refundable is written
                                    // twice, and the second write from obj replaces the first.
                                    jsonObj2.put("StockType", obj.getString("StockType"));
                                    jsonObj2.put("FareBasisCode", obj.getString("FareBasisCode"));
                                    jsonObj2.put("Refundable", obj.getString("Refundable"));
                                    jsonObj2.put("FareTypeDescription", obj.getString("FareTypeDescription"));
                                    // Sums FlyingTime over every segment of the group, e.g. 90 +
                                    // 75 gives 165. An empty or non-numeric FlyingTime throws
                                    // NumberFormatException, which the inner catch does not take;
                                    // it reaches the outer catch and ends the whole method.
                                    strTime += Integer.parseInt(segment.getString("FlyingTime"));
                                    // Likewise, stoptime ends as the last segment's JourneyTime,
                                    // used only when the summed flying time is 0.
                                    stoptime = segment.getString("JourneyTime");
                                    Seg.put(jsonObj2);
                                    new StringBuilder().append("").append(strTime);
                                }
                                if (_FAvail.length() - 1 == i2) {
                                    // Each entry is the string form of a JSON array of segments.
                                    // One entry is added per accepted group or single segment, in
                                    // the same order as the flights are found.
                                    this.firstFlightJsons.add(String.valueOf(Seg));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A single-segment match stores a one-element array, so every entry in
                            // firstFlightJsons has the same array shape.
                            this.firstFlightJsons.add(String.valueOf(Segww));
                        }

                        String ff = String.valueOf(strTime);
                        new StringBuilder().append("").append(ff);
                        // A single-segment group never enters the summing loop, so strTime stays 0
                        // and the raw JourneyTime minutes are used instead.
                        if (ff.equals("0")) {
                            ff = stoptime;
                        }
                        // The setter names do not describe the values stored, e.g. the fare goes
                        // into setStTime and the stop count into setEndTime. Whatever reads
                        // FlightRecord depends on this exact slot mapping, so change both sides
                        // together.
                        flight.setStTime(strGrossFare);
                        flight.setEndTime(stop);
                        flight.setStDate(ff);
                        flight.setTckStatus(dtime1);
                        flight.setFlightName(dtime);
                        flight.setFlightNo(FlightNumber);
                        flight.setEndPlace(AvailSeat);
                        flight.setStDay(comission);
                        flight.setEndDay(Refundable);
                        flight.setStPlace1(strAvailSeat2);
                        flight.setStPlace(Baggage);
                        flight.setEndPlace1(AvailInfo);
                        flight.setTimings(AirlineName);
                        flight.setEndDate(FareTypeDescription);
                        flight.setTimings2(netfare);
                        flight.setPnr(PlatingCarrier);
                        flight.setAirlineCode(arrival2);
                        flight.setBookingRef(depart2);
                        this.flights.add(flight);
                        flightMaps.add(flightMap);
                        hasResults = true;
                    } else if (hasResults && i2 != 0) {
                        if (airlines.toString().contains(obj.getString("AirlineName")) &&
                                stops.contains(obj.getString("Stops").toString().trim()) &&
                                categories.contains(obj.getString("AirlineCategory").toString().trim())) {

                            JSONObject jsonObj = new JSONObject();
                            // This record is created and discarded. Continuation segments go into
                            // flightMaps and firstFlightJsons, never into flights, so the
                            // adapter's list has one entry per matched first segment.
                            new FlightRecord();

                            String strFltno = obj.getString("FlightNumber");
                            String strGrossFare = obj.getString("GrossFare");
                            String strFromDt = obj.getString("DepartureDateTime");
                            String strToDt = obj.getString("ArrivalDateTime");
                            String strcabin = obj.getString("Class");
                            String strfromloc = obj.getString("Origin");
                            String strToLocn = obj.getString("Destination");
                            String strFltime = obj.getString("FlyingTime");
                            String strAvlSeat = obj.getString("JourneyTime");
                            String flightTime = !strAvlSeat.equals("") ? (Integer.parseInt(strAvlSeat) / 60) + "h " + (Integer.parseInt(strAvlSeat) % 60) + "m" : "0h 0m";
                            String strFlyTme = !strFltime.equals("") ? (Integer.parseInt(strFltime) / 60) + "h " + (Integer.parseInt(strFltime) % 60) + "m" : "0h 0m";
                            String strAvailSeat2 = obj.getString("RefNum");

                            jsonObj.put("FlightNumber", strFltno);
                            jsonObj.put("GrossFare", strGrossFare);
                            jsonObj.put("DepartureDateTime", strFromDt);
                            jsonObj.put("ArrivalDateTime", strToDt);
                            jsonObj.put("Class", strcabin);
                            jsonObj.put("Origin", strfromloc);
                            jsonObj.put("Destination", strToLocn);
                            jsonObj.put("FlyingTime", strFlyTme);
                            jsonObj.put("JourneyTime", flightTime);
                            jsonObj.put("FlightLogo", strFltno.substring(0, 2));
                            jsonObj.put("RefNumber", strAvailSeat2);

                            flightMap.put("FlightNumber", strFltno);
                            flightMap.put("GrossFare", strGrossFare);
                            flightMap.put("DepartureDateTime", strFromDt);
                            flightMap.put("ArrivalDateTime", strToDt);
                            flightMap.put("Class", strcabin);
                            flightMap.put("Origin", strfromloc);
                            flightMap.put("Destination", strToLocn);
                            flightMap.put("FlyingTime", strFlyTme);
                            flightMap.put("JourneyTime", flightTime);
                            flightMap.put("FlightLogo", strFltno.substring(0, 2));
                            flightMap.put("RefNumber", strAvailSeat2);
                            jsonObj.put("BaseOrigin", this.baseOrigin);
                            jsonObj.put("BaseDestination", this.baseDestination);
                            jsonObj.put("CNX", obj.getString("CNX"));
                            jsonObj.put("Triptype", this.tripType);

                            String stdoff = obj.getString("Comission");
                            String surchrge = obj.getString("ServiceCharge");
                            flightMap.put("BaseOrigin", this.baseOrigin);
                            flightMap.put("BaseDestination", this.baseDestination);
                            flightMap.put("Triptype", this.tripType);
                            flightMap.put("Commission", stdoff);
                            flightMap.put("ServiceCharge", surchrge);
                            flightMap.put("Baggage", obj.getString("Baggage"));
                            flightMap.put("AvailSeat", obj.getString("AvailSeat"));
                            flightMap.put("Refundable", obj.getString("Refundable"));
                            flightMap.put("Stops", obj.getString("Stops"));
                            jsonObj.put("Commission", stdoff);
                            jsonObj.put("ServiceCharge", surchrge);
                            jsonObj.put("Baggage", obj.getString("Baggage"));
                            jsonObj.put("AvailSeat", obj.getString("AvailSeat"));
                            jsonObj.put("Refundable", obj.getString("Refundable"));
                            jsonObj.put("Stops", obj.getString("Stops"));
                            jsonObj.put("StockType", obj.getString("StockType"));
                            jsonObj.put("FareBasisCode", obj.getString("FareBasisCode"));
                            jsonObj.put("Refundable", obj.getString("Refundable"));
                            jsonObj.put("FareTypeDescription", obj.getString("FareTypeDescription"));

                            JSONArray Segww = new JSONArray();
                            Segww.put(jsonObj);

                            if (_FAvail.length() > 1) {
                                try {
                                    JSONArray Seg = new JSONArray();
                                    new StringBuilder().append("").append(_FAvail);
                                    for (int ii = 0; ii < _FAvail.length(); ii++) {
                                        JSONObject segment = _FAvail.getJSONObject(ii);
                                        JSONObject jsonObj2 = new JSONObject();
                                        jsonObj2.put("FlightNumber", segment.getString("FlightNumber"));
                                        jsonObj2.put("GrossFare", segment.getString("GrossFare"));
                                        jsonObj2.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                        jsonObj2.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                        jsonObj2.put("Class", segment.getString("Class"));
                                        jsonObj2.put("Origin", segment.getString("Origin"));
                                        jsonObj2.put("Destination", segment.getString("Destination"));
                                        jsonObj2.put("FlyingTime", segment.getString("FlyingTime"));
                                        jsonObj2.put("JourneyTime", segment.getString("JourneyTime"));
                                        jsonObj2.put("FlightLogo", strFltno.substring(0, 2));
                                        jsonObj2.put("RefNumber", segment.getString("RefNum"));
                                        jsonObj2.put("BaseOrigin", this.baseOrigin);
                                        jsonObj2.put("BaseDestination", this.baseDestination);
                                        jsonObj2.put("CNX", segment.getString("CNX"));
                                        jsonObj2.put("Triptype", this.tripType);
                                        jsonObj2.put("Commission", segment.getString("Comission"));
                                        jsonObj2.put("ServiceCharge", segment.getString("ServiceCharge"));
                                        jsonObj2.put("Baggage", segment.getString("Baggage"));
                                        jsonObj2.put("AvailSeat", segment.getString("AvailSeat"));
                                        jsonObj2.put("Refundable", segment.getString("Refundable"));
                                        jsonObj2.put("Stops", segment.getString("Stops"));
                                        jsonObj2.put("AirlineCategory", segment.getString("AirlineCategory"));
                                        jsonObj2.put("StockType", obj.getString("StockType"));
                                        jsonObj2.put("FareBasisCode", obj.getString("FareBasisCode"));
                                        jsonObj2.put("Refundable", obj.getString("Refundable"));
                                        jsonObj2.put("FareTypeDescription", obj.getString("FareTypeDescription"));
                                        Seg.put(jsonObj2);
                                    }
                                    // Only the last segment's pass adds the full segment array.
                                    // Earlier continuation segments build Seg too, but it is
                                    // dropped, so each multi-segment group adds one entry.
                                    if (_FAvail.length() - 1 == i2) {
                                        this.firstFlightJsons.add(String.valueOf(Seg));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                this.firstFlightJsons.add(String.valueOf(Segww));
                            }

                            // One map is added per accepted segment, so a connecting group adds
                            // several maps to flightMaps but one record to flights.
                            flightMaps.add(flightMap);
                        } else {
                            // a non-matching flight ends this group
                            break;
                        }
                    } else {
                        break;
                    }
                }

                // flightMaps is one list shared by all groups and is not cleared here. Once it has
                // any entry, the same list object is appended to flightGroups for every remaining
                // group, and drawState stays 5 from then on.
                if (flightMaps.size() > 0) {
                    this.drawState = 5;

                    this.flightGroups.add(flightMaps);
                } else {
                    // drawState is only set to 9 while flightMaps is still empty, that is, before
                    // any group in this call has matched.
                    this.drawState = 9;
                    new StringBuilder().append("---drawwww---").append(this.drawState);
                }
            }

            this.assetManager = getAssets();

            // With no groups, the empty view is shown and the filter and sort controls are
            // disabled, so they cannot open on nothing. Nothing re-enables them in this method.
            if (this.flightGroups.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.getLeftBehindView();
                this.filterLayout3.setEnabled(false);
                this.filterLayout3.setClickable(false);
                this.filterLayout3.setFocusable(false);
                this.sortLayout.setEnabled(false);
                this.sortLayout.setClickable(false);
                this.sortLayout.setFocusable(false);
                showToast("Flight not Available");
            }

            // Fresh empty collections are passed on every call, so the adapter starts with no
            // selection carried over from earlier filtering.
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();

            new StringBuilder().append("==111=").append(this.flights.size());

            // A new adapter is built and set on every call, replacing the old one rather than
            // notifying it. The "Y" flag and checkSpecialFare are passed through as given.
            this.adapter = new FlightListAdapter(this.flights, this, this.assetManager, this.checkSpecialFare, "Y",
                    this.progressDialog2, arrayList, jsonArray);
            this.recyclerView.setAdapter(this.adapter);

            new StringBuilder().append("==222=").append(this.flights.size());
        } catch (Exception e) {
            // a malformed response ends the filtering
        }
    }
    List<BookedFlight> filteredFlights;
    List<FlightRecord> otherFlights;
    CheckBox checkBox2;
    Dialog popupDialog;
    String lastGrossFare = "";
    String cabinClass = "";

    /**
     * Rebuilds the flight list from the "_FAvail" array in responseJson using the given bounds.
     * Prices and times are parsed as doubles. The other filters are substring checks against
     * comma-free or joined strings. Any exception, including a parse failure, lands in the outer
     * empty catch. The lists may then be left partly filled and the adapter not replaced.
     */
    private void filterFlights(String minPrice, String maxPrice, String minTime, String maxTime, String airlineNames, String stopsFilter, String categoryFilter) {
        try {
            // The flights field gets a fresh list, so the adapter built below is handed a new
            // instance. firstFlightJsons and filteredFlights are only cleared, so they must
            // already be non-null.
            this.flights = new ArrayList<>();
            this.firstFlightJsons.clear();
            this.flights.clear();
            this.filteredFlights.clear();
            this.assetManager = getAssets();
            // The check box is reset before the list is rebuilt, so any previous checked state
            // does not carry over to the new adapter.
            this.checkBox2.setChecked(false);
            JSONArray availArray = this.responseJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(this.responseJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(availArray.length());
            // These start outside the range of any hour value, so the first segment-0 departure
            // always replaces them. After the loop they hold the latest and earliest first-segment
            // departures of all groups reached.
            double latestDeparture = -1.0d;
            double earliestDeparture = 24.0d;
            // set to 1 once the first segment of an itinerary has passed the filters
            int matched = 0;
            for (int groupIndex = 0; groupIndex < availArray.length(); groupIndex++) {
                JSONArray segments = availArray.getJSONObject(groupIndex).getJSONArray("Flights");
                new StringBuilder().append("").append(segments);
                for (int segmentIndex = 0; segmentIndex < segments.length(); segmentIndex++) {
                    new StringBuilder().append("").append(segments.length());
                    new StringBuilder().append("").append(segments.getJSONObject(segmentIndex));
                    new StringBuilder().append("").append(segmentIndex);
                    JSONObject jsonObject = segments.getJSONObject(segmentIndex);
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (segmentIndex == 0) {
                        // The departure value is the characters from index 12 up to the last
                        // three. For a 17-character string that is indices 12 and 13. It must
                        // parse as a double, or the method aborts.
                        if (Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) > latestDeparture) {
                            latestDeparture = Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3));
                            this.maxDepartureTime = String.valueOf(latestDeparture);
                        }
                        if (Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) < earliestDeparture) {
                            earliestDeparture = Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3));
                            this.minDepartureTime2 = String.valueOf(earliestDeparture);
                        }
                    }
                    // This runs for every segment of group 0 that is reached, so the value ends as
                    // the fare of the last such segment, not only the first.
                    if (groupIndex == 0) {
                        this.firstGrossFare = jsonObject.getString("GrossFare");
                    }
                    // This is set only when the loop reaches the last segment. A break earlier in
                    // a group leaves the previous group's value in place.
                    if (segmentIndex == segments.length() - 1) {
                        this.lastGrossFare = jsonObject.getString("GrossFare");
                    }
                    double fareValue = Double.parseDouble(jsonObject.getString("GrossFare"));
                    double minFare = Double.parseDouble(minPrice);
                    // All price and time bounds apply only to segment 0. The segmentIndex == 0
                    // term makes later segments fall through to the else-if. Airline, stops and
                    // category use String.contains, so a value that is a substring of the filter
                    // text also matches.
                    if (fareValue >= minFare && Double.parseDouble(jsonObject.getString("GrossFare")) <= Double.parseDouble(maxPrice) && Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTime) && Double.parseDouble(jsonObject.getString("DepartureDateTime").toString().substring(12, jsonObject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTime) && segmentIndex == 0 && airlineNames.toString().contains(jsonObject.getString("AirlineName")) && stopsFilter.contains(jsonObject.getString("Stops").toString().trim()) && categoryFilter.contains(jsonObject.getString("AirlineCategory").toString().trim())) {
                        JSONObject flightJson = new JSONObject();
                        String flightNumber = jsonObject.getString("FlightNumber");
                        String grossFare = jsonObject.getString("GrossFare");
                        String departureDateTime = jsonObject.getString("DepartureDateTime");
                        String arrivalDateTime = jsonObject.getString("ArrivalDateTime");
                        String flightClass = jsonObject.getString("Class");
                        String origin = jsonObject.getString("Origin");
                        String destination = jsonObject.getString("Destination");
                        String flyingTime = jsonObject.getString("FlyingTime");
                        String journeyTime = jsonObject.getString("JourneyTime");
                        String journeyText;
                        if (!journeyTime.equals("")) {
                            // The time is in whole minutes. For example, 135 becomes "2h 15m". A
                            // non-numeric value throws NumberFormatException, which only the outer
                            // catch handles.
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyText = "0h 0m";
                        }
                        String flyingText;
                        if (!flyingTime.equals("")) {
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingText = "0h 0m";
                        }
                        String refNum = jsonObject.getString("RefNum");
                        String commission = jsonObject.getString("Comission");
                        String serviceCharge = jsonObject.getString("ServiceCharge");
                        hashMap.put("FlightNumber", flightNumber);
                        hashMap.put("GrossFare", grossFare);
                        hashMap.put("DepartureDateTime", departureDateTime);
                        hashMap.put("ArrivalDateTime", arrivalDateTime);
                        hashMap.put("Class", flightClass);
                        hashMap.put("Origin", origin);
                        hashMap.put("Destination", destination);
                        hashMap.put("FlyingTime", flyingText);
                        hashMap.put("JourneyTime", journeyText);
                        // This takes the first two characters of the flight number. A flight
                        // number shorter than two characters throws, and the whole rebuild stops.
                        hashMap.put("FlightLogo", flightNumber.substring(0, 2));
                        hashMap.put("RefNumber", refNum);
                        hashMap.put("BaseOrigin", this.baseOrigin);
                        hashMap.put("BaseDestination", this.baseDestination);
                        hashMap.put("Triptype", this.tripType);
                        hashMap.put("Commission", commission);
                        hashMap.put("ServiceCharge", serviceCharge);
                        hashMap.put("Baggage", jsonObject.getString("Baggage"));
                        hashMap.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        hashMap.put("Refundable", jsonObject.getString("Refundable"));
                        hashMap.put("Stops", jsonObject.getString("Stops"));
                        hashMap.put("AirlineCategory", jsonObject.getString("AirlineCategory"));
                        hashMap.put("StockType", jsonObject.getString("StockType"));
                        FlightRecord flightRecord = new FlightRecord();
                        flightJson.put("FlightNumber", flightNumber);
                        flightJson.put("GrossFare", grossFare);
                        flightJson.put("DepartureDateTime", departureDateTime);
                        flightJson.put("ArrivalDateTime", arrivalDateTime);
                        flightJson.put("Class", flightClass);
                        flightJson.put("Origin", origin);
                        flightJson.put("Destination", destination);
                        // Unlike the hash map, this JSON keeps the raw FlyingTime minutes, not the
                        // "h m" text.
                        flightJson.put("FlyingTime", flyingTime);
                        flightJson.put("JourneyTime", journeyText);
                        flightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        flightJson.put("RefNumber", refNum);
                        flightJson.put("BaseOrigin", this.baseOrigin);
                        flightJson.put("BaseDestination", this.baseDestination);
                        flightJson.put("Triptype", this.tripType);
                        flightJson.put("Commission", commission);
                        flightJson.put("CNX", jsonObject.getString("CNX"));
                        flightJson.put("ServiceCharge", serviceCharge);
                        flightJson.put("Baggage", jsonObject.getString("Baggage"));
                        flightJson.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("Stops", jsonObject.getString("Stops"));
                        flightJson.put("AirlineCategory", jsonObject.getString("AirlineCategory"));
                        flightJson.put("StockType", jsonObject.getString("StockType"));
                        flightJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("PlatingCarrier", jsonObject.getString("PlatingCarrier"));
                        flightJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                        String stops = jsonObject.getString("Stops");
                        String totalJourneyTime = jsonObject.getString("JourneyTime");
                        String departureTime = jsonObject.getString("DepartureTime");
                        String arrivalTime = jsonObject.getString("ArrivalTime");
                        jsonObject.getString("FlightNumber");
                        String availSeat = jsonObject.getString("AvailSeat");
                        String commissionValue = jsonObject.getString("Comission");
                        String refundable = jsonObject.getString("Refundable");
                        String baggage = jsonObject.getString("Baggage");
                        String availInfo = jsonObject.getString("AvailInfo");
                        String airlineName = jsonObject.getString("AirlineName");
                        String fareTypeDescription = jsonObject.getString("FareTypeDescription");
                        String netFare = jsonObject.getString("NetFare");
                        String platingCarrier = jsonObject.getString("PlatingCarrier");
                        jsonObject.getString("ArrivalDateTime");
                        jsonObject.getString("DepartureDateTime");
                        JSONArray singleFlight = new JSONArray();
                        singleFlight.put(flightJson);
                        int totalFlyingMinutes = 0;
                        // A single-segment itinerary is stored at once as a one-element array. A
                        // multi-segment one is stored only when the loop reaches its last segment.
                        if (segments.length() <= 1) {
                            this.firstFlightJsons.add(String.valueOf(singleFlight));
                        } else {
                            try {
                                new StringBuilder().append("").append(segments);
                                JSONArray segmentArray = new JSONArray();
                                for (int k = 0; k < segments.length(); k++) {
                                    JSONObject segment = segments.getJSONObject(k);
                                    JSONObject segmentJson = new JSONObject();
                                    segmentJson.put("FlightNumber", segment.getString("FlightNumber"));
                                    segmentJson.put("GrossFare", segment.getString("GrossFare"));
                                    segmentJson.put("DepartureDateTime", segment.getString("DepartureDateTime"));
                                    // The value is overwritten on each pass, so the record ends up
                                    // with the arrival time of the final segment.
                                    arrivalTime = segment.getString("ArrivalTime");
                                    segmentJson.put("ArrivalDateTime", segment.getString("ArrivalDateTime"));
                                    segmentJson.put("Class", segment.getString("Class"));
                                    segmentJson.put("Origin", segment.getString("Origin"));
                                    segmentJson.put("Destination", segment.getString("Destination"));
                                    segmentJson.put("FlyingTime", segment.getString("FlyingTime"));
                                    segmentJson.put("JourneyTime", segment.getString("JourneyTime"));
                                    // The logo always comes from the first segment's flight
                                    // number, even for later segments of the itinerary.
                                    segmentJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    segmentJson.put("RefNumber", segment.getString("RefNum"));
                                    segmentJson.put("BaseOrigin", this.baseOrigin);
                                    segmentJson.put("BaseDestination", this.baseDestination);
                                    segmentJson.put("Triptype", this.tripType);
                                    segmentJson.put("CNX", segment.getString("CNX"));
                                    segmentJson.put("Commission", segment.getString("Comission"));
                                    segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    segmentJson.put("Baggage", segment.getString("Baggage"));
                                    segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                    segmentJson.put("Refundable", segment.getString("Refundable"));
                                    segmentJson.put("Stops", segment.getString("Stops"));
                                    segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    // StockType, FareBasisCode, Refundable and FareTypeDescription
                                    // are taken from the current outer segment, so every entry
                                    // gets the same values.
                                    segmentJson.put("StockType", jsonObject.getString("StockType"));
                                    segmentJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                                    segmentJson.put("Refundable", jsonObject.getString("Refundable"));
                                    segmentJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                                    // This sums per-segment minutes. For example, 95 + 110 gives
                                    // 205. An empty FlyingTime throws NumberFormatException, which
                                    // this inner catch does not handle.
                                    totalFlyingMinutes += Integer.parseInt(segment.getString("FlyingTime"));
                                    // The value is overwritten on each pass, so it ends as the
                                    // JourneyTime of the last segment.
                                    totalJourneyTime = segment.getString("JourneyTime");
                                    segmentArray.put(segmentJson);
                                    new StringBuilder().append("").append(totalFlyingMinutes);
                                }
                                // Inside this branch segmentIndex is 0 and there is more than one
                                // segment, so this never holds. The itinerary is added by the
                                // else-if branch when its last segment is reached.
                                if (segments.length() - 1 == segmentIndex) {
                                    this.firstFlightJsons.add(String.valueOf(segmentArray));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String duration = String.valueOf(totalFlyingMinutes);
                        new StringBuilder().append("").append(duration);
                        // The sum stays 0 for a single-segment itinerary, so duration falls back
                        // to the raw JourneyTime string.
                        if (duration.equals("0")) {
                            duration = totalJourneyTime;
                        }
                        flightRecord.setStTime(grossFare);
                        flightRecord.setEndTime(stops);
                        flightRecord.setStDate(duration);
                        flightRecord.setTckStatus(arrivalTime);
                        flightRecord.setFlightName(departureTime);
                        flightRecord.setFlightNo(flightNumber);
                        flightRecord.setEndPlace(availSeat);
                        flightRecord.setStDay(commissionValue);
                        flightRecord.setAirlineCode(refundable);
                        flightRecord.setStPlace1(refNum);
                        flightRecord.setStPlace(baggage);
                        flightRecord.setEndPlace1(availInfo);
                        flightRecord.setTimings(airlineName);
                        flightRecord.setEndDate(fareTypeDescription);
                        flightRecord.setTimings2(netFare);
                        flightRecord.setPnr(platingCarrier);
                        // Only segment-0 matches create a FlightRecord, so the adapter shows one
                        // row per itinerary. Later segments only add to flightMaps.
                        this.flights.add(flightRecord);
                        this.flightMaps.add(hashMap);
                        matched = 1;
                    } else if (matched == 1 && segmentIndex != 0 && airlineNames.toString().contains(jsonObject.getString("AirlineName")) && stopsFilter.contains(jsonObject.getString("Stops").toString().trim()) && categoryFilter.contains(jsonObject.getString("AirlineCategory").toString().trim())) {
                        // following segment of an itinerary whose first segment matched
                        JSONObject flightJson = new JSONObject();
                        String flightNumber = jsonObject.getString("FlightNumber");
                        String grossFare = jsonObject.getString("GrossFare");
                        String departureDateTime = jsonObject.getString("DepartureDateTime");
                        String arrivalDateTime = jsonObject.getString("ArrivalDateTime");
                        String flightClass = jsonObject.getString("Class");
                        String origin = jsonObject.getString("Origin");
                        String destination = jsonObject.getString("Destination");
                        String flyingTime = jsonObject.getString("FlyingTime");
                        String journeyTime = jsonObject.getString("JourneyTime");
                        String journeyText;
                        if (!journeyTime.equals("")) {
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;
                            journeyText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            journeyText = "0h 0m";
                        }
                        String flyingText;
                        if (!flyingTime.equals("")) {
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;
                            flyingText = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";
                        } else {
                            flyingText = "0h 0m";
                        }
                        String refNum = jsonObject.getString("RefNum");
                        String commission = jsonObject.getString("Comission");
                        String serviceCharge = jsonObject.getString("ServiceCharge");
                        hashMap.put("FlightNumber", flightNumber);
                        hashMap.put("GrossFare", grossFare);
                        hashMap.put("DepartureDateTime", departureDateTime);
                        hashMap.put("ArrivalDateTime", arrivalDateTime);
                        hashMap.put("Class", flightClass);
                        hashMap.put("Origin", origin);
                        hashMap.put("Destination", destination);
                        hashMap.put("FlyingTime", flyingText);
                        hashMap.put("JourneyTime", journeyText);
                        hashMap.put("FlightLogo", flightNumber.substring(0, 2));
                        hashMap.put("RefNumber", refNum);
                        hashMap.put("BaseOrigin", this.baseOrigin);
                        hashMap.put("BaseDestination", this.baseDestination);
                        hashMap.put("Triptype", this.tripType);
                        hashMap.put("Commission", commission);
                        hashMap.put("ServiceCharge", serviceCharge);
                        hashMap.put("Baggage", jsonObject.getString("Baggage"));
                        hashMap.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        hashMap.put("Refundable", jsonObject.getString("Refundable"));
                        hashMap.put("Stops", jsonObject.getString("Stops"));
                        // This creates a record that is never stored. Only the map and JSON
                        // represent this segment.
                        new FlightRecord();
                        flightJson.put("FlightNumber", flightNumber);
                        flightJson.put("GrossFare", grossFare);
                        flightJson.put("DepartureDateTime", departureDateTime);
                        flightJson.put("ArrivalDateTime", arrivalDateTime);
                        flightJson.put("Class", flightClass);
                        flightJson.put("Origin", origin);
                        flightJson.put("Destination", destination);
                        flightJson.put("FlyingTime", flyingText);
                        flightJson.put("JourneyTime", journeyText);
                        flightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        flightJson.put("RefNumber", refNum);
                        flightJson.put("BaseOrigin", this.baseOrigin);
                        flightJson.put("BaseDestination", this.baseDestination);
                        flightJson.put("CNX", jsonObject.getString("CNX"));
                        flightJson.put("Triptype", this.tripType);
                        flightJson.put("Commission", commission);
                        flightJson.put("ServiceCharge", serviceCharge);
                        flightJson.put("Baggage", jsonObject.getString("Baggage"));
                        flightJson.put("AvailSeat", jsonObject.getString("AvailSeat"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("Stops", jsonObject.getString("Stops"));
                        flightJson.put("StockType", jsonObject.getString("StockType"));
                        flightJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                        flightJson.put("Refundable", jsonObject.getString("Refundable"));
                        flightJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                        JSONArray singleFlight = new JSONArray();
                        singleFlight.put(flightJson);
                        if (segments.length() <= 1) {
                            this.firstFlightJsons.add(String.valueOf(singleFlight));
                        } else {
                            try {
                                JSONArray segmentArray = new JSONArray();
                                new StringBuilder().append("").append(segments);
                                for (int k = 0; k < segments.length(); k++) {
                                    JSONObject segment = segments.getJSONObject(k);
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
                                    segmentJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    segmentJson.put("RefNumber", segment.getString("RefNum"));
                                    segmentJson.put("BaseOrigin", this.baseOrigin);
                                    segmentJson.put("BaseDestination", this.baseDestination);
                                    segmentJson.put("CNX", segment.getString("CNX"));
                                    segmentJson.put("Triptype", this.tripType);
                                    segmentJson.put("Commission", segment.getString("Comission"));
                                    segmentJson.put("ServiceCharge", segment.getString("ServiceCharge"));
                                    segmentJson.put("Baggage", segment.getString("Baggage"));
                                    segmentJson.put("AvailSeat", segment.getString("AvailSeat"));
                                    segmentJson.put("Refundable", segment.getString("Refundable"));
                                    segmentJson.put("Stops", segment.getString("Stops"));
                                    segmentJson.put("AirlineCategory", segment.getString("AirlineCategory"));
                                    segmentJson.put("StockType", jsonObject.getString("StockType"));
                                    segmentJson.put("FareBasisCode", jsonObject.getString("FareBasisCode"));
                                    segmentJson.put("Refundable", jsonObject.getString("Refundable"));
                                    segmentJson.put("FareTypeDescription", jsonObject.getString("FareTypeDescription"));
                                    segmentArray.put(segmentJson);
                                }
                                // This appends the full segment array once, when the last segment
                                // of the itinerary has passed. That keeps firstFlightJsons at one
                                // entry per matched multi-segment itinerary.
                                if (segments.length() - 1 == segmentIndex) {
                                    this.firstFlightJsons.add(String.valueOf(segmentArray));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        this.flightMaps.add(hashMap);
                    } else {
                        // A segment 0 that fails any filter, or a later segment failing its
                        // filters, ends this group.
                        break;
                    }
                }
                // flightMaps is not cleared per group. The same list instance is added to
                // flightGroups each time it is non-empty, so the entries share one list. drawState
                // records whether any map exists so far: 5 if it does, 9 if it does not.
                if (this.flightMaps.size() > 0) {
                    this.drawState = 5;
                    this.flightGroups.add(this.flightMaps);
                } else {
                    this.drawState = 9;
                    new StringBuilder().append("---drawwww---").append(this.drawState);
                }
            }
            this.assetManager = getAssets();
            // With no groups, the empty view is shown and the sort and filter
            // controls are disabled. They are not re-enabled here when a later call finds flights.
            if (this.flightGroups.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.getLeftBehindView();
                this.filterLayout3.setEnabled(false);
                this.filterLayout3.setClickable(false);
                this.filterLayout3.setFocusable(false);
                this.sortLayout.setEnabled(false);
                this.sortLayout.setClickable(false);
                this.sortLayout.setFocusable(false);
                showToast("Flight not Available");
            }
            ArrayList<String> arrayList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            new StringBuilder().append("==111=").append(this.flights.size());
            // The two empty collections are passed fresh each time, so no earlier selection state
            // reaches the new adapter.
            this.adapter = new FlightListAdapter(this.flights, this, this.assetManager, this.checkBox2, "Y", this.popupDialog, arrayList, jsonArray);
            this.recyclerView.setAdapter(this.adapter);
            new StringBuilder().append("==222=").append(this.flights.size());
            // The count includes otherFlights, so it can differ from the number of rows this
            // adapter shows.
            int size = this.flights.size() + this.otherFlights.size();
            this.flightCountText.setText(size + " Flights");
        } catch (Exception unused) {
        }
    }
    String defaultMaxPriceOnward = "";
    TextView titleView;

    /**
     * Rebuilds the onward flight list from the "_FAvail" array in responseJson and shows it in
     * recyclerView. An itinerary is listed only if its first leg passes every filter. Its later
     * legs then need to pass only the airline, stop and category filters. Prices and departure
     * bounds are numeric strings parsed with Double.parseDouble. The three text filters are
     * matched by substring containment. Any exception, including a number that will not parse, is
     * swallowed by the outer catch. The method then stops partway, and fields already cleared or
     * changed stay that way.
     */
    private void buildFlightList(String minPrice, String maxPrice,
                                 String minDeparture, String maxDeparture,
                                 String airlineFilter, String stopCode, String airlineCode) {
        try {
            // flights is replaced, so the list held by any earlier adapter is not changed by this
            // rebuild.
            flights = new ArrayList<>();
            // firstFlightJsons and filteredFlights must already exist. A null here throws, and the
            // outer catch swallows it, so nothing is shown.
            firstFlightJsons.clear();
            flights.clear();
            filteredFlights.clear();
            assetManager = getAssets();

            // Clearing the checkbox before the adapter is built means the new list starts with
            // nothing selected.
            checkBox2.setChecked(false);

            // A response without "_FAvail" throws JSONException, and the method ends silently.
            JSONArray faArray = responseJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(responseJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(faArray.length());
            // These sentinels sit outside any parsed value in either direction. The first real
            // departure therefore always replaces them. Only first legs (j == 0) move them, so
            // connecting legs never widen the range.
            double maxDepartureHour = -1;
            double minDepartureHour = 24;

            boolean isFirstFlightAdded = false;
            // Each element of "_FAvail" is one itinerary, and its "Flights" array holds the legs
            // in order.
            for (int i = 0; i < faArray.length(); i++) {
                JSONArray journey1 = faArray.getJSONObject(i).getJSONArray("Flights");
                new StringBuilder().append("").append(journey1);
                for (int j = 0; j < journey1.length(); j++) {

                    new StringBuilder().append("").append(journey1.length());
                    new StringBuilder().append("").append(journey1.getJSONObject(j));

                    new StringBuilder().append("").append(j);
                    JSONObject legRecord = journey1.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();

                    // the time part of DepartureDateTime, read as a number, bounds the departure filter
                    if (j == 0) {

                        // The departure value is the part of DepartureDateTime from index 12 up to
                        // the last three characters. For example, a 20-character string gives
                        // characters 12 to 16. That part must parse as a double. A string shorter
                        // than 15 characters throws, and the outer catch ends the whole rebuild.
                        double departureHhr = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));

                        if (departureHhr > maxDepartureHour) {
                            maxDepartureHour = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));
                            maxDepartureTime = String.valueOf(departureHhr);

                        }

                        double departureValue = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));

                        if (departureValue < minDepartureHour) {
                            minDepartureHour = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));
                            minDepartureTime2 = String.valueOf(minDepartureHour);

                        }
                    }
                    // The fare limits are the lowest and the highest fare of all legs, whatever
                    // order a sort has put them in (high to low puts the dearest itinerary first).
                    if (i == 0 && j == 0 || Double.parseDouble(legRecord.getString("GrossFare")) < Double.parseDouble(defaultMinPriceOnward)) {

                        firstGrossFare = legRecord.getString("GrossFare");

                        JSONObject legRecord2 = journey1.getJSONObject(j);

                        defaultMinPriceOnward = legRecord2.getString("GrossFare");

                    }
                    if (i == 0 && j == 0 || Double.parseDouble(legRecord.getString("GrossFare")) > Double.parseDouble(defaultMaxPriceOnward)) {

                        lastGrossFare = legRecord.getString("GrossFare");

                        JSONObject legRecord2 = journey1.getJSONObject(j);

                        defaultMaxPriceOnward = legRecord2.getString("GrossFare");

                    }

                    // A leg is accepted only when all of these hold: fare within [minPrice,
                    // maxPrice] inclusive, departure within [minDeparture, maxDeparture]
                    // inclusive, and first leg only. Its AirlineName, trimmed Stops and trimmed
                    // AirlineCategory must each appear somewhere in the matching filter string.
                    // Because containment is a substring test, a filter string that includes a
                    // longer name also matches any name contained in it.
                    if (Double.parseDouble(legRecord.getString("GrossFare")) >= Double.parseDouble(minPrice) && Double.parseDouble(legRecord.getString("GrossFare")) <= Double.parseDouble(maxPrice) && (Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minDeparture) && Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxDeparture) && j == 0 && airlineFilter.toString().contains(legRecord.getString("AirlineName")) && stopCode.contains(legRecord.getString("Stops").toString().trim()) && airlineCode.contains(legRecord.getString("AirlineCategory").toString().trim()))) {

                        JSONObject flightJson = new JSONObject();
                        String flightNumber = legRecord.getString("FlightNumber");
                        String grossFare = legRecord.getString("GrossFare");
                        String departureDateTime = legRecord.getString("DepartureDateTime");
                        String arrivalDateTime = legRecord.getString("ArrivalDateTime");
                        String flightClass = legRecord.getString("Class");
                        String origin = legRecord.getString("Origin");
                        String destination = legRecord.getString("Destination");
                        String flyingTime = legRecord.getString("FlyingTime");

                        String journeyTime = legRecord.getString("JourneyTime");

                        String flyingTimeStr2;
                        String flyingTimeStr;

                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            // JourneyTime is in whole minutes. For example, 135 gives 135 / 60 = 2
                            // and 135 % 60 = 15, shown as "2h 15m". A non-integer value throws and
                            // aborts the method.
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;

                            flyingTimeStr = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            // An empty time is shown as "0h 0m" instead of being parsed.
                            flyingTimeStr = "" + "0" + "h " + "0" + "m";
                        }

                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);

                            // FlyingTime uses the same minute format, so 90 becomes "1h 30m".
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;

                            flyingTimeStr2 = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            flyingTimeStr2 = "" + "0" + "h " + "0" + "m";
                        }

                        String refNumber = legRecord.getString("RefNum");
                        String comm = legRecord.getString("Comission");
                        String serviceCharge = legRecord.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalDateTime);
                        map.put("Class", flightClass);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flyingTimeStr2);
                        map.put("JourneyTime", flyingTimeStr);
                        // The logo key is the first two characters of the flight number. A flight
                        // number shorter than two characters throws.
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", baseOrigin);
                        map.put("BaseDestination", baseDestination);
                        map.put("Triptype", tripType);

                        map.put("Commission", comm);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", legRecord.getString("Baggage"));
                        map.put("AvailSeat", legRecord.getString("AvailSeat"));
                        map.put("Refundable", legRecord.getString("Refundable"));
                        map.put("Stops", legRecord.getString("Stops"));
                        map.put("AirlineCategory", legRecord.getString("AirlineCategory"));
                        map.put("StockType", legRecord.getString("StockType"));

                        FlightRecord bookedFlight = new FlightRecord();

                        flightJson.put("FlightNumber", flightNumber);
                        flightJson.put("GrossFare", grossFare);
                        flightJson.put("DepartureDateTime", departureDateTime);
                        flightJson.put("ArrivalDateTime", arrivalDateTime);
                        flightJson.put("Class", flightClass);
                        flightJson.put("Origin", origin);
                        flightJson.put("Destination", destination);
                        // This JSON stores the raw FlyingTime minutes, while the map stores the
                        // formatted "Xh Ym" text.
                        flightJson.put("FlyingTime", flyingTime);
                        flightJson.put("JourneyTime", flyingTimeStr);
                        flightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        flightJson.put("RefNumber", refNumber);
                        flightJson.put("BaseOrigin", baseOrigin);
                        flightJson.put("BaseDestination", baseDestination);
                        flightJson.put("Triptype", tripType);
                        flightJson.put("Commission", comm);
                        flightJson.put("CNX", legRecord.getString("CNX"));
                        flightJson.put("ServiceCharge", serviceCharge);
                        flightJson.put("Baggage", legRecord.getString("Baggage"));
                        flightJson.put("AvailSeat", legRecord.getString("AvailSeat"));
                        flightJson.put("Refundable", legRecord.getString("Refundable"));
                        flightJson.put("Stops", legRecord.getString("Stops"));
                        flightJson.put("AirlineCategory", legRecord.getString("AirlineCategory"));
                        flightJson.put("StockType", legRecord.getString("StockType"));
                        flightJson.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                        flightJson.put("Refundable", legRecord.getString("Refundable"));
                        flightJson.put("PlatingCarrier", legRecord.getString("PlatingCarrier"));
                        flightJson.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));

                        String stops = legRecord.getString("Stops");
                        String lastJourneyTime = legRecord.getString("JourneyTime");
                        String departureTime = legRecord.getString("DepartureTime");
                        String arrivalTime = legRecord.getString("ArrivalTime");
                        legRecord.getString("FlightNumber");
                        String avail1 = legRecord.getString("AvailSeat");
                        String comis = legRecord.getString("Comission");
                        String ref1 = legRecord.getString("Refundable");
                        String bag = legRecord.getString("Baggage");
                        String availInfo = legRecord.getString("AvailInfo");
                        String airLine = legRecord.getString("AirlineName");
                        String fare = legRecord.getString("FareTypeDescription");
                        String commm = legRecord.getString("NetFare");
                        String plating = legRecord.getString("PlatingCarrier");
                        legRecord.getString("ArrivalDateTime");
                        legRecord.getString("DepartureDateTime");

                        JSONArray faJsonArray = new JSONArray();
                        faJsonArray.put(flightJson);
                        int totalFlyingTime = 0;
                        // A one-leg itinerary stores its single JSON entry right away. A multi-leg
                        // itinerary stores the full leg array only when the current leg is the
                        // last one.
                        if (journey1.length() <= 1) {
                            firstFlightJsons.add(String.valueOf(faJsonArray));

                        } else {

                            try {
                                new StringBuilder().append("").append(journey1);
                                JSONArray jsonJ = new JSONArray();
                                for (int k2 = 0; k2 < journey1.length(); k2++) {
                                    JSONObject object2 = journey1.getJSONObject(k2);
                                    JSONObject objJson = new JSONObject();
                                    objJson.put("FlightNumber", object2.getString("FlightNumber"));
                                    objJson.put("GrossFare", object2.getString("GrossFare"));
                                    objJson.put("DepartureDateTime", object2.getString("DepartureDateTime"));
                                    arrivalTime = object2.getString("ArrivalTime");
                                    objJson.put("ArrivalDateTime", object2.getString("ArrivalDateTime"));
                                    objJson.put("Class", object2.getString("Class"));
                                    objJson.put("Origin", object2.getString("Origin"));
                                    objJson.put("Destination", object2.getString("Destination"));
                                    objJson.put("FlyingTime", object2.getString("FlyingTime"));
                                    objJson.put("JourneyTime", object2.getString("JourneyTime"));
                                    // All legs use the logo taken from the current leg's flight
                                    // number.
                                    objJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    objJson.put("RefNumber", object2.getString("RefNum"));
                                    objJson.put("BaseOrigin", baseOrigin);
                                    objJson.put("BaseDestination", baseDestination);
                                    objJson.put("Triptype", tripType);
                                    objJson.put("CNX", object2.getString("CNX"));
                                    objJson.put("Commission", object2.getString("Comission"));
                                    objJson.put("ServiceCharge", object2.getString("ServiceCharge"));
                                    objJson.put("Baggage", object2.getString("Baggage"));
                                    objJson.put("AvailSeat", object2.getString("AvailSeat"));
                                    objJson.put("Refundable", object2.getString("Refundable"));
                                    objJson.put("Stops", object2.getString("Stops"));
                                    objJson.put("AirlineCategory", object2.getString("AirlineCategory"));
                                    // These four values come from the current leg, so every entry
                                    // in the array gets the same StockType, FareBasisCode,
                                    // Refundable and FareTypeDescription.
                                    objJson.put("StockType", legRecord.getString("StockType"));
                                    objJson.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                                    objJson.put("Refundable", legRecord.getString("Refundable"));
                                    objJson.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));
                                    // FlyingTime must be an integer string here. An empty value
                                    // throws NumberFormatException, which this inner catch does
                                    // not handle because it catches only JSONException. The outer
                                    // catch then aborts the method.
                                    totalFlyingTime += Integer.parseInt(object2.getString("FlyingTime"));
                                    lastJourneyTime = object2.getString("JourneyTime");
                                    jsonJ.put(objJson);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }

                                // The full array is added only on the final leg. This keeps one
                                // entry per itinerary instead of one per leg.
                                if (journey1.length() - 1 == j) {
                                    firstFlightJsons.add(String.valueOf(jsonJ));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }

                        // summed flying time of all legs, or the journey time when it is zero
                        String duration = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(duration);
                        // A total of "0" means no leg time was summed. This happens for one-leg
                        // itineraries, which skip the summing loop.
                        if (duration.equals("0")) {
                            duration = lastJourneyTime;
                        }
                        // The adapter reads each value by its setter slot, whatever the setter is
                        // named. Here the fare goes in StTime, stops in EndTime, duration in
                        // StDate, and so on. Any change must keep the same slots on both sides.
                        bookedFlight.setStTime(grossFare);
                        bookedFlight.setEndTime(stops);

                        bookedFlight.setStDate(duration);

                        // For a multi-leg itinerary, arrivalTime holds the last leg's ArrivalTime
                        // from the loop above. Otherwise it is the current leg's own value.
                        bookedFlight.setTckStatus(arrivalTime);

                        bookedFlight.setFlightName(departureTime);

                        bookedFlight.setFlightNo(flightNumber);

                        bookedFlight.setEndPlace(avail1);
                        bookedFlight.setStDay(comis);
                        bookedFlight.setAirlineCode(ref1);

                        bookedFlight.setPnr(plating);

                        bookedFlight.setStPlace(bag);

                        bookedFlight.setEndPlace1(availInfo);

                        bookedFlight.setTimings(airLine);
                        bookedFlight.setEndDate(fare);
                        bookedFlight.setTimings2(commm);
                        bookedFlight.setStPlace1(refNumber);

                        flights.add(bookedFlight);

                        flightMaps.add(map);
                        isFirstFlightAdded = true;
                    } else {
                        // a leg after the first is listed only once a first leg has passed the filters;
                        // otherwise the rest of this itinerary is skipped
                        if (isFirstFlightAdded == true && j == 0 || isFirstFlightAdded != true) {
                            break;
                        }
                        // A later leg that fails any text filter ends the itinerary. The legs
                        // already added stay in flightMaps.
                        if (!(airlineFilter.toString().contains(legRecord.getString("AirlineName")) && stopCode.contains(legRecord.getString("Stops").toString().trim()) && airlineCode.contains(legRecord.getString("AirlineCategory").toString().trim()))) {
                            break;
                        }
                        JSONObject legJson = new JSONObject();

                        String flightNumber = legRecord.getString("FlightNumber");
                        String grossFare = legRecord.getString("GrossFare");
                        String departureDateTime = legRecord.getString("DepartureDateTime");
                        String arrivalTime = legRecord.getString("ArrivalDateTime");
                        String flightClass = legRecord.getString("Class");
                        String origin = legRecord.getString("Origin");
                        String destination = legRecord.getString("Destination");
                        String flyingTime = legRecord.getString("FlyingTime");
                        String journeyTime = legRecord.getString("JourneyTime");

                        String flyingTimeStr2;
                        String flyingTimeStr;

                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;

                            flyingTimeStr = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            flyingTimeStr = "" + "0" + "h " + "0" + "m";
                        }

                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);

                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;

                            flyingTimeStr2 = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            flyingTimeStr2 = "" + "0" + "h " + "0" + "m";
                        }

                        String refNumber = legRecord.getString("RefNum");
                        String comm = legRecord.getString("Comission");
                        String serviceCharge = legRecord.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalTime);
                        map.put("Class", flightClass);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flyingTimeStr2);
                        map.put("JourneyTime", flyingTimeStr);
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", baseOrigin);
                        map.put("BaseDestination", baseDestination);
                        map.put("Triptype", tripType);
                        map.put("Commission", comm);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", legRecord.getString("Baggage"));
                        map.put("AvailSeat", legRecord.getString("AvailSeat"));
                        map.put("Refundable", legRecord.getString("Refundable"));
                        map.put("Stops", legRecord.getString("Stops"));

                        // This record is built and then discarded, so later legs add a map but no
                        // FlightRecord. The adapter therefore sees one row per itinerary.
                        new FlightRecord();

                        legJson.put("FlightNumber", flightNumber);
                        legJson.put("GrossFare", grossFare);
                        legJson.put("DepartureDateTime", departureDateTime);
                        legJson.put("ArrivalDateTime", arrivalTime);
                        legJson.put("Class", flightClass);
                        legJson.put("Origin", origin);
                        legJson.put("Destination", destination);
                        // Unlike the first-leg JSON, this stores the formatted flying time, not
                        // the raw minutes.
                        legJson.put("FlyingTime", flyingTimeStr2);
                        legJson.put("JourneyTime", flyingTimeStr);
                        legJson.put("FlightLogo", flightNumber.substring(0, 2));
                        legJson.put("RefNumber", refNumber);
                        legJson.put("BaseOrigin", baseOrigin);
                        legJson.put("BaseDestination", baseDestination);
                        legJson.put("CNX", legRecord.getString("CNX"));
                        legJson.put("Triptype", tripType);
                        legJson.put("Commission", comm);

                        legJson.put("ServiceCharge", serviceCharge);
                        legJson.put("Baggage", legRecord.getString("Baggage"));
                        legJson.put("AvailSeat", legRecord.getString("AvailSeat"));
                        legJson.put("Refundable", legRecord.getString("Refundable"));
                        legJson.put("Stops", legRecord.getString("Stops"));
                        legJson.put("StockType", legRecord.getString("StockType"));
                        legJson.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                        legJson.put("Refundable", legRecord.getString("Refundable"));
                        legJson.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));

                        JSONArray faJsonArray2 = new JSONArray();
                        faJsonArray2.put(legJson);
                        if (journey1.length() <= 1) {
                            firstFlightJsons.add(String.valueOf(faJsonArray2));
                        } else {

                            try {
                                JSONArray jsonj = new JSONArray();
                                new StringBuilder().append("").append(journey1);
                                for (int k = 0; k < journey1.length(); k++) {
                                    JSONObject legRecords = journey1.getJSONObject(k);
                                    JSONObject legJsonObject = new JSONObject();

                                    legJsonObject.put("FlightNumber", legRecords.getString("FlightNumber"));
                                    legJsonObject.put("GrossFare", legRecords.getString("GrossFare"));
                                    legJsonObject.put("DepartureDateTime", legRecords.getString("DepartureDateTime"));
                                    legJsonObject.put("ArrivalDateTime", legRecords.getString("ArrivalDateTime"));
                                    legJsonObject.put("Class", legRecords.getString("Class"));
                                    legJsonObject.put("Origin", legRecords.getString("Origin"));
                                    legJsonObject.put("Destination", legRecords.getString("Destination"));
                                    legJsonObject.put("FlyingTime", legRecords.getString("FlyingTime"));
                                    legJsonObject.put("JourneyTime", legRecords.getString("JourneyTime"));
                                    legJsonObject.put("FlightLogo", flightNumber.substring(0, 2));
                                    legJsonObject.put("RefNumber", legRecords.getString("RefNum"));
                                    legJsonObject.put("BaseOrigin", baseOrigin);
                                    legJsonObject.put("BaseDestination", baseDestination);
                                    legJsonObject.put("CNX", legRecords.getString("CNX"));
                                    legJsonObject.put("Triptype", tripType);
                                    legJsonObject.put("Commission", legRecords.getString("Comission"));
                                    legJsonObject.put("ServiceCharge", legRecords.getString("ServiceCharge"));
                                    legJsonObject.put("Baggage", legRecords.getString("Baggage"));
                                    legJsonObject.put("AvailSeat", legRecords.getString("AvailSeat"));
                                    legJsonObject.put("Refundable", legRecords.getString("Refundable"));
                                    legJsonObject.put("Stops", legRecords.getString("Stops"));
                                    legJsonObject.put("AirlineCategory", legRecords.getString("AirlineCategory"));
                                    // As above, these four come from the current leg rather than
                                    // from each leg in the loop.
                                    legJsonObject.put("StockType", legRecord.getString("StockType"));
                                    legJsonObject.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                                    legJsonObject.put("Refundable", legRecord.getString("Refundable"));
                                    legJsonObject.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));

                                    jsonj.put(legJsonObject);

                                }
                                if (journey1.length() - 1 == j) {
                                    firstFlightJsons.add(String.valueOf(jsonj));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }

                        flightMaps.add(map);
                    }
                }
                // flightMaps is never cleared in this method. Its size includes maps from earlier
                // itineraries and earlier calls, and the same list object is added to flightGroups
                // each time.
                if (flightMaps.size() > 0) {
                    // drawState becomes 5 once any map exists and 9 otherwise. The value left is
                    // the one from the last itinerary.
                    drawState = 5;
                    flightGroups.add(flightMaps);

                } else {
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }
            assetManager = getAssets();

            // With no groups, the filter and sort controls are disabled and a toast is shown. The
            // adapter is still set below, with an empty list.
            if (flightGroups.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.getLeftBehindView();
                filterLayout3.setEnabled(false);
                filterLayout3.setClickable(false);
                filterLayout3.setFocusable(false);
                sortLayout.setEnabled(false);
                sortLayout.setClickable(false);
                sortLayout.setFocusable(false);

                showToast("Flight not Available");
            }

            ArrayList<String> refundables = new ArrayList<>();
            JSONArray refundability = new JSONArray();
            new StringBuilder().append("==111=").append(flights.size());
            // refundables and refundability are passed to the adapter empty, and "Y" is passed as
            // a fixed flag.
            adapter = new FlightListAdapter(flights, this, assetManager, checkBox2, "Y", progressDialog2, refundables, refundability);
            recyclerView.setAdapter(adapter);

            new StringBuilder().append("==222=").append(flights.size());

            // The count shown includes otherFlights, so otherFlights must be non-null before this
            // call.
            int flightSize = flights.size() + otherFlights.size();
            // The text is always "<n> Flights", even for 0 or 1.
            flightCountText.setText(flightSize + " Flights");

        } catch (Exception ex) {
        }

    }
	String destinationAirport;
	TextView filter_button;
	RecyclerView flightRecyclerView;
	EmptyStateView layoutEmptyScren;
	CheckBox checkbox2;
	ImageView img;
	String firstgrossfare2;
	String lastgrossfare2;
	JSONObject filteredResult = new JSONObject();

	/**
	 * Filters the groups in filteredResult["_FAvail"] and rebuilds the list adapter. Each group's
	 * "Flights" array is one itinerary. Leg 0 must pass every filter; later legs need only
	 * airline, stops and category. Price and time bounds are inclusive and compared as doubles.
	 * minValue, maxValue, minTimeVal and maxTimeVal must be numeric strings. The three selection
	 * strings are matched with contains(), so a substring of them counts as a match.
	 */
	private void Filterflights(String minValue, String maxValue,
			String minTimeVal, String maxTimeVal, String selAirline,
			String selStopSize, String selCategory) {

		// Any failure in here leaves the method through the empty catch at the end, and the
		// adapter is not replaced. Such failures include a missing JSON key, a non-numeric fare or
		// time, or a flight number shorter than two characters.
		try {
			assetManager = getAssets();
			// The checkbox is cleared before the adapter is rebuilt, so no earlier selection state
			// carries into the new list.
			checkBox2.setChecked(false);

			JSONArray jsonarray = filteredResult.getJSONArray("_FAvail");
			/** Find the Minimum Departure Time and Max Departure Time */
			double latemindeptime = -1, earlymindeptime = 24;

			// Becomes true once some leg 0 has matched, and is never reset within this call. Later
			// legs are only accepted while it is true.
			boolean isAdd = false;

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject grouparray = jsonarray.getJSONObject(i);
				JSONArray recordarray = grouparray.getJSONArray("Flights");
				for (int j = 0; j < recordarray.length(); j++) {

					final JSONObject flightobject = recordarray.getJSONObject(j);
					HashMap<String, String> ResultFaresHashMap = new HashMap<String, String>();

					/** first Id used to find latemindeptime earlymindeptime */
					if (j == 0) {
						// The departure value drops the first 12 characters and the last 3 of
						// DepartureDateTime, then parses the rest as a double. The string must be
						// at least 15 characters long, or substring throws.
						if (Double.parseDouble(flightobject.getString("DepartureDateTime")
								.toString().substring(12, flightobject
										.getString("DepartureDateTime")
										.toString().length() - 3)) > latemindeptime) {
							latemindeptime = Double
									.parseDouble(flightobject
											.getString("DepartureDateTime")
											.toString()
											.substring(
													12,
													flightobject
															.getString(
																	"DepartureDateTime")
															.toString().length() - 3));

							// Keeps the largest first-leg departure value as a string, e.g. 18.3
							// gives "18.3". It starts at -1, so the first group always sets it.
							destinationAirport = String.valueOf(latemindeptime);
						}

						if (Double.parseDouble(flightobject.getString("DepartureDateTime")
								.toString().substring(12,flightobject.getString("DepartureDateTime").toString().length() - 3)) < earlymindeptime) {
							earlymindeptime = Double.parseDouble(flightobject.getString("DepartureDateTime")
											.toString().substring(12,flightobject.getString("DepartureDateTime") .toString().length() - 3));
									// Keeps the smallest first-leg departure value. It starts at
									// 24, so any value below 24 replaces it.
									minDepartureTime = String.valueOf(earlymindeptime);

						}

					}

					// Set for every leg of group 0, so this ends holding the fare of the last leg
					// of the first group.
					if (i == 0) {
						firstgrossfare2 = flightobject.getString("GrossFare");
					}
					// Set on the last leg of every group, so this ends holding the last leg's fare
					// of the last group read.
					if (j == recordarray.length() - 1) {
						lastgrossfare2 = flightobject.getString("GrossFare");
					}

					/** Apply Filter Conditions */
					/** If Price & Time filter match then it process */
					if (Double.parseDouble(flightobject.getString("GrossFare")) >= Double.parseDouble(minValue)
							&& Double.parseDouble(flightobject.getString("GrossFare")) <= Double.parseDouble(maxValue)
							&& Double.parseDouble(flightobject.getString("DepartureDateTime").toString().substring(12, flightobject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minTimeVal)
							&& Double.parseDouble(flightobject.getString("DepartureDateTime").toString().substring(12,flightobject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxTimeVal)
							&& j == 0 
							&& selAirline.toString().contains(flightobject.getString("AirlineName"))
							&& selStopSize.contains(flightobject.getString("Stops").toString().trim())
							&& selCategory.contains(flightobject.getString("AirlineCategory").toString().trim())) 
						{

						JSONObject flightSelectObj = new JSONObject();
						String FNumber = flightobject.getString("FlightNumber");
						String GrossFare = flightobject.getString("GrossFare");
						String DepartureDateTime = flightobject.getString("DepartureDateTime");
						String ArrivalDateTime = flightobject.getString("ArrivalDateTime");
						String Class = flightobject.getString("Class");
						String Origin = flightobject.getString("Origin");
						String Destination = flightobject.getString("Destination");
						String FlyingTime = flightobject.getString("FlyingTime");
						String JourneyTime = flightobject.getString("JourneyTime");
						String JourneyTime1, FlyingTime1;

						// Minutes become "Xh Ym", e.g. "135" gives "2h 15m". An empty string gives
						// "0h 0m", and any other non-integer throws.
						if (JourneyTime.equals("")) {
							JourneyTime1 = "0" + "h " + "0" + "m";
						} else {
							String JourneyHour = String.valueOf(Integer.parseInt(JourneyTime) / 60).toString();
							String JourneyMin = String.valueOf(Integer.parseInt(JourneyTime) % 60).toString();
							JourneyTime1 = JourneyHour + "h " + JourneyMin + "m";
						}
						if (FlyingTime.equals("")) {
							FlyingTime1 = "0" + "h " + "0" + "m";
						} else {
							String FlyingHour = String.valueOf(Integer.parseInt(FlyingTime) / 60).toString();
							String FlyingMin = String.valueOf(Integer.parseInt(FlyingTime) % 60).toString();
							FlyingTime1 = FlyingHour + "h " + FlyingMin + "m";
						}

						String RefNum =flightobject.getString("RefNum");
						String Comission = flightobject.getString("Comission");
						String ServiceCharge = flightobject.getString("ServiceCharge");

						ResultFaresHashMap.put("FlightNumber", FNumber);
						ResultFaresHashMap.put("GrossFare", GrossFare);
						ResultFaresHashMap.put("DepartureDateTime", DepartureDateTime);
						ResultFaresHashMap.put("ArrivalDateTime", ArrivalDateTime);
						ResultFaresHashMap.put("Class", Class);
						ResultFaresHashMap.put("Origin", Origin);
						ResultFaresHashMap.put("Destination", Destination);
						ResultFaresHashMap.put("FlyingTime", FlyingTime1);
						ResultFaresHashMap.put("JourneyTime", JourneyTime1);
						// The logo key is the first two characters of the flight number, e.g.
						// "AI101" gives "AI".
						ResultFaresHashMap.put("FlightLogo",FNumber.substring(0, 2));
						ResultFaresHashMap.put("RefNumber", RefNum);
						ResultFaresHashMap.put("BaseOrigin", baseOrigin);
						ResultFaresHashMap.put("BaseDestination",baseDestination);
						ResultFaresHashMap.put("Triptype", tripType);
						ResultFaresHashMap.put("Commission", Comission);
						ResultFaresHashMap.put("ServiceCharge",ServiceCharge);
						ResultFaresHashMap.put("Baggage",flightobject.getString("Baggage"));
						ResultFaresHashMap.put("AvailSeat",flightobject.getString("AvailSeat"));
						ResultFaresHashMap.put("Refundable",flightobject.getString("Refundable"));
						ResultFaresHashMap.put("Stops",flightobject.getString("Stops"));
						ResultFaresHashMap.put("AirlineCategory",flightobject.getString("AirlineCategory"));
						
						ResultFaresHashMap.put("StockType",flightobject.getString("StockType"));

						/* Add To Model Class List */
						final FlightRecord model = new FlightRecord();

						/***
						 * Add to the FlightSelectedObject
						 *********/

						flightSelectObj.put("FlightNumber", FNumber);
						flightSelectObj.put("GrossFare", GrossFare);
						flightSelectObj.put("DepartureDateTime",DepartureDateTime);
						flightSelectObj.put("ArrivalDateTime",ArrivalDateTime);
						flightSelectObj.put("Class", Class);
						flightSelectObj.put("Origin", Origin);
						flightSelectObj.put("Destination", Destination);
						// In this branch the selection object keeps FlyingTime as raw minutes,
						// while the map above holds the formatted text.
						flightSelectObj.put("FlyingTime", FlyingTime);
						flightSelectObj.put("JourneyTime",JourneyTime1);
						flightSelectObj.put("FlightLogo",FNumber.substring(0, 2));
						flightSelectObj.put("RefNumber", RefNum);
						flightSelectObj.put("BaseOrigin", baseOrigin);
						flightSelectObj.put("BaseDestination",baseDestination);
						flightSelectObj.put("Triptype", tripType);
						flightSelectObj.put("Commission", Comission);
						flightSelectObj.put("CNX", flightobject.getString("CNX"));
						flightSelectObj.put("ServiceCharge",ServiceCharge);
						flightSelectObj.put("Baggage",flightobject.getString("Baggage"));
						flightSelectObj.put("AvailSeat",flightobject.getString("AvailSeat"));
						flightSelectObj.put("Refundable",flightobject.getString("Refundable"));
						flightSelectObj.put("Stops",flightobject.getString("Stops"));
						flightSelectObj.put("AirlineCategory",flightobject.getString("AirlineCategory"));
						
						flightSelectObj.put("StockType",flightobject.getString("StockType"));
						flightSelectObj.put("FareBasisCode",flightobject.getString("FareBasisCode"));
						// This repeats the Refundable key with the same value, so the earlier put
						// is simply overwritten.
						flightSelectObj.put("Refundable",flightobject.getString("Refundable"));
						flightSelectObj.put("PlatingCarrier",flightobject
										.getString("PlatingCarrier"));
						flightSelectObj.put("FareTypeDescription",flightobject
										.getString("FareTypeDescription"));

						String StrStopsList = flightobject.getString("Stops");

						String StrJourneyTime1 = flightobject.getString("JourneyTime");
						String StrDepartureTime = flightobject.getString("DepartureTime");

						String StrArrivalTime = flightobject.getString("ArrivalTime");

						flightobject.getString("FlightNumber");

						String StrAvailSeat = flightobject.getString("AvailSeat");

						String StrAirComm = flightobject.getString("Comission");

						String StrRefundable = flightobject.getString("Refundable");

						String StrBaggage = flightobject.getString("Baggage");

						String StrAvailInfo = flightobject.getString("AvailInfo");

						String StrAirlineName = flightobject.getString("AirlineName");

						String StrBaseFare = flightobject.getString("FareTypeDescription");

						String StrNetFare = flightobject.getString("NetFare");

						String StrPlateCarr = flightobject.getString("PlatingCarrier");

						flightobject.getString("ArrivalDateTime");

						flightobject.getString("DepartureDateTime");

						// A single-element array lets one-leg and multi-leg itineraries reach
						// departureTimes in the same JSON-array form.
						JSONArray fltSelArr = new JSONArray();
						fltSelArr.put(flightSelectObj);

						/* Total flying minutes of all segments of a multi-segment journey */
						int totalflyingtime = 0;

						// A one-leg group adds its entry straight away. A multi-leg group adds one
						// array holding every leg, and only from the last leg's pass.
						if (recordarray.length() <= 1) {
							departureTimes.add(String.valueOf(fltSelArr));
						} else {
							try {
								JSONArray otherflightsArr = new JSONArray();
								// Each pass walks the whole group, so every leg appears in the
								// stored array, including legs not yet filtered.
								for (int arrsize = 0; arrsize < recordarray
										.length(); arrsize++) {
									final JSONObject flightobjectmuliple = recordarray
											.getJSONObject(arrsize);

									JSONObject otherflightSelectObj = new JSONObject();

									otherflightSelectObj.put("FlightNumber",
											flightobjectmuliple.getString("FlightNumber"));
									otherflightSelectObj.put("GrossFare",
											flightobjectmuliple.getString("GrossFare"));
									otherflightSelectObj.put(
											"DepartureDateTime",
											flightobjectmuliple.getString("DepartureDateTime"));
									// After the loop, the arrival time shown on the card is the
									// last leg's, not the first leg's.
									StrArrivalTime = flightobjectmuliple
											.getString("ArrivalTime");
									otherflightSelectObj.put(
											"ArrivalDateTime",
											flightobjectmuliple.getString("ArrivalDateTime"));
									otherflightSelectObj.put("Class",
											flightobjectmuliple.getString("Class"));
									otherflightSelectObj.put("Origin",
											flightobjectmuliple.getString("Origin"));
									otherflightSelectObj.put("Destination",
											flightobjectmuliple.getString("Destination"));
									otherflightSelectObj.put("FlyingTime",
											flightobjectmuliple.getString("FlyingTime"));
									otherflightSelectObj.put("JourneyTime",
											flightobjectmuliple.getString("JourneyTime"));
									// Every leg's logo comes from the first leg's flight number,
									// not its own.
									otherflightSelectObj.put("FlightLogo",
											FNumber.substring(0, 2));
									otherflightSelectObj.put("RefNumber",
											flightobjectmuliple.getString("RefNum"));
									otherflightSelectObj.put("BaseOrigin",
											baseOrigin);
									otherflightSelectObj.put("BaseDestination",
											baseDestination);
									otherflightSelectObj.put("Triptype",
											tripType);
									otherflightSelectObj.put("CNX",
											flightobjectmuliple.getString("CNX"));
									otherflightSelectObj.put("Commission",
											flightobjectmuliple.getString("Comission"));
									otherflightSelectObj.put("ServiceCharge",
											flightobjectmuliple.getString("ServiceCharge"));
									otherflightSelectObj.put(
											"Baggage",
											flightobjectmuliple
													.getString("Baggage"));
									otherflightSelectObj
											.put("AvailSeat",
													flightobjectmuliple
															.getString("AvailSeat"));
									otherflightSelectObj
											.put("Refundable",
													flightobjectmuliple
															.getString("Refundable"));
									otherflightSelectObj
											.put("Stops",
													flightobjectmuliple
															.getString("Stops"));
									otherflightSelectObj
											.put("AirlineCategory",
													flightobjectmuliple
															.getString("AirlineCategory"));

									// StockType, FareBasisCode, Refundable and FareTypeDescription
									// come from the leg being filtered, so all legs in this array
									// share its values.
									otherflightSelectObj
											.put("StockType",
													flightobject
															.getString("StockType"));
									otherflightSelectObj
											.put("FareBasisCode",
													flightobject
															.getString("FareBasisCode"));
									otherflightSelectObj
											.put("Refundable",
													flightobject
															.getString("Refundable"));
									otherflightSelectObj
											.put("FareTypeDescription",
													flightobject
															.getString("FareTypeDescription"));

									// Sums the flying minutes of all legs, e.g. 90 + 45 = 135. A
									// non-integer FlyingTime throws here, and the inner catch ends
									// the summing early.
									totalflyingtime = totalflyingtime
											+ Integer.parseInt(flightobjectmuliple
													.getString("FlyingTime"));
									StrJourneyTime1 = flightobjectmuliple
											.getString("JourneyTime");
									/*
									 * Add this to the flightarray not for the
									 * flightobject
									 */
									otherflightsArr.put(otherflightSelectObj);
								}
								// Only true when leg 0 is also the last leg, which the length
								// check above rules out. So from this branch, a multi-leg group
								// adds nothing to departureTimes.
								if (recordarray.length() - 1 == j) {
									departureTimes.add(String
											.valueOf(otherflightsArr));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						String StrFltJourneyTime = String.valueOf(totalflyingtime);
						// A sum of 0 means no legs were summed, or all were zero. In that case the
						// card falls back to the JourneyTime string, which by then comes from the
						// last leg read.
						if (StrFltJourneyTime.equals("0")) {
							StrFltJourneyTime = StrJourneyTime1;
						}

						// The FlightRecord setters are reused for other fields, e.g. StTime holds
						// the fare and EndTime the stops. The adapter reads them by these names.
						model.setStTime(GrossFare);
						model.setEndTime(StrStopsList);
						model.setStDate(StrFltJourneyTime);
						model.setTckStatus(StrArrivalTime);
						model.setFlightName(StrDepartureTime);
						model.setFlightNo(FNumber);
						model.setEndPlace(StrAvailSeat);
						model.setStDay(StrAirComm);
						model.setEndDay(StrRefundable);
						model.setStPlace1(RefNum);
						model.setStPlace(StrBaggage);
						model.setEndPlace1(StrAvailInfo);
						model.setTimings(StrAirlineName);
						model.setEndDate(StrBaseFare);
						model.setTimings2(StrNetFare);
						model.setPnr(StrPlateCarr);
						// Only first-leg matches create a FlightRecord. Later legs add map and
						// JSON entries but no list row.
						otherFlights.add(model);

						flightMaps.add(ResultFaresHashMap);
						isAdd = true;
					} else if (isAdd && j != 0
							&& (selAirline.toString().contains(flightobject
									.getString("AirlineName")))
							&& (selStopSize.contains(flightobject
									.getString("Stops").toString()
									.trim()) && selCategory
									.contains(flightobject.getString(
													"AirlineCategory")
											.toString().trim()))) {
						JSONObject flightSelectObj = new JSONObject();
						String FNumber = flightobject
								.getString("FlightNumber");
						String GrossFare = flightobject
								.getString("GrossFare");
						String DepartureDateTime = flightobject
								.getString("DepartureDateTime");
						String ArrivalDateTime = flightobject
								.getString("ArrivalDateTime");
						String Class = flightobject.getString("Class");
						String Origin = flightobject.getString("Origin");
						String Destination = flightobject
								.getString("Destination");
						String StrFlyingTime = flightobject
								.getString("FlyingTime");
						String StrJourneyTime = flightobject
								.getString("JourneyTime");

						// The same minutes-to-"Xh Ym" conversion as for the first leg. Here the
						// formatted text also goes into the selection object.
						if (StrJourneyTime.equals("")) {
							StrJourneyTime = "0" + "h "
									+ "0" + "m";
						} else {

							String JourneyHour = String.valueOf(
									Integer.parseInt(StrJourneyTime) / 60)
									.toString();
							String JourneyMin = String.valueOf(
									Integer.parseInt(StrJourneyTime) % 60)
									.toString();
							StrJourneyTime = JourneyHour + "h "
									+ JourneyMin + "m";		
						}
						if (StrFlyingTime.equals("")) {
							StrFlyingTime = "0"
									+ "h " + "0" + "m";
						} else {
							String FlyingHour = String
									.valueOf(
											Integer.parseInt(StrFlyingTime) / 60)
									.toString();
							String FlyingMin = String.valueOf(
									Integer.parseInt(StrFlyingTime) % 60)
									.toString();
							StrFlyingTime = FlyingHour + "h "
									+ FlyingMin + "m";
						}

						String RefNum = flightobject.getString("RefNum");
						String Comission = flightobject
								.getString("Comission");
						String ServiceCharge = flightobject
								.getString("ServiceCharge");

						ResultFaresHashMap.put("FlightNumber", FNumber);
						ResultFaresHashMap.put("GrossFare", GrossFare);

						ResultFaresHashMap.put("DepartureDateTime",
								DepartureDateTime);
						ResultFaresHashMap.put("ArrivalDateTime",
								ArrivalDateTime);
						ResultFaresHashMap.put("Class", Class);
						ResultFaresHashMap.put("Origin", Origin);
						ResultFaresHashMap.put("Destination", Destination);
						ResultFaresHashMap.put("FlyingTime", StrFlyingTime);
						ResultFaresHashMap.put("JourneyTime", StrJourneyTime);
						ResultFaresHashMap.put("FlightLogo",
								FNumber.substring(0, 2));
						ResultFaresHashMap.put("RefNumber", RefNum);
						ResultFaresHashMap
								.put("BaseOrigin", baseOrigin);
						ResultFaresHashMap.put("BaseDestination",
								baseDestination);
						ResultFaresHashMap.put("Triptype", tripType);
						ResultFaresHashMap.put("Commission", Comission);
						ResultFaresHashMap.put("ServiceCharge",
								ServiceCharge);
						ResultFaresHashMap.put("Baggage",
								flightobject.getString("Baggage"));
						ResultFaresHashMap.put("AvailSeat",
								flightobject.getString("AvailSeat"));
						ResultFaresHashMap.put("Refundable",
								flightobject.getString("Refundable"));
						ResultFaresHashMap.put("Stops",
								flightobject.getString("Stops"));

						// This object is built and dropped, so this branch adds no row to
						// otherFlights.
						new FlightRecord();

						/***
						 * Add to the FlightSelectedObject
						 *********/

						flightSelectObj.put("FlightNumber", FNumber);
						flightSelectObj.put("GrossFare", GrossFare);
						flightSelectObj.put("DepartureDateTime",
								DepartureDateTime);
						flightSelectObj.put("ArrivalDateTime",
								ArrivalDateTime);
						flightSelectObj.put("Class", Class);
						flightSelectObj.put("Origin", Origin);
						flightSelectObj.put("Destination",
								Destination);
						flightSelectObj.put("FlyingTime", StrFlyingTime);
						flightSelectObj
								.put("JourneyTime", StrJourneyTime);
						flightSelectObj.put("FlightLogo",
								FNumber.substring(0, 2));
						flightSelectObj.put("RefNumber", RefNum);
						flightSelectObj.put("BaseOrigin",
								baseOrigin);
						flightSelectObj.put("BaseDestination",
								baseDestination);
						// CNX is read from each leg, so a leg without it throws and ends the whole
						// call.
						flightSelectObj.put("CNX", flightobject.getString("CNX"));
						flightSelectObj.put("Triptype", tripType);
						flightSelectObj.put("Commission", Comission);
						flightSelectObj.put("ServiceCharge",
								ServiceCharge);
						flightSelectObj.put("Baggage", flightobject
								.getString("Baggage"));
						flightSelectObj.put("AvailSeat", flightobject
								.getString("AvailSeat"));
						flightSelectObj.put("Refundable", flightobject
								.getString("Refundable"));
						flightSelectObj.put("Stops",
								flightobject.getString("Stops"));

						flightSelectObj
								.put("StockType",
										flightobject
												.getString("StockType"));
						flightSelectObj
								.put("FareBasisCode",
										flightobject
												.getString("FareBasisCode"));
						flightSelectObj
								.put("Refundable",
										flightobject
												.getString("Refundable"));
						flightSelectObj
								.put("FareTypeDescription",
										flightobject
												.getString("FareTypeDescription"));

						JSONArray fltSelArr = new JSONArray();
						fltSelArr.put(flightSelectObj);

						if (recordarray.length() <= 1) {
							departureTimes.add(String.valueOf(fltSelArr));
						} else {
							try {
								JSONArray otherflightsArr = new JSONArray();
								for (int arrsize = 0; arrsize < recordarray
										.length(); arrsize++) {
									final JSONObject flightobjectmuliple = recordarray
											.getJSONObject(arrsize);

									JSONObject otherflightSelectObj = new JSONObject();

									otherflightSelectObj.put("FlightNumber",
											flightobjectmuliple.getString("FlightNumber"));
									otherflightSelectObj.put("GrossFare",
											flightobjectmuliple.getString("GrossFare"));
									otherflightSelectObj.put(
											"DepartureDateTime",
											flightobjectmuliple.getString("DepartureDateTime"));
									otherflightSelectObj.put(
											"ArrivalDateTime",
											flightobjectmuliple.getString("ArrivalDateTime"));
									otherflightSelectObj.put("Class",
											flightobjectmuliple.getString("Class"));
									otherflightSelectObj.put("Origin",
											flightobjectmuliple.getString("Origin"));
									otherflightSelectObj.put("Destination",
											flightobjectmuliple.getString("Destination"));
									otherflightSelectObj.put("FlyingTime",
											flightobjectmuliple.getString("FlyingTime"));
									otherflightSelectObj.put("JourneyTime",
											flightobjectmuliple.getString("JourneyTime"));
									otherflightSelectObj.put("FlightLogo",
											FNumber.substring(0, 2));
									otherflightSelectObj.put("RefNumber",
											flightobjectmuliple.getString("RefNum"));
									otherflightSelectObj.put("BaseOrigin",
											baseOrigin);
									otherflightSelectObj.put("BaseDestination",
											baseDestination);
									otherflightSelectObj.put("CNX",
											flightobjectmuliple.getString("CNX"));
									otherflightSelectObj.put("Triptype",
											tripType);
									otherflightSelectObj.put("Commission",
											flightobjectmuliple.getString("Comission"));
									otherflightSelectObj.put("ServiceCharge",
											flightobjectmuliple.getString("ServiceCharge"));
									otherflightSelectObj.put(
											"Baggage",
											flightobjectmuliple
													.getString("Baggage"));
									otherflightSelectObj
											.put("AvailSeat",
													flightobjectmuliple
															.getString("AvailSeat"));
									otherflightSelectObj
											.put("Refundable",
													flightobjectmuliple
															.getString("Refundable"));
									otherflightSelectObj
											.put("Stops",
													flightobjectmuliple
															.getString("Stops"));
									otherflightSelectObj
											.put("AirlineCategory",
													flightobjectmuliple
															.getString("AirlineCategory"));

									otherflightSelectObj
											.put("StockType",
													flightobject
															.getString("StockType"));
									otherflightSelectObj
											.put("FareBasisCode",
													flightobject
															.getString("FareBasisCode"));
									otherflightSelectObj
											.put("Refundable",
													flightobject
															.getString("Refundable"));
									otherflightSelectObj
											.put("FareTypeDescription",
													flightobject
															.getString("FareTypeDescription"));

									/*
									 * Add this to the flightarray not for the
									 * flightobject
									 */
									otherflightsArr.put(otherflightSelectObj);
								}
								// Adds the full multi-leg array only when this is the last leg of
								// the group. This keeps one entry per itinerary rather than one
								// per leg.
								if (recordarray.length() - 1 == j) {
									departureTimes.add(String
											.valueOf(otherflightsArr));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						flightMaps.add(ResultFaresHashMap);
					} else {
						/* No match here: stop scanning the rest of this group */
						break;
					}
				}
				/** First Check whether the maps have child or not. */
				if (flightMaps.size() > 0) {
					/** If its have child then add the values to adapter list */
					drawState = 5;
					// This adds the same list object each time, not a copy. Every entry in
					// flightGroups sees later additions to flightMaps.
					flightGroups.add(flightMaps);
				} else {
					// drawState ends holding whatever the last group set, 5 or 9.
					drawState = 9;
				}
			}
			assetManager = getAssets();

			// With no groups added, the empty view is shown. Filter and sort are disabled so the
			// user cannot act on an empty list.
			if (flightGroups.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.getLeftBehindView();

				filterLayout3.setEnabled(false);
				filterLayout3.setClickable(false);
				filterLayout3.setFocusable(false);

				sortLayout.setEnabled(false);
				sortLayout.setClickable(false);
				sortLayout.setFocusable(false);

				showToast("Flight not Available");
			}
			// The adapter gets a fresh, empty supplier list and fare-rule array, so selections
			// from before do not carry over.
			ArrayList<String> supplier_selected = new ArrayList<String>();
			JSONArray FairRulesSelec = new JSONArray();

			// A new adapter is built on every call from the cumulative otherFlights list, with "Y"
			// as a fixed argument.
			FlightAvailabilityAdapter adapterNew = new FlightAvailabilityAdapter(
					otherFlights, FlightListSMPR.this, assetManager,checkBox2, "Y", progressDialog2, supplier_selected,
					FairRulesSelec);
			adapter2 = adapterNew;
			flightRecyclerView.setAdapter(adapterNew);
		} catch (Exception e) {
		}

	}
    JSONArray onwardFlights = new JSONArray();
    JSONArray availableFlights = new JSONArray();
    String lastMessage = "";
    String firstGrossFare2, lastGrossFare2, defaultMinPriceReturn = "", defaultMaxPriceReturn = "";
    String earliestDeparture = "", latestDeparture = "";
    ArrayList<String> itemList = new ArrayList<>();

    // Rebuilds the flight list from the availability response, keeping the flights that pass the
    // fare, departure time, airline, stops and airline category filters.
    private void buildFlightList2(String lowRate, String highRate, String minDepTimeUserSelect, String maxDepTimeUserSelect, String filterAirline, String stops, String AirlineCategory) {
        // Any exception from parsing, a missing key or a bad filter number lands in the outer
        // catch. This leaves the lists partly rebuilt and the old adapter and count still on
        // screen.
        try {
            // The lists are reset first so that a rebuild never shows entries from a previous
            // filter. flightMaps and flightGroups are left as they are.
            otherFlights = new ArrayList<FlightRecord>();
            departureTimes.clear();
            otherFlights.clear();
            filteredFlights.clear();

            assetManager = getAssets();
            // The checkbox is unchecked on every rebuild, before the new adapter receives it.
            checkBox2.setChecked(false);
            String mAvil = "Y";

            JSONArray results = filteredResult.getJSONArray("_FAvail");

            new StringBuilder().append("").append(filteredResult.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(results.length());

            double latestDepTime = -1;
            double earliestDepTime = 24;
            int check = 0;

            for (int outerNode = 0; outerNode < results.length(); outerNode++) {

                JSONArray nodes = results.getJSONObject(outerNode).getJSONArray("Flights");
                new StringBuilder().append("").append(nodes);

                for (int innerNode = 0; innerNode < nodes.length(); innerNode++) {
                    new StringBuilder().append("").append(nodes.length());
                    new StringBuilder().append("").append(nodes.getJSONObject(innerNode));
                    new StringBuilder().append("").append(innerNode);

                    JSONObject flightObject = nodes.getJSONObject(innerNode);
                    HashMap<String, String> flightMap = new HashMap<String, String>();

                    // Only first segments feed the earliest and latest departure hours. The
                    // starting values of 24 and -1 make the first parsed hour replace both.
                    if (innerNode == 0) {
                        // track the latest and the earliest departure hour of the first segments
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) > latestDepTime) {
                            latestDepTime = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            latestDeparture = String.valueOf(latestDepTime);

                        }
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) < earliestDepTime)
                        {
                            earliestDepTime = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            earliestDeparture = String.valueOf(earliestDepTime);
                        }
                    }

                    // The fare limits are the lowest and the highest fare of all segments, whatever
                    // order a sort has put them in (high to low puts the dearest node first).
                    if (outerNode == 0 && innerNode == 0 || Double.parseDouble(flightObject.getString("GrossFare")) < Double.parseDouble(defaultMinPriceReturn)) {
                        defaultMinPriceReturn = firstGrossFare2 = flightObject.getString("GrossFare");
                    }
                    if (outerNode == 0 && innerNode == 0 || Double.parseDouble(flightObject.getString("GrossFare")) > Double.parseDouble(defaultMaxPriceReturn)) {

                        defaultMaxPriceReturn = lastGrossFare2 = flightObject.getString("GrossFare");
                    }
                    int statuscode;
                    // The fare bounds are parsed as doubles on every segment. A non-numeric
                    // lowRate or highRate throws and aborts the rebuild.
                    if (Double.parseDouble(flightObject.getString("GrossFare")) >= Double.parseDouble(lowRate)) {
                        statuscode = 1;
                    } else {
                        statuscode = 0;
                    }

                    // A first segment is kept only when its fare lies within lowRate..highRate
                    // inclusive, its departure hour lies within the selected range inclusive, and
                    // its airline name, stop count and airline category each appear in the
                    // matching filter string. Later segments never pass this branch because of the
                    // innerNode == 0 term.
                    if (statuscode == 1 && Double.parseDouble(flightObject.getString("GrossFare")) <= Double.parseDouble(highRate) && (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minDepTimeUserSelect)) && (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxDepTimeUserSelect)) && innerNode == 0 && (filterAirline.toString().contains(flightObject.getString("AirlineName")) && stops.contains(flightObject.getString("Stops").toString().trim())) && AirlineCategory.contains(flightObject.getString("AirlineCategory").toString().trim())) {

                        JSONObject jsonObject = new JSONObject();
                        String flightNo = flightObject.getString("FlightNumber");
                        String fare = flightObject.getString("GrossFare");
                        String departureDateTime = flightObject.getString("DepartureDateTime");
                        String arrivalDateTime = flightObject.getString("ArrivalDateTime");
                        String flightClass = flightObject.getString("Class");
                        String origin = flightObject.getString("Origin");
                        String destination = flightObject.getString("Destination");

                        String flyingTime = flightObject.getString("FlyingTime");
                        String jrnyTime = flightObject.getString("JourneyTime");
                        String journeyTimeText;
                        // JourneyTime is in minutes and is shown as hours and minutes. For
                        // example, 135 gives "2h 15m". An empty value shows "0h 0m". A non-numeric
                        // value throws.
                        if (!jrnyTime.equals("")) {
                            Integer.parseInt(jrnyTime);
                            int hours = Integer.parseInt(jrnyTime) / 60;
                            int timeDiff = Integer.parseInt(jrnyTime) % 60;
                            journeyTimeText = String.valueOf(hours) + "h " + String.valueOf(timeDiff) + "m";
                        } else {
                            journeyTimeText = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                        }
                        String flyingTimeText;
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int min = Integer.parseInt(flyingTime) % 60;
                            flyingTimeText = String.valueOf(hours) + "h " + String.valueOf(min) + "m";
                        } else {
                            flyingTimeText = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                        }
                        String refNumber = flightObject.getString("RefNum");
                        String comm = flightObject.getString("Comission");

                        String serviceCharge = flightObject.getString("ServiceCharge");
                        flightMap.put("FlightNumber", flightNo);
                        flightMap.put("GrossFare", fare);
                        flightMap.put("DepartureDateTime", departureDateTime);
                        flightMap.put("ArrivalDateTime", arrivalDateTime);
                        flightMap.put("Class", flightClass);
                        flightMap.put("Origin", origin);
                        flightMap.put("Destination", destination);
                        flightMap.put("FlyingTime", flyingTimeText);
                        flightMap.put("JourneyTime", journeyTimeText);
                        // The logo key is the first two characters of the flight number. A number
                        // shorter than two characters throws.
                        flightMap.put("FlightLogo", flightNo.substring(0, 2));
                        flightMap.put("RefNumber", refNumber);
                        flightMap.put("BaseOrigin", baseOrigin);
                        flightMap.put("BaseDestination", baseDestination);
                        flightMap.put("Triptype", tripType);
                        flightMap.put("Commission", comm);
                        flightMap.put("ServiceCharge", serviceCharge);
                        flightMap.put("Baggage", flightObject.getString("Baggage"));
                        flightMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                        flightMap.put("Refundable", flightObject.getString("Refundable"));
                        flightMap.put("Stops", flightObject.getString("Stops"));
                        flightMap.put("AirlineCategory", flightObject.getString("AirlineCategory"));
                        flightMap.put("StockType", flightObject.getString("StockType"));
                        FlightRecord filteredFlight = new FlightRecord();
                        jsonObject.put("FlightNumber", flightNo);
                        jsonObject.put("GrossFare", fare);
                        jsonObject.put("DepartureDateTime", departureDateTime);
                        jsonObject.put("ArrivalDateTime", arrivalDateTime);
                        jsonObject.put("Class", flightClass);
                        jsonObject.put("Origin", origin);
                        jsonObject.put("Destination", destination);
                        // This JSON keeps the raw FlyingTime minutes, while the map above holds
                        // the formatted text.
                        jsonObject.put("FlyingTime", flyingTime);
                        jsonObject.put("JourneyTime", journeyTimeText);
                        jsonObject.put("FlightLogo", flightNo.substring(0, 2));
                        jsonObject.put("RefNumber", refNumber);
                        jsonObject.put("BaseOrigin", baseOrigin);
                        jsonObject.put("BaseDestination", baseDestination);
                        jsonObject.put("Triptype", tripType);
                        jsonObject.put("Commission", comm);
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
                        jsonObject.put("PlatingCarrier", flightObject.getString("PlatingCarrier"));
                        jsonObject.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));

                        String flightStops = flightObject.getString("Stops");
                        String journeyTime = flightObject.getString("JourneyTime");
                        String departureTime = flightObject.getString("DepartureTime");
                        String arrivalTime = flightObject.getString("ArrivalTime");
                        flightObject.getString("FlightNumber");
                        String availSeat = flightObject.getString("AvailSeat");
                        String commission = flightObject.getString("Comission");
                        String refundable = flightObject.getString("Refundable");
                        String mBaggage = flightObject.getString("Baggage");
                        String availInfo = flightObject.getString("AvailInfo");
                        String airlineName = flightObject.getString("AirlineName");
                        String mFare = flightObject.getString("FareTypeDescription");
                        String netFare = flightObject.getString("NetFare");
                        String pCrrier = flightObject.getString("PlatingCarrier");
                        flightObject.getString("ArrivalDateTime");
                        flightObject.getString("DepartureDateTime");

                        JSONArray jArray = new JSONArray();
                        jArray.put(jsonObject);
                        int totalflightTime = 0;
                        // A single-segment itinerary is stored as a one-element JSON array string,
                        // so every entry in departureTimes has the same array shape.
                        if (nodes.length() <= 1) {
                            String onWardFlight = String.valueOf(jArray);
                            departureTimes.add(onWardFlight);
                        } else {
                            try {
                                new StringBuilder().append("").append(nodes);
                                JSONArray mLastjArray = new JSONArray();
                                // For connecting itineraries, every segment is copied. StockType,
                                // FareBasisCode, Refundable and FareTypeDescription come from the
                                // current segment, not from each copied segment. The logo comes
                                // from the current flight number.
                                for (int node = 0; node < nodes.length(); node++) {
                                    JSONObject details = nodes.getJSONObject(node);
                                    JSONObject mSegmentjArray = new JSONObject();
                                    mSegmentjArray.put("FlightNumber", details.getString("FlightNumber"));
                                    mSegmentjArray.put("GrossFare", details.getString("GrossFare"));
                                    mSegmentjArray.put("DepartureDateTime", details.getString("DepartureDateTime"));
                                    // arrivalTime ends as the last segment's arrival time, so the
                                    // record shows the arrival at the final destination.
                                    arrivalTime = details.getString("ArrivalTime");
                                    mSegmentjArray.put("ArrivalDateTime", details.getString("ArrivalDateTime"));
                                    mSegmentjArray.put("Class", details.getString("Class"));
                                    mSegmentjArray.put("Origin", details.getString("Origin"));
                                    mSegmentjArray.put("Destination", details.getString("Destination"));
                                    mSegmentjArray.put("FlyingTime", details.getString("FlyingTime"));
                                    mSegmentjArray.put("JourneyTime", details.getString("JourneyTime"));
                                    mSegmentjArray.put("FlightLogo", flightNo.substring(0, 2));
                                    mSegmentjArray.put("RefNumber", details.getString("RefNum"));
                                    mSegmentjArray.put("BaseOrigin", baseOrigin);
                                    mSegmentjArray.put("BaseDestination", baseDestination);
                                    mSegmentjArray.put("Triptype", tripType);
                                    mSegmentjArray.put("CNX", details.getString("CNX"));
                                    mSegmentjArray.put("Commission", details.getString("Comission"));
                                    mSegmentjArray.put("ServiceCharge", details.getString("ServiceCharge"));
                                    mSegmentjArray.put("Baggage", details.getString("Baggage"));
                                    mSegmentjArray.put("AvailSeat", details.getString("AvailSeat"));
                                    mSegmentjArray.put("Refundable", details.getString("Refundable"));
                                    mSegmentjArray.put("Stops", details.getString("Stops"));
                                    mSegmentjArray.put("AirlineCategory", details.getString("AirlineCategory"));
                                    mSegmentjArray.put("StockType", flightObject.getString("StockType"));
                                    mSegmentjArray.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                    mSegmentjArray.put("Refundable", flightObject.getString("Refundable"));
                                    mSegmentjArray.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                    // Total flying time is the sum of the segment minutes. For
                                    // example, 90 + 75 gives 165. An empty FlyingTime in any
                                    // segment throws and is caught just below, leaving the total
                                    // as summed so far.
                                    totalflightTime += Integer.parseInt(details.getString("FlyingTime"));
                                    journeyTime = details.getString("JourneyTime");
                                    mLastjArray.put(mSegmentjArray);
                                    new StringBuilder().append("").append(totalflightTime);
                                }
                                // The joined itinerary is added only while the current segment is
                                // the last one. Since this branch runs only for first segments,
                                // this holds only when the itinerary has one element, which the
                                // branch above already handles.
                                if (nodes.length() - 1 == innerNode) {
                                    String onWardFlight = String.valueOf(mLastjArray);
                                    departureTimes.add(onWardFlight);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String flightTime = String.valueOf(totalflightTime);
                        new StringBuilder().append("").append(flightTime);
                        // A zero total, from a single segment or from a failed sum, falls back to
                        // the raw JourneyTime minutes string.
                        if ((flightTime.equals("0"))) {
                            flightTime = journeyTime;
                        }

                        // FlightRecord fields are filled by position rather than by name. For
                        // example, fare goes into setStTime and stops into setEndTime. The adapter
                        // must read them in the same way.
                        filteredFlight.setStTime(fare);
                        filteredFlight.setEndTime(flightStops);
                        filteredFlight.setStDate(flightTime);
                        filteredFlight.setTckStatus(arrivalTime);
                        filteredFlight.setFlightName(departureTime);
                        filteredFlight.setFlightNo(flightNo);
                        filteredFlight.setEndPlace(availSeat);
                        filteredFlight.setStDay(commission);
                        filteredFlight.setEndDay(refundable);

                        filteredFlight.setStPlace1(refNumber);
                        filteredFlight.setStPlace(mBaggage);
                        filteredFlight.setEndPlace1(availInfo);
                        filteredFlight.setTimings(airlineName);
                        filteredFlight.setEndDate(mFare);
                        filteredFlight.setTimings2(netFare);
                        filteredFlight.setPnr(pCrrier);

                        // Only kept first segments create a FlightRecord. Later segments add to
                        // flightMaps and departureTimes but not to the adapter list.
                        otherFlights.add(filteredFlight);

                        flightMaps.add(flightMap);

                        check = 1;
                    }
                    else if (check == 1 && innerNode == 0) {
                        break;
                    } else if (check == 1) {

                        // A later segment of a matched itinerary is not tested on fare or time,
                        // only on airline, stops and category. The first segment that fails these
                        // stops the rest of that itinerary.
                        if (filterAirline.toString().contains(flightObject.getString("AirlineName")) && stops.contains(flightObject.getString("Stops").toString().trim()) && AirlineCategory.contains(flightObject.getString("AirlineCategory").toString().trim())) {

                            JSONObject mnewfjary = new JSONObject();
                            String flightNo = flightObject.getString("FlightNumber");
                            String fare = flightObject.getString("GrossFare");
                            String departureDateTime = flightObject.getString("DepartureDateTime");
                            String arrivalDateTime = flightObject.getString("ArrivalDateTime");
                            String flightClass = flightObject.getString("Class");
                            String origin = flightObject.getString("Origin");
                            String destination = flightObject.getString("Destination");
                            String flyingTime = flightObject.getString("FlyingTime");
                            String flightTime = flightObject.getString("JourneyTime");
                            if (!flightTime.equals("")) {
                                Integer.parseInt(flightTime);
                                int hours = Integer.parseInt(flightTime) / 60;
                                int min2 = Integer.parseInt(flightTime) % 60;
                                flightTime = String.valueOf(hours) + "h " + String.valueOf(min2) + "m";
                            } else {
                                flightTime = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                            }
                            if (!flyingTime.equals("")) {
                                Integer.parseInt(flyingTime);
                                int hours = Integer.parseInt(flyingTime) / 60;
                                int min2 = Integer.parseInt(flyingTime) % 60;
                                flyingTime = String.valueOf(hours) + "h " + String.valueOf(min2) + "m";
                            } else {
                                flyingTime = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                            }
                            String refNumber = flightObject.getString("RefNum");
                            String comm = flightObject.getString("Comission");
                            String serviceCharge = flightObject.getString("ServiceCharge");
                            flightMap.put("FlightNumber", flightNo);
                            flightMap.put("GrossFare", fare);
                            flightMap.put("DepartureDateTime", departureDateTime);
                            flightMap.put("ArrivalDateTime", arrivalDateTime);
                            flightMap.put("Class", flightClass);
                            flightMap.put("Origin", origin);
                            flightMap.put("Destination", destination);
                            flightMap.put("FlyingTime", flyingTime);
                            flightMap.put("JourneyTime", flightTime);
                            flightMap.put("FlightLogo", flightNo.substring(0, 2));
                            flightMap.put("RefNumber", refNumber);
                            flightMap.put("BaseOrigin", baseOrigin);
                            flightMap.put("BaseDestination", baseDestination);
                            flightMap.put("Triptype", tripType);
                            flightMap.put("Commission", comm);
                            flightMap.put("ServiceCharge", serviceCharge);
                            flightMap.put("Baggage", flightObject.getString("Baggage"));
                            flightMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                            flightMap.put("Refundable", flightObject.getString("Refundable"));
                            flightMap.put("Stops", flightObject.getString("Stops"));
                            new FlightRecord();
                            mnewfjary.put("FlightNumber", flightNo);
                            mnewfjary.put("GrossFare", fare);
                            mnewfjary.put("DepartureDateTime", departureDateTime);
                            mnewfjary.put("ArrivalDateTime", arrivalDateTime);
                            mnewfjary.put("Class", flightClass);
                            mnewfjary.put("Origin", origin);
                            mnewfjary.put("Destination", destination);
                            mnewfjary.put("FlyingTime", flyingTime);
                            mnewfjary.put("JourneyTime", flightTime);
                            mnewfjary.put("FlightLogo", flightNo.substring(0, 2));
                            mnewfjary.put("RefNumber", refNumber);
                            mnewfjary.put("BaseOrigin", baseOrigin);
                            mnewfjary.put("BaseDestination", baseDestination);
                            mnewfjary.put("CNX", flightObject.getString("CNX"));
                            mnewfjary.put("Triptype", tripType);
                            mnewfjary.put("Commission", comm);
                            mnewfjary.put("ServiceCharge", serviceCharge);
                            mnewfjary.put("Baggage", flightObject.getString("Baggage"));
                            mnewfjary.put("AvailSeat", flightObject.getString("AvailSeat"));
                            mnewfjary.put("Refundable", flightObject.getString("Refundable"));
                            mnewfjary.put("Stops", flightObject.getString("Stops"));
                            mnewfjary.put("StockType", flightObject.getString("StockType"));
                            mnewfjary.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                            mnewfjary.put("Refundable", flightObject.getString("Refundable"));
                            mnewfjary.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));

                            JSONArray fmj = new JSONArray();
                            fmj.put(mnewfjary);
                            // A later segment that passes arrives here with nodes.length() above
                            // one, so only the else branch runs for it.
                            if (nodes.length() <= 1) {
                                String onWardFlight = String.valueOf(fmj);
                                departureTimes.add(onWardFlight);
                            } else {
                                try {
                                    JSONArray mainjArray = new JSONArray();
                                    new StringBuilder().append("").append(nodes);
                                    for (int node = 0; node < nodes.length(); node++) {
                                        JSONObject details = nodes.getJSONObject(node);
                                        JSONObject segment = new JSONObject();
                                        segment.put("FlightNumber", details.getString("FlightNumber"));
                                        segment.put("GrossFare", details.getString("GrossFare"));
                                        segment.put("DepartureDateTime", details.getString("DepartureDateTime"));
                                        segment.put("ArrivalDateTime", details.getString("ArrivalDateTime"));
                                        segment.put("Class", details.getString("Class"));
                                        segment.put("Origin", details.getString("Origin"));
                                        segment.put("Destination", details.getString("Destination"));
                                        segment.put("FlyingTime", details.getString("FlyingTime"));
                                        segment.put("JourneyTime", details.getString("JourneyTime"));
                                        segment.put("FlightLogo", flightNo.substring(0, 2));
                                        segment.put("RefNumber", details.getString("RefNum"));
                                        segment.put("BaseOrigin", baseOrigin);
                                        segment.put("BaseDestination", baseDestination);
                                        segment.put("CNX", details.getString("CNX"));
                                        segment.put("Triptype", tripType);
                                        segment.put("Commission", details.getString("Comission"));
                                        segment.put("ServiceCharge", details.getString("ServiceCharge"));
                                        segment.put("Baggage", details.getString("Baggage"));
                                        segment.put("AvailSeat", details.getString("AvailSeat"));
                                        segment.put("Refundable", details.getString("Refundable"));
                                        segment.put("Stops", details.getString("Stops"));
                                        segment.put("AirlineCategory", details.getString("AirlineCategory"));
                                        segment.put("StockType", flightObject.getString("StockType"));
                                        segment.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                        segment.put("Refundable", flightObject.getString("Refundable"));
                                        segment.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                        mainjArray.put(segment);
                                    }

                                    // The whole itinerary is added once, when the last segment
                                    // passes. If a middle segment failed, the loop already broke
                                    // and nothing is added here.
                                    if (nodes.length() - 1 == innerNode) {
                                        String onWardFlight = String.valueOf(mainjArray);
                                        departureTimes.add(onWardFlight);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The map is added even when the joined itinerary was not added above,
                            // so flightMaps and departureTimes can differ in length.
                            flightMaps.add(flightMap);
                        } else {
                            break;
                        }
                    } else {
                        // This is reached when nothing has matched yet (check == 0) and the
                        // segment is not a kept first segment, so the outer node is skipped
                        // entirely.
                        break;
                    }
                }
                // flightMaps is the same list each time and is never cleared here, so flightGroups
                // can hold that one list several times. After any match, every later outer node
                // adds it again and sets drawState to 5.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    flightGroups.add(flightMaps);
                } else {
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }
            assetManager = getAssets();
            // flightGroups is not cleared in this method. The empty state appears only when
            // nothing has ever been added to it, and it also disables the filter and sort
            // controls.
            if (flightGroups.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.getLeftBehindView();

                filterLayout3.setEnabled(false);
                filterLayout3.setClickable(false);
                filterLayout3.setFocusable(false);

                sortLayout.setEnabled(false);
                sortLayout.setClickable(false);
                sortLayout.setFocusable(false);

                showToast("Flight not Available");
            }

            ArrayList<String> midSectors = new ArrayList<String>();
            JSONArray mFavailarray = new JSONArray();
            new StringBuilder().append("==111=").append(otherFlights.size());
            // The adapter gets only the first-segment records. The midSectors list and the JSON
            // array passed in are new and empty.
            adapter2 = new FlightAvailabilityAdapter(otherFlights, this, assetManager, checkBox2, mAvil, progressDialog2, midSectors, mFavailarray);

            flightRecyclerView.setAdapter(adapter2);
            new StringBuilder().append("==222=").append(otherFlights.size());
            // The count adds the separate flights list to the filtered records, so it is not only
            // the number of rows in this adapter.
            int sum = flights.size() + otherFlights.size();
            flightCountText.setText(sum + " Flights");

        } catch (Exception e) {
            new StringBuilder().append("HAMZA").append(e);
        }

    }
        JSONArray fareFlights = new JSONArray();
    ArrayList<String> classCodes = new ArrayList<>();
    Button applyButton2;

    private void loadFilteredFlights(final String fare, final String maxFare, final String departureFrom, final String departureTo, final String airline, final String stops, final String flightType) {
        try {
            // Fresh list per run; clearing it afterwards has no effect on the new instance.
            otherFlights = new ArrayList();
            // departureTimes and filteredFlights must already be created; a null here throws and
            // the outer catch leaves the screen as it was.
            this.departureTimes.clear();
            otherFlights.clear();
            filteredFlights.clear();
            assetManager = getAssets();
            // Resets the checkbox so a selection made against the previous list does not carry
            // over.
            checkBox2.setChecked(false);

            // set once the first flight of a group has passed every filter
            boolean n = false;
            // Latest first-leg departure seen so far, as a parsed clock value; starts below any
            // valid time so the first group always raises it.
            double flightCountLastAddedGrp = -1.0D;
            // Earliest first-leg departure seen so far; starts at 24, above any clock value, so
            // the first group always lowers it.
            double firstFLightInGrp = 24.0D;

            JSONArray _FAv = filteredResult.getJSONArray("_FAvail");
            for (int i = 0; i < _FAv.length(); ++i) {

                JSONArray flights13 = _FAv.getJSONObject(i).getJSONArray("Flights");

                for (int j = 0; j < flights13.length(); ++j) {

                    JSONObject flight = flights13.getJSONObject(j);

                    HashMap<String, String> flightDet = new HashMap();

                    // departure clock time is read from the DepartureDateTime text
                    if (j == 0) {

                        // Assumes a DepartureDateTime of the form "dd MMM yyyy HH.mm" or similar:
                        // characters from index 12 up to three before the end are parsed as a
                        // number, so "01 Jan 2024 14.30:00"-style text would yield 14.30 only if
                        // the layout matches exactly. A shorter string throws
                        // StringIndexOutOfBoundsException, which the outer catch swallows and
                        // leaves the list unchanged.
                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) > flightCountLastAddedGrp) {
                            flightCountLastAddedGrp = Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }

                        if (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) < firstFLightInGrp) {
                            firstFLightInGrp = Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3));
                        }
                    }

                    if (i == 0) {
                        // Fare of every leg in the first group overwrites this, so it ends holding
                        // the last leg of group 0.
                        lastGrossFare2 = flight.getString("GrossFare");
                    }

                    // Overwritten by each group's last leg, so after the loop it holds the last
                    // leg of the last group scanned.
                    if (j == flights13.length() - 1) {
                        firstGrossFare2 = flight.getString("GrossFare");
                    }

                    // fare, maxFare, departureFrom and departureTo must be numeric text; a
                    // non-numeric or null value throws and aborts the whole load through the outer
                    // catch.
                    if (Double.parseDouble(flight.getString("GrossFare")) >= Double.parseDouble(fare)) {

                        // Fare and departure-window filters apply to the first leg only (j == 0);
                        // later legs of the same group skip these checks and are judged by
                        // airline, stops and category alone.
                        if (Double.parseDouble(flight.getString("GrossFare")) <= Double.parseDouble(maxFare) && (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(departureFrom)) && (Double.parseDouble(flight.getString("DepartureDateTime").toString().substring(12, flight.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(departureTo)) && j == 0) {
                            // Each filter is a substring test: airline, stops and flightType are
                            // lists packed into one string, and a flight passes when its value
                            // occurs anywhere inside. An empty flight value therefore always
                            // passes.
                            if (airline.toString().contains(flight.getString("AirlineName")) && stops.contains(flight.getString("Stops").toString().trim()) && flightType.contains(flight.getString("AirlineCategory").toString().trim())) {

                                JSONObject oj = null;
                                oj = new JSONObject();

                                String FlightNumber = flight.getString("FlightNumber");
                                String GrossFare = flight.getString("GrossFare");
                                String DepartureDateTime = flight.getString("DepartureDateTime");
                                String ArrivalDateTime = flight.getString("ArrivalDateTime");
                                String FlightClass = flight.getString("Class");
                                String Origin = flight.getString("Origin");
                                String Destination = flight.getString("Destination");
                                String flyingTime = flight.getString("FlyingTime");

                                String journeyTime = flight.getString("JourneyTime");
                                String fromTimee="0",toTimee="0";

                                if (!journeyTime.equals("")) {
                                    // Minutes to "Xh Ym" text; e.g. 225 becomes "3h 45m". An empty
                                    // string shows "0h 0m"; any other non-integer throws.
                                    int journeyTime2 = Integer.parseInt(journeyTime);
                                    int jrney_time_hours = Integer.parseInt(journeyTime) / 60;
                                    int jrney_time_hours_remain = Integer.parseInt(journeyTime) % 60;
                                    fromTimee = String.valueOf(jrney_time_hours) + "h " + String.valueOf(jrney_time_hours_remain) + "m";
                                } else {
                                    fromTimee = "0" + "h " + "0" + "m";
                                }

                                if (!flyingTime.equals("")) {
                                    int flight_time_minutes = Integer.parseInt(flyingTime);
                                    int flying_time_hours = Integer.parseInt(flyingTime) / 60;
                                    int flying_time_hours_remain = Integer.parseInt(flyingTime) % 60;
                                    toTimee = String.valueOf(flying_time_hours) + "h " + String.valueOf(flying_time_hours_remain) + "m";
                                } else {
                                    toTimee = "0" + "h " + "0" + "m";
                                }

                                String refNumber = flight.getString("RefNum");

                                String Commission = flight.getString("Comission");
                                String ServiceCharge = flight.getString("ServiceCharge");
                                String Baggage = flight.getString("Baggage");

                                flightDet.put("FlightNumber", FlightNumber);
                                flightDet.put("GrossFare", GrossFare);
                                flightDet.put("DepartureDateTime", DepartureDateTime);
                                flightDet.put("ArrivalDateTime", ArrivalDateTime);
                                flightDet.put("Class", FlightClass);
                                flightDet.put("Origin", Origin);
                                flightDet.put("Destination", Destination);

                                flightDet.put("FlyingTime", toTimee);
                                flightDet.put("JourneyTime", fromTimee);
                                // Needs a FlightNumber of at least two characters; a shorter one
                                // throws and aborts the load.
                                flightDet.put("FlightLogo", FlightNumber.substring(0, 2));

                                flightDet.put("RefNumber", refNumber);
                                flightDet.put("BaseOrigin", baseOrigin);
                                flightDet.put("BaseDestination", baseDestination);
                                flightDet.put("Triptype", tripType);

                                flightDet.put("Commission", Commission);
                                flightDet.put("ServiceCharge", ServiceCharge);
                                flightDet.put("Baggage", Baggage);
                                flightDet.put("AvailSeat", flight.getString("AvailSeat"));
                                flightDet.put("Refundable", flight.getString("Refundable"));
                                flightDet.put("Stops", flight.getString("Stops"));
                                flightDet.put("AirlineCategory", flight.getString("AirlineCategory"));
                                flightDet.put("StockType", flight.getString("StockType"));

                                FlightRecord flightRec = new FlightRecord();

                                oj.put("FlightNumber", FlightNumber);
                                oj.put("GrossFare", GrossFare);
                                oj.put("DepartureDateTime", DepartureDateTime);
                                oj.put("ArrivalDateTime", ArrivalDateTime);
                                oj.put("Class", FlightClass);
                                oj.put("Origin", Origin);
                                oj.put("Destination", Destination);
                                oj.put("FlyingTime", flyingTime);
                                oj.put("JourneyTime", fromTimee);
                                oj.put("FlightLogo", FlightNumber.substring(0, 2));
                                oj.put("RefNumber", refNumber);
                                oj.put("BaseOrigin", baseOrigin);
                                oj.put("BaseDestination", baseDestination);
                                oj.put("Triptype", tripType);
                                oj.put("Commission", Commission);
                                oj.put("CNX", flight.getString("CNX"));
                                oj.put("ServiceCharge", ServiceCharge);
                                oj.put("Baggage", Baggage);
                                oj.put("AvailSeat", flight.getString("AvailSeat"));
                                oj.put("Refundable", flight.getString("Refundable"));
                                oj.put("Stops", flight.getString("Stops"));
                                oj.put("AirlineCategory", flight.getString("AirlineCategory"));
                                oj.put("StockType", flight.getString("StockType"));

                                oj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                oj.put("Refundable", flight.getString("Refundable"));
                                oj.put("PlatingCarrier", flight.getString("PlatingCarrier"));

                                oj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                String Stops = flight.getString("Stops");

                                journeyTime = flight.getString("JourneyTime");

                                String departureTime = flight.getString("DepartureTime");
                                String arrivalTime = flight.getString("ArrivalTime");
                                String availSeat = flight.getString("AvailSeat");
                                String commissionText = flight.getString("Comission");
                                String refundable = flight.getString("Refundable");
                                String baggageText = flight.getString("Baggage");
                                String availInfo = flight.getString("AvailInfo");
                                String airlineName = flight.getString("AirlineName");
                                String fareType = flight.getString("FareTypeDescription");
                                String netFare = flight.getString("NetFare");
                                String platingCarrier = flight.getString("PlatingCarrier");

                                JSONArray jsonObject5 = new JSONArray();
                                jsonObject5.put(oj);
                                // total flying minutes over all legs of a connecting journey
                                int t = 0;
                                // A single-leg group stores just this leg; a multi-leg group is
                                // stored below as the full leg list.
                                if (flights13.length() <= 1) {
                                    departureTimes.add(String.valueOf(jsonObject5));
                                } else {
                                    try {
                                        JSONArray jsonArray3 = new JSONArray();

                                        // Rebuilds every leg of the group, not only the current
                                        // one, so the stored JSON describes the whole connecting
                                        // journey.
                                        for (int i1 = 0; i1 < flights13.length(); i1++) {
                                            JSONObject flight1 = flights13.getJSONObject(i1);

                                            JSONObject obj = new JSONObject();
                                            obj.put("FlightNumber", flight1.getString("FlightNumber"));
                                            obj.put("GrossFare", flight1.getString("GrossFare"));
                                            obj.put("DepartureDateTime", flight1.getString("DepartureDateTime"));
                                            arrivalTime = flight1.getString("ArrivalTime");
                                            obj.put("ArrivalDateTime", flight1.getString("ArrivalDateTime"));
                                            obj.put("Class", flight1.getString("Class"));
                                            obj.put("Origin", flight1.getString("Origin"));
                                            obj.put("Destination", flight1.getString("Destination"));
                                            obj.put("FlyingTime", flight1.getString("FlyingTime"));
                                            obj.put("JourneyTime", flight1.getString("JourneyTime"));
                                            // Logo code comes from the first leg's flight number
                                            // for every leg, so a connection shows one carrier
                                            // logo throughout.
                                            obj.put("FlightLogo", FlightNumber.substring(0, 2));

                                            obj.put("RefNumber", flight1.getString("RefNum"));

                                            obj.put("BaseOrigin", baseOrigin);
                                            obj.put("BaseDestination", baseDestination);
                                            obj.put("Triptype", tripType);

                                            obj.put("CNX", flight1.getString("CNX"));
                                            obj.put("Commission", flight1.getString("Comission"));
                                            obj.put("ServiceCharge", flight1.getString("ServiceCharge"));
                                            obj.put("Baggage", flight1.getString("Baggage"));
                                            obj.put("AvailSeat", flight1.getString("AvailSeat"));
                                            obj.put("Refundable", flight1.getString("Refundable"));
                                            obj.put("Stops", flight1.getString("Stops"));
                                            obj.put("AirlineCategory", flight1.getString("AirlineCategory"));
                                            // StockType, FareBasisCode, Refundable and
                                            // FareTypeDescription are taken from the matched leg,
                                            // not from flight1, so all legs share those values.
                                            obj.put("StockType", flight.getString("StockType"));

                                            obj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                            obj.put("Refundable", flight.getString("Refundable"));
                                            obj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                            // Sums leg minutes; e.g. legs of 95 and 130 give t =
                                            // 225. A non-numeric FlyingTime throws
                                            // NumberFormatException, which is not a JSONException
                                            // and so reaches the outer catch.
                                            t = t + Integer.parseInt(flight1.getString("FlyingTime"));
                                            journeyTime = flight1.getString("JourneyTime");
                                            jsonArray3.put(obj);
                                        }
                                        // With j == 0 and more than one leg this is false, so the
                                        // first-leg branch never adds the multi-leg list itself;
                                        // it is added only when the last leg is reached in the
                                        // second branch.
                                        if (flights13.length() - 1 == j) {

                                            departureTimes.add(String.valueOf(jsonArray3));
                                        }

                                    } catch (JSONException d) {
                                        d.printStackTrace();
                                    }
                                }

                                // For a single-leg group t stays 0, so the record falls back to
                                // JourneyTime; a multi-leg group reports the summed flying minutes
                                // instead.
                                if (String.valueOf(t).equals("0")) {
                                    flyingTime = journeyTime;
                                } else {
                                    flyingTime = String.valueOf(t);
                                }

                                // FlightRecord setters are filled by position rather than by name:
                                // fare goes to StTime, stops to EndTime, flying minutes to StDate
                                // and so on, matching how the adapter reads them.
                                flightRec.setStTime(GrossFare);
                                flightRec.setEndTime(Stops);
                                flightRec.setStDate(flyingTime);
                                // Holds the ArrivalTime of the last leg when the group has several
                                // legs, because the loop above reassigns arrivalTime for each one.
                                flightRec.setTckStatus(arrivalTime);
                                flightRec.setFlightName(departureTime);
                                flightRec.setFlightNo(FlightNumber);
                                flightRec.setEndPlace(availSeat);
                                flightRec.setStDay(commissionText);
                                flightRec.setEndDay(refundable);
                                flightRec.setStPlace1(refNumber);
                                flightRec.setStPlace(baggageText);
                                flightRec.setEndPlace1(availInfo);
                                flightRec.setTimings(airlineName);
                                flightRec.setEndDate(fareType);
                                flightRec.setTimings2(netFare);
                                flightRec.setPnr(platingCarrier);
                                // Only first legs that pass all filters create a FlightRecord;
                                // later matching legs add only a map, so the adapter lists one row
                                // per journey.
                                otherFlights.add(flightRec);
                                flightMaps.add(flightDet);
                                n = true;
                                continue;
                            }
                        }
                    }

                    // later legs are only taken once a first leg has matched; any other case ends this group
                    if ((n == true && j == 0) || n != true) {
                        break;
                    }

                    // Later legs of an accepted group must still match airline, stops and
                    // category; the first that fails ends the group by the break below.
                    if (airline.toString().contains(flight.getString("AirlineName"))) {

                        if (stops.contains(flight.getString("Stops").toString().trim())) {

                            if (flightType.contains(flight.getString("AirlineCategory").toString().trim())) {
                                JSONObject oj = null;

                                oj = new JSONObject();

                                String FlightNumber = flight.getString("FlightNumber");
                                String GrossFare = flight.getString("GrossFare");

                                String DepartureDateTime = flight.getString("DepartureDateTime");
                                String ArrivalDateTime = flight.getString("ArrivalDateTime");
                                String FlightClass = flight.getString("Class");
                                String Origin = flight.getString("Origin");
                                String Destination = flight.getString("Destination");
                                String flyingTime = flight.getString("FlyingTime");

                                String journeyTime = flight.getString("JourneyTime");
                                String fromTimee="0",toTimee="0";

                                if (!journeyTime.equals("")) {
                                    int journeyTime2 = Integer.parseInt(journeyTime);
                                    int jrney_time_hours = Integer.parseInt(journeyTime) / 60;
                                    int jrney_time_hours_remain = Integer.parseInt(journeyTime) % 60;
                                    fromTimee = String.valueOf(jrney_time_hours) + "h " + String.valueOf(jrney_time_hours_remain) + "m";
                                } else {
                                    fromTimee = "0" + "h " + "0" + "m";
                                }

                                if (!flyingTime.equals("")) {
                                    int flight_time_minutes = Integer.parseInt(flyingTime);
                                    int flying_time_hours = Integer.parseInt(flyingTime) / 60;
                                    int flying_time_hours_remain = Integer.parseInt(flyingTime) % 60;
                                    toTimee = String.valueOf(flying_time_hours) + "h " + String.valueOf(flying_time_hours_remain) + "m";
                                } else {
                                    toTimee = "0" + "h " + "0" + "m";
                                }

                                String refNumber = flight.getString("RefNum");
                                String Commission = flight.getString("Comission");
                                String ServiceCharge = flight.getString("ServiceCharge");

                                flightDet.put("FlightNumber", FlightNumber);
                                flightDet.put("GrossFare", GrossFare);
                                flightDet.put("DepartureDateTime", DepartureDateTime);
                                flightDet.put("ArrivalDateTime", ArrivalDateTime);
                                flightDet.put("Class", FlightClass);
                                flightDet.put("Origin", Origin);
                                flightDet.put("Destination", Destination);

                                flightDet.put("FlyingTime", toTimee);
                                flightDet.put("JourneyTime", fromTimee);
                                flightDet.put("FlightLogo", FlightNumber.substring(0, 2));
                                flightDet.put("RefNumber", refNumber);
                                flightDet.put("BaseOrigin", baseOrigin);
                                flightDet.put("BaseDestination", baseDestination);
                                flightDet.put("Triptype", tripType);
                                flightDet.put("Commission", Commission);
                                flightDet.put("ServiceCharge", ServiceCharge);
                                flightDet.put("Baggage", flight.getString("Baggage"));
                                flightDet.put("AvailSeat", flight.getString("AvailSeat"));
                                flightDet.put("Refundable", flight.getString("Refundable"));
                                flightDet.put("Stops", flight.getString("Stops"));

                                oj.put("FlightNumber", FlightNumber);
                                oj.put("GrossFare", GrossFare);
                                oj.put("DepartureDateTime", DepartureDateTime);
                                oj.put("ArrivalDateTime", ArrivalDateTime);

                                oj.put("Class", FlightClass);

                                oj.put("Origin", Origin);

                                oj.put("Destination", Destination);

                                oj.put("FlyingTime", toTimee);
                                oj.put("JourneyTime", fromTimee);

                                oj.put("FlightLogo", FlightNumber.substring(0, 2));
                                oj.put("RefNumber", refNumber);

                                oj.put("BaseOrigin", baseOrigin);
                                oj.put("BaseDestination", baseDestination);
                                oj.put("CNX", flight.getString("CNX"));
                                oj.put("Triptype", tripType);
                                oj.put("Commission", Commission);
                                oj.put("ServiceCharge", ServiceCharge);
                                oj.put("Baggage", flight.getString("Baggage"));
                                oj.put("AvailSeat", flight.getString("AvailSeat"));
                                oj.put("Refundable", flight.getString("Refundable"));

                                oj.put("Stops", flight.getString("Stops"));
                                oj.put("StockType", flight.getString("StockType"));

                                oj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                oj.put("Refundable", flight.getString("Refundable"));
                                oj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                JSONArray jsonObject5 = new JSONArray();
                                jsonObject5.put(oj);
                                if (flights13.length() <= 1) {

                                    departureTimes.add(String.valueOf(jsonObject5));

                                } else {

                                    try {

                                        JSONArray jsonArray3 = new JSONArray();

                                        for (int i1 = 0; i1 < flights13.length(); i1++) {
                                            JSONObject flight1 = flights13.getJSONObject(i1);

                                            JSONObject obj = new JSONObject();
                                            obj.put("FlightNumber", flight1.getString("FlightNumber"));
                                            obj.put("GrossFare", flight1.getString("GrossFare"));
                                            obj.put("DepartureDateTime", flight1.getString("DepartureDateTime"));
                                            obj.put("ArrivalDateTime", flight1.getString("ArrivalDateTime"));
                                            obj.put("Class", flight1.getString("Class"));
                                            obj.put("Origin", flight1.getString("Origin"));
                                            obj.put("Destination", flight1.getString("Destination"));
                                            obj.put("FlyingTime", flight1.getString("FlyingTime"));
                                            obj.put("JourneyTime", flight1.getString("JourneyTime"));
                                            obj.put("FlightLogo", FlightNumber.substring(0, 2));
                                            obj.put("RefNumber", flight1.getString("RefNum"));
                                            obj.put("BaseOrigin", baseOrigin);
                                            obj.put("BaseDestination", baseDestination);
                                            obj.put("CNX", flight1.getString("CNX"));
                                            obj.put("Triptype", tripType);
                                            obj.put("Commission", flight1.getString("Comission"));
                                            obj.put("ServiceCharge", flight1.getString("ServiceCharge"));
                                            obj.put("Baggage", flight1.getString("Baggage"));
                                            obj.put("AvailSeat", flight1.getString("AvailSeat"));
                                            obj.put("Refundable", flight1.getString("Refundable"));

                                            obj.put("Stops", flight1.getString("Stops"));
                                            obj.put("AirlineCategory", flight1.getString("AirlineCategory"));
                                            obj.put("StockType", flight.getString("StockType"));

                                            obj.put("FareBasisCode", flight.getString("FareBasisCode"));
                                            obj.put("Refundable", flight.getString("Refundable"));
                                            obj.put("FareTypeDescription", flight.getString("FareTypeDescription"));

                                            jsonArray3.put(obj);
                                        }
                                        if (flights13.length() - 1 == j) {

                                            departureTimes.add(String.valueOf(jsonArray3));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // No FlightRecord here: later legs only extend the detail maps
                                // and, at the last leg, the stored multi-leg JSON.
                                flightMaps.add(flightDet);
                                continue;
                            }
                        }
                    }
                    break;
                }

                // flightMaps is never cleared between groups, so once one group matches, every
                // later group re-adds the same growing list and drawState stays 5.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    flightGroups.add(flightMaps);
                } else {
                    drawState = 9;
                }

            }
            assetManager = getAssets();

            // Empty result disables the filter and sort controls so they cannot be used on an
            // empty list.
            if (flightGroups.size() == 0) {

                emptyView.setVisibility(View.VISIBLE);
                emptyView.getLeftBehindView();
                filterLayout3.setEnabled(false);
                filterLayout3.setClickable(false);
                filterLayout3.setFocusable(false);

                sortLayout.setEnabled(false);
                sortLayout.setClickable(false);
                sortLayout.setFocusable(false);
                showToast("Flight not Available");

            }

            ArrayList<String> strings = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            // Adapter is rebuilt on every call from otherFlights, which was recreated at the
            // start, so rows never carry over between filter runs.
            adapter2 = new FlightAvailabilityAdapter(otherFlights, this, assetManager, checkBox2, "Y", progressDialog2, strings, jsonArray);
            flightRecyclerView.setAdapter(adapter2);
            // Count shown adds the flights list, which this method does not clear, to the rows
            // just filtered.
            int i = flights.size() + otherFlights.size();
            flightCountText.setText(i + " Flights");
        } catch (Exception c) {
            // a malformed entry ends the filtering without updating the list
        }
    }

    FloatingActionButton fabLeftMain;
    FloatingActionButton fabLeftSub;
    FloatingActionButton fabRightMain;
    JSONObject selectedFare;
    LinearLayout priceLayout;
    LinearLayout createLayout;
    TextView headerText;
    LinearLayout bottomLayout;
    LinearLayout previousLayout;
    JSONObject selectedFare2;
    JSONObject selectedReturn;
    Typeface boldFont2;
    String cabinLabel;
    Boolean fareResponseFlag;
    Boolean responseFlag;
    Boolean responseFlag2;
    Boolean isSorted;
    TextView status_text;
    MoneyPrefs prefs2;
    String isOneWay;
    int pageIndex;
    ImageView headerImage;
    String toCity2;
    String defaultAdults = "0";
    String defaultChildren = "0";
    String defaultSelection = "1";
    JSONArray fareOptions = new JSONArray();
    // Open state of the left and right floating menus
    private boolean isLoading = false;
    String sortKey = "";

    /**
     * Hides the left menu and disables its buttons, so the invisible buttons cannot take clicks.
     */
    private void collapseLeftMenu() {
        createLayout.startAnimation(slideOutAnimation);
        priceLayout.startAnimation(slideOutAnimation);
        createFab.setClickable(false);
        addFab.setClickable(false);
        isLoading = false;
    }

    /**
     * Hides the right menu and disables its buttons, matching collapseLeftMenu.
     */
    private void collapseRightMenu() {
        previousLayout.startAnimation(slideOutAnimation);
        bottomLayout.startAnimation(slideOutAnimation);
        mapFab.setClickable(false);
        bookFab.setClickable(false);
        isSearching = false;
    }

    /**
     * Mirror of collapseLeftMenu. isLoading tracks whether the left menu is open.
     */
    private void expandLeftMenu() {
        createLayout.startAnimation(slideInAnimation);
        priceLayout.startAnimation(slideInAnimation);
        createFab.setClickable(true);
        addFab.setClickable(true);
        isLoading = true;
    }

    /**
     * Mirror of collapseRightMenu. isSearching tracks whether the right menu is open.
     */
    private void expandRightMenu() {
        previousLayout.startAnimation(slideInAnimation);
        bottomLayout.startAnimation(slideInAnimation);
        mapFab.setClickable(true);
        bookFab.setClickable(true);
        isSearching = true;
    }

    /**
     * Must run before any expand or collapse call, because those start these animations.
     */
    private void loadAnimations() {
        slideInAnimation =
                AnimationUtils.loadAnimation(this, R.anim.fab_open);
        slideOutAnimation =
                AnimationUtils.loadAnimation(this, R.anim.fab_close);
    }

    /**
     * Opens WhatsApp with a prefilled message for the given number. Any failure, for example a
     * null "EmailID" preference hitting trim(), is caught, and nothing is opened.
     */
    private void sendWhatsApp(String searchFlightsmsg, String toWhatsAppNo) {

        try {
            String orgCity = prefs2.getString("WOrgCity");
            String desCity = prefs2.getString("WDesCity");

            String message = "*Your Flight Information for " + orgCity + " - " + desCity + "\uD83D\uDCC3\uD83D\uDC47*\n\n"
                    + searchFlightsmsg + "" +
                    "\n\n*R* --> Refundable" +
                    "\n*NR* --> Non Refundable" +
                    "\n\n*Thank you for choosing " + prefs2.getString("AgencyName").trim() + ".* \n" +
                    "In case of any urgent support \uD83C\uDFEA \n" +
                    "*Contact* \u260E : *" + prefs2.getString("PhoneNo").trim().replace(" ", "")+"*\n"+
                    "*Mobile* \uD83D\uDCF2 : *"+prefs2.getString("PhoneNo").trim().replace(" ", "") + "*\n" +
                    "*Email* \uD83D\uDCE7 : *"+prefs.getString("EmailID",null).trim() + "*\n";

            // Numbers are sent with the India country code
            String urlWhatsApp = "91" + toWhatsAppNo;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + urlWhatsApp + "&text=" + Uri.encode(message)));
            startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Runs both searches in parallel on the thread pool; the default execute() would queue them
     * one after the other on the single serial executor.
     */
    private void startFlightTasks() {
        new FlightSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new SearchFlightsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns a new array ordered by "DepartureTime", earliest first. A departure time that is not
     * numeric once the colons are removed makes the parse throw outside the inner catch, so the
     * sort stops and an empty array is returned.
     */
    public static JSONArray sortByDepartureTime(JSONArray array) {
        JSONArray sorted = new JSONArray();
        try {
            List<JSONObject> jsons = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsons.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(jsons, new Comparator<JSONObject>() {
                @Override
                // Departure times are compared as numbers with the colon removed
                public int compare(JSONObject a, JSONObject b) {

                    Double valA = 0.0d;
                    Double valB = 0.0d;
                    try {
                        // "09:45" becomes 945 and "14:05" becomes 1405, so plain numeric order
                        // matches clock order for HH:mm values.
                        String A = String.valueOf(a.get("DepartureTime")).replace(":", "");
                        String B = String.valueOf(b.get("DepartureTime")).replace(":", "");
                        valA = Double.parseDouble(A);
                        valB = Double.parseDouble(B);

                    } catch (JSONException e) {

                    }

                    return valA.compareTo(valB);
                }
            });

            for (int i = 0; i < array.length(); i++) {
                sorted.put(jsons.get(i));
            }
        } catch (Exception e) {
        }
        return sorted;
    }

    /**
     * Returns a new array ordered by "JourneyTime", shortest first. A value that does not parse as
     * a float ends the sort, and an empty array is returned.
     */
    public static JSONArray sortByJourneyTime(JSONArray array) {
        JSONArray sorted = new JSONArray();
        try {
            List<JSONObject> jsons = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsons.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            Collections.sort(jsons, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {

                    Double valA = 0.0d;
                    Double valB = 0.0d;
                    try {
                        String A = String.valueOf(a.get("JourneyTime"));
                        String B = String.valueOf(b.get("JourneyTime"));
                        // Parsed as float, then widened so Double.compareTo can be used.
                        float f1 = Float.parseFloat(A);
                        float f2 = Float.parseFloat(B);
                        valA = (double) f1;
                        valB = (double) f2;

                    } catch (JSONException e) {
                    }

                    return valA.compareTo(valB);
                }
            });

            for (int i = 0; i < array.length(); i++) {
                sorted.put(jsons.get(i));
            }
        } catch (Exception e) {
        }
        return sorted;
    }

    /**
     * Returns a new array ordered by "Fare". A fare that is not numeric ends the sort, and an
     * empty array is returned.
     */
    public static JSONArray sortByFareDescending(JSONArray array) {
        JSONArray sorted = new JSONArray();
        try {
            List<JSONObject> jsons = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    jsons.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(jsons, new Comparator<JSONObject>() {
                @Override
                // Highest fare first
                public int compare(JSONObject a, JSONObject b) {

                    Double valA = 0.0d;
                    Double valB = 0.0d;
                    String A = "";
                    String B = "";
                    try {

                        // The cast requires "Fare" to be stored as a JSON string. A numeric value
                        // throws ClassCastException, which ends the sort.
                        A = (String) a.get("Fare");
                        B = (String) b.get("Fare");
                        valA = Double.parseDouble(A);
                        valB = Double.parseDouble(B);
                    } catch (JSONException e) {

                    }

                    return valB.compareTo(valA);
                }
            });

            for (int i = 0; i < array.length(); i++) {
                sorted.put(jsons.get(i));
            }
        } catch (Exception e) {
        }
        return sorted;
    }

    /**
     * Adds the two per-passenger totals and shows them in Indian rupee format. With both defaults
     * at "0" this shows "₹0.00". The en-IN locale groups 125000 as "₹1,25,000.00".
     */
    public void updateTotalFare() {
        Double adultsTotal = Double.parseDouble(defaultChildren);
        Double childrenTotal = Double.parseDouble(defaultAdults);
        Double totalFare = adultsTotal + childrenTotal;
        NumberFormat me = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String fareDisplay = me.format(totalFare);
        // Dropping the last three characters removes the paise part, for example "₹1,250.00"
        // becomes "₹1,250".
        System.out.println(fareDisplay.substring(0, fareDisplay.length() - 3));
        fareTotalText.setText(fareDisplay);
    }

    /**
     * Reuses progressDialog2. setContentView replaces whatever layout the dialog showed before.
     */
    public void showEmailDialog() {
        try {
            progressDialog2.setContentView(R.layout.popup_mail_avail);
            progressDialog2.setCancelable(false);
            Button emailButton = (Button) progressDialog2.findViewById(R.id.but_Send);
            Button emailCancelButton = (Button) progressDialog2.findViewById(R.id.but_CANCEL);

            final EditText fromAddress = (EditText) progressDialog2.findViewById(R.id.from_address);
            final EditText toAddress = (EditText) progressDialog2.findViewById(R.id.to_addres);
            fromAddress.setText(prefs2.getString("EmailID"));
            toAddress.setFocusable(true);
            toAddress.requestFocus();
            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast toast;
                    if (isInternetConnected()) {

                        // Kept in fields rather than locals, so the addresses outlive this click
                        // handler.
                        cabinLabel = fromAddress.getText().toString().trim();
                        fromCode = toAddress.getText().toString().trim();
                        JSONArray flightArrayEmail = new JSONArray();
                        String planRichFareTokenId = "";
                        try {
                            // The token is read from the first flight only. If the array is empty
                            // or has no token, the token stays empty and the send is refused
                            // below.
                            JSONObject jsonObject = flightsArray.getJSONObject(0);
                            JSONObject jsonObject3 = new JSONObject();
                            planRichFareTokenId = jsonObject.getString("Token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (cabinLabel.equals("") || fromCode.equals("")) {
                            toast = Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG);
                        } else if (!(cabinLabel.trim().matches(emailPattern) && fromCode.trim().matches(emailPattern))) {
                            toast = Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT);
                        } else {

                            if (planRichFareTokenId.length() == 0) {
                                Toast.makeText(getApplicationContext(), "Select atleast one flight", Toast.LENGTH_LONG).show();
                            } else {
                                new EmailSendTask().execute();
                            }

                            // Returns early because this branch either showed its own toast or
                            // started the task. No shared toast is assigned on this path, so
                            // toast.show() must not be reached.
                            return;
                        }
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG);
                    }
                    toast.show();
                }
            });
            emailCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    progressDialog2.dismiss();
                }
            });
            // The background is fully transparent, so only the layout's own shape is visible.
            progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a result popup. status goes into the Number view and status_text into the header.
     * resultCode decides what the Send button does.
     */
    public void showAlertPopup(String status, String status_text) {
        try {
            progressDialog2.setContentView(R.layout.activity_popup_alert);
            progressDialog2.setCancelable(false);
            Button emailButton = (Button) progressDialog2.findViewById(R.id.but_Send);
            Button emailCancelButton = (Button) progressDialog2.findViewById(R.id.but_CANCEL);
            final TextView mobileNo = (TextView) progressDialog2.findViewById(R.id.Number);
            final TextView statusText = (TextView) progressDialog2.findViewById(R.id.popup_header);

            mobileNo.setText(status);
            statusText.setTypeface(boldFont2);
            statusText.setText(status_text);

            // Codes "2" and "1" both continue to fare details. Any other code only closes the
            // popup.
            if (resultCode.equals("2")) {
                emailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog2.dismiss();
                        Intent i = new Intent(FlightListSMPR.this, FareDetailsActivity.class);
                        SharedPreferences.Editor editor = prefs.edit();
                        // selectedFare must be non-null here. commit() writes synchronously, so
                        // FareDetailsActivity can read "SelectedFlights" as soon as it starts.
                        editor.putString("SelectedFlights", selectedFare.toString());
                        editor.commit();
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                emailCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        progressDialog2.dismiss();
                    }
                });
            } else if (resultCode.equals("1")) {
                emailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog2.dismiss();
                        Intent i = new Intent(FlightListSMPR.this, FareDetailsActivity.class);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("SelectedFlights", selectedFare.toString());
                        editor.commit();
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                });
                emailCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        progressDialog2.dismiss();
                    }
                });
            } else {
                emailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog2.dismiss();
                    }
                });
                // For other codes, the popup offers only the single dismiss button.
                emailCancelButton.setVisibility(View.INVISIBLE);
                emailCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        progressDialog2.dismiss();
                    }
                });
            }
            progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ArrayList<String> onwardAirlines;
    RangeSeekBar<Double> priceBarOnward;
    RangeSeekBar<Double> priceBarReturn;
    ArrayList<String> returnAirlines;
    TextView subtitleView;
    ArrayList<String> flightIds;
    ArrayList<String> allStops;
    MoneyPrefs sessionStorage;
    String fareRules;
    String filterB;
    ArrayList<String> onwardStops = new ArrayList<>();
    ArrayList<String> airlineCategories = new ArrayList<>();
    Context activityContext = this;
    String filterMinTime = "0";
    String filterMaxTime = "23";

    public void showPriceDialog() {
        // This shows the price filter as a full-screen sheet anchored at the bottom of the screen.
        // It has one range bar for onward prices and one for return prices, and Done applies both,
        // one to each flight list.
        popupDialog.setContentView(R.layout.popup_price_r);
        popupDialog.setCancelable(true);
        Window window = popupDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // The window fills the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView filterButton = popupDialog.findViewById(R.id.btn_done);
        LinearLayout filterButton2 = popupDialog.findViewById(R.id.lin_time);
        LinearLayout filterButton3 = popupDialog.findViewById(R.id.lin_stops);
        LinearLayout filterButton4 = popupDialog.findViewById(R.id.lin_airline);
        LinearLayout filterButton5 = popupDialog.findViewById(R.id.lin_price);
        final CheckBox checkBox1 = popupDialog.findViewById(R.id.chk_earlymrng);
        final CheckBox checkBox2 = popupDialog.findViewById(R.id.chk_mrng);
        final CheckBox checkBox3 = popupDialog.findViewById(R.id.chk_afternoon);
        final CheckBox checkBox4 = popupDialog.findViewById(R.id.chk_night);
        final EditText minTimeEdit = (EditText) popupDialog.findViewById(R.id.edtMinimumTime);
        final EditText maxTimeEdit = (EditText) popupDialog.findViewById(R.id.edtMaximumTime);
        final EditText minTimeEdit1 = (EditText) popupDialog.findViewById(R.id.edtMinimumTime1);
        final EditText maxTimeEdit1 = (EditText) popupDialog.findViewById(R.id.edtMaximumTime1);
        LinearLayout timeBar = popupDialog.findViewById(R.id.timebar);
        LinearLayout timeBar1 = popupDialog.findViewById(R.id.timebar1);
        RadioButton rbOnward = popupDialog.findViewById(R.id.rb_onward);
        RadioButton rbReturn = popupDialog.findViewById(R.id.rb_return);
        // Onward is checked first, so the onward price panel is the one matching the selected tab.
        // The group listener only switches panels on later changes.
        rbOnward.setChecked(true);

        final LinearLayout priceOnwardLayout = popupDialog.findViewById(R.id.price_onward);
        final LinearLayout priceReturnLayout = popupDialog.findViewById(R.id.price_return);

        LinearLayout linSort = popupDialog.findViewById(R.id.lin_sort);
        // Each tab closes this dialog before opening the next one, so only one filter popup is
        // ever showing.
        linSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
                showSortDialog();
            }
        });

        RadioGroup rbCommon = popupDialog.findViewById(R.id.rb_commn);
        rbCommon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                new StringBuilder().append("id").append(id);
                // Only one of the two price panels is visible at a time, and it follows the
                // selected direction.
                if (id == R.id.rb_onward) {
                    priceOnwardLayout.setVisibility(View.VISIBLE);
                    priceReturnLayout.setVisibility(View.GONE);
                } else if (id == R.id.rb_return) {
                    priceOnwardLayout.setVisibility(View.GONE);
                    priceReturnLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });
        checkBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });
        checkBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
            }
        });

        filterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showTimeDialog();
            }
        });

        filterButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showStopsPopup();

            }
        });

        filterButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showFilterDialog();
            }
        });

        // This reopens the same price dialog with a fresh content view and new seek bars. The
        // saved range is restored from sessionStorage.
        filterButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
                showPriceDialog();
            }
        });

        minTimeEdit.setText(String.valueOf(defaultMinPriceOnward));
        maxTimeEdit.setText(String.valueOf(this.arrivalCity));
        minTimeEdit1.setText(String.valueOf(this.defaultMinPriceReturn));
        maxTimeEdit1.setText(String.valueOf(this.defaultMaxPriceReturn));
        // These start the onward-filter fields at the full default range, so Done works without
        // the bar ever being touched. The restore block further down may overwrite them.
        fareRules = String.valueOf(defaultMinPriceOnward);
        filterB = String.valueOf(this.arrivalCity);
        new StringBuilder().append("==2==").append(firstGrossFare);
        new StringBuilder().append("==3=").append(lastGrossFare);

        // Both bars are built from the default price strings. A leg whose results have not come
        // in, or came in empty, still has "" there, and its bar then spans 0 to 0.
        priceBarOnward = new RangeSeekBar<Double>(Double.parseDouble(defaultMinPriceOnward.isEmpty() ? "0" : defaultMinPriceOnward),Double.parseDouble(arrivalCity.isEmpty() ? "0" : arrivalCity), activityContext);
        priceBarReturn = new RangeSeekBar<Double>(Double.parseDouble(defaultMinPriceReturn.isEmpty() ? "0" : defaultMinPriceReturn),Double.parseDouble(defaultMaxPriceReturn.isEmpty() ? "0" : defaultMaxPriceReturn), activityContext);
        priceBarOnward.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
                // fareRules and filterB hold the onward min and max prices, despite their names.
                // The exact doubles go into the filter, while the text boxes show truncated whole
                // numbers.
                fareRules = String.valueOf(minValue);
                filterB = String.valueOf(maxValue);
                minTimeEdit.setText(String.valueOf(minValue.intValue()));
                maxTimeEdit.setText(String.valueOf(maxValue.intValue()));

                // Saving the range lets the next opening of this dialog start from it. The return
                // bar uses the keys suffixed with 1.
                sessionStorage.putString("PriceMin",String.valueOf(minValue));
                sessionStorage.putString("PriceMax",String.valueOf(maxValue));

                new StringBuilder().append("*--*").append(String.valueOf(minValue));
                new StringBuilder().append("*--*").append(String.valueOf(maxValue));
            }
        });

        // These seed the return-filter fields with the full default range. If the bar is never
        // moved and nothing was restored, Done still passes valid bounds.
        cabinClass = defaultMinPriceReturn;
        emptyName = defaultMaxPriceReturn;

        priceBarReturn.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double minValue, Double maxValue) {
                // cabinClass and emptyName hold the return min and max prices here, not a cabin
                // class or a name.
                cabinClass = String.valueOf(minValue);
                emptyName = String.valueOf(maxValue);
                minTimeEdit1.setText(String.valueOf(minValue.intValue()));
                maxTimeEdit1.setText(String.valueOf(maxValue.intValue()));

                sessionStorage.putString("PriceMin1",String.valueOf(minValue));
                sessionStorage.putString("PriceMax1",String.valueOf(maxValue));

                new StringBuilder().append("*--*").append(String.valueOf(minValue));
                new StringBuilder().append("*--*").append(String.valueOf(maxValue));
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder().append("").append(fareRules);
                new StringBuilder().append("").append(filterB);
                new StringBuilder().append("").append(onwardAirlines.toString());
                new StringBuilder().append("").append(filterMinTime.toString());
                new StringBuilder().append("").append(filterMaxTime.toString());
                new StringBuilder().append("").append(onwardStops.toString());
                new StringBuilder().append("").append(airlineCategories.toString());

                new StringBuilder().append("").append(cabinClass);
                new StringBuilder().append("").append(emptyName);
                new StringBuilder().append("").append(filterMinTime.toString());
                new StringBuilder().append("").append(filterMaxTime.toString());
                new StringBuilder().append("").append(onwardStops.toString());
                new StringBuilder().append("").append(airlineCategories.toString());
                new StringBuilder().append("").append(returnAirlines.toString());

                // The onward list is rebuilt with the chosen onward price range, but the time
                // window is fixed at "0.0" to "23.0", whatever filterMinTime and filterMaxTime
                // hold. The list arguments turn "[a, b]" into "a, b" by replacing the brackets
                // with spaces and trimming, so an empty list becomes "".
                buildFlightList(fareRules, filterB, "0.0", "23.0",onwardAirlines.toString().trim().
                        replace("]"," ").replace("["," ").trim(),
                        onwardStops.toString().trim().replace("["," ").replace("]"," ").trim(),
                        airlineCategories.toString().trim().replace("["," ").replace("]"," ").trim());
                // The return list uses its own price range (cabinClass and emptyName, or all its
                // fares while they are still unset), the time fields and its own airline, stop and
                // category lists.
                loadFilteredFlights(cabinClass.isEmpty() ? defaultMinPriceReturn : cabinClass, emptyName.isEmpty() ? defaultMaxPriceReturn : emptyName, minMinutes, maxMinutes,
                        returnAirlines.toString().trim().replace("]"," ").replace("["," ").trim(),
                        returnStops.toString().trim().replace("["," ").replace("]"," ").trim(),
                        airlineCategories2.toString().trim().replace("["," ").replace("]"," ").trim());
                popupDialog.dismiss();
            }
        });

        // Restore the price ranges saved by the seek bar listeners
        if(!sessionStorage.getString("PriceMin").isEmpty()){
            // The stored strings come from String.valueOf(Double), such as "1500.0". That means
            // Double.valueOf reads back exactly the value that was saved.
            priceBarOnward.setSelectedMinValue(Double.valueOf(sessionStorage.getString("PriceMin")));
            priceBarOnward.setSelectedMaxValue(Double.valueOf(sessionStorage.getString("PriceMax")));
            // Unlike the listener, which shows whole numbers through intValue(), the restore path
            // shows the raw stored text. A saved 1500.0 therefore shows as "1500.0" until the bar
            // is moved.
            minTimeEdit.setText(sessionStorage.getString("PriceMin"));
            maxTimeEdit.setText(sessionStorage.getString("PriceMax"));
            fareRules = sessionStorage.getString("PriceMin");
            filterB = sessionStorage.getString("PriceMax");
        }
        // This restore block is kept separate from the onward one so that each direction keeps its
        // own range independently of the other.
        if(!sessionStorage.getString("PriceMin1").isEmpty()){
            priceBarReturn.setSelectedMinValue(Double.valueOf(sessionStorage.getString("PriceMin1")));
            priceBarReturn.setSelectedMaxValue(Double.valueOf(sessionStorage.getString("PriceMax1")));
            minTimeEdit1.setText(sessionStorage.getString("PriceMin1"));
            maxTimeEdit1.setText(sessionStorage.getString("PriceMax1"));
            cabinClass = sessionStorage.getString("PriceMin1");
            emptyName = sessionStorage.getString("PriceMax1");
        }

        // The bars are created in code, so they have to be added to their containers. A fresh bar
        // is built on every call, which keeps the containers from holding a stale one.
        timeBar.addView(priceBarOnward);
        timeBar1.addView(priceBarReturn);

        // The window background is made transparent so that the layout's own background and shape
        // show instead of the default dialog frame.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }
    /**
    * Class-level suppression of the lint check on long log tags.
    */

    String apiAction;
    String emptyTimeText = "";
    /**
     * Holds the onward results under "_FAvail". A sort replaces this object with one that holds
     * only that key.
     */
    /**
     * Return-leg counterpart of responseJson. It is re-sorted and replaced in the same way by the
     * return options in the sort dialog.
     */

    JSONArray selectedAirlineCode = new JSONArray();
    JSONArray flightOptions = new JSONArray();

    // Sorting Dialog
    public void showSortDialog() {

        progressDialog2.setContentView(R.layout.popup_sort_r);
        progressDialog2.setCancelable(true);
        Window Wind = progressDialog2.getWindow();

        WindowManager.LayoutParams Wl = Wind.getAttributes();
        // Gravity only matters if the window is smaller than the screen. The full-size layout set
        // below makes it fill the screen anyway.
        Wl.gravity = Gravity.BOTTOM;

        Wind.setAttributes(Wl);
        Wind.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        final TextView Done = (TextView) progressDialog2
                .findViewById(R.id.btn_done);

        final RadioButton hig_to_low = (RadioButton) progressDialog2
                .findViewById(R.id.rb_hig_to_low);

        final RadioButton low_to_hig = (RadioButton) progressDialog2
                .findViewById(R.id.rb_low_to_hig);

        final RadioButton early = (RadioButton) progressDialog2
                .findViewById(R.id.rb_early);

        final RadioButton fastest = (RadioButton) progressDialog2
                .findViewById(R.id.rb_fastest);

        final RadioButton hig_to_low1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_hig_to_low_r);

        final RadioButton low_to_hig1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_low_to_hig_r);

        final RadioButton early1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_early_r);

        final RadioButton fastest1 = (RadioButton) progressDialog2
                .findViewById(R.id.rb_fastest_r);

        final RadioButton rbonword = (RadioButton) progressDialog2
                .findViewById(R.id.rb_onward);

        final RadioButton rbretrun = (RadioButton) progressDialog2
                .findViewById(R.id.rb_return);

        // This check happens before the group listener is attached, so it does not fire
        // onCheckedChanged. Which group starts out visible therefore comes from the layout, not
        // from the listener.
        rbonword.setChecked(true);

        final RadioGroup onward = (RadioGroup) progressDialog2
                .findViewById(R.id.grp_onward);

        final RadioGroup returnorward = (RadioGroup) progressDialog2
                .findViewById(R.id.grp_return);
        RadioGroup rg = (RadioGroup) progressDialog2
                .findViewById(R.id.rb_commn);

        // Only one of the onward or return sort groups is visible at a time. Both keep their
        // checked state while hidden, so Done can apply both.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rb_onward)
                {
                    onward.setVisibility(View.VISIBLE);
                    returnorward.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_return)
                {
                    onward.setVisibility(View.GONE);
                    returnorward.setVisibility(View.VISIBLE);
                }

            }
        });

        // Restores the onward sort. The flags are read in priority order HighToLow, LowToHigh,
        // Early, Fatest, and the first "T" wins. Done writes exactly one flag as "T", so normally
        // only one matches. Key names, including the "Fatest" spelling, must match the ones
        // written in Done.
        if (prefs2.getString("HighToLow").equals("T")) {
            hig_to_low.setChecked(true);
        } else if (prefs2.getString("LowToHigh").equals("T")) {
            low_to_hig.setChecked(true);
        } else if (prefs2.getString("Early").equals("T")) {
            early.setChecked(true);
        } else if (prefs2.getString("Fatest").equals("T")) {
            fastest.setChecked(true);
        }

        // Same as above for the return sort, using the keys with the "r" suffix.
        if (prefs2.getString("HighToLowr").equals("T")) {
            hig_to_low1.setChecked(true);
        } else if (prefs2.getString("LowToHighr").equals("T")) {
            low_to_hig1.setChecked(true);
        } else if (prefs2.getString("Earlyr").equals("T")) {
            early1.setChecked(true);
        } else if (prefs2.getString("Fatestr").equals("T")) {
            fastest1.setChecked(true);
        }

        LinearLayout lintime = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_time);

        LinearLayout linstops = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_stops);

        LinearLayout linairline = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_airline);

        LinearLayout linprice = (LinearLayout) progressDialog2
                .findViewById(R.id.lin_price);

        // Each shortcut row dismisses this popup before opening the next one, so the sort popup is
        // not left open underneath.
        lintime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showTimeDialog();
            }
        });
        linstops.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showStopsPopup();
            }
        });

        linairline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showFilterDialog();
            }
        });
        linprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog2.dismiss();
                showPriceDialog();
            }

        });

        // Applies the chosen onward sort, then the chosen return sort
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hig_to_low.isChecked()) {
                    try {
                        // The flags are written before reading "_FAvail". If that key is missing,
                        // the JSONException is only printed: the new choice is still saved, but
                        // the list is not re-sorted.
                        prefs2.putString("HighToLow", "T");
                        prefs2.putString("LowToHigh", "F");
                        prefs2.putString("Early", "F");
                        prefs2.putString("Fatest", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByFareDescending(resultArray);
                        // This is a fresh object rather than an update in place. Any keys other
                        // than "_FAvail" in the previous response are dropped here.
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        // Redraws the onward list from the re-sorted responseJson.
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (low_to_hig.isChecked()) {
                    try {
                        prefs2.putString("LowToHigh", "T");
                        prefs2.putString("HighToLow", "F");
                        prefs2.putString("Early", "F");
                        prefs2.putString("Fatest", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByFare(resultArray);
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (early.isChecked()) {
                    try {
                        prefs2.putString("Early", "T");
                        prefs2.putString("HighToLow", "F");
                        prefs2.putString("LowToHigh", "F");
                        prefs2.putString("Fatest", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByDepartureTime(resultArray);
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fastest.isChecked()) {
                    try {
                        prefs2.putString("Fatest", "T");
                        prefs2.putString("Early", "F");
                        prefs2.putString("HighToLow", "F");
                        prefs2.putString("LowToHigh", "F");
                        JSONArray resultArray = responseJson.getJSONArray("_FAvail");
                        resultArray = sortByJourneyTime(resultArray);
                        responseJson = new JSONObject();
                        responseJson.put("_FAvail", resultArray);
                        refreshFlightResults();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The return sort works on filteredResult and redraws through loadFlightResults2,
                // never touching responseJson.
                if (hig_to_low1.isChecked()) {
                    try {
                        prefs2.putString("HighToLowr", "T");
                        prefs2.putString("LowToHighr", "F");
                        prefs2.putString("Earlyr", "F");
                        prefs2.putString("Fatestr", "F");

                        // A missing "_FAvail" key here has the same effect as above: the saved
                        // flags change but the list keeps its old order.
                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByFareDescending(resultArray);
                        // As with the onward list, the replacement object holds only the sorted
                        // "_FAvail" array.
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (low_to_hig1.isChecked()) {
                    try {
                        prefs2.putString("LowToHighr", "T");
                        prefs2.putString("HighToLowr", "F");
                        prefs2.putString("Earlyr", "F");
                        prefs2.putString("Fatestr", "F");

                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByFare(resultArray);
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (early1.isChecked()) {
                    try {
                        prefs2.putString("Earlyr", "T");
                        prefs2.putString("HighToLowr", "F");
                        prefs2.putString("LowToHighr", "F");
                        prefs2.putString("Fatestr", "F");

                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByDepartureTime(resultArray);
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fastest1.isChecked()) {
                    try {
                        prefs2.putString("Fatestr", "T");
                        prefs2.putString("Earlyr", "F");
                        prefs2.putString("HighToLowr", "F");
                        prefs2.putString("LowToHighr", "F");

                        JSONArray resultArray = filteredResult.getJSONArray("_FAvail");
                        resultArray = sortByJourneyTime(resultArray);
                        filteredResult = new JSONObject();
                        filteredResult.put("_FAvail", resultArray);
                        loadFlightResults2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The popup is dismissed even when a sort threw, so a failed sort leaves the old
                // list order on screen.
                progressDialog2.dismiss();
            }
        });

        // Only the popup layout's own background shows.
        progressDialog2.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        progressDialog2.show();
    }
    TextView headerView;
    ArrayList<String> allAirlineNames;
    TextView summaryText;
        String flightAvailability;
    String dateFrom = "";
    String dateTo = "";
    //Return
    ArrayList<String> returnStops = new ArrayList<String>();
    ArrayList<String> airlineCategories2 = new ArrayList<String>();
    String filterState = "0";
    String directIndirectStatus = "";
    JSONObject resultObject = new JSONObject();
    JSONArray segmentsArray = new JSONArray();

    /**
     * Builds and shows the stops filter sheet on the shared progressDialog2, with separate onward
     * and return checkbox groups. Stop choices are kept as strings: "0", "1", "2", and the single
     * entry "3,4,5,6,7,8" for the two-plus bucket. Choices are saved in prefs2 under
     * ZeroStp/OneStp/TwoStp/TwoPlusStp for onward and the same keys with a "1" suffix for return.
     * Each key holds "" when never touched, "0" when unchecked and "1" when checked. Any exception
     * is caught by the outer handler, so a failure before show() leaves the sheet unshown and only
     * logged.
     */
    public void showStopsPopup() {
        try {
            progressDialog2.setContentView(R.layout.popup_stops_r);
            progressDialog2.setCancelable(true);

            // The gravity is set before the size so the sheet is anchored to the bottom.
            // MATCH_PARENT on both sides then makes it fill the screen.
            Window window = progressDialog2.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;  // set the gravity to bottom
            window.setAttributes(layoutParams);

            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            TextView Done = progressDialog2.findViewById(R.id.btn_done);

            LinearLayout layout_time = progressDialog2.findViewById(R.id.lin_time);
            LinearLayout layout_stops = progressDialog2.findViewById(R.id.lin_stops);

            CheckBox checkBox = progressDialog2.findViewById(R.id.zero_stops);
            CheckBox checkBox2 = progressDialog2.findViewById(R.id.one_stops);
            CheckBox checkBox3 = progressDialog2.findViewById(R.id.two_stops);
            CheckBox checkBox4 = progressDialog2.findViewById(R.id.two_plus_stops);

            //Return
            CheckBox checkBox5 = progressDialog2.findViewById(R.id.zero_stops_r);
            CheckBox checkBox6 = progressDialog2.findViewById(R.id.one_stops_r);
            CheckBox checkBox7 = progressDialog2.findViewById(R.id.two_stops_r);
            CheckBox checkBox8 = progressDialog2.findViewById(R.id.two_plus_stops_r);

            LinearLayout lin_airline = progressDialog2.findViewById(R.id.lin_airline);
            LinearLayout lin_price = progressDialog2.findViewById(R.id.lin_price);
            RadioButton rb_onward = progressDialog2.findViewById(R.id.rb_onward);
            RadioButton rb_return = progressDialog2.findViewById(R.id.rb_return);
            // The onward group starts selected, and the radio listener below swaps which stops
            // layout is visible.
            rb_onward.setChecked(true);

            LinearLayout stops_onward = progressDialog2.findViewById(R.id.stops_onward);
            LinearLayout stops_return = progressDialog2.findViewById(R.id.stops_return);

            LinearLayout lin_sort = progressDialog2.findViewById(R.id.lin_sort);
            // Every tab dismisses this dialog before opening its own. They all reuse
            // progressDialog2, so its content view is replaced rather than stacked.
            lin_sort.setOnClickListener(view -> {
                progressDialog2.dismiss();
                showSortDialog();

            });

            RadioGroup radioStopGroup = progressDialog2.findViewById(R.id.rb_commn);
            radioStopGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.w("TAGGed", "id" + checkedId);
                    if (checkedId == R.id.rb_onward) {
                        stops_onward.setVisibility(View.VISIBLE);
                        stops_return.setVisibility(View.GONE);

                    } else if (checkedId == R.id.rb_return) {
                        stops_onward.setVisibility(View.GONE);
                        stops_return.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Filter
            Done.setOnClickListener(view -> {
                Log.w("TAGGed", "===" + onwardStops + "");
                Log.w("TAGGed", "" + defaultMinPriceOnward + "--" + arrivalCity + "--" + dateFrom + "--" + dateTo + "--" + onwardAirlines.toString());

                Log.w("TAGGed", "" + defaultMinPriceReturn + "--" + defaultMaxPriceReturn + "--" + earliestDeparture + "--" + latestDeparture + "--" + returnAirlines.toString());

                // The saved state is replayed only if at least one onward key has been set. With
                // all four keys empty, onwardStops keeps whatever the list already holds. A "1"
                // adds the code again, so a code can appear twice. List.remove drops only the
                // first match, so one copy can survive a "0".
                if (!prefs2.getString("ZeroStp").isEmpty() || !prefs2.getString("OneStp").isEmpty() || !prefs2.getString("TwoStp").isEmpty() || !prefs2.getString("TwoPlusStp").isEmpty()) {

                    if (prefs2.getString("ZeroStp").equals("0")) {
                        onwardStops.remove("0");
                    } else if (prefs2.getString("ZeroStp").equals("1")) {
                        onwardStops.add("0");
                    }

                    if (prefs2.getString("OneStp").equals("0")) {
                        onwardStops.remove("1");
                    } else if (prefs2.getString("OneStp").equals("1")) {
                        onwardStops.add("1");
                    }

                    if (prefs2.getString("TwoStp").equals("0")) {
                        onwardStops.remove("2");
                    } else if (prefs2.getString("TwoStp").equals("1")) {
                        onwardStops.add("2");
                    }

                    if (prefs2.getString("TwoPlusStp").equals("0")) {
                        onwardStops.remove("3,4,5,6,7,8");
                    } else if (prefs2.getString("TwoPlusStp").equals("1")) {
                        onwardStops.add("3,4,5,6,7,8");
                    }

                    Log.w("TAGGed", "" + onwardStops + "");

                }

                // This block does for the return keys what the block above does for the onward
                // keys. It changes only returnStops.
                if (!prefs2.getString("ZeroStp1").isEmpty() || !prefs2.getString("OneStp1").isEmpty() || !prefs2.getString("TwoStp1").isEmpty() || !prefs2.getString("TwoPlusStp1").isEmpty()) {

                    if (prefs2.getString("ZeroStp1").equals("0")) {
                        returnStops.remove("0");
                    } else if (prefs2.getString("ZeroStp1").equals("1")) {
                        returnStops.add("0");
                    }

                    if (prefs2.getString("OneStp1").equals("0")) {
                        returnStops.remove("1");
                    } else if (prefs2.getString("OneStp1").equals("1")) {
                        returnStops.add("1");
                    }

                    if (prefs2.getString("TwoStp1").equals("0")) {
                        returnStops.remove("2");
                    } else if (prefs2.getString("TwoStp1").equals("1")) {
                        returnStops.add("2");
                    }

                    if (prefs2.getString("TwoPlusStp1").equals("0")) {
                        returnStops.remove("3,4,5,6,7,8");
                    } else if (prefs2.getString("TwoPlusStp1").equals("1")) {
                        returnStops.add("3,4,5,6,7,8");
                    }

                    Log.w("TAGGed", "" + onwardStops + "");

                }
                // The list toString form is flattened into a comma-separated string by swapping
                // the brackets for spaces and trimming. For example, [0, 1] becomes "0, 1". An
                // empty list becomes "". The two-plus bucket passes its codes through as
                // "3,4,5,6,7,8" inside that string.
                buildFlightList(fareRules, filterB, dateFrom, dateTo, onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(), onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(), airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                // The return filter is built from its own price, time, airline, stop and category
                // values, separate from the onward call above.
                loadFilteredFlights(cabinClass.isEmpty() ? defaultMinPriceReturn : cabinClass, emptyName.isEmpty() ? defaultMaxPriceReturn : emptyName, earliestDeparture, latestDeparture, returnAirlines.toString().replace("[", " ").replace("]", " ").trim().trim(), returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(), airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());

                progressDialog2.dismiss();
            });

            layout_time.setOnClickListener(view -> {
                progressDialog2.dismiss();
                showTimeDialog();

            });

            layout_stops.setOnClickListener(view -> {
            });
            lin_airline.setOnClickListener(view -> {

                progressDialog2.dismiss();
                showFilterDialog();

            });
            lin_price.setOnClickListener(view -> {

                progressDialog2.dismiss();
                showPriceDialog();

            });

            // Both result lists are reset on every open, so each showing starts from empty lists
            // before the filters are applied.
            flights = new ArrayList<>();
            filteredFlights = new ArrayList<>();
            // Get flight availability info from shared preferences
            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            // FlightAvailability defaults to "", while the city and trip fields default to null
            // when absent.
            flightAvailability = prefs.getString("FlightAvailability", "");
            baseOrigin = prefs.getString("Fromcity", null);
            baseDestination = prefs.getString("Tocity", null);
            tripType = prefs.getString("TripType", null);

            // A JSONException anywhere in this block skips the rest of it, including wiring the
            // checkbox listeners. The prefs replay after the catch still runs in that case.
            try {
                JSONArray jarr = responseJson.getJSONArray("_FAvail");
                // fails when the stored onward length is not a JSON array
                new JSONArray(prefs2.getString("FLO-Length")).length();
                Log.w("TAGGed", "---length---" + jarr.length());
                Log.w("TAGGed", "---jarr1---" + jarr);

                // Flight numbers and airline names from both loops build up in one "~"-terminated
                // string each. For example, two flights give "AI1~AI2~".
                String flightNumber = "";
                String airlineName = "";

                // Onward stops and categories
                for (int p = 0; p < jarr.length(); p++) {
                    JSONArray flightsArray = jarr.getJSONObject(p).getJSONArray("Flights");

                    for (int k = 0; k < flightsArray.length(); k++) {
                        JSONObject flight = flightsArray.getJSONObject(k);

                        flightNumber += flight.getString("FlightNumber") + "~";
                        airlineName += flight.getString("AirlineName") + "~";

                        airlineCategories.add(flight.getString("AirlineCategory"));
                        onwardStops.add(flight.getString("Stops"));
                    }
                }

                // Return stops and categories
                for (int p = 0; p < filteredResult.getJSONArray("_FAvail").length(); p++) {
                    JSONArray onwardStopsArray = filteredResult.getJSONArray("_FAvail").getJSONObject(p).getJSONArray("Flights");

                    for (int s = 0; s < onwardStopsArray.length(); s++) {
                        JSONObject segment = onwardStopsArray.getJSONObject(s);

                        flightNumber += segment.getString("FlightNumber") + "~";
                        airlineName += segment.getString("AirlineName") + "~";

                        airlineCategories2.add(segment.getString("AirlineCategory"));
                        returnStops.add(segment.getString("Stops"));
                    }
                }

                // A round trip through a HashSet removes duplicate stop codes but does not keep
                // their order. For example, flights with stops "0", "1", "0" leave onwardStops
                // holding "0" and "1" in set order.
                HashSet<String> listToSet = new HashSet<String>();
                listToSet.addAll(onwardStops);
                onwardStops.clear();
                onwardStops.addAll(listToSet);

                Log.w("TAGGed", onwardStops.size() + "---" + onwardStops.toString());

                HashSet<String> listToSet2 = new HashSet<String>();
                listToSet2.addAll(airlineCategories);
                airlineCategories.clear();
                airlineCategories.addAll(listToSet2);

                HashSet<String> listToSet3 = new HashSet<String>();
                listToSet3.addAll(returnStops);
                returnStops.clear();
                returnStops.addAll(listToSet3);

                Log.w("TAGGed", onwardStops.size() + "---" + onwardStops.toString());

                HashSet<String> listToSet4 = new HashSet<String>();
                listToSet4.addAll(airlineCategories2);
                airlineCategories2.clear();
                airlineCategories2.addAll(listToSet4);

                // The checkbox defaults depend on how many distinct onward stop codes exist. With
                // one code, only the direct box is checked. Two codes check direct and one-stop.
                // More than two codes check all four boxes.
                if (onwardStops.size() == 1) {
                    Log.w("TAGGed", "" + onwardStops.toString());

                    // When directIndirectStatus is "T", the other boxes are disabled with
                    // setEnabled. Otherwise they only stop taking clicks but still show as
                    // enabled.
                    if (directIndirectStatus.equals("T")) {

                        checkBox.setChecked(true);
                        checkBox.setClickable(true);
                        checkBox2.setEnabled(false);
                        checkBox3.setEnabled(false);
                        checkBox4.setEnabled(false);

                    } else {

                        checkBox.setChecked(true);
                        checkBox.setClickable(true);
                        checkBox2.setClickable(false);
                        checkBox3.setClickable(false);
                        checkBox4.setClickable(false);

                    }

                } else if (onwardStops.size() == 2) {
                    Log.w("TAGGed", "" + onwardStops.toString());

                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    checkBox2.setClickable(true);
                    checkBox2.setChecked(true);
                    checkBox3.setClickable(false);
                    checkBox4.setClickable(false);

                } else if (onwardStops.size() - 1 == 2) {
                    Log.w("TAGGed", "" + onwardStops.toString());

                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    checkBox2.setClickable(true);
                    checkBox2.setChecked(true);
                    checkBox3.setClickable(true);
                    checkBox3.setChecked(true);
                    checkBox4.setClickable(false);

                } else if (onwardStops.size() > 2) {
                    Log.w("TAGGed", "" + onwardStops.toString());

                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    checkBox2.setClickable(true);
                    checkBox2.setChecked(true);
                    checkBox3.setClickable(true);
                    checkBox3.setChecked(true);
                    checkBox4.setClickable(true);
                    checkBox4.setChecked(true);
                }

                // The return checkboxes get the same defaults from the size of returnStops.
                if (returnStops.size() == 1) {
                    Log.w("TAGGed", "" + returnStops.toString());

                    if (directIndirectStatus.equals("T")) {

                        checkBox5.setChecked(true);
                        checkBox5.setClickable(true);
                        checkBox6.setEnabled(false);
                        checkBox7.setEnabled(false);
                        checkBox8.setEnabled(false);

                    } else {

                        checkBox5.setChecked(true);
                        checkBox5.setClickable(true);
                        checkBox6.setClickable(false);
                        checkBox7.setClickable(false);
                        checkBox8.setClickable(false);

                    }

                } else if (returnStops.size() == 2) {
                    Log.w("TAGGed", "" + returnStops.toString());

                    checkBox5.setChecked(true);
                    checkBox5.setClickable(false);
                    checkBox6.setClickable(true);
                    checkBox6.setChecked(true);
                    checkBox7.setClickable(false);
                    checkBox8.setClickable(false);

                } else if (returnStops.size() - 1 == 2) {
                    Log.w("TAGGed", "" + returnStops.toString());

                    checkBox5.setChecked(true);
                    checkBox5.setClickable(false);
                    checkBox6.setClickable(true);
                    checkBox6.setChecked(true);
                    checkBox7.setClickable(true);
                    checkBox7.setChecked(true);
                    checkBox8.setClickable(false);

                } else if (returnStops.size() > 2) {
                    Log.w("TAGGed", "" + returnStops.toString());

                    checkBox5.setChecked(true);
                    checkBox5.setClickable(false);
                    checkBox6.setClickable(true);
                    checkBox6.setChecked(true);
                    checkBox7.setClickable(true);
                    checkBox7.setChecked(true);
                    checkBox8.setClickable(true);
                    checkBox8.setChecked(true);
                }

                // Each checkbox keeps the in-memory list and its prefs2 key in step. Checking adds
                // the code and saves "1". Unchecking removes one copy of the code and saves "0".
                // The saved value is what the replay blocks read on the next open.
                checkBox.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("0");

                        prefs2.putString("ZeroStp", "1");

                    } else {
                        onwardStops.remove("0");
                        prefs2.putString("ZeroStp", "0");

                    }
                    Log.w("TAGGed", "" + onwardStops.toString());
                });
                checkBox2.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("1");
                        prefs2.putString("OneStp", "1");
                    } else {
                        onwardStops.remove("1");
                        prefs2.putString("OneStp", "0");

                    }
                    Log.w("TAGGed", "" + onwardStops.toString());
                });
                checkBox3.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("2");
                        prefs2.putString("TwoStp", "1");
                    } else {
                        onwardStops.remove("2");
                        prefs2.putString("TwoStp", "0");

                    }
                    Log.w("TAGGed", "" + onwardStops.toString());
                });

                // The two-plus box adds and removes the whole "3,4,5,6,7,8" string as one entry,
                // never the single codes.
                checkBox4.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp", "1");
                    } else {
                        onwardStops.remove("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp", "0");

                    }

                });

                checkBox5.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("0");
                        prefs2.putString("ZeroStp1", "1");
                    } else {
                        returnStops.remove("0");
                        prefs2.putString("ZeroStp1", "0");

                    }
                    Log.w("TAGGed", "" + returnStops.toString());
                });

                checkBox6.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("1");
                        prefs2.putString("OneStp1", "1");
                    } else {
                        returnStops.remove("1");
                        prefs2.putString("OneStp1", "0");

                    }
                    Log.w("TAGGed", "" + returnStops.toString());
                });
                checkBox7.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("2");
                        prefs2.putString("TwoStp1", "1");
                    } else {
                        returnStops.remove("2");
                        prefs2.putString("TwoStp1", "0");

                    }
                    Log.w("TAGGed", "" + returnStops.toString());
                });

                checkBox8.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp1", "1");
                    } else {
                        returnStops.remove("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp1", "0");

                    }
                });

            } catch (JSONException e) {
                Log.e("TAGGed", "===EX==JSS" + e);
            }

            // This runs after the size-based defaults, so a saved "0" or "1" overrides them. An
            // empty key leaves that box as the defaults set it.
            if (!prefs2.getString("ZeroStp").isEmpty() || !prefs2.getString("OneStp").isEmpty() || !prefs2.getString("TwoStp").isEmpty() || !prefs2.getString("TwoPlusStp").isEmpty()) {

                if (prefs2.getString("ZeroStp").equals("0")) {
                    checkBox.setChecked(false);
                } else if (prefs2.getString("ZeroStp").equals("1")) {
                    checkBox.setChecked(true);

                }

                if (prefs2.getString("OneStp").equals("0")) {

                    checkBox2.setChecked(false);
                } else if (prefs2.getString("OneStp").equals("1")) {

                    checkBox2.setChecked(true);
                }

                if (prefs2.getString("TwoStp").equals("0")) {

                    checkBox3.setChecked(false);
                } else if (prefs2.getString("TwoStp").equals("1")) {

                    checkBox3.setChecked(true);
                }

                if (prefs2.getString("TwoPlusStp").equals("0")) {

                    checkBox4.setChecked(false);
                } else if (prefs2.getString("TwoPlusStp").equals("1")) {

                    checkBox4.setChecked(true);
                }

                Log.w("TAGGed", "" + onwardStops + "");

            }

            // The return checkboxes are restored from their "1"-suffixed keys in the same way.
            if (!prefs2.getString("ZeroStp1").isEmpty() || !prefs2.getString("OneStp1").isEmpty() || !prefs2.getString("TwoStp1").isEmpty() || !prefs2.getString("TwoPlusStp1").isEmpty()) {

                if (prefs2.getString("ZeroStp1").equals("0")) {
                    checkBox5.setChecked(false);
                } else if (prefs2.getString("ZeroStp1").equals("1")) {
                    checkBox5.setChecked(true);

                }

                if (prefs2.getString("OneStp1").equals("0")) {

                    checkBox6.setChecked(false);
                } else if (prefs2.getString("OneStp1").equals("1")) {

                    checkBox6.setChecked(true);
                }

                if (prefs2.getString("TwoStp1").equals("0")) {

                    checkBox7.setChecked(false);
                } else if (prefs2.getString("TwoStp1").equals("1")) {

                    checkBox7.setChecked(true);
                }

                if (prefs2.getString("TwoPlusStp1").equals("0")) {

                    checkBox8.setChecked(false);
                } else if (prefs2.getString("TwoPlusStp1").equals("1")) {

                    checkBox8.setChecked(true);
                }

                Log.w("TAGGed", "" + onwardStops + "");

            }

            // The window background is made transparent before show() so the layout's own
            // background is the only one drawn.
            progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog2.show();

        } catch (Exception e) {
            Log.e("TAGGed", "===EX==" + e);
        }

    }
    RangeSeekBar<Integer> durationMin;
    RangeSeekBar<Integer> durationMax;
    TextView infoText;
    String minPriceReturn = "";
    String maxPriceReturn = "";
    String adults = "0";
    String children = "0";
    /**
     * These defaults match the 0 to 23 bounds of the range bars, so the full day is selected until
     * a bar is moved.
     */
    String minMinutes = "0";
    String maxMinutes = "23";

    /**
     * Fills the shared dialog with the time-filter layout and wires its tabs, onward/return toggle
     * and two hour-range bars. Each call builds new range bars and attaches them to the layout's
     * bar containers, then shows the dialog.
     */
    public void showTimeDialog() {
        this.progressDialog2.setContentView(R.layout.popup_time_r);
        this.progressDialog2.setCancelable(true);
        android.view.Window window = this.progressDialog2.getWindow();
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();
        // The popup is anchored to the bottom of the screen.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        // The popup fills the window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final TextView txtDone = this.progressDialog2.findViewById(R.id.btn_done);
        final LinearLayout txtTime = this.progressDialog2.findViewById(R.id.lin_time);
        final LinearLayout txtStops = this.progressDialog2.findViewById(R.id.lin_stops);
        final LinearLayout txtAirLine = this.progressDialog2.findViewById(R.id.lin_airline);
        final LinearLayout txtPrice = this.progressDialog2.findViewById(R.id.lin_price);
         final CheckBox chkErlymrng = this.progressDialog2.findViewById(R.id.chk_earlymrng);
        final CheckBox chkMrng = this.progressDialog2.findViewById(R.id.chk_mrng);
        final CheckBox chkAft = this.progressDialog2.findViewById(R.id.chk_afternoon);
        final CheckBox chkNight = this.progressDialog2.findViewById(R.id.chk_night);
        final EditText edtMinimumTime = this.progressDialog2.findViewById(R.id.edtMinimumTime);
        final EditText edtMaximumTime = this.progressDialog2.findViewById(R.id.edtMaximumTime);
        final EditText edtMinimumTimeR = this.progressDialog2.findViewById(R.id.edtMinimumTimeR);
        final EditText edtMaximumTimeR = this.progressDialog2.findViewById(R.id.edtMaximumTimeR);
        final LinearLayout lheader = this.progressDialog2.findViewById(R.id.timebar);
        final LinearLayout lheaderr = this.progressDialog2.findViewById(R.id.timebarr);

        // Each tab closes this popup before opening its own one, so only one filter popup is on
        // screen at a time.
        this.progressDialog2.findViewById(R.id.lin_sort).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showSortDialog();

            }
        });
        chkErlymrng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();

            }
        });
        chkMrng.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();

            }
        });
        chkAft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();

            }
        });
        chkNight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();

            }
        });
        txtDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
            }
        });

        txtTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });

        txtStops.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showStopsPopup();
            }
        });
        txtAirLine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showFilterDialog();
            }
        });
        txtPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightListSMPR.this.progressDialog2.dismiss();
                FlightListSMPR.this.showPriceDialog();
            }
        });
        final RadioButton rb_onward = this.progressDialog2.findViewById(R.id.rb_onward);
        final RadioButton rb_return = this.progressDialog2.findViewById(R.id.rb_return);
        // This is set before the group listener is attached, so it does not toggle the panels;
        // their first visibility comes from the layout.
        rb_onward.setChecked(true);
        final LinearLayout tim_p = this.progressDialog2.findViewById(R.id.time_onward);
        final LinearLayout tim_r = this.progressDialog2.findViewById(R.id.time_return);
        ((RadioGroup) this.progressDialog2.findViewById(R.id.rb_commn)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int arg1) {
                StringBuilder sb = new StringBuilder();
                sb.append("id");
                sb.append(arg1);
                // The onward panel and bar are shown while the return ones are hidden, and the
                // reverse for the return tab. Any other id leaves visibility unchanged.
                if (arg1 == R.id.rb_onward) {
                    tim_p.setVisibility(View.VISIBLE);
                    tim_r.setVisibility(View.GONE);
                    lheader.setVisibility(View.VISIBLE);
                    lheaderr.setVisibility(View.GONE);
                } else if (arg1 == R.id.rb_return) {
                    tim_p.setVisibility(View.GONE);
                    tim_r.setVisibility(View.VISIBLE);
                    lheaderr.setVisibility(View.VISIBLE);
                    lheader.setVisibility(View.GONE);
                }
            }
        });
         // Both bars span hour values 0 to 23. durationMin drives the onward times and durationMax
         // the return times, despite their names.
         durationMin = new RangeSeekBar<>(Integer.valueOf("0"), Integer.valueOf("23"),activityContext);
         durationMax = new RangeSeekBar<>(Integer.valueOf("0"), Integer.valueOf("23"),activityContext);

        durationMin.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                filterMinTime = String.valueOf(minValue);
                filterMaxTime = String.valueOf(maxValue);
                dateFrom  = String.valueOf(minValue);
                dateTo  = String.valueOf(maxValue);
                // The list's toString gives "[A, B]". Replacing the brackets with spaces and
                // trimming leaves "A, B", and an empty list becomes "".
                filterFlights(fareRules,filterB, String.valueOf(minValue), String.valueOf(maxValue), onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                System.out.println("inside seek0000---- " + minDepartureTime2 + "---" + maxDepartureTime);
                edtMinimumTime.setText(String.valueOf(minValue));
                edtMaximumTime.setText(String.valueOf(maxValue));
                // The onward range is saved under TimeMin/TimeMax so the next call can restore it.
                prefs2.putString("TimeMin",  String.valueOf(minValue));
                prefs2.putString("TimeMax",  String.valueOf(maxValue));

            }
        });
        System.out.println("inside seek0000---- " + minPriceReturn + " " + maxPriceReturn + " " + minDepartureTime2 + "---" + maxDepartureTime +" " + onwardAirlines);
        durationMax.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                minMinutes = String.valueOf(minValue);
                maxMinutes = String.valueOf(maxValue);

                // The return range is filtered with the return airlines, stops and categories.
                loadFilteredFlights(cabinClass.isEmpty() ? defaultMinPriceReturn : cabinClass, emptyName.isEmpty() ? defaultMaxPriceReturn : emptyName, String.valueOf(minValue), String.valueOf(maxValue), returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim(),returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());
                System.out.println("inside seek0000--11-- " + minPriceReturn + " , " + maxPriceReturn + " , " + minDepartureTime2 + "---" + maxDepartureTime +" , " + onwardAirlines);
                edtMinimumTimeR.setText(String.valueOf(minValue));
                edtMaximumTimeR.setText(String.valueOf(maxValue));
                // The return range is saved under separate keys (TimeMin1/TimeMax1) so it does not
                // overwrite the onward range.
                prefs2.putString("TimeMin1",  String.valueOf(minValue));
                prefs2.putString("TimeMax1",  String.valueOf(maxValue));
            }
        });
        // The saved range is restored only when the max key is non-empty. The matching min key
        // must then hold an integer string, or Integer.valueOf throws NumberFormatException.
        if (!prefs2.getString("TimeMax").isEmpty()) {
            durationMin.setSelectedMinValue(Integer.valueOf(prefs2.getString("TimeMin")));
            durationMin.setSelectedMaxValue(Integer.valueOf(prefs2.getString("TimeMax")));
            edtMinimumTime.setText(prefs2.getString("TimeMin"));
            edtMaximumTime.setText(prefs2.getString("TimeMax"));
        }
        // This is the same restore for the return bar, using its own keys.
        if (!prefs2.getString("TimeMax1").isEmpty()) {
            durationMax.setSelectedMinValue(Integer.valueOf(prefs2.getString("TimeMin1")));
            durationMax.setSelectedMaxValue(Integer.valueOf(prefs2.getString("TimeMax1")));
            edtMinimumTimeR.setText(prefs2.getString("TimeMin1"));
            edtMaximumTimeR.setText(prefs2.getString("TimeMax1"));
        }

        // The bars are attached only after any saved selection has been applied, so they first
        // appear with the restored range.
        lheader.addView(durationMin);
        lheaderr.addView(durationMax);
        // The background is fully transparent, so only the layout's own background is drawn
        // around the content.
        this.progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressDialog2.show();
    }

    Button applyButton;

    /**
     * Holds at most 100 boxes. An index of 100 or more in the build loop throws
     * ArrayIndexOutOfBoundsException.
     */

    ArrayList<String> pendingAirlines;

    /**
     * Same 100-box limit for the return list.
     */

    RacDatabaseHelper database;

    SharedPreferences preferences;
    JSONArray returnFlights = new JSONArray();
        String departureKey = "DepartureDateTime", arrivalKey = "ArrivalDateTime";
    ArrayList<String> flightEntries = new ArrayList<String>();
    ArrayList<String> filterOptions;
    ArrayList<String> selectedOptions;
    ArrayList<String> returnAirlines2 = new ArrayList<String>();
    String alertMessage = "";
        Typeface regularFont;
    LinearLayout bannerLayout;
    Button homeButton;

    /**
     * Builds the airline filter dialog from both availability responses. It creates one checkbox
     * per distinct airline for onward and return, and restores each box's saved state from the
     * database. Done applies the filters and saves the selections.
     */
    public void showFilterDialog() {

        // The lists are cleared first because each newly built checkbox re-adds its own name
        // below.
        onwardAirlines.clear();
        returnAirlines.clear();
        popupDialog.setContentView(R.layout.popup_airline_r);
        popupDialog.setCancelable(true);
        Window window = popupDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        flights = new ArrayList<>();
        filteredFlights = new ArrayList<>();
        TextView doneButton = (TextView) popupDialog.findViewById(R.id.btn_done);
        LinearLayout timeLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_time);
        LinearLayout stopsLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_stops);
        LinearLayout airlineLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_airline);
        LinearLayout priceLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_price);
        final LinearLayout onwardFilters = (LinearLayout) popupDialog.findViewById(R.id.mainFilterLayout1);
        final LinearLayout returnFilters = (LinearLayout) popupDialog.findViewById(R.id.mainFilterLayout2);
        final RadioButton onwardRadio = (RadioButton) popupDialog.findViewById(R.id.rb_onward);
        final RadioButton returnRadio = (RadioButton) popupDialog.findViewById(R.id.rb_return);
        // The onward filters start out visible. The RadioGroup listener swaps which filter layout
        // is visible.
        onwardRadio.setChecked(true);

        final LinearLayout onwardLayout = (LinearLayout) popupDialog.findViewById(R.id.time_onward);
        final LinearLayout returnLayout = (LinearLayout) popupDialog.findViewById(R.id.time_return);

        LinearLayout sortLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_sort);

        sortLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupDialog.dismiss();
                showSortDialog();
            }
        });

        ((RadioGroup) popupDialog.findViewById(R.id.rb_commn)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                new StringBuilder().append("id").append(i);
                if (i == R.id.rb_onward) {
                    onwardFilters.setVisibility(View.VISIBLE);
                    returnFilters.setVisibility(View.GONE);
                } else if (i == R.id.rb_return) {
                    onwardFilters.setVisibility(View.GONE);
                    returnFilters.setVisibility(View.VISIBLE);
                }
            }
        });

        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        flightAvailability = preferences.getString("FlightAvailability", "");
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination = preferences.getString("Tocity", null);
        tripType = preferences.getString("TripType", null);

        timeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupDialog.dismiss();
                showTimeDialog();
            }
        });

        stopsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showStopsPopup();
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupDialog.dismiss();
                showPriceDialog();
            }
        });

        try {
            // Both responseJson and filteredResult must contain "_FAvail". If either is missing, a
            // JSONException skips everything below, and the dialog is not shown.
            JSONArray oneWaySections = this.responseJson.getJSONArray("_FAvail");
            JSONArray returnSections = this.filteredResult.getJSONArray("_FAvail");
            // If "FLO-Length" does not parse as a JSON array, it also throws and aborts the
            // dialog.
            new JSONArray(this.prefs2.getString("FLO-Length")).length();
            String onwardNames = "";
            String onwardNumbers = "";
            for (int i = 0; i < oneWaySections.length(); i++) {
                JSONObject frSection = oneWaySections.getJSONObject(i);
                JSONArray sectionAry = frSection.getJSONArray("Flights");
                for (int j = 0; j < sectionAry.length(); j++) {
                    JSONObject temp = sectionAry.getJSONObject(j);
                    onwardNumbers = onwardNumbers + temp.getString("FlightNumber") + "~";
                    onwardNames = onwardNames + temp.getString("AirlineName") + "~";
                    // Categories and stops are added once per flight, without removing duplicates.
                    // These fields are not cleared in this method, so each call appends to what
                    // earlier calls added.
                    this.airlineCategories.add(temp.getString("AirlineCategory"));
                    this.onwardStops.add(temp.getString("Stops"));
                }
            }
            String returnNames = "";
            String returnNumbers = "";
            for (int i = 0; i < returnSections.length(); i++) {
                JSONObject frSection = returnSections.getJSONObject(i);
                JSONArray sectionAry = frSection.getJSONArray("Flights");
                for (int j = 0; j < sectionAry.length(); j++) {
                    JSONObject temp = sectionAry.getJSONObject(j);
                    returnNumbers = returnNumbers + temp.getString("FlightNumber") + "~";
                    returnNames = returnNames + temp.getString("AirlineName") + "~";
                    // Return categories and stops are collected the same way and also build up
                    // across calls.
                    this.airlineCategories2.add(temp.getString("AirlineCategory"));
                    this.returnStops.add(temp.getString("Stops"));
                }
            }
            // The names were joined with "~", so "X~Y~X~" splits into [X, Y, X] because split
            // drops the trailing empty piece. If no flights were read, onwardNames is "" and split returns
            // one empty string, which produces one blank checkbox.
            String[] onwardStrArr = onwardNames.split("~");
            String[] returnStrArr = returnNames.split("~");
            for (String name : onwardStrArr) {
                this.airlineNames.add(name);
            }
            for (String name : returnStrArr) {
                this.returnAirlines2.add(name);
            }
            // Remove duplicate airline names
            HashSet hashSet = new HashSet(this.airlineNames);
            // HashSet removes duplicates but keeps no order, so the checkbox order can differ
            // between calls to this method.
            this.airlineNames.clear();
            this.airlineNames.addAll(hashSet);
            HashSet hashSet2 = new HashSet(this.returnAirlines2);
            this.returnAirlines2.clear();
            this.returnAirlines2.addAll(hashSet2);
            // toString() gives "[A, B]", so this yields "A" and " B". Every name after the first
            // keeps a leading space, which is why the database calls below trim() while the
            // checkbox text and onwardAirlines keep it.
            String[] split5 = this.airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            String[] split6 = this.returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            new StringBuilder().append("").append(this.airlineNames.toString());
            new StringBuilder().append("").append(this.returnAirlines2.toString());
            for (int k = 0; k < split5.length; k++) {
                this.flightCheckBoxes[k] = new CheckBox(this);
                this.flightCheckBoxes[k].setText(split5[k]);
                // Onward and return boxes get the same ids (100, 101, ...). They live in separate
                // layouts.
                this.flightCheckBoxes[k].setId(k + 100);
                this.flightCheckBoxes[k].setChecked(true);
                // Every box starts checked, so the selected lists start out holding every name.
                this.onwardAirlines.add(this.flightCheckBoxes[k].getText().toString());
                this.flightCheckBoxes[k].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                onwardFilters.addView(this.flightCheckBoxes[k]);
                // A row with status "1" is created only for a name not yet stored. Existing rows
                // keep their saved status, which the restore step below then applies.
                Cursor checkCursor = this.database.getFlightCheckByName(this.flightCheckBoxes[k].getText().toString().trim());
                if (checkCursor.getCount() == 0) {
                    this.database.insertFlightCheck(split5[k].trim(), "1");
                }
                checkCursor.close();
                StringBuilder sb = new StringBuilder();
                sb.append(" -----").append(this.onwardAirlines.toString());
                final String[] finalK = split5;
                final int finalK1 = k;
                this.flightCheckBoxes[k].setOnCheckedChangeListener((checkBox, isChecked) -> {

                    // Any toggle of an onward box empties airlineNames. It is refilled only on the
                    // next call to this method.
                    airlineNames.clear();
                    if (isChecked) {
                        onwardAirlines.add(flightCheckBoxes[finalK1].getText().toString());
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        // Checking the box whose text is "ALL" checks every box. Each box that
                        // actually changes state fires this listener again, and boxes that are
                        // already checked fire nothing.
                        if (flightCheckBoxes[finalK1].getText().equals("ALL")) {
                            for (int k1 = 0; k1 < finalK.length; k1++) {
                                flightCheckBoxes[k1].setChecked(true);
                            }
                        }
                        boolean updated = database.updateFlightCheckStatus(flightCheckBoxes[finalK1].getText().toString().trim(), "1");
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append("").append(updated);
                    } else {
                        boolean updated = database.updateFlightCheckStatus(flightCheckBoxes[finalK1].getText().toString().trim(), "0");
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append("").append(updated);
                        // Unchecking any box also unchecks box 0 when it is "ALL", which re-enters
                        // this listener for box 0.
                        if (flightCheckBoxes[0].getText().equals("ALL")) {
                            flightCheckBoxes[0].setChecked(false);
                        }
                        // The toast appears only when the list was already empty at the time of
                        // the uncheck. Otherwise the name is removed and the listener returns.
                        if (onwardAirlines.size() > 0) {
                            onwardAirlines.remove(flightCheckBoxes[finalK1].getText().toString());
                            StringBuilder sb9 = new StringBuilder();
                            sb9.append("--").append(flightCheckBoxes[finalK1].getText().toString());
                            return;
                        }
                        StringBuilder sb10 = new StringBuilder();
                        sb10.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            for (int k = 0; k < split6.length; k++) {
                this.airlineCheckBoxes[k] = new CheckBox(this);
                this.airlineCheckBoxes[k].setText(split6[k]);
                this.airlineCheckBoxes[k].setId(k + 100);
                this.airlineCheckBoxes[k].setChecked(true);
                this.returnAirlines.add(this.airlineCheckBoxes[k].getText().toString());
                this.airlineCheckBoxes[k].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                returnFilters.addView(this.airlineCheckBoxes[k]);
                Cursor checkCursor = this.database.getFlightCheckReturnByName(this.airlineCheckBoxes[k].getText().toString().trim());
                if (checkCursor.getCount() == 0) {
                    this.database.insertFlightCheckReturn(split6[k].trim(), "1");
                }
                checkCursor.close();
                StringBuilder sb6 = new StringBuilder();
                sb6.append(" -----").append(this.returnAirlines.toString());
                final String[] finalK2 = split6;
                final int finalK3 = k;
                this.airlineCheckBoxes[k].setOnCheckedChangeListener((checkBox, isChecked) -> {

                    // Any toggle of a return box empties returnAirlines2. It is refilled only on
                    // the next call to this method.
                    returnAirlines2.clear();
                    if (isChecked) {
                        returnAirlines.add(airlineCheckBoxes[finalK3].getText().toString());
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        // Same "ALL" handling as the onward list, applied to the return boxes.
                        if (airlineCheckBoxes[finalK3].getText().equals("ALL")) {
                            for (int k1 = 0; k1 < finalK2.length; k1++) {
                                airlineCheckBoxes[k1].setChecked(true);
                            }
                        }
                        boolean updated = database.updateFlightCheckReturnStatus(airlineCheckBoxes[finalK3].getText().toString().trim(), "1");
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append("").append(updated);
                    } else {
                        boolean updated = database.updateFlightCheckReturnStatus(airlineCheckBoxes[finalK3].getText().toString().trim(), "0");
                        StringBuilder sb9 = new StringBuilder();
                        sb9.append("").append(updated);
                        // Unchecking any return box also unchecks box 0 when it is "ALL".
                        if (airlineCheckBoxes[0].getText().equals("ALL")) {
                            airlineCheckBoxes[0].setChecked(false);
                        }
                        // The toast appears only when returnAirlines was already empty at the time
                        // of the uncheck.
                        if (returnAirlines.size() > 0) {
                            returnAirlines.remove(airlineCheckBoxes[finalK3].getText().toString());
                            StringBuilder sb10 = new StringBuilder();
                            sb10.append("--").append(airlineCheckBoxes[finalK3].getText().toString());
                            return;
                        }
                        StringBuilder sb11 = new StringBuilder();
                        sb11.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            StringBuilder sb7 = new StringBuilder();
            sb7.append("----").append(this.pendingAirlines.toString());

            // Restore the saved onward checkbox states
            Cursor allData = this.database.getFlightCheckStatuses();
            String[] StrName = new String[allData.getCount()];
            String[] StrStatus = new String[allData.getCount()];
            int i2 = 0;
            while (allData.moveToNext()) {
                // The column name is read exactly as "Satus", and it must match the stored column.
                String Strname = allData.getString(allData.getColumnIndex("Satus"));
                StringBuilder sb8 = new StringBuilder();
                sb8.append("--Status-222-").append(Strname);
                StrStatus[i2] = Strname;
                i2 += 1;
            }
            if (allData.getCount() != 0) {
                // Saved states are applied by row position, not by name. Row i3 sets checkbox i3,
                // so this relies on the cursor returning rows in the same order as the boxes were
                // built. If there are more rows than boxes, flightCheckBoxes[i3] is null and this
                // throws.
                for (int i3 = 0; i3 < allData.getCount(); i3++) {
                    String mystatus = StrName[i3];
                    String dd = StrStatus[i3];
                    new StringBuilder().append("--Status--").append(dd);
                    // Only the value "1" counts as checked. Any other stored value unchecks the
                    // box.
                    if (dd.equals("1")) {
                        this.flightCheckBoxes[i3].setChecked(true);
                        StringBuilder sb9 = new StringBuilder();
                        sb9.append("--TRUE--").append(this.flightCheckBoxes[i3].getText().toString());
                    } else {
                        this.flightCheckBoxes[i3].setChecked(false);
                        StringBuilder sb10 = new StringBuilder();
                        sb10.append("--FALSE--").append(this.flightCheckBoxes[i3].getText().toString());
                    }
                }
            }
            allData.close();

            // Restore the saved return checkbox states
            Cursor allDatas_ret = this.database.getFlightCheckReturnStatuses();
            String[] StrNames = new String[allDatas_ret.getCount()];
            String[] StrStatuss = new String[allDatas_ret.getCount()];
            int i2_ret = 0;
            // If reading fails partway, the entries not yet filled stay null. dds.equals then
            // throws inside the next try, so restoring stops at that row.
            try {
                while (allDatas_ret.moveToNext()) {
                    String Strname = allDatas_ret.getString(allDatas_ret.getColumnIndex("Satus"));
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("--Status-222-").append(Strname);
                    StrStatuss[i2_ret] = Strname;
                    i2_ret += 1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringBuilder sb8 = new StringBuilder();
                sb8.append("--Exception-222-").append(ex);

            }

            try {
                    if (allDatas_ret.getCount() != 0) {
                        // Same positional matching as the onward restore: row i3 drives
                        // airlineCheckBoxes[i3].
                        for (int i3 = 0; i3 < allDatas_ret.getCount(); i3++) {
                            String mystatus = StrNames[i3];
                            String dds = StrStatuss[i3];
                            new StringBuilder().append("--Status--").append(dds);
                            if (dds.equals("1")) {
                                this.airlineCheckBoxes[i3].setChecked(true);
                                StringBuilder sb9 = new StringBuilder();
                                sb9.append("--TRUE--").append(this.airlineCheckBoxes[i3].getText().toString());
                            } else {
                                this.airlineCheckBoxes[i3].setChecked(false);
                                StringBuilder sb10 = new StringBuilder();
                                sb10.append("--FALSE--").append(this.airlineCheckBoxes[i3].getText().toString());
                            }
                        }
                    }
                }catch (Exception ex){
                ex.printStackTrace();
                StringBuilder sb8 = new StringBuilder();
                sb8.append("--Exception-222-").append(ex);

            }
            allDatas_ret.close();

            doneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("===myMin1==").append(FlightListSMPR.this.defaultMinPriceReturn);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("====myMax1=").append(FlightListSMPR.this.defaultMaxPriceReturn);
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("===myMin2==").append(FlightListSMPR.this.earliestDeparture);
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("===myMax2==").append(FlightListSMPR.this.latestDeparture);
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("===po1==").append(FlightListSMPR.this.returnAirlines);
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("===myMin1==").append(FlightListSMPR.this.defaultMinPriceReturn);
                    StringBuilder sb10 = new StringBuilder();
                    sb10.append("====myMax1=").append(FlightListSMPR.this.defaultMaxPriceReturn);
                    StringBuilder sb11 = new StringBuilder();
                    sb11.append("===myMin2==").append(FlightListSMPR.this.earliestDeparture);
                    StringBuilder sb12 = new StringBuilder();
                    sb12.append("===myMax2==").append(FlightListSMPR.this.latestDeparture);
                    StringBuilder sb13 = new StringBuilder();
                    sb13.append("===po1==").append(FlightListSMPR.this.returnAirlines);
                    // The lists are passed as comma-separated text without brackets, so [A, B]
                    // becomes "A, B".
                    buildFlightList(
                            fareRules,
                            filterB,
                            dateFrom,
                            dateTo,
                            onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                            onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                    loadFilteredFlights(
                            cabinClass.isEmpty() ? defaultMinPriceReturn : cabinClass,
                            emptyName.isEmpty() ? defaultMaxPriceReturn : emptyName,
                            earliestDeparture,
                            latestDeparture,
                            returnAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                            returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());
                    StringBuilder sb14 = new StringBuilder();
                    sb14.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());

                    // These are stored as "A, B" text with the brackets removed, under "PO" and
                    // "PO1".
                    prefs2.putString("PO", onwardAirlines.toString().replace("[", "").replace("]", ""));
                    prefs2.putString("PO1", returnAirlines.toString().replace("[", "").replace("]", ""));
                    // hide() keeps the dialog instance. The next call replaces its content with
                    // setContentView.
                    popupDialog.hide();
                }
            });
            // Only the layout's own background shows.
            this.popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.popupDialog.show();
        } catch (JSONException e) {
            // Flight data could not be read; the dialog is not shown.
        }
    }

    /**
     * Formats the flights held in selectedFlightsJson as text, with values wrapped in asterisks,
     * and passes the text to selectedCount along with otpNum.
     */
    public void shareFlightList(String otpNum) {
        String selectedflightsvalues = com.pelrelio.android.FlightAvailabilityAdapter.selectedFlightsJson.toString();
        List<String> flightLines = new ArrayList<>();
        try {
            JSONArray selectedFlights = new JSONArray(selectedflightsvalues);
            for (int i = 0; i < selectedFlights.length(); i++) {
                // Numbering starts at 1, for example "1) ✈ *AB123*".
                flightLines.add((i + 1) + ") \u2708 *" + selectedFlights.getJSONObject(i).getString("FlightNo") + "*");
                flightLines.add("  ");
                flightLines.add(selectedFlights.getJSONObject(i).getString("ORG") + " -");
                flightLines.add(selectedFlights.getJSONObject(i).getString("DES"));
                flightLines.add("  ");
                flightLines.add(selectedFlights.getJSONObject(i).getString("OrgDate"));
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("OrgTime") + "*");
                flightLines.add("  ");
                flightLines.add(selectedFlights.getJSONObject(i).getString("DesDate"));
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("DesTime") + "*");
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("Baggage") + "*");
                flightLines.add("  ");
                flightLines.add("*\u20B9 " + selectedFlights.getJSONObject(i).getString("Fare") + "*");
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("Stops") + "*");
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("Refund") + "*");
                flightLines.add("\n\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("*******").append(flightLines);
        // List toString joins the items with ", ". Removing the brackets and every comma also
        // strips commas inside values, so a fare of "1,200" becomes "1200".
        String flightsText = flightLines.toString().replace("[", "").replace("]", "").replace(",", "");
        new StringBuilder().append("*******").append(flightsText);
        this.sendWhatsApp(flightsText, otpNum);
    }
	ImageView arrowImage;
	TextView headerTitle;
	String httpResponse = "";
	String archiveResponse = "";
	String mobileNumber;

	    CheckBox airlineBox, fareTypeBox3, directBox;

	    String statusValue;

	ArrayList<String> selectedTokens = new ArrayList<String>();

	JSONObject parsedResponse = new JSONObject();

	public void showWhatsappDialog() {
		popupDialog.setContentView(R.layout.pop_whatsapp);
		popupDialog.setCancelable(false);
		Button sendBtn = (Button) popupDialog.findViewById(R.id.but_Send);
		Button cancelBtn = (Button) popupDialog.findViewById(R.id.but_CANCEL);

		final EditText numberField = (EditText) popupDialog.findViewById(R.id.Number);

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobileNumber = numberField.getText().toString().trim();

				// Only the length of the trimmed text is checked, so any text of 10 or more
				// characters is accepted and passed on to shareFlightList.
				if (mobileNumber.length() < 10) {
					Toast.makeText(getApplicationContext(), "Enter valid mobile number.", Toast.LENGTH_SHORT).show();
				} else {
					shareFlightList(mobileNumber);
					popupDialog.dismiss();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupDialog.show();
	}

	/**
	 * The connectivity toast is only a warning, and the dialog is shown either way.
	 */
	protected void showMessageDialog(String message) {
		if (!isInternetConnected())
			Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();

		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FlightListSMPR.this);
		alertDialog.setCancelable(false);
		LinearLayout solTitleLayout = new LinearLayout(FlightListSMPR.this);
		solTitleLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout imageLayout = new RelativeLayout(FlightListSMPR.this);

		imageLayout.setGravity(Gravity.CENTER);

		TextView textView = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);

		textView.setLayoutParams(layoutparams);

		textView.setGravity(Gravity.CENTER_VERTICAL);

		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView LogoIcon = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparamsLogo = new RelativeLayout.LayoutParams(80, 80);

		layoutparamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		LogoIcon.setLayoutParams(layoutparamsLogo);

		// For an APP-Name other than these two values, the title text and logo are left empty. A
		// missing value throws a NullPointerException if getValue returns null.
		if (prefs2.getValue("APP-Name").equals("Riya")) {
			textView.setText("Travel Apps");
			textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			LogoIcon.setBackgroundResource(R.drawable.ic_riya_logo);

		} else if (prefs2.getValue("APP-Name").equals("Travrays")) {
			textView.setText(getString(R.string.popup_title));
			textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			LogoIcon.setBackgroundResource(R.drawable.travrays);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		imageLayout.addView(textView);

		imageLayout.addView(LogoIcon);
		solTitleLayout.addView(imageLayout);

		TextView txtMsge = new TextView(FlightListSMPR.this);
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtMsge.setLayoutParams(layoutparams1);
		txtMsge.setPadding(40, 10, 40, 10);
		txtMsge.setGravity(Gravity.CENTER);
		txtMsge.setText(message);
		solTitleLayout.addView(txtMsge);

		alertDialog.setView(solTitleLayout);
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(FlightListSMPR.this, Riya_Flight_Search.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				// "Ok" starts a new search screen and dismisses popupDialog, not the alert itself.
				// popupDialog must already exist, or this throws.
				popupDialog.dismiss();
			}
		});
		Dialog dialog = alertDialog.create();
		dialog.show();

	}

	protected void showLogoutDialog() {
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(FlightListSMPR.this);
		alertDialog.setCancelable(false);
		LinearLayout solTitleLayout = new LinearLayout(FlightListSMPR.this);
		solTitleLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout imageLayout = new RelativeLayout(FlightListSMPR.this);

		imageLayout.setGravity(Gravity.CENTER);

		TextView textView = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);

		textView.setLayoutParams(layoutparams);

		textView.setGravity(Gravity.CENTER_VERTICAL);

		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		TextView LogoIcon = new TextView(FlightListSMPR.this);

		RelativeLayout.LayoutParams layoutparamsLogo = new RelativeLayout.LayoutParams(80, 80);

		layoutparamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		LogoIcon.setLayoutParams(layoutparamsLogo);

		if (prefs2.getValue("APP-Name").equals("Riya")) {
			textView.setText("Logout");
			textView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
			LogoIcon.setBackgroundResource(R.drawable.ic_riya_logo);

		} else if (prefs2.getValue("APP-Name").equals("Travrays")) {
			textView.setText("Logout");
			textView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
			LogoIcon.setBackgroundResource(R.drawable.reallogo);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);

		textView.setPadding(40, 5, 10, 5);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		imageLayout.addView(textView);

		imageLayout.addView(LogoIcon);
		solTitleLayout.addView(imageLayout);

		TextView txtMsge = new TextView(FlightListSMPR.this);
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtMsge.setLayoutParams(layoutparams1);
		txtMsge.setPadding(40, 10, 40, 10);
		txtMsge.setGravity(Gravity.CENTER);
		txtMsge.setText("Do you want to Logout");
		solTitleLayout.addView(txtMsge);

		alertDialog.setView(solTitleLayout);

		// The labels are swapped relative to the button roles: the positive button is "No" and the
		// negative button is "Yes", which logs out.
		alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(FlightListSMPR.this, Login.class);
				// CLEAR_TASK together with NEW_TASK clears the existing task, so pressing back
				// after logout cannot return to this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		alertDialog.show();
	}

	/**
	 * Builds the stop, category and airline filters from responseJson, runs the first filter pass
	 * through filterAndLoadFlights, and creates one checkbox per airline.
	 */
	public void loadFlightResults() {
		onwardStops.clear();
		airlineCategories.clear();

		preferences = getSharedPreferences("share", Context.MODE_PRIVATE);

		baseOrigin = preferences.getString("Fromcity", null);
		baseDestination = preferences.getString("Tocity", null);
		tripType = preferences.getString("TripType", null);

		try {

			// The return values of this lookup and the FLO-Length parse below are not used. Their
			// only effect is to throw, and so skip the rest of the method, when ResultCode is
			// missing or FLO-Length is not a JSON array.
			parsedResponse.getString("ResultCode");

			responseJson.getJSONArray("_FAvail");
			flightsArray2 = responseJson.getJSONArray("_FAvail");

			new JSONArray(prefs2.getValue("FLO-Length")).length();

			String flNumsKey2 = "", airNamesKey = "";

			// Collects the flight number, airline name, category and stop count of every flight
			// across all results. A result with no "Flights" array, or a flight missing one of
			// these keys, throws and ends the whole method in the catch below.
			for (int a = 0; a < flightsArray2.length(); a++) {
				// To get. Flight Object
				JSONArray flightDetailList = flightsArray2.getJSONObject(a).getJSONArray("Flights");

				for (int b = 0; b < flightDetailList.length(); b++) {
					JSONObject flightDetailsObject = flightDetailList.getJSONObject(b);
					flNumsKey2 += flightDetailsObject.getString("FlightNumber") + "~";
					airNamesKey += flightDetailsObject.getString("AirlineName") + "~";
					airlineCategories.add(flightDetailsObject.getString("AirlineCategory"));
					onwardStops.add(flightDetailsObject.getString("Stops"));
				}
			}

			// Remove duplicate stop values
			Set<String> stopsListTemp = new HashSet<String>();
			stopsListTemp.addAll(onwardStops);

			onwardStops.clear();
			onwardStops.addAll(stopsListTemp);

			Set<String> categoriesListTemp = new HashSet<String>();
			categoriesListTemp.addAll(airlineCategories);

			airlineCategories.clear();
			airlineCategories.addAll(categoriesListTemp);

			// The branch depends on how many distinct stop values exist, counted as size minus
			// one: 0 means one value, 1 means two, and so on. With no flights the size is 0, the
			// count is -1, and no branch matches, so the filter boxes stay as they were.
			if ((onwardStops.size() - 1) == 0) {
				// With a single stop value, directIndirectStatus "T" disables the other three
				// boxes. Otherwise they only become unclickable, so their checked state still
				// shows.
				if (directIndirectStatus.equals("T")) {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					fareTypeBox3.setEnabled(false);
					airlineBox.setEnabled(false);
				} else {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					fareTypeBox3.setClickable(false);
					airlineBox.setClickable(false);
				}
			} else if ((onwardStops.size() - 1) == 1) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(false);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) == 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) > 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(true);
				airlineBox.setChecked(true);
			}

			// These click listeners have empty bodies, so clicking the boxes only changes their
			// checked state and triggers nothing else here.
			directBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			fareTypeBox3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			airlineBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			// The names were joined with a trailing "~". String.split drops trailing empty
			// strings, so "A~B~" gives two names, not three. A name containing "~" would be cut
			// into pieces.
			String[] n = airNamesKey.split("~");
			int arrayLength = n.length;
			// airlineNames is never cleared before this loop, so names left over from an earlier
			// call are kept. The HashSet pass below removes the duplicates.
			for (int a = 0; a < arrayLength; a++) {
				airlineNames.add(n[a]);
			}

			// Duplicates are removed through a HashSet, so the order of names, stops and
			// categories after this step is not the response order.
			Set<String> airlineListTemp = new HashSet<String>();
			airlineListTemp.addAll(airlineNames);

			airlineNames.clear();
			airlineNames.addAll(airlineListTemp);

			// The lists go out as comma-separated text made from List.toString with the brackets
			// removed, for example "[A, B]" becomes "A, B". The numeric arguments are passed as
			// strings: "0" to "1000000000" and "0" to "24". They act as open bounds for the first
			// two ranges.
			filterAndLoadFlights("0", "1000000000", "0", "24", airlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
					onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
					airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

			// Splitting the bracket-stripped list on "," leaves a leading space on every name
			// after the first, so " B" rather than "B". Those padded texts become the checkbox
			// labels and the entries in onwardAirlines.
			String airLArray[] = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// flightCheckBoxes holds 100 slots, so more than 100 distinct airline names throws
			// ArrayIndexOutOfBoundsException. That exception is swallowed by the catch and leaves
			// the list only partly built.
			for (int k = 0; k < airLArray.length; k++) {
				// The box an earlier call left in this slot leaves the panel first, so the leg's
				// airlines stand there once however often the results are loaded or sorted.
				checkBoxContainer.removeView(flightCheckBoxes[k]);
				flightCheckBoxes[k] = new CheckBox(this);
				flightCheckBoxes[k].setText(airLArray[k]);
				// IDs start at 100, so they sit apart from small integer IDs, for example the
				// fourth box gets 103.
				flightCheckBoxes[k].setId(k + 100);
				flightCheckBoxes[k].setChecked(true);

				// onwardAirlines must already be set when this runs, or this line throws and the
				// catch ends the method.
				onwardAirlines.add(flightCheckBoxes[k].getText().toString());

				checkBoxContainer.addView(flightCheckBoxes[k]);
				final int idx = k;
				// The listener is attached after setChecked(true), so the initial check does not
				// fire it.
				flightCheckBoxes[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Every change clears airlineNames. A check then leaves only that one name
						// in the list, and an uncheck leaves it empty.
						airlineNames.clear();
						if (isChecked) {
							onwardAirlines.add(flightCheckBoxes[idx].getText().toString());
							airlineNames.add(flightCheckBoxes[idx].getText().toString());

							// Checking the box labelled "ALL" checks every box. Each box that
							// changes fires this listener again, and each one adds its name to
							// onwardAirlines, which can then hold the same name more than once.
							if (flightCheckBoxes[idx].getText().equals("ALL")) {
								for (int j = 0; j < airLArray.length; j++) {
									flightCheckBoxes[j].setChecked(true);
								}
							}
						} else {
							// Unchecking any box also unchecks the box at index 0 when that one is
							// labelled "ALL". That fires this listener again for index 0.
							if (flightCheckBoxes[0].getText().equals("ALL")) {
								flightCheckBoxes[0].setChecked(false);
							}
							// ArrayList.remove(Object) takes out only the first matching entry, so
							// duplicates added above can survive the removal. The toast shows only
							// when the list is already empty.
							if (onwardAirlines.size() > 0) {
								onwardAirlines.remove(flightCheckBoxes[idx].getText().toString());
							} else {
								Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		} catch (Exception e) {
			// Any JSON or UI error is only printed, so the screen keeps whatever state it reached
			// before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Repeats loadFlightResults, but first clears onwardAirlines and ends by calling filterFlights
	 * instead of filterAndLoadFlights. It does not store the results array in flightsArray2.
	 */
	public void refreshFlightResults() {
		onwardStops.clear();
		airlineCategories.clear();
		onwardAirlines.clear();
		preferences = getSharedPreferences("share", Context.MODE_PRIVATE);

		baseOrigin = preferences.getString("Fromcity", null);
		baseDestination = preferences.getString("Tocity", null);
		tripType = preferences.getString("TripType", null);

		try {

			parsedResponse.getString("ResultCode");

			JSONArray flightsArray = responseJson.getJSONArray("_FAvail");

			new JSONArray(prefs2.getValue("FLO-Length")).length();

			String flNumsKey2 = "", airNamesKey = "";

			for (int a = 0; a < flightsArray.length(); a++) {
				// To get. Flight Object
				JSONArray flightDetailList = flightsArray.getJSONObject(a).getJSONArray("Flights");

				for (int b = 0; b < flightDetailList.length(); b++) {
					JSONObject flightDetailsObject = flightDetailList.getJSONObject(b);
					flNumsKey2 += flightDetailsObject.getString("FlightNumber") + "~";
					airNamesKey += flightDetailsObject.getString("AirlineName") + "~";
					airlineCategories.add(flightDetailsObject.getString("AirlineCategory"));
					onwardStops.add(flightDetailsObject.getString("Stops"));
				}
			}
			// Remove duplicate stop values
			Set<String> stopsListTemp = new HashSet<String>();
			stopsListTemp.addAll(onwardStops);

			onwardStops.clear();
			onwardStops.addAll(stopsListTemp);

			Set<String> categoriesListTemp = new HashSet<String>();
			categoriesListTemp.addAll(airlineCategories);

			airlineCategories.clear();
			airlineCategories.addAll(categoriesListTemp);

			if ((onwardStops.size() - 1) == 0) {
				if (directIndirectStatus.equals("T")) {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					fareTypeBox3.setEnabled(false);
					airlineBox.setEnabled(false);
				} else {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					fareTypeBox3.setClickable(false);
					airlineBox.setClickable(false);
				}
			} else if ((onwardStops.size() - 1) == 1) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(false);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) == 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(false);
			} else if ((onwardStops.size() - 1) > 2) {
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(true);
				airlineBox.setChecked(true);
			}

			directBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			fareTypeBox3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			airlineBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox c = (CheckBox) v;
					if (c.isChecked()) {
					}
				}
			});

			String[] n = airNamesKey.split("~");
			int arrayLength = n.length;
			for (int a = 0; a < arrayLength; a++) {
				airlineNames.add(n[a]);
			}

			Set<String> airlineListTemp = new HashSet<String>();
			airlineListTemp.addAll(airlineNames);

			airlineNames.clear();
			airlineNames.addAll(airlineListTemp);

			filterFlights("0", "1000000000", "0", "24", airlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
					onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
					airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

			String airLArray[] = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int k = 0; k < airLArray.length; k++) {
				checkBoxContainer.removeView(flightCheckBoxes[k]);
				flightCheckBoxes[k] = new CheckBox(this);
				flightCheckBoxes[k].setText(airLArray[k]);
				flightCheckBoxes[k].setId(k + 100);
				flightCheckBoxes[k].setChecked(true);

				onwardAirlines.add(flightCheckBoxes[k].getText().toString());
				checkBoxContainer.addView(flightCheckBoxes[k]);
				final int idx = k;
				flightCheckBoxes[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						airlineNames.clear();
						if (isChecked) {
							onwardAirlines.add(flightCheckBoxes[idx].getText().toString());
							airlineNames.add(flightCheckBoxes[idx].getText().toString());

							if (flightCheckBoxes[idx].getText().equals("ALL")) {
								for (int j = 0; j < airLArray.length; j++) {
									flightCheckBoxes[j].setChecked(true);
								}
							}
						} else {
							if (flightCheckBoxes[0].getText().equals("ALL")) {
								flightCheckBoxes[0].setChecked(false);
							}
							if (onwardAirlines.size() > 0) {
								onwardAirlines.remove(flightCheckBoxes[idx].getText().toString());
							} else {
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
	Boolean isChecked;
	Boolean fscFlag;
	TextView resultText;

	int childCount;
	    String dateText3 = "", emptyStateText;
	Boolean isFiltered;
	    JSONObject filteredResult2, responseJson2;
	ArrayList<String> returnFlightIdStatus;
	    String nextDate;
	Button bookedHistoryButton;
	Button accountBalanceButton;
	Button backButton;

	/**
	 * Fills the stop checkboxes and builds one airline checkbox per distinct airline from the
	 * "_FAvail" array of filteredResult. Any JSON error, missing view or null list aborts the rest
	 * silently, because the single catch only prints the stack trace.
	 */
	public void populateFilterOptions() {
		returnStops.clear();
		airlineCategories2.clear();
		prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
		baseOrigin      = prefs.getString("Fromcity", null);
		baseDestination = prefs.getString("Tocity",  null);
		tripType        = prefs.getString("TripType", null);
		try {
			parsedResponse.getString("ResultCode");

			filteredResult.getJSONArray("_FAvail");

			this.returnFlights = filteredResult.getJSONArray("_FAvail");

			new JSONArray(prefs2.getString("FLO-Length")).length();
			String flightNumbers = "";
			String airlines = "";
			// Collect flight numbers, airline names, categories and stops of every flight
			for (int i = 0; i < this.returnFlights.length(); i++) {
				JSONObject flightElm = this.returnFlights.getJSONObject(i);
				JSONArray flights = flightElm.getJSONArray("Flights");
				for (int j = 0; j < flights.length(); j++) {
					JSONObject flight = flights.getJSONObject(j);
					flightNumbers += flight.getString("FlightNumber") + "~";
					airlines += flight.getString("AirlineName") + "~";
					airlineCategories2
							.add(flight.getString("AirlineCategory"));
					returnStops.add(flight.getString("Stops"));
				}
			}

			// Remove duplicates from stops and categories
			HashSet<String> stopset = new HashSet<>();
			stopset.addAll(returnStops);
			returnStops.clear();
			returnStops.addAll(stopset);
			HashSet<String> categoryset = new HashSet<>();
			categoryset.addAll(airlineCategories);
			airlineCategories.clear();
			airlineCategories.addAll(categoryset);

			// Set up checkboxes based on the number of distinct stop values
			int retstpAsize = returnStops.size() - 1;
			if (retstpAsize == 0) { // direct
				if (directIndirectStatus.equals("T")) {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setEnabled(false);
					fareTypeBox3.setEnabled(false);
					airlineBox.setEnabled(false);
				} else {
					directBox.setChecked(true);
					directBox.setClickable(true);
					oneStopCheckBox.setClickable(false);
					fareTypeBox3.setClickable(false);
					airlineBox.setClickable(false);
				}
			} else if (retstpAsize == 1) { // stps1
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(false);
				airlineBox.setClickable(false);
			} else if (retstpAsize == 2) { // stps2
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(false);
			} else if (retstpAsize > 2) { // stps >2
				directBox.setChecked(true);
				directBox.setClickable(false);
				oneStopCheckBox.setClickable(true);
				oneStopCheckBox.setChecked(true);
				fareTypeBox3.setClickable(true);
				fareTypeBox3.setChecked(true);
				airlineBox.setClickable(true);
				airlineBox.setChecked(true);
			}

			directBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});

			oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});

			fareTypeBox3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});
			airlineBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View page3) {
					((CheckBox) page3).isChecked();
				}
			});

			// Collect the distinct airline names
			String[] Airlinename = airlines.split("\\~");
			for (int i = 0; i < Airlinename.length; i++) {
				returnAirlines2.add(Airlinename[i]);
			}
			HashSet<String> airlineset = new HashSet<>();
			airlineset.addAll(returnAirlines2);
			returnAirlines2.clear();
			returnAirlines2.addAll(airlineset);

			// The ranges "0" to "1000000000" and "0" to "24" look like price and hour bounds wide
			// enough to let every flight through. The lists are passed as their toString() with
			// the brackets removed, so they arrive comma-and-space separated, e.g. "A, B".
			Filterflights("0", "1000000000", "0", "24", returnAirlines2.toString().trim().replace("[", " ").replace("]", " ").trim(),
					returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
					airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());

			// Splitting on "," alone keeps the leading space on every name after the first, e.g.
			// "A, B" gives "A" and " B". The checkbox labels, and the values added to
			// returnAirlines, carry that space.
			String[] strArray = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			for (int i = 0; i < strArray.length; i++) {
				// The array holds 100 slots, so a 101st distinct airline would throw
				// ArrayIndexOutOfBoundsException. The ids start at 100 to keep them apart from the
				// small indices.
				// The box an earlier call left in this slot leaves the panel first, so the leg's
				// airlines stand there once however often the results are loaded or sorted.
				checkBoxContainer.removeView(airlineCheckBoxes[i]);
				airlineCheckBoxes[i] = new CheckBox(this);
				airlineCheckBoxes[i].setText(strArray[i]);
				airlineCheckBoxes[i].setId(100 + i);
				airlineCheckBoxes[i].setChecked(true);
				returnAirlines.add(airlineCheckBoxes[i].getText().toString());

				checkBoxContainer.addView(airlineCheckBoxes[i]);

				final int x = i;

				airlineCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each change empties returnAirlines2, so after a toggle it holds at most
						// the one airline just checked.
						returnAirlines2.clear();
						if (isChecked) {
							returnAirlines.add(airlineCheckBoxes[x].getText().toString());
							returnAirlines2.add(airlineCheckBoxes[x].getText().toString());
							// Checking "ALL" checks every airline
							if (airlineCheckBoxes[x].getText().equals("ALL")) {
								// Checking "ALL" re-checks every box, which fires this same
								// listener once per box that was unchecked.
								for (int j = 0; j < strArray.length; j++) {
									airlineCheckBoxes[j].setChecked(true);
								}
							}
						} else {
							// Unchecking any airline also unchecks an "ALL" box in slot 0, but
							// only when "ALL" happens to sort into that slot of the set order.
							if (airlineCheckBoxes[0].getText().equals("ALL")) {
								airlineCheckBoxes[0].setChecked(false);
							}

							if (returnAirlines.size() <= 0) {
								Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
							} else {
								returnAirlines.remove(airlineCheckBoxes[x].getText().toString());
							}
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Resets the stored search counters before leaving, so the next search starts fresh.
		prefs2.putString("DateCount", "0");
		prefs2.putString("triptypesp", "X");
		prefs2.putString("SectorChk", "");

		super.onBackPressed();
	}

	@Override
	public void onClick(View vw) {
		if (vw.getId() == R.id.btn_home) {
			Intent ints = new Intent(getApplicationContext(), FlightSearchActivity.class);
			startActivity(ints);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			homeButton.setBackgroundResource(R.drawable.selhome);
			backButton.setBackgroundResource(R.drawable.support);
		} else if (vw.getId() == R.id.btn_bookedhistory) {
			Intent ints = new Intent(getApplicationContext(), BookedHistoryActivity.class);
			startActivity(ints);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
			homeButton.setBackgroundResource(R.drawable.home);
			backButton.setBackgroundResource(R.drawable.support);

		} else if (vw.getId() == R.id.btn_accountbalance) {
			Intent ints = new Intent(getApplicationContext(), ViewPNRActivity.class);
			startActivity(ints);
			overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
			accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			backButton.setBackgroundResource(R.drawable.support);

		} else if (vw.getId() == R.id.btn_support) {
			showLogoutDialog();
			accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
			homeButton.setBackgroundResource(R.drawable.home);
			bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
			backButton.setBackgroundResource(R.drawable.selsupport);
		}
		else if (vw.getId() == R.id.baseFloatingActionButton) {
			// isLoading and isSearching choose whether each floating menu is opened or closed.
			// Their values are set only outside the code shown here.
			if (isLoading) {
				collapseLeftMenu();
			}
			else
			{
				expandLeftMenu();
			}
		}
		else if (vw.getId() == R.id.baseFloatingActionButtonNP) {
			if (isSearching) {
				collapseRightMenu();
			}
			else
			{
				expandRightMenu();
			}
		}
		else if (vw.getId() == R.id.btn_proceed) {
			// Both values must be set by an earlier flight pick before proceeding.
			if (currentPage == null || emptyStateText == null) {
				Toast.makeText(FlightListSMPR.this, "Please select flight",
						Toast.LENGTH_SHORT).show();
			}

			else {
				// The departure-versus-arrival check only runs when toDate equals nextDate. Any
				// other date pair goes straight to SelectFlightTask.
				if (toDate.equals(nextDate)) {

					String departs;
					String arriv;
					int compDeprtArr, compdArr;
					departs = dateText3.replace(":", "");
					arriv = emptyTimeText.replace(":", "");
					// Times are compared as plain integers by stripping the colon, e.g. "09:45"
					// becomes 945. A string that is not numeric throws NumberFormatException here,
					// outside the try.
					compDeprtArr = Integer.parseInt(arriv);
					compdArr = Integer.parseInt(departs);

					if (compdArr > compDeprtArr) {
						try {
							String time1 = dateText3;
							String time2 = emptyTimeText;
							SimpleDateFormat format = new SimpleDateFormat("HH:mm");
							Date d1 = null;

							d1 = format.parse(time1);
							Date d2 = format.parse(time2);

							// in milliseconds
							long diff = d2.getTime() - d1.getTime();

							// Worked example: time1 "10:00" and time2 "07:30" give a diff of -150
							// minutes. The minute part is -150 % 60 = -30, and the hour part is -2
							// % 24 = -2, flipped to 2 below, so this passes the two-hour rule.
							long diffMinutes = diff / (60 * 1000) % 60;
							long diffHours = diff / (60 * 60 * 1000)
									% 24;
							if (diffHours < 0) {
								diffHours = -diffHours;
							}

							if (diffHours >= 2) {
								new SelectFlightTask().execute();
								return;
							} else {
								resultCode = "1212";
								showAlertPopup(
										" Please recheck the flights you selected.\n"
												+ "Your second flight leaves before your first flight arrives!",
										"Warning");
								return;
							}

						} catch (Exception e) {

						}
					} else {
						resultCode = "1212";
						showAlertPopup(
								"Please recheck the flights you selected.\n"
										+ "Your second flight leaves before your first flight arrives!",
								"Warning");
						return;
					}
				} else {
					new SelectFlightTask().execute();
					return;
				}

			}

		} else if (vw.getId() == R.id.shareFab) {
			// Sharing needs at least one selected flight in the adapter's static JSON.
			if (FlightAvailabilityAdapter.selectedFlightsJson.length() >= 1)
				showWhatsappDialog();
			else
				Toast.makeText(FlightListSMPR.this,
						"Select Atleast one Flight", Toast.LENGTH_SHORT).show();
		}

		else if (vw.getId() == R.id.fil_stops) {

			showStopsPopup();

		}

		else if (vw.getId() == R.id.fil_time) {

			showTimeDialog();

		}

		else if (vw.getId() == R.id.fil_airline) {
			showFilterDialog();

		}

		else if (vw.getId() == R.id.fil_price) {
			showPriceDialog();

		}

		else if (vw.getId() == R.id.lin_sort) {
			showSortDialog();

		}
		else if (vw.getId() == R.id.createFab) {
			// Building the token payload needs at least one reference number selected.
			if (FlightAvailabilityAdapter.selectedRefNumbers.size() >= 1) {
				String selectedTokens2 = FlightAvailabilityAdapter.selectedRefNumbers
						.toString().replace("[", "").replace("]", " ")
						.replace(" ", "").toString().trim();

				// One token more than the number of commas
				int count = 1;

				for (int i = 0; i < selectedTokens2.length(); i++) {

					if (selectedTokens2.charAt(i) == ',')

						count++;

				}
				// This splits the raw toString with brackets still present, so the brackets and
				// spaces are stripped from each piece in the loop.
				String selectedNum2 = ""
						+ FlightAvailabilityAdapter.selectedRefNumbers;
				String selectedNum[] = selectedNum2.split(",");

				flightsArray = new JSONArray();
				for (int i = 0; i < count; i++) {
					JSONObject flight1 = new JSONObject();
					try {

						flight1.put("Token", selectedNum[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());

						flightsArray.put(flight1);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				showEmailDialog();
			} else {
				Toast.makeText(FlightListSMPR.this,
						"Select Atleast one Flight", Toast.LENGTH_SHORT).show();
			}
		}
	}
    RecyclerView.LayoutManager firstLayoutManager;
    RecyclerView.LayoutManager returnLayoutManager;
    LinearLayout stopsFilterLayout;
    LinearLayout airlineFilterLayout;
    LinearLayout sortOptionsLayout;
    LinearLayout headerLayout;
    Button proceedButton;
    TextView originText1;
    LinearLayout emailLayout;
    ExpandableListView fareListView;
    TextView noFlightHeaderText;
    TextView destinationLabel;
    Typeface boldFont;
    Typeface headingFont;
    Typeface lightFont;
    Typeface mediumFont;
    Date departureDate;
    String onwardRefNumber;
    String returnRefNumber;
    RelativeLayout relLayout;
    Boolean isReturnTrip;
    LinearLayout titleLayout;
    int selectedMenuIndex;
    Dialog progressDialog;
    TextView flightCountView;
    TextView departDateText;
    String fareType;
    ImageView returnArrowImage;
    ImageView returnArrowImage12;
    ImageView loaderImage;
    LinearLayout gifLayout;
    LinearLayout noFlightLayout;
    ProgressDialog progressDialog3;

    // App version
    String appVersion = "";
    String flightList = "";
    String returnGrossFare = "0";
    String onwardGrossFare = "0";
    String returnDepartureTime = "";
    String onwardArrivalTime = "";
    String resultCode = "";
    String searchUrl = "";
    boolean hasResults = false;
    int filterCount = 0;
    String onwardFare = "";
    ArrayList<String> onwardDestinations = new ArrayList<String>();
    ArrayList<String> onwardOrigins = new ArrayList<String>();
    ArrayList<String> returnDestinations = new ArrayList<String>();
    ArrayList<String> returnOrigins = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView further down, or the
        // window can no longer honour it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set Statusbar Color
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));

        prefs2 = MoneyPrefs.getInstance(this);
        sessionStorage = prefs2; // the filter dialogs' name for the same store
        // The app name is written before anything reads it. The layout choice further down depends
        // on this key.
        prefs2.putString("APP-Name", "Riya");

        setContentView(R.layout.activity_flight_list_smpr);
        database = new RacDatabaseHelper(this);

        // Initialize the Typeface
        boldFont2 = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        headingFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // Every state flag starts as Boolean.FALSE. Each assignment in the chain returns the same
        // value, so all nine fields end up referring to it.
        isReturnTrip = isFiltered = isSorted = isExpanded = departSelectedFlag = isChecked = fscFlag = detailsLoaded = isDirty = Boolean.FALSE;

        // Set Version
        appVersion = getResources().getString(R.string.app_version_java);
        flightGroups = new ArrayList<ArrayList<HashMap<String, String>>>();

        // Keeps the screen on while results load and the list is in use.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog3 = new ProgressDialog(FlightListSMPR.this, R.style.Theme_MyDialog);

        bannerLayout = findViewById(R.id.gif);
        arrowImage = findViewById(R.id.comm_loader);
        // Clears every price, time and stop filter key from any earlier search, so a new results
        // screen starts unfiltered.
        prefs2.putString("PO", "");
        prefs2.putString("PO1", "");
        prefs2.putString("TimeMin", "");
        prefs2.putString("TimeMax", "");
        // Keys ending in "1" hold a second, parallel set of the same filter values.
        prefs2.putString("TimeMin1","");
        prefs2.putString("TimeMax1","");
        prefs2.putString("ZeroStp","");
        prefs2.putString("OneStp","");
        prefs2.putString("TwoStp","");
        prefs2.putString("TwoPlusStp","");
        prefs2.putString("ZeroStp1","");
        prefs2.putString("OneStp1","");
        prefs2.putString("TwoStp1","");
        prefs2.putString("TwoPlusStp1","");
        prefs2.putString("PriceMax","");
        prefs2.putString("PriceMin","");
        prefs2.putString("PriceMax1","");
        prefs2.putString("PriceMin1","");
        // Sort defaults: only LowToHigh starts as "T", so results open sorted by ascending price.
        // The keys ending in "r" repeat the same defaults for their own list.
        prefs2.putString("Fatest","F");
        prefs2.putString("Early","F");
        prefs2.putString("HighToLow","F");
        prefs2.putString("LowToHigh","T");
        prefs2.putString("Fatestr","F");
        prefs2.putString("Earlyr","F");
        prefs2.putString("HighToLowr","F");
        prefs2.putString("LowToHighr","T");
        // Stored flight check marks from any earlier search are cleared for both lists, matching
        // the reset filter keys above.
        database.clearFlightChecks();
        database.clearFlightCheckReturns();
        emptyView = new EmptyStateView(this);
        onwardAirlines = new ArrayList<String>();
        returnAirlines = new ArrayList<String>();
        pendingAirlines = new ArrayList<String>();
        fareListView = (ExpandableListView) this.findViewById(R.id.exp_lstviw);
        listCommissionText = fareListView.findViewById(R.id.txt_comm);
        originText = (TextView) this.findViewById(R.id.rdt_org);
        destinationText = (TextView) this.findViewById(R.id.rdt_des);
        dateText = (TextView) this.findViewById(R.id.rdt_date);
        originText1 = (TextView) this.findViewById(R.id.rdt_org1);
        airlineText = (TextView) this.findViewById(R.id.rdt_des1);
        dateText2 = (TextView) this.findViewById(R.id.rdt_date2);
        loaderImage = (ImageView) findViewById(R.id.imgloader);
        imageView = (ImageView) findViewById(R.id.shreimg);

        Glide.with(this).load(R.drawable.loader_main).into(arrowImage);
        Glide.with(this).load(R.drawable.white_loader).into(loaderImage);
        flightCountView = (TextView) this.findViewById(R.id.txt_segment);
        departDateText = (TextView) this.findViewById(R.id.txt_d_date);

        relLayout = (RelativeLayout) this.findViewById(R.id.rel_1);
        titleLayout = (LinearLayout) this.findViewById(R.id.lnr_title);
        filterLayout = findViewById(R.id.fil_price);
        stopsFilterLayout = findViewById(R.id.fil_stops);
        airlineFilterLayout = findViewById(R.id.fil_airline);
        sortOptionsLayout = findViewById(R.id.fil_time);
        headerLayout = findViewById(R.id.lin_sort);
        emailLayout = findViewById(R.id.but_email);
        airlineLayout = findViewById(R.id.but_whtsapp);

        flightCountView.setTypeface(mediumFont);
        departDateText.setTypeface(headingFont);

        // The key was set to "Riya" just above, so the riya_flight_filter layout is the branch
        // taken here. The "Travrays" branch applies only if that value changes.
        if(prefs2.getString("APP-Name").equals("Travrays")){
            emptyView.setFilterLayout(R.layout.activity_flightfilter);}
        else if(prefs2.getString("APP-Name").equals("Riya")){
            emptyView.setFilterLayout(R.layout.riya_flight_filter);
        }

        // GST details entered for an earlier booking are wiped, so they don't carry over into this
        // search.
        prefs2.putString("GSTJsnObj","");
        prefs2.putString("GST-Entered","");
        prefs2.putString("GSTNumber","");
        prefs2.putString("GSTCompanyName","");
        prefs2.putString("GSTAddress","");
        prefs2.putString("GSTEmailID","");
        prefs2.putString("GSTMobileNumber","");
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // A tracking event for the round-trip special availability screen is sent once, on
        // creation.
        SplashscreenActivity.sendTrackingEvent("Airline RoundTrip Spl Availability","Availability","Search","Airline RoundTrip Spl Availability", FlightListSMPR.this);
        TextView dateTextView = (TextView) this.findViewById(R.id.txt_d_dategif);
        String date = prefs2.getString("fromdate");
        String date1 = prefs2.getString("todate");

        TextView dateTextView1 = (TextView) this.findViewById(R.id.txt_d_dates);

        dateTextView1.setTypeface(headingFont);
        // Search dates are stored as yyyyMMdd and displayed as "dd MMM". For example, 20240105 is
        // shown as "05 Jan".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date inputDate = inputFormat.parse(date);
            Date inputDate2 = inputFormat.parse(date1);
            System.out.println(inputDate);
            SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd MMM");
            String formattedDate = desiredDateFormat.format(inputDate);
            String formattedDate2 = desiredDateFormat.format(inputDate2);

            dateTextView.setText(formattedDate);
            dateTextView1.setText(formattedDate2);
            departDateText.setText(formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView txt_orgs_gif = (TextView) this.findViewById(R.id.txt_orgs_gif);
        TextView txt_dess_gif = (TextView) this.findViewById(R.id.txt_dess_gif);
        TextView passengertext = (TextView) this.findViewById(R.id.passenger);
        TextView passengergiftext = (TextView) this.findViewById(R.id.passengergif);
        txt_orgs_gif.setText(prefs2.getString("fromcity"));
        txt_dess_gif.setText(prefs2.getString("tocity"));
        // The traveller count is shown as stored, followed by " Traveller(s)". No number
        // formatting is applied.
        passengertext.setText(prefs2.getString("PCount") + " " + "Traveller(s)");
        passengergiftext.setText(prefs2.getString("PCount") + " " + "Traveller(s)");

        txt_orgs_gif.setTypeface(mediumFont);
        txt_dess_gif.setTypeface(mediumFont);
        passengertext.setTypeface(headingFont);
        passengergiftext.setTypeface(headingFont);
        dateTextView.setTypeface(headingFont);
        gifLayout = (LinearLayout) this.findViewById(R.id.gif_layout);
        noFlightLayout = (LinearLayout) this.findViewById(R.id.no_flight_layout);
        applyButton2 = (Button) this.findViewById(R.id.btn_modify_search);
        titleView = (TextView) this.findViewById(R.id.no_flightd_lwr);
        noFlightHeaderText = (TextView) this.findViewById(R.id.no_flightd_hdr);
        titleView.setTypeface(headingFont);
        noFlightHeaderText.setTypeface(boldFont2);
        applyButton2.setTypeface(mediumFont);
        applyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        checkBox2 = emptyView.findViewById(R.id.chk_commission);
        checkBox2.setText("Earnings");
        commissionText = this.findViewById(R.id.txt_commission);
        commissionText.setVisibility(View.GONE);
        fareLayout = findViewById(R.id.mainFilterLayout);
        searchButton = emptyView.findViewById(R.id.selectAll_filter);
        filterButton = emptyView.findViewById(R.id.selectFSC_filter);
        applyButton = emptyView.findViewById(R.id.selectLCC_filter);
        proceedButton = findViewById(R.id.btn_proceed);
        backImage = findViewById(R.id.frag_back);
        originLabel = this.findViewById(R.id.txt_orgs);
        destinationLabel = this.findViewById(R.id.txt_dess);
        passengerText = this.findViewById(R.id.passenger);
        flightCountText = findViewById(R.id.flightscount);
        fareSummaryText = findViewById(R.id.flightscount1);
        fareTotalText = findViewById(R.id.txt_FareTotal);
        destinationLabel = this.findViewById(R.id.txt_dess);
        returnArrowImage = findViewById(R.id.warrow);
        returnArrowImage12 = findViewById(R.id.warrows);
        originLabel.setTypeface(mediumFont);
        destinationLabel.setTypeface(mediumFont);
        fareTotalText.setTypeface(mediumFont);
        originText.setTypeface(mediumFont);
        destinationText.setTypeface(mediumFont);
        dateText.setTypeface(boldFont);
        originText1.setTypeface(mediumFont);
        airlineText.setTypeface(mediumFont);
        dateText2.setTypeface(boldFont);

        originText.setText(prefs2.getString("Worgin"));
        destinationText.setText(prefs2.getString("Wdes"));
        originText1.setText(prefs2.getString("Wdes"));
        airlineText.setText(prefs2.getString("Worgin"));
        passengerText.setTypeface(headingFont);
        flightCountText.setTypeface(headingFont);
        fareSummaryText.setTypeface(headingFont);
        directBox = emptyView.findViewById(R.id.zero_stops);
        oneStopCheckBox = emptyView.findViewById(R.id.one_stops);
        fareTypeBox3 = emptyView.findViewById(R.id.two_stops);
        airlineBox = emptyView.findViewById(R.id.two_plus_stops);
        recyclerView = findViewById(R.id.recycleViewContainer);
        // Fixed-size lists let the RecyclerView skip a relayout of itself whenever adapter
        // contents change.
        recyclerView.setHasFixedSize(true);

        flightRecyclerView = findViewById(R.id.recycleViewContainer1);
        flightRecyclerView.setHasFixedSize(true);

        firstLayoutManager = new LinearLayoutManager(this);
        returnLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(firstLayoutManager);
        // Neither list takes focus, so focus doesn't jump into a list when the screen opens.
        recyclerView.setFocusable(false);

        flightRecyclerView.setLayoutManager(returnLayoutManager);
        flightRecyclerView.setFocusable(false);

        firstFlightJsons = new ArrayList<String>();
        departureTimes = new ArrayList<String>();

        returnArrowImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
        returnArrowImage12.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mobile_arrow));
        assetManager = getAssets();
        flightListLayout = findViewById(R.id.mainFilterLayout1);
        prefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        String fsclccStatus = prefs.getString("fsclccStautus", null);
        directIndirectStatus = prefs.getString("strDirectIndirect", null);
        progressDialog2 = new Dialog(FlightListSMPR.this);
        // requestFeature must run on each dialog's window before content is set, or the no-title
        // request has no effect.
        progressDialog2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        popupDialog = progressDialog = new Dialog(FlightListSMPR.this);
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        createDialog = new Dialog(FlightListSMPR.this);
        createDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        checkBoxContainer = emptyView.findViewById(R.id.fscLccLayout);
        // The FSC/LCC checkbox row is shown only when the stored status is exactly "ALL" after
        // trimming. Any other value hides it. The key must already be stored, since its default
        // here is null.
        if (fsclccStatus.trim().equals("ALL")) {
            checkBoxContainer.setVisibility(View.VISIBLE);
        } else {
            checkBoxContainer.setVisibility(View.GONE);
        }

        // Runs after the filter views inside emptyView have been looked up, because the setup
        // works on that state.
        loadAnimations();

        addFab = findViewById(R.id.shareFab);
        createFab = findViewById(R.id.createFab);
        baseFab = findViewById(R.id.baseFloatingActionButton);
        bookFab = findViewById(R.id.Next);
        mapFab = findViewById(R.id.Previous);
        baseNavFab = findViewById(R.id.baseFloatingActionButtonNP);
        priceLayout = findViewById(R.id.shareLayout);
        createLayout = findViewById(R.id.createLayout);
        bottomLayout = findViewById(R.id.NextLayout);
        previousLayout = findViewById(R.id.PreviousLayout);

        addFab.setOnClickListener(this);
        createFab.setOnClickListener(this);
        baseFab.setOnClickListener(this);
        bookFab.setOnClickListener(this);
        mapFab.setOnClickListener(this);
        baseNavFab.setOnClickListener(this);

        proceedButton.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        stopsFilterLayout.setOnClickListener(this);
        airlineFilterLayout.setOnClickListener(this);
        sortOptionsLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);

        checkSpecialFare = checkBox = findViewById(R.id.txt_nafare_earnings);
        checkBox.setTypeface(headingFont);
        // Starts checked, so the earnings ("Y") variant is the default display. The listener only
        // fires on later changes.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling rebuilds both adapters with the "Y" or "N" flag over the same flight
                // lists. The return list gets its new adapter after the if/else, so both branches
                // share that step.
                if (isChecked) {
                    // A fresh empty halt-station list and bus array are passed on every rebuild.
                    // No state carries across toggles.
                    ArrayList<String> haltstation = new ArrayList<String>();
                    JSONArray busArray = new JSONArray();
                    adapter = new FlightListAdapter(flights, FlightListSMPR.this, assetManager, checkBox2,
                            "Y", progressDialog2, haltstation, busArray);
                    recyclerView.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(otherFlights, FlightListSMPR.this, assetManager, checkBox2,
                            "Y", progressDialog2, haltstation, busArray);
                } else {

                    ArrayList<String> haltstation = new ArrayList<String>();
                    JSONArray busArray = new JSONArray();
                    adapter = new FlightListAdapter(flights, FlightListSMPR.this, assetManager, checkBox2,
                            "N", progressDialog2, haltstation, busArray);
                    recyclerView.setAdapter(adapter);
                    adapter2 = new FlightAvailabilityAdapter(otherFlights, FlightListSMPR.this, assetManager, checkBox2,
                            "N", progressDialog2, haltstation, busArray);
                }

                flightRecyclerView.setAdapter(adapter2);
            }
        });

        String adddate = prefs2.getString("NxtDate");

        // Next/previous dates use yyyy-MM-dd, a different format from the yyyyMMdd search dates
        // above.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = dateFormat.format(calendar.getTime());

        ImageView next = findViewById(R.id.next);
        ImageView prev = findViewById(R.id.previous);
        try {
            // If NxtDate doesn't parse, the calendar keeps the current time, so date navigation
            // starts from today.
            departureDate = dateFormat.parse(adddate);
            calendar.setTime(departureDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar minDateCalendar = Calendar.getInstance();
        // Adding 0 days leaves this at today, which is the earliest allowed date.
        minDateCalendar.add(Calendar.DATE, 0);

        Calendar maxDateCalendar = Calendar.getInstance();
        // The latest allowed date is 365 days from today.
        maxDateCalendar.add(Calendar.DATE, 365);

        Calendar departureCalendar = Calendar.getInstance();
        try {
            departureCalendar.setTime(dateFormat.parse(adddate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        ViewGroup.MarginLayoutParams recyclerParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        ViewGroup.MarginLayoutParams returnRecyclerParams = (ViewGroup.MarginLayoutParams) flightRecyclerView.getLayoutParams();
        LinearLayout roundDetailsLayout = (LinearLayout) findViewById(R.id.round_detals);

        ViewGroup.MarginLayoutParams roundDetailsParams = (ViewGroup.MarginLayoutParams) roundDetailsLayout.getLayoutParams();
        filterLayout3 = filterLayout2 = (LinearLayout) findViewById(R.id.filter);
        roundDetailsLayout.setVisibility(View.VISIBLE);
        // The search URL comes from the "share" preferences and is null when it has never been
        // stored.
        searchUrl = prefs.getString("AIRURL", null);

        // Called once here on startup, and again after each onward or return row tap, to refresh
        // with the current selection.
        updateTotalFare();

        // An empty listener still makes the filter bar consume taps, so they don't fall through to
        // views underneath.
        filterLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        airlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WhatsApp sharing is blocked until the shared selection JSON holds at least one
                // flight.
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    Toast.makeText(FlightListSMPR.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    showWhatsappDialog();
                }
            }

        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email sharing needs at least one selected ref number. With none, only a toast is
                // shown.
                if (FlightAvailabilityAdapter.selectedRefNumbers.size() < 1) {
                    Toast.makeText(FlightListSMPR.this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
                } else {
                    String yrStr = FlightAvailabilityAdapter.selectedRefNumbers.toString();
                    String stTimes = yrStr.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();
                    // count the selected tokens by their separating commas
                    int text2 = 0, text2A = 0;
                    text2 = stTimes.length(); // total length of the string
                    for (int i = 0; i < text2; i++) {
                        char ch = stTimes.charAt(i);
                        if (ch == ',') {
                            text2A++;
                        }
                    }
                    // The final token has no trailing comma, hence the extra one. This runs only
                    // when at least one ref number is selected, thanks to the size check above.
                    text2A++;

                    String stTimes_4 = yrStr;
                    // The raw toString form is split here, so each piece still carries brackets
                    // and spaces. They are stripped again per token below.
                    String[] bh1 = stTimes_4.split(",");
                    JSONArray flightsArrays = new JSONArray();
                    for (int m = 0; m < text2A; m++) {
                        try {
                            JSONObject refNoObject = new JSONObject();
                            // Strips leftover brackets and spaces, so "[A" becomes "A" and " C]"
                            // becomes "C", before each ref number is wrapped as a {"Token": ...}
                            // object.
                            refNoObject.put("Token", bh1[m].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                            flightsArrays.put(refNoObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The built array is stored in the field before submitSelectedFlights runs,
                    // and the submission reads it from there.
                    flightsArray = flightsArrays;
                    showEmailDialog();

                }

            }
        });

        fareListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group marks results as present and resets filterCount to 0.
                // Collapsing only clears the flag.
                hasResults = true;
                System.out.println("ON Expand"+hasResults);
                filterCount = 0;
            }
        });

        fareListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                hasResults = false;
                System.out.println("ON Expand"+hasResults);
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving by the back image resets DateCount to "0". The bottom "modify search"
                // button goes back without doing this.
                prefs2.putString("DateCount","0");
                onBackPressed();
            }
        });

        homeButton = (Button) findViewById(R.id.btn_home);
        bookedHistoryButton = (Button) findViewById(R.id.btn_bookedhistory);
        accountBalanceButton = (Button) findViewById(R.id.btn_accountbalance);
        backButton = (Button) findViewById(R.id.btn_support);

        homeButton.setOnClickListener(this);
        bookedHistoryButton.setOnClickListener(this);
        accountBalanceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setBackgroundResource(R.drawable.selhome);
        // Home is marked as the selected bottom menu item, with its highlighted background and
        // index 0.
        selectedMenuIndex = 0;

        // FLO is stored like a list's toString, so the brackets are removed before splitting on
        // commas. Threadreturn2 and Threadreturn3 use "|" as their separator, which is converted
        // to commas first.
        String flightOptionsString = prefs2.getString("FLO").replace("[", "").replace("]", "");
        String allStopsString = prefs2.getString("Threadreturn2").replace("|", ",");
        String airlineOptionsString = prefs2.getString("Threadreturn3").replace("|", ",");
        flightIds = new ArrayList<String>();
        allStops = new ArrayList<String>();
        airlineOptions = new ArrayList<String>();

        // An empty stored string still splits into one element, so each list holds at least one
        // entry, possibly "".
        String[] flightOptionsArray = flightOptionsString.split(",");
        String[] allStopsArray = allStopsString.split(",");
        String[] airlineOptionsArray = airlineOptionsString.split(",");

        for (int i = 0; i < flightOptionsArray.length; i++) {
            flightIds.add(flightOptionsArray[i].trim());
        }
        for (int i = 0; i < allStopsArray.length; i++) {
            allStops.add(allStopsArray[i].trim());
        }

        for (int i = 0; i < airlineOptionsArray.length; i++) {
            airlineOptions.add(airlineOptionsArray[i].trim());

        }

        // The lists are created fresh and then cleared before resetFlightLists runs, so it always
        // starts from empty collections.
        flights = new ArrayList<>();
        otherFlights = new ArrayList<>();
        filteredFlights = new ArrayList<>();
        firstFlightJsons.clear();
        flights.clear();
        filteredFlights.clear();
        flightGroups.clear();
        flightMaps = new ArrayList<>();
        startFlightTasks();

        fareListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The tapped group index is stored before the task starts, because the task reads
                // selectedPosition.
                selectedPosition = groupPosition;
                // The filter task is started only when a connection is present. Otherwise a long
                // toast is shown.
                if (isInternetConnected()) {
                    new SelectFlightTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the child click unhandled here, so the list's default
                // handling still runs.
                return false;
            }

        });

        // When the fare list has no rows, the empty state is shown straight away.
        if (fareListView.getCount() == 0) {
            emptyView.showEmptyState();
        }

        // Tapping an onward flight row stores its fare details
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector only reports a completed single tap. Drags and flings over the list
            // therefore don't count as selecting a row.
            GestureDetector gestureDetector = new GestureDetector(FlightListSMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    String firstdata = null;
                    try {
                        // The row's adapter position is used as an index into firstFlightJsons.
                        // That list must stay in the same order as the onward adapter's rows, or
                        // the wrong option's JSON is read.
                        childCount = recyclerView.getChildAdapterPosition(rootView);
                        selectedPosition = childCount;
                        firstdata = firstFlightJsons.get(selectedPosition).trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        int sCount ;
                        // Both lists are cleared before refilling, so a new tap replaces the
                        // earlier selection's segments instead of appending to them.
                        onwardOrigins.clear();

                        onwardDestinations.clear();
                        JSONArray jsonArraysf = new JSONArray(firstdata);
                        sCount = jsonArraysf.length();
                        // Every segment of the chosen option is walked. The ref number, fares,
                        // times, baggage and fare description are overwritten on each pass, so the
                        // last segment's values are the ones kept. Origins and destinations are
                        // collected for all segments, in order.
                        for (int firstIndex = 0; firstIndex < sCount; firstIndex++) {
                            JSONObject flightObjectf = jsonArraysf.getJSONObject(firstIndex);
                            currentPage = flightObjectf.getString("RefNumber");
                            defaultChildren = flightObjectf.getString("GrossFare");
                            emptyTimeText = flightObjectf.getString("ArrivalDateTime");
                            // Baggage and fare description for the onward choice go to the "_1"
                            // keys. The return handler uses the "_2" keys.
                            prefs2.putString("CheckinBag_1",flightObjectf.getString("Baggage"));
                            prefs2.putString("FareTypeDescription_1",flightObjectf.getString("FareTypeDescription"));
                            departFareTotal = flightObjectf.getString("GrossFare");
                            String firstOrigin = flightObjectf.getString("Origin").trim();
                            String firstDestination = flightObjectf.getString("Destination").trim();
                            onwardOrigins.add(firstOrigin);
                            onwardDestinations.add(firstDestination);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // Keeps only the last five characters of the arrival time, so a value ending
                    // in "14:30" becomes "14:30". A value shorter than five characters is kept
                    // whole because the start index is clamped at 0.
                    emptyTimeText = emptyTimeText.substring(Math.max(emptyTimeText.length() - 5, 0));

                    updateTotalFare();
                }

                // Returning false means the touch is never consumed here, so the list still
                // scrolls and row views still get their own clicks.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Tapping a return flight row stores its fare details
        flightRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(FlightListSMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    String secondData = null;
                    try {
                        childCount = recyclerView.getChildAdapterPosition(rootView);
                        selectedPosition = childCount;
                        // The return row position indexes departureTimes, so that list must be
                        // ordered like the return adapter's rows.
                        secondData = departureTimes.get(selectedPosition).trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        int sCount2 ;
                        // Cleared first so the return origin and destination lists only ever
                        // describe the most recent tap.
                        returnOrigins.clear();

                        returnDestinations.clear();
                        JSONArray jsonArraysr = new JSONArray(secondData);
                        sCount2 = jsonArraysr.length();
                        // Same as the onward loop. The last segment wins for the scalar fields,
                        // and the origin and destination lists hold one entry per segment.
                        for (int firstIndex = 0; firstIndex < sCount2; firstIndex++) {
                            JSONObject flightObjectr = jsonArraysr.getJSONObject(firstIndex);
                            emptyStateText = flightObjectr.getString("RefNumber");
                            defaultAdults = flightObjectr.getString("GrossFare");
                            dateText3 = flightObjectr.getString("DepartureDateTime");
                            prefs2.putString("CheckinBag_2",flightObjectr.getString("Baggage"));
                            prefs2.putString("FareTypeDescription_2",flightObjectr.getString("FareTypeDescription"));
                            sortKey = flightObjectr.getString("GrossFare");
                            String firstOrigin = flightObjectr.getString("Origin").trim();
                            String firstDestination = flightObjectr.getString("Destination").trim();
                            returnOrigins.add(firstOrigin);
                            returnDestinations.add(firstDestination);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // Keeps only the last five characters of the return departure time. A value
                    // ending in "06:05" becomes "06:05", and Math.max keeps shorter values whole
                    // instead of throwing.
                    dateText3 = dateText3.substring(Math.max(dateText3.length() - 5, 0));

                    updateTotalFare();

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

    }// default max arr size = 100

    String searchKey = "";
    JSONObject outboundFlight;
    String fromCity2;
    RacDatabaseHelper databaseHelper;
    TextView textView;
    String travelDate;
    String departureCity = "";
    String departFareTotal = "";
    ArrayList<String> flightNumberList = new ArrayList<>();

    /**
     * Rebuilds the return-leg filters from filteredResult's "_FAvail" groups. The clear() calls
     * come first so a second call does not add to the earlier run's lists. Any missing key, parse
     * failure or null field jumps to the catch at the end, and every step after that point is
     * skipped.
     */
    public void loadFlightResults2() {
        returnStops.clear();
        airlineCategories2.clear();
        returnAirlines.clear();

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = prefs.getString("Fromcity", null);
        baseDestination = prefs.getString("Tocity", null);
        tripType = prefs.getString("TripType", null);

        try {
            JSONObject onwardResponse = parsedResponse;
            String statusResponse = onwardResponse.getString("ResultCode");
            JSONArray flightsArray = filteredResult.getJSONArray("_FAvail");
            String flightNumbers = "";
            String airlineNames = "";
            new StringBuilder().append("HAMZA").append(flightsArray.length());
            int listSize = new JSONArray(prefs2.getString("FLO-Length")).length();

            // Walks every segment of every group. Each segment adds one entry to returnStops, so
            // returnStops.size() is the total segment count, not the number of distinct stop
            // values.
            for (int i = 0; i < flightsArray.length(); i++) {
                JSONObject flightGroup = flightsArray.getJSONObject(i);
                JSONArray segmentsArray = flightGroup.getJSONArray("Flights");

                for (int j = 0; j < segmentsArray.length(); j++) {
                    JSONObject segment = segmentsArray.getJSONObject(j);
                    // Building string for onward flight numbers
                    flightNumbers = flightNumbers + segment.getString("FlightNumber") + "~";
                    airlineNames = airlineNames + segment.getString("AirlineName") + "~";
                    airlineCategories2.add(segment.getString("AirlineCategory"));

                    // returnStops is never de-duplicated, unlike onwardStops and
                    // airlineCategories2 below. The checkbox branches depend on that raw count.
                    returnStops.add(segment.getString("Stops"));

                }

            }

            // Round-trips through a HashSet to drop duplicates. List order afterwards follows the
            // set, not the response.
            Set<String> lhs = new HashSet<>();
            lhs.addAll(onwardStops);
            onwardStops.clear();
            onwardStops.addAll(lhs);
            new StringBuilder().append(onwardStops.size()).append("---").append(onwardStops.toString());

            Set<String> cty = new HashSet<>();
            cty.addAll(airlineCategories2);
            airlineCategories2.clear();
            airlineCategories2.addAll(cty);

            // Branches on segment count minus one. With 1 segment, only directBox stays usable.
            // With 2, one-stop is checked as well. With 3, fareTypeBox3 is added. With 4 or more,
            // all four boxes are checked. With 0 segments, none of these branches runs.
            if (returnStops.size() - 1 == 0) {
                new StringBuilder().append("").append(returnStops.toString());
                // When directIndirectStatus is "T", the other boxes are disabled. Otherwise they
                // are only made non-clickable, so they still draw as enabled.
                if (directIndirectStatus.equals("T")) {
                    directBox.setChecked(true);
                    directBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    fareTypeBox3.setEnabled(false);
                    airlineBox.setEnabled(false);
                } else {
                    directBox.setChecked(true);
                    directBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    fareTypeBox3.setClickable(false);
                    airlineBox.setClickable(false);
                }
            } else if (returnStops.size() - 1 == 1) {
                new StringBuilder().append("").append(onwardStops.toString());
                directBox.setChecked(true);
                directBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                fareTypeBox3.setClickable(false);
                airlineBox.setClickable(false);

            } else if (returnStops.size() - 1 == 2) {
                new StringBuilder().append("").append(onwardStops.toString());
                directBox.setChecked(true);
                directBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                fareTypeBox3.setClickable(true);
                fareTypeBox3.setChecked(true);
                airlineBox.setClickable(false);

            } else if (returnStops.size() - 1 > 2) {
                new StringBuilder().append("").append(onwardStops.toString());
                directBox.setChecked(true);
                directBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                fareTypeBox3.setClickable(true);
                fareTypeBox3.setChecked(true);
                airlineBox.setClickable(true);
                airlineBox.setChecked(true);
            }

            directBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        new StringBuilder().append("").append(onwardStops.toString());

                    }
                }
            });
            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        new StringBuilder().append("").append(onwardStops.toString());

                    }
                }
            });

            fareTypeBox3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        new StringBuilder().append("").append(onwardStops.toString());

                    }
                }
            });

            airlineBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {

                    }
                }
            });

            String airlineNames1 = airlineNames.toString();

            // split drops the trailing empty token left by the final "~". For example, "A~B~"
            // gives ["A", "B"].
            String[] flightNumbersData1 = airlineNames1.split("~");

            for (int i = 0; i < flightNumbersData1.length; i++) {

                returnAirlines2.add(flightNumbersData1[i]);
            }
            Set<String> lhs1 = new HashSet<>();
            lhs1.addAll(returnAirlines2);
            returnAirlines2.clear();
            returnAirlines2.addAll(lhs1);
            // List.toString() gives "[A, B]". Replacing the brackets and trimming turns it into
            // the comma-separated text "A, B" that is passed on. The first four arguments are
            // fixed strings.
            buildFlightList2("0", "1000000000", "0", "24", returnAirlines2.toString().trim().replace("[", " ").replace("]", " ").trim(), returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(), airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());
            String flightNumbersDataListObj = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim();
            // Splitting "A, B" on "," keeps the space after each comma, so every label after the
            // first starts with a space (" B"). Labels are later compared with equals, so that
            // space counts.
            String[] flightNumbersData2 = flightNumbersDataListObj.split(",");
            LinearLayout checkBoxLayout = new LinearLayout(this);
            checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
            // One checkbox per airline
            for (int i = 0; i < flightNumbersData2.length; i++) {
                // The array holds 100 boxes. A 101st airline throws
                // ArrayIndexOutOfBoundsException, which the outer catch absorbs, so no further
                // boxes are added.
                checkBoxContainer.removeView(airlineCheckBoxes[i]);
                airlineCheckBoxes[i] = new CheckBox(this);
                airlineCheckBoxes[i].setText(flightNumbersData2[i]);
                // Ids run from 100 upward, one per airline, in the order of flightNumbersData2.
                airlineCheckBoxes[i].setId(100 + i);
                airlineCheckBoxes[i].setChecked(true);
                // Every airline starts checked, so returnAirlines starts with one entry per box.
                returnAirlines.add(airlineCheckBoxes[i].getText().toString());
                checkBoxContainer.addView(airlineCheckBoxes[i]);

                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // The loop index is copied into a final local so the listener can capture it.
                final int index = i;

                airlineCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // returnAirlines2 is cleared on every toggle. After a check it holds only
                        // the box just checked, and after an uncheck it stays empty.
                        returnAirlines2.clear();
                        // Code to be executed when the CheckBox is checked or unchecked
                        if (isChecked) {

                            // A checked box is appended again even if its label is already listed.
                            // The same label can therefore appear more than once in
                            // returnAirlines.
                            returnAirlines.add(airlineCheckBoxes[index].getText().toString());
                            returnAirlines2.add(airlineCheckBoxes[index].getText().toString());
                            new StringBuilder().append("--").append(arrivalCity).append("--").append(defaultMinPriceOnward).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());

                            // Checking a box labelled "ALL" checks every box. Each of those
                            // setChecked calls fires this listener again for its own box.
                            if (airlineCheckBoxes[index].getText().equals("ALL")) {
                                for (int jk = 0; jk < flightNumbersData2.length; jk++) {
                                    airlineCheckBoxes[jk].setChecked(true);

                                }
                            }
                        } else {
                            // Unchecking any box clears box 0 when box 0 is "ALL". That call
                            // re-enters this listener for box 0.
                            if (airlineCheckBoxes[0].getText().equals("ALL")) {
                                airlineCheckBoxes[0].setChecked(false);

                            }
                            if (returnAirlines.size() > 0) {
                                // remove(Object) deletes only the first matching label, so a label
                                // added twice needs two removals.
                                returnAirlines.remove(airlineCheckBoxes[index].getText().toString());

                                new StringBuilder().append("--").append(arrivalCity).append("--").append(defaultMinPriceOnward).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                            } else {
                                new StringBuilder().append("--").append(arrivalCity).append("--").append(defaultMinPriceOnward).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                                // Shown only when returnAirlines is already empty at the moment a
                                // box is unchecked.
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("HAMZA").append(e);
        }

    }

    /**
     * Builds a modal alert with a fixed title and the given message. setCancelable(false) means it
     * closes only through OK. Sizes and padding are raw pixels, so they do not scale with screen
     * density.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        // The title row is a fixed 80 px high. The 80x80 view on the right only reserves space and
        // has no text.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Example Travel");
        title.setTextColor(getResources().getColor(R.color.red));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        TextView titleBorder = new TextView(this);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(80, 80);
        borderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBorder.setLayoutParams(borderParams);

        relativeLayout.addView(title);
        relativeLayout.addView(titleBorder);
        linearLayout.addView(relativeLayout);

        TextView messageText = new TextView(this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(messageParams);
        messageText.setPadding(40, 10, 40, 10);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(message);

        linearLayout.addView(messageText);
        builder.setView(linearLayout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a connection still
     * being set up counts as online. It returns false when there is no ConnectivityManager or no
     * network info.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {

            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED
                            || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Cancels the previous toast first so quick repeated messages replace each other instead of
     * queueing.
     */
    void showToast(String msg) {
        if (toast != null)
            toast.cancel();

        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Keeps the first fare for each distinct "GrossFare" string. Comparison is by exact text, so
     * "5400" and "5400.0" both stay. Order otherwise follows the input array.
     */
    public JSONArray removeDuplicateFares(JSONArray jsonArray) {
        JSONArray uniqueFaresArray = new JSONArray();
        ArrayList<String> uniqueFaresList = new ArrayList<>();

        try {
            List<JSONObject> faresList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Entries that are not JSON objects are skipped here, which can make faresList
                    // shorter than jsonArray.
                    faresList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The comparator always returns 0. Collections.sort is stable, so the list keeps its
            // input order.
            Collections.sort(faresList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    // every pair compares equal, so the original order is kept
                    Double Price1 = 0.0;
                    return Price1.compareTo(Price1);
                }
            });

            // Bounded by jsonArray.length(), not faresList.size(). An out-of-range get, or a fare
            // without "GrossFare", lands in the catch, and whatever was collected up to then is
            // returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!uniqueFaresList.contains(faresList.get(i).getString("GrossFare"))) {
                    uniqueFaresList.add(faresList.get(i).getString("GrossFare"));
                    uniqueFaresArray.put(faresList.get(i));
                }

            }
        } catch (Exception e) {
            new StringBuilder().append("SortFare-").append(e);
        }

        return uniqueFaresArray;
    }

    /**
     * Sends the chosen flight group for a fare check on a background thread. onPostExecute then
     * decides whether to open FareDetailsActivity or show a message.
     */
    public class SelectFlightTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightListSMPR.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boolean internet = isInternetConnected();
            // When offline, this only shows a toast and skips the loading dialog. doInBackground
            // still runs afterwards.
            if (!internet) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

                return;
            }
            progressDialog = LoadingDialog.create(FlightListSMPR.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);

            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // selectedPosition must index into flightGroups, and that group must be non-empty,
            // because element 0 is read directly.
            ArrayList<HashMap<String, String>> list = flightGroups.get(selectedPosition);
            int listSize = list.size();
            HashMap<String, String> firstData = list.get(0);
            HashMap<String, String> lastData = list.get(listSize - 1);
            String token = firstData.get("RefNumber");
            String journeytime = firstData.get("JourneyTime");
            SharedPreferences.Editor editor2 = prefs.edit();
            // The token is stored before the request is sent, so it is saved even when the request
            // fails. commit() writes synchronously, which is acceptable on this worker thread.
            editor2.putString("SelectedToken", token);
            editor2.commit();

            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            String adultCount = prefs.getString("Adult", null);
            String childCount = prefs.getString("Child", null);
            String infantCount = prefs.getString("Infant", null);
            String classType = prefs.getString("ClassType", null);
            String tripType = prefs.getString("TripType", null);
            String Terminalid = prefs.getString("Terminalid", null);
            String username = prefs.getString("Username", null);
            String fromCity = prefs.getString("Fromcity", null);
            String toCity = prefs.getString("Tocity", null);
            // Terminalid must be non-null and at least 12 characters long. This line is outside
            // the try, so a shorter or missing value throws out of doInBackground.
            String refferanceno = Terminalid.substring(0, 12);

            try {
            JSONObject object = new JSONObject();
            object.put("AGI", null);
            object.put("CID", prefs.getString("AgencyID", null));
            object.put("APP", "B2B");
            object.put("SID", "I");
            object.put("ENV", "B");
            object.put("TRI", null);
            object.put("UN", username);
            object.put("CORID", "");
            object.put("EMID", "");
            object.put("CTCTR", "");
            object.put("Group_ID", "");
            object.put("VER", appVersion);
            object.put("BID", prefs.getString("AgencyID", null));
            object.put("BTID", prefs.getString("TerminalID", null));
            object.put("AGTYP", prefs.getString("AgentType", null));
            object.put("BRID", prefs.getString("BranchID", null));
            object.put("IBRID", prefs.getString("BranchID", null));
            object.put("Platform", "B");
            object.put("ProjectID", prefs.getString("Product_code", null));
            object.put("UID", null);
            object.put("APPCurrency", prefs.getString("Currency", null));

            JSONObject segmnetDetails = new JSONObject();
            segmnetDetails.put("Adult", adultCount);
            segmnetDetails.put("Child", childCount);
            segmnetDetails.put("Infant", infantCount);
            segmnetDetails.put("AppType", "M");
            segmnetDetails.put("BaseDestination", toCity);
            segmnetDetails.put("BaseOrigin", fromCity);
            segmnetDetails.put("BookingType", "B2B");
            segmnetDetails.put("ClassType", classType);
            segmnetDetails.put("SegmentType", "D");
            segmnetDetails.put("RTSpecial", "");
            segmnetDetails.put("TripType", tripType);
            segmnetDetails.put("isroundtripspecial", false);

            JSONObject input = new JSONObject();
            input.put("AgentDetails", object);
            input.put("SegmnetDetails", segmnetDetails);
            input.put("Token", currentPage);
            input.put("Token1", emptyStateText);
            // These three flags come from prefs2, not from the "share" preferences used above.
            input.put("isStudentFare", prefs2.getString("IsStudent"));
            input.put("isArmyFare", prefs2.getString("IsArmaedForce"));
            input.put("isSnrCitizenFare", prefs2.getString("IsSeniorCitizen"));

            TravelApiClient apiCaller2 = new TravelApiClient(getApplicationContext());
            selectedFare = new JSONObject();
            selectedFare = apiCaller2.invokeHostCheck(input, searchKey);
            new StringBuilder().append("------111111111111-----").append(selectedFare);
            // If the call fails or a key is missing, the catches below swallow the error.
            // resultCode and the messages then keep whatever values they held before, which can be
            // null on the first run.
            resultCode = selectedFare.getString("ResultCode");
            errorMessage = selectedFare.getString("Error");
            alertMessage = selectedFare.getString("AlertMessage");

            JSONArray modifiedarray = selectedFare.getJSONArray("_MFlights");
            // resultArray holds only the de-duplicated fares, in the order the response gave them.
            resultArray = removeDuplicateFares(modifiedarray);

            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (NullPointerException np) {
            }

            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // cancel() is called even when onPreExecute returned early without showing this
            // dialog.
            progressDialog.cancel();
            try {
                // progressDialog2 must be set before this task runs. A null value goes to the
                // NullPointerException handler and shows the connection error.
                progressDialog2.dismiss();
                new StringBuilder().append("==").append(resultCode);

                // "1" is success, "2" shows both messages, and any other code shows only the error
                // text. A null resultCode ends up in the connection-error dialog.
                if (resultCode.equals("1")) {
                    // store the selected fare details for the session
                    SharedPreferences.Editor editor = prefs.edit();
                    // The whole response is saved so the next screen can read it from preferences.
                    editor.putString("SelectedFlights", selectedFare.toString());
                    new StringBuilder().append("------111111111111-----").append(selectedFare);
                    editor.commit();

                    JSONObject firstObj = new JSONObject();
                    // Requires at least one fare. On an empty array, getJSONObject throws
                    // JSONException, which is only printed, and nothing is shown to the user.
                    firstObj = resultArray.getJSONObject(0);
                    String departureFirstFare = firstObj.getString("GrossFare");
                    // A fare such as "5400.00|120" keeps only the part before the first "|",
                    // giving "5400.00". split takes a regex, so the pipe has to be escaped.
                    if (departureFirstFare.contains("|")) {
                        String[] departureFirstFare1 = departureFirstFare.split("\\|");
                        departureFirstFare = departureFirstFare1[0];
                    }
                    new StringBuilder().append("").append(departureFirstFare);
                    Double departFareOneWay2 = Double.valueOf(departureFirstFare);
                    // departFareTotal and sortKey must parse as numbers. An empty or non-numeric
                    // value throws NumberFormatException, which neither catch handles.
                    Double departFareOneWay3 = Double.valueOf(departFareTotal);

                    JSONObject lastObj = new JSONObject();
                    lastObj = resultArray.getJSONObject(resultArray.length() - 1);
                    String departureLastFare = lastObj.getString("GrossFare");
                    if (departureLastFare.contains("|")) {
                        String[] departureFirstFare1 = departureLastFare.split("\\|");
                        departureLastFare = departureFirstFare1[0];
                    }
                    new StringBuilder().append("").append(departureLastFare);
                    Double departFareOneWay1 = Double.valueOf(departureLastFare);
                    Double depkey = Double.valueOf(sortKey);
                    Locale locale = new Locale("en", "IN");
                    Format format = NumberFormat.getCurrencyInstance(locale);
                    format.format(departFareOneWay2);
                    format.format(departFareOneWay3);
                    format.format(departFareOneWay1);
                    format.format(depkey);
                    // A non-empty alert always wins and shows both messages. FareDetailsActivity
                    // opens only when both the alert and the error are empty.
                    if (!alertMessage.isEmpty()) {
                        showAlertPopup(errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
                    } else if (errorMessage.isEmpty()) {

                        Intent i = new Intent(FlightListSMPR.this, FareDetailsActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } else {
                        showAlertPopup(errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
                    }
                } else if (resultCode.equals("2")) {
                    progressDialog2.dismiss();
                    showAlertPopup(errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
                } else {
                    progressDialog2.dismiss();
                    showAlertPopup(errorMessage, "Information");
                }
            } catch (NullPointerException np) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    String destinationCity;
    String errorMessage2;

    /**
     * Builds the availability request from saved preferences, sends it off the UI thread, and
     * stores the reply's result code, error text and flight count in fields.
     */

    /**
     * Runs a flight search and, in onPostExecute, builds the result list from fields the activity
     * already holds (flights2, connectingFlights, durationArray), so those must be filled before
     * this task finishes. resultCode2 and flightCount are read as doInBackground set them; if
     * either is null the outer NullPointerException handler shows the "Unable to connect" dialog
     * instead of a list.
     */
    public class FlightSearchTask extends AsyncTask<String, Integer, String> {
        String resultCode2 = "", flightCount; // this search's own result: the other search runs at the same time

        @Override
        protected String doInBackground(String... params) {

            try {

                JSONObject jsonObjAVR;
                JSONArray jArAVR;

                new JSONObject();
                jArAVR = new JSONArray();

                String mstr_AgentCat = "FFFFFFFFFF"+prefs2.getString("AIRCODE");
                //Thread key
                JSONObject fsObj = new JSONObject();

                
                String thread_Key = prefs2.getString("Threadkey");
                // Pipe separators in the stored thread key are sent as commas in the CAT field.
                thread_Key = thread_Key.replace("|",",");
                destinationCity = prefs2.getString("triptypes");
                fromCity2 = prefs2.getString("fromcity");
                toCity2 = prefs2.getString("tocity");
                apiAction = prefs2.getString("psgclass");
                toDate = prefs2.getString("todate");
                nextDate = prefs2.getString("NxtDate");

                // Dashes are stripped so the date goes out as plain digits, e.g. "2024-05-01"
                // becomes "20240501".
                nextDate = nextDate.replace("-","");

                jsonObjAVR = new JSONObject();
                jsonObjAVR.put("DSN",fromCity2);
                jsonObjAVR.put("ASN",toCity2);
                jsonObjAVR.put("FLD",nextDate);
                jsonObjAVR.put("FCO", apiAction);
                jsonObjAVR.put("FTE","N");
                jsonObjAVR.put("isStudentFare",prefs2.getString("IsStudent"));
                jsonObjAVR.put("isArmyFare",prefs2.getString("IsArmaedForce"));
                jsonObjAVR.put("isSnrCitizenFare",prefs2.getString("IsSeniorCitizen"));
                jArAVR.put(jsonObjAVR);

                // AGD, PSG and FLO must be stored as JSON text; a missing or malformed value
                // throws here and no request is sent.
                JSONObject agdObject = new JSONObject(prefs2.getString("AGD"));
                JSONObject psgObject = new JSONObject(prefs2.getString("PSG"));
                JSONArray floObject = new JSONArray(prefs2.getString("FLO"));
                // The ids are rebuilt from the list's toString form, so each id must be valid JSON
                // on its own; bare non-numeric text makes this throw JSONException and ends the
                // task.
                JSONArray jarray = new JSONArray(flightIds.toString());

                fsObj.put("CAT", thread_Key);
                fsObj.put("AGD", agdObject);
                fsObj.put("AVR", jArAVR);
                fsObj.put("PSG", psgObject);
                fsObj.put("CYC", "INR");
                fsObj.put("FLO", jarray);
                fsObj.put("TRP", "O");
                fsObj.put("SEG", "I");
                fsObj.put("HOS", "false");
                fsObj.put("MRF", "false");
                fsObj.put("Stock", "1A");
                fsObj.put("WTL", "false");
                fsObj.put("DSC", "false");
                fsObj.put("DCF", "N");
                fsObj.put("CMF", "Y");
                fsObj.put("Paxfare","false");
                fsObj.put("DFT", prefs2.getString("strSendDirectFlight"));
                String lcc_fsc= prefs2.getString("strSendFscLcc");
                // "ALL" means no carrier-type filter, so FCG is sent as null; JSONObject.put with
                // a null value removes the key, so FCG is left out of the request.
                if(lcc_fsc.equals("ALL")){
                    lcc_fsc = null;
                }
                fsObj.put("FCG", lcc_fsc);

                JSONArray credArray = new JSONArray();
                JSONObject cred = new JSONObject();
                cred.put("UserName", prefs.getString("Username", null));
                cred.put("UserID", prefs.getString("Username", null));
                cred.put("Password", prefs.getString("Password", null));
                cred.put("IP", "");
                cred.put("SeqID", "");
                cred.put("TerminalType","M");
                credArray.put(cred);

                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());

                // Starts empty so that a skipped call (no connection) or a swallowed
                // NullPointerException falls through to the "no response" branch below.
                responseJson2 = new JSONObject();
                if (isInternetConnected()) {
                    try{
                        responseJson2 = travelApiClient.invokeAvailability(fsObj,searchKey);
                    }catch (NullPointerException n){
                    }
                }else{
                    // Toasts must be shown from the UI thread
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"Internet connection has been disconnected...",Toast.LENGTH_SHORT).show());
                }

                // An empty object means no usable reply; in that case the result fields are not
                // set.
                if (responseJson2.length() == 0) {

                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"No response from server, please try again.",Toast.LENGTH_SHORT).show());

                } else {

                    //	Error Data
                    resultCode2 = responseJson2.getString("ResultCode");
                    errorMessage2 = responseJson2.getString("Error");

                    // ResultCode, Error and _FAvail are all required; if any is missing, a
                    // JSONException is thrown and the later fields are not set.
                    flightCount = responseJson2.getString("_FAvail").trim();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Results are passed back only through fields, never through the return
            // value.
            return null;
        }

        /**
         * Runs on the UI thread. resultCode2 "1" takes the success path, which also refreshes date
         * labels and filter bounds; any other code skips those and only rebuilds the list from
         * whatever arrays are still held.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Set before every branch, so each isReturnTrip.equals(true) check below always
                // passes here; the list rebuild therefore runs on both paths.
                isReturnTrip = true;
                bannerLayout.setVisibility(View.GONE);
                // resultCode2.equals is called on the field itself, so a null code throws
                // NullPointerException and lands in the server-error dialog at the end.
                if (resultCode2.equals("1")) {
                    // An empty result comes back as the literal text "[]"; any other text,
                    // including whitespace around the brackets, is treated as having flights.
                    if (flightCount.equals("[]")) {
                        showMessageDialog("No Flights Found");
                        // The date check keys are cleared here and again after this if/else, so
                        // they are always blank once a "1" response is handled.
                        sessionStorage.putString("FromDateChk", "");
                        sessionStorage.putString("ToDateChk", "");
                    } else {
                        prefs.edit();
                        prefs = getSharedPreferences("share", MODE_PRIVATE);
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String responseJsonString2 = responseJson2.toString();
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        try {
                            // The response is parsed again from its string form, so parsedResponse
                            // and flights2 do not share objects with responseJson2. A missing
                            // "_FAvail" key is swallowed by the empty catch and flights2 keeps its
                            // earlier value.
                            parsedResponse = new JSONObject(responseJsonString2);
                            flightsArray2 = parsedResponse.getJSONArray("_FAvail");
                            flights2 = parsedResponse.getJSONArray("_FAvail");
                            responseJson.put("_FAvail", flights2);
                            responseJson.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(flights2.length());
                        } catch (JSONException e) {
                        }
                        loadFlightResults();

                        try {
                            // The stored dates use the yyyyMMdd form; for example "20240315" is
                            // shown as "15 Mar 2024". A parse failure only prints the stack trace,
                            // leaving departDate and currency as they were, possibly null.
                            String strDate = sessionStorage.getString("fromdate");
                            String strDate2 = sessionStorage.getString("todate");
                            DateFormat inputFormatterDateEighth = new SimpleDateFormat("yyyyMMdd");

                            Date datetime;

                            try {
                                datetime = inputFormatterDateEighth.parse(strDate);
                                Date datetime2 = inputFormatterDateEighth.parse(strDate2);

                                System.out.println(datetime);
                                DateFormat outputFormatterDateEighth = new SimpleDateFormat("dd MMM yyyy");
                                String datestr = outputFormatterDateEighth.format(datetime);
                                String datestr2 = outputFormatterDateEighth.format(datetime2);
                                departDate = datestr;
                                // currency receives the formatted return date, not a currency
                                // code; code reading this field gets a date string.
                                currency = datestr2;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            prefs = getSharedPreferences("share", MODE_PRIVATE);
                            fromCity = prefs.getString("Fromcity", null);
                            toCity = prefs.getString("Tocity", null);
                            new StringBuilder().append("-----------------").append(toCity);
                            new StringBuilder().append("-----------------").append(departDate);

                            // If TripType is missing, getString returns null and equals throws
                            // here; the broad catch below takes it, so the header, date and
                            // traveller labels stay unchanged.
                            if (prefs.getString("TripType", null).equals("O")) {
                                flightCountView.setText(fromCity + "-" + toCity);
                                originLabel.setText(sessionStorage.getString("Worgin"));
                                destinationLabel.setText(sessionStorage.getString("Wdes"));
                                // substring(0, 11) keeps exactly the "dd MMM yyyy" text, such as
                                // "15 Mar 2024", and throws if departDate is shorter than 11
                                // characters.
                                sessionStorage.putString("depdate", departDate.substring(0, 11));
                                passengerText.setText(sessionStorage.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(sessionStorage.getString("PCount"));
                            } else {
                                flightCountView.setText(fromCity + "-" + toCity + "-" + fromCity);
                                SharedPreferences.Editor editd = prefs.edit();
                                // The round trip stores depdate twice: in the "share" preferences
                                // here with commit(), which writes synchronously, and in
                                // sessionStorage a few lines down.
                                editd.putString("depdate", departDate.substring(0, 11));
                                editd.commit();

                                // Splitting "15 Mar 2024" on the space gives day and month, so the
                                // label reads "15 Mar"; with fewer than two parts, index 1 throws
                                // into the catch below.
                                String[] cvnever = departDate.split("\\ ");
                                dateText.setText(cvnever[0] + " " + cvnever[1]);

                                // substring(4) drops the first four characters, and the next lines
                                // also drop the last five; the value must be at least nine
                                // characters long or a StringIndexOutOfBoundsException goes to the
                                // catch.
                                String new32Date = sessionStorage.getString("ToDatesy").substring(4);
                                new StringBuilder().append("11").append(new32Date.substring(0, new32Date.length() - 5));
                                dateText2.setText(new32Date.substring(0, new32Date.length() - 5));
                                sessionStorage.putString("depdate", departDate.substring(0, 11));
                                originLabel.setText(sessionStorage.getString("Worgin"));
                                destinationLabel.setText(sessionStorage.getString("Wdes"));
                                passengerText.setText(sessionStorage.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(sessionStorage.getString("PCount"));
                            }
                        } catch (Exception nullPointerException) {
                            System.out.println("SharedPref--NullpointEception--" + nullPointerException.toString());
                            new StringBuilder().append("-------3333").append(nullPointerException);
                        }

                        // The filter boxes start at the gross fares of the first and last flights
                        // and a full 0 to 23 hour range; firstGrossFare and lastGrossFare must be
                        // set by loadFlightResults above, and a null shows as "null" through
                        // String.valueOf.
                        EditText txtMinimumAmt = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText txtMaximumAmt = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText txtMinimumSelectedTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText txtMaximumSelectedTime = (EditText) findViewById(R.id.edtMaximumTime);

                        txtMinimumAmt.setText(String.valueOf(firstGrossFare));
                        txtMaximumAmt.setText(String.valueOf(lastGrossFare));
                        txtMinimumSelectedTime.setText("0");
                        txtMaximumSelectedTime.setText("23");

                        fareRules = firstGrossFare;
                        filterB = lastGrossFare;
                        // The time filter bounds come from the minDepartureTime2 and
                        // maxDepartureTime fields, not the "0" and "23" shown in the boxes, so the
                        // filter state and the visible text may differ.
                        filterMinTime = minDepartureTime2;
                        filterMaxTime = maxDepartureTime;

                        defaultMinPriceOnward = String.valueOf(fareRules);
                        arrivalCity = String.valueOf(filterB);
                        dateFrom = String.valueOf(filterMinTime);
                        dateTo = String.valueOf(filterMaxTime);

                        new StringBuilder().append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                    }

                    sessionStorage.putString("FromDateChk", "");
                    sessionStorage.putString("ToDateChk", "");

                    try {
                        if (isReturnTrip.equals(true)) {
                            // The non-short-circuit & evaluates both sides, so a null isExpanded
                            // throws NullPointerException here even when isReturnTrip is true; the
                            // inner catch takes it and the list is not rebuilt.
                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {
                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            if (isExpanded.equals(true) & isReturnTrip.equals(true)) {
                                defaultChildren = "0";
                                currentPage = null;
                                // The onward pick goes back to fare "0" with no token before
                                // the new list is shown, so an old pick is not reused.
                                updateTotalFare();
                            }
                            progressBar.setVisibility(View.GONE);

                            // Collect all result arrays into one list, then sort it by fare
                            JSONArray arrayObject2 = new JSONArray();

                            // Direct, connecting and duration results are appended in that order
                            // into one array. Each getJSONObject throws JSONException if an
                            // element is not an object, which cancels the whole rebuild through
                            // the catch below.
                            if (flights2.length() != 0) {
                                for (int i = 0; i < flights2.length(); i++) {
                                    new StringBuilder().append("").append(flights2.getJSONObject(i));
                                    arrayObject2.put(flights2.getJSONObject(i));
                                }

                            }

                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    new StringBuilder().append("").append(connectingFlights.getJSONObject(i));
                                    arrayObject2.put(connectingFlights.getJSONObject(i));
                                }

                            }

                            if (durationArray.length() != 0) {
                                for (int i = 0; i < durationArray.length(); i++) {
                                    new StringBuilder().append("").append(durationArray.getJSONObject(i));
                                    arrayObject2.put(durationArray.getJSONObject(i));
                                }

                            }

                            new StringBuilder().append("  ").append(flights2.length());
                            new StringBuilder().append("  ").append(availableFlights.length());

                            // The empty layout depends on flights2 and availableFlights, not on
                            // the combined array, so connecting or duration entries alone still
                            // show the error panel.
                            if ((flights2.length() == 0) & (availableFlights.length() == 0)) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                noFlightLayout.setVisibility(View.VISIBLE);
                            }
                            responseJson.put("_FAvail", arrayObject2);
                            JSONArray resultsarray2 = responseJson.getJSONArray("_FAvail");

                            new StringBuilder().append("").append(resultsarray2.length());
                            new StringBuilder().append("").append(resultsarray2.toString());

                            // The combined list is sorted, then responseJson is replaced with a
                            // fresh object holding only "_FAvail". Any other keys put into
                            // responseJson earlier are lost before refreshFlightResults reads it.
                            JSONArray sortedArray = sortByFare(arrayObject2);
                            responseJson = new JSONObject();
                            responseJson.put("_FAvail", sortedArray);

                            refreshFlightResults();
                        }
                    } catch (Exception e) {
                        new StringBuilder().append("").append(e);
                        new StringBuilder().append("-------3333").append(e);
                    }

                } else {
                    // Non-"1" codes still rebuild and sort the list from the arrays the activity
                    // already holds, so results from an earlier search can be shown again.
                    fscFlag = true;
                    new StringBuilder().append("--TRUE--").append(fscFlag);

                    try {
                        if (isReturnTrip.equals(true)) {
                            progressBar.setVisibility(View.GONE);
                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {
                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            // Unlike the success path, paging is reset here without checking
                            // isExpanded, though the loader swap above still needs a non-null
                            // isExpanded.
                            if (isReturnTrip.equals(true)) {
                                defaultChildren = "0";
                                currentPage = null;
                                updateTotalFare();
                            }

                            // Collect all result arrays into one list, then sort it by fare
                            JSONArray arrayObject2 = new JSONArray();

                            if (flights2.length() != 0) {
                                for (int i = 0; i < flights2.length(); i++) {
                                    new StringBuilder().append("").append(flights2.getJSONObject(i));
                                    arrayObject2.put(flights2.getJSONObject(i));
                                }

                            }

                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    new StringBuilder().append("").append(connectingFlights.getJSONObject(i));
                                    arrayObject2.put(connectingFlights.getJSONObject(i));
                                }

                            }

                            if (durationArray.length() != 0) {
                                for (int i = 0; i < durationArray.length(); i++) {
                                    new StringBuilder().append("").append(durationArray.getJSONObject(i));
                                    arrayObject2.put(durationArray.getJSONObject(i));
                                }

                            }

                            // The same empty check runs twice in this branch; both set the same
                            // visibility, so the second has no further effect.
                            if ((flights2.length() == 0) & (availableFlights.length() == 0)) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                noFlightLayout.setVisibility(View.VISIBLE);
                            }
                            new StringBuilder().append("  ").append(flights2.length());
                            new StringBuilder().append("  ").append(availableFlights.length());

                            if ((flights2.length() == 0) & (availableFlights.length() == 0)) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                noFlightLayout.setVisibility(View.VISIBLE);
                            }
                            responseJson.put("_FAvail", arrayObject2);
                            JSONArray resultsarray2 = responseJson.getJSONArray("_FAvail");

                            new StringBuilder().append("").append(resultsarray2.length());
                            new StringBuilder().append("").append(resultsarray2.toString());

                            JSONArray sortedArray = sortByFare(arrayObject2);

                            new StringBuilder().append("").append(sortedArray.toString());

                            responseJson = new JSONObject();
                            responseJson.put("_FAvail", sortedArray);

                            refreshFlightResults();

                        }
                    } catch (Exception e) {
                        new StringBuilder().append("").append(e);
                        new StringBuilder().append("-------3333").append(e);
                    }
                }

            } catch (NullPointerException nullPointerException) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(nullPointerException.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The toast only warns. The task is not cancelled, so doInBackground still runs
            // without a connection.
            if (!isInternetConnected()) {

                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }

        }
    }
    String statusMsg;
    String stops = "";
    String currentPage = "0";
    JSONArray flights2 = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
        String searchTripType;
    String selectedMinFare;
    String selectedMaxFare;
    String minPriceFilter = "";
    String maxPriceFilter = "";
    TextView emptyStateText2;
    JSONArray connectingFlights2 = new JSONArray();

    public class SearchFlightsTask extends AsyncTask<String, Integer, String> {
        String resultCode2 = "", flightCount; // this search's own result: the other search runs at the same time

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONArray cro2;
            try {
                JSONObject fro = new JSONObject();
                cro2 = new JSONArray();
                // The AIRCODE preference gets a fixed prefix here, but the resulting value is not
                // used later in this method.
                String Aircode = "FFFFFFFFFF" + prefs2.getString("AIRCODE");
                JSONObject jsonObject33 = new JSONObject();
                String strCat1 = prefs2.getString("Threadkey").replace("|", ",");
                searchTripType = prefs2.getString("triptypes");
                fromCity2 = prefs2.getString("fromcity");
                toCity2 = prefs2.getString("tocity");
                apiAction = prefs2.getString("psgclass");
                toDate = prefs2.getString("todate");
                // Hyphens are removed from the next date, so a value such as 2024-05-01 is stored
                // as 20240501.
                nextDate = prefs2.getString("NxtDate").replace("-", "");
                JSONObject jsonFLD = new JSONObject();
                // DSN takes toCity2 and ASN takes fromCity2; this pairing is what the availability
                // request receives, so swapping them changes the route that is searched.
                jsonFLD.put("DSN", toCity2);
                jsonFLD.put("ASN", fromCity2);
                jsonFLD.put("FLD", toDate);
                jsonFLD.put("FCO", apiAction);
                jsonFLD.put("FTE", "N");
                jsonFLD.put("isStudentFare", prefs2.getString("IsStudent"));
                jsonFLD.put("isArmyFare", prefs2.getString("IsArmaedForce"));
                jsonFLD.put("isSnrCitizenFare", prefs2.getString("IsSeniorCitizen"));
                cro2.put(jsonFLD);
                // AGD, PSG and FLO must hold valid JSON in the preference store; a parse failure
                // throws JSONException and skips the request, leaving outboundFlight as it was.
                JSONObject jsonObject22 = new JSONObject(prefs2.getString("AGD"));
                JSONObject jsonObject44 = new JSONObject(prefs2.getString("PSG"));
                JSONArray jsonObject55 = new JSONArray(prefs2.getString("FLO"));
                // flightIds is turned into a JSON array through its toString form, so every id has
                // to parse as a JSON value in that list text.
                JSONArray FLo = new JSONArray(flightIds.toString());
                jsonObject33.put("CAT", strCat1);
                jsonObject33.put("AGD", jsonObject22);
                jsonObject33.put("AVR", cro2);
                jsonObject33.put("PSG", jsonObject44);
                jsonObject33.put("CYC", "INR");
                jsonObject33.put("FLO", FLo);
                jsonObject33.put("TRP", "O");
                jsonObject33.put("SEG", "I");
                jsonObject33.put("HOS", "false");
                jsonObject33.put("MRF", "false");
                jsonObject33.put("Stock", "1A");
                jsonObject33.put("WTL", "false");
                jsonObject33.put("DSC", "false");
                jsonObject33.put("DCF", "N");
                jsonObject33.put("CMF", "Y");
                jsonObject33.put("Paxfare", "false");
                jsonObject33.put("DFT", prefs2.getString("strSendDirectFlight"));
                String strSendFscLcc = prefs2.getString("strSendFscLcc");
                // "ALL" sends FCG as null, and JSONObject.put with a null value removes the key,
                // so the request then has no FCG field at all.
                jsonObject33.put("FCG", strSendFscLcc.equals("ALL") ? null : strSendFscLcc);
                JSONArray jsonObject66 = new JSONArray();
                JSONObject jsonObject7 = new JSONObject();
                jsonObject7.put("UserName", prefs.getString("Username", null));
                jsonObject7.put("UserID", prefs.getString("Username", null));
                jsonObject7.put("Password", prefs.getString("Password", null));
                jsonObject7.put("IP", "");
                jsonObject7.put("SeqID", "");
                jsonObject7.put("TerminalType", "M");
                jsonObject66.put(jsonObject7);
                TravelApiClient apiClient1 = new TravelApiClient(getApplicationContext());
                outboundFlight = new JSONObject();
                // Connectivity is checked again here because it may have dropped since
                // onPreExecute ran; with no connection the response stays an empty object.
                if (isInternetConnected()) {
                    try {
                        outboundFlight = apiClient1.invokeAvailability(jsonObject33, searchKey);
                    } catch (NullPointerException e) {
                        // The response stays empty and is reported below
                    }
                } else {
                    // Toasts have to be shown on the UI thread, and doInBackground runs on a
                    // worker thread.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }

                // An empty object means no request was made, the client returned nothing, or the
                // call threw NullPointerException; in every such case resultCode2, errorMessage2
                // and flightCount are not set.
                if (outboundFlight.length() == 0) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {

                    resultCode2 = outboundFlight.getString("ResultCode");
                    errorMessage2 = outboundFlight.getString("Error");
                    // The flight list is read here only as trimmed text, so onPostExecute can tell
                    // an empty list by the literal "[]".
                    flightCount = outboundFlight.getString("_FAvail").trim();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Results reach onPostExecute only through the fields set above, because the
            // return value is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            try {
                // isExpanded is set to true on every run, so every branch below that tests it is
                // always taken.
                isExpanded = true;
                bannerLayout.setVisibility(View.GONE);
                // resultCode2 stays "" when the response was empty or the request never ran, so
                // the else branch below is taken.
                if (resultCode2.equals("1")) {
                    // The "[]" test relies on the JSON text form of an empty array, so whitespace
                    // inside the brackets would count as a list with flights.
                    if (flightCount.equals("[]")) {
                        showMessageDialog("No Flights Found");
                        prefs2.putString("FromDateChk", "");
                        prefs2.putString("ToDateChk", "");
                    } else {
                        prefs.edit();
                        // The store is re-bound to the "share" file before reading Fromcity,
                        // Tocity and TripType.
                        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String response = outboundFlight.toString();
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        try {
                            parsedResponse = new JSONObject(response);
                            // fareOptions and availableFlights take the same array from the parsed
                            // copy of the response, and filteredResult starts out holding it.
                            fareOptions = parsedResponse.getJSONArray("_FAvail");
                            availableFlights = parsedResponse.getJSONArray("_FAvail");
                            filteredResult.put("_FAvail", availableFlights);
                            filteredResult.getJSONArray("_FAvail");
                        } catch (JSONException e) {
                            // A malformed flight list leaves the previous results in place
                        }
                        // The fare and time bounds have to be computed before the fields below are
                        // filled from firstGrossFare, lastGrossFare and the departure bounds.
                        populateFilterOptions();
                        TextView minAmountView = (EditText) findViewById(R.id.edtMinimumAmt);
                        TextView maxAmountView = (EditText) findViewById(R.id.edtMaximumAmt);
                        TextView minTimeView = (EditText) findViewById(R.id.edtMinimumTime);
                        TextView maxTimeView = (EditText) findViewById(R.id.edtMaximumTime);
                        minAmountView.setText(String.valueOf(firstGrossFare));
                        maxAmountView.setText(String.valueOf(lastGrossFare));
                        // The hour boxes are reset to the full 0 to 23 range, while minMinutes and
                        // maxMinutes take the computed departure bounds.
                        minTimeView.setText("0");
                        maxTimeView.setText("23");
                        selectedMinFare = firstGrossFare2;
                        selectedMaxFare = lastGrossFare2;
                        minMinutes = minDepartureTime;
                        maxMinutes = destinationAirport;
                        minPriceFilter = String.valueOf(firstGrossFare);
                        maxPriceFilter = String.valueOf(lastGrossFare);
                        earliestDeparture = String.valueOf(minMinutes);
                        latestDeparture = String.valueOf(maxMinutes);
                        String appliedFilters = minPriceFilter + "--" + maxPriceFilter + "--" + earliestDeparture
                                + "--" + latestDeparture + "--" + returnAirlines.toString();
                    }
                    // The date check keys are cleared in both cases, whether or not flights were
                    // found.
                    prefs2.putString("FromDateChk", "");
                    prefs2.putString("ToDateChk", "");
                    try {
                        if (isExpanded.equals(true)) {

                            // The non-short-circuit & still evaluates both sides, so a null
                            // isReturnTrip throws NullPointerException here just as && would.
                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {

                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            if (isExpanded.equals(true)) {
                                defaultAdults = "0";
                                emptyStateText = null;
                                updateTotalFare();
                            }
                            progressBar.setVisibility(View.GONE);
                            JSONArray allResponces = new JSONArray();

                            // Direct, connecting and airline arrays are combined in that order
                            // before sorting; the sort decides the final display order.
                            if (availableFlights.length() != 0) {
                                for (int i = 0; i < availableFlights.length(); i++) {

                                    allResponces.put(availableFlights.getJSONObject(i));

                                }
                            }
                            if (connectingFlights2.length() != 0) {
                                for (int i = 0; i < connectingFlights2.length(); i++) {

                                    allResponces.put(connectingFlights2.getJSONObject(i));

                                }
                            }
                            if (airlineArray.length() != 0) {
                                for (int i = 0; i < airlineArray.length(); i++) {

                                    allResponces.put(airlineArray.getJSONObject(i));

                                }
                            }
                            // With no flights in flights2 or availableFlights, the banner and
                            // error layouts replace the list. The list is still loaded below, even
                            // when it is empty.
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                noFlightLayout.setVisibility(View.VISIBLE);
                            }
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                noFlightLayout.setVisibility(View.VISIBLE);
                            }
                            // filteredResult is replaced with a new object that holds only the
                            // sorted array, so loadFlightResults2 sees no earlier keys.
                            filteredResult.put("_FAvail", allResponces);
                            JSONArray fareList = filteredResult.getJSONArray("_FAvail");
                            JSONArray sortedFares = sortByFare(allResponces);
                            filteredResult = new JSONObject();
                            filteredResult.put("_FAvail", sortedFares);
                            loadFlightResults2();
                        }
                    } catch (Exception e) {
                        // Errors while building the list are ignored
                    }
                } else {
                    // A non-"1" result code still rebuilds the list from whatever arrays are left
                    // over from a previous run.
                    fscFlag = true;
                    try {
                        if (isExpanded.equals(true)) {
                            progressBar.setVisibility(View.GONE);

                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {

                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            if (isExpanded.equals(true)) {
                                defaultAdults = "0";
                                emptyStateText = null;
                                updateTotalFare();
                            }

                            JSONArray allResponces = new JSONArray();

                            if (availableFlights.length() != 0) {
                                for (int i = 0; i < availableFlights.length(); i++) {

                                    allResponces.put(availableFlights.getJSONObject(i));

                                }
                            }
                            if (connectingFlights2.length() != 0) {
                                for (int i = 0; i < connectingFlights2.length(); i++) {

                                    allResponces.put(connectingFlights2.getJSONObject(i));

                                }
                            }
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                noFlightLayout.setVisibility(View.VISIBLE);
                            }
                            // In this branch the empty-result check runs before airline entries
                            // are added; it tests only flights2 and availableFlights, so its
                            // outcome does not change.
                            if (airlineArray.length() != 0) {
                                for (int i = 0; i < airlineArray.length(); i++) {

                                    allResponces.put(airlineArray.getJSONObject(i));

                                }
                            }
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                noFlightLayout.setVisibility(View.VISIBLE);
                            }
                            filteredResult.put("_FAvail", allResponces);
                            JSONArray fareList = filteredResult.getJSONArray("_FAvail");
                            JSONArray sortedFares = sortByFare(allResponces);
                            filteredResult = new JSONObject();
                            filteredResult.put("_FAvail", sortedFares);
                            loadFlightResults2();
                        }
                    } catch (Exception e) {
                        // Errors while building the list are ignored
                    }
                }
            } catch (NullPointerException e) {
                // Only NullPointerException reaches this dialog. Other failures while building the
                // list are caught inside the branches.
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }

	    String tripLabel;
	TextView resultTitle;

	JSONObject searchParams;

	/** Sends the listed flights by mail and reports whether the mail went out. */
	public class EmailSendTask extends AsyncTask<String, Integer, String> {
		ProgressDialog dialog = new ProgressDialog(FlightListSMPR.this, com.pelrelio.android.R.style.Theme_MyDialog);

		@Override
		protected String doInBackground(String... params) {
			try{
				prefs=getSharedPreferences("share", MODE_PRIVATE);
				String TerminalId = prefs.getString("Terminalid", null);
				String UserId = prefs.getString("Username", null);
				// Throws StringIndexOutOfBoundsException if the terminal id has fewer than 12
				// characters. That exception is not caught here and ends the background task, and
				// the NullPointerException branch only covers a missing id.
				String AgentID = TerminalId.substring(0, 12);
				String branchID = prefs.getString("BranchID", null);
				
				String AgentMailId=prefs2.getString("EmailID");
				String Phno=prefs2.getString("PhoneNo");
				
				// This is reset before the request, so a failed call leaves an empty object rather
				// than the previous response.
				searchParams = new JSONObject();

				TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
				String ipAddress = TravelApiClient.getLocalIpv4Address();
				
				JSONObject params2 = new JSONObject();
				params2.put("agentID", AgentID);
				params2.put("agentName", TerminalId);
				params2.put("agentBranch", branchID);
				params2.put("agentPh", Phno);
				params2.put("agentmailid", AgentMailId);
				params2.put("terminalId", TerminalId);
				params2.put("userName", UserId);
				params2.put("ipAddress", ipAddress);
				params2.put("terminalType", "M");
				// The field named fromCode supplies the recipient address, and cabinLabel below
				// supplies the sender address.
				params2.put("tomailId", fromCode);
				params2.put("subject", "");
				params2.put("frommailid", cabinLabel);
				params2.put("Flights", flightsArray);
				params2.put("Origin",prefs2.getString("Worgin"));
				params2.put("Destination", prefs2.getString("Wdes"));
				
				tripLabel = null;
				searchParams = apiClient.availMail(params2);
				// Only the exact ResultCode "1" counts as sent in onPostExecute. If the call or
				// parsing fails, tripLabel stays null.
				tripLabel = searchParams.getString("ResultCode");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (NullPointerException  npe) {
				// missing preferences or no response: reported in onPostExecute
			}
			
			
			// Nothing is returned. The outcome is passed through the tripLabel field.
			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			
			// The dialog is cancelled even when onPreExecute skipped showing it because there was
			// no connection.
			dialog.cancel();
			try {
				progressDialog2.dismiss();
				// A null tripLabel or progressDialog2 lands in the catch and shows the connection
				// error instead of a toast.
				if(tripLabel.equals("1"))
				{
					Toast.makeText(getApplicationContext(),"Mail sent successfully",Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Mail not sent",Toast.LENGTH_SHORT).show();
				}
			
			}catch (NullPointerException  npe) {
				showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The task still runs when offline. Only the toast is shown, and the request then
			// fails in the background.
			if (!(isInternetConnected())) {
				Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
			} else {
				dialog = LoadingDialog.create(FlightListSMPR.this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
            }
		}
	}
}
