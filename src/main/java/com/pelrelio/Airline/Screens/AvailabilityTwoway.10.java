/*
 * Builds and runs the onward-leg filter bottom sheet for a two-way flight availability screen.
 * showFilterSheet inflates the sheet and paints each stop tab and time-band tab from string flags
 * held in fields. Its click handlers flip those flags, and they update fareTypeList or call
 * updateSegment1Range and updateSegment2Range with an hour band. Airline checkboxes are built from
 * airlineNames. Their checked state is stored row by row through dbHelper and mirrored in
 * showSearchWaitMessage. Pressing apply reads this shared state, resets _FAvail from filterJson,
 * then filters, sorts, keys and groups the flights and passes the result to showOutboundResults.
 */
package com.pelrelio.Airline.Screens;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.FlightUtils;

/**
 * Activity whose fields hold the availability data and every filter selection, so choices made in
 * one opening of the filter sheet are repainted the next time it opens.
 */
public class AvailabilityTwoway extends BaseActivity {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    RacDatabaseHelper dbHelper;
    RacDatabaseHelper secondDbHelper;


    LinearLayout resultsLayout;
    ProgressBar progressBar;
    TextView infoText;
    /**
     * Working result object. Apply first seeds its _FAvail entry from filterJson, then replaces
     * the whole object with the filter result, and finally stores the grouped, sorted flights back
     * under _FAvail.
     */
    JSONObject availabilityResult = new JSONObject();
    /**
     * Stop codes sent to the filter as a comma list: "0" comes from the direct tab, "1" from the
     * one-stop tab, and "2" to "8" from the two-stop tab. The list may hold duplicates until apply
     * passes it through a HashSet.
     */
    ArrayList<String> fareTypeList = new ArrayList<>();
    /**
     * Departure and arrival hour bounds, passed to filterDepartFlights as two-digit strings. Apply
     * resets all four to the full day, 00 to 24, whenever no time tab is selected in either
     * section.
     */
    String depFromTime = "00";
    String depToTime = "24";
    String arrFromTime = "00";
    String arrToTime = "24";
    /**
     * Source of the airline checkbox labels. Its toString form is split on commas to build the
     * boxes, so the order of this list is the order of the boxes.
     */
    ArrayList<String> airlineNames = new ArrayList<>();
    ArrayList<String> pendingFilters = new ArrayList<>();
    ArrayList<String> returnStopCounts = new ArrayList<>();
    ArrayList<String> classList = new ArrayList<>();
    ArrayList<String> departureCities = new ArrayList<>();
    ArrayList<String> arrivalCities = new ArrayList<>();
    ArrayList<String> airportCodes = new ArrayList<>();
    /**
     * JSON text of the flight array that apply parses and installs as the starting _FAvail set.
     * Text that is not a JSON array raises JSONException inside apply.
     */
    String filterJson = "";
    /**
     * Filtered flights exactly as returned by filterDepartFlights, taken before any sorting or
     * grouping.
     */
    JSONArray filteredFlights = new JSONArray();

    ArrayList<String> airlineList = new ArrayList<>();
    ArrayList<String> allAirlines = new ArrayList<>();

    /**
     * Labels of the airlines currently ticked in the sheet, which apply uses as the airline
     * filter. When this list is empty, apply falls back to the whole of airlineNames.
     */
    ArrayList<String> showSearchWaitMessage;
    /**
     * Supplies the header strings stored under the keys WOrgCity, WDesCity and FromDate.
     */
    MoneyPrefs sessionStore;
    String defaultIndex = "00";
    String arriveStartTime = "00";
    /**
     * One box per airline, indexed in airlineNames order, with room for 100. The same index picks
     * the stored status row when checked states are restored.
     */
    CheckBox[] filterCheckBoxes = new CheckBox[100];
    TextView retText, dateText2;
    ImageView arrowImage, iconImage;

    /**
     * Stop tab flags. "0" paints the tab blue with white text and is the state in which a tap
     * added the tab's codes to fareTypeList. "1" paints it white with redmix text.
     */
    String directState = "0";
    String oneStopState = "0";
    String twoStopState = "0";
    /**
     * Departure band flags. "1" paints the band blue and is set when a tap sent the band to
     * updateSegment1Range with "I". "0" paints it white and goes with "R".
     */
    String morningState = "0";
    String afternoonState = "0";
    String eveningState = "0";
    String nightState = "0";
    /**
     * Arrival band flags, with the same meaning as the departure ones but paired with
     * updateSegment2Range.
     */
    String morningArrState = "0";
    String afternoonArrState = "0";
    String eveningArrState = "0";
    String nightArrState = "0";

    ArrayList<String> airlineFilters;
    /**
     * Either "T" or empty. It sets the shortcut switch when the sheet opens and is rewritten from
     * that switch on apply.
     */
    String outboundAirlineFilter = "";

    JSONArray availabilityArray;

    /**
     * Chooses the sort on apply. True sorts with sortByFareDesc both before and after grouping.
     * False uses sortByPassengerFare before grouping and sortByFare after.
     */
    boolean isRoundTrip = false;
    String fareTypeParam = "";


    /**
     * Builds, wires and shows the filter sheet. Any exception raised while building is caught at
     * the end, so a missing view leaves the sheet unshown instead of crashing the screen.
     */
    public void showFilterSheet() {
        try {
            final com.google.android.material.bottomsheet.a_2 sheet =
                    new com.google.android.material.bottomsheet.a_2(this);
            View sheetView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.fragment_bottom_filteration,
                            (ViewGroup) findViewById(R.id.bottomSheetContainer));
            // The expanded state is requested before content is set, so the sheet opens fully
            // rather than partly.
            sheet.t().E0(BottomSheetBehavior.STATE_EXPANDED);

            // Shortcut Toggle
            Switch swtShortcut = sheetView.findViewById(R.id.swt_shortcut);
            // Restores the switch from the last applied value; only "T" turns it on.
            swtShortcut.setChecked(outboundAirlineFilter.equals("T"));

            // Direct Flights
            LinearLayout directLayout = sheetView.findViewById(R.id.lindirect);
            TextView directText = sheetView.findViewById(R.id.txtdirect);

            // One Stop
            LinearLayout stopLayout = sheetView.findViewById(R.id.linstop);
            TextView stopText = sheetView.findViewById(R.id.txtstop);

            // Two Stops
            LinearLayout twoStopLayout = sheetView.findViewById(R.id.lin2stop);
            TextView twoStopText = sheetView.findViewById(R.id.txt2stop);

            // Onward / Return Label
            TextView depRetText = sheetView.findViewById(R.id.txtdepret);

            // The label is always made visible and fixed to ONWARD in this sheet.
            depRetText.setVisibility(View.VISIBLE);

            depRetText.setText("ONWARD");

            // Departure Time Tabs
            LinearLayout morningDepTab = sheetView.findViewById(R.id.linfirst);
            TextView morningDepLabel = sheetView.findViewById(R.id.txtfirst);
            LinearLayout afternoonDepTab = sheetView.findViewById(R.id.linsecond);
            TextView afternoonDepLabel = sheetView.findViewById(R.id.txtsecond);
            LinearLayout eveningDepTab = sheetView.findViewById(R.id.linthird);
            TextView eveningDepLabel = sheetView.findViewById(R.id.txtthird);
            LinearLayout nightDepTab = sheetView.findViewById(R.id.linfourth);
            TextView nightDepLabel = sheetView.findViewById(R.id.txtfourth);

            // Departure & Arrival Selector Buttons
            LinearLayout linDepartureBtn = sheetView.findViewById(R.id.linDepature);
            TextView txtDepartureBtn = sheetView.findViewById(R.id.txtDepature);
            LinearLayout linArrivalBtn = sheetView.findViewById(R.id.linArrival);
            TextView txtArrivalBtn = sheetView.findViewById(R.id.txtArrival);

            // Sections shown/hidden by Departure/Arrival toggle
            LinearLayout fullDepartureSection = sheetView.findViewById(R.id.lin_fulldepature);
            LinearLayout fullArrivalSection = sheetView.findViewById(R.id.lin_fullarrival);

            // Arrival Time Tabs
            LinearLayout morningArrTab = sheetView.findViewById(R.id.linfirstarr);
            TextView morningArrLabel = sheetView.findViewById(R.id.txtfirstarr);
            LinearLayout afternoonArrTab = sheetView.findViewById(R.id.linsecondarr);
            TextView afternoonArrLabel = sheetView.findViewById(R.id.txtsecondarr);
            LinearLayout eveningArrTab = sheetView.findViewById(R.id.linthirdarr);
            TextView eveningArrLabel = sheetView.findViewById(R.id.txtthirdarr);
            LinearLayout nightArrTab = sheetView.findViewById(R.id.linfourtharr);
            TextView nightArrLabel = sheetView.findViewById(R.id.txtfourtharr);

            // Bottom Action Buttons
            TextView cancelBtn = sheetView.findViewById(R.id.txt_close);
            Button cancelBtn2 = sheetView.findViewById(R.id.but_cancel);
            Button applyBtn = sheetView.findViewById(R.id.but_ok);

            // Route Info Labels
            TextView txtRouteFrom = sheetView.findViewById(R.id.txtDepat);
            TextView txtRouteFromDate = sheetView.findViewById(R.id.txtdepatdate);
            TextView txtRouteTo = sheetView.findViewById(R.id.txtarri);
            TextView txtRouteToDate = sheetView.findViewById(R.id.txtarridate);

            // Populate route & date labels
            txtRouteFrom.setText("From " + sessionStore.getString("WOrgCity"));
            txtRouteTo.setText("To " + sessionStore.getString("WDesCity"));
            txtRouteFromDate.setText(sessionStore.getString("FromDate"));
            txtRouteToDate.setText(sessionStore.getString("FromDate"));

            // --- Initial UI state ---

            if (directState.equals("0")) {
                directLayout.setBackgroundResource(R.drawable.bluboxx);
                directText.setTextColor(getColor(R.color.white));
                directState = "0";
            } else {
                directLayout.setBackgroundResource(R.drawable.whit);
                directText.setTextColor(getColor(R.color.redmix));
                directState = "1";
            }

            if (oneStopState.equals("0")) {
                stopLayout.setBackgroundResource(R.drawable.bluboxx);
                stopText.setTextColor(getColor(R.color.white));
                oneStopState = "0";
            } else {
                stopLayout.setBackgroundResource(R.drawable.whit);
                stopText.setTextColor(getColor(R.color.redmix));
                oneStopState = "1";
            }

            if (twoStopState.equals("0")) {
                twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                twoStopText.setTextColor(getColor(R.color.white));
                twoStopState = "0";
            } else {
                twoStopLayout.setBackgroundResource(R.drawable.whit);
                twoStopText.setTextColor(getColor(R.color.redmix));
                twoStopState = "1";
            }

            // Time tabs use the opposite mapping from the stop tabs: "0" gives the white look with
            // the coloured icon, and "1" gives the blue look with the white icon variant.
            if (morningState.equals("0")) {
                morningDepTab.setBackgroundResource(R.drawable.whit);
                morningDepLabel.setTextColor(getColor(R.color.redmix));
                morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                morningState = "0";
            } else {
                morningDepTab.setBackgroundResource(R.drawable.bluboxx);
                morningDepLabel.setTextColor(getColor(R.color.white));
                morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                morningState = "1";
            }

            if (afternoonState.equals("0")) {
                afternoonDepTab.setBackgroundResource(R.drawable.whit);
                afternoonDepLabel.setTextColor(getColor(R.color.redmix));
                afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonState = "0";
            } else {
                afternoonDepTab.setBackgroundResource(R.drawable.bluboxx);
                afternoonDepLabel.setTextColor(getColor(R.color.white));
                afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonState = "1";
            }

            if (eveningState.equals("0")) {
                eveningDepTab.setBackgroundResource(R.drawable.whit);
                eveningDepLabel.setTextColor(getColor(R.color.redmix));
                eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningState = "0";
            } else {
                eveningDepTab.setBackgroundResource(R.drawable.bluboxx);
                eveningDepLabel.setTextColor(getColor(R.color.white));
                eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningState = "1";
            }

            if (nightState.equals("0")) {
                nightDepTab.setBackgroundResource(R.drawable.whit);
                nightDepLabel.setTextColor(getColor(R.color.redmix));
                nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                nightState = "0";
            } else {
                nightDepTab.setBackgroundResource(R.drawable.bluboxx);
                nightDepLabel.setTextColor(getColor(R.color.white));
                nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                nightState = "1";
            }

            // The arrival bands are painted with the same mapping, in the arrival section of the
            // sheet.
            if (morningArrState.equals("0")) {
                morningArrTab.setBackgroundResource(R.drawable.whit);
                morningArrLabel.setTextColor(getColor(R.color.redmix));
                morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                morningArrState = "0";
            } else {
                morningArrTab.setBackgroundResource(R.drawable.bluboxx);
                morningArrLabel.setTextColor(getColor(R.color.white));
                morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                morningArrState = "1";
            }

            if (afternoonArrState.equals("0")) {
                afternoonArrTab.setBackgroundResource(R.drawable.whit);
                afternoonArrLabel.setTextColor(getColor(R.color.redmix));
                afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonArrState = "0";
            } else {
                afternoonArrTab.setBackgroundResource(R.drawable.bluboxx);
                afternoonArrLabel.setTextColor(getColor(R.color.white));
                afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonArrState = "1";
            }

            if (eveningArrState.equals("0")) {
                eveningArrTab.setBackgroundResource(R.drawable.whit);
                eveningArrLabel.setTextColor(getColor(R.color.redmix));
                eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningArrState = "0";
            } else {
                eveningArrTab.setBackgroundResource(R.drawable.bluboxx);
                eveningArrLabel.setTextColor(getColor(R.color.white));
                eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningArrState = "1";
            }

            if (nightArrState.equals("0")) {
                nightArrTab.setBackgroundResource(R.drawable.whit);
                nightArrLabel.setTextColor(getColor(R.color.redmix));
                nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                nightArrState = "0";
            } else {
                nightArrTab.setBackgroundResource(R.drawable.bluboxx);
                nightArrLabel.setTextColor(getColor(R.color.white));
                nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                nightArrState = "1";
            }

            // --- Click Listeners ---

            directLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the flag and keeps fareTypeList in step. Moving to "0" adds
                    // code "0", and moving to "1" removes one occurrence of it, so repeated taps
                    // add and remove in turn.
                    if (directState.equals("1")) {
                        directLayout.setBackgroundResource(R.drawable.bluboxx);
                        directText.setTextColor(getColor(R.color.white));
                        directState = "0";
                        fareTypeList.add("0");
                    } else {
                        directLayout.setBackgroundResource(R.drawable.whit);
                        directText.setTextColor(getColor(R.color.redmix));
                        directState = "1";
                        fareTypeList.remove("0");
                    }
                }
            });

            stopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The one-stop tab follows the same rule with code "1".
                    if (oneStopState.equals("1")) {
                        stopLayout.setBackgroundResource(R.drawable.bluboxx);
                        stopText.setTextColor(getColor(R.color.white));
                        oneStopState = "0";
                        fareTypeList.add("1");
                    } else {
                        stopLayout.setBackgroundResource(R.drawable.whit);
                        stopText.setTextColor(getColor(R.color.redmix));
                        oneStopState = "1";
                        fareTypeList.remove("1");
                    }
                }
            });

            twoStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two-stop tab adds or removes codes 2 to 8 together, so all seven codes
                    // switch in one tap.
                    if (twoStopState.equals("1")) {
                        twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        twoStopText.setTextColor(getColor(R.color.white));
                        twoStopState = "0";
                        fareTypeList.add("2");
                        fareTypeList.add("3");
                        fareTypeList.add("4");
                        fareTypeList.add("5");
                        fareTypeList.add("6");
                        fareTypeList.add("7");
                        fareTypeList.add("8");
                    } else {
                        twoStopLayout.setBackgroundResource(R.drawable.whit);
                        twoStopText.setTextColor(getColor(R.color.redmix));
                        twoStopState = "1";
                        // ArrayList.remove(Object) drops only the first match, which balances the
                        // single add of each code made by the previous tap.
                        fareTypeList.remove("2");
                        fareTypeList.remove("3");
                        fareTypeList.remove("4");
                        fareTypeList.remove("5");
                        fareTypeList.remove("6");
                        fareTypeList.remove("7");
                        fareTypeList.remove("8");
                    }
                }
            });

            morningDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting calls updateSegment1Range with "R" and selecting calls it with
                    // "I", here for hours 0 to 6. The other departure bands pass 6 to 12, 12 to 18
                    // and 18 to 24, so the four bands cover the day with shared endpoints.
                    if (morningState.equals("1")) {
                        morningDepTab.setBackgroundResource(R.drawable.whit);
                        morningDepLabel.setTextColor(getColor(R.color.redmix));
                        morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        morningState = "0";
                        updateSegment1Range(0, 6, "R");
                    } else {
                        morningDepTab.setBackgroundResource(R.drawable.bluboxx);
                        morningDepLabel.setTextColor(getColor(R.color.white));
                        morningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        morningState = "1";
                        updateSegment1Range(0, 6, "I");
                    }
                }
            });

            afternoonDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (afternoonState.equals("1")) {
                        afternoonDepTab.setBackgroundResource(R.drawable.whit);
                        afternoonDepLabel.setTextColor(getColor(R.color.redmix));
                        afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonState = "0";
                        // Same toggle for the 6 to 12 band.
                        updateSegment1Range(6, 12, "R");
                    } else {
                        afternoonDepTab.setBackgroundResource(R.drawable.bluboxx);
                        afternoonDepLabel.setTextColor(getColor(R.color.white));
                        afternoonDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        afternoonState = "1";
                        updateSegment1Range(6, 12, "I");
                    }
                }
            });

            eveningDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eveningState.equals("1")) {
                        eveningDepTab.setBackgroundResource(R.drawable.whit);
                        eveningDepLabel.setTextColor(getColor(R.color.redmix));
                        eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningState = "0";
                        // Same toggle for the 12 to 18 band.
                        updateSegment1Range(12, 18, "R");
                    } else {
                        eveningDepTab.setBackgroundResource(R.drawable.bluboxx);
                        eveningDepLabel.setTextColor(getColor(R.color.white));
                        eveningDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        eveningState = "1";
                        updateSegment1Range(12, 18, "I");
                    }
                }
            });

            nightDepTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (nightState.equals("1")) {
                        nightDepTab.setBackgroundResource(R.drawable.whit);
                        nightDepLabel.setTextColor(getColor(R.color.redmix));
                        nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        nightState = "0";
                        // Same toggle for the 18 to 24 band.
                        updateSegment1Range(18, 24, "R");
                    } else {
                        nightDepTab.setBackgroundResource(R.drawable.bluboxx);
                        nightDepLabel.setTextColor(getColor(R.color.white));
                        nightDepLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        nightState = "1";
                        updateSegment1Range(18, 24, "I");
                    }
                }
            });

            // Toggle between Departure and Arrival selector
            linDepartureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one of the two sections is visible at a time. These buttons swap the
                    // highlight, the icons and the visibility, and they never touch any filter
                    // flag.
                    linDepartureBtn.setBackgroundResource(R.drawable.bluboxx);
                    txtDepartureBtn.setTextColor(getColor(R.color.white));
                    txtDepartureBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_departures_svg), null);
                    fullDepartureSection.setVisibility(View.VISIBLE);
                    fullArrivalSection.setVisibility(View.GONE);
                    linArrivalBtn.setBackgroundResource(R.drawable.whit);
                    txtArrivalBtn.setTextColor(getColor(R.color.redmix));
                    txtArrivalBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });

            linArrivalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Showing the arrival section hides the departure one, but selections already
                    // made in either section stay in their own flags.
                    linArrivalBtn.setBackgroundResource(R.drawable.bluboxx);
                    txtArrivalBtn.setTextColor(getColor(R.color.white));
                    txtArrivalBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.arrivalblue), null);
                    fullDepartureSection.setVisibility(View.GONE);
                    fullArrivalSection.setVisibility(View.VISIBLE);
                    linDepartureBtn.setBackgroundResource(R.drawable.whit);
                    txtDepartureBtn.setTextColor(getColor(R.color.redmix));
                    txtDepartureBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.bluedepature), null);
                }
            });

            morningArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (morningArrState.equals("1")) {
                        morningArrTab.setBackgroundResource(R.drawable.whit);
                        morningArrLabel.setTextColor(getColor(R.color.redmix));
                        morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_star_svg), null, null, null);
                        morningArrState = "0";
                        // Arrival bands call updateSegment2Range with the same hour pairs and
                        // "R"/"I" flags that the departure bands pass to updateSegment1Range.
                        updateSegment2Range(0, 6, "R");
                    } else {
                        morningArrTab.setBackgroundResource(R.drawable.bluboxx);
                        morningArrLabel.setTextColor(getColor(R.color.white));
                        morningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.starwhit), null, null, null);
                        morningArrState = "1";
                        updateSegment2Range(0, 6, "I");
                    }
                }
            });

            afternoonArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (afternoonArrState.equals("1")) {
                        afternoonArrTab.setBackgroundResource(R.drawable.whit);
                        afternoonArrLabel.setTextColor(getColor(R.color.redmix));
                        afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonArrState = "0";
                        updateSegment2Range(6, 12, "R");
                    } else {
                        afternoonArrTab.setBackgroundResource(R.drawable.bluboxx);
                        afternoonArrLabel.setTextColor(getColor(R.color.white));
                        afternoonArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.sunwhit), null, null, null);
                        afternoonArrState = "1";
                        updateSegment2Range(6, 12, "I");
                    }
                }
            });

            eveningArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eveningArrState.equals("1")) {
                        eveningArrTab.setBackgroundResource(R.drawable.whit);
                        eveningArrLabel.setTextColor(getColor(R.color.redmix));
                        eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningArrState = "0";
                        updateSegment2Range(12, 18, "R");
                    } else {
                        eveningArrTab.setBackgroundResource(R.drawable.bluboxx);
                        eveningArrLabel.setTextColor(getColor(R.color.white));
                        eveningArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.cloudwhit), null, null, null);
                        eveningArrState = "1";
                        updateSegment2Range(12, 18, "I");
                    }
                }
            });

            nightArrTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (nightArrState.equals("1")) {
                        nightArrTab.setBackgroundResource(R.drawable.whit);
                        nightArrLabel.setTextColor(getColor(R.color.redmix));
                        nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.ic_moon_svg), null, null, null);
                        nightArrState = "0";
                        updateSegment2Range(18, 24, "R");
                    } else {
                        nightArrTab.setBackgroundResource(R.drawable.bluboxx);
                        nightArrLabel.setTextColor(getColor(R.color.white));
                        nightArrLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityTwoway.this, R.drawable.moonwhit), null, null, null);
                        nightArrState = "1";
                        updateSegment2Range(18, 24, "I");
                    }
                }
            });

            try {
                LinearLayout airlineFilterContainer = sheetView.findViewById(R.id.mainFilterLayout1);
                // The selection list is rebuilt from scratch on every opening, because every box
                // below starts checked and adds its label once.
                showSearchWaitMessage.clear();
                // Example: airlineNames ["X", "Y"] gives toString "[X, Y]". The replacements turn
                // that into " X, Y ", trim gives "X, Y", and the split gives "X" and " Y". Every
                // entry after the first keeps a leading space, which is why the database calls
                // below trim the label.
                String[] airlineArray = airlineNames.toString()
                        .replace("[", " ")
                        .replace("]", " ")
                        .trim()
                        .split(",");

                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                for (int i = 0; i < airlineArray.length; i++) {
                    // Box ids start at 100, so the i-th airline's box gets id i + 100.
                    filterCheckBoxes[i] = new CheckBox(this);
                    filterCheckBoxes[i].setText(airlineArray[i]);
                    filterCheckBoxes[i].setId(i + 100);
                    // The box is checked before its listener is attached below, so this first
                    // check fires no callback and writes nothing to the database.
                    filterCheckBoxes[i].setChecked(true);

                    // The label goes in untrimmed, leading space included, so later removals must
                    // use the same untrimmed text.
                    showSearchWaitMessage.add(filterCheckBoxes[i].getText().toString());

                    filterCheckBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    airlineFilterContainer.addView(filterCheckBoxes[i]);

                    // The lookup uses the trimmed label, so the leading space left by the split
                    // does not matter when matching the stored row.
                    Cursor cursor = dbHelper.getFlightCheckByName(filterCheckBoxes[i].getText().toString().trim());

                    // register the airline with an unchecked status the first time it is seen
                    if (cursor.getCount() == 0) {
                        dbHelper.insertFlightCheck(airlineArray[i].trim(), "0");
                    }

                    // Copied into a final local so each listener refers to its own box index.
                    final int index = i;
                    filterCheckBoxes[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Checking adds the label without looking for an existing entry and
                            // stores "1". Checking the ALL box ticks every box, and each box that
                            // actually changes fires this listener in turn.
                            if (isChecked) {
                                showSearchWaitMessage.add(filterCheckBoxes[index].getText().toString());
                                if (filterCheckBoxes[index].getText().equals("ALL")) {
                                    for (int j = 0; j < airlineArray.length; j++) {
                                        filterCheckBoxes[j].setChecked(true);
                                    }
                                }
                                dbHelper.updateFlightCheckStatus(filterCheckBoxes[index].getText().toString().trim(), "1");
                            } else {
                                // Unchecking stores "0". When the first box is ALL, it is also
                                // unticked, which re-enters this listener for that box.
                                dbHelper.updateFlightCheckStatus(filterCheckBoxes[index].getText().toString().trim(), "0");
                                if (filterCheckBoxes[0].getText().equals("ALL")) {
                                    filterCheckBoxes[0].setChecked(false);
                                }

                                // An empty list only shows a toast. Otherwise the first matching
                                // label is removed.
                                if (showSearchWaitMessage.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    showSearchWaitMessage.remove(filterCheckBoxes[index].getText().toString());
                                }
                            }
                        }
                    });
                }

                // restore the stored checked state of each airline
                Cursor cursor = dbHelper.getFlightCheckStatuses();
                // Status values are read in cursor order into an array sized by the row count. Box
                // j then takes the status of row j, so this relies on rows coming back in the same
                // order as airlineNames.
                String[] statusArray = new String[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    statusArray[i] = cursor.getString(cursor.getColumnIndex("Satus"));
                    i++;
                }

                // These setChecked calls run after the listeners exist, unlike the first check.
                // Each real change therefore writes its status back and adds or removes its label
                // in showSearchWaitMessage.
                if (cursor.getCount() != 0) {
                    for (int j = 0; j < cursor.getCount(); j++) {
                        String status = statusArray[j];
                        if (status.equals("1")) {
                            filterCheckBoxes[j].setChecked(true);
                        } else {
                            filterCheckBoxes[j].setChecked(false);
                        }
                    }
                }

            } catch (Exception ex) {
                // the airline list is left incomplete; the sheet is still shown
            }

            // Both close controls dismiss without applying. Flags and lists already changed by
            // taps keep their new values in the fields.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheet.cancel();
                }
            });

            cancelBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheet.cancel();
                }
            });

            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The switch state is saved so the next opening restores it.
                        outboundAirlineFilter = swtShortcut.isChecked() ? "T" : "";

                        // Duplicates are removed through a HashSet. The resulting order follows
                        // the set, not the order of the taps.
                        AbstractCollection<String> tempSet = new HashSet<>();
                        tempSet.addAll(fareTypeList);
                        fareTypeList.clear();
                        fareTypeList.addAll(tempSet);

                        // With no band selected in either section, the bounds return to 00 to 24.
                        // Otherwise they are left as they are.
                        if (morningState.equals("0") && afternoonState.equals("0") && eveningState.equals("0")
                                && nightState.equals("0") && morningArrState.equals("0") && afternoonArrState.equals("0")
                                && eveningArrState.equals("0") && nightArrState.equals("0")) {
                            depFromTime = "00";
                            depToTime = "24";
                            arrFromTime = "00";
                            arrToTime = "24";
                        }

                        // _FAvail is reset from filterJson before filtering on every apply.
                        JSONArray filterFareArray = new JSONArray(filterJson);
                        availabilityResult.put("_FAvail", filterFareArray);

                        // Example: a selection of ["X", " Y"] prints as "[X,  Y]". After the
                        // bracket replacement and the trim at the call, it becomes "X,  Y".
                        String selectedAirlines = showSearchWaitMessage.size() == 0
                                ? airlineNames.toString().trim().replace("[", " ").replace("]", " ")
                                : showSearchWaitMessage.toString().trim().replace("[", " ").replace("]", " ");

                        // Stop codes are joined the same way, so ["0", "1"] becomes "0, 1" and an
                        // empty list becomes an empty string. FlightUtils.lastSearchId is passed
                        // as the last argument.
                        JSONObject filterResult = filterDepartFlights(depFromTime, depToTime, arrFromTime, arrToTime,
                                selectedAirlines.trim(), fareTypeList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                                outboundAirlineFilter, FlightUtils.lastSearchId);

                        availabilityResult = new JSONObject();
                        availabilityResult = filterResult;

                        // Keeps the filtered array before any sorting or grouping is done.
                        filteredFlights = availabilityResult.getJSONArray("_FAvail");

                        JSONArray sortedFlights = new JSONArray();
                        // The first sort runs on the filtered flights before keys are added.
                        sortedFlights = isRoundTrip
                                ? FlightUtils.sortByFareDesc(availabilityResult.getJSONArray("_FAvail"), AvailabilityTwoway.this)
                                : FlightUtils.sortByPassengerFare(availabilityResult.getJSONArray("_FAvail"), AvailabilityTwoway.this);

                        // The sorted array is wrapped under _FAvail only so addFlightKeys can take
                        // it. The array it returns is then grouped by groupByFlightKey.
                        JSONObject wrapper = new JSONObject();
                        wrapper.put("_FAvail", sortedFlights);

                        JSONObject keyedResult = addFlightKeys(wrapper.getJSONArray("_FAvail"));
                        JSONArray grouped = groupByFlightKey(keyedResult.getJSONArray("_FAvail"));

                        JSONArray finalResult = new JSONArray();
                        // The groups are sorted again after grouping. The non-round-trip path uses
                        // sortByFare here instead of sortByPassengerFare.
                        finalResult = isRoundTrip
                                ? FlightUtils.sortByFareDesc(grouped, AvailabilityTwoway.this)
                                : FlightUtils.sortByFare(grouped, AvailabilityTwoway.this);

                        // The grouped result overwrites _FAvail before display, so
                        // availabilityResult now holds grouped flights while filteredFlights keeps
                        // the ungrouped array.
                        availabilityResult.put("_FAvail", finalResult);
                        showOutboundResults(availabilityResult);

                        // The sheet closes only after display. A JSONException anywhere above
                        // leaves it open, keeping the field changes already made, such as the
                        // deduplicated fareTypeList and any reset hour bounds.
                        sheet.cancel();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The view is set as content only after every listener and checkbox is in place, and
            // then the sheet is shown.
            sheet.setContentView(sheetView);
            sheet.w(true);
            sheet.show();

        } catch (Exception ex) {
            // the filter sheet is not shown
        }
    }




}
