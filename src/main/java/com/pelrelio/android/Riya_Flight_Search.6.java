/*
 * Builds a flight availability request from the search form and stored session values, sends it on
 * a background thread, and opens a result list chosen by the reply. FlightSearchTask follows
 * AsyncTask order: onPreExecute checks connectivity and shows a blocking loading dialog;
 * doInBackground reads the form views, SharedPreferences and MoneyPrefs, assembles the nested JSON
 * request, copies its parts into sessionStore and calls TravelApiClient; onPostExecute routes on
 * the stored outcome. The activity fields are the shared state: form values and flags must be set
 * before the task runs, and resultCode and errorCode carry the reply from the background step to
 * the UI step.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends FragmentActivity {

    SharedPreferences prefs;
    String userName, bookingRef;
    /**
     * Holds the server reply; doInBackground resets it to an empty object on every run before the
     * call.
     */
    JSONObject response;
    /**
     * Written from the reply in doInBackground and read in onPostExecute; resultCode stays null
     * until a reply with a ResultCode key has been read.
     */
    String errorCode, resultCode;
    /**
     * Sent as DFT in the request and also stored in sessionStore as text under
     * strSendDirectFlight.
     */
    Boolean directFlightOnly;
    /**
     * Sent as FCG unless it equals ALL; it must be non-null, because it is compared with equals
     * while the request is built.
     */
    String fscLccStatus;
    JSONArray flightOptions;
    String leftMenuCollapsed, cachedSessionId;
    int childCount2;
    MoneyPrefs sessionStore;
    /**
     * Each flag is copied into every sector of the request as isStudentFare, isArmyFare and
     * isSnrCitizenFare.
     */
    Boolean isStudentFare, isArmyFare, flagS;
    String authKey;
    String flightCount;
    String fromCity, toCity, fromDate, toDate, adultCount, childCount, infantCount, cabinClass;
    /**
     * Used as the return date, and for round trips it must parse as an integer next to fromDate.
     */
    String returnDateCode;
    String appVersion = "";
    /**
     * Overwritten on each run with the bracketed airline text, or an empty JSON array text, before
     * it is parsed.
     */
    String preferredAirlines;
    /**
     * Only cleared here, in onPostExecute, after the reply has been handled.
     */
    boolean isLoading;

    /**
     * Starts with adults only; each run appends CHD and INF when those counts are positive.
     */
    String passengerTypes = "ADT";

    TextView adultCountView, childCountView, infantCountView;
    TextView adultsCountLabel;
    TextView airlineView;
    LinearLayout adultsLayout;
    TextView fromCityView, toCityView;
    /**
     * Selects the sector layout: O gives one sector, R gives an outbound and a return sector, and
     * any other value gives an empty sector list.
     */
    String tripType;
    int passengerCount;


    /**
     * Runs a single flight search; the string parameters and the result are unused, since every
     * input and output goes through the enclosing activity's fields.
     */
    public class FlightSearchTask extends AsyncTask<String, Integer, String> {
        /**
         * Initialised here so that onPostExecute always has a dialog to cancel, even when
         * onPreExecute returns early without building the loading one.
         */
        ProgressDialog progressDialog = new ProgressDialog(Riya_Flight_Search.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Returning early only skips the dialog; AsyncTask still runs doInBackground and
            // onPostExecute afterwards.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(Riya_Flight_Search.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss the dialog while the request runs; only
            // the cancel in onPostExecute removes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Reads the form from the views and the stored departure date; the three passenger
            // counts must be integer text, because they are parsed below.
            fromCity = fromCityView.getText().toString().trim();
            toCity = toCityView.getText().toString().trim();
            fromDate = sessionStore.getString("DateFromFm");
            new StringBuilder().append("1010101010").append(fromDate);
            toDate = returnDateCode;
            adultCount = adultCountView.getText().toString().trim();
            childCount = childCountView.getText().toString().trim();
            infantCount = infantCountView.getText().toString().trim();
            cabinClass = cabinClass;
            try {
                // With org.json, put with a null value removes the key, so AGI, TRI, IP and the
                // other null entries, plus any preference that is not set, are left out of the
                // object rather than sent as JSON null.
                JSONObject agencyInfo = new JSONObject();
                agencyInfo.put("AGI", null);
                agencyInfo.put("CID", prefs.getString("AgencyID", null));
                agencyInfo.put("TRI", null);
                agencyInfo.put("UN", userName);
                agencyInfo.put("APP", "B2B");
                agencyInfo.put("SID", "I");
                agencyInfo.put("VER", appVersion);
                agencyInfo.put("ENV", "Android");
                agencyInfo.put("BID", prefs.getString("AgencyID", null));
                agencyInfo.put("BTID", sessionStore.getString("TerminalID"));
                agencyInfo.put("AGTYP", prefs.getString("AgentType", null));
                agencyInfo.put("CORID", "");
                agencyInfo.put("SID", "I");
                agencyInfo.put("BRID", prefs.getString("BranchID", null));
                agencyInfo.put("IBRID", prefs.getString("BranchID", null));
                agencyInfo.put("EMID", "");
                agencyInfo.put("CTCTR", "");
                agencyInfo.put("IP", null);
                agencyInfo.put("seq", null);
                agencyInfo.put("BRG", null);
                agencyInfo.put("PBK", null);
                agencyInfo.put("GFL", null);
                agencyInfo.put("Platform", "B");
                agencyInfo.put("ProjectID", prefs.getString("Product_code", null));
                agencyInfo.put("UID", null);
                agencyInfo.put("Group_ID", "");
                agencyInfo.put("APPCurrency", prefs.getString("Currency", null));

                // Each sector object carries departure (DSN), arrival (ASN), date (FLD) and class
                // (FCO), plus the three fare flags.
                JSONArray sectorList = new JSONArray();
                // Saves the raw search inputs in sessionStore before the request is sent, so they
                // are stored even if the call fails.
                sessionStore.putString("fromcity", fromCity);
                sessionStore.putString("tocity", toCity);
                sessionStore.putString("fromdate", fromDate);
                sessionStore.putString("todate", toDate);
                sessionStore.putString("psgclass", cabinClass);
                sessionStore.putString("triptypes", tripType);

                if (tripType.equals("O")) {
                    JSONObject sector1 = new JSONObject();
                    sector1.put("DSN", fromCity);
                    sector1.put("ASN", toCity);
                    sector1.put("FLD", fromDate);
                    sector1.put("FCO", cabinClass);
                    sector1.put("FTE", "N");
                    sector1.put("isStudentFare", isStudentFare);
                    sector1.put("isArmyFare", isArmyFare );
                    sector1.put("isSnrCitizenFare",flagS);
                    sectorList.put(sector1);
                } else if (tripType.equals("R")) {
                    JSONObject sector1 = new JSONObject();
                    sector1.put("DSN", fromCity);
                    sector1.put("ASN", toCity);
                    sector1.put("FLD", fromDate);
                    sector1.put("FCO", cabinClass);
                    sector1.put("FTE", "N");
                    sector1.put("isStudentFare", isStudentFare);
                    sector1.put("isArmyFare", isArmyFare );
                    sector1.put("isSnrCitizenFare",flagS);
                    sectorList.put(sector1);
                    // The return sector mirrors the outbound one, with the cities swapped and
                    // toDate as its date.
                    JSONObject sector2 = new JSONObject();
                    sector2.put("DSN", toCity);
                    sector2.put("ASN", fromCity);
                    sector2.put("FLD", toDate);
                    sector2.put("FCO", cabinClass);
                    sector2.put("FTE", "N");
                    sector2.put("isStudentFare", isStudentFare);
                    sector2.put("isArmyFare", isArmyFare );
                    sector2.put("isSnrCitizenFare",flagS);
                    sectorList.put(sector2);

                    int tripDays = Integer.parseInt(toDate) - Integer.parseInt(fromDate);
                    new StringBuilder().append("14114141414141414").append(tripDays);
                }


                JSONObject paxInfo = new JSONObject();
                // For example, 2 adults, 1 child and 0 infants give PXC 3, a PXR list with ADT 2
                // and CHD 1, and passengerTypes ADT,CHD. PXC is a number, while each PXQ keeps the
                // count as the view's text.
                passengerCount = Integer.parseInt(adultCount) + Integer.parseInt(childCount) + Integer.parseInt(infantCount);
                paxInfo.put("PXC", passengerCount);
                sessionStore.putString("PCount", String.valueOf(passengerCount));
                JSONArray passengerList = new JSONArray();
                JSONObject adultInfo = new JSONObject();
                adultInfo.put("PXT", "ADT");
                adultInfo.put("PXQ", adultCount);
                passengerList.put(adultInfo);
                // The adult entry is always added; the child and infant entries are added only
                // when their counts are above zero.
                if (Integer.parseInt(childCount) > 0) {
                    passengerTypes = passengerTypes + ",CHD";
                    JSONObject childInfo = new JSONObject();
                    childInfo.put("PXT", "CHD");
                    childInfo.put("PXQ", childCount);
                    passengerList.put(childInfo);
                }
                if (Integer.parseInt(infantCount) > 0) {
                    passengerTypes = passengerTypes + ",INF";
                    JSONObject infantInfo = new JSONObject();
                    infantInfo.put("PXT", "INF");
                    infantInfo.put("PXQ", infantCount);
                    passengerList.put(infantInfo);
                }
                paxInfo.put("PXR", passengerList);
                //Airline//
                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));
                new StringBuilder().append("FFFFFFFFFF").append(preferredAirlines);
                JSONObject searchRequest = new JSONObject();
                // Pipes in the stored Threadkey become commas, so A|B is sent as A,B under CAT.
                String category = sessionStore.getString("Threadkey").replace("|", ",");
                new StringBuilder().append("16161616161616161").append(sessionStore.getString("Threadkey"));
                // The placeholder label and ALL both mean no airline filter and give an empty
                // array; any other text is wrapped in brackets and parsed as a JSON array, so text
                // that does not parse raises JSONException and stops the run.
                preferredAirlines = airlineView.getText().toString().trim().equals("Preferred Airlines") ?
                        "[]" : airlineView.getText().toString().trim().equals("ALL") ? "[]" :
                        "[" + airlineView.getText().toString() + "]";

                new StringBuilder().append("16161616161qqq616161--").append(preferredAirlines);
                flightOptions = preferredAirlines != null ?
                        new JSONArray(preferredAirlines) : new JSONArray(new ArrayList<String>());
                sessionStore.putString("FLO-Length", flightOptions.toString());

                // Each top-level part of the request is also stored under its own key as JSON
                // text, together with the trip type and the two filter values.
                sessionStore.putString("CAT", category);
                sessionStore.putString("AGD", String.valueOf(agencyInfo));
                sessionStore.putString("AVR", String.valueOf(sectorList));
                sessionStore.putString("PSG", String.valueOf(paxInfo));
                sessionStore.putString("FLO", String.valueOf(flightOptions));
                sessionStore.putString("TRP", tripType);
                sessionStore.putString("strSendDirectFlight", String.valueOf(directFlightOnly));
                sessionStore.putString("strSendFscLcc", fscLccStatus);
                searchRequest.put("CAT", category);
                searchRequest.put("AGD", agencyInfo);
                searchRequest.put("AVR", sectorList);
                searchRequest.put("PSG", paxInfo);
                searchRequest.put("CYC", "INR");
                searchRequest.put("FLO", flightOptions);
                searchRequest.put("TRP", tripType);
                searchRequest.put("SEG", "I");
                searchRequest.put("HOS", "false");
                searchRequest.put("MRF", "false");
                searchRequest.put("Stock", "1A");
                searchRequest.put("WTL", "false");
                searchRequest.put("DSC", "false");
                searchRequest.put("DCF", "N");
                searchRequest.put("CMF", "Y");
                searchRequest.put("Paxfare", "false");
                searchRequest.put("DFT", directFlightOnly);
                // For ALL the null value removes FCG from the request, so no carrier-type filter
                // is sent.
                searchRequest.put("FCG", fscLccStatus.equals("ALL") ? null : fscLccStatus);

                JSONArray authInfo = new JSONArray();
                JSONObject authToken = new JSONObject();
                authToken.put("UserName", prefs.getString("Username", null));
                authToken.put("UserID", prefs.getString("Username", null));
                authToken.put("Password", prefs.getString("Password", null));
                authToken.put("IP", "");
                authToken.put("SeqID", "");
                authToken.put("TerminalType", "M");
                authInfo.put(authToken);

                TravelApiClient client = new TravelApiClient(getApplicationContext());
                // Reset before each call, so a skipped or failed call leaves an empty object here
                // instead of a reply from an earlier run.
                response = new JSONObject();
                if (isInternetAvailable()) {
                    try {
                        new StringBuilder().append("------").append(authKey);
                        new StringBuilder().append("9999999999").append(searchRequest.toString());
                        // A NullPointerException thrown during the call is swallowed, so response
                        // stays the empty object created above.
                        response = client.checkAirportType(searchRequest, authKey);
                    } catch (NullPointerException e) {
                    }
                } else {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }


                if (response.equals("") || response.equals(null)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {
                    // getString throws JSONException when a key is missing, for example on the
                    // empty object left by a skipped call; the outer catch then prints it and
                    // leaves resultCode, errorCode and flightCount unchanged.
                    resultCode = response.getString("ResultCode");
                    errorCode = response.getString("Error");
                    flightCount = response.getString("_FAvail").trim();
                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException nullPointerException) {
            }
            // The return value is unused; onPostExecute reads the outcome from the activity fields
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            // Runs on the UI thread once doInBackground has finished, so the dialog is always
            // dismissed before any routing or message.
            progressDialog.cancel();
            try {
                isLoading = false;
                if (resultCode.equals("1")) {
                    if (errorCode.equals("D")) {
                        new StringBuilder().append("----SectorChk---1----").append(errorCode);
                        sessionStore.putString("SectorChk", "D");
                        new StringBuilder().append("----SectorChk---2----").append(sessionStore.getString("SectorChk"));
                        Intent flightSearchActivity = new Intent(Riya_Flight_Search.this, FlightListRoundTrip.class);
                        startActivity(flightSearchActivity);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    } else if (errorCode.equals("I")) {
                        new StringBuilder().append("").append(errorCode);
                        sessionStore.putString("SectorChk", "I");
                        Intent flightSearchActivity = new Intent(Riya_Flight_Search.this, FlightListActivity.class);
                        startActivity(flightSearchActivity);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                } else {
                    // For any non-1 result, the Error value from the reply is passed on to
                    // showMessageDialog.
                    showMessageDialog(errorCode);
                }
            } catch (NullPointerException e) {
                // Reached when resultCode, or errorCode after a success, is still null, for
                // example when no reply has been read since the activity was created.
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }
    }

}
