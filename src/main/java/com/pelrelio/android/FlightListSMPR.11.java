package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
    ArrayList<String> onwardAirlines;
    List<FlightRecord> flights;
    ArrayList<String> returnAirlines;
    List<BookedFlight> filteredFlights;
    TextView titleView;
    TextView headerView;
    Button applyButton2;
    ArrayList<String> flightIds;
    ArrayList<String> airlineOptions;
    ArrayList<String> allAirlineNames;
    TextView summaryText;
    Dialog progressDialog2;
    SharedPreferences prefs;
    MoneyPrefs prefs2;
    String flightAvailability, baseOrigin, baseDestination, tripType;
    String defaultMinPriceOnward = "";
    String arrivalCity = "";
    String defaultMinPriceReturn = "";
    String defaultMaxPriceReturn = "";
    String defaultAdults = "0";
    String defaultChildren = "0";
    JSONObject responseJson = new JSONObject();
    String dateFrom = "";
    String dateTo = "";
    String earliestDeparture = "";
    String latestDeparture = "";
    ArrayList<String> onwardStops = new ArrayList<String>();
    ArrayList<String> airlineCategories = new ArrayList<String>();
    //Return
    ArrayList<String> returnStops = new ArrayList<String>();
    ArrayList<String> airlineCategories2 = new ArrayList<String>();
    String filterState = "0";
    String directIndirectStatus = "";
    JSONArray resultArray = new JSONArray();
    JSONObject resultObject = new JSONObject();
    String flightNumberKey = "FlightNumber";
    JSONArray segmentsArray = new JSONArray();
    ArrayList<String> classCodes = new ArrayList<>();


    /**
     * Builds and shows the stops filter sheet on the shared progressDialog2, with separate onward
     * and return checkbox groups. Stop choices are kept as strings: "0", "1", "2", and the single
     * entry "3,4,5,6,7,8" for the two-plus bucket. Choices are saved in prefs2 under
     * ZeroStp/OneStp/TwoStp/TwoPlusStp for onward and the same keys with a "1" suffix for return.
     * Each key holds "" when never touched, "0" when unchecked and "1" when checked. Any exception
     * is caught by the outer handler, so a failure before show() leaves the sheet unshown and only
     * logged.
     */
    public void showStopsPopup() {
        try {
            progressDialog2.setContentView(R.layout.popup_stops_r);
            progressDialog2.setCancelable(true);


            // The gravity is set before the size so the sheet is anchored to the bottom.
            // MATCH_PARENT on both sides then makes it fill the screen.
            Window window = progressDialog2.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;  // set the gravity to bottom
            window.setAttributes(layoutParams);


            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


            TextView Done = progressDialog2.findViewById(R.id.btn_done);


            LinearLayout layout_time = progressDialog2.findViewById(R.id.lin_time);
            LinearLayout layout_stops = progressDialog2.findViewById(R.id.lin_stops);

            CheckBox checkBox = progressDialog2.findViewById(R.id.zero_stops);
            CheckBox checkBox2 = progressDialog2.findViewById(R.id.one_stops);
            CheckBox checkBox3 = progressDialog2.findViewById(R.id.two_stops);
            CheckBox checkBox4 = progressDialog2.findViewById(R.id.two_plus_stops);


            //Return
            CheckBox checkBox5 = progressDialog2.findViewById(R.id.zero_stops_r);
            CheckBox checkBox6 = progressDialog2.findViewById(R.id.one_stops_r);
            CheckBox checkBox7 = progressDialog2.findViewById(R.id.two_stops_r);
            CheckBox checkBox8 = progressDialog2.findViewById(R.id.two_plus_stops_r);


            LinearLayout lin_airline = progressDialog2.findViewById(R.id.lin_airline);
            LinearLayout lin_price = progressDialog2.findViewById(R.id.lin_price);
            RadioButton rb_onward = progressDialog2.findViewById(R.id.rb_onward);
            RadioButton rb_return = progressDialog2.findViewById(R.id.rb_return);
            // The onward group starts selected, and the radio listener below swaps which stops
            // layout is visible.
            rb_onward.setChecked(true);


            LinearLayout stops_onward = progressDialog2.findViewById(R.id.stops_onward);
            LinearLayout stops_return = progressDialog2.findViewById(R.id.stops_return);


            LinearLayout lin_sort = progressDialog2.findViewById(R.id.lin_sort);
            // Every tab dismisses this dialog before opening its own. They all reuse
            // progressDialog2, so its content view is replaced rather than stacked.
            lin_sort.setOnClickListener(view -> {
                progressDialog2.dismiss();
                showSortDialog();

            });


            RadioGroup radioStopGroup = progressDialog2.findViewById(R.id.rb_commn);
            radioStopGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.w("TAGGed", "id" + checkedId);
                    if (checkedId == R.id.rb_onward) {
                        stops_onward.setVisibility(View.VISIBLE);
                        stops_return.setVisibility(View.GONE);

                    } else if (checkedId == R.id.rb_return) {
                        stops_onward.setVisibility(View.GONE);
                        stops_return.setVisibility(View.VISIBLE);
                    }
                }
            });


            // Filter
            Done.setOnClickListener(view -> {
                Log.w("TAGGed", "===" + onwardStops + "");
                Log.w("TAGGed", "" + defaultMinPriceOnward + "--" + arrivalCity + "--" + dateFrom + "--" + dateTo + "--" + onwardAirlines.toString());

                Log.w("TAGGed", "" + defaultMinPriceReturn + "--" + defaultMaxPriceReturn + "--" + earliestDeparture + "--" + latestDeparture + "--" + returnAirlines.toString());


                // The saved state is replayed only if at least one onward key has been set. With
                // all four keys empty, onwardStops keeps whatever the list already holds. A "1"
                // adds the code again, so a code can appear twice. List.remove drops only the
                // first match, so one copy can survive a "0".
                if (!prefs2.getString("ZeroStp").isEmpty() || !prefs2.getString("OneStp").isEmpty() || !prefs2.getString("TwoStp").isEmpty() || !prefs2.getString("TwoPlusStp").isEmpty()) {


                    if (prefs2.getString("ZeroStp").equals("0")) {
                        onwardStops.remove("0");
                    } else if (prefs2.getString("ZeroStp").equals("1")) {
                        onwardStops.add("0");
                    }

                    if (prefs2.getString("OneStp").equals("0")) {
                        onwardStops.remove("1");
                    } else if (prefs2.getString("OneStp").equals("1")) {
                        onwardStops.add("1");
                    }

                    if (prefs2.getString("TwoStp").equals("0")) {
                        onwardStops.remove("2");
                    } else if (prefs2.getString("TwoStp").equals("1")) {
                        onwardStops.add("2");
                    }

                    if (prefs2.getString("TwoPlusStp").equals("0")) {
                        onwardStops.remove("3,4,5,6,7,8");
                    } else if (prefs2.getString("TwoPlusStp").equals("1")) {
                        onwardStops.add("3,4,5,6,7,8");
                    }


                    Log.w("TAGGed", "" + onwardStops + "");

                }


                // This block does for the return keys what the block above does for the onward
                // keys. It changes only returnStops.
                if (!prefs2.getString("ZeroStp1").isEmpty() || !prefs2.getString("OneStp1").isEmpty() || !prefs2.getString("TwoStp1").isEmpty() || !prefs2.getString("TwoPlusStp1").isEmpty()) {


                    if (prefs2.getString("ZeroStp1").equals("0")) {
                        returnStops.remove("0");
                    } else if (prefs2.getString("ZeroStp1").equals("1")) {
                        returnStops.add("0");
                    }

                    if (prefs2.getString("OneStp1").equals("0")) {
                        returnStops.remove("1");
                    } else if (prefs2.getString("OneStp1").equals("1")) {
                        returnStops.add("1");
                    }

                    if (prefs2.getString("TwoStp1").equals("0")) {
                        returnStops.remove("2");
                    } else if (prefs2.getString("TwoStp1").equals("1")) {
                        returnStops.add("2");
                    }

                    if (prefs2.getString("TwoPlusStp1").equals("0")) {
                        returnStops.remove("3,4,5,6,7,8");
                    } else if (prefs2.getString("TwoPlusStp1").equals("1")) {
                        returnStops.add("3,4,5,6,7,8");
                    }


                    Log.w("TAGGed", "" + onwardStops + "");

                }
                // The list toString form is flattened into a comma-separated string by swapping
                // the brackets for spaces and trimming. For example, [0, 1] becomes "0, 1". An
                // empty list becomes "". The two-plus bucket passes its codes through as
                // "3,4,5,6,7,8" inside that string.
                buildFlightList(defaultMinPriceOnward, arrivalCity, dateFrom, dateTo, onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(), onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(), airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                // The return filter is built from its own price, time, airline, stop and category
                // values, separate from the onward call above.
                loadFilteredFlights(defaultMinPriceReturn, defaultMaxPriceReturn, earliestDeparture, latestDeparture, returnAirlines.toString().replace("[", " ").replace("]", " ").trim().trim(), returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(), airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());


                progressDialog2.dismiss();
            });


            layout_time.setOnClickListener(view -> {
                progressDialog2.dismiss();
                showTimeDialog();

            });

            layout_stops.setOnClickListener(view -> {
            });
            lin_airline.setOnClickListener(view -> {

                progressDialog2.dismiss();
                showFilterDialog();


            });
            lin_price.setOnClickListener(view -> {

                progressDialog2.dismiss();
                showPriceDialog();


            });


            // Both result lists are reset on every open, so each showing starts from empty lists
            // before the filters are applied.
            flights = new ArrayList<>();
            filteredFlights = new ArrayList<>();
            // Get flight availability info from shared preferences
            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            // FlightAvailability defaults to "", while the city and trip fields default to null
            // when absent.
            flightAvailability = prefs.getString("FlightAvailability", "");
            baseOrigin = prefs.getString("Fromcity", null);
            baseDestination = prefs.getString("Tocity", null);
            tripType = prefs.getString("TripType", null);


            // A JSONException anywhere in this block skips the rest of it, including wiring the
            // checkbox listeners. The prefs replay after the catch still runs in that case.
            try {
                JSONArray jarr = responseJson.getJSONArray("_FAvail");
                // fails when the stored onward length is not a JSON array
                new JSONArray(prefs2.getString("FLO-Length")).length();
                Log.w("TAGGed", "---length---" + jarr.length());
                Log.w("TAGGed", "---jarr1---" + jarr);


                // Flight numbers and airline names from both loops build up in one "~"-terminated
                // string each. For example, two flights give "AI1~AI2~".
                String flightNumber = "";
                String airlineName = "";

                // Onward stops and categories
                for (int p = 0; p < jarr.length(); p++) {
                    JSONArray flightsArray = jarr.getJSONObject(p).getJSONArray("Flights");


                    for (int k = 0; k < flightsArray.length(); k++) {
                        JSONObject flight = flightsArray.getJSONObject(k);

                        flightNumber += flight.getString("FlightNumber") + "~";
                        airlineName += flight.getString("AirlineName") + "~";

                        airlineCategories.add(flight.getString("AirlineCategory"));
                        onwardStops.add(flight.getString("Stops"));
                    }
                }

                // Return stops and categories
                for (int p = 0; p < jarr.length(); p++) {
                    JSONArray onwardStopsArray = jarr.getJSONObject(p).getJSONArray("Flights");


                    for (int s = 0; s < onwardStopsArray.length(); s++) {
                        JSONObject segment = onwardStopsArray.getJSONObject(s);

                        flightNumber += segment.getString("FlightNumber") + "~";
                        airlineName += segment.getString("AirlineName") + "~";

                        airlineCategories2.add(segment.getString("AirlineCategory"));
                        returnStops.add(segment.getString("Stops"));
                    }
                }


                // A round trip through a HashSet removes duplicate stop codes but does not keep
                // their order. For example, flights with stops "0", "1", "0" leave onwardStops
                // holding "0" and "1" in set order.
                HashSet<String> listToSet = new HashSet<String>();
                listToSet.addAll(onwardStops);
                onwardStops.clear();
                onwardStops.addAll(listToSet);


                Log.w("TAGGed", onwardStops.size() + "---" + onwardStops.toString());

                HashSet<String> listToSet2 = new HashSet<String>();
                listToSet2.addAll(airlineCategories);
                airlineCategories.clear();
                airlineCategories.addAll(listToSet2);


                // the return lists are deduplicated through the onward sets
                HashSet<String> listToSet3 = new HashSet<String>();
                listToSet.addAll(returnStops);
                returnStops.clear();
                returnStops.addAll(listToSet);


                Log.w("TAGGed", onwardStops.size() + "---" + onwardStops.toString());

                HashSet<String> listToSet4 = new HashSet<String>();
                listToSet2.addAll(airlineCategories2);
                airlineCategories2.clear();
                airlineCategories2.addAll(listToSet2);


                // The checkbox defaults depend on how many distinct onward stop codes exist. With
                // one code, only the direct box is checked. Two codes check direct and one-stop.
                // More than two codes check all four boxes.
                if (onwardStops.size() == 1) {
                    Log.w("TAGGed", "" + onwardStops.toString());


                    // When directIndirectStatus is "T", the other boxes are disabled with
                    // setEnabled. Otherwise they only stop taking clicks but still show as
                    // enabled.
                    if (directIndirectStatus.equals("T")) {

                        checkBox.setChecked(true);
                        checkBox.setClickable(true);
                        checkBox2.setEnabled(false);
                        checkBox3.setEnabled(false);
                        checkBox4.setEnabled(false);


                    } else {

                        checkBox.setChecked(true);
                        checkBox.setClickable(true);
                        checkBox2.setClickable(false);
                        checkBox3.setClickable(false);
                        checkBox4.setClickable(false);


                    }


                } else if (onwardStops.size() == 2) {
                    Log.w("TAGGed", "" + onwardStops.toString());

                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    checkBox2.setClickable(true);
                    checkBox2.setChecked(true);
                    checkBox3.setClickable(false);
                    checkBox4.setClickable(false);

                } else if (onwardStops.size() - 1 == 2) {
                    Log.w("TAGGed", "" + onwardStops.toString());

                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    checkBox2.setClickable(true);
                    checkBox2.setChecked(true);
                    checkBox3.setClickable(true);
                    checkBox3.setChecked(true);
                    checkBox4.setClickable(false);

                } else if (onwardStops.size() > 2) {
                    Log.w("TAGGed", "" + onwardStops.toString());

                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    checkBox2.setClickable(true);
                    checkBox2.setChecked(true);
                    checkBox3.setClickable(true);
                    checkBox3.setChecked(true);
                    checkBox4.setClickable(true);
                    checkBox4.setChecked(true);
                }


                // The return checkboxes get the same defaults from the size of returnStops.
                if (returnStops.size() == 1) {
                    Log.w("TAGGed", "" + returnStops.toString());


                    if (directIndirectStatus.equals("T")) {

                        checkBox5.setChecked(true);
                        checkBox5.setClickable(true);
                        checkBox6.setEnabled(false);
                        checkBox7.setEnabled(false);
                        checkBox8.setEnabled(false);


                    } else {

                        checkBox5.setChecked(true);
                        checkBox5.setClickable(true);
                        checkBox6.setClickable(false);
                        checkBox7.setClickable(false);
                        checkBox8.setClickable(false);


                    }


                } else if (returnStops.size() == 2) {
                    Log.w("TAGGed", "" + returnStops.toString());

                    checkBox5.setChecked(true);
                    checkBox5.setClickable(false);
                    checkBox6.setClickable(true);
                    checkBox6.setChecked(true);
                    checkBox7.setClickable(false);
                    checkBox8.setClickable(false);

                } else if (returnStops.size() - 1 == 2) {
                    Log.w("TAGGed", "" + returnStops.toString());

                    checkBox5.setChecked(true);
                    checkBox5.setClickable(false);
                    checkBox6.setClickable(true);
                    checkBox6.setChecked(true);
                    checkBox7.setClickable(true);
                    checkBox7.setChecked(true);
                    checkBox8.setClickable(false);

                } else if (returnStops.size() > 2) {
                    Log.w("TAGGed", "" + returnStops.toString());

                    checkBox5.setChecked(true);
                    checkBox5.setClickable(false);
                    checkBox6.setClickable(true);
                    checkBox6.setChecked(true);
                    checkBox7.setClickable(true);
                    checkBox7.setChecked(true);
                    checkBox8.setClickable(true);
                    checkBox8.setChecked(true);
                }


                // Each checkbox keeps the in-memory list and its prefs2 key in step. Checking adds
                // the code and saves "1". Unchecking removes one copy of the code and saves "0".
                // The saved value is what the replay blocks read on the next open.
                checkBox.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("0");

                        prefs2.putString("ZeroStp", "1");


                    } else {
                        onwardStops.remove("0");
                        prefs2.putString("ZeroStp", "0");


                    }
                    Log.w("TAGGed", "" + onwardStops.toString());
                });
                checkBox2.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("1");
                        prefs2.putString("OneStp", "1");
                    } else {
                        onwardStops.remove("1");
                        prefs2.putString("OneStp", "0");

                    }
                    Log.w("TAGGed", "" + onwardStops.toString());
                });
                checkBox3.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("2");
                        prefs2.putString("TwoStp", "1");
                    } else {
                        onwardStops.remove("2");
                        prefs2.putString("TwoStp", "0");

                    }
                    Log.w("TAGGed", "" + onwardStops.toString());
                });

                // The two-plus box adds and removes the whole "3,4,5,6,7,8" string as one entry,
                // never the single codes.
                checkBox4.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        onwardStops.add("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp", "1");
                    } else {
                        onwardStops.remove("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp", "0");

                    }


                });

                checkBox5.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("0");
                        prefs2.putString("ZeroStp1", "1");
                    } else {
                        returnStops.remove("0");
                        prefs2.putString("ZeroStp1", "0");

                    }
                    Log.w("TAGGed", "" + returnStops.toString());
                });

                checkBox6.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("1");
                        prefs2.putString("OneStp1", "1");
                    } else {
                        returnStops.remove("1");
                        prefs2.putString("OneStp1", "0");

                    }
                    Log.w("TAGGed", "" + returnStops.toString());
                });
                checkBox7.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("2");
                        prefs2.putString("TwoStp1", "1");
                    } else {
                        returnStops.remove("2");
                        prefs2.putString("TwoStp1", "0");

                    }
                    Log.w("TAGGed", "" + returnStops.toString());
                });

                checkBox8.setOnClickListener(v -> {
                    CheckBox c = (CheckBox) v;
                    if (c.isChecked()) {
                        returnStops.add("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp1", "1");
                    } else {
                        returnStops.remove("3,4,5,6,7,8");
                        prefs2.putString("TwoPlusStp1", "0");

                    }
                });


            } catch (JSONException e) {
                Log.e("TAGGed", "===EX==JSS" + e);
            }


            // This runs after the size-based defaults, so a saved "0" or "1" overrides them. An
            // empty key leaves that box as the defaults set it.
            if (!prefs2.getString("ZeroStp").isEmpty() || !prefs2.getString("OneStp").isEmpty() || !prefs2.getString("TwoStp").isEmpty() || !prefs2.getString("TwoPlusStp").isEmpty()) {


                if (prefs2.getString("ZeroStp").equals("0")) {
                    checkBox.setChecked(false);
                } else if (prefs2.getString("ZeroStp").equals("1")) {
                    checkBox.setChecked(true);

                }

                if (prefs2.getString("OneStp").equals("0")) {

                    checkBox2.setChecked(false);
                } else if (prefs2.getString("OneStp").equals("1")) {

                    checkBox2.setChecked(true);
                }

                if (prefs2.getString("TwoStp").equals("0")) {

                    checkBox3.setChecked(false);
                } else if (prefs2.getString("TwoStp").equals("1")) {

                    checkBox3.setChecked(true);
                }

                if (prefs2.getString("TwoPlusStp").equals("0")) {

                    checkBox4.setChecked(false);
                } else if (prefs2.getString("TwoPlusStp").equals("1")) {

                    checkBox4.setChecked(true);
                }


                Log.w("TAGGed", "" + onwardStops + "");

            }


            // The return checkboxes are restored from their "1"-suffixed keys in the same way.
            if (!prefs2.getString("ZeroStp1").isEmpty() || !prefs2.getString("OneStp1").isEmpty() || !prefs2.getString("TwoStp1").isEmpty() || !prefs2.getString("TwoPlusStp1").isEmpty()) {


                if (prefs2.getString("ZeroStp1").equals("0")) {
                    checkBox5.setChecked(false);
                } else if (prefs2.getString("ZeroStp1").equals("1")) {
                    checkBox5.setChecked(true);

                }

                if (prefs2.getString("OneStp1").equals("0")) {

                    checkBox6.setChecked(false);
                } else if (prefs2.getString("OneStp1").equals("1")) {

                    checkBox6.setChecked(true);
                }

                if (prefs2.getString("TwoStp1").equals("0")) {

                    checkBox7.setChecked(false);
                } else if (prefs2.getString("TwoStp1").equals("1")) {

                    checkBox7.setChecked(true);
                }

                if (prefs2.getString("TwoPlusStp1").equals("0")) {

                    checkBox8.setChecked(false);
                } else if (prefs2.getString("TwoPlusStp1").equals("1")) {

                    checkBox8.setChecked(true);
                }


                Log.w("TAGGed", "" + onwardStops + "");

            }

            // The window background is made transparent before show() so the layout's own
            // background is the only one drawn.
            progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog2.show();


        } catch (Exception e) {
            Log.e("TAGGed", "===EX==" + e);
        }


    }


}
