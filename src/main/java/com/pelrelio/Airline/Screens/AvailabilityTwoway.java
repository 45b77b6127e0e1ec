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
import app.util.FlightUtils;
import base.BaseActivity;
import com.pelrelio.android.R;
import java.util.AbstractCollection;
import java.util.Collections;
import java.util.HashSet;
import app.net2.TravelApiClient;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import java.util.Set;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.flight.adapter.ChangeFlightAdapter;
import app.flight.adapter.ChangeFlightAdapter2;
import app.flight.adapter.DepartureFlightAdapter;
import app.flight.adapter.ReturnFlightAdapter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import java.util.Arrays;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import com.pelrelio.android.SplashscreenActivity;
import android.content.Intent;
import com.pelrelio.android.Home_pelrelio;
import android.graphics.Color;
import android.view.ViewGroup;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.widget.CompoundButton;
import android.widget.Switch;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.tabs.TabLayout;
import app.flight.adapter.FlightDetailsAdapter2;
import app.flight.adapter.FlightSummaryAdapter;
import app.flight.adapter.OnwardFareAdapter;
import app.flight.adapter.ReturnFareAdapter;
import java.util.Iterator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import com.pelrelio.Train.PendingTracks;
import app.prefs.LoadingDialog;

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
    /**
         * Each return entry's first-group Flights array, as a JSON string.
         */
    ArrayList<String> returnAirlines;
    ImageView fastSortIcon;
    RecyclerView.LayoutManager returnLayoutManagerTwo;
    TextView depText;
    RecyclerView.Adapter departurePanelAdapter;
    /**
         * Read only by clearGstDetails here, so it must be assigned before that method runs or the
         * first putString throws.
         */
    /**
         * Supplies the header strings stored under the keys WOrgCity, WDesCity and FromDate.
         */
    /**
         * Supplies the city names under WDesCity and WOrgCity and the ToDate string shown in the sheet
         * header.
         */
    /**
         * Read for psgclass, Worgin and Wdes, and written with the selected tokens, fares, dates and
         * positions. It is dereferenced without a check, so it must be set before the sheet is built.
         */
    MoneyPrefs sessionStore;
    TextView retText;
    RecyclerView.Adapter returnFareAdapter;
    List<FlightItem> onwardOptions;
    TextView depTimeText;
    SlidingPaneLayout slidingPane;
    List<FlightItem> returnOptions;
    TextView retTimeText;
    TextView depFareText;
    /**
         * The row last found under a touch by either fare list's listener, which both of them share.
         */
    View rootView;
    // -------------------------------------------------------------------------
        // Fields
        // -------------------------------------------------------------------------
    RacDatabaseHelper dbHelper;
    ImageView backImage;
    TextView retFareText;
    LinearLayout departureContinueLayout;
    /**
         * Keeps one status row per airline label, "1" for ticked and "0" for not, so checkbox choices
         * survive closing and reopening the sheet.
         */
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
    /**
         * The "_FAvail" array for each arrived response, at the same index as flightJsonArray; holds
         * an empty array whenever the result code is not "1" or the list is empty.
         */
    JSONArray[] availabilityResults;
    TextView footerText;
    JSONArray[] returnResults;
    /**
         * The whole parsed response per slot, written once ResultCode has been read, in the same
         * arrival-order slot as outboundPages.
         */
    JSONObject[] fareObjects;
    /**
         * The most recent parsed response, shared by all callbacks; each callback copies it into
         * fareObjects and later reads only from that copy.
         */
    JSONObject flightJson;
    TextView dateTextTwo;
    /**
         * Parsed response bodies, indexed by the order responses arrive (1st arrival at 0), not by the
         * order requests were queued; sized to the unfiltered request count.
         */
    JSONObject[] flightJsonArray;
    JSONObject returnFlightJson;
    TextView dateText2;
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
    TextView onwardTimeText;
    String returnAirportCodes;
    TextView returnTimeText;
    String airport;
    Button proceedButton;
    ArrayList<String> fareList;
    JSONArray flights2;
    JSONArray flights3;
    ArrayList<String> fareTypes2;
    ArrayList<String> departureTimes;
    ArrayList<String> returnTimes;
    Dialog progressDialog;
    /**
     * Replaced with a fresh object holding only the "_FAvail" array each time a sort button runs,
     * so earlier contents are dropped rather than merged.
     */
    /**
         * Working result object. Apply first seeds its _FAvail entry from filterJson, then replaces
         * the whole object with the filter result, and finally stores the grouped, sorted flights back
         * under _FAvail.
         */
    JSONObject availabilityResult = new JSONObject();
    /**
         * Holds the latest sorted and grouped flights under "_FAvail"; every sort tab replaces it with
         * a new object rather than editing the old one.
         */
    /**
         * Holds the last filtered result under the "_FAvail" key. OK replaces it with the object
         * returned by filterReturnFlights, then puts the grouped and sorted list back under the same
         * key.
         */
    JSONObject filteredResult = new JSONObject();
    /**
     * Collects trimmed stop-count tokens from parseStopsFilter; entries are only appended, never
     * cleared in this code, so a later call also sees tokens from earlier calls.
     */
    /**
         * Stop codes sent to the filter as a comma list: "0" comes from the direct tab, "1" from the
         * one-stop tab, and "2" to "8" from the two-stop tab. The list may hold duplicates until apply
         * passes it through a HashSet.
         */
    ArrayList<String> fareTypeList = new ArrayList<>();
    /**
     * Gets the same tokens as fareTypeList in parseStopsFilter, so the toggle flags derived from
     * it end up matching the state flags.
     */
    /**
         * Stop-count codes the return leg may have: "0" for direct, "1" for one stop, and "2" through
         * "8" for the two-or-more tile. Because it is a list, it can hold repeats until OK passes it
         * through a HashSet.
         */
    ArrayList<String> selectedFlights = new ArrayList<>();
    /**
     * Hour bounds kept as two-digit strings, with "00" to "24" covering the whole day before any
     * time filter narrows them.
     */
    /**
         * Departure bounds written only by updateSegment1Range. The defaults "00" and "24" span the
         * whole day, but a reset writes "0" rather than "00".
         */
    /**
         * These defaults span the whole day as two-digit hour strings, from 00 up to 24.
         */
    /**
         * Departure and arrival hour bounds, passed to filterDepartFlights as two-digit strings. Apply
         * resets all four to the full day, 00 to 24, whenever no time tab is selected in either
         * section.
         */
    String depFromTime = "00";
    String depToTime = "24";
    /**
         * Bounds written only by updateSegment2Range, with the same "0"/"24" reset.
         */
    String arrFromTime = "00";
    String arrToTime = "24";
    String returnDepFromTime = "00";
    String returnDepToTime = "24";
    String returnArrFromTime = "00";
    String returnArrToTime = "24";
    /**
         * Source of the airline checkbox labels. Its toString form is split on commas to build the
         * boxes, so the order of this list is the order of the boxes.
         */
    ArrayList<String> airlineNames = new ArrayList<>();
    ArrayList<String> returnAirlineNames = new ArrayList<>();
    CheckBox[] onwardStopChecks = new CheckBox[100];
    CheckBox[] returnStopChecks = new CheckBox[100];
    ArrayList<String> departureAirlineCodes = new ArrayList<>();
    ArrayList<String> departureAirlineNumbers = new ArrayList<>();
    ArrayList<String> departureFareTypes = new ArrayList<>();
    ArrayList<String> returnAirlineCodes = new ArrayList<>();
    ArrayList<String> returnAirlineNumbers = new ArrayList<>();
    /**
         * FareTypeDescription of each return fare option's last segment; the entry at a tapped
         * position becomes selectedReturnFareType.
         */
    ArrayList<String> returnFareTypes = new ArrayList<>();
    /**
         * Either "T" or empty. It sets the shortcut switch when the sheet opens and is rewritten from
         * that switch on apply.
         */
    String outboundAirlineFilter = "";
    /**
         * Set to "T" when the shortcut switch is on at OK and to "" otherwise. It also sets the switch
         * position when the sheet reopens.
         */
    String returnAirlineFilter = "";
    String outboundFareFilter = "";
    String returnFareFilter = "";

    // Filter states
    /**
         * Stop tab flags. "0" paints the tab blue with white text and is the state in which a tap
         * added the tab's codes to fareTypeList. "1" paints it white with redmix text.
         */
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
    /**
         * Departure band flags. "1" paints the band blue and is set when a tap sent the band to
         * updateSegment1Range with "I". "0" paints it white and goes with "R".
         */
    String morningState = "0";
    String afternoonState = "0";
    String eveningState = "0";
    String nightState = "0";

    /**
         * Arrival band flags, with the same meaning as the departure ones but paired with
         * updateSegment2Range.
         */
    String morningArrState = "0";
    String afternoonArrState = "0";
    String eveningArrState = "0";
    String nightArrState = "0";

    /**
     * Toggle copies of the stop states, filled from selectedFlights with the same "0" present /
     * "1" absent meaning.
     */
    /**
         * Stop tile states, coloured the opposite way from the time tiles: "0" shows the tile selected
         * (blue box, white text) and "1" shows it cleared.
         */
    String directToggle = "0";
    String oneStopToggle = "0";
    String twoStopToggle = "0";

    /**
     * Slot toggles for the four departure bands, set to "1" alongside the morning, afternoon,
     * evening and night states.
     */
    /**
         * Departure time tile states for the 0-6, 6-12, 12-18 and 18-24 hour ranges. "1" shows the
         * tile selected and "0" shows it cleared.
         */
    String firstSlotToggle = "0";
    String secondSlotToggle = "0";
    String thirdSlotToggle = "0";
    String fourthSlotToggle = "0";

    /**
         * Arrival time tile states for the same four hour ranges, with the same "1" selected and "0"
         * cleared meaning.
         */
    String firstArrivalToggle = "0";
    String secondArrivalToggle = "0";
    String thirdArrivalToggle = "0";
    String fourthArrivalToggle = "0";

    /**
         * Each list belongs to one range helper and holds distinct picked hours; only its smallest and
         * largest values become the bounds.
         */
    ArrayList<Integer> segment1Hours = new ArrayList<>();
    ArrayList<Integer> segment2Hours = new ArrayList<>();
    ArrayList<Integer> segment3Hours = new ArrayList<>();
    ArrayList<Integer> segment4Hours = new ArrayList<>();

    /**
         * Stops value of every onward segment and then every return segment, in that order. Its
         * toString ends up in FlightUtils.cachedDeviceId.
         */
    ArrayList<String> stopsList = new ArrayList<>();
    ArrayList<String> pendingFilters = new ArrayList<>();

    /**
     * Both must be true before any sort button acts; until then a click only shows a wait toast.
     */
    /**
         * Both flags must be true before any sort tab does anything; until then a tap only shows the
         * wait toast.
         */
    /**
         * Both flags start false, so every gated handler only shows a toast until both become true.
         */
    /**
         * Set to true only inside a UI-thread runnable posted by the load method once the leg has
         * flights, so it can still read false right after that method returns.
         */
    /**
         * The loading-indicator check at the top of each parse method needs both of these to be true;
         * neither parse method sets them.
         */
    boolean outboundLoaded = false;
    boolean returnLoaded = false;

    String appVersion = "";
    /**
         * These four fields hold values of the selected onward fare and are refreshed on each tap:
         * roundTripToCity the plating carrier, roundTripFromCity the fare type description,
         * roundTripDate the stock type and roundTripReturnDate the baggage.
         */
    String roundTripFromCity = "";
    /**
         * These fields and emptyText hold the same four values for the selected return fare:
         * oneWayToCity the plating carrier, oneWayFromCity the fare type description, oneWayReturnDate
         * the stock type and emptyText the baggage.
         */
    String oneWayFromCity = "";

    /**
         * Counts responses whose body parsed as JSON, across all callbacks; it is compared with the
         * number of enqueued calls to detect the last response.
         */
    int responseCount = 0;
    /**
         * Counts responses whose body parsed as JSON; the last-response check compares it with the
         * number of calls actually queued.
         */
    int responseCount2  = 0;
    /**
         * Upper bound on requests: carrier entries times origin options times destination options. It
         * also sizes the thread pool, and combinations dropped by the radius check still count here,
         * so it can exceed the real number of calls.
         */
    int requestCount = 0;
    /**
         * Upper bound on requests, category count times airport pairs; also the size of the result
         * arrays and of the dispatcher's thread pool.
         */
    int requestTotal = 0;

    JSONArray onwardFareArray = new JSONArray();
    JSONArray returnFareArray = new JSONArray();

    String oneWayToCity = "";

    /**
         * Non-empty JourneyTime values from the onward segments and then the return segments. They
         * feed the total time stored in FlightUtils.cachedRegion.
         */
    ArrayList<String> journeyTimes = new ArrayList<>();
    /**
         * Per-row lists read by position in the tap handlers; an index past the end of any of them
         * throws and is swallowed by that handler's catch.
         */
    /**
         * JourneyTime of the last leg of each entry, one list per direction.
         */
    ArrayList<String> departureJourneyCodes = new ArrayList<>();
    ArrayList<String> returnJourneyCodes = new ArrayList<>();
    /**
         * Number of legs, not stops, in each entry, recorded once per entry. The FlightItem itself
         * stores legs minus one.
         */
    ArrayList<String> departureStopCounts = new ArrayList<>();
    ArrayList<String> returnStopCounts = new ArrayList<>();

    String isArmyPersonnel = "";
    /**
         * These three flags are copied unchanged into the AVR entry of every request; they start as
         * empty strings.
         */
    /**
         * These three values are copied unchanged into every AVR entry as isStudentFare, isArmyFare
         * and isSnrCitizenFare.
         */
    String isStudent = "";
    String armyFare = "";
    String isSeniorCitizen = "";

    /**
         * JSON text of the flight array that apply parses and installs as the starting _FAvail set.
         * Text that is not a JSON array raises JSONException inside apply.
         */
    /**
         * JSON array text that every OK parses as the list to filter. It must hold a JSON array, or OK
         * fails before anything is shown.
         */
    String filterJson = "";
    String filterJson2 = "";

    ArrayList<String> departureJourneyIds = new ArrayList<>();
    /**
         * Outbound GrossFare of the first leg of each entry.
         */
    ArrayList<String> departureFlightIds = new ArrayList<>();
    ArrayList<String> returnFlightIds = new ArrayList<>();
    ArrayList<String> departureClasses = new ArrayList<>();
    ArrayList<String> returnClasses = new ArrayList<>();
    /**
         * Outbound GrossFare of the last leg of each entry, kept as a double string such as "4500.0".
         */
    ArrayList<String> classList = new ArrayList<>();

    String departureCityName = "";
    String arrivalCityName = "";

    /**
         * Filled by showReturnResults with the return GrossFare of the last leg of each entry.
         */
    ArrayList<String> departureCities = new ArrayList<>();
    /**
         * Filled by showReturnResults with the DepartureDateTime of the last return leg of each entry.
         */
    ArrayList<String> arrivalCities = new ArrayList<>();

    String timeResult = "";

    String departureLabel = "";
    String arrivalLabel = "";
    String duration = "";

    ArrayList<String> departureDepartureTimes = new ArrayList<>();
    /**
         * Return DepartureTime of the first leg of each entry; the next list holds the return
         * ArrivalTime of the last leg.
         */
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

    String cityName2 = "";
    String cityName3 = "";

    /**
     * Source array for every sort handler; because each sort starts from this array and not from
     * availabilityResult, repeated clicks never sort an already grouped list.
     */
    /**
         * Filtered flights exactly as returned by filterDepartFlights, taken before any sorting or
         * grouping.
         */
    JSONArray filteredFlights = new JSONArray();
    /**
     * True only after the highest-fare sort; the other three sort buttons reset it to false.
     */
    boolean sortDescending = false;
    /**
         * Every sort tab reads from this array, so the shown result always derives from the full list,
         * not from the previous sort.
         */
    /**
         * Receives the filtered list from filterReturnFlights before any sorting or grouping.
         */
    JSONArray allFlights = new JSONArray();
    /**
         * Only the high-to-low tab sets this to true; the other three tabs set it back to false.
         */
    /**
         * Chooses which FlightUtils sorts OK applies. When true, sortByFareDesc is used for both
         * passes; otherwise sortByPassengerFare runs before grouping and sortByFare after it.
         */
    boolean roundTripMode = false;

    /**
         * Each outbound entry's first-group Flights array, as a JSON string.
         */
    ArrayList<String> departureFlightStrings = new ArrayList<>();
    /**
         * The whole Flight_Grp array of each outbound entry as a JSON string, including every fare
         * option and not only the one shown.
         */
    ArrayList<String> departureFareStrings = new ArrayList<>();
    String fromStation = "";
    String toStation = "";

    ArrayList<String> returnFlightStrings = new ArrayList<>();
    ArrayList<String> arrivalTimes = new ArrayList<>();
    String fromDate = "";
    String toDate = "";

    /**
         * Outbound DepartureTime of the first leg of each entry.
         */
    ArrayList<String> departureOrigins = new ArrayList<>();
    /**
         * Outbound ArrivalTime of the last leg of each entry.
         */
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

    /*
     * Round-trip results screen logic: four sort tabs re-order the combined flight list and redraw it,
     * and four hour-range helpers turn picked hours into from/to time bounds. Every sort tab starts
     * from allFlights and sorts it by fare. It then passes the array through addFlightKeys and
     * groupByFlightKey, sorts the grouped array by the tab's own criterion, stores it in
     * filteredResult under "_FAvail", and hands it to showReturnResults. Sorting is refused with a
     * toast until both outboundLoaded and returnLoaded are true, so those flags must be set once each
     * leg's results have arrived. The range helpers share no state with sorting; each owns one hour
     * list and one pair of bound strings.
     */
    /**
     * Activity required for flight search of round trip.
     */
    /**
         * Labels of the airlines currently ticked in the sheet, which apply uses as the airline
         * filter. When this list is empty, apply falls back to the whole of airlineNames.
         */
    ArrayList<String> showSearchWaitMessage;
    TextView cheapSortLabel;
    TextView highSortLabel;
    TextView earlySortLabel;
    TextView fastSortLabel;
    ImageView cheapSortArrow;
    ImageView highSortArrow;
    ImageView earlySortArrow;
    ImageView fastSortArrow;
    ImageView sortIcon;

    /**
     * Despite their names, these two are the from/to bounds that updateSegment3Range writes.
     */
    /**
         * These four hour bounds go in as the first four arguments of filterReturnFlights and are kept
         * as two-digit strings. OK resets all four to the whole day, "00" to "24", when no time tile
         * is selected.
         */
    String defaultIndex = "00";
    String departEndTime = "24";
    /**
     * Bounds written only by updateSegment4Range.
     */
    String arriveStartTime = "00";
    String arriveEndTime = "24";
    /**
         * StockType of each onward fare option, taken from its last segment.
         */
    ArrayList<String> allAirlines = new ArrayList<>();
    String fareTypeParam = "";

    /**
     * Binds the four sort labels and arrows and attaches their click handlers, so it must run
     * after the layout holding these ids is set. All of this sits in one try, so an exception
     * while binding stops the remaining listeners from being attached and is only printed.
     */
    public void initSortViews() {
        try {
            cheapSortLabel  = findViewById(R.id.txtcheap_);
            highSortLabel   = findViewById(R.id.txthigh_);
            earlySortLabel  = findViewById(R.id.txtearly_);
            fastSortLabel   = findViewById(R.id.txtfast_);
            cheapSortArrow  = findViewById(R.id.img_sort_1_);
            highSortArrow   = findViewById(R.id.img_sort_2_);
            earlySortArrow  = findViewById(R.id.img_sort_3_);
            fastSortArrow   = findViewById(R.id.img_sort_4_);
            cheapSortLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sorting needs both legs loaded; otherwise the same wait message as
                    // showSearchWaitMessage is shown and nothing changes.
                    if (outboundLoaded && returnLoaded) {
                        roundTripMode = false;
                        // The selected tab gets the whitbox background and dark gray text, its own
                        // arrow alone is visible, and the other three labels get black_box with
                        // white text.
                        cheapSortLabel.setBackgroundResource(R.drawable.whitbox);
                        cheapSortLabel.setTextColor(getColor(R.color.dark_gray));
                        cheapSortArrow.setVisibility(View.VISIBLE);
                        highSortArrow.setVisibility(View.INVISIBLE);
                        earlySortArrow.setVisibility(View.INVISIBLE);
                        fastSortArrow.setVisibility(View.INVISIBLE);
                        highSortLabel.setBackgroundResource(R.drawable.black_box);
                        highSortLabel.setTextColor(getColor(R.color.white));
                        earlySortLabel.setBackgroundResource(R.drawable.black_box);
                        earlySortLabel.setTextColor(getColor(R.color.white));
                        fastSortLabel.setBackgroundResource(R.drawable.black_box);
                        fastSortLabel.setTextColor(getColor(R.color.white));
                        try {
                            // Fare order is applied before grouping, so groupByFlightKey receives
                            // the flights cheapest first.
                            JSONArray sortedArray = FlightUtils.sortByFare(allFlights, AvailabilityTwoway.this);
                            // The array is wrapped under "_FAvail" and read straight back, so
                            // addFlightKeys receives the same sorted array.
                            JSONObject tmpFilteredObject = new JSONObject();
                            tmpFilteredObject.put("_FAvail", sortedArray);
                            JSONObject tmp = addFlightKeys(tmpFilteredObject.getJSONArray("_FAvail"));
                            JSONArray tmpCache = groupByFlightKey(tmp.getJSONArray("_FAvail"));
                            // The grouped array is sorted by fare again so the order shown on
                            // screen follows fare after grouping.
                            JSONArray tmpSorted = FlightUtils.sortByFare(tmpCache, AvailabilityTwoway.this);
                            // A fresh object is built here, so a failing put leaves no half-filled
                            // result in filteredResult.
                            filteredResult      = new JSONObject();
                            JSONArray favail    = tmpSorted;
                            filteredResult.put("_FAvail", favail);
                            showReturnResults(filteredResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            highSortLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (outboundLoaded && returnLoaded) {
                        // This is the only tab that marks roundTripMode true before redrawing.
                        roundTripMode = true;
                        highSortLabel.setBackgroundResource(R.drawable.whitbox);
                        highSortLabel.setTextColor(getColor(R.color.dark_gray));
                        cheapSortArrow.setVisibility(View.INVISIBLE);
                        highSortArrow.setVisibility(View.VISIBLE);
                        earlySortArrow.setVisibility(View.INVISIBLE);
                        fastSortArrow.setVisibility(View.INVISIBLE);
                        cheapSortLabel.setBackgroundResource(R.drawable.black_box);
                        cheapSortLabel.setTextColor(getColor(R.color.white));
                        earlySortLabel.setBackgroundResource(R.drawable.black_box);
                        earlySortLabel.setTextColor(getColor(R.color.white));
                        fastSortLabel.setBackgroundResource(R.drawable.black_box);
                        fastSortLabel.setTextColor(getColor(R.color.white));
                        try {
                            // Both stages use descending fare here, so the most expensive groups
                            // come first.
                            JSONArray sortedArray = FlightUtils.sortByFareDesc(allFlights, AvailabilityTwoway.this);
                            JSONObject tmpFilteredObject = new JSONObject();
                            tmpFilteredObject.put("_FAvail", sortedArray);
                            JSONObject tmp = addFlightKeys(tmpFilteredObject.getJSONArray("_FAvail"));
                            JSONArray tmpCache = groupByFlightKey(tmp.getJSONArray("_FAvail"));
                            JSONArray tmpSorted = FlightUtils.sortByFareDesc(tmpCache, AvailabilityTwoway.this);
                            filteredResult = new JSONObject();
                            filteredResult.put("_FAvail", tmpSorted);
                            showReturnResults(filteredResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            earlySortLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (outboundLoaded && returnLoaded) {
                        roundTripMode = false;
                        earlySortLabel.setBackgroundResource(R.drawable.whitbox);
                        earlySortLabel.setTextColor(getColor(R.color.dark_gray));
                        cheapSortArrow.setVisibility(View.INVISIBLE);
                        highSortArrow.setVisibility(View.INVISIBLE);
                        earlySortArrow.setVisibility(View.VISIBLE);
                        fastSortArrow.setVisibility(View.INVISIBLE);
                        cheapSortLabel.setBackgroundResource(R.drawable.black_box);
                        cheapSortLabel.setTextColor(getColor(R.color.white));
                        highSortLabel.setBackgroundResource(R.drawable.black_box);
                        highSortLabel.setTextColor(getColor(R.color.white));
                        fastSortLabel.setBackgroundResource(R.drawable.black_box);
                        fastSortLabel.setTextColor(getColor(R.color.white));
                        try {
                            // The sort before grouping is still ascending fare; only the final
                            // sort below is by departure time.
                            JSONArray sortedArray = FlightUtils.sortByFare(allFlights, AvailabilityTwoway.this);
                            JSONObject tmpFilteredObject = new JSONObject();
                            tmpFilteredObject.put("_FAvail", sortedArray);
                            JSONObject tmp = addFlightKeys(tmpFilteredObject.getJSONArray("_FAvail"));
                            JSONArray tmpCache = groupByFlightKey(tmp.getJSONArray("_FAvail"));
                            JSONArray tmpSorted = FlightUtils.sortByDepartureTime(tmpCache, AvailabilityTwoway.this);
                            filteredResult = new JSONObject();
                            filteredResult.put("_FAvail", tmpSorted);
                            showReturnResults(filteredResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            fastSortLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (outboundLoaded && returnLoaded) {
                        roundTripMode = false;
                        fastSortLabel.setBackgroundResource(R.drawable.whitbox);
                        fastSortLabel.setTextColor(getColor(R.color.dark_gray));
                        cheapSortArrow.setVisibility(View.INVISIBLE);
                        highSortArrow.setVisibility(View.INVISIBLE);
                        earlySortArrow.setVisibility(View.INVISIBLE);
                        fastSortArrow.setVisibility(View.VISIBLE);
                        highSortLabel.setBackgroundResource(R.drawable.black_box);
                        highSortLabel.setTextColor(getColor(R.color.white));
                        earlySortLabel.setBackgroundResource(R.drawable.black_box);
                        earlySortLabel.setTextColor(getColor(R.color.white));
                        cheapSortLabel.setBackgroundResource(R.drawable.black_box);
                        cheapSortLabel.setTextColor(getColor(R.color.white));
                        try {
                            // As with the early tab, the pre-grouping order is ascending fare, and
                            // journey time decides only the final order.
                            JSONArray sortedArray = FlightUtils.sortByFare(allFlights, AvailabilityTwoway.this);
                            JSONObject tmpFilteredObject = new JSONObject();
                            tmpFilteredObject.put("_FAvail", sortedArray);
                            JSONObject tmp = addFlightKeys(tmpFilteredObject.getJSONArray("_FAvail"));
                            JSONArray tmpCache = groupByFlightKey(tmp.getJSONArray("_FAvail"));
                            // The grouped array is ordered by journey time before it is stored and
                            // shown.
                            JSONArray tmpSorted = FlightUtils.sortByJourneyTime(tmpCache, AvailabilityTwoway.this);
                            filteredResult = new JSONObject();
                            filteredResult.put("_FAvail", tmpSorted);
                            showReturnResults(filteredResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // "I" adds the hour pair, "R" removes it; the range becomes min..max of what is left.
    public void updateSegment2Range(int index, Integer adj1, String reqFor) {
        try {
            // "I" adds both hours, so one call can set a whole span; for example, hours 6 and 9
            // yield bounds "6" and "9".
            if (reqFor.equals("I")) {
                segment2Hours.add(index);
                segment2Hours.add(adj1);
            }
            // An empty list leaves the bounds untouched, so "R" on nothing is a no-op.
            if (segment2Hours.size() != 0) {
                // Passing through a HashSet drops duplicate hours; the order is lost, but only min
                // and max are read afterwards.
                AbstractCollection<Integer> hs = new HashSet<>();
                hs.addAll(segment2Hours);
                segment2Hours.clear();
                segment2Hours.addAll(hs);
                // With "R", both hours are taken out of the deduplicated list, and the hours of
                // slots still selected are put back.
                if (reqFor.equals("R")) {
                    for (int i = 0; i < segment2Hours.size(); i++) {
                        if (segment2Hours.get(i).intValue() == adj1.intValue()) {
                            segment2Hours.remove(i);
                        }
                    }
                    segment2Hours.remove(Integer.valueOf(index));
                    if (morningArrState.equals("1")) { segment2Hours.add(0); segment2Hours.add(6); }
                    if (afternoonArrState.equals("1")) { segment2Hours.add(6); segment2Hours.add(12); }
                    if (eveningArrState.equals("1")) { segment2Hours.add(12); segment2Hours.add(18); }
                    if (nightArrState.equals("1")) { segment2Hours.add(18); segment2Hours.add(24); }
                }
                // A single hour or none cannot form a span, so it is cleared and the bounds reset
                // to "0".."24". For example, "I" with 5 and 5 dedupes to [5] and resets; removing
                // 6 and 9 from [6,9] also resets.
                if (segment2Hours.size() <= 1) {
                    segment2Hours.clear();
                    arrFromTime = "0";
                    arrToTime = "24";
                } else {
                    // With [6,9,14] the bounds become "6" and "14"; hours between the extremes do
                    // not narrow the range.
                    int minIndex = Collections.min(segment2Hours);
                    int maxIndex = Collections.max(segment2Hours);
                    arrFromTime = String.valueOf(minIndex);
                    arrToTime = String.valueOf(maxIndex);
                }
            }
        } catch (Exception e) {
            // An exception, such as one from a null reqFor, is only printed and leaves the bounds
            // as they were.
            e.printStackTrace();
        }
    }

    // "I" adds the hour pair, "R" removes it; the range becomes min..max of what is left.
    public void updateSegment4Range(int index, Integer adj1, String reqFor) {
        try {
            // Same steps as updateSegment2Range, but the bounds written are arriveStartTime and
            // arriveEndTime.
            if (reqFor.equals("I")) {
                segment4Hours.add(index);
                segment4Hours.add(adj1);
            }
            if (segment4Hours.size() != 0) {
                AbstractCollection<Integer> hs = new HashSet<>();
                hs.addAll(segment4Hours);
                segment4Hours.clear();
                segment4Hours.addAll(hs);
                if (reqFor.equals("R")) {
                    for (int i = 0; i < segment4Hours.size(); i++) {
                        if (segment4Hours.get(i).intValue() == adj1.intValue()) {
                            segment4Hours.remove(i);
                        }
                    }
                    segment4Hours.remove(Integer.valueOf(index));
                    if (firstArrivalToggle.equals("1")) { segment4Hours.add(0); segment4Hours.add(6); }
                    if (secondArrivalToggle.equals("1")) { segment4Hours.add(6); segment4Hours.add(12); }
                    if (thirdArrivalToggle.equals("1")) { segment4Hours.add(12); segment4Hours.add(18); }
                    if (fourthArrivalToggle.equals("1")) { segment4Hours.add(18); segment4Hours.add(24); }
                }
                // A lone remaining hour is dropped and arriveStartTime/arriveEndTime go back to
                // "0".."24".
                if (segment4Hours.size() <= 1) {
                    segment4Hours.clear();
                    arriveStartTime = "0";
                    arriveEndTime = "24";
                } else {
                    // For example, segment4Hours holding 3 and 11 gives arriveStartTime "3" and
                    // arriveEndTime "11".
                    int minIndex = Collections.min(segment4Hours);
                    int maxIndex = Collections.max(segment4Hours);
                    arriveStartTime = String.valueOf(minIndex);
                    arriveEndTime = String.valueOf(maxIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // "I" adds the hour pair, "R" removes it; the range becomes min..max of what is left.
    public void updateSegment1Range(int index, Integer adj1, String reqFor) {
        try {
            // Same steps as the other helpers, but the bounds written are depFromTime and
            // depToTime.
            if (reqFor.equals("I")) {
                segment1Hours.add(index);
                segment1Hours.add(adj1);
            }
            if (segment1Hours.size() != 0) {
                AbstractCollection<Integer> hs = new HashSet<>();
                hs.addAll(segment1Hours);
                segment1Hours.clear();
                segment1Hours.addAll(hs);
                if (reqFor.equals("R")) {
                    for (int i = 0; i < segment1Hours.size(); i++) {
                        if (segment1Hours.get(i).intValue() == adj1.intValue()) {
                            segment1Hours.remove(i);
                        }
                    }
                    segment1Hours.remove(Integer.valueOf(index));
                    if (morningState.equals("1")) { segment1Hours.add(0); segment1Hours.add(6); }
                    if (afternoonState.equals("1")) { segment1Hours.add(6); segment1Hours.add(12); }
                    if (eveningState.equals("1")) { segment1Hours.add(12); segment1Hours.add(18); }
                    if (nightState.equals("1")) { segment1Hours.add(18); segment1Hours.add(24); }
                }
                // One leftover hour resets the departure bounds to "0".."24" and empties
                // segment1Hours.
                if (segment1Hours.size() <= 1) {
                    segment1Hours.clear();
                    depFromTime = "0";
                    depToTime = "24";
                } else {
                    // Min and max of the distinct hours become depFromTime and depToTime as plain
                    // decimal strings.
                    int minIndex = Collections.min(segment1Hours);
                    int maxIndex = Collections.max(segment1Hours);
                    depFromTime = String.valueOf(minIndex);
                    depToTime = String.valueOf(maxIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // "I" adds the hour pair, "R" removes it; the range becomes min..max of what is left.
    public void updateSegment3Range(int index, Integer adj1, String reqFor) {
        try {
            // Same steps again, but the results are written to defaultIndex and departEndTime.
            if (reqFor.equals("I")) {
                segment3Hours.add(index);
                segment3Hours.add(adj1);
            }
            if (segment3Hours.size() != 0) {
                AbstractCollection<Integer> hs = new HashSet<>();
                hs.addAll(segment3Hours);
                segment3Hours.clear();
                segment3Hours.addAll(hs);
                if (reqFor.equals("R")) {
                    for (int i = 0; i < segment3Hours.size(); i++) {
                        if (segment3Hours.get(i).intValue() == adj1.intValue()) {
                            segment3Hours.remove(i);
                        }
                    }
                    segment3Hours.remove(Integer.valueOf(index));
                    if (firstSlotToggle.equals("1")) { segment3Hours.add(0); segment3Hours.add(6); }
                    if (secondSlotToggle.equals("1")) { segment3Hours.add(6); segment3Hours.add(12); }
                    if (thirdSlotToggle.equals("1")) { segment3Hours.add(12); segment3Hours.add(18); }
                    if (fourthSlotToggle.equals("1")) { segment3Hours.add(18); segment3Hours.add(24); }
                }
                // A single leftover hour clears segment3Hours and resets defaultIndex to "0" and
                // departEndTime to "24".
                if (segment3Hours.size() <= 1) {
                    segment3Hours.clear();
                    defaultIndex = "0";
                    departEndTime = "24";
                } else {
                    // For example, hours 0 and 12 set defaultIndex to "0" and departEndTime to
                    // "12".
                    int minIndex = Collections.min(segment3Hours);
                    int maxIndex = Collections.max(segment3Hours);
                    defaultIndex = String.valueOf(minIndex);
                    departEndTime = String.valueOf(maxIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the same text the sort tabs use while either leg is still loading.
     */
    public void showSearchWaitMessage() {
        showToast("Please wait till the search complete");
    }

    /**
     * Overwrites seven GST-related keys with empty strings rather than removing them, so later
     * reads find blank values instead of missing ones.
     */
    public void clearGstDetails() {
        sessionStore.putString("GSTNumber", "");
        sessionStore.putString("GSTCompanyName", "");
        sessionStore.putString("GSTAddress", "");
        sessionStore.putString("GSTEmailID", "");
        sessionStore.putString("GSTMobileNumber", "");
        sessionStore.putString("GSTJsnObj", "");
        sessionStore.putString("GST-Entered", "");
    }

    /*
     * Builds a batch of flight availability searches, sends them in parallel, and gathers the answers
     * into indexed arrays for display. searchAvailability crosses the origin and destination
     * connecting-airport lists with each entry of the cached carrier/fare list. It keeps only the
     * combinations that FlightUtils.matchesRadiusSearch accepts and turns each one into a JSON POST
     * copied from the stored main search request. All calls share one OkHttp client whose dispatcher
     * pool is sized to the largest possible number of requests. Responses fill outboundPages and
     * fareObjects in the order they arrive, any non-empty page reveals the results layout, and the
     * last counted response triggers loadOutboundUpTo.
     */
    /**
     * Holds the state shared between searchAvailability and its asynchronous callbacks. The arrays are
     * reallocated at the start of each search, while responseCount is incremented here and never reset
     * in this method.
     */

    /**
         * Airline labels for the checkbox list. Its toString form is split on commas to build the
         * boxes, and it stands in for destinationCodes when that list is empty at OK.
         */
    ArrayList<String> filterLabels = new ArrayList<>();
    View contentView;
    TextView titleText;
    TextView subtitleText;
    SharedPreferences preferences;
    /**
     * One page of _FAvail results per response slot, indexed by arrival order rather than by the
     * order the requests were built. A parsed response with a non-success result gets an empty
     * array rather than null.
     */
    JSONArray[] outboundPages;
    /**
     * ResultCode of the latest response; the value "1" selects the branch that reads _FAvail.
     */
    String adapterMode;
    /**
         * Outbound ArrivalDateTime of the last leg of each entry.
         */
    ArrayList<String> pendingList = new ArrayList<>();
    /**
     * Calls built for the current search; cleared at the start and enqueued together only after
     * every combination has been built.
     */
    /**
         * Both lists are cancelled in onDestroy.
         */
    List<Call> pendingCalls = new ArrayList<>();
    ArrayList<String> valueList = new ArrayList<>();
    ArrayList<String> labelList = new ArrayList<>();

    /**
     * Builds every request before enqueuing any, so callCount is fixed before any callback
     * compares against it. An exception while building, such as a bad MainSearchRQ or a list entry
     * without "~", is caught at the end, and no call from this search is sent.
     */
    public void searchAvailability(String requestParam,String txn){
        try {
            pendingCalls.clear();
            String finalCityCode = FlightUtils.cachedCityCodeB;
            ArrayList<String> orginRange = FlightUtils.getConnectingAirports(requestParam);
            ArrayList<String> avabilityRange = FlightUtils.getConnectingAirports(txn);
            // Number of origin/destination pairs; for example, 2 origin options and 3 destination
            // options give 6 pairs.
            int requestParamSize = orginRange.size() * avabilityRange.size();

            JSONArray arr = new JSONArray(FlightUtils.splitCsv(finalCityCode));
            // Example: 4 carrier entries and 6 pairs give 24 possible requests, 24 result slots
            // and 24 pool threads, even if the radius check later drops some combinations.
            requestCount = (arr.length() * requestParamSize);

            // Initialize the array to hold results for each round trip search
            outboundPages = onwardPages = new JSONArray[arr.length() * requestParamSize];
            fareObjects = new JSONObject[arr.length() * requestParamSize];

            // A 10 MB disk cache under the app cache directory, attached to the shared client
            // built below.
            int cacheSize = 10 * 1024 * 1024; // 10 MB cache size
            File cacheDirectory = new File(getCacheDir(), "my_api_cache");
            Cache cache = new Cache(cacheDirectory, cacheSize);

            OkHttpClient client = new OkHttpClient();
            // 1. Create a builder and set the timeouts
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS);

            // 2. One thread per request on a shared dispatcher
            Dispatcher dispatcher = new Dispatcher(Executors.newFixedThreadPool(requestCount));
            // The pool has exactly requestCount threads; if requestCount is zero,
            // newFixedThreadPool throws and the outer catch ends the search before any request is
            // built.
            builder.dispatcher(dispatcher);

            // 3. Apply the cache and build the *single* shared client
            client = builder.cache(cache).build();
            // Base request as JSON text; each combination parses its own copy, so edits made for
            // one request never reach another.
            String mainRQ = sessionStore.getString("MainSearchRQ");


            // Both branches build identical requests. The comparison only decides which list
            // drives the outer loop, and so the order of calls in pendingCalls; with 3 origins and
            // 2 destinations, the destination loop is outer.
            if(orginRange.size() > avabilityRange.size()) {


                for (int k = 0; k < avabilityRange.size(); k++) {

                    String aValue = avabilityRange.get(k);

                    for (int j = 0; j < orginRange.size(); j++) {
                        String oValue = orginRange.get(j);
                        // Loop through each carrier option
                        for (int i = 0; i < arr.length(); i++) {
                            String line = String.valueOf(arr.get(i));
                            // Each list entry is split into a carrier part and a fare part at "~";
                            // an entry with no "~" makes parts[1] throw, which aborts the whole
                            // search.
                            String[] parts = line.split("~");
                            String cityCode = parts[1];
                            String airportCode = parts[0].trim();
                            String fareTypeCode = "";
                            String carrierCode = "";
                            String carrierCodeN = "";
                            // A carrier part "X|Y" supplies CAT (X) and the code used for the fare
                            // class and the FLO list (Y); without "|", all three stay empty
                            // strings.
                            if (airportCode.contains("|")) {
                                String[] airale = airportCode.split("\\|");
                                carrierCode = airale[0];
                                carrierCodeN = airale[1];
                                fareTypeCode = FlightUtils.getFareClassCode(carrierCodeN);
                            }

                            // Check if the origin/destination pair is valid AND if this city code is a match
                            if (!FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), oValue, aValue, airportCode, cityCode, AvailabilityTwoway.this)) {
                                // A skipped combination adds no call, so callCount can be smaller
                                // than requestCount and the trailing array slots stay null.
                                continue;
                            }

                            JSONObject jsonObject = new JSONObject(mainRQ);
                            // Keys that vary per request are cleared first; CAT then comes from
                            // this entry, and TRP is always "O".
                            jsonObject.remove("FLO");
                            jsonObject.remove("AVR");
                            jsonObject.remove("CAT");
                            jsonObject.remove("TRP");

                            jsonObject.put("CAT", carrierCode);
                            jsonObject.put("TRP", "O");

                            // Date and class come from the session store and are the same for
                            // every request; only DSN and ASN change with the loops.
                            String date = sessionStore.getString("RawFrmDate");
                            String psgclassx = sessionStore.getString("psgclass");


                            JSONArray aVRCodes = new JSONArray();

                            // The AVR array always holds exactly one leg: the current origin
                            // option to the current destination option.
                            JSONObject jsonObjectAVR = new JSONObject();
                            jsonObjectAVR.put("DSN", oValue);
                            jsonObjectAVR.put("ASN", aValue);
                            jsonObjectAVR.put("FLD", date);
                            jsonObjectAVR.put("FCO", psgclassx);
                            jsonObjectAVR.put("FTE", fareTypeCode);

                            jsonObjectAVR.put("isStudentFare",isStudent);
                            jsonObjectAVR.put("isArmyFare",armyFare);
                            jsonObjectAVR.put("isSnrCitizenFare",isSeniorCitizen);
                            aVRCodes.put(jsonObjectAVR);
                            jsonObject.put("AVR", aVRCodes);

                            JSONArray pRCDCodes = new JSONArray();
                            JSONObject jsonObjectPRCD = new JSONObject();
                            String FareTypeDescription = "";
                            String FLT = "";
                            String CDTY = "";
                            String OfficeId = "";
                            // The literal "empty" means the entry has no fare part, and PRCD is
                            // then sent as an empty array.
                            if (!cityCode.equals("empty")) {
                                String[] fareParts = cityCode.split("\\|");
                                FLT = fareParts[0];
                                // A last token longer than one character is FareTypeDescription
                                // and the token before it is CDTY; otherwise the last token is
                                // CDTY. Example: "P|Q-R|S|TU" gives FLT P, OfficeId Q, CDE R, CDTY
                                // S and FareTypeDescription TU, while "P|Q|S" gives CDTY S and an
                                // empty description.
                                if(fareParts[(fareParts.length - 1)].length()>1){
                                    CDTY = fareParts[(fareParts.length - 2)];
                                    FareTypeDescription = fareParts[(fareParts.length - 1)];
                                }else{
                                    CDTY = fareParts[(fareParts.length - 1)];
                                }

                                // The second token is always taken as OfficeId, so a fare part
                                // needs at least two tokens; a "-" inside it splits off CDE.
                                OfficeId = fareParts[1];
                                String CDE = "";
                                if (OfficeId.contains("-")) {
                                    String[] office = OfficeId.split("-");
                                    OfficeId = office[0];
                                    CDE = office[1];
                                }
                                jsonObjectPRCD.put("CDE", CDE);
                                jsonObjectPRCD.put("FLT", FLT);
                                jsonObjectPRCD.put("CDTY", CDTY);
                                jsonObjectPRCD.put("OfficeId", OfficeId);
                                jsonObjectPRCD.put("PromoCodeDesc", "");
                                jsonObjectPRCD.put("FareInfo", "");
                                jsonObjectPRCD.put("FareTypeDescription", FareTypeDescription);
                                pRCDCodes.put(jsonObjectPRCD);
                            }
                            jsonObject.put("PRCD", pRCDCodes);

                            JSONArray carrierCodes = new JSONArray();
                            // FLO is built from both carrier codes of this entry, so it stays
                            // consistent with CAT and FTE.
                            carrierCodes = FlightUtils.getCarrierCodes(carrierCodeN, carrierCode);
                            jsonObject.put("FLO", carrierCodes);

                            // A new TravelApiClient is created for each request to read its
                            // availability URL.
                            String travelApURL = new TravelApiClient(AvailabilityTwoway.this).invokeAvailabilityUrl;

                            if(i == 0){
                                String XD = ""+ travelApURL;
                            }

                            RequestBody body = RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                            Request request = new Request.Builder()
                                    .url(travelApURL)
                                    .post(body)
                                    .build();

                            // Calls are only created here; nothing is sent until the enqueue loop
                            // after both branches finish.
                            pendingCalls.add(client.newCall(request));

                        }
                    }
                }

            }else {



                // Same request building as the first branch, with the origin list as the outer
                // loop instead.
                for (int j = 0; j < orginRange.size(); j++) {
                    String oValue = orginRange.get(j);
                    for (int k = 0; k < avabilityRange.size(); k++) {
                        String aValue = avabilityRange.get(k);


                        // Loop through each carrier option
                        for (int i = 0; i < arr.length(); i++) {
                            String line = String.valueOf(arr.get(i));
                            String[] parts = line.split("~");
                            String cityCode = parts[1];
                            String airportCode = parts[0].trim();
                            String fareTypeCode = "";
                            String carrierCode = "";
                            String carrierCodeN = "";
                            if (airportCode.contains("|")) {
                                String[] airale = airportCode.split("\\|");
                                carrierCode = airale[0];
                                carrierCodeN = airale[1];
                                fareTypeCode = FlightUtils.getFareClassCode(carrierCodeN);
                            }
                            // Check if the origin/destination pair is valid AND if this city code is a match
                            if (!FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), oValue, aValue, airportCode, cityCode, AvailabilityTwoway.this)) {
                                continue;
                            }

                            JSONObject jsonObject = new JSONObject(mainRQ);
                            jsonObject.remove("FLO");
                            jsonObject.remove("AVR");
                            jsonObject.remove("CAT");
                            jsonObject.remove("TRP");

                            jsonObject.put("CAT", carrierCode);
                            jsonObject.put("TRP", "O");

                            String date = sessionStore.getString("RawFrmDate");
                            String psgclassx = sessionStore.getString("psgclass");


                            JSONArray aVRCodes = new JSONArray();

                            JSONObject jsonObjectAVR = new JSONObject();
                            jsonObjectAVR.put("DSN", oValue);
                            jsonObjectAVR.put("ASN", aValue);
                            jsonObjectAVR.put("FLD", date);
                            jsonObjectAVR.put("FCO", psgclassx);
                            jsonObjectAVR.put("FTE", fareTypeCode);

                            jsonObjectAVR.put("isStudentFare",isStudent);
                            jsonObjectAVR.put("isArmyFare",armyFare);
                            jsonObjectAVR.put("isSnrCitizenFare",isSeniorCitizen);
                            aVRCodes.put(jsonObjectAVR);
                            jsonObject.put("AVR", aVRCodes);

                            JSONArray pRCDCodes = new JSONArray();
                            JSONObject jsonObjectPRCD = new JSONObject();
                            String FareTypeDescription = "";
                            String FLT = "";
                            String CDTY = "";
                            String OfficeId = "";
                            // The fare-part parsing below must stay in step with the first branch,
                            // because both feed the same slots.
                            if (!cityCode.equals("empty")) {
                                String[] fareParts = cityCode.split("\\|");
                                FLT = fareParts[0];
                                if(fareParts[(fareParts.length - 1)].length()>1){
                                    CDTY = fareParts[(fareParts.length - 2)];
                                    FareTypeDescription = fareParts[(fareParts.length - 1)];
                                }else{
                                    CDTY = fareParts[(fareParts.length - 1)];
                                }

                                OfficeId = fareParts[1];
                                String CDE = "";
                                if (OfficeId.contains("-")) {
                                    String[] office = OfficeId.split("-");
                                    OfficeId = office[0];
                                    CDE = office[1];
                                }
                                jsonObjectPRCD.put("CDE", CDE);
                                jsonObjectPRCD.put("FLT", FLT);
                                jsonObjectPRCD.put("CDTY", CDTY);
                                jsonObjectPRCD.put("OfficeId", OfficeId);
                                jsonObjectPRCD.put("PromoCodeDesc", "");
                                jsonObjectPRCD.put("FareInfo", "");
                                jsonObjectPRCD.put("FareTypeDescription", FareTypeDescription);
                                pRCDCodes.put(jsonObjectPRCD);
                            }
                            jsonObject.put("PRCD", pRCDCodes);

                            JSONArray carrierCodes = new JSONArray();
                            carrierCodes = FlightUtils.getCarrierCodes(carrierCodeN, carrierCode);
                            jsonObject.put("FLO", carrierCodes);

                            String travelApURL = new TravelApiClient(AvailabilityTwoway.this).invokeAvailabilityUrl;

                            if(i == 0){
                                String XD = ""+ travelApURL;
                            }

                            RequestBody body = RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                            Request request = new Request.Builder()
                                    .url(travelApURL)
                                    .post(body)
                                    .build();

                            pendingCalls.add(client.newCall(request));


                        }
                    }
                }
            }
            // callCount is the real number of calls after filtering, and responseCount must reach
            // it to trigger the final load.
            final int callCount = pendingCalls.size();
            // OB hands out 1-based slot numbers in the order responses arrive, so slot 0 holds
            // whichever response came first, not the first request built.
            final AtomicInteger OB = new AtomicInteger(0); // To get the index for each response

            // Enqueue all calls in the background
            for (Call call : pendingCalls) {
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Socket-closed and canceled failures return silently, and other failures
                        // are only printed; no failure increments responseCount.
                        if (e instanceof SocketException && "Socket closed".equals(e.getMessage())) {
                            // Ignore this safely
                            return;
                        }
                        if ("Canceled".equals(e.getMessage())) {
                            return; // Ignore
                        }
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // one response at a time: the pages, slots and counters below are shared by all calls
                        synchronized (AvailabilityTwoway.this) {
                        // Get the unique index for this specific response array slot
                        final int index = OB.incrementAndGet();
                        // The slot is claimed before the body is read, so a response with an
                        // unparsable body or a missing ResultCode still uses up a slot but leaves
                        // it null.
                        ResponseBody responseBody = response.body();
                        Objects.requireNonNull(responseBody);
                        // string() reads the whole body into memory and can be consumed only once
                        // per response.
                        String jsonResponseString = responseBody.string();
                        try {
                            flightJson = new JSONObject(jsonResponseString);

                            // Counted only after the body parses as JSON, so an unparsable
                            // response never counts toward callCount.
                            responseCount = responseCount + 1;


                            if(flightJson==null){
                                adapterMode = "0";
                            }else {
                                // getString throws if ResultCode is missing; control then goes to
                                // the JSONException handler after the response has already been
                                // counted.
                                adapterMode = flightJson.getString("ResultCode");
                                fareObjects[index-1] = flightJson;
                            }
                            if(adapterMode.equals("1")) {
                                try {
                                    JSONArray avRec = fareObjects[index-1]
                                            .getJSONArray("_FAvail");
                                    // An empty _FAvail is stored as a fresh empty array, so in
                                    // both cases the slot ends up non-null.
                                    if(avRec.length()==0){
                                        outboundPages[index-1] = new JSONArray("[]");;
                                    }else {
                                        outboundPages[index - 1] = fareObjects[index-1]
                                                .getJSONArray("_FAvail");
                                    }
                                    final int finalindex1 = index;
                                    // Views may only be changed on the main thread. The layouts
                                    // switch from loading to results the first time a non-empty
                                    // page arrives, and later pages repeat the same visibility.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (outboundPages[finalindex1-1].length() != 0) {
                                                resultsLayout.setVisibility(View.VISIBLE);
                                                loadingLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    // Reads the shared counter again instead of using index. If
                                    // other responses arrived in the meantime, ITexi points at the
                                    // newest claimed slot: a response in slot 2 with two more
                                    // arrivals since gives ITexi 4.
                                    int ITexi = OB.intValue()-1;

                                    // Passes the current slot position and the total call count to
                                    // showOutboundLeg for every successful response, not only the
                                    // last one.
                                    appendOnwardPage(ITexi, callCount);


                                    // Only the response that brings responseCount up to callCount
                                    // calls loadOutboundUpTo.
                                    if (responseCount == callCount) {
                                        loadOnwardPages(ITexi);
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }else{
                                // Failed result: store an empty page for this slot
                                outboundPages[index - 1] = new JSONArray("[]");
                                // A non-success result can also be the last counted response, so
                                // this branch has the same final trigger, with ITexi read from the
                                // shared counter.
                                if (responseCount == callCount) {
                                    // Only trigger the sequential load once all responses are received
                                    try {
                                        int ITexi = OB.intValue()-1;
                                        loadOnwardPages(ITexi);
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // JSON errors are only printed; no slot, counter or view is reset.
                            e.printStackTrace();
                        }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches any failure while building or enqueuing; calls enqueued before such a
            // failure keep running with their callbacks.
            e.printStackTrace();
        }
    }

    /*
     * Builds and sends a batch of one-way flight availability searches, then collects the JSON results
     * as they come back. fetchAvailability crosses every connecting airport near the origin with every
     * one near the destination and with each entry of a cached category list. For each combination
     * that FlightUtils accepts, it clones the session's stored search request, rewrites its sector,
     * category and promo fields, and queues a POST. Responses fill the shared arrays flightJsonArray
     * and availabilityResults in arrival order and drive showReturnLeg and loadReturnUpTo.
     * groupByFlightKey folds a flat result list into groups sharing a "key", and showMessageDialog
     * shows a plain alert.
     */
    /**
     * Holds the screen's views and the shared per-request state that OkHttp callback threads write to
     * while the UI thread reads it.
     */
    String resultCode;
    JSONObject latestResponse;
    /**
         * One box per airline, indexed in airlineNames order, with room for 100. The same index picks
         * the stored status row when checked states are restored.
         */
    CheckBox [] filterCheckBoxes = new CheckBox[100];
    /**
         * Fixed at 100 slots and indexed like the split labels, so the sheet can hold at most 100
         * airline boxes. Box i gets view id 100 + i.
         */
    CheckBox [] filterCheckBoxes2 = new CheckBox[100];


    /**
     * Calls built for the current search, cleared at the start of each fetchAvailability and
     * enqueued only after all of them are built.
     */
    List<Call> pendingCalls2 = new ArrayList<>();
    /**
         * PlatingCarrier of each onward fare option, taken from its last segment.
         */
    ArrayList<String> airlineList = new ArrayList<>();
    ArrayList<String> airlineCodes = new ArrayList<>();







    /**
     * Expands one origin/destination pair into many availability calls, one per allowed
     * combination of nearby origin airport, nearby destination airport and category entry.
     * Exceptions thrown while the calls are being built are caught at the end and printed, so the
     * method returns without enqueuing anything. A response arriving later is handled on an OkHttp
     * thread.
     */
    public void fetchAvailability(String originCode, String destinationCode) {
        try {
            JSONObject jsonRequest;
            pendingCalls2.clear();
            String cityCodesJsonB =FlightUtils.cachedCityCodeB;

            ArrayList<String> SourceA = FlightUtils.getConnectingAirports(originCode);
            ArrayList<String> DestinationA = FlightUtils.getConnectingAirports(destinationCode);
            // Number of airport pairs; for example 3 origin-side airports and 2 destination-side
            // airports give 6.
            int totalLoop = SourceA.size() * DestinationA.size();
            JSONArray jsonArraya = new JSONArray(FlightUtils.splitCsv(cityCodesJsonB));
            // With 4 category entries and the 6 pairs above, up to 24 requests; the arrays are
            // sized for all of them, though the region check may queue fewer.
            requestTotal = jsonArraya.length() * totalLoop;
            availabilityResults = returnPages = new JSONArray[jsonArraya.length() * totalLoop];
            flightJsonArray = new JSONObject[jsonArraya.length() * totalLoop];

            File cacheDirectory = new File(getCacheDir(), "my_api_cache");
            // 10 * 1024 * 1024 = 10,485,760 bytes of on-disk HTTP cache under the app cache
            // directory.
            int cacheSize = 10 * 1024 * 1024;
            Cache cache = new Cache(cacheDirectory, cacheSize);

            OkHttpClient client = new OkHttpClient();
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(120, TimeUnit.SECONDS);
            builder.readTimeout(120, TimeUnit.SECONDS);
            builder.writeTimeout(120, TimeUnit.SECONDS);
            // A pool with one thread per possible request, so every queued call can run at once
            // instead of waiting on OkHttp's default limits.
            builder.dispatcher(new Dispatcher(Executors.newFixedThreadPool(requestTotal)));

            client = builder.cache(cache).build();
            // The stored search request used as a template; it is parsed again for each request so
            // that edits never carry over between combinations.
            String item = sessionStore.getString("MainSearchRQ");


            // Both branches produce the same airport pairs and identical request bodies; they
            // differ only in loop nesting, which changes the order the calls are queued. When the
            // counts are equal the second branch runs, looping origins on the outside.
            if (SourceA.size() > DestinationA.size()) {
                for (int i = 0; i < DestinationA.size(); i++) {
                    String SectorTo = DestinationA.get(i);
                    for (int j = 0; j < SourceA.size(); j++) {
                        String SectorFrom = SourceA.get(j);
                        for (int k = 0; k < jsonArraya.length(); k++) {
                            // Each category entry has the form category~promo. The category may
                            // itself be two values joined by "|", and the promo part is either the
                            // literal "empty" or a "|"-separated descriptor.
                            String[] parts = String.valueOf(jsonArraya.get(k)).split("~");
                            String PRCD = parts[1];
                            String CAT = parts[0].trim();
                            String FCO = "";
                            String PassengerC = "";
                            String PassengerA = "";
                            // Without a "|", PassengerC, PassengerA and FCO stay empty strings, so
                            // the request's CAT is sent empty and FTE is blank.
                            if (CAT.contains("|")) {
                                String[] parts2 = CAT.split("\\|");
                                PassengerC = parts2[0];
                                PassengerA = parts2[1];
                                FCO = FlightUtils.getFareClassCode(PassengerA);
                            }
                            boolean isRegionAllowed;
                            // Only combinations that FlightUtils accepts for the session's
                            // Worgin/Wdes values, the sector pair, the category and the promo part
                            // become requests.
                            isRegionAllowed = FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), SectorFrom , SectorTo, CAT, PRCD, this);
                            if (isRegionAllowed) {
                                jsonRequest = new JSONObject(item);
                                // The four template fields are removed before being set again, so
                                // the request carries one fresh AVR segment and no leftover
                                // carrier list.
                                jsonRequest.remove("FLO");
                                jsonRequest.remove("AVR");
                                jsonRequest.remove("CAT");
                                jsonRequest.remove("TRP");
                                jsonRequest.put("CAT", PassengerC);
                                // Each call searches a single direction ("O"), whatever trip type
                                // the template held.
                                jsonRequest.put("TRP", "O");

                                // The journey date comes from the session's RawToDate value and
                                // the class from psgclass, identical for every combination.
                                String isoTime2 =  sessionStore.getString("RawToDate");
                                String PassengerClass =  sessionStore.getString("psgclass");
                                JSONArray AVRArray = new JSONArray();

                                JSONObject avrObject = new JSONObject();
                                // DSN takes the destination-side airport and ASN the origin-side
                                // one of the current pair.
                                avrObject.put("DSN", SectorTo);
                                avrObject.put("ASN", SectorFrom);
                                avrObject.put("FLD", isoTime2);
                                avrObject.put("FCO", PassengerClass);
                                avrObject.put("FTE", FCO);

                                avrObject.put("isStudentFare", isStudent);
                                avrObject.put("isArmyFare", armyFare);
                                avrObject.put("isSnrCitizenFare", isSeniorCitizen);

                                AVRArray.put(avrObject);
                                jsonRequest.put("AVR", AVRArray);


                                JSONArray PRCDArray = new JSONArray();

                                JSONObject objPRCD = new JSONObject();
                                // For promo "empty" PRCD is sent as an empty array; otherwise one
                                // object is built from the descriptor.
                                if (!PRCD.equals("empty")) {
                                    String[] part = PRCD.split("\\|");
                                    String PromoCode = part[0];
                                    String FETY = "";
                                    // A final segment longer than one character is read as a
                                    // fare-type label and the segment before it as CDTY. For
                                    // example, "P1|OF-C9|T|Corp" gives FLT P1, OfficeId OF, CDE
                                    // C9, CDTY T, FareTypeDescription Corp. "P1|OF|T" gives CDTY T
                                    // and an empty fare type.
                                    if (part[part.length - 1].length() > 1) {
                                        FETY = part[part.length - 2];
                                    } else
                                        FETY = part[part.length - 1];

                                    String OfficeID = "";
                                    OfficeID = part[1];
                                    String CDE = "";
                                    // An office segment with a dash is split into office id and
                                    // CDE; without a dash CDE stays empty.
                                    if (OfficeID.contains("-")) {
                                        String[] qPart = OfficeID.split("-");
                                        OfficeID = qPart[0];
                                        CDE = qPart[1];
                                    }
                                    String FareType = "";
                                    if (part[part.length - 1].length() > 1) FareType = part[part.length - 1];

                                    objPRCD.put("CDE", CDE);
                                    objPRCD.put("FLT", PromoCode);
                                    objPRCD.put("CDTY", FETY);
                                    objPRCD.put("OfficeId", OfficeID);
                                    objPRCD.put("PromoCodeDesc", "");
                                    objPRCD.put("FareInfo", "");
                                    objPRCD.put("FareTypeDescription", FareType);
                                    PRCDArray.put(objPRCD);
                                }
                                jsonRequest.put("PRCD", PRCDArray);

                                // The carrier list for the request comes from FlightUtils, built
                                // from both parts of the category.
                                jsonRequest.put("FLO" , FlightUtils.getCarrierCodes(PassengerA, PassengerC));
                                TravelApiClient apiClient1 = new TravelApiClient(this);
                                String url = apiClient1.invokeAvailabilityUrl;

                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());
                                Request request = new Request.Builder().url(url).post(requestBody).build();
                                // The call is only created here; nothing is sent until every
                                // combination has been built.
                                pendingCalls2.add(client.newCall(request));

                            }
                        }
                    }
                }
            } else {
                // Mirror of the branch above with origins on the outer loop; any change to request
                // building must be made in both places.
                for (int t = 0; t < SourceA.size(); t++) {
                    String SectorFrom = SourceA.get(t);
                    for (int i = 0; i < DestinationA.size(); i++) {
                        String SectorTo = DestinationA.get(i);
                        for (int k = 0; k < jsonArraya.length(); k++) {
                            String[] parts = String.valueOf(jsonArraya.get(k)).split("~");
                            String PRCD = parts[1];
                            String CAT = parts[0].trim();
                            String FCO = "";
                            String PassengerC = "";
                            String PassengerA = "";
                            if (CAT.contains("|")) {
                                String[] parts2 = CAT.split("\\|");
                                PassengerC = parts2[0];
                                PassengerA = parts2[1];
                                FCO = FlightUtils.getFareClassCode(PassengerA);
                            }
                            boolean isRegionAllowed;
                            isRegionAllowed = FlightUtils.matchesRadiusSearch(sessionStore.getString("Worgin"), sessionStore.getString("Wdes"), SectorFrom , SectorTo, CAT, PRCD, this);
                            if (isRegionAllowed) {
                                jsonRequest = new JSONObject(item);
                                jsonRequest.remove("FLO");
                                jsonRequest.remove("AVR");
                                jsonRequest.remove("CAT");
                                jsonRequest.remove("TRP");
                                jsonRequest.put("CAT", PassengerC);
                                jsonRequest.put("TRP", "O");

                                String isoTime2 =  sessionStore.getString("RawToDate");
                                String PassengerClass =  sessionStore.getString("psgclass");
                                JSONArray AVRArray = new JSONArray();

                                JSONObject avrObject = new JSONObject();
                                avrObject.put("DSN", SectorTo);
                                avrObject.put("ASN", SectorFrom);
                                avrObject.put("FLD", isoTime2);
                                avrObject.put("FCO", PassengerClass);
                                avrObject.put("FTE", FCO);

                                avrObject.put("isStudentFare", isStudent);
                                avrObject.put("isArmyFare", armyFare);
                                avrObject.put("isSnrCitizenFare", isSeniorCitizen);

                                AVRArray.put(avrObject);
                                jsonRequest.put("AVR", AVRArray);


                                JSONArray PRCDArray = new JSONArray();

                                JSONObject objPRCD = new JSONObject();
                                if (!PRCD.equals("empty")) {
                                    String[] part = PRCD.split("\\|");
                                    String PromoCode = part[0];
                                    String FETY = "";
                                    if (part[part.length - 1].length() > 1) {
                                        FETY = part[part.length - 2];
                                    } else
                                        FETY = part[part.length - 1];

                                    String OfficeID = "";
                                    OfficeID = part[1];
                                    String CDE = "";
                                    if (OfficeID.contains("-")) {
                                        String[] qPart = OfficeID.split("-");
                                        OfficeID = qPart[0];
                                        CDE = qPart[1];
                                    }
                                    String FareType = "";
                                    if (part[part.length - 1].length() > 1) FareType = part[part.length - 1];

                                    objPRCD.put("CDE", CDE);
                                    objPRCD.put("FLT", PromoCode);
                                    objPRCD.put("CDTY", FETY);
                                    objPRCD.put("OfficeId", OfficeID);
                                    objPRCD.put("PromoCodeDesc", "");
                                    objPRCD.put("FareInfo", "");
                                    objPRCD.put("FareTypeDescription", FareType);
                                    PRCDArray.put(objPRCD);
                                }
                                jsonRequest.put("PRCD", PRCDArray);

                                jsonRequest.put("FLO" , FlightUtils.getCarrierCodes(PassengerA, PassengerC));
                                TravelApiClient apiClient1 = new TravelApiClient(this);
                                String url = apiClient1.invokeAvailabilityUrl;

                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());
                                Request request = new Request.Builder().url(url).post(requestBody).build();
                                pendingCalls2.add(client.newCall(request));

                            }
                        }
                    }
                }

            }
            // The real number of queued calls, after the region filter; the final-response check
            // uses this rather than requestTotal.
            int requestIndex = pendingCalls2.size();

            final AtomicInteger completedRequests = new AtomicInteger(0);
            for (Call call : pendingCalls2) {
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures from closed sockets and cancelled calls are dropped silently,
                        // and any other failure is printed. A failure updates neither counter nor
                        // any result slot.
                        if (e instanceof SocketException && "Socket closed".equals(e.getMessage())) {

                        } else if ("Canceled".equals(e.getMessage())) {

                        } else {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // one response at a time: the pages, slots and counters below are shared by all calls
                        synchronized (AvailabilityTwoway.this) {

                        // The incremented count gives this response its slot: the third response
                        // to arrive, whichever request it answers, is stored at index 2.
                        int completed = completedRequests.incrementAndGet();
                        ResponseBody responseBody = response.body();
                        Objects.requireNonNull(responseBody);
                        String json = responseBody.string();


                        try {
                            // The parsed body is kept in a field shared by all callbacks, and the
                            // result code read just after it is shared in the same way.
                            latestResponse = new JSONObject(json);
                            responseCount2++;
                            if (latestResponse == null) {
                                resultCode = "0";
                            } else {
                                resultCode = latestResponse.getString("ResultCode");
                                flightJsonArray[completed - 1] = latestResponse;
                            }
                            // Result code "1" stores the response's "_FAvail" list. Any other code
                            // stores an empty array at the slot, so later readers find a non-null
                            // array there.
                            if (resultCode.equals("1")) {
                                int index = completed - 1;
                                if (flightJsonArray[index].getJSONArray("_FAvail").length() == 0) {
                                    availabilityResults[index] = new JSONArray("[]");
                                } else {
                                    availabilityResults[index] = flightJsonArray[index].getJSONArray("_FAvail");
                                }
                                int finalCompleted = completed;
                                // The views change only on the UI thread: a non-empty result shows
                                // the results layout and hides the loading view, and an empty one
                                // leaves both as they are.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (availabilityResults[finalCompleted -1].length() == 0) {

                                        } else {
                                            resultsLayout.setVisibility(View.VISIBLE);
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                // The counter is read again here, so rid reflects all responses
                                // counted by this moment, which may be more than this callback's
                                // own slot.
                                int rid = completedRequests.intValue() - 1;
                                appendReturnPage(rid, requestIndex);
                                // The final load is requested only when the number of parsed
                                // responses equals the number of calls queued.
                                if (responseCount2 == requestIndex) {
                                    loadReturnPages(rid);
                                }
                            } else {
                                // A non-success code still fills its slot and can be the response
                                // that completes the batch, so the final load runs even when the
                                // last reply carries no flights.
                                int index = completed - 1;
                                availabilityResults[index] = new JSONArray("[]");
                                if (responseCount2 == requestIndex) {
                                    loadReturnPages(completedRequests.intValue() - 1);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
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
     * Shows a message in a dialog with a custom title row and a centred body. The dialog is not
     * cancelable, so it closes only through its OK button.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        // The title row is 80 pixels high; sizes and padding in this dialog are raw pixel values,
        // not density-scaled units.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                80
        );
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Northwind Travel");
        title.setTextColor(getResources().getColor(R.color.red));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        // An empty 80 by 80 pixel view pinned to the right of the title row; it has no text and no
        // click handler.
        TextView closeTextView = new TextView(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(80, 80);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeTextView.setLayoutParams(closeParams);

        titleLayout.addView(title);
        titleLayout.addView(closeTextView);
        layout.addView(titleLayout);

        TextView paragraph = new TextView(this);
        LinearLayout.LayoutParams paragraphParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paragraph.setLayoutParams(paragraphParams);
        paragraph.setPadding(40, 10, 40, 10);
        paragraph.setGravity(Gravity.CENTER);
        paragraph.setText(message);
        layout.addView(paragraph);

        dialogBuilder.setView(layout);
        // The only way to close the dialog, since back and outside taps are disabled above.
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    JSONArray availabilityArray;

    /**
     * Groups result objects by their "key" string. Each group object holds Fare, DepartureTime and
     * JourneyTime copied from its first member, and all members under Flight_Grp. For example,
     * keys [A, B, A] give two groups, and A's group holds the first and third objects, with the
     * first object supplying the copied fields.
     */
    public JSONArray groupByFlightKey(JSONArray originalArray) {
        ArrayList<String> SavedList = new ArrayList<String>();
        ArrayList<String> UniqueOnly = new ArrayList<String>();

        JSONArray resultArray = new JSONArray();


        try {
            // An object without "key" throws and ends collection early, so only the keys read
            // before it are grouped. Objects after that point are still included if they share one
            // of those keys.
            for (int i = 0; i < originalArray.length(); i++) {
                JSONObject flight = originalArray.getJSONObject(i);
                SavedList.add(flight.getString("key"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Set<String> seen = new HashSet<>();
        for (String key : SavedList) {
            seen.add(key);
            UniqueOnly.add(key);
        }

        // Deduplicating through a HashSet means the groups come out in hash order, not in the
        // order the keys first appear.
        Set<String> set = new HashSet<>(UniqueOnly);
        UniqueOnly.clear();
        UniqueOnly.addAll(set);


        String requiredKey;


        try {
            for (int i = 0; i < UniqueOnly.size(); i++) {
                requiredKey = UniqueOnly.get(i);
                JSONArray groupArray = new JSONArray();
                JSONObject groupObj = new JSONObject();
                // Every object is scanned again for each unique key, so the cost grows with the
                // number of distinct keys times the list length.
                for (int j = 0; j < originalArray.length(); j++) {
                    JSONObject flight = originalArray.getJSONObject(j);
                    if (requiredKey.equals(flight.getString("key"))) {
                        groupArray.put(flight);
                    }
                }

                // A group always has at least one member because its key came from the list. If
                // that member lacks Fare, DepartureTime or JourneyTime, the exception stops
                // grouping and the groups built so far are returned.
                groupObj.put("Fare", groupArray.getJSONObject(0).getString("Fare"));
                groupObj.put("DepartureTime", groupArray.getJSONObject(0).getString("DepartureTime"));
                groupObj.put("JourneyTime", groupArray.getJSONObject(0).getString("JourneyTime"));
                groupObj.put("Flight_Grp", groupArray);
                resultArray.put(groupObj);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /*
     * Drives a round-trip flight results screen where the traveller picks one outbound and one return
     * flight from two lists and then proceeds. setListeners wires every control. A tap in either list
     * copies that row's data, read by adapter position from parallel lists, into the summary views,
     * fields and sessionStore. A sliding pane swaps which list is shown in full and which in compact
     * form, and the proceed button checks the two picks against each other. Nearly every handler is
     * gated on outboundLoaded and returnLoaded both being true, so nothing but a toast happens until
     * both result sets have loaded.
     */
    /**
     * Keeps the screen's views, the two flight lists and many per-row lists that the tap handlers read
     * by the tapped adapter position, so each per-row list must stay in the same order as the rows its
     * list shows.
     */
    RecyclerView departureRecycler;
    LinearLayout depLayout;
    RecyclerView.Adapter departureAdapter;
    LinearLayout retLayout;
    List<FlightItem> onwardFlights;
    List<FlightItem> returnFlights;
    LinearLayout backLayout;
    MoneyPrefs localStore;
    ImageView backIcon;
    ImageView depImage;
    ImageView retImage;
    JSONObject responseJson;
    JSONObject[] flightObjects;
    TextView fareText;
    String searchKey;
    RecyclerView.LayoutManager layoutManager;
    JSONArray departureFlights;
    JSONArray returnFlights2;
    JSONArray returnFares2;
    ArrayList<String> returnFareStrings;
    /**
         * One dialog reused by both alert methods and passed into both list adapters. Each alert
         * replaces its content view, so a later alert overwrites an earlier one.
         */
    /**
         * Passed unchanged to the sector-change alerts from the Done handler; the code shown never
         * assigns it.
         */
    Dialog loadingDialog;
    String departureStops = "";
    String returnStopsText = "";
    String departureJourney = "";
    String returnJourney = "";
    /**
         * Selected fare for a leg, held as a numeric string. An empty string means no fare for that
         * leg and counts as 0 in updateTotalFare; any other non-numeric text makes Double.parseDouble
         * throw there, and that exception is not caught.
         */
    String departureFare = "";
    String returnFare = "";
    String departureTime = "";
    String returnTime = "";
    /**
     * Hold the ids of the rows last tapped in each list and stay empty until a tap.
     */
    String selectedDepartureFlightId = "";
    String selectedReturnFlightId = "";
    /**
     * The proceed handler compares rawFromDate and departureDate as plain strings and applies the
     * same-day gap check only when they are equal.
     */
    String rawFromDate = "";
    String departureDate = "";
    /**
         * The whole Flight_Grp array of each return entry as a JSON string.
         */
    ArrayList<String> airlineFilters = new ArrayList<>();
    String lastFilter = "";

    /**
     * Must run after the view fields and sessionStore are assigned, because it dereferences each
     * view at once; it also clears the two session position keys that proceeding depends on.
     */
    public void setListeners() {
        // Rebuilds both result adapters with flag "Y" when checked and "N" when unchecked, each
        // time with a new empty airline list and JSONArray, so earlier filter lists are dropped.
        filterCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (outboundLoaded && returnLoaded) {
                    ArrayList<String> airlinesList1 = new ArrayList<String>();
                    JSONArray fareList = new JSONArray();
                    departureAdapter = new DepartureFlightAdapter(onwardFlights, AvailabilityTwoway.this, "Y", airlinesList1, fareList, loadingDialog);
                    departureRecycler.setAdapter(departureAdapter);
                    returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilityTwoway.this, "Y", airlinesList1, fareList, loadingDialog);
                    returnRecycler.setAdapter(returnAdapter);
                } else {
                    showToast("Please wait till the search complete");
                }
            } else {
                if (outboundLoaded && returnLoaded) {
                    ArrayList<String> airlinesList2 = new ArrayList<String>();
                    JSONArray flightsList = new JSONArray();
                    departureAdapter = new DepartureFlightAdapter(onwardFlights, AvailabilityTwoway.this, "N", airlinesList2, flightsList, loadingDialog);
                    departureRecycler.setAdapter(departureAdapter);
                    returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilityTwoway.this, "N", airlinesList2, flightsList, loadingDialog);
                    returnRecycler.setAdapter(returnAdapter);
                } else {
                    // Re-checking the box fires this listener again with isChecked true; while
                    // loading is unfinished that branch shows the same toast, so it appears twice
                    // and the box stays checked.
                    filterCheckBox.setChecked(true);
                    showToast("Please wait till the search complete");
                }
            }
        });

        departureRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true only for a released tap, so scrolls and flings never
            // count as a selection.
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // rootView is one field shared by all three item listeners and holds whichever row
                // was last under a touch.
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int pos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        if (outboundLoaded && returnLoaded) {
                            // The placeholder is swapped for the summary before any data is read,
                            // so a failure below still leaves the summary shown with its previous
                            // contents.
                            depHideLayout.setVisibility(View.GONE);
                            depLayout.setVisibility(View.VISIBLE);
                            try {
                                // Each departure row keeps its flight and fare details as JSON
                                // text, parsed here; malformed text throws and skips the rest of
                                // this update.
                                departureFlights = new JSONArray(departureFlightStrings.get(pos));
                                availabilityArray = new JSONArray(departureFareStrings.get(pos));
                                selectedDepartureFlightId = departureFlightIds.get(pos);
                                departureJourney = departureJourneyCodes.get(pos);
                                // The saved stop value is one less than the stored count, e.g. "2"
                                // becomes "1"; a non-numeric count throws and is caught below.
                                departureStops = String.valueOf(Integer.parseInt(departureStopCounts.get(pos)) - 1);
                                sessionStore.put("onwrdstop", departureStops);
                                sessionStore.put("depjouney", departureJourney);
                                String airline = departureAirlineCodes.get(pos);

                                // The logo address is the session's base URL followed by the
                                // trimmed airline code and ".png"; the placeholder shows while it
                                // loads and the fallback on error.
                                String URL = sessionStore.get("AirlineLOGOURL");
                                RequestOptions options = new RequestOptions()
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.ic_riya_logo)
                                        .error(R.drawable.fallback);

                                Glide.with(AvailabilityTwoway.this)
                                        .load(URL + airline.toString().trim() + ".png")
                                        .apply(options)
                                        .into(depImage);

                                // Joins origin and destination with a hyphen, e.g. "MAA" and "DEL"
                                // give "MAA-DEL".
                                String Scity1 = departureOrigins.get(pos) + "-" + departureDestinations.get(pos);

                                depText.setText(Scity1);

                                departureFare = classList.get(pos);
                                departureTime = pendingList.get(pos);
                                // Keep only the trailing "HH:mm" part
                                departureTime = departureTime.substring(Math.max(departureTime.length() - 5, 0));

                                // An empty fare leaves the previous amount in depFareText;
                                // otherwise a value such as "4500" is formatted as Indian-locale
                                // currency.
                                if (!departureFare.equals("")) {
                                    Double price = Double.valueOf(departureFare);
                                    String indianPrice = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(price);
                                    depFareText.setText(indianPrice);
                                }

                                // The total is shown only once both summaries are visible, which
                                // means a row has been tapped in each list.
                                if (depLayout.getVisibility() == View.VISIBLE && retLayout.getVisibility() == View.VISIBLE) {
                                    fareText.setVisibility(View.VISIBLE);
                                } else {
                                    fareText.setVisibility(View.INVISIBLE);
                                }

                                // Runs after departureFare and departureTime are updated, so it
                                // works from this tap's values.
                                updateTotalFare();
                                // Every path returns false so the RecyclerView keeps handling the
                                // gesture itself and scrolling and row views still get their
                                // touches.
                                return false;

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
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

        returnRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int pos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        if (outboundLoaded && returnLoaded) {
                            retHideLayout.setVisibility(View.GONE);
                            retLayout.setVisibility(View.VISIBLE);
                            // returnAirlines holds JSON array text for the tapped row; it is
                            // parsed and also saved to the session under "jrrGrp_rt" as a string.
                            returnFlights2 = new JSONArray(returnAirlines.get(pos));
                            returnFares2 = new JSONArray(airlineFilters.get(pos));
                            selectedReturnFlightId = pathList.get(pos);
                            returnJourney = returnJourneyCodes.get(pos);
                            // As on the departure side, the saved stop value is the stored count
                            // minus one, and a non-numeric count ends the update in the catch.
                            returnStopsText = String.valueOf(Integer.parseInt(returnStopCounts.get(pos)) - 1);
                            sessionStore.put("rtunstop", returnStopsText);
                            sessionStore.put("retjouney", returnJourney);
                            sessionStore.put("jrrGrp_rt", returnFlights2.toString());
                            String airline = returnAirlineCodes.get(pos);

                            String URL = sessionStore.get("AirlineLOGOURL");
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.ic_riya_logo)
                                    .error(R.drawable.fallback);

                            Glide.with(AvailabilityTwoway.this)
                                    .load(URL + airline.toString().trim() + ".png")
                                    .apply(options)
                                    .into(retImage);

                            // Joins the returnDepartureTimes and returnArrivalTimes entries with a
                            // hyphen, the way depText joins origin and destination.
                            String Dcity1 = returnDepartureTimes.get(pos) + "-" + returnArrivalTimes.get(pos);

                            retText.setText(Dcity1);
                            // arrivalCities supplies this row's fare string and allAirlines its
                            // time string; both must be numeric and time-shaped respectively,
                            // since they are parsed later.
                            returnFare = departureCities.get(pos);

                            returnTime = arrivalCities.get(pos);
                            // Keep only the trailing "HH:mm" part
                            returnTime = returnTime.substring(Math.max(returnTime.length() - 5, 0));

                            if (!returnFare.equals("")) {
                                Double price2 = Double.valueOf(returnFare);
                                String indianPrice2 = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(price2);
                                retFareText.setText(indianPrice2);
                            }

                            if (depLayout.getVisibility() == View.VISIBLE && retLayout.getVisibility() == View.VISIBLE) {
                                fareText.setVisibility(View.VISIBLE);
                            } else {
                                fareText.setVisibility(View.INVISIBLE);
                            }

                            updateTotalFare();
                            return false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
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

        // Both back controls finish the activity the same way.
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                onBackPressed();
            }
        });
        backLayoutTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                onBackPressed();
            }
        });

        // fadeIn is applied to the compact departure list each time the pane opens.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);

        // Clearing both position keys here means the proceed button refuses until both are filled
        // again.
        sessionStore.put("depatureposition", "");
        sessionStore.put("returnposition", "");
        Animation animationFadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        // Touching the pane toggles it: when closed it opens, shows the return list and open frame
        // and consumes the touch; when open it shows the full departure list and closes.
        slidingPane.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!slidingPane.isOpen()) {
                    returnRecycler.setVisibility(View.VISIBLE);
                    openPanelFrame.setVisibility(View.VISIBLE);
                    closedPanelFrame.setVisibility(View.GONE);
                    depTimeText.setVisibility(View.INVISIBLE);
                    retTimeText.setVisibility(View.VISIBLE);
                    slidingPane.openPane();
                    return true;
                } else {
                    departureRecycler.setVisibility(View.VISIBLE);
                    int pos = ((LinearLayoutManager) departurePanelRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                    departureRecycler.scrollToPosition(pos);
                    openPanelFrame.setVisibility(View.GONE);
                    closedPanelFrame.setVisibility(View.VISIBLE);
                    slidingPane.closePane();

                }
                return false;
            }
        });

        // Each pane state shows one full list and one compact list: closed shows departureRecycler
        // with returnFareRecycler, open shows departurePanelRecycler with returnRecycler.
        slidingPane.addPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelClosed(View panel) {
                depTimeText.setVisibility(View.VISIBLE);
                retTimeText.setVisibility(View.INVISIBLE);
                openPanelFrame.setVisibility(View.GONE);
                closedPanelFrame.setVisibility(View.VISIBLE);
                // A new ChangeFlightAdapter2 is built on every close, so the compact return list
                // always reflects the current returnFlights.
                returnFareAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilityTwoway.this);
                returnFareRecycler.setAdapter(returnFareAdapter);
                returnFareRecycler.setVisibility(View.VISIBLE);
                int pos = ((LinearLayoutManager) returnRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                returnFareRecycler.scrollToPosition(pos);
                departurePanelRecycler.setVisibility(View.GONE);
                returnRecycler.setVisibility(View.GONE);

            }

            @Override
            public void onPanelOpened(View panel) {
                // Likewise a new ChangeFlightAdapter over onwardFlights is built on every open,
                // while the full departure and compact return lists fade out and hide.
                departurePanelAdapter = new ChangeFlightAdapter(onwardFlights, AvailabilityTwoway.this);
                departurePanelRecycler.setAdapter(departurePanelAdapter);
                departurePanelRecycler.setVisibility(View.VISIBLE);
                departurePanelRecycler.startAnimation(fadeIn);
                openPanelFrame.setVisibility(View.VISIBLE);
                closedPanelFrame.setVisibility(View.GONE);
                int pos = ((LinearLayoutManager) departureRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                departurePanelRecycler.scrollToPosition(pos);
                departureRecycler.setVisibility(View.GONE);
                departureRecycler.startAnimation(animationFadeout);
                returnFareRecycler.setVisibility(View.GONE);
                returnFareRecycler.startAnimation(animationFadeout);
            }
        });

        departurePanelRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // A tap on the compact departure list closes the pane and sets the same views as
            // onPanelClosed, bringing back the full departure list and the compact return list.
            GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    slidingPane.closePane();
                    depTimeText.setVisibility(View.VISIBLE);
                    retTimeText.setVisibility(View.INVISIBLE);
                    openPanelFrame.setVisibility(View.GONE);
                    closedPanelFrame.setVisibility(View.VISIBLE);
                    departureRecycler.setVisibility(View.VISIBLE);
                    departurePanelRecycler.setVisibility(View.GONE);
                    int pos = ((LinearLayoutManager) departurePanelRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                    departureRecycler.scrollToPosition(pos);
                    returnRecycler.setVisibility(View.GONE);
                    returnFareAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilityTwoway.this);
                    returnFareRecycler.setAdapter(returnFareAdapter);
                    returnFareRecycler.setVisibility(View.VISIBLE);
                    pos = ((LinearLayoutManager) returnRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                    returnFareRecycler.scrollToPosition(pos);
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int pos = recyclerView.getChildAdapterPosition(rootView);
                }
                // Always false so the compact list keeps scrolling; all tap work happens in the
                // gesture listener.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        departureContinueLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The filter dialog opens only after both searches have loaded.
                if (outboundLoaded && returnLoaded)
                    showFilterSheet();
                else
                    showToast("Please wait till the search complete");
            }
        });

        filterLayoutTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The sort dialog has the same loading gate.
                if (outboundLoaded && returnLoaded)
                    showFilterSheet2();
                else
                    showToast("Please wait till the search complete");
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Proceeding needs both loads and both session positions set; a different travel
                // date skips the time check and starts ResetAndRefreshTask directly.
                if (outboundLoaded && returnLoaded) {

                    new StringBuilder().append("depatureposition").append(sessionStore.get("depatureposition"));
                    new StringBuilder().append("returnposition").append(sessionStore.get("returnposition"));
                    if (!sessionStore.get("depatureposition").equals("") && !sessionStore.get("returnposition").equals("")) {

                        if (departureDate.equals(rawFromDate)) {

                            // Times compare as HHmm integers, e.g. "09:30" gives 930 and "14:15"
                            // gives 1415; a return not later than the departure on the same day is
                            // rejected straight away.
                            int onwordtime = Integer.parseInt(departureTime.replace(":", ""));
                            int returntime = Integer.parseInt(returnTime.replace(":", ""));

                            if (returntime > onwordtime) {

                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
                                    Date date1 = format.parse(returnTime);
                                    Date date2 = format.parse(departureTime);
                                    // difference is departure minus return, so it is negative
                                    // here, and integer division truncates toward zero; e.g. 09:30
                                    // and 14:15 give -17,100,000 ms, days 0, hours -4 flipped to
                                    // 4, so the task starts.
                                    long difference = date2.getTime() - date1.getTime();
                                    int days = (int) (difference / (1000 * 60 * 60 * 24));
                                    int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                    int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                    hours = (hours < 0 ? -hours : hours);
                                    // Same-day trips need at least two hours between the two flights
                                    if (hours >= 2) {
                                        new ResetActivity().execute(new String[0]);
                                    } else {
                                        showSimpleAlert(" Please recheck the flights you selected.\n" +
                                                "Your second flight leaves before your first flight arrives!", "Warning");

                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                showSimpleAlert("Please recheck the flights you selected.\n" +
                                        "Your second flight leaves before your first flight arrives!", "Warning");

                            }
                        } else {
                            new ResetActivity().execute(new String[0]);

                        }


                    } else {
                        // Shown when either session position key is still empty.
                        showToast("Please Select Flights");


                    }

                } else {
                    showToast("Please wait till the search complete");

                }
            }
        });

        // The sort views are bound and then initialised after all listeners are attached.
        bindSortViews();
        initSortViews();
    }

    /*
     * Runs a round-trip flight results screen: paged availability results for the onward and return
     * legs are merged into one JSON array per leg, filter options (airline names, stop counts) are
     * derived from them, and the flights are then filtered, prepared, grouped, ordered and sorted
     * before being shown. Each leg has its own mirrored set of methods and fields, so a change to one
     * leg's path usually belongs in the other as well. The per-page arrays must be filled before the
     * append or load methods run; append handles pages one at a time as they arrive, while load
     * rebuilds the leg from pages 0 to lastPage. Each leg's working result is a JSON object whose
     * "_FAvail" key holds the current flight array. updateTotalFare sums the two selected leg fares
     * into a rupee-formatted label.
     */
    ArrayList<String> onwardAirlineList;
    ArrayList<String> returnAirlineList;
    RacDatabaseHelper databaseHelper;
    ImageView loadingImage;
    ImageView headerIcon;
    /**
     * Per-page result arrays indexed by page number; a slot may be null or empty and is then
     * skipped. The append and load methods read slots up to lastPage, so the array must hold at
     * least lastPage + 1 slots or an ArrayIndexOutOfBoundsException escapes, since only
     * JSONException is caught there.
     */
    JSONArray[] onwardPages;
    JSONArray[] returnPages;
    ImageView searchAnimation;
    ImageView noFlightsImage;
    LinearLayout emptyLayout;
    TextView messageText;
    TextView passengerText;
    TextView classText;
    Button modifySearchButton;
    ArrayList<String> onwardFareTypes;
    JSONArray combinedFlights;
    ArrayList<String> selectedFlightKeys;
    /**
     * Holds the leg's working result under "_FAvail". The append methods overwrite that key with
     * the prepared array, while the load methods replace the whole object with the filter's output
     * and then overwrite its key with the sorted array.
     */
    JSONObject onwardResult = new JSONObject();
    JSONObject returnResult = new JSONObject();
    ArrayList<String> onwardStops = new ArrayList<>();
    ArrayList<String> returnStops = new ArrayList<>();
    /**
     * Onward hour windows as strings that are parsed with Double.parseDouble and compared
     * inclusively against segment hours; the defaults "00" to "24" admit every hour from 0 to 23.
     */
    String omDepartFrom = "00";
    String omDepartTo = "24";
    String omArriveFrom = "00";
    String omArriveTo = "24";
    /**
     * Return-leg hour windows, used in the same way as the onward ones but passed to
     * filterReturnFlights.
     */
    String rtDepartFrom = "00";
    String rtDepartTo = "24";
    String rtArriveFrom = "00";
    String rtArriveTo = "24";
    ArrayList<String> onwardAirlineNames = new ArrayList<>();
    /**
     * Refund filter value: "T" keeps itineraries whose first segment has Refundable equal to
     * "TRUE" in any letter case, "F" keeps the rest, and any other value, including the empty
     * default, keeps both.
     */
    String onwardRefundFilter = "";
    String returnRefundFilter = "";
    int i_thread = 0;
    /**
     * Raw flights gathered across pages. The load methods rebuild this array from scratch, while
     * the append methods keep adding to it, so appending the same page twice puts its entries in
     * twice.
     */
    JSONArray onwardFlightsArray = new JSONArray();
    JSONArray returnFlightsArray = new JSONArray();
    ArrayList<String> onwardFlightKeys = new ArrayList<>();
    ArrayList<String> returnFlightKeys = new ArrayList<>();
    /**
     * JSON text of the merged, unfiltered array, captured before the load methods filter it.
     */
    String onwardFlightsJson = "";
    String returnFlightsJson = "";
    /**
     * First-stage filter output, kept before preparation, grouping and sorting are applied.
     */
    JSONArray onwardFilteredFlights = new JSONArray();
    JSONArray returnFilteredFlights = new JSONArray();
    String oneWayDate = "";
    String roundTripDate = "";
    String yearArr1 = "";
    String yearArr2 = "";
    String DateArr1 = "";
    String DateArr2 = "";
    String MonthArr1 = "";
    String MonthArr2 = "";
    /**
     * While this is null or empty, the collect methods record stop counts; once it is set, they
     * leave the stop lists unchanged.
     */
    String stopFilter = "";
    String selectedFareType = "";
    String tripType = "";

    /**
     * tType must be non-null because equals is called on it. "O" clears the return-date fields,
     * and any other value is stored as "R" and clears the one-way date fields instead.
     */
    public void setTripType(String tType) {
        if (tType.equals("O")) {
            tripType = "O";
            DateArr2 = "";
            MonthArr2 = "";
            yearArr2 = "";
            roundTripDate = "";
        } else {
            tripType = "R";
            DateArr1 = "";
            MonthArr1 = "";
            yearArr1 = "";
            oneWayDate = "";
        }
        // The baggage task starts only when FlightUtils.ensureSessionLoaded returns true for this
        // activity; otherwise the trip type and the cleared fields still change, but nothing is
        // fetched.
        if (FlightUtils.ensureSessionLoaded(this)) new getBaggageDetails().execute();
    }

    /**
     * Missing fares count as zero. For example, departure "4500" with return "" gives 4500 + 0,
     * and departure "4500" with return "3200.5" gives 7700.5. The total is formatted and written
     * to totalFareText, so this must run on the UI thread.
     */
    public void updateTotalFare() {
        Double onwardAmount = 0.0;
        Double returnAmount;
        if (!returnFare.equals("") || !departureFare.equals("")) {
            if (!departureFare.equals("") || returnFare.equals("")) {
                if (returnFare.equals("") && !departureFare.equals("")) {
                    Double parsedDeparture = Double.parseDouble(departureFare);
                    returnAmount = onwardAmount;
                    onwardAmount = parsedDeparture;
                } else if (returnFare.equals("") || departureFare.equals("")) {
                    returnAmount = onwardAmount;
                } else {
                    onwardAmount = Double.parseDouble(departureFare);
                    returnAmount = Double.parseDouble(returnFare);
                }
            } else {
                // Reached only when departureFare is empty and returnFare is not; for example, ""
                // and "3000" gives 0 + 3000.
                returnAmount = Double.parseDouble(returnFare);
            }
        } else {
            returnAmount = onwardAmount;
        }
        Double total = onwardAmount + returnAmount;
        // The en-IN currency instance uses the rupee sign and Indian digit grouping, so 123456.5
        // formats as "₹1,23,456.50".
        String formatted = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(total);
        // Prints the string with its last three characters (the decimal point and paise) removed,
        // while the label receives the full string.
        System.out.println(formatted.substring(0, formatted.length() - 3));
        totalFareText.setText(formatted);
    }

    /**
     * Walks each itinerary in onwardResult's "_FAvail" and tests only its first segment (j == 0)
     * against the hour windows, airline, stop count, category and refund rule. Every string test
     * uses String.contains on the joined list text, so it is a substring check rather than an
     * exact list lookup.
     */
    public JSONObject filterOnwardFlights(String depFrom, String depTo, String arrFrom, String arrTo,
                                          String airlines, String stops, String refundable, String categories) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONArray jsonArray = onwardResult.getJSONArray("_FAvail");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = jsonObject.getJSONArray("Flights");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                    // hour part of the date-time strings
                    double departureHour = Double.parseDouble(jsonObject1.getString("DepartureDateTime")
                            .substring(12, jsonObject1.getString("DepartureDateTime").length() - 3));
                    // Each hour is taken from index 12 up to three characters before the end. For
                    // a 17-character value ending in "14:30", this is substring(12, 14), which
                    // gives "14" and parses as 14.0. A shorter string throws, and that ends the
                    // whole filter.
                    double departureHour1 = Double.parseDouble(jsonObject1.getString("DepartureDateTime")
                            .substring(12, jsonObject1.getString("DepartureDateTime").length() - 3));
                    double arrivalHour = Double.parseDouble(jsonObject1.getString("ArrivalDateTime")
                            .substring(12, jsonObject1.getString("ArrivalDateTime").length() - 3));
                    double arrivalHour1 = Double.parseDouble(jsonObject1.getString("ArrivalDateTime")
                            .substring(12, jsonObject1.getString("ArrivalDateTime").length() - 3));
                    // Stop count is the itinerary's segment count minus one, so a two-segment
                    // itinerary is tested as "1" against text such as "0, 1". Both time bounds are
                    // inclusive.
                    if (departureHour >= Double.parseDouble(depFrom) && departureHour1 <= Double.parseDouble(depTo)
                            && arrivalHour >= Double.parseDouble(arrFrom) && arrivalHour1 <= Double.parseDouble(arrTo)
                            && j == 0 && airlines.contains(jsonObject1.getString("AirlineName"))
                            && stops.contains(String.valueOf(jsonArray1.length() - 1))
                            && categories.contains(jsonObject1.getString("AirlineCategory").toString().trim())
                            && (refundable.equals("T")
                            ? jsonObject1.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE")
                            : !refundable.equals("F")
                            || !jsonObject1.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE"))) {
                        // The whole itinerary object is added, not the segment. Because only j ==
                        // 0 can pass, each itinerary is added at most once.
                        array.put(jsonObject);
                    }
                }
            }
            // Reached only when the loop finishes. After any exception the returned object has no
            // "_FAvail" key, so a later getJSONArray("_FAvail") on it throws a JSONException,
            // which the load methods catch.
            object.put("_FAvail", array);
        } catch (Exception e) {
            new StringBuilder().append("-Exception-").append(e);
        }
        return object;
    }

    /**
     * Works like filterOnwardFlights but reads returnResult; the same first-segment, substring and
     * hour-slicing rules apply.
     */
    public JSONObject filterReturnFlights(String depFrom, String depTo, String arrFrom, String arrTo,
                                          String airlines, String stops, String refundable, String categories) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONArray jsonArray = returnResult.getJSONArray("_FAvail");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = jsonObject.getJSONArray("Flights");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                    // hour part of the date-time strings
                    double departureHour = Double.parseDouble(jsonObject1.getString("DepartureDateTime")
                            .substring(12, jsonObject1.getString("DepartureDateTime").length() - 3));
                    double departureHour1 = Double.parseDouble(jsonObject1.getString("DepartureDateTime")
                            .substring(12, jsonObject1.getString("DepartureDateTime").length() - 3));
                    double arrivalHour = Double.parseDouble(jsonObject1.getString("ArrivalDateTime")
                            .substring(12, jsonObject1.getString("ArrivalDateTime").length() - 3));
                    double arrivalHour1 = Double.parseDouble(jsonObject1.getString("ArrivalDateTime")
                            .substring(12, jsonObject1.getString("ArrivalDateTime").length() - 3));
                    if (departureHour >= Double.parseDouble(depFrom) && departureHour1 <= Double.parseDouble(depTo)
                            && arrivalHour >= Double.parseDouble(arrFrom) && arrivalHour1 <= Double.parseDouble(arrTo)
                            && j == 0 && airlines.contains(jsonObject1.getString("AirlineName"))
                            && stops.contains(String.valueOf(jsonArray1.length() - 1))
                            && categories.contains(jsonObject1.getString("AirlineCategory").toString().trim())
                            && (refundable.equals("T")
                            ? jsonObject1.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE")
                            : !refundable.equals("F")
                            || !jsonObject1.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE"))) {
                        array.put(jsonObject);
                    }
                }
            }
            object.put("_FAvail", array);
        } catch (Exception e) {
            new StringBuilder().append("-Exception-").append(e);
        }
        return object;
    }

    /**
     * Adds the airline names and stop counts found in the given result to the leg's running lists
     * and removes duplicates. Existing entries are never cleared here, so values from earlier
     * loads stay in the lists.
     */
    public void collectOnwardFilters(JSONObject object) {
        try {
            JSONArray jsonArray = object.getJSONArray("_FAvail");
            String airlineNames = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("Flights");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(j);
                    // Every segment is considered here, not just the first, so airlines that
                    // appear only on connecting segments still become filter options.
                    if (FlightUtils.lastSearchId.contains(jsonObject.getString("AirlineCategory"))) {
                        airlineNames = airlineNames + jsonObject.getString("AirlineName") + "~";
                        String stopFilter = this.stopFilter;
                        if (stopFilter == null || stopFilter.isEmpty()) {
                            // One entry is added per matching segment, so a two-segment itinerary
                            // adds "1" twice; the duplicates are removed below.
                            onwardStops.add(String.valueOf(jsonArray1.length() - 1));
                        }
                    }
                }
            }
            // Duplicates are removed by passing the list through a HashSet, so the order of the
            // stop list afterwards is not defined.
            AbstractCollection<String> collection = new HashSet<>();
            collection.addAll(onwardStops);
            ArrayList<String> list = new ArrayList<>(collection);
            onwardStops.clear();
            onwardStops.addAll(list);
            // If no segment matched, split returns a single empty string, and that string is added
            // just like a name.
            String[] names = airlineNames.split("~");
            onwardAirlineNames.addAll(Arrays.asList(names));
            HashSet<String> set = new HashSet<>(onwardAirlineNames);
            onwardAirlineNames.clear();
            onwardAirlineNames.addAll(set);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors collectOnwardFilters for the return leg, filling returnAirlineNames and returnStops
     * from segments whose category is in FlightUtils.lastSearchId.
     */
    public void collectReturnFilters(JSONObject object) {
        try {
            JSONArray jsonArray = object.getJSONArray("_FAvail");
            String airlineNames = "";
            String flightNumbers = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("Flights");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(j);
                    if (FlightUtils.lastSearchId.contains(jsonObject.getString("AirlineCategory"))) {
                        flightNumbers = flightNumbers + jsonObject.getString("FlightNumber") + "~";
                        airlineNames = airlineNames + jsonObject.getString("AirlineName") + "~";
                        String stopFilter = this.stopFilter;
                        if (stopFilter == null || stopFilter.isEmpty()) {
                            returnStops.add(String.valueOf(jsonArray1.length() - 1));
                        }
                    }
                }
            }
            AbstractCollection<String> collection = new HashSet<>();
            collection.addAll(returnStops);
            ArrayList<String> list = new ArrayList<>(collection);
            returnStops.clear();
            returnStops.addAll(list);
            String[] names = airlineNames.split("~");
            returnAirlineNames.addAll(Arrays.asList(names));
            HashSet<String> set = new HashSet<>(returnAirlineNames);
            returnAirlineNames.clear();
            returnAirlineNames.addAll(set);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds page number page to the running onward array and redraws. The no-flights screen appears
     * only when page equals lastPage and nothing has been gathered. For example, with lastPage 3
     * and only page 2 holding flights, pages 0 and 1 return quietly, page 2 refreshes, and page 3
     * refreshes again with the same flights.
     */
    public void appendOnwardPage(int page, int lastPage) {
        try {
            // page must be a valid index into onwardPages.
            JSONArray array = onwardPages[page];
            if (array != null && array.length() != 0) {
                for (int k = 0; k < onwardPages[page].length(); k++) {
                    onwardFlightsArray.put(onwardPages[page].getJSONObject(k));
                }
            }
            JSONObject object;
            // At the last page an empty accumulation means no page produced flights, so the empty
            // state is posted to the UI thread and nothing is refreshed.
            if (page == lastPage) {
                if (onwardFlightsArray.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchAnimation.setVisibility(View.GONE);
                            noFlightsImage.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load(com.pelrelio.android.R.drawable.no_flights).into(noFlightsImage);
                            messageText.setText("No flight found, Modify your search");
                            modifySearchButton.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.GONE);
                            modifySearchButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBackPressed();
                                }
                            });
                        }
                    });
                    return;
                }
                JSONArray prepared = FlightUtils.sortByPassengerFare(onwardFlightsArray, this);
                onwardResult.put("_FAvail", prepared);
                object = onwardResult;
            } else {
                // An earlier page with nothing gathered yet returns without any UI change, leaving
                // later pages to fill the list.
                if (onwardFlightsArray.length() == 0) {
                    return;
                }
                // The whole accumulated array is prepared again, not just the new page, so each
                // refresh reflects every page received so far.
                JSONArray prepared = FlightUtils.sortByPassengerFare(onwardFlightsArray, this);
                onwardResult.put("_FAvail", prepared);
                object = onwardResult;
            }
            loadOnwardFlights(object);
        } catch (JSONException e) {
            e.printStackTrace();
            new StringBuilder().append("--EX--").append(e);
        }
    }

    /**
     * Mirrors appendOnwardPage for the return leg, using returnPages, returnFlightsArray and
     * returnResult and ending in refreshReturnFlights.
     */
    public void appendReturnPage(int page, int lastPage) {
        try {
            JSONArray array = returnPages[page];
            if (array != null && array.length() != 0) {
                for (int k = 0; k < returnPages[page].length(); k++) {
                    returnFlightsArray.put(returnPages[page].getJSONObject(k));
                }
            }
            JSONObject object;
            if (page == lastPage) {
                if (returnFlightsArray.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchAnimation.setVisibility(View.GONE);
                            noFlightsImage.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load(com.pelrelio.android.R.drawable.no_flights).into(noFlightsImage);
                            messageText.setText("No flight found, Modify your search");
                            modifySearchButton.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.GONE);
                            modifySearchButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBackPressed();
                                }
                            });
                        }
                    });
                    return;
                }
                JSONArray prepared = FlightUtils.sortByPassengerFare(returnFlightsArray, this);
                returnResult.put("_FAvail", prepared);
                object = returnResult;
            } else {
                if (returnFlightsArray.length() == 0) {
                    new StringBuilder().append("===Debug==i_thread").append(i_thread);
                    return;
                }
                JSONArray prepared = FlightUtils.sortByPassengerFare(returnFlightsArray, this);
                returnResult.put("_FAvail", prepared);
                object = returnResult;
            }
            loadReturnFlights(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the onward leg from pages 0 to lastPage. It shows the empty layout if there are no
     * flights; otherwise it collects filter options, filters with the current onward settings,
     * then prepares, groups, orders and sorts the flights and shows them.
     */
    public void loadOnwardPages(int lastPage) {
        try {
            // Starting from a fresh array keeps flights from earlier appends or loads from being
            // counted twice.
            onwardFlightsArray = new JSONArray();
            int i = 0;
            for (int page = 0; page <= lastPage; page++) {
                JSONArray array = onwardPages[page];
                if (array != null && array.length() != 0) {
                    for (int k = 0; k < onwardPages[page].length(); k++) {
                        onwardFlightsArray.put(onwardPages[page].getJSONObject(k));
                    }
                }
            }
            if (onwardFlightsArray.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyLayout.setVisibility(View.VISIBLE);
                        resultsLayout.setVisibility(View.GONE);
                        searchAnimation.setVisibility(View.GONE);
                        noFlightsImage.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext())
                                .load(com.pelrelio.android.R.drawable.no_flights).into(noFlightsImage);
                        messageText.setText("No flight found, Modify your search");
                        modifySearchButton.setVisibility(View.VISIBLE);
                        loadingImage.setVisibility(View.GONE);
                    }
                });
                // The listener is set on the calling thread, and the button goes back to the
                // previous screen through onBackPressed.
                modifySearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingImage.setVisibility(View.GONE);
                        outboundLoaded = true;
                    }
                });
                // Captures the merged flights before filtering replaces onwardResult below.
                onwardFlightsJson = onwardFlightsArray.toString();
                onwardResult.put("_FAvail", onwardFlightsArray);
                collectOnwardFilters(onwardResult);
                airlineNames.clear();
                // The list's toString "[A, B]" has its brackets turned into spaces, is trimmed and
                // split on commas, giving "A" and " B"; every item after the first keeps a leading
                // space.
                String[] names = onwardAirlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
                for (; i < names.length; i++) {
                    airlineNames.add(names[i]);
                }
                new JSONObject();
                // The airline and stop lists are passed as joined text such as "A, B" and "0, 1",
                // which the filter searches with contains.
                JSONObject filtered = filterOnwardFlights(omDepartFrom, omDepartTo, omArriveFrom, omArriveTo,
                        onwardAirlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        onwardRefundFilter, FlightUtils.lastSearchId);
                new JSONObject();
                // onwardResult now refers to the filter's output. If filtering failed, that object
                // has no "_FAvail" key and the next line throws a JSONException.
                onwardResult = filtered;
                filteredFlights = filtered.getJSONArray("_FAvail");
                JSONArray array = FlightUtils.sortByPassengerFare(onwardResult.getJSONArray("_FAvail"), this);
                JSONObject prepared = new JSONObject();
                prepared.put("_FAvail", array);
                // The order is fixed: prepareFlights, then groupFlights, whose object's "_FAvail"
                // goes to orderFlights, and finally FlightUtils.sortByPassengerFare.
                JSONArray sorted = FlightUtils.sortByPassengerFare(groupByFlightKey(addFlightKeys(prepared.getJSONArray("_FAvail")).getJSONArray("_FAvail")), this);
                onwardResult.put("_FAvail", sorted);
                showOutboundResults(onwardResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if any part of the view lies on the screen, not only if it is fully visible.
     * For example, a view spanning y 1900 to 2100 on a 1920-pixel-tall display overlaps by 20
     * pixels and counts as visible.
     */
    public boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        // Rect.intersect returns whether the two rectangles overlap and changes rect to the
        // overlapping area; that rect is then discarded.
        return rect.intersect(new Rect(0, 0, widthPixels, heightPixels));
    }

    /**
     * Mirrors loadOnwardPages for the return leg, using the rt hour windows, returnRefundFilter
     * and the return lists, setting returnLoaded and ending in showReturnFlights.
     */
    public void loadReturnPages(int lastPage) {
        try {
            returnFlightsArray = new JSONArray();
            int i = 0;
            for (int page = 0; page <= lastPage; page++) {
                JSONArray array = returnPages[page];
                if (array != null && array.length() != 0) {
                    for (int k = 0; k < returnPages[page].length(); k++) {
                        returnFlightsArray.put(returnPages[page].getJSONObject(k));
                    }
                }
            }
            if (returnFlightsArray.length() == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyLayout.setVisibility(View.VISIBLE);
                        resultsLayout.setVisibility(View.GONE);
                        searchAnimation.setVisibility(View.GONE);
                        noFlightsImage.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext())
                                .load(com.pelrelio.android.R.drawable.no_flights).into(noFlightsImage);
                        messageText.setText("No flight found, Modify your search");
                        modifySearchButton.setVisibility(View.VISIBLE);
                        loadingImage.setVisibility(View.GONE);
                    }
                });
                modifySearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingImage.setVisibility(View.GONE);
                        returnLoaded = true;
                    }
                });
                returnFlightsJson = returnFlightsArray.toString();
                returnResult.put("_FAvail", returnFlightsArray);
                collectReturnFilters(returnResult);
                filterLabels.clear();
                String[] names = returnAirlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
                for (; i < names.length; i++) {
                    filterLabels.add(names[i]);
                }
                new JSONObject();
                JSONObject filtered = filterReturnFlights(rtDepartFrom, rtDepartTo, rtArriveFrom, rtArriveTo,
                        returnAirlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        returnRefundFilter, FlightUtils.lastSearchId);
                new JSONObject();
                returnResult = filtered;
                allFlights = filtered.getJSONArray("_FAvail");
                JSONArray array = FlightUtils.sortByPassengerFare(returnResult.getJSONArray("_FAvail"), this);
                JSONObject prepared = new JSONObject();
                prepared.put("_FAvail", array);
                JSONArray sorted = FlightUtils.sortByPassengerFare(groupByFlightKey(addFlightKeys(prepared.getJSONArray("_FAvail")).getJSONArray("_FAvail")), this);
                returnResult.put("_FAvail", sorted);
                showReturnResults(returnResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * Shows two-way flight availability for the searched origin and destination held in the shared
     * MoneyPrefs session. onCreate reads optional filter extras, creates the session and RacDatabaseHelper
     * helpers, binds views and fills the headers from session values, then starts the searches when
     * the device is online. onResume clears any flight selection and writes back the searched city
     * names, so returning from later screens starts clean. The sector-change alerts rebuild a dialog
     * and start FlightSearchTask2 on confirmation. onDestroy cancels every Call held in the two
     * pending lists.
     */
    /**
     * Most view and state fields are assigned in bindViews, so they stay null until onCreate has
     * called it; the sector code fields start empty and are compared by getJourneyType and shown by
     * the alerts.
     */
    ImageView loaderImage, depRetoIcon;
    TextView infoText, airlineLabel, destText, arriveLabel, flightCountText, departText, returnText;
    /**
     * Unlike departureCities, this list is null until bindViews creates it.
     */
    /**
         * Labels of the airline checkboxes that are currently ticked. It is cleared and refilled each
         * time the sheet opens, and OK passes it to filterReturnFlights when it is non-empty. It is
         * not created here, so it must be assigned before the sheet opens; if it is null, the checkbox
         * block falls into its catch.
         */
    ArrayList<String> destinationCodes;
    /**
     * With these four codes still empty and non-empty searched codes, every branch of
     * getJourneyType fails its first or second test, so it returns "".
     */
    String onwardOrigin = "";
    /**
         * Each onward loop pass overwrites this, so it ends as the Destination of the last onward
         * segment; onwardOrigin keeps the first segment's Origin. Both feed the sector checks in the
         * Done handler.
         */
    String destCodeOnward = "";
    /**
         * Overwritten on every return pass, so it ends as the Destination of the last return segment.
         * The R_Dest branch uses it.
         */
    String originCodeReturn = "";
    /**
         * Origin of the first return segment, used by the R_Ori branch.
         */
    String destCodeReturn = "";
    /**
     * These four names are captured in bindViews and restored to the session in onResume.
     */
    String originCityName = "";
    String destCityName = "";

    /**
     * Each can end up null when the intent has extras but not that key, which is why onCreate
     * checks for null before parsing.
     */
    String outboundFilterCode = "", timesParam = "";
    ArrayList<String> returnFilterLabels=new ArrayList<>();
    TextView footerTextTwo;

    @Override
     public void onPause() {
        super.onPause();
         FlightUtils.setSecureFlag(this);
    }
    /**
     * Runs after onCreate, so sessionStore and dbHelper already exist here.
     */
    @Override
     public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
         clearGstDetails();

        // Clearing the selection data, searchState and both FF-FlightName keys means a return from
        // a later screen shows no previously chosen flights.
        dbHelper.resetSelectionData();
        FlightUtils.cachedPassengerType ="";

         sessionStore.put("FF-FlightName-1","");
         sessionStore.put("FF-FlightName-2","");

        // Writes the names captured in bindViews back, so session keys changed elsewhere point at
        // this search again; skipped while the city name is empty.
        if (!originCityName.equals("")) {
            sessionStore.put("WOrgCity",originCityName);
            sessionStore.put("WDesCity",destCityName);
            sessionStore.put("Worgin",originName);
            sessionStore.put("Wdes",destName);
        }
    }


    /**
     * Needs sessionStore and dbHelper to be created first, which onCreate does before calling it.
     */
    public void bindViews(){
        isStudent = sessionStore.get("IsStudent");
        armyFare = sessionStore.get("IsArmaedForce");
        isSeniorCitizen = sessionStore.get("IsSeniorCitizen");

        depHideLayout = findViewById(R.id.lin_dep_hide);
        retHideLayout = findViewById(R.id.lin_ret_hide);

        depLayout = findViewById(R.id.lin_dep);
        retLayout = findViewById(R.id.lin_ret);

        loaderImage=findViewById(R.id.img_loder_cir);

        rawFromDate = sessionStore.get("RawFrmDate");
        // Although stored as departureDate, this is the ToDate value reformatted from the EEE, dd
        // MMM yyyy pattern into an eight-digit yyyyMMdd string.
        departureDate = FlightUtils.reformatDate(sessionStore.get("ToDate"), "EEE, dd MMM yyyy",
                "yyyyMMdd");

        departureContinueLayout = findViewById(R.id.lin_filter);
        filterLayoutTwo = findViewById(R.id.lin_filter_);

        closedPanelFrame = findViewById(R.id.frame_dep_filt);
        openPanelFrame = findViewById(R.id.frame_ret_filt);

        depImage = findViewById(R.id.img_dep);
        retImage = findViewById(R.id.img_ret);

        depText = findViewById(R.id.txt_dep);
        retText = findViewById(R.id.txt_ret);
        depFareText = findViewById(R.id.txt_dep_fare);
        retFareText = findViewById(R.id.txt_ret_fare);
        totalFareText = fareText=findViewById(R.id.txt_fare);

        proceedButton = findViewById(R.id.but_proceed);

        departText = findViewById(R.id.txt_depart);
        depTimeText = findViewById(R.id.txt_dep_time);

        returnText = findViewById(R.id.txt_return);
        retTimeText = findViewById(R.id.txt_ret_time);

        slidingPane = findViewById(R.id.sliding_pane_layout);

        loadingImage = depRetoIcon = findViewById(R.id.img_hori);
        messageText = findViewById(R.id.txt_fly_text);

        backLayout = findViewById(R.id.lin_back);
        searchAnimation = arrowImage = findViewById(R.id.gif_image);

        noFlightsImage = findViewById(R.id.img_no_fly);

        modifySearchButton = findViewById(R.id.but_modify);

        destText = findViewById(R.id.txt_des);
        dateText2 = findViewById(R.id.txt_des_);
        arriveLabel = findViewById(R.id.txt_org_);

        airlineLabel = findViewById(R.id.txt_org);
        dateText = findViewById(R.id.txt_date_top);
        dateTextTwo = findViewById(R.id.txt_date_top_);

        footerText = findViewById(R.id.txt_travellers);
        footerTextTwo = findViewById(R.id.txt_travellers_);

        durationText=findViewById(R.id.txt_flightcount);
        flightCountText = findViewById(R.id.txt_flightcount_);

        backLayoutTwo = findViewById(R.id.lin_back_);
        progressBar = findViewById(R.id.inter_progress);

        resultsLayout = findViewById(R.id.lin_flight_layout);
        emptyLayout = loadingLayout = findViewById(R.id.lin_loading_layout);

        filterCheckBox = findViewById(R.id.txt_nafare_earnings);
        // The checkbox starts checked on every launch.
        filterCheckBox.setChecked(true);

        appVersion = getResources().getString(R.string.app_version_java);

        // Keeps the screen on while results load and the list is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        showSearchWaitMessage =new ArrayList<>();

        destinationCodes=new ArrayList<>();

        // Clears search and selection data left by an earlier search before this one fills them.
        dbHelper.resetSearchData();
        dbHelper.resetSelectionData();

        sessionStore.put("FF-FlightName-1","");
        sessionStore.put("FF-FlightName-2","");

        onwardFlights=new ArrayList<>();
        returnFlights=new ArrayList<>();

        departureRecycler=findViewById(R.id.recylerview);
        returnRecycler=findViewById(R.id.recylerviewtwo);

        departurePanelRecycler=findViewById(R.id.recylerviewd);
        returnFareRecycler=findViewById(R.id.recylerviewtwor);

        onwardLayoutManager=new LinearLayoutManager(AvailabilityTwoway.this);
        onwardLayoutManagerTwo=new LinearLayoutManager(AvailabilityTwoway.this);
        departureRecycler.setLayoutManager(onwardLayoutManager);
        returnRecycler.setLayoutManager(onwardLayoutManagerTwo);

        returnLayoutManager=new LinearLayoutManager(AvailabilityTwoway.this);
        returnLayoutManagerTwo=new LinearLayoutManager(AvailabilityTwoway.this);
        departurePanelRecycler.setLayoutManager(returnLayoutManager);
        returnFareRecycler.setLayoutManager(returnLayoutManagerTwo);

        // Of the second pair of lists, only returnFareRecycler is shown at start.
        returnRecycler.setVisibility(View.GONE);
        returnFareRecycler.setVisibility(View.VISIBLE);

        SplashscreenActivity.sendTrackingEvent("AvailabilityTwoway", "Availability",
                "Search", "AvailabilityTwoway", AvailabilityTwoway.this);

        Glide.with(getApplicationContext())
                .load(R.drawable.loader_main).into(arrowImage);
        Glide.with(getApplicationContext())
                .load(R.drawable.loadingred).into(depRetoIcon);
        Glide.with(getApplicationContext())
                .load(R.drawable.white_loader).into(loaderImage);

        destText.setText(sessionStore.get("Wdes"));
        airlineLabel.setText(sessionStore.get("Worgin"));

        // Both dates go from EEE, dd MMM yyyy to dd MMM and are joined as onward date, " | ",
        // return date in both headers.
        String returnDate = FlightUtils.reformatDate(sessionStore.get("ToDate"),
                "EEE, dd MMM yyyy", "dd MMM");
        String onwardDate = FlightUtils.reformatDate(sessionStore.get("FromDate"),
                "EEE, dd MMM yyyy", "dd MMM");

        dateText.setText(onwardDate+" | "+returnDate);
        footerText.setText(String.format("%s Traveller(s)", sessionStore.get("PCount")));
        // The counts start at 0 until results arrive.
        durationText.setText(0 + " Flights");

        dateText2.setText(sessionStore.get("Wdes"));
        arriveLabel.setText(sessionStore.get("Worgin"));
        dateTextTwo.setText(onwardDate+" | "+returnDate);
        footerTextTwo.setText(String.format("%s Traveller(s)", sessionStore.get("PCount")));
        flightCountText.setText(0 + " Flights");

        String returnFlightDate = FlightUtils.reformatDate(sessionStore.get("ToDate"),
                "EEE, dd MMM yyyy", "EEE, dd MMM");
        String onwardFlightDate = FlightUtils.reformatDate(sessionStore.get("FromDate"),
                "EEE, dd MMM yyyy", "EEE, dd MMM");

        // The return line swaps origin and destination and uses the ToDate value, so each leg
        // reads in its travel direction.
        String onwardText = sessionStore.get("Worgin") + " - " + sessionStore.get("Wdes")
                + "   " + onwardFlightDate;
        String returnText = sessionStore.get("Wdes") + " - " + sessionStore.get("Worgin")
                + "   " + returnFlightDate;

        depTimeText.setText(onwardText);
        retTimeText.setText(returnText);

        depTimeText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the return line's space in the layout, unlike GONE, so showing it later
        // does not shift the views around it.
        retTimeText.setVisibility(View.INVISIBLE);

        // Captured here so onResume can restore these session keys.
        originCityName = sessionStore.get("WOrgCity");
        destCityName = sessionStore.get("WDesCity");

        originName = sessionStore.get("Worgin");
        destName = sessionStore.get("Wdes");
    }

    // Compares the selected legs' sectors with the searched origin and destination
    // to tell which part of the journey differs from the search.
    public String getJourneyType() {
        String currentOrig = sessionStore.get("Worgin");
        String currentDest = sessionStore.get("Wdes");

        // The result names the leg with the mismatched sector: O for onward, R for return, with
        // _Ori or _Dest for the single differing end. For example, with Worgin "X" and Wdes "Y",
        // onwardOrigin "X", destCodeOnward "Z", destCodeReturn "Y" and originCodeReturn "X", only
        // the second test holds and "O_Dest" is returned.
        if (!onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            return "O_Ori";
        } else if (onwardOrigin.equals(currentOrig)
                && !destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            return "O_Dest";
        } else if (!onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && !originCodeReturn.equals(currentOrig)) {
            // Both codes that are matched against the searched origin differ here, while both
            // destination checks hold.
            return "O";
        } else if (onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && !destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            return "R_Ori";
        } else if (onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && !originCodeReturn.equals(currentOrig)) {
            return "R_Dest";
        } else if (onwardOrigin.equals(currentOrig)
                && !destCodeOnward.equals(currentDest)
                && !destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            // Here the two destination checks fail while both origin checks hold.
            return "R";
        }
        // Any other mix, including all four codes matching the search, falls through to "".
        return "";
    }

    // Tags each flight with a key built from plating carrier, departure time and journey time.
    public JSONObject addFlightKeys(JSONArray flights) {
        // If parsing fails, the caller gets this object with no "_FAvail" entry, because that put
        // runs only after both loops finish.
        JSONObject result = new JSONObject();
        try {
            ArrayList<String> keyList = new ArrayList<>();
            for (int i = 0; i < flights.length(); i++) {
                JSONObject flight = flights.getJSONObject(i);
                // Only the first segment's PlatingCarrier is used; a flight with an empty Flights
                // array or a missing field throws JSONException and ends the whole method.
                String scheduleRef = flight.getJSONArray("Flights")
                        .getJSONObject(0).getString("PlatingCarrier");
                // The parts are joined with no separator, so carrier "XX", DepartureTime "0930"
                // and JourneyTime "0215" give "XX09300215"; two flights sharing all three values
                // get the same key.
                keyList.add(scheduleRef
                        + flight.getString("DepartureTime")
                        + flight.getString("JourneyTime"));
            }

            JSONArray keyedFlights = new JSONArray();
            // A second pass writes the keys by index, so keyList.get(j) matches the flight read at
            // position j in the first loop.
            for (int j = 0; j < flights.length(); j++) {
                JSONObject flight = flights.getJSONObject(j);
                // getJSONObject returns the stored object, so the objects inside the input array
                // gain the key as well.
                flight.put("key", keyList.get(j));
                keyedFlights.put(flight);
            }
            result.put("_FAvail", keyedFlights);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showSectorChangeAlertWithDirection(String from,
                                                   String to,
                                                   String direction,
                                                   Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_sectorchange_alert);
            dialog.setCancelable(true);
            // A full-width dialog, as tall as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView fromCode=dialog.findViewById(R.id.txt_from_code);
            TextView toCode=dialog.findViewById(R.id.txt_to_code);

            // The return leg's codes are the default; the onward directions overwrite them below.
            // For "O", "R" or "" no branch matches, so the message stays empty and the return
            // codes remain.
            fromCode.setText(destCodeReturn.trim());
            toCode.setText(originCodeReturn.trim());

            String alertMessage = "";

            TextView subHeader = (TextView) dialog.findViewById(R.id.sub_header);
            Button sendButton = (Button) dialog.findViewById(R.id.but_Send);
            Button cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);

            if (direction.equals("O_Ori")) {
                // Each string resource takes from and to as its two format arguments.
                alertMessage = String.format(getResources()
                        .getString(R.string.onwardOriginsectorchange), from, to);

                fromCode.setText(onwardOrigin.trim());
                toCode.setText(destCodeOnward.trim());

            } else if (direction.equals("O_Dest")) {
                alertMessage = String.format(getResources()
                        .getString(R.string.onwardDestinationsectorchange), from, to);

                fromCode.setText(onwardOrigin.trim());
                toCode.setText(destCodeOnward.trim());

            } else if (direction.equals("R_Ori")) {
                alertMessage = String.format(getResources()
                        .getString(R.string.ReturnOriginsectorchange), from, to);

                fromCode.setText(destCodeReturn.trim());
                toCode.setText(originCodeReturn.trim());

            } else if (direction.equals("R_Dest")) {
                alertMessage = String.format(getResources()
                        .getString(R.string.ReturnDestinationsectorchange), from, to);

                fromCode.setText(destCodeReturn.trim());
                toCode.setText(originCodeReturn.trim());
            }

            // Html.fromHtml lets the string resources carry markup.
            subHeader.setText(Html.fromHtml(alertMessage));

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the search starts; without a network connection,
                    // confirming only closes it.
                    dialog.dismiss();
                    if (FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                        new CheckFareAvailability().execute();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // A transparent window background lets the popup layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.show();

        } catch (Exception e) {
            // Any exception during setup is caught here, and the dialog is not shown if the
            // failure comes before show.
            new StringBuilder().append("--").append(e);
        }
    }

    public void showSectorChangeAlert(String from, String to, String direction, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_sectorchange_alert);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView fromCode=dialog.findViewById(R.id.txt_from_code);
            TextView toCode=dialog.findViewById(R.id.txt_to_code);

            // Unlike the directional alert, this one always shows the onward leg's codes and one
            // generic sector-change message.
            fromCode.setText(onwardOrigin);
            toCode.setText(destCodeOnward);

            TextView header;
            Button sendButton, cancelButton;

            header = (TextView) dialog.findViewById(R.id.sub_header);
            sendButton = (Button) dialog.findViewById(R.id.but_Send);
            cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);
            // The from and to arguments fill the sectorchange string resource and its markup is
            // rendered.
            header.setText(Html.fromHtml(String.format(getResources()
                    .getString(R.string.sectorchange), from, to)));
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // As in the directional alert, confirming searches again only when a network
                    // connection is present.
                    if (FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                        new CheckFareAvailability().execute();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Locks the screen upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_availability_twoway);

        prefs = getSharedPreferences("share", MODE_PRIVATE);

        loadingDialog=new Dialog(AvailabilityTwoway.this);
        // The no-title feature must be requested before any content is set on the dialog.
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Both must exist before bindViews, which reads the session and resets dbHelper data.
        sessionmanage = sessionStore = MoneyPrefs.getInstance(AvailabilityTwoway.this);
        dbHelper=new RacDatabaseHelper(AvailabilityTwoway.this);
        cacheHelper=new RacDatabaseHelper(AvailabilityTwoway.this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outboundFilterCode = extras.getString("Stops");
            timesParam = extras.getString("Times");
            fareTypeParam = extras.getString("FareType");

            // Each filter string is parsed only when its extra is present.
            if (outboundFilterCode != null) parseStopsFilter(outboundFilterCode);
            if (timesParam != null) parseTimeFilter(timesParam);
            if (fareTypeParam != null) judgeRefundPolicy(fareTypeParam);
        }

        // Views are bound before setListeners so the listeners attach to found views.
        bindViews();
        setListeners();

        String originCode = sessionStore.get("Worgin");
        String destCode = sessionStore.get("Wdes");

        // Both calls use the same searched codes and run only when the internet is reachable;
        // otherwise no search starts and the counts stay at 0 Flights.
        if (FlightUtils.isNetworkAvailable(this)){
            searchAvailability(originCode, destCode);
            fetchAvailability(originCode, destCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null entries are skipped; every other call is cancelled when the activity is destroyed.
        for (Call call : pendingCalls) {
            if (call != null) {
                call.cancel();
            }
        }

        for (Call call : pendingCalls2) {
            if (call != null) {
                call.cancel();
            }
        }
    }

    /*
     * Turns two flight-availability JSON responses, one for the outbound trip and one for the return
     * trip, into FlightItem lists and shows each side in its own pair of RecyclerViews on a round-trip
     * results screen. showOutboundResults and showReturnResults are independent and may run in either
     * order. Each rebuilds only its own side's lists and adapters, then recomputes the shared
     * flight-count header from both cached counts, so whichever runs last shows the full total. Next
     * to the FlightItem list, each method fills parallel string lists that hold one element per
     * airline entry, in adapter row order. A JSONException in either parse leaves the screen and
     * returns to Home_pelrelio.
     */
    /**
     * Outbound and return state live in separate field sets. Only flightCountText, fareText,
     * filterCheckBox, the loading views and the two count fields are touched by both parse methods.
     */

    TextView departureFareLabel;

    ImageView imgRef;
    TextView returnAirlineLabel;
    /**
     * Static, so the values outlive this activity instance and other classes can see them. The
     * parse methods set both to true together, and only when both instance flags above are already
     * true.
     */
    public static boolean outboundLoadingDone, returnLoadingDone;
    TextView fareLabel;

    JSONObject airlineData = new JSONObject();
    /**
     * Return GrossFare of the first leg of each entry.
     */
    ArrayList<String> pathList;
    /**
     * Item counts cached after each side's adapter is attached. The header can then add the other
     * side's last count without reading its RecyclerView.
     */
    int outboundFlightCount = 0;
    int returnFlightCount = 0;

    /**
     * Rebuilds the outbound list from result. Views are changed directly here, so this is expected
     * on the main thread. There, each runOnUiThread block runs at once, in the order written; from
     * another thread the blocks are queued in that same order.
     */
    public void showOutboundResults(JSONObject result) {

        // Hides the spinner and progress bar only once both instance flags are set, then marks
        // both static flags done.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (outboundLoaded && returnLoaded) {
                    loadingImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    outboundLoadingDone = true;
                    returnLoadingDone = true;
                }
            }
        });
        // Clears the stored outbound position. It is cleared again after parsing, so the key is
        // empty both during and after the rebuild.
        sessionStore.putString("depatureposition", "");

        // Shows the placeholder layout and hides the outbound layout. The fare text becomes
        // INVISIBLE, so it keeps its space in the layout.
        depHideLayout.setVisibility(View.VISIBLE);
        depLayout.setVisibility(View.GONE);
        fareText.setVisibility(View.INVISIBLE);
        // Fresh lists are assigned first, so any object holding the old lists keeps their old
        // contents; the clear() calls then act on the new empty lists. departureJourneyCodes and
        // departureStopCounts are cleared in place instead, which also empties them for any other
        // holder.
        departureAirlineCodes = new ArrayList<>();
        departureOrigins = new ArrayList<>();

        departureDestinations = new ArrayList<>();
        classList = new ArrayList<>();
        pendingList = new ArrayList<>();
        departureAirlineCodes.clear();
        departureOrigins.clear();
        departureDestinations.clear();
        classList.clear();
        pendingList.clear();
        onwardFlights = new ArrayList<>();
        departureFlightStrings = new ArrayList<>();
        departureFlightIds = new ArrayList<>();
        departureFareStrings = new ArrayList<>();
        // Each new result re-checks the filter box.
        filterCheckBox.setChecked(true);


        departureJourneyCodes.clear();
        departureStopCounts.clear();
        try {
            // If "_FAvail" is missing, a JSONException is thrown and the catch block sends the
            // user home.
            JSONArray avail_flights = result.getJSONArray("_FAvail");

            // Each entry becomes one FlightItem and, when it has at least one leg, adds one
            // element to each outbound side list. Index i therefore means the same entry in every
            // list.
            for (int i = 0; i < avail_flights.length(); i++) {
                JSONObject airline = avail_flights.getJSONObject(i);
                JSONArray flights_grp = airline.getJSONArray("Flight_Grp");

                departureFareStrings.add(flights_grp.toString());
                FlightItem onwardItem = new FlightItem();
                // Only the first fare group's legs describe the row; the other groups only show up
                // in the fare-count label. An empty Flight_Grp makes getJSONObject(0) throw.
                JSONArray flights = flights_grp.getJSONObject(0).getJSONArray("Flights");
                departureFlightStrings.add(String.valueOf(flights));
                // Reset for each entry. Only the last leg adds to it below, so the shown flying
                // time is that leg's value alone.
                int totalFlight = 0;
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    if (j == 0) {
                        // Two legs record "2" here, while setStopCount below stores "1".
                        departureStopCounts.add(String.valueOf(flights.length()));
                    }

                    // When there are several legs, leg 0 supplies the departure side, flight
                    // number and airline, and the last leg supplies fare, arrival and the rest.
                    // With three legs, j=1 adds nothing. Because the length is above 1, j==0 and
                    // the last index never coincide.
                    if (flights.length() > 1) {
                        if (j == 0) {
                            onwardItem.setDepartureTime(flight.getString("DepartureTime"));
                            departureOrigins.add(flight.getString("DepartureTime"));
                            onwardItem.setOrigin(flight.getString("Origin"));
                            onwardItem.setFlightNumber(flight.getString("FlightNumber"));
                            // A Flight_Grp with 4 fare groups gives "+ 4 Fare(s)".
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            onwardItem.setFareCountLabel(fare_count);
                            onwardItem.setAirlineCode(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            departureAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            onwardItem.setAirlineRawName(flight.getString("AirlineName"));
                            // The first leg's fare goes to departureFlightIds. Parsing and
                            // re-stringing turns "4500" into "4500.0".
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            departureFlightIds.add(String.valueOf(paxFare));

                        }
                        if (flights.length() - 1 == j) {
                            // The last leg's fare becomes the row price and goes to classList, so
                            // the two lists can differ on multi-leg trips.
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            onwardItem.setFareAmount(String.valueOf(paxFare));
                            classList.add(String.valueOf(paxFare));
                            onwardItem.setAvailSeat(flight.getString("AvailSeat"));
                            onwardItem.setRefundable(flight.getString("Refundable"));
                            onwardItem.setArrivalTime(flight.getString("ArrivalTime"));
                            departureDestinations.add(flight.getString("ArrivalTime"));
                            onwardItem.setDestination(flight.getString("Destination"));
                            onwardItem.setJourneyTime(flight.getString("JourneyTime"));
                            departureJourneyCodes.add(flight.getString("JourneyTime"));
                            onwardItem.setStopCount(String.valueOf(flights.length() - 1));
                            onwardItem.setRefNum(flight.getString("RefNum"));
                            onwardItem.setNetFare(flight.getString("NetFare"));
                            onwardItem.setFareType(flight.getString("FareTypeDescription"));
                            onwardItem.setCommission(flight.getString("Comission"));

                            // With exactly two legs, the layover label is built from leg 0's
                            // arrival, leg 1's departure and leg 1's origin, which is the
                            // connecting airport. Three or more legs get fixed text.
                            String layoverText = flights.length() - 1 == 1 ? FlightUtils.layoverLabel(flights.getJSONObject(0).getString("ArrivalDateTime"), flights.getJSONObject(1).getString("DepartureDateTime"), flights.getJSONObject(1).getString("Origin")) : "Multiple Layovers";
                            onwardItem.setLayover(layoverText);
                            // Computed from the first leg's departure to the last leg's arrival,
                            // covering the whole trip.
                            String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                            onwardItem.setTotalDuration(dayOffset);
                            onwardItem.setAvailInfo(flight.getString("AvailInfo"));
                            // An empty FlyingTime leaves the item's value empty rather than "0".
                            // Otherwise, with totalFlight at 0, a value of "135" is stored as
                            // "135".
                            if (!flight.getString("FlyingTime").equals("")) {
                                int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                                totalFlight += flyingTime;
                                onwardItem.setFlyingTime(String.valueOf(totalFlight));
                            } else {
                                onwardItem.setFlyingTime("");
                            }
                            pendingList.add(flight.getString("ArrivalDateTime"));
                        }
                    } else {
                        // Here the trip has exactly one leg, so j is always 0. The same fare goes
                        // to both departureFlightIds and classList, keeping the lists the same
                        // length as in the multi-leg branch.
                        double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                        departureFlightIds.add(String.valueOf(paxFare));
                        onwardItem.setFareAmount(String.valueOf(paxFare));
                        classList.add(String.valueOf(paxFare));
                        if (j == 0) {
                            onwardItem.setFlightNumber(flight.getString("FlightNumber"));
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            onwardItem.setFareCountLabel(fare_count);
                            onwardItem.setOrigin(flight.getString("Origin"));
                            onwardItem.setAirlineCode(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            departureAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            onwardItem.setAirlineRawName(flight.getString("AirlineName"));
                        }
                        onwardItem.setAvailSeat(flight.getString("AvailSeat"));
                        onwardItem.setRefundable(flight.getString("Refundable"));
                        onwardItem.setDepartureTime(flight.getString("DepartureTime"));
                        departureOrigins.add(flight.getString("DepartureTime"));
                        onwardItem.setArrivalTime(flight.getString("ArrivalTime"));
                        departureDestinations.add(flight.getString("ArrivalTime"));
                        onwardItem.setDestination(flight.getString("Destination"));
                        onwardItem.setJourneyTime(flight.getString("JourneyTime"));
                        departureJourneyCodes.add(flight.getString("JourneyTime"));
                        onwardItem.setStopCount(String.valueOf(flights.length() - 1));
                        onwardItem.setRefNum(flight.getString("RefNum"));
                        onwardItem.setNetFare(flight.getString("NetFare"));
                        onwardItem.setFareType(flight.getString("FareTypeDescription"));
                        onwardItem.setCommission(flight.getString("Comission"));

                        // A direct flight has no layover text.
                        String layoverText = "";
                        onwardItem.setLayover(layoverText);
                        String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                        onwardItem.setTotalDuration(dayOffset);
                        onwardItem.setAvailInfo(flight.getString("AvailInfo"));
                        if (!flight.getString("FlyingTime").equals("")) {
                            int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                            totalFlight += flyingTime;
                            onwardItem.setFlyingTime(String.valueOf(totalFlight));
                        } else {
                            onwardItem.setFlyingTime("");
                        }
                        pendingList.add(flight.getString("ArrivalDateTime"));
                    }

                }

                // Added even when Flights is empty. In that case the item is blank, no side list
                // grows, and later indices no longer match.
                onwardFlights.add(onwardItem);
            }
            sessionStore.putString("depatureposition", "");
            ArrayList<String> selectedKeys = new ArrayList<>();
            JSONArray selectedResponses = new JSONArray();
            // The adapter gets "Y", a fresh empty key list and JSON array, and the shared
            // loadingDialog. It is built on the calling thread and attached on the UI thread.
            departureAdapter = new DepartureFlightAdapter(onwardFlights, AvailabilityTwoway.this, "Y", selectedKeys, selectedResponses, loadingDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departureRecycler.setAdapter(departureAdapter);
                }
            });
            // The panel adapter shares the same onwardFlights list object as departureAdapter.
            departurePanelAdapter = new ChangeFlightAdapter(onwardFlights, AvailabilityTwoway.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    departurePanelRecycler.setAdapter(departurePanelAdapter);
                }
            });
            // Queued after the setAdapter block, so getAdapter() is not null here. With 12
            // outbound and 9 cached return rows, the header shows "21 Flights".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the header shows outbound and return results together
                    outboundFlightCount = departureRecycler.getAdapter().getItemCount();
                    int sumOfFlight = returnFlightCount + outboundFlightCount;
                    String counts = String.valueOf(sumOfFlight) + " Flights";
                    flightCountText.setText(counts);
                }
            });
        } catch (JSONException e) {
            // Any JSONException, including a single missing field on one leg, drops the whole
            // result. finishAffinity closes this activity and those below it in its task, so lists
            // already filled are left partly built.
            e.printStackTrace();
            Intent i = new Intent(AvailabilityTwoway.this, Home_pelrelio.class);
            startActivity(i);
            finishAffinity();
        }
    }

    /**
     * Mirrors showOutboundResults for the return side, using its own lists, the "returnposition"
     * key, and returnRecycler and returnFareRecycler. For the last leg it records
     * DepartureDateTime in arrivalCities, where the outbound side records ArrivalDateTime.
     */
    public void showReturnResults(JSONObject result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (outboundLoaded && returnLoaded) {
                    loadingImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    outboundLoadingDone = true;
                    returnLoadingDone = true;
                }
            }
        });
        // Clears the stored return position before and again after the rebuild, as the outbound
        // side does with its own key.
        sessionStore.putString("returnposition", "");

        retHideLayout.setVisibility(View.VISIBLE);
        retLayout.setVisibility(View.GONE);
        fareText.setVisibility(View.INVISIBLE);
        // Fresh lists replace the old ones, so earlier holders keep the old data.
        // returnJourneyCodes and returnStopCounts are emptied in place instead.
        returnAirlineCodes = new ArrayList<>();
        returnDepartureTimes = new ArrayList<>();
        returnArrivalTimes = new ArrayList<>();
        departureCities = new ArrayList<>();
        arrivalCities = new ArrayList<>();
        returnAirlineCodes.clear();
        returnDepartureTimes.clear();
        returnArrivalTimes.clear();
        departureCities.clear();
        arrivalCities.clear();
        returnFlights = new ArrayList<>();
        returnAirlines = new ArrayList<>();
        pathList = new ArrayList<>();
        airlineFilters = new ArrayList<>();
        filterCheckBox.setChecked(true);

        returnJourneyCodes.clear();
        returnStopCounts.clear();
        try {
            JSONArray avail_flights = result.getJSONArray("_FAvail");

            // One FlightItem per entry. Every return side list grows by one per entry that has at
            // least one leg.
            for (int i = 0; i < avail_flights.length(); i++) {
                JSONObject airline = avail_flights.getJSONObject(i);
                JSONArray flights_grp = airline.getJSONArray("Flight_Grp");
                // Holds the full Flight_Grp string of each return entry.
                airlineFilters.add(flights_grp.toString());
                FlightItem returnItem = new FlightItem();
                int totalFlight = 0;
                JSONArray flights = flights_grp.getJSONObject(0).getJSONArray("Flights");
                returnAirlines.add(String.valueOf(flights));
                for (int j = 0; j < flights.length(); j++) {
                    JSONObject flight = flights.getJSONObject(j);
                    if (j == 0) {
                        returnStopCounts.add(String.valueOf(flights.length()));
                    }
                    // Leg 0 fills the departure fields and pathList, and the last leg fills the
                    // fare, arrival fields and departureCities. Middle legs of a trip with three
                    // or more legs add nothing.
                    if (flights.length() > 1) {
                        if (j == 0) {
                            returnItem.setDepartureTime(flight.getString("DepartureTime"));
                            returnDepartureTimes.add(flight.getString("DepartureTime"));
                            returnItem.setOrigin(flight.getString("Origin"));
                            returnItem.setFlightNumber(flight.getString("FlightNumber"));
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            returnItem.setFareCountLabel(fare_count);
                            returnItem.setAirlineCode(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnItem.setAirlineRawName(flight.getString("AirlineName"));
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            pathList.add(String.valueOf(paxFare));
                        }
                        if (flights.length() - 1 == j) {
                            double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                            returnItem.setFareAmount(String.valueOf(paxFare));
                            departureCities.add(String.valueOf(paxFare));
                            returnItem.setAvailSeat(flight.getString("AvailSeat"));
                            returnItem.setRefundable(flight.getString("Refundable"));
                            returnItem.setArrivalTime(flight.getString("ArrivalTime"));
                            returnArrivalTimes.add(flight.getString("ArrivalTime"));
                            returnItem.setDestination(flight.getString("Destination"));
                            returnItem.setJourneyTime(flight.getString("JourneyTime"));
                            returnJourneyCodes.add(flight.getString("JourneyTime"));
                            returnItem.setStopCount(String.valueOf(flights.length() - 1));
                            returnItem.setRefNum(flight.getString("RefNum"));
                            returnItem.setNetFare(flight.getString("NetFare"));
                            returnItem.setFareType(flight.getString("FareTypeDescription"));
                            returnItem.setCommission(flight.getString("Comission"));
                            // Two legs give a computed layover at leg 1's origin; more legs give
                            // the fixed "Multiple Layovers" text.
                            String layoverText = flights.length() - 1 == 1 ? FlightUtils.layoverLabel(flights.getJSONObject(0).getString("ArrivalDateTime"), flights.getJSONObject(1).getString("DepartureDateTime"), flights.getJSONObject(1).getString("Origin")) : "Multiple Layovers";
                            returnItem.setLayover(layoverText);
                            String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                            returnItem.setTotalDuration(dayOffset);
                            returnItem.setAvailInfo(flight.getString("AvailInfo"));

                            // Only the last leg reaches this point, so an entry's flying time is
                            // that leg's FlyingTime. An empty FlyingTime leaves the item's flying
                            // time empty.
                            if (!flight.getString("FlyingTime").equals("")) {
                                int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                                totalFlight += flyingTime;
                                returnItem.setFlyingTime(String.valueOf(totalFlight));
                            } else {
                                returnItem.setFlyingTime("");
                            }
                            // Stores the last leg's DepartureDateTime.
                            arrivalCities.add(flight.getString("DepartureDateTime"));
                        }
                    } else {
                        // Single-leg trip: the same fare goes into both pathList and
                        // departureCities.
                        double paxFare = Double.parseDouble(flight.getString("GrossFare"));
                        pathList.add(String.valueOf(paxFare));
                        returnItem.setFareAmount(String.valueOf(paxFare));
                        departureCities.add(String.valueOf(paxFare));
                        if (j == 0) {
                            returnItem.setFlightNumber(flight.getString("FlightNumber"));
                            String fare_count = "+ " + flights_grp.length() + " Fare(s)";
                            returnItem.setFareCountLabel(fare_count);
                            returnItem.setOrigin(flight.getString("Origin"));
                            returnItem.setAirlineCode(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnAirlineCodes.add(FlightUtils.extractParenthesized(flight.getString("AirlineName")));
                            returnItem.setAirlineRawName(flight.getString("AirlineName"));
                        }
                        returnItem.setAvailSeat(flight.getString("AvailSeat"));
                        returnItem.setRefundable(flight.getString("Refundable"));
                        returnItem.setDepartureTime(flight.getString("DepartureTime"));
                        returnDepartureTimes.add(flight.getString("DepartureTime"));
                        returnItem.setArrivalTime(flight.getString("ArrivalTime"));
                        returnArrivalTimes.add(flight.getString("ArrivalTime"));
                        returnItem.setDestination(flight.getString("Destination"));
                        returnItem.setJourneyTime(flight.getString("JourneyTime"));
                        returnJourneyCodes.add(flight.getString("JourneyTime"));
                        returnItem.setStopCount(String.valueOf(flights.length() - 1));
                        returnItem.setRefNum(flight.getString("RefNum"));
                        returnItem.setNetFare(flight.getString("NetFare"));
                        returnItem.setFareType(flight.getString("FareTypeDescription"));
                        returnItem.setCommission(flight.getString("Comission"));
                        String layoverText = "";
                        returnItem.setLayover(layoverText);
                        String dayOffset = FlightUtils.getDayOffset(flights.getJSONObject(0).getString("DepartureDateTime"), flights.getJSONObject(flights.length() - 1).getString("ArrivalDateTime"));
                        returnItem.setTotalDuration(dayOffset);
                        returnItem.setAvailInfo(flight.getString("AvailInfo"));
                        if (!flight.getString("FlyingTime").equals("")) {
                            int flyingTime = Integer.parseInt(flight.getString("FlyingTime"));
                            totalFlight += flyingTime;
                            returnItem.setFlyingTime(String.valueOf(totalFlight));
                        } else {
                            returnItem.setFlyingTime("");
                        }
                        arrivalCities.add(flight.getString("DepartureDateTime"));
                    }
                }
                // An entry with an empty Flights array still adds a blank item here, which shifts
                // the side lists against the rows.
                returnFlights.add(returnItem);
            }
            sessionStore.putString("returnposition", "");
            ArrayList<String> emptyStrings = new ArrayList<>();
            JSONArray emptyJsons = new JSONArray();
            // The adapter gets "Y", fresh empty selection holders, and the same loadingDialog as
            // the outbound adapter.
            returnAdapter = new ReturnFlightAdapter(returnFlights, AvailabilityTwoway.this, "Y", emptyStrings, emptyJsons, loadingDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnRecycler.setAdapter(returnAdapter);
                }
            });
            // The panel adapter shares the same returnFlights list as returnAdapter.
            returnFareAdapter = new ChangeFlightAdapter2(returnFlights, AvailabilityTwoway.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    returnFareRecycler.setAdapter(returnFareAdapter);
                }
            });
            // Runs after returnRecycler's adapter is attached. The count is added to the outbound
            // count cached by the other method, which stays 0 if the outbound side has not loaded
            // yet.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // the header shows outbound and return results together
                    returnFlightCount = returnRecycler.getAdapter().getItemCount();
                    int sumOfFlight = returnFlightCount + outboundFlightCount;
                    String counts = String.valueOf(sumOfFlight) + " Flights";
                    flightCountText.setText(counts);
                }
            });
        } catch (JSONException e) {
            // Any return-side JSONException abandons both sides, starts Home_pelrelio, and
            // finishes this activity's task stack.
            e.printStackTrace();
            Intent i = new Intent(AvailabilityTwoway.this, Home_pelrelio.class);
            startActivity(i);
            finishAffinity();
        }


    }

    /*
     * Builds a two-way flight availability screen. Each load method turns the "_FAvail" array of a
     * response into one FlightItem per option, then binds that list to a main list adapter and a
     * side-panel adapter and shows a count. Adapters are built on the calling thread, and only the
     * view calls go through runOnUiThread, so the loaders can run off the UI thread. Onward and return
     * loading both write to flightsCount, so the loader that runs last sets the count shown. A baggage
     * dialog reads passenger counts from the preference store. Two alert methods reuse the
     * loadingDialog field, which must already exist when they run.
     */

    RecyclerView recyclerViewDepartureFlights;
    RecyclerView recyclerViewReturnFlights;
    RecyclerView rvDepFlights;
    RecyclerView rvRetFlights;
    RecyclerView.Adapter depPanelAdapter;
    /**
     * Preference store this screen shares with the rest of the app. It reads "Rq_childcount" and
     * "Rq_infantcount" as integer strings, and loadReturnFlights clears "depatureposition" and
     * "returnposition".
     */
    MoneyPrefs sessionmanage;
    RecyclerView.Adapter depPanelAdapter2;
    /**
     * Onward rows, replaced with a new list on every loadOnwardFlights call. Both onward adapters
     * hold this same instance.
     */
    List<FlightItem> incomingFlightqueueList;
    /**
     * Return rows, replaced with a new list on every loadReturnFlights call and shared by both
     * return adapters.
     */
    List<FlightItem> outComingFlightqueueList;
    LinearLayout layout_back;
    ImageView tvo;
    JSONObject[] fareJSONArray;
    JSONObject[] jsonArray;
    String type;
    ImageView img_airlineflight;
    LinearLayout linlegflightdetails;
    TextView tvl;
    TextView tdur;
    TextView tfare;
    TextView toip;
    TextView tvs;
    /**
     * Chooses how the buttons behave in showPopupAlert. It must be non-null before that call, or
     * equals throws and the method's catch block stops the popup from showing.
     */
    String popupType;
    /**
     * Shared by both loaders. Each writes "<n> Flights" here, so the loader that finished last
     * decides the text.
     */
    TextView flightsCount;
    TextView ct;
    Button btn_continue;
    ArrayList<String> fareDetailsList;
    ArrayList<String> returnairlines;
    ArrayList<String> outGoingKeysList;
    ArrayList<String> upcomingformatted;
    ArrayList<String> outcomingformatted;
    JSONObject fareJSON = new JSONObject();
    ArrayList<String> upComingKeys = new ArrayList<String>();
    String depfromtime = "00";
    String arrfromtime = "00";
    ArrayList<String> slectedFlightKeys = new ArrayList<String>();
    ArrayList<String> slectedFlightKeysSent = new ArrayList<String>();
    ArrayList<String> airlinesListSelected = new ArrayList<String>();

    /**
     * Parses each option in the response's "_FAvail" array into a FlightItem and binds the
     * resulting list to recyclerViewDepartureFlights and rvDepFlights. A one-segment option takes
     * every field from that segment. A connecting option takes departure time and origin from the
     * first segment, takes the rest from the last segment, and gets a layover label.
     */
    public void loadOnwardFlights(JSONObject object) {
        // A new list on every call means a reload replaces the earlier options and never adds to
        // them.
        incomingFlightqueueList = new ArrayList<>();
        try {
            // If "_FAvail" or any other required key is missing, a JSONException jumps to the
            // catch block, and no adapter is bound on that call.
            JSONArray availOut = object.getJSONArray("_FAvail");
            for (int i = 0; i < availOut.length(); i++) {
                // Holds the displayed fare. The string GrossFare is parsed to a double and written
                // back as a string, so "4500" becomes "4500.0". A non-numeric value throws
                // NumberFormatException, which the JSONException handler does not catch.
                double minNumFareToShow = 0.0;
                FlightItem queue = new FlightItem();
                JSONArray Flights = availOut.getJSONObject(i).getJSONArray("Flights");
                // Reset for each option. For a connecting option only the last segment adds to it,
                // so the total equals that segment's FlyingTime.
                int flyingtime = 0;
                for (int val = 0; val < Flights.length(); val++) {
                    JSONObject jb = Flights.getJSONObject(val);
                    if (Flights.length() > 1) {
                        // Connecting flight: departure comes from the first segment, everything else from the last
                        if (val == 0) {
                            queue.setDepartureTime(jb.getString("DepartureTime"));
                            queue.setOrigin(jb.getString("Origin"));
                        }
                        // Only the final segment fills fare, airline, arrival and the other
                        // fields. Middle segments of a three-leg option add nothing.
                        if (Flights.length() - 1 == val) {
                            minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));
                            queue.setFareAmount(String.valueOf(minNumFareToShow));
                            queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                            queue.setAirlineName(jb.getString("AirlineName"));
                            queue.setFlightNumber(jb.getString("FlightNumber"));
                            // Built from the segment count. A two-segment option shows "+ 2
                            // Fare(s)" and a non-stop option shows "+ 1 Fare(s)".
                            queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                            queue.setAvailableSeats(jb.getString("AvailSeat"));
                            queue.setRefundable(jb.getString("Refundable"));
                            queue.setArrivalTime(jb.getString("ArrivalTime"));
                            queue.setDestination(jb.getString("Destination"));
                            // Connecting options read "JourneyTime" for duration, while the
                            // one-segment branch reads "FlyingTime".
                            queue.setDuration(jb.getString("JourneyTime"));
                            queue.setStops(jb.getString("Stops"));
                            queue.setRefNumber(jb.getString("RefNum"));
                            queue.setNetFare(jb.getString("NetFare"));
                            queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                            queue.setCommission(jb.getString("Comission"));
                            String layover = "";
                            // With exactly two segments, the label comes from the first segment's
                            // arrival, the second's departure and the second's origin. With three
                            // or more segments it is the fixed text "Multiple Layovers".
                            if (Flights.length() - 1 == 1) {
                                layover = FlightUtils.layoverLabel(Flights.getJSONObject(0).getString("ArrivalDateTime"), Flights.getJSONObject(1).getString("DepartureDateTime"), Flights.getJSONObject(1).getString("Origin"));
                            } else {
                                layover = "Multiple Layovers";
                            }
                            queue.setLayoverLabel(layover);
                            // Day offset runs from the first segment's departure to the last
                            // segment's arrival, so it covers the whole journey.
                            queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                            queue.setAvailInfo(jb.getString("AvailInfo"));
                            // An empty FlyingTime stores an empty string instead of being parsed.
                            // A non-numeric value would throw NumberFormatException.
                            if (!jb.getString("FlyingTime").equals("")) {
                                flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                                queue.setFlyingMinutes(String.valueOf(flyingtime));
                            } else {
                                queue.setFlyingMinutes("");
                            }
                        }
                    } else {
                        // Non-stop option: every field comes from this single segment.
                        minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));

                        queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                        queue.setFareAmount(String.valueOf(minNumFareToShow));
                        queue.setAirlineName(jb.getString("AirlineName"));
                        queue.setFlightNumber(jb.getString("FlightNumber"));

                        queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                        queue.setAvailableSeats(jb.getString("AvailSeat"));
                        queue.setRefundable(jb.getString("Refundable"));
                        queue.setDepartureTime(jb.getString("DepartureTime"));
                        queue.setArrivalTime(jb.getString("ArrivalTime"));
                        queue.setOrigin(jb.getString("Origin"));
                        queue.setDestination(jb.getString("Destination"));
                        queue.setDuration(jb.getString("FlyingTime"));

                        queue.setStops(jb.getString("Stops"));
                        queue.setRefNumber(jb.getString("RefNum"));
                        queue.setNetFare(jb.getString("NetFare"));
                        queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                        queue.setCommission(jb.getString("Comission"));
                        // A non-stop option has no layover, so the label is blank.
                        queue.setLayoverLabel("");
                        // With one segment, index 0 and length-1 point to the same object, so the
                        // offset is measured within that flight.
                        queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                        queue.setAvailInfo(jb.getString("AvailInfo"));
                        if (!jb.getString("FlyingTime").equals("")) {
                            flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                            queue.setFlyingMinutes(String.valueOf(flyingtime));
                        } else {
                            queue.setFlyingMinutes("");
                        }
                    }
                }
                // Options keep the order of the response, so option i ends up at position i of the
                // list.
                if (i < incomingFlightqueueList.size()) {
                    incomingFlightqueueList.set(i, queue);
                } else {
                    incomingFlightqueueList.add(queue);
                }
            }


            // The main adapter receives a new, empty id list and fare array on every load.
            ArrayList<String> flightIds = new ArrayList<String>();
            JSONArray fareArray = new JSONArray();
            // The adapter is created on the calling thread. Only setAdapter is posted to the UI
            // thread.
            departureAdapter = new DepartureFlightAdapter(incomingFlightqueueList, AvailabilityTwoway.this, "Y", flightIds, fareArray, loadingDialog);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    departureRecycler.setAdapter(departureAdapter);
                }
            });
            // The side-panel adapter wraps the same list instance, so both onward views show
            // identical rows.
            depPanelAdapter = new ChangeFlightAdapter(incomingFlightqueueList, AvailabilityTwoway.this);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    departurePanelRecycler.setAdapter(depPanelAdapter);
                }
            });
            // Posted after the setAdapter runnable, so the adapter is attached when getItemCount
            // runs. For example, 12 options give "12 Flights".
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    flightCountText.setText(departureRecycler.getAdapter().getItemCount() + " Flights");
                }
            });


        } catch (JSONException e) {
            // When parsing fails partway, the rows built so far stay in the field. No adapter or
            // count is updated, so the screen keeps what it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Builds the return list with the same rules as loadOnwardFlights and binds it to
     * recyclerViewReturnFlights and rvRetFlights. It also replaces returnairlines and
     * upcomingformatted with empty lists. After a full parse it clears the two stored positions.
     */
    public void loadReturnFlights(JSONObject object) {
        outComingFlightqueueList = new ArrayList<>();
        // Replaced with empty lists on every return load. Nothing in this method fills them.
        returnairlines = new ArrayList<>();
        upcomingformatted = new ArrayList<>();
        try {
            JSONArray availOut = object.getJSONArray("_FAvail");
            for (int i = 0; i < availOut.length(); i++) {
                double minNumFareToShow = 0.0;
                FlightItem queue = new FlightItem();
                JSONArray Flights = availOut.getJSONObject(i).getJSONArray("Flights");
                int flyingtime = 0;

                for (int val = 0; val < Flights.length(); val++) {
                    JSONObject jb = Flights.getJSONObject(val);
                    if (Flights.length() > 1) {
                        // Connecting flight: departure comes from the first segment, everything else from the last
                        if (val == 0) {
                            queue.setDepartureTime(jb.getString("DepartureTime"));
                            queue.setOrigin(jb.getString("Origin"));
                        }
                        if (Flights.length() - 1 == val) {
                            // As with onward parsing, the last segment's GrossFare becomes the
                            // shown fare, for example "5200" becomes "5200.0".
                            minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));
                            queue.setFareAmount(String.valueOf(minNumFareToShow));
                            queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                            queue.setAirlineName(jb.getString("AirlineName"));
                            queue.setFlightNumber(jb.getString("FlightNumber"));
                            queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                            queue.setAvailableSeats(jb.getString("AvailSeat"));
                            queue.setRefundable(jb.getString("Refundable"));
                            queue.setArrivalTime(jb.getString("ArrivalTime"));

                            queue.setDestination(jb.getString("Destination"));
                            queue.setDuration(jb.getString("JourneyTime"));

                            queue.setStops(jb.getString("Stops"));
                            queue.setRefNumber(jb.getString("RefNum"));
                            queue.setNetFare(jb.getString("NetFare"));
                            queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                            queue.setCommission(jb.getString("Comission"));
                            String layover = "";
                            // Two segments get a computed layover label. Three or more get
                            // "Multiple Layovers".
                            if (Flights.length() - 1 == 1) {
                                layover = FlightUtils.layoverLabel(Flights.getJSONObject(0).getString("ArrivalDateTime"), Flights.getJSONObject(1).getString("DepartureDateTime"), Flights.getJSONObject(1).getString("Origin"));
                            } else {
                                layover = "Multiple Layovers";
                            }
                            queue.setLayoverLabel(layover);
                            queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                            queue.setAvailInfo(jb.getString("AvailInfo"));
                            // Only the last segment's FlyingTime counts toward the minutes. An
                            // empty value leaves the field blank.
                            if (!jb.getString("FlyingTime").equals("")) {
                                flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                                queue.setFlyingMinutes(String.valueOf(flyingtime));
                            } else {
                                queue.setFlyingMinutes("");
                            }
                        }
                    } else {

                        minNumFareToShow = Double.parseDouble(jb.getString("GrossFare"));

                        queue.setAirlineCode(FlightUtils.extractParenthesized(jb.getString("AirlineName")));
                        queue.setFareAmount(String.valueOf(minNumFareToShow));
                        queue.setAirlineName(jb.getString("AirlineName"));
                        queue.setFlightNumber(jb.getString("FlightNumber"));
                        queue.setFareCountLabel("+ " + Flights.length() + " Fare(s)");
                        queue.setAvailableSeats(jb.getString("AvailSeat"));
                        queue.setRefundable(jb.getString("Refundable"));
                        queue.setDepartureTime(jb.getString("DepartureTime"));
                        queue.setArrivalTime(jb.getString("ArrivalTime"));
                        queue.setOrigin(jb.getString("Origin"));
                        queue.setDestination(jb.getString("Destination"));
                        // One-segment return options use "FlyingTime" as the duration, matching
                        // the onward rule.
                        queue.setDuration(jb.getString("FlyingTime"));

                        queue.setStops(jb.getString("Stops"));
                        queue.setRefNumber(jb.getString("RefNum"));
                        queue.setNetFare(jb.getString("NetFare"));
                        queue.setFareTypeDescription(jb.getString("FareTypeDescription"));
                        queue.setCommission(jb.getString("Comission"));
                        queue.setLayoverLabel("");
                        queue.setTotalDuration(FlightUtils.getDayOffset(Flights.getJSONObject(0).getString("DepartureDateTime"), Flights.getJSONObject(Flights.length() - 1).getString("ArrivalDateTime")));
                        queue.setAvailInfo(jb.getString("AvailInfo"));
                        if (!jb.getString("FlyingTime").equals("")) {
                            flyingtime = Integer.parseInt(jb.getString("FlyingTime")) + flyingtime;
                            queue.setFlyingMinutes(String.valueOf(flyingtime));
                        } else {
                            queue.setFlyingMinutes("");
                        }
                    }
                }
                // Each return option is placed at its response index.
                if (i < outComingFlightqueueList.size()) {
                    outComingFlightqueueList.set(i, queue);
                } else {
                    outComingFlightqueueList.add(queue);
                }
            }
            // The two stored positions are cleared only after every return option has parsed. A
            // JSONException earlier leaves them unchanged.
            sessionmanage.putString("depatureposition", "");
            sessionmanage.putString("returnposition", "");

            ArrayList<String> flightIds = new ArrayList<String>();
            JSONArray fareArray = new JSONArray();
            // As with onward loading, the return adapter is built on the calling thread and gets a
            // new, empty id list and fare array.
            returnAdapter = new ReturnFlightAdapter(outComingFlightqueueList, AvailabilityTwoway.this, "Y", flightIds, fareArray, loadingDialog);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    returnRecycler.setAdapter(returnAdapter);
                }
            });
            depPanelAdapter2 = new ChangeFlightAdapter2(outComingFlightqueueList, AvailabilityTwoway.this);
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    returnFareRecycler.setAdapter(depPanelAdapter2);
                }
            });
            // Overwrites the onward count, so after both loads run the label shows the return
            // count.
            AvailabilityTwoway.this.runOnUiThread(new Runnable() {
                public void run() {
                    flightCountText.setText(returnRecycler.getAdapter().getItemCount() + " Flights");
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with check-in and cabin baggage allowances for the onward and return
     * sections. A flag of "O" shows the onward header block and any other value shows the return
     * header block. The sector rows are always hidden and their four texts cleared. Child and
     * infant rows appear only when the stored counts are non-zero.
     */
    public void showBaggagePolicy(String AdultCheckInBaggageONW, String AdultCheckInBaggageRET, String AdultCabBaggageONW,
                                  String AdultCabBaggageRET, String InfantCheckInBaggageONW, String InfantCheckInBaggageRET,
                                  String InfantCabBaggageONW, String InfantCabBaggageRET, String flag) {
        // A new dialog is created on each call and is separate from loadingDialog, so a baggage
        // popup never replaces an alert.
        final Dialog baggageDialog = new Dialog(AvailabilityTwoway.this);
        // The title feature must be requested before setContentView, or the request fails.
        baggageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        baggageDialog.setContentView(R.layout.popup_baggagepolicy);
        baggageDialog.setCancelable(true);
        baggageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout ondHeadLaout = (LinearLayout) baggageDialog.findViewById(R.id.lin_ond);
        LinearLayout retHeadLaout = (LinearLayout) baggageDialog.findViewById(R.id.lin_ret);

        if (flag.equals("O")) {
            ondHeadLaout.setVisibility(View.VISIBLE);
            retHeadLaout.setVisibility(View.GONE);
        } else {
            ondHeadLaout.setVisibility(View.GONE);
            retHeadLaout.setVisibility(View.VISIBLE);
        }
        // The per-sector blocks and their begin and end texts are hidden and blanked every time,
        // so only the allowance rows show.
        LinearLayout ondSectorLayout = (LinearLayout) baggageDialog.findViewById(R.id.lin_sect_OND);
        ondSectorLayout.setVisibility(View.GONE);
        LinearLayout retSectorLayout = (LinearLayout) baggageDialog.findViewById(R.id.lin_sect_RET);
        retSectorLayout.setVisibility(View.GONE);
        TextView textondRet = (TextView) baggageDialog.findViewById(R.id.txtondbegin);
        TextView textondBe = (TextView) baggageDialog.findViewById(R.id.txtondend);

        TextView textRetRet = (TextView) baggageDialog.findViewById(R.id.txtretbegin);
        TextView textRetBe = (TextView) baggageDialog.findViewById(R.id.txtretend);

        textondRet.setText("");
        textondBe.setText("");
        textRetRet.setText("");
        textRetBe.setText("");

        TextView adondCBI = (TextView) baggageDialog.findViewById(R.id.txtondadtcheckin);
        TextView cdondCBI = (TextView) baggageDialog.findViewById(R.id.txtondchdcheckin);
        TextView idondCBI = (TextView) baggageDialog.findViewById(R.id.txtondinfcheckin);
        TextView adondCAB = (TextView) baggageDialog.findViewById(R.id.txtondadtcabin);
        TextView cdondCAB = (TextView) baggageDialog.findViewById(R.id.txtondchdcabin);
        TextView idondCAB = (TextView) baggageDialog.findViewById(R.id.txtondinfcabin);
        TextView aretCBI = (TextView) baggageDialog.findViewById(R.id.txtretadtcheckin);
        TextView cretCBI = (TextView) baggageDialog.findViewById(R.id.txtretchdcheckin);
        TextView iretCBI = (TextView) baggageDialog.findViewById(R.id.txtretinfcheckin);
        TextView aretCAB = (TextView) baggageDialog.findViewById(R.id.txtretadtcabin);
        TextView cretCAB = (TextView) baggageDialog.findViewById(R.id.txtretchdcabin);
        TextView iretCAB = (TextView) baggageDialog.findViewById(R.id.txtretinfcabin);

        LinearLayout clsObtn = (LinearLayout) baggageDialog.findViewById(R.id.linclose);
        LinearLayout adondCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linondchild);
        LinearLayout idondCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linondinfant);
        LinearLayout cretCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linretchild);
        LinearLayout iretCBIlin = (LinearLayout) baggageDialog.findViewById(R.id.linretinfant);
        // Both counts are read as integer strings. A missing or non-numeric value throws
        // NumberFormatException out of this method before the dialog is shown.
        int cc = Integer.parseInt(sessionmanage.getString("Rq_childcount"));
        int ic = Integer.parseInt(sessionmanage.getString("Rq_infantcount"));
        // Child rows show the adult allowance
        adondCBI.setText(AdultCheckInBaggageONW);
        cdondCBI.setText(AdultCheckInBaggageONW);
        idondCBI.setText(InfantCheckInBaggageONW);

        aretCBI.setText(AdultCheckInBaggageRET);
        cretCBI.setText(AdultCheckInBaggageRET);
        iretCBI.setText(InfantCheckInBaggageRET);

        adondCAB.setText(AdultCabBaggageONW);
        cdondCAB.setText(AdultCabBaggageONW);
        idondCAB.setText(InfantCabBaggageONW);

        aretCAB.setText(AdultCabBaggageRET);
        cretCAB.setText(AdultCabBaggageRET);
        iretCAB.setText(InfantCabBaggageRET);

        // The child rows for onward (linondchild) and return (linretchild) are shown only when the
        // child count is non-zero.
        if (cc != 0) {
            adondCBIlin.setVisibility(LinearLayout.VISIBLE);
            cretCBIlin.setVisibility(LinearLayout.VISIBLE);
        } else {
            adondCBIlin.setVisibility(LinearLayout.GONE);
            cretCBIlin.setVisibility(LinearLayout.GONE);
        }

        // The infant rows for both sections follow the infant count in the same way. For example,
        // an infant count of 0 hides both.
        if (ic != 0) {
            idondCBIlin.setVisibility(LinearLayout.VISIBLE);
            iretCBIlin.setVisibility(LinearLayout.VISIBLE);
        } else {
            idondCBIlin.setVisibility(LinearLayout.GONE);
            iretCBIlin.setVisibility(LinearLayout.GONE);
        }
        // The dialog is cancelable, so the back key also closes it, as does this close row.
        clsObtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baggageDialog.dismiss();
            }
        });

        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        baggageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        baggageDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_AppCompat_Light_NoActionBar;
        baggageDialog.show();
    }

    /**
     * Reuses loadingDialog to show an HTML message with a title. popupType decides the buttons.
     * With "2", Send starts SubmitRequestTask and leaves the dialog open. With "1", Send dismisses
     * the dialog and then starts the task. Any other value makes Send only dismiss and hides
     * Cancel.
     */
    public void showPopupAlert(String msg, String title) {
        try {

            // Setting a new content view replaces whatever loadingDialog was showing before,
            // including an earlier alert.
            loadingDialog.setContentView(R.layout.activity_popup_alert);
            // Not cancelable, so only the buttons close this popup.
            loadingDialog.setCancelable(false);

            Button send_but = (Button) loadingDialog.findViewById(R.id.but_Send);
            Button cancel_but = (Button) loadingDialog.findViewById(R.id.but_CANCEL);
            TextView tv = (TextView) loadingDialog.findViewById(R.id.Number);
            TextView tv1 = (TextView) loadingDialog.findViewById(R.id.popup_header);
            // The message is read as HTML in compact mode, so markup such as line breaks is
            // rendered rather than shown as text.
            tv.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
            tv1.setText(title);
            // In this branch Send does not dismiss, so the popup stays up while SubmitRequestTask
            // runs.
            if (ResultCode.equals("2")) {
                send_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new passengerdetails().execute();
                    }
                });

                cancel_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
            } else if (ResultCode.equals("1")) {
                send_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                        new passengerdetails().execute();
                    }
                });

                cancel_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
            } else {
                send_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });

                // INVISIBLE keeps the Cancel button's space in the layout, so Send keeps its
                // position.
                cancel_but.setVisibility(View.INVISIBLE);

                cancel_but.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
            }
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout and one-button behaviour as the default branch of showPopupAlert, but the
     * message is set as plain text, so markup is shown literally. It does not depend on popupType.
     */
    public void showSimpleAlert(String msg, String title) {
        try {
            loadingDialog.setContentView(R.layout.activity_popup_alert);
            loadingDialog.setCancelable(false);

            Button send_but = (Button) loadingDialog.findViewById(R.id.but_Send);
            Button cancel_but = (Button) loadingDialog.findViewById(R.id.but_CANCEL);
            TextView tv = (TextView) loadingDialog.findViewById(R.id.Number);
            TextView tv1 = (TextView) loadingDialog.findViewById(R.id.popup_header);
            tv.setText(msg);
            tv1.setText(title);
            send_but.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadingDialog.dismiss();
                }
            });

            // Only Send stays visible, and it just closes the dialog.
            cancel_but.setVisibility(View.INVISIBLE);

            cancel_but.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadingDialog.dismiss();
                }
            });

            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("====").append(e);
        }
    }

    /*
     * Builds and runs the onward-leg filter bottom sheet for a two-way flight availability screen.
     * showFilterSheet inflates the sheet and paints each stop tab and time-band tab from string flags
     * held in fields. Its click handlers flip those flags, and they update fareTypeList or call
     * updateSegment1Range and updateSegment2Range with an hour band. Airline checkboxes are built from
     * airlineNames. Their checked state is stored row by row through dbHelper and mirrored in
     * showSearchWaitMessage. Pressing apply reads this shared state, resets _FAvail from filterJson,
     * then filters, sorts, keys and groups the flights and passes the result to showOutboundResults.
     */
    /**
     * Activity whose fields hold the availability data and every filter selection, so choices made in
     * one opening of the filter sheet are repainted the next time it opens.
     */
    RacDatabaseHelper secondDbHelper;
    /**
         * Holds the FareTypeDescription of each onward fare option's last segment, one entry per
         * option. The entry at a tapped position becomes selectedOnwardFareType.
         */
    ArrayList<String> airportCodes = new ArrayList<>();
    ImageView iconImage;

    /**
     * Chooses the sort on apply. True sorts with sortByFareDesc both before and after grouping.
     * False uses sortByPassengerFare before grouping and sortByFare after.
     */
    /**
         * When true, ResetActivity sorts the onward fares in descending order; otherwise ascending.
         */
    boolean isRoundTrip = false;


    /**
     * Builds, wires and shows the filter sheet. Any exception raised while building is caught at
     * the end, so a missing view leaves the sheet unshown instead of crashing the screen.
     */
    public void showFilterSheet() {
        try {
            final com.google.android.material.bottomsheet.BottomSheetDialog sheet =
                    new com.google.android.material.bottomsheet.BottomSheetDialog(this);
            View sheetView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.fragment_bottom_filteration,
                            (ViewGroup) findViewById(R.id.bottomSheetContainer));
            // The expanded state is requested before content is set, so the sheet opens fully
            // rather than partly.
            sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

            // Shortcut Toggle
            Switch swtShortcut = sheetView.findViewById(R.id.swt_shortcut);
            // Restores the switch from the last applied value; only "T" turns it on.
            swtShortcut.setChecked(outboundAirlineFilter.equals("T"));

            // Direct Flights
            LinearLayout directLayout = sheetView.findViewById(R.id.lindirect);
            TextView directText = sheetView.findViewById(R.id.txtdirect);

            // One Stop
            LinearLayout stopLayout = sheetView.findViewById(R.id.linstop);
            TextView stopText = sheetView.findViewById(R.id.txtstop);

            // Two Stops
            LinearLayout twoStopLayout = sheetView.findViewById(R.id.lin2stop);
            TextView twoStopText = sheetView.findViewById(R.id.txt2stop);

            // Onward / Return Label
            TextView depRetText = sheetView.findViewById(R.id.txtdepret);

            // The label is always made visible and fixed to ONWARD in this sheet.
            depRetText.setVisibility(View.VISIBLE);

            depRetText.setText("ONWARD");

            // Departure Time Tabs
            LinearLayout morningDepTab = sheetView.findViewById(R.id.linfirst);
            TextView morningDepLabel = sheetView.findViewById(R.id.txtfirst);
            LinearLayout afternoonDepTab = sheetView.findViewById(R.id.linsecond);
            TextView afternoonDepLabel = sheetView.findViewById(R.id.txtsecond);
            LinearLayout eveningDepTab = sheetView.findViewById(R.id.linthird);
            TextView eveningDepLabel = sheetView.findViewById(R.id.txtthird);
            LinearLayout nightDepTab = sheetView.findViewById(R.id.linfourth);
            TextView nightDepLabel = sheetView.findViewById(R.id.txtfourth);

            // Departure & Arrival Selector Buttons
            LinearLayout linDepartureBtn = sheetView.findViewById(R.id.linDepature);
            TextView txtDepartureBtn = sheetView.findViewById(R.id.txtDepature);
            LinearLayout linArrivalBtn = sheetView.findViewById(R.id.linArrival);
            TextView txtArrivalBtn = sheetView.findViewById(R.id.txtArrival);

            // Sections shown/hidden by Departure/Arrival toggle
            LinearLayout fullDepartureSection = sheetView.findViewById(R.id.lin_fulldepature);
            LinearLayout fullArrivalSection = sheetView.findViewById(R.id.lin_fullarrival);

            // Arrival Time Tabs
            LinearLayout morningArrTab = sheetView.findViewById(R.id.linfirstarr);
            TextView morningArrLabel = sheetView.findViewById(R.id.txtfirstarr);
            LinearLayout afternoonArrTab = sheetView.findViewById(R.id.linsecondarr);
            TextView afternoonArrLabel = sheetView.findViewById(R.id.txtsecondarr);
            LinearLayout eveningArrTab = sheetView.findViewById(R.id.linthirdarr);
            TextView eveningArrLabel = sheetView.findViewById(R.id.txtthirdarr);
            LinearLayout nightArrTab = sheetView.findViewById(R.id.linfourtharr);
            TextView nightArrLabel = sheetView.findViewById(R.id.txtfourtharr);

            // Bottom Action Buttons
            TextView cancelBtn = sheetView.findViewById(R.id.txt_close);
            Button cancelBtn2 = sheetView.findViewById(R.id.but_cancel);
            Button applyBtn = sheetView.findViewById(R.id.but_ok);

            // Route Info Labels
            TextView txtRouteFrom = sheetView.findViewById(R.id.txtDepat);
            TextView txtRouteFromDate = sheetView.findViewById(R.id.txtdepatdate);
            TextView txtRouteTo = sheetView.findViewById(R.id.txtarri);
            TextView txtRouteToDate = sheetView.findViewById(R.id.txtarridate);

            // Populate route & date labels
            txtRouteFrom.setText("From " + sessionStore.getString("WOrgCity"));
            txtRouteTo.setText("To " + sessionStore.getString("WDesCity"));
            txtRouteFromDate.setText(sessionStore.getString("FromDate"));
            txtRouteToDate.setText(sessionStore.getString("FromDate"));

            // --- Initial UI state ---

            if (directState.equals("0")) {
                directLayout.setBackgroundResource(R.drawable.bluboxx);
                directText.setTextColor(getColor(R.color.white));
                directState = "0";
            } else {
                directLayout.setBackgroundResource(R.drawable.whit);
                directText.setTextColor(getColor(R.color.redmix));
                directState = "1";
            }

            if (oneStopState.equals("0")) {
                stopLayout.setBackgroundResource(R.drawable.bluboxx);
                stopText.setTextColor(getColor(R.color.white));
                oneStopState = "0";
            } else {
                stopLayout.setBackgroundResource(R.drawable.whit);
                stopText.setTextColor(getColor(R.color.redmix));
                oneStopState = "1";
            }

            if (twoStopState.equals("0")) {
                twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                twoStopText.setTextColor(getColor(R.color.white));
                twoStopState = "0";
            } else {
                twoStopLayout.setBackgroundResource(R.drawable.whit);
                twoStopText.setTextColor(getColor(R.color.redmix));
                twoStopState = "1";
            }

            // Time tabs use the opposite mapping from the stop tabs: "0" gives the white look with
            // the coloured icon, and "1" gives the blue look with the white icon variant.
            if (morningState.equals("0")) {
                morningDepTab.setBackgroundResource(R.drawable.whit);
                morningDepLabel.setTextColor(getColor(R.color.redmix));
                morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                morningState = "0";
            } else {
                morningDepTab.setBackgroundResource(R.drawable.bluboxx);
                morningDepLabel.setTextColor(getColor(R.color.white));
                morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                morningState = "1";
            }

            if (afternoonState.equals("0")) {
                afternoonDepTab.setBackgroundResource(R.drawable.whit);
                afternoonDepLabel.setTextColor(getColor(R.color.redmix));
                afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonState = "0";
            } else {
                afternoonDepTab.setBackgroundResource(R.drawable.bluboxx);
                afternoonDepLabel.setTextColor(getColor(R.color.white));
                afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonState = "1";
            }

            if (eveningState.equals("0")) {
                eveningDepTab.setBackgroundResource(R.drawable.whit);
                eveningDepLabel.setTextColor(getColor(R.color.redmix));
                eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningState = "0";
            } else {
                eveningDepTab.setBackgroundResource(R.drawable.bluboxx);
                eveningDepLabel.setTextColor(getColor(R.color.white));
                eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningState = "1";
            }

            if (nightState.equals("0")) {
                nightDepTab.setBackgroundResource(R.drawable.whit);
                nightDepLabel.setTextColor(getColor(R.color.redmix));
                nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                nightState = "0";
            } else {
                nightDepTab.setBackgroundResource(R.drawable.bluboxx);
                nightDepLabel.setTextColor(getColor(R.color.white));
                nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                nightState = "1";
            }

            // The arrival bands are painted with the same mapping, in the arrival section of the
            // sheet.
            if (morningArrState.equals("0")) {
                morningArrTab.setBackgroundResource(R.drawable.whit);
                morningArrLabel.setTextColor(getColor(R.color.redmix));
                morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                morningArrState = "0";
            } else {
                morningArrTab.setBackgroundResource(R.drawable.bluboxx);
                morningArrLabel.setTextColor(getColor(R.color.white));
                morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                morningArrState = "1";
            }

            if (afternoonArrState.equals("0")) {
                afternoonArrTab.setBackgroundResource(R.drawable.whit);
                afternoonArrLabel.setTextColor(getColor(R.color.redmix));
                afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonArrState = "0";
            } else {
                afternoonArrTab.setBackgroundResource(R.drawable.bluboxx);
                afternoonArrLabel.setTextColor(getColor(R.color.white));
                afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonArrState = "1";
            }

            if (eveningArrState.equals("0")) {
                eveningArrTab.setBackgroundResource(R.drawable.whit);
                eveningArrLabel.setTextColor(getColor(R.color.redmix));
                eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningArrState = "0";
            } else {
                eveningArrTab.setBackgroundResource(R.drawable.bluboxx);
                eveningArrLabel.setTextColor(getColor(R.color.white));
                eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningArrState = "1";
            }

            if (nightArrState.equals("0")) {
                nightArrTab.setBackgroundResource(R.drawable.whit);
                nightArrLabel.setTextColor(getColor(R.color.redmix));
                nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                nightArrState = "0";
            } else {
                nightArrTab.setBackgroundResource(R.drawable.bluboxx);
                nightArrLabel.setTextColor(getColor(R.color.white));
                nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                nightArrState = "1";
            }

            // --- Click Listeners ---

            directLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the flag and keeps fareTypeList in step. Moving to "0" adds
                    // code "0", and moving to "1" removes one occurrence of it, so repeated taps
                    // add and remove in turn.
                    if (directState.equals("1")) {
                        directLayout.setBackgroundResource(R.drawable.bluboxx);
                        directText.setTextColor(getColor(R.color.white));
                        directState = "0";
                        fareTypeList.add("0");
                    } else {
                        directLayout.setBackgroundResource(R.drawable.whit);
                        directText.setTextColor(getColor(R.color.redmix));
                        directState = "1";
                        fareTypeList.remove("0");
                    }
                }
            });

            stopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The one-stop tab follows the same rule with code "1".
                    if (oneStopState.equals("1")) {
                        stopLayout.setBackgroundResource(R.drawable.bluboxx);
                        stopText.setTextColor(getColor(R.color.white));
                        oneStopState = "0";
                        fareTypeList.add("1");
                    } else {
                        stopLayout.setBackgroundResource(R.drawable.whit);
                        stopText.setTextColor(getColor(R.color.redmix));
                        oneStopState = "1";
                        fareTypeList.remove("1");
                    }
                }
            });

            twoStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two-stop tab adds or removes codes 2 to 8 together, so all seven codes
                    // switch in one tap.
                    if (twoStopState.equals("1")) {
                        twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        twoStopText.setTextColor(getColor(R.color.white));
                        twoStopState = "0";
                        fareTypeList.add("2");
                        fareTypeList.add("3");
                        fareTypeList.add("4");
                        fareTypeList.add("5");
                        fareTypeList.add("6");
                        fareTypeList.add("7");
                        fareTypeList.add("8");
                    } else {
                        twoStopLayout.setBackgroundResource(R.drawable.whit);
                        twoStopText.setTextColor(getColor(R.color.redmix));
                        twoStopState = "1";
                        // ArrayList.remove(Object) drops only the first match, which balances the
                        // single add of each code made by the previous tap.
                        fareTypeList.remove("2");
                        fareTypeList.remove("3");
                        fareTypeList.remove("4");
                        fareTypeList.remove("5");
                        fareTypeList.remove("6");
                        fareTypeList.remove("7");
                        fareTypeList.remove("8");
                    }
                }
            });

            morningDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting calls updateSegment1Range with "R" and selecting calls it with
                    // "I", here for hours 0 to 6. The other departure bands pass 6 to 12, 12 to 18
                    // and 18 to 24, so the four bands cover the day with shared endpoints.
                    if (morningState.equals("1")) {
                        morningDepTab.setBackgroundResource(R.drawable.whit);
                        morningDepLabel.setTextColor(getColor(R.color.redmix));
                        morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        morningState = "0";
                        updateSegment1Range(0, 6, "R");
                    } else {
                        morningDepTab.setBackgroundResource(R.drawable.bluboxx);
                        morningDepLabel.setTextColor(getColor(R.color.white));
                        morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        morningState = "1";
                        updateSegment1Range(0, 6, "I");
                    }
                }
            });

            afternoonDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (afternoonState.equals("1")) {
                        afternoonDepTab.setBackgroundResource(R.drawable.whit);
                        afternoonDepLabel.setTextColor(getColor(R.color.redmix));
                        afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonState = "0";
                        // Same toggle for the 6 to 12 band.
                        updateSegment1Range(6, 12, "R");
                    } else {
                        afternoonDepTab.setBackgroundResource(R.drawable.bluboxx);
                        afternoonDepLabel.setTextColor(getColor(R.color.white));
                        afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        afternoonState = "1";
                        updateSegment1Range(6, 12, "I");
                    }
                }
            });

            eveningDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eveningState.equals("1")) {
                        eveningDepTab.setBackgroundResource(R.drawable.whit);
                        eveningDepLabel.setTextColor(getColor(R.color.redmix));
                        eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningState = "0";
                        // Same toggle for the 12 to 18 band.
                        updateSegment1Range(12, 18, "R");
                    } else {
                        eveningDepTab.setBackgroundResource(R.drawable.bluboxx);
                        eveningDepLabel.setTextColor(getColor(R.color.white));
                        eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        eveningState = "1";
                        updateSegment1Range(12, 18, "I");
                    }
                }
            });

            nightDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (nightState.equals("1")) {
                        nightDepTab.setBackgroundResource(R.drawable.whit);
                        nightDepLabel.setTextColor(getColor(R.color.redmix));
                        nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        nightState = "0";
                        // Same toggle for the 18 to 24 band.
                        updateSegment1Range(18, 24, "R");
                    } else {
                        nightDepTab.setBackgroundResource(R.drawable.bluboxx);
                        nightDepLabel.setTextColor(getColor(R.color.white));
                        nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        nightState = "1";
                        updateSegment1Range(18, 24, "I");
                    }
                }
            });

            // Toggle between Departure and Arrival selector
            linDepartureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one of the two sections is visible at a time. These buttons swap the
                    // highlight, the icons and the visibility, and they never touch any filter
                    // flag.
                    linDepartureBtn.setBackgroundResource(R.drawable.bluboxx);
                    txtDepartureBtn.setTextColor(getColor(R.color.white));
                    txtDepartureBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_departures_svg), null);
                    fullDepartureSection.setVisibility(View.VISIBLE);
                    fullArrivalSection.setVisibility(View.GONE);
                    linArrivalBtn.setBackgroundResource(R.drawable.whit);
                    txtArrivalBtn.setTextColor(getColor(R.color.redmix));
                    txtArrivalBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });

            linArrivalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Showing the arrival section hides the departure one, but selections already
                    // made in either section stay in their own flags.
                    linArrivalBtn.setBackgroundResource(R.drawable.bluboxx);
                    txtArrivalBtn.setTextColor(getColor(R.color.white));
                    txtArrivalBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.arrivalblue), null);
                    fullDepartureSection.setVisibility(View.GONE);
                    fullArrivalSection.setVisibility(View.VISIBLE);
                    linDepartureBtn.setBackgroundResource(R.drawable.whit);
                    txtDepartureBtn.setTextColor(getColor(R.color.redmix));
                    txtDepartureBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.bluedepature), null);
                }
            });

            morningArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (morningArrState.equals("1")) {
                        morningArrTab.setBackgroundResource(R.drawable.whit);
                        morningArrLabel.setTextColor(getColor(R.color.redmix));
                        morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        morningArrState = "0";
                        // Arrival bands call updateSegment2Range with the same hour pairs and
                        // "R"/"I" flags that the departure bands pass to updateSegment1Range.
                        updateSegment2Range(0, 6, "R");
                    } else {
                        morningArrTab.setBackgroundResource(R.drawable.bluboxx);
                        morningArrLabel.setTextColor(getColor(R.color.white));
                        morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        morningArrState = "1";
                        updateSegment2Range(0, 6, "I");
                    }
                }
            });

            afternoonArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (afternoonArrState.equals("1")) {
                        afternoonArrTab.setBackgroundResource(R.drawable.whit);
                        afternoonArrLabel.setTextColor(getColor(R.color.redmix));
                        afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonArrState = "0";
                        updateSegment2Range(6, 12, "R");
                    } else {
                        afternoonArrTab.setBackgroundResource(R.drawable.bluboxx);
                        afternoonArrLabel.setTextColor(getColor(R.color.white));
                        afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        afternoonArrState = "1";
                        updateSegment2Range(6, 12, "I");
                    }
                }
            });

            eveningArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eveningArrState.equals("1")) {
                        eveningArrTab.setBackgroundResource(R.drawable.whit);
                        eveningArrLabel.setTextColor(getColor(R.color.redmix));
                        eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningArrState = "0";
                        updateSegment2Range(12, 18, "R");
                    } else {
                        eveningArrTab.setBackgroundResource(R.drawable.bluboxx);
                        eveningArrLabel.setTextColor(getColor(R.color.white));
                        eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        eveningArrState = "1";
                        updateSegment2Range(12, 18, "I");
                    }
                }
            });

            nightArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (nightArrState.equals("1")) {
                        nightArrTab.setBackgroundResource(R.drawable.whit);
                        nightArrLabel.setTextColor(getColor(R.color.redmix));
                        nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        nightArrState = "0";
                        updateSegment2Range(18, 24, "R");
                    } else {
                        nightArrTab.setBackgroundResource(R.drawable.bluboxx);
                        nightArrLabel.setTextColor(getColor(R.color.white));
                        nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        nightArrState = "1";
                        updateSegment2Range(18, 24, "I");
                    }
                }
            });

            try {
                LinearLayout airlineFilterContainer = sheetView.findViewById(R.id.mainFilterLayout1);
                // The selection list is rebuilt from scratch on every opening, because every box
                // below starts checked and adds its label once.
                showSearchWaitMessage.clear();
                // Example: airlineNames ["X", "Y"] gives toString "[X, Y]". The replacements turn
                // that into " X, Y ", trim gives "X, Y", and the split gives "X" and " Y". Every
                // entry after the first keeps a leading space, which is why the database calls
                // below trim the label.
                String[] airlineArray = airlineNames.toString()
                        .replace("[", " ")
                        .replace("]", " ")
                        .trim()
                        .split(",");

                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                for (int i = 0; i < airlineArray.length; i++) {
                    // Box ids start at 100, so the i-th airline's box gets id i + 100.
                    filterCheckBoxes[i] = new CheckBox(this);
                    filterCheckBoxes[i].setText(airlineArray[i]);
                    filterCheckBoxes[i].setId(i + 100);
                    // The box is checked before its listener is attached below, so this first
                    // check fires no callback and writes nothing to the database.
                    filterCheckBoxes[i].setChecked(true);

                    // The label goes in untrimmed, leading space included, so later removals must
                    // use the same untrimmed text.
                    showSearchWaitMessage.add(filterCheckBoxes[i].getText().toString());

                    filterCheckBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    airlineFilterContainer.addView(filterCheckBoxes[i]);

                    // The lookup uses the trimmed label, so the leading space left by the split
                    // does not matter when matching the stored row.
                    Cursor cursor = dbHelper.getFlightCheckByName(filterCheckBoxes[i].getText().toString().trim());

                    // register the airline with an unchecked status the first time it is seen
                    if (cursor.getCount() == 0) {
                        dbHelper.insertFlightCheck(airlineArray[i].trim(), "0");
                    }
                    cursor.close();

                    // Copied into a final local so each listener refers to its own box index.
                    final int index = i;
                    filterCheckBoxes[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Checking adds the label without looking for an existing entry and
                            // stores "1". Checking the ALL box ticks every box, and each box that
                            // actually changes fires this listener in turn.
                            if (isChecked) {
                                showSearchWaitMessage.add(filterCheckBoxes[index].getText().toString());
                                if (filterCheckBoxes[index].getText().equals("ALL")) {
                                    for (int j = 0; j < airlineArray.length; j++) {
                                        filterCheckBoxes[j].setChecked(true);
                                    }
                                }
                                dbHelper.updateFlightCheckStatus(filterCheckBoxes[index].getText().toString().trim(), "1");
                            } else {
                                // Unchecking stores "0". When the first box is ALL, it is also
                                // unticked, which re-enters this listener for that box.
                                dbHelper.updateFlightCheckStatus(filterCheckBoxes[index].getText().toString().trim(), "0");
                                if (filterCheckBoxes[0].getText().equals("ALL")) {
                                    filterCheckBoxes[0].setChecked(false);
                                }

                                // An empty list only shows a toast. Otherwise the first matching
                                // label is removed.
                                if (showSearchWaitMessage.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    showSearchWaitMessage.remove(filterCheckBoxes[index].getText().toString());
                                }
                            }
                        }
                    });
                }

                // restore the stored checked state of each airline
                Cursor cursor = dbHelper.getFlightCheckStatuses();
                // Status values are read in cursor order into an array sized by the row count. Box
                // j then takes the status of row j, so this relies on rows coming back in the same
                // order as airlineNames.
                String[] statusArray = new String[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    statusArray[i] = cursor.getString(cursor.getColumnIndex("Satus"));
                    i++;
                }

                // These setChecked calls run after the listeners exist, unlike the first check.
                // Each real change therefore writes its status back and adds or removes its label
                // in showSearchWaitMessage.
                if (cursor.getCount() != 0) {
                    for (int j = 0; j < cursor.getCount(); j++) {
                        String status = statusArray[j];
                        if (status.equals("1")) {
                            filterCheckBoxes[j].setChecked(true);
                        } else {
                            filterCheckBoxes[j].setChecked(false);
                        }
                    }
                }
                cursor.close();

            } catch (Exception ex) {
                // the airline list is left incomplete; the sheet is still shown
            }

            // Both close controls dismiss without applying. Flags and lists already changed by
            // taps keep their new values in the fields.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheet.cancel();
                }
            });

            cancelBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheet.cancel();
                }
            });

            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The switch state is saved so the next opening restores it.
                        outboundAirlineFilter = swtShortcut.isChecked() ? "T" : "";

                        // Duplicates are removed through a HashSet. The resulting order follows
                        // the set, not the order of the taps.
                        AbstractCollection<String> tempSet = new HashSet<>();
                        tempSet.addAll(fareTypeList);
                        fareTypeList.clear();
                        fareTypeList.addAll(tempSet);

                        // With no band selected in either section, the bounds return to 00 to 24.
                        // Otherwise they are left as they are.
                        if (morningState.equals("0") && afternoonState.equals("0") && eveningState.equals("0")
                                && nightState.equals("0") && morningArrState.equals("0") && afternoonArrState.equals("0")
                                && eveningArrState.equals("0") && nightArrState.equals("0")) {
                            depFromTime = "00";
                            depToTime = "24";
                            arrFromTime = "00";
                            arrToTime = "24";
                        }

                        // _FAvail is reset from filterJson before filtering on every apply.
                        JSONArray filterFareArray = new JSONArray(onwardFlightsJson);
                        onwardResult.put("_FAvail", filterFareArray);

                        // Example: a selection of ["X", " Y"] prints as "[X,  Y]". After the
                        // bracket replacement and the trim at the call, it becomes "X,  Y".
                        String selectedAirlines = showSearchWaitMessage.size() == 0
                                ? airlineNames.toString().trim().replace("[", " ").replace("]", " ")
                                : showSearchWaitMessage.toString().trim().replace("[", " ").replace("]", " ");

                        // Stop codes are joined the same way, so ["0", "1"] becomes "0, 1" and an
                        // empty list becomes an empty string. FlightUtils.lastSearchId is passed
                        // as the last argument.
                        JSONObject filterResult = filterOnwardFlights(depFromTime, depToTime, arrFromTime, arrToTime,
                                selectedAirlines.trim(), fareTypeList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                                outboundAirlineFilter, FlightUtils.lastSearchId);

                        availabilityResult = new JSONObject();
                        availabilityResult = filterResult;

                        // Keeps the filtered array before any sorting or grouping is done.
                        filteredFlights = availabilityResult.getJSONArray("_FAvail");

                        JSONArray sortedFlights = new JSONArray();
                        // The first sort runs on the filtered flights before keys are added.
                        sortedFlights = isRoundTrip
                                ? FlightUtils.sortByFareDesc(availabilityResult.getJSONArray("_FAvail"), AvailabilityTwoway.this)
                                : FlightUtils.sortByPassengerFare(availabilityResult.getJSONArray("_FAvail"), AvailabilityTwoway.this);

                        // The sorted array is wrapped under _FAvail only so addFlightKeys can take
                        // it. The array it returns is then grouped by groupByFlightKey.
                        JSONObject wrapper = new JSONObject();
                        wrapper.put("_FAvail", sortedFlights);

                        JSONObject keyedResult = addFlightKeys(wrapper.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(keyedResult.getJSONArray("_FAvail"));

                        JSONArray finalResult = new JSONArray();
                        // The groups are sorted again after grouping. The non-round-trip path uses
                        // sortByFare here instead of sortByPassengerFare.
                        finalResult = isRoundTrip
                                ? FlightUtils.sortByFareDesc(grouped, AvailabilityTwoway.this)
                                : FlightUtils.sortByFare(grouped, AvailabilityTwoway.this);

                        // The grouped result overwrites _FAvail before display, so
                        // availabilityResult now holds grouped flights while filteredFlights keeps
                        // the ungrouped array.
                        availabilityResult.put("_FAvail", finalResult);
                        showOutboundResults(availabilityResult);

                        // The sheet closes only after display. A JSONException anywhere above
                        // leaves it open, keeping the field changes already made, such as the
                        // deduplicated fareTypeList and any reset hour bounds.
                        sheet.cancel();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The view is set as content only after every listener and checkbox is in place, and
            // then the sheet is shown.
            sheet.setContentView(sheetView);
            sheet.setDismissWithAnimation(true);
            sheet.show();

        } catch (Exception ex) {
            // the filter sheet is not shown
        }
    }

    /*
     * Builds and runs the return-leg filter bottom sheet of a two-way availability screen: stop-count
     * tiles, four departure and four arrival time-of-day tiles, an airline checkbox list and a
     * shortcut switch. The sheet reads and writes activity fields that outlive it, so reopening it
     * shows the last choices, and each airline checkbox's state is also saved per label through
     * cacheHelper. Tile clicks only change the toggle strings and selectedFlights, or pass hour bounds
     * to updateSegment3Range and updateSegment4Range. Nothing is re-filtered until OK. OK turns the
     * collected state into arguments for filterReturnFlights, then sorts and groups the result and
     * hands it to showReturnResults before closing the sheet.
     */
    ArrayList<String> goList = new ArrayList<>();
    ArrayList<String> returnFlightsList = new ArrayList<>();
    String oneStop = "";
    ArrayList<String> returnRPHList1 = new ArrayList<>();
    ArrayList<String> selectedTokens = new ArrayList<>();
    ArrayList<String> tokenList = new ArrayList<>();
    ArrayList<String> tokenList1 = new ArrayList<>();

    // Filter bottom sheet for the return leg
    public void showFilterSheet2() {
        // Each opening inflates a fresh sheet, repaints every tile from the persisted toggle
        // fields, wires the click handlers, rebuilds the airline checkbox list and then shows the
        // dialog. The handlers only change fields; filtering happens once, in the OK handler. Any
        // exception while building the sheet is swallowed by the outer catch, and since show() is
        // the last step, the dialog then never appears.
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            View bottomSheetFilterationView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_filteration, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            dialog.getBehavior().setState(3);

            final Switch swt_shortcut = (Switch) bottomSheetFilterationView.findViewById(R.id.swt_shortcut);
            // The switch reopens in the position saved by the last OK: it is on only when
            // returnAirlineFilter is "T".
            swt_shortcut.setChecked(returnAirlineFilter.equals("T"));
            final LinearLayout linDirect = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lindirect);
            final TextView txtdirect = (TextView) bottomSheetFilterationView.findViewById(R.id.txtdirect);
            final LinearLayout linstop = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linstop);
            final TextView txtstop = (TextView) bottomSheetFilterationView.findViewById(R.id.txtstop);
            final LinearLayout lin2stop = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lin2stop);
            final TextView txt2stop = (TextView) bottomSheetFilterationView.findViewById(R.id.txt2stop);
            // The shared filter layout has a leg label that is hidden by default. Here it is made
            // visible and set to RETURN.
            TextView txtDep = (TextView) bottomSheetFilterationView.findViewById(R.id.txtdepret);
            txtDep.setVisibility(View.VISIBLE);
            txtDep.setText("RETURN");
            final LinearLayout linfirst = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfirst);
            final TextView txtfirst = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfirst);
            final LinearLayout linsecond = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linsecond);
            final TextView txtsecond = (TextView) bottomSheetFilterationView.findViewById(R.id.txtsecond);
            final TextView txtthird = (TextView) bottomSheetFilterationView.findViewById(R.id.txtthird);
            final LinearLayout linthird = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linthird);
            final LinearLayout linfourth = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfourth);
            final TextView txtfourth = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfourth);
            final LinearLayout linDepature = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linDepature);
            final TextView txtDepature = (TextView) bottomSheetFilterationView.findViewById(R.id.txtDepature);
            final LinearLayout linArrival = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linArrival);
            final TextView txtArrival = (TextView) bottomSheetFilterationView.findViewById(R.id.txtArrival);
            final LinearLayout lin_fulldepature = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lin_fulldepature);
            final LinearLayout lin_fullarrival = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.lin_fullarrival);


            final LinearLayout linfirstarr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfirstarr);
            final TextView txtfirstarr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfirstarr);
            final LinearLayout linsecondarr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linsecondarr);
            final TextView txtsecondarr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtsecondarr);
            final LinearLayout linthirdarr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linthirdarr);
            final TextView txtthirdarr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtthirdarr);
            final LinearLayout linfourtharr = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.linfourtharr);
            final TextView txtfourtharr = (TextView) bottomSheetFilterationView.findViewById(R.id.txtfourtharr);

            TextView txt_close = (TextView) bottomSheetFilterationView.findViewById(R.id.txt_close);
            Button but_cancel = (Button) bottomSheetFilterationView.findViewById(R.id.but_cancel);
            Button but_ok = (Button) bottomSheetFilterationView.findViewById(R.id.but_ok);
            TextView departAirport = (TextView) bottomSheetFilterationView.findViewById(R.id.txtDepat);
            TextView sdate = (TextView) bottomSheetFilterationView.findViewById(R.id.txtdepatdate);
            TextView arrCity1 = (TextView) bottomSheetFilterationView.findViewById(R.id.txtarri);
            TextView ldate = (TextView) bottomSheetFilterationView.findViewById(R.id.txtarridate);
            // For the return leg the header runs from the destination city (WDesCity) back to the
            // origin (WOrgCity). Both date fields show the same ToDate value.
            departAirport.setText("From " + sessionStore.getString("WDesCity"));
            arrCity1.setText("To " + sessionStore.getString("WOrgCity"));
            sdate.setText(sessionStore.getString("ToDate"));
            ldate.setText(sessionStore.getString("ToDate"));

            // Repaint each tile from its field so that reopening the sheet shows the last choices.
            // The reassignments keep "0" unchanged and turn any other value into "1".
            if (directToggle.equals("0")) {
                linDirect.setBackgroundResource(R.drawable.bluboxx);
                txtdirect.setTextColor(getColor(R.color.white));
                directToggle = "0";
            } else {
                linDirect.setBackgroundResource(R.drawable.whit);
                txtdirect.setTextColor(getColor(R.color.redmix));
                directToggle = "1";
            }
            if (oneStopToggle.equals("0")) {
                linstop.setBackgroundResource(R.drawable.bluboxx);
                txtstop.setTextColor(getColor(R.color.white));
                oneStopToggle = "0";
            } else {
                linstop.setBackgroundResource(R.drawable.whit);
                txtstop.setTextColor(getColor(R.color.redmix));
                oneStopToggle = "1";
            }
            if (twoStopToggle.equals("0")) {
                lin2stop.setBackgroundResource(R.drawable.bluboxx);
                txt2stop.setTextColor(getColor(R.color.white));
                twoStopToggle = "0";
            } else {
                lin2stop.setBackgroundResource(R.drawable.whit);
                txt2stop.setTextColor(getColor(R.color.redmix));
                twoStopToggle = "1";
            }
            // Time tiles are coloured the opposite way from the stop tiles: "0" paints a white
            // tile with the coloured icon, and "1" paints a blue tile with the white icon.
            if (firstSlotToggle.equals("0")) {
                linfirst.setBackgroundResource(R.drawable.whit);
                txtfirst.setTextColor(getColor(R.color.redmix));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                firstSlotToggle = "0";
            } else {
                linfirst.setBackgroundResource(R.drawable.bluboxx);
                txtfirst.setTextColor(getColor(R.color.white));
                txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                firstSlotToggle = "1";
            }
            if (secondSlotToggle.equals("0")) {
                linsecond.setBackgroundResource(R.drawable.whit);
                txtsecond.setTextColor(getColor(R.color.redmix));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                secondSlotToggle = "0";
            } else {
                linsecond.setBackgroundResource(R.drawable.bluboxx);
                txtsecond.setTextColor(getColor(R.color.white));
                txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                secondSlotToggle = "1";
            }
            if (thirdSlotToggle.equals("0")) {
                linthird.setBackgroundResource(R.drawable.whit);
                txtthird.setTextColor(getColor(R.color.redmix));
                txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                thirdSlotToggle = "0";
            } else {
                linthird.setBackgroundResource(R.drawable.bluboxx);
                txtthird.setTextColor(getColor(R.color.white));
                txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                thirdSlotToggle = "1";
            }
            if (fourthSlotToggle.equals("0")) {
                linfourth.setBackgroundResource(R.drawable.whit);
                txtfourth.setTextColor(getColor(R.color.redmix));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                fourthSlotToggle = "0";
            } else {
                linfourth.setBackgroundResource(R.drawable.bluboxx);
                txtfourth.setTextColor(getColor(R.color.white));
                txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                fourthSlotToggle = "1";
            }

            // The arrival time tiles are repainted exactly like the departure ones, using the same
            // four icons for the same hour ranges.
            if (firstArrivalToggle.equals("0")) {
                linfirstarr.setBackgroundResource(R.drawable.whit);
                txtfirstarr.setTextColor(getColor(R.color.redmix));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                firstArrivalToggle = "0";
            } else {
                linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                txtfirstarr.setTextColor(getColor(R.color.white));
                txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                firstArrivalToggle = "1";
            }
            if (secondArrivalToggle.equals("0")) {
                linsecondarr.setBackgroundResource(R.drawable.whit);
                txtsecondarr.setTextColor(getColor(R.color.redmix));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                secondArrivalToggle = "0";
            } else {
                linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                txtsecondarr.setTextColor(getColor(R.color.white));
                txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                secondArrivalToggle = "1";
            }
            if (thirdArrivalToggle.equals("0")) {
                linthirdarr.setBackgroundResource(R.drawable.whit);
                txtthirdarr.setTextColor(getColor(R.color.redmix));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                thirdArrivalToggle = "0";
            } else {
                linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                txtthirdarr.setTextColor(getColor(R.color.white));
                txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                thirdArrivalToggle = "1";
            }
            if (fourthArrivalToggle.equals("0")) {
                linfourtharr.setBackgroundResource(R.drawable.whit);
                txtfourtharr.setTextColor(getColor(R.color.redmix));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                fourthArrivalToggle = "0";
            } else {
                linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                txtfourtharr.setTextColor(getColor(R.color.white));
                txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                fourthArrivalToggle = "1";
            }

            // Clicking a stop tile flips its state. Moving to "0" (selected) adds the tile's stop
            // code to selectedFlights, and moving to "1" removes it. ArrayList.remove(Object)
            // drops only the first matching entry.
            linDirect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (directToggle.equals("1")) {
                        linDirect.setBackgroundResource(R.drawable.bluboxx);
                        txtdirect.setTextColor(getColor(R.color.white));
                        directToggle = "0";
                        selectedFlights.add("0");


                    } else {
                        linDirect.setBackgroundResource(R.drawable.whit);
                        txtdirect.setTextColor(getColor(R.color.redmix));
                        directToggle = "1";
                        selectedFlights.remove("0");
                    }

                }
            });
            linstop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (oneStopToggle.equals("1")) {
                        linstop.setBackgroundResource(R.drawable.bluboxx);
                        txtstop.setTextColor(getColor(R.color.white));
                        oneStopToggle = "0";
                        selectedFlights.add("1");
                    } else {
                        linstop.setBackgroundResource(R.drawable.whit);
                        txtstop.setTextColor(getColor(R.color.redmix));
                        oneStopToggle = "1";
                        selectedFlights.remove("1");
                    }


                }
            });
            // The two-or-more tile covers stop counts 2 through 8, so it adds or removes all seven
            // codes together.
            lin2stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (twoStopToggle.equals("1")) {
                        lin2stop.setBackgroundResource(R.drawable.bluboxx);
                        txt2stop.setTextColor(getColor(R.color.white));
                        twoStopToggle = "0";
                        selectedFlights.add("2");
                        selectedFlights.add("3");
                        selectedFlights.add("4");
                        selectedFlights.add("5");
                        selectedFlights.add("6");
                        selectedFlights.add("7");
                        selectedFlights.add("8");
                    } else {
                        lin2stop.setBackgroundResource(R.drawable.whit);
                        txt2stop.setTextColor(getColor(R.color.redmix));
                        twoStopToggle = "1";
                        selectedFlights.remove("2");
                        selectedFlights.remove("3");
                        selectedFlights.remove("4");
                        selectedFlights.remove("5");
                        selectedFlights.remove("6");
                        selectedFlights.remove("7");
                        selectedFlights.remove("8");
                    }


                }
            });
            // A departure time tile passes its hour range to updateSegment3Range, with "I" when
            // the tile becomes selected and "R" when it is cleared. For example, the 6-12 tile
            // sends (6, 12, "I") on a click from the cleared state, and (6, 12, "R") on the next
            // click.
            linfirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (firstSlotToggle.equals("1")) {
                        linfirst.setBackgroundResource(R.drawable.whit);
                        txtfirst.setTextColor(getColor(R.color.redmix));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        firstSlotToggle = "0";
                        updateSegment3Range(0, 6, "R");
                    } else {
                        linfirst.setBackgroundResource(R.drawable.bluboxx);
                        txtfirst.setTextColor(getColor(R.color.white));
                        txtfirst.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        firstSlotToggle = "1";
                        updateSegment3Range(0, 6, "I");
                    }
                }
            });
            linsecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondSlotToggle.equals("1")) {
                        linsecond.setBackgroundResource(R.drawable.whit);
                        txtsecond.setTextColor(getColor(R.color.redmix));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        secondSlotToggle = "0";
                        updateSegment3Range(6, 12, "R");
                    } else {
                        linsecond.setBackgroundResource(R.drawable.bluboxx);
                        txtsecond.setTextColor(getColor(R.color.white));
                        txtsecond.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        secondSlotToggle = "1";
                        updateSegment3Range(6, 12, "I");
                    }


                }
            });
            linthird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdSlotToggle.equals("1")) {
                        linthird.setBackgroundResource(R.drawable.whit);
                        txtthird.setTextColor(getColor(R.color.redmix));
                        txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        thirdSlotToggle = "0";
                        updateSegment3Range(12, 18, "R");
                    } else {
                        linthird.setBackgroundResource(R.drawable.bluboxx);
                        txtthird.setTextColor(getColor(R.color.white));
                        txtthird.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        thirdSlotToggle = "1";
                        updateSegment3Range(12, 18, "I");
                    }
                }
            });
            linfourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fourthSlotToggle.equals("1")) {
                        linfourth.setBackgroundResource(R.drawable.whit);
                        txtfourth.setTextColor(getColor(R.color.redmix));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthSlotToggle = "0";
                        updateSegment3Range(18, 24, "R");
                    } else {
                        linfourth.setBackgroundResource(R.drawable.bluboxx);
                        txtfourth.setTextColor(getColor(R.color.white));
                        txtfourth.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        fourthSlotToggle = "1";
                        updateSegment3Range(18, 24, "I");
                    }
                }
            });


            // The Departure and Arrival tabs only swap which panel of time tiles is visible and
            // recolour the two tabs. They change no filter state.
            linDepature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linDepature.setBackgroundResource(R.drawable.bluboxx);
                    txtDepature.setTextColor(getColor(R.color.white));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_departures_svg), null);
                    lin_fulldepature.setVisibility(View.VISIBLE);
                    lin_fullarrival.setVisibility(View.GONE);
                    linArrival.setBackgroundResource(R.drawable.whit);
                    txtArrival.setTextColor(getColor(R.color.redmix));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_arrival_svgrepo), null);


                }
            });
            linArrival.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linArrival.setBackgroundResource(R.drawable.bluboxx);
                    txtArrival.setTextColor(getColor(R.color.white));
                    txtArrival.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.arrivalblue), null);
                    lin_fulldepature.setVisibility(View.GONE);
                    lin_fullarrival.setVisibility(View.VISIBLE);
                    linDepature.setBackgroundResource(R.drawable.whit);
                    txtDepature.setTextColor(getColor(R.color.redmix));
                    txtDepature.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.bluedepature), null);

                }
            });
            // Arrival time tiles follow the same pattern as the departure tiles but report their
            // hour range to updateSegment4Range.
            linfirstarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (firstArrivalToggle.equals("1")) {
                        linfirstarr.setBackgroundResource(R.drawable.whit);
                        txtfirstarr.setTextColor(getColor(R.color.redmix));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        firstArrivalToggle = "0";
                        updateSegment4Range(0, 6, "R");
                    } else {
                        linfirstarr.setBackgroundResource(R.drawable.bluboxx);
                        txtfirstarr.setTextColor(getColor(R.color.white));
                        txtfirstarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        firstArrivalToggle = "1";
                        updateSegment4Range(0, 6, "I");
                    }
                }
            });
            linsecondarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondArrivalToggle.equals("1")) {
                        linsecondarr.setBackgroundResource(R.drawable.whit);
                        txtsecondarr.setTextColor(getColor(R.color.redmix));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        secondArrivalToggle = "0";
                        updateSegment4Range(6, 12, "R");
                    } else {
                        linsecondarr.setBackgroundResource(R.drawable.bluboxx);
                        txtsecondarr.setTextColor(getColor(R.color.white));
                        txtsecondarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        secondArrivalToggle = "1";
                        updateSegment4Range(6, 12, "I");
                    }
                }
            });
            linthirdarr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdArrivalToggle.equals("1")) {
                        linthirdarr.setBackgroundResource(R.drawable.whit);
                        txtthirdarr.setTextColor(getColor(R.color.redmix));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        thirdArrivalToggle = "0";
                        updateSegment4Range(12, 18, "R");
                    } else {
                        linthirdarr.setBackgroundResource(R.drawable.bluboxx);
                        txtthirdarr.setTextColor(getColor(R.color.white));
                        txtthirdarr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        thirdArrivalToggle = "1";
                        updateSegment4Range(12, 18, "I");
                    }
                }
            });
            linfourtharr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fourthArrivalToggle.equals("1")) {
                        linfourtharr.setBackgroundResource(R.drawable.whit);
                        txtfourtharr.setTextColor(getColor(R.color.redmix));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthArrivalToggle = "0";
                        updateSegment4Range(18, 24, "R");
                    } else {
                        linfourtharr.setBackgroundResource(R.drawable.bluboxx);
                        txtfourtharr.setTextColor(getColor(R.color.white));
                        txtfourtharr.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        fourthArrivalToggle = "1";
                        updateSegment4Range(18, 24, "I");
                    }
                }
            });
            try {
                // The airline checkbox list is rebuilt on every opening; its boxes are added into
                // mainFilterLayout1.
                ViewGroup mainFilterLayout = (LinearLayout) bottomSheetFilterationView.findViewById(R.id.mainFilterLayout1);
                LinearLayout innerLayout = new LinearLayout(this);
                // Cleared first because every box below starts ticked and adds its label again.
                destinationCodes.clear();
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);


                // Worked example: filterLabels holding P1, Q2 and R3 prints as "[P1, Q2, R3]". The
                // brackets become spaces, trim leaves "P1, Q2, R3", and the split gives "P1", "
                // Q2" and " R3". Every label after the first keeps a leading space in its box
                // text, which is why the database calls trim it.
                String filterString = filterLabels.toString().replace("[", " ").replace("]", " ").trim();
                final String[] deptCityArray = filterString.split(",");
                for (int i = 0; i < deptCityArray.length; i++) {
                    this.filterCheckBoxes2[i] = new CheckBox(this);
                    filterCheckBoxes2[i].setText(deptCityArray[i]);
                    filterCheckBoxes2[i].setId(100 + i);
                    // The box is ticked before its listener is attached, so this initial tick
                    // fires no callback, and its label is added to destinationCodes directly on
                    // the next line.
                    filterCheckBoxes2[i].setChecked(true);
                    destinationCodes.add(filterCheckBoxes2[i].getText().toString());
                    this.filterCheckBoxes2[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    mainFilterLayout.addView(this.filterCheckBoxes2[i]);


                    // A label seen for the first time is stored with status "0". Labels that
                    // already have a row keep their saved status.
                    Cursor cursor = cacheHelper.getFlightCheckByName(this.filterCheckBoxes2[i].getText().toString().trim());
                    if (cursor.getCount() == 0) // no stored row for this entry yet
                    {
                        cacheHelper.insertFlightCheck(deptCityArray[i].trim(), "0");
                    }
                    cursor.close();

                    final int index = i;
                    this.filterCheckBoxes2[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Ticking a box adds its label and stores "1". Ticking a box whose
                            // text is "ALL" ticks every box, and each box that changes runs this
                            // listener and adds its own label too. Only the first split label has
                            // no leading space, so "ALL" can match only in position 0.
                            if (isChecked) {
                                destinationCodes.add(filterCheckBoxes2[index].getText().toString());
                                if (filterCheckBoxes2[index].getText().equals("ALL")) {
                                    for (int i = 0; i < deptCityArray.length; i++) {
                                        filterCheckBoxes2[i].setChecked(true);
                                    }
                                }
                                cacheHelper.updateFlightCheckStatus(filterCheckBoxes2[index].getText().toString().trim(), "1");
                            } else {
                                cacheHelper.updateFlightCheckStatus(filterCheckBoxes2[index].getText().toString().trim(), "0");

                                // Clearing any box also clears an "ALL" box in position 0. That
                                // re-enters this listener for the ALL box, which stores "0" for it
                                // and removes its label.
                                if (filterCheckBoxes2[0].getText().equals("ALL")) {
                                    filterCheckBoxes2[0].setChecked(false);
                                }
                                // When destinationCodes is already empty, a toast is shown and
                                // nothing is removed. Otherwise the first occurrence of this box's
                                // label is removed.
                                if (destinationCodes.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    destinationCodes.remove(filterCheckBoxes2[index].getText().toString());

                                }
                            }
                        }
                    });
                }

                // Restore the saved statuses: row k of the status query is applied to box k, so
                // the query must return rows in the same order as the labels. Ticking a box that
                // is already ticked fires nothing. Clearing a box runs the listener above, which
                // removes its label from destinationCodes and writes "0" again.
                Cursor checkboxCursor = cacheHelper.getFlightCheckStatuses();
                String[] stringArray = new String[checkboxCursor.getCount()];
                int n = 0;

                while (checkboxCursor.moveToNext()) {
                    // The status column is read by the name Satus, which must match the stored
                    // column name exactly; getColumnIndex gives -1 for a name that is not in the
                    // cursor.
                    stringArray[n] = checkboxCursor.getString(checkboxCursor.getColumnIndex("Satus"));
                    n++;
                }

                if (checkboxCursor.getCount() != 0) {
                    // For example, saved statuses "1", "0", "1" leave boxes 0 and 2 ticked, clear
                    // box 1 and remove its label from destinationCodes.
                    for (int k = 0; k < checkboxCursor.getCount(); k++) {
                        String value = stringArray[k];

                        if (value.equals("1")) {
                            filterCheckBoxes2[k].setChecked(true);
                        } else {
                            filterCheckBoxes2[k].setChecked(false);
                        }
                    }
                }
                checkboxCursor.close();
            } catch (Exception e) {
                // A failure anywhere in the checkbox block is swallowed here. The close, cancel
                // and OK handlers below are still attached and the sheet still opens, possibly
                // with a partial list.
                new StringBuilder().append("*******").append(e);
            }
            // Close and Cancel dismiss the sheet without filtering. Changes already made to the
            // toggle fields, selectedFlights and the stored checkbox statuses remain in effect for
            // the next opening.
            txt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The switch is read only here, so flipping it and then cancelling leaves
                        // returnAirlineFilter unchanged.
                        returnAirlineFilter = swt_shortcut.isChecked() ? "T" : "";
                        JSONArray filterjson = null;
                        // Copying through a HashSet removes repeated stop codes. Afterwards the
                        // list order follows the set's iteration rather than the order of the
                        // clicks.
                        Set<String> alSet = new HashSet<String>();
                        alSet.addAll(selectedFlights);
                        selectedFlights.clear();
                        selectedFlights.addAll(alSet);


                        // When every departure and arrival time tile is cleared, the four bounds
                        // are reset to the whole day, 00 to 24. If any tile is selected, the
                        // bounds keep whatever values they currently hold.
                        if (!firstSlotToggle.equals("0") ||
                                !secondSlotToggle.equals("0") ||
                                !thirdSlotToggle.equals("0") ||
                                !fourthSlotToggle.equals("0") ||
                                !firstArrivalToggle.equals("0") ||
                                !secondArrivalToggle.equals("0") ||
                                !thirdArrivalToggle.equals("0") ||
                                !fourthArrivalToggle.equals("0")) {                        }
                        else
                        {
                            defaultIndex = "00";
                            departEndTime = "24";
                            arriveStartTime = "00";
                            arriveEndTime = "24";
                        }


                        // The stored list text is parsed again on every OK and placed under
                        // "_FAvail". If the text does not parse as a JSON array, the JSONException
                        // ends the handler here.
                        filterjson = new JSONArray(returnFlightsJson);
                        returnResult.put("_FAvail", filterjson);
                        // This is the airline argument: the ticked labels, or all labels when none
                        // are ticked, as comma text without brackets. For example, ticked texts
                        // "P1" and " Q2" print as "[P1,  Q2]" and become "P1,  Q2", keeping the
                        // extra space from the split.
                        String destinationCode = (destinationCodes.size() == 0 ? filterLabels.toString().trim().replace("[", " ").replace("]", " ") : destinationCodes.toString().trim().replace("[", " ").replace("]", " ")).trim();

                        JSONObject finalFAvailObj = new JSONObject();
                        // Stop codes are passed in the same bracket-free form; a set holding "0"
                        // and "1" becomes "0, 1" or "1, 0", depending on set order.
                        // filterReturnFlights also receives returnAirlineFilter and
                        // FlightUtils.lastSearchId.
                        finalFAvailObj = filterReturnFlights(defaultIndex, departEndTime, arriveStartTime, arriveEndTime, destinationCode, selectedFlights.toString().trim().replace("[", " ").replace("]", " ").trim(), returnAirlineFilter, FlightUtils.lastSearchId);
                        filteredResult = new JSONObject();
                        filteredResult = finalFAvailObj;
                        // allFlights keeps the filtered list in the order filterReturnFlights
                        // returned, before any sorting.
                        allFlights = filteredResult.getJSONArray("_FAvail");
                        JSONArray sortedJsonArSort = new JSONArray();
                        // The first sort pass is chosen by roundTripMode and runs on the ungrouped
                        // filtered list.
                        sortedJsonArSort = roundTripMode
                                ? FlightUtils.sortByFareDesc(filteredResult.getJSONArray("_FAvail"), AvailabilityTwoway.this)
                                : FlightUtils.sortByPassengerFare(filteredResult.getJSONArray("_FAvail"), AvailabilityTwoway.this);
                        JSONObject fullFlightListObj = new JSONObject();
                        fullFlightListObj.put("_FAvail", sortedJsonArSort);
                        // The sorted list is given flight keys and grouped by them. The grouped
                        // list is then sorted again with the mode's second sort before it is
                        // displayed.
                        JSONObject listWithFlightKey = addFlightKeys(fullFlightListObj.getJSONArray("_FAvail"));
                        JSONArray aviListGroup = groupByFlightKey(listWithFlightKey.getJSONArray("_FAvail"));
                        JSONArray jArray2Sort = new JSONArray();
                        jArray2Sort = roundTripMode ? FlightUtils.sortByFareDesc(aviListGroup, AvailabilityTwoway.this) : FlightUtils.sortByFare(aviListGroup, AvailabilityTwoway.this);

                        // The grouped and sorted list replaces _FAvail, and the sheet closes only
                        // after showReturnResults has run. A JSONException anywhere above skips
                        // both steps, prints its trace and leaves the sheet open.
                        filteredResult.put("_FAvail", jArray2Sort);
                        showReturnResults(filteredResult);
                        dialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            // The content view is set only after every handler is wired. show() runs last, so an
            // exception earlier in the method leaves nothing on screen.
            dialog.setContentView(bottomSheetFilterationView);

            dialog.setDismissWithAnimation(true);
            dialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--Exception--").append(e);
        }
    }

    /*
     * Shows a round-trip review sheet. The onward and return segments of the chosen itinerary are
     * parsed from JSON into two summary lists, and each direction's alternative fares are parsed into
     * a tappable fare list. Each fare list is backed by parallel ArrayList fields that get one entry
     * per fare option, so a tapped adapter position indexes all of them at once. The first fare of
     * each direction is the default, and a tap replaces that direction's token, fare, fare type and
     * basis code in the MoneyPrefs session store, together with the combined total. The Done button
     * dismisses the sheet and then branches on the journey type.
     */
    /**
     * The only logic shown is showFlightFareSheet. Most fields below are state that its touch and
     * click listeners read and write after the method has returned.
     */
    List<FlightItem> flightItemList;
    /**
     * RefNum of the selected onward fare, mirrored to the TokenSelect_RT_DEP session key on every
     * change.
     */
    String selectedOnwardToken;
    /**
     * RefNum of the selected return fare, mirrored to TokenSelect_RT_RET on every change.
     */
    String selectedReturnToken;
    ImageView forwardImage;
    /**
     * Reassigned for each onward recycler in the sheet, so only the latest manager stays in the
     * field.
     */
    RecyclerView.LayoutManager listLayoutManager;
    /**
     * Reassigned for each return recycler in the sheet, as with listLayoutManager.
     */
    RecyclerView.LayoutManager returnLayoutManager2;
    ArrayList<String> onwardFlightsList = new ArrayList<>();
    /**
     * Entry n of onwardRefNums, onwardFares and onwardFareBasis comes from the first segment of
     * onward fare option n. They share indexes with the onward fare adapter.
     */
    ArrayList<String> onwardRefNums = new ArrayList<>();
    ArrayList<String> onwardFares = new ArrayList<>();
    ArrayList<String> onwardFareBasis = new ArrayList<>();
    /**
     * Return counterparts of the onward selection lists, filled the same way from return fare
     * options.
     */
    ArrayList<String> returnRefNums = new ArrayList<>();
    ArrayList<String> returnFares = new ArrayList<>();
    ArrayList<String> returnFareBasis = new ArrayList<>();
    /**
     * Gross fares of the two current selections, as strings made by String.valueOf on a Double.
     * Both are parsed back and summed whenever either side changes, so each must hold a parsable
     * number before a tap arrives.
     */
    String selectedOnwardFare = "";
    String selectedReturnFare = "";
    /**
     * FareTypeDescription of the current selections, mirrored to the FareTypedep and FareTyperet
     * keys.
     */
    String selectedOnwardFareType = "";
    String selectedReturnFareType = "";
    /**
     * Holds the same FareTypeDescription values as airportCodes, appended at the same step for
     * each option.
     */
    ArrayList<String> onwardFareDescriptions = new ArrayList<>();
    ArrayList<String> returnFareDescriptions = new ArrayList<>();
    ArrayList<String> returnPlatingCarriers = new ArrayList<>();
    String roundTripToCity = "";
    ArrayList<String> returnStockTypes = new ArrayList<>();
    String oneWayReturnDate = "";
    /**
     * Baggage of each onward fare option and, below, of each return option, both from the option's
     * last segment.
     */
    ArrayList<String> onwardBaggage = new ArrayList<>();
    ArrayList<String> returnBaggage = new ArrayList<>();
    String roundTripReturnDate = "";
    String emptyText = "";

    /**
     * Builds the round-trip sheet and wires every listener. onwardFare and returnFare must parse
     * as doubles. Each fare-option array must yield at least one option, because the first entry
     * of every parallel list is read without a guard to seed the default selection. The segment
     * arrays are read in order, so their first and last elements supply origin, destination and
     * the session date keys.
     */
    public void showFlightFareSheet(JSONArray onwardFlights, String onwardFare, JSONArray onwardFareOptions, JSONArray returnFlights, String returnFare, JSONArray returnFareOptions) {
        // Final so the Done, close and cancel listeners can dismiss or cancel it.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_flightdetails_rt, (ViewGroup) findViewById(R.id.bottomSheetContainer));
        dialog.getBehavior().setState(3);

        Button doneBtn = (Button) sheetView.findViewById(R.id.but_done);
        TextView closeBtn = (TextView) sheetView.findViewById(R.id.txt_close);
        Button cancelBtn = (Button) sheetView.findViewById(R.id.but_cancel);
        NestedScrollView nestedScrollView = (NestedScrollView) sheetView.findViewById(R.id.nest_view);

        final TabLayout tablayout = (TabLayout) sheetView.findViewById(R.id.tabs);
        // The onward tab is added first, so it sits at index 0 and the return tab at index 1.
        // getTabAt and setScrollPosition below use those indexes.
        tablayout.addTab(tablayout.newTab().setText("ONWARD"));
        tablayout.addTab(tablayout.newTab().setText("RETURN"));
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // the return tab follows the scroll position and cannot be tapped
        tablayout.getTabAt(1).view.setClickable(false);
        tablayout.getTabAt(1).view.setEnabled(false);

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a result of 0 from g() moves the scroll view toward the top. The move is
                // posted with a 50 ms delay instead of running at once.
                if (tab.getPosition() == 0) {
                    nestedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.fullScroll(NestedScrollView.FOCUS_UP);
                        }
                    }, 50);
                }
            }
        });

        // The return section; whether it is visible decides which tab the scroll listener marks.
        LinearLayout returnLayout = (LinearLayout) sheetView.findViewById(R.id.LinRETURN);

        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // select the tab of whichever section is in view
                if (isVisible(returnLayout)) {
                    tablayout.selectTab(tablayout.getTabAt(1));
                }else{
                    tablayout.setScrollPosition(0, 0.0F, true);
                }
                // This check runs after the one above, so reaching the very top always resets the
                // indicator to the onward tab, even while the return section is also visible.
                if (nestedScrollView.getScrollY() == 0) {
                    tablayout.setScrollPosition(0, 0.0F, true);
                }
            }
        });


        // onward flight summary
        TextView totalBook = (TextView) sheetView.findViewById(R.id.txt_bot_fare);
        // Starting total is the two incoming fares summed as doubles. For example, 4500 and 5200
        // give 9700.0, which String.valueOf renders as 9700.0 before formatCurrency formats it.
        Double totalfaretotal = Double.parseDouble(onwardFare)+Double.parseDouble(returnFare);
        String displayfare = String.valueOf(totalfaretotal);
        totalBook.setText(FlightUtils.formatCurrency(displayfare));

        // Later receives the onward fare count, once the onward fare list has its adapter.
        TextView fares = (TextView) sheetView.findViewById(R.id.txttotal);

        // ConfirmedAMT first gets the starting total, and is rewritten after each fare tap on
        // either side.
        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

        TextView classType = (TextView) sheetView.findViewById(R.id.txt_Economy);
        // Maps the session's psgclass code: E to Economy, B to Business, F to First Class, and any
        // other value to Premium Economy.
        String VipClass = sessionStore.getString("psgclass").equals("E")  ? "Economy"
                    : (sessionStore.getString("psgclass").equals("B") ?
                    "Business"
                    : (sessionStore.getString("psgclass").equals("F")?
                    "First Class"
                    :"Premium Economy"));
        classType.setText(VipClass);

            // Each onward segment becomes one FlightItem for the summary list. The same loop fills
            // stopsList and journeyTimes and writes several session keys.
            RecyclerView rv = (RecyclerView) sheetView.findViewById(R.id.recyclerViewflyinfo);
            List<FlightItem> flightItems = new ArrayList<>();
            listLayoutManager = new LinearLayoutManager(this);
            rv.setLayoutManager(listLayoutManager);

            TextView org = (TextView) sheetView.findViewById(R.id.txt_org);
            TextView des = (TextView) sheetView.findViewById(R.id.txt_des);
            TextView total = (TextView) sheetView.findViewById(R.id.txt_fly_time);
            TextView stops = (TextView) sheetView.findViewById(R.id.txt_Stop);
            try {
                for (int k = 0; k < onwardFlights.length(); k++) {
                    FlightItem flightItem = new FlightItem();
                    JSONObject jsonObject2 = onwardFlights.getJSONObject(k);
                    flightItem.setOperatedBy(jsonObject2.getString("OperatedBy"));
                    flightItem.setVia(jsonObject2.getString("Via"));
                    flightItem.setAirlineIcon(FlightUtils.extractParenthesized(jsonObject2.getString("AirlineName")));
                    flightItem.setAirlineName(jsonObject2.getString("AirlineName"));
                    flightItem.setFlightNumber(jsonObject2.getString("FlightNumber"));
                    flightItem.setBaggage(jsonObject2.getString("Baggage"));
                    flightItem.setAvailSeat(jsonObject2.getString("AvailSeat"));
                    flightItem.setRefundable(jsonObject2.getString("Refundable"));
                    flightItem.setArrivalTime(jsonObject2.getString("ArrivalTime"));
                    flightItem.setDestination(jsonObject2.getString("Destination"));
                    flightItem.setFlyingTime(jsonObject2.getString("FlyingTime"));
                    flightItem.setStops(jsonObject2.getString("Stops"));
                    stopsList.add(jsonObject2.getString("Stops"));
                    flightItem.setDepartureTime(jsonObject2.getString("DepartureTime"));
                    flightItem.setOrigin(jsonObject2.getString("Origin"));
                    // Only the last onward segment's FareBasisCode is stored here. A later onward
                    // fare tap overwrites it with the basis of the tapped option's first segment.
                    if(onwardFlights.length()==k+1)
                        sessionStore.putString("FareBasisCode",jsonObject2.getString("FareBasisCode"));
                    flightItem.setFareClass(jsonObject2.getString("Class"));

                    flightItem.setFareType(jsonObject2.getString("FareTypeDescription"));
                    flightItem.setArrivalDateTime(jsonObject2.getString("ArrivalDateTime"));
                    flightItem.setDepartureDateTime(jsonObject2.getString("DepartureDateTime"));
                    // Each non-empty JourneyTime overwrites the duration label, so the label ends
                    // up showing the last such segment's value. Every value is still kept in
                    // journeyTimes.
                    if(!jsonObject2.getString("JourneyTime").equals("")) {
                        total.setText(FlightUtils.formatDuration(jsonObject2.getString("JourneyTime")));
                        journeyTimes.add(jsonObject2.getString("JourneyTime"));
                    }
                    // The first segment supplies the displayed origin, onwardOrigin and the
                    // DepartureDateTime key. OnwardStrPos is therefore always 0.
                    if(k == 0) {
                        onwardOrigin = jsonObject2.getString("Origin");
                        org.setText(jsonObject2.getString("Origin"));
                        sessionStore.putString("OnwardStrPos", String.valueOf(k));
                        sessionStore.putString("DepartureDateTime", jsonObject2.getString("DepartureDateTime"));
                    }
                    // Overwritten on every pass, so after the loop both the label and the field
                    // hold the last segment's destination.
                    destCodeOnward = jsonObject2.getString("Destination");
                    des.setText(jsonObject2.getString("Destination"));
                    // Stores the last segment's index as OnwardStrPosdes, together with its
                    // ArrivalDateTime. A two-segment trip stores 1.
                    if(k == onwardFlights.length()-1){
                        sessionStore.putString("ArrivalDateTime", jsonObject2.getString("ArrivalDateTime"));
                        sessionStore.putString("OnwardStrPosdes", String.valueOf(k));
                    }
                    flightItem.setRemarks("");
                    flightItem.setExtraInfo("");

                    // Every segment except the last gets a layover. It is the gap between the
                    // segment's ArrivalDateTime and the next segment's DepartureDateTime, both
                    // parsed with the pattern dd MMM yyyy HH:mm, followed by the next segment's
                    // Origin. With two segments, only the first item gets one.
                    if(onwardFlights.length() > 1) {
                        if (onwardFlights.length()-1 > k) {
                            JSONObject jsonObject = onwardFlights.getJSONObject(k + 1);
                            flightItem.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(jsonObject2.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm"),
                                            FlightUtils.parseDateWithZone(jsonObject.getString("DepartureDateTime"), "dd MMM yyyy HH:mm"))
                                    + " Layover at " + jsonObject.getString("Origin"));
                        }
                    }
                    flightItems.add(flightItem);
                }
            }
            catch (JSONException e) {
                // parsing stops at the first malformed segment
            }
            FlightSummaryAdapter flightSummaryAdapter = new FlightSummaryAdapter(flightItems, AvailabilityTwoway.this);
            rv.setAdapter(flightSummaryAdapter);
            // Stops come from the segment count. One segment gives 0 and Non Stop. Three segments
            // give 2 and the label 2Stops, with no space. i is reused for the combined Stops key
            // further down.
            int i = rv.getAdapter().getItemCount() - 1;
            if (i == 0) {
                stops.setText("Non Stop");
            } else {
                stops.setText(i + "Stops");
            }
        // Each onward fare option carries its own Flights array of the segments priced under it,
        // and yields one FlightItem for the fare list.
        RecyclerView rv_FlightFare = (RecyclerView) sheetView.findViewById(R.id.recylerflightfare);
        List<FlightItem> flightItems_R = new ArrayList<>();
        listLayoutManager = new LinearLayoutManager(this);
        rv_FlightFare.setLayoutManager(listLayoutManager);
        try {
            for (int k = 0; k < onwardFareOptions.length(); k++) {
                FlightItem flightItem = new FlightItem();

                JSONArray jsonArray = onwardFareOptions.getJSONObject(k).getJSONArray("Flights");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjjsonArray = jsonArray.getJSONObject(j);

                    // For a multi-segment option, the first segment supplies origin, departure
                    // time, RefNum, GrossFare and FareBasisCode for the selection lists. The last
                    // segment supplies what the card shows and the remaining parallel lists, and
                    // middle segments are skipped. Either way, a parsed option adds one entry to
                    // each list, which keeps the lists aligned with adapter positions.
                    if (jsonArray.length() > 1){
                        if (j == 0) {
                            flightItem.setDepartureTime(jsonObjjsonArray.getString("DepartureTime"));
                            flightItem.setOrigin(jsonObjjsonArray.getString("Origin"));

                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                            onwardRefNums.add(jsonObjjsonArray.getString("RefNum"));
                            onwardFares.add(String.valueOf(totalfare));
                            onwardFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));
                        }
                        if (jsonArray.length() - 1 == j) {
                            // The card's RefNum and gross fare come from this last segment, while
                            // onwardRefNums and onwardFares took the first segment's values. A tap
                            // selects from those lists, not from the card.
                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                            flightItem.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                            airportCodes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            flightItem.setGrossFare(String.valueOf(totalfare));
                            flightItem.setBaggage(jsonObjjsonArray.getString("Baggage"));
                            flightItem.setRefNum(jsonObjjsonArray.getString("RefNum"));
                            flightItem.setFareType(FlightUtils.getFareTypeName(
                                    jsonObjjsonArray.getString("FareType"),
                                    jsonObjjsonArray.getString("FareTypeDescription")));
                            flightItem.setFareDescription(jsonObjjsonArray.getString("FareTypeDescription"));
                            // The shown basis joins Class and FareBasisCode with a hyphen; for
                            // example, Y and YOW give Y-YOW.
                            flightItem.setFareBasis(jsonObjjsonArray.getString("Class")+ "-"
                                    +jsonObjjsonArray.getString("FareBasisCode"));
                            flightItem.setRefundable(jsonObjjsonArray.getString("Refundable"));
                            flightItem.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                            airlineList.add(jsonObjjsonArray.getString("PlatingCarrier"));
                            onwardFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            allAirlines.add(jsonObjjsonArray.getString("StockType"));
                            onwardBaggage.add(jsonObjjsonArray.getString("Baggage"));
                        }
                    }else{
                        // A single-segment option supplies every card field and every list entry
                        // from that one segment.
                        Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                        flightItem.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                        airportCodes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItem.setGrossFare(String.valueOf(totalfare));
                        flightItem.setBaggage(jsonObjjsonArray.getString("Baggage"));

                        onwardRefNums.add(jsonObjjsonArray.getString("RefNum"));
                        onwardFares.add(String.valueOf(totalfare));
                        onwardFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));

                        flightItem.setFareType(FlightUtils.getFareTypeName(
                                jsonObjjsonArray.getString("FareType"),
                                jsonObjjsonArray.getString("FareTypeDescription")));
                        flightItem.setFareDescription(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItem.setFareBasis(jsonObjjsonArray.getString("Class")
                                + "-"+jsonObjjsonArray.getString("FareBasisCode"));
                        flightItem.setRefundable(jsonObjjsonArray.getString("Refundable"));
                        flightItem.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                        airlineList.add(jsonObjjsonArray.getString("PlatingCarrier"));
                        onwardFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        allAirlines.add(jsonObjjsonArray.getString("StockType"));
                        onwardBaggage.add(jsonObjjsonArray.getString("Baggage"));
                    }
            }
                flightItems_R.add(flightItem);
            }
        }
        catch (JSONException e) {
            // parsing stops at the first malformed fare
        }
        OnwardFareAdapter flightFare = new OnwardFareAdapter(flightItems_R, this,0,onwardRefNums);
        rv_FlightFare.setAdapter(flightFare);
        // Fare count label; four options give Total Fares : 4.
        fares.setText("Total"+" Fares : "+rv_FlightFare.getAdapter().getItemCount());

        // Defaults the onward selection to option 0, so get(0) needs at least one parsed onward
        // option.
        selectedOnwardToken = onwardRefNums.get(0);
        sessionStore.putString("TokenSelect_RT_DEP", selectedOnwardToken);

        selectedOnwardFare = onwardFares.get(0);
        selectedOnwardFareType = airportCodes.get(0);
        sessionStore.putString("FareTypedep", selectedOnwardFareType);

        // Seeds the four roundTrip fields from option 0, so they hold values before any tap.
        roundTripToCity = airlineList.get(0);
        roundTripFromCity = onwardFareDescriptions.get(0);
        roundTripDate = allAirlines.get(0);
        roundTripReturnDate = onwardBaggage.get(0);

        // Watches taps on onward fares without consuming events. onInterceptTouchEvent always
        // returns false, so the list still scrolls and its rows still get their own touches.
        rv_FlightFare.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Because onSingleTapUp returns true, essentially only the up event of a single tap
            // passes the check below, so drags and scrolls leave the selection alone.
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // The row under the finger, or null when the touch falls outside every row.
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // The adapter position indexes every onward parallel list directly, because
                    // each fare option added one entry to each of them.
                    int adapterPos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        roundTripToCity = airlineList.get(adapterPos);
                        roundTripFromCity = onwardFareDescriptions.get(adapterPos);
                        roundTripDate = allAirlines.get(adapterPos);
                        roundTripReturnDate = onwardBaggage.get(adapterPos);
                        selectedOnwardFare = onwardFares.get(adapterPos);
                        // Pairs the tapped onward fare with the current return fare. By the time
                        // the sheet can take a tap, the return default further down has already
                        // run. For example, a first tap on 4800.0 with 5200.0 seeded gives
                        // 10000.0.
                        Double totalfaretotal = Double.parseDouble(selectedOnwardFare)+Double.parseDouble(selectedReturnFare);
                        String displayfare = String.valueOf(totalfaretotal);
                        totalBook.setText(FlightUtils.formatCurrency(displayfare));

                        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

                        selectedOnwardToken = onwardRefNums.get(adapterPos);
                        selectedOnwardFareType = airportCodes.get(adapterPos);
                        sessionStore.putString("FareTypedep", selectedOnwardFareType);
                        sessionStore.putString("TokenSelect_RT_DEP", selectedOnwardToken);

                        // FareBasisCode switches from the last onward segment's basis to the basis
                        // of the tapped option's first segment.
                        sessionStore.putString("FareBasisCode", onwardFareBasis.get(adapterPos));
                    }
                    catch (Exception e) {
                        // An out-of-range position, such as the -1 RecyclerView reports for a row
                        // with no adapter position, lands here. Fields assigned before the failing
                        // get keep their new values.
                        e.printStackTrace();
                    }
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

        // return flight summary
        TextView frets = (TextView) sheetView.findViewById(R.id.txttotal_);

        // ConfirmedAMT is written again with the same starting total before the return section is
        // built.
        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

        TextView availableSeats_ = (TextView) sheetView.findViewById(R.id.txt_Economy_);

        // Same psgclass mapping as the onward class label.
        final String fareType_Two = sessionStore.getString("psgclass").equals("E") ? "Economy"
                : (sessionStore.getString("psgclass").equals("B") ?
                "Business"
                : (sessionStore.getString("psgclass").equals("F")?
                "First Class"
                :"Premium Economy"));
        availableSeats_.setText(fareType_Two);

            // Return segments are parsed like the onward ones into the return summary list, and
            // they append to the same stopsList and journeyTimes.
            RecyclerView rvv = (RecyclerView) sheetView.findViewById(R.id.recyclerViewflyinfo_);
            List<FlightItem> flightItems2 = new ArrayList<>();
            returnLayoutManager2 = new LinearLayoutManager(this);
            rvv.setLayoutManager(returnLayoutManager2);

            TextView org_ = (TextView) sheetView.findViewById(R.id.txt_org_);
            TextView des_ = (TextView) sheetView.findViewById(R.id.txt_des_);
            TextView total_ = (TextView) sheetView.findViewById(R.id.txt_fly_time_);
            TextView stops_ = (TextView) sheetView.findViewById(R.id.txt_Stop_);
            try {
                for (int k = 0; k < returnFlights.length(); k++) {
                    FlightItem flightItem = new FlightItem();
                    JSONObject jsonObject2 = returnFlights.getJSONObject(k);
                    flightItem.setOperatedBy(jsonObject2.getString("OperatedBy"));
                    flightItem.setVia(jsonObject2.getString("Via"));
                    flightItem.setAirlineIcon(FlightUtils.extractParenthesized(jsonObject2.getString("AirlineName")));
                    flightItem.setAirlineName(jsonObject2.getString("AirlineName"));
                    flightItem.setFlightNumber(jsonObject2.getString("FlightNumber"));
                    flightItem.setBaggage(jsonObject2.getString("Baggage"));
                    flightItem.setAvailSeat(jsonObject2.getString("AvailSeat"));
                    flightItem.setRefundable(jsonObject2.getString("Refundable"));
                    flightItem.setArrivalTime(jsonObject2.getString("ArrivalTime"));
                    flightItem.setDestination(jsonObject2.getString("Destination"));
                    flightItem.setFlyingTime(jsonObject2.getString("FlyingTime"));
                    flightItem.setStops(jsonObject2.getString("Stops"));
                    stopsList.add(jsonObject2.getString("Stops"));
                    flightItem.setDepartureTime(jsonObject2.getString("DepartureTime"));
                    flightItem.setOrigin(jsonObject2.getString("Origin"));
                    if(returnFlights.length()==k+1)
                        sessionStore.putString("FareBasisCode_",jsonObject2.getString("FareBasisCode"));
                    flightItem.setFareClass(jsonObject2.getString("Class"));

                    flightItem.setFareType(jsonObject2.getString("FareTypeDescription"));
                    flightItem.setArrivalDateTime(jsonObject2.getString("ArrivalDateTime"));
                    flightItem.setDepartureDateTime(jsonObject2.getString("DepartureDateTime"));
                    if(!jsonObject2.getString("JourneyTime").equals("")) {
                        total_.setText(FlightUtils.formatDuration(jsonObject2.getString("JourneyTime")));
                        journeyTimes.add(jsonObject2.getString("JourneyTime"));
                    }
                    // Return positions continue the onward numbering. With two onward segments and
                    // two return segments, ReturnStrPos is 2 and ReturnStrPosdes is 3.
                    if(k == 0) {
                        destCodeReturn = jsonObject2.getString("Origin");
                        org_.setText(jsonObject2.getString("Origin"));
                        sessionStore.putString("ReturnStrPos", String.valueOf(k+onwardFlights.length()));
                        sessionStore.putString("DepartureDateTime_", jsonObject2.getString("DepartureDateTime"));
                    }
                    originCodeReturn = jsonObject2.getString("Destination");
                    des_.setText(jsonObject2.getString("Destination"));
                    if(k == returnFlights.length()-1){
                        sessionStore.putString("ArrivalDateTime_", jsonObject2.getString("ArrivalDateTime"));
                        // Unlike the onward loop, the last return segment's RefNum is also stored,
                        // under RefNum_.
                        sessionStore.putString("RefNum_", jsonObject2.getString("RefNum"));
                        sessionStore.putString("ReturnStrPosdes", String.valueOf(onwardFlights.length()+k));
                    }

                    flightItem.setRemarks("");
                    flightItem.setExtraInfo("");

                    if(returnFlights.length() > 1) {
                        if (returnFlights.length()-1 > k) {
                            JSONObject jsonObject = returnFlights.getJSONObject(k + 1);
                            flightItem.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(jsonObject2.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm"),
                                            FlightUtils.parseDateWithZone(jsonObject.getString("DepartureDateTime"), "dd MMM yyyy HH:mm"))
                                    + " Layover at " + jsonObject.getString("Origin"));
                        }
                    }
                    flightItems2.add(flightItem);
                }
            }
            catch (JSONException e) {
                // parsing stops at the first malformed segment
            }
            FlightDetailsAdapter2 flightDetailsAdapter = new FlightDetailsAdapter2(flightItems2, AvailabilityTwoway.this);
            rvv.setAdapter(flightDetailsAdapter);
            // Copies the bracketed list string into the static FlightUtils.cachedDeviceId.
            // Segments whose Stops are 0 and 1 give [0, 1].
            FlightUtils.cachedDeviceId = stopsList.toString();
        // Return stop count follows the onward rule; trim has no effect on an integer's string.
        int r = rvv.getAdapter().getItemCount() - 1;
        if (r == 0) {
            stops_.setText("Non Stop");
        } else {
            stops_.setText(String.valueOf(r).trim() + "Stops");
        }
        // The Stops key sums both directions. For example, i = 1 and r = 0 store 1Stops, and a
        // fully non-stop round trip stores 0Stops.
        sessionStore.putString("Stops", String.valueOf(r+i)+"Stops");
        // Return fare options use the same first-segment and last-segment split as the onward
        // ones, and fill the return parallel lists with one entry per option.
        RecyclerView rv_FlightFare_ = (RecyclerView) sheetView.findViewById(R.id.recylerflightfare_);
        List<FlightItem> flightItems_RR = new ArrayList<>();
        returnLayoutManager2 = new LinearLayoutManager(this);
        rv_FlightFare_.setLayoutManager(returnLayoutManager2);

        try {
            for (int k = 0; k < returnFareOptions.length(); k++) {
                FlightItem flightItemm = new FlightItem();
                JSONArray jsonArray = returnFareOptions.getJSONObject(k).getJSONArray("Flights");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjjsonArray = jsonArray.getJSONObject(j);

                    if (jsonArray.length() > 1){
                        if (j == 0) {
                            flightItemm.setDepartureTime(jsonObjjsonArray.getString("DepartureTime"));
                            flightItemm.setOrigin(jsonObjjsonArray.getString("Origin"));

                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));
                            returnRefNums.add(jsonObjjsonArray.getString("RefNum"));
                            returnFares.add(String.valueOf(totalfare));
                            returnFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));
                        }
                        if (jsonArray.length() - 1 == j) {
                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                            flightItemm.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                            returnFareTypes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            flightItemm.setGrossFare(String.valueOf(totalfare));
                            flightItemm.setBaggage(jsonObjjsonArray.getString("Baggage"));
                            flightItemm.setRefNum(jsonObjjsonArray.getString("RefNum"));
                            flightItemm.setFareType(FlightUtils.getFareTypeName(
                                    jsonObjjsonArray.getString("FareType"),
                                    jsonObjjsonArray.getString("FareTypeDescription")));
                            flightItemm.setFareDescription(jsonObjjsonArray.getString("FareTypeDescription"));

                            flightItemm.setFareBasis(jsonObjjsonArray.getString("Class")+ "-"
                                    +jsonObjjsonArray.getString("FareBasisCode"));
                            flightItemm.setRefundable(jsonObjjsonArray.getString("Refundable"));
                            flightItemm.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                            returnPlatingCarriers.add(jsonObjjsonArray.getString("PlatingCarrier"));
                            returnFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            returnStockTypes.add(jsonObjjsonArray.getString("StockType"));
                            returnBaggage.add(jsonObjjsonArray.getString("Baggage"));
                        }
                    }else{
                        Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                        flightItemm.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                        returnFareTypes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItemm.setGrossFare(String.valueOf(totalfare));
                        flightItemm.setBaggage(jsonObjjsonArray.getString("Baggage"));

                        returnRefNums.add(jsonObjjsonArray.getString("RefNum"));
                        returnFares.add(String.valueOf(totalfare));
                        returnFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));

                        flightItemm.setFareType(FlightUtils.getFareTypeName(
                                jsonObjjsonArray.getString("FareType"),
                                jsonObjjsonArray.getString("FareTypeDescription")));
                        flightItemm.setFareDescription(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItemm.setFareBasis(jsonObjjsonArray.getString("Class")
                                + "-"+jsonObjjsonArray.getString("FareBasisCode"));
                        flightItemm.setRefundable(jsonObjjsonArray.getString("Refundable"));
                        flightItemm.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                        returnPlatingCarriers.add(jsonObjjsonArray.getString("PlatingCarrier"));
                        returnFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        returnStockTypes.add(jsonObjjsonArray.getString("StockType"));
                        returnBaggage.add(jsonObjjsonArray.getString("Baggage"));
                    }
                }
                flightItems_RR.add(flightItemm);
            }
        }
        catch (JSONException e) {
            // parsing stops at the first malformed fare
        }

        ReturnFareAdapter returnFareAdapter = new ReturnFareAdapter(flightItems_RR, AvailabilityTwoway.this, 0,returnRefNums);
        rv_FlightFare_.setAdapter(returnFareAdapter);
        frets.setText("Total"+" Fares : "+rv_FlightFare_.getAdapter().getItemCount());

        // Defaults the return selection to option 0, so at least one return option must have
        // parsed.
        selectedReturnToken = returnRefNums.get(0);
        sessionStore.putString("TokenSelect_RT_RET", selectedReturnToken);

        selectedReturnFare = returnFares.get(0);
        selectedReturnFareType = returnFareTypes.get(0);
        sessionStore.putString("FareTyperet", selectedReturnFareType);

        // Seeds the oneWay fields and emptyText from return option 0.
        oneWayToCity = returnPlatingCarriers.get(0);
        oneWayFromCity = returnFareDescriptions.get(0);
        oneWayReturnDate = returnStockTypes.get(0);
        emptyText = returnBaggage.get(0);

        // Return fare taps mirror the onward listener. They read the return parallel lists and
        // write the shared rootView field.
        rv_FlightFare_.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int adapterPos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        oneWayToCity = returnPlatingCarriers.get(adapterPos);
                        oneWayFromCity = returnFareDescriptions.get(adapterPos);
                        oneWayReturnDate = returnStockTypes.get(adapterPos);
                        emptyText = returnBaggage.get(adapterPos);
                        selectedReturnFare = returnFares.get(adapterPos);

                        // Pairs the current onward selection with the tapped return fare and
                        // replaces ConfirmedAMT with the new total.
                        Double totalfaretotal = Double.parseDouble(selectedOnwardFare)+Double.parseDouble(selectedReturnFare);
                        String displayfare = String.valueOf(totalfaretotal);
                        totalBook.setText(FlightUtils.formatCurrency(displayfare));

                        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

                        selectedReturnToken = returnRefNums.get(adapterPos);
                        selectedReturnFareType = returnFareTypes.get(adapterPos);
                        sessionStore.putString("FareTyperet", selectedReturnFareType);
                        sessionStore.putString("TokenSelect_RT_RET", selectedReturnToken);

                        // FareBasisCode_ switches to the basis of the tapped return option's first
                        // segment.
                        sessionStore.putString("FareBasisCode_", returnFareBasis.get(adapterPos));
                    }
                    catch (Exception e) {
                        // Out-of-range positions end here as on the onward side, leaving earlier
                        // assignments in place.
                        e.printStackTrace();
                    }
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
        // Done dismisses the sheet before branching on getJourneyType. The branches for a single
        // code set FlightUtils.cachedLocale to T and compare one searched airport code with the
        // one this itinerary uses. The O and R branches set it to an empty string and compare
        // whole routes.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // O_Ori compares the searched origin Worgin with the first onward segment's
                // origin.
                if(getJourneyType().equals("O_Ori")) {
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Worgin"), onwardOrigin, getJourneyType(),loadingDialog);
                }else if(getJourneyType().equals("O_Dest")) {
                    // O_Dest compares the searched destination Wdes with the last onward segment's
                    // destination.
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Wdes"), destCodeOnward,getJourneyType(),loadingDialog);
                }
                else if(getJourneyType().equals("O")) {
                    FlightUtils.cachedLocale = "";
                    // Shows the searched route and this itinerary's onward route, each as two
                    // codes joined by a spaced hyphen.
                    showSectorChangeAlert(
                            sessionStore.getString("Worgin")+" - "+ sessionStore.getString("Wdes"),
                            onwardOrigin+" - "+ destCodeOnward, getJourneyType(), loadingDialog);
                }else if(getJourneyType().equals("R_Ori")) {
                    // R_Ori compares Wdes with the first return segment's origin, held in
                    // destCodeReturn.
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Wdes"), destCodeReturn,getJourneyType(),loadingDialog);
                }else if(getJourneyType().equals("R_Dest")) {
                    // R_Dest compares Worgin with the last return segment's destination, held in
                    // originCodeReturn.
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Worgin"), originCodeReturn,getJourneyType(),loadingDialog);
                }else if(getJourneyType().equals("R")) {
                    FlightUtils.cachedLocale = "";
                    // R passes the same onward route pair as the O branch, not the return legs.
                    showSectorChangeAlert(
                            sessionStore.getString("Worgin")+" - "+ sessionStore.getString("Wdes"),
                            onwardOrigin+" - "+ destCodeOnward, getJourneyType(), loadingDialog);
                }
                else {
                    // Any other journey type skips the alert and starts FlightSearchTask2 only
                    // when ensureSessionLoaded returns true.
                    FlightUtils.cachedLocale = "";
                    if (FlightUtils.ensureSessionLoaded(AvailabilityTwoway.this))
                        new CheckFareAvailability().execute();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and Cancel both cancel the dialog and leave the session keys already
                // written as they are.
                dialog.cancel();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // total journey time: the collected times are joined with "+" and evaluated
        Iterator timeIterator = journeyTimes.iterator();

        // With journeyTimes 120 and 95, the loop builds 120+95+, and the substring drops the
        // trailing plus. The list needs at least one entry, since an empty string makes the
        // substring end index -1.
        String ID = "";
        while (timeIterator.hasNext())
            ID = ID + timeIterator.next() + "+";
        Object o = FlightUtils.evaluateExpression(ID.substring(0, ID.length() - 1));
        String strungVal = String.valueOf(o);
        // The regex removes everything from the first dot. A result that prints as 215.0 becomes
        // 215 before formatDuration turns it into the value stored in FlightUtils.cachedRegion.
        String aromin = strungVal.replaceAll("\\..*", "");
        FlightUtils.cachedRegion = FlightUtils.formatDuration(aromin);

        // The content is set only after every list and listener is wired, and show comes last.
        dialog.setContentView(sheetView);
        dialog.setDismissWithAnimation(true);
        dialog.show();
    }

    /*
     * Looks up baggage allowances, checks the chosen fares with the server and opens the passenger
     * screen, and resets cached flight selections before redrawing the fare sheet. A refund-policy
     * code is also mapped to two airline filter flags. CheckFareAvailability fills the response fields
     * (fareCompareResponse, ResultCode, failed_message, Error1, alertMsg, flights) on a worker thread
     * and reads them back in onPostExecute. passengerdetails saves parts of that same response to the
     * session store, so it is started only after a successful check. Each task shows a non-cancelable
     * loading dialog before its work and cancels it afterwards.
     */
    // Two-way airline availability screen. This file covers parsing of refund codes, the baggage policy,
    // fare checking, the passenger screen hand-off and resetting stored search results.
    // Members used here and declared elsewhere in this class:
    //   private void showToast(String message)
    //   public void showMessageDialog(String message)
    //   public void showBaggagePolicy(String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9)
    //   public void showPopupAlert(String message, String title)
    //   public void showFlightFareSheet(JSONArray departures, String selectedDeparture, JSONArray availability, JSONArray returns, String selectedReturn, JSONArray returnFares)
    RacDatabaseHelper fareData;
    ImageView ivleftmenu;
    JSONArray[] fareArrays;
    String selectedToken;
    String selectedRetToken;
    ImageView imgTravelImage;
    LinearLayout llContentBox;
    /**
     * Set by CheckFareAvailability's background step and read by its onPostExecute and by
     * passengerdetails; it stays an empty object if the server call throws.
     */
    JSONObject fareCompareResponse;
    /**
     * Chooses the outcome of a fare check: "1" may proceed, "2" shows a confirmation alert, and
     * anything else shows an information message. It stays null until the first check parses a
     * response.
     */
    String ResultCode;
    String failed_message;
    String alertMsg;
    JSONArray departureFlights2;
    ArrayList<String> onwardItems;
    ArrayList<String> returnItems;
    ArrayList<String> airlineName = new ArrayList<>();
    ArrayList<String> airlineTicketNo = new ArrayList<>();
    String centerArrow_arrivalStartTime = "00";
    ArrayList<String> rBtnArray = new ArrayList<>();
    CheckBox[] checkBoxes = new CheckBox[100];
    ArrayList<String> onwardRefNumber = new ArrayList<>();
    ArrayList<String> onwardFareAt = new ArrayList<>();
    ArrayList<String> retfareBasis = new ArrayList<>();
    ArrayList<String> retRefNumber = new ArrayList<>();
    ArrayList<String> retWithoutDiscount = new ArrayList<>();
    ArrayList<String> retFareBase = new ArrayList<>();
    ArrayList<String> stopDetail = new ArrayList<>();
    ArrayList<String> Scrchk = new ArrayList<>();
    /**
     * Set only by judgeRefundPolicy: empty, "T" or "F".
     */
    String airlineFilterOut = "";
    /**
     * Set only by judgeRefundPolicy: empty or "T". A policy of only "N" leaves it unchanged.
     */
    String airlineFilterIn = "";
    String Error1 = "";
    ArrayList<String> journeyDate = new ArrayList<>();
    ArrayList<String> airCraftType = new ArrayList<>();
    ArrayList<String> conxTime = new ArrayList<>();
    ArrayList<String> arrapCodeArray = new ArrayList<>();
    /**
     * When true, ResetActivity sorts the return fares in descending order; otherwise ascending.
     */
    boolean RoundTripWithMatchingFare = false;
    ArrayList<String> fareDescription = new ArrayList<>();
    ArrayList<String> retfareDescription = new ArrayList<>();
    String onwayFromcity = "";
    ArrayList<String> planningCare = new ArrayList<>();
    ArrayList<String> retplanningCare = new ArrayList<>();
    ArrayList<String> stockType = new ArrayList<>();
    ArrayList<String> retstockType = new ArrayList<>();
    String EmptyText = "";
    ArrayList<String> bagLnfo = new ArrayList<>();
    ArrayList<String> retbaggage = new ArrayList<>();
    String OneWayreturnDAte = "";
    String recoFare = "";
    JSONArray flights = new JSONArray();
    /**
     * Holds the baggage request first and is then replaced by the server's reply, so a failed call
     * leaves the request object in place.
     */
    JSONObject baggagePolicyData = new JSONObject();
    /**
     * Passed as the last argument to showBaggagePolicy.
     */
    String ONDOR_RET = "";

    /**
     * Checks the letters in order and the first match wins. "A", or both "R" and "N", clears both
     * filters; for example "RN" gives empty and empty. "R" without "N" sets both to "T". "N" alone
     * sets only the outward filter to "F". An empty code or one with none of these letters leaves
     * both filters unchanged, and a null code throws.
     */
    public void judgeRefundPolicy(String policy) {
        if (!policy.isEmpty()) {
            if (policy.contains("A") || (policy.contains("R") && policy.contains("N"))) {
                airlineFilterOut = "";
                airlineFilterIn = "";
            } else if (policy.contains("R") && !policy.contains("N")) {
                airlineFilterOut = "T";
                airlineFilterIn = "T";
            } else if (policy.contains("N")) {
                airlineFilterOut = "F";
            }
        }
    }

    /**
     * Sends the stored fare fields to the baggage-policy service and shows the eight trimmed
     * allowance values in the baggage dialog when the reply succeeds.
     */
    public class getBaggageDetails extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // Each request key takes the value of the screen field written on its line, so
                // changing a key or a field changes what the server receives.
                JSONObject jBase = new JSONObject();
                jBase.put("username", FlightUtils.username);
                jBase.put("AgentId", FlightUtils.agencyId);
                jBase.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                jBase.put("TerminalID", FlightUtils.terminalId);
                jBase.put("TerminalTYPE", FlightUtils.terminalType);
                jBase.put("sequenceNo", PendingTracks.currentTimestamp());
                jBase.put("OndStockType", roundTripDate);
                jBase.put("OndBaggage", roundTripReturnDate);
                jBase.put("RetStockType", EmptyText);
                jBase.put("RetBaggage", OneWayreturnDAte);
                jBase.put("OndPlatingCarrier", roundTripToCity);
                jBase.put("OndFareTypeDescription", roundTripFromCity);
                jBase.put("RetPlatingCarrier", oneWayToCity);
                jBase.put("RetFareTypeDescription", onwayFromcity);
                jBase.put("classtype", sessionStore.getString("ClassCode"));


                TravelApiClient syncfareDetails = new TravelApiClient(getApplicationContext());
                baggagePolicyData = new JSONObject();
                baggagePolicyData = jBase;
                // Trace strings are built but not written anywhere.
                new StringBuilder().append("---").append(baggagePolicyData);
                // If this call throws, the object still holds the request. onPostExecute then
                // fails to find "resultcode", and the JSONException handler only prints the stack
                // trace.
                baggagePolicyData = syncfareDetails.airlineBaggagePolicy(baggagePolicyData);
                new StringBuilder().append("------").append(baggagePolicyData.toString());
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progPopUp.cancel();
            try {
                // All nine keys must be present. The first missing key throws JSONException, which
                // skips both the dialog and the failure toast.
                String resultCode = baggagePolicyData.getString("resultcode");
                resultCode = resultCode.trim().toString();
                String b_a_b = baggagePolicyData.getString("adt_chd_bag");
                b_a_b = b_a_b.trim().toString();
                String b_a_b2 = baggagePolicyData.getString("adt_chd_bag2");
                b_a_b2 = b_a_b2.trim().toString();
                String b_a_c = baggagePolicyData.getString("adt_chd_cabin");
                b_a_c = b_a_c.trim().toString();
                String b_a_c2 = baggagePolicyData.getString("adt_chd_cabin2");
                b_a_c2 = b_a_c2.trim().toString();
                String b_i_b = baggagePolicyData.getString("inf_bag");
                b_i_b = b_i_b.trim().toString();
                String b_i_b2 = baggagePolicyData.getString("inf_bag2");
                b_i_b2 = b_i_b2.trim().toString();
                String b_i_c = baggagePolicyData.getString("inf_cabin");
                b_i_c = b_i_c.trim().toString();
                String b_i_c2 = baggagePolicyData.getString("inf_cabin2");
                b_i_c2 = b_i_c2.trim().toString();


                // Only the exact code "01" counts as success; any other code shows a toast
                // instead.
                if (resultCode.equals("01")) {
                    showBaggagePolicy(b_a_b,
                            b_a_b2,
                            b_a_c,
                            b_a_c2,
                            b_i_b,
                            b_i_b2,
                            b_i_c,
                            b_i_c2, ONDOR_RET);
                } else {
                    FlightUtils.showCustomToast("unable to get baggage policy", AvailabilityTwoway.this);
                }

            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces the dialog created when the field was declared; that one is never shown.
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();

        }
    }

    /**
     * Saves the fare-check response to the session store and then opens FlightPassenger.
     */
    public class passengerdetails extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // The runnable is posted to the main thread before the task's result is, so the values
            // are stored before onPostExecute starts the next screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The full response is stored first, so it is saved even when "Meals" or
                        // "Baggage" is missing. A missing "Meals" key throws and skips saving
                        // "Baggage".
                        sessionStore.putString("SelectResonce",
                                fareCompareResponse.toString());
                        JSONArray mealarray = new JSONArray();
                        mealarray = fareCompareResponse.getJSONArray("Meals");
                        sessionStore.putString("Mealarray",
                                mealarray.toString());
                        JSONArray baggagearray = new JSONArray();
                        baggagearray = fareCompareResponse
                                .getJSONArray("Baggage");
                        sessionStore.putString("Baggagearray",
                                baggagearray.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progPopUp.cancel();
            try {
                // Checked again because the connection may drop while the task runs; without it
                // the passenger screen would not open.
                if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                    showToast("Internet connection has been disconnected.");
                    return;
                }
                // Marks the sector as "D", matching the SegmentType sent by CheckFareAvailability.
                sessionStore.putString("SectorChk", "D");
                Intent i = new Intent(AvailabilityTwoway.this,
                        FlightPassenger.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);

            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here does not stop the task. The background step and onPostExecute still
            // run, and cancel is then called on the dialog that was never shown.
            if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();

        }
    }

    /**
     * Sends the selected onward and return tokens with the passenger counts and agent details to
     * the fare-check service. The result decides between an alert, an error message and moving on
     * to passenger details.
     */
    public class CheckFareAvailability extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this, R.style.Theme_MyDialog);

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here does not stop the task; the request is still attempted without a
            // loading dialog.
            if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Writes the token through the preferences held before this task, so prefs must
            // already be set. Only afterwards is prefs pointed at the "share" file for later use.
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("SelectedToken", selectedOnwardToken);
            ed.commit();
            prefs = getSharedPreferences("share", MODE_PRIVATE);
            // Passenger counts, class, trip type and the origin and destination codes come from
            // the session store saved by the search.
            String adult = sessionStore.getString("Rq_adultcount"), child = sessionStore.getString("Rq_childcount"),
                    Infant = sessionStore.getString("Rq_infantcount"),
                    classType = sessionStore.getString("ClassCode"), tripTye = sessionStore.getString("TripType"),
                    orgin = sessionStore.getString("Worgin"), des = sessionStore.getString("Wdes");

            try {
                JSONObject jsonAgentInfo = new JSONObject();
                // Putting null removes the key in org.json, so AGI, TRI and UID are left out of
                // the request.
                jsonAgentInfo.put("AGI", null);
                jsonAgentInfo.put("CID", FlightUtils.agencyId);
                jsonAgentInfo.put("APP", "B2B");
                jsonAgentInfo.put("SID", "I");
                jsonAgentInfo.put("ENV", "B");
                jsonAgentInfo.put("TRI", null);
                jsonAgentInfo.put("UN", FlightUtils.username);
                jsonAgentInfo.put("CORID", "");
                jsonAgentInfo.put("EMID", "");
                jsonAgentInfo.put("CTCTR", "");
                jsonAgentInfo.put("Group_ID", "");
                jsonAgentInfo.put("VER", appVersion);
                jsonAgentInfo.put("BID", FlightUtils.agencyId);
                jsonAgentInfo.put("BTID", FlightUtils.terminalId);
                jsonAgentInfo.put("AGTYP", FlightUtils.agentType);
                jsonAgentInfo.put("BRID", FlightUtils.branchId);
                jsonAgentInfo.put("IBRID", FlightUtils.branchId);
                jsonAgentInfo.put("Platform", "B");
                jsonAgentInfo.put("ProjectID", FlightUtils.productCode);
                jsonAgentInfo.put("UID", null);
                jsonAgentInfo.put("APPCurrency", FlightUtils.currency);

                JSONObject jsonrequestInfo = new JSONObject();
                jsonrequestInfo.put("Adult", adult);
                jsonrequestInfo.put("Child", child);
                jsonrequestInfo.put("Infant", Infant);
                jsonrequestInfo.put("AppType", "M");
                jsonrequestInfo.put("BaseDestination", des);
                jsonrequestInfo.put("BaseOrigin", orgin);
                jsonrequestInfo.put("BookingType", "B2B");
                jsonrequestInfo.put("ClassType", classType);
                jsonrequestInfo.put("SegmentType", "D");
                jsonrequestInfo.put("RTSpecial", "");
                jsonrequestInfo.put("TripType", tripTye);
                JSONObject jBase = new JSONObject();
                jBase.put("AgentDetails", jsonAgentInfo);
                jBase.put("SegmnetDetails", jsonrequestInfo);
                // Token is the selected onward fare and Token1 the selected return fare.
                jBase.put("Token", selectedOnwardToken);
                jBase.put("Token1", selectedReturnToken);
                jBase.put("isStudentFare", isStudent);
                jBase.put("isArmyFare", armyFare);
                jBase.put("isSnrCitizenFare", isSeniorCitizen);
                jBase.put("isroundtripspecial", false);

                TravelApiClient syncfareDetails = new TravelApiClient(getApplicationContext());
                fareCompareResponse = new JSONObject();
                new StringBuilder().append("------111111111111-----").append(jBase);
                fareCompareResponse = syncfareDetails.invokeHostCheck(jBase, "");
                new StringBuilder().append("------111111111111-----").append(fareCompareResponse);
                // ResultCode, Error, AlertMessage and _MFlights are read in this order. A missing
                // key throws JSONException and stops the reading there, so the fields after it
                // keep their earlier values.
                ResultCode = fareCompareResponse.getString("ResultCode");
                failed_message = fareCompareResponse.getString("Error");
                // getString returns the text "null" for a JSON null, so that value is skipped and
                // Error1 keeps its previous value, which starts as empty.
                if (fareCompareResponse.getString("Error1") != null
                        && !fareCompareResponse.getString("Error1").equals(
                        "null")) {
                    Error1 = fareCompareResponse.getString("Error1");
                }


                alertMsg = fareCompareResponse.getString("AlertMessage");

                // onPostExecute reads its first element, so a success reply with no flights raises
                // the connection-error dialog.
                flights = fareCompareResponse.getJSONArray("_MFlights");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new StringBuilder().append("----- No Response From Server---111111111111-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progPopUp.cancel();
            try {
                // A null loadingDialog throws NullPointerException here, which leads to the
                // connection-error dialog.
                loadingDialog.dismiss();
                if (ResultCode.equals("1")) {
                    JSONObject object = new JSONObject();
                    // Only the part before the first "|" is kept; for example "5400|5200" becomes
                    // "5400".
                    String gross = flights.getJSONObject(0).getString("GrossFare");
                    if (gross.contains("|")) {
                        gross = gross.split("\\|")[0];
                    }
                    new StringBuilder().append("").append(gross);
                    {
                        // Passenger details open only when both AlertMessage and Error are empty.
                        // Otherwise the user sees the joined Error, Error1 and AlertMessage text.
                        if (!alertMsg.isEmpty()) {
                            showPopupAlert(failed_message + "\n\n" + Error1 + "\n\n" + alertMsg, "Confirmation Alert");
                        } else {
                            if (failed_message.isEmpty()) {
                                new passengerdetails().execute();
                            } else {
                                showPopupAlert(failed_message + "\n\n" + Error1 + "\n\n" + alertMsg, "Confirmation Alert");
                            }
                        }
                    }
                } else if (ResultCode.equals("2")) {
                    loadingDialog.dismiss();
                    showPopupAlert(failed_message + "\n\n" + Error1 + "\n\n" + alertMsg, "Confirmation Alert");
                } else {
                    loadingDialog.dismiss();
                    // A missing error text is replaced by a default message; for example an Error
                    // of "null" shows "Problem occurred While checking fare".
                    if (failed_message == null || failed_message.equals(null) || failed_message.equals("null")) {
                        failed_message = "Problem occurred While checking fare";
                    }
                    showPopupAlert(failed_message, "Information");
                }
            } catch (NullPointerException | JSONException e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }

        }
    }

    /**
     * Clears the cached details of the current selection and the stored position keys, then sorts
     * both fare lists and redraws the fare sheet.
     */
    public class ResetActivity extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this, R.style.Theme_MyDialog);

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Blanks the stored onward and return positions so no earlier selection is
                // restored.
                sessionStore.putString("OnwardStrPos", "");
                sessionStore.putString("ReturnStrPos", "");
                sessionStore.putString("OnwardStrPosdes", "");
                sessionStore.putString("ReturnStrPosdes", "");
                // The lists are cleared on a worker thread and are not read on the main thread
                // before onPostExecute.
                onwardRefNumber.clear();
                onwardFareAt.clear();
                retfareBasis.clear();
                stopDetail.clear();
                retRefNumber.clear();
                retWithoutDiscount.clear();
                retFareBase.clear();
                Scrchk.clear();
                journeyDate.clear();
                conxTime.clear();
                arrapCodeArray.clear();
                fareDescription.clear();
                planningCare.clear();
                stockType.clear();
                bagLnfo.clear();
                retfareDescription.clear();
                retplanningCare.clear();
                retstockType.clear();
                retbaggage.clear();

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progPopUp.cancel();
                // Both lists are replaced with sorted copies before drawing. Each flag picks
                // descending when true and ascending otherwise, and the sheet gets the selected
                // flight IDs so it can mark the current choice.
                availabilityArray = isRoundTrip ? FlightUtils.sortByFareDesc(availabilityArray, AvailabilityTwoway.this) : FlightUtils.sortByFare(availabilityArray, AvailabilityTwoway.this);
                returnFares2 = RoundTripWithMatchingFare ? FlightUtils.sortByFareDesc(returnFares2, AvailabilityTwoway.this) : FlightUtils.sortByFare(returnFares2, AvailabilityTwoway.this);
                showFlightFareSheet(departureFlights, selectedDepartureFlightId, availabilityArray, returnFlights2, selectedReturnFlightId, returnFares2);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
