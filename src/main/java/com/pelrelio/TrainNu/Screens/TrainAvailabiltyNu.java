/*
 * Shows the trains that run between two stations on one date, fetched from a travel availability
 * service, and lets the user re-sort, filter, search, favourite and share them. The route, date
 * and quota come from MoneyPrefs. TrainAvailabilityTask builds the request in the background,
 * stores the status code and message in activity fields, and its onPostExecute keeps the returned
 * train array in trainsJson. Every version of the list is rebuilt by displayTrains from trainsJson
 * or a filtered copy of it, steered by shared state: sortMode, the slot flags, the hour bounds and
 * the selected classes. Moving to another day rewrites the stored date and fetches again, and the
 * share options format the trains the adapter has collected in its static savedTrainsArray.
 */
package com.pelrelio.TrainNu.Screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.train.adapters.StationAdapter;
import app.train.adapters.TrainAvailabilityAdapter;
import app.util.FlightUtils;
import models.Station;
import models.Train;
import base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results screen for one route and date. It holds all list, filter and sort state in plain fields
 * that the listeners, dialogs and async tasks below read and write on the UI thread. The exception
 * is doInBackground, which writes responseJson, statusJson, responseCode and errorMessage from a
 * worker thread before onPostExecute reads them.
 */
@SuppressLint("MissingInflatedId")
public class TrainAvailabiltyNu extends BaseActivity {

    /**
     * Created once in onCreate and reused by showShareSheet and showWhatsAppDialog. Each of them
     * calls setContentView on it, so opening the WhatsApp form from the share sheet replaces the
     * sheet's content in the same window rather than stacking a second dialog.
     */
    private Dialog dialog;
    TextView shortestText, earlyText, lateText, acOnlyText;
    LinearLayout filterLayout;
    /**
     * Holds the trimmed text from the WhatsApp form's number field, captured when Send is tapped
     * and before it is validated.
     */
    String mobileNumber = "";
    /**
     * Tracks the AC-only toggle separately from sortMode. Only the acOnlyText listener reads or
     * changes it, so the mode buttons never reset it.
     */
    boolean acOnlyActive = false;
    RecyclerView trainRecycler;
    RecyclerView.LayoutManager trainLayoutManager;
    LinearLayout nextDayLayout, prevDayLayout, searchLayout, shareLayout, favouriteLayout, backLayout;
    LinearLayout loadingLayout, resultsLayout, notFoundLayout, shimmerLayout;
    TextView dateHeaderText, originText, destinationText, routeText, dateText, trainCountText;
    TextView linOriginText, linDestinationText, linRouteText, linDateText, linCountText, availableText;
    ImageView favouriteIcon;
    boolean isFavourite = false;
    /**
     * Written in doInBackground from the response's STU object and read in onPostExecute, where
     * "1" is the only code treated as success. Each run resets them first, so if the background
     * work throws before reaching these assignments, the code is empty and the message asks the
     * user to try again.
     */
    String responseCode = "", errorMessage = "";
    Button modifyButton;
    /**
     * The full TRD array of the last successful response. Sorting, searching and the filter sheet
     * all start from this array rather than from what is currently shown.
     */
    JSONArray trainsJson;
    JSONObject responseJson, statusJson;
    /**
     * Last text typed into the search popup. It is restored into the new field each time showPopup
     * runs, because every popup inflates a fresh EditText.
     */
    String searchText = "";
    //FilterPlaceHolders
    ArrayList<String> trainClasses = new ArrayList<>();
    /**
     * Flags for the four departure windows in the filter sheet (0–6, 6–12, 12–18 and 18–24 hours):
     * "1" when selected and "0" otherwise. They live on the activity rather than in the sheet, so
     * reopening the sheet restores the highlighting.
     */
    String depSlot1Active = "0", depSlot2Active = "0", depSlot3Active = "0", depSlot4Active = "0";
    /**
     * Flags for the same four windows applied to arrival times, with the same "1"/"0" convention.
     * The filter sheet and Clear all keep them in step with the slot highlighting.
     */
    String arrSlot1Active = "0", arrSlot2Active = "0", arrSlot3Active = "0", arrSlot4Active = "0";
    /**
     * Boundary hours of the selected departure windows, for example [0, 6, 12, 18] after picking
     * the first and third slots. updateDepartureRange derives depFrom and depTo from the smallest
     * and largest entry.
     */
    ArrayList<Integer> selectedDepHours = new ArrayList<>();
    ArrayList<Integer> selectedArrHours = new ArrayList<>();
    /**
     * Inclusive hour bounds, kept as text and parsed by filterByTimeWindow. "0" to "24" lets every
     * train through. Apply and Clear all write "00", which parses to the same 0.
     */
    String depFrom = "0", depTo = "24", arrFrom = "0", arrTo = "24";
    ImageView sort1Icon, sort2Icon, sort3Icon, sort4Icon, sort5Icon;
    /**
     * List mode: "" for none, "A" to keep only trains with availability, "S" for sortByTtm, "E"
     * for sortByDtm, and "L" for sortByDtmValue. displayTrains reads "A", and filterByTimeWindow
     * reapplies "S", "E" or "L" after filtering.
     */
    String sortMode = "";
    /**
     * Distinct class codes across all trains of the last response, in the order first seen.
     * Rebuilt by onPostExecute, passed as the default class filter, and used by the filter sheet
     * to make one card per code.
     */
    ArrayList<String> allClasses = new ArrayList<>();
    /**
     * Class codes ticked in the filter sheet. They change as soon as a card is tapped. An empty
     * list means Apply falls back to allClasses.
     */
    ArrayList<String> selectedClasses = new ArrayList<>();
    /**
     * Replaced by a new TrainAvailabilityAdapter on every displayTrains call instead of being
     * updated in place.
     */
    RecyclerView.Adapter trainAdapter;
    /**
     * Favourite-route storage, queried when the screen opens and written by the heart button.
     */
    RacDatabaseHelper favouriteStore;
    MoneyPrefs prefs;
    //Search
    EditText searchEdit;
    /**
     * The journey date on display. onCreate parses it from TRAIN_Date, and goToNextDay and
     * goToPreviousDay move it and then call refreshDateDisplay.
     */
    private Calendar calendar;
    //Station Sheet
    RecyclerView stationRecycler;
    RecyclerView.LayoutManager stationLayoutManager;
    /**
     * Filled by populateStations. showStationSheet must create it first, because populateStations
     * only appends.
     */
    List<Station> stationList;
    private PopupWindow searchPopup;
    /**
     * Parsed schedule from FlightUtils.flightDuration, set by StationLoadTask on the UI thread.
     */
    JSONObject stationsJson;
    RecyclerView.Adapter stationAdapter;


    /**
     * Pushes the calendar's date to the preference and the labels, then starts a new fetch.
     * TRAIN_Date is written first because doInBackground reads the journey date from that
     * preference. The full-date labels are also derived back from the stored dd/MM/yyyy text.
     */
    private void refreshDateDisplay() {
        SimpleDateFormat headerFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        String displayText = headerFormat.format(calendar.getTime());
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        prefs.putString("TRAIN_Date", formatDate.format(calendar.getTime()));
        String formattedDate = FlightUtils.reformatDate(prefs.getString("TRAIN_Date"), "dd/MM/yyyy", "dd MMM yyyy");
        dateText.setText(formattedDate);
        linDateText.setText(formattedDate);
        // The header shows day and short month in upper case, while the route cards show the date
        // with the year.
        dateHeaderText.setText(displayText.toUpperCase(Locale.getDefault()));
        // Hiding the old results behind the loading layout keeps the previous day's trains out of
        // view. Only a successful, non-empty response in onPostExecute makes resultsLayout visible
        // again.
        resultsLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // An AsyncTask instance can run only once, so every refresh needs a new task.
        TrainAvailabilityTask availabilityTask = new TrainAvailabilityTask();
        availabilityTask.execute();
    }

    /**
     * Hides the soft keyboard through the focused view's window token. When no view has focus
     * there is no token to use, so nothing happens.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens a WhatsApp send link for the given number. The method adds a header line before the
     * message and two newlines after it, and prefixes the number with "91". If no app handles the
     * VIEW intent, startActivity throws ActivityNotFoundException. The catch only prints it, so
     * the user gets no feedback.
     */
    private void sendWhatsAppMessage(String message, String phoneNumber) {
        try {
            String storeMsg = "*Your Train Information \uD83D\uDCC3\uD83D\uDC47*\n\n";
            String welcomeMsg = message;
            String msg = storeMsg + welcomeMsg + "\n\n";
            String mBuilder = "91" + phoneNumber;
            Intent waIntent = new Intent(Intent.ACTION_VIEW);
            // The number and the encoded message go into the link's phone and text query
            // parameters.
            String url = "http://api.whatsapp.com/send?phone=" + mBuilder + "&text=" + Uri.encode(msg);
            waIntent.setData(Uri.parse(url));
            startActivity(waIntent);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("*******").append(e);
        }
    }

    /**
     * Looks up every view of the results screen by id and fills the date header. It must run after
     * setContentView, and after prefs is assigned, because it reads TRAIN_Date. setupListeners
     * relies on the fields assigned here, so this runs first.
     */
    public void bindViews() {
        prevDayLayout = findViewById(R.id.linleft);
        nextDayLayout = findViewById(R.id.linright);
        dateHeaderText = findViewById(R.id.txtdate);
        searchLayout = findViewById(R.id.linsearch);
        shareLayout = findViewById(R.id.linshare);
        favouriteIcon = findViewById(R.id.img_favourite);
        favouriteLayout = findViewById(R.id.lin_favorite);
        backLayout = findViewById(R.id.lin_back);
        originText = findViewById(R.id.txt_Org_name);
        destinationText = findViewById(R.id.txt_Des_name);
        routeText = findViewById(R.id.txt_Orgtodes);
        dateText = findViewById(R.id.txt_date);
        trainCountText = findViewById(R.id.txt_traincount);
        resultsLayout = findViewById(R.id.lin_Train_layout);
        loadingLayout = findViewById(R.id.lin_loading_layout);
        modifyButton = findViewById(R.id.but_modify);
        shimmerLayout = findViewById(R.id.lin_shimmer);
        notFoundLayout = findViewById(R.id.lin_trainnotfound);
        linOriginText = findViewById(R.id.txt_lin_org);
        linDestinationText = findViewById(R.id.txt_lin_des);
        linRouteText = findViewById(R.id.txt_lin_orgdes);
        linDateText = findViewById(R.id.txt_lin_date);
        linCountText = findViewById(R.id.txt_lin_count);
        filterLayout = findViewById(R.id.lin_filter);
        availableText = findViewById(R.id.txtavailable);
        sort1Icon = findViewById(R.id.img_sort_1);
        shortestText = findViewById(R.id.txtshortest);
        earlyText = findViewById(R.id.txtearly);
        lateText = findViewById(R.id.txtLate);
        acOnlyText = findViewById(R.id.txtaconly);
        sort2Icon = findViewById(R.id.img_sort_2);
        sort3Icon = findViewById(R.id.img_sort_3);
        sort4Icon = findViewById(R.id.img_sort_4);
        sort5Icon = findViewById(R.id.img_sort_5);
        // Converts the stored dd/MM/yyyy text to day and short month for the header.
        // refreshDateDisplay later overwrites the header from the calendar in the same style.
        String formattedDate = FlightUtils.reformatDate(prefs.getString("TRAIN_Date"), "dd/MM/yyyy", "dd MMM");
        dateHeaderText.setText(formattedDate.toUpperCase(Locale.getDefault()));
    }

    /**
     * Returns a new list without SL, 2S and FC, keeping the rest in order; the argument is left as
     * it was. Matching is exact and case-sensitive, so a lower-case "sl" would stay. Example: [1A,
     * SL, 3A, 2S] gives [1A, 3A]. Only the AC-only toggle calls it.
     */
    public ArrayList<String> removeUnsupportedClasses(ArrayList<String> classes) {
        ArrayList<String> filtered = new ArrayList<>();
        int i = 0;
        while (i < classes.size()) {
            String cls = classes.get(i);
            boolean isSeating = cls.equals("SL") || cls.equals("2S") || cls.equals("FC");
            if (!isSeating) {
                filtered.add(cls);
            }
            i = i + 1;
        }
        return filtered;
    }

    /**
     * Maps a class code to the label shown on the filter cards. The input is upper-cased and
     * trimmed before each comparison, so " 3a" gives "3A - THIRD AC". Any other code, including an
     * empty one, comes back exactly as passed in, with its original spacing and case.
     */
    public String expandClassName(String cls) {
        if (cls.toUpperCase().trim().equals("1A")) {
            return "1A - FIRST AC";
        } else if (cls.toUpperCase().trim().equals("EC")) {
            return "EC - EXECUTIVE CLASS";
        } else if (cls.toUpperCase().trim().equals("2A")) {
            return "2A - SECOND AC";
        } else if (cls.toUpperCase().trim().equals("FC")) {
            return "FC - FIRST CLASS";
        } else if (cls.toUpperCase().trim().equals("3A")) {
            return "3A - THIRD AC";
        } else if (cls.toUpperCase().trim().equals("3E")) {
            return "3E - THIRD AC ECONOMY";
        } else if (cls.toUpperCase().trim().equals("CC")) {
            return "CC - CHAIR CAR";
        } else if (cls.toUpperCase().trim().equals("SL")) {
            return "SL - SLEEPER CLASS";
        } else if (cls.toUpperCase().trim().equals("2S")) {
            return "2S - SECOND SITTING";
        }
        return cls;
    }

    /**
     * Gathers the distinct class codes of all trains in first-seen order. CLS is read as text, its
     * square brackets are removed, and it is split on commas. Each piece is then trimmed and
     * stripped of double quotes. So ["3A","SL"] followed by ["SL","2A"] yields [3A, SL, 2A]. A
     * train without CLS is skipped by the per-train catch, and the loop carries on.
     */
    public ArrayList<String> collectClassCodes(JSONArray trains) {
        ArrayList<String> classCodes = new ArrayList<>();
        int t = 0;
        while (t < trains.length()) {
            try {
                JSONObject train = trains.getJSONObject(t);
                String raw = train.getString("CLS").replace("[", "").replace("]", "");
                String[] codes = raw.split(",");
                int c = 0;
                while (c < codes.length) {
                    String code = codes[c].trim().replace("\"", "");
                    if (!classCodes.contains(code)) {
                        classCodes.add(code);
                    }
                    c = c + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            t = t + 1;
        }
        return classCodes;
    }

    /**
     * Applies the departure-time order without the toggle-off branch the earlyText button has. It
     * highlights earlyText, shows only sort3Icon, darkens the other buttons, sorts trainsJson with
     * sortByDtm and sets sortMode to "E" before rebuilding. onPostExecute calls it after the first
     * display, so every fresh result opens in this order.
     */
    public void selectEarlySort() {
        earlyText.setBackgroundResource(R.drawable.whitbox);
        earlyText.setTextColor(getColor(R.color.dark_gray));
        sort1Icon.setVisibility(View.INVISIBLE);
        sort2Icon.setVisibility(View.INVISIBLE);
        sort3Icon.setVisibility(View.VISIBLE);
        sort4Icon.setVisibility(View.INVISIBLE);
        sort5Icon.setVisibility(View.INVISIBLE);
        availableText.setBackgroundResource(R.drawable.black_box);
        availableText.setTextColor(getColor(R.color.white));
        shortestText.setBackgroundResource(R.drawable.black_box);
        shortestText.setTextColor(getColor(R.color.white));
        lateText.setBackgroundResource(R.drawable.black_box);
        lateText.setTextColor(getColor(R.color.white));
        acOnlyText.setBackgroundResource(R.drawable.black_box);
        acOnlyText.setTextColor(getColor(R.color.white));
        JSONArray sorted = FlightUtils.sortByDtm(trainsJson, TrainAvailabiltyNu.this);
        // sortMode must be set before displayTrains runs, because displayTrains reads it; with "E"
        // no train is dropped for lack of availability.
        sortMode = "E";
        displayTrains(sorted, allClasses, false);
    }

    /**
     * Returns the trains of source whose departure and arrival hours lie within the given
     * inclusive bounds. The result is then re-sorted by the current sortMode, so a filtered list
     * keeps the order the user picked. Each bound is parsed from text, so "00" and "0" behave
     * alike.
     */
    public JSONArray filterByTimeWindow(String depMin, String depMax, String arrMin, String arrMax, JSONArray source) {
        JSONArray filtered = new JSONArray();
        try {
            int i = 0;
            while (i < source.length()) {
                JSONObject train = source.getJSONObject(i);
                // Every time is split on the colon. The hour is checked against the lower bound,
                // and the hour plus the minutes as a fraction of an hour against the upper bound.
                // Example: DTM "17:45" with depMin "12" and depMax "18" gives 17 >= 12 and 17.75
                // <= 18, so the train stays. "18:30" is left out, since 18.5 > 18.
                double depHour = Double.parseDouble(train.getString("DTM").split(":")[0]);
                double depMinute = depHour + Double.parseDouble(train.getString("DTM").split(":")[1]) / 60;
                double arrHour = Double.parseDouble(train.getString("ATM").split(":")[0]);
                double arrMinute = arrHour + Double.parseDouble(train.getString("ATM").split(":")[1]) / 60;
                if (depHour >= Double.parseDouble(depMin) && depMinute <= Double.parseDouble(depMax) && arrHour >= Double.parseDouble(arrMin) && arrMinute <= Double.parseDouble(arrMax)) {
                    filtered.put(train);
                }
                i = i + 1;
            }
            // Mode "A" is not handled here, because displayTrains applies it later. With "" the
            // order of source is kept.
            if (sortMode.equals("S")) {
                filtered = FlightUtils.sortByTtm(filtered, TrainAvailabiltyNu.this);
            } else if (sortMode.equals("E")) {
                filtered = FlightUtils.sortByDtm(filtered, TrainAvailabiltyNu.this);
            } else if (sortMode.equals("L")) {
                filtered = FlightUtils.sortByDtmValue(filtered, TrainAvailabiltyNu.this);
            }
        } catch (Exception e) {
            if (FlightUtils.debugLogging) new StringBuilder().append("-Exception-").append(e);
        }
        return filtered;
    }

    /**
     * Saves the current route from the static FlightUtils journey fields, storing each station as
     * "code,name" along with the date and journey type. The caller updates the heart icon and
     * isFavourite; this method only writes to the store.
     */
    public void addFavouriteJourney() {
        String travelDate = prefs.getString("TRAIN_Date");
        String fromCode = prefs.getString("TRAIN_From");
        String fromName = FlightUtils.fareTypeCode;
        String journeyType = prefs.getString("TrainQuota");
        String toCode = prefs.getString("TRAIN_To");
        String toName = FlightUtils.passengerName;
        favouriteStore.insertFavouriteJourney(fromCode + "," + fromName, toCode + "," + toName, travelDate, journeyType, "");
    }

    /**
     * Moves forward one day with no upper limit and fetches again. Calendar.add rolls the month
     * and year over when needed.
     */
    public void goToNextDay() {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        refreshDateDisplay();
    }

    /**
     * Backing list shared with every adapter created by displayTrains. setupListeners creates it
     * before the first fetch. displayTrains clears it at once, so it must exist before any display
     * runs.
     */
    List<Train> trainList;

    /**
     * Rebuilds the visible list from a JSON array of trains. Each entry becomes a Train carrying
     * its times, distance, names, stations, date, fare array, parsed class list, running days and
     * the classFilter list. With useSearch, only trains whose TNA or TNO contains the search text
     * are considered. In mode "A", trains without availability are also dropped. A train missing
     * any key it reads is skipped by its own catch.
     */
    public void displayTrains(JSONArray list, ArrayList<String> classFilter, boolean useSearch) {
        try {
            trainList.clear();
            int i = 0;
            while (i < list.length()) {
                JSONObject trainJson = list.getJSONObject(i);
                Train train = new Train();
                if (useSearch) {
                    try {
                        String name = trainJson.getString("TNA");
                        Locale rootLocale = Locale.ROOT;
                        // Both sides are upper-cased with Locale.ROOT, so matching does not depend
                        // on the device language. The text comes from searchEdit, which showPopup
                        // creates. showPopup's watcher is the only caller that passes true here.
                        boolean test1 = name.toUpperCase(rootLocale).contains(searchEdit.getText().toString().toUpperCase(rootLocale));
                        boolean test2 = trainJson.getString("TNO").toUpperCase(rootLocale).contains(searchEdit.getText().toString().toUpperCase(rootLocale));
                        if (test1 | test2) {
                            train.setDepartureTime(trainJson.getString("DTM"));
                            train.setArrivalTime(trainJson.getString("ATM"));
                            train.setDistance(trainJson.getString("DST"));
                            train.setTravelTime(trainJson.getString("TTM"));
                            train.setArrivalDate(trainJson.getString("ADT"));
                            train.setTrainName(trainJson.getString("TNA"));
                            train.setTrainNumber(trainJson.getString("TNO"));
                            train.setFromStation(trainJson.getString("FRS"));
                            train.setToStation(trainJson.getString("TOS"));
                            train.setJourneyDate(trainJson.getString("JRD"));
                            train.setClassWithFare(trainJson.getJSONArray("ClassWithFare"));
                            // CLS arrives as bracketed, quoted text. Removing the brackets,
                            // splitting on commas, trimming and removing quotes turns ["1A", "3A"]
                            // into 1A and 3A.
                            String rawClasses = trainJson.getString("CLS");
                            rawClasses = rawClasses.replace("[", "").replace("]", "");
                            trainClasses = new ArrayList<>();
                            String[] parts = rawClasses.split(",");
                            int p = 0;
                            while (p < parts.length) {
                                String part = parts[p].trim().replace("\"", "");
                                trainClasses.add(part);
                                p = p + 1;
                            }
                            train.setClasses(trainClasses);
                            train.setRunningDays(trainJson.getJSONObject("WRD"));
                            train.setFilterClasses(classFilter);
                            // A ClassWithFare entry counts as available when AvailabilityDetails
                            // is present, is not JSON null, and has at least one element. One such
                            // entry is enough for the whole train.
                            boolean anyAvailable = false;
                            int a = 0;
                            while (a < trainJson.getJSONArray("ClassWithFare").length()) {
                                JSONObject classFare = trainJson.getJSONArray("ClassWithFare").getJSONObject(a);
                                if (!classFare.isNull("AvailabilityDetails")) {
                                    if (classFare.getJSONArray("AvailabilityDetails").length() > 0) {
                                        anyAvailable = true;
                                    }
                                }
                                a = a + 1;
                            }
                            // Outside mode "A", every parsed train is kept. In mode "A", a train
                            // with no available class is left out.
                            if (anyAvailable == true && sortMode.equals("A")) {
                                trainList.add(train);
                            } else if (!sortMode.equals("A")) {
                                trainList.add(train);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // This branch repeats the parsing above without the search check, for
                        // plain, sorted and filtered displays.
                        train.setDepartureTime(trainJson.getString("DTM"));
                        train.setArrivalTime(trainJson.getString("ATM"));
                        train.setDistance(trainJson.getString("DST"));
                        train.setTravelTime(trainJson.getString("TTM"));
                        train.setArrivalDate(trainJson.getString("ADT"));
                        train.setTrainName(trainJson.getString("TNA"));
                        train.setTrainNumber(trainJson.getString("TNO"));
                        train.setFromStation(trainJson.getString("FRS"));
                        train.setToStation(trainJson.getString("TOS"));
                        train.setJourneyDate(trainJson.getString("JRD"));
                        train.setClassWithFare(trainJson.getJSONArray("ClassWithFare"));
                        String rawClasses = trainJson.getString("CLS");
                        rawClasses = rawClasses.replace("[", "").replace("]", "");
                        trainClasses = new ArrayList<>();
                        String[] parts = rawClasses.split(",");
                        int p = 0;
                        while (p < parts.length) {
                            String part = parts[p].trim().replace("\"", "");
                            trainClasses.add(part);
                            p = p + 1;
                        }
                        train.setClasses(trainClasses);
                        train.setRunningDays(trainJson.getJSONObject("WRD"));
                        train.setFilterClasses(classFilter);
                        boolean anyAvailable = false;
                        int a = 0;
                        while (a < trainJson.getJSONArray("ClassWithFare").length()) {
                            JSONObject classFare = trainJson.getJSONArray("ClassWithFare").getJSONObject(a);
                            if (!classFare.isNull("AvailabilityDetails")) {
                                if (classFare.getJSONArray("AvailabilityDetails").length() > 0) {
                                    anyAvailable = true;
                                }
                            }
                            a = a + 1;
                        }
                        // The same availability rule as the search branch: only mode "A" drops
                        // trains without availability.
                        if (anyAvailable == true && sortMode.equals("A")) {
                            trainList.add(train);
                        } else if (!sortMode.equals("A")) {
                            trainList.add(train);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                i = i + 1;
            }
            JSONArray newArray = new JSONArray();
            // A new adapter is built over the refilled trainList each time instead of notifying
            // the old one.
            trainAdapter = new TrainAvailabilityAdapter(trainList, TrainAvailabiltyNu.this, TrainAvailabiltyNu.this, newArray);
            trainRecycler.setAdapter(trainAdapter);
            // The count reflects what passed the search and availability checks, not the length of
            // list.
            trainCountText.setText(trainList.size() + " Trains");
        } catch (Exception e) {
            boolean shouldLog = FlightUtils.debugLogging;
            if (shouldLog) new StringBuilder().append("--Exception--").append(e);
        }
    }

    /**
     * Opens the bottom-sheet filter: one card per class in a two-column grid, plus four departure
     * and four arrival time slots. Taps write straight to the shared fields: slot flags, the hour
     * lists (through updateDepartureRange and updateArrivalRange) and selectedClasses. Cancel
     * therefore only closes the sheet, and those choices remain for the next Apply. Apply filters
     * the full trainsJson by the resulting hour bounds and shows the result with the chosen
     * classes.
     */
    public void showFilterSheet() {
        try {
            BottomSheetDialog filterDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_trainfilt, (ViewGroup) findViewById(R.id.bottomSheetContainer));

            TextView clearAllText = (TextView) sheetView.findViewById(R.id.txt_ClearAll);
            TextView depTitle = sheetView.findViewById(R.id.txt_dep);
            TextView arrTitle = sheetView.findViewById(R.id.txt_arr);

            // The section titles show the stored station names in lower case after a fixed prefix.
            depTitle.setText("Departure From " + prefs.getString("TRAIN_FromName").toLowerCase(Locale.ROOT));
            arrTitle.setText("Arrival From " + prefs.getString("TRAIN_ToName").toLowerCase(Locale.ROOT));
            LinearLayout mainLayout = sheetView.findViewById(R.id.lin_main_lay);

            // Departure slot views
            LinearLayout linfirst = sheetView.findViewById(R.id.linfirst);
            TextView firstText = sheetView.findViewById(R.id.txtfirst);
            ImageView firstIcon = sheetView.findViewById(R.id.imgfirst);
            LinearLayout linsecond = sheetView.findViewById(R.id.linsecond);
            TextView secondText = sheetView.findViewById(R.id.txtsecond);
            ImageView secondIcon = sheetView.findViewById(R.id.imgsecond);
            LinearLayout linthird = sheetView.findViewById(R.id.linthird);
            TextView thirdText = sheetView.findViewById(R.id.txtthird);
            ImageView thirdIcon = sheetView.findViewById(R.id.imgthird);
            LinearLayout linfourth = sheetView.findViewById(R.id.linfourth);
            TextView fourthText = sheetView.findViewById(R.id.txtfourth);
            ImageView fourthIcon = sheetView.findViewById(R.id.imgfourth);

            // Arrival slot views
            LinearLayout linfirstarr = sheetView.findViewById(R.id.linfirstarr);
            TextView firstarrText = sheetView.findViewById(R.id.txtfirstarr);
            ImageView firstArrIcon = sheetView.findViewById(R.id.imgfirstarr);
            LinearLayout linsecondarr = sheetView.findViewById(R.id.linsecondarr);
            TextView secondarrText = sheetView.findViewById(R.id.txtsecondarr);
            ImageView secondArrIcon = sheetView.findViewById(R.id.imgsecondarr);
            LinearLayout linthirdarr = sheetView.findViewById(R.id.linthirdarr);
            TextView thirdarrText = sheetView.findViewById(R.id.txtthirdarr);
            ImageView thirdArrIcon = sheetView.findViewById(R.id.imgthirdarr);
            LinearLayout linfourtharr = sheetView.findViewById(R.id.linfourtharr);
            TextView fourtharrText = sheetView.findViewById(R.id.txtfourtharr);
            ImageView fourthArrIcon = sheetView.findViewById(R.id.imgfourtharr);

            Button apply = sheetView.findViewById(R.id.but_ok);
            Button cancel = sheetView.findViewById(R.id.but_cancel);
            // Holds each card's selectable layout by class index, so the card and Clear all
            // listeners can restyle it. Like cards, it has room for 50 classes. An index beyond
            // that throws inside the try below, before the grid is attached and before Clear all
            // gets its listener.
            LinearLayout[] cardLayout = new LinearLayout[50];

            // Class selection cards in a two-column grid
            try {
                // Empties mainLayout so that only the generated grid appears in it.
                mainLayout.removeAllViews();
                CardView[] cards = new CardView[50];
                GridLayout classGrid = new GridLayout(this);
                classGrid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                classGrid.setColumnCount(2);
                for (int i = 0; i < allClasses.size(); i++) {
                    String classCode = allClasses.get(i);
                    String classLabel = expandClassName(classCode);
                    cards[i] = new CardView(this);
                    cards[i].setCardElevation(5.0F);
                    // The 5dp corner radius is converted to pixels for the screen density, while
                    // the 15 margins below are raw pixels.
                    float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, getResources().getDisplayMetrics());
                    cards[i].setRadius(radius);
                    GridLayout.LayoutParams cardParams = new GridLayout.LayoutParams();
                    cardParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cardParams.setMargins(15, 15, 15, 15);
                    cards[i].setLayoutParams(cardParams);
                    View cardContent = LayoutInflater.from(this).inflate(R.layout.cardview_trainclassfilt, mainLayout, false);
                    // The same card layout is inflated once per class, so each copy gets a
                    // generated unique id.
                    cardContent.setId(View.generateViewId());
                    ViewGroup.MarginLayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    contentParams.setMargins(0, 0, 0, 0);
                    cardContent.setLayoutParams(contentParams);
                    cardLayout[i] = cardContent.findViewById(R.id.lin_classselect);
                    cardLayout[i].setId(i);
                    // Restores each card's selection from selectedClasses. The tag "T" or "F"
                    // carries the state that the click listener reads and flips.
                    if (selectedClasses.contains(classCode)) {
                        cardLayout[i].setTag("T");
                        cardLayout[i].setBackgroundResource(R.drawable.rippleselect);
                    } else {
                        cardLayout[i].setTag("F");
                        cardLayout[i].setBackgroundResource(R.drawable.plainwhite);
                    }
                    TextView classText = cardContent.findViewById(R.id.txtclass);
                    classText.setId(i);
                    classText.setText(classLabel);
                    final int index = i;
                    cardContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null tag counts as unselected. Selecting adds the code to
                            // selectedClasses and deselecting removes it, both at once, while the
                            // tag keeps the list free of duplicates for that card.
                            if (cardLayout[index].getTag() != null && cardLayout[index].getTag().toString().trim().equals("T")) {
                                cardLayout[index].setTag("F");
                                cardLayout[index].setBackgroundResource(R.drawable.plainwhite);
                                selectedClasses.remove(classCode);
                            } else {
                                cardLayout[index].setTag("T");
                                cardLayout[index].setBackgroundResource(R.drawable.rippleselect);
                                selectedClasses.add(classCode);
                            }
                        }
                    });
                    cards[i].addView(cardContent);
                    classGrid.addView(cards[i]);
                }
                mainLayout.addView(classGrid);

                // Clear all resets every time slot and class selection
                clearAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linfirst.setBackgroundResource(R.drawable.plainwhite);
                        firstText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        firstIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                        depSlot1Active = "0";

                        linsecond.setBackgroundResource(R.drawable.plainwhite);
                        secondText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        secondIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                        depSlot2Active = "0";

                        linthird.setBackgroundResource(R.drawable.plainwhite);
                        thirdText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        thirdIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                        depSlot3Active = "0";

                        linfourth.setBackgroundResource(R.drawable.plainwhite);
                        fourthText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        fourthIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                        depSlot4Active = "0";

                        linfirstarr.setBackgroundResource(R.drawable.plainwhite);
                        firstarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        firstArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                        arrSlot1Active = "0";

                        linsecondarr.setBackgroundResource(R.drawable.plainwhite);
                        secondarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        secondArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                        arrSlot2Active = "0";

                        linthirdarr.setBackgroundResource(R.drawable.plainwhite);
                        thirdarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        thirdArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                        arrSlot3Active = "0";

                        linfourtharr.setBackgroundResource(R.drawable.plainwhite);
                        fourtharrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        fourthArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                        arrSlot4Active = "0";

                        // These bounds also get the "00" form here; filterByTimeWindow parses it
                        // as 0.
                        depFrom = "00";
                        depTo = "24";
                        arrFrom = "00";
                        arrTo = "24";
                        selectedDepHours.clear();
                        selectedArrHours.clear();
                        for (int i = 0; i < allClasses.size(); i++) {
                            cardLayout[i].setTag("F");
                            cardLayout[i].setBackgroundResource(R.drawable.plainwhite);
                        }
                        selectedClasses.clear();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // DEPART slot 1
            if (depSlot1Active.equals("0")) {
                linfirst.setBackgroundResource(R.drawable.plainwhite);
                firstText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                firstIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                depSlot1Active = "0";
            } else {
                linfirst.setBackgroundResource(R.drawable.rippleselect);
                firstText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                firstIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2red);
                depSlot1Active = "1";
            }
            // The listener flips the flag and the look, then reports the 0–6 window to
            // updateDepartureRange, with "I" to add it and "R" to remove it.
            final LinearLayout lf = linfirst;
            final TextView tf = firstText;
            final ImageView im = firstIcon;
            lf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depSlot1Active.equals("1")) {
                        lf.setBackgroundResource(R.drawable.plainwhite);
                        tf.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        im.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                        depSlot1Active = "0";
                        updateDepartureRange(0, 6, "R");
                    } else {
                        lf.setBackgroundResource(R.drawable.rippleselect);
                        tf.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        im.setBackgroundResource(R.drawable.noun_moon_5085605_2red);
                        depSlot1Active = "1";
                        updateDepartureRange(0, 6, "I");
                    }
                }
            });

            // DEPART slot 2
            if (depSlot2Active.equals("0")) {
                linsecond.setBackgroundResource(R.drawable.plainwhite);
                secondText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                secondIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                depSlot2Active = "0";
            } else {
                linsecond.setBackgroundResource(R.drawable.rippleselect);
                secondText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                secondIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_red);
                depSlot2Active = "1";
            }
            // Second departure slot. Its listener passes the 6–12 window to updateDepartureRange,
            // and its icons use the __1_ drawables.
            final LinearLayout lsec = linsecond;
            final TextView tsec = secondText;
            final ImageView imsec = secondIcon;
            lsec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depSlot2Active.equals("1")) {
                        lsec.setBackgroundResource(R.drawable.plainwhite);
                        tsec.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        imsec.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                        depSlot2Active = "0";
                        updateDepartureRange(6, 12, "R");
                    } else {
                        lsec.setBackgroundResource(R.drawable.rippleselect);
                        tsec.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        imsec.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_red);
                        depSlot2Active = "1";
                        updateDepartureRange(6, 12, "I");
                    }
                }
            });

            // DEPART slot 3
            if (depSlot3Active.equals("0")) {
                linthird.setBackgroundResource(R.drawable.plainwhite);
                thirdText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                thirdIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                depSlot3Active = "0";
            } else {
                linthird.setBackgroundResource(R.drawable.rippleselect);
                thirdText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                thirdIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_red);
                depSlot3Active = "1";
            }
            // Third departure slot, reporting the 12–18 window.
            final LinearLayout lthird = linthird;
            final TextView tthird = thirdText;
            final ImageView imthird = thirdIcon;
            lthird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depSlot3Active.equals("1")) {
                        lthird.setBackgroundResource(R.drawable.plainwhite);
                        tthird.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        imthird.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                        depSlot3Active = "0";
                        updateDepartureRange(12, 18, "R");
                    } else {
                        lthird.setBackgroundResource(R.drawable.rippleselect);
                        tthird.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        imthird.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_red);
                        depSlot3Active = "1";
                        updateDepartureRange(12, 18, "I");
                    }
                }
            });

            // DEPART slot 4
            if (depSlot4Active.equals("0")) {
                linfourth.setBackgroundResource(R.drawable.plainwhite);
                fourthText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                fourthIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                depSlot4Active = "0";
            } else {
                linfourth.setBackgroundResource(R.drawable.rippleselect);
                fourthText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                fourthIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_red);
                depSlot4Active = "1";
            }
            // Fourth departure slot, reporting the 18–24 window. The end hour 24 keeps a train
            // departing at "23:59" inside the bound, since its hour 23 is below 24.
            final LinearLayout lfourth = linfourth;
            final TextView tfourth = fourthText;
            final ImageView imfourth = fourthIcon;
            lfourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depSlot4Active.equals("1")) {
                        lfourth.setBackgroundResource(R.drawable.plainwhite);
                        tfourth.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        imfourth.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                        depSlot4Active = "0";
                        updateDepartureRange(18, 24, "R");
                    } else {
                        lfourth.setBackgroundResource(R.drawable.rippleselect);
                        tfourth.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        imfourth.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_red);
                        depSlot4Active = "1";
                        updateDepartureRange(18, 24, "I");
                    }
                }
            });

            // ARRIVAL slot 1
            if (arrSlot1Active.equals("0")) {
                linfirstarr.setBackgroundResource(R.drawable.plainwhite);
                firstarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                firstArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                arrSlot1Active = "0";
            } else {
                linfirstarr.setBackgroundResource(R.drawable.rippleselect);
                firstarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                firstArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2red);
                arrSlot1Active = "1";
            }
            // First arrival slot. Its listener passes the 0–6 window to updateArrivalRange, which
            // keeps arrFrom and arrTo.
            final LinearLayout lfa = linfirstarr;
            final TextView tfa = firstarrText;
            final ImageView imfa = firstArrIcon;
            lfa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrSlot1Active.equals("1")) {
                        lfa.setBackgroundResource(R.drawable.plainwhite);
                        tfa.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        imfa.setBackgroundResource(R.drawable.noun_moon_5085605_2);
                        arrSlot1Active = "0";
                        updateArrivalRange(0, 6, "R");
                    } else {
                        lfa.setBackgroundResource(R.drawable.rippleselect);
                        tfa.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        imfa.setBackgroundResource(R.drawable.noun_moon_5085605_2red);
                        arrSlot1Active = "1";
                        updateArrivalRange(0, 6, "I");
                    }
                }
            });

            // ARRIVAL slot 2
            if (arrSlot2Active.equals("0")) {
                linsecondarr.setBackgroundResource(R.drawable.plainwhite);
                secondarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                secondArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                arrSlot2Active = "0";
            } else {
                linsecondarr.setBackgroundResource(R.drawable.rippleselect);
                secondarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                secondArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_red);
                arrSlot2Active = "1";
            }
            // Second arrival slot, reporting the 6–12 window.
            final LinearLayout lsa = linsecondarr;
            final TextView tsa = secondarrText;
            final ImageView imsa = secondArrIcon;
            lsa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrSlot2Active.equals("1")) {
                        lsa.setBackgroundResource(R.drawable.plainwhite);
                        tsa.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        imsa.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_);
                        arrSlot2Active = "0";
                        updateArrivalRange(6, 12, "R");
                    } else {
                        lsa.setBackgroundResource(R.drawable.rippleselect);
                        tsa.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        imsa.setBackgroundResource(R.drawable.noun_moon_5085605_2__1_red);
                        arrSlot2Active = "1";
                        updateArrivalRange(6, 12, "I");
                    }
                }
            });

            // ARRIVAL slot 3
            if (arrSlot3Active.equals("0")) {
                linthirdarr.setBackgroundResource(R.drawable.plainwhite);
                thirdarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                thirdArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                arrSlot3Active = "0";
            } else {
                linthirdarr.setBackgroundResource(R.drawable.rippleselect);
                thirdarrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                thirdArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_red);
                arrSlot3Active = "1";
            }
            // Third arrival slot, reporting the 12–18 window.
            final LinearLayout lta = linthirdarr;
            final TextView tta = thirdarrText;
            final ImageView ima = thirdArrIcon;
            lta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrSlot3Active.equals("1")) {
                        lta.setBackgroundResource(R.drawable.plainwhite);
                        tta.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        ima.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_);
                        arrSlot3Active = "0";
                        updateArrivalRange(12, 18, "R");
                    } else {
                        lta.setBackgroundResource(R.drawable.rippleselect);
                        tta.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        ima.setBackgroundResource(R.drawable.noun_moon_5085605_2__2_red);
                        arrSlot3Active = "1";
                        updateArrivalRange(12, 18, "I");
                    }
                }
            });

            // ARRIVAL slot 4
            if (arrSlot4Active.equals("0")) {
                linfourtharr.setBackgroundResource(R.drawable.plainwhite);
                fourtharrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                fourthArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                arrSlot4Active = "0";
            } else {
                linfourtharr.setBackgroundResource(R.drawable.rippleselect);
                fourtharrText.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                fourthArrIcon.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_red);
                arrSlot4Active = "1";
            }
            // Fourth arrival slot, reporting the 18–24 window.
            final LinearLayout lfa4 = linfourtharr;
            final TextView tfa4 = fourtharrText;
            final ImageView imfa4 = fourthArrIcon;
            lfa4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrSlot4Active.equals("1")) {
                        lfa4.setBackgroundResource(R.drawable.plainwhite);
                        tfa4.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.black));
                        imfa4.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_);
                        arrSlot4Active = "0";
                        updateArrivalRange(18, 24, "R");
                    } else {
                        lfa4.setBackgroundResource(R.drawable.rippleselect);
                        tfa4.setTextColor(TrainAvailabiltyNu.this.getColor(R.color.redmix));
                        imfa4.setBackgroundResource(R.drawable.noun_moon_5085605_2__3_red);
                        arrSlot4Active = "1";
                        updateArrivalRange(18, 24, "I");
                    }
                }
            });

            // Only closes the sheet. Slot, hour and class changes made while it was open stay in
            // the fields.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                }
            });

            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no slot selected, the bounds are forced back to the whole day, so an
                    // Apply with nothing chosen shows every train whatever the bounds held before.
                    if (depSlot1Active.equals("0") && depSlot2Active.equals("0") && depSlot3Active.equals("0") && depSlot4Active.equals("0") && arrSlot1Active.equals("0") && arrSlot2Active.equals("0") && arrSlot3Active.equals("0") && arrSlot4Active.equals("0")) {
                        depFrom = "00";
                        depTo = "24";
                        arrFrom = "00";
                        arrTo = "24";
                    }
                    // Always filters from the full trainsJson, so each Apply replaces the previous
                    // filter instead of narrowing it further.
                    JSONArray filtered = TrainAvailabiltyNu.this.filterByTimeWindow(depFrom, depTo, arrFrom, arrTo, trainsJson);
                    // No ticked class means no class restriction, so the full allClasses list is
                    // passed as the filter classes.
                    if (selectedClasses.size() == 0) {
                        displayTrains(filtered, allClasses, false);
                    } else {
                        displayTrains(filtered, selectedClasses, false);
                    }
                    filterDialog.dismiss();
                }
            });

            filterDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            filterDialog.setContentView(sheetView);
            filterDialog.setDismissWithAnimation(true);
            filterDialog.show();

        } catch (Exception e) {
            boolean shouldLog = FlightUtils.debugLogging;
            if (shouldLog) new StringBuilder().append("--Exception--").append(e);
        }
    }

    /**
     * Keeps selectedDepHours as the boundary hours of the selected departure windows, and sets
     * depFrom and depTo to its smallest and largest value. "I" adds both ends of the window, while
     * "R" removes both and puts back the ends of windows still selected. Example: adding 0–6 gives
     * [0, 6] and the range 0 to 6. Adding 12–18 then gives min 0 and max 18. Removing 12–18 leaves
     * [0, 6] and the range 0 to 6.
     */
    public void updateDepartureRange(int rangeStart, Integer rangeEnd, String actionType) {
        try {
            if (actionType.equals("I")) {
                selectedDepHours.add(rangeStart);
                selectedDepHours.add(rangeEnd);
            }
            if (selectedDepHours.size() != 0) {
                // Deduplicating through a HashSet keeps shared edges once; 6 from both 0–6 and
                // 6–12 appears only once. The set loses the order, but min and max do not depend
                // on it.
                Set<Integer> uniqueHours = new HashSet<>();
                uniqueHours.addAll(selectedDepHours);
                selectedDepHours.clear();
                selectedDepHours.addAll(uniqueHours);
                if (actionType.equals("R")) {
                    int h = 0;
                    while (h < selectedDepHours.size()) {
                        int hourValue = selectedDepHours.get(h);
                        if (hourValue == rangeEnd) {
                            // h is an int, so remove(h) removes by position. After deduplication
                            // at most one entry equals rangeEnd, so skipping the element that
                            // shifts into position h loses nothing.
                            selectedDepHours.remove(h);
                        }
                        h = h + 1;
                    }
                    selectedDepHours.remove(Integer.valueOf(rangeStart));
                    if (depSlot1Active.equals("1")) { selectedDepHours.add(0); selectedDepHours.add(6); }
                    if (depSlot2Active.equals("1")) { selectedDepHours.add(6); selectedDepHours.add(12); }
                    if (depSlot3Active.equals("1")) { selectedDepHours.add(12); selectedDepHours.add(18); }
                    if (depSlot4Active.equals("1")) { selectedDepHours.add(18); selectedDepHours.add(24); }
                }
                // A single leftover hour or none cannot bound a window, so the list is cleared and
                // the bounds go back to the whole day. Example: adding only 0–6 and then removing
                // it leaves [], giving 0 to 24.
                if (selectedDepHours.size() <= 1) {
                    selectedDepHours.clear();
                    depFrom = "0";
                    depTo = "24";
                } else {
                    int minHour = Collections.min(selectedDepHours);
                    int maxHour = Collections.max(selectedDepHours);
                    depFrom = String.valueOf(minHour);
                    depTo = String.valueOf(maxHour);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same bookkeeping as updateDepartureRange, applied to selectedArrHours, arrFrom and
     * arrTo. Example: selecting 18–24 alone gives arrFrom "18" and arrTo "24". Adding 6–12 then
     * gives [6, 12, 18, 24] and the range 6 to 24.
     */
    public void updateArrivalRange(int rangeStart, Integer rangeEnd, String actionType) {
        try {
            if (actionType.equals("I")) {
                selectedArrHours.add(rangeStart);
                selectedArrHours.add(rangeEnd);
            }
            if (selectedArrHours.size() != 0) {
                Set<Integer> uniqueHours = new HashSet<>();
                uniqueHours.addAll(selectedArrHours);
                selectedArrHours.clear();
                selectedArrHours.addAll(uniqueHours);
                if (actionType.equals("R")) {
                    int h = 0;
                    while (h < selectedArrHours.size()) {
                        int hourValue = selectedArrHours.get(h);
                        if (hourValue == rangeEnd) {
                            selectedArrHours.remove(h);
                        }
                        h = h + 1;
                    }
                    selectedArrHours.remove(Integer.valueOf(rangeStart));
                    if (arrSlot1Active.equals("1")) { selectedArrHours.add(0); selectedArrHours.add(6); }
                    if (arrSlot2Active.equals("1")) { selectedArrHours.add(6); selectedArrHours.add(12); }
                    if (arrSlot3Active.equals("1")) { selectedArrHours.add(12); selectedArrHours.add(18); }
                    if (arrSlot4Active.equals("1")) { selectedArrHours.add(18); selectedArrHours.add(24); }
                }
                if (selectedArrHours.size() <= 1) {
                    selectedArrHours.clear();
                    arrFrom = "0";
                    arrTo = "24";
                } else {
                    int minHour = Collections.min(selectedArrHours);
                    int maxHour = Collections.max(selectedArrHours);
                    arrFrom = String.valueOf(minHour);
                    arrTo = String.valueOf(maxHour);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the trains in the adapter's static savedTrainsArray as a numbered WhatsApp message
     * and sends it to phoneNumber. The array is round-tripped through its string form into a new
     * JSONArray, so this method reads its own parsed copy.
     */
    public void shareTrainsViaWhatsApp(String phoneNumber) {
        String savedTrains = TrainAvailabilityAdapter.savedTrainsArray.toString();
        List<String> itemList = new ArrayList<>();
        try {
            JSONArray trainsArray = new JSONArray(savedTrains);
            new StringBuilder().append("*******").append(trainsArray);
            int i = 0;
            while (i < trainsArray.length()) {
                // Each value is wrapped in asterisks, WhatsApp's bold marker. Every saved train
                // needs TrainDetails, Departure, Arrival, "Departure time", Duration and classes.
                // A missing key ends the loop, and the trains already formatted are still sent.
                itemList.add((i + 1) + ") 🚇 *" + trainsArray.getJSONObject(i).getString("TrainDetails") + "*");
                itemList.add(" ");
                itemList.add("\n");
                itemList.add("*Departure :  " + trainsArray.getJSONObject(i).getString("Departure") + "*");
                itemList.add("\n ");
                itemList.add("*Arrival :  " + trainsArray.getJSONObject(i).getString("Arrival") + "*");
                itemList.add("\n ");
                itemList.add("*Departure Time :  " + trainsArray.getJSONObject(i).getString("Departure time") + "*");
                itemList.add("\n ");
                itemList.add("*Duration :  " + trainsArray.getJSONObject(i).getString("Duration") + "*");
                itemList.add("\n ");
                itemList.add("\n ");
                itemList.add(trainsArray.getJSONObject(i).getString("classes"));
                itemList.add("\n\n");
                i = i + 1;
            }
        } catch (Exception e) {
            new StringBuilder().append("*******").append(e);
            e.printStackTrace();
        }
        new StringBuilder().append("*******").append(itemList);
        // ArrayList.toString joins the pieces with ", " inside square brackets. Removing the
        // brackets and every comma leaves the pieces separated by single spaces, and it also
        // removes any comma inside the train values themselves.
        String itemsText = itemList.toString().replace("[", "").replace("]", "").replace(",", "");
        // The support footer reads PhoneNo and EmailID from prefs. An unset value simply appears
        // as whatever MoneyPrefs returns for it.
        String footer = "\n\n👇👇👇👇👇👇\nIncase of any urgent support : \nContact: " + prefs.getString("PhoneNo") + "\nEmail: " + prefs.getString("EmailID") + "\n";
        new StringBuilder().append("*******").append(footer);
        itemsText = itemsText + footer;
        sendWhatsAppMessage(itemsText, phoneNumber);
    }

    /**
     * Asks for the recipient's number inside the shared dialog. The dialog is not cancelable, so
     * only Close, Cancel or a successful Send dismisses it.
     */
    public void showWhatsAppDialog() {
        dialog.setContentView(R.layout.pop_whatsapp_tain);
        dialog.setCancelable(false);
        Button sendButton = (Button) dialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);
        EditText phoneNumberField = (EditText) dialog.findViewById(R.id.Number);
        final LinearLayout closeButton = dialog.findViewById(R.id.linclose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText finalPhoneField = phoneNumberField;
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = finalPhoneField.getText().toString().trim();
                // Send accepts the trimmed input only when it has at least 10 characters and
                // FlightUtils.isValidPhoneNumber also accepts it. Otherwise a toast appears and
                // the dialog stays open for another try.
                if (mobileNumber.length() < 10 || !FlightUtils.isValidPhoneNumber(mobileNumber)) {
                    FlightUtils.showCustomToast("Please Enter Valid Mobile Number", TrainAvailabiltyNu.this);
                } else {
                    // The keyboard is hidden while the field still has focus, before the share
                    // intent moves the user to another app.
                    hideKeyboard();
                    shareTrainsViaWhatsApp(mobileNumber);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window background is made transparent, so only the inflated layout's own background
        // is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows a search field below the anchor and refilters the list as the user types. Each change
     * runs displayTrains over the full trainsJson with allClasses. The search therefore ignores
     * the current sort order, the filter-sheet choices and the AC-only class list, although mode
     * "A" still drops trains without availability.
     */
    public void showPopup(View anchor) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, null);

        int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The last argument makes the popup focusable, which the EditText needs in order to
        // receive keyboard input.
        searchPopup = new PopupWindow(popupView, popupWidth, popupHeight, true);
        searchPopup.showAsDropDown(anchor);

        searchEdit = popupView.findViewById(R.id.edtsearch);
        searchEdit.requestFocus();
        // The keyboard is forced visible only when the field actually took focus.
        if(searchEdit.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        // Restores the previous query. The watcher is attached after this setText, so restoring
        // the text does not trigger a refilter by itself.
        searchEdit.setText(searchText);
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideKeyboard();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the text for the next popup before refiltering. An empty field falls back
                // to the plain display of every train.
                searchText = searchEdit.getText().toString();
                if (s.length() > 0) {
                    displayTrains(trainsJson, allClasses, true);
                } else if (s.length() == 0) {
                    displayTrains(trainsJson, allClasses, false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Wires the header, sort and favourite controls, fills the route and date labels from prefs,
     * prepares the train RecyclerView and starts the first fetch. It must run after bindViews,
     * whose views it uses. It also creates trainList before the task starts, so the displayTrains
     * call in onPostExecute has a list to clear.
     */
    public void setupListeners() {
        prevDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousDay();
            }
        });

        nextDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextDay();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareSheet();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        // The heart starts filled when the store holds at least one saved journey for this
        // TRAIN_From and TRAIN_To pair. Otherwise the layout's default icon stays and isFavourite
        // remains false.
        Cursor favouriteCursor = favouriteStore.getFavouriteJourney(prefs.getString("TRAIN_From"), prefs.getString("TRAIN_To"));
        if (favouriteCursor.getCount() != 0) {
            isFavourite = true;
            favouriteIcon.setImageResource(R.drawable.heart_icon);
        }
        favouriteCursor.close();

        SplashscreenActivity.sendTrackingEvent("Train Availability", "Availability", "Search", "Train Availability", TrainAvailabiltyNu.this);
        String initialDate = FlightUtils.reformatDate(prefs.getString("TRAIN_Date"), "dd/MM/yyyy", "dd MMM yyyy");
        dateText.setText(initialDate);
        // Spaces are removed from the station names on the route cards, while the route line below
        // shows the From and To values as stored.
        originText.setText(prefs.getString("TRAIN_FromName").replace(" ", ""));
        destinationText.setText(prefs.getString("TRAIN_ToName").replace(" ", ""));
        routeText.setText(prefs.getString("TRAIN_From") + " to " + prefs.getString("TRAIN_To"));
        linOriginText.setText(prefs.getString("TRAIN_FromName").replace(" ", ""));
        linDestinationText.setText(prefs.getString("TRAIN_ToName").replace(" ", ""));
        linRouteText.setText(prefs.getString("TRAIN_From") + " to " + prefs.getString("TRAIN_To"));
        linDateText.setText(initialDate);
        // Sort buttons are wired here, before trainsJson exists. Tapping one before a response
        // arrives reaches displayTrains with a null array, and its catch absorbs the failure.
        setupSortButtons();
        favouriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favourite. Removal deletes by the stored From and To values, while
                // adding goes through addFavouriteJourney and confirms with a toast.
                if (isFavourite == true) {
                    favouriteStore.deleteFavouriteJourney(prefs.getString("TRAIN_From"), prefs.getString("TRAIN_To"));
                    isFavourite = false;
                    favouriteIcon.setImageResource(R.drawable.heart_thin_icon);
                } else {
                    addFavouriteJourney();
                    isFavourite = true;
                    favouriteIcon.setImageResource(R.drawable.heart_icon);
                    FlightUtils.showCustomToast("Added to favourite journey", TrainAvailabiltyNu.this);
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and Modify both return to the previous screen through onBackPressed.
                onBackPressed();
            }
        });

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list must exist before the first task runs, because onPostExecute's displayTrains
        // clears it and hands it to the adapter.
        trainList = new ArrayList<>();
        trainRecycler = findViewById(R.id.recycleViewContainerr);
        trainRecycler.setHasFixedSize(true);
        trainLayoutManager = new LinearLayoutManager(TrainAvailabiltyNu.this);
        trainRecycler.setLayoutManager(trainLayoutManager);
        // This is the initial fetch. Later fetches come only from refreshDateDisplay.
        TrainAvailabilityTask availabilityTask = new TrainAvailabilityTask();
        availabilityTask.execute();
    }

    /**
     * Builds a chooser limited to apps that handle mailto links. Each such app gets its own copy
     * of originalIntent pinned to its package. The first copy becomes the chooser's target and the
     * rest go in EXTRA_INITIAL_INTENTS. If no mail app is found, it falls back to an ordinary
     * chooser over originalIntent.
     */
    public Intent createEmailChooser(Intent originalIntent, CharSequence chooserTitle) {
        List<Intent> extraIntents = new Stack<Intent>();
        // The mailto intent is used only to discover which packages handle mail. Its address is
        // not copied into the intents that get shared.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
        List<ResolveInfo> resolvedInfos = getPackageManager().queryIntentActivities(mailIntent, 0);
        int i = 0;
        while (i < resolvedInfos.size()) {
            ResolveInfo info = resolvedInfos.get(i);
            Intent extraIntent = new Intent(originalIntent);
            extraIntent.setPackage(info.activityInfo.packageName);
            extraIntents.add(extraIntent);
            i = i + 1;
        }
        if (!extraIntents.isEmpty()) {
            // remove(0) takes the first copy as the chooser target, so it is not listed a second
            // time among the initial intents.
            Intent chooserIntent = Intent.createChooser(extraIntents.remove(0), chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[extraIntents.size()]));
            return chooserIntent;
        }
        return Intent.createChooser(originalIntent, chooserTitle);
    }

    /**
     * Fetches availability for the stored route, date and quota. onPreExecute checks the network
     * and shows the loading dialog. doInBackground sends the request and copies the status into
     * responseCode and errorMessage. onPostExecute fills the list or shows the error. The result
     * value is always null; all output travels through activity fields.
     */
    public class TrainAvailabilityTask extends AsyncTask<String, Integer, String> {
        /**
         * Created with the task, so progressDialog is never null. onPreExecute replaces it with
         * LoadingDialog.create only when the network is available, and onPostExecute cancels
         * whichever one it holds.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainAvailabiltyNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            responseCode = "";
            errorMessage = "No response from server, please try again.";
            try {
                // AgentDetail carries the agent, terminal, branch and user identifiers held in
                // FlightUtils. Note that org.json's put with a null value removes the key, so
                // every field set to null below is left out of the request.
                JSONObject agentDetail = new JSONObject();
                agentDetail.put("AgentID", FlightUtils.agencyId);
                agentDetail.put("TerminalID", FlightUtils.terminalId);
                agentDetail.put("SupplierName", "");
                agentDetail.put("CoOrdinatorID", "");
                agentDetail.put("UserName", FlightUtils.username);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("BOAID", FlightUtils.agencyId);
                agentDetail.put("BOAterminalID", FlightUtils.terminalId);
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BranchID", FlightUtils.branchId);
                agentDetail.put("Environment","M");
                agentDetail.put("ClientID", FlightUtils.agencyId);
                agentDetail.put("WinyatraId", "");
                agentDetail.put("AgentType" ,FlightUtils.agentType);
                agentDetail.put("IssuingPosId" ,FlightUtils.agencyId);
                agentDetail.put("IssuingPosTId" ,FlightUtils.terminalId);
                agentDetail.put("IssuingBranchId" ,FlightUtils.branchId);
                agentDetail.put("UserTrackId" ,"");
                agentDetail.put("ProductType" ,null);
                agentDetail.put("EMP_ID" ,null);
                agentDetail.put("COST_CENTER" ,null);
                agentDetail.put("Ipaddress" ,null);
                agentDetail.put("Sequence" ,null);
                agentDetail.put("Bargain_Cred" ,null);
                agentDetail.put("Personal_Booking" ,null);
                agentDetail.put("GST_FLAG" ,null);
                agentDetail.put("Platform" ,null);
                agentDetail.put("ProjectID" ,null);
                agentDetail.put("APPCurrency" ,null);
                agentDetail.put("BranchClientID" ,null);
                agentDetail.put("CopyTrans" ,null);
                agentDetail.put("IS_BRANCH_TOPUP_TRANS_ONLY" ,false);
                agentDetail.put("BILLINGCLIENT" ,null);

                String fromStation = prefs.getString("TRAIN_FromName");
                String toStation = prefs.getString("TRAIN_ToName");
                // TRAIN_FromName and TRAIN_ToName are expected as "NAME (CODE)". Splitting on "("
                // and stripping ")" from the second part turns "ALPHA JN (ALJ)" into "ALJ". A name
                // without "(" throws ArrayIndexOutOfBoundsException, caught below, so no request
                // is sent.
                String[] fromParts = fromStation.split("\\(");
                String[] toParts = toStation.split("\\(");
                String fromCode = fromParts[1].replace("(", "").replace(")", "");
                String toCode = toParts[1].replace("(", "").replace(")", "");
                new StringBuilder().append("==").append(prefs.getString("TRAIN_To"));
                new StringBuilder().append("==").append(prefs.getString("TRAIN_From"));
                // The extracted codes are saved under TRAIN_From_CODE and TRAIN_To_CODE as well as
                // being sent.
                prefs.putString("TRAIN_From_CODE", fromCode);
                prefs.putString("TRAIN_To_CODE", toCode);

                JSONObject availRequest = new JSONObject();
                availRequest.put("Depart", fromCode);
                availRequest.put("Arrival", toCode);
                // The date goes out as the stored dd/MM/yyyy text, trimmed, under the key name the
                // request uses.
                availRequest.put("JouneryDate", prefs.getString("TRAIN_Date").trim());
                availRequest.put("Quota", prefs.getString("TrainQuota"));

                JSONObject requestObject = new JSONObject();
                requestObject.put("AgentDetail", agentDetail);
                requestObject.put("AvailRequest", availRequest);
                requestObject.put("Platform", "R");
                requestObject.put("Stock", "IRCTC");
                new StringBuilder().append("------").append(requestObject);

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();
                // getAvail runs on this worker thread. The response must contain STU with RSC and
                // ERR; otherwise getJSONObject or getString throws and the catch leaves the reset
                // values in place.
                responseJson = apiClient.getAvail(requestObject, "");
                if (!responseJson.equals("")) {
                    if (responseJson != null) {
                        statusJson = responseJson.getJSONObject("STU");
                        responseCode = statusJson.getString("RSC");
                        errorMessage = statusJson.getString("ERR");
                        // Returns as soon as the status has been stored, so the toast below is
                        // reached only when the null check does not pass.
                        return null;
                    }
                }
                Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is cancelled before parsing, so a parse failure below cannot leave it on
            // screen.
            progressDialog.cancel();
            try {
                if (responseCode.equals("1")) {
                    trainsJson = responseJson.getJSONArray("TRD");
                    String refNum = responseJson.getString("RFN");
                    prefs.putString("TrainRefNumber", refNum);
                    if (trainsJson.length() == 0) {
                        resultsLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        shimmerLayout.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                    } else {
                        resultsLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // allClasses must be rebuilt before displayTrains, because each Train
                        // receives it as its filter list and the filter sheet makes its cards from
                        // it.
                        allClasses = collectClassCodes(trainsJson);
                        displayTrains(trainsJson, allClasses, false);
                        selectEarlySort();
                    }
                } else {
                    FlightUtils.showErrorDialog(errorMessage, TrainAvailabiltyNu.this);
                }
            } catch (Exception e) {
                new StringBuilder().append("Exception----").append(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boolean networkAvailable = FlightUtils.isNetworkAvailable(TrainAvailabiltyNu.this);
            if (!networkAvailable) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainAvailabiltyNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                // The loading dialog cannot be dismissed by the user, so it stays until
                // onPostExecute cancels it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Loads the station schedule for the station sheet from FlightUtils.flightDuration. The
     * parsing is posted to the UI thread through runOnUiThread, because populateStations sets the
     * RecyclerView's adapter; the background method only schedules that work. STD supplies the
     * stations. The TRD lookup's result is not kept, but a missing TRD throws and skips
     * populateStations.
     */
    private class StationLoadTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainAvailabiltyNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        stationsJson = new JSONObject(FlightUtils.flightDuration);
                        JSONArray stationArray = stationsJson.getJSONArray("STD");
                        stationsJson.getJSONObject("TRD");
                        populateStations(stationArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog created in onPreExecute. onPostExecute is itself posted to the
            // UI thread, after the parsing runnable.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainAvailabiltyNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Turns the shared dialog into a full-size sheet pinned to the bottom of the screen, offering
     * WhatsApp, email and generic share options. Each option first requires at least one train in
     * the adapter's static savedTrainsArray, and shows a toast instead when it is empty.
     */
    public void showShareSheet() {
        dialog.setContentView(R.layout.bottom_sheet__share_tain);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        // setLayout runs after the gravity is set, so the window takes the full width and height
        // with its content anchored at the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        LinearLayout linclose = dialog.findViewById(R.id.linclose);
        linclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout whatsapp = (LinearLayout) dialog.findViewById(R.id.whatsapp);
        LinearLayout gmail = (LinearLayout) dialog.findViewById(R.id.gmail);
        LinearLayout more = (LinearLayout) dialog.findViewById(R.id.more);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrainAvailabilityAdapter.savedTrainsArray.length() < 1) {
                    FlightUtils.showCustomToast("Select atleast one train", TrainAvailabiltyNu.this);
                } else {
                    // The WhatsApp option swaps the dialog's content for the number form, since
                    // both use the same Dialog.
                    showWhatsAppDialog();
                }
            }
        });

        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrainAvailabilityAdapter.savedTrainsArray.length() < 1) {
                    FlightUtils.showCustomToast("Select atleast one train", TrainAvailabiltyNu.this);
                } else {
                    // Builds the same text as shareTrainsViaWhatsApp without the asterisks, under
                    // a plain header, and sends it as the email body. The join and comma removal
                    // behave the same, so commas inside the values disappear here too.
                    String savedTrains = TrainAvailabilityAdapter.savedTrainsArray.toString();
                    List<String> itemList = new ArrayList<>();
                    try {
                        JSONArray trainsArray = new JSONArray(savedTrains);
                        int i = 0;
                        while (i < trainsArray.length()) {
                            itemList.add((i + 1) + ") 🚇 " + trainsArray.getJSONObject(i).getString("TrainDetails"));
                            itemList.add(" ");
                            itemList.add("\n");
                            itemList.add("Departure :  " + trainsArray.getJSONObject(i).getString("Departure"));
                            itemList.add("\n ");
                            itemList.add("Arrival :  " + trainsArray.getJSONObject(i).getString("Arrival"));
                            itemList.add("\n ");
                            itemList.add("Departure Time :  " + trainsArray.getJSONObject(i).getString("Departure time"));
                            itemList.add("\n ");
                            itemList.add("Duration :  " + trainsArray.getJSONObject(i).getString("Duration"));
                            itemList.add("\n ");
                            itemList.add("\n ");
                            itemList.add(trainsArray.getJSONObject(i).getString("classes"));
                            itemList.add("\n\n");
                            i = i + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }
                    new StringBuilder().append("*******").append(itemList);
                    String itemsText = itemList.toString().replace("[", "").replace("]", "").replace(",", "");
                    String footer = "\n\n👇👇👇👇👇👇\nIncase of any urgent support : \nContact: " + prefs.getString("PhoneNo") + "\nEmail: " + prefs.getString("EmailID") + "\n";
                    new StringBuilder().append("*******").append(footer);
                    itemsText = itemsText + footer;

                    String msg = "Your Train Information for \uD83D\uDCC3\uD83D\uDC47\n\n" + itemsText + "\n\n";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The wildcard type matches broadly. createEmailChooser then limits the
                    // chooser to apps that answer mailto links.
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Train Details");
                    intent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(createEmailChooser(intent, "Send via email"));
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrainAvailabilityAdapter.savedTrainsArray.length() < 1) {
                    FlightUtils.showCustomToast("Select atleast one train", TrainAvailabiltyNu.this);
                } else {
                    // Builds the same plain text as the email option, but sends it to any app that
                    // accepts text/plain through the system chooser.
                    String savedTrains = TrainAvailabilityAdapter.savedTrainsArray.toString();
                    List<String> itemList = new ArrayList<>();
                    try {
                        JSONArray trainsArray = new JSONArray(savedTrains);
                        int i = 0;
                        while (i < trainsArray.length()) {
                            itemList.add((i + 1) + ") 🚇 " + trainsArray.getJSONObject(i).getString("TrainDetails"));
                            itemList.add(" ");
                            itemList.add("\n");
                            itemList.add("Departure :  " + trainsArray.getJSONObject(i).getString("Departure"));
                            itemList.add("\n ");
                            itemList.add("Arrival :  " + trainsArray.getJSONObject(i).getString("Arrival"));
                            itemList.add("\n ");
                            itemList.add("Departure Time :  " + trainsArray.getJSONObject(i).getString("Departure time"));
                            itemList.add("\n ");
                            itemList.add("Duration :  " + trainsArray.getJSONObject(i).getString("Duration"));
                            itemList.add("\n ");
                            itemList.add("\n ");
                            itemList.add(trainsArray.getJSONObject(i).getString("classes"));
                            itemList.add("\n\n");
                            i = i + 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("*******").append(e);
                    }
                    new StringBuilder().append("*******").append(itemList);
                    String itemsText = itemList.toString().replace("[", "").replace("]", "").replace(",", "");
                    String footer = "\n\n👇👇👇👇👇👇\nIncase of any urgent support : \nContact: " + prefs.getString("PhoneNo") + "\nEmail: " + prefs.getString("EmailID") + "\n";
                    new StringBuilder().append("*******").append(footer);
                    itemsText = itemsText + footer;

                    String msg = "Your Train Information for \uD83D\uDCC3\uD83D\uDC47\n\n" + itemsText + "\n\n";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Train Details");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Itinerary"));
                }
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Appends one Station per STD entry, with its code, times, distance, name, day and halt, then
     * attaches a new StationAdapter. stationList and stationRecycler must already be set up by
     * showStationSheet. A missing key stops the loop, and the adapter is not attached.
     */
    public void populateStations(JSONArray stationArray) {
        try {
            int i = 0;
            while (i < stationArray.length()) {
                JSONObject stationObj = stationArray.getJSONObject(i);
                Station station = new Station();
                station.setStationCode(stationObj.getString("STC"));
                station.setArrivalTime(stationObj.getString("ATM"));
                station.setDepartureTime(stationObj.getString("DTM"));
                station.setDistance(stationObj.getString("DST"));
                station.setStationName(stationObj.getString("STN"));
                station.setDay(stationObj.getString("DAY"));
                station.setHaltTime(stationObj.getString("HLT"));
                stationList.add(station);
                i = i + 1;
            }
            stationAdapter = new StationAdapter(stationList, TrainAvailabiltyNu.this);
            stationRecycler.setAdapter(stationAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps back one day only if the result is not earlier than today. today is the current date
     * at midnight, so when calendar holds today at midnight the previous day falls before it and
     * the tap is ignored. When calendar holds tomorrow, the previous day equals today and the move
     * goes ahead. Working on a clone leaves calendar untouched when the move is refused.
     */
    public void goToPreviousDay() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar previousDay = (Calendar) calendar.clone();
        previousDay.add(Calendar.DAY_OF_MONTH, -1);
        if (!previousDay.before(today)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            refreshDateDisplay();
        }
    }

    /**
     * Wires the four mode buttons, the AC-only toggle and the filter entry. A mode button tapped
     * while its mode is active darkens every button, hides all icons, clears sortMode and shows
     * trainsJson unsorted. Otherwise it highlights itself, shows its own icon and displays
     * trainsJson in its order. Every branch starts from the full trainsJson, so filter-sheet
     * choices and the search text are not reapplied, although their fields keep their values.
     */
    public void setupSortButtons() {
        try {
            availableText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Mode "A" does not reorder anything. displayTrains drops trains without
                    // availability while sortMode is "A", so sortMode is set before the display
                    // call.
                    if (sortMode.equals("A")) {
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        sortMode = "";
                        displayTrains(trainsJson, allClasses, false);
                    } else {
                        availableText.setBackgroundResource(R.drawable.whitbox);
                        availableText.setTextColor(getColor(R.color.dark_gray));
                        sort1Icon.setVisibility(View.VISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        sortMode = "A";
                        displayTrains(trainsJson, allClasses, false);
                    }
                }
            });

            shortestText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (sortMode.equals("S")) {
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        sortMode = "";
                        displayTrains(trainsJson, allClasses, false);
                    } else {
                        shortestText.setBackgroundResource(R.drawable.whitbox);
                        shortestText.setTextColor(getColor(R.color.dark_gray));
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.VISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        // sortByTtm orders a copy taken from the full list. sortMode is then set
                        // to "S", so a later Apply in the filter sheet reapplies the same order.
                        JSONArray sorted = FlightUtils.sortByTtm(trainsJson, TrainAvailabiltyNu.this);
                        sortMode = "S";
                        displayTrains(sorted, allClasses, false);
                    }
                }
            });

            earlyText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (sortMode.equals("E")) {
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        sortMode = "";
                        displayTrains(trainsJson, allClasses, false);
                    } else {
                        earlyText.setBackgroundResource(R.drawable.whitbox);
                        earlyText.setTextColor(getColor(R.color.dark_gray));
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.VISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        // This branch repeats selectEarlySort, and the branch above lets the same
                        // button switch the order off.
                        JSONArray sorted = FlightUtils.sortByDtm(trainsJson, TrainAvailabiltyNu.this);
                        sortMode = "E";
                        displayTrains(sorted, allClasses, false);
                    }
                }
            });

            lateText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (sortMode.equals("L")) {
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        sortMode = "";
                        displayTrains(trainsJson, allClasses, false);
                    } else {
                        lateText.setBackgroundResource(R.drawable.whitbox);
                        lateText.setTextColor(getColor(R.color.dark_gray));
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.VISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        // sortByDtmValue gives this button's order, and "L" lets
                        // filterByTimeWindow reapply it after filtering.
                        JSONArray sorted = FlightUtils.sortByDtmValue(trainsJson, TrainAvailabiltyNu.this);
                        sortMode = "L";
                        displayTrains(sorted, allClasses, false);
                    }
                }
            });

            acOnlyText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The AC-only state is kept in acOnlyActive, which the mode buttons leave
                    // untouched. They may darken this button while the flag is still true, so the
                    // off branch also needs the button to still show its highlighted text colour.
                    if (acOnlyActive == true && acOnlyText.getCurrentTextColor() == getColor(R.color.dark_gray)) {
                        acOnlyActive = false;
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.INVISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        acOnlyText.setBackgroundResource(R.drawable.black_box);
                        acOnlyText.setTextColor(getColor(R.color.white));
                        sortMode = "";
                        displayTrains(trainsJson, allClasses, false);
                    } else {
                        acOnlyActive = true;
                        acOnlyText.setBackgroundResource(R.drawable.whitbox);
                        acOnlyText.setTextColor(getColor(R.color.dark_gray));
                        sort1Icon.setVisibility(View.INVISIBLE);
                        sort2Icon.setVisibility(View.INVISIBLE);
                        sort3Icon.setVisibility(View.INVISIBLE);
                        sort4Icon.setVisibility(View.INVISIBLE);
                        sort5Icon.setVisibility(View.VISIBLE);
                        availableText.setBackgroundResource(R.drawable.black_box);
                        availableText.setTextColor(getColor(R.color.white));
                        shortestText.setBackgroundResource(R.drawable.black_box);
                        shortestText.setTextColor(getColor(R.color.white));
                        earlyText.setBackgroundResource(R.drawable.black_box);
                        earlyText.setTextColor(getColor(R.color.white));
                        lateText.setBackgroundResource(R.drawable.black_box);
                        lateText.setTextColor(getColor(R.color.white));
                        // Turning AC-only on clears sortMode, so the list appears in response
                        // order. Each Train receives a class list without SL, 2S and FC as its
                        // filter classes, while the set of trains shown stays the same.
                        sortMode = "";
                        displayTrains(trainsJson, removeUnsupportedClasses(allClasses), false);
                    }
                }
            });

            filterLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showFilterSheet();
                }
            });
        } catch (Exception e) {
            new StringBuilder().append("Exception-----").append(e);
        }
    }

    /**
     * Opens the station sheet. It creates stationList and configures stationRecycler before
     * StationLoadTask runs, because populateStations appends to that list and sets that view's
     * adapter. Exceptions are caught, and the sheet is simply not shown.
     */
    public void showStationSheet() {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(TrainAvailabiltyNu.this, R.style.AppBottomSheetDialogTheme);
            View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_viewstation, (ViewGroup) findViewById(R.id.bottomSheetContainer));

            TextView closeText = (TextView) bottomSheetView.findViewById(R.id.txt_close);
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });

            stationList = new ArrayList<>();
            stationRecycler = bottomSheetView.findViewById(R.id.recycleViewContainerr);
            stationRecycler.setHasFixedSize(true);
            stationLayoutManager = new LinearLayoutManager(TrainAvailabiltyNu.this);
            stationRecycler.setLayoutManager(stationLayoutManager);
            stationRecycler.setNestedScrollingEnabled(false);

            StationLoadTask stationTask = new StationLoadTask();
            stationTask.execute();

            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        } catch (Exception e) {
            boolean shouldLog = FlightUtils.debugLogging;
            if (shouldLog) new StringBuilder().append("--Exception--").append(e);
        }
    }

    /**
     * Builds the screen in a fixed order: window setup, content view, the shared dialog, prefs and
     * the favourites store, the calendar from TRAIN_Date, then bindViews and setupListeners, which
     * starts the first fetch. prefs must exist before bindViews reads the date, and the views must
     * be bound before listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupActivityWindow(TrainAvailabiltyNu.this);
        FlightUtils.addActivity(TrainAvailabiltyNu.this);
        setContentView(R.layout.activity_train_availabilty_nu);
        dialog = new Dialog(this);
        // requestFeature must come before the dialog gets any content; showShareSheet and
        // showWhatsAppDialog add that content later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        prefs = MoneyPrefs.getInstance(TrainAvailabiltyNu.this);
        favouriteStore = new RacDatabaseHelper(TrainAvailabiltyNu.this);
        // A fresh selection list, so the filter sheet starts with no class ticked.
        selectedClasses = new ArrayList<>();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new StringBuilder().append("===").append(prefs.getString("TrainResponce"));
        calendar = Calendar.getInstance();
        try {
            String dateStr = prefs.getString("TRAIN_Date");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Parsing dd/MM/yyyy gives midnight of the stored date, which goToPreviousDay's
            // midnight comparison relies on. If TRAIN_Date does not match the pattern, the
            // calendar keeps the current date and time.
            calendar.setTime(dateFormat.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        bindViews();
        setupListeners();
    }

    /**
     * Undoes the FlightUtils.setSecureFlag call made in onResume, so the two calls pair up around
     * the time the screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.clearSecureFlag(TrainAvailabiltyNu.this);
    }

    /**
     * Writes the date shown in dateText back to TRAIN_Date as dd/MM/yyyy, so the preference
     * matches this screen on every return, and copies TrainRefNumber_temp into TrainRefNumber.
     * dateText is already filled on the first run, because onCreate calls setupListeners before
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.setSecureFlag(TrainAvailabiltyNu.this);
        String formattedDate = FlightUtils.reformatDate(dateText.getText().toString().trim(), "dd MMM yyyy", "dd/MM/yyyy");
        prefs.putString("TRAIN_Date", formattedDate);
        prefs.putString("TrainRefNumber", prefs.getString("TrainRefNumber_temp"));
    }
}
