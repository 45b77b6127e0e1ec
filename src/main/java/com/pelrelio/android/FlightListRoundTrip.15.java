/*
 * Builds the airline and stop filter controls for a round-trip flight list from two availability
 * responses, one for the outward leg and one for the return. populateOutboundFlights reads
 * availabilityJson and populateReturnFlights reads availabilityResponse; each walks every
 * journey's Flights array, collects airline names, stop values and categories, and removes
 * duplicates through a HashSet. It then sets the four stop check boxes from how many distinct stop
 * values were found, passes the joined lists to an availability call, and adds one pre-checked box
 * per airline to checkBoxContainer. Both methods need parsedResponse to hold a ResultCode and the
 * views and sessionStore to be assigned first, and they share the four stop boxes and the
 * container, so the later call decides their final state. Pressing back resets three session
 * values before the activity closes.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {

    /**
     * Loaded from the "share" preferences on every populate call; null when the key is absent
     * because null is the default passed to getString.
     */
    String tripType;
    /**
     * Parent that receives one generated check box per airline; both populate methods add to it,
     * so outward and return boxes end up side by side.
     */
    LinearLayout checkBoxContainer;
    /**
     * Airline labels currently ticked for the outward leg; the box listeners add on check and
     * remove one occurrence on uncheck, so a label can appear more than once.
     */
    ArrayList<String> onwardAirlines;
    /**
     * Airline labels currently ticked for the return leg, kept the same way as onwardAirlines but
     * fed by returnCheckBoxes.
     */
    ArrayList<String> returnAirlines;
    Typeface typeface3;
    /**
     * First of four stop filter boxes; which of them are clickable or checked is decided by the
     * number of distinct Stops values in the last parsed response.
     */
    CheckBox filterCheckBox;
    CheckBox oneStopCheckBox;
    Boolean clickStatus;
    CheckBox premiumCheck;
    Boolean directFilterApplied;
    CheckBox refundableCheck;
    SharedPreferences preferences;
    MoneyPrefs sessionStore;
    String baseOrigin;
    String baseDestination;

    String firstFare = "";
    String lastFare = "";
    String minPriceVal = "";
    String maxPriceVal = "";
    /**
     * Outward availability response; populateOutboundFlights reads its "_FAvail" array of
     * journeys.
     */
    JSONObject availabilityJson = new JSONObject();
    /**
     * Return availability response; populateReturnFlights reads its "_FAvail" array of journeys.
     */
    JSONObject availabilityResponse = new JSONObject();
    String minTimeText = "";
    String maxTimeText = "";

    /**
     * After populateOutboundFlights runs, holds each distinct Stops value once, in HashSet order
     * rather than response order.
     */
    ArrayList<String> onwardStops = new ArrayList<String>();
    ArrayList<String> onwardCategories = new ArrayList<String>();
    ArrayList<String> returnStops = new ArrayList<String>();
    ArrayList<String> returnCategories = new ArrayList<String>();
    /**
     * Distinct outward airline names; joined into the availability call and split back into check
     * box labels.
     */
    ArrayList<String> airlineNames = new ArrayList<String>();
    /**
     * Distinct return airline names, used like airlineNames but for the return leg.
     */
    ArrayList<String> returnAirlines2 = new ArrayList<String>();

    /**
     * Must contain a "ResultCode" key; both populate methods read it first and stop in their catch
     * if it is missing.
     */
    JSONObject parsedResponse = new JSONObject();
    /**
     * Fixed capacity of 100 outward airline boxes; the loop that fills it stays in range only
     * while there are at most 100 distinct names.
     */
    CheckBox checkBoxes [] = new CheckBox[100];
    CheckBox[] returnCheckBoxes = new CheckBox[100];
    /**
     * Compared with "T" when only one stop value exists, choosing between disabling the other stop
     * boxes or just making them unclickable.
     */
    String tripFlag = "";
    /**
     * Set by populateReturnFlights to the return "_FAvail" array and kept after the method
     * returns.
     */
    JSONArray flightsArray = new JSONArray();
    JSONObject parsedResponse1 = new JSONObject();
    String flightNumberKey = "FlightNumber";
    String autoSelect = "";

    /**
     * Clears the outward lists first so that calling this again rebuilds them from the current
     * response instead of appending to the old one.
     */
    public void populateOutboundFlights()
    {   onwardStops.clear();
        onwardCategories.clear();
        onwardAirlines.clear();

        preferences = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination=preferences.getString("Tocity",null);
        tripType=preferences.getString("TripType",null);

        int i = 0;

        try {
            // org.json throws JSONException when the key is absent, so this line works as a guard
            // that skips all the filter building below.
            parsedResponse.getString("ResultCode");

            JSONArray result = availabilityJson.getJSONArray("_FAvail");
            String length = result.length() + "";
            // The parsed array is not used further, but if the stored text is not a valid JSON
            // array the constructor throws and the method ends in the catch.
            JSONArray resultJouney = new JSONArray(sessionStore.getString("FLO-Length"));
            String flightName=""; String airlineName="";

            // Each element of "_FAvail" is one journey with its own Flights array; every segment
            // contributes its name, category and stop value. Names are joined with a trailing "~",
            // for example "AI~6E~AI~".
            for (i = 0; i < result.length(); i++) {
                JSONArray resultFlight = result.getJSONObject(i).getJSONArray("Flights");

                for (int k = 0; k < resultFlight.length(); k++) {

                    JSONObject jsonObject=resultFlight.getJSONObject(k);
                    flightName+=jsonObject.getString("FlightNumber")+"~";
                    airlineName+=jsonObject.getString("AirlineName")+"~";
                    onwardCategories.add(jsonObject.getString("AirlineCategory"));
                    onwardStops.add(jsonObject.getString("Stops"));
                }
            }

            // Running the stops through a HashSet keeps each value once; for stops 0, 1, 0 the
            // list becomes two entries in no fixed order.
            Set<String> set=new HashSet<>();
            set.addAll(onwardStops);
            onwardStops.clear();

            onwardStops.addAll(set);

            // One less than the number of distinct stop values, so 0 means every flight has the
            // same stop value; with stops {0, 1} it is 1.
            int size=onwardStops.size()-1;

            new StringBuilder().append(onwardStops.size()).append("---").append(onwardStops.toString());
            Set<String> onwardCategoriesHashset=new HashSet<>();

            onwardCategoriesHashset.addAll(onwardCategories);

            onwardCategories.clear();
            onwardCategories.addAll(onwardCategoriesHashset);
            // Enable the stop filters according to the number of distinct stop counts
            if(size==0)
            {new StringBuilder().append("").append(onwardStops.toString());

                // When tripFlag is "T" the other boxes are disabled; otherwise they stay enabled
                // but cannot be clicked.
                if (tripFlag.equals("T")) {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    premiumCheck.setEnabled(false);
                    refundableCheck.setEnabled(false);

                } else {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    premiumCheck.setClickable(false);
                    refundableCheck.setClickable(false);
                }
            }
            else if(size==1)
            {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(false);
                refundableCheck.setClickable(false);
            }
            else if(size==2) {

                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(false);
            }
            else if (size>2)
            {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(true);
                refundableCheck.setChecked(true);
            }
            // setOnClickListener keeps one listener per view, so each populate call replaces the
            // handlers set by the previous call.
            filterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });
            premiumCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            refundableCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();

                }
            });

                    // String.split drops the trailing empty piece, so "AI~6E~AI~" gives three
                    // names. A response with no segments leaves airlineName empty, and splitting
                    // it yields a single empty name.
                    String flightNamesArray[] = airlineName.split("~");

                    for( i =0;i<flightNamesArray.length;i++)
                    {
                        airlineNames.add(flightNamesArray[i]);

                    }

                    // Removes repeated airline names; for AI, 6E, AI the list becomes two names in
                    // HashSet order.
                    Set<String> hashSet = new HashSet<>();
                    hashSet.addAll(airlineNames);
                    airlineNames.clear();

                    airlineNames.addAll(hashSet);
                    // Each list is turned into plain text by swapping the brackets of its toString
                    // for spaces and trimming, for example [AI, 6E] becomes "AI, 6E".
                    callAvailabilityForStendalone("0", "1000000000", "0", "24",
                            airlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            onwardCategories.toString().trim().replace("[", " ").replace("]", " ").trim());


            // Splitting the joined text on commas keeps the space that followed each comma, so
            // "AI, 6E" gives the labels "AI" and " 6E".
            String[] CheckboxText = airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");

            new LinearLayout(this).setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < CheckboxText.length; c++) {

                // Box ids start at 100, so the third airline's box gets id 102.
                checkBoxes[c] = new CheckBox(this);
                checkBoxes[c].setText(CheckboxText[c]);
                checkBoxes[c].setId(c + 100);

                // Boxes are checked before the listener is attached, so this initial setChecked
                // does not fire onCheckedChanged, and onwardAirlines is filled directly instead.
                checkBoxes[c].setChecked(true);
                onwardAirlines.add(checkBoxes[c].getText().toString());
                checkBoxContainer.addView(checkBoxes[c]);

                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // Copied into a final local so the anonymous listener can capture which box it
                // belongs to.
                final int index = c;
                checkBoxes[c].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // airlineNames is emptied on every change and then holds at most the one
                        // label just checked.
                        airlineNames.clear();

                        if (b == true) {
                            onwardAirlines.add(checkBoxes[index].getText().toString());
                            airlineNames.add(checkBoxes[index].getText().toString());
                            new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                            // Checking a box labelled "ALL" checks every generated box; each
                            // setChecked that changes state runs this listener again and adds that
                            // label to onwardAirlines.
                            if (checkBoxes[index].getText().equals("ALL")) {

                                for (int k = 0; k < CheckboxText.length; k++) {
                                    checkBoxes[k].setChecked(true);
                                }
                            }
                        } else {
                            // Unchecking any box also unchecks a leading "ALL" box, which
                            // re-enters this listener with b false for that box.
                            if (checkBoxes[0].getText().equals("ALL")) {
                                checkBoxes[0].setChecked(false);
                            }

                            // remove(Object) drops only the first matching label. When the list is
                            // already empty nothing is removed and a toast asks the user to tick a
                            // box.
                            if (onwardAirlines.size() > 0) {
                                onwardAirlines.remove(checkBoxes[index].getText().toString());
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());

                            } else {
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as populateOutboundFlights but over availabilityResponse, filling the
     * return lists and returnCheckBoxes; onwardAirlines is not cleared here.
     */
    public void populateReturnFlights()
    {

        // returnAirlines2 and returnAirlines are not cleared here, so a second call adds the new
        // names to the ones already held.
        returnStops.clear();
        returnCategories.clear();

        preferences = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination=preferences.getString("Tocity",null);
        tripType=preferences.getString("TripType",null);

        int i = 0;

        try {
            // A missing ResultCode throws here and skips the rest of the return filter setup.
            parsedResponse.getString("ResultCode");

            JSONArray result = availabilityResponse.getJSONArray("_FAvail");
            flightsArray = availabilityResponse.getJSONArray("_FAvail");
            JSONArray resultJouney = new JSONArray(sessionStore.getString("FLO-Length"));
            String flightName=""; String airlineName="";

            // Loops over flightsArray, which now holds the same "_FAvail" array as result,
            // collecting the return leg's segment names, categories and stop values.
            for (i = 0; i < flightsArray.length(); i++) {
                JSONArray resultFlight = flightsArray.getJSONObject(i).getJSONArray("Flights");

                for (int k = 0; k < resultFlight.length(); k++) {

                    JSONObject jsonObject=resultFlight.getJSONObject(k);
                    flightName+=jsonObject.getString("FlightNumber")+"~";
                    airlineName+=jsonObject.getString("AirlineName")+"~";
                    returnCategories.add(jsonObject.getString("AirlineCategory"));
                    returnStops.add(jsonObject.getString("Stops"));
                }
            }

            // Deduplicates the return stop values; size below is their count minus one and picks
            // the stop box branch exactly as in the outward method.
            Set<String> set=new HashSet<>();
            set.addAll(returnStops);
            returnStops.clear();

            returnStops.addAll(set);

            int size=returnStops.size()-1;

            new StringBuilder().append(returnStops.size()).append("---").append(returnStops.toString());
            // This block deduplicates onwardCategories, while returnCategories is passed to the
            // call below with its repeats kept.
            Set<String> onwardCategoriesHashset=new HashSet<>();

            onwardCategoriesHashset.addAll(onwardCategories);

            onwardCategories.clear();
            onwardCategories.addAll(onwardCategoriesHashset);
            // Enable the stop filters according to the number of distinct stop counts
            if(size==0)
            {new StringBuilder().append("").append(returnStops.toString());

                if (tripFlag.equals("T")) {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    premiumCheck.setEnabled(false);
                    refundableCheck.setEnabled(false);

                } else {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    premiumCheck.setClickable(false);
                    refundableCheck.setClickable(false);
                }
            }
            else if(size==1)
            {
                new StringBuilder().append("").append(returnStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(false);
                refundableCheck.setClickable(false);
            }
            else if(size==2) {

                new StringBuilder().append("").append(returnStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(false);
            }
            else if (size>2)
            {
                new StringBuilder().append("").append(returnStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(true);
                refundableCheck.setChecked(true);
            }
            // These handlers replace the ones set by populateOutboundFlights on the same four
            // boxes.
            filterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });
            premiumCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            refundableCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox checkBox=(CheckBox) v;
                    Boolean bool=checkBox.isChecked();

                }
            });

            // The same split, deduplicate and join steps as the outward leg, applied to the return
            // airline names.
            String flightNamesArray[] = airlineName.split("~");

            for( i =0;i<flightNamesArray.length;i++)
            {
                returnAirlines2.add(flightNamesArray[i]);

            }

            Set<String> hashSet = new HashSet<>();
            hashSet.addAll(returnAirlines2);
            returnAirlines2.clear();

            returnAirlines2.addAll(hashSet);
            // Receives the joined return names, stop values and categories in the same
            // bracket-free comma form.
            callAvailabilityForReturn("0", "1000000000", "0", "24",
                    returnAirlines2.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    returnCategories.toString().trim().replace("[", " ").replace("]", " ").trim());


            String[] CheckboxText = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");

            new LinearLayout(this).setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < CheckboxText.length; c++) {

                // Return boxes reuse ids from 100 upward, the same range the outward boxes use in
                // the shared container.
                returnCheckBoxes[c] = new CheckBox(this);
                returnCheckBoxes[c].setText(CheckboxText[c]);
                returnCheckBoxes[c].setId(c + 100);

                returnCheckBoxes[c].setChecked(true);
                returnAirlines.add(returnCheckBoxes[c].getText().toString());
                checkBoxContainer.addView(returnCheckBoxes[c]);

                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                final int index = c;
                returnCheckBoxes[c].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // Emptied on each change, so afterwards returnAirlines2 holds at most the
                        // label just checked.
                        returnAirlines2.clear();
                        if (b == true) {
                            returnAirlines.add(returnCheckBoxes[index].getText().toString());
                            returnAirlines2.add(returnCheckBoxes[index].getText().toString());
                            new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                            // Checking a box labelled "ALL" checks every return box, and each
                            // state change re-enters this listener.
                            if (returnCheckBoxes[index].getText().equals("ALL")) {

                                for (int k = 0; k < CheckboxText.length; k++) {
                                    returnCheckBoxes[k].setChecked(true);
                                }
                            }
                        } else {
                            if (returnCheckBoxes[0].getText().equals("ALL")) {
                                returnCheckBoxes[0].setChecked(false);
                            }

                            // Removes one occurrence of the label, or shows the toast when no
                            // return airline is left selected.
                            if (returnAirlines.size() > 0) {
                                returnAirlines.remove(returnCheckBoxes[index].getText().toString());
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                            } else {
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets these session keys before super.onBackPressed, which by default finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        sessionStore.putString("DateCount", "0");
        sessionStore.putString("triptypesp", "X");
        sessionStore.putString("SectorChk", "");
        super.onBackPressed();
    }
}
