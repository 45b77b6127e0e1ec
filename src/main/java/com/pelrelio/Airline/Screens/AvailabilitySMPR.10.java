package com.pelrelio.Airline.Screens;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import com.pelrelio.android.R;
import app.util.FlightUtils;

/**
 * Flight availability screen with four sort tabs: fare low to high, fare high to low, departure
 * time and journey time.
 */
public class AvailabilitySMPR extends BaseActivity {

    LinearLayout sortBar;
    TextView headerText;
    TextView headerSubtitle;
    TextView earlyTab;
    TextView fastTab;
    ImageView cheapIcon;
    ImageView closeIcon;
    ImageView backIcon;
    ImageView fastIcon;
    TextView departureLabel;
    TextView airlineText;
    /**
     * Holds the current result list under "_FAvail". Each sort replaces this object with one that
     * holds only the sorted "_FAvail", so any other keys are dropped after the first sort.
     */
    JSONObject availabilityJson = new JSONObject();
    Boolean isOneWay;
    Boolean searchComplete;
    Boolean filterReady;
    Boolean isLoaded;
    String pendingMessage;
    ArrayList<String> cachedKeys;
    String lastSearchDate;


    // =====================================================================
    // SORT LISTENERS
    // =====================================================================
    public void setupSortListeners() {
        // Must run after the layout holding these views is set. Any exception while wiring the
        // tabs is caught at the end, which can leave some tabs without a listener.
        try {
            headerText = findViewById(R.id.txtcheap);
            headerSubtitle = findViewById(R.id.txthigh);
            earlyTab = findViewById(R.id.txtearly);
            fastTab = findViewById(R.id.txtfast);

            cheapIcon = findViewById(R.id.img_sort_1);
            closeIcon = findViewById(R.id.img_sort_2);
            backIcon = findViewById(R.id.img_sort_3);
            fastIcon = findViewById(R.id.img_sort_4);

            // Cheapest-first tab. The four tab listeners share one pattern: the tapped tab turns
            // white with dark gray text, only its own icon stays visible, and the other three go
            // back to black with white text, so exactly one tab is marked at a time.
            headerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sorting is only allowed once both flags report the search as finished
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        // The highlight changes before the sort runs. If the sort throws, the tab
                        // still looks selected while the list keeps its old order.
                        headerText.setBackgroundResource(R.drawable.whitbox);
                        headerText.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.VISIBLE);
                        closeIcon.setVisibility(View.INVISIBLE);
                        backIcon.setVisibility(View.INVISIBLE);
                        fastIcon.setVisibility(View.INVISIBLE);

                        headerSubtitle.setBackgroundResource(R.drawable.black_box);
                        headerSubtitle.setTextColor(getColor(R.color.white));
                        earlyTab.setBackgroundResource(R.drawable.black_box);
                        earlyTab.setTextColor(getColor(R.color.white));
                        fastTab.setBackgroundResource(R.drawable.black_box);
                        fastTab.setTextColor(getColor(R.color.white));

                        try {
                            // Sorts the array already held here, so each tab reorders the output
                            // of the previous sort rather than the original search order. If
                            // "_FAvail" is missing, getJSONArray throws and the list is not
                            // reloaded.
                            JSONArray src = FlightUtils.sortByFare(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            // The new object keeps only the sorted array. The screen is then
                            // redrawn from this array.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            // Redraws the departure list in the new order.
                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            boolean debug = FlightUtils.debugLogging;
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        // Shown when the one-way or search-complete flag is not true. In that case
                        // the tab styling and icons stay unchanged.
                        showToast("Please wait till the search complete");
                    }
                }
            });

            // Fare high-to-low tab. It uses the same styling pattern, with closeIcon as its
            // marker.
            headerSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        headerSubtitle.setBackgroundResource(R.drawable.whitbox);
                        headerSubtitle.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.INVISIBLE);
                        closeIcon.setVisibility(View.VISIBLE);
                        backIcon.setVisibility(View.INVISIBLE);
                        fastIcon.setVisibility(View.INVISIBLE);

                        headerText.setBackgroundResource(R.drawable.black_box);
                        headerText.setTextColor(getColor(R.color.white));
                        earlyTab.setBackgroundResource(R.drawable.black_box);
                        earlyTab.setTextColor(getColor(R.color.white));
                        fastTab.setBackgroundResource(R.drawable.black_box);
                        fastTab.setTextColor(getColor(R.color.white));

                        try {
                            JSONArray src = FlightUtils.sortByFareDesc(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            boolean debug = FlightUtils.debugLogging;
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            // Departure-time tab. It uses the same pattern, with backIcon as its marker.
            earlyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        earlyTab.setBackgroundResource(R.drawable.whitbox);
                        earlyTab.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.INVISIBLE);
                        closeIcon.setVisibility(View.INVISIBLE);
                        backIcon.setVisibility(View.VISIBLE);
                        fastIcon.setVisibility(View.INVISIBLE);

                        headerText.setBackgroundResource(R.drawable.black_box);
                        headerText.setTextColor(getColor(R.color.white));
                        headerSubtitle.setBackgroundResource(R.drawable.black_box);
                        headerSubtitle.setTextColor(getColor(R.color.white));
                        fastTab.setBackgroundResource(R.drawable.black_box);
                        fastTab.setTextColor(getColor(R.color.white));

                        try {
                            JSONArray src = FlightUtils.sortByDepartureTime(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            boolean debug = FlightUtils.debugLogging;
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });

            // Journey-time tab. It uses the same pattern, with fastIcon as its marker.
            fastTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOneWay.equals(true) && searchComplete.equals(true)) {
                        fastTab.setBackgroundResource(R.drawable.whitbox);
                        fastTab.setTextColor(getColor(R.color.dark_gray));
                        cheapIcon.setVisibility(View.INVISIBLE);
                        closeIcon.setVisibility(View.INVISIBLE);
                        backIcon.setVisibility(View.INVISIBLE);
                        fastIcon.setVisibility(View.VISIBLE);

                        headerSubtitle.setBackgroundResource(R.drawable.black_box);
                        headerSubtitle.setTextColor(getColor(R.color.white));
                        earlyTab.setBackgroundResource(R.drawable.black_box);
                        earlyTab.setTextColor(getColor(R.color.white));
                        headerText.setBackgroundResource(R.drawable.black_box);
                        headerText.setTextColor(getColor(R.color.white));

                        try {
                            JSONArray src = FlightUtils.sortByJourneyTime(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", src);

                            loadDepartureFlights(availabilityJson);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            boolean debug = FlightUtils.debugLogging;
                            new StringBuilder().append("==SORT==").append(ex);
                        }
                    } else {
                        showToast("Please wait till the search complete");
                    }
                }
            });
        } catch (Exception ex) {
            // Setup failures are only logged, and the screen keeps running with whichever tabs
            // were already wired.
            ex.printStackTrace();
        }
    }

}
