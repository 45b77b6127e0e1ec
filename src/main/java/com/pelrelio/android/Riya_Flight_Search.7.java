/*
 * Runs the flight search screen, whose two background tasks pass their results to the UI thread
 * through the activity's fields; both doInBackground methods always return null. SearchFlightsTask
 * reads the form views and saved session values and builds an availability request with agent
 * details, one or two route segments, a passenger breakdown and an airline filter. It sends that
 * request through TravelApiClient and then either shows a message or saves the search and opens
 * FlightListActivitySmp. AirlineSearchTask looks up airlines by the typed name and passes the
 * returned array to loadAirportList. Both tasks overwrite the shared response field, so results
 * from one can replace the other's.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.net2.TravelApiClient;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning for log tags longer than 23 characters.
 */
@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends FragmentActivity {
   /**
    * Form state and results for the search; the string counts and codes are filled from the views
    * in doInBackground and read again in onPostExecute.
    */
   int childCount2;
   LinearLayout formLayout;
   CardView childrenCard;
   TextView airlineView;
   TextView fromCityView;
   TextView toCityView;
   MultiAutoCompleteTextView airCodeInput;
   /**
    * Used as the return-leg date and copied into toDate when a search starts.
    */
   String returnDateCode;
   String fromCity;
   String toCity;
   String fscLccStatus;
   String adultCount;
   String childCount;
   String infantCount;
   String cabinClass;
   String tripType;
   String bookingRef;
   String preferredAirlines;
   String resultCode;
   String errorCode;
   String flightCount;
   String fromDate;
   String toDate;
   Boolean directFlightOnly;
   Boolean isStudentFare;
   Boolean isArmyFare;
   Boolean isSeniorCitizenFare;
   int passengerCount;
   /**
    * Cleared in onPostExecute once a search finishes, whatever its outcome.
    */
   boolean isLoading;
   TextView adultCountView;
   TextView childCountView;
   TextView infantCountView;
   TextView adultsCountLabel;
   /**
    * Shared by both tasks. It holds the availability reply after a search and the request, then
    * the reply, during an airline lookup.
    */
   JSONObject response;
   JSONArray flightOptions;
   RacDatabaseHelper appHelper;
   /**
    * Holds per-search values under string keys. The login, agency and result data live in prefs
    * instead.
    */
   MoneyPrefs sessionStore;
   SharedPreferences prefs;
   String cityCode;
   String airlineResultCode;
   String airlineError;
   String airlineOutput;
   String userName;
   String authKey;
   String departDateCode;
   String cachedSessionId;
   /**
    * Starts as adults only. The search task appends ",CHD" and ",INF" to this field in place and
    * does not reset it first.
    */
   String passengerTypes = "ADT";
   String appVersion = "";

   /**
    * Builds and sends the availability request off the UI thread. The parsed outcome is left in
    * resultCode, errorCode and flightCount for onPostExecute.
    */
   public class SearchFlightsTask extends AsyncTask<String, Integer, String> {
      /**
       * Created with the dialog theme when the task is built. onPreExecute replaces it with the
       * loading dialog only when a connection exists, and onPostExecute cancels whichever instance
       * is held.
       */
      ProgressDialog progressDialog = new ProgressDialog(Riya_Flight_Search.this, R.style.Theme_MyDialog);

      @Override
      protected String doInBackground(String... urls) {
         // All form values are read before the try block. A view that is still empty gives an
         // empty string here, and that empty string makes a later parseInt fail.
         Riya_Flight_Search.this.fromCity = Riya_Flight_Search.this.fromCityView.getText().toString().trim();
         Riya_Flight_Search.this.toCity = Riya_Flight_Search.this.toCityView.getText().toString().trim();
         // The outbound date comes from the session store and the return date from returnDateCode,
         // not from a view.
         Riya_Flight_Search.this.fromDate = Riya_Flight_Search.this.sessionStore.getString("DateFromFm");
         (new StringBuilder()).append("1010101010").append(Riya_Flight_Search.this.fromDate);
         Riya_Flight_Search.this.toDate = Riya_Flight_Search.this.returnDateCode;
         Riya_Flight_Search.this.adultCount = Riya_Flight_Search.this.adultCountView.getText().toString().trim();
         Riya_Flight_Search.this.childCount = Riya_Flight_Search.this.childCountView.getText().toString().trim();
         Riya_Flight_Search.this.infantCount = Riya_Flight_Search.this.infantCountView.getText().toString().trim();
         Riya_Flight_Search.this.cabinClass = Riya_Flight_Search.this.cabinClass;

         try {
            // Agent and session identity block sent as AGD. Most values come from prefs, and a
            // missing prefs key becomes a JSON null.
            JSONObject agentDetails = new JSONObject();
            agentDetails.put("AGI", (Object)null);
            // The agency ID fills both CID and BID, and the branch ID below fills both BRID and
            // IBRID.
            agentDetails.put("CID", Riya_Flight_Search.this.prefs.getString("AgencyID", (String)null));
            agentDetails.put("TRI", (Object)null);
            agentDetails.put("UN", Riya_Flight_Search.this.userName);
            agentDetails.put("APP", "B2B");
            agentDetails.put("SID", "I");
            agentDetails.put("VER", Riya_Flight_Search.this.appVersion);
            agentDetails.put("ENV", "Android");
            agentDetails.put("BID", Riya_Flight_Search.this.prefs.getString("AgencyID", (String)null));
            agentDetails.put("BTID", Riya_Flight_Search.this.sessionStore.getString("TerminalID"));
            agentDetails.put("AGTYP", Riya_Flight_Search.this.prefs.getString("AgentType", (String)null));
            agentDetails.put("CORID", "");
            agentDetails.put("SID", "I");
            agentDetails.put("BRID", Riya_Flight_Search.this.prefs.getString("BranchID", (String)null));
            agentDetails.put("IBRID", Riya_Flight_Search.this.prefs.getString("BranchID", (String)null));
            agentDetails.put("EMID", "");
            agentDetails.put("CTCTR", "");
            agentDetails.put("IP", (Object)null);
            agentDetails.put("seq", (Object)null);
            agentDetails.put("BRG", (Object)null);
            agentDetails.put("PBK", (Object)null);
            agentDetails.put("GFL", (Object)null);
            agentDetails.put("Platform", "B");
            agentDetails.put("ProjectID", Riya_Flight_Search.this.prefs.getString("Product_code", (String)null));
            agentDetails.put("UID", (Object)null);
            agentDetails.put("Group_ID", "");
            agentDetails.put("APPCurrency", Riya_Flight_Search.this.prefs.getString("Currency", (String)null));
            // Holds one segment for a one-way trip and two for a round trip. Any other trip type
            // leaves it empty.
            JSONArray segments = new JSONArray();
            // These search inputs are saved before the request is sent, so they are stored even
            // when the call later fails.
            Riya_Flight_Search.this.sessionStore.putString("fromcity", Riya_Flight_Search.this.fromCity);
            Riya_Flight_Search.this.sessionStore.putString("tocity", Riya_Flight_Search.this.toCity);
            Riya_Flight_Search.this.sessionStore.putString("fromdate", Riya_Flight_Search.this.fromDate);
            Riya_Flight_Search.this.sessionStore.putString("todate", Riya_Flight_Search.this.toDate);
            Riya_Flight_Search.this.sessionStore.putString("psgclass", Riya_Flight_Search.this.cabinClass);
            Riya_Flight_Search.this.sessionStore.putString("triptypes", Riya_Flight_Search.this.tripType);
            JSONObject outbound;
            // Trip type "O" gives one segment from fromCity to toCity on fromDate.
            if (Riya_Flight_Search.this.tripType.equals("O")) {
               outbound = new JSONObject();
               outbound.put("DSN", Riya_Flight_Search.this.fromCity);
               outbound.put("ASN", Riya_Flight_Search.this.toCity);
               outbound.put("FLD", Riya_Flight_Search.this.fromDate);
               outbound.put("FCO", Riya_Flight_Search.this.cabinClass);
               outbound.put("FTE", "N");
               outbound.put("isStudentFare", Riya_Flight_Search.this.isStudentFare);
               outbound.put("isArmyFare", Riya_Flight_Search.this.isArmyFare);
               outbound.put("isSnrCitizenFare", Riya_Flight_Search.this.isSeniorCitizenFare);
               segments.put(outbound);
            } else if (Riya_Flight_Search.this.tripType.equals("R")) {
               outbound = new JSONObject();
               outbound.put("DSN", Riya_Flight_Search.this.fromCity);
               outbound.put("ASN", Riya_Flight_Search.this.toCity);
               outbound.put("FLD", Riya_Flight_Search.this.fromDate);
               outbound.put("FCO", Riya_Flight_Search.this.cabinClass);
               outbound.put("FTE", "N");
               outbound.put("isStudentFare", Riya_Flight_Search.this.isStudentFare);
               outbound.put("isArmyFare", Riya_Flight_Search.this.isArmyFare);
               outbound.put("isSnrCitizenFare", Riya_Flight_Search.this.isSeniorCitizenFare);
               segments.put(outbound);
               JSONObject inbound = new JSONObject();
               inbound.put("DSN", Riya_Flight_Search.this.toCity);
               inbound.put("ASN", Riya_Flight_Search.this.fromCity);
               inbound.put("FLD", Riya_Flight_Search.this.toDate);
               inbound.put("FCO", Riya_Flight_Search.this.cabinClass);
               inbound.put("FTE", "N");
               inbound.put("isStudentFare", Riya_Flight_Search.this.isStudentFare);
               inbound.put("isArmyFare", Riya_Flight_Search.this.isArmyFare);
               inbound.put("isSnrCitizenFare", Riya_Flight_Search.this.isSeniorCitizenFare);
               segments.put(inbound);
               // Both dates must be numeric strings. A value such as "" throws
               // NumberFormatException, and neither catch below handles that exception.
               int ddiff = Integer.parseInt(Riya_Flight_Search.this.toDate) - Integer.parseInt(Riya_Flight_Search.this.fromDate);
               (new StringBuilder()).append("14114141414141414").append(ddiff);
            }

            JSONObject passengers = new JSONObject();
            // Totals all three counts. For example, 2 adults, 1 child and 0 infants give PXC 3,
            // which is also saved as PCount.
            Riya_Flight_Search.this.passengerCount = Integer.parseInt(Riya_Flight_Search.this.adultCount) + Integer.parseInt(Riya_Flight_Search.this.childCount) + Integer.parseInt(Riya_Flight_Search.this.infantCount);
            passengers.put("PXC", Riya_Flight_Search.this.passengerCount);
            Riya_Flight_Search.this.sessionStore.putString("PCount", String.valueOf(Riya_Flight_Search.this.passengerCount));
            JSONArray paxTypes = new JSONArray();
            // Adults are always listed. Child and infant entries are added only when their count
            // is above zero.
            JSONObject adultPax = new JSONObject();
            adultPax.put("PXT", "ADT");
            adultPax.put("PXQ", Riya_Flight_Search.this.adultCount);
            paxTypes.put(adultPax);
            JSONObject paxEntry;
            // With 1 child and 1 infant, PXR gets ADT, CHD and INF entries, and passengerTypes
            // becomes "ADT,CHD,INF" on a first run.
            if (Integer.parseInt(Riya_Flight_Search.this.childCount) > 0) {
               Riya_Flight_Search.this.passengerTypes += ",";
               Riya_Flight_Search.this.passengerTypes += "CHD";
               paxEntry = new JSONObject();
               paxEntry.put("PXT", "CHD");
               paxEntry.put("PXQ", Riya_Flight_Search.this.childCount);
               paxTypes.put(paxEntry);
            }

            if (Integer.parseInt(Riya_Flight_Search.this.infantCount) > 0) {
               Riya_Flight_Search.this.passengerTypes += ",";
               Riya_Flight_Search.this.passengerTypes += "INF";
               paxEntry = new JSONObject();
               paxEntry.put("PXT", "INF");
               paxEntry.put("PXQ", Riya_Flight_Search.this.infantCount);
               paxTypes.put(paxEntry);
            }

            passengers.put("PXR", paxTypes);
            (new StringBuilder()).append("FFFFFFFFFF").append(Riya_Flight_Search.this.sessionStore.getString("AIRCODE"));
            (new StringBuilder()).append("FFFFFFFFFF").append(Riya_Flight_Search.this.preferredAirlines);
            JSONObject testArr = new JSONObject();
            // Any "|" in the saved Threadkey becomes ",". For example, "A|B" is sent as CAT "A,B".
            String country = Riya_Flight_Search.this.sessionStore.getString("Threadkey").replace("|", ",");
            (new StringBuilder()).append("16161616161616161").append(Riya_Flight_Search.this.sessionStore.getString("Threadkey"));
            // The placeholder label and "ALL" both mean no airline filter ("[]"). Otherwise the
            // label text is wrapped in brackets and parsed as a JSON array, so it must be a
            // comma-separated list the parser accepts. A failed parse throws JSONException.
            Riya_Flight_Search.this.preferredAirlines = Riya_Flight_Search.this.airlineView.getText().toString().trim().equals("Preferred Airlines") ? "[]" : (Riya_Flight_Search.this.airlineView.getText().toString().trim().equals("ALL") ? "[]" : "[" + Riya_Flight_Search.this.airlineView.getText().toString() + "]");
            (new StringBuilder()).append("16161616161qqq616161--").append(Riya_Flight_Search.this.preferredAirlines);
            Riya_Flight_Search.this.flightOptions = Riya_Flight_Search.this.preferredAirlines != null ? new JSONArray(Riya_Flight_Search.this.preferredAirlines) : new JSONArray(new ArrayList());
            Riya_Flight_Search.this.sessionStore.putString("FLO-Length", Riya_Flight_Search.this.flightOptions.toString());
            Riya_Flight_Search.this.sessionStore.putString("CAT", country);
            // Each part of the request is also saved as a string in the session store, under the
            // same key it has in the request.
            Riya_Flight_Search.this.sessionStore.putString("AGD", String.valueOf(agentDetails));
            Riya_Flight_Search.this.sessionStore.putString("AVR", String.valueOf(segments));
            Riya_Flight_Search.this.sessionStore.putString("PSG", String.valueOf(passengers));
            Riya_Flight_Search.this.sessionStore.putString("FLO", String.valueOf(Riya_Flight_Search.this.flightOptions));
            Riya_Flight_Search.this.sessionStore.putString("TRP", Riya_Flight_Search.this.tripType);
            Riya_Flight_Search.this.sessionStore.putString("strSendDirectFlight", String.valueOf(Riya_Flight_Search.this.directFlightOnly));
            Riya_Flight_Search.this.sessionStore.putString("strSendFscLcc", Riya_Flight_Search.this.fscLccStatus);
            // Assembles the availability request body. CYC, SEG and the true/false flags are fixed
            // values, while DFT and FCG follow the form.
            testArr.put("CAT", country);
            testArr.put("AGD", agentDetails);
            testArr.put("AVR", segments);
            testArr.put("PSG", passengers);
            testArr.put("CYC", "INR");
            testArr.put("FLO", Riya_Flight_Search.this.flightOptions);
            testArr.put("TRP", Riya_Flight_Search.this.tripType);
            testArr.put("SEG", "I");
            testArr.put("HOS", "false");
            testArr.put("MRF", "false");
            testArr.put("Stock", "1A");
            testArr.put("WTL", "false");
            testArr.put("DSC", "false");
            testArr.put("DCF", "N");
            testArr.put("CMF", "Y");
            testArr.put("Paxfare", "false");
            testArr.put("DFT", Riya_Flight_Search.this.directFlightOnly);
            // "ALL" sends FCG as JSON null, so no carrier-category filter is applied. Any other
            // status is sent as it is.
            if (Riya_Flight_Search.this.fscLccStatus.equals("ALL")) {
               testArr.put("FCG", (Object)null);
            } else {
               testArr.put("FCG", Riya_Flight_Search.this.fscLccStatus);
            }

            JSONArray request = new JSONArray();
            JSONObject requestobject = new JSONObject();
            requestobject.put("UserName", Riya_Flight_Search.this.prefs.getString("Username", (String)null));
            requestobject.put("UserID", Riya_Flight_Search.this.prefs.getString("Username", (String)null));
            requestobject.put("Password", Riya_Flight_Search.this.prefs.getString("Password", (String)null));
            requestobject.put("IP", "");
            requestobject.put("SeqID", "");
            requestobject.put("TerminalType", "M");
            request.put(requestobject);
            // The request body testArr and authKey are the only inputs passed to
            // invokeAvailability.
            TravelApiClient api = new TravelApiClient(getApplicationContext());
            // Reset to an empty object, so when offline or after a caught NullPointerException the
            // getString calls below throw JSONException. The result fields then keep their earlier
            // values.
            Riya_Flight_Search.this.response = new JSONObject();
            if (Riya_Flight_Search.this.isInternetAvailable()) {
               try {
                  (new StringBuilder()).append("------").append(Riya_Flight_Search.this.authKey);
                  (new StringBuilder()).append("9999999999").append(testArr.toString());
                  // A NullPointerException from the call is swallowed here, leaving the empty
                  // response in place.
                  Riya_Flight_Search.this.response = api.invokeAvailability(testArr, Riya_Flight_Search.this.authKey);
               } catch (NullPointerException e) {
               }
            } else {
               // Toasts must be shown from the UI thread
               Riya_Flight_Search.this.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show();
                  }
               });
            }

            // On an empty reply, getString throws JSONException, which is caught below and only
            // printed.
            if (!Riya_Flight_Search.this.response.equals("") && !Riya_Flight_Search.this.response.equals((Object)null)) {
               // ResultCode "1" is treated as success in onPostExecute, and _FAvail "[]" is
               // treated as no flights.
               Riya_Flight_Search.this.resultCode = Riya_Flight_Search.this.response.getString("ResultCode");
               Riya_Flight_Search.this.errorCode = Riya_Flight_Search.this.response.getString("Error");
               Riya_Flight_Search.this.flightCount = Riya_Flight_Search.this.response.getString("_FAvail").trim();
               (new StringBuilder()).append("----FlightCount-----22222---").append(Riya_Flight_Search.this.flightCount);
            } else {
               Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } catch (NullPointerException e) {

         }

         return null;
      }

      @Override
      protected void onPostExecute(String s) {
         super.onPostExecute(s);
         // Closes the dialog before any message or navigation. It also closes the unshown themed
         // dialog created when the task started offline.
         this.progressDialog.cancel();

         try {
            Riya_Flight_Search.this.isLoading = false;
            // If no reply was ever parsed, resultCode is still null. The resulting
            // NullPointerException is caught below and shown as a connection error.
            if (Riya_Flight_Search.this.resultCode.equals("1")) {
               Riya_Flight_Search.this.trimSearchHistory();
               // A successful reply with an empty flight list shows a message and clears the date
               // keys instead of opening the results list.
               if (Riya_Flight_Search.this.flightCount.equals("[]")) {
                  Riya_Flight_Search.this.showMessageDialog("No Flights Found");
                  Riya_Flight_Search.this.sessionStore.putString("ToDate", "");
                  Riya_Flight_Search.this.sessionStore.putString("FromDateChk", "");
                  Riya_Flight_Search.this.sessionStore.putString("ToDateChk", "");
               } else {
                  // commit() writes synchronously, so the saved reply and search inputs are on
                  // disk before FlightListActivitySmp starts.
                  SharedPreferences.Editor editor = Riya_Flight_Search.this.prefs.edit();
                  editor.putString("FlightAvailability", Riya_Flight_Search.this.response.toString());
                  editor.putString("Adult", Riya_Flight_Search.this.adultCount);
                  editor.putString("Child", Riya_Flight_Search.this.childCount);
                  editor.putString("Infant", Riya_Flight_Search.this.infantCount);
                  editor.putString("ClassType", Riya_Flight_Search.this.cabinClass);
                  editor.putString("TripType", Riya_Flight_Search.this.tripType);
                  editor.putString("Fromcity", Riya_Flight_Search.this.fromCity);
                  editor.putString("Tocity", Riya_Flight_Search.this.toCity);
                  editor.putString("PAX_TYPE", Riya_Flight_Search.this.passengerTypes);
                  editor.putString("FromDate", Riya_Flight_Search.this.fromDate);
                  editor.putString("ToDate", Riya_Flight_Search.this.toDate);
                  editor.putString("fsclccStautus", Riya_Flight_Search.this.fscLccStatus);
                  editor.commit();
                  Intent itent = new Intent(Riya_Flight_Search.this, FlightListActivitySmp.class);
                  Riya_Flight_Search.this.startActivity(itent);
                  Riya_Flight_Search.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
               }

               // Runs after both the empty and non-empty success branches, followed by clearing
               // the same three date keys.
               Riya_Flight_Search.this.searchFlights();
               Riya_Flight_Search.this.sessionStore.putString("ToDate", "");
               Riya_Flight_Search.this.sessionStore.putString("FromDateChk", "");
               Riya_Flight_Search.this.sessionStore.putString("ToDateChk", "");
            } else {
               // Any ResultCode other than "1" shows the server's Error text as the message.
               Riya_Flight_Search.this.showMessageDialog(Riya_Flight_Search.this.errorCode);
            }
         } catch (NullPointerException e) {
            // Reached when a result field is null, typically when the search produced no parsed
            // reply.
            Riya_Flight_Search.this.showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            (new StringBuilder()).append("-----No Response From Server--------").append(e.toString());
         }

      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         // Offline, only a toast is shown and no loading dialog appears. doInBackground still runs
         // and checks the connection again.
         if (!Riya_Flight_Search.this.isInternetAvailable()) {
            Toast.makeText(Riya_Flight_Search.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
         } else {
            this.progressDialog = LoadingDialog.create(Riya_Flight_Search.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
         }

      }
   }

   /**
    * Looks up airlines by the text typed into airCodeInput. It leaves ResultCode, OUT and Error in
    * the airline fields for onPostExecute.
    */
   public class AirlineSearchTask extends AsyncTask<String, Integer, String> {
      @Override
      protected String doInBackground(String... params) {
         try {
            // The agent block is sent with blank identity fields. Only AppType, Version and
            // Environment are filled.
            JSONObject requestobject = new JSONObject();
            requestobject.put("AgentID", "");
            requestobject.put("TerminalId", "");
            requestobject.put("PosId", "");
            requestobject.put("PostId", "");
            requestobject.put("UserName", "");
            requestobject.put("AppType", "B2B");
            requestobject.put("Version", SplashscreenActivity.appVersion);
            requestobject.put("BranchId", "");
            requestobject.put("Environment", "M");
            requestobject.put("ClientId", "");
            requestobject.put("WinyatraId", "");
            requestobject.put("AgentType", "");
            requestobject.put("IssuingPosId", "");
            requestobject.put("IssuingPosTId", "");
            requestobject.put("IssuingBranchId", "");
            requestobject.put("UserTrackId", "");
            JSONObject Get_request = new JSONObject();
            Get_request.put("Agent", requestobject);
            Get_request.put("Name", Riya_Flight_Search.this.airCodeInput.getText().toString());
            Get_request.put("Type", "name");
            Get_request.put("Category", "Airline");
            // The request is kept in the shared response field, which the API reply then
            // overwrites.
            Riya_Flight_Search.this.response = Get_request;
            // Offline it returns before any call, so the airline fields keep the values from the
            // previous lookup.
            if (Riya_Flight_Search.this.isInternetAvailable() == false) {
               return null;
            }
            try {
               (new StringBuilder()).append("---").append(Riya_Flight_Search.this.response);
               TravelApiClient api = new TravelApiClient(getApplicationContext());
               // Any failure in the call or the field reads is caught just below, and the task
               // ends without reporting it.
               Riya_Flight_Search.this.response = api.fetchAirline(Riya_Flight_Search.this.response);
               Riya_Flight_Search.this.airlineResultCode = Riya_Flight_Search.this.response.getString("ResultCode");
               Riya_Flight_Search.this.airlineOutput = Riya_Flight_Search.this.response.getString("OUT");
               Riya_Flight_Search.this.airlineError = Riya_Flight_Search.this.response.getString("Error");
               return null;
            } catch (Exception e) {
               (new StringBuilder()).append("--").append(e);
               return null;
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return null;
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         try {
            // Only ResultCode "1" updates the list. OUT must be a JSON array string.
            if (Riya_Flight_Search.this.airlineResultCode.equals("1")) {
               JSONArray ar = new JSONArray(Riya_Flight_Search.this.airlineOutput);
               // Any exception is ignored, including a null result code when no lookup has
               // succeeded yet, so the list simply stays as it was.
               Riya_Flight_Search.this.loadAirportList(ar);
            }
         }
         catch (Exception ex){

         }
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         // This only warns. The offline check inside doInBackground is what stops the request.
         if (!Riya_Flight_Search.this.isInternetAvailable()) {
            Toast.makeText(Riya_Flight_Search.this, "Internet connection has been disconnected.",
                    Toast.LENGTH_LONG).show();
         }

      }
   }
}
