package com.pelrelio.Airline.Screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.pelrelio.android.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.FlightUtils;

public class AvailabilitySMPR extends BaseActivity {

    TextView baggageLabel;
    TextView refundLabel;
    TextView seatLabel;
    TextView durationLabel2;
    TextView arrivalLabel;
    ArrayList<String> selectedAirlines;
    Button continueButton2;
    RecyclerView.p_2 layoutManager;
    JSONObject filterPayload = new JSONObject();
    ArrayList<String> departureFares;
    ArrayList<String> returnFares2;
    LinearLayout sortLayout;
    Boolean isOneWay;
    Boolean isLoaded;
    ImageView logoIcon;
    ImageView searchIcon;
    ImageView backButton;
    ImageView homeIcon;
    Boolean flagB;
    Boolean filterReady;
    String pendingMessage;
    ArrayList<Integer> stopCounts;
    String departFromHour;
    String departToHour;
    ArrayList<Integer> timeCounts;
    String arriveFromHour;
    String arriveToHour;
    ArrayList<Integer> airlineCounts;
    String departureFromTime;
    String departureToTime;
    ArrayList<Integer> cabinCounts;
    String arrivalFromTime;
    String arrivalToTime;
    ArrayList<String> cachedKeys;
    ArrayList<String> arrivalSlots;
    String selectedTokens;
    String lastSearchDate;

    /**
     * Binds the four sort tabs and their indicator icons. Each tab highlights itself, shows only
     * its own icon, resets the other three tabs, then re-sorts the current list and redraws it.
     */
    public void bindSortControls() {
        try {
            this.baggageLabel = (TextView) findViewById(R.id.txtcheap_);
            this.refundLabel = (TextView) findViewById(R.id.txthigh_);
            this.seatLabel = (TextView) findViewById(R.id.txtearly_);
            this.durationLabel2 = (TextView) findViewById(R.id.txtfast_);
            this.logoIcon = (ImageView) findViewById(R.id.img_sort_1_);
            this.searchIcon = (ImageView) findViewById(R.id.img_sort_2_);
            this.backButton = (ImageView) findViewById(R.id.img_sort_3_);
            this.homeIcon = (ImageView) findViewById(R.id.img_sort_4_);
            this.baggageLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sorting runs only when isOneWay and flagB are both true. Otherwise the user
                    // is told to wait for the search to finish and nothing is changed.
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            // The sort reads whatever is in filterPayload now, so a new sort
                            // starts from the previous sorted or filtered list rather than from a
                            // fresh copy.
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByFare(cheapList, AvailabilitySMPR.this);
                            // filterPayload is replaced by an object that holds only "_FAvail".
                            // Any other keys it carried are dropped at this point.
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            // The sorted payload is handed to loadReturnFlights for display. If
                            // "_FAvail" is missing, the JSONException skips the redraw, and the
                            // old payload is still in place because it has not been replaced yet.
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
            this.refundLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gate as the fare-ascending tab. This tab sorts by fare in descending
                    // order.
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            // Reads the current list, so the order depends on earlier sorts or
                            // filters only where fares are equal.
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByFareDesc(cheapList, AvailabilitySMPR.this);
                            // Replacing the payload keeps only the sorted "_FAvail" array.
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
            this.seatLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gate. This tab orders flights by departure time.
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByDepartureTime(cheapList, AvailabilitySMPR.this);
                            // The payload is rebuilt with just the sorted array before it is
                            // redrawn.
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
            this.durationLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same gate. This tab orders flights by journey time.
                    if (AvailabilitySMPR.this.isOneWay.equals(true) && AvailabilitySMPR.this.flagB.equals(true)) {
                        AvailabilitySMPR.this.durationLabel2.setBackgroundResource(R.drawable.whitbox);
                        AvailabilitySMPR.this.durationLabel2.setTextColor(AvailabilitySMPR.this.getColor(R.color.dark_gray));
                        AvailabilitySMPR.this.logoIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.searchIcon.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.backButton.setVisibility(View.INVISIBLE);
                        AvailabilitySMPR.this.homeIcon.setVisibility(View.VISIBLE);
                        AvailabilitySMPR.this.baggageLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.baggageLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.refundLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.refundLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        AvailabilitySMPR.this.seatLabel.setBackgroundResource(R.drawable.black_box);
                        AvailabilitySMPR.this.seatLabel.setTextColor(AvailabilitySMPR.this.getColor(R.color.white));
                        try {
                            JSONArray cheapList = AvailabilitySMPR.this.filterPayload.getJSONArray("_FAvail");
                            JSONArray cheapList2 = FlightUtils.sortByJourneyTime(cheapList, AvailabilitySMPR.this);
                            // The payload is rebuilt with just the sorted array before it is
                            // redrawn.
                            AvailabilitySMPR.this.filterPayload = new JSONObject();
                            AvailabilitySMPR.this.filterPayload.put("_FAvail", cheapList2);
                            AvailabilitySMPR.this.loadReturnFlights(AvailabilitySMPR.this.filterPayload);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            if (FlightUtils.debugLogging) {
                                new StringBuilder().append("==SORT==").append(ex);
                            }
                        }
                        return;
                    }
                    AvailabilitySMPR.this.showToast("Please wait till the search complete");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tracks the arrival-hour filter from slot toggles. event "I" adds a slot and "R" removes one;
     * any other value only dedupes and recomputes. If the pool is empty, nothing is changed.
     */
    public void updateArriveHours(int valueFrom, Integer valueTo, String event) {
        try {
            if (event.equals("I")) {
                this.timeCounts.add(Integer.valueOf(valueFrom));
                this.timeCounts.add(valueTo);
            }
            if (this.timeCounts.size() != 0) {
                // Duplicates are collapsed through a HashSet, so list order is not kept
                // afterwards; only min and max are read later, so order does not matter.
                Set<Integer> set = new HashSet<>();
                set.addAll(this.timeCounts);
                this.timeCounts.clear();
                this.timeCounts.addAll(set);
                // Only valueTo is matched here, so after an R event the lower bound stays in the
                // pool. Example: pool {6,12,18} with R(12,18) leaves {6,12} and "6" to "12".
                if (event.equals("R")) {
                    for (int i = 0; i < this.timeCounts.size(); i++) {
                        Integer valueinList = this.timeCounts.get(i);
                        if (valueinList.intValue() == valueTo.intValue()) {
                            this.timeCounts.remove(i);
                        }
                    }
                }
                // A single leftover value cannot form a range, so it is dropped and the filter
                // returns to the full day, "0" to "24".
                if (this.timeCounts.size() == 1) {
                    this.timeCounts.remove(0);
                    this.arriveFromHour = "0";
                    this.arriveToHour = "24";
                } else {
                    // Ranges are kept as strings of whole hours taken straight from the pool.
                    int min = Collections.min(this.timeCounts);
                    int max = Collections.max(this.timeCounts);
                    this.arriveFromHour = String.valueOf(min);
                    this.arriveToHour = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }

    }

    /**
     * Same pool logic as updateArriveHours, applied to cabinCounts and writing arrivalFromTime and
     * arrivalToTime. "I" adds both bounds and "R" removes only valueTo.
     */
    public void updateArriveTimes(int valueFrom, Integer valueTo, String event) {
        try {
            if (event.equals("I")) {
                this.cabinCounts.add(Integer.valueOf(valueFrom));
                this.cabinCounts.add(valueTo);
            }
            // An empty pool leaves arrivalFromTime and arrivalToTime unchanged.
            if (this.cabinCounts.size() != 0) {
                Set<Integer> set = new HashSet<>();
                set.addAll(this.cabinCounts);
                this.cabinCounts.clear();
                this.cabinCounts.addAll(set);
                if (event.equals("R")) {
                    for (int i = 0; i < this.cabinCounts.size(); i++) {
                        Integer valueInList = this.cabinCounts.get(i);
                        if (valueInList.intValue() == valueTo.intValue()) {
                            this.cabinCounts.remove(i);
                        }
                    }
                }
                // One leftover value resets the range to the whole day, "0" to "24".
                if (this.cabinCounts.size() == 1) {
                    this.cabinCounts.remove(0);
                    this.arrivalFromTime = "0";
                    this.arrivalToTime = "24";
                } else {
                    int min = Collections.min(this.cabinCounts);
                    int max = Collections.max(this.cabinCounts);
                    this.arrivalFromTime = String.valueOf(min);
                    this.arrivalToTime = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
    }

    /**
     * Same pool logic for the departure-hour filter, held in stopCounts and written to
     * departFromHour and departToHour. "I" adds minimum and maximim, while "R" removes only
     * maximim.
     */
    public void updateDepartHours(int minimum, Integer maximim, String label) {
        try {
            if (label.equals("I")) {
                this.stopCounts.add(minimum);
                this.stopCounts.add(maximim);
            }
            if (this.stopCounts.size() != 0) {
                Set<Integer> uniStopsCounts = new HashSet<>();
                uniStopsCounts.addAll(this.stopCounts);
                this.stopCounts.clear();
                this.stopCounts.addAll(uniStopsCounts);
                new StringBuilder().append(" ").append(this.stopCounts);
                if (label.equals("R")) {
                    for (int i = 0; i < this.stopCounts.size(); i++) {
                        Integer value = this.stopCounts.get(i);
                        if (value.intValue() == maximim.intValue()) {
                            this.stopCounts.remove(i);
                        }
                    }
                }
                // With one value left, the filter goes back to "0" to "24" and the pool is
                // emptied.
                if (this.stopCounts.size() == 1) {
                    this.stopCounts.remove(0);
                    this.departFromHour = "0";
                    this.departToHour = "24";
                } else {
                    int min = Collections.min(this.stopCounts);
                    int max = Collections.max(this.stopCounts);
                    this.departFromHour = String.valueOf(min);
                    this.departToHour = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
    }

    /**
     * Same pool logic for departure times, held in airlineCounts and written to departureFromTime
     * and departureToTime. Example: I(0,6), then I(6,12), gives {0,6,12} and "0" to "12".
     */
    public void updateDepartTimes(int minuimum, Integer maximim, String label) {
        try {
            if (label.equals("I")) {
                this.airlineCounts.add(Integer.valueOf(minuimum));
                this.airlineCounts.add(maximim);
            }
            if (this.airlineCounts.size() != 0) {
                Set<Integer> uniqueTimeCount = new HashSet<>();
                uniqueTimeCount.addAll(this.airlineCounts);
                this.airlineCounts.clear();
                this.airlineCounts.addAll(uniqueTimeCount);
                new StringBuilder().append(" ").append(this.airlineCounts);
                if (label.equals("R")) {
                    for (int i = 0; i < this.airlineCounts.size(); i++) {
                        Integer valueInList = this.airlineCounts.get(i);
                        if (valueInList.intValue() == maximim.intValue()) {
                            this.airlineCounts.remove(i);
                        }
                    }
                }
                // A single remaining bound resets the range to "0" to "24".
                if (this.airlineCounts.size() == 1) {
                    this.airlineCounts.remove(0);
                    this.departureFromTime = "0";
                    this.departureToTime = "24";
                } else {
                    int minimum = Collections.min(this.airlineCounts);
                    int maximum = Collections.max(this.airlineCounts);
                    this.departureFromTime = String.valueOf(minimum);
                    this.departureToTime = String.valueOf(maximum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }
    }


}
