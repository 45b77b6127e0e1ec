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
package com.pelrelio.Airline.Screens;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import base.BaseActivity;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import com.bumptech.glide.Glide;
import java.text.NumberFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilityTwoway extends BaseActivity {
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
    TextView totalFareText;
    ImageView searchAnimation;
    ImageView noFlightsImage;
    LinearLayout resultsLayout;
    LinearLayout emptyLayout;
    ProgressBar progressBar;
    TextView messageText;
    TextView titleText;
    TextView subtitleText;
    TextView onwardDateText;
    TextView returnDateText;
    TextView passengerText;
    TextView classText;
    Button modifySearchButton;
    ArrayList<String> onwardFareTypes;
    ArrayList<String> returnFareTypes;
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
    ArrayList<String> returnAirlineNames = new ArrayList<>();
    /**
     * Set to true only inside a UI-thread runnable posted by the load method once the leg has
     * flights, so it can still read false right after that method returns.
     */
    boolean outboundLoaded = false;
    boolean returnLoaded = false;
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
    JSONArray onwardFlights = new JSONArray();
    JSONArray returnFlights = new JSONArray();
    /**
     * Selected fare for a leg, held as a numeric string. An empty string means no fare for that
     * leg and counts as 0 in updateTotalFare; any other non-numeric text makes Double.parseDouble
     * throw there, and that exception is not caught.
     */
    String departureFare = "";
    String returnFare = "";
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
    ArrayList<String> fareTypeList = new ArrayList<>();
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
        if (FlightUtils.ensureSessionLoaded(this)) new BaggagePolicyTask().execute();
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
            boolean debug = FlightUtils.debugLogging;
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
            boolean debug = FlightUtils.debugLogging;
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
                    onwardFlights.put(onwardPages[page].getJSONObject(k));
                }
            }
            JSONObject object;
            // At the last page an empty accumulation means no page produced flights, so the empty
            // state is posted to the UI thread and nothing is refreshed.
            if (page == lastPage) {
                if (onwardFlights.length() == 0) {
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
                JSONArray prepared = FlightUtils.sortByPassengerFare(onwardFlights, this);
                onwardResult.put("_FAvail", prepared);
                object = onwardResult;
            } else {
                // An earlier page with nothing gathered yet returns without any UI change, leaving
                // later pages to fill the list.
                if (onwardFlights.length() == 0) {
                    return;
                }
                // The whole accumulated array is prepared again, not just the new page, so each
                // refresh reflects every page received so far.
                JSONArray prepared = FlightUtils.sortByPassengerFare(onwardFlights, this);
                onwardResult.put("_FAvail", prepared);
                object = onwardResult;
            }
            refreshOnwardFlights(object);
        } catch (JSONException e) {
            e.printStackTrace();
            boolean debug = FlightUtils.debugLogging;
            new StringBuilder().append("--EX--").append(e);
        }
    }

    /**
     * Mirrors appendOnwardPage for the return leg, using returnPages, returnFlights and
     * returnResult and ending in refreshReturnFlights.
     */
    public void appendReturnPage(int page, int lastPage) {
        try {
            JSONArray array = returnPages[page];
            if (array != null && array.length() != 0) {
                for (int k = 0; k < returnPages[page].length(); k++) {
                    returnFlights.put(returnPages[page].getJSONObject(k));
                }
            }
            JSONObject object;
            if (page == lastPage) {
                if (returnFlights.length() == 0) {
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
                JSONArray prepared = FlightUtils.sortByPassengerFare(returnFlights, this);
                returnResult.put("_FAvail", prepared);
                object = returnResult;
            } else {
                if (returnFlights.length() == 0) {
                    boolean debug = FlightUtils.debugLogging;
                    new StringBuilder().append("===Debug==i_thread").append(i_thread);
                    return;
                }
                JSONArray prepared = FlightUtils.sortByPassengerFare(returnFlights, this);
                returnResult.put("_FAvail", prepared);
                object = returnResult;
            }
            refreshReturnFlights(object);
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
            onwardFlights = new JSONArray();
            int i = 0;
            for (int page = 0; page <= lastPage; page++) {
                JSONArray array = onwardPages[page];
                if (array != null && array.length() != 0) {
                    for (int k = 0; k < onwardPages[page].length(); k++) {
                        onwardFlights.put(onwardPages[page].getJSONObject(k));
                    }
                }
            }
            if (onwardFlights.length() == 0) {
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
                onwardFlightsJson = onwardFlights.toString();
                onwardResult.put("_FAvail", onwardFlights);
                collectOnwardFilters(onwardResult);
                onwardAirlineList.clear();
                // The list's toString "[A, B]" has its brackets turned into spaces, is trimmed and
                // split on commas, giving "A" and " B"; every item after the first keeps a leading
                // space.
                String[] names = onwardAirlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
                for (; i < names.length; i++) {
                    onwardAirlineList.add(names[i]);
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
                onwardFilteredFlights = filtered.getJSONArray("_FAvail");
                JSONArray array = FlightUtils.sortByPassengerFare(onwardResult.getJSONArray("_FAvail"), this);
                JSONObject prepared = new JSONObject();
                prepared.put("_FAvail", array);
                // The order is fixed: prepareFlights, then groupFlights, whose object's "_FAvail"
                // goes to orderFlights, and finally FlightUtils.sortByPassengerFare.
                JSONArray sorted = FlightUtils.sortByPassengerFare(orderFlights(groupFlights(prepared.getJSONArray("_FAvail")).getJSONArray("_FAvail")), this);
                onwardResult.put("_FAvail", sorted);
                showOnwardFlights(onwardResult);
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
            returnFlights = new JSONArray();
            int i = 0;
            for (int page = 0; page <= lastPage; page++) {
                JSONArray array = returnPages[page];
                if (array != null && array.length() != 0) {
                    for (int k = 0; k < returnPages[page].length(); k++) {
                        returnFlights.put(returnPages[page].getJSONObject(k));
                    }
                }
            }
            if (returnFlights.length() == 0) {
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
                returnFlightsJson = returnFlights.toString();
                returnResult.put("_FAvail", returnFlights);
                collectReturnFilters(returnResult);
                returnAirlineList.clear();
                String[] names = returnAirlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
                for (; i < names.length; i++) {
                    returnAirlineList.add(names[i]);
                }
                new JSONObject();
                JSONObject filtered = filterReturnFlights(rtDepartFrom, rtDepartTo, rtArriveFrom, rtArriveTo,
                        returnAirlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        returnRefundFilter, FlightUtils.lastSearchId);
                new JSONObject();
                returnResult = filtered;
                returnFilteredFlights = filtered.getJSONArray("_FAvail");
                JSONArray array = FlightUtils.sortByPassengerFare(returnResult.getJSONArray("_FAvail"), this);
                JSONObject prepared = new JSONObject();
                prepared.put("_FAvail", array);
                JSONArray sorted = FlightUtils.sortByPassengerFare(orderFlights(groupFlights(prepared.getJSONArray("_FAvail")).getJSONArray("_FAvail")), this);
                returnResult.put("_FAvail", sorted);
                showReturnFlights(returnResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
