/*
 * Backs a flight search screen that gathers departure and return dates, passenger counts and an
 * optional preferred-airline filter. Its state is held in fields and mirrored into the session
 * store. The two date listeners write the formatted dates and date codes that searchFlights later
 * reads back. The airline dialog fills an autocomplete box from "CODE- NAME" strings and collects
 * the chosen codes into a set that its Apply button publishes. searchFlights, trimSearchHistory
 * and collectTodaySearches store searches and recent city codes in the local database and read
 * them back. logHomeEvent reports a home-page event to analytics.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.RacDatabaseHelper;
import app.prefs.BookingDetails;
import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.ImageButton;
import android.widget.RadioButton;
import app.prefs.FlightCardAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentActivity;
import java.text.ParseException;
import java.util.Calendar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.pelrelio.Bus.Bus_Search_Page;
import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.Train.TrainSearch;
import app.net2.TravelApiClient;
import app.prefs.BookingMenuSheet;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import app.prefs.LoadingDialog;
import app.util.FlightUtils;

/**
 * The activity keeps nearly all screen state in package-visible fields, so the listeners, the
 * dialog and the persistence methods all share one mutable snapshot of the form.
 * Silences the lint warning for log tags longer than 23 characters.
 */
@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends androidx.fragment.app.FragmentActivity {

    LinearLayout formLayout;
    /**
     * pageIndex holds the adapter position of the recent-search row that was last tapped. It is
     * used as the index into every parallel list.
     */
    int pageIndex;
    ArrayList<String> airportCodes;
    LinearLayout destinationLayout;
    int returnDay;
    ArrayList<String> destinationNames;
    LinearLayout busLayout;
    int returnMonth;
    ArrayList<String> airlineOptions;
    LinearLayout carLayout;
    int returnYear;
    /**
     * Parallel lists: the same index in each list describes one recent search and matches the
     * row's adapter position. They must stay the same length and in the same order, or a tap reads
     * values from the wrong search or runs past the end.
     */
    ArrayList<String> airlineNames;
    TextView infoLabel;
    int departDay;
    ArrayList<String> airlineCodes;
    TextView cabinTypeText;
    int departMonth;
    ArrayList<String> adultOptions;
    /**
     * Departure date code in yyyyMMdd form, built by the departure date listener and also written
     * to the session store under "DateFromFm".
     * Departure and return dates as text codes, either read from "DateFromFm"/"DateToFm" or built
     * as year followed by MMdd.
     * Both codes are a four-digit year followed by the two-digit month and day, eight digits in
     * all. Both default to today in onCreate, and the search button passes them to
     * Integer.parseInt.
     */
    String departDateCode;
    int departYear;
    /**
     * populateList adds one string per flight to this list, the lists below it up to
     * extraFieldValues, and adultOptions. Index i in every list refers to the same flight as long
     * as no read failed for that flight.
     */
    ArrayList<String> childOptions;
    /**
     * Return date code in yyyyMMdd form; choosing a departure date overwrites it with the
     * departure code until a return date is picked.
     * Used as the return date, and for round trips it must parse as an integer next to fromDate.
     * Used as the return-leg date and copied into toDate when a search starts.
     */
    String returnDateCode;
    String terminalId;
    ArrayList<String> dateOptions;
    SharedPreferences prefs;
    CheckBox studentFareBox;
    String flightCount;
    ArrayList<String> classOptions;
    CardView returnCard;
    /**
     * One-letter class code set by the class popup, E, P, F or B, matching the ClassCode value it
     * writes to the session.
     * Holds a single letter: E, B, F or P. The recent-search handler maps class names onto these
     * letters, and onCreate starts it at E.
     */
    String cabinClass;
    ArrayList<String> arrivalTimeOptions;
    String userName;
    /**
     * Field used as a trip button, not the message view; the dialogs declare local TextViews of
     * the same name that hide this field inside them.
     */
    TextView messageText;
    String preferredAirline;
    ArrayList<String> adultCounts;
    String authKey;
    TextView adultLabel;
    ArrayList<String> childCounts;
    TextView adultsCountText;
    String destinationText;
    ArrayList<String> seatCounts;
    int passengerCount;
    TextView childLabel;
    String fromCity;
    ArrayList<String> fareBasisCodeOptions;
    LinearLayout adultsLayout;
    TextView childCountText;
    String toCity;
    ArrayList<String> baggageOptions;
    LinearLayout childLayout;
    TextView passengerCountText;
    /**
     * Trip code used by the search: "R" for a return trip, "O" for one way; only restoreSearchForm
     * ever sets "O".
     * Holds "O" for one-way or "R" for round trip. It decides the tab colours, whether the return
     * card shows, and which branch the search button takes.
     * Selects the sector layout: O gives one sector, R gives an outbound and a return sector, and
     * any other value gives an empty sector list.
     */
    String tripType;
    ArrayList<String> refundPolicyOptions;
    TextView oneWayButton;
    ArrayList<String> arrivalTimes;
    String departureTime;
    String arrivalTime;
    String duration;
    String aircraft;
    RacDatabaseHelper appHelper;
    String fareBasis;
    String currency;
    CheckBox directFlightCheck;
    View dividerView;
    String baggage;
    CheckBox baggageBox;
    String fareRules;
    private FirebaseAnalytics analytics;
    String bookingRef;
    CheckBox armedForceBox;
    String departureLabelText;
    ImageView menuButton;
    String returnLabelText;
    /**
     * Holds the server reply; doInBackground resets it to an empty object on every run before the
     * call.
     * Shared by both tasks. It holds the availability reply after a search and the request, then
     * the reply, during an airline lookup.
     */
    JSONObject response;
    String departCityName;
    ImageView backButton;
    String arriveCityName;
    TextView classLabel;
    DrawerLayout drawerLayout;
    String directIndirectCode;
    String departCityCode;
    TextView infantLabel;
    RecyclerView resultsList;
    String fareRulesCode;
    String arriveCityCode;
    Button searchButton;
    String departureText;
    /**
     * Key-value store that carries search choices between popups. Keys read or written here are
     * Orgin, Desti, Class, ClassCode, FareType, Acount, Ccount and Icount.
     * Key-value store that every method here reads saved search choices from; applyTripSelection
     * also writes "Trip" back to it.
     * Holds per-search values under string keys. The login, agency and result data live in prefs
     * instead.
     */
    MoneyPrefs sessionStore;
    String adultCountSel;
    LinearLayout infantsLayout;
    String childCountSel;
    String infantCountSel;
    LinearLayout classLayout;
    String airlineCodeSel;
    String baggageInfoSel;
    Typeface latoHeavy;
    /**
     * Starts with adults only; each run resets it and appends CHD and INF when those counts are
     * positive.
     */
    String passengerTypes = "ADT";
    String cabinCode;
    Typeface robotoBold;
    String fareChosen;
    String rowCount;
    Typeface robotoThin;
    List<BookingDetails> completedData;
    TextView fromCityView;
    Typeface bodyFont;
    TextView infantCountText;
    TextView adultsCountLabel;
    Typeface headerFont;
    TextView classText;
    TextView toCityView;
    Typeface buttonFont;
    TextView departureLabel;
    TextView childCountLabel;
    CardView adultsCard;
    TextView infantCountLabel;
    TextView hintLabel;
    CardView childrenCard;
    TextView classLabel2;
    TextView adultCountView;
    CardView infantsCard;
    String refundCode;
    TextView childCountView;
    CardView classCard;
    String yqCode;
    TextView infantCountView;
    CardView airlineCard;
    String yrCode;
    TextView hintText;
    CardView fareTypeCard;
    TextView departDateText;
    /**
     * The popup container reused by showAirlinePopup; it must be constructed before that method
     * runs, because the method only sets its content and listeners.
     * The one Dialog reused by every popup below. Opening a popup replaces the layout, views and
     * listeners of the previous one.
     */
    Dialog airlineDialog;
    TextView returnDateText;
    String adultCount;
    TextView footerText;
    String childCount;
    TextView fromDateText;
    String infantCount;
    TextView returnDateLabel;
    TextView airlineView;
    NavigationView navigationView;
    TextView travellerText;
    TextView selectedCodesText;
    ImageView logoImage;
    TextView titleText;
    int currentDay;
    LinearLayout bookedHistoryLayout;
    MultiAutoCompleteTextView airCodeInput;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout optionsLayout;
    int currentYear;
    RecyclerView.Adapter adapter;
    LinearLayout cancelLayout;
    int currentMonth;
    ArrayList<String> airportOptions;
    String cachedSessionId = "";
    String passengerType = "ADT";
    /**
     * Sent as DFT in the request and also stored in sessionStore as text under
     * strSendDirectFlight.
     */
    Boolean directFlightOnly = false;
    Boolean baggageOnly = false;
    Boolean armedForceOnly = false;
    boolean isFirst = true;
    /**
     * Accumulates one JSON object per stored search row; collectTodaySearches appends to it and
     * never clears it, so calling that method twice adds the same rows again.
     * Flight array that reloadResults feeds back into populateList.
     */
    JSONArray pendingArray = new JSONArray();
    RequestQueue apiClient = null;
    JSONArray airlineCodeArray = new JSONArray();
    String roundTripFlag = "1";
    /**
     * Set to "RS" only on the special return-trip path; nothing shown here clears it.
     * Holds "RS" when the special round trip is chosen, from the special tab or the return card,
     * and "X" for a plain round trip. The search routing reads it only when tripType is "R".
     */
    /** "RS" on the special return-trip path, "X" for a plain trip. */
    String cabinCodeX = "X";
    String fareTypeCode = "";
    /**
     * Full-service or low-cost filter, "ALL" by default; applying a non-empty airline selection
     * resets it to "ALL".
     * Last fare type picked in the fare type popup: LCC, FSC or ALL.
     * Fare filter, set to "ALL" when no "FareType" has been saved.
     * Sent as FCG unless it equals ALL; it must be non-null, because it is compared with equals
     * while the request is built.
     */
    String fscLccStatus = "ALL";
    /**
     * Each flag is copied into every sector of the request as isStudentFare, isArmyFare and
     * isSnrCitizenFare.
     */
    Boolean isStudentFare = false;
    String tripMode = "T";
    JSONObject adultJson = new JSONObject();
    JSONObject childJson = new JSONObject();
    JSONObject infantJson = new JSONObject();
    String originKey = "ORG";
    String destinationKey = "DES";
    String dateKey = "DATE";
    String returnDateKey = "RDATE";
    String adultKey = "A";
    String childKey = "C";
    String infantKey = "I";
    String ticketTypeKey = "TT";
    String classKey = "CLS";
    String pairKey = "PAIR";
    String originCityKey = "OCity";
    String destinationCityKey = "DCity";
    String tripKey = "TRIP";
    /**
     * This and the key fields below are JSON property names that populateList uses to read each
     * flight. Each key fills a parallel list, and most also fill a BookingDetails setter. A flight
     * object without one of these names makes getString throw.
     */
    String airlineKey = "AIR";
    String flightToKey = "FLDTO";
    String flightFromKey = "FLDFRM";
    String nextPriceDateKey = "NPDATE";
    /**
     * Autocomplete entries in "CODE- NAME" form; loadAirportList rebuilds this list in place on
     * every call.
     */
    ArrayList<String> codeSuggestions = new ArrayList<>();
    /**
     * Codes merged into selectedCodes when a dialog button is pressed; each opening of the dialog
     * and the clear icon replace it with an empty list.
     */
    ArrayList<String> selectedAirlines = new ArrayList<>();
    /**
     * A set, so picking the same airline code twice keeps one copy; its toString output "[A, B]"
     * is what the dialog shows and what Apply turns into the stored code list.
     */
    HashSet<String> selectedCodes = new HashSet<>();

    /**
     * Handles a pick from the airline suggestion dropdown by keeping only the code before the "- "
     * separator that loadAirportList put into each entry.
     */
    private AdapterView.OnItemClickListener codeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String selectedItem = parent.getItemAtPosition(position) + "";
            // For the entry "AB- Name", split gives ["AB", "Name"], so parts[0] is "AB"; an entry
            // without the separator is kept whole.
            String[] parts = selectedItem.split("- ");

            String code = parts[0];

            String d = code.trim();
            d = d.trim();
            selectedCodes.add(d);

            selectedCodesText.setText(selectedCodes.toString());
            // Emptying the input after each pick lets the next code be typed from scratch, while
            // the chosen codes stay visible in selectedCodesText.
            airCodeInput.setText("");
        }
    };

    /**
     * Stores the picked departure date as a display label, a yyyyMMdd code and a dd-MM-yyyy
     * string, all written to the session store for the search step.
     */
    private DatePickerDialog.OnDateSetListener departDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
            departYear = year;
            departMonth = monthOfYear;
            departDay = dayOfMonth;
            Date dayNameDate = new Date(departYear, departMonth, departDay - 1);
            DateFormat dayFormat = new SimpleDateFormat("EEE");
            // The date is built only so the "MMM" and "dd" patterns can format it; the year shown
            // is always appended from departYear instead.
            Date selectedDate = new Date(departYear, departMonth, departDay);
            DateFormat monthFormat = new SimpleDateFormat("MMM");
            DateFormat dateFormat = new SimpleDateFormat("dd");
            String dayName = dayFormat.format(dayNameDate);
            fromDateView.setText(dayName + ", " + monthFormat.format(selectedDate) + " " + dateFormat.format(selectedDate)
                    + ", " + String.valueOf(departYear));
            // Choosing a departure date also copies it into the return label and the return code,
            // so both dates match until the return picker is used.
            toDateView.setText(dayName + " " + monthFormat.format(selectedDate) + " " + dateFormat.format(selectedDate) + " "
                    + String.valueOf(departYear));
            DateFormat codeFormat = new SimpleDateFormat("MMdd");
            DateFormat nextDateFormat = new SimpleDateFormat("MM-dd");
            // "NxtDate" is stored as year plus "MM-dd"; a picker result of 2024, month index 2,
            // day 5 gives "2024-03-05".
            sessionStore.putString("NxtDate", departYear + "-" + nextDateFormat.format(selectedDate));
            // Year plus "MMdd"; the same example gives "20240305", because the month index 2
            // formats as "03".
            departDateCode = String.valueOf(departYear) + codeFormat.format(selectedDate);
            returnDateCode = String.valueOf(departYear) + codeFormat.format(selectedDate);
            sessionStore.putString("DateToFm", returnDateCode);
            sessionStore.putString("DateFromFm", departDateCode);
            // Stored as dd-MM-yyyy
            StringBuilder dayPart = new StringBuilder().append(dayOfMonth < 10 ? "0" : "").append(dayOfMonth).append("-");
            int monthNumber = monthOfYear + 1;
            // Zero-pads day and month by hand; day 5 with month index 2 in 2024 becomes
            // "05-03-2024", the format searchFlights later parses back.
            StringBuilder fullDate = dayPart.append(monthNumber >= 10 ? "" : "0").append(monthNumber).append("-").append(year);
            sessionStore.putString("FromDateChk", fullDate.toString());
        }
    };

    /**
     * Stores the return date in the same three forms as the departure listener, without touching
     * the departure fields.
     */
    private DatePickerDialog.OnDateSetListener returnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
            returnYear = year;
            returnMonth = monthOfYear;
            returnDay = dayOfMonth;
            Date dayNameDate = new Date(returnYear, returnMonth, returnDay - 1);
            String dayName = new SimpleDateFormat("EEE").format(dayNameDate);
            Date selectedDate = new Date(returnYear, returnMonth, returnDay);
            DateFormat monthFormat = new SimpleDateFormat("MMM");
            DateFormat dateFormat = new SimpleDateFormat("dd");
            toDateView.setText(dayName + " " + monthFormat.format(selectedDate) + " " + dateFormat.format(selectedDate) + " "
                    + String.valueOf(returnYear));
            DateFormat codeFormat = new SimpleDateFormat("MMdd");
            returnDateCode = String.valueOf(returnYear) + codeFormat.format(selectedDate);
            sessionStore.putString("DateToFm", returnDateCode);
            // departDateCode is written again here, so "DateFromFm" holds whatever departure code
            // is current when the return date is picked.
            sessionStore.putString("DateFromFm", departDateCode);
            // Stored as dd-MM-yyyy
            StringBuilder dayPart = new StringBuilder().append(dayOfMonth < 10 ? "0" : "").append(dayOfMonth).append("-");
            int monthNumber = monthOfYear + 1;
            StringBuilder fullDate = dayPart.append(monthNumber >= 10 ? "" : "0").append(monthNumber).append("-").append(year);
            // Saved under "ToDateChk" in the same dd-MM-yyyy layout as "FromDateChk".
            sessionStore.putString("ToDateChk", fullDate.toString());
        }
    };

    /**
     * Turns a JSON array of objects with CODE and NAME keys into "CODE- NAME" entries and rebinds
     * the autocomplete adapter; a missing key throws JSONException and the adapter is not rebound.
     */
    private void loadAirportList(JSONArray airportsArray) throws JSONException {
        codeSuggestions.clear();

        for (int i = 0; i < airportsArray.length(); i++) {
            JSONObject airport = airportsArray.getJSONObject(i);
            String code = airport.getString("CODE");
            String name = airport.getString("NAME");
            codeSuggestions.add(code + "- " + name);
        }

        setupAirportAutoComplete(codeSuggestions);
    }

    /**
     * Shows the custom toast layout centred on screen for the short duration.
     */
    private void showCustomToast() {
        // Inflate custom layout
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_view, null);

        // Create a new Toast
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0); // Center the toast in the screen
        toast.show();

    }

    /**
     * Binds the given list to the airline code input; airCodeInput must already be assigned, which
     * showAirlinePopup does.
     */
    public void setupAirportAutoComplete(ArrayList<String> data) {
        airlineCodeArray = new JSONArray(new ArrayList());
        getResources().getStringArray(R.array.Aircode);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, data);
        airCodeInput.setAdapter(adapter);
        // A threshold of 0 lets suggestions show before any character is typed, and the comma
        // tokenizer allows several codes in one field.
        airCodeInput.setThreshold(0);
        airCodeInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        airCodeInput.setOnItemClickListener(codeClickListener);


    }

    /**
     * Opens the airline filter dialog with an empty selection, so codes picked in earlier openings
     * are dropped unless Apply already stored them.
     */
    public void showAirlinePopup() {
        selectedAirlines = new ArrayList<>();
        selectedCodes = new HashSet<>();
        airlineDialog.setContentView(R.layout.pop_airline);
        airlineDialog.setCancelable(false);

        Button applyButton = (Button) airlineDialog.findViewById(R.id.but_Apply);
        Button closeButton = (Button) airlineDialog.findViewById(R.id.but_close);
        // These two fields are reassigned on every opening, and codeClickListener writes to them,
        // so the click listener depends on this method having run first.
        selectedCodesText = (TextView) airlineDialog.findViewById(R.id.codes);
        ImageView clear = (ImageView) airlineDialog.findViewById(R.id.clear);
        airCodeInput = (MultiAutoCompleteTextView) airlineDialog.findViewById(R.id.aircode);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close merges any pending selections but then always shows "ALL" and clears
                // "Codes_Fin", in either branch.
                selectedCodes.addAll(selectedAirlines);


                String joinedCodes = selectedCodes.toString();
                joinedCodes = joinedCodes.substring(1, joinedCodes.length() - 1);
                if (joinedCodes.isEmpty()) {
                    airlineView.setText("ALL");
                    sessionStore.putString("Codes_Fin", "");
                } else {
                    airlineView.setText("ALL");
                    sessionStore.putString("Codes_Fin", "");
                }
                airlineDialog.dismiss();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCodes.addAll(selectedAirlines);


                // HashSet.toString gives "[AB, CD]"; removing the first and last character leaves
                // "AB, CD", and an empty set "[]" leaves "", which picks the ALL branch.
                String joinedCodes = selectedCodes.toString();
                joinedCodes = joinedCodes.substring(1, joinedCodes.length() - 1);
                if (joinedCodes.isEmpty()) {
                    airlineView.setText("ALL");
                    sessionStore.putString("Codes_Fin", "");
                } else {
                    // A non-empty choice is shown and stored as the comma-separated code list; the
                    // fare-type label, fscLccStatus and the stored "FareType" are reset together.
                    airlineView.setText(joinedCodes);
                    sessionStore.putString("Codes_Fin", joinedCodes);
                    cabinTypeText.setText("ALL");
                    fscLccStatus = "ALL";
                    sessionStore.putString("FareType", null);
                }
                airlineDialog.dismiss();
            }
        });
        // Clearing replaces both collections rather than emptying them, so the button handlers,
        // which read the fields when clicked, see the new empty ones.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAirlines = new ArrayList<>();
                selectedCodes = new HashSet<>();
                selectedCodesText.setText("");
            }
        });

        airCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit starts a new AirportSearchTask, so fast typing can start
                // several tasks one after another.
                if (s.length() > 0) {
                    new AirlineSearchTask().execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A transparent window background lets the rounded layout of the popup show without the
        // default dialog frame.
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        airlineDialog.show();
    }

    public void logHomeEvent() {
        Bundle params = new Bundle();
        params.putString("Flight_url", "HomePage");
        analytics.logEvent("Flight", params);
    }


    /**
     * Drops old searches, then converts each of today's stored rows into a JSON object keyed by
     * column name and appends it to pendingArray.
     */
    public void collectTodaySearches() {
        appHelper.deleteOldFlightSearches();
        Cursor c = appHelper.getFlightSearchesToday();
        // moveToFirst on an empty cursor leaves it after the last row, so the loop body never runs
        // and nothing is added.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            int totalColumn = c.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (c.getColumnName(i) != null) {
                    try {
                        // Null column values are stored as empty strings, so every object carries
                        // all column names with string values.
                        if (c.getString(i) != null) {
                            c.getString(i);
                            rowObject.put(c.getColumnName(i), c.getString(i));
                        } else {
                            rowObject.put(c.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            pendingArray.put(rowObject);
            c.moveToNext();
        }
        c.close();
    }

    /**
     * Keeps the recent-cities table to about six entries by removing entries before the new
     * departure and arrival codes are added.
     */
    public void trimSearchHistory() {
        Cursor fromResult_one = appHelper.getFlightRecentByCity(departCityCode);
        Cursor toResult_one = appHelper.getFlightRecentByCity(arriveCityCode);
        Cursor c = appHelper.getFlightRecent();
        // Neither city is listed: at six or more entries two are removed, then both are inserted;
        // with exactly six this gives 6 - 2 + 2 = 6.
        if (fromResult_one.getCount() == 0 && toResult_one.getCount() == 0) {
            if (c.getCount() >= 6) {
                appHelper.deleteLatestFlightRecent();
                appHelper.deleteLatestFlightRecent();
            }
            appHelper.insertFlightRecentEntry(departCityCode);
            appHelper.insertFlightRecentEntry(arriveCityCode);
        } else if (fromResult_one.getCount() == 1 && toResult_one.getCount() == 0) {
            if (c.getCount() >= 6) {
                appHelper.deleteLatestFlightRecent();
            }
            appHelper.insertFlightRecentEntry(arriveCityCode);
        } else if (fromResult_one.getCount() == 0 && toResult_one.getCount() == 1) {
            if (c.getCount() >= 6) {
                appHelper.deleteLatestFlightRecent();
            }
            appHelper.insertFlightRecentEntry(departCityCode);
        }
        fromResult_one.close();
        toResult_one.close();
        c.close();
    }

    /**
     * Saves the current form as a search record, but only when the database has no row with the
     * same fields.
     */
    @SuppressLint("LongLogTag")
    public void searchFlights() {
        try {
            String searchType;
            if (sessionStore.getString("RoundTripSelection").equals("1")) {
                searchType = "R";
            } else {
                searchType = "O";
            }
            String preferredAirlines = airlineView.getText().toString().trim();
            // "Preferred Airlines" is the placeholder label text; it is stored as an empty string
            // so that an unset filter matches and saves as empty.
            if (preferredAirlines.equals("Preferred Airlines")) {
                preferredAirlines = "";
            }

            // The lookup uses the visible label text, so the same trip with differently formatted
            // labels counts as a different search.
            Cursor c = appHelper.searchFlights(fromCityView.getText().toString().trim(), toCityView.getText().toString().trim(), fromDateView.getText().toString().trim()
                    , toDateView.getText().toString().trim(), String.valueOf(adultCount).trim(), String.valueOf(childCount).trim(),
                    String.valueOf(infantCount).trim(), passengerCount + " Traveller(s)", classLabel.getText().toString(), preferredAirlines.trim(), adultsCountLabel.getText().toString().trim(), childCountLabel.getText().toString().trim(),
                    tripType, preferredAirlines);
            appHelper.getFlightSearches().close();
            // Inserting only when the lookup finds no rows prevents a repeated identical search
            // from being stored twice.
            boolean isNewSearch = c.getCount() == 0;
            c.close();
            if (isNewSearch) {

                String preferredAirlines_one = airlineView.getText().toString().trim();
                if (preferredAirlines_one.equals("Preferred Airlines")) {
                    preferredAirlines_one = "";
                }
                sessionStore.getString("RoundTripSelection").equals("1");
                SimpleDateFormat formatfrom_date = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat msgformatfrom_date = new SimpleDateFormat("yyyy-MM-dd");
                String fromDate_one = sessionStore.getString("FromDateChk").trim();
                // Converts the saved dd-MM-yyyy departure date into yyyy-MM-dd, so "05-03-2024"
                // becomes "2024-03-05".
                fromDate_one = msgformatfrom_date.format(formatfrom_date.parse(fromDate_one));
                // The insert takes the same display fields as the lookup plus the ISO departure
                // date, both date codes and the stored "NxtDate".
                appHelper.insertFlightSearch(fromCityView.getText().toString().trim(), toCityView.getText().toString().trim(), fromDateView.getText().toString().trim()
                        , toDateView.getText().toString().trim(), String.valueOf(adultCount).trim(), String.valueOf(childCount).trim(),
                        String.valueOf(infantCount).trim(), passengerCount + " Traveller(s)", classLabel.getText().toString(), preferredAirlines_one.trim(), adultsCountLabel.getText().toString().trim(), childCountLabel.getText().toString().trim(),
                        tripType, preferredAirlines_one, fromDate_one, departDateCode, returnDateCode, sessionStore.getString("NxtDate"));
            }
        } catch (Exception e) {
            // Any exception, such as a failed date parse or a missing stored value, is only
            // printed, and the search is then not recorded.
            e.printStackTrace();
        }

    }


    /*
     * Drives a flight search screen. It reads the origin and destination text saved in the session
     * store and shows their parts in the route views. It turns a JSON array of flights into
     * BookingDetails cards for the RecyclerView, and it offers popups for cabin class, fare type,
     * passenger counts and plain messages. All popups share the single airlineDialog, so each one
     * swaps in its layout with setContentView before looking up views, and only one can be on screen
     * at a time. Popup choices go both to fields on this object and to the session store, which is how
     * a popup finds earlier choices when it opens again.
     */

    ArrayList<String> fareBasisCodes;
    ArrayList<String> currencies;
    ArrayList<String> aircraftTypes;
    ArrayList<String> baggageInfos;
    ArrayList<String> refundPolicies;
    ArrayList<String> extraFieldValues;
    /**
     * parseRoute sets this to the part of the destination text after a '(' and shows it in
     * toCityView.
     */
    String dateLabelKey;
    /**
     * parseRoute sets this to the destination text before its first '(' and shows it in
     * childCountLabel.
     */
    String departDateCodeUnused;
    /**
     * Card data handed to FlightCardAdapter. populateList only appends to it, so each call keeps
     * the items from earlier calls.
     * Backing list for FlightCardAdapter. The clear button replaces it with a new empty list
     * instead of emptying it in place.
     */
    List<BookingDetails> flightItems;
    /**
     * Passenger counts edited by the passenger popup. They reach the summary views and the session
     * store only when Send is pressed.
     * Passenger counts parsed from the count views at the end of restoreSearchForm.
     */
    int adultCount2;
    int childCount2;
    int infantCount2;
    /**
     * Replaced with a new FlightCardAdapter on every populateList call.
     */
    RecyclerView.Adapter flightAdapter;
    Boolean statusFlag;
    /**
     * Only cleared here, in onPostExecute, after the reply has been handled.
     * Cleared in onPostExecute once a search finishes, whatever its outcome.
     */
    boolean isLoading;
    String fareRulesKey;
    String departureTimeKey;
    String arrivalTimeKey;
    String durationKey;
    String currencyKey;
    String aircraftKey;
    String baggageKey;
    String fareBasisKey;
    String cabinKey;
    String keyFlightTo;
    String keyFlightFrom;
    String regionKey;
    String addressKey;
    String airlineOptionKey;
    String extraFieldKey;

    /**
     * Rebuilds the list from pendingArray. populateList appends rather than clears, so after an
     * earlier populate these flights are added after the ones already listed.
     */
    public void reloadResults() {
        new StringBuilder().append("----").append(pendingArray);
        populateList(pendingArray);
    }

    /**
     * Splits the saved origin and destination strings on '(' and shows the pieces. For example,
     * "Delhi (DEL)" splits into "Delhi " and "DEL)", which give the name Delhi and, after dropping
     * ')' and trimming, the code DEL. Any exception is printed and ends the method, so views set
     * before the failure keep their new text and later views keep their old text.
     */
    public void parseRoute() {

        try {
            String rawOrigin = sessionStore.getString("Orgin");
            String[] originComponents = rawOrigin.split("\\(");

            new StringBuilder().append("").append(originComponents.length);

            // Two pieces means the text has exactly one '('. More pieces take the third one:
            // "A (B) (C)" gives "A ", "B) " and "C)", so arriveCityName becomes C. A city not yet
            // picked is "" (one piece) and leaves the views as they are.
            if (originComponents.length == 2) {
                departCityName = originComponents[0].trim();
                arriveCityName = originComponents[1].replace(")", "").trim();

                new StringBuilder().append("").append(originComponents[1].replace(")", ""));
                new StringBuilder().append("").append(originComponents[0]);

                // The part from the parentheses goes to fromCityView and the name before it goes
                // to adultsCountLabel.
                fromCityView.setText(arriveCityName);
                adultsCountLabel.setText(departCityName);
            } else if (originComponents.length > 2) {
                new StringBuilder().append("-------------").append(sessionStore.getString("Orgin"));
                departCityName = originComponents[0].trim();
                arriveCityName = originComponents[2].replace(")", "").trim();

                new StringBuilder().append("").append(originComponents[2].replace(")", ""));
                new StringBuilder().append("").append(originComponents[0]);

                fromCityView.setText(arriveCityName);
                adultsCountLabel.setText(departCityName);
            }

            new StringBuilder().append("------").append(departCityName).append("-----------").append(arriveCityName);

            // Now parse destination
            String rawDestination = sessionStore.getString("Desti");
            String[] destComponents = rawDestination.split("\\(");

            new StringBuilder().append("").append(destComponents.length);

            // Same rule as for the origin: with one '(' the code uses piece 1, with more piece 2.
            if (destComponents.length == 2) {
                departDateCodeUnused = destComponents[0].trim();
                dateLabelKey = destComponents[1].replace(")", "").trim();

                new StringBuilder().append("").append(destComponents[1].replace(")", ""));
                new StringBuilder().append("").append(destComponents[0]);

                // The part from the parentheses goes to toCityView and the leading name goes to
                // childCountLabel.
                toCityView.setText(dateLabelKey);
                childCountLabel.setText(departDateCodeUnused);
            } else if (destComponents.length > 2) {
                departDateCodeUnused = destComponents[0].trim();
                dateLabelKey = destComponents[2].replace(")", "").trim();

                new StringBuilder().append("").append(destComponents[2].replace(")", ""));
                new StringBuilder().append("").append(destComponents[0]);

                toCityView.setText(dateLabelKey);
                childCountLabel.setText(departDateCodeUnused);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each JSON object in flightArray into a BookingDetails card and records every field in
     * the parallel lists. It then installs a new FlightCardAdapter over the whole flightItems
     * list. The adapter is rebuilt on each call rather than notified, so the RecyclerView redraws
     * the accumulated list from scratch.
     */
    public void populateList(JSONArray flightArray) {

        new StringBuilder().append("----").append(flightArray);

        // An empty array adds nothing but still replaces the adapter, which then shows whatever
        // flightItems already held.
        for (int i = 0; i < flightArray.length(); i++) {

            BookingDetails flight = new BookingDetails();

            // A JSONException from a non-object entry or a missing key is printed, and the loop
            // goes on. The item is still added below with whatever setters ran. The parallel lists
            // may then hold this flight's values in some lists but not in others, so their indexes
            // stop lining up.
            try {
                JSONObject flightObj = flightArray.getJSONObject(i);

                new StringBuilder().append("----").append(i);

                // Fill the item from the JSON object
                flight.setCode(flightObj.getString(originKey));
                // Each setter takes the value under the key field paired with it here. For
                // example, destinationKey fills setMessage and destinationCityKey fills setCity.
                flight.setMessage(flightObj.getString(destinationKey));
                flight.setTitle(flightObj.getString(dateKey));
                flight.setDate(flightObj.getString(returnDateKey));
                flight.setStatus(flightObj.getString(adultKey));
                flight.setReference(flightObj.getString(childKey));
                flight.setType(flightObj.getString(infantKey));
                flight.setName(flightObj.getString(ticketTypeKey));
                flight.setAmount(flightObj.getString(classKey));
                flight.setLabel(flightObj.getString(pairKey));
                flight.setNote(flightObj.getString(originCityKey));
                flight.setCity(flightObj.getString(destinationCityKey));
                flight.setRegion(flightObj.getString(tripKey));
                flight.setAddress(flightObj.getString(airlineKey));

                // Keep each value in its own list
                airlineNames.add(flightObj.getString(originKey));
                // Starting with airlineNames from originKey, the lists take the same fourteen
                // values as the setters. They also take the values under flightFromKey,
                // flightToKey and nextPriceDateKey, which only the lists keep.
                adultOptions.add(flightObj.getString(destinationKey));
                childOptions.add(flightObj.getString(dateKey));
                arrivalTimes.add(flightObj.getString(returnDateKey));
                adultCounts.add(flightObj.getString(adultKey));
                childCounts.add(flightObj.getString(childKey));
                dateOptions.add(flightObj.getString(infantKey));
                currencies.add(flightObj.getString(ticketTypeKey));
                aircraftTypes.add(flightObj.getString(classKey));
                baggageInfos.add(flightObj.getString(pairKey));
                fareBasisCodes.add(flightObj.getString(originCityKey));
                airportOptions.add(flightObj.getString(destinationCityKey));
                seatCounts.add(flightObj.getString(tripKey));
                airlineCodes.add(flightObj.getString(airlineKey));
                airlineOptions.add(flightObj.getString(flightFromKey));
                refundPolicies.add(flightObj.getString(flightToKey));
                destinationNames.add(flightObj.getString(nextPriceDateKey));

                flight.setCode(flightObj.getString(originKey));
                flight.setMessage(flightObj.getString(destinationKey));
                flight.setTitle(flightObj.getString(dateKey));
                flight.setDate(flightObj.getString(returnDateKey));
                flight.setStatus(flightObj.getString(adultKey));
                flight.setReference(flightObj.getString(childKey));
                flight.setType(flightObj.getString(infantKey));
                flight.setName(flightObj.getString(ticketTypeKey));
                flight.setAmount(flightObj.getString(classKey));
                flight.setLabel(flightObj.getString(pairKey));
                flight.setNote(flightObj.getString(originCityKey));
                flight.setCity(flightObj.getString(destinationCityKey));
                flight.setRegion(flightObj.getString(tripKey));
                flight.setAddress(flightObj.getString(airlineKey));

                // destinationText ends up holding the text form of the last flight handled in the
                // loop.
                destinationText = String.valueOf(flight);
                new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(flight));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Finally add object to main list
            flightItems.add(flight);
        }
        // Gives the adapter the whole list and this object, and replaces any earlier adapter.
        flightAdapter = new FlightCardAdapter(flightItems, this);
        resultsList.setAdapter(flightAdapter);
    }

    /**
     * Opens the cabin class chooser. The radio that matches classLabel's current text starts
     * checked. Each radio click applies its choice at once to classLabel, cabinClass and the
     * session's Class and ClassCode entries, and Done only closes the dialog. The dialog can't be
     * cancelled, so Done is the only way out.
     */
    public void showClassPopup() {
        // Views must be looked up after setContentView, because this call replaces the shared
        // dialog's content.
        airlineDialog.setContentView(R.layout.popup_class);
        airlineDialog.setCancelable(false);
        RadioButton rbEconomy = (RadioButton) airlineDialog.findViewById(R.id.rb_Economy);
        RadioButton rbPremEconomy = (RadioButton) airlineDialog.findViewById(R.id.rb_PremEconomy);
        RadioButton rbFirstClass = (RadioButton) airlineDialog.findViewById(R.id.rb_FirstClass);
        RadioButton rbBusiness = (RadioButton) airlineDialog.findViewById(R.id.rb_Business);
        TextView done = (TextView) airlineDialog.findViewById(R.id.done);

        rbEconomy.setTypeface(buttonFont);
        rbPremEconomy.setTypeface(buttonFont);
        rbFirstClass.setTypeface(buttonFont);
        rbBusiness.setTypeface(buttonFont);
        done.setTypeface(bodyFont);

        // Text that matches none of the four labels leaves every radio unchecked.
        if (classLabel.getText().equals("Economy")) {
            rbEconomy.setChecked(true);
        } else if (classLabel.getText().equals("Premium Economy")) {
            rbPremEconomy.setChecked(true);
        } else if (classLabel.getText().equals("Business")) {
            rbBusiness.setChecked(true);
        } else if (classLabel.getText().equals("First Class")) {
            rbFirstClass.setChecked(true);
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                airlineDialog.dismiss();
            }
        });
        // Each label pairs with a code: Economy with E, Premium Economy with P, First Class with F
        // and Business with B.
        rbEconomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("Economy");
                cabinClass = "E";
                sessionStore.putString("Class", "Economy");
                sessionStore.putString("ClassCode", "E");
            }
        });

        rbPremEconomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("Premium Economy");
                cabinClass = "P";
                sessionStore.putString("Class", "Premium Economy");
                sessionStore.putString("ClassCode", "P");
            }
        });

        rbFirstClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("First Class");
                cabinClass = "F";
                sessionStore.putString("Class", "First Class");
                sessionStore.putString("ClassCode", "F");

            }
        });
        rbBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("Business");
                sessionStore.putString("Class", "Business");
                sessionStore.putString("ClassCode", "B");
                cabinClass = "B";
            }
        });
        // Clears the dialog window's default background so that only the layout draws.
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

    /**
     * Follows the same pattern as the class popup, but for the fare type: LCC, FSC or ALL. The
     * matching radio starts checked from cabinTypeText, each click takes effect at once, and Done
     * closes the dialog.
     */
    public void showFareTypePopup() {
        airlineDialog.setContentView(R.layout.popup_lcfc);
        airlineDialog.setCancelable(false);
        RadioButton rbLcc = (RadioButton) airlineDialog.findViewById(R.id.rb_lcc);
        RadioButton rbFsc = (RadioButton) airlineDialog.findViewById(R.id.rb_fsc);
        RadioButton rbAll = (RadioButton) airlineDialog.findViewById(R.id.rb_all);
        TextView done = (TextView) airlineDialog.findViewById(R.id.done);

        rbLcc.setTypeface(buttonFont);
        rbFsc.setTypeface(buttonFont);
        rbAll.setTypeface(buttonFont);
        done.setTypeface(bodyFont);

        if (cabinTypeText.getText().equals("LCC")) {
            rbLcc.setChecked(true);
        } else if (cabinTypeText.getText().equals("FSC")) {
            rbFsc.setChecked(true);
        } else if (cabinTypeText.getText().equals("ALL")) {
            rbAll.setChecked(true);
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                airlineDialog.dismiss();
            }
        });
        rbLcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cabinTypeText.setText("LCC");
                fscLccStatus = "LCC";
                sessionStore.putString("FareType", "LCC");

            }
        });

        rbFsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cabinTypeText.setText("FSC");
                fscLccStatus = "FSC";
                sessionStore.putString("FareType", "FSC");

            }
        });

        rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cabinTypeText.setText("ALL");
                fscLccStatus = "ALL";
                // ALL stores null under FareType, where the other two choices store their own
                // text.
                sessionStore.putString("FareType", null);
            }
        });
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

    /**
     * Lets the user change the adult, child and infant counts within fixed limits, then commits
     * them on Send. The counts live in the adultCount2, childCount2 and infantCount2 fields, so
     * edits made before Cancel stay in those fields. The summary views and the session entries
     * keep their old values until the next Send.
     */
    public void showPassengerPopup() {
        airlineDialog.setContentView(R.layout.popup_passengercount);
        airlineDialog.setCancelable(false);
        TextView but_Send = (TextView) airlineDialog.findViewById(R.id.but_Send);
        Button but_CANCEL = (Button) airlineDialog.findViewById(R.id.but_CANCEL);
        ImageButton but_adult_add = (ImageButton) airlineDialog.findViewById(R.id.but_adult_add);
        ImageButton but_adult_sub = (ImageButton) airlineDialog.findViewById(R.id.but_adult_sub);
        ImageButton but_child_add = (ImageButton) airlineDialog.findViewById(R.id.but_child_add);
        ImageButton but_child_sub = (ImageButton) airlineDialog.findViewById(R.id.but_child_sub);
        ImageButton but_infant_add = (ImageButton) airlineDialog.findViewById(R.id.but_infant_add);
        ImageButton but_infant_sub = (ImageButton) airlineDialog.findViewById(R.id.but_infant_sub);
        TextView txt_adult_no = (TextView) airlineDialog.findViewById(R.id.txt_adult_no);
        TextView txt_child = (TextView) airlineDialog.findViewById(R.id.txt_child);
        TextView txt_child_con = (TextView) airlineDialog.findViewById(R.id.txt_child_con);
        TextView txt_child_no = (TextView) airlineDialog.findViewById(R.id.txt_child_no);
        TextView txt_infant = (TextView) airlineDialog.findViewById(R.id.txt_infant);
        TextView txt_infant_con = (TextView) airlineDialog.findViewById(R.id.txt_infant_con);
        TextView txt_infant_no = (TextView) airlineDialog.findViewById(R.id.txt_infant_no);

        txt_adult_no.setTypeface(buttonFont);
        txt_child.setTypeface(buttonFont);
        txt_child_con.setTypeface(buttonFont);
        txt_child_no.setTypeface(buttonFont);
        txt_infant.setTypeface(buttonFont);
        txt_infant_con.setTypeface(buttonFont);
        txt_infant_no.setTypeface(buttonFont);
        but_Send.setTypeface(bodyFont);

        // Zero adults, the field's default, becomes 1, so the popup never opens with no adult.
        if (adultCount2 == 0) {
            adultCount2 = 1;
            txt_adult_no.setText("" + adultCount2);
        } else {
            txt_adult_no.setText("" + adultCount2);
        }
        txt_adult_no.setText("" + adultCount2);
        txt_child_no.setText("" + childCount2);
        txt_infant_no.setText("" + infantCount2);
        // When Acount is non-empty, the saved session counts override the fields. All three
        // entries must then hold integer text, or parseInt throws NumberFormatException before the
        // dialog is shown.
        if (!sessionStore.getString("Acount").isEmpty()) {
            txt_adult_no.setText("" + sessionStore.getString("Acount"));
            txt_child_no.setText("" + sessionStore.getString("Ccount"));
            txt_infant_no.setText("" + sessionStore.getString("Icount"));
            adultCount2 = Integer.parseInt(sessionStore.getString("Acount").trim());
            childCount2 = Integer.parseInt(sessionStore.getString("Ccount").trim());
            infantCount2 = Integer.parseInt(sessionStore.getString("Icount").trim());
        }
        but_adult_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adults stay within 1 to 9. A step past either end is undone without touching the
                // views. Any accepted adult change resets children and infants to 0, since the
                // limits for both depend on the adult count.
                adultCount2++;
                if (adultCount2 > 9) {
                    adultCount2--;
                } else {
                    txt_adult_no.setText("" + adultCount2);
                    txt_child_no.setText("" + 0);
                    txt_infant_no.setText("" + 0);
                    childCount2 = 0;
                    infantCount2 = 0;
                }
            }
        });
        but_adult_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultCount2--;
                if (adultCount2 < 1) {
                    adultCount2++;
                } else {
                    txt_adult_no.setText("" + adultCount2);
                    txt_child_no.setText("" + 0);
                    txt_infant_no.setText("" + 0);
                    childCount2 = 0;
                    infantCount2 = 0;
                }
            }
        });
        but_child_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childCount2++;
                // Adults plus children may not exceed 9. With 3 adults and 6 children, one more
                // child makes 10, so the increment is undone.
                if ((childCount2 + adultCount2) > 9) {
                    childCount2--;
                } else {
                    txt_child_no.setText("" + childCount2);
                }
            }
        });
        but_child_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childCount2--;
                // Children can't go below 0. A step under it is undone and the view keeps its
                // text.
                if (childCount2 < 0) {
                    childCount2++;
                } else {
                    txt_child_no.setText("" + childCount2);
                }
            }
        });
        but_infant_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infantCount2++;
                // Infants are capped at the adult count and at 4. With 2 adults and 2 infants, a
                // third infant is refused, and with 6 adults the cap is still 4.
                if (infantCount2 > adultCount2 || infantCount2>4) {
                    infantCount2--;
                } else {
                    txt_infant_no.setText("" + infantCount2);
                }
            }
        });
        but_infant_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infantCount2--;
                if (infantCount2 < 0) {
                    infantCount2++;
                } else {
                    txt_infant_no.setText("" + infantCount2);
                }
            }
        });
        // Send is the only path that copies the counts to the summary views and to the session, as
        // strings such as "2".
        but_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultCountView.setText("" + adultCount2);
                childCountView.setText("" + childCount2);
                infantCountView.setText("" + infantCount2);
                sessionStore.putString("Acount", String.valueOf(adultCount2));
                sessionStore.putString("Ccount", String.valueOf(childCount2));
                sessionStore.putString("Icount", String.valueOf(infantCount2));
                airlineDialog.dismiss();
            }
        });
        but_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airlineDialog.dismiss();
            }
        });
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

    /**
     * Shows message in a one-button message box. It reuses the alert layout with its Cancel button
     * hidden, the Send button relabelled OK and the header set to Message.
     */
    public void showAlertPopup(String message) {
        airlineDialog.setContentView(R.layout.activity_popup_alert);
        airlineDialog.setCancelable(false);
        TextView popup_header = (TextView) airlineDialog.findViewById(R.id.popup_header);
        TextView Number = (TextView) airlineDialog.findViewById(R.id.Number);
        Button Send = (Button) airlineDialog.findViewById(R.id.but_Send);
        Button CANCEL = (Button) airlineDialog.findViewById(R.id.but_CANCEL);
        CANCEL.setVisibility(View.GONE);
        Send.setText("OK");
        popup_header.setText("Message");
        Number.setText(message);
        popup_header.setTypeface(headerFont);
        Number.setTypeface(buttonFont);
        CANCEL.setTypeface(headerFont);
        Send.setTypeface(headerFont);

        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airlineDialog.dismiss();
            }
        });
        // Cancel is hidden above, so this listener only runs if its visibility is restored.
        CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airlineDialog.dismiss();
            }
        });
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

    /*
     * Sets up a flight search screen: it marks the trip-type buttons, fills the search form from
     * values saved in MoneyPrefs and shows message and info dialogs. restoreSearchForm and
     * applyTripSelection read the same saved keys ("Trip", "TripRS") and write the shared fields
     * tripType and cabinCodeX, which later code reads to build a search. restoreSearchForm needs the
     * views already bound and year, departMonth2 and day already set, because it builds the default
     * dates from them. Dialogs and back handling are independent helpers; showMessageDialog also
     * checks connectivity through isInternetAvailable.
     */
    // Flight search screen: applies the trip type, restores the saved search form,
    // shows message and info dialogs and checks whether the device has a network connection.

    TextView multiCityButton;
    /**
     * Return-date card that applyTripSelection makes visible and slides in.
     */
    CardView returnCard2;
    @SuppressLint("WrongConstant")
    public void applyTripSelection(){
        // "TripRS" equal to "RS" selects the special return mode: the third button is highlighted,
        // the special-fare row is hidden and cabinCodeX becomes "RS". Otherwise the field
        // messageText, which acts as the plain return button here, is highlighted.
        if (sessionStore.getString("TripRS").equals("RS")) {
            oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
            messageText.setTextColor(Color.parseColor("#A7A7A7"));
            specialTripButton.setTextColor(Color.parseColor("#FFFFFF"));
            messageText.setBackgroundResource(R.drawable.one_side_curve_w);
            oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
            specialTripButton.setBackgroundResource(R.drawable.trip_select);
            LinearLayout splfare = (LinearLayout) findViewById(R.id.lin_spl_fare);
            splfare.setVisibility(View.GONE);
            tripType="R";
            cabinCodeX ="RS";
        } else {

            messageText.setTextColor(Color.parseColor("#FFFFFF"));
            oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
            specialTripButton.setTextColor(Color.parseColor("#A7A7A7"));
            messageText.setBackgroundResource(R.drawable.trip_select);
            oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
            specialTripButton.setBackgroundResource(R.drawable.one_side_curve_w);
            tripType="R";
        }
        // Both branches end as a return trip, so the return-date labels switch from the grey used
        // for one way to the active dark colour.
        returnDateLabel.setTextColor(Color.parseColor("#3B3B3B"));
        toDateView.setTextColor(Color.parseColor("#3B3B3B"));
        // Persists the choice so a later restoreSearchForm takes its return-trip branch.
        sessionStore.putString("Trip", "R");
        returnCard2.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left);
        returnCard2.startAnimation(animation);

    }
    /**
     * Date parts of the default departure date, which restoreSearchForm turns into labels and
     * yyyyMMdd-style codes.
     */
    int day;
    int year;
    int departMonth2;
    TextView cabinTypeText1;
    TextView cabinTypeText2;
    @SuppressLint("SetTextI18n")
    public void restoreSearchForm() {
        String retrievedList = sessionStore.getString("Class");
        String acount = sessionStore.getString("Acount");
        String ccount = sessionStore.getString("Ccount");
        String icount = sessionStore.getString("Icount");
        String faretype = sessionStore.getString("FareType");
        String finalcode = sessionStore.getString("Codes_Fin");
        String departDate = sessionStore.getString("FromDate");
        String arrivalDate = sessionStore.getString("ToDate");
        String fsssds = sessionStore.getString("FromDateChk");
        String fromDateChk = sessionStore.getString("FromDateChk");

        // mdate is one day earlier than mdate2; the weekday name in both date labels is formatted
        // from mdate, while month and day come from mdate2.
        Date mdate = new Date(year, departMonth2, day - 1);
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEE");
        String tomorrow = dayFormatter.format(mdate);
        Date mdate2 = new Date(year, departMonth2, day);
        SimpleDateFormat monthFormatter = new SimpleDateFormat("MMM");
        SimpleDateFormat dateformat2 = new SimpleDateFormat("dd");
        String str_date = dayFormatter.format(mdate);

        // Today is formatted as dd-MM-yyyy and parsed back so it compares at day precision with
        // the saved "FromDateChk" string in the same format.
        Date date8 = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date8);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(date8);

        // Now formattedDate have current date/time
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date newdate1 = sdf.parse(formattedDate);
            Date newdate2 = sdf.parse(fromDateChk);

        } catch (ParseException e) {
            e.printStackTrace();
        }

		/* set code of the cabin classs*/
        if(retrievedList.isEmpty()){
            classLabel.setText("Economy");
            cabinClass="E";
        }else{
            classLabel.setText(sessionStore.getString("Class"));
            cabinClass=sessionStore.getString("ClassCode");
        }

        // Only "Acount" decides the branch: when it is empty all three counts reset to 1 adult, 0
        // children, 0 infants.
        if(acount.isEmpty()){
            adultCountView.setText("1");
            childCountView.setText("0");
            infantCountView.setText("0");
        }else{
            adultCountView.setText(sessionStore.getString("Acount"));
            childCountView.setText(sessionStore.getString("Ccount"));
            infantCountView.setText(sessionStore.getString("Icount"));
        }
        // Each count view must hold integer text, since Integer.parseInt throws
        // NumberFormatException on anything else; the defaults "1"/"0"/"0" always parse.
        adultCount2=Integer.parseInt(adultCountView.getText().toString().trim());
        childCount2=Integer.parseInt(childCountView.getText().toString().trim());
        infantCount2=Integer.parseInt(infantCountView.getText().toString().trim());

        if(faretype.isEmpty()){
            cabinTypeText.setText("ALL");
            fscLccStatus="ALL";
        }else{
            cabinTypeText.setText(sessionStore.getString("FareType"));
            fscLccStatus=sessionStore.getString("FareType");
        }
        if(finalcode.isEmpty()){
            airlineView.setText("Preferred Airlines");

        }else{
            airlineView.setText(sessionStore.getString("Codes_Fin"));

        }
        // Recreates the trip-button state from the saved "Trip" key. Only the "R" path without
        // "RS" darkens the return labels; the one-way path greys them and sets tripType to "O".
        if(sessionStore.getString("Trip").equals("R")){
            if (sessionStore.getString("TripRS").equals("RS")) {
                oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
                messageText.setTextColor(Color.parseColor("#A7A7A7"));
                specialTripButton.setTextColor(Color.parseColor("#FFFFFF"));
                messageText.setBackgroundResource(R.drawable.one_side_curve_w);
                oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
                specialTripButton.setBackgroundResource(R.drawable.trip_select);
                tripType="R";
                cabinCodeX ="RS";
            }else {

                oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
                messageText.setTextColor(Color.parseColor("#FFFFFF"));
                tripType="R";
                returnDateLabel.setTextColor(Color.parseColor("#3B3B3B"));
                toDateView.setTextColor(Color.parseColor("#3B3B3B"));
            }

        }else{
            oneWayButton.setTextColor(Color.parseColor("#FFFFFF"));
            messageText.setTextColor(Color.parseColor("#A7A7A7"));
            tripType="O";
            returnDateLabel.setTextColor(Color.parseColor("#B4B4B4"));
            toDateView.setTextColor(Color.parseColor("#B4B4B4"));
        }
        // With no saved "FromDate", the label reads weekday, month, day, year and both codes use
        // the default date. Example: year 2024, departMonth2 2, day 15 gives mdate2 in March and
        // codes "20240315".
        if(departDate.isEmpty()){
            fromDateView.setText(str_date+", "+monthFormatter.format(mdate2)+" "+dateformat2.format(mdate2)+", "+String.valueOf(year));
            SimpleDateFormat dateformatxc = new SimpleDateFormat("MMdd");
            departDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
            returnDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
        }else{
            fromDateView.setText(sessionStore.getString("FromDate"));
            returnDateCode=sessionStore.getString("DateToFm");
            departDateCode=sessionStore.getString("DateFromFm");
        }
        // This block runs after the "FromDate" block, so its codes are the ones kept. An empty
        // "ToDate" resets both codes to the default date even when a departure date was saved.
        if(arrivalDate.isEmpty()){

            SimpleDateFormat dateformatxc = new SimpleDateFormat("MMdd");
            departDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
            returnDateCode=String.valueOf(year)+dateformatxc.format(mdate2);
            toDateView.setText(str_date + " " + monthFormatter.format(mdate2) + " " + dateformat2.format(mdate2) + " " + String.valueOf(year));
        }else {

            toDateView.setText(sessionStore.getString("ToDate"));
            returnDateCode = sessionStore.getString("DateToFm");
            departDateCode = sessionStore.getString("DateFromFm");
        }
    }

    // Show simple message dialog
    protected void showMessageDialog(String msg) {
        // The offline toast is only a warning; the dialog is still shown afterwards.
        if (!isInternetAvailable()){
            Toast.makeText(getApplicationContext(),"Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView titleText = new TextView(this);
        // Title row height is fixed at 80 px, matching the 80x80 icon on the right.
        RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

        titleText.setLayoutParams(titleparams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView iconText = new TextView(this);

        // An "APP-Name" other than "Riya" or "Travrays" leaves the title text empty and the icon
        // without a background.
        if(sessionStore.getString("APP-Name").equals("Riya")){
            titleText.setText("Riya Apps");
            titleText.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            iconText.setBackgroundResource(R.drawable.ic_riya_logo);
        }else if(sessionStore.getString("APP-Name").equals("Travrays")){
            titleText.setText(getString(R.string.popup_title));
            titleText.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            iconText.setBackgroundResource(R.drawable.travrays);
        }
        // The size is given in raw pixels, so it does not scale with the user's font setting.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(80,80);
        iconparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        iconText.setLayoutParams(iconparams);

        titleLayout.addView(titleText);
        titleLayout.addView(iconText);
        parentLayout.addView(titleLayout);

        TextView messageText = new TextView(this);
        LinearLayout.LayoutParams msgparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(msgparam);
        messageText.setPadding(40, 10, 40, 10);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(msg);
        parentLayout.addView(messageText);

        builder.setView(parentLayout);
        // The Ok button is the only way to close the dialog, because it cannot be cancelled.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Show message dialog with info
    public void showInfoDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);

        TextView titleText = new TextView(this);
        RelativeLayout.LayoutParams titleparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 80);

        titleText.setLayoutParams(titleparams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText.setText("Riya Apps");
        titleText.setTextColor(getResources().getColor(R.color.redmix));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);

        // This icon view keeps its 80x80 slot but gets no background, so the space on the right
        // stays empty.
        TextView iconText = new TextView(this);
        RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(
                80, 80);
        iconparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconText.setLayoutParams(iconparams);

        titleLayout.addView(titleText);
        titleLayout.addView(iconText);
        parentLayout.addView(titleLayout);

        TextView messageText = new TextView(this);
        LinearLayout.LayoutParams msgparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(msgparam);
        messageText.setPadding(40, 10, 40, 10);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(msg);
        parentLayout.addView(messageText);

        builder.setView(parentLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Reports true as soon as any network is connected or connecting, false when there is no
     * ConnectivityManager, no network list or no such network.
     */
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }
        // getAllNetworkInfo returns one entry per network type; it is scanned in order and stops
        // at the first match.
        @SuppressLint("MissingPermission") NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;


    }

    @Override
    public void onBackPressed() {
        System.out.println("dialog");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {

            super.onBackPressed();
        }
    }

	/*
	 * Runs the flight search form: it collects origin, destination, dates, passengers, class, trip
	 * type and special fares, and turns them into the parts of a search request. onCreate loads fonts,
	 * views and the agent identity, resets per-search session keys, restores the cities and dates that
	 * other screens left in the shared MoneyPrefs store, and then wires every control. Picking a city
	 * or a date opens City_search_activity or FareCalendar and finishes this activity, so chosen
	 * values come back only through that store when onCreate runs again. The trip tabs, fare
	 * checkboxes and recent-search list all write tripType, cabinClass and the date codes. The search
	 * button reads these fields, stores the request parts and routes to a result screen or a
	 * background task.
	 */
	// Flight search form: origin, destination, dates, passengers, class and trip type,
	// and the search request built from them.

	/**
	 * These Boolean objects stay null until a fare checkbox changes. JSONObject.put(String,
	 * Object) with a null value removes the key, so an untouched fare flag is left out of the
	 * segment JSON.
	 */
	Boolean isArmyFare;
	Boolean isSeniorFare;
	boolean loaded;//Destination Code,
    String fromDate;//Departure date format(YrMMdd)
    String toDate;
    ImageView destinationIcon;
    Button clearButton;
    String appVersion = "";
	String Terminalid,UserName,Agencyid;
	/**
	 * Overwritten on each run with the bracketed airline text, or an empty JSON array text, before
	 * it is parsed.
	 */
	String preferredAirlines;
	String selectedText,requestBody,responseBody,resultMessage,statusMessage;
    /**
     * Hold the values of the recent search that was last tapped, one value taken from each of the
     * parallel lists below at the same position.
     */
    String cityCodeAPlaceholder, cityCodeB, cityCodeC, cityCodeD, cityCodeG, cityCodeH, cityCodeI, cityCodeK, cityCodeL, cityCodeM, cityCodeO, cityCodeP;
    int adultNumber, childNumber, infantNumber;
    int day1, month, day2, month2, year2;
	TextView busHeaderLabel;
	TextView carHeaderLabel;
    TextView age12PlusLabel, travellerLabel;
    TextView specialTripButton, specialTripOption;
    TextView flightHeaderLabel;
    CardView departCard;
    TextView departureLabel2, footerLabel;
    TextView toDateView, fromDateView;
    JSONObject resultObject;
	JSONArray resultArray,flightOptions;
    CheckBox studentCheck;
    LinearLayout infantsRow;
    Dialog airlineClassDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();

		// setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
		// the flag is added before the colour.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		window.setStatusBarColor(getResources().getColor(R.color.top_color));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		robotoBold=Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
		robotoThin=Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
		bodyFont=Typeface.createFromAsset(getAssets(),"Lato-Bold.ttf");
		latoHeavy=Typeface.createFromAsset(getAssets(),"Lato-Heavy.ttf");
		buttonFont=Typeface.createFromAsset(getAssets(),"Lato-Regular.ttf");
		headerFont=Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");
		// The session store is the channel between this screen and the city, calendar and result
		// screens. Most keys written here are read elsewhere under the exact same spelling.
		sessionStore =  MoneyPrefs.getInstance(this);
		appHelper=new RacDatabaseHelper(this);

		setContentView(R.layout.flightserach_page_drawer);

		analytics = FirebaseAnalytics.getInstance(Riya_Flight_Search.this);
		Riya_Flight_Search.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SplashscreenActivity.sendTrackingEvent("Airline Search Page", "Airline Search", "Airline Search", "Airline Search Page", this);
		prefs=getSharedPreferences("share",Context.MODE_PRIVATE);
		Terminalid=prefs.getString("Terminalid", null);
		UserName=userName=prefs.getString("Username", null);
		// Agencyid takes the first 12 characters of the stored terminal id. onCreate therefore
		// needs a stored "Terminalid" of at least 12 characters, or substring throws.
		Agencyid=Terminalid.substring(0, 12);

		bookedHistoryLayout=(LinearLayout)findViewById(R.id.booked_history);
		optionsLayout=(LinearLayout)findViewById(R.id.view_pnr);
		infantsRow=(LinearLayout)findViewById(R.id.Lin_Orgin);
		destinationLayout=(LinearLayout)findViewById(R.id.Lin_Des);
		searchButton=(Button)findViewById(R.id.but_search);
		fromCityView=(TextView)findViewById(R.id.Orgin_Code);
		adultsCountLabel=(TextView)findViewById(R.id.Orgin_City);
		toCityView=(TextView)findViewById(R.id.Destination);
		childCountLabel=(TextView)findViewById(R.id.des_city);
		adultsCard=(CardView)findViewById(R.id.Passenger_Count);
		classCard=(CardView)findViewById(R.id.Class);
		adultCountView=(TextView)findViewById(R.id.Adult_Count);
		childCountView=(TextView)findViewById(R.id.Child_Count);
		infantCountView=(TextView)findViewById(R.id.Infant_Count);
		classLabel=(TextView)findViewById(R.id.txt_class);
		airlineCard=(CardView)findViewById(R.id.PrefferedAirlines);
		departCard=(CardView)findViewById(R.id.Depart);

		returnCard2=(CardView)findViewById(R.id.Return);
		oneWayButton=(TextView)findViewById(R.id.rd_one);
		messageText=(TextView)findViewById(R.id.rd_two);
		specialTripButton=(TextView)findViewById(R.id.rd_trip_spl);
		directFlightCheck=(CheckBox)findViewById(R.id.DirectFlight);
		returnDateLabel=(TextView)findViewById(R.id.txt_retuurn);
		departureLabel2=(TextView)findViewById(R.id.txt_dapart);


		fareTypeCard=(CardView)findViewById(R.id.FareType);
		cabinTypeText=(TextView)findViewById(R.id.txt_faretype);
		returnCard = (CardView) findViewById(R.id.swap);
		destinationIcon=(ImageView)findViewById(R.id.recent_his);

		backButton = (ImageView) findViewById(R.id.fragback);
		studentCheck =(CheckBox)findViewById(R.id.chk_Student);
		armedForceBox =(CheckBox)findViewById(R.id.chk_ArmedForce);
		baggageBox =(CheckBox)findViewById(R.id.chk_SeniorCitiaen);
		TextView tripSplText=(TextView)findViewById(R.id.txt_travell);
		TextView ideascapeText=(TextView)findViewById(R.id.txtfaretyp);
		TextView attunityText=(TextView)findViewById(R.id.txtclass);
		TextView uvcText=(TextView)findViewById(R.id.txt_preff);
		tripSplText.setTypeface(buttonFont);
		ideascapeText.setTypeface(buttonFont);
		attunityText.setTypeface(buttonFont);
		uvcText.setTypeface(buttonFont);
		returnDateLabel.setTypeface(buttonFont);
		departureLabel2.setTypeface(buttonFont);
		studentCheck.setTypeface(bodyFont);
		armedForceBox.setTypeface(bodyFont);
		baggageBox.setTypeface(bodyFont);
		// Sort preferences go back to low-to-high only, and the GST and special-fare keys are
		// cleared. Every visit then starts from the same sort and without a special fare, matching
		// the unchecked fare boxes.
		sessionStore.put("Fatest", "F");
		sessionStore.put("Early", "F");
		sessionStore.put("HighToLow", "F");
		sessionStore.put("LowToHigh", "T");
		sessionStore.put("GSTJsnObj","");
		sessionStore.put("GST-Entered","");
		sessionStore.put("IsStudent", "false");
		sessionStore.put("IsArmaedForce", "false");
		sessionStore.put("IsSeniorCitizen", "false");
		sessionStore.put("triptypesp","X");
		sessionStore.put("SectorChk","");


		// Looks up the same id, rd_trip_spl, as specialTripButton, so both fields refer to one
		// view.
		specialTripOption=(TextView)findViewById(R.id.rd_trip_spl);
		multiCityButton=(TextView)findViewById(R.id.rd_multi_city);
		busLayout=(LinearLayout)findViewById(R.id.lin_BUS);
		cancelLayout=(LinearLayout)findViewById(R.id.lin_cancel);
		formLayout=(LinearLayout)findViewById(R.id.lin_reshedule);
		adultsLayout=(LinearLayout)findViewById(R.id.lin_grpbooking);
		carLayout=(LinearLayout)findViewById(R.id.lin_car);
		infantsLayout=(LinearLayout)findViewById(R.id.lin_train);
		classLayout=(LinearLayout)findViewById(R.id.lin_hotel);
		specialTripOption.setTypeface(headerFont);
		multiCityButton.setTypeface(headerFont);


		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer is locked closed so a swipe cannot open it. Code opens it from the
		// recent-search icon and toggles it when a row is tapped.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		fromDateView=(TextView)findViewById(R.id.txt_fromdate);
		toDateView=(TextView)findViewById(R.id.txt_todate);
		airlineView=(TextView)findViewById(R.id.codes);
		departureLabel =(TextView)findViewById(R.id.txt12yrs);
		age12PlusLabel =(TextView)findViewById(R.id.txt12plus);
		travellerLabel =(TextView)findViewById(R.id.txt2below);
		adultLabel=(TextView)findViewById(R.id.txt_adult);
		childLabel =(TextView)findViewById(R.id.txt_child);
		childCountText =(TextView)findViewById(R.id.txt_infant);
		classText=(TextView)findViewById(R.id.txt_header);
		fromDateView.setTypeface(headerFont);
		toDateView.setTypeface(headerFont);
		airlineView.setTypeface(headerFont);
		clearButton=(Button)findViewById(R.id.clear_but);

		navigationView=(NavigationView)findViewById(R.id.nav_view);


		bookedHistoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Riya_Flight_Search.this,BookedHistoryActivity.class);
				overridePendingTransition(R.anim.fade_in,
						R.anim.activity_close_fadeout);
				startActivity(intent);
			}
		});



		optionsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Riya_Flight_Search.this,ViewPNRActivity.class);
				overridePendingTransition(R.anim.fade_in,
						R.anim.activity_close_fadeout);
				startActivity(intent);
			}
		});

		menuButton=(ImageView) findViewById(R.id.menu);

		// Clears the flight and bus payment tracking keys, so a gateway id or URL from an earlier
		// booking is not reused.
		sessionStore.put("TrackID","");
		sessionStore.put("pgurl","");
		sessionStore.put("PGID","");
		sessionStore.put("BUS_TrackID","");
		sessionStore.put("Bus_pgurl","");
		sessionStore.put("BUS_PGID","");
		sessionStore.put("Bus_P_Method","");

		// Back opens the home screen and finishes, so this form is not left on the back stack.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Riya_Flight_Search.this,Home_pelrelio.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in,
						R.anim.activity_close_fadeout);
				finish();

			}
		});

		footerLabel=(TextView)findViewById(R.id.txt_orgin);
		departureLabel2=(TextView)findViewById(R.id.txt_dest);
		searchButton.setTypeface(buttonFont);
		flightHeaderLabel =(TextView)findViewById(R.id.txt_flight_h);
		busHeaderLabel=(TextView)findViewById(R.id.txt_bus_h);
		carHeaderLabel=(TextView)findViewById(R.id.txt_car_h);
		infoLabel=(TextView)findViewById(R.id.txt_train_h);
		hintLabel=(TextView)findViewById(R.id.txt_hotel_h);

		flightHeaderLabel.setTypeface(headerFont);
		busHeaderLabel.setTypeface(headerFont);
		carHeaderLabel.setTypeface(headerFont);
		infoLabel.setTypeface(headerFont);
		hintLabel.setTypeface(headerFont);

		fromCityView.setTypeface(headerFont);
		toCityView.setTypeface(headerFont);
		classText.setTypeface(headerFont);
		adultsCountLabel.setTypeface(buttonFont);
		footerLabel.setTypeface(buttonFont);
		departureLabel.setTypeface(buttonFont);
		age12PlusLabel.setTypeface(buttonFont);
		travellerLabel.setTypeface(buttonFont);
		departureLabel2.setTypeface(buttonFont);
		returnDateLabel.setTypeface(buttonFont);
		departureLabel2.setTypeface(buttonFont);


		childCountLabel.setTypeface(buttonFont);
		adultLabel.setTypeface(buttonFont);
		childLabel.setTypeface(buttonFont);
		childCountText.setTypeface(buttonFont);
		adultCountView.setTypeface(headerFont);
		childCountView.setTypeface(headerFont);
		infantCountView.setTypeface(headerFont);
		oneWayButton.setTypeface(headerFont);
		messageText.setTypeface(headerFont);
		classLabel.setTypeface(headerFont);
		airlineView.setTypeface(headerFont);
		cabinTypeText.setTypeface(headerFont);
		directFlightCheck.setTypeface(headerFont);

		// requestFeature must run before the dialog's content is set, which is why the title is
		// removed right after construction.
		airlineDialog=new Dialog(Riya_Flight_Search.this);
		airlineDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


		// City_search_activity writes "Orgin" and "Desti" before it returns. The codes are copied
		// into fields before parseRoute is called.
		String fromcode=sessionStore.get("Orgin");
		String tocode=sessionStore.get("Desti");

		departCityCode=fromcode;
		arriveCityCode=tocode;

		parseRoute();
		// Reads today's day, month and year, and uses them to seed the default departure and
		// return dates.
		Calendar calendar =Calendar.getInstance();
		day1= day = calendar.get(Calendar.DAY_OF_MONTH);
		month = departMonth2 = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);

		Date d1 = new Date(calendar.getTimeInMillis());

		SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, dd MMM yyyy");

		day2= calendar.get(Calendar.DAY_OF_MONTH);
		month2 = calendar.get(Calendar.MONTH);
		year2 = calendar.get(Calendar.YEAR);


		Date d2 = new Date(year, month, day1-1);


		SimpleDateFormat sdf2 = new SimpleDateFormat("EEE");
		sdf2.format(d2);
		Date d3 = new Date(year, month, day1);

		SimpleDateFormat sdf3 = new SimpleDateFormat("MMM");
		SimpleDateFormat sdf4 = new SimpleDateFormat("dd");
		String weekdayName=sdf2.format(d2);
		String monthName=sdf3.format(d3);
		String dayOfMonth=sdf4.format(d3);

		// The departure label is shaped like "EEE, MMM dd, yyyy" and the return label is the same
		// without commas. Both show the same default day.
		fromDateView.setText(weekdayName+", "+monthName+" "+dayOfMonth+", "+String.valueOf(year));
        toDateView.setText(weekdayName+" "+monthName+" "+dayOfMonth+" "+String.valueOf(year));

		// departDateCode joins the year with MMdd, giving yyyyMMdd. NxtDate joins the year with
		// MM-dd, giving yyyy-MM-dd.
		SimpleDateFormat sdf5 = new SimpleDateFormat("MMdd");
		SimpleDateFormat sdf6 = new SimpleDateFormat("MM-dd");
		String monthDay=sdf5.format(d3);
		String nxtMonthDay=sdf6.format(d3);
		String nxtdate=String.valueOf(year)+"-"+nxtMonthDay;
		// NxtDate is seeded only while it is empty, so a date picked on another screen survives
		// when this activity is rebuilt.
		if(sessionStore.get("NxtDate").isEmpty()) {
			sessionStore.put("NxtDate", nxtdate);
		}

		departDateCode=String.valueOf(year)+monthDay;
		returnDateCode=String.valueOf(year)+monthDay;

		// The date codes and FromDate are seeded only while FromDate is empty. Values written by
		// FareCalendar are kept across the finish-and-recreate round trip. FromDate and ToDate
		// as the current form (FlightSearch) left them come with its codes, RawFrmDate and
		// RawToDate, which then become this form's codes.
		if(sessionStore.get("FromDate").isEmpty()) {
			sessionStore.put("DateToFm", returnDateCode);
			sessionStore.put("DateFromFm", departDateCode);
			sessionStore.put("FromDate",  sdf1.format(d1));
		} else if (FlightUtils.isSearchDateUnchanged(this)) {
			sessionStore.put("DateFromFm", sessionStore.get("RawFrmDate"));
			sessionStore.put("DateToFm", sessionStore.get("RawToDate"));
			sessionStore.put("NxtDate", FlightUtils.reformatDate(sessionStore.get("RawFrmDate"), "yyyyMMdd", "yyyy-MM-dd"));
		}

		Calendar c = Calendar.getInstance();


		Date date = c.getTime();
		System.out.println("Current time => " + date);


		// FromDateChk and ToDateChk hold today as dd-MM-yyyy. The search button clears them, so
		// the next time the form opens they are seeded again.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = sdf.format(date);
		if(sessionStore.get("FromDateChk").isEmpty()) {
			sessionStore.put("FromDateChk", formattedDate);
			sessionStore.put("ToDateChk", formattedDate);
		}

		tripType="O";

		cabinClass= "E";
		fscLccStatus=null;
		// A stored "R" restores the round-trip state. Any other value, including an empty one, is
		// normalised to "O".
		if(sessionStore.get("Trip").equals("R")){
			applyTripSelection();
		}
		else{
			sessionStore.put("Trip", "O");
		}
		resultsList=(RecyclerView) findViewById(R.id.recycleViewContainers);
		resultsList.setHasFixedSize(true);




		layoutManager =  new LinearLayoutManager(this);
		resultsList.setLayoutManager(layoutManager);
		resultsList.setFocusable(false);
		apiClient =Volley.newRequestQueue(this);
		resultsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));



		// adultsCountLabel and childCountLabel are the origin and destination city-name labels
		// (ids Orgin_City and des_city). Their text is mirrored into WOrgCity and WDesCity.
		sessionStore.put("WOrgCity", adultsCountLabel.getText().toString());
		sessionStore.put("WDesCity", childCountLabel.getText().toString());


		airlineNames = new ArrayList<String>();
		adultOptions = new ArrayList<String>();
		childOptions = new ArrayList<String>();
		arrivalTimes = new ArrayList<String>();
		adultCounts = new ArrayList<String>();
		childCounts = new ArrayList<String>();
		dateOptions = new ArrayList<String>();
		currencies = new ArrayList<String>();
		aircraftTypes = new ArrayList<String>();
		baggageInfos = new ArrayList<String>();
		fareBasisCodes = new ArrayList<String>();
		airportOptions = new ArrayList<String>();
		seatCounts = new ArrayList<String>();
		airlineCodes = new ArrayList<String>();
		refundPolicies = new ArrayList<String>();
		airlineOptions= new ArrayList<String>();
		destinationNames= new ArrayList<String>();
		flightItems = new ArrayList<>();
		// The three fare boxes are mutually exclusive. Unchecking the other boxes first fires
		// their own listeners, which write every flag false. Only after that does this branch set
		// its own flag true, so the cascade cannot overwrite it. For example, checking Student
		// while Senior is on ends with IsStudent "true" and the others "false".
		studentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					baggageBox.setChecked(false);
					armedForceBox.setChecked(false);
					isStudentFare = true;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "true");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
					showAlertPopup("Students above 12 years of age are eligible for Special fares and/or additional baggage allowances on certain airline bookings.\nCarrying valid student ID cards and student visas (Where applicable) is mandatory.");
				} else {
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
				}
			}
		});

		// This box has the id chk_SeniorCitiaen and drives the senior-citizen fare flags. It
		// follows the same uncheck-first order as the student box.
		baggageBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					armedForceBox.setChecked(false);
					studentCheck.setChecked(false);
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = true;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "true");
					showAlertPopup("Applicable to senior citizens above the age of 60 years. \nOn producing proof of Date of Birth (mandatory), In case of failure to produce proof, prevailing fares will be charged");
				} else {
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
				}
			}
		});

		// Same pattern for the armed-forces fare: the others are cleared first, then IsArmaedForce
		// is set to "true" and the eligibility notice is shown.
		armedForceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					baggageBox.setChecked(false);
					studentCheck.setChecked(false);
					isStudentFare = false;
					isArmyFare = true;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "true");
					sessionStore.put("IsSeniorCitizen", "false");
					showAlertPopup("Applicable for serving or retired personnel of the Armed Forces or Paramilitary Forces of India and war widows only. \nServing and retired personnel of the Armed or Paramilitary Forces of India, along with their respective spouses and dependent children are also eligible to avail this offer. \nProof in the form of Valid Photo ID and relevant Military ID has to be presented at the time of check-in, failing which they will be denied boarding. T&C Apply.");

				} else {
					isStudentFare = false;
					isArmyFare = false;
					isSeniorFare = false;
					sessionStore.put("IsStudent", "false");
					sessionStore.put("IsArmaedForce", "false");
					sessionStore.put("IsSeniorCitizen", "false");
				}
			}
		});




		restoreSearchForm();
		// DateCount is reset to "0" on every creation, after restoreSearchForm has run.
		sessionStore.put("DateCount", "0");
		// A tap on a recent search fills the form with it.
		resultsList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			// The detector only confirms a single tap. Drags and flings fall through, and
			// onInterceptTouchEvent returns false, so the list keeps scrolling normally.
			GestureDetector gestureDetector = new GestureDetector(Riya_Flight_Search.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent motionEvent) {
					return true;
				}
			});
			@Override
			public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
				// findChildViewUnder returns null when the touch lands between rows, and then
				// nothing is filled in.
				dividerView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
				if (dividerView != null && gestureDetector.onTouchEvent(motionEvent)){

					// The row's adapter position indexes every parallel list. A list shorter than
					// the adapter throws IndexOutOfBoundsException here.
					pageIndex = recyclerView.getChildAdapterPosition(dividerView);
					cityCodeAPlaceholder = airlineNames.get(pageIndex).trim();
					 cityCodeB = adultOptions.get(pageIndex).trim();
					 cityCodeC = childOptions.get(pageIndex).trim();
					 cityCodeD = arrivalTimes.get(pageIndex).trim();
					 adultCountSel = adultCounts.get(pageIndex).trim();
					 childCountSel = childCounts.get(pageIndex).trim();
					 cityCodeG = dateOptions.get(pageIndex).trim();
					 cityCodeH = currencies.get(pageIndex).trim();
					 cityCodeI = aircraftTypes.get(pageIndex).trim();
					baggageInfoSel = baggageInfos.get(pageIndex).trim();
					 cityCodeK = fareBasisCodes.get(pageIndex).trim();
					 cityCodeL = airportOptions.get(pageIndex).trim();
					 cityCodeM = seatCounts.get(pageIndex).trim();
					 airlineCodeSel = airlineCodes.get(pageIndex).trim();
					 cityCodeO = airlineOptions.get(pageIndex).trim();
					 cityCodeP = refundPolicies.get(pageIndex).trim();

					// NxtDate comes from destinationNames for the tapped row. The later date
					// checks read that key.
					sessionStore.put("NxtDate", destinationNames.get(pageIndex).trim());


					fromCityView.setText(cityCodeAPlaceholder);
					toCityView.setText(cityCodeB);
					adultsCountLabel.setText(cityCodeK);
					childCountLabel.setText(cityCodeL);

					fromDateView.setText(cityCodeC);
					toDateView.setText(cityCodeD);
					adultCountView.setText(adultCountSel);
					childCountView.setText(childCountSel);
					infantCountView.setText(cityCodeG);
					classLabel.setText(cityCodeI);

					airlineView.setText(airlineCodeSel);

					// airlineOptions and refundPolicies hold the saved depart and return date
					// codes. Only the depart code is written back to DateFromFm.
					departDateCode =cityCodeO;
					returnDateCode =cityCodeP;
					sessionStore.put("DateFromFm", departDateCode);

					adultCount = adultCountSel;
					childCount = childCountSel;
					infantCount = cityCodeG;
					// The saved counts must be plain digits, for example "2" becomes 2. Anything
					// else throws NumberFormatException while the tap is being handled.
					adultNumber = Integer.parseInt(adultCount);
					childNumber = Integer.parseInt(childCountSel);
					infantNumber = Integer.parseInt(cityCodeG);
					sessionStore.put("Acount", adultCountSel);
					sessionStore.put("Ccount", childCountSel);
					sessionStore.put("Icount", cityCodeG);


					// Maps the class name to its letter: "Premium Economy" becomes P. A name
					// matching none of the four leaves the previous cabinClass in place.
					if(cityCodeI.equals("Economy")){
						cabinClass = "E";
					}else if(cityCodeI.equals("Business")){
						cabinClass = "B";
					}
					if(cityCodeI.equals("First Class")){
						cabinClass = "F";
					}
					if(cityCodeI.equals("Premium Economy")){
						cabinClass = "P";
					}
					// A saved trip code of "O" selects one-way. Any other value restores round
					// trip and shows the return card.
					if (cityCodeM.equals("O")){
						oneWayButton.setTextColor(Color.parseColor("#FFFFFF"));
						messageText.setTextColor(Color.parseColor("#A7A7A7"));
						tripType = "O";

						messageText.setBackgroundColor((Color.parseColor("#FFFFFF")));
						oneWayButton.setBackgroundResource(R.drawable.one_side_curve);
						returnDateLabel.setTextColor((Color.parseColor("#B4B4B4")));
						toDateView.setTextColor((Color.parseColor("#B4B4B4")));
						sessionStore.put("Trip", "O");
						returnCard2.setVisibility(View.GONE);
					}else{
						oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
						messageText.setTextColor((Color.parseColor("#FFFFFF")));
						tripType = "R";
						messageText.setBackgroundResource(R.drawable.trip_select);
						oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
						returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
						toDateView.setTextColor((Color.parseColor("#3B3B3B")));


						sessionStore.put("Trip", "R");
						returnCard2.setVisibility(View.VISIBLE);

					}
					sessionStore.put("WOrgCity", adultsCountLabel.getText().toString());
					sessionStore.put("WDesCity", childCountLabel.getText().toString());

					// The tapped row lives in the right-hand drawer, so this normally closes it.
					// If the drawer is shut, it opens instead.
					if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
						drawerLayout.closeDrawer(Gravity.RIGHT);
					}else{
						drawerLayout.openDrawer(Gravity.RIGHT);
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

clearButton.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		// Deletes the stored flight searches, then binds a new adapter over a fresh empty list so
		// the drawer empties at once.
		appHelper.clearFlightSearches();
	flightItems=new ArrayList<>();
		flightAdapter = new FlightCardAdapter(flightItems,Riya_Flight_Search.this);
		resultsList.setAdapter(flightAdapter);
	}
});

		destinationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});


		// This is the origin row (id Lin_Orgin). The shown dates are saved first, because finish()
		// ends this activity and the next onCreate rebuilds the form from the store. Key "1" asks
		// for the origin.
		infantsRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sessionStore.put("FromDate", fromDateView.getText().toString().trim());
				sessionStore.put("ToDate", toDateView.getText().toString().trim());
				sessionStore.put("ToDatesy", toDateView.getText().toString().trim());
				Intent intent = new Intent(Riya_Flight_Search.this, City_search_activity.class);
				intent.putExtra("key", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});


		destinationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A destination can only be chosen once an origin code is shown. Key "2" asks for
				// the destination.
				if(fromCityView.getText().toString().trim().equals("")) {
					Toast.makeText(Riya_Flight_Search.this,"Please select Orgin",Toast.LENGTH_SHORT).show();
				}
				else {
					sessionStore.put("FromDate", fromDateView.getText().toString().trim());
					sessionStore.put("ToDate", toDateView.getText().toString().trim());
					sessionStore.put("ToDatesy", toDateView.getText().toString().trim());
					Intent intent = new Intent(Riya_Flight_Search.this, City_search_activity.class);
					intent.putExtra("key", "2");
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					finish();
				}
			}
		});


		adultsCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPassengerPopup();

			}
		});



		fareTypeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The fare-type popup opens only while "Codes_Fin" is empty.
				if(sessionStore.get("Codes_Fin").equals("")) {
					showFareTypePopup();

				}
			}
		});

		classCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showClassPopup();
			}
		});


		airlineCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showAirlinePopup();
			}
		});

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final BookingMenuSheet bookingMenuSheet = new BookingMenuSheet();
				bookingMenuSheet.show(getSupportFragmentManager(), bookingMenuSheet.getTag());
				bookingMenuSheet.setCancelable(true);

			}
		});

		departCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FareCalendar is told to pick a date range for a round trip and a single date
				// otherwise.
				if(sessionStore.get("Trip").equals("R")) {
					sessionStore.put("CalendarSelection", "Range");
				}
				else{
					sessionStore.put("CalendarSelection", "Single");
				}
				Intent intent = new Intent(Riya_Flight_Search.this , FareCalendar.class);
				intent.putExtra("key","1");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});



		returnCard2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// When "RS" is stored, the special tab stays highlighted and cabinCodeX becomes
				// "R" + "S" = "RS". Otherwise the plain round-trip tab is highlighted. Both
				// branches open the range calendar.
				if(sessionStore.get("TripRS").equals("RS")){

					oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#FFFFFF")));
				messageText.setBackgroundResource(R.drawable.one_side_curve_w);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.trip_select);
				tripType = "R";
				cabinCodeX = tripType + "S";
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS", cabinCodeX);
				sessionStore.put("CalendarSelection", "Range");
				intent = new Intent(Riya_Flight_Search.this , FareCalendar.class);
			}else{
			oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
			messageText.setTextColor((Color.parseColor("#FFFFFF")));
			messageText.setBackgroundResource(R.drawable.trip_select);
			oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
			tripType = "R";
			returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
			toDateView.setTextColor((Color.parseColor("#3B3B3B")));
			sessionStore.put("Trip", "R");
			sessionStore.put("CalendarSelection", "Range");
			intent = new Intent(Riya_Flight_Search.this , FareCalendar.class);

		}
			intent.putExtra("key","1");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});

		specialTripOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#FFFFFF")));
				messageText.setBackgroundResource(R.drawable.one_side_curve_w);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.trip_select);
				cabinCodeX = "RS";
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS", "RS");
				sessionStore.put("ItrenTrip", "RS");
				sessionStore.put("CalendarSelection", "Range");
				Intent intent = new Intent(Riya_Flight_Search.this , FareCalendar.class);
				intent.putExtra("key","1");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});

		// One-way shows the special-fare panel, greys the return labels and hides the return card
		// with the left_out animation.
		oneWayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#FFFFFF"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#A7A7A7")));
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve);
				specialTripButton.setBackgroundResource(R.drawable.one_side_curve_w);
				messageText.setBackgroundColor((Color.parseColor("#FFFFFF")));
				tripType = "O";

				LinearLayout fareLinear = (LinearLayout) findViewById(R.id.lin_spl_fare);

					fareLinear.setVisibility(View.VISIBLE);
				returnDateLabel.setTextColor((Color.parseColor("#B4B4B4")));
				toDateView.setTextColor((Color.parseColor("#B4B4B4")));
				sessionStore.put("Trip", "O");
				sessionStore.put("ItrenTrip", "O");
				returnCard2.setVisibility(View.GONE);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.left_out);
				returnCard2.startAnimation(Animslide_right_to_left);

			}
		});

		// Plain round trip sets cabinCodeX to "X" and clears TripRS, so the return card later
		// opens the calendar without the special highlight.
		messageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#FFFFFF")));
				specialTripButton.setTextColor((Color.parseColor("#A7A7A7")));
				messageText.setBackgroundResource(R.drawable.trip_select);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.one_side_curve_w);
				tripType = "R";
				cabinCodeX = "X";

				LinearLayout fareLinear = (LinearLayout) findViewById(R.id.lin_spl_fare);

				fareLinear.setVisibility(View.VISIBLE);
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS","");
				sessionStore.put("ItrenTrip", "R");
				returnCard2.setVisibility(View.VISIBLE);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.slide_right_to_left);
				returnCard2.startAnimation(Animslide_right_to_left);

			}
		});

		// Switching to bus or train finishes this activity, so back from there does not return to
		// the flight form.
		busLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Riya_Flight_Search.this, Bus_Search_Page.class);
				startActivity(intent);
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

		infantsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Riya_Flight_Search.this, TrainSearch.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
				finish();
			}
		});

		classLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hotel search opens only when HotelEnable is exactly "True". Any other value
				// shows a toast.
				if(sessionStore.get("HotelEnable").equals("True")) {
					Intent intent = new Intent(Riya_Flight_Search.this, Hotel_Search.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

					finish();
				}

				else{
					Toast.makeText(getApplicationContext(),"Coming Soon",Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showCustomToast();
			}
		});

		formLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomToast();
			}
		});


		adultsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomToast();
			}
		});


		// Special round trip: sets tripType "R" and cabinCodeX "RS", hides the special-fare panel
		// and stores TripRS "RS".
		specialTripOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oneWayButton.setTextColor(Color.parseColor("#A7A7A7"));
				messageText.setTextColor((Color.parseColor("#A7A7A7")));
				specialTripButton.setTextColor((Color.parseColor("#FFFFFF")));
				messageText.setBackgroundResource(R.drawable.one_side_curve_w);
				oneWayButton.setBackgroundResource(R.drawable.one_side_curve_w);
				specialTripButton.setBackgroundResource(R.drawable.trip_select);
				tripType = "R";
				cabinCodeX = tripType + "S";

				LinearLayout fareLinear = (LinearLayout) findViewById(R.id.lin_spl_fare);

				fareLinear.setVisibility(View.GONE);
				returnDateLabel.setTextColor((Color.parseColor("#3B3B3B")));
				toDateView.setTextColor((Color.parseColor("#3B3B3B")));
				sessionStore.put("Trip", "R");
				sessionStore.put("TripRS","RS");
				returnCard2.setVisibility(View.VISIBLE);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.slide_right_to_left);
				returnCard2.startAnimation(Animslide_right_to_left);
			}
		});

		multiCityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomToast();
			}
		});


		// Swaps both the codes and the city names on screen. The Orgin and Desti keys in the store
		// are left unchanged.
		returnCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tempFrom = fromCityView.getText().toString();
				fromCityView.setText(toCityView.getText().toString());
				toCityView.setText(tempFrom);

				String tempTo = adultsCountLabel.getText().toString();
				adultsCountLabel.setText(childCountLabel.getText().toString());
				childCountLabel.setText(tempTo);

				Animation Animslide_right_to_left = AnimationUtils.loadAnimation(Riya_Flight_Search.this, R.anim.rotate);
				returnCard.startAnimation(Animslide_right_to_left);
			}
		});

// These two calls run after every listener is attached.
		collectTodaySearches();
		reloadResults();


		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each search starts sorted low-to-high, with the other sort flags blank.
				sessionStore.put("HighToLow", "");
				sessionStore.put("LowToHigh", "T");


				sessionStore.put("Early", "");
				sessionStore.put("Fatest", "");

				trimSearchHistory();
				sessionStore.put("ToDatesy", toDateView.getText().toString().trim());
                String depart = fromCityView.getText().toString();
                String arrival = toCityView.getText().toString();

				// Checked in order: both cities present, cities different, network up. Only then
				// is anything built or stored.
				if (depart.isEmpty() || arrival.isEmpty()) {
					Toast.makeText(Riya_Flight_Search.this, "Please select the city", Toast.LENGTH_LONG).show();
				}
				else if (fromCityView.getText().toString().trim().equals(toCityView.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(),"Same cities not allowed to search.",Toast.LENGTH_LONG).show();
                } else if (isInternetAvailable()) {
					// The direct-flight box becomes "T" or "F". commit writes it synchronously, so
					// the next screen can read it at once.
					if (directFlightCheck.isChecked()) {
						directFlightOnly = true;
						directIndirectCode = "T";
					} else {
						directFlightOnly = false;
						directIndirectCode = "F";
					}
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("strDirectIndirect", directIndirectCode);
					editor.commit();
					sessionStore.put("Worgin", fromCityView.getText().toString().trim());
					sessionStore.put("Wdes", toCityView.getText().toString().trim());
					sessionStore.put("TripTyp", tripType);
					sessionStore.put("TrackID","");
					sessionStore.put("pgurl","");

					try {
						fromCity = fromCityView.getText().toString().trim();
						toCity =toCityView.getText().toString().trim();
						 fromDate = sessionStore.get("DateFromFm");
						   toDate = returnDateCode;
						adultCount = adultCountView.getText().toString().trim();
						childCount = childCountView.getText().toString().trim();
						infantCount = infantCountView.getText().toString().trim();
						cabinClass = cabinClass;

						// AGD holds agency and user details. Entries put with a null value, such
						// as AGI or IP, are dropped by org.json, and a later put under the same
						// key replaces the earlier one.
						JSONObject AGD = new JSONObject();
						AGD.put("AGI", null);
						AGD.put("CID", prefs.getString("AgencyID", null));
						AGD.put("TRI", null);
						AGD.put("UN",UserName);
						AGD.put("APP","B2B");
						AGD.put("SID", "I");
						AGD.put("VER",appVersion);
						AGD.put("ENV", "Android");
						AGD.put("BID", prefs.getString("AgencyID", null));
						AGD.put("BTID",sessionStore.get("TerminalID"));
						AGD.put("AGTYP", prefs.getString("AgentType",null));
						AGD.put("CORID", "");
						AGD.put("SID", "I");
						AGD.put("BRID", prefs.getString("BranchID",null));
						AGD.put("IBRID",prefs.getString("BranchID", null));
						AGD.put("EMID", "");
						AGD.put("CTCTR", "");
						AGD.put("IP", null);
						AGD.put("seq", null);
						AGD.put("BRG", null);
						AGD.put("PBK", null);
						AGD.put("GFL", null);
						AGD.put("Platform","B");
						AGD.put("ProjectID", prefs.getString("Product_code",null));
						AGD.put("UID",null);
						AGD.put("Group_ID","");
						AGD.put("APPCurrency",prefs.getString("Currency",null));

						// Both one-way and round trip add a single outbound segment. The return
						// date travels separately through the "todate" session key and the
						// "ToDate" preference.
						JSONArray AVR=new JSONArray();
						sessionStore.put("fromcity", fromCity);
						sessionStore.put("tocity", toCity);
						sessionStore.put("fromdate", fromDate);
						sessionStore.put("todate", toDate);
						sessionStore.put("psgclass", cabinClass);
						sessionStore.put("triptypes", tripType);
						if(tripType.equals("O")) {
							JSONObject avr = new JSONObject();

							avr.put("DSN", fromCity);
							avr.put("ASN", toCity);
							avr.put("FLD", fromDate);
							avr.put("FCO", cabinClass);
							avr.put("FTE", "N");
							avr.put("isStudentFare",isStudentFare);
							avr.put("isArmyFare",isArmyFare);
							avr.put("isSnrCitizenFare",isSeniorFare);


							AVR.put(avr);
						}
						else if(tripType.equals("R")){

							JSONObject avr = new JSONObject();
							avr.put("DSN", fromCity);
							avr.put("ASN", toCity);
							avr.put("FLD", fromDate);
							avr.put("FCO", cabinClass);
							avr.put("FTE", "N");
							avr.put("isStudentFare",isStudentFare);
							avr.put("isArmyFare",isArmyFare);
							avr.put("isSnrCitizenFare",isSeniorFare);

							AVR.put(avr);
								int result=Integer.parseInt(toDate)-Integer.parseInt(fromDate);
						}

						JSONObject PSG = new JSONObject();
						// The total passenger count is the sum of the three counts. For example, 2
						// adults, 1 child and 0 infants give PXC 3.
						int passengers = Integer.parseInt(adultCount) + Integer.parseInt(childCount) + Integer.parseInt(infantCount);
						passengerCount=passengers;

						PSG.put("PXC",  passengerCount);
						sessionStore.put("PCount", String.valueOf(passengerCount));

						JSONArray PXR = new JSONArray();

						JSONObject pxrAdult = new JSONObject();
						pxrAdult.put("PXT", "ADT");
						pxrAdult.put("PXQ", adultCount);
						PXR.put(pxrAdult);

						// Child and infant entries are added only for counts above zero. With 2, 1
						// and 0, PXR holds ADT and CHD, and "CHD" is appended to passengerTypes.
						passengerTypes = "ADT";
						if (Integer.parseInt(childCount) > 0) {
							passengerTypes = passengerTypes+",CHD";

							JSONObject pxrChild = new JSONObject();
							pxrChild.put("PXT", "CHD");
							pxrChild.put("PXQ", childCount);
							PXR.put(pxrChild);
						}

						if (Integer.parseInt(infantCount) > 0) {
							passengerTypes = passengerTypes+",INF";
							JSONObject pxrInfant = new JSONObject();
							pxrInfant.put("PXT", "INF");
							pxrInfant.put("PXQ", infantCount);
							PXR.put(pxrInfant);
						}

						PSG.put("PXR", PXR);

						// The Threadkey value has each "|" turned into "," before it is sent as
						// CAT. For example, "a|b" becomes "a,b".
						String sd=sessionStore.get("Threadkey").replace("|", ",");

						// "Preferred Airlines" (the placeholder) and "ALL" both mean no filter, an
						// empty JSON array. Any other text is wrapped in brackets.
						if(airlineView.getText().toString().trim().equals("Preferred Airlines")){
							preferredAirlines="[]";
						}

						else if (airlineView.getText().toString().trim().equals("ALL")){
							preferredAirlines="[]";
						}

						else{
                            preferredAirlines = ("["+airlineView.getText().toString() + "]");
                        }

						// preferredAirlines is always set by the branches above. Text that does
						// not form a JSON array once wrapped throws JSONException and ends this
						// try block.
						flightOptions =preferredAirlines != null ? new JSONArray(preferredAirlines) : new JSONArray(new ArrayList<String>());

						// Each request part is stored as JSON text, so later screens and tasks can
						// rebuild the same request.
						sessionStore.put("FLO-Length", String.valueOf(flightOptions) );

						String CAT= sd;
						sessionStore.put("CAT", CAT);
						sessionStore.put("AGD", String.valueOf(AGD));
						sessionStore.put("AVR", String.valueOf(AVR));
						sessionStore.put("PSG", String.valueOf(PSG));
						sessionStore.put("FLO", String.valueOf(flightOptions));
						sessionStore.put("TRP", tripType);
						sessionStore.put("strSendDirectFlight",String.valueOf(directFlightOnly));
						sessionStore.put("strSendFscLcc",fscLccStatus);

						// Combines the stored parts with fixed flags. FCG sends null when the
						// FSC/LCC choice is "ALL".
						JSONObject reqObject = new JSONObject();
						reqObject.put("CAT", CAT);
						reqObject.put("AGD", AGD);
						reqObject.put("AVR", AVR);
						reqObject.put("PSG", PSG);
						reqObject.put("CYC", "INR");
						reqObject.put("FLO", flightOptions);
						reqObject.put("TRP", tripType);
						reqObject.put("SEG", "I");
						reqObject.put("HOS", "false");
						reqObject.put("MRF", "false");
						reqObject.put("Stock", "1A");
						reqObject.put("WTL", "false");
						reqObject.put("DSC", "false");
						reqObject.put("DCF", "N");
						reqObject.put("CMF", "Y");


						reqObject.put("Paxfare", "false");
						reqObject.put("DFT", directFlightOnly);
						reqObject.put("FCG", fscLccStatus.equals("ALL")? null : fscLccStatus);

						// The login details are packed as a single-element array for the call.
						JSONArray reqArray=new JSONArray();
							JSONObject reqobj = new JSONObject();
							reqobj.put("UserName", prefs.getString("Username", null));
							reqobj.put("UserID", prefs.getString("Username", null));
							reqobj.put("Password", prefs.getString("Password", null));
							reqobj.put("IP", "");
							reqobj.put("SeqID", "");
							reqobj.put("TerminalType", "M");

							reqArray.put(reqobj);

						TravelApiClient ws=new TravelApiClient(getApplicationContext());
						    response =new JSONObject();
					} catch (JSONException e) {
						// A malformed value leaves the request partly built; the search still goes on.
					}

						String dayRange = sessionStore.get("NxtDate").replace("-","");
						// Persists the search choices through the same editor variable, so the
						// result screen can read them from preferences.
						editor = prefs.edit();
						editor.putString("FlightAvailability", response.toString());
						editor.putString("Adult", adultCount);
						editor.putString("Child", childCount);
						editor.putString("Infant", infantCount);
						editor.putString("ClassType", cabinClass);
						editor.putString("TripType", tripType);
						editor.putString("Fromcity", fromCity);
						editor.putString("Tocity", toCity);
						editor.putString("PAX_TYPE", passengerTypes);
						editor.putString("FromDate", fromDate);
						editor.putString("ToDate", toDate);
						editor.putString("fsclccStautus",fscLccStatus);
						editor.commit();
						// Clearing these keys makes the next onCreate reseed the date checks with
						// today.
						sessionStore.put("ToDate","");
						sessionStore.put("FromDateChk","");
						sessionStore.put("ToDateChk","");



						// The filter is rebuilt outside the first try, so the routing below sees
						// the current airline text even if that block stopped early.
						try {
                            if(airlineView.getText().toString().trim().equals("Preferred Airlines")){
                                preferredAirlines="[]";
                            }

                            else if (airlineView.getText().toString().trim().equals("ALL")){
                                preferredAirlines="[]";
                            }

                            else{
                                preferredAirlines = ("["+airlineView.getText().toString() + "]");
                            }

							flightOptions =preferredAirlines != null ? new JSONArray(preferredAirlines) : new JSONArray(new ArrayList<String>());



						} catch (JSONException e) {
							// The previous airline filter stays in place.
						}

             // With no airline filter, the route is chosen by trip type. A non-empty filter always
             // goes to SearchFlightsTask2.
             if (flightOptions.length()==0) {
                 Intent intent;
                 if(tripType.equals("O")) {
                     intent = new Intent(Riya_Flight_Search.this, FlightListActivity.class);
                 }else if(tripType.equals("R")) {
                     // A special round trip lists results directly, with SectorChk "I" and
                     // triptypesp "RS". A plain round trip runs FlightSearchTask and returns
                     // before startActivity.
                     if(cabinCodeX.equals("RS")){
                         sessionStore.put("SectorChk", "I");
                         sessionStore.put("triptypesp","RS");
                         intent = new Intent(Riya_Flight_Search.this, FlightListActivity.class);
                     }else{
                         FlightSearchTask sendDat = new FlightSearchTask();
                         sendDat.execute();
                         return;
                     }

                 }else{
                     // A tripType other than "O" or "R" leaves the screen as it is.
                     return;
                 }
                 startActivity(intent);
                 overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);


             }
             else{
							SearchFlightsTask2 sendDat = new SearchFlightsTask2();
							sendDat.execute();

						}


				}
				else {

					// Shown when isInternetAvailable reports no connection. No search keys are
					// written in that case.
					showMessageDialog("Please Check Internet Connection!");

				}

			}
		});

	}

    TextView traveldateView, returnDateView;
    Boolean flagS;
    int selectedPosition;

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		case 0:

			final DatePickerDialog departDatePicker = new DatePickerDialog(this,
					3, departDateListener, year, month, day) {
				@Override
				public void onDateChanged(DatePicker datePicker, int changedYear,
						int changedMonth, int changedDay) {
					System.out.println(changedYear + "--------" + year);
					if (changedYear > year + 1) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					}

					if (changedYear < year) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					}

					if (changedMonth < month && changedYear == year) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					}

					if (changedDay < day && changedYear == year
							&& changedMonth == month) {
						datePicker.updateDate(year, month, day);
						returnDateListener.onDateSet(datePicker, year,
								month, day);

					} else {
						returnDateListener.onDateSet(datePicker, changedYear,
								changedMonth, changedDay);
					}
				}
			};

			departDatePicker.setTitle("Departure Date");

			return departDatePicker;

		case 1:

			final DatePickerDialog returnDatePicker = new DatePickerDialog(this,
					3, returnDateListener, departYear, departMonth, departDay) {
				@Override
				public void onDateChanged(DatePicker datePicker, int changedYear,
						int changedMonth, int changedDay) {
					if (changedYear > year + 1) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}

					if (changedYear < departYear) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}

					if (changedMonth < departMonth
							&& changedYear == departYear) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}

					if (changedDay < departDay && changedYear == departYear
							&& changedMonth == departMonth) {
						datePicker.updateDate(departYear, departMonth,
								departDay);
					}
				}
			};

			returnDatePicker.setTitle("Return Date");

			return returnDatePicker;

		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener departDateListener = departDateSetListener;
	private DatePickerDialog.OnDateSetListener returnDateListener = returnDateSetListener;

	@Override
	public void onPause() {
		super.onPause();
		FlightUtils.setSecureFlag(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FlightUtils.clearSecureFlag(this);
	}

	// *****task for airportType*********//
	public class SearchFlightsTask2 extends AsyncTask<String, Integer, String>

	{

		ProgressDialog progressDialog;
		
		public SearchFlightsTask2() {
            progressDialog = new ProgressDialog(Riya_Flight_Search.this,R.style.Theme_MyDialog
                    );
        }

		@Override
		protected String doInBackground(String... params) {

			fromCity = fromCityView.getText().toString().trim();
			toCity = toCityView.getText().toString().trim();
			fromDate = sessionStore.getString("DateFromFm");
    new StringBuilder().append("1010101010").append(fromDate);
			toDate = returnDateCode;
			adultCount = adultCountView.getText().toString().trim();
			childCount = childCountView.getText().toString().trim();
			infantCount = infantCountView.getText().toString().trim();
			cabinClass = cabinClass;

			try {

				JSONObject agd = new JSONObject();
				agd.put("AGI", null);
				agd.put("CID", prefs.getString("AgencyID", null));
				agd.put("TRI", null);
				agd.put("UN", userName);
				agd.put("APP", "B2B");
				agd.put("SID", "I");
				agd.put("VER", appVersion);
				agd.put("ENV", "Android");
				agd.put("BID", prefs.getString("AgencyID", null));
				agd.put("BTID", sessionStore.getString("TerminalID"));
				agd.put("AGTYP", prefs.getString("AgentType", null));
				agd.put("CORID", "");
				agd.put("SID", "I");
				agd.put("BRID", prefs.getString("BranchID", null));
				agd.put("IBRID", prefs.getString("BranchID", null));
				agd.put("EMID", "");
				agd.put("CTCTR", "");
				agd.put("IP", null);
				agd.put("seq", null);
				agd.put("BRG", null);
				agd.put("PBK", null);
				agd.put("GFL", null);
				agd.put("Platform", "B");
				agd.put("ProjectID", prefs.getString("Product_code", null));
				agd.put("UID", null);
				agd.put("Group_ID", "");

				agd.put("APPCurrency", prefs.getString("Currency", null));

				// AVR ARRAY

				JSONArray avr = new JSONArray();
				sessionStore.putString("fromcity", fromCity);
				sessionStore.putString("tocity", toCity);
				sessionStore.putString("fromdate", fromDate);
				sessionStore.putString("todate", toDate);
				sessionStore.putString("psgclass", cabinClass);

				sessionStore.putString("triptypes", tripType);

				if (tripType.equals("O")) {

					JSONObject s1 = new JSONObject();

					s1.put("DSN", fromCity);
					s1.put("ASN", toCity);
					s1.put("FLD", fromDate);
					s1.put("FCO", cabinClass);
					s1.put("FTE", "N");

					s1.put("isStudentFare", isStudentFare);
					s1.put("isArmyFare", isArmyFare);
					s1.put("isSnrCitizenFare", isSeniorFare);

					avr.put(s1);

				}

				else if (tripType.equals("R")) {

					JSONObject s1 = new JSONObject();

					s1.put("DSN", fromCity);
					s1.put("ASN", toCity);
					s1.put("FLD", fromDate);
					s1.put("FCO", cabinClass);
					s1.put("FTE", "N");

					s1.put("isStudentFare", isStudentFare);
					s1.put("isArmyFare", isArmyFare);
					s1.put("isSnrCitizenFare", isSeniorFare);

					avr.put(s1);

					JSONObject s2 = new JSONObject();

					s2.put("DSN", toCity);
					s2.put("ASN", fromCity);
					s2.put("FLD", toDate);
					s2.put("FCO", cabinClass);
					s2.put("FTE", "N");

					
					  s2.put("isStudentFare", isStudentFare);
					  s2.put("isArmyFare",isArmyFare);
					  s2.put("isSnrCitizenFare", isSeniorFare);
					 

					avr.put(s2);

					int FgDate = Integer.parseInt(toDate);
					int FrDate = Integer.parseInt(fromDate);
					int AvrStayDates = FgDate - FrDate;
					new StringBuilder().append("14114141414141414").append(AvrStayDates);

				}

				// PSG OBJECT

				JSONObject psg = new JSONObject();

				passengerCount = Integer.parseInt(adultCount)
						+ Integer.parseInt(childCount)
						+ Integer.parseInt(infantCount);

				psg.put("PXC", passengerCount);

				sessionStore.putString("PCount", String.valueOf(passengerCount));

				JSONArray pxr = new JSONArray();
				JSONObject ad = new JSONObject();

				ad.put("PXT", "ADT");
				ad.put("PXQ", adultCount);

				pxr.put(ad);

				passengerTypes = "ADT";
				if (Integer.parseInt(childCount) > 0) {

					passengerTypes += ",CHD";

					JSONObject ch = new JSONObject();

					ch.put("PXT", "CHD");
					ch.put("PXQ", childCount);

					pxr.put(ch);

				}

				if (Integer.parseInt(infantCount) > 0) {

					passengerTypes += ",INF";

					JSONObject in = new JSONObject();

					in.put("PXT", "INF");
					in.put("PXQ", infantCount);

					pxr.put(in);

				}

				psg.put("PXR", pxr);

				new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));

				new StringBuilder().append("FFFFFFFFFF").append(preferredAirlines);

				JSONObject searchFlightObject = new JSONObject();

				// CAT key

				String Catkey = sessionStore.getString("Threadkey");

				Catkey = Catkey.replace("|", ",");

				new StringBuilder().append("16161616161616161").append(sessionStore.getString("Threadkey"));

				if (airlineView.getText().toString().trim().equals("Preferred Airlines")) {
					preferredAirlines = "[]";
				} else {

					if (airlineView.getText().toString().trim().equals("ALL"))
						preferredAirlines = "[]";

					else
						preferredAirlines = "["
								+ airlineView.getText().toString() + "]";

				}

				new StringBuilder().append("16161616161qqq616161--").append(preferredAirlines);

				// FLO ARRAY (For Prefered Airline )

				if (preferredAirlines != null) {

					flightOptions = new JSONArray(preferredAirlines);

				} else {

					flightOptions = new JSONArray(new ArrayList<String>());

				}
				sessionStore.putString("FLO-Length", flightOptions.toString());

				sessionStore.putString("CAT", Catkey);
				sessionStore.putString("AGD", String.valueOf(agd));
				sessionStore.putString("AVR", String.valueOf(avr));
				sessionStore.putString("PSG", String.valueOf(psg));

				sessionStore.putString("FLO", String.valueOf(flightOptions));
				sessionStore.putString("TRP", tripType);
				sessionStore.putString("strSendDirectFlight",
						String.valueOf(directFlightOnly));
				sessionStore.putString("strSendFscLcc", fscLccStatus);

				searchFlightObject.put("CAT", Catkey);
				searchFlightObject.put("AGD", agd);
				searchFlightObject.put("AVR", avr);
				searchFlightObject.put("PSG", psg);
				searchFlightObject.put("CYC", "INR");
				searchFlightObject.put("FLO", flightOptions);
				searchFlightObject.put("TRP", tripType);
				searchFlightObject.put("SEG", "I");
				searchFlightObject.put("HOS", "false");
				searchFlightObject.put("MRF", "false");
				searchFlightObject.put("Stock", "1A");
				searchFlightObject.put("WTL", "false");
				searchFlightObject.put("DSC", "false");
				searchFlightObject.put("DCF", "N");
				searchFlightObject.put("CMF", "Y");

				searchFlightObject.put("Paxfare", "false");
				searchFlightObject.put("DFT", directFlightOnly);
				searchFlightObject.put("FCG",
						fscLccStatus.equals("ALL") ? null : fscLccStatus);

				JSONArray agnLoginArray = new JSONArray();
				JSONObject agnLoginObject = new JSONObject();

				agnLoginObject.put("UserName",
						prefs.getString("Username", null));
				agnLoginObject.put("UserID", prefs.getString("Username", null));
				agnLoginObject.put("Password",
						prefs.getString("Password", null));
				agnLoginObject.put("IP", "");
				agnLoginObject.put("SeqID", "");
				agnLoginObject.put("TerminalType", "M");

				agnLoginArray.put(agnLoginObject);

				// ****************Actual
				// Invocation**************************//

				TravelApiClient client = new TravelApiClient(getApplicationContext());
				resultCode = null;
				response = new JSONObject();

				if (isInternetAvailable()) {
					try {
						
						new StringBuilder().append("------").append(authKey);
						new StringBuilder().append("9999999999").append(searchFlightObject.toString());

						response = client.checkAirportType(searchFlightObject,
								authKey);
					} catch (NullPointerException e) {
					}
				} else {

					runOnUiThread(() -> Toast.makeText(getApplicationContext(),
							"Internet connection has been disconnected...",
							Toast.LENGTH_SHORT).show());

				}

				if (!response.equals("") && !response.equals(null)) {

					resultCode = response.getString("ResultCode");
					errorCode = response.getString("Error");
					flightCount = response.getString("_FAvail")
							.trim();

					new StringBuilder().append("----FlightCount-----22222---").append(flightCount);

				} else {

					Toast.makeText(getApplicationContext(),
							"No response from server, please try again.",
							Toast.LENGTH_SHORT).show();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			progressDialog.cancel();

			try {

				isLoading = false;

				if (resultCode.equals("1")) {

					if (errorCode.equals("D")) {
						if (cabinCodeX.equals("RS")) {
							sessionStore.putString("SectorChk", "I");
							FlightAvailabilityTask flightAvailabilityTask = new FlightAvailabilityTask();
							flightAvailabilityTask.execute();

						} else {
							if (tripType.equals("O")) {

								sessionStore.putString("SectorChk", "I");

								sessionStore.putString("SMSchkItern", "D");

								FlightAvailabilityTask flightAvailabilityTask = new FlightAvailabilityTask();
								flightAvailabilityTask.execute();

							} else if (tripType.equals("R")) {

								new StringBuilder().append("===").append(cabinCodeX);
								sessionStore.putString("SectorChk", "D");

								Intent i = new Intent(Riya_Flight_Search.this,
										FlightListSMPR.class);
								startActivity(i);

								overridePendingTransition(R.anim.fade_in,
										R.anim.activity_close_fadeout);
							}
						}
					} else if (errorCode.equals("I")) {
						sessionStore.putString("SectorChk", "I");

						FlightAvailabilityTask flightAvailabilityTask = new FlightAvailabilityTask();
						flightAvailabilityTask.execute();

					}

				} else {

					showMessageDialog(errorCode);

				}

			} catch (NullPointerException e) {

				showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
				new StringBuilder().append("-----No Response From Server--------").append(e.toString());
			}
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			if (isInternetAvailable()) {
				progressDialog = LoadingDialog.create(Riya_Flight_Search.this);
				
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();

			} else {

				Toast.makeText(getApplicationContext(),
						"Internet connection has been disconnected.",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// **********end task *******************//

    /*
     * Builds a flight availability request from the search form and stored session values, sends it on
     * a background thread, and opens a result list chosen by the reply. FlightSearchTask follows
     * AsyncTask order: onPreExecute checks connectivity and shows a blocking loading dialog;
     * doInBackground reads the form views, SharedPreferences and MoneyPrefs, assembles the nested JSON
     * request, copies its parts into sessionStore and calls TravelApiClient; onPostExecute routes on
     * the stored outcome. The activity fields are the shared state: form values and flags must be set
     * before the task runs, and resultCode and errorCode carry the reply from the background step to
     * the UI step.
     */

    /**
     * Written from the reply in doInBackground and read in onPostExecute; resultCode stays null
     * until a reply with a ResultCode key has been read.
     */
    String errorCode, resultCode;
    String leftMenuCollapsed;


    /**
     * Runs a single flight search; the string parameters and the result are unused, since every
     * input and output goes through the enclosing activity's fields.
     */
    public class FlightSearchTask extends AsyncTask<String, Integer, String> {
        /**
         * Initialised here so that onPostExecute always has a dialog to cancel, even when
         * onPreExecute returns early without building the loading one.
         */
        ProgressDialog progressDialog = new ProgressDialog(Riya_Flight_Search.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Returning early only skips the dialog; AsyncTask still runs doInBackground and
            // onPostExecute afterwards.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(Riya_Flight_Search.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss the dialog while the request runs; only
            // the cancel in onPostExecute removes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Reads the form from the views and the stored departure date; the three passenger
            // counts must be integer text, because they are parsed below.
            fromCity = fromCityView.getText().toString().trim();
            toCity = toCityView.getText().toString().trim();
            fromDate = sessionStore.getString("DateFromFm");
            new StringBuilder().append("1010101010").append(fromDate);
            toDate = returnDateCode;
            adultCount = adultCountView.getText().toString().trim();
            childCount = childCountView.getText().toString().trim();
            infantCount = infantCountView.getText().toString().trim();
            cabinClass = cabinClass;
            try {
                // With org.json, put with a null value removes the key, so AGI, TRI, IP and the
                // other null entries, plus any preference that is not set, are left out of the
                // object rather than sent as JSON null.
                JSONObject agencyInfo = new JSONObject();
                agencyInfo.put("AGI", null);
                agencyInfo.put("CID", prefs.getString("AgencyID", null));
                agencyInfo.put("TRI", null);
                agencyInfo.put("UN", userName);
                agencyInfo.put("APP", "B2B");
                agencyInfo.put("SID", "I");
                agencyInfo.put("VER", appVersion);
                agencyInfo.put("ENV", "Android");
                agencyInfo.put("BID", prefs.getString("AgencyID", null));
                agencyInfo.put("BTID", sessionStore.getString("TerminalID"));
                agencyInfo.put("AGTYP", prefs.getString("AgentType", null));
                agencyInfo.put("CORID", "");
                agencyInfo.put("SID", "I");
                agencyInfo.put("BRID", prefs.getString("BranchID", null));
                agencyInfo.put("IBRID", prefs.getString("BranchID", null));
                agencyInfo.put("EMID", "");
                agencyInfo.put("CTCTR", "");
                agencyInfo.put("IP", null);
                agencyInfo.put("seq", null);
                agencyInfo.put("BRG", null);
                agencyInfo.put("PBK", null);
                agencyInfo.put("GFL", null);
                agencyInfo.put("Platform", "B");
                agencyInfo.put("ProjectID", prefs.getString("Product_code", null));
                agencyInfo.put("UID", null);
                agencyInfo.put("Group_ID", "");
                agencyInfo.put("APPCurrency", prefs.getString("Currency", null));

                // Each sector object carries departure (DSN), arrival (ASN), date (FLD) and class
                // (FCO), plus the three fare flags.
                JSONArray sectorList = new JSONArray();
                // Saves the raw search inputs in sessionStore before the request is sent, so they
                // are stored even if the call fails.
                sessionStore.putString("fromcity", fromCity);
                sessionStore.putString("tocity", toCity);
                sessionStore.putString("fromdate", fromDate);
                sessionStore.putString("todate", toDate);
                sessionStore.putString("psgclass", cabinClass);
                sessionStore.putString("triptypes", tripType);

                if (tripType.equals("O")) {
                    JSONObject sector1 = new JSONObject();
                    sector1.put("DSN", fromCity);
                    sector1.put("ASN", toCity);
                    sector1.put("FLD", fromDate);
                    sector1.put("FCO", cabinClass);
                    sector1.put("FTE", "N");
                    sector1.put("isStudentFare", isStudentFare);
                    sector1.put("isArmyFare", isArmyFare );
                    sector1.put("isSnrCitizenFare",isSeniorFare);
                    sectorList.put(sector1);
                } else if (tripType.equals("R")) {
                    JSONObject sector1 = new JSONObject();
                    sector1.put("DSN", fromCity);
                    sector1.put("ASN", toCity);
                    sector1.put("FLD", fromDate);
                    sector1.put("FCO", cabinClass);
                    sector1.put("FTE", "N");
                    sector1.put("isStudentFare", isStudentFare);
                    sector1.put("isArmyFare", isArmyFare );
                    sector1.put("isSnrCitizenFare",isSeniorFare);
                    sectorList.put(sector1);
                    // The return sector mirrors the outbound one, with the cities swapped and
                    // toDate as its date.
                    JSONObject sector2 = new JSONObject();
                    sector2.put("DSN", toCity);
                    sector2.put("ASN", fromCity);
                    sector2.put("FLD", toDate);
                    sector2.put("FCO", cabinClass);
                    sector2.put("FTE", "N");
                    sector2.put("isStudentFare", isStudentFare);
                    sector2.put("isArmyFare", isArmyFare );
                    sector2.put("isSnrCitizenFare",isSeniorFare);
                    sectorList.put(sector2);

                    int tripDays = Integer.parseInt(toDate) - Integer.parseInt(fromDate);
                    new StringBuilder().append("14114141414141414").append(tripDays);
                }


                JSONObject paxInfo = new JSONObject();
                // For example, 2 adults, 1 child and 0 infants give PXC 3, a PXR list with ADT 2
                // and CHD 1, and passengerTypes ADT,CHD. PXC is a number, while each PXQ keeps the
                // count as the view's text.
                passengerCount = Integer.parseInt(adultCount) + Integer.parseInt(childCount) + Integer.parseInt(infantCount);
                paxInfo.put("PXC", passengerCount);
                sessionStore.putString("PCount", String.valueOf(passengerCount));
                JSONArray passengerList = new JSONArray();
                JSONObject adultInfo = new JSONObject();
                adultInfo.put("PXT", "ADT");
                adultInfo.put("PXQ", adultCount);
                passengerList.put(adultInfo);
                // The adult entry is always added; the child and infant entries are added only
                // when their counts are above zero.
                passengerTypes = "ADT";
                if (Integer.parseInt(childCount) > 0) {
                    passengerTypes = passengerTypes + ",CHD";
                    JSONObject childInfo = new JSONObject();
                    childInfo.put("PXT", "CHD");
                    childInfo.put("PXQ", childCount);
                    passengerList.put(childInfo);
                }
                if (Integer.parseInt(infantCount) > 0) {
                    passengerTypes = passengerTypes + ",INF";
                    JSONObject infantInfo = new JSONObject();
                    infantInfo.put("PXT", "INF");
                    infantInfo.put("PXQ", infantCount);
                    passengerList.put(infantInfo);
                }
                paxInfo.put("PXR", passengerList);
                //Airline//
                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));
                new StringBuilder().append("FFFFFFFFFF").append(preferredAirlines);
                JSONObject searchRequest = new JSONObject();
                // Pipes in the stored Threadkey become commas, so A|B is sent as A,B under CAT.
                String category = sessionStore.getString("Threadkey").replace("|", ",");
                new StringBuilder().append("16161616161616161").append(sessionStore.getString("Threadkey"));
                // The placeholder label and ALL both mean no airline filter and give an empty
                // array; any other text is wrapped in brackets and parsed as a JSON array, so text
                // that does not parse raises JSONException and stops the run.
                preferredAirlines = airlineView.getText().toString().trim().equals("Preferred Airlines") ?
                        "[]" : airlineView.getText().toString().trim().equals("ALL") ? "[]" :
                        "[" + airlineView.getText().toString() + "]";

                new StringBuilder().append("16161616161qqq616161--").append(preferredAirlines);
                flightOptions = preferredAirlines != null ?
                        new JSONArray(preferredAirlines) : new JSONArray(new ArrayList<String>());
                sessionStore.putString("FLO-Length", flightOptions.toString());

                // Each top-level part of the request is also stored under its own key as JSON
                // text, together with the trip type and the two filter values.
                sessionStore.putString("CAT", category);
                sessionStore.putString("AGD", String.valueOf(agencyInfo));
                sessionStore.putString("AVR", String.valueOf(sectorList));
                sessionStore.putString("PSG", String.valueOf(paxInfo));
                sessionStore.putString("FLO", String.valueOf(flightOptions));
                sessionStore.putString("TRP", tripType);
                sessionStore.putString("strSendDirectFlight", String.valueOf(directFlightOnly));
                sessionStore.putString("strSendFscLcc", fscLccStatus);
                searchRequest.put("CAT", category);
                searchRequest.put("AGD", agencyInfo);
                searchRequest.put("AVR", sectorList);
                searchRequest.put("PSG", paxInfo);
                searchRequest.put("CYC", "INR");
                searchRequest.put("FLO", flightOptions);
                searchRequest.put("TRP", tripType);
                searchRequest.put("SEG", "I");
                searchRequest.put("HOS", "false");
                searchRequest.put("MRF", "false");
                searchRequest.put("Stock", "1A");
                searchRequest.put("WTL", "false");
                searchRequest.put("DSC", "false");
                searchRequest.put("DCF", "N");
                searchRequest.put("CMF", "Y");
                searchRequest.put("Paxfare", "false");
                searchRequest.put("DFT", directFlightOnly);
                // For ALL the null value removes FCG from the request, so no carrier-type filter
                // is sent.
                searchRequest.put("FCG", fscLccStatus.equals("ALL") ? null : fscLccStatus);

                JSONArray authInfo = new JSONArray();
                JSONObject authToken = new JSONObject();
                authToken.put("UserName", prefs.getString("Username", null));
                authToken.put("UserID", prefs.getString("Username", null));
                authToken.put("Password", prefs.getString("Password", null));
                authToken.put("IP", "");
                authToken.put("SeqID", "");
                authToken.put("TerminalType", "M");
                authInfo.put(authToken);

                TravelApiClient client = new TravelApiClient(getApplicationContext());
                // Reset before each call, so a skipped or failed call leaves an empty object here
                // and a null resultCode instead of a reply from an earlier run.
                resultCode = null;
                response = new JSONObject();
                if (isInternetAvailable()) {
                    try {
                        new StringBuilder().append("------").append(authKey);
                        new StringBuilder().append("9999999999").append(searchRequest.toString());
                        // A NullPointerException thrown during the call is swallowed, so response
                        // stays the empty object created above.
                        response = client.checkAirportType(searchRequest, authKey);
                    } catch (NullPointerException e) {
                    }
                } else {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }


                if (response.equals("") || response.equals(null)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {
                    // getString throws JSONException when a key is missing, for example on the
                    // empty object left by a skipped call; the outer catch then prints it and
                    // resultCode stays null.
                    resultCode = response.getString("ResultCode");
                    errorCode = response.getString("Error");
                    flightCount = response.getString("_FAvail").trim();
                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException nullPointerException) {
            }
            // The return value is unused; onPostExecute reads the outcome from the activity fields
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            // Runs on the UI thread once doInBackground has finished, so the dialog is always
            // dismissed before any routing or message.
            progressDialog.cancel();
            try {
                isLoading = false;
                if (resultCode.equals("1")) {
                    if (errorCode.equals("D")) {
                        new StringBuilder().append("----SectorChk---1----").append(errorCode);
                        sessionStore.putString("SectorChk", "D");
                        new StringBuilder().append("----SectorChk---2----").append(sessionStore.getString("SectorChk"));
                        Intent flightSearchActivity = new Intent(Riya_Flight_Search.this, FlightListRoundTrip.class);
                        startActivity(flightSearchActivity);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    } else if (errorCode.equals("I")) {
                        new StringBuilder().append("").append(errorCode);
                        sessionStore.putString("SectorChk", "I");
                        Intent flightSearchActivity = new Intent(Riya_Flight_Search.this, FlightListActivity.class);
                        startActivity(flightSearchActivity);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                } else {
                    // For any non-1 result, the Error value from the reply is passed on to
                    // showMessageDialog.
                    showMessageDialog(errorCode);
                }
            } catch (NullPointerException e) {
                // Reached when resultCode, or errorCode after a success, is still null, for
                // example when no reply has been read since the activity was created.
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }
    }

   /*
    * Runs the flight search screen, whose two background tasks pass their results to the UI thread
    * through the activity's fields; both doInBackground methods always return null. FlightAvailabilityTask
    * reads the form views and saved session values and builds an availability request with agent
    * details, one or two route segments, a passenger breakdown and an airline filter. It sends that
    * request through TravelApiClient and then either shows a message or saves the search and opens
    * FlightListActivity. AirlineSearchTask looks up airlines by the typed name and passes the
    * returned array to loadAirportList. Both tasks overwrite the shared response field, so results
    * from one can replace the other's.
    */

   /**
    * Form state and results for the search; the string counts and codes are filled from the views
    * in doInBackground and read again in onPostExecute.
    */
   Boolean isSeniorCitizenFare;
   String cityCode;
   String airlineResultCode;
   String airlineError;
   String airlineOutput;

   /**
    * Builds and sends the availability request off the UI thread. The parsed outcome is left in
    * resultCode, errorCode and flightCount for onPostExecute.
    */
   public class FlightAvailabilityTask extends AsyncTask<String, Integer, String> {
      /**
       * Created with the dialog theme when the task is built. onPreExecute replaces it with the
       * loading dialog only when a connection exists, and onPostExecute cancels whichever instance
       * is held.
       */
      ProgressDialog progressDialog = new ProgressDialog(Riya_Flight_Search.this, R.style.Theme_MyDialog);

      @Override
      protected String doInBackground(String... urls) {
         // All form values are read before the try block. A view that is still empty gives an
         // empty string here, and that empty string makes a later parseInt fail.
         Riya_Flight_Search.this.fromCity = Riya_Flight_Search.this.fromCityView.getText().toString().trim();
         Riya_Flight_Search.this.toCity = Riya_Flight_Search.this.toCityView.getText().toString().trim();
         // The outbound date comes from the session store and the return date from returnDateCode,
         // not from a view.
         Riya_Flight_Search.this.fromDate = Riya_Flight_Search.this.sessionStore.getString("DateFromFm");
         (new StringBuilder()).append("1010101010").append(Riya_Flight_Search.this.fromDate);
         Riya_Flight_Search.this.toDate = Riya_Flight_Search.this.returnDateCode;
         Riya_Flight_Search.this.adultCount = Riya_Flight_Search.this.adultCountView.getText().toString().trim();
         Riya_Flight_Search.this.childCount = Riya_Flight_Search.this.childCountView.getText().toString().trim();
         Riya_Flight_Search.this.infantCount = Riya_Flight_Search.this.infantCountView.getText().toString().trim();
         Riya_Flight_Search.this.cabinClass = Riya_Flight_Search.this.cabinClass;

         try {
            // Agent and session identity block sent as AGD. Most values come from prefs, and a
            // missing prefs key becomes a JSON null.
            JSONObject agentDetails = new JSONObject();
            agentDetails.put("AGI", (Object)null);
            // The agency ID fills both CID and BID, and the branch ID below fills both BRID and
            // IBRID.
            agentDetails.put("CID", Riya_Flight_Search.this.prefs.getString("AgencyID", (String)null));
            agentDetails.put("TRI", (Object)null);
            agentDetails.put("UN", Riya_Flight_Search.this.userName);
            agentDetails.put("APP", "B2B");
            agentDetails.put("SID", "I");
            agentDetails.put("VER", Riya_Flight_Search.this.appVersion);
            agentDetails.put("ENV", "Android");
            agentDetails.put("BID", Riya_Flight_Search.this.prefs.getString("AgencyID", (String)null));
            agentDetails.put("BTID", Riya_Flight_Search.this.sessionStore.getString("TerminalID"));
            agentDetails.put("AGTYP", Riya_Flight_Search.this.prefs.getString("AgentType", (String)null));
            agentDetails.put("CORID", "");
            agentDetails.put("SID", "I");
            agentDetails.put("BRID", Riya_Flight_Search.this.prefs.getString("BranchID", (String)null));
            agentDetails.put("IBRID", Riya_Flight_Search.this.prefs.getString("BranchID", (String)null));
            agentDetails.put("EMID", "");
            agentDetails.put("CTCTR", "");
            agentDetails.put("IP", (Object)null);
            agentDetails.put("seq", (Object)null);
            agentDetails.put("BRG", (Object)null);
            agentDetails.put("PBK", (Object)null);
            agentDetails.put("GFL", (Object)null);
            agentDetails.put("Platform", "B");
            agentDetails.put("ProjectID", Riya_Flight_Search.this.prefs.getString("Product_code", (String)null));
            agentDetails.put("UID", (Object)null);
            agentDetails.put("Group_ID", "");
            agentDetails.put("APPCurrency", Riya_Flight_Search.this.prefs.getString("Currency", (String)null));
            // Holds one segment for a one-way trip and two for a round trip. Any other trip type
            // leaves it empty.
            JSONArray segments = new JSONArray();
            // These search inputs are saved before the request is sent, so they are stored even
            // when the call later fails.
            Riya_Flight_Search.this.sessionStore.putString("fromcity", Riya_Flight_Search.this.fromCity);
            Riya_Flight_Search.this.sessionStore.putString("tocity", Riya_Flight_Search.this.toCity);
            Riya_Flight_Search.this.sessionStore.putString("fromdate", Riya_Flight_Search.this.fromDate);
            Riya_Flight_Search.this.sessionStore.putString("todate", Riya_Flight_Search.this.toDate);
            Riya_Flight_Search.this.sessionStore.putString("psgclass", Riya_Flight_Search.this.cabinClass);
            Riya_Flight_Search.this.sessionStore.putString("triptypes", Riya_Flight_Search.this.tripType);
            JSONObject outbound;
            // Trip type "O" gives one segment from fromCity to toCity on fromDate.
            if (Riya_Flight_Search.this.tripType.equals("O")) {
               outbound = new JSONObject();
               outbound.put("DSN", Riya_Flight_Search.this.fromCity);
               outbound.put("ASN", Riya_Flight_Search.this.toCity);
               outbound.put("FLD", Riya_Flight_Search.this.fromDate);
               outbound.put("FCO", Riya_Flight_Search.this.cabinClass);
               outbound.put("FTE", "N");
               outbound.put("isStudentFare", Riya_Flight_Search.this.isStudentFare);
               outbound.put("isArmyFare", Riya_Flight_Search.this.isArmyFare);
               outbound.put("isSnrCitizenFare", Riya_Flight_Search.this.isSeniorFare);
               segments.put(outbound);
            } else if (Riya_Flight_Search.this.tripType.equals("R")) {
               outbound = new JSONObject();
               outbound.put("DSN", Riya_Flight_Search.this.fromCity);
               outbound.put("ASN", Riya_Flight_Search.this.toCity);
               outbound.put("FLD", Riya_Flight_Search.this.fromDate);
               outbound.put("FCO", Riya_Flight_Search.this.cabinClass);
               outbound.put("FTE", "N");
               outbound.put("isStudentFare", Riya_Flight_Search.this.isStudentFare);
               outbound.put("isArmyFare", Riya_Flight_Search.this.isArmyFare);
               outbound.put("isSnrCitizenFare", Riya_Flight_Search.this.isSeniorFare);
               segments.put(outbound);
               JSONObject inbound = new JSONObject();
               inbound.put("DSN", Riya_Flight_Search.this.toCity);
               inbound.put("ASN", Riya_Flight_Search.this.fromCity);
               inbound.put("FLD", Riya_Flight_Search.this.toDate);
               inbound.put("FCO", Riya_Flight_Search.this.cabinClass);
               inbound.put("FTE", "N");
               inbound.put("isStudentFare", Riya_Flight_Search.this.isStudentFare);
               inbound.put("isArmyFare", Riya_Flight_Search.this.isArmyFare);
               inbound.put("isSnrCitizenFare", Riya_Flight_Search.this.isSeniorFare);
               segments.put(inbound);
               // Both dates must be numeric strings. A value such as "" throws
               // NumberFormatException, and neither catch below handles that exception.
               int ddiff = Integer.parseInt(Riya_Flight_Search.this.toDate) - Integer.parseInt(Riya_Flight_Search.this.fromDate);
               (new StringBuilder()).append("14114141414141414").append(ddiff);
            }

            JSONObject passengers = new JSONObject();
            // Totals all three counts. For example, 2 adults, 1 child and 0 infants give PXC 3,
            // which is also saved as PCount.
            Riya_Flight_Search.this.passengerCount = Integer.parseInt(Riya_Flight_Search.this.adultCount) + Integer.parseInt(Riya_Flight_Search.this.childCount) + Integer.parseInt(Riya_Flight_Search.this.infantCount);
            passengers.put("PXC", Riya_Flight_Search.this.passengerCount);
            Riya_Flight_Search.this.sessionStore.putString("PCount", String.valueOf(Riya_Flight_Search.this.passengerCount));
            JSONArray paxTypes = new JSONArray();
            // Adults are always listed. Child and infant entries are added only when their count
            // is above zero.
            JSONObject adultPax = new JSONObject();
            adultPax.put("PXT", "ADT");
            adultPax.put("PXQ", Riya_Flight_Search.this.adultCount);
            paxTypes.put(adultPax);
            JSONObject paxEntry;
            // With 1 child and 1 infant, PXR gets ADT, CHD and INF entries, and passengerTypes
            // becomes "ADT,CHD,INF".
            Riya_Flight_Search.this.passengerTypes = "ADT";
            if (Integer.parseInt(Riya_Flight_Search.this.childCount) > 0) {
               Riya_Flight_Search.this.passengerTypes += ",";
               Riya_Flight_Search.this.passengerTypes += "CHD";
               paxEntry = new JSONObject();
               paxEntry.put("PXT", "CHD");
               paxEntry.put("PXQ", Riya_Flight_Search.this.childCount);
               paxTypes.put(paxEntry);
            }

            if (Integer.parseInt(Riya_Flight_Search.this.infantCount) > 0) {
               Riya_Flight_Search.this.passengerTypes += ",";
               Riya_Flight_Search.this.passengerTypes += "INF";
               paxEntry = new JSONObject();
               paxEntry.put("PXT", "INF");
               paxEntry.put("PXQ", Riya_Flight_Search.this.infantCount);
               paxTypes.put(paxEntry);
            }

            passengers.put("PXR", paxTypes);
            (new StringBuilder()).append("FFFFFFFFFF").append(Riya_Flight_Search.this.sessionStore.getString("AIRCODE"));
            (new StringBuilder()).append("FFFFFFFFFF").append(Riya_Flight_Search.this.preferredAirlines);
            JSONObject testArr = new JSONObject();
            // Any "|" in the saved Threadkey becomes ",". For example, "A|B" is sent as CAT "A,B".
            String country = Riya_Flight_Search.this.sessionStore.getString("Threadkey").replace("|", ",");
            (new StringBuilder()).append("16161616161616161").append(Riya_Flight_Search.this.sessionStore.getString("Threadkey"));
            // The placeholder label and "ALL" both mean no airline filter ("[]"). Otherwise the
            // label text is wrapped in brackets and parsed as a JSON array, so it must be a
            // comma-separated list the parser accepts. A failed parse throws JSONException.
            Riya_Flight_Search.this.preferredAirlines = Riya_Flight_Search.this.airlineView.getText().toString().trim().equals("Preferred Airlines") ? "[]" : (Riya_Flight_Search.this.airlineView.getText().toString().trim().equals("ALL") ? "[]" : "[" + Riya_Flight_Search.this.airlineView.getText().toString() + "]");
            (new StringBuilder()).append("16161616161qqq616161--").append(Riya_Flight_Search.this.preferredAirlines);
            Riya_Flight_Search.this.flightOptions = Riya_Flight_Search.this.preferredAirlines != null ? new JSONArray(Riya_Flight_Search.this.preferredAirlines) : new JSONArray(new ArrayList());
            Riya_Flight_Search.this.sessionStore.putString("FLO-Length", Riya_Flight_Search.this.flightOptions.toString());
            Riya_Flight_Search.this.sessionStore.putString("CAT", country);
            // Each part of the request is also saved as a string in the session store, under the
            // same key it has in the request.
            Riya_Flight_Search.this.sessionStore.putString("AGD", String.valueOf(agentDetails));
            Riya_Flight_Search.this.sessionStore.putString("AVR", String.valueOf(segments));
            Riya_Flight_Search.this.sessionStore.putString("PSG", String.valueOf(passengers));
            Riya_Flight_Search.this.sessionStore.putString("FLO", String.valueOf(Riya_Flight_Search.this.flightOptions));
            Riya_Flight_Search.this.sessionStore.putString("TRP", Riya_Flight_Search.this.tripType);
            Riya_Flight_Search.this.sessionStore.putString("strSendDirectFlight", String.valueOf(Riya_Flight_Search.this.directFlightOnly));
            Riya_Flight_Search.this.sessionStore.putString("strSendFscLcc", Riya_Flight_Search.this.fscLccStatus);
            // Assembles the availability request body. CYC, SEG and the true/false flags are fixed
            // values, while DFT and FCG follow the form.
            testArr.put("CAT", country);
            testArr.put("AGD", agentDetails);
            testArr.put("AVR", segments);
            testArr.put("PSG", passengers);
            testArr.put("CYC", "INR");
            testArr.put("FLO", Riya_Flight_Search.this.flightOptions);
            testArr.put("TRP", Riya_Flight_Search.this.tripType);
            testArr.put("SEG", "I");
            testArr.put("HOS", "false");
            testArr.put("MRF", "false");
            testArr.put("Stock", "1A");
            testArr.put("WTL", "false");
            testArr.put("DSC", "false");
            testArr.put("DCF", "N");
            testArr.put("CMF", "Y");
            testArr.put("Paxfare", "false");
            testArr.put("DFT", Riya_Flight_Search.this.directFlightOnly);
            // "ALL" sends FCG as JSON null, so no carrier-category filter is applied. Any other
            // status is sent as it is.
            if (Riya_Flight_Search.this.fscLccStatus.equals("ALL")) {
               testArr.put("FCG", (Object)null);
            } else {
               testArr.put("FCG", Riya_Flight_Search.this.fscLccStatus);
            }

            JSONArray request = new JSONArray();
            JSONObject requestobject = new JSONObject();
            requestobject.put("UserName", Riya_Flight_Search.this.prefs.getString("Username", (String)null));
            requestobject.put("UserID", Riya_Flight_Search.this.prefs.getString("Username", (String)null));
            requestobject.put("Password", Riya_Flight_Search.this.prefs.getString("Password", (String)null));
            requestobject.put("IP", "");
            requestobject.put("SeqID", "");
            requestobject.put("TerminalType", "M");
            request.put(requestobject);
            // The request body testArr and authKey are the only inputs passed to
            // invokeAvailability.
            TravelApiClient api = new TravelApiClient(getApplicationContext());
            // Reset to an empty object, so when offline or after a caught NullPointerException the
            // getString calls below throw JSONException. resultCode then stays null.
            Riya_Flight_Search.this.resultCode = null;
            Riya_Flight_Search.this.response = new JSONObject();
            if (Riya_Flight_Search.this.isInternetAvailable()) {
               try {
                  (new StringBuilder()).append("------").append(Riya_Flight_Search.this.authKey);
                  (new StringBuilder()).append("9999999999").append(testArr.toString());
                  // A NullPointerException from the call is swallowed here, leaving the empty
                  // response in place.
                  Riya_Flight_Search.this.response = api.invokeAvailability(testArr, Riya_Flight_Search.this.authKey);
               } catch (NullPointerException e) {
               }
            } else {
               // Toasts must be shown from the UI thread
               Riya_Flight_Search.this.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                  }
               });
            }

            // On an empty reply, getString throws JSONException, which is caught below and only
            // printed.
            if (!Riya_Flight_Search.this.response.equals("") && !Riya_Flight_Search.this.response.equals((Object)null)) {
               // ResultCode "1" is treated as success in onPostExecute, and _FAvail "[]" is
               // treated as no flights.
               Riya_Flight_Search.this.resultCode = Riya_Flight_Search.this.response.getString("ResultCode");
               Riya_Flight_Search.this.errorCode = Riya_Flight_Search.this.response.getString("Error");
               Riya_Flight_Search.this.flightCount = Riya_Flight_Search.this.response.getString("_FAvail").trim();
               (new StringBuilder()).append("----FlightCount-----22222---").append(Riya_Flight_Search.this.flightCount);
            } else {
               Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } catch (NullPointerException e) {

         }

         return null;
      }

      @Override
      protected void onPostExecute(String s) {
         super.onPostExecute(s);
         // Closes the dialog before any message or navigation. It also closes the unshown themed
         // dialog created when the task started offline.
         this.progressDialog.cancel();

         try {
            Riya_Flight_Search.this.isLoading = false;
            // If no reply was ever parsed, resultCode is still null. The resulting
            // NullPointerException is caught below and shown as a connection error.
            if (Riya_Flight_Search.this.resultCode.equals("1")) {
               Riya_Flight_Search.this.trimSearchHistory();
               // A successful reply with an empty flight list shows a message and clears the date
               // keys instead of opening the results list.
               if (Riya_Flight_Search.this.flightCount.equals("[]")) {
                  Riya_Flight_Search.this.showMessageDialog("No Flights Found");
                  Riya_Flight_Search.this.sessionStore.putString("ToDate", "");
                  Riya_Flight_Search.this.sessionStore.putString("FromDateChk", "");
                  Riya_Flight_Search.this.sessionStore.putString("ToDateChk", "");
               } else {
                  SharedPreferences.Editor editor = Riya_Flight_Search.this.prefs.edit();
                  editor.putString("FlightAvailability", Riya_Flight_Search.this.response.toString());
                  editor.putString("Adult", Riya_Flight_Search.this.adultCount);
                  editor.putString("Child", Riya_Flight_Search.this.childCount);
                  editor.putString("Infant", Riya_Flight_Search.this.infantCount);
                  editor.putString("ClassType", Riya_Flight_Search.this.cabinClass);
                  editor.putString("TripType", Riya_Flight_Search.this.tripType);
                  editor.putString("Fromcity", Riya_Flight_Search.this.fromCity);
                  editor.putString("Tocity", Riya_Flight_Search.this.toCity);
                  editor.putString("PAX_TYPE", Riya_Flight_Search.this.passengerTypes);
                  editor.putString("FromDate", Riya_Flight_Search.this.fromDate);
                  editor.putString("ToDate", Riya_Flight_Search.this.toDate);
                  editor.putString("fsclccStautus", Riya_Flight_Search.this.fscLccStatus);
                  editor.commit();
                  Intent itent = new Intent(Riya_Flight_Search.this, FlightListActivity.class);
                  Riya_Flight_Search.this.startActivity(itent);
                  Riya_Flight_Search.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
               }

               // Runs after both the empty and non-empty success branches, followed by clearing
               // the same three date keys.
               Riya_Flight_Search.this.searchFlights();
               Riya_Flight_Search.this.sessionStore.putString("ToDate", "");
               Riya_Flight_Search.this.sessionStore.putString("FromDateChk", "");
               Riya_Flight_Search.this.sessionStore.putString("ToDateChk", "");
            } else {
               // Any ResultCode other than "1" shows the server's Error text as the message.
               Riya_Flight_Search.this.showMessageDialog(Riya_Flight_Search.this.errorCode);
            }
         } catch (NullPointerException e) {
            // Reached when a result field is null, typically when the search produced no parsed
            // reply.
            Riya_Flight_Search.this.showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            (new StringBuilder()).append("-----No Response From Server--------").append(e.toString());
         }

      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         // Offline, only a toast is shown and no loading dialog appears. doInBackground still runs
         // and checks the connection again.
         if (!Riya_Flight_Search.this.isInternetAvailable()) {
            Toast.makeText(Riya_Flight_Search.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
         } else {
            this.progressDialog = LoadingDialog.create(Riya_Flight_Search.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
         }

      }
   }

   /**
    * Looks up airlines by the text typed into airCodeInput. It leaves ResultCode, OUT and Error in
    * the airline fields for onPostExecute.
    */
   public class AirlineSearchTask extends AsyncTask<String, Integer, String> {
      @Override
      protected String doInBackground(String... params) {
         try {
            // The agent block is sent with blank identity fields. Only AppType, Version and
            // Environment are filled.
            JSONObject requestobject = new JSONObject();
            requestobject.put("AgentID", "");
            requestobject.put("TerminalId", "");
            requestobject.put("PosId", "");
            requestobject.put("PostId", "");
            requestobject.put("UserName", "");
            requestobject.put("AppType", "B2B");
            requestobject.put("Version", SplashscreenActivity.appVersion);
            requestobject.put("BranchId", "");
            requestobject.put("Environment", "M");
            requestobject.put("ClientId", "");
            requestobject.put("WinyatraId", "");
            requestobject.put("AgentType", "");
            requestobject.put("IssuingPosId", "");
            requestobject.put("IssuingPosTId", "");
            requestobject.put("IssuingBranchId", "");
            requestobject.put("UserTrackId", "");
            JSONObject Get_request = new JSONObject();
            Get_request.put("Agent", requestobject);
            Get_request.put("Name", Riya_Flight_Search.this.airCodeInput.getText().toString());
            Get_request.put("Type", "name");
            Get_request.put("Category", "Airline");
            // The request is kept in the shared response field, which the API reply then
            // overwrites.
            Riya_Flight_Search.this.response = Get_request;
            // Offline it returns before any call, so the airline fields keep the values from the
            // previous lookup.
            if (Riya_Flight_Search.this.isInternetAvailable() == false) {
               return null;
            }
            try {
               (new StringBuilder()).append("---").append(Riya_Flight_Search.this.response);
               TravelApiClient api = new TravelApiClient(getApplicationContext());
               // Any failure in the call or the field reads is caught just below, and the task
               // ends without reporting it.
               Riya_Flight_Search.this.response = api.fetchAirline(Riya_Flight_Search.this.response);
               Riya_Flight_Search.this.airlineResultCode = Riya_Flight_Search.this.response.getString("ResultCode");
               Riya_Flight_Search.this.airlineOutput = Riya_Flight_Search.this.response.getString("OUT");
               Riya_Flight_Search.this.airlineError = Riya_Flight_Search.this.response.getString("Error");
               return null;
            } catch (Exception e) {
               (new StringBuilder()).append("--").append(e);
               return null;
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return null;
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         try {
            // Only ResultCode "1" updates the list. OUT must be a JSON array string.
            if (Riya_Flight_Search.this.airlineResultCode.equals("1")) {
               JSONArray ar = new JSONArray(Riya_Flight_Search.this.airlineOutput);
               // Any exception is ignored, including a null result code when no lookup has
               // succeeded yet, so the list simply stays as it was.
               Riya_Flight_Search.this.loadAirportList(ar);
            }
         }
         catch (Exception ex){

         }
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         // This only warns. The offline check inside doInBackground is what stops the request.
         if (!Riya_Flight_Search.this.isInternetAvailable()) {
            Toast.makeText(Riya_Flight_Search.this, "Internet connection has been disconnected.",
                    Toast.LENGTH_LONG).show();
         }

      }
   }
}
