/*
 * Runs the flight search screen. The user picks a route, dates, trip type, cabin class, passenger
 * counts, preferred airlines, a special fare and stop, time and fare-type filters; all of these
 * live in activity fields, and many are also copied into MoneyPrefs keys. Pressing search starts a
 * chain of AsyncTasks, each launched from the previous one's onPostExecute: FlightRequestTask
 * learns the sector type, AirlineCodeLookupTask (only with preferred airlines) fetches airline
 * categories, AirlineFilterTask picks thread codes, FlightAvailabilityTask asks for thread
 * assignment, and FlightResultTask filters the returned rows. The working list passes between
 * stages through the static FlightUtils.cachedCityCodeB, and an empty list at a checkpoint ends
 * the chain with a "No flight available" alert. The last task opens one of three availability
 * screens with the stop, time and fare-type filters as extras.
 */
package com.pelrelio.Airline.Screens;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrelio.Bus.Bus_Search_Page;
import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.BookedHistoryActivity;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;
import com.pelrelio.android.ViewPNRActivity;

import payment.PaymentFragment;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold the whole search state shared by listeners, the one reused Dialog,
 * the bottom sheet and the inner AsyncTasks. The tasks read and write these fields directly
 * instead of passing results as parameters, so they only work in the chained order in which each
 * onPostExecute starts the next task.
 */
@SuppressLint("LongLogTag")
public class FlightSearch extends base.BaseActivity {

    TextView returnDateText;
    TextView fareTypeText;
    CheckBox directFlightCheck;
    CardView swapCard;
    TextView twelveYearsLabel;
    TextView twelvePlusLabel;
    private FirebaseAnalytics firebaseAnalytics;
    TextView twoBelowLabel;
    ImageView backButton;
    TextView adultLabel;
    TextView flightHeader;
    LinearLayout advancedSearchLayout;
    TextView childLabel;
    TextView busHeader;
    TextView infantLabel;
    TextView carHeader;
    CheckBox allFaresCheck;
    /**
     * First 12 characters of the Terminalid pref, cut in initViews; the cut needs a stored id of
     * at least 12 characters.
     */
    String terminalPrefix;
    TextView trainHeader;
    CheckBox refundableFareCheck;
    SharedPreferences prefs;
    String terminalId;
    TextView hotelHeader;
    CheckBox nonRefundableFareCheck;
    String userName;
    /**
     * Result code of the latest airline lookup, written on the background thread and read in
     * onPostExecute; suggestions are applied only when it equals "1".
     */
    String airlineResultCode;
    CheckBox allTimesCheck;
    /**
     * FlightRequestTask sets this, searchError and fareAvailability to null before each request,
     * so a failed call leaves null here instead of the previous search's answer; onPostExecute
     * turns that null into the connection dialog.
     */
    String searchResultCode;
    /**
     * Error text of the latest airline lookup; set with the code and OUT fields but not used to
     * decide anything in this class.
     */
    String airlineError;
    ImageView timeSlot1Icon;
    /**
     * Sum of adult, child and infant counts computed in buildSearchRequest; sent as PXC and stored
     * as PCount.
     */
    int totalPassengers;
    /**
     * After the sector check this holds "D" or "I" on success, or the text shown in the alert on
     * failure.
     */
    String searchError;
    /**
     * Raw "OUT" string of an airline lookup; callers parse it as a JSONArray of objects with CODE
     * plus NAME or CATEGORY fields.
     */
    String airlineJson;
    ImageView timeSlot2Icon;
    LinearLayout originLayout;
    String fareAvailability;
    ImageView timeSlot3Icon;
    LinearLayout destinationLayout;
    TextView classText;
    ImageView timeSlot4Icon;
    TextView headerText;
    LinearLayout timeSlot1Layout;
    Button searchButton;
    LinearLayout specialFareLayout;
    TextView timeSlot1Text;
    LinearLayout bookedHistoryLayout;
    /**
     * "Range" for round trips and "Single" otherwise; sent to FareCalendar_new as the TripType
     * extra.
     */
    String tripDateType;
    LinearLayout timeSlot2Layout;
    /**
     * Database helper whose seat details are cleared in initViews each time the screen is created.
     */
    RacDatabaseHelper session;
    LinearLayout viewPnrLayout;
    TextView timeSlot2Text;
    CheckBox studentCheck;
    Typeface latoBold;
    LinearLayout timeSlot3Layout;
    CheckBox armedForceCheck;
    Typeface latoHeavy;
    TextView timeSlot3Text;
    CheckBox seniorCitizenCheck;
    Typeface latoRegular;
    ChipGroup airlineChipGroup;
    LinearLayout timeSlot4Layout;
    /**
     * Shared request and response slot. buildSearchRequest leaves the search request here,
     * FlightRequestTask replaces it with the sector-check reply, and both airline tasks also put
     * their own requests and replies here, so its content depends on which task ran last.
     */
    JSONObject jsonPayload;
    Typeface robotoThin;
    TextView timeSlot4Text;
    /**
     * Key-value store behind the route, date, class, passenger, special-fare and request keys that
     * this screen writes for the screens that follow.
     */
    MoneyPrefs sharedStore;
    Typeface robotoBold;
    String originCity;
    Typeface robotoMedium;
    String originCode;
    CardView passengerCountCard;
    String destinationCode;
    CardView classCard;
    /**
     * Domestic and international code lists split from the FlightUtils thread strings in
     * loadAirlineCodeLists; collectAirlineCodes joins them in pairs into one LCC and one FSC list
     * per sector.
     */
    ArrayList<String> domesticAllCodes;
    String destinationCity;
    CardView preferredAirlinesCard;
    ArrayList<String> domesticLccCodes;
    TextView originCodeText;
    CardView departCard;
    ArrayList<String> domesticFscCodesA;
    TextView originCityText;
    CardView returnCard;
    ArrayList<String> domesticFscCodes;
    TextView destinationCodeText;
    CardView fareTypeCard;
    ArrayList<String> internationalAllCodes;
    TextView destinationCityText;
    Dialog dialog;
    ArrayList<String> internationalLccCodes;
    TextView originText;
    /**
     * Working passenger counts used while the passenger dialog is open; they reach the main screen
     * labels only when that dialog's Done is pressed.
     */
    int adultCount;
    ArrayList<String> internationalFscCodesA;
    TextView departText;
    int childCount;
    ArrayList<String> internationalFscCodes;
    int infantCount;
    TextView adultCountText;
    TextView selectedAirlinesText;
    TextView childCountText;
    TextView infantCountText;
    TextView fromDateText;
    MultiAutoCompleteTextView airlineInput;
    TextView toDateText;
    int departDay;
    TextView oneWayText;
    int departMonth;
    TextView roundTripText;
    int departYear;
    TextView specialRoundTripText;
    String searchOrigin;
    TextView multiCityText;
    String searchDestination;
    LinearLayout busLayout;
    String searchDepartDate;
    LinearLayout cancelLayout;
    String searchReturnDate;
    LinearLayout rescheduleLayout;
    LinearLayout groupBookingLayout;
    String searchChildCount;
    LinearLayout carLayout;
    String searchInfantCount;
    LinearLayout trainLayout;
    /**
     * Cabin code "E", "P", "F" or "B" set by the class picker and sent as FCO on each segment.
     */
    String classCode;
    LinearLayout hotelLayout;
    /**
     * "O" for one way and "R" for either round-trip kind; chooses the segments in
     * buildSearchRequest and the next screen in FlightResultTask.
     */
    String tripTypeCode;
    String versionText = "";
    /**
     * Passenger type list that buildSearchRequest appends ",CHD" and ",INF" to when children or
     * infants are present.
     */
    String paxTypes = "ADT";
    /**
     * Special-fare flags set by the three checkboxes; checking one unchecks the others, so at most
     * one is true, and every segment carries all three.
     */
    Boolean isStudentFare = Boolean.FALSE;
    Boolean isArmyFare = Boolean.FALSE;
    Boolean isSeniorFare = Boolean.FALSE;
    /**
     * Preferred airline codes sent as FLO and saved as FLO_Data. The airline picker's Done
     * rebuilds it from the selection, and it is replaced by an empty array when nothing is picked
     * or a new suggestion batch arrives.
     */
    JSONArray flightFilterArray = new JSONArray();
    String searchAdultCount = "1";
    /**
     * "RS" when the special round trip is chosen, otherwise "X"; FlightResultTask sends any "RS"
     * round trip to the special availability screen whatever the sector.
     */
    String specialTripCode = "X";
    String searchMode = "";
    /**
     * "ALL", "LCC" or "FSC" from the fare-type picker. It selects thread strings in
     * FlightAvailabilityTask and getSearchAirlineCodes, fills FCG, filters categories in
     * matchesCategory, and is set back to "ALL" whenever preferred airlines are confirmed.
     */
    String airlineCategoryFilter = "ALL";
    /**
     * Direct-flight checkbox state copied in prepareSearchRequest and sent as DFT.
     */
    Boolean directFlightsOnly = Boolean.FALSE;
    String directFlightFlag = "T";
    /**
     * "CODE- NAME" strings backing the autocomplete adapter; the item listener splits them on "-
     * ".
     */
    ArrayList<String> airlineSuggestions = new ArrayList<>();
    ArrayList<String> pendingAirlines = new ArrayList<>();
    /**
     * Codes chosen in the airline picker. It is replaced by an empty set when the picker opens or
     * a chip is closed, and Done refills it from airlineSelections, so its text becomes the
     * preferred-airline label.
     */
    HashSet<String> selectedAirlines = new HashSet<>();
    String tripMode = "";
    /**
     * "RS" after the special round trip is chosen, "" after the normal round trip; the return-date
     * card uses it to decide which round-trip mode to restore, and it is stored as TripRS.
     */
    String roundTripKind = "";
    /**
     * Label text of the confirmed preferred airlines, or "" when none; the fare-type picker opens
     * only while it is empty.
     */
    String selectedAirlineFilter = "";
    /**
     * Staging list that holds the one code picked by a single autocomplete click and is cleared at
     * the end of that click.
     */
    ArrayList<String> pickedAirlines = new ArrayList<>();
    /**
     * Chosen codes kept across picker openings; chips are redrawn from it on each opening and Done
     * copies it into selectedAirlines.
     */
    ArrayList<String> airlineSelections = new ArrayList<>();
    /**
     * Codes split from the preferred-airline label at search time. airlineCategories is filled in
     * the same order, so index i of both lists refers to one airline.
     */
    ArrayList<String> airlineNames = new ArrayList<>();
    ArrayList<String> airlineCategories = new ArrayList<>();
    /**
     * Codes kept for the chosen airlines; cleared by AirlineCodeLookupTask and filled by
     * collectAirlineCodes, which does not clear it itself.
     */
    ArrayList<String> filteredAirlineCodes = new ArrayList<>();
    /**
     * "D" or "I" from the sector check. It selects domestic or international threads and code
     * lists and the round-trip screen; any other value, including the initial "", takes the
     * international branch everywhere it is tested.
     */
    String segmentType = "";
    /**
     * Special-fare category letter: "X" for student, "O" for senior citizen, "D" for armed forces,
     * set only when the fare alert's OK is pressed. When empty, applyFareFilter removes those
     * categories instead of keeping one.
     */
    String fareCategoryFilter = "";
    /**
     * Joined code list from collectAirlineCodes; AirlineFilterTask places it in
     * FlightUtils.cachedCityCodeB when preferred airlines are set.
     */
    String combinedCodes = "";
    /**
     * Result code of the thread assignment; the chain continues only on "01".
     */
    String flightResultCode = "";
    String flightMessage = "";
    /**
     * "Result" string of the thread assignment: comma-separated rows of pipe-separated pieces,
     * reshaped by buildAirlineFilterParams.
     */
    String flightResultJson = "";
    JSONObject flightResponse = new JSONObject();
    ArrayList<String> allAirlineCodes = new ArrayList<>();
    /**
     * Thread string for the chosen category and sector, found by getSearchAirlineCodes.
     */
    String airlineCodeResult = "";
    /**
     * Stop chip states, "1" when highlighted; kept in fields so the bottom sheet, inflated anew on
     * each opening, redraws the same selection.
     */
    String stopsAllState = "0";
    String stopsNonStopState = "0";
    String stopsOneState = "0";
    String stopsTwoPlusState = "0";
    /**
     * Time slot states, "1" when selected; the toggle methods keep each in step with its code in
     * selectedFilterCodes.
     */
    String timeSlot1State = "0";
    String timeSlot2State = "0";
    String timeSlot3State = "0";
    String timeSlot4State = "0";
    /**
     * Fare-type flags from the bottom sheet; getFareTypeFilter turns them into the FareType extra.
     */
    boolean allFaresSelected = false;
    boolean refundableSelected = false;
    boolean nonRefundableSelected = false;
    /**
     * Stop counts as strings. The non-stop chip adds "0", the next chip "1", the last chip "2" to
     * "8", and the All chip all nine; duplicates can build up until the sheet's OK removes them.
     * Sent as the Stops extra.
     */
    ArrayList<String> stopFilters = new ArrayList<>();
    /**
     * Time slot codes "M", "A", "E" and "N" for the first to fourth slots, sent as the Times
     * extra.
     */
    ArrayList<String> selectedFilterCodes = new ArrayList<>();

    // adds the picked airline code to the selection and shows it as a chip
    private AdapterView.OnItemClickListener airlineItemClickListener = new AdapterView.OnItemClickListener() {
        // Runs for each suggestion tapped in the airline field of the picker dialog.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Suggestion text is "CODE- NAME", so splitting on "- " and trimming the first piece
            // gives the code; "AB- Example Air" yields "AB".
            String[] parts = ("" + parent.getItemAtPosition(position)).split("- ");
            String code = parts[0].trim().trim();
            // The set gets the code at once, though opening the picker or closing any chip
            // replaces the set and Done rebuilds it from airlineSelections.
            selectedAirlines.add(code);
            airlineInput.setText("");
            pickedAirlines.add(code);
            // A code already in airlineSelections draws no second chip; otherwise the staged code
            // is copied over and its chip is added.
            if (!airlineSelections.contains(code)) {
                for (int index = 0; index < pickedAirlines.size(); index++) {
                    airlineSelections.add(pickedAirlines.get(index));
                }
                addAirlineChips(pickedAirlines, airlineSelections);
            }
            // Clearing the staging list keeps the next click's chip work limited to the code
            // picked then.
            pickedAirlines.clear();
        }
    };
    
    /* ------------------------------------------------------------------
     * HELPER CLASSES
     * ------------------------------------------------------------------ */

    /**
     * Background task provides airline auto complete
     */
    public class AirlineSuggestTask extends AsyncTask<String, Integer, String> {
        /**
         * Looks up airline suggestions for the text typed in the picker's airline field.
         */
        @Override
        protected String doInBackground(String... params) {
            // Builds an Agent block of mostly empty fields plus the app version, then asks for
            // Airline entries of type "name" matching the typed text.
            try {
                JSONObject requestContent = new JSONObject();
                requestContent.put("AgentID", "");
                requestContent.put("TerminalId", "");
                requestContent.put("PosId", "");
                requestContent.put("PostId", "");
                requestContent.put("UserName", "");
                requestContent.put("AppType", "B2B");
                requestContent.put("Version", SplashscreenActivity.appVersion);
                requestContent.put("BranchId", "");
                requestContent.put("Environment", "M");
                requestContent.put("ClientId", "");
                requestContent.put("WinyatraId", "");
                requestContent.put("AgentType", "");
                requestContent.put("IssuingPosId", "");
                requestContent.put("IssuingPosTId", "");
                requestContent.put("IssuingBranchId", "");
                requestContent.put("UserTrackId", "");
                JSONObject objRequest = new JSONObject();
                objRequest.put("Agent", requestContent);
                // The whole field text is sent, so earlier comma-separated entries in the
                // multi-autocomplete field are part of the name searched.
                objRequest.put("Name", airlineInput.getText().toString());
                objRequest.put("Type", "name");
                objRequest.put("Category", "Airline");
                jsonPayload = objRequest;
                // Without a network nothing is sent and the result fields keep their earlier
                // values, which onPostExecute can apply again.
                if (FlightUtils.isNetworkAvailable(FlightSearch.this))
                {
                    try {
                        TravelApiClient client = new TravelApiClient(getApplicationContext());
                        jsonPayload = client.fetchAirline(jsonPayload);
                        airlineResultCode = jsonPayload.getString("ResultCode");
                        airlineJson = jsonPayload.getString("OUT");
                        airlineError = jsonPayload.getString("Error");
                    }
                    catch (Exception e) {
                        // lookup failed, suggestions stay unchanged
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!FlightUtils.isNetworkAvailable(FlightSearch.this)) {
                Toast.makeText(FlightSearch.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // airlineResultCode is null until some lookup has answered; equals on it then
                // throws inside the try and the suggestions stay as they were.
                if (airlineResultCode.equals("1")) {
                    JSONArray jarray = new JSONArray(airlineJson);
                    updateAirlineSuggestions(jarray);
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Background task handles airline result filter for flight search request
     */
    public class FlightResultTask extends AsyncTask<String, Integer, String> {
        /**
         * Placeholder replaced in onPreExecute; without a network onPreExecute returns early, the
         * task still runs, and cancel later closes a dialog that was never shown.
         */
        ProgressDialog progress = new ProgressDialog(FlightSearch.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            try {
                // Reshapes the rows into "key~rest" entries with the cached codes in front as
                // "code~empty". Each stage writes its result back to FlightUtils.cachedCityCodeB,
                // so the static value holds the latest stage when onPostExecute checks it.
                String flightArray = buildAirlineFilterParams(flightResultJson, FlightUtils.cachedCityCodeB);
                FlightUtils.cachedCityCodeB = flightArray;
                // remove duplicates
                flightArray = removeDuplicates(flightArray);
                // The cached codes from collectAirlineCodes can repeat an ALL entry once per
                // selected airline; after removeDuplicates one copy of each entry is kept here.
                FlightUtils.cachedCityCodeB = flightArray;
                // filter by airlinename
                if (hasAirlineFilter()) {
                    // Only with preferred airlines: keeps rows that name a selected airline and
                    // turns ALL rows into one row per selected airline.
                    flightArray = filterByAirlineSelection(flightArray);
                    FlightUtils.cachedCityCodeB = flightArray;
                }
                // special fare filtering
                flightArray = applyFareFilter(flightArray);
                // Stores the list after the special-fare pass, which either keeps one category
                // letter or removes all of X, O, D and A.
                FlightUtils.cachedCityCodeB = flightArray;
                // store the selected fare category
                setAirlineFilterConstant();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.cancel();
            try {
                // An empty list means no row survived the filters, shown as an alert instead of
                // opening a screen.
                if (!FlightUtils.cachedCityCodeB.equals("")) {
                    // One way goes to AvailabilityOneway. A round trip goes to AvailabilityTwoway
                    // only when it is the normal kind on a domestic sector; the special kind, and
                    // any round trip on an international sector, goes to
                    // AvailabilityRoundtripSpecialSMPR.
                    if (tripTypeCode.equals("O")) {
                        Intent intent = new Intent(FlightSearch.this, AvailabilityOneway.class);
                        // put filter option
                        intent.putExtra("Stops", getStopsFilter());
                        intent.putExtra("Times", getTimesFilter());
                        intent.putExtra("FareType", getFareTypeFilter());
                        // call next activity
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                    else if (tripTypeCode.equals("R")) {
                        // check roundtrip type
                        if (specialTripCode.equals("RS")) {
                            Intent intent = new Intent(FlightSearch.this, AvailabilityRoundtripSpecialSMPR.class);
                            // put filter option
                            intent.putExtra("Stops", getStopsFilter());
                            intent.putExtra("Times", getTimesFilter());
                            intent.putExtra("FareType", getFareTypeFilter());
                            // call next activity
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                        }
                        else {
                            // check sector type
                            if (segmentType.equals("D")) {
                                // domestic segment
                                Intent intent = new Intent(FlightSearch.this, AvailabilityTwoway.class);
                                // put filter option
                                intent.putExtra("Stops", getStopsFilter());
                                intent.putExtra("Times", getTimesFilter());
                                intent.putExtra("FareType", getFareTypeFilter());
                                // call next activity
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                            }
                            else {
                                // international segment
                                Intent intent = new Intent(FlightSearch.this, AvailabilityRoundtripSpecialSMPR.class);
                                // put filter option
                                intent.putExtra("Stops", getStopsFilter());
                                intent.putExtra("Times", getTimesFilter());
                                intent.putExtra("FareType", getFareTypeFilter());
                                // call next activity
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                            }
                        }
                    }
                }
                else {
                    FlightUtils.showAlertDialog("No flight available", FlightSearch.this);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!FlightUtils.isNetworkAvailable(FlightSearch.this)) {
                Toast.makeText(FlightSearch.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
                return;
            }
            // LoadingDialog.create supplies the dialog actually shown, transparent and
            // non-cancelable, so the user waits for the step to end.
            progress= LoadingDialog.create(FlightSearch.this);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }
    }

    /**
     * Background task looks up the categories of the selected airlines
     */
    public class AirlineCodeLookupTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Both lists are cleared here and not in collectAirlineCodes, so this task has to
                // run before each call of that method.
                airlineCategories.clear();
                filteredAirlineCodes.clear();
                for (int nameindex = 0; nameindex < airlineNames.size(); nameindex++) {
                    // while work on multiple airline
                    String airname = airlineNames.get(nameindex).trim();
                    // One lookup per selected airline, each sent and answered in turn on this
                    // background thread, with the name already trimmed of the space left by the ",
                    // " split.
                    JSONObject reqInner = new JSONObject();
                    reqInner.put("AgentID", "");
                    reqInner.put("TerminalId", "");
                    reqInner.put("PosId", "");
                    reqInner.put("PostId", "");
                    reqInner.put("UserName", "");
                    reqInner.put("AppType", "B2B");
                    reqInner.put("Version", SplashscreenActivity.appVersion);
                    reqInner.put("BranchId", "");
                    reqInner.put("Environment", "M");
                    reqInner.put("ClientId", "");
                    reqInner.put("WinyatraId", "");
                    reqInner.put("AgentType", "");
                    reqInner.put("IssuingPosId", "");
                    reqInner.put("IssuingPosTId", "");
                    reqInner.put("IssuingBranchId", "");
                    reqInner.put("UserTrackId", "");
                    JSONObject reqObjOuter = new JSONObject();
                    reqObjOuter.put("Agent", reqInner);
                    reqObjOuter.put("Name", airname);
                    reqObjOuter.put("Type", "name");
                    reqObjOuter.put("Category", "Airline");
                    jsonPayload = reqObjOuter;
                    TravelApiClient jsonService = new TravelApiClient(getApplicationContext());
                    jsonPayload = jsonService.fetchAirline(jsonPayload);
                    airlineResultCode = jsonPayload.getString("ResultCode");
                    airlineJson = jsonPayload.getString("OUT");
                    JSONArray jarray = new JSONArray(airlineJson);
                    // get airline categry value
                    String category = findAirlineCategory(jarray, airname);
                    // Added in loop order so airlineCategories[i] belongs to airlineNames[i]; an
                    // unmatched code adds "". A JSONException ends the loop early and leaves this
                    // list shorter than airlineNames.
                    airlineCategories.add(category);
                }
            }
            catch (JSONException e) {
                // After such an early stop, collectAirlineCodes reads past the end of
                // airlineCategories, throws, and onPostExecute's catch shows the load error
                // instead of starting AirlineFilterTask.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!FlightUtils.isNetworkAvailable(FlightSearch.this)) {
                Toast.makeText(FlightSearch.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // collectAirlineCodes runs on the UI thread with the categories gathered above; any
            // exception skips AirlineFilterTask and shows the retry message.
            try {
                // find airlinecode list
                combinedCodes = collectAirlineCodes();
                // call filter task
                new AirlineFilterTask().execute();
            }
            catch(Exception e) {
                e.printStackTrace();
                showMessageDialog("Unable to load airline details,\n Please try again.!\n");
            }
        }
    }

    /**
     * Background task handles airline filter and moves on to the availability task
     */
    public class AirlineFilterTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Without preferred airlines the whole thread string for the chosen category and
                // sector is used after removing repeats; with them, the narrower list from
                // collectAirlineCodes is used as it is.
                airlineCodeResult = getSearchAirlineCodes();
                if (!hasAirlineFilter()) {
                    // assign filter codes
                    FlightUtils.cachedCityCodeB = dedupeCommaList(airlineCodeResult);
                }
                else {
                    // assign filtered codes
                    FlightUtils.cachedCityCodeB = combinedCodes;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(FlightSearch.this)) {
                Toast.makeText(FlightSearch.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // FlightAvailabilityTask starts only when some code is left; a selected airline
                // with no matching entry and no ALL entry in its list gives "".
                if (!FlightUtils.cachedCityCodeB.equals("")) {
                    new FlightAvailabilityTask().execute();
                }
                else {
                    FlightUtils.showAlertDialog("No flight available", FlightSearch.this);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background task assigns the search threads for the route
     */
    public class FlightAvailabilityTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(FlightSearch.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            try {
                String domesticlcc = "";
                String domesticfsc = "";
                // The code-thread strings are sent here, not the thread strings used by
                // getSearchAirlineCodes; "D" picks the domestic pair and any other sector the
                // international pair.
                if (segmentType.equals("D")) {
                    domesticlcc = FlightUtils.lccCodeThreadD;
                    domesticfsc = FlightUtils.fscCodeThreadD;
                }
                else {
                    domesticlcc = FlightUtils.lccCodeThreadI;
                    domesticfsc = FlightUtils.fscCodeThreadI;
                }
                // Route codes are read from the screen labels with spaces trimmed, the same values
                // buildSearchRequest sent.
                String sourcecode = originCodeText.getText().toString().trim();
                String destcode = destinationCodeText.getText().toString().trim();
                // Dates are the raw yyyyMMdd pref values, and the return date is sent for one-way
                // searches as well.
                String departdate = sharedStore.getString("RawFrmDate");
                String returndate = sharedStore.getString("RawToDate");
                JSONObject jsonOneway = new JSONObject();
                // An FSC filter blanks the LCC thread and an LCC filter blanks the FSC thread;
                // "ALL" sends both.
                if (airlineCategoryFilter.equals("FSC")) {
                    jsonOneway.put("strLCCCodeThread", "");
                    jsonOneway.put("strFSCCodeThread", domesticfsc);
                }
                else if (airlineCategoryFilter.equals("LCC")) {
                    jsonOneway.put("strLCCCodeThread", domesticlcc);
                    jsonOneway.put("strFSCCodeThread", "");
                }
                else {
                    jsonOneway.put("strLCCCodeThread", domesticlcc);
                    jsonOneway.put("strFSCCodeThread", domesticfsc);
                }
                jsonOneway.put("strOrgin", sourcecode);
                jsonOneway.put("strDestination", destcode);
                jsonOneway.put("strDepDate", departdate);
                jsonOneway.put("strArrDate", returndate);
                jsonOneway.put("strCabin", "");
                jsonOneway.put("strSegType", segmentType);
                jsonOneway.put("strAirportID", "");
                jsonOneway.put("strClientID", FlightUtils.agencyId);
                jsonOneway.put("strBranchID", FlightUtils.branchId);
                jsonOneway.put("strSelectAirline", "");
                jsonOneway.put("strUserName", FlightUtils.username);
                jsonOneway.put("strTerminalId", FlightUtils.terminalId);
                jsonOneway.put("stAgentType", FlightUtils.agentType);
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                flightResponse = client.codeBasedAssignThread(jsonOneway);
                flightResultCode = flightResponse.getString("ResultCode");
                flightMessage = flightResponse.getString("MessageToCustomer");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(FlightSearch.this)) {
                Toast.makeText(FlightSearch.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
                return;
            }
            progress= LoadingDialog.create(FlightSearch.this);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.cancel();
            try {
                // Success here is "01", unlike the "1" used by the sector check and the airline
                // lookups.
                if (flightResultCode.equals("01")) {
                    flightResultJson = flightResponse.getString("Result");
                    // call next task
                    new FlightResultTask().execute();
                }
                else {
                    // error
                    FlightUtils.showAlertDialog(flightMessage, FlightSearch.this);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background task sends the search request and checks the sector type
     */
    public class FlightRequestTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(FlightSearch.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // Cleared first so that a request that fails or is never sent leaves null rather
                // than the previous search's values.
                searchResultCode = null;
                searchError = null;
                fareAvailability = null;
                // prepare the flight search details
                prepareSearchRequest();
                // prepareSearchRequest has left the search request in jsonPayload, provided the
                // session check passed.
                if (FlightUtils.isNetworkAvailable(FlightSearch.this)) {
                    TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                    // The sector-check reply replaces jsonPayload; searchMode is passed as stored.
                    jsonPayload = apiClient.checkAirportType(jsonPayload, searchMode);
                    // A null reply throws NullPointerException here, which the catch below
                    // ignores; the three fields stay null and onPostExecute then shows the
                    // connection dialog.
                    if (!jsonPayload.equals("") && !jsonPayload.equals(null)) {
                        searchResultCode = jsonPayload.getString("ResultCode");
                        searchError = jsonPayload.getString("Error");
                        fareAvailability = jsonPayload.getString("_FAvail").trim();
                    }
                    else {
                        showToastOnUiThread("No response from server, please try again.");
                    }
                }
                else {
                    showToastOnUiThread("Internet connection has been disconnected...");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(FlightSearch.this)) {
                Toast.makeText(getApplicationContext(),"Internet connection has been disconnected.",Toast.LENGTH_SHORT).show();
                return;
            }
            progress= LoadingDialog.create(FlightSearch.this);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.cancel();
            // A null searchResultCode, left by a failed request, throws on equals and is turned
            // into the connection dialog by the catch below.
            try {
                // call flight search index
                if (searchResultCode.equals("1")) {
                    // 1 - success
                    if (searchError.equals("D")) {
                        // On success Error carries "D" or "I"; any other value leaves segmentType
                        // as the earlier search set it.
                        segmentType = "D";
                    }
                    else if (searchError.equals("I")) {
                        segmentType = "I";
                    }
                    // SectorChk is emptied in onResume and set here, once per successful sector
                    // check.
                    sharedStore.putString("SectorChk", segmentType);
                    // check selected airline name
                    if (!hasAirlineFilter()) {
                        // call filtering task
                        new AirlineFilterTask().execute();
                    }
                    else {
                        // check airline code
                        airlineNames.clear();
                        // The label, such as "AB, CD", splits into "AB" and " CD"; later steps
                        // trim or remove spaces from each name before matching.
                        airlineNames = new ArrayList<String>(Arrays.asList(selectedAirlinesText.getText().toString().split(",")));
                        // call code detail finder
                        new AirlineCodeLookupTask().execute();
                    }
                }
                else {
                    // On failure Error holds the text shown to the user.
                    FlightUtils.showAlertDialog(searchError, FlightSearch.this);
                }
            }
            catch (NullPointerException e) {
                // alert dialog
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }
    /* ------------------------------------------------------------------
     * PRIVATE FUNCTION HELPER
     * ------------------------------------------------------------------ */
    private void addAirlineChips(List<String> dataAirlineChips,List<String> airlineSelects) {
        // check values
        Set<String> noDuplicates = new HashSet<>();
        // Draws one chip per distinct item, skipping repeats only within this call; chips already
        // in the group are not compared, which is why the item listener checks airlineSelections
        // first.
        for (int index = 0; index < dataAirlineChips.size(); index++) {
            // get current item
            String data = dataAirlineChips.get(index);
            if (noDuplicates.contains(data) == false) {
                // add to list
                noDuplicates.add(data);
                // create chip and set item
                final Chip chip = new Chip(FlightSearch.this);
                chip.setChipBackgroundColorResource(R.color.gray);
                chip.setTextColor(getResources().getColor(R.color.black));
                // 10 dp converted to pixels for the current screen density, so the padding keeps
                // its physical size across screens.
                int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                chip.setText(data);
                chip.setCloseIconResource(R.drawable.ic_close_button_icon);
                chip.setCloseIconEnabled(true);
                chip.setOnCloseIconClickListener(new View.OnClickListener() {
                    // Closing a chip removes its code from both lists passed in and replaces
                    // pendingAirlines and selectedAirlines with empty collections; Done later
                    // rebuilds selectedAirlines from airlineSelections, so the closed code stays
                    // out.
                    @Override
                    public void onClick(View v) {
                        // remove from group
                        dataAirlineChips.remove(data);
                        airlineChipGroup.removeView(chip);
                        // remove indices
                        pendingAirlines = new ArrayList<>();
                        selectedAirlines = new HashSet<>();
                        airlineSelects.remove(data);
                        selectedAirlines.remove(data);
                    }
                });
                // The chip joins the group in the picker dialog currently shown, since
                // showAirlinePicker assigns airlineChipGroup on each opening.
                airlineChipGroup.addView(chip);
            }
        }
    }
    /**
     * Shown for the car, cancellation, reschedule, group booking and multi-city options, which
     * open no screen here.
     */
    private void showCustomToast() {
        // inflate custom view
        LayoutInflater inflater = getLayoutInflater();
        View customToastView = inflater.inflate(R.layout.activity_toast_custom_view, null);
        Toast customToast = new Toast(FlightSearch.this);
        customToast.setView(customToastView);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER,0,0); // 0, 0 to position at the center
        customToast.show();
    }
    /**
     * Called from doInBackground, and toasts must be built and shown on the main thread, so the
     * work is posted with runOnUiThread.
     */
    private void showToastOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.activity_toast_custom_views, null);
                Toast toast = new Toast(getApplicationContext());
                TextView text = layout.findViewById(R.id.customToastText);
                text.setText(message);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 180);
                toast.show();
            }
        });
    }
    /**
     * Rebuilds the suggestion list as "CODE- NAME" strings, the format the item listener splits on
     * "- ", then installs a new adapter.
     */
    private void updateAirlineSuggestions(JSONArray jarray) throws JSONException {
        // clear airline code list
        airlineSuggestions.clear();
        // call array and get filelds
        for (int i = 0; i < jarray.length(); i++) {
          JSONObject j = jarray.getJSONObject(i);
          airlineSuggestions.add(j.getString("CODE") + "- " +j.getString("NAME"));
        }
        // set autocomplete
        setupAirlineAutocomplete(airlineSuggestions);
    }
    // get airline fare type value
    public String getFareTypeFilter() {
        // fare type
        List<String> airlineallfare = new ArrayList<>();
        // The list starts empty on every call, so only the three flags decide the result; set
        // flags appear in the order A, R, N, so only refundable gives "[R]" and all three give
        // "[A, R, N]".
        if (allFaresSelected) {
            airlineallfare.add("A");
        }
        else {
            airlineallfare.remove("A");
        }
        if (refundableSelected) {
            airlineallfare.add("R");
        }
        else {
            airlineallfare.remove("R");
        }
        if (nonRefundableSelected) {
            airlineallfare.add("N");
        }
        else {
            airlineallfare.remove("N");
        }
        // Unlike the stops and times filters, no selection here gives "[]" rather than "".
        String result = "";
        result = airlineallfare.toString();
        return result;
    }

    // get airline stops filter value
    public String getStopsFilter() {
        // After the non-stop and one-stop chips this gives "[0, 1]"; an empty list gives "".
        String result = "";
        result = stopFilters.toString();
        return (stopFilters.size() == 0 ? "" : result);
    }

    // get airline times filter value
    public String getTimesFilter() {
        // With the first and third slots chosen this gives "[M, E]" in click order, until the
        // sheet's OK reorders the list through a HashSet.
        String result = "";
        result = selectedFilterCodes.toString();
        return (selectedFilterCodes.size() == 0 ? "" : result);
    }

    // first time slot filter: toggles its selection and the "M" time code
    public void toggleTimeSlot1() {
        // State "1" means selected: the tap restores the plain look and drops "M"; otherwise it
        // highlights the slot and adds "M", keeping state and list in step.
        if (timeSlot1State.equals("1")) {
            // set to unselect
            timeSlot1Layout.setBackgroundResource(R.drawable.plainwhite);
            timeSlot1Text.setTextColor(getColor(R.color.black));
            timeSlot1Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
            timeSlot1State = "0";
            // remove time
            selectedFilterCodes.remove("M");
        }
        else {
            // set to select
            timeSlot1Layout.setBackgroundResource(R.drawable.rippleselect);
            timeSlot1Text.setTextColor(getColor(R.color.redmix));
            timeSlot1Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_red);
            timeSlot1State = "1";
            // add time
            selectedFilterCodes.add("M");
        }
    }

    // fourth time slot filter: toggles its selection and the "N" time code
    public void toggleTimeSlot4() {
        // Same toggle for the fourth slot, keyed to "N".
        if (timeSlot4State.equals("1")) {
            // set to unselect
            timeSlot4Layout.setBackgroundResource(R.drawable.plainwhite);
            timeSlot4Text.setTextColor(getColor(R.color.black));
            timeSlot4Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2);
            timeSlot4State = "0";
            // remove time
            selectedFilterCodes.remove("N");
        }
        else {
            timeSlot4Layout.setBackgroundResource(R.drawable.rippleselect);
            timeSlot4Text.setTextColor(getColor(R.color.redmix));
            timeSlot4Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2red);
            timeSlot4State = "1";
            // add time
            selectedFilterCodes.add("N");
        }
    }

    // second time slot filter: toggles its selection and the "A" time code
    public void toggleTimeSlot2() {
        // Same toggle for the second slot, keyed to "A".
        if (timeSlot2State.equals("1")) {
            // set to unselect
            timeSlot2Layout.setBackgroundResource(R.drawable.plainwhite);
            timeSlot2Text.setTextColor(getColor(R.color.black));
            timeSlot2Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
            timeSlot2State = "0";
            // remove time
            selectedFilterCodes.remove("A");
        }
        else {
            // set to select
            timeSlot2Layout.setBackgroundResource(R.drawable.rippleselect);
            timeSlot2Text.setTextColor(getColor(R.color.redmix));
            timeSlot2Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_red);
            timeSlot2State = "1";
            // add time
            selectedFilterCodes.add("A");
        }
    }

    /// Initialize the xml controls.
    public void initViews() {
        // create model
        session.clearFlightSeatDetails();
        // get terminal
        terminalId = prefs.getString("Terminalid", null);
        userName = prefs.getString("Username", null);
        // Needs a stored Terminalid of at least 12 characters; a shorter one throws
        // StringIndexOutOfBoundsException and a missing one NullPointerException, ending onCreate.
        terminalPrefix = terminalId.substring(0, 12);
        // findViewById needs the content view, which onCreate sets before calling this method.
        bookedHistoryLayout = findViewById(R.id.booked_history);
        viewPnrLayout = findViewById(R.id.view_pnr);
        originLayout = findViewById(R.id.Lin_Orgin);
        destinationLayout = findViewById(R.id.Lin_Des);
        searchButton = findViewById(R.id.but_search);
        originCodeText = findViewById(R.id.Orgin_Code);
        originCityText = findViewById(R.id.Orgin_City);
        destinationCodeText = findViewById(R.id.Destination);
        destinationCityText = findViewById(R.id.des_city);
        passengerCountCard = findViewById(R.id.Passenger_Count);
        classCard = findViewById(R.id.Class);
        adultCountText = findViewById(R.id.Adult_Count);
        childCountText = findViewById(R.id.Child_Count);
        infantCountText = findViewById(R.id.Infant_Count);
        classText = findViewById(R.id.txt_class);
        preferredAirlinesCard = findViewById(R.id.PrefferedAirlines);
        departCard = findViewById(R.id.Depart);
        returnCard = findViewById(R.id.Return);
        oneWayText = findViewById(R.id.rd_one);
        roundTripText = findViewById(R.id.rd_two);
        specialRoundTripText = findViewById(R.id.rd_trip_spl);
        directFlightCheck = findViewById(R.id.DirectFlight);
        returnDateText = findViewById(R.id.txt_retuurn);
        departText = findViewById(R.id.txt_dapart);
        fareTypeCard = findViewById(R.id.FareType);
        fareTypeText = findViewById(R.id.txt_faretype);
        swapCard = findViewById(R.id.swap);
        backButton = findViewById(R.id.fragback);
        studentCheck = findViewById(R.id.chk_Student);
        armedForceCheck = findViewById(R.id.chk_ArmedForce);
        seniorCitizenCheck = findViewById(R.id.chk_SeniorCitiaen);
        advancedSearchLayout = findViewById(R.id.lin_advancedsearch);
        TextView travelWithText = findViewById(R.id.txt_travell);
        TextView fareTypeLabelText = findViewById(R.id.txtfaretyp);
        TextView fareClassText = findViewById(R.id.txtclass);
        TextView preferredLabelText = findViewById(R.id.txt_preff);
        travelWithText.setTypeface(latoRegular);
        fareTypeLabelText.setTypeface(latoRegular);
        fareClassText.setTypeface(latoRegular);
        preferredLabelText.setTypeface(latoRegular);
        returnDateText.setTypeface(latoRegular);
        departText.setTypeface(latoRegular);
        studentCheck.setTypeface(latoBold);
        armedForceCheck.setTypeface(latoBold);
        seniorCitizenCheck.setTypeface(latoBold);
        multiCityText = findViewById(R.id.rd_multi_city);
        busLayout = findViewById(R.id.lin_BUS);
        cancelLayout = findViewById(R.id.lin_cancel);
        rescheduleLayout = findViewById(R.id.lin_reshedule);
        groupBookingLayout = findViewById(R.id.lin_grpbooking);
        carLayout = findViewById(R.id.lin_car);
        trainLayout = findViewById(R.id.lin_train);
        hotelLayout = findViewById(R.id.lin_hotel);
        specialRoundTripText.setTypeface(robotoMedium);
        multiCityText.setTypeface(robotoMedium);
        fromDateText = findViewById(R.id.txt_fromdate);
        toDateText = findViewById(R.id.txt_todate);
        selectedAirlinesText = findViewById(R.id.codes);
        twelveYearsLabel = findViewById(R.id.txt12yrs);
        twelvePlusLabel = findViewById(R.id.txt12plus);
        twoBelowLabel = findViewById(R.id.txt2below);
        adultLabel = findViewById(R.id.txt_adult);
        childLabel = findViewById(R.id.txt_child);
        infantLabel = findViewById(R.id.txt_infant);
        headerText = findViewById(R.id.txt_header);
        fromDateText.setTypeface(robotoMedium);
        toDateText.setTypeface(robotoMedium);
        selectedAirlinesText.setTypeface(robotoMedium);
        originText = findViewById(R.id.txt_orgin);
        departText = findViewById(R.id.txt_dest);
        searchButton.setTypeface(latoRegular);
        flightHeader = findViewById(R.id.txt_flight_h);
        busHeader = findViewById(R.id.txt_bus_h);
        carHeader = findViewById(R.id.txt_car_h);
        trainHeader = findViewById(R.id.txt_train_h);
        hotelHeader = findViewById(R.id.txt_hotel_h);
        flightHeader.setTypeface(robotoMedium);
        busHeader.setTypeface(robotoMedium);
        carHeader.setTypeface(robotoMedium);
        trainHeader.setTypeface(robotoMedium);
        hotelHeader.setTypeface(robotoMedium);
        originCodeText.setTypeface(robotoMedium);
        destinationCodeText.setTypeface(robotoMedium);
        headerText.setTypeface(robotoMedium);
        originCityText.setTypeface(latoRegular);
        originText.setTypeface(latoRegular);
        twelveYearsLabel.setTypeface(latoRegular);
        twelvePlusLabel.setTypeface(latoRegular);
        twoBelowLabel.setTypeface(latoRegular);
        departText.setTypeface(latoRegular);
        returnDateText.setTypeface(latoRegular);
        departText.setTypeface(latoRegular);
        destinationCityText.setTypeface(latoRegular);
        adultLabel.setTypeface(latoRegular);
        childLabel.setTypeface(latoRegular);
        infantLabel.setTypeface(latoRegular);
        adultCountText.setTypeface(robotoMedium);
        childCountText.setTypeface(robotoMedium);
        infantCountText.setTypeface(robotoMedium);
        oneWayText.setTypeface(robotoMedium);
        roundTripText.setTypeface(robotoMedium);
        classText.setTypeface(robotoMedium);
        selectedAirlinesText.setTypeface(robotoMedium);
        fareTypeText.setTypeface(robotoMedium);
        directFlightCheck.setTypeface(robotoMedium);
        specialFareLayout = findViewById(R.id.lin_spl_fare);
        // default trip type and class
        tripTypeCode = "O";
        // Defaults to one way and Economy, matching the ClassCode "E" stored in onCreate.
        classCode = "E";
        // reset details
        sharedStore.putString("GSTJsnObj","");
        // Empties the GST, special-fare, tracking and payment keys each time the screen is
        // created, so a new search starts without them.
        sharedStore.putString("GST-Entered","");
        // special fare
        sharedStore.putString("IsStudent","false");
        sharedStore.putString("IsArmaedForce","false");
        sharedStore.putString("IsSeniorCitizen","false");
        sharedStore.putString("TrackID","");
        sharedStore.putString("pgurl","");
        sharedStore.putString("PGID","");
        sharedStore.putString("PGID","");
        sharedStore.putString("PG_TrackID","");
        sharedStore.putString("PGLink","");
        sharedStore.putString("paymentAuthURL","");
        sharedStore.putString("PGMerchandId","");
        sharedStore.putString("PGAmount","");
        sharedStore.putString("PGToken","");
        // Resets the static allowBack value of PaymentFragment to "".
        PaymentFragment.allowBack = "";
        // Needs firebaseAnalytics, which onCreate sets before calling initViews.
        logScreenView();
    }

    /**
     * Update date label text when date changes
     **/
    @SuppressWarnings("deprecation")
    public void updateDateLabels() {
        // The texts built from these values are used only when a raw date is empty; setTodayDates
        // fills both raw dates in onCreate.
        Date date2 = new Date(departYear, departMonth, (departDay - 1));
        DateFormat df2 = new SimpleDateFormat("EEE", Locale.US);
        Date date3 = new Date(departYear, departMonth, departDay);
        DateFormat df3 = new SimpleDateFormat("MMM", Locale.US);
        DateFormat df7 = new SimpleDateFormat("dd", Locale.US);
        String displaySelectedDate2 = df2.format(date2);
        String displaySelectedDate33 = df3.format(date3);
        String displaySelectedDate7 = df7.format(date3);
        //.............................
        if ((sharedStore.getString("RawFrmDate")).isEmpty()) {
            fromDateText.setText(displaySelectedDate2
                    + ", "
                    + displaySelectedDate33
                    + " "
                    + displaySelectedDate7
                    + ", "
                    + String.valueOf(departYear));
        }
        else {
            // A stored raw date is turned from yyyyMMdd into "EEE, dd MMM yyyy" and written back
            // as FromDate, so the label and the stored display value agree.
            String modFromDate = FlightUtils.reformatDate(sharedStore.getString("RawFrmDate"), "yyyyMMdd", "EEE, dd MMM yyyy");
            sharedStore.putString("FromDate", modFromDate);
            fromDateText.setText(modFromDate);
        }
        //.............................
        if ((sharedStore.getString("RawToDate")).isEmpty()) {
            toDateText.setText(displaySelectedDate2
                    + " "
                    + displaySelectedDate33
                    + " "
                    + displaySelectedDate7
                    + " "
                    + String.valueOf(departYear));
        }
        else {
            // Same for the return date, stored as ToDate.
            String modDate = FlightUtils.reformatDate(sharedStore.getString("RawToDate"), "yyyyMMdd", "EEE, dd MMM yyyy");
            sharedStore.putString("ToDate", modDate);
            toDateText.setText(modDate);
        }
    }

    // Joins all parts after the first with "|"
    public String joinPipeParts(String[] a) {
        // Skips element 0 and joins the rest with "|": ["AB", "L", "T"] gives "L|T", and a
        // one-element array gives "".
        String passkey = "";
        // get values from array
        for (int i = 1; i < a.length; i++) {
            passkey = passkey + a[i] + "|";
        }
        return (!passkey.equals("")) ? passkey.substring(0, passkey.length() - 1) : passkey;
    }

    // Applies the special fare category filter to the thread list
    public String applyFareFilter(String result) {
        // With no special fare chosen, rows tagged X, O, D or A are removed; with one chosen, only
        // rows tagged with its letter remain.
        if (fareCategoryFilter.equals("")) {
            result = filterOutCategories(result);
            return result;
        }
        result = filterByCategorySuffix(result);
        return result;
    }

    // Removes duplicate entries from a comma separated list
    public String removeDuplicates(String s) {
        // Keeps the first copy of each entry in its original order and drops the trailing comma:
        // "a,b,a" gives "a,b", and "" stays "".
        String[] entries = s.split(",");

        HashSet<String> hSet = new HashSet<>();

        StringBuilder sb = new StringBuilder();
        for (String st : entries) {
            if (!hSet.contains(st)) {
                sb.append(st).append(",");
                hSet.add(st);
            }
        }
        s = sb.toString();
        if (s.endsWith(","))
            s = s.substring(0, s.length() - 1);
        return s;
    }

    /// Initialize the listeners.
    public void setupListeners() {
        // History and PNR screens open on top of this one, which stays on the back stack.
        bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FlightSearch.this, BookedHistoryActivity.class);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                startActivity(in);
            }
        });

        // load document tab
        viewPnrLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent in = new Intent(FlightSearch.this, ViewPNRActivity.class);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                startActivity(in);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        // Checking one special fare unchecks the other two first; their listeners then run their
        // cleared branches, and only afterwards does this branch set its own flags, so just the
        // student flag ends up true.
        studentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seniorCitizenCheck.setChecked(false);
                    armedForceCheck.setChecked(false);
                    isStudentFare = true;
                    isArmyFare = false;
                    isSeniorFare = false;
                    sharedStore.putString("IsStudent", "true");
                    sharedStore.putString("IsArmaedForce", "false");
                    sharedStore.putString("IsSeniorCitizen", "false");
                    // fareCategoryFilter becomes "X" only when this alert's OK is pressed.
                    showSpecialFareAlert("Students above 12 years of age are eligible for Special fares and/or " +
                            "additional baggage allowances on certain airline bookings.\nCarrying valid student ID " +
                            "cards and student visas (Where applicable) is mandatory.", "X");
                } else {
                    // clear - fare filter
                    fareCategoryFilter = "";
                    // Unchecking clears all three flags and pref values rather than just this one,
                    // since at most one can be set.
                    isStudentFare = false;
                    isArmyFare = false;
                    isSeniorFare = false;
                    sharedStore.putString("IsStudent", "false");
                    sharedStore.putString("IsArmaedForce", "false");
                    sharedStore.putString("IsSeniorCitizen", "false");
                }
            }
        });
        // Same exclusive pattern for the senior-citizen fare.
        seniorCitizenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    armedForceCheck.setChecked(false);
                    studentCheck.setChecked(false);
                    isSeniorFare = true;
                    isArmyFare = false;
                    isStudentFare = false;
                    sharedStore.putString("IsStudent", "false");
                    sharedStore.putString("IsArmaedForce", "false");
                    sharedStore.putString("IsSeniorCitizen", "true");
                    // This alert's OK sets the category to "O".
                    showSpecialFareAlert("Applicable to senior citizens above the age of 60 years. \n" +
                            "On producing proof of Date of Birth (mandatory), In case of failure to produce proof," +
                            " prevailing fares will be charged", "O");
                } else {
                    // clear - fare filter
                    fareCategoryFilter = "";
                    isStudentFare = false;
                    isArmyFare = false;
                    isSeniorFare = false;
                    sharedStore.putString("IsStudent", "false");
                    sharedStore.putString("IsArmaedForce", "false");
                    sharedStore.putString("IsSeniorCitizen", "false");
                }
            }
        });
        // Same exclusive pattern for the armed-forces fare.
        armedForceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seniorCitizenCheck.setChecked(false);
                    studentCheck.setChecked(false);
                    isStudentFare = false;
                    isArmyFare = true;
                    isSeniorFare = false;
                    sharedStore.putString("IsStudent", "false");
                    sharedStore.putString("IsArmaedForce", "true");
                    sharedStore.putString("IsSeniorCitizen", "false");
                    // This alert's OK sets the category to "D".
                    showSpecialFareAlert("Applicable for serving or retired personnel of the Armed " +
                            "Forces or Paramilitary Forces of India and war widows only. \nServing and retired " +
                            "personnel of the Armed or Paramilitary Forces of India, along with their respective " +
                            "spouses and dependent children are also eligible to avail this offer. \nProof in the " +
                            "form of Valid Photo ID and relevant Military ID has to be presented at the time of " +
                            "check-in, failing which they will be denied boarding. T&C Apply.","D");
                } else {
                    // clear - fare filter
                    fareCategoryFilter = "";
                    isStudentFare = false;
                    isArmyFare = false;
                    isSeniorFare = false;
                    sharedStore.putString("IsStudent", "false");
                    sharedStore.putString("IsArmaedForce", "false");
                    sharedStore.putString("IsSeniorCitizen", "false");
                }
            }
        });
        // Opens the city search with key "1" for origin and "2" for destination; onResume then
        // reloads the route from the Orgin and Desti prefs.
        originLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FlightSearch.this, FlightCitySearch.class);
                in.putExtra("key", "1");
                startActivity(in);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FlightSearch.this, FlightCitySearch.class);
                in.putExtra("key", "2");
                startActivity(in);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        passengerCountCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog passenger popup
                showPassengerPicker();
            }
        });
        // The fare-type picker opens only while no preferred airlines are confirmed, since
        // confirming airlines sets the category back to "ALL".
        fareTypeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAirlineFilter.equals(""))
                {
                    showFareTypePicker();
                }
            }
        });
        classCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassPicker();
            }
        });
        preferredAirlinesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAirlinePicker();
            }
        });
        departCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A round trip asks the calendar for a date range, otherwise for a single date.
                if (tripMode.equals("R")) {
                    tripDateType = "Range";
                }
                else {
                    tripDateType = "Single";
                }
                Intent in = new Intent(FlightSearch.this, FareCalendar_new.class);
                in.putExtra("TripType", tripDateType);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        returnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the return date also switches the screen into the matching round-trip
                // mode, the special kind when roundTripKind is "RS" and the normal kind otherwise,
                // before opening the range calendar.
                if (roundTripKind.equals("RS")) {
                    Intent in = null;
                    oneWayText.setTextColor(Color.parseColor("#A7A7A7"));
                    roundTripText.setTextColor(Color.parseColor("#A7A7A7"));
                    specialRoundTripText.setTextColor(Color.parseColor("#FFFFFF"));
                    roundTripText.setBackgroundResource(R.drawable.one_side_curve_w);
                    oneWayText.setBackgroundResource(R.drawable.one_side_curve_w);
                    specialRoundTripText.setBackgroundResource(R.drawable.trip_select);
                    tripTypeCode = "R";
                    specialTripCode ="RS";
                    returnDateText.setTextColor(Color.parseColor("#3B3B3B"));
                    toDateText.setTextColor(Color.parseColor("#3B3B3B"));
                    tripMode = "R";
                    // reset trip
                    roundTripKind = "RS";
                    // update text
                    tripDateType = "Range";
                    in = new Intent(FlightSearch.this, FareCalendar_new.class);
                    in.putExtra("TripType", tripDateType);
                    startActivity(in);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
                else {
                    Intent in = null;
                    oneWayText.setTextColor(Color.parseColor("#A7A7A7"));
                    roundTripText.setTextColor(Color.parseColor("#FFFFFF"));
                    roundTripText.setBackgroundResource(R.drawable.trip_select);
                    oneWayText.setBackgroundResource(R.drawable.one_side_curve_w);
                    tripTypeCode = "R";
                    returnDateText.setTextColor(Color.parseColor("#3B3B3B"));
                    toDateText.setTextColor(Color.parseColor("#3B3B3B"));
                    tripMode = "R";
                    // update text
                    tripDateType = "Range";
                    in = new Intent(FlightSearch.this, FareCalendar_new.class);
                    in.putExtra("TripType", tripDateType);
                    startActivity(in);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
            }
        });
        // Each trip-type switch first resets the special fares, so a category chosen under another
        // mode is not carried into the next search.
        oneWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear fields
                clearSpecialFares();
                oneWayText.setTextColor(Color.parseColor("#FFFFFF"));
                roundTripText.setTextColor(Color.parseColor("#A7A7A7"));
                specialRoundTripText.setTextColor(Color.parseColor("#A7A7A7"));
                oneWayText.setBackgroundResource(R.drawable.one_side_curve);
                specialRoundTripText.setBackgroundResource(R.drawable.one_side_curve_w);
                roundTripText.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tripTypeCode = "O";
                specialTripCode = "X";
                specialFareLayout.setVisibility(View.VISIBLE);
                returnDateText.setTextColor(Color.parseColor("#B4B4B4"));
                toDateText.setTextColor(Color.parseColor("#B4B4B4"));
                tripMode = "O";
                sharedStore.putString("ItrenTrip","O");
                // The return card is hidden for one way; both round-trip options show it again.
                returnCard.setVisibility(View.GONE);
                Animation slideOut = AnimationUtils.loadAnimation(FlightSearch.this,R.anim.left_out);
                returnCard.startAnimation(slideOut);
            }
        });
        // Normal round trip: trip code "R", special code "X", and roundTripKind "" so the return
        // card restores this kind.
        roundTripText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear fields
                clearSpecialFares();
                oneWayText.setTextColor(Color.parseColor("#A7A7A7"));
                roundTripText.setTextColor(Color.parseColor("#FFFFFF"));
                specialRoundTripText.setTextColor(Color.parseColor("#A7A7A7"));
                roundTripText.setBackgroundResource(R.drawable.trip_select);
                oneWayText.setBackgroundResource(R.drawable.one_side_curve_w);
                specialRoundTripText.setBackgroundResource(R.drawable.one_side_curve_w);
                tripTypeCode = "R";
                specialTripCode = "X";
                specialFareLayout.setVisibility(View.VISIBLE);
                returnDateText.setTextColor(Color.parseColor("#3B3B3B"));
                toDateText.setTextColor(Color.parseColor("#3B3B3B"));
                tripMode = "R";
                roundTripKind = "";
                sharedStore.putString("ItrenTrip","R");
                returnCard.setVisibility(View.VISIBLE);
                Animation slideIn = AnimationUtils.loadAnimation(FlightSearch.this,R.anim.slide_right_to_left);
                returnCard.startAnimation(slideIn);
            }
        });
        // Switching to bus, train or hotel search finishes this activity instead of leaving it on
        // the back stack.
        busLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FlightSearch.this, Bus_Search_Page.class);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });
        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomToast();
            }
        });
        trainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(FlightSearch.this, TrainSearchNu.class);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                finish();
            }
        });
        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hotel search opens only when the HotelEnable pref is exactly "True".
                if (sharedStore.getString("HotelEnable").equals("True")) {
                    Intent in = new Intent(FlightSearch.this, Hotel_Search.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    finish();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomToast();
            }
        });
        rescheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomToast();
            }
        });
        groupBookingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomToast();
            }
        });
        // Special round trip: trip code "R" with special code "RS", which routes the results to
        // the special availability screen.
        specialRoundTripText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear - fare filter
                fareCategoryFilter = "";
                // code
                oneWayText.setTextColor(Color.parseColor("#A7A7A7"));
                roundTripText.setTextColor(Color.parseColor("#A7A7A7"));
                specialRoundTripText.setTextColor(Color.parseColor("#FFFFFF"));
                roundTripText.setBackgroundResource(R.drawable.one_side_curve_w);
                oneWayText.setBackgroundResource(R.drawable.one_side_curve_w);
                specialRoundTripText.setBackgroundResource(R.drawable.trip_select);
                tripTypeCode = "R";
                specialTripCode ="RS";
                // The special-fare options are hidden in this mode and the category is cleared
                // above.
                specialFareLayout.setVisibility(View.GONE);
                returnDateText.setTextColor(Color.parseColor("#3B3B3B"));
                toDateText.setTextColor(Color.parseColor("#3B3B3B"));
                tripMode = "R";
                // reset trip
                roundTripKind = "RS";
                returnCard.setVisibility(View.VISIBLE);
                Animation slideIn = AnimationUtils.loadAnimation(FlightSearch.this,R.anim.slide_right_to_left);
                returnCard.startAnimation(slideIn);
            }
        });
        multiCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomToast();
            }
        });
        // swap orgin/destination select
        swapCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps code and city texts through one temporary string, then stores the new
                // pairs under the same W keys that onResume writes.
                String sourceCodeTemp = "";
                sourceCodeTemp = originCodeText.getText().toString();
                originCodeText.setText(destinationCodeText.getText().toString());
                destinationCodeText.setText(sourceCodeTemp);
                sourceCodeTemp = originCityText.getText().toString();
                originCityText.setText(destinationCityText.getText().toString());
                destinationCityText.setText(sourceCodeTemp);
                sharedStore.putString("WOrgCity", originCityText.getText().toString());
                sharedStore.putString("WDesCity", destinationCityText.getText().toString());
                sharedStore.putString("Worgin", originCodeText.getText().toString().trim());
                sharedStore.putString("Wdes", destinationCodeText.getText().toString().trim());
                // call animation
                Animation rotateImage = AnimationUtils.loadAnimation(FlightSearch.this, R.anim.rotate);
                swapCard.startAnimation(rotateImage);
            }
        });
        //Check whether all the required fields are selected to process the search
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The search starts only if FlightUtils.ensureThreadsLoaded and validateRoute
                    // both pass; FlightRequestTask then starts the whole task chain.
                    boolean result = FlightUtils.ensureThreadsLoaded(FlightSearch.this);
                    if (result)
                    {
                        boolean isSucess = validateRoute();
                        if (isSucess)
                        {
                            new FlightRequestTask().execute();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the stop, time and fare-type filter sheet.
        advancedSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdvancedFilterSheet();
            }
        });
    }

    /**
     * This method resets the special fare selection
     **/
    public void clearSpecialFares() {
        // clear - fare filter
        fareCategoryFilter = "";
        // Unchecking a box that was checked fires its listener, which also clears the three flags
        // and their pref values.
        studentCheck.setChecked(false);
        seniorCitizenCheck.setChecked(false);
        armedForceCheck.setChecked(false);
    }

    /**
     * Shows a message in an alert dialog with an OK button.
     *
     * @param message -> String.
     */
    public void showMessageDialog(String message) {
        // Non-cancelable, so only OK closes it; the title row and message view are built in code
        // instead of being inflated.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout linearLayout1 = new LinearLayout(this);
        {
            linearLayout1.setOrientation(LinearLayout.VERTICAL);
            // ........Title...........................
            RelativeLayout rl_title = new RelativeLayout(this);
            rl_title.setGravity(Gravity.CENTER);
            TextView positiveText = new TextView(this);
            RelativeLayout.LayoutParams positive = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
            positiveText.setLayoutParams(positive);
            positiveText.setGravity(Gravity.CENTER_VERTICAL);
            positive.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            positiveText.setText("Trip Portal");
            positiveText.setTextColor(getResources().getColor(R.color.redmix));
            positiveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            positiveText.setPadding(40, 5, 10, 5);
            positiveText.setTypeface(Typeface.DEFAULT_BOLD);
            TextView closeImgButton = new TextView(this);
            RelativeLayout.LayoutParams close = new RelativeLayout.LayoutParams(80, 80);
            close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeImgButton.setLayoutParams(close);
            rl_title.addView(positiveText);
            rl_title.addView(closeImgButton);
            linearLayout1.addView(rl_title);
            //...............Text Msg.................................
            TextView txt_msg = new TextView(this);
            txt_msg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txt_msg.setPadding(40, 10, 40, 10);
            txt_msg.setGravity(Gravity.CENTER);
            txt_msg.setText(message);
            linearLayout1.addView(txt_msg);
        }
        builder.setView(linearLayout1);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    // initialize the autocomplete airlinename
    public void setupAirlineAutocomplete(ArrayList<String> data) {
        // Each new suggestion batch also replaces flightFilterArray with an empty array; the
        // picker's Done rebuilds it from the selection.
        flightFilterArray = new JSONArray(new ArrayList<String>());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, data);
        // tokenizer for separate results
        airlineInput.setAdapter(adapter);
        // Threshold 0 shows the dropdown from the first character, and the comma tokenizer lets
        // several airlines be typed in one field.
        airlineInput.setThreshold(0);
        airlineInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        airlineInput.setOnItemClickListener(airlineItemClickListener);
    }

    //Find the Airline Category
    //Pass the Json array as parameter
    //Returns the category result
    public String findAirlineCategory(JSONArray jArray, String data) {
        String categoryfilter = "";
        // Both sides lose spaces, are trimmed and upper-cased before comparing, so " ab" matches
        // CODE "AB"; the last matching row wins, and "" means no match or a JSON error.
        data = data.replace(" ", "").trim().toUpperCase(Locale.ROOT);
        // call array and get filelds
        JSONObject json_data;
        try {
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                if (data.equals(json_data.getString("CODE").replace(" ", "").trim().toUpperCase(Locale.ROOT)))
                {
                    //assign the value here
                    categoryfilter = json_data.getString("CATEGORY");
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryfilter;
    }

    /** sets today's date as the default from and to dates **/
    public void setTodayDates() {
        try {
            // Both trip dates start as today, raw as yyyyMMdd and for display as "EEE, dd MMM
            // yyyy", using the US locale so day and month names do not follow the device language.
            Date today = Calendar.getInstance().getTime();
            SimpleDateFormat RawFormat, date3;
            RawFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            date3 = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
            sharedStore.putString("RawFrmDate",RawFormat.format(today));
            sharedStore.putString("RawToDate",RawFormat.format(today));
            sharedStore.putString("FromDate", date3.format(today));
            sharedStore.putString("ToDate",date3.format(today));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logScreenView() {
        // Logs a "Flight" analytics event with Flight_url set to "HomePage".
        Bundle screenViewEvent = new Bundle();
        screenViewEvent.putString("Flight_url", "HomePage");
        firebaseAnalytics.logEvent("Flight", screenViewEvent);
    }

    // filter by category suffix
    // remove other categories
    public String filterByCategorySuffix(String flightArray) {
        String result = "";
        // Keeps rows whose key part ends in the chosen letter: with "X", "AB|LX~L|X" stays and
        // "AB|LT~L|T" goes; empty input gives "".
        if (!flightArray.equals("")) {
            ArrayList<String> airline = new ArrayList<>();
            List<String> list = new ArrayList<String>(Arrays.asList(flightArray.split(",")));
            for (int index = 0; index < list.size(); index++) {
                String dataAirline = list.get(index);
                String[] array = dataAirline.split("~");
                String resultField = array[0];
                String suffix = resultField.substring(resultField.length() - 1);
                // check suffix
                if (suffix.equals(fareCategoryFilter)) {
                    airline.add(dataAirline);
                }
            }
            String passkey = "";
            for (String s : airline) {
                passkey = passkey + s + ",";
            }
            result = !passkey.equals("") ? passkey.substring(0, passkey.length() - 1) : passkey;
        }
        return result;
    }

    // find airlinecodes for the selected fare category and sector
    public String getSearchAirlineCodes() {
        // FSC and LCC use their own thread string and any other category the full one; "D" selects
        // domestic and any other sector international.
        String result = "";
        if (airlineCategoryFilter.equals("FSC")) {
            if (segmentType.equals("D")) {
                result = FlightUtils.fscThreadD;
            }
            else {
                result = FlightUtils.fscThreadI;
            }
        }
        else if (airlineCategoryFilter.equals("LCC")) {
            if (segmentType.equals("D")) {
                result = FlightUtils.lccThreadD;
            }
            else {
                result = FlightUtils.lccThreadI;
            }
        }
        else {
            if (segmentType.equals("D")) {
                result = FlightUtils.fullThreadD;
            }
            else {
                result = FlightUtils.fullThreadI;
            }
        }
        return result;
    }

    // remove duplicate
    public String dedupeCommaList(String data) {
        // Same result as removeDuplicates, keeping the first copy of each entry in order: "a,a,b"
        // gives "a,b", and "" stays "".
        String result = "";
        ArrayList<String> fSearch = new ArrayList<>();
        // temp array
        List<String> list = new ArrayList<String>(Arrays.asList(data.split(",")));
        // check values
        for (int index = 0; index < list.size(); index++) {
            // get current item
            String dataA = list.get(index);
            if (!fSearch.contains(dataA)) {
                // add to list
                fSearch.add(dataA);
            }
        }
        // code conversion
        String passkey = "";
        for (String s : fSearch) {
            passkey = passkey + s + ",";
        }
        result = !passkey.equals("") ? passkey.substring(0, passkey.length() - 1) : passkey;
        return result;
    }

    // returns true, only when the orgin and dest cities are not been the same
    public boolean validateRoute() {
        // get orgin and destination
        String org = originCodeText.getText().toString();
        String dest = destinationCodeText.getText().toString();
        // comapre to validation exception
        if (!org.isEmpty() && !dest.isEmpty()) {
            // Emptiness is tested on the untrimmed texts but the trimmed codes are compared, so
            // "AB " and "AB" count as the same city.
            String orginCode = originCodeText.getText().toString().trim();
            String destCode = destinationCodeText.getText().toString().trim();
            if (!orginCode.equals(destCode)) {
                if (!FlightUtils.isNetworkAvailable(this)) {
                    FlightUtils.showAlertDialog("Please Check Internet Connection!", this);
                    return false;
                }
                else {
                    return true;
                }
            }

            else {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(getApplicationContext(),"Orgin and Distination can't be same, Select different city",1).show();
                return false;
            }
        }
        else {
            Toast.makeText(this, "Please select the city", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // airline filter applied?
    public boolean hasAirlineFilter() {
        // Any label other than "Preferred Airlines" or "ALL" counts as a filter; the picker's Done
        // writes "ALL" when nothing is chosen.
        boolean result = false;
        // check values
        if (!selectedAirlinesText.getText().toString().trim().equals("Preferred Airlines")) {
            if (!selectedAirlinesText.getText().toString().trim().equals("ALL")) {
                result = true;
            }
        }
        return result;
    }

    // check category filter is selected
    public boolean matchesCategory(String modCategory) {
        // "ALL" accepts any category, including ""; otherwise the trimmed, upper-cased category
        // must equal the LCC or FSC filter.
        boolean result = false;
        if (airlineCategoryFilter.equals("ALL")) {
            result = true;
        }
        else {
            if (modCategory.toUpperCase(Locale.ROOT).trim().equals("LCC") && airlineCategoryFilter.equals("LCC")) {
                result = true;
            }
            else if (modCategory.toUpperCase(Locale.ROOT).trim().equals("FSC") && airlineCategoryFilter.equals("FSC")) {
                result = true;
            }
        }
        return result;
    }

    // find airline codes with code number
    public String collectAirlineCodes() {
        String result = "";
        allAirlineCodes.clear();
        // create combinded thread code
        ArrayList<String> lccd = new ArrayList<>();
        // Each sector's LCC list joins its code-thread and thread strings, and likewise for FSC,
        // as loaded in loadAirlineCodeLists.
        lccd.addAll(domesticAllCodes);
        lccd.addAll(domesticLccCodes);
        ArrayList<String> fscd = new ArrayList<>();
        fscd.addAll(domesticFscCodesA);
        fscd.addAll(domesticFscCodes);
        ArrayList<String> lcci = new ArrayList<>();
        lcci.addAll(internationalAllCodes);
        lcci.addAll(internationalLccCodes);
        ArrayList<String> fsci = new ArrayList<>();
        fsci.addAll(internationalFscCodesA);
        fsci.addAll(internationalFscCodes);
        // filter applied
        for (int index1 = 0; index1 < airlineNames.size(); index1++) {
            // Reads the category at the airline's own index, so AirlineCodeLookupTask must have
            // supplied one category per name.
            String category = airlineCategories.get(index1).trim();
            String airline = airlineNames.get(index1).trim();
            if (segmentType.equals("D")) {
                // flightsegment
                if (matchesCategory(category)) {
                    // An LCC category searches the LCC list; any other category that passes
                    // matchesCategory, FSC or "", searches the FSC list.
                    if (category.toUpperCase(Locale.ROOT).trim().equals("LCC")) {
                        for (int index = 0; index < lccd.size(); index++) {
                            // Matching is by substring, so an entry is kept if it contains the
                            // code anywhere; entries containing ALL are gathered too, once per
                            // airline processed.
                            if ((lccd.get(index)).contains(airline)) {
                                // add to list
                                filteredAirlineCodes.add(lccd.get(index));
                            }
                            // add allcodes also
                            if ((lccd.get(index)).contains("ALL")) {
                                allAirlineCodes.add(lccd.get(index));
                            }

                        }
                    }
                    else {
                        for (int index = 0; index < fscd.size(); index++) {
                            if ((fscd.get(index)).contains(airline)) {
                                // add to list
                                filteredAirlineCodes.add(fscd.get(index));
                            }
                            // add allcodes also
                            if ((fscd.get(index)).contains("ALL")) {
                                allAirlineCodes.add(fscd.get(index));
                            }
                        }
                    }
                }
            }
            else {
                if (matchesCategory(category)) {
                    if (category.toUpperCase(Locale.ROOT).trim().equals("LCC")) {
                        for (int index = 0; index < lcci.size(); index++) {
                            if ((lcci.get(index)).contains(airline)) {
                                // add to list
                                filteredAirlineCodes.add(lcci.get(index));
                            }
                            // add allcodes also
                            if ((lcci.get(index)).contains("ALL")) {
                                allAirlineCodes.add(lcci.get(index));
                            }
                        }
                    }
                    else {
                        for (int index = 0; index < fsci.size(); index++) {
                            if ((fsci.get(index)).contains(airline)) {
                                // add to list
                                filteredAirlineCodes.add(fsci.get(index));
                            }
                            // add allcodes also
                            if ((fsci.get(index)).contains("ALL")) {
                                allAirlineCodes.add(fsci.get(index));
                            }
                        }
                    }
                }
            }
        }
        // add allcodes items to finalcodes
        filteredAirlineCodes.addAll(allAirlineCodes);
        // The ALL entries follow the specific ones. For domestic LCC airlines AB and CD and a list
        // "AB|x,ALL|y" the result is "AB|x,ALL|y,ALL|y"; removeDuplicates in FlightResultTask
        // later drops the repeat.
        String passkey = "";
        for (String s : filteredAirlineCodes) {
            passkey = passkey + s + ",";
        }
        result = !passkey.equals("") ? passkey.substring(0, passkey.length() - 1) : passkey;
        return result;
    }

    // initialize the codeings
    public void loadAirlineCodeLists() {
        // Runs once from onCreate, so collectAirlineCodes sees the FlightUtils strings as they
        // were then.
        domesticAllCodes = new ArrayList<String>(Arrays.asList(FlightUtils.lccCodeThreadD.split(",")));
        domesticLccCodes = new ArrayList<String>(Arrays.asList(FlightUtils.lccThreadD.split(",")));
        domesticFscCodesA = new ArrayList<String>(Arrays.asList(FlightUtils.fscCodeThreadD.split(",")));
        domesticFscCodes = new ArrayList<String>(Arrays.asList(FlightUtils.fscThreadD.split(",")));
        internationalAllCodes = new ArrayList<String>(Arrays.asList(FlightUtils.lccCodeThreadI.split(",")));
        internationalLccCodes = new ArrayList<String>(Arrays.asList(FlightUtils.lccThreadI.split(",")));
        internationalFscCodesA = new ArrayList<String>(Arrays.asList(FlightUtils.fscCodeThreadI.split(",")));
        internationalFscCodes = new ArrayList<String>(Arrays.asList(FlightUtils.fscThreadI.split(",")));
    }

    // restore route cities
    public void restoreRouteCities() {
        try {
            // Values look like "City (CODE)". Two pieces after splitting on "(" give the city and
            // code; with three or more, as in "City (Area) (CODE)", the city is piece 0 and the
            // code piece 2.
            String orginCode = sharedStore.getString("Orgin");
            String destCode = sharedStore.getString("Desti");
            if (!orginCode.isEmpty()) {
                String[] array = sharedStore.getString("Orgin").split("\\(");
                // A value without "(" gives one piece, so array[2] throws; the catch leaves the
                // labels unchanged and skips the destination as well.
                if (array.length == 2) {
                    originCity = array[0].trim();
                    originCode = (array[1].replace(")", "")).trim();
                    originCodeText.setText(originCode);
                    originCityText.setText(originCity);
                }
                else {
                    // for multiple entities
                    originCity = array[0].trim();
                    originCode = (array[2].replace(")", "")).trim();
                    originCodeText.setText(originCode);
                    originCityText.setText(originCity);
                }
            }
            // Same parsing for the destination; an empty pref leaves its labels as they are.
            if (!destCode.isEmpty()) {
                String[] array = sharedStore.getString("Desti").split("\\(");
                if (array.length == 2) {
                    destinationCity = array[0].trim();
                    destinationCode = (array[1].replace(")", "")).trim();
                    destinationCodeText.setText(destinationCode);
                    destinationCityText.setText(destinationCity);
                }
                else {
                    // for multiple entities
                    destinationCity = array[0].trim();
                    destinationCode = (array[2].replace(")", "")).trim();
                    destinationCodeText.setText(destinationCode);
                    destinationCityText.setText(destinationCity);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // shows the advanced filter bottom sheet
    public void showAdvancedFilterSheet() {
        try {
            // Inflates a new sheet on every opening and points the time-slot fields at its views,
            // so the toggle methods always change the sheet now shown.
            BottomSheetDialog bottomSheet = new BottomSheetDialog(FlightSearch.this, R.style.BottomSheetDialogStyle);
            View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_airfilt, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            bottomSheet.setCancelable(false);
            bottomSheet.setCanceledOnTouchOutside(false);
            // controls
            timeSlot1Icon = bottomSheetView.findViewById(R.id.imgfirsttime);
            timeSlot2Icon = bottomSheetView.findViewById(R.id.imgsecondtime);
            timeSlot3Icon = bottomSheetView.findViewById(R.id.imgthirdtime);
            timeSlot4Icon = bottomSheetView.findViewById(R.id.imgfourthtime);
            timeSlot1Layout = bottomSheetView.findViewById(R.id.linfirsttime);
            timeSlot1Text = bottomSheetView.findViewById(R.id.txtfirsttime);
            timeSlot2Layout = bottomSheetView.findViewById(R.id.linsecondtime);
            timeSlot2Text = bottomSheetView.findViewById(R.id.txtsecondtime);
            timeSlot3Layout = bottomSheetView.findViewById(R.id.linthirdtime);
            timeSlot3Text = bottomSheetView.findViewById(R.id.txtthirdtime);
            timeSlot4Layout = bottomSheetView.findViewById(R.id.linfourthtime);
            timeSlot4Text = bottomSheetView.findViewById(R.id.txtfourthtime);
            // stops filter controls
            LinearLayout linAllStops = bottomSheetView.findViewById(R.id.linallstops);
            TextView txtAllStops = bottomSheetView.findViewById(R.id.txtallstops);
            LinearLayout linNonStop = bottomSheetView.findViewById(R.id.linnonstop);
            TextView txtNonStop = bottomSheetView.findViewById(R.id.txtnonstop);
            LinearLayout linStop = bottomSheetView.findViewById(R.id.linstop);
            TextView txtStop = bottomSheetView.findViewById(R.id.txtstop);
            LinearLayout lin1Stop = bottomSheetView.findViewById(R.id.lin1stop);
            TextView txt1Stop = bottomSheetView.findViewById(R.id.txt1stop);
            TextView textClearAll = bottomSheetView.findViewById(R.id.txt_ClearAll);
            Button buttonOk = bottomSheetView.findViewById(R.id.but_ok);
            allTimesCheck = bottomSheetView.findViewById(R.id.chktime_all);
            allFaresCheck = bottomSheetView.findViewById(R.id.chkfare_all);
            refundableFareCheck = bottomSheetView.findViewById(R.id.chkfare_ref);
            nonRefundableFareCheck = bottomSheetView.findViewById(R.id.chkfare_nonref);
            // The all-times box stays hidden, though its checked state is still set below.
            allTimesCheck.setVisibility(View.GONE);
            // load value From FlightSearch page
            if (allFaresSelected) {
                allFaresCheck.setChecked(true);
                refundableFareCheck.setChecked(true);
                nonRefundableFareCheck.setChecked(true);
            }
            else {
                allFaresCheck.setChecked(false);
            }
            // These restores run before the listeners are attached further down, so they fire
            // nothing and the stored flags stay as they were.
            if (refundableSelected) {
                refundableFareCheck.setChecked(true);
            }
            else {
                refundableFareCheck.setChecked(false);
            }
            if (nonRefundableSelected) {
                nonRefundableFareCheck.setChecked(true);
            }
            else {
                nonRefundableFareCheck.setChecked(false);
            }
            // show stops filter state
            if (stopsAllState.equals("0")) {
                // Redraws each stop chip from its stored state; the state assignments only repeat
                // the value just tested.
                linAllStops.setBackgroundResource(R.drawable.whit);
                txtAllStops.setTextColor(getColor(R.color.redmix));
                stopsAllState = "0";
            }
            else {
                linAllStops.setBackgroundResource(R.drawable.bluboxx);
                txtAllStops.setTextColor(getColor(R.color.white));
                stopsAllState = "1";
            }
            if (stopsNonStopState.equals("0")) {
                linNonStop.setBackgroundResource(R.drawable.whit);
                txtNonStop.setTextColor(getColor(R.color.redmix));
                stopsNonStopState = "0";
            }
            else {
                linNonStop.setBackgroundResource(R.drawable.bluboxx);
                txtNonStop.setTextColor(getColor(R.color.white));
                stopsNonStopState = "1";
            }
            if (stopsOneState.equals("0")) {
                linStop.setBackgroundResource(R.drawable.whit);
                txtStop.setTextColor(getColor(R.color.redmix));
                stopsOneState = "0";
            }
            else {
                linStop.setBackgroundResource(R.drawable.bluboxx);
                txtStop.setTextColor(getColor(R.color.white));
                stopsOneState = "1";
            }
            // set stops filer option
            if (stopsTwoPlusState.equals("0")) {
                lin1Stop.setBackgroundResource(R.drawable.whit);
                txt1Stop.setTextColor(getColor(R.color.redmix));
                stopsTwoPlusState = "0";
            }
            else {
                lin1Stop.setBackgroundResource(R.drawable.bluboxx);
                txt1Stop.setTextColor(getColor(R.color.white));
                stopsTwoPlusState = "1";
            }
            // The hidden all-times box is checked only when all four slots are selected.
            if (timeSlot1State.equals("1") && timeSlot2State.equals("1") && timeSlot3State.equals("1") && timeSlot4State.equals("1")) {
                allTimesCheck.setChecked(true);
            }
            else {
                allTimesCheck.setChecked(false);
            }
            // show time slot state
            if (timeSlot1State.equals("0")) {
                timeSlot1Layout.setBackgroundResource(R.drawable.plainwhite);
                timeSlot1Text.setTextColor(getColor(R.color.black));
                timeSlot1Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                timeSlot1State = "0";
            }
            else {
                timeSlot1Layout.setBackgroundResource(R.drawable.rippleselect);
                timeSlot1Text.setTextColor(getColor(R.color.redmix));
                timeSlot1Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_red);
                timeSlot1State = "1";
            }
            if (timeSlot2State.equals("0")) {
                timeSlot2Layout.setBackgroundResource(R.drawable.plainwhite);
                timeSlot2Text.setTextColor(getColor(R.color.black));
                timeSlot2Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                timeSlot2State = "0";
            }
            else {
                timeSlot2Layout.setBackgroundResource(R.drawable.rippleselect);
                timeSlot2Text.setTextColor(getColor(R.color.redmix));
                timeSlot2Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_red);
                timeSlot2State = "1";
            }
            if (timeSlot3State.equals("0")) {
                timeSlot3Layout.setBackgroundResource(R.drawable.plainwhite);
                timeSlot3Text.setTextColor(getColor(R.color.black));
                timeSlot3Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                timeSlot3State = "0";

            }
            else {
                timeSlot3Layout.setBackgroundResource(R.drawable.rippleselect);
                timeSlot3Text.setTextColor(getColor(R.color.redmix));
                timeSlot3Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_red);
                timeSlot3State = "1";
            }
            if (timeSlot4State.equals("0")) {
                timeSlot4Layout.setBackgroundResource(R.drawable.plainwhite);
                timeSlot4Text.setTextColor(getColor(R.color.black));
                timeSlot4Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                timeSlot4State = "0";
            }
            else {
                timeSlot4Layout.setBackgroundResource(R.drawable.rippleselect);
                timeSlot4Text.setTextColor(getColor(R.color.redmix));
                timeSlot4Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2red);
                timeSlot4State = "1";
            }
            linAllStops.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning All off clears every chip and removes one copy of each count "0" to
                    // "8"; turning it on selects every chip and appends all nine counts, which may
                    // repeat ones added earlier until OK removes them.
                    if (stopsAllState.equals("1")) {
                        linAllStops.setBackgroundResource(R.drawable.whit);
                        txtAllStops.setTextColor(getColor(R.color.redmix));
                        stopsAllState = "0";
                        // if allstop true------deselect others
                        linNonStop.setBackgroundResource(R.drawable.whit);
                        txtNonStop.setTextColor(getColor(R.color.redmix));
                        stopsNonStopState = "0";
                        linStop.setBackgroundResource(R.drawable.whit);
                        txtStop.setTextColor(getColor(R.color.redmix));
                        stopsOneState = "0";
                        lin1Stop.setBackgroundResource(R.drawable.whit);
                        txt1Stop.setTextColor(getColor(R.color.redmix));
                        stopsTwoPlusState = "0";
                        stopFilters.remove("0");
                        stopFilters.remove("1");
                        stopFilters.remove("2");
                        stopFilters.remove("3");
                        stopFilters.remove("4");
                        stopFilters.remove("5");
                        stopFilters.remove("6");
                        stopFilters.remove("7");
                        stopFilters.remove("8");
                    }
                    else {
                        linAllStops.setBackgroundResource(R.drawable.bluboxx);
                        txtAllStops.setTextColor(getColor(R.color.white));
                        stopsAllState = "1";
                        // if allstop true----select others
                        linNonStop.setBackgroundResource(R.drawable.bluboxx);
                        txtNonStop.setTextColor(getColor(R.color.white));
                        stopsNonStopState = "1";
                        linStop.setBackgroundResource(R.drawable.bluboxx);
                        txtStop.setTextColor(getColor(R.color.white));
                        stopsOneState = "1";
                        lin1Stop.setBackgroundResource(R.drawable.bluboxx);
                        txt1Stop.setTextColor(getColor(R.color.white));
                        stopsTwoPlusState = "1";
                        stopFilters.add("0");
                        stopFilters.add("1");
                        stopFilters.add("2");
                        stopFilters.add("3");
                        stopFilters.add("4");
                        stopFilters.add("5");
                        stopFilters.add("6");
                        stopFilters.add("7");
                        stopFilters.add("8");
                    }
                }
            });
            linNonStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The non-stop chip toggles only the count "0", and the next chip only "1".
                    if (stopsNonStopState.equals("1")) {
                        linNonStop.setBackgroundResource(R.drawable.whit);
                        txtNonStop.setTextColor(getColor(R.color.redmix));
                        stopsNonStopState = "0";
                        stopFilters.remove("0");
                    }
                    else {
                        linNonStop.setBackgroundResource(R.drawable.bluboxx);
                        txtNonStop.setTextColor(getColor(R.color.white));
                        stopsNonStopState = "1";
                        stopFilters.add("0");
                    }
                }
            });
            linStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stopsOneState.equals("1")) {
                        linStop.setBackgroundResource(R.drawable.whit);
                        txtStop.setTextColor(getColor(R.color.redmix));
                        stopsOneState = "0";
                        stopFilters.remove("1");
                    }
                    else {
                        linStop.setBackgroundResource(R.drawable.bluboxx);
                        txtStop.setTextColor(getColor(R.color.white));
                        stopsOneState = "1";
                        stopFilters.add("1");
                    }
                }
            });
            // This chip covers every count from "2" to "8" at once.
            lin1Stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stopsTwoPlusState.equals("1")) {
                        lin1Stop.setBackgroundResource(R.drawable.whit);
                        txt1Stop.setTextColor(getColor(R.color.redmix));
                        stopsTwoPlusState = "0";
                        stopFilters.remove("2");
                        stopFilters.remove("3");
                        stopFilters.remove("4");
                        stopFilters.remove("5");
                        stopFilters.remove("6");
                        stopFilters.remove("7");
                        stopFilters.remove("8");
                    }
                    else {
                        lin1Stop.setBackgroundResource(R.drawable.bluboxx);
                        txt1Stop.setTextColor(getColor(R.color.white));
                        stopsTwoPlusState = "1";
                        stopFilters.add("2");
                        stopFilters.add("3");
                        stopFilters.add("4");
                        stopFilters.add("5");
                        stopFilters.add("6");
                        stopFilters.add("7");
                        stopFilters.add("8");
                    }
                }
            });
            // checkEvent
            allFaresCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // All sets or clears the three flags and mirrors the other two boxes, whose
                    // own listeners then write the same values.
                    allFaresSelected = isChecked ? true : false;
                    refundableSelected = isChecked ? true : false;
                    nonRefundableSelected = isChecked ? true : false;
                    refundableFareCheck.setChecked(isChecked ? true : false);
                    nonRefundableFareCheck.setChecked(isChecked ? true : false);
                }
            });
            // checkEvent
            refundableFareCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // change state
                    refundableSelected = isChecked ? true : false;
                }
            });
            // checkEvent
            nonRefundableFareCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // change state
                     nonRefundableSelected = isChecked ? true : false;
                }
            });
            // toggle state
            timeSlot1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle time slot
                    toggleTimeSlot1();
                }
            });
            timeSlot2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle time slot
                    toggleTimeSlot2();
                }
            });
            timeSlot3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle time slot
                    toggleTimeSlot3();
                }
            });
            timeSlot4Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle time slot
                    toggleTimeSlot4();
                }
            });
            // clear all filters
            textClearAll.setOnClickListener(new View.OnClickListener() {
                // Clear All sets every view and state directly instead of toggling, then empties
                // both lists, so it gives the same result from any starting state.
                @Override
                public void onClick(View v) {
                    // remove time filter
                    timeSlot1Layout.setBackgroundResource(R.drawable.plainwhite);
                    timeSlot1Text.setTextColor(getColor(R.color.black));
                    timeSlot1Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                    timeSlot1State = "0";
                    // set slot 2 - unselect
                    timeSlot2Layout.setBackgroundResource(R.drawable.plainwhite);
                    timeSlot2Text.setTextColor(getColor(R.color.black));
                    timeSlot2Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                    timeSlot2State = "0";
                    // set third - unselect
                    timeSlot3Layout.setBackgroundResource(R.drawable.plainwhite);
                    timeSlot3Text.setTextColor(getColor(R.color.black));
                    timeSlot3Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                    timeSlot3State = "0";
                    // set fourth - unselect
                    timeSlot4Layout.setBackgroundResource(R.drawable.plainwhite);
                    timeSlot4Text.setTextColor(getColor(R.color.black));
                    timeSlot4Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                    timeSlot4State = "0";
                    // clear faretypes
                    allFaresCheck.setChecked(false);
                    refundableFareCheck.setChecked(false);
                    nonRefundableFareCheck.setChecked(false);
                    allFaresSelected = false;
                    refundableSelected = false;
                    nonRefundableSelected = false;
                    // stops filters
                    stopsAllState = "0";
                    stopsNonStopState = "0";
                    stopsOneState = "0";
                    stopsTwoPlusState = "0";
                    linAllStops.setBackgroundResource( R.drawable.whit );
                    txtAllStops.setTextColor( getColor( R.color.redmix ) );
                    linNonStop.setBackgroundResource( R.drawable.whit );
                    txtNonStop.setTextColor( getColor( R.color.redmix ) );
                    linStop.setBackgroundResource( R.drawable.whit );
                    txtStop.setTextColor( getColor( R.color.redmix ) );
                    lin1Stop.setBackgroundResource( R.drawable.whit );
                    txt1Stop.setTextColor(getColor( R.color.redmix ) );
                    stopFilters.clear();
                    selectedFilterCodes.clear();
                }
            });
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove possible duplicates in the array
                    HashSet<String> hash1 = new HashSet<>();
                    // Passing both lists through a HashSet removes duplicates left by overlapping
                    // stop toggles; their order afterwards follows the set, not the clicks.
                    hash1.addAll(stopFilters);
                    ArrayList<String> ModStopFilters = new ArrayList<String>(hash1);
                    stopFilters.clear();
                    stopFilters.addAll(ModStopFilters);
                    HashSet<String> hash2 = new HashSet<>();
                    hash2.addAll(selectedFilterCodes);
                    ArrayList<String> ModSelectedFilterCodes = new ArrayList<String>(hash2);
                    selectedFilterCodes.clear();
                    selectedFilterCodes.addAll(ModSelectedFilterCodes);
                    bottomSheet.dismiss();
                }
            });
            // Opens fully expanded; with cancel and outside touches disabled above, OK is the only
            // way to close the sheet.
            bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.setContentView(bottomSheetView);
            bottomSheet.setDismissWithAnimation(true);
            bottomSheet.show();
        }
        catch (Exception e) {
            // the sheet is not shown
        }
    }

    /**
     * Method to display airline selection popup by binding selection controls with local variable callback to select and deselect selection
     * Add selection chips for preferred airline results
    **/
    public void showAirlinePicker() {
        // reset selection lists
        pendingAirlines = new ArrayList<>();
        // Each opening starts with empty pendingAirlines and selectedAirlines; airlineSelections
        // survives and is redrawn as chips below.
        selectedAirlines = new HashSet<>();
        // create custom alertbox
        dialog.setContentView(R.layout.pop_airline_);
        dialog.setCancelable(false);
        // controls
        Button done = dialog.findViewById(R.id.but_done);
        Button cancel = dialog.findViewById(R.id.but_cancel);
        // airlineInput and airlineChipGroup now point at this dialog's views, used by the
        // suggestion task, the item listener and the chip helper.
        airlineInput = dialog.findViewById(R.id.aircode);
        airlineChipGroup = dialog.findViewById(R.id.chipp);
        // load selection value
        addAirlineChips(airlineSelections, airlineSelections);
        // cancel button event
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close pop up
                dialog.dismiss();
            }
        });
        // done button event
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // selectedAirlines takes the chosen codes and its text, e.g. "[AB, CD]", loses
                    // the brackets to give "AB, CD". Empty gives "ALL" and no filter; otherwise
                    // the label and selectedAirlineFilter are set, the category returns to "ALL",
                    // and flightFilterArray is parsed from the bracketed label.
                    selectedAirlines.addAll(airlineSelections);
                    String tempAirlines = selectedAirlines.toString();
                    String result = tempAirlines.substring(1, tempAirlines.length() - 1);
                    if (result.isEmpty()) {
                        selectedAirlinesText.setText("ALL");
                        selectedAirlineFilter = "";
                        flightFilterArray = new JSONArray();
                    }
                    else {
                        selectedAirlinesText.setText(result);
                        selectedAirlineFilter = result;
                        // reset fare type
                        fareTypeText.setText("ALL");
                        airlineCategoryFilter = "ALL";
                        result = "[" + selectedAirlinesText.getText().toString() + "]";
                        flightFilterArray = new JSONArray(result);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // close popup
                dialog.dismiss();
            }
        });
        // autocomplete event
        airlineInput.addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable arg0) {}
            @Override public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Every non-empty text change starts a new lookup task, and each task reads the
                // field when it runs.
                if (cs.length() > 0) {
                    new AirlineSuggestTask().execute();
                }
            }
        });
        // set alertbox transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The shared dialog shows with a transparent window so only the inflated layout is
        // visible.
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        latoBold = Typeface.createFromAsset(getAssets(),"Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(),"Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
        setContentView(R.layout.activity_flight_search);
        fareCategoryFilter = "";
        // Resets two static flags of AvailabilityTwoway when the screen is created.
        AvailabilityTwoway.outboundLoadingDone = false;
        AvailabilityTwoway.returnLoadingDone = false;
        // sharedStore, session, firebaseAnalytics and prefs must all be set before initViews,
        // which uses each of them.
        sharedStore = MoneyPrefs.getInstance(FlightSearch.this);
        // load model
        session = new RacDatabaseHelper(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SplashscreenActivity.sendTrackingEvent("Airline Search Page", "Airline Search", "Airline Search", "Airline Search Page", FlightSearch.this);
        // preference class
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        // initialize the dialog box
        dialog = new Dialog(this);
        // The shared dialog is created once without a title; the pickers and alerts replace its
        // content view on each use.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // set default class as Economy
        sharedStore.putString("ClassCode", "E");
        // initViews must come before setupListeners, which attaches to the views it finds;
        // setTodayDates then resets both raw dates to today on every creation.
        initViews();
        setupListeners();
        setTodayDates();
        loadAirlineCodeLists();
    }

    @Override
    public void onPause() {
        super.onPause();
        // FlightUtils.setSecureFlag is applied while the screen is paused and cleared again in
        // onResume.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        // Clears the sector and token keys and resets static flags of the availability screens
        // whenever this screen comes back to the front.
        sharedStore.putString("SectorChk", "");
        sharedStore.putString("TokenSelect_RT_RET", "");
        sharedStore.putString("TokenSelect_RT_DEP", "");
        AvailabilityOneway.isSearchRunning = false;
        AvailabilityRoundtripSpecialSMPR.searchComplete = false;
        // Reloads route and dates from prefs, so values written to those keys while another screen
        // was in front show up here, then stores the route under the W keys.
        restoreRouteCities();
        // save temporary value
        sharedStore.putString("WOrgCity", originCityText.getText().toString());
        sharedStore.putString("WDesCity", destinationCityText.getText().toString());
        sharedStore.putString("Worgin", originCodeText.getText().toString().trim());
        sharedStore.putString("Wdes", destinationCodeText.getText().toString().trim());
        // load date
        updateDateLabels();
    }

    /**
     * Show class selection popup
    **/
    public void showClassPicker() {
        // set popup
        dialog.setContentView(R.layout.popup_class_);
        // Reuses the shared dialog; the radio matching the current label is checked, and each
        // radio sets label, classCode and both prefs at once, so Done only closes the dialog.
        dialog.setCancelable(false);
        RadioButton economy = dialog.findViewById(R.id.rb_Economy);
        RadioButton premiumEconomy = dialog.findViewById(R.id.rb_PremEconomy);
        RadioButton first = dialog.findViewById(R.id.rb_FirstClass);
        RadioButton business = dialog.findViewById(R.id.rb_Business);
        TextView done = dialog.findViewById(R.id.done);
        // set font-types
        economy.setTypeface(latoRegular);
        premiumEconomy.setTypeface(latoRegular);
        first.setTypeface(latoRegular);
        business.setTypeface(latoRegular);
        done.setTypeface(latoBold);
        // pre-populate the current state
        if (classText.getText().equals("Economy")) {
            economy.setChecked(true);
        }
        else if (classText.getText().equals("Premium Economy")) {
            premiumEconomy.setChecked(true);
        }
        else if (classText.getText().equals("Business")) {
            business.setChecked(true);
        }
        else if (classText.getText().equals("First Class")) {
            first.setChecked(true);
        }
        // dialog events
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close popup
                dialog.dismiss();
            }
        });
        // select class
        economy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each class radio writes the display name to Class and the one-letter code to
                // ClassCode.
                classText.setText("Economy");
                classCode = "E";
                sharedStore.putString("Class", "Economy");
                sharedStore.putString("ClassCode", "E");
            }
        });
        // select premium economy
        premiumEconomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classText.setText("Premium Economy");
                classCode = "P";
                sharedStore.putString("Class", "Premium Economy");
                sharedStore.putString("ClassCode", "P");
            }
        });
        // select first-class
        first.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                classText.setText("First Class");
                classCode = "F";
                sharedStore.putString("Class", "First Class");
                sharedStore.putString("ClassCode", "F");
            }
        });
        // select business-classs
        business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classText.setText("Business");
                sharedStore.putString("Class", "Business");
                sharedStore.putString("ClassCode", "B");
                classCode = "B";
            }
        });
        // set alertbox transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Show airline farecategory
    **/
    public void showFareTypePicker() {
        // set popup
        dialog.setContentView(R.layout.popup_lcfc_);
        // Reuses the shared dialog; each radio sets the label and airlineCategoryFilter at once,
        // so Done only closes it.
        dialog.setCancelable(false);
        RadioButton lcc = dialog.findViewById(R.id.rb_lcc);
        RadioButton fsc = dialog.findViewById(R.id.rb_fsc);
        RadioButton all = dialog.findViewById(R.id.rb_all);
        TextView done = dialog.findViewById(R.id.done);
        // set font-types
        lcc.setTypeface(latoRegular);
        fsc.setTypeface(latoRegular);
        all.setTypeface(latoRegular);
        done.setTypeface(latoBold);
        // pre-populate the current state
        if (fareTypeText.getText().equals("LCC")) {
            lcc.setChecked(true);
        }
        else if (fareTypeText.getText().equals("FSC")) {
            fsc.setChecked(true);
        }
        else if (fareTypeText.getText().equals("ALL")) {
            all.setChecked(true);
        }
        // dialog events
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // select category
        lcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fareTypeText.setText("LCC");
                airlineCategoryFilter = "LCC";
            }
        });
        fsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fareTypeText.setText("FSC");
                airlineCategoryFilter = "FSC";
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fareTypeText.setText("ALL");
                airlineCategoryFilter = "ALL";
            }
        });
        // set alertbox transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Show passenger picker with adult, child and infant counts
    **/
    public void showPassengerPicker() {
        // Reuses the shared dialog for the adult, child and infant steppers.
        dialog.setContentView(R.layout.popup_passengercount_);
        dialog.setCancelable(false);
        // load controls
        TextView done = dialog.findViewById(R.id.but_Send);
        Button cancel = dialog.findViewById(R.id.but_CANCEL);
        ImageButton adultAdd = dialog.findViewById(R.id.but_adult_add);
        ImageButton adullSub = dialog.findViewById(R.id.but_adult_sub);
        ImageButton childAdd = dialog.findViewById(R.id.but_child_add);
        ImageButton childSub = dialog.findViewById(R.id.but_child_sub);
        ImageButton infantAdd = dialog.findViewById(R.id.but_infant_add);
        ImageButton infantSub = dialog.findViewById(R.id.but_infant_sub);
        TextView textAdult = dialog.findViewById(R.id.txt_adult_no);
        TextView textChild = dialog.findViewById(R.id.txt_child);
        TextView textChild2 = dialog.findViewById(R.id.txt_child_con);
        TextView textChildNumber = dialog.findViewById(R.id.txt_child_no);
        TextView textInfant = dialog.findViewById(R.id.txt_infant);
        TextView textInfant2 = dialog.findViewById(R.id.txt_infant_con);
        TextView textInfantNumber = dialog.findViewById(R.id.txt_infant_no);
        textAdult.setTypeface(latoRegular);
        textChild.setTypeface(latoRegular);
        textChild2.setTypeface(latoRegular);
        textChildNumber.setTypeface(latoRegular);
        textInfant.setTypeface(latoRegular);
        textInfant2.setTypeface(latoRegular);
        textInfantNumber.setTypeface(latoRegular);
        done.setTypeface(latoBold);
        // prepopulate values to controls
        adultCount = Integer.parseInt(adultCountText.getText().toString());
        // number of child
        childCount = Integer.parseInt(childCountText.getText().toString());
        // number of infant
        infantCount = Integer.parseInt(infantCountText.getText().toString());
        // Counts start from the main screen labels, read above with parseInt, so those labels must
        // hold digits.
        textAdult.setText("" + adultCount);
        textChildNumber.setText("" + childCount);
        textInfantNumber.setText("" + infantCount);
        // At most 9 adults; any change of adults resets children and infants to 0, so their limits
        // below are checked against the new adult count.
        adultAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // increase passenger number
                adultCount++;
                // at most 9 adults
                if(adultCount>9) {
                    adultCount--;
                }
                else {
                    textAdult.setText("" + adultCount);
                    textChildNumber.setText("0");
                    textInfantNumber.setText("0");
                    childCount = 0;
                    infantCount = 0;
                }
            }
        });
        // At least 1 adult stays selected.
        adullSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // decrease adult number
                adultCount--;
                // check validation
                if (adultCount < 1) {
                    adultCount++;
                }
                else {
                    textAdult.setText("" + adultCount);
                    textChildNumber.setText("0");
                    textInfantNumber.setText("0");
                    childCount = 0;
                    infantCount = 0;
                }
            }
        });
        // Adults plus children at most 9, so with 3 adults children stop at 6.
        childAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // increase number
                childCount++;
                // adults and children together at most 9
                if (adultCount + childCount > 9) {
                    childCount--;
                }
                else {
                    textChildNumber.setText("" + childCount);
                }
            }
        });
        childSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // decrease count
                childCount--;
                // check validation
                if (childCount < 0) {
                    childCount++;
                }
                else {
                    textChildNumber.setText("" + childCount);
                }
            }
        });
        // Infants at most the adult count and never above 4: 2 adults allow 2 infants and 6 adults
        // allow 4.
        infantAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // increase count
                infantCount++;
                // check validation
                if (infantCount > adultCount || infantCount > 4) {
                    infantCount--;
                }
                else {
                    textInfantNumber.setText("" + infantCount);
                }
            }
        });
        infantSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // descrease infant count
                infantCount--;
                // validation
                if (infantCount < 0) {
                    infantCount++;
                }
                else {
                    textInfantNumber.setText("" + infantCount);
                }
            }
        });
        // Only Done copies the counts to the main screen; Cancel leaves the labels unchanged, and
        // the next opening reloads from them.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultCountText.setText("" + adultCount);
                childCountText.setText("" + childCount);
                infantCountText.setText("" + infantCount);
                // close popup
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // set alertbox transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // show special-fare message with Done-Cancel
    // set - fare category on OK
    public void showSpecialFareAlert(String message, String typeSelection) {
        // set popup
        dialog.setContentView( R.layout.activity_popup_alert );
        dialog.setCancelable(false);
        TextView titleMessage = dialog.findViewById(R.id.popup_header);
        TextView textMessage = dialog.findViewById(R.id.Number);
        Button done = dialog.findViewById(R.id.but_Send);
        Button cancel = dialog.findViewById(R.id.but_CANCEL);
        // Cancel is hidden, so OK is the only way out of the alert.
        cancel.setVisibility(View.GONE);
        // displayed message
        done.setText("OK");
        titleMessage.setText("Message");
        textMessage.setText(message);
        titleMessage.setTypeface(robotoMedium);
        textMessage.setTypeface(latoRegular);
        cancel.setTypeface(robotoMedium);
        done.setTypeface(robotoMedium);
        // let close - the message
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is stored only here, so a special fare counts only after the user
                // has confirmed its conditions.
                fareCategoryFilter = typeSelection;
                dialog.dismiss();
            }
        });
        // cancel the dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close dialog
                dialog.dismiss();
            }
        });
        // set alertbox transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    // pivot the items to get result
    // filter the results here
    public String filterByAirlineSelection(String flightArray) {
        // add airline to arraylist----airline1|x|t|a----airlineA~c
        ArrayList<String> airline = new ArrayList<>();
        // Entries look like "KEY~REST". With names AB and CD, "AB|LT~L|T" is kept once and
        // "ALL|LT~L|T" becomes "AB|LT~L|T" and "CD|LT~L|T"; an entry naming neither is dropped.
        List<String> list = new ArrayList<String>(Arrays.asList(flightArray.split(",")));
        for (int index = 0; index < list.size(); index++) {
            String dataAirline = list.get(index).trim();
            String[] array = dataAirline.split("~");
            String resultField = array[0];
            // check ALL condition
            // add according to the airlines
            for (int index2 = 0; index2 < airlineNames.size(); index2++) {
                // Substring match of the key part against the name with spaces removed; an entry
                // already added is not added again.
                if (resultField.contains(airlineNames.get(index2).replace(" ","").trim())) {
                    // add length matching
                    if (!airline.contains(dataAirline)) {
                        airline.add(dataAirline);
                    }
                }
                else {
                    // A key containing "ALL" is copied once per non-matching airline with every
                    // "ALL" in the entry, after the "~" too, replaced by that code.
                    if (resultField.contains("ALL")) {
                        String replacedAirline = dataAirline.replace("ALL", airlineNames.get(index2).replace(" ","").trim());
                        // check duplicate
                        if (!airline.contains(replacedAirline)) {
                            airline.add(replacedAirline);
                        }
                    }
                }
            }
        }
        String passkey = "";
        for (String s : airline) {
            passkey = passkey + s + ",";
        }
        String result = "";
        result = !passkey.equals("") ? passkey.substring(0, passkey.length() - 1) : passkey;
        return result;
    }

    // build airline filter parameter
    // add additional fileds with values
    public String buildAirlineFilterParams(String jsonArray, String cacheCode) {
        // add key from selection category
        // key-airline1|L|t|a~stop
        ArrayList<String> airline = new ArrayList<>();
        ArrayList<String> formarray = new ArrayList<>();
        // add array data
        List<String> dataRows = new ArrayList<String>(Arrays.asList(jsonArray.split(",")));
        // check values
        for (int index = 0; index < dataRows.size(); index++) {
            // get current item
            String dataA = dataRows.get(index);
            // Each row is split on "|" and needs at least two pieces, since pieces 0 and 1 form
            // the key; "AB|L|T" gives key "AB|LT" and, with joinPipeParts, entry "AB|LT~L|T".
            String[] array = dataA.split("\\|");
            //airlinecode|The value truecode(x|t|a)
            String forCode = array[array.length - 1];
            // When the last piece is longer than one character the second-to-last supplies the
            // letter instead: "AB|L|T|xyz" gives key "AB|LT".
            if(forCode.length()>1) {
                forCode = array[array.length - 2];
            }
            // The key's last character is the letter that filterByCategorySuffix and
            // filterOutCategories test.
            String preCode  = array[0] + "|" + array[1] +forCode;
            //Code addition
            String formatCode = preCode + "~" + joinPipeParts(array);
            formarray.add(formatCode);
        }
        String[] filterairline = {}; ArrayList<String> filter = new ArrayList<String>(Arrays.asList(filterairline));
        // Cached codes go first, each tagged "~empty", so "CD|FA" becomes "CD|FA~empty".
        if (!cacheCode.equals("")) {
            filter = new ArrayList<String>(Arrays.asList(cacheCode.split(",")));
        }
        // check airlinecode
        for (int index2 = 0; index2 < filter.size(); index2++) {
            // format
            String preCode = filter.get(index2) + "~empty";
            airline.add(preCode);
        }
        for (int index3 = 0; index3 < formarray.size(); index3++) {
            String code = formarray.get(index3);
            String[] array2 = code.split("~");
            // Keeps only the key and the first "~" piece of each built entry.
            code = array2[0] + "~" + array2[1];
            airline.add(code);
        }
        String passkey = "";
        for (String s : airline) {
            passkey = passkey + s + ",";
        }
        String result = "";
        result = !passkey.equals("") ? passkey.substring(0, passkey.length() - 1) : passkey;
        return result;
    }

    // filter out categories
    public String filterOutCategories(String flightArray) {
        String result = "";
        // Removes rows whose key ends in X, O, D or A and keeps the rest: "AB|LT~L|T" stays and
        // "AB|LX~L|X" goes; empty input gives "".
        if (!flightArray.equals("")) {
            ArrayList<String> airline = new ArrayList<>();
            List<String> list = new ArrayList<String>(Arrays.asList(flightArray.split(",")));
            for (int index = 0; index < list.size(); index++) {
                String dataAirline = list.get(index);
                String[] array = dataAirline.split("~");
                String resultField = array[0];
                String suffix = resultField.substring(resultField.length() - 1);
                // check suffix
                if (!suffix.equals("X") && !suffix.equals("O")) {
                    if(suffix.equals("D") || suffix.equals("A")) {}
                    else {
                        airline.add(dataAirline);
                    }
                }
            }
            String passkey = "";
            for (String s : airline) {
                passkey = passkey + s + ",";
            }
            result = !passkey.equals("") ? passkey.substring(0, passkey.length() - 1) : passkey;
        }
        return result;
    }

    // builds the main search request and stores it
    public void buildSearchRequest() {
        try {
            // Route and counts come from the screen labels, so the request mirrors what is
            // displayed.
            searchOrigin = originCodeText.getText().toString().trim();
            searchDestination = destinationCodeText.getText().toString().trim();
            searchDepartDate = sharedStore.getString("RawFrmDate");
            searchReturnDate = sharedStore.getString("RawToDate");
            searchAdultCount = adultCountText.getText().toString().trim();
            searchChildCount = childCountText.getText().toString().trim();
            searchInfantCount = infantCountText.getText().toString().trim();
            classCode = classCode;
            // agent details
            JSONObject agentDetails = new JSONObject();
            // On Android's org.json, put with a null value removes the key, so AGI, TRI, IP and
            // the other null entries are left out, as is FCG when the category is "ALL".
            agentDetails.put("AGI", null);
            agentDetails.put("CID", FlightUtils.agencyId);
            agentDetails.put("TRI", null);
            agentDetails.put("UN", FlightUtils.username);
            agentDetails.put("APP", "B2B");
            agentDetails.put("SID", "I");
            agentDetails.put("VER", versionText);
            agentDetails.put("ENV", "Android");
            agentDetails.put("BID", FlightUtils.agencyId);
            agentDetails.put("BTID", FlightUtils.terminalId);
            agentDetails.put("AGTYP", FlightUtils.agentType);
            agentDetails.put("CORID", "");
            agentDetails.put("SID", "I");
            agentDetails.put("BRID", FlightUtils.branchId);
            agentDetails.put("IBRID", FlightUtils.branchId);
            agentDetails.put("EMID", "");
            agentDetails.put("CTCTR", "");
            agentDetails.put("IP", null);
            agentDetails.put("seq", null);
            agentDetails.put("BRG", null);
            agentDetails.put("PBK", null);
            agentDetails.put("GFL", null);
            agentDetails.put("Platform", "B");
            agentDetails.put("ProjectID", FlightUtils.productCode);
            agentDetails.put("UID", null);
            agentDetails.put("Group_ID", "");
            agentDetails.put("APPCurrency", FlightUtils.currency);
            // route segments
            JSONArray segments = new JSONArray();
            sharedStore.putString("psgclass", classCode);
            sharedStore.putString("TripType", tripTypeCode);
            // One way sends a single outbound segment; a round trip adds a return segment with
            // origin and destination swapped and the raw return date.
            if (tripTypeCode.equals("O")) {
                JSONObject outbound = new JSONObject();
                outbound.put("DSN", searchOrigin);
                outbound.put("ASN", searchDestination);
                outbound.put("FLD", searchDepartDate);
                outbound.put("FCO", classCode);
                outbound.put("FTE", "N");
                outbound.put("isStudentFare", isStudentFare);
                outbound.put("isArmyFare", isArmyFare);
                outbound.put("isSnrCitizenFare", isSeniorFare);
                segments.put(outbound);
            }
            else if (tripTypeCode.equals("R")) {
                JSONObject outbound = new JSONObject();
                outbound.put("DSN", searchOrigin);
                outbound.put("ASN", searchDestination);
                outbound.put("FLD", searchDepartDate);
                outbound.put("FCO", classCode);
                outbound.put("FTE", "N");
                outbound.put("isStudentFare", isStudentFare);
                outbound.put("isArmyFare", isArmyFare);
                outbound.put("isSnrCitizenFare", isSeniorFare);
                segments.put(outbound);
                // The return segment repeats the cabin and special-fare flags of the outbound one.
                JSONObject inbound = new JSONObject();
                inbound.put("DSN", searchDestination);
                inbound.put("ASN", searchOrigin);
                inbound.put("FLD", searchReturnDate);
                inbound.put("FCO", classCode);
                inbound.put("FTE", "N");
                inbound.put("isStudentFare", isStudentFare);
                inbound.put("isArmyFare", isArmyFare);
                inbound.put("isSnrCitizenFare", isSeniorFare);
                segments.put(inbound);
            }
            sharedStore.putString("Rq_adultcount", searchAdultCount);
            sharedStore.putString("Rq_childcount", searchChildCount);
            sharedStore.putString("Rq_infantcount", searchInfantCount);
            // passengers
            JSONObject passengers = new JSONObject();
            // PXC is the sum of all three counts: 2 adults, 1 child and 0 infants give 3.
            totalPassengers = Integer.parseInt(searchAdultCount) + Integer.parseInt(searchChildCount) + Integer.parseInt(searchInfantCount);
            passengers.put("PXC", totalPassengers);
            sharedStore.putString("PCount", String.valueOf(totalPassengers));
            JSONArray paxList = new JSONArray();
            JSONObject adults = new JSONObject();
            adults.put("PXT", "ADT");
            adults.put("PXQ", searchAdultCount);
            paxList.put(adults);
            // The adult entry is always sent; child and infant entries only for counts above 0.
            if (Integer.parseInt(searchChildCount) > 0) {
                paxTypes = paxTypes + ",CHD";
                JSONObject children = new JSONObject();
                children.put("PXT", "CHD");
                children.put("PXQ", searchChildCount);
                paxList.put(children);
            }
            if (Integer.parseInt(searchInfantCount) > 0) {
                paxTypes = paxTypes + ",INF";
                JSONObject infants = new JSONObject();
                infants.put("PXT", "INF");
                infants.put("PXQ", searchInfantCount);
                paxList.put(infants);
            }
            passengers.put("PXR", paxList);
            // main request
            JSONObject searchRequest = new JSONObject();
            // CAT comes from the Threadkey pref with "|" replaced by ",".
            searchRequest.put("CAT", sharedStore.getString("Threadkey").replace("|", ","));
            searchRequest.put("AGD", agentDetails);
            searchRequest.put("AVR", segments);
            searchRequest.put("PSG", passengers);
            searchRequest.put("CYC", "INR");
            searchRequest.put("FLO", flightFilterArray);
            sharedStore.putString("FLO_Data", flightFilterArray.toString());
            searchRequest.put("TRP", tripTypeCode);
            searchRequest.put("SEG", "I");
            searchRequest.put("HOS", "false");
            searchRequest.put("MRF", "false");
            searchRequest.put("Stock", "1A");
            searchRequest.put("WTL", "false");
            searchRequest.put("DSC", "false");
            searchRequest.put("DCF", "N");
            searchRequest.put("CMF", "Y");
            searchRequest.put("Paxfare", "false");
            searchRequest.put("DFT", directFlightsOnly);
            // FCG carries "LCC" or "FSC" when one is chosen and is left out for "ALL".
            searchRequest.put("FCG", airlineCategoryFilter.equals("ALL") ? null : airlineCategoryFilter);
            new JSONObject();
            jsonPayload = searchRequest;
            // The request stays in jsonPayload for FlightRequestTask and is also saved under
            // MainSearchRQ.
            sharedStore.putString("MainSearchRQ", searchRequest.toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Format the search details
    **/
    public void prepareSearchRequest() {
        try {
            String tripFlag = "";
            // check checkbox
            if (directFlightCheck.isChecked()) {
                directFlightsOnly = true;
                tripFlag = "T";
            }
            else {
                directFlightsOnly = false;
                tripFlag = "F";
            }
            // flag direct
            directFlightFlag = tripFlag;
            sharedStore.putString("TripRS", roundTripKind);
            // buildSearchRequest runs only when FlightUtils.ensureSessionLoaded returns true.
            boolean result = FlightUtils.ensureSessionLoaded(this);
            if(result) {
                buildSearchRequest();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // store the searched fare category
    public void setAirlineFilterConstant() {
        // "ALL" is stored as "LCC,FSC"; otherwise the single chosen category is stored.
        FlightUtils.lastSearchId = airlineCategoryFilter.equals("ALL") ? "LCC,FSC" : airlineCategoryFilter;
    }

    // third time slot filter: toggles its selection and the "E" time code
    public void toggleTimeSlot3() {
        // Same toggle for the third slot, keyed to "E".
        if (timeSlot3State.equals("1")) {

            timeSlot3Layout.setBackgroundResource(R.drawable.plainwhite);
            timeSlot3Text.setTextColor(getColor(R.color.black));
            timeSlot3Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
            timeSlot3State = "0";
            // remove time
            selectedFilterCodes.remove("E");

        }
        else {

            timeSlot3Layout.setBackgroundResource(R.drawable.rippleselect);
            timeSlot3Text.setTextColor(getColor(R.color.redmix));
            timeSlot3Icon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_red);
            timeSlot3State = "1";
            // add time
            selectedFilterCodes.add("E");
        }
    }
}
