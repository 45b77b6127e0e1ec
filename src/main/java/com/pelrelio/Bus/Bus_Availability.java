/*
 * Searches buses for the route and date held in session preferences, lists them, lets the user
 * narrow the list with five filter dialogs, share or mail chosen buses, and start a booking for a
 * tapped bus. fetchBuses sends one availability POST per stock listed in "Bus_Stock" through a
 * shared OkHttp client. A response array handed to onBusResults is parsed by FetchBusesTask
 * through parseBusList, which derives fare and hour bounds and filter options and then calls
 * filterBuses. filterBuses turns busResults into busList plus a set of parallel string lists that
 * share its indexes, and every filter's done button rebuilds them through FilterBusesTask. A row
 * tap stores its position in selectedIndex; SelectBusTask copies that bus into "RQ" preference
 * keys, the confirm popup runs BookBusTask, and that task opens BusSeatBooking when the
 * seat-layout response has ResultCode "1".
 */
package com.pelrelio.Bus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;
import com.pelrelio.android.RangeSeekBar;
import com.pelrelio.android.SplashscreenActivity;
import com.sts.datehorizontal.DatePickerTimeline;

import base.BaseActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.sts.datehorizontal.OnDateSelectedListener;

import app.amenities.BusInfo;

import app.net2.TravelApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.FlightUtils;

import views.EmptyStateView;

import okhttp3.RequestBody;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * All search, filter and selection state lives in fields of the activity, so the dialogs,
 * listeners and AsyncTasks below read and write the same objects. The central rule is index
 * alignment: position i of busList, of the adapter rows and of every parallel list filled in
 * filterBuses describes the same bus, and selectedIndex is used as an index into all of them.
 */
@SuppressLint("LongLogTag")
public class Bus_Availability extends BaseActivity {

    /**
     * Created in onCreate only so that the commission check box can be looked up in it; that box
     * is passed into each BusListAdapter built here.
     */
    EmptyStateView dateFilter;

    /**
     * Each header label has a twin ending in Copy; the code sets both to the same text every time,
     * so two header layouts show the same route, date and bus count.
     */
    TextView originLabel, destinationLabel, dateLabel, countLabel, originLabelCopy, destinationLabelCopy, dateLabelCopy, countLabelCopy;
    Typeface robotoBoldTypeface, latoBoldTypeface, lightTypeface, regularTypeface, mediumTypeface, thinTypeface;

    /**
     * nafareCheck switches the adapter between mode "Y" when checked and "N" when not;
     * commissionCheck comes from dateFilter and is handed to every adapter.
     */
    CheckBox nafareCheck, commissionCheck;
    RecyclerView busRecycler;
    RecyclerView.Adapter busAdapter;

    ArrayList<String> selectionList;
    RecyclerView.LayoutManager busLayoutManager;

    /**
     * One okhttp Call per stock, filled by fetchBuses and cleared at the start of each search
     * before the new calls are added.
     */
    List<okhttp3.Call> calls = new ArrayList<>();
    AssetManager assetManager;
    /**
     * Both counters go back to 0 when a new date is picked; stockCount is also set by fetchBuses
     * to the number of stocks queried.
     */
    int resultCount = 0;
    int stockCount = 0;
    /**
     * errorText receives the "Error" string of the seat-layout response in BookBusTask.
     */
    String errorText, flightCount, responseText;
    /**
     * The activity itself, used as the context for the range seek bars.
     */
    Context appContext = this;
    /**
     * nextDateString starts as today in yyyy-MM-dd form and, after a date pick, holds the picked
     * date as yyyyMMdd; nextDateFormatted holds the shared calendar after it is advanced.
     */
    String nextDateString, nextDateFormatted;
    Date fromDateParsed;
    ImageView arrowLeft, arrowRight, loaderImage, noFlyImage;
    TextView flyText;
    Button modifyButton;
    /**
     * Both mail addresses must match this pattern; String.matches tests the whole string, so a
     * valid address followed by extra text fails.
     */
    String emailRegexValue = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String userName, mobileNumber;
    /**
     * The "share" preferences file supplies the agency, branch, agent type, terminal id and user
     * name sent with every request.
     */
    SharedPreferences sharedPrefs;
    int shareCount = 0;

    View touchedView;
    /**
     * Set from the adapter position of the tapped row. BookBusTask and SelectBusTask read every
     * parallel list at this index, so it is only meaningful for the lists built by the filterBuses
     * run that produced the visible adapter.
     */
    int selectedIndex;
    /**
     * Array of objects with one "Token" each, built from the selected buses in the mail popup and
     * sent by SendMailTask under "Flights".
     */
    JSONArray flightsArray;
    String fromEmail, toEmail, mailResultCode, resultCode;
    JSONObject mailResponse;
    DatePickerTimeline dateTimeline;
    /**
     * mainDialog is reused for every filter, share, mail, number and booking-confirm popup; each
     * show method replaces its content with setContentView. confirmDialog is kept apart for the
     * departure-date warning.
     */
    Dialog mainDialog, confirmDialog;
    /**
     * Set to the searched date in onCreate when that date parses; each date pick advances it by
     * dayOffset + 1 days to produce nextDateFormatted.
     */
    Calendar calendar = Calendar.getInstance();
    int dayOffset = 0;
    android.widget.LinearLayout filterLayout, busLayout, loadingLayout;
    /**
     * terminalPrefix is the first 12 characters of terminalId; substring throws when the stored id
     * is null or shorter, and the catch in onCreate then skips the rest of setup.
     */
    String terminalId, terminalPrefix;
    JSONArray responseArray;
    /**
     * Local tables of operator names and of boarding and dropping points with a "1" or "0" checked
     * status, so filter check boxes keep their state between openings of a dialog. All three
     * tables are emptied in onCreate and on each new date.
     */
    RacDatabaseHelper busDb;
    LinearLayout fareFilterLayout, timeFilterLayout, busTypeFilterLayout, operatorFilterLayout, boardDropFilterLayout, boardFilterLayout, dropFilterLayout;

    ImageView filterBackButton, filterBackButton2;

    /**
     * New seek bars are created every time the fare or time dialog opens; the previous selection
     * comes back only through the "PriceMin"/"PriceMax" and "TimeMin"/"TimeMax" preferences.
     */
    com.pelrelio.android.RangeSeekBar<Double> fareSeekBar;
    com.pelrelio.android.RangeSeekBar<Integer> timeSeekBar;

    /**
     * dataStartHour and dataEndHour hold the earliest and latest departure hour seen by
     * parseBusList; departureStartHour and departureEndHour hold the user's choice;
     * timeFilterStart and timeFilterEnd are what is passed to FilterBusesTask. Hours are kept as
     * strings because they travel as task parameters and are parsed with Double.parseDouble.
     */
    String departureStartHour = "0.0", departureEndHour = "23.0", dataStartHour = "0.0", dataEndHour = "24.0", timeFilterStart = "0.0", timeFilterEnd = "23.0";
    /**
     * minFare and maxFare are the totals of the first and last result of the last parse; an empty
     * value means nothing was parsed yet and blocks the fare dialog. filterMinFare and
     * filterMaxFare are the bounds handed to FilterBusesTask.
     */
    String selectedMinFare = "", selectedMaxFare = "", minFare = "", maxFare = "", filterMinFare = "", filterMaxFare = "";
    /**
     * These lists hold the allowed values of each category. parseBusList fills them with every
     * distinct value it finds, so the first filtering is not narrowed by them; the dialogs then
     * clear and refill them from the user's check boxes.
     */
    ArrayList<String> selectedBusTypes = new ArrayList<String>();
    ArrayList<String> selectedOperators = new ArrayList<String>();
    ArrayList<String> selectedBoardings = new ArrayList<String>();
    ArrayList<String> selectedDroppings = new ArrayList<String>();
    /**
     * Option lists for the boarding and dropping check boxes, built by LoadFilterOptionsTask and
     * cleared each time the board/drop dialog opens.
     */
    ArrayList<String> boardingPoints = new ArrayList<String>();
    ArrayList<String> droppingPoints = new ArrayList<String>();
    /**
     * Holds raw ACFlag values after a parse, plus "A/C" and "NON-AC" added by the bus-type dialog;
     * filterBuses keeps a bus only when this list's joined text contains the bus's ACFlag.
     */
    ArrayList<String> selectedAcTypes = new ArrayList<String>();
    ArrayList<String> acTypeList = new ArrayList<String>();
    ArrayList<String> nonAcTypeList = new ArrayList<String>();
    ArrayList<String> boardingPointList = new ArrayList<String>();
    ArrayList<String> droppingPointList = new ArrayList<String>();
    /**
     * From here to serviceCharges, each list is rebuilt by filterBuses and gets exactly one entry
     * per bus added to busList, in the same order, so one index addresses all of them and the
     * matching adapter row.
     */
    ArrayList<String> acFlags = new ArrayList<String>();
    ArrayList<String> arrivalDates = new ArrayList<String>();
    ArrayList<String> busIds = new ArrayList<String>();
    ArrayList<String> busImages = new ArrayList<String>();
    ArrayList<String> amenities = new ArrayList<String>();
    ArrayList<String> busNames = new ArrayList<String>();
    ArrayList<String> busTypes = new ArrayList<String>();
    ArrayList<String> classCodes = new ArrayList<String>();
    ArrayList<String> journeyTimes = new ArrayList<String>();
    ArrayList<String> departureDates = new ArrayList<String>();
    ArrayList<String> descriptions = new ArrayList<String>();
    ArrayList<String> destinations = new ArrayList<String>();
    ArrayList<String> destinationIds = new ArrayList<String>();
    ArrayList<String> fares = new ArrayList<String>();
    ArrayList<String> origins = new ArrayList<String>();
    ArrayList<String> originIds = new ArrayList<String>();
    ArrayList<String> ratings = new ArrayList<String>();
    ArrayList<String> refTokens = new ArrayList<String>();
    ArrayList<String> seatCounts = new ArrayList<String>();
    ArrayList<String> segRefs = new ArrayList<String>();
    ArrayList<String> travels = new ArrayList<String>();
    /**
     * The two point lists and cancellationPolicies keep each bus's JSON arrays as text, so
     * BookBusTask can turn them back into arrays with new JSONArray.
     */
    ArrayList<String> boardingsJson = new ArrayList<String>();
    ArrayList<String> droppingsJson = new ArrayList<String>();
    ArrayList<String> cancellationPolicies = new ArrayList<String>();
    /**
     * Holds each bus's "NextDay" value; "Y" together with the tap handler's date check brings up
     * the boarding warning.
     */
    ArrayList<String> nextDayFlags = new ArrayList<String>();
    ArrayList<String> stocks = new ArrayList<String>();
    ArrayList<String> commissions = new ArrayList<String>();
    ArrayList<String> serviceCharges = new ArrayList<String>();


    /**
     * Check boxes are stored by option position; each opening of a dialog overwrites the first n
     * slots, so a layout with more than 10000 options would run past the array.
     */
    CheckBox[] boardingCheckBoxes = new CheckBox[10000];
    CheckBox[] droppingCheckBoxes = new CheckBox[10000];
    CheckBox[] operatorCheckBoxes = new CheckBox[10000];

    /**
     * Items shown by the adapter. filterBuses replaces it with a new list on every run, and the
     * done handlers clear it before starting FilterBusesTask.
     */
    List<BusInfo> busList;
    /**
     * Session preference store shared with other screens. Keys used here include
     * "H_ORGIN"/"H_DESTI" for the route, "NxtDateBS" for the search date, "Bus_Stock" for the
     * stocks, the "RQ" keys for the chosen bus and the filter keys "PriceMin", "PriceMax",
     * "TimeMin", "TimeMax", "ac" and "non_ac".
     */
    MoneyPrefs sessionPrefs;
    /**
     * Holds whichever request was built last and, after a seat-layout call, the server response.
     * buildAvailabilityRequest writes it and fetchBuses serializes it right away;
     * buildBookingRequest writes it and BookBusTask reads it.
     */
    JSONObject bookingJson;
    JSONObject emptyJson = new JSONObject();
    /**
     * Both arrays are sized to the number of stocks in fetchBuses, one slot per stock.
     */
    JSONObject busRequestArray[];
    JSONArray pendingResponse[];
    /**
     * Each of these lists is replaced by an empty one at the start of onBusResults.
     */
    ArrayList<String> pendingDepartures;
    ArrayList<String> pendingArrivals;
    ArrayList<String> pendingBusTypes;
    ArrayList<String> pendingFares;
    ArrayList<String> pendingBusIds;
    ArrayList<String> pendingOperators;
    ArrayList<String> pendingRefTokens;

    /**
     * busResults is the array that filterBuses and the bus-type and operator dialogs read.
     * showBoardDropFilter points busResultsCopy at the same array object for LoadFilterOptionsTask
     * to read.
     */
    JSONArray busResults = new JSONArray();
    JSONArray busResultsCopy = new JSONArray();
    /**
     * Loop variable of LoadFilterOptionsTask, kept as a field.
     */
    JSONObject currentBus = new JSONObject();
    JSONArray emptyArray = new JSONArray();
    /**
     * Set from the tenth FilterBusesTask parameter; when true, onPostExecute attaches the new
     * adapter to the list.
     */
    boolean filtersApplied = false;
    /**
     * Comma-separated point names with a leading space, matched against each bus's points in
     * filterBuses. parseBusList sets them to every point found, and the board/drop dialog's done
     * button replaces them with the checked points.
     */
    String boardingFilterText = "";
    String droppingFilterText = "";

    /**
     * Builds a bold header with the route from "BOrgin"/"BDesti", appends the itinerary text and
     * opens it through an ACTION_VIEW intent for the given number. Uri.encode escapes the whole
     * message, so newlines and asterisks survive as query text. Any exception, such as no app able
     * to handle the intent, is caught and printed, and nothing else happens.
     */
    private void shareItineraryViaWhatsapp(String itinerary, String phoneNumber) {
        try {
            //  Create the message
            String message = "*Your Bus Information for " + sessionPrefs.getString("BOrgin") + " - " + sessionPrefs.getString("BDesti") + "\uD83D\uDCC3\uD83D\uDC47*\n\n" + itinerary + "\n\n";
            // The fixed prefix "91" is put in front of whatever the user typed; a number typed
            // with that prefix already gets it twice.
            String phoneNum = "91" + phoneNumber;
            // Create Intent
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phoneNum + "&text=" + Uri.encode(message)));
            startActivity(sendIntent);

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }

    }

    /**
     * A short toast centered on screen, with the text placed in a custom layout instead of the
     * default toast view.
     */
    private void showToast(String message) {
        View custom_view = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        TextView tv = (TextView) custom_view.findViewById(R.id.customToastText);
        tv.setText(message);
        toast.setView(custom_view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Called with a response array. It first resets the selected fare and hour ranges to the data
     * bounds left by the previous parse (empty fares and 0.0 to 24.0 before any parse), starts new
     * pending lists, then hands the array to FetchBusesTask through responseArray, so parsing runs
     * on a background thread.
     */
    public void onBusResults(JSONArray jsonArray) {
        selectedMinFare = minFare;
        selectedMaxFare = maxFare;
        departureStartHour = dataStartHour;
        departureEndHour = dataEndHour;
        filterMinFare = String.valueOf(selectedMinFare);
        filterMaxFare = String.valueOf(selectedMaxFare);
        timeFilterStart = String.valueOf(departureStartHour);
        timeFilterEnd = String.valueOf(departureEndHour);
        pendingDepartures = new ArrayList<String>();
        pendingArrivals = new ArrayList<String>();
        pendingTravels = new ArrayList<String>();
        pendingBusTypes = new ArrayList<String>();
        pendingFares = new ArrayList<String>();
        pendingBusIds = new ArrayList<String>();
        pendingOperators = new ArrayList<String>();
        pendingRefTokens = new ArrayList<String>();
        new StringBuilder().append("+++++++").append(jsonArray);
        new StringBuilder().append("+++++++").append(jsonArray.length());
        new StringBuilder().append("+++++++").append(busResults);
        new StringBuilder().append("+++++++").append(busResults.length());
        try {
            // responseArray is the only input FetchBusesTask reads; a second call before the first
            // task's background step runs replaces it.
            responseArray = jsonArray;
            new StringBuilder().append("+++++++").append(responseArray);
            FetchBusesTask fetchBusesTask = new FetchBusesTask();
            fetchBusesTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("========").append(e);
        }
    }

    /**
     * Shows the mail popup with the sender prefilled from "EmailID". Send builds flightsArray from
     * the reference numbers held by BusListAdapter, then checks, in order, that both fields are
     * filled, that both addresses match emailRegexValue and that the first token is not empty,
     * before starting SendMailTask. Offline it shows a toast and does nothing else.
     */
    public void showEmailPopup() {
        try {
            final String s[] = new String[1];
            mainDialog.setContentView(R.layout.popup_mail_avail);
            mainDialog.setCancelable(false);
            Button okButton = (Button) mainDialog.findViewById(R.id.but_Send);
            Button cancelButton = (Button) mainDialog.findViewById(R.id.but_CANCEL);
            final EditText fromAddress = (EditText) mainDialog.findViewById(R.id.from_address);
            final EditText toAddress = (EditText) mainDialog.findViewById(R.id.to_addres);
            fromAddress.setText(sessionPrefs.getString("EmailID"));
            toAddress.setFocusable(true);
            toAddress.requestFocus();
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkAvailable()) {
                        fromEmail = fromAddress.getText().toString().trim();
                        toEmail = toAddress.getText().toString().trim();
                        // Starts at 1 because n commas separate n + 1 tokens. Example: the list
                        // text "[R1, R2, R3]" becomes "R1,R2,R3" after the replacements, has two
                        // commas and gives commaCount 3.
                        int commaCount = 1;
                        String serial = BusListAdapter.selectedRefNumbers.toString();
                        // The closing bracket is turned into a space and then every space is
                        // removed, so the result has no brackets and no spaces.
                        String onward = serial.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();
                        new StringBuilder().append("").append(onward);

                        for (int i = 0; i < onward.length(); i++) {
                            //calculating number of comma
                            char charValue = onward.charAt(i);
                            if (charValue == ',') {
                                commaCount++;
                            }
                        }
                        new StringBuilder().append("").append(commaCount);

                        // The raw list text is split on commas, so the pieces still carry the
                        // brackets and spaces; each is cleaned inside the loop below. Example:
                        // "[R1, R2]" splits into "[R1" and " R2]", cleaned to "R1" and "R2".
                        String refToken = "" + serial;
                        String refTokens[] = refToken.split(",");
                        flightsArray = new JSONArray();
                        for (int i = 0; i < commaCount; i++) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Token", refTokens[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                new StringBuilder().append("*******").append(refTokens[i].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                flightsArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                new StringBuilder().append("*******").append(e);
                            }
                        }
                        JSONArray onwardAarray = new JSONArray();
                        JSONObject jsonObject = null;
                        try {
                            // Only the first token is read, as a check that anything was selected.
                            // With nothing selected the list text is "[]", commaCount is 1 and the
                            // single cleaned token is empty, so once both addresses pass the popup
                            // shows "Select atleast one bus".
                            jsonObject = flightsArray.getJSONObject(0);
                            String token = "";
                            token = jsonObject.getString("Token");
                            s[0] = token;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new StringBuilder().append("*******").append(e);
                        }
                        // Order matters: an empty field shows "Give all the details" before the
                        // address pattern is tested.
                        if (fromEmail.equals("") || toEmail.equals("")) {
                            showToast("Give all the details");
                        } else if (fromEmail.trim().matches(emailRegexValue) && toEmail.trim().matches(emailRegexValue)) {
                            if (s[0].length() != 0) {
                                new SendMailTask().execute();
                            } else {
                                showToast("Select atleast one bus");
                            }
                        } else {
                            showToast("Please enter your Valid Emailid");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mainDialog.dismiss();
                }
            });
            mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mainDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("*******").append(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the AC/non-AC filter. It collects the distinct ACFlag values of busResults into
     * selectedAcTypes, presets the two boxes from their count, then lets the stored "ac" and
     * "non_ac" preferences override the boxes. Ticking a box adds "A/C" or "NON-AC" and stores "1"
     * or "0". Done applies the stored flags again, clears busList and runs FilterBusesTask with
     * every current filter value; the other filter tabs close this popup and open their own
     * dialogs.
     */
    public void showBusTypeFilter() {
        selectedAcTypes.clear();
        mainDialog.setContentView(R.layout.popup_bustype);
        mainDialog.setCancelable(true);
        Window window = mainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView done = (TextView) mainDialog.findViewById(R.id.btn_done);
        LinearLayout timeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_time);
        LinearLayout busTypeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_bustype);
        LinearLayout operatorFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_operator);
        LinearLayout fareFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_fare);
        LinearLayout boardingFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_board_drop);
        CheckBox ac = (CheckBox) mainDialog.findViewById(R.id.ac);
        CheckBox non_ac = (CheckBox) mainDialog.findViewById(R.id.non_ac);

        try {
            JSONArray trips = new JSONArray();
            JSONObject segments = new JSONObject();
            // A result without "ACFlag" throws JSONException and stops the loop; the catch below
            // then skips the rest of the try, including attaching the box listeners.
            for (int i = 0; i < busResults.length(); i++) {
                trips = busResults;
                segments = trips.getJSONObject(i);
                String busType = segments.getString("ACFlag");
                selectedAcTypes.add(busType);
            }

            // Passing the values through a HashSet drops duplicates; the order afterward does not
            // follow the results.
            Set<String> hashSet = new HashSet<String>();
            hashSet.addAll(selectedAcTypes);
            selectedAcTypes.clear();
            selectedAcTypes.addAll(hashSet);

            // Exactly one distinct flag leaves only the non-AC box usable; exactly two leaves both
            // checked with the non-AC box locked. Any other count leaves the boxes as the layout
            // defines them.
            if (selectedAcTypes.size() - 1 == 0) {
                new StringBuilder().append("").append(selectedAcTypes.toString());
                non_ac.setChecked(true);
                non_ac.setClickable(true);
                ac.setClickable(false);
                ac.setChecked(false);
            } else if (selectedAcTypes.size() - 1 == 1) {
                new StringBuilder().append("").append(selectedAcTypes.toString());
                non_ac.setChecked(true);
                non_ac.setClickable(false);
                ac.setClickable(true);
                ac.setChecked(true);
            }
            // A box only changes the list and the preference; nothing is filtered until Done.
            non_ac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (non_ac.isChecked()) {
                        selectedAcTypes.add("NON-AC");
                        sessionPrefs.putString("non_ac", "1");
                    } else {
                        sessionPrefs.putString("non_ac", "0");
                        selectedAcTypes.remove("NON-AC");
                    }
                    new StringBuilder().append("").append(selectedAcTypes.toString());
                }
            });
            ac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ac.isChecked()) {
                        selectedAcTypes.add("A/C");
                        sessionPrefs.putString("ac", "1");
                    } else {
                        sessionPrefs.putString("ac", "0");
                        selectedAcTypes.remove("A/C");
                    }
                    new StringBuilder().append("").append(selectedAcTypes.toString());
                }
            });
        } catch (JSONException e) {
            new StringBuilder().append("++++++++++").append(e);
        }
        // Stored choices win over the defaults taken from the data; a stored value other than "0"
        // or "1" leaves the box as it was.
        if (!sessionPrefs.getString("non_ac").isEmpty() || !sessionPrefs.getString("ac").isEmpty()) {
            if (sessionPrefs.getString("non_ac").equals("0")) {
                non_ac.setChecked(false);
            } else if (sessionPrefs.getString("non_ac").equals("1")) {
                non_ac.setChecked(true);
            }
            if (sessionPrefs.getString("ac").equals("0")) {
                ac.setChecked(false);
            } else if (sessionPrefs.getString("ac").equals("1")) {
                ac.setChecked(true);
            }

        }


        busTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showBusTypeFilter();

            }
        });
        // Re-adding a flag from the preferences can put a value in twice; that does no harm
        // because filterBuses only tests whether the joined text contains a bus's flag.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busList.clear();
                if (!sessionPrefs.getString("non_ac").isEmpty() || !sessionPrefs.getString("ac").isEmpty()) {
                    if (sessionPrefs.getString("non_ac").equals("0")) {
                        selectedAcTypes.remove("NON-AC");
                    } else if (sessionPrefs.getString("non_ac").equals("1")) {
                        selectedAcTypes.add("NON-AC");
                    }
                    if (sessionPrefs.getString("ac").equals("0")) {
                        selectedAcTypes.remove("A/C");
                    } else if (sessionPrefs.getString("ac").equals("1")) {
                        selectedAcTypes.add("A/C");
                    }

                }

                // Parameters in order: fare min and max, hour min and max, then AC flags, bus
                // types and operators each as list text without brackets (example "A/C, NON-AC"),
                // boarding text, dropping text and the Boolean that makes onPostExecute attach the
                // new adapter.
                FilterBusesTask filterBusesTask = new FilterBusesTask();
                filterBusesTask.execute(filterMinFare, filterMaxFare, timeFilterStart, timeFilterEnd, selectedAcTypes.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        selectedBusTypes.toString().trim().replace("[", " ").replace("]", " ").trim(), selectedOperators.toString().trim().replace("[", " ").replace("]", " ").trim(), boardingFilterText, droppingFilterText, true);

                mainDialog.dismiss();
            }
        });
        timeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showTimeFilter();

            }
        });
        operatorFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showOperatorFilter();

            }
        });
        // The board/drop tab inside this popup only closes it; the board/drop dialog is opened
        // from the activity's own tab.
        boardingFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();

            }
        });
        fareFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showFareFilter();

            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    /**
     * Shown instead of going straight to selection when the tap handler's date check holds and the
     * bus's NextDay flag is "Y". Cancel closes the warning; confirming runs SelectBusTask, which
     * leads on to the booking confirm.
     */
    public void showBoardingWarning(String formattedDate, String reQDepDate) {
        confirmDialog.setContentView(R.layout.popup_bus_confirm);
        confirmDialog.setCancelable(true);
        Window window = confirmDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView header = (TextView) confirmDialog.findViewById(R.id.popup_header);
        TextView number = (TextView) confirmDialog.findViewById(R.id.Number);
        String dateMessage = "Please note,This bus has started on " + formattedDate + ",however your boarding time is on " + reQDepDate + ".Are you sure you want to book?";
        header.setText("Information");
        number.setText(dateMessage);
        Button cancelButton = (Button) confirmDialog.findViewById(R.id.but_CANCEL);
        Button sendButton = (Button) confirmDialog.findViewById(R.id.but_Send);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                SelectBusTask selectBusTask = new SelectBusTask();
                selectBusTask.execute();
            }
        });
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        confirmDialog.show();

    }

    /**
     * Shows the operator filter. It collects the distinct "Travels" values of busResults into
     * operatorNames and creates one checked box per operator, each also added to
     * selectedOperators. Operators not yet in the local table are stored with status "1", and the
     * stored statuses are then applied to the boxes by position. Done runs FilterBusesTask with
     * the checked operators and stores them under "operator".
     */
    public void showOperatorFilter() {
        // Starts empty; the loop below adds every operator back as each box is created checked.
        selectedOperators.clear();
        mainDialog.setContentView(R.layout.popup_busoperator);
        mainDialog.setCancelable(true);
        Window window = mainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView done = (TextView) mainDialog.findViewById(R.id.btn_done);
        LinearLayout timeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_time);
        LinearLayout busTypeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_bustype);
        LinearLayout operatorFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_operator);
        LinearLayout fareFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_fare);
        LinearLayout boardingFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_board_drop);

        LinearLayout mainFilterLayoutOperator = (LinearLayout) mainDialog.findViewById(R.id.mainFilterLayoutOperator);
        try {

            JSONArray trips = new JSONArray();
            JSONObject segments = new JSONObject();

            for (int i = 0; i < busResults.length(); i++) {
                trips = busResults;
                segments = trips.getJSONObject(i);
                String busType = segments.getString("Travels");
                operatorNames.add(busType);
            }

            Set<String> hashSet = new HashSet<String>();
            hashSet.addAll(operatorNames);
            operatorNames.clear();
            operatorNames.addAll(hashSet);


            // The list text is split on commas, so names after the first keep a leading space.
            // Example: ["Op A", "Op B"] becomes "Op A, Op B" and then "Op A" and " Op B". Table
            // lookups trim the name and filterBuses tests by containment, so the space does not
            // keep a bus out; an operator name that itself contains a comma becomes two boxes.
            String[] strbusType = operatorNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
            for (int i = 0; i < strbusType.length; i++) {
                operatorCheckBoxes[i] = new CheckBox(this);
                operatorCheckBoxes[i].setText(strbusType[i]);
                // Ids start at 100 and follow the box position.
                operatorCheckBoxes[i].setId(i + 100);
                operatorCheckBoxes[i].setChecked(true);
                selectedOperators.add(operatorCheckBoxes[i].getText().toString());
                operatorCheckBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                mainFilterLayoutOperator.addView(operatorCheckBoxes[i]);

                final int index = i;
                // The cursor is closed before the insert, so the lookup does not hold the table
                // open.
                Cursor operatorRow = busDb.getBusOperatorByName(operatorCheckBoxes[i].getText().toString().trim());
                boolean operatorMissing = operatorRow.getCount() == 0;
                operatorRow.close();
                if (operatorMissing) {

                    busDb.insertBusOperator(strbusType[i].trim(), "1");

                }
                // A change updates the stored status at once. Checking adds the box text, and
                // checking a box whose text is "ALL" checks every box. Unchecking stores "0",
                // unchecks the first box when that box is "ALL", and removes the text.
                operatorCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // operatorNames is emptied on every change, so the next opening rebuilds
                        // it from busResults.
                        operatorNames.clear();
                        if (b) {
                            selectedOperators.add(operatorCheckBoxes[index].getText().toString());

                            if (operatorCheckBoxes[index].getText().equals("ALL")) {

                                for (int i = 0; i < strbusType.length; i++) {

                                    operatorCheckBoxes[i].setChecked(true);
                                }
                            }
                            busDb.updateBusOperatorStatus(operatorCheckBoxes[index].getText().toString().trim(), "1");

                        } else {
                            busDb.updateBusOperatorStatus(operatorCheckBoxes[index].getText().toString().trim(), "0");

                            if (operatorCheckBoxes[0].getText().equals("ALL")) {

                                operatorCheckBoxes[0].setChecked(false);
                            }

                            // When selectedOperators is already empty, a toast asks for a check
                            // and nothing is removed.
                            if (selectedOperators.size() <= 0) {
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();

                            } else {
                                selectedOperators.remove(operatorCheckBoxes[index].getText().toString());
                            }
                        }
                    }
                });
            }


            // Row j of the status cursor is applied to box j, so the table's row order must match
            // the order the boxes were created in; a row with "1" checks the box and any other
            // value unchecks it. Each change here also runs the box's listener, which updates the
            // lists and the table.
            Cursor cursor = busDb.getBusOperatorStatuses();
            String[] country = new String[cursor.getCount()];
            String[] status = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                String stauS = cursor.getString(cursor.getColumnIndex("Satus"));
                status[i] = stauS;
                i++;
            }
            if (cursor.getCount() != 0) {
                for (int j = 0; j < cursor.getCount(); j++) {
                    String operatorName = country[j];

                    if (status[j].equals("1")) {
                        operatorCheckBoxes[j].setChecked(true);
                    } else {
                        operatorCheckBoxes[j].setChecked(false);
                    }
                }

            }
            cursor.close();
        } catch (JSONException e) {
            new StringBuilder().append("++++++++++").append(e);
        }
        // Unlike the bus-type popup, done closes first and then filters; the chosen operators are
        // stored without brackets.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                busList.clear();
                FilterBusesTask filterBusesTask = new FilterBusesTask();
                filterBusesTask.execute(filterMinFare, filterMaxFare, timeFilterStart, timeFilterEnd, selectedAcTypes.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        selectedBusTypes.toString().trim().replace("[", " ").replace("]", " ").trim(), selectedOperators.toString().trim().replace("[", " ").replace("]", " ").trim(), boardingFilterText, droppingFilterText, true);

                sessionPrefs.putString("operator", selectedOperators.toString().replace("[", "").replace("]", ""));

            }
        });
        timeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showTimeFilter();

            }
        });
        busTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showBusTypeFilter();

            }
        });
        boardingFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();

            }
        });
        operatorFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showOperatorFilter();

            }
        });
        fareFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showFareFilter();

            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    /**
     * Shows the fare filter, but only after a parse has set minFare and maxFare. A range seek bar
     * spans those two totals; every change runs FilterBusesTask at once, shows the bounds as whole
     * numbers and stores them as "PriceMin"/"PriceMax". Done only closes the popup because the
     * filter already ran.
     */
    public void showFareFilter() {
        if (minFare.isEmpty() || maxFare.isEmpty()) {
            showToast("Fares are not available yet");
            return;
        }
        mainDialog.setContentView(R.layout.popup_busfare);
        mainDialog.setCancelable(true);
        Window window = mainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView done = (TextView) mainDialog.findViewById(R.id.btn_done);
        LinearLayout timeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_time);
        LinearLayout busTypeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_bustype);
        LinearLayout operatorFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_operator);
        LinearLayout fareFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_fare);
        LinearLayout boardingFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_board_drop);
        EditText minFareInput = (EditText) mainDialog.findViewById(R.id.edtMinimumFare);
        EditText maxFareInput = (EditText) mainDialog.findViewById(R.id.edtMaximumFare);

        LinearLayout timebar = (LinearLayout) mainDialog.findViewById(R.id.timebar);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();

            }
        });
        timeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showTimeFilter();

            }
        });
        operatorFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showOperatorFilter();

            }
        });
        boardingFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();

            }
        });
        fareFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showFareFilter();

            }
        });
        busTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showBusTypeFilter();

            }
        });
        minFareInput.setText(String.valueOf(minFare));
        maxFareInput.setText(String.valueOf(maxFare));

        // The bounds come from parseBusList, where they are formatted doubles such as "535.0", so
        // parsing them back succeeds.
        fareSeekBar = new com.pelrelio.android.RangeSeekBar<Double>(Double.parseDouble(minFare), Double.parseDouble(maxFare), appContext);

        fareSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Double>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Double minValue, Double maxValue) {
                selectedMinFare = String.valueOf(minValue);
                selectedMaxFare = String.valueOf(maxValue);
                filterMinFare = String.valueOf(minValue);
                filterMaxFare = String.valueOf(maxValue);
                busList.clear();
                FilterBusesTask filterBusesTask = new FilterBusesTask();
                // The hour bounds and category lists come from the fields, so a fare change keeps
                // the other filters in force.
                filterBusesTask.execute(String.valueOf(minValue), String.valueOf(maxValue), timeFilterStart, timeFilterEnd, selectedAcTypes.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        selectedBusTypes.toString().trim().replace("[", " ").replace("]", " ").trim(), selectedOperators.toString().trim().replace("[", " ").replace("]", " ").trim(), boardingFilterText, droppingFilterText, true);

                // The fields show whole numbers: a value of 450.75 becomes "450".
                minFareInput.setText(String.valueOf((int) minValue.doubleValue()));
                maxFareInput.setText(String.valueOf((int) maxValue.doubleValue()));
                sessionPrefs.putString("PriceMin", String.valueOf(minValue));
                sessionPrefs.putString("PriceMax", String.valueOf(maxValue));

                new StringBuilder().append("*--*").append(String.valueOf(minValue));
                new StringBuilder().append("*--*").append(String.valueOf(maxValue));

            }
        });
        // A range stored earlier in this search is restored; both keys are emptied in onCreate and
        // on each new date, so a fresh search opens at the full range.
        if (!sessionPrefs.getString("PriceMin").isEmpty()) {
            fareSeekBar.setSelectedMinValue(Double.valueOf(sessionPrefs.getString("PriceMin")));
            fareSeekBar.setSelectedMaxValue(Double.valueOf(sessionPrefs.getString("PriceMax")));
            minFareInput.setText(sessionPrefs.getString("PriceMin"));
            maxFareInput.setText(sessionPrefs.getString("PriceMax"));
        }
        // The seek bar is added to the popup's container only after its listener and any restored
        // values are set.
        timebar.addView(fareSeekBar);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    /**
     * Shows the departure-time filter with an hour seek bar from 0 to 23. Moving it only records
     * the hours, fills the two fields and stores "TimeMin"/"TimeMax"; Done runs FilterBusesTask
     * with them. Example: a range of 6 to 18 keeps buses whose departure hour h satisfies 6 ≤ h ≤
     * 18.
     */
    public void showTimeFilter() {
        mainDialog.setContentView(R.layout.popup_bustime);
        mainDialog.setCancelable(true);
        Window window = mainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView done = (TextView) mainDialog.findViewById(R.id.btn_done);
        LinearLayout timeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_time);
        LinearLayout busTypeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_bustype);
        LinearLayout operatorFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_operator);
        LinearLayout fareFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_fare);
        LinearLayout boardingFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_board_drop);
        EditText minTimer = (EditText) mainDialog.findViewById(R.id.edtMinimumTimer);
        EditText maxTimer = (EditText) mainDialog.findViewById(R.id.edtMaximumTimer);
        LinearLayout timebar = (LinearLayout) mainDialog.findViewById(R.id.timebar);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busList.clear();
                FilterBusesTask filterBusesTask = new FilterBusesTask();
                // Same parameter order as the other dialogs; the fare bounds are whatever the fare
                // dialog or the last parse left.
                filterBusesTask.execute(filterMinFare, filterMaxFare, timeFilterStart, timeFilterEnd, selectedAcTypes.toString().trim().replace("]", " ").replace("[", " ").trim(),
                        selectedBusTypes.toString().trim().replace("[", " ").replace("]", " ").trim(), selectedOperators.toString().trim().replace("[", " ").replace("]", " ").trim(), boardingFilterText, droppingFilterText, true);

                new StringBuilder().append("+++++").append(timeFilterStart);
                new StringBuilder().append("+++++").append(timeFilterEnd);

                mainDialog.dismiss();

            }
        });
        timeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showTimeFilter();

            }
        });
        fareFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showFareFilter();

            }
        });
        boardingFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();

            }
        });
        operatorFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showOperatorFilter();

            }
        });
        busTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showBusTypeFilter();

            }
        });

        timeSeekBar = new com.pelrelio.android.RangeSeekBar<Integer>(0, 23, appContext);
        timeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
                departureStartHour = String.valueOf(minValue);
                departureEndHour = String.valueOf(maxValue);
                timeFilterStart = String.valueOf(minValue);
                timeFilterEnd = String.valueOf(maxValue);
                // The list is cleared while dragging, before Done filters it again.
                busList.clear();
                new StringBuilder().append("------").append(dataStartHour).append("---").append(dataEndHour);


                minTimer.setText(String.valueOf(minValue));
                maxTimer.setText(String.valueOf(maxValue));

                sessionPrefs.putString("TimeMin", String.valueOf(minValue));
                sessionPrefs.putString("TimeMax", String.valueOf(maxValue));
            }
        });
        // Restore happens only when "TimeMax" is non-empty; "TimeMin" must then hold an integer
        // too, because Integer.valueOf throws on an empty or decimal string.
        if (!sessionPrefs.getString("TimeMax").isEmpty()) {
            timeSeekBar.setSelectedMinValue(Integer.valueOf(sessionPrefs.getString("TimeMin")));
            timeSeekBar.setSelectedMaxValue(Integer.valueOf(sessionPrefs.getString("TimeMax")));
            minTimer.setText(sessionPrefs.getString("TimeMin"));
            maxTimer.setText(sessionPrefs.getString("TimeMax"));
        }

        timebar.addView(timeSeekBar);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    /**
     * Shows the boarding and dropping filter. It clears the selections and option lists, lets the
     * radio group switch between the boarding and dropping layouts, and starts
     * LoadFilterOptionsTask, which builds the check boxes and shows the dialog when it finishes.
     * Done joins the checked points into boardingFilterText and droppingFilterText and runs
     * FilterBusesTask.
     */
    public void showBoardDropFilter() {
        // Clearing here means only points checked during this opening, including those rechecked
        // from stored statuses, end up in the filter; with nothing checked on either side no bus
        // passes the point test.
        selectedBoardings.clear();
        selectedDroppings.clear();
        boardingPoints.clear();
        droppingPoints.clear();
        RadioButton InboundFilter, OutboundFilter;
        mainDialog.setContentView(R.layout.popup_bus_boarddrop);
        mainDialog.setCancelable(true);
        Window window = mainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView done = (TextView) mainDialog.findViewById(R.id.btn_done);
        LinearLayout timeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_time);
        LinearLayout busTypeFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_bustype);
        LinearLayout operatorFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_operator);
        LinearLayout fareFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_fare);
        LinearLayout boardingFilter = (LinearLayout) mainDialog.findViewById(R.id.fil_board_drop);
        InboundFilter = mainDialog.findViewById(R.id.rb_board);
        OutboundFilter = mainDialog.findViewById(R.id.rb_drop);
        InboundFilter.setChecked(true);

        RadioGroup boardingDropRadio = (RadioGroup) mainDialog.findViewById(R.id.rb_board_drop);
        boardFilterLayout = (LinearLayout) mainDialog.findViewById(R.id.mainFilterLayoutboard_drop);
        dropFilterLayout = (LinearLayout) mainDialog.findViewById(R.id.mainFilterLayoutboard_drop2);

        boardingDropRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                new StringBuilder().append("id").append(i);
                if (i == R.id.rb_board) {
                    boardFilterLayout.setVisibility(View.VISIBLE);
                    dropFilterLayout.setVisibility(View.GONE);
                } else if (i == R.id.rb_drop) {
                    boardFilterLayout.setVisibility(View.GONE);
                    dropFilterLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        JSONArray trips = new JSONArray();
        // The task reads busResultsCopy, which now refers to the same array as busResults.
        busResultsCopy = busResults;
        currentBus = new JSONObject();
        // The dialog is not shown here; LoadFilterOptionsTask.onPostExecute shows it once the
        // boxes exist.
        new LoadFilterOptionsTask().execute();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();

                busList.clear();
                new StringBuilder().append("----").append(selectedBoardings.toString().trim());
                // The leading space keeps the format parseBusList uses, so both sources split the
                // same way in filterBuses.
                boardingFilterText = " " + selectedBoardings.toString().trim().replace("[", " ").replace("]", " ").trim();
                droppingFilterText = " " + selectedDroppings.toString().trim().replace("[", " ").replace("]", " ").trim();
                FilterBusesTask filterBusesTask = new FilterBusesTask();
                filterBusesTask.execute(filterMinFare, filterMaxFare, timeFilterStart, timeFilterEnd, selectedAcTypes.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        selectedBusTypes.toString().trim().replace("[", " ").replace("]", " ").trim(), selectedOperators.toString().trim().replace("[", " ").replace("]", " ").trim(), boardingFilterText, droppingFilterText, true);

            }
        });
        timeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showTimeFilter();

            }
        });
        busTypeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showBusTypeFilter();

            }
        });
        boardingFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });
        operatorFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showOperatorFilter();

            }
        });
        fareFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                showFareFilter();

            }
        });
    }

    /**
     * Booking confirm popup shown by SelectBusTask after it stored the chosen bus; confirming runs
     * BookBusTask.
     */
    public void showBookingConfirm() {
        mainDialog.setContentView(R.layout.popup_bus_confirm);
        mainDialog.setCancelable(true);
        Window window = mainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Button cancelButton = (Button) mainDialog.findViewById(R.id.but_CANCEL);
        Button sendButton = (Button) mainDialog.findViewById(R.id.but_Send);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
                BookBusTask BookBusTask = new BookBusTask();
                BookBusTask.execute();
            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }

    /**
     * Share popup with six targets. The email and "more" targets build a numbered text list from
     * BusListAdapter.selectedJson, the mail target opens the mail popup and the WhatsApp target
     * asks for a number; two targets only show a toast. Each target that uses the selection first
     * requires at least one selected bus.
     */
    public void showShareOptions() {
        mainDialog.setContentView(R.layout.bottom_sheet__share);
        mainDialog.setCancelable(true);
        Window window = mainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout whatsapp = (LinearLayout) mainDialog.findViewById(R.id.whatsapp);
        LinearLayout gmail = (LinearLayout) mainDialog.findViewById(R.id.gmail);
        LinearLayout goohleplua = (LinearLayout) mainDialog.findViewById(R.id.goohleplua);
        LinearLayout mail = (LinearLayout) mainDialog.findViewById(R.id.mail);
        LinearLayout message = (LinearLayout) mainDialog.findViewById(R.id.message);
        LinearLayout more = (LinearLayout) mainDialog.findViewById(R.id.more);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWhatsappClicked();
            }
        });

        gmail.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {


                                         // selectedJson is read through the class name, so it is a
                                         // static field shared by every BusListAdapter instance
                                         // and the selection outlives any single adapter.
                                         if (BusListAdapter.selectedJson.length() < 1) {
                                             showToast("Select Atleast one Bus");
                                         } else {
                                             String bus = BusListAdapter.selectedJson.toString();
                                             List<String> message = new ArrayList<>();
                                             try {
                                                 JSONArray busObj = new JSONArray(bus);

                                                 for (int i = 0; i < busObj.length(); i++) {
                                                     // Each bus adds the number and operator, bus type,
                                                     // seat count, departure and arrival, and fare,
                                                     // separated by newline and space pieces.
                                                     message.add((i + 1) + ") " + "\u2708 " + busObj.getJSONObject(i).getString("Travels"));
                                                     message.add("\n");
                                                     message.add(busObj.getJSONObject(i).getString("BusType"));
                                                     message.add("\n");
                                                     message.add(busObj.getJSONObject(i).getString("Seats") + " Seats Available");
                                                     message.add("  ");
                                                     message.add(busObj.getJSONObject(i).getString("DepDate") + " -");
                                                     message.add(busObj.getJSONObject(i).getString("ArrDate"));
                                                     message.add("  ");
                                                     message.add("\u20B9 " + busObj.getJSONObject(i).getString("TotalFare"));
                                                     message.add("\n\n");
                                                 }

                                             } catch (Exception ex) {
                                                 ex.printStackTrace();
                                                 new StringBuilder().append("*******").append(ex);
                                             }
                                             new StringBuilder().append("*******").append(message);
                                             // The list is joined with toString and the brackets
                                             // and every comma are removed; the ", " separators
                                             // leave single spaces, and commas inside field values
                                             // disappear too. Example: ["1) X", "\n", "Sleeper"]
                                             // becomes "1) X \n Sleeper".
                                             String messagePassed = message.toString().replace("[", "").replace("]", "").replace(",", "");

                                             String itinerary = "Your Bus Information for " + sessionPrefs.getString("H_ORGIN") + " - " + sessionPrefs.getString("H_DESTI") + "\uD83D\uDCC3\uD83D\uDC47" + "\n" + "\n" + messagePassed + "\n" + "\n";
                                             Intent emailIntent = new Intent(Intent.ACTION_SEND);

                                             // The chooser from createEmailChooser offers one copy
                                             // of this intent per app that answers a mail-link
                                             // query.
                                             emailIntent.setType("*/*");
                                             emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                                             emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bus Details");
                                             emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, itinerary);
                                             startActivity(createEmailChooser(emailIntent, "Send via email"));
                                         }
                                     }
                                 }
        );

        goohleplua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("Service Currently un-available");
            }
        });

        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BusListAdapter.selectedJson.length() < 1) {
                    showToast("Select Atleast one Bus");
                } else {
                    showEmailPopup();
                }

            }
        });
        // This target uses the general share sheet with bold markers around operator and bus type
        // and no fare; its route comes from "WOrgCity"/"WDesCity".
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BusListAdapter.selectedJson.length() < 1) {
                    showToast("Select Atleast one bus");
                } else {
                    String bus = BusListAdapter.selectedJson.toString();
                    List<String> message = new ArrayList<>();
                    try {
                        JSONArray busObj = new JSONArray(bus);

                        for (int i = 0; i < busObj.length(); i++) {
                            message.add((i + 1) + ") " + "\u2708 *" + busObj.getJSONObject(i).getString("Travels") + "*");
                            message.add("  ");
                            message.add("*" + busObj.getJSONObject(i).getString("BusType") + "*");
                            message.add("  ");
                            message.add(busObj.getJSONObject(i).getString("Seats") + " Seats Available");
                            message.add("  ");
                            message.add(busObj.getJSONObject(i).getString("DepDate") + " -");
                            message.add(busObj.getJSONObject(i).getString("ArrDate"));
                            message.add("\n\n");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        new StringBuilder().append("*******").append(ex);
                    }
                    new StringBuilder().append("*******").append(message);
                    String messagePassed = message.toString().replace("[", "").replace("]", "").replace(",", "");

                    String itinerary = "Your Bus Information for " + sessionPrefs.getString("WOrgCity") + " - " + sessionPrefs.getString("WDesCity") + "\uD83D\uDCC3\uD83D\uDC47" + "\n" + "\n" + messagePassed + "\n" + "\n";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bus Details");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, itinerary);
                    startActivity(Intent.createChooser(sendIntent, "Share Itinerary"));
                }
            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();

    }

    /**
     * This builds the seat-layout request for one bus and replaces bookingJson with the server
     * response when the device is online. Any failure is swallowed and bookingJson keeps the
     * request.
     */
    public void buildBookingRequest(String aCFlag, String amenities, JSONArray boardings, String arrDate, String busID, String busName, String busService, String busType, String commission, String depDate,
                                    String destination, String destinationID, JSONArray droppings, String fare, String origin, String originID, String refToken, String seats, String segRef, String travels) {
        // The agent block repeats the one in buildAvailabilityRequest, except for the empty
        // version and ProductType "BUS".
        try {
            JSONObject agent = new JSONObject();
            agent.put("AgentID", sharedPrefs.getString("AgencyID", null));
            agent.put("TerminalId", sessionPrefs.getString("TerminalID"));
            agent.put("PosId", sharedPrefs.getString("AgencyID", null));
            agent.put("PostId", sessionPrefs.getString("TerminalID"));
            agent.put("UserName", userName);
            agent.put("AppType", "B2B");
            agent.put("Version", "");
            agent.put("BranchId", sharedPrefs.getString("BranchID", null));
            agent.put("Environment", "M");
            agent.put("ClientId", sharedPrefs.getString("AgencyID", null));
            agent.put("WinyatraId", "");
            agent.put("AgentType", sharedPrefs.getString("AgentType", null));
            agent.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
            agent.put("IssuingPosTId", sessionPrefs.getString("TerminalID"));
            agent.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
            agent.put("UserTrackId", "");
            agent.put("ProductType", "BUS");
            agent.put("EMP_ID", null);
            agent.put("COST_CENTER", null);
            agent.put("Ipaddress", null);
            agent.put("Sequence", null);
            agent.put("Bargain_Cred", null);
            agent.put("Personal_Booking", null);
            agent.put("GST_FLAG", null);
            agent.put("Platform", null);
            agent.put("ProjectID", null);

            JSONObject BusItineraries = new JSONObject();
            JSONObject Droppings = new JSONObject();
            Droppings.put("Point", "");
            Droppings.put("Land_Mark", "");
            Droppings.put("Contact_Number", null);
            Droppings.put("Address", "");
            Droppings.put("Location", null);
            Droppings.put("ID", "");
            Droppings.put("Time", "");
            JSONArray DroppingsObject = new JSONArray();


            DroppingsObject.put(Droppings);

            JSONObject Boardings = new JSONObject();
            Boardings.put("Point", "");
            Boardings.put("Land_Mark", "");
            Boardings.put("Contact_Number", null);
            Boardings.put("Address", "");
            Boardings.put("Location", null);
            Boardings.put("ID", "");
            Boardings.put("Time", "");
            JSONArray BoardingsObject = new JSONArray();


            BoardingsObject.put(Boardings);
            BusItineraries.put("ACFlag", aCFlag);
            BusItineraries.put("Amenities", amenities);
            BusItineraries.put("ArrDate", arrDate);
            BusItineraries.put("Boardings", boardings);
            BusItineraries.put("BusID", busID);
            BusItineraries.put("BusName", busName);
            BusItineraries.put("BusServiceId", null);
            BusItineraries.put("BusType", busType);
            BusItineraries.put("CancellationPolicy", busService);
            BusItineraries.put("ClassCode", "");
            BusItineraries.put("Commission", commission);
            BusItineraries.put("DepDate", depDate);
            BusItineraries.put("Description", "");
            BusItineraries.put("Destination", destination);
            BusItineraries.put("DestinationID", destinationID);
            BusItineraries.put("Droppings", droppings);
            BusItineraries.put("TotalFare", fare);
            BusItineraries.put("JourneyTime", null);
            BusItineraries.put("MarkUp", null);
            BusItineraries.put("Origin", origin);
            BusItineraries.put("OriginID", originID);
            BusItineraries.put("Rating", "");
            BusItineraries.put("RefToken", refToken);
            BusItineraries.put("Seats", seats);
            BusItineraries.put("SegRef", segRef);
            BusItineraries.put("ServiceCharge", null);
            BusItineraries.put("Travels", travels);

            JSONArray BusItinerariesArray = new JSONArray();
            BusItinerariesArray.put(BusItineraries);
            JSONObject selectBus = new JSONObject();
            selectBus.put("Agent", agent);
            selectBus.put("BusItineraries", BusItinerariesArray);
            selectBus.put("TripType", "O");
            // "StockTYP" is written by SelectBusTask from the tapped bus; when the key holds
            // nothing, trim can throw and the catch leaves bookingJson as it was before this call.
            selectBus.put("Stock", sessionPrefs.getString("StockTYP").trim());
            TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
            JSONObject filghtObject = new JSONObject();
            // bookingJson gets the request before the network check, so offline it stays the
            // request itself.
            bookingJson = selectBus;
            if (isNetworkAvailable()) {

                new StringBuilder().append("------").append(bookingJson);
                // The client returns the response object directly; buildBookingRequest is called
                // from BookBusTask.doInBackground, so this waits off the main thread.
                bookingJson = travelApiClient.invokeBusLayout(bookingJson, "");

            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the availability request for one stock into bookingJson. The agent block comes from
     * the "share" preferences and session keys with the app version from SplashscreenActivity, and
     * the route, passenger count and date go into a one-element AvailabilityRequest array. Any
     * exception leaves bookingJson as it was, so fetchBuses would then send the previous body.
     */
    public void buildAvailabilityRequest(String bOrigin, String originID, String bDestination, String destinationID, String paxCount, String bDate, String stocK) {
        try {
            JSONObject Agent = new JSONObject();
            Agent.put("AgentID", sharedPrefs.getString("AgencyID", null));
            Agent.put("TerminalId", sessionPrefs.getString("TerminalID"));
            Agent.put("PosId", sharedPrefs.getString("AgencyID", null));
            Agent.put("PostId", sessionPrefs.getString("TerminalID"));
            Agent.put("UserName", userName);
            Agent.put("AppType", "B2B");
            Agent.put("Version", SplashscreenActivity.appVersion);
            Agent.put("BranchId", sharedPrefs.getString("BranchID", null));
            Agent.put("Environment", "M");
            Agent.put("ClientId", sharedPrefs.getString("AgencyID", null));
            Agent.put("WinyatraId", "");
            Agent.put("AgentType", sharedPrefs.getString("AgentType", null));
            Agent.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
            Agent.put("IssuingPosTId", sessionPrefs.getString("TerminalID"));
            Agent.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
            Agent.put("UserTrackId", "");
            Agent.put("ProductType", null);
            Agent.put("EMP_ID", null);
            Agent.put("COST_CENTER", null);
            Agent.put("Ipaddress", null);
            Agent.put("Sequence", null);
            Agent.put("Bargain_Cred", null);
            Agent.put("Personal_Booking", null);
            Agent.put("GST_FLAG", null);
            Agent.put("Platform", null);
            Agent.put("ProjectID", null);
            JSONObject AvailabilityRequest = new JSONObject();
            AvailabilityRequest.put("Origin", bOrigin);
            AvailabilityRequest.put("OriginID", originID);
            AvailabilityRequest.put("Destination", bDestination);
            AvailabilityRequest.put("DestinationID", destinationID);
            AvailabilityRequest.put("PaxCount", paxCount);
            AvailabilityRequest.put("DepDate", bDate);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(AvailabilityRequest);
            JSONObject busRequest = new JSONObject();
            busRequest.put("Agent", Agent);
            busRequest.put("AvailabilityRequest", jsonArray);
            busRequest.put("TripType", "");
            // The stock is the only field that differs between the requests fetchBuses builds in
            // its loop.
            busRequest.put("Stock", stocK);
            bookingJson = busRequest;

        } catch (Exception e) {
        }
    }

    /**
     * Opens the number popup only when at least one bus is selected.
     */
    public void onWhatsappClicked() {

        if (BusListAdapter.selectedJson.length() < 1) {
            Toast.makeText(Bus_Availability.this, "Select Atleast one Bus", Toast.LENGTH_SHORT).show();
        } else {
            showWhatsappNumberPopup();
        }
    }

    /**
     * Formats the selected buses with asterisk bold markers and passes the joined text to
     * shareItineraryViaWhatsapp. A parse failure stops adding buses, but what was built so far is
     * still sent.
     */
    public void sendWhatsappItinerary(String mobileNumber) {
        String bus = BusListAdapter.selectedJson.toString();
        List<String> message = new ArrayList<>();
        try {
            JSONArray busObj = new JSONArray(bus);
            new StringBuilder().append("*******").append(busObj);
            for (int i = 0; i < busObj.length(); i++) {
                message.add((i + 1) + ") " + "\uD83D\uDE8C *" + busObj.getJSONObject(i).getString("Travels") + "*");
                message.add(" ");
                message.add(busObj.getJSONObject(i).getString("BusType"));
                message.add("\n");
                message.add("*" + busObj.getJSONObject(i).getString("Seats") + "* Seats Available");
                message.add("\n");
                message.add("*" + busObj.getJSONObject(i).getString("DepDate") + " -");
                message.add(busObj.getJSONObject(i).getString("ArrDate") + "*");
                message.add("\n ");
                message.add("\u20B9 *" + busObj.getJSONObject(i).getString("TotalFare") + "*");
                message.add("\n\n");
            }
        } catch (Exception ex) {
            new StringBuilder().append("*******").append(ex);
            ex.printStackTrace();
        }
        new StringBuilder().append("*******").append(message);
        // Same joining as the share list: brackets and every comma removed.
        String item = message.toString().replace("[", "").replace("]", "").replace(",", "");
        new StringBuilder().append("*******").append(item);
        shareItineraryViaWhatsapp(item, mobileNumber);

    }

    /**
     * Number popup; a trimmed entry shorter than 10 characters is rejected with a toast and the
     * popup stays open, and any longer entry is sent as typed.
     */
    public void showWhatsappNumberPopup() {
        mainDialog.setContentView(R.layout.pop_whatsapp);
        mainDialog.setCancelable(false);
        Button OkButton = (Button) mainDialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) mainDialog.findViewById(R.id.but_CANCEL);
        final EditText whatsappNumber = (EditText) mainDialog.findViewById(R.id.Number);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = whatsappNumber.getText().toString().trim();
                if (mobileNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Enter valid mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    sendWhatsappItinerary(mobileNumber);
                    mainDialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDialog.dismiss();
            }
        });
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mainDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Restores the search date saved under "NxtDateBS-bckup" before leaving, so a date picked
        // on this screen does not carry back to the previous one. modifyButton and both back
        // arrows also come through here.
        sessionPrefs.putString("NxtDateBS", sessionPrefs.getString("NxtDateBS-bckup"));
        super.onBackPressed();
    }

    /**
     * Sets up the screen in a fixed order: fonts, the local table and both preference stores,
     * header labels and the loading state, the date strip, the dialogs, the list and its tap
     * handling, the filter tabs, and finally fetchBuses. Everything runs in one try, so an
     * exception at any step, such as a short terminal id, skips every later step, including the
     * search.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.top_color));
            // setContentView must come before the findViewById calls below.
            setContentView(R.layout.activity_bus__availability);
            robotoBoldTypeface=Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            thinTypeface=Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
            latoBoldTypeface = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
            lightTypeface = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
            regularTypeface = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
            mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            busDb = new RacDatabaseHelper(this);
            sessionPrefs = MoneyPrefs.getInstance(this);
            // Reading "share" here makes the agency data available to buildAvailabilityRequest,
            // which fetchBuses calls at the end of onCreate.
            sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            SplashscreenActivity.sendTrackingEvent("Bus Availability", "Availability", "Search", "Bus Availability", this);
            //Getting UI IDs
            originLabel = (TextView) findViewById(R.id.txt_orgs);
            destinationLabel = (TextView) findViewById(R.id.txt_dess);
            originLabelCopy = (TextView) findViewById(R.id.txt_orgs_);
            destinationLabelCopy = (TextView) findViewById(R.id.txt_dess_);
            dateLabel = (TextView) findViewById(R.id.txt_d_date);
            dateLabelCopy = (TextView) findViewById(R.id.txt_d_date_);
            countLabel = (TextView) findViewById(R.id.flightscount);
            countLabelCopy = (TextView) findViewById(R.id.flightscount_);
            countLabel.setText("0 Buses");
            countLabelCopy.setText("0 Buses");
            nafareCheck = (CheckBox) findViewById(R.id.txt_nafare_earnings);

            arrowLeft = (ImageView) findViewById(R.id.warrow);
            arrowRight = (ImageView) findViewById(R.id.warrow_);
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.VISIBLE);


            //Setting the labels
            originLabel.setText(sessionPrefs.getString("H_ORGIN"));
            destinationLabel.setText(sessionPrefs.getString("H_DESTI"));
            originLabelCopy.setText(sessionPrefs.getString("H_ORGIN"));
            destinationLabelCopy.setText(sessionPrefs.getString("H_DESTI"));
            nafareCheck.setTypeface(regularTypeface);

            loaderImage = (ImageView) findViewById(R.id.gif_image);
            noFlyImage = (ImageView) findViewById(R.id.img_no_fly);
            modifyButton = (Button) findViewById(R.id.but_modify);
            flyText = (TextView) findViewById(R.id.txt_fly_text);
            busLayout = (LinearLayout) findViewById(R.id.lin_bus_layout);
            loadingLayout = (LinearLayout) findViewById(R.id.lin_load_layout);
            // The list stays hidden and the loader visible until results arrive.
            busLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);

            modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            Glide.with(getApplicationContext()).load(R.drawable.loader_main).into(loaderImage);
            flyText.setText("Fetching Your Buses");
            // Checked before the listener is attached, so this call does not build an adapter.
            nafareCheck.setChecked(true);
            // Toggling rebuilds the adapter over the current busList, passing "Y" when checked and
            // "N" otherwise, and attaches it.
            nafareCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {

                        ArrayList<String> busDataNET = new ArrayList<>();
                        JSONArray busDataArrNet = new JSONArray();
                        busAdapter = new BusListAdapter(busList, Bus_Availability.this, assetManager, commissionCheck, "Y", mainDialog, busDataNET, busDataArrNet);

                    } else {

                        ArrayList<String> busDataNET = new ArrayList<>();
                        JSONArray busDataArrNet = new JSONArray();
                        busAdapter = new BusListAdapter(busList, Bus_Availability.this, assetManager, commissionCheck, "N", mainDialog, busDataNET, busDataArrNet);

                    }
                    busRecycler.setAdapter(busAdapter);
                }
            });


            originLabel.setTypeface(latoBoldTypeface);
            destinationLabel.setTypeface(latoBoldTypeface);
            originLabelCopy.setTypeface(latoBoldTypeface);
            destinationLabelCopy.setTypeface(latoBoldTypeface);
            dateLabel.setTypeface(regularTypeface);
            dateLabelCopy.setTypeface(regularTypeface);
            countLabel.setTypeface(regularTypeface);
            countLabelCopy.setTypeface(regularTypeface);
            String nxt = sessionPrefs.getString("NxtDateBS");
            new StringBuilder().append("---").append(nxt);
            // Shared yyyy-MM-dd format used for the stored date and for the advanced calendar.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            nextDateString = dateFormat.format(calendar.getTime());
            try {
                // When "NxtDateBS" does not parse, the calendar stays at the current time.
                fromDateParsed = dateFormat.parse(nxt);
                new StringBuilder().append("---").append(fromDateParsed);
                calendar.setTime(fromDateParsed);
            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
            }
            Calendar minimumCalendar = Calendar.getInstance();
            minimumCalendar.add(Calendar.DAY_OF_MONTH, 0);
            Calendar maximumCalendar = Calendar.getInstance();
            maximumCalendar.add(Calendar.DAY_OF_MONTH, 365);
            Calendar active = Calendar.getInstance();
            try {
                new StringBuilder().append("").append(nxt);
                active.setTime(dateFormat.parse(nxt));
                active.add(Calendar.DAY_OF_YEAR, 0);
                new StringBuilder().append("").append(active);
            } catch (ParseException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
            }
            // Hidden until FetchBusesTask finishes, so no date can be picked before the first
            // results.
            dateTimeline = (DatePickerTimeline) findViewById(R.id.dateTimeline);
            dateTimeline.setVisibility(View.GONE);
            dateTimeline.setBackgroundColor(Color.parseColor("#3B62AB"));
            dateTimeline.setDateTextColor(Color.parseColor("#FFFFFF"));
            dateTimeline.setMonthTextColor(Color.parseColor("#FFFFFF"));
            dateTimeline.setDayTextColor(Color.parseColor("#FFFFFF"));
            Calendar c = Calendar.getInstance();
            int yer = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            dateTimeline.setFirstVisibleDate(yer, month, day);
            // An empty stored date marks today as active; otherwise the stored date is parsed and
            // marked.
            if (sessionPrefs.getString("NxtDateBS").equals("")) {

                Calendar today = Calendar.getInstance();
                today.add(Calendar.DAY_OF_YEAR, 0);
                dateTimeline.setActiveDate(today);
            } else {

                String s = sessionPrefs.getString("NxtDateBS");
                dateTimeline.setActiveDate(FlightUtils.toCalendar(FlightUtils.parseDateOrNull(s, "yyyy-MM-dd")));
            }
            int pos = dateTimeline.getactiveposition();
            // A picked date starts a whole new search: it is stored as "NxtDateBS" and as yyyyMMdd
            // in FlightUtils.lastBookingRef, the loader is shown, the counters, stored filter
            // ranges, local tables and fare and hour bounds are reset, and fetchBuses is called.
            dateTimeline.setOnDateSelectedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(int year, int month, int day, int doyear) {
                    String month_format, day_format;
                    // The picker's month starts at 0, so one is added. Values below 10 get a
                    // leading zero: month index 4 and day 7 give "05" and "07".
                    month = month + 1;
                    if (day < 10) {
                        day_format = "0" + day;
                    } else {
                        day_format = String.valueOf(day);
                    }
                    if (month < 10) {
                        month_format = "0" + month;
                    } else {
                        month_format = String.valueOf(month);
                    }
                    String years = String.valueOf(year);

                    // The zero-padded yyyyMMdd text is parsed back into a calendar to produce the
                    // yyyy-MM-dd form.
                    Calendar cal2 = FlightUtils.toCalendar(FlightUtils.parseDateOrNull(years + month_format + day_format, "yyyyMMdd"));
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
                    String formatted2 = df2.format(cal2.getTime());
                    dateTimeline.setActiveDate(FlightUtils.toCalendar(FlightUtils.parseDateOrNull(years + month_format + day_format, "yyyyMMdd")));
                    dateTimeline.setVisibility(View.GONE);
                    sessionPrefs.putString("NxtDateBS", formatted2);
                    nextDateString = formatted2.replace("-", "");
                    new StringBuilder().append("").append(nextDateString);
                    // fetchBuses sends lastBookingRef as the request's DepDate, and the tap
                    // handler compares departures with it.
                    FlightUtils.lastBookingRef = nextDateString;
                    // Each pick moves the shared calendar forward again from where it stood; it is
                    // not set to the picked date.
                    calendar.add(Calendar.DATE, dayOffset + 1);
                    nextDateFormatted = dateFormat.format(calendar.getTime());
                    new StringBuilder().append("").append(nextDateFormatted);
                    busLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loaderImage.setVisibility(View.VISIBLE);
                    noFlyImage.setVisibility(View.GONE);
                    modifyButton.setVisibility(View.GONE);
                    flyText.setText("Fetching Your Buses");
                    // Empty fares and the 0.0 to 24.0 hours make the next parse recompute the
                    // bounds, and the empty range keys make the fare and time dialogs open at full
                    // range.
                    resultCount = 0;
                    stockCount = 0;
                    sessionPrefs.putString("TimeMin", "");
                    sessionPrefs.putString("TimeMax", "");
                    sessionPrefs.putString("PriceMax", "");
                    sessionPrefs.putString("PriceMin", "");
                    busDb.clearBusPoints();
                    busDb.clearBusPointReturns();
                    busDb.clearBusOperators();
                    selectedMinFare = "";
                    selectedMaxFare = "";
                    minFare = "";
                    maxFare = "";
                    dataStartHour = "0.0";
                    dataEndHour = "24.0";
                    fetchBuses();
                }

                @Override
                public void onDisabledDateSelected(int year, int month, int day, int dayOfWeek, boolean isDisabled) {
                    new StringBuilder().append("onDisabledDateSelected: ").append(day);
                }
            });
            terminalId = sharedPrefs.getString("Terminalid", null);
            userName = sharedPrefs.getString("Username", null);
            terminalPrefix = terminalId.substring(0, 12);
            // requestFeature has to come before any content is set, so it follows construction
            // directly.
            mainDialog = new Dialog(this);
            mainDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            confirmDialog = new Dialog(this);
            confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            filterLayout = (LinearLayout) findViewById(R.id.filter);

            dateFilter = new EmptyStateView(Bus_Availability.this);

            selectionList = new ArrayList<>();
            selectionList.clear();
            commissionCheck = (CheckBox) dateFilter.findViewById(R.id.chk_commission);
            busRecycler = (RecyclerView) findViewById(R.id.recycleViewContainerr);
            // Fixed size tells the list that adapter changes do not alter its own size.
            busRecycler.setHasFixedSize(true);
            busLayoutManager = new LinearLayoutManager(this);
            busRecycler.setLayoutManager(busLayoutManager);

            // Tap handling on the list. A single tap on a row, left of 90 % of the list width,
            // selects that row: its position becomes selectedIndex, and the search date and the
            // bus's departure date, both as dd/MM/yyyy, decide between the boarding warning and
            // SelectBusTask. Returning false lets the row still receive the event, so controls in
            // the right-hand tenth keep working.
            busRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                GestureDetector gestureDetector = new GestureDetector(Bus_Availability.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    touchedView = rv.findChildViewUnder(e.getX(), e.getY());

                    // Example: a list 1080 pixels wide gives 972, so taps with x of 972 or more
                    // are left to the row.
                    int value = (int) (rv.getWidth() * 0.9);
                    // The gesture detector reports true when a single tap ends, so scrolls and
                    // long presses do not select a row.
                    if (e.getX() < value && touchedView != null && gestureDetector.onTouchEvent(e)) {
                        selectedIndex = rv.getChildAdapterPosition(touchedView);
                        String formattedDate = FlightUtils.reformatDate(FlightUtils.lastBookingRef, "yyyyMMdd", "dd/MM/yyyy");
                        String depDate = FlightUtils.reformatDate(departureDates.get(selectedIndex), "yyyy-MM-dd HH:mm", "dd/MM/yyyy");
                        new StringBuilder().append("formattedDate-----").append(FlightUtils.lastBookingRef);
                        new StringBuilder().append("RQDepDate-----").append(departureDates.get(selectedIndex));
                        new StringBuilder().append("Availabilitystartdate-----").append(formattedDate);
                        new StringBuilder().append("ResponseDeparturedate-----").append(depDate);
                        String nextDay = nextDayFlags.get(selectedIndex);
                        // The warning appears only when both hold: FlightUtils.isDateAfter is true
                        // for the search date and the departure date, and the bus's NextDay is
                        // "Y".
                        if (FlightUtils.isDateAfter(formattedDate, depDate) && nextDay.equals("Y")) {
                            showBoardingWarning(formattedDate, depDate);

                        } else {
                            SelectBusTask selectBusTask = new SelectBusTask();
                            selectBusTask.execute();
                        }
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
            // Created before the first search, so the filter dialogs can clear it even before any
            // results.
            busList = new ArrayList<>();
            assetManager = getAssets();
            busDb.clearBusPoints();
            busDb.clearBusPointReturns();
            busDb.clearBusOperators();

            fareFilterLayout = (LinearLayout) findViewById(R.id.fil_fare);
            timeFilterLayout = (LinearLayout) findViewById(R.id.fil_time);
            busTypeFilterLayout = (LinearLayout) findViewById(R.id.fil_bustype);
            operatorFilterLayout = (LinearLayout) findViewById(R.id.fil_operator);
            boardDropFilterLayout = (LinearLayout) findViewById(R.id.fil_board_drop);

            filterBackButton = (ImageView) findViewById(R.id.frag_back);
            filterBackButton2 = (ImageView) findViewById(R.id.frag_back_);

            // Emptied so the fare and time dialogs start at the full range for this search.
            sessionPrefs.putString("TimeMin", "");
            sessionPrefs.putString("TimeMax", "");
            sessionPrefs.putString("PriceMax", "");
            sessionPrefs.putString("PriceMin", "");
            fareFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFareFilter();
                }
            });

            timeFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeFilter();
                }
            });

            busTypeFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBusTypeFilter();
                }
            });

            operatorFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperatorFilter();
                }
            });

            boardDropFilterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBoardDropFilter();
                }
            });
            filterBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            filterBackButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The header area opens the share options.
            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareOptions();
                    new StringBuilder().append("--").append(shareCount);
                }
            });

            // Last step, after every view and dialog the callbacks need exists.
            fetchBuses();
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("======").append(e);
        }
    }

    SimpleDateFormat dateFormat;
    /**
     * Built on the first search and reused; onDestroy shuts down its thread pool and closes its
     * response cache.
     */
    private OkHttpClient busHttpClient;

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

    /**
     * The dispatcher's thread pool is shut down before the activity goes; closing the cache can
     * throw IOException, which is printed.
     */
    @Override
    public void onDestroy() {
        if (busHttpClient != null) {
            busHttpClient.dispatcher().executorService().shutdown();
            try {
                busHttpClient.cache().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on FetchBusesTask's background thread over the raw response. For each result it takes
     * the fare total, the departure hour and the category values; minFare comes from the first
     * result and maxFare from the last, so the fare range is right only when the array is ordered
     * by fare. After the loop it drops duplicates from the category lists, builds the point filter
     * texts and calls filterBuses. A result that fails to parse is skipped from the point of
     * failure on.
     */
    public void parseBusList(JSONArray responseArray2) {

        // The running maximum starts below any hour and the minimum at 24, so the first result
        // sets both. Example: hours 21, 6 and 14 give dataEndHour "21.0" and dataStartHour "6.0".
        double time = -1.0;
        double time2 = 24.0;
        for (int i = 0; i < responseArray2.length(); i++) {
            BusInfo businfo = new BusInfo();
            JSONObject segments = new JSONObject();
            try {
                segments = responseArray2.getJSONObject(i);

                String[] depar1 = new String[0];

                // DepDate and ArrDate are expected as a date and a time separated by one space;
                // without the space, index 1 throws and the catch skips the rest of this result.
                depar1 = segments.getString("DepDate").split(" ");
                String depDate = depar1[0];
                String depTime = depar1[1];

                String[] arr1 = segments.getString("ArrDate").split(" ");
                String arrDate = arr1[0];
                String arrTime = arr1[1];
                // A fare total is the sum of FlightUtils.firstCsvPart of GrossFarewithSF, GST and
                // ServiceCharge; when those parts are 500, 25 and 10 the total is "535.0".
                if (i == 0) {
                    minFare = String.valueOf(Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GrossFarewithSF"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GST"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("ServiceCharge"))));
                    new StringBuilder().append("+++++").append(minFare);
                }
                if (i == responseArray2.length() - 1) {
                    maxFare = String.valueOf(Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GrossFarewithSF"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GST"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("ServiceCharge"))));
                    new StringBuilder().append("+++++").append(maxFare);
                }
                filterMinFare = minFare;
                filterMaxFare = maxFare;
                // For every result, the departure hour is the part of the time before the first
                // ':'. Example: "2024-05-10 21:30" gives 21. It is parsed as a double, so a
                // different layout throws and the entry is skipped.
                double depHour = Double.parseDouble(depTime.split(":")[0]);
                if (depHour > time) {

                    time = depHour;
                    dataEndHour = String.valueOf(time);
                }

                if (depHour < time2) {

                    time2 = depHour;
                    dataStartHour = String.valueOf(time2);
                }
                // Points are trimmed as collected, so names that differ only in outer spaces merge
                // in the set below.
                JSONArray boardings = new JSONArray();
                boardings = segments.getJSONArray("Boardings");
                for (int k = 0; k < boardings.length(); k++) {
                    JSONObject Boardings = new JSONObject();
                    Boardings = boardings.getJSONObject(k);
                    selectedBoardings.add(Boardings.getString("Point").trim());
                }
                JSONArray Droppings = new JSONArray();
                Droppings = segments.getJSONArray("Droppings");
                for (int l = 0; l < Droppings.length(); l++) {
                    JSONObject droppings = new JSONObject();
                    droppings = Droppings.getJSONObject(l);
                    selectedDroppings.add(droppings.getString("Point").trim());

                }
                // Values are appended to whatever the lists already hold; the sets below only drop
                // duplicates.
                selectedBusTypes.add(segments.getString("BusType"));
                selectedOperators.add(segments.getString("Travels"));
                selectedAcTypes.add(segments.getString("ACFlag"));
            } catch (JSONException | RuntimeException e) {
                new StringBuilder().append("++++++++++").append(e);
            }
        }

        // Each set pass drops duplicates; the order afterward follows the HashSet, not the
        // results.
        Set<String> hashSet = new HashSet<String>();
        hashSet.addAll(selectedBoardings);
        selectedBoardings.clear();
        selectedBoardings.addAll(hashSet);

        Set<String> hashSet2 = new HashSet<String>();
        hashSet2.addAll(selectedDroppings);
        selectedDroppings.clear();
        selectedDroppings.addAll(hashSet2);

        Set<String> hashSet3 = new HashSet<String>();
        hashSet3.addAll(selectedBusTypes);
        selectedBusTypes.clear();
        selectedBusTypes.addAll(hashSet3);

        Set<String> hashSet4 = new HashSet<String>();
        hashSet4.addAll(selectedAcTypes);
        selectedAcTypes.clear();
        selectedAcTypes.addAll(hashSet4);

        Set<String> hashSet5 = new HashSet<String>();
        hashSet5.addAll(selectedOperators);
        selectedOperators.clear();
        selectedOperators.addAll(hashSet5);
        checkAddressMatch();

        boardingFilterText = " " + selectedBoardings.toString().trim().replace("[", " ").replace("]", " ").trim();
        droppingFilterText = " " + selectedDroppings.toString().trim().replace("[", " ").replace("]", " ").trim();

        // Fare 0 to 100000000 and hour 0 to 24 admit any parsable fare and hour, and the category
        // texts hold the values collected above, so this pass is not narrowed by user choices.
        // callrecycler true builds the adapter; overrideData false leaves attaching it to
        // FetchBusesTask.onPostExecute on the main thread.
        filterBuses("0", "100000000", "0", "24", selectedAcTypes.toString().trim().replace("[", " ").replace("]", " ").trim(),
                selectedBusTypes.toString().trim().replace("[", " ").replace("]", " ").trim(), selectedOperators.toString().trim().replace("[", " ").replace("]", " ").trim(), boardingFilterText, droppingFilterText, false,true);


    }

    /**
     * Builds a chooser limited to apps that can send mail. Every app that answers a mailto SENDTO
     * query gets a copy of target bound to its package; the first copy becomes the chooser's main
     * intent and the rest are added as initial intents. When no app answers, a plain chooser over
     * target is returned.
     */
    public Intent createEmailChooser(Intent target, CharSequence title) {
        Stack<Intent> intents = new Stack<Intent>();
        Intent dummy = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(dummy, 0);

        for (ResolveInfo resolveInfo : activities) {
            Intent intent = new Intent(target);
            intent.setPackage(resolveInfo.activityInfo.packageName);
            intents.add(intent);
        }
        if (!intents.isEmpty()) {
            // remove(0) takes the first intent added, because Stack keeps insertion order as a
            // list.
            Intent chooser = Intent.createChooser(intents.remove(0), title);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            return chooser;
        } else {
            return Intent.createChooser(target, title);
        }
    }

    /**
     * Starts a search. The "Bus_Stock" preference is split on "|" into one stock per request, so
     * "S1|S2" gives two requests; the shared client is built on first use, then each stock gets
     * its own body from buildAvailabilityRequest and its own Call. All calls are created before
     * any is enqueued, and every SearchCallback gets the same AtomicInteger and the total count so
     * completions can be counted across threads. Exceptions are printed and end the search.
     */
    public void fetchBuses() {
        try {
            emptyArray = new JSONArray();
            calls.clear();

            List<String> stocks = new ArrayList<>();
            if (sessionPrefs.getString("Bus_Stock").contains("|")) {
                stocks = new ArrayList<>(Arrays.asList(sessionPrefs.getString("Bus_Stock").split("\\|")));
            } else {
                stocks.add(sessionPrefs.getString("Bus_Stock"));
            }
            // A value of only "|" splits into no stocks, so the count is 0; on the first search
            // creating the thread pool below then throws, and the catch ends the search without
            // requests.
            stockCount = stocks.size();
            pendingResponse = new JSONArray[stocks.size()];
            busRequestArray = new JSONObject[stocks.size()];
            // The client is built once and reused for later searches.
            if (busHttpClient == null) {
                // Cache config
                File cacheDir = new File(getCacheDir(), "my_api_cache");
                // 10 × 1024 × 1024 bytes, that is 10 MiB of response cache in the app's cache
                // directory.
                final int cacheSize = 10 * 1024 * 1024; // 10 MB
                okhttp3.Cache cache = new okhttp3.Cache(cacheDir, cacheSize);

                new OkHttpClient();
                OkHttpClient.Builder builder =
                        new OkHttpClient.Builder();

                builder.connectTimeout(120, TimeUnit.SECONDS);
                builder.readTimeout(120, TimeUnit.SECONDS);
                builder.writeTimeout(120, TimeUnit.SECONDS);

                // The pool size is the stock count of the first search; later searches reuse this
                // client and its pool whatever their count.
                builder.dispatcher(
                        new Dispatcher(Executors.newFixedThreadPool(stockCount))
                );

                busHttpClient = builder.cache(cache).build();
            }
            OkHttpClient client = busHttpClient;

            for (int i = 0; i < stocks.size(); i++) {

                String stock = stocks.get(i);
                // buildAvailabilityRequest writes bookingJson, and the lines below serialize it at
                // once, before the next stock overwrites it.
                buildAvailabilityRequest(sessionPrefs.getString("H_ORGIN"), sessionPrefs.getString("OriginId"), sessionPrefs.getString("H_DESTI"),
                        sessionPrefs.getString("DestinationId"), "0", FlightUtils.lastBookingRef, stock);
                String t = new TravelApiClient(this).invokeBusAvailabilityUrl;
                new StringBuilder().append("").append(t);
                // Define media type
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                // Convert JSONObject to string
                String jsonData = bookingJson.toString();

                // Create request body
                RequestBody body = RequestBody.create(JSON, jsonData);

                // Build the request
                Request requests = new Request.Builder()
                        .url(t) // Set URL
                        .post(body) // Set request body
                        .build(); // Build request
                // Calls are only created here; enqueueing waits until every request exists, so
                // totalCalls is final before the first callback can run.
                okhttp3.Call call = client.newCall(requests);
                calls.add(call);
                new StringBuilder().append("---").append(bookingJson);
            }
            int totalCalls = calls.size();
            AtomicInteger responseCount = new AtomicInteger(0);

            for (okhttp3.Call callB : calls) {
                callB.enqueue(new SearchCallback(this, responseCount, totalCalls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scratch lists for the points of the bus filterBuses is checking; cleared for each bus.
     */
    ArrayList<String> busBoardings = new ArrayList<String>();
    ArrayList<String> busDroppings = new ArrayList<String>();
    /**
     * Operator names collected by showOperatorFilter and emptied by each operator box change.
     */
    ArrayList<String> operatorNames = new ArrayList<String>();

    /**
     * Cuts each list back to the given size by removing from the end. Example: with 3 buses in
     * busList and a failure after five lists got their fourth entry, those five drop back to 3 and
     * the others already are 3.
     */
    private void trimLists(int size, List<String>... lists) {
        for (List<String> list : lists) {
            while (list.size() > size) {
                list.remove(list.size() - 1);
            }
        }
    }

    /**
     * Rebuilds busList and every parallel list from busResults under the given filters. A bus is
     * kept when its fare total lies within fareMin and fareMax and its departure hour within
     * timeMin and timeMax, both inclusive, its bus type and AC flag are contained in busType and
     * acFlag, at least one of its boarding or dropping points matches, and operator contains its
     * Travels value. With callrecycler it also builds the adapter, attaches it when overrideData
     * is set and updates the count labels.
     */
    public void filterBuses(String fareMin, String fareMax, String timeMin, String timeMax, String acFlag, String busType, String operator, String boardings, String droppings, boolean overrideData,boolean callrecycler) {
        String date;
        String time;
        new StringBuilder().append("----").append(boardings);
        new StringBuilder().append("----").append(droppings);
        // Every list is replaced by a new one, so entries from an earlier run never mix with this
        // one.
        busList = new ArrayList<>();
        acFlags = new ArrayList<String>();
        arrivalDates = new ArrayList<String>();
        busIds = new ArrayList<String>();
        busImages = new ArrayList<String>();
        amenities = new ArrayList<String>();
        busNames = new ArrayList<String>();
        busTypes = new ArrayList<String>();
        classCodes = new ArrayList<String>();
        journeyTimes = new ArrayList<String>();
        departureDates = new ArrayList<String>();
        descriptions = new ArrayList<String>();
        destinations = new ArrayList<String>();
        destinationIds = new ArrayList<String>();
        fares = new ArrayList<String>();
        origins = new ArrayList<String>();
        originIds = new ArrayList<String>();
        ratings = new ArrayList<String>();
        refTokens = new ArrayList<String>();
        seatCounts = new ArrayList<String>();
        segRefs = new ArrayList<String>();
        travels = new ArrayList<String>();
        boardingsJson = new ArrayList<String>();
        droppingsJson = new ArrayList<String>();
        cancellationPolicies = new ArrayList<String>();
        commissions = new ArrayList<String>();
        serviceCharges = new ArrayList<String>();
        nextDayFlags = new ArrayList<String>();
        stocks = new ArrayList<String>();

        try {
            JSONArray trips = new JSONArray();
            JSONObject segments = new JSONObject();

            trips = busResults;
            segments = new JSONObject();
            new StringBuilder().append("+++++").append(trips.length());
            for (int i = 0; i < trips.length(); i++) {

                segments = trips.getJSONObject(i);
                JSONArray boardingsArray = new JSONArray();
                JSONObject boardingsObject = new JSONObject();

                boardingsArray = segments.getJSONArray("Boardings");
                busBoardings.clear();
                for (int k = 0; k < boardingsArray.length(); k++) {
                    boardingsObject = boardingsArray.getJSONObject(k);

                    busBoardings.add(boardingsObject.getString("Point").trim());

                }
                JSONArray arrayDroppings = new JSONArray();
                JSONObject arayDroppings2 = new JSONObject();
                arrayDroppings = segments.getJSONArray("Droppings");
                busDroppings.clear();
                for (int l = 0; l < arrayDroppings.length(); l++) {
                    arayDroppings2 = arrayDroppings.getJSONObject(l);
                    busDroppings.add(arayDroppings2.getString("Point"));
                }

                BusInfo businfo = new BusInfo();
                String[] depar1 = new String[0];
                String[] depar2 = new String[0];
                // Example: a DepDate of the form "<date> 21:30" gives time "21".
                depar1 = segments.getString("DepDate").split(" ");
                date = depar1[0];
                depar2 = depar1[1].split(":");
                time = depar2[0];
                // Example: a bus with points P1 and P2 gives " P1, P2", split into " P1" and "
                // P2"; the filter " P1, P3" gives " P1" and " P3". The trimmed filter entry "P1"
                // contains the trimmed bus point "P1", so pointMatch gains " true".
                String bdg = busBoardings.toString().trim().replace("[", " ").replace("]", " ").trim();
                bdg = " " + bdg;
                String[] filter_bdg_split = boardings.split(",");
                String[] bdg_split = bdg.split(",");
                String pointMatch = " ";
                for (int j = 0; j < filter_bdg_split.length; j++) {
                    for (int k = 0; k < bdg_split.length; k++) {
                        // The test is containment, not equality, so a bus point that is part of a
                        // longer filter entry also matches. Empty bus points are skipped because
                        // every string contains the empty string.
                        if (filter_bdg_split[j].trim().contains(bdg_split[k].trim()) && !bdg_split[k].trim().isEmpty()) {
                            pointMatch = pointMatch + " true";
                        }
                    }
                }


                // Dropping points are not trimmed as collected, but the comparison below trims
                // both sides.
                String drp = busDroppings.toString().trim().replace("[", " ").replace("]", " ").trim();

                drp = " " + drp;

                String[] filter_drp_split = droppings.split(",");
                String[] drp_split = drp.split(",");

                String pointMatchdrp = " ";

                for (int j = 0; j < filter_drp_split.length; j++) {
                    for (int k = 0; k < drp_split.length; k++) {
                        if (filter_drp_split[j].trim().contains(drp_split[k].trim()) && !drp_split[k].trim().isEmpty()) {
                            pointMatchdrp = pointMatchdrp + " true";
                        }
                    }
                }

                // Any exception in this block, such as a missing key or an unparsable number, is
                // caught below. That bus is then left out, and the parallel lists are cut back to
                // the length of busList.
                try {
                    // results unused; only a failing lookup or parse matters here
                    acFlag.contains(segments.getString("ACFlag").toString().trim());
                    boardings.contains(busBoardings.toString().trim().replace("[", " ").replace("]", " ").trim());
                    Double.parseDouble(time);
                    Double.parseDouble(timeMin);
                    Double.parseDouble(time);
                    Double.parseDouble(timeMax);
                    operator.contains(segments.getString("Travels").toString().trim());

                    double totalFare = Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GrossFarewithSF"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GST"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("ServiceCharge")));
                    // buses outside the filters are left out of the list
                    if (!(totalFare >= Double.parseDouble(fareMin)) || !(totalFare <= Double.parseDouble(fareMax)) || !(Double.parseDouble(time) >= Double.parseDouble(timeMin))) {
                        continue;
                    }
                    if (!(Double.parseDouble(time) <= Double.parseDouble(timeMax))) {
                        continue;
                    }
                    // && binds tighter than ||, so a bus is dropped when its type or its AC flag
                    // is not contained, or when neither a boarding nor a dropping point matched.
                    if (!busType.contains(segments.getString("BusType").toString().trim()) || !acFlag.contains(segments.getString("ACFlag").toString().trim()) || !pointMatch.contains(" true") && !pointMatchdrp.contains(" true")) {
                        continue;
                    }
                    if (!operator.contains(segments.getString("Travels").toString().trim())) {
                        continue;
                    }
                    businfo.setTravels(segments.getString("BusName"));
                    businfo.setBusType(segments.getString("BusType"));
                    businfo.setTravelTime(segments.getString("JourneyTime"));

                    businfo.setFares(String.valueOf((Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GrossFarewithSF"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GST"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("ServiceCharge"))))));
                    businfo.setSeats(segments.getString("Seats"));
                    businfo.setCommission(segments.getString("Commission"));
                    businfo.setDepDate(segments.getString("DepDate"));
                    businfo.setArrDate(segments.getString("ArrDate"));
                    businfo.setRefNumber(segments.getString("RefToken"));
                    businfo.setExtraFare(segments.getString("ServiceCharge"));
                    businfo.setNextDay(segments.getString("NextDay"));

                    // The fare-type label depends on the Stock value and, for one stock, also on
                    // the BusID; any other combination gets an empty label.
                    businfo.setFareType(segments.getString("Stock").equals("ABHIBUS")?"Excluding GST":segments.getString("Stock").equals("REDBUS")&& segments.getString("BusID").equals("30426")?"Exclusive Tax & Convenience Fee":"");

                    acFlags.add(segments.getString("ACFlag"));
                    arrivalDates.add(segments.getString("ArrDate"));
                    busIds.add(segments.getString("BusID"));
                    // BusImage and Rating use optString, so a missing value there does not drop
                    // the bus; every other field uses getString and throws when missing.
                    busImages.add(segments.optString("BusImage"));
                    amenities.add(segments.getString("Amenities"));
                    busNames.add(segments.getString("BusName"));
                    busTypes.add(segments.getString("BusType"));
                    classCodes.add(segments.getString("ClassCode"));
                    journeyTimes.add(segments.getString("JourneyTime"));
                    departureDates.add(segments.getString("DepDate"));
                    descriptions.add(segments.getString("Description"));
                    destinations.add(segments.getString("Destination"));
                    destinationIds.add(segments.getString("DestinationID"));
                    fares.add(String.valueOf((Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GrossFarewithSF"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("GST"))) + Double.parseDouble(FlightUtils.firstCsvPart(segments.getString("ServiceCharge"))))));
                    commissions.add(segments.getString("Commission"));
                    serviceCharges.add(segments.getString("ServiceCharge"));
                    origins.add(segments.getString("Origin"));
                    originIds.add(segments.getString("OriginID"));
                    ratings.add(segments.optString("Rating"));
                    refTokens.add(segments.getString("RefToken"));
                    seatCounts.add(segments.getString("Seats"));
                    segRefs.add(segments.getString("SegRef"));
                    travels.add(segments.getString("Travels"));
                    nextDayFlags.add(segments.getString("NextDay"));
                    stocks.add(segments.getString("Stock"));
                    // Arrays are stored as JSON text and parsed again by BookBusTask.
                    boardingsJson.add(String.valueOf(segments.getJSONArray("Boardings")));
                    droppingsJson.add(String.valueOf(segments.getJSONArray("Droppings")));
                    cancellationPolicies.add(String.valueOf(segments.getJSONArray("CancellationPolicy")));
                    depar1 = new String[0];

                    // depar1[1] is the time part, for example "21:30", shown as the departure
                    // time.
                    depar1 = segments.getString("DepDate").split(" ");
                    String dept_date = depar1[0];

                    businfo.setDepTime(depar1[1]);

                    String arrival_date;
                    String[] arri1 = new String[0];
                    arri1 = segments.getString("ArrDate").split(" ");
                    arrival_date = arri1[0];


                    businfo.setArrTime(arri1[1]);

                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("%%%%%%%%%").append(e);
                    // Lists filled before the failure hold one entry more than busList; trimming
                    // restores the alignment before the next bus.
                    trimLists(busList.size(), acFlags, arrivalDates, busIds, busImages, amenities, busNames, busTypes, classCodes,
                            journeyTimes, departureDates, descriptions, destinations, destinationIds, fares, commissions, serviceCharges,
                            origins, originIds, ratings, refTokens, seatCounts, segRefs, travels, nextDayFlags, stocks,
                            boardingsJson, droppingsJson, cancellationPolicies);
                    continue;
                }

                // This runs only for buses that passed every filter and parsed fully, so busList
                // and the index-aligned lists stay in step.
                busList.add(businfo);
            }

            // FilterBusesTask passes false here and builds its adapter in onPostExecute;
            // parseBusList passes true and leaves attaching to FetchBusesTask.
            if (callrecycler) {
                ArrayList<String> busDataNET = new ArrayList<>();
                JSONArray busDataArrNet = new JSONArray();
                busAdapter = new BusListAdapter(busList, Bus_Availability.this, assetManager, commissionCheck, "Y", mainDialog, busDataNET, busDataArrNet);
                if(overrideData){
                    busRecycler.setAdapter(busAdapter);
                }

                // The labels are set on the main thread because the true case comes from
                // parseBusList on FetchBusesTask's background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countLabel.setText(busAdapter.getItemCount() + " Buses");
                        countLabelCopy.setText(busAdapter.getItemCount() + " Buses");
                    }
                });
            }
        } catch (Exception e) {
            new StringBuilder().append("+++++").append(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a message in a dialog built in code: a title row with a fixed red title on the left
     * and an empty 80 by 80 space on the right, the message centered below, and an OK button. It
     * cannot be cancelled, so OK is the only way to close it.
     */
    public void showErrorDialog(String message) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);
        TextView popupTitle = new TextView(this);
        RelativeLayout.LayoutParams popupTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        popupTitle.setLayoutParams(popupTitleParams);
        popupTitle.setGravity(Gravity.CENTER_VERTICAL);
        popupTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        popupTitle.setText("Roamly");
        popupTitle.setTextColor(getResources().getColor(R.color.red));
        popupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        popupTitle.setPadding(40, 5, 10, 5);
        popupTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView popupClose = new TextView(this);
        RelativeLayout.LayoutParams popupCloseParams = new RelativeLayout.LayoutParams(80, 80);
        popupCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        popupClose.setLayoutParams(popupCloseParams);
        titleLayout.addView(popupTitle);
        titleLayout.addView(popupClose);
        layout.addView(titleLayout);
        final TextView bodyMessage = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyMessage.setLayoutParams(params);
        bodyMessage.setPadding(40, 10, 40, 10);
        bodyMessage.setGravity(Gravity.CENTER);
        bodyMessage.setText(message);
        layout.addView(bodyMessage);
        alert.setView(layout);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * Parses the response on a background thread and shows the result. onPreExecute shows a
     * loading dialog, doInBackground runs parseBusList, which through filterBuses leaves a new
     * adapter in busAdapter, and onPostExecute attaches that adapter, writes the date labels and
     * reveals the date strip.
     */
    private class FetchBusesTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(Bus_Availability.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strings) {
            parseBusList(responseArray);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            progressDialog.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // busAdapter holds the adapter filterBuses built during parsing; if that step
                    // failed it still holds the previous one.
                    busRecycler.setAdapter(busAdapter);
                    String nxt = sessionPrefs.getString("NxtDateBS");
                    new StringBuilder().append("+++++++").append(nxt);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");

                    Date date2 = null;
                    try {
                        // "NxtDateBS" is reformatted from yyyy-MM-dd to day, abbreviated month and
                        // year; a value that does not parse leaves both labels unchanged.
                        date2 = df2.parse(nxt);
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat df3 = new SimpleDateFormat("dd-MMM-yyyy");
                        String formatted2 = df3.format(date2);
                        dateLabel.setText(formatted2);

                        dateLabelCopy.setText(formatted2);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Only here does the date strip become visible, so a new date cannot be picked
                    // while a search is still being parsed.
                    dateTimeline.setVisibility(View.VISIBLE);
                }
            });

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog from LoadingDialog replaces the one made by the field initializer and
            // cannot be cancelled by the user.
            progressDialog = LoadingDialog.create(Bus_Availability.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Builds the boarding and dropping check boxes for the board/drop dialog. doInBackground
     * splits every Point of every bus on commas, strips leading spaces, drops duplicates while
     * keeping first-seen order, sorts case-insensitively and puts "ALL" first. It then creates one
     * box per option, stores missing options with status "0" and applies the stored statuses by
     * position; onPostExecute shows the dialog.
     */
    public class LoadFilterOptionsTask extends AsyncTask<String, Integer, String> {
        /**
         * The instance made here is only what gets cancelled when onPreExecute found no network
         * and created no loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(Bus_Availability.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                for (int i = 0; i < busResultsCopy.length(); i++) {

                    currentBus = busResultsCopy.getJSONObject(i);
                    JSONArray boardingsArray = new JSONArray();
                    boardingsArray = currentBus.getJSONArray("Boardings");
                    for (int j = 0; j < boardingsArray.length(); j++) {
                        JSONObject boardingsObject = new JSONObject();
                        boardingsObject = boardingsArray.getJSONObject(j);

                        // A point text such as "P1, P2" yields two options, "P1" and "P2".
                        String[] boardingPointsArray = boardingsObject.getString("Point").trim().split(",");
                        for (int k = 0; k < boardingPointsArray.length; k++) {
                            boardingPointsArray[k] = boardingPointsArray[k].replaceAll("^\\s+", "");
                            boardingPoints.add(boardingPointsArray[k]);
                        }
                    }
                    JSONArray droppingsArray = new JSONArray();
                    droppingsArray = currentBus.getJSONArray("Droppings");
                    for (int k = 0; k < droppingsArray.length(); k++) {
                        JSONObject droppingsObject = new JSONObject();
                        droppingsObject = droppingsArray.getJSONObject(k);

                        String[] droppingPointsArray = droppingsObject.getString("Point").trim().split(",");
                        for (int l = 0; l < droppingPointsArray.length; l++) {
                            droppingPointsArray[l] = droppingPointsArray[l].replaceAll("^\\s+", "");
                            droppingPoints.add(droppingPointsArray[l]);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while collecting keeps the options gathered so far and goes on to
                // box creation.
                e.toString();
            }
            try {

                Set<String> hashSet = new LinkedHashSet<String>(boardingPoints);
                boardingPoints.clear();
                boardingPoints.addAll(hashSet);
                Collections.sort(boardingPoints, String.CASE_INSENSITIVE_ORDER);
                // "ALL" is inserted after sorting, so it is always the box at index 0.
                boardingPoints.add(0, "ALL");
                // Joining and splitting again leaves a leading space on every option after the
                // first: ["ALL", "P1", "P2"] becomes "ALL", " P1" and " P2". That is why only the
                // first box's text can equal "ALL", and why the table lookups trim the text.
                String boardingPointsCopied = boardingPoints.toString().replace("[", "").replace("]", "").trim();
                String[] boardingPointsArray = boardingPointsCopied.split(",");

                Set<String> hashSet2 = new LinkedHashSet<String>(droppingPoints);
                droppingPoints.clear();
                droppingPoints.addAll(hashSet2);
                Collections.sort(droppingPoints, String.CASE_INSENSITIVE_ORDER);
                droppingPoints.add(0, "ALL");
                String droppingPointsCopied = droppingPoints.toString().replace("[", "").replace("]", "").trim();
                String[] droppingPointsArray = droppingPointsCopied.split(",");

                for (int m = 0; m < boardingPointsArray.length; m++) {
                    boardingCheckBoxes[m] = new CheckBox(Bus_Availability.this);
                    boardingCheckBoxes[m].setText(boardingPointsArray[m]);
                    boardingCheckBoxes[m].setId(m + 100);
                    // Boxes start unchecked; the stored statuses applied below can check them.
                    boardingCheckBoxes[m].setChecked(false);

                    boardingCheckBoxes[m].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    boardFilterLayout.addView(boardingCheckBoxes[m]);

                    final int index = m;
                    // Options not yet in the table are stored with status "0", so the statuses
                    // loaded below cover every box.
                    Cursor boardingRow = busDb.getBusPointByPoint(boardingCheckBoxes[m].getText().toString().trim());
                    boolean boardingMissing = boardingRow.getCount() == 0;
                    boardingRow.close();
                    if (boardingMissing) {

                        busDb.insertBusPoint(boardingPointsArray[m].trim(), "0");

                    }

                    // A change updates the stored status. Checking adds the text to
                    // selectedBoardings, and checking "ALL" checks every box, whose own listeners
                    // then add their texts and store "1". Unchecking "ALL" unchecks every box the
                    // same way.
                    boardingCheckBoxes[m].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            // The option list is emptied on every change; the next opening
                            // rebuilds it.
                            boardingPoints.clear();

                            if (b) {
                                selectedBoardings.add(boardingCheckBoxes[index].getText().toString());
                                if (boardingCheckBoxes[index].getText().equals("ALL")) {

                                    for (int i = 0; i < boardingPointsArray.length; i++) {

                                        boardingCheckBoxes[i].setChecked(true);
                                    }
                                }
                                busDb.updateBusPointStatus(boardingCheckBoxes[index].getText().toString().trim(), "1");

                            } else {
                                busDb.updateBusPointStatus(boardingCheckBoxes[index].getText().toString().trim(), "0");
                                if (boardingCheckBoxes[index].getText().equals("ALL")) {

                                    for (int i = 0; i < boardingPointsArray.length; i++) {

                                        boardingCheckBoxes[i].setChecked(false);
                                    }
                                }
                                // Removal is skipped with a toast when selectedBoardings is
                                // already empty.
                                if (selectedBoardings.size() <= 0) {
                                    Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();

                                } else {
                                    selectedBoardings.remove(boardingCheckBoxes[index].getText().toString());
                                }
                            }
                        }
                    });


                }

                // The dropping boxes mirror the boarding boxes, using the return-point table.
                for (int m = 0; m < droppingPointsArray.length; m++) {
                    droppingCheckBoxes[m] = new CheckBox(Bus_Availability.this);
                    droppingCheckBoxes[m].setText(droppingPointsArray[m]);
                    droppingCheckBoxes[m].setId(m + 100);
                    droppingCheckBoxes[m].setChecked(false);

                    droppingCheckBoxes[m].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    dropFilterLayout.addView(droppingCheckBoxes[m]);

                    final int index = m;
                    Cursor droppingRow = busDb.getBusPointReturnByPoint(droppingCheckBoxes[m].getText().toString().trim());
                    boolean droppingMissing = droppingRow.getCount() == 0;
                    droppingRow.close();
                    if (droppingMissing) {

                        busDb.insertBusPointReturn(droppingPointsArray[m].trim(), "0");

                    }

                    droppingCheckBoxes[m].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            droppingPoints.clear();

                            if (b) {
                                selectedDroppings.add(droppingCheckBoxes[index].getText().toString());
                                if (droppingCheckBoxes[index].getText().equals("ALL")) {

                                    for (int i = 0; i < droppingPointsArray.length; i++) {

                                        droppingCheckBoxes[i].setChecked(true);
                                    }
                                }
                                busDb.updateBusPointReturnStatus(droppingCheckBoxes[index].getText().toString().trim(), "1");

                            } else {
                                busDb.updateBusPointReturnStatus(droppingCheckBoxes[index].getText().toString().trim(), "0");
                                if (droppingCheckBoxes[index].getText().equals("ALL")) {

                                    for (int i = 0; i < droppingPointsArray.length; i++) {

                                        droppingCheckBoxes[i].setChecked(false);
                                    }
                                }
                                if (selectedDroppings.size() <= 0) {
                                    Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();

                                } else {
                                    selectedDroppings.remove(droppingCheckBoxes[index].getText().toString());
                                }
                            }
                        }
                    });
                }
                // Stored boarding statuses are applied by position: row j sets box j, checked for
                // "1" and unchecked otherwise, so table order must match option order. Each change
                // fires the box's listener.
                Cursor country = busDb.getBusPointStatuses();
                String[] countries = new String[country.getCount()];
                String[] sttus = new String[country.getCount()];
                int i = 0;
                while (country.moveToNext()) {
                    String operatorName = country.getString(country.getColumnIndex("Satus"));
                    sttus[i] = operatorName;
                    i++;
                }
                if (country.getCount() != 0) {
                    for (int j = 0; j < country.getCount(); j++) {
                        String operatorName = countries[j];

                        if (sttus[j].equals("1")) {
                            boardingCheckBoxes[j].setChecked(true);
                        } else {
                            boardingCheckBoxes[j].setChecked(false);

                        }
                    }

                }
                country.close();


                // The same restore for the dropping boxes, from the return-point table.
                Cursor cn = busDb.getBusPointReturnStatuses();
                String[] countries2 = new String[cn.getCount()];
                String[] status2 = new String[cn.getCount()];
                int p = 0;
                try {
                    while (cn.moveToNext()) {

                        String stauS1 = cn.getString(cn.getColumnIndex("Satus"));
                        status2[p] = stauS1;

                        p++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    if (cn.getCount() != 0) {
                        for (int q = 0; q < cn.getCount(); q++) {

                            if (status2[q].equals("1")) {

                                droppingCheckBoxes[q].setChecked(true);

                            } else {
                                droppingCheckBoxes[q].setChecked(false);

                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("--Exception-222-").append(e);
                }
                cn.close();

            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("======").append(e);
            }
            return null;
        }

        /**
         * Showing mainDialog here is what makes the board/drop dialog appear.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();
            mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mainDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline only a toast is shown; the task still runs and the dialog still opens.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(Bus_Availability.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Returns true when any network the system reports is connected or connecting, and false when
     * there is no connectivity service or no such network.
     */
    protected Boolean isNetworkAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED || networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Requests the seat layout for the selected bus. doInBackground stores the bus at
     * selectedIndex under the "RQ" keys, rebuilds its point arrays and calls buildBookingRequest,
     * which leaves the response in bookingJson, then reads ResultCode and Error. onPostExecute
     * opens BusSeatBooking when ResultCode is "1"; a missing code ends in the error dialog.
     */
    public class BookBusTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(Bus_Availability.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // Reset first so a failed run cannot reuse the code of an earlier booking.
                resultCode = null;
                sessionPrefs.putString("RQACFlag", acFlags.get(selectedIndex));
                sessionPrefs.putString("RQArrDate", arrivalDates.get(selectedIndex));
                sessionPrefs.putString("RQBusID", busIds.get(selectedIndex));
                sessionPrefs.putString("RQBusImages", busImages.get(selectedIndex));
                sessionPrefs.putString("RQAmenities", amenities.get(selectedIndex));
                sessionPrefs.putString("RQBusName", busNames.get(selectedIndex));
                sessionPrefs.putString("RQBusType", busTypes.get(selectedIndex));
                sessionPrefs.putString("RQClassCode", classCodes.get(selectedIndex));
                sessionPrefs.putString("RQJourneyTime", journeyTimes.get(selectedIndex));
                sessionPrefs.putString("RQDepDate", departureDates.get(selectedIndex));
                sessionPrefs.putString("RQDescription", descriptions.get(selectedIndex));
                sessionPrefs.putString("RQDestination", destinations.get(selectedIndex));
                sessionPrefs.putString("RQFare", fares.get(selectedIndex));
                sessionPrefs.putString("RQOrigin", origins.get(selectedIndex));
                sessionPrefs.putString("RQOriginID", originIds.get(selectedIndex));
                sessionPrefs.putString("RQRefToken", refTokens.get(selectedIndex));
                sessionPrefs.putString("RQSeats", seatCounts.get(selectedIndex));
                sessionPrefs.putString("RQSegRef", segRefs.get(selectedIndex));
                sessionPrefs.putString("RQTravels", travels.get(selectedIndex));
                sessionPrefs.putString("RQBoardings", boardingsJson.get(selectedIndex));
                sessionPrefs.putString("RQDroppings", droppingsJson.get(selectedIndex));
                sessionPrefs.putString("RQCancellationPolicy", cancellationPolicies.get(selectedIndex));
                sessionPrefs.putString("RQDestinationID", destinationIds.get(selectedIndex));
                sessionPrefs.putString("RQRating", ratings.get(selectedIndex));
                JSONArray Boardings = new JSONArray(sessionPrefs.getString("RQBoardings"));
                JSONArray Droppings = new JSONArray(sessionPrefs.getString("RQDroppings"));
                // The cancellation-policy and commission arguments are passed as empty strings,
                // not the stored values.
                buildBookingRequest(sessionPrefs.getString("RQACFlag"), sessionPrefs.getString("RQAmenities"),
                        Boardings, sessionPrefs.getString("RQArrDate"), sessionPrefs.getString("RQBusID"),
                        sessionPrefs.getString("RQBusName"), "", sessionPrefs.getString("RQBusType"), "",
                        sessionPrefs.getString("RQDepDate"), sessionPrefs.getString("RQDestination"), sessionPrefs.getString("RQDestinationID"),
                        Droppings, sessionPrefs.getString("RQFare"), sessionPrefs.getString("RQOrigin"), sessionPrefs.getString("RQOriginID"),
                        sessionPrefs.getString("RQRefToken"), sessionPrefs.getString("RQSeats"), sessionPrefs.getString("RQSegRef"),
                        sessionPrefs.getString("RQTravels"));
                if (bookingJson.equals("") || bookingJson.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // Offline, bookingJson is still the request, which has no "ResultCode";
                    // getString throws, resultCode stays null and onPostExecute shows the error
                    // dialog.
                    resultCode = bookingJson.getString("ResultCode");
                    errorText = bookingJson.getString("Error");
                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("1")) {
                    // store the response in shared preferences
                    sessionPrefs.putString("_BAvail", String.valueOf(bookingJson));
                    Intent bookings = new Intent(Bus_Availability.this, BusSeatBooking.class);
                    startActivity(bookings);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
                // These three keys are emptied after every attempt that got a code, whether or not
                // the booking screen opened.
                sessionPrefs.putString("ToDate", "");
                sessionPrefs.putString("FromDateChk", "");
                sessionPrefs.putString("ToDateChk", "");
            } catch (NullPointerException e) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(Bus_Availability.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }


    /**
     * Stores the tapped bus in preferences for the booking steps. doInBackground copies each
     * parallel list's entry at selectedIndex, plus commission, service charge and stock, the last
     * under "StockTYP", which buildBookingRequest reads. onPostExecute then shows the booking
     * confirm.
     */
    public class SelectBusTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(Bus_Availability.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                sessionPrefs.putString("RQACFlag", acFlags.get(selectedIndex));
                sessionPrefs.putString("RQArrDate", arrivalDates.get(selectedIndex));
                sessionPrefs.putString("RQBusID", busIds.get(selectedIndex));
                sessionPrefs.putString("RQBusImages", busImages.get(selectedIndex));
                sessionPrefs.putString("RQAmenities", amenities.get(selectedIndex));
                sessionPrefs.putString("RQBusName", busNames.get(selectedIndex));
                sessionPrefs.putString("RQBusType", busTypes.get(selectedIndex));
                sessionPrefs.putString("RQClassCode", classCodes.get(selectedIndex));
                sessionPrefs.putString("RQJourneyTime", journeyTimes.get(selectedIndex));
                sessionPrefs.putString("RQDepDate", departureDates.get(selectedIndex));
                sessionPrefs.putString("RQDescription", descriptions.get(selectedIndex));
                sessionPrefs.putString("RQDestination", destinations.get(selectedIndex));
                sessionPrefs.putString("RQFare", fares.get(selectedIndex));
                sessionPrefs.putString("RQOrigin", origins.get(selectedIndex));
                sessionPrefs.putString("RQOriginID", originIds.get(selectedIndex));
                sessionPrefs.putString("RQRefToken", refTokens.get(selectedIndex));
                sessionPrefs.putString("RQSeats", seatCounts.get(selectedIndex));
                sessionPrefs.putString("RQSegRef", segRefs.get(selectedIndex));
                sessionPrefs.putString("RQTravels", travels.get(selectedIndex));
                sessionPrefs.putString("RQBoardings", boardingsJson.get(selectedIndex));
                sessionPrefs.putString("RQDroppings", droppingsJson.get(selectedIndex));
                sessionPrefs.putString("RQCancellationPolicy", cancellationPolicies.get(selectedIndex));
                sessionPrefs.putString("RQDestinationID", destinationIds.get(selectedIndex));
                sessionPrefs.putString("RQRating", ratings.get(selectedIndex));
                sessionPrefs.putString("RQCommission", commissions.get(selectedIndex));
                sessionPrefs.putString("RQServiceCharge", serviceCharges.get(selectedIndex));
                sessionPrefs.putString("StockTYP", stocks.get(selectedIndex));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                showBookingConfirm();
            } catch (NullPointerException e) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(Bus_Availability.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    ArrayList<String> pendingTravels;

    // Mails the selected buses
    public class SendMailTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(Bus_Availability.this, R.style.Theme_MyDialog);


        /**
         * Builds the mail body from the stored agent data, the two addresses and flightsArray,
         * calls availMail and keeps the ResultCode; onPostExecute closes the mail popup and
         * reports the outcome.
         */
        @Override
        protected String doInBackground(String... aStrings) {
            try {
                sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String trmnlName = sharedPrefs.getString("Terminalid", null); //null if not stored
                String userName = sharedPrefs.getString("Username", null);
                // The first 12 characters of the terminal id are sent as agentID; a null id throws
                // NullPointerException, which the catch below handles.
                String trmnlFix = trmnlName.substring(0, 12);
                String branchId = sharedPrefs.getString("BranchID", null);
                String emailId = sessionPrefs.getString("EmailID");
                String phoneNo = sessionPrefs.getString("PhoneNo");
                new StringBuilder().append("").append(trmnlName);
                new StringBuilder().append("").append(userName);
                new StringBuilder().append("").append(trmnlFix);
                mailResponse = new JSONObject();
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                String ipvAddress = TravelApiClient.getLocalIpv4Address();
                JSONObject mailObject = new JSONObject();
                mailObject.put("agentID", trmnlFix);
                mailObject.put("agentName", trmnlName);
                mailObject.put("agentBranch", branchId);
                mailObject.put("agentPh", phoneNo);
                mailObject.put("agentmailid", emailId);
                mailObject.put("terminalId", trmnlName);
                mailObject.put("userName", userName);
                mailObject.put("ipAddress", ipvAddress);
                mailObject.put("terminalType", "M");
                mailObject.put("tomailId", toEmail);
                mailObject.put("subject", "");
                mailObject.put("frommailid", fromEmail);
                mailObject.put("Flights", flightsArray);
                mailObject.put("Origin", sessionPrefs.getString("Worgin"));
                mailObject.put("Destination", sessionPrefs.getString("Wdes"));
                // Reset before the call so onPostExecute sees null when the call or the parsing
                // fails.
                mailResultCode = null;
                mailResponse = travelApiClient.availMail(mailObject);
                mailResultCode = mailResponse.getString("ResultCode");
            } catch (JSONException ex) {
                ex.printStackTrace();
                new StringBuilder().append("*******").append(ex);
            } catch (NullPointerException nex) {
                new StringBuilder().append("-----No Response From Server--------").append(nex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                mainDialog.dismiss();
                // A null code throws NullPointerException, which leads to the error dialog; any
                // code other than "1" reports that the mail was not sent.
                if (mailResultCode.equals("1")) {
                    showToast("Mail sent successfully");
                } else {
                    showToast("Mail not sent");
                }
            } catch (NullPointerException e) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(Bus_Availability.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }


    /**
     * Runs filterBuses on a background thread with the ten values every filter dialog passes. It
     * tells filterBuses not to build an adapter, then builds one over the new busList in
     * onPostExecute, attaches it when the tenth value is true, and updates the bus count.
     */
    public class FilterBusesTask extends AsyncTask<Object, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(Bus_Availability.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(Object... params) {
            try {
                // These locals shadow the minFare and maxFare fields; they hold the values passed
                // in, and the fields are left alone.
                String minFare = (String) params[0];
                String maxFare = (String) params[1];
                String minTime = (String) params[2];
                String maxTime = (String) params[3];
                String acType = (String) params[4];
                String busType = (String) params[5];
                String operator = (String) params[6];
                String boardingPoint = (String) params[7];
                String droppingPoint = (String) params[8];
                // Every call in this file passes true, so the new adapter is attached after each
                // filter change.
                filtersApplied = (Boolean) params[9];

                // callrecycler false keeps adapter creation on the main thread, in onPostExecute.
                filterBuses(minFare, maxFare,
                        minTime, maxTime, acType,
                        busType, operator, boardingPoint,
                        droppingPoint, filtersApplied,false);

            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("======").append(e);
            }

            return null;
        }


        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();
            ArrayList<String> busDataNET = new ArrayList<>();
            JSONArray busDataArrNet = new JSONArray();
            busAdapter = new BusListAdapter(busList, Bus_Availability.this, assetManager, commissionCheck, "Y", mainDialog, busDataNET, busDataArrNet);
            // When false, the count labels change but the list keeps its previous adapter.
            if (filtersApplied) {
                busRecycler.setAdapter(busAdapter);
            }


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countLabel.setText(busAdapter.getItemCount() + " Buses");
                    countLabelCopy.setText(busAdapter.getItemCount() + " Buses");
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(Bus_Availability.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    public void checkAddressMatch() {


        String srcS = " Domlur,   7th Block,   Indira Nagar,   Indira NagarL B  Nagar,   09 th block ??? Marnahalli";
        String destS = " HSR Layout BDA Complex,  Indira NagarL B  Nagar";

        String source[] = srcS.split(",");
        String destination[] = destS.split(",");

        new StringBuilder().append("++++").append(Arrays.toString(source));
        new StringBuilder().append("++++").append(Arrays.toString(destination));

        String match = "";
        for (int j = 0; j < source.length; j++) {
            for (int i = 0; i < destination.length; i++) {
                if (source[j].contains(destination[i])) {
                    match = match + " true";
                }

            }

        }
        match.contains(" true");

    }

}
