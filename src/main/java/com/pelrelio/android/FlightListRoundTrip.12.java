/*
 * Builds and shows a bottom sheet for filtering a round-trip flight list by departure hour, with
 * separate hour ranges for the onward and return legs, plus links to the sort, stops, airline and
 * price dialogs. Each time it opens, two new range bars spanning hours 0 to 23 are created. Moving
 * one saves the chosen hours in fields and in sessionStore, then reruns parseFlights (onward) or
 * loadFilteredFlights2 (return) with the current price, airline, stop and category choices. The
 * Done button reapplies both legs from the saved fields. The other dialogs open only once
 * inboundLoaded, outboundLoaded and returnLoaded are all true.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Turns off lint's log-tag length check for the whole activity.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {
    /**
     * The activity itself, passed to the RangeSeekBar constructors.
     */
    Context context = this;
    Typeface typeface;

    /**
     * Price bounds for the onward leg, passed to parseFlights by the Done button; the onward bar's
     * listener passes savedMinAmount and savedMaxAmount instead.
     */
    String firstFare = "";
    String lastFare = "";
    String selectedFilter = "";

    /**
     * One Dialog reused by showTimeDialog, which swaps in its own content view, so it must be
     * created before that method runs.
     */
    Dialog progressDialog;
    String  savedMinAmount, savedMaxAmount;

    /**
     * Price bounds for the return leg, passed to loadFilteredFlights2 by both the Done button and
     * the return bar's listener.
     */
    String minAmountText = "";
    String maxAmountText = "";

    /**
     * Last onward hour range as decimal text, written by the onward bar's listener and read by
     * Done; both stay empty until that bar moves.
     */
    String minTimeText = "";
    String maxTimeText = "";

    ArrayList<String> filterArrayList;
    /**
     * The stop and category choices are flattened to text and sent to both the onward and the
     * return filter, so one selection applies to both legs.
     */
    ArrayList<String> onwardStops = new ArrayList<>();
    ArrayList<String> onwardCategories = new ArrayList<>();
    RecyclerView flightList2;

    /**
     * These defaults are only printed here; no filter call reads them.
     */
    String minDepartureTime = "0.0";
    String maxDepartureTime = "23.0";

    /**
     * Despite the names, minDuration is the onward departure-hour bar and maxDuration the return
     * one. Both are rebuilt on every showTimeDialog call.
     */
    com.pelrelio.android.RangeSeekBar<Integer> minDuration;
    com.pelrelio.android.RangeSeekBar<Integer> maxDuration;

    JSONObject filterJson,onwardFilters;
    ArrayList<String> airlineFilterList;
    JSONObject fareJson;
    JSONObject bookingJson;
    /**
     * All three must be TRUE before the sort, stops, airline or price dialogs open; they are
     * compared with equals(true).
     */
    Boolean inboundLoaded;
    Boolean returnLoaded;
    Boolean outboundLoaded;
    /**
     * Keeps hour ranges across dialog openings: TimeMin/TimeMax for the onward leg and
     * TimeMin1/TimeMax1 for the return leg.
     */
    MoneyPrefs sessionStore;
    ArrayList<String> onwardAirlines;
    /**
     * Copies of the onward hour range, written by the onward listener next to minTimeText and
     * maxTimeText.
     */
    String minTimeFilter = "0.0";
    String maxTimeFilter = "23.0";
    ArrayList<String> returnAirlines;
    /**
     * minArrivalHour and maxArrivalText hold the return leg's hour range. If Done is pressed
     * before the return bar moves, the defaults "0.0" and "23.0" are sent as they are.
     */
    String minArrivalHour = "0.0";

    String maxArrivalText = "23.0";

    public void showTimeDialog() {
        // Cancelable, so back or an outside tap closes the sheet without applying anything.
        progressDialog.setContentView(R.layout.popup_time_r);
        progressDialog.setCancelable(true);

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity plus a full-screen layout lets the layout's own content set where the
        // sheet appears.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView btndone = (TextView) progressDialog.findViewById(R.id.btn_done);
        LinearLayout linearlayout_time = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        LinearLayout linearlayout_stops = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        LinearLayout linearlayout_airline = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        LinearLayout linearlayout_price = (LinearLayout) progressDialog.findViewById(R.id.lin_price);
        CheckBox chk_earlymrng = (CheckBox) progressDialog.findViewById(R.id.chk_earlymrng);
        CheckBox chk_mrng = (CheckBox) progressDialog.findViewById(R.id.chk_mrng);
        CheckBox chk_afternoon = (CheckBox) progressDialog.findViewById(R.id.chk_afternoon);
        CheckBox chk_night = (CheckBox) progressDialog.findViewById(R.id.chk_night);
        EditText edtMinimumTime= (EditText)progressDialog.findViewById(R.id.edtMinimumTime);
        EditText edtMaximumTime= (EditText)progressDialog.findViewById(R.id.edtMaximumTime);
        EditText edtMinimumTimeR= (EditText)progressDialog.findViewById(R.id.edtMinimumTimeR);
        EditText edtMaximumTimeR= (EditText)progressDialog.findViewById(R.id.edtMaximumTimeR);
        LinearLayout timebar=  progressDialog.findViewById(R.id.timebar);
        LinearLayout timebarr=  progressDialog.findViewById(R.id.timebarr);

        LinearLayout timeonward=  progressDialog.findViewById(R.id.time_onward);
        LinearLayout timereturn=  progressDialog.findViewById(R.id.time_return);

        LinearLayout lin_sort = (LinearLayout) progressDialog.findViewById(R.id.lin_sort);
        lin_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time sheet closes first either way; if any search leg is still loading, only
                // a toast appears and no dialog replaces it.
                progressDialog.dismiss();
                // With &, all three flags are evaluated, and the sort dialog needs all of them
                // true.
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showSortDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });


        chk_earlymrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();

            }
        });

        chk_mrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();
            }
        });

        chk_afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();

            }
        });
        chk_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean result = ((CheckBox) v).isChecked();
            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // debug messages are built but not written anywhere
                    new StringBuilder().append("---11---------").append(firstFare);
                    new StringBuilder().append("-----11-------").append(lastFare);
                    new StringBuilder().append("----11--------").append(minTimeText);
                    new StringBuilder().append("----11--------").append(maxTimeText);
                    new StringBuilder().append("-----11-------").append(onwardStops);
                    new StringBuilder().append("-----11-------").append(onwardCategories);
                    new StringBuilder().append("-------11-----").append(onwardAirlines.toString());
                    new StringBuilder().append("---22---------").append(minAmountText);
                    new StringBuilder().append("-----22-------").append(maxAmountText);
                    new StringBuilder().append("----22--------").append(minArrivalHour);
                    new StringBuilder().append("----22--------").append(maxArrivalText);
                    new StringBuilder().append("-----22-------").append(onwardStops);
                    new StringBuilder().append("-----22-------").append(onwardCategories);
                    new StringBuilder().append("-------22-----").append(returnAirlines.toString());
                    // Lists become comma text by swapping the brackets for spaces and trimming:
                    // ["AI", "6E"] prints as "[AI, 6E]", turns into " AI, 6E ", then "AI, 6E". An
                    // empty list gives "".
                    parseFlights(firstFare, lastFare, String.valueOf(minTimeText), String.valueOf(maxTimeText), String.valueOf(onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()), String.valueOf(onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim()), String.valueOf(onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));
                    // Prints the unused departure defaults, not the values just applied.
                    System.out.println("inside seek0000---- " + minDepartureTime + "---" + maxDepartureTime);


                    // The return leg uses its own prices and returnAirlines but the shared onward
                    // stops and categories.
                    loadFilteredFlights2(minAmountText, maxAmountText, String.valueOf(minArrivalHour), String.valueOf(maxArrivalText),
                            String.valueOf(returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()),
                            String.valueOf(onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim()),
                            String.valueOf(onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));

                    // The sheet closes only after both legs have been refiltered.
                    progressDialog.dismiss();

                }
            }
        });

        // The time tab is this sheet, so tapping it does nothing.
        linearlayout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Same gate as sort: close the sheet, then open stops only when all three searches have
        // finished.
        linearlayout_stops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showStopsDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Airline filtering opens showFilterDialog under the same all-loaded gate.
        linearlayout_airline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showFilterDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Price filtering opens showPriceFilterDialog under the same all-loaded gate.
        linearlayout_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                if(inboundLoaded.equals(true)&outboundLoaded.equals(true)&returnLoaded.equals(true)) {
                    showPriceFilterDialog();
                }else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();

                }
            }
        });

        RadioButton rb_onward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        RadioButton rb_return = (RadioButton) progressDialog.findViewById(R.id.rb_return);

        // This check happens before the group listener is attached, so it does not fire that
        // listener; the four containers keep whatever visibility the layout gives them.
        rb_onward.setChecked(true);


        RadioGroup radiogroup = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                new StringBuilder().append("id").append(checkedId);
                // Shows the chosen leg's text boxes and range bar and hides the other leg's, so
                // only one bar is on screen at a time.
                switch (checkedId) {
                    case R.id.rb_onward:
                        timeonward.setVisibility(View.VISIBLE);
                        timereturn.setVisibility(View.GONE);
                        timebar.setVisibility(View.VISIBLE);
                        timebarr.setVisibility(View.GONE);
                        break;

                    case R.id.rb_return:
                        timeonward.setVisibility(View.GONE);
                        timereturn.setVisibility(View.VISIBLE);
                        timebar.setVisibility(View.GONE);
                        timebarr.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });


        // Both bars select whole hours from 0 to 23.
        minDuration = new com.pelrelio.android.RangeSeekBar<Integer>(0, 23, context);
        maxDuration = new com.pelrelio.android.RangeSeekBar<Integer>(0, 23, context);

        minDuration.setOnRangeSeekBarChangeListener(new com.pelrelio.android.RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onRangeSeekBarValuesChanged(com.pelrelio.android.RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                // Dragging to 6 and 18 stores "6" and "18" in all four onward fields, refilters
                // the onward list with those hours, fills the two boxes and saves TimeMin="6" and
                // TimeMax="18". Note the text here has no ".0", unlike the defaults.
                minTimeFilter = String.valueOf(minValue);
                maxTimeFilter = String.valueOf(maxValue);
                minTimeText = String.valueOf(minValue);
                maxTimeText = String.valueOf(maxValue);

                parseFlights(savedMinAmount, savedMaxAmount, String.valueOf(minValue), String.valueOf(maxValue), String.valueOf(onwardAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()), String.valueOf(onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim()), String.valueOf(onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));
                System.out.println("inside seek0000---- "+minDepartureTime+"---"+maxDepartureTime);
                edtMinimumTime.setText(String.valueOf(minValue));
                edtMaximumTime.setText(String.valueOf(maxValue));
                sessionStore.putString("TimeMin", String.valueOf(minValue));
                sessionStore.putString("TimeMax", String.valueOf(maxValue));
            }
        });

        // Prints the return prices and onward airlines as the dialog is built.
        System.out.println("inside seek0000---- "+minAmountText+" "+maxAmountText+" "+minDepartureTime+"---"+maxDepartureTime+" "+onwardAirlines);
        maxDuration.setOnRangeSeekBarChangeListener(new com.pelrelio.android.RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(com.pelrelio.android.RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Same flow for the return leg: save the hours, refilter with the return prices
                // and airlines, fill the R boxes and save under TimeMin1/TimeMax1.
                minArrivalHour = String.valueOf(minValue);
                maxArrivalText = String.valueOf(maxValue);
                loadFilteredFlights2(minAmountText,maxAmountText, String.valueOf(minValue),String.valueOf(maxValue), String.valueOf(returnAirlines.toString().trim().replace("]", " ").replace("[", " ").trim()), String.valueOf(onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim()), String.valueOf(onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim()));
                System.out.println("inside seek0000--11-- "+minAmountText+" , "+maxAmountText+" , "+minDepartureTime+"---"+maxDepartureTime+" , "+onwardAirlines);
                edtMinimumTimeR.setText(String.valueOf(minValue));
                edtMaximumTimeR.setText(String.valueOf(maxValue));
                sessionStore.putString("TimeMin1", String.valueOf(minValue));
                sessionStore.putString("TimeMax1", String.valueOf(maxValue));
            }
        });

        // restore the previously saved time ranges
        if (!sessionStore.getString("TimeMax").isEmpty()) {
            minDuration.setSelectedMinValue(Integer.valueOf(sessionStore.getString("TimeMin")));
            minDuration.setSelectedMaxValue(Integer.valueOf(sessionStore.getString("TimeMax")));
            edtMinimumTime.setText((sessionStore.getString("TimeMin")));
            edtMaximumTime.setText((sessionStore.getString("TimeMax")));



        }
        // Return-leg restore keyed on TimeMax1. As above, minArrivalHour and maxArrivalText are
        // not updated from the saved values.
        if (!sessionStore.getString("TimeMax1").isEmpty()) {
            maxDuration.setSelectedMinValue(Integer.valueOf(sessionStore.getString("TimeMin1")));
            maxDuration.setSelectedMaxValue(Integer.valueOf(sessionStore.getString("TimeMax1")));
            edtMinimumTimeR.setText((sessionStore.getString("TimeMin1")));
            edtMaximumTimeR.setText((sessionStore.getString("TimeMax1")));



        }

        // setContentView inflated fresh containers for this opening, so each gets exactly one
        // newly built bar.
        timebar.addView(minDuration);

        timebarr.addView(maxDuration);


        // A transparent window background leaves the visible look to the inflated layout.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown last, after all listeners, restored values and bars are in place.
        progressDialog.show();

    }


}
