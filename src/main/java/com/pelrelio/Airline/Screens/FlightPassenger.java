/*
 * Runs the passenger-entry step of a flight booking. It reads the chosen itinerary from the
 * session store, shows the fare and flight details, lets the user add or edit adult, child and
 * infant passengers kept in local database tables, and checks contact details before moving to the
 * next booking screen. onCreate parses the saved search response through setupClickListeners,
 * collectCities and parseFareResponse. fetchCityNames then sends one parallel HTTP lookup per
 * distinct origin or destination value; once every lookup has answered, CityLoadTask maps each
 * segment to city codes and showResults fills the route labels and opens the flight-details bottom
 * sheet, whose FareCalcTask computes and renders the fare breakdown. onResume re-reads the three
 * passenger tables each time the screen comes back into view. State is shared through instance
 * fields, static FlightUtils fields and MoneyPrefs keys, so that sequence matters, and the
 * continue button stays disabled until showResults has run.
 */
package com.pelrelio.Airline.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.flight.adapter.CountryCodeAdapter;
import app.flight.adapter.FlightDetailsAdapter;
import adapter.PassengerAdapter;
import base.BaseActivity;
import dialog.PassengerDetailsDialog;
import model.BookingPreviewItem;
import model.CountryItem;
import model.FlightItem;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Activity for the passenger screen. Its inner AsyncTasks (OneWayFareRuleTask, FareCalcTask,
 * DepartFareRuleTask, ReturnFareRuleTask, CityLoadTask) read and write this activity's fields
 * directly rather than passing results through their return values.
 */
public class FlightPassenger extends BaseActivity {

    /**
     * Static, so values stay set after this instance is gone. parseFareResponse copies the first
     * two from DOBMandatory and PassportMandatory. The PAN flag is cleared in onCreate and set to
     * "true" when any segment has stock type 1N. All three are sent as extras to the
     * create-passenger screen.
     */
    public static String dobMandatory = "";
    public static String passportMandatory = "";
    public static String panMandatory = "";

    /**
     * The adult, child, infant and gross amount TextViews and bottomFareText live in the
     * flight-details bottom sheet and are bound in showFlightDetails, so they stay null until that
     * sheet has been built; fareAmountText is on the main layout and is bound in initViews.
     */
    TextView travellersText, originText, originDateText, destinationText, grossAmountText, fareAmountText, bottomFareText, adultAmountText, childAmountText,
            infantAmountText, adultCountText, childCountText, infantCountText;
    /**
     * continueButton starts disabled in initViews and is enabled by showResults unless the
     * Ticketing preference contains "N".
     */
    Button continueButton, clearButton, getPassengerButton;
    /**
     * viewDetailsLayout and passengerDetailsLayout start disabled in initViews and are enabled
     * together with the continue button in showResults; the four plain layouts at the end only
     * dismiss the keyboard when tapped.
     */
    LinearLayout viewDetailsLayout, passengerDetailsLayout, backLayout, countryCodeLayout, detailLayout, addAdultLayout, addChildLayout, addInfantLayout, detailsLayout, linLayout;
    /**
     * One list per passenger type; each recycler's adapter is replaced with a fresh
     * PassengerAdapter on every populate call from onResume.
     */
    RecyclerView adultRecycler, childRecycler, infantRecycler;
    /**
     * adultLayoutManager is reassigned in showFlightDetails for the sheet's segment list, so after
     * that it no longer refers to the manager set on adultRecycler.
     */
    RecyclerView.LayoutManager adultLayoutManager, childLayoutManager, infantLayoutManager;
    RecyclerView.Adapter adultAdapter, childAdapter, infantAdapter;
    /**
     * The passenger cards are hidden when their table has no rows; the add cards are hidden once
     * the saved rows equal the requested count.
     */
    CardView adultCard, childCard, infantCard, addAdultCard, addChildCard, addInfantCard;
    /**
     * amountIcon and bottomAmountIcon show a loading animation through Glide until FareCalcTask
     * swaps them for the computed amounts.
     */
    ImageView horiImage, lineImage, amountIcon, infoIcon, bottomAmountIcon, bottomInfoIcon, bottomHoriImage1, bottomHoriImage2;
    EditText mobileEdit, emailEdit;
    TextView countryCodeText;
    TextView nameFormatLink;
    RelativeLayout lineaLayout;
    Typeface robotoBoldFont, robotoThinFont, latoBoldFont, latoHeavyFont, latoRegularFont, robotoMediumFont;
    /**
     * popupDialog is shared by showPassengerInfo, showCountryPicker, showGstPopup and
     * showInfoPopup. Each call replaces its content view, so only one of those popups can be up at
     * a time, and a newer call overwrites an open one.
     */
    Dialog popupDialog, alertDialog;
    /**
     * sessionStore is the key-value store most values pass through between screens; sharedPrefs is
     * the "share" preference file where FareCalcTask writes fare totals and where showResults
     * reads the Ticketing value.
     */
    MoneyPrefs sessionStore;
    SharedPreferences sharedPrefs;
    String ticketingStatus;
    RacDatabaseHelper dbHelper;
    /**
     * Rebuilt by showCountryPicker in the same order as the adapter's items, because a tap looks
     * up dialCodes by adapter position.
     */
    ArrayList<String> countryNames, dialCodes, countryCodes;
    /**
     * The name lists are filled by collectCities with one entry per segment, repeats included. The
     * code and terminal lists are rebuilt by loadSegmentCodes, so index i refers to segment i as
     * long as every lookup for the earlier segments succeeded.
     */
    ArrayList<String> originCityNames = new ArrayList<>(), destCityNames = new ArrayList<>(), originCityCodes = new ArrayList<>(),
            destCityCodes = new ArrayList<>(), originTerminals = new ArrayList<>(), destTerminals = new ArrayList<>();
    /**
     * Parallel lists for saved adults: index i in every list is row i of getAdultRows.
     * populateAdults clears and refills them together, and the adult tap handler reads them by
     * adapter position, so all lists must grow in step.
     */
    ArrayList<String> adultInfantRefs = new ArrayList<>(), adultFirstNames = new ArrayList<>(), adultLastNames = new ArrayList<>(),
            adultDobs = new ArrayList<>(), adultGenders = new ArrayList<>(), adultPassportNos = new ArrayList<>(), adultPanNos = new ArrayList<>(),
            adultAddFirstNameEdits = new ArrayList<>(), adultAddFirstNames = new ArrayList<>(), adultAddMidNames = new ArrayList<>(),
            adultAddLastNames = new ArrayList<>(), adultProofTypes = new ArrayList<>(), adultPanVerified = new ArrayList<>(),
            adultParentPan = new ArrayList<>(), adultPassportExpiries = new ArrayList<>(), adultIssueCountries = new ArrayList<>(),
            adultNationalities = new ArrayList<>(), adultTitles = new ArrayList<>(), adultPaxTypes = new ArrayList<>(), adultSelected = new ArrayList<>();
    /**
     * Same parallel layout as the adult lists, for rows from the child table, filled by
     * populateChildren and read by the child tap handler.
     */
    ArrayList<String> childInfantRefs = new ArrayList<>(), childFirstNames = new ArrayList<>(), childLastNames = new ArrayList<>(),
            childDobs = new ArrayList<>(), childGenders = new ArrayList<>(), childPassportNos = new ArrayList<>(), childPanNos = new ArrayList<>(),
            childAddFirstNameEdits = new ArrayList<>(), childAddFirstNames = new ArrayList<>(), childAddMidNames = new ArrayList<>(),
            childAddLastNames = new ArrayList<>(), childProofTypes = new ArrayList<>(), childPanVerified = new ArrayList<>(),
            childParentPan = new ArrayList<>(), childPassportExpiries = new ArrayList<>(), childIssueCountries = new ArrayList<>(),
            childNationalities = new ArrayList<>(), childTitles = new ArrayList<>(), childPaxTypes = new ArrayList<>(), childSelected = new ArrayList<>();
    /**
     * Same parallel layout for infant rows, filled by populateInfants; infantInfantRefs also feeds
     * the "adultref" session key when an infant row is tapped.
     */
    ArrayList<String> infantInfantRefs = new ArrayList<>(), infantFirstNames = new ArrayList<>(), infantLastNames = new ArrayList<>(),
            infantDobs = new ArrayList<>(), infantGenders = new ArrayList<>(), infantPassportNos = new ArrayList<>(), infantPanNos = new ArrayList<>(),
            infantAddFirstNameEdits = new ArrayList<>(), infantAddFirstNames = new ArrayList<>(), infantAddMidNames = new ArrayList<>(),
            infantAddLastNames = new ArrayList<>(), infantProofTypes = new ArrayList<>(), infantPanVerified = new ArrayList<>(),
            infantParentPan = new ArrayList<>(), infantPassportExpiries = new ArrayList<>(), infantIssueCountries = new ArrayList<>(),
            infantNationalities = new ArrayList<>(), infantTitles = new ArrayList<>(), infantPaxTypes = new ArrayList<>(), infantSelected = new ArrayList<>();
    /**
     * PaxRefNumber of each saved row per type, passed to PassengerAdapter together with the other
     * parallel lists.
     */
    ArrayList<String> adultPaxRefs = new ArrayList<>(), childPaxRefs = new ArrayList<>(), infantPaxRefs = new ArrayList<>();

    /**
     * fareResponse holds the city-lookup response most recently parsed inside the locked callback;
     * the other three hold the latest fare-rule replies from the one-way, depart and return tasks.
     */
    JSONObject fareResponse, departResponse, returnResponse, oneWayFareRules;
    String departureTime, travelClass;
    /**
     * totalGrossFare, totalBreakup and totalTax come from the search response's totals;
     * oneWayResponse holds its TotalServicecharge value. renderFareBreakdown uses these four for
     * round trips whose sector type is "D".
     */
    String totalGrossFare, totalBreakup, totalTax, oneWayResponse, returnResultCode, departResultCode,
            moNumber, oneWayResultCode, returnError, departError, oneWayError, gstEntered;
    /**
     * Fare-rule arrays pulled from the successful responses; flightsArray holds the search
     * response's _MFlights segments.
     */
    JSONArray oneWayFareRuleList, flightsArray, returnFareRules, departFareRules;
    /**
     * Unit fares are the per-type totals divided by ticket count; grandTotal is the sum of the
     * three type totals; earnings is the commission figure worked out in parseFareResponse.
     */
    double grandTotal, adultUnitFare, childUnitFare, infantUnitFare, adultTotal,
            childTotal, infantTotal, earnings;
    /**
     * Boxed and null until parseFareResponse reads GSTMandatory; the continue handler compares it
     * with true before validating.
     */
    Boolean isGstRequired;
    /**
     * Set from Show_GST; decides whether the GST card shows in the bottom sheet.
     */
    boolean show_gst = false;
    /**
     * A fresh map is made for each segment in parseFareResponse, so after that call this field
     * holds the last segment's map.
     */
    HashMap<String, String> flightFareMap;
    /**
     * Replaced on every showFlightDetails call; addRegularRow, addBoldRow, addSectionHeader and
     * addDivider all write into this view's dyn_layout, so fare rows go to the newest sheet.
     */
    View bottomSheetView;
    /**
     * True means the fare breakdown is collapsed and the next tap on the fare-id title expands it;
     * the flag lives on the activity, so its state carries over when the sheet is rebuilt.
     */
    boolean detailsExpanded = true;
    /**
     * Requested counts set by initPassengerCounts; validateContact compares their sum with the
     * number of saved rows.
     */
    int adultSlots = 0, childSlots = 0, infantSlots = 0;
    String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    ArrayList<String> sheetEntries = new ArrayList<>();
    /**
     * JSON text of the selected flight stored under "SelectResonce"; several methods parse it
     * again rather than keeping one parsed copy.
     */
    String searchResponse = "";
    /**
     * Parsed from the request counts in parseFareResponse and used by FareCalcTask as divisors and
     * to decide which type rows to show.
     */
    int adultTicketCount = 0, childTicketCount = 0, infantTicketCount = 0;
    /**
     * Appended to on every parseFareResponse run and then reduced to distinct values, so their
     * order is not the segment order.
     */
    List<String> airlineCategories = new ArrayList<>();
    List<String> itinRefs = new ArrayList<>();
    List<String> segRefs = new ArrayList<>();
    /**
     * serviceCharge holds the first segment's ServiceCharge; lastArrivalDate holds the last
     * segment's arrival and is saved as "PassPortDate".
     */
    String serviceCharge = "", lastArrivalDate = "";
    LinearLayout bottomImageLayout1, bottomImageLayout2;
    /**
     * One map per segment built by parseFareResponse; FareCalcTask and renderFareBreakdown read
     * only index 0.
     */
    ArrayList<HashMap<String, String>> fareSegments;
    /**
     * Per-type service charges kept as strings, "0" until a pipe-split charge string assigns them.
     */
    String adultService = "0", childService = "0", infantService = "0";
    String[] sheetArray = null;
    /**
     * Formatted grand total, empty until FareCalcTask finishes; showFlightDetails uses it to show
     * the amount at once when the sheet is opened again.
     */
    String grossFareAmount = "";
    /**
     * The request counts are kept as strings from the session store and parsed wherever a number
     * is needed.
     */
    String classCode = "", fareType = "", adultRequestCount = "", childRequestCount = "", infantRequestCount = "";
    /**
     * Counts answered city lookups; it is read and changed only under the activity's lock.
     */
    int searchCount = 0;
    /**
     * tripType is compared with "O" and "R", and sectorType with "D" and "I", throughout the fare
     * code.
     */
    String tripType = "", sectorType = "", searchResultCode = "";
    /**
     * The calls built by one fetchCityNames run; their count decides when CityLoadTask starts.
     */
    List<Call> pendingRequests = new ArrayList<>();
    /**
     * Filled by the city-lookup callbacks, one entry per successful answer, all three appended
     * together so the same index refers to the same city.
     */
    ArrayList<String> citySearchNames = new ArrayList<>(), cityNames = new ArrayList<>(), cityCodes = new ArrayList<>();
    /**
     * Bound in initPassengerCounts, which onCreate calls before onResume runs, so onResume can
     * hide them safely.
     */
    LinearLayout childLayout, infantLayout;

    boolean childVisible = true, infantVisible = true;
    /**
     * Set by the depart and return fare-rule tasks; the combined fare-rule screen opens only once
     * both are true.
     */
    Boolean departFareLoaded = false;
    Boolean returnFareLoaded = false;
    /**
     * Parsed from the request counts in initViews; onResume uses them for the "saved/requested"
     * labels.
     */
    int adultCount, childCount, infantCount;
    List<BookingPreviewItem> adultPassengers, childPassengers, infantPassengers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // added first.
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_flight_passenger);
        popupDialog = new Dialog(this);
        // requestFeature has to be called before any content is set on the dialog's window, which
        // is why it follows construction directly.
        popupDialog.getWindow().requestFeature(1);
        alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(1);
        dbHelper = new RacDatabaseHelper(this);
        sessionStore = MoneyPrefs.getInstance(this);
        sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);
        robotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThinFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBoldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavyFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegularFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // Cleared so plating carriers from an earlier booking do not carry over; parseFareResponse
        // fills them again only for full-service segments with itinerary ref "0" or "1".
        sessionStore.setValue("FF-FlightName-1", "");
        sessionStore.setValue("FF-FlightName-2", "");
        FlightUtils.cachedPassengerType = "T";

        classCode = sessionStore.getValue("ClassCode");

        fareType = sessionStore.getValue("FareType_");

        // The static flag would otherwise keep an earlier booking's value, since parseFareResponse
        // only ever sets it to "true".
        panMandatory = "";
        // Must come first: it loads searchResponse, tripType, sectorType and the passenger counts
        // and binds the views that setupClickListeners and the later steps use.
        initViews();

        // Besides wiring listeners, this parses the search response, fills originCityNames through
        // collectCities and runs parseFareResponse, which the emptiness check below depends on.
        setupClickListeners();
        searchCount = 0;
        // No city names means the segments could not be read; the error dialog's OK button leaves
        // the screen.
        if (originCityNames.isEmpty()) {
            showErrorDialog("No response from server", FlightPassenger.this);
        } else {
            fetchCityNames();
        }

        // Sets the "0/N" labels and slot counts; onResume runs after onCreate and replaces the
        // labels with the real saved counts.
        initPassengerCounts();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: setSecureFlag runs whenever the activity pauses and
        // clearSecureFlag whenever it comes back into view.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        // Reset on every return, because screens opened from here can change this shared value.
        FlightUtils.cachedPassengerType = "T";
        // The tables are refreshed before being read so rows added or edited on the
        // create-passenger screen appear here.
        dbHelper.refreshAdultTable();
        dbHelper.refreshChildTable();
        dbHelper.refreshInfantTable();
        dbHelper.refreshPassengerTable();
        JSONArray cursorData = getAdultRows();
        JSONArray childRow = getChildRows();
        JSONArray infantRow = getInfantRows();
        // Populate runs even for an empty array so the adapter and parallel lists are reset to
        // match the table.
        populateAdults(cursorData);
        if (cursorData.length() == 0) {
            adultCard.setVisibility(View.GONE);
        } else {
            adultCard.setVisibility(View.VISIBLE);
        }
        populateChildren(childRow);
        if (childRow.length() == 0) {
            childCard.setVisibility(View.GONE);
        } else {
            childCard.setVisibility(View.VISIBLE);
        }
        populateInfants(infantRow);
        if (infantRow.length() == 0) {
            infantCard.setVisibility(View.GONE);
        } else {
            infantCard.setVisibility(View.VISIBLE);
        }

        // Label format is saved/requested, e.g. one saved adult out of two requested shows "1/2".
        String str_add_adult = cursorData.length() + "/" + adultCount;
        adultCountText.setText(str_add_adult);
        String str_add_child = childRow.length() + "/" + childCount;
        childCountText.setText(str_add_child);
        String str_add_infant = infantRow.length() + "/" + infantCount;
        infantCountText.setText(str_add_infant);

        // The add card hides only on an exact match; it stays visible if fewer rows are saved than
        // were requested.
        if (cursorData.length() == adultCount) {
            addAdultCard.setVisibility(View.GONE);
        } else {
            addAdultCard.setVisibility(View.VISIBLE);
        }
        if (childRow.length() == childCount) {
            addChildCard.setVisibility(View.GONE);
        } else {
            addChildCard.setVisibility(View.VISIBLE);
        }
        if (infantRow.length() == infantCount) {
            addInfantCard.setVisibility(View.GONE);
        } else {
            addInfantCard.setVisibility(View.VISIBLE);
        }

        // Repeats the hiding done in initPassengerCounts in case a section was made visible again.
        if (childCount == 0) {
            childLayout.setVisibility(View.GONE);
        }
        if (infantCount == 0) {
            infantLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Turns each row of the adult table into a JSONObject keyed by column name, with null columns
     * stored as "", and returns them in cursor order. The cursor is closed before returning.
     */
    private JSONArray getAdultRows() {
        Cursor cursor = dbHelper.getAdultPassengers();
        JSONArray rows = new JSONArray();
        // On an empty cursor moveToFirst leaves it past the end, so the loop does not run and an
        // empty array is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnCount = cursor.getColumnCount();
            JSONObject row = new JSONObject();
            for (int i = 0; i < columnCount; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            row.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            rows.put(row);
            cursor.moveToNext();
        }
        cursor.close();
        return rows;
    }

    /**
     * Same conversion as getAdultRows, reading the child table.
     */
    private JSONArray getChildRows() {
        Cursor cursor = dbHelper.getChildPassengers();
        JSONArray rows = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnCount = cursor.getColumnCount();
            JSONObject row = new JSONObject();
            for (int i = 0; i < columnCount; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            row.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            rows.put(row);
            cursor.moveToNext();
        }
        cursor.close();
        return rows;
    }

    /**
     * Same conversion as getAdultRows, reading the infant table.
     */
    private JSONArray getInfantRows() {
        Cursor cursor = dbHelper.getInfantPassengers();
        JSONArray rows = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnCount = cursor.getColumnCount();
            JSONObject row = new JSONObject();
            for (int i = 0; i < columnCount; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            row.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            rows.put(row);
            cursor.moveToNext();
        }
        cursor.close();
        return rows;
    }

    /**
     * Fetches fare rules for a one-way booking or one carrying a single combined token. It builds
     * the agent and segment request in the background, sends it through
     * TravelApiClient.getFareRules, and on ResultCode "1" passes the rules to FareRule_new.
     */
    public class OneWayFareRuleTask extends AsyncTask<String, Integer, String> {
        /**
         * Replaced in onPreExecute when the network is up; otherwise this never-shown dialog is
         * the one onPostExecute cancels.
         */
        ProgressDialog progressDialog = new ProgressDialog(FlightPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline only shows a toast; doInBackground still runs and its failure is reported in
            // onPostExecute.
            if (FlightUtils.isNetworkAvailable(FlightPassenger.this)) {
                progressDialog = LoadingDialog.create(FlightPassenger.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                Toast.makeText(FlightPassenger.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);
                // Reset first so a failed request leaves it null, which onPostExecute turns into
                // the "No response from server" popup.
                oneWayResultCode = null;
                oneWayFareRules = new JSONObject();
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                // "Worgin" and "Wdes" are written by updateRouteLabels from the segment city
                // names.
                String fr_origin = sessionStore.getValue("Worgin");
                String fr_des = sessionStore.getValue("Wdes");
                String fr_trip = tripType;
                // Counts come from the session strings; this block catches only JSONException and
                // NullPointerException.
                int fr_adult = Integer.parseInt(adultRequestCount);
                int fr_child = Integer.parseInt(childRequestCount);
                int fr_infant = Integer.parseInt(infantRequestCount);
                JSONObject agentDetail = new JSONObject();
                JSONObject fareRuleRequest = new JSONObject();
                JSONObject segmentDetails = new JSONObject();
                agentDetail.put("AgentID", FlightUtils.agencyId);
                agentDetail.put("AgentType", FlightUtils.agentType);
                agentDetail.put("BOAID", "");
                agentDetail.put("BOATreminalID", "");
                agentDetail.put("ClientID", "");
                agentDetail.put("CoOrdinatorID", "");
                agentDetail.put("TerminalID", FlightUtils.terminalId);
                agentDetail.put("UserName", FlightUtils.username);
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("Environment", "");
                agentDetail.put("AppType", "B2B");
                agentDetail.put("BranchID", FlightUtils.branchId);
                agentDetail.put("ProductID", FlightUtils.productCode);
                agentDetail.put("APPCurrency", FlightUtils.currency);
                agentDetail.put("Airportid", "");
                agentDetail.put("ProjectId", FlightUtils.productCode);
                agentDetail.put("Platform", "");
                segmentDetails.put("BaseOrigin", fr_origin);
                segmentDetails.put("BaseDestination", fr_des);
                segmentDetails.put("SegmentType", "");
                segmentDetails.put("TripType", fr_trip);
                segmentDetails.put("RTSpecial", "");
                segmentDetails.put("ClassType", classCode);
                segmentDetails.put("BookingType", "");
                segmentDetails.put("AppType", "B2B");
                segmentDetails.put("Adult", fr_adult);
                segmentDetails.put("Child", fr_child);
                segmentDetails.put("Infant", fr_infant);
                segmentDetails.put("FareType", fareType);
                fareRuleRequest.put("AgentDetail", agentDetail);
                fareRuleRequest.put("SegmentDetails", segmentDetails);
                // The one-way request is keyed by the "RefNum" token, unlike the depart and return
                // tasks which use their own tokens.
                fareRuleRequest.put("Token", sessionStore.getValue("RefNum"));
                oneWayFareRules = client.getFareRules(fareRuleRequest);
                oneWayResultCode = oneWayFareRules.getString("ResultCode");
                oneWayError = oneWayFareRules.getString("Error");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException nullPointerException) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "1" marks success; any other code shows the server's Error text.
                if (oneWayResultCode.equals("1")) {
                    try {
                        oneWayFareRuleList = oneWayFareRules.getJSONArray("FareRule");
                        // The rules are handed to the next screen as JSON text in a static
                        // FlightUtils field rather than as an intent extra.
                        FlightUtils.cachedToken = String.valueOf(oneWayFareRuleList);
                        Intent intent = new Intent(FlightPassenger.this, FareRule_new.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showInfoPopup(oneWayError, "Oops");
                }
            } catch (NullPointerException e) {
                showInfoPopup("No response from server", "Oops");
            }
        }
    }

    /**
     * Computes the fare summary for the bottom sheet: parseFareResponse runs in the background,
     * then onPostExecute fills the per-type lines and grand total, stores them for later screens
     * and renders the breakdown rows.
     */
    private class FareCalcTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(FlightPassenger.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // parseFareResponse writes fields on the worker thread; AsyncTask makes those writes
            // visible to onPostExecute on the UI thread.
            parseFareResponse();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Without any parsed segment there is nothing to price, so the screen is left.
            if (fareSegments == null || fareSegments.size() == 0) {
                progressDialog.dismiss();
                onBackPressed();
                return;
            }
            // Amounts come from the first segment, whose gross fare is either its own or the trip
            // total, depending on trip and sector type.
            HashMap<String, String> fare1 = fareSegments.get(0);
            String adultAmount = fare1.get("adultamount");
            // Unit fare is the type total over the ticket count, e.g. "9000" for 3 adults gives
            // 3000 and the line "3 * 3000 = 9000".
            adultUnitFare = Double.parseDouble(adultAmount) / adultTicketCount;
            adultTotal = Double.parseDouble(adultAmount);
            if (adultTicketCount == 1) {
                adultAmountText.setText("" + adultTicketCount + " * " + adultAmount + " = " + adultAmount);
            } else {
                // "##.##" keeps at most two decimals, so 1000 for 3 adults shows as "333.33".
                adultAmountText.setText("" + adultTicketCount + " * " + new DecimalFormat("##.##").format(adultUnitFare) + " = " + adultAmount);
            }
            // Child and infant lines are filled only when that type was requested; otherwise their
            // totals keep the earlier value, zero on the first run.
            if (childTicketCount > 0) {
                String childAmount = fare1.get("childamount");
                childUnitFare = Double.parseDouble(childAmount) / childTicketCount;
                childTotal = Double.parseDouble(childAmount);
                if (childTicketCount == 1) {
                    childAmountText.setText("" + childTicketCount + " * " + childAmount + " = " + childAmount);
                } else {
                    childAmountText.setText("" + childTicketCount + " * " + new DecimalFormat("##.##").format(childUnitFare) + " = " + childAmount);
                }
                ((LinearLayout) bottomSheetView.findViewById(R.id.lnr_chdamount)).setVisibility(View.VISIBLE);
            }
            if (infantTicketCount > 0) {
                String infantAmount = fare1.get("infantamount");
                infantUnitFare = Double.parseDouble(infantAmount) / infantTicketCount;
                infantTotal = Double.parseDouble(infantAmount);
                if (infantTicketCount == 1) {
                    infantAmountText.setText("" + infantTicketCount + " * " + infantAmount + " = " + infantAmount);
                } else {
                    infantAmountText.setText("" + infantTicketCount + " * " + new DecimalFormat("##.##").format(infantUnitFare) + " = " + infantAmount);
                }
                ((LinearLayout) bottomSheetView.findViewById(R.id.lnr_infamount)).setVisibility(View.VISIBLE);
            }
            // E.g. adults 9000, children 2000 and infants 500 give 11500, which is stored as both
            // "ConfirmedAMT" and "GrsAmt".
            grandTotal = adultTotal + childTotal + infantTotal;
            sessionStore.setValue("ConfirmedAMT", String.valueOf(grandTotal));
            sessionStore.setValue("GrsAmt", String.valueOf(grandTotal));
            String formattedTotal = FlightUtils.formatCurrency(String.valueOf(grandTotal));
            // A grand total equal to or above "PanMaxAmount" sets FlightUtils.offlineMode to true;
            // anything below sets it to false.
            double panMaxAmount = Double.parseDouble(sessionStore.getValue("PanMaxAmount").trim());
            if (grandTotal >= panMaxAmount) {
                FlightUtils.offlineMode = true;
            } else {
                FlightUtils.offlineMode = false;
            }
            grossAmountText.setText(formattedTotal);
            fareAmountText.setText(formattedTotal);
            bottomFareText.setText(formattedTotal);
            grossFareAmount = formattedTotal;
            // commit writes synchronously, so the values are on disk before the next screen can
            // read them.
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("grossfare", String.valueOf(grandTotal));
            editor.putString("grossamtwitkcurrency", grossAmountText.getText().toString());
            editor.putString("AdultService", adultService);
            editor.putString("ChildService", childService);
            editor.putString("InfantService", infantService);
            editor.putString("PassPortDate", lastArrivalDate);
            editor.commit();
            if (fareSegments.size() != 0) {
                // Rows are appended to the dyn_layout of the sheet that started this task, which
                // showFlightDetails inflates fresh each time, so reopening does not duplicate
                // them.
                renderFareBreakdown();
            } else {
                onBackPressed();
            }
            progressDialog.dismiss();
            // Once amounts are known the loading images are hidden and the fare texts and info
            // icons are shown.
            bottomImageLayout1.setVisibility(View.GONE);
            bottomImageLayout2.setVisibility(View.GONE);
            adultAmountText.setVisibility(View.VISIBLE);
            grossAmountText.setVisibility(View.VISIBLE);
            fareAmountText.setVisibility(View.VISIBLE);
            amountIcon.setVisibility(View.GONE);
            fareAmountText.setVisibility(View.VISIBLE);
            infoIcon.setVisibility(View.VISIBLE);
            bottomInfoIcon.setVisibility(View.VISIBLE);
            bottomFareText.setVisibility(View.VISIBLE);
            bottomAmountIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches fare rules for the onward leg of a round trip with separate tokens. It runs at the
     * same time as ReturnFareRuleTask and, together with it, opens the combined fare-rule screen.
     */
    public class DepartFareRuleTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (FlightUtils.isNetworkAvailable(FlightPassenger.this)) {
                progressDialog = LoadingDialog.create(FlightPassenger.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);
                departResponse = new JSONObject();
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                String fr_origin = sessionStore.getValue("Worgin");
                String fr_des = sessionStore.getValue("Wdes");
                String fr_trip = tripType;
                int fr_adult = Integer.parseInt(adultRequestCount);
                int fr_child = Integer.parseInt(childRequestCount);
                int fr_infant = Integer.parseInt(infantRequestCount);
                JSONObject agentDetail = new JSONObject();
                JSONObject fareRuleRequest = new JSONObject();
                JSONObject segmentDetails = new JSONObject();
                agentDetail.put("AgentID", FlightUtils.agencyId);
                agentDetail.put("AgentType", FlightUtils.agentType);
                agentDetail.put("BOAID", "");
                agentDetail.put("BOATreminalID", "");
                agentDetail.put("ClientID", "");
                agentDetail.put("CoOrdinatorID", "");
                agentDetail.put("TerminalID", FlightUtils.terminalId);
                agentDetail.put("UserName", FlightUtils.username);
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("Environment", "");
                agentDetail.put("AppType", "B2B");
                agentDetail.put("BranchID", FlightUtils.branchId);
                agentDetail.put("ProductID", FlightUtils.productCode);
                agentDetail.put("APPCurrency", FlightUtils.currency);
                agentDetail.put("Airportid", "");
                agentDetail.put("ProjectId", FlightUtils.productCode);
                agentDetail.put("Platform", "");
                segmentDetails.put("BaseOrigin", fr_origin);
                segmentDetails.put("BaseDestination", fr_des);
                segmentDetails.put("SegmentType", "");
                segmentDetails.put("TripType", fr_trip);
                segmentDetails.put("RTSpecial", "");
                segmentDetails.put("ClassType", classCode);
                segmentDetails.put("BookingType", "");
                segmentDetails.put("AppType", "B2B");
                segmentDetails.put("Adult", fr_adult);
                segmentDetails.put("Child", fr_child);
                segmentDetails.put("Infant", fr_infant);
                // Uses the onward leg's own fare type and token ("FareTypedep",
                // "TokenSelect_RT_DEP") instead of the one-way values.
                segmentDetails.put("FareType", sessionStore.getValue("FareTypedep"));
                fareRuleRequest.put("AgentDetail", agentDetail);
                fareRuleRequest.put("SegmentDetails", segmentDetails);
                fareRuleRequest.put("Token", sessionStore.getValue("TokenSelect_RT_DEP"));
                departResponse = client.getFareRules(fareRuleRequest);
                departResultCode = departResponse.getString("ResultCode");
                departError = departResponse.getString("Error");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException nullPointerException) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (departResultCode.equals("1")) {
                    try {
                        departFareRules = departResponse.getJSONArray("FareRule");
                        // Onward rules go into FlightUtils.sessionKey; the return task uses
                        // cachedUserId, and the combined screen reads both.
                        FlightUtils.sessionKey = String.valueOf(departFareRules);
                        departFareLoaded = true;
                        // Both onPostExecute calls run on the UI thread, so whichever finishes
                        // second sees both flags true and opens the screen once. A flag set by a
                        // success stays set until both have succeeded.
                        if (departFareLoaded & returnFareLoaded) {
                            // Cleared before starting the screen so the next fare-rule tap needs
                            // two new successes.
                            returnFareLoaded = departFareLoaded = false;
                            Intent brule = new Intent(FlightPassenger.this, FareRuleRT_new.class);
                            startActivity(brule);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showInfoPopup(departError, "Oops");
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Mirror of DepartFareRuleTask for the return leg, using "FareTyperet", "TokenSelect_RT_RET"
     * and FlightUtils.cachedUserId.
     */
    public class ReturnFareRuleTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (FlightUtils.isNetworkAvailable(FlightPassenger.this)) {
                progressDialog = LoadingDialog.create(FlightPassenger.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                sharedPrefs = getSharedPreferences("share", MODE_PRIVATE);
                returnResponse = new JSONObject();
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                String fr_origin = sessionStore.getValue("Worgin");
                String fr_des = sessionStore.getValue("Wdes");
                String fr_trip = tripType;
                int fr_adult = Integer.parseInt(adultRequestCount);
                int fr_child = Integer.parseInt(childRequestCount);
                int fr_infant = Integer.parseInt(infantRequestCount);
                JSONObject agentDetail = new JSONObject();
                JSONObject fareRuleRequest = new JSONObject();
                JSONObject segmentDetails = new JSONObject();
                agentDetail.put("AgentID", FlightUtils.agencyId);
                agentDetail.put("AgentType", FlightUtils.agentType);
                agentDetail.put("BOAID", "");
                agentDetail.put("BOATreminalID", "");
                agentDetail.put("ClientID", "");
                agentDetail.put("CoOrdinatorID", "");
                agentDetail.put("TerminalID", FlightUtils.terminalId);
                agentDetail.put("UserName", FlightUtils.username);
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("Environment", "");
                agentDetail.put("AppType", "B2B");
                agentDetail.put("BranchID", FlightUtils.branchId);
                agentDetail.put("ProductID", FlightUtils.productCode);
                agentDetail.put("APPCurrency", FlightUtils.currency);
                agentDetail.put("Airportid", "");
                agentDetail.put("ProjectId", FlightUtils.productCode);
                agentDetail.put("Platform", "");
                segmentDetails.put("BaseOrigin", fr_origin);
                segmentDetails.put("BaseDestination", fr_des);
                segmentDetails.put("SegmentType", "");
                segmentDetails.put("TripType", fr_trip);
                segmentDetails.put("RTSpecial", "");
                segmentDetails.put("ClassType", classCode);
                segmentDetails.put("BookingType", "");
                segmentDetails.put("AppType", "B2B");
                segmentDetails.put("Adult", fr_adult);
                segmentDetails.put("Child", fr_child);
                segmentDetails.put("Infant", fr_infant);
                segmentDetails.put("FareType", sessionStore.getValue("FareTyperet"));
                fareRuleRequest.put("AgentDetail", agentDetail);
                fareRuleRequest.put("SegmentDetails", segmentDetails);
                fareRuleRequest.put("Token", sessionStore.getValue("TokenSelect_RT_RET"));
                returnResponse = client.getFareRules(fareRuleRequest);
                returnResultCode = returnResponse.getString("ResultCode");
                returnError = returnResponse.getString("Error");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException nullPointerException) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (returnResultCode.equals("1")) {
                    try {
                        returnFareRules = returnResponse.getJSONArray("FareRule");
                        FlightUtils.cachedUserId = String.valueOf(returnFareRules);
                        // Same pairing as in the depart task: the second task to succeed opens
                        // FareRuleRT_new and clears both flags.
                        returnFareLoaded = true;
                        if (departFareLoaded & returnFareLoaded) {
                            returnFareLoaded = departFareLoaded = false;
                            Intent brule = new Intent(FlightPassenger.this, FareRuleRT_new.class);
                            startActivity(brule);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showInfoPopup(returnError, "Oops");
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Started on the UI thread once every city lookup has answered. It maps segments to city codes
     * and terminals in the background, then shows the screen's results.
     */
    public class CityLoadTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightPassenger.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (FlightUtils.isNetworkAvailable(FlightPassenger.this)) {
                progressDialog = LoadingDialog.create(FlightPassenger.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                showToast("Internet connection has been disconnected.");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The city lists it reads were filled by callbacks that have all finished, because
            // this task is created only after the last one.
            loadSegmentCodes();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progressDialog.cancel();
                // Any exception while updating the screen shows the error dialog, whose OK leaves
                // the activity.
                showResults();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog("No response from server", FlightPassenger.this);
            }
        }
    }

    /**
     * Shows a short toast built from a custom layout, placed at the bottom of the screen 180
     * pixels up.
     */
    private void showToast(String text) {
        Toast toast = null;
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_views,
                null);
        toast = new Toast(getApplicationContext());
        TextView text1 = (TextView) layout
                .findViewById(R.id.customToastText);
        text1.setText(text);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Looks up city data for every distinct origin and destination value in parallel through
     * OkHttp. Each answer adds a code, search name and city name to the shared lists, and when all
     * have answered CityLoadTask takes over. The loading dialog stays up until then.
     */
    public void fetchCityNames() {
        new ProgressDialog(this, R.style.Theme_MyDialog);
        // Not cancelable, and cancelled only inside startCitiesWhenAllAnswered.
        ProgressDialog loading = LoadingDialog.create(FlightPassenger.this);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loading.setIndeterminate(true);
        loading.setCancelable(false);
        loading.show();
        // Repeats are removed through a HashSet, e.g. origins [X, Y] and destinations [Y, Z] give
        // three lookups for X, Y and Z in the set's order.
        ArrayList<String> cityList = new ArrayList<>();
        cityList.addAll(originCityNames);
        cityList.addAll(destCityNames);
        Set<String> citySet = new HashSet<>();
        citySet.addAll(cityList);
        cityList.clear();
        cityList.addAll(citySet);
        // Cleared so a repeated run does not count or keep answers from an earlier one.
        pendingRequests.clear();
        citySearchNames.clear();
        cityNames.clear();
        // Responses are cached on disk in a 10 MiB directory under the app's cache.
        long SIZE_OF_CACHE = 10 * 1024 * 1024; // 10 MiB
        File dir = new File(getCacheDir(), "my_api_cache");
        Cache cache = new Cache(dir, SIZE_OF_CACHE);
        new OkHttpClient();
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        // Each call may take up to 120 seconds to connect, read or write.
        b.connectTimeout(60 * 2, TimeUnit.SECONDS);
        b.readTimeout(60 * 2, TimeUnit.SECONDS);
        b.writeTimeout(60 * 2, TimeUnit.SECONDS);
        // One thread per distinct city, so every lookup can run at the same time; the pool is shut
        // down once the last answer is counted.
        ExecutorService cityExecutor = Executors.newFixedThreadPool(cityList.size());
        b.dispatcher(new Dispatcher(cityExecutor));
        OkHttpClient client1 = b.cache(cache).build();
        for (int idx = 0; idx < cityList.size(); idx++) {
            try {
                String str_code = cityList.get(idx);
                JSONObject agent = new JSONObject();
                agent.put("AgentID", FlightUtils.agencyId);
                agent.put("TerminalId", FlightUtils.terminalId);
                agent.put("PosId", FlightUtils.agencyId);
                agent.put("PostId", FlightUtils.terminalId);
                agent.put("UserName", FlightUtils.username);
                agent.put("AppType", "B2B");
                // This request carries a fixed version string rather than
                // SplashscreenActivity.appVersion.
                agent.put("Version", "1.0.1");
                agent.put("BranchId", "");
                agent.put("Environment", "M");
                agent.put("ClientId", "");
                agent.put("WinyatraId", "");
                agent.put("AgentType", "");
                agent.put("IssuingPosId", "");
                agent.put("IssuingPosTId", "");
                agent.put("IssuingBranchId", "");
                agent.put("UserTrackId", "");
                JSONObject body = new JSONObject();
                body.put("Agent", agent);
                body.put("Name", str_code);
                body.put("Type", "code");
                body.put("Category", "Airline");
                TravelApiClient travelApiClient = new TravelApiClient(FlightPassenger.this);
                String url = travelApiClient.fetchCityUrl;
                // The body is sent as UTF-8 JSON to the URL taken from
                // TravelApiClient.fetchCityUrl.
                RequestBody body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
                Request request = new Request.Builder()
                        .url(url)
                        .post(body1)
                        .build();
                // Calls are collected before any is queued, so the total below is known before the
                // first answer arrives.
                pendingRequests.add(client1.newCall(request));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // searchCount rises on every response and on every call that fails at the transport
        // level. CityLoadTask starts when that count reaches the number of queued calls.
        final int finalTotalCities = pendingRequests.size();
        for (Call call : pendingRequests) {
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    Objects.requireNonNull(responseBody);
                    // The body is read outside the lock so a slow read does not hold up the other
                    // callbacks.
                    String responseBodyJson = responseBody.string();
                    // The lock guards searchCount and the three city lists, which several OkHttp
                    // threads update.
                    synchronized (FlightPassenger.this) {
                        searchCount++;
                        try {
                            fareResponse = new JSONObject(responseBodyJson);
                            searchResultCode = fareResponse.getString("ResultCode");
                            // Only result code "1" adds a city, taking the first entry of the OUT
                            // array; other codes are still counted.
                            if (searchResultCode.equals("1")) {
                                JSONArray jCity = new JSONArray(fareResponse.getString("OUT"));
                                JSONObject json_data = jCity.getJSONObject(0);
                                final String str_city_search_code = json_data.getString("CitySEARCHNAME");
                                final String str_city_name = json_data.getString("CityName");
                                final String str_city_code = json_data.getString("CityCode");
                                // The three lists are appended together under the lock, so index i
                                // refers to one city; their order follows the order answers
                                // arrive.
                                cityCodes.add(str_city_code);
                                citySearchNames.add(str_city_search_code);
                                cityNames.add(str_city_name);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startCitiesWhenAllAnswered();
                    }
                }

                /** Once every lookup has answered, the pool is shut down and CityLoadTask starts. */
                private void startCitiesWhenAllAnswered() {
                    // Checked under the lock, so only the answer that makes the count equal the
                    // total starts the next step.
                    if (searchCount == finalTotalCities) {
                        cityExecutor.shutdown();
                        loading.cancel();
                        // AsyncTask must be started from the UI thread, hence runOnUiThread from
                        // this network thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CityLoadTask cityTask = new CityLoadTask();
                                cityTask.execute();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures caused by cancelled calls are ignored
                    if (e instanceof SocketException && "Socket closed".equals(e.getMessage())) {
                        return;
                    }
                    if ("Canceled".equals(e.getMessage())) {
                        return;
                    }
                    e.printStackTrace();
                    synchronized (FlightPassenger.this) {
                        searchCount++;
                        startCitiesWhenAllAnswered();
                    }
                }
            });
        }
    }

    /**
     * Fills the shared popup with one passenger's details and shows it. Empty values hide their
     * rows; an empty passport number also hides the passport date and issuing country. paxType
     * "ADT" and "CHD" pick their icons and any other value shows the infant icon.
     */
    public void showPassengerInfo(String paxName, String paxType, String paxDob, String paxPassNum, String paxPanNum, String paxPassDate, String paxIssueCountry, String paxNationality) {
        popupDialog.setContentView(R.layout.popup_pax_info);
        popupDialog.setCancelable(true);
        popupDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView txtName, txtDob, txtPass, txtPan, txtPassDate, txtIssue;
        ImageView paxTypeImage;
        LinearLayout back, dobLayout, passLayout, panLayout, passDateLayout, issueLayout;
        txtName = popupDialog.findViewById(R.id.txtname);
        txtDob = popupDialog.findViewById(R.id.txtdob);
        txtPass = popupDialog.findViewById(R.id.txtpassno);
        txtPan = popupDialog.findViewById(R.id.txtpanno);
        txtPassDate = popupDialog.findViewById(R.id.txtpassdate);
        txtIssue = popupDialog.findViewById(R.id.txtissue);
        paxTypeImage = popupDialog.findViewById(R.id.imgpaxx);
        back = popupDialog.findViewById(R.id.linclose);
        dobLayout = popupDialog.findViewById(R.id.lindob);
        passLayout = popupDialog.findViewById(R.id.linpassno);
        panLayout = popupDialog.findViewById(R.id.linpanno);
        passDateLayout = popupDialog.findViewById(R.id.linpassdate);
        issueLayout = popupDialog.findViewById(R.id.linissue);
        if (paxDob.equals("")) {
            dobLayout.setVisibility(View.GONE);
        }
        if (paxPassNum.equals("")) {
            passLayout.setVisibility(View.GONE);
            passDateLayout.setVisibility(View.GONE);
            issueLayout.setVisibility(View.GONE);
        }
        if (paxPanNum.equals("")) {
            panLayout.setVisibility(View.GONE);
        }
        txtName.setText(paxName);
        txtDob.setText(paxDob);

        txtPass.setText(paxPassNum);
        txtPan.setText(paxPanNum);
        txtPassDate.setText(paxPassDate);
        txtIssue.setText(paxIssueCountry);
        if (paxType.equals("ADT")) {
            paxTypeImage.setImageResource(R.drawable.ic_user_svgr);
        } else if (paxType.equals("CHD")) {
            paxTypeImage.setImageResource(R.drawable.ic_user_child);
        } else {
            paxTypeImage.setImageResource(R.drawable.ic_user_inf);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_AppCompat_Light_NoActionBar;
        popupDialog.show();
    }

    /**
     * Reads the selected flight's JSON into fields and session keys: mandatory-field flags, fare
     * totals, per-segment fare maps in fareSegments, earnings and per-type service charges. It
     * runs once from setupClickListeners and again from FareCalcTask; any exception ends parsing
     * at that point with no message, leaving the fields set so far.
     */
    public void parseFareResponse() {
        try {
            // The counts are parsed from the session strings on each call, so both callers see the
            // same values.
            adultTicketCount = Integer.parseInt(adultRequestCount);
            childTicketCount = Integer.parseInt(childRequestCount);
            infantTicketCount = Integer.parseInt(infantRequestCount);
            String TRIP_TYPE = tripType;
            String sectorTyp = sectorType;
            // Every getString below throws if its key is missing, which skips the rest of this
            // method.
            JSONObject searchJson = new JSONObject(searchResponse);
            String strToken = searchJson.getString("Token");
            sessionStore.setValue("SelectedToken", strToken);
            String dobString = searchJson.getString("DOBMandatory");
            String str_pass_mandatory = searchJson.getString("PassportMandatory");
            String gstMandatoryStr = searchJson.getString("GSTMandatory");
            String showGST = searchJson.getString("Show_GST");
            showGST = showGST.toUpperCase().trim();
            // Only "TRUE", after trimming and uppercasing, enables the GST card; any other text
            // disables it.
            if (showGST.equals("TRUE")) {
                show_gst = true;
            } else {
                show_gst = false;
            }
            String segmentType = searchJson.getString("SegmentType");
            String mealChoiceMandatory = searchJson.getString("Meals_mandatory");
            sessionStore.setValue("Meals_mandatory", mealChoiceMandatory.trim().toUpperCase());
            String baggageChoiceMandatory = searchJson.getString("Baggage_mandatory");
            sessionStore.setValue("Baggage_mandatory", baggageChoiceMandatory.trim().toUpperCase());
            String seatChoiceMandatory = searchJson.getString("Seat_mandatory");
            sessionStore.setValue("Seat_mandatory", seatChoiceMandatory.trim().toUpperCase());
            String strFareMask = "false";
            // Optional key: absent or null leaves "false", and only a case-insensitive "true"
            // stores "true".
            if (searchJson.has("AllowFareMask") && !searchJson.isNull("AllowFareMask")) {
                String fareMaskText = searchJson.getString("AllowFareMask");
                fareMaskText = fareMaskText.trim().toUpperCase();
                if (fareMaskText.equals("TRUE")) {
                    strFareMask = "true";
                } else {
                    strFareMask = "false";
                }
            }
            sessionStore.setValue("AllowFareMask", strFareMask);
            totalGrossFare = searchJson.getString("TotalGrossfare");
            totalBreakup = searchJson.getString("TotalBreakup");
            totalTax = searchJson.getString("TotalTaxamt");
            oneWayResponse = searchJson.getString("TotalServicecharge");
            // Only the first character counts: "0" or "0x" gives false, "1" or "True" gives true;
            // an empty value throws and ends parsing.
            isGstRequired = gstMandatoryStr.substring(0, 1).equals("0") ? false : true;
            dobMandatory = dobString;
            passportMandatory = str_pass_mandatory;
            flightsArray = searchJson.getJSONArray("_MFlights");
            // Defaults to "False" and becomes "True" as soon as any segment is low-cost or has
            // stock type "WY".
            sessionStore.setValue("LastName_Mandatory", "False");
            for (int i = 0; i < flightsArray.length(); i++) {
                JSONObject jo = flightsArray.getJSONObject(i);
                String str_air_category = jo.getString("AirlineCategory");
                airlineCategories.add(str_air_category);
                String itinRef = jo.getString("ItinRef");
                String segRef = jo.getString("SegRef");
                String str_stock_type = jo.getString("StockType");
                if (str_stock_type.equals("1N")) {
                    panMandatory = "true";
                }
                itinRefs.add(itinRef);
                segRefs.add(segRef);
                if (jo.getString("AirlineCategory").equals("LCC") ||
                        jo.getString("StockType").equals("WY")) {
                    sessionStore.setValue("LastName_Mandatory", "True");
                }
                // Plating carriers are stored only for full-service segments with itinerary ref
                // "0" or "1"; other refs are ignored.
                if (jo.getString("AirlineCategory").equals("FSC")) {
                    if (jo.getString("ItinRef").equals("0")) {
                        sessionStore.setValue("FF-FlightName-1", jo.getString("PlatingCarrier"));
                    }

                    if (jo.getString("ItinRef").equals("1")) {
                        sessionStore.setValue("FF-FlightName-2", jo.getString("PlatingCarrier"));
                    }
                }

                // Fare type and description are kept per itinerary ref, "RQ1" for "0" and "RQ2"
                // for "1"; a later segment with the same ref overwrites an earlier one.
                if (jo.getString("ItinRef").equals("0")) {
                    sessionStore.setValue("FareTypeRQ1", jo.getString("FareType"));
                    sessionStore.setValue("FareTypeDescRQ1", jo.getString("FareTypeDescription"));
                }
                if (jo.getString("ItinRef").equals("1")) {
                    sessionStore.setValue("FareTypeRQ2", jo.getString("FareType"));
                    sessionStore.setValue("FareTypeDescRQ2", jo.getString("FareTypeDescription"));
                }
            }
            // Reduced to distinct values through HashSets; since the lists are fields and this
            // method runs more than once, this also merges values added by earlier calls.
            Set<String> uniqueValues = new HashSet<String>();
            uniqueValues.addAll(airlineCategories);
            airlineCategories.clear();
            airlineCategories.addAll(uniqueValues);

            Set<String> uValues = new HashSet<String>();
            uValues.addAll(itinRefs);
            itinRefs.clear();
            itinRefs.addAll(uValues);

            Set<String> uniSegs = new HashSet<>();
            uniSegs.addAll(segRefs);
            segRefs.clear();
            segRefs.addAll(uniSegs);

            // Becomes "True" when any distinct category is "LCC"; "FSC" changes nothing.
            sessionStore.setValue("LccCrdBlk", "False");
            for (int i = 0; i < airlineCategories.size(); i++) {
                String airlineCategory = airlineCategories.get(i);
                if (airlineCategory.equals("LCC")) {
                    sessionStore.setValue("LccCrdBlk", "True");
                } else if (airlineCategory.equals("FSC")) {

                }
            }

            fareSegments = new ArrayList<>();
            String firstFareAmount = "";
            for (int i = 0; i < flightsArray.length(); i++) {
                flightFareMap = new HashMap<>();
                JSONObject jo = flightsArray.getJSONObject(i);
                String arrivalDateTime = jo.getString("ArrivalDateTime");
                // Written for every segment, so the last segment's arrival, origin, destination,
                // flight number, class and other values are what the session keeps; only the
                // departure time comes from segment 0.
                sessionStore.setValue("FDArrivalDateTime", arrivalDateTime);
                if (i == 0) {
                    departureTime = jo.getString("DepartureDateTime");
                    sessionStore.setValue("FDDepartureDateTime", departureTime);
                }
                String origin = jo.getString("Origin");
                sessionStore.setValue("FOrigin", origin);
                String destination = jo.getString("Destination");
                sessionStore.setValue("FDestination", destination);
                String flightNumber = jo.getString("FlightNumber");
                sessionStore.setValue("FlightNumber", flightNumber);
                String baseFare = jo.getString("BaseFare");
                String flightClass = jo.getString("Class");
                travelClass = flightClass;
                sessionStore.setValue("CLASS", flightClass);
                String grossFare = "";
                // One-way uses the segment's own gross fare; a round trip with sector "D" uses the
                // trip total for every segment; other round trips use the segment's fare; any
                // other trip type leaves it empty.
                if (TRIP_TYPE.equals("O")) {
                    grossFare = jo.getString("GrossFare");
                } else if (TRIP_TYPE.equals("R")) {
                    if (sectorTyp.equals("D")) {
                        grossFare = totalGrossFare;
                    } else {
                        grossFare = jo.getString("GrossFare");
                    }
                }
                sessionStore.setValue("GRSFARES", grossFare);
                String fareBasisCode = jo.getString("FareBasisCode");
                sessionStore.setValue("FareBasisCode", fareBasisCode);
                String cNx = jo.getString("CNX");
                sessionStore.setValue("CNX", cNx);
                String totalTax = jo.getString("TotalTax");
                String FlyingTime = jo.getString("FlyingTime");
                sessionStore.setValue("FlyingTime", jo.getString("FlyingTime"));
                String refNumber = jo.getString("RefNum");
                String fareBreakUp = jo.getString("Brakup");
                String serviceCharge = jo.getString("ServiceCharge");
                String flyingStops = jo.getString("Stops");
                String airLine_category = jo.getString("AirlineCategory");
                sessionStore.setValue("AirlineCategory", airLine_category);
                sessionStore.setValue("flystops", flyingStops);
                String baggage = jo.getString("Baggage");
                sessionStore.setValue("farebag", baggage);
                String earning = jo.getString("Comission");
                // A pipe-separated commission is summed, e.g. "100|50.5" becomes "150.5".
                if (earning.contains("|")) {
                    String[] earc = earning.split("\\|");
                    double earn = 0.0d;
                    for (int ei = 0; ei < earc.length; ei++) {
                        earn = earn + Double.parseDouble(earc[ei]);
                    }
                    earning = String.valueOf(earn);
                }
                String adultFareBreakUp, childFareBreakUp, infantFareBreakUp;
                int xad1 = Integer.parseInt(adultRequestCount);
                int xad2 = Integer.parseInt(childRequestCount);
                int xad3 = Integer.parseInt(infantRequestCount);
                // The gross fare is pipe-split by which types were requested, in order adult,
                // child, infant with absent types skipped: adults and infants with "5000|800" give
                // adult 5000, child "0", infant 800.
                if (xad1 > 0 && xad2 == 0 && xad3 == 0) {
                    adultFareBreakUp = grossFare;
                    childFareBreakUp = "0";
                    infantFareBreakUp = "0";
                } else if (xad1 > 0 && xad2 > 0 && xad3 == 0) {
                    String[] breakUpFares = grossFare.split("\\|");
                    adultFareBreakUp = breakUpFares[0];
                    childFareBreakUp = breakUpFares[1];
                    infantFareBreakUp = "0";
                } else if (xad1 > 0 && xad2 == 0 && xad3 > 0) {
                    String[] breakUpFares1 = grossFare.split("\\|");
                    adultFareBreakUp = breakUpFares1[0];
                    childFareBreakUp = "0";
                    infantFareBreakUp = breakUpFares1[1];
                } else {
                    if (xad1 > 0 && xad2 > 0 && xad3 > 0) {
                        String[] breakUpFares2 = grossFare.split("\\|");
                        adultFareBreakUp = breakUpFares2[0];
                        childFareBreakUp = breakUpFares2[1];
                        infantFareBreakUp = breakUpFares2[2];
                    } else {
                        adultFareBreakUp = "0";
                        childFareBreakUp = "0";
                        infantFareBreakUp = "0";
                    }
                }
                flightFareMap.put("ArrivalDateTime", arrivalDateTime);
                flightFareMap.put("DepartureDateTime", departureTime);
                flightFareMap.put("Origin", origin);
                flightFareMap.put("Destination", destination);
                flightFareMap.put("FlightNumber", flightNumber);
                flightFareMap.put("BaseFare", baseFare);
                flightFareMap.put("Class", travelClass);
                flightFareMap.put("GrossFare", grossFare);
                flightFareMap.put("TotalTax", totalTax);
                flightFareMap.put("FlyingTime", FlyingTime);
                // serviceCharge on the right is this segment's local value; only segment 0's is
                // copied to the field.
                if (i == 0) {
                    this.serviceCharge = serviceCharge;
                }
                if (i == flightsArray.length() - 1) {
                    lastArrivalDate = arrivalDateTime;
                }
                // One-way takes segment 0's commission. A round trip that is not "RS" and not
                // sector "I" adds segment 0 to segment 1 when there are at most two segments, or
                // to segment 2 when there are more: commissions 120 and 80 give 200. Other round
                // trips take segment 0's.
                if (TRIP_TYPE.equals("O")) {
                    if (i == 0) {
                        earnings = Double.parseDouble(earning);
                        firstFareAmount = earning;
                    }
                } else if (TRIP_TYPE.equals("R")) {
                    String trps = sessionStore.getValue("TripRS");
                    if (!trps.equals("RS") && !sectorType.equals("I")) {
                        if (flightsArray.length() <= 2) {
                            if (i == 0) {
                                firstFareAmount = earning;
                            }
                            if (i == 1) {
                                earnings = Double.parseDouble(firstFareAmount) + Double.parseDouble(earning);
                            }
                        } else if (flightsArray.length() > 2) {
                            if (i == 0) {
                                firstFareAmount = earning;
                            }
                            if (i == 2) {
                                earnings = Double.parseDouble(firstFareAmount) + Double.parseDouble(earning);
                            }
                        }
                    } else {
                        if (i == 0) {
                            earnings = Double.parseDouble(earning);
                            firstFareAmount = earning;
                        }
                    }
                }
                flightFareMap.put("RefNum", refNumber);
                // The logo key is the first two characters of the flight number.
                flightFareMap.put("FlightLogo", flightNumber.substring(0, 2));
                flightFareMap.put("adultamount", adultFareBreakUp);
                flightFareMap.put("childamount", childFareBreakUp);
                flightFareMap.put("infantamount", infantFareBreakUp);
                flightFareMap.put("FlightToken", strToken);
                flightFareMap.put("FareBreakUp", fareBreakUp);
                flightFareMap.put("ServiceCharge", serviceCharge);
                fareSegments.add(flightFareMap);
            }
            // Out of the loop the name refers to the field, i.e. segment 0's charge; a pipe-split
            // value such as "50|30|10" with children and infants gives adult 50, child 30, infant
            // 10.
            if (serviceCharge.contains("|")) {
                sheetArray = serviceCharge.split("\\|");
                adultService = sheetArray[0].toString();
                if (childTicketCount > 0 && infantTicketCount == 0) {
                    childService = sheetArray[1].toString();
                } else if (childTicketCount == 0 && infantTicketCount > 0) {
                    infantService = sheetArray[1].toString();
                } else if (childTicketCount > 0 && infantTicketCount > 0) {
                    childService = sheetArray[1].toString();
                    infantService = sheetArray[2].toString();
                }
            } else {
                adultService = serviceCharge;
            }
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    /**
     * Adds the fare breakdown rows to the sheet's dyn_layout: per-item lines, a management charge
     * line when it is non-zero, per-type totals, then the gross fare and earnings. Breakdown
     * strings use "/" between items, ":" between label and value, and "|" between passenger types.
     */
    public void renderFareBreakdown() {
        int countt = Integer.parseInt(adultRequestCount);
        int countCHD = Integer.parseInt(childRequestCount);
        int countINF = Integer.parseInt(infantRequestCount);
        String TRIP_TYPE = tripType, ADULT_FARE_BreakUp = "", TOTAL_TAX = "", TOTAL_GROSS_FARE = "", TOTAL_SERVICE = "";
        HashMap<String, String> fare1 = fareSegments.get(0);
        // One-way trips and round trips not in sector "D" read segment 0's values; a "D" round
        // trip reads the trip-wide totals parsed from the search response.
        if (TRIP_TYPE.equals("O") || (TRIP_TYPE.equals("R") && !sectorType.equals("D"))) {
            ADULT_FARE_BreakUp = fare1.get("FareBreakUp");
            TOTAL_TAX = fare1.get("TotalTax");
            TOTAL_GROSS_FARE = fare1.get("GrossFare");
            TOTAL_SERVICE = fare1.get("ServiceCharge");
        } else if (TRIP_TYPE.equals("R")) {
            ADULT_FARE_BreakUp = totalBreakup;
            TOTAL_TAX = totalTax;
            TOTAL_GROSS_FARE = totalGrossFare;
            TOTAL_SERVICE = oneWayResponse;
        }
        // Re-splits the chosen service string by type, the same way parseFareResponse does, so the
        // stored per-type charges match what is shown.
        if (TOTAL_SERVICE.contains("|")) {
            sheetArray = TOTAL_SERVICE.split("\\|");
            adultService = sheetArray[0].toString();
            if (countCHD > 0 && countINF == 0) {
                childService = sheetArray[1].toString();
            } else if (countCHD == 0 && countINF > 0) {
                infantService = sheetArray[1].toString();
            } else if (countCHD > 0 && countINF > 0) {
                childService = sheetArray[1].toString();
                infantService = sheetArray[2].toString();
            }
        } else {
            adultService = TOTAL_SERVICE;
        }
        System.out.println(ADULT_FARE_BreakUp);
        // Adults only: the breakdown is a single list, e.g. "Basic:4000/Tax:600" gives rows Basic
        // 4000 and Tax 600.
        if (countCHD <= 0 && countINF <= 0) {
            String[] item = ADULT_FARE_BreakUp.split("\\/");
            for (int i = 0; i < item.length; i++) {
                System.out.println(item[i] + "\n");
                String[] it = item[i].split(":");
                addRegularRow(it[0], it[1]);
            }
            // The charge row is skipped when the integer part is "0", so "0.00" adds nothing and
            // "25.00" adds an "MGMT" row.
            if (!TOTAL_SERVICE.split("\\.")[0].equals("0")) {
                addRegularRow("MGMT", TOTAL_SERVICE);
            }
            addDivider();
            addBoldRow("Total Fare", TOTAL_GROSS_FARE);
        } else {
            // Mixed types: each "|" part is one type's breakdown, and the tax, gross and service
            // strings are split the same way so index i matches.
            String[] totalFareTP = ADULT_FARE_BreakUp.split("\\|");
            String[] totalTaxBP = TOTAL_TAX.split("\\|");
            String[] totalFareBP = TOTAL_GROSS_FARE.split("\\|");
            String[] totalSvBP = TOTAL_SERVICE.split("\\|");
            for (int i = 0; i < totalFareTP.length; i++) {
                // Index 0 is adults and index 1 is children when children were requested; any
                // other index is drawn as infants, so with adults and infants only, part 1 is the
                // infant block.
                if (i == 0 && countt > 0) {
                    addSectionHeader(countt + " Adult Fare");
                    String[] myItem1 = totalFareTP[i].split("\\/");
                    for (int j = 0; j < myItem1.length; j++) {
                        String[] ab = myItem1[j].split(":");
                        addRegularRow(ab[0], ab[1]);
                    }
                    if (!totalSvBP[i].split("\\.")[0].equals("0")) {
                        addRegularRow("MGMT", totalSvBP[i]);
                    }
                    addDivider();
                    addBoldRow("Total Fare", totalFareBP[i]);
                } else if (i == 1 && countCHD > 0) {
                    TextView t = new TextView(this);
                    t.setText(totalTaxBP[i]);

                    addSectionHeader(countCHD + " Child Fare");
                    String[] myItem1 = totalFareTP[i].split("\\/");
                    for (int j = 0; j < myItem1.length; j++) {
                        String[] ab = myItem1[j].split(":");
                        addRegularRow(ab[0], ab[1]);
                    }
                    if (!totalSvBP[i].split("\\.")[0].equals("0")) {
                        addRegularRow("MGMT", totalSvBP[i]);
                    }
                    addDivider();
                    addBoldRow("Total Fare", totalFareBP[i]);
                } else {
                    String[] myItem1 = totalFareTP[i].split("\\/");
                    addSectionHeader(countINF + " Infant Fare");
                    for (int j = 0; j < myItem1.length; j++) {
                        String[] ab = myItem1[j].split(":");
                        addRegularRow(ab[0], ab[1]);
                    }
                    if (!totalSvBP[i].split("\\.")[0].equals("0")) {
                        addRegularRow("MGMT", totalSvBP[i]);
                    }
                    addDivider();
                    addBoldRow("Total Fare", totalFareBP[i]);
                }
            }
        }
        // Closing rows use grandTotal from FareCalcTask and earnings from parseFareResponse.
        addDivider();
        addBoldRow("Gross Fare", String.valueOf(grandTotal));
        addDivider();
        addBoldRow("Earnings", String.valueOf(earnings).toString());
    }

    /**
     * Wires every tap handler on the screen and, inside the same try block, parses the search
     * response for flags and session keys, fills the city name lists and runs parseFareResponse.
     * An exception anywhere in that block ends it without a message; the keyboard and name-format
     * listeners after it are wired regardless.
     */
    public void setupClickListeners() {
        try {
            viewDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject searchJson = new JSONObject(searchResponse);
                        JSONArray _MFlights = searchJson.getJSONArray("_MFlights");
                        // Opening details rebuilds the bottom sheet and starts a fresh fare
                        // calculation.
                        showFlightDetails(_MFlights, sessionStore.getValue("depjouney"), sessionStore.getValue("retjouney"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            passengerDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "flightpassenger" key is set to "T" before the dialog opens.
                    sessionStore.setValue("flightpassenger", "T");
                    PassengerDetailsDialog passengerDetailsDialog = new PassengerDetailsDialog();
                    passengerDetailsDialog.show(getSupportFragmentManager(), passengerDetailsDialog.getTag());
                    passengerDetailsDialog.setCancelable(true);
                }
            });

            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the stored mobile number before the contact fields are copied from
                    // the inputs.
                    sessionStore.setValue("MO_Number", "");
                    moNumber = sessionStore.getValue("");
                    gstEntered = sessionStore.getValue("GST-Entered");
                    // When GST is mandatory, "GST-Entered" must be "True" before contact
                    // validation runs; otherwise a popup leads to the GST screen.
                    if (isGstRequired.equals(true)) {
                        if (gstEntered.equals("True")) {
                            boolean b = validateContact();
                            if (b) {
                                try {
                                    double confirmedAmount = grandTotal;
                                    sessionStore.setValue("ConfirmedAMT", String.valueOf(confirmedAmount));
                                    sessionStore.setValue("CtryCode", countryCodeText.getText().toString());
                                    sessionStore.setValue("Cus_MobileNo", mobileEdit.getText().toString());
                                    sessionStore.setValue("Cus_EmailID", emailEdit.getText().toString());
                                    String flightmeal = sessionStore.getValue("Mealarray");
                                    // Meal and baggage options are stored as JSON array text;
                                    // missing or unparsable text throws and the tap does nothing
                                    // further.
                                    JSONArray jsonArrMeal = new JSONArray(flightmeal);
                                    String flightbagg = sessionStore.getValue("Baggagearray");
                                    JSONArray jsonArrBagg = new JSONArray(flightbagg);
                                    String mealCount = (new StringBuilder().append("").append(jsonArrMeal.length())).toString();
                                    String baggageCount = (new StringBuilder().append("").append(jsonArrBagg.length())).toString();
                                    // No meal and no baggage options go straight to booking
                                    // preview; otherwise the extra-services screen comes first.
                                    if (jsonArrMeal.length() == 0 && jsonArrBagg.length() == 0) {
                                        Intent intent = new Intent(FlightPassenger.this, BookingPreview_new.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(FlightPassenger.this, SSRScreen_new.class);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            showGstPopup("Please Provide GST Details\nGST is Mandatory for this Airline", "Information");
                        }
                    } else {
                        boolean b = validateContact();
                        if (b) {
                            try {
                                double confirmedAmount = grandTotal;
                                sessionStore.setValue("ConfirmedAMT", String.valueOf(confirmedAmount));
                                sessionStore.setValue("CtryCode", countryCodeText.getText().toString());
                                sessionStore.setValue("Cus_MobileNo", mobileEdit.getText().toString());
                                sessionStore.setValue("Cus_EmailID", emailEdit.getText().toString());
                                String flightmeal = sessionStore.getValue("Mealarray");
                                JSONArray jsonArrMeal = new JSONArray(flightmeal);
                                String flightbagg = sessionStore.getValue("Baggagearray");
                                JSONArray jsonArrBagg = new JSONArray(flightbagg);
                                String mealCount = (new StringBuilder().append("").append(jsonArrMeal.length())).toString();
                                String baggageCount = (new StringBuilder().append("").append(jsonArrBagg.length())).toString();
                                if (jsonArrMeal.length() == 0 && jsonArrBagg.length() == 0) {
                                    Intent intent = new Intent(FlightPassenger.this, BookingPreview_new.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                                } else {
                                    Intent intent = new Intent(FlightPassenger.this, SSRScreen_new.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            countryCodeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCountryPicker();
                }
            });

            addAdultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The next adult number is the saved adult count plus one, e.g. two saved
                    // adults send "3".
                    JSONArray cursor = getAdultRows();
                    sessionStore.setValue("Editpassenge", "");
                    Intent intent = new Intent(FlightPassenger.this, FlightCreatePassenger.class);
                    intent.putExtra("clickpassenger", "ADT");
                    intent.putExtra("countpassenger", String.valueOf(cursor.length() + 1));
                    intent.putExtra("Infantref", "");
                    intent.putExtra("DOBMandatoryy", dobMandatory);
                    intent.putExtra("PassportMandatoryy", passportMandatory);
                    intent.putExtra("PanNumbermandatory", panMandatory);
                    intent.putExtra("IsSelected", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
            });

            addChildLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONArray cursor = getChildRows();
                    sessionStore.setValue("Editpassenge", "");
                    Intent intent = new Intent(FlightPassenger.this, FlightCreatePassenger.class);
                    intent.putExtra("clickpassenger", "CHD");
                    // Child numbers continue after all requested adults, e.g. 2 adults and 1 saved
                    // child send "4".
                    intent.putExtra("countpassenger", String.valueOf(adultCount + cursor.length() + 1));
                    intent.putExtra("Infantref", "");
                    intent.putExtra("DOBMandatoryy", dobMandatory);
                    intent.putExtra("PassportMandatoryy", passportMandatory);
                    intent.putExtra("PanNumbermandatory", panMandatory);
                    intent.putExtra("IsSelected", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
            });

            addInfantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONArray cursor = getInfantRows();
                    sessionStore.setValue("Editpassenge", "");
                    Intent intent = new Intent(FlightPassenger.this, FlightCreatePassenger.class);
                    intent.putExtra("clickpassenger", "INF");
                    // Infant numbers continue after all requested adults and children.
                    intent.putExtra("countpassenger", String.valueOf(adultCount + childCount + cursor.length() + 1));
                    // Reads only the first character of the "saved/requested" label, so "1/2"
                    // gives infant ref "2"; this tracks the count while fewer than ten infants are
                    // saved.
                    intent.putExtra("Infantref", String.valueOf(Integer.parseInt(String.valueOf(infantCountText.getText().toString().charAt(0))) + 1));
                    intent.putExtra("DOBMandatoryy", dobMandatory);
                    intent.putExtra("PassportMandatoryy", passportMandatory);
                    intent.putExtra("PanNumbermandatory", panMandatory);
                    intent.putExtra("IsSelected", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
            });

            JSONObject flightResponse = new JSONObject(searchResponse);
            JSONArray flightJsonArray = flightResponse.getJSONArray("_MFlights");
            String strAllowblockPNR = flightResponse.getString("AllowBlockPNR");
            strAllowblockPNR = strAllowblockPNR.toUpperCase(Locale.ROOT).trim();
            // Only "TRUE", after uppercasing and trimming, sets FlightUtils.isDomestic to true.
            if (strAllowblockPNR.equals("TRUE")) {
                FlightUtils.isDomestic = true;
            } else {
                FlightUtils.isDomestic = false;
            }
            sessionStore.setValue("AllowSeatMap", flightResponse.getString("AllowSeatMap"));
            sessionStore.setValue("_MFlights_details", flightJsonArray.toString());
            sessionStore.setValue("SegmentTyp", flightResponse.getString("SegmentType"));
            sessionStore.setValue("SelectedToken", flightResponse.getString("Token"));
            // collectCities must run here, before onCreate checks originCityNames, or the screen
            // reports no response.
            collectCities(flightJsonArray);
            parseFareResponse();

            travellersText.setText(sessionStore.getValue("PCount") + " Traveller(s)");
            originDateText.setText(FlightUtils.reformatDate(sessionStore.getValue("FromDate"), "EEE, dd MMM yyyy", "dd MMM yyyy"));
            // The three touch listeners copy the tapped row's fields into the "Edit..." session
            // keys and set "Editpassenge" to "T" for the create-passenger screen.
            adultRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(FlightPassenger.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                });

                @Override
                public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                    View child = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    // The gesture detector returns true only for a single tap-up, so scrolling
                    // does not copy anything.
                    if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
                        int position = view.getChildAdapterPosition(child);

                        sessionStore.setValue("Editpassenge", "T");
                        sessionStore.setValue("EditFirstName", adultFirstNames.get(position));
                        sessionStore.setValue("EditLastName", adultLastNames.get(position));
                        sessionStore.setValue("EditDOB", adultDobs.get(position));
                        sessionStore.setValue("EditGender", adultGenders.get(position));
                        sessionStore.setValue("EditPassportNo", adultPassportNos.get(position));
                        sessionStore.setValue("EditPanno", adultPanNos.get(position));
                        sessionStore.setValue("EditPaxAddFirstNameEdit", adultAddFirstNameEdits.get(position));
                        sessionStore.setValue("EditPaxAddFirstName", adultAddFirstNames.get(position));
                        sessionStore.setValue("EditPaxAddmidName", adultAddMidNames.get(position));
                        sessionStore.setValue("EditPaxAddLastName", adultAddLastNames.get(position));
                        sessionStore.setValue("EditProofType", adultProofTypes.get(position));
                        sessionStore.setValue("EditisPanVerified", adultPanVerified.get(position));
                        sessionStore.setValue("Editisparentpan", adultParentPan.get(position));
                        sessionStore.setValue("EditPassportExpiry", adultPassportExpiries.get(position));
                        sessionStore.setValue("Editnationality", adultNationalities.get(position));
                        sessionStore.setValue("Editissuecounty", adultIssueCountries.get(position));
                        sessionStore.setValue("Edittitle", adultTitles.get(position));
                    }
                    // Returning false lets the tap reach the row's own views, so the copy happens
                    // before the adapter's click handling.
                    return false;

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });

            childRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(FlightPassenger.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                });

                @Override
                public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                    View child = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
                        int position = view.getChildAdapterPosition(child);

                        sessionStore.setValue("Editpassenge", "T");
                        sessionStore.setValue("EditFirstName", childFirstNames.get(position));
                        sessionStore.setValue("EditLastName", childLastNames.get(position));
                        sessionStore.setValue("EditDOB", childDobs.get(position));
                        sessionStore.setValue("EditGender", childGenders.get(position));
                        sessionStore.setValue("EditPassportNo", childPassportNos.get(position));
                        sessionStore.setValue("EditPanno", childPanNos.get(position));
                        sessionStore.setValue("EditPaxAddFirstNameEdit", childAddFirstNameEdits.get(position));
                        sessionStore.setValue("EditPaxAddFirstName", childAddFirstNames.get(position));
                        sessionStore.setValue("EditPaxAddmidName", childAddMidNames.get(position));
                        sessionStore.setValue("EditPaxAddLastName", childAddLastNames.get(position));
                        sessionStore.setValue("EditProofType", childProofTypes.get(position));
                        sessionStore.setValue("EditisPanVerified", childPanVerified.get(position));
                        sessionStore.setValue("Editisparentpan", childParentPan.get(position));
                        sessionStore.setValue("EditPassportExpiry", childPassportExpiries.get(position));
                        sessionStore.setValue("Editnationality", childNationalities.get(position));
                        sessionStore.setValue("Editissuecounty", childIssueCountries.get(position));
                        sessionStore.setValue("Edittitle", childTitles.get(position));
                    }
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });

            infantRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(FlightPassenger.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                });

                @Override
                public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                    View child = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
                        int position = view.getChildAdapterPosition(child);

                        sessionStore.setValue("Editpassenge", "T");
                        sessionStore.setValue("EditFirstName", infantFirstNames.get(position));
                        sessionStore.setValue("EditLastName", infantLastNames.get(position));
                        sessionStore.setValue("EditDOB", infantDobs.get(position));
                        sessionStore.setValue("EditGender", infantGenders.get(position));
                        sessionStore.setValue("EditPassportNo", infantPassportNos.get(position));
                        sessionStore.setValue("EditPanno", infantPanNos.get(position));
                        sessionStore.setValue("EditPaxAddFirstNameEdit", infantAddFirstNameEdits.get(position));
                        sessionStore.setValue("EditPaxAddFirstName", infantAddFirstNames.get(position));
                        sessionStore.setValue("EditPaxAddmidName", infantAddMidNames.get(position));
                        sessionStore.setValue("EditPaxAddLastName", infantAddLastNames.get(position));
                        sessionStore.setValue("EditProofType", infantProofTypes.get(position));
                        sessionStore.setValue("EditisPanVerified", infantPanVerified.get(position));
                        sessionStore.setValue("Editisparentpan", infantParentPan.get(position));
                        sessionStore.setValue("EditPassportExpiry", infantPassportExpiries.get(position));
                        sessionStore.setValue("Editnationality", infantNationalities.get(position));
                        sessionStore.setValue("Editissuecounty", infantIssueCountries.get(position));
                        // Only the infant handler sets "adultref", taken from the tapped infant's
                        // InfantRef.
                        sessionStore.setValue("adultref", infantInfantRefs.get(position));
                        sessionStore.setValue("Edittitle", infantTitles.get(position));
                    }
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        } catch (Exception e) {
            // Exceptions here are dropped without logging or any message.
            new StringBuilder().append("--Exception--").append(e);
        }

        // Tapping these background areas only hides the soft keyboard.
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        lineaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        linLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        nameFormatLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent alink = new Intent(getApplicationContext(), AirlineNameFormat_new.class);
                startActivity(alink);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
    }

    /**
     * Appends a row with two equal-weight columns, label on the left and value on the right, in
     * the regular font with 5-pixel vertical padding.
     */
    public void addRegularRow(String keys, String values) {
        LinearLayout.LayoutParams textViewLeft;
        LinearLayout.LayoutParams textViewRight;
        LinearLayout linearLayout = bottomSheetView.findViewById(R.id.dyn_layout);
        TextView textViewKey = new TextView(this);
        TextView textViewValue = new TextView(this);
        textViewKey.setTextColor(getResources().getColor(R.color.black));
        textViewValue.setTextColor(getResources().getColor(R.color.black));
        final LinearLayout llh = new LinearLayout(this);
        llh.setOrientation(LinearLayout.HORIZONTAL);

        textViewLeft = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewLeft.weight = 1.0f;
        textViewLeft.gravity = Gravity.LEFT;

        textViewRight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewRight.weight = 1.0f;
        textViewRight.gravity = Gravity.RIGHT;

        textViewKey.setText(keys);
        textViewValue.setText(values);
        textViewKey.setGravity(Gravity.LEFT);
        textViewValue.setGravity(Gravity.RIGHT);
        Typeface type4 = androidx.core.content.res.ResourcesCompat.getFont(this, R.font.regular);
        textViewKey.setTypeface(type4);
        textViewValue.setTypeface(type4);
        textViewKey.setPadding(20, 5, 20, 5);
        textViewValue.setPadding(20, 5, 20, 5);
        textViewKey.setLayoutParams(textViewLeft);
        textViewValue.setLayoutParams(textViewRight);
        llh.addView(textViewKey);
        llh.addView(textViewValue);
        linearLayout.addView(llh);
    }

    /**
     * Same as addRegularRow but in the bold font with 10-pixel vertical padding, used for totals.
     */
    public void addBoldRow(String keys, String values) {
        LinearLayout.LayoutParams textViewLeft;
        LinearLayout.LayoutParams textViewRight;
        LinearLayout linearLayout = bottomSheetView.findViewById(R.id.dyn_layout);
        TextView textViewKey = new TextView(this);
        TextView textViewValue = new TextView(this);
        textViewKey.setTextColor(getResources().getColor(R.color.black));
        textViewValue.setTextColor(getResources().getColor(R.color.black));
        final LinearLayout llh = new LinearLayout(this);
        llh.setOrientation(LinearLayout.HORIZONTAL);

        textViewLeft = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewLeft.weight = 1.0f;
        textViewLeft.gravity = Gravity.LEFT;

        textViewRight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewRight.weight = 1.0f;
        textViewRight.gravity = Gravity.RIGHT;

        textViewKey.setText(keys);
        textViewValue.setText(values);
        textViewKey.setGravity(Gravity.LEFT);
        textViewValue.setGravity(Gravity.RIGHT);
        Typeface type4 = androidx.core.content.res.ResourcesCompat.getFont(this, R.font.bold);
        textViewKey.setTypeface(type4);
        textViewValue.setTypeface(type4);
        textViewKey.setPadding(20, 10, 20, 10);
        textViewValue.setPadding(20, 10, 20, 10);
        textViewKey.setLayoutParams(textViewLeft);
        textViewValue.setLayoutParams(textViewRight);
        llh.addView(textViewKey);
        llh.addView(textViewValue);
        linearLayout.addView(llh);
    }

    /**
     * Rebuilds the city code and terminal lists for every segment by looking up its origin and
     * destination in the lists filled by the city callbacks. It runs on CityLoadTask's worker
     * thread.
     */
    public void loadSegmentCodes() {
        try {
            originCityCodes.clear();
            originTerminals.clear();
            destCityCodes.clear();
            destTerminals.clear();
            JSONObject departInfo = new JSONObject(searchResponse);
            JSONArray segmentsArray = departInfo.getJSONArray("_MFlights");
            for (int i = 0; i < segmentsArray.length(); i++) {
                try {
                    JSONObject flightRowData = new JSONObject();
                    JSONObject flightObject = segmentsArray.getJSONObject(i);
                    String origin = flightObject.getString("Origin");
                    // The looked-up value is split on "~": the first part is the city code and the
                    // second the terminal text.
                    String codePair = FlightUtils.lookupCodePair(origin, cityCodes, citySearchNames, cityNames);
                    String[] cityCodeTerminalPairArray = codePair.split("~");
                    String originCityCode = cityCodeTerminalPairArray[0];
                    String originCityTerminal = cityCodeTerminalPairArray[1];
                    String destination = flightObject.getString("Destination");
                    String destCodePair = FlightUtils.lookupCodePair(destination, cityCodes, citySearchNames, cityNames);
                    String[] destCityCodeTerminalPairArray = destCodePair.split("~");
                    String destCityCode = destCityCodeTerminalPairArray[0];
                    String destCityTerminal = destCityCodeTerminalPairArray[1];
                    // Appended only after both lookups succeed, so a failing segment is skipped
                    // and later segments move down one index.
                    originCityCodes.add(originCityCode);
                    originTerminals.add(originCityTerminal);
                    destCityCodes.add(destCityCode);
                    destTerminals.add(destCityTerminal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog("No response from server", FlightPassenger.this);
        }
    }

    /**
     * Appends one centred line in the medium font, used as a passenger-type heading in the
     * breakdown.
     */
    public void addSectionHeader(String key) {
        LinearLayout.LayoutParams textViewLeft;
        LinearLayout linearLayout = bottomSheetView.findViewById(R.id.dyn_layout);
        TextView textViewKey = new TextView(this);
        textViewKey.setTextColor(getResources().getColor(R.color.black));
        final LinearLayout llh = new LinearLayout(this);
        llh.setOrientation(LinearLayout.HORIZONTAL);

        textViewLeft = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewLeft.gravity = Gravity.CENTER;

        textViewKey.setText(key);
        textViewKey.setGravity(Gravity.CENTER);
        Typeface type4 = androidx.core.content.res.ResourcesCompat.getFont(this, R.font.medium);
        textViewKey.setTypeface(type4);
        textViewKey.setPadding(20, 10, 20, 10);
        textViewKey.setLayoutParams(textViewLeft);
        llh.addView(textViewKey);
        linearLayout.addView(llh);
    }

    /**
     * Appends a full-width line one pixel high in grey to separate breakdown sections.
     */
    public void addDivider() {
        LinearLayout linearLayout = bottomSheetView.findViewById(R.id.dyn_layout);
        final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View vi = new View(this);
        vi.setLayoutParams(lparams);
        vi.setBackgroundColor(Color.parseColor("#B3B3B3"));
        vi.setPadding(20, 10, 20, 10);
        linearLayout.addView(vi);
    }

    /**
     * Publishes the city lists as their list text form, e.g. "[X, Y]", both to static FlightUtils
     * fields and to session keys for later screens.
     */
    public void storeCityLists() {
        FlightUtils.originCityName = originCityNames.toString();
        FlightUtils.destinationCityName = destCityNames.toString();
        FlightUtils.originCityCode = originCityCodes.toString();
        FlightUtils.originTerminal = originTerminals.toString();
        FlightUtils.destinationCityCode = destCityCodes.toString();
        FlightUtils.destinationTerminal = destTerminals.toString();
        sessionStore.setValue("AIR_CITY_CODE_ORG_NAME", originCityNames.toString());
        sessionStore.setValue("AIR_CITY_CODE_DEST_NAME", destCityNames.toString());
        sessionStore.setValue("AIR_CITY_CODE_ORG", originCityCodes.toString());
        sessionStore.setValue("AIR_CITY_TERMINAL_ORG", originTerminals.toString());
        sessionStore.setValue("AIR_CITY_CODE_DEST", destCityCodes.toString());
        sessionStore.setValue("AIR_CITY_TERMINAL_DEST", destTerminals.toString());
    }

    /**
     * Binds the main layout's views, reads the search response, trip and sector type and the three
     * request counts, and creates the passenger tables. Detail and continue controls start
     * disabled until showResults enables them.
     */
    public void initViews() {
        searchResponse = sessionStore.getValue("SelectResonce");
        tripType = sessionStore.getValue("TripType");
        sectorType = sessionStore.getValue("SectorChk");
        amountIcon = findViewById(R.id.imgamount);
        infoIcon = findViewById(R.id.imginfo);
        com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.loadingwhite).into(amountIcon);
        passengerDetailsLayout = findViewById(R.id.view_details);
        fareAmountText = findViewById(R.id.txt_fare_amount);
        adultCard = findViewById(R.id.crd_psg_adult);
        childCard = findViewById(R.id.crd_psg_CHILD);
        infantCard = findViewById(R.id.crd_psg_Infant);
        viewDetailsLayout = findViewById(R.id.lin_view_details);
        viewDetailsLayout.setEnabled(false);
        passengerDetailsLayout.setEnabled(false);
        backLayout = findViewById(R.id.lin_back);
        continueButton = findViewById(R.id.but_continue);
        continueButton.setEnabled(false);
        countryCodeLayout = findViewById(R.id.lin_txt_code);
        countryCodeText = findViewById(R.id.txt_code);
        addAdultLayout = findViewById(R.id.lin_add_adult);
        addChildLayout = findViewById(R.id.lin_add_child);
        adultCountText = findViewById(R.id.txt_adult_count);
        childCountText = findViewById(R.id.txt_child_count);
        infantCountText = findViewById(R.id.txt_inf_count);
        mobileEdit = findViewById(R.id.edt_mobileno);
        emailEdit = findViewById(R.id.edt_email);
        adultRecycler = findViewById(R.id.recyc_adult);
        getPassengerButton = findViewById(R.id.but_GetPassenger);
        clearButton = findViewById(R.id.but_Clear);
        nameFormatLink = findViewById(R.id.nameformat);
        adultRequestCount = sessionStore.getValue("Rq_adultcount");
        childRequestCount = sessionStore.getValue("Rq_childcount");
        infantRequestCount = sessionStore.getValue("Rq_infantcount");
        // A non-numeric count here throws out of onCreate.
        adultCount = Integer.parseInt(adultRequestCount);
        childCount = Integer.parseInt(childRequestCount);
        infantCount = Integer.parseInt(infantRequestCount);
        adultPassengers = new ArrayList<>();
        adultLayoutManager = new LinearLayoutManager(this);
        adultRecycler.setLayoutManager(adultLayoutManager);
        childRecycler = findViewById(R.id.recyc_CHILD);
        childPassengers = new ArrayList<>();
        childLayoutManager = new LinearLayoutManager(this);
        childRecycler.setLayoutManager(childLayoutManager);
        infantRecycler = findViewById(R.id.recyc_Infant);
        infantPassengers = new ArrayList<>();
        infantLayoutManager = new LinearLayoutManager(this);
        infantRecycler.setLayoutManager(infantLayoutManager);
        // Tables are created here so onResume can refresh and read them on first display.
        dbHelper.createAdultTable();
        dbHelper.createChildTable();
        dbHelper.createInfantTable();
        originText = findViewById(R.id.txt_org);
        destinationText = findViewById(R.id.txt_des);
        travellersText = findViewById(R.id.txt_travellers);
        addAdultCard = findViewById(R.id.Card_add_adult);
        addInfantLayout = findViewById(R.id.lin_add_infant);
        addChildCard = findViewById(R.id.Card_add_CHILD);
        addInfantCard = findViewById(R.id.Card_add_Infant);
        originDateText = findViewById(R.id.txt_org_date);
        horiImage = findViewById(R.id.img_hori);
        lineImage = findViewById(R.id.img_line);
        detailLayout = findViewById(R.id.lindetail);
        detailsLayout = findViewById(R.id.lindetails);
        lineaLayout = findViewById(R.id.Linea);
        linLayout = findViewById(R.id.Lin);
        adultCard.setVisibility(View.GONE);
        childCard.setVisibility(View.GONE);
        infantCard.setVisibility(View.GONE);
        amountIcon.setVisibility(View.VISIBLE);
        fareAmountText.setVisibility(View.GONE);
        infoIcon.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the email matches emailRegex, the mobile field is non-empty and the
     * saved passenger total equals the requested total; otherwise it shows a toast with the first
     * failed check and returns false.
     */
    public boolean validateContact() {
        int countt = adultSlots + childSlots + infantSlots;
        JSONArray cursorData = getAdultRows();
        JSONArray childData = getChildRows();
        JSONArray infantData = getInfantRows();
        int addingcount = cursorData.length() + childData.length() + infantData.length();
        String strMessage = "";
        // Both fields empty gives the generic message; after that the email is checked first, then
        // the mobile, so both are required in the end.
        if (mobileEdit.getText().toString().trim().equals("") && emailEdit.getText().toString().trim().equals("")) {
            strMessage = "Please enter contact number or emailid";
        } else {
            if (emailEdit.getText().toString().trim().equals("") || !emailEdit.getText().toString().trim().matches(emailRegex)) {
                strMessage = "Please enter your valid emailid";
            } else if (mobileEdit.getText().toString().trim().equals("")) {
                strMessage = "Please enter your valid mobile number";
            } else if (countt == addingcount) {
                return true;
            } else {
                strMessage = "Please create passenger";
            }
        }
        showToast(strMessage);
        return false;
    }

    /**
     * Runs on the UI thread after CityLoadTask: publishes the city lists, sets route labels, opens
     * the flight-details sheet and enables the controls. Any exception shows the error dialog,
     * which leaves the screen.
     */
    public void showResults() {
        try {
            originText.setVisibility(View.VISIBLE);
            lineImage.setVisibility(View.VISIBLE);
            destinationText.setVisibility(View.VISIBLE);
            storeCityLists();
            updateRouteLabels();
            JSONObject flightResponse = new JSONObject(searchResponse);
            JSONArray fj = flightResponse.getJSONArray("_MFlights");
            showFlightDetails(fj, sessionStore.getValue("depjouney"), sessionStore.getValue("retjouney"));
            viewDetailsLayout.setEnabled(true);
            continueButton.setEnabled(true);
            passengerDetailsLayout.setEnabled(true);
            ticketingStatus = sharedPrefs.getString("Ticketing", null);
            // A Ticketing value containing "N" keeps continue disabled; a missing value throws and
            // shows the error dialog.
            if (ticketingStatus.contains("N") || ticketingStatus.equals("N")) {
                continueButton.setEnabled(false);
                showToast("Booking blocked for your TerminalID");
            } else {
                continueButton.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog("No response from server", FlightPassenger.this);
        }
    }

    /**
     * Shows a searchable country list in the shared popup and writes the tapped country's dial
     * code into countryCodeText. The full list loads at first; typing three or more characters
     * filters by name, clearing the field restores the full list, and one or two characters leave
     * the list unchanged.
     */
    public void showCountryPicker() {
        try {
            countryNames = new ArrayList<>();
            dialCodes = new ArrayList<>();
            countryCodes = new ArrayList<>();
            countryNames.clear();
            dialCodes.clear();
            countryCodes.clear();
            popupDialog.setContentView(R.layout.popup_countrycode);
            popupDialog.setCancelable(true);
            EditText searchEdit = popupDialog.findViewById(R.id.edt_search);
            RecyclerView recycle = popupDialog.findViewById(R.id.recyle);
            LinearLayout back = popupDialog.findViewById(R.id.lin_close);
            RecyclerView.Adapter[] countryAdapter = new RecyclerView.Adapter[1];
            recycle.setHasFixedSize(true);
            recycle.setLayoutManager(new LinearLayoutManager(this));
            recycle.setFocusable(false);
            recycle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            List<CountryItem> countryItems = new ArrayList<>();
            // The country list comes from FlightUtils.loadCountryCodes as JSON text with "name",
            // "dial_code" and "code" keys.
            JSONArray jsonArray = new JSONArray(FlightUtils.loadCountryCodes(this));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Matching is a case-insensitive substring test on the trimmed query.
                    if (s.length() >= 3) {
                        countryItems.clear();
                        countryNames.clear();
                        dialCodes.clear();
                        countryCodes.clear();
                        for (int idx = 0; idx < jsonArray.length(); idx++) {
                            CountryItem countryItem = new CountryItem();
                            try {
                                JSONObject jo = jsonArray.getJSONObject(idx);
                                String str_a = searchEdit.getText().toString().trim().toLowerCase();
                                String search_country_name = jo.getString("name").toString().trim().toLowerCase();
                                if (search_country_name.contains(str_a)) {
                                    countryItem.setName(jo.getString("name"));
                                    countryItem.setDialCode(jo.getString("dial_code"));
                                    countryItem.setCode(jo.getString("code"));
                                    countryNames.add(jo.getString("name"));
                                    dialCodes.add(jo.getString("dial_code"));
                                    countryCodes.add(jo.getString("code"));
                                    countryItems.add(countryItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The parallel lists are rebuilt together with the adapter so
                        // dialCodes.get(position) matches the visible row.
                        countryAdapter[0] = new CountryCodeAdapter(countryItems, FlightPassenger.this);
                        recycle.setAdapter(countryAdapter[0]);
                    } else if (s.length() == 0) {
                        countryItems.clear();
                        countryNames.clear();
                        dialCodes.clear();
                        countryCodes.clear();
                        for (int idx = 0; idx < jsonArray.length(); idx++) {
                            CountryItem countryItem = new CountryItem();
                            try {
                                JSONObject jo = jsonArray.getJSONObject(idx);
                                String country = jo.getString("name");
                                String dialCode = jo.getString("dial_code");
                                String code = jo.getString("code");
                                countryItem.setName(country);
                                countryItem.setDialCode(dialCode);
                                countryItem.setCode(code);
                                countryNames.add(country);
                                dialCodes.add(dialCode);
                                countryCodes.add(code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            countryItems.add(countryItem);
                        }
                        countryAdapter[0] = new CountryCodeAdapter(countryItems, FlightPassenger.this);
                        recycle.setAdapter(countryAdapter[0]);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                CountryItem countryItem = new CountryItem();
                try {
                    JSONObject jo = jsonArray.getJSONObject(idx);
                    String country = jo.getString("name");
                    String dialCode = jo.getString("dial_code");
                    String code = jo.getString("code");
                    countryItem.setName(country);
                    countryItem.setDialCode(dialCode);
                    countryItem.setCode(code);
                    countryNames.add(country);
                    dialCodes.add(dialCode);
                    countryCodes.add(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                countryItems.add(countryItem);
            }
            countryAdapter[0] = new CountryCodeAdapter(countryItems, this);
            recycle.setAdapter(countryAdapter[0]);
            recycle.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(FlightPassenger.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }

                });

                @Override
                public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                    View child = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    // A single tap selects; the dial code of that row is written and the popup
                    // closes.
                    if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
                        int position = view.getChildAdapterPosition(child);
                        countryCodeText.setText(dialCodes.get(position));
                        popupDialog.dismiss();
                    }
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every adult parallel list, refills them from the rows in order and installs a new
     * PassengerAdapter over them. A row missing any expected key throws, leaving the lists filled
     * up to that row and the old adapter in place.
     */
    public void populateAdults(JSONArray jArray) {
        adultPassengers = new ArrayList<>();
        adultFirstNames.clear();
        adultLastNames.clear();
        adultDobs.clear();
        adultGenders.clear();
        adultPassportNos.clear();
        adultPanNos.clear();
        adultAddFirstNameEdits.clear();
        adultAddFirstNames.clear();
        adultAddMidNames.clear();
        adultAddLastNames.clear();
        adultProofTypes.clear();
        adultPanVerified.clear();
        adultParentPan.clear();
        adultPassportExpiries.clear();
        adultNationalities.clear();
        adultIssueCountries.clear();
        adultPaxRefs.clear();
        adultTitles.clear();
        adultPaxTypes.clear();
        adultSelected.clear();
        adultInfantRefs.clear();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                BookingPreviewItem bookingPreviewItem = new BookingPreviewItem();
                JSONObject object = jArray.getJSONObject(i);
                bookingPreviewItem.setFirstName(object.getString("FirstName"));
                bookingPreviewItem.setLastName(object.getString("LastName"));
                bookingPreviewItem.setAge(object.getString("Age"));
                bookingPreviewItem.setDob(object.getString("DOB"));
                bookingPreviewItem.setGender(object.getString("Gender"));
                bookingPreviewItem.setPaxType(object.getString("PaxType"));
                bookingPreviewItem.setPassportNo(object.getString("PassportNo"));
                bookingPreviewItem.setPassportExpiry(object.getString("PassportExpiry"));
                bookingPreviewItem.setPlaceOfBirth(object.getString("PlaceOfBirth"));
                bookingPreviewItem.setInfantRef(object.getString("InfantRef"));
                bookingPreviewItem.setIsSelected(object.getString("IsSelected"));
                bookingPreviewItem.setTitle(object.getString("Title"));
                adultPaxRefs.add(object.getString("PaxRefNumber"));
                adultPassengers.add(bookingPreviewItem);
                adultInfantRefs.add(object.getString("InfantRef"));
                adultFirstNames.add(object.getString("FirstName"));
                adultLastNames.add(object.getString("LastName"));
                adultDobs.add(object.getString("DOB"));
                adultGenders.add(object.getString("Gender"));
                adultPassportNos.add(object.getString("PassportNo"));
                adultPanNos.add(object.getString("PanNumber"));
                adultAddFirstNameEdits.add(object.getString("PaxAddFirstNameEdit"));
                adultAddFirstNames.add(object.getString("PaxAddFirstName"));
                adultAddMidNames.add(object.getString("PaxAddmidName"));
                adultAddLastNames.add(object.getString("PaxAddLastName"));
                adultProofTypes.add(object.getString("ProofType"));
                adultPanVerified.add(object.getString("isPanVerified"));
                adultParentPan.add(object.getString("isparentpan"));
                adultPassportExpiries.add(object.getString("PassportExpiry"));
                // The nationality list is filled from the PlaceOfBirth column.
                adultNationalities.add(object.getString("PlaceOfBirth"));
                adultIssueCountries.add(object.getString("IssuedContry"));
                adultTitles.add(object.getString("Title"));
                adultPaxTypes.add(object.getString("PaxType"));
                adultSelected.add(object.getString("IsSelected"));
            }
            PassengerAdapter passengerAdapter = new PassengerAdapter(adultPassengers, adultFirstNames, adultLastNames, adultDobs,
                    adultGenders, adultPassportNos, adultPanNos, adultAddFirstNames, adultAddMidNames, adultAddLastNames, adultPassportExpiries, adultNationalities, adultIssueCountries, adultPaxRefs, adultTitles, adultPaxTypes, adultSelected, this, adultInfantRefs);
            adultAdapter = passengerAdapter;
            adultRecycler.setAdapter(passengerAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as populateAdults for child rows; the child lists are cleared and refilled in step and
     * a new adapter is installed.
     */
    public void populateChildren(JSONArray jArray) {
        childPassengers = new ArrayList<>();
        childFirstNames.clear();
        childLastNames.clear();
        childDobs.clear();
        childGenders.clear();
        childPassportNos.clear();
        childPanNos.clear();
        childAddFirstNameEdits.clear();
        childAddFirstNames.clear();
        childAddMidNames.clear();
        childAddLastNames.clear();
        childProofTypes.clear();
        childPanVerified.clear();
        childParentPan.clear();
        childPassportExpiries.clear();
        childNationalities.clear();
        childIssueCountries.clear();
        childPaxRefs.clear();
        childTitles.clear();
        childPaxTypes.clear();
        childSelected.clear();
        childInfantRefs.clear();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                BookingPreviewItem bookingPreviewItem = new BookingPreviewItem();
                JSONObject object = jArray.getJSONObject(i);
                bookingPreviewItem.setFirstName(object.getString("FirstName"));
                bookingPreviewItem.setLastName(object.getString("LastName"));
                bookingPreviewItem.setAge(object.getString("Age"));
                bookingPreviewItem.setDob(object.getString("DOB"));
                bookingPreviewItem.setGender(object.getString("Gender"));
                bookingPreviewItem.setPaxType(object.getString("PaxType"));
                bookingPreviewItem.setPassportNo(object.getString("PassportNo"));
                bookingPreviewItem.setPassportExpiry(object.getString("PassportExpiry"));
                bookingPreviewItem.setPlaceOfBirth(object.getString("PlaceOfBirth"));
                bookingPreviewItem.setInfantRef(object.getString("InfantRef"));
                bookingPreviewItem.setIsSelected(object.getString("IsSelected"));
                bookingPreviewItem.setTitle(object.getString("Title"));
                childPassengers.add(bookingPreviewItem);
                childInfantRefs.add(object.getString("InfantRef"));
                childFirstNames.add(object.getString("FirstName"));
                childLastNames.add(object.getString("LastName"));
                childDobs.add(object.getString("DOB"));
                childGenders.add(object.getString("Gender"));
                childPassportNos.add(object.getString("PassportNo"));
                childPanNos.add(object.getString("PanNumber"));
                childAddFirstNameEdits.add(object.getString("PaxAddFirstNameEdit"));
                childAddFirstNames.add(object.getString("PaxAddFirstName"));
                childAddMidNames.add(object.getString("PaxAddmidName"));
                childAddLastNames.add(object.getString("PaxAddLastName"));
                childProofTypes.add(object.getString("ProofType"));
                childPanVerified.add(object.getString("isPanVerified"));
                childParentPan.add(object.getString("isparentpan"));
                childPassportExpiries.add(object.getString("PassportExpiry"));
                childNationalities.add(object.getString("PlaceOfBirth"));
                childIssueCountries.add(object.getString("IssuedContry"));
                childTitles.add(object.getString("Title"));
                childPaxRefs.add(object.getString("PaxRefNumber"));
                childPaxTypes.add(object.getString("PaxType"));
                childSelected.add(object.getString("IsSelected"));
            }
            PassengerAdapter passengerAdapter = new PassengerAdapter(childPassengers, childFirstNames, childLastNames,
                    childDobs, childGenders, childPassportNos, childPanNos, childAddFirstNames, childAddMidNames, childAddLastNames, childPassportExpiries, childNationalities, childIssueCountries, childPaxRefs, childTitles, childPaxTypes,
                    childSelected, this, childInfantRefs);
            childAdapter = passengerAdapter;
            childRecycler.setAdapter(passengerAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as populateAdults for infant rows, including the InfantRef values later read by the
     * infant tap handler.
     */
    public void populateInfants(JSONArray jArray) {
        infantPassengers = new ArrayList<>();
        infantFirstNames.clear();
        infantLastNames.clear();
        infantDobs.clear();
        infantGenders.clear();
        infantPassportNos.clear();
        infantPanNos.clear();
        infantAddFirstNameEdits.clear();
        infantAddFirstNames.clear();
        infantAddMidNames.clear();
        infantAddLastNames.clear();
        infantProofTypes.clear();
        infantPanVerified.clear();
        infantParentPan.clear();
        infantPassportExpiries.clear();
        infantNationalities.clear();
        infantIssueCountries.clear();
        infantInfantRefs.clear();
        infantPaxRefs.clear();
        infantTitles.clear();
        infantPaxTypes.clear();
        infantSelected.clear();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                BookingPreviewItem bookingPreviewItem = new BookingPreviewItem();
                JSONObject object = jArray.getJSONObject(i);
                bookingPreviewItem.setFirstName(object.getString("FirstName"));
                bookingPreviewItem.setLastName(object.getString("LastName"));
                bookingPreviewItem.setAge(object.getString("Age"));
                bookingPreviewItem.setDob(object.getString("DOB"));
                bookingPreviewItem.setGender(object.getString("Gender"));
                bookingPreviewItem.setPaxType(object.getString("PaxType"));
                bookingPreviewItem.setPassportNo(object.getString("PassportNo"));
                bookingPreviewItem.setPassportExpiry(object.getString("PassportExpiry"));
                bookingPreviewItem.setPlaceOfBirth(object.getString("PlaceOfBirth"));
                bookingPreviewItem.setInfantRef(object.getString("InfantRef"));
                bookingPreviewItem.setIsSelected(object.getString("IsSelected"));
                bookingPreviewItem.setTitle(object.getString("Title"));
                infantPassengers.add(bookingPreviewItem);
                infantInfantRefs.add(object.getString("InfantRef"));
                infantFirstNames.add(object.getString("FirstName"));
                infantLastNames.add(object.getString("LastName"));
                infantDobs.add(object.getString("DOB"));
                infantGenders.add(object.getString("Gender"));
                infantPassportNos.add(object.getString("PassportNo"));
                infantPanNos.add(object.getString("PanNumber"));
                infantAddFirstNameEdits.add(object.getString("PaxAddFirstNameEdit"));
                infantAddFirstNames.add(object.getString("PaxAddFirstName"));
                infantAddMidNames.add(object.getString("PaxAddmidName"));
                infantAddLastNames.add(object.getString("PaxAddLastName"));
                infantProofTypes.add(object.getString("ProofType"));
                infantPanVerified.add(object.getString("isPanVerified"));
                infantParentPan.add(object.getString("isparentpan"));
                infantPassportExpiries.add(object.getString("PassportExpiry"));
                infantNationalities.add(object.getString("PlaceOfBirth"));
                infantIssueCountries.add(object.getString("IssuedContry"));
                infantTitles.add(object.getString("Title"));
                infantPaxRefs.add(object.getString("PaxRefNumber"));
                infantPaxTypes.add(object.getString("PaxType"));
                infantSelected.add(object.getString("IsSelected"));
            }
            PassengerAdapter passengerAdapter = new PassengerAdapter(infantPassengers, infantFirstNames, infantLastNames,
                    infantDobs, infantGenders, infantPassportNos, infantPanNos, infantAddFirstNames, infantAddMidNames, infantAddLastNames, infantPassportExpiries, infantNationalities, infantIssueCountries, infantPaxRefs, infantTitles, infantPaxTypes,
                    infantSelected, this, infantInfantRefs);
            infantAdapter = passengerAdapter;
            infantRecycler.setAdapter(passengerAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the child and infant sections, hides a section whose requested count is "0", sets the
     * initial "0/N" labels and stores the requested counts as slots for validateContact.
     */
    public void initPassengerCounts() {
        childLayout = findViewById(R.id.lin_chd);
        infantLayout = findViewById(R.id.lin_inf);
        String strAdult = sessionStore.getValue("Rq_adultcount");
        String strChild = sessionStore.getValue("Rq_childcount");
        String strInfant = sessionStore.getValue("Rq_infantcount");
        if (strChild.equals("0")) {
            childLayout.setVisibility(View.GONE);
            childVisible = false;
        }
        if (strInfant.equals("0")) {
            infantLayout.setVisibility(View.GONE);
            infantVisible = false;
        }
        String initialAdultCount = "0/" + strAdult;
        String initialChildCount = "0/" + strChild;
        String initialInfantCount = "0/" + strInfant;
        adultCountText.setText(initialAdultCount);
        childCountText.setText(initialChildCount);
        infantCountText.setText(initialInfantCount);
        adultSlots = Integer.parseInt(strAdult);
        childSlots = Integer.parseInt(strChild);
        infantSlots = Integer.parseInt(strInfant);
    }

    /**
     * Shows the shared popup with only the confirm button visible; confirming closes it and opens
     * the GST details screen. The popup cannot be dismissed by tapping outside.
     */
    public void showGstPopup(String text, String header) {
        try {
            popupDialog.setContentView(R.layout.activity_popup_alert);
            popupDialog.setCancelable(false);
            Button btnSend = popupDialog.findViewById(R.id.but_Send);
            Button btnCancel = popupDialog.findViewById(R.id.but_CANCEL);
            TextView t = popupDialog.findViewById(R.id.Number);
            TextView txtHeader = popupDialog.findViewById(R.id.popup_header);
            txtHeader.setText(header);
            txtHeader.setTypeface(robotoMediumFont);
            btnCancel.setVisibility(View.INVISIBLE);
            t.setText(text);
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    Intent gst = new Intent(FlightPassenger.this, GSTDetails_new.class);
                    startActivity(gst);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared popup with a heading and message; only the confirm button is visible, and
     * it just closes the popup.
     */
    public void showInfoPopup(String text, String header) {
        try {
            popupDialog.setContentView(R.layout.activity_popup_alert);
            popupDialog.setCancelable(false);
            Button btnSend = popupDialog.findViewById(R.id.but_Send);
            Button btnCancel = popupDialog.findViewById(R.id.but_CANCEL);
            TextView t = popupDialog.findViewById(R.id.Number);
            TextView txtHeader = popupDialog.findViewById(R.id.popup_header);
            t.setText(text);
            txtHeader.setText(header);
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            btnCancel.setVisibility(View.INVISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new flight-details bottom sheet for the given segments: class label, route, stops,
     * per-segment cards with terminals and layovers, GST card, fare-rule link and fare breakdown
     * area, then starts FareCalcTask and shows the sheet. It relies on the city code and terminal
     * lists having an entry for every segment.
     */
    public void showFlightDetails(final JSONArray flightArray, String departJouney, String returnJouney) {
        try {
            sheetEntries.clear();
            final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(FlightPassenger.this);
            bottomSheetView = LayoutInflater.from(getApplicationContext())
                    .inflate(
                            R.layout.fragment_bottom_flightdetails_psg,
                            (ViewGroup) findViewById(R.id.bottomSheetContainer)
                    );
            bottomSheetDialog.getBehavior().setState(3);
            Button btnDone = bottomSheetView.findViewById(R.id.but_done);
            bottomFareText = bottomSheetView.findViewById(R.id.txt_bot_fare);
            bottomAmountIcon = bottomSheetView.findViewById(R.id.imgamount);
            bottomInfoIcon = bottomSheetView.findViewById(R.id.imginfo);
            com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.loadingwhite).into(bottomAmountIcon);
            // If a total is already known the amount shows at once instead of the loading image.
            if (!grossFareAmount.equals("")) {
                bottomAmountIcon.setVisibility(View.GONE);
                bottomInfoIcon.setVisibility(View.VISIBLE);
                bottomFareText.setVisibility(View.VISIBLE);
                bottomFareText.setText(grossFareAmount);
            }
            TextView tvClose = bottomSheetView.findViewById(R.id.txt_close);
            TextView tvFareIdTitle = bottomSheetView.findViewById(R.id.fareidtitle);
            TextView tvFareRule = bottomSheetView.findViewById(R.id.farerule);
            LinearLayout detailsLayout = bottomSheetView.findViewById(R.id.view_details);
            ImageView imgArrow = bottomSheetView.findViewById(R.id.img_trp_arrow);
            LinearLayout linCity = bottomSheetView.findViewById(R.id.lin_city2);
            TextView txtCityOrg1 = bottomSheetView.findViewById(R.id.txt_org1);
            TextView txtCityDes1 = bottomSheetView.findViewById(R.id.txt_des1);
            // A cached locale other than "T" is reset to "" and the second route line is hidden;
            // "T" keeps the second line visible.
            if (FlightUtils.cachedLocale.equals("T") == false) {
                FlightUtils.cachedLocale = "";
                if (tripType.equals("R")) {
                    imgArrow.setBackgroundResource(R.drawable.ic_two_arrows_pointing);
                }
                linCity.setVisibility(View.GONE);
            } else {
                linCity.setVisibility(View.VISIBLE);
                FlightUtils.cachedLocale = "T";
            }
            TextView economyTxt = bottomSheetView.findViewById(R.id.txt_Economy);
            CardView gst_bottom_card = bottomSheetView.findViewById(R.id.cardgstdetails);
            if (show_gst == true) {
                gst_bottom_card.setVisibility(View.VISIBLE);
            } else {
                gst_bottom_card.setVisibility(View.GONE);
            }
            gst_bottom_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gstDetails = new Intent(FlightPassenger.this, GSTDetails_new.class);
                    startActivity(gstDetails);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
            });
            bottomImageLayout1 = bottomSheetView.findViewById(R.id.lin_img);
            bottomImageLayout2 = bottomSheetView.findViewById(R.id.lin_img1);
            bottomHoriImage1 = bottomSheetView.findViewById(R.id.img_horii);
            bottomHoriImage2 = bottomSheetView.findViewById(R.id.img_horiii);
            com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(bottomHoriImage1);
            com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(bottomHoriImage2);
            bottomImageLayout1.setVisibility(View.VISIBLE);
            bottomImageLayout2.setVisibility(View.VISIBLE);
            String cl = sessionStore.getValue("psgclass");
            // Class code "E", "B" and "F" get their names; any other value is shown as Premium
            // Economy.
            if (cl.equals("E")) {
                economyTxt.setText("Economy");
            } else if (cl.equals("B")) {
                economyTxt.setText("Business");
            } else if (cl.equals("F")) {
                economyTxt.setText("First Class");
            } else {
                economyTxt.setText("Premium Economy");
            }
            if (fareAmountText.getText().toString().equals("")) {
                amountIcon.setVisibility(View.VISIBLE);
                fareAmountText.setVisibility(View.GONE);
                infoIcon.setVisibility(View.GONE);
            }
            final NestedScrollView coll = (NestedScrollView) bottomSheetView.findViewById(R.id.coll);
            coll.post(new Runnable() {
                @Override
                public void run() {
                    coll.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            });
            detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sessionStore.setValue("flightpassenger", "T");
                    PassengerDetailsDialog passengerDetailsDialog = new PassengerDetailsDialog();
                    passengerDetailsDialog.show(getSupportFragmentManager(), passengerDetailsDialog.getTag());
                    passengerDetailsDialog.setCancelable(true);
                }
            });
            RecyclerView recyclerView;
            recyclerView = bottomSheetView.findViewById(R.id.recyclerViewflyinfo);
            List<FlightItem> message = new ArrayList<>();
            adultLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(adultLayoutManager);
            TextView firstTxtOrg = bottomSheetView.findViewById(R.id.txt_org);
            TextView firstTxtDes = bottomSheetView.findViewById(R.id.txt_des);
            TextView txtStartTime = bottomSheetView.findViewById(R.id.txt_fly_time);
            TextView numStops = bottomSheetView.findViewById(R.id.txt_Stop);
            // The cached value is list text; brackets are stripped and it is split on ",", and
            // entry i is used for segment i, so there must be at least as many entries as
            // segments.
            String cacheD = FlightUtils.cachedDeviceId.replace("[", "").replace("]", "");
            List<String> items = new ArrayList<>(Arrays.asList(cacheD.split(",")));
            for (int i = 0; i < flightArray.length(); i++) {
                FlightItem flightItem = new FlightItem();
                JSONObject flightObject = flightArray.getJSONObject(i);
                flightItem.setDepartJourney(departJouney);
                flightItem.setReturnJourney(returnJouney);
                flightItem.setAirlineCode(FlightUtils.extractParenthesized(flightObject.getString("AirlineName")));
                flightItem.setAirlineName(flightObject.getString("AirlineName"));
                flightItem.setFlightNumber(flightObject.getString("FlightNumber"));
                flightItem.setBaggage(flightObject.getString("Baggage"));
                flightItem.setAvailableSeats(flightObject.getString("AvailSeat"));
                flightItem.setRefundable(flightObject.getString("Refundable"));
                String fareCode = flightObject.getString("FareBasisCode");
                if (fareCode.isEmpty()) {
                    flightItem.setFareBasisCode("F Code : N/A");
                } else {
                    flightItem.setFareBasisCode("F Code : " + fareCode);
                }
                if (i == 0) {
                    String resRefbldl = flightObject.getString("Refundable");
                    resRefbldl = resRefbldl.toUpperCase(Locale.ROOT);
                    if (resRefbldl.equals("TRUE")) {
                        sessionStore.setValue("partial", "T");
                    } else if (resRefbldl.equals("FALSE")) {
                        sessionStore.setValue("partial", "F");
                    } else {
                        sessionStore.setValue("partial", "");
                    }
                }
                flightItem.setDestination(flightObject.getString("Destination"));
                flightItem.setFlyingTime(flightObject.getString("FlyingTime"));
                flightItem.setSegmentDetail(items.get(i));
                flightItem.setOrigin(flightObject.getString("Origin"));
                flightItem.setOriginCityCode(originCityCodes.get(i));
                flightItem.setDestinationCityCode(destCityCodes.get(i));
                // The terminal is the text after the last "-": "X-2" gives "2", and a value
                // without "-" is kept whole.
                String originTerm = originTerminals.get(i);
                int indexOrig = originTerm.lastIndexOf("-");
                String originTerminal = originTerm.substring(indexOrig + 1);
                flightItem.setOriginTerminal(originTerminal);
                String destTerm = destTerminals.get(i);
                int indexDest = destTerm.lastIndexOf("-");
                String destTerminal = destTerm.substring(indexDest + 1);
                flightItem.setDestinationTerminal(destTerminal);
                // Round trips take the route labels from the segments at the stored onward and
                // return positions; others show the first segment's origin and, since it is
                // overwritten on each pass, the last segment's destination.
                if (tripType.equals("R")) {
                    String strOnwardStPos = sessionStore.getValue("OnwardStrPos");
                    String strOnwardStPosDes = sessionStore.getValue("OnwardStrPosdes");
                    String strReturnStPos = sessionStore.getValue("ReturnStrPos");
                    String strReturnStPosDes = sessionStore.getValue("ReturnStrPosdes");
                    String onwardOrg = flightArray.getJSONObject(Integer.parseInt(strOnwardStPos)).getString("Origin");
                    String onwardDes = flightArray.getJSONObject(Integer.parseInt(strOnwardStPosDes)).getString("Destination");
                    String returnOrg = flightArray.getJSONObject(Integer.parseInt(strReturnStPos)).getString("Origin");
                    String returnDes = flightArray.getJSONObject(Integer.parseInt(strReturnStPosDes)).getString("Destination");
                    firstTxtOrg.setText(onwardOrg);
                    firstTxtDes.setText(onwardDes);
                    txtCityOrg1.setText(returnOrg);
                    txtCityDes1.setText(returnDes);
                } else {
                    if (i == 0) {
                        firstTxtOrg.setText(flightObject.getString("Origin"));
                    }
                    firstTxtDes.setText(flightObject.getString("Destination"));
                }
                flightItem.setTravelClass(flightObject.getString("Class"));
                flightItem.setArrivalDateTime(flightObject.getString("ArrivalDateTime"));
                flightItem.setDepartureDateTime(flightObject.getString("DepartureDateTime"));
                // Only the first character of "Stops" is parsed: "0" shows "Non Stop", any other
                // digit shows the stored text.
                int stpCount = Integer.parseInt(String.valueOf(sessionStore.getValue("Stops").charAt(0)));
                if (stpCount == 0) {
                    numStops.setText("Non Stop");
                } else {
                    numStops.setText(sessionStore.getValue("Stops"));
                }
                int cnt2 = flightArray.length();
                int size2 = cnt2 - 1;
                if (flightArray.length() > 1) {
                    // Every segment except the last gets a layover line measured from its arrival
                    // to the next segment's departure at that segment's origin.
                    if (size2 > i) {
                        JSONObject nextFlight = flightArray.getJSONObject(i + 1);
                        String lt = FlightUtils.formatElapsedDays(
                                FlightUtils.parseDateWithZone(flightObject.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm"),
                                FlightUtils.parseDateWithZone(nextFlight.getString("DepartureDateTime"), "dd MMM yyyy HH:mm"));
                        flightItem.setLayover(lt + " Layover at " + nextFlight.getString("Origin"));
                    } else {
                        new StringBuilder().append("=x=FAIL").append(size2).append("=").append(i);
                    }
                }
                message.add(flightItem);
            }
            String amount2 = FlightUtils.cachedRegion;
            txtStartTime.setText(amount2);
            RecyclerView.Adapter adapterHistory = new FlightDetailsAdapter(message, this);
            recyclerView.setAdapter(adapterHistory);
            recyclerView.scheduleLayoutAnimation();
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });
            final LinearLayout lin = bottomSheetView.findViewById(R.id.dyn_layout);
            tvFareIdTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // See detailsExpanded: true expands the breakdown and scrolls to the bottom,
                    // false collapses it.
                    if (detailsExpanded) {
                        lin.setVisibility(View.VISIBLE);
                        detailsExpanded = false;
                        coll.post(new Runnable() {
                            @Override
                            public void run() {
                                coll.fullScroll(NestedScrollView.FOCUS_DOWN);
                            }
                        });
                    } else {
                        lin.setVisibility(View.GONE);
                        detailsExpanded = true;
                    }
                }
            });
            tvFareRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If either round-trip token is empty, one request covers the trip; otherwise
                    // the onward and return requests run at the same time on the thread pool,
                    // since plain execute would queue them one after the other.
                    if (sessionStore.getValue("TokenSelect_RT_DEP").equals("") || sessionStore.getValue("TokenSelect_RT_RET").equals("")) {
                        if (FlightUtils.ensureSessionLoaded(FlightPassenger.this)) {
                            OneWayFareRuleTask oneWayFareRuleTask = new OneWayFareRuleTask();
                            oneWayFareRuleTask.execute();
                        }
                    } else {
                        if (FlightUtils.ensureSessionLoaded(FlightPassenger.this)) {
                            DepartFareRuleTask departFareRuleTask = new DepartFareRuleTask();
                            departFareRuleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            ReturnFareRuleTask returnFareRuleTask = new ReturnFareRuleTask();
                            returnFareRuleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
            // Bound before FareCalcTask starts; its onPostExecute fills them after this method has
            // returned.
            adultAmountText = bottomSheetView.findViewById(R.id.txt_adtamount);
            childAmountText = bottomSheetView.findViewById(R.id.txt_chdamount);
            infantAmountText = bottomSheetView.findViewById(R.id.txt_infamount);
            grossAmountText = bottomSheetView.findViewById(R.id.txt_grossamt);
            FareCalcTask calcFareTask = new FareCalcTask();
            calcFareTask.execute();
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.show();
        } catch (JSONException e) {
            // A JSON error ends the method quietly, and the sheet is not shown.
            new StringBuilder().append("--Exception--").append(e);
        }
    }

    /**
     * Sets the route labels and stores the route's city codes and names for later screens and the
     * fare-rule requests. A cached locale of "T" reuses the stored codes; otherwise round trips
     * use the stored onward positions and one-way trips use the first origin and last destination.
     */
    public void updateRouteLabels() {

        if (FlightUtils.cachedLocale.equals("T")) {
            String orgLang = sessionStore.getValue("WOrgCity");
            originText.setText(orgLang);
            String desLang = sessionStore.getValue("WDesCity");
            destinationText.setText(desLang);
        } else {
            if (tripType.equals("R")) {
                String strOnwardOrigin = sessionStore.getValue("OnwardStrPos");
                String strOnwardDest = sessionStore.getValue("OnwardStrPosdes");
                originText.setText(originCityCodes.get(Integer.parseInt(strOnwardOrigin)));
                destinationText.setText(destCityCodes.get(Integer.parseInt(strOnwardDest)));
                sessionStore.setValue("WOrgCity", originCityCodes.get(Integer.parseInt(sessionStore.getValue("OnwardStrPos"))));
                sessionStore.setValue("WDesCity", destCityCodes.get(Integer.parseInt(sessionStore.getValue("OnwardStrPosdes"))));
                // "Worgin" and "Wdes" hold city names from collectCities and become BaseOrigin and
                // BaseDestination in the fare-rule requests.
                sessionStore.setValue("Worgin", originCityNames.get(Integer.parseInt(sessionStore.getValue("OnwardStrPos"))));
                sessionStore.setValue("Wdes", destCityNames.get(Integer.parseInt(sessionStore.getValue("OnwardStrPosdes"))));
            } else {
                originText.setText(originCityCodes.get(0));
                // The destination index uses the origin list's size; loadSegmentCodes adds to both
                // lists together, so they are the same length.
                destinationText.setText(destCityCodes.get(originCityCodes.size() - 1));
                sessionStore.setValue("WOrgCity", originCityCodes.get(0));
                sessionStore.setValue("WDesCity", destCityCodes.get(originCityCodes.size() - 1));
                sessionStore.setValue("Worgin", originCityNames.get(0));
                sessionStore.setValue("Wdes", destCityNames.get(originCityNames.size() - 1));
            }
        }
        // Round trips also store the onward and return city codes by their stored positions.
        if (tripType.equals("R")) {
            lineImage.setBackgroundResource(R.drawable.twoarrowblack);
            sessionStore.setValue("Onward_org_city", originCityCodes.get(Integer.parseInt(sessionStore.getValue("OnwardStrPos"))));
            sessionStore.setValue("Onward_des_city", destCityCodes.get(Integer.parseInt(sessionStore.getValue("OnwardStrPosdes"))));
            sessionStore.setValue("Return_org_city", originCityCodes.get(Integer.parseInt(sessionStore.getValue("ReturnStrPos"))));
            sessionStore.setValue("Return_des_city", destCityCodes.get(Integer.parseInt(sessionStore.getValue("ReturnStrPosdes"))));
        }
    }

    /**
     * Appends each segment's trimmed origin and destination; the lists are not cleared here, so
     * they keep any earlier entries.
     */
    public void collectCities(JSONArray flightArray) {
        for (int i = 0; i < flightArray.length(); i++) {
            try {
                JSONObject flightRow = new JSONObject();
                JSONObject ddlCityName = flightArray.getJSONObject(i);
                String origin = ddlCityName.getString("Origin").trim();
                String destin = ddlCityName.getString("Destination").trim();
                originCityNames.add(origin);
                destCityNames.add(destin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a non-cancelable alert with a header row and the message; its OK button closes the
     * alert and leaves the screen through onBackPressed. An offline device also gets a toast
     * first.
     */
    public void showErrorDialog(String strErrorMsg, Context context) {
        String strDisplayMessage = "";
        MoneyPrefs mySessionStore = MoneyPrefs.getInstance(context);
        boolean isInternetPresent = FlightUtils.isNetworkAvailable(context);
        if (!isInternetPresent) {
            Toast.makeText(context, "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        final LinearLayout lLayout = new LinearLayout(context);
        lLayout.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout rLayout = new RelativeLayout(context);
        rLayout.setGravity(Gravity.CENTER);
        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(lp1);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView popupLogo = new TextView(context);
        // Two known "APP-Name" values pick the header text, colour and logo; any other value
        // leaves the header without text or logo.
        if ((mySessionStore.getValue("APP-Name")).equals("Acme")) {
            tv.setText("Acme Apps");
            tv.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
            popupLogo.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if ((mySessionStore.getValue("APP-Name")).equals("Globetrek")) {
            tv.setText(context.getString(R.string.popup_title));
            tv.setTextColor(context.getResources().getColor(R.color.popup_title_text_color));
            popupLogo.setBackgroundResource(R.drawable.travrays);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(80, 80);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        popupLogo.setLayoutParams(lp2);
        rLayout.addView(tv);
        rLayout.addView(popupLogo);
        lLayout.addView(rLayout);
        TextView message = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        message.setLayoutParams(lp);
        message.setPadding(40, 10, 40, 10);
        message.setGravity(Gravity.CENTER);
        strDisplayMessage = strErrorMsg;
        message.setText(strDisplayMessage);
        lLayout.addView(message);
        builder.setView(lLayout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

}
