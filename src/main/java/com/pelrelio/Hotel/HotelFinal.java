/*
 * Runs the last step of a hotel booking. It shows the fare summary read from the session store and
 * lets the user pick how to pay or, for GDS stock, enter card details. It then drives the booking
 * through chained background tasks. The book button validates the form and opens an amount popup,
 * and confirming it starts CreditBookingTask. That task's reply chooses the next step: gateway
 * tracking with a mobile-number popup, a gateway URL fetch, the ticket screen, or a service-charge
 * popup that updates the charge and mails the voucher. The tasks pass results through shared
 * activity fields and through MoneyPrefs keys such as Hotel_TrackID and _Hotel_Booking_Res.
 */
package com.pelrelio.Hotel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.pelrelio.Hotel.Payment.PayTM_PG_Hotel;
import com.pelrelio.android.ControlPaneActivity;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import base.BaseActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every background task below is an inner class, so it can read and overwrite this activity's
 * fields. A task started after another sees whatever the last one left in resultCode, errorMessage
 * and bookingResponse.
 */
@SuppressLint("LongLogTag")
public class HotelFinal extends BaseActivity {
    /**
     * Used only by the button-bar toggle in onCreate: slide up when hiding the folded layout,
     * slide down when showing it.
     */
    private Animation slideUpAnim;
    private Animation slideDownAnim;
    /**
     * Holds the chosen payment code. It is empty until a payment row is tapped, then T for top-up,
     * C for credit, or P for both the gateway and UPI rows, and CreditBookingTask sets it to B for
     * GDS card bookings. An empty value makes validatePaymentMode refuse, and CreditBookingTask's
     * reply handler branches on it to pick the next step.
     */
    String paymentMode = "";
    String notes = "";
    /**
     * Set to T only by the UPI row and cleared by every other row. It is what tells UPI apart from
     * the plain gateway, since both set paymentMode to P, and CreditBookingTask reads it to choose
     * PaymentGatewayTask over PgBookingTask.
     */
    String upiFlag = "";
    /**
     * The activity itself, kept as a field so the dialogs and the connectivity check built inside
     * listeners and tasks can use it without naming HotelFinal.this.
     */
    Context context = this;
    Button bookButton;
    /**
     * Filled in onCreate from the stored Fare object, with 0 when a key is missing or null.
     * grossFare stays the raw GrossFare text that is sent as the payment Amount. totalFare gets
     * the service charge added and is the amount shown in the confirm popup. serviceCharge seeds
     * the service-charge popup, which truncates it to a whole number.
     */
    String totalFare, grossFare, serviceCharge;
    /**
     * Starts as an empty object rather than null. If BalanceTask fails before the request returns,
     * onPostExecute's getString therefore throws JSONException and the user sees the Server is
     * Down toast.
     */
    JSONObject balanceResponse = new JSONObject();
    /**
     * bookingResponse is reused by the booking, gateway URL, voucher mail and service-charge
     * tasks. Each one first points it at its own request and then replaces it with the reply, so
     * after any task it holds that task's data. Only booking replies are copied to
     * _Hotel_Booking_Res for later screens and popups.
     */
    JSONObject bookingResponse, paymentResponse;
    SharedPreferences prefs;
    /**
     * sessionStore is the MoneyPrefs store that carries search, fare and booking data; prefs is
     * the share preferences file read for agency, branch and user values. dbHelper is read once
     * per request through cursorToJson.
     */
    MoneyPrefs sessionStore;
    RacDatabaseHelper dbHelper;
    Typeface latoBold, latoHeavy, latoRegular, robotoBold, robotoMedium;
    /**
     * Written by each task's background step and read in its onPostExecute. Booking and gateway
     * URL calls treat ResultCode 1 as success, while the service-charge and voucher mail calls
     * look for 01 in strResultCode. If a background step fails before setting these, they keep
     * whatever an earlier task left.
     */
    String resultCode, errorMessage,resultText;
    TextView headerText, paymentSummaryLabel, totalAmount,
            mealFareLabel, ticketFareLabel, commissionFareLabel,
            ticketAmount, mealAmount, commissionAmount, taxesLabel,
            taxesAmount, paymentModeText, availabilityLabel,
            availabilityValue, quotaLabel, quotaValue,
            topUpBalance, bankText, creditHeader;
    /**
     * Filled from the gateway tracking reply. Only Status 01 leads to the mobile-number popup; any
     * other value shows paymentError in the error dialog.
     */
    String paymentStatus="", paymentError="";
    /**
     * The four payment rows with their labels and icons. Each row's click listener highlights its
     * own icon and label in red and resets the other three to their plain look.
     */
    LinearLayout creditLayout, topLayout, pgLayout,upiLayout;
    TextView creditLabel, topLabel, pgLabel,upiLabel;
    ImageView creditIcon, topIcon, pgIcon,upiIcon;
    ImageButton backButton;
    CheckBox  termsCheckBox;
    TextView termsText;
    /**
     * TrackId from a successful booking reply. onPostExecute stores it as Hotel_TrackID, which
     * PaymentGatewayTask later sends as the booking, gateway and transaction track.
     */
    String trackId;
    /**
     * mobilePattern is used with String.matches, which must match the whole string, so exactly ten
     * digits pass: 9876543210 passes, while a value with a space or an eleventh digit fails.
     * vendorCode is set from the card type spinner, bookingRef from the SPNR in the stored booking
     * reply, and chargeType and chargeAmount from the service-charge popup.
     */
    String mobilePattern = "[0-9]{10}",
            vendorCode = "", bookingRef, chargeType, chargeAmount;
    EditText cardNumberInput, cvvInput;
    /**
     * One dialog shared by the payment, amount and service-charge popups. Each call to
     * setContentView swaps in that popup's layout, so only one of them can show at a time, and
     * each popup looks up its views again after setting its content.
     */
    Dialog popupDialog;
    /**
     * pgModeCard and passThroughCard are swapped in onCreate by stock type. The card form in
     * passThroughCard is visible only for GDS stock, and the spinners and inputs below feed
     * validateCardForm and the CCInfo block of CreditBookingTask.
     */
    CardView pgModeCard, passThroughCard;
    Spinner cardTypeSpinner, expMonthSpinner, expYearSpinner;


    /**
     * Turns every row of the hotel passenger summary into a JSON object keyed by column name, with
     * SQL null stored as an empty string. For example, a row with FirstName A and a null PaxRef
     * becomes {FirstName: A, PaxRef: empty}. An empty cursor yields an empty array. The cursor and
     * the database helper are both closed before the array is returned.
     */
    private JSONArray cursorToJson() {
        String tempData = "";
        int totalColumn;
        String columnName;
        Cursor cursor = dbHelper.getHotelPaxSummary();
        JSONArray resultSet = new JSONArray();
        // Moving to the first row and looping until isAfterLast reads each row once. On an empty
        // cursor isAfterLast is already true, so the loop body never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {

                if (cursor.getColumnName(i) != null) {
                    try {
                        // Null columns are written as empty strings rather than skipped, so every
                        // row object carries the same keys. normalizePassengers, which receives
                        // this array, reads the proof type and name columns with getString and
                        // would throw on a missing key.
                        if (cursor.getString(i) != null) {
                            tempData = cursor.getString(i);
                            columnName = cursor.getColumnName(i);
                            tempData = cursor.getString(i);

                            rowObject.put(columnName, tempData);
                        } else {
                            columnName = cursor.getColumnName(i);
                            tempData = "";

                            rowObject.put(columnName, tempData);

                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        resultSet.toString();
        dbHelper.close();
        return resultSet;
    }

    /**
     * Shows msg in the app's custom toast layout, 270 pixels above the bottom edge. The card form,
     * payment mode and mobile-number checks report through it.
     */
    private void showToast(String msg) {

        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.activity_toast_custom_views, null);

        Toast toast = new Toast(getApplicationContext());
        TextView text = (layout.findViewById(R.id.customToastText));

        text.setText(msg);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 270);
        toast.show();
    }

    /**
     * Looks up the summary, payment-row and terms views and applies the fonts. It must therefore
     * run after setContentView and after onCreate has loaded the typefaces. The payment rows it
     * finds are the ones onCreate enables and wires to click listeners afterwards.
     */
    public void bindViews() {
        headerText = findViewById(R.id.txt_header);
        paymentSummaryLabel = findViewById(R.id.h_paymt_sumryy);
        totalAmount = findViewById(R.id.tot_amt);
        mealFareLabel = findViewById(R.id.h_mnm_fare);
        ticketFareLabel = findViewById(R.id.h_tck_fare);
        commissionFareLabel = findViewById(R.id.h_cmm_fare);
        ticketAmount = findViewById(R.id.tck_amt);
        mealAmount = findViewById(R.id.mnm_amt);
        commissionAmount = findViewById(R.id.cmm_amt);
        taxesLabel = findViewById(R.id.h_Taxes_fare);
        taxesAmount = findViewById(R.id.Taxes_amt);
        paymentModeText = findViewById(R.id.paymt_mode);
        availabilityLabel = findViewById(R.id.txt_h_availability);
        availabilityValue = findViewById(R.id.txt_val_availability);
        quotaLabel = findViewById(R.id.txt_h_quota);
        quotaValue = findViewById(R.id.txt_v_quota);
        topUpBalance = findViewById(R.id.txt_topup);
        bankText = findViewById(R.id.txt_bank);
        creditHeader = findViewById(R.id.txt_credit_h);

        topUpBalance.setTypeface(latoRegular);
        bankText.setTypeface(latoRegular);
        creditHeader.setTypeface(latoRegular);
        taxesLabel.setTypeface(latoRegular);
        taxesAmount.setTypeface(latoRegular);

        headerText.setTypeface(latoBold);
        paymentSummaryLabel.setTypeface(robotoMedium);
        totalAmount.setTypeface(latoBold);
        mealFareLabel.setTypeface(latoRegular);
        ticketFareLabel.setTypeface(latoRegular);
        commissionFareLabel.setTypeface(latoRegular);
        ticketAmount.setTypeface(latoRegular);
        mealAmount.setTypeface(latoRegular);
        commissionAmount.setTypeface(latoRegular);
        paymentModeText.setTypeface(latoBold);
        availabilityLabel.setTypeface(latoRegular);
        availabilityValue.setTypeface(latoBold);
        quotaLabel.setTypeface(latoRegular);
        quotaValue.setTypeface(latoBold);
        topLabel = findViewById(R.id.txt_top);
        pgLabel = findViewById(R.id.txt_pg);
        creditLabel = findViewById(R.id.txt_credit);
        topLabel.setTypeface(latoBold);
        pgLabel.setTypeface(latoBold);
        creditLabel.setTypeface(latoBold);
        creditLayout = findViewById(R.id.lin_credit);
        topLayout = findViewById(R.id.lin_top);
        pgLayout = findViewById(R.id.lin_pg);
        upiLayout = findViewById(R.id.lin_upi);
        upiLabel=findViewById(R.id.txt_upi);
        upiIcon=findViewById(R.id.img_upi);
        topIcon = findViewById(R.id.img_top);
        pgIcon = findViewById(R.id.img_pg);
        creditIcon = findViewById(R.id.img_credit);
        bookButton = findViewById(R.id.btn_book);
        bookButton.setTypeface(latoBold);
        termsCheckBox = findViewById(R.id.chk_termscondition);
        termsText = findViewById(R.id.txt_termcondition);
        termsCheckBox.setTypeface(latoRegular);
        termsText.setTypeface(latoRegular);
        // The terms text is HTML. The LinkMovementMethod set here is what makes the anchor span
        // respond to taps, and setClickable lets the view receive them.
        termsText.setClickable(true);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(Html.fromHtml("I understand & agree to the Northwind Holidays Company <a href='com.pelrelio.android.TermsandCondtion://Kode'>Terms and Condition</a>"));

    }

    /**
     * Checks the card form in a fixed order and reports only the first problem. The order is: card
     * type on its placeholder, card number not exactly 16 characters after trimming, month or year
     * on its placeholder, CVV not exactly 3 characters, then the terms box. For example, a
     * 15-character card number with an empty CVV shows only the card number message. Returns true
     * only when every check passes and the box is ticked.
     */
    public boolean validateCardForm() {
        String msg = "";
        boolean validFormCheck = false;
        // The --Select-- test only catches a placeholder if the stored PassThroughCard list has an
        // entry with that name, since the card type spinner is filled from that list. Month and
        // Year are the first entries onCreate adds to the other two spinners.
        if (cardTypeSpinner.getSelectedItem().toString().trim().equals("--Select--")) {
            msg = "Please select card type";
        } else if (cardNumberInput.getText().toString().trim().length() != 16) {
            msg = "Please enter valid card number";
        } else if (expMonthSpinner.getSelectedItem().toString().trim().equals("Month")) {
            msg = "Please select expiry month";
        } else if (expYearSpinner.getSelectedItem().toString().trim().equals("Year")) {
            msg = "Please select expiry year";
        } else if (cvvInput.getText().toString().trim().length() != 3) {
            msg = "Please enter valid Cvv";
        } else if (termsCheckBox.isChecked() == true) {
            validFormCheck = true;
        } else {
            msg = "Please accept terms and conditions and go ahead for booking";
        }
        if (validFormCheck == false) {
            showToast(msg);
        }
        return validFormCheck;
    }

    /**
     * Used instead of validateCardForm for non-GDS stock. A payment row must have been tapped,
     * which sets paymentMode to a non-empty code, and the terms box must be ticked.
     */
    public boolean validatePaymentMode() {
        String msg = "";
        boolean validFormCheck = false;
        if (paymentMode.equals("")) {
            msg = "Please select the payment mode";
        } else if (termsCheckBox.isChecked() == true) {
            validFormCheck = true;
        } else {
            msg = "Please accept terms and conditions and go ahead for booking";
        }
        if (validFormCheck == false) {
            showToast(msg);
        }
        return validFormCheck;
    }

    /**
     * Shown by PaymentGatewayTask after a successful tracking call, with the service charge, tax
     * and amount from its reply. Only the amount goes through FlightUtils.formatCurrency; charge
     * and tax appear exactly as received. The mobile box is prefilled from the stored mobile key
     * when one is saved.
     */
    public void showPaymentPopup(String servicecharge, String tax, String amount) {
        popupDialog.setContentView(R.layout.popup_payment);
        popupDialog.setCancelable(false);

        TextView Payable = popupDialog.findViewById(R.id.txt_Payable);
        TextView PgCharge = popupDialog.findViewById(R.id.txt_pgcharge);
        TextView Tax = popupDialog.findViewById(R.id.txt_tax);

        Payable.setText(FlightUtils.formatCurrency(amount));
        PgCharge.setText(servicecharge);
        Tax.setText(tax);


        final Button sendbutton = (Button) popupDialog.findViewById(R.id.but_Send);
        final Button cancel = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        final EditText mobile = (EditText) popupDialog.findViewById(R.id.edt_amt);
        // The cancel button is hidden and the dialog is not cancelable. The only way out is a
        // valid mobile number and the send button.
        cancel.setVisibility(View.GONE);
        if (!sessionStore.getString("Paytm_Mobile").equals("")) {
            mobile.setText(sessionStore.getString("Paytm_Mobile"));
        } else {
            mobile.setText("");
        }

        sendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box and a malformed number get different messages. The value is trimmed
                // first, so surrounding spaces are ignored but inner ones fail the pattern.
                if (mobile.getText().toString().trim().equals("")) {
                    showToast("Enter your mobile number");
                } else if (mobile.getText().toString().trim().matches(mobilePattern) == false) {
                    showToast("Please enter valid mobile number");
                } else {
                    // A valid number is saved before the payment activity opens, so the next time
                    // this popup appears it is prefilled with that number.
                    sessionStore.putString("Paytm_Mobile", mobile.getText().toString().trim());
                    popupDialog.dismiss();
                    Intent intent = new Intent(HotelFinal.this, PayTM_PG_Hotel.class);
                    startActivity(intent);
                }
            }
        });

        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        popupDialog.show();
    }


    /**
     * Takes the stored fare-details object and adds the locally stored passengers, normalized, to
     * its HotelDetails.Room object. It returns that room wrapped in a one-element array. Room is
     * changed in place, so jj also carries the Passengers list afterwards. Any failure, such as a
     * missing HotelDetails or Room key, returns an empty array, and the request then goes out with
     * no room entries.
     */
    public JSONArray buildRoomJson(JSONObject jj) {

        JSONArray roomjsonArray = new JSONArray();
        try {
            JSONObject roomjsonobject = jj.getJSONObject("HotelDetails").getJSONObject("Room");
            roomjsonobject.put("Passengers", normalizePassengers(cursorToJson()));
            roomjsonArray.put(roomjsonobject);
        } catch (Exception e) {
        }
        return roomjsonArray;
    }

    // Show the error dialog
    protected void showErrorDialog(String message) {

        // Builds the dialog by hand with a title row and the message below it. It cannot be
        // dismissed by back or outside taps. Its only button opens the home screen and calls
        // finishAffinity, which closes this activity and the ones beneath it in the task with the
        // same affinity, so every error shown here ends the booking flow.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(HotelFinal.this, Home_pelrelio.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        LinearLayout ly = new LinearLayout(context);
        ly.setOrientation(LinearLayout.VERTICAL);


        RelativeLayout rl = new RelativeLayout(context);
        rl.setGravity(Gravity.CENTER);


        TextView txt1 = new TextView(context);
        // Sizes and padding here are raw pixels: the title row is 80 pixels high, the logo 80 by
        // 80, and the title text 25 pixels. None of them scale with screen density.
        RelativeLayout.LayoutParams Lparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
        txt1.setLayoutParams(Lparams);
        txt1.setGravity(Gravity.CENTER_VERTICAL);
        Lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        txt1.setText("Northwind Apps");
        txt1.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
        txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        txt1.setPadding(40, 5, 10, 5);
        txt1.setTypeface(Typeface.DEFAULT_BOLD);

        TextView imageText = new TextView(context);
        RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(80, 80);
        imageText.setBackgroundResource(R.drawable.ic_riya_logo);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageText.setLayoutParams(Rparams);


        rl.addView(txt1);
        rl.addView(imageText);

        ly.addView(rl);

        TextView txt = new TextView(context);
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setPadding(40, 10, 40, 10);
        txt.setGravity(Gravity.CENTER);
        txt.setText(message);
        ly.addView(txt);

        builder.setView(ly);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Check Internet Connection
    protected Boolean isInternetAvailable() {
        System.out.println("INTERNET");
        // Counts the device as online when any network reports CONNECTED or CONNECTING, so a
        // network that is still connecting passes. A missing connectivity service or a null
        // network list gives false. The tasks call this both from onPreExecute on the main thread
        // and from doInBackground.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        /* the Internet connection is not established */
        if (cm == null) {
            return false;
        }
        else {
			/* All available network information */
            NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();
            if (infoAvailableNetworks != null) {
                for (int i = 0; i < infoAvailableNetworks.length; i++) {
                    /* network interface connected */
                    if ((infoAvailableNetworks[i].getState() == NetworkInfo.State.CONNECTED) || (infoAvailableNetworks[i].getState() == NetworkInfo.State.CONNECTING)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fetches the agent's account balance when the activity opens and shows it in the top-up row.
     * The request uses the terminal id, user name and balance URL stored in the share preferences,
     * not values from the MoneyPrefs session store.
     */
    private class BalanceTask extends AsyncTask<String, String, String> {
        /**
         * This placeholder dialog is replaced in onPreExecute only when online. onPostExecute
         * cancels whichever dialog the field holds, so it always has one to act on.
         */
        ProgressDialog progressDialog = new ProgressDialog(HotelFinal.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                TravelApiClient uA = new TravelApiClient(getApplicationContext());
                prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                String terminal_id = prefs.getString("Terminalid", null);
                String username = prefs.getString("Username", null);
                String balUrl = prefs.getString("AIRURL", null);
                // AgentID is the first 12 characters of the terminal id, so the stored id must be
                // at least 12 characters long; a 16-character id sends its first 12. A missing id
                // makes subSequence throw NullPointerException, which is caught and leaves
                // balanceResponse as its empty starting object.
                String agency_id = terminal_id.subSequence(0, 12).toString();
                JSONObject request = new JSONObject();
                request.put("TerminalID", terminal_id);
                request.put("UserName", prefs.getString("Username", null));
                request.put("AgentID", agency_id);
                request.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                request.put("Apptype", "B2B");
                request.put("Environment", "M");
                request.put("Version", SplashscreenActivity.appVersion);
                balanceResponse = uA.invokeAgentBalance(request, balUrl);

                // A reply whose text is empty or the word null is treated as the server being
                // down.
                if ((balanceResponse.toString().equals("")) || (balanceResponse.toString().equals("null"))) {
                    Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {

            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is cancelled before the reply is read, so it closes whatever the
            // handling below does.
            progressDialog.cancel();
            try {
                try {
                    // Both ResultCode and Error are read before the check. A reply missing either
                    // key goes to the JSONException handler and shows Server is Down, even when
                    // ResultCode is 1.
                    String resultCode = balanceResponse.getString("ResultCode");
                    String error = balanceResponse.getString("Error");
                    if (resultCode.equals("1")) {
                        // Agents of type RM show the first Balance entry. For other agents a
                        // two-entry list also shows the first entry's Amount, and any other length
                        // reads only index 0. An empty Balance array throws JSONException and
                        // shows Server is Down.
                        if (sessionStore.getString("AgentType").equals("RM")) {
                            JSONArray balances = balanceResponse.getJSONArray("Balance");
                            JSONObject balanceEntry = balances.getJSONObject(0);
                            String bal = balanceEntry.getString("Amount");
                            topUpBalance.setText("Balance : " +bal);
                        } else {
                            JSONArray balances = balanceResponse.getJSONArray("Balance");

                            if (balances.length() == 2) {
                                JSONObject newC = balances.getJSONObject(0);
                                JSONObject secObj = balances.getJSONObject(1);
                                String bal = newC.getString("Amount");
                                String balSec = secObj.getString("Amount");

                                topUpBalance.setText("Balance : " + bal);

                            } else {

                                JSONObject balanceEntry = balances.getJSONObject(0);
                                String bal = balanceEntry.getString("Amount");
                                topUpBalance.setText("Balance : " +bal);
                            }
                        }
                    } else {
                        // A result other than 1 shows the server's Error text as a long toast, and
                        // the screen stays usable.
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Offline, the task opens ControlPaneActivity instead of showing a spinner.
            // doInBackground still runs afterwards, because returning from onPreExecute does not
            // stop an AsyncTask.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(HotelFinal.this, ControlPaneActivity.class);
                startActivity(intent);

            } else {
                progressDialog = LoadingDialog.create(HotelFinal.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    // Change Passenger Parameter

    public JSONArray normalizePassengers(JSONArray passengers) {
        // Rewrites each passenger in place and returns the same array. For proof type PPN the name
        // pairs are swapped: FirstName and LastName take the trimmed PaxAdd values, and the PaxAdd
        // fields take the old names. So FirstName A, LastName B, PaxAddFirstName C and
        // PaxAddLastName D become C, D, A and B. Other proof types keep their own trimmed names
        // and get empty PaxAdd fields.
        String firstName = "";
        String lastName = "";
        String PaxAddFirstName = "";
        String PaxAddLastName = "";
        try {
            for (int i = 0; i < passengers.length(); i++) {
                // A passenger without PaxProofType or one of the name keys throws JSONException,
                // which ends the loop. Earlier passengers stay rewritten and later ones are left
                // as they were.
                if (passengers.getJSONObject(i).getString("PaxProofType").equals("PPN")) {

                    firstName = passengers.getJSONObject(i).getString("PaxAddFirstName").trim();
                    lastName = passengers.getJSONObject(i).getString("PaxAddLastName").trim();
                    PaxAddFirstName = passengers.getJSONObject(i).getString("FirstName").trim();
                    PaxAddLastName = passengers.getJSONObject(i).getString("LastName").trim();

                } else {
                    firstName = passengers.getJSONObject(i).getString("FirstName").trim();
                    lastName = passengers.getJSONObject(i).getString("LastName").trim();
                    PaxAddFirstName = "";
                    PaxAddLastName = "";
                }

                // All four values are read into locals before any is written back. This is what
                // lets the PPN case swap the pairs without a temporary object.
                passengers.getJSONObject(i).put("FirstName", firstName);
                passengers.getJSONObject(i).put("LastName", lastName);
                passengers.getJSONObject(i).put("PaxAddFirstName", PaxAddFirstName);
                passengers.getJSONObject(i).put("PaxAddLastName", PaxAddLastName);
                // PaxRef is dropped from each passenger before the list is placed in the room, so
                // the room's passengers never carry it.
                passengers.getJSONObject(i).remove("PaxRef");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return passengers;
    }

    /**
     * Runs from onCreate only when Hotel_TrackID already holds a value. Unlike CreditBookingTask,
     * it sends the stored H_Pay mode, the stored track id and the stored gateway id Hotel_PGID. On
     * success it goes on to the service-charge popup.
     */
    public class HotelBookingTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelFinal.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                // The agent block repeats the agency id from the share preferences and the
                // terminal id from the session store in several fields. PgBookingTask and
                // CreditBookingTask build the same block, so the three requests stay aligned only
                // if they are edited together.
                JSONObject jsonAgentTile = new JSONObject();
                jsonAgentTile.put("AgentId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("TerminalId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("PosId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("PostId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("UserName", prefs.getString("Username", null));
                jsonAgentTile.put("WinyatraId", "");
                jsonAgentTile.put("APPCurrency", "INR");
                jsonAgentTile.put("CID", prefs.getString("AgencyID", null));
                jsonAgentTile.put("AppType", "RS,TB");
                jsonAgentTile.put("IssuingPosId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("IssuingPosTId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("IssuingBranchId", prefs.getString("BranchID", null));
                jsonAgentTile.put("Version", SplashscreenActivity.appVersion);
                jsonAgentTile.put("ProductType", "");
                jsonAgentTile.put("BranchId", prefs.getString("BranchID", null));
                jsonAgentTile.put("Environment", "M");

                JSONObject jsonObjectContact = new JSONObject();
                // H_City_Name is split on hyphens and only the part before the first one is used:
                // as Country here, and as Location and Transportation in the hotel block. For a
                // name X-Y the value is X, and a name without a hyphen is used whole.
                String[] citnam = sessionStore.getString("H_City_Name").split("-");

                jsonObjectContact.put("Title", "");
                jsonObjectContact.put("FirstName", "");
                jsonObjectContact.put("LastName", "");
                jsonObjectContact.put("Coordinatorname", "");
                jsonObjectContact.put("CoordinatorCode", "");
                jsonObjectContact.put("ContactNumber", sessionStore.getString("Hotel_Cnt_no"));
                jsonObjectContact.put("EMailId", sessionStore.getString("Hotel_Cnt_mail"));
                jsonObjectContact.put("Address", "");
                jsonObjectContact.put("Emirates", "");
                jsonObjectContact.put("Country", citnam[0]);
                jsonObjectContact.put("AgencyNumber", "");
                jsonObjectContact.put("BusinessNumber", sessionStore.getString("Hotel_Cnt_no"));
                jsonObjectContact.put("HomeNumber", "");
                jsonObjectContact.put("PObox", "");
                jsonObjectContact.put("Remarks", "");

                // The CreditCard block is sent with empty values. Card data for GDS stock goes in
                // the separate CCInfo block, which only CreditBookingTask builds.
                JSONObject jsonObjectCCInfo = new JSONObject();

                jsonObjectCCInfo.put("card_number", "");
                jsonObjectCCInfo.put("card_issue_number", 0);
                jsonObjectCCInfo.put("card_cv2", 0);
                jsonObjectCCInfo.put("card_type", "");
                jsonObjectCCInfo.put("card_holder_name", "");
                jsonObjectCCInfo.put("expiry_month", "");
                jsonObjectCCInfo.put("expiry_year", "");
                jsonObjectCCInfo.put("city_name", "");
                jsonObjectCCInfo.put("state", "");
                jsonObjectCCInfo.put("amount", "");
                jsonObjectCCInfo.put("country", "");
                jsonObjectCCInfo.put("zip", "");
                jsonObjectCCInfo.put("address_line1", "");
                jsonObjectCCInfo.put("PObox", "");
                jsonObjectCCInfo.put("Remarks", "");

                JSONObject jsonObjectPayment = new JSONObject();
                JSONArray jsonArrayPayment = new JSONArray();

                // Under org.json, putting null removes the key, so SegRefNumber is absent from the
                // payment object that is sent. Amount is the raw grossFare text, without the
                // service charge.
                jsonObjectPayment.put("SegRefNumber", null);
                jsonObjectPayment.put("Amount", grossFare);
                jsonObjectPayment.put("ExtraMealAmt", "0");
                jsonObjectPayment.put("PG_Service_Tax", "0");
                jsonObjectPayment.put("PG_TRECK_ID", sessionStore.getString("Hotel_PGID"));
                jsonArrayPayment.put(jsonObjectPayment);


                // The hotel block starts from the stored Rq_Hotel_Details object. The room from
                // buildRoomJson, the fare from the stored fare details, the rating and the city
                // part are added on top. Stored text that is not valid JSON throws and is caught
                // below, so no call is made.
                JSONObject dd = new JSONObject(sessionStore.getString("_Hotel_F_Details"));
                JSONObject r = dd.getJSONObject("Fare");
                JSONObject cc = new JSONObject(sessionStore.getString("Rq_Hotel_Details"));

                cc.put("Room", buildRoomJson(dd));
                cc.put("Fares", r);
                cc.put("Rating", sessionStore.getString("RQHRating"));
                cc.put("Location", citnam[0]);
                cc.put("Transportation", citnam[0]);

                JSONArray roomrqarry = new JSONArray(sessionStore.getString("jrrRomminfo-H"));
                cc.put("RoomRQ", roomrqarry);

                // The Passenger list is the stored Rq_Hotel_PaxDetails text parsed as is. It is
                // separate from the normalized passengers placed inside the room.
                JSONArray passengerarry = new JSONArray(sessionStore.getString("Rq_Hotel_PaxDetails"));

                JSONObject jsonRQXml = new JSONObject();
                jsonRQXml.put("Agent", jsonAgentTile);
                jsonRQXml.put("Contact", jsonObjectContact);
                jsonRQXml.put("Category", sessionStore.getString("Hotelstock"));
                jsonRQXml.put("Passenger", passengerarry);
                jsonRQXml.put("Token", sessionStore.getString("Rq_Hotel_Token"));
                String ckheckinDAte = sessionStore.getString("Rq_Hotel_Checkin");
                String ckheckoutDAte = sessionStore.getString("Rq_Hotel_CheckOut");
                // Only the first ten characters of the stored check-in and check-out values are
                // sent. Each must be at least ten characters long, or substring throws and the
                // request is abandoned in the catch.
                jsonRQXml.put("FromDate", ckheckinDAte.substring(0, 10));
                jsonRQXml.put("ToDate", ckheckoutDAte.substring(0, 10));
                jsonRQXml.put("NoOfNights", sessionStore.getString("Rq_Hotel_nights"));
                // The adult and child counts are stored as text and must parse as integers here,
                // or the catch ends the request.
                jsonRQXml.put("Adult", Integer.parseInt(sessionStore.getString("RQ_ADT_Count")));
                jsonRQXml.put("Child", Integer.parseInt(sessionStore.getString("RQ_CHD_Count")));
                jsonRQXml.put("Currency", "INR");
                jsonRQXml.put("Hotel", cc);
                jsonRQXml.put("Payment", jsonArrayPayment);
                jsonRQXml.put("ISBLOCK", sessionStore.getString("Hotel_ISBLOCK"));
                jsonRQXml.put("PaymentMode", sessionStore.getString("H_Pay"));
                jsonRQXml.put("TrackId", sessionStore.getString("Hotel_TrackID"));
                jsonRQXml.put("Category", sessionStore.getString("Hotelstock"));
                jsonRQXml.put("CreditCard", jsonObjectCCInfo);
                jsonRQXml.put("OffLineFlag", false);
                // Track_Create is true only when paymentMode is P, which both the gateway row and
                // the UPI row set.
                if (paymentMode.equals("P")) {
                    jsonRQXml.put("Track_Create", true);
                } else {
                    jsonRQXml.put("Track_Create", false);
                }

                TravelApiClient uA = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = jsonRQXml;
                // When offline, no call is made and bookingResponse still holds the request, which
                // has no ResultCode key. getString then throws and resultCode keeps its earlier
                // value; on a first run that is null, and the NullPointerException in
                // onPostExecute is caught with nothing further happening.
                if (isInternetAvailable()) {
                    bookingResponse = uA.booking(bookingResponse, "");
                }

                resultCode = bookingResponse.getString("ResultCode");
                errorMessage = bookingResponse.getString("Error");
                trackId = bookingResponse.getString("TrackId");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // On success the new track id and the full reply are stored before the popup
                // opens. showServiceChargePopup reads the booking reference, room count and pax
                // count back from _Hotel_Booking_Res.
                if (resultCode.equals("1")) {
                    sessionStore.putString("Hotel_TrackID", trackId);
                    sessionStore.putString("_Hotel_Booking_Res", bookingResponse.toString());
                    showServiceChargePopup();


                } else {
                    // A result other than 1 shows the server's Error text in the dialog that
                    // returns to the home screen.
                    showErrorDialog(errorMessage);

                }
            } catch (NullPointerException e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(HotelFinal.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Registers a gateway payment for the current booking track. On Status 01 it stores the
     * gateway link, tracking id, authorization URL, merchant id, amount and token under session
     * keys, then shows the mobile-number popup. CreditBookingTask starts it only for the UPI row,
     * and only after FlightUtils.ensureSessionLoaded returns true. The agent fields here are read
     * from FlightUtils static fields.
     */
    public class PaymentGatewayTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelFinal.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {

                long timemillis = System.currentTimeMillis();

                JSONObject jsonRQXml = new JSONObject();

                JSONObject jsonObjectAgentDetails = new JSONObject();
                jsonObjectAgentDetails.put("AgentID", FlightUtils.agencyId);
                jsonObjectAgentDetails.put("AgentType", FlightUtils.agentType);
                jsonObjectAgentDetails.put("ClientID", FlightUtils.agencyId);
                jsonObjectAgentDetails.put("TerminalId", FlightUtils.terminalId);
                jsonObjectAgentDetails.put("UserName", FlightUtils.username);
                jsonObjectAgentDetails.put("TerminalType", "M");
                jsonObjectAgentDetails.put("ipAddress", TravelApiClient.getLocalIpv4Address());
                jsonObjectAgentDetails.put("SequenceId", "11184122115");
                jsonObjectAgentDetails.put("BranchID", FlightUtils.branchId);

                jsonRQXml.put("AgentDetails", jsonObjectAgentDetails);
                // The Hotel_TrackID stored by the preceding booking call is sent as BookingTrack,
                // PGTrack and TransactionID.
                jsonRQXml.put("BookingTrack", sessionStore.getString("Hotel_TrackID"));
                jsonRQXml.put("ContactNo", "");
                jsonRQXml.put("Emailid", "");
                // Both ticket and total amount are the trimmed grossFare, and the same value is
                // saved as Hotel_PGAmount before the call.
                jsonRQXml.put("TckAmount", grossFare.trim());
                jsonRQXml.put("TotAmount", grossFare.trim());
                jsonRQXml.put("PG_Serv_ChargePerc", "5");
                jsonRQXml.put("PG_Serv_TaxPerc", "5");
                jsonRQXml.put("CardType", "UPI");
                jsonRQXml.put("BookingType", "B");
                jsonRQXml.put("PaymentType", "PAYTM");
                jsonRQXml.put("TransactionType", "B");
                jsonRQXml.put("Flag", "I");
                jsonRQXml.put("PGTrack", sessionStore.getString("Hotel_TrackID"));
                jsonRQXml.put("Status", "");
                jsonRQXml.put("Remarks", "");
                jsonRQXml.put("PaymentID", "");
                jsonRQXml.put("TransactionID", sessionStore.getString("Hotel_TrackID"));
                jsonRQXml.put("Result", "");
                jsonRQXml.put("ProductType", "HOTEL");
                jsonRQXml.put("FirstName", "");

                sessionStore.putString("Hotel_PGAmount", grossFare.trim());

                TravelApiClient uA = new TravelApiClient(getApplicationContext());
                paymentResponse = new JSONObject();
                paymentResponse = uA.pgTrackDetails(jsonRQXml);


            } catch (JSONException ex) {
                ex.printStackTrace();

            } catch (NullPointerException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                try {
                    // A null reply raises NullPointerException and a missing key raises
                    // JSONException; both end in the generic error dialog, which sends the user
                    // home. Status and Error are both read before the check, so a reply without
                    // Error fails even when Status is 01.
                    paymentStatus = paymentResponse.getString("Status");
                    paymentError = paymentResponse.getString("Error");
                    if (paymentStatus.equals("01")) {
                        String pgLink = paymentResponse.getString("PaymentGatewayLink");
                        String pgTrackId = paymentResponse.getString("PGTrackID");
                        String paymentAuthorization = paymentResponse.getString("paymentauthorization");
                        String merchandId = paymentResponse.getString("MerchandId");
                        String amount = paymentResponse.getString("Amount");
                        String token = paymentResponse.getString("Token");
                        String servicecharge = paymentResponse.getString("ServiceChrgAmount");
                        String tax = paymentResponse.getString("ServiceTaxAmount");

                        sessionStore.putString("PGID", pgTrackId);
                        // The tracking id is stored under both PGID and Hotel_PGID.
                        // HotelBookingTask sends Hotel_PGID as PG_TRECK_ID when the booking is
                        // resent.
                        sessionStore.putString("Hotel_PGID", pgTrackId);
                        sessionStore.putString("PGLink", pgLink);
                        sessionStore.putString("paymentAuthURL", paymentAuthorization);
                        sessionStore.putString("PGMerchandId", merchandId);
                        sessionStore.putString("PGAmount", amount);
                        sessionStore.putString("PGToken", token);

                        // The popup shows this reply's charge, tax and amount. The mobile number
                        // entered there is what starts the payment activity.
                        showPaymentPopup(servicecharge, tax, amount);
                    } else {
                        showErrorDialog(paymentError);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(HotelFinal.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Asks the server to mail the hotel voucher for bookingRef to the stored contact email. It
     * shows no progress dialog, and its callers show the Email Sent toast as soon as they start
     * it, before any reply arrives. It writes the shared resultCode, errorMessage, resultText and
     * bookingResponse fields, so a task reading them at the same time can see this task's values.
     */
    public class EmailTicketTask extends AsyncTask<String, Integer, String> {

        public EmailTicketTask() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonRQXml = new JSONObject();
                // bookingRef is set only in showServiceChargePopup, from the SPNR of the first
                // booking in the stored booking reply.
                jsonRQXml.put("strSpnr", bookingRef);
                jsonRQXml.put("strWithlogo", true);
                jsonRQXml.put("strMailsubject", "");
                jsonRQXml.put("strUserName", prefs.getString("Username", null));
                jsonRQXml.put("strTemplate", "1");
                jsonRQXml.put("strWithfare", true);
                jsonRQXml.put("strErrorMsg", "");
                jsonRQXml.put("strEmailID", sessionStore.getString("Hotel_Cnt_mail"));
                jsonRQXml.put("strSendmail", "B");
                jsonRQXml.put("strResultCode", "");
                jsonRQXml.put("strSequenceId", "2");
                jsonRQXml.put("strAgentID", prefs.getString("AgencyID", null));
                jsonRQXml.put("strTerminalType", "M");
                jsonRQXml.put("strIpAddress", sessionStore.getString("IpAddress"));
                jsonRQXml.put("strTerminalID", sessionStore.getString("TerminalID"));
                jsonRQXml.put("strResult", "");
                jsonRQXml.put("strApptype", "B2B");


                TravelApiClient uA = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = jsonRQXml;
                bookingResponse = uA.hotelPrintVoucherSendMail(bookingResponse, "");

                // The reply's result fields are trimmed before being stored. A missing key throws
                // and leaves the later shared fields as they were.
                resultCode = bookingResponse.getString("strResultCode").trim().toString();
                errorMessage = bookingResponse.getString("strErrorMsg").trim().toString();
                resultText = bookingResponse.getString("strResult").trim().toString();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (resultCode.equals("01")) {

                } else {
                }
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * Confirms the total before booking. The amount is formatted as en-IN currency and its last
     * three characters are cut, which drops the decimal part: 5250.0 formats as 5,250.00 with the
     * rupee sign and shows as 5,250. Text that does not parse as a number shows an empty amount
     * after the label.
     */
    public void showAmountPopup(String amount) {

        popupDialog.setContentView(R.layout.popup_amount);
        popupDialog.setCancelable(false);


        Button bt, cancle;
        cancle = (Button) popupDialog.findViewById(R.id.but_CANCEL);
        bt = (Button) popupDialog.findViewById(R.id.but_Send);
        TextView amt = (TextView) popupDialog.findViewById(R.id.amount);
        TextView Number = (TextView) popupDialog.findViewById(R.id.Number);

        amt.setTypeface(robotoBold);
        Number.setTypeface(latoRegular);

        NumberFormat currencyFormat = null;
        String priceInEuros = "";

        try {
            Double dd = Double.valueOf(amount);
            currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            priceInEuros = currencyFormat.format(dd);
            priceInEuros = priceInEuros.substring(0, priceInEuros.length() - 3);
        } catch (Exception ex) {
            ex.printStackTrace();
            priceInEuros = "";
        }
        amt.setText("Your Booking Amount : "+ priceInEuros);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupDialog.dismiss();
                // Agents of type RI only see the popup close. For every other agent type,
                // confirming starts CreditBookingTask.
                if (!sessionStore.getString("AgentType").equals("RI")) {
                    new CreditBookingTask().execute();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // The window animation is set before show, so it applies when this popup appears.
        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        popupDialog.show();
    }

    /**
     * Sends the agent's service charge for the booking, with its room-wise, pax-wise or hotel-wise
     * type. On result 01 it mails the voucher and opens the ticket screen, with the charge stored
     * as R_Amount_TCK. Unlike the other tasks, it always shows its spinner and makes no
     * connectivity check.
     */
    public class ServiceChargeTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonRQXml = new JSONObject();
                // bookingRef, chargeAmount and chargeType are all set by showServiceChargePopup
                // and its done button before this task starts.
                jsonRQXml.put("strHTLPNR", bookingRef);
                jsonRQXml.put("strAgentID", prefs.getString("AgencyID", null));
                jsonRQXml.put("strUserName", prefs.getString("Username", null));
                jsonRQXml.put("strAmount", chargeAmount);
                jsonRQXml.put("strTerminalType", "M");
                jsonRQXml.put("strserviceChargeType", chargeType);
                jsonRQXml.put("strIpAddress", sessionStore.getString("IpAddress"));
                jsonRQXml.put("strTerminalID", sessionStore.getString("TerminalID"));
                jsonRQXml.put("strResult", "");
                jsonRQXml.put("strErrorMsg", "");
                jsonRQXml.put("strResultCode", "");
                jsonRQXml.put("strFlag", "U");


                TravelApiClient uA = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = jsonRQXml;
                bookingResponse = uA.updateFetchHotelServiceChargeDetails(bookingResponse, "");

                resultCode = bookingResponse.getString("strResultCode").trim().toString();
                errorMessage = bookingResponse.getString("strErrorMsg").trim().toString();
                resultText = bookingResponse.getString("strResult").trim().toString();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("01")) {
                    // The voucher mail is started and the Email Sent toast shown at once, without
                    // waiting for the mail reply.
                    new EmailTicketTask().execute();
                    Toast.makeText(HotelFinal.this, "Email Sent", Toast.LENGTH_SHORT).show();
                    sessionStore.putString("R_Amount_TCK", chargeAmount);
                    Intent intent = new Intent(getApplicationContext(), HotelTicket.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.activity_close_fadeout);
                } else {
                    showErrorDialog(errorMessage);

                }
            } catch (NullPointerException e) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner is built with the context field, which is this activity, as in the other
            // tasks.
            progressDialog = LoadingDialog.create(context);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }


    /**
     * Asks for the agent's service charge after a successful booking. The charge box starts at the
     * fare's ServiceCharge cut to a whole number, so 150.75 shows 150; a value that is not a
     * number throws here. The booking reference, room count and pax count are read from the stored
     * booking reply. The radio buttons then multiply the charge by rooms, by pax or by one.
     */
    public void showServiceChargePopup() {
        popupDialog.setContentView(R.layout.popup_hotel_sarchrg);
        popupDialog.setCancelable(false);

        final EditText charge = (EditText) popupDialog.findViewById(R.id.txt_charge);
        final TextView h1 = (TextView) popupDialog.findViewById(R.id.txt_header_1);
        final TextView wisetxt = (TextView) popupDialog.findViewById(R.id.txt_wise_txt);
        final TextView count = (TextView) popupDialog.findViewById(R.id.txct_count);
        final TextView totalcharge = (TextView) popupDialog.findViewById(R.id.txt_tot_charge);
        final TextView donebutton = (TextView) popupDialog.findViewById(R.id.but_done);
        final RadioGroup groupstatus = (RadioGroup) popupDialog.findViewById(R.id.grp_status);
        final RadioButton roomWise = (RadioButton) popupDialog.findViewById(R.id.rb_roomwise);
        final RadioButton paxWise = (RadioButton) popupDialog.findViewById(R.id.rb_paxwise);
        final RadioButton hotelWise = (RadioButton) popupDialog.findViewById(R.id.rb_hotelwise);
        TextView cancel = (TextView) popupDialog.findViewById(R.id.but_cancel);

        cancel.setTypeface(latoBold);

        charge.setTypeface(robotoBold);
        h1.setTypeface(latoRegular);
        wisetxt.setTypeface(latoBold);
        count.setTypeface(latoBold);
        totalcharge.setTypeface(latoBold);
        donebutton.setTypeface(latoBold);
        roomWise.setTypeface(latoBold);
        hotelWise.setTypeface(latoBold);
        paxWise.setTypeface(latoBold);


        charge.setText("" + (int) Double.parseDouble(serviceCharge));
        // Single-element arrays let the anonymous listeners below read counts that are filled in
        // later in the try block, since captured locals must be effectively final.
        final int[] roomCount = {0};
        final int[] pax_Count = {0};
        try {
            JSONObject jj = new JSONObject(sessionStore.getString("_Hotel_Booking_Res"));
            JSONArray jbook = jj.getJSONArray("Bookings");
            JSONObject jHdetails = jj.getJSONObject("HotelDetails");

            JSONObject jbook1 = jbook.getJSONObject(0);
            // The SPNR of the first booking becomes bookingRef, which both ServiceChargeTask and
            // EmailTicketTask send.
            bookingRef = jbook1.getString("SPNR");

            roomCount[0] = Integer.parseInt(jHdetails.getString("NoOfRooms"));

            // PaxCount is pipe-separated and its first two parts are added, so 2|1 gives 3 pax; it
            // needs at least two integer parts. A missing key ends the block early, and any count
            // not yet read stays 0.
            String pxcntdl[] = jHdetails.getString("PaxCount").split("\\|");
            pax_Count[0] = Integer.parseInt(pxcntdl[0]) + Integer.parseInt(pxcntdl[1]);

        } catch (JSONException e) {
        }

        // Until a radio button is picked, the popup counts as hotel-wise: count 1 and chargeType
        // H.
        count.setText("1");
        chargeType = "H";
        groupstatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The handler matches the checked button by its visible text. Each branch runs
                // only while the button reads exactly Room Wise, Pax Wise or Hotel Wise.
                RadioButton radioBut = (RadioButton) popupDialog.findViewById(checkedId);
                String chargeText = charge.getText().toString().trim();
                int unitCharge = chargeText.equals("") ? 0 : Integer.parseInt(chargeText);
                if (radioBut.getText().toString().equals("Room Wise")) {
                    wisetxt.setText("Room Wise");
                    count.setText("" + roomCount[0]);
                    // The room-wise total is the number of rooms times the per-unit charge. For
                    // example, 2 rooms at 150 gives 300. An empty charge counts as 0; any other
                    // text must stay a plain integer, or parseInt throws.
                    int total = roomCount[0] * unitCharge;
                    totalcharge.setText("" + total);
                    chargeType = "PR";
                } else if (radioBut.getText().toString().equals("Pax Wise")) {
                    wisetxt.setText("Pax Wise");
                    count.setText("" + pax_Count[0]);
                    // The pax-wise total is pax count times the unit charge; for example, 3 pax at
                    // 200 gives 600, sent with type PP.
                    int total = pax_Count[0] * unitCharge;
                    totalcharge.setText("" + total);
                    chargeType = "PP";

                } else if (radioBut.getText().toString().equals("Hotel Wise")) {
                    wisetxt.setText("Hotel Wise");
                    count.setText("1");
                    // Hotel-wise charges once per booking, so the total equals the unit charge and
                    // is sent with type H.
                    int total = 1 * unitCharge;
                    totalcharge.setText("" + total);
                    chargeType = "H";
                }

            }
        });

        // Recomputes the total as the charge is typed, using the mode last written to wisetxt.
        // Unlike the radio handler, an empty box only sets the total to 0 and leaves chargeType
        // alone. A non-empty value must parse as an integer.
        charge.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1) {
                    if (wisetxt.getText().toString().equals("Room Wise")) {
                        int total = roomCount[0] * Integer.parseInt(charge.getText().toString().trim());
                        totalcharge.setText("" + total);
                        chargeType = "PR";
                    } else if (wisetxt.getText().toString().equals("Pax Wise")) {
                        int total = pax_Count[0] * Integer.parseInt(charge.getText().toString().trim());
                        totalcharge.setText("" + total);
                        chargeType = "PP";
                    } else if (wisetxt.getText().toString().equals("Hotel Wise")) {
                        int total = 1 * Integer.parseInt(charge.getText().toString().trim());
                        totalcharge.setText("" + total);
                        chargeType = "H";
                    }
                } else if (s.length() == 0) {
                    totalcharge.setText("0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel skips the charge update but still mails the voucher and opens the ticket
                // screen. R_Amount_TCK gets the chargeAmount field, which only the done button
                // sets.
                popupDialog.dismiss();
                new EmailTicketTask().execute();
                Toast.makeText(HotelFinal.this, "Email Sent", Toast.LENGTH_SHORT).show();
                sessionStore.putString("R_Amount_TCK", chargeAmount);
                Intent intent = new Intent(getApplicationContext(), HotelTicket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.activity_close_fadeout);
            }
        });
        donebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty charge shows the toast and keeps the popup open, so the user can
                // enter a charge again.
                chargeAmount = charge.getText().toString().trim();
                if (chargeAmount.equals("")) {
                    Toast.makeText(HotelFinal.this, "Please enter service charge", Toast.LENGTH_SHORT).show();
                } else {
                    popupDialog.dismiss();
                    // A non-empty charge is sent with whichever chargeType the radio buttons or
                    // the typing set last.
                    new ServiceChargeTask().execute();
                }
            }
        });

        // Computes the first total from the starting charge, using wisetxt's text from the layout.
        // No branch runs unless that text is one of the three mode names.
        if (wisetxt.getText().toString().equals("Room Wise")) {
            int total = roomCount[0] * Integer.parseInt(charge.getText().toString().trim());
            totalcharge.setText("" + total);
            chargeType = "PR";
        } else if (wisetxt.getText().toString().equals("Pax Wise")) {
            int total = pax_Count[0] * Integer.parseInt(charge.getText().toString().trim());
            totalcharge.setText("" + total);
            chargeType = "PP";
        } else if (wisetxt.getText().toString().equals("Hotel Wise")) {
            int total = 1 * Integer.parseInt(charge.getText().toString().trim());
            totalcharge.setText("" + total);
            chargeType = "H";
        }

        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        popupDialog.show();
    }

    /**
     * Asks the server for a payment gateway URL for this booking; CreditBookingTask runs it for
     * the gateway row when UPI is not chosen. On result 1 it stores the reply and the returned
     * PGURL under Hotel_pgurl, then opens the gateway screen.
     */
    public class PgBookingTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelFinal.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonAgentTile = new JSONObject();
                jsonAgentTile.put("AgentId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("TerminalId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("PosId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("PostId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("UserName", prefs.getString("Username", null));
                jsonAgentTile.put("WinyatraId", "");
                jsonAgentTile.put("APPCurrency", "INR");
                jsonAgentTile.put("CID", prefs.getString("AgencyID", null));
                jsonAgentTile.put("AppType", "RS,TB");
                jsonAgentTile.put("IssuingPosId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("IssuingPosTId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("IssuingBranchId", prefs.getString("BranchID", null));
                jsonAgentTile.put("Version", SplashscreenActivity.appVersion);
                jsonAgentTile.put("ProductType", "");
                jsonAgentTile.put("BranchId", prefs.getString("BranchID", null));
                jsonAgentTile.put("Environment", "M");

                JSONObject jsonObjectContact = new JSONObject();
                String[] citnam = sessionStore.getString("H_City_Name").split("-");

                jsonObjectContact.put("Title", "");
                jsonObjectContact.put("FirstName", "");
                jsonObjectContact.put("LastName", "");
                jsonObjectContact.put("Coordinatorname", "");
                jsonObjectContact.put("CoordinatorCode", "");
                jsonObjectContact.put("ContactNumber", sessionStore.getString("Hotel_Cnt_no"));
                jsonObjectContact.put("EMailId", sessionStore.getString("Hotel_Cnt_mail"));
                jsonObjectContact.put("Address", "");
                jsonObjectContact.put("Emirates", "");
                jsonObjectContact.put("Country", citnam[0]);
                jsonObjectContact.put("AgencyNumber", "");
                jsonObjectContact.put("BusinessNumber", sessionStore.getString("Hotel_Cnt_no"));
                jsonObjectContact.put("HomeNumber", "");
                jsonObjectContact.put("PObox", "");
                jsonObjectContact.put("Remarks", "");

                JSONObject jsonObjectCCInfo = new JSONObject();

                jsonObjectCCInfo.put("card_number", "");
                jsonObjectCCInfo.put("card_issue_number", 0);
                jsonObjectCCInfo.put("card_cv2", 0);
                jsonObjectCCInfo.put("card_type", "");
                jsonObjectCCInfo.put("card_holder_name", "");
                jsonObjectCCInfo.put("expiry_month", "");
                jsonObjectCCInfo.put("expiry_year", "");
                jsonObjectCCInfo.put("city_name", "");
                jsonObjectCCInfo.put("state", "");
                jsonObjectCCInfo.put("amount", "");
                jsonObjectCCInfo.put("country", "");
                jsonObjectCCInfo.put("zip", "");
                jsonObjectCCInfo.put("address_line1", "");
                jsonObjectCCInfo.put("PObox", "");
                jsonObjectCCInfo.put("Remarks", "");

                JSONObject jsonObjectPayment = new JSONObject();
                JSONArray jsonArrayPayment = new JSONArray();

                jsonObjectPayment.put("SegRefNumber", null);
                jsonObjectPayment.put("Amount", grossFare);
                jsonObjectPayment.put("ExtraMealAmt", "0");
                jsonObjectPayment.put("PG_Service_Tax", "0");
                // Unlike HotelBookingTask, the gateway id and TrackId go out empty, and
                // PaymentMode is the current field rather than the stored H_Pay.
                jsonObjectPayment.put("PG_TRECK_ID", "");
                jsonArrayPayment.put(jsonObjectPayment);


                JSONObject dd = new JSONObject(sessionStore.getString("_Hotel_F_Details"));
                JSONObject r = dd.getJSONObject("Fare");
                JSONObject cc = new JSONObject(sessionStore.getString("Rq_Hotel_Details"));

                cc.put("Room", buildRoomJson(dd));
                cc.put("Fares", r);
                cc.put("Rating", sessionStore.getString("RQHRating"));
                cc.put("Location", citnam[0]);
                cc.put("Transportation", citnam[0]);

                JSONArray roomrqarry = new JSONArray(sessionStore.getString("jrrRomminfo-H"));
                cc.put("RoomRQ", roomrqarry);

                JSONArray passengerarry = new JSONArray(sessionStore.getString("Rq_Hotel_PaxDetails"));

                JSONObject jsonRQXml = new JSONObject();
                jsonRQXml.put("Agent", jsonAgentTile);
                jsonRQXml.put("Contact", jsonObjectContact);
                jsonRQXml.put("Category", sessionStore.getString("Hotelstock"));
                jsonRQXml.put("Passenger", passengerarry);
                jsonRQXml.put("Token", sessionStore.getString("Rq_Hotel_Token"));
                String ckheckinDAte = sessionStore.getString("Rq_Hotel_Checkin");
                String ckheckoutDAte = sessionStore.getString("Rq_Hotel_CheckOut");
                jsonRQXml.put("FromDate", ckheckinDAte.substring(0, 10));
                jsonRQXml.put("ToDate", ckheckoutDAte.substring(0, 10));
                jsonRQXml.put("NoOfNights", sessionStore.getString("Rq_Hotel_nights"));
                jsonRQXml.put("Adult", Integer.parseInt(sessionStore.getString("RQ_ADT_Count")));
                jsonRQXml.put("Child", Integer.parseInt(sessionStore.getString("RQ_CHD_Count")));
                jsonRQXml.put("Currency", "INR");
                jsonRQXml.put("Hotel", cc);
                jsonRQXml.put("Payment", jsonArrayPayment);
                jsonRQXml.put("PaymentMode", paymentMode);
                jsonRQXml.put("IPaddress", sessionStore.getString("IpAddress"));
                jsonRQXml.put("TrackId", "");
                jsonRQXml.put("Category", sessionStore.getString("Hotelstock"));
                jsonRQXml.put("CreditCard", jsonObjectCCInfo);
                jsonRQXml.put("OffLineFlag", false);
                if (paymentMode.equals("P")) {
                    jsonRQXml.put("Track_Create", true);
                } else {
                    jsonRQXml.put("Track_Create", false);
                }


                TravelApiClient uA = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = jsonRQXml;

                if (isInternetAvailable()) {
                    bookingResponse = uA.invokeFetchHotelPgUrl(bookingResponse, "");
                }

                resultCode = bookingResponse.getString("ResultCode");
                errorMessage = bookingResponse.getString("Error");
                sessionStore.putString("Hotel_pgurl", bookingResponse.getString("PGURL"));


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // The reply is stored as _Hotel_Booking_Res before the gateway screen opens,
                // replacing the reply of the booking call that came before this task.
                if (resultCode.equals("1")) {
                    sessionStore.putString("_Hotel_Booking_Res", bookingResponse.toString());
                    Intent intent = new Intent(getApplicationContext(), Hotel_PaymentGateway.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.activity_close_fadeout);

                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (NullPointerException e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(HotelFinal.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }


    /**
     * Places the booking after the amount popup is confirmed. It adds a CCInfo block: for GDS
     * stock this carries the typed card number, CVV, expiry and the chosen card's vendor code, and
     * forces payment mode B; otherwise its fields are null. Track_Create is false here, and the
     * reply handler picks the next step from paymentMode, upiFlag and Hotel_ISBLOCK.
     */
    public class CreditBookingTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(HotelFinal.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject jsonAgentTile = new JSONObject();
                jsonAgentTile.put("AgentId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("TerminalId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("PosId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("PostId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("UserName", prefs.getString("Username", null));
                jsonAgentTile.put("WinyatraId", "");
                jsonAgentTile.put("APPCurrency", "INR");
                jsonAgentTile.put("CID", prefs.getString("AgencyID", null));
                jsonAgentTile.put("AppType", "RS,TB");
                jsonAgentTile.put("IssuingPosId", prefs.getString("AgencyID", null));
                jsonAgentTile.put("IssuingPosTId", sessionStore.getString("TerminalID"));
                jsonAgentTile.put("IssuingBranchId", prefs.getString("BranchID", null));
                jsonAgentTile.put("Version", SplashscreenActivity.appVersion);
                jsonAgentTile.put("ProductType", "");
                jsonAgentTile.put("BranchId", prefs.getString("BranchID", null));
                jsonAgentTile.put("Environment", "M");

                JSONObject jsonObjectContact = new JSONObject();
                String[] citnam = sessionStore.getString("H_City_Name").split("-");

                jsonObjectContact.put("Title", "");
                jsonObjectContact.put("FirstName", "");
                jsonObjectContact.put("LastName", "");
                jsonObjectContact.put("Coordinatorname", "");
                jsonObjectContact.put("CoordinatorCode", "");
                jsonObjectContact.put("ContactNumber", sessionStore.getString("Hotel_Cnt_no"));
                jsonObjectContact.put("EMailId", sessionStore.getString("Hotel_Cnt_mail"));
                jsonObjectContact.put("Address", "");
                jsonObjectContact.put("Emirates", "");
                jsonObjectContact.put("Country", citnam[0]);
                jsonObjectContact.put("AgencyNumber", "");
                jsonObjectContact.put("BusinessNumber", sessionStore.getString("Hotel_Cnt_no"));
                jsonObjectContact.put("HomeNumber", "");
                jsonObjectContact.put("PObox", "");
                jsonObjectContact.put("Remarks", "");

                JSONObject jsonObjectCCInfo = new JSONObject();

                jsonObjectCCInfo.put("card_number", "");
                jsonObjectCCInfo.put("card_issue_number", 0);
                jsonObjectCCInfo.put("card_cv2", 0);
                jsonObjectCCInfo.put("card_type", "");
                jsonObjectCCInfo.put("card_holder_name", "");
                jsonObjectCCInfo.put("expiry_month", "");
                jsonObjectCCInfo.put("expiry_year", "");
                jsonObjectCCInfo.put("city_name", "");
                jsonObjectCCInfo.put("state", "");
                jsonObjectCCInfo.put("amount", "");
                jsonObjectCCInfo.put("country", "");
                jsonObjectCCInfo.put("zip", "");
                jsonObjectCCInfo.put("address_line1", "");
                jsonObjectCCInfo.put("PObox", "");
                jsonObjectCCInfo.put("Remarks", "");

                JSONObject jsonObjectPayment = new JSONObject();
                JSONArray jsonArrayPayment = new JSONArray();

                jsonObjectPayment.put("SegRefNumber", null);
                jsonObjectPayment.put("Amount", grossFare);
                jsonObjectPayment.put("ExtraMealAmt", "0");
                jsonObjectPayment.put("PG_Service_Tax", "0");
                jsonObjectPayment.put("PG_TRECK_ID", "");
                jsonArrayPayment.put(jsonObjectPayment);


                JSONObject dd = new JSONObject(sessionStore.getString("_Hotel_F_Details"));
                JSONObject r = dd.getJSONObject("Fare");
                JSONObject cc = new JSONObject(sessionStore.getString("Rq_Hotel_Details"));

                cc.put("Room", buildRoomJson(dd));
                cc.put("Fares", r);
                cc.put("Rating", sessionStore.getString("RQHRating"));
                cc.put("Location", citnam[0]);
                cc.put("Transportation", citnam[0]);

                cc.put("Transportation", citnam[0]);

                // GDS stock adds fixed Corporate_Ref, SupplierName and OfflineType values to the
                // hotel block.
                if (sessionStore.getString("Hotelstock").equals("GDS")) {

                    cc.put("Corporate_Ref", "GRE");
                    cc.put("SupplierName", "GDS");
                    cc.put("OfflineType", "GRE");
                }

                JSONArray roomrqarry = new JSONArray(sessionStore.getString("jrrRomminfo-H"));
                cc.put("RoomRQ", roomrqarry);

                JSONArray passengerarry = new JSONArray(sessionStore.getString("Rq_Hotel_PaxDetails"));

                JSONObject jsonRQXml = new JSONObject();
                jsonRQXml.put("Agent", jsonAgentTile);
                jsonRQXml.put("Contact", jsonObjectContact);
                jsonRQXml.put("Category", sessionStore.getString("Hotelstock"));
                jsonRQXml.put("Passenger", passengerarry);
                jsonRQXml.put("Token", sessionStore.getString("Rq_Hotel_Token"));
                String ckheckinDAte = sessionStore.getString("Rq_Hotel_Checkin");
                String ckheckoutDAte = sessionStore.getString("Rq_Hotel_CheckOut");
                jsonRQXml.put("FromDate", ckheckinDAte.substring(0, 10));
                jsonRQXml.put("ToDate", ckheckoutDAte.substring(0, 10));
                jsonRQXml.put("NoOfNights", sessionStore.getString("Rq_Hotel_nights"));
                jsonRQXml.put("Adult", Integer.parseInt(sessionStore.getString("RQ_ADT_Count")));
                jsonRQXml.put("Child", Integer.parseInt(sessionStore.getString("RQ_CHD_Count")));
                jsonRQXml.put("Currency", "INR");
                jsonRQXml.put("Hotel", cc);
                jsonRQXml.put("Payment", jsonArrayPayment);
                jsonRQXml.put("ISBLOCK", sessionStore.getString("Hotel_ISBLOCK"));
                JSONObject jsonrqJobCCInfo = new JSONObject();
                String ccVendorCode;
                if (sessionStore.getString("Hotelstock").equals("GDS")) {

                    String yr = expYearSpinner.getSelectedItem().toString().trim();
                    // Expiry is the month text followed by the last two characters of the year, so
                    // month 07 with a year ending in 29 gives 0729. validateCardForm has already
                    // required a real month and year before the amount popup opens.
                    String card_expiry_Date = expMonthSpinner.getSelectedItem().toString().trim() + yr.substring(yr.length() - 2);
                    ccVendorCode = vendorCode;
                    // The field is set as well as the request value because onPostExecute reads
                    // paymentMode. GDS bookings therefore take the B branch, which mails the
                    // voucher and opens the ticket.
                    paymentMode = "B";
                    jsonRQXml.put("PaymentMode", "B");
                    jsonrqJobCCInfo.put("CardNumber", cardNumberInput.getText().toString().trim());
                    jsonrqJobCCInfo.put("CVV", cvvInput.getText().toString().trim());
                    jsonrqJobCCInfo.put("ExpiryDate", card_expiry_Date);
                } else {
                    jsonRQXml.put("PaymentMode", paymentMode);

                    // Under org.json, putting null removes the key, so for non-GDS stock CCInfo is
                    // sent as an empty object, VendorCode included.
                    jsonrqJobCCInfo.put("CardNumber", null);
                    jsonrqJobCCInfo.put("CVV", null);
                    jsonrqJobCCInfo.put("ExpiryDate", null);
                    ccVendorCode = null;
                }
                jsonrqJobCCInfo.put("VendorCode", ccVendorCode);
                jsonRQXml.put("CCInfo", jsonrqJobCCInfo);

                jsonRQXml.put("TrackId", "");
                jsonRQXml.put("Category", sessionStore.getString("Hotelstock"));
                jsonRQXml.put("CreditCard", jsonObjectCCInfo);
                jsonRQXml.put("OffLineFlag", false);
                jsonRQXml.put("Track_Create", false);

                TravelApiClient uA = new TravelApiClient(getApplicationContext());
                bookingResponse = new JSONObject();
                bookingResponse = jsonRQXml;

                if (isInternetAvailable()) {
                    bookingResponse = uA.booking(bookingResponse, "");
                }

                resultCode = bookingResponse.getString("ResultCode");
                errorMessage = bookingResponse.getString("Error");
                trackId = bookingResponse.getString("TrackId");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (resultCode.equals("1")) {
                    // Stored before any routing, so the gateway tasks and the service-charge popup
                    // read this booking's track id and reply.
                    sessionStore.putString("Hotel_TrackID", trackId);
                    sessionStore.putString("_Hotel_Booking_Res", bookingResponse.toString());
                    // Routing by mode: P with UPI runs PaymentGatewayTask only if
                    // FlightUtils.ensureSessionLoaded returns true; P without UPI runs
                    // PgBookingTask; B mails the voucher and opens the ticket. Otherwise a held
                    // booking, with Hotel_ISBLOCK true, opens the ticket. T or C without a hold
                    // opens the service-charge popup.
                    if (paymentMode.equals("P")) {
                        if(upiFlag.equals("T")){
                            if (FlightUtils.ensureSessionLoaded(HotelFinal.this)) {
                                new PaymentGatewayTask().execute();
                            }
                        }else {
                            new PgBookingTask().execute();
                        }
                    } else if (paymentMode.equals("B")) {

                        new EmailTicketTask().execute();
                        Toast.makeText(HotelFinal.this, "Email Sent", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), HotelTicket.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,
                                R.anim.activity_close_fadeout);

                    } else if (sessionStore.getString("Hotel_ISBLOCK").equals("true")) {
                        // A held booking hands serviceCharge to the ticket screen under
                        // Hotel_ServiceCharge instead of asking the agent for it.
                        sessionStore.putString("Hotel_ServiceCharge", serviceCharge);
                        Intent intent = new Intent(getApplicationContext(), HotelTicket.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,
                                R.anim.activity_close_fadeout);

                    } else {
                        showServiceChargePopup();
                    }
                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (NullPointerException e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(HotelFinal.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = HotelFinal.this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_hotel_final);

        // The session store and share preferences are loaded before any view setup. The card form,
        // payment rows and fare summary below are all driven by stored values.
        sessionStore = MoneyPrefs.getInstance(HotelFinal.this);
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        dbHelper=new RacDatabaseHelper(this);


        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(this.getAssets(),
                "Roboto-Medium.ttf");

        popupDialog = new Dialog(HotelFinal.this);
        // The title feature is requested on the shared popup right after it is created. This is
        // before any popup sets its content, which is when requestFeature is still allowed.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        backButton = (ImageButton) findViewById(R.id.fragback);
        pgModeCard = (CardView) findViewById(R.id.crd_PGmode);
        passThroughCard = (CardView) findViewById(R.id.crd_Passthrough);
        cardTypeSpinner = (Spinner) findViewById(R.id.spin_cardtype);
        expMonthSpinner = (Spinner) findViewById(R.id.spin_expmonth);
        expYearSpinner = (Spinner) findViewById(R.id.spin_expyear);
        cardNumberInput = (EditText) findViewById(R.id.edt_cardno);
        cvvInput = (EditText) findViewById(R.id.edt_cvv);

        // GDS stock shows the card form and hides the payment mode card. The book button later
        // validates with the matching check.
        if (sessionStore.getString("Hotelstock").equals("GDS")) {

            pgModeCard.setVisibility(View.GONE);
            passThroughCard.setVisibility(View.VISIBLE);

        } else {

            pgModeCard.setVisibility(View.VISIBLE);
            passThroughCard.setVisibility(View.GONE);
        }

        // PassThroughCard holds Name~Code entries separated by pipes. The spinner shows the names,
        // and choosing one stores its code in vendorCode: A~1|B~2 lists A and B, and picking B
        // sets vendorCode to 2. Each entry that can be chosen needs a code after the tilde, since
        // the listener reads index 1.
        String[] cardTypeList = sessionStore.getString("PassThroughCard").split("\\|");
        List<String> cardNameList = new ArrayList<>();
        for (int i = 0; i < cardTypeList.length; i++) {
            cardNameList.add(cardTypeList[i].split("~")[0]);
        }

        ArrayAdapter<String> cardNameAdapter = new ArrayAdapter<>(this,
                R.layout.simple_spinner_itembi, cardNameList);
        cardNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cardTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String cardname = parent.getItemAtPosition(position).toString().trim();
                for (int i = 0; i < cardTypeList.length; i++) {
                    String[] splitcard = cardTypeList[i].split("~");
                    if (cardname.equals(splitcard[0])) {
                        vendorCode = splitcard[1];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        cardTypeSpinner.setAdapter(cardNameAdapter);


        List<String> expMonthlist = new ArrayList<>();
        expMonthlist.add("Month");

        expMonthlist.add("01");
        expMonthlist.add("02");
        expMonthlist.add("03");
        expMonthlist.add("04");
        expMonthlist.add("05");
        expMonthlist.add("06");
        expMonthlist.add("07");
        expMonthlist.add("08");
        expMonthlist.add("09");
        expMonthlist.add("10");
        expMonthlist.add("11");
        expMonthlist.add("12");
        ArrayAdapter<String> expMonthDataAdapter = new ArrayAdapter<>(
                this, R.layout.simple_spinner_itembi, expMonthlist);
        expMonthDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        expMonthSpinner.setAdapter(expMonthDataAdapter);


        List<String> expYearlist = new ArrayList<>();
        expYearlist.add("Year");

        // The year list is the current year followed by the next fourteen, fifteen years in all
        // after the Year placeholder.
        int d = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 15; i++) {
            expYearlist.add(String.valueOf(d + i));
        }
        ArrayAdapter<String> expYearDataAdapter = new ArrayAdapter<>(
                this, R.layout.simple_spinner_itembi, expYearlist);
        expYearDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item1 = parent.getItemAtPosition(position).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        expYearSpinner.setAdapter(expYearDataAdapter);


        // The header back arrow behaves like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bindViews();

        final LinearLayout l = findViewById(R.id.lin_hidelayout);
        LinearLayout ll = findViewById(R.id.aly_button);

        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // Tapping the button bar folds or unfolds the hidden layout, starting the slide animation
        // before the visibility change.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (l.getVisibility() == View.VISIBLE) {
                    l.startAnimation(slideUpAnim);
                    l.setVisibility(View.GONE);
                } else {
                    l.startAnimation(slideDownAnim);
                    l.setVisibility(View.VISIBLE);
                }
            }
        });


        sessionStore.getString("Credit").equals("Y");
        // Disabled rows take taps without calling their click listener. The credit row therefore
        // cannot be chosen here, and the top-up and gateway rows respond only when their flags are
        // Y. The UPI row is not disabled anywhere; PTM_Enable only shows or hides it.
        creditLayout.setEnabled(false);

        if (sessionStore.getString("TopUp").equals("Y")) {
            topLayout.setEnabled(true);
        } else {
            topLayout.setEnabled(false);
        }
        if (sessionStore.getString("PG").equals("Y")) {
            pgLayout.setEnabled(true);
        } else {
            pgLayout.setEnabled(false);
        }

        if (sessionStore.getString("PTM_Enable").equals("Y")) {
            upiLayout.setVisibility(View.VISIBLE);
        } else {
            upiLayout.setVisibility(View.GONE);
        }

        // When top-up is enabled and the booking is a hold, top-up is preselected. The button
        // reads Hold Booking, and paymentMode becomes T and is saved as H_Pay, so
        // validatePaymentMode passes without a tap.
        if (topLayout.isEnabled() && sessionStore.getString("Hotel_ISBLOCK").equals("true")) {
            bookButton.setText("Hold Booking");
            paymentMode = "T";
            upiFlag = "";
            topIcon.setBackgroundResource(R.drawable.ic_wallet_1);
            topLabel.setTextColor(Color.parseColor("#961C23"));
            pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
            pgLabel.setTextColor(Color.parseColor("#000000"));
            creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
            creditLabel.setTextColor(Color.parseColor("#000000"));
            upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
            upiLabel.setTextColor(Color.parseColor("#000000"));
            sessionStore.putString("H_Pay",paymentMode);
        }

        new BalanceTask().execute();

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMode = "T";
                upiFlag = "";
                topIcon.setBackgroundResource(R.drawable.ic_wallet_1);
                topLabel.setTextColor(Color.parseColor("#961C23"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#000000"));
                upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
                upiLabel.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("H_Pay",paymentMode);

                // For a hold booking, top-up is the only row that shows the book button again
                // after another row has hidden it.
                if (sessionStore.getString("Hotel_ISBLOCK").equals("true")) {
                    bookButton.setVisibility(View.VISIBLE);
                }

            }
        });

        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMode = "C";
                upiFlag = "";
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account_);
                creditLabel.setTextColor(Color.parseColor("#961C23"));
                topIcon.setBackgroundResource(R.drawable.ic_wallet);
                topLabel.setTextColor(Color.parseColor("#000000"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
                upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
                upiLabel.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("H_Pay",paymentMode);
                // For a hold booking, the credit, gateway and UPI rows hide the book button, so a
                // hold can go ahead only with top-up.
                if (sessionStore.getString("Hotel_ISBLOCK").equals("true")) {
                    bookButton.setVisibility(View.GONE);
                }


            }
        });
        pgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMode = "P";
                upiFlag = "";
                pgIcon.setBackgroundResource(R.drawable.ic_money_1);
                pgLabel.setTextColor(Color.parseColor("#961C23"));
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#000000"));
                topIcon.setBackgroundResource(R.drawable.ic_wallet);
                topLabel.setTextColor(Color.parseColor("#000000"));
                upiIcon.setBackgroundResource(R.drawable.ic_upi_icon);
                upiLabel.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("H_Pay",paymentMode);
                if (sessionStore.getString("Hotel_ISBLOCK").equals("true")) {
                    bookButton.setVisibility(View.GONE);
                }
            }
        });
        upiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UPI shares code P with the gateway row and is told apart only by upiFlag T.
                paymentMode = "P";
                upiFlag = "T";
                upiIcon.setBackgroundResource(R.drawable.ic_upi);
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                upiLabel.setTextColor(Color.parseColor("#961C23"));
                topIcon.setBackgroundResource(R.drawable.ic_wallet);
                topLabel.setTextColor(Color.parseColor("#000000"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#000000"));
                creditLabel.setTextColor(Color.parseColor("#000000"));
                sessionStore.putString("H_Pay",paymentMode);
                if (sessionStore.getString("Hotel_ISBLOCK").equals("true")) {
                    bookButton.setVisibility(View.GONE);
                }

            }
        });

        String dateee[] = sessionStore.getString("H_City_Name").split("-");

        try {
            JSONObject object=new JSONObject(sessionStore.getString("_Hotel_F_Details"));
            JSONObject fare = object.getJSONObject("Fare");

            // A missing or null GrossFare or ServiceCharge counts as 0, so the summary can still
            // be built.
            if(fare.has("GrossFare") && !fare.isNull("GrossFare")) {
                totalFare = fare.getString("GrossFare");
                grossFare = fare.getString("GrossFare");
            }else{
                totalFare = "0";
                grossFare = "0";
            }

            if(fare.has("ServiceCharge") && !fare.isNull("ServiceCharge")) {
                serviceCharge = fare.getString("ServiceCharge");
            }else{
                serviceCharge = "0";
            }

            // Amounts are formatted as en-IN currency. Base fare, markup, commission and service
            // charge each get their own text view.
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            // Markup must be present. A missing key throws JSONException and leaves the summary
            // text views unset, while totalFare and grossFare are already filled.
            Double markup = Double.valueOf(fare.getString("Markup"));
            Double basefare =0.0;
            // BaseFare may hold several amounts joined by @, and these are added: 1000@1500 gives
            // 2500.
            if (fare.getString("BaseFare").contains("@")){
                String split_string_baseFare[] = fare.getString("BaseFare").split("@");
                for (int i=0;i<split_string_baseFare.length;i++) {
                    basefare += Double.parseDouble(split_string_baseFare[i]);
                }
            }else {
                basefare = Double.valueOf(fare.getString("BaseFare"));
            }

            String aComission ="0";
            // AgentComission, when present and not null, passes through
            // FlightUtils.formatAmountSum before being parsed as a number; otherwise the
            // commission shows as 0.
            if (fare.has("AgentComission") && !fare.isNull("AgentComission")) {
                aComission = FlightUtils.formatAmountSum(fare.getString("AgentComission"));
            }
            String service = "0";
            if(fare.has("ServiceCharge") && !fare.isNull("ServiceCharge")){
                service = fare.getString("ServiceCharge");
            }

            Double agentComm = Double.valueOf(aComission);

            // Text Views
            Double servicecharge = Double.valueOf(service);
            // The shown and confirmed total adds the service charge to the gross fare, so 5000 and
            // 250 give 5250.0. grossFare stays 5000 for the payment Amount in the requests.
            totalFare = String.valueOf(Double.valueOf(totalFare) + servicecharge);
            String serviceFormatted = currencyFormat.format(servicecharge);
            String netServiceFormatted = currencyFormat.format(Double.valueOf(totalFare));
            String markupFormatted = currencyFormat.format(markup);
            String basefareFormatted = currencyFormat.format(basefare);
            String agentCommFormatted = currencyFormat.format(agentComm);

            totalAmount.setText(netServiceFormatted);
            ticketAmount.setText(basefareFormatted);
            mealAmount.setText(markupFormatted);
            commissionAmount.setText(agentCommFormatted);
            taxesAmount.setText(serviceFormatted);

        } catch (JSONException e) {
        }

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GDS stock validates the card form and other stock the payment row. Only a
                // passing check opens the amount popup, which receives the service-inclusive
                // totalFare.
                boolean validateFlag = sessionStore.getString("Hotelstock").equals("GDS") ? validateCardForm() : validatePaymentMode();
                if (validateFlag) {
                    showAmountPopup(totalFare);
                }
            }
        });

        // Both branches start HotelBookingTask, so any stored track id makes the activity resend
        // the booking as it opens, alongside the balance lookup started earlier.
        if (!sessionStore.getString("Hotel_TrackID").equals("")) {
            if (sessionStore.getString("Hotel_ISBLOCK").equals("true")) {
                new HotelBookingTask().execute();

            } else {
                new HotelBookingTask().execute();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause and undone by the clear call in onResume, so whatever FlightUtils
        // sets applies only while this activity is out of the foreground.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

}
