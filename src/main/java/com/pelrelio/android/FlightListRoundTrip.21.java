/*
 * Builds a one-way flight availability request from values held in the session store and shared
 * preferences, sends it through TravelApiClient on a background task, and keeps the reply's result
 * code, error text and flight count in activity fields. The activity and its inner AsyncTask
 * classes share those fields, and the background task returns null, so callers read results from
 * the fields only after the task finishes. sessionStore, preferences and airlineFilterList must be
 * set before ConnectionCheckTask2 runs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    /**
     * Supplies every search value the background task reads, including the JSON strings stored
     * under "AGD", "PSG" and "FLO".
     */
    MoneyPrefs sessionStore;
    SharedPreferences preferences;
    /**
     * Sent as the FLO array by parsing its toString form, so an empty list gives an empty array.
     */
    ArrayList<String> airlineFilterList;
    /**
     * Passed to invokeAvailability together with the request body.
     */
    String sessionKey = "";
    String combinationKey = "";
    /**
     * Reset to an empty object before each call, so a skipped or failed call leaves length 0 and
     * triggers the no-response toast.
     */
    JSONObject outboundFlightJson;
    String flightCount;
    Typeface typeface;
    String resultCode;
    String errorMessage;
    JSONObject flightJson = new JSONObject();
    String psgclass;
    String fromCity;
    String toCity;
    String tripType2;
    /**
     * Incremented once per background run, whether or not the request succeeds.
     */
    int requestCount;
    String nextDate;
    String toDate;

    /**
     * Only warns the user before background work starts when there is no network, and produces no
     * result.
     */
    public class ConnectivityCheckTask
            extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable()) {
                Toast.makeText(
                        getApplicationContext(),
                        "Internet connection has been disconnected."
                        , Toast.LENGTH_SHORT
                ).show();
            }

        }


    }

    /**
     * Returns null on every path, so the reply is published only through the outer fields
     * resultCode, errorMessage and flightCount.
     */
    public class ConnectionCheckTask2
            extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonRoot1 = null;
            try {
                requestCount++;

                new JSONObject();
                JSONArray jsonChild1 = new JSONArray();
                JSONArray filterArray;

                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));

                jsonRoot1 = new JSONObject();

                String threadKey = sessionStore.getString("Threadkey");
                // Pipes become commas before the key is sent as CAT, so "a|b" is sent as "a,b".
                threadKey = threadKey.replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity = sessionStore.getString("fromcity");
                toCity = sessionStore.getString("tocity");
                psgclass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");

                // Hyphens are removed before the value is sent as FLD, so "a-b-c" becomes "abc".
                nextDate= sessionStore.getString("NxtDate").replace("-","");

                JSONObject jsonSubChild1;

                // The AVR array holds this one segment only, so each request searches a single
                // leg.
                jsonSubChild1 = new JSONObject();
                jsonSubChild1.put("DSN", fromCity);
                jsonSubChild1.put("ASN", toCity);
                jsonSubChild1.put("FLD", nextDate);
                jsonSubChild1.put("FCO", psgclass);
                jsonSubChild1.put("FTE", "N");
                jsonSubChild1.put("isStudentFare", sessionStore.getString("IsStudent"));
                jsonSubChild1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                jsonSubChild1.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                jsonChild1.put(jsonSubChild1);
                // These stored strings are parsed as JSON, so malformed text throws JSONException,
                // jumps to the catch below, and the request is never sent.
                JSONObject JAgentDetails = new JSONObject(sessionStore.getString("AGD"));
                JSONObject JPassengers = new JSONObject(sessionStore.getString("PSG"));
                JSONArray JFlSelection = new JSONArray(sessionStore.getString("FLO"));


                filterArray = new JSONArray(airlineFilterList.toString());



                jsonRoot1.put("CAT", threadKey);
                jsonRoot1.put("AGD", JAgentDetails);
                jsonRoot1.put("AVR", jsonChild1);
                jsonRoot1.put("PSG", JPassengers);
                jsonRoot1.put("CYC", "INR");
                jsonRoot1.put("FLO", filterArray);
                jsonRoot1.put("TRP", "O");
                jsonRoot1.put("SEG", "I");
                jsonRoot1.put("HOS", "false");
                jsonRoot1.put("MRF", "false");
                jsonRoot1.put("Stock", "1A");
                jsonRoot1.put("WTL", "false");
                jsonRoot1.put("DSC", "false");
                jsonRoot1.put("DCF", "N");
                jsonRoot1.put("CMF", "Y");
                jsonRoot1.put("Paxfare", "false");
                jsonRoot1.put("DFT", sessionStore.getString("strSendDirectFlight"));

                // "ALL" means no carrier group filter, so the key is left out
                String strSetFsc = sessionStore.getString("strSendFscLcc");
                if (strSetFsc.equals("ALL")) {
                    strSetFsc = null;
                }
                jsonRoot1.put("FCG", strSetFsc);


                JSONArray credentials;
                JSONObject credentials1;
                credentials = new JSONArray();
                credentials1 = new JSONObject();

                credentials1.put("UserName", preferences.getString("Username", null));
                credentials1.put("UserID", preferences.getString("Username", null));
                credentials1.put("Password", preferences.getString("Password", null));
                credentials1.put("IP", "");
                credentials1.put("SeqID", "");
                credentials1.put("TerminalType", "M");

                credentials.put(credentials1);

                // A new client is created on each run, using the application context rather than
                // the activity.
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                outboundFlightJson = new JSONObject();
                // When offline the toast is posted with runOnUiThread because doInBackground is
                // not on the UI thread; outboundFlightJson stays empty, so the no-response toast
                // follows as well.
                if (isNetworkAvailable()) {

                    try {

                        new StringBuilder().append("------").append(sessionKey);

                        new StringBuilder().append("9999999999").append(jsonRoot1.toString());

                        // A NullPointerException here is swallowed and leaves the empty object
                        // from above.
                        outboundFlightJson = client.invokeAvailability(jsonRoot1, sessionKey);

                    } catch (java.lang.NullPointerException ad) {
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                        }
                    });
                }


                new StringBuilder().append("-----Flight Search Responseeeeeeee----").append(outboundFlightJson.toString());

                if (outboundFlightJson.length() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // getString throws JSONException when a key is absent, so a reply with
                    // ResultCode but no Error updates resultCode while errorMessage and
                    // flightCount keep their values from an earlier run.
                    resultCode = outboundFlightJson.getString("ResultCode");
                    errorMessage = outboundFlightJson.getString("Error");
                    flightCount = outboundFlightJson.getString("_FAvail");
                    // Trimmed so surrounding whitespace in _FAvail does not affect later
                    // comparisons or parsing.
                    flightCount = flightCount.trim();

                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount);
                }


            } catch (JSONException e1) {
                // JSON failures are only printed, and any fields assigned before the failure keep
                // their new values.
                e1.printStackTrace();
            }
            return null;
        }


     }

}
