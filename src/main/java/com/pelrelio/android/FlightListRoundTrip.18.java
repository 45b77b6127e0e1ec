/*
 * Turns a flight availability response into a filter panel. populateFlights walks every result's
 * "Flights" array, collecting stop values, airline categories and airline names. It sets four
 * filter checkboxes according to how many flights it read, calls loadFilteredFlights with the
 * collected lists, and builds one checked box per distinct airline name, whose listeners keep
 * returnAirlines in step with the ticked boxes. Before it runs, availabilityResponse,
 * parsedResponse, sessionStore, the views and the airline lists must already be set. The other
 * methods are standalone helpers: a modal message dialog, a network check, a single-toast helper
 * and a pass that keeps one entry per fare.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener{


    /**
     * populateFlights re-reads these from the "share" preferences on every call, so they follow
     * the latest saved search.
     */
    String tripType, baseOrigin, baseDestination;
    LinearLayout checkBoxContainer;
    /**
     * Only declared here; populateFlights clears returnAirlines before its try block, so a null
     * list fails with a NullPointerException that the catch never sees.
     */
    ArrayList<String> onwardAirlines;
    ArrayList<String> returnAirlines;
    CheckBox directFlightCheckBox;
    Toast currentToast;
    Typeface typeface, typeface2;
    RecyclerView flightList2;
    CheckBox filterCheckBox, oneStopCheckBox, premiumCheck, refundableCheck;
    Boolean checkAll;
    SharedPreferences preferences;
    TextView layoverLabel, messageText;
    MoneyPrefs sessionStore;
    String firstFare = "", lastFare = "",errorText = "",mailBody = "";
    JSONObject availabilityResponse = new JSONObject();
    String minTimeText = "",maxTimeText = "";
    /**
     * returnStops gets one "Stops" value per flight and, unlike the other lists, is never
     * deduplicated, so its size is the raw flight count that picks the filter branch.
     */
    ArrayList<String> onwardStops = new ArrayList<String>();
    ArrayList<String> returnStops = new ArrayList<String>(), returnCatgryList = new ArrayList<String>();
    /**
     * Distinct airline names, used both as a filter argument and as checkbox labels;
     * populateFlights does not clear it first, so names from an earlier call remain, and every
     * checkbox toggle empties it.
     */
    ArrayList<String> returncategrylist2 = new ArrayList<String>();
    /**
     * Must hold "ResultCode", and availabilityResponse must hold the "_FAvail" array, before
     * populateFlights runs; a missing key throws and skips the whole build.
     */
    JSONObject parsedResponse = new JSONObject();
    /**
     * Fixed pool of 100 airline boxes indexed in creation order; a 101st name throws and ends the
     * build early.
     */
    CheckBox checkBoxes[] = new CheckBox[100];
    /**
     * "T" makes the single-flight branch disable the other filter boxes instead of only making
     * them unclickable.
     */
    String tripFlag = "";
    JSONObject FAGetMyBookings = new JSONObject();
    String flightNumberKey = "FlightNumber";
    String statusText = "";

    /**
     * Rebuilds the filter state from the stored responses and adds views to checkBoxContainer, so
     * it has to run on the UI thread.
     */
    public void populateFlights() {
        returnStops.clear();
        returnCatgryList.clear();
        returnAirlines.clear();
        int p = 0;
        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination = preferences.getString("Tocity", null);
        tripType = preferences.getString("TripType", null);
        try {

            // The value is read only to prove the key exists; without it a JSONException jumps to
            // the catch before any checkbox changes.
            parsedResponse.getString("ResultCode");
            JSONArray FAvail = availabilityResponse.getJSONArray("_FAvail");
            new StringBuilder().append("-----------------").append(FAvail.length());
            // The stored session value must parse as a JSON array, or the build stops here.
            new JSONArray(sessionStore.getValue("FLO-Length")).length();

            JSONObject fmcjSingle, fareAry;
            JSONArray fmcjSingleFlight;
            String flightNumbers = "", airlineNames = "";
            // Each flight inside each result adds its number and airline name to "~"-separated
            // strings and one category and one stop value to the lists, so a result with two
            // flights adds two entries to each.
            for (int j = 0; j < FAvail.length(); j++) {
                fmcjSingle = FAvail.getJSONObject(j);
                fmcjSingleFlight = fmcjSingle.getJSONArray("Flights");
                for (int l = 0; l < fmcjSingleFlight.length(); l++) {
                    fareAry = fmcjSingleFlight.getJSONObject(l);
                    flightNumbers += fareAry.getString("FlightNumber") + "~";
                    airlineNames += fareAry.getString("AirlineName") + "~";
                    returnCatgryList.add(fareAry.getString("AirlineCategory"));
                    returnStops.add(fareAry.getString("Stops"));
                }
            }

            Set<String> set;
            set = new HashSet<String>();

            // Passing through a HashSet removes duplicates but also loses the original order, so
            // later string forms list values in hash order.
            set.addAll(onwardStops);
            onwardStops.clear();
            onwardStops.addAll(set);

            new StringBuilder().append(onwardStops.size()).append("---").append(onwardStops.toString());

            set = new HashSet<String>();
            set.addAll(returnCatgryList);
            returnCatgryList.clear();
            returnCatgryList.addAll(set);

            // The branch counts flights read, not distinct stop values: one flight leaves only the
            // first box checked, two add the one-stop box, three add the premium box, and four or
            // more check all four and make them clickable. With no flights the count minus one is
            // -1, no branch matches and the boxes keep their earlier state.
            if (returnStops.size() - 1 == 0) {
                new StringBuilder().append("").append(returnStops.toString());
                // With "T" the other three boxes are disabled and greyed out; otherwise they are
                // only made unclickable and keep whatever checked state they had.
                if (tripFlag.equals("T")){
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    premiumCheck.setEnabled(false);
                    refundableCheck.setEnabled(false);
                }else {
                    filterCheckBox.setChecked(true);
                    filterCheckBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    premiumCheck.setClickable(false);
                    refundableCheck.setClickable(false);
                }
            } else if (returnStops.size() - 1 == 1) {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(false);
                refundableCheck.setClickable(false);

            } else if (returnStops.size() - 1 == 2) {
                new StringBuilder().append("").append(onwardStops.toString());
                filterCheckBox.setChecked(true);
                filterCheckBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                premiumCheck.setClickable(true);
                premiumCheck.setChecked(true);
                refundableCheck.setClickable(false);

            } else if (returnStops.size() - 1 > 2) {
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

            filterCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            premiumCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                    new StringBuilder().append("").append(onwardStops.toString());
                }
            });

            refundableCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v).isChecked();
                }
            });

            // split drops trailing empty strings, so "X~Y~X~" gives X, Y, X; if no flight was read
            // the string is empty and the split yields one empty name.
            String airlineStr[] = airlineNames.split("~");
            for (int k = 0; k < airlineStr.length ; k++) {
                returncategrylist2.add(airlineStr[k]);
            }

            set = new HashSet<String>();
            set.addAll(returncategrylist2);
            returncategrylist2.clear();
            returncategrylist2.addAll(set);

            // Each list argument is the list's toString with the brackets removed and trimmed, so
            // [X, Y] is passed as "X, Y".
            loadFilteredFlights("0","1000000000","0","24",returncategrylist2.toString().trim().replace("[", " ")
                    .replace("]", " ").trim(),returnStops.toString().trim().replace("[", " ")
                    .replace("]", " ").trim(),returnCatgryList.toString().trim().replace("[", " ")
                    .replace("]", " ").trim());

            // Splitting "X, Y" on commas keeps the space after each comma, so every label after
            // the first starts with a space, for example "X" and " Y".
            String returnCat[] = returncategrylist2.toString().replace("[", " ").replace("]", " ").trim().split(",");
            LinearLayout l1 = new LinearLayout(this);
            l1.setOrientation(LinearLayout.HORIZONTAL);

            for (String string : returnCat) {
                // Each box is checked before its listener is attached, so this first check fires
                // no callback; returnAirlines is seeded directly with every label instead.
                checkBoxes[p] = new CheckBox(this);
                checkBoxes[p].setText(string);
                checkBoxes[p].setId(100 + p);
                checkBoxes[p].setChecked(true);
                returnAirlines.add(checkBoxes[p].getText().toString());
                checkBoxContainer.addView(checkBoxes[p]);
                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // index freezes the current p for the listener, because p keeps increasing for
                // later boxes.
                final int index = p;
                checkBoxes[p].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Every toggle empties returncategrylist2; a check then refills it with
                        // only this box's label.
                        returncategrylist2.clear();
                        if (isChecked) {

                            // The label is added without a presence check, so repeated toggles can
                            // put it into returnAirlines more than once, while an uncheck removes
                            // only one copy.
                            returnAirlines.add(checkBoxes[index].getText().toString());
                            returncategrylist2.add(checkBoxes[index].getText().toString());

                            new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());

                            // checking "ALL" re-checks every airline box
                            if (checkBoxes[index].getText().equals("ALL")) {
                                // Each box that was unchecked fires its own listener when set
                                // here, which adds its label to returnAirlines again through the
                                // branch above.
                                for (int j = 0; j < returnCat.length; j++) {
                                    checkBoxes[j].setChecked(true);
                                }
                            }
                        } else {

                            // Unchecking any box also unchecks a checked "ALL" box at index 0, and
                            // that call re-enters this listener for box 0, removing "ALL" from
                            // returnAirlines.
                            if (checkBoxes[0].getText().equals("ALL")) {
                                checkBoxes[0].setChecked(false);
                            }
                            // An empty returnAirlines means there is no label to remove, so the
                            // user gets a toast instead.
                            if (returnAirlines.size() > 0) {
                                returnAirlines.remove(checkBoxes[index].getText().toString());
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());

                            } else {
                                new StringBuilder().append("--").append(firstFare).append("--").append(lastFare).append("--").append(minTimeText).append("--").append(maxTimeText).append("--").append(onwardAirlines.toString());
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });

                p++;
            }

        } catch (Exception jse1) {
            // Missing keys, malformed JSON and running past the 100-box pool all end here; boxes
            // already configured stay as they are and the remaining steps are skipped.
            jse1.printStackTrace();
            new StringBuilder().append("-------------").append(jse1);

        }

    }

    /**
     * Shows bookMessage under a red bold title row; because the dialog is not cancelable, back
     * presses and outside touches are ignored and only OK closes it.
     */
    public void showMessageDialog(String bookMessage) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(FlightListRoundTrip.this);
        dialog.setCancelable(false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout layout2 = new RelativeLayout(this);
        layout2.setGravity(Gravity.CENTER);
        TextView montserrat;
        montserrat = new TextView(this);
        // The height of 80 and the text size of 25 (COMPLEX_UNIT_PX) are raw pixels, so they do
        // not scale with screen density.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        montserrat.setLayoutParams(params3);
        montserrat.setGravity(Gravity.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        montserrat.setText("Skyline Apps");
        montserrat.setTextColor(getResources().getColor(R.color.red));
        montserrat.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        montserrat.setPadding(40, 5, 10, 5);
        montserrat.setTypeface(Typeface.DEFAULT_BOLD);

        TextView montserrat2 = new TextView(this);
        // This TextView has no text; it only reserves an 80 by 80 pixel slot on the right,
        // opposite the title.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(80, 80);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        montserrat2.setLayoutParams(params4);
        layout2.addView(montserrat);
        layout2.addView(montserrat2);
        layout.addView(layout2);
        TextView destTextView = new TextView(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        destTextView.setLayoutParams(params2);
        destTextView.setPadding(40, 10, 40, 10);
        destTextView.setGravity(Gravity.CENTER);
        destTextView.setText(bookMessage);
        layout.addView(destTextView);
        dialog.setView(layout);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

            }
        });
        dialog.create().show();
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED or CONNECTING, so a
     * link still being set up counts as available; a missing ConnectivityManager or a null array
     * gives false.
     */
    protected Boolean isNetworkAvailable() {


        System.out.println("INTERNET");
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] networkInfo;
        networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED ||
                        networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cancelling the previous toast first makes each new message replace the one on screen instead
     * of queuing behind it.
     */
    void showToast(String msg) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        currentToast.show();
    }


    /**
     * Returns a new array holding the first object for each distinct GrossFare string, in input
     * order; fares "500", "700", "500" keep the first two entries. Fares are compared as strings,
     * so "500" and "500.0" count as different.
     */
    public JSONArray sortByFare2(JSONArray inArray) {

        JSONArray FAvalArray = new JSONArray();
        ArrayList<String> Price =  new ArrayList<String>();
        try {
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            // An entry that is not a JSON object is logged and skipped, which leaves jsonValues
            // shorter than inArray.
            for (int count = 0; count < inArray.length(); count++) {
                try {
                    jsonValues.add(inArray.getJSONObject(count));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(jsonValues, new Comparator<JSONObject>() {
                // every pair compares as equal, so the input order is kept
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    Double valA2 = 0.00;
                    return valA2.compareTo(valA2);
                }
            });

            // keeps only the first entry for each GrossFare value
            for (int ii = 0; ii < inArray.length(); ii++) {
                // Price.contains scans the list linearly, so the pass grows quadratically with the
                // number of entries.
                if (!Price.contains(jsonValues.get(ii).getString("GrossFare"))) {
                    Price.add(jsonValues.get(ii).getString("GrossFare"));
                    FAvalArray.put(jsonValues.get(ii));

                }
            }
        } catch (Exception jse) {
            new StringBuilder().append("SortFare-").append(jse);
        }

        // Never null: an empty input or an early failure yields an empty or partial array.
        return FAvalArray;
    }


}
