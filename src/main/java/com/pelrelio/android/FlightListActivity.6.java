package com.pelrelio.android;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.http.RequestQueue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    CheckBox filterCheckBox;
    ArrayList<String> fareCheck;
    ArrayList<String> flightList2;
    ArrayList<String> airlineNames;
    ArrayList<String> flightNumbers;
    Dialog dialog;
    String minAmount;
    Boolean flightsLoaded;
    SharedPreferences prefs;
    String destinationCode;
    Boolean airlinesLoaded;
    MoneyPrefs sessionStore;
    Boolean fareCheckedFlag;
    String flightsInfo;
    String fromCityName;
    List<FlightRecord> flights2;
    String toCityName;
    List<BookedFlight> fareItems;
    String tripType;
    ArrayList<String> airlineCodes;
    String minAmount2;
    String maxAmount;
    RangeSeekBar<Integer> rangeSeekBar;
    LinearLayout filterLayout;
    LinearLayout filterLayout3;
    String minPrice = "";
    String maxPrice = "";
    JSONObject responseJson = new JSONObject();
    String sortOrder = "1";
    JSONObject availabilityJson = new JSONObject();
    String minTime = "";
    String maxTime = "";
    ArrayList<String> stopsList = new ArrayList<>();
    ArrayList<String> categoryList = new ArrayList<>();
    Context mcontext = this;
    String selectedMinTime = "0.0";
    String selectedMaxTime = "23.0";
    String directIndirectStatus = "";
    int selectedPosition = 0;
    RequestQueue requestQueue = null;

    /**
     * Shows the stops filter in the shared dialog. It works out which stop counts exist from
     * availabilityJson, restores earlier choices from sessionStore, and on Done passes price,
     * time, airline, stops and category strings to filterFlights2. Any exception leaves the popup
     * unshown.
     */
    public void showStopsPopup() {

        try {
            dialog.setContentView(R.layout.popup_stops);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            final TextView tv_DoneQuick = (TextView) dialog.findViewById(R.id.btn_done);
            final LinearLayout linTime = (LinearLayout) dialog.findViewById(R.id.lin_time);
            final LinearLayout linstops = (LinearLayout) dialog.findViewById(R.id.lin_stops);
            final CheckBox zeroStops = (CheckBox) dialog.findViewById(R.id.zero_stops);
            final CheckBox oneStops = (CheckBox) dialog.findViewById(R.id.one_stops);
            final CheckBox twoStops = (CheckBox) dialog.findViewById(R.id.two_stops);
            final CheckBox two_plusStops = (CheckBox) dialog.findViewById(R.id.two_plus_stops);
            final LinearLayout linAirline = (LinearLayout) dialog.findViewById(R.id.lin_airline);
            final LinearLayout linPrice = (LinearLayout) dialog.findViewById(R.id.lin_price);
            final LinearLayout linSort = (LinearLayout) dialog.findViewById(R.id.lin_sort);

            tv_DoneQuick.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The single & operators evaluate all four lookups, and the block runs when at
                    // least one stop choice is stored. Each stored value replays onto stopsList:
                    // "1" adds the token, "0" removes it, and anything else leaves it alone.
                    if (!(sessionStore.getString("ZeroStp").isEmpty() & sessionStore.getString("OneStp").isEmpty() & sessionStore.getString("TwoStp").isEmpty() & sessionStore.getString("TwoPlusStp").isEmpty())) {
                        // List.remove(Object) drops only the first equal entry, and add can repeat
                        // a token. Stop rows clicked several times can therefore leave duplicates
                        // that the filter string carries along.
                        if(sessionStore.getString("ZeroStp").equals("0")){
                            stopsList.remove("0");
                        }else if(sessionStore.getString("ZeroStp").equals("1")){
                            stopsList.add("0");
                        }
                        if(sessionStore.getString("OneStp").equals("0")){
                            stopsList.remove("1");
                        }else if(sessionStore.getString("OneStp").equals("1")){
                            stopsList.add("1");
                        }
                        if(sessionStore.getString("TwoStp").equals("0")){
                            stopsList.remove("2");
                        }else if(sessionStore.getString("TwoStp").equals("1")){
                            stopsList.add("2");
                        }
                        if(sessionStore.getString("TwoPlusStp").equals("0")){
                            // The two-plus option is one entry, "3,4,5,6,7,8", not six entries.
                            // add and remove only pair up when this exact string is used
                            // everywhere.
                            stopsList.remove("3,4,5,6,7,8");
                        }else if(sessionStore.getString("TwoPlusStp").equals("1")){
                            stopsList.add("3,4,5,6,7,8");
                        }
                    }

                    // Lists print as "[a, b]". Swapping both brackets for spaces and trimming
                    // gives a comma list, so ["0", "1"] becomes "0, 1" and an empty list becomes
                    // "".
                    filterFlights2(minPrice, maxPrice, minTime, maxTime,
                            airlineCodes.toString().replace("[", " ").replace("]", " ").trim(),
                            stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());

                    dialog.dismiss();

                }
            });

            // Every popup reuses the same Dialog by calling setContentView. The current one is
            // dismissed first and then rebuilt with the other layout.
            linTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();

                    showTimePopup();
                }
            });

            linstops.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                }
            });

            linAirline.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                    showFilterPopup();
                }
            });

            linPrice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                    showPricePopup();
                }
            });

            linSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showSortDialog();
                }
            });

            // The lists and preference reads are reset every time the popup opens. Nothing in this
            // method reads them afterwards.
            flights2 = new ArrayList<>();
            fareItems = new ArrayList<>();

            prefs = getSharedPreferences("share", 0);
            flightsInfo = prefs.getString("FlightAvailability", "");
            fromCityName = prefs.getString("Fromcity", null);
            toCityName = prefs.getString("Tocity", null);
            tripType = prefs.getString("TripType", null);

            try {

                // A missing "_FAvail" key throws JSONException. That skips all checkbox setup and
                // listener wiring below, so the stop boxes keep their layout defaults and have no
                // listeners.
                JSONArray jarr1 = availabilityJson.getJSONArray("_FAvail");

                // Throws when the stored length array is malformed
                new JSONArray(sessionStore.getString("FLO-Length"));

                String FN = "", FC = "";
                for (int i = 0; i < jarr1.length(); i++) {
                    JSONObject fAvails1 = jarr1.getJSONObject(i);

                    JSONArray jarr2 = fAvails1.getJSONArray("Flights");

                    for (int j = 0; j < jarr2.length(); j++) {
                        JSONObject fAvails2 = jarr2.getJSONObject(j);

                        // Each number and name is followed by "~", so two flights give "AI1~AI2~"
                        // with a trailing separator.
                        FN = FN + fAvails2.getString("FlightNumber") + "~";
                        FC = FC + fAvails2.getString("AirlineName") + "~";
                        // stopsList is a field and is not cleared here. Stops from earlier popups
                        // or clicks stay in it, and the set below only removes the duplicates.
                        categoryList.add(fAvails2.getString("AirlineCategory"));
                        stopsList.add(fAvails2.getString("Stops"));
                    }
                }

                // The HashSet leaves one copy of each value but loses the list order. Later code
                // only relies on the count.
                Set<String> hs = new HashSet<>();
                hs.addAll(stopsList);
                stopsList.clear();
                stopsList.addAll(hs);

                Set<String> hs2 = new HashSet<>();
                hs2.addAll(categoryList);
                categoryList.clear();
                categoryList.addAll(hs2);

                // The branch depends on how many distinct stop values exist, not on which ones.
                // For example, {"0", "2"} has size 2 and checks zero and one stops.
                if ((stopsList.size() - 1) == 0) {
                    zeroStops.setChecked(true);
                    zeroStops.setClickable(true);

                    // With status "T" the other boxes are disabled (greyed). Otherwise they only
                    // stop responding to taps and still look active.
                    if (directIndirectStatus.equals("T")) {
                        oneStops.setEnabled(false);
                        twoStops.setEnabled(false);
                        two_plusStops.setEnabled(false);

                    } else {
                        oneStops.setClickable(false);
                        twoStops.setClickable(false);
                        two_plusStops.setClickable(false);
                    }

                } else if ((stopsList.size() - 1) == 1) {

                    zeroStops.setChecked(true);
                    zeroStops.setClickable(false);
                    oneStops.setClickable(true);
                    oneStops.setChecked(true);
                    twoStops.setClickable(false);
                    two_plusStops.setClickable(false);

                } else if ((stopsList.size() - 1) == 2) {

                    zeroStops.setChecked(true);
                    zeroStops.setClickable(false);
                    oneStops.setClickable(true);
                    oneStops.setChecked(true);
                    twoStops.setClickable(true);
                    twoStops.setChecked(true);
                    two_plusStops.setClickable(false);

                } else if ((stopsList.size() - 1) > 2) {

                    zeroStops.setChecked(true);
                    zeroStops.setClickable(false);
                    oneStops.setClickable(true);
                    oneStops.setChecked(true);
                    twoStops.setClickable(true);
                    twoStops.setChecked(true);
                    two_plusStops.setClickable(true);
                    two_plusStops.setChecked(true);
                }

                zeroStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These listeners update the live list and also store "1" or "0". The Done
                        // handler replays the stored flags, so both must stay in step.
                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("0");
                            sessionStore.putString("ZeroStp", "1");
                        } else {
                            stopsList.remove("0");
                            sessionStore.putString("ZeroStp", "0");
                        }

                    }
                });

                oneStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("1");
                            sessionStore.putString("OneStp", "1");
                        } else {
                            stopsList.remove("1");
                            sessionStore.putString("OneStp", "0");
                        }

                    }
                });

                twoStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("2");
                            sessionStore.putString("TwoStp", "1");
                        } else {
                            stopsList.remove("2");
                            sessionStore.putString("TwoStp", "0");
                        }

                    }
                });

                two_plusStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean result = ((CheckBox) view).isChecked();
                        if (result) {
                            stopsList.add("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "1");
                        } else {
                            stopsList.remove("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "0");
                        }

                    }
                });

            } catch (JSONException e) {
                // Unreadable availability data leaves the stop options as they are
            }


            // Restore the stops chosen earlier
            if(!(sessionStore.getString("ZeroStp").isEmpty() & sessionStore.getString("OneStp").isEmpty() & sessionStore.getString("TwoStp").isEmpty() & sessionStore.getString("TwoPlusStp").isEmpty())){

                // This runs after the count-based defaults above, so stored choices override them.
                // It also runs when the JSON block failed.
                if(sessionStore.getString("ZeroStp").equals("0")){
                    zeroStops.setChecked(false);
                }else if(sessionStore.getString("ZeroStp").equals("1")){
                    zeroStops.setChecked(true);
                }
                if(sessionStore.getString("OneStp").equals("0")){
                    oneStops.setChecked(false);
                }else if(sessionStore.getString("OneStp").equals("1")){
                    oneStops.setChecked(true);
                }
                if(sessionStore.getString("TwoStp").equals("0")){
                    twoStops.setChecked(false);
                }else if(sessionStore.getString("TwoStp").equals("1")){
                    twoStops.setChecked(true);
                }
                if(sessionStore.getString("TwoPlusStp").equals("0")){
                    two_plusStops.setChecked(false);
                }else if(sessionStore.getString("TwoPlusStp").equals("1")){
                    two_plusStops.setChecked(true);
                }

            }


            // A fully transparent background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.show();

        } catch (Exception e) {
            // The popup is simply not shown on failure
        }

    }

    /**
     * Shows the departure time filter in the shared dialog. Unlike the stops popup it has no
     * try/catch, so a failure here propagates to the caller.
     */
    public void showTimePopup() {

        dialog.setContentView(R.layout.popup_time);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final TextView tv_DoneQuick = (TextView) dialog.findViewById(R.id.btn_done);
        final LinearLayout linTime = (LinearLayout) dialog.findViewById(R.id.lin_time);
        final LinearLayout linstops = (LinearLayout) dialog.findViewById(R.id.lin_stops);
        final LinearLayout linAirline = (LinearLayout) dialog.findViewById(R.id.lin_airline);
        final LinearLayout linPrice = (LinearLayout) dialog.findViewById(R.id.lin_price);
        final LinearLayout linSort = (LinearLayout) dialog.findViewById(R.id.lin_sort);
        final CheckBox earlymrng = (CheckBox) dialog.findViewById(R.id.chk_earlymrng);
        final CheckBox mrng = (CheckBox) dialog.findViewById(R.id.chk_mrng);
        final CheckBox afternoon = (CheckBox) dialog.findViewById(R.id.chk_afternoon);
        final CheckBox night = (CheckBox) dialog.findViewById(R.id.chk_night);

        final EditText minTimeEditText = (EditText) dialog.findViewById(R.id.edtMinimumTime);
        final EditText maxTimeEditText = (EditText) dialog.findViewById(R.id.edtMaximumTime);
        final LinearLayout llTimeBar = (LinearLayout) dialog.findViewById(R.id.timebar);

        linSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // All three Boolean fields must be non-null, because equals is called on each of
                // them. The single & evaluates all three calls even when the first is false.
                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showSortDialog();
                } else {
                    showToast("Please wait for the search to complete");

                }
            }
        });

        earlymrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        mrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean result = ((CheckBox) view).isChecked();
            }
        });

        tv_DoneQuick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Price bounds come from minAmount2 and maxAmount. Times are the last values
                // stored by the seek bar listener, or "" if it has not fired yet.
                filterFlights2(minAmount2, maxAmount, String.valueOf(minTime),
                        String.valueOf(maxTime),
                        airlineCodes.toString().trim().replace("]", " ").replace("[", " ").trim(),
                        stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());

                dialog.dismiss();
            }
        });

        linTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        linstops.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showStopsPopup();
                } else {
                    showToast("Please wait for the search to complete");

                }

            }
        });

        linAirline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showFilterPopup();
                } else {
                    showToast("Please wait for the search to complete");

                }

            }
        });

        linPrice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

                if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                    showPricePopup();
                } else {
                    showToast("Please wait for the search to complete");

                }

            }
        });

        // Setup the new range seek bar for the hours of the day
        rangeSeekBar = new RangeSeekBar<Integer>(0, 23, mcontext);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeChanged(RangeSeekBar<?> rangeSeekBar, Integer minimum, Integer maximum) {
                // The values are stored as integer strings such as "6". The field defaults use the
                // "0.0" form instead.
                selectedMinTime = String.valueOf(minimum);
                selectedMaxTime = String.valueOf(maximum);
                minTime = String.valueOf(minimum);
                maxTime = String.valueOf(maximum);
                minTimeEditText.setText(String.valueOf(minimum));
                maxTimeEditText.setText(String.valueOf(maximum));

                // Persisting both values lets the next opening put the thumbs back where they
                // were.
                sessionStore.putString("TimeMin", String.valueOf(minimum));
                sessionStore.putString("TimeMax", String.valueOf(maximum));

            }
        });

        // Only TimeMax is tested. TimeMin must also hold an integer string, or Integer.valueOf
        // throws NumberFormatException. The listener always writes both values together, which
        // keeps this pair consistent.
        if (!(sessionStore.getString("TimeMax").isEmpty())) {
            rangeSeekBar.setSelectedMinValue(Integer.valueOf(sessionStore.getString("TimeMin")));
            rangeSeekBar.setSelectedMaxValue(Integer.valueOf(sessionStore.getString("TimeMax")));
            minTimeEditText.setText(sessionStore.getString("TimeMin"));
            maxTimeEditText.setText(sessionStore.getString("TimeMax"));
        }


        // The bar is added after its selection is restored, so it first draws with the saved
        // range.
        llTimeBar.addView(rangeSeekBar);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.show();
    }
}
