package com.pelrelio.Airline.Screens;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilitySMPR extends base.BaseActivity {

    RecyclerView departureResultsRecycler;
    String origin;
    MoneyPrefs sessionPrefs;
    ArrayList<String> airlineNames;
    JSONObject departureRequest;
    ArrayList<String> flightTimes;
    LinearLayout filterLayout;
    RecyclerView.p_2 layoutManager;
    JSONArray outboundAvailability = new JSONArray();
    JSONArray returnAvailability = new JSONArray();
    ImageView backButton;
    SharedPreferences prefs;
    Dialog progressDialog;
    JSONObject availabilityJson = new JSONObject();
    JSONObject fareResponse;
    String popupAction;
    JSONArray allFlightsArray;
    JSONArray flightArray;
    String errorMessage;
    String alertMessage;
    String promoCode;
    String lastSearchDate;
    ImageView flagIcon;
    TextView departureTimeText;
    int returnCount;
    ArrayList<String> cachedKeys;
    ArrayList<String> cabinFilterList;
    LinearLayout rootLayout;
    String destination;
    JSONObject returnPrices;
    LinearLayout departureHeader;
    ImageView fareIcon;
    Boolean flagB;
    Boolean isOneWay;
    String appVersion;
    ArrayList<String> returnAirlines;
    String outboundFilterKey;
    String returnFilterKey;
    String selectedTripType;

    /**
     * Searches availability for the outbound leg (origin to destination on the departure date).
     */
    public class OutboundSearchTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strArr) {
            try {
                String string = AvailabilitySMPR.this.sessionPrefs.getString("MainSearchRQ");
                JSONObject jSONObject = new JSONObject(string);
                // Clears the search's existing leg list, availability list and trip type so the
                // single-leg values set below replace them instead of sitting beside them.
                jSONObject.remove("FLO");
                jSONObject.remove("AVR");
                jSONObject.remove("TRP");
                String string2 = AvailabilitySMPR.this.sessionPrefs.getString("Worgin");
                String string3 = AvailabilitySMPR.this.sessionPrefs.getString("Wdes");
                String string4 = AvailabilitySMPR.this.sessionPrefs.getString("RawFrmDate");
                // The reformatted return date is discarded here; the outbound leg sends the raw
                // departure date from "RawFrmDate" as given.
                FlightUtils.reformatDate(AvailabilitySMPR.this.sessionPrefs.getString("ToDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
                AvailabilitySMPR.this.sessionPrefs.getString("TripType");
                String string6 = AvailabilitySMPR.this.sessionPrefs.getString("psgclass");
                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject2 = new JSONObject();
                // Outbound leg: DSN is the stored origin and ASN the stored destination.
                // ReturnSearchTask sends the same two values swapped.
                jSONObject2.put("DSN", string2);
                jSONObject2.put("ASN", string3);
                jSONObject2.put("FLD", string4);
                jSONObject2.put("FCO", string6);
                jSONObject2.put("FTE", "N");
                jSONObject2.put("isStudentFare", AvailabilitySMPR.this.sessionPrefs.getString("IsStudent"));
                jSONObject2.put("isArmyFare", AvailabilitySMPR.this.sessionPrefs.getString("IsArmaedForce"));
                jSONObject2.put("isSnrCitizenFare", AvailabilitySMPR.this.sessionPrefs.getString("IsSeniorCitizen"));
                jSONArray.put(jSONObject2);
                // FLO_Data must hold a JSON array string; if it is missing or malformed, the outer
                // catch returns before any request is sent and origin keeps its earlier value.
                JSONArray jSONArray2 = new JSONArray(AvailabilitySMPR.this.sessionPrefs.getString("FLO_Data"));
                jSONObject.put("AVR", jSONArray);
                jSONObject.put("FLO", jSONArray2);
                // Always sent as "O", so each leg goes out as its own single-leg search even
                // though this screen handles both directions.
                jSONObject.put("TRP", "O");
                TravelApiClient b2bApiClient = new TravelApiClient(AvailabilitySMPR.this.getApplicationContext());
                // With no connection the request is never sent, and jSONObject still holds the
                // built request. Reading "ResultCode" from it then throws, so origin stays
                // unchanged.
                if (FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                    try {
                        new StringBuilder().append("RQ_1---").append(jSONObject);
                        // If the call throws, jSONObject keeps the request object instead of
                        // becoming null, so the null check below does not catch a failed call.
                        jSONObject = b2bApiClient.invokeAvailability(jSONObject, "");
                        new StringBuilder().append("RS_1---").append(jSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A null response records result code "0", which onPostExecute treats as a
                // non-success code.
                if (jSONObject == null) {
                    AvailabilitySMPR.this.origin = "0";
                    return null;
                }
                // Only a response that has "ResultCode" reaches this line. Without the key
                // getString throws and departureRequest is not updated.
                AvailabilitySMPR.this.origin = jSONObject.getString("ResultCode");
                AvailabilitySMPR.this.departureRequest = jSONObject;
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                new StringBuilder().append("-----").append(e2);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                // Set to TRUE just before it is tested, so the isOneWay checks below always pass
                // at this point.
                AvailabilitySMPR.this.isOneWay = Boolean.TRUE;
                // If origin was never assigned, equals throws NullPointerException, and the catch
                // below ends the callback without touching the UI.
                if (AvailabilitySMPR.this.origin.equals("1")) {
                    // Only code "1" shows the filter bar and hides the header, then goes on to
                    // read "_FAvail". Any other code skips straight to rendering whatever
                    // outboundAvailability already holds.
                    AvailabilitySMPR.this.filterLayout.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.departureHeader.setVisibility(View.GONE);
                } else if (!AvailabilitySMPR.this.isOneWay.equals(Boolean.TRUE)) {
                    return;
                } else {
                    try {
                        AvailabilitySMPR.this.showOutboundResults();
                        AvailabilitySMPR.this.loadOutboundFlights();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return;
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
                return;
            }
            try {
                // Throws if "_FAvail" is absent. The catch then skips rendering, and
                // outboundAvailability keeps its previous array.
                AvailabilitySMPR.this.outboundAvailability = AvailabilitySMPR.this.departureRequest.getJSONArray("_FAvail");
                if (AvailabilitySMPR.this.isOneWay.equals(Boolean.TRUE)) {
                    AvailabilitySMPR.this.showOutboundResults();
                    AvailabilitySMPR.this.loadOutboundFlights();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only warns. The task still runs, and doInBackground checks the connection again
            // before sending.
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
            }
        }
    }

    /**
     * Searches availability for the return leg (destination back to origin on the return date).
     */
    public class ReturnSearchTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strArr) {
            try {
                String string = AvailabilitySMPR.this.sessionPrefs.getString("MainSearchRQ");
                JSONObject jSONObject = new JSONObject(string);
                jSONObject.remove("FLO");
                jSONObject.remove("AVR");
                jSONObject.remove("TRP");
                String string2 = AvailabilitySMPR.this.sessionPrefs.getString("Worgin");
                String string3 = AvailabilitySMPR.this.sessionPrefs.getString("Wdes");
                // The departure date is read but not used; the return leg's FLD comes from
                // "ToDate".
                AvailabilitySMPR.this.sessionPrefs.getString("RawFrmDate");
                // Converts the displayed return date to the request format, e.g. "Fri, 05 Jan
                // 2024" becomes "20240105". Whether it returns null or throws on a mismatched
                // pattern depends on FlightUtils.
                String reformatDate = FlightUtils.reformatDate(AvailabilitySMPR.this.sessionPrefs.getString("ToDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
                AvailabilitySMPR.this.sessionPrefs.getString("TripType");
                String string6 = AvailabilitySMPR.this.sessionPrefs.getString("psgclass");
                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject2 = new JSONObject();
                // Return leg: origin and destination are swapped compared with OutboundSearchTask.
                jSONObject2.put("DSN", string3);
                jSONObject2.put("ASN", string2);
                jSONObject2.put("FLD", reformatDate);
                jSONObject2.put("FCO", string6);
                jSONObject2.put("FTE", "N");
                jSONObject2.put("isStudentFare", AvailabilitySMPR.this.sessionPrefs.getString("IsStudent"));
                jSONObject2.put("isArmyFare", AvailabilitySMPR.this.sessionPrefs.getString("IsArmaedForce"));
                jSONObject2.put("isSnrCitizenFare", AvailabilitySMPR.this.sessionPrefs.getString("IsSeniorCitizen"));
                jSONArray.put(jSONObject2);
                JSONArray jSONArray2 = new JSONArray(AvailabilitySMPR.this.sessionPrefs.getString("FLO_Data"));
                jSONObject.put("AVR", jSONArray);
                jSONObject.put("FLO", jSONArray2);
                jSONObject.put("TRP", "O");
                TravelApiClient b2bApiClient = new TravelApiClient(AvailabilitySMPR.this.getApplicationContext());
                if (FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                    try {
                        new StringBuilder().append("RQ_1---").append(jSONObject);
                        // A thrown call leaves the request object in jSONObject, so destination
                        // keeps its earlier value instead of becoming "0".
                        jSONObject = b2bApiClient.invokeAvailability(jSONObject, "");
                        new StringBuilder().append("RS_1---").append(jSONObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (jSONObject == null) {
                    AvailabilitySMPR.this.destination = "0";
                    return null;
                }
                AvailabilitySMPR.this.destination = jSONObject.getString("ResultCode");
                AvailabilitySMPR.this.returnPrices = jSONObject;
                return null;
            } catch (Exception e2) {
                e2.printStackTrace();
                new StringBuilder().append("-----").append(e2);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String str) {
            NullPointerException npe;
            super.onPostExecute(str);
            try {
                // Always TRUE at this point, so the flagB branches below never return early.
                AvailabilitySMPR.this.flagB = Boolean.TRUE;
                // Only code "1" reads "_FAvail" into returnAvailability. Other codes render the
                // previously held return data.
                if (AvailabilitySMPR.this.destination.equals("1")) {
                    AvailabilitySMPR.this.filterLayout.setVisibility(View.VISIBLE);
                    AvailabilitySMPR.this.departureHeader.setVisibility(View.GONE);
                } else if (!AvailabilitySMPR.this.flagB.equals(Boolean.TRUE)) {
                    return;
                } else {
                    try {
                        AvailabilitySMPR.this.showReturnResults();
                        AvailabilitySMPR.this.loadReturnFlights();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return;
                }
            } catch (NullPointerException e) {
                npe = e;
                new StringBuilder().append("-----No Response From Server--------").append(npe);
                return;
            }
            try {
                // A missing "_FAvail" key skips rendering and leaves returnAvailability unchanged.
                AvailabilitySMPR.this.returnAvailability = AvailabilitySMPR.this.returnPrices.getJSONArray("_FAvail");
                if (AvailabilitySMPR.this.flagB.equals(Boolean.TRUE)) {
                    AvailabilitySMPR.this.showReturnResults();
                    AvailabilitySMPR.this.loadReturnFlights();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
            }
        }
    }

    /**
     * Stores the selected flight tokens, requests the fare check and reacts to its result code.
     */
    public class FareQuoteTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilitySMPR.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strArr) {
            SharedPreferences.Editor edit = AvailabilitySMPR.this.prefs.edit();
            // Saved both to the "share" preferences and to the session store, under
            // "SelectedToken" and "Token". Other screens may read either copy.
            edit.putString("SelectedToken", AvailabilitySMPR.this.outboundFilterKey);
            edit.commit();
            AvailabilitySMPR.this.sessionPrefs.putString("Token", AvailabilitySMPR.this.outboundFilterKey);
            // Token1 is blanked in the session store, but the request below still sends
            // returnFilterKey as Token1.
            AvailabilitySMPR.this.sessionPrefs.putString("Token1", "");
            // Reloads prefs from the "share" file. The agent fields read below come from this
            // file, whatever prefs pointed to before.
            AvailabilitySMPR.this.prefs = AvailabilitySMPR.this.getSharedPreferences("share", 0);
            String string = AvailabilitySMPR.this.sessionPrefs.getString("Rq_adultcount");
            String string2 = AvailabilitySMPR.this.sessionPrefs.getString("Rq_childcount");
            String string3 = AvailabilitySMPR.this.sessionPrefs.getString("Rq_infantcount");
            String string4 = AvailabilitySMPR.this.sessionPrefs.getString("ClassCode");
            String string5 = AvailabilitySMPR.this.sessionPrefs.getString("TripType");
            AvailabilitySMPR.this.prefs.getString("Terminalid", null);
            String string6 = AvailabilitySMPR.this.prefs.getString("Username", null);
            String string7 = AvailabilitySMPR.this.sessionPrefs.getString("Worgin");
            String string8 = AvailabilitySMPR.this.sessionPrefs.getString("Wdes");
            try {
                JSONObject jSONObject = new JSONObject();
                // JSONObject.put with a null value removes the key, so AGI, TRI and UID are never
                // present in the sent object.
                jSONObject.put("AGI", null);
                jSONObject.put("CID", AvailabilitySMPR.this.prefs.getString("AgencyID", null));
                jSONObject.put("APP", "B2B");
                jSONObject.put("SID", "I");
                jSONObject.put("ENV", "B");
                jSONObject.put("TRI", null);
                jSONObject.put("UN", string6);
                jSONObject.put("CORID", "");
                jSONObject.put("EMID", "");
                jSONObject.put("CTCTR", "");
                jSONObject.put("Group_ID", "");
                jSONObject.put("VER", AvailabilitySMPR.this.appVersion);
                // BID reuses AgencyID, the same value sent as CID. IBRID likewise repeats BRID.
                jSONObject.put("BID", AvailabilitySMPR.this.prefs.getString("AgencyID", null));
                // This reads "TerminalID", while the unused read above asks for "Terminalid".
                // SharedPreferences keys are case-sensitive, so these are two different entries.
                jSONObject.put("BTID", AvailabilitySMPR.this.prefs.getString("TerminalID", null));
                jSONObject.put("AGTYP", AvailabilitySMPR.this.prefs.getString("AgentType", null));
                jSONObject.put("BRID", AvailabilitySMPR.this.prefs.getString("BranchID", null));
                jSONObject.put("IBRID", AvailabilitySMPR.this.prefs.getString("BranchID", null));
                jSONObject.put("Platform", "B");
                jSONObject.put("ProjectID", AvailabilitySMPR.this.prefs.getString("Product_code", null));
                jSONObject.put("UID", null);
                jSONObject.put("APPCurrency", AvailabilitySMPR.this.prefs.getString("Currency", null));
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("Adult", string);
                jSONObject2.put("Child", string2);
                jSONObject2.put("Infant", string3);
                jSONObject2.put("AppType", "M");
                jSONObject2.put("BaseDestination", string8);
                jSONObject2.put("BaseOrigin", string7);
                jSONObject2.put("BookingType", "B2B");
                jSONObject2.put("ClassType", string4);
                jSONObject2.put("SegmentType", "D");
                jSONObject2.put("RTSpecial", "");
                jSONObject2.put("TripType", string5);
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("AgentDetails", jSONObject);
                // The key is spelled "SegmnetDetails" and is sent that way.
                jSONObject3.put("SegmnetDetails", jSONObject2);
                jSONObject3.put("Token", AvailabilitySMPR.this.outboundFilterKey);
                jSONObject3.put("Token1", AvailabilitySMPR.this.returnFilterKey);
                jSONObject3.put("isStudentFare", AvailabilitySMPR.this.sessionPrefs.getString("IsStudent"));
                jSONObject3.put("isArmyFare", AvailabilitySMPR.this.sessionPrefs.getString("IsArmaedForce"));
                jSONObject3.put("isSnrCitizenFare", AvailabilitySMPR.this.sessionPrefs.getString("IsSeniorCitizen"));
                jSONObject3.put("isroundtripspecial", false);
                TravelApiClient b2bApiClient = new TravelApiClient(AvailabilitySMPR.this.getApplicationContext());
                AvailabilitySMPR.this.fareResponse = new JSONObject();
                new StringBuilder().append("------111111111111-----").append(jSONObject3);
                // A null response makes the next line throw NullPointerException. That is caught
                // below, leaving popupAction, errorMessage and alertMessage at their values from
                // any earlier run.
                AvailabilitySMPR.this.fareResponse = b2bApiClient.invokeHostCheck(jSONObject3, "");
                new StringBuilder().append("------111111111111-----").append(AvailabilitySMPR.this.fareResponse);
                AvailabilitySMPR.this.popupAction = AvailabilitySMPR.this.fareResponse.getString("ResultCode");
                AvailabilitySMPR.this.errorMessage = AvailabilitySMPR.this.fareResponse.getString("Error");
                AvailabilitySMPR.this.alertMessage = AvailabilitySMPR.this.fareResponse.getString("AlertMessage");
                // All four keys are required. A missing one throws JSONException, and any fields
                // not yet assigned keep their old values.
                AvailabilitySMPR.this.allFlightsArray = AvailabilitySMPR.this.fareResponse.getJSONArray("_MFlights");
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder().append("*******").append(e);
                return null;
            } catch (NullPointerException e2) {
                new StringBuilder().append("----- No Response From Server---111111111111-----").append(e2);
                return null;
            }
        }

        @Override
        @SuppressLint("LongLogTag")
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // This cancels the task's own progressDialog field, which shadows the activity field
            // of the same name dismissed on the next line.
            this.progressDialog.cancel();
            try {
                // Dismisses the activity-level dialog, a separate object from the task's own
                // dialog.
                AvailabilitySMPR.this.progressDialog.dismiss();
                // Code "1" means the fare check succeeded. Any other code only shows a popup, and
                // nothing goes on to the passenger screen.
                if (AvailabilitySMPR.this.popupAction.equals("1")) {
                    new JSONObject();
                    // Read from the first entry of _MFlights. An empty array throws JSONException,
                    // which leads to the "Unable to connect" dialog.
                    String string = AvailabilitySMPR.this.allFlightsArray.getJSONObject(0).getString("GrossFare");
                    if (string.contains("|")) {
                        // Keeps only the part before the first "|", e.g. "4500|300" gives "4500".
                        // The result is only appended to a discarded builder.
                        string = string.split("\\|")[0];
                    }
                    new StringBuilder().append("").append(string);
                    // A non-empty alert takes priority: the user must confirm through the popup,
                    // even when there is no error text.
                    if (!AvailabilitySMPR.this.alertMessage.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(AvailabilitySMPR.this.errorMessage);
                        sb.append("\n\n");
                        sb.append(AvailabilitySMPR.this.alertMessage);
                        AvailabilitySMPR.this.showActionPopup(sb.toString(), "Confirmation Alert");
                    } else if (AvailabilitySMPR.this.errorMessage.isEmpty()) {
                        new ProceedToPassengerTask().execute();
                    } else {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(AvailabilitySMPR.this.errorMessage);
                        sb2.append("\n\n");
                        sb2.append(AvailabilitySMPR.this.alertMessage);
                        AvailabilitySMPR.this.showActionPopup(sb2.toString(), "Confirmation Alert");
                    }
                } else if (AvailabilitySMPR.this.popupAction.equals("2")) {
                    AvailabilitySMPR.this.progressDialog.dismiss();
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(AvailabilitySMPR.this.errorMessage);
                    sb3.append("\n\n");
                    sb3.append(AvailabilitySMPR.this.alertMessage);
                    AvailabilitySMPR.this.showActionPopup(sb3.toString(), "Confirmation Alert");
                } else {
                    AvailabilitySMPR.this.progressDialog.dismiss();
                    AvailabilitySMPR.this.showActionPopup(AvailabilitySMPR.this.errorMessage, "Information");
                }
            } catch (NullPointerException e) {
                // Also reached when doInBackground caught an exception and never set popupAction,
                // for example after a null response on a first run.
                AvailabilitySMPR.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (JSONException e2) {
                AvailabilitySMPR.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                Toast.makeText(AvailabilitySMPR.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                // Returning here leaves progressDialog as the never-shown instance made at
                // construction, so the cancel in onPostExecute has nothing visible to close.
                return;
            }
            // Replaces the dialog created at field initialization with the app's loading dialog.
            // It is non-cancelable, so onPostExecute must close it.
            progressDialog = LoadingDialog.create(AvailabilitySMPR.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Saves the fare response with its meals and baggage, then opens the passenger screen.
     */
    public class ProceedToPassengerTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilitySMPR.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strArr) {
            // Stores the whole fare-check response before reading Meals and Baggage, so it is
            // saved even when either array is missing.
            AvailabilitySMPR.this.sessionPrefs.putString("SelectResonce", AvailabilitySMPR.this.fareResponse.toString());
            try {
                new JSONArray();
                // A missing "Meals" key throws before Baggage is read, so "Baggagearray" keeps
                // whatever an earlier search left there.
                JSONArray jSONArray = AvailabilitySMPR.this.fareResponse.getJSONArray("Meals");
                AvailabilitySMPR.this.sessionPrefs.putString("Mealarray", jSONArray.toString());
                new JSONArray();
                JSONArray jSONArray2 = AvailabilitySMPR.this.fareResponse.getJSONArray("Baggage");
                AvailabilitySMPR.this.sessionPrefs.putString("Baggagearray", jSONArray2.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                // When offline this returns before cancel, leaving the non-cancelable loading
                // dialog on screen.
                if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                    AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
                    return;
                }
                AvailabilitySMPR.this.startActivity(new Intent(AvailabilitySMPR.this, FlightPassenger.class));
                AvailabilitySMPR.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                // The dialog is closed only after the passenger screen has been started.
                this.progressDialog.cancel();
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilitySMPR.this)) {
                AvailabilitySMPR.this.showToast("Internet connection has been disconnected.");
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilitySMPR.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
