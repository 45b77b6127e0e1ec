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
import models.AvailabilityItem;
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

public class AvailabilitySMPR extends BaseActivity {
    ArrayList<String> onwardAirlines;
    LinearLayout filterLayout;
    Typeface fontTypeface;
    TextView footerText;
    ArrayList<String> returnAirlines;
    Typeface italicFont;
    ImageView backIcon;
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
    TextView headerText;
    String returnDate;
    Button continueButton;
    CheckBox filterCheckBox;
    MoneyPrefs sessionPrefs;
    SharedPreferences prefs;
    List<AvailabilityItem> onwardItems;
    List<AvailabilityItem> returnItems;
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
    RecyclerView.LayoutManager onwardLayoutManager;
    String tripType;
    RecyclerView.LayoutManager returnLayoutManager;
    String cabinClass;
    TextView headerSubtitle;
    JSONObject availabilityJson;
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
    JSONArray outboundArray;
    ImageView departureArrowIcon;
    TextView departureLabel;
    JSONArray returnArray;
    ImageView returnArrowIcon;
    TextView arrivalLabel;
    LinearLayout bottomLayout;
    RacDatabaseHelper onwardDbHelper;
    TextView closedPanelHint;
    LinearLayout loadingLayout;
    RacDatabaseHelper returnDbHelper;
    TextView classLabel;
    ProgressBar progressBar;
    ImageView priceSortIcon;
    LinearLayout departureContainer;
    TextView returnDurationText;
    ImageView timeSortIcon;
    RecyclerView departureList;
    TextView flightCountText;
    ImageView durationSortIcon;
    RecyclerView returnList;
    TextView arrivalTimeText;
    ImageView closeIcon;
    RecyclerView.LayoutManager departureLayoutManager;
    TextView dateText;
    RecyclerView.LayoutManager arrivalLayoutManager;
    LinearLayout priceLayout;
    TextView departureTimeText;
    RecyclerView.Adapter departureAdapter;
    LinearLayout resultsLayout;
    TextView departureDateText;
    String adultCount;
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
    RecyclerView.Adapter departureDateAdapter;
    Button searchButton;
    RecyclerView.Adapter returnDateAdapter;
    ArrayList<String> onwardDepartureTimes;
    SlidingPaneLayout slidingPane;
    ArrayList<String> returnDepartureTimes;
    TextView amountLabel;
    ArrayList<String> onwardArrivalTimes;
    TextView returnFareText;
    ArrayList<String> returnArrivalTimes;
    LinearLayout flightListLayout;
    Typeface robotoMediumFont;
    TextView departureFareText;
    JSONArray availabilityArray = new JSONArray();
    JSONArray flightsJson = new JSONArray();
    JSONObject outboundAvailability = new JSONObject();
    JSONObject returnAvailability = new JSONObject();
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
    ArrayList<String> airlineCodes;
    ArrayList<String> airportNames;
    ArrayList<String> airportCodes;
    String selectedAirline;
    String selectedStops;
    String departFromHour;
    String departToHour;
    String arriveFromHour;
    String arriveToHour;
    String departureFromTime;
    String departureToTime;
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
    ArrayList<String> onwardFareTypes;
    ArrayList<String> returnFareTypes;
    String selectedOnwardFare;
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
    ArrayList<Integer> returnPrices;
    ArrayList<Integer> onwardDurationMinutes;
    ArrayList<Integer> returnDurationMinutes;
    ArrayList<String> cabinFilters;
    ArrayList<String> stopFilters;
    boolean isOneWay;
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
    ArrayList<String> departureFlights;
    ArrayList<String> departureFromCities;
    ArrayList<String> departureToCities;
    ArrayList<String> departureArrivals;
    ArrayList<String> departureFareStrings;
    ArrayList<String> returnFlightCodes;
    ArrayList<String> returnFareStrings;
    String onwardDepartureTime;
    String returnDepartureTime;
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
    JSONArray allFlightsArray;

    public AvailabilitySMPR() {
        // The filter and sort flags are boxed Booleans. Setting them all here keeps later unboxing
        // from throwing a NullPointerException.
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
        // The time-window bounds are hour strings covering the full day, 0 to 24, so with no
        // filter set every departure and arrival hour passes.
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
        // Fixed capacity of 100 check boxes per direction. Indexing past 99 throws
        // ArrayIndexOutOfBoundsException, so any code that fills these must keep the filter option
        // count at or below 100.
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
        // Fare breakdown fields start as "0", not "", so they can be parsed as numbers before any
        // fare has been selected.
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
        returnPrices = new ArrayList<>();
        onwardDurationMinutes = new ArrayList<>();
        returnDurationMinutes = new ArrayList<>();
        cabinFilters = new ArrayList<>();
        stopFilters = new ArrayList<>();
        isOneWay = false;
        filtersChanged = false;
        onwardSupplier = "";
        returnSupplier = "";
        searchId = "";
        departureCount = 0;
        returnCount = 0;
        // Final and atomic so it can be shared between the UI thread and the background tasks
        // started on the thread pool.
        requestCounter = new AtomicInteger(0);
        selectedOnwardIndex = 0;
        selectedReturnIndex = 0;
        onwardResultArray = new JSONArray();
        returnResultArray = new JSONArray();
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

    private void loadAvailability() {
        // THREAD_POOL_EXECUTOR lets this run at the same time as other AsyncTasks, for example the
        // fare fetch. Plain execute() would run them one after another on the serial executor.
        new FetchAvailabilityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void loadFares() {
        // Runs in parallel with availability loading for the same reason. The two tasks finish in
        // no fixed order.
        new FetchFaresTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showToast(String msg) {
        // A null parent means layout params from the root of the inflated layout are not applied.
        // The view only gets size from the Toast window.
        View layout = getLayoutInflater().inflate(R.layout.activity_toast_custom_views,
                null);


        // Toast.setView is deprecated. On newer Android versions, custom toast views are not shown
        // when the app is in the background.
        Toast toast = new Toast(getApplicationContext());

      
        TextView text = (TextView) layout.findViewById(R.id.customToastText);
        text.setText(msg);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);

        // Y offset of 180 pixels from the bottom edge keeps the toast above the bottom action
        // area. The value is in raw pixels, so the visible gap changes with screen density.
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();

    }

    public void showMessageDialog(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        // Not cancelable, so the dialog closes only through the OK button and not by back press or
        // an outside tap.
        builder.setCancelable(false);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout rl = new RelativeLayout(this);
        rl.setGravity(Gravity.CENTER);
        // title
        TextView dialogText = new TextView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        dialogText.setLayoutParams(params);
        dialogText.setGravity(Gravity.CENTER_VERTICAL);
        // The rule is added after setLayoutParams. It still applies because the same params object
        // is attached to the view.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dialogText.setText("Skyway Portal");
        dialogText.setTextColor(getResources().getColor(R.color.red));
        // The size is in pixels, so it does not scale with the user's font setting or screen
        // density.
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
        ArrayList<String> flKey = new ArrayList<>();
        ArrayList<String> duplicates = new ArrayList<>();


        // If any flight has no "key", the loop stops there. Only the keys read so far are grouped,
        // and the flights after the failing one never appear in the result.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                flKey.add(jsonObject1.getString("key"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This set is filled but never read. The distinct keys used below come from mySet.
        Set<String> set = new HashSet<>();
        for (String item : flKey) {
            set.add(item);
            duplicates.add(item);
        }

        // The distinct keys come from a HashSet, so the output groups follow hash order, not the
        // order of the input array. Callers that need a price or time order have to sort the
        // result afterwards.
        Set<String> mySet = new HashSet<String>(duplicates);
        duplicates.clear();
        duplicates.addAll(mySet);

        boolean debugFlag = FlightUtils.debugLogging;
 
        JSONArray jarray = new JSONArray();
        JSONObject resultJoString = new JSONObject();
        // One try wraps every group. A group whose first flight lacks Fare, DepartureTime or
        // JourneyTime ends the loop, and only the groups built before it are returned.
        try {

            for (int dup = 0; dup < duplicates.size(); dup++) {
                String imKey = duplicates.get(dup);
  
                JSONArray similarData = new JSONArray();
                JSONObject similarDataGroup = new JSONObject();
                // getString("key") throws here too if a flight lacks "key". That cannot happen for
                // the flights whose keys were read above, but it can for later ones.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // This rescans the whole input for every distinct key, so the cost grows as
                    // keys times flights. With 200 flights and 50 keys that is 10,000 comparisons.
                    if (imKey.equals(jsonObject1.getString("key"))) {
                        similarData.put(jsonObject1);
                    }
                }

               
                // Each group takes its Fare, DepartureTime and JourneyTime from the first flight
                // with that key in input order; later flights in the group can differ and are kept
                // only inside Flight_Grp.
                similarDataGroup.put("Fare", similarData.getJSONObject(0).getString("Fare"));
                similarDataGroup.put("DepartureTime", similarData.getJSONObject(0).getString("DepartureTime"));
                similarDataGroup.put("JourneyTime", similarData.getJSONObject(0).getString("JourneyTime"));
                // Flight_Grp holds the same JSONObject instances as the input array, so editing a
                // grouped flight also changes the caller's array.
                similarDataGroup.put("Flight_Grp", similarData);

                boolean debugFlag1 = FlightUtils.debugLogging;
               
                jarray.put(similarDataGroup);

            }

        } catch (JSONException e) {
            e.printStackTrace();

            boolean debugFlagOnError = FlightUtils.debugLogging;
       
        }


        // If the input is empty, or the first flight has no "key", this returns an empty array and
        // not null.
        return jarray;

    }




}
