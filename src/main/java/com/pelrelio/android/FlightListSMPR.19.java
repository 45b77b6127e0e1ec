package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {

    String apiAction;
    ArrayList<String> onwardAirlines;
    String fromCity;
    String toCity;
    String departDate;
    String currency;
    TextView dateText;
    TextView dateText2;
    TextView headerText;
    TextView originLabel;
    TextView destinationLabel;
    JSONObject responseJson2;
    ProgressBar progressBar;
    LinearLayout bannerLayout;
    RecyclerView flightRecyclerView;
    String defaultChildren;
    Boolean isReturnTrip;
    Boolean isExpanded;
    TextView airlineLabel;
    Boolean fscFlag;
    TextView statusText;
    Boolean detailsLoaded;
    TextView passengerText;
    Boolean isDirty;
    SharedPreferences prefs;
    MoneyPrefs sessionStorage;
    String resultCode2;
    String statusMsg;
    String baseOrigin;
    String flightCount;
    String baseDestination;
    String tripType;
    ImageView loaderImage;
    String firstGrossFare;
    String fareRules;
    ImageView imageView;
    String lastGrossFare;
    String filterB;
    LinearLayout flightListLayout;
    String minDepartureTime2;
    LinearLayout errorLayout;
    String maxDepartureTime;
    String defaultMinPriceOnward = "";
    String arrivalCity = "";
    String stops = "";
    String currentPage = "0";
    JSONObject responseJson = new JSONObject();
    String dateFrom = "";
    String dateTo = "";
    String selectedSort = "0";
    JSONObject parsedResponse = new JSONObject();
    String filterMinTime = "0";
    String filterMaxTime = "23";
    JSONArray flightsArray2 = new JSONArray();
    JSONArray flights2 = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray durationArray = new JSONArray();
    JSONArray availableFlights = new JSONArray();
    JSONObject filterJson = new JSONObject();
    JSONArray resultArray = new JSONArray();
    ArrayList<String> classCodes = new ArrayList<>();


    /**
     * Runs a flight search and, in onPostExecute, builds the result list from fields the activity
     * already holds (flights2, connectingFlights, durationArray), so those must be filled before
     * this task finishes. resultCode2 and flightCount are read as set elsewhere; if either is null
     * the outer NullPointerException handler shows the "Unable to connect" dialog instead of a
     * list.
     */
    public class FlightSearchTask extends AsyncTask<String, Integer, String> {


        /**
         * Runs on the UI thread. resultCode2 "1" takes the success path, which also refreshes date
         * labels and filter bounds; any other code skips those and only rebuilds the list from
         * whatever arrays are still held.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Set before every branch, so each isReturnTrip.equals(true) check below always
                // passes here; the list rebuild therefore runs on both paths.
                isReturnTrip = true;
                bannerLayout.setVisibility(View.GONE);
                // resultCode2.equals is called on the field itself, so a null code throws
                // NullPointerException and lands in the server-error dialog at the end.
                if (resultCode2.equals("1")) {
                    // An empty result comes back as the literal text "[]"; any other text,
                    // including whitespace around the brackets, is treated as having flights.
                    if (flightCount.equals("[]")) {
                        showMessageDialog("No Flights Found");
                        // The date check keys are cleared here and again after this if/else, so
                        // they are always blank once a "1" response is handled.
                        sessionStorage.putString("FromDateChk", "");
                        sessionStorage.putString("ToDateChk", "");
                    } else {
                        prefs.edit();
                        prefs = getSharedPreferences("share", MODE_PRIVATE);
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String responseJsonString2 = responseJson2.toString();
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        try {
                            // The response is parsed again from its string form, so parsedResponse
                            // and flights2 do not share objects with responseJson2. A missing
                            // "_FAvail" key is swallowed by the empty catch and flights2 keeps its
                            // earlier value.
                            parsedResponse = new JSONObject(responseJsonString2);
                            flightsArray2 = parsedResponse.getJSONArray("_FAvail");
                            flights2 = parsedResponse.getJSONArray("_FAvail");
                            responseJson.put("_FAvail", flights2);
                            responseJson.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(flights2.length());
                        } catch (JSONException e) {
                        }
                        loadFlightResults();

                        try {
                            // The stored dates use the yyyyMMdd form; for example "20240315" is
                            // shown as "15 Mar 2024". A parse failure only prints the stack trace,
                            // leaving departDate and currency as they were, possibly null.
                            String strDate = sessionStorage.getString("fromdate");
                            String strDate2 = sessionStorage.getString("todate");
                            DateFormat inputFormatterDateEighth = new SimpleDateFormat("yyyyMMdd");

                            Date datetime;

                            try {
                                datetime = inputFormatterDateEighth.parse(strDate);
                                Date datetime2 = inputFormatterDateEighth.parse(strDate2);

                                System.out.println(datetime);
                                DateFormat outputFormatterDateEighth = new SimpleDateFormat("dd MMM yyyy");
                                String datestr = outputFormatterDateEighth.format(datetime);
                                String datestr2 = outputFormatterDateEighth.format(datetime2);
                                departDate = datestr;
                                // currency receives the formatted return date, not a currency
                                // code; code reading this field gets a date string.
                                currency = datestr2;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            prefs = getSharedPreferences("share", MODE_PRIVATE);
                            fromCity = prefs.getString("Fromcity", null);
                            toCity = prefs.getString("Tocity", null);
                            new StringBuilder().append("-----------------").append(toCity);
                            new StringBuilder().append("-----------------").append(departDate);


                            // If TripType is missing, getString returns null and equals throws
                            // here; the broad catch below takes it, so the header, date and
                            // traveller labels stay unchanged.
                            if (prefs.getString("TripType", null).equals("O")) {
                                airlineLabel.setText(fromCity + "-" + toCity);
                                originLabel.setText(sessionStorage.getString("Worgin"));
                                destinationLabel.setText(sessionStorage.getString("Wdes"));
                                // substring(0, 11) keeps exactly the "dd MMM yyyy" text, such as
                                // "15 Mar 2024", and throws if departDate is shorter than 11
                                // characters.
                                sessionStorage.putString("depdate", departDate.substring(0, 11));
                                passengerText.setText(sessionStorage.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(sessionStorage.getString("PCount"));
                            } else {
                                airlineLabel.setText(fromCity + "-" + toCity + "-" + fromCity);
                                SharedPreferences.Editor editd = prefs.edit();
                                // The round trip stores depdate twice: in the "share" preferences
                                // here with commit(), which writes synchronously, and in
                                // sessionStorage a few lines down.
                                editd.putString("depdate", departDate.substring(0, 11));
                                editd.commit();

                                // Splitting "15 Mar 2024" on the space gives day and month, so the
                                // label reads "15 Mar"; with fewer than two parts, index 1 throws
                                // into the catch below.
                                String[] cvnever = departDate.split("\\ ");
                                dateText.setText(cvnever[0] + " " + cvnever[1]);

                                // substring(4) drops the first four characters, and the next lines
                                // also drop the last five; the value must be at least nine
                                // characters long or a StringIndexOutOfBoundsException goes to the
                                // catch.
                                String new32Date = sessionStorage.getString("ToDatesy").substring(4);
                                new StringBuilder().append("11").append(new32Date.substring(0, new32Date.length() - 5));
                                dateText2.setText(new32Date.substring(0, new32Date.length() - 5));
                                sessionStorage.putString("depdate", departDate.substring(0, 11));
                                originLabel.setText(sessionStorage.getString("Worgin"));
                                destinationLabel.setText(sessionStorage.getString("Wdes"));
                                passengerText.setText(sessionStorage.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(sessionStorage.getString("PCount"));
                            }
                        } catch (Exception nullPointerException) {
                            System.out.println("SharedPref--NullpointEception--" + nullPointerException.toString());
                            new StringBuilder().append("-------3333").append(nullPointerException);
                        }

                        // The filter boxes start at the gross fares of the first and last flights
                        // and a full 0 to 23 hour range; firstGrossFare and lastGrossFare must be
                        // set by loadFlightResults above, and a null shows as "null" through
                        // String.valueOf.
                        EditText txtMinimumAmt = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText txtMaximumAmt = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText txtMinimumSelectedTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText txtMaximumSelectedTime = (EditText) findViewById(R.id.edtMaximumTime);

                        txtMinimumAmt.setText(String.valueOf(firstGrossFare));
                        txtMaximumAmt.setText(String.valueOf(lastGrossFare));
                        txtMinimumSelectedTime.setText("0");
                        txtMaximumSelectedTime.setText("23");


                        fareRules = firstGrossFare;
                        filterB = lastGrossFare;
                        // The time filter bounds come from the minDepartureTime2 and
                        // maxDepartureTime fields, not the "0" and "23" shown in the boxes, so the
                        // filter state and the visible text may differ.
                        filterMinTime = minDepartureTime2;
                        filterMaxTime = maxDepartureTime;

                        defaultMinPriceOnward = String.valueOf(fareRules);
                        arrivalCity = String.valueOf(filterB);
                        dateFrom = String.valueOf(filterMinTime);
                        dateTo = String.valueOf(filterMaxTime);

                        new StringBuilder().append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                    }

                    sessionStorage.putString("FromDateChk", "");
                    sessionStorage.putString("ToDateChk", "");

                    try {
                        if (isReturnTrip.equals(true)) {
                            // The non-short-circuit & evaluates both sides, so a null isExpanded
                            // throws NullPointerException here even when isReturnTrip is true; the
                            // inner catch takes it and the list is not rebuilt.
                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {
                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            if (isExpanded.equals(true) & isReturnTrip.equals(true)) {
                                currentPage = "0";
                                defaultChildren = null;
                                // Paging goes back to page "0" and defaultChildren is cleared
                                // before the new list is shown, so the old scroll state is not
                                // reused for the new results.
                                resetPaging();
                            }
                            progressBar.setVisibility(View.GONE);

                            // Collect all result arrays into one list, then sort it by fare
                            JSONArray arrayObject2 = new JSONArray();

                            // Direct, connecting and duration results are appended in that order
                            // into one array. Each getJSONObject throws JSONException if an
                            // element is not an object, which cancels the whole rebuild through
                            // the catch below.
                            if (flights2.length() != 0) {
                                for (int i = 0; i < flights2.length(); i++) {
                                    new StringBuilder().append("").append(flights2.getJSONObject(i));
                                    arrayObject2.put(flights2.getJSONObject(i));
                                }

                            }

                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    new StringBuilder().append("").append(connectingFlights.getJSONObject(i));
                                    arrayObject2.put(connectingFlights.getJSONObject(i));
                                }

                            }

                            if (durationArray.length() != 0) {
                                for (int i = 0; i < durationArray.length(); i++) {
                                    new StringBuilder().append("").append(durationArray.getJSONObject(i));
                                    arrayObject2.put(durationArray.getJSONObject(i));
                                }

                            }

                            new StringBuilder().append("  ").append(flights2.length());
                            new StringBuilder().append("  ").append(availableFlights.length());

                            // The empty layout depends on flights2 and availableFlights, not on
                            // the combined array, so connecting or duration entries alone still
                            // show the error panel.
                            if ((flights2.length() == 0) & (availableFlights.length() == 0)) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            responseJson.put("_FAvail", arrayObject2);
                            JSONArray resultsarray2 = responseJson.getJSONArray("_FAvail");

                            new StringBuilder().append("").append(resultsarray2.length());
                            new StringBuilder().append("").append(resultsarray2.toString());

                            // The combined list is sorted, then responseJson is replaced with a
                            // fresh object holding only "_FAvail". Any other keys put into
                            // responseJson earlier are lost before refreshFlightResults reads it.
                            JSONArray sortedArray = sortByFare(arrayObject2);
                            responseJson = new JSONObject();
                            responseJson.put("_FAvail", sortedArray);

                            refreshFlightResults();
                        }
                    } catch (Exception e) {
                        new StringBuilder().append("").append(e);
                        new StringBuilder().append("-------3333").append(e);
                    }

                } else {
                    // Non-"1" codes still rebuild and sort the list from the arrays the activity
                    // already holds, so results from an earlier search can be shown again.
                    fscFlag = true;
                    new StringBuilder().append("--TRUE--").append(fscFlag);

                    try {
                        if (isReturnTrip.equals(true)) {
                            progressBar.setVisibility(View.GONE);
                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {
                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            // Unlike the success path, paging is reset here without checking
                            // isExpanded, though the loader swap above still needs a non-null
                            // isExpanded.
                            if (isReturnTrip.equals(true)) {
                                currentPage = "0";
                                defaultChildren = null;
                                resetPaging();
                            }

                            // Collect all result arrays into one list, then sort it by fare
                            JSONArray arrayObject2 = new JSONArray();

                            if (flights2.length() != 0) {
                                for (int i = 0; i < flights2.length(); i++) {
                                    new StringBuilder().append("").append(flights2.getJSONObject(i));
                                    arrayObject2.put(flights2.getJSONObject(i));
                                }

                            }

                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    new StringBuilder().append("").append(connectingFlights.getJSONObject(i));
                                    arrayObject2.put(connectingFlights.getJSONObject(i));
                                }

                            }

                            if (durationArray.length() != 0) {
                                for (int i = 0; i < durationArray.length(); i++) {
                                    new StringBuilder().append("").append(durationArray.getJSONObject(i));
                                    arrayObject2.put(durationArray.getJSONObject(i));
                                }

                            }

                            // The same empty check runs twice in this branch; both set the same
                            // visibility, so the second has no further effect.
                            if ((flights2.length() == 0) & (availableFlights.length() == 0)) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            new StringBuilder().append("  ").append(flights2.length());
                            new StringBuilder().append("  ").append(availableFlights.length());

                            if ((flights2.length() == 0) & (availableFlights.length() == 0)) {
                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            responseJson.put("_FAvail", arrayObject2);
                            JSONArray resultsarray2 = responseJson.getJSONArray("_FAvail");

                            new StringBuilder().append("").append(resultsarray2.length());
                            new StringBuilder().append("").append(resultsarray2.toString());

                            JSONArray sortedArray = sortByFare(arrayObject2);

                            new StringBuilder().append("").append(sortedArray.toString());

                            responseJson = new JSONObject();
                            responseJson.put("_FAvail", sortedArray);


                            refreshFlightResults();

                        }
                    } catch (Exception e) {
                        new StringBuilder().append("").append(e);
                        new StringBuilder().append("-------3333").append(e);
                    }
                }

            } catch (NullPointerException nullPointerException) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(nullPointerException.toString());
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The toast only warns. The task is not cancelled, so doInBackground still runs
            // without a connection.
            if (!isInternetConnected()) {

                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }

        }
    }






}
