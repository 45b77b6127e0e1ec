/*
 * Builds and shows a bottom-anchored filter popup for a round-trip flight list, with an onward
 * panel and a return panel that a radio group switches between. showFilterDialog reads the onward
 * and return availability JSON, collects the distinct airline names of all flights, and adds one
 * checkbox per airline to each panel. Each name gets a stored check status in airlineDb, and the
 * saved statuses are then re-applied to the boxes. Checkbox listeners keep onwardAirlines and
 * returnAirlines in step with the boxes and with the stored status. The Done button hands the
 * selections, with price, time, stop and category values, to filterAndShowFlights and
 * loadFilteredFlights2; the sort, time, stops and price buttons open their own dialogs only after
 * all three load flags are true.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.BookedFlight;
import app.prefs.RacDatabaseHelper;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    String tripType;
    /**
     * Replaced by a new empty list each time showFilterDialog runs.
     */
    List<FlightRecord> existingFlights;
    /**
     * Names of the onward airlines whose boxes are checked. showFilterDialog clears it, fills it
     * as boxes are created, and the listeners then add and remove names; Done sends it on as
     * comma-separated text.
     */
    ArrayList<String> onwardAirlines;
    List<BookedFlight> returnFlights;
    ArrayList<String> airlineFilterList;
    /**
     * Return-panel counterpart of onwardAirlines, kept by the return checkbox listeners and saved
     * under "PO1" on Done.
     */
    ArrayList<String> returnAirlines;
    /**
     * Stores one check status per airline name for each direction; its status cursors are read by
     * the column "Satus", where the value "1" means checked.
     */
    RacDatabaseHelper airlineDb;
    JSONObject filterJson;
    LinearLayout emailLayout;
    JSONObject onwardFilters;
    JSONObject fareJson;
    ExpandableListView expandableFlightList;
    JSONObject returnFilters;
    TextView originView;
    ArrayList<String> onwardAirlinesname;
    ArrayList<String> returnAirlinesname;
    Typeface typeface;
    String pendingMessage;
    /**
     * These three flags are dereferenced with equals() before any filter sub-dialog opens, so all
     * must be non-null by the time a filter button is tapped.
     */
    Boolean outboundLoaded;
    Boolean inboundLoaded;
    Boolean returnLoaded;
    /**
     * The one Dialog reused for the filter popup; each call to showFilterDialog replaces its
     * content view, which also discards the old checkboxes.
     */
    Dialog progressDialog;
    SharedPreferences preferences;
    /**
     * Read for "FLO-Length", which must parse as a JSON array, and written with the chosen
     * airlines under "PO" and "PO1".
     */
    MoneyPrefs sessionStore;
    String flightAvailability;
    String baseOrigin;
    String baseDestination;

    // Filter parameters
    String onwardMinPrice = "";
    String onwardMaxPrice = "";
    String returnMinPrice = "";
    String returnMaxPrice = "";
    String onwardStopsFilter = "";
    String returnStopsFilter = "";
    // Onward and return availability responses
    JSONObject availabilityJson = new JSONObject();
    /**
     * Return availability, with the same shape as availabilityJson.
     */
    JSONObject availabilityResponse = new JSONObject();
    String onwardMinTime = "";
    String onwardMaxTime = "";
    String returnMinTime = "";
    String returnMaxTime = "";
    /**
     * One entry per flight, appended on every call to showFilterDialog and never cleared in it, so
     * entries accumulate across calls to the popup.
     */
    ArrayList<String> onwardStops = new ArrayList<>();
    ArrayList<String> onwardCategories = new ArrayList<>();
    ArrayList<String> returnStops = new ArrayList<>();
    ArrayList<String> returnCategories = new ArrayList<>();
    String minStops = "0";
    /**
     * Distinct onward airline names; every onward checkbox change also clears it.
     */
    ArrayList<String> airlineNames = new ArrayList<>();
    ArrayList<String> returnAirlines2 = new ArrayList<>();
    /**
     * Fixed at 100 slots, so each panel holds at most 100 distinct airline names before indexing
     * goes out of bounds.
     */
    CheckBox[] checkBoxes = new CheckBox[100];
    CheckBox[] returnCheckBoxes = new CheckBox[100];
    int drawState = 0;
    JSONArray airlineSortedFlights = new JSONArray();
    JSONArray extraFlights = new JSONArray();
    JSONObject flightJson = new JSONObject();
    String lastMessage = "";

    /**
     * Run on the UI thread once availabilityJson, availabilityResponse, sessionStore, airlineDb,
     * onwardAirlines, returnAirlines and airlineFilterList are set, since each is used without a
     * null check.
     */
    public void showFilterDialog() {
        // Both selection lists are rebuilt from the boxes created below, so old names must not
        // carry over.
        onwardAirlines.clear();
        returnAirlines.clear();
        progressDialog.setContentView(R.layout.popup_airline_r);
        progressDialog.setCancelable(true);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the popup to the bottom edge and stretches it to fill the screen in both
        // directions.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        existingFlights = new ArrayList<FlightRecord>();
        returnFlights = new ArrayList<BookedFlight>();

        TextView done = (TextView) progressDialog.findViewById(R.id.btn_done);
        LinearLayout timeButton = (LinearLayout) progressDialog.findViewById(R.id.lin_time);
        LinearLayout stopsButton = (LinearLayout) progressDialog.findViewById(R.id.lin_stops);
        LinearLayout airlineButton = (LinearLayout) progressDialog.findViewById(R.id.lin_airline);
        LinearLayout priceButton = (LinearLayout) progressDialog.findViewById(R.id.lin_price);

        LinearLayout l1 = (LinearLayout) progressDialog.findViewById(R.id.mainFilterLayout1);
        LinearLayout l2 = (LinearLayout) progressDialog.findViewById(R.id.mainFilterLayout2);
        RadioButton rb1 = (RadioButton) progressDialog.findViewById(R.id.rb_onward);
        RadioButton rb2 = (RadioButton) progressDialog.findViewById(R.id.rb_return);
        // The onward panel starts selected; the group listener below then shows exactly one of l1
        // (onward) and l2 (return).
        rb1.setChecked(true);
        LinearLayout time_onward = (LinearLayout) progressDialog.findViewById(R.id.time_onward);
        LinearLayout time_return = (LinearLayout) progressDialog.findViewById(R.id.time_return);


        RadioGroup rg1 = (RadioGroup) progressDialog.findViewById(R.id.rb_commn);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
                new StringBuilder().append("id").append(checkid);
                if (checkid == R.id.rb_onward) {
                    l1.setVisibility(View.VISIBLE); //show
                    l2.setVisibility(View.GONE);
                } else if (checkid == R.id.rb_return) {
                    l1.setVisibility(View.GONE); //hide
                    l2.setVisibility(View.VISIBLE);
                }
            }
        });

        LinearLayout sort = (LinearLayout) progressDialog.findViewById(R.id.lin_sort);
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                // The non-short-circuit & evaluates all three flags; if any is false, a toast
                // replaces the sort dialog. The popup is dismissed in both cases.
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showSortDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reads the "share" preferences; the availability string defaults to "" while the city and
        // trip-type values default to null.
        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        flightAvailability = preferences.getString("FlightAvailability", "");
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination = preferences.getString("Tocity", null);

        tripType = preferences.getString("TripType", null);

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showTimeDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        stopsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, this one does not dismiss the popup, so the stops
                // dialog opens over it.
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showStopsDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                if ((inboundLoaded.equals(true)) & (outboundLoaded.equals(true)) & (returnLoaded.equals(true))) {
                    showPriceFilterDialog();
                } else {
                    Toast.makeText(FlightListRoundTrip.this, "Please wait for the search to complete", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Cursor returnPolltnKeyCursor;
        String[] returnPolltnKeyList;
        int c;
        try {
            JSONArray garray, garray1;
            JSONObject gTemp1, gTemp2;
            // getJSONArray throws JSONException when "_FAvail" is missing; the catch below then
            // returns before any listener is set on Done and before the popup is shown.
            JSONArray avlArray = availabilityJson.getJSONArray("_FAvail");
            JSONArray avlArray1 = availabilityResponse.getJSONArray("_FAvail");
            // The parsed length is discarded, so the only effect is the parse itself; text that is
            // not a JSON array throws and ends the method through the same catch.
            new JSONArray(sessionStore.getString("FLO-Length")).length();
            String airlineName = "";
            String flightNumbers1 = "";
            // Joins every onward flight's airline name with "~"; flights by A, B and A give
            // "A~B~A~". Categories and stops are added once per flight, with no duplicate removal.
            for (int i = 0; i < avlArray.length(); i++) {
                garray = avlArray.getJSONObject(i).getJSONArray("Flights");
                for (int j = 0; j < garray.length(); j++) {
                    gTemp1 = garray.getJSONObject(j);
                    String flightnumber1 = gTemp1.getString("FlightNumber");
                    flightNumbers1 = flightNumbers1 + flightnumber1 + "~";
                    String airlineName1 = gTemp1.getString("AirlineName");
                    airlineName = airlineName + airlineName1 + "~";
                    onwardCategories.add(gTemp1.getString("AirlineCategory"));
                    onwardStops.add(gTemp1.getString("Stops"));
                }
            }
            String rairline_name = "";
            String rflight_number = "";
            for (int i = 0; i < avlArray1.length(); i++) {
                garray1 = avlArray1.getJSONObject(i).getJSONArray("Flights");
                for (int j = 0; j < garray1.length(); j++) {
                    gTemp2 = garray1.getJSONObject(j);
                    String flightnumber2 = gTemp2.getString("FlightNumber");
                    rflight_number = rflight_number + flightnumber2 + "~";
                    String airlineName2 = gTemp2.getString("AirlineName");
                    rairline_name = rairline_name + airlineName2 + "~";
                    returnCategories.add(gTemp2.getString("AirlineCategory"));
                    returnStops.add(gTemp2.getString("Stops"));
                }
            }
            // split drops the trailing empty piece, so "A~B~A~" becomes [A, B, A]; with no
            // flights, "" splits to [""], which yields a single box with empty text.
            String[] airlineNamesArray = airlineName.split("~");
            String[] rairline_namesArr = rairline_name.split("~");

            for (int t = 0; t < airlineNamesArray.length; t++)
                airlineNames.add(airlineNamesArray[t]);
            for (int t = 0; t < rairline_namesArr.length; t++)
                returnAirlines2.add(rairline_namesArr[t]);

            // Remove duplicate airline names
            HashSet<String> hashSet = new HashSet<String>(airlineNames);
            airlineNames.clear();
            airlineNames.addAll(hashSet);

            HashSet<String> hashSet2 = new HashSet<String>(returnAirlines2);
            returnAirlines2.clear();
            returnAirlines2.addAll(hashSet2);
            // The list prints as "[A, B]"; after the brackets are replaced, trimmed and split on
            // ",", the parts are "A" and " B". Every part after the first keeps a leading space,
            // so database calls trim the name while onwardAirlines stores it as it stands.
            final String[] flightids = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
            //create linear layout programatically
            LinearLayout selectedFlights = new LinearLayout(this);
            selectedFlights.setOrientation(LinearLayout.HORIZONTAL);

            final String[] rflightids = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");
            //create linear layout programatically
            LinearLayout selectedFlights1 = new LinearLayout(this);
            selectedFlights1.setOrientation(LinearLayout.HORIZONTAL);

            new StringBuilder().append("").append(airlineNames.toString());
            new StringBuilder().append("").append(returnAirlines2.toString());

            for (int s = 0; s < flightids.length; s++) {
                // Box ids start at 100; the return panel reuses the same ids 100, 101 and so on.
                checkBoxes[s] = new CheckBox(this);
                checkBoxes[s].setText(flightids[s]);
                checkBoxes[s].setId(s + 100);
                checkBoxes[s].setChecked(true);
                // Every box starts checked and listed; the stored statuses applied further down
                // may uncheck it, which fires its listener.
                onwardAirlines.add(checkBoxes[s].getText().toString());
                checkBoxes[s].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                l1.addView(checkBoxes[s]);
                // A status row of "1" is inserted only when the trimmed name has none, so a box
                // unchecked in an earlier session keeps its "0".
                if (airlineDb.getFlightCheckByName(checkBoxes[s].getText().toString().trim()).getCount() == 0) {
                    airlineDb.insertFlightCheck(flightids[s].trim(), "1");
                }
                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // Copies the loop index so the listener can find its own box.
                int finalS = s;
                checkBoxes[s].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        airlineNames.clear();
                        if (b == true) {
                            // Only an actual change fires this listener, so a name is re-added
                            // only after it was removed on an uncheck.
                            onwardAirlines.add(checkBoxes[finalS].getText().toString());
                            new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                    .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                    .append("--").append(onwardAirlines.toString());

                            // Checking a box whose text is exactly "ALL" checks every onward box;
                            // each box that changes fires this listener and adds its own name.
                            if (checkBoxes[finalS].getText().equals("ALL")) {
                                for (int k = 0; k < flightids.length; k++) {
                                    checkBoxes[k].setChecked(true);
                                }
                            }
                            // The status is stored as "1" or "0", keyed by the trimmed airline
                            // name.
                            boolean isUpdate = airlineDb.updateFlightCheckStatus(checkBoxes[finalS].getText().toString().trim(), "1");
                            new StringBuilder().append("").append(isUpdate);

                        } else {
                            boolean isUpdate = airlineDb.updateFlightCheckStatus(checkBoxes[finalS].getText().toString().trim(), "0");
                            new StringBuilder().append("").append(isUpdate);

                            // Unchecking any box also unchecks box 0 when its text is "ALL", which
                            // runs this branch again for box 0.
                            if (checkBoxes[0].getText().equals("ALL")) {
                                checkBoxes[0].setChecked(false);
                            }

                            // remove() drops the first matching name; when the list is already
                            // empty, nothing is removed and a toast is shown.
                            if (onwardAirlines.size() > 0) {
                                onwardAirlines.remove(checkBoxes[finalS].getText().toString());
                                new StringBuilder().append("--").append(checkBoxes[finalS].getText().toString());
                            } else {
                                new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                        .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                        .append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            // The return panel repeats the onward steps with returnCheckBoxes, returnAirlines and
            // the return status table.
            for (int s = 0; s < rflightids.length; s++) {
                returnCheckBoxes[s] = new CheckBox(this);
                returnCheckBoxes[s].setText(rflightids[s]);
                returnCheckBoxes[s].setId(s + 100);
                returnCheckBoxes[s].setChecked(true);
                returnAirlines.add(returnCheckBoxes[s].getText().toString());
                returnCheckBoxes[s].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                l2.addView(returnCheckBoxes[s]);
                if (airlineDb.getFlightCheckReturnByName(returnCheckBoxes[s].getText().toString().trim()).getCount() == 0) {
                    airlineDb.insertFlightCheckReturn(rflightids[s].trim(), "1");
                }
                new StringBuilder().append(" -----").append(returnAirlines.toString());
                int finalS = s;
                returnCheckBoxes[s].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Every return checkbox change clears returnAirlines2, much as the onward
                        // listener clears airlineNames.
                        returnAirlines2.clear();
                        if (b == true) {
                            returnAirlines.add(returnCheckBoxes[finalS].getText().toString());
                            new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                    .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                    .append("--").append(onwardAirlines.toString());

                            // Checking the box whose text is exactly "ALL" checks every return
                            // box, and each box that changes adds its own name through this
                            // listener.
                            if (returnCheckBoxes[finalS].getText().equals("ALL")) {
                                for (int k = 0; k < rflightids.length; k++) {
                                    returnCheckBoxes[k].setChecked(true);
                                }
                            }
                            boolean isUpdate = airlineDb.updateFlightCheckReturnStatus(returnCheckBoxes[finalS].getText().toString().trim(), "1");
                            new StringBuilder().append("").append(isUpdate);

                        } else {
                            boolean isUpdate = airlineDb.updateFlightCheckReturnStatus(returnCheckBoxes[finalS].getText().toString().trim(), "0");
                            new StringBuilder().append("").append(isUpdate);

                            // Unchecking any return box also unchecks return box 0 when its text
                            // is "ALL".
                            if (returnCheckBoxes[0].getText().equals("ALL")) {
                                returnCheckBoxes[0].setChecked(false);
                            }

                            if (returnAirlines.size() > 0) {
                                returnAirlines.remove(returnCheckBoxes[finalS].getText().toString());
                                new StringBuilder().append("--").append(returnCheckBoxes[finalS].getText().toString());
                            } else {
                                new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                                        .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                                        .append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            new StringBuilder().append("----").append(airlineFilterList.toString());

            // Restore the saved checked states of the onward airlines
            Cursor onwardPolltnKeyCursor = airlineDb.getFlightCheckStatuses();
            String[] onwardFlightNumberArray = new String[onwardPolltnKeyCursor.getCount()];

            String[] onwardPolltnKeyList = new String[onwardPolltnKeyCursor.getCount()];
            int b = 0;
            while (onwardPolltnKeyCursor.moveToNext()) {
                // The status is read from the "Satus" column of each row, in cursor order.
                String temp = onwardPolltnKeyCursor.getString(onwardPolltnKeyCursor.getColumnIndex("Satus"));
                new StringBuilder().append("--Status-222-").append(temp);
                onwardPolltnKeyList[b] = temp;

                b++;
            }

            if (onwardPolltnKeyCursor.getCount() != 0) {
                for (int i = 0; i < onwardPolltnKeyCursor.getCount(); i++) {
                    String tempKeyCondition = onwardPolltnKeyList[i];
                    new StringBuilder().append("--Status--").append(tempKeyCondition);

                    // Only "1" leaves a box checked; any other stored value unchecks it.
                    if (tempKeyCondition.equals("1")) {
                        checkBoxes[i].setChecked(true);
                        new StringBuilder().append("--TRUE--").append(checkBoxes[i].getText().toString());
                    } else {
                        checkBoxes[i].setChecked(false);
                        new StringBuilder().append("--FALSE--").append(checkBoxes[i].getText().toString());
                    }
                }
            }

            // Restore the saved checked states of the return airlines
            returnPolltnKeyCursor = airlineDb.getFlightCheckReturnStatuses();
            String[] returnFlightNumberArray = new String[returnPolltnKeyCursor.getCount()];

            returnPolltnKeyList = new String[returnPolltnKeyCursor.getCount()];

            c = 0;
        } catch (JSONException err) {
            return;
        }
        try {
            while (returnPolltnKeyCursor.moveToNext()) {

                String temp = returnPolltnKeyCursor.getString(returnPolltnKeyCursor.getColumnIndex("Satus"));
                new StringBuilder().append("--Status-222-").append(temp);

                // c counts the rows read, and each stored status lands at the same index as its
                // row.
                returnPolltnKeyList[c] = temp;
                c++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        }

        try {
            // Uses the same index pairing as the onward restore, this time with returnCheckBoxes.
            if (returnPolltnKeyCursor.getCount() != 0) {
                for (int i = 0; i < returnPolltnKeyCursor.getCount(); i++) {
                    String tempKeyCondition = returnPolltnKeyList[i];
                    new StringBuilder().append("--Status--").append(tempKeyCondition);

                    if (tempKeyCondition.equals("1")) {
                        returnCheckBoxes[i].setChecked(true);
                        new StringBuilder().append("--TRUE--").append(returnCheckBoxes[i].getText().toString());
                    } else {
                        returnCheckBoxes[i].setChecked(false);
                        new StringBuilder().append("--FALSE--").append(returnCheckBoxes[i].getText().toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        }
        // Done passes each direction's filters as plain strings; onwardAirlines [A, B] becomes "A,
        // B", and the stops and categories lists carry one value per flight.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StringBuilder().append("===myMin1==").append(returnMinPrice);
                new StringBuilder().append("====myMax1=").append(returnMaxPrice);
                new StringBuilder().append("===myMin2==").append(returnMinTime);
                new StringBuilder().append("===myMax2==").append(returnMaxTime);
                new StringBuilder().append("===po1==").append(returnAirlines);
                filterAndShowFlights(onwardMinPrice, onwardMaxPrice, onwardMinTime, onwardMaxTime,
                        onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                        onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                loadFilteredFlights2(returnMinPrice, returnMaxPrice, returnMinTime, returnMaxTime,
                        returnAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                        returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                        returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                new StringBuilder().append("--").append(onwardMinPrice).append("--").append(onwardMaxPrice)
                        .append("--").append(onwardMinTime).append("--").append(onwardMaxTime)
                        .append("--").append(onwardAirlines.toString());

                // The selected airlines are saved without brackets, for example "A, B", under "PO"
                // for onward and "PO1" for return.
                sessionStore.putString("PO", onwardAirlines.toString().replace("[", "").replace("]", ""));
                sessionStore.putString("PO1", returnAirlines.toString().replace("[", "").replace("]", ""));

                // The popup is hidden rather than dismissed; the next call to showFilterDialog
                // replaces its content anyway.
                progressDialog.hide();
            }
        });

        // The transparent window background lets the layout's own background show, and show() runs
        // last, after both panels and all listeners are set up.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }
}
