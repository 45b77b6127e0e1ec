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
package com.pelrelio.Airline.Screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import base.BaseActivity;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import com.pelrelio.android.R;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity required for flight search of round trip.
 */

public class AvailabilityTwoway extends BaseActivity {
    /**
     * Read only by clearGstDetails here, so it must be assigned before that method runs or the
     * first putString throws.
     */
    MoneyPrefs sessionStore;
    RacDatabaseHelper dbHelper;
    RacDatabaseHelper cacheHelper;
    ArrayList<String> showSearchWaitMessage;
    TextView cheapSortLabel;
    TextView highSortLabel;
    TextView earlySortLabel;
    TextView fastSortLabel;
    ImageView cheapSortArrow;
    ImageView highSortArrow;
    ImageView earlySortArrow;
    ImageView fastSortArrow;
    Button continueButton;
    LinearLayout resultsLayout;
    LinearLayout loadingLayout;
    TextView dateText2;
    ImageView arrowImage;
    ImageView destIcon;
    ImageView sortIcon;

    /**
     * Holds the latest sorted and grouped flights under "_FAvail"; every sort tab replaces it with
     * a new object rather than editing the old one.
     */
    JSONObject filteredResult = new JSONObject();
    /**
     * Departure bounds written only by updateSegment1Range. The defaults "00" and "24" span the
     * whole day, but a reset writes "0" rather than "00".
     */
    String depFromTime = "00";
    String depToTime = "24";
    /**
     * Bounds written only by updateSegment2Range, with the same "0"/"24" reset.
     */
    String arrFromTime = "00";
    String arrToTime = "24";

    /**
     * Despite their names, these two are the from/to bounds that updateSegment3Range writes.
     */
    String defaultIndex = "00";
    String departEndTime = "24";
    /**
     * Bounds written only by updateSegment4Range.
     */
    String arriveStartTime = "00";
    String arriveEndTime = "24";

    ArrayList<String> airlineNames = new ArrayList<>();
    /**
     * Each list belongs to one range helper and holds distinct picked hours; only its smallest and
     * largest values become the bounds.
     */
    ArrayList<Integer> segment1Hours = new ArrayList<>();
    ArrayList<Integer> segment2Hours = new ArrayList<>();
    ArrayList<Integer> segment3Hours = new ArrayList<>();
    ArrayList<Integer> segment4Hours = new ArrayList<>();
    /**
     * Both flags must be true before any sort tab does anything; until then a tap only shows the
     * wait toast.
     */
    boolean outboundLoaded = false;
    boolean returnLoaded = false;
    ArrayList<String> returnFlights = new ArrayList<>();
    /**
     * Every sort tab reads from this array, so the shown result always derives from the full list,
     * not from the previous sort.
     */
    JSONArray allFlights = new JSONArray();
    /**
     * Only the high-to-low tab sets this to true; the other three tabs set it back to false.
     */
    boolean roundTripMode = false;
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

    // "I" adds the hour pair, "R" removes the given hour; the range becomes min..max of what is left.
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
                // With "R", the entry equal to adj1 is taken out of the deduplicated list; the
                // index argument is ignored in this mode.
                if (reqFor.equals("R")) {
                    for (int i = 0; i < segment2Hours.size(); i++) {
                        if (segment2Hours.get(i).intValue() == adj1.intValue()) {
                            segment2Hours.remove(i);
                        }
                    }
                }
                // A single hour cannot form a span, so it is cleared and the bounds reset to
                // "0".."24". For example, "I" with 5 and 5 dedupes to [5] and resets; removing 9
                // from [6,9] also resets.
                if (segment2Hours.size() == 1) {
                    segment2Hours.remove(0);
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

    // "I" adds the hour pair, "R" removes the given hour; the range becomes min..max of what is left.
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
                }
                // A lone remaining hour is dropped and arriveStartTime/arriveEndTime go back to
                // "0".."24".
                if (segment4Hours.size() == 1) {
                    segment4Hours.remove(0);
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

    // "I" adds the hour pair, "R" removes the given hour; the range becomes min..max of what is left.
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
                }
                // One leftover hour resets the departure bounds to "0".."24" and empties
                // segment1Hours.
                if (segment1Hours.size() == 1) {
                    segment1Hours.remove(0);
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

    // "I" adds the hour pair, "R" removes the given hour; the range becomes min..max of what is left.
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
                }
                // A single leftover hour clears segment3Hours and resets defaultIndex to "0" and
                // departEndTime to "24".
                if (segment3Hours.size() == 1) {
                    segment3Hours.remove(0);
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
}
