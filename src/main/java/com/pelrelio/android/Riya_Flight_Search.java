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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps nearly all screen state in package-visible fields, so the listeners, the
 * dialog and the persistence methods all share one mutable snapshot of the form.
 */
@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends androidx.fragment.app.FragmentActivity {

    LinearLayout formLayout;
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
     */
    String departDateCode;
    int departYear;
    ArrayList<String> childOptions;
    /**
     * Return date code in yyyyMMdd form; choosing a departure date overwrites it with the
     * departure code until a return date is picked.
     */
    String returnDateCode;
    String terminalId;
    ArrayList<String> dateOptions;
    SharedPreferences prefs;
    CheckBox studentFareBox;
    String flightCount;
    ArrayList<String> classOptions;
    CardView returnCard;
    String cabinClass;
    ArrayList<String> arrivalTimeOptions;
    String userName;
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
    String tripType;
    ArrayList<String> refundPolicyOptions;
    Button oneWayButton;
    String arrivalTimes;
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
    MoneyPrefs sessionStore;
    String adultCountSel;
    LinearLayout infantsLayout;
    String childCountSel;
    String infantCountSel;
    LinearLayout classLayout;
    String airlineCodeSel;
    String baggageInfoSel;
    Typeface latoHeavy;
    String passengerTypes;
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
     */
    Dialog airlineDialog;
    TextView returnDateText;
    int adultCount;
    TextView footerText;
    int childCount;
    TextView fromDateText;
    int infantCount;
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
    Boolean directFlightOnly = false;
    Boolean baggageOnly = false;
    Boolean armedForceOnly = false;
    boolean isFirst = true;
    /**
     * Accumulates one JSON object per stored search row; collectTodaySearches appends to it and
     * never clears it, so calling that method twice adds the same rows again.
     */
    JSONArray pendingArray = new JSONArray();
    RequestQueue apiClient = null;
    JSONArray airlineCodeArray = new JSONArray();
    String roundTripFlag = "1";
    String classCode = "X";
    String fareTypeCode = "";
    /**
     * Full-service or low-cost filter, "ALL" by default; applying a non-empty airline selection
     * resets it to "ALL".
     */
    String fscLccStatus = "ALL";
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
            departDateText.setText(dayName + ", " + monthFormat.format(selectedDate) + " " + dateFormat.format(selectedDate)
                    + ", " + String.valueOf(departYear));
            // Choosing a departure date also copies it into the return label and the return code,
            // so both dates match until the return picker is used.
            returnDateText.setText(dayName + " " + monthFormat.format(selectedDate) + " " + dateFormat.format(selectedDate) + " "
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
            returnDateText.setText(dayName + " " + monthFormat.format(selectedDate) + " " + dateFormat.format(selectedDate) + " "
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
            JSONObject obj = airportsArray.getJSONObject(i);
            String code = obj.getString("CODE");
            String name = obj.getString("NAME");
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
                    new AirportSearchTask().execute();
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
            Cursor c = appHelper.searchFlights(fromCityView.getText().toString().trim(), toCityView.getText().toString().trim(), departDateText.getText().toString().trim()
                    , returnDateText.getText().toString().trim(), String.valueOf(adultCount).trim(), String.valueOf(childCount).trim(),
                    String.valueOf(infantCount).trim(), passengerCount + " Traveller(s)", classLabel.getText().toString(), preferredAirlines.trim(), adultsCountLabel.getText().toString().trim(), childCountLabel.getText().toString().trim(),
                    tripType, preferredAirlines);
            appHelper.getFlightSearches();
            // Inserting only when the lookup finds no rows prevents a repeated identical search
            // from being stored twice.
            if (c.getCount() == 0) {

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
                appHelper.insertFlightSearch(fromCityView.getText().toString().trim(), toCityView.getText().toString().trim(), departDateText.getText().toString().trim()
                        , returnDateText.getText().toString().trim(), String.valueOf(adultCount).trim(), String.valueOf(childCount).trim(),
                        String.valueOf(infantCount).trim(), passengerCount + " Traveller(s)", classLabel.getText().toString(), preferredAirlines_one.trim(), adultsCountLabel.getText().toString().trim(), childCountLabel.getText().toString().trim(),
                        tripType, preferredAirlines_one, fromDate_one, departDateCode, returnDateCode, sessionStore.getString("NxtDate"));
            }
        } catch (Exception e) {
            // Any exception, such as a failed date parse or a missing stored value, is only
            // printed, and the search is then not recorded.
            e.printStackTrace();
        }

    }

}
