/*
 * Holds the state and handlers for a round-trip flight availability screen: many filter, result
 * and label fields, a custom toast, two parsers that turn saved filter strings into flags, and
 * four sort buttons that reorder the outbound list. parseStopsFilter turns a bracketed list of
 * stop counts into "0"/"1" flags, and parseTimeFilter turns slot letters into flags and hour
 * ranges passed to updateSegment1Range and updateSegment3Range. Every sort handler refuses to run
 * until both outboundLoaded and returnLoaded are true. It then sorts filteredFlights, passes the
 * result through addFlightKeys and groupByFlightKey, sorts again, and stores the result in
 * availabilityResult under "_FAvail" before calling showOutboundResults.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import model.FlightItem;
import app.model.FlightOption;
import app.util.FlightUtils;
import base.BaseActivity;

/**
 * Activity for the two-way result list; all filter and sort state lives in instance fields shared
 * by the parsers and click handlers below, so they must run on the same instance.
 */
public class AvailabilityTwoway extends BaseActivity {
    public static boolean onwardFlag;
    public static boolean returnFlag;
    RecyclerView onwardRecycler;
    RecyclerView returnRecycler;
    LinearLayout onwardHeaderLayout;
    TextView cheapSortText;
    RecyclerView.LayoutManager onwardLayoutManager;
    LinearLayout returnHeaderLayout;
    TextView highSortText;
    RecyclerView.LayoutManager returnLayoutManager;
    LinearLayout depHideLayout;
    TextView earlySortText;
    RecyclerView.Adapter onwardAdapter;
    LinearLayout retHideLayout;
    TextView fastSortText;
    RecyclerView.Adapter returnAdapter;
    ImageView headerImage;
    RecyclerView departurePanelRecycler;
    ImageView highSortIcon;
    RecyclerView returnFareRecycler;
    ArrayList<String> airlines;
    ImageView earlySortIcon;
    RecyclerView.LayoutManager onwardLayoutManagerTwo;
    ArrayList<String> returnAirlines;
    ImageView fastSortIcon;
    RecyclerView.LayoutManager returnLayoutManagerTwo;
    TextView depText;
    RecyclerView.Adapter departurePanelAdapter;
    MoneyPrefs sessionStore;
    TextView retText;
    RecyclerView.Adapter returnFareAdapter;
    List<FlightOption> onwardOptions;
    TextView depTimeText;
    SlidingPaneLayout slidingPane;
    List<FlightOption> returnOptions;
    TextView retTimeText;
    TextView depFareText;
    View rootView;
    RacDatabaseHelper dbHelper;
    ImageView backImage;
    TextView retFareText;
    LinearLayout departureContinueLayout;
    RacDatabaseHelper cacheHelper;
    ImageView arrowImage;
    TextView headerText;
    ImageView onwardLogo;
    ImageView destIcon;
    TextView dateText;
    ImageView returnLogo;
    ImageView filterIcon;
    ImageView onwardArrowIcon;
    ImageView returnArrowIcon;
    TextView durationText;
    JSONArray[] availabilityResults;
    TextView footerText;
    JSONArray[] returnResults;
    JSONObject[] fareObjects;
    JSONObject flightJson;
    TextView dateTextTwo;
    JSONObject[] flightJsonArray;
    JSONObject returnFlightJson;
    TextView dateText2;
    String tripType;
    String jsonResponse;
    LinearLayout filterLayout;
    Button continueButton;
    String requestJson;
    String returnResponse;
    ImageView closeIcon;
    ImageView editIcon;
    LinearLayout loadingLayout;
    LinearLayout resultsLayout;
    ProgressBar progressBar;
    LinearLayout backLayoutTwo;
    TextView onwardRouteText;
    LinearLayout filterLayoutTwo;
    TextView returnRouteText;
    TextView onwardDateText;
    TextView returnDateText;
    TextView onwardFareText;
    FrameLayout openPanelFrame;
    TextView returnFareTotalText;
    CheckBox filterCheckBox;
    FrameLayout closedPanelFrame;
    TextView totalFareText;
    SharedPreferences prefs;
    RecyclerView.LayoutManager panelLayoutManager;
    TextView onwardFlightText;
    JSONObject searchParams;
    RecyclerView.LayoutManager returnPanelLayoutManager;
    TextView returnFlightText;
    String airportCodes;
    TextView onwardTimeText;
    String returnAirportCodes;
    TextView returnTimeText;
    String airport;
    Button proceedButton;
    ArrayList<String> fareList;
    JSONArray flights2;
    ArrayList<String> airlineList;
    JSONArray flights3;
    ArrayList<String> airlineFilters;
    ArrayList<String> fareTypes2;
    JSONArray departureFlights;
    ArrayList<String> departureTimes;
    JSONArray returnFlights;
    ArrayList<String> returnTimes;
    Dialog progressDialog;
    /**
     * Replaced with a fresh object holding only the "_FAvail" array each time a sort button runs,
     * so earlier contents are dropped rather than merged.
     */
    JSONObject availabilityResult = new JSONObject();
    JSONObject filteredResult = new JSONObject();
    /**
     * Collects trimmed stop-count tokens from parseStopsFilter; entries are only appended, never
     * cleared in this code, so a later call also sees tokens from earlier calls.
     */
    ArrayList<String> fareTypeList = new ArrayList<>();
    /**
     * Gets the same tokens as fareTypeList in parseStopsFilter, so the toggle flags derived from
     * it end up matching the state flags.
     */
    ArrayList<String> selectedFlights = new ArrayList<>();
    /**
     * Hour bounds kept as two-digit strings, with "00" to "24" covering the whole day before any
     * time filter narrows them.
     */
    String depFromTime = "00";
    String depToTime = "24";
    String arrFromTime = "00";
    String arrToTime = "24";
    String returnDepFromTime = "00";
    String returnDepToTime = "24";
    String returnArrFromTime = "00";
    String returnArrToTime = "24";
    ArrayList<String> airlineNames = new ArrayList<>();
    ArrayList<String> returnAirlineNames = new ArrayList<>();
    CheckBox[] onwardStopChecks = new CheckBox[100];
    CheckBox[] returnStopChecks = new CheckBox[100];
    ArrayList<String> departureAirlineCodes = new ArrayList<>();
    ArrayList<String> departureAirlineNumbers = new ArrayList<>();
    ArrayList<String> departureFareTypes = new ArrayList<>();
    ArrayList<String> returnAirlineCodes = new ArrayList<>();
    ArrayList<String> returnAirlineNumbers = new ArrayList<>();
    ArrayList<String> returnFareTypes = new ArrayList<>();
    String outboundAirlineFilter = "";
    String returnAirlineFilter = "";
    String outboundFareFilter = "";
    String returnFareFilter = "";

    // Filter states
    String directState = "0";
    /**
     * Together with directState, these use "0" when the parsed stop list contains that stop count
     * and "1" when it does not; an empty input leaves them at "0".
     */
    String oneStopState = "0";
    String twoStopState = "0";

    /**
     * Set to "1" by parseTimeFilter when the matching slot letter is present; nothing shown here
     * sets them back to "0".
     */
    String morningState = "0";
    String afternoonState = "0";
    String eveningState = "0";
    String nightState = "0";

    String morningArrState = "0";
    String afternoonArrState = "0";
    String eveningArrState = "0";
    String nightArrState = "0";

    /**
     * Toggle copies of the stop states, filled from selectedFlights with the same "0" present /
     * "1" absent meaning.
     */
    String directToggle = "0";
    String oneStopToggle = "0";
    String twoStopToggle = "0";

    /**
     * Slot toggles for the four departure bands, set to "1" alongside the morning, afternoon,
     * evening and night states.
     */
    String firstSlotToggle = "0";
    String secondSlotToggle = "0";
    String thirdSlotToggle = "0";
    String fourthSlotToggle = "0";

    String firstArrivalToggle = "0";
    String secondArrivalToggle = "0";
    String thirdArrivalToggle = "0";
    String fourthArrivalToggle = "0";

    ArrayList<Integer> segment1Hours = new ArrayList<>();
    ArrayList<Integer> segment2Hours = new ArrayList<>();
    ArrayList<Integer> segment3Hours = new ArrayList<>();
    ArrayList<Integer> segment4Hours = new ArrayList<>();

    ArrayList<String> stopsList = new ArrayList<>();
    ArrayList<String> pendingFilters = new ArrayList<>();

    /**
     * Both must be true before any sort button acts; until then a click only shows a wait toast.
     */
    boolean outboundLoaded = false;
    boolean returnLoaded = false;

    String appVersion = "";
    String roundTripFromCity = "";
    String oneWayFromCity = "";

    int responseCount = 0;
    int responseCount2  = 0;
    int requestCount = 0;
    int requestTotal = 0;

    JSONArray onwardFareArray = new JSONArray();
    JSONArray returnFareArray = new JSONArray();

    String oneWayToCity = "";

    ArrayList<String> journeyTimes = new ArrayList<>();
    ArrayList<String> departureJourneyCodes = new ArrayList<>();
    ArrayList<String> returnJourneyCodes = new ArrayList<>();
    ArrayList<String> departureStopCounts = new ArrayList<>();
    ArrayList<String> returnStopCounts = new ArrayList<>();

    String isArmyPersonnel = "";
    String isStudent = "";
    String armyFare = "";
    String isSeniorCitizen = "";

    String filterJson = "";
    String filterJson2 = "";

    ArrayList<String> departureJourneyIds = new ArrayList<>();
    ArrayList<String> departureStops = new ArrayList<>();
    ArrayList<String> returnStops = new ArrayList<>();
    ArrayList<String> departureFlightIds = new ArrayList<>();
    ArrayList<String> returnFlightIds = new ArrayList<>();
    ArrayList<String> departureClasses = new ArrayList<>();
    ArrayList<String> returnClasses = new ArrayList<>();
    ArrayList<String> classList = new ArrayList<>();

    String departureCityName = "";
    String arrivalCityName = "";

    ArrayList<String> departureCities = new ArrayList<>();
    ArrayList<String> arrivalCities = new ArrayList<>();

    String timeResult = "";

    String departureLabel = "";
    String arrivalLabel = "";
    String duration = "";

    ArrayList<String> departureDepartureTimes = new ArrayList<>();
    ArrayList<String> returnDepartureTimes = new ArrayList<>();

    int onwardSelectedIndex = 0;
    int returnSelectedIndex = 0;

    String originName = "";
    String destName = "";
    String flyingFrom = "";
    String flyingTo = "";
    String flyingFrom2 = "";
    String flyingTo2 = "";
    String departTime = "";
    String arriveTime = "";
    String classType = "";
    String refNum = "";
    String dateFormat = "";

    List<FlightItem> pendingCalls = new ArrayList<>();
    List<FlightItem> pendingCalls2 = new ArrayList<>();

    String cityName2 = "";
    String cityName3 = "";

    /**
     * Source array for every sort handler; because each sort starts from this array and not from
     * availabilityResult, repeated clicks never sort an already grouped list.
     */
    JSONArray filteredFlights = new JSONArray();
    /**
     * True only after the highest-fare sort; the other three sort buttons reset it to false.
     */
    boolean sortDescending = false;
    JSONArray allFlights = new JSONArray();
    boolean roundTripMode = false;

    ArrayList<String> departureFlightStrings = new ArrayList<>();
    ArrayList<String> departureFareStrings = new ArrayList<>();
    String fromStation = "";
    String toStation = "";

    ArrayList<String> returnFlightStrings = new ArrayList<>();
    ArrayList<String> arrivalTimes = new ArrayList<>();
    String fromDate = "";
    String toDate = "";

    ArrayList<String> departureOrigins = new ArrayList<>();
    ArrayList<String> departureDestinations = new ArrayList<>();
    String airportCode = "";
    String airportCode2 = "";

    ArrayList<String> returnArrivalTimes = new ArrayList<>();
    ArrayList<String> cities = new ArrayList<>();

    String departureCityCodes = "";
    String arrivalCityCodes = "";
    String returnDepartureCityCodes = "";
    String returnArrivalCityCodes = "";
    String fareType = "";

    JSONArray fAvailArray = new JSONArray();
    JSONObject returnAvailabilityResult = new JSONObject();
    String airlineCode = "";

    /**
     * Shows msg in a custom toast layout instead of the default toast view; used by the sort
     * handlers when results are still loading.
     */
    private void showToast(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the view is handed straight to the Toast and not
        // attached to this screen's layout.
        View layout = inflater.inflate(com.pelrelio.android.R.layout.activity_toast_custom_views, null);

        Toast toast = new Toast(getApplicationContext());

// Set message text
        TextView text = layout.findViewById(com.pelrelio.android.R.id.customToastText);
        text.setText(msg);

        toast.setView(layout);
// Set margin from bottom
        toast.setDuration(Toast.LENGTH_SHORT);
        // Places the toast at the bottom center, lifted 180 pixels on the y axis so it sits above
        // the bottom of the screen.
        toast.setGravity(Gravity.BOTTOM, 0, 180);

        toast.show();
    }

    /**
     * Reads a stop filter string such as ["0","2"] and sets the stop flags; example: cleaned to
     * 0,2, split to tokens 0 and 2, giving directState "0", oneStopState "1" and twoStopState "0",
     * with the toggles set the same way.
     */
    public void parseStopsFilter(String response) {
        // An empty string leaves every flag unchanged; a null argument would throw a
        // NullPointerException here, since isEmpty is called on it directly.
        if (!response.isEmpty()) {
            String cleaned = response
                    .replace("[", "")
                    .replace("]", "")
                    .replace("\"", "");

            // Brackets and quotes are removed first, so both ["1"] and 1 yield the single token 1;
            // stray spaces around tokens are removed by trim below.
            String[] parts = cleaned.split(",");

            for (String p : parts) {
                fareTypeList.add(p.trim());
            }

            // STOP 0 = Non-Stop
            if (fareTypeList.contains("0")) {
                directState = "0";
            } else {
                directState = "1";
            }

            // STOP 1 = 1 Stop
            if (fareTypeList.contains("1")) {
                oneStopState = "0";
            } else {
                oneStopState = "1";
            }

            // STOP 2 to 8 = two or more stops
            if (fareTypeList.contains("2") ||
                fareTypeList.contains("3") ||
                fareTypeList.contains("4") ||
                fareTypeList.contains("5") ||
                fareTypeList.contains("6") || 
                fareTypeList.contains("7") || 
                fareTypeList.contains("8") ) {
                twoStopState = "0";
            } else {
                twoStopState = "1";
            }

            // The same split tokens are reused here, so the toggle flags are worked out from
            // exactly the same input as the state flags above.
            for (String p : parts) {
                selectedFlights.add(p.trim());
            }

            // STOP 0 = Non-Stop
            if (selectedFlights.contains("0")) {
                directToggle = "0";
            } else {
                directToggle = "1";
            }

            // STOP 1 = 1 Stop
            if (selectedFlights.contains("1")) {
                oneStopToggle = "0";
            } else {
                oneStopToggle = "1";
            }

            // STOP 2 to 8 = two or more stops
            if (selectedFlights.contains("2") ||
                selectedFlights.contains("3") ||
                selectedFlights.contains("4") ||
                selectedFlights.contains("5") ||
                selectedFlights.contains("6") ||
                selectedFlights.contains("7") ||
                selectedFlights.contains("8") ) {
                twoStopToggle = "0";
            } else {
                twoStopToggle = "1";
            }
        }
    }


    /**
     * Applies the departure time slots (M, A, E, N) found in the given value.
     */
    public void parseTimeFilter(String response) {
        // Each letter is tested on its own with contains, so "MN" turns on the morning and night
        // slots and leaves afternoon and evening untouched; matching is case-sensitive and an
        // empty string changes nothing.
        if (!response.isEmpty()) {

            if (response.contains("M")) {
                morningState = "1";
                firstSlotToggle = "1";
                // Morning covers hours 0 to 6; the same range with mode "I" goes to both
                // updateSegment1Range and updateSegment3Range, so the two segment lists are always
                // given identical slots.
                updateSegment1Range(0, 6, "I");
                updateSegment3Range(0, 6, "I");
            }

            if (response.contains("A")) {
                afternoonState = "1";
                secondSlotToggle = "1";
                // Afternoon is hours 6 to 12; bands share edges (6, 12, 18), so adjacent letters
                // give touching ranges, such as "MA" giving 0 to 6 and 6 to 12.
                updateSegment1Range(6, 12, "I");
                updateSegment3Range(6, 12, "I");
            }

            if (response.contains("E")) {
                eveningState = "1";
                thirdSlotToggle = "1";
                // Evening is hours 12 to 18.
                updateSegment1Range(12, 18, "I");
                updateSegment3Range(12, 18, "I");
            }

            if (response.contains("N")) {
                nightState = "1";
                fourthSlotToggle = "1";
                // Night is hours 18 to 24, matching the "24" upper bound used by the default time
                // fields.
                updateSegment1Range(18, 24, "I");
                updateSegment3Range(18, 24, "I");
            }
        }
    }

    /**
     * Looks up the four sort labels and their icons, then attaches one click handler to each;
     * every handler highlights its own label, dims the other three, shows only its own icon and
     * rebuilds availabilityResult from filteredFlights.
     */
    public void bindSortViews() {
        try {

            cheapSortText = findViewById(com.pelrelio.android.R.id.txtcheap);
            highSortText = findViewById(com.pelrelio.android.R.id.txthigh);
            earlySortText = findViewById(com.pelrelio.android.R.id.txtearly);
            fastSortText = findViewById(com.pelrelio.android.R.id.txtfast);

            headerImage = findViewById(com.pelrelio.android.R.id.img_sort_1);
            highSortIcon = findViewById(com.pelrelio.android.R.id.img_sort_2);
            earlySortIcon = findViewById(com.pelrelio.android.R.id.img_sort_3);
            fastSortIcon = findViewById(com.pelrelio.android.R.id.img_sort_4);

            // Cheapest-first sort: orders by fare both before keying and grouping and again
            // afterwards, so the final order is by fare whatever order groupByFlightKey returns.
            cheapSortText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sorting needs both directions loaded, because the handlers read
                    // filteredFlights, which may not be complete while a search is still running.
                    if (!outboundLoaded || !returnLoaded) {

                        showToast("Please wait till the search complete");
                        return;
                    }

                    sortDescending = false;

                    // The chosen label gets the white box and dark gray text, while the other
                    // three are set to the black box and white text, so only one label looks
                    // selected at a time.
                    cheapSortText.setBackgroundResource(com.pelrelio.android.R.drawable.whitbox);
                    cheapSortText.setTextColor(getColor(com.pelrelio.android.R.color.dark_gray));
                    headerImage.setVisibility(View.VISIBLE);
                    highSortIcon.setVisibility(View.INVISIBLE);
                    earlySortIcon.setVisibility(View.INVISIBLE);
                    fastSortIcon.setVisibility(View.INVISIBLE);

                    highSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    highSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    earlySortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    earlySortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    fastSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    fastSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));


                    try {
                        JSONArray sortedFlightsArray = FlightUtils.sortByFare(filteredFlights, AvailabilityTwoway.this);

                        JSONObject rootObj = new JSONObject();
                        // The sorted array is wrapped under "_FAvail" and read straight back, so
                        // addFlightKeys receives the same array that sortByFare produced.
                        rootObj.put("_FAvail", sortedFlightsArray);

                        // addFlightKeys returns an object whose "_FAvail" array is then passed to
                        // groupByFlightKey for merging.
                        JSONObject updatedJson = addFlightKeys(rootObj.getJSONArray("_FAvail"));

                        JSONArray mergedArray = groupByFlightKey(updatedJson.getJSONArray("_FAvail"));
                        JSONArray finalSortedArray = FlightUtils.sortByFare(mergedArray, AvailabilityTwoway.this);

                        // A new object is built instead of updating the old one, so the list shown
                        // only ever holds this sort's output.
                        availabilityResult = new JSONObject();
                        availabilityResult.put("_FAvail", finalSortedArray);

                        showOutboundResults(availabilityResult);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Highest-fare sort: the same pipeline as the cheapest sort, but it uses
            // sortByFareDesc for both passes and is the only handler that sets sortDescending to
            // true.
            highSortText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!outboundLoaded || !returnLoaded) {

                        showToast("Please wait till the search complete");
                        return;
                    }

                    sortDescending = true;

                    highSortText.setBackgroundResource(com.pelrelio.android.R.drawable.whitbox);
                    highSortText.setTextColor(getColor(com.pelrelio.android.R.color.dark_gray));

                    headerImage.setVisibility(View.INVISIBLE);
                    highSortIcon.setVisibility(View.VISIBLE);
                    earlySortIcon.setVisibility(View.INVISIBLE);
                    fastSortIcon.setVisibility(View.INVISIBLE);

                    cheapSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    cheapSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    earlySortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    earlySortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    fastSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    fastSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    try {
                        // The descending sort is applied both before and after grouping, matching
                        // the two-pass pattern of the ascending fare sort.
                        JSONArray sortedFlightsArray = FlightUtils.sortByFareDesc(filteredFlights, AvailabilityTwoway.this);

                        JSONObject rootObj = new JSONObject();
                        rootObj.put("_FAvail", sortedFlightsArray);

                        JSONObject updatedJson = addFlightKeys(rootObj.getJSONArray("_FAvail"));

                        JSONArray mergedArray = groupByFlightKey(updatedJson.getJSONArray("_FAvail"));
                        JSONArray finalSortedArray = FlightUtils.sortByFareDesc(mergedArray, AvailabilityTwoway.this);

                        availabilityResult = new JSONObject();
                        availabilityResult.put("_FAvail", finalSortedArray);

                        showOutboundResults(availabilityResult);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Earliest-departure sort: the first pass still orders by fare, and only the final
            // pass after grouping orders by departure time.
            earlySortText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!outboundLoaded || !returnLoaded) {
                        showToast("Please wait till the search complete");
                        return;
                    }

                    sortDescending = false;

                    earlySortText.setBackgroundResource(com.pelrelio.android.R.drawable.whitbox);
                    earlySortText.setTextColor(getColor(com.pelrelio.android.R.color.dark_gray));

                    headerImage.setVisibility(View.INVISIBLE);
                    highSortIcon.setVisibility(View.INVISIBLE);
                    earlySortIcon.setVisibility(View.VISIBLE);
                    fastSortIcon.setVisibility(View.INVISIBLE);

                    cheapSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    cheapSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    highSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    highSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    fastSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    fastSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    try {
                        JSONArray sortedFlightsArray = FlightUtils.sortByFare(filteredFlights, AvailabilityTwoway.this);

                        JSONObject rootObj = new JSONObject();
                        rootObj.put("_FAvail", sortedFlightsArray);

                        JSONObject updatedJson = addFlightKeys(rootObj.getJSONArray("_FAvail"));

                        JSONArray mergedArray = groupByFlightKey(updatedJson.getJSONArray("_FAvail"));
                        // Departure time decides the final order; the fare pre-sort only sets the
                        // order in which records reach addFlightKeys and groupByFlightKey.
                        JSONArray finalSortedArray = FlightUtils.sortByDepartureTime(mergedArray, AvailabilityTwoway.this);

                        availabilityResult = new JSONObject();
                        availabilityResult.put("_FAvail", finalSortedArray);

                        showOutboundResults(availabilityResult);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Fastest sort: fare pre-sort, keying and grouping as in the other handlers, then a
            // final pass ordered by journey time.
            fastSortText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!outboundLoaded || !returnLoaded) {

                        showToast("Please wait till the search complete");
                        return;
                    }

                    // Reset so a descending flag left over from the highest-fare sort does not
                    // stay set while the journey-time order is shown.
                    sortDescending = false;

                    fastSortText.setBackgroundResource(com.pelrelio.android.R.drawable.whitbox);
                    fastSortText.setTextColor(getColor(com.pelrelio.android.R.color.dark_gray));

                    headerImage.setVisibility(View.INVISIBLE);
                    highSortIcon.setVisibility(View.INVISIBLE);
                    earlySortIcon.setVisibility(View.INVISIBLE);
                    fastSortIcon.setVisibility(View.VISIBLE);

                    highSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    highSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    earlySortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    earlySortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    cheapSortText.setBackgroundResource(com.pelrelio.android.R.drawable.black_box);
                    cheapSortText.setTextColor(getColor(com.pelrelio.android.R.color.white));

                    try {
                        JSONArray sortedFlightsArray = FlightUtils.sortByFare(filteredFlights, AvailabilityTwoway.this);

                        JSONObject rootObj = new JSONObject();
                        rootObj.put("_FAvail", sortedFlightsArray);

                        JSONObject updatedJson = addFlightKeys(rootObj.getJSONArray("_FAvail"));

                        JSONArray mergedArray = groupByFlightKey(updatedJson.getJSONArray("_FAvail"));
                        // Journey time decides the final order of the grouped records.
                        JSONArray finalSortedArray = FlightUtils.sortByJourneyTime(mergedArray, AvailabilityTwoway.this);

                        availabilityResult = new JSONObject();
                        availabilityResult.put("_FAvail", finalSortedArray);
                        showOutboundResults(availabilityResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            // Any exception while binding is printed and swallowed; for example, a missing view id
            // makes setOnClickListener throw on null, and every handler after that point is then
            // never attached.
            e.printStackTrace();
        }

    }
}
