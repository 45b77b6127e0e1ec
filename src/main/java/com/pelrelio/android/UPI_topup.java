/*
 * Collects a mobile number and top-up amount, checks them, then in a background task sends a
 * payment-gateway tracking request built from the static agent fields of FlightUtils. When the
 * reply has status "01", the gateway details are stored in MoneyPrefs and a popup shows the
 * amount, charge and tax, and its button opens PayTM_PG and finishes this screen. Any other
 * status, a JSONException or a null response ends in an error dialog instead. When the screen is
 * opened with a UPI_topupstatus extra of "T" or "F", it shows a result popup with the UPI_status
 * text in place of the form. One Dialog made in onCreate is shared by both popups, so onCreate
 * must create it and prefStore before initViews runs.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.Airline.Screens.Payment.PayTM_PG;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import base.BaseActivity;
import app.util.FlightUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UPI_topup extends BaseActivity {
    SharedPreferences prefs;
    MoneyPrefs prefStore;
    TextView headLabel, amountLabel;
    EditText mobileField, amountField;
    /**
     * amount is written by the submit handler and read by the background task; status and
     * errorMessage are filled in onPostExecute. topupStatus starts as "" so the "T"/"F" check in
     * initViews is false when no extras are passed.
     */
    String paymentLink = "", pgTrackId = "", status, amount = "",
            merchantId = "", serviceCharge = "", serviceTax = "", token = "", errorMessage, topupStatus = "", upiStatus = "";
    TextView titleLabel;
    Typeface latoBold, latoHeavy, latoRegular, robotoBold, robotoMedium;
    /**
     * Used with String.matches, which must match the whole text, so only exactly ten digits pass:
     * "9876543210" passes, "98765 43210" and "+919876543210" fail.
     */
    String mobilePattern = "[0-9]{10}";
    Button submitButton;
    /**
     * Written in doInBackground and read in onPostExecute; it is null when the client call threw a
     * NullPointerException.
     */
    JSONObject response;
    /**
     * Created once in onCreate and reused by both showPaymentPopup and showSuccessPopup, each of
     * which replaces its content view.
     */
    Dialog dialog;
    /**
     * Static, so it outlives this instance; onCreate clears it and the submit handler sets it to
     * the trimmed amount just before the task starts.
     */
    public static String lastAmount = "";

    /**
     * Shows the message in the custom toast layout, centred on screen for the short duration.
     */
    private void showToast(final String message) {
        LayoutInflater inflater = getLayoutInflater();
        final View customToastView = inflater.inflate(R.layout.activity_toast_custom_views, null);
        Toast customToast = new Toast(getApplicationContext());
        TextView toastMessageTextView = customToastView.findViewById(R.id.customToastText);
        toastMessageTextView.setText(message);
        customToast.setView(customToastView);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
    }
    /**
     * Needs prefStore, the typefaces and dialog to be set already, since it reads saved prefs,
     * applies fonts and may open the success popup.
     */
    public void initViews() {
        titleLabel = findViewById(R.id.txt_header);
        titleLabel.setTypeface(robotoMedium);
        amountField = findViewById(R.id.edt_amt);
        amountField.setTypeface(latoBold);
        headLabel = findViewById(R.id.txt_head);
        headLabel.setTypeface(robotoMedium);
        amountLabel = findViewById(R.id.txt_amt);
        amountLabel.setTypeface(latoBold);
        submitButton = findViewById(R.id.but_subit);
        mobileField = findViewById(R.id.edt_mobile);
        // Prefills the number saved by an earlier successful submit.
        if (!prefStore.getString("Paytm_Mobile").trim().equals("")) {
            mobileField.setText(prefStore.getString("Paytm_Mobile"));
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topupStatus = bundle.getString("UPI_topupstatus");
            upiStatus = bundle.getString("UPI_status");
        }

        // A result status in the launch extras means the user is returning from payment, so the
        // result popup replaces the normal entry flow.
        if (topupStatus.equals("T") || topupStatus.equals("F")) {
            showSuccessPopup(upiStatus);
        } else {
            mobileField.requestFocus();
            // requestFocus returns whether focus was taken; the keyboard is forced visible only in
            // that case.
            if (mobileField.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        ((ImageButton) findViewById(R.id.fragback)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty number, number format, then amount; an empty amount
                // falls to the last else and asks for a top-up amount.
                if (mobileField.getText().toString().trim().equals("")) {
                    showToast("Enter your mobile number");
                } else if (!mobileField.getText().toString().trim().matches(mobilePattern)) {
                    showToast("Please Enter Valid Mobile Number");
                } else if (!amountField.getText().toString().trim().equals("")) {

                    // The amount field was checked as non-empty after trimming, so charAt(0) is
                    // always taken on a non-empty string.
                    char amtFirstChar = amountField.getText().toString().trim().charAt(0);
                    String firstLetterString = String.valueOf(amtFirstChar);
                    // A leading dot is rejected, so ".5" gives "Enter valid amount".
                    if (firstLetterString.equals(".")) {
                        showToast("Enter valid amount");
                        return;
                    }
                    // Exactly "0" gets its own message; other zero-led values are handled by the
                    // next branch.
                    if (amountField.getText().toString().trim().equals("0")) {
                        showToast("Amount must be greaterthan zero");
                    } else if (!String.valueOf(amountField.getText().toString().trim().charAt(0)).equals("0") || amountField.getText().toString().trim().length() <= 1) {
                        // The number is saved before the session check, so it is prefilled next
                        // time even if no request is sent.
                        prefStore.putString("Paytm_Mobile", mobileField.getText().toString().trim());
                        // An amount ending in "." gets a trailing zero
                        if (amountField.getText().toString().substring(amountField.getText().toString().length() - 1).equals(".")) {
                            amount = amountField.getText().toString() + "0";
                        } else {
                            amount = amountField.getText().toString();
                        }
                        lastAmount = amount.trim();
                        // The request is sent only when ensureSessionLoaded returns true.
                        if (FlightUtils.ensureSessionLoaded(UPI_topup.this)) {
                            new SubmitTopupTask().execute();
                        }
                    } else {
                        showToast("Enter valid amount");
                    }
                } else {
                    showToast("Enter Topup amount");
                }
            }
        });
    }


    /**
     * Shows the gateway's amount (through FlightUtils.formatCurrency) with the charge and tax as
     * received; the number fields and Cancel are hidden and the dialog is not cancelable, so Send
     * is the only way out, and it opens PayTM_PG and finishes this activity.
     */
    public void showPaymentPopup(String finalPgCharge, String finalTax, String amountValue) {
        dialog.setContentView(R.layout.popup_payment);
        dialog.setCancelable(false);
        TextView payableAmount = (TextView) dialog.findViewById(R.id.txt_Payable);
        TextView pgCharge = (TextView) dialog.findViewById(R.id.txt_pgcharge);
        TextView finalAmount = (TextView) dialog.findViewById(R.id.txt_tax);
        payableAmount.setText(FlightUtils.formatCurrency(amountValue));
        pgCharge.setText(finalPgCharge);
        finalAmount.setText(finalTax);
        TextView paytmHeading = (TextView) dialog.findViewById(R.id.txt_amt);
        TextView paytmSubHeading = (TextView) dialog.findViewById(R.id.txt_sim);
        EditText paytmNumber = (EditText) dialog.findViewById(R.id.edt_amt);
        paytmHeading.setVisibility(View.GONE);
        paytmSubHeading.setVisibility(View.GONE);
        paytmNumber.setVisibility(View.GONE);
        Button sendClick = (Button) dialog.findViewById(R.id.but_Send);
        Button cancelClick = (Button) dialog.findViewById(R.id.but_CANCEL);
        cancelClick.setVisibility(View.GONE);
        sendClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(UPI_topup.this, PayTM_PG.class);
                startActivity(intent);
                finish();
            }
        });
        cancelClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * onPreExecute shows a loading dialog on the UI thread, doInBackground builds the request and
     * calls pgTrackDetails, and onPostExecute parses the shared response field and picks the popup
     * or error message.
     */
    public class SubmitTopupTask extends AsyncTask<String, Integer, String> {
        /**
         * Replaced by LoadingDialog.create in onPreExecute when a network is found; onPostExecute
         * cancels whichever instance the field holds.
         */
        ProgressDialog progressDialog = new ProgressDialog(UPI_topup.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            try {
                // AgentDetails is filled from the static session values in FlightUtils; the
                // trimmed amount goes into both TckAmount and TotAmount, and the other fields are
                // fixed or empty strings.
                final JSONObject requestObject = new JSONObject();
                JSONObject agentObject = new JSONObject();
                agentObject.put("AgentID", FlightUtils.agencyId);
                agentObject.put("AgentType", FlightUtils.agentType);
                agentObject.put("ClientID", FlightUtils.agencyId);
                agentObject.put("TerminalId", FlightUtils.terminalId);
                agentObject.put("UserName", FlightUtils.username);
                agentObject.put("TerminalType", "M");
                agentObject.put("ipAddress", TravelApiClient.getLocalIpv4Address());
                agentObject.put("SequenceId", "11184122115");
                agentObject.put("BranchID", FlightUtils.branchId);
                requestObject.put("AgentDetails",agentObject);
                requestObject.put("BookingTrack","");
                requestObject.put("ContactNo","");
                requestObject.put("Emailid","");
                requestObject.put("TckAmount",amount.trim());
                requestObject.put("TotAmount",amount.trim());
                requestObject.put("PG_Serv_ChargePerc","5");
                requestObject.put("PG_Serv_TaxPerc","5");
                requestObject.put("CardType","UPI");
                requestObject.put("BookingType","B");
                requestObject.put("PaymentType", "PAYTM");
                requestObject.put("TransactionType", "T");
                requestObject.put("Flag", "I");
                requestObject.put("PGTrack", "");
                requestObject.put("Status", "");
                requestObject.put("Remarks", "");
                requestObject.put("PaymentID", "");
                requestObject.put("TransactionID", "");
                requestObject.put("Result", "");
                requestObject.put("ProductType", "AIR");
                requestObject.put("FirstName", "");
                String req=""+requestObject.toString();
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                // A NullPointerException from the client call is caught and response is cleared,
                // so onPostExecute reports the failure to the user.
                response = new JSONObject();
                // A NullPointerException thrown here is caught below and leaves response null,
                // which onPostExecute turns into the connection error message.
                response = client.pgTrackDetails(requestObject);
                String res=""+response.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();

            } catch (NullPointerException ne) {
                response = null;
            }
            // The result is always null; onPostExecute works only from the response field.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                try {
                    String charge, tax;
                    // getString throws JSONException when a key is missing, so a reply without
                    // Status or Error goes to the connection error message.
                    status = response.getString("Status");
                    errorMessage = response.getString("Error");
                    // Only "01" counts as success; any other status shows the server's Error text.
                    if (status.equals("01")) {
                        paymentLink = response
                                .getString("PaymentGatewayLink");
                        pgTrackId = response.getString("PGTrackID");
                        String paymentAuthorization = response
                                .getString("paymentauthorization");
                        String pgMerchantId = response.getString("MerchandId");
                        String pgAmount = response.getString("Amount");
                        String pgToken = response.getString("Token");
                        String pgServiceCharge = response.getString("ServiceChrgAmount");
                        String pgServiceTax = response.getString("ServiceTaxAmount");
                        // Every gateway value is stored under its key before the popup opens, so
                        // they are in MoneyPrefs by the time Send starts PayTM_PG.
                        prefStore.putString("PG_TrackID", pgTrackId);
                        prefStore.putString("PGLink", paymentLink);
                        prefStore.putString("paymentAuthURL", paymentAuthorization);
                        prefStore.putString("PGMerchandId", pgMerchantId);
                        prefStore.putString("PGAmount", pgAmount);
                        prefStore.putString("PGToken", pgToken);
                        prefStore.putString("UPITOPUP","T");
                        charge = pgServiceCharge;
                        tax = pgServiceTax;
                        showPaymentPopup(charge, tax, pgAmount);
                    } else {
                        showMessage(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("Unable to connect Remote Server,\n Please try again.!\n");
                }
            } catch (NullPointerException e) {
                showMessage("Unable to connect Remote Server,\n Please try again.!\n");
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network only a toast is shown and no loading dialog is opened; AsyncTask
            // still goes on to doInBackground afterwards.
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(UPI_topup.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Builds a non-cancelable alert from the popup_messagesoon layout; only its OK button closes
     * it.
     */
    public void showMessage(String messsage) {
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(UPI_topup.this);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View eachView = inflater.inflate(R.layout.popup_messagesoon, null);
        alertDialogBuilder.setView(eachView);
        Button okClick = (Button) eachView.findViewById(R.id.btn_ok);
        TextView msg = (TextView) eachView.findViewById(R.id.txt_oops);
        msg.setText(messsage);
        final android.app.AlertDialog alert = alertDialogBuilder.create();
        okClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }


    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING; returns false for a
     * null ConnectivityManager, a null array or no such network.
     */
    @SuppressWarnings("deprecation")
    protected Boolean isNetworkAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED
                            || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Shows the status text passed in; its button sets FlightUtils.loggedIn to true, then goes
     * back and dismisses the dialog, and setCancelable(false) leaves no other way to close it.
     */
    public void showSuccessPopup(String status) {
        dialog.setContentView(R.layout.popup_success);
        dialog.setCancelable(false);
        TextView payableAmount = (TextView) dialog.findViewById(R.id.Number);
        Button sendClick = (Button) dialog.findViewById(R.id.but_Send);
        payableAmount.setText(status);
        sendClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FlightUtils.loggedIn = true;
                onBackPressed();
                dialog.dismiss();
            }
        });
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Only delegates to the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order here matters: the dialog's title feature is requested right after it is made and
     * before any content is set, and prefStore, the typefaces and dialog all exist before
     * initViews uses them.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor needs API 21, so the NewApi lint warning is suppressed on this method.
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        String version = SplashscreenActivity.appVersion;
        setContentView(R.layout.activity_upi_topup);
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        prefs = getSharedPreferences("share", MODE_PRIVATE);
        prefStore = MoneyPrefs.getInstance(this);
        latoBold = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(),
                "Roboto-Medium.ttf");
        // Clears any amount kept from an earlier visit, since the field is static and outlives the
        // previous activity.
        UPI_topup.lastAmount = "";
        // Called last because it may immediately show the success popup through the dialog created
        // above.
        initViews();
    }
}
