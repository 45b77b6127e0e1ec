/*
 * Drives a one-way flight availability screen. A horizontal date picker starts a new search for
 * the chosen day, and partial results arrive through mergeResults. Each batch is merged, sorted by
 * fare and shown, and once every response is in, either the full list or a no-flights view
 * appears. Row taps, the fare bottom sheet and selectFare lead on to fare lookup and booking
 * details through background tasks. The static isSearchRunning flag gates almost every user
 * action: while it is false, a wait message is shown instead, and choosing a new date sets it to
 * false before the next fetch.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import com.sts.datehorizontal.DatePickerTimeline;
import app.flight.adapter.AvailabilityFareAdapter;
import app.flight.adapter.OnewayAdapter;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import models.FlightItem;
import listeners.DateSelectListener;
import base.BaseActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilityOneway extends BaseActivity {

    /**
     * Stores values under string keys such as FromDate, ToDate, RawFrmDate, Worgin and Wdes,
     * shared between the date picker and the search.
     */
    MoneyPrefs sessionStore;
    String originCode = "", destinationCode = "";
    ArrayList<String> fareTypes, selectedNames = new ArrayList<>();
    /**
     * Holds the merged, fare-sorted itineraries under "_FAvail". mergeResults writes it,
     * filterFlights reads it, and a date change replaces it with an empty object.
     */
    JSONObject availabilityResponse = new JSONObject();
    ArrayList<String> airlineCodes = new ArrayList<>();
    String minHour = "00", maxHour = "24";

    ArrayList<String> airlineList = new ArrayList<>();
    ArrayList<String> airlineFilters = new ArrayList<>();
    // Filter criteria
    String depMinTime = "0", depMaxTime = "0";
    String arrMinTime = "0", arrMaxTime = "0";
    String afternoonFlag = "0", eveningFlag = "0";
    String fourthDepState = "0", firstArrState = "0";
    String minStops = "0", maxStops = "0";
    String cabinFilter = "0";
    ArrayList<Integer> selectedStops = new ArrayList<>();

    ArrayList<String> checkedNames;
    List<FlightItem> flightItems;
    ArrayList<String> fareJsonList;
    JSONArray[] availabilityResults;
    JSONObject[] cachedResults;
    /**
     * Static, so its value is shared by every instance of the screen. The listeners act only while
     * it is true.
     */
    public static boolean isSearchRunning;
    RacDatabaseHelper flightAdapter;

    CheckBox checkBox, filterCheckBox;
    Dialog fareDialog;
    JSONObject lastResponse;
    RecyclerView.Adapter adapter;
    RecyclerView flightList;

    LinearLayout filterLayout2, filterLayout, backLayout, backLayoutAlt, filterLayout3, resultsLayout;

    DatePickerTimeline datePicker;
    TextView airlineText, titleText2, destinationText, destinationTextAlt, dayText, dateText, availSeatText, flyText;
    ImageView noFlightImage, arrowIcon, horizontalImage;
    ProgressBar progressBar;
    Button actionButton;

    /**
     * Both counters are set back to zero whenever a new date is picked, before the next fetch
     * starts.
     */
    int responseCount = 0;
    int requestCount = 0;
    /**
     * The adapter position of the last tapped row, written by the RecyclerView touch listener just
     * before FlightFareTask runs.
     */
    int currentIndex;

    /**
     * Collects every itinerary that mergeResults receives; each batch is appended to whatever is
     * already here.
     */
    JSONArray filteredFlights2 = new JSONArray();
    String airlineFilter = "";

    JSONArray bookingFlights = new JSONArray();
    FlightItem flightResult = new FlightItem();
    /**
     * bookingKey, selectedFlightIndex, flightResult and checkBox are filled by selectFare, so they
     * hold the most recent selection when FlightResultLoader runs.
     */
    String bookingKey = "";
    int selectedFlightIndex = 0;
    View contentView;

    /**
     * Styles the picker, then sets its active day. That is the FromDate stored in sessionStore,
     * parsed with "EEE, dd MMM yyyy", or today when no FromDate is stored.
     */
    public void initDatePicker() {

        datePicker.setBackgroundColor(Color.parseColor("#3B62AB"));
        datePicker.setDateTextColor(Color.parseColor("#FFFFFF"));
        datePicker.setMonthTextColor(Color.parseColor("#FFFFFF"));
        datePicker.setDayTextColor(Color.parseColor("#FFFFFF"));
        Calendar now = Calendar.getInstance();
        int calActiveYear = now.get(Calendar.YEAR);
        int calActiveMonth = now.get(Calendar.MONTH);
        int calActiveDay = now.get(Calendar.DATE);
        datePicker.c(calActiveYear, calActiveMonth, calActiveDay);

        Calendar cal;
        // An empty stored FromDate means no earlier choice exists; adding zero days leaves the
        // calendar on the current day.
        if (sessionStore.getString("FromDate").equals("")) {
            cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 0);
        } else {
            String date = sessionStore.getString("FromDate");
            cal = FlightUtils.toCalendar(FlightUtils.parseDateOrNull(date, "EEE, dd MMM yyyy"));
        }
        datePicker.setActiveDate(cal);
        datePicker.getactiveposition();
        datePicker.setOnDateSelectedListener(new DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int dayOfWeek) {
                String day1, month1, year1;
                SimpleDateFormat sdf;
                String pickedDate;
                Calendar cal1;
                // Adds one to the month before the zero padding below. For example, year Y, month
                // 2 and day 7 become the string Y + "03" + "07" in yyyyMMdd order.
                month = month + 1;

                if (day < 10) {
                    day1 = "0" + day;

                } else {
                    day1 = String.valueOf(day);
                }

                if (month < 10) {
                    month1 = "0" + month;

                } else {
                    month1 = String.valueOf(month);
                }

                year1 = String.valueOf(year);
                // A new search starts only while the flag is true; otherwise the date is ignored
                // and the user is asked to wait.
                if (isSearchRunning) {
                    try {
                        horizontalImage.setVisibility(View.VISIBLE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        filterLayout3.setVisibility(View.GONE);
                        resultsLayout.setVisibility(View.VISIBLE);
                        cal1 = FlightUtils.toCalendar(FlightUtils.parseDateOrNull(year1 + month1 + day1, "yyyyMMdd"));
                        sdf = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);
                        pickedDate = sdf.format(cal1.getTime());
                        availSeatText.setText(pickedDate);
                        dateText.setText(pickedDate);
                        // FromDate and ToDate get the same value because the trip is one-way. The
                        // display form is stored here and the yyyyMMdd form below.
                        sessionStore.putString("FromDate", pickedDate);
                        sessionStore.putString("ToDate", pickedDate);

                        Calendar cal2 = FlightUtils.toCalendar(FlightUtils.parseDateOrNull(year1 + month1 + day1, "yyyyMMdd"));
                        datePicker.setActiveDate(cal2);
                        progressBar.setVisibility(View.VISIBLE);
                        datePicker.setVisibility(View.GONE);
                        // Set to false before fetching, so taps, filters and new dates are refused
                        // until the flag is set true again.
                        isSearchRunning = false;
                        availabilityResponse = new JSONObject();
                        flightItems = new ArrayList<FlightItem>();
                        fareJsonList.clear();
                        flightItems.clear();
                        arrMaxTime = "0";
                        afternoonFlag = "0";
                        eveningFlag = "0";
                        fourthDepState = "0";
                        firstArrState = "0";
                        minStops = "0";
                        maxStops = "0";
                        cabinFilter = "0";
                        depMinTime = "0";
                        depMaxTime = "0";
                        arrMinTime = "0";
                        String date1 = year1 + month1 + day1;
                        sessionStore.putString("RawFrmDate", date1);
                        sessionStore.putString("RawToDate", date1);
                        responseCount = 0;
                        requestCount = 0;
                        flightAdapter.clearFlightChecks();
                        String or = sessionStore.getString("Worgin");
                        String de = sessionStore.getString("Wdes");
                        // fetchAvailability runs with the stored origin and destination only when
                        // FlightUtils.isSearchDateUnchanged passes for this screen; otherwise the
                        // views are reset but no request is made.
                        if (FlightUtils.isSearchDateUnchanged(AvailabilityOneway.this)) {
                            fetchAvailability(or, de);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("Please wait till the search complete");
                }
            }

            @Override
            public void onDisabledDateSelected(int year, int month, int day, int dayOfWeek, boolean isDisabled) {
                // the debug message is built but not written anywhere
                boolean debug = FlightUtils.debugLogging;
                String message = "onDisabledDateSelected: " + day;
            }
        });
    }

    /**
     * Builds one FlightItem per itinerary in mainFlightsArray and lists them in a non-cancellable
     * bottom sheet. The Done button applies the selection through buildFlightDetails.
     */
    public void showFareBottomSheet(JSONArray mainFlightsArray) {
        try {
            // The selection set is static, so it is cleared first; otherwise picks from an earlier
            // sheet would carry over.
            AvailabilityFareAdapter.selectedPositions.clear();
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,
                    R.style.BottomSheetDialogStyle);

            View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.fragment_bottom_selectfare,
                    (ViewGroup) bottomSheetDialog.findViewById(R.id.bottomSheetContainer)
            );
            Button doneBtn = (Button) bottomSheetView.findViewById(R.id.but_ok);
            CheckBox selectAll = (CheckBox) bottomSheetView.findViewById(R.id.chkSelectall);

            // Tapping outside does not dismiss the sheet, and the back key goes through
            // isBackKeyEvent, so the sheet closes through Done or that handler.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            bottomSheetDialog.setOnKeyListener((dialog, keyCode, event) -> isBackKeyEvent(dialog, keyCode, event));

            RecyclerView recyclerView = (RecyclerView) bottomSheetView.findViewById(R.id.recylerflightfare);
            List<FlightItem> flightItems = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            try {
                for (int i = 0; i < mainFlightsArray.length(); i++) {
                    FlightItem flightItem = new FlightItem();

                    JSONArray flightsArray = mainFlightsArray.getJSONObject(i).getJSONArray("Flights");
                    for (int j = 0; j < flightsArray.length(); j++) {
                        JSONObject flightObj = flightsArray.getJSONObject(j);
                        // For connecting itineraries, departure time and origin come from the
                        // first segment and all fare data from the last. With three segments, j =
                        // 0 fills the first group and j = 2 the second.
                        if (flightsArray.length() > 1) {

                            if (j == 0) {
                                flightItem.setDepartureTime(flightObj.getString("DepartureTime"));
                                flightItem.setOrigin(flightObj.getString("Origin"));
                            }
                            if ((flightsArray.length() - 1) == j) {
                                // GrossFare is stored as a double turned back to text, so "4500"
                                // shows as "4500.0"; a non-numeric value throws
                                // NumberFormatException, which only the outer catch handles.
                                double grossFare = Double.parseDouble(flightObj.getString("GrossFare"));
                                flightItem.setFareTypeDescription(flightObj.getString("FareTypeDescription"));
                                flightItem.setFareAmount(String.valueOf(grossFare));
                                flightItem.setBaggage(flightObj.getString("Baggage"));
                                flightItem.setRefNumber(flightObj.getString("RefNum"));
                                flightItem.setFareTypeName(FlightUtils.getFareTypeName(flightObj.getString("FareType"), flightObj.getString("FareTypeDescription")));
                                flightItem.setFareDescription(flightObj.getString("FareTypeDescription"));
                                flightItem.setClassBasis(flightObj.getString("Class") + "-" + flightObj.getString("FareBasisCode"));
                                flightItem.setRefundable(flightObj.getString("Refundable"));
                                flightItem.setAvailableSeats(flightObj.getString("AvailSeat"));
                            }
                        } else {
                            // The single-segment branch sets no departure time, origin or
                            // reference number, only the fare fields.
                            double grossFare = Double.parseDouble(flightObj.getString("GrossFare"));
                            flightItem.setFareTypeDescription(flightObj.getString("FareTypeDescription"));
                            flightItem.setFareAmount(String.valueOf(grossFare));
                            flightItem.setBaggage(flightObj.getString("Baggage"));
                            flightItem.setFareTypeName(FlightUtils.getFareTypeName(flightObj.getString("FareType"), flightObj.getString("FareTypeDescription")));
                            flightItem.setFareDescription(flightObj.getString("FareTypeDescription"));
                            flightItem.setClassBasis(flightObj.getString("Class") + "-" + flightObj.getString("FareBasisCode"));
                            flightItem.setRefundable(flightObj.getString("Refundable"));
                            flightItem.setAvailableSeats(flightObj.getString("AvailSeat"));
                        }
                    }
                    flightItems.add(flightItem);
                }
            } catch (JSONException e) {
                String message = "" + e;
            }

            AvailabilityFareAdapter selectAdapter = new AvailabilityFareAdapter(flightItems, this,
                    0);
            recyclerView.setAdapter(selectAdapter);
            // The select-all box hands the adapter and its new state to setFlightChecked.
            selectAll.setOnCheckedChangeListener((btn, isChecked) -> setFlightChecked(selectAdapter, btn, isChecked));
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BottomSheetDialog dialog = bottomSheetDialog;
                    buildFlightDetails();
                    dialog.dismiss();
                    // checkBox is the box passed to the last selectFare call; it is unchecked when
                    // the sheet closes with nothing selected.
                    if (AvailabilityFareAdapter.selectedPositions.size() == 0) checkBox.setChecked(false);
                }
            });

            bottomSheetDialog.getBehavior().E0(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheetView);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheetBehavior.x0(false);
            bottomSheetBehavior.s0(false);
            bottomSheetDialog.w(false);
            bottomSheetDialog.show();
        } catch (Exception e) {
            boolean debug = FlightUtils.debugLogging;
            String message = "--Exception--" + e;
        }
    }

    /**
     * Wires the filter checkbox, filter and share panels, sort buttons, row taps and back buttons.
     * Every search-dependent action checks isSearchRunning first.
     */
    public void setupListeners() {
        filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking or unchecking rebuilds OnewayAdapter over the same flightItems, with
                // only the "Y" or "N" flag different, and passes empty selection lists each time.
                if (b) {

                    if (isSearchRunning) {
                        ArrayList<String> selectedFlights = new ArrayList<>();
                        JSONArray returnFltData = new JSONArray();
                        adapter = new OnewayAdapter(flightItems, AvailabilityOneway.this, "Y",
                                selectedFlights, returnFltData, fareDialog);
                        flightList.setAdapter(adapter);
                    } else {
                        showToast("Please wait till the search complete");
                    }
                } else {
                    if (isSearchRunning) {
                        ArrayList<String> selectedFlights = new ArrayList<>();
                        JSONArray returnFltData = new JSONArray();
                        adapter = new OnewayAdapter(flightItems, AvailabilityOneway.this, "N",
                                selectedFlights, returnFltData, fareDialog);
                        flightList.setAdapter(adapter);
                    } else {
                        // Unchecking during a search puts the box back to checked, which fires
                        // this listener again with b true.
                        filterCheckBox.setChecked(true);
                        showToast("Please wait till the search complete");
                    }
                }

            }
        });

        filterLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSearchRunning) {
                    showFilterSheet();
                } else {
                    showToast("Please wait till the search complete");
                }
            }
        });

        bindSortButtons();

        flightList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // The detector returns true only for a completed single tap, so scrolls and flings
            // never open a fare lookup.
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityOneway.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                contentView = recyclerView.findChildViewUnder(e.getX(), e.getY());

                // Only taps left of 90% of the list width count. With a width of 1000 px, clickPos
                // is 900, so a tap at x = 950 is ignored and left to the row's own views.
                int clickPos = (int) (recyclerView.getWidth() * 0.9);
                boolean onSwipe = e.getX() < clickPos;

                if (onSwipe && contentView != null && gestureDetector.onTouchEvent(e)) {
                    currentIndex = recyclerView.getChildAdapterPosition(contentView);
                    if (isSearchRunning)
                        new FlightFareTask().execute();
                    else
                        showToast("Please wait till the search complete");
                }

                // Always returns false, so the list never takes over the touch and its rows still
                // get the event.
                return false;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen finishes and then runs the normal back handling, and both back areas
                // behave the same.
                finish();
                onBackPressed();

            }
        });

        backLayoutAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                onBackPressed();
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSearchRunning) {
                    showShareDialog();
                } else {
                    showToast("Please wait till the search complete");
                }
            }
        });
    }

    /**
     * Stops when FlightUtils.ensureSessionLoaded reports no session; otherwise BaggagePolicyTask
     * starts.
     */
    public void fetchFlights() {
        if (!FlightUtils.ensureSessionLoaded(this)) return;
        new BaggagePolicyTask().execute();
    }

    /**
     * Saves the fare key, position, item and checkbox in fields before starting
     * FlightResultLoader, so the loader and the Done button see this selection.
     */
    public void selectFare(int selectedPos, String fareType, FlightItem flightItem, CheckBox chkBox) {
        bookingKey = fareType;
        selectedFlightIndex = selectedPos;
        flightResult = flightItem;
        checkBox = chkBox;
        new FlightResultLoader().execute();
    }

    /**
     * Returns {"_FAvail": [...]} holding the itineraries of availabilityResponse that meet every
     * criterion. The time bounds are numeric strings, and the other arguments are matched as
     * substrings with contains.
     */
    public JSONObject filterFlights(String depMinTime, String depMaxTime, String arrMinTime, String arrMaxTime, String selectedAirline, String category, String refund, String airline) {
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2;
        JSONArray jsonArray2 = new JSONArray();


        try {

            JSONArray jsonArray1 = availabilityResponse.getJSONArray("_FAvail");
            for (int i = 0; i < jsonArray1.length(); i++) {

                jsonObject2 = jsonArray1.getJSONObject(i);
                JSONArray flightsArray = jsonObject2.getJSONArray("Flights");
                for (int j = 0; j < flightsArray.length(); j++) {
                    JSONObject jsonObject3 = flightsArray.getJSONObject(j);
                    // The hour value is the text from index 12 up to three characters before the
                    // end of the date-time string, parsed as a number. The range check is
                    // inclusive at both ends.
                    double depTime1 = Double.parseDouble(jsonObject3.getString("DepartureDateTime").substring(12, jsonObject3.getString("DepartureDateTime").length() - 3));
                    double depTime2 = Double.parseDouble(jsonObject3.getString("DepartureDateTime").substring(12, jsonObject3.getString("DepartureDateTime").length() - 3));
                    double arrTime1 = Double.parseDouble(jsonObject3.getString("ArrivalDateTime").substring(12, jsonObject3.getString("ArrivalDateTime").length() - 3));
                    double arrTime2 = Double.parseDouble(jsonObject3.getString("ArrivalDateTime").substring(12, jsonObject3.getString("ArrivalDateTime").length() - 3));
                    if (depTime1 >= Double.parseDouble(depMinTime) && depTime2 <= Double.parseDouble(depMaxTime) && arrTime1 >= Double.parseDouble(arrMinTime) && arrTime2 <= Double.parseDouble(arrMaxTime)) {
                        // Only the first segment (j == 0) can add an itinerary, so each one is
                        // added at most once, and only its first segment's times, airline and
                        // refund flag are checked.
                        if (j == 0 && selectedAirline.contains(jsonObject3.getString("AirlineName"))) {
                            // The stop count is the number of segments minus one, so a two-segment
                            // itinerary matches when category contains "1".
                            if (category.contains(String.valueOf(flightsArray.length() - 1))) {
                                if (airline.contains(jsonObject3.getString("AirlineCategory").toString().trim())) {
                                    // refund "T" keeps only refundable itineraries, "F" keeps only
                                    // non-refundable ones, and any other value keeps both; "true"
                                    // is matched case-insensitively.
                                    if (refund.equals("T")) {
                                        if (jsonObject3.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE")) {
                                            jsonArray2.put(jsonObject2);
                                        }
                                    } else if (refund.equals("F")) {
                                        if (!jsonObject3.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE")) {
                                            jsonArray2.put(jsonObject2);
                                        }
                                    } else {
                                        jsonArray2.put(jsonObject2);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            jsonObject1.put("_FAvail", jsonArray2);
        } catch (Exception e) {
            boolean debug = FlightUtils.debugLogging;
            String message = "-Exception-" + e;
        }
        return jsonObject1;
    }

    /**
     * Adds the names of airlines whose AirlineCategory appears in FlightUtils.lastSearchId to
     * airlineList. When no airline filter is set, it also adds the stop count of each matching
     * itinerary to airlineCodes.
     */
    public void collectAirlines(JSONObject jsonObject) {
        try {
            JSONArray mainArray = jsonObject.getJSONArray("_FAvail");
            String airlines = "";
            for (int i = 0; i < mainArray.length(); i++) {

                JSONArray fltArray = mainArray.getJSONObject(i).getJSONArray("Flights");
                for (int m = 0; m < fltArray.length(); m++) {
                    JSONObject airObj = fltArray.getJSONObject(m);
                    if (FlightUtils.lastSearchId.contains(airObj.getString("AirlineCategory"))) {

                        // Names are joined with "~" and split afterwards; a name containing "~"
                        // would split into parts.
                        airlines += airObj.getString("AirlineName") + "~";
                        if (airlineFilter == null || airlineFilter.isEmpty()) {
                            airlineCodes.add(String.valueOf(fltArray.length() - 1));
                        }
                    }
                }
            }
            // The HashSet removes repeated stop counts, so "0" added three times is kept once;
            // list order does not survive.
            Set<String> uniqueNumbers = new HashSet<>();
            uniqueNumbers.addAll(airlineCodes);
            ArrayList<String> resultList = new ArrayList<>(uniqueNumbers);
            airlineCodes.clear();
            airlineCodes.addAll(resultList);

            // When no name was added, split returns a single empty string, and that empty entry
            // goes into airlineList.
            String[] arr = airlines.split("~");
            // airlineList is not cleared first, so names from earlier calls stay and duplicates
            // are removed by the set.
            airlineList.addAll(Arrays.asList(arr));
            Set set = new HashSet(airlineList);
            airlineList.clear();
            airlineList.addAll(set);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends batch i of availabilityResults to filteredFlights2 and re-sorts the whole set by
     * fare. Only the call with i equal to totalCount can show the no-flights view.
     */
    public void mergeResults(int i, int totalCount) {
        try {
            JSONObject data;
            // A null or empty batch adds nothing but still takes part in the final-call check
            // below.
            if (availabilityResults[i] != null && availabilityResults[i].length() != 0) {
                for (int k = 0; k < availabilityResults[i].length(); k++) {
                    filteredFlights2.put(availabilityResults[i].getJSONObject(k));
                }
            }

            // On the last call an empty total brings up the no-flights image and a button that
            // goes back; a non-empty total is sorted and listed.
            if (i == totalCount) {
                if (filteredFlights2.length() == 0) {
                    // runOnUiThread is used because the views change here; Glide loads the
                    // no_flights drawable into the image.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arrowIcon.setVisibility(View.GONE);
                            noFlightImage.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext()).load(R.drawable.no_flights).into(noFlightImage);
                            flyText.setText("No flight found, Modify your search");
                            actionButton.setVisibility(View.VISIBLE);
                            horizontalImage.setVisibility(View.GONE);
                            actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBackPressed();
                                }
                            });
                        }
                    });
                } else {
                    JSONArray fltArray = FlightUtils.sortByPassengerFare(filteredFlights2, AvailabilityOneway.this);
                    availabilityResponse.put("_FAvail", fltArray);
                    data = availabilityResponse;
                    populateFlightList(data);
                }
            } else {
                // Earlier calls refresh the list whenever anything has built up, so results show
                // as they arrive. An empty total at that point changes nothing.
                if (filteredFlights2.length() != 0) {
                    JSONArray fltArray = FlightUtils.sortByPassengerFare(filteredFlights2, AvailabilityOneway.this);
                    availabilityResponse.put("_FAvail", fltArray);
                    data = availabilityResponse;
                    populateFlightList(data);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            boolean debug = FlightUtils.debugLogging;
            String message = "--EX--" + e;
        }
    }
}
