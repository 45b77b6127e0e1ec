package com.pelrelio.Airline.Screens;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results screen for a flight availability search, with a filter sheet that narrows the shown
 * flights by stops, time of day and airline.
 */
public class AvailabilitySMPR extends BaseActivity {

    Dialog progressDialog;
    RecyclerView.p_2 layoutManager;
    RecyclerView recyclerView;
    RacDatabaseHelper dbHelper;
    MoneyPrefs sessionPrefs;
    CheckBox[] checkBoxes;
    ArrayList<String> airlineNames, returnFares2, arrivalSlots, departureTimeFilter, filterOptions, filterOptions2;
    ArrayList<Integer> cabinCounts;
    JSONArray availabilityArray;
    JSONObject filterPayload = new JSONObject();

    // Visible page text and state
    TextView headerText, flyText, footerText, amountLabel, arrivalLabel;
    LinearLayout sheetLayout;
    String fromCity, formattedToDate;

    // State values behind selected filters
    String outboundMaxStop, returnMaxStop, destinationCode, lastSearchDate, stateValue;
    String directState, morningDepState, afternoonDepState, eveningDepState, nightDepState;
    String morningArrState, afternoonArrState, eveningArrState, nightArrState;
    String pendingCabin;
    String departureFromTime, departureToTime, arrivalFromTime, arrivalToTime;
    Boolean isOneWay, stateFlag;
    /**
     * Stop counts picked in the sheet. Non-stop adds "0", one stop adds "1", and two or more adds
     * "2" through "8". It can hold duplicates until the apply button removes them.
     */
    ArrayList<String> returnStopCounts;

    /* =============================================================
     * FILTER BOTTOM SHEET
     * =============================================================
     * Opens a sheet with the stop, time-of-day and airline filters.
     * Each toggle flips its own visual "selected" state; the apply
     * button runs the filtered search with the final state.
     */
    public void showFilterSheet2() {
        try {
            final BottomSheetDialog filterSheet = new BottomSheetDialog(AvailabilitySMPR.this);

            View rootView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.fragment_bottom_filteration,
                            findViewById(R.id.bottomSheetContainer));

            filterSheet.t().E0(3);

            // --- Filter control bindings (visual state toggled in-place below) ---
            final TextView nonStopText;
            final TextView nonStopTextone;
            final TextView nonStopTexttwo;
            final Switch timeSwitch = (Switch) rootView.findViewById(R.id.swt_shortcut);
            // The switch starts on only when pendingCabin is exactly "T". Apply writes "T" or "F"
            // back.
            timeSwitch.setChecked(pendingCabin.equals("T"));

            // nonstop, one stop, and two stop
            final LinearLayout nonStopLayout = (LinearLayout) rootView.findViewById(R.id.lindirect);
            nonStopText = (TextView) rootView.findViewById(R.id.txtdirect);
            final LinearLayout oneStopLayout = (LinearLayout) rootView.findViewById(R.id.linstop);
            nonStopTextone = (TextView) rootView.findViewById(R.id.txtstop);
            final LinearLayout twoStopLayout = (LinearLayout) rootView.findViewById(R.id.lin2stop);
            nonStopTexttwo = (TextView) rootView.findViewById(R.id.txt2stop);

            // 4 options (morning, afternoon, evening, night)
            final LinearLayout morningArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linfirst);
            final TextView morningDepartureText = (TextView) rootView.findViewById(R.id.txtfirst);
            final LinearLayout afternoonArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linsecond);
            final TextView afternoonDepartureText = (TextView) rootView.findViewById(R.id.txtsecond);
            final LinearLayout eveningArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linthird);
            final TextView eveningDepartureText = (TextView) rootView.findViewById(R.id.txtthird);
            final LinearLayout nightArrivalLayout = (LinearLayout) rootView.findViewById(R.id.linfourth);
            final TextView nightDepartureText = (TextView) rootView.findViewById(R.id.txtfourth);

            // depature & arrival
            final LinearLayout departureTabLayout = (LinearLayout) rootView.findViewById(R.id.linDepature);
            final TextView departureTabText = (TextView) rootView.findViewById(R.id.txtDepature);
            final LinearLayout arrivalTabLayout = (LinearLayout) rootView.findViewById(R.id.linArrival);
            final TextView arrivalTabText = (TextView) rootView.findViewById(R.id.txtArrival);
            final LinearLayout departureDetailsLayout = (LinearLayout) rootView.findViewById(R.id.lin_fulldepature);
            final LinearLayout arrivalDetailsLayout = (LinearLayout) rootView.findViewById(R.id.lin_fullarrival);
            final LinearLayout morningArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linfirstarr);
            final TextView morningArrivalTimeText = (TextView) rootView.findViewById(R.id.txtfirstarr);
            final LinearLayout afternoonArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linsecondarr);
            final TextView afternoonArrivalTimeText = (TextView) rootView.findViewById(R.id.txtsecondarr);
            final LinearLayout eveningArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linthirdarr);
            final TextView eveningArrivalTimeText = (TextView) rootView.findViewById(R.id.txtthirdarr);
            final LinearLayout nightArrivalTimeLayout = (LinearLayout) rootView.findViewById(R.id.linfourtharr);
            final TextView nightArrivalTimeText = (TextView) rootView.findViewById(R.id.txtfourtharr);

            // Close and Cancel
            final TextView closeText = (TextView) rootView.findViewById(R.id.txt_close);
            final Button cancelButton = (Button) rootView.findViewById(R.id.but_cancel);
            final Button applyButton = (Button) rootView.findViewById(R.id.but_ok);

            final TextView departureCityText = (TextView) rootView.findViewById(R.id.txtDepat);
            final TextView departureDateText = (TextView) rootView.findViewById(R.id.txtdepatdate);
            final TextView arrivalCityText = (TextView) rootView.findViewById(R.id.txtarri);
            final TextView arrivalDateText = (TextView) rootView.findViewById(R.id.txtarridate);

            // Both date labels show FromDate. The arrival side does not read a separate return
            // date.
            departureCityText.setText("From " + sessionPrefs.getString("WOrgCity"));
            arrivalCityText.setText("To " + sessionPrefs.getString("WDesCity"));
            departureDateText.setText(sessionPrefs.getString("FromDate"));
            arrivalDateText.setText(sessionPrefs.getString("FromDate"));

            // Restore toggle visuals from saved filter state before applying handlers.
            if (directState.equals("0")){
                nonStopLayout.setBackgroundResource(R.drawable.bluboxx);
                nonStopText.setTextColor(getColor(R.color.white));
                directState="0";
            }
            else{
                nonStopLayout.setBackgroundResource(R.drawable.whit);
                nonStopText.setTextColor(getColor(R.color.redmix));
                directState="1";
            }
            if (outboundMaxStop.equals("0")){
                oneStopLayout.setBackgroundResource(R.drawable.bluboxx);
                nonStopTextone.setTextColor(getColor(R.color.white));
                outboundMaxStop="0";
            }
            else{
                oneStopLayout.setBackgroundResource(R.drawable.whit);
                nonStopTextone.setTextColor(getColor(R.color.redmix));
                outboundMaxStop="1";
            }
            if (returnMaxStop.equals("0")){
                twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                nonStopTexttwo.setTextColor(getColor(R.color.white));
                returnMaxStop="0";
            }
            else{
                twoStopLayout.setBackgroundResource(R.drawable.whit);
                nonStopTexttwo.setTextColor(getColor(R.color.redmix));
                returnMaxStop="1";
            }


            //*****************************************************
            // Filter by
            //*******************************************************

            if (morningDepState.equals("0")){
                morningArrivalLayout.setBackgroundResource(R.drawable.whit);
                morningDepartureText.setTextColor(getColor(R.color.redmix));
                morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                morningDepState="0";
            }
            else{
                morningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                morningDepartureText.setTextColor(getColor(R.color.white));
                morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                morningDepState="1";
            }

            if (afternoonDepState.equals("0")){
                afternoonArrivalLayout.setBackgroundResource(R.drawable.whit);
                afternoonDepartureText.setTextColor(getColor(R.color.redmix));
                afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                afternoonDepState="0";
            }
            else{
                afternoonArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                afternoonDepartureText.setTextColor(getColor(R.color.white));
                afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                afternoonDepState="1";
            }

            if (eveningDepState.equals("0")){
                eveningArrivalLayout.setBackgroundResource(R.drawable.whit);
                eveningDepartureText.setTextColor(getColor(R.color.redmix));
                eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                eveningDepState="0";
            }
            else{
                eveningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                eveningDepartureText.setTextColor(getColor(R.color.white));
                eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                eveningDepState="1";
            }

            if (nightDepState.equals("0")){
                nightArrivalLayout.setBackgroundResource(R.drawable.whit);
                nightDepartureText.setTextColor(getColor(R.color.redmix));
                nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                nightDepState="0";
            }
            else{
                nightArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                nightDepartureText.setTextColor(getColor(R.color.white));
                nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                nightDepState="1";
            }

            if (morningArrState.equals("0")){
                morningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                morningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                morningArrState="0";
            }
            else{
                morningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                morningArrivalTimeText.setTextColor(getColor(R.color.white));
                morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                morningArrState="1";
            }

            if (afternoonArrState.equals("0")){
                afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                afternoonArrivalTimeText.setTextColor(getColor(R.color.redmix));
                afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                afternoonArrState="0";
            }
            else{
                afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                afternoonArrivalTimeText.setTextColor(getColor(R.color.white));
                afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                afternoonArrState="1";
            }

            if (eveningArrState.equals("0")){
                eveningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                eveningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                eveningArrState="0";
            }
            else{
                eveningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                eveningArrivalTimeText.setTextColor(getColor(R.color.white));
                eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                eveningArrState="1";
            }

            if (nightArrState.equals("0")){
                nightArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                nightArrivalTimeText.setTextColor(getColor(R.color.redmix));
                nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                nightArrState="0";
            }
            else{
                nightArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                nightArrivalTimeText.setTextColor(getColor(R.color.white));
                nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                nightArrState="1";
            }

            //*****************************************************
            // Onclick filter by
            //*******************************************************
            nonStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "1" means the option was off, so this click turns it on and adds stop count
                    // "0".
                    if(directState.equals("1")){
                        nonStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        nonStopText.setTextColor(getColor(R.color.white));
                        directState="0";
                        returnStopCounts.add("0");
                    }
                    else{
                        nonStopLayout.setBackgroundResource(R.drawable.whit);
                        nonStopText.setTextColor(getColor(R.color.redmix));
                        directState="1";
                        // remove(Object) drops only the first "0". If the same value was added
                        // twice without a matching removal, one copy stays until apply removes
                        // duplicates.
                        returnStopCounts.remove("0");
                    }
                }
            });

            oneStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(outboundMaxStop.equals("1")){
                        oneStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        nonStopTextone.setTextColor(getColor(R.color.white));
                        outboundMaxStop="0";
                        returnStopCounts.add("1");
                    }
                    else{
                        oneStopLayout.setBackgroundResource(R.drawable.whit);
                        nonStopTextone.setTextColor(getColor(R.color.redmix));
                        outboundMaxStop="1";
                        returnStopCounts.remove("1");
                    }
                }
            });

            // The two-stop option covers every count from 2 to 8. Adding and removing must keep
            // the same set of values, or leftover counts stay in the filter.
            twoStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(returnMaxStop.equals("1")){
                        twoStopLayout.setBackgroundResource(R.drawable.bluboxx);
                        nonStopTexttwo.setTextColor(getColor(R.color.white));
                        returnMaxStop="0";

                        returnStopCounts.add("2");
                        returnStopCounts.add("3");
                        returnStopCounts.add("4");
                        returnStopCounts.add("5");
                        returnStopCounts.add("6");
                        returnStopCounts.add("7");
                        returnStopCounts.add("8");
                    }
                    else{
                        twoStopLayout.setBackgroundResource(R.drawable.whit);
                        nonStopTexttwo.setTextColor(getColor(R.color.redmix));
                        returnMaxStop="1";

                        returnStopCounts.remove("2");
                        returnStopCounts.remove("3");
                        returnStopCounts.remove("4");
                        returnStopCounts.remove("5");
                        returnStopCounts.remove("6");
                        returnStopCounts.remove("7");
                        returnStopCounts.remove("8");
                    }
                }
            });

            // Time slots are 6-hour ranges in whole hours: 0-6, 6-12, 12-18 and 18-24. Selecting a
            // slot passes "I" to applyDepartureSlot and deselecting passes "R", so the ranges and
            // the selected state stay paired.
            morningArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For slots "1" means the slot was selected, so this click deselects it.
                    if(morningDepState.equals("1")){
                        morningArrivalLayout.setBackgroundResource(R.drawable.whit);
                        morningDepartureText.setTextColor(getColor(R.color.redmix));
                        morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                        morningDepState="0";
                        applyDepartureSlot(0,6,"R");
                    }
                    else{
                        morningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        morningDepartureText.setTextColor(getColor(R.color.white));
                        morningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                        morningDepState="1";
                        applyDepartureSlot(0,6,"I");
                    }
                }
            });

            afternoonArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(afternoonDepState.equals("1")){
                        afternoonArrivalLayout.setBackgroundResource(R.drawable.whit);
                        afternoonDepartureText.setTextColor(getColor(R.color.redmix));
                        afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                        afternoonDepState="0";
                        applyDepartureSlot(6,12,"R");
                    }
                    else{
                        afternoonArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        afternoonDepartureText.setTextColor(getColor(R.color.white));
                        afternoonDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                        afternoonDepState="1";
                        applyDepartureSlot(6,12,"I");
                    }
                }
            });

            eveningArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eveningDepState.equals("1")){
                        eveningArrivalLayout.setBackgroundResource(R.drawable.whit);
                        eveningDepartureText.setTextColor(getColor(R.color.redmix));
                        eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                        eveningDepState="0";
                        applyDepartureSlot(12,18,"R");
                    }
                    else{
                        eveningArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        eveningDepartureText.setTextColor(getColor(R.color.white));
                        eveningDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                        eveningDepState="1";
                        applyDepartureSlot(12,18,"I");
                    }
                }
            });

            nightArrivalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(nightDepState.equals("1")){
                        nightArrivalLayout.setBackgroundResource(R.drawable.whit);
                        nightDepartureText.setTextColor(getColor(R.color.redmix));
                        nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                        nightDepState="0";
                        applyDepartureSlot(18,24,"R");
                    }
                    else{
                        nightArrivalLayout.setBackgroundResource(R.drawable.bluboxx);
                        nightDepartureText.setTextColor(getColor(R.color.white));
                        nightDepartureText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                        nightDepState="1";
                        applyDepartureSlot(18,24,"I");
                    }
                }
            });

            //*****************************************************
            // Depature and arrival
            //*******************************************************
            departureTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    departureTabLayout.setBackgroundResource(R.drawable.bluboxx);
                    departureTabText.setTextColor(getColor(R.color.white));
                    departureTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_departures_svg),null);

                    departureDetailsLayout.setVisibility(View.VISIBLE);
                    arrivalDetailsLayout.setVisibility(View.GONE);

                    arrivalTabLayout.setBackgroundResource(R.drawable.whit);
                    arrivalTabText.setTextColor(getColor(R.color.redmix));
                    arrivalTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_flight_arrival_svgrepo),null);
                }
            });

            arrivalTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrivalTabLayout.setBackgroundResource(R.drawable.bluboxx);
                    arrivalTabText.setTextColor(getColor(R.color.white));
                    arrivalTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.arrivalblue),null);

                    departureDetailsLayout.setVisibility(View.GONE);
                    arrivalDetailsLayout.setVisibility(View.VISIBLE);

                    departureTabLayout.setBackgroundResource(R.drawable.whit);
                    departureTabText.setTextColor(getColor(R.color.redmix));
                    departureTabText.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.bluedepature),null);

                }
            });

            //*****************************************************
            // Filter arrival
            //*******************************************************
            morningArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(morningArrState.equals("1")){
                        morningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        morningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_star_svg), null, null, null);

                        morningArrState="0";
                        boolean debugLogging = FlightUtils.debugLogging;
                        applyArrivalSlot(0,6,"R");
                    }
                    else{
                        morningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        morningArrivalTimeText.setTextColor(getColor(R.color.white));
                        morningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.starwhit), null, null, null);

                        morningArrState="1";
                        boolean debugLogging = FlightUtils.debugLogging;
                        applyArrivalSlot(0,6,"I");
                    }
                }
            });

            afternoonArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(afternoonArrState.equals("1")){
                        afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        afternoonArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_sun_svg), null, null, null);

                        afternoonArrState="0";
                        applyArrivalSlot(6,12,"R");
                    }
                    else{
                        afternoonArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        afternoonArrivalTimeText.setTextColor(getColor(R.color.white));
                        afternoonArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.sunwhit), null, null, null);

                        afternoonArrState="1";
                        applyArrivalSlot(6,12,"I");
                    }
                }
            });

            eveningArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(eveningArrState.equals("1")){
                        eveningArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        eveningArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_cloud_svg), null, null, null);

                        eveningArrState="0";
                        applyArrivalSlot(12,18,"R");
                    }
                    else{
                        eveningArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        eveningArrivalTimeText.setTextColor(getColor(R.color.white));
                        eveningArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.cloudwhit), null, null, null);

                        eveningArrState="1";
                        applyArrivalSlot(12,18,"I");
                    }
                }
            });

            nightArrivalTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(nightArrState.equals("1")){
                        nightArrivalTimeLayout.setBackgroundResource(R.drawable.whit);
                        nightArrivalTimeText.setTextColor(getColor(R.color.redmix));
                        nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.ic_moon_svg), null, null, null);

                        nightArrState="0";
                        applyArrivalSlot(18,24,"R");
                    }
                    else{
                        nightArrivalTimeLayout.setBackgroundResource(R.drawable.bluboxx);
                        nightArrivalTimeText.setTextColor(getColor(R.color.white));
                        nightArrivalTimeText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AvailabilitySMPR.this, R.drawable.moonwhit), null, null, null);

                        nightArrState="1";
                        applyArrivalSlot(18,24,"I");
                    }
                }
            });

            //*****************************************************
            // Get and Display Airlines
            //*******************************************************
            try {
                final LinearLayout myll = (LinearLayout)rootView.findViewById(R.id.mainFilterLayout1);

                // The selected-airline list is rebuilt from scratch each time the sheet opens, and
                // every box starts checked.
                departureTimeFilter.clear();

                // The list's toString looks like "[ALL, AI]". Replacing the brackets with spaces,
                // trimming and splitting on "," gives "ALL" and " AI". Every entry after the first
                // keeps a leading space, so the database calls trim the text but the list entries
                // do not.
                String noSPace = filterOptions2.toString().replace("[", " ").replace("]", " ");
                String trimmemSpace = noSPace.trim(); // remove space in front and last side
                // An empty options list produces one empty-string entry, which becomes a single
                // unlabeled checkbox.
                String[] tempArray = trimmemSpace.split(",");

                LinearLayout l1=new LinearLayout(AvailabilitySMPR.this);
                l1.setOrientation(LinearLayout.HORIZONTAL);

                // checkBoxes must already have at least as many slots as there are entries.
                // Otherwise the index fails and the outer catch stops the airline list part-way
                // through.
                for(int i = 0; i<tempArray.length; i++){
                    checkBoxes[i] = new CheckBox(AvailabilitySMPR.this);
                    checkBoxes[i].setText(tempArray[i]);
                    // Ids start at 100, presumably to keep them apart from the small index values
                    // used elsewhere.
                    checkBoxes[i].setId(i+100);

                    checkBoxes[i].setChecked(true);
                    departureTimeFilter.add(checkBoxes[i].getText().toString());

                    checkBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                    myll.addView(checkBoxes[i]);

                    // Each airline gets a stored row the first time it is seen, starting as
                    // checked ("1"). Existing rows keep their saved status.
                    Cursor rows = dbHelper.getFlightCheckByName(checkBoxes[i].getText().toString().trim());
                    if (rows.getCount() == 0) {
                        dbHelper.insertFlightCheck(tempArray[i].trim(), "1");
                    }

                    final int finalI = i;
                    checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking adds the label again even if it is already in the list, so
                            // the list can hold duplicates. Apply passes it on as text without
                            // removing them.
                            if (isChecked) {
                                departureTimeFilter.add(checkBoxes[finalI].getText().toString());
                                // Checking "ALL" checks every box. Boxes that change state fire
                                // this same listener, which updates their stored status and adds
                                // them to the list.
                                if(checkBoxes[finalI].getText().equals("ALL")){
                                    for (int i = 0;i < tempArray.length;i++){
                                        checkBoxes[i].setChecked(true);
                                    }
                                }
                                dbHelper.updateFlightCheckStatus(checkBoxes[finalI].getText().toString().trim(), "1");
                            } else {
                                dbHelper.updateFlightCheckStatus(checkBoxes[finalI].getText().toString().trim(), "0");
                                // Unchecking any box also unchecks "ALL", which must be at index
                                // 0. That fires the listener again for "ALL", storing "0" and
                                // removing it from the list.
                                if (checkBoxes[0].getText().equals("ALL")) {
                                    checkBoxes[0].setChecked(false);
                                }
                                // The toast shows only when the list is already empty. Otherwise
                                // one matching entry is removed.
                                if (departureTimeFilter.size() > 0) {
                                    departureTimeFilter.remove(checkBoxes[finalI].getText().toString());
                                } else {
                                    showToast("Plz Fill Checkbox");
                                }
                            }
                        }
                    });
                }

                // Saved statuses are copied onto the boxes by position. This assumes the cursor
                // returns rows in the same order as the checkboxes and has no more rows than there
                // are boxes.
                Cursor isCheck = dbHelper.getFlightCheckStatuses();
                String[] strName = new String[isCheck.getCount()];
                String[] strNumber = new String[isCheck.getCount()];
                int i = 0;
                while (isCheck.moveToNext()) {
                    // The column name "Satus" must match the stored table exactly. getColumnIndex
                    // returns -1 for an unknown name and getString then fails.
                    String number = isCheck.getString(isCheck.getColumnIndex("Satus"));
                    strNumber[i] = number;
                    i++;
                }

                if (isCheck.getCount() != 0) {
                    for (int j = 0; j < isCheck.getCount(); j++) {
                        // strName is never filled, so names is always null here. Only the status
                        // is used.
                        String names = strName[j];
                        String number = strNumber[j];
                        if (number.equals("1")) {
                            // setChecked fires the listeners above for any box whose state
                            // changes. Restoring a "0" therefore also removes that airline from
                            // the list and unchecks "ALL".
                            checkBoxes[j].setChecked(true);
                        } else {
                            checkBoxes[j].setChecked(false);
                        }
                    }
                }
            }catch (Exception e){
                boolean debugLogging = FlightUtils.debugLogging;
                new StringBuilder().append("*******").append(e);
            }

            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterSheet.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterSheet.cancel();
                }
            });

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Order matters: the cabin flag and stop list are finalised first, then the
                    // filter runs, then the result is regrouped, sorted by fare and loaded.
                    try {
                        // Collect every toggled filter into the request payload, then re-sort
                        // once so the result list matches what the user just chose.
                        pendingCabin  = timeSwitch.isChecked() ? "T" : "F";
                        // Removing duplicates through a HashSet also loses the list order, so the
                        // stop counts go to the filter in no fixed order.
                        Set<String > stringSet = new HashSet<>();
                        stringSet.addAll(returnStopCounts);
                        returnStopCounts.clear();
                        returnStopCounts.addAll(stringSet);

                        // When no departure slot and no arrival slot is selected, both windows are
                        // reset to the full day, "00" to "24". A partial selection keeps whatever
                        // the slot handlers set.
                        if (morningDepState.equals("0") && afternoonDepState.equals("0") && eveningDepState.equals("0") && nightDepState.equals("0")){
                            if (morningArrState.equals("0") && afternoonArrState.equals("0") && eveningArrState.equals("0") && nightArrState.equals("0")){
                                departureFromTime = "00";
                                departureToTime = "24";
                                arrivalFromTime = "00";
                                arrivalToTime = "24";
                            }
                        }

                        JSONArray jjjj = new JSONArray(sessionPrefs.getString("SunJrrr_"));
                        filterPayload.put("_FAvail", jjjj);

                        JSONObject filteredP = new JSONObject();
                        // Both lists are sent as comma-separated text with the brackets removed.
                        // For example, [0, 1] becomes "0, 1". Airline names other than the first
                        // keep their leading space inside this text.
                        filteredP = filterReturnFlights(departureFromTime,departureToTime,arrivalFromTime,arrivalToTime,departureTimeFilter.toString().trim().replace("[", " ").replace("]", " ").trim(),returnStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(),pendingCabin);

                        // The payload is replaced by the filter result, so the "_FAvail" array put
                        // in above does not carry over.
                        filterPayload = new JSONObject();
                        filterPayload = filteredP;
                        // The filter result must contain an "_FAvail" array. If it does not, a
                        // JSONException is thrown, and the sheet stays open with the list
                        // unchanged.
                        JSONObject myObj = buildAvailabilityObject(filteredP.getJSONArray("_FAvail"));
                        JSONArray avail = myObj.getJSONArray("_FAvail");

                        JSONArray modifiedP = groupFlightsByKey(avail);
                        JSONArray dateSorted = FlightUtils.sortByFare(modifiedP, AvailabilitySMPR.this);
                        filterPayload.put("_FAvail", dateSorted);
                        loadReturnFlights(filterPayload);
                        // The sheet closes only after a successful load. Any JSON error leaves it
                        // open.
                        filterSheet.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            filterSheet.setContentView(rootView);
            filterSheet.w(true);
            filterSheet.show();

        }catch (Exception e){
            boolean debugLogging = FlightUtils.debugLogging;
            new StringBuilder().append("--Exception--").append(e);
        }
    }

}
