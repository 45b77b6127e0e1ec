/*
 * Looks up baggage allowances, checks the chosen fares with the server and opens the passenger
 * screen, and resets cached flight selections before redrawing the fare sheet. A refund-policy
 * code is also mapped to two airline filter flags. CheckFareAvailability fills the response fields
 * (fareCompareResponse, ResultCode, failed_message, Error1, alertMsg, flights) on a worker thread
 * and reads them back in onPostExecute. passengerdetails saves parts of that same response to the
 * session store, so it is started only after a successful check. Each task shows a non-cancelable
 * loading dialog before its work and cancels it afterwards.
 */
package com.pelrelio.Airline.Screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import base.BaseActivity;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;
import java.util.ArrayList;
import app.net2.TravelApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

// Two-way airline availability screen. This file covers parsing of refund codes, the baggage policy,
// fare checking, the passenger screen hand-off and resetting stored search results.
// Members used here and declared elsewhere in this class:
//   private void showToast(String message)
//   public void showMessageDialog(String message)
//   public void showBaggagePolicy(String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9)
//   public void showPopupAlert(String message, String title)
//   public void showFlightFareSheet(JSONArray departures, String selectedDeparture, JSONArray availability, JSONArray returns, String selectedReturn, JSONArray returnFares)
public class AvailabilityTwoway extends BaseActivity {
    MoneyPrefs sessionStore;
    RacDatabaseHelper fareData;
    ImageView ivleftmenu;
    JSONArray[] fareArrays;
    String selectedToken;
    String tripType;
    String selectedRetToken;
    ImageView imgTravelImage;
    LinearLayout llContentBox;
    ProgressBar progressBar;
    SharedPreferences prefs;
    /**
     * Set by CheckFareAvailability's background step and read by its onPostExecute and by
     * passengerdetails; it stays an empty object if the server call throws.
     */
    JSONObject fareCompareResponse;
    /**
     * Chooses the outcome of a fare check: "1" may proceed, "2" shows a confirmation alert, and
     * anything else shows an information message. It stays null until the first check parses a
     * response.
     */
    String ResultCode;
    String failed_message;
    String alertMsg;
    JSONArray departureFlights2;
    JSONArray availabilityArray;
    ArrayList<String> onwardItems;
    ArrayList<String> returnItems;
    JSONArray returnFlights2;
    JSONArray returnFares2;
    Dialog loadingDialog;
    ArrayList<String> airlineName = new ArrayList<>();
    ArrayList<String> airlineTicketNo = new ArrayList<>();
    String centerArrow_arrivalStartTime = "00";
    ArrayList<String> rBtnArray = new ArrayList<>();
    CheckBox[] checkBoxes = new CheckBox[100];
    ArrayList<String> onwardRefNumber = new ArrayList<>();
    ArrayList<String> onwardFareAt = new ArrayList<>();
    ArrayList<String> retfareBasis = new ArrayList<>();
    ArrayList<String> retRefNumber = new ArrayList<>();
    ArrayList<String> retWithoutDiscount = new ArrayList<>();
    ArrayList<String> retFareBase = new ArrayList<>();
    ArrayList<String> stopDetail = new ArrayList<>();
    ArrayList<String> Scrchk = new ArrayList<>();
    String appVersion = "";
    /**
     * Set only by judgeRefundPolicy: empty, "T" or "F".
     */
    String airlineFilterOut = "";
    /**
     * Set only by judgeRefundPolicy: empty or "T". A policy of only "N" leaves it unchanged.
     */
    String airlineFilterIn = "";
    String Error1 = "";
    ArrayList<String> journeyDate = new ArrayList<>();
    ArrayList<String> airCraftType = new ArrayList<>();
    String selectedDepartureFlightId = "";
    String selectedReturnFlightId = "";
    ArrayList<String> conxTime = new ArrayList<>();
    ArrayList<String> arrapCodeArray = new ArrayList<>();
    String isStudent = "";
    String armyFare = "";
    String isSeniorCitizen = "";
    /**
     * When true, ResetActivity sorts the onward fares in descending order; otherwise ascending.
     */
    boolean isRoundTrip = false;
    /**
     * When true, ResetActivity sorts the return fares in descending order; otherwise ascending.
     */
    boolean RoundTripWithMatchingFare = false;
    ArrayList<String> fareDescription = new ArrayList<>();
    ArrayList<String> retfareDescription = new ArrayList<>();
    String roundTripFromCity = "";
    String onwayFromcity = "";
    ArrayList<String> planningCare = new ArrayList<>();
    ArrayList<String> retplanningCare = new ArrayList<>();
    String roundTripToCity = "";
    String oneWayToCity = "";
    ArrayList<String> stockType = new ArrayList<>();
    ArrayList<String> retstockType = new ArrayList<>();
    String roundTripDate = "";
    String EmptyText = "";
    ArrayList<String> bagLnfo = new ArrayList<>();
    ArrayList<String> retbaggage = new ArrayList<>();
    String roundTripReturnDate = "";
    String OneWayreturnDAte = "";
    String recoFare = "";
    JSONArray flights = new JSONArray();
    /**
     * Holds the baggage request first and is then replaced by the server's reply, so a failed call
     * leaves the request object in place.
     */
    JSONObject baggagePolicyData = new JSONObject();
    /**
     * Passed as the last argument to showBaggagePolicy.
     */
    String ONDOR_RET = "";

    /**
     * Checks the letters in order and the first match wins. "A", or both "R" and "N", clears both
     * filters; for example "RN" gives empty and empty. "R" without "N" sets both to "T". "N" alone
     * sets only the outward filter to "F". An empty code or one with none of these letters leaves
     * both filters unchanged, and a null code throws.
     */
    public void judgeRefundPolicy(String policy) {
        if (!policy.isEmpty()) {
            if (policy.contains("A") || (policy.contains("R") && policy.contains("N"))) {
                airlineFilterOut = "";
                airlineFilterIn = "";
            } else if (policy.contains("R") && !policy.contains("N")) {
                airlineFilterOut = "T";
                airlineFilterIn = "T";
            } else if (policy.contains("N")) {
                airlineFilterOut = "F";
            }
        }
    }

    /**
     * Sends the stored fare fields to the baggage-policy service and shows the eight trimmed
     * allowance values in the baggage dialog when the reply succeeds.
     */
    public class getBaggageDetails extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // Each request key takes the value of the screen field written on its line, so
                // changing a key or a field changes what the server receives.
                JSONObject jBase = new JSONObject();
                jBase.put("username", FlightUtils.username);
                jBase.put("AgentId", FlightUtils.agencyId);
                jBase.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                jBase.put("TerminalID", FlightUtils.terminalId);
                jBase.put("TerminalTYPE", FlightUtils.terminalType);
                jBase.put("sequenceNo", PendingTracks.currentTimestamp());
                jBase.put("OndStockType", roundTripDate);
                jBase.put("OndBaggage", roundTripReturnDate);
                jBase.put("RetStockType", EmptyText);
                jBase.put("RetBaggage", OneWayreturnDAte);
                jBase.put("OndPlatingCarrier", roundTripToCity);
                jBase.put("OndFareTypeDescription", roundTripFromCity);
                jBase.put("RetPlatingCarrier", oneWayToCity);
                jBase.put("RetFareTypeDescription", onwayFromcity);
                jBase.put("classtype", sessionStore.getString("ClassCode"));


                TravelApiClient syncfareDetails = new TravelApiClient(getApplicationContext());
                baggagePolicyData = new JSONObject();
                baggagePolicyData = jBase;
                // Trace strings are built but not written anywhere.
                new StringBuilder().append("---").append(baggagePolicyData);
                // If this call throws, the object still holds the request. onPostExecute then
                // fails to find "resultcode", and the JSONException handler only prints the stack
                // trace.
                baggagePolicyData = syncfareDetails.airlineBaggagePolicy(baggagePolicyData);
                new StringBuilder().append("------").append(baggagePolicyData.toString());
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progPopUp.cancel();
            try {
                // All nine keys must be present. The first missing key throws JSONException, which
                // skips both the dialog and the failure toast.
                String resultCode = baggagePolicyData.getString("resultcode");
                resultCode = resultCode.trim().toString();
                String b_a_b = baggagePolicyData.getString("adt_chd_bag");
                b_a_b = b_a_b.trim().toString();
                String b_a_b2 = baggagePolicyData.getString("adt_chd_bag2");
                b_a_b2 = b_a_b2.trim().toString();
                String b_a_c = baggagePolicyData.getString("adt_chd_cabin");
                b_a_c = b_a_c.trim().toString();
                String b_a_c2 = baggagePolicyData.getString("adt_chd_cabin2");
                b_a_c2 = b_a_c2.trim().toString();
                String b_i_b = baggagePolicyData.getString("inf_bag");
                b_i_b = b_i_b.trim().toString();
                String b_i_b2 = baggagePolicyData.getString("inf_bag2");
                b_i_b2 = b_i_b2.trim().toString();
                String b_i_c = baggagePolicyData.getString("inf_cabin");
                b_i_c = b_i_c.trim().toString();
                String b_i_c2 = baggagePolicyData.getString("inf_cabin2");
                b_i_c2 = b_i_c2.trim().toString();


                // Only the exact code "01" counts as success; any other code shows a toast
                // instead.
                if (resultCode.equals("01")) {
                    showBaggagePolicy(b_a_b,
                            b_a_b2,
                            b_a_c,
                            b_a_c2,
                            b_i_b,
                            b_i_b2,
                            b_i_c,
                            b_i_c2, ONDOR_RET);
                } else {
                    FlightUtils.showCustomToast("unable to get baggage policy", AvailabilityTwoway.this);
                }

            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces the dialog created when the field was declared; that one is never shown.
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();

        }
    }

    /**
     * Saves the fare-check response to the session store and then opens FlightPassenger.
     */
    public class passengerdetails extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            // The runnable is posted to the main thread before the task's result is, so the values
            // are stored before onPostExecute starts the next screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The full response is stored first, so it is saved even when "Meals" or
                        // "Baggage" is missing. A missing "Meals" key throws and skips saving
                        // "Baggage".
                        sessionStore.putString("SelectResonce",
                                fareCompareResponse.toString());
                        JSONArray mealarray = new JSONArray();
                        mealarray = fareCompareResponse.getJSONArray("Meals");
                        sessionStore.putString("Mealarray",
                                mealarray.toString());
                        JSONArray baggagearray = new JSONArray();
                        baggagearray = fareCompareResponse
                                .getJSONArray("Baggage");
                        sessionStore.putString("Baggagearray",
                                baggagearray.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progPopUp.cancel();
            try {
                // Checked again because the connection may drop while the task runs; without it
                // the passenger screen would not open.
                if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                    showToast("Internet connection has been disconnected.");
                    return;
                }
                // Marks the sector as "D", matching the SegmentType sent by CheckFareAvailability.
                sessionStore.putString("SectorChk", "D");
                Intent i = new Intent(AvailabilityTwoway.this,
                        FlightPassenger.class);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);

            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here does not stop the task. The background step and onPostExecute still
            // run, and cancel is then called on the dialog that was never shown.
            if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();

        }
    }

    /**
     * Sends the selected onward and return tokens with the passenger counts and agent details to
     * the fare-check service. The result decides between an alert, an error message and moving on
     * to passenger details.
     */
    public class CheckFareAvailability extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this, R.style.Theme_MyDialog);

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here does not stop the task; the request is still attempted without a
            // loading dialog.
            if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Writes the token through the preferences held before this task, so prefs must
            // already be set. Only afterwards is prefs pointed at the "share" file for later use.
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("SelectedToken", selectedToken);
            ed.commit();
            prefs = getSharedPreferences("share", MODE_PRIVATE);
            // Passenger counts, class, trip type and the origin and destination codes come from
            // the session store saved by the search.
            String adult = sessionStore.getString("Rq_adultcount"), child = sessionStore.getString("Rq_childcount"),
                    Infant = sessionStore.getString("Rq_infantcount"),
                    classType = sessionStore.getString("ClassCode"), tripTye = sessionStore.getString("TripType"),
                    orgin = sessionStore.getString("Worgin"), des = sessionStore.getString("Wdes");

            try {
                JSONObject jsonAgentInfo = new JSONObject();
                // Putting null removes the key in org.json, so AGI, TRI and UID are left out of
                // the request.
                jsonAgentInfo.put("AGI", null);
                jsonAgentInfo.put("CID", FlightUtils.agencyId);
                jsonAgentInfo.put("APP", "B2B");
                jsonAgentInfo.put("SID", "I");
                jsonAgentInfo.put("ENV", "B");
                jsonAgentInfo.put("TRI", null);
                jsonAgentInfo.put("UN", FlightUtils.username);
                jsonAgentInfo.put("CORID", "");
                jsonAgentInfo.put("EMID", "");
                jsonAgentInfo.put("CTCTR", "");
                jsonAgentInfo.put("Group_ID", "");
                jsonAgentInfo.put("VER", appVersion);
                jsonAgentInfo.put("BID", FlightUtils.agencyId);
                jsonAgentInfo.put("BTID", FlightUtils.terminalId);
                jsonAgentInfo.put("AGTYP", FlightUtils.agentType);
                jsonAgentInfo.put("BRID", FlightUtils.branchId);
                jsonAgentInfo.put("IBRID", FlightUtils.branchId);
                jsonAgentInfo.put("Platform", "B");
                jsonAgentInfo.put("ProjectID", FlightUtils.productCode);
                jsonAgentInfo.put("UID", null);
                jsonAgentInfo.put("APPCurrency", FlightUtils.currency);

                JSONObject jsonrequestInfo = new JSONObject();
                jsonrequestInfo.put("Adult", adult);
                jsonrequestInfo.put("Child", child);
                jsonrequestInfo.put("Infant", Infant);
                jsonrequestInfo.put("AppType", "M");
                jsonrequestInfo.put("BaseDestination", des);
                jsonrequestInfo.put("BaseOrigin", orgin);
                jsonrequestInfo.put("BookingType", "B2B");
                jsonrequestInfo.put("ClassType", classType);
                jsonrequestInfo.put("SegmentType", "D");
                jsonrequestInfo.put("RTSpecial", "");
                jsonrequestInfo.put("TripType", tripTye);
                JSONObject jBase = new JSONObject();
                jBase.put("AgentDetails", jsonAgentInfo);
                jBase.put("SegmnetDetails", jsonrequestInfo);
                // Token is the selected onward fare and Token1 the selected return fare.
                jBase.put("Token", selectedToken);
                jBase.put("Token1", selectedRetToken);
                jBase.put("isStudentFare", isStudent);
                jBase.put("isArmyFare", armyFare);
                jBase.put("isSnrCitizenFare", isSeniorCitizen);
                jBase.put("isroundtripspecial", false);

                TravelApiClient syncfareDetails = new TravelApiClient(getApplicationContext());
                fareCompareResponse = new JSONObject();
                new StringBuilder().append("------111111111111-----").append(jBase);
                fareCompareResponse = syncfareDetails.invokeHostCheck(jBase, "");
                new StringBuilder().append("------111111111111-----").append(fareCompareResponse);
                // ResultCode, Error, AlertMessage and _MFlights are read in this order. A missing
                // key throws JSONException and stops the reading there, so the fields after it
                // keep their earlier values.
                ResultCode = fareCompareResponse.getString("ResultCode");
                failed_message = fareCompareResponse.getString("Error");
                // getString returns the text "null" for a JSON null, so that value is skipped and
                // Error1 keeps its previous value, which starts as empty.
                if (fareCompareResponse.getString("Error1") != null
                        && !fareCompareResponse.getString("Error1").equals(
                        "null")) {
                    Error1 = fareCompareResponse.getString("Error1");
                }


                alertMsg = fareCompareResponse.getString("AlertMessage");

                // onPostExecute reads its first element, so a success reply with no flights raises
                // the connection-error dialog.
                flights = fareCompareResponse.getJSONArray("_MFlights");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                new StringBuilder().append("----- No Response From Server---111111111111-----").append(e);
            }
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progPopUp.cancel();
            try {
                // A null loadingDialog throws NullPointerException here, which leads to the
                // connection-error dialog.
                loadingDialog.dismiss();
                if (ResultCode.equals("1")) {
                    JSONObject object = new JSONObject();
                    // Only the part before the first "|" is kept; for example "5400|5200" becomes
                    // "5400".
                    String gross = flights.getJSONObject(0).getString("GrossFare");
                    if (gross.contains("|")) {
                        gross = gross.split("\\|")[0];
                    }
                    new StringBuilder().append("").append(gross);
                    {
                        // Passenger details open only when both AlertMessage and Error are empty.
                        // Otherwise the user sees the joined Error, Error1 and AlertMessage text.
                        if (!alertMsg.isEmpty()) {
                            showPopupAlert(failed_message + "\n\n" + Error1 + "\n\n" + alertMsg, "Confirmation Alert");
                        } else {
                            if (failed_message.isEmpty()) {
                                new passengerdetails().execute();
                            } else {
                                showPopupAlert(failed_message + "\n\n" + Error1 + "\n\n" + alertMsg, "Confirmation Alert");
                            }
                        }
                    }
                } else if (ResultCode.equals("2")) {
                    loadingDialog.dismiss();
                    showPopupAlert(failed_message + "\n\n" + Error1 + "\n\n" + alertMsg, "Confirmation Alert");
                } else {
                    loadingDialog.dismiss();
                    // A missing error text is replaced by a default message; for example an Error
                    // of "null" shows "Problem occurred While checking fare".
                    if (failed_message == null || failed_message.equals(null) || failed_message.equals("null")) {
                        failed_message = "Problem occurred While checking fare";
                    }
                    showPopupAlert(failed_message, "Information");
                }
            } catch (NullPointerException | JSONException e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }

        }
    }

    /**
     * Clears the cached details of the current selection and the stored position keys, then sorts
     * both fare lists and redraws the fare sheet.
     */
    public class ResetActivity extends AsyncTask<String, Integer, String> {
        ProgressDialog progPopUp = new ProgressDialog(AvailabilityTwoway.this, R.style.Theme_MyDialog);

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progPopUp = LoadingDialog.create(AvailabilityTwoway.this);
            progPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progPopUp.setIndeterminate(true);
            progPopUp.setCancelable(false);
            progPopUp.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Blanks the stored onward and return positions so no earlier selection is
                // restored.
                sessionStore.putString("OnwardStrPos", "");
                sessionStore.putString("ReturnStrPos", "");
                sessionStore.putString("OnwardStrPosdes", "");
                sessionStore.putString("ReturnStrPosdes", "");
                // The lists are cleared on a worker thread and are not read on the main thread
                // before onPostExecute.
                onwardRefNumber.clear();
                onwardFareAt.clear();
                retfareBasis.clear();
                stopDetail.clear();
                retRefNumber.clear();
                retWithoutDiscount.clear();
                retFareBase.clear();
                Scrchk.clear();
                journeyDate.clear();
                conxTime.clear();
                arrapCodeArray.clear();
                fareDescription.clear();
                planningCare.clear();
                stockType.clear();
                bagLnfo.clear();
                retfareDescription.clear();
                retplanningCare.clear();
                retstockType.clear();
                retbaggage.clear();

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progPopUp.cancel();
                // Both lists are replaced with sorted copies before drawing. Each flag picks
                // descending when true and ascending otherwise, and the sheet gets the selected
                // flight IDs so it can mark the current choice.
                availabilityArray = isRoundTrip ? FlightUtils.sortByFareDesc(availabilityArray, AvailabilityTwoway.this) : FlightUtils.sortByFare(availabilityArray, AvailabilityTwoway.this);
                returnFares2 = RoundTripWithMatchingFare ? FlightUtils.sortByFareDesc(returnFares2, AvailabilityTwoway.this) : FlightUtils.sortByFare(returnFares2, AvailabilityTwoway.this);
                showFlightFareSheet(departureFlights2, selectedDepartureFlightId, availabilityArray, returnFlights2, selectedReturnFlightId, returnFares2);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
