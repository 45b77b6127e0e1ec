/*
 * Shows a full-screen dialog, anchored at the bottom, for choosing how many stops the onward and
 * return legs of a round trip may have, and applies that choice to the flight lists.
 * showStopsDialog builds the dialog and reads the _FAvail flight data into the shared onward and
 * return stop and category lists, keeping each value once. It presets the checkboxes from how many
 * distinct stop counts exist, then restores earlier choices saved in sessionStore under ZeroStp,
 * OneStp, TwoStp and TwoPlusStp, plus the same keys ending in 1 for the return leg. Checkbox
 * clicks update both the lists and those keys. Done reapplies the keys to the lists and passes the
 * lists, flattened to text, to loadFilteredFlights and loadFilteredFlights2; the other tabs close
 * this dialog and open their own.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state behind the round-trip stop filter. The lists and text fields are shared between
 * showStopsDialog, its listeners and the filter loaders, so they keep their values while the
 * dialog is closed and reopened.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    /**
     * The one dialog whose content this screen replaces. Each tab handler dismisses it before
     * opening another dialog.
     */
    Dialog progressDialog;
    /**
     * Keeps stop choices between dialog openings: "1" means a stop count was ticked, "0" means it
     * was cleared, and empty means it was never touched.
     */
    MoneyPrefs sessionStore;
    String flightAvailability;
    String baseOrigin, baseDestination, tripType;
    /**
     * Going by the calls in the Done handler, firstFare, lastFare, minTimeText and maxTimeText are
     * the onward bounds given to loadFilteredFlights, while minAmountText, maxAmountText,
     * minTimeText2 and maxTimeText2 are the return bounds given to loadFilteredFlights2.
     */
    String firstFare = "", lastFare = "", minTimeText = "", maxTimeText = "", maxTimeText2 = "", minTimeText2 = "", minAmountText = "", maxAmountText = "";

    String childrenQuery = "", filterValue = "";
    /**
     * The stop and category lists hold strings. A stop entry is a single count such as "1", or the
     * grouped text "3,4,5,6,7,8" that the two-plus checkbox adds and removes.
     */
    ArrayList<String> onwardAirlines, onwardStops = new ArrayList<>(), onwardCategories = new ArrayList<>();
    /**
     * Return-leg counterparts of the onward lists. They are filled, checked and sent to
     * loadFilteredFlights2 in the same way.
     */
    ArrayList<String> returnAirlines, returnStops = new ArrayList<>(), returnCategories = new ArrayList<>();

    ArrayList<String> airlineFilterList, airlineNames2, durationLabels = new ArrayList<>();
    SharedPreferences preferences;
    String pendingMessage;
    JSONObject availabilityJson = new JSONObject();
    JSONObject bookingJson, fareJson;
    JSONObject rawResult, filterJson, flightJson = new JSONObject();

    RecyclerView flightList2;
    RelativeLayout contentLayout;
    CheckBox filterCheckBox;

    /**
     * Only the value "T" changes behaviour here. When just one distinct stop count exists, it
     * disables the other checkboxes instead of only making them unclickable.
     */
    String tripFlag = "";
    List<FlightRecord> existingFlights;
    List<BookedFlight> returnFlights;
    JSONArray flightsArray = new JSONArray();
    String lastMessage = "";

    /**
     * Builds and shows the stops dialog. Every step runs inside one try, so a failure before
     * show() leaves the dialog hidden, and the listeners set up to that point stay attached to its
     * views.
     */
    public void showStopsDialog() {
        CheckBox chkZeroStops, chkOneStop, chkTwoStops, chkTwoPlusStops;
        CheckBox chkZeroStopsReturn, chkOneStopReturn, chkTwoStopsReturn, chkTwoPlusStopsReturn;
        try {
            progressDialog.setContentView(R.layout.popup_stops_r);
            progressDialog.setCancelable(true);

            // MATCH_PARENT for both sides, together with bottom gravity, makes the dialog fill the
            // window from the bottom edge.
            int dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
            int dialogHeight = WindowManager.LayoutParams.MATCH_PARENT;
            Window window = progressDialog.getWindow();

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setLayout(dialogWidth, dialogHeight);
            TextView btnDone = progressDialog.findViewById(R.id.btn_done);

            LinearLayout timeTab = progressDialog.findViewById(R.id.lin_time);
            LinearLayout stopsTab = progressDialog.findViewById(R.id.lin_stops);
            chkZeroStops = progressDialog.findViewById(R.id.zero_stops);
            chkOneStop = progressDialog.findViewById(R.id.one_stops);
            chkTwoStops = progressDialog.findViewById(R.id.two_stops);
            chkTwoPlusStops = progressDialog.findViewById(R.id.two_plus_stops);
            chkZeroStopsReturn = progressDialog.findViewById(R.id.zero_stops_r);
            chkOneStopReturn = progressDialog.findViewById(R.id.one_stops_r);
            chkTwoStopsReturn = progressDialog.findViewById(R.id.two_stops_r);
            chkTwoPlusStopsReturn = progressDialog.findViewById(R.id.two_plus_stops_r);

            LinearLayout airlineTab = progressDialog.findViewById(R.id.lin_airline);
            LinearLayout priceTab = progressDialog.findViewById(R.id.lin_price);
            LinearLayout sortTab = progressDialog.findViewById(R.id.lin_sort);

            final RadioButton rbOnward = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
            final RadioButton rbReturn = (RadioButton) progressDialog.findViewById(R.id.rb_return);

            // The button is checked before the group listener is attached, so this call fires no
            // listener. Which stop panel shows first therefore comes from the layout.
            rbOnward.setChecked(true);


            final LinearLayout stopsOnward = (LinearLayout) progressDialog.findViewById(R.id.stops_onward);
            final LinearLayout stopsReturn = (LinearLayout) progressDialog.findViewById(R.id.stops_return);

            RadioGroup rgStops = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
            // Switches between the onward and return checkbox panels. Only one leg is visible at a
            // time, and both keep their state.
            rgStops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    if (checkedId == R.id.rb_onward) {
                        stopsOnward.setVisibility(View.VISIBLE);
                        stopsReturn.setVisibility(View.GONE);
                    } else if (checkedId == R.id.rb_return) {
                        stopsOnward.setVisibility(View.GONE);
                        stopsReturn.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Done runs the same steps for each leg. Every saved key set to "1" adds its stop
            // value and every key set to "0" removes it, and a leg whose four keys are all empty
            // is left as built. ArrayList.add appends even when the value is already there, and
            // remove drops only the first match.
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sessionStore.getString("ZeroStp").isEmpty() || !sessionStore.getString("OneStp").isEmpty()
                            || !sessionStore.getString("TwoStp").isEmpty() || !sessionStore.getString("TwoPlusStp").isEmpty()) {

                        if (sessionStore.getString("ZeroStp").equals("0")) {
                            onwardStops.remove("0");
                        } else if (sessionStore.getString("ZeroStp").equals("1")) {
                            onwardStops.add("0");
                        }

                        if (sessionStore.getString("OneStp").equals("0")) {
                            onwardStops.remove("1");
                        } else if (sessionStore.getString("OneStp").equals("1")) {
                            onwardStops.add("1");
                        }
                        if (sessionStore.getString("TwoStp").equals("0")) {
                            onwardStops.remove("2");
                        } else if (sessionStore.getString("TwoStp").equals("1")) {
                            onwardStops.add("2");
                        }
                        if (sessionStore.getString("TwoPlusStp").equals("0")) {
                            onwardStops.remove("3,4,5,6,7,8");
                        } else if (sessionStore.getString("TwoPlusStp").equals("1")) {
                            onwardStops.add("3,4,5,6,7,8");
                        }
                    }

                    if (!sessionStore.getString("ZeroStp1").isEmpty() || !sessionStore.getString("OneStp1").isEmpty()
                            || !sessionStore.getString("TwoStp1").isEmpty() || !sessionStore.getString("TwoPlusStp1").isEmpty()) {

                        if (sessionStore.getString("ZeroStp1").equals("0")) {
                            returnStops.remove("0");
                        } else if (sessionStore.getString("ZeroStp1").equals("1")) {
                            returnStops.add("0");
                        }
                        if (sessionStore.getString("OneStp1").equals("0")) {
                            returnStops.remove("1");
                        } else if (sessionStore.getString("OneStp1").equals("1")) {
                            returnStops.add("1");
                        }
                        if (sessionStore.getString("TwoStp1").equals("0")) {
                            returnStops.remove("2");
                        } else if (sessionStore.getString("TwoStp1").equals("1")) {
                            returnStops.add("2");
                        }
                        if (sessionStore.getString("TwoPlusStp1").equals("0")) {
                            returnStops.remove("3,4,5,6,7,8");
                        } else if (sessionStore.getString("TwoPlusStp1").equals("1")) {
                            returnStops.add("3,4,5,6,7,8");
                        }
                    }

                    // Each list is turned into plain text for the loader: toString gives "[0, 1]",
                    // the brackets become spaces and trim removes them, so the loader gets "0, 1".
                    // A grouped entry stays whole, as in "0, 3,4,5,6,7,8".
                    loadFilteredFlights(firstFare, lastFare, minTimeText, maxTimeText, onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(), onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(), onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                    loadFilteredFlights2(minAmountText, maxAmountText, minTimeText2, maxTimeText2, returnAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                            returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(), returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim());

                    // The dialog closes only after both legs have been passed to their loaders.
                    progressDialog.dismiss();
                }
            });

            // Each tab closes this dialog before opening its own, because they all share
            // progressDialog.
            sortTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showSortDialog();
                }
            });
            timeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showTimeDialog();
                }
            });
            // Does nothing, because the stops tab is the one already showing.
            stopsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            airlineTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showFilterDialog();

                }
            });
            priceTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.dismiss();
                    showPriceFilterDialog();
                }
            });
            // The flight record lists are reset to empty every time the dialog opens.
            existingFlights = new ArrayList<>();
            returnFlights = new ArrayList<>();

            // Route and trip values are read from the "share" preferences. Origin, destination and
            // trip type stay null when they were never stored.
            preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
            flightAvailability = preferences.getString("FlightAvailability", "");

            baseOrigin = preferences.getString("Fromcity", null);
            baseDestination = preferences.getString("Tocity", null);
            tripType = preferences.getString("TripType", null);

            try {
                // A missing _FAvail key throws JSONException here. Everything else in this try is
                // then skipped, including the checkbox listeners.
                JSONArray jarr1 = availabilityJson.getJSONArray("_FAvail");
                // fails here when the stored length list is not valid JSON
                new JSONArray(sessionStore.getString("FLO-Length")).length();
                String flightNumbers = "";
                String airlineNames = "";
                // For each availability entry, every flight in its Flights array adds its
                // AirlineCategory and Stops to the onward lists. getString throws when a field is
                // missing, which ends the whole parse.
                for (int i = 0; i < jarr1.length(); i++) {
                    JSONArray j2 = jarr1.getJSONObject(i).getJSONArray("Flights");
                    for (int j = 0; j < j2.length(); j++) {
                        JSONObject jsonObject = j2.getJSONObject(j);
                        flightNumbers = flightNumbers + jsonObject.getString("FlightNumber") + "~";
                        airlineNames = airlineNames + jsonObject.getString("AirlineName") + "~";
                        onwardCategories.add(jsonObject.getString("AirlineCategory"));
                        onwardStops.add(jsonObject.getString("Stops"));

                    }
                }
                // Runs the same pass over jarr1 to fill the return lists.
                for (int j = 0; j < jarr1.length(); j++) {
                    JSONArray j2 = jarr1.getJSONObject(j).getJSONArray("Flights");
                    for (int k = 0; k < j2.length(); k++) {
                        JSONObject jsonObject = j2.getJSONObject(k);
                        flightNumbers = flightNumbers + jsonObject.getString("FlightNumber") + "~";
                        airlineNames = airlineNames + jsonObject.getString("AirlineName") + "~";
                        returnCategories.add(jsonObject.getString("AirlineCategory"));
                        returnStops.add(jsonObject.getString("Stops"));

                    }
                }
                // drop duplicate stop counts and categories
                HashSet hs = new HashSet();
                // The list is copied through a set and back again, so each value is kept once.
                // HashSet does not keep order, so the list order afterwards is not the order of
                // the data.
                hs.addAll(onwardStops);
                onwardStops.clear();
                onwardStops.addAll(hs);

                HashSet hs2 = new HashSet();
                hs2.addAll(onwardCategories);
                onwardCategories.clear();
                onwardCategories.addAll(hs2);

                HashSet hs1 = new HashSet();
                hs1.addAll(returnStops);
                returnStops.clear();
                returnStops.addAll(hs1);

                HashSet hs3 = new HashSet();
                hs3.addAll(returnCategories);
                returnCategories.clear();
                returnCategories.addAll(hs3);

                // The preset depends on how many distinct stop values exist, not on which ones.
                // For example, Stops values "0", "1", "0" leave two distinct values, so size minus
                // one is 1: zero and one stop are checked and only the one-stop box stays
                // clickable.
                if (onwardStops.size() - 1 == 0) {
                    // With a single distinct value, "T" greys the other three boxes with
                    // setEnabled(false). Any other tripFlag only makes them unclickable and keeps
                    // their current look.
                    if (tripFlag.equals("T")) {
                        chkZeroStops.setChecked(true);
                        chkZeroStops.setClickable(true);
                        chkOneStop.setEnabled(false);
                        chkTwoStops.setEnabled(false);
                        chkTwoPlusStops.setEnabled(false);
                    } else {
                        chkZeroStops.setChecked(true);
                        chkZeroStops.setClickable(true);
                        chkOneStop.setClickable(false);
                        chkTwoStops.setClickable(false);
                        chkTwoPlusStops.setClickable(false);
                    }

                } else if (onwardStops.size() - 1 == 1) {
                    chkZeroStops.setChecked(true);
                    chkZeroStops.setClickable(false);
                    chkOneStop.setClickable(true);
                    chkOneStop.setChecked(true);
                    chkTwoStops.setClickable(false);
                    chkTwoPlusStops.setClickable(false);
                } else if (onwardStops.size() - 1 == 2) {
                    chkZeroStops.setChecked(true);
                    chkZeroStops.setClickable(false);
                    chkOneStop.setClickable(true);
                    chkOneStop.setChecked(true);
                    chkTwoStops.setClickable(true);
                    chkTwoStops.setChecked(true);
                    chkTwoPlusStops.setClickable(false);
                } else {
                    if (onwardStops.size() - 1 > 2) {
                        chkZeroStops.setChecked(true);
                        chkZeroStops.setClickable(false);
                        chkOneStop.setClickable(true);
                        chkOneStop.setChecked(true);
                        chkTwoStops.setClickable(true);
                        chkTwoStops.setChecked(true);
                        chkTwoPlusStops.setClickable(true);
                        chkTwoPlusStops.setChecked(true);
                    }
                }

                // The return presets follow the same rules, sized from returnStops.
                int stopListSize = returnStops.size();
                if (stopListSize - 1 == 0) {
                    if (tripFlag.equals("T")) {

                        chkZeroStopsReturn.setChecked(true);
                        chkZeroStopsReturn.setClickable(true);
                        chkOneStopReturn.setEnabled(false);
                        chkTwoStopsReturn.setEnabled(false);
                        chkTwoPlusStopsReturn.setEnabled(false);
                    } else {
                        chkZeroStopsReturn.setChecked(true);
                        chkZeroStopsReturn.setClickable(true);
                        chkOneStopReturn.setClickable(false);
                        chkTwoStopsReturn.setClickable(false);
                        chkTwoPlusStopsReturn.setClickable(false);
                    }
                } else if (returnStops.size() - 1 == 1) {
                    chkZeroStopsReturn.setChecked(true);
                    chkZeroStopsReturn.setClickable(false);
                    chkOneStopReturn.setClickable(true);
                    chkOneStopReturn.setChecked(true);
                    chkTwoStopsReturn.setClickable(false);
                    chkTwoPlusStopsReturn.setClickable(false);
                } else if (returnStops.size() - 1 == 2) {
                    chkZeroStopsReturn.setChecked(true);
                    chkZeroStopsReturn.setClickable(false);
                    chkOneStopReturn.setClickable(true);
                    chkOneStopReturn.setChecked(true);
                    chkTwoStopsReturn.setClickable(true);
                    chkTwoStopsReturn.setChecked(true);
                    chkTwoPlusStopsReturn.setClickable(false);
                } else {
                    if (returnStops.size() - 1 > 2) {
                        chkZeroStopsReturn.setChecked(true);
                        chkZeroStopsReturn.setClickable(false);
                        chkOneStopReturn.setClickable(true);
                        chkOneStopReturn.setChecked(true);
                        chkTwoStopsReturn.setClickable(true);
                        chkTwoStopsReturn.setChecked(true);
                        chkTwoPlusStopsReturn.setClickable(true);
                        chkTwoPlusStopsReturn.setChecked(true);
                    }
                }
                // Every checkbox listener follows the same pattern. Ticking a box adds its stop
                // value to the leg's list and saves "1" under its key, and clearing it removes the
                // value and saves "0". The saved key is what the Done handler and the next opening
                // of the dialog read.
                chkZeroStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            onwardStops.add("0");
                            sessionStore.putString("ZeroStp", "1");
                        } else {
                            onwardStops.remove("0");

                            sessionStore.putString("ZeroStp", "0");
                        }
                    }
                });
                chkOneStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            onwardStops.add("1");
                            sessionStore.putString("OneStp", "1");
                        } else {
                            onwardStops.remove("1");
                            sessionStore.putString("OneStp", "0");
                        }
                    }
                });
                chkTwoStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            onwardStops.add("2");
                            sessionStore.putString("TwoStp", "1");
                        } else {
                            onwardStops.remove("2");
                            sessionStore.putString("TwoStp", "0");
                        }
                    }
                });
                chkTwoPlusStops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            // The two-plus box stands for the whole "3,4,5,6,7,8" group and adds
                            // it as one entry. Ticking it also saves "1" under TwoPlusStp.
                            onwardStops.add("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "1");
                        } else {
                            onwardStops.remove("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp", "0");
                        }
                    }
                });
                // The return-leg boxes write the same keys with a trailing 1, so the two legs keep
                // separate saved states.
                chkZeroStopsReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("0");
                            sessionStore.putString("ZeroStp1", "1");

                        } else {
                            returnStops.remove("0");
                            sessionStore.putString("ZeroStp1", "0");
                        }
                    }
                });
                chkOneStopReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("1");
                            sessionStore.putString("OneStp1", "1");
                        } else {
                            returnStops.remove("1");
                            sessionStore.putString("OneStp1", "0");
                        }

                    }
                });
                chkTwoStopsReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("2");
                            sessionStore.putString("TwoStp1", "1");
                        } else {
                            returnStops.remove("2");
                            sessionStore.putString("TwoStp1", "0");
                        }
                    }
                });
                chkTwoPlusStopsReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean checked = ((CheckBox) v).isChecked();
                        if (checked) {
                            returnStops.add("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp1", "1");
                        } else {
                            returnStops.remove("3,4,5,6,7,8");
                            sessionStore.putString("TwoPlusStp1", "0");
                        }
                    }
                });
            } catch (JSONException e) {
                // the saved stop choices below are still applied
            }
            // The saved choices are applied after the presets, so anything the user ticked or
            // cleared earlier replaces the defaults. setChecked does not fire the OnClickListener,
            // so this step changes only the boxes and not the lists.
            if (!sessionStore.getString("ZeroStp").isEmpty() || !sessionStore.getString("OneStp").isEmpty()
                    || !sessionStore.getString("TwoStp").isEmpty() || !sessionStore.getString("TwoPlusStp").isEmpty()) {

                if (sessionStore.getString("ZeroStp").equals("0")) {
                    chkZeroStops.setChecked(false);
                } else if (sessionStore.getString("ZeroStp").equals("1")) {
                    chkZeroStops.setChecked(true);
                }


                if (sessionStore.getString("OneStp").equals("0")) {
                    chkOneStop.setChecked(false);
                } else if (sessionStore.getString("OneStp").equals("1")) {
                    chkOneStop.setChecked(true);
                }
                if (sessionStore.getString("TwoStp").equals("0")) {
                    chkTwoStops.setChecked(false);
                } else if (sessionStore.getString("TwoStp").equals("1")) {
                    chkTwoStops.setChecked(true);
                }
                if (sessionStore.getString("TwoPlusStp").equals("0")) {
                    chkTwoPlusStops.setChecked(false);
                } else if (sessionStore.getString("TwoPlusStp").equals("1")) {
                    chkTwoPlusStops.setChecked(true);
                }
            }
            // Restores the return-leg boxes from the keys ending in 1 in the same way. When all
            // four keys are empty, the presets stay.
            if (!sessionStore.getString("ZeroStp1").isEmpty() || !sessionStore.getString("OneStp1").isEmpty()
                    || !sessionStore.getString("TwoStp1").isEmpty() || !sessionStore.getString("TwoPlusStp1").isEmpty()) {
                if (sessionStore.getString("ZeroStp1").equals("0")) {
                    chkZeroStopsReturn.setChecked(false);
                } else if (sessionStore.getString("ZeroStp1").equals("1")) {
                    chkZeroStopsReturn.setChecked(true);
                }
                if (sessionStore.getString("OneStp1").equals("0")) {
                    chkOneStopReturn.setChecked(false);
                } else if (sessionStore.getString("OneStp1").equals("1")) {
                    chkOneStopReturn.setChecked(true);
                }
                if (sessionStore.getString("TwoStp1").equals("0")) {
                    chkTwoStopsReturn.setChecked(false);
                } else if (sessionStore.getString("TwoStp1").equals("1")) {
                    chkTwoStopsReturn.setChecked(true);
                }
                if (sessionStore.getString("TwoPlusStp1").equals("0")) {
                    chkTwoPlusStopsReturn.setChecked(false);
                } else if (sessionStore.getString("TwoPlusStp1").equals("1")) {
                    chkTwoPlusStopsReturn.setChecked(true);
                }
            }
            // The window background is made transparent before show(), so only the layout's own
            // background is drawn.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        } catch (Exception ex) {
            // the dialog is not shown when its views cannot be set up
        }
    }

}
