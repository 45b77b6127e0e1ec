package com.pelrelio.android;
import android.content.SharedPreferences;
import android.net.http.RequestQueue;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.net2.TravelApiClient;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {
    JSONArray directFlights = new JSONArray();
    JSONArray oneStopFlights = new JSONArray();
    JSONArray availFlights = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray availFlights2 = new JSONArray();
    RequestQueue requestQueue = null;
    JSONObject availabilityJson = new JSONObject();
    Boolean fareCheckedFlag;
    Boolean airlinesLoaded;
    Boolean flightsLoaded;
    Boolean fareLoaded;
    Boolean dataReady;
    String resultCode2;
    String flightCount;
    JSONObject responseJson = new JSONObject();
    JSONObject pendingJson = new JSONObject();
    int retryCount;
    int errorCount;
    ProgressBar loadingBar;
    ImageView loadingImage;
    ImageView doneIcon;
    String fromCity;
    String toCity;
    String tripType;
    LinearLayout containerLayout;
    AppBarLayout appBar;
    FloatingActionButton filterButton;
    ProgressBar progressBar;
    String minPrice = "";
    String maxPrice = "";
    String minTime = "";
    String maxTime = "";
    String apiKey = "";
    String defaultMinTime = "0.0";
    String defaultMaxTime = "23.0";
    String selectedMinTime = "0.0";
    String selectedMaxTime = "23.0";
    ArrayList<String> arrivalTimes;
    ArrayList<String> airlineList;
    ArrayList<String> airlineCodes;
    String minAmount;
    String maxAmount;
    String destinationCode;
    MoneyPrefs sessionStore;
    SharedPreferences prefs;
    JSONObject parsedResponse = new JSONObject();
    String minAmount2;
    String fromCity2;
    String toCity2;
    String tripType2;
    String passengerClass;
    String departureDate;
    Boolean dateChanged = false;
    LinearLayout loadingLayout;
    String errorMessage2;
    String departDate;
    String returnDate;
    String toDate;
    LinearLayout resultsLayout;
    LinearLayout resultsLayout2;
    LinearLayout panelLayout;
    LinearLayout sectionLayout;
    List<FlightRecord> flightRecords;

    /**
     * Background search task: builds the availability request from session values, calls the
     * service, and stores the result fields that onPostExecute reads. doInBackground always
     * returns null, so results pass only through the activity's fields.
     */
    public class FlightSearchTask3 extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Counts every attempt, failed ones included; the else branch in onPostExecute
                // reads it alongside errorCount.
                retryCount++;
                JSONObject jSONObject = new JSONObject();
                JSONArray jSONArray = new JSONArray();
                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE")).toString();
                JSONObject jSONObject2 = new JSONObject();
                // The stored thread key uses "|" as its separator, while the request's CAT field
                // takes the same values separated by commas.
                String replace = sessionStore.getString("Threadkey").replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity2 = sessionStore.getString("fromcity");
                toCity2 = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // Once dateChanged is true, departureDate is kept as already set and not reloaded
                // from NxtDate. NxtDate is stored with dashes, and the request takes the date
                // without them.
                if (dateChanged.equals(Boolean.FALSE)) {
                    departureDate = sessionStore.getString("NxtDate").replace("-", "");
                }
                // Only "O" and "R" add segments. Any other trip type leaves the AVR array empty
                // and the request goes out with no segments. Only the one-way segment carries the
                // student, armed-forces and senior-citizen fare flags.
                if (tripType2.equals("O")) {
                    JSONObject jSONObject3 = new JSONObject();
                    jSONObject3.put("DSN", fromCity2);
                    jSONObject3.put("ASN", toCity2);
                    jSONObject3.put("FLD", departureDate);
                    jSONObject3.put("FCO", passengerClass);
                    jSONObject3.put("FTE", "N");
                    jSONObject3.put("isStudentFare", sessionStore.getString("IsStudent"));
                    jSONObject3.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                    jSONObject3.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                    jSONArray.put(jSONObject3);
                } else if (tripType2.equals("R")) {
                    JSONObject jSONObject4 = new JSONObject();
                    jSONObject4.put("DSN", fromCity2);
                    jSONObject4.put("ASN", toCity2);
                    jSONObject4.put("FLD", departureDate);
                    jSONObject4.put("FCO", passengerClass);
                    jSONObject4.put("FTE", "N");
                    jSONArray.put(jSONObject4);
                    // The return leg swaps origin and destination and uses toDate in place of
                    // departureDate.
                    JSONObject jSONObject5 = new JSONObject();
                    jSONObject5.put("DSN", toCity2);
                    jSONObject5.put("ASN", fromCity2);
                    jSONObject5.put("FLD", toDate);
                    jSONObject5.put("FCO", passengerClass);
                    jSONObject5.put("FTE", "N");
                    jSONArray.put(jSONObject5);
                }
                // AGD and PSG must hold valid JSON text. If they don't, the constructor throws,
                // the outer catch takes it, and no request is sent.
                JSONObject jSONObject6 = new JSONObject(sessionStore.getString("AGD"));
                JSONObject jSONObject7 = new JSONObject(sessionStore.getString("PSG"));
                new JSONArray(sessionStore.getString("FLO"));
                // The FLO field is built from arrivalTimes' toString form, so every element must
                // read as valid JSON once inside the brackets. The FLO value parsed from the
                // session on the line before is not used.
                JSONArray jSONArray3 = new JSONArray(arrivalTimes.toString());
                jSONObject2.put("CAT", replace);
                jSONObject2.put("AGD", jSONObject6);
                jSONObject2.put("AVR", jSONArray);
                jSONObject2.put("PSG", jSONObject7);
                jSONObject2.put("CYC", "INR");
                jSONObject2.put("FLO", jSONArray3);
                jSONObject2.put("TRP", sessionStore.getString("triptypes"));
                jSONObject2.put("SEG", "I");
                jSONObject2.put("HOS", "false");
                jSONObject2.put("MRF", "false");
                jSONObject2.put("Stock", "1A");
                jSONObject2.put("WTL", "false");
                jSONObject2.put("DSC", "false");
                jSONObject2.put("DCF", "N");
                jSONObject2.put("CMF", "Y");
                jSONObject2.put("Paxfare", "false");
                jSONObject2.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String string = sessionStore.getString("strSendFscLcc");
                // "ALL" sends FCG as absent, since JSONObject.put with a null value removes the
                // key. Any other value goes out as-is.
                if (string.equals("ALL")) {
                    jSONObject2.put("FCG", null);
                } else {
                    jSONObject2.put("FCG", string);
                }
                JSONArray jSONArray2 = new JSONArray();
                JSONObject jSONObject9 = new JSONObject();
                jSONObject9.put("UserName", prefs.getString("Username", null));
                jSONObject9.put("UserID", prefs.getString("Username", null));
                jSONObject9.put("Password", prefs.getString("Password", null));
                jSONObject9.put("IP", "");
                jSONObject9.put("SeqID", "");
                jSONObject9.put("TerminalType", "M");
                jSONArray2.put(jSONObject9);
                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                // Reset before the call, so an offline device or a failed call leaves an empty
                // object, and the empty check below then reports no response.
                pendingJson = new JSONObject();
                // Toast.show is called from the background thread here and below; an Android Toast
                // normally needs a thread with a Looper.
                if (isInternetConnected().booleanValue()) {
                    try {
                        new StringBuilder().append("------").append(apiKey).toString();
                        new StringBuilder().append("9999999999").append(jSONObject2.toString()).toString();
                        pendingJson = travelApiClient.invokeAvailability(jSONObject2, apiKey);
                    } catch (NullPointerException e) {
                        // the empty response is reported below
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                }
                // On an empty response resultCode2 keeps its previous value. On the first run it
                // is still null, and onPostExecute's NullPointerException handler then shows the
                // connection dialog.
                if (pendingJson.length() == 0) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    resultCode2 = pendingJson.getString("ResultCode");
                    errorMessage2 = pendingJson.getString("Error");
                    // flightCount holds the trimmed text of _FAvail. It is later compared with
                    // "[]" to detect a search that found nothing.
                    flightCount = pendingJson.getString("_FAvail").trim();
                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount).toString();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                new StringBuilder().append("*******").append(e2).toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // fareLoaded is set before the result is checked, so it counts as loaded even when the
            // search failed.
            fareLoaded = true;
            boolean searchSucceeded;
            try {
                // searchSucceeded is also used further down, where it decides whether a bad list
                // entry stops the merge or only cuts its own list short.
                searchSucceeded = resultCode2.equals("1");
                if (searchSucceeded) {
                    if (flightCount.equals("[]")) {
                        showMessageDialog("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        SharedPreferences.Editor edit = prefs.edit();
                        // The editor taken on the line above belongs to the old prefs object;
                        // prefs is replaced here with the "share" file.
                        prefs = getSharedPreferences("share", 0);
                        fromCity = prefs.getString("Fromcity", null);
                        toCity = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);

                        new StringBuilder().append("----FlightCount-----994029--1111-").append(pendingJson.toString()).toString();
                        try {
                            // _FAvail from this response becomes connectingFlights, one of the
                            // five lists merged further down.
                            parsedResponse = new JSONObject(pendingJson.toString());
                            connectingFlights = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", connectingFlights);
                            JSONArray jSONArray = availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(connectingFlights.length()).toString();
                            new StringBuilder().append("==44444+==").append(connectingFlights.toString()).toString();
                        } catch (JSONException e) {
                            new StringBuilder().append("*******").append(e).toString();
                        }
                        // Runs even if the parse above failed, and then uses whatever
                        // connectingFlights held before.
                        loadFlightList();

                        String fromdate2 = sessionStore.getString("fromdate");
                        String todate2 = sessionStore.getString("toDate");
                        // Session dates are stored as yyyyMMdd and shown as, e.g., 20240105 to
                        // 05-Jan-2024. If either fails to parse, departDate and returnDate keep
                        // their old values.
                        DateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");

                        try {
                            Date date1 = simpleDate.parse(fromdate2);
                            Date date2 = simpleDate.parse(todate2);
                            System.out.println(date1);
                            simpleDate = new SimpleDateFormat("dd-MMM-yyyy");
                            String formattedDate1 = simpleDate.format(date1);
                            String formattedDate2 = simpleDate.format(date2);
                            departDate = formattedDate1;
                            returnDate = formattedDate2;
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                            new StringBuilder().append("*******").append(e2).toString();
                        }
                        EditText edtminimumamt = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText edtmaximumamt = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText edtMinimumTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText edtMaximumTime = (EditText) findViewById(R.id.edtMaximumTime);
                        // String.valueOf turns a null amount into the text "null" in these fields.
                        edtminimumamt.setText(String.valueOf(minAmount2));
                        edtmaximumamt.setText(String.valueOf(maxAmount));
                        edtMinimumTime.setText("0");
                        edtMaximumTime.setText("23");
                        String minimumamt, maximumamt, minimumtime, maximumtime;
                        // Resets the filter state to the full range: price from the response's
                        // minimum and maximum, and time from the default 0.0 to 23.0.
                        minAmount = minAmount2;
                        minimumamt = minAmount;
                        destinationCode = maxAmount;
                        maximumamt = destinationCode;
                        selectedMinTime = defaultMinTime;
                        minimumtime = selectedMinTime;
                        selectedMaxTime = defaultMaxTime;
                        maximumtime = selectedMaxTime;
                        minPrice = String.valueOf(minimumamt);
                        maxPrice = String.valueOf(maximumamt);
                        minTime = String.valueOf(minimumtime);
                        maxTime = String.valueOf(maximumtime);

                        new StringBuilder().append(minPrice).append("--").append(maxPrice).append("--").append(minTime).append("--").append(maxTime).append("--").append(airlineCodes.toString()).toString();
                    }
                    // The date-check keys are cleared whether or not flights were found.
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                } else {
                    new StringBuilder().append("----").append(retryCount).toString();
                    new StringBuilder().append("----").append(errorCount).toString();
                }
            } catch (NullPointerException e3) {
                showMessageDialog2("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e3.toString()).toString();
                return;
            }
            try {
                // The non-short-circuit & evaluates every flag. If any flag is still null, the
                // call throws a NullPointerException, the outer catch takes it, and the list is
                // not rebuilt.
                if ((airlinesLoaded.equals(Boolean.TRUE) & flightsLoaded.equals(Boolean.TRUE)) & fareCheckedFlag.equals(Boolean.TRUE) & fareLoaded.equals(Boolean.TRUE) & dataReady.equals(Boolean.TRUE)) {
                    // Each term is 1 only when its list is empty, so the product is nonzero only
                    // if all five lists are empty; then the no-results layout is shown.
                    if ((((((directFlights.length() == 0 ? 1 : 0) & (oneStopFlights.length() == 0 ? 1 : 0)) & (availFlights.length() == 0 ? 1 : 0)) & (connectingFlights.length() == 0 ? 1 : 0)) & (availFlights2.length() == 0 ? 1 : 0)) != 0) {
                        resultsLayout.setVisibility(View.GONE);
                        resultsLayout2.setVisibility(View.VISIBLE);
                    }
                    // The app bar is hidden for round trips and shown otherwise.
                    if (sessionStore.getString("triptypes").equals("R")) {
                        appBar.setVisibility(View.GONE);
                    } else {
                        appBar.setVisibility(View.VISIBLE);
                    }
                    loadingBar.setVisibility(View.GONE);
                    loadingImage.setVisibility(View.GONE);
                    doneIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // The five lists are appended in a fixed order (direct, one-stop, avail,
                    // connecting, avail2) into one array, which is then sorted by fare.
                    JSONArray jSONArray2 = new JSONArray();
                    // after a successful search a bad entry only cuts its own list short;
                    // otherwise it stops the whole merge
                    try {
                        if (directFlights.length() != 0) {
                            int i = 0;
                            while (true) {
                                JSONArray jSONArray3;
                                if (i >= directFlights.length()) {
                                    break;
                                }
                                new StringBuilder().append("").append(directFlights.getJSONObject(i)).toString();
                                jSONArray3 = jSONArray2;
                                jSONArray3.put(directFlights.getJSONObject(i));
                                i++;
                            }
                        }
                    } catch (JSONException e) {
                        // Rethrowing here hands the error to the outer catch, so the merged list
                        // is never stored or shown.
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (oneStopFlights.length() != 0) {
                            for (int i2 = 0; i2 < oneStopFlights.length(); i2++) {
                                new StringBuilder().append("").append(oneStopFlights.getJSONObject(i2)).toString();
                                jSONArray2.put(oneStopFlights.getJSONObject(i2));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (availFlights.length() != 0) {
                            for (int i3 = 0; i3 < availFlights.length(); i3++) {
                                jSONArray2.put(availFlights.getJSONObject(i3));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (connectingFlights.length() != 0) {
                            for (int i4 = 0; i4 < connectingFlights.length(); i4++) {
                                jSONArray2.put(connectingFlights.getJSONObject(i4));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    try {
                        if (availFlights2.length() != 0) {
                            for (int i5 = 0; i5 < availFlights2.length(); i5++) {
                                jSONArray2.put(availFlights2.getJSONObject(i5));
                            }
                        }
                    } catch (JSONException e) {
                        if (!searchSucceeded) throw e;
                        e.printStackTrace();
                        new StringBuilder().append("").append(e).toString();
                    }
                    // The unsorted merged list is saved to the session; the sorted copy is what
                    // gets displayed.
                    sessionStore.putString("SunJrrr", jSONArray2.toString());
                    availabilityJson.put("_FAvail", jSONArray2);
                    JSONArray jSONArray4 = availabilityJson.getJSONArray("_FAvail");
                    new StringBuilder().append("").append(jSONArray4.length()).toString();
                    jSONArray2 = sortByFare(jSONArray2);
                    new StringBuilder().append("").append(jSONArray2.toString()).toString();
                    // A new object replaces the old one, so only the sorted list stays under
                    // _FAvail.
                    availabilityJson = new JSONObject();
                    availabilityJson.put("_FAvail", jSONArray2);
                    // The time filter is reset to the whole day before the list is redrawn.
                    minTime = "0";
                    maxTime = "23";
                    reloadFlightList();
                }
            } catch (Exception e4) {
                new StringBuilder().append("").append(e4).toString();
            }
        }
    }

}
