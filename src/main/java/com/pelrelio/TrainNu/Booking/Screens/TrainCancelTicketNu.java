/*
 * Shows the details of a booked train ticket and lets the user ask for its cancellation. On start,
 * the JSON string held in FlightUtils.returnDate is parsed twice from the same nested result
 * array: once into passenger rows for the list and the local database, and once into the journey
 * fields, fare totals and header views. The OK button needs at least one stored passenger row
 * marked "Y" and the terms box ticked. It then opens a bottom sheet, whose own OK starts
 * CancelTicketTask. That task posts agent details, the PNR, transaction and reservation ids and
 * every stored passenger row. Its background step writes response, resultCode and errorMessage,
 * and onPostExecute reads them to open the cancellation details screen or show an error.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import models.PassengerDetail;

import adapters.PassengerAdapter2;

import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

/**
 * One screen instance holds all ticket state in fields, filled by the two parse methods and read
 * later by the cancel task and its result handler.
 */
public class TrainCancelTicketNu extends AppCompatActivity {
    /**
     * Result code read from the server reply; only "1" counts as success in onPostExecute.
     */
    String resultCode;
    /**
     * The whole server reply and its "STU" object, set in the background step and read in
     * onPostExecute.
     */
    JSONObject response, statusObject;
    String errorMessage;
    TextView trainPnrView, riyaPnrView, trainNoView, statusView, dateView, classView, fromView, destinationView, boardingPointView,
            reservationView, travellerView, quotaView, chartView, fareView;
    CheckBox termsCheckBox;
    Button noWaitButton, okButton;
    LinearLayout backLayout;
    LinearLayout menuLayout;
    /**
     * Booking identifiers taken from the ticket JSON; sPnr is sent as "PNR" and passed on to the
     * next screen together with trainPnr.
     */
    String trainPnr, sPnr, destinationCode, originCode, classId, journeyDate, trainNo, quota, trainName;
    String formattedJourneyDate, arrivalDate, bookedDate, reservationId, transactionId;
    String csq, cid;
    /**
     * Running sums over every ticket row, so they must start at zero before parseTrainDetails adds
     * to them.
     */
    double totalGrossFare, totalCancelPenalty, totalTax, totalReservationCharge, totalSuperfastCharge;
    /**
     * One TICKET_STATUS per ticket row, used to pick the status shown in the header.
     */
    ArrayList<String> ticketStatuses;
    List<PassengerDetail> passengers;
    RecyclerView passengerRecycler;
    RecyclerView.Adapter passengerAdapter;
    RecyclerView.LayoutManager layoutManager;
    MoneyPrefs appConfig;
    Dialog dialog;
    SharedPreferences prefs;
    /**
     * True when the local database holds at least one passenger row marked "Y"; refreshed on every
     * OK tap.
     */
    Boolean hasSelection;
    RacDatabaseHelper dbHelper;

    /**
     * Gives every string an empty value and every total zero, so the totals can be added to and
     * the request can still be built if parsing fails partway.
     */
    public TrainCancelTicketNu() {
        resultCode = "";
        errorMessage = "";
        totalGrossFare = 0.0;
        totalCancelPenalty = 0.0;
        totalTax = 0.0;
        totalReservationCharge = 0.0;
        totalSuperfastCharge = 0.0;
        ticketStatuses = new ArrayList<>();
        hasSelection = false;
        trainPnr = "";
        sPnr = "";
        destinationCode = "";
        originCode = "";
        classId = "";
        journeyDate = "";
        trainNo = "";
        quota = "";
        trainName = "";
        reservationId = "";
        transactionId = "";
        csq = "";
        cid = "";
        formattedJourneyDate = "";
        arrivalDate = "";
        bookedDate = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup and activity registration run before the layout is set, and the views must
        // exist before setupTicketView fills them.
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_train_cancel_ticket_nu);
        initViews();
        setupTicketView();
    }

    /**
     * Binds views and loads preferences, the database helper and the config; it must run before
     * any parsing because the parse methods write into these views and the database.
     */
    void initViews() {
        appConfig = MoneyPrefs.getInstance(this);
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        dbHelper = new RacDatabaseHelper(this);
        dialog = new Dialog(this);
        // Window.FEATURE_NO_TITLE must be requested before the dialog gets
        // any content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        passengerRecycler = findViewById(R.id.tprecycle);
        passengerRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(layoutManager);
        backLayout = findViewById(R.id.linback);
        menuLayout = findViewById(R.id.linmenu);
        trainPnrView = findViewById(R.id.txttrainpnr);
        riyaPnrView = findViewById(R.id.txtriyapnr);
        trainNoView = findViewById(R.id.txttrainno);
        statusView = findViewById(R.id.txtstatus);
        dateView = findViewById(R.id.txtdate);
        classView = findViewById(R.id.txtclass);
        fromView = findViewById(R.id.txtfrom);
        destinationView = findViewById(R.id.txtto);
        boardingPointView = findViewById(R.id.txtboard);
        reservationView = findViewById(R.id.txtreservation);
        travellerView = findViewById(R.id.txttraveller);
        quotaView = findViewById(R.id.txtquota);
        chartView = findViewById(R.id.txtchart);
        fareView = findViewById(R.id.txtfare);
        termsCheckBox = findViewById(R.id.chk_termscondition);
        noWaitButton = findViewById(R.id.butnowait);
        okButton = findViewById(R.id.but_ok);
        // Copies the configured cancellation-days value into the shared FlightUtils.promoCode
        // field for other code to read.
        FlightUtils.promoCode = appConfig.getString("TrainCancellationDays");
    }

    /**
     * Parses the ticket and then wires the buttons; a parse failure is only printed, so the
     * buttons are still wired even when some fields stay empty.
     */
    void setupTicketView() {
        try {
            // Both parse methods get the same object and each re-reads the nested "Result" string
            // from it on its own.
            JSONObject ticketData = new JSONObject(FlightUtils.returnDate);
            parsePassengers(ticketData);
            parseTrainDetails(ticketData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noWaitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks in order: a passenger must be selected, then the terms must be accepted; only
        // when both hold does the confirmation sheet open, otherwise a toast explains which check
        // failed.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkSelectedPassengers();
                String message;
                if (hasSelection) {
                    if (termsCheckBox.isChecked()) {
                        showCancelSheet();
                        return;
                    }
                    message = "Please accept terms & conditions";
                } else {
                    message = "Select atleast one passenger";
                }
                FlightUtils.showCustomToast(message, TrainCancelTicketNu.this);
            }
        });
    }

    /**
     * Counts stored passenger rows with status "Y"; a count of zero means nothing is selected.
     */
    void checkSelectedPassengers() {
        Cursor cursor = dbHelper.getTrainCanPaxByStatus("Y");
        String count = cursor.getCount() + "";
        hasSelection = cursor.getCount() != 0;
        cursor.close();
    }

    /**
     * Builds the passenger list for the adapter and resets the six database slots. Each row is
     * created with status "N", so nothing counts as selected until a row is changed to "Y".
     */
    private void parsePassengers(JSONObject ticketData) {
        try {
            passengers = new ArrayList();
            JSONArray pnrRows = new JSONArray();
            // "Result" holds JSON as a string, so it is parsed a second time to reach the
            // P_FETCH_TRAIN_VIEW_PNR array.
            String string = ticketData.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            pnrRows = new JSONObject(string).getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            if (pnrRows != null) {
                JSONObject pnrData;
                int i;
                for (i = 0; i < pnrRows.length(); i++) {
                    JSONObject pnrDetail = new JSONObject();
                    pnrData = pnrRows.getJSONObject(i);
                    PassengerDetail passenger = new PassengerDetail();
                    passenger.setPassengerName(pnrData.getString("PASSENGER_NAME"));
                    passenger.setGender(pnrData.getString("GENDER"));
                    passenger.setCurrentPciTicketStatus(pnrData.getString("PCI_TICKET_STATUS_CURRENT"));
                    passenger.setTicketStatus(pnrData.getString("TICKET_STATUS"));
                    passenger.setConcessionCode(pnrData.getString("CONCESSION_CODE"));
                    passenger.setAge(pnrData.getString("AGE"));
                    passenger.setPassengerType(pnrData.getString("PASSENGER_TYPE"));
                    passenger.setPaxRefNo(pnrData.getString("PAX_REF_NO"));
                    passenger.setMeals(pnrData.getString("MEALS"));
                    passenger.setRemarks("");
                    // A berth code that comes back as the text "null" is shown as "-" instead.
                    passenger.setBerthCode(!pnrData.getString("BERTH_CODE").equals("null") && pnrData.getString("BERTH_CODE") != null ? pnrData.getString("BERTH_CODE") : "-");
                    passenger.setScreenMode("CANCEL");
                    passenger.setPciTicketStatus(pnrData.getString("PCI_TICKET_STATUS"));
                    passenger.setCoachId(pnrData.getString("COACH_ID"));
                    passenger.setSeatNo(pnrData.getString("SEAT_NO"));
                    passenger.setClassId(pnrData.getString("CLASS_ID"));
                    passenger.setCurrentCoachId(pnrData.getString("COACH_ID_CURRENT"));
                    passenger.setCurrentSeatNo(pnrData.getString("SEAT_NO_CURRENT"));
                    // The current class id is taken from the same CLASS_ID field as the booked
                    // class id.
                    passenger.setCurrentClassId(pnrData.getString("CLASS_ID"));
                    passengers.add(passenger);
                }
                // Fill six passenger slots, leaving unused ones empty and unselected
                for (i = 0; i < 6; i++) {
                    // Slots are numbered "1" to "6". With four passengers, slots 5 and 6 get an
                    // empty name; with more than six passengers, only the first six are stored.
                    if (i < pnrRows.length()) {
                        pnrData = pnrRows.getJSONObject(i);
                        dbHelper.insertTrainCanPax(((i + 1) + ""), pnrData.getString("PASSENGER_NAME"), "N");
                    } else {
                        dbHelper.insertTrainCanPax(((i + 1) + ""), "", "N");
                    }
                }
                // The list adapter receives the parsed passengers; the third argument is passed as
                // true.
                passengerAdapter = new PassengerAdapter2(passengers, this, true);
                passengerRecycler.setAdapter(passengerAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cancellation request off the main thread. Results go into activity fields rather
     * than the task's return value, which is always null.
     */
    public class CancelTicketTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts as a plain progress dialog so that onPostExecute can cancel it even when
         * onPreExecute returns early and never replaces it.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainCancelTicketNu.this, R.style.Theme_MyDialog);
        /** OK's background before onPreExecute greys it, put back when the request has finished. */
        Drawable okBackground = okButton.getBackground();

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject AgentDetail = new JSONObject();
                // AgencyID from the "share" preferences fills AgentID, ClientID and BOAID alike,
                // and TerminalID fills both terminal fields; the other agent fields are fixed
                // values or null.
                AgentDetail.put("AgentID", prefs.getString("AgencyID", null));
                AgentDetail.put("TerminalID", appConfig.getString("TerminalID"));
                AgentDetail.put("SupplierName", null);
                AgentDetail.put("BranchID", "BNH001");
                AgentDetail.put("IssuingBranchID", null);
                AgentDetail.put("ClientID", prefs.getString("AgencyID", null));
                AgentDetail.put("WinyatraID", null);
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("UserName", prefs.getString("Username", null));
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("BOAID", prefs.getString("AgencyID", null));
                AgentDetail.put("BOAterminalID", appConfig.getString("TerminalID"));
                AgentDetail.put("CoOrdinatorID", null);
                AgentDetail.put("Environment", "M");
                AgentDetail.put("AgentType", null);
                AgentDetail.put("ProductType", null);
                AgentDetail.put("Platform", null);
                AgentDetail.put("ProjectID", null);
                AgentDetail.put("APPCurrency", null);
                JSONArray cancelPassengers = new JSONArray();
                // Every passenger row in the local database is sent, each as an object keyed by
                // its column names.
                cancelPassengers = buildCancelPassengerJson();
                JSONObject postData = new JSONObject();
                postData.put("AgentDetail", AgentDetail);
                // These ids come from parseTrainDetails; if that parse failed, they are sent as
                // empty strings.
                postData.put("PNR", sPnr);
                postData.put("TransactionID", transactionId);
                postData.put("ReservationID", reservationId);
                postData.put("CancelPassenger", cancelPassengers);
                postData.put("Platform", "R");
                postData.put("Stock", "IRCTC");
                postData.put("TrackID", "R");
                postData.put("WatlistPNRPenaltyAmt", null);
                postData.put("WatlistPNRRefAmt", null);
                postData.put("WatlistCancellation_ID", null);
                postData.put("OfflineFlag", "false");
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                // The code and message of an earlier call are cleared, so an empty or failed reply
                // shows the connection error.
                resultCode = "";
                errorMessage = "Unable to connect Remote Server,\n Please try again.!\n";
                // The request is only made when a network is available; otherwise response stays
                // an empty JSON object, and any exception while building or sending is ignored.
                if (FlightUtils.isNetworkAvailable(TrainCancelTicketNu.this)) {
                    try {
                        response = client.getCancel(postData, "");
                    } catch (NullPointerException e) {
                    }
                }
            } catch (Exception ex) {
            }
            try {
                if (response.equals("") || response.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                    return null;
                }
                // Reads the status block into fields; a reply without "STU" goes to the
                // JSONException branch, leaving resultCode "" and the connection error.
                statusObject = response.getJSONObject("STU");
                resultCode = statusObject.getString("RSC");
                errorMessage = statusObject.getString("ERR");
                return null;
            } catch (JSONException ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here skips only the button lock and the progress dialog; the background
            // step still runs and checks the network on its own.
            if (!FlightUtils.isNetworkAvailable(TrainCancelTicketNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disables OK with a greyed background so the request cannot be sent twice while it is
            // running.
            okButton.setBackgroundResource(R.drawable.white_but_midisable);
            okButton.setEnabled(false);
            progressDialog = LoadingDialog.create(TrainCancelTicketNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the main thread after the request finishes. It opens the details screen on
         * success and otherwise shows the server error text, or a generic message if reading the
         * reply throws.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // resultCode stays "" when no status was read, so that case falls through to the
                // error dialog with the connection error.
                if (resultCode.equals("1")) {
                    JSONArray responseDetail = response.getJSONArray("CDT");
                    // Only the first entry of the "CDT" array is used; its "CID" value is sent
                    // both as "ID" and as "CID".
                    JSONObject responseData = responseDetail.getJSONObject(0);
                    String message = responseData.getString("CID");
                    String name = responseData.getString("NAM");
                    String amount = responseData.getString("RAM");
                    String pAMount = responseData.getString("PAM");
                    csq = responseData.getString("CSQ");
                    cid = responseData.getString("CID");
                    // The next screen is always told the ticket is cancelled and the refund is
                    // pending, and "OTPSHOW" is always "T".
                    String buildStatus = "CANCELLED";
                    String refundStatus = "PENDING";
                    Intent intent = new Intent(TrainCancelTicketNu.this, TrainCancellationDetailsNu.class);
                    intent.putExtra("ID", message);
                    intent.putExtra("Name", name);
                    intent.putExtra("Amount", amount);
                    intent.putExtra("ReStatus", refundStatus);
                    intent.putExtra("Status", buildStatus);
                    intent.putExtra("Pamount", pAMount);
                    intent.putExtra("CSQ", csq);
                    intent.putExtra("CID", cid);
                    intent.putExtra("S_PNR", sPnr);
                    intent.putExtra("TRAIN_PNR", trainPnr);
                    intent.putExtra("OTPSHOW", "T");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    return;
                }
                // A result code other than "1" shows the server's "ERR" text. OK is unlocked again,
                // so a refused or failed cancellation can be sent once more.
                okButton.setBackground(okBackground);
                okButton.setEnabled(true);
                showErrorDialog(errorMessage);
            } catch (Exception e) {
                // Any exception while reading the success reply, such as a missing "CDT" array,
                // ends here.
                okButton.setBackground(okBackground);
                okButton.setEnabled(true);
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }

    /**
     * Walks every ticket row. Identifier and journey fields are overwritten on each pass, so the
     * last row's values remain, while the fare parts are added up across all rows.
     */
    private void parseTrainDetails(JSONObject ticketData) {
        try {
            JSONArray jSONArray = new JSONArray();
            // Same two-step parse as parsePassengers: the "Result" string is itself JSON.
            String string = ticketData.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            JSONArray pnrRows = new JSONObject(string).getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            for (int i = 0; i < pnrRows.length(); i++) {
                JSONObject pnrRow = new JSONObject();
                pnrRow = pnrRows.getJSONObject(i);
                // Each row sets trainPnr and sPnr again and writes sPnr to its view at once.
                trainPnr = pnrRow.getString("TRAIN_PNR");
                sPnr = pnrRow.getString("S_PNR");
                riyaPnrView.setText(sPnr);
                String trainName_ = pnrRow.getString("TRAIN_NAME");
                String destinationName = pnrRow.getString("DESTINATION");
                originCode = pnrRow.getString("ORIGINCODE");
                destinationCode = pnrRow.getString("DESTINATIONCODE");
                classId = pnrRow.getString("CLASS_ID");
                journeyDate = pnrRow.getString("JOURNEY_DATE");
                trainNo = pnrRow.getString("TRAIN_NO");
                quota = pnrRow.getString("QUOTA");
                trainName = pnrRow.getString("TRAIN_NAME");
                String originName = pnrRow.getString("ORIGIN");
                String arrivalTime = pnrRow.getString("ARRIVAL_TIME");
                String departureTime = pnrRow.getString("DEPT_TIME");
                String classId = pnrRow.getString("CLASS_ID");
                String trainNo2 = pnrRow.getString("TRAIN_NO");
                String cancelPenaltyAmount = pnrRow.getString("CANCEL_PENALTY_AMT");
                reservationId = pnrRow.getString("RESERVATION_ID");
                transactionId = pnrRow.getString("TRANSACTION_ID");
                // Fare parts arrive as strings; a value that is not a number throws
                // NumberFormatException, which the JSONException handler does not catch.
                double grossFare = Double.parseDouble(String.valueOf(pnrRow.getString("GROSS_FARE")));
                double cancelPenalty = Double.parseDouble(String.valueOf(cancelPenaltyAmount));
                double tax = Double.parseDouble(String.valueOf(pnrRow.getString("TAX")));
                double tempReserveAmount = Double.parseDouble(String.valueOf(pnrRow.getString("RESERVATION_CHARGE")));
                double superfastCharge = Double.parseDouble(String.valueOf(pnrRow.getString("SUPERFAST_CHARGE")));
                // Two rows with gross fares 500 and 750 give totalGrossFare 1250, which is the
                // amount shown in the fare view.
                totalGrossFare += grossFare;
                totalTax += tax;
                totalReservationCharge += tempReserveAmount;
                totalSuperfastCharge += superfastCharge;
                totalCancelPenalty += cancelPenalty;
                String[] depTimeParts = departureTime.split(":");
                String depHour = depTimeParts[0];
                String depMin = depTimeParts[1];
                String[] arrTimeParts = arrivalTime.split(":");
                String arrHour = arrTimeParts[0];
                String arrMin = arrTimeParts[1];
                // Times are read as "HH:mm" and turned into minutes after midnight, so 22:30
                // becomes 1350 and 05:15 becomes 315.
                int depMinutes = 0 + (Integer.parseInt(String.valueOf(depHour)) * 60);
                int arrMinutes = 0 + (Integer.parseInt(String.valueOf(arrHour)) * 60);
                int totalDepMinutes = depMinutes + Integer.parseInt(String.valueOf(depMin));
                int totalArrMinutes = arrMinutes + Integer.parseInt(String.valueOf(arrMin));
                int diffMinutes = totalArrMinutes - totalDepMinutes;
                // Arrival on the next day: count the minutes across midnight
                if (diffMinutes < 0) {
                    totalArrMinutes = 0 + totalArrMinutes;
                    // With those times, the difference is 315 - 1350 = -1035, so the duration
                    // becomes (1440 - 1350) + 315 = 405 minutes, which is 6 h 45 m.
                    diffMinutes = ((24 * 60) - totalDepMinutes) + totalArrMinutes;
                }
                int totalMinutes = 0 + diffMinutes;
                int hours = totalMinutes / 60;
                Integer.parseInt("0");
                Integer.parseInt("0");
                int minutes = totalMinutes % 60;
                trainPnrView.setText(trainPnr);
                trainNoView.setText(trainNo2 + " - " + trainName_);
                // Collects one status per row for the most-frequent pick after the loop.
                ticketStatuses.add(pnrRow.getString("TICKET_STATUS"));
                classView.setText(pnrRow.getString("CLASS_ID"));
                // Dates are reformatted through FlightUtils, for example journey "dd/MM/yyyy" into
                // "dd MMM yy".
                bookedDate = FlightUtils.reformatDate(pnrRow.getString("BOOKED_DATE"), "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy HH:mm");
                formattedJourneyDate = FlightUtils.reformatDate(pnrRow.getString("JOURNEY_DATE"), "dd/MM/yyyy", "dd MMM yy");
                dateView.setText(formattedJourneyDate);
                arrivalDate = FlightUtils.reformatDate(pnrRow.getString("ARRIVAL_DATE"), "dd/MM/yyyy", "EEE, dd MMM yyyy");
                String adultCount = pnrRow.getString("AdultCount");
                String infantCount = pnrRow.getString("InfantCount");
                // An infant count of "0" shows, for example, "2 Adults"; otherwise it shows "2
                // Adult(s) & 1 Infant(s)".
                if (infantCount.equals("0")) {
                    travellerView.setText(adultCount + " Adults");
                } else {
                    travellerView.setText(adultCount + " Adult(s) & " + infantCount + " Infant(s)");
                }
                boardingPointView.setText(pnrRow.getString("BOARDING_POINT"));
                destinationView.setText(destinationName);
                fromView.setText(originName);
                quotaView.setText(pnrRow.getString("QUOTA"));
                // Sets the class view again from the local classId read in this pass, which is the
                // same CLASS_ID value.
                classView.setText(classId);
            }
            // Shows the summed gross fare of all rows, not only the last row's fare.
            fareView.setText(formatCurrency(totalGrossFare));
            // Shows the status that appears most often among the rows, with any square brackets
            // removed from its string form.
            statusView.setText(FlightUtils.getMostFrequent(ticketStatuses).replace("[", "").replace("]", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats in the en-IN locale, which uses Indian digit grouping with two decimals, so 123456
     * becomes 1,23,456.00 after the currency sign.
     */
    public String formatCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(amount);
    }

    // One JSON object per stored passenger row, keyed by column name
    private JSONArray buildCancelPassengerJson() {
        // Holds the current column's value; it is reset on every column, so no value carries over
        // between columns.
        String dataValue = "";
        Cursor pax = dbHelper.getTrainCanPaxes();
        JSONArray cancelPaxes = new JSONArray();
        // Moving to the first row and stopping at isAfterLast means an empty cursor gives an empty
        // array.
        pax.moveToFirst();
        while (!pax.isAfterLast()) {
            int totalColumn = pax.getColumnCount();
            JSONObject paxDetail = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (pax.getColumnName(i) != null) {
                    try {
                        String columnName;
                        // A null database value is sent as an empty string, so every column name
                        // always appears as a key.
                        if (pax.getString(i) != null) {
                            pax.getString(i);
                            columnName = pax.getColumnName(i);
                            dataValue = pax.getString(i);
                        } else {
                            columnName = pax.getColumnName(i);
                            dataValue = "";
                        }
                        paxDetail.put(columnName, dataValue);
                    } catch (Exception e) {
                        // If writing one column fails, that key is left out and the loop goes on
                        // to the next column.
                        dataValue = e.getMessage();
                    }
                }
            }
            // Each row's object is added whole, so each array entry matches one stored slot.
            cancelPaxes.put(paxDetail);
            pax.moveToNext();
        }
        // The cursor is closed here, after the last row has been read.
        pax.close();
        return cancelPaxes;
    }

    /**
     * Builds a dialog by hand: a header row with a title and a logo, then the message, then an OK
     * button that only dismisses it. When the network is down, a toast is shown first and the
     * dialog still follows.
     */
    protected void showErrorDialog(String message) {
        if (!FlightUtils.isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        // The header row sits above the message text.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);
        TextView heading = new TextView(this);
        // The title is wrap-content wide and 80 px tall; it is aligned to the parent's left,
        // and the rule below puts the 80×80 logo at the right.
        RelativeLayout.LayoutParams headerlay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        heading.setLayoutParams(headerlay);
        heading.setGravity(Gravity.CENTER_VERTICAL);
        headerlay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView logo = new TextView(this);
        // Title text, colour and logo depend on the "APP-Name" config value; for any value other
        // than the two checked, the title and logo stay blank.
        if (appConfig.getString("APP-Name").equals("Acme")) {
            heading.setText("Acme Apps");
            heading.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            logo.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (appConfig.getString("APP-Name").equals("Globex")) {
            heading.setText(getString(R.string.popup_title));
            heading.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            logo.setBackgroundResource(R.drawable.travrays);
        }
        // The title is 25 px whatever the screen density.
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f);
        heading.setPadding(40, 5, 10, 5);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams icon = new RelativeLayout.LayoutParams(80, 80);
        icon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(icon);
        relativeLayout.addView(heading);
        relativeLayout.addView(logo);
        linearLayout.addView(relativeLayout);
        TextView messages = new TextView(this);
        messages.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messages.setPadding(40, 10, 40, 10);
        messages.setGravity(Gravity.CENTER);
        messages.setText(message);
        linearLayout.addView(messages);
        alertDialogBuilder.setView(linearLayout);
        // setCancelable(false) means this button is the only way to close the dialog.
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Same hand-built layout as showErrorDialog, but with a fixed title and colour, no logo image
     * and no network check.
     */
    public void showMessageDialog(String messages) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);
        TextView heading = new TextView(this);
        RelativeLayout.LayoutParams headerlay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        heading.setLayoutParams(headerlay);
        heading.setGravity(Gravity.CENTER_VERTICAL);
        headerlay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        heading.setText("Acme Apps");
        heading.setTextColor(getResources().getColor(R.color.redmix));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f);
        heading.setPadding(40, 5, 10, 5);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        TextView logo = new TextView(this);
        RelativeLayout.LayoutParams icon = new RelativeLayout.LayoutParams(80, 80);
        icon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(icon);
        relativeLayout.addView(heading);
        relativeLayout.addView(logo);
        linearLayout.addView(relativeLayout);
        TextView messageDialog = new TextView(this);
        messageDialog.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageDialog.setPadding(40, 10, 40, 10);
        messageDialog.setGravity(Gravity.CENTER);
        messageDialog.setText(messages);
        linearLayout.addView(messageDialog);
        alertDialogBuilder.setView(linearLayout);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Asks for final confirmation in a bottom sheet; only its OK button starts the cancel request,
     * and any exception while building the sheet is swallowed.
     */
    public void showCancelSheet() {
        try {
            BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            // Inflates the sheet layout with the bottomSheetContainer view as parent.
            View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_cancelticket, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            // This local button belongs to the sheet and hides the activity's okButton field only
            // inside this method.
            Button okButton = sheetView.findViewById(R.id.but_ok);
            Button cancelButton = sheetView.findViewById(R.id.but_cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    // Dismisses the sheet first, then starts a new task; each confirmation runs a
                    // new CancelTicketTask.
                    new CancelTicketTask().execute(new String[0]);
                }
            });
            sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            sheet.setContentView(sheetView);
            sheet.setDismissWithAnimation(true);
            sheet.show();
        } catch (Exception e) {
        }
    }
}
