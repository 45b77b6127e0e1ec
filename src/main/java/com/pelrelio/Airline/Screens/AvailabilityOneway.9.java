/*
 * Holds the one-way availability screen's state and runs its background tasks: a fare check for
 * the chosen flight, a step that shows fare details, a baggage-policy lookup, an itinerary e-mail
 * and a loader for the fare-type sheet. Each task shows a non-cancelable loading dialog in
 * onPreExecute and does its JSON and network work in doInBackground. Results are written into
 * activity fields rather than returned, and onPostExecute reads them back on the UI thread, so
 * those fields are the hand-off between the two phases. updateTimeRange keeps the departure-hour
 * bounds used for filtering.
 */
package com.pelrelio.Airline.Screens;
import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import app.net2.TravelApiClient;
import prefs.DatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilityOneway extends base.BaseActivity {
    Dialog dialog;
    /**
     * searchResponse is not initialised here and stays null until a fare check runs.
     * baggageResponse starts empty, then holds the baggage request and finally the reply.
     */
    JSONObject searchResponse, baggageResponse = new JSONObject();
    SharedPreferences prefs;
    ArrayList<String> airportCodes = new ArrayList<>();
    ArrayList<String> adultMealList = new ArrayList<>();
    ArrayList<String> adultCabinList = new ArrayList<>();
    ArrayList<String> adultBaggageList = new ArrayList<>();
    /**
     * The baggage request sends baggageCode as OndBaggage, fareTypeDescription as
     * OndFareTypeDescription and originCode as OndPlatingCarrier.
     */
    String baggageCode = "";
    String fareTypeDescription = "";
    String originCode = "";
    JSONArray selectedFlights;
    DatabaseHelper flightAdapter;
    /**
     * fareJsonList, fareTypes and grossFareList run in parallel: each entry is a JSON array string
     * for one flight, picked by currentIndex or selectedFlightIndex.
     */
    ArrayList<String> fareJsonList;
    ArrayList<String> fareTypes;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    LinearLayout backLayout;
    ProgressBar progressBar;
    MoneyPrefs sessionStore;
    TextView flightCountText;
    /**
     * alertType, errorMessage and alertMessage are filled from the fare-check reply's ResultCode,
     * Error and AlertMessage and read after it returns. A failed run leaves the values from the
     * previous call.
     */
    String alertType, errorMessage, alertMessage, fareType = "";
    ArrayList<String> grossFareList;
    /**
     * Both phases of FlightFareTask read this index, so it must not change while that task is
     * running.
     */
    int currentIndex;
    TextView dateText;
    TextView dateText2;
    View contentView;
    /**
     * Sent as OndStockType in the baggage request.
     */
    String destinationCode = "";
    /**
     * The hour bounds start as "00" to "24". After a reset updateTimeRange writes "0" instead of
     * "00".
     */
    String startHour = "00";
    String endHour = "24";
    String startMinute = "00";
    JSONObject mailResponse;
    String mailResultCode;
    ArrayList<String> airlineFilters = new ArrayList<>();
    ArrayList<String> originAirports = new ArrayList<>();
    ArrayList<String> destinationAirports = new ArrayList<>();
    /**
     * Holds the raw bound values added by updateTimeRange. It is made unique after each call, so
     * its order is not kept.
     */
    ArrayList<Integer> selectedHours = new ArrayList<>();

    ArrayList<Integer> selectedStops = new ArrayList<>();
    String apiVersion = "";
    String toEmail, fromEmail;
    /**
     * These three flags are passed as strings in the fare-check request as isStudentFare,
     * isArmyFare and isSnrCitizenFare.
     */
    String selectedRefNum, studentFareFlag = "", armyFareFlag = "", seniorFareFlag = "";

    /**
     * When true, fare types are sorted with sortByFareDesc before the details sheet is shown,
     * otherwise with sortByFare.
     */
    boolean domesticMode = false;

    /**
     * Filled from the fare-check reply's _MFlights. The success path reads its first element.
     */
    JSONArray bookingFlights = new JSONArray();
    /**
     * Index into fareTypes used only by FlightResultLoader.
     */
    int selectedFlightIndex = 0;

    // "I" adds the given bounds, "R" removes one; startHour/endHour then span the remaining selection
    public void updateTimeRange(int hour, Integer minute, String action) {
        // Example: "I" with 6 and 12 gives [6, 12], so the bounds become "6" and "12". A later "R"
        // with 12 drops only values equal to the minute argument and leaves [6]. A single
        // remaining value clears the list and resets the bounds to "0" and "24". The hour argument
        // is ignored for "R". On an empty list nothing changes. Any exception is logged, and the
        // bounds stay as they were.
        try {
            if (action.equals("I")) {
                selectedHours.add(hour);
                selectedHours.add(minute);
            }
            if (selectedHours.size() != 0) {
                // Passing through a HashSet removes duplicates, so the removal loop below meets at
                // most one match.
                Set<Integer> selectHour = new HashSet<>();
                selectHour.addAll(selectedHours);
                selectedHours.clear();
                selectedHours.addAll(selectHour);
                if (action.equals("R")) {
                    for (int i = 0; i < selectedHours.size(); i++) {
                        if (selectedHours.get(i).intValue() == minute.intValue()) {
                            selectedHours.remove(i);
                        }
                    }
                }
                if (selectedHours.size() == 1) {
                    selectedHours.remove(0);
                    startHour = "0";
                    endHour = "24";
                } else {
                    // min and max of the remaining values become the bounds. For [6, 12, 18],
                    // removing 18 gives "6" to "12".
                    int min = Collections.min(selectedHours);
                    int max = Collections.max(selectedHours);
                    startHour = String.valueOf(min);
                    endHour = String.valueOf(max);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fare of the flight at selectedRefNum with the host. On ResultCode "1" it stores
     * meals, baggage and the full reply in the session, then opens the passenger screen or shows
     * the host's alert.
     */
    public class FareCheckTask extends AsyncTask<String, Integer, String> {
        /**
         * This default dialog is replaced in onPreExecute. If the network check fails, the default
         * stays and onPostExecute cancels it unshown.
         */
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // This runs outside the try block, so the prefs field must already be set before the
            // task executes.
            SharedPreferences prefs = AvailabilityOneway.this.prefs;
            SharedPreferences.Editor editor = prefs.edit();
            // commit writes synchronously, so SelectedToken is stored before the request goes out.
            editor.putString("SelectedToken", AvailabilityOneway.this.selectedRefNum);
            editor.commit();
            AvailabilityOneway airline = AvailabilityOneway.this;
            // Reloads the field from the "share" preferences file for later reads.
            airline.prefs = airline.getSharedPreferences("share", 0);
            // Passenger counts, class, trip type and route come from values saved earlier in the
            // session store.
            String selectAdult = AvailabilityOneway.this.sessionStore.getString("Rq_adultcount");
            String selectChildren = AvailabilityOneway.this.sessionStore.getString("Rq_childcount");
            String selectInfants = AvailabilityOneway.this.sessionStore.getString("Rq_infantcount");
            String flightClass = AvailabilityOneway.this.sessionStore.getString("ClassCode");
            String tripType = AvailabilityOneway.this.sessionStore.getString("TripType");
            String origin = AvailabilityOneway.this.sessionStore.getString("Worgin");
            String destination = AvailabilityOneway.this.sessionStore.getString("Wdes");
            try {
                JSONObject AgentDetailsJsonobj = new JSONObject();
                // In org.json, put with a null value removes the key, so AGI, TRI and UID are left
                // out of the request rather than sent as null.
                AgentDetailsJsonobj.put("AGI", null);
                AgentDetailsJsonobj.put("CID", FlightUtils.agencyId);
                AgentDetailsJsonobj.put("APP", "B2B");
                AgentDetailsJsonobj.put("SID", "I");
                AgentDetailsJsonobj.put("ENV", "B");
                AgentDetailsJsonobj.put("TRI", null);
                AgentDetailsJsonobj.put("UN", FlightUtils.username);
                AgentDetailsJsonobj.put("CORID", "");
                AgentDetailsJsonobj.put("EMID", "");
                AgentDetailsJsonobj.put("CTCTR", "");
                AgentDetailsJsonobj.put("Group_ID", "");
                AgentDetailsJsonobj.put("VER", AvailabilityOneway.this.apiVersion);
                AgentDetailsJsonobj.put("BID", FlightUtils.agencyId);
                AgentDetailsJsonobj.put("BTID", FlightUtils.terminalId);
                AgentDetailsJsonobj.put("AGTYP", FlightUtils.agentType);
                AgentDetailsJsonobj.put("BRID", FlightUtils.branchId);
                AgentDetailsJsonobj.put("IBRID", FlightUtils.branchId);
                AgentDetailsJsonobj.put("Platform", "B");
                AgentDetailsJsonobj.put("ProjectID", FlightUtils.productCode);
                AgentDetailsJsonobj.put("UID", null);
                AgentDetailsJsonobj.put("APPCurrency", FlightUtils.currency);
                // The segment part of the request: SegmentType is always "D" and AppType "M",
                // while trip type and route come from the session.
                JSONObject SinValReqJsonobj = new JSONObject();
                SinValReqJsonobj.put("Adult", selectAdult);
                SinValReqJsonobj.put("Child", selectChildren);
                SinValReqJsonobj.put("Infant", selectInfants);
                SinValReqJsonobj.put("AppType", "M");
                SinValReqJsonobj.put("BaseDestination", destination);
                SinValReqJsonobj.put("BaseOrigin", origin);
                SinValReqJsonobj.put("BookingType", "B2B");
                SinValReqJsonobj.put("ClassType", flightClass);
                SinValReqJsonobj.put("SegmentType", "D");
                SinValReqJsonobj.put("RTSpecial", "");
                SinValReqJsonobj.put("TripType", tripType);
                JSONObject parameters = new JSONObject();
                parameters.put("AgentDetails", AgentDetailsJsonobj);
                parameters.put("SegmnetDetails", SinValReqJsonobj);
                parameters.put("Token", AvailabilityOneway.this.selectedRefNum);
                parameters.put("Token1", "");
                parameters.put("isStudentFare", AvailabilityOneway.this.studentFareFlag);
                parameters.put("isArmyFare", AvailabilityOneway.this.armyFareFlag);
                parameters.put("isSnrCitizenFare", AvailabilityOneway.this.seniorFareFlag);
                parameters.put("isroundtripspecial", false);
                TravelApiClient TravelapiClientClientAdapter = new TravelApiClient(AvailabilityOneway.this.getApplicationContext());
                AvailabilityOneway.this.searchResponse = new JSONObject();
                new StringBuilder().append("-----").append(parameters);
                AvailabilityOneway airline2 = AvailabilityOneway.this;
                // The host reply replaces the empty object set just above. A null reply makes the
                // reads below throw NullPointerException, which is caught.
                airline2.searchResponse = TravelapiClientClientAdapter.invokeHostCheck(parameters, "");
                new StringBuilder().append("-----------").append(AvailabilityOneway.this.searchResponse);
                AvailabilityOneway airline3 = AvailabilityOneway.this;
                // getString throws JSONException when a key is absent. The remaining fields then
                // keep the values from the previous call.
                airline3.alertType = airline3.searchResponse.getString("ResultCode");
                AvailabilityOneway airline4 = AvailabilityOneway.this;
                airline4.errorMessage = airline4.searchResponse.getString("Error");
                AvailabilityOneway airline5 = AvailabilityOneway.this;
                airline5.alertMessage = airline5.searchResponse.getString("AlertMessage");
                AvailabilityOneway airline6 = AvailabilityOneway.this;
                airline6.bookingFlights = airline6.searchResponse.getJSONArray("_MFlights");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                new StringBuilder().append("----- No Response From Server-----").append(e2);
            }
            // Results are passed through activity fields, so the return value is always null.
            return null;
        }

        @Override
        @SuppressLint({"LongLogTag"})
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            this.progressDialog.cancel();
            String str2 = "";
            try {
                // The activity's dialog field must be set. A null one jumps to the catch and shows
                // the connection error.
                AvailabilityOneway.this.dialog.dismiss();
                // alertType is null if no check has completed yet, which also ends in the
                // connection-error dialog.
                if (AvailabilityOneway.this.alertType.equals("1")) {
                    // The whole reply is saved under "SelectResonce" for the screens that follow.
                    AvailabilityOneway.this.sessionStore.putString("SelectResonce", AvailabilityOneway.this.searchResponse.toString());

                    JSONArray MealArray = new JSONArray();

                    // Meals and Baggage must both be in the reply. A missing array throws
                    // JSONException and shows the connection error instead of continuing.
                    MealArray = AvailabilityOneway.this.searchResponse.getJSONArray("Meals");
                    AvailabilityOneway airline = AvailabilityOneway.this;
                    airline.sessionStore.putString("Mealarray", MealArray.toString());
                    JSONArray baggageArray = new JSONArray();
                    baggageArray = AvailabilityOneway.this.searchResponse.getJSONArray("Baggage");
                    AvailabilityOneway airline3 = AvailabilityOneway.this;
                    airline3.sessionStore.putString("Baggagearray", baggageArray.toString());
                    JSONObject jsonobjectResonce = new JSONObject();
                    // bookingFlights must hold at least one flight here.
                    jsonobjectResonce = AvailabilityOneway.this.bookingFlights.getJSONObject(0);
                    String resonceGrossFare = jsonobjectResonce.getString("GrossFare");
                    // GrossFare may carry several values split by "|". For "4500|4200" the first
                    // part, "4500", is kept.
                    if (resonceGrossFare.contains("|")) {
                        String[] strArr = resonceGrossFare.split("\\|");
                        str2 = strArr[0];
                    } else {
                        str2 = resonceGrossFare;
                    }
                    new StringBuilder().append("").append(str2);
                    // A non-empty alertMessage always asks for confirmation, even when there is no
                    // error. The passenger screen opens only when both messages are empty.
                    if (!AvailabilityOneway.this.alertMessage.isEmpty()) {
                        AvailabilityOneway.this.showAlertDialog(AvailabilityOneway.this.errorMessage + "\n\n" + AvailabilityOneway.this.alertMessage, "Confirmation Alert");
                    } else if (AvailabilityOneway.this.errorMessage.isEmpty()) {
                        Intent mArIntent = new Intent(AvailabilityOneway.this, FlightPassenger.class);
                        AvailabilityOneway.this.startActivity(mArIntent);
                        AvailabilityOneway.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } else {
                        AvailabilityOneway.this.showAlertDialog(AvailabilityOneway.this.errorMessage + "\n\n" + AvailabilityOneway.this.alertMessage, "Confirmation Alert");
                    }
                } else if (AvailabilityOneway.this.alertType.equals("2")) {
                    AvailabilityOneway.this.dialog.dismiss();
                    AvailabilityOneway.this.showAlertDialog(AvailabilityOneway.this.errorMessage + "\n\n" + AvailabilityOneway.this.alertMessage, "Confirmation Alert");
                } else {
                    AvailabilityOneway.this.dialog.dismiss();
                    // An absent or literal "null" error is replaced with a generic message before
                    // the information dialog is shown.
                    if (AvailabilityOneway.this.errorMessage == null || AvailabilityOneway.this.errorMessage.equals(null) || AvailabilityOneway.this.errorMessage.equals("null")) {
                        AvailabilityOneway.this.errorMessage = "Problem occurred While checking fare";
                    }
                    AvailabilityOneway airline5 = AvailabilityOneway.this;
                    airline5.showAlertDialog(airline5.errorMessage, "Information");
                }
            } catch (NullPointerException e) {
                AvailabilityOneway.this.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (JSONException e2) {
                AvailabilityOneway.this.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here does not stop the task: doInBackground still runs after the toast.
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                Toast.makeText(AvailabilityOneway.this.getApplicationContext(), "Internet connection has been disconnected.", 0).show();
                return;
            }
            ProgressDialog dialog = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = dialog;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Parses the fare data and fare types of the flight at currentIndex in the background. It then
     * sorts the fare types and opens the flight-details sheet with that flight's gross fare.
     */
    public class FlightFareTask extends AsyncTask<String, Integer, String> {
        JSONArray fareResArr;
        JSONArray fareArr;
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... paramsres) {
            try {
                // Both arrays come from the same index. A bad index or unparsable string leaves
                // them null, and the exception is only logged.
                this.fareResArr = new JSONArray(AvailabilityOneway.this.fareJsonList.get(AvailabilityOneway.this.currentIndex));
                this.fareArr = new JSONArray(AvailabilityOneway.this.fareTypes.get(AvailabilityOneway.this.currentIndex));
                // The six per-flight lists are cleared so the details sheet starts from empty
                // lists for the new flight.
                AvailabilityOneway.this.originAirports.clear();
                AvailabilityOneway.this.destinationAirports.clear();
                AvailabilityOneway.this.adultCabinList.clear();
                AvailabilityOneway.this.adultBaggageList.clear();
                AvailabilityOneway.this.airportCodes.clear();
                AvailabilityOneway.this.adultMealList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                this.progressDialog.cancel();
                // domesticMode picks descending fare order, and any other case ascending. The
                // sorted array replaces the parsed one.
                if (AvailabilityOneway.this.domesticMode) {
                    this.fareArr = FlightUtils.sortByFareDesc(this.fareArr, AvailabilityOneway.this);
                } else {
                    this.fareArr = FlightUtils.sortByFare(this.fareArr, AvailabilityOneway.this);
                }
                // grossFareList is read at currentIndex, the same position as the two arrays.
                AvailabilityOneway.this.showFlightDetailsSheet(this.fareResArr, AvailabilityOneway.this.grossFareList.get(AvailabilityOneway.this.currentIndex), this.fareArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                AvailabilityOneway.this.showToast("Internet connection has been disconnected.");
                return;
            }
            ProgressDialog create = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = create;
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Asks the host for the baggage policy of the selected fare, using the stock type, baggage
     * code, plating carrier and fare description held in the activity. Unlike the other tasks it
     * does not check the network first.
     */
    public class BaggagePolicyTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject hostJsonobj = new JSONObject();
                hostJsonobj.put("username", FlightUtils.username);
                hostJsonobj.put("AgentId", FlightUtils.agencyId);
                hostJsonobj.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                hostJsonobj.put("TerminalID", FlightUtils.terminalId);
                hostJsonobj.put("TerminalTYPE", FlightUtils.terminalType);
                // sequenceNo takes a timestamp from PendingTracks.currentTimestamp for each
                // request.
                hostJsonobj.put("sequenceNo", PendingTracks.currentTimestamp());
                hostJsonobj.put("OndStockType", AvailabilityOneway.this.destinationCode);
                hostJsonobj.put("OndBaggage", AvailabilityOneway.this.baggageCode);
                // Only the outbound leg is filled in, so all Ret fields are sent empty.
                hostJsonobj.put("RetStockType", "");
                hostJsonobj.put("RetBaggage", "");
                hostJsonobj.put("OndPlatingCarrier", AvailabilityOneway.this.originCode);
                hostJsonobj.put("OndFareTypeDescription", AvailabilityOneway.this.fareTypeDescription);
                hostJsonobj.put("RetPlatingCarrier", "");
                hostJsonobj.put("RetFareTypeDescription", "");
                hostJsonobj.put("classtype", AvailabilityOneway.this.sessionStore.getString("ClassCode"));
                TravelApiClient TravelapiClientClientAdapter = new TravelApiClient(AvailabilityOneway.this.getApplicationContext());
                AvailabilityOneway airline = AvailabilityOneway.this;
                airline.baggageResponse = new JSONObject();
                // The field briefly holds the request itself. If the call throws, it keeps the
                // request, and onPostExecute fails to find resultcode.
                AvailabilityOneway.this.baggageResponse = hostJsonobj;
                new StringBuilder().append("---").append(AvailabilityOneway.this.baggageResponse);
                airline.baggageResponse = TravelapiClientClientAdapter.airlineBaggagePolicy(airline.baggageResponse);
                new StringBuilder().append("------").append(AvailabilityOneway.this.baggageResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            this.progressDialog.cancel();
            try {
                // All nine keys are read before the result code is checked. Any missing key throws
                // JSONException, so nothing is shown, not even the failure toast.
                String resultCode = AvailabilityOneway.this.baggageResponse.getString("resultcode").trim().toString();
                String baggageAdultChild = AvailabilityOneway.this.baggageResponse.getString("adt_chd_bag").trim().toString();
                String baggageAdultChild2 = AvailabilityOneway.this.baggageResponse.getString("adt_chd_bag2").trim().toString();
                String cabinAdultChild = AvailabilityOneway.this.baggageResponse.getString("adt_chd_cabin").trim().toString();
                String cabinAdultChild2 = AvailabilityOneway.this.baggageResponse.getString("adt_chd_cabin2").trim().toString();
                String baggageInfant = AvailabilityOneway.this.baggageResponse.getString("inf_bag").trim().toString();
                String baggageInfant2 = AvailabilityOneway.this.baggageResponse.getString("inf_bag2").trim().toString();
                String cabinInfant = AvailabilityOneway.this.baggageResponse.getString("inf_cabin").trim().toString();
                String cabinInfant2 = AvailabilityOneway.this.baggageResponse.getString("inf_cabin2").trim().toString();
                // Only "01" counts as success. Any other code shows a short toast.
                if (resultCode.equals("01")) {
                    AvailabilityOneway.this.showBaggagePolicy(baggageAdultChild, baggageAdultChild2, cabinAdultChild, cabinAdultChild2, baggageInfant, baggageInfant2, cabinInfant, cabinInfant2);
                } else {
                    FlightUtils.showCustomToast("unable to get baggage policy", AvailabilityOneway.this);
                }
            } catch (NullPointerException e) {
                // A null baggageResponse ends here with no message to the user.
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialog dialog = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = dialog;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Sends the selected flights by e-mail through availMail, with agent details from the "share"
     * preferences and session store. A toast then reports whether ResultCode was "1".
     */
    public class EmailItineraryTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... paramsmail) {
            try {
                AvailabilityOneway airline = AvailabilityOneway.this;
                // The terminal id, user name and branch are read from the "share" preferences,
                // reloaded here.
                airline.prefs = airline.getSharedPreferences("share", 0);
                String terminalid = AvailabilityOneway.this.prefs.getString("Terminalid", null);
                String userName = AvailabilityOneway.this.prefs.getString("Username", null);
                // agentID is the first 12 characters of the terminal id, so the id must be at
                // least that long. For a 14-character id the last two are dropped. A null id
                // throws NullPointerException, which is caught below.
                String agentName = terminalid.substring(0, 12);
                String agentBranch = AvailabilityOneway.this.prefs.getString("BranchID", null);
                // The value stored under "EmailID" is later sent as agentmailid, and the one under
                // "PhoneNo" as agentPh.
                String agentPh = AvailabilityOneway.this.sessionStore.getString("EmailID");
                String agentmailid = AvailabilityOneway.this.sessionStore.getString("PhoneNo");
                AvailabilityOneway airline2 = AvailabilityOneway.this;
                airline2.mailResponse = new JSONObject();
                TravelApiClient TravelapiClientClientAdapter = new TravelApiClient(AvailabilityOneway.this.getApplicationContext());
                String ipAddress = TravelApiClient.getLocalIpv4Address();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("agentID", agentName);
                // agentName and terminalId both carry the full terminal id.
                jsonObject.put("agentName", terminalid);
                jsonObject.put("agentBranch", agentBranch);
                jsonObject.put("agentPh", agentmailid);
                jsonObject.put("agentmailid", agentPh);
                jsonObject.put("terminalId", terminalid);
                jsonObject.put("userName", userName);
                jsonObject.put("ipAddress", ipAddress);
                jsonObject.put("terminalType", "M");
                // toEmail, fromEmail and selectedFlights must be set before the task runs.
                jsonObject.put("tomailId", AvailabilityOneway.this.toEmail);
                jsonObject.put("subject", "");
                jsonObject.put("frommailid", AvailabilityOneway.this.fromEmail);
                jsonObject.put("Flights", AvailabilityOneway.this.selectedFlights);
                jsonObject.put("Origin", AvailabilityOneway.this.sessionStore.getString("Worgin"));
                jsonObject.put("Destination", AvailabilityOneway.this.sessionStore.getString("Wdes"));
                airline2.mailResponse = TravelapiClientClientAdapter.availMail(jsonObject);
                AvailabilityOneway airline3 = AvailabilityOneway.this;
                // A missing ResultCode leaves mailResultCode from any earlier call, or null.
                airline3.mailResultCode = airline3.mailResponse.getString("ResultCode");
            } catch ( JSONException e) {
                e.printStackTrace();
            } catch ( NullPointerException e2) {
                new StringBuilder().append("-----No Response From Server--------").append(e2);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            this.progressDialog.cancel();
            try {
                // A null dialog or a null mailResultCode both end in the connection-error dialog.
                AvailabilityOneway.this.dialog.dismiss();
                Context applicationContext = AvailabilityOneway.this.getApplicationContext();
                String str2 = "Mail not sent";
                if (AvailabilityOneway.this.mailResultCode.equals("1")) {
                    str2 = "Mail sent successfully";
                }
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(applicationContext, str2, 0).show();
            } catch (NullPointerException e) {
                AvailabilityOneway.this.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // As in the fare check, the task still runs after this toast.
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                Toast.makeText(AvailabilityOneway.this.getApplicationContext(), "Internet connection has been disconnected.", 0).show();
                return;
            }
            ProgressDialog create = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = create;
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Parses the fare types of the flight at selectedFlightIndex and opens the fare-type bottom
     * sheet with them unsorted.
     */
    public class FlightResultLoader extends AsyncTask<String, Integer, String> {
        JSONArray fareArr;
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityOneway.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... paramsres) {
            try {
                // A bad index or unparsable string leaves fareArr null, which is then passed on to
                // showFareBottomSheet.
                this.fareArr = new JSONArray(AvailabilityOneway.this.fareTypes.get(AvailabilityOneway.this.selectedFlightIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            try {
                this.progressDialog.cancel();
                AvailabilityOneway.this.showFareBottomSheet(this.fareArr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task still runs after this toast.
            if (!FlightUtils.isNetworkAvailable(AvailabilityOneway.this)) {
                AvailabilityOneway.this.showToast("Internet connection has been disconnected.");
                return;
            }
            ProgressDialog create = LoadingDialog.create(AvailabilityOneway.this);
            this.progressDialog = create;
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }
}
