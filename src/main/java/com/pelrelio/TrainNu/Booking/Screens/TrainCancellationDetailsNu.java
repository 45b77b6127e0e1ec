/*
 * Shows the details of a cancelled train ticket and lets the agent resend or submit the OTP needed
 * for the refund. onCreate reads the cancellation values from the launching Intent, writes them
 * into the layout, and then parses the booking JSON held in FlightUtils.returnDate to fill in the
 * train, route, traveller and fare details. The resend link starts ResendOtpTask and the OK button
 * starts SubmitOtpTask. Both post the same agent and PNR body through TravelApiClient, differing
 * only in OTPF and OTPC, and store the reply's STU status in activity fields that their
 * onPostExecute reads back. That step shows an error dialog, or after a successful submit, a popup
 * that returns to the home screen.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

/**
 * All state lives in package-visible fields. The String fields default to "", so when no extras
 * arrive the views bound in initViews show blank text instead of failing.
 */
public class TrainCancellationDetailsNu extends AppCompatActivity {

    /**
     * Every view reference below is looked up in initViews and is null until that method has run.
     */
    LinearLayout backLayout;
    TextView riyaPnrView;
    TextView refundDaysView;
    TextView noteView;
    TextView cancelIdView;
    TextView trainPnrView;
    TextView riyaPnrSecondView;
    TextView refundView;
    TextView statusView;
    TextView refundStatusView;
    TextView penaltyView;
    TextView passengerView;
    TextView resendView;
    EditText otpInput;
    Button okButton;
    LinearLayout otpLayout;
    /**
     * prefs is the private "share" preferences file, from which the OTP tasks read AgencyID and
     * Username. settings supplies TerminalID, APP-Name and TrainCancellationDays.
     */
    SharedPreferences prefs;
    MoneyPrefs settings;
    /**
     * responseObject, statusObject, responseCode and errorMessage are shared by both OTP tasks.
     * Each doInBackground resets and fills them, and the matching onPostExecute reads them, so a
     * later task overwrites the reply of an earlier one.
     */
    JSONObject responseObject;
    JSONObject statusObject;
    String responseCode = "";
    String errorMessage = "";
    /**
     * otpShow through cid are filled by readIntentExtras. csq and cid are only forwarded, as CSQ
     * and CID, in the OTP request bodies.
     */
    String otpShow = "";
    String cancelId = "";
    String passengerName = "";
    String refundAmount = "";
    String refundStatusCode = "";
    String status = "";
    String penaltyAmount = "";
    String csq = "";
    String cid = "";
    /**
     * riyaPnr and trainPnr start from the extras, but populateTrainDetails runs later and
     * overwrites them with each row's S_PNR and TRAIN_PNR. When the booking JSON parses, the OTP
     * requests therefore send the last row's values.
     */
    String riyaPnr = "";
    String trainPnr = "";
    TextView trainNameView;
    TextView journeyDateView;
    TextView classView;
    Dialog dialog;
    TextView fromView;
    TextView toView;
    TextView boardingView;
    TextView reservationView;
    TextView travellerView;
    TextView quotaView;
    TextView fareView;
    TextView mobileView;
    /**
     * Route, class, date, train and id fields are set for each row in populateTrainDetails. With
     * several rows, the last row's values remain.
     */
    String destinationCode = "";
    String originCode = "";
    String classId = "";
    String journeyDate = "";
    String trainNo = "";
    String quota = "";
    String trainName = "";
    String reservationId = "";
    String transactionId = "";
    String formattedJourneyDate = "";
    String arrivalDate = "";
    /**
     * The fare totals start at 0.0 and are summed over every row in populateTrainDetails. Nothing
     * resets them, so a second call would add onto the first sums. Of these totals, only
     * totalGrossFare is displayed.
     */
    double totalGrossFare = 0.0;
    double totalCancelPenalty = 0.0;
    String bookedDate = "";
    double totalTax = 0.0;
    double totalReservationCharge = 0.0;
    double totalSuperfastCharge = 0.0;

    /**
     * Fills the booking section from the view-PNR reply. The data is nested as text:
     * FetchTrain_View_PnrResult.Result is a string that is parsed again to reach the
     * P_FETCH_TRAIN_VIEW_PNR array. Each row overwrites the single-value fields and views, so the
     * screen ends up showing the last row, while the fare amounts are added into running totals. A
     * missing key jumps to the JSONException catch: views already written keep their text, and the
     * fare view is not set.
     */
    private void populateTrainDetails(JSONObject root) {
        try {
            JSONArray trainListArray = new JSONArray();
            String resultText = root.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            trainListArray = new JSONObject(resultText).getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            for (int i = 0; i < trainListArray.length(); i++) {
                JSONObject trainObject = new JSONObject();
                trainObject = trainListArray.getJSONObject(i);
                trainPnr = trainObject.getString("TRAIN_PNR");
                riyaPnr = trainObject.getString("S_PNR");
                riyaPnrView.setText(riyaPnr);
                riyaPnrSecondView.setText(riyaPnr);

                String trainDisplayName = trainObject.getString("TRAIN_NAME");
                String destinationName = trainObject.getString("DESTINATION");
                originCode = trainObject.getString("ORIGINCODE");
                destinationCode = trainObject.getString("DESTINATIONCODE");
                classId = trainObject.getString("CLASS_ID");
                journeyDate = trainObject.getString("JOURNEY_DATE");
                trainNo = trainObject.getString("TRAIN_NO");
                quota = trainObject.getString("QUOTA");
                trainName = trainObject.getString("TRAIN_NAME");
                String originName = trainObject.getString("ORIGIN");
                String arrivalTime = trainObject.getString("ARRIVAL_TIME");
                String departureTime = trainObject.getString("DEPT_TIME");
                String classText = trainObject.getString("CLASS_ID");
                String trainNoText = trainObject.getString("TRAIN_NO");
                String cancelPenaltyText = trainObject.getString("CANCEL_PENALTY_AMT");
                reservationId = trainObject.getString("RESERVATION_ID");
                transactionId = trainObject.getString("TRANSACTION_ID");

                // Amounts arrive as strings. A blank or non-numeric value throws
                // NumberFormatException, which the JSONException catch here does not handle. The
                // exception then reaches the catch in initViews, skipping the remaining rows and
                // the fare view.
                double grossFare = Double.parseDouble(String.valueOf(trainObject.getString("GROSS_FARE")));
                double cancelPenalty = Double.parseDouble(String.valueOf(cancelPenaltyText));
                double tax = Double.parseDouble(String.valueOf(trainObject.getString("TAX")));
                double reservationCharge = Double.parseDouble(String.valueOf(trainObject.getString("RESERVATION_CHARGE")));
                double superfastCharge = Double.parseDouble(String.valueOf(trainObject.getString("SUPERFAST_CHARGE")));

                // Example with two rows whose GROSS_FARE values are 500 and 750.5: totalGrossFare
                // goes from 0.0 to 500.0 to 1250.5, and that sum is what the fare view shows after
                // the loop.
                totalGrossFare += grossFare;
                totalTax += tax;
                totalReservationCharge += reservationCharge;
                totalSuperfastCharge += superfastCharge;
                totalCancelPenalty += cancelPenalty;

                // Times are expected as hours and minutes separated by a colon. A value without a
                // colon makes index 1 throw ArrayIndexOutOfBoundsException, which also escapes to
                // the catch in initViews.
                String[] departureSplit = departureTime.split(":");
                String depHour = departureSplit[0];
                String depMinute = departureSplit[1];
                String[] arrivalSplit = arrivalTime.split(":");
                String arrHour = arrivalSplit[0];
                String arrMinute = arrivalSplit[1];

                // Journey duration in minutes, wrapping past midnight
                int depTotalMinutes = Integer.parseInt(String.valueOf(depHour)) * 60;
                int arrTotalMinutes = Integer.parseInt(String.valueOf(arrHour)) * 60;
                depTotalMinutes = depTotalMinutes + Integer.parseInt(String.valueOf(depMinute));
                arrTotalMinutes = arrTotalMinutes + Integer.parseInt(String.valueOf(arrMinute));
                int diffMinutes = arrTotalMinutes - depTotalMinutes;
                Integer dayCount = 0;
                if (diffMinutes < 0) {
                    // Example: departure 22:30 is 1350 minutes and arrival 06:15 is 375 minutes,
                    // so the direct difference is -975. The wrapped value is 1440 - 1350 + 375 =
                    // 465, which the division and remainder below split into 7 hours and 45
                    // minutes.
                    diffMinutes = 1440 - depTotalMinutes + arrTotalMinutes;
                    dayCount = dayCount + 0;
                }
                int totalDuration = diffMinutes;
                int durationHours = totalDuration / 60;
                dayCount = Integer.parseInt("0");
                int durationMinutes = totalDuration % 60;
                dayCount = Integer.parseInt("0");

                trainPnrView.setText(trainPnr);
                trainNameView.setText(trainNoText + " - " + trainDisplayName);
                classView.setText(classText);
                // The booked and arrival dates are reformatted into fields without being shown
                // here. The journey date is both stored in formattedJourneyDate and displayed in
                // the short dd MMM yy pattern.
                bookedDate = FlightUtils.reformatDate(trainObject.getString("BOOKED_DATE"), "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy HH:mm");
                journeyDateView.setText(formattedJourneyDate = FlightUtils.reformatDate(trainObject.getString("JOURNEY_DATE"), "dd/MM/yyyy", "dd MMM yy"));
                arrivalDate = FlightUtils.reformatDate(trainObject.getString("ARRIVAL_DATE"), "dd/MM/yyyy", "EEE, dd MMM yyyy");
                String adultCount = trainObject.getString("AdultCount");
                String infantCount = trainObject.getString("InfantCount");
                // The infant count is compared as text, so only the exact string "0" picks the
                // adults-only label. AdultCount 2 with InfantCount 0 shows "2 Adults"; with
                // InfantCount 1 it shows "2 Adult(s) & 1 Infant(s)".
                if (infantCount.equals("0")) {
                    travellerView.setText(adultCount + " Adults");
                } else {
                    travellerView.setText(adultCount + " Adult(s) & " + infantCount + " Infant(s)");
                }

                boardingView.setText(trainObject.getString("BOARDING_POINT"));
                toView.setText(destinationName);
                fromView.setText(originName);
                quotaView.setText(trainObject.getString("QUOTA"));
                classView.setText(classText);
                mobileView.setText(trainObject.getString("PAX_CONTACT_NO"));
            }

            // Set once after the loop, so it shows the gross fare summed over all rows, formatted
            // by formatCurrency.
            fareView.setText(formatCurrency(totalGrossFare));
        } catch (JSONException exception1) {
            exception1.printStackTrace();
        }
    }

    /**
     * Looks up every view and then writes into them the extras already read by readIntentExtras,
     * which is why onCreate must call that method first. It also creates the dialog later reused
     * by showOtpSuccessPopup and opens both preference stores that the OTP tasks read.
     */
    public void initViews() {
        dialog = new Dialog(this);
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        settings = MoneyPrefs.getInstance(this);
        backLayout = (LinearLayout) findViewById(R.id.linback);
        refundDaysView = (TextView) findViewById(R.id.txtrefunddays);
        noteView = (TextView) findViewById(R.id.txt_note);
        cancelIdView = (TextView) findViewById(R.id.txt_cancel_id);
        refundView = (TextView) findViewById(R.id.txt_refund);
        statusView = (TextView) findViewById(R.id.txt_status);
        refundStatusView = (TextView) findViewById(R.id.txt_ref_status);
        penaltyView = (TextView) findViewById(R.id.txt_penality);
        passengerView = (TextView) findViewById(R.id.txt_psg);
        otpInput = (EditText) findViewById(R.id.edt_otp);
        resendView = (TextView) findViewById(R.id.txtresend);
        okButton = (Button) findViewById(R.id.but_ok);
        trainPnrView = (TextView) findViewById(R.id.txttrainpnr);
        riyaPnrView = (TextView) findViewById(R.id.txtriyapnr);
        riyaPnrSecondView = (TextView) findViewById(R.id.txtriyapnr1);
        trainNameView = (TextView) findViewById(R.id.txttrainnoname);
        journeyDateView = (TextView) findViewById(R.id.txtdate);
        classView = (TextView) findViewById(R.id.txtclass);
        fromView = (TextView) findViewById(R.id.txtfrom);
        toView = (TextView) findViewById(R.id.txtto);
        boardingView = (TextView) findViewById(R.id.txtboard);
        reservationView = (TextView) findViewById(R.id.txtreservation);
        travellerView = (TextView) findViewById(R.id.txttraveller);
        quotaView = (TextView) findViewById(R.id.txtquota);
        fareView = (TextView) findViewById(R.id.txtfare);
        mobileView = (TextView) findViewById(R.id.txt_mobilenumber);
        otpLayout = (LinearLayout) findViewById(R.id.lin_otpshow);
        // The lapse period comes from the TrainCancellationDays setting and is spliced into the
        // fixed notice text.
        String noteText = "* Please Process OTP Base Refund VIA Cancellation Refund TAB within " + settings.getString("TrainCancellationDays") + " Days From Cancellation Date/Time Else Refund Amount Will Be Lapsed. Ticket Cancelled Successfully";
        // The refund-days view shows the static FlightUtils.promoCode, not the
        // TrainCancellationDays value used in the note.
        refundDaysView.setText(FlightUtils.promoCode);
        noteView.setText(noteText);
        cancelIdView.setText(cancelId);
        refundView.setText(refundAmount);
        statusView.setText(status);

        // Only the exact text SUCCESS turns the refund status green; anything else, including an
        // empty status, is red. Bundle.getString returns null for a missing key, so extras without
        // ReStatus, or without OTPSHOW below, make these equals calls throw.
        if (refundStatusCode.equals("SUCCESS")) {
            refundStatusView.setTextColor(Color.parseColor("#0BBB32"));
        } else {
            refundStatusView.setTextColor(Color.parseColor("#FF0000"));
        }

        refundStatusView.setText(refundStatusCode);
        penaltyView.setText(penaltyAmount);
        passengerView.setText(passengerName);

        // The OTP entry row appears only when the OTPSHOW extra is exactly "T". Otherwise GONE
        // removes it from the layout.
        if (otpShow.equals("T")) {
            otpLayout.setVisibility(View.VISIBLE);
        } else {
            otpLayout.setVisibility(View.GONE);
        }

        // The booking details come from the JSON text in the static FlightUtils.returnDate. If
        // that text is not valid JSON, or populateTrainDetails throws a runtime error, the
        // exception is printed and the booking section keeps whatever was already set.
        try {
            JSONObject rootObject = new JSONObject(FlightUtils.returnDate);
            populateTrainDetails(rootObject);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Formats with the currency symbol and digit grouping of the en-IN locale, creating a new
     * formatter on each call. Here it is used only for the total gross fare.
     */
    public String formatCurrency(double value) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        return formatter.format(value);
    }

    /**
     * Must run after initViews, because it attaches to the views found there. A fresh task object
     * is created on every tap, since an AsyncTask instance can be executed only once.
     */
    public void setClickListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // No parameters are passed; both tasks read their inputs from the activity fields
                // instead.
                new ResendOtpTask().execute(new String[0]);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The emptiness check uses the untrimmed text, while SubmitOtpTask sends the
                // trimmed code. Input of only spaces therefore passes here and is sent as an empty
                // OTPC.
                if (otpInput.getText().toString().isEmpty()) {
                    Toast.makeText(TrainCancellationDetailsNu.this, "Enter the OTP", Toast.LENGTH_SHORT).show();
                } else {
                    new SubmitOtpTask().execute(new String[0]);
                }
            }
        });
    }

    /**
     * Builds a non-cancelable alert with a title row and a message. The network check only adds a
     * toast; the dialog is shown either way. The title text, colour and logo depend on the
     * APP-Name setting: Orbita and Wayfarent each get their own branding, and any other name
     * leaves the title empty and the logo slot without a background.
     */
    protected void showBrandedDialog(String message) {
        if (!FlightUtils.isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleRow = new RelativeLayout(this);
        titleRow.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        // The title height and the 80 by 80 logo size are raw pixel values, as is the 25 px text
        // size, so they do not scale with screen density.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams logoParams;
        TextView logoView = new TextView(this);
        if (settings.getString("APP-Name").equals("Orbita")) {
            titleView.setText("Orbita Suite");
            titleView.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            logoView.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (settings.getString("APP-Name").equals("Wayfarent")) {
            titleView.setText(getString(R.string.popup_title));
            titleView.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            logoView.setBackgroundResource(R.drawable.travrays);
        }

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f);
        titleView.setPadding(40, 5, 10, 5);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        logoParams = new RelativeLayout.LayoutParams(80, 80);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoView.setLayoutParams(logoParams);
        titleRow.addView(titleView);
        titleRow.addView(logoView);
        layout.addView(titleRow);
        TextView messageView = new TextView(this);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView.setPadding(40, 10, 40, 10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        layout.addView(messageView);
        builder.setView(layout);
        // The single button only dismisses. Because setCancelable(false) is set, the back key and
        // taps outside do not close the dialog.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface alertDialog, int i) {
                alertDialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Uses the same layout as showBrandedDialog, but with a fixed Orbita Suite title in the redmix
     * colour and no logo image in the right-hand slot. The OTP tasks call it when reading the
     * reply throws, for example when a code of "1" arrives without OTPStatus.
     */
    public void showRiyaDialog(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleRow = new RelativeLayout(this);
        titleRow.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setText("Orbita Suite");
        titleView.setTextColor(this.getResources().getColor(R.color.redmix));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        titleView.setPadding(40, 5, 10, 5);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView logoView = new TextView(this);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(80, 80);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoView.setLayoutParams(logoParams);
        titleRow.addView(titleView);
        titleRow.addView(logoView);
        layout.addView(titleRow);
        TextView messageView = new TextView(this);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView.setPadding(40, 10, 40, 10);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(s);
        layout.addView(messageView);
        builder.setView(layout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Copies the cancellation values from the launching Intent. With no extras at all, every field
     * keeps its empty-string default; with extras present, any missing key yields null from
     * Bundle.getString.
     */
    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cancelId = bundle.getString("ID");
            passengerName = bundle.getString("Name");
            refundAmount = bundle.getString("Amount");
            refundStatusCode = bundle.getString("ReStatus");
            status = bundle.getString("Status");
            penaltyAmount = bundle.getString("Pamount");
            csq = bundle.getString("CSQ");
            cid = bundle.getString("CID");
            riyaPnr = bundle.getString("S_PNR");
            trainPnr = bundle.getString("TRAIN_PNR");
            otpShow = bundle.getString("OTPSHOW");
        }
    }

    /**
     * Reuses the dialog created in initViews with the popup_amount layout, hiding its amount text
     * and cancel button so only the message and one OK button remain. OK closes the popup, opens
     * Home_pelrelio and finishes this activity, so the back key does not return here after a
     * successful submission.
     */
    public void showOtpSuccessPopup(String message) {
        dialog.setContentView(R.layout.popup_amount);
        dialog.setCancelable(false);
        Button ok_button = (Button) dialog.findViewById(R.id.but_Send);
        Button cancel_button = (Button) dialog.findViewById(R.id.but_CANCEL);
        TextView amountView = (TextView) dialog.findViewById(R.id.amount);
        TextView messageView = (TextView) dialog.findViewById(R.id.Number);
        messageView.setText(message);
        amountView.setText("");
        amountView.setVisibility(View.GONE);
        cancel_button.setVisibility(View.GONE);
        ok_button.setText("OK");
        ok_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(TrainCancellationDetailsNu.this, Home_pelrelio.class);
                startActivity(intent);
                finish();
            }
        });
        // A transparent window background removes the default dialog frame behind the popup
        // layout. The animation style applies when the popup opens and closes.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    /**
     * The order matters. The layout must be set before views are looked up, the extras must be
     * read before initViews writes them into the views, and listeners can only be attached after
     * initViews has found the views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_train_cancellation_details_nu);
        readIntentExtras();
        initViews();
        setClickListeners();
    }

    /**
     * Asks the server to send the cancellation OTP again. A reply code of "1" shows nothing; any
     * other outcome produces a dialog.
     */
    public class ResendOtpTask extends AsyncTask<String, Integer, String> {

        /**
         * Created with the task so that onPostExecute always has a dialog to cancel, even when
         * onPreExecute finds no network and shows none. Otherwise onPreExecute replaces it with
         * the LoadingDialog instance.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainCancellationDetailsNu.this, R.style.Theme_MyDialog);

        protected String doInBackground(String[] strPrams) {
            try {
                JSONObject agentDetail = new JSONObject();
                // AgencyID fills AgentID, ClientID and BOAID alike, and TerminalID fills both
                // terminal fields.
                agentDetail.put("AgentID", prefs.getString("AgencyID", null));
                agentDetail.put("TerminalID", settings.getString("TerminalID"));
                // org.json's put removes the key when the value is null. These null entries, and
                // any missing preference, are therefore left out of the body instead of being sent
                // as JSON null.
                agentDetail.put("SupplierName", null);
                agentDetail.put("BranchID", "BNH001");
                agentDetail.put("IssuingBranchID", null);
                agentDetail.put("ClientID", prefs.getString("AgencyID", null));
                agentDetail.put("WinyatraID", null);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("UserName", prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BOAID", prefs.getString("AgencyID", null));
                agentDetail.put("BOAterminalID", settings.getString("TerminalID"));
                agentDetail.put("CoOrdinatorID", null);
                agentDetail.put("Environment", "M");
                agentDetail.put("AgentType", null);
                agentDetail.put("ProductType", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);
                agentDetail.put("APPCurrency", null);

                // OTPF is "1" here with an empty OTPC, while SubmitOtpTask sends "2" with the
                // entered code; the rest of the body is identical.
                JSONObject postParams = new JSONObject();
                postParams.put("AgentDetail", agentDetail);
                postParams.put("CSQ", csq);
                postParams.put("PNR", riyaPnr);
                postParams.put("TPNR", trainPnr);
                postParams.put("CID", cid);
                postParams.put("OTPF", "1");
                postParams.put("OTPC", "");
                postParams.put("Platform", "R");
                postParams.put("Stock", "IRCTC");
                postParams.put("TrackID", null);
                postParams.put("CancelPassenger", "");
                postParams.put("WatlistPNRPenaltyAmt", null);
                postParams.put("WatlistPNRRefAmt", null);
                String requestLog = "------" + postParams;
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                responseObject = new JSONObject();
                // The code and message of an earlier call are cleared, so an empty or failed reply
                // shows the connection error. With no network, no request is made, and
                // responseObject stays an empty JSONObject.
                responseCode = "";
                errorMessage = "Unable to connect Remote Server,\n Please try again.!\n";
                // The network is checked again here because onPreExecute only warns. The task
                // still runs without a connection and simply skips the request.
                if (FlightUtils.isNetworkAvailable(TrainCancellationDetailsNu.this)) {
                    try {
                        String trainRequestLog = "---train---" + postParams;
                        // Both tasks call sendRequest with an empty second argument. A
                        // NullPointerException from the call, or from logging a null reply, is
                        // caught here.
                        responseObject = apiClient.sendRequest(postParams, "");
                        String responseLog = "------" + responseObject.toString();
                    } catch (NullPointerException nullPointerException) {
                        String noResponseLog = "-----No Response From Server----AAAA----" + nullPointerException;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                // A JSONObject never equals "" or null here, so this branch always runs. An empty
                // reply then throws JSONException when reading "STU", and responseCode stays "".
                if (!responseObject.equals("") && !responseObject.equals(null)) {
                    // If STU or its RSC key is missing, JSONException leaves responseCode as the
                    // "" reset above, and onPostExecute takes the error branch.
                    statusObject = responseObject.getJSONObject("STU");
                    responseCode = statusObject.getString("RSC");
                    errorMessage = statusObject.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String jsonErrorLog = "----JSONException-----22222---" + e;
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. Only an RSC of exactly "1" counts as
         * success, and the reply must still contain OTPStatus; otherwise the catch shows the fixed
         * connection error through showRiyaDialog.
         */
        protected void onPostExecute(String strNoUseForThisContent) {
            super.onPostExecute(strNoUseForThisContent);
            progressDialog.cancel();
            try {
                if (responseCode.equals("1")) {
                    String statusString = responseObject.getString("OTPStatus");
                } else {
                    String failureCodeLog = "" + responseCode.toString();
                    // Any other code shows the server's ERR text. If nothing was parsed,
                    // errorMessage holds the connection error.
                    showBrandedDialog(errorMessage);
                }
            } catch (Exception e) {
                showRiyaDialog("Unable to connect Remote Server,\n Please try again.!\n");
                String noResponseLog = "-----No Response From Server--------" + e.toString();
            }
        }

        /**
         * Without a network, only a toast appears and no loading dialog is shown; doInBackground
         * still runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainCancellationDetailsNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainCancellationDetailsNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Verifies the OTP typed by the user. On an RSC of "1", the reply's OTPStatus text is shown in
     * the popup that leads back to the home screen.
     */
    public class SubmitOtpTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(TrainCancellationDetailsNu.this, R.style.Theme_MyDialog);

        protected String doInBackground(String[] strPrams) {
            try {
                JSONObject agentDetail = new JSONObject();
                agentDetail.put("AgentID", prefs.getString("AgencyID", null));
                agentDetail.put("TerminalID", settings.getString("TerminalID"));
                agentDetail.put("SupplierName", null);
                agentDetail.put("BranchID", "BNH001");
                agentDetail.put("IssuingBranchID", null);
                agentDetail.put("ClientID", prefs.getString("AgencyID", null));
                agentDetail.put("WinyatraID", null);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("UserName", prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BOAID", prefs.getString("AgencyID", null));
                agentDetail.put("BOAterminalID", settings.getString("TerminalID"));
                agentDetail.put("CoOrdinatorID", null);
                agentDetail.put("Environment", "M");
                agentDetail.put("AgentType", null);
                agentDetail.put("ProductType", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);
                agentDetail.put("APPCurrency", null);

                JSONObject postParams = new JSONObject();
                postParams.put("AgentDetail", agentDetail);
                postParams.put("CSQ", csq);
                postParams.put("PNR", riyaPnr);
                postParams.put("TPNR", trainPnr);
                postParams.put("CID", cid);
                postParams.put("OTPF", "2");
                // Trimmed here, so spaces typed around the code are not sent.
                postParams.put("OTPC", otpInput.getText().toString().trim());
                postParams.put("Platform", "R");
                postParams.put("Stock", "IRCTC");
                postParams.put("TrackID", null);
                postParams.put("CancelPassenger", "");
                postParams.put("WatlistPNRPenaltyAmt", null);
                postParams.put("WatlistPNRRefAmt", null);
                String requestLog = "------" + postParams;
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                responseObject = new JSONObject();
                // Same reset as in ResendOtpTask, needed because the two tasks share these fields
                // and a failed parse must not reuse an earlier task's code and message.
                responseCode = "";
                errorMessage = "Unable to connect Remote Server,\n Please try again.!\n";
                if (FlightUtils.isNetworkAvailable(TrainCancellationDetailsNu.this)) {
                    try {
                        String trainRequestLog = "---train---" + postParams;
                        responseObject = apiClient.sendRequest(postParams, "");
                        String responseLog = "------" + responseObject.toString();
                    } catch (NullPointerException nullPointerException) {
                        String noResponseLog = "-----No Response From Server----AAAA----" + nullPointerException;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                if (!responseObject.equals("") && !responseObject.equals(null)) {
                    statusObject = responseObject.getJSONObject("STU");
                    responseCode = statusObject.getString("RSC");
                    errorMessage = statusObject.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String jsonErrorLog = "----JSONException-----22222---" + e;
            }
            return null;
        }

        protected void onPostExecute(String strNoUseForThisContent) {
            super.onPostExecute(strNoUseForThisContent);
            progressDialog.cancel();

            try {
                // The success path ends this screen, because the OK button of showOtpSuccessPopup
                // returns to home and finishes the activity.
                if (responseCode.equals("1")) {
                    String statusString = responseObject.getString("OTPStatus");
                    showOtpSuccessPopup(statusString);
                } else {
                    String failureCodeLog = "" + responseCode.toString();
                    // Any other code, including the empty one left after a failed or unparsed
                    // reply, shows errorMessage in the branded dialog.
                    showBrandedDialog(errorMessage);
                }
            } catch (Exception e) {
                showRiyaDialog("Unable to connect Remote Server,\n Please try again.!\n");
                String noResponseLog = "-----No Response From Server--------" + e.toString();
            }
        }

        /**
         * Same network warning as in ResendOtpTask: with no connection there is a toast and no
         * loading dialog, while the task continues without sending.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainCancellationDetailsNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainCancellationDetailsNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }
}
