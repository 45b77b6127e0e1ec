/*
 * Shows a completed train booking from the JSON saved in MoneyPrefs and offers follow-up actions
 * on that ticket. initViews fills the header, fare and passenger list from the
 * "Train_Final_Ticket" and "TrainRES_sub" values, then setClickListeners wires the buttons.
 * Download, print and share each start an AsyncTask that asks TravelApiClient.getTicketCopy for a
 * ticket copy. On a "01" status, the task hands the returned Result to PdfDownloader, and the
 * saved file is then opened, printed or shared. The station schedule goes FetchTicketTask →
 * scheduleJson → showViewStationSheet → LoadStationsTask → loadStations. All these steps talk
 * through the activity's fields, not through return values.
 */
package com.pelrelio.TrainNu.Screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import download.PdfDownloadHelper.DownloadCallback;

import adapters.PassengerAdapter2;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.print.FilePrintAdapter;
import app.train.adapters.StationAdapter;
import app.util.FlightUtils;

import models.PassengerDetail;
import models.Station;
import pdf.PdfCache;
import pdf.PdfDownloader;

import java.io.File;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Train_TicketNu extends AppCompatActivity {
    /**
     * ticketNo takes the "SPN" value in initViews and is sent as StrSPNR by every ticket-copy
     * task. status, message and resultValue are shared by those four tasks, so each one holds
     * whatever the last finished task wrote. resultCode and errorMessage are written only by
     * FetchTicketTask. phoneNumber is the digit string typed in the share dialog.
     */
    String ticketNo = "", email ="", resultValue = "", errorMessage,resultCode,status= "",message= "", phoneNumber= "", shareMode= "";
    View rootView;
    TextView fromDateText, toDateText, typeText, totalTimeText, classText, paxCountText, boardingText, boardingDateText,
            fromTimeText, toTimeText, taxText,reservationChargeText, superFastChargeText, totalFareText, baseFareText, statusText, pnrText,trainNoText,trainNameText,fromStationText,toStationText;
    LinearLayout downloadLayout, whatsappLayout,printLayout,mailLayout,viewStationLayout;
    SharedPreferences prefs;
    MoneyPrefs sessionStore;
    Dialog dialog;
    Button backButton, continueButton;
    List<PassengerDetail> passengerList;
    /**
     * response carries first the ticket-copy request and then its reply. finalTicket is the parsed
     * "Train_Final_Ticket". scheduleResponse and statusObject belong to FetchTicketTask, and
     * stationSchedule to LoadStationsTask.
     */
    JSONObject response,finalTicket,scheduleResponse,stationSchedule,statusObject;
    /**
     * The station adapter and layout manager are rebuilt each time the station sheet opens. The
     * passenger ones are set up once in initViews and loadPassengers.
     */
    RecyclerView.Adapter passengerAdapter, stationAdapter;
    RecyclerView.LayoutManager passengerLayoutManager, stationLayoutManager;
    RecyclerView passengerRecycler, stationRecycler;
    /**
     * Queried in initViews only, to count passengers by type for the pax-count label.
     */
    RacDatabaseHelper ticketDatabase;
    // Sample final ticket response
    String sampleJson = "{\"BDT\":[{\"AGE\":\"15\",\"ARR\":\"CNB\",\"ATM\":\"21:42\",\"ApplicableBerthTypes\":null,\"BAMT\":"
            + "\"1069.6\",\"BCD\":\"LB\",\"BDT\":\"2024-01-10T17:14:09+05:30\",\"BKS\":\"CNF\",\"BNO\":\"33\",\"BSI\":"
            + "\"1\",\"CBC\":\"LB\",\"CBN\":\"33\",\"CCI\":\"B5\",\"CID\":\"B5\",\"CLS\":\"3A\",\"CSI\":\"1\",\"CST\":"
            + "\"N\",\"CTS\":\"CNF\",\"DEP\":\"NDLS\",\"DTM\":\"17:00\",\"GAMT\":\"1190\",\"GEN\":\"M\",\"JDT\":"
            + "\"2024-01-18T00:00:00+05:30\",\"MLS\":\"V\",\"NAM\":\"ARJUN\",\"PAX\":\"\",\"PNR\":\"2752031604\",\"PRN\":"
            + "\"1\",\"QOT\":\"GN\",\"SCT\":\"\",\"STS\":\"CNF\",\"TAMT\":\"35.4\",\"TID\":\"200000084576232\",\"TNA\":"
            + "\"BBSRAJDHANI\",\"TNO\":\"22824\"}],\"BFD\":{\"ASC\":\"40\",\"AVS\":null,\"BRF\":null,\"BaseFare\":"
            + "\"1069.6\",\"CC\":\"275\",\"CFE\":\"35.4\",\"CTX\":\"5.4\",\"DF\":\"0\",\"ISC\":\"35.4\",\"PGF\":\"9.19\","
            + "\"ReservationCharge\":\"40\",\"SuperFastCharge\":\"45\",\"TFR\":\"1190\",\"TIF\":\"0\",\"TatkalCharge\":\"0\"},"
            + "\"RFN\":\"|35844|35845RSNKL040010101|35848\",\"SPN\":\"T10FA0004\",\"STU\":{\"ERR\":\"\",\"RSC\":\"1\","
            + "\"SEQ\":\"35848\"},\"TID\":\"WRLTC00004NDLS35847\",\"TRD\":\"RSNKL0400101100120240001135\"}";
    /**
     * Recreated empty by showViewStationSheet before LoadStationsTask appends to it, so stations
     * from an earlier opening do not pile up.
     */
    List<Station> stationList;
    TextView transactionIdText;
    /**
     * Holds the raw schedule reply written by FetchTicketTask. LoadStationsTask parses it again,
     * so it must be set before showViewStationSheet runs.
     */
    String scheduleJson="";

    /**
     * Accepts a local part of letters, digits, underscore, hyphen or plus with optional
     * dot-separated groups, then "@", then domain labels. The last label must be two or more
     * letters, so a domain with no dot is rejected.
     */
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Filled from FlightUtils.loadCountryCodes at the start of initViews. If that JSON cannot be
     * parsed it stays empty and lookupName returns "-" for every passenger.
     */
    JSONArray codeList = new JSONArray();

    /**
     * Fetches the train's station schedule. On result code "1" it opens the station bottom sheet;
     * on any other code it shows the server's ERR text in showErrorDialog.
     */
    public class FetchTicketTask extends AsyncTask<String, Integer, String> {
        /**
         * onPreExecute replaces this instance only when the network is up. Otherwise this unshown
         * dialog is the one onPostExecute cancels.
         */
        ProgressDialog progressDialog = new ProgressDialog(Train_TicketNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // Agent identity block, built from static FlightUtils session fields. Keys put
                // with a null value are dropped by org.json's put, so they do not appear in the
                // request.
                JSONObject agentDetail = new JSONObject();

                agentDetail.put("AgentID", FlightUtils.agencyId);
                agentDetail.put("TerminalID", FlightUtils.terminalId);
                agentDetail.put("UserName", FlightUtils.username);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BranchID", FlightUtils.branchId);
                agentDetail.put("Environment", "M");
                agentDetail.put("ClientID", FlightUtils.agencyId);
                agentDetail.put("WinyatraId", "");
                agentDetail.put("AgentType", FlightUtils.agentType);
                agentDetail.put("IssuingPosId", FlightUtils.agencyId);
                agentDetail.put("IssuingPosTId", FlightUtils.terminalId);
                agentDetail.put("IssuingBranchId", FlightUtils.branchId);
                agentDetail.put("UserTrackId", "");
                agentDetail.put("ProductType", null);
                agentDetail.put("EMP_ID", null);
                agentDetail.put("COST_CENTER", null);
                agentDetail.put("Ipaddress", null);
                agentDetail.put("Sequence", null);
                agentDetail.put("Bargain_Cred", null);
                agentDetail.put("Personal_Booking", null);
                agentDetail.put("GST_FLAG", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);

                // The journey is rebuilt from MoneyPrefs keys rather than from the ticket JSON.
                // The schedule therefore reflects whatever train, stations, date, class and quota
                // are stored in the session.
                JSONObject scheduleRequest = new JSONObject();
                scheduleRequest.put("TrainNo", sessionStore.getValue("TrainNo"));
                scheduleRequest.put("Depart", sessionStore.getValue("TRAIN_F_CODE"));
                scheduleRequest.put("Arrival", sessionStore.getValue("TRAIN_T_CODE"));
                scheduleRequest.put("JouneryDate", sessionStore.getValue("TRAIN_Date"));
                scheduleRequest.put("Class", sessionStore.getValue("TrainClass"));
                scheduleRequest.put("Quota", sessionStore.getValue("TrainQuota"));
                scheduleRequest.put("SegRef", "1");
                scheduleRequest.put("TrainID", "");
                scheduleRequest.put("TrainName", sessionStore.getValue("TrainName"));
                scheduleRequest.put("ReservationMode", "B2B_WEB_OTP");

                // Envelope that wraps the agent and schedule blocks in one request body for
                // getTrainSchedule.
                JSONObject requestBody = new JSONObject();
                requestBody.put("AgentDetail", agentDetail);
                requestBody.put("TrainScheduleRequest", scheduleRequest);
                requestBody.put("Platform", "R");
                requestBody.put("Stock", "IRCTC");
                requestBody.put("RefNumber", "");

                new StringBuilder().append("------").append(requestBody);
                TravelApiClient apiClient = new TravelApiClient(Train_TicketNu.this);
                // Starts as an empty object. With no network the "STU" lookup below throws, and
                // the catch sets a failure code and message for onPostExecute.
                scheduleResponse = new JSONObject();
                if (FlightUtils.isNetworkAvailable(Train_TicketNu.this)) {
                    try {
                        new StringBuilder().append("------").append(requestBody);
                        scheduleResponse = apiClient.getTrainSchedule(requestBody, "");
                        new StringBuilder().append("------").append(scheduleResponse.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }

                // "STU" carries the outcome: RSC is the result code and ERR the error text that
                // onPostExecute shows.
                statusObject = scheduleResponse.getJSONObject("STU");
                resultCode = statusObject.getString("RSC");
                errorMessage = statusObject.getString("ERR");

            } catch (Exception e) {
                resultCode = "";
                errorMessage = "Unable to fetch the train schedule. Please try again.";
            }
            // The result travels through the outer fields, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // doInBackground sets resultCode from STU, or to "" in its catch, so a failure
                // shows errorMessage.
                if (resultCode.equals("1")) {
                    // Stored as a string so LoadStationsTask can parse it on the UI thread.
                    scheduleJson = scheduleResponse.toString();
                    showViewStationSheet();
                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----").append(e.toString());

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Warns and skips the loading dialog, but the task still runs. doInBackground then
            // skips the call because the network check there also fails.
            if (!FlightUtils.isNetworkAvailable(Train_TicketNu.this)) {
                Toast.makeText(Train_TicketNu.this, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(Train_TicketNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Has almost no background work: doInBackground posts the parsing to the UI thread, because
     * loadStations creates an adapter and attaches it to stationRecycler.
     */
    private class LoadStationsTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_TicketNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // Runs on the main thread. A JSON error here leaves the sheet's list empty, but the
            // loading dialog is still dismissed in onPostExecute.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // "STD" is the array of stops. Each entry must carry the keys loadStations
                        // reads, or the loop stops at that entry.
                        stationSchedule = new JSONObject(scheduleJson);
                        JSONArray stationArray = stationSchedule.getJSONArray("STD");
                        loadStations(stationArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                });
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // Only hides the loading dialog. The list itself is filled by the runnable posted from
            // doInBackground.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_TicketNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Requests the ticket copy for download. On status "01" it closes the shared dialog and opens
     * the PDF through openPdf.
     */
    public class DownloadPdfTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_TicketNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {

                JSONObject reqExtra = new JSONObject();

                // Every ticket-copy request is keyed by ticketNo. If initViews failed before
                // reading "SPN", this is the empty string.
                reqExtra.put("StrSPNR", ticketNo);
                reqExtra.put("StrUserName", FlightUtils.username);
                reqExtra.put("StrMailId", "");
                reqExtra.put("StrAgentID", FlightUtils.agencyId);
                reqExtra.put("StrIpaddress", "192.168.20.263");
                reqExtra.put("StrTerminalID", FlightUtils.terminalId);
                reqExtra.put("StrTerminalType", FlightUtils.terminalType);
                reqExtra.put("StrSequence", "0");
                // Download and print ask for format "HTML" with option "P". Share uses "PDF"/"P"
                // and mail uses "PDF"/"M" with the address.
                reqExtra.put("StrTicketFormat", "HTML");
                reqExtra.put("StrPrintOption", "P");
                reqExtra.put("IsToMailOnly", "FALSE");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                // The request object is first held in the shared response field, then replaced by
                // the API's reply on the next call.
                response = reqExtra;
                new StringBuilder().append("---").append(response);
                response = apiClient.getTicketCopy(response);
                new StringBuilder().append("------").append(response.toString());
                // A missing key throws here and the rest are skipped. The catch then clears status
                // so onPostExecute reports a failure instead of a previous task's result.
                status = response.getString("Status").trim().toString();
                message = response.getString("Message").trim().toString();
                resultValue = response.getString("Result").trim().toString();

            } catch (Exception exception) {
                exception.printStackTrace();
                new StringBuilder().append("-----").append(exception);
                status = "";
                message = "Unable to get the ticket copy. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // "01" is the only status treated as success. Any other value shows the server's
                // message, or the failure text that doInBackground's catch sets.
                if (status.equals("01")) {
                    // Closes the shared Dialog, which may be holding the email or share popup.
                    // Calling dismiss when it is not showing has no effect.
                    dialog.dismiss();
                    FlightUtils.showCustomToast("Opening PDF Ticket Copy, Please Wait..", Train_TicketNu.this);
                    // openPdf reads resultValue set just above, so it must run after
                    // doInBackground has stored it.
                    openPdf();
                } else {
                    Toast.makeText(Train_TicketNu.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException nullPointerException) {
                new StringBuilder().append("-----No Response From Server--------").append(nullPointerException.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_TicketNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same request as DownloadPdfTask but asks for "PDF" format. On success it saves the file and
     * then shows the phone-number dialog through prepareWhatsAppShare.
     */
    public class ShareWhatsAppTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_TicketNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {

                JSONObject reqExtra = new JSONObject();

                reqExtra.put("StrSPNR", ticketNo);
                reqExtra.put("StrUserName", FlightUtils.username);
                reqExtra.put("StrMailId", "");
                reqExtra.put("StrAgentID", FlightUtils.agencyId);
                reqExtra.put("StrIpaddress", "192.168.20.263");
                reqExtra.put("StrTerminalID", FlightUtils.terminalId);
                reqExtra.put("StrTerminalType", FlightUtils.terminalType);
                reqExtra.put("StrSequence", "0");
                reqExtra.put("StrTicketFormat", "PDF");
                reqExtra.put("StrPrintOption", "P");
                reqExtra.put("IsToMailOnly", "FALSE");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = reqExtra;
                new StringBuilder().append("---").append(response);
                response = apiClient.getTicketCopy(response);
                new StringBuilder().append("------").append(response.toString());
                status = response.getString("Status").trim().toString();
                message = response.getString("Message").trim().toString();
                resultValue = response.getString("Result").trim().toString();

            } catch (Exception exception) {
                exception.printStackTrace();
                new StringBuilder().append("-----").append(exception);
                status = "";
                message = "Unable to get the ticket copy. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (status.equals("01")) {
                    dialog.dismiss();
                    FlightUtils.showCustomToast("Please wait... Opening WhatsApp Dialog", Train_TicketNu.this);
                    // prepareWhatsAppShare saves the file as ticketNo + ".pdf", which is the name
                    // showShareDialog later looks for.
                    prepareWhatsAppShare();
                } else {
                    Toast.makeText(Train_TicketNu.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException nullPointerException) {
                new StringBuilder().append("-----No Response From Server--------").append(nullPointerException.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_TicketNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same request as DownloadPdfTask. On success, printPdf saves the file and passes it to the
     * system print service.
     */
    public class PrintPdfTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_TicketNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {

                JSONObject reqExtra = new JSONObject();

                reqExtra.put("StrSPNR", ticketNo);
                reqExtra.put("StrUserName", FlightUtils.username);
                reqExtra.put("StrMailId", "");
                reqExtra.put("StrAgentID", FlightUtils.agencyId);
                reqExtra.put("StrIpaddress", "192.168.20.263");
                reqExtra.put("StrTerminalID", FlightUtils.terminalId);
                reqExtra.put("StrTerminalType", FlightUtils.terminalType);
                reqExtra.put("StrSequence", "0");
                reqExtra.put("StrTicketFormat", "HTML");
                reqExtra.put("StrPrintOption", "P");
                reqExtra.put("IsToMailOnly", "FALSE");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = reqExtra;
                new StringBuilder().append("---").append(response);
                response = apiClient.getTicketCopy(response);
                new StringBuilder().append("------").append(response.toString());
                status = response.getString("Status").trim().toString();
                message = response.getString("Message").trim().toString();
                resultValue = response.getString("Result").trim().toString();

            } catch (Exception exception) {
                exception.printStackTrace();
                new StringBuilder().append("-----").append(exception);
                status = "";
                message = "Unable to get the ticket copy. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (status.equals("01")) {
                    dialog.dismiss();
                    FlightUtils.showCustomToast("Opening Printing Dialog, Please Wait..", Train_TicketNu.this);
                    // printPdf names the file after the PNR label text, so pnrText must already
                    // hold the PNR from initViews.
                    printPdf();
                } else {
                    Toast.makeText(Train_TicketNu.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException nullPointerException) {
                new StringBuilder().append("-----No Response From Server--------").append(nullPointerException.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_TicketNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Asks the server to mail the ticket copy to the entered address. No file is saved on the
     * device; success is reported by toast only.
     */
    public class EmailTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_TicketNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {

                JSONObject reqExtra = new JSONObject();

                reqExtra.put("StrSPNR", ticketNo);
                reqExtra.put("StrUserName", FlightUtils.username);
                // email is set by showEmailDialog after it passes the emailPattern check.
                reqExtra.put("StrMailId", email);
                reqExtra.put("StrAgentID", FlightUtils.agencyId);
                reqExtra.put("StrIpaddress", "192.168.20.263");
                reqExtra.put("StrTerminalID", FlightUtils.terminalId);
                reqExtra.put("StrTerminalType", FlightUtils.terminalType);
                reqExtra.put("StrSequence", "0");
                reqExtra.put("StrTicketFormat", "PDF");
                // "M" selects mailing instead of the "P" option the other three tasks send.
                reqExtra.put("StrPrintOption", "M");
                reqExtra.put("IsToMailOnly", "FALSE");

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = reqExtra;
                new StringBuilder().append("---").append(response);
                response = apiClient.getTicketCopy(response);
                new StringBuilder().append("------").append(response.toString());
                status = response.getString("Status").trim().toString();
                message = response.getString("Message").trim().toString();
                resultValue = response.getString("Result").trim().toString();

            } catch (Exception exception) {
                exception.printStackTrace();
                new StringBuilder().append("-----").append(exception);
                status = "";
                message = "Unable to get the ticket copy. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (status.equals("01")) {
                    dialog.dismiss();
                    // Closing the shared dialog here dismisses the email popup only after the
                    // server confirms. On failure the popup stays open so the address can be
                    // corrected.
                    Toast.makeText(Train_TicketNu.this, "Mail Sent Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Train_TicketNu.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException nullPointerException) {
                new StringBuilder().append("-----No Response From Server--------").append(nullPointerException.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_TicketNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Builds a PassengerDetail for each "BDT" entry and attaches a new PassengerAdapter2. A
     * missing key in any entry throws JSONException, which leaves the recycler without an adapter
     * even though earlier passengers were parsed.
     */
    private void loadPassengers(JSONArray jsonArray) {
        try {
            passengerList = new ArrayList<>();
            // With a null array the list stays empty and no adapter is set.
            if (jsonArray != null) {
                String berthTypes;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject = jsonArray.getJSONObject(i);
                    PassengerDetail passengerDetail = new PassengerDetail();
                    passengerDetail.setName(jsonObject.getString("NAM"));
                    passengerDetail.setGender(jsonObject.getString("GEN"));
                    passengerDetail.setStatus(jsonObject.getString("STS"));
                    passengerDetail.setAge(jsonObject.getString("AGE"));
                    passengerDetail.setPassengerNo(jsonObject.getString("PRN"));
                    passengerDetail.setMealChoice(jsonObject.getString("MLS"));
                    // Turns the nationality code into a country name through codeList. An unknown
                    // code gives "-".
                    passengerDetail.setNationality(lookupName(jsonObject.getString("NTY")));

                    // org.json's getString returns the text "null" for a JSON null, which the
                    // first test catches and shows as "-". A missing key throws instead, and the
                    // loop stops.
                    berthTypes = (jsonObject.getString("ApplicableBerthTypes").equals("null") || jsonObject.getString("ApplicableBerthTypes") == null) ? "-" : jsonObject.getString("ApplicableBerthTypes");
                    passengerDetail.setBerthTypes(berthTypes);
                    passengerDetail.setSource("Ticket");
                    passengerDetail.setBookingStatus(jsonObject.getString("BKS"));
                    passengerDetail.setCoachId(jsonObject.getString("CID"));
                    passengerDetail.setBerthNo(jsonObject.getString("BNO"));
                    passengerDetail.setBookingClass(jsonObject.getString("CLS"));
                    passengerDetail.setCurrentCoachId(jsonObject.getString("CCI"));
                    passengerDetail.setCurrentBerthNo(jsonObject.getString("CBN"));
                    // Current class is filled from "CLS", the same key as booking class. Only
                    // coach and berth have separate current-value keys here.
                    passengerDetail.setCurrentClass(jsonObject.getString("CLS"));
                    passengerList.add(passengerDetail);
                }
                // PassengerAdapter2 gets the list, the context and a true flag. A new adapter
                // replaces any earlier one each time this runs.
                this.passengerAdapter = new PassengerAdapter2(passengerList, this, true);
                this.passengerRecycler.setAdapter(this.passengerAdapter);
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    /**
     * Sends pdfFile to either of two messaging-app packages through a chooser. The two SEND
     * intents are identical except for their target package.
     */
    private void shareToWhatsApp(File pdfFile) {
        try {
            // The content Uri uses authority package name + ".provider". The data Uri below uses a
            // fixed authority string; both must match a provider declared for this app.
            Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
            String phoneNumberWithCountryCode = "91" + phoneNumber;
            List<Intent> arrayList = new ArrayList();
            Intent dIntent = new Intent(Intent.ACTION_SEND);
            dIntent.setType("application/pdf");
            Intent yIntent = new Intent(Intent.ACTION_SEND);
            yIntent.putExtra("jid", phoneNumberWithCountryCode + "@s.whatsapp.net");
            yIntent.setAction(Intent.ACTION_SEND);
            yIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            // Intent.setType clears the data set here. The file therefore reaches the target only
            // through the EXTRA_STREAM extra added above.
            yIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            // The read grant lets the receiving app read
            // the content Uri.
            yIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            yIntent.setPackage("com.whatsapp");
            yIntent.setType("application/pdf");
            arrayList.add(yIntent);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra("jid", phoneNumberWithCountryCode + "@s.whatsapp.net");
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Second target package, so the chooser offers both apps that may be installed.
            intent.setPackage("com.whatsapp.w4b");
            intent.setType("application/pdf");
            arrayList.add(intent);
            if (!arrayList.isEmpty()) {
                // The first intent is the chooser's base, and both intents are also passed as
                // initial choices so either package can be picked.
                Intent sIntent = Intent.createChooser(arrayList.get(0), "Share PDF Ticket Copy");
                sIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayList.toArray(new Parcelable[0]));
                sIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Mode 3 grants read and write Uri permission to each named package ahead of time,
                // in case a target ignores the intent's grant flags.
                grantUriPermission("com.whatsapp", uriForFile, 3);
                grantUriPermission("com.whatsapp.w4b", uriForFile, 3);
                try {
                    // If no activity can take the chooser, the user gets a toast instead of an
                    // exception.
                    startActivity(sIntent);
                } catch (Exception exception) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    new StringBuilder().append("=").append(exception);
                }
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
            new StringBuilder().append("=").append(exception2);
        }
    }

    /**
     * Must run after setContentView, because every findViewById here reads the activity layout. It
     * must also run before setClickListeners, which uses the views found here. Country codes are
     * loaded first because loadPassengers, called further down, looks nationalities up in
     * codeList.
     */
    public void initViews() {
        try {
            this.codeList = new JSONArray(FlightUtils.loadCountryCodes(this));
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }

        // Replaces the process VM policy with one that has no checks. This turns off the
        // platform's default file-Uri exposure check, which Uri.fromFile in openPdf would
        // otherwise fail if that Uri were shared.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        this.ticketDatabase = new RacDatabaseHelper(this);
        this.sessionStore = MoneyPrefs.getInstance(this);
        this.prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        this.dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before the dialog's content
        // is first set in showEmailDialog or showShareDialog.
        this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        SplashscreenActivity.sendTrackingEvent("Train Booking Success", "Booking", "Booking", "Train Booking Success", this);


        this.viewStationLayout = (LinearLayout) findViewById(R.id.lin_viewstation);
        this.downloadLayout = (LinearLayout) findViewById(R.id.lin_download);
        this.pnrText = (TextView) findViewById(R.id.txt_R_PNR);
        this.whatsappLayout = (LinearLayout) findViewById(R.id.lin_whatsapp);
        this.printLayout = (LinearLayout) findViewById(R.id.btn_print);
        this.mailLayout = (LinearLayout) findViewById(R.id.btn_mail);

        this.trainNameText = (TextView) findViewById(R.id.H_txt_train_name);
        this.trainNoText = (TextView) findViewById(R.id.H_txt_train_no);
        this.fromStationText = (TextView) findViewById(R.id.txt_from_H);
        this.toStationText = (TextView) findViewById(R.id.txt_TO_H);
        this.transactionIdText = (TextView) findViewById(R.id.txttransactionid);
        this.reservationChargeText = (TextView) findViewById(R.id.txtrescharge);
        this.superFastChargeText = (TextView) findViewById(R.id.txtsupcharge);
        this.totalFareText = (TextView) findViewById(R.id.txttotalfare);
        this.baseFareText = (TextView) findViewById(R.id.txt_basefare);
        this.continueButton = (Button) findViewById(R.id.but_continue);
        this.backButton = (Button) findViewById(R.id.but_back);
        this.taxText = (TextView) findViewById(R.id.txttax);

        this.statusText = (TextView) findViewById(R.id.txtstatus);
        this.fromDateText = (TextView) findViewById(R.id.txtfromdate);
        this.toDateText = (TextView) findViewById(R.id.txttodate);
        this.typeText = (TextView) findViewById(R.id.txttype);
        this.totalTimeText = (TextView) findViewById(R.id.txttotaltime);
        this.classText = (TextView) findViewById(R.id.txtclass);
        this.paxCountText = (TextView) findViewById(R.id.txtpaxcount);
        this.boardingText = (TextView) findViewById(R.id.txtboarding);
        this.boardingDateText = (TextView) findViewById(R.id.txtboardindate);
        this.fromTimeText = (TextView) findViewById(R.id.txtfromtime);
        this.toTimeText = (TextView) findViewById(R.id.txttotime);
        this.passengerRecycler = (RecyclerView) findViewById(R.id.tprecycle);
        this.passengerRecycler.setHasFixedSize(true);
        this.passengerLayoutManager = new LinearLayoutManager(this);
        this.passengerRecycler.setLayoutManager(this.passengerLayoutManager);

        // These five labels take values from shared FlightUtils fields. Nothing later in this
        // class writes to them again.
        this.fromDateText.setText(FlightUtils.airlineName);
        this.toDateText.setText(FlightUtils.airlineCode);
        this.totalTimeText.setText(FlightUtils.baggageAllowance);
        this.fromTimeText.setText(FlightUtils.seatNumber);
        this.toTimeText.setText(FlightUtils.mealCode);

        // Despite its name, adultCursor holds the passengers of pax type "INF". adtCursor holds
        // type "ADT".
        Cursor adultCursor = this.ticketDatabase.getTrainPassengersByPaxTypeQuery("INF");
        Cursor adtCursor = this.ticketDatabase.getTrainPassengersByType("ADT");
        String paxCountString;
        // Example: 2 ADT rows and 0 INF rows give "2 Adult". 2 ADT rows and 1 INF row give "2
        // Adult, 1 Infant ".
        if (adultCursor.getCount() == 0) {
            paxCountString = adtCursor.getCount() + " Adult";
        } else {
            paxCountString = adtCursor.getCount() + " Adult, " + adultCursor.getCount() + " Infant ";
        }
        this.paxCountText.setText(paxCountString);
        adultCursor.close();
        adtCursor.close();
        String taxString;
        String reservationChargeString;
        String superFastChargeString;
        String baseFareString;
        String currencyFormat;
        String tidString;

        StringBuilder stringBuilder = new StringBuilder();

        JSONArray bdtArray;
        try {
            // If this JSON cannot be parsed, or a key below is missing, the rest of this block is
            // skipped and its labels keep their layout text. The fare block that follows still
            // runs.
            this.finalTicket = new JSONObject(this.sessionStore.getValue("Train_Final_Ticket"));
            stringBuilder.append("").append(this.sessionStore.getValue("Train_Final_Ticket"));


            // The transaction id shown is the top-level "TID", not the per-passenger "TID" inside
            // "BDT".
            tidString = this.finalTicket.getString("TID");
            this.transactionIdText.setText(tidString);
            JSONObject bfdJObj = this.finalTicket.getJSONObject("BFD");
            // Double.parseDouble throws NumberFormatException, not JSONException, on a non-numeric
            // fare. The catch below does not cover that case.
            Double reservationChargeDouble = Double.parseDouble(String.valueOf(bfdJObj.getString("ReservationCharge")));
            Double superFastChargeDouble = Double.parseDouble(String.valueOf(bfdJObj.getString("SuperFastCharge")));
            Double baseFareDouble = Double.parseDouble(String.valueOf(bfdJObj.getString("BaseFare")));
            bdtArray = this.finalTicket.getJSONArray("BDT");
            // The label is the passenger count followed by the word "Confirmed". Example: a "BDT"
            // array of 3 entries shows "3 Confirmed", whatever each passenger's STS value is.
            this.statusText.setText(bdtArray.length() + " Confirmed");

            // Runs before reading index 0, so the passenger list is filled even if a header key
            // below is missing. An empty "BDT" array makes getJSONObject(0) throw.
            loadPassengers(bdtArray);

            // The train, stations, PNR, class and quota in the header are all read from the first
            // passenger's entry.
            JSONObject passengerJObj = bdtArray.getJSONObject(0);
            this.trainNameText.setText(passengerJObj.getString("TNA"));
            this.trainNoText.setText(passengerJObj.getString("TNO"));

            this.fromStationText.setText(passengerJObj.getString("DEP"));
            this.toStationText.setText(passengerJObj.getString("ARR"));
            // The boarding point comes from MoneyPrefs, not from the ticket JSON.
            this.boardingText.setText("Boarding at " + this.sessionStore.getValue("BoardingPoint_Train"));

            String boardingDateString = passengerJObj.getString("BRT");

            // Expects "BRT" in "yyyy-MM-dd HH:mm" form and shows it as "dd MMM yyyy". Example:
            // "2024-01-18 17:00" becomes "18 Jan 2024".
            this.boardingDateText.setText(FlightUtils.reformatDate(boardingDateString, "yyyy-MM-dd HH:mm", "dd MMM yyyy"));
            this.pnrText.setText(passengerJObj.getString("PNR"));
            // ticketNo is set only if every earlier lookup in this block succeeded. Otherwise it
            // stays "", and the ticket-copy tasks send an empty StrSPNR.
            this.ticketNo = this.finalTicket.getString("SPN");
            // Class and quota codes are expanded for display by formatTrainClass and formatQuota.
            this.classText.setText(formatTrainClass(passengerJObj.getString("CLS")));
            this.typeText.setText(formatQuota(passengerJObj.getString("QOT")));


        } catch (JSONException jSONException2) {
            jSONException2.printStackTrace();
        }
        try {

            // Fares shown on screen come from "TrainRES_sub", and inside it from the "FRD" object,
            // not from the final ticket's "BFD".
            String responseString = this.sessionStore.getValue("TrainRES_sub");
            JSONObject bfdJson = new JSONObject(responseString);
            JSONObject bfdJObj = bfdJson.getJSONObject("FRD");
            Double reservationChargeDouble, baseFareDouble, superFastChargeDouble, tatkalChargeDouble, taxDouble, commissionDouble, totalDouble;


            // "BKC" must be present even though only "FRD" values are displayed. If it is missing
            // the lookup throws and every fare label keeps its layout text.
            JSONObject bdtJson = bfdJson.getJSONObject("BKC");

            baseFareDouble = Double.valueOf(bfdJObj.getString("BFR"));
            reservationChargeDouble = Double.valueOf(bfdJObj.getString("REC"));
            superFastChargeDouble = Double.valueOf(bfdJObj.getString("SFC"));


            tatkalChargeDouble = Double.valueOf(bfdJObj.getString("TKC"));
            taxDouble = Double.valueOf(bfdJObj.getString("STX"));
            commissionDouble = Double.valueOf(bfdJObj.getString("CMM"));
            totalDouble = Double.valueOf(bfdJObj.getString("DTF"));

            // Uses the en-IN currency format, so amounts show with the rupee symbol and Indian
            // digit grouping. Example: 1190.0 shows as "₹1,190.00".
            Format format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            baseFareString = format.format(baseFareDouble);
            reservationChargeString = format.format(reservationChargeDouble);
            superFastChargeString = format.format(superFastChargeDouble);
            currencyFormat = format.format(tatkalChargeDouble);
            taxString = format.format(taxDouble);
            String CMMstr = format.format(commissionDouble);
            String totalAmount = format.format(totalDouble);

            this.baseFareText.setText(baseFareString);


            this.taxText.setText(taxString);
            this.reservationChargeText.setText(reservationChargeString);
            this.superFastChargeText.setText(superFastChargeString);


            // Any failure in this block is swallowed, so a bad or missing "TrainRES_sub" leaves
            // all fare labels unchanged without any message.
            this.totalFareText.setText(totalAmount);
        } catch (Exception exception) {

        }
    }

    /**
     * Matches the code after trimming and upper-casing, so " sl " becomes "SLEEPER CLASS(SL)".
     * Unmatched codes come back exactly as passed, untrimmed; a null argument throws
     * NullPointerException.
     */
    public String formatTrainClass(String trainClass) {
        if (trainClass.toUpperCase().trim().equals("1A")) {
            trainClass = "FIRST AC(1A)";
        } else if (trainClass.toUpperCase().trim().equals("EC")) {
            trainClass = "EXECUTIVE CLASS(EC)";
        } else if (trainClass.toUpperCase().trim().equals("2A")) {
            trainClass = "SECOND AC(2A)";
        } else if (trainClass.toUpperCase().trim().equals("FC")) {
            trainClass = "FIRST CLASS(FC)";
        } else if (trainClass.toUpperCase().trim().equals("3A")) {
            trainClass = "THIRD AC(3A)";
        } else if (trainClass.toUpperCase().trim().equals("3E")) {
            trainClass = "THIRD AC ECONOMY(3E)";
        } else if (trainClass.toUpperCase().trim().equals("CC")) {
            trainClass = "CHAIR CAR(CC)";
        } else if (trainClass.toUpperCase().trim().equals("SL")) {
            trainClass = "SLEEPER CLASS(SL)";
        } else if (trainClass.toUpperCase().trim().equals("2S")) {
            trainClass = "SECOND SITTING(2S)";
        }
        // Falls through unchanged for codes outside the nine listed. Example: "XY" returns "XY".
        return trainClass;
    }

    /**
     * Reuses the shared Dialog. Its content is replaced, so any view left from showShareDialog is
     * discarded.
     */
    public void showEmailDialog() {
        this.dialog.setContentView(R.layout.popup_email);
        this.dialog.setCancelable(false);
        final Button sendButton = (Button) this.dialog.findViewById(R.id.but_Send);
        final Button cancelButton = (Button) this.dialog.findViewById(R.id.but_CANCEL);
        final EditText emailField = (EditText) this.dialog.findViewById(R.id.toaddres);
        ((CheckBox) this.dialog.findViewById(R.id.chkfare)).setVisibility(View.INVISIBLE);
        // Checks the address in three steps: empty shows one toast, a pattern match starts
        // EmailTicketTask, and anything else shows another toast.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before both checks, so an address with only surrounding spaces counts as
                // empty.
                Train_TicketNu.this.email = emailField.getText().toString().trim();
                if (Train_TicketNu.this.email.isEmpty()) {
                    Toast.makeText(Train_TicketNu.this.getApplicationContext(), "Enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (Train_TicketNu.this.email.trim().matches(Train_TicketNu.this.emailPattern)) {
                    try {
                        // shareMode is set to "M" for the mail path. It is not read anywhere else
                        // in this class.
                        Train_TicketNu.this.shareMode = "M";
                        new EmailTicketTask().execute(new String[0]);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        new StringBuilder().append("==").append(exception);
                    }
                } else {
                    Toast.makeText(Train_TicketNu.this.getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel closes the popup without touching email, so the last address entered stays in the
        // field.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Train_TicketNu.this.dialog.dismiss();
            }
        });
        // The window background is transparent, so only the inflated layout's own background
        // shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.show();
    }

    /**
     * Scans every entry of codeList and compares "code" to the argument, ignoring case and outer
     * spaces. Because the loop does not stop, the last matching entry wins. With no match, or with
     * an empty codeList, the result is "-".
     */
    public String lookupName(String code) {
        String name = "-";
        for (int i = 0; i < this.codeList.length(); i++) {
            try {
                JSONObject entry = this.codeList.getJSONObject(i);
                // An entry without "code" or "name" throws, is printed, and the scan goes on to
                // the next entry.
                if (entry.getString("code").toString().trim().toLowerCase().equals(code.trim().toLowerCase())) {
                    name = entry.getString("name");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Prepares the bottom sheet and its recycler, then starts LoadStationsTask to fill it. Any
     * failure here is logged only when FlightUtils.debugLogging is set.
     */
    public void showViewStationSheet() {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            // Inflated with the application context under the bottomSheetContainer view found in
            // this activity.
            View bottomSheetLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_viewstation, (ViewGroup) findViewById(R.id.bottomSheetContainer));


            ((TextView) bottomSheetLayout.findViewById(R.id.txt_close)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });
            // Reset before the task runs because loadStations appends to this list.
            this.stationList = new ArrayList<>();

            // stationRecycler and its layout manager must be ready before LoadStationsTask, since
            // loadStations sets the adapter on this view.
            this.stationRecycler = (RecyclerView) bottomSheetLayout.findViewById(R.id.recycleViewContainerr);
            this.stationRecycler.setHasFixedSize(true);
            this.stationLayoutManager = new LinearLayoutManager(this);
            this.stationRecycler.setLayoutManager(this.stationLayoutManager);
            this.stationRecycler.setNestedScrollingEnabled(false);

            // Started before the sheet is shown. Its parsing runs later on the UI thread, and the
            // list fills in once it does.
            new LoadStationsTask().execute(new String[0]);
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheetLayout);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        } catch (Exception exception) {
            if (FlightUtils.debugLogging) {
                new StringBuilder().append("--Exception--").append(exception);
            }
        }
    }

    /**
     * Works like formatTrainClass: trims and upper-cases before comparing, and returns the input
     * unchanged when the quota code is not one of the six listed.
     */
    public String formatQuota(String quota) {
        if (quota.toUpperCase().trim().equals("GN")) {
            quota = "GENERAL(GN)";
        } else if (quota.toUpperCase().trim().equals("PT")) {
            quota = "PREMIUM TATKAL(PT)";
        } else if (quota.toUpperCase().trim().equals("LD")) {
            quota = "LADIES(LD)";
        } else if (quota.toUpperCase().trim().equals("CK")) {
            quota = "TATKAL(CK)";
        } else if (quota.toUpperCase().trim().equals("TQ")) {
            quota = "TATKAL(TQ)";
        } else if (quota.toUpperCase().trim().equals("HP")) {
            quota = "PHYSICALLY HANDICAP(HP)";
        }
        return quota;
    }

    /**
     * Turns each "STD" entry into a Station, reading the code, arrival, departure, distance, name,
     * day and halt. It must run on the UI thread because it sets the adapter. A missing key stops
     * the loop, and no adapter is attached, so the sheet stays empty.
     */
    public void loadStations(JSONArray stationArray) {
        int i;
        try {
            for (i = 0; i < stationArray.length(); i++) {
                JSONObject neededJObj = stationArray.getJSONObject(i);
                Station station = new Station();
                station.setStationCode(neededJObj.getString("STC"));
                station.setArrivalTime((neededJObj.getString("ATM")));
                station.setDepartureTime( (neededJObj.getString("DTM")));
                station.setDistance((neededJObj.getString("DST")));
                station.setStationName(neededJObj.getString("STN"));
                station.setDay(neededJObj.getString("DAY"));
                station.setHaltTime(neededJObj.getString("HLT"));


                // Appends to the list created in showViewStationSheet, which must not be null
                // here.
                this.stationList.add(station);

            }
            // The adapter is created only after the whole array is read, so a partial list is
            // never shown.
            this.stationAdapter = new StationAdapter(this.stationList, this);

            this.stationRecycler.setAdapter(this.stationAdapter);


        } catch (Exception exception) {


            exception.printStackTrace();

        }

    }

    /**
     * Reuses the shared Dialog to ask for a phone number. On send it passes the PDF saved by
     * prepareWhatsAppShare to shareToWhatsApp.
     */
    public void showShareDialog() {
        this.dialog.setContentView(R.layout.pop_ticket_share);
        this.dialog.setCancelable(false);
        Button sendButton = (Button) this.dialog.findViewById(R.id.but_Send);
        Button cancelButton = (Button) this.dialog.findViewById(R.id.but_CANCEL);
        TextView numberLabel = (TextView) this.dialog.findViewById(R.id.Number);
        final EditText numberField = (EditText) this.dialog.findViewById(R.id.Numbers);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // No format check is made on the number. shareToWhatsApp simply prefixes "91" to
                // whatever was typed.
                Train_TicketNu.this.phoneNumber = numberField.getText().toString().trim();
                String downloadPath = Train_TicketNu.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                File pdfDirectory = new File(downloadPath);
                if (!pdfDirectory.exists()) {
                    pdfDirectory.mkdirs();
                }
                // The file name ticketNo + ".pdf" must match the one prepareWhatsAppShare saved.
                // The download, print and view paths name files by PNR instead.
                shareToWhatsApp(new File(downloadPath, Train_TicketNu.this.ticketNo + ".pdf"));
                Train_TicketNu.this.dialog.dismiss();

            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Train_TicketNu.this.dialog.dismiss();
            }
        });
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.show();
    }

    /**
     * Must run after initViews, because every view used here is found there.
     */
    public void setClickListeners() {
        this.viewStationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each network action first calls FlightUtils.ensureSessionLoaded. When it returns
                // false, nothing is started.
                if (FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                    new FetchTicketTask().execute(new String[0]);
                }
            }
        });
        this.continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent c = new Intent(Train_TicketNu.this, TrainSearchNu.class);
                Train_TicketNu.this.startActivity(c);
                // Finishes the tracked activities after starting the search screen. Continue and
                // back differ only in the FlightUtils.isCached value they set.
                FlightUtils.finishAllActivities();
                FlightUtils.isCached=true;
            }
        });
        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent b = new Intent(Train_TicketNu.this, TrainSearchNu.class);
                Train_TicketNu.this.startActivity(b);
                FlightUtils.finishAllActivities();
                FlightUtils.isCached=false;
            }
        });

        // Permissions are requested only when all three are missing
        this.downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Code 123 links the answer to the download button. requestPermissions returns
                    // before the user answers, so the download is normally started from
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Train_TicketNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                    // Checked right after asking, so it passes only when the permissions became
                    // granted at once.
                    if (ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                        new DownloadPdfTask().execute(new String[0]);
                    }
                } else if (FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                    new DownloadPdfTask().execute(new String[0]);
                }
            }
        });

        this.whatsappLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Code 124 links the answer to the share button in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Train_TicketNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 124);
                    if (ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                        new ShareWhatsAppTask().execute(new String[0]);
                    }
                } else if (FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                    new ShareWhatsAppTask().execute(new String[0]);
                }
            }
        });
        this.printLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Code 125 links the answer to the print button in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(Train_TicketNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                    if (ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Train_TicketNu.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                        new PrintPdfTask().execute(new String[0]);
                    }
                } else if (FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                    new PrintPdfTask().execute(new String[0]);
                }
            }
        });
        // Mail needs no storage permission or session check here. The address is checked in
        // showEmailDialog, and the request is made by EmailTicketTask.
        this.mailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Train_TicketNu.this.showEmailDialog();
            }
        });
    }

    /**
     * Builds the alert layout in code: a title row with text on the left and the logo on the
     * right, then the centred message, with one Ok button. It cannot be cancelled by tapping
     * outside, so Ok is the only way to close it.
     */
    protected void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout popupLayout = new LinearLayout(this);
        // The title row sits above the message.
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);
        TextView titleText = new TextView(this);
        // The title row is a fixed 80 pixels high.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        titleText.setLayoutParams(titleLayoutParams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        // ALIGN_PARENT_LEFT here and ALIGN_PARENT_RIGHT below place the title
        // and logo at opposite ends of the row.
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText.setText("Tripwise");
        titleText.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
        // 25 is raw pixels and does not scale with screen
        // density.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f);
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        TextView imageText = new TextView(this);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(80, 80);
        imageText.setBackgroundResource(R.drawable.ic_riya_logo);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageText.setLayoutParams(imageLayoutParams);
        titleLayout.addView(titleText);
        titleLayout.addView(imageText);
        popupLayout.addView(titleLayout);
        TextView errorText = new TextView(this);
        // The message spans the full width and is centred by its gravity.
        errorText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        errorText.setPadding(40, 10, 40, 10);
        errorText.setGravity(Gravity.CENTER);
        errorText.setText(message);
        popupLayout.addView(errorText);
        builder.setView(popupLayout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alertDialog, int i) {
                        alertDialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Prepares PdfCache, ensures the download folder exists, and passes the server's Result and
     * the target file to PdfDownloader. viewPdf opens the file when the callback reports
     * completion; an error is only printed.
     */
    public void openPdf() {
        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);
        String downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfDirectory = new File(downloadPath);
        if (!pdfDirectory.exists()) {
            pdfDirectory.mkdirs();
        }
        // Named after the PNR label text. viewPdf rebuilds this same name, so the label must not
        // change between the download and the view.
        final File pdfFile = new File(downloadPath, pnrText.getText().toString().trim() + ".pdf");
        // resultValue is what DownloadPdfTask stored from the reply's "Result". An empty value is
        // passed through as is.
        PdfDownloader.download(getApplicationContext(), pdfFile, this.resultValue, new DownloadCallback() {
                    @Override
                    public void onComplete(File downloadedFile) {
                        // This file Uri is passed on, but viewPdf ignores its argument and builds
                        // a content Uri from the PNR name again.
                        Uri pdfUri = Uri.fromFile(pdfFile);
                        viewPdf(pdfUri);
                        new StringBuilder().append("==pdfUri=").append(pdfUri);
                    }

                    @Override
                    public void onError(Exception exception) {
                        exception.printStackTrace();
                    }
                });
    }

    /**
     * Same download steps as openPdf. When the download completes, the file is given to the system
     * print service with default print attributes.
     */
    public void printPdf() {

        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);
        String downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfDirectory = new File(downloadPath);
        if (!pdfDirectory.exists()) {
            pdfDirectory.mkdirs();
        }
        final File pdfFile = new File(downloadPath, pnrText.getText().toString().trim() + ".pdf");

        PdfDownloader.download(getApplicationContext(), pdfFile, this.resultValue, new DownloadCallback() {
            @Override
            public void onComplete(File downloadedFile) {
                // The path is rebuilt from the PNR label and must match pdfFile above. Any failure
                // while starting the print job is swallowed without a message.
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                try {
                    String pdfPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName/" + pnrText.getText().toString().trim() + ".pdf";
                    printManager.print("Document", new FilePrintAdapter(Train_TicketNu.this, pdfPath), new PrintAttributes.Builder().build());
                } catch (Exception ex2) {
                }
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                new StringBuilder().append("==exception=").append(exception);
            }
        });
    }

    /**
     * Same download steps as openPdf, but the file is named after ticketNo. Completion opens the
     * phone-number dialog instead of a viewer.
     */
    public void prepareWhatsAppShare() {
        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);
        String downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfDirectory = new File(downloadPath);
        if (!pdfDirectory.exists()) {
            pdfDirectory.mkdirs();
        }
        // Must match the name built in showShareDialog, which looks up ticketNo + ".pdf" in the
        // same folder.
        final File pdfFile = new File(downloadPath, ticketNo + ".pdf");
        PdfDownloader.download(getApplicationContext(), pdfFile, this.resultValue, new DownloadCallback() {
                    @Override
                    public void onComplete(File downloadedFile) {
                        Uri pdfUri = Uri.fromFile(pdfFile);
                        new StringBuilder().append("==pdfUri=").append(pdfUri);
                        // The share dialog appears only after the callback reports completion. If
                        // the download fails, the error is printed and no dialog is shown.
                        showShareDialog();
                    }

                    @Override
                    public void onError(Exception exception) {
                        exception.printStackTrace();
                        new StringBuilder().append("==exception=").append(exception);
                    }
                });
    }

    /**
     * Opens the PDF named after the PNR in the first installed viewer. The uri argument is not
     * used; a content Uri is built from the path instead.
     */
    public void viewPdf(Uri uri) {
        String downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File fileDirectory = new File(downloadDir);
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }
        final File pdfFile = new File(downloadDir, pnrText.getText().toString().trim() + ".pdf");
        Intent sharePdfIntent = new Intent(Intent.ACTION_VIEW);
        // Uses the fixed provider authority, with the read-grant flag so the viewer can open
        // the content Uri.
        sharePdfIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile), "application/pdf");
        sharePdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(sharePdfIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the default back action: sets "ReviewApp" to "True" in MoneyPrefs, opens the home
     * screen and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        this.sessionStore.putValue("ReviewApp", "True");
        startActivity(new Intent(this, Home_pelrelio.class));
        finish();
    }

    /**
     * Sets up the window and registers this activity with FlightUtils before the layout is
     * inflated. That registration lets FlightUtils.finishAllActivities close it later from the
     * continue and back buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(this);
        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.activity_train_ticket_nu);
        initViews();
        setClickListeners();
    }

    /**
     * Calls FlightUtils.setSecureFlag when the screen is paused. onResume calls clearSecureFlag,
     * so the two always run in pairs.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    /**
     * An empty result array, as when the request is interrupted, does nothing. Only the first
     * result is checked, which is WRITE_EXTERNAL_STORAGE in the order the buttons request them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length != 0) {
            // Each request code restarts the task its button would have run. Example: code 124
            // with the first result granted (from API 33, where that storage permission cannot be
            // granted, whatever the results) starts ShareWhatsAppTask, provided ensureSessionLoaded
            // passes.
            boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (requestCode == 123 && granted) {
                if (FlightUtils.ensureSessionLoaded(this)) {
                    new DownloadPdfTask().execute(new String[0]);
                }
            } else if (requestCode == 124 && granted) {
                if (FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                    new ShareWhatsAppTask().execute(new String[0]);
                }
            } else if (requestCode == 125 && granted) {
                if (FlightUtils.ensureSessionLoaded(Train_TicketNu.this)) {
                    new PrintPdfTask().execute(new String[0]);
                }
            } else {
                // Reached when the first permission is denied, or for any code other than 123–125.
                Toast.makeText(this, "Grant Permission to download Ticket", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Undoes the onPause call by clearing the secure flag through FlightUtils whenever the screen
     * comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
