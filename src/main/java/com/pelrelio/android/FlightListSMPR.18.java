package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import app.net2.TravelApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {

    String apiAction;
    String destinationCity;
    String nextDate;
    JSONObject responseJson2;
    ArrayList<String> flightIds;
    SharedPreferences prefs;
    MoneyPrefs prefs2;
    String resultCode2;
    String errorMessage2;
    String flightCount;
    String fromCity2;
    String toCity2;
    String toDate;
    String defaultSelection = "1";
    String searchKey = "";
    JSONArray fareOptions = new JSONArray();
    String flightNumberKey = "FlightNumber";


    /**
     * Builds the availability request from saved preferences, sends it off the UI thread, and
     * stores the reply's result code, error text and flight count in the activity fields.
     */
    public class FlightSearchTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            try {

                JSONObject jsonObjAVR;
                JSONArray jArAVR;

                new JSONObject();
                jArAVR = new JSONArray();

                String mstr_AgentCat = "FFFFFFFFFF"+prefs2.getString("AIRCODE");
                //Thread key
                JSONObject fsObj = new JSONObject();

                
                String thread_Key = prefs2.getString("Threadkey");
                // Pipe separators in the stored thread key are sent as commas in the CAT field.
                thread_Key = thread_Key.replace("|",",");
                destinationCity = prefs2.getString("triptypes");
                fromCity2 = prefs2.getString("fromcity");
                toCity2 = prefs2.getString("tocity");
                apiAction = prefs2.getString("psgclass");
                toDate = prefs2.getString("todate");
                nextDate = prefs2.getString("NxtDate");

                // Dashes are stripped so the date goes out as plain digits, e.g. "2024-05-01"
                // becomes "20240501".
                nextDate = nextDate.replace("-","");

                jsonObjAVR = new JSONObject();
                jsonObjAVR.put("DSN",fromCity2);
                jsonObjAVR.put("ASN",toCity2);
                jsonObjAVR.put("FLD",nextDate);
                jsonObjAVR.put("FCO", apiAction);
                jsonObjAVR.put("FTE","N");
                jsonObjAVR.put("isStudentFare",prefs2.getString("IsStudent"));
                jsonObjAVR.put("isArmyFare",prefs2.getString("IsArmaedForce"));
                jsonObjAVR.put("isSnrCitizenFare",prefs2.getString("IsSeniorCitizen"));
                jArAVR.put(jsonObjAVR);

                // AGD, PSG and FLO must be stored as JSON text; a missing or malformed value
                // throws here and no request is sent.
                JSONObject agdObject = new JSONObject(prefs2.getString("AGD"));
                JSONObject psgObject = new JSONObject(prefs2.getString("PSG"));
                JSONArray floObject = new JSONArray(prefs2.getString("FLO"));
                // The ids are rebuilt from the list's toString form, so each id must be valid JSON
                // on its own; bare non-numeric text makes this throw JSONException and ends the
                // task.
                JSONArray jarray = new JSONArray(flightIds.toString());

                fsObj.put("CAT", thread_Key);
                fsObj.put("AGD", agdObject);
                fsObj.put("AVR", jArAVR);
                fsObj.put("PSG", psgObject);
                fsObj.put("CYC", "INR");
                fsObj.put("FLO", jarray);
                fsObj.put("TRP", "O");
                fsObj.put("SEG", "I");
                fsObj.put("HOS", "false");
                fsObj.put("MRF", "false");
                fsObj.put("Stock", "1A");
                fsObj.put("WTL", "false");
                fsObj.put("DSC", "false");
                fsObj.put("DCF", "N");
                fsObj.put("CMF", "Y");
                fsObj.put("Paxfare","false");
                fsObj.put("DFT", prefs2.getString("strSendDirectFlight"));
                String lcc_fsc= prefs2.getString("strSendFscLcc");
                // "ALL" means no carrier-type filter, so FCG is sent as null; JSONObject.put with
                // a null value removes the key, so FCG is left out of the request.
                if(lcc_fsc.equals("ALL")){
                    lcc_fsc = null;
                }
                fsObj.put("FCG", lcc_fsc);

                JSONArray credArray = new JSONArray();
                JSONObject cred = new JSONObject();
                cred.put("UserName", prefs.getString("Username", null));
                cred.put("UserID", prefs.getString("Username", null));
                cred.put("Password", prefs.getString("Password", null));
                cred.put("IP", "");
                cred.put("SeqID", "");
                cred.put("TerminalType","M");
                credArray.put(cred);

                TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());

                // Starts empty so that a skipped call (no connection) or a swallowed
                // NullPointerException falls through to the "no response" branch below.
                responseJson2 = new JSONObject();
                if (isInternetConnected()) {
                    try{
                        responseJson2 = travelApiClient.invokeAvailability(fsObj,searchKey);
                    }catch (NullPointerException n){
                    }
                }else{
                    // Toasts must be shown from the UI thread
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"Internet connection has been disconnected...",Toast.LENGTH_SHORT).show());
                }


                // An empty object means no usable reply; in that case the result fields keep their
                // earlier values.
                if (responseJson2.length() == 0) {

                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"No response from server, please try again.",Toast.LENGTH_SHORT).show());

                } else {

                    //	Error Data
                    resultCode2 = responseJson2.getString("ResultCode");
                    errorMessage2 = responseJson2.getString("Error");

                    // ResultCode, Error and _FAvail are all required; if any is missing, a
                    // JSONException is thrown and the later fields are not set.
                    flightCount = responseJson2.getString("_FAvail").trim();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Results are passed back only through the activity fields, never through the return
            // value.
            return null;
        }

    }

}
