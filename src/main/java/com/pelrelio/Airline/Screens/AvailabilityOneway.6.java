/*
 * Builds the filter bottom sheet for a one-way flight result list and applies the chosen filters
 * to that list. showFilterSheet inflates the sheet and paints each toggle from string flags held
 * in fields. It wires click listeners that flip those flags and either edit airlineCodes or call
 * upData and upArrivalData with an hour range. Airline checkboxes are built from airlineList, with
 * each box's state stored per name through flightAdapter and mirrored in checkedNames. Pressing OK
 * parses flightsJsonText, runs filterFlights, sorts, keys and groups the result, sorts it again
 * and hands it to loadFlights.
 */
package com.pelrelio.Airline.Screens;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import model.FlightItem;
import results.FlightResult;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold the filter state between openings of the sheet. The dialog and its
 * views are rebuilt on every call, but the flags, lists and stored checkbox statuses survive, so
 * reopening the sheet shows the previous choices.
 */
public class AvailabilityOneway extends BaseActivity {

    View contentView;
    ArrayList<String> searchTerms = new ArrayList<>();
    ArrayList<String> airlineNames;

    JSONObject availabilityResponse = new JSONObject();

    /**
     * Supplies the header values shown in the sheet: "WOrgCity", "WDesCity" and "FromDate".
     */
    MoneyPrefs sessionStore;
    /**
     * Database helper holding one status row per airline name, "1" for checked and "0" for
     * unchecked. The checkbox listeners write these rows, and the sheet reads them back to restore
     * each box when it is rebuilt.
     */
    RacDatabaseHelper flightAdapter;
    RecyclerView.h_2 adapter;

    TextView titleText;
    LinearLayout backLayout;
    TextView flightCountText, availSeatText;
    ImageView arrowIcon;

    /**
     * Collects the codes "0" to "8" added and removed by the first three toggles. OK deduplicates
     * it and joins it into the stops argument of filterFlights.
     */
    ArrayList<String> airlineCodes = new ArrayList<>();

    /**
     * Hour bounds passed to filterFlights. At OK they are reset to these full-day values, "00" to
     * "24", whenever all eight time-slot flags are "0"; otherwise they are passed as they stand.
     */
    String startHour = "00", endHour = "24", startMinute = "00", arrEndHour = "24";

    /**
     * Airline names that become checkboxes. Its toString form is split on commas, and it is also
     * the fallback airline string at OK when checkedNames is empty.
     */
    ArrayList<String> airlineList = new ArrayList<>();

    LinearLayout resultsLayout;

    /**
     * Fixed capacity of 100. The box for name i sits at index i and gets view id i + 100. A list
     * longer than 100 names throws inside the checkbox-building try, and its catch swallows the
     * exception.
     */
    CheckBox[] checkBoxes = new CheckBox[100];

    ArrayList<String> airlineFilters = new ArrayList<>();

    /**
     * Toggle flags held as "0" or "1". For depMinTime, depMaxTime and arrMinTime, "0" means the
     * button is highlighted. arrMaxTime, afternoonFlag, eveningFlag and fourthDepState drive the
     * departure slots 0–6, 6–12, 12–18 and 18–24, where "1" means highlighted.
     */
    String depMinTime = "0", depMaxTime = "0", arrMinTime = "0", arrMaxTime = "0", afternoonFlag = "0", eveningFlag = "0", fourthDepState = "0";
    /**
     * firstArrState, minStops, maxStops and cabinFilter drive the arrival slots 0–6, 6–12, 12–18
     * and 18–24 in that order, with "1" meaning highlighted.
     */
    String firstArrState = "0", minStops = "0", maxStops = "0", cabinFilter = "0";

    ArrayList<Integer> selectedStops = new ArrayList<>();

    /**
     * "T" when the refund switch was on at the last OK, otherwise empty. It sets the switch on the
     * next opening and is passed to filterFlights as refundable.
     */
    String refundFilter = "";

    List<FlightItem> activeRequests = new ArrayList<>();

    /**
     * JSON array text of the unfiltered flights. Every OK parses it afresh, so each filter run
     * starts from the full list rather than from the previous result.
     */
    String flightsJsonText = "";

    /**
     * The _FAvail array returned by filterFlights, captured before the sorting and grouping steps.
     */
    JSONArray filteredFlights = new JSONArray();

    /**
     * When true, both sort steps at OK use sortByFareDesc. When false, the first step uses
     * sortByPassengerFare and the second uses sortByFare.
     */
    boolean domesticMode = false;

    CheckBox checkBox;

    /**
     * Display texts of the checked airline boxes, cleared and refilled each time the sheet is
     * built. It is never assigned here, so it must be set before showFilterSheet runs; if it is
     * null, the clear call throws and the airline list is not built.
     */
    ArrayList<String> checkedNames;

    JSONArray bookingFlights = new JSONArray();

    FlightResult flightResult = new FlightResult();

    /**
     * Creates a new dialog and view on each call. Listeners only change fields and database rows,
     * and nothing reaches the shown flights until OK runs. Any exception thrown while building the
     * sheet means the dialog is never shown.
     */
    public void showFilterSheet(){
        try {

            // The anonymous listeners below capture these one-element arrays and read index 0, so
            // they can reach widgets that are assigned after the arrays are created.
            final Switch[] refund = new Switch[1];
            LinearLayout[] depMinLayout = new LinearLayout[1];
            TextView[] depMinText = new TextView[1];

            LinearLayout[] depMaxLayout = new LinearLayout[1];
            TextView[] depMaxText = new TextView[1];

            LinearLayout[] arrMinLayout = new LinearLayout[1];
            TextView[] arrMinText = new TextView[1];

            LinearLayout[] arrMaxLayout = new LinearLayout[1];
            TextView[] arrMaxText = new TextView[1];

            LinearLayout[] dep1Layout = new LinearLayout[1];
            TextView[] dep1Text = new TextView[1];

            LinearLayout[] dep2Layout = new LinearLayout[1];
            TextView[] dep2Text = new TextView[1];

            LinearLayout[] dep3Layout = new LinearLayout[1];
            TextView[] dep3Text = new TextView[1];

            LinearLayout[] depLayout = new LinearLayout[1];
            TextView[] depText = new TextView[1];

            LinearLayout[] arrLayout = new LinearLayout[1];
            TextView[] arrText = new TextView[1];

            LinearLayout[] fullDepLayout = new LinearLayout[1];
            LinearLayout[] fullArrLayout = new LinearLayout[1];

            LinearLayout[] arr1Layout = new LinearLayout[1];
            TextView[] arr1Text = new TextView[1];

            LinearLayout[] arr2Layout = new LinearLayout[1];
            TextView[] arr2Text = new TextView[1];

            LinearLayout[] arr3Layout = new LinearLayout[1];
            TextView[] arr3Text = new TextView[1];

            LinearLayout[] arr4Layout = new LinearLayout[1];
            TextView[] arr4Text = new TextView[1];

            TextView[] closeButton = new TextView[1];

            Button[] cancelButton = new Button[1];

            Button[] okButton = new Button[1];

            // Held in an array for the same reason, so the close, cancel and OK listeners can all
            // call cancel on it.
            final BottomSheetDialog[] dialog = {new BottomSheetDialog(AvailabilityOneway.this)};
            // The layout is inflated with the application context, using bottomSheetContainer from
            // the activity's layout as the parent argument.
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_filteration, findViewById(R.id.bottomSheetContainer));
            // open the sheet fully expanded
            dialog[0].t().E0(3);

            refund[0] = sheetView.findViewById(R.id.swt_shortcut);
            // The switch starts on only when the last OK stored "T".
            refund[0].setChecked(refundFilter.equals("T"));

            depMinLayout[0] = sheetView.findViewById(R.id.lindirect);
            depMinText[0] = sheetView.findViewById(R.id.txtdirect);

            depMaxLayout[0] = sheetView.findViewById(R.id.linstop);
            depMaxText[0] = sheetView.findViewById(R.id.txtstop);

            arrMinLayout[0] = sheetView.findViewById(R.id.lin2stop);
            arrMinText[0] = sheetView.findViewById(R.id.txt2stop);

            arrMaxLayout[0] = sheetView.findViewById(R.id.linfirst);
            arrMaxText[0] = sheetView.findViewById(R.id.txtfirst);

            dep1Layout[0] = sheetView.findViewById(R.id.linsecond);
            dep1Text[0] = sheetView.findViewById(R.id.txtsecond);

            dep2Layout[0] = sheetView.findViewById(R.id.linthird);
            dep2Text[0] = sheetView.findViewById(R.id.txtthird);

            dep3Layout[0] = sheetView.findViewById(R.id.linfourth);
            dep3Text[0] = sheetView.findViewById(R.id.txtfourth);

            depLayout[0] = sheetView.findViewById(R.id.linDepature);
            depText[0] = sheetView.findViewById(R.id.txtDepature);

            arrLayout[0] = sheetView.findViewById(R.id.linArrival);
            arrText[0] = sheetView.findViewById(R.id.txtArrival);

            fullDepLayout[0] = sheetView.findViewById(R.id.lin_fulldepature);
            fullArrLayout[0] = sheetView.findViewById(R.id.lin_fullarrival);

            arr1Layout[0] = sheetView.findViewById(R.id.linfirstarr);
            arr1Text[0] = sheetView.findViewById(R.id.txtfirstarr);

            arr2Layout[0] = sheetView.findViewById(R.id.linsecondarr);
            arr2Text[0] = sheetView.findViewById(R.id.txtsecondarr);

            arr3Layout[0] = sheetView.findViewById(R.id.linthirdarr);
            arr3Text[0] = sheetView.findViewById(R.id.txtthirdarr);

            arr4Layout[0] = sheetView.findViewById(R.id.linfourtharr);
            arr4Text[0] = sheetView.findViewById(R.id.txtfourtharr);


            closeButton[0] = sheetView.findViewById(R.id.txt_close);
            cancelButton[0] = sheetView.findViewById(R.id.but_cancel);
            okButton[0] = sheetView.findViewById(R.id.but_ok);

            TextView fromCity = sheetView.findViewById(R.id.txtDepat);
            TextView fromDate = sheetView.findViewById(R.id.txtdepatdate);

            TextView toCity = sheetView.findViewById(R.id.txtarri);
            TextView arrDate = sheetView.findViewById(R.id.txtarridate);

            // Both date labels show the same session value, FromDate.
            fromCity.setText("From " + sessionStore.getString("WOrgCity"));
            toCity.setText("To " + sessionStore.getString("WDesCity"));
            fromDate.setText(sessionStore.getString("FromDate"));
            arrDate.setText(sessionStore.getString("FromDate"));

            // First three toggles: "0" is drawn highlighted, with the blue box and white text. The
            // else branch also rewrites the flag to "1", so the listeners' equals("1") checks see
            // a normalised value. For example, a stored "2" becomes "1" and is drawn unselected.
            if (depMinTime.equals("0")) {
                depMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                depMinText[0].setTextColor(getColor(R.color.white));
                depMinTime = "0";
            } else {
                depMinLayout[0].setBackgroundResource(R.drawable.whit);
                depMinText[0].setTextColor(getColor(R.color.redmix));
                depMinTime = "1";
            }

            if (depMaxTime.equals("0")) {
                depMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                depMaxText[0].setTextColor(getColor(R.color.white));
                depMaxTime = "0";
            } else {
                depMaxLayout[0].setBackgroundResource(R.drawable.whit);
                depMaxText[0].setTextColor(getColor(R.color.redmix));
                depMaxTime = "1";
            }

            if (arrMinTime.equals("0")) {
                arrMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                arrMinText[0].setTextColor(getColor(R.color.white));
                arrMinTime = "0";
            } else {
                arrMinLayout[0].setBackgroundResource(R.drawable.whit);
                arrMinText[0].setTextColor(getColor(R.color.redmix));
                arrMinTime = "1";
            }

            // From here the meaning flips: "0" is drawn white with red text and the outline icon,
            // and "1" is drawn highlighted with the white icon. As before, any value other than
            // "0" is normalised to "1".
            if (arrMaxTime.equals("0")) {
                arrMaxLayout[0].setBackgroundResource(R.drawable.whit);
                arrMaxText[0].setTextColor(getColor(R.color.redmix));
                arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                arrMaxTime = "0";
            } else {
                arrMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                arrMaxText[0].setTextColor(getColor(R.color.white));
                arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                arrMaxTime = "1";
            }

            if (afternoonFlag.equals("0")) {
                dep1Layout[0].setBackgroundResource(R.drawable.whit);
                dep1Text[0].setTextColor(getColor(R.color.redmix));
                dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                afternoonFlag = "0";
            } else {
                dep1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                dep1Text[0].setTextColor(getColor(R.color.white));
                dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                afternoonFlag = "1";
            }

            if (eveningFlag.equals("0")) {
                dep2Layout[0].setBackgroundResource(R.drawable.whit);
                dep2Text[0].setTextColor(getColor(R.color.redmix));
                dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                eveningFlag = "0";
            } else {
                dep2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                dep2Text[0].setTextColor(getColor(R.color.white));
                dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                eveningFlag = "1";
            }

            if (fourthDepState.equals("0")) {
                dep3Layout[0].setBackgroundResource(R.drawable.whit);
                dep3Text[0].setTextColor(getColor(R.color.redmix));
                dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                fourthDepState = "0";
            } else {
                dep3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                dep3Text[0].setTextColor(getColor(R.color.white));
                dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                fourthDepState = "1";
            }

            if (firstArrState.equals("0")) {
                arr1Layout[0].setBackgroundResource(R.drawable.whit);
                arr1Text[0].setTextColor(getColor(R.color.redmix));
                arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_star_svg), null, null, null);
                firstArrState = "0";
            } else {
                arr1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr1Text[0].setTextColor(getColor(R.color.white));
                arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.starwhit), null, null, null);
                firstArrState = "1";
            }

            if (minStops.equals("0")) {
                arr2Layout[0].setBackgroundResource(R.drawable.whit);
                arr2Text[0].setTextColor(getColor(R.color.redmix));
                arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_sun_svg), null, null, null);
                minStops = "0";
            } else {
                arr2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr2Text[0].setTextColor(getColor(R.color.white));
                arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.sunwhit), null, null, null);
                minStops = "1";
            }

            if (maxStops.equals("0")) {
                arr3Layout[0].setBackgroundResource(R.drawable.whit);
                arr3Text[0].setTextColor(getColor(R.color.redmix));
                arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_cloud_svg), null, null, null);
                maxStops = "0";
            } else {
                arr3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr3Text[0].setTextColor(getColor(R.color.white));
                arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.cloudwhit), null, null, null);
                maxStops = "1";
            }

            if (cabinFilter.equals("0")) {
                arr4Layout[0].setBackgroundResource(R.drawable.whit);
                arr4Text[0].setTextColor(getColor(R.color.redmix));
                arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_moon_svg), null, null, null);
                cabinFilter = "0";
            } else {
                arr4Layout[0].setBackgroundResource(R.drawable.bluboxx);
                arr4Text[0].setTextColor(getColor(R.color.white));
                arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.moonwhit), null, null, null);
                cabinFilter = "1";
            }

            // A click flips the flag. Going to "0" highlights the button and appends code "0" to
            // airlineCodes. Going to "1" unhighlights it and removes one occurrence; removing an
            // absent code leaves the list unchanged.
            depMinLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depMinTime.equals("1")) {
                        depMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        depMinText[0].setTextColor(getColor(R.color.white));
                        depMinTime = "0";
                        airlineCodes.add("0");
                    } else {
                        depMinLayout[0].setBackgroundResource(R.drawable.whit);
                        depMinText[0].setTextColor(getColor(R.color.redmix));
                        depMinTime = "1";
                        airlineCodes.remove("0");
                    }
                }
            });

            // Same pattern as the previous toggle, but for code "1".
            depMaxLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (depMaxTime.equals("1")) {
                        depMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        depMaxText[0].setTextColor(getColor(R.color.white));
                        depMaxTime = "0";
                        airlineCodes.add("1");
                    } else {
                        depMaxLayout[0].setBackgroundResource(R.drawable.whit);
                        depMaxText[0].setTextColor(getColor(R.color.redmix));
                        depMaxTime = "1";
                        airlineCodes.remove("1");
                    }
                }
            });

            // This toggle moves seven codes at once: "2" through "8" are all appended when it
            // turns on and all removed when it turns off.
            arrMinLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrMinTime.equals("1")) {
                        arrMinLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        arrMinText[0].setTextColor(getColor(R.color.white));
                        arrMinTime = "0";

                        airlineCodes.add("2");
                        airlineCodes.add("3");
                        airlineCodes.add("4");
                        airlineCodes.add("5");
                        airlineCodes.add("6");
                        airlineCodes.add("7");
                        airlineCodes.add("8");
                    } else {
                        arrMinLayout[0].setBackgroundResource(R.drawable.whit);
                        arrMinText[0].setTextColor(getColor(R.color.redmix));
                        arrMinTime = "1";
                        airlineCodes.remove("2");
                        airlineCodes.remove("3");
                        airlineCodes.remove("4");
                        airlineCodes.remove("5");
                        airlineCodes.remove("6");
                        airlineCodes.remove("7");
                        airlineCodes.remove("8");
                    }
                }
            });

            // Departure slot 0 to 6. Turning it off calls upData(0, 6, "R") and turning it on
            // calls upData(0, 6, "I"). The following three listeners do the same for 6–12, 12–18
            // and 18–24.
            arrMaxLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrMaxTime.equals("1")) {
                        arrMaxLayout[0].setBackgroundResource(R.drawable.whit);
                        arrMaxText[0].setTextColor(getColor(R.color.redmix));
                        arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_star_svg), null, null, null);
                        arrMaxTime = "0";
                        upData(0, 6, "R");
                    } else {
                        arrMaxLayout[0].setBackgroundResource(R.drawable.bluboxx);
                        arrMaxText[0].setTextColor(getColor(R.color.white));
                        arrMaxText[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.starwhit), null, null, null);
                        arrMaxTime = "1";
                        upData(0, 6, "I");
                    }
                }
            });

            // Departure slot 6 to 12, using the sun icons; "R" is passed when unselecting and "I"
            // when selecting.
            dep1Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (afternoonFlag.equals("1")) {
                        dep1Layout[0].setBackgroundResource(R.drawable.whit);
                        dep1Text[0].setTextColor(getColor(R.color.redmix));
                        dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_sun_svg), null, null, null);
                        afternoonFlag = "0";
                        upData(6, 12, "R");
                    } else {
                        dep1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        dep1Text[0].setTextColor(getColor(R.color.white));
                        dep1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.sunwhit), null, null, null);
                        afternoonFlag = "1";
                        upData(6, 12, "I");
                    }
                }
            });


            // Departure slot 12 to 18, using the cloud icons.
            dep2Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eveningFlag.equals("1")) {
                        dep2Layout[0].setBackgroundResource(R.drawable.whit);
                        dep2Text[0].setTextColor(getColor(R.color.redmix));
                        dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_cloud_svg), null, null, null);
                        eveningFlag = "0";
                        upData(12, 18, "R");
                    } else {
                        dep2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        dep2Text[0].setTextColor(getColor(R.color.white));
                        dep2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.cloudwhit), null, null, null);
                        eveningFlag = "1";
                        upData(12, 18, "I");
                    }
                }
            });


            // Departure slot 18 to 24, using the moon icons.
            dep3Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fourthDepState.equals("1")) {
                        dep3Layout[0].setBackgroundResource(R.drawable.whit);
                        dep3Text[0].setTextColor(getColor(R.color.redmix));
                        dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_moon_svg), null, null, null);
                        fourthDepState = "0";
                        upData(18, 24, "R");
                    } else {
                        dep3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        dep3Text[0].setTextColor(getColor(R.color.white));
                        dep3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.moonwhit), null, null, null);
                        fourthDepState = "1";
                        upData(18, 24, "I");
                    }
                }
            });

            // Tab switch: shows the departure slot panel, hides the arrival one, and repaints the
            // arrival tab white. arrLayout's listener mirrors this. Only visibility, colours and
            // icons change; no filter state is touched.
            depLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    depLayout[0].setBackgroundResource(R.drawable.bluboxx);
                    depText[0].setTextColor(getColor(R.color.white));
                    depText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_flight_departures_svg), null);
                    fullDepLayout[0].setVisibility(View.VISIBLE);
                    fullArrLayout[0].setVisibility(View.GONE);

                    arrLayout[0].setBackgroundResource(R.drawable.whit);
                    arrText[0].setTextColor(getColor(R.color.redmix));
                    arrText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_flight_arrival_svgrepo), null);
                }
            });

            arrLayout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrLayout[0].setBackgroundResource(R.drawable.bluboxx);
                    arrText[0].setTextColor(getColor(R.color.white));
                    arrText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.arrivalblue), null);
                    fullDepLayout[0].setVisibility(View.GONE);
                    fullArrLayout[0].setVisibility(View.VISIBLE);

                    depLayout[0].setBackgroundResource(R.drawable.whit);
                    depText[0].setTextColor(getColor(R.color.redmix));
                    depText[0].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.bluedepature), null);
                }
            });

            // The arrival slots call upArrivalData with the same hour pairs and the same "R"/"I"
            // arguments that the departure slots pass to upData.
            arr1Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstArrState.equals("1")) {
                        arr1Layout[0].setBackgroundResource(R.drawable.whit);
                        arr1Text[0].setTextColor(getColor(R.color.redmix));
                        arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_star_svg), null, null, null);
                        firstArrState = "0";
                        upArrivalData(0, 6, "R");
                    } else {
                        arr1Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr1Text[0].setTextColor(getColor(R.color.white));
                        arr1Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.starwhit), null, null, null);
                        firstArrState = "1";
                        upArrivalData(0, 6, "I");
                    }
                }
            });

            arr2Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (minStops.equals("1")) {
                        arr2Layout[0].setBackgroundResource(R.drawable.whit);
                        arr2Text[0].setTextColor(getColor(R.color.redmix));
                        arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_sun_svg), null, null, null);
                        minStops = "0";
                        upArrivalData(6, 12, "R");
                    } else {
                        arr2Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr2Text[0].setTextColor(getColor(R.color.white));
                        arr2Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.sunwhit), null, null, null);
                        minStops = "1";
                        upArrivalData(6, 12, "I");
                    }
                }
            });

            arr3Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maxStops.equals("1")) {
                        arr3Layout[0].setBackgroundResource(R.drawable.whit);
                        arr3Text[0].setTextColor(getColor(R.color.redmix));
                        arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_cloud_svg), null, null, null);
                        maxStops = "0";
                        upArrivalData(12, 18, "R");
                    } else {
                        arr3Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr3Text[0].setTextColor(getColor(R.color.white));
                        arr3Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.cloudwhit), null, null, null);
                        maxStops = "1";
                        upArrivalData(12, 18, "I");
                    }
                }
            });

            arr4Layout[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cabinFilter.equals("1")) {
                        arr4Layout[0].setBackgroundResource(R.drawable.whit);
                        arr4Text[0].setTextColor(getColor(R.color.redmix));
                        arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.ic_moon_svg), null, null, null);
                        cabinFilter = "0";
                        upArrivalData(18, 24, "R");
                    } else {
                        arr4Layout[0].setBackgroundResource(R.drawable.bluboxx);
                        arr4Text[0].setTextColor(getColor(R.color.white));
                        arr4Text[0].setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilityOneway.this, R.drawable.moonwhit), null, null, null);
                        cabinFilter = "1";
                        upArrivalData(18, 24, "I");
                    }
                }
            });

            // Kept in its own try so a failure in the airline list still lets the close, cancel
            // and OK buttons be wired and the dialog be shown.
            try {
                LinearLayout ll1 = sheetView.findViewById(R.id.mainFilterLayout1);

                // Cleared first because every box below starts checked and adds its own text, so
                // the list begins as every airline name.
                checkedNames.clear();

                // Example: airlineList holding AI and 6E prints as "[AI, 6E]". The brackets become
                // spaces, trim gives "AI, 6E", and the split yields "AI" and " 6E". The second
                // name keeps its leading space as checkbox text, and the database calls trim it.
                String[] items = airlineList.toString().replace("[", " ").replace("]", " ").trim().split(",");
                final LinearLayout[] ll2 = {new LinearLayout(this)};
                ll2[0].setOrientation(LinearLayout.HORIZONTAL);

                for (int i = 0; i < items.length; i++) {
                    // The box is checked before its listener is attached, so this initial
                    // setChecked triggers no callback.
                    checkBoxes[i] = new CheckBox(this);
                    checkBoxes[i].setText(items[i]);
                    checkBoxes[i].setId(i + 100);
                    checkBoxes[i].setChecked(true);

                    checkedNames.add(checkBoxes[i].getText().toString());

                    checkBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));

                    ll1.addView(checkBoxes[i]);

                    // A row is inserted only for a trimmed name not yet stored, and it starts with
                    // status "0". Names already stored keep their saved status.
                    if (flightAdapter.getFlightCheckByName(checkBoxes[i].getText().toString()
                            .trim()).getCount() ==
                            0) {
                        flightAdapter.insertFlightCheck(items[i].trim(), "0");
                    }

                    // A captured copy of the index, so each listener refers to its own box.
                    int finalI = i;
                    checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking appends the name without a presence check. Checking the box
                            // whose text is "ALL" checks every box. Each box that flips as a
                            // result runs this listener itself, so it gets added and stored as
                            // "1".
                            if (isChecked) {

                                checkedNames.add(
                                        checkBoxes[finalI].getText().toString());

                                if (checkBoxes[finalI].getText().equals("ALL")) {
                                    for (int k = 0; k < items.length; k++) {
                                        checkBoxes[k].setChecked(true);
                                    }
                                }
                                flightAdapter.updateFlightCheckStatus(checkBoxes[finalI].getText().toString()
                                        .trim(), "1");

                            } else {
                                // Unchecking stores "0" for this name and unchecks a leading "ALL"
                                // box, which then runs this branch for that box too. The name is
                                // removed only while checkedNames is non-empty; when it is empty,
                                // a toast is shown instead.
                                flightAdapter.updateFlightCheckStatus(checkBoxes[finalI].getText().toString()
                                        .trim(), "0");

                                if (checkBoxes[0].getText().equals("ALL")) {
                                    checkBoxes[0].setChecked(false);
                                }
                                if (checkedNames.size() <= 0) {
                                    showToast("Plz Fill Checkbox");
                                } else {
                                    checkedNames.remove(checkBoxes[finalI].getText().toString());
                                }

                            }
                        }
                    });
                }

                // restore the saved check states
                Cursor cursor1 = flightAdapter.getFlightCheckStatuses();
                // Statuses are read in cursor order and applied by position: row m drives
                // checkBoxes[m], so this relies on the rows coming back in the same order as the
                // boxes. If there are more rows than boxes, a null box throws and the catch below
                // ends the restore.
                String[] name = new String[cursor1.getCount()];
                int g = 0;
                while (cursor1.moveToNext()) {
                    name[g] = cursor1.getString(cursor1.getColumnIndex("Satus"));
                    g++;
                }

                if (!(cursor1.getCount() == 0)) {
                    for (int m = 0; m < cursor1.getCount(); m++) {
                        // Every box starts checked, so setChecked(true) changes nothing and fires
                        // no listener. setChecked(false) does fire it, storing "0" and dropping
                        // the name. For example, rows "1","0" for AI and 6E leave AI checked and
                        // remove " 6E" from checkedNames. A name inserted earlier in this call
                        // with status "0" is unchecked this way.
                        if (name[m].equals("1")) {
                            checkBoxes[m].setChecked(true);
                        } else {
                            checkBoxes[m].setChecked(false);
                        }
                    }
                }

            } catch (Exception e) {
                // a failure while building the airline checkboxes leaves the rest of the sheet usable
            }


            // Close and cancel only dismiss the dialog. Flag, airlineCodes and checkbox changes
            // made before dismissing stay in the fields and the database and apply at the next OK.
            closeButton[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog[0].cancel();
                }
            });

            cancelButton[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog[0].cancel();
                }
            });

            okButton[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The refund switch is read only here, so toggling it without pressing OK
                        // changes nothing.
                        refundFilter = refund[0].isChecked() ? "T" : "";
                        // Removes duplicates by passing through a HashSet. Its iteration order is
                        // unspecified, so the joined stops string can list codes in any order. For
                        // example, [2, 3, 0, 2] becomes some ordering of 0, 2 and 3.
                        Set<String> unique = new HashSet<>();
                        unique.addAll(airlineCodes);
                        airlineCodes.clear();
                        airlineCodes.addAll(unique);

                        // Checks all eight time-slot flags, four departure and four arrival. Only
                        // when none is highlighted are the hour bounds forced back to the full
                        // day.
                        if (arrMaxTime.equals("0") && afternoonFlag.equals("0") && eveningFlag.equals("0") && fourthDepState.equals("0") && firstArrState.equals("0") && minStops.equals("0") && maxStops.equals("0") && cabinFilter.equals("0")) {
                            startHour = "00";
                            endHour = "24";
                            startMinute = "00";
                            arrEndHour = "24";
                        }

                        // Parsed from the stored text on every OK. Malformed text throws
                        // JSONException, which is caught below before the dialog is cancelled, so
                        // the sheet stays open.
                        JSONArray _FAvailJson = new JSONArray(flightsJsonText);

                        // The raw array is placed into availabilityResponse before filterFlights
                        // runs; the field is then replaced by that call's result.
                        availabilityResponse.put("_FAvail", _FAvailJson);

                        // Uses the checked names, or all of airlineList when none are checked. For
                        // example, checkedNames holding "AI" and " 6E" prints as "[AI,  6E]",
                        // which becomes "AI,  6E" after the brackets are replaced and the text is
                        // trimmed.
                        String airlines = (checkedNames.size() == 0 ? airlineList.toString().trim().replace("[", " ").replace("]", " ") : checkedNames.toString().trim().replace("[", " ").replace("]", " ")).trim();
                        // For example, airlineCodes holding 0 and 1 becomes "0, 1"; an empty list
                        // becomes an empty string.
                        String stops = airlineCodes.toString().trim().replace("[", " ").replace("]", " ").trim();
                        String refundable = refundFilter;
                        // The cabinClass argument is taken from FlightUtils.lastSearchId rather
                        // than from any control in this sheet.
                        String cabinClass = FlightUtils.lastSearchId;

                        JSONObject removeDuplicates = filterFlights(startHour, endHour, startMinute, arrEndHour, airlines, stops, refundable, cabinClass);

                        availabilityResponse = new JSONObject();
                        availabilityResponse = removeDuplicates;

                        // Kept as the filtered but not yet sorted or grouped array.
                        filteredFlights = availabilityResponse.getJSONArray("_FAvail");

                        final JSONArray[] _FAvailsorted = {new JSONArray()};

                        // First sort, applied to the filtered list before any flight keys are
                        // added; domesticMode chooses the comparator.
                        _FAvailsorted[0] = domesticMode ? FlightUtils.sortByFareDesc(availabilityResponse.getJSONArray(
                                "_FAvail"), AvailabilityOneway.this) : FlightUtils.sortByPassengerFare(
                                availabilityResponse.getJSONArray("_FAvail"), AvailabilityOneway.this);

                        JSONObject _FAvailsorrt = new JSONObject();

                        _FAvailsorrt.put("_FAvail", _FAvailsorted[0]);

                        // addFlightKeys runs on the sorted array, and groupByFlightKey then works
                        // on the _FAvail array that it returns.
                        removeDuplicates = addFlightKeys(_FAvailsorrt.getJSONArray("_FAvail"));

                        JSONArray key = groupByFlightKey(removeDuplicates.getJSONArray("_FAvail"));

                        final JSONArray[] inter = {new JSONArray()};

                        // The grouped array is sorted a second time, with sortByFareDesc in
                        // domestic mode and sortByFare otherwise.
                        inter[0] = domesticMode ? FlightUtils.sortByFareDesc(key, AvailabilityOneway.this) : FlightUtils.sortByFare(key, AvailabilityOneway.this);

                        // Only _FAvail is replaced in the object filterFlights returned; any other
                        // keys in that object are passed on to loadFlights unchanged.
                        availabilityResponse.put("_FAvail", inter[0]);

                        loadFlights(availabilityResponse);

                        // The dialog is cancelled only after loadFlights has been called, so a
                        // JSONException anywhere above leaves the sheet open with its current
                        // choices.
                        dialog[0].cancel();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


            // The content is set after every listener is wired, and the sheet is shown last.
            dialog[0].setContentView(sheetView);
            dialog[0].w(true);
            dialog[0].show();

        } catch (Exception e) {
            // the filter sheet is simply not shown when it cannot be built
        }
    }

}
