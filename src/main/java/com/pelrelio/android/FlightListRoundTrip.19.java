/*
 * Runs two background requests against TravelApiClient for a round-trip flight list and keeps the
 * results in activity fields for the UI thread. ConnectivityCheckTask builds an availability
 * request from search values in the MoneyPrefs session store and login values in
 * SharedPreferences, then records the result code, error and availability count. FlightDetailsTask
 * takes the group at selectedGroupIndex, sends a live fare check with fareSummary and dayLabel as
 * tokens, and stores the reply. On the UI thread it compares fares and then opens
 * FareDetailsActivity or shows a popup. groupedResults, selectedGroupIndex, fareSummary, dayLabel
 * and sessionKey must be set before FlightDetailsTask runs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    /**
     * Sent as the "Token" field of the fare check and also saved under "Token" in the session
     * store.
     */
    String fareSummary;
    String dayLabel;
    String tripType2, fromCity, toCity, passengerClass, toDate, nextDate;
    /**
     * Index into groupedResults of the group that FlightDetailsTask sends for fare checking.
     */
    int selectedGroupIndex;
    String pendingMessage;
    /**
     * selectedFlight holds the fare check reply and onwardFilters the availability reply; both are
     * replaced on every run of their task.
     */
    JSONObject flightDetailsData = new JSONObject(), inboundFlightJson = new JSONObject(), resultJson, selectedFlight, onwardFilters;
    /**
     * Filled from the fare check reply's "_MFlights"; onPostExecute reads only its first and last
     * entries.
     */
    JSONArray flightList3 = new JSONArray();
    String appVersion = "", infoText = "", errorText = "", remarkText = "";
    String filterText = "";
    SharedPreferences preferences;
    Calendar calendar = Calendar.getInstance();

    String alertMessage = "";

    /**
     * Passed with every API call in this class.
     */
    String sessionKey = "";
    String lastMessage = "";
    String resultCode, fareType;
    /**
     * flightCount is the trimmed "_FAvail" value; grossFareOutbound must parse as a number or the
     * fare step in onPostExecute throws.
     */
    String flightCount, grossFareOutbound = "";
    MoneyPrefs sessionStore;

    Typeface typeface, typeface2;
    String errorMessage;
    /**
     * Each inner list is one selectable group of result rows keyed by field name, such as
     * "RefNumber".
     */
    ArrayList<ArrayList<HashMap<String, String>>> groupedResults;
    /**
     * Its toString text, for example "[x, y]", is parsed back into the "FLO" array of the
     * availability request.
     */
    ArrayList<String> airlineNames2;
    TextView layoverLabel;


    /**
     * Builds and sends a one-way availability request; results land in fields, and doInBackground
     * always returns null.
     */
    public class ConnectivityCheckTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                JSONArray AVR = new JSONArray();
                JSONObject inputAvialable = new JSONObject();

                // Pipe separators become commas, so "a|b" is sent as "a,b" in "CAT".
                String Threadkey = sessionStore.getString("Threadkey");
                String strThreadkey = Threadkey.replace("|", ",");

                tripType2 = sessionStore.getString("triptypes");
                fromCity = sessionStore.getString("fromcity");
                toCity = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                nextDate = sessionStore.getString("NxtDate");
                // Hyphens are stripped before the value is sent as "FLD".
                nextDate = nextDate.replace("-", "");

                JSONObject jsonavialableDetail = new JSONObject();
                jsonavialableDetail.put("DSN", fromCity);
                jsonavialableDetail.put("ASN", toCity);
                jsonavialableDetail.put("FLD", nextDate);
                jsonavialableDetail.put("FCO", passengerClass);
                jsonavialableDetail.put("FTE", "N");
                jsonavialableDetail.put("isStudentFare", sessionStore.getString("IsStudent"));
                jsonavialableDetail.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                jsonavialableDetail.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));

                AVR.put(jsonavialableDetail);

                // A stored "AGD" or "PSG" value that is not valid JSON throws JSONException, which
                // skips the request entirely.
                JSONObject jsonAGD = new JSONObject(sessionStore.getString("AGD"));
                JSONObject jsonPSG = new JSONObject(sessionStore.getString("PSG"));
                // Parsed only to validate the stored value; the airline list below is what gets sent
                new JSONArray(sessionStore.getString("FLO"));
                JSONArray jsonFLO = new JSONArray(airlineNames2.toString());
                inputAvialable.put("CAT", strThreadkey);
                inputAvialable.put("AGD", jsonAGD);
                inputAvialable.put("AVR", AVR);
                inputAvialable.put("PSG", jsonPSG);
                inputAvialable.put("CYC", "INR");
                inputAvialable.put("FLO", jsonFLO);
                inputAvialable.put("TRP", "O");
                inputAvialable.put("SEG", "I");
                inputAvialable.put("HOS", "false");
                inputAvialable.put("MRF", "false");
                inputAvialable.put("Stock", "1A");
                inputAvialable.put("WTL", "false");
                inputAvialable.put("DSC", "false");
                inputAvialable.put("DCF", "N");
                inputAvialable.put("CMF", "Y");
                inputAvialable.put("Paxfare", "false");

                inputAvialable.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String FscLCC = sessionStore.getString("strSendFscLcc");
                // org.json drops a key whose value is put as null, so "ALL" leaves "FCG" out of
                // the request instead of sending it.
                FscLCC = FscLCC.equals("ALL") ? null : FscLCC;
                inputAvialable.put("FCG", FscLCC);

                JSONArray AGDArray = new JSONArray();
                JSONObject object = new JSONObject();


                // This object is filled but never added to inputAvialable, so none of these values
                // are sent.
                object.put("UserName", preferences.getString("Username", null));
                object.put("UserID", preferences.getString("Username", null));
                object.put("Password", preferences.getString("Password", null));
                object.put("IP", "");
                object.put("SeqID", "");
                object.put("TerminalType", "M");

                AGDArray.put(object);

                TravelApiClient objApi = new TravelApiClient(getApplicationContext());
                // Starts empty so that a missing network or a swallowed NullPointerException still
                // reaches the length check below as "no response".
                onwardFilters = new JSONObject();
                if (isNetworkAvailable()) {
                    try {
                        onwardFilters = objApi.invokeAvailability(inputAvialable, sessionKey);
                    } catch (NullPointerException e) {

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...",
                            Toast.LENGTH_SHORT).show();

                }

                // An empty reply leaves resultCode, errorMessage and flightCount with whatever
                // values they held before.
                if (onwardFilters.length() == 0) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // getString throws if any of these keys is missing; the catch below then
                    // leaves the fields already assigned in this block as they are.
                    resultCode = onwardFilters.getString("ResultCode");

                    errorMessage = onwardFilters.getString("Error");

                    flightCount = onwardFilters.getString("_FAvail");

                    flightCount = flightCount.trim();

                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * Fare-checks the selected group and, on the UI thread, either opens fare details or shows the
     * server's message.
     */
    public class FlightDetailsTask extends AsyncTask<String, Integer, String> {
        /**
         * Initialised here so that onPostExecute can cancel it even when onPreExecute returns
         * early without showing the loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(FlightListRoundTrip.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning early skips only the dialog; doInBackground still runs afterwards.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(FlightListRoundTrip.this);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }



        @Override
        protected String doInBackground(String... strings) {


            // Throws IndexOutOfBoundsException if selectedGroupIndex is outside groupedResults or
            // the group is empty; that exception is not caught here.
            ArrayList<HashMap<String, String>> SelectedTempResult = groupedResults.get(selectedGroupIndex);
            HashMap<String, String> ResultHashMap1 = SelectedTempResult.get(0);
            HashMap<String, String> ResultHashMap2 = SelectedTempResult.get(SelectedTempResult.size() - 1);

            // The first row's "RefNumber" is saved as "SelectedToken" with commit(), which writes
            // synchronously before the request is built.
            String strTempRechKey = ResultHashMap1.get("RefNumber");
            String strJourneyTime = ResultHashMap1.get("JourneyTime");

            SharedPreferences.Editor editor1 = preferences.edit();
            editor1.putString("SelectedToken", strTempRechKey);
            editor1.commit();

            sessionStore.putString("Token", fareSummary);
            sessionStore.putString("Token1", dayLabel);

            // From here on the field points at the "share" file, so later reads in this task and
            // the editor in onPostExecute use that file, not the one written just above.
            preferences = getSharedPreferences("share", 0);
            String Adult = preferences.getString("Adult", null);
            String Child = preferences.getString("Child", null);
            String Infant = preferences.getString("Infant", null);
            String ClassType = preferences.getString("ClassType", null);
            String TripType = preferences.getString("TripType", null);
            String strTerminalid = preferences.getString("Terminalid", null);
            String strUsername = preferences.getString("Username", null);
            String strSourcecity = preferences.getString("Fromcity", null);
            String strDestCity = preferences.getString("Tocity", null);
            strTerminalid.substring(0, 12);

            try {
                JSONObject MyAppearanceAgencyDetails = new JSONObject();
                // Keys given null here, or a preference that is missing, are dropped from the
                // object by org.json rather than sent as JSON null.
                MyAppearanceAgencyDetails.put("AGI", null);
                MyAppearanceAgencyDetails.put("CID", preferences.getString("AgencyID", null));
                MyAppearanceAgencyDetails.put("APP", "B2B");
                MyAppearanceAgencyDetails.put("SID", "I");
                MyAppearanceAgencyDetails.put("ENV", "B");
                MyAppearanceAgencyDetails.put("TRI", null);
                MyAppearanceAgencyDetails.put("UN", strUsername);
                MyAppearanceAgencyDetails.put("CORID", "");
                MyAppearanceAgencyDetails.put("EMID", "");
                MyAppearanceAgencyDetails.put("CTCTR", "");

                MyAppearanceAgencyDetails.put("Group_ID", "");
                MyAppearanceAgencyDetails.put("VER", appVersion);
                MyAppearanceAgencyDetails.put("BID", preferences.getString("AgencyID", null));
                MyAppearanceAgencyDetails.put("BTID", preferences.getString("TerminalID", null));
                MyAppearanceAgencyDetails.put("AGTYP", preferences.getString("AgentType", null));
                MyAppearanceAgencyDetails.put("BRID", preferences.getString("BranchID", null));
                MyAppearanceAgencyDetails.put("IBRID", preferences.getString("BranchID", null));
                MyAppearanceAgencyDetails.put("Platform", "B");
                MyAppearanceAgencyDetails.put("ProjectID", preferences.getString("Product_code", null));
                MyAppearanceAgencyDetails.put("UID", null);
                MyAppearanceAgencyDetails.put("APPCurrency", preferences.getString("Currency", null));
                JSONObject MyAppearanceSegmentDetails = new JSONObject();
                MyAppearanceSegmentDetails.put("Adult", Adult);
                MyAppearanceSegmentDetails.put("Child", Child);
                MyAppearanceSegmentDetails.put("Infant", Infant);
                MyAppearanceSegmentDetails.put("AppType", "M");
                MyAppearanceSegmentDetails.put("BaseDestination", strDestCity);
                MyAppearanceSegmentDetails.put("BaseOrigin", strSourcecity);
                MyAppearanceSegmentDetails.put("BookingType", "B2B");
                MyAppearanceSegmentDetails.put("ClassType", ClassType);
                MyAppearanceSegmentDetails.put("SegmentType", "D");
                MyAppearanceSegmentDetails.put("RTSpecial", "");
                MyAppearanceSegmentDetails.put("TripType", TripType);
                JSONObject MyAppearanceLivefareCheck = new JSONObject();
                MyAppearanceLivefareCheck.put("AgentDetails", MyAppearanceAgencyDetails);
                MyAppearanceLivefareCheck.put("SegmnetDetails", MyAppearanceSegmentDetails);
                MyAppearanceLivefareCheck.put("Token", fareSummary);
                MyAppearanceLivefareCheck.put("Token1", dayLabel);
                MyAppearanceLivefareCheck.put("isStudentFare", sessionStore.getString("IsStudent"));
                MyAppearanceLivefareCheck.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                MyAppearanceLivefareCheck.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));
                // This still reaches the request because the parent object holds a reference to
                // this same segment object.
                MyAppearanceSegmentDetails.put("isroundtripspecial", false);
                TravelApiClient objApi = new TravelApiClient(getApplicationContext());
                selectedFlight = new JSONObject();

                // If the client returns null, the next line throws NullPointerException, which is
                // swallowed; fareType then keeps its earlier value, or stays null on a first run.
                selectedFlight = objApi.invokeHostCheck(MyAppearanceLivefareCheck, sessionKey);
                fareType = selectedFlight.getString("ResultCode");
                filterText = selectedFlight.getString("Error");

                alertMessage = selectedFlight.getString("AlertMessage");
                // A missing "_MFlights" throws JSONException after ResultCode, Error and
                // AlertMessage are already set, so onPostExecute still branches on them.
                flightList3 = sortByFare2(selectedFlight.getJSONArray("_MFlights"));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {

            }
            return null;

        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String paramJSONObject) {
            super.onPostExecute(paramJSONObject);
            // Dismissed before any branching so that every outcome, including the exception paths,
            // removes the loader.
            progressDialog.cancel();
            try {
                // A null fareType throws NullPointerException here and shows the
                // connection-failure dialog instead.
                if (fareType.equals("1")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("SelectedFlights", selectedFlight.toString());
                    editor.commit();

                    Double sor2, sor3, test2, test3;
                    JSONObject VFlightfares = new JSONObject();

                    // The first and last fares are compared with grossFareOutbound and
                    // lastMessage; an empty list throws JSONException, which the final catch
                    // absorbs without showing anything.
                    VFlightfares = (flightList3.getJSONObject(0));
                    String toVFlightfares = VFlightfares.getString("GrossFare");
                    String toVFlightfares23;
                    // Only the text before the first pipe is parsed, so "1500|200" gives 1500.0;
                    // split takes a regex, hence the escaped pipe.
                    if (toVFlightfares.contains("|")) {
                        toVFlightfares23 = toVFlightfares.split("\\|")[0];
                    } else {
                        toVFlightfares23 = toVFlightfares;
                    }
                    sor2 = Double.valueOf(toVFlightfares23);
                    // grossFareOutbound starts as "", and Double.valueOf("") throws
                    // NumberFormatException, which ends this branch in the last catch with no
                    // popup or navigation.
                    test2 = Double.valueOf(grossFareOutbound);

                    VFlightfares = new JSONObject();

                    VFlightfares = (flightList3.getJSONObject(flightList3.length() - 1));
                    String toVFlightfares3 = VFlightfares.getString("GrossFare");
                    String toVFlightfares32;
                    if (toVFlightfares3.contains("|")) {
                        toVFlightfares32 = toVFlightfares3.split("\\|")[0];
                    } else {
                        toVFlightfares32 = toVFlightfares3;
                    }

                    sor3 = Double.valueOf(toVFlightfares32);
                    // lastMessage must also be numeric; it starts as "".
                    test3 = Double.valueOf(lastMessage);

                    Format inrcurrency = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                    inrcurrency.format(sor2);
                    inrcurrency.format(test2);
                    inrcurrency.format(sor3);
                    inrcurrency.format(test3);
                    // A non-empty alert always needs confirmation; navigation happens only when
                    // both alert and error text are empty.
                    if (!alertMessage.isEmpty())
                        showAlertPopup(filterText + "\n\n" + alertMessage, "Confirmation Alert");
                    else if (filterText.isEmpty()) {
                        Intent i = new Intent(FlightListRoundTrip.this, FareDetailsActivity.class);
                        FlightListRoundTrip.this.startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } else {
                        showAlertPopup(filterText + "\n\n" + alertMessage, "Confirmation Alert");
                    }

                } else if (fareType.equals("2")) {
                    // Result code "2" shows both texts; any other code shows only the error text
                    // as information.
                    showAlertPopup(filterText + "\n\n" + alertMessage, "Confirmation Alert");


                } else {
                    showAlertPopup(filterText, "Information");
                }
            } catch (NullPointerException e) {
                // Reached mainly when fareType is null because the request never produced a reply.
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (Exception e) {
            }
        }
    }

}
