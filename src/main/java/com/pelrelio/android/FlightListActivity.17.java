package com.pelrelio.android;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {


    TextView flightCountText, departDateText, returnDateText;
    TextView dateText, originText, destText, travellerText, routeText;
    ProgressBar loadingBar;
    ProgressDialog progressDialog;
    LinearLayout filterLayout3;
    LinearLayout resultsLayout, resultsLayout2;
    LinearLayout loadingLayout;
    AppBarLayout appBar;
    SharedPreferences prefs;
    FloatingActionButton filterButton;
    String tripType, resultCode2;
    Boolean flightsLoaded, fareLoaded, fareCheckedFlag, airlinesLoaded, dataReady;
    MoneyPrefs sessionStore;
    String minAmount;
    String minAmount2, maxAmount;
    String fromCity, toCity, fromCity3;
    ProgressBar progressBar;
    String resultCode3;
    ImageView loadingImage, doneIcon;
    List<FlightRecord> flights2;
    String flightCount;
    String destinationCity, destinationCode, departDate, returnDate;
    int errorCount, retryCount;
    ArrayList<String> airlineCodes, airlineNames;
    String minPrice = "", maxPrice = "";
    JSONObject requestJson = new JSONObject();
    JSONObject resultJson = new JSONObject();
    JSONObject availabilityJson = new JSONObject();
    String minTime = "", maxTime = "";
    String defaultMinTime = "0.0", defaultMaxTime = "23.0";
    JSONObject parsedResponse = new JSONObject();
    String selectedMinTime = "0.0", selectedMaxTime = "23.0";

    JSONArray directFlights = new JSONArray(), oneStopFlights = new JSONArray(), availFlights = new JSONArray(), connectingFlights = new JSONArray(), availFlights2 = new JSONArray();

    /**
     * Task used only for its callbacks: doInBackground does no work and returns null, so all
     * processing below runs in onPostExecute on the UI thread.
     */
    public class FlightSearchTask2 extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Set before the readiness check further down, so finishing this task counts as one of
            // the five flags that must all be true before the lists are merged.
            fareCheckedFlag = true;
            progressDialog.dismiss();

            try {
                // A null resultCode2 throws NullPointerException here, which the outer catch turns
                // into the "Unable to connect" dialog.
                if (resultCode2.equals("1")) {
                    // "[]" is the text of an empty JSON array, so this branch runs only when the
                    // count string holds at least one element.
                    if (!flightCount.equals("[]")) {
                        loadingLayout.setVisibility(View.GONE);

                        SharedPreferences.Editor editor = prefs.edit();
                        prefs = getSharedPreferences("share", 0);
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String outStr = requestJson.toString();
                        Log.d("----FlightCount---flightlists--994029---", "" + outStr);

                        try {
                            // Re-parses the request text and copies its "_FAvail" array into
                            // availabilityJson. If that fails, the exception is only logged and
                            // availFlights keeps its earlier contents.
                            parsedResponse = new JSONObject(outStr);
                            availFlights = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", availFlights);
                            Log.d("", "" + availFlights.length());
                            Log.d("==+=33333=", "" + availFlights.toString());

                        } catch (JSONException e) {
                            Log.d("----JSONException-----994029---", "" + e);
                        }

                        // Runs before the header is filled in, so flights2.size() below reflects
                        // the list this call built.
                        loadFlightList();

                        try {
                            String dateStart = sessionStore.getString("fromdate");
                            String dateStop = sessionStore.getString("todate");

                            // Stored search dates use yyyyMMdd and are shown as "dd MMM yyyy".
                            // With a two-digit day, a three-letter month and a four-digit year
                            // that is 2+1+3+1+4 = 11 characters, which is why substring(0, 11) is
                            // used below.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

                            Date d1 = null;
                            Date d2 = null;

                            try {
                                d1 = format.parse(dateStart);
                                d2 = format.parse(dateStop);

                                System.out.println(d1);

                                SimpleDateFormat outSDF = new SimpleDateFormat("dd MMM yyyy");

                                String st1 = outSDF.format(d1);
                                String st2 = outSDF.format(d2);
                                departDate = st1;

                                returnDate = st2;

                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.d("*******", "" + e);


                            }

                            prefs = getSharedPreferences("share", 0);
                            fromCity3 = prefs.getString("Fromcity", null);
                            destinationCity = prefs.getString("Tocity", null);

                            Log.d("-----------------", "" + destinationCity);
                            Log.d("-----------------", "" + departDate);
                            // A missing "TripType" throws NullPointerException here. That skips
                            // the whole header update but not the filter setup after the catch.
                            // Only "O" takes the one-way layout; any other value is treated as a
                            // return trip.
                            if (prefs.getString("TripType", null).equals("O")) {
                                routeText.setText(fromCity3 + "-" + destinationCity);
                                originText.setText(sessionStore.getString("Worgin"));
                                destText.setText(sessionStore.getString("Wdes"));
                                sessionStore.putString("depdate", departDate.substring(0, 11));
                                Log.d("11", "" + departDate.substring(0, 11));
                                flightCountText.setText(flights2.size() + " Flights");
                                travellerText.setText(sessionStore.getString("PCount") + " Traveller(s)");
                                Log.d("", "" + sessionStore.getString("PCount"));
                            } else {
                                routeText.setText(fromCity3 + "-" + destinationCity + "-" + fromCity3);
                                // Splitting on spaces gives day, month and year; the departure
                                // text is shown with hyphens between them.
                                departDateText.setText(departDate.split("\\ ")[0] + "-" + departDate.split("\\ ")[1] + "-" + departDate.split("\\ ")[2]);
                                SharedPreferences.Editor end = prefs.edit();
                                end.putString("depdate", departDate.substring(0, 11));
                                end.commit();
                                // The date label keeps only the day and month.
                                dateText.setText(departDate.split("\\ ")[0] + " " + departDate.split("\\ ")[1]);
                                String date0 = sessionStore.getString("ToDatesy");

                                // Drops the first 4 and the last 5 characters of the stored return
                                // date. The value must be at least 9 characters long; a shorter
                                // one throws StringIndexOutOfBoundsException, which neither catch
                                // in this method handles.
                                date0 = date0.substring(4);
                                Log.d("11", "" + date0.substring(0, date0.length() - 5));


                                returnDateText.setText(date0.substring(0, date0.length() - 5));
                                sessionStore.putString("depdate", departDate.substring(0, 11));
                                Log.d("11", "" + departDate.substring(0, 11));
                                originText.setText(sessionStore.getString("Worgin"));
                                destText.setText(sessionStore.getString("Wdes"));
                                flightCountText.setText(flights2.size() + " Flights");
                                travellerText.setText(sessionStore.getString("PCount") + " Traveller(s)");
                                Log.d("", "" + sessionStore.getString("PCount"));
                            }
                        } catch (NullPointerException e) {
                            System.out.println("SharedPref--NullpointEception--" + e.toString());
                        }

                        EditText minimumAmount = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText maximumAmount = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText minimumTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText maximumTime = (EditText) findViewById(R.id.edtMaximumTime);
                        // String.valueOf on a null amount shows the text "null" in the field.
                        minimumAmount.setText(String.valueOf(minAmount2));
                        maximumAmount.setText(String.valueOf(maxAmount));
                        minimumTime.setText("0");
                        maximumTime.setText("23");

                        // These assignments also set minAmount to the minimum and destinationCode
                        // to the maximum amount as side effects.
                        minPrice = String.valueOf(minAmount = minAmount2);
                        maxPrice = String.valueOf(destinationCode = maxAmount);
                        // The time filter is reset to the full 0 to 23 hour range on every load.
                        selectedMinTime = defaultMinTime;
                        selectedMaxTime = defaultMaxTime;

                        minTime = String.valueOf(selectedMinTime);
                        maxTime = String.valueOf(selectedMaxTime);
                        String minPriceStr = minPrice;
                        String maxPriceStr = maxPrice;
                        String minTimeStr = minTime;
                        String maxTimeStr = maxTime;
                        String airlineCodesStr = airlineCodes.toString();
                        Log.d("--", "" + minPriceStr + "--" + maxPriceStr + "--" + minTimeStr + "--" + maxTimeStr + "--" + airlineCodesStr);

                    } else {
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");

                    }
                    // The date-check keys are cleared whether or not flights were found.
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                    Log.d("===", "" + retryCount);
                    Log.d("===", "" + errorCount);
                    Log.d("----", "" + fareLoaded);
                    Log.d("----", "" + flightsLoaded);
                    Log.d("----", "" + fareCheckedFlag);

                    try {
                        // Uses non-short-circuit &, so every flag is read. A null in any of the
                        // five throws NullPointerException, which the catch below only logs, and
                        // no merge happens.
                        if ((fareLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & airlinesLoaded.equals(true)) & dataReady.equals(true)) {
                            String jTripType = sessionStore.getString("triptypes");
                            // When all five groups are empty the empty-results layout is shown,
                            // but the code still goes on to merge and reload with an empty array.
                            if (directFlights.length() == 0 & oneStopFlights.length() == 0 & availFlights.length() == 0 & connectingFlights.length() == 0 & availFlights2.length() == 0) {
                                {
                                    resultsLayout.setVisibility(View.GONE);
                                    resultsLayout2.setVisibility(View.VISIBLE);

                                }
                            }
                            // "R" hides the app bar; any other trip type shows it. A null
                            // "triptypes" throws and is caught below.
                            if (jTripType.equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }

                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // Merge all flight groups, store them and reload the list sorted by fare
                            JSONArray idealJson = new JSONArray();

                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    Log.d("", "" + directFlights.getJSONObject(i));
                                    idealJson.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    Log.d("", "" + oneStopFlights.getJSONObject(i));
                                    idealJson.put(oneStopFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    Log.d("", "" + availFlights.getJSONObject(i));
                                    idealJson.put(availFlights.getJSONObject(i));
                                }
                            }
                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    idealJson.put(connectingFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights2.length() != 0) {
                                for (int i = 0; i < availFlights2.length(); i++) {
                                    idealJson.put(availFlights2.getJSONObject(i));
                                }
                            }
                            // Stores the merged list before sorting, so this key keeps the group
                            // order, not fare order.
                            sessionStore.putString("SunJrrr", idealJson.toString());
                            availabilityJson.put("_FAvail", idealJson);
                            JSONArray unparsedAvailableFlights = availabilityJson.getJSONArray("_FAvail");
                            Log.d("", "" + unparsedAvailableFlights.length());
                            JSONArray availableFlights = sortByFare(idealJson);
                            Log.d("", "" + availableFlights.toString());

                            // Replaced with a new object so it holds only the fare-sorted array
                            // that reloadFlightList reads.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availableFlights);

                            // Resets the time window to the full day before reloading, so no time
                            // filter hides results.
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", "" + e);
                    }

                } else {
                    Log.d("----", "" + retryCount);
                    Log.d("----", "" + errorCount);
                    try {
                        if (fareLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & airlinesLoaded.equals(true) & dataReady.equals(true)) {
                            if (directFlights.length() == 0 & oneStopFlights.length() == 0 & availFlights.length() == 0 & connectingFlights.length() == 0 & availFlights2.length() == 0) {
                                {
                                    resultsLayout.setVisibility(View.GONE);
                                    resultsLayout2.setVisibility(View.VISIBLE);

                                }
                            }
                            if (sessionStore.getString("triptypes").equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }

                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            JSONArray idealJson = new JSONArray();

                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    Log.d("", "" + directFlights.getJSONObject(i));
                                    idealJson.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    Log.d("", "" + oneStopFlights.getJSONObject(i));
                                    idealJson.put(oneStopFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    Log.d("", "" + availFlights.getJSONObject(i));
                                    idealJson.put(availFlights.getJSONObject(i));
                                }
                            }

                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    idealJson.put(connectingFlights.getJSONObject(i));
                                }
                            }
                            if (availFlights2.length() != 0) {
                                for (int i = 0; i < availFlights2.length(); i++) {
                                    idealJson.put(availFlights2.getJSONObject(i));
                                }
                            }
                            sessionStore.putString("SunJrrr", idealJson.toString());
                            availabilityJson.put("_FAvail", idealJson);
                            JSONArray unparsedAvailableFlights = availabilityJson.getJSONArray("_FAvail");
                            Log.d("", "" + unparsedAvailableFlights.length());
                            JSONArray availableFlights = sortByFare(idealJson);
                            Log.d("", "" + availableFlights.toString());

                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availableFlights);

                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        Log.d("", "" + e);
                    }

                }

            } catch (NullPointerException e) {
                showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
                Log.d("-----No Response From Server--------", "" + e.toString());
            }
        }

    }


}
