package com.pelrelio.android;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.RequestQueue;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that asks the availability service for flights matching the trip held in sessionStore
 * and shows the results. Many fields are read and written from the background task's
 * doInBackground and from onPostExecute, so the order in which the task sets them matters.
 */
public class FlightListActivity extends FragmentActivity implements View.OnClickListener {
    
    RequestQueue requestQueue = null;
    
    MoneyPrefs sessionStore;
    SharedPreferences prefs;
    
    AppBarLayout appBar;
    LinearLayout containerLayout;
    ProgressBar progressBar;
    LinearLayout loadingLayout;
    String tripType;
    String fromCity;
    String toCity;
    String departDate;
    String returnDate;
    
    ProgressBar loadingBar; ImageView loadingImage; ImageView doneIcon;
    
    String minAmount;
    String maxAmount;
    String minAmount2;
    String maxAmount2;
    String minPrice = "";
    String maxPrice = "";
    String minTime = "";
    String maxTime = "";
    String defaultMinTime = "0.0";
    String defaultMaxTime = "23.0";
    String selectedMinTime = "0.0";
    String selectedMaxTime = "23.0";
    JSONObject requestData = new JSONObject();
    JSONObject responseJson = new JSONObject();
    String resultCode2;
    String errorMessage2;
    String flightCount;
    Boolean dateChanged = Boolean.FALSE;
    JSONObject availabilityJson = new JSONObject();
    JSONArray availFlights2 = new JSONArray();
    FloatingActionButton filterButton;
    ArrayList<String> airlineFilterItems;
    ArrayList<String> airlineList;
    ArrayList<String> airlineCodes;
    String apiKey = "";
    String tripType2;
    String fromCity2;
    String toCity2;
    String passengerClass;
    String toDate;
    JSONObject parsedResponse = new JSONObject();

    List<FlightRecord> flights2;
    JSONArray directFlights = new JSONArray();
    JSONArray oneStopFlights = new JSONArray();
    JSONArray availFlights = new JSONArray();

    JSONArray connectingFlights = new JSONArray();
    LinearLayout resultsLayout;
    LinearLayout resultsLayout2;
    
    LinearLayout filterLayout2;
    LinearLayout filterLayout3;
    
    Boolean airlinesLoaded;
    Boolean flightsLoaded;
    Boolean fareCheckedFlag;
    Boolean fareLoaded;
    Boolean dataReady;
    int errorCount;
    int listIndex = 0;
    
    String departureDate;
    int retryCount;
    
    /**
     * Background search that builds the availability request from the session values, sends it
     * through TravelApiClient, and then merges and sorts the results on the UI thread. Every
     * exception in doInBackground is caught, so the task always returns null and onPostExecute
     * always runs.
     */
    public class FlightSearchTask4 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        protected String doInBackground(String... params) {
            try {
                // The counter goes up on every execution, whether or not the request succeeds. It
                // is only read when building the strings in onPostExecute.
                retryCount++;
                JSONObject jsonParam = new JSONObject();
                JSONArray gt1 = new JSONArray();
                
                new StringBuilder("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));
                
                JSONObject SEG = new JSONObject();
                // Pipe separators in the stored key are swapped for commas before the key is sent
                // as CAT. For example, "a|b|c" becomes "a,b,c".
                String CAT = sessionStore.getString("Threadkey").replace("|", ",");
                FlightListActivity.this.tripType2 = FlightListActivity.this.sessionStore.getString("triptypes");
                FlightListActivity.this.fromCity2 = FlightListActivity.this.sessionStore.getString("fromcity");
                FlightListActivity.this.toCity2 = FlightListActivity.this.sessionStore.getString("tocity");
                FlightListActivity.this.passengerClass = sessionStore.getString("psgclass");
                FlightListActivity.this.toDate = sessionStore.getString("todate");
                // departureDate is reloaded from NxtDate only while dateChanged is false. Once the
                // date has been changed, the value already in the field is sent. Hyphens are
                // stripped, so "2024-01-05" becomes "20240105".
                if (dateChanged.equals(false))
                    FlightListActivity.this.departureDate = sessionStore.getString("NxtDate").replace("-", "");
                // "O" sends one segment from fromCity2 to toCity2. "R" sends two segments, the
                // second reversed and dated toDate. Any other trip type leaves AVR as an empty
                // array. Only the "O" segment carries the student, armed-force and senior-citizen
                // flags.
                if (FlightListActivity.this.tripType2.equals("O")) {
                    JSONObject DepDate_json = new JSONObject();
                    DepDate_json.put("DSN", FlightListActivity.this.fromCity2);
                    DepDate_json.put("ASN", FlightListActivity.this.toCity2);
                    DepDate_json.put("FLD", FlightListActivity.this.departureDate);
                    DepDate_json.put("FCO", FlightListActivity.this.passengerClass);
                    DepDate_json.put("FTE", "N");
                    DepDate_json.put("isStudentFare", FlightListActivity.this.sessionStore.getString("IsStudent"));
                    DepDate_json.put("isArmyFare", FlightListActivity.this.sessionStore.getString("IsArmaedForce"));
                    DepDate_json.put("isSnrCitizenFare", FlightListActivity.this.sessionStore.getString("IsSeniorCitizen"));
                    gt1.put(DepDate_json);
                } else if (FlightListActivity.this.tripType2.equals("R")) {
                    JSONObject DepDate_json = new JSONObject();
                    DepDate_json.put("DSN", FlightListActivity.this.fromCity2);
                    DepDate_json.put("ASN", FlightListActivity.this.toCity2);
                    DepDate_json.put("FLD", FlightListActivity.this.departureDate);
                    DepDate_json.put("FCO", FlightListActivity.this.passengerClass);
                    DepDate_json.put("FTE", "N");
                    gt1.put(DepDate_json);
                    JSONObject DepDate_json1 = new JSONObject();
                    DepDate_json1.put("DSN", FlightListActivity.this.toCity2);
                    DepDate_json1.put("ASN", FlightListActivity.this.fromCity2);
                    DepDate_json1.put("FLD", FlightListActivity.this.toDate);
                    DepDate_json1.put("FCO", FlightListActivity.this.passengerClass);
                    DepDate_json1.put("FTE", "N");
                    gt1.put(DepDate_json1);
                }
                // AGD and PSG must hold valid JSON in the session. If they don't, the constructor
                // throws, the outer catch swallows the error, and no request is sent.
                JSONObject AGD = new JSONObject(sessionStore.getString("AGD"));
                JSONObject PSG = new JSONObject(sessionStore.getString("PSG"));
                JSONArray FLO = new JSONArray(sessionStore.getString("FLO"));
                // The FLO value just read from the session is replaced by the current airline
                // filter list, so only airlineFilterItems reaches the request. That list must be
                // non-null, otherwise the outer catch ends the request.
                FLO = new JSONArray(FlightListActivity.this.airlineFilterItems.toString());
                jsonParam.put("CAT", CAT);
                jsonParam.put("AGD", AGD);
                jsonParam.put("AVR", gt1);
                jsonParam.put("PSG", PSG);
                jsonParam.put("CYC", "INR");
                jsonParam.put("FLO", FLO);
                jsonParam.put("TRP", sessionStore.getString("triptypes"));
                jsonParam.put("SEG", "I");
                jsonParam.put("HOS", "false");
                jsonParam.put("MRF", "false");
                jsonParam.put("Stock", "1A");
                jsonParam.put("WTL", "false");
                jsonParam.put("DSC", "false");
                jsonParam.put("DCF", "N");
                jsonParam.put("CMF", "Y");
                jsonParam.put("Paxfare", "false");
                jsonParam.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String strFcoLco = sessionStore.getString("strSendFscLcc");
                // "ALL" is sent as a null FCG. org.json's put with a null value removes the key,
                // so FCG is then left out of the request entirely.
                if (strFcoLco.equals("ALL")) {
                    jsonParam.put("FCG", null);
                } else {
                    jsonParam.put("FCG", strFcoLco);
                }
                JSONArray GHT = new JSONArray();
                JSONObject inputJSON = new JSONObject();
                inputJSON.put("UserName", prefs.getString("Username", null));
                inputJSON.put("UserID", prefs.getString("Username", null));
                inputJSON.put("Password", prefs.getString("Password", null));
                inputJSON.put("IP", "");
                inputJSON.put("SeqID", "");
                inputJSON.put("TerminalType", "M");
                GHT.put(inputJSON);
                
                TravelApiClient api = new TravelApiClient(getApplicationContext());
                // requestData is reset before each call, so a failed or skipped call leaves an
                // empty object. That empty object is what triggers the "No response" branch below.
                requestData = new JSONObject();
                if (isInternetConnected()) {
                    try {
                        new StringBuilder("------").append(apiKey);
                        new StringBuilder("9999999999").append(jsonParam.toString());
                        // A NullPointerException thrown by the client is swallowed, and
                        // requestData stays as the empty object from just above.
                        requestData = api.invokeAvailability(jsonParam, apiKey);
                    } catch (NullPointerException e1) {
                    }
                } else {
                    // This Toast is shown from the background thread. It runs on doInBackground's
                    // worker thread, not the UI thread.
                    Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                }
                // resultCode2, errorMessage2 and flightCount are only set when the response is
                // non-empty. On an empty response they keep their earlier values, or stay null on
                // the first run.
                if (requestData.length() == 0) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    resultCode2 = requestData.getString("ResultCode");
                    errorMessage2 = requestData.getString("Error");
                    // _FAvail is read as a string so that it can be compared with "[]" in
                    // onPostExecute to detect an empty result.
                    flightCount = requestData.getString("_FAvail").trim();
                    new StringBuilder("----FlightCount-----22222---").append(flightCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder("*******").append(e);
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                dataReady = true;
                // If no response ever set resultCode2, this throws a NullPointerException. The
                // outer catch turns that into the "Unable to connect" dialog.
                boolean resultOk = resultCode2.equals("1");
                if (resultOk) {
                    // An empty _FAvail list shows a message instead of the result views. The
                    // date-check keys are cleared on both paths.
                    if (flightCount.equals("[]")) {
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        prefs.edit();
                        // prefs is re-bound to the "share" file here. The credentials read in
                        // doInBackground came from whatever prefs pointed to before this line.
                        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String requestDataString = requestData.toString();
                        
                        try {
                            // The stored availability is replaced with the _FAvail array from this
                            // response. A JSONException is swallowed, which leaves availFlights2
                            // as it was before.
                            parsedResponse = new JSONObject(requestDataString);
                            FlightListActivity.this.availFlights2 = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", FlightListActivity.this.availFlights2);
                            availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder("").append(FlightListActivity.this.availFlights2.length());
                            new StringBuilder("==5555+==").append(FlightListActivity.this.availFlights2.toString());
                        } catch (JSONException e1) {
                            new StringBuilder("*******").append(e1);
                        }
                        loadFlightList();
                        // fromdate and toDate are expected as yyyyMMdd and are shown as
                        // dd-MMM-yyyy. For example, "20240105" becomes "05-Jan-2024". If either
                        // date fails to parse, departDate and returnDate keep their old values.
                        DateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
                        String Date1 = sessionStore.getString("fromdate");
                        String Date2 = sessionStore.getString("toDate");
                        try {
                            Date d1 = dateformat.parse(Date1);
                            Date d2 = dateformat.parse(Date2);
                            System.out.println(d1);
                            DateFormat DFormat = new SimpleDateFormat("dd-MMM-yyyy");
                            String D1 = DFormat.format(d1);
                            String D2 = DFormat.format(d2);
                            departDate = D1;
                            returnDate = D2;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            new StringBuilder("*******").append(e);
                        }
                        final EditText edMinAmt = findViewById(R.id.edtMinimumAmt);
                        final EditText edMaxAmt = findViewById(R.id.edtMaximumAmt);
                        EditText edMinTime = findViewById(R.id.edtMinimumTime);
                        EditText edMaxTime = findViewById(R.id.edtMaximumTime);
                        // The price and time filter fields are reset to the full range, 0–23 hours
                        // and the current minimum and maximum fare, each time a non-empty result
                        // arrives.
                        edMinAmt.setText(String.valueOf(minAmount2));
                        edMaxAmt.setText(String.valueOf(maxAmount));
                        edMinTime.setText("0");
                        edMaxTime.setText("23");
                        String minValue = minAmount = minAmount2;
                        maxAmount2 = maxAmount;
                        selectedMinTime = defaultMinTime;
                        selectedMaxTime = defaultMaxTime;
                        FlightListActivity.this.minPrice = String.valueOf(minValue);
                        FlightListActivity.this.maxPrice = String.valueOf(maxAmount2);
                        FlightListActivity.this.minTime = String.valueOf(selectedMinTime);
                        FlightListActivity.this.maxTime = String.valueOf(selectedMaxTime);
                        new StringBuilder(minPrice).append("--").append(maxPrice).append("--")
                                .append(minTime).append("--").append(maxTime).append("--")
                                .append(airlineCodes.toString());
                    }
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                    new StringBuilder("===").append(retryCount);
                    new StringBuilder("===").append(errorCount);
                    new StringBuilder("----").append(airlinesLoaded);
                    new StringBuilder("----").append(flightsLoaded);
                    new StringBuilder("----").append(fareCheckedFlag);
                    new StringBuilder("----").append(fareLoaded);
                    new StringBuilder("----").append(dataReady);
                } else {
                    new StringBuilder("----").append(retryCount);
                    new StringBuilder("----").append(errorCount);
                }
                // Both branches below are identical. They only act once all five load flags are
                // true. A flag that is still null throws a NullPointerException inside the inner
                // catch, and that skips the merge silently.
                if (!resultOk) {
                    try {
                        if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & fareLoaded.equals(true) & dataReady.equals(true)) {
                            // The results view switches to the empty layout only when all five
                            // flight arrays are empty.
                            if (((directFlights.length() == 0 ? true : false) & (oneStopFlights.length() == 0 ? true : false) & (availFlights.length() == 0 ? true : false) & (connectingFlights.length() == 0 ? true : false) & (FlightListActivity.this.availFlights2.length() == 0 ? true : false)) == true) {
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            // The app bar is hidden for return trips and shown for every other
                            // trip type.
                            if (sessionStore.getString("triptypes").equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // All five lists are concatenated in a fixed order: direct, one-stop,
                            // avail, connecting, then this response. Duplicates across the lists
                            // are kept.
                            JSONArray availArray2 = new JSONArray();
                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    new StringBuilder("").append(directFlights.getJSONObject(i));
                                    availArray2.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    new StringBuilder("").append(oneStopFlights.getJSONObject(i));
                                    availArray2.put(oneStopFlights.getJSONObject(i));
                                }
                                
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    availArray2.put(availFlights.getJSONObject(i));
                                }
                            }
                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    availArray2.put(connectingFlights.getJSONObject(i));
                                }
                                
                            }
                            if (FlightListActivity.this.availFlights2.length() != 0) {
                                for (int i = 0; i < FlightListActivity.this.availFlights2.length(); i++) {
                                    availArray2.put(FlightListActivity.this.availFlights2.getJSONObject(i));
                                }
                            }
                            // The unsorted merged list is saved under SunJrrr before sorting. Only
                            // availabilityJson receives the list ordered by fare.
                            FlightListActivity.this.sessionStore.putString("SunJrrr", availArray2.toString());
                            availabilityJson.put("_FAvail", availArray2);
                            final JSONArray availFlightList = availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder("").append(availFlightList.length());
                            availArray2 = FlightListActivity.sortByFare(availArray2);
                            new StringBuilder("").append(availArray2.toString());
                            // availabilityJson is rebuilt so that it holds only the sorted array
                            // before reloadFlightList reads it. The time filter is also widened
                            // back to 0–23.
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availArray2);
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        new StringBuilder("").append(e);
                    }
                } else {
                    try {
                        if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true) & fareLoaded.equals(true) & dataReady.equals(true)) {
                            String tritype = sessionStore.getString("triptypes");
                            if (((directFlights.length() == 0 ? true : false) & (oneStopFlights.length() == 0 ? true : false) & (availFlights.length() == 0 ? true : false) & (connectingFlights.length() == 0 ? true : false) & (FlightListActivity.this.availFlights2.length() == 0 ? true : false)) == true) {
                                resultsLayout.setVisibility(View.GONE);
                                resultsLayout2.setVisibility(View.VISIBLE);
                            }
                            if (tritype.equals("R")) {
                                appBar.setVisibility(View.GONE);
                            } else {
                                appBar.setVisibility(View.VISIBLE);
                            }
                            loadingBar.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            doneIcon.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            JSONArray availArray3 = new JSONArray();
                            if (directFlights.length() != 0) {
                                for (int i = 0; i < directFlights.length(); i++) {
                                    new StringBuilder("").append(directFlights.getJSONObject(i));
                                    availArray3.put(directFlights.getJSONObject(i));
                                }
                            }
                            if (oneStopFlights.length() != 0) {
                                for (int i = 0; i < oneStopFlights.length(); i++) {
                                    new StringBuilder("").append(oneStopFlights.getJSONObject(i));
                                    availArray3.put(oneStopFlights.getJSONObject(i));
                                }
                                
                            }
                            if (availFlights.length() != 0) {
                                for (int i = 0; i < availFlights.length(); i++) {
                                    new StringBuilder("").append(availFlights.getJSONObject(i));
                                    availArray3.put(availFlights.getJSONObject(i));
                                }
                            }
                            if (connectingFlights.length() != 0) {
                                for (int i = 0; i < connectingFlights.length(); i++) {
                                    availArray3.put(connectingFlights.getJSONObject(i));
                                }
                                
                            }
                            if (FlightListActivity.this.availFlights2.length() != 0) {
                                for (int i = 0; i < FlightListActivity.this.availFlights2.length(); i++) {
                                    availArray3.put(FlightListActivity.this.availFlights2.getJSONObject(i));
                                }
                            }
                            FlightListActivity.this.sessionStore.putString("SunJrrr", availArray3.toString());
                            availabilityJson.put("_FAvail", availArray3);
                            final JSONArray availFlightList = availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder("").append(availFlightList.length());
                            availArray3 = FlightListActivity.sortByFare(availArray3);
                            new StringBuilder("").append(availArray3.toString());
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", availArray3);
                            minTime = "0";
                            maxTime = "23";
                            reloadFlightList();
                        }
                    } catch (Exception e) {
                        new StringBuilder("").append(e);
                    }
                }
            } catch (NullPointerException e) {
                showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder("-----No Response From Server--------").append(e.toString());
            }
        }
    }
    
    /**
     * This task only checks connectivity before it runs. It has no doInBackground body of its own,
     * so the class cannot compile or run as it stands.
     */
    public class FlightSearchTask3 extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    
}
