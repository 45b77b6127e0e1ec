/*
 * Drives a round-trip special flight screen through three background tasks that share the
 * activity's fields. BookingTask sends passenger counts, class, trip type, route and agent data,
 * together with the selected token, to the host-check service, then shows a popup or starts
 * SubmitTask. EmailTask posts flightsJson with the sender and recipient addresses and shows a
 * toast with the outcome. FlightSelectionTask saves the chosen leg positions and journey summary
 * to the session, empties the filter lists and shows the flight details. Each doInBackground fills
 * fields that its onPostExecute reads, and always returns null.
 */
package com.pelrelio.Airline.Screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import app.model.FlightItem2;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;
import app.util.FlightUtils;
import com.pelrelio.android.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilityRoundtripSpecialSMPR extends BaseActivity {
    String infoText;
    MoneyPrefs session;
    /**
     * Sent as "Flights" in the mail request; nothing here assigns it, so it must be set before
     * EmailTask runs.
     */
    JSONArray flightsJson;
    JSONObject mailResponse;
    /**
     * Set from the mail response's ResultCode. It stays unchanged when the request or parsing
     * fails, and a null value sends EmailTask to its connection alert.
     */
    String mailResultCode;
    SharedPreferences prefs;
    List<FlightItem2> flightItems;
    JSONObject bookingResponse;
    LinearLayout backLayout;
    /**
     * Selection token sent in the booking request. Before the call it is also saved as
     * "SelectedToken" in prefs and as "Token" in the session.
     */
    String token;
    /**
     * Filled by BookingTask from the response. It stays null until a response parses, which makes
     * onPostExecute throw and show the connection alert.
     */
    String resultCode;
    String errorText, alertMessage;
    String fromMailId, toMailId;
    TextView flyText, destinationText;
    int pageIndex;
    /**
     * Read right after countItineraries runs and copied to the session by FlightSelectionTask:
     * firstIndex to OnwardStrPos, destinationIndex to OnwardStrPosdes, connectionIndex to
     * ReturnStrPos, fourthIndex to ReturnStrPosdes.
     */
    int firstIndex, destinationIndex, connectionIndex, fourthIndex;
    ArrayList<String> extraFilters;
    /**
     * Dismissed by BookingTask and EmailTask when their results arrive. It must already exist, or
     * the dismiss throws and the connection alert is shown instead of the result.
     */
    Dialog dialog;
    Boolean stateFlag;
    String labelText, valueText;
    /**
     * Cleared by FlightSelectionTask after a selection is saved, together with departureTimes and
     * arrivalTimes.
     */
    ArrayList<String> airlineFilters, fareAmounts, fareBasisCodes, originCodes, destinationCodes;
    String detailText;
    String appVersion;
    ArrayList<String> departureTimes, arrivalTimes, flightDetails;
    /**
     * Passed to showFlightDetails; FlightSelectionTask reads the "Flights" array of the first
     * returnFlight entry.
     */
    JSONArray onwardFlights, returnFlight;
    String onwardStopsText, returnStops, departureJourney, returnJourney, confirmedAmount;
    /**
     * The "_MFlights" array from the booking response; its first entry is read only when
     * ResultCode is "1".
     */
    JSONArray mFlights;

    public class BookingTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityRoundtripSpecialSMPR.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // prefs still holds its value from before this task, so it must be non-null here. It
            // is pointed at the "share" file only afterwards, so the token is saved in whichever
            // file prefs held.
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("SelectedToken", token);
            edit.commit();
            // Token1 is blanked both in the session and in the request, so only the selected token
            // is carried forward.
            session.putString("Token", token);
            session.putString("Token1", "");
            prefs = getSharedPreferences("share",
                    getApplicationContext().MODE_PRIVATE);

            String adult = session.getString("Rq_adultcount");
            String child = session.getString("Rq_childcount");
            String infant = session.getString("Rq_infantcount");
            String classcode = session.getString("ClassCode");
            String triptype = session.getString("TripType");

            prefs.getString("Terminalid", null);
            String username = prefs.getString("Username", null);
            String origin = session.getString("Worgin");
            String dest = session.getString("Wdes");

            try {
                JSONObject agentDetails = new JSONObject();
                // With org.json, put with a null value removes the key. AGI, TRI and UID, and any
                // preference that returns null, are left out of the sent object rather than sent
                // as null.
                agentDetails.put("AGI", null);
                agentDetails.put("CID", prefs.getString("AgencyID", null));
                agentDetails.put("APP", "B2B");
                agentDetails.put("SID", "I");
                agentDetails.put("ENV", "B");
                agentDetails.put("TRI", null);
                agentDetails.put("UN", username);
                agentDetails.put("CORID", "");
                agentDetails.put("EMID", "");
                agentDetails.put("CTCTR", "");
                agentDetails.put("Group_ID", "");
                agentDetails.put("VER", appVersion);
                agentDetails.put("BID", prefs.getString("AgencyID", null));
                agentDetails.put("BTID", prefs.getString("TerminalID", null));
                agentDetails.put("AGTYP", prefs.getString("AgentType", null));
                agentDetails.put("BRID", prefs.getString("BranchID", null));
                agentDetails.put("IBRID", prefs.getString("BranchID", null));
                agentDetails.put("Platform", "B");
                agentDetails.put("ProjectID", prefs.getString("Product_code", null));
                agentDetails.put("UID", null);
                agentDetails.put("APPCurrency", prefs.getString("Currency", null));

                JSONObject segmentDetails = new JSONObject();
                segmentDetails.put("Adult", adult);
                segmentDetails.put("Child", child);
                segmentDetails.put("Infant", infant);
                segmentDetails.put("AppType", "M");
                segmentDetails.put("BaseDestination", dest);
                segmentDetails.put("BaseOrigin", origin);
                segmentDetails.put("BookingType", "B2B");
                segmentDetails.put("ClassType", classcode);
                segmentDetails.put("SegmentType", "D");
                segmentDetails.put("RTSpecial", "");
                segmentDetails.put("TripType", triptype);


                JSONObject jsonPost = new JSONObject();
                jsonPost.put("AgentDetails", agentDetails);
                jsonPost.put("SegmnetDetails", segmentDetails);
                jsonPost.put("Token", token);
                jsonPost.put("Token1", "");
                jsonPost.put("isStudentFare", session.getString("IsStudent"));
                jsonPost.put("isArmyFare", session.getString("IsArmaedForce"));
                jsonPost.put("isSnrCitizenFare", session.getString("IsSeniorCitizen"));
                // Marks the request as a round-trip special, together with the RTSpecial segment
                // key.
                jsonPost.put("isroundtripspecial", true);


                TravelApiClient bookclient = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();

                // invokeHostCheck runs synchronously on this background thread. A null response
                // makes the next getString throw NullPointerException, which is swallowed and
                // leaves the result fields as they were.
                bookingResponse = bookclient.invokeHostCheck(jsonPost, "");

                // getString throws JSONException when a key is missing. A response without
                // "Error", for example, leaves alertMessage and mFlights unset from this response.
                resultCode = bookingResponse.getString("ResultCode");
                errorText = bookingResponse.getString("Error");
                alertMessage = bookingResponse.getString("AlertMessage");
                mFlights = bookingResponse.getJSONArray("_MFlights");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                // no response from server
            }
            // The returned value is unused; onPostExecute reads the fields set above instead.
            return null;
        }

        @Override
        @SuppressLint({"LongLogTag"})
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cancelling is harmless when onPreExecute returned early and the loader was never
            // shown.
            progressDialog.cancel();
            try {
                dialog.dismiss();
                // The codes branch as follows. ResultCode "1" with an empty AlertMessage and an
                // empty Error starts SubmitTask. "1" with any alert or error, and "2", show both
                // texts as a confirmation. Any other code shows only Error as information.
                if (resultCode.equals("1")) {
                    JSONObject resbody = new JSONObject();
                    // An empty _MFlights array throws JSONException here and ends in the
                    // connection alert, even with ResultCode "1".
                    resbody = mFlights.getJSONObject(0);
                    String confirmedFare = resbody.getString("GrossFare");
                    String fare = confirmedFare.contains("|") ? confirmedFare.split("\\|")[0] : confirmedFare;
                    if (!alertMessage.isEmpty()) {
                        showPopup(errorText + "\n\n" + alertMessage
                                , "Confirmation Alert");

                    } else if (errorText.isEmpty()) {
                        // This is the only path that moves on to submission; SubmitTask is started
                        // from the UI thread, as AsyncTask requires.
                        new SubmitTask().execute();
                    } else {
                        showPopup(errorText + "\n\n" + alertMessage
                                , "Confirmation Alert");
                    }

                } else if (resultCode.equals("2")) {
                    dialog.dismiss();
                    showPopup(errorText + "\n\n" + alertMessage
                            , "Confirmation Alert");
                } else {
                    dialog.dismiss();
                    showPopup(errorText, "Information");
                }
            } catch (NullPointerException | JSONException e) {
                showAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network the method only skips the loader; the task still runs
            // doInBackground afterwards.
            if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilityRoundtripSpecialSMPR.this);
            progressDialog.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    public class EmailTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityRoundtripSpecialSMPR.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... p) {

            try {
                // Repoints the shared prefs field at the "share" file for this read and for later
                // ones.
                prefs = getSharedPreferences("share",
                        getApplicationContext().MODE_PRIVATE);
                String subject = "";
                String terminalId = prefs.getString("Terminalid", null);
                String userName = prefs.getString("Username", null);
                // The first 12 characters of the terminal id become agentID, so Terminalid must
                // hold at least 12 characters. A missing id throws NullPointerException, which is
                // caught, and no mail request is made.
                String AgentId = terminalId.substring(0, 12);
                String branchID = prefs.getString("BranchID", null);
                String agentMail = session.getString("EmailID");
                String agentPhno = session.getString("PhoneNo");
                mailResponse = new JSONObject();
                TravelApiClient mailclient = new TravelApiClient(getApplicationContext());
                // The device's local IPv4 address, sent as ipAddress.
                String ip = TravelApiClient.getLocalIpv4Address();


                JSONObject jsonPost = new JSONObject();
                jsonPost.put("agentID", AgentId);
                jsonPost.put("agentName", terminalId);
                jsonPost.put("agentBranch", branchID);
                jsonPost.put("agentPh", agentPhno);
                jsonPost.put("agentmailid", agentMail);
                jsonPost.put("terminalId", terminalId);
                jsonPost.put("userName", userName);
                jsonPost.put("ipAddress", ip);
                jsonPost.put("terminalType", "M");
                jsonPost.put("tomailId", toMailId);
                jsonPost.put("subject", subject);
                jsonPost.put("frommailid", fromMailId);
                jsonPost.put("Flights", flightsJson);
                jsonPost.put("Origin", session.getString("Worgin"));
                jsonPost.put("Destination", session.getString("Wdes"));
                // availMail runs synchronously on this thread; a ResultCode of "1" is later
                // reported as a sent mail.
                mailResponse = mailclient.availMail(jsonPost);

                mailResultCode = mailResponse.getString("ResultCode");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                // no response from server
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                dialog.dismiss();
                // A null mailResultCode throws here and leads to the connection alert instead of
                // the "Mail not sent" toast.
                if (mailResultCode.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Mail sent successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Mail not sent", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                showAlert("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // As in BookingTask, this only skips the loader; the mail request still runs.
            if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilityRoundtripSpecialSMPR.this);
            progressDialog.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public class FlightSelectionTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(AvailabilityRoundtripSpecialSMPR.this,
                R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // The four position keys are blanked first. If reading the return flights or
                // counting throws, the session then holds empty strings instead of positions from
                // an earlier selection.
                session.putString("OnwardStrPos", "");
                session.putString("ReturnStrPos", "");
                session.putString("OnwardStrPosdes", "");
                session.putString("ReturnStrPosdes", "");
                // Only the first returnFlight entry is examined. An empty array or a missing
                // "Flights" key throws, and the session writes and list clears that follow are
                // skipped.
                JSONArray depFlites=returnFlight.getJSONObject(0).getJSONArray("Flights");
                countItineraries(depFlites);
                session.putString("OnwardStrPos", String.valueOf(firstIndex));
                session.putString("ReturnStrPos", String.valueOf(connectionIndex));
                session.putString("OnwardStrPosdes", String.valueOf(destinationIndex));
                session.putString("ReturnStrPosdes", String.valueOf(fourthIndex));

                // Copies the fare and the journey and stop summaries from the fields into the
                // session under their own keys.
                session.putString("ConfirmedAMT", confirmedAmount);
                session.putString("depjouney", departureJourney);
                session.putString("retjouney", returnJourney);
                session.putString("onwrdstop", onwardStopsText);
                session.putString("rtunstop", returnStops);


                // The time, airline, fare and airport lists are emptied only after the selection
                // is saved; this is skipped when any earlier step throws.
                departureTimes.clear();
                arrivalTimes.clear();
                airlineFilters.clear();
                fareAmounts.clear();
                fareBasisCodes.clear();
                originCodes.clear();
                destinationCodes.clear();

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progressDialog.cancel();

                // Runs on the UI thread even if doInBackground failed, using whatever the onward,
                // return, fare and journey fields currently hold.
                showFlightDetails(onwardFlights, confirmedAmount, returnFlight, departureJourney, returnJourney);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The early return leaves the default loader unshown, so the cancel in onPostExecute
            // does nothing visible.
            if (!FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progressDialog = LoadingDialog.create(AvailabilityRoundtripSpecialSMPR.this);
            progressDialog.
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
