package com.pelrelio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.RequestQueue;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    String resultCode2, errorMessage2, flightCount;
    JSONObject flightResponse = new JSONObject();
    Toast toast;
    Boolean dateChanged = false;
    List<FlightRecord> flights2;
    ArrayList<String>  airlineNames;
    String apiKey = "";
    SharedPreferences prefs;
    RequestQueue requestQueue = null;
    MoneyPrefs sessionStore;
    String departureDate,toDate,fromCity2, toCity2, passengerClass,tripType2;
    LinearLayout filterLayout3,filterLayout2,containerLayout;

    /**
     * A network that is still connecting counts as available, so a request may be attempted before
     * the link is fully up.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, report no connection rather than failing.
        if(connectivityManager==null)return false;
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Cancel the previous toast so a new message replaces it immediately instead of waiting in the
     * queue behind it.
     */
    void showToast2(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public class FlightSearchTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... objects) {
            try{
                JSONObject flightDetail = new JSONObject();
                JSONArray segmentArr = new JSONArray();
                // The stored thread key uses "|" as a separator, but the request expects commas,
                // so "a|b" is sent as "a,b".
                String threadkey = sessionStore.getString("Threadkey").replace("|",",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity2 = sessionStore.getString("fromcity");
                toCity2 = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // Reload the departure date only when it was not changed on this screen; otherwise
                // keep the value already set. Dashes are removed in both cases.
                if(dateChanged.equals(false)){
                    departureDate = sessionStore.getString("NxtDate").replace("-","");
                }

                // Only "O" and "R" build segments; any other trip type sends an empty AVR array.
                if(tripType2.equals("O")) {
                    JSONObject Jsearch1 = new JSONObject();
                    Jsearch1.put("DSN", fromCity2);
                    Jsearch1.put("ASN", toCity2);
                    Jsearch1.put("FLD", departureDate);
                    Jsearch1.put("FCO", passengerClass);
                    Jsearch1.put("FTE", "N");
                    Jsearch1.put("isStudentFare", sessionStore.getString("IsStudent"));
                    Jsearch1.put("isArmyFare",sessionStore.getString("IsArmaedForce"));
                    Jsearch1.put("isSnrCitizenFare",sessionStore.getString("IsSeniorCitizen"));
                    segmentArr.put(Jsearch1);
                }else if(tripType2.equals("R")){
                    JSONObject JRsearch1 = new JSONObject();
                    JRsearch1.put("DSN", fromCity2);
                    JRsearch1.put("ASN", toCity2);
                    JRsearch1.put("FLD",departureDate);
                    JRsearch1.put("FCO", passengerClass);
                    JRsearch1.put("FTE", "N");
                    segmentArr.put(JRsearch1);
                    // The return leg swaps the two cities and uses the return date instead of the
                    // departure date.
                    JSONObject JRsearch2 = new JSONObject();
                    JRsearch2.put("DSN", toCity2);
                    JRsearch2.put("ASN", fromCity2);
                    JRsearch2.put("FLD", toDate);
                    JRsearch2.put("FCO", passengerClass);
                    JRsearch2.put("FTE", "N");
                    segmentArr.put(JRsearch2);
                }
                // AGD and PSG must hold valid JSON text. If either is missing or malformed, the
                // catch below skips the whole request, and the fields stay unchanged.
                JSONObject agencyDetail = new JSONObject(sessionStore.getString("AGD"));
                JSONObject passengerDetail = new JSONObject(sessionStore.getString("PSG"));
                // Parsed only to validate the stored value; the request uses the airline list below
                new JSONArray(sessionStore.getString("FLO"));
                // The list's toString gives "[x, y]", which JSONArray parses back into an array of
                // the names. If the list is null, the catch below is reached.
                JSONArray flightOpt = new JSONArray(airlineNames.toString());

                flightDetail.put("CAT", threadkey);
                flightDetail.put("AGD", agencyDetail);
                flightDetail.put("AVR", segmentArr);
                flightDetail.put("PSG", passengerDetail);
                flightDetail.put("CYC", "INR");
                flightDetail.put("FLO", flightOpt);
                flightDetail.put("TRP", sessionStore.getString("triptypes"));
                flightDetail.put("SEG", "I");
                flightDetail.put("HOS", "false");
                flightDetail.put("MRF", "false");
                flightDetail.put("Stock", "1A");
                flightDetail.put("WTL", "false");
                flightDetail.put("DSC", "false");
                flightDetail.put("DCF", "N");
                flightDetail.put("CMF", "Y");
                flightDetail.put("Paxfare", "false");

                flightDetail.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String strFcgLcc = sessionStore.getString("strSendFscLcc");
                // JSONObject.put with a null value removes the key, so "ALL" leaves FCG out of the
                // request entirely.
                if (strFcgLcc.equals("ALL")){
                    flightDetail.put("FCG", null);
                }
                else{
                    flightDetail.put("FCG", strFcgLcc);
                }

                JSONArray jAGD = new JSONArray();
                JSONObject AuthObj = new JSONObject();

                AuthObj.put("UserName", prefs.getString("Username", null));
                AuthObj.put("UserID", prefs.getString("Username", null));
                AuthObj.put("Password", prefs.getString("Password", null));
                AuthObj.put("IP", "");
                AuthObj.put("SeqID", "");
                AuthObj.put("TerminalType", "M");
                jAGD.put(AuthObj);

                TravelApiClient cl = new TravelApiClient(getApplicationContext());
                // Reset before each call so an earlier response is never read again. An empty
                // object is treated as "no answer" below.
                flightResponse = new JSONObject();

                // When offline, no request is made, and the empty response leads to the second
                // message as well.
                if (isInternetConnected()) {
                    try {
                        flightResponse = cl.invokeAvailability(flightDetail, apiKey);
                    } catch (NullPointerException nulle) {
                        // an empty response is reported below
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                }

                // The getString calls throw if a key is absent, which ends the task before the
                // remaining fields are set.
                if (flightResponse.length() == 0) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    resultCode2 = flightResponse.getString("ResultCode");
                    errorMessage2 = flightResponse.getString("Error");
                    flightCount = flightResponse.getString("_FAvail");
                    flightCount = flightCount.trim();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
// The task always returns null; results reach the activity only through the resultCode2,
// errorMessage2 and flightCount fields.
return null;
        }
    }
}
