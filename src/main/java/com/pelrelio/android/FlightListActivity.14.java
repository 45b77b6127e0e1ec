package com.pelrelio.android;

import android.content.SharedPreferences;
import android.net.http.RequestQueue;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    ArrayList<String> flightList2;
    int retryCount;
    SharedPreferences prefs;
    MoneyPrefs sessionStore;
    String resultCode2;
    String errorMessage2;
    String flightCount;
    String fromCity2;
    String toCity2;
    String toDate;
    LinearLayout resultsLayout;
    LinearLayout filterLayout;
    String passengerClass;
    String tripType2;
    String departureDate;
    LinearLayout containerLayout;
    JSONObject lastResponse = new JSONObject();
    Boolean dateChanged = false;
    String apiKey = "";
    RequestQueue requestQueue = null;

    /**
     * Background flight availability search that builds the request from stored session values and
     * records the result code, error and flight count from the reply.
     */
    public class FlightSearchTask5 extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Counted on every run, including runs that fail later.
                retryCount += 1;

                JSONArray arrayAVR = new JSONArray();
                JSONObject obj3 = new JSONObject();
                // Pipe separators in the stored thread key become commas, so "a|b|c" is sent as
                // "a,b,c".
                String strFareThread = sessionStore.getString("Threadkey").replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity2 = sessionStore.getString("fromcity");
                toCity2 = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // The date is reloaded from "NxtDate" only while dateChanged is false; otherwise
                // the departureDate already held is sent as is.
                if (dateChanged.equals(false)) {
                    departureDate = sessionStore.getString("NxtDate");
                    // Hyphens are stripped, so "12-34-56" is sent as "123456".
                    departureDate = departureDate.replace("-", "");
                }
                // "O" sends one leg carrying the student, armed-force and senior-citizen flags;
                // "R" sends two legs without them. Any other trip type leaves AVR empty.
                if (tripType2.equals("O")) {
                    JSONObject objChild1 = new JSONObject();
                    objChild1.put("DSN", fromCity2);
                    objChild1.put("ASN", toCity2);
                    objChild1.put("FLD", departureDate);
                    objChild1.put("FCO", passengerClass);
                    objChild1.put("FTE", "N");
                    objChild1.put("isStudentFare", sessionStore.getString("IsStudent"));
                    objChild1.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                    objChild1.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                    arrayAVR.put(objChild1);
                } else if (tripType2.equals("R")) {
                    JSONObject objChild2 = new JSONObject();
                    objChild2.put("DSN", fromCity2);
                    objChild2.put("ASN", toCity2);
                    objChild2.put("FLD", departureDate);
                    objChild2.put("FCO", passengerClass);
                    objChild2.put("FTE", "N");
                    arrayAVR.put(objChild2);

                    // The return leg swaps origin and destination and uses toDate, which is sent
                    // without stripping hyphens.
                    JSONObject objChild3 = new JSONObject();
                    objChild3.put("DSN", toCity2);
                    objChild3.put("ASN", fromCity2);
                    objChild3.put("FLD", toDate);
                    objChild3.put("FCO", passengerClass);
                    objChild3.put("FTE", "N");
                    arrayAVR.put(objChild3);
                } //end else if
                // AGD and PSG must hold JSON object text and FLO JSON array text; otherwise
                // parsing throws and the request is never sent.
                JSONObject objAgency = new JSONObject(sessionStore.getString("AGD"));
                JSONObject obj1 = new JSONObject(sessionStore.getString("PSG"));
                // Parsed only to validate the stored FLO value
                new JSONArray(sessionStore.getString("FLO"));
                // FLO is taken from the in-memory flightList2 by its toString form, not from the
                // stored FLO, so every element must print as valid JSON array content or parsing
                // throws.
                JSONArray arrayFlo2 = new JSONArray(flightList2.toString());

                obj3.put("CAT", strFareThread);
                obj3.put("AGD", objAgency);
                obj3.put("AVR", arrayAVR);
                obj3.put("PSG", obj1);

                obj3.put("CYC", "INR");
                obj3.put("FLO", arrayFlo2);
                obj3.put("TRP", sessionStore.getString("triptypes"));
                obj3.put("SEG", "I");

                obj3.put("HOS", "false");
                obj3.put("MRF", "false");
                obj3.put("Stock", "1A");
                obj3.put("WTL", "false");
                obj3.put("DSC", "false");
                obj3.put("DCF", "N");
                obj3.put("CMF", "Y");
                obj3.put("Paxfare", "false");
                obj3.put("DFT", sessionStore.getString("strSendDirectFlight"));

                String str = sessionStore.getString("strSendFscLcc");
                if (str.equals("ALL")) {
                    // JSONObject.put with a null value removes the key, so choosing "ALL" leaves
                    // FCG out of the request entirely.
                    obj3.put("FCG", null);
                } else
                    obj3.put("FCG", str);

                JSONArray arrayStr = new JSONArray();

                JSONObject obj2 = new JSONObject();
                obj2.put("UserName", prefs.getString("Username", null));
                obj2.put("UserID", prefs.getString("Username", null));
                obj2.put("Password", prefs.getString("Password", null));
                obj2.put("IP", "");
                obj2.put("SeqID", "");
                obj2.put("TerminalType", "M");
                arrayStr.put(obj2);

                TravelApiClient travelClient = new TravelApiClient(getApplicationContext());
                lastResponse = new JSONObject();
                lastResponse = null;
                if (isInternetConnected()) {
                    try {
                        lastResponse = travelClient.invokeAvailability(obj3, apiKey);
                    } catch (NullPointerException e) {

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                }
                if (lastResponse.length() == 0) {
                    Toast.makeText(getApplicationContext(),
                            "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // These fields are set only when a non-empty reply arrives, so earlier values
                    // persist otherwise.
                    resultCode2 = lastResponse.getString("ResultCode");
                    errorMessage2 = lastResponse.getString("Error");
                    // The flight count is kept as trimmed text, not parsed to a number.
                    flightCount = lastResponse.getString("_FAvail").trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

}
